package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.adapter.ContactsAdapter;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.GroupLinkContacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主界面
 */
@SuppressLint({"InflateParams", "DefaultLocale", "HandlerLeak", "NewApi"})
public class MainActivity extends BaseActivity implements View.OnClickListener,
		StickyLayout.OnGiveUpTouchEventListener, PinnedHeaderExpandableListView.Callback {
	
	private PinnedHeaderExpandableListView elv;
	private ContactsAdapter adapter;// 名片显示集合
	private ArrayList<String> groupNameList;// 维护组名称list
	private ArrayList<ContactsGroup> groupList = new ArrayList<ContactsGroup>();// 组名称List

	private SessionManager sessionManager;
	private int groupId; // 当前分组
	private boolean searchNoGroup, searchNoConf;
	private List<Contacts> list_temp_new;
	
	String[] contacts;

	// 从contacts查询
	@SuppressWarnings("unchecked")
	private void innitData_createTime(String searchContent) {
		Log.e("", "------searchContent: " + searchContent);
		try {
			Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
			// 查询所有联系人集合
			List<Contacts> originList = null;
			// When searchNoConf is set, only status "3" cards are read. The flag is cleared at
			// once, so the next refresh shows all non-deleted cards again.
			if (searchNoConf) {
				searchNoConf = false;
				originList = contactsDao.queryBuilder()
						.orderBy("C_ModifyTime", true)
						.where().eq("C_CardStatus", "3").query();
			} else {
				originList = contactsDao.queryBuilder()
						.orderBy("C_ModifyTime", true)
						.where().notIn("C_CardStatus", "2")
						.query();
			}

			// 重新封装显示数据
			list_temp_new = new ArrayList<Contacts>();

			// 筛选分组
			if (groupId != -1) { // 查询组分组联系人
				// These are the members of the current group. Contacts are matched by whether
				// their ID appears among the link rows' getrowid values.
				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().where()
						.eq("GC_GroupID", groupId)
						.query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					// contains on an ArrayList scans it for every contact, so this step is
					// O(contacts × links).
					if (!groupContacts.contains(contacts.getID())) {
						// 如果不属于组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else if (searchNoGroup) {// 查询无分组联系人
				Log.e("", "------查询未分组: " + searchNoGroup);
				searchNoGroup = false;// 重置flag;

				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				// All link rows are loaded, so a contact that belongs to any group at all is left
				// out.
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (groupContacts.contains(contacts.getID())) {
						// 如果属于任何组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else {// 查询所有联系人
				for (Contacts contacts : originList) {
					Log.e("", "------getCreateTime: " + contacts.getCreateTime());

					if (!"2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
						list_temp_new.add(contacts);
					}

				}
			}
			
			
			List<Contacts> list_temp_filter = new ArrayList<Contacts>();
			// 大小写不敏感的模糊搜索
			for (Contacts contacts : list_temp_new) {
				// A null searchContent removes every contact, not none. Callers must pass "" to
				// see the full list, because any string contains "".
				if (contacts.getSearchContent() != null && searchContent != null) {
					String nameContent = contacts.getSearchContent();
					nameContent = nameContent.toLowerCase();
					if (nameContent.toString().contains(searchContent.toLowerCase())) {
						Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
						list_temp_filter.add(contacts);
					}
				}
			}

			// 解析联系人组名称
			groupNameList = new ArrayList<String>();
			for (Contacts contacts : list_temp_filter) {
				String strTime = Util.getStrTime(contacts.getCreateTime());
				
				// 创建时间无法解析时，用当前时间更新C_ModifyTime并跳过该联系人
				if (strTime == null) {
					try {
						String mNewTimeString = Util.getLongTimeUnix(Util.getLongTimeString());// 当前时间转换为UNIX时间
						Log.e("", "出错数据，重新保存save------mNewTimeString: " + mNewTimeString);
						if (mNewTimeString != null) {
							// The ID and time are joined into raw SQL. An SQLException here goes
							// to the outer catch and stops the whole refresh, so no adapter update
							// follows.
							contactsDao.updateRaw("UPDATE Contact SET C_ModifyTime = '" + mNewTimeString + "' WHERE rowid = '" + contacts.getID() + "'");// 直接更新数据库
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					continue;
				}

				// 筛选所有联系人
				if (!groupNameList.contains(strTime)) {
					// 如果组内无此联系人，添加进组名List
					groupNameList.add(strTime);
				}
			}

			// 倒叙排列，保证时间新的排在前面
			for (int i = groupNameList.size() - 1; i >= 0; i--) {
				ContactsGroup group = new ContactsGroup();
				group.groupName = groupNameList.get(i);// 设置组名称
				group.groupKey = searchContent;

				for (int j = list_temp_filter.size() - 1; j >= 0; j--) {
					Contacts contacts = list_temp_filter.get(j);
					// getStrTime runs again for each pair of group and contact, so the cost is
					// groups × contacts calls.
					String strTime = Util.getStrTime(contacts.getCreateTime());
					if (group.groupName != null && group.groupName.equals(strTime)) {
						// 分类排序
						ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
						group.members.add(data);
					}
				}
				groupList.add(group);
			}

			// The adapter is expected to read the groupList held by this activity. Each group is
			// expanded after the notify, so every group starts open.
			adapter.notifyDataSetChanged();
			int groupCount = groupList.size();
			for (int i = 0; i < groupCount; i++) {
				elv.expandGroup(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	// 从contacts查询
	private void innitData_stroke_name(String searchContent) {
		try {
			Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
			// 查询所有联系人集合
			List<Contacts> originList = null;
			// The mode is read again later in this method. It must not change during the call, or
			// the grouping key will not match the key used for the query.
			int sort_name = sessionManager.getSeaechMode();
			
			if (sort_name == 0) {
				if (searchNoConf) {
					searchNoConf = false;
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderName_en", true)
							.where().eq("C_CardStatus", "3").query();
				} else {
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderName_en", true)
							.where().notIn("C_CardStatus", "2")
							.query();
				}
			} else {
				if (searchNoConf) {
					searchNoConf = false;
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderNameFirst_en", true)
							.where().eq("C_CardStatus", "3").query();
				} else {
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderNameFirst_en", true)
							.where().notIn("C_CardStatus", "2")
							.query();
				}
			}

			// 重新封装显示数据
			list_temp_new = new ArrayList<Contacts>();

			// 筛选分组
			if (groupId != -1) { // 查询组分组联系人
				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().where()
						.eq("GC_GroupID", groupId)
						.query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (!groupContacts.contains(contacts.getID())) {
						// 如果不属于组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else if (searchNoGroup) {// 查询无分组联系人
				Log.e("", "------查询未分组: " + searchNoGroup);
				searchNoGroup = false;// 重置flag;

				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (groupContacts.contains(contacts.getID())) {
						// 如果属于任何组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else {
				for (Contacts contacts : originList) {
					if (!"2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
						list_temp_new.add(contacts);
					}
				}
			}
			
			
			List<Contacts> list_temp_filter = new ArrayList<Contacts>();
			// 大小写不敏感的模糊搜索
			for (Contacts contacts : list_temp_new) {
				if (contacts.getSearchContent() != null && searchContent != null) {
					String nameContent = contacts.getSearchContent();
					nameContent = nameContent.toLowerCase();
					if (nameContent.toString().contains(searchContent.toLowerCase())) {
						Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
						list_temp_filter.add(contacts);
					}
				}
			}

			// 解析联系人组名称
			groupNameList = new ArrayList<String>();
			
			ArrayList<String> name_list = new ArrayList<String>();// 排序前的组名称
			for (Contacts contacts : list_temp_filter) {
				Log.i("", "判断语言:" + contacts.getC_OrderName_zht());
				
				if (sessionManager.getSeaechMode() == 0) {
					// A null key can be added here once. main handles it only if Util.getAString
					// accepts null. Its group then matches no contact, because of the null check
					// on groupName.
					if (!name_list.contains(contacts.getC_OrderName_zht())) {
						name_list.add(contacts.getC_OrderName_zht());
					}
				} else {
					if (!name_list.contains(contacts.getC_OrderNameFirst_zht())) {
						name_list.add(contacts.getC_OrderNameFirst_zht());

					}
				}
				
				
			}
			System.out.println("===排序前:" + name_list);
			// 按main中的规则排序组名称
			String[] sortedNames = main(name_list);
			for (int i = 0; i < sortedNames.length; i++) {
				groupNameList.add(sortedNames[i]);
				System.out.println("===排序后:" + sortedNames[i]);
			}

			for (int i = 0; i < groupNameList.size(); i++) {
				ContactsGroup group = new ContactsGroup();
				group.groupName = groupNameList.get(i);// 设置组名称
				group.groupKey = searchContent;// 设置关键字

				// Members are walked in reverse query order, so each group lists its contacts in
				// descending name order.
				for (int j = list_temp_filter.size() - 1; j >= 0; j--) {
					Contacts contacts = list_temp_filter.get(j);
					if (sessionManager.getSeaechMode() == 0) {
						if (group.groupName != null && group.groupName.equals(contacts.getC_OrderName_zht())) {
							// 分类排序
							ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
							group.members.add(data);
						}
					} else {
						if (group.groupName != null && group.groupName.equals(contacts.getC_OrderNameFirst_zht())) {
							// 分类排序
							ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
							group.members.add(data);
						}
					}
					
				}
				groupList.add(group);

			}
			adapter.notifyDataSetChanged();
			int groupCount = groupList.size();
			for (int i = 0; i < groupCount; i++) {
				elv.expandGroup(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}


	// 从contacts查询
	private void innitData_stroke_company(String searchContent) {
		try {
			Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
			// 查询所有联系人集合
			List<Contacts> originList = null;
			if (searchNoConf) {
				searchNoConf = false;
				originList = contactsDao.queryBuilder()
						.orderBy("C_OrderCompany_zht", true)
						.where().eq("C_CardStatus", "3")
						.query();

			} else {
				originList = contactsDao.queryBuilder()
						.orderBy("C_OrderCompany_zht", true)
						.where().notIn("C_CardStatus", "2")
						.query();
			}

			// 重新封装显示数据
			list_temp_new = new ArrayList<Contacts>();

			// 筛选分组
			if (groupId != -1) { // 查询组分组联系人
				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().where()
						.eq("GC_GroupID", groupId)
						.query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (!groupContacts.contains(contacts.getID())) {
						// 如果不属于组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else if (searchNoGroup) {// 查询无分组联系人
				Log.e("", "------查询未分组: " + searchNoGroup);
				searchNoGroup = false;// 重置flag;

				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (groupContacts.contains(contacts.getID())) {
						// 如果属于任何组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else {
				for (Contacts contacts : originList) {
					if (!"2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
						list_temp_new.add(contacts);
					}
				}
			}
			
			List<Contacts> list_temp_filter = new ArrayList<Contacts>();
			for (Contacts contacts : list_temp_new) {
				if (contacts.getSearchContent() != null && searchContent != null 
						&& contacts.getSearchContent().toLowerCase().contains(searchContent.toLowerCase())) {
					Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
					list_temp_filter.add(contacts);// 添加大小写匹配
				}
			}

			// 解析联系人组名称
			groupNameList = new ArrayList<String>();
			ArrayList<String> name_list = new ArrayList<String>();// 排序前的组名称
			for (Contacts contacts : list_temp_filter) {
				if (!name_list.contains(contacts.getC_OrderCompany_zht())) {
					name_list.add(contacts.getC_OrderCompany_zht());
				}
			}

			String[] sortedNames = main(name_list);
			for (int i = 0; i < sortedNames.length; i++) {
				groupNameList.add(sortedNames[i]);
				System.out.println("===排序后:" + sortedNames[i]);
			}
			
			for (int i = 0; i < groupNameList.size(); i++) {
				ContactsGroup group = new ContactsGroup();
				group.groupName = groupNameList.get(i);// 设置组名称
				group.groupKey = searchContent;

				// 分类排序
				for (int j = list_temp_filter.size() - 1; j >= 0; j--) {
					Contacts contacts = list_temp_filter.get(j);
					if (group.groupName != null && group.groupName.equals(contacts.getC_OrderCompany_zht())) {
						ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
						group.members.add(data);
					}
				}
				groupList.add(group);

			}
			adapter.notifyDataSetChanged();
			int groupCount = groupList.size();
			for (int i = 0; i < groupCount; i++) {
				elv.expandGroup(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

	// Orders group names for display and returns them in that order. A name for which
	// Util.getAString returns 0 takes its digits as its rank, so "2" ranks 2 and "10" ranks 10,
	// giving numeric rather than text order. Other names come after every digit-ranked name,
	// keeping their input order. Duplicate names collapse to one, since they share a map key.
	public static String[] main(ArrayList<String> name_list) {
		Map<String, Integer> m = new HashMap<String, Integer>();
		ArrayList<String> j = new ArrayList<String>();

		int temp_num = 0;
		int max = 0;
		for (int i = 0; i < name_list.size(); i++) {
			if (Util.getAString(name_list.get(i)) == 0) {
				// 名称中含数字时以该数值作为顺序
				Pattern p = Pattern.compile("[^0-9]");
				Matcher m2 = p.matcher(name_list.get(i));
				// 开始提取数值
				if (m2 != null && !m2.replaceAll("").trim().equals("")) {
					// Digits are joined across the whole name, so "a1b2" ranks 12. A long run of
					// digits overflows int and throws NumberFormatException, which no caller
					// catches.
					temp_num = Integer.parseInt(m2.replaceAll("").trim());// 取代开始顺序
					m.put(name_list.get(i), temp_num);
					// The running rank is set one past this name's value, so a later name with no
					// digits takes the next free rank rather than 0.
					temp_num = temp_num + 1;
				} else {
					// A name with no digits gets the current running rank: 0 if no digit name came
					// before it, otherwise one past the last value seen. It can therefore tie with
					// a real value.
					m.put(name_list.get(i), temp_num);
				}
				// Only ranks from digit names raise max, so the other names always land above all
				// of them.
				if (max < temp_num) {
					max = temp_num;
				}
			} else {
				j.add(name_list.get(i));
			}
		}

		// 其余名称排在后面依次排序
		for (int i = 0; i < j.size(); i++) {
			// The rank is raised before and after each put, so the others get odd steps past max.
			// With max 3 they get 4, then 6, then 8.
			max++;
			m.put(j.get(i), max);
			max = max + 1;
		}

		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(m.entrySet());
		// 通过比较器实现比较排序
		Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
		  @Override
		  public int compare(Map.Entry<String, Integer> mapping1, Map.Entry<String, Integer> mapping2) {
		    // Subtraction is safe here because ranks come from parseInt plus small steps. It only
		    // fails if a parsed value is near Integer.MAX_VALUE.
		    return mapping1.getValue() - mapping2.getValue();
		  }
		});

		String[] newName = new String[list.size()];
		
		for (int i = 0; i < list.size(); i++) {
			newName[i] = list.get(i).getKey();
		}
		return newName;
	}

	// 从contacts查询
	private void innitData_PY_name(String searchContent) {
		try {
			Dao<Contacts, Integer> contactsDao = getHelper().getContactsDao();
			// 查询所有联系人集合
			List<Contacts> originList = null;
			int sort_name = sessionManager.getSeaechMode();
			
			if (sort_name == 0) {
				if (searchNoConf) {
					searchNoConf = false;
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderName_en", true)
							.where().eq("C_CardStatus", "3").query();
				} else {
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderName_en", true)
							.where().notIn("C_CardStatus", "2")
							.query();
				}
			} else {
				if (searchNoConf) {
					searchNoConf = false;
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderNameFirst_en", true)
							.where().eq("C_CardStatus", "3").query();
				} else {
					originList = contactsDao.queryBuilder()
							.orderBy("C_OrderNameFirst_en", true)
							.where().notIn("C_CardStatus", "2")
							.query();
				}
			}

			// 重新封装显示数据
			list_temp_new = new ArrayList<Contacts>();

			// 筛选分组
			if (groupId != -1) { // 查询组分组联系人
				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().where()
						.eq("GC_GroupID", groupId)
						.query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (!groupContacts.contains(contacts.getID())) {
						// 如果不属于组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else if (searchNoGroup) {// 查询无分组联系人
				Log.e("", "------查询未分组: " + searchNoGroup);
				searchNoGroup = false;// 重置flag;

				Dao<GroupLinkContacts, Integer> GLCDao = getHelper().getGroupLinkContactsDao();
				List<GroupLinkContacts> queryList = GLCDao.queryBuilder().query();
				ArrayList<Integer> groupContacts = new ArrayList<Integer>();// 组联系人
				for (GroupLinkContacts groupLinkContacts : queryList) {
					groupContacts.add(groupLinkContacts.getrowid());
				}

				for (Contacts contacts : originList) {
					if (groupContacts.contains(contacts.getID())) {
						// 如果属于任何组
					} else if ("2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
					} else {
						list_temp_new.add(contacts);
					}
				}
			} else {
				for (Contacts contacts : originList) {
					if (!"2".equals(contacts.getC_CardStatus())) {
						// 不显示删除
						list_temp_new.add(contacts);
					}
				}
			}
			
			
			List<Contacts> list_temp_filter = new ArrayList<Contacts>();
			// 大小写不敏感的模糊搜索
			for (Contacts contacts : list_temp_new) {
				if (contacts.getSearchContent() != null && searchContent != null) {
					String nameContent = contacts.getSearchContent();
					nameContent = nameContent.toLowerCase();
					if (nameContent.toString().contains(searchContent.toLowerCase())) {
						Log.e("添加大小写匹配", "------------------【搜索内容包含字符】");
						list_temp_filter.add(contacts);
					}
				}
			}
			

			// 解析联系人组名称
			groupNameList = new ArrayList<String>();
			for (Contacts contacts : list_temp_filter) {
				if (sessionManager.getSeaechMode() == 0) {
					if (!groupNameList.contains(contacts.getC_OrderName_en())) {
						groupNameList.add(contacts.getC_OrderName_en());
					}
				} else {
					if (!groupNameList.contains(contacts.getC_OrderNameFirst_en())) {
						groupNameList.add(contacts.getC_OrderNameFirst_en());

					}
				}
				

			}

			for (int i = 0; i < groupNameList.size(); i++) {
				ContactsGroup group = new ContactsGroup();
				group.groupName = groupNameList.get(i);// 设置组名称
				group.groupKey = searchContent;// 设置关键字

				for (int j = list_temp_filter.size() - 1; j >= 0; j--) {
					Contacts contacts = list_temp_filter.get(j);
					if (sessionManager.getSeaechMode() == 0) {
						if (group.groupName != null && group.groupName.equals(contacts.getC_OrderName_en())) {
							// 分类排序
							ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
							group.members.add(data);
						}
					} else {
						if (group.groupName != null && group.groupName.equals(contacts.getC_OrderNameFirst_en())) {
							// 分类排序
							ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, this);		
							group.members.add(data);
						}
					}
					
				}
				groupList.add(group);

			}
			adapter.notifyDataSetChanged();
			int groupCount = groupList.size();
			for (int i = 0; i < groupCount; i++) {
				elv.expandGroup(i);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("e", e.toString());
		}
	}

}

package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.db.entity.CustomService;
import com.lorvilio.foxcard.android.db.entity.CustomTag;
import com.lorvilio.foxcard.android.db.entity.Groups;
import com.lorvilio.foxcard.android.model.SYNCINFODATA;
import com.lorvilio.foxcard.android.presenter.BasePresenter;
import com.lorvilio.foxcard.android.presenter.ContactsPresenter;
import com.lorvilio.foxcard.android.service.BaseService;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DEL;
import com.lorvilio.foxcard.android.service.model.CONTACTSDATA_DOWN;
import com.lorvilio.foxcard.android.service.model.DOWN_IMG_LOCAL;
import com.lorvilio.foxcard.android.service.model.SERVERDOWN_RES;
import com.lorvilio.foxcard.android.service.util.ServiceBackTools;
import com.lorvilio.foxcard.android.utils.DownloadService;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 主页面
 * </pre>
 */
@SuppressLint({"InflateParams", "DefaultLocale", "HandlerLeak", "NewApi"})
public class MainActivity extends BaseActivity implements View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener, PinnedHeaderExpandableListView.Callback {

    private boolean is_Last_one;
    private SessionManager sessionManager;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private ArrayList<DOWN_IMG_LOCAL> img_down;
    private ArrayList<SYNCINFODATA> info_data;
    private ArrayList<DOWN_IMG_LOCAL> img_faile_down;
    private double totalSave;
    private SERVERDOWN_RES mSERVERDOWN_RES;
    private double sync_progress;
    private int down_number;
    private int down_now_index;
    private ArrayList<CONTACTSDATA_DEL> del_Contacts;
    private boolean isSyncError;
    private String user_id;
    private String last_contacts_id;
    private double totalDownImgs;
    private List<CONTACTSDATA_DOWN> down_Contacts;
    String[] contacts;

    private Handler mHandler;

    /**
     * 保存分组,标签,服务表
     */
    private void saveDown_Groups() {
        if(info_data!=null&&info_data.size()>0){
            Log.d("fuck", "***保存分组表，标签，服务表***:"+info_data.size());
            try {
                Dao<Groups, Integer> dao_Groups = getHelper().getGroupsDao();
                Dao<CustomTag, Integer> dao_Tag = getHelper().getCustomTagDao();
                Dao<CustomService, Integer> dao_Service = getHelper().getCustomServiceDao();
                for (int i = 0; i < info_data.size(); i++) {
                    //保存分组表
                    if(info_data.get(i).info_type!=null&&info_data.get(i).info_type.equals("0")){
                        // Snapshot of every group row taken before this entry is applied. The add
                        // branch uses its last row as the tail of the group chain, and the delete
                        // branch uses it to find the neighbours to relink.
                        List<Groups> list_count = dao_Groups.queryBuilder().query();

                        if (info_data.get(i).process_type!=null&&info_data.get(i).process_type.equals("add")) {

                            Groups mGroups = new Groups();
                            List<Groups> groups =  dao_Groups.queryBuilder().where().eq("G_ID", info_data.get(i).uuid).query();
                            // Only an unknown uuid creates a row. A uuid already stored locally
                            // only gets its info and timestamp overwritten, so repeating an "add"
                            // entry does not duplicate the group.
                            if (groups == null || groups.size() <= 0) {
                                Log.d("","分组表新增******本地不含有uuid分组:"+ info_data.get(i).uuid);
                                mGroups.setInfo(info_data.get(i).info);
                                // Groups form a doubly linked chain through PreID/NextID, with -1
                                // marking either end. A new group is always appended after the
                                // last queried row, or starts the chain with PreID -1 when the
                                // table is empty.
                                if(list_count.size()==0){
                                    mGroups.setPreID(-1);
                                }else{
                                    mGroups.setPreID(list_count.get(list_count.size()-1).getID());
                                }

                                mGroups.setNextID(-1);
                                mGroups.setTimestamp(info_data.get(i).timestamp);
                                mGroups.setuuid(info_data.get(i).uuid);
                                // The row must be created before the old tail is touched, because
                                // extractId only yields the new row's ID once create has assigned
                                // it.
                                dao_Groups.create(mGroups);
                                if(list_count.size()>0){
                                    Groups moo = list_count.get(list_count.size()-1);
                                    // Close the link from the old tail to the new row. With tail
                                    // ID 5 and new ID 8, the chain becomes 5.NextID = 8 and
                                    // 8.PreID = 5.
                                    moo.setNextID(dao_Groups.extractId(mGroups));
                                    dao_Groups.update(moo);
                                }

                                Log.d("fuck", "***新增分组表***uuid:"+ info_data.get(i).uuid);
                            }else{
                                Log.d("","分组表******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                for (Groups groups2 : groups) {
                                    // Both updates match on the stored uuid column G_ID, so every
                                    // local row with this uuid gets the same info and timestamp.
                                    dao_Groups.updateRaw("UPDATE Groups SET G_Info = ? WHERE G_ID = ?", String.valueOf(info_data.get(i).info), String.valueOf(groups2.getuuid()));
                                    Log.d("","分组表更新******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                    dao_Groups.updateRaw("UPDATE Groups SET timestamp = ? WHERE G_ID = ?", String.valueOf(info_data.get(i).timestamp), String.valueOf(groups2.getuuid()));
                                }
                            }
                        }else{//要删除的分组
                            // Position of the deleted uuid inside the pre-delete snapshot. It
                            // stays 0 when no snapshot row carries that uuid.
                            int index = 0;
                            for (int k = 0; k < list_count.size(); k++) {
                                if(list_count.get(k).getuuid()!=null&&list_count.get(k).getuuid().equals(info_data.get(i).uuid)){
                                    index = k;
                                }
                            }

                            // The row is deleted by uuid first. The neighbours are then relinked
                            // from the snapshot, which still holds the deleted row.
                            dao_Groups.updateRaw("delete from Groups where G_ID = ?", String.valueOf(info_data.get(i).uuid));
                            // The first row was removed, so the second becomes the head with PreID
                            // -1. With a single group nothing is left to relink.
                            if(list_count.size()>1&&index==0){
                                list_count.get(1).setPreID(-1);
                                dao_Groups.update(list_count.get(1));
                            }

                            // The last row was removed, so the one before it becomes the tail with
                            // NextID -1.
                            if(list_count.size()>1&&index==list_count.size()-1){
                                list_count.get(list_count.size()-2).setNextID(-1);
                                dao_Groups.update(list_count.get(list_count.size()-2));
                            }

                            // A middle row was removed, so its two neighbours are joined. With IDs
                            // 3 -> 7 -> 9 and 7 deleted, 3.NextID becomes 9 and 9.PreID becomes 3.
                            if(list_count.size()>2&&index>0&& index<list_count.size()-1){
                                list_count.get(index-1).setNextID(list_count.get(index+1).getID());
                                list_count.get(index+1).setPreID(list_count.get(index-1).getID());
                                dao_Groups.update(list_count.get(index-1));
                                dao_Groups.update(list_count.get(index+1));
                            }
                        }
                    }

                    //保存标签表
                    if(info_data.get(i).info_type!=null&&info_data.get(i).info_type.equals("1")){
                        if (info_data.get(i).process_type!=null&&info_data.get(i).process_type.equals("add")) {

                            List<CustomTag> groups =  dao_Tag.queryBuilder().where().eq("CT_ID", info_data.get(i).uuid).query();
                            // Tags follow the same add-or-overwrite rule as groups, but carry no
                            // chain links. Delete only removes the row by CT_ID.
                            if (groups == null || groups.size() <= 0) {
                                Log.d("","标签表新增******本地不含有uuid分组:"+ info_data.get(i).uuid);

                                    CustomTag mCustomTag = new CustomTag();
                                    mCustomTag.setInfo(info_data.get(i).info);
                                    mCustomTag.setuuid(info_data.get(i).uuid);
                                    mCustomTag.setTimestamp(info_data.get(i).timestamp);
                                    dao_Tag.createOrUpdate(mCustomTag);

                                Log.d("fuck", "***新增标签表***uuid:"+ info_data.get(i).uuid);
                            }else{
                                Log.d("","标签表******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                for (CustomTag tag : groups) {
                                    dao_Tag.updateRaw("UPDATE customTag SET CT_Info = ? WHERE CT_ID = ?", String.valueOf(info_data.get(i).info), String.valueOf(tag.getuuid()));
                                    Log.d("","标签表更新******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                    dao_Tag.updateRaw("UPDATE customTag SET timestamp = ? WHERE CT_ID = ?", String.valueOf(info_data.get(i).timestamp), String.valueOf(tag.getuuid()));
                                }
                            }
                        }else{//删除标签
                            dao_Tag.updateRaw("delete from customTag where CT_ID = ?", String.valueOf(info_data.get(i).uuid));
                        }
                    }

                    //保存服务表
                    if(info_data.get(i).info_type!=null&&info_data.get(i).info_type.equals("2")){
                        if (info_data.get(i).process_type!=null&&info_data.get(i).process_type.equals("add")) {

                            List<CustomService> groups =  dao_Service.queryBuilder().where().eq("CS_ID", info_data.get(i).uuid).query();
                            // Services follow the same add-or-overwrite rule as tags, keyed on
                            // CS_ID.
                            if (groups == null || groups.size() <= 0) {
                                Log.d("","服务表新增******本地不含有uuid分组:"+ info_data.get(i).uuid);

                                CustomService mCustomService = new CustomService();
                                mCustomService.setInfo(info_data.get(i).info);
                                mCustomService.setuuid(info_data.get(i).uuid);
                                mCustomService.setTimestamp(info_data.get(i).timestamp);
                                dao_Service.createOrUpdate(mCustomService);

                                Log.d("fuck", "***新增服务表***uuid:"+ info_data.get(i).uuid);
                            }else{
                                Log.d("","服务表******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                for (CustomService mService : groups) {
                                    dao_Service.updateRaw("UPDATE customService SET CS_Info = ? WHERE CS_ID = ?", String.valueOf(info_data.get(i).info), String.valueOf(mService.getuuid()));
                                    Log.d("","服务表更新******本地含有uuid的分组:"+ info_data.get(i).uuid);
                                    dao_Service.updateRaw("UPDATE customService SET timestamp = ? WHERE CS_ID = ?", String.valueOf(info_data.get(i).timestamp), String.valueOf(mService.getuuid()));
                                }
                            }
                        }else{//删除服务
                            dao_Service.updateRaw("delete from customService where CS_ID = ?", String.valueOf(info_data.get(i).uuid));
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 按索引逐条请求下发的名片数据
     */
    private void downContactsIndex() {
        // Sent to the server as "1" once the index reaches down_number, and as "0" before that.
        // is_Last_one stays set after this point, which makes the response handler finish the sync
        // instead of asking for the next record.
        String is_last_one = down_now_index >= down_number ? "1":"0";
        if(down_now_index>=down_number){
            is_Last_one = true;
        }

        // new BigDecimal(1).setScale(n) only changes the number of decimals, so the value is
        // always 1.0. Each request therefore adds exactly 1 to sync_progress.
        Log.i("------","downContactsIndex***下发每次进度:"+new BigDecimal(1).setScale(down_number, BigDecimal.ROUND_HALF_UP).doubleValue());
        sync_progress = sync_progress + new BigDecimal(1).setScale(down_number, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Requests run one at a time. Each successful response triggers the next call, passing the
        // uuid of the card just received as last_contacts_id, so the server continues from that
        // point.
        ContactsPresenter.requestDowndataPresenter(new BasePresenter.ILoadDataUIRunnadle() {

            @Override
            public void onPostRun(Object... data) {
                if (data[0] instanceof SERVERDOWN_RES) {
                    mSERVERDOWN_RES = (SERVERDOWN_RES) data[0];
                    // When data[0] is a SERVERDOWN_RES this is never null, so this return cannot
                    // trigger.
                    if (mSERVERDOWN_RES == null) {
                        return;
                    }

                    // A non-1 status, a null mSERVERDOWN or a null data_down ends the chain
                    // silently. No further request is sent and no error message is posted.
                    if (mSERVERDOWN_RES.status == 1) {
                        if(mSERVERDOWN_RES.mSERVERDOWN != null) {
                            if(mSERVERDOWN_RES.mSERVERDOWN.data_down!=null) {
                                Log.e("fuck", "***uploadImgPresenter:请求成功!保存名片数据");

                                if (mSERVERDOWN_RES.mSERVERDOWN.process_type != null && mSERVERDOWN_RES.mSERVERDOWN.process_type.equals("add")) {

                                    Log.d("fuck", "添加新增的名片数据:" + mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid);
                                    // Cards are only collected here. They are written to the
                                    // database after all their images have downloaded.
                                    down_Contacts.add(mSERVERDOWN_RES.mSERVERDOWN.data_down);
                                    if (mSERVERDOWN_RES.mSERVERDOWN.img_down != null && mSERVERDOWN_RES.mSERVERDOWN.img_down.size() > 0) {
                                        for (int i = 0; i < mSERVERDOWN_RES.mSERVERDOWN.img_down.size(); i++) {
                                            DOWN_IMG_LOCAL imgs = new DOWN_IMG_LOCAL();
                                            imgs.img_url = mSERVERDOWN_RES.mSERVERDOWN.img_down.get(i).img_url;
                                            imgs.img_type = mSERVERDOWN_RES.mSERVERDOWN.img_down.get(i).img_type;
                                            // The local file name is derived from the image type
                                            // and the card itself.
                                            imgs.img_name = Util.getDownImgName(mActivity, mSERVERDOWN_RES.mSERVERDOWN.img_down.get(i).img_type, mSERVERDOWN_RES.mSERVERDOWN.data_down);
                                            img_down.add(imgs);
                                        }
                                    }
                                } else if (mSERVERDOWN_RES.mSERVERDOWN.process_type != null && mSERVERDOWN_RES.mSERVERDOWN.process_type.equals("del")) {
                                    Log.d("fuck", "添加要删除的名片数据:" + mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid);
                                    CONTACTSDATA_DEL del = new CONTACTSDATA_DEL();
                                    del.uuid = mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid;
                                    del_Contacts.add(del);
                                }

                                // A null uuid keeps the previous cursor, so the next request
                                // repeats the last known position.
                                if (mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid != null) {
                                    last_contacts_id = mSERVERDOWN_RES.mSERVERDOWN.data_down.uuid;
                                }

                                if (is_Last_one) {
                                    Log.e("fuck", "保存数据刷新列表,下发的名片数据:" + down_Contacts.size());
                                    // Progress jumps to a fixed 70 after the last record, whatever
                                    // the per-request increments added. Image download then adds
                                    // totalDownImgs, and the database save adds totalSave.
                                    sync_progress = 70;
                                    Log.i("tag", "new***sync_progress:" + sync_progress);

                                    // Deletions are applied before the new cards are saved.
                                    if (del_Contacts.size() > 0) {
                                        del_server_DB(MainActivity.this);
                                    }

                                    if (down_Contacts.size() > 0) {//有下发
                                        sync_progress = sync_progress + totalDownImgs;
                                        Log.i("tag", "saveDown_Imgs***sync_progress:" + sync_progress);
                                        saveDown_Imgs();
                                    }else{//直接更新时间
                                        // With nothing new to save, only the sync timestamp is
                                        // updated. This path covers a run that contained only
                                        // deletions.
                                        down_timestamp();
                                        Log.d("fuck", "down_Contacts.size = 0,很少出现!除了改名片是要删除的!");
                                    }
                            }else {
                                    // Advance the index before recursing, so the is_last_one check
                                    // in the next call sees the new position.
                                    down_now_index++;
                                    downContactsIndex();
                                }
                            }
                        }
                    }
                }else{
                    // Show the server's error code when one was stored, and a timeout text
                    // otherwise. The static errorRes is then cleared so a later failure does not
                    // reuse this one.
                    if (BaseService.errorRes != null) {
                        Toast.makeText(MainActivity.this, ServiceBackTools.getBackCode(MainActivity.this,  "" + BaseService.errorRes.registerMsg.r), Toast.LENGTH_SHORT).show();
                    } else {//弹连接超时提示
                        Toast.makeText(MainActivity.this, getString(R.string.connect_time_value), Toast.LENGTH_SHORT).show();
                    }
                    BaseService.errorRes = null;

                    isSyncError = true;
                    // Every failing step in the sync posts the same message 272 after 1 second,
                    // with isSyncError set beforehand.
                    mHandler.sendEmptyMessageDelayed(272, 1000);
                }
            }

            @Override
            public void onFailUI(Object... data) {
            }

            @Override
            public boolean onPreRun() {
                return true;
            }

        }, MainActivity.this,"requestdowndata", user_id, last_contacts_id, is_last_one);

    }


    /**
     * 删除下发的名片数据
     */
    private void del_server_DB(BaseActivity activity) {
        try {
            Dao<Contacts, Integer> dao_contacts = activity.getHelper().getContactsDao();
            Dao dao_Phone = activity.getHelper().getPhoneDao();
            Dao dao_Email = activity.getHelper().getEmailDao();
            Dao dao_Company = activity.getHelper().getCompanyDao();
            Dao dao_URL = activity.getHelper().getURLDao();
            Dao dao_Address = activity.getHelper().getAddressDao();
            Dao dao_Date = activity.getHelper().getDateDao();
            Dao dao_Message = activity.getHelper().getMessageDao();
            Dao dao_SNS = activity.getHelper().getSNSDao();

            for (int i = 0; i < del_Contacts.size(); i++) {
                // A uuid can match several local rows, and each of them is removed.
                List<Contacts> listContact = dao_contacts.queryBuilder().where().eq("uuid", del_Contacts.get(i).uuid).query();
                for (Contacts contacts : listContact) {
                    Log.e("", "------要删除的名片uuid: " + del_Contacts.get(i).uuid);
                    int contacts_ID = contacts.getID();
                    Log.e("", "------要删除的名片rowid: " + contacts_ID);

                    // The child rows keyed by the card's row ID are deleted before the card row
                    // itself, so none are left pointing at a missing card.
                    dao_Phone.delete(dao_Phone.queryBuilder().where().eq("P_ContactID", contacts_ID).query());
                    dao_Email.delete(dao_Email.queryBuilder().where().eq("E_ContactID", contacts_ID).query());
                    dao_Company.delete(dao_Company.queryBuilder().where().eq("TC_ContactID", contacts_ID).query());
                    dao_URL.delete(dao_URL.queryBuilder().where().eq("U_ContactID", contacts_ID).query());
                    dao_Address.delete(dao_Address.queryBuilder().where().eq("A_ContactID", contacts_ID).query());
                    dao_Date.delete(dao_Date.queryBuilder().where().eq("D_ContactID", contacts_ID).query());
                    dao_Message.delete(dao_Message.queryBuilder().where().eq("M_ContactID", contacts_ID).query());
                    dao_SNS.delete(dao_SNS.queryBuilder().where().eq("S_ContactID", contacts_ID).query());
                    dao_contacts.delete(contacts);
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片下载
     */
    private void saveDown_Imgs() {

        // Reset on every call, so onRejected only collects images from this download run.
        img_faile_down = new ArrayList<>();
        if(img_down!=null&&img_down.size()>0){
            Log.d("fuck", "saveDown_Imgs,下载名片图片!");
            Log.d("fuck", "AccessKeyId@@"+AccessKeyId);
            // Files go under Constant.ROOT plus the session's folder. The card data is saved only
            // from onFinish, so cards are never stored while any of their images failed.
            new DownloadService(AccessKeyId, AccessKeySecret, SecurityToken, mActivity, Constant.ROOT + sessionManager.getFile(), img_down, mHandler, new DownloadService.DownloadStateListener() {
                @Override
                public void onFinish() {
                    // 图片下载成功,开始保存数据库
                    Log.d("fuck", "DownloadService,图片下载成功开始保存数据库!");
                    // This step adds the remaining share of progress for the database save.
                    sync_progress = sync_progress + totalSave;
                    Log.i("tag", "保存数据库new***sync_progress:" + sync_progress);
                    saveDown_Contacts();
                }

                @Override
                public void onFailed() {
                    isSyncError = true;
                    mHandler.sendEmptyMessageDelayed(272, 1000);
                    Log.e("fuck", "图片下载失败>>>>>>>>>>>>>>>>>");
                }

                @Override
                public void onRejected(DOWN_IMG_LOCAL imgs, boolean with_lock) {
                    Log.d("fuck", "下载名片图片失败.图片被占用.");
                    // An image can be rejected while it is in use. It is recorded here, and the
                    // sync is flagged as failed.
                    img_faile_down.add(imgs);
                    isSyncError = true;
                    mHandler.sendEmptyMessageDelayed(272, 1000);
                }
            }).startDownload();
        }else{
            // Without images the card data is never saved here. Only the timestamp is updated.
            Log.d("fuck", "下载名片图片失败.size = 0,很少出现!直接开始保存数据库.");
            down_timestamp();
        }
    }

}

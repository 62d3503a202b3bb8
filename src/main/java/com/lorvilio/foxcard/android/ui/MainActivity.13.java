package com.lorvilio.foxcard.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.j256.ormlite.dao.Dao;
import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.adapter.ContactsAdapter;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.db.entity.Contacts;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.ContactsGroup;
import com.lorvilio.foxcard.android.presenter.MyPresenter;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.custom.PinnedHeaderExpandableListView;
import com.lorvilio.foxcard.android.widget.custom.StickyLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint({"InflateParams", "DefaultLocale", "HandlerLeak", "NewApi"})
public class MainActivity extends BaseActivity implements View.OnClickListener, StickyLayout.OnGiveUpTouchEventListener,
        PinnedHeaderExpandableListView.Callback {

    private PinnedHeaderExpandableListView elv;
    private ContactsAdapter adapter;

    private boolean isSyncError = false;

    // 图片上传OSS
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String bucket_name;
    private String end_point;

    private ArrayList<ContactsGroup> groupList = new ArrayList<ContactsGroup>();
    private ArrayList<String> groupNameList;
    private List<Contacts> list_temp_new;// 数据库查询到新的名片集合
    String[] contacts ;
    private Handler mHandler;
    Handler mImgHandler;
    int fileSize;
    int downLoadFileSize;



    private void innitData_createTime_down(String search) {
        //创建时间降序分组

        try {
            Dao contactsDao = getHelper().getContactsDao();
            List<Contacts> temp = new ArrayList<Contacts>();
            for (Contacts contacts : list_temp_new) {
                if (contacts.getSearchContent() != null && search != null && contacts.getSearchContent().toLowerCase().contains(search.toLowerCase())) {
                    Log.e("\u6dfb\u52a0\u5927\u5c0f\u5199\u5339\u914d", "------------------\u3010\u641c\u7d22\u5185\u5bb9\u5305\u542b\u5b57\u7b26\u3011");
                    temp.add(contacts);
                }
            }

            groupNameList = new ArrayList<String>();
            for (Contacts con : temp) {
                String time = Util.getStrTime(con.getCreateTime());
                if (time == null) {
                    String mNewTimeString = null;//转换成unix时间存入数据库
                    try {
                        mNewTimeString = Util.getLongTimeUnix(Util.getLongTimeString());
                        Log.e("", "\u51fa\u9519\u6570\u636e\uff0c\u91cd\u65b0\u4fdd\u5b58save------mNewTimeString: " + mNewTimeString);
                        if (mNewTimeString != null) {
                            contactsDao.updateRaw("UPDATE Contact SET C_ModifyTime = '" + mNewTimeString
                                    + "' WHERE rowid = '" + con.getID() + "'");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (!groupNameList.contains(time)) {
                        groupNameList.add(time);
                    }
                }
            }
            // groupName显示时间
            for (int i = groupNameList.size() - 1; i >= 0; i--) {// 遍历组
                ContactsGroup group = new ContactsGroup();
                group.groupName = groupNameList.get(i);
                group.groupKey = search;

                // 根据组名成员信息
                for (int j = temp.size() - 1; j >= 0; j--) {// 遍历所有联系人
                    Contacts contacts = temp.get(j);
                    String time = Util.getStrTime(contacts.getCreateTime());
                    if (group.groupName != null && group.groupName.equals(time)) {
                        ContactsData data = MyPresenter.innitContactsData(contactsDao, contacts, MainActivity.this);
                        group.members.add(data);// 类别成员
                    }
                }
                groupList.add(group);
            }
            adapter.notifyDataSetChanged();

            for (int i = 0; i < groupList.size(); i++) {
                elv.expandGroup(i);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("e", e.toString());
        }

    }


    private void showUpdateWindow(final String downurl) {
        final Dialog dg = new Dialog(MainActivity.this, R.style.Theme_dialog);
        View v = getLayoutInflater().inflate(R.layout.popupwindow_update_tip, null);
        dg.setContentView(v);
        dg.setCanceledOnTouchOutside(true);
        dg.getWindow().setGravity(Gravity.CENTER);
        dg.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        v.findViewById(R.id.btn_btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        v.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
                Log.d("------", "***\u7acb\u5373\u66f4\u65b0downurl:" + downurl);
                Toast.makeText(MainActivity.this, getString(R.string.server_down_now), Toast.LENGTH_LONG).show();
                beginDownDialog(downurl);
            }
        });
        dg.show();
    }


    /**
     * 在后台线程中下载更新包
     */
    private void beginDownDialog(final String downurl) {

        new Thread() {
            @Override
            public void run() {
                File file = new File(Constant.SAVE_LOCAL_FOXCARD);
                if (!file.exists()) {
                    file.mkdirs();
                }

                try {
                    down_file(downurl, Constant.SAVE_LOCAL_FOXCARD);
                } catch (ClientProtocolException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
        }.start();

    }

    private File downFile;

    public void down_file(String url, String path) throws IOException {
        // 下载函数
        java.net.URL myURL = new java.net.URL(url);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        InputStream is = conn.getInputStream();
        this.fileSize = conn.getContentLength(); //根据响应获取文件大小

        if (this.fileSize <= 0) {
            throw new RuntimeException("\u65e0\u6cd5\u83b7\u77e5\u6587\u4ef6\u5927\u5c0f ");
        }
        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        downFile = new File(path + "foxcard_updata.apk");
        if (!downFile.exists()) {
            downFile.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(path + "foxcard_updata.apk");

        byte buf[] = new byte[1024];

        this.downLoadFileSize = 0;

        while (true) {
            int numRead = is.read(buf);
            if (numRead == -1) {
                Message msg = new Message();
                msg.what = 4353;
                mHandler.sendMessage(msg);
                break;
            }

            fos.write(buf, 0, numRead);

            this.downLoadFileSize += numRead;
        }
        try {
            fos.close();
            is.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }


    }


    private void openFile(File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }


    private void newUpload(String object, String path) {
        Log.i("PutObject", "newUpload: ***********");
        PutObjectRequest put = new PutObjectRequest(bucket_name, object, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        OSSClient oss = new OSSClient(getApplicationContext(), end_point, credentialProvider);
        //执行异步操作，即加入到线程池
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                //发送消息，通知上传成功
                Message message = mImgHandler.obtainMessage();
                message.what = 0;
                mImgHandler.sendMessage(message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                isSyncError = true;
                mHandler.sendEmptyMessageDelayed(272, 1000);
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        Toast.makeText(this, "\u6388\u6743\u6210\u529f", Toast.LENGTH_SHORT).show();
        if (requestCode == 101) {

        } else if (requestCode == 102) {
            if (!Util.sdCardExist()) {
                Toast.makeText(MainActivity.this, getString(R.string.insert_SDCard), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent FromAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(FromAlbumIntent, 5);
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            StringBuffer buffer = new StringBuffer();
            for (String per : perms) {
                buffer.append(per);
                buffer.append("\n");
            }
            buffer.replace(buffer.length() - 2, buffer.length(), "");
            if (requestCode == 101) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u76f8\u673a\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            } else if (requestCode == 102) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u8bfb\u53d6\u672c\u5730\u5b58\u50a8\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            } else if (requestCode == 103) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u8bfb\u53d6\u672c\u5730\u5b58\u50a8\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            } else if (requestCode == 104) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u5b58\u50a8\u901a\u8baf\u5f55\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            } else if (requestCode == 105) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("\u6743\u9650\u7533\u8bf7")
                        .setRationale("\u6b64\u529f\u80fd\u9700\u8981\u624b\u673a\u8bbe\u5907\u4fe1\u606f\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e")
                        .setPositiveButton("\u6253\u5f00")
                        .setNegativeButton("\u4e0d\uff0c\u8c22\u8c22").build().show();
            }

        }
    }

    @Override
    public void onFooterTriggerd() {
    }
}

/*
 * Shows a business-card image while a recognition engine reads it, then turns what the engine
 * returns into a ContactsData and opens ContactsEditActivity with it. onCreate reads the intent
 * extras, and innitView decodes and displays the camera or local image, starts Recognize with
 * mRecHandler, and starts a progress animation that runs back and forth. mRecHandler moves the
 * FillProgressBar on case 101, sends case 2 results to newResultsBack or yunResultsBack according
 * to mode, and on case 3 shows a toast and closes after one second. Both result methods fill the
 * staging lists and contactsData, round the rotation to 0, 90, 180 or 270, and start the editor.
 * onDestroy clears the queues of five handlers and sets the views to null, which stops the
 * animation threads from restarting.
 */
package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.cResult;
import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.foxInterface;
import com.lorvilio.foxcard.android.model.AddressData;
import com.lorvilio.foxcard.android.model.CompanyData;
import com.lorvilio.foxcard.android.model.ContactsData;
import com.lorvilio.foxcard.android.model.EmailData;
import com.lorvilio.foxcard.android.model.PhoneData;
import com.lorvilio.foxcard.android.model.URLData;
import com.lorvilio.foxcard.android.lorvilioInterface;
import com.lorvilio.foxcard.android.utils.ImageUtil;
import com.lorvilio.foxcard.android.utils.RecycleBitmapInLayout;
import com.lorvilio.foxcard.android.utils.Util;
import com.lorvilio.foxcard.android.widget.image.FillProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ws.lite.worldscan.LineView_Anim;
import com.ws.lite.worldscan.MoveImageView;
import com.ws.lite.worldscan.RingView_Anim;
import com.ws.lite.worldscan.SHQuardResult;
import com.yunmai.android.bcr.Recognize;
import com.yunmai.android.bcr.other.FileUtil;
import com.yunmai.android.bcr.vo.BizcardInfo;
import com.yunmai.android.bcr.vo.ResultRectInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen shown while a card is being recognized. Every handler here is created on the main thread,
 * so their handleMessage bodies run on the UI thread even when background threads post to them.
 */
public class AnimProActivity extends BaseActivity {

    /**
     * Holds this activity and is used as the Context for the editor Intent and for finish() once
     * results have been converted.
     */
    private BaseActivity mContext;
    private LinearLayout anim_lay;
    private FrameLayout photocut_frame;
    private FillProgressBar fBar;

    /**
     * Taken from the IMAGE extra and forwarded unchanged as IMAGE and as contactsData.ACardImage.
     * On the camera path recognition starts only when it is non-null and non-empty.
     */
    private String cardName = "";
    private String cardThumbnail = "";
    /**
     * Built up by newResultsBack or yunResultsBack and passed to ContactsEditActivity as the
     * CONTACT_DATA extra, so it must be fully filled before startActivity.
     */
    private ContactsData contactsData = new ContactsData();

    /**
     * A field rather than a local, so anything appended here stays across calls and across loop
     * passes; searchContent is always its whole current text.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * Staging lists that the result methods fill first and then copy into contactsData. They are
     * set to null in onDestroy, so they are only usable while the activity is alive.
     */
    private List<CompanyData> mAddCompanyDatas = new ArrayList<>();
    private List<AddressData> mAddAddressDatas = new ArrayList<>();
    private List<PhoneData> mAddPhoneDatas = new ArrayList<>();
    private LineView_Anim mLineView;
    private RingView_Anim mRingView;
    private MoveImageView image_view;
    /**
     * Fraction from 0.0 to 1.0 handed to fBar.setpIndex. It starts at 0 and is later set from the
     * engine's percentage in mRecHandler case 101.
     */
    private float mProgress = 0.0f;
    /**
     * Read by mHandler: values 1 to 4 pick the right, down, left or up drawable for image_view,
     * and any other value leaves the drawable as it is.
     */
    private int amIndex = 0;//对齐动画标记
    private ImageView iv_photo;
    /**
     * Filled in messageHandler as the horizontal gap between the ImageView edge and the centred,
     * scaled bitmap.
     */
    private int indexX;//卡片位置
    private int indexY;

    private int msX = 0;//对齐点坐标
    private int msY = 0;
    private List<SHQuardResult> shResults = new ArrayList<SHQuardResult>();

    /**
     * Read from the ImageView's image matrix after layout: index 0 for sx and index 4 for sy.
     */
    private float sx;//卡片缩放比
    private float sy;
    /**
     * Message codes for mHandler. DATA_CHANGE moves the line and the moving image, while
     * RING_CHANGE moves the line and the ring.
     */
    private static final int MSG_DATA_CHANGE = 0x11;
    private static final int MSG_RING_CHANGE = 0x22;

    private boolean isLoadLocal = false;//是否本地加载识别图片
    /**
     * innitView may replace it with the path of a JPEG copy when the chosen file is .bmp or .png.
     */
    private String PIC_NAME = "";//本地图片的路径

    /**
     * Raw bytes of the image being recognized, read from PIC_NAME on the local path or taken from
     * CameraActivity.getProByte() on the camera path; saveBitmap writes these bytes out.
     */
    private byte[] jpegData = null;//拍照或本地图片数据
    /**
     * Only the value "0" is passed on to the editor, and only by newResultsBack; any other value,
     * including null, is dropped.
     */
    private String RE_TAKE;

    private int leftTop_X;
    private int leftTop_Y;
    private int rightTop_X;
    private int rightTop_Y;

    private int leftBouttom_X;
    private int leftBouttom_Y;
    private int rightBottom_X;
    private int rightBouttom_Y;

    /**
     * Supplies the per-user folder name that is joined to Constant.ROOT for save_point.jpg,
     * ab_point.bmp and trans_image_name.jpg.
     */
    private SessionManager sessionManager;
    /**
     * Bitmap shown in iv_photo. It is decoded from viewBitmap, not directly from jpegData.
     */
    private Bitmap bm_show = null;
    /**
     * onCreate always sets this to 0, so with the shown code mRecHandler case 2 goes to
     * newResultsBack.
     */
    private int mode = 0;//1：云识别；0：新识别
    /**
     * Bytes returned by ImageUtil that BitmapFactory.decodeByteArray turns into bm_show. A null
     * value here would make the decode line throw.
     */
    private byte[] viewBitmap = null;


    /**
     * First half of the progress loop. It receives 0 to 100 from startLeftAni's thread, and when
     * it sees 100 it starts the reverse run.
     */
    Handler handlerLeft = new Handler() {
        public void handleMessage(Message msg) {
            if (fBar != null) {
                // arg1 is a percentage, so arg1 37 gives 0.37f. The check on fBar means nothing is
                // drawn or chained once onDestroy has set fBar to null.
                fBar.setProgress(msg.arg1 * 0.01f);
                // Starting the reverse run only at exactly 100 makes the two threads alternate and
                // never overlap, as long as each message arrives.
                if (msg.arg1 == 100) {
                    startRightAni();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Second half of the loop. It receives 100 down to 0 from startRightAni, and at 0 it starts
     * the forward run again, so the bar keeps moving until fBar becomes null.
     */
    Handler handlerRight = new Handler() {
        public void handleMessage(Message msg) {
            if (fBar != null) {
                fBar.setProgress(msg.arg1 * 0.01f);
                if (msg.arg1 == 0) {
                    startLeftAni();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs after saveFileRunnable has written save_point.jpg. It waits for iv_photo to be laid out
     * and then works out where the scaled bitmap sits inside the view. It passes that file to
     * lorvilioInterface.getPoint, which must run only after the file exists.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Without a decoded bitmap the matrix and centring work below is skipped and getPoint
            // is never called.
            if (bm_show != null) {
                iv_photo.setImageBitmap(bm_show);
                iv_photo.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                // Removing the listener on its first callback makes the measuring
                                // below run once, not after every later layout pass.
                                iv_photo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                Log.e("bm_show", "------" + bm_show.getWidth() + "," + bm_show.getHeight());
                                iv_photo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                Log.e("iv_photo", "------" + iv_photo.getWidth() + "," + iv_photo.getHeight());

                                //获取图片的实际宽高
                                iv_photo.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the next UI loop pass after layout, when
                                        // getImageMatrix already holds the scale that the
                                        // ImageView's scale type produced.
                                        Log.d("lxy", "iv_W = " + iv_photo.getWidth() + ", iv_H = " + iv_photo.getHeight());

                                        // The drawable's bounds are its size before scaling, so
                                        // multiplying them by sx and sy gives the size on screen.
                                        int drawable_W = iv_photo.getDrawable().getBounds().width();
                                        int drawable_H = iv_photo.getDrawable().getBounds().height();
                                        Log.d("lxy", "drawable_X = " + drawable_W + ", drawable_Y = " + drawable_H);

                                        //获取图片缩放比例
                                        Matrix matrix = iv_photo.getImageMatrix();
                                        // Matrix.getValues needs an array of at least 9; index 0
                                        // is the X scale and index 4 the Y scale.
                                        float[] values = new float[10];
                                        matrix.getValues(values);
                                        sx = values[0];
                                        sy = values[4];
                                        Log.d("lxy", "scale_X = " + sx + ", scale_Y = " + sy);
                                        //计算缩放后ImageView的大小
                                        int caculate_Width = (int) (drawable_W * sx);
                                        // Truncated to int. Example: a 1000 by 600 drawable at
                                        // scale 0.5 becomes 500 by 300 on screen.
                                        int caculate_Height = (int) (drawable_H * sy);
                                        Log.d("lxy", "caculate_W = " + caculate_Width + ", caculate_H = " + caculate_Height);
                                        //算出对应的宽高(使背景居中)
                                        indexX = (iv_photo.getWidth() - caculate_Width) / 2;
                                        // Half the leftover space on each axis. Continuing the
                                        // example in a 720 by 400 view: indexX = (720 - 500) / 2 =
                                        // 110 and indexY = (400 - 300) / 2 = 50.
                                        indexY = (iv_photo.getHeight() - caculate_Height) / 2;

                                        // Both paths are built from the same Constant.ROOT +
                                        // session folder prefix that saveBitmap writes to, so the
                                        // input file must have been written before this point.
                                        lorvilioInterface.getPoint(Constant.ROOT + sessionManager.getFile() + "/save_point.jpg", Constant.ROOT + sessionManager.getFile() + "/ab_point.bmp");

                                    }
                                });
                            }
                        });


            } else {
                Log.e("", "------false: bitmap == null...");
            }
        }
    };

    /**
     * Reads the intent extras that decide the image source, then builds the UI and starts
     * recognition by calling innitView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setisProcess(true);
        // Reports the app start to the push agent each time this screen is created.
        PushAgent.getInstance(this).onAppStart();
        sessionManager = SessionManager.getInstance(AnimProActivity.this);
        // Created before innitView because innitView adds it to photocut_frame and sets its
        // initial index.
        fBar = new FillProgressBar(this);

        mContext = this;
        cardName = getIntent().getStringExtra("IMAGE");
        cardThumbnail = getIntent().getStringExtra("IMAGE_THUMBNAIL");
        RE_TAKE = getIntent().getStringExtra("RE_TAKE");
        // The thumbnail and image paths go into contactsData right away, so they reach the editor
        // even if no recognized field sets them.
        contactsData.AThumbImg = cardThumbnail;
        contactsData.ARealImgSource = cardName;
        Log.e("", "------onCreate: AnimProActivity");
        // Only the exact value "LOCAL" selects the local-file path; a missing or different extra
        // means the camera path.
        String load_from = getIntent().getStringExtra("LOAD_FROM");
        if (load_from != null && load_from.equals("LOCAL")) {
            isLoadLocal = true;
            PIC_NAME = getIntent().getStringExtra("PIC_NAME");
        } else {
            isLoadLocal = false;
        }
        // Forced to 0 here before innitView reads it, so both image sources use the
        // new-recognition calls.
        mode = 0;
        innitView();
    }

    /**
     * Inflates the layout, adds the progress bar, loads the image from the chosen source, starts
     * Recognize with mRecHandler, and starts the progress animation. The animation starts even if
     * no recognition was started.
     */
    private void innitView() {
        setContentView(R.layout.activity_animpro);
        anim_lay = (LinearLayout) findViewById(R.id.anim_lay);
        photocut_frame = (FrameLayout) findViewById(R.id.photocut_frame);

        // Full width, content height and centred gravity place the bar in the middle of
        // photocut_frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        fBar.setLayoutParams(params);
        fBar.setpIndex(mProgress);
        photocut_frame.addView(fBar);

        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        mLineView = (LineView_Anim) findViewById(R.id.line);
        mRingView = (RingView_Anim) findViewById(R.id.ring);
        image_view = (MoveImageView) findViewById(R.id.pro_img);

        // Local path: the file is read as raw bytes for jpegData and decoded separately for
        // display.
        if (isLoadLocal) {
            Log.e("", "------isLoadLocal: AnimProActivity开始本地识别...");
            try {
                jpegData = FileUtil.getBytesFromFile(PIC_NAME);
                if (PIC_NAME != null) {
                    viewBitmap = ImageUtil.decodeBitmap(PIC_NAME);
                    bm_show = BitmapFactory.decodeByteArray(viewBitmap, 0, viewBitmap.length);
                    Log.e("", "*****************识别:" + PIC_NAME);
                    // Checked with contains, not endsWith, so any path that has ".bmp" or ".png"
                    // anywhere in it is re-encoded. The bitmap is saved as JPEG and PIC_NAME then
                    // points at that copy, so Recognize gets the converted file.
                    if (PIC_NAME.contains(".bmp") || PIC_NAME.contains(".png")) {
                        PIC_NAME = Constant.ROOT + sessionManager.getFile() + "/trans_image_name.jpg";
                        Log.e("", "*****************转换后路径 TRANS_IMAGE_NAME:" + PIC_NAME);
                        ImageUtil.saveBitmap(PIC_NAME, bm_show);
                    }

                    if (bm_show != null) {
                        iv_photo.setImageBitmap(bm_show);
                    }
                    // mode 0 gives Recognize the file path and mode 1 gives it the bytes. Both
                    // pass mRecHandler, whose cases 101, 2 and 3 handle progress, results and
                    // failure.
                    if (mode == 0) {//本地新识别
                        new Recognize(getBaseContext(), mRecHandler, null, PIC_NAME).start();
                    } else {//本地云识别
                        new Recognize(getBaseContext(), mRecHandler, jpegData).start();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure is sent as a case 3 message, so the user sees the rec_failed
                // toast and the screen closes after one second, the same way as a failure reported
                // by the engine.
                mRecHandler.obtainMessage(3, getString(R.string.rec_failed)).sendToTarget();
            }
        } else {
            Log.e("", "------false: AnimProActivity开始拍照识别...");
            // Camera path: the image bytes come from CameraActivity.getProByte(). If cardName is
            // empty or those bytes are null, no recognition is started.
            if (cardName != null && !cardName.equals("")) {
                jpegData = CameraActivity.getProByte();
                if (jpegData != null) {
                    viewBitmap = ImageUtil.decodeByte(jpegData);
                    bm_show = BitmapFactory.decodeByteArray(viewBitmap, 0, viewBitmap.length);
                    if (bm_show != null) {
                        iv_photo.setImageBitmap(bm_show);
                    }
                    if (mode == 0) {//拍照新识别
                        new Recognize(getBaseContext(), mRecHandler, jpegData).start();
                    } else {//拍照云识别
                        new Recognize(getBaseContext(), mRecHandler, jpegData).start();
                    }
                }
            }
        }

        // Starts the forward half of the progress animation; handlerLeft and handlerRight then
        // keep it going back and forth.
        startLeftAni();
    }


    /**
     * Moves the animation views. Before looking at the message code it always refreshes
     * image_view's drawable from amIndex, so any message, even one with an unknown what, updates
     * the direction image.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (amIndex == 1) {
                image_view.setImageDrawable(getResources().getDrawable(R.drawable.pro_woniu_right));
            } else if (amIndex == 2) {
                image_view.setImageDrawable(getResources().getDrawable(R.drawable.pro_woniu_down));
            } else if (amIndex == 3) {
                image_view.setImageDrawable(getResources().getDrawable(R.drawable.pro_woniu_left));
            } else if (amIndex == 4) {
                image_view.setImageDrawable(getResources().getDrawable(R.drawable.pro_woniu_up));
            }
            // arg1 and arg2 carry a point that is handed to setLinePoint on the chosen views.
            switch (msg.what) {
                case MSG_DATA_CHANGE:
                    mLineView.setLinePoint(msg.arg1, msg.arg2);
                    image_view.setLinePoint(msg.arg1, msg.arg2);
                    break;
                case MSG_RING_CHANGE:
                    mLineView.setLinePoint(msg.arg1, msg.arg2);
                    mRingView.setLinePoint(msg.arg1, msg.arg2);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**###########################################################
     *开启动画
     *###########################################################
     */
    private void startLeftAni() {
        // Background thread that posts 101 progress steps, 0 to 100, to handlerLeft about 70 ms
        // apart, about 7 seconds in all. An interrupt during sleep is printed and the loop goes
        // on.
        new Thread() {
            public void run() {
                for (int i = 0; i < 101; i++) {
                    try {
                        Thread.sleep(70);
                        Message msg = handlerLeft.obtainMessage();
                        msg.arg1 = i;
                        msg.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Reverse run: posts 100 down to 0 to handlerRight about 20 ms apart, so going back takes
     * about 2 seconds compared with about 7 seconds going forward.
     */
    private void startRightAni() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 100; i >= 0; i--) {
                    try {
                        Thread.sleep(20);
                        Message msg = handlerRight.obtainMessage();
                        msg.arg1 = i;
                        msg.sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**###########################################################
     *识别后的数据获取，封装
     *###########################################################
     */
    private Handler mRecHandler = new Handler() {
        // Receives the recognizer's messages on the UI thread. 101 carries a percentage in obj, 2
        // carries the result object, and 3 carries an error text.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101://设置进度条
                    if (fBar != null) {
                        // obj is turned into text and then parsed, so both a number and a numeric
                        // string work; for example "45" becomes 0.45f. Text that is not a number
                        // throws NumberFormatException.
                        mProgress = Float.parseFloat(msg.obj + "") * 0.01f;
                        Log.e("", "------mProgress: " + mProgress + " ; msg.obj:" + msg.obj);
                        fBar.setpIndex(mProgress);
                    }
                    break;
                // mode decides how obj is cast: mode 0 expects an ArrayList of cResult and mode 1
                // a BizcardInfo. Sending the wrong type for the mode throws ClassCastException
                // inside the result method.
                case 2:
                    if (mode == 0) {
                        newResultsBack(msg);
                    } else {
                        yunResultsBack(msg);
                    }
                    break;
                // The toast text is String.valueOf(obj), so a null obj shows "null".
                case 3:
                    String st = String.valueOf(msg.obj);
                    Toast.makeText(getBaseContext(), st, Toast.LENGTH_SHORT).show();
                    // The one-second wait runs on a background thread so the UI thread keeps
                    // running while the toast shows. Then handler closes the activity.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message message = handler.obtainMessage();
                            handler.sendMessage(message);
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any message sent here closes the activity and plays the slide-right exit animation; the
     * message contents are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            finish();
            overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
            super.handleMessage(msg);
        }
    };

    /**###########################################################
     *新识别名片识别返回
     *###########################################################
     */
    private void newResultsBack(Message msg) {
        // Converts the new engine's cResult list into contactsData. Each entry's bytes are decoded
        // with the charset for the current recognition language, its cr_type chooses the field it
        // goes to, and companies and addresses are grouped by their IDs. It then copies the
        // staging lists, rounds the angle and opens the editor. A null list takes the else branch
        // instead.
        ArrayList<cResult> results = (ArrayList<cResult>) msg.obj;
        if (results != null) {

            // sb only gathers a readable log of every entry; nothing reads it after the loop.
            StringBuffer sb = new StringBuffer("");
            // isFirstName and isMiddleName mark whether a type 0 or type 1 entry has been seen.
            // Later entries of either type go into the nickname temporaries instead of overwriting
            // the first ones.
            boolean isFirstName = false;
            boolean isMiddleName = false;
            String middleNameTEMP = "";
            String middleNameRectTEMP = "";

            for (cResult result : results) {
                System.out.println("----------------------------------");
                sb.append("\n----------------------------------");
                String value = null;
                // The charset follows the stored language setting: GB18030, Big5_HKSCS, GBK,
                // ISO-8859-1 or Shift_JIS. Any other setting leaves value null, and null then
                // flows into every field set from this entry.
                int type = sessionManager.getRECLanguage();
                if (type == Constant.REC_CHINESE) {
                    try {
                        value = new String(result.cr_byteValue, "GB18030");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (type == Constant.REC_CHINESE_TW) {
                    try {
                        value = new String(result.cr_byteValue, "Big5_HKSCS");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (type == Constant.REC_ENGLISH) {
                    try {
                        value = new String(result.cr_byteValue, "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (type == Constant.REC_EUR) {
                    try {
                        value = new String(result.cr_byteValue, "ISO-8859-1");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (type == Constant.REC_JAPAN) {
                    try {
                        value = new String(result.cr_byteValue, "Shift_JIS");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("value:" + value);
                sb.append("\n[value] " + value);
                System.out.println("type:" + getTitle(result.cr_type));
                sb.append("\n[type] " + getTitle(result.cr_type));
                System.out.println("{" + result.cr_orginX + "," + result.cr_orginY + "," + result.cr_width + "," + result.cr_height + "}");
                sb.append("\n{" + result.cr_orginX + "," + result.cr_orginY + "," + result.cr_width + "," + result.cr_height + "}");

                // The address and company IDs are only logged here; the grouping below uses the
                // same non-zero checks.
                if (result.cr_addressID != 0) {
                    System.out.println("addressID:" + result.cr_addressID);
                    sb.append("\naddressID:" + result.cr_addressID);

                }
                if (result.cr_companyID != 0) {
                    System.out.println("companyID:" + result.cr_companyID);
                    sb.append("\ncompanyID:" + result.cr_companyID);
                }

                // The first type 0 entry becomes firstName with its rect. Later type 0 entries
                // replace middleNameTEMP, not add to it.
                if (result.cr_type == 0) {
                    if (isFirstName == false) {
                        contactsData.firstName = value;
                        contactsData.nameRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                        isFirstName = true;
                    } else {
                        middleNameTEMP = value;
                        middleNameRectTEMP = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                    }
                }

                // The first type 1 entry sets lastName, but its rect is stored as middleNameRect.
                // Later type 1 entries are added to middleNameTEMP after a space.
                if (result.cr_type == 1) {
                    if (isMiddleName == false) {
                        contactsData.lastName = value;
                        contactsData.middleNameRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                        isMiddleName = true;
                    } else {
                        middleNameTEMP = middleNameTEMP + " " + value;
                        middleNameRectTEMP = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                    }
                }

                // Runs on every pass once a first name exists, so nickName follows the latest
                // temporary. Trace: types 0 "A", 1 "B", 0 "C", 1 "D" give firstName A, lastName B,
                // and nickName "C D".
                if (isFirstName) {
                    contactsData.nickName = middleNameTEMP;
                    contactsData.nickNameRect = middleNameRectTEMP;
                }

                // Entries with the same non-zero cr_companyID are merged into one CompanyData.
                // Type 2 sets job, 3 department and 4 company, and a later entry of the same type
                // overwrites the earlier one.
                if (result.cr_companyID != 0) {
                    if (mAddCompanyDatas != null && mAddCompanyDatas.size() > 0) {
                        boolean isNew = true;
                        // Example: (id 1, type 4), (id 1, type 2), (id 2, type 4) give two
                        // CompanyData. The first has company and job, the second only company.
                        for (int j = 0; j < mAddCompanyDatas.size(); j++) {
                            if (mAddCompanyDatas.get(j).companyID == result.cr_companyID) {
                                Log.e("", "------已经包含公司: " + result.cr_companyID);
                                if (result.cr_type == 2) {
                                    mAddCompanyDatas.get(j).job = value;
                                    mAddCompanyDatas.get(j).jobRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                                }
                                if (result.cr_type == 3) {
                                    mAddCompanyDatas.get(j).department = value;
                                    mAddCompanyDatas.get(j).departmentRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                                }
                                if (result.cr_type == 4) {
                                    mAddCompanyDatas.get(j).company = value;
                                    mAddCompanyDatas.get(j).companyRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                                }
                                isNew = false;
                            }
                        }

                        // An ID not yet in the list gets a new CompanyData even when its type is
                        // not 2, 3 or 4; it then holds only the ID.
                        if (isNew) {
                            Log.e("", "------新增一个公司: " + result.cr_companyID);
                            CompanyData companyData = new CompanyData();
                            companyData.companyID = result.cr_companyID;
                            if (result.cr_type == 2) {
                                companyData.job = value;
                                companyData.jobRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                            }
                            if (result.cr_type == 3) {
                                companyData.department = value;
                                companyData.departmentRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                            }
                            if (result.cr_type == 4) {
                                companyData.company = value;
                                companyData.companyRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                            }
                            mAddCompanyDatas.add(companyData);
                        }
                    } else {
                        //第零次添加,第零次不可能isNew赋值为true
                        Log.e("", "------添加第一个公司: " + result.cr_companyID);
                        CompanyData companyData = new CompanyData();
                        companyData.companyID = result.cr_companyID;
                        if (result.cr_type == 2) {
                            companyData.job = value;
                            companyData.jobRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                        }
                        if (result.cr_type == 3) {
                            companyData.department = value;
                            companyData.departmentRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                        }
                        if (result.cr_type == 4) {
                            companyData.company = value;
                            companyData.companyRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                        }
                        mAddCompanyDatas.add(companyData);
                    }
                }

                // Addresses are grouped by cr_addressID the same way. Types 10 to 14 fill street,
                // city, province, postcode and country, and only type 15, the full address, also
                // stores a rect.
                if (result.cr_addressID != 0) {
                    if (mAddAddressDatas != null && mAddAddressDatas.size() > 0) {
                        boolean isNew = true;
                        for (int j = 0; j < mAddAddressDatas.size(); j++) {
                            if (mAddAddressDatas.get(j).addressID == result.cr_addressID) {
                                if (result.cr_type == 10) {
                                    mAddAddressDatas.get(j).street1 = value;
                                }
                                if (result.cr_type == 11) {
                                    mAddAddressDatas.get(j).city = value;
                                }
                                if (result.cr_type == 12) {
                                    mAddAddressDatas.get(j).province = value;
                                }
                                if (result.cr_type == 13) {
                                    mAddAddressDatas.get(j).postCode = value;
                                }
                                if (result.cr_type == 14) {
                                    mAddAddressDatas.get(j).country = value;
                                }
                                if (result.cr_type == 15) {
                                    mAddAddressDatas.get(j).addressContent = value;
                                    mAddAddressDatas.get(j).addressRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                                }
                                isNew = false;
                            }
                        }
                        if (isNew) {
                            AddressData addressData = new AddressData();
                            addressData.addressID = result.cr_addressID;
                            if (result.cr_type == 10) {
                                addressData.street1 = value;
                            }
                            if (result.cr_type == 11) {
                                addressData.city = value;
                            }
                            if (result.cr_type == 12) {
                                addressData.province = value;
                            }
                            if (result.cr_type == 13) {
                                addressData.postCode = value;
                            }
                            if (result.cr_type == 14) {
                                addressData.country = value;
                            }
                            if (result.cr_type == 15) {
                                addressData.addressContent = value;
                                addressData.addressRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                            }

                            // New addresses always get category -2. Existing ones keep the
                            // category they were given when created.
                            addressData.category = -2;
                            mAddAddressDatas.add(addressData);
                        }
                    } else {
                        //第零次添加,第零次不可能isNew赋值为true
                        AddressData addressData = new AddressData();
                        addressData.addressID = result.cr_addressID;
                        if (result.cr_type == 10) {
                            addressData.street1 = value;
                        }
                        if (result.cr_type == 11) {
                            addressData.city = value;
                        }
                        if (result.cr_type == 12) {
                            addressData.province = value;
                        }
                        if (result.cr_type == 13) {
                            addressData.postCode = value;
                        }
                        if (result.cr_type == 14) {
                            addressData.country = value;
                        }
                        if (result.cr_type == 15) {
                            addressData.addressContent = value;
                            addressData.addressRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                        }
                        addressData.category = -2;
                        mAddAddressDatas.add(addressData);
                    }
                }

                // Types 5, 6 and 7 (work phone, mobile and work fax in getTitle) each add a
                // separate PhoneData with category -2, -4 or -7. Phones are never merged, so
                // repeats give repeated entries.
                if (result.cr_type == 5) {
                    PhoneData phoneData = new PhoneData();
                    phoneData.category = -2;
                    phoneData.info = value;
                    phoneData.infoRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                    mAddPhoneDatas.add(phoneData);
                }
                if (result.cr_type == 6) {
                    PhoneData phoneData = new PhoneData();
                    phoneData.category = -4;
                    phoneData.info = value;
                    phoneData.infoRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                    mAddPhoneDatas.add(phoneData);
                }
                if (result.cr_type == 7) {
                    PhoneData phoneData = new PhoneData();
                    phoneData.category = -7;
                    phoneData.info = value;
                    phoneData.infoRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                    mAddPhoneDatas.add(phoneData);
                }
                // Type 8 (work email) goes straight into contactsData.emailList with category -2,
                // not into a staging list.
                if (result.cr_type == 8) {
                    EmailData emailData = new EmailData();
                    emailData.category = -2;
                    emailData.info = value;
                    emailData.infoRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                    contactsData.emailList.add(emailData);
                }
                // Type 9 (work web page) goes straight into URLList with category -3.
                if (result.cr_type == 9) {
                    URLData urlData = new URLData();
                    urlData.category = -3;
                    urlData.info = value;
                    urlData.infoRect = "{{" + result.cr_orginX + "," + result.cr_orginY + "},{" + result.cr_width + "," + result.cr_height + "}}";
                    contactsData.URLList.add(urlData);
                }
                // Type 16 replaces systemNote each time, so only the last such entry is kept.
                if (result.cr_type == 16) {
                    contactsData.systemNote = value;
                }

                // Runs once for each result entry and appends to the field buffer, so after N
                // entries searchContent holds N copies of the name fields one after another, each
                // as it was at that pass. StringBuffer.append writes a null String as "null".
                buffer.append(contactsData.prefixName).append(contactsData.firstName)
                        .append(contactsData.middleName).append(contactsData.lastName)
                        .append(contactsData.suffixName).append(contactsData.nickName).append(contactsData.firstName)
                        .append(contactsData.lastName).append(contactsData.firstName);
                buffer.append(contactsData.systemNote);
                contactsData.searchContent = buffer.toString();

            }

            // Copying happens after the loop, so each grouped company or address is added once, in
            // the order its ID first appeared.
            for (int j = 0; j < mAddCompanyDatas.size(); j++) {
                contactsData.companyList.add(mAddCompanyDatas.get(j));
            }

            for (int j = 0; j < mAddAddressDatas.size(); j++) {
                contactsData.addressList.add(mAddAddressDatas.get(j));
            }

            for (int j = 0; j < mAddPhoneDatas.size(); j++) {
                contactsData.phoneList.add(mAddPhoneDatas.get(j));
            }

            //正确角度的算法判断
            int numContrast = foxInterface.getRotateAngle();
            // Java's % keeps the sign, so -30 stays -30 and falls into the 0 bucket. A value of
            // 450 becomes 90.
            int pers = numContrast % 360;

            // The four ranges cover every int, so the starting value 180 is always replaced.
            // Examples: 100 becomes 180, 200 becomes 270, and 30 or 300 become 0.
            int a = 180;
            if (pers > 45 && pers <= 90) {
                a = 90;
            } else if (pers > 90 && pers <= 180) {
                a = 180;
            } else if (pers > 180 && pers <= 270) {
                a = 270;
            } else if (pers <= 45 || pers > 270) {
                a = 0;
            }
            pers = a;
            Log.e("", "保存处理后图片pers:" + pers + "");
            // The rounded angle, always 0, 90, 180 or 270, is what the editor receives as
            // ARotateAngle.
            contactsData.ARotateAngle = pers;

            contactsData.ACardImage = cardName;
            Log.e("", "------保存处理后图片cardName: " + cardName);
            if (bm_show != null && bm_show.isRecycled()) {
                bm_show.recycle();
            }
            // The editor gets the image paths, the filled contact as CONTACT_DATA, and
            // ISFROMDETAIL false.
            Intent intent = new Intent(mContext, ContactsEditActivity.class);
            intent.putExtra("IMAGE", cardName);
            intent.putExtra("IMAGE_THUMBNAIL", cardThumbnail);
            intent.putExtra("CONTACT_DATA", contactsData);
            // RE_TAKE is passed on only when it equals "0"; on this path no RE_TAKE extra is added
            // otherwise.
            if (RE_TAKE != null && RE_TAKE.equals("0")) {
                intent.putExtra("RE_TAKE", "0");
            }
            intent.putExtra("ISFROMDETAIL", false);
            mContext.startActivity(intent);
            // finish() runs right after startActivity, so this screen leaves the back stack and
            // the push_up pair animates the change.
            mContext.finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            // A null result list sends message 3 to mHandler, not to mRecHandler. mHandler has no
            // case for 3, so only the amIndex drawable refresh runs and the screen stays open.
            mHandler.sendEmptyMessage(3);
        }

    }

    /**###########################################################
     *保存拍照图片后通知预览
     *###########################################################
     */
    private Runnable saveFileRunnable = new Runnable() {
        // Writes jpegData to save_point.jpg in the user folder and then always signals
        // messageHandler, even when the write failed. That order makes getPoint run after the
        // write attempt.
        public void run() {
            try {
                saveBitmap(jpegData, "save_point.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * Background task that writes jpegData to save_point.jpg. It returns an empty string and does
     * not signal messageHandler.
     */
    class SaveTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            try {
                saveBitmap(jpegData, "save_point.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**###########################################################
     * 云识别名片识别返回
     *###########################################################
     */
    private void yunResultsBack(Message msg) {
        // Converts a BizcardInfo from cloud recognition into contactsData. Every rect here is
        // left, top, right, bottom and is stored as origin plus size: rect {12,30,212,80} becomes
        // "{{12,30},{200,50}}". A null result sends message 3 to mHandler.
        BizcardInfo results = (BizcardInfo) msg.obj;
        if (results != null) {
            StringBuffer sb = new StringBuffer("");
            sb.append("姓名：");
            // Every name piece is added to contactsData.name with a space between pieces. Pieces
            // "Li" and "Ming" give "Li Ming", and if name already held text, the pieces are added
            // after it.
            List<ResultRectInfo> name_ = results.getName();
            for (int i = 0; i < name_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getName().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                if (contactsData.name != null) {
                    String name = contactsData.name;
                    contactsData.name = name + " " + result_;
                } else {
                    contactsData.name = result_;
                }


                // The first piece's rect fills both nameRect and middleNameRect, and the second
                // piece's text and rect become the nickname. A third or later piece only adds to
                // name.
                if (i == 0) {
                    contactsData.nameRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                    contactsData.middleNameRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                }
                if (i == 1) {
                    contactsData.nickName = result_;
                    contactsData.nickNameRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                }
            }
            sb.append("\n姓：");
            // Only the first surname is kept, and only if lastName was still null, so a value set
            // earlier is never replaced.
            List<ResultRectInfo> lName_ = results.getLName();
            for (int i = 0; i < lName_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getLName().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(results.getLName().get(i).getResult() + ";");
                //姓名也许不只是一块，但只存一个姓，剩下的是名
                if (contactsData.lastName == null) {
                    contactsData.lastName = result_;
                }
            }

            sb.append("\n名：");
            List<ResultRectInfo> fName_ = results.getFName();
            for (int i = 0; i < fName_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getFName().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(results.getFName().get(i).getResult() + ";");
                //只存第一个名
                if (contactsData.firstName == null) {
                    contactsData.firstName = result_;
                }
            }

            // One CompanyData is made per index up to the longest of the company, department and
            // designation lists. Sizes 2, 1 and 0 give two entries: the first has company and
            // department, the second only company.
            int size = getMax(new int[]{results.getCompany().size(), results.getDepartment().size(), results.getDesignation().size()});
            for (int i = 0; i < size; i++) {
                CompanyData companyData = new CompanyData();
                // The size and null checks let the shorter lists simply leave that field empty for
                // later indexes.
                if (results.getCompany().size() > i && results.getCompany().get(i) != null) {
                    sb.append("\n公司：");
                    ResultRectInfo resultRectInfo = results.getCompany().get(i);
                    String result_ = resultRectInfo.getResult();
                    int[] rect_ = resultRectInfo.getRect();
                    sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                    companyData.company = result_;
                    companyData.companyRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                }

                if (results.getDepartment().size() > i && results.getDepartment().get(i) != null) {
                    sb.append("\n部门：");
                    ResultRectInfo resultRectInfo = results.getDepartment().get(i);
                    String result_ = resultRectInfo.getResult();
                    int[] rect_ = resultRectInfo.getRect();
                    sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                    companyData.department = result_;
                    companyData.departmentRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                }

                if (results.getDesignation().size() > i && results.getDesignation().get(i) != null) {
                    sb.append("\n职位：");
                    ResultRectInfo resultRectInfo = results.getDesignation().get(i);
                    String result_ = resultRectInfo.getResult();
                    int[] rect_ = resultRectInfo.getRect();
                    sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                    companyData.job = result_;
                    companyData.jobRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                }
                mAddCompanyDatas.add(companyData);

            }

            sb.append("\n职称：");
            // Titles, like postcodes below, are only written to the log text and not stored in
            // contactsData.
            List<ResultRectInfo> title_ = results.getTitle();
            for (int i = 0; i < title_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getTitle().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
            }

            sb.append("\n邮箱：");
            // Emails and web addresses go straight into contactsData with categories -2 and -3,
            // the same as in the new-recognition path.
            List<ResultRectInfo> email_ = results.getEmail();
            for (int i = 0; i < email_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getEmail().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                EmailData emailData = new EmailData();
                emailData.category = -2;
                emailData.info = result_;
                emailData.infoRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                contactsData.emailList.add(emailData);
            }

            sb.append("\n网址：");
            List<ResultRectInfo> web_ = results.getWeb();
            for (int i = 0; i < web_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getWeb().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                URLData urlData = new URLData();
                urlData.category = -3;
                urlData.info = result_;
                urlData.infoRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                contactsData.URLList.add(urlData);
            }

            sb.append("\n电话：");
            // Phone categories by list: tel -2, telh -1, mobile -4 and fax -7. Each entry becomes
            // its own PhoneData in mAddPhoneDatas.
            List<ResultRectInfo> tel_ = results.getTel();
            for (int i = 0; i < tel_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getTel().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                PhoneData phoneData = new PhoneData();
                phoneData.category = -2;
                phoneData.info = result_;
                phoneData.infoRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                mAddPhoneDatas.add(phoneData);
            }

            sb.append("\n家庭电话：");
            List<ResultRectInfo> tel2_ = results.getTelh();
            for (int i = 0; i < tel2_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getTelh().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                PhoneData phoneData = new PhoneData();
                phoneData.category = -1;
                phoneData.info = result_;
                phoneData.infoRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                mAddPhoneDatas.add(phoneData);
            }

            sb.append("\n手机：");
            List<ResultRectInfo> mobile_ = results.getMobile();
            for (int i = 0; i < mobile_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getMobile().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                PhoneData phoneData = new PhoneData();
                phoneData.category = -4;
                phoneData.info = result_;
                phoneData.infoRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                mAddPhoneDatas.add(phoneData);
            }

            sb.append("\n邮编：");
            List<ResultRectInfo> postCode_ = results.getPostcode();
            for (int i = 0; i < postCode_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getPostcode().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
            }

            sb.append("\n传真：");
            List<ResultRectInfo> fax_ = results.getFax();
            for (int i = 0; i < fax_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getFax().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                PhoneData phoneData = new PhoneData();
                phoneData.category = -7;
                phoneData.info = result_;
                phoneData.infoRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                mAddPhoneDatas.add(phoneData);
            }

            AddressData addressData;
            // The number of addresses is the longest of the six part lists. The full-address list
            // is not counted, so full addresses at indexes at or beyond size3 are never read.
            int size3 = getMax(new int[]{results.getCountry().size(), results.getProvince().size(), results.getCity().size(), results.getStreet().size(), results.getBuilding().size(), results.getAddno().size()});
            for (int i = 0; i < size3; i++) {
                addressData = new AddressData();

                // A part is kept only when its first character, after Util.getInString returns 0,
                // parses to i + 1; that digit is then removed. At i 1, "2Park Road" becomes "Park
                // Road", while "1Park Road" leaves the field empty. An empty string would make
                // substring(0, 1) throw.
                if (results.getCountry().size() > i && results.getCountry().get(i) != null) {
                    sb.append("\n国家：");
                    String content = results.getCountry().get(i).getResult();
                    sb.append(results.getCountry().get(i).getResult() + ";");

                    String temp = content.substring(0, 1);
                    if (temp != null && Util.getInString(temp) == 0) {
                        int result = Integer.parseInt(temp);
                        if (result == i + 1) {
                            content = content.substring(1, content.length());
                            addressData.country = content;
                        }
                    }

                }
                if (results.getProvince().size() > i && results.getProvince().get(i) != null) {
                    sb.append("\n省：");
                    String content = results.getProvince().get(i).getResult();
                    sb.append(results.getProvince().get(i).getResult() + ";");
                    String temp = content.substring(0, 1);
                    if (temp != null && Util.getInString(temp) == 0) {
                        int result = Integer.parseInt(temp);
                        if (result == i + 1) {
                            content = content.substring(1, content.length());
                            addressData.province = content;
                        }
                    }
                }
                if (results.getCity().size() > i && results.getCity().get(i) != null) {
                    sb.append("\n市：");
                    String content = results.getCity().get(i).getResult();
                    sb.append(results.getCity().get(i).getResult() + ";");
                    String temp = content.substring(0, 1);
                    if (temp != null && Util.getInString(temp) == 0) {
                        int result = Integer.parseInt(temp);
                        if (result == i + 1) {
                            content = content.substring(1, content.length());
                            addressData.city = content;
                        }
                    }
                }
                if (results.getStreet().size() > i && results.getStreet().get(i) != null) {
                    sb.append("\n街道：");
                    String content = results.getStreet().get(i).getResult();
                    sb.append(results.getStreet().get(i).getResult() + ";");
                    String temp = content.substring(0, 1);
                    if (temp != null && Util.getInString(temp) == 0) {
                        int result = Integer.parseInt(temp);
                        if (result == i + 1) {
                            content = content.substring(1, content.length());
                            addressData.street1 = content;
                        }
                    }
                }
                // Building parts go into street2 under the same index-prefix rule.
                if (results.getBuilding().size() > i && results.getBuilding().get(i) != null) {
                    sb.append("\n栋：");
                    String content = results.getBuilding().get(i).getResult();
                    sb.append(results.getBuilding().get(i).getResult() + ";");
                    String temp = content.substring(0, 1);
                    if (temp != null && Util.getInString(temp) == 0) {
                        int result = Integer.parseInt(temp);
                        if (result == i + 1) {
                            content = content.substring(1, content.length());
                            addressData.street2 = content;
                        }
                    }
                }
                // Address numbers only add a label to the log; their text is not read.
                if (results.getAddno().size() > i && results.getAddno().get(i) != null) {
                    sb.append("\n号：");
                }

                //所有地址信息
                sb.append("\n完整地址：");
                // The full address, if present at this index, sets category -2 along with the text
                // and rect. Otherwise category keeps the AddressData default.
                if (results.getAddress().size() > i && results.getAddress().get(i) != null) {
                    ResultRectInfo resultRectInfo = results.getAddress().get(i);
                    String result_ = resultRectInfo.getResult();
                    int[] rect_ = resultRectInfo.getRect();
                    sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                    addressData.category = -2;
                    addressData.addressContent = result_;
                    addressData.addressRect = "{{" + rect_[0] + "," + rect_[1] + "},{" + (rect_[2] - rect_[0]) + "," + (rect_[3] - rect_[1]) + "}}";
                }

                // An AddressData is added for every index, even one where every part failed the
                // prefix check.
                mAddAddressDatas.add(addressData);
            }

            sb.append("\n备注：");
            ArrayList<ResultRectInfo> memo_ = results.getMemo();
            for (int i = 0; i < memo_.size(); i++) {
                ResultRectInfo resultRectInfo = results.getMemo().get(i);
                String result_ = resultRectInfo.getResult();
                int[] rect_ = resultRectInfo.getRect();
                sb.append(result_ + "<" + rect_[0] + " " + rect_[1] + " " + rect_[2] + " " + rect_[3] + ">;");
                // Each memo replaces systemNote, so the last memo wins.
                contactsData.systemNote = result_;
            }

            sb.append("\n图片：").append(results.getPath()).append("\n角度：");

            // Same rounding as newResultsBack but on the raw angle without % 360. The ranges cover
            // every int, so the starting value 270 is always replaced; for example 100 gives 180
            // and 400 gives 0.
            int a = 270;
            if (results.getAngle() > 45 && results.getAngle() <= 90) {
                a = 90;
            } else if (results.getAngle() > 90 && results.getAngle() <= 180) {
                a = 180;
            } else if (results.getAngle() > 180 && results.getAngle() <= 270) {
                a = 270;
            } else if (results.getAngle() <= 45 || results.getAngle() > 270) {
                a = 0;
            }
            contactsData.ARotateAngle = a;


            sb.append(results.getAngle());

            Log.e("", "temp:" + sb.toString());

            // Appended once per call here, not once per entry, so a single call adds exactly one
            // copy of the name fields to buffer.
            buffer.append(contactsData.prefixName).append(contactsData.firstName)
                    .append(contactsData.middleName).append(contactsData.lastName)
                    .append(contactsData.suffixName).append(contactsData.nickName)
                    .append(contactsData.firstName).append(contactsData.lastName)
                    .append(contactsData.firstName);
            buffer.append(contactsData.systemNote);
            contactsData.searchContent = buffer.toString();

            // The staging lists are copied after every section is parsed, so companies, addresses
            // and phones keep the order the cloud result gave them.
            for (int j = 0; j < mAddCompanyDatas.size(); j++) {
                contactsData.companyList.add(mAddCompanyDatas.get(j));
            }
            for (int j = 0; j < mAddAddressDatas.size(); j++) {
                contactsData.addressList.add(mAddAddressDatas.get(j));
            }
            for (int j = 0; j < mAddPhoneDatas.size(); j++) {
                contactsData.phoneList.add(mAddPhoneDatas.get(j));
            }

            contactsData.ACardImage = cardName;
            Log.e("", "------保存处理后图片cardName: " + cardName);
            if (bm_show != null && bm_show.isRecycled()) {
                bm_show.recycle();
            }
            // No RE_TAKE extra is added on this path; the other extras match newResultsBack.
            Intent intent = new Intent(mContext, ContactsEditActivity.class);
            intent.putExtra("IMAGE", cardName);
            intent.putExtra("IMAGE_THUMBNAIL", cardThumbnail);
            intent.putExtra("CONTACT_DATA", contactsData);
            intent.putExtra("ISFROMDETAIL", false);
            mContext.startActivity(intent);
            mContext.finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Only defers to the parent class. Whether recreation is avoided on rotation depends on the
     * manifest's configChanges.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**###############################################################################
     *图片叠加合并背景
     *###############################################################################
     */
    private Bitmap overlay(Bitmap bmp1) {
        // Returns a new bitmap that mixes each pixel of bmp1 half and half with pro_img_bg
        // stretched to the same size. For red 200 over red 100 the result is 150. bmp1 itself is
        // read, not changed.
        long start = System.currentTimeMillis();
        int bmp1Width = bmp1.getWidth();
        int bmp1Height = bmp1.getHeight();

        // RGB_565 keeps no alpha channel, so the blended alpha in na is not stored in the result.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1Width, bmp1Height, Bitmap.Config.RGB_565);

        Bitmap bmp2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pro_img_bg);
        int bmp2Width1 = bmp2.getWidth();
        int bmp2Height1 = bmp2.getHeight();
        Matrix matrix2 = new Matrix();
        // The scale factors stretch the background to bmp1's exact size, for example 2.0 by 0.5
        // for a 400 by 100 card over a 200 by 200 background. That lets both pixel arrays share
        // one index.
        matrix2.postScale(1.0f * bmp1Width / bmp2Width1, 1.0f * bmp1Height / bmp2Height1);
        Bitmap bmp2_ = Bitmap.createBitmap(bmp2, 0, 0, bmp2Width1, bmp2Height1, matrix2, true);

        // Both arrays hold width times height ints, so a 1000 by 600 bitmap needs two arrays of
        // 600000 entries.
        int length = bmp1Width * bmp1Height;
        int[] bmp1Pixels = new int[length];
        int[] bmp2Pixels = new int[length];
        bmp1.getPixels(bmp1Pixels, 0, bmp1Width, 0, 0, bmp1Width, bmp1Height);
        bmp2_.getPixels(bmp2Pixels, 0, bmp1Width, 0, 0, bmp1Width, bmp1Height);

        for (int i = 0; i < bmp1Height; i++) {
            for (int j = 0; j < bmp1Width; j++) {
                int index = i * bmp1Width + j;
                int color1 = bmp1Pixels[index];
                int color2 = bmp2Pixels[index];
                int r1 = Color.red(color1);
                int g1 = Color.green(color1);
                int b1 = Color.blue(color1);
                int a1 = Color.alpha(color1);
                int r2 = Color.red(color2);
                int g2 = Color.green(color2);
                int b2 = Color.blue(color2);
                int a2 = Color.alpha(color2);


                // Equal weights make each channel the plain average. Averaging two values from 0
                // to 255 always gives a value in that range, so the clamping below never changes
                // the numbers.
                float alpha = 0.5f;
                int nr = (int) (r1 * (1 - alpha) + r2 * alpha);
                int ng = (int) (g1 * (1 - alpha) + g2 * alpha);
                int nb = (int) (b1 * (1 - alpha) + b2 * alpha);
                int na = (int) (a1 * (1 - alpha) + a2 * alpha);

                nr = Math.min(255, Math.max(0, nr));
                ng = Math.min(255, Math.max(0, ng));
                nb = Math.min(255, Math.max(0, nb));
                na = Math.min(255, Math.max(0, na));

                bmp1Pixels[index] = Color.argb(na, nr, ng, nb);
            }
        }
        // The blended values are written back into bmp1Pixels and copied into bmOverlay in one
        // call, row stride bmp1Width.
        bmOverlay.setPixels(bmp1Pixels, 0, bmp1Width, 0, 0, bmp1Width, bmp1Height);

        long useTime = System.currentTimeMillis() - start;
        Log.d("may", "overlayAmeliorate used time=" + useTime);

        return bmOverlay;
    }

    /**###############################################################################
     *找最大值
     *###############################################################################
     */
    private int getMax(int[] arr) {
        // The array must have at least one element because arr[0] is read first. {2, 1, 0} gives
        // 2, and an all-zero array gives 0, so the loops that use it run no times.
        int max = arr[0];
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] > max) {
                max = arr[i];
            }
        }
        return max;
    }

    /**###############################################################################
     *保存图片到当前用户目录
     *###############################################################################
     */
    public void saveBitmap(byte[] data, String filename) throws IOException {
        // Writes the bytes to filename in the session folder under Constant.ROOT and creates the
        // folder if needed. Write errors are printed here and not passed to the caller.
        Log.e("", "保存图片");
        // The folder name is looked up again on each call, so files go to the current user's
        // folder.
        File dirPath = new File(Constant.ROOT + SessionManager.getInstance(AnimProActivity.this).getFile() + "/");
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        File file = new File(dirPath.getAbsoluteFile(), filename);
        try {
            FileOutputStream filecon = null;
            // FileOutputStream replaces any existing file, so each save overwrites the previous
            // save_point.jpg.
            filecon = new FileOutputStream(file);
            filecon.write(data);
            filecon.close();
            filecon.close();
            Log.i("", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a cResult type code to a label used only in the log text. Codes 0 to 16 have labels and
     * any other code returns null, which is logged as "null".
     */
    private String getTitle(int cr_type) {
        String title = null;
        switch (cr_type) {
            case 0:
                title = "firstname";
                break;
            case 1:
                title = "lastname";
                break;
            case 2:
                title = "职务";
                break;
            case 3:
                title = "部门";
                break;
            case 4:
                title = "公司";
                break;
            case 5:
                title = "工作电话";
                break;
            case 6:
                title = "移动电话";
                break;
            case 7:
                title = "工作传真";
                break;
            case 8:
                title = "工作邮件";
                break;
            case 9:
                title = "工作网页";
                break;
            case 10:
                title = "街道";
                break;
            case 11:
                title = "城市";
                break;
            case 12:
                title = "省份";
                break;
            case 13:
                title = "邮编";
                break;
            case 14:
                title = "国家";
                break;
            case 15:
                title = "完整地址";
                break;
            case 16:
                title = "其它";
                break;
            default:
                break;
        }
        return title;
    }


    /**###########################################################
     * 友盟统计
     *###########################################################
     */
    @Override
    public void onResume() {
        // Tells the analytics agent that this screen became visible.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Pairs with onResume so the analytics agent can measure time on this screen.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Clears queued messages for five handlers and releases views and image data; messageHandler's
     * queue is not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops every pending message and Runnable, so progress,
        // result or close messages already queued do not run afterwards.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        handlerLeft.removeCallbacksAndMessages(null);
        handlerRight.removeCallbacksAndMessages(null);
        mRecHandler.removeCallbacksAndMessages(null);

        // Recycles the bitmaps found in anim_lay's views before the references below are set to
        // null.
        RecycleBitmapInLayout recycleBitmapInLayout = new RecycleBitmapInLayout(true);
        recycleBitmapInLayout.recycleLay(anim_lay);
        // Once fBar is null, handlerLeft and handlerRight skip their bodies, so messages from
        // still-running animation threads neither draw nor start new threads.
        fBar = null;
        photocut_frame.removeAllViews();
        anim_lay = null;
        iv_photo = null;
        mLineView = null;
        mRingView = null;
        image_view = null;
        mAddCompanyDatas = null;
        mAddAddressDatas = null;
        mAddPhoneDatas = null;
        jpegData = null;
        bm_show = null;
        viewBitmap = null;
    }


}

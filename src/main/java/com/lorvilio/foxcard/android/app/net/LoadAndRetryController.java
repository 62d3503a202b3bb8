/*
 * Keeps the current load-view type so builder callbacks fire only when the state really changes.
 * Network tasks are started only when the device reports a connected active network. With no such
 * network, the system settings screen is opened instead. The connectivity check and the settings
 * launch are static, so they can be used without a controller.
 */
package com.lorvilio.foxcard.android.app.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class LoadAndRetryController implements ILoadAndRetryController {

    public static int mLastWisdomArrIndex = -1;
    private INetViewBuilder mBuilder;
    /**
     * Starts as GONE, so a hide call before any show does nothing.
     */
    private int mCurrentLoadViewType = LOAD_VIEW_TYPE_GONE;
    private INetAsyncTask mLastTask;
    private Context mContext;

    public LoadAndRetryController(Context context, INetViewBuilder builder) {
        mBuilder = builder;
        mContext = context;
    }

    @Override
    public void showLoadingView() {
        // Repeated show calls while loading already is the state do not notify the builder again.
        if (mCurrentLoadViewType == LOAD_VIEW_TYPE_LOADING)
            return;
        mCurrentLoadViewType = LOAD_VIEW_TYPE_LOADING;
        mBuilder.onShowLoadingView();
    }
    @Override
    public void hideLoadAndRetryView() {
        if (mCurrentLoadViewType == LOAD_VIEW_TYPE_GONE)
            return;
        // The type being hidden is handed on so the builder knows which view to take down.
        int lastViewType = mCurrentLoadViewType;
        mCurrentLoadViewType = LOAD_VIEW_TYPE_GONE;
        mBuilder.onHideLoadAndRetryView(lastViewType);
    }

    @Override
    public void dispatchNetworkChange(boolean isNetworkConnected) {
    }

    // return true 表示有网络且任务已启动
    @Override
    public boolean tryStartNetTack(INetAsyncTask task) {
        if (task == null)
            return false;
        // The task is remembered even when it is not started, whether there is no network or it is
        // already running.
        mLastTask = task;
        if (isConnected(mContext)) {
            // A task that is already running gives false here rather than being started twice.
            if (mLastTask.isStop()) { //停止状态才开启
                mLastTask.start();
                return true;
            }
        } else {
            gotoSettingActivity(mContext);
        }
        return false;
    }

    /**
     * 跳转到设置网络
     */
    public static void gotoSettingActivity(Context context) {
        // If no activity handles the intent, the exception is caught and the call does nothing.
        try {
            // On API level 14 and above the general settings screen opens; below it, the wireless
            // settings screen opens.
            String cmp = Build.VERSION.SDK_INT >= 14 ? "android.settings.SETTINGS"
                    : "android.settings.WIRELESS_SETTINGS";
            context.startActivity(new Intent(cmp));
        } catch (Exception ex) {
        }
    }

    public static boolean isConnected(Context paramContext) {
        NetworkInfo localNetworkInfo = getActiveNetworkInfo(paramContext);
        // A null NetworkInfo means there is no active network. Only the exact CONNECTED state
        // counts, so a network that is still connecting gives false.
        return (localNetworkInfo != null) && (localNetworkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0);
    }

    private static NetworkInfo getActiveNetworkInfo(Context paramContext) {
        // "connectivity" is the service name that Context.CONNECTIVITY_SERVICE holds, so this
        // returns the ConnectivityManager.
        return ((ConnectivityManager) paramContext.getSystemService("connectivity")).getActiveNetworkInfo();
    }
}

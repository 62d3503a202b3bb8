/*
 * Gives presenters shared helpers for posting work to the application's main handler. It defines
 * the callback contract that presenters use to report a request's start, its result and its
 * failure. It also encrypts a string under the class-wide key.
 */
package com.lorvilio.foxcard.android.presenter;

import android.os.Handler;
import android.util.Log;

import com.lorvilio.foxcard.android.app.BaseApplication;
import com.lorvilio.foxcard.android.service.util.DES;

public class BasePresenter {


    /**
     * 要在ui线程执行
     */
    public static void runInUI(Runnable run) {
        BaseApplication.getHandler().post(run);
    }

    public static Handler getHandler() {
        return BaseApplication.getHandler();
    }

    // ------------------------------- 回调接口 ----------------------


    public static interface ILoadDataUIRunnadle {
        public boolean onPreRun();

        // 与子线程交互，成功后更新ui的操作
        public void onPostRun(Object... obj);

        // 当失败后操作
        public void onFailUI(Object... obj);
    }

    /**
     * No-op adapter, so callers override only the callbacks they need; onPreRun reports false, and
     * the presenter methods in ContactsPresenter ignore its return value.
     */
    public static class LoadDataUIRunnadle implements ILoadDataUIRunnadle {

        @Override
        public boolean onPreRun() {
            return false;
        }

        @Override
        public void onPostRun(Object... obj) {
        }

        @Override
        public void onFailUI(Object... obj) {
        }

    }

    public static interface ILoadPostRunnable {
        public void run(boolean isPost);
    }


    public static String key = "YOUR_KEY";

    /**
     * DES加密。
     */
    public static String addKeywords(String key) {
        // Starts empty, so if encoding throws, the stack trace is printed and the empty string is
        // returned instead of the exception propagating.
        String s = "";
        try {
            Log.d("---------------------------", "加密前:" + key);
            s = DES.encode(BasePresenter.key, key);
            Log.d("---------------------------", "加密后:" + s);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

}

/*
 * Groups Android runtime permissions into fixed arrays and wraps EasyPermissions around them. Each
 * get method takes any Context and returns true only when every permission in its array is
 * granted. Each set method asks for that array from an Activity, passing along the caller's
 * rationale text and request code. The grant result then comes back to that Activity's permission
 * callback under the same code.
 */
package com.lorvilio.foxcard.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

public class PerMissionsUtils {

    /**
     * Storage group: getEXTERNAL returns true only when both read and write are granted.
     */
    public final static String[] PermissionExlist =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public final static String[] PermissionCameralist =
            {Manifest.permission.CAMERA};
    public final static String[] Permissionstate =
            {Manifest.permission.READ_PHONE_STATE};//手机信息
    public final static String[] PermissionCallPhone =
            {Manifest.permission.CALL_PHONE};//打电话

    /**
     * 手机状态
     **/
    public static boolean getSTATE(Context mconText) {
        // hasPermissions requires every entry in the array, so the if/return pair returns exactly
        // its result.
        if (!EasyPermissions.hasPermissions(mconText, Permissionstate)) {
            return false;
        }
        return true;
    }
    public static boolean getphone(Context mconText) {
        if (!EasyPermissions.hasPermissions(mconText, PermissionCallPhone)) {
            return false;
        }
        return true;
    }

    /**
     * Takes an Activity rather than a Context because the request and its result belong to a
     * screen, and the request code lets the caller match the result.
     */
    public static void setphone(Activity mconText, String TiPmsg, int requestCode) {
        EasyPermissions.requestPermissions(mconText, TiPmsg, requestCode, PermissionCallPhone);
    }

    /**
     * 手机状态
     **/
    public static void setSTATE(Activity mconText, String TiPmsg, int requestCode) {
        EasyPermissions.requestPermissions(mconText, TiPmsg, requestCode, Permissionstate);
    }

    /***
     * *读取和写入
     ***/
    public static boolean getEXTERNAL(Context mconText) {
        if (!EasyPermissions.hasPermissions(mconText, PermissionExlist)) {
            return false;
        }
        return true;
    }

    public static void setEXTERNAL(Activity mconText, String TiPmsg, int requestCode) {
        EasyPermissions.requestPermissions(mconText, TiPmsg, requestCode, PermissionExlist);
    }

    /***
     * *是否已有相机权限
     ***/
    public static boolean getCamera(Context mconText) {
        if (!EasyPermissions.hasPermissions(mconText, PermissionCameralist)) {
            return false;
        }
        return true;
    }

    public static void setCamera(Activity mconText, String TiPmsg, int requestCode) {
        EasyPermissions.requestPermissions(mconText, TiPmsg, requestCode, PermissionCameralist);
    }

    /**
     * 申请传入的权限
     ***/
    public static void ApplyPermiss(Activity mconText, String TiPmsg, int requestCode, String[] list) {
        EasyPermissions.requestPermissions(mconText, TiPmsg, requestCode, list);
    }
    /**
     * 判断是否缺少文件或相机权限
     * ***/
    public static boolean CheckPerMiss(Context context) {
        // Returns true when something is missing. For example, storage granted but camera denied
        // gives getEX true and getCa false, so the result is true; only both granted gives false.
        boolean getEX = getEXTERNAL(context);
        boolean getCa = getCamera(context);
        if (!getEX || !getCa) {
            return true;
        }
        return false;
    }
}

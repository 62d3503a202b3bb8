/*
 * Stand-in for the update SDK's UmengUpdateAgent (com.umeng.update): not served by any registry, and
 * the update check is an outside service. Only the members the app calls: the check always answers
 * "no update" (status 1, no response).
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /**
     * Status code for "this is the newest version"; the app's listeners treat 0 as "an update
     * exists" and 1 as "no update".
     */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sListener;

    /**
     * Whether the agent shows its own dialog for an update. The check never finds one, so there is
     * never a dialog to show either way.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /**
     * The listener told the outcome of the next update(Context).
     */
    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /**
     * Checks for a newer version. There is no update service, so the answer is always "no update":
     * the listener gets status 1 and a null response, on the main thread after this call returns.
     */
    public static void update(Context context) {
        final UmengUpdateListener listener = sListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }

    /**
     * Shows an update's change log in a dialog.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(response.updateLog)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

/*
 * Stand-in for the EasyPermissions library (pub.devrel.easypermissions): the only version served by a
 * registry needs AndroidX appcompat, while this app is built on the support library 28. Only the
 * members the app calls, written on the Android runtime permission calls.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions and hands the answer back as two lists, the granted and
 * the denied permissions of one request.
 */
public class EasyPermissions {

    /**
     * Receives the split result of a permission request; see onRequestPermissionsResult.
     */
    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * True when every one of perms is held. Before Android 6.0 permissions are granted at install,
     * and the check below answers from the package's granted set.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (perms == null) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for perms. When all of them are already held the answer is given at once
     * (everything granted). When the system advises explaining one of them first, rationale is
     * shown in a dialog: OK goes on to the system request, Cancel answers with every permission
     * denied. The answer reaches the activity's onRequestPermissionsResult, which passes it to
     * onRequestPermissionsResult below.
     */
    public static void requestPermissions(final Activity activity, String rationale,
                                          final int requestCode, final String... perms) {
        if (hasPermissions(activity, perms)) {
            int[] grantResults = new int[perms.length];
            for (int i = 0; i < grantResults.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            onRequestPermissionsResult(requestCode, perms, grantResults, activity);
            return;
        }

        if (shouldShowRationale(activity, perms) && rationale != null && rationale.length() > 0) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askSystem(activity, requestCode, perms);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int[] grantResults = new int[perms.length];
                            for (int i = 0; i < grantResults.length; i++) {
                                grantResults[i] = PackageManager.PERMISSION_DENIED;
                            }
                            onRequestPermissionsResult(requestCode, perms, grantResults, activity);
                        }
                    })
                    .show();
        } else {
            askSystem(activity, requestCode, perms);
        }
    }

    /**
     * Splits a request's answer into granted and denied permissions and calls each receiver that
     * implements PermissionCallbacks: onPermissionsGranted when some were granted,
     * onPermissionsDenied when some were denied (both when the answer is mixed).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (permissions != null && grantResults != null) {
            int count = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < count; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
        }
        if (receivers == null) {
            return;
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * True when one of perms is denied and the system no longer advises explaining it, which after
     * a request means the user chose "don't ask again": only the app's settings page can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        if (perms == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shouldShowRationale(Activity activity, String[] perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * From Android 6.0 the system dialog is asked for. Earlier systems have no runtime request, so
     * the answer is what the package already holds and is handed on at once.
     */
    private static void askSystem(Activity activity, int requestCode, String[] perms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(perms, requestCode);
        } else {
            int[] grantResults = new int[perms.length];
            for (int i = 0; i < perms.length; i++) {
                grantResults[i] = ContextCompat.checkSelfPermission(activity, perms[i]);
            }
            onRequestPermissionsResult(requestCode, perms, grantResults, activity);
        }
    }
}

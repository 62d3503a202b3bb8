/*
 * Stand-in for the EasyPermissions library's AppSettingsDialog (pub.devrel.easypermissions): the
 * only version served by a registry needs AndroidX appcompat, while this app is built on the support
 * library 28. Only the members the app calls: the Builder chain and show().
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * A dialog telling the user that a permission was denied for good, whose positive button opens the
 * app's page in the system settings, where the permission can still be granted.
 */
public class AppSettingsDialog {

    private final Activity mActivity;
    private final String mTitle;
    private final String mRationale;
    private final String mPositiveButtonText;
    private final String mNegativeButtonText;

    private AppSettingsDialog(Activity activity, String title, String rationale,
                              String positiveButtonText, String negativeButtonText) {
        mActivity = activity;
        mTitle = title;
        mRationale = rationale;
        mPositiveButtonText = positiveButtonText;
        mNegativeButtonText = negativeButtonText;
    }

    /**
     * Shows the dialog. The positive button starts the system's application details screen for this
     * package; the negative button only closes the dialog.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (mTitle != null) {
            builder.setTitle(mTitle);
        }
        if (mRationale != null) {
            builder.setMessage(mRationale);
        }
        DialogInterface.OnClickListener openSettings = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mActivity.getPackageName(), null));
                mActivity.startActivity(intent);
            }
        };
        if (mPositiveButtonText != null) {
            builder.setPositiveButton(mPositiveButtonText, openSettings);
        } else {
            builder.setPositiveButton(android.R.string.ok, openSettings);
        }
        if (mNegativeButtonText != null) {
            builder.setNegativeButton(mNegativeButtonText, null);
        } else {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    public static class Builder {

        private final Activity mActivity;
        private String mTitle;
        private String mRationale;
        private String mPositiveButtonText;
        private String mNegativeButtonText;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositiveButtonText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            mNegativeButtonText = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mActivity, mTitle, mRationale, mPositiveButtonText,
                    mNegativeButtonText);
        }
    }
}

// Stand-in for easypermissions' pub.devrel.easypermissions.AppSettingsDialog: a dialog that opens the app's
// system settings page, where denied permissions can be granted.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    private final Object mHost;
    private final String mRationale;
    private final String mPositiveButton;
    private final String mNegativeButton;

    private AppSettingsDialog(Builder builder) {
        mHost = builder.host;
        mRationale = builder.rationale;
        mPositiveButton = builder.positiveButton;
        mNegativeButton = builder.negativeButton;
    }

    /**
     * Texts that were not set stay null in this stub, and settings open through startActivity, so
     * no result comes back; the library fills in default texts, shows a title and reports the
     * return from settings to onActivityResult.
     */
    public void show() {
        final Activity activity = EasyPermissions.activity(mHost);
        new AlertDialog.Builder(activity)
                .setMessage(mRationale)
                .setCancelable(false)
                .setPositiveButton(mPositiveButton, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(mNegativeButton, null)
                .show();
    }

    public static class Builder {
        private final Object host;
        private String rationale;
        private String positiveButton;
        private String negativeButton;

        public Builder(Activity activity) {
            host = activity;
        }

        public Builder(Fragment fragment) {
            host = fragment;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public Builder setNegativeButton(String negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}

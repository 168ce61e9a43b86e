// Stand-in for easypermissions' pub.devrel.easypermissions.EasyPermissions: permission checks and requests
// through the support library, with the result handed to the PermissionCallbacks of the given receivers.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms)
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }

    // Asks the system straight away, or first shows the rationale when the user has turned the request down before.
    public static void requestPermissions(final PermissionRequest request) {
        // This stub asks even when every permission is already held, unlike the library, which
        // then skips the request and reports them all to onPermissionsGranted.
        boolean showRationale = false;
        for (String perm : request.perms) showRationale |= shouldShowRationale(request.host, perm);
        if (!showRationale) {
            ask(request);
            return;
        }
        new AlertDialog.Builder(activity(request.host))
                .setMessage(request.rationale)
                .setCancelable(false)
                .setPositiveButton(request.positiveButtonText, (dialog, which) -> ask(request))
                .setNegativeButton(request.negativeButtonText, (dialog, which) -> {
                    if (request.host instanceof PermissionCallbacks) {
                        List<String> perms = new ArrayList<>();
                        for (String perm : request.perms) perms.add(perm);
                        ((PermissionCallbacks) request.host).onPermissionsDenied(request.requestCode, perms);
                    }
                })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            if (!granted.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
        }
    }

    // Denied with "don't ask again": the system no longer asks, so no rationale is due.
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        return somePermanentlyDenied(host, perms);
    }

    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        return somePermanentlyDenied(host, perms);
    }

    private static boolean somePermanentlyDenied(Object host, List<String> perms) {
        for (String perm : perms) if (!shouldShowRationale(host, perm)) return true;
        return false;
    }

    private static void ask(PermissionRequest request) {
        if (request.host instanceof Fragment)
            ((Fragment) request.host).requestPermissions(request.perms, request.requestCode);
        else
            ActivityCompat.requestPermissions((Activity) request.host, request.perms, request.requestCode);
    }

    private static boolean shouldShowRationale(Object host, String perm) {
        if (host instanceof Fragment) return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
    }

    static Activity activity(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }
}

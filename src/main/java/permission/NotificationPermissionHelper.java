/*
 * Requests the notification permission only on API 33 or newer and only when it is not yet
 * granted; otherwise the call does nothing.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for POST_NOTIFICATIONS, which Android grants at run time from API 33 on.
 */
public class NotificationPermissionHelper {
    /**
     * The activity receives this code in onRequestPermissionsResult, which tells this request
     * apart from others.
     */
    public static final int REQUEST_CODE = 4;

    public static void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        }
    }
}

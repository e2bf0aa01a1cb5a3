// Stand-in for the XXPermissions library (com.hjq.permissions.XXPermissions), which no registry
// serves: checks runtime permissions with ContextCompat, requests the missing ones through a
// headless fragment (PermissionFragment) and opens the app's system settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * When everything is granted already the callback hears so at once; otherwise the
     * interceptor launches the system request and the result comes back through it.
     */
    public void request(OnPermissionCallback callback) {
        IPermissionInterceptor requestInterceptor = interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
        List<String> allPermissions = Collections.unmodifiableList(new ArrayList<>(permissions));
        if (isGranted(activity, allPermissions.toArray(new String[0]))) {
            requestInterceptor.grantedPermissionRequest(activity, allPermissions, allPermissions, true, callback);
            requestInterceptor.finishPermissionRequest(activity, allPermissions, true, callback);
            return;
        }
        requestInterceptor.launchPermissionRequest(activity, allPermissions, callback);
    }

    /** True only when every given permission is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the app's page in the system settings, where the listed (runtime) permissions can be
     * granted by hand.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

// Stand-in for the XXPermissions library (com.hjq.permissions.IPermissionInterceptor), which no
// registry serves: the hooks a request passes through, so an app can explain a request before the
// system asks and tidy up after it. Each default does the plain step.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    /** Called when some of allPermissions are not granted yet: asks the system for them. */
    default void launchPermissionRequest(Activity activity, List<String> allPermissions,
                                         OnPermissionCallback callback) {
        PermissionFragment.launch(activity, allPermissions, this, callback);
    }

    /** grantedPermissions were granted; all tells whether that is every requested one. */
    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean all,
                                          OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, all);
        }
    }

    /** deniedPermissions were refused; never tells whether one of them is denied for good. */
    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean never,
                                         OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, never);
        }
    }

    /**
     * Called last, after the result went out. skipRequest is true when everything was already
     * granted and the system was not asked.
     */
    default void finishPermissionRequest(Activity activity, List<String> allPermissions,
                                         boolean skipRequest, OnPermissionCallback callback) {
    }
}

// Stand-in for the XXPermissions library (com.hjq.permissions.OnPermissionCallback), which no
// registry serves: the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those granted; all: every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: at least one of them is denied permanently. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}

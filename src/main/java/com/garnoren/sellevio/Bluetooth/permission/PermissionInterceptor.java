/*
 * Hooks into the permission library's request flow. launchPermissionRequest shows the popup and
 * then hands over to the library's default request, and finishPermissionRequest closes the popup.
 * The popup is kept in a field between the two calls, so one instance serves one request at a
 * time.
 */
package com.garnoren.sellevio.Bluetooth.permission;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.databinding.PermissionDescriptionPopupBinding;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Shows why the app asks (permission_description_popup at the top of the screen) while the
 * system asks for the permissions, and removes it once the request is over.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
    /**
     * Set by launchPermissionRequest and cleared by finishPermissionRequest; it is null while no
     * popup is showing.
     */
    private PopupWindow descriptionPopup;

    @Override
    public void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionDescriptionPopupBinding binding = PermissionDescriptionPopupBinding.inflate(activity.getLayoutInflater());
        binding.tvPermissionDescriptionMessage.setText(activity.getString(R.string.common_permission_description_title));
        descriptionPopup = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // The interface's default method starts the request itself; the popup only adds an
        // explanation on top of it.
        IPermissionInterceptor.super.launchPermissionRequest(activity, allPermissions, callback);
    }

    @Override
    public void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest, OnPermissionCallback callback) {
        // The null check covers a finish that had no launch before it, such as a skipped request,
        // and a second finish.
        if (descriptionPopup != null) {
            descriptionPopup.dismiss();
            descriptionPopup = null;
        }
    }
}

/*
 * Checks the device's firmware setting-point status before playback and asks the user to leave
 * that state when needed. doBeforePlay queries the status through ZPCentralManager. An empty reply
 * or a first value of "00" passes at once, a failed query fails, and any other value opens a
 * confirm dialog. Confirming calls exitFwSettingPointStatus, whose success passes and sends a
 * package-scoped broadcast; cancelling or a failed exit reports false. The isShowDialog flag is
 * shared state that keeps at most one dialog pending.
 */
package com.garnoren.sellevio.helper;

import android.app.Activity;
import android.content.Intent;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.View.dialog.CommonDialog;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

import java.util.ArrayList;
import java.util.Map;

public class ZPDeviceModeApiHelper {
    private static ZPDeviceModeApiHelper sInstance = null;

    /**
     * Set when a dialog is scheduled and cleared only by that dialog's confirm or cancel button,
     * so no second dialog is scheduled while one is pending.
     */
    private boolean isShowDialog = false;

    private ZPDeviceModeApiHelper() {
    }

    public static ZPDeviceModeApiHelper getInstance() {
        if (sInstance == null) {
            synchronized (ZPDeviceModeApiHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZPDeviceModeApiHelper();
                }
            }
        }

        return sInstance;
    }


    /**
     * Adapts the internal status listener to the public one. listener may be null; the query still
     * runs and the dialog can still appear, but no result is delivered.
     */
    public void doBeforePlay(Activity activity, OnBeforePlayActionListener listener) {
        queryFwSettingPointStatus(activity, new OnFwSettingPointListener() {
            @Override
            public void onFwSettingPointStatus(boolean pass) {
                if (listener != null) {
                    listener.onBeforePlayAction(pass);
                }
            }
        });
    }

    private void queryFwSettingPointStatus(Activity activity, OnFwSettingPointListener listener) {
        ZPCentralManager.getInstance().queryFwSettingPointStatus(new ZPBizCallback.QueryFwSettingPointStatusCallback() {
            @Override
            public void onSucceed(Map<String, String> data) {
                LogUtilApp.log("queryFwSettingPointStatus-onSucceed:" + data);
                // A missing or empty status map counts as a pass, so a device that reports nothing
                // does not block playback.
                if (data == null || data.isEmpty() || data.values().isEmpty()) {
                    if (listener != null) {
                        listener.onFwSettingPointStatus(true);
                    }
                    return;
                }
                // Only the first value in the map's iteration order is checked; for example, a map
                // whose only value is "00" passes, while one whose only value is "01" shows the
                // dialog.
                String status = new ArrayList<>(data.values()).iterator().next();
                if ("00".equals(status)) {
                    if (listener != null) {
                        listener.onFwSettingPointStatus(true);
                    }
                } else {
                    // No result is sent to the listener here; it comes later from the dialog's
                    // buttons.
                    alertHint(activity, listener);
                }
            }

            @Override
            public void onFailed(int errCode, String err) {
                LogUtilApp.log("queryFwSettingPointStatus-onFailed:" + errCode + "," + err);
                if (listener != null) {
                    listener.onFwSettingPointStatus(false);
                }
            }
        });
    }

    private void alertHint(Activity context, OnFwSettingPointListener listener) {
        // While a dialog is pending, this returns without calling listener, so that caller
        // receives no result from this request.
        if (isShowDialog) return;
        isShowDialog = true;
        // Building and showing the dialog both run on the activity's UI thread, whatever thread
        // delivered the status reply.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = context.getString(R.string.complete_setting_point_hint);
                CommonDialog dialog = new CommonDialog.Builder(context)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.comfier), new CommonDialog.OnClickEnterListener() {
                            @Override
                            public void onClick() {
                                // The result for confirm comes later from the exit request's
                                // callback, while the flag is cleared right away.
                                exitFwSettingPointStatus(listener);
                                isShowDialog = false;
                            }
                        }).setNegativeButton(context.getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                            @Override
                            public void onClick() {
                                if (listener != null) {
                                    listener.onFwSettingPointStatus(false);
                                }
                                isShowDialog = false;
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    private void exitFwSettingPointStatus(OnFwSettingPointListener listener) {
        ZPCentralManager.getInstance().exitFwSettingPointStatus(new ZPBizCallback.ExitFwSettingPointStatusCallback() {
            @Override
            public void onSucceed(Map<String, String> data) {
                LogUtilApp.log("exitFwSettingPointStatus-onSucceed:" + data);
                if (listener != null) {
                    listener.onFwSettingPointStatus(true);
                }

                // After a successful exit, sends the ACTION_TO_AUTO_POINT_MODE broadcast;
                // setPackage limits delivery to receivers in the SDK context's package.
                Intent intent = new Intent("com.sellevio.ACTION_TO_AUTO_POINT_MODE");
                intent.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
                if (ZPCentralManager.getInstance().getContext() != null)
                    ZPCentralManager.getInstance().getContext().sendBroadcast(intent);
            }

            @Override
            public void onFailed(int errCode, String err) {
                LogUtilApp.log("exitFwSettingPointStatus-onFailed:" + errCode + "," + err);
                if (listener != null) {
                    listener.onFwSettingPointStatus(false);
                }
            }
        });
    }


    public interface OnBeforePlayActionListener {
        void onBeforePlayAction(boolean pass);
    }

    public interface OnFwSettingPointListener {
        void onFwSettingPointStatus(boolean pass);
    }
}

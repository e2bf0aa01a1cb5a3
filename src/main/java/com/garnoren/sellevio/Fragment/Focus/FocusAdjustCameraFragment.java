/*
 * Drives a focus-adjust calibration screen made of six stacked layouts, of which showLayoutIndex
 * keeps exactly one visible. Button clicks and the AdjustPopup's select callback send hex command
 * strings through sendCommand and then switch the visible layout. Incoming MessageEvent_GetBleData
 * can also switch it. onViewCreated must run before any message arrives, because it creates
 * dbManager, which onMessageEvent queries for a connected device with DeviceType 3 and
 * DeviceStatus 1. The layout list and the click routing come from
 * FocusAdjustCameraFragment_ViewBinding, whose listLayout order fixes which status number selects
 * which layout.
 */
package com.garnoren.sellevio.Fragment.Focus;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.g_2;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.garnoren.sellevio.Activity.SelectedTypeActivityNew;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDao;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDbManager;
import com.garnoren.sellevio.Model.ConnectedDeviceListModel;
import com.garnoren.sellevio.Model.MessageEvent_GetBleData;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.View.AdjustPopup;
import com.garnoren.sellevio.View.PopupShowAction;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

import s5.l_2;

public class FocusAdjustCameraFragment extends base.BaseLayoutFragment {
    /**
     * Built in onViewCreated; the popup click path checks it for null before use.
     */
    public AdjustPopup adjustPopup;
    public ConnectedDeviceListModelDbManager dbManager;

    @BindView(R.id.ll_focus_adjust_camera)
    public LinearLayout llFocusAdjustCamera;

    /**
     * Order matters: showLayoutIndex(n) shows entry n - 1, so 1 is the demo layout, 3 is
     * calibration in progress and 6 is calibration failed.
     */
    @BindViews({R.id.layout_focus_adjust_demo, R.id.layout_focus_adjust_manual_calibration, R.id.layout_focus_adjust_calibration_in_progress, R.id.layout_focus_adjust_manual_calibration_disconnected, R.id.layout_focus_adjust_manual_calibration_succeeded, R.id.layout_focus_adjust_manual_calibration_failed})
    public List<LinearLayout> listLayout;

    /**
     * Stays null unless onViewCreated finds a matching device record.
     */
    public String serviceUuid = null;

    public static final int initialPosition;

    static {
        initialPosition = 0;
    }

    public FocusAdjustCameraFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_focus_adjust_camera;
    }

    @Override
    public void G(Bundle bundle) {
        super.G(bundle);
    }

    @Override
    public void M() {
        super.M();
        s5.c_2.b().m(this);
    }

    @l_2(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_GetBleData messageEvent_GetBleData) {
        int i = 0;
        messageEvent_GetBleData.getDeviceMac();
        String datas = messageEvent_GetBleData.getDatas();
        messageEvent_GetBleData.getDeviceName();
        messageEvent_GetBleData.getReceive2Type();
        // Same filter as in onViewCreated, but here any number of matches counts; a null or empty
        // result ends the handler without touching the layouts.
        List<ConnectedDeviceListModel> list = this.dbManager.getAbstractDao().queryBuilder().where(ConnectedDeviceListModelDao.Properties.DeviceType.eq(3), ConnectedDeviceListModelDao.Properties.DeviceStatus.eq(1)).list();
        if (list != null && list.size() != 0) {
            i = 1;
        }
        if (i == 0) {
            return;
        }
        // A matching prefix selects status 3, which is the calibration-in-progress layout at list
        // index 2.
        if (datas.startsWith("50010102")) {
            showLayoutIndex(3);
        }
    }

    @OnClick({R.id.btn_focus_adjust_popup, R.id.btn_focus_adjust_fully_eliminate_position, R.id.btn_focus_adjust_option5, R.id.btn_focus_adjust_option6, R.id.btn_focus_adjust_manual_calibrate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This case and manual calibrate send the same command and both return to status 1,
            // the demo layout.
            case R.id.btn_focus_adjust_fully_eliminate_position:
                sendCommand("5001ff", 0L);
                showLayoutIndex(1);
                return;
            case R.id.btn_focus_adjust_manual_calibrate:
                g_2.b0("---手动校准");
                sendCommand("5001ff", 0L);
                showLayoutIndex(1);
                return;
            default:
                return;
            // Options 5 and 6 jump straight to the succeeded layout (index 4) and the failed
            // layout (index 5).
            case R.id.btn_focus_adjust_option5:
                sendCommand("50010201", 0L);
                showLayoutIndex(5);
                return;
            case R.id.btn_focus_adjust_option6:
                sendCommand("50010202", 0L);
                showLayoutIndex(6);
                return;
            case R.id.btn_focus_adjust_popup:
                FragmentActivity activity = l();
                // Does nothing unless the host is a SelectedTypeActivityNew, the popup exists and
                // it has a popup window.
                if ((activity instanceof SelectedTypeActivityNew) && this.adjustPopup != null) {
                    AdjustPopup adjustPopup = this.adjustPopup;
                    BasePopupWindow basePopupWindow = adjustPopup.popupWindow;
                    if (basePopupWindow != null) {
                        basePopupWindow.setBlurBackgroundEnable(true);
                        // Besides the immediate showPopupWindow below, a PopupShowAction for the
                        // same popup is scheduled to run 100 ms later.
                        s3.e_2.g(100L, TimeUnit.MILLISECONDS).b(r3.b_2.a()).c(new PopupShowAction(adjustPopup), x3.a_2.d, x3.a_2.b);
                        adjustPopup.popupWindow.showPopupWindow();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void onViewCreated(View view) {
        s5.c_2.b().k(this);
        this.dbManager = new ConnectedDeviceListModelDbManager();
        // If no record matches, serviceUuid keeps its null default.
        ConnectedDeviceListModel connectedDeviceListModel = (ConnectedDeviceListModel) this.dbManager.getAbstractDao().queryBuilder().where(ConnectedDeviceListModelDao.Properties.DeviceType.eq(3), ConnectedDeviceListModelDao.Properties.DeviceStatus.eq(1)).build().unique();
        if (connectedDeviceListModel != null) {
            this.serviceUuid = connectedDeviceListModel.getDatas().getUuid_service();
        }
        AdjustPopup adjustPopup = new AdjustPopup(o());
        this.adjustPopup = adjustPopup;
        adjustPopup.setSelectAdjustListener(new AdjustPopup.SelectAdjustListener() {
            @Override // com.garnoren.sellevio.View.AdjustPopup.SelectAdjustListener
            public void onSelect(boolean selected) {
                // Confirming sends the calibration start command and shows status 2, manual
                // calibration; declining shows status 4, the disconnected layout.
                if (selected) {
                    FocusAdjustCameraFragment.this.sendCommand("50010101", 0L);
                    FocusAdjustCameraFragment.this.showLayoutIndex(2);
                    return;
                }
                FocusAdjustCameraFragment.this.showLayoutIndex(4);
            }
        });
        // The screen always opens on status 1, the demo layout.
        showLayoutIndex(1);
    }

    public final void sendCommand(String arg, long delayMillis) {
        // Waits delayMillis (0 at every call here), then runs an h3.a_2 action built from this
        // fragment, the constant 3 and the command string.
        s3.e_2.g(delayMillis, TimeUnit.MILLISECONDS).c(new h3.a_2(this, 3, arg), x3.a_2.d, x3.a_2.b);
    }

    // Shows only the layout at position (status - 1) and hides the others.
    public final void showLayoutIndex(int status) {
        int index;
        // Status 0 reaches throw null, which raises a NullPointerException. A negative status or
        // one above the list size matches no index and hides every layout. Example: status 3 gives
        // index 2, so only the third layout stays visible.
        if (status != 0) {
            index = status - 1;

            int size = this.listLayout.size();
            for (int i = 0; i < size; i++) {
                if (index == i) {
                    this.listLayout.get(i).setVisibility(View.VISIBLE);
                } else {
                    this.listLayout.get(i).setVisibility(View.GONE);
                }
            }
            return;
        }
        throw null;
    }
}

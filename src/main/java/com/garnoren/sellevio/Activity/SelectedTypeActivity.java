/*
 * Shows the devices of one device type in a paged list and connects to a named Bluetooth device
 * when an event asks for it. initView reads the type and device lists as JSON, either from the
 * intent or from stored values, and groups the devices by type id. It then picks one type from the
 * intent's ActivityTag and wires the list to its adapter and to the CircleIndicator2 page
 * indicator. Connection requests arrive as MessageEvent_ConnectedBLE events: a device already in
 * scannedDevices is used directly, otherwise scanAndConnect scans and matches devices by name. The
 * activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.common.adapter.DeviceAdapter;
import app.shared.common.callback.DeviceConnectCallback;
import app.shared.common.callback.DeviceOperationCallback;
import app.shared.common.decoration.DeviceItemDecoration;
import app.shared.common.manager.ActivityStack;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.clj.fastble.data.BleDevice;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.DataBase.ConnectedDeviceListModelDbManager;
import com.garnoren.sellevio.Model.DeviceListData;
import com.garnoren.sellevio.Model.DeviceListModel;
import com.garnoren.sellevio.Model.DeviceTypeListData;
import com.garnoren.sellevio.Model.DeviceTypeListModel;
import com.garnoren.sellevio.Model.MessageEvent_ConnectedBLE;
import com.garnoren.sellevio.Model.MessageEvent_RefreshSelectedTypePage;
import com.garnoren.sellevio.R;

import f.s.a.b0;
import f.s.a.w;
import f.v.t;

import h.a.a.c;

import i.e.a.c.i_2;
import i.e.a.f.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectedTypeActivity extends BaseActivity {
    /**
     * Name from the latest connection event; onMessageEvent matches scanned devices against it.
     */
    public String deviceName = "";
    public DeviceAdapter adapter;
    public j.a.a.c.b disposable;
    public c loadingDialog;
    public ConnectedDeviceListModelDbManager dbManager;
    public String typeJson;
    public String deviceJson;
    @BindView(R.id.top_left_iv)
    public ImageView topLeftIv;
    @BindView(R.id.top_center_iv)
    public ImageView topCenterIv;
    @BindView(R.id.rv_device_type)
    public RecyclerView rvDeviceType;
    @BindView(R.id.ci)
    public CircleIndicator2 ci;
    public int typeId;
    public int currentPosition;
    public String activityTag = "";
    /**
     * Maps each type id to the devices whose dtDevType equals that type's devType. It is filled in
     * initView, and a type with no matching device gets no entry.
     */
    public HashMap<Integer, List<DeviceListData>> devicesByType = new HashMap<>();
    public List<DeviceTypeListData> typeList;
    public List<DeviceListData> deviceList;
    /**
     * Devices collected by scanning and matched by name in onMessageEvent and scanAndConnect; the
     * scan's second callback clears it and refills it from i.e.a.a.a_2.a.e().
     */
    public ArrayList<BleDevice> scannedDevices = new ArrayList<>();
    public boolean isConnecting = false;
    /**
     * True only between onResume and onPause; the end-of-scan callback shows its toast only while
     * this holds.
     */
    public boolean isForeground = false;
    public String cachedName = null;
    public String cachedMac = null;
    public String cachedServiceUuid = null;
    public String cachedCharacteristicUuid = null;

    @Override
    public void initView() {
        this.topLeftIv.setVisibility(0);
        this.topCenterIv.setVisibility(0);
        EventBus.getDefault().register(this);
        ActivityStack.getInstance().addActivity(this);
        this.loadingDialog = getLoadingDialog();
        Intent intent = getIntent();
        this.activityTag = intent.getStringExtra("ActivityTag");
        this.typeJson = intent.getStringExtra("OfflineTypeJson");
        this.deviceJson = intent.getStringExtra("OfflineDeviceJson");
        this.dbManager = new ConnectedDeviceListModelDbManager();
        int typeIndex = 0;
        int storedTypeIndex = 0;
        // Without offline JSON in the intent, the stored type and device lists are used
        if (t.J0(this.typeJson) || t.J0(this.deviceJson)) {
            this.typeJson = t.t0(getApplicationContext(), "DeviceTypeList");
            this.deviceJson = t.t0(getApplicationContext(), "DeviceList");
            this.typeList = JSON.parseObject(this.typeJson, DeviceTypeListModel.class).getData();
            List<DeviceListData> data = JSON.parseObject(this.deviceJson, DeviceListModel.class).getData();
            List<DeviceTypeListData> list = this.typeList;
            if (!(list == null || list.size() == 0 || data == null || data.size() == 0)) {
                // Each type gets a fresh list holding every device whose dtDevType equals its
                // devType. For example, types id 5 (devType X) and id 6 (devType Y) with devices
                // typed X, Y, X give {5: [first, third], 6: [second]}. The put repeats for every
                // match but always stores the same list, and a null or empty list on either side
                // leaves the map empty.
                while (storedTypeIndex < this.typeList.size()) {
                    ArrayList arrayList = new ArrayList();
                    for (int deviceIndex = 0; deviceIndex < data.size(); deviceIndex++) {
                        if (this.typeList.get(storedTypeIndex).getDevType().equals(data.get(deviceIndex).getDtDevType())) {
                            arrayList.add(data.get(deviceIndex));
                            this.devicesByType.put(this.typeList.get(storedTypeIndex).getId(), arrayList);
                        }
                    }
                    storedTypeIndex++;
                }
            }
        } else {
            // JSON from the intent is parsed and grouped exactly as in the branch above.
            this.typeList = JSON.parseObject(this.typeJson, DeviceTypeListModel.class).getData();
            List<DeviceListData> data2 = JSON.parseObject(this.deviceJson, DeviceListModel.class).getData();
            List<DeviceTypeListData> list2 = this.typeList;
            if (!(list2 == null || list2.size() == 0 || data2 == null || data2.size() == 0)) {
                while (typeIndex < this.typeList.size()) {
                    ArrayList arrayList2 = new ArrayList();
                    for (int deviceIndex = 0; deviceIndex < data2.size(); deviceIndex++) {
                        if (this.typeList.get(typeIndex).getDevType().equals(data2.get(deviceIndex).getDtDevType())) {
                            arrayList2.add(data2.get(deviceIndex));
                            this.devicesByType.put(this.typeList.get(typeIndex).getId(), arrayList2);
                        }
                    }
                    typeIndex++;
                }
            }
        }
        // The tag is compared with three lowercased string resources, which select the type at
        // position 0, 1 or 2 of typeList. Any other tag selects position 3, so typeList needs at
        // least four entries there. deviceList stays null when the chosen type had no matching
        // device.
        if (this.activityTag.equals(getString(2131624106).toLowerCase(Locale.CHINA))) {
            int selectedTypeId = this.typeList.get(0).getId();
            this.typeId = selectedTypeId;
            this.deviceList = this.devicesByType.get(selectedTypeId);
        } else if (this.activityTag.equals(getString(2131624078).toLowerCase(Locale.CHINA))) {
            int selectedTypeId = this.typeList.get(1).getId();
            this.typeId = selectedTypeId;
            this.deviceList = this.devicesByType.get(selectedTypeId);
        } else if (this.activityTag.equals(getString(2131624038).toLowerCase(Locale.CHINA))) {
            int selectedTypeId = this.typeList.get(2).getId();
            this.typeId = selectedTypeId;
            this.deviceList = this.devicesByType.get(selectedTypeId);
        } else {
            int selectedTypeId = this.typeList.get(3).getId();
            this.typeId = selectedTypeId;
            this.deviceList = this.devicesByType.get(selectedTypeId);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1, false);
        this.rvDeviceType.h(new DeviceItemDecoration(this));
        linearLayoutManager.F1(0);
        this.rvDeviceType.setLayoutManager(linearLayoutManager);
        // Attach the snap helper to the list
        b0 snapHelper = new w();
        RecyclerView recyclerView = this.rvDeviceType;
        RecyclerView attachedView = snapHelper.a_3;
        // Reattaching to the same list is skipped. Otherwise the previous list loses the helper's
        // scroll and fling listeners before the new list gets both, and a list that already has a
        // fling listener makes this throw IllegalStateException.
        if (attachedView != recyclerView) {
            if (attachedView != null) {
                attachedView.removeOnScrollListener(snapHelper.b);
                snapHelper.a_3.setOnFlingListener(null);
            }
            snapHelper.a_3 = recyclerView;
            if (recyclerView != null) {
                if (recyclerView.getOnFlingListener() != null) {
                    throw new IllegalStateException("An instance of OnFlingListener already set.");
                }
                snapHelper.a_3.addOnScrollListener(snapHelper.b);
                snapHelper.a_3.setOnFlingListener(snapHelper);
                new Scroller(snapHelper.a_3.getContext(), new DecelerateInterpolator());
                snapHelper.d();
            }
        }
        // The adapter is kept in a field because both the refresh event and the end-of-scan
        // callback call y on it.
        DeviceAdapter deviceAdapter = this.adapter = new DeviceAdapter(this, 2131492925, this.deviceList);
        this.rvDeviceType.setAdapter(deviceAdapter);
        // Link the page indicator to the list, the snap helper and the adapter
        CircleIndicator2 circleIndicator = this.ci;
        RecyclerView indicatorList = this.rvDeviceType;
        circleIndicator.m = indicatorList;
        circleIndicator.n = snapHelper;
        circleIndicator.k = -1;
        circleIndicator.d();
        // Removing the indicator's scroll listener before adding it keeps it registered only once,
        // even if this runs again for the same list.
        indicatorList.removeOnScrollListener(circleIndicator.o);
        indicatorList.addOnScrollListener(circleIndicator.o);
        RecyclerView.e recyclerAdapter = this.adapter;
        RecyclerView.g_2 adapterDataObserver = this.ci.getAdapterDataObserver();
        // Registering the indicator's data observer on the adapter means the indicator is notified
        // when the adapter's data changes.
        recyclerAdapter.a_3.registerObserver(adapterDataObserver);
    }

    @Override
    public int getLayoutId() {
        return 2131492897;
    }

    /**
     * Starts a call on the device with the given service and characteristic UUIDs, passing a
     * DeviceOperationCallback built from the same activity, device and UUIDs.
     */
    public static void runDeviceOperation(SelectedTypeActivity selectedTypeActivity, BleDevice bleDevice, String serviceUuid, String characteristicUuid) {
        i.e.a.a.a_2.a.h(bleDevice, serviceUuid, characteristicUuid, new DeviceOperationCallback(selectedTypeActivity, characteristicUuid, bleDevice, serviceUuid));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 1001, the Bluetooth enable prompt started in onMessageEvent, is handled
        // here.
        if (requestCode != 1001) {
            return;
        }
        // -1 is Activity.RESULT_OK, so once the user enables Bluetooth a connecting scan starts.
        // Any other result passes a string resource to t.H1 instead.
        if (resultCode == -1) {
            scanAndConnect(true, "");
        } else {
            t.H1(getText(2131623983).toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING mode runs this handler on the thread that posted the event, so the dialog calls
     * below happen on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_ConnectedBLE messageEvent_ConnectedBLE) {
        this.deviceName = messageEvent_ConnectedBLE.getDeviceName();
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the user is asked to enable it and onActivityResult continues with
        // request code 1001; this event itself is not retried.
        if (!defaultAdapter.isEnabled()) {
            startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1001);
            return;
        }
        if (isListNotEmpty(this.scannedDevices)) {
            int foundIndex = -1;
            // The loop does not stop at a match, so the last device with the name wins: scanned
            // names A, B, A with deviceName A give foundIndex 2.
            for (int i = 0; i < this.scannedDevices.size(); i++) {
                if (this.scannedDevices.get(i).c().equals(this.deviceName)) {
                    foundIndex = i;
                }
            }
            if (foundIndex != -1) {
                // For a known device, isOpen shows the loading dialog and connects using the
                // device's b() value; otherwise the dialog is hidden and the device is passed to
                // the c call.
                if (messageEvent_ConnectedBLE.isOpen()) {
                    this.loadingDialog.show();
                    i.e.a.a.a_2.a.b(this.scannedDevices.get(foundIndex).b(), new DeviceConnectCallback(this, true, false));
                    return;
                }
                this.loadingDialog.dismiss();
                i.e.a.a.a_2.a.c(this.scannedDevices.get(foundIndex));
            } else if (messageEvent_ConnectedBLE.isOpen()) {
                this.loadingDialog.show();
                scanAndConnect(true, this.deviceName);
            } else {
                scanAndConnect(false, this.deviceName);
            }
        } else if (messageEvent_ConnectedBLE.isOpen()) {
            this.loadingDialog.show();
            scanAndConnect(true, this.deviceName);
        } else {
            scanAndConnect(false, this.deviceName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isForeground = true;
    }

    /**
     * Only the left header image is bound to this handler, and it closes the activity.
     */
    @OnClick({R.id.top_left_iv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.top_left_iv) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshSelectedTypePage messageEvent_RefreshSelectedTypePage) {
        this.adapter.y();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Starts one scan whose callback acts on devices named targetName. With connect true, a match
     * is connected using its b() value and a DeviceConnectCallback; with false, the device is
     * passed to the c call.
     */
    public final void scanAndConnect(boolean connect, String targetName) {
        i.e.a.a.a_2.a.i(new i_2() {
            @Override
            public void a(BleDevice bleDevice) {
                // Each device whose name fails the t.J0 check is recorded as soon as it is found,
                // and a name match is acted on at once.
                if (bleDevice != null && !t.J0(bleDevice.c())) {
                    SelectedTypeActivity.this.scannedDevices.add(bleDevice);
                    if (bleDevice.c().equals(targetName)) {
                        if (connect) {
                            SelectedTypeActivity selectedTypeActivity = SelectedTypeActivity.this;
                            String mac = bleDevice.b();
                            i.e.a.a.a_2.a.b(mac, new DeviceConnectCallback(selectedTypeActivity, false, false));
                        } else {
                            i.e.a.a.a_2.a.c(bleDevice);
                        }
                    }
                }
            }

            @Override
            public void b(boolean success) {
                // The list is rebuilt from i.e.a.a.a_2.a.e(), and every entry named targetName is
                // handled again. f_2.b.a.a() runs only when that list is not empty.
                SelectedTypeActivity.this.scannedDevices.clear();
                if (SelectedTypeActivity.this.isListNotEmpty(i.e.a.a.a_2.a.e())) {
                    SelectedTypeActivity.this.scannedDevices.addAll(i.e.a.a.a_2.a.e());
                    for (int index = 0; index < SelectedTypeActivity.this.scannedDevices.size(); index++) {
                        if (SelectedTypeActivity.this.scannedDevices.get(index).c().equals(targetName)) {
                            if (connect) {
                                SelectedTypeActivity selectedTypeActivity = SelectedTypeActivity.this;
                                String mac = selectedTypeActivity.scannedDevices.get(index).b();
                                i.e.a.a.a_2.a.b(mac, new DeviceConnectCallback(selectedTypeActivity, false, false));
                            } else {
                                i.e.a.a.a_2.a.c(SelectedTypeActivity.this.scannedDevices.get(index));
                            }
                        }
                    }
                    f_2.b.a.a();
                }
            }

            @Override
            public void c(List<BleDevice> list) {
                // The dialog is hidden and the adapter refreshed whatever the outcome. The short
                // toast shows only while the activity is in the foreground and t.J0 holds for
                // targetName, and any exception from showing it is logged rather than thrown.
                SelectedTypeActivity.this.loadingDialog.dismiss();
                SelectedTypeActivity.this.adapter.y();
                try {
                    if (SelectedTypeActivity.this.isForeground && t.J0(targetName)) {
                        Toast.makeText(SelectedTypeActivity.this.getApplicationContext(),
                                SelectedTypeActivity.this.getText(2131623980).toString(), 0).show();
                    }
                } catch (Exception e) {
                    Log.e("ToastError", e.toString());
                }
            }
        });
    }
}

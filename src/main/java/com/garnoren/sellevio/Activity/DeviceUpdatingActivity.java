/*
 * Runs a firmware upgrade for the first device in a list passed through the intent, showing each
 * device's status in a list and one or two progress bars over a blurred snapshot of the previous
 * screen. init registers this screen as a Bluetooth state observer, reads the intent, builds the
 * views, then starts the upgrade. SDK callbacks that touch views or the shared updateList post
 * their work to the UI thread. The updateStatus field drives the flow: 1 once started, 2 once
 * finished, and closing or going back asks for confirmation while any item is not 2. A reconnect
 * restarts an unfinished upgrade, and destroy unregisters the observer, clears the static
 * background view and requests an exit for every listed device.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnoren.sellevio.Adapter.DeviceUpdatingAdapter;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.Model.DeviceUpdateDataItem;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.RecyclerViewSpacesItemDecoration;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.View.dialog.CommonDialog;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.listener.ZPBluetoothListener;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.states.ZPDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class DeviceUpdatingActivity extends BaseActivity implements ZPBluetoothListener, View.OnClickListener {
    /**
     * The adapter is built on this same list, so changing an item's updateStatus and calling
     * notifyDataSetChanged is enough to refresh its row; only index 0 is ever upgraded.
     */
    private List<DeviceUpdateDataItem> updateList = new ArrayList<>();
    /**
     * Zero means no special type; a nonzero value is passed to the SDK as a string option and
     * makes every finished device go to addUpDownPans.
     */
    private int panSpecialType = 0;
    private View rootView;
    private DeviceUpdatingAdapter adapter;

    /**
     * Must be set before this screen starts, because its drawing is captured and blurred as the
     * background; if it is null the capture throws inside showBG's try and no background is set.
     */
    public static View fromBG;

    ImageView ivClose;
    TextView tvProgress;
    ProgressBar progressBar;
    TextView tvProgress2;
    ProgressBar progressBar2;
    LinearLayout llProgressbar;
    RecyclerView rvDevice;
    TextView tvDeviceName;
    TextView tvUpdatingText;

    @Override
    public void init() {
        super.init();
        // Registered before the upgrade starts so that didReconnectFinish can resume it after a
        // dropped link.
        ZPBluetoothStateHelper.getInstance().addObserver(this);
        getIntentData();
        initView();
        startUpgrade();
    }

    private void getIntentData() {
        panSpecialType = getIntent().getIntExtra("panSpecialType", 0);
        // A missing or empty extra leaves updateList empty, and startUpgrade then does nothing.
        List<DeviceUpdateDataItem> updateDataItems = (List<DeviceUpdateDataItem>) getIntent().getSerializableExtra("DeviceInfoList");
        if (updateDataItems != null && !updateDataItems.isEmpty()) {
            updateList.addAll(updateDataItems);
        }
    }

    private void initView() {
        findViewById();
        rootView = findViewById(R.id.mainLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        HashMap<String, Integer> spaceConfig = new HashMap<>();
        spaceConfig.put("top_decoration", 0);
        // Each row gets 10dp of space below it and none above or at the sides.
        spaceConfig.put("bottom_decoration", Tools.dip2px(getApplicationContext(), 10.0F));
        spaceConfig.put("left_decoration", Tools.dip2px(getApplicationContext(), 0.0F));
        spaceConfig.put("right_decoration", Tools.dip2px(getApplicationContext(), 0.0F));
        rvDevice.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceConfig));
        rvDevice.setLayoutManager(manager);
        adapter = new DeviceUpdatingAdapter(R.layout.item_device_updating, updateList);
        rvDevice.setAdapter(adapter);
        // Must run after rootView is assigned, because the Glide callback writes the blurred image
        // into rootView.
        showBG(getContentActivityId(), fromBG);
    }

    private void findViewById() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvProgress2 = (TextView) findViewById(R.id.tv_progress2);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        llProgressbar = (LinearLayout) findViewById(R.id.ll_progressbar);
        rvDevice = (RecyclerView) findViewById(R.id.rv_device_list);
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvUpdatingText = (TextView) findViewById(R.id.tv_updating_text);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.logBtn).setOnClickListener(this);
    }




    /**
     * Turns on the drawing cache and copies it with createBitmap, so the bitmap remains usable
     * after the cache is turned off again.
     */
    private Bitmap convertViewToBitmap2(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private void showBG(Context context, View fromBG) {
        try {
            Bitmap bitmap = convertViewToBitmap2(fromBG);
            // Loads the snapshot with a blur of radius 25 and sampling 3; the drawable arrives
            // asynchronously and replaces the root background.
            Glide.with(context).load(bitmap)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            rootView.setBackgroundDrawable(resource);
                        }
                    });
        } catch (Exception e) {
            // Any failure, such as a null fromBG, is only printed, and the layout keeps its own
            // background.
            e.printStackTrace();
        }
    }

    private void initData() {
    }


    /**
     * Only the first device is upgraded, and its name is shown in the header.
     */
    private void startUpgrade() {
        if (updateList != null && !updateList.isEmpty()) {
            String address = updateList.get(0).deviceAddress;
            String name = updateList.get(0).deviceName;
            tvDeviceName.setText(name);

            HashMap<String, String> stringHashMap = new HashMap<>();
            // The options map stays empty for type 0; for a type such as 3 it carries "3" under
            // panSpecialType.
            if (panSpecialType != 0) {
                stringHashMap.put("panSpecialType", panSpecialType + "");
            }

            // Callbacks that update views wrap their work in runOnUiThread, since the SDK may call
            // them on another thread.
            ZPCentralManager.getInstance().startUpgradeFirmware(address, stringHashMap, new ZPBizCallback.StartUpgradeFirmwareCallback() {
                @Override
                public void onStartUpdate() {
                    // 开始更新
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateList.get(0).updateStatus = 1;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFinishUpdate() {
                    // 完成OTA
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateList.get(0).updateStatus = 2;
                            adapter.notifyDataSetChanged();

                            tvUpdatingText.setText(getString(R.string.ota_status_finish));
                        }
                    });

                    // This part runs on the callback thread and may run before the UI runnable
                    // above. With type 0, only a device whose name starts with "PONS Pan" is
                    // added; with any other type, the device is always added.
                    if (panSpecialType == 0) {
                        String deviceName = updateList.get(0).deviceName;
                        String deviceAddress = updateList.get(0).deviceAddress;

                        if (deviceName.startsWith("PONS Pan")) {
                            ZPConnectHelper.getInstance().addUpDownPans(deviceAddress);
                            LogUtilApp.log("---addUpDownPans");
                        }
                    } else {
                        String deviceAddress = updateList.get(0).deviceAddress;
                        ZPConnectHelper.getInstance().addUpDownPans(deviceAddress);
                    }


                }

                @Override
                public void onUpdateProgress(String progress) {
                    // OTA 更新进度
                    showProgress(progress);
                }

                @Override
                public void onUpdateProgressImage(String progress) {
                    // OTA 图片更新进度
                    showProgress2(progress);
                }

                @Override
                public void onHasImageUpdate() {
                    // The second progress row is hidden until the SDK reports that an image update
                    // follows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llProgressbar.setVisibility(View.VISIBLE);
                        }
                    });
                }


                @Override
                public void onFailed(int errorCode, String description) {
                    // A failure is only logged; the status is not changed, so closing still asks
                    // for confirmation.
                    LogUtilApp.log("---onFailed:" + errorCode + "," + description);
                }
            });
        }
    }

    /**
     * The percentage string is parsed as a float and truncated, so "45.7" shows as 45%. Text that
     * cannot be parsed shows 0, because finally always applies i.
     */
    private void showProgress(final String progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                try {
                    i = (int) Float.parseFloat(progress);
                    LogUtilApp.log("---showProgress:" + i + "," + progress);
                } catch (Exception e) {
                    e.printStackTrace();
                    i = 0;
                } finally {
                    progressBar.setProgress(i);
                    tvProgress.setText(i + "%");
                }
            }
        });
    }


    /**
     * Same parsing as showProgress, for the image progress bar, but without logging.
     */
    private void showProgress2(final String progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                try {
                    i = (int) Float.parseFloat(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar2.setProgress(i);
                    tvProgress2.setText(i + "%");
                }
            }
        });
    }

    /**
     * Continue closes the prompt with no further action and leaves the upgrade running; cancel
     * finishes the screen and requests an exit for each device.
     */
    private void showConfirmDialog(final String title, final String deviceName) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(title)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ota_continue_update), new CommonDialog.OnClickEnterListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .setNegativeButton(getString(R.string.ota_cancel_update), new CommonDialog.OnClickCancelListener() {
                    @Override
                    public void onClick() {
                        try {
                            finish();
                            exitUpdate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            existActivity();
        }
    }

    /**
     * The screen is treated as finished only if every item has status 2, and an empty list counts
     * as finished. For example, statuses [2, 1] show the prompt instead of closing.
     */
    private void existActivity() {
        boolean hasUpdateFinished = true;
        for (DeviceUpdateDataItem item : updateList) {
            if (item.updateStatus != 2) {
                hasUpdateFinished = false;
                break;
            }
        }
        if (!hasUpdateFinished) {
            showConfirmDialog(getResources().getString(R.string.ota_whether_cancel_update),
                    tvDeviceName.getText().toString());
            return;
        }
        // Calls the superclass directly, because this class's onBackPressedSupport routes back
        // into existActivity.
        super.onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        LogUtilApp.log("--onBackPressedSupport");
        existActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference lets the previous screen's view be released once this
        // screen is gone.
        fromBG = null;
        ZPBluetoothStateHelper.getInstance().remove(this);
        // Exit requests go out for every device, whatever its status; their results are only
        // logged.
        exitUpdate();
    }

    private void exitUpdate() {
        for (DeviceUpdateDataItem item : updateList) {
            // 退出OTA模块
            ZPCentralManager.getInstance().exitUpgradeFirmware(item.deviceAddress, new ZPBizCallback.ExitUpgradeFirmwareCallback() {
                @Override
                public void onSucceed() {
                    // 退出OTA
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    LogUtilApp.log("---exitUpgradeFirmware:" + description);
                }
            });
        }
    }


    @Override
    public void didReconnectFinish() {
        // After a reconnect the upgrade call is issued again, but only if the first device has not
        // reached status 2.
        if (updateList != null && !updateList.isEmpty()) {
            // 如果没更新完 则断开了后 可以继续更新
            if (updateList.get(0).updateStatus != 2) {
                startUpgrade();
            }
        }
    }

    @Override
    public void didConnectDevice(ZPDeviceType deviceType, String address) {
    }

    @Override
    public void didDisconnectDevice(ZPDeviceType deviceType, String address, String deviceName, boolean isUserDisconnect) {
    }

    /**
     * The returned activity serves as the Glide context in showBG.
     */
    @Override
    protected Activity getContentActivityId() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_updating;
    }
}

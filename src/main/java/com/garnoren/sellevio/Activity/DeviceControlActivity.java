/*
 * Hosts seven shooting-mode fragments in one container and routes connected-device events to
 * whichever mode is active. init registers an EventBus subscriber, a broadcast receiver, two
 * singleton receiver callbacks and a connection observer, then builds the mode-picker popup,
 * creates or re-finds the fragments and reads the devStatus extra. The shared state is modeTag:
 * the picker, the recovery jump and every broadcast branch read or write it, and it is saved to
 * preferences after each change. Per-device maps collect arrival and completion reports until
 * enough distinct devices have answered; then the active fragment is notified and the map is
 * cleared. onDestroy undoes the registrations.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.leochuan.CenterSnapHelper;
import com.leochuan.CircleScaleLayoutManager;
import com.garnoren.sellevio.Adapter.ModeListAdapter;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.Fragment.CameraModeFragment;
import com.garnoren.sellevio.Fragment.CustomDelayFragment;
import com.garnoren.sellevio.Fragment.MatrixModeFragment;
import com.garnoren.sellevio.Fragment.PanoramaModeFragment;
import com.garnoren.sellevio.Fragment.SmartDelayFragment;
import com.garnoren.sellevio.Fragment.StopMotionFragment;
import com.garnoren.sellevio.Fragment.VideoModeFragment;
import com.garnoren.sellevio.Interface.ZPReceiverCallback;
import com.garnoren.sellevio.Interface.ZPRegisterListenerCallback;
import com.garnoren.sellevio.Model.MessageEvent_FinishActivity;
import com.garnoren.sellevio.Model.MessageEvent_OpenMenu;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.SPUtils;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.View.SelectedModePW;
import com.garnoren.sellevio.View.dialog.CommonDialog;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.helper.ZPReceiverHelper;
import com.garnoren.sellevio.helper.ZPReceiverListenerHelper;
import com.garnoren.sellevio.listener.ZPBluetoothListener;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.util.ByteUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Container activity that switches between mode fragments and forwards device callbacks, touch
 * events for the custom keyboard, and broadcasts to the fragment matching modeTag.
 */
public class DeviceControlActivity extends BaseActivity implements ZPBluetoothListener {
    /**
     * These constants are indices into fragments and also positions in the picker wheel, because
     * initView adds the icons in this same order and getCurrentPosition is used directly as a
     * mode.
     */
    public static final int VIDEO = 0;
    public static final int SMART = 1;
    public static final int CUSTOM = 2;
    public static final int STATIC = 3;
    public static final int PANORAMA = 4;
    public static final int MATRIX = 5;
    public static final int CAMERA = 6;
    /**
     * View that loadMultipleRootFragment fills with all seven fragments, one shown at a time.
     */
    FrameLayout flContent;
    private TextView tvMode, tvDescribe, tvDescribe2;
    private SelectedModePW selectedModePW;
    /**
     * Seven slots, one per mode constant, filled by initData either with new instances or with
     * fragments the fragment manager already holds.
     */
    private SupportFragment[] fragments = new SupportFragment[7];
    /**
     * Mode of the visible fragment; starts at VIDEO, changes only when a mode passes its checks in
     * selectedMode or a status tag matches in jumpToFragment.
     */
    public int modeTag = VIDEO;
    /**
     * Status string from the launching intent; getStringExtra returns null when the extra is
     * absent, so readers check it with TextUtils.isEmpty.
     */
    public String devStatus = "";
    private RecyclerView rvMode;
    /**
     * Keyed by device address with the value always true, so size() is the number of distinct
     * devices that reported a finished shot; a repeat report from one address does not raise the
     * count.
     */
    private Map<String, Boolean> completeShootMap = new HashMap<>(); //拍摄完成的集合
    /**
     * Same counting scheme as completeShootMap, for devices that reported reaching the shooting
     * position; cleared each time the threshold is reached.
     */
    private Map<String, Boolean> reachShootLocationMap = new HashMap<>(); //到达拍摄地点的集合
    /**
     * Latest speed value per device address; this class only adds or overwrites entries, so each
     * update hands the fragment the values of every device seen so far.
     */
    private Map<String, String> speedLevels = new HashMap<>();

    @Override
    protected Activity getContentActivityId() {
        return this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_control;
    }

    @Override
    public void init() {
        // The base class setup runs first; the steps after it register listeners, then build
        // views, then create fragments, then read the intent.
        super.init();
        EventBus.getDefault().register(this);
        //注册广播
        registerBroadcast();
        //蓝牙监听
        ZPBluetoothStateHelper.getInstance().addObserver(this);
        initView();
        initData();
        getIntentData();
    }

    /**
     * Sets up three event sources: a receiver for the listed actions, a firmware point-creation
     * callback and a position-reached callback shared across pages.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellevio.ACTION_RECEIVER_PLAY_WAIT_TIME");
        intentFilter.addAction("com.sellevio.ACTION_DELAY_MODE_REMAIN_PHOTO");
        intentFilter.addAction("com.sellevio.ACTION_PANORAMA_MATRIX_MODE_REMAIN_PHOTO");
        intentFilter.addAction("com.sellevio.ACTION_RECEIVER_SYNC_DATA");
        intentFilter.addAction("com.sellevio.ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT");
        intentFilter.addAction("com.sellevio.ACTION_RECEIVER_PANORAMA_MATRIX_MODE_REMAIN_TIME");
        intentFilter.addAction("com.sellevio.ACTION_RECEIVER_SWITCH_SPEED_LEVEL");
        intentFilter.addAction("com.sellevio.ACTION_XX_MODE_REACH_SHOOT_LOCATION");
        intentFilter.addAction("com.sellevio.ACTION_TO_AUTO_POINT_MODE");
        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33 and
        // keeps broadcasts from other apps out; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        // Singleton callback; onDestroy sets it back to null so the helper stops calling into this
        // activity.
        ZPReceiverHelper.getInstance().setReceiverCallback(new ZPReceiverCallback() {
            @Override
            public void onReceive(String action, String data) {
                if ("com.sellevio.ACTION_RECEIVER_CREATE_POINT_BY_FIRMWARE".equals(action)) {
                    // Data needs at least two characters; substring(1, 2) takes only the second
                    // one, so for "05" the value "5" is converted and passed on. The point is
                    // created only while VIDEO is active; short or empty data is logged and
                    // ignored.
                    if (!TextUtils.isEmpty(data) && data.length() >= 2) {
                        if (modeTag == VIDEO) {
                            VideoModeFragment f1 = findFragment(VideoModeFragment.class);
                            if (f1 != null) {
                                f1.createPointByFirmware((int) ByteUtil.hexStr2decimal(data.substring(1, 2)));
                            }
                        }
                    } else {
                        LogUtilApp.log("RECEIVER_CREATE_POINT_BY_FIRMWARE-activity--data:" + data);
                    }
                }
            }
        });

        //需要每页同步接收的逻辑
        ZPReceiverListenerHelper.getInstance().setReceiverCallback(new ZPRegisterListenerCallback() {

            @Override
            public void onReachLocationPoint(String deviceAddress) {
                // Reports without an address are dropped so they cannot be counted as a device.
                if (TextUtils.isEmpty(deviceAddress)) {
                    return;
                }
                reachShootLocationMap.put(deviceAddress, true);
                LogUtilApp.log("ACTION_RECEIVER_DELAY_MODE_REACH_SHOOT_LOCATION--control--activity:" + reachShootLocationMap.size() + ",modeTag:" + modeTag);
                // The threshold is the number of connected devices excluding sync ones; e.g. with
                // 2, the first report leaves size 1 and nothing happens, the second makes size 2
                // and the synchronized photo is triggered. With 0, any single report fires at
                // once.
                int connectDeviceNoSyncCount = ZPConnectHelper.getInstance().getConnectDeviceNoSyncCount();
                if (reachShootLocationMap.size() >= connectDeviceNoSyncCount) {
                    LogUtilApp.log("ACTION_RECEIVER_DELAY_MODE_REACH_SHOOT_LOCATION--到达拍摄起--all");
                    if (modeTag == SMART) {
                        SmartDelayFragment f2 = findFragment(SmartDelayFragment.class);
                        if (f2 != null) {
                            f2.takePictureBySyncDevice();
                        }
                    } else if (modeTag == CUSTOM) {
                        CustomDelayFragment f3 = findFragment(CustomDelayFragment.class);
                        if (f3 != null) {
                            f3.takePictureBySyncDevice();
                        }
                    } else if (modeTag == STATIC) {
                        StopMotionFragment f4 = findFragment(StopMotionFragment.class);
                        if (f4 != null) {
                            f4.takePictureBySyncDevice();
                        }
                    }
                    // Cleared whenever the threshold is reached, in any mode, so the next shooting
                    // position starts counting from zero.
                    reachShootLocationMap.clear();
                }
            }
        });
    }

    /**
     * 分开的速度档位入口
     */
    public void videoModeSpeedLevelEntry(Map<String, String> macMap, OnCompleteChangeSpeedListener listener) {
        // Pass-through to the video fragment with the caller's per-device map and completion
        // listener; nothing happens if that fragment is not found.
        VideoModeFragment f1 = findFragment(VideoModeFragment.class);
        if (f1 != null) {
            f1.toVideoModeSpeedLevelEntry(macMap, listener);
        }
    }

    private void initView() {
        flContent = findViewById(R.id.fl_content);
        // Icon order must stay aligned with the mode constants, since the wheel position is used
        // as the mode index.
        List<Drawable> data = new ArrayList<>();
        data.add(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icit_video));
        data.add(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icit_smart));
        data.add(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icit_custom));
        data.add(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icit_static));
        data.add(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icit_panorama));
        data.add(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icit_matrix));
        data.add(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.icit_camera));
        selectedModePW = new SelectedModePW(this);
        selectedModePW.setPopupGravity(Gravity.BOTTOM);
        rvMode = selectedModePW.findViewById(R.id.rv_mode);
        // Lays the icons on a circle of 165 dp radius, converted to pixels, with the centered icon
        // drawn at 1.5 times its size.
        final CircleScaleLayoutManager circleScaleLayoutManager = new CircleScaleLayoutManager.Builder(getApplicationContext())
                .setCenterScale(1.5f)
                .setRadius(Tools.dip2px(getApplicationContext(), 165f))
                .setReverseLayout(false)
                .build();
        rvMode.setLayoutManager(circleScaleLayoutManager);
        // Snapping to the center makes getCurrentPosition name the icon the user stopped on.
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(rvMode);
        ModeListAdapter modeListAdapter = new ModeListAdapter(R.layout.item_mode, data);
        rvMode.setAdapter(modeListAdapter);
        tvDescribe2 = selectedModePW.findViewById(R.id.tv_describe2);
        tvDescribe = selectedModePW.findViewById(R.id.tv_describe);
        tvMode = selectedModePW.findViewById(R.id.tv_mode);

        LogUtilApp.log("---circleScaleLayoutManager.getCurrentPosition():" + circleScaleLayoutManager.getCurrentPosition());
        rvMode.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each stop of the wheel the device vibrates (ignoring the system haptic
                // setting) and the centered mode is applied, unless isSelectModeDialog is true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滑动状
                    rvMode.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    int selectedMode = circleScaleLayoutManager.getCurrentPosition();
                    if (!isSelectModeDialog) {
                        selectedMode(selectedMode);
                    }
                    LogUtilApp.log("selectedMode:" + selectedMode);
                }
            }
        });
        ((RelativeLayout) selectedModePW.findViewById(R.id.rl)).setOnTouchListener((view, motionEvent) -> {
            selectedModePW.dismiss();
            return false;
        });
        modeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The mode comes from the centered wheel position, and the popup is closed after
                // applying it.
                int selectedMode = circleScaleLayoutManager.getCurrentPosition();
                selectedMode(selectedMode);
                selectedModePW.dismiss();
            }
        });
    }

    private void initData() {
        // If a VideoModeFragment already exists, for example after the activity is recreated and
        // the fragment manager restores its fragments, all seven are looked up again instead of
        // adding a second set.
        SupportFragment videoModeFragment = findFragment(VideoModeFragment.class);
        if (videoModeFragment == null) {
            Bundle bundle = new Bundle();
            // One empty Bundle instance is handed to all seven newInstance calls.
            fragments[VIDEO] = VideoModeFragment.newInstance(bundle);
            fragments[SMART] = SmartDelayFragment.newInstance(bundle);
            fragments[CUSTOM] = CustomDelayFragment.newInstance(bundle);
            fragments[STATIC] = StopMotionFragment.newInstance(bundle);
            fragments[PANORAMA] = PanoramaModeFragment.newInstance(bundle);
            fragments[MATRIX] = MatrixModeFragment.newInstance(bundle);
            fragments[CAMERA] = CameraModeFragment.newInstance(bundle);
            // Adds all seven to fl_content with the VIDEO index shown and the rest hidden.
            loadMultipleRootFragment(R.id.fl_content, VIDEO,
                    fragments[VIDEO], fragments[SMART], fragments[CUSTOM], fragments[STATIC],
                    fragments[PANORAMA], fragments[MATRIX], fragments[CAMERA]);
        } else {
            fragments[VIDEO] = videoModeFragment;
            fragments[SMART] = findFragment(SmartDelayFragment.class);
            fragments[CUSTOM] = findFragment(CustomDelayFragment.class);
            fragments[STATIC] = findFragment(StopMotionFragment.class);
            fragments[PANORAMA] = findFragment(PanoramaModeFragment.class);
            fragments[MATRIX] = findFragment(MatrixModeFragment.class);
            fragments[CAMERA] = findFragment(CameraModeFragment.class);
        }
    }

    private void getIntentData() {
        // Read here and used later by videoModeLoadCompleteCallback to decide which mode to
        // restore.
        devStatus = getIntent().getStringExtra("devStatus");
        // Starts the completion count from zero for this screen.
        completeShootMap.clear();
    }

    /**
     * 视频模式载入完成回调
     */
    public void videoModeLoadCompleteCallback() {

        // The value "ffff" only shows the status-inconsistent toast; it matches no case in
        // jumpToFragment. runOnUiThread places the toast on the main thread whatever thread calls
        // this method.
        if (!TextUtils.isEmpty(devStatus) && devStatus.equals("ffff")) {
            String str = getResources().getString(R.string.device_status_inconsistent);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastCenterLong(getBaseContext(), str);
                }
            });
        }

        // After a one-second delay on the main looper, switches to the fragment named by
        // devStatus; an empty status skips the jump.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(devStatus)) {
                    jumpToFragment(devStatus);
                }
            }
        }, 1000);
    }

    /**
     * 更换视频状态跳转到正在拍摄控制界面
     */
    private void jumpToFragment(String tag) {
        // Null or empty tags return before modeTag is touched or saved.
        if (TextUtils.isEmpty(tag)) return;
        Bundle bundle = new Bundle();
        // Each tag shows one fragment, sets modeTag and hands that fragment a bundle with
        // IsFromRecover true.
        switch (tag) {
            case "0801":
                showHideFragment(fragments[VIDEO]);
                modeTag = VIDEO;
                bundle.putBoolean("IsFromRecover", true);
                bundle.putBoolean("StartStatus", true);
                bundle.putBoolean("LoopStatus", false);
                fragments[VIDEO].onNewBundle(bundle);
                break;
            case "0802":
                showHideFragment(fragments[VIDEO]);
                modeTag = VIDEO;
                bundle.putBoolean("IsFromRecover", true);
                bundle.putBoolean("StartStatus", true);
                bundle.putBoolean("LoopStatus", true);
                fragments[VIDEO].onNewBundle(bundle);
                break;
            // These two tags add RecordStatus true with StartStatus false and differ only in
            // LoopStatus, the reverse pattern of "0801" and "0802".
            case "0807":
                showHideFragment(fragments[VIDEO]);
                modeTag = VIDEO;
                bundle.putBoolean("IsFromRecover", true);
                bundle.putBoolean("StartStatus", false);
                bundle.putBoolean("LoopStatus", true);
                bundle.putBoolean("RecordStatus", true);
                fragments[VIDEO].onNewBundle(bundle);
                break;
            case "0808":
                showHideFragment(fragments[VIDEO]);
                modeTag = VIDEO;
                bundle.putBoolean("IsFromRecover", true);
                bundle.putBoolean("StartStatus", false);
                bundle.putBoolean("LoopStatus", false);
                bundle.putBoolean("RecordStatus", true);
                fragments[VIDEO].onNewBundle(bundle);
                break;
            // Panorama, matrix, stop-motion and camera recovery tags pass only IsFromRecover, with
            // no start or loop flags.
            case "0813":
                showHideFragment(fragments[PANORAMA]);
                modeTag = PANORAMA;
                bundle.putBoolean("IsFromRecover", true);
                fragments[PANORAMA].onNewBundle(bundle);
                break;
            case "0814":
                showHideFragment(fragments[MATRIX]);
                modeTag = MATRIX;
                bundle.putBoolean("IsFromRecover", true);
                fragments[MATRIX].onNewBundle(bundle);
                break;
            case "0825":
                showHideFragment(fragments[STATIC]);
                modeTag = STATIC;
                bundle.putBoolean("IsFromRecover", true);
                fragments[STATIC].onNewBundle(bundle);
                break;
            case "0833":
                showHideFragment(fragments[CUSTOM]);
                modeTag = CUSTOM;
                bundle.putBoolean("IsFromRecover", true);
                bundle.putBoolean("StartStatus", true);
                bundle.putBoolean("LoopStatus", false);
                fragments[CUSTOM].onNewBundle(bundle);
                break;
            case "0844":
                showHideFragment(fragments[CUSTOM]);
                modeTag = CUSTOM;
                bundle.putBoolean("IsFromRecover", true);
                bundle.putBoolean("StartStatus", true);
                bundle.putBoolean("LoopStatus", true);
                fragments[CUSTOM].onNewBundle(bundle);
                break;
            case "0853":
                showHideFragment(fragments[SMART]);
                modeTag = SMART;
                bundle.putBoolean("IsFromRecover", true);
                bundle.putBoolean("StartStatus", true);
                bundle.putBoolean("LoopStatus", false);
                fragments[SMART].onNewBundle(bundle);
                break;
            case "0854":
                showHideFragment(fragments[SMART]);
                modeTag = SMART;
                bundle.putBoolean("IsFromRecover", true);
                bundle.putBoolean("StartStatus", true);
                bundle.putBoolean("LoopStatus", true);
                fragments[SMART].onNewBundle(bundle);
                break;
            case "0865":
                showHideFragment(fragments[CAMERA]);
                modeTag = CAMERA;
                bundle.putBoolean("IsFromRecover", true);
                fragments[CAMERA].onNewBundle(bundle);
                break;
        }
        // Also runs for a tag that matches no case, saving the unchanged modeTag again.
        setModeTag();
    }

    /**
     * Stores modeTag in preferences under the key "modeTag".
     */
    private void setModeTag() {
        SPUtils.getInstance(this).save("modeTag", modeTag);
    }

    /**
     * Reads the value stored by setModeTag, falling back to VIDEO when nothing was saved.
     */
    private int getModeTag() {
        return SPUtils.getInstance(this).getInt("modeTag", VIDEO);
    }

    /**
     * Updates the popup's title and description first, then checks the mode's requirements; on
     * success it shows the fragment, turns blur back on after 500 ms and sets modeTag, and on
     * failure it opens Alert and keeps the previous fragment and modeTag. The tag is saved at the
     * end either way.
     */
    private void selectedMode(int position) {
        Bundle bundle = new Bundle();
        int listSize = 0;
        // The number of points set in video mode gates several modes; it stays 0 if the video slot
        // is empty.
        SupportFragment videoFragment = fragments[VIDEO];
        if (videoFragment != null) {
            VideoModeFragment videoModeF = (VideoModeFragment) videoFragment;
            // The cast holds because initData always puts a VideoModeFragment in the VIDEO slot.
            listSize = videoModeF.getCurrentPointList().size();
        }

        // Blur is switched off before every switch and re-enabled only on the success paths, so a
        // failed check leaves it off.
        updatePWBlurStatus(false, 0);

        switch (position) {
            case VIDEO:
                tvMode.setText(R.string.video_mode);
                tvDescribe.setText("");
                tvDescribe2.setVisibility(View.GONE);
                bundle.putBoolean("IsFromRecover", false);
                showHideFragment(fragments[VIDEO]);
                updatePWBlurStatus(true, 500);
                modeTag = VIDEO;
                break;
            case SMART:
                tvMode.setText(R.string.smart_delay);
                tvDescribe.setText(R.string.smart_describe);
                tvDescribe2.setVisibility(View.VISIBLE);
                // Smart delay, custom delay and stop motion all need at least two points from
                // video mode; with one point the alert appears and no switch happens.
                if (listSize < 2) {
                    Alert(this, getString(R.string.need_two_option));
                } else {
                    bundle.putBoolean("IsFromRecover", false);
                    showHideFragment(fragments[SMART]);
                    updatePWBlurStatus(true, 500);
                    modeTag = SMART;
                }
                break;
            case CUSTOM:
                tvMode.setText(R.string.custom_delay);
                tvDescribe.setText(R.string.custom_describe);
                tvDescribe2.setVisibility(View.VISIBLE);
                if (listSize < 2) {
                    Alert(this, getString(R.string.need_two_option));
                } else {
                    bundle.putBoolean("IsFromRecover", false);
                    showHideFragment(fragments[CUSTOM]);
                    updatePWBlurStatus(true, 500);
                    modeTag = CUSTOM;
                }
                break;
            case STATIC:
                tvMode.setText(R.string.stop_motion);
                tvDescribe.setText(R.string.static_describe);
                tvDescribe2.setVisibility(View.VISIBLE);
                if (listSize < 2) {
                    Alert(this, getString(R.string.need_two_option));
                } else {
                    bundle.putBoolean("IsFromRecover", false);
                    showHideFragment(fragments[STATIC]);
                    updatePWBlurStatus(true, 500);
                    modeTag = STATIC;
                }
                break;
            case PANORAMA:
                tvMode.setText(R.string.panorama_mode);
                tvDescribe.setText(R.string.panorama_describe);
                tvDescribe2.setVisibility(View.VISIBLE);
                // Panorama is allowed with a horizontal pan model or a single slider; it is
                // refused only when neither is present.
                if (ZPConnectHelper.getInstance().panHModel == null && !ZPConnectHelper.getInstance().existSliderSingle()) {
                    Alert(this, getString(R.string.need_pm_h));
                } else {
                    bundle.putBoolean("IsFromRecover", false);
                    showHideFragment(fragments[PANORAMA]);
                    updatePWBlurStatus(true, 500);
                    modeTag = PANORAMA;
                }
                break;
            case MATRIX:
                tvMode.setText(R.string.matrix_mode);
                tvDescribe.setText(R.string.matrix_describe);
                tvDescribe2.setVisibility(View.VISIBLE);
                // Stays false unless one of the two device pairings below is connected, in which
                // case matrix mode is allowed.
                boolean matrixFlag = false;
                //单滑轨加垂直轴
                if (ZPConnectHelper.getInstance().existSliderSingle() && ZPConnectHelper.getInstance().panVModel != null) {
                    matrixFlag = true;
                }
                //垂直轴加水平轴
                if (ZPConnectHelper.getInstance().panVModel != null && ZPConnectHelper.getInstance().panHModel != null) {
                    matrixFlag = true;
                }
                if (!matrixFlag) {
                    Alert(this, getString(R.string.need_mm));
                } else {
                    bundle.putBoolean("IsFromRecover", false);
                    showHideFragment(fragments[MATRIX]);
                    updatePWBlurStatus(true, 500);
                    modeTag = MATRIX;
                }
                break;
            case CAMERA:
                tvMode.setText(R.string.camera_mode);
                tvDescribe.setText(R.string.camera_describe);
                tvDescribe2.setVisibility(View.VISIBLE);
                // Camera mode checks for a sync device first, then the two-point requirement, so a
                // missing sync device shows only its own alert.
                if (!ZPConnectHelper.getInstance().existSync()) {
                    Alert(this, getString(R.string.need_sm));
                } else {
                    if (listSize < 2) {
                        Alert(this, getString(R.string.need_two_option));
                    } else {
                        bundle.putBoolean("IsFromRecover", false);
                        showHideFragment(fragments[CAMERA]);
                        updatePWBlurStatus(true, 500);
                        modeTag = CAMERA;
                    }
                }
                break;
        }
        setModeTag();
    }

    /**
     * The blur flag is set immediately, but the popup's update() runs after the delay on the main
     * thread; a delay of 0 still goes through the timer, so the update happens asynchronously.
     */
    private void updatePWBlurStatus(boolean isBlur, long delay) {
        selectedModePW.setBlurBackgroundEnable(isBlur);
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        selectedModePW.update();
                    }
                });
    }

    /**
     * Non-cancelable dialog: the positive button opens a web page through ACTION_VIEW and the
     * negative button only closes it.
     */
    private void Alert(Object obj, String msg) {
        new CommonDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.get_detail), new CommonDialog.OnClickEnterListener() {
                    @Override
                    public void onClick() {
                        Uri uri = Uri.parse("https://www.sliderbrand.example/show_277.html");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                    @Override
                    public void onClick() {

                    }
                })
                .create().show();
    }

    /**
     * POSTING delivers on the poster's thread. When opening, the wheel scrolls to the current mode
     * and selectedMode re-applies it to refresh the labels before the popup shows; a guide request
     * opens the hint dialog, and both can happen for one event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_OpenMenu openMenu) {
        if (openMenu.isOpen()) {
            rvMode.scrollToPosition(modeTag);
            selectedMode(modeTag);
            selectedModePW.showPopupWindow();
        }
        if (openMenu.isGuide()) {
            Alert(getString(R.string.hint), getString(R.string.guide_hint10));
        }
    }

    /**
     * A non-finishing event sends the screen back to video mode, which needs no preconditions;
     * otherwise the activity closes.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_FinishActivity fa) {
        if (!fa.isFinish()) {
            selectedMode(VIDEO);
        } else {
            finish();
        }
    }

    /**
     * 拍摄过程中的设备广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtilApp.log("--control-action:" + action);
            // Wait time is shown only by the two delay modes; other modes ignore it.
            if ("com.sellevio.ACTION_RECEIVER_PLAY_WAIT_TIME".equals(action)) {
                String time = intent.getStringExtra("data");
                if (TextUtils.isEmpty(time)) return;
                if (modeTag == SMART) {
                    SmartDelayFragment fragment = findFragment(SmartDelayFragment.class);
                    if (fragment != null) {
                        LogUtilApp.log("--playtime:" + time);
                        fragment.updatePlayWaitTime(time);
                    }
                } else if (modeTag == CUSTOM) {
                    CustomDelayFragment fragment = findFragment(CustomDelayFragment.class);
                    if (fragment != null) {
                        fragment.updatePlayWaitTime(time);
                    }
                }
            } else if ("com.sellevio.ACTION_DELAY_MODE_REMAIN_PHOTO".equals(action)) {
                // Remaining photo count for the delay modes; the panorama and matrix count comes
                // through a separate action.
                String pcs = intent.getStringExtra("data");
                if (TextUtils.isEmpty(pcs)) return;
                if (modeTag == SMART) {
                    SmartDelayFragment fragment = findFragment(SmartDelayFragment.class);
                    if (fragment != null) {
                        fragment.updateRemainPCS(pcs);
                    }
                } else if (modeTag == CUSTOM) {
                    CustomDelayFragment fragment = findFragment(CustomDelayFragment.class);
                    if (fragment != null) {
                        fragment.updateRemainPCS(pcs);
                    }
                }
            } else if ("com.sellevio.ACTION_XX_MODE_REACH_SHOOT_LOCATION".equals(action)) {
                // 到达拍摄位置由 ZPReceiverListenerHelper 的回调处理
            } else if ("com.sellevio.ACTION_PANORAMA_MATRIX_MODE_REMAIN_PHOTO".equals(action)) {
                String pcs = intent.getStringExtra("data");
                if (TextUtils.isEmpty(pcs)) return;
                if (modeTag == PANORAMA) {
                    PanoramaModeFragment fragment = findFragment(PanoramaModeFragment.class);
                    if (fragment != null) {
                        fragment.updateRemainPCS(pcs);
                    }
                } else if (modeTag == MATRIX) {
                    MatrixModeFragment fragment = findFragment(MatrixModeFragment.class);
                    if (fragment != null) {
                        fragment.updateRemainPCS(pcs);
                    }
                }
            } else if ("com.sellevio.ACTION_RECEIVER_SYNC_DATA".equals(action)) {
                // Sync data carries a device address and is only used in camera mode.
                String address = intent.getStringExtra("data");
                if (TextUtils.isEmpty(address)) return;
                if (modeTag == CAMERA) {
                    CameraModeFragment fragment = findFragment(CameraModeFragment.class);
                    if (fragment != null) {
                        fragment.receiveSyncData(address);
                    }
                }
            } else if ("com.sellevio.ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT".equals(action)) {
                // How many distinct devices must finish depends on the mode: the non-sync
                // connected count for smart, custom and video, one for panorama, two for matrix.
                // In stop-motion and camera mode the address is recorded but no branch reacts.
                String deviceAddress = intent.getStringExtra("data");
                if (TextUtils.isEmpty(deviceAddress)) return;
                completeShootMap.put(deviceAddress, true);
                LogUtilApp.log("-----ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT--control--activity:" + completeShootMap.size() + ",modeTag:" + modeTag);
                if (modeTag == SMART || modeTag == CUSTOM) {
                    // Example: with three non-sync devices, the third distinct address makes size
                    // 3 and closes the loading popup; a second report from an address already
                    // counted does not advance it.
                    int connectDeviceNoSyncCount = ZPConnectHelper.getInstance().getConnectDeviceNoSyncCount();
                    if (completeShootMap.size() >= connectDeviceNoSyncCount) {
                        LogUtilApp.log("---拍摄完成");
                        if (modeTag == SMART) {
                            SmartDelayFragment f2 = findFragment(SmartDelayFragment.class);
                            if (f2 != null) {
                                f2.closeLoadingPW();
                            }
                        } else if (modeTag == CUSTOM) {
                            CustomDelayFragment f3 = findFragment(CustomDelayFragment.class);
                            if (f3 != null) {
                                f3.closeLoadingPW();
                            }
                        }
                        completeShootMap.clear();
                    }
                } else if (modeTag == PANORAMA) {
                    //横摆
                    if (completeShootMap.size() >= 1) {
                        LogUtilApp.log("---拍摄完成");
                        PanoramaModeFragment fragment = findFragment(PanoramaModeFragment.class);
                        if (fragment != null) {
                            fragment.closeLoadingPW();
                        }
                        completeShootMap.clear();
                    }
                } else if (modeTag == MATRIX) {
                    //矩阵模式需两台设备完成
                    if (completeShootMap.size() >= 2) {
                        LogUtilApp.log("---拍摄完成");
                        MatrixModeFragment fragment = findFragment(MatrixModeFragment.class);
                        if (fragment != null) {
                            fragment.closeLoadingPW();
                        }
                        completeShootMap.clear();
                    }
                } else if (modeTag == VIDEO) {
                    // Video mode uses the same device-count threshold but tells the fragment the
                    // shot is complete instead of closing a loading popup.
                    int connectDeviceNoSyncCount = ZPConnectHelper.getInstance().getConnectDeviceNoSyncCount();
                    if (completeShootMap.size() >= connectDeviceNoSyncCount) {
                        LogUtilApp.log("---拍摄完成--video");
                        VideoModeFragment fragment = findFragment(VideoModeFragment.class);
                        if (fragment != null) {
                            fragment.updateCompleteShoot();
                        }
                        completeShootMap.clear();
                    }
                }
            } else if ("com.sellevio.ACTION_RECEIVER_PANORAMA_MATRIX_MODE_REMAIN_TIME".equals(action)) {
                // Remaining time goes only to panorama or matrix, the two modes that receive it.
                String remainTime = intent.getStringExtra("data");
                if (TextUtils.isEmpty(remainTime)) return;
                if (modeTag == PANORAMA) {
                    PanoramaModeFragment fragment = findFragment(PanoramaModeFragment.class);
                    if (fragment != null) {
                        fragment.updateRemainTime(remainTime);
                    }
                } else if (modeTag == MATRIX) {
                    MatrixModeFragment fragment = findFragment(MatrixModeFragment.class);
                    if (fragment != null) {
                        fragment.updateRemainTime(remainTime);
                    }
                }
            } else if ("com.sellevio.ACTION_RECEIVER_SWITCH_SPEED_LEVEL".equals(action)) {
                // Both the value and the device address are required; the entry is stored before
                // dispatch, so the map passed on holds every device's latest level.
                String value = intent.getStringExtra("data");
                String macAddress = intent.getStringExtra("deviceAddress");
                LogUtilApp.log("ACTION_RECEIVER_SWITCH_SPEED_LEVEL--收到:" + value + ",deviceAddress:" + macAddress);
                if (TextUtils.isEmpty(value) || TextUtils.isEmpty(macAddress)) return;
                speedLevels.put(macAddress, value);
                if (modeTag == VIDEO) {
                    VideoModeFragment fragment = findFragment(VideoModeFragment.class);
                    if (fragment != null) {
                        fragment.handleSpeedLevelEntry(speedLevels);
                    }
                } else if (modeTag == SMART) {
                    SmartDelayFragment fragment = findFragment(SmartDelayFragment.class);
                    if (fragment != null) {
                        fragment.handleSpeedLevelEntry(speedLevels);
                    }
                } else if (modeTag == CUSTOM) {
                    CustomDelayFragment fragment = findFragment(CustomDelayFragment.class);
                    if (fragment != null) {
                        fragment.handleSpeedLevelEntry(speedLevels);
                    }
                } else if (modeTag == PANORAMA) {
                    PanoramaModeFragment fragment = findFragment(PanoramaModeFragment.class);
                    if (fragment != null) {
                        fragment.handleSpeedLevelEntry(speedLevels);
                    }
                } else if (modeTag == MATRIX) {
                    MatrixModeFragment fragment = findFragment(MatrixModeFragment.class);
                    if (fragment != null) {
                        fragment.handleSpeedLevelEntry(speedLevels);
                    }
                } else if (modeTag == STATIC) {
                    StopMotionFragment fragment = findFragment(StopMotionFragment.class);
                    if (fragment != null) {
                        fragment.handleSpeedLevelEntry(speedLevels);
                    }
                } else if (modeTag == CAMERA) {
                    CameraModeFragment fragment = findFragment(CameraModeFragment.class);
                    if (fragment != null) {
                        fragment.handleSpeedLevelEntry(speedLevels);
                    }
                }
            } else if ("com.sellevio.ACTION_TO_AUTO_POINT_MODE".equals(action)) {
                // Runs whatever modeTag is, but only when existSliderEVO reports true and the
                // video fragment exists.
                VideoModeFragment fragment = findFragment(VideoModeFragment.class);
                if (fragment != null) {
                    if (ZPConnectHelper.getInstance().existSliderEVO()) {
                        fragment.toAutoPointModeByShootAction();
                    }
                }
            }
        }
    };

    @Override
    public void didDisconnectDevice(ZPDeviceType type, String mac, String name, boolean disconnectByUser) {
        onBackPressed();
    }

    @Override
    public void didConnectDevice(ZPDeviceType type, String macAddress) {

    }

    @Override
    public void didReconnectFinish() {

    }

    /**
     * Forwards the touch to the active mode's fragment so it can hide its custom input keyboard.
     */
    @Override
    protected void handeInputKeyboardCustom(View view, MotionEvent ev) {
        if (modeTag == VIDEO) {
            VideoModeFragment fragment = findFragment(VideoModeFragment.class);
            if (fragment != null) {
                fragment.hideInputKeyboardCustom(view, ev);
            }
        } else if (modeTag == SMART) {
            SmartDelayFragment fragment = findFragment(SmartDelayFragment.class);
            if (fragment != null) {
                fragment.hideInputKeyboardCustom(view, ev);
            }
        } else if (modeTag == CUSTOM) {
            CustomDelayFragment fragment = findFragment(CustomDelayFragment.class);
            if (fragment != null) {
                fragment.hideInputKeyboardCustom(view, ev);
            }
        } else if (modeTag == PANORAMA) {
            PanoramaModeFragment fragment = findFragment(PanoramaModeFragment.class);
            if (fragment != null) {
                fragment.hideInputKeyboardCustom(view, ev);
            }
        } else if (modeTag == MATRIX) {
            MatrixModeFragment fragment = findFragment(MatrixModeFragment.class);
            if (fragment != null) {
                fragment.hideInputKeyboardCustom(view, ev);
            }
        } else if (modeTag == STATIC) {
            StopMotionFragment fragment = findFragment(StopMotionFragment.class);
            if (fragment != null) {
                fragment.hideInputKeyboardCustom(view, ev);
            }
        } else if (modeTag == CAMERA) {
            CameraModeFragment fragment = findFragment(CameraModeFragment.class);
            if (fragment != null) {
                fragment.hideInputKeyboardCustom(view, ev);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus is unregistered outside the try, so it always runs after super.onDestroy.
        EventBus.getDefault().unregister(this);
        // The cleanup steps run in order in one try; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, and any exception skips
        // the steps after it.
        try {
            unregisterReceiver(broadcastReceiver);
            ZPBluetoothStateHelper.getInstance().remove(this);
            // Clearing both singleton callbacks stops the helpers from reaching this activity's
            // fragments after it is destroyed.
            ZPReceiverHelper.getInstance().setReceiverCallback(null);
            ZPReceiverListenerHelper.getInstance().setReceiverCallback(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion callback that videoModeSpeedLevelEntry passes to the video fragment with the
     * per-device map.
     */
    public interface OnCompleteChangeSpeedListener {
        public void onComplete();
    }

    /**
     * Single-method completion callback with the same shape as OnCompleteChangeSpeedListener.
     */
    public interface OnCompleteHandleSpeedLevelDataListener {
        public void onComplete();
    }
}

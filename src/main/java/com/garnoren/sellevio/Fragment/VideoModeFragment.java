/*
 * Runs the video-mode control screen for a set of Bluetooth motion devices: a slider plus optional
 * pan and tilt axes, driven through the ZPCentralManager singleton. Two RockerView joysticks jog
 * the axes live, six lettered buttons create, switch or delete track points on the device, and a
 * percent speed control rescales every move. init registers for EventBus, builds the point models
 * and views, wires listeners, then getData chains asynchronous device reads one after another;
 * when the host reports a status it also reads stored points before ending the loading state.
 * currentPointList mirrors the points the device has accepted, while trackPointList drives the
 * button row, and the isPlaying and isRecording flags decide which controls stay usable. Speed
 * writes are counted in paramCommCounter, and a play tap is queued in pendingTasks until that
 * count drops to zero, so playback starts only after in-flight speed writes have answered.
 */
package com.garnoren.sellevio.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.tordetia.keyboard.KeyboardUtil;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.kongqw.rockerlibrary.view.RockerView;
import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.Adapter.BatteryListAdapter;
import com.garnoren.sellevio.Adapter.TrackPointListAdapter;
import com.garnoren.sellevio.Base.BaseShootFragment;
import com.garnoren.sellevio.Interface.ZPActionModeCallback;
import com.garnoren.sellevio.Model.BatteryListModel;
import com.garnoren.sellevio.Model.MessageEvent_FinishActivity;
import com.garnoren.sellevio.Model.MessageEvent_KeyboardVisible;
import com.garnoren.sellevio.Model.MessageEvent_OpenMenu;
import com.garnoren.sellevio.Model.MessageEvent_RefreshSpeed;
import com.garnoren.sellevio.Model.TrackPointModel;
import com.garnoren.sellevio.Model.ZPBluetoothDeviceModel;
import com.garnoren.sellevio.Model.ZPPointDataModel;
import com.garnoren.sellevio.R;
import com.sellevio.sdk.util.ByteUtil;
import com.garnoren.sellevio.Utils.GuidePageHelper;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.RecyclerViewSpacesItemDecoration;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.View.dialog.CommonDialog;
import com.garnoren.sellevio.helper.ZPDeviceModeApiHelper;
import com.garnoren.sellevio.helper.ZPDeviceStatusHelper;
import com.garnoren.sellevio.helper.ZPPreviewVideoModeApiHelper;
import com.garnoren.sellevio.states.ZPHardwareDeviceTypeApp;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.states.ZPDeviceType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频模式的控制页面
 */
public class VideoModeFragment extends BaseShootFragment implements View.OnClickListener {

    /**
     * Set in onAttach. Nearly every SDK callback reaches the views by posting through this
     * activity's runOnUiThread.
     */
    private Activity activity;
    /**
     * Application context taken in init. It is used for drawables and dp conversion, so it
     * outlives any single view hierarchy.
     */
    private Context context;
    /**
     * True selects firmware point mode 1 and false selects mode 2 when sent by the toggle. It is
     * also rewritten from queryFwSettingPointStatus, where a first status of "00" means true and
     * any other value means false.
     */
    private boolean isAutoModeFw = true;//固件设置的点模式
    /**
     * Volatile because the checkbox listener writes it on the main thread, while the speed-level
     * executor thread reads it to decide when deferred work may run.
     */
    private volatile boolean isPlaying = false;
    /**
     * Non-null only while handleSpeedLevelEntry is waiting for playback or recording to end. While
     * it is set, further speed-level entries that arrive during a run are dropped rather than
     * queued.
     */
    private ScheduledExecutorService executor = null;

    /**
     * One letter per point button. Six entries match the bound of 6 that readPoint uses when it
     * scans stored points.
     */
    private String[] trackPoint = {"A", "B", "C", "D", "E", "F"};
    private List<BatteryListModel> batteryList = new ArrayList<>();
    /**
     * Button models, in letter order. A model's position in this list is the point index sent to
     * the device, and its isLight and isCheck flags drive how the adapter draws it.
     */
    private List<TrackPointModel> trackPointList = new ArrayList<>();
    /**
     * Points the device has accepted, in the order creation succeeded. Each entry's index is a
     * button position, and createPoint leaves isStartPoint true only on the entry it has just
     * added.
     */
    private List<ZPPointDataModel> currentPointList = new ArrayList<>();

    /**
     * True from the createPoint request until its callback. clickPointByFirmware ignores requests
     * while it is set, so a device-side trigger cannot start a second creation at the same time.
     */
    private boolean isCreatingPoint = false;//是否正在创建点
    /**
     * Two-second fallback timer used when a point is tapped while some device still lacks a
     * current step. While it is non-null, further such taps are ignored. checkSettingPointTimer
     * may cancel it early and create the point once an axis stop reports in.
     */
    private Disposable disposablePoint = null;
    /**
     * Last index passed to actionClickPoint. checkSettingPointTimer reuses it to create the
     * deferred point after the axes stop.
     */
    private int clickPosition = 0;//记录点击的索引
    //参数控制
    private final AtomicInteger paramCommCounter = new AtomicInteger(0);
    /**
     * Single thread, so queued tasks drain strictly in the order they were offered. Each task only
     * posts its real work to mainHandler.
     */
    private final ExecutorService commExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Play and stop actions waiting for speed writes to settle. Only the cb_start click path
     * offers into it.
     */
    private final ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    //参数控制

    private boolean clickPlayWhenSettingSpeed = false;//在设置速度时是否点击了播放
    private boolean isSettingPointSpeed = false;//正在设置点的速度
    private int readPointIndex = 0;//读取的点索引

    /**
     * Button-row adapter. setPointViewEnable toggles whether its buttons react while playing or
     * recording.
     */
    private TrackPointListAdapter adapter;
    private BatteryListAdapter batteryListAdapter;

    /**
     * Last direction sent while the slider was moving (1 or 2), or 0 before any move. Stop
     * commands reuse it because the near-zero stop rate carries no usable sign.
     */
    private int sliderDirectionLast = 0;//滑轨的方向
    /**
     * Same role as sliderDirectionLast for the horizontal axis. It is shared by the pan-head
     * branch and the single-axis slider branch of panXMoveWithRate.
     */
    private int panXDirectionLast = 0;//平移的方向
    /**
     * Same role as sliderDirectionLast for the vertical pan axis.
     */
    private int panYDirectionLast = 0;//俯仰的方向

    private List<Integer> focusInitSpeedList = new ArrayList<>();
    private List<Integer> focusCurrentSpeedList = new ArrayList<>();

    /**
     * Volatile for the same cross-thread reads as isPlaying. It is changed through
     * setRecordingParam so that control enabling always follows it.
     */
    private volatile boolean isRecording = false;//视频模式中的录制状态

    /**
     * Standard fragment factory: the bundle becomes the arguments that survive recreation.
     */
    public static VideoModeFragment newInstance(Bundle bundle) {
        VideoModeFragment fragment = new VideoModeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores the play, loop and record indicators when the fragment is reused with a new bundle.
     * End-of-run listeners are reattached to the preview and video helpers only when looping is
     * on.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        //1.设置播放状态
        boolean isPlayStart = args.getBoolean("StartStatus");
        // setChecked fires the checked-change listener from setPlayAndRecordListener, so isPlaying
        // and the enabled state of the controls follow. onClick is not triggered, so no play
        // command is sent from here.
        cbStart.setChecked(isPlayStart);
        //2.设置循环
        boolean isCycle = args.getBoolean("LoopStatus");
        cbLoop.setChecked(isCycle);

        // twinkle sets isRecording to true, disables the editing controls and starts the blinking
        // record dot.
        if (args.getBoolean("RecordStatus")) {
            twinkle(vRecord);
        }

        // Only a looping run gets its listener re-registered here. A recording takes precedence,
        // so a bundle that reports both recording and started registers only the video callback.
        if (cbLoop.isChecked()) {
            if (args.getBoolean("RecordStatus")) {
                //视频录制时 注册视频录制监听 监听录制是否结束
                ZPPreviewVideoModeApiHelper.getInstance().setActionStartVideoModeCallback(new ZPActionModeCallback.StartVideoModeCallback() {
                    @Override
                    public void onListening(int totalTime) {
                        // A totalTime of 0 is treated as the end of the recording, the same rule
                        // the rl_record path uses.
                        if (totalTime == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopRecordingStatus();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String description) {

                    }
                });
            } else {
                if (args.getBoolean("StartStatus")) {
                    //视频预览时 注册视频预览监听 监听预览是否结束
                    ZPPreviewVideoModeApiHelper.getInstance().setActionStartPreviewModeCallback(new ZPActionModeCallback.StartPreviewModeCallback() {
                        @Override
                        public void onListening(int totalTime) {
                            // A totalTime of 0 ends the preview here as well. Unchecking cbStart
                            // re-enables the controls through the checked-change listener.
                            if (totalTime == 0)
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cbStart.setChecked(false);
                                    }
                                });
                        }

                        @Override
                        public void onFailed(int statusCode, String description) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 设备上的更新关闭录制、播放
     */
    public void updateCompleteShoot() {
        LogUtilApp.log("---cbLoop.isChecked():" + cbLoop.isChecked() + ",cbStart.isChecked():" + cbStart.isChecked());
        if (!cbLoop.isChecked()) {//非循环模式
            if (cbStart.isChecked()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cbStart.setChecked(false);
                    }
                });
                ZPCentralManager.getInstance().actionStopPreviewMode();
            }

            if (isRecording) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopRecordingStatus();
                    }
                });
                ZPCentralManager.getInstance().actionStopVideoMode();
            }
        }
    }

    /**
     * Null guard for calls that land before initView has built the adapter.
     */
    private void setPointViewEnable(boolean isEnable) {
        if (adapter != null)
            adapter.setCanClick(isEnable);
    }

    /**
     * Only the firmware point-mode toggle is switched here. The other controls are handled by the
     * callers.
     */
    private void setViewEnableOrDisable(boolean isEnable) {
        tvSetPointMode.setEnabled(isEnable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_video_mode;
    }

    /**
     * The order matters. EventBus is registered first, initData fills trackPointList before
     * initView hands it to the adapter, setListener needs both the adapter and the views, and
     * getData starts the device reads last.
     */
    @Override
    protected void init(View view) {
        super.init(view);
        EventBus.getDefault().register(this);
        context = getActivity().getApplicationContext();
        initData();
        initView(view);
        setListener();
        getData();
    }

    /**
     * Returns the live list, so callers see and share later additions and removals.
     */
    public List<ZPPointDataModel> getCurrentPointList() {
        return currentPointList;
    }

    /**
     * Builds six unlit and unchecked models, one per letter, and empties the point mirror so a
     * rebuilt view starts with no points.
     */
    private void initData() {
        trackPointList.clear();
        for (int i = 0; i < trackPoint.length; i++) {
            TrackPointModel model = new TrackPointModel();
            model.pointLetter = trackPoint[i];
            model.isLight = false;
            model.isCheck = false;
            trackPointList.add(model);
        }
        currentPointList.clear();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initRockerView() {
        if (ZPConnectHelper.getInstance().existSlider()) {
            rvSpeed.setAreaBackground(ContextCompat.getDrawable(context, R.mipmap.bg_speed_connected));
            rvSpeed.setRockerBackground(ContextCompat.getDrawable(context, R.mipmap.icon_control));
        }

        if (ZPConnectHelper.getInstance().existSliderSingle()) {
            if (ZPConnectHelper.getInstance().panVModel == null) {//单平移
                rlPan.setVisibility(View.GONE);
                rlTilt.setVisibility(View.GONE);
                cbPan.setChecked(true);
                cbTilt.setChecked(true);
                rvDirection.setAreaBackground(ContextCompat.getDrawable(context, R.mipmap.bg_speed_connected));
                rvDirection.setRockerBackground(ContextCompat.getDrawable(context, R.mipmap.icon_control));
            } else {//X和Y轴电机组成的平移
                rlPan.setVisibility(View.VISIBLE);
                rlTilt.setVisibility(View.VISIBLE);
                cbPan.setChecked(true);
                cbTilt.setChecked(true);
                rvDirection.setAreaBackground(ContextCompat.getDrawable(context, R.mipmap.bg_speed_connected2));
                rvDirection.setRockerBackground(ContextCompat.getDrawable(context, R.mipmap.icon_control));
            }
        } else {
            rlPan.setVisibility(View.GONE);
            rlTilt.setVisibility(View.GONE);
            cbPan.setChecked(true);
            cbTilt.setChecked(true);
            if (ZPConnectHelper.getInstance().panHModel != null) {
                LogUtilApp.log("dbg-----initRockerView---1");
                if (ZPConnectHelper.getInstance().panVModel != null) {
                    LogUtilApp.log("dbg-----initRockerView---2");
                    rlPan.setVisibility(View.VISIBLE);
                    rlTilt.setVisibility(View.VISIBLE);
                    cbPan.setChecked(true);
                    cbTilt.setChecked(true);
                    rvDirection.setAreaBackground(ContextCompat.getDrawable(context, R.mipmap.bg_speed_connected2));
                    rvDirection.setRockerBackground(ContextCompat.getDrawable(context, R.mipmap.icon_control));
                } else {
                    LogUtilApp.log("dbg-----initRockerView---3");
                    rvDirection.setAreaBackground(ContextCompat.getDrawable(context, R.mipmap.bg_speed_connected));
                    rvDirection.setRockerBackground(ContextCompat.getDrawable(context, R.mipmap.icon_control));
                }
            } else {
                if (ZPConnectHelper.getInstance().panVModel != null) {
                    LogUtilApp.log("dbg-----initRockerView---4");
                    rvDirection.setAreaBackground(ContextCompat.getDrawable(context, R.mipmap.bg_speed_connected1));
                    rvDirection.setRockerBackground(ContextCompat.getDrawable(context, R.mipmap.icon_control));
                } else {
                    LogUtilApp.log("dbg-----initRockerView---5");
                }
            }
        }
    }

    private void initView(View view) {
        findViewById(view);

        // With a sync device connected, ivRecord is hidden and rlRecord is shown. Only rlRecord's
        // click starts or stops recording in onClick.
        boolean isSyncDevice = ZPConnectHelper.getInstance().existSync();
        if (isSyncDevice) {//有同步
            ivRecord.setVisibility(View.GONE);
            rlRecord.setVisibility(View.VISIBLE);
        }

        initRockerView();

        //局部键盘设置
        setHintKeyboardView(etSpeed);
        // Attaches the custom numeric keyboard to etSpeed. Its hide callback is the point where a
        // typed speed gets applied.
        initViewKeyboard();

        //*********************************电池电量*******************************
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // 添加Item间距
        HashMap<String, Integer> batterySpacing = new HashMap<>();
        batterySpacing.put("top_decoration", 0);//top间距
        batterySpacing.put("bottom_decoration", 0);//bottom间距
        batterySpacing.put("left_decoration", Tools.dip2px(context, 6));//left间距
        batterySpacing.put("right_decoration", Tools.dip2px(context, 6));//right间距
        // The decoration reads these four keys. Both the battery row and the point row get 6 dp on
        // the left and right and no vertical padding.
        rvBattery.addItemDecoration(new RecyclerViewSpacesItemDecoration(batterySpacing));
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBattery.setLayoutManager(linearLayoutManager);
        batteryListAdapter = new BatteryListAdapter(R.layout.item_device_battery, batteryList);
        rvBattery.setAdapter(batteryListAdapter);
        //***************************************点的设置**********************************
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        // 添加Item间距
        HashMap<String, Integer> deviceTypeSpacing = new HashMap<>();
        deviceTypeSpacing.put("top_decoration", 0);//top间距
        deviceTypeSpacing.put("bottom_decoration", 0);//bottom间距
        deviceTypeSpacing.put("left_decoration", Tools.dip2px(context, 6));//left间距
        deviceTypeSpacing.put("right_decoration", Tools.dip2px(context, 6));//right间距
        rvDeviceType.addItemDecoration(new RecyclerViewSpacesItemDecoration(deviceTypeSpacing));
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDeviceType.setLayoutManager(linearLayoutManager1);
        // Turning off nested scrolling stops the horizontal point row from taking part in the
        // outer NestedScrollView's scrolling.
        rvDeviceType.setNestedScrollingEnabled(false);
        adapter = new TrackPointListAdapter(R.layout.item_track_point, trackPointList);
        rvDeviceType.setAdapter(adapter);
        //*********************************点的设置*******************************

        rvSpeed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvSpeed.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                rvSpeed.getLocationInWindow(location);
                left = location[0];
                top = location[1];

                // The first guide steps: move the device left, then tap A, which calls
                // clickPoint(0) as a real tap would, then continue in movingRightGuide.
                if (GuidePageHelper.getInstance().isGuide()) {
                    GuidePageHelper.getInstance().showGuideMovingDevice(GuidePageHelper.GuidePageIndex.MovingDeviceLeft, top, left, activity, new GuidePageHelper.OnMovingFinishListener() {
                        @Override
                        public void onMovingFinish(GuidePageHelper.GuidePageIndex guidePageIndex) {
                            View view = rvDeviceType.getChildAt(0);
                            GuidePageHelper.getInstance().showGuide(GuidePageHelper.GuidePageIndex.ClickPointA, view, activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clickPoint(0);
                                    movingRightGuide();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void findViewById(View view) {
        // With no root view every field stays null. Later calls such as initRockerView dereference
        // them without checks.
        if (view == null) {
            LogUtilApp.log("findViewById--view==null");
            return;
        }
        tvSetPointMode = view.findViewById(R.id.tv_setPointMode);
        tvTime = view.findViewById(R.id.tv_time);
        rvDeviceType = view.findViewById(R.id.rv_device_type);
        etSpeed = view.findViewById(R.id.et_speed);
        rsbSpeed = view.findViewById(R.id.rsb_speed);
        ivAdjuster = view.findViewById(R.id.iv_adjuster);
        ivFocus = view.findViewById(R.id.iv_focus);
        ivRecord = view.findViewById(R.id.iv_record);
        rvDirection = view.findViewById(R.id.rv_direction);
        rvSpeed = view.findViewById(R.id.rv_speed);
        llLoop = view.findViewById(R.id.ll_loop);
        llStart = view.findViewById(R.id.ll_start);
        llMenu = view.findViewById(R.id.ll_menu);
        cbLoop = view.findViewById(R.id.cb_loop);
        cbStart = view.findViewById(R.id.cb_start);
        llBack = view.findViewById(R.id.ll_back);
        vRecord = view.findViewById(R.id.v_record);
        ivReset = view.findViewById(R.id.iv_reset);
        rlRecord = view.findViewById(R.id.rl_record);
        sv = view.findViewById(R.id.sv);
        rvBattery = view.findViewById(R.id.rv_battery);
        rlPan = view.findViewById(R.id.rl_pan);
        rlTilt = view.findViewById(R.id.rl_tilt);
        cbPan = view.findViewById(R.id.cb_pan);
        cbTilt = view.findViewById(R.id.cb_tilt);
        llFocus = view.findViewById(R.id.ll_focus);
        tvSpeedLevel = view.findViewById(R.id.tv_speedLevel);
        llBody = view.findViewById(R.id.ll_body);
        llBottom = view.findViewById(R.id.ll_bottom);
        rvFocus = view.findViewById(R.id.rvFocus);
        focusScrollLeft = view.findViewById(R.id.tv_scroll_left);
        focusScrollRight = view.findViewById(R.id.tv_scroll_right);

        // cb_start has a click listener here and a checked-change listener in
        // setPlayAndRecordListener. Clicks send device commands, while checked changes only update
        // the UI state.
        view.findViewById(R.id.ll_back).setOnClickListener(this);
        view.findViewById(R.id.iv_adjuster).setOnClickListener(this);
        view.findViewById(R.id.ll_loop).setOnClickListener(this);
        view.findViewById(R.id.cb_start).setOnClickListener(this);
        view.findViewById(R.id.ll_menu).setOnClickListener(this);
        view.findViewById(R.id.iv_focus).setOnClickListener(this);
        view.findViewById(R.id.iv_record).setOnClickListener(this);
        view.findViewById(R.id.rl_record).setOnClickListener(this);
        view.findViewById(R.id.iv_reset).setOnClickListener(this);
        view.findViewById(R.id.rl_pan).setOnClickListener(this);
        view.findViewById(R.id.rl_tilt).setOnClickListener(this);
    }

    /*-------- view控制 --------*/
    private void initViewKeyboard() {
        // The keyboard is bound to mainLayout and to etSpeed only.
        keyboardUtil = new KeyboardUtil(activity, mainLayout);
        keyboardUtil.initKeyboard(12, new EditText[]{etSpeed});
        keyboardUtil.setOnHideKeyboardListener(new KeyboardUtil.OnHideKeyboardListener() {
            @Override
            public void onHideKeyboard(EditText currentEditText, int currentNumber) {
                LogUtilApp.log("---onHideKeyboard:" + currentEditText + "," + currentNumber);
                if (currentEditText == null) return;
                if (currentEditText == etSpeed) {
                    LogUtilApp.log("---onHideKeyboard--etSpeed");//1-100
                    etSpeed.requestFocus();
                }
                MessageEvent_KeyboardVisible event = new MessageEvent_KeyboardVisible(false);
                onMessageEvent(event);
            }
        });
    }

    /**
     * Continues the guide. Move right, tap B with clickPoint(1), tap A again with clickPoint(0),
     * which switches rather than creates once A exists. Then press play through performClick, so
     * the real cb_start click path runs. Then open the menu, close the guide, and post an
     * open-menu event.
     */
    private void movingRightGuide() {
        GuidePageHelper.getInstance().showGuideMovingDevice(GuidePageHelper.GuidePageIndex.MovingDeviceRight, top, left, activity, new GuidePageHelper.OnMovingFinishListener() {
            @Override
            public void onMovingFinish(GuidePageHelper.GuidePageIndex guidePageIndex) {
                View view = rvDeviceType.getChildAt(1);
                GuidePageHelper.getInstance().showGuide(GuidePageHelper.GuidePageIndex.ClickPointB, view, activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPoint(1);
                        View view1 = rvDeviceType.getChildAt(0);
                        GuidePageHelper.getInstance().showGuide(GuidePageHelper.GuidePageIndex.BackToPointA, view1, activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickPoint(0);
                                GuidePageHelper.getInstance().showGuide(GuidePageHelper.GuidePageIndex.ClickPlayAction, cbStart, activity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (cbStart != null)
                                            cbStart.performClick();
                                        GuidePageHelper.getInstance().showGuide(GuidePageHelper.GuidePageIndex.ClickMenuMode, llMenu, activity, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (llMenu != null)
                                                    llMenu.performClick();
                                                GuidePageHelper.getInstance().close();
                                                MessageEvent_OpenMenu event = new MessageEvent_OpenMenu(true, true);
                                                EventBus.getDefault().post(event);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns true only when every device reports a current step. A value holding commas carries
     * several devices' steps, and a leading or trailing comma means one of them is empty. For
     * example, "120,340" passes, while ",340" and "120," fail. A single-device value fails when it
     * is empty. An empty map returns true.
     */
    private boolean checkHaveStep() {
        Map<String, String> map = ZPCentralManager.getInstance().getDevicesCurrentStep();
        LogUtilApp.log("checkHaveStep--map:" + map);
        ArrayList<String> valuesList = new ArrayList<>(map.values());
        for (String s : valuesList) {
            if (s.contains(",")) {//每个设备的当前步数用逗号分开
                if (s.startsWith(",") || s.endsWith(",")) return false;
            } else {//一个设备
                if (TextUtils.isEmpty(s)) return false;
            }
        }
        return true;
    }

    /**
     * Reverts the highlight for a failed or timed-out tap. The button before clickPosition becomes
     * the checked one, and every button up to it is lit. For example, clickPosition 3 leaves A, B
     * and C lit with C checked, and D to F dark. Position 0 returns early, since index -1 fails
     * the range check, so no flags change.
     */
    private void unHighLightPointUI(int clickPosition) {
        int pointSize = trackPointList.size();
        if (clickPosition >= pointSize) return;
        int index = clickPosition - 1;
        if (index >= pointSize || index < 0) return;
        for (TrackPointModel trackPointModel : trackPointList) {
            trackPointModel.isCheck = false;
            trackPointModel.isLight = false;
        }
        for (int i = 0; i < pointSize; i++) {
            trackPointList.get(i).isCheck = index == i;
            if (index >= i) {
                trackPointList.get(i).isLight = true;
            }
        }
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
    }

    //新视频模式下，确认点之后就直接选中那个点了
    private void highLightPointUI(int clickPosition) {
        int pointSize = trackPointList.size();
        if (clickPosition >= pointSize) return;
        for (TrackPointModel trackPointModel : trackPointList) {
            trackPointModel.isCheck = false;
        }
        for (int i = 0; i < pointSize; i++) {
            trackPointList.get(i).isCheck = clickPosition == i;
            if (clickPosition == i) {
                trackPointList.get(i).isLight = true;
            }
        }
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
    }

    /**
     * Takes the first eight characters, converts them with ByteUtil.hexStr2decimal, divides by
     * 1000, and rounds with Tools.getDecimal_1. A parsed value of 12345 becomes 12.345 before
     * rounding. Callers must make sure the data has at least eight characters, or substring
     * throws.
     */
    private String formatPlayTime(String playTimeData) {
        if (TextUtils.isEmpty(playTimeData)) return "";
        String playTimeValueHexStr = playTimeData.substring(0, 8);
        return String.valueOf(Tools.getDecimal_1(ByteUtil.hexStr2decimal(playTimeValueHexStr) / 1000.0f));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    interface OnCompletePlayTimeListener {
        void onComplete();
    }

    @SuppressLint("SetTextI18n")
    private void getPlayTime(OnCompletePlayTimeListener listener) {
        ZPCentralManager.getInstance().getPlayTime("", new ZPBizCallback.GetPlayTimeCallback() {
            @Override
            public void onSucceed(Map<String, String> playTimes) {
                if (playTimes == null) return;
                LogUtilApp.log("---getPlayTime-success:" + playTimes);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Set<String> keySet = playTimes.keySet();
                            for (String macAddress : keySet) {
                                String playTimeData = playTimes.get(macAddress);
                                // Values shorter than eight characters are skipped, which keeps
                                // formatPlayTime's substring in range.
                                if (TextUtils.isEmpty(playTimeData) || playTimeData.length() < 8) continue;
                                String playTimeValue = formatPlayTime(playTimeData);
                                if (tvTime != null)
                                    tvTime.setText(playTimeValue);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---getPlayTime-onFailed");
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void getPlayTimeFromOtherMode() {
        ZPCentralManager.getInstance().getPlayTime("", new ZPBizCallback.GetPlayTimeCallback() {
            @Override
            public void onSucceed(Map<String, String> playTimes) {
                if (playTimes == null) return;
                LogUtilApp.log("---getPlayTime-" + playTimes);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Set<String> keySet = playTimes.keySet();
                            for (String macAddress : keySet) {

                                String playTimeData = playTimes.get(macAddress);
                                if (TextUtils.isEmpty(playTimeData))
                                    continue;//非法值
                                // Only values of eight or more characters are formatted. Shorter
                                // non-empty values still go to the smart-delay fragment below.
                                if (playTimeData.length() >= 8) {
                                    String playTimeValue = formatPlayTime(playTimeData);
                                    if (tvTime != null)
                                        tvTime.setText(playTimeValue);
                                }
                                if (activity != null && activity instanceof DeviceControlActivity) {
                                    if (((DeviceControlActivity) activity).modeTag == DeviceControlActivity.SMART) {
                                        SmartDelayFragment fragment = findFragment(SmartDelayFragment.class);
                                        if (fragment != null) {
                                            LogUtilApp.log("--playtime--刷新其他模式:" + playTimeData);
                                            fragment.updatePlayWaitTime(playTimeData);
                                        }
                                    }
                                }
                            }
                            completePointSpeedCallback();
                        } catch (Exception e) {
                            e.printStackTrace();
                            completePointSpeedCallback();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String description) {
                completePointSpeedCallback();
            }
        });
    }

    /**
     * Tells SmartDelayFragment that a speed change made on its behalf has finished. This does
     * nothing unless the host is a DeviceControlActivity in SMART mode and that fragment is found.
     */
    private void completePointSpeedCallback() {
        if (activity != null && activity instanceof DeviceControlActivity) {
            if (((DeviceControlActivity) activity).modeTag == DeviceControlActivity.SMART) {
                SmartDelayFragment fragment = findFragment(SmartDelayFragment.class);
                if (fragment != null) {
                    LogUtilApp.log("completePointSpeedChange");
                    fragment.completePointSpeedChangeByOtherMode();
                }
            }
        }
    }

    private void setListener() {
        adapter.addChildClickViewIds(R.id.tv_track_point);
        adapter.addChildLongClickViewIds(R.id.tv_track_point);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                LogUtilApp.log("--onItemChildClick:" + position + "," + currentPointList.size());
                // Allows taps on existing points and on the next free slot only. With points A and
                // B, tapping C (position 2) goes ahead, while D (position 3) is ignored.
                if (position > currentPointList.size()) return;
                clickPoint(position);
            }
        });

        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // Only the most recently created point can be deleted, and only while neither
                // playing nor recording. Returning true consumes the long press once the dialog is
                // shown.
                if (position != currentPointList.size() - 1) {//只支持最后一个点的删除
                    return false;
                }
                if (!isPlaying && !isRecording) {
                    new CommonDialog.Builder(getActivity()).setMessage(getString(R.string.cancel_point))
                            .setPositiveButton(getString(R.string.comfier), new CommonDialog.OnClickEnterListener() {
                                @Override
                                public void onClick() {
                                    try {
                                        deletePoint(position);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new CommonDialog.OnClickCancelListener() {
                                @Override
                                public void onClick() {

                                }
                            }).create().show();
                    return true;
                }
                return false;
            }
        });

        //区间设置监听
        rsbSpeed.setOnRangeChangedListener(new OnRangeChangedListener() {
            // Holds the latest value across callbacks so that only one speed write is sent per
            // drag, on release. A single-thumb bar reports its value in min.
            int speedValue = 0;

            /**
             * 进度改变的监听
             */
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                speedValue = Tools.getIntDecimal(min);
                etSpeed.setText(String.valueOf(speedValue));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Each write raises paramCommCounter, so a play tapped before the write finishes
                // waits in pendingTasks.
                settingPointSpeedWithRate(speedValue, 0);//速度变更
            }
        });

        //摇杆监听
        rockerListen();

        //设置播放和录制监听
        setPlayAndRecordListener();

        //设置点模式的监听
        setFwSetPointModeListener();
    }

    /**
     * Flips the local flag and redraws before sending mode 1 (auto) or 2. A failed send is only
     * logged, so the UI keeps the new mode either way.
     */
    private void setFwSetPointModeListener() {
        tvSetPointMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAutoModeFw = !isAutoModeFw;
                LogUtilApp.log("setFwSetPointModeListener--isAutoModeFw:" + isAutoModeFw);
                int mode;
                if (isAutoModeFw) {
                    mode = 1;
                } else {
                    mode = 2;
                }
                updateFwSetPointModeUI(isAutoModeFw);

                ZPCentralManager.getInstance().setFwSettingPointMode(mode, new ZPBizCallback.SetFwSettingPointModeCallback() {
                    @Override
                    public void onSucceed(Map<String, String> fwSetMode) {
                        LogUtilApp.log("setFwSettingPointMode---onSucceed:" + fwSetMode);
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        LogUtilApp.log("setFwSettingPointMode---onFailed:" + errCode + ",description:" + description);
                    }
                });
            }
        });
    }

    private void setPlayAndRecordListener() {
        // Seeds isPlaying from the current checkbox state, because the listener below fires only
        // on later changes.
        isPlaying = cbStart.isChecked();//与点击事件互斥，不影响
        //播放开始和停止
        cbStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean playing) {
                isPlaying = playing;//播放状态中
                // During playback the points, reset, menu and record controls are locked. The
                // speed bar and field stay live only in single-device mode. Elsewhere the bar's
                // touch listener returns true, which swallows every touch before the bar sees it.
                if (playing) {
                    setViewEnableOrDisable(false);
                    setPointViewEnable(false);
                    ivReset.setEnabled(false);
                    if (ZPConnectHelper.getInstance().isSingleDeviceMode()) {
                        rsbSpeed.setOnTouchListener((view, motionEvent) -> false);
                        etSpeed.setEnabled(true);
                    } else {
                        rsbSpeed.setOnTouchListener((view, motionEvent) -> true);
                        etSpeed.setEnabled(false);
                    }
                    llMenu.setEnabled(false);
                    ivRecord.setEnabled(false);
                    rlRecord.setEnabled(false);
                } else {
                    setViewEnableOrDisable(true);
                    setPointViewEnable(true);
                    ivReset.setEnabled(true);
                    rsbSpeed.setOnTouchListener((view, motionEvent) -> false);
                    etSpeed.setEnabled(true);
                    llMenu.setEnabled(true);
                    ivRecord.setEnabled(true);
                    rlRecord.setEnabled(true);
                }
            }
        });
        //录制
        setRecordingEvent();
    }

    /**
     * Applies the recording lock. It has the same rules as playback, except that it disables
     * cbStart instead of the record buttons. Leaving recording re-enables everything it locked.
     */
    private void setRecordingEvent() {
        if (isRecording) {
            setViewEnableOrDisable(false);
            setPointViewEnable(false);
            ivReset.setEnabled(false);
            if (ZPConnectHelper.getInstance().isSingleDeviceMode()) {
                rsbSpeed.setOnTouchListener((view, motionEvent) -> false);
                etSpeed.setEnabled(true);
            } else {
                rsbSpeed.setOnTouchListener((view, motionEvent) -> true);
                etSpeed.setEnabled(false);
            }
            llMenu.setEnabled(false);
            cbStart.setEnabled(false);
        } else {
            setViewEnableOrDisable(true);
            setPointViewEnable(true);
            ivReset.setEnabled(true);
            rsbSpeed.setOnTouchListener((view, motionEvent) -> false);
            etSpeed.setEnabled(true);
            llMenu.setEnabled(true);
            cbStart.setEnabled(true);
        }
    }

    /**
     * The one place that both sets isRecording and reapplies the control locks, keeping the two in
     * step.
     */
    private void setRecordingParam(boolean isRecording) {
        this.isRecording = isRecording;
        setRecordingEvent();
    }

    /**
     * Entry point for point creation started from the device side. It uses the same guard as a
     * tap: existing positions or the next free slot only.
     */
    public void createPointByFirmware(int position) {
        LogUtilApp.log("--onItemChildClick--createPointByFirmware:" + position + "," + currentPointList.size());
        if (position > currentPointList.size()) return;
        clickPointByFirmware(position);
    }

    /**
     * Creates a point only when its index is new and no creation is in flight. Unlike clickPoint,
     * an existing index is never switched to here.
     */
    private void clickPointByFirmware(int clickPosition) {
        List<Integer> collect = new ArrayList<>();
        for (ZPPointDataModel pointModel : currentPointList) {
            collect.add(pointModel.index);
        }
        if (!collect.contains(clickPosition) && !isCreatingPoint) {
            LogUtilApp.log("---clickPointByFirmware--contains-no:" + isCreatingPoint);
            actionClickPoint(clickPosition);
        } else {
            LogUtilApp.log("---clickPointByFirmware--contains-yes:" + isCreatingPoint);
        }
    }

    /**
     * A tap on a new index creates a point, and a tap on an existing one switches to it. Switching
     * is allowed even while playing or recording.
     */
    private void clickPoint(int clickPosition) {
        List<Integer> collect = new ArrayList<>();
        for (ZPPointDataModel pointModel : currentPointList) {
            collect.add(pointModel.index);
        }
        if (!collect.contains(clickPosition)) {
            actionClickPoint(clickPosition);
        } else {//单机点切换，没有去到下一个点的情况，只需要切换点位置，可以录制中、播放中点击
            actionSwitchPoint(clickPosition);
        }
    }

    /**
     * Switching needs at least two points, and only the first or last entry responds. The device
     * call takes 1-based positions. With three points, tapping entry 0 sends switchPoint(1, 3) and
     * tapping entry 2 sends switchPoint(3, 1). Entries in between are ignored.
     */
    private void actionSwitchPoint(int clickPosition) {
        if (currentPointList.size() < 2) {
            LogUtilApp.log("---至少2个点");
            return;
        }
        if (clickPosition != 0 && clickPosition != currentPointList.size() - 1) return;
        int fromIndex;
        int toIndex;
        if (clickPosition == 0) {
            fromIndex = clickPosition + 1;
            toIndex = currentPointList.size();
        } else {
            fromIndex = currentPointList.size();
            toIndex = 1;
        }
        ZPCentralManager.getInstance().switchPoint(fromIndex, toIndex, new ZPBizCallback.SwitchPointCallback() {
            @Override
            public void onSucceed() {
                highLightPointUI(clickPosition);//点击了点，进入下一个点，还是停留在当前点，都需要重新根据UI，记录状态
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---switchPoint--onFailed");
            }
        });
    }

    /**
     * When every device reports a step, the point is created at once and the joysticks are locked
     * for 600 ms. Otherwise the button is highlighted, the joysticks are locked, and a two-second
     * timer starts. When the timer fires, it unlocks and undoes the highlight. An axis stop that
     * arrives first can complete the creation through checkSettingPointTimer. Another tap while
     * the timer runs is ignored.
     */
    private void actionClickPoint(int clickPosition) {
        this.clickPosition = clickPosition;
        if (checkHaveStep()) {//当前没有待下发的点
            highLightPointUI(clickPosition);
            lockRocker();
            createPoint(clickPosition);
            Observable.timer(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                unlockRocker();
            });
        } else {//当前已经有待下发的点
            if (disposablePoint != null) return;
            highLightPointUI(clickPosition);
            lockRocker();
            LogUtilApp.log("---超时解锁--开始:" + clickPosition);
            disposablePoint = Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                unlockRocker();
                unHighLightPointUI(clickPosition);

                // Clearing the field when the timer fires lets the next tap start a fresh timer.
                if (disposablePoint != null) {
                    disposablePoint.dispose();
                    disposablePoint = null;
                }
                LogUtilApp.log("---超时解锁--结束");
            });
        }
    }

    /**
     * On success every existing entry stops being the start point, and the new index is appended
     * as the start point. Entries stay in the order their creation succeeded. Play time is
     * refreshed 100 ms later on the main looper. On failure the highlight is rolled back on the UI
     * thread. isCreatingPoint is cleared on both paths.
     */
    private void createPoint(int clickPosition) {
        LogUtilApp.log("createPoint-fragment-start:" + clickPosition);
        //正在对点设置属性
        isCreatingPoint = true;
        ZPCentralManager.getInstance().createPoint(clickPosition, new ZPBizCallback.CreatePointCallback() {
            @Override
            public void onSucceed(int pointIndex) {
                LogUtilApp.log("createPoint-fragment--onSucceed:" + pointIndex);
                //创建点
                //其他的点都不是起点了
                for (ZPPointDataModel pointDataModel : currentPointList) {
                    pointDataModel.isStartPoint = false;
                }
                ZPPointDataModel zpPointDataModel = new ZPPointDataModel();
                zpPointDataModel.index = clickPosition;
                zpPointDataModel.isStartPoint = true;
                currentPointList.add(zpPointDataModel);

                isCreatingPoint = false;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPlayTime(null);
                    }
                }, 100);
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("--createPoint-fragment---failed:" + description);
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unHighLightPointUI(clickPosition);
                        }
                    });
                isCreatingPoint = false;
            }
        });
    }

    /**
     * Acts only when the index is the last entry. It removes that entry and marks the new last
     * entry as the start point. Removing the only entry leaves an empty list and marks nothing.
     */
    private void clearPointDataByIndex(int clickPosition) {
        if (clickPosition != currentPointList.size() - 1) return;
        currentPointList.remove(clickPosition);
        int index = clickPosition - 1;
        if (index < 0 || index >= currentPointList.size()) return;
        currentPointList.get(index).isStartPoint = true;
        LogUtilApp.log("clearPointDataByIndex--remain--size:" + currentPointList.size());
    }

    interface OnCompleteSettingPointSpeedListener {
        void onComplete();
    }

    /**
     * Writes the percent speed, then reads play time, and calls the listener after either path
     * finishes. It does not touch paramCommCounter.
     */
    private void settingPointSpeedWithRateBySpeedLevel(int percentRate, int control_type, OnCompleteSettingPointSpeedListener listener) {
        ZPCentralManager.getInstance().changePointSpeed(percentRate, new ZPBizCallback.ChangePointSpeedCallback() {
            @Override
            public void onSucceed() {
                LogUtilApp.log("---settingPointSpeedWithRate--onSucceed");
                getPlayTime(new OnCompletePlayTimeListener() {
                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---settingPointSpeedWithRate--onFailed:" + errCode + ",description:" + description);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Drains pendingTasks on commExecutor. Each task only posts to mainHandler, so the device
     * actions themselves run on the main thread. An empty queue does nothing, and several calls
     * simply empty whatever is queued at the time.
     */
    private void processTaskQueue() {
        commExecutor.execute(() -> {
            Runnable task;
            while ((task = pendingTasks.poll()) != null) {
                task.run();
            }
        });
    }

    /**
     * Example: releasing the speed bar raises the counter to 1. A play tap while it is 1 stays
     * queued. When the write succeeds and its play-time read completes, the counter returns to 0
     * and the queue drains, so actionStartPlay runs with the new speed in place. A failed write
     * drains the queue the same way.
     */
    private void settingPointSpeedWithRate(int percentRate, int control_type) {
        paramCommCounter.incrementAndGet();
        ZPCentralManager.getInstance().changePointSpeed(percentRate, new ZPBizCallback.ChangePointSpeedCallback() {
            @Override
            public void onSucceed() {
                LogUtilApp.log("---settingPointSpeedWithRate--onSucceed");
                getPlayTime(new OnCompletePlayTimeListener() {
                    @Override
                    public void onComplete() {
                        LogUtilApp.log("---settingPointSpeedWithRate--onSucceed---getPlayTime");
                        if (paramCommCounter.decrementAndGet() == 0) {
                            LogUtilApp.log("settingPointSpeedWithRate--paramCommCounter-0");
                            processTaskQueue();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---settingPointSpeedWithRate--onFailed:" + errCode + ",description:" + description);
                if (paramCommCounter.decrementAndGet() == 0) {
                    LogUtilApp.log("settingPointSpeedWithRate--paramCommCounter-0");
                    processTaskQueue();
                }
            }
        });
    }

    /**
     * Applies a speed chosen in another mode. It does not use the counter, and it reports
     * completion to the smart-delay fragment on either path. The bar and field are updated on the
     * UI thread whether or not the write succeeds.
     */
    private void settingPointSpeedWithRateFromOtherMode(int percentRate, int control_type) {
        ZPCentralManager.getInstance().changePointSpeed(percentRate, new ZPBizCallback.ChangePointSpeedCallback() {
            @Override
            public void onSucceed() {
                LogUtilApp.log("---settingPointSpeedWithRate--onSucceed");
                getPlayTimeFromOtherMode();
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---settingPointSpeedWithRate--onFailed:" + errCode + ",description:" + description);
                completePointSpeedCallback();
            }
        });
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtilApp.log("---percentRate:" + percentRate);
                    rsbSpeed.setProgress(percentRate);
                    etSpeed.setText(percentRate + "");
                }
            });
        }
    }

    /**
     * Only a DeviceControlActivity host gets the load sequence. When its devStatus is empty or
     * "0800", loading ends once the device reads finish. Otherwise stored points are read, then
     * play time, before the host is told loading is complete. The speed bar and field are set from
     * Tools.getProgressPercent in every case, right away.
     */
    private void getData() {
        if (activity != null && activity instanceof DeviceControlActivity) {
            String devStatus = ((DeviceControlActivity) activity).devStatus;
            showLoading();
            getDataProcess(new OnGetDataProcessListener() {
                @Override
                public void onComplete() {
                    if (TextUtils.isEmpty(devStatus) || "0800".equals(devStatus)) {
                        hideLoading();
                        if (activity != null) {
                            ((DeviceControlActivity) activity).videoModeLoadCompleteCallback();
                        }
                    } else {//读取设备上已有的点
                        readPoint(new OnCompleteReadPointListener() {
                            @Override
                            public void onCompleteRead() {
                                getPlayTime(new OnCompletePlayTimeListener() {
                                    @Override
                                    public void onComplete() {
                                        hideLoading();
                                        if (activity != null) {
                                            ((DeviceControlActivity) activity).videoModeLoadCompleteCallback();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
        int progressPercent = Tools.getProgressPercent();
        rsbSpeed.setProgress(progressPercent);
        etSpeed.setText(progressPercent + "");
    }

    interface OnGetDataProcessListener {
        void onComplete();
    }

    /**
     * Runs the start-up reads strictly one after another: speed level, battery, slider type to the
     * pan head, firmware version, then firmware point mode. Every step calls its listener on
     * failure as well, so a failing step never stalls the chain.
     */
    private void getDataProcess(OnGetDataProcessListener listener) {
        // 读取速度等级
        getSpeedLevelData(new OnCompleteGetSpeedLevelListener() {
            @Override
            public void onComplete() {
                //读取电池电量
                getBatteryData(new OnCompleteGetBatteryListener() {
                    @Override
                    public void onComplete() {
                        //发送滑台型号给潘头
                        sendSlideTypeToPan(new VideoModeFragment.OnCompleteSendSlideTypeToPanListener() {
                            @Override
                            public void onComplete() {
                                getFirmwareVersion(new OnCompleteGetFirmwareListener() {
                                    @Override
                                    public void onComplete() {
                                        //读取固件设置的点模式
                                        getFwSettingPointMode(new OnCompleteGetFwSettingPointModeListener() {
                                            @Override
                                            public void onComplete() {
                                                if (listener != null) {
                                                    listener.onComplete();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    interface OnCompleteGetFwSettingPointModeListener {
        void onComplete();
    }

    /**
     * Only EVO sliders are asked. Other setups complete at once and keep the default auto mode.
     * The first value the map yields decides the mode, and an empty or null answer leaves both the
     * flag and the UI unchanged.
     */
    private void getFwSettingPointMode(OnCompleteGetFwSettingPointModeListener listener) {
        if (!ZPConnectHelper.getInstance().existSliderEVO()) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        ZPCentralManager.getInstance().queryFwSettingPointStatus(new ZPBizCallback.QueryFwSettingPointStatusCallback() {
            @Override
            public void onSucceed(Map<String, String> statuses) {
                if (statuses != null && !statuses.isEmpty() && !statuses.values().isEmpty()) {
                    ArrayList<String> statusList = new ArrayList<>(statuses.values());
                    if ("00".equals(statusList.iterator().next())) {
                        isAutoModeFw = true;
                    } else {
                        isAutoModeFw = false;
                    }
                    updateFwSetPointModeUI(isAutoModeFw);
                } else {
                    LogUtilApp.log("getFwSettingPointMode--statuses--empty");
                }
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailed(int errCode, String description) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * The toggle stays hidden until a mode is first drawn. Each mode has its own background and
     * text color.
     */
    private void updateFwSetPointModeUI(boolean isAutoMode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSetPointMode.setVisibility(View.VISIBLE);
                if (isAutoMode) {
                    tvSetPointMode.setBackgroundResource(R.drawable.shape_circlecorner_bg_point_mode_1);
                    tvSetPointMode.setTextColor(getResources().getColor(R.color.point_mode_1));
                } else {
                    tvSetPointMode.setBackgroundResource(R.drawable.shape_circlecorner_bg_point_mode_2);
                    tvSetPointMode.setTextColor(getResources().getColor(R.color.point_mode_2));
                }
            }
        });
    }

    /**
     * Switches the local state and the UI to auto mode without sending setFwSettingPointMode.
     */
    public void toAutoPointModeByShootAction() {
        if (!isAutoModeFw) {//变更为自动设置点模式
            isAutoModeFw = true;
        }
        updateFwSetPointModeUI(isAutoModeFw);
    }

    interface OnCompleteGetFirmwareListener {
        void onComplete();
    }

    /**
     * The returned versions are not read. This step only issues the request at its place in the
     * start-up sequence.
     */
    private void getFirmwareVersion(OnCompleteGetFirmwareListener listener) {
        ZPCentralManager.getInstance().getFirmwareVersion("", new ZPBizCallback.GetFirmwareVersionCallback() {
            @Override
            public void onSucceed(Map<String, String> versions) {
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailed(int errCode, String description) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    interface OnCompleteGetBatteryListener {
        void onComplete();
    }

    /**
     * First rebuilds the badge row from the connected devices, with every value at "0". Then it
     * requests levels and keeps only the answers whose keys match a connected device's MAC
     * address. Unmatched keys are dropped, and a null value becomes the text "null" through the
     * string concatenation.
     */
    private void getBatteryData(OnCompleteGetBatteryListener listener) {
        List<ZPBluetoothDeviceModel> devices = ZPConnectHelper.getInstance().getDevices();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initBatteryUI(devices);
            }
        });
        ZPCentralManager.getInstance().getBattery("", new ZPBizCallback.GetBatteryCallback() {
            @Override
            public void onSucceed(final Map<String, String> batteries) {
                LogUtilApp.log("---batteries:" + batteries);
                Map<String, String> mapSame = new HashMap<>();
                for (String macAddress : batteries.keySet()) {
                    for (ZPBluetoothDeviceModel device : devices) {
                        if (!TextUtils.isEmpty(macAddress) && macAddress.equals(device.bluetoothDevice.getMacAddress())) {
                            mapSame.put(device.bluetoothDevice.getMacAddress(), batteries.get(macAddress) + "");
                            break;
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBatteryUI(mapSame);
                    }
                });
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---batteries--errCode:" + description);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    interface OnCompleteSendSlideTypeToPanListener {
        void onComplete();
    }

    private void sendSlideTypeToPan(VideoModeFragment.OnCompleteSendSlideTypeToPanListener listener) {
        ZPCentralManager.getInstance().sendSliderTypeToPan(new ZPBizCallback.SendSliderTypeCallback() {
            @Override
            public void onSucceed() {
                LogUtilApp.log("---sendSliderTypeToPan--succeed");
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---sendSliderTypeToPan--errCode:" + description);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initBatteryUI(List<ZPBluetoothDeviceModel> devices) {
        if (null != devices && !devices.isEmpty()) {
            Collections.sort(devices, new Comparator<ZPBluetoothDeviceModel>() {
                @Override
                public int compare(ZPBluetoothDeviceModel o1, ZPBluetoothDeviceModel o2) {
                    return o1.bluetoothDevice.getDeviceType().ordinal() - o2.bluetoothDevice.getDeviceType().ordinal();
                }
            });
            LogUtilApp.log("initBatteryUI--排序后:" + devices);
            batteryList.clear();
            for (ZPBluetoothDeviceModel device : devices) {
                BatteryListModel model = new BatteryListModel();
                ZPHardwareDeviceTypeApp hardwareDeviceType = ZPHardwareDeviceTypeApp.hardwareDeviceTypeFromDeviceName(device.bluetoothDevice.getDeviceName());
                if (device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypeSlider) {
                    if (hardwareDeviceType == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSlider2) {
                        model.setDeviceName("M2:");
                    } else if (hardwareDeviceType == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSlider3) {
                        model.setDeviceName("M3:");
                    } else if (hardwareDeviceType == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSlider3HS) {
                        model.setDeviceName("M3:");
                    } else if (hardwareDeviceType == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSlider4) {
                        model.setDeviceName("M4:");
                    } else if (hardwareDeviceType == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSingleSlider) {
                        model.setDeviceName("AX:");
                    } else if (hardwareDeviceType == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSliderEVO) {
                        model.setDeviceName("EVO:");
                    } else {
                        model.setDeviceName("M3:");
                    }
                } else if (device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypePan) {
                    if (device.panDirection == 1) {
                        model.setDeviceName("PA:");
                    } else if (device.panDirection == 2) {
                        model.setDeviceName("TI:");
                    }
                } else if (device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypeFollow) {
                } else if (device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypeSynchronize) {
                    model.setDeviceName("TT:");
                }
                model.setBatteryValues("0");
                model.setTagId(device.bluetoothDevice.getMacAddress());
                batteryList.add(model);
            }
            batteryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each incoming ID updates the first badge tagged with it. IDs with no badge are ignored, and
     * an empty map leaves the row untouched.
     */
    private void showBatteryUI(Map<String, String> map) {
        if (map == null || map.isEmpty()) return;
        LogUtilApp.log("---showBatteryUI:" + map);
        for (String deviceId : map.keySet()) {
            for (BatteryListModel model : batteryList) {
                if (deviceId.equals(model.getTagId())) {
                    model.setBatteryValues(map.get(deviceId));
                    break;
                }
            }
        }
        batteryListAdapter.notifyDataSetChanged();
    }

    interface OnCompleteReadPointListener {
        void onCompleteRead();
    }

    /**
     * Reads stored points recursively, from readPointIndex up to 5. Success and failure both
     * advance the index and recurse, and reaching 6 fires the callback. The index is only ever
     * increased, so later calls complete at once.
     */
    private void readPoint(OnCompleteReadPointListener callback) {
        LogUtilApp.log("--readPoint--readPointIndex:" + readPointIndex);
        if (readPointIndex >= 6) {//读取点
            if (callback != null) {
                callback.onCompleteRead();
            }
            return;
        }
        ZPCentralManager.getInstance().readPoints(readPointIndex, new ZPBizCallback.ReadPointsCallback() {
            @Override
            public void onSucceed(int pointIndex, Map<String, List<ZPPointModel>> pointModelMap) {
                LogUtilApp.log("---readPoints:" + pointIndex + "," + pointModelMap);
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pointModelMap == null || pointModelMap.isEmpty()) return;
                            // By default the first map value is used. For multi-device setups the
                            // entry at getPointAddressWithMultiDevice's key replaces it when that
                            // entry exists.
                            List<List<ZPPointModel>> pointModelList = new ArrayList<>(pointModelMap.values());
                            if (pointModelList.isEmpty()) return;

                            List<ZPPointModel> allDevicesPointModel = pointModelList.get(0);
                            String existDataKey = ZPDeviceStatusHelper.getInstance().getPointAddressWithMultiDevice();
                            if (!TextUtils.isEmpty(existDataKey)) {//多设备机器
                                LogUtilApp.log("existDataKey:" + existDataKey);
                                if (pointModelMap.get(existDataKey) != null)
                                    allDevicesPointModel = pointModelMap.get(existDataKey);
                            }
                            if (allDevicesPointModel == null || allDevicesPointModel.isEmpty()) return;
                            ZPPointModel pointModel = allDevicesPointModel.get(0);
                            String pointStep = pointModel.pointStep;
                            // Only the first device model's step is checked. An all-zero step
                            // means no point is stored at this index, so nothing is added.
                            if ("00000000".equals(pointStep)) return;//点的步数数据无效

                            // A stored point is added as a start point and highlighted. For
                            // example, points stored at 0 and 2 give entries with indexes 0 and 2,
                            // and the A and C buttons lit.
                            ZPPointDataModel zpPointDataModel = new ZPPointDataModel();
                            zpPointDataModel.index = pointIndex;
                            zpPointDataModel.isStartPoint = true;
                            currentPointList.add(zpPointDataModel);
                            highLightPointUI(pointIndex);
                        }
                    });
                }
                readPointIndex++;
                readPoint(callback);
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---readPoints-onFailed:" + description);
                readPointIndex++;
                readPoint(callback);
            }
        });
    }

    /**
     * Runs after every successful axis stop. It acts only when all devices now report a step and a
     * two-second timer is pending. It cancels that timer, creates the deferred point at
     * clickPosition, and unlocks the joysticks after 600 ms.
     */
    private void checkSettingPointTimer() {
        //不存在正在下发的点
        if (!checkHaveStep()) return;

        if (disposablePoint == null) return;
        disposablePoint.dispose();
        disposablePoint = null;
        LogUtilApp.log("---超时解锁--中断");
        createPoint(clickPosition);
        //创建点之后的解锁定时器
        Observable.timer(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            unlockRocker();
        });

    }

    /**
     * Replaces both joysticks' touch listeners with ones that consume every event, so neither
     * RockerView reacts until unlockRocker restores the normal listeners.
     */
    private void lockRocker() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rvSpeed.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    rvDirection.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                }
            });
        }
    }

    private void unlockRocker() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRockerTouch();
                }
            });
        }
    }

    /**
     * The direction rocker swallows touches when no pan axis and no single-axis slider is
     * connected, and shows the alert once per gesture on ACTION_DOWN. Otherwise it stops the
     * scroll parent from stealing the drag until ACTION_UP and returns false, so the RockerView
     * itself handles the event. The speed rocker follows the same pattern, keyed on sliderModel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setRockerTouch() {
        rvDirection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ZPConnectHelper.getInstance().panHModel == null && ZPConnectHelper.getInstance().panVModel == null && !ZPConnectHelper.getInstance().existSliderSingle()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Alert(String.format(getString(R.string.not_connected), getString(R.string.pan_tilt)), getString(R.string.confirmation_release));
                    }
                    return true;
                } else {
                    if (v.getId() == R.id.rv_direction) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);//解决scrollView与RockerView滑动冲突
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //如果手指离开屏幕则父控件重新获取事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            }
        });
        rvSpeed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ZPConnectHelper.getInstance().sliderModel != null) {
                    if (v.getId() == R.id.rv_speed) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);//解决scrollView与RockerView滑动冲突
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //如果手指离开屏幕则父控件重新获取事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Alert(String.format(getString(R.string.not_connected), getString(R.string.slideway)), getString(R.string.confirmation_release));
                    }
                    return true;
                }
            }
        });
    }

    /**
     * The speed rocker is horizontal only. directionX supplies the centre and the left edge of
     * travel. The rate is the knob's offset divided by that radius, signed negative for left.
     */
    private void rockerListen() {
        setRockerTouch();
        rvSpeed.setOnShakeListener(RockerView.DirectionMode.DIRECTION_2_HORIZONTAL, new RockerView.OnShakeListener() {
            private double rockerX1;
            private int slideThresholdX = 0;
            private double slideCenter;
            private boolean isFirstRockerX = true;

            @Override
            public void onStart() {

            }

            @Override
            public void directionX(int startX, float centerX, int minY) {
                // The first report seeds rockerX1 with the centre, so a knob resting at the centre
                // is not sent as movement.
                if (isFirstRockerX) {
                    isFirstRockerX = false;
                    rockerX1 = centerX;
                }
                slideCenter = centerX;
                // Radius of travel. With centre 300 and start 100, the threshold is 200.
                slideThresholdX = (int) (centerX - startX);
            }

            @Override
            public void directionY(int startY, float centerY, int minY) {

            }

            @Override
            public void direction(RockerView.Direction direction, double rockerX, double rockerY) {
                String directionName = direction.name();
                // Zero until directionX has run, which also keeps the division below from dividing
                // by zero.
                if (slideThresholdX == 0)
                    return;
                if (directionName.equals("DIRECTION_LEFT")) {
                    // Repeated reports at the same x are skipped, so an unchanged knob does not
                    // resend the same command. Example: centre 300, threshold 200, knob at 200
                    // gives distance 100, rate 0.5, and slideMoveWithRate(-0.5).
                    if (rockerX != rockerX1) {
                        rockerX1 = rockerX;
                        double distance = slideCenter - rockerX;
                        double rate = distance / slideThresholdX;
                        LogUtilApp.log("--rate:" + rate + ",distance:" + distance + ",slideThresholdX:" + slideThresholdX);
                        slideMoveWithRate((float) (-rate), false);
                    }
                }
                if (directionName.equals("DIRECTION_RIGHT")) {
                    if (rockerX != rockerX1) {
                        rockerX1 = rockerX;
                        double distance = rockerX - slideCenter;
                        double rate = distance / slideThresholdX;
                        LogUtilApp.log("--rate:" + rate + ",distance:" + distance + ",slideThresholdX:" + slideThresholdX);
                        slideMoveWithRate((float) rate, false);
                    }
                }
            }

            @Override
            public void onFinish() {
                LogUtilApp.log("---stop-slider");
                // A rate of 0 falls in slideMoveWithRate's stop branch, which sends stop using the
                // last direction.
                slideMoveWithRate(0, true);//停止滑轨
            }
        });
        // The direction rocker drives two axes from one angle. Each axis keeps its own centre,
        // radius and last position, and the start flags add a dead zone to the first horizontal
        // move of each gesture.
        rvDirection.setOnAngleChangeListener(new RockerView.OnAngleChangeListener() {
            private double rockerX1;
            private double rockerY1;
            private double slideCenterX;
            private double slideCenterY;
            private long panSpeed;
            private int slideThresholdX = 0;
            private int slideThresholdY = 0;
            private boolean isStartX = false;
            private boolean isStartY = false;

            private boolean isFirstRockerX = true;
            private boolean isFirstRockerY = true;

            private String directionVOld;
            private String directionHOld;

            @Override
            public void onStart() {
                isStartX = true;
                isStartY = true;
                LogUtilApp.log("---setOnAngleChangeListener--start");
            }

            // Angles grow clockwise in screen coordinates, so 0 to 90 means right and down. The
            // angle is truncated first: 45 gives RIGHT and DOWN, 89.9 counts as 89, and exactly
            // 270 gives UP only. Angles outside 0 to 360 give an empty list and send nothing.
            private List<String> getDirectionByAngle(double angle) {
                List<String> directionList = new ArrayList<>();
                int realAngle = (int) angle;
                if (realAngle > 0 && realAngle < 90) {
                    directionList.add("DIRECTION_RIGHT");
                    directionList.add("DIRECTION_DOWN");
                } else if (realAngle > 90 && realAngle < 180) {
                    directionList.add("DIRECTION_LEFT");
                    directionList.add("DIRECTION_DOWN");
                } else if (realAngle > 180 && realAngle < 270) {
                    directionList.add("DIRECTION_LEFT");
                    directionList.add("DIRECTION_UP");
                } else if (realAngle > 270 && realAngle < 360) {
                    directionList.add("DIRECTION_RIGHT");
                    directionList.add("DIRECTION_UP");
                } else if (realAngle == 0 || realAngle == 360) {
                    directionList.add("DIRECTION_RIGHT");
                } else if (realAngle == 90) {
                    directionList.add("DIRECTION_DOWN");
                } else if (realAngle == 180) {
                    directionList.add("DIRECTION_LEFT");
                } else if (realAngle == 270) {
                    directionList.add("DIRECTION_UP");
                }
                return directionList;
            }

            @Override
            public void angle(double angle, double rockerX, double rockerY) {
                // A diagonal angle yields two directions, so one report can drive both the
                // horizontal and the vertical axis.
                List<String> angleDirectionList = getDirectionByAngle(angle);
                double[] doubles = getOffsetXY(rockerX, rockerY);
                int size = angleDirectionList.size();
                for (int i = 0; i < size; i++) {
                    String directionItem = angleDirectionList.get(i);
                    dealDirAction(directionItem, rockerX, rockerY, doubles);
                }
            }

            // Returns absolute offsets from the centre. When both are non-zero, the larger axis
            // gets the full distance from the centre and the smaller one keeps its ratio. For
            // offsets 30 and 40 the distance is 50, so x becomes 37.5 and y becomes 50. With equal
            // offsets both become the distance. If either offset is under 0.001 the raw values are
            // returned.
            private double[] getOffsetXY(double rockerX, double rockerY) {
                double offsetX = Math.abs(rockerX - slideCenterX);
                double offsetY = Math.abs(rockerY - slideCenterY);
                double realOffsetX = offsetX;
                double realOffsetY = offsetY;
                if (!(Math.abs(offsetX) < 0.001) && !(Math.abs(offsetY) < 0.001)) {
                    double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    double rate = offsetY / offsetX;
                    realOffsetX = distance;
                    realOffsetY = distance;
                    if (offsetX > offsetY) {
                        realOffsetY = rate * distance;
                    } else if (offsetX < offsetY) {
                        realOffsetX = distance / rate;
                    }
                }
                return new double[]{realOffsetX, realOffsetY};
            }

            // The horizontal rate is offsetX divided by its radius. The first move after onStart
            // is dropped until the rate reaches 0.1, and later moves pass at any size. LEFT sends
            // a positive rate and RIGHT a negative one. Vertical works the same way, without the
            // start dead zone: UP is positive and DOWN is negative. An axis sends only while its
            // checkbox is checked.
            private void dealDirAction(String direction, double rockerX, double rockerY, double[] doubles) {
                if (direction.equals("DIRECTION_LEFT") || direction.equals("DIRECTION_RIGHT")) {
                    if (!direction.equals(directionHOld)) {
                        directionHOld = direction;
                        cbPan.isChecked();
                    }
                    double offsetX = doubles[0];
                    // Only a changed x position is sent, and the stored position updates before
                    // the threshold check.
                    if (rockerX != rockerX1) {
                        rockerX1 = rockerX;
                        if (slideThresholdX == 0)
                            return;
                        double rate = offsetX / slideThresholdX;
                        if (isStartX && rate < 0.1)
                            return;
                        isStartX = false;
                        if (cbPan.isChecked()) {
                            if (direction.equals("DIRECTION_LEFT")) {

                            } else {
                                rate = -rate;
                            }
                            panXMoveWithRate((float) rate, false);
                        }
                    }
                }

                if (direction.equals("DIRECTION_UP") || direction.equals("DIRECTION_DOWN")) {
                    if (!direction.equals(directionVOld)) {
                        directionVOld = direction;
                        cbTilt.isChecked();
                    }
                    double offsetY = doubles[1];
                    if (rockerY != rockerY1) {
                        rockerY1 = rockerY;
                        if (slideThresholdY == 0)
                            return;
                        double rate = offsetY / slideThresholdY;
                        if (cbTilt.isChecked()) {
                            if (direction.equals("DIRECTION_UP")) {

                            } else {
                                rate = -rate;
                            }
                            panYMoveWithRate((float) rate, false);
                        }
                    }
                }
            }

            @Override
            public void directionX(int startX, float centerX, int minY) {
                if (isFirstRockerX) {
                    isFirstRockerX = false;
                    rockerX1 = centerX;
                }
                slideCenterX = centerX;
                // Radius of horizontal travel, taken as centre minus start.
                slideThresholdX = (int) (centerX - startX);
            }

            @Override
            public void directionY(int startY, float centerY, int minY) {
                if (isFirstRockerY) {
                    isFirstRockerY = false;
                    rockerY1 = centerY;
                }
                slideCenterY = centerY;
                // Radius of vertical travel, taken the same way from the y values.
                slideThresholdY = (int) (centerY - startY);
            }

            // Releasing the stick stops both axes, even if only one was moving. Each stop uses
            // that axis's last direction.
            @Override
            public void onFinish() {
                isStartX = false;
                isStartY = false;
                LogUtilApp.log("---stop-pan");
                panXMoveWithRate(0, true);//停止平移
                panYMoveWithRate(0, true);//停止俯仰
            }
        });
    }

    /*-------- 速度比例计算 --------*/
    private float getProgressPercent() {
        int percentSpeed = Tools.getProgressPercent();
        float percent = percentSpeed / 100.0f;
        return percent;
    }

    /**
     * 滑轨移动
     */
    private void slideMoveWithRate(float rate, boolean isEnd) {
        if (ZPConnectHelper.getInstance().sliderModel == null) return;
        String macAddress = ZPConnectHelper.getInstance().sliderModel.bluetoothDevice.getMacAddress();
        int direction = 1;
        if (rate > 0) {//右，增加
            direction = 1;
        } else {//左，减少
            direction = 2;
        }
        //判断是单轴电机还是正常滑轨
        int slider_type = 0;
        if (ZPConnectHelper.getInstance().existSliderSingle()) {
            slider_type = 1;
        }
        if (rate > 0.1 || rate < -0.1) {
            sliderDirectionLast = direction;
            float percent = getProgressPercent();
            float rateResult = percent * rate;
            int percentRate = (int) Math.abs(rateResult * 100);
            LogUtilApp.log("---direction--ing:" + direction + ",rate:" + rateResult + ",speedPercent:" + percentRate);
            ZPCentralManager.getInstance().startMovingDevice(macAddress, 0, slider_type, direction, percentRate);
        } else {
            int direction_end = sliderDirectionLast;
            // Before any movement, the stop direction falls back to the sign of the rate, and 0
            // counts as direction 2.
            if (direction_end == 0) {
                if (rate > 0) {//右，增加
                    direction_end = 1;
                } else {//左，减少
                    direction_end = 2;
                }
            }
            LogUtilApp.log("---direction--end:" + direction_end + ",rate:" + rate);
            ZPCentralManager.getInstance().stopMovingDevice(macAddress, 0, slider_type, direction_end, new ZPBizCallback.StopMovingDeviceCallback() {
                @Override
                public void onSucceed(String macAddress) {
                    LogUtilApp.log("---slideMoveWithRate--步进:" + macAddress);
                    checkSettingPointTimer();
                }

                @Override
                public void onFailed(int errCode, String description) {

                }
            });
        }
    }

    /**
     * 水平轴移动
     */
    private void panXMoveWithRate(float rate, boolean isEnd) {
        if (ZPConnectHelper.getInstance().panHModel != null) {
            String macAddress = ZPConnectHelper.getInstance().panHModel.bluetoothDevice.getMacAddress();
            int direction = 1;
            if (rate > 0) {//右，增加
                direction = 1;
            } else {//左，减少
                direction = 2;
            }
            if (rate > 0.1 || rate < -0.1) {
                panXDirectionLast = direction;
                float percent = getProgressPercent();
                float rateResult = percent * rate;
                int percentRate = (int) Math.abs(rateResult * 100);
                LogUtilApp.log("---direction--ing:" + direction + ",rate:" + rateResult + ",speedPercent:" + percentRate);
                ZPCentralManager.getInstance().startMovingDevice(macAddress, 0, 0, direction, percentRate);
            } else {
                int direction_end = panXDirectionLast;
                if (direction_end == 0) {
                    if (rate > 0) {//右，增加
                        direction_end = 1;
                    } else {//左，减少
                        direction_end = 2;
                    }
                }
                LogUtilApp.log("---direction--end:" + direction_end + ",rate:" + rate);
                ZPCentralManager.getInstance().stopMovingDevice(macAddress, 0, 0, direction_end, new ZPBizCallback.StopMovingDeviceCallback() {
                    @Override
                    public void onSucceed(String macAddress) {
                        LogUtilApp.log("---panXMoveWithRate--步进:" + macAddress);
                        checkSettingPointTimer();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                    }
                });
            }
        } else if (ZPConnectHelper.getInstance().existSliderSingle() && ZPConnectHelper.getInstance().sliderModel != null) {
            String macAddress = ZPConnectHelper.getInstance().sliderModel.bluetoothDevice.getMacAddress();
            int direction = 1;
            if (rate > 0) {//右，增加
                direction = 1;
            } else {//左，减少
                direction = 2;
            }
            //判断是单轴电机还是正常滑轨
            int slider_type = 0;
            if (ZPConnectHelper.getInstance().existSliderSingle()) {
                slider_type = 2;
            }
            if (rate > 0.1 || rate < -0.1) {
                panXDirectionLast = direction;
                float percent = getProgressPercent();
                float rateResult = percent * rate;
                int percentRate = (int) Math.abs(rateResult * 100);
                LogUtilApp.log("---direction--ing:" + direction + ",rate:" + rateResult + ",speedPercent:" + percentRate);
                ZPCentralManager.getInstance().startMovingDevice(macAddress, 0, slider_type, direction, percentRate);
            } else {
                int direction_end = panXDirectionLast;
                if (direction_end == 0) {
                    if (rate > 0) {//右，增加
                        direction_end = 1;
                    } else {//左，减少
                        direction_end = 2;
                    }
                }
                LogUtilApp.log("---direction--end:" + direction_end + ",rate:" + rate);
                ZPCentralManager.getInstance().stopMovingDevice(macAddress, 0, slider_type, direction_end, new ZPBizCallback.StopMovingDeviceCallback() {
                    @Override
                    public void onSucceed(String macAddress) {
                        LogUtilApp.log("---panXMoveWithRate--步进:" + macAddress);
                        checkSettingPointTimer();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                    }
                });
            }
        }
    }

    /**
     * 垂直轴移动
     */
    private void panYMoveWithRate(float rate, boolean isEnd) {
        if (ZPConnectHelper.getInstance().panVModel != null) {//使用垂直轴
            String macAddress = ZPConnectHelper.getInstance().panVModel.bluetoothDevice.getMacAddress();
            int direction = 1;
            if (rate > 0) {//右，增加
                direction = 1;
            } else {//左，减少
                direction = 2;
            }
            if (rate > 0.1 || rate < -0.1) {
                panYDirectionLast = direction;
                float percent = getProgressPercent();
                float rateResult = percent * rate;
                int percentRate = (int) Math.abs(rateResult * 100);
                LogUtilApp.log("---direction--ing:" + direction + ",rate:" + rateResult + ",speedPercent:" + percentRate);
                ZPCentralManager.getInstance().startMovingDevice(macAddress, 0, 0, direction, percentRate);
            } else {
                int direction_end = panYDirectionLast;
                if (direction_end == 0) {
                    if (rate > 0) {//右，增加
                        direction_end = 1;
                    } else {//左，减少
                        direction_end = 2;
                    }
                }
                LogUtilApp.log("---direction--end:" + direction_end + ",rate:" + rate);
                ZPCentralManager.getInstance().stopMovingDevice(macAddress, 0, 0, direction_end, new ZPBizCallback.StopMovingDeviceCallback() {
                    @Override
                    public void onSucceed(String macAddress) {
                        LogUtilApp.log("---panYMoveWithRate--步进:" + macAddress);
                        checkSettingPointTimer();
                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                    }
                });
            }
        }
    }

    /**
     * 隐藏键盘的事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_KeyboardVisible event) {
        if (!event.isVisible && etSpeed.hasFocus()) {
            int targetSpeed = Tools.parseInt(etSpeed.getText().toString());
            if (targetSpeed < 1) {
                targetSpeed = 1;
            }
            if (targetSpeed > 100) {
                targetSpeed = 100;
            }
            settingPointSpeedWithRate(targetSpeed, 0); //视频模式的主页面的滑动杆的速度设置
            rsbSpeed.setProgress(targetSpeed);
            etSpeed.clearFocus();
        }
    }

    /**
     * Local state changes before the device confirms, and a failed delete is only logged. Position
     * 0 clears every point and button. Any other position moves the last button's check and light
     * flags to the button before it, darkens the last button, and removes the entry. Play time is
     * refreshed after the device succeeds.
     */
    private void deletePoint(int position) {
        if (position < 0 || position >= currentPointList.size()) return;
        if (currentPointList.size() > adapter.getItemCount()) return;
        if (position < 1) {//删除第一个点，就是清点
            for (TrackPointModel model : trackPointList) {
                model.isLight = false;
                model.isCheck = false;
            }
            adapter.notifyDataSetChanged();
            currentPointList.clear();
        } else {
            int lastPosition = currentPointList.size() - 1;
            adapter.getItem(lastPosition - 1).isCheck = adapter.getItem(lastPosition).isCheck;
            adapter.getItem(lastPosition - 1).isLight = adapter.getItem(lastPosition).isLight;
            adapter.getItem(lastPosition).isCheck = false;
            adapter.getItem(lastPosition).isLight = false;
            adapter.notifyDataSetChanged();
            currentPointList.remove(position);
        }
        ZPCentralManager.getInstance().deletePoint(position, new ZPBizCallback.DeletePointCallback() {
            @Override
            public void onSucceed(int index) {
                getPlayTime(null);
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("dbg---deletePoint--failed:" + description);
            }
        });
    }

    /**
     * Created by twinkle. stopRecordingStatus cancels it, so twinkle must have run before any
     * stop.
     */
    private AlphaAnimation alphaAnimation;

    /**
     * Touches views, so callers post it to the UI thread. It sends the sync-device video command,
     * stops the blink, and clears the recording flag, which unlocks the controls.
     */
    private void stopRecordingStatus() {
        ZPCentralManager.getInstance().actionTakeSyncDeviceVideoMode();
        alphaAnimation.cancel();
        setRecordingParam(false);
    }

    /**
     * 监听速度
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_RefreshSpeed event) {
        try {
            etSpeed.setText(String.valueOf(event.getSpeedValue()));
            rsbSpeed.setProgress(event.getSpeedValue());
            //修改其他模式的速度，用另一份逻辑去处理
            settingPointSpeedWithRateFromOtherMode(event.getSpeedValue(), 0);
        } catch (Exception exception) {
            Log.e("etSpeed&rsbSpeed" + "Error", exception.toString());
        }
    }

    /**
     * Dialog for a missing device. The positive button opens a web page with an ACTION_VIEW
     * intent, and cancel just closes.
     */
    private void Alert(String title, String content) {
        new CommonDialog.Builder(getActivity()).setTitle(title).setMessage(content)
                .setPositiveButton(getString(R.string.get_detail), new CommonDialog.OnClickEnterListener() {
                    @Override
                    public void onClick() {
                        Uri uri = Uri.parse("https://www.product.example/");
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
                }).create().show();
    }

    /**
     * 录制中状态
     */
    private void twinkle(View view) {
        setRecordingParam(true);
        alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ll_back) {//返回事件
            MessageEvent_FinishActivity finishEvent = new MessageEvent_FinishActivity(true);
            EventBus.getDefault().post(finishEvent);
        } else if (vId == R.id.rl_pan || vId == R.id.rl_tilt) {

        } else if (vId == R.id.iv_adjuster) {

        } else if (vId == R.id.ll_loop) {//循环事件
            // The click lands on the container, so the checkbox is toggled by hand. The loop flag
            // is then sent with mode 0, and the box keeps its new state whether or not the send
            // succeeds.
            if (cbLoop.isChecked()) {
                cbLoop.setChecked(false);
            } else {
                cbLoop.setChecked(true);
            }
            try {
                boolean isLoop = cbLoop.isChecked();
                ZPCentralManager.getInstance().actionLoopWithMode(0, isLoop, new ZPBizCallback.LoopWithModeCallback() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(int errCode, String description) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (vId == R.id.cb_start) {//播放事件
            //至少2个点才可以播放和录制
            if (currentPointList.size() < 2) {
                cbStart.setChecked(false);
                return;
            }
            // The task reads the checkbox when it runs, not at click time. Two quick taps
            // therefore queue two tasks that both act on the final state.
            Runnable r = () -> mainHandler.post(() -> {
                boolean isLoop = cbLoop.isChecked();
                if (cbStart.isChecked()) {//播放事件
                    actionStartPlay(isLoop);
                } else {
                    ZPCentralManager.getInstance().actionStopPreviewMode();
                }
            });
            pendingTasks.offer(r);

            // With no speed write in flight the queue drains now. Otherwise the write that brings
            // the counter back to zero drains it.
            if (paramCommCounter.get() == 0) {
                LogUtilApp.log("action--play--paramCommCounter-0");
                processTaskQueue();
            }
        } else if (vId == R.id.ll_menu) {//菜单事件
            MessageEvent_OpenMenu openMenuEvent = new MessageEvent_OpenMenu(true, 0);
            EventBus.getDefault().post(openMenuEvent);
        } else if (vId == R.id.iv_focus || vId == R.id.iv_record) {

        } else if (vId == R.id.rl_record) {//录制事件
            //至少2个点才可以播放和录制
            if (currentPointList.size() < 2) {
                cbStart.setChecked(false);
                return;
            }
            boolean isLoop = cbLoop.isChecked();
            // The blink starts only after doBeforePlay allows the action. Then recording starts
            // with the loop setting. A totalTime of 0 ends the recording and 1 triggers the
            // sync-device command. A failure clears the recording state.
            if (!isRecording) {//录制事件
                ZPDeviceModeApiHelper.getInstance().doBeforePlay(activity, new ZPDeviceModeApiHelper.OnBeforePlayActionListener() {
                    @Override
                    public void onBeforePlayAction(boolean isCanAction) {
                        if (!isCanAction) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                twinkle(vRecord);
                            }
                        });
                        ZPPreviewVideoModeApiHelper.getInstance().actionStartVideoMode(isLoop, new ZPActionModeCallback.StartVideoModeCallback() {
                            @Override
                            public void onListening(int totalTime) {
                                if (totalTime == 0) {//录制结束
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopRecordingStatus();
                                        }
                                    });
                                } else if (totalTime == 1) {//同步设备运行

                                    ZPCentralManager.getInstance().actionTakeSyncDeviceVideoMode();
                                }
                            }

                            @Override
                            public void onFailed(int statusCode, String description) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopRecordingStatus();
                                    }
                                });
                            }
                        });
                    }
                });
            } else {//停止录制
                stopRecordingStatus();
                ZPCentralManager.getInstance().actionStopVideoMode();
            }
        } else if (vId == R.id.iv_reset) {//重置点
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //1.时间清空
                            tvTime.setText("0.0");
                            //2.取消点亮
                            for (TrackPointModel model : trackPointList) {
                                model.isLight = false;
                                model.isCheck = false;
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                });
            }
            //3.清空点数据
            currentPointList.clear();


            ZPCentralManager.getInstance().cleanPoints(new ZPBizCallback.CleanPointsCallback() {
                @Override
                public void onSucceed() {

                }

                @Override
                public void onFailed(int errCode, String description) {

                }
            });
        }
    }

    /**
     * Unchecks cbStart when doBeforePlay refuses. Otherwise it starts the preview with the loop
     * setting. A totalTime of 0 or a failure unchecks cbStart, and through the checked-change
     * listener that re-enables the controls.
     */
    private void actionStartPlay(boolean isLoop) {
        ZPDeviceModeApiHelper.getInstance().doBeforePlay(activity, new ZPDeviceModeApiHelper.OnBeforePlayActionListener() {
            @Override
            public void onBeforePlayAction(boolean isCanAction) {
                if (!isCanAction) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cbStart.setChecked(false);
                        }
                    });
                    return;
                }
                ZPPreviewVideoModeApiHelper.getInstance().actionStartPreviewMode(isLoop, new ZPActionModeCallback.StartPreviewModeCallback() {
                    @Override
                    public void onListening(int totalTime) {
                        if (totalTime == 0) {//播放结束
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cbStart.setChecked(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, String description) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cbStart.setChecked(false);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Written in onHiddenChanged and read by the battery timer, which skips reads while the
     * fragment is hidden.
     */
    private boolean isShowFragment = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShowFragment = !hidden;
        LogUtilApp.log("---onHiddenChanged:" + hidden);
        // Play time is re-read every time the fragment becomes visible again.
        if (!hidden) {
            getPlayTime(null);
        }
    }

    interface OnCompleteGetSpeedLevelListener {
        void onComplete();
    }

    /**
     * Calls the listener on both outcomes, so the start-up chain always moves on to the battery
     * step.
     */
    private void getSpeedLevelData(OnCompleteGetSpeedLevelListener listener) {
        ZPCentralManager.getInstance().getSpeedLevel("", new ZPBizCallback.GetSpeedLevelCallback() {
            @Override
            public void onSucceed(Map<String, String> map) {
                LogUtilApp.log("getSpeedLevel--succeed:" + map);
                handleSpeedLevelData(map);
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailed(int statusCode, String description) {
                LogUtilApp.log("getSpeedLevel--onFailed:" + statusCode + "," + description);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * For each key that matches a connected device's MAC address, the first two characters give
     * the speed level, which is stored on that device model. Values shorter than four characters
     * are skipped. On the UI thread the speed label is shown only for a Slider4, with level 0
     * meaning low and any other value high. The speed bar and field are reset from
     * Tools.getProgressPercent.
     */
    private void handleSpeedLevelData(Map<String, String> map) {
        for (String devcieId : map.keySet()) {
            List<ZPBluetoothDeviceModel> devices = ZPConnectHelper.getInstance().getDevices();
            for (ZPBluetoothDeviceModel model : devices) {
                //判断是否是同一个设备返回的数据
                if (!TextUtils.isEmpty(devcieId) && devcieId.equals(model.bluetoothDevice.getMacAddress())) {
                    String speedData = map.get(devcieId);
                    if (!TextUtils.isEmpty(speedData) && speedData.length() >= 4) {
                        String speedLevelHexStr = speedData.substring(0, 2);
                        int speedLevel = (int) ByteUtil.hexStr2decimal(speedLevelHexStr);
                        model.speedLevel = speedLevel;
                        int status = speedLevel;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ZPConnectHelper.getInstance().existSlider4()) {
                                    tvSpeedLevel.setVisibility(View.VISIBLE);
                                    if (status == 0) {//低速
                                        showSpeedLevelUI(false);
                                    } else {
                                        showSpeedLevelUI(true);
                                    }
                                }
                                int progressPercent = Tools.getProgressPercent();
                                rsbSpeed.setProgress(progressPercent);
                                etSpeed.setText(progressPercent + "");
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

    /**
     * Low speed hides the label even after the caller made it visible, so only high speed stays on
     * screen.
     */
    private void showSpeedLevelUI(boolean status) {
        if (status) {//高速
            tvSpeedLevel.setText(getString(R.string.high_speed_mode));
            tvSpeedLevel.setBackgroundResource(R.drawable.shape_circlecorner_bg_green);
            tvSpeedLevel.setVisibility(View.VISIBLE);
        } else {
            tvSpeedLevel.setText(getString(R.string.low_speed_mode));
            tvSpeedLevel.setBackgroundResource(R.drawable.shape_circlecorner_bg_blue);
            tvSpeedLevel.setVisibility(View.GONE);
        }
    }

    /**
     * When idle, the speed-level map is applied at once. During playback or recording, a
     * single-thread scheduler checks every second and applies the first map once both flags are
     * false. shutdown stops further ticks, and the completion listener clears the field. Maps that
     * arrive while it waits are dropped.
     */
    public void handleSpeedLevelEntry(Map<String, String> map) {
        if (map == null || map.isEmpty()) return;
        if (isPlaying || isRecording) {

            if (executor == null) {
                executor = Executors.newScheduledThreadPool(1);
                ScheduledExecutorService speedLevelExecutor = executor;
                speedLevelExecutor.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlaying || isRecording) return;
                        speedLevelExecutor.shutdown();
                        handleSpeedLevelDataProcess(map, new DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener() {
                            @Override
                            public void onComplete() {
                                if (executor != null) {
                                    executor.shutdownNow();
                                    executor = null;
                                }
                            }
                        });
                    }
                }, 0, 1000, TimeUnit.MILLISECONDS);
            }
        } else {
            handleSpeedLevelDataProcess(map, null);
        }


    }

    /**
     * Applies a speed-level map for the host activity and relays completion to its listener.
     */
    public void toVideoModeSpeedLevelEntry(Map<String, String> map, DeviceControlActivity.OnCompleteChangeSpeedListener listener) {
        handleSpeedLevelDataProcess(map, new DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * An empty or null map completes at once. Otherwise the levels are updated, the slider type is
     * resent to the pan head, and play time is refreshed before completion. Both helper steps
     * continue on failure too.
     */
    private void handleSpeedLevelDataProcess(Map<String, String> map, DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener listener) {
        if (map == null || map.isEmpty()) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        handleSpeedLevelData(map);
        sendSlideTypeToPan(new OnCompleteSendSlideTypeToPanListener() {
            @Override
            public void onComplete() {
                getPlayTime(new OnCompletePlayTimeListener() {
                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Periodic battery poller, created by readBatterySchedule and shut down in onDestroy.
     */
    private ScheduledExecutorService readBatteryExecutor = null;

    /**
     * The first read comes after three seconds, then each later one sixty seconds after the last
     * finished. Reads are skipped while the fragment is hidden.
     */
    private void readBatterySchedule() {
        readBatteryExecutor = Executors.newSingleThreadScheduledExecutor();

        readBatteryExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                LogUtilApp.log("readBatterySchedule--0-isPlaying:" + isPlaying + ",isRecording:" + isRecording);
                if (isShowFragment) {
                    getBatteryValue();
                }
            }
        }, 3, 60, TimeUnit.SECONDS);
    }

    /**
     * Same matching as getBatteryData, but it does not rebuild the badge row first and has no
     * completion listener.
     */
    private void getBatteryValue() {
        List<ZPBluetoothDeviceModel> devices = ZPConnectHelper.getInstance().getDevices();
        ZPCentralManager.getInstance().getBattery("", new ZPBizCallback.GetBatteryCallback() {
            @Override
            public void onSucceed(final Map<String, String> batteries) {
                LogUtilApp.log("getBatteryValue--batteries:" + batteries + ",size:" + batteries.size());
                Map<String, String> mapSame = new HashMap<>();
                for (String macAddress : batteries.keySet()) {
                    for (ZPBluetoothDeviceModel device : devices) {
                        if (!TextUtils.isEmpty(macAddress) && macAddress.equals(device.bluetoothDevice.getMacAddress())) {
                            mapSame.put(device.bluetoothDevice.getMacAddress(), batteries.get(macAddress) + "");
                            break;
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBatteryUI(mapSame);
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String description) {
                LogUtilApp.log("---batteries--errCode:" + description);
            }
        });
    }

    /**
     * Detaches the helper callbacks before the views go away, so a later end-of-run report cannot
     * reach destroyed views.
     */
    @Override
    protected void onDestroyViewStart() {
        super.onDestroyViewStart();
        ZPPreviewVideoModeApiHelper.getInstance().setActionStartPreviewModeCallback(null);
        ZPPreviewVideoModeApiHelper.getInstance().setActionStartVideoModeCallback(null);
    }

    /**
     * Stops both schedulers and unregisters from EventBus. shutdownNow interrupts any queue drain,
     * and clearing mainHandler drops posted play or stop actions that have not yet run. Everything
     * sits in one try block, so an exception skips the steps after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (readBatteryExecutor != null) {
                readBatteryExecutor.shutdownNow();
                readBatteryExecutor = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
            EventBus.getDefault().unregister(this);

            commExecutor.shutdownNow();
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LinearLayout llBack;
    TextView tvSetPointMode;
    TextView tvTime;
    RecyclerView rvDeviceType;
    /**
     * Window coordinates of rvSpeed, taken at first layout and used to place the guide overlays.
     */
    private int left;
    private int top;
    NestedScrollView sv;
    EditText etSpeed;
    RangeSeekBar rsbSpeed;
    ImageView ivAdjuster;
    ImageView ivFocus;
    ImageView ivRecord;
    LinearLayout llLoop;
    LinearLayout llStart;
    LinearLayout llMenu;
    public CheckBox cbLoop;
    CheckBox cbStart;
    RockerView rvDirection;
    ImageView vRecord;
    RecyclerView rvBattery;
    RockerView rvSpeed;
    RelativeLayout rlPan;
    RelativeLayout rlTilt;
    CheckBox cbPan;
    CheckBox cbTilt;
    RelativeLayout rlRecord;
    ImageView ivReset;
    LinearLayout llFocus;
    TextView tvSpeedLevel;
    LinearLayout llBody;
    LinearLayout llBottom;
    RecyclerView rvFocus;
    TextView focusScrollLeft;
    TextView focusScrollRight;

}

/*
 * Lets the user configure and run the device's smart mode from one screen. Photo count, playback
 * time and wait time are displayed, while exposure, interval and speed are edited through custom
 * keyboards, a scene carousel and a range bar. Edits are saved to the first stored SmartDelayModel
 * row, and most are also sent to the device through ZPCentralManager. Tapping start goes through
 * ZPDeviceModeApiHelper's pre-play check, then opens a loading popup with a looping progress ring
 * and a per-second countdown seeded from waitingTime; the popup's stop button tears a run down.
 * Public methods such as updateRemainPCS, updatePlayWaitTime, closeLoadingPW and
 * completePointSpeedChangeByOtherMode feed device data back in, and they rely on the views and
 * popup that init creates first.
 */
package com.garnoren.sellevio.Fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tordetia.keyboard.KeyboardUtil;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.Adapter.SceneListAdapter;
import com.garnoren.sellevio.Base.BaseShootFragment;
import com.garnoren.sellevio.DataBase.SmartDelayModelDao;
import com.garnoren.sellevio.DataBase.SmartDelayModelDbManager;
import com.garnoren.sellevio.Model.MessageEvent_FinishActivity;
import com.garnoren.sellevio.Model.MessageEvent_KeyboardVisible;
import com.garnoren.sellevio.Model.MessageEvent_OpenMenu;
import com.garnoren.sellevio.Model.MessageEvent_RefreshSpeed;
import com.garnoren.sellevio.Model.SceneListData;
import com.garnoren.sellevio.Model.SmartDelayModel;
import com.garnoren.sellevio.R;
import com.sellevio.sdk.util.ByteUtil;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.View.CircleProgressBar;
import com.garnoren.sellevio.View.SmartDelayLoadingPW;
import com.garnoren.sellevio.helper.ZPDeviceModeApiHelper;
import com.suke.widget.SwitchButton;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName SmartDelayFragment
 */
public class SmartDelayFragment extends BaseShootFragment implements View.OnClickListener {

    LinearLayout llLoop, llStart, llMenu;
    CheckBox cbLoop, cbStart;
    TextView tvPcs, tvFps, tvPlaytime, tvH, tvM, tvS, tvNoiseExposure;
    EditText etExposureTime, etIntervalTime, etSpeed;
    SwitchButton sbNoiseExposure;
    RangeSeekBar rsbSpeed;
    RecyclerView rvScene;
    private Context context;
    /**
     * 1 while the loop checkbox is checked and 0 otherwise; only cbLoop's checked listener writes
     * it.
     */
    private int loopValue = 0;
    /**
     * waitingTime is the wait last read from the stored model or from updatePlayWaitTime, and it
     * seeds each run. waitingTimeCount is the live countdown value, which the timer lowers by one
     * on each one-second tick.
     */
    private long waitingTimeCount = 0, waitingTime = 0;
    /**
     * isFromRecover marks a run restored through onNewBundle and is cleared by every stopTimer
     * call. doFirst lets a restored countdown be rebuilt once. isSettingPointSpeed is set from
     * posting a speed refresh until completePointSpeedChangeByOtherMode, and
     * clickPlayWhenSettingSpeed records a start tap made during that window. isTackPhotoCompleted
     * makes checkTakePhotoComplete act only once per run.
     */
    private boolean isFromRecover = false, doFirst = true, clickPlayWhenSettingSpeed = false, isSettingPointSpeed = false, isTackPhotoCompleted = false;
    private SmartDelayModel smartDelayModel;
    private SmartDelayModelDbManager smartDelayModelDbManager;
    /**
     * Interval value for each scene, read by carousel position; it must have at least as many
     * entries as R.array.scene_name, because initView indexes it by that array's length.
     */
    private int[] sceneTime;
    private SmartDelayLoadingPW smartDelayLoadingPW;
    private Activity activity;
    private ValueAnimator animator;
    private CircleProgressBar cpb;
    private TextView tv_sheet_of, tv_time_remaining;
    private ScaleLayoutManager scaleLayoutManager;
    private Disposable disposable;
    private int remainPCS = 0;
    /**
     * Set false at each start and true by the first updateRemainPCS report. Until then each timer
     * tick returns without counting down, so the displayed time waits for the device's first
     * count.
     */
    private boolean startTimerFlag = false;

    public static SmartDelayFragment newInstance(Bundle bundle) {
        SmartDelayFragment smartFragment = new SmartDelayFragment();
        smartFragment.setArguments(bundle);
        return smartFragment;
    }

    /**
     * Created lazily by handleSpeedLevelEntry to poll for the popup closing; it is non-null only
     * while such a poll is pending or being finished.
     */
    private ScheduledExecutorService executor = null;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Restores a run that is already in progress. The start box is hidden, the saved start and
     * loop states are applied, and the popup with its progress ring is opened. Resetting doFirst
     * and isTackPhotoCompleted lets updateRemainPCS rebuild the countdown once, and lets a later
     * completion close the popup again.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        isFromRecover = args.getBoolean("IsFromRecover");
        if (isFromRecover) {
            isTackPhotoCompleted = false;
            doFirst = true;
            cbStart.setVisibility(View.GONE);
            boolean startStatus = args.getBoolean("StartStatus");
            cbStart.setChecked(startStatus);
            boolean loopStatus = args.getBoolean("LoopStatus");
            cbLoop.setChecked(loopStatus);
            // The isShowing guard keeps a second ring animation and popup show from stacking when
            // a bundle arrives while a run's popup is already open.
            if (!smartDelayLoadingPW.isShowing()) {
                simulateProgress(2000L);
                smartDelayLoadingPW.showPopupWindow();
            }
        }
    }

    /**
     * Keeps the activity for runOnUiThread, toasts and casts to DeviceControlActivity. Its
     * application context is used to build the divider, the layout manager and the popup.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * Order matters. The views must be found before the keyboards and carousel are set up, and
     * setListener must create the popup before anything reads it. getData runs last, so the
     * exposure text watcher registered earlier sets the switch's enabled state from the loaded
     * value.
     */
    @Override
    protected void init(View view) {
        super.init(view);
        getIntent();
        initView(view);
        setListener();
        getData();
    }

    /**
     * Inserts one default row when the table is empty, then queries again and binds the first row
     * to the views. Every later edit updates that same smartDelayModel instance in the database.
     */
    private void getData() {
        if (smartDelayModelDbManager == null) {
            smartDelayModelDbManager = new SmartDelayModelDbManager();
        }
        List<SmartDelayModel> smartDelayModelList = smartDelayModelDbManager.getAbstractDao().queryBuilder().where(SmartDelayModelDao.Properties.Id.isNotNull()).list();
        if (smartDelayModelList == null || smartDelayModelList.isEmpty()) {
            SmartDelayModel delayModel = new SmartDelayModel(null, 1, "", 0, 0.0, 0, "1", "1", false, "1", 50, 0, 0, 0);
            smartDelayModelDbManager.insert(delayModel);
        }
        // Queried again instead of reusing delayModel, so that the bound model is the row as the
        // query returns it, in both the seeded and the existing case.
        List<SmartDelayModel> smartDelayModels = smartDelayModelDbManager.getAbstractDao().queryBuilder().where(SmartDelayModelDao.Properties.Id.isNotNull()).list();
        if (smartDelayModels != null && !smartDelayModels.isEmpty()) {
            smartDelayModel = smartDelayModels.get(0);
            getUserData(smartDelayModel);
        }
    }

    /**
     * Finds the views, routes the three text fields to the custom keyboard, and builds the scene
     * carousel from the parallel name and time resource arrays.
     */
    private void initView(View view) {
        findViewById(view);
        setHintKeyboardView(etExposureTime);
        setHintKeyboardView(etIntervalTime);
        setHintKeyboardView(etSpeed);
        initViewKeyboard();

        Resources resources = getResources();
        String[] sceneName = resources.getStringArray(R.array.scene_name);
        sceneTime = resources.getIntArray(R.array.scene_time);

        List<SceneListData> sceneListData = new ArrayList<>();
        for (int i = 0; i < sceneName.length; i++) {
            sceneListData.add(new SceneListData(sceneName[i], sceneTime[i]));
        }

        rvScene.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.c_808080))
                .margin(Tools.dip2px(context, 15))
                .build());
        // A horizontal scaling layout combined with CenterSnapHelper makes one scene settle at the
        // center. The scroll listener reads that index back through getCurrentPosition when
        // scrolling stops.
        scaleLayoutManager = new ScaleLayoutManager.Builder(context, 0)
                .setOrientation(RecyclerView.HORIZONTAL)
                .build();
        rvScene.setLayoutManager(scaleLayoutManager);
        new CenterSnapHelper().attachToRecyclerView(rvScene);

        SceneListAdapter sceneListAdapter = new SceneListAdapter(R.layout.item_scene, sceneListData);
        rvScene.setAdapter(sceneListAdapter);
    }

    /**
     * Only these five controls get this fragment's onClick. cb_start is handled by click rather
     * than by a checked listener, so onClick sees the checked state after the tap has toggled it.
     */
    private void findViewById(View view) {
        this.tvPcs = view.findViewById(R.id.tv_pcs);
        this.tvFps = view.findViewById(R.id.tv_fps);
        this.tvPlaytime = view.findViewById(R.id.tv_playtime);
        this.tvH = view.findViewById(R.id.tv_h);
        this.tvM = view.findViewById(R.id.tv_m);
        this.tvS = view.findViewById(R.id.tv_s);
        this.etExposureTime = view.findViewById(R.id.et_exposure_time);
        this.sbNoiseExposure = view.findViewById(R.id.sb_noise_exposure);
        this.tvNoiseExposure = view.findViewById(R.id.tv_noise_exposure);
        this.etIntervalTime = view.findViewById(R.id.et_interval_time);
        this.etSpeed = view.findViewById(R.id.et_speed);
        this.rsbSpeed = view.findViewById(R.id.rsb_speed);
        this.rvScene = view.findViewById(R.id.rv_scene);
        this.llLoop = view.findViewById(R.id.ll_loop);
        this.llStart = view.findViewById(R.id.ll_start);
        this.llMenu = view.findViewById(R.id.ll_menu);
        this.cbLoop = view.findViewById(R.id.cb_loop);
        this.cbStart = view.findViewById(R.id.cb_start);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.ll_loop).setOnClickListener(this);
        view.findViewById(R.id.cb_start).setOnClickListener(this);
        view.findViewById(R.id.ll_menu).setOnClickListener(this);
        view.findViewById(R.id.iv_doubt).setOnClickListener(this);
    }

    /**
     * Creates the loading popup and keeps its sheet-count, remaining-time and progress-ring views,
     * which playAction, updateRemainPCS and the timer write to. Then it wires the scene carousel,
     * the loop box, the noise switch, the exposure watcher and the speed bar.
     */
    private void setListener() {
        smartDelayLoadingPW = new SmartDelayLoadingPW(context);
        smartDelayLoadingPW.setBlurBackgroundEnable(true);
        tv_sheet_of = (TextView) smartDelayLoadingPW.findViewById(R.id.tv_sheet_of);
        tv_time_remaining = (TextView) smartDelayLoadingPW.findViewById(R.id.tv_time_remaining);
        cpb = (CircleProgressBar) smartDelayLoadingPW.findViewById(R.id.cpb);
        // Shared teardown path for a run. It tells the device to stop, shows and unchecks the
        // start box, stops the ring and the countdown, closes the popup and lets the speed bar
        // take touches again. checkTakePhotoComplete and a failed start both end a run by clicking
        // this button.
        smartDelayLoadingPW.findViewById(R.id.iv_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZPCentralManager.getInstance().actionStopSmartMode();
                cbStart.setVisibility(View.VISIBLE);
                cbStart.setChecked(false);
                if (animator != null) {
                    animator.cancel();
                }
                stopTimer("");
                smartDelayLoadingPW.dismiss();
                // Returning false hands touches back to the bar; playAction installs a listener
                // that returns true to block touches during a run.
                rsbSpeed.setOnTouchListener((v1, event) -> false);
            }
        });
        rvScene.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Acts only once the carousel has come to rest. The centered scene's value
                    // becomes the interval, is saved and is sent to the device. For example, if
                    // scene_time holds 5 at the centered index, the field shows 5 and
                    // setIntervalTimeSmartMode receives 5.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        rvScene.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        int position = scaleLayoutManager.getCurrentPosition();
                        String sceneTimeStr = String.valueOf(sceneTime[position]);
                        etIntervalTime.setText(sceneTimeStr);
                        if (smartDelayModel != null) {
                            smartDelayModel.setIntervalTime(sceneTimeStr);
                            smartDelayModelDbManager.update(smartDelayModel);
                        }
                        int sceneTimeValue = Tools.parseInt(String.valueOf(sceneTime[position]));
                        ZPCentralManager.getInstance().setIntervalTimeSmartMode(sceneTimeValue, new ZPBizCallback.SetIntervalTimeSmartModeCallback() {
                            @Override
                            public void onSucceed() {
                            }

                            @Override
                            public void onFailed(int errorCode, String msg) {
                                LogUtilApp.log("--setIntervalTimeSmartMode:" + errorCode);
                            }
                        });
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        cbLoop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loopValue = 1;
                } else {
                    loopValue = 0;
                }
            }
        });
        // Saves the switch state and the exposure text as typed, then shows that text (or -- when
        // the switch is off) beside the switch. It then sends the shutter time together with the
        // switch state. A fraction is split at the slash and divided first, so 1/250 is sent as
        // 0.004. A zero denominator such as 1/0 returns before anything is saved, shown or sent.
        sbNoiseExposure.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                double exposureValue = 1.0;
                String etExposureTimeStr = etExposureTime.getText().toString().trim();
                // Kept apart from etExposureTimeStr so the saved and displayed value stays in the
                // form the user typed, while etExposureTimeStr may be replaced by its decimal.
                String noiseExposureTime = etExposureTime.getText().toString().trim();
                if (etExposureTimeStr.contains("/")) {
                    double exposureFirstValue = Tools.parseInt(Tools.extractString(etExposureTimeStr, 0, etExposureTimeStr.indexOf("/")));
                    double exposureSecondValue = Tools.parseInt(Tools.extractString(etExposureTimeStr, etExposureTimeStr.indexOf("/") + 1, etExposureTimeStr.length()));
                    if (exposureSecondValue == 0) {
                        return;
                    }
                    exposureValue = exposureFirstValue / exposureSecondValue;
                    etExposureTimeStr = String.valueOf(exposureValue);
                }
                if (smartDelayModel != null) {
                    smartDelayModel.setNoiseExposureStatus(isChecked);
                    smartDelayModel.setNoiseExposureTime(noiseExposureTime);
                    smartDelayModelDbManager.update(smartDelayModel);
                }
                if (smartDelayModel != null && smartDelayModel.getNoiseExposureStatus()) {
                    tvNoiseExposure.setText(smartDelayModel.getNoiseExposureTime());
                } else {
                    tvNoiseExposure.setText("--");
                }

                ZPCentralManager.getInstance().setShutterTimeSmartMode(etExposureTimeStr, isChecked, new ZPBizCallback.SetShutterTimeSmartModeCallback() {
                    @Override
                    public void onSucceed() {
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }
                });
            }
        });
        etExposureTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every text change, including the setText calls from getUserData and from
                // the keyboard, so the switch's enabled state follows whatever the field holds.
                String etExposureTimeStr = charSequence.toString().trim();
                double exposureValue = Tools.parseDouble(etExposureTimeStr);
                // The switch is enabled only for exposures from 0.001 to 30.
                if (exposureValue < 0.001 || exposureValue > 30) {
                    sbNoiseExposure.setEnabled(false);
                } else {
                    sbNoiseExposure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // speedValue is kept across callbacks so onStopTrackingTouch can post the last value the
        // bar reported. Each move updates the field and the saved model. The speed leaves this
        // fragment only through the MessageEvent_RefreshSpeed posted when the drag ends.
        rsbSpeed.setOnRangeChangedListener(new OnRangeChangedListener() {
            private int speedValue = 0;

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                speedValue = Tools.getIntDecimal(leftValue);
                etSpeed.setText(String.valueOf(speedValue));
                if (smartDelayModel != null) {
                    smartDelayModel.setSpeed(speedValue);
                    smartDelayModelDbManager.update(smartDelayModel);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Marks a speed change as in flight, so a start tap made before
                // completePointSpeedChangeByOtherMode is deferred rather than run at once.
                isSettingPointSpeed = true;
                EventBus.getDefault().post(new MessageEvent_RefreshSpeed(speedValue));
            }
        });
    }

    /**
     * Called when a speed change has finished. On the UI thread it runs any start that onClick
     * deferred and then clears the in-flight flag. Because clickPlayWhenSettingSpeed is cleared
     * right after actionStartPlay, one deferred tap starts exactly one run.
     */
    public void completePointSpeedChangeByOtherMode() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (clickPlayWhenSettingSpeed) {
                        actionStartPlay();
                        clickPlayWhenSettingSpeed = false;
                    }
                    isSettingPointSpeed = false;
                }
            });
        }
    }

    /**
     * One KeyboardUtil serves all three fields, with exposure and interval sharing one keyboard
     * style and speed using another. When the keyboard hides, the edited field is refocused and a
     * keyboard-hidden event is passed straight into onMessageEvent. This commits the field's value
     * without going through EventBus.
     */
    private void initViewKeyboard() {
        keyboardUtil = new KeyboardUtil(activity, mainLayout);
        keyboardUtil.initKeyboard(11, new EditText[]{etExposureTime});
        keyboardUtil.initKeyboard(11, new EditText[]{etIntervalTime});
        keyboardUtil.initKeyboard(12, new EditText[]{etSpeed});

        keyboardUtil.setOnHideKeyboardListener(new KeyboardUtil.OnHideKeyboardListener() {
            @Override
            public void onHideKeyboard(EditText editText, int keyboardStyle) {
                LogUtilApp.log("---onHideKeyboard:" + editText + "," + keyboardStyle);
                if (editText == null) {
                    return;
                }
                if (editText == etExposureTime) {
                    LogUtilApp.log("---onHideKeyboard--etExposureTime");
                    // Focus is requested again because onMessageEvent chooses which field to
                    // commit by checking hasFocus.
                    etExposureTime.requestFocus();
                } else if (editText == etIntervalTime) {
                    LogUtilApp.log("---onHideKeyboard--etIntervalTime");
                    etIntervalTime.requestFocus();
                } else if (editText == etSpeed) {
                    LogUtilApp.log("---onHideKeyboard--etSpeed");
                    etSpeed.requestFocus();
                }
                MessageEvent_KeyboardVisible messageEventKeyboardVisible = new MessageEvent_KeyboardVisible(false);
                onMessageEvent(messageEventKeyboardVisible);
            }
        });
    }

    /**
     * Fills the screen from a stored model. The wait time is formatted as a string with h, m and s
     * markers and cut at those letters into the hour, minute and second boxes. For example, a
     * formatted string of 1h2m3s puts 1, 2 and 3 into the three boxes.
     */
    private void getUserData(SmartDelayModel smartDelayModel) {
        if (smartDelayModel == null) {
            return;
        }
        tvPcs.setText(String.valueOf(smartDelayModel.getPcs()));
        tvPlaytime.setText(String.valueOf(Tools.getDecimal_1(smartDelayModel.getPlayTime())));
        // Seeding waitingTime here means a start made before any device report counts down from
        // the stored wait.
        waitingTime = smartDelayModel.getWaitTime();
        String waitTime = Tools.formatSeconds2(smartDelayModel.getWaitTime());
        tvH.setText(Tools.extractString(waitTime, 0, waitTime.indexOf("h")));
        tvM.setText(Tools.extractString(waitTime, waitTime.indexOf("h") + 1, waitTime.indexOf("m")));
        tvS.setText(Tools.extractString(waitTime, waitTime.indexOf("m") + 1, waitTime.indexOf("s")));

        // Setting the text fires the exposure watcher registered in setListener, which enables or
        // disables the noise switch for the loaded value.
        etExposureTime.setText(smartDelayModel.getExposureTime());
        sbNoiseExposure.setChecked(smartDelayModel.getNoiseExposureStatus());
        if (smartDelayModel.getNoiseExposureStatus()) {
            tvNoiseExposure.setText(smartDelayModel.getNoiseExposureTime());
        }
        etIntervalTime.setText(smartDelayModel.getIntervalTime());
        // Restores the carousel scroll offset stored in the model.
        rvScene.scrollTo(smartDelayModel.getScenePositionX(), smartDelayModel.getScenePositionY());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_smart_delay;
    }


    /**
     * Runs an endless 0 to 105 sweep of the progress ring, one pass per duration, so the ring
     * shows activity rather than measured progress. The animator is kept in the field so the stop
     * button and onDestroy can cancel it.
     */
    private void simulateProgress(long duration) {
        animator = ValueAnimator.ofInt(0, 105);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                cpb.setProgress(progress);
            }
        });
        // -1 is ValueAnimator.INFINITE, so the sweep repeats until it is cancelled.
        animator.setRepeatCount(-1);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * When the keyboard hides, commits whichever field has focus: it normalises the value where a
     * base-class helper exists, saves it, clears focus and passes it on. ThreadMode.POSTING runs
     * this on the poster's thread, and the method writes views, so any post must come from the UI
     * thread; the direct call from onHideKeyboard already does.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_KeyboardVisible messageEventKeyboardVisible) {
        if (!messageEventKeyboardVisible.isVisible) {
            if (etExposureTime.hasFocus()) {
                // The base-class doExposureTime runs before the text is read, so the value saved
                // and sent is whatever it leaves in the field.
                doExposureTime(etExposureTime);
                String etExposureTimeStr = etExposureTime.getText().toString().trim();
                // The same text is stored as both the exposure time and the noise exposure time,
                // which keeps the label beside the switch in step with the field.
                String noiseExposureTime = etExposureTime.getText().toString().trim();
                if (smartDelayModel != null) {
                    smartDelayModel.setExposureTime(noiseExposureTime);
                    smartDelayModel.setNoiseExposureTime(noiseExposureTime);
                    smartDelayModelDbManager.update(smartDelayModel);
                }
                etExposureTime.clearFocus();
                // Re-enabled unconditionally on commit, whatever the watcher decided while the
                // user was typing.
                sbNoiseExposure.setEnabled(true);
                boolean isChecked = sbNoiseExposure.isChecked();
                if (isChecked) {
                    tvNoiseExposure.setText(noiseExposureTime);
                } else {
                    tvNoiseExposure.setText("--");
                }

                ZPCentralManager.getInstance().setShutterTimeSmartMode(etExposureTimeStr, isChecked, new ZPBizCallback.SetShutterTimeSmartModeCallback() {
                    @Override
                    public void onSucceed() {
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }
                });
            }
            if (etIntervalTime.hasFocus()) {
                // The base-class doIntervalTime runs before the text is read. If the field is
                // empty, it is shown as 1 on screen.
                doIntervalTime(etIntervalTime);
                String etIntervalTimeStr = etIntervalTime.getText().toString().trim();
                if (Tools.isEmpty(etIntervalTimeStr)) {
                    etIntervalTime.setText(String.valueOf(1));
                }
                if (smartDelayModel != null) {
                    smartDelayModel.setIntervalTime(etIntervalTimeStr);
                    smartDelayModelDbManager.update(smartDelayModel);
                }
                etIntervalTime.clearFocus();

                int intervalTime = Tools.parseInt(etIntervalTimeStr);
                ZPCentralManager.getInstance().setIntervalTimeSmartMode(intervalTime, new ZPBizCallback.SetIntervalTimeSmartModeCallback() {
                    @Override
                    public void onSucceed() {
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }
                });
            }
            // Speed is clamped to 1 through 100, so 0 becomes 1 and 250 becomes 100. The bar, the
            // model and the refresh event all receive the clamped value, and isSettingPointSpeed
            // defers any start tap until the change completes.
            if (etSpeed.hasFocus()) {
                String etSpeedStr = etSpeed.getText().toString();
                int speedValue = Tools.parseInt(etSpeedStr);
                if (speedValue < 1) {
                    speedValue = 1;
                }
                if (speedValue > 100) {
                    speedValue = 100;
                }
                rsbSpeed.setProgress(speedValue);
                if (smartDelayModel != null) {
                    smartDelayModel.setSpeed(speedValue);
                    smartDelayModelDbManager.update(smartDelayModel);
                }
                isSettingPointSpeed = true;
                EventBus.getDefault().post(new MessageEvent_RefreshSpeed(speedValue));
                etSpeed.clearFocus();
            }
        }
    }

    /**
     * Resets the once-only guard before calling checkTakePhotoComplete, so the completion toast
     * and stop click run even if a completion has already fired during this run.
     */
    public void closeLoadingPW() {
        isTackPhotoCompleted = false;
        checkTakePhotoComplete();
    }

    /**
     * Reads the first four characters through hexStr2decimal as the remaining count and shows it
     * against the planned total taken from tvPcs. The first report releases the countdown gate. A
     * report shorter than four characters is ignored.
     */
    public void updateRemainPCS(String strParams) {
        if (TextUtils.isEmpty(strParams)) {
            return;
        }
        if (strParams.length() >= 4) {
            int remainPCS = (int) ByteUtil.hexStr2decimal(strParams.substring(0, 4));
            tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(remainPCS), tvPcs.getText().toString().trim()));
            if (!startTimerFlag) {
                startTimerFlag = true;
            }
            if (isFromRecover) {
                if (smartDelayModel != null && doFirst) {
                    doFirst = false;
                    // For a restored run, the countdown is rebuilt once by scaling the stored wait
                    // by the remaining share. For example, a wait of 600 with 100 planned photos
                    // and 25 remaining gives 600 × 25 / 100 = 150. The long cast happens before
                    // the multiply, so the product is computed in long. A planned count of 0 gives
                    // 0 instead of dividing by zero.
                    waitingTimeCount = smartDelayModel.getPcs() == 0 ? 0 : (long) smartDelayModel.getWaitTime() * remainPCS / smartDelayModel.getPcs();
                    LogUtilApp.log("---waitingTime:" + waitingTimeCount);
                    // startTimer calls stopTimer first, which also clears isFromRecover, so
                    // rebuilding a restored countdown ends recover mode.
                    startTimer(0, true);
                }
            }
        }
    }

    /**
     * With 16 or more characters, characters 0–8 give the playback time and characters 8–16 give
     * the wait, each divided by 1000 (so 4000 becomes 4.0). With 8 to 15 characters, only the
     * playback time is used, and anything shorter is ignored. The photo count is the playback time
     * multiplied by the fps label, so 4.0 at 25 fps gives 100. The results update the labels and
     * the stored model.
     */
    public void updatePlayWaitTime(String strParams) {
        if (TextUtils.isEmpty(strParams)) {
            return;
        }
        if (strParams.length() >= 16) {
            float playTime = ByteUtil.hexStr2decimal(strParams.substring(0, 8)) / 1000.0f;
            double waitTimeDecimal = ByteUtil.hexStr2decimal(strParams.substring(8, 16)) / 1000.0f;
            // Updating waitingTime here means the next start counts down from the wait the device
            // reported, not the one loaded at startup.
            waitingTime = Tools.getIntDecimal(waitTimeDecimal);
            String waitTime = Tools.formatSeconds2(Tools.getIntDecimal(waitTimeDecimal));
            tvPlaytime.setText(String.valueOf(Tools.getDecimal_1((double) playTime)));
            tvH.setText(Tools.extractString(waitTime, 0, waitTime.indexOf("h")));
            tvM.setText(Tools.extractString(waitTime, waitTime.indexOf("h") + 1, waitTime.indexOf("m")));
            tvS.setText(Tools.extractString(waitTime, waitTime.indexOf("m") + 1, waitTime.indexOf("s")));
            int fps = Tools.parseInt(tvFps.getText().toString().trim());
            int pcs = Tools.getIntDecimal(playTime * fps);
            tvPcs.setText(String.valueOf(pcs));

            if (smartDelayModel != null) {
                smartDelayModel.setPcs(pcs);
                smartDelayModel.setPlayTime(Tools.getDecimal_1((double) playTime));
                smartDelayModel.setWaitTime(Tools.getIntDecimal(waitTimeDecimal));
                smartDelayModelDbManager.update(smartDelayModel);
            }
        } else if (strParams.length() >= 8) {
            float playTime = ByteUtil.hexStr2decimal(strParams.substring(0, 8)) / 1000.0f;
            tvPlaytime.setText(String.valueOf(Tools.getDecimal_1((double) playTime)));
            int fps = Tools.parseInt(tvFps.getText().toString().trim());
            int pcs = Tools.getIntDecimal(playTime * fps);
            tvPcs.setText(String.valueOf(pcs));

            if (smartDelayModel != null) {
                smartDelayModel.setPcs(pcs);
                smartDelayModel.setPlayTime(Tools.getDecimal_1((double) playTime));
                smartDelayModelDbManager.update(smartDelayModel);
            }
        }
    }

    /**
     * Acts once per run, as guarded by isTackPhotoCompleted. It posts a completion toast and a
     * click on the popup's stop button to the UI thread, and that click tears the run down. Using
     * runOnUiThread lets it be called from any thread, including the start callback.
     */
    private void checkTakePhotoComplete() {
        if (!isTackPhotoCompleted) {
            isTackPhotoCompleted = true;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCustomToast(activity, getString(R.string.take_photo_completed));
                        smartDelayLoadingPW.findViewById(R.id.iv_stop).performClick();
                    }
                });
            }
        }
    }

    private void startCountDownTimer() {
        startTimer(0, false);
    }

    /**
     * 开始倒计时
     */
    private void startTimer(int startInitDelay, boolean isFromRecover) {
        // Cancels any running subscription first, so only one timer ticks at a time. The interval
        // emits on io and is observed on the main thread. Once startTimerFlag is set, each tick
        // takes one off waitingTimeCount and shows the result. When the count reaches zero or
        // below, the timer stops and shows 00:00:00; for example, a count of 2 shows 1 and then
        // stops.
        stopTimer("");
        disposable = Observable.interval(startInitDelay, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        if (!startTimerFlag) {
                            return;
                        }
                        waitingTimeCount--;
                        if (waitingTimeCount > 0) {
                            // Turns the h and m markers into colons and drops the s, so 1h2m3s is
                            // displayed as 1:2:3.
                            String time = Tools.formatSeconds2(waitingTimeCount).replace("h", ":").replace("m", ":").replace("s", "");
                            tv_time_remaining.setText(time);
                        } else {
                            stopTimer("00:00:00");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 结束倒计时
     */
    private void stopTimer(final String displayString) {
        // Clears isFromRecover on every call, so once a run ends, onHiddenChanged resumes pushing
        // settings to the device. The label is written through runOnUiThread, so callers on any
        // thread can use this method, but activity must already be attached.
        isFromRecover = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_time_remaining.setText(displayString);
            }
        });
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_doubt) {
            showParamSameDialog();
        } else if (id == R.id.iv_back) {
            EventBus.getDefault().post(new MessageEvent_FinishActivity(false));
        } else if (id == R.id.ll_loop) {

        } else if (id == R.id.cb_start) {
            // Unchecking the box does nothing here, because stopping goes through the popup's stop
            // button. A check made while a speed change is pending is stored in
            // clickPlayWhenSettingSpeed and replayed later by completePointSpeedChangeByOtherMode.
            if (!cbStart.isChecked()) {
                return;
            }
            if (isSettingPointSpeed) {
                clickPlayWhenSettingSpeed = true;
                LogUtilApp.log("正在改变点速度--smartFragment");
                return;
            }
            actionStartPlay();
        } else if (id == R.id.ll_menu) {
            EventBus.getDefault().post(new MessageEvent_OpenMenu(true));
        }
    }

    /**
     * Asks ZPDeviceModeApiHelper to prepare before play. If it reports the device is not turned
     * on, the start box is unchecked again; otherwise playAction runs. Both outcomes move to the
     * UI thread, because this code does not fix the thread the listener is called on.
     */
    private void actionStartPlay() {
        ZPDeviceModeApiHelper.getInstance().doBeforePlay(activity, new ZPDeviceModeApiHelper.OnBeforePlayActionListener() {
            @Override
            public void onBeforePlayAction(boolean turnedOn) {
                if (!turnedOn) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cbStart.setChecked(false);
                        }
                    });
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playAction();
                    }
                });
            }
        });
    }

    /**
     * Proceeds only if the box is still checked after the asynchronous pre-play step. It resets
     * the once-only guard, then seeds the countdown from waitingTime but holds it until the first
     * updateRemainPCS. Next it shows the full total as both counts, opens the popup with its ring,
     * hides the start box, blocks the speed bar and starts smart mode. An executeResult of 0
     * counts as completion, and a failure clicks the stop button.
     */
    private void playAction() {
        if (cbStart.isChecked()) {
            isTackPhotoCompleted = false;
            waitingTimeCount = waitingTime;
            startTimerFlag = false;
            startCountDownTimer();
            String time = Tools.formatSeconds2(waitingTime).replace("h", ":").replace("m", ":").replace("s", "");
            tv_time_remaining.setText(time);
            int tvPCS = Tools.parseInt(tvPcs.getText().toString().trim());
            tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(tvPCS), String.valueOf(tvPCS)));
            smartDelayLoadingPW.showPopupWindow();
            simulateProgress(2000L);
            cbStart.setVisibility(View.GONE);
            rsbSpeed.setOnTouchListener((v1, event) -> true);
            ZPCentralManager.getInstance().actionStartSmartMode(false, new ZPBizCallback.StartSmartModeCallback() {
                @Override
                public void onListening(int executeResult) {
                    LogUtilApp.log("--actionStartSmartMode-fragment:" + executeResult);
                    if (executeResult == 0) {
                        checkTakePhotoComplete();
                    }
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    LogUtilApp.log("--actionStartSmartMode-failed:" + errorCode);
                    activity.runOnUiThread(() -> {
                        if (smartDelayLoadingPW != null) {
                            smartDelayLoadingPW.findViewById(R.id.iv_stop).performClick();
                        }
                    });
                }
            });

        }
    }

    /**
     * Registers with EventBus only while the fragment is visible, so keyboard and other events
     * reach it only when it is shown. The isRegistered checks matter because EventBus throws when
     * the same subscriber registers twice. Each time the fragment is shown, the speed bar is reset
     * from Tools.getProgressPercent, and the displayed settings are sent again unless a restored
     * run is in progress.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            int speedValue = Tools.getProgressPercent();
            rsbSpeed.setProgress(speedValue);
            if (!isFromRecover) {
                initDataShow();
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Sends four of the values shown on screen to the device: photo count, fps, shutter time with
     * the noise switch state, and interval. The calls go out one after another without waiting for
     * earlier callbacks, and failures are only logged.
     */
    private void initDataShow() {
        int tvPCS = Tools.parseInt(tvPcs.getText().toString().trim());
        ZPCentralManager.getInstance().setPhotoSmartMode(tvPCS, new ZPBizCallback.SetPhotoSmartModeCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LogUtilApp.log("---setPhotoSmartMode:" + errorCode);
            }
        });
        int tvFPS = Tools.parseInt(tvFps.getText().toString().trim());
        ZPCentralManager.getInstance().setFPSSmartMode(tvFPS, new ZPBizCallback.SetFPSSmartModeCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LogUtilApp.log("---setFPSSmartMode:" + errorCode);
            }
        });
        String exposureTime = etExposureTime.getText().toString().trim();
        boolean isChecked = sbNoiseExposure.isChecked();
        ZPCentralManager.getInstance().setShutterTimeSmartMode(exposureTime, isChecked, new ZPBizCallback.SetShutterTimeSmartModeCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LogUtilApp.log("---setShutterTimeSmartMode:" + errorCode);
            }
        });
        int intervalTime = Tools.parseInt(etIntervalTime.getText().toString().trim());
        ZPCentralManager.getInstance().setIntervalTimeSmartMode(intervalTime, new ZPBizCallback.SetIntervalTimeSmartModeCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                LogUtilApp.log("---setIntervalTimeSmartMode:" + errorCode);
            }
        });
    }

    /**
     * Applies a speed-level map through DeviceControlActivity, but never while a run's popup is
     * open. In that case a one-thread scheduler checks once a second on the UI thread and hands
     * the map over when the popup closes. While a poll exists, executor is non-null and later maps
     * are not queued. shutdown stops further polls before the hand-off, and the completion
     * listener's shutdownNow and null reset let a later map start a new poll.
     */
    public void handleSpeedLevelEntry(final Map<String, String> speedMap) {
        if (speedMap == null || speedMap.isEmpty()) {
            return;
        }
        boolean isShowing = checkShowLoadingPW();
        if (!isShowing) {
            handleSpeedLevelDataProcess(speedMap, null);
        } else {
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(1);
                executor.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean isShowing = checkShowLoadingPW();
                                    // The isShutdown check keeps a tick that is already queued
                                    // from handing the map over a second time after shutdown.
                                    if (!isShowing && executor != null && !executor.isShutdown()) {
                                        executor.shutdown();
                                        handleSpeedLevelDataProcess(speedMap, new DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener() {
                                            @Override
                                            public void onComplete() {
                                                if (executor != null) {
                                                    executor.shutdownNow();
                                                    executor = null;
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 0, 1000, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * True only while the popup exists and is showing, which is the sign that a run is active.
     */
    private boolean checkShowLoadingPW() {
        if (smartDelayLoadingPW != null && smartDelayLoadingPW.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without a DeviceControlActivity host, the listener completes at once so a pending poll is
     * released. Otherwise the activity applies the map, and once it is done the settings are sent
     * again through initDataShow before the listener runs.
     */
    private void handleSpeedLevelDataProcess(Map<String, String> speedMap, DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener listener) {
        if (activity == null || !(activity instanceof DeviceControlActivity)) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        ((DeviceControlActivity) activity).videoModeSpeedLevelEntry(speedMap, new DeviceControlActivity.OnCompleteChangeSpeedListener() {
            @Override
            public void onComplete() {
                initDataShow();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Asks ZPCentralManager to trigger a shot on the sync device in delay mode. Nothing here waits
     * for or checks a result.
     */
    public void takePictureBySyncDevice() {
        LogUtilApp.log("ACTION_RECEIVER_DELAY_MODE_REACH_SHOOT_LOCATION--send-to-sync--smartMode");
        ZPCentralManager.getInstance().actionTakeSyncDeviceDelayMode();
    }

    /**
     * Shuts down both executors, destroys the popup, cancels the ring and the countdown, and
     * unregisters from EventBus. Any exception thrown here is printed rather than propagated, but
     * the steps after it are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
            if (executorService != null) {
                executorService.shutdownNow();
                executorService = null;
            }
            if (smartDelayLoadingPW != null) {
                smartDelayLoadingPW.onDestroy();
                smartDelayLoadingPW = null;
            }
            if (animator != null) {
                animator.cancel();
            }
            stopTimer("");
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Called first by init and currently does nothing, so the fragment reads no arguments at
     * creation; restored-run values arrive only through onNewBundle.
     */
    private void getIntent() {

    }
}

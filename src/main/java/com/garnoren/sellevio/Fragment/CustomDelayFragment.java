/*
 * Sets up a custom delayed shooting run and drives it: shot count, playback frame rate, exposure
 * time with an optional noise-exposure switch, interval time and loop. These settings live in one
 * greenDAO row with ModelType 1, and each edited value is both saved there and sent to
 * ZPCentralManager. initData loads or seeds the row and getUserData copies it into the views.
 * Keyboard-hide events commit the focused field. playAction starts a run, which shows a loading
 * popup with a looping progress animation and a one-second countdown. updateRemainPCS and
 * updatePlayWaitTime feed device reports into the shared timer fields (waitingTime,
 * waitingTimeCount, startTimerFlag, isFromRecover), and the popup's stop button is the one path
 * that tears a run down.
 */
package com.garnoren.sellevio.Fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetia.keyboard.KeyboardUtil;
import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.Base.BaseShootFragment;
import com.garnoren.sellevio.DataBase.CustomDelayModelDao;
import com.garnoren.sellevio.DataBase.CustomDelayModelDbManager;
import com.garnoren.sellevio.Model.CustomDelayModel;
import com.garnoren.sellevio.Model.MessageEvent_FinishActivity;
import com.garnoren.sellevio.Model.MessageEvent_KeyboardVisible;
import com.garnoren.sellevio.Model.MessageEvent_OpenMenu;
import com.garnoren.sellevio.R;
import com.sellevio.sdk.util.ByteUtil;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.View.CircleProgressBar;
import com.garnoren.sellevio.View.FpsSelectPW;
import com.garnoren.sellevio.View.SmartDelayLoadingPW;
import com.garnoren.sellevio.helper.ZPDeviceModeApiHelper;
import com.suke.widget.SwitchButton;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * One click listener serves every view wired in findViewById; the timer fields below are shared by
 * playAction, the device-report methods and the Rx countdown, all touched on the main thread
 * except where noted.
 */
public class CustomDelayFragment extends BaseShootFragment implements View.OnClickListener{
    /**
     * Application context, used to build the two popups; the Activity in the next field is the one
     * used for runOnUiThread, toasts and the host calls.
     */
    private Context context;
    private Activity activity;
    ImageView ivBack;
    EditText etPcs;
    TextView tvFps;
    LinearLayout llFps;
    TextView tvPlaytime;
    TextView tvH;
    TextView tvM;
    TextView tvS;
    SwitchButton sbNoiseExposure;
    EditText etExposureTime;
    TextView tvNoiseExposure;
    EditText etIntervalTime;
    CheckBox cbLoop;
    CheckBox cbStart;
    LinearLayout llMenu;

    private SmartDelayLoadingPW smartDelayLoadingPW;
    private FpsSelectPW fpsSelectPW;
    private TextView tv_cancel;
    private TextView tv_comfier;
    private LoopView loopView;
    private CircleProgressBar cpb;
    /**
     * Mirrors cbLoop: 1 when checked, 0 when not.
     */
    private int loopValue=0;
    /**
     * Frame rate taken from the wheel's last selection; starts at 24 to match the "24" stored in
     * the seeded default row.
     */
    private int fpsValue=24;
    /**
     * Index into fpsOption, which is also the wheel index, since the wheel's items are built from
     * that array.
     */
    private int fpsPosition = 0;
    private CustomDelayModel customDelayModel;
    private CustomDelayModelDbManager customDelayModelDbManager;
    /**
     * Each entry must be a number, one space, then text: onItemSelected keeps only what comes
     * before the first space as the frame rate.
     */
    private String[] fpsOption= new String[] {"24 FPS", "25 FPS", "30 FPS","60 FPS","120 FPS","180 FPS"};
    private TextView tv_sheet_of;
    private TextView tv_time_remaining;
    /**
     * Seconds left on the visible countdown; seeded from waitingTime by playAction, or rescaled
     * from the model during recovery, then decremented once per tick.
     */
    private long  waitingTimeCount = 0;
    /**
     * Full wait time of a run in seconds, loaded from the model or from the device's play/wait
     * report.
     */
    private long waitingTime = 0;
    /**
     * True between onNewBundle restoring a running job and the next stopTimer call; while set,
     * onHiddenChanged does not resend settings and updateRemainPCS rescales the countdown.
     */
    private boolean isFromRecover = false;
    /**
     * Lets the recovery rescale in updateRemainPCS run once per restore; onNewBundle sets it back
     * to true.
     */
    private boolean doFirst = true;
    /**
     * Once-per-run guard for checkTakePhotoComplete, so the completion toast and stop click happen
     * a single time; playAction, onNewBundle and closeLoadingPW reset it.
     */
    private boolean isTackPhotoCompleted = false;
    private int remainPCS = 0;
    /**
     * Keeps countdown ticks idle until the device reports a remaining count; playAction clears it
     * and updateRemainPCS sets it.
     */
    private boolean startTimerFlag = false;
    /**
     * The stop command on hide is skipped only if the fragment is hidden before any Slider 2 show
     * or hide has cleared this flag.
     */
    private boolean isFirstFlag = true;
    private ValueAnimator animator;
    private Disposable disposable;

    /**
     * Poller created lazily by handleSpeedLevelEntry while the loading popup is open; it is null
     * when no poll is pending.
     */
    private ScheduledExecutorService executor = null;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Factory that passes the caller's bundle through as the fragment arguments.
     */
    public static CustomDelayFragment newInstance(Bundle bundle) {
        CustomDelayFragment fragment = new CustomDelayFragment();
        // 使用 Bundle 傳遞參數
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        isFromRecover = args.getBoolean("IsFromRecover");
        if(isFromRecover){
            isTackPhotoCompleted = false;
            doFirst = true;
            // The start box stays hidden until the stop path shows it again, so the user cannot
            // start a second run over the restored one.
            cbStart.setVisibility(View.GONE);
            // setChecked does not fire the click listener, so restoring the box does not reach
            // playAction.
            cbStart.setChecked(args.getBoolean("StartStatus"));
            cbLoop.setChecked(args.getBoolean("LoopStatus"));
            if(customDelayModel!=null){
                getUserData(customDelayModel);
            }
            // simulateProgress replaces the animator field, so starting it again while the popup
            // shows would leave the running animator without a reference for the stop path to
            // cancel.
            if(!smartDelayLoadingPW.isShowing()){
                simulateProgress(2000);
                smartDelayLoadingPW.showPopupWindow();
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_custom_delayed;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        context = this.getActivity().getApplicationContext();
        getIntent();
        initView(view);
        initData();
        setListener();
    }
    /**
     * Builds both popups once and keeps references to their child views, so later code updates the
     * loading popup's labels and progress bar without looking them up again.
     */
    private void initView(View view) {
        findViewById(view);
        setHintKeyboardView(etPcs);
        setHintKeyboardView(etExposureTime);
        setHintKeyboardView(etIntervalTime);
        initViewKeyboard();
        smartDelayLoadingPW = new SmartDelayLoadingPW(context);
        smartDelayLoadingPW.setBlurBackgroundEnable(true);
        ImageView iv_mode_icon = (ImageView) smartDelayLoadingPW.findViewById(R.id.iv_mode_icon);
        iv_mode_icon.setImageResource(R.mipmap.ic_delay);
        tv_sheet_of = smartDelayLoadingPW.findViewById(R.id.tv_sheet_of);
        tv_time_remaining = smartDelayLoadingPW.findViewById(R.id.tv_time_remaining);
        cpb = smartDelayLoadingPW.findViewById(R.id.cpb);
        ImageView iv_stop = smartDelayLoadingPW.findViewById(R.id.iv_stop);
        fpsSelectPW = new FpsSelectPW(context);
        fpsSelectPW.setPopupGravity(Gravity.BOTTOM);
        fpsSelectPW.setBlurBackgroundEnable(true);
        fpsSelectPW.setOutSideDismiss(false);
        tv_cancel = fpsSelectPW.findViewById(R.id.tv_cancel);
        tv_comfier = fpsSelectPW.findViewById(R.id.tv_comfier);
        // The wheel is filled from fpsOption, keeping wheel index, fpsOption index and fpsPosition
        // the same number.
        loopView = fpsSelectPW.findViewById(R.id.lv);
        // 设置原始数据
        List<String> list = new ArrayList<>();
        Collections.addAll(list, fpsOption);
        loopView.setItems(list);
        loopView.setNotLoop();//不循環
    }
    /**
     * Binds the view fields and routes every clickable view to this fragment's onClick.
     */
    private void findViewById(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        etPcs = view.findViewById(R.id.et_pcs);
        tvFps = view.findViewById(R.id.tv_fps);
        llFps = view.findViewById(R.id.ll_fps);
        tvPlaytime = view.findViewById(R.id.tv_playtime);
        tvH = view.findViewById(R.id.tv_h);
        tvM = view.findViewById(R.id.tv_m);
        tvS = view.findViewById(R.id.tv_s);
        sbNoiseExposure = view.findViewById(R.id.sb_noise_exposure);
        etExposureTime = view.findViewById(R.id.et_exposure_time);
        tvNoiseExposure = view.findViewById(R.id.tv_noise_exposure);
        etIntervalTime = view.findViewById(R.id.et_interval_time);
        cbLoop = view.findViewById(R.id.cb_loop);
        cbStart = view.findViewById(R.id.cb_start);
        llMenu = view.findViewById(R.id.ll_menu);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.et_pcs).setOnClickListener(this);
        view.findViewById(R.id.ll_fps).setOnClickListener(this);
        view.findViewById(R.id.et_exposure_time).setOnClickListener(this);
        view.findViewById(R.id.et_interval_time).setOnClickListener(this);
        view.findViewById(R.id.ll_loop).setOnClickListener(this);
        view.findViewById(R.id.cb_start).setOnClickListener(this);
        view.findViewById(R.id.ll_menu).setOnClickListener(this);
        view.findViewById(R.id.iv_doubt).setOnClickListener(this);
    }

    /**
     * keyboardUtil and mainLayout come from the base class; the exposure and interval fields share
     * keyboard type 11, and the shot-count field uses type 12.
     */
    private void initViewKeyboard() {
        keyboardUtil = new KeyboardUtil(activity, mainLayout);
        keyboardUtil.initKeyboard(11,new EditText[]{etExposureTime});
        keyboardUtil.initKeyboard(11,new EditText[]{etIntervalTime});
        keyboardUtil.initKeyboard(12,new EditText[]{etPcs});
        keyboardUtil.setOnHideKeyboardListener(new KeyboardUtil.OnHideKeyboardListener() {
            @Override
            public void onHideKeyboard(EditText editText,int keyboardType) {
                LogUtilApp.log("---onHideKeyboard:"+editText+","+keyboardType);
                if(editText==null) return;
                // The field that was just edited gets focus back, because onMessageEvent picks the
                // field to commit by hasFocus; without this, the edit would not be saved or sent.
                if(editText==etExposureTime){
                    LogUtilApp.log("---onHideKeyboard--etExposureTime");
                    etExposureTime.requestFocus();
                }else if(editText==etIntervalTime){
                    LogUtilApp.log("---onHideKeyboard--etIntervalTime");
                    etIntervalTime.requestFocus();
                }else if(editText==etPcs){
                    LogUtilApp.log("---onHideKeyboard--etPcs");
                    etPcs.requestFocus();
                }
                MessageEvent_KeyboardVisible keyboardVisible = new MessageEvent_KeyboardVisible(false);
                // Called directly rather than posted, so the commit runs at once even while the
                // fragment is hidden and unregistered from EventBus.
                onMessageEvent(keyboardVisible);
            }
        });
    }
    /**
     * Makes sure at least one ModelType 1 row exists, seeding one with a shot count of "240" and a
     * frame rate of "24", then uses the first matching row for the life of the fragment.
     */
    private void initData() {
        customDelayModelDbManager = new CustomDelayModelDbManager();
        List<CustomDelayModel> list = customDelayModelDbManager.getAbstractDao().queryBuilder().where(
                CustomDelayModelDao.Properties.ModelType.eq(1),CustomDelayModelDao.Properties.Id.isNotNull()).list();
        if(list==null || list.isEmpty()){
            CustomDelayModel defaultModel = new CustomDelayModel(null,1,1,"",
                    "240","24",0d,0,0,
                    "1","1",false,
                    "1","0");
            customDelayModelDbManager.insert(defaultModel);
        }
        // The second query reads the seeded row back the same way as an existing row, with the Id
        // filter applied.
        List<CustomDelayModel> customDelayModelList = customDelayModelDbManager.getAbstractDao().queryBuilder().where(
                CustomDelayModelDao.Properties.ModelType.eq(1),CustomDelayModelDao.Properties.Id.isNotNull()).list();
        if(customDelayModelList!=null && !customDelayModelList.isEmpty()){
            customDelayModel = customDelayModelList.get(0);
            getUserData(customDelayModel);
        }
    }
    private void setListener() {
        // Only records the choice; nothing is shown, saved or sent until the confirm button. For
        // index 3, "60 FPS", the text before the space is "60", so fpsValue becomes 60 and
        // fpsPosition becomes 3.
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String hzDateNoTime = fpsOption[index];
                int dateNoTime = Tools.parseInt(Tools.extractString(hzDateNoTime,0,fpsOption[index].indexOf(" ")));
                fpsValue = dateNoTime;
                fpsPosition = index;
            }
        });
        // Shared teardown for a run: the user's stop, a refused start and run completion all reach
        // it through performClick. It stops the device, re-arms the unchecked start box, cancels
        // the progress animation, clears the countdown and closes the popup.
        smartDelayLoadingPW.findViewById(R.id.iv_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZPCentralManager.getInstance().actionStopCustomMode();
                cbStart.setVisibility(View.VISIBLE);
                cbStart.setChecked(false);
                if(animator!=null){
                    animator.cancel();
                }
                stopTimer("");
                smartDelayLoadingPW.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fpsSelectPW.dismiss();
            }
        });
        // Applies the wheel choice to the label, the stored row and the device; the device
        // callbacks are empty, so a failed send leaves no trace.
        tv_comfier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFps.setText(String.valueOf(fpsValue));
                fpsSelectPW.dismiss();
                if(customDelayModel!=null){
                    customDelayModel.setFps(String.valueOf(fpsValue));
                    customDelayModel.setFpsPosition(fpsPosition);
                    customDelayModelDbManager.update(customDelayModel);
                }
                ZPCentralManager.getInstance().setFPSCustomMode(fpsValue, new ZPBizCallback.SetFPSCustomModeCallback() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
            }
        });
        cbLoop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    loopValue = 1;
                }else{
                    loopValue = 0;
                }
            }
        });
        // Turns a fraction into a decimal before sending: "1/4" gives 1 and 4, so "0.25" is sent.
        // A zero denominator returns before anything is saved or sent. The stored noise exposure
        // time is the raw text, not the decimal.
        sbNoiseExposure.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String s = etExposureTime.getText().toString().trim();
                String input2 = etExposureTime.getText().toString().trim();
                if(s.contains("/")){
                    double first = Tools.parseInt(Tools.extractString(s,0,s.indexOf("/")));
                    double second = Tools.parseInt(Tools.extractString(s,s.indexOf("/")+1,s.length()));
                    if (second == 0) {
                        return;
                    }
                    s = String.valueOf(first/second);
                }
                if(customDelayModel!=null){
                    customDelayModel.setNoiseExposureStatus(isChecked);
                    customDelayModel.setNoiseExposureTime(input2);
                    customDelayModelDbManager.update(customDelayModel);
                }
                if (customDelayModel!=null && customDelayModel.getNoiseExposureStatus() == true) {
                    tvNoiseExposure.setText(customDelayModel.getNoiseExposureTime());
                } else {
                    tvNoiseExposure.setText("--");
                }
                ZPCentralManager.getInstance().setShutterTimeCustomMode(s,isChecked, new ZPBizCallback.SetShutterTimeCustomModeCallback() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(int code, String message) {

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
                // The noise switch is enabled only for values from 0.001 to 30 inclusive: "0.5"
                // enables it and "45" disables it.
                String etTime = charSequence.toString().trim();
                if(Tools.parseDouble(etTime)<0.001 || Tools.parseDouble(etTime)>30){
                    sbNoiseExposure.setEnabled(false);
                }else{
                    sbNoiseExposure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    @Override
    public boolean onBackPressedSupport() {
        LogUtilApp.log("---onBackPressedSupport");
        return super.onBackPressedSupport();
    }
    /**
     * Copies the stored row into the views and the frame-rate fields; returns on null. The wait
     * time is split on the h, m and s markers in Tools.formatSeconds2's output, in that order, so
     * all three markers must be present.
     */
    private void getUserData(CustomDelayModel customDelayModel) {
        if(customDelayModel == null) return;
        etPcs.setText(customDelayModel.getPcs());
        tvFps.setText(customDelayModel.getFps());
        tvPlaytime.setText(String.valueOf(Tools.getDecimal_1(customDelayModel.getPlayTime())));
        waitingTime = customDelayModel.getWaitTime();
        String hms = Tools.formatSeconds2(customDelayModel.getWaitTime());
        tvH.setText(Tools.extractString(hms,0,hms.indexOf("h")));
        tvM.setText(Tools.extractString(hms,hms.indexOf("h")+1,hms.indexOf("m")));
        tvS.setText(Tools.extractString(hms,hms.indexOf("m")+1,hms.indexOf("s")));
        // Sets the wheel to the saved choice, so the picker opens on the stored frame rate.
        loopView.setCurrentPosition(customDelayModel.getFpsPosition());
        fpsValue = Tools.parseInt(customDelayModel.getFps());
        fpsPosition = customDelayModel.getFpsPosition();
        etExposureTime.setText(customDelayModel.getExposureTime());
        sbNoiseExposure.setChecked(customDelayModel.getNoiseExposureStatus());
        // The label is written only when noise exposure is on, so when it is off the label keeps
        // its previous text.
        if(customDelayModel!=null && customDelayModel.getNoiseExposureStatus()==true){
            tvNoiseExposure.setText(customDelayModel.getNoiseExposureTime());
        }
        etIntervalTime.setText(customDelayModel.getIntervalTime());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_doubt:
                showParamSameDialog();
                break;
            case R.id.iv_back:
                // Only posts the finish event; whoever subscribes to it decides what happens.
                EventBus.getDefault().post(new MessageEvent_FinishActivity(false));
                break;
            case R.id.et_pcs:
                break;
            case R.id.ll_fps:
                fpsSelectPW.showPopupWindow();
                break;
            case R.id.et_exposure_time:
                break;
            case R.id.et_interval_time:
                break;
            case R.id.ll_loop:
                break;
            case R.id.cb_start:
                // The box has already toggled by the time the click arrives, so unchecked means
                // the user switched it off, and nothing is started.
                if(!cbStart.isChecked()) return;
                ZPDeviceModeApiHelper.getInstance().doBeforePlay(activity, new ZPDeviceModeApiHelper.OnBeforePlayActionListener() {
                    @Override
                    public void onBeforePlayAction(boolean isContinue) {
                        // The helper's answer is handled on the UI thread in both branches,
                        // because it touches views; a refusal unchecks the box again.
                        if(!isContinue){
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
                break;
            case R.id.ll_menu:
                EventBus.getDefault().post(new MessageEvent_OpenMenu(true));
                break;
        }
    }

    /**
     * The box is checked again here because this runs after the helper's asynchronous answer, and
     * the box may have been unchecked in between.
     */
    private void playAction() {
        if(cbStart.isChecked()){
            isTackPhotoCompleted = false;
            // The countdown starts from the full wait time, but its ticks stay idle until
            // updateRemainPCS sets startTimerFlag after the first device report.
            waitingTimeCount = waitingTime;
            startTimerFlag = false;
            startCountDownTimer();
            // Turns the h and m markers into colons and drops the s, giving a clock-style label.
            String s = Tools.formatSeconds2(waitingTime).replace("h", ":").replace("m", ":").replace("s", "");
            tv_time_remaining.setText(s);
            int pcs = Tools.parseInt(etPcs.getText().toString().trim());
            // Before any device report, both arguments of the count label are the full shot count.
            tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of),String.valueOf(pcs),String.valueOf(pcs)));
            smartDelayLoadingPW.showPopupWindow();
            simulateProgress(2000);
            cbStart.setVisibility(View.GONE);
            ZPCentralManager.getInstance().actionStartCustomMode(false, new ZPBizCallback.StartCustomModeCallback() {
                @Override
                public void onFailed(int code, String message) {
                    // A refused start ends through the stop button's path, as the user's stop does.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(smartDelayLoadingPW!=null){
                                smartDelayLoadingPW.findViewById(R.id.iv_stop).performClick();
                            }
                        }
                    });
                }

                @Override
                public void onListening(int listeningState) {
                    LogUtilApp.log("--actionStartCustomMode-fragment:" + listeningState);
                    // A listening state of 0 is treated as the end of the run and goes through the
                    // once-only completion check.
                    if(listeningState == 0){
                        checkTakePhotoComplete();
                    }
                }
            });
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){ //展示
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
            if(!isFromRecover){
                initDataShow();
            }
            if(ZPConnectHelper.getInstance().isLinkSlider2()){
                isFirstFlag = false;
            }
        }else{
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }
            //Slider 2 独享
            if(ZPConnectHelper.getInstance().isLinkSlider2()){
                // With Slider 2 linked, hiding the fragment stops custom mode, except on a first
                // hide that comes before any show.
                if(!isFirstFlag) {
                    ZPCentralManager.getInstance().actionStopCustomMode();
                }
                isFirstFlag = false;
            }
        }
    }

    /**
     * Reads the current view contents, not the model, and sends shot count, frame rate, shutter
     * time and interval as four independent commands; a failure is only logged and does not stop
     * the others.
     */
    private void initDataShow() {
        int pcs = Tools.parseInt(etPcs.getText().toString().trim());
        ZPCentralManager.getInstance().setPhotoCustomMode(pcs, new ZPBizCallback.SetPhotoCustomModeCallback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int code, String message) {
                LogUtilApp.log("--setPhotoCustomMode:" + code);
            }
        });
        int fps = Tools.parseInt(tvFps.getText().toString().trim());
        ZPCentralManager.getInstance().setFPSCustomMode(fps, new ZPBizCallback.SetFPSCustomModeCallback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int code, String message) {
                LogUtilApp.log("--setFPSCustomMode:" + code);
            }
        });
        String shutterTime = etExposureTime.getText().toString().trim();
        boolean noiseShutterTime = sbNoiseExposure.isChecked();
        ZPCentralManager.getInstance().setShutterTimeCustomMode(shutterTime,noiseShutterTime, new ZPBizCallback.SetShutterTimeCustomModeCallback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int code, String message) {
                LogUtilApp.log("--setShutterTimeCustomMode:" + code);
            }
        });
        int intervalTime = Tools.parseInt(etIntervalTime.getText().toString().trim());
        ZPCentralManager.getInstance().setIntervalTimeCustomMode(intervalTime, new ZPBizCallback.SetIntervalTimeCustomModeCallback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int code, String message) {
                LogUtilApp.log("--setIntervalTimeCustomMode:" + code);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_KeyboardVisible keyboardVisible) {
        if(!keyboardVisible.isVisible){
            if(etPcs.hasFocus()){
                doPCS(etPcs);
                // An emptied shot count is put back to 240 before it is read, so 240 is what gets
                // saved and sent.
                if(Tools.isEmpty(etPcs.getText().toString().trim())){
                    etPcs.setText(String.valueOf(240));
                }
                String input = etPcs.getText().toString().trim();
                if(customDelayModel!=null){
                    customDelayModel.setPcs(input);
                    customDelayModelDbManager.update(customDelayModel);
                }
                // Dropping focus keeps a later hide event from committing this field again.
                etPcs.clearFocus();
                ZPCentralManager.getInstance().setPhotoCustomMode(Tools.parseInt(input), new ZPBizCallback.SetPhotoCustomModeCallback() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
            }
            if(etExposureTime.hasFocus()){
                doExposureTime(etExposureTime);
                String s = etExposureTime.getText().toString().trim();
                String input2 = etExposureTime.getText().toString().trim();
                if(customDelayModel!=null){
                    // One text is saved as both the exposure time and the noise exposure time, and
                    // the switch is re-enabled whatever range check the text watcher last made.
                    customDelayModel.setExposureTime(input2);
                    customDelayModel.setNoiseExposureTime(input2);
                    customDelayModelDbManager.update(customDelayModel);
                }
                etExposureTime.clearFocus();
                sbNoiseExposure.setEnabled(true);
                boolean isChecked = sbNoiseExposure.isChecked();
                if (isChecked == true) {
                    tvNoiseExposure.setText(input2);
                } else {
                    tvNoiseExposure.setText("--");
                }
                ZPCentralManager.getInstance().setShutterTimeCustomMode(s, isChecked, new ZPBizCallback.SetShutterTimeCustomModeCallback() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
            }
            if(etIntervalTime.hasFocus()){
                doIntervalTime(etIntervalTime);
                String input = etIntervalTime.getText().toString().trim();
                // The field is refilled with 1 for display, but input was read before that, so the
                // saved and sent value comes from the emptied text.
                if(Tools.isEmpty(input)){
                    etIntervalTime.setText(String.valueOf(1));
                }
                if(customDelayModel!=null){
                    customDelayModel.setIntervalTime(input);
                    customDelayModelDbManager.update(customDelayModel);
                }
                etIntervalTime.clearFocus();
                ZPCentralManager.getInstance().setIntervalTimeCustomMode(Tools.parseInt(input), new ZPBizCallback.SetIntervalTimeCustomModeCallback() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
            }

        }

    }
    /**
     * 手动关闭loadingPW
     */

    public void closeLoadingPW(){
        // Clears the guard so the completion path runs even after a finished run, showing the
        // toast and clicking stop.
        isTackPhotoCompleted = false;
        checkTakePhotoComplete();
    }

    /**
     * 更新剩余拍照数量
     */

    public void updateRemainPCS(String hexStr) {
        // The first four hex characters are the remaining count, for example "00F0" gives 240. The
        // first report sets startTimerFlag, which lets the countdown begin. Shorter input is
        // ignored.
        if(TextUtils.isEmpty(hexStr)) return;
        if(hexStr.length()>=4){
            int remainPCS = (int) ByteUtil.hexStr2decimal(hexStr.substring(0,4));
            tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of),String.valueOf(remainPCS),etPcs.getText().toString().trim()));
            if(!startTimerFlag) startTimerFlag = true;
            if(isFromRecover){
                if(customDelayModel!=null && doFirst){
                    doFirst = false;
                    // The first report after a restore scales the stored wait time by remaining
                    // over total shots, multiplying before dividing: 600 s with 60 of 240 left
                    // gives 600 * 60 / 240 = 150 s.
                    waitingTimeCount = (long) customDelayModel.getWaitTime() * remainPCS / Integer.parseInt(customDelayModel.getPcs());
                    LogUtilApp.log("---waitingTime:"+waitingTimeCount);
                    // startTimer calls stopTimer, which clears isFromRecover, so this rescale
                    // happens at most once per restore.
                    startTimer(0, true);
                }
            }
        }
    }

    /**
     * 更新播放等待时间
     */
    public void updatePlayWaitTime(String hexStr) {
        if(TextUtils.isEmpty(hexStr)) return;
        // At 16 or more hex characters, the first eight give play time and the next eight give
        // wait time, each divided by 1000. The wait time becomes whole units through
        // Tools.getIntDecimal and is shown, stored and used as the next run's countdown start.
        if(hexStr.length()>=16){
            float playTime = ByteUtil.hexStr2decimal(hexStr.substring(0,8))/1000f;
            double waitTime = ByteUtil.hexStr2decimal(hexStr.substring(8,16))/1000f;
            waitingTime = Tools.getIntDecimal(waitTime);
            String hms = Tools.formatSeconds2(Tools.getIntDecimal(waitTime));
            tvPlaytime.setText(String.valueOf(Tools.getDecimal_1(playTime)));
            tvH.setText(Tools.extractString(hms,0,hms.indexOf("h")));
            tvM.setText(Tools.extractString(hms,hms.indexOf("h")+1,hms.indexOf("m")));
            tvS.setText(Tools.extractString(hms,hms.indexOf("m")+1,hms.indexOf("s")));
            if(customDelayModel!=null){
                customDelayModel.setPlayTime(Tools.getDecimal_1(playTime));
                customDelayModel.setWaitTime(Tools.getIntDecimal(waitTime));
                customDelayModelDbManager.update(customDelayModel);
            }
        }else if(hexStr.length()>=8){

        }
    }
    /**
     * 开始等待
     */

    private void startCountDownTimer() {
        // No initial delay, and not the recovery path.
        startTimer(0,false);
    }

    private void checkTakePhotoComplete() {
        // The flag is set before the activity check, so repeated completion reports collapse into
        // one toast and one stop, and nothing is shown at all if there is no activity.
        if(!isTackPhotoCompleted){
            isTackPhotoCompleted = true;
            if(activity==null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showCustomToast(activity, getString(R.string.take_photo_completed));
                    smartDelayLoadingPW.findViewById(R.id.iv_stop).performClick();
                }
            });
        }
    }
    private void simulateProgress(long time) {
        // Loops the progress bar from 0 to 105, one sweep per time milliseconds, until cancelled;
        // each call replaces the animator field, and only the latest animator is cancelled by the
        // stop path.
        animator = ValueAnimator.ofInt(0, 105);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                cpb.setProgress(value);
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(time); // 设置动画持续时间
        animator.start(); // 开始动画
    }
    private void startTimer(int countdown, boolean isOpen) {
        // 重新启动定时器之前，先取消之前的任务
        stopTimer("");
        // The first tick comes after countdown seconds, then one each second, observed on the main
        // thread. Each tick decrements and then shows the value; from 3, the ticks show 2 and then
        // 1, and the next reaches 0 and shows "00:00:00" and stops.
        disposable = Observable.interval(countdown, 1, TimeUnit.SECONDS) // 每秒执行一次
            .subscribeOn(Schedulers.io()) // 在IO线程中执行
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程中观察结果
            .subscribe(
                new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        if(!startTimerFlag) return;
                        waitingTimeCount --;
                        if(waitingTimeCount > 0){
                            //剩餘回到需要的狀態hh:mm:ss
                            String s = Tools.formatSeconds2(waitingTimeCount).replace("h", ":").replace("m", ":").replace("s", "");
                            tv_time_remaining.setText(s);
                        }else{
                            stopTimer("00:00:00");
                        }
                    }
                },
                new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    throwable.printStackTrace();
                }
            }
        );
    }

    private void stopTimer(String content) {
        // Every stop, including the one startTimer performs before it starts, ends recovery mode.
        isFromRecover = false;
        //停止计时
        if(activity!=null){
            // The label is set through the UI thread because this can be called from the stop
            // listener, startTimer or onDestroy.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_time_remaining.setText(content);
                }
            });
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pollers, popup, animation, countdown and EventBus registration; any
        // exception is printed, and the steps after it are skipped.
        try {
            if(executor!=null){
                executor.shutdownNow();
                executor = null;
            }
            if(executorService!=null){
                executorService.shutdownNow();
                executorService = null;
            }
            if(smartDelayLoadingPW!=null){
                smartDelayLoadingPW.onDestroy();
                smartDelayLoadingPW = null;
            }
            if(animator!=null){
                animator.cancel();
            }
            stopTimer("");
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getIntent() {
    }

    /**
     * 快捷键处理
     * @param speedLevelMap
     */
    public void handleSpeedLevelEntry(Map<String,String> speedLevelMap) {
        if(speedLevelMap==null  || speedLevelMap.isEmpty()) return;
        boolean isShow = checkShowLoadingPW();
        if(!isShow){
            handleSpeedLevelDataProcess(speedLevelMap,null);
        }else{ //loadingPW正在显示，等下消失后才能改变参数
            if(executor==null){
                executor = Executors.newScheduledThreadPool(1);
                executor.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean isShow = checkShowLoadingPW();
                                    if(!isShow && executor!=null && !executor.isShutdown()){
                                        // Shutting down before applying stops further ticks from
                                        // applying the same map again; the completion callback
                                        // then clears the field so a later call can create a new
                                        // poller.
                                        executor.shutdown();
                                        handleSpeedLevelDataProcess(speedLevelMap,new DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener() {
                                            @Override
                                            public void onComplete() {
                                                LogUtilApp.log("handleSpeedLevelDataProcess--onComplete");
                                                if(executor!=null){
                                                    executor.shutdownNow();
                                                    executor = null;
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }
                }, 0, 1000, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Also false after onDestroy has cleared the popup.
     */
    private boolean checkShowLoadingPW() {
        return smartDelayLoadingPW!=null && smartDelayLoadingPW.isShowing();
    }

    /**
     * Lets the host activity apply the speed level, then resends the four settings from the views.
     * The completion listener is always called, and is called immediately without changes when the
     * host is not a DeviceControlActivity.
     */
    private void handleSpeedLevelDataProcess(Map<String, String> speedLevelMap, DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener onCompleteHandleSpeedLevelDataListener) {
        if(activity!=null  && activity instanceof  DeviceControlActivity) {
            DeviceControlActivity deviceControlActivity = (DeviceControlActivity) activity;
            deviceControlActivity.videoModeSpeedLevelEntry(speedLevelMap, new DeviceControlActivity.OnCompleteChangeSpeedListener() {
                @Override
                public void onComplete() {
                    initDataShow();
                    if(onCompleteHandleSpeedLevelDataListener!=null){
                        onCompleteHandleSpeedLevelDataListener.onComplete();
                    }
                }
            });
        }else{
            if(onCompleteHandleSpeedLevelDataListener!=null){
                onCompleteHandleSpeedLevelDataListener.onComplete();
            }
        }
    }

    /**
     * Forwards a single sync-shot command to the device manager; nothing on screen changes.
     */
    public void takePictureBySyncDevice() {
        LogUtilApp.log("ACTION_RECEIVER_DELAY_MODE_REACH_SHOOT_LOCATION--send-to-sync--customMode");
        ZPCentralManager.getInstance().actionTakeSyncDeviceDelayMode();
    }
}

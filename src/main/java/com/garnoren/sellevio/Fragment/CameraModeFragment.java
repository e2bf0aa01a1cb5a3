/*
 * Runs a camera mode in which a connected device takes a set number of photos. The user enters the
 * photo count and picks a frame rate from a wheel popup. The screen shows the play time as count
 * divided by frame rate, saves it to a local database row of model type 3 and sends it to
 * ZPCentralManager. Pressing record passes a pre-play check, shows a loading popup with a looping
 * progress ring and starts the device. Each "01" sync report counts one photo, and when none
 * remain the stop button is clicked in code. Speed-level entries that arrive while the popup is
 * open are held back until it closes.
 */
package com.garnoren.sellevio.Fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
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
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.View.CircleProgressBar;
import com.garnoren.sellevio.View.FpsSelectPW;
import com.garnoren.sellevio.View.SmartDelayLoadingPW;
import com.garnoren.sellevio.View.dialog.CommonDialog;
import com.garnoren.sellevio.helper.ZPDeviceModeApiHelper;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every click on the main layout comes through onClick. init must have run before any event or
 * sync call arrives, because the handlers read the views and popups it creates.
 */
public class CameraModeFragment extends BaseShootFragment implements View.OnClickListener {
    private Context context;
    private Activity activity;

    private SmartDelayLoadingPW smartDelayLoadingPW;
    private TextView tv_sheet_of, tv_time_remaining;
    private CircleProgressBar cpb;

    /**
     * Holds the photo count as text, and it is the single source for that count: each place that
     * needs it parses the text again.
     */
    EditText etPcs;
    TextView tvFps, tvPlaytime;
    CheckBox cbLoop;
    ImageView ivBack, ivRecord;    //共用控件
    LinearLayout llFps, llLoop, llMenu;    //共用控件
    private TextView tv_cancel, tv_comfier;
    private LoopView loopView;
    private FpsSelectPW fpsSelectPW;

    private CustomDelayModel customDelayModel;
    private CustomDelayModelDbManager customDelayModelDbManager;

    private int loopValue = 0;
    /**
     * The frame rate chosen on the wheel, default 24. It is the divisor for the play time, and the
     * wheel sets it before the user confirms.
     */
    private int fpsValue = 24;
    /**
     * The wheel index of fpsValue. It is saved with the model and restored by getUserData.
     */
    private int fpsPosition = 0;
    /**
     * Wheel labels. The frame rate is read from the text before the first space, so each label
     * must keep the "<number> FPS" form.
     */
    private String[] fpsOption = {"24 FPS", "25 FPS", "30 FPS", "60 FPS", "120 FPS", "180 FPS"};
    /**
     * The looping progress animation for the current run. Both stop and onDestroy cancel it.
     */
    private ValueAnimator animator;
    /**
     * The latest "press the shutter" prompt. The first photo report dismisses it.
     */
    private CommonDialog alertDialog;
    private void getIntent() {

    }

    public static CameraModeFragment newInstance(Bundle args) {
        CameraModeFragment fragment = new CameraModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        isTackPhotoCompleted=false;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_camera_mode;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        this.context = getActivity().getApplicationContext();
        getIntent();
        initView(view);
        initData();
        setListener();
    }

    /**
     * Does nothing on a null or empty map. With the loading popup closed, the entry is processed
     * at once with no listener. Otherwise one single-thread loop starts, with no initial delay and
     * a tick every 1000 ms. A call made while a loop already exists starts no second loop and is
     * not queued.
     */
    public void handleSpeedLevelEntry(Map<String, String> speedLevelMap) {
        if (speedLevelMap == null || speedLevelMap.isEmpty()) {
            return;
        }

        if(!checkShowLoadingPW()){
            handleSpeedLevelDataProcess(speedLevelMap,null);
            return;
        }

        // While the loading popup is showing, retry every second until it is closed
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
            // Each tick moves its work to the UI thread, because both the popup check and the
            // processing touch views.
            executor.scheduleWithFixedDelay(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each tick checks the popup again. Once it is closed the
                                        // loop is shut down and the processing runs once; onComplete
                                        // then clears the executor.
                                        if (!checkShowLoadingPW() && executor != null && !executor.isShutdown()) {
                                            // Shutting down first stops later ticks. A tick
                                            // already posted to the UI thread then fails the
                                            // isShutdown test, so the processing runs once.
                                            executor.shutdown();
                                            handleSpeedLevelDataProcess(speedLevelMap, new DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener() {
                                                @Override
                                                public void onComplete() {
                                                    LogUtilApp.log("handleSpeedLevelDataProcess--onComplete");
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
                    },
                    0,
                    1000,
                    TimeUnit.MILLISECONDS);
        }
    }


    /**
     * True only while the loading popup exists and is on screen, which means a capture run is in
     * progress.
     */
    private boolean checkShowLoadingPW() {
        boolean isShowing = smartDelayLoadingPW != null && smartDelayLoadingPW.isShowing();
        return isShowing;
    }

    /**
     * Unless the host is DeviceControlActivity, the listener completes at once so the retry loop
     * is still cleared. Otherwise the activity applies the map, then initDataShow sends the
     * current settings again before the listener runs.
     */
    private void handleSpeedLevelDataProcess(Map<String, String> speedLevelMap, DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener listener) {
        if (activity == null || !(activity instanceof DeviceControlActivity)) {
            if (listener != null)
                listener.onComplete();
            return;
        }

        ((DeviceControlActivity) activity).videoModeSpeedLevelEntry(speedLevelMap, new DeviceControlActivity.OnCompleteChangeSpeedListener() {
            @Override
            public void onComplete() {
                initDataShow();
                if (listener != null)
                    listener.onComplete();
            }
        });
    }


    /**
     * Only the value "01" is handled. Each one counts a photo and may end the run.
     */
    public void receiveSyncData(String valueStr) {
        if (TextUtils.isEmpty(valueStr)) {
            return;
        }

        if("01".equals(valueStr)){
            //拍照完成时，会上报同步数据01
            ZPCentralManager.getInstance().actionTakeCameraMode(new ZPBizCallback.TakeCameraModeCallback() {
                @Override
                public void onSucceed() {
                }

                @Override
                public void onFailed(int code, String message) {
                }
            });

            if(activity!=null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(alertDialog!=null&&alertDialog.isShowing()){
                                alertDialog.dismiss();
                            }

                            // Remaining photos are the entered total minus the reports so far,
                            // clamped at 0. Example: total "240" and a third report give photosNum
                            // 3 and remain 237. Extra reports keep it at 0.
                            String total = etPcs.getText().toString().trim();
                            photosNum++;
                            int remain = Tools.parseInt(total)-photosNum;
                            remain = remain <= 0 ? 0 : remain;
                            LogUtilApp.log("current--photosNum:"+photosNum+",remain:"+remain);
                            tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(remain), total));
                            // remainPCS is what the completion check reads.
                            remainPCS = remain;
                            checkTakePhotoCompleteLinkage();


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each branch is picked by the view id.
        if (v.getId() == R.id.iv_doubt) {    //疑问框
            showParamSameDialog();
        } else if (v.getId() == R.id.iv_back) {    //返回
            EventBus.getDefault().post(new MessageEvent_FinishActivity(false));
        } else if (v.getId() == R.id.ll_fps) {    //fps设置
            fpsSelectPW.showPopupWindow();
        } else if (v.getId() == R.id.ll_loop) {    //是否循环
        } else if (v.getId() == R.id.iv_record) {
            // doBeforePlay decides whether recording may start, and a false result cancels it. The
            // callback's thread is not fixed, so playAction is posted to the UI thread.
            ZPDeviceModeApiHelper.getInstance().doBeforePlay(activity, new ZPDeviceModeApiHelper.OnBeforePlayActionListener() {
                @Override
                public void onBeforePlayAction(boolean reslut) {
                    if(!reslut){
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
        } else if (v.getId() == R.id.ll_menu) {    //菜单
            EventBus.getDefault().post(new MessageEvent_OpenMenu(true));
        }
    }

    private boolean isFirst = true;
    /**
     * The number of "01" reports in the current run. playAction and the stop handler reset it to
     * 0.
     */
    private int photosNum = 0;


    /**
     * The retry loop for a held speed-level entry, or null when none is waiting. The completion
     * listener or onDestroy sets it back to null.
     */
    private ScheduledExecutorService executor = null;

    /**
     * Clears the completion flag and count, then shows the prompt. The popup is shown before the
     * device is started, so a failed start can still close the run through its stop button.
     */
    private void playAction() {
        isTackPhotoCompleted=false;
        photosNum=0;
        Alert(getString(R.string.press_the_shutter));

        smartDelayLoadingPW.showPopupWindow();
        ivRecord.setVisibility(View.GONE);

           // The ring loops every 2000 ms no matter how many photos are taken, until it is
           // cancelled.
           simulateProgress(2000);

            toActionStart();


        String total = etPcs.getText().toString().trim();
        // No photos have been taken yet, so the remaining count and the total are shown the same.
        tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), total, total));

    }

    /**
     * Builds a new dialog on each call and replaces the stored one, so only the latest dialog can
     * be dismissed by a photo report.
     */
    public void Alert(String text) {
        alertDialog = new CommonDialog.Builder(getActivity())
                .setMessage(text)
                .setPositiveButton(getString(R.string.comfier), new CommonDialog.OnClickEnterListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initDataShow();
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Reads the count and frame rate from the views on the UI thread and sends both to the device,
     * then recomputes the play time. Example: 240 photos at 24 FPS give 240 / 24 = 10, passed
     * through Tools.getDecimal_1.
     */
    private void initDataShow() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int cmputNumberValue = Tools.parseInt(etPcs.getText().toString().trim());
                    ZPCentralManager.getInstance().setPhotoCameraMode(cmputNumberValue, new ZPBizCallback.SetPhotoCameraModeCallback() {
                        @Override
                        public void onSucceed() {

                        }

                        @Override
                        public void onFailed(int code, String message) {
                            LogUtilApp.log("--setPhotoCameraMode:" + code);
                        }
                    });

                    // tvFps holds only the number (the confirm handler writes
                    // String.valueOf(fpsValue)), so it parses straight to an int.
                    int maxFrameRate = Tools.parseInt(tvFps.getText().toString().trim());
                    ZPCentralManager.getInstance().setFPSCameraMode(maxFrameRate, new ZPBizCallback.SetFPSCameraModeCallback() {
                        @Override
                        public void onSucceed() {

                        }

                        @Override
                        public void onFailed(int code, String message) {
                            LogUtilApp.log("--setFPSCameraMode:" + code);
                        }
                    });

                    double maxRateValue = Tools.parseDouble(etPcs.getText().toString().trim()) / Tools.parseDouble(tvFps.getText().toString().trim());
                    tvPlaytime.setText(String.valueOf(Tools.getDecimal_1(maxRateValue)));
                }
            });
        }
    }

    //是否完成拍照
    private boolean isTackPhotoCompleted =false;
    /**
     * Photos still to take, set by receiveSyncData.
     */
    private int remainPCS=0;

    /*****************检查选中完成的拍照模式是否需要联动处理********************/
    private void checkTakePhotoCompleteLinkage(){

        boolean checkNeedLinkage = remainPCS <=0;

        //完成拍照
        if(!isTackPhotoCompleted&&checkNeedLinkage){
            isTackPhotoCompleted=true;
            LogUtilApp.log("---checkTakePhotoCompleteLinkage--结束");
            // 延迟 100 ms 后执行
            Observable.timer(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            // The toast needs a context; the stop click below needs the popup,
                            // which is released at destroy.
                            if(getContext()!=null){
                                ToastUtils.showCustomToast(activity,  getString(R.string.take_photo_completed));
                            }
                            if (smartDelayLoadingPW != null) {
                                smartDelayLoadingPW.findViewById(R.id.iv_stop).performClick();
                            }
                        }
                    });
        }
    }

    /**
     * Counts the ring from 0 to 105 over duration ms. A repeat count of -1 is
     * ValueAnimator.INFINITE, so it runs until cancel.
     */
    private void simulateProgress(long duration) {

        int target=105;
        int start=0;

        animator = ValueAnimator.ofInt(start, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                cpb.setProgress(value);
            }
        });

        animator.setRepeatCount(-1);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Both popups are built with the application context from init. The sheet text, time text and
     * progress ring live inside the loading popup, not in the fragment layout.
     */
    private void initView(View view) {
        findViewById(view);

        setHintKeyboardView(etPcs);
        initViewKeyboard();

        smartDelayLoadingPW = new SmartDelayLoadingPW(context);
        smartDelayLoadingPW.setBlurBackgroundEnable(true);
        ((ImageView) smartDelayLoadingPW.findViewById(R.id.iv_mode_icon)).setImageResource(R.mipmap.ic_camera);
        tv_sheet_of = smartDelayLoadingPW.findViewById(R.id.tv_sheet_of);
        tv_time_remaining = smartDelayLoadingPW.findViewById(R.id.tv_time_remaining);
        cpb = smartDelayLoadingPW.findViewById(R.id.cpb);
        ImageView iv_stop = smartDelayLoadingPW.findViewById(R.id.iv_stop);

        fpsSelectPW = new FpsSelectPW(context);
        fpsSelectPW.setPopupGravity(Gravity.BOTTOM);
        fpsSelectPW.setBlurBackgroundEnable(true);
        // The frame rate popup closes only through its cancel or confirm buttons.
        fpsSelectPW.setOutSideDismiss(false);

        tv_cancel = fpsSelectPW.findViewById(R.id.tv_cancel);
        tv_comfier = fpsSelectPW.findViewById(R.id.tv_comfier);
        loopView = fpsSelectPW.findViewById(R.id.lv);
        List<String> list = new ArrayList<>();
        Collections.addAll(list, fpsOption);
        loopView.setItems(list);
        // setNotLoop keeps the wheel from wrapping from the last label back to the first.
        loopView.setNotLoop();
    }

    /**
     * Binds the layout views and sends every tap on them to onClick.
     */
    private void findViewById(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        etPcs = view.findViewById(R.id.et_pcs);
        tvFps = view.findViewById(R.id.tv_fps);
        llFps = view.findViewById(R.id.ll_fps);
        tvPlaytime = view.findViewById(R.id.tv_playtime);
        cbLoop = view.findViewById(R.id.cb_loop);
        llLoop = view.findViewById(R.id.ll_loop);
        ivRecord = view.findViewById(R.id.iv_record);
        llMenu = view.findViewById(R.id.ll_menu);

        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.ll_fps).setOnClickListener(this);
        view.findViewById(R.id.ll_loop).setOnClickListener(this);
        view.findViewById(R.id.iv_record).setOnClickListener(this);
        view.findViewById(R.id.ll_menu).setOnClickListener(this);
        view.findViewById(R.id.iv_doubt).setOnClickListener(this);
    }

    /**
     * When the keyboard hides, focus goes back to etPcs before the hide event is handled directly.
     * onMessageEvent commits only a focused field, so this works without EventBus registration.
     */
    private void initViewKeyboard() {
        keyboardUtil = new KeyboardUtil(activity, mainLayout);
        keyboardUtil.initKeyboard(12, new EditText[]{etPcs});
        keyboardUtil.setOnHideKeyboardListener((targetTv, type) -> {
            LogUtilApp.log("---onHideKeyboard:" + targetTv + "," + type);
            if (targetTv == null) return;

            if (targetTv == etPcs) {
                LogUtilApp.log("---onHideKeyboard--etPcs");
                etPcs.requestFocus();
            }

            MessageEvent_KeyboardVisible m = new MessageEvent_KeyboardVisible(false);
            onMessageEvent(m);
        });
    }

    /**
     * Reads the saved rows of model type 3 and inserts a default row when there are none. The
     * second query reads the stored row back, so later updates go to a row that has an id. Only
     * the first row is used.
     */
    private void initData() {
        customDelayModelDbManager = new CustomDelayModelDbManager();
        List<CustomDelayModel> customDelayModelArray = customDelayModelDbManager.getAbstractDao().queryBuilder().where(CustomDelayModelDao.Properties.ModelType.eq(3), CustomDelayModelDao.Properties.Id.isNotNull()).list();
        if (customDelayModelArray == null || customDelayModelArray.isEmpty()) {
            CustomDelayModel customDelayModel = new CustomDelayModel(null, 1, 3,
                    "", "240",
                    "24", 0, 0, 0, "1",
                    "1", false, "1", "0");
            customDelayModelDbManager.insert(customDelayModel);
        }
        customDelayModelArray = customDelayModelDbManager.getAbstractDao().queryBuilder().where(CustomDelayModelDao.Properties.ModelType.eq(3), CustomDelayModelDao.Properties.Id.isNotNull()).list();
        if (customDelayModelArray == null || customDelayModelArray.isEmpty()) {
            return;
        }
        customDelayModel = customDelayModelArray.get(0);
        getUserData(customDelayModel);
    }
    private void setListener() {
        // Only records the choice, and the confirm button applies it. The label is cut at the
        // index of its first space, 3 for "120 FPS", so the frame rate parses to 120.
        loopView.setListener(new OnItemSelectedListener() {
            @Override

            public void onItemSelected(int index) {
                String fpsValueStr = fpsOption[index];
                fpsValue = Tools.parseInt(Tools.extractString(fpsValueStr, 0, fpsOption[index].indexOf(" ")));
                fpsPosition = index;
            }
        });

        // Shared end of a run, also reached by completion and by a refused start. It stops the
        // device, resets the count, brings back the record button and cancels the ring.
        smartDelayLoadingPW.findViewById(R.id.iv_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ZPCentralManager.getInstance().actionStopCameraMode();

                photosNum=0;
                ivRecord.setVisibility(View.VISIBLE);
                if(animator!=null){
                    animator.cancel();
                }

                smartDelayLoadingPW.dismiss();
            }
        });

        // Cancel only closes the popup. fpsValue and fpsPosition keep the wheel's last choice.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fpsSelectPW.dismiss();
            }
        });

        // Shows the chosen frame rate and recomputes the play time. Example: 240 photos at 60 FPS
        // give 4. It saves fps, play time and position when a model row is loaded, then sends the
        // frame rate to the device.
        tv_comfier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFps.setText(String.valueOf(fpsValue));
                fpsSelectPW.dismiss();
                double maxRateValue = Tools.getDecimal_1(Tools.parseDouble(etPcs.getText().toString().trim()) / fpsValue);
                tvPlaytime.setText(String.valueOf(maxRateValue));

                if (customDelayModel != null) {
                    customDelayModel.setFps(String.valueOf(fpsValue));
                    customDelayModel.setPlayTime(maxRateValue);
                    customDelayModel.setFpsPosition(fpsPosition);
                    customDelayModelDbManager.update(customDelayModel);
                }

                ZPCentralManager.getInstance().setFPSCameraMode(fpsValue, new ZPBizCallback.SetFPSCameraModeCallback() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }
                });
            }
        });
    }

    /**
     * Restores the saved settings into the views. fpsValue is also parsed from the stored fps so
     * that play-time maths works before any wheel choice.
     */
    private void getUserData(CustomDelayModel customDelayModel) {
        if (customDelayModel == null) return;
        etPcs.setText(customDelayModel.getPcs());
        tvFps.setText(customDelayModel.getFps());
        fpsValue = Tools.parseInt(customDelayModel.getFps());
        fpsPosition = customDelayModel.getFpsPosition();
        tvPlaytime.setText(String.valueOf(Tools.getDecimal_1(customDelayModel.getPlayTime())));
        loopView.setCurrentPosition(customDelayModel.getFpsPosition());
    }

    /**
     * POSTING runs on the thread that posts the event. On a hide with etPcs focused, an empty
     * entry is reset to 240, with no save or device update in that branch. Otherwise the count
     * updates the popup text, the play time (for example 120 at 30 FPS gives 4), the saved row and
     * the device.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_KeyboardVisible event) {
        if (!event.isVisible) {
            EditText tv = etPcs;
            if (tv.hasFocus()) {
                doPCS(tv);
                String content = etPcs.getText().toString().trim();

                if (Tools.isEmpty(content)) {
                    etPcs.setText(String.valueOf(240));
                } else {
                    tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), content, content));
                    double maxRateValue = Tools.getDecimal_1(Tools.parseDouble(content) / fpsValue);
                    tvPlaytime.setText(String.valueOf(maxRateValue));

                    if (customDelayModel != null) {
                        customDelayModel.setPcs(content);
                        customDelayModel.setPlayTime(maxRateValue);
                        customDelayModelDbManager.update(customDelayModel);
                    }

                    ZPCentralManager.getInstance().setPhotoCameraMode(Tools.parseInt(content), new ZPBizCallback.SetPhotoCameraModeCallback() {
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
    }


    /**
     * Success needs no handling, because photo reports arrive through receiveSyncData.
     */
    private void toActionStart() {

        ZPCentralManager.getInstance().actionStartCameraMode(new ZPBizCallback.StartCameraModeCallback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int code, String message) {
                // A refused start ends through the stop button's path, as the user's stop does.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (smartDelayLoadingPW != null) {
                            smartDelayLoadingPW.findViewById(R.id.iv_stop).performClick();
                        }
                    }
                });
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        try{

            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }

            if (smartDelayLoadingPW != null) {
                smartDelayLoadingPW.onDestroy();
                smartDelayLoadingPW = null;
            }

            if (animator != null) {
                animator.cancel();
            }

            EventBus.getDefault().unregister(this);

        }catch (Exception e){
            e.printStackTrace();
        }



    }


}

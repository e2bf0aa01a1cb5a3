/*
 * Runs the stop-motion shooting screen for a connected device: total frame count, frames per
 * second, shutter time and frames to skip. Settings come from one local database row of model type
 * 2, which is created with defaults if missing, and are shown in the fields. An edit is committed
 * when the custom keyboard hides: the value is written back to the row and sent to the device
 * through ZPCentralManager. The shared flag isRequestingApi is raised before most device calls and
 * cleared in their callbacks, and handleSpeedLevelEntry polls it once a second to hold back
 * speed-level handling until no call is pending. Showing the fragment registers it with EventBus,
 * re-sends the settings and readies the device; hiding it sends the exit command if isRun is set
 * and unregisters.
 */
package com.garnoren.sellevio.Fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.garnoren.sellevio.Model.ConnectedDeviceListData;
import com.garnoren.sellevio.Model.CustomDelayModel;
import com.garnoren.sellevio.Model.MessageEvent_FinishActivity;
import com.garnoren.sellevio.Model.MessageEvent_KeyboardVisible;
import com.garnoren.sellevio.Model.MessageEvent_OpenMenu;
import com.garnoren.sellevio.R;
import com.sellevio.sdk.util.ByteUtil;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.View.CircleProgressBar;
import com.garnoren.sellevio.View.FpsSelectPW;
import com.garnoren.sellevio.helper.ZPDeviceModeApiHelper;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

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

/**
 * Every registered click arrives in onClick, which switches on the view id.
 */
public class StopMotionFragment extends BaseShootFragment implements View.OnClickListener {
    CheckBox cbLoop;
    EditText etPcs, etGoPcs, etShutterTime;
    TextView tvFps, tvPlaytime, tvRecord, tvSheetOf;
    ImageView ivBack, ivRecord;
    CircleProgressBar cpb;
    LinearLayout llMenu;
    private FpsSelectPW fpsSelectPW;
    private TextView tv_cancel, tv_comfier;
    private LoopView loopView;
    private int loopValue = 0;
    /**
     * Frames per second, 24 until the saved row or the picker replaces it; it is the divisor when
     * play time is computed from the frame count.
     */
    private int fpsValue = 24;
    /**
     * Picker labels; the number before the first space is parsed into fpsValue, so each entry must
     * keep the "N FPS" form.
     */
    private String[] fpsOption = new String[]{"24 FPS", "25 FPS", "30 FPS", "60 FPS", "120 FPS", "180 FPS"};
    private ValueAnimator animator;//进度条
    /**
     * Index into fpsOption, saved in the row and used to restore the picker wheel.
     */
    private int fpsPosition = 0;//当前fps所在位置
    private boolean isFirst = true;// 是否第一次进入该界面
    /**
     * Set whenever a setting or shot is sent or the fragment is shown; on hide it decides whether
     * the exit-stop-mode command goes out, and is then cleared so a second hide sends nothing.
     */
    private boolean isRun = false;//是否运行蓝牙及数据存储
    private Context context;

    private CustomDelayModelDbManager customDelayModelDbManager;

    private CustomDelayModel customDelayModel;

    private Activity activity;

    private ConnectedDeviceListData connectedDeviceListData1;
    /**
     * Poller created only while a speed-level entry waits for isRequestingApi to clear; null means
     * no wait is in progress, and it is set back to null when that wait's processing completes.
     */
    private ScheduledExecutorService executor = null;
    /**
     * One flag shared by every device call here, so with overlapping calls the first callback to
     * return clears it for all of them.
     */
    private boolean isRequestingApi = false;//是否请求接口中

    public static StopMotionFragment newInstance(Bundle args) {
        StopMotionFragment fragment = new StopMotionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_stop_motion;
    }

    /**
     * Single worker thread, so sync-device take commands run off the caller's thread and one after
     * another.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Order matters: context is needed by the popup built in initView, views must be bound before
     * initData writes the saved values into them, and listeners need the picker wheel that
     * initView creates.
     */
    @Override
    protected void init(View view) {
        super.init(view);
        context = getActivity().getApplicationContext();
        getIntent();
        initView(view);
        initData();
        setListener();
    }

    /**
     * Binds the views, hooks the custom keyboard to the three input fields and builds the FPS
     * popup whose wheel lists fpsOption.
     */
    private void initView(View view) {
        findViewById(view);
        setHintKeyboardView(etPcs);
        setHintKeyboardView(etShutterTime);
        setHintKeyboardView(etGoPcs);
        initViewKeyboard();

        fpsSelectPW = new FpsSelectPW(context);
        fpsSelectPW.setPopupGravity(Gravity.BOTTOM);
        fpsSelectPW.setBlurBackgroundEnable(true);
        // Touches outside do not close the popup, so it ends only through the cancel or confirm
        // button.
        fpsSelectPW.setOutSideDismiss(false);
        tv_cancel = fpsSelectPW.findViewById(R.id.tv_cancel);
        tv_comfier = fpsSelectPW.findViewById(R.id.tv_comfier);
        loopView = fpsSelectPW.findViewById(R.id.lv);
        List<String> items = new ArrayList<>();
        Collections.addAll(items, fpsOption);
        loopView.setItems(items);
        // The wheel stops at the first and last option instead of wrapping around.
        loopView.setNotLoop();

    }

    /**
     * Stores the view references and routes clicks from nine views to onClick; the skip-count
     * field is not among them.
     */
    private void findViewById(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        etPcs = view.findViewById(R.id.et_pcs);
        etGoPcs = view.findViewById(R.id.et_go_pcs);
        tvFps = view.findViewById(R.id.tv_fps);
        etShutterTime = view.findViewById(R.id.et_shutter_time);
        tvSheetOf = view.findViewById(R.id.tv_sheet_of);
        tvRecord = view.findViewById(R.id.tv_record);
        cpb = view.findViewById(R.id.cpb);
        ivRecord = view.findViewById(R.id.iv_record);
        llMenu = view.findViewById(R.id.ll_menu);
        tvPlaytime = view.findViewById(R.id.tv_playtime);

        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.et_pcs).setOnClickListener(this);
        view.findViewById(R.id.ll_fps).setOnClickListener(this);
        view.findViewById(R.id.et_shutter_time).setOnClickListener(this);
        view.findViewById(R.id.tv_record).setOnClickListener(this);
        view.findViewById(R.id.ll_loop).setOnClickListener(this);
        view.findViewById(R.id.iv_record).setOnClickListener(this);
        view.findViewById(R.id.ll_menu).setOnClickListener(this);
        view.findViewById(R.id.iv_doubt).setOnClickListener(this);
    }

    /**
     * keyboardUtil and mainLayout come from the base class; the shutter field gets keyboard type
     * 11 and both count fields share type 12.
     */
    private void initViewKeyboard() {
        keyboardUtil = new KeyboardUtil(activity, mainLayout);
        keyboardUtil.initKeyboard(11, new EditText[]{etShutterTime});
        keyboardUtil.initKeyboard(12, new EditText[]{etPcs});
        keyboardUtil.initKeyboard(12, new EditText[]{etGoPcs});
        // On hide the edited field gets focus back before the visibility event is handled, because
        // onMessageEvent picks which setting to commit by checking which field has focus.
        keyboardUtil.setOnHideKeyboardListener(new KeyboardUtil.OnHideKeyboardListener() {
            @Override
            public void onHideKeyboard(EditText editText, int keyboardType) {
                LogUtilApp.log("---onHideKeyboard:" + editText + "," + keyboardType);
                if (editText == null) return;
                if (editText == etShutterTime) {
                    LogUtilApp.log("---onHideKeyboard--etShutterTime");
                    etShutterTime.requestFocus();
                } else if (editText == etPcs) {
                    LogUtilApp.log("---onHideKeyboard--etPcs");
                    etPcs.requestFocus();
                } else if (editText == etGoPcs) {
                    LogUtilApp.log("---onHideKeyboard--etGoPcs");
                    etGoPcs.requestFocus();
                }
                onMessageEvent(new MessageEvent_KeyboardVisible(false));
            }
        });
    }

    private void initData() {
        customDelayModelDbManager = new CustomDelayModelDbManager();
        // Looks for the stop-motion row: model type 2 with a non-null id.
        List<CustomDelayModel> list = customDelayModelDbManager.getAbstractDao().queryBuilder().where(CustomDelayModelDao.Properties.ModelType.eq(2), CustomDelayModelDao.Properties.Id.isNotNull()).list();
        // With no such row a default one is inserted, so later reads and updates always have a row
        // to work with.
        if (null == list || list.isEmpty()) {
            CustomDelayModel model = new CustomDelayModel(null, 1,
                    2, "", "240",
                    "24", 0.00, 0, 0, "1", "1", false, "1", "0");
            customDelayModelDbManager.insert(model);
        }

        // Queried again so customDelayModel is the stored row (including a newly inserted default)
        // that later update calls write to; only the first match is used.
        List<CustomDelayModel> stopMotionModelList = customDelayModelDbManager.getAbstractDao().queryBuilder().where(CustomDelayModelDao.Properties.ModelType.eq(2), CustomDelayModelDao.Properties.Id.isNotNull()).list();
        if (null != stopMotionModelList && !stopMotionModelList.isEmpty()) {
            customDelayModel = stopMotionModelList.get(0);
            getUserData(customDelayModel);
        }
    }

    private void setListener() {
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String str = fpsOption[index];
                fpsValue = Tools.parseInt(Tools.extractString(str, 0,
                        fpsOption[index].indexOf(" ")));
                fpsPosition = index;
            }
        });

        // Cancel just closes the popup; fpsValue and fpsPosition keep whatever the wheel last
        // selected.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fpsSelectPW.dismiss();
            }
        });

        // Confirm shows the chosen fps, recomputes play time, saves fps, play time and position to
        // the row, then sends the fps to the device.
        tv_comfier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFps.setText(String.valueOf(fpsValue));
                fpsSelectPW.dismiss();
                // Play time is frames divided by fps, rounded by getDecimal_1; e.g. 240 frames at
                // 30 fps gives 8.0.
                double playTime = Tools.getDecimal_1(Tools.parseDouble(etPcs.getText().toString().trim()) / (double) fpsValue);
                tvPlaytime.setText(String.valueOf(playTime));
                if (customDelayModel != null) {
                    customDelayModel.setFps(String.valueOf(fpsValue));
                    customDelayModel.setPlayTime(playTime);
                    customDelayModel.setFpsPosition(fpsPosition);
                    customDelayModelDbManager.update(customDelayModel);
                }
                // Raised before the call so a speed-level entry arriving meanwhile waits until the
                // callback clears it.
                isRequestingApi = true;
                isRun = true;
                ZPCentralManager.getInstance().setFPSStopMode(fpsValue, new ZPBizCallback.SetFPSStopModeCallback() {
                    @Override
                    public void onSucceed() {
                        isRequestingApi = false;
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        isRequestingApi = false;
                    }
                });
            }
        });

    }

    /**
     * Fills the fields from the saved row; fpsValue is replaced only when the saved fps parses to
     * a positive number, so otherwise it keeps its default of 24.
     */
    private void getUserData(CustomDelayModel customDelayModel) {
        if (null == customDelayModel) return;
        etPcs.setText(customDelayModel.getPcs());
        tvFps.setText(customDelayModel.getFps());
        int savedFps = Tools.parseInt(customDelayModel.getFps());
        if (savedFps > 0) {
            fpsValue = savedFps;
        }
        fpsPosition = customDelayModel.getFpsPosition();
        tvPlaytime.setText(String.valueOf(Tools.getDecimal_1(customDelayModel.getPlayTime())));
        //兼容旧数据有问题的值。。。
        if ("0.0".equals(tvPlaytime.getText().toString())) {
            try {
                double playTime = Tools.getDecimal_1(Tools.parseDouble(customDelayModel.getPcs()) / Integer.parseInt(customDelayModel.getFps()));
                tvPlaytime.setText(String.valueOf(playTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restores the wheel to the saved index so reopening the popup starts on the saved choice.
        loopView.setCurrentPosition(customDelayModel.getFpsPosition());
        etShutterTime.setText(customDelayModel.getExposureTime());
        // The sheet_of text takes the shot count ("0" here) and the total frame count.
        tvSheetOf.setText(String.format(getResources().getString(R.string.sheet_of), "0", customDelayModel.getPcs()));
    }

    /**
     * Called by EventBus on the posting thread and directly from the keyboard hide listener; it
     * only acts when the keyboard becomes hidden, and each block commits the field that has focus.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_KeyboardVisible messageEvent) {
        if (!messageEvent.isVisible) {
            // Frame count: doPCS from the base class processes the field first, and an empty
            // result falls back to 240.
            if (etPcs.hasFocus()) {
                doPCS(etPcs);
                if (Tools.isEmpty(etPcs.getText().toString().trim())) {
                    etPcs.setText(String.valueOf(240));
                }
                String pcs = etPcs.getText().toString().trim();
                tvSheetOf.setText(String.format(getResources().getString(R.string.sheet_of), "0", pcs));
                // A new total resets the progress text and the skip field to 0.
                etGoPcs.setText("0");

                // Uses the current fpsValue; e.g. 120 frames at 24 fps shows 5.0.
                double playTime = Tools.getDecimal_1(Tools.parseDouble(pcs) / (double) fpsValue);
                tvPlaytime.setText(String.valueOf(playTime));
                if (customDelayModel != null) {
                    customDelayModel.setPcs(pcs);
                    customDelayModel.setPlayTime(playTime);
                    customDelayModelDbManager.update(customDelayModel);
                }

                isRequestingApi = true;
                isRun = true;
                // Clearing focus means a later keyboard-hide event will not commit this field
                // again.
                etPcs.clearFocus();
                //设置照片个数api-------------------------------------
                ZPCentralManager.getInstance().setPhotoStopMode(Tools.parseInt(pcs), new ZPBizCallback.SetPhotoStopModeCallback() {
                    @Override
                    public void onSucceed() {
                        isRequestingApi = false;

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        isRequestingApi = false;
                    }
                });

            }
            // Shutter time is saved and sent as the text produced by doExposureTime, with false as
            // the second argument.
            if (etShutterTime.hasFocus()) {
                doExposureTime(etShutterTime);
                String pcs = etShutterTime.getText().toString().trim();
                String inputValue = etShutterTime.getText().toString().trim();
                if (customDelayModel != null) {
                    customDelayModel.setExposureTime(inputValue);
                    customDelayModelDbManager.update(customDelayModel);
                }
                etShutterTime.clearFocus();
                isRequestingApi = true;
                isRun = true;
                //设置快门时间api---------------------------------------
                ZPCentralManager.getInstance().setShutterTimeStopMode(pcs, false, new ZPBizCallback.SetShutterTimeStopModeCallback() {
                    @Override
                    public void onSucceed() {
                        isRequestingApi = false;
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        isRequestingApi = false;
                    }
                });
            }
            // Skip count: doGoPCS gets the current total frame count along with the field.
            if (etGoPcs.hasFocus()) {
                doGoPCS(etGoPcs, Tools.parseInt(etPcs.getText().toString().trim()));

                // Integer.parseInt below has no fallback, so this text must be numeric once
                // doGoPCS has run.
                String realNum = etGoPcs.getText().toString().trim();
                if (customDelayModel != null) {
                    customDelayModel.setGoPcs(realNum);
                    customDelayModelDbManager.update(customDelayModel);
                }

                isRequestingApi = true;
                isRun = true;
                //设置跳过的张数api-------------------------------------
                ZPCentralManager.getInstance().setSkipPhotoStopMode(Integer.parseInt(realNum), new ZPBizCallback.SkipPhotoStopModeCallback() {
                    @Override
                    public void onSucceed(Map<String, String> skipPhotoStopModeRes) {
                        isRequestingApi = false;
                        // The reply is read from the first value in the map's iteration order;
                        // values shorter than four characters are logged and ignored.
                        if (skipPhotoStopModeRes != null && !skipPhotoStopModeRes.isEmpty()) {
                            List<String> dataList = new ArrayList<>(skipPhotoStopModeRes.values());
                            String data = dataList.get(0);
                            if (data.length() < 4) {
                                LogUtilApp.log("---setSkipPhotoStopMode--数据异常");
                                return;
                            }
                            if (null != activity) {
                                // View updates are posted with runOnUiThread so they run on the
                                // main thread whichever thread delivers the callback; nothing is
                                // updated if the fragment is not attached.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String pcs = etPcs.getText().toString().trim();
                                        // The first four characters are parsed as a hex number and
                                        // subtracted from the total; e.g. total 240 and a parsed
                                        // 40 shows 200, and a result of zero or below shows 0.
                                        int skipNum = (int) ByteUtil.hexStr2decimal(data.substring(0, 4));
                                        int takenNum = Tools.parseInt(pcs) - skipNum;
                                        if (takenNum <= 0) {
                                            takenNum = 0;
                                        }
                                        tvSheetOf.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(takenNum), pcs));
                                        etGoPcs.setText(String.valueOf(takenNum));
                                    }
                                });
                            }

                        }

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        isRequestingApi = false;
                    }
                });
            }
        }
    }

    /**
     * Fake one-second progress ring from 0 to 100; at 99 or more it cancels itself, empties the
     * ring and re-enables the record button that playAction disabled.
     */
    private void simulateProgress() {
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                cpb.setProgress(value);
                if (value >= 99) {
                    animator.cancel();
                    cpb.setProgress(0);
                    ivRecord.setClickable(true);
                }
            }
        });
        // One run only; the next shot starts a new animator.
        animator.setRepeatCount(0);
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void onClick(View view) {
        // The frame count, shutter time and loop entries do nothing on click; their input goes
        // through the custom keyboard and the keyboard-hide path.
        switch (view.getId()) {
            case R.id.iv_doubt:
                showParamSameDialog();
                break;
            case R.id.iv_back:
                EventBus.getDefault().post(new MessageEvent_FinishActivity(false));
                break;
            case R.id.et_pcs:
                break;
            case R.id.ll_fps:
                fpsSelectPW.showPopupWindow();
                break;
            case R.id.et_shutter_time:
                break;
            case R.id.tv_record:
                // Readies the device, then resets the progress text and the skip field to 0.
                toActionReadyStart();
                tvSheetOf.setText(String.format(getResources().getString(R.string.sheet_of), "0", etPcs.getText().toString().trim()));
                etGoPcs.setText("0");
                break;
            case R.id.ll_loop:
                break;
            case R.id.iv_record:
                // The helper decides whether shooting may proceed; only on true is the shot
                // started, posted to the UI thread because playAction touches views.
                ZPDeviceModeApiHelper.getInstance().doBeforePlay(activity, new ZPDeviceModeApiHelper.OnBeforePlayActionListener() {
                    @Override
                    public void onBeforePlayAction(boolean isRun) {
                        if (!isRun) return;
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
            default:
                break;
        }
    }

    /**
     * 准备拍照
     */
    private void toActionReadyStart() {
        // Raises the shared flag but leaves isRun unchanged.
        isRequestingApi = true;
        ZPCentralManager.getInstance().actionReadyStartStopMode(new ZPBizCallback.ReadyStartStopModeCallback() {
            @Override
            public void onSucceed() {
                isRequestingApi = false;
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                isRequestingApi = false;
            }
        });
    }

    /**
     * Disables the record button until the progress animation finishes, then sends the take
     * command.
     */
    private void playAction() {
        ivRecord.setClickable(false);
        simulateProgress();
        isRequestingApi = true;
        isRun = true;
        //开始拍照api--------------------------------
        ZPCentralManager.getInstance().actionTakeStopMode(new ZPBizCallback.TakeStopModeCallback() {
            @Override
            public void onSucceed(Map<String, String> takeStopModeRes) {
                isRequestingApi = false;
                if (takeStopModeRes != null && !takeStopModeRes.isEmpty()) {
                    List<String> dataList = new ArrayList<>(takeStopModeRes.values());
                    String data = dataList.get(0);
                    if (data.length() < 4) {
                        LogUtilApp.log("---actionTakeStopMode--数据异常");
                        return;
                    }
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String pcs = etPcs.getText().toString().trim();
                                // The first four characters of the reply are parsed as hex and
                                // subtracted from the total; e.g. total 240 and a parsed 1 shows
                                // 239, and a negative result is clamped to 0.
                                int takenNum = (int) ByteUtil.hexStr2decimal(data.substring(0, 4));
                                int curShootNum = Tools.parseInt(pcs) - takenNum;
                                if (curShootNum < 0) {
                                    curShootNum = 0;
                                }
                                tvSheetOf.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(curShootNum), pcs));
                                etGoPcs.setText(String.valueOf(curShootNum));
                            }
                        });
                    }

                }

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                isRequestingApi = false;
            }
        });
    }

    /**
     * On show: register once, re-send all settings, ready the device and mark isRun. On hide: send
     * the exit command only if isRun, clear it, and unregister so keyboard events stop reaching
     * this fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            initDataShow();
            toActionReadyStart();
            isRun = true;
        } else {
            if (isRun) {
                isRun = false;
                //退出定格拍摄模式蓝牙指令
                ZPCentralManager.getInstance().actionExitStopMode();
            }
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Re-sends frame count, fps (read from tvFps, not fpsValue) and shutter time on the UI thread,
     * then resets the progress text and skip field; failures are only logged, and the shared
     * request flag is not touched.
     */
    private void initDataShow() {
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int pcs = Tools.parseInt(etPcs.getText().toString().trim());
                    ZPCentralManager.getInstance().setPhotoStopMode(pcs, new ZPBizCallback.SetPhotoStopModeCallback() {
                        @Override
                        public void onSucceed() {

                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            LogUtilApp.log("--setPhotoStopMode:" + errorCode);
                        }
                    });

                    int fps = Tools.parseInt(tvFps.getText().toString().trim());
                    ZPCentralManager.getInstance().setFPSStopMode(fps, new ZPBizCallback.SetFPSStopModeCallback() {
                        @Override
                        public void onSucceed() {

                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            LogUtilApp.log("--setFPSStopMode:" + errorCode);
                        }
                    });

                    String shutterTime = etShutterTime.getText().toString().trim();
                    ZPCentralManager.getInstance().setShutterTimeStopMode(shutterTime, false, new ZPBizCallback.SetShutterTimeStopModeCallback() {
                        @Override
                        public void onSucceed() {

                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            LogUtilApp.log("--setShutterTimeStopMode:" + errorCode);
                        }
                    });

                    etGoPcs.setText("0");
                    tvSheetOf.setText(String.format(getResources().getString(R.string.sheet_of), "0", etPcs.getText().toString().trim()));
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for posting to the UI thread and for casting to DeviceControlActivity.
        this.activity = activity;
    }

    private void getIntent() {
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    /**
     * @Tag 速度档位回调处理
     * **/
    public void handleSpeedLevelEntry(Map<String, String> mapRes) {
        // With no request pending the entry is handled at once; otherwise a poller checks the flag
        // every second on the UI thread. Entries that arrive while a poller already exists are
        // ignored.
        if (mapRes != null && !mapRes.isEmpty()) {
            boolean isNeedLoading = checkShowLoadingPW();
            if (!isNeedLoading) {//无需等待接口请求
                handleSpeedLevelDataProcess(mapRes, null);
            } else {
                //等待接口请求结束，每1秒再判断
                if (null == executor) {
                    executor = Executors.newScheduledThreadPool(1);
                    // Runs immediately and then with a one-second gap after each run; the check is
                    // posted to the UI thread, where the flag is also changed by the input
                    // handlers.
                    executor.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean isNeedLoading = checkShowLoadingPW();
                                        if (!isNeedLoading && null != executor && !executor.isShutdown()) {
                                            // shutdown stops further runs before processing
                                            // starts, so the entry is handled only once.
                                            executor.shutdown();
                                            //接口请求已结束
                                            handleSpeedLevelDataProcess(mapRes, new DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener() {
                                                @Override
                                                public void onComplete() {
                                                    LogUtilApp.log("handleSpeedLevelDataProcess--onComplete");
                                                    if (null != executor) {
                                                        // Processing finished: the poller is released and
                                                        // nulled so the next entry can start a new wait.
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
    }

    /**
     * @Tag 判断是否正在请求接口
     * **/
    private boolean checkShowLoadingPW() {
        // True while any device call started here is waiting for its callback.
        return isRequestingApi;
    }

    private void handleSpeedLevelDataProcess(Map<String, String> mapRes, DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener listener) {
        // Hands the entry to DeviceControlActivity; once the speed change completes the settings
        // are re-sent and then the listener runs. If the host is another activity, the listener is
        // called straight away.
        if (null != activity && activity instanceof DeviceControlActivity) {
            ((DeviceControlActivity) activity).videoModeSpeedLevelEntry(mapRes, new DeviceControlActivity.OnCompleteChangeSpeedListener() {
                @Override
                public void onComplete() {
                    //刷新拍摄张数数据
                    initDataShow();
                    if (null != listener)
                        listener.onComplete();
                }
            });
        } else {
            if (null != listener)
                listener.onComplete();
        }
    }

    /**
     * 同步设备拍照
     */
    public void takePictureBySyncDevice() {
        // Queued on the single worker thread so the caller is not held up by the command.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                ZPCentralManager.getInstance().actionTakeSyncDeviceStopMode();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the speed-level poller and the sync worker, cancels any running progress animation
        // and unregisters from EventBus; an exception is printed rather than propagated.
        super.onDestroy();
        try {
            if (null != executor) {
                executor.shutdownNow();
                executor = null;
            }
            if (null != executorService) {
                executorService.shutdownNow();
                executorService = null;
            }
            if (null != animator) {
                animator.cancel();
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

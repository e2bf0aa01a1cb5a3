/*
 * Drives a panorama shooting screen. It loads one saved settings row (sensor format, aspect ratio,
 * lens focal length, exposure, noise-reduction exposure and interval) and shows it. Each confirmed
 * change is sent to the device through ZPCentralManager, and then the device's resulting shot
 * count and wait time are fetched and saved. Pressing start runs a pre-play check, opens a loading
 * popup with a looping progress ring, seeds a one-second countdown from the last fetched wait time
 * and sends the start command. The public updateRemainPCS, updateRemainTime and closeLoadingPW
 * methods feed device progress back in. A recovery flag set through onNewBundle skips resending
 * settings and rebuilds the countdown from the device's remaining time.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetia.keyboard.KeyboardUtil;
import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.Base.BaseShootFragment;
import com.garnoren.sellevio.DataBase.PonsPanModelDao;
import com.garnoren.sellevio.DataBase.PonsPanModelDbManager;
import com.garnoren.sellevio.Model.MessageEvent_FinishActivity;
import com.garnoren.sellevio.Model.MessageEvent_KeyboardVisible;
import com.garnoren.sellevio.Model.MessageEvent_OpenMenu;
import com.garnoren.sellevio.Model.PonsPanModel;
import com.garnoren.sellevio.R;
import com.sellevio.sdk.util.ByteUtil;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.View.CircleProgressBar;
import com.garnoren.sellevio.View.FpsSelectPW;
import com.garnoren.sellevio.View.SmartDelayLoadingPW;
import com.garnoren.sellevio.View.dialog.PanoramaShutterDialog;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields below are shared by the click handlers, the keyboard-hide handler, the device
 * callbacks and the countdown. ponsPanModel is the single persisted row, and every confirmed edit
 * writes to it through ponsPanModelDbManager.
 */
public class PanoramaModeFragment extends BaseShootFragment implements View.OnClickListener {
    private Context context;
    private Activity activity;
    CheckBox cbStart;
    LinearLayout llStart;
    TextView tvComs;
    CheckBox cbLoop;
    LinearLayout llLoop;
    TextView tvProportion;
    EditText etLensFocal;
    EditText etExposureTime;
    SwitchButton sbNoiseExposure;
    TextView tvNoiseExposure;
    TextView tvPcsHorizontal;
    TextView tvH;
    TextView tvM;
    TextView tvS;
    EditText etIntervalTime;
    private SmartDelayLoadingPW smartDelayLoadingPW;
    private CircleProgressBar cpb;
    LinearLayout llComs, llProportion;

    /**
     * Looping animator behind the progress ring. It is kept so that the stop button and onDestroy
     * can cancel it.
     */
    private ValueAnimator animator;
    private String[] comsOption = {"35mm full frame", "APS-H(Canon)", "APS-C(Canon)", "APS-C", "FoveonX3", "M4/3", "Nikon EVIL", "1/1\"", " 1/1.2\"", "2/3\"", "1/1.7\"", "1/2.3\""};
    private String[] ratioOption = {"3:2", "4:3", "1:1", "16:9", "2:3", "3:4", "9:16"};
    private FpsSelectPW selectPW;
    private TextView tv_cancel, tv_comfier;
    private LoopView loopView;
    /**
     * Selected indexes into comsOption and ratioOption. getUserData replaces them from the
     * database, and scrolling the picker wheel changes them directly.
     */
    private int comsPosition = 0;
    private int ratioPosition = 3;
    private String comsOrRatiovalue;
    private int loopValue = 0;// 是否循环 0 否，1是
    ImageView ivBack;
    private TextView tv_sheet_of, tv_time_remaining;
    private boolean isFromRecover = false;
    private boolean doFirst = true;
    private long waitingTime = 0;//总倒计时/秒
    /**
     * Working copy of waitingTime that the countdown decrements once per second. playAction seeds
     * it from waitingTime, and updateRemainTime seeds it from the device's remaining time.
     */
    private long waitingTimeCount = 0;
    LinearLayout llMenu;
    /**
     * Guard that makes checkTakePhotoComplete act once per run. playAction, onNewBundle and
     * closeLoadingPW reset it to false before it is needed again.
     */
    private boolean isTackPhotoCompleted = false;
    private PanoramaShutterDialog shutterDialog;
    private int remainPCS = 0;
    /**
     * The countdown ticks are ignored until this is true. It becomes true only when the device
     * first reports progress, so the displayed time does not run before shooting actually starts.
     */
    private boolean startTimerFlag = false;
    /**
     * Single-thread poller created by handleSpeedLevelEntry. While it is non-null, later calls to
     * that method do nothing.
     */
    private ScheduledExecutorService executor = null;
    private String ratioStr;
    private String lensFocalOrderStr;
    private PonsPanModel ponsPanModel;
    private PonsPanModelDbManager ponsPanModelDbManager;

    public static PanoramaModeFragment newInstance(Bundle args) {
        PanoramaModeFragment fragment = new PanoramaModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNewBundle(Bundle args) {
        // A bundle with IsFromRecover set to true puts the screen into recovery. The completion
        // guard is re-armed, and doFirst is set so that the next updateRemainTime seeds the
        // countdown once.
        super.onNewBundle(args);
        isFromRecover = args.getBoolean("IsFromRecover");
        if (isFromRecover) {
            isTackPhotoCompleted = false;
            doFirst = true;
            // The popup is only reopened if it is not already showing, so repeated bundles do not
            // stack animations or popups.
            if (!smartDelayLoadingPW.isShowing()) {
                // 模拟拍照进度获取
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
    protected void init(View contentView) {
        super.init(contentView);
        context = getActivity().getApplicationContext();
        // Views must be bound before initData writes saved values into them. Listeners are
        // attached last, so restoring the switch and fields does not trigger their
        // persist-and-send handlers.
        getIntent();
        initView(contentView);
        initData();
        setListener();
    }

    private void initView(View parentView) {
        findViewById(parentView);
        setHintKeyboardView(etExposureTime);
        setHintKeyboardView(etLensFocal);
        setHintKeyboardView(etIntervalTime);
        // The keyboard setup must follow view binding because it takes the bound EditTexts.
        initViewKeyboard();
        // The progress popup is built once here, and its inner views are cached for playAction,
        // the timer and the progress updates.
        smartDelayLoadingPW = new SmartDelayLoadingPW(context);
        smartDelayLoadingPW.setBlurBackgroundEnable(true);
        ImageView ivModeIcon = smartDelayLoadingPW.findViewById(R.id.iv_mode_icon);
        ivModeIcon.setImageResource(R.mipmap.ic_panorama_mode);
        tv_sheet_of = smartDelayLoadingPW.findViewById(R.id.tv_sheet_of);
        tv_time_remaining = smartDelayLoadingPW.findViewById(R.id.tv_time_remaining);
        cpb = smartDelayLoadingPW.findViewById(R.id.cpb);
        ImageView ivStop = smartDelayLoadingPW.findViewById(R.id.iv_stop);
    }

    private void findViewById(View v) {
        etIntervalTime = v.findViewById(R.id.et_interval_time);
        ivBack = (ImageView) v.findViewById(R.id.iv_back);
        tvComs = (TextView) v.findViewById(R.id.tv_coms);
        llComs = v.findViewById(R.id.ll_coms);
        tvProportion = v.findViewById(R.id.tv_proportion);
        llProportion = v.findViewById(R.id.ll_proportion);
        etLensFocal = v.findViewById(R.id.et_lens_focal);
        etExposureTime = v.findViewById(R.id.et_exposure_time);
        sbNoiseExposure = v.findViewById(R.id.sb_noise_exposure);
        tvNoiseExposure = v.findViewById(R.id.tv_noise_exposure);
        tvPcsHorizontal = v.findViewById(R.id.tv_pcs_horizontal);
        tvH = v.findViewById(R.id.tv_h);
        tvM = v.findViewById(R.id.tv_m);
        tvS = v.findViewById(R.id.tv_s);
        cbLoop = v.findViewById(R.id.cb_loop);
        llLoop = v.findViewById(R.id.ll_loop);
        cbStart = v.findViewById(R.id.cb_start);
        llStart = v.findViewById(R.id.ll_start);
        llMenu = v.findViewById(R.id.ll_menu);
        v.findViewById(R.id.iv_back).setOnClickListener(this);
        v.findViewById(R.id.ll_coms).setOnClickListener(this);
        v.findViewById(R.id.ll_proportion).setOnClickListener(this);
        v.findViewById(R.id.ll_loop).setOnClickListener(this);
        v.findViewById(R.id.cb_start).setOnClickListener(this);
        v.findViewById(R.id.ll_start).setOnClickListener(this);
        v.findViewById(R.id.ll_menu).setOnClickListener(this);
        v.findViewById(R.id.iv_doubt).setOnClickListener(this);
    }

    private void initViewKeyboard() {
        // The exposure and interval fields share one keyboard type code, and the lens focal field
        // uses another.
        keyboardUtil = new KeyboardUtil(activity, mainLayout);
        keyboardUtil.initKeyboard(11, etExposureTime);
        keyboardUtil.initKeyboard(11, etIntervalTime);
        keyboardUtil.initKeyboard(12, etLensFocal);

        // When the custom keyboard hides, the edited field is given focus and a hidden-keyboard
        // event is handled directly. onMessageEvent commits whichever field has focus, so the
        // focus request must come first.
        keyboardUtil.setOnHideKeyboardListener(new KeyboardUtil.OnHideKeyboardListener() {
            @Override
            public void onHideKeyboard(EditText editText, int visibility) {
                LogUtilApp.log("---onHideKeyboard:" + editText + "," + visibility);
                // If the keyboard reports no field, nothing is committed.
                if (editText == null) {
                    return;
                }
                if (editText == etExposureTime) {
                    LogUtilApp.log("---onHideKeyboard--etExposureTime");
                    etExposureTime.requestFocus();
                } else if (editText == etIntervalTime) {
                    LogUtilApp.log("---onHideKeyboard--etIntervalTime");
                    etIntervalTime.requestFocus();
                } else if (editText == etLensFocal) {
                    LogUtilApp.log("---onHideKeyboard--etLensFocal");
                    etLensFocal.requestFocus();
                }
                // This calls the subscriber method directly instead of posting the event, so the
                // commit happens on the current thread right away.
                MessageEvent_KeyboardVisible event = new MessageEvent_KeyboardVisible(false);
                onMessageEvent(event);
            }
        });
    }

    /**
     * Primary key of the only settings row this screen reads and writes.
     */
    public static final int FIRST_DATA = 1;

    private void initData() {
        // First run: if no row with id 1 exists, a default row (lens focal LENS_FOCAL_DEFAULT) is
        // inserted. The query is then repeated, so the loaded row is always the stored one.
        ponsPanModelDbManager = new PonsPanModelDbManager();
        List<PonsPanModel> search = ponsPanModelDbManager.getAbstractDao().queryBuilder()
                .where(PonsPanModelDao.Properties.Id.eq(FIRST_DATA)).list();
        if (search == null || search.isEmpty()) {
            // 数据为空
            ponsPanModel = new PonsPanModel(1L, 0, 1, LENS_FOCAL_DEFAULT, "1", "1", false, 0, "0", "0", "1");
            ponsPanModelDbManager.insertOrReplace(ponsPanModel);
        }
        // Re-reading after the insert means ponsPanModel refers to the row as the DAO returns it.
        // Later update calls then target that same entity.
        search = ponsPanModelDbManager.getAbstractDao().queryBuilder()
                .where(PonsPanModelDao.Properties.Id.eq(FIRST_DATA)).list();
        if (search != null && !search.isEmpty()) {
            ponsPanModel = search.get(0);
            getUserData(ponsPanModel);
        }
    }

    private void setListener() {
        // The stop button stops the device mode and puts the start checkbox back, visible and
        // unchecked. It also cancels the fake progress, clears the countdown text and closes the
        // popup. checkTakePhotoComplete reuses this through performClick.
        smartDelayLoadingPW.findViewById(R.id.iv_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止拍摄
                ZPCentralManager.getInstance().actionStopPanoramicMode();
                cbStart.setVisibility(View.VISIBLE);
                cbStart.setChecked(false);
                if (animator != null) {
                    animator.cancel();
                }
                stopTimer("");
                smartDelayLoadingPW.dismiss();
            }
        });
        // Toggling noise-reduction exposure saves the switch state and copies the current exposure
        // text as the noise exposure time. It then shows that time, or "--" when off, sends the
        // shutter setting and refetches the shot count and wait time.
        sbNoiseExposure.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            String str = etExposureTime.getText().toString().trim();
                String noiseExposureTime = etExposureTime.getText().toString().trim();
                if (ponsPanModel != null) {
                    ponsPanModel.setNoiseExposureStatus(isChecked);
                    ponsPanModel.setNoiseExposureTime(noiseExposureTime);
                    ponsPanModelDbManager.update(ponsPanModel);
                }
                if (ponsPanModel != null && ponsPanModel.getNoiseExposureStatus()) {
                    tvNoiseExposure.setText(ponsPanModel.getNoiseExposureTime());
                } else {
                    tvNoiseExposure.setText(ExposureTime2);
                }
                setShutterTime();
                getPCSWaitTime();
            }
        });
        // Only records the loop choice as 1 or 0 in loopValue. Nothing in this handler sends it to
        // the device.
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
    }

    private void setCMOSRationFocal() {
        // Tools.parseInt turns the focal text into an int. Both indexes are converted to
        // two-character codes by getComsRatioOrderStr, and all three values are sent in one call.
        int focalInt = Tools.parseInt(etLensFocal.getText().toString().trim());
        String cmosOrder = getComsRatioOrderStr(comsPosition);
        String ratioIndexOrderStr = getComsRatioOrderStr(ratioPosition);
        // Only failures are handled, and they are only logged. The UI keeps the new values even if
        // the device rejects them.
        ZPCentralManager.getInstance().setCMOSRatioFocalPanoramicMode(focalInt, cmosOrder, ratioIndexOrderStr, new ZPBizCallback.SetCMOSPanoramicModeCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtilApp.log("---setCMOSRatioFocalPanoramicMode:" + code);
            }
        });
    }

    private void setShutterTime() {
        // The shutter setting is the raw exposure text plus the noise switch state, sent as-is.
        String exposureTime2 = etExposureTime.getText().toString().trim();
        boolean isChecked = sbNoiseExposure.isChecked();
        ZPCentralManager.getInstance().setShutterTimePanoramicMode(exposureTime2, isChecked, new ZPBizCallback.SetShutterTimePanoramicModeCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtilApp.log("---setShutterTimePanoramicMode:" + code);
            }
        });
    }

    private void setIntervalTime() {
        // The interval is parsed from the field text with Tools.parseInt and sent as a whole
        // number.
        int intervalTime = Tools.parseInt(etIntervalTime.getText().toString().trim());
        ZPCentralManager.getInstance().setIntervalTimePanoramicMode(intervalTime, new ZPBizCallback.SetIntervalTimePanoramicModeCallback() {
            @Override
            public void onSucceed() {
            }
            @Override
            public void onFailed(int code, String message) {
                LogUtilApp.log("---setIntervalTimePanoramicMode:" + code);
            }
        });
    }

    private void getPCSWaitTime() {
        ZPCentralManager.getInstance().getPCSWaitTimePanoramicMode(new ZPBizCallback.GetPCSWaitTimePanoramicModeCallback() {
            @Override
            public void onSucceed(Map<String, String> result) {
                // The first map value is a hex string. Characters 0–8 are the wait time in
                // milliseconds and characters 8–12 are the shot count, so anything shorter than 12
                // characters is logged and ignored.
                if (result != null && !result.isEmpty()) {
                    String getDataString = new ArrayList<>(result.values()).get(0);
                    if (getDataString.length() < 12) {
                        LogUtilApp.log("---getPCSWaitTimePanoramicMode--数据异常");
                        return;
                    }
                    // Milliseconds are divided by 1000.0 to get seconds. For example, a parsed
                    // value of 90000 becomes 90.0, and Tools.getIntDecimal then gives the
                    // whole-second waitingTime used to seed the next countdown.
                    double waitT = ByteUtil.hexStr2decimal(getDataString.substring(0, 8)) / 1000.0; // 待机时间
                    waitingTime = Tools.getIntDecimal(waitT);
                    // The callback may arrive off the main thread, so the view and database
                    // updates are moved to the UI thread. They are skipped if the fragment has no
                    // activity.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The formatted time marks hours, minutes and seconds with h, m
                                // and s. The text before h, between h and m, and between m and s
                                // goes into the three fields.
                                String formatSeconds = Tools.formatSeconds2(waitingTime);
                                tvH.setText(Tools.extractString(formatSeconds, 0, formatSeconds.indexOf("h")));
                                tvM.setText(Tools.extractString(formatSeconds, formatSeconds.indexOf("h") + 1, formatSeconds.indexOf("m")));
                                tvS.setText(Tools.extractString(formatSeconds, formatSeconds.indexOf("m") + 1, formatSeconds.indexOf("s")));
                                // This is a local count taken from characters 8–12. It fills the
                                // total-shots field, which playAction and the progress text read
                                // later; the field of the same name is not changed.
                                int remainPCS = (int) ByteUtil.hexStr2decimal(getDataString.substring(8, 12));
                                tvPcsHorizontal.setText(remainPCS + "");

                                // The new count and wait time are saved, so they are shown on the
                                // next visit before the device answers.
                                if (ponsPanModel != null) {
                                    ponsPanModel.setPcsHorizontal(remainPCS + "");
                                    ponsPanModel.setWaitTime(Tools.getIntDecimal(waitingTime));
                                    ponsPanModelDbManager.update(ponsPanModel);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtilApp.log("---getPCSWaitTimePanoramicMode:" + message);
            }
        });
    }

    private void optionSelector(final boolean isCmos, String[] value) {
        // Any previous picker is destroyed before a new one is built, so only one exists at a
        // time.
        if (selectPW != null) {
            selectPW.onDestroy();
        }
        selectPW = new FpsSelectPW(context);
        selectPW.setPopupGravity(Gravity.BOTTOM);
        selectPW.setBlurBackgroundEnable(true);
        // Outside taps do not close the picker; only Cancel or Confirm do.
        selectPW.setOutSideDismiss(false);
        tv_cancel = selectPW.findViewById(R.id.tv_cancel);
        tv_comfier = selectPW.findViewById(R.id.tv_comfier);
        loopView = selectPW.findViewById(R.id.lv);
        selectPW.showPopupWindow();
        List comsList = new ArrayList();
        Collections.addAll(comsList, value);
        // The wheel shows the given labels without wrapping and starts at the current index for
        // the chosen list.
        loopView.setItems(comsList);
        loopView.setNotLoop();
        if (isCmos) {
            loopView.setCurrentPosition(comsPosition);
        } else {
            loopView.setCurrentPosition(ratioPosition);
        }
        // Scrolling writes the index straight into comsPosition or ratioPosition. Cancel only
        // dismisses and does not restore the earlier index.
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (isCmos) {
                    comsPosition = index;
                } else {
                    ratioPosition = index;
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPW.dismiss();
            }
        });
        // Confirm shows the chosen label, saves its index and sends the sensor, ratio and focal
        // values together. Then it refetches the shot count and wait time, which depend on them.
        tv_comfier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCmos) {
                    // comsOrRatiovalue holds the label just confirmed, from whichever list the
                    // picker was opened for.
                    comsOrRatiovalue = comsOption[comsPosition];
                    tvComs.setText(comsOrRatiovalue);
                    if (ponsPanModel != null) {
                        ponsPanModel.setComsIndex(comsPosition);
                        ponsPanModelDbManager.update(ponsPanModel);
                    }
                } else {
                    comsOrRatiovalue = ratioOption[ratioPosition];
                    tvProportion.setText(comsOrRatiovalue);

                    if (ponsPanModel != null) {
                        ponsPanModel.setRatioIndex(ratioPosition);
                        ponsPanModelDbManager.update(ponsPanModel);
                    }
                }
                selectPW.dismiss();
                setCMOSRationFocal();
                getPCSWaitTime();
            }
        });
    }

    /**
     * Focal length used for the default row and whenever the focal field is left empty.
     */
    private static final int LENS_FOCAL_DEFAULT = 50;
    /**
     * Text shown in the noise exposure field while noise-reduction exposure is off.
     */
    private static final String ExposureTime2 = "--";

    private void getUserData(PonsPanModel panModel) {
        // The stored indexes are used directly as array indexes. The sensor index must be 0–11 and
        // the ratio index 0–6.
        if (panModel == null) {
            return;
        }
        comsPosition = panModel.getComsIndex();
        tvComs.setText(comsOption[comsPosition]);
        ratioPosition = panModel.getRatioIndex();
        tvProportion.setText(ratioOption[ratioPosition]);
        etLensFocal.setText(String.valueOf(panModel.getLensFocal()));
        tvPcsHorizontal.setText(panModel.getPcsHorizontal());
        etExposureTime.setText(panModel.getExposureTime());
        sbNoiseExposure.setChecked(panModel.getNoiseExposureStatus());
        // The noise exposure text is only filled when the saved switch is on; otherwise the field
        // keeps its layout text.
        if (panModel.getNoiseExposureStatus()) {
            tvNoiseExposure.setText(panModel.getNoiseExposureTime());
        }
        // The saved wait time is split into hours, minutes and seconds the same way as in
        // getPCSWaitTime.
        String formatSeconds = Tools.formatSeconds2(panModel.getWaitTime());
        tvH.setText(Tools.extractString(formatSeconds, 0, formatSeconds.indexOf("h")));
        tvM.setText(Tools.extractString(formatSeconds, formatSeconds.indexOf("h") + 1, formatSeconds.indexOf("m")));
        tvS.setText(Tools.extractString(formatSeconds, formatSeconds.indexOf("m") + 1, formatSeconds.indexOf("s")));
        // An empty stored interval is replaced by "1" and written back with insertOrReplace, so
        // the field and later sends always have a value.
        if (TextUtils.isEmpty(panModel.getIntervalTime())) {
            panModel.setIntervalTime("1");
            try {
                ponsPanModel.setIntervalTime("1");
                ponsPanModelDbManager.insertOrReplace(ponsPanModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        etIntervalTime.setText(panModel.getIntervalTime());
    }

    /**
     * Converts a zero-based index into the two-character code the device calls expect. The index
     * is shifted to one-based, and values 10–12 become "0A"–"0C".
     */
    private String getComsRatioOrderStr(int ratioIndex) {
        ratioIndex++;
        String str = "";
        // For example, index 2 becomes 3 and gives "03", and index 11 becomes 12 and gives "0C".
        // Only the 12 sensor and 7 ratio positions reach this method.
        switch (ratioIndex) {
            case 10:
                str = "0A";
                break;
            case 11:
                str = "0B";
                break;
            case 12:
                str = "0C";
                break;
            default:
                str = "0" + ratioIndex;
                break;
        }
        return str;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_KeyboardVisible msg) {
        // Acts only when the keyboard is hidden. Each block commits a field only while that field
        // still has focus, and each block clears the focus after it runs, so the same edit is not
        // sent again.
        if (!msg.isVisible) {
            // Exposure commit: the text goes through doExposureTime and is then saved both as the
            // exposure time and the noise exposure time. The noise switch is enabled, the noise
            // text is refreshed, the shutter setting is sent and the wait time is refetched.
            if (etExposureTime.hasFocus()) {
                doExposureTime(etExposureTime);
                String exposureTime = etExposureTime.getText().toString().trim();
                String noiseExposureTime = etExposureTime.getText().toString().trim();
                ponsPanModel.setExposureTime(exposureTime);
                ponsPanModel.setNoiseExposureTime(noiseExposureTime);
                ponsPanModelDbManager.update(ponsPanModel);


                etExposureTime.clearFocus();

                // 降噪曝光
                sbNoiseExposure.setEnabled(true);
                if (sbNoiseExposure.isChecked()) {
                    tvNoiseExposure.setText(exposureTime);
                } else {
                    tvNoiseExposure.setText(ExposureTime2);
                }

                setShutterTime();
                getPCSWaitTime();
            }
            // Focal commit: the text goes through doFocalLength and falls back to 50 when empty.
            // It is then written back, saved, and sent with the sensor and ratio codes before the
            // wait time is refetched.
            if (etLensFocal.hasFocus()) {
                doFocalLength(etLensFocal);
                String str = etLensFocal.getText().toString().trim();
                if (Tools.isEmpty(str)) {
                    str = String.valueOf(LENS_FOCAL_DEFAULT);
                }
                etLensFocal.setText(str);

                ponsPanModel.setLensFocal(Tools.parseInt(str));
                ponsPanModelDbManager.update(ponsPanModel);

                etLensFocal.clearFocus();

                // ByteUtil.decimal2fitHex turns the focal value into a four-character hex string,
                // which is kept in lensFocalOrderStr.
                lensFocalOrderStr = ByteUtil.decimal2fitHex(Tools.parseInt(str), 4);
                setCMOSRationFocal();
                getPCSWaitTime();
            }
            // Interval commit: the text goes through doIntervalTime, and the field is set to "1"
            // when empty. It is then saved, sent and followed by a wait-time refetch.
            if (etIntervalTime.hasFocus()) {
                doIntervalTime(etIntervalTime);
                String str = etIntervalTime.getText().toString().trim();
                if (Tools.isEmpty(str)) {
                    etIntervalTime.setText(String.valueOf(1));
                }
                ponsPanModel.setIntervalTime(str);
                ponsPanModelDbManager.update(ponsPanModel);

                etIntervalTime.clearFocus();

                setIntervalTime();
                getPCSWaitTime();
            }
        }
    }


    // 定义模拟进度的方法
    private void simulateProgress(long duration) {
        // 创建一个从0到105的ValueAnimator动画
        animator = ValueAnimator.ofInt(0, 105);
        // 添加动画更新监听器
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The ring cycles from 0 to 105 over the given duration and repeats without end. It is
            // driven only by time and never by device data, until it is cancelled.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画值
                int animatedValue = (int) animation.getAnimatedValue();
                // 更新进度条的进度
                cpb.setProgress(animatedValue);
            }
        });
        // 动画无限循环
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置动画持续时间
        animator.setDuration(duration);
        // 开始动画
        animator.start();
    }

    // 检测是否拍照完成
    private void checkTakePhotoComplete() {
        // Shows the completion toast once per run, then runs the stop button's handler on the UI
        // thread. That stops the device, resets the start control, stops the timer and closes the
        // popup.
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

    private Disposable disposable;

    /**
     * Any running countdown is disposed first, so only one subscription ever ticks. The first tick
     * comes after the given delay in milliseconds, then one per second, delivered on the main
     * thread.
     */
    private void startTimer(int time) {
        stopTimer("");
        disposable = Observable.interval(time, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Throwable {
                // Ticks before the device reports progress are dropped without decrementing, so
                // the countdown effectively starts at the first report.
                if (!startTimerFlag) {
                    return;
                }
                // For example, waitingTimeCount 3 shows 2 and then 1 on the next ticks. The tick
                // after that reaches 0, which stops the timer and shows "00:00:00".
                waitingTimeCount--;
                if (waitingTimeCount > 0) {
                    String formatSeconds = Tools.formatSeconds2(waitingTimeCount);
                    // The h and m markers become colons and the s marker is removed, giving a
                    // colon-separated display.
                    String replace = formatSeconds.replace("h", ":").replace("m", ":").replace("s", "");
                    tv_time_remaining.setText(replace);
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
     * Stopping the countdown also leaves recovery mode, so later visibility changes resend the
     * settings again.
     */
    protected void stopTimer(String timerStr) {
        isFromRecover = false;
        tv_time_remaining.setText(timerStr);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Re-arms the completion guard so that the completion path always runs here, even if it
     * already ran earlier in this session.
     */
    public void closeLoadingPW() {
        // 结束拍照
        isTackPhotoCompleted = false;
        checkTakePhotoComplete();
    }

    public void updateRemainPCS(String getDataString) {
        // The first four hex characters are the remaining shot count. Shorter or empty strings are
        // ignored.
        if (TextUtils.isEmpty(getDataString) || getDataString.length() < 4) {
            return;
        }
        // Negative counts are clamped to 0 before display.
        int remainPCS2 = (int) ByteUtil.hexStr2decimal(getDataString.substring(0, 4)); // 剩余张数
        if (remainPCS2 < 0)
            remainPCS2 = 0;

        // The progress text shows the remaining count against the total shown in the shots field.
        tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(remainPCS2), tvPcsHorizontal.getText().toString().trim()));
        // The first report releases the countdown held back in startTimer.
        if (!startTimerFlag) {
            startTimerFlag = true;
        }
        LogUtilApp.log("---updateRemainPCS:" + remainPCS2 + ",waitingTime:" + waitingTimeCount);
    }

    public void updateRemainTime(String getDataString) {
        // Needs 12 characters: 0–4 are the remaining shots and 4–12 are the remaining time in
        // milliseconds.
        if (TextUtils.isEmpty(getDataString) || getDataString.length() < 12) {
            return;
        }
        // For example, a parsed value of 45000 gives 45.0 seconds. getIntDecimal turns that into
        // the count the recovered countdown starts from.
        double remainT = ByteUtil.hexStr2decimal(getDataString.substring(4, 12)) / 1000.0; // 剩余时间
        int remainPCS2 = (int) ByteUtil.hexStr2decimal(getDataString.substring(0, 4)); // 剩余张数
        // 进入时恢复剩余张数和剩余时间
        if (isFromRecover) {
            // Only the first report after a recovery bundle seeds the countdown. Later reports
            // leave it running on its own one-second ticks.
            if (doFirst) {
                doFirst = false;
                waitingTimeCount = Tools.getIntDecimal(remainT);

                tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(remainPCS2), tvPcsHorizontal.getText().toString().trim()));
                if (!startTimerFlag) {
                    startTimerFlag = true;
                }
                LogUtilApp.log("--updateRemainTime2:" + getDataString + "," + getDataString.substring(4, 12) + ",isFromRecover:" + isFromRecover + ",remainT:" + remainT + ",waitingTime:" + waitingTimeCount + ",remainPCS:" + remainPCS2);
                // Restarts the countdown with no initial delay. The flag was already set, so ticks
                // count down at once.
                startTimer(0);
            }
        }
    }

    /**
     * Starts a countdown without an initial delay; the ticks still wait for startTimerFlag.
     */
    private void startCountDownTimer() {
        startTimer(0);
    }

    private void playAction() {
        // Runs only while the start box is checked. onClick's pre-play check can uncheck it before
        // this point.
        if (cbStart.isChecked()) {
            isTackPhotoCompleted = false;
            isFromRecover = false;
            smartDelayLoadingPW.showPopupWindow();
            // 模拟拍照进度获取
            simulateProgress(2000);
            // The countdown starts from the last wait time fetched from the device. The flag is
            // cleared so no time is consumed before the first progress report.
            waitingTimeCount = waitingTime;

            startTimerFlag = false;
            startCountDownTimer();
            String formatSeconds = Tools.formatSeconds2(waitingTime);
            String replace = formatSeconds.replace("h", ":").replace("m", ":").replace("s", "");
            tv_time_remaining.setText(replace);
            int pcs = Tools.parseInt(tvPcsHorizontal.getText().toString().trim());
            // Before any report arrives, the progress text shows the full shot count as both
            // remaining and total.
            tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(pcs), String.valueOf(pcs)));
            cbStart.setVisibility(View.GONE);
            // 开始拍摄
            ZPCentralManager.getInstance().actionStartPanoramicMode(false, new ZPBizCallback.StartPanoramicModeCallback() {
                @Override
                public void onResult(boolean isSuccess, int errorCode, String errorMsg) {
                    // A successful start result leads straight to checkTakePhotoComplete. A
                    // failure is only logged and leaves the popup open.
                    LogUtilApp.log("--actionStartPanoramicMode-fragment:" + isSuccess);
                    if (isSuccess) {
                        checkTakePhotoComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the fragment registers for events (guarded against double registration) and,
        // unless recovering, resends all three settings. The wait time is refetched in both cases.
        // When hidden, it unregisters so keyboard events stop reaching it.
        if (!hidden) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            LogUtilApp.log("----isFromRecover:" + isFromRecover);
            // During recovery the device is already shooting, so its settings are not overwritten.
            if (!isFromRecover) {
                setCMOSRationFocal();
                setShutterTime();
                setIntervalTime();
            }
            getPCSWaitTime();
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showShutterDialog() {
        if (getContext() != null) {
            // Entering the shutter dialog closes it and then opens the parameter dialog.
            shutterDialog = new PanoramaShutterDialog(getContext(), new PanoramaShutterDialog.OnShutterListener() {
                @Override
                public void onEnter() {
                    if (shutterDialog != null) {
                        shutterDialog.cancel();
                    }
                    showParamSameDialog();
                }
            });
            shutterDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view bound in findViewById, dispatched by view id.
        // The loop row has no action here.
        int i = v.getId();
        if (i == R.id.iv_doubt) {
            showShutterDialog();
        } else if (i == R.id.iv_back) {
            // Back and menu are only posted as events for other code to act on.
            EventBus.getDefault().post(new MessageEvent_FinishActivity(false));
        } else if (i == R.id.ll_coms) {
            optionSelector(true, comsOption);
        } else if (i == R.id.ll_proportion) {
            optionSelector(false, ratioOption);
        } else if (i == R.id.ll_loop) {

        } else if (i == R.id.cb_start || i == R.id.ll_start) {
            // A click on cb_start has already toggled it, so an unchecked box means the user
            // turned it off and nothing runs. A click on ll_start proceeds only if the box is
            // already checked.
            if (!cbStart.isChecked()) {
                return;
            }
            // The pre-play check answers through a callback, and both outcomes are moved onto the
            // UI thread because they touch views.
            ZPDeviceModeApiHelper.getInstance().doBeforePlay(activity, new ZPDeviceModeApiHelper.OnBeforePlayActionListener() {
                @Override
                public void onBeforePlayAction(boolean isPlayAction) {
                    // If the check refuses, the box is unchecked so the UI does not show a run
                    // that never started.
                    if (!isPlayAction) {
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
        } else if (i == R.id.ll_menu) {
            EventBus.getDefault().post(new MessageEvent_OpenMenu(true));
        }
    }

    public void handleSpeedLevelEntry(Map<String, String> mapSpeedLevel) {
        // Null or empty input is ignored.
        if (mapSpeedLevel == null || mapSpeedLevel.isEmpty()) {
            return;
        }
        // With no loading popup open, the speed level data is handled at once without a completion
        // listener.
        if (!checkShowLoadingPW()) {
            handleSpeedLevelDataProcess(mapSpeedLevel, null);
        } else {
            // While shooting, a single poller checks every second on the UI thread until the popup
            // closes. A poller already waiting makes this call a no-op.
            if (executor == null) {
                executor = Executors.newScheduledThreadPool(1);
                executor.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // shutdown stops further polls once the popup is closed. The
                                    // completion callback then fully stops the executor and clears
                                    // it, so a later call can create a new one.
                                    if (!checkShowLoadingPW() && executor != null && !executor.isShutdown()) {
                                        executor.shutdown();
                                        handleSpeedLevelDataProcess(mapSpeedLevel, new DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener() {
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
                }, 0, 1000, TimeUnit.MILLISECONDS);
            }
        }
    }

    private boolean checkShowLoadingPW() {
        return smartDelayLoadingPW != null && smartDelayLoadingPW.isShowing();
    }

    private void handleSpeedLevelDataProcess(Map<String, String> mapSpeedLevel, DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener listener) {
        // Only a DeviceControlActivity host processes the data, and its completion is forwarded to
        // the listener.
        if (activity != null && activity instanceof DeviceControlActivity) {
            ((DeviceControlActivity) activity).videoModeSpeedLevelEntry(mapSpeedLevel, new DeviceControlActivity.OnCompleteChangeSpeedListener() {
                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
        } else {
            // With any other host, the listener is completed immediately, so the poller is still
            // released.
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the poller, popup, animator and countdown subscription, then unregisters from
        // EventBus. All of it is inside one try, so an exception stops the remaining steps.
        try {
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
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntent() {
    }

    @Override
    protected int getContentViewId() {
        // Layout that init binds views from.
        return R.layout.fragment_panorama_mode;
    }


}

/*
 * Drives a device's matrix shooting mode from a settings screen. Sensor format, aspect ratio, lens
 * focal length, exposure time with a noise-exposure switch, and interval time are read from the
 * widgets, saved in the PonsPanModel row with id 2, and sent to ZPCentralManager; getPCSWaitTime
 * then asks the device for the resulting wait time and horizontal and vertical shot counts.
 * Starting a run passes through ZPDeviceModeApiHelper.doBeforePlay, after which playAction shows a
 * progress popup, arms a one-second countdown and starts the mode. Public methods taking
 * hex-string payloads update that popup during a run, and a run restored through onNewBundle seeds
 * its countdown from the device's remaining time.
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
 * Acts as the single click listener for every view wired in findViewById; onClick dispatches on
 * the view id.
 */
public class MatrixModeFragment extends BaseShootFragment implements View.OnClickListener {

    /**
     * 传感器
     */
    private String[] comsOption = {"35mm full frame", "APS-H(Canon)", "APS-C(Canon)", "APS-C", "FoveonX3", "M4/3", "Nikon EVIL", "1/1\"", " 1/1.2\"", "2/3\"", "1/1.7\"", "1/2.3\""};
    /**
     * As with comsOption, the array index is what gets stored and sent: index 3 (16:9) becomes the
     * order "04" through getComsRatioOrderStr, so reordering or inserting entries changes what
     * saved indices and device orders mean.
     */
    private String[] ratioOption = {"3:2", "4:3", "1:1", "16:9"};

    /**
     * Overwritten from the stored model in getUserData and updated live by the selector wheel
     * while it scrolls.
     */
    private int comsPosition = 0;
    /**
     * Defaults to index 3, the 16:9 entry, until getUserData loads the stored index.
     */
    private int ratioPosition = 3;

    /**
     * Label text of the last confirmed choice; one field serves both the sensor and the ratio
     * selector.
     */
    private String comsOrRatiovalue;
    private String ratioStr;

    EditText etLensFocal;
    /**
     * Set when the focal field loses the keyboard, from ByteUtil.decimal2fitHex with a width
     * argument of 4.
     */
    private String lensFocalOrderStr;

    ImageView ivBack;
    TextView tvComs;
    LinearLayout llComs;
    TextView tvProportion;
    LinearLayout llProportion;
    TextView tvNoiseExposure;
    TextView tvPcsHorizontal;
    TextView tvPcsVertical;

    EditText etExposureTime;
    SwitchButton sbNoiseExposure;
    LinearLayout llLoop;
    CheckBox cbLoop;
    /**
     * 1 while the loop checkbox is checked and 0 otherwise, kept in step by the cbLoop listener.
     */
    private int loopValue = 0;
    LinearLayout llStart;
    CheckBox cbStart;
    LinearLayout llMenu;
    TextView tvH;
    TextView tvM;
    TextView tvS;
    EditText etIntervalTime;
    private PonsPanModel ponsPanModel;
    private PonsPanModelDbManager ponsPanModelDbManager;
    private SmartDelayLoadingPW smartDelayLoadingPW;
    /**
     * Filled from the stored model in getUserData or from the device in getPCSWaitTime; playAction
     * copies it into waitingTimeCount.
     */
    private long waitingTime = 0;// 单位：秒
    /**
     * Lowered by one on each counted timer tick; seeded by playAction for a fresh run or by
     * updateRemainTime for a recovered run.
     */
    private long waitingTimeCount = 0;//倒计时-单位：秒
    /**
     * Repeating progress animation for the popup; cancelled by the stop button and in onDestroy.
     */
    private ValueAnimator animator;
    /**
     * Set from the bundle in onNewBundle and cleared by stopTimer and playAction. While true,
     * onHiddenChanged does not resend the settings and updateRemainTime may seed the countdown.
     */
    private boolean isFromRecover = false;

    private TextView tv_time_remaining;
    private TextView tv_sheet_of;
    private CircleProgressBar cpb;
    /**
     * Gates the one-time countdown seeding in updateRemainTime; onNewBundle sets it back to true
     * for each recovery.
     */
    private boolean doFirst = true;
    private Activity activity;
    /**
     * Guards checkTakePhotoComplete so the completion toast and stop click run once until the flag
     * is reset.
     */
    private boolean isTackPhotoCompleted = false;
    private Context context;
    private TextView tv_cancel;
    private TextView tv_comfier;
    private LoopView loopView;
    private FpsSelectPW selectPW;
    private int remainPCS = 0;
    /**
     * Timer ticks are ignored until this is true. playAction clears it and the first progress
     * report sets it, so the countdown holds at its full value until the device reports.
     */
    private boolean startTimerFlag = false;
    /**
     * stopTimer disposes it and sets it to null, so a non-null value means a countdown is running.
     */
    private Disposable disposable;// 计时器
    /**
     * Created only by handleSpeedLevelEntry while the progress popup is showing; it returns to
     * null once the deferred speed-level handling completes or the fragment is destroyed.
     */
    private ScheduledExecutorService executor = null;

    /**
     * Wraps the given bundle as the fragment's arguments.
     */
    public static MatrixModeFragment newInstance(Bundle bundle) {
        MatrixModeFragment fragment = new MatrixModeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A bundle with "IsFromRecover" true resets the completion guard and doFirst so the next
     * updateRemainTime seeds the countdown, and shows the popup with a two-second progress loop
     * only if it is not already showing. It uses smartDelayLoadingPW, which initView creates, so
     * it must run after init.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        isFromRecover = args.getBoolean("IsFromRecover");
        if (isFromRecover) {
            isTackPhotoCompleted = false;
            doFirst = true;
            if (!smartDelayLoadingPW.isShowing()) {
                smartDelayLoadingPW.showPopupWindow();
                simulateProgress(2000);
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
        return R.layout.fragment_matrix_mode;
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);
        context = getActivity().getApplicationContext();
        getIntent();
        initView(rootView);
        initData();
        setListener();
    }

    /**
     * Binds the views, attaches the custom keyboard to the three input fields, and builds the
     * progress popup, keeping its progress, count and time views in fields for the timer and the
     * progress reports.
     */
    private void initView(View rootView) {
        findViewById(rootView);

        setHintKeyboardView(etExposureTime);
        setHintKeyboardView(etLensFocal);
        setHintKeyboardView(etIntervalTime);
        initViewKeyboard();

        // Created once here; onNewBundle, playAction, checkShowLoadingPW and the stop handler all
        // rely on it.
        smartDelayLoadingPW = new SmartDelayLoadingPW(context);
        smartDelayLoadingPW.setBlurBackgroundEnable(true);
        ImageView iv_mode_icon = smartDelayLoadingPW.findViewById(R.id.iv_mode_icon);
        iv_mode_icon.setImageResource(R.mipmap.ic_matrix);
        tv_sheet_of = smartDelayLoadingPW.findViewById(R.id.tv_sheet_of);
        tv_time_remaining = smartDelayLoadingPW.findViewById(R.id.tv_time_remaining);
        cpb = smartDelayLoadingPW.findViewById(R.id.cpb);
        ImageView iv_stop = smartDelayLoadingPW.findViewById(R.id.iv_stop);


    }


    /**
     * Casts each view by id and routes the back, sensor, ratio, loop, start, menu and help views
     * to onClick.
     */
    private void findViewById(View rootView) {
        etIntervalTime = (EditText) rootView.findViewById(R.id.et_interval_time);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        tvComs = (TextView) rootView.findViewById(R.id.tv_coms);
        llComs = (LinearLayout) rootView.findViewById(R.id.ll_coms);
        tvProportion = (TextView) rootView.findViewById(R.id.tv_proportion);
        llProportion = (LinearLayout) rootView.findViewById(R.id.ll_proportion);
        etLensFocal = (EditText) rootView.findViewById(R.id.et_lens_focal);
        etExposureTime = (EditText) rootView.findViewById(R.id.et_exposure_time);
        sbNoiseExposure = (SwitchButton) rootView.findViewById(R.id.sb_noise_exposure);
        tvNoiseExposure = (TextView) rootView.findViewById(R.id.tv_noise_exposure);
        tvPcsHorizontal = (TextView) rootView.findViewById(R.id.tv_pcs_horizontal);
        tvPcsVertical = (TextView) rootView.findViewById(R.id.tv_pcs_vertical);
        cbLoop = (CheckBox) rootView.findViewById(R.id.cb_loop);
        llLoop = (LinearLayout) rootView.findViewById(R.id.ll_loop);
        cbStart = (CheckBox) rootView.findViewById(R.id.cb_start);
        llStart = (LinearLayout) rootView.findViewById(R.id.ll_start);
        llMenu = (LinearLayout) rootView.findViewById(R.id.ll_menu);
        tvH = (TextView) rootView.findViewById(R.id.tv_h);
        tvM = (TextView) rootView.findViewById(R.id.tv_m);
        tvS = (TextView) rootView.findViewById(R.id.tv_s);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.ll_coms).setOnClickListener(this);
        rootView.findViewById(R.id.ll_proportion).setOnClickListener(this);
        rootView.findViewById(R.id.ll_loop).setOnClickListener(this);
        rootView.findViewById(R.id.cb_start).setOnClickListener(this);
        rootView.findViewById(R.id.cb_start).setOnClickListener(this);
        rootView.findViewById(R.id.ll_start).setOnClickListener(this);
        rootView.findViewById(R.id.ll_menu).setOnClickListener(this);
        rootView.findViewById(R.id.iv_doubt).setOnClickListener(this);
    }

    /**
     * The exposure and interval fields share keyboard type 11 and the focal field uses type 12.
     */
    private void initViewKeyboard() {
        keyboardUtil = new KeyboardUtil(activity, mainLayout);
        keyboardUtil.initKeyboard(11, new EditText[]{etExposureTime});
        keyboardUtil.initKeyboard(11, new EditText[]{etIntervalTime});
        keyboardUtil.initKeyboard(12, new EditText[]{etLensFocal});
        // On hide, the edited field is focused again before the hidden event is handled, because
        // onMessageEvent picks the field to save by checking hasFocus.
        keyboardUtil.setOnHideKeyboardListener(new KeyboardUtil.OnHideKeyboardListener() {
            @Override
            public void onHideKeyboard(EditText editText, int keyboardType) {
                LogUtilApp.log("---onHideKeyboard:" + editText + "," + keyboardType);
                if (editText == null) return;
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
                MessageEvent_KeyboardVisible event = new MessageEvent_KeyboardVisible(false);
                // Calls the handler directly rather than posting to EventBus, so the save runs
                // even when the fragment is not registered.
                onMessageEvent(event);
            }
        });
    }

    /**
     * Makes sure the matrix row exists by inserting a default model when the query returns
     * nothing. It then queries again so the screen is always filled from the stored row.
     */
    private void initData() {
        ponsPanModelDbManager = new PonsPanModelDbManager();
        // Matrix mode settings live in the row with id 2.
        List<PonsPanModel> query = ponsPanModelDbManager.getAbstractDao().queryBuilder().where(PonsPanModelDao.Properties.Id.eq(2)).list();
        if (query == null || query.isEmpty()) {
            ponsPanModel = new PonsPanModel(2L, 0, 1, 50, "1", "1", false, 0, "0", "0", "1");
            ponsPanModelDbManager.insertOrReplace(ponsPanModel);
        }
        List<PonsPanModel> list = ponsPanModelDbManager.getAbstractDao().queryBuilder().where(PonsPanModelDao.Properties.Id.eq(2)).list();
        if (list != null && !list.isEmpty()) {
            ponsPanModel = list.get(0);
            getUserData(ponsPanModel);
        }

    }

    private void setListener() {
        ImageView iv_stop = smartDelayLoadingPW.findViewById(R.id.iv_stop);
        iv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop path: tells the device to stop, shows and unchecks the start checkbox,
                // cancels the animation, blanks the remaining-time text and dismisses the popup.
                // checkTakePhotoComplete runs this same handler through performClick.
                ZPCentralManager.getInstance().actionStopMatrixMode();
                cbStart.setVisibility(View.VISIBLE);
                cbStart.setChecked(false);
                if (animator != null) animator.cancel();
                stopTimer("");
                smartDelayLoadingPW.dismiss();
            }
        });

        // Saves the switch state along with the current exposure text as the noise exposure time,
        // shows that time or "--" when off, then resends the shutter settings and refreshes the
        // wait time and counts.
        sbNoiseExposure.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String noiseExposureTime = etExposureTime.getText().toString().trim();
                if (ponsPanModel != null) {
                    ponsPanModel.setNoiseExposureStatus(isChecked);
                    ponsPanModel.setNoiseExposureTime(noiseExposureTime);
                    ponsPanModelDbManager.update(ponsPanModel);
                }
                if (ponsPanModel != null && ponsPanModel.getNoiseExposureStatus()) {
                    tvNoiseExposure.setText(ponsPanModel.getNoiseExposureTime());
                } else {
                    tvNoiseExposure.setText("--");
                }

                setShutterTime();
                getPCSWaitTime();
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
    }

    /**
     * 设置CMOS和Ration，焦距
     */
    private void setCMOSRationFocal() {
        // The focal length is parsed with Tools.parseInt, and both positions go through the same
        // order mapping; for example, sensor index 9 (2/3") becomes "0A".
        int focal = Tools.parseInt(etLensFocal.getText().toString().trim());
        String comsOrder = getComsRatioOrderStr(comsPosition);
        String ratioOrder = getComsRatioOrderStr(ratioPosition);
        // A failure is only logged and success does nothing, so the screen keeps its values
        // whatever the device answers.
        ZPCentralManager.getInstance().setCMOSRatioFocalMatrixMode(focal, comsOrder, ratioOrder, new ZPBizCallback.SetCMOSMatrixModeCallback() {
            @Override
            public void onFailed(int failureCode, String msg) {
                LogUtilApp.log("---setCMOSRatioFocalMatrixMode:" + failureCode);
            }

            @Override
            public void onSucceed() {

            }
        });
    }


    /**
     * 曝光时间及白噪音曝光状态
     */
    private void setShutterTime() {
        // The exposure text is sent as a string without parsing, together with the current switch
        // state.
        String time = etExposureTime.getText().toString().trim();
        boolean checked = sbNoiseExposure.isChecked();
        ZPCentralManager.getInstance().setShutterTimeMatrixMode(time, checked, new ZPBizCallback.SetShutterTimeMatrixModeCallback() {
            @Override
            public void onFailed(int failureCode, String msg) {
                LogUtilApp.log("---setShutterTimeMatrixMode:" + failureCode);
            }

            @Override
            public void onSucceed() {

            }
        });
    }

    /**
     * 设置间隔时间
     */
    private void setIntervalTime() {
        // Unlike the exposure time, the interval is parsed to an int before it is sent.
        int time = Tools.parseInt(etIntervalTime.getText().toString().trim());
        ZPCentralManager.getInstance().setIntervalTimeMatrixMode(time, new ZPBizCallback.SetIntervalTimeMatrixModeCallback() {
            @Override
            public void onFailed(int failureCode, String msg) {
                LogUtilApp.log("---setIntervalTimeMatrixMode:" + failureCode);
            }

            @Override
            public void onSucceed() {

            }
        });
    }

    /**
     * Turns a zero-based position into a two-character one-based code: positions 0 to 8 give "01"
     * to "09", and 9, 10 and 11 give "0A", "0B" and "0C". Any larger position falls to the default
     * branch, so 12 would give "013".
     */
    private String getComsRatioOrderStr(int position) {
        String order;
        int num = position + 1;
        switch (num) {
            case 10:
                order = "0A";
                break;
            case 11:
                order = "0B";
                break;
            case 12:
                order = "0C";
                break;
            default:
                order = "0" + num;
                break;
        }
        return order;
    }

    /**
     * Asks the device for the wait time and shot grid. The first 16 characters of the reply hold
     * the wait time in milliseconds (chars 0 to 8, hex), the horizontal count (8 to 12) and the
     * vertical count (12 to 16). For example, "0000EA60" is 60000 ms, so the wait time is 60
     * seconds.
     */
    private void getPCSWaitTime() {
        ZPCentralManager.getInstance().getPCSWaitTimeMatrixMode(new ZPBizCallback.GetPCSWaitTimeMatrixModeCallback() {
            @Override
            public void onSucceed(Map<String, String> result) {
                if (result != null && !result.isEmpty()) {
                    // Only the first value the map yields is read.
                    List<String> options = new ArrayList<>(result.values());
                    String data = options.get(0);
                    // A value shorter than 16 characters is logged and dropped, so the screen and
                    // the stored model keep their previous values.
                    if (data.length() < 16) {
                        LogUtilApp.log("---getPCSWaitTimeMatrixMode--数据异常");
                        return;
                    }
                    double decimal = ByteUtil.hexStr2decimal(data.substring(0, 8));
                    // Divides by 1000 to turn milliseconds into the seconds that waitingTime
                    // holds.
                    decimal = decimal / 1000;
                    waitingTime = Tools.getIntDecimal(decimal);
                    if (activity != null) {
                        // Widget updates are posted to the UI thread because this runs in the
                        // device callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The formatted text is cut at its "h", "m" and "s" markers to
                                // fill the hour, minute and second fields.
                                String s = Tools.formatSeconds2(waitingTime);
                                tvH.setText(Tools.extractString(s, 0, s.indexOf("h")));
                                tvM.setText(Tools.extractString(s, s.indexOf("h") + 1, s.indexOf("m")));
                                tvS.setText(Tools.extractString(s, s.indexOf("m") + 1, s.indexOf("s")));
                                // The counts are parsed from the captured reply inside the
                                // runnable, so they are shown and saved together with the wait
                                // time.
                                int x = (int) ByteUtil.hexStr2decimal(data.substring(8, 12));
                                tvPcsHorizontal.setText(x + "");
                                int y = (int) ByteUtil.hexStr2decimal(data.substring(12, 16));
                                tvPcsVertical.setText(y + "");

                                // The counts and wait time are saved so getUserData can show them
                                // on the next start without waiting for the device.
                                if (ponsPanModel != null) {
                                    ponsPanModel.setPcsHorizontal(x + "");
                                    ponsPanModel.setPcsVertical(y + "");
                                    ponsPanModel.setWaitTime(Tools.getIntDecimal(waitingTime));
                                    ponsPanModelDbManager.update(ponsPanModel);
                                }

                            }
                        });
                    }
                }

            }

            @Override
            public void onFailed(int failureCode, String msg) {
                LogUtilApp.log("---getPCSWaitTimeMatrixMode:" + msg);
            }
        });
    }

    /**
     * 选择框
     *
     * @param cmos         是否为传感器
     * @param selectOption 选项数据
     */
    private void optionSelector(boolean cmos, String[] selectOption) {
        // Destroys any earlier selector before building a new one, so only one wheel popup is
        // alive at a time.
        if (selectPW != null) {
            selectPW.onDestroy();
        }
        selectPW = new FpsSelectPW(context);
        selectPW.setPopupGravity(Gravity.BOTTOM);
        selectPW.setBlurBackgroundEnable(true);
        // Tapping outside does not close the popup, so only Cancel or Confirm closes it.
        selectPW.setOutSideDismiss(false);
        tv_cancel = selectPW.findViewById(R.id.tv_cancel);
        tv_comfier = selectPW.findViewById(R.id.tv_comfier);
        loopView = selectPW.findViewById(R.id.lv);
        selectPW.showPopupWindow();

        // 设置数据
        List<String> list = new ArrayList<>();
        Collections.addAll(list, selectOption);
        loopView.setItems(list);
        loopView.setNotLoop();
        // The wheel opens on the current position of whichever list is being edited.
        if (cmos) {
            loopView.setCurrentPosition(comsPosition);
        } else {
            loopView.setCurrentPosition(ratioPosition);
        }
        // 滚动监听
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (cmos) {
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
        tv_comfier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm shows the chosen label, saves the index, closes the popup, then sends
                // sensor, ratio and focal together and refreshes the wait time and counts.
                if (cmos) {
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
                getPCSWaitTime();//计算等待时间及总张数
            }
        });
    }


    /**
     * Copies a stored model into the widgets and fields. A null model leaves the screen untouched.
     */
    private void getUserData(PonsPanModel ponsPanModel) {
        if (ponsPanModel == null) {
            return;
        }
        comsPosition = ponsPanModel.getComsIndex();
        // The stored index is used directly as an array index, so it must lie within comsOption;
        // ratioIndex below must likewise lie within ratioOption.
        tvComs.setText(comsOption[comsPosition]);
        ratioPosition = ponsPanModel.getRatioIndex();
        tvProportion.setText(ratioOption[ratioPosition]);
        etLensFocal.setText(String.valueOf(ponsPanModel.getLensFocal()));
        tvPcsHorizontal.setText(ponsPanModel.getPcsHorizontal());
        tvPcsVertical.setText(ponsPanModel.getPcsVertical());
        etExposureTime.setText(ponsPanModel.getExposureTime());
        sbNoiseExposure.setChecked(ponsPanModel.getNoiseExposureStatus());
        // When the noise switch is off, the noise exposure label keeps whatever text it already
        // shows.
        if (ponsPanModel.getNoiseExposureStatus()) {
            tvNoiseExposure.setText(ponsPanModel.getNoiseExposureTime());
        }

        // The stored wait time is shown immediately, before any device reply arrives.
        waitingTime = ponsPanModel.getWaitTime();
        String s = Tools.formatSeconds2(ponsPanModel.getWaitTime());
        tvH.setText(Tools.extractString(s, 0, s.indexOf("h")));
        tvM.setText(Tools.extractString(s, s.indexOf("h") + 1, s.indexOf("m")));
        tvS.setText(Tools.extractString(s, s.indexOf("m") + 1, s.indexOf("s")));
        // A blank interval is set to "1" and written back. When called from initData, the
        // parameter and the field are the same object, so both setIntervalTime calls touch the
        // same model.
        if (TextUtils.isEmpty(ponsPanModel.getIntervalTime())) {
            ponsPanModel.setIntervalTime("1");
            try {
                this.ponsPanModel.setIntervalTime("1");
                ponsPanModelDbManager.insertOrReplace(this.ponsPanModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        etIntervalTime.setText(ponsPanModel.getIntervalTime());
    }

    /**
     * 事件发送过来后，存储对应位置数据至本地
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent_KeyboardVisible event) {
        // Runs only when the keyboard hides. Each field is handled only if it holds focus: its
        // text is normalised, saved, the focus is cleared, the new value is sent, and the wait
        // time and counts are refreshed.
        if (!event.isVisible) {
            //如果此时获取焦点在EditText上则更改参数
            if (etExposureTime.hasFocus()) {
                doExposureTime(etExposureTime);
                String text = etExposureTime.getText().toString().trim();
                // The exposure time and the noise exposure time are both set from the same field
                // text.
                String noiseExposureTime = etExposureTime.getText().toString().trim();
                ponsPanModel.setExposureTime(text);
                ponsPanModel.setNoiseExposureTime(noiseExposureTime);
                ponsPanModelDbManager.update(ponsPanModel);
                etExposureTime.clearFocus();
                // The noise switch is enabled again once an exposure value has been committed.
                sbNoiseExposure.setEnabled(true);
                if (sbNoiseExposure.isChecked()) {
                    tvNoiseExposure.setText(text);
                } else {
                    tvNoiseExposure.setText("--");
                }
                setShutterTime();//动态调用设置曝光时间
                getPCSWaitTime();//计算等待时间及总张数
            }
            if (etLensFocal.hasFocus()) {
                doFocalLength(etLensFocal);
                String strFocus = etLensFocal.getText().toString().trim();
                // An empty focal field falls back to 50 and is written back to the field before it
                // is saved.
                if (Tools.isEmpty(strFocus)) strFocus = String.valueOf(50);
                etLensFocal.setText(strFocus);
                ponsPanModel.setLensFocal(Tools.parseInt(strFocus));
                ponsPanModelDbManager.update(ponsPanModel);
                etLensFocal.clearFocus();
                lensFocalOrderStr = ByteUtil.decimal2fitHex(Tools.parseInt(strFocus), 4);// 焦距转换
                setCMOSRationFocal();//动态调用设置焦距
                getPCSWaitTime();//计算等待时间及总张数
            }

            if (etIntervalTime.hasFocus()) {
                doIntervalTime(etIntervalTime);
                String strItme = etIntervalTime.getText().toString().trim();
                // An empty interval field is shown as 1.
                if (Tools.isEmpty(strItme)) etIntervalTime.setText(String.valueOf(1));
                ponsPanModel.setIntervalTime(strItme);
                ponsPanModelDbManager.update(ponsPanModel);
                etIntervalTime.clearFocus();
                setIntervalTime();//动态调用设置间隔时间
                getPCSWaitTime();//计算等待时间及总张数
            }
        }

    }

    //ValueAnimator用于将一个起始值到结束值在指定时间内动态的变化
    //这个过程是逐渐递进的也就是一种动画操作 可以用此来监听加载进度
    //当进度加载到100% 说明使用者看到的感觉就是加载完成
    private void simulateProgress(long time) {
        //先设置一个从0到105的数值变化过程
        animator = ValueAnimator.ofInt(0, 105);
        //然后我们要这里监听进度的变化 当数值变化的时候就会触发该方法
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values from 0 to 105, and each one is passed straight to
                // the circular progress bar.
                int cur = (int) animation.getAnimatedValue();
                //将这值取出来当数值变化的时候设进圆形进度里面
                cpb.setProgress(cur);
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);// 由于等待时间未知 所以无限循环播放
        //设置播放过程的总周期
        animator.setDuration(time);
        //开始执行这个过程
        animator.start();

    }


    private void checkTakePhotoComplete() {

        // The first call sets the flag and posts a toast and a click on the stop button. Later
        // calls do nothing until playAction, onNewBundle or closeLoadingPW resets the flag.
        if (!isTackPhotoCompleted) {
            isTackPhotoCompleted = true;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCustomToast(activity, getString(R.string.take_photo_completed));
                        // Clicking the stop button reuses the stop handler from setListener, so
                        // completion tears everything down the same way.
                        smartDelayLoadingPW.findViewById(R.id.iv_stop).performClick();//触发停止
                    }
                });
            }
        }


    }


    /**
     * 初始化计时器
     *
     * @param waitingTime 首次执行前的延迟（毫秒）
     */
    private void startTimer(int waitingTime) {
        // 1.先停止之前的计时器
        stopTimer("");
        // 2.开启一个计时器，用于记录拍摄时间 相当于就是一个定时器，这里是每隔一秒执行一次 可以自行调整时间
        disposable = Observable.interval(waitingTime, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // Runs on the main thread once after the initial delay and then once per
                    // second.
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        // Ticks that arrive before the device's first progress report are skipped,
                        // so the displayed time does not start falling early.
                        if (!startTimerFlag) return;
                        // Example: with waitingTimeCount at 3, the first two ticks show 2 and 1,
                        // and the third tick reaches 0, so stopTimer shows "00:00:00" and disposes
                        // the timer.
                        waitingTimeCount--;
                        if (waitingTimeCount > 0) {
                            // The "h" and "m" markers become colons and "s" is dropped to form the
                            // remaining-time text.
                            String timingStr = Tools.formatSeconds2(waitingTimeCount).replace("h", ":").replace("m", ":").replace("s", "");
                            tv_time_remaining.setText(timingStr + "");
                        } else {
                            stopTimer("00:00:00");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // An error ends the subscription; the trace is printed and the countdown
                        // stops updating.
                        throwable.printStackTrace();

                    }
                });

    }


    /**
     * Besides showing the given text and disposing the timer, this clears isFromRecover, so a
     * later updateRemainTime will not seed the countdown again.
     */
    protected void stopTimer(String data) {
        isFromRecover = false;
        tv_time_remaining.setText(data);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_doubt) {
            showParamSameDialog();
        } else if (vId == R.id.iv_back) {
            // Going back does not close the screen here; it posts a finish event with false.
            EventBus.getDefault().post(new MessageEvent_FinishActivity(false));
        } else if (vId == R.id.ll_coms) {// 传感器
            optionSelector(true, comsOption);
        } else if (vId == R.id.ll_proportion) {// 比例
            optionSelector(false, ratioOption);
        } else if (vId == R.id.ll_loop) {//循环
        } else if (vId == R.id.cb_start || vId == R.id.ll_start) {
            // A click on the checkbox toggles it before this runs, so the run starts only when the
            // click leaves it checked; a click on the row acts only if the box is already checked.
            if (!cbStart.isChecked()) return;
            // The helper decides whether playing may go ahead: false unchecks the box and true
            // runs playAction, both on the UI thread.
            ZPDeviceModeApiHelper.getInstance().doBeforePlay(activity, new ZPDeviceModeApiHelper.OnBeforePlayActionListener() {
                @Override
                public void onBeforePlayAction(boolean isNeedPlayAction) {
                    if (!isNeedPlayAction) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cbStart.setChecked(false);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playAction();
                            }
                        });
                    }
                }
            });
        } else if (vId == R.id.ll_menu) {//展示底部menu
            // The bottom menu is opened through an EventBus event rather than here.
            EventBus.getDefault().post(new MessageEvent_OpenMenu(true));
        }
    }

    /**
     * Resets the guard first, so the completion toast and stop path always run, even if this run
     * was already marked complete.
     */
    public void closeLoadingPW() {
        // 如果即将完成拍摄后，关闭拍摄进度条的话
        isTackPhotoCompleted = false;
        checkTakePhotoComplete();
    }

    /**
     * The first four hex characters hold the remaining shot count; for example, "0005" gives 5.
     * The total is horizontal times vertical as parsed from the labels, and the first report sets
     * startTimerFlag so the countdown begins.
     */
    public void updateRemainPCS(String params) {
        if (TextUtils.isEmpty(params) || params.length() < 4) return;
        String hexRemainPCS = params.substring(0, 4);
        int remainPCS = (int) ByteUtil.hexStr2decimal(hexRemainPCS);
        // Values below zero are shown as 0.
        if (remainPCS < 0) remainPCS = 0;
        // 计算总张数
        int pcsHorizontal = Tools.parseInt(tvPcsHorizontal.getText().toString().trim());
        int pcsVertical = Tools.parseInt(tvPcsVertical.getText().toString().trim());
        int totalPCS = pcsHorizontal * pcsVertical;
        tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(remainPCS), String.valueOf(totalPCS)));
        if (!startTimerFlag) startTimerFlag = true;
        LogUtilApp.log("---updateRemainPCS:" + remainPCS + ",waitingTime:" + waitingTimeCount);
    }

    /**
     * Needs at least 12 characters: 0 to 4 are the remaining count and 4 to 12 the remaining time
     * in milliseconds. For example, "00007530" is 30000 ms, so the countdown starts at 30 seconds.
     */
    public void updateRemainTime(String params) {
        if (TextUtils.isEmpty(params) || params.length() < 12) return;
        String hexRemainT = params.substring(4, 12);
        double decimal = ByteUtil.hexStr2decimal(hexRemainT);
        decimal = decimal / 1000;
        double remainT = decimal;
        String hexRemainPCS = params.substring(0, 4);
        int remainPCS = (int) ByteUtil.hexStr2decimal(hexRemainPCS);
        // Only a recovered run uses the device's remaining time. Each recovery bundle sets doFirst
        // again, so this seeds the countdown once per recovery.
        if (isFromRecover && doFirst) {
            doFirst = false;
            waitingTimeCount = Tools.getIntDecimal(remainT);
            // 计算总张数
            int pcsHorizontal = Tools.parseInt(tvPcsHorizontal.getText().toString().trim());
            int pcsVertical = Tools.parseInt(tvPcsVertical.getText().toString().trim());
            int totalPCS = pcsHorizontal * pcsVertical;
            tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(remainPCS), String.valueOf(totalPCS)));
            if (!startTimerFlag) startTimerFlag = true;
            LogUtilApp.log("--updateRemainTime2:" + params + "," + hexRemainT + ",isFromRecover:" + isFromRecover + ",remainT:" + remainT + ",waitingTime:" + waitingTimeCount + ",remainPCS:" + remainPCS);
            // startTimer disposes any earlier countdown before starting a new one, so only one
            // interval runs.
            startCountDownTimer();
        }
    }

    /**
     * Starts with no initial delay, so the first tick fires at once but is skipped while
     * startTimerFlag is false.
     */
    private void startCountDownTimer() {
        startTimer(0); // 每秒减1
    }

    private void playAction() {
        // Checked again because the before-play helper answers asynchronously and the box may have
        // changed in the meantime.
        if (cbStart.isChecked()) {
            //播放动画
            isTackPhotoCompleted = false;
            isFromRecover = false;

            smartDelayLoadingPW.showPopupWindow();
            simulateProgress(2000);
            // The countdown starts at the wait time last reported or loaded, and startTimerFlag
            // stays false so it holds until the device reports progress.
            waitingTimeCount = waitingTime;
            startTimerFlag = false;
            startCountDownTimer();//开始计时
            String s = Tools.formatSeconds2(waitingTime).replace("h", ":").replace("m", ":").replace("s", "");
            tv_time_remaining.setText(s);
            // 计算总张数
            int totalPCS = Tools.parseInt(tvPcsHorizontal.getText().toString().trim()) * Tools.parseInt(tvPcsVertical.getText().toString().trim());
            // At the start, both the remaining and the total count show the full grid size.
            tv_sheet_of.setText(String.format(getResources().getString(R.string.sheet_of), String.valueOf(totalPCS), String.valueOf(totalPCS)));
            // The start checkbox stays hidden until the stop handler shows it again.
            cbStart.setVisibility(View.GONE);

            ZPCentralManager.getInstance().actionStartMatrixMode(false, new ZPBizCallback.StartMatrixModeCallback() {
                @Override
                public void onResult(boolean status, int failureCode, String msg) {
                    LogUtilApp.log("--actionStartMatrixMode-fragment:" + status);
                    // A successful result is treated as completion: it triggers the toast and the
                    // stop path.
                    if (status) {
                        checkTakePhotoComplete();
                    }
                }
            });
        }

    }


    /**
     * EventBus registration follows visibility: the fragment registers when shown and unregisters
     * when hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            // Unless recovering a run, all three settings are resent when the screen is shown so
            // the device matches the fields; the wait time and counts are refreshed in every case.
            if (!isFromRecover) {
                setCMOSRationFocal();
                setShutterTime();
                setIntervalTime();
            }

            // 计算等待时间及总张数
            getPCSWaitTime();
        } else {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);

        }

    }

    /**
     * With the popup closed, the entry is handled at once. While it shows, a single-thread poller
     * checks every second and handles the entry once the popup closes. While a poller is pending,
     * further entries are dropped because executor is not null.
     */
    public void handleSpeedLevelEntry(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            if (!checkShowLoadingPW()) {
                handleSpeedLevelDataProcess(params, null);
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
                                        // shutdown stops further scheduling, so this block runs at
                                        // most once per poller; executor is set back to null only
                                        // in the completion callback.
                                        if (!checkShowLoadingPW() && executor != null && !executor.isShutdown()) {
                                            executor.shutdown();
                                            handleSpeedLevelDataProcess(params, new DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener() {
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
    }

    /**
     * True only while the progress popup exists and is showing.
     */
    private boolean checkShowLoadingPW() {
        return smartDelayLoadingPW != null && smartDelayLoadingPW.isShowing();
    }

    /**
     * Forwards the entry to DeviceControlActivity.videoModeSpeedLevelEntry. Under any other
     * activity, the listener completes at once so the poller is still released.
     */
    private void handleSpeedLevelDataProcess(Map<String, String> params, DeviceControlActivity.OnCompleteHandleSpeedLevelDataListener listener) {
        if (activity != null && activity instanceof DeviceControlActivity) {
            ((DeviceControlActivity) activity).videoModeSpeedLevelEntry(params, new DeviceControlActivity.OnCompleteChangeSpeedListener() {
                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onComplete();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The whole release sequence sits in one try block, so an exception is printed and the
        // steps after it are skipped.
        try {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
            if (smartDelayLoadingPW != null) {
                smartDelayLoadingPW.onDestroy();
                smartDelayLoadingPW = null;
            }
            if (animator != null) animator.cancel();
            // Unregisters unconditionally, unlike onHiddenChanged, which checks isRegistered
            // first.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntent() {

    }
}

/*
 * Abstract base activity that sets the saved language, shows the layout from getContentViewId,
 * adjusts the system bar area and then runs the init(), init(Bundle) and loadData hooks. Calls run
 * in this order: attachBaseContext wraps the base context in the saved locale, then onCreate sets
 * that locale in the resources before super.onCreate. Each instance is registered with
 * FinishActivityManager on create and removed on destroy. A single cached loading dialog is shared
 * by showLoading, hideLoading and isShowLoading. Down touches above a focused text field hide the
 * soft keyboard, and each resume can prompt to turn Bluetooth on.
 */
package com.garnoren.sellevio.Base;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.jaeger.library.StatusBarUtil;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.FinishActivityManager;
import com.garnoren.sellevio.Utils.LanguageUtils;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.View.dialog.CommonDialog;

import java.util.List;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {
    /**
     * The single loading dialog behind showLoading, hideLoading and isShowLoading; it stays null
     * until showLoading first runs on the UI thread.
     */
    private ACProgressFlower dialog = null;
    /**
     * True from the moment Alert opens a dialog until its confirm button is pressed, so subclasses
     * can tell that an alert is open.
     */
    protected boolean isSelectModeDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the locale is in the resources before any view or string
        // is loaded from them.
        applySavedLanguage();
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        // On API 35 and up, a view with id nav_bar_layout, if the layout has one with layout
        // params, is sized to the navigation bar height; below API 35 the status bar is colored
        // with the background color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View navigationBarLayout = findViewById(R.id.nav_bar_layout);
            if (null != navigationBarLayout) {
                ViewGroup.LayoutParams layoutParams = navigationBarLayout.getLayoutParams();
                if (null != layoutParams) {
                    int height = Tools.getNavigationBarHeight(this);
                    layoutParams.height = height;
                    navigationBarLayout.setLayoutParams(layoutParams);
                }
            }
        } else {
            StatusBarUtil.setColor(getContentActivityId(), ContextCompat.getColor(getApplicationContext(), R.color.background), 0);
        }

        // Registered here and removed in onDestroy.
        FinishActivityManager.getManager().addActivity(this);

        // The hooks run after the content view is set and in this order, so init code can find
        // views and loadData can use what init prepared.
        init();
        init(savedInstanceState);
        loadData();
    }

    public void init(){}
    public void init(Bundle savedInstanceState) {}
    public void loadData(){}

    protected abstract int getContentViewId();
    protected abstract Activity getContentActivityId();

    /**
     * 加载资源文件之前应用语言
     */
    protected void applySavedLanguage(){
        String languageCountry = LanguageUtils.getSavedLanguage(this);
        LogUtilApp.e("applySavedLanguage--languageCountry:"+languageCountry);
        Resources resources = getResources();
        Configuration configuration=new Configuration(resources.getConfiguration());
        // The saved value is split on hyphens. Two parts such as "zh-CN" give that language and
        // country, the single part "en" gives English, and anything else, such as three parts,
        // leaves the current locale.
        String[] language_country=languageCountry.split("-");
        if(language_country.length == 2){
            configuration.setLocale(new Locale(language_country[0],language_country[1]));
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }else{
            if(language_country.length == 1 && language_country[0].equals("en")){
                LogUtilApp.e("applySavedLanguage--language_country.length==1");
                configuration.setLocale(Locale.ENGLISH);
                resources.updateConfiguration(configuration,resources.getDisplayMetrics());
            }
            LogUtilApp.e("applySavedLanguage--language_country.length!=2");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Parses the value the same way as applySavedLanguage, but puts the locale into a new
        // configuration context that wraps newBase; when no locale applies, newBase is attached
        // unchanged.
        String languageCountry = LanguageUtils.getSavedLanguage(newBase);
        LogUtilApp.e("attachBaseContext--languageCountry:"+languageCountry);
        String[] language_country=languageCountry.split("-");
        Configuration configuration = new Configuration();
        if(language_country.length == 2){
            configuration.setLocale(new Locale(language_country[0],language_country[1]));
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        }else{
            if(language_country.length == 1 && language_country[0].equals("en")){
                LogUtilApp.e("attachBaseContext--language_country.length==1");
                configuration.setLocale(Locale.ENGLISH);
                super.attachBaseContext(newBase.createConfigurationContext(configuration));
            }else{
                LogUtilApp.e("attachBaseContext--language_country.length!=2");
                super.attachBaseContext(newBase);
            }
        }
    }

    /**
     * Each call builds a new dialog that the user can cancel; hideLoading and isShowLoading only
     * see the one that showLoading stores in the field.
     */
    public ACProgressFlower loading() {
        ACProgressFlower dialog = new ACProgressFlower.Builder(BaseActivity.this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(true);
        return dialog;
    }

    public void Alert(
            Activity parent,
            String message) {
        // Set here and cleared only by the confirm callback; the builder is asked for a dialog
        // that can't be canceled.
        isSelectModeDialog = true;
        CommonDialog.Builder builder = new CommonDialog.Builder(parent);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.comfier),
                new CommonDialog.OnClickEnterListener() {

                    @Override
                    public void onClick() {
                        isSelectModeDialog = false;
                    }
                });
        builder.create().show();
    }

    public boolean notNull(List<?> list) {
        return list != null && list.size() != 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is examined, and the event always goes on to super, so views still
        // receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean flag = isSoftShowing();
            boolean flag2 = isShouldHideInput(v, ev);
            LogUtilApp.log("dispatchTouchEvent--flag:"+flag+",flag2:"+flag2);
            // The keyboard is hidden only when it appears to be up and the tap lies above the
            // focused text field; every other down event goes to the handeInputKeyboardCustom
            // hook.
            if (flag && flag2) {
                hideInputKeyboard();
            }else{
                handeInputKeyboardCustom(v,ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 自定义处理键盘
     */
    protected void handeInputKeyboardCustom(View view,MotionEvent motionEvent){}

    /**
     * 检测键盘是否是显示的状态
     */
    private boolean isSoftShowing() {
        // Any gap between the decor view height and the bottom of the visible frame counts as the
        // keyboard showing; for example, height 2000 and bottom 1200 give true.
        int screenHeight = this.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    /**
     * 检测空白点是否处理键盘清除内容判断
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText qualifies. Its top in window coordinates is compared with the
        // touch y: with top 400, a tap at y 380 returns true and a tap at y 500 returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            if (event.getY() > top) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    protected void hideInputKeyboard() {
        InputMethodManager imm =   (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the manager after the framework teardown.
        FinishActivityManager.getManager().finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume but the one that the enable prompt's answer brings, so a
        // declined prompt appears again only on a later resume.
        if (enablePromptOpen) {
            enablePromptOpen = false;
        } else {
            checkBluetoothClose();
        }
    }

    private void checkBluetoothClose(){
        // Does nothing on devices without an adapter or when Bluetooth is already on.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 设备不支持蓝牙
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // 蓝牙未开启，弹出对话框
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 检查BLUETOOTH_CONNECT权限是否已授予
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On API 31 and up the prompt is skipped when BLUETOOTH_CONNECT is missing; the
                // flag stays false, so the check repeats on every resume.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // Set before launching so that the onResume following the prompt's answer skips the
            // check.
            enablePromptOpen = true;
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Request code sent with the enable prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1001;
    private boolean enablePromptOpen = false;

    /**
     * 窗口焦点改变
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            LogUtilApp.log("----onWindowFocusChanged");
        }
    }

    /**
     * Posted to the UI thread so callers on any thread can use it. The single cached dialog is
     * created lazily and shown only if it is not already showing, so repeated calls do not stack.
     * Nothing is shown once the activity is finishing, as its window is going away.
     */
    protected void showLoading() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    if (dialog == null) {
                        dialog = loading();
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void hideLoading(){
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Finishing is checked on the activity that getContentActivityId returns,
                        // not necessarily this one. Errors inside the posted task are caught and
                        // printed there.
                        Activity activity = getContentActivityId();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected boolean isShowLoading(){
        try {
            // Reads the field on the calling thread; any exception is printed and reported as not
            // showing.
            return dialog != null && dialog.isShowing();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}

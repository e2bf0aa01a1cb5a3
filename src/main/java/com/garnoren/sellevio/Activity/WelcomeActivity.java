/*
 * Runs the startup screen: it optionally shows a user-agreement dialog, requests storage and media
 * permissions plus Bluetooth or location permissions through XXPermissions, then starts the
 * Bluetooth service and opens MainActivity. The dialog appears only on the first launch with the
 * app language "zh". Control goes from onCreate either to the 2-second init path or to the
 * agreement dialog, then to showPermissionPurpose, then checkPermissionZh, and ends in goNext. The
 * isGoNext flag is shared by the permission callbacks and goNext so that navigation happens once.
 * The preferences NotFirstLogin, VersionCode and LanguagePosition hold state across launches.
 */
package com.garnoren.sellevio.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.garnoren.sellevio.Bluetooth.permission.PermissionInterceptor;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Service.BTSDKService;
import com.garnoren.sellevio.Utils.AppVersionUtils;
import com.garnoren.sellevio.Utils.LanguageUtils;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.ToastUtils;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.View.dialog.CommonDialog;

import java.util.List;
import java.util.Locale;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends AppCompatActivity {
    /**
     * Prefix for the app-details settings URI in startAppSettings, giving "package:" followed by
     * this app's package name.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Bound to the main looper, so delayed steps and the work posted from init's background thread
     * run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 第一次启动的隐私协议弹窗
     */
    private CommonDialog privateProtocolDialog;

    private CountDownTimer countDownTimer = null;

    /**
     * Set by goNext on its first run. In onDenied it also stops the permanent-denial dialog once
     * startup has already moved on.
     */
    private boolean isGoNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_evo);

        // When the agreement dialog is shown, init is skipped. The flow then continues from the
        // dialog's agree button into showPermissionPurpose instead of the 2-second wait.
        if (!shouldShowPrivateProtocol(this)) {
            init();
        }
    }

    /**
     * Returns true only when it has shown the dialog. The language must be "zh" (case-insensitive)
     * and NotFirstLogin must still be unset. For any other language it returns false before
     * reading the flag, so such users never get NotFirstLogin saved.
     */
    private boolean shouldShowPrivateProtocol(Context context) {
        String language = LanguageUtils.getLanguage();
        if (!"zh".equalsIgnoreCase(language))return false;
        if (UserSave.getBoolean(context, "NotFirstLogin")) return false;
        View inflate = getLayoutInflater().inflate(R.layout.dialog_protocol, null);
        TextView content = inflate.findViewById(R.id.content);
        // LinkMovementMethod lets taps on the anchors produced by Html.fromHtml open their links;
        // without it the links render but do not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "在使用本软件时,我们需要向您申请获取存储权限与蓝牙权限(android12以下蓝牙需要位置权限),以便让您的设备之间能有良好的通讯和交互体验。您可以查看完整版<a href=\"https://www.camera-gear.example/show_286.html\">《用户协议》</a>和<a href=\"https://www.camera-gear.example/show_285.html\">《隐私政策》</a>" + "以便了解我们收集、使用、共享、储存信息的情况,以及对信息的保护措施。如果您同意请点击下面的按钮以接受我们的服务。";
        content.setText(Html.fromHtml(text));

        Context finalContext = context;
        // Not cancelable, so back or an outside touch cannot dismiss it and the user must pick one
        // of the two buttons.
        privateProtocolDialog = new CommonDialog.Builder(context)
                .setTitle("用户协议和隐私政策")
                .setView(inflate)
                .setCancelable(false)
                .setPositiveButton("同意", new CommonDialog.OnClickEnterListener() {
                    @Override
                    public void onClick() {
                        // Saved before the permission step, so the dialog is not shown again on
                        // later launches even if the permission step is abandoned.
                        UserSave.saveBoolean(finalContext, "NotFirstLogin", true);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPermissionPurpose();
                            }
                        }, 200);
                    }
                }).setNegativeButton("暂不使用", new CommonDialog.OnClickCancelListener() {
                    @Override
                    public void onClick() {
                        // Declining only finishes the activity and leaves NotFirstLogin unset, so
                        // the dialog comes back on the next launch.
                        try {
                            WelcomeActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
        privateProtocolDialog.show();
        return true;
    }

    /**
     * Sleeps 2 seconds on a background thread, then posts the permission request to the main
     * handler so the request and any dialogs it opens run on the UI thread. If the sleep is
     * interrupted, the error is logged and the permission step is not reached.
     */
    private void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(2000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkPermissionZh(true);
                        }
                    });
                } catch (Exception e) {
                    Log.e("Error", e.toString());
                }
            }
        }).start();
    }


    /**
     * Picks the permission set by API level: from 31 upward it adds the Bluetooth scan, advertise
     * and connect permissions, and below 31 it adds coarse and fine location instead. The media
     * read and external storage write permissions are in every set. showToast only controls the
     * toast on a plain refusal.
     */
    private void checkPermissionZh(boolean showToast) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
        } else if (Build.VERSION.SDK_INT >= 31) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }

        XXPermissions.with(this)
                // 申请多个权限
                .permission(permissions)
                // 设置权限请求拦截器（局部设置）
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Called even when only part of the set was granted (all == false).
                        // Startup continues either way; onDenied may follow for the rest.
                        goNext();
                    }

                    // Receives the denied permissions, with never separating a permanent denial
                    // from a plain refusal.
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        LogUtilApp.log("---never:" + never);
                        // Permanently denied permissions can only be granted from system settings,
                        // so startup stops and waits on the help dialog, unless a partial grant
                        // has already gone on.
                        if (never) {
                            // 被永久拒绝授权，请手动授予权限
                            if (!isGoNext) {
                                showMissingPermissionDialog(permissions);
                            }

                        } else {


                            // On a plain refusal startup still continues; each caller in this
                            // class passes true, so the toast is shown.
                            if (showToast) {
                                ToastUtils.showToastCenter(WelcomeActivity.this, getString(R.string.failed_obtain_permission));
                            }

                            goNext();
                        }
                    }
                });
    }

    /**
     * Explains why storage and location are needed before the system prompt appears. The positive
     * button starts the permission request, while the negative button goes straight to goNext
     * without requesting anything.
     */
    private void showPermissionPurpose() {
        CommonDialog.Builder messageBulder = new CommonDialog.Builder(this);
        messageBulder.setTitle("存储权限/地理位置申请");
        messageBulder.setMessage("存储权限：该功能开启后将用于本地缓存,保存上次连接设备的信息以便下次进入页面时设备自动连接;\n地理位置权限:对android12以下，该功能开启后将用于蓝牙扫描周边设备;\n如在系统授权弹框中取消后再次使用相关功能，需要您自行设置权限使用");
        messageBulder.setCancelable(false);

        messageBulder.setPositiveButton("去设置", new CommonDialog.OnClickEnterListener() {
            @Override
            public void onClick() {

                checkPermissionZh(true);

            }
        });

        messageBulder.setNegativeButton("取消", new CommonDialog.OnClickCancelListener() {
            @Override
            public void onClick() {
                goNext();
            }
        });
        messageBulder.create().show();
    }

    private void goNext() {
        // Runs once: a partial grant reports through both onGranted and onDenied.
        if (isGoNext) return;
        isGoNext = true;
        // The stored version code is raised only when the current one is higher; for example,
        // saved 5 and current 7 writes 7, while an equal or lower current code leaves it
        // unchanged.
        int cur_version = Tools.getVersionCode(getApplicationContext());
        int last_version = UserSave.getInt(getApplicationContext(), "VersionCode");
        if (last_version < cur_version) {
            UserSave.saveInt(getApplicationContext(), "VersionCode", cur_version);
        }

        // The stored value is an index into languagesLocale; for example, "3" applies
        // Locale.GERMANY. It must lie in 0..9 to match the ten entries. An empty value keeps the
        // current configuration.
        String languagePosition = UserSave.getString(getApplicationContext(), "LanguagePosition");
        LogUtilApp.log("languagePosition:" + languagePosition);
        if (!Tools.isEmpty(languagePosition)) {
            changeAppLanguage(WelcomeActivity.this, languagesLocale[Tools.parseInt(languagePosition)]);
        }

        // The service is started before the delayed switch. MainActivity is launched 200 ms later,
        // and this screen finishes so back from MainActivity does not return here.
        startBTService();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent newIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(newIntent);
                WelcomeActivity.this.finish();
            }
        }, 200);
    }

    /**
     * From API 26 a service started while the app may be in the background has to go through
     * startForegroundService, and Android then requires the service itself to call startForeground
     * soon after.
     */
    private void startBTService() {
        Intent intent = new Intent(getApplicationContext(), BTSDKService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(intent);
        } else {
            getApplicationContext().startService(intent);
        }
    }

    /**
     * Order is part of the stored data: the LanguagePosition preference holds an index into this
     * array, so reordering entries would change the language of saved settings.
     */
    public static Locale[] languagesLocale = new Locale[]{Locale.ENGLISH, Locale.CHINESE,
            Locale.TRADITIONAL_CHINESE, Locale.GERMANY,
            Locale.FRANCE, new Locale("es", "ES"), new Locale("pt", "BR"), Locale.JAPANESE, Locale.KOREA, new Locale("ru", "RU")};


    /**
     * Changes the locale on the activity's Resources configuration in place, so resources loaded
     * through it afterwards use the new language. A null locale falls back to English.
     */
    public static void changeAppLanguage(Activity activity, Locale locale) {
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale == null ? Locale.ENGLISH : locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) returns without calling the superclass, so back does
        // not close the welcome screen; repeated back events and other keys get default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog(final List<String> permissions) {


        // The help message is the localized help text followed by "V" and the local version name.
        String versionName = AppVersionUtils.getLocalVersionName(this);
        String version = "V" + versionName;
        String helpText = getString(R.string.string_help_text) + version;

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(getString(R.string.help));
        builder.setMessage(helpText);


        // 拒绝, 退出应用
        builder.setNegativeButton(getString(R.string.quit), new CommonDialog.OnClickCancelListener() {
            @Override
            public void onClick() {
                WelcomeActivity.this.finish();
            }
        });
        builder.setPositiveButton(getString(R.string.settings), new CommonDialog.OnClickEnterListener() {
            @Override
            public void onClick() {

                // Finishes this screen and then opens the system permission page for the denied
                // permissions. The check runs again only when the app is launched again.
                WelcomeActivity.this.finish();
                XXPermissions.startPermissionActivity(WelcomeActivity.this, permissions);
            }
        });
        // Not cancelable, so the user has to choose between quitting and opening settings.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // Targets this app's details page in system settings through a package URI built from
        // getPackageName().
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the agreement dialog if it still exists when the activity is destroyed, for
        // example after the decline button finishes it, so its window does not outlive the
        // activity. The reference is then cleared.
        try {
            if (privateProtocolDialog != null) {
                privateProtocolDialog.dismiss();
                privateProtocolDialog = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

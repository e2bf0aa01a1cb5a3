/*
 * Static helpers used across the app: unit conversion between sp, dp and px from display metrics,
 * BigDecimal rounding, lenient string-to-number parsing that yields 0 on bad input, date and
 * duration formatting, package version lookup, navigation bar and keyboard queries, regex checks,
 * a bitwise CRC, and fixed-width order string padding and slicing. Most methods stand alone. The
 * parse helpers build on isEmpty, parseDInt1000 chains parseDouble into getIntDecimal,
 * getNavigationBarHeight needs both isHasNavigationBar and hasSoftKeys, and getOrderStr24 slices
 * with extractString. The only shared mutable field is lastClickTime, used by isFastClick.
 */
package com.garnoren.sellevio.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Utility
 */

public class Tools {

    /**
     * Bitwise CRC over the input, most significant bit of each byte first. The register starts
     * with all 32 bits set and gets no final inversion. When the incoming bit differs from bit 31,
     * the shifted register is XORed with the generator constant.
     */
    public static long CRC32_MPEG2(byte[] data) {
        long crc = 4294967295L;
        for (int i = 0; i < data.length; i++) {
            for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                boolean inputBit = ((data[i] >> (7 - bitIndex)) & 1) == 1;
                // Bit 31 is read before shifting, so bits that the long shift pushes above bit 31
                // never affect the result.
                boolean topBit = ((crc >> 31) & 1) == 1;
                crc <<= 1;
                if (inputBit ^ topBit) {
                    crc ^= 79764919;
                }
            }
        }
        // Masks off the bits that the repeated shifts left above bit 31, so the result fits in 0
        // to 4294967295.
        return 4294967295L & crc;
    }

    public static int getProgressPercent() {

        // Delegates to the SDK singleton and passes its value through unchanged.
        return ZPCentralManager.getInstance().readPointSpeedPercent();
    }

    /**
     * @return 是否登录
     */
    public static boolean hasAppLaunched(Context context) throws Exception {
        // Compares the installed versionName with the one stored under "appVersion". On a mismatch
        // it stores the new name and returns false, so the first call after an install or upgrade
        // returns false and later calls return true. A failed package lookup propagates to the
        // caller.
        String versionName = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0).versionName;
        String appVersion = SPUtils.getInstance(context)
                .getString("appVersion", "");

        if (!appVersion.equals(versionName)) {
            SPUtils.getInstance(context).save("appVersion", versionName);
            LogUtilApp.log("---version--未登录：" + versionName);
            return false;
        }

        LogUtilApp.log("---version--已经登录：" + versionName);
        return true;
    }

    /**
     * Shared by every isFastClick caller across the process; it starts at 0, so the first call
     * always passes.
     */
    private static long lastClickTime;


    /**
     * @return 防抖动, click
     */
    public static boolean isFastClick(int MIN_CLICK_DELAY_TIME) {
        boolean flag = false;
        // Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call.
        // The timestamp is updated on every call, including rejected ones, so steady rapid taps
        // keep returning false.
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {
        // Adding or subtracting 0.5 before the int cast rounds away from zero. For example, 10sp
        // at scaledDensity 2.75 gives 27.5 + 0.5, truncated to 28.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue < 0 ? spValue * fontScale - 0.5f : spValue * fontScale + 0.5f);
    }

    /**
     * 把像素转换成sp
     */
    public static int px2sp(Context context, float pxValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Only 0.5 is added, so negative inputs are truncated toward zero rather than rounded.
        int px = (int) (pxValue / dm.scaledDensity + 0.5f);
        return px;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为设备无关像素
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same away-from-zero rounding as sp2px. For example, 45px at density 3.0 gives 15.
        return (int) (pxValue < 0 ? pxValue / scale - 0.5f : pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @return 时间转换
     */

    public static String Date2String(Long date, String format) {
        // Locale.US keeps digits and month names ASCII. The pattern and time zone are the caller's
        // and the device default.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date newDate = new Date(date);
        String current = sdf.format(newDate);
        return current;
    }


    public static String Date2String(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);

        String current = sdf.format(date);
        return current;
    }

    public static long String2Date(String s) {
        long l = 0;
        // Uses the default locale and time zone. On a parse failure it returns 0, which cannot be
        // told apart from the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date date = sdf.parse(s);
            l = date.getTime();
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return l;
    }

    public static String addZero(int i) {
        String s;
        // Pads 0 to 9 to two digits, as in 7 giving "07". Values of 10 and above pass through
        // unchanged.
        if (i < 10) {
            s = "0" + String.valueOf(i);
        } else {
            s = String.valueOf(i);
        }
        return s;
    }

    /**
     * @return 对数值取位数
     */
    public static double getDecimal(double decimal) {
        // NaN maps to 0.
        if (Double.isNaN(decimal))
            return 0;
        // Double.toString supplies the shortest decimal form, so 2.675 rounds HALF_UP to 2.68.
        // Building the BigDecimal from the binary value would give 2.67499… and round down.
        return new BigDecimal(Double.toString(decimal)).setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double getDecimal_1(double decimal) {
        if (Double.isNaN(decimal))
            return 0;
        return new BigDecimal(Double.toString(decimal)).setScale(1,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double getDecimal_6(double decimal) {
        if (Double.isNaN(decimal))
            return 0;
        return new BigDecimal(Double.toString(decimal)).setScale(6,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @return 是否空字符串
     */
    public static boolean isEmpty(String str) {

        // Whitespace-only strings and the literal text "null", in any case, also count as empty.
        return str == null || str.trim().equals("")
                || str.trim().equalsIgnoreCase("null");
    }

    public static int getIntDecimal(double decimal) {
        if (Double.isNaN(decimal))
            return 0;
        // HALF_UP rounds away from zero at .5, so 2.5 gives 3 and -2.5 gives -3.
        return new BigDecimal(Double.toString(decimal)).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * @return 外部存储是否已挂载
     */
    public static boolean checkSDCard() {
        // Only the read-write MEDIA_MOUNTED state counts; MEDIA_MOUNTED_READ_ONLY returns false.
        return (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()));
    }

    // 判断字符串是否为一位数字（可带正负号）
    public static boolean isNumeric(String strNum) {
        // matches() requires the whole string to fit, so "5" and "-5" pass while "12" fails.
        Pattern pattern = Pattern.compile("^[-+]?[0-9]");
        Matcher matcher = pattern.matcher(strNum);
        return matcher.matches();
    }

    /**
     * @return 日期
     */
    public static String Date() {

        // Today's date in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

        String dateNowStr = sdf.format(new Date());
        return dateNowStr;
    }


    /**
     * @return 转化成对应的数值
     */
    public static int parseInt(String str) {
        // Empty or unparseable input yields 0, the same as a real "0".
        if (Tools.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt1000(String str) {
        if (Tools.isEmpty(str)) {
            return 0;
        }
        try {
            // The int multiplication is unchecked, so values beyond 2147483 wrap around.
            return Integer.parseInt(str) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseDInt1000(String str) {
        if (Tools.isEmpty(str)) {
            return 0;
        }
        try {
            // For example, "1.2345" becomes 1234.5 and rounds to 1235, and "1/4" becomes 250.
            return Tools.getIntDecimal(Tools.parseDouble(str) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String str) {
        if (Tools.isEmpty(str)) {
            return 0;
        }

        try {
            // A slash is read as a fraction: "3/4" gives 0.75. Parts after a second slash are
            // ignored, and "3/0" gives Infinity because this is double division. A missing
            // numerator such as "/2" throws and returns 0.
            if (str.contains("/")) {
                String[] strings = str.split("/");
                return Double.parseDouble(strings[0]) / Double.parseDouble(strings[1]);
            }

            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String str) {
        if (Tools.isEmpty(str)) {
            return 0;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * @return 语言
     */
    public static int getLanguage() {
        // Maps Chinese to 1, Arabic to 2 and any other default language to 3.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            return 1;
        } else if (Locale.getDefault().getLanguage().equals("ar")) {
            return 2;
        }
        return 3;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Returns null when the lookup throws, after printing the stack trace.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return pi;
    }

    /**
     * @return 版本名
     */
    public static String getVersionName(Context context) {
        // Dereferences the result of getPackageInfo directly.
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }


    public static String formatSeconds(long seconds) {
        long h, m, s;
        // Thresholds are strict, so 60 stays "60秒" and 3600 gives "60分0秒". For example, 3725 gives
        // 62 minutes, then "1时2分5秒", and 90061 gives "1天1时1分1秒".
        String result = seconds + "秒";

        if (seconds > 60) {
            s = seconds % 60;
            m = seconds / 60;
            result = m + "分" + s + "秒";
            if (m > 60) {
                h = m / 60;
                m = m % 60;
                result = h + "时" + m + "分" + s + "秒";
                if (h > 24) {
                    long d = h / 24;
                    h = h % 24;
                    result = d + "天" + h + "时" + m + "分" + s + "秒";
                }
            }
        }
        return result;

    }

    public static String formatSeconds_Eng(long seconds) {
        long h, m, s;
        // Same breakdown as formatSeconds with English unit letters, so 90061 gives "1d1h1m1s".
        String result = seconds + "s";

        if (seconds > 60) {
            s = seconds % 60;
            m = seconds / 60;
            result = m + "m" + s + "s";
            if (m > 60) {
                h = m / 60;
                m = m % 60;
                result = h + "h" + m + "m" + s + "s";
                if (h > 24) {
                    long d = h / 24;
                    h = h % 24;
                    result = d + "d" + h + "h" + m + "m" + s + "s";
                }
            }
        }
        return result;

    }

    public static String formatSeconds2(long seconds) {
        long h = 0;
        long m = 0;
        long s = 0;
        // %2d pads with a space, which is then replaced by '0'. For example, 5 gives "00h00m05s".
        String result = "00h00m" + String.format("%2d", seconds).replace(" ", "0") + "s";

        if (seconds > 60) {
            s = seconds % 60;
            m = seconds / 60;
            result = "00h" + String.format("%2d", m).replace(" ", "0") + "m" +
                    String.format("%2d", s).replace(" ", "0") + "s";
            if (m > 60) {
                // Hours are never folded into days, so 90061 gives "25h01m01s", and 100 or more
                // hours print three digits.
                h = m / 60;
                result = String.format("%2d", h).replace(" ", "0") + "h" +
                        String.format("%2d", m % 60).replace(" ", "0") + "m" +
                        String.format("%2d", s).replace(" ", "0") + "s";
            }
        }
        return result;

    }

    public static boolean isHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // The framework bool gives the default; it stays false if the resource is absent.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }

        // check override flag by manufacturer
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // Reflective call to the hidden static SystemProperties.get; because the method is
            // static, the receiver argument is ignored. "1" means hardware keys, so there is no
            // bar, and "0" forces a bar. Any other value, or a reflection failure, keeps the
            // resource value.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e));
        }
        return hasNav;
    }

    public static boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Compares the full physical display size with the area available to the app; any
        // shortfall in either dimension is treated as on-screen keys.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        // All three checks must hold; otherwise the result is 0.
        if (id > 0 && isHasNavigationBar(context) && hasSoftKeys((WindowManager) context.getSystemService(context.WINDOW_SERVICE))) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    public static String str2utf8(String name) {
        String n = null;
        try {
            // Encodes to UTF-8 and decodes back. Every Java platform must support UTF-8, so the
            // catch branch that leaves null does not run there.
            n = new String(name.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return n;
    }


    /**
     * 匹配手机号码
     *
     * @throws PatternSyntaxException
     */
    public static boolean isChinaPhoneLegal(String mobiles) throws PatternSyntaxException {
        // Matches a listed three-character prefix followed by exactly eight digits, anchored at
        // both ends.
        String regExp = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147)|(145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //判断是否为链接
    public static boolean isUrl(String str){
        // The whole string must match WEB_URL, so a URL embedded in other text fails.
        return Patterns.WEB_URL.matcher(str).matches();
    }


    //匹配指定位数的验证码，找不到返回null
    public static String getCode(String str,int length) {

        // The lookarounds reject runs that are part of a longer alphanumeric run. With length 4,
        // "code 1234, ref AB12345" yields "1234" and skips the seven-character "AB12345". The
        // first match wins.
        String reg = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{"+length+"})(?![a-zA-Z0-9])";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }

    //隐藏软键盘
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, because the focused view's window token is needed.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    //对应到View显示虚拟键盘
    public static void showSoftKeyboard(Activity activity, EditText view) {
        InputMethodManager inputMethodManager = (InputMethodManager) (activity).getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as a non-explicit request.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }



    public static String extractString(String content,int start,int end){
        // Throws IndexOutOfBoundsException when start or end falls outside the string or end is
        // less than start.
        return content.substring(start,end);
    }

    public static void allOver(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit();
        // Sets keys "1" to "10" in the "NewbieGuide" preferences to 1. apply() commits
        // asynchronously after each put.
        for(int i=1;i<11;i++) {
            editor.putInt(String.valueOf(i), 1);
            editor.apply();
        }
    }

    public static String refillOrder(String order){
        String newOrder = "";
        if(!Tools.isEmpty(order)) {
            StringBuffer sb = new StringBuffer();
            // Right-pads with '0' to 24 characters, so "AB12" gains twenty zeros. Longer input is
            // left unchanged, and empty or "null" input returns "".
            for (int i = 0; i < 24 - order.length(); i++) {
                sb.append("0");
            }
            newOrder = order + sb;
        }

        return newOrder;
    }

    public static String getOrderStr24(String result,String prot){
        if(result.length() <= 24){
            return result;
        }
        List<String> list = new ArrayList<>();

        // Splits into consecutive 24-character chunks. A trailing remainder is dropped, so 50
        // characters give two chunks and the last 2 characters are lost.
        for(int i = 0;i<(result.length()/24);i++){
            list.add(extractString(result,i*24,(i+1)*24));
        }
        String top = prot;//获取前几位

        for (int i=0;i<list.size();i++){//取出头部与prot相同的

            // The last chunk whose start equals prot wins. If none matches, the original full
            // string is returned. An empty prot matches every chunk, and a prot longer than 24
            // makes substring throw.
            if(extractString(list.get(i),0,top.length()).equals(top)) {

                result = list.get(i);

            }
        }


        return result;
    }

    public static String getShowVersion(String version) {
        String endNo = "";
        if (!TextUtils.isEmpty(version)) {
            // Each two-character pair goes through ByteUtil.hexStr2decimal and is cast to int, and
            // the results are joined with dots. Characters beyond the sixth are ignored, and input
            // shorter than 4 returns "".
            if (version.length() >= 6) {
                String firstVersion = version.substring(0, 2);
                String secondVersion = version.substring(2, 4);
                String thirdVersion = version.substring(4, 6);
                endNo = (int) ByteUtil.hexStr2decimal(firstVersion) + "."+
                        (int) ByteUtil.hexStr2decimal(secondVersion) + "."+
                        (int) ByteUtil.hexStr2decimal(thirdVersion);
            } else if (version.length() >= 4) {
                String firstVersion = version.substring(0, 2);
                String secondVersion = version.substring(2, 4);
                endNo = (int) ByteUtil.hexStr2decimal(firstVersion) + "."+
                        (int) ByteUtil.hexStr2decimal(secondVersion);
            }
        }

        return endNo;
    }

}

/*
 * Base for fragments with shooting-parameter inputs, adding helpers that check an EditText's value
 * and rewrite it in place when it is empty or out of range. Counts are kept between 1 and a given
 * maximum, while focal length and the fixed-range count are kept between 1 and 9999. Exposure time
 * is accepted as a fraction, a decimal or whole seconds, and interval time is capped at 36000
 * seconds. Each helper does nothing for a null field, and on any exception it writes its own
 * default. Hiding the fragment also hides the custom keyboard.
 */
package com.garnoren.sellevio.Base;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.Tools;

public abstract class BaseShootFragment extends BaseFragment {
    public LinearLayout mainLayout;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, the custom keyboard is hidden too; errors are printed.
        if(hidden == true){
            try {
                if(keyboardUtil != null) {
                    keyboardUtil.hide();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void init(View view) {
        // Bound before the base init runs.
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        super.init(view);
    }

    protected void doGoPCS(EditText editText,int maxPCS){
        if(editText ==null){
            return;
        }
        try {
            // An empty value becomes "0", a value below 1 becomes "1" and a value above maxPCS
            // becomes maxPCS; values in range keep their typed text. With maxPCS 50, "75" gives
            // "50" and "0" gives "1".
            String value =editText.getText().toString().trim();
            if(TextUtils.isEmpty(value)){
                editText.setText("0");
            }else {
                if (Tools.parseInt(value) < 1) {
                    editText.setText("1");
                }
                if(Tools.parseInt(value)>maxPCS){
                    editText.setText(""+ maxPCS);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            editText.setText("0");
        }
    }

    protected void doFocalLength(EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            // An empty value gives "50", a value below 1 gives "1", and 10000 or more gives
            // "9999"; in-range text is kept, and errors reset to "50".
            String value = editText.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                editText.setText("50");
            } else {
                if (Tools.parseInt(value) < 1) {
                    editText.setText("1");
                }
                if (Tools.parseInt(value) >= 10000) {
                    editText.setText("9999");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setText("50");
        }
    }

    protected void doPCS(EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            // Same bounds as doFocalLength, but "240" is the value for empty or failing input.
            String value = editText.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                editText.setText("240");
            } else {
                if (Tools.parseInt(value) < 1) {
                    editText.setText("1");
                }
                if (Tools.parseInt(value) >= 10000) {
                    editText.setText("9999");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            editText.setText("240");
        }
    }

    /**
     * Compared with an int denominator, so the test holds only for zero.
     */
    private static final double EPSILON = 1e-10;


    protected void doExposureTime(EditText editText){
        if (editText == null) {
            return;
        }
        try {
            String value = editText.getText().toString().trim();
            // The forms are tried in this order: a fraction if there is a slash, else a decimal if
            // there is a dot, else whole seconds.
            if(value.contains("/")){ //分数
                String[] values = value.split("/");
                // The cast makes this a floating division, so a zero denominator gives infinity or
                // NaN instead of throwing, and the zero check then writes "1/1000". For example,
                // "1/2000" gives 0.0005 and becomes "1/1000", while "1/250" is kept, as fractions
                // get no upper bound here.
                if(values.length==2){
                    /**
                     * 如果 values[0] 是 10，values[1] 是 300，那么 value 就是 10/300，
                     * 它将被解析为分子 10 和分母 300。
                     * 计算 size_int = (double) 10 / 300
                     * 如果 size_int（也就是 10/300）小于 0.001，那么 value 会被设置为 "1/1000"。
                     */
                    double size_int = (double) Tools.parseInt(values[0]) / Tools.parseInt(values[1]);
                    // 检查分母是否为0
                    if (Math.abs(Tools.parseInt(values[1])) < EPSILON) {
                        editText.setText("1/1000");
                    } else {
                        if (size_int < 0.001) {
                            editText.setText("1/1000");
                        }
                    }
                }else{
                    // A wrong number of parts, such as "1/" or "1/2/3", also gives "1/1000".
                    editText.setText("1/1000"); //0.001
                }
            }else if(value.contains(".")){ //小数
                // Decimals are kept within 0.001 to 30; for example, "45.5" becomes "30.0".
                if(Tools.parseDouble(value) < 0.001){
                    editText.setText("0.001");
                }
                if(Tools.parseDouble(value) > 30){
                    editText.setText("30.0");
                }
            }else{
                // Whole numbers: an empty value gives "1" and anything above 30 gives "30"; there
                // is no lower bound, so "0" is kept.
                if(TextUtils.isEmpty(value)){
                    editText.setText("1"); //默认1秒
                }else{
                    if(Tools.parseInt(value) > 30){ //大于30秒
                        editText.setText("30"); //30秒
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            editText.setText("1");
        }
    }

    protected void doIntervalTime(EditText editText){
        if (editText == null) {
            return;
        }
        try {
            String value = editText.getText().toString().trim();
            // All slashes and dots are removed, but the stripped value is used only for the
            // checks. For example, "1.5" compares as 15 and stays "1.5", while "400.00" compares
            // as 40000 and becomes "36000"; a value that is empty after stripping becomes "1".
            if(value.contains("/")){
                value = value.replace("/", "");
            }
            if(value.contains(".")){
                value = value.replace(".", "");
            }
            if(TextUtils.isEmpty(value)){
                editText.setText("1"); //默认1秒
            }else{
                if(Tools.parseInt(value) > 36000){ //大于36000秒
                    editText.setText("36000"); //36000秒
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            editText.setText("1");
        }
    }


}

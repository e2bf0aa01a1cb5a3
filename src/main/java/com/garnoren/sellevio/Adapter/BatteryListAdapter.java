/*
 * Binds each battery list row by setting the device name and choosing one of three battery icons.
 * The icon comes from the model's battery value, converted to a double and compared against two
 * thresholds. If any step of that conversion throws, the exception is printed and no icon is set
 * for the row.
 */
package com.garnoren.sellevio.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.sellevio.Model.BatteryListModel;
import com.garnoren.sellevio.R;
import com.sellevio.sdk.util.ByteUtil;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.Tools;

import java.util.List;

public class BatteryListAdapter extends BaseQuickAdapter<BatteryListModel,BaseViewHolder> {
    public BatteryListAdapter(int layoutResId, List<BatteryListModel> list) {
        super(layoutResId,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatteryListModel item) {
        helper.setText(R.id.tv_device_name, item.getDeviceName());

        try {
            // ByteUtil.hexStr2decimal turns the stored string into a number, which is passed
            // through String.valueOf and Tools.parseDouble to get a double.
            double batteryValue = Tools.parseDouble(String.valueOf(ByteUtil.hexStr2decimal(item.getBatteryValues())));
            LogUtilApp.log("---batteryValue:"+batteryValue);
            // The three checks split values into below 33.33, from 33.33 up to but not including
            // 66.66, and 66.66 or more; for example, 50 selects ic_battery2 and 66.66 itself
            // selects ic_battery3.
            if (batteryValue < 33.33) {
                helper.setImageResource(R.id.iv_device_battery, R.mipmap.ic_battery1);
            }

            if (33.33 <= batteryValue && batteryValue < 66.66) {
                helper.setImageResource(R.id.iv_device_battery, R.mipmap.ic_battery2);
            }


            if (66.66 <= batteryValue) {
                helper.setImageResource(R.id.iv_device_battery, R.mipmap.ic_battery3);
            }

        }catch (    Exception e){
            e.printStackTrace();
        }
    }
}

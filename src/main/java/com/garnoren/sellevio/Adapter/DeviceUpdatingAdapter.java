/*
 * Binds each row of the in-progress update list, showing the device name, "Mac:" plus the address,
 * and a status text whose wording and colour come from item.updateStatus.
 */
package com.garnoren.sellevio.Adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.sellevio.Model.DeviceUpdateDataItem;
import com.garnoren.sellevio.R;

import java.util.List;

/**
 * 设备升级中适配器
 */
public class DeviceUpdatingAdapter extends BaseQuickAdapter<DeviceUpdateDataItem, BaseViewHolder> {
    public DeviceUpdatingAdapter(int layoutResId, List<DeviceUpdateDataItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceUpdateDataItem item) {
        try {
            helper.setText(R.id.tv_name, item.deviceName);
            helper.setText(R.id.tv_mac, "Mac:" + item.deviceAddress);
            TextView tvStatus = helper.getView(R.id.tv_status);
            int updateStatus = item.updateStatus;
            //0为等待，1为正在升级，2为成功
            String statusValue = "";
            // An empty string and light_blue are the defaults, so any status other than 0, 1 or 2
            // (for example 3) shows no text in light blue.
            int colorValue = getContext().getResources().getColor(R.color.light_blue);
            if (updateStatus == 0) {
                statusValue = getContext().getString(R.string.ota_status_waiting);
                colorValue = getContext().getResources().getColor(R.color.c_F6F6F6_alpha);
            } else if (updateStatus == 1) {
                statusValue = getContext().getString(R.string.ota_status_updating);
                colorValue = getContext().getResources().getColor(R.color.c_F6F6F6);
            } else if (updateStatus == 2) {
                statusValue = getContext().getString(R.string.ota_status_finish);
                colorValue = getContext().getResources().getColor(R.color.light_blue);
            }
            // Text and colour are set on every bind so a recycled row never keeps a previous
            // device's status.
            tvStatus.setText(statusValue);
            tvStatus.setTextColor(colorValue);
        } catch (Exception ex) {
            // A failure while binding is printed and leaves the remaining views of the row
            // unchanged.
            ex.printStackTrace();
        }


    }
}

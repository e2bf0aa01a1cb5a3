/*
 * Lists the connected Bluetooth LE devices that can be updated and opens DeviceUpdateActivity for
 * the one tapped. initData sets up the list and its click handler once. onResume rebuilds the rows
 * each time the screen returns, so connections made or lost meanwhile show up. A row comes from
 * matching the saved device list, read as JSON, against BleManager's current connections by name,
 * with the MAC taken from the connection.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.garnoren.sellevio.Adapter.DeviceUpdateListAdapter;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.Model.DeviceListData;
import com.garnoren.sellevio.Model.DeviceListModel;
import com.garnoren.sellevio.Model.DeviceUpdateListData;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.SpaceItemDecoration;

import f.v.t;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceUpdateListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.rv_device)
    public RecyclerView rvDevice;

    /**
     * The adapter holds this same list, so onResume clears and refills it in place rather than
     * replacing it.
     */
    public List<DeviceUpdateListData> dataList = new ArrayList<>();
    public List<BleDevice> bleDevices = new ArrayList<>();
    public DeviceUpdateListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_update_list;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {
        //设置适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        HashMap<String, Integer> decorationMaps = new HashMap<>();
        decorationMaps.put("top_decoration", 0);
        decorationMaps.put("bottom_decoration", t.B(getApplicationContext(), 10));
        decorationMaps.put("left_decoration", t.B(getApplicationContext(), 10));
        decorationMaps.put("right_decoration", t.B(getApplicationContext(), 10));
        rvDevice.addItemDecoration(new SpaceItemDecoration(decorationMaps));
        rvDevice.setLayoutManager(linearLayoutManager);
        adapter = new DeviceUpdateListAdapter(R.layout.item_deviceupdate_list, dataList);
        rvDevice.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The row's DeviceUpdateListData is passed as the DeviceInfo extra, the key that
                // DeviceUpdateActivity reads with getParcelableExtra.
                DeviceUpdateListData deviceUpgradeResponse = (DeviceUpdateListData) baseQuickAdapter.getData().get(position);

                //打开设备升级页面
                Intent intent = new Intent(DeviceUpdateListActivity.this, DeviceUpdateActivity.class);
                intent.putExtra("DeviceInfo", deviceUpgradeResponse);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps rows from an earlier resume from piling up.
        dataList.clear();

        //获取连接设备
        bleDevices = BleManager.getInstance().getAllConnectedDevice();

        //获取设备列表信息
        String DeviceList = t.t0(getApplicationContext(), "DeviceList");
        // The value stored under DeviceList is parsed with fastjson, and getData() supplies the
        // candidate devices.
        DeviceListModel devRoot = JSON.parseObject(DeviceList, DeviceListModel.class);
        List<DeviceListData> deviceResponseList = devRoot.getData();

        for (int i = 0; i < deviceResponseList.size(); i++) {
            // Only devTypes 181 and 183 are offered. Each name match with a connected device adds
            // a row, so two connected devices sharing one name give two rows with different MACs,
            // and an entry with no connected match gives none.
            if (deviceResponseList.get(i).getDevType() == 181 || deviceResponseList.get(i).getDevType() == 183) {
                for (int j = 0; j < bleDevices.size(); j++) {
                    if (deviceResponseList.get(i).getDevName().equals(bleDevices.get(j).getName())) {
                        DeviceUpdateListData deviceUpgradeListData = new DeviceUpdateListData(deviceResponseList.get(i).getId(), deviceResponseList.get(i).getDevName(), bleDevices.get(j).getMac());
                        dataList.add(deviceUpgradeListData);
                    }
                }
            }
        }

        // The refilled list is passed to adapter.w after every rebuild, including when it ends up
        // empty.
        adapter.w(dataList);
    }
}

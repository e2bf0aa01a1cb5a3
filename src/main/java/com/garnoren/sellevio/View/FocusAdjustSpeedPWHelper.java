/*
 * Builds a popup holding a horizontal, non-scrolling list of six speed entries labelled A to F,
 * each starting at progress 50, and keeps that list in step with the caller. updateDataList
 * receives the intersection points and marks how many entries are points and which can be tapped.
 * The restore button resets colours and tells the listener. The listener given to
 * setSwitchPointIndexListener is passed on to the adapter. One showPopWin overload first blurs a
 * snapshot of a background view through Glide and uses it as the popup background.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garnoren.sellevio.Adapter.FocusAdjustSpeedAdapter;
import com.garnoren.sellevio.Model.FocusAdjustSpeedModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class FocusAdjustSpeedPWHelper {

    /**
     * The same list instance is handed to the adapter, so changing its entries and then calling
     * notifyDataSetChanged is how every method here refreshes the rows.
     */
    private List<FocusAdjustSpeedModel> dataList = new ArrayList<>();
    private FocusAdjustPopupWin popView;
    private RecyclerView rvAdjust;
    private TextView tvRestoreSpeed;
    private LinearLayout llClose;
    private LinearLayout mainLayout;
    private Context mContext;
    public FocusAdjustSpeedAdapter adapter;
    private OnSwitchPointIndexListener pointIndexListener;

    public interface OnSwitchPointIndexListener{
        void onSwitchPointIndex(int pointIndex);

        void resetInitSpeed();

        void changePointSpeed(int pointIndex, int speed);
    }

    public FocusAdjustSpeedPWHelper(Context context){
        mContext = context;
        initNativePop(context);
    }

    private void initNativePop(Context context) {
        popView = new FocusAdjustPopupWin(context);
        llClose = popView.getContentView().findViewById(R.id.ll_close);
        rvAdjust = popView.getContentView().findViewById(R.id.rv_adjust_focus);
        tvRestoreSpeed = popView.getContentView().findViewById(R.id.tv_restore_speed);
        mainLayout = popView.getContentView().findViewById(R.id.mainLayout);

        // Horizontal scrolling is turned off, so the six entries stay fixed in place and the user
        // cannot swipe between them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAdjust.setLayoutManager(layoutManager);

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        tvRestoreSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore only flips isOriginalColor back on; speedProgress and the point flags
                // are left as they are, and the listener is called after the redraw is requested.
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    dataList.get(i).isOriginalColor = true;
                }
                adapter.notifyDataSetChanged();
                if (pointIndexListener != null) pointIndexListener.resetInitSpeed();
            }
        });

        // Clearing first keeps the list at exactly six entries.
        dataList.clear();
        for (int i = 0; i < 6; i++) {
            FocusAdjustSpeedModel focusAdjustSpeedModel = new FocusAdjustSpeedModel();
            // 65 is 'A', so i from 0 to 5 yields the labels A through F.
            focusAdjustSpeedModel.name = String.valueOf((char) (65 + i));
            focusAdjustSpeedModel.isOriginalColor = true;
            focusAdjustSpeedModel.speedProgress = 50;
            focusAdjustSpeedModel.isPoint = false;
            focusAdjustSpeedModel.isEnable = false;
            dataList.add(focusAdjustSpeedModel);
        }
        // The adapter is created here in the constructor, so it already exists when clearFocus,
        // updateDataList, the restore click or setSwitchPointIndexListener use it.
        adapter = new FocusAdjustSpeedAdapter(context,  dataList);
        rvAdjust.setAdapter(adapter);
    }

    public FocusAdjustPopupWin getPopView() {
        return popView;
    }

    /**
     * Walks the attached child views by on-screen index, up to the list size, and clears focus
     * from any et_speed field that has it. Indexes with no attached child return null and are
     * skipped. The adapter is refreshed only when some field actually lost focus, and any
     * exception is printed and ignored.
     */
    public void clearFocus() {
        try {
            boolean anyFocused = false;
            int size = dataList.size();
            LogUtilApp.log("---size:" + size);
            for (int i = 0; i < size; i++) {
                View itemView = rvAdjust.getChildAt(i);
                if (itemView != null) {
                    View view = itemView.findViewById(R.id.et_speed);
                    if (view != null) {
                        boolean isFocused = view.isFocused();
                        LogUtilApp.log("--pos-i:" + i + "," + isFocused);
                        if (isFocused) {
                            anyFocused = true;
                            view.clearFocus();
                        }
                    }
                }
            }
            if (anyFocused) adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the map's size is read, not its contents. With 3 entries, rows 0 to 2 become points,
     * and rows 3 to 5 are reset to progress 50 with the original colour. Only rows 0 and 1 are
     * enabled (i < 3 - 1), so the last point is never tappable. An empty map resets all six rows
     * and enables none.
     */
    public void updateDataList(HashMap<Integer, String> data, int pointIndex) {
        int size1 = data.size();//相交点总数
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            //设置是否是焦点
            if (i < size1) {
                dataList.get(i).isPoint = true;
            }else {
                dataList.get(i).isOriginalColor = true;
                dataList.get(i).speedProgress = 50;
                dataList.get(i).isPoint = false;
            }

            //设置是否可点击
            if (i < size1 - 1) {
                //可点击
                dataList.get(i).isEnable = true;
            } else {
                dataList.get(i).isEnable = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter always exists once the constructor has run, so the listener reaches it as well.
     */
    public void setSwitchPointIndexListener(OnSwitchPointIndexListener l) {
        pointIndexListener = l;
        //把监听传递给adapter
        if (adapter != null) adapter.setSwitchPointIndexListener(l);
    }

    /**
     * The cached bitmap is copied before the cache is turned off, because turning it off can
     * release the cached image. An unlaid-out view can yield no cache, and the resulting exception
     * lands in showPopWin's catch.
     */
    private Bitmap convertViewToBitmap2(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(drawingCache);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * The popup is shown only inside Glide's callback, once the blurred drawable is ready, so
     * showing is asynchronous. BlurTransformation takes a radius of 25 and a sampling factor of 3.
     * If taking the snapshot throws, the popup is not shown at all.
     */
    public void showPopWin(View parent, View bg) {
        if (popView != null) {
            try {
                Bitmap bitmap = convertViewToBitmap2(bg);
                Glide.with(mContext)
                        .load(bitmap)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                popView.setBackgroundDrawable(resource);
                                popView.showAtLocation(parent, Gravity.TOP, 0, 0);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the popup at the top of the window without changing its background.
     */
    public void showPopWin(View view) {
        if (popView != null) popView.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    public void hidePopWin() {
        if (popView != null) {
            popView.dismiss();
        }
    }
}

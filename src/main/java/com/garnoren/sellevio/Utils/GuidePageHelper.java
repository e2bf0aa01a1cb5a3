/*
 * Runs a ten-step tutorial. Ordinary steps highlight a view with an overlay layout, and the two
 * movement steps show a joystick popup that drives a connected slider device. Progress is stored
 * in the "NewbieGuide" SharedPreferences under keys "1" to "10": isGuide reads them, resetGuide
 * clears them and allOver sets them to 1. A single Controller field holds the overlay on screen,
 * and each new step removes the previous overlay before showing its own. Joystick positions become
 * a signed rate that slideMoveWithRate sends to ZPCentralManager as start or stop commands.
 */
package com.garnoren.sellevio.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.kongqw.rockerlibrary.view.RockerView;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.View.GuiDeRockerWP;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

public class GuidePageHelper {
    public static final String GuideName = "NewbieGuide";
    /**
     * Called when a movement step ends after the joystick was held for more than one second.
     */
    public interface OnMovingFinishListener{
        public void onMovingFinish(GuidePageIndex index);
    }
    /**
     * Order matters: each ordinal selects the layout in resId and the step label ordinal + 1, so
     * reordering or inserting constants changes which page each step shows.
     */
    public  enum GuidePageIndex{
        //未进行任何操作，只看了下首页的引导页
        MainPage,
        //点击【点击+选择设备】
        SelectDevice,
        //点击【点击+添加设备】
        SelectDone,
        // 移动轨道设备向左
        MovingDeviceLeft,
        // 点击 【历史位置】与【计划】-> Point A
        ClickPointA,
         //移动轨道设备向进入点 A 的下一个点
         MovingDeviceRight,
         // 点击 【历史位置】与【计划】-> Point B
        ClickPointB,
        // 操作设备返回到A点
        BackToPointA,
         //点击播放动作
        ClickPlayAction,
         // 得到效果后，初次点击三点菜单->演示模式
        ClickMenuMode
    }
    private static GuidePageHelper instance;
    /**
     * The overlay currently shown, or null before the first page. Each overlay helper replaces it,
     * and it is removed before a new overlay or joystick popup appears.
     */
    private Controller controller;
    /**
     * Creates the single instance on the first call, checking again under the class lock so that
     * concurrent first callers get the same object.
     */
    public static GuidePageHelper getInstance(){
        if (instance==null){
            synchronized (GuidePageHelper.class){
                if (instance==null){
                    instance=new GuidePageHelper();
                }
            }
        }
        return instance;
    }
    private GuidePageHelper(){}
    /**
     * One layout per step, indexed by GuidePageIndex ordinal 0..9.
     */
    private int [] resId ={R.layout.view_guidance_page1,R.layout.view_guidance_page2,
            R.layout.view_guidance_page3,R.layout.view_guidance_page4,
            R.layout.view_guidance_page5,R.layout.view_guidance_page6,
            R.layout.view_guidance_page7,R.layout.view_guidance_page8,
            R.layout.view_guidance_page9,R.layout.view_guidance_page10};
    /**
     * True while any of the keys "1" to "10" is not 1, meaning the tutorial is unfinished; the
     * first such key is logged. A missing key reads as 0 and therefore counts as unfinished.
     */
    public boolean isGuide (){
        boolean isGuideP=false;
        SharedPreferences sp = Application.getInstance().getSharedPreferences(GuideName,Context.MODE_PRIVATE);
        for (int i=1;i<11;i++){
            if (sp.getInt(String.valueOf(i),0)!=1){
                isGuideP=true;
                LogUtilApp.log("isGuide--i:"+i);
                break;
            }
        }
        return isGuideP;
    }
    /**
     * Clearing every key makes isGuide return true again, which restarts the tutorial.
     */
    public void  resetGuide (){
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(GuideName,Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        LogUtilApp.log("isGuide--resetGuide");
    }
    public void showGuide(GuidePageIndex index, View highLight,Activity context,
                          View.OnClickListener listener){
        // The enum has ten constants, so the range check below passes for every non-null index.
        int i= index.ordinal();

        if (i>=0&&i<10){

            if (highLight==null){return;}
            String label =String.valueOf(i + 1);
            // Movement steps have no overlay here; they are shown through showGuideMovingDevice
            // instead.
            if (index==GuidePageIndex.MovingDeviceLeft
                    ||index==GuidePageIndex.MovingDeviceRight){
                    return;
            }
            // For example, ClickPointA has ordinal 4, so it uses resId[4] and label "5".
            if (index==GuidePageIndex.ClickPointA||index==GuidePageIndex.ClickPointB
                    ||index==GuidePageIndex.BackToPointA)
                showGuidePagePoint(highLight,resId[i],label,context,listener);
            else
                showGuidePage(highLight,resId[i],label,context,listener);

        }

    }

    /**
     *  移动设备前往一些目的点或者归零
     * @param index
     * @param margin_top
     * @param margin_left
     * @param context
     * @param listener
     */
    public void showGuideMovingDevice(GuidePageIndex index,int margin_top,
                                      int margin_left, Activity context,OnMovingFinishListener listener){
        // Does nothing for any index other than the two movement steps.
        int i= index.ordinal();
        if (i>=0&&i<10){
            if (index==GuidePageIndex.MovingDeviceLeft
                    ||index==GuidePageIndex.MovingDeviceRight)
                showMovingDevice(index,context,margin_top,margin_left,listener);
        }
    }

    /**
     * 引导页之 驱动移动的rocker
     * @param margin_top
     * @param margin_left
     * @param context
     * @param listener
     */
    private void showMovingDevice(GuidePageIndex index,Activity context,int margin_top,
                                     int margin_left,OnMovingFinishListener listener){
        // Removes any current overlay so the popup does not appear on top of it.
        if (controller!=null)
            controller.remove();
        GuiDeRockerWP rockerWP = new GuiDeRockerWP(context);
        TextView tv_hint= rockerWP.findViewById(R.id.tv_hint);
        LinearLayout ll_finger=rockerWP.findViewById(R.id.ll_finger);
        ImageView iv_direction_left = rockerWP.findViewById(R.id.iv_direction_left);
        ImageView iv_direction_right = rockerWP.findViewById(R.id.iv_direction_right);
        if (index==GuidePageIndex.MovingDeviceLeft){
            tv_hint.setText(context.getString(R.string.guide_hint3));
            iv_direction_left.setVisibility(View.VISIBLE);
            iv_direction_right.setVisibility(View.GONE);
        }else{
            tv_hint.setText(context.getString(R.string.guide_hint5));
            iv_direction_left.setVisibility(View.GONE);
            iv_direction_right.setVisibility(View.VISIBLE);
        }
        RockerView rockerView = rockerWP.findViewById(R.id.rv_speed);
        RelativeLayout.LayoutParams params_rk = (RelativeLayout.LayoutParams) rockerView.getLayoutParams();
        // The joystick is placed at the caller's margins, and the arrow and finger hint below are
        // offset from that point.
        params_rk.topMargin=margin_top;
        params_rk.leftMargin=margin_left;
        rockerView.setLayoutParams(params_rk);

        RelativeLayout.LayoutParams finger_params = (RelativeLayout.LayoutParams) ll_finger.getLayoutParams();

        if (index==GuidePageIndex.MovingDeviceLeft){
            RelativeLayout.LayoutParams left_params = (RelativeLayout.LayoutParams) iv_direction_left.getLayoutParams();
            // The arrow goes 60dp below and 80dp to the left of the joystick's margins, and the
            // finger hint sits 150dp above. The right-hand step mirrors the horizontal offsets.
            left_params.topMargin=margin_top+Tools.dip2px(context,60);
            left_params.leftMargin=margin_left- Tools.dip2px(context,80);
            iv_direction_left.setLayoutParams(left_params);

            finger_params.topMargin=margin_top- Tools.dip2px(context,150);
            finger_params.leftMargin=margin_left- Tools.dip2px(context,80);
            ll_finger.setLayoutParams(finger_params);
        }else{
            RelativeLayout.LayoutParams right_params = (RelativeLayout.LayoutParams) iv_direction_right.getLayoutParams();
            right_params.topMargin=margin_top+Tools.dip2px(context,60);
            right_params.leftMargin=margin_left+Tools.dip2px(context,80);
            iv_direction_right.setLayoutParams(right_params);

            finger_params.topMargin=margin_top- Tools.dip2px(context,150);
            finger_params.leftMargin=margin_left+Tools.dip2px(context,80);
            ll_finger.setLayoutParams(finger_params);
        }
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        // The state fields live in this anonymous listener, so they start fresh for each popup.
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_2_HORIZONTAL, new RockerView.OnShakeListener() {
            private int slideThresholdX = 0;// 滑轨移动的阈值
            private double slideCenter;// 摇杆从按下到抬起的中间位置
            private double rockerX1;// 摇杆从按下到抬起的记录位置
            private boolean isFirstRockerX = true;// 第一次按下摇杆
            private long startTime;
            @Override
            public void onStart() {
                startTime= System.currentTimeMillis();
            }
            @Override
            public void direction(RockerView.Direction direction, double rockerX, double rockerY) {
                String directionPost = direction.name();
                LogUtilApp.log("--direction:"+slideThresholdX+",rockerX != rockerX1:"+(rockerX != rockerX1 ));
                // slideThresholdX stays 0 until directionX has run, so movement is ignored until
                // then; this also keeps the divisions below from dividing by zero.
                if (slideThresholdX != 0) {
                    if (directionPost.equals("DIRECTION_LEFT")) {
                        // Only a changed position sends a command, so repeated callbacks at the
                        // same spot are not resent.
                        if (rockerX != rockerX1) {
                            rockerX1 = rockerX;
                            // Distance from the centre as a fraction of the threshold. For
                            // example, slideCenter 300 and threshold 200 with rockerX 200 give
                            // distance 100 and rate 0.5, which is sent as -0.5 so that leftward
                            // motion is negative.
                            double distance = (slideCenter - rockerX);
                            double rate = distance / slideThresholdX;
                            LogUtilApp.log("--rate:" + rate + ",distance:" + distance + ",slideThresholdX:" + slideThresholdX);
                            //（function()）每次滑动的距离
                            slideMoveWithRate((float)-rate, false);
                        }
                    }
                    if (directionPost.equals("DIRECTION_RIGHT")) {
                        if (rockerX != rockerX1) {
                            rockerX1 = rockerX;
                            // Mirrors the left case: rockerX 400 with the same centre gives rate
                            // +0.5.
                            double distance = (rockerX - slideCenter);
                            double rate = distance / slideThresholdX;
                            LogUtilApp.log("--rate:" + rate + ",distance:" + distance + ",slideThresholdX:" + slideThresholdX);
                            //（function()）每次滑动的距离
                            slideMoveWithRate((float)rate, false);
                        }
                    }
                }
            }
            @Override
            public void directionX(int type, float x, int mode) {
                if (isFirstRockerX) {
                    isFirstRockerX = false;
                    // The first x seeds rockerX1, so the first direction callback compares against
                    // it.
                    rockerX1 = x;
                }
                slideCenter = x;
                // The threshold is the gap between x and type, e.g. x 300 and type 100 give 200.
                slideThresholdX = (int) (x - type);
                LogUtilApp.log("---directionX:" + slideThresholdX);

            }

            @Override
            public void directionY(int type, float y, int mode) {

            }

            @Override
            public void onFinish() {
                //（function()）滑轨取消滑行
                slideMoveWithRate(0, true);
                // A release within one second leaves the popup open so the step can be retried;
                // only a longer gesture completes it.
                if (System.currentTimeMillis() - startTime>1000){
                    //（function）用户指定的位置 结束并退出 滑行时间要大于1s
                    rockerWP.dismiss();
                    if (listener!=null){listener.onMovingFinish(index);}
                }

            }
        });
        rockerWP.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller!=null)
                    controller.remove();
                // Cancel marks every step finished, which ends the whole tutorial and not just
                // this step.
                allOver(context);
                rockerWP.dismiss();
            }
        });
        rockerWP.showPopupWindow();
    }
    /**
     * Ends the tutorial from outside: calls resetLabel on the overlay and removes it, then marks
     * every step finished.
     */
    public void close(){
        if (controller!=null){
            controller.resetLabel();
            controller.remove();
        }
        allOver(Application.getInstance().getApplicationContext());
    }


    /**
     * Last direction sent with a start command (1 or 2). The stop command reuses it so the device
     * is stopped in the direction it was moving.
     */
    private int sliderDirectionLast = 0;

    private float getProgressPercent() {
        // Scales Tools.getProgressPercent() by 1/100, e.g. 80 becomes 0.8.
        return Tools.getProgressPercent() / 100.0F;
    }
    /**
     * 移动 轨道
     * @param rate
     * @param isStop
     */
    private void slideMoveWithRate(float rate, boolean isStop) {
        LogUtilApp.log("---slideMoveWithRate---0");
        // Without a slider model from ZPConnectHelper, nothing is sent.
        if (ZPConnectHelper.getInstance().sliderModel!=null) {
            LogUtilApp.log("---slideMoveWithRate---1");
            String deviceMac = ZPConnectHelper.getInstance().
                    sliderModel.bluetoothDevice.getMacAddress();
            // Positive rates map to direction 1; zero and negative rates map to 2.
            int direction = 1;
            if (rate > 0){
                direction=1;
            }else{
                direction=2;
            }
            int viceDevice;
            // viceDevice is 1 when existSliderSingle reports a single slider, and 0 otherwise.
            if (ZPConnectHelper.getInstance().existSliderSingle()){
                // 单轨道
                viceDevice=1;
            }else
                viceDevice=0;
            // Rates within ±0.1, including the 0 sent on release, form a dead zone that stops the
            // device.
            if (rate > 0.1 || rate < -0.1) {
                sliderDirectionLast = direction;
                // For example, rate 0.5 with a progress percent of 0.8 gives 0.4, and therefore
                // speed 40.
                rate = rate * getProgressPercent();
                int speed = (int) Math.abs(rate * 100);

                LogUtilApp.log("---direction--ing:"+direction+",rate:"+rate+",speedPercent:"+speed);
                ZPCentralManager.getInstance().startMovingDevice(deviceMac, 0,
                        viceDevice, direction, speed);
            } else {
                int end_direction=0;
                // The last moving direction is used if one exists; with none recorded yet, the
                // sign of rate decides.
                if (sliderDirectionLast != 0) {
                    end_direction = sliderDirectionLast;
                }else {
                    if (rate > 0)
                        end_direction = 1;
                    else
                        end_direction = 2;
                }
                LogUtilApp.log("---direction--end:"+end_direction+",rate:"+rate);
                ZPCentralManager.getInstance().stopMovingDevice(deviceMac, 0, viceDevice, end_direction, new ZPBizCallback.StopMovingDeviceCallback() {
                    @Override
                    public void onSucceed(String result) {
                        LogUtilApp.log("---slideMoveWithRate--步进:"+result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }
                });
            }
        }
    }

    private void showGuidePage(View highLight,int layoutId,String label,Activity context,
                               View.OnClickListener listener){
        if (controller!=null)
            controller.remove();
        // The listener runs when the highlighted area is tapped, which lets the caller advance to
        // the next step.
        HighlightOptions build = new HighlightOptions.Builder().setOnClickListener(listener).build();
        GuidePage guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(highLight, build)
                .setLayoutRes(layoutId)
                .setEverywhereCancelable(false).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel removes the page and marks every step finished, ending
                                // the tutorial.
                                if (controller!=null)
                                    controller.remove();
                                allOver(context);
                            }
                        });
                    }
                });
        // The label takes the same "1".."10" form as the preference keys.
        controller = NewbieGuide.with(context)
                .setLabel(label)
                .addGuidePage(guidePage)
                .build();
        controller.show();
    }
    /**
     * Built the same way as showGuidePage; used for the point-selection steps.
     */
    private void showGuidePagePoint(View highLight,int layoutId,String label,Activity context,
                               View.OnClickListener listener){
        if (controller!=null)
            controller.remove();
        HighlightOptions build = new HighlightOptions.Builder().setOnClickListener(listener).build();
        GuidePage guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(highLight, build)
                .setLayoutRes(layoutId)
                .setEverywhereCancelable(false).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller!=null)
                                    controller.remove();
                                allOver(context);
                            }
                        });
                    }
                });
        controller = NewbieGuide.with(context)
                .setLabel(label)
                .addGuidePage(guidePage)
                .build();
        controller.show();
    }
    public static void allOver(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(GuidePageHelper.GuideName,
                Context.MODE_PRIVATE).edit();
        // Writes 1 under every key "1".."10" so that isGuide returns false afterwards; apply saves
        // asynchronously.
        for (int i =1;i<11;i++){
            editor.putInt(String.valueOf(i),1);
            editor.apply();
        }
    }
}

/*
 * Owns one camera focus-adjust popup and turns taps on its options into a callback saying whether
 * auto or manual focus was picked. The constructor builds the popup, anchors it to the bottom and
 * wires three click handlers. Callers then register a listener and call showPopWin. Picking either
 * option notifies the listener, if one is set, and then dismisses the popup, while the close row
 * dismisses without notifying. Each show turns on background blur and schedules a refresh 100 ms
 * later on the main thread.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garnoren.sellevio.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FocusAdjustCameraPWHelper {

    private FocusAdjustCameraPW popView;
    private LinearLayout llClose;
    private OnSelectAdjustTypeListener listener;

    public FocusAdjustCameraPWHelper(Context context) {
        init(context);
    }

    private void init(Context context){
        popView = new FocusAdjustCameraPW(context);
        popView.setPopupGravity(Gravity.BOTTOM);
        popView.setAdjustInputMethod(false);

        llClose = (LinearLayout) popView.findViewById(R.id.ll_close);
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popView.dismiss();
            }
        });

        popView.findViewById(R.id.tv_adjust_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener is optional; without one, tapping an option only closes the popup.
                if (listener != null) {
                    listener.onSelectAdjustType(true);
                }
                hidePopWin();
            }
        });

        popView.findViewById(R.id.tv_adjust_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelectAdjustType(false);
                }
                hidePopWin();
            }
        });
    }

    public void setSelectAdjustListener(OnSelectAdjustTypeListener listener){
        this.listener = listener;
    }

    public void showPopWin(){
        if (popView != null){
            // Blur is enabled and a refresh scheduled on every show, so each later show starts
            // another timer.
            updatePWBlurStatus();
            popView.showPopupWindow();
        }
    }

    public void hidePopWin(){
        if (popView != null){
            popView.dismiss();
        }
    }


    private void updatePWBlurStatus(){
        popView.setBlurBackgroundEnable(true);

        // Refresh the popup shortly after it is shown so the blur setting takes effect
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {

                        // This runs on the main thread because of observeOn, since Android view
                        // changes must happen on the UI thread.
                        popView.update();

                    }
                });
    }

    public interface OnSelectAdjustTypeListener{
        /**
         * True when the auto option was tapped, false for manual.
         */
        void onSelectAdjustType(boolean autoFocus);
    }
}

/*
 * Tracks whether the soft keyboard is showing and whether any activity of the app is started. init
 * hooks Application lifecycle callbacks, and each created activity gets a layout listener on its
 * decor view. That listener compares the root view height with the visible window frame and posts
 * a MessageEvent_KeyboardVisible on EventBus only when the open state flips. The listener is
 * detached when that activity is destroyed. Start and stop callbacks drive isForeground, and
 * isKeyboardVisible runs the same measurement on demand without posting.
 */
package com.garnoren.sellevio.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garnoren.sellevio.Model.MessageEvent_KeyboardVisible;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 判断软件盘是否可见的工具类
 */
public class KeyboardVisibleObserver {
    //是否在前台运行
    public boolean isForeground=false;
    //当前运行的activity在运行个数 用来辅助判断程序进入前后台
    private int activityCount = 0;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile KeyboardVisibleObserver mInstance;
    /**
     * 如果软件盘弹起的凸显的高度>=这个值则判断软件盘弹起
     * 可自行修改
     */
    private static final int KEYBOARD_VISIBLE_THRESHOLD_DP = 100;
    private KeyboardVisibleObserver() {
    }

    public static KeyboardVisibleObserver getInstance() {
        if (mInstance == null) {
            synchronized (KeyboardVisibleObserver.class) {
                if (mInstance == null) {
                    mInstance = new KeyboardVisibleObserver();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only activities created after this call get a listener, and each call registers a further
     * callback set.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Last reported keyboard state, shared by every activity's listener rather than kept
            // per activity.
            private boolean wasOpened;
            // Maps listenerKey of each live activity to its listener, so onActivityDestroyed can
            // detach the same instance it attached.
            private Map<String, ViewTreeObserver.OnGlobalLayoutListener> layoutListenerMap = new HashMap<>();

            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                try {
                    final View activityRoot = getActivityRoot(activity);
                    if(activityRoot == null) return;
                    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        private final Rect r = new Rect();
                        // Example: at density 2.0, dp2px gives (int)(100 × 2.0 + 0.5) = 200 px;
                        // dp2px already rounds, so Math.round leaves the whole number unchanged.
                        private final int visibleThreshold = Math.round(dp2px(activity,
                                KEYBOARD_VISIBLE_THRESHOLD_DP));

                        @Override
                        public void onGlobalLayout() {
                            //获取当前窗口可视区域大小
                            activityRoot.getWindowVisibleDisplayFrame(r);
                            // Height hidden from the window: a root of 1920 px minus a visible
                            // frame of 1100 px leaves 820, above a 200 px threshold, so the
                            // keyboard counts as open.
                            final boolean isOpen = activityRoot.getRootView().getHeight() - r.height() > visibleThreshold;
                            if (isOpen == wasOpened) {
                                //认为没有变化,不作处理
                                return;
                            }
                            wasOpened = isOpen;
                            // Posted only on a change, so subscribers get one event per open or
                            // close rather than one per layout pass.
                            EventBus.getDefault().post(new MessageEvent_KeyboardVisible(isOpen));
                        }
                    };
                    activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                    layoutListenerMap.put(listenerKey(activity), onGlobalLayoutListener);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                isForeground=true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // The count stays above zero while any activity is between start and stop; the <=
                // check also treats a negative count as background.
                if(activityCount<=0){
                    isForeground=false;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = layoutListenerMap.get(listenerKey(activity));
                    if(globalLayoutListener != null) {
                        // The closing event is posted before the listener is detached, so
                        // subscribers do not stay in the open state once the activity is gone.
                        if(wasOpened){
                            //如果销毁的时机并非消失时刻,重置置为false
                            EventBus.getDefault().post(new MessageEvent_KeyboardVisible(!wasOpened));
                            wasOpened = false;
                        }
                        getActivityRoot(activity).getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                        layoutListenerMap.remove(listenerKey(activity));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        });
    }

    public boolean isKeyboardVisible(Activity activity) {
        Rect r = new Rect();

        View activityRoot = getActivityRoot(activity);
        int visibleThreshold = Math.round(dp2px(activity,
                KEYBOARD_VISIBLE_THRESHOLD_DP));

        //获取当前窗口可视区域大小
        activityRoot.getWindowVisibleDisplayFrame(r);

        int heightDiff = activityRoot.getRootView().getHeight() - r.height();

        return heightDiff > visibleThreshold;
    }

    private String listenerKey(Activity activity) {
        // Class name plus identity hash tells two live instances of the same activity class apart,
        // so each gets its own map entry.
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }

    private View getActivityRoot(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}

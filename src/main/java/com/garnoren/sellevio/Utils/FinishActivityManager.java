package com.garnoren.sellevio.Utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens: BaseActivity adds each screen in onCreate and removes it in
 * onDestroy, so the top is the screen in front.
 */
public class FinishActivityManager {
    private static FinishActivityManager sManager;
    private final Stack<Activity> activityStack = new Stack<>();

    private FinishActivityManager() {
    }

    public static synchronized FinishActivityManager getManager() {
        if (sManager == null) {
            sManager = new FinishActivityManager();
        }
        return sManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The screen on top, or null when none is open.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Takes the screen off the stack and finishes it if it is still running.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open screen, then ends the process.
     */
    public void exitApp() {
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

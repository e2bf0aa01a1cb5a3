package com.garnoren.sellevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import razerdp.basepopup.BasePopupInitializer;
import razerdp.basepopup.BasePopupSDK;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android system's part for the app inside Robolectric: it launches the manifest's
 * launcher entry, starts each activity and service of the app's package that the app starts,
 * finishes what the app finishes, answers runtime permission requests as the user would, and
 * lets the main looper run in step with the wall clock in between (the app waits on worker
 * threads, e.g. WelcomeActivity's two seconds). Devices and servers the app talks to are not
 * here: their stand-ins are brought up by whoever uses the host.
 */
public class AppHost {
    private static final long STEP_MILLIS = 50;

    private final Application application = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<Intent> otherIntents = new ArrayList<>();
    private final Set<Activity> paused = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();

    /**
     * The process starts: the system creates the manifest's content providers, here BasePopup's
     * initializer, which a new process finds unset (Robolectric keeps the last test's statics).
     */
    public AppHost() {
        try {
            Field popupApplication = BasePopupSDK.class.getDeclaredField("mApplicationContext");
            popupApplication.setAccessible(true);
            popupApplication.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(BasePopupInitializer.class);
    }

    /** Starts the activity the manifest names as MAIN / LAUNCHER, as a tap on the app's icon does. */
    public Activity launch() {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return startActivity(intent);
    }

    public Application getApplication() {
        return application;
    }

    /** The running service of this class, or null when it was not started or was stopped. */
    public <T extends Service> T service(Class<T> serviceClass) {
        ServiceController<? extends Service> controller = services.get(serviceClass.getName());
        return controller == null ? null : serviceClass.cast(controller.get());
    }

    /** The activity in front, or null when none is open. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** Intents the app sent outside its own package (browser, system settings), oldest first. */
    public List<Intent> otherIntents() {
        return otherIntents;
    }

    /** Lets the app run for this long (main looper and wall clock together). */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /**
     * Lets the app run until done holds, for at most timeoutMillis of wall time; returns whether
     * it came to hold.
     */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(STEP_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets the app run until an activity of this class is in front. */
    public boolean runUntilShown(Class<? extends Activity> activityClass, long timeoutMillis) {
        return runUntil(() -> current() != null && current().getClass() == activityClass, timeoutMillis);
    }

    /**
     * Answers the activity's pending runtime permission request as the user would: grant gives
     * every permission asked for but those named as refused; otherwise each is refused, for good
     * when never is set (the system then offers no rationale any more).
     */
    public boolean answerPermissionRequest(Activity activity, boolean grant, boolean never, String... refused) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (grant && !Arrays.asList(refused).contains(permissions[i])) {
                shadowOf(application).grantPermissions(permissions[i]);
                results[i] = PackageManager.PERMISSION_GRANTED;
            } else {
                shadowOf(application).denyPermissions(permissions[i]);
                shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], !never);
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
        step();
        return true;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        boolean changed = true;
        while (changed) {
            changed = startServices() | startActivities() | closeFinished();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean startActivities() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            if (isOwn(intent)) {
                Activity front = current();
                if (front != null) {
                    activityController(front).pause();
                    paused.add(front);
                }
                startActivity(intent);
                if (front != null && !front.isFinishing()) {
                    activityController(front).stop();
                    stopped.add(front);
                }
                started = true;
            } else {
                otherIntents.add(intent);
            }
        }
        return started;
    }

    private Activity startActivity(Intent intent) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup();
        activities.add(controller);
        return controller.get();
    }

    private boolean startServices() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(classOf(intent, Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, services.size());
            started = true;
        }
        while ((intent = shadowOf(application).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
                started = true;
            }
        }
        return started;
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                if (!paused.remove(activity)) {
                    controller.pause();
                }
                if (!stopped.remove(activity)) {
                    controller.stop();
                }
                controller.destroy();
                closed = true;
            }
        }
        Activity front = current();
        if (closed && front != null && stopped.remove(front)) {
            paused.remove(front);
            activityController(front).restart().resume().topActivityResumed(true);
        }
        return closed;
    }

    private ActivityController<? extends Activity> activityController(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException(activity + " was not started by the host");
    }

    private boolean isOwn(Intent intent) {
        return intent.getComponent() != null
                && application.getPackageName().equals(intent.getComponent().getPackageName());
    }

    private <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Checks the timers of ZPBTReceiveModel against the paused main looper's virtual clock. Each model
 * built by model() counts its timeouts and records the requestStatus of each completion in this
 * test's fields.
 */
package com.sellevio.sdk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZPBTReceiveModelTest {

    private final List<Integer> completed = new ArrayList<>();
    private int timeouts;

    /**
     * The handlers write into the shared fields, so several models in one test add to the same
     * counts.
     */
    private ZPBTReceiveModel model(boolean activeTimeout) {
        ZPBTReceiveModel m = new ZPBTReceiveModel();
        m.isActiveTimeout = activeTimeout;
        m.timeoutHandler = () -> timeouts++;
        m.completeHandler = r -> completed.add(r.requestStatus);
        return m;
    }

    @Test
    public void unansweredRequestFailsAfterThreeSeconds() {
        model(false).start();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, timeouts);
        // The two idles add up to 3100 ms, so the timeout must fire after 2900 ms but by 3100 ms,
        // and it must complete with status -1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, timeouts);
        assertEquals(List.of(-1), completed);
    }

    @Test
    public void activeTimeoutEndsAfterHalfASecondStillInProgress() {
        model(true).start();
        // The 600 ms idle covers the half-second active timeout; the timeouts field is not checked
        // here.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of(0), completed);
    }

    @Test
    public void closedTimerAndNoTimeoutNeverFire() {
        ZPBTReceiveModel answered = model(false);
        answered.start();
        // closeTimer runs before any idling, so this timer never gets a chance to fire.
        answered.closeTimer();
        ZPBTReceiveModel untimed = model(false);
        untimed.isNoTimeout = true;
        untimed.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, timeouts);
        assertEquals(List.of(), completed);
    }
}

/*
 * Keeps a bounded list of Bluetooth devices to reconnect and works through it on a background
 * consumer thread. Public entry points hand device lists to a single-thread executor, which drops
 * addresses already queued and fills the list. They then start a main-thread countdown that polls
 * until the list is empty. The consumer picks entries in rotation and asks the connect helper to
 * connect each one. An entry is removed when its connection succeeds, and each attempt gets a
 * 3-second timeout held in one shared future. All list additions, removals and clears pass through
 * the same executor, so they run in call order.
 */
package com.garnoren.sellevio.Bluetooth;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.listener.ZPDeviceActionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BtDisconnectQueue {
    /**
     * Shared device list. Only the executor thread adds to it, removes from it or clears it, while
     * the consumer thread takes from it.
     */
    private BluetoothQueue queue;
    /**
     * Single-thread executor that serializes list changes; clearQueue and dequeueEvent return
     * early once close sets it to null.
     */
    private ExecutorService executorQueue = null;
    /**
     * Timeout future of the attempt in progress; null means the consumer may start a new attempt.
     * It is volatile because the consumer thread, the timeout thread and connect callbacks all
     * read and write it.
     */
    private volatile ScheduledFuture<?> currentFuture = null;
    private ZPDeviceActionCallback.ZPDeviceConnectLastCallback callback = null;
    private CountDownTimer reconnectTimer = null;
    private CountDownTimer lastConnectTimer = null;
    private ScheduledExecutorService executorConnectTimeout = null;
    /**
     * Main-looper handler, so both CountDownTimers are created and tick on the main thread rather
     * than on the executor thread, which has no looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Consumer loop flag; close clears it and interrupts the thread to end the loop.
     */
    private volatile boolean isStartThread = true;
    private Thread consumerThread = null;
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile BtDisconnectQueue instance = null;

    private BtDisconnectQueue() {
        executorConnectTimeout = Executors.newScheduledThreadPool(1);

        queue = new BluetoothQueue();
        executorQueue = Executors.newSingleThreadExecutor();
        // The consumer thread starts at once and blocks in take until entries arrive.
        consumeEvent();
    }

    public static BtDisconnectQueue getInstance() {
        if (instance == null) {
            synchronized (BtDisconnectQueue.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) instance = new BtDisconnectQueue();
            }
        }
        return instance;
    }

    /**
     * 添加连接上次连接的蓝牙，15秒内没有连接上，就直接执行超时回调
     */
    public void addLastConnectData(List<BtDisconnectModel> models, ZPDeviceActionCallback.ZPDeviceConnectLastCallback callback) {
        // Null or empty input returns before the callback is stored, so no timer starts and the
        // callback is never called.
        if (models == null || models.isEmpty()) return;
        this.callback = callback;
        LogUtilApp.e("addLastConnectData");
        // The clear task is queued on the executor ahead of the add task, so the old entries are
        // gone before the new ones go in.
        clearQueue();
        ZPConnectHelper.getInstance().scanDevice();
        addDataList(models, () -> {
            LogUtilApp.log("addQueueComplete" + "--ok");
            mHandler.post(() -> {
                // Replaces any running 15-second timer so only the latest call's timer reports.
                if (lastConnectTimer != null) {
                    lastConnectTimer.cancel();
                    lastConnectTimer = null;
                }
                // Polls once a second for up to 15 seconds; the list empties only as each device
                // connects and is removed. Example: if three devices connect after 2, 5 and 9
                // seconds, the first tick after the third removal reports success.
                lastConnectTimer = new CountDownTimer(15 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        LogUtilApp.log("--queue--size:" + queue.isEmpty());
                        if (queue.isEmpty()) {
                            LogUtilApp.log("--所有都连接成功");
                            if (callback != null) callback.onSucceed();
                            // Cancelling and clearing the field stops later ticks from reporting
                            // success again, and lets addReconnectData run again.
                            lastConnectTimer.cancel();
                            lastConnectTimer = null;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            // Failure code 1 with "time out" is reported when devices remain after
                            // 15 seconds; the leftover entries are then cleared so the consumer
                            // stops retrying them.
                            callback.onFailed(1, "time out");
                        }
                        clearQueue();
                        lastConnectTimer.cancel();
                        lastConnectTimer = null;
                    }
                };
                lastConnectTimer.start();
            });

        });
    }

    public void addReconnectData(List<BtDisconnectModel> models) {
        if (models == null || models.isEmpty()) return;
        // Reconnect requests are ignored while the 15-second last-connect timer is running.
        if (lastConnectTimer != null) return;

        ZPConnectHelper.getInstance().scanDevice();
        addDataList(models, () -> {
            mHandler.post(() -> {
                if (reconnectTimer != null) {
                    reconnectTimer.cancel();
                    reconnectTimer = null;
                }
                // Checks every 3 seconds, for up to 10 minutes, whether all devices are
                // reconnected.
                reconnectTimer = new CountDownTimer(10 * 60 * 1000, 3 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        LogUtilApp.log("--queue--size-2:" + queue.isEmpty());
                        if (queue.isEmpty()) {
                            LogUtilApp.log("--重连完成");
                            clearQueue();
                            ZPConnectHelper.getInstance().stopScan();
                            // Listeners hear that reconnecting finished only on this empty-list
                            // path; the 10-minute expiry below only clears the list and stops
                            // scanning.
                            ZPBluetoothStateHelper.getInstance().notifyReconnectFinish();
                            if (reconnectTimer != null) {
                                reconnectTimer.cancel();
                                reconnectTimer = null;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        clearQueue();
                        ZPConnectHelper.getInstance().stopScan();
                    }
                };
                reconnectTimer.start();
            });
        });

    }

    /**
     * send data to io thread
     */
    private void addDataList(List<BtDisconnectModel> models, AddQueueStatusListener listener) {
        LogUtilApp.log("--queue-添加成功--00");
        enqueueEvent(models, listener);
    }

    /**
     * clear data in io thread
     */
    private void clearQueue() {
        // Reading the field once into a local keeps the null check and the call on the same
        // executor if close runs at the same time.
        ExecutorService executor = executorQueue;
        if (executor == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (queue != null) queue.clearData();
            }
        });
    }

    /**
     * deQueue event
     */
    private void dequeueEvent(final BtDisconnectModel model) {
        ExecutorService executor = executorQueue;
        if (executor == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (queue != null) {
                        // remove matches by equals, which BtDisconnectModel does not override, so
                        // only the same instance that take returned is removed.
                        queue.remove(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * enqueue event
     */
    private void enqueueEvent(final List<BtDisconnectModel> models, final AddQueueStatusListener listener) {
        executorQueue.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keeps only models whose address is not already queued; two models with the
                    // same address in one input list are both added, since only existing entries
                    // are checked. A null address throws here, so nothing from the batch is added.
                    List<BtDisconnectModel> list = new ArrayList<>();
                    for (BtDisconnectModel model1 : models) {
                        boolean isExist = false;
                        String address = model1.address;
                        for (BtDisconnectModel beanBleData1 : queue.list) {
                            if (address.equals(beanBleData1.address)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) continue;
                        list.add(model1);
                    }
                    if (list.isEmpty()) {
                        LogUtilApp.log("--queue-添加成功--0--list-空");
                    } else {
                        LogUtilApp.log("--queue-添加成功--0");
                        // put may block while the list holds 20 or more entries; because it runs
                        // on the single executor thread, clear and remove tasks queued behind it
                        // wait too.
                        queue.put(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the caller's timer starts even when every model was a
                    // duplicate or the add threw.
                    if (listener != null) {
                        listener.addQueueComplete();
                    }
                }
            }
        });
    }

    /**
     * consume thread
     */
    private void consumeEvent() {
        consumerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isStartThread) {
                    try {
                        //加锁，
                        BtDisconnectModel model = queue.take();
                        // While a timeout future is pending, the taken entry is skipped and the
                        // loop retries after 300 ms.
                        if (currentFuture == null) {
                            executeTask(model, new OnExecuteTaskListener() {
                                @Override
                                public void completeTask(boolean isSuccess) {
                                    // Only a successful attempt removes the entry; a failed one
                                    // stays for a later pass. closeCurrentTask then frees the slot
                                    // for the next attempt.
                                    if (isSuccess) dequeueEvent(model);
                                    closeCurrentTask();
                                }
                            });
                            // Still null means executeTask returned early because the scan has not
                            // found the device, so the loop waits a second before the next entry.
                            if (currentFuture == null) {
                                Thread.sleep(1 * 1000);
                                LogUtilApp.log("---sleep--1000");
                            }
                        } else {
                            Thread.sleep(300);
                            LogUtilApp.log("---sleep--300");
                        }
                    } catch (Exception e) {
                        // The interrupt from close lands here; the loop then ends because close
                        // has already cleared the flag.
                        e.printStackTrace();
                    }
                }
            }
        });
        consumerThread.start();
    }

    /**
     * execute task
     */
    private void executeTask(final BtDisconnectModel model, final OnExecuteTaskListener listener) {
        // Devices not seen by the current scan are skipped without setting currentFuture.
        boolean isCanConnect = ZPConnectHelper.getInstance().checkScanDevice(model.address);
        if (!isCanConnect) return;
        LogUtilApp.log("--executeTask--开始执行任务");
        // The one-element array lets each callback compare the shared future with this attempt's
        // own future. A late callback from an earlier attempt sees a different future and is
        // ignored.
        final ScheduledFuture<?>[] attempt = new ScheduledFuture<?>[1];
        // Assigning both before connecting makes currentFuture non-null, so the consumer starts no
        // other attempt until this one completes or times out.
        attempt[0] = currentFuture = executorConnectTimeout.schedule(new Runnable() {
            @Override
            public void run() {
                LogUtilApp.log("--executeTask--开始执行任务--3秒");
                // After 3 seconds the attempt counts as failed, provided it is still the current
                // one.
                if (listener != null && currentFuture == attempt[0]) listener.completeTask(false);
            }
        }, 3000, TimeUnit.MILLISECONDS);
        ZPConnectHelper.getInstance().connectDisconnectDevice(model.address, new ZPDeviceActionCallback.ZPDeviceConnectRetryCallback() {
            @Override
            public void onSucceed(String address) {
                LogUtilApp.log("---connectLastDevice--success:" + address);
                if (currentFuture == attempt[0]) {
                    if (listener != null) listener.completeTask(true);
                } else {
                    // A success that arrives after this attempt timed out or was replaced still
                    // removes the entry, since the device is now connected, but leaves
                    // currentFuture alone.
                    dequeueEvent(model);
                }
            }

            @Override
            public void onFailed(int failCode, String failMessage) {
                LogUtilApp.log("---connectLastDevice--failed:" + failMessage);
                if (listener != null && currentFuture == attempt[0]) listener.completeTask(false);
            }

            @Override
            public void onScanDevice(boolean isScan) {

            }
        });
    }

    /**
     * close current task
     */
    private void closeCurrentTask() {
        if (currentFuture != null) {
            // cancel(false) stops a pending timeout without interrupting one already running.
            // Clearing the field lets the consumer start the next attempt.
            currentFuture.cancel(false);
            currentFuture = null;
        }
    }

    /**
     * clear the data
     */
    public void clearData() {
        try {
            // Empties the list and stops both timers but, unlike close, leaves the consumer thread
            // and executors running.
            clearQueue();

            if (lastConnectTimer != null) {
                lastConnectTimer.cancel();
                lastConnectTimer = null;
            }
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * close model
     */
    public void close() {
        try {
            isStartThread = false;
            // Interrupting wakes the consumer from wait or sleep so it sees the cleared flag.
            if (consumerThread != null) consumerThread.interrupt();
            if (executorQueue != null) {
                executorQueue.shutdown();
                executorQueue = null;
            }

            if (currentFuture != null) {
                currentFuture.cancel(false);
                currentFuture = null;
            }
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }

            if (lastConnectTimer != null) {
                lastConnectTimer.cancel();
                lastConnectTimer = null;
            }
            if (executorConnectTimeout != null) {
                executorConnectTimeout.shutdown();
                executorConnectTimeout = null;
            }
            // Dropping the singleton makes the next getInstance build a new queue with its own
            // thread and executors.
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    interface AddQueueStatusListener {
        void addQueueComplete();
    }

    interface OnExecuteTaskListener {
        void completeTask(boolean isSuccess);
    }

    private static class BluetoothQueue {
        private List<BtDisconnectModel> list = new ArrayList<>();
        private final Object lock = new Object();
        /**
         * Capacity that put checks before adding. A batch is added whole, so the list can exceed
         * it: with 19 entries, a batch of 5 is accepted and leaves 24.
         */
        private int size = 20;
        /**
         * Grows by one on each take and picks the next index in rotation.
         */
        private int incCount = 0;

        public void put(List<BtDisconnectModel> values) throws InterruptedException {
            LogUtilApp.log("--queue-添加成功--1");
            synchronized (lock) {
                // 直到队列小于20个数量才能添加数据
                while (size <= list.size()) {
                    lock.wait();
                }
                list.addAll(values);
                lock.notifyAll();
                LogUtilApp.log("--queue-添加成功---2");
            }
        }

        public BtDisconnectModel take() throws InterruptedException {
            synchronized (lock) {
                // 直到有数据时才能取出数据
                while (list.isEmpty()) {
                    lock.wait();
                }
                // 取出数据后通知生产者
                int size = list.size();
                // take does not remove the entry, so devices that have not connected keep coming
                // back in turn. Example: with 3 entries and incCount at 0, successive takes return
                // indexes 1, 2, 0, 1.
                int index = ++incCount % size;
                BtDisconnectModel take = list.get(index);
                LogUtilApp.log("--queue---take--size:" + list.size() + "," + (take != null ? take.address : ""));
                lock.notifyAll();
                return take;
            }
        }

        public void clearData() {
            synchronized (lock) {
                list.clear();
                // Wakes a put blocked on a full list now that there is room.
                lock.notifyAll();
            }
        }

        public void remove(BtDisconnectModel model) {
            synchronized (lock) {
                list.remove(model);
                // Also wakes a blocked put, since a removal may take the list below 20.
                lock.notifyAll();
                LogUtilApp.log("--queue---remove--size:" + list.size());
            }
        }

        public boolean isEmpty() {
            return list.isEmpty();
        }
    }
}

/*
 * Lazily created process-wide singleton that keeps the list of devices queued for reconnection.
 * getInstance uses double-checked locking on a volatile field. Each add, remove and clear takes a
 * private lock object before touching the CopyOnWriteArrayList, while reads go to the list
 * directly.
 */
package com.garnoren.sellevio.Model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReconnectDeviceHelper {

    private final Object lock = new Object();

    private static volatile ReconnectDeviceHelper instance;

    private ReconnectDeviceHelper() {

    }

    public static ReconnectDeviceHelper getInstance() {
        if (instance == null) {//当有多线程需要同时访问getInstance()的时候,如果已经有一个线程进入了同步块,也就是已经创建了实例对象,那么其他线程就会等待,直到第一个线程退出同步块,因此最多等待一次。之后,由于instance已经存在了,便不再有其他线程会进入同步块了,后面的线程就这样省去了等待和阻塞的开销。
            synchronized (ReconnectDeviceHelper.class) {// 同步锁
                if (instance == null) {//避免创建两个instance这样的问题
                    instance = new ReconnectDeviceHelper();
                }
            }
        }
        return instance;
    }

    //把需要重连的设备数据添加到这个list
    private List<ReconnectDeviceModel> dataList = new CopyOnWriteArrayList<>();

    public void init() {
        removeAllData();
    }

    public void addData(ReconnectDeviceModel data) {
        synchronized(lock) {
            dataList.add(data);
        }
    }

    /**
     * Removes the first element equal to data; ReconnectDeviceModel does not override equals, so
     * only the same object reference matches.
     */
    public void removeData(ReconnectDeviceModel data) {
        synchronized(lock) {
            dataList.remove(data);
        }
    }

    /**
     * Removes by position; an index outside 0..size-1 makes the list throw
     * IndexOutOfBoundsException.
     */
    public void removeData(int idx) {
        synchronized (lock) {
            dataList.remove(idx);
        }
    }

    public void removeAllData() {
        synchronized (lock) {
            dataList.clear();
        }
    }

    /**
     * Hands out the live list rather than a copy; an iteration walks a snapshot, so removals made
     * during the loop do not disturb it.
     */
    public List<ReconnectDeviceModel> getDataList() {
        return dataList;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }
}

/*
 * Reassembles hex-string packets from arbitrary chunks on a background thread. Producers append
 * chunks with produceData. The consumer thread, started by the constructor, waits until the shared
 * list is non-empty, joins everything buffered, splits it on the "0d0a82" marker and hands each
 * piece to the registered callback while still holding the list lock. Buffers without the marker,
 * and buffers that throw during parsing, are discarded. close stops the thread.
 */
package com.sellevio.sdk.helper;

import com.sellevio.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ZPReceiveQueue {

    private List<String> receiveDataList = new ArrayList<>();

    private ZPParseReceiveDataCallback callback = null;

    /**
     * Written by close on the caller's thread and read by the consumer thread, hence volatile.
     */
    private volatile boolean isStartThread = true;

    /**
     * Field initializers run before the constructor body, so the thread exists by the time start
     * is called. As an inner class, it reads this queue's callback and flag directly.
     */
    private ConsumeDataThread consumeDataThread = new ConsumeDataThread(receiveDataList);

    public ZPReceiveQueue() {
        consumeDataThread.start();
    }

    /**
     * Clears the flag and wakes a consumer waiting on an empty list, so the thread ends.
     */
    public void close() {
        isStartThread = false;
        synchronized (receiveDataList) {
            receiveDataList.notifyAll();
        }
    }

    public void produceData(String data) {

        if (consumeDataThread != null) {
            consumeDataThread.addData(data);
        }
    }

    public void setParseReceiveData(ZPParseReceiveDataCallback callback) {
        this.callback = callback;
    }


    public interface ZPParseReceiveDataCallback {
        void onParseReceiveData(String data);
    }

    public class ConsumeDataThread extends Thread {

        private final List<String> list;

        public ConsumeDataThread(List<String> list) {

            this.list = list;
        }


        public void addData(String data) {
            synchronized (list) {
                list.add(data);
                // Wakes the consumer if it is blocked in wait on an empty list.
                list.notify();
            }
        }


        @Override

        public void run() {

            while (isStartThread) {

                synchronized (list) {

                    // The while loop re-checks after spurious wakeups. An interrupt or close
                    // while waiting ends the thread.
                    while (isStartThread && list.isEmpty()) {
                        try {

                            list.wait();

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }

                    }
                    // The list can still be empty here only if close cleared the flag, so the
                    // thread ends.
                    if (list.isEmpty()) {
                        return;
                    }

                    try {
                        List<String> subtraction = new ArrayList<>(list);

                        StringBuilder allData = new StringBuilder();

                        for (String hex : list) {

                            allData.append(hex);
                        }

                        String sampleData = allData.toString();

                        if (sampleData.contains("0d0a82")) {

                            String[] packetArray = sampleData.split("0d0a82");
                            // A trailing piece under 40 characters, counting its marker, is
                            // treated as incomplete and held back. For example, "aa0d0a82bb"
                            // delivers "aa" and keeps "0d0a82bb" to be joined with the next chunk.
                            // Because the retained text begins with the marker, the next split
                            // starts with an empty piece, which is also delivered.
                            boolean keepTail = !sampleData.endsWith("0d0a82") && sampleData.substring(sampleData.lastIndexOf("0d0a82")).length() < 40;

                            for (int i = 0; i < (keepTail ? packetArray.length - 1 : packetArray.length); i++) {
                                if (callback != null) {
                                    callback.onParseReceiveData(packetArray[i]);
                                }
                            }
                            list.clear();

                            if (keepTail) {
                                list.add(sampleData.substring(sampleData.lastIndexOf("0d0a82")));

                                LogUtil.log("剩余数据data--Remain--");

                            }

                        } else {
                            LogUtil.log("不是3代的数据:" + sampleData);
                            list.clear();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        list.clear();
                    }

                    list.notify();

                }

            }

        }

    }

}

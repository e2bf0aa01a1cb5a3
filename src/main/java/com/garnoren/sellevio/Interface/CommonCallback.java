package com.garnoren.sellevio.Interface;

/**
 * The steps of Main's "selection done" check chain; each reports whether the chain goes on.
 */
public interface CommonCallback {
    interface UpgradeInterruptCallback {
        void onComplete(boolean successFlag);
    }

    interface ReadDeviceStatusCallback {
        void onComplete(boolean successFlag, String devStatus);
    }

    interface CheckSyncUpdateCallback {
        void onComplete(boolean successFlag);
    }

    interface GetDirectionIfExistPanCallback {
        void onComplete(boolean successFlag);
    }

    interface CheckCombinationCallback {
        void onComplete(boolean successFlag);
    }

    interface CheckCalibrateCallback {
        void onComplete(boolean successFlag);
    }
}

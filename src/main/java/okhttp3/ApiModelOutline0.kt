/*
 * Static helpers that build java.nio.file exceptions from file, other and reason strings and pass
 * a PHY update on to a DFU GATT callback; @JvmStatic lets Java call them as plain static methods.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package okhttp3

import android.bluetooth.BluetoothGatt
import no.nordicsemi.android.dfu.DfuCallback

object ApiModelOutline0 {
    @JvmStatic
    fun makeFileSystemException(file: String?, other: String?, reason: String?): java.nio.file.FileSystemException {
        // Each nullable string goes straight to the constructor, so null values are passed on as
        // they are.
        return java.nio.file.FileSystemException(file, other, reason)
    }

    @JvmStatic
    fun makeNoSuchFileException(file: String?, other: String?, reason: String?): java.nio.file.NoSuchFileException {
        return java.nio.file.NoSuchFileException(file, other, reason)
    }

    @JvmStatic
    fun doNothing() {}

    @JvmStatic
    fun notifyPhyUpdate(
        callback: DfuCallback.DfuGattCallback,
        gatt: BluetoothGatt?,
        txPhy: Int,
        rxPhy: Int,
        status: Int
    ) {
        // All arguments are passed on unchanged, with no checks on the PHY or status values.
        callback.onPhyUpdate(gatt, txPhy, rxPhy, status)
    }
}

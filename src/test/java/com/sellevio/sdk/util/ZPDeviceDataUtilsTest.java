/*
 * Feeds JSON text to the two validators and checks which inputs they accept. A single bad entry
 * rejects a whole device list, and an empty data array is rejected too. Input that is not JSON
 * gives false instead of an exception.
 */
package com.sellevio.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZPDeviceDataUtilsTest {

    /**
     * One device entry with all eight fields non-empty; each case below changes only one thing
     * from it.
     */
    private static final String DEVICE = "{\"id\":1,\"devType\":3,\"devName\":\"ZP-S\",\"devAlias\":\"Slider\","
            + "\"devCode\":\"01\",\"devImg\":\"s.png\",\"addTime\":\"2024-01-01\",\"dtDevType\":\"slider\"}";

    @Test
    public void deviceListNeedsEveryFieldOfEveryDevice() {
        assertTrue(ZPDeviceDataUtils.checkDeviceListValid("{\"code\":0,\"data\":[" + DEVICE + "]}"));
        assertFalse(ZPDeviceDataUtils.checkDeviceListValid("{\"code\":0,\"data\":[" + DEVICE + ","
                + DEVICE.replace("\"devImg\":\"s.png\"", "\"devImg\":\"\"") + "]}"));
        assertFalse(ZPDeviceDataUtils.checkDeviceListValid("{\"code\":0,\"data\":[]}"));
        assertFalse(ZPDeviceDataUtils.checkDeviceListValid("not json"));
        assertFalse(ZPDeviceDataUtils.checkDeviceListValid(""));
    }

    @Test
    public void deviceTypeListNeedsIdTypeImageAndTime() {
        String type = "{\"id\":2,\"devType\":\"slider\",\"devImg\":\"t.png\",\"addTime\":\"2024-01-01\"}";
        assertTrue(ZPDeviceDataUtils.checkDeviceTypeValid("{\"data\":[" + type + "]}"));
        // An id of 0 fails the check even though the field is present.
        assertFalse(ZPDeviceDataUtils.checkDeviceTypeValid("{\"data\":[" + type.replace("\"id\":2", "\"id\":0") + "]}"));
    }
}

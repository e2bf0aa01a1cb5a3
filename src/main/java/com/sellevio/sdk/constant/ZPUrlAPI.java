package com.sellevio.sdk.constant;

public  interface ZPUrlAPI {

    /**
     * This ends with '/', unlike the two full endpoint URLs below it.
     */
    String GetOTAHost               =  "https://api.vendor.example/";
    String GetAllDevice             =  "https://app.vendor.example/api/getAllDev";
    String GetAllDeviceType         =  "https://app.vendor.example/api/getAllDevType";

}

package com.sellevio.sdk.constant;

public  interface ZPUrlAPI {

    /**
     * This ends with '/', unlike the two full endpoint URLs below it.
     */
    String GetOTAHost               =  "https://api.vendor.example/";
    String GetAllDevice             =  "https://app.vendor.example/api/getAllDev";
    String GetAllDeviceType         =  "https://app.vendor.example/api/getAllDevType";

    /**
     * System property naming another server (scheme, host and port, e.g. "http://127.0.0.1:8080")
     * for these URLs; unset, the URLs above are used as they are.
     */
    String ServerProperty           =  "sellevio.server";

    /**
     * Returns url with its scheme and host replaced by the server set in ServerProperty, read at
     * each call; the path is kept.
     */
    static String url(String url) {
        String server = System.getProperty(ServerProperty);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}

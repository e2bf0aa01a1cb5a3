package com.garnoren.sellevio.Model;

/**
 * The server's answer to the newest-version query.
 */
public class AppVersionModel {
    public AppVersionData data;

    public static class AppVersionData {
        /**
         * 0 for a normal release; other values are not offered as updates.
         */
        public int versionStatus;
        public String versionNumber;
        public String updateTypeStr;
        public String updateDescription;
    }
}

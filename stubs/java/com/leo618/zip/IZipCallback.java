// Stand-in for the unserved zip library com.leo618.zip (no registry serves it): the callback
// ZipManager.unzip reports to, with the members ZPOTATool implements.
package com.leo618.zip;

public interface IZipCallback {
    void onStart();

    void onProgress(int percentDone);

    void onFinish(boolean success);
}

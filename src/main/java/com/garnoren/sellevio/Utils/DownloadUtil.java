/*
 * Downloads a URL into a file under the app's external files directory using one shared
 * OkHttpClient, and reports progress and the outcome through OnDownloadListener. download enqueues
 * the request, and OkHttp runs the callback off the calling thread. The callback resolves the
 * directory with isExistDir and the file name with getNameFromUrl, then streams the response body
 * into that file in 2048-byte chunks.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    /**
     * Created lazily by get on its first call and reused after that, so every download shares one
     * client.
     */
    private static  DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Returns at once, and every listener callback fires on OkHttp's callback thread, so a
     * listener that touches views must switch threads itself.
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = isExistDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an IOException, so it reaches onDownloadFailed
                    // through the catch below instead of being written to disk.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, which is why progress
                    // is reported only when total is positive.
                    long total = response.body().contentLength();
                    File file = new File(savePath, getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percentage of bytes written so far, e.g. 1024 of 4096 bytes gives
                            // 0.25 * 100 = 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    //下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // Every failure ends here, including the status check above and file errors,
                    // and onDownloadSuccess is then not called.
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }

        });
    }

    /**
     * 判断下载目录是否存在
     */
    private String isExistDir(String saveDir) {
        Context context = Application.getInstance();
        File dir = new File(context.getExternalFilesDir(""),saveDir);
        // mkdirs returns false both when the directory already exists and when it cannot be made.
        // Either way the absolute path is returned, and an IOException from createNewFile is only
        // logged.
        if (!dir.mkdirs()){
            try {
                dir.createNewFile();
            }catch (IOException e){
                Log.e("isExistDir",e.toString());
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * 从下载连接中解析出文件名
     */
    private String getNameFromUrl(String url) {
        // Takes the text after the last slash, e.g. "a/b/c.bin" gives "c.bin". With no slash,
        // lastIndexOf is -1 and the whole string is used, and any query string stays in the name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}

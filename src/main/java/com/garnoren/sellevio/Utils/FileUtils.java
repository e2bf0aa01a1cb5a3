/*
 * Static helpers for file and asset I/O, plus hex conversion. Reads copy a stream into a
 * ByteArrayOutputStream through a 1024-byte buffer. Writes either append to a file (writeFile) or
 * replace it and force it to storage (writeByteToFile). bytesToHex and hexToByteArray convert
 * between byte arrays and hex text with two digits per byte, and hexToByteArray calls hexToByte
 * for each pair. Most helpers catch and print exceptions and signal failure with null or false,
 * while writeByteToFile and readStream(String) let exceptions propagate.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils {
    // 删除目录
    public static void deleteDirectory(File dir) {
        try {
            //不存在什么都不做
            if (!dir.exists()) {
                return;
            }
            //如果存在，而且不是目录，直接删除
            if (!dir.isDirectory()) {
                dir.delete();
                return;
            }
            //如果是目录，遍历删除
            if (dir.isDirectory()) {
                // listFiles returns null on an I/O error; that case is treated like an empty
                // directory and only the directory delete is attempted.
                File[] files = dir.listFiles();
                //判断目录下面还有没有文件或者目录
                if (files == null || files.length == 0) {
                    //空目录
                    dir.delete();
                    return;
                }
                //非空目录，递归删除
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        deleteDirectory(file);
                    }
                }
                //当所有文件删除完毕，删除空目录
                dir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取asset文件
     * @param filepath "source/bla/bla"
     * @return 文件内容
     */
    public static byte[] readStream(Context context, String filepath) {

        // Returns null instead of throwing when the asset cannot be opened or read, so callers
        // must check for null.
        try {
            InputStream inputStream = context.getResources().getAssets().open(filepath);
            ByteArrayOutputStream bt = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int count;
            while ((count = inputStream.read(b)) != -1) {
                bt.write(b, 0, count);
            }
            bt.close();
            inputStream.close();
            return bt.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Instance method, unlike the other helpers. readLine strips line terminators, so the lines
     * are joined with no separator, e.g. "a\nb" becomes "ab". Returns null on failure.
     */
    public String getFromAssets(Context context, String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName), "ISO_8859_1");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            inputReader.close();
            bufReader.close();
            return Result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends buffer to folder + fileName, creating the folder first. The two strings are joined
     * directly, so folder needs a trailing separator, e.g. "/x/" and "a.bin" give "/x/a.bin".
     * Returns true only when the write completed.
     */
    public static boolean writeFile(byte[] buffer, String folder, String fileName) {
        boolean writeSucc = false;

        // 结果未被使用，无论是否挂载都继续写入
        Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File fileDir = new File(folder);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(folder + fileName);
        FileOutputStream out = null;
        try {
            // The true flag opens the file in append mode, so repeated calls grow the file rather
            // than replace it.
            out = new FileOutputStream(file, true);
            out.write(buffer);
            writeSucc = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return writeSucc;
    }

    public static void writeByteToFile(String path, byte[] buffer) throws IOException {
        FileOutputStream fos = null;
        try {
            // Without an append flag the file is truncated, so its previous contents are replaced.
            fos = new FileOutputStream(path);
            FileChannel fc = fos.getChannel();
            fc.write(ByteBuffer.wrap(buffer));
            // force(true) asks the OS to flush both content and metadata to the storage device
            // before returning.
            fc.force(true);
            fc.close();
        } catch (IOException e) {
            Log.e("writeByteToFileError",e.toString());
            // Rethrown after logging so the caller sees the failure; the finally block still
            // closes the stream.
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.e("writeByteToFileError",e.toString());
                }
            }
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps negative bytes into 0..255, e.g. (byte)-1 gives "ff" rather
            // than "ffffffff". Single-digit values get a leading zero, e.g. 10 gives "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static byte hexToByte(String hex) {
        // Values above 127 wrap when cast, e.g. "ff" parses to 255 and becomes -1.
        return (byte) Integer.parseInt(hex, 16);
    }

    public static byte[] hexToByteArray(String hex) {
        byte[] result;
        String padded = hex;
        int cnt = 0;
        int size = hex.length();
        // An odd-length string is left-padded with one "0" so it splits into whole pairs, e.g.
        // "abc" becomes "0abc" and yields {0x0a, 0xbc}.
        if (size % 2 == 1) {
            size++;
            result = new byte[size / 2];
            padded = "0" + hex;
        } else {
            result = new byte[size / 2];
        }
        for (int i = 0; i < size; i += 2) {
            result[cnt] = hexToByte(padded.substring(i, i + 2));
            cnt++;
        }
        return result;
    }

    /**
     * Throws if the file cannot be opened or read, unlike the asset overload, which returns null.
     */
    public static byte[] readStream(String path) throws Exception {
        FileInputStream inputStream = new FileInputStream(path);
        ByteArrayOutputStream bt = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int count;
        while ((count = inputStream.read(b)) != -1) {
            bt.write(b, 0, count);
        }
        bt.close();
        inputStream.close();
        return bt.toByteArray();
    }
}

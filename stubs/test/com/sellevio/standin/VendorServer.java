/*
 * Stand-in for the vendor's HTTP servers: one com.sun.net.httpserver server on 127.0.0.1 that
 * answers what the app and the SDK ask of them (device list, device types, app version, the
 * firmware query and the firmware file download), computed from the files in its directory:
 *   api/<name>.json                the answer to /api/<name> ("${server}" becomes this server's URL)
 *   firmware/<devId>/<version>.bin a firmware image; the newest version answers the firmware query
 *                                  and is downloaded as a package built from it: a zip holding the
 *                                  image (with <version>.dat beside it, a Nordic DFU package with
 *                                  its manifest.json), its local headers masked as ZPOTATool reads
 *                                  them
 *   images/<file>                  device pictures
 * start() points the code's URLs at it through the ZPUrlAPI.ServerProperty system property.
 */
package com.sellevio.standin;

import com.alibaba.fastjson.JSONObject;
import com.sellevio.sdk.constant.ZPUrlAPI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VendorServer implements Closeable {
    /** The answers the server starts with, copied by withDefaults from the test resources. */
    private static final String[] DEFAULT_FILES = {"api/getAllDev.json", "api/getAllDevType.json", "api/getNewestVersionData.json"};

    private final File root;
    private HttpServer server;

    public VendorServer(File root) {
        this.root = root;
    }

    /** A server over dir, filled with the default answers of src/test/resources/vendor-server. */
    public static VendorServer withDefaults(File dir) throws IOException {
        for (String name : DEFAULT_FILES) {
            File file = new File(dir, name);
            file.getParentFile().mkdirs();
            try (InputStream in = VendorServer.class.getResourceAsStream("/vendor-server/" + name)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return new VendorServer(dir);
    }

    public VendorServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(ZPUrlAPI.ServerProperty, url());
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File getRoot() {
        return root;
    }

    @Override
    public void close() {
        System.clearProperty(ZPUrlAPI.ServerProperty);
        server.stop(0);
    }

    /** Writes the answer to /api/name. */
    public void setAnswer(String name, String json) throws IOException {
        File file = new File(root, "api/" + name + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes firmware/devId/version.bin: a firmware image of length bytes whose first bytes are the
     * version's numbers ("1.2.3" gives 01 02 03), which is where the stand-in devices read the
     * version of the image they receive. nordic adds the init packet of a Nordic DFU package.
     */
    public File addFirmware(String devId, String version, int length, boolean nordic) throws IOException {
        File dir = new File(root, "firmware/" + devId);
        dir.mkdirs();
        byte[] image = new byte[length];
        String[] numbers = version.split("\\.");
        for (int i = 0; i < length; i++) {
            image[i] = i < numbers.length ? (byte) Integer.parseInt(numbers[i]) : (byte) (i * 31 + 7);
        }
        File bin = new File(dir, version + ".bin");
        Files.write(bin.toPath(), image);
        if (nordic) {
            Files.write(new File(dir, version + ".dat").toPath(), new byte[]{1, (byte) length, (byte) (length >> 8)});
        }
        return bin;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                File file = new File(root, "api/" + path.substring(5) + ".json");
                if (!file.isFile()) {
                    send(exchange, 404, "");
                } else {
                    send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${server}", url()));
                }
            } else if (path.startsWith("/firmware/") && path.endsWith(".zip")) {
                File bin = new File(root, path.substring(1, path.length() - 4) + ".bin");
                if (!bin.isFile()) {
                    send(exchange, 404, "");
                } else {
                    send(exchange, 200, buildPackage(bin));
                }
            } else if (path.startsWith("/images/")) {
                File file = new File(root, path.substring(1));
                if (!file.isFile()) {
                    send(exchange, 404, "");
                } else {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                }
            } else if (path.equals("/")) {
                Map<String, String> params = readParams(exchange);
                if (!"getOTA".equals(params.get("method"))) {
                    send(exchange, 400, "");
                } else {
                    send(exchange, 200, firmwareAnswer(params.get("devId")));
                }
            } else {
                send(exchange, 404, "");
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    /** The newest firmware of devId, with the URL of its package; without firmware, code 404 and no data. */
    private String firmwareAnswer(String devId) {
        String newest = null;
        File[] files = devId == null || devId.isEmpty() ? null : new File(root, "firmware/" + devId).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".bin")) {
                    String version = name.substring(0, name.length() - 4);
                    if (newest == null || compareVersions(version, newest) > 0) {
                        newest = version;
                    }
                }
            }
        }
        JSONObject answer = new JSONObject(true);
        if (newest == null) {
            answer.put("code", 404);
            answer.put("msg", "no firmware for device " + devId);
            answer.put("data", null);
        } else {
            JSONObject data = new JSONObject(true);
            data.put("dev", devId);
            data.put("version", newest);
            data.put("upgradeUrl", url() + "/firmware/" + devId + "/" + newest + ".zip");
            answer.put("code", 200);
            answer.put("msg", "success");
            answer.put("data", data);
        }
        return answer.toJSONString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    /**
     * The package of a firmware image: a zip of the image (and, for Nordic DFU, its init packet
     * and manifest.json), each local file header's signature 50 4b 03 04 written as 9e 05 83 aa,
     * the form in which ZPOTATool receives packages and restores them.
     */
    private static byte[] buildPackage(File bin) throws IOException {
        String base = bin.getName().substring(0, bin.getName().length() - 4);
        File dat = new File(bin.getParentFile(), base + ".dat");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int entries = 0;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (dat.isFile()) {
                JSONObject application = new JSONObject(true);
                application.put("bin_file", bin.getName());
                application.put("dat_file", dat.getName());
                JSONObject manifest = new JSONObject();
                manifest.put("manifest", new JSONObject().fluentPut("application", application));
                zip.putNextEntry(new ZipEntry("manifest.json"));
                zip.write(manifest.toJSONString().getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry(dat.getName()));
                zip.write(Files.readAllBytes(dat.toPath()));
                entries += 2;
            }
            zip.putNextEntry(new ZipEntry(bin.getName()));
            zip.write(Files.readAllBytes(bin.toPath()));
            entries++;
        }
        String hex = toHex(bytes.toByteArray());
        String masked = hex.replace("504b0304", "9e0583aa");
        // ZPOTATool restores every "9e0583aa" of the file's hex text, so no other may be there.
        if ((hex.length() - hex.replace("504b0304", "").length()) / 8 != entries || hex.contains("9e0583aa")) {
            throw new IOException("package of " + bin + " can't be masked");
        }
        byte[] out = new byte[masked.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(masked.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Form fields of the body (or JSON object fields), then those of the query string. */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, Object> entry : JSONObject.parseObject(body).entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else {
            putForm(params, body);
        }
        putForm(params, exchange.getRequestURI().getRawQuery());
        return params;
    }

    private static void putForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

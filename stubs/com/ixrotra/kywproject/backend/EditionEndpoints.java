/* Stand-in for the app's backend server: the released app edition, its download, and uploaded crash logs. */
package com.ixrotra.kywproject.backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class EditionEndpoints {
    private int editionCode;
    private String editionName;
    private byte[] apk;
    private final Map<String, byte[]> logs = new LinkedHashMap<>();

    EditionEndpoints(Backend backend) {
        JsonObject edition = Backend.seed("accounts.json", JsonObject.class).getAsJsonObject("edition");
        release(edition.get("editionCode").getAsInt(), edition.get("editionName").getAsString(), null);
        backend.route("edition/android", backend.accounts.locked(this::android));
        backend.route("edition/testDownload", backend.accounts.locked(this::download));
        backend.route("edition/uploadLog", backend.accounts.locked(this::uploadLog));
    }

    /** Publishes a new edition; apk null builds a small package that names the edition. */
    public synchronized void release(int code, String name, byte[] apk) {
        editionCode = code;
        editionName = name;
        this.apk = apk != null ? apk : packageOf(code, name);
    }

    /** The crash logs uploaded so far, by the name the app gave them. */
    public synchronized List<String> logNames() {
        return new ArrayList<>(logs.keySet());
    }

    private synchronized Object android(Request request) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("editionCode", editionCode);
        data.put("editionName", editionName);
        data.put("channel", Accounts.text(request.param("name")));
        data.put("size", apk.length);
        return Backend.ok(data);
    }

    private synchronized Object download(Request request) {
        return new Raw("application/vnd.android.package-archive", apk)
                .header("Content-Disposition", "attachment; filename=\"kyw_" + editionName + ".apk\"");
    }

    private synchronized Object uploadLog(Request request) {
        Upload file = request.file("file");
        if (file == null) return Backend.fail(1, "没有上传文件");
        String name = Accounts.none(request.param("fileName")) ? file.fileName : request.param("fileName");
        logs.put(name, file.bytes);
        System.out.println("crash log uploaded: " + name + " (" + file.bytes.length + " bytes)");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileName", name);
        data.put("size", file.bytes.length);
        return Backend.ok(data);
    }

    private static byte[] packageOf(int code, String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("edition.txt"));
            zip.write(("editionCode=" + code + "\neditionName=" + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}

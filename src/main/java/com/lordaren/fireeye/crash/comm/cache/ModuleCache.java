package com.lordaren.fireeye.crash.comm.cache;

import com.lordaren.fireeye.crash.comm.device.TraceLog;
import com.lordaren.fireeye.crash.crashmodule.CrashDetailBean;
import com.lordaren.fireeye.crash.crashmodule.CrashRecord;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Crash records kept as files ("crash_TIME_UUID.json") until they are uploaded.
 */
public class ModuleCache {
    private static ModuleCache instance;

    public static synchronized ModuleCache getInstance() {
        if (instance == null) {
            instance = new ModuleCache();
        }
        return instance;
    }

    /**
     * Writes the record as UTF-8 JSON named by crash time and uuid, e.g. "crash_1234_<uuid>.json".
     * On any failure isSaved stays false, but the record is still returned.
     */
    public CrashRecord save(File dir, CrashDetailBean bean) {
        CrashRecord record = new CrashRecord();
        record.crashTime = bean.crashTime;
        record.logPath = new File(dir, "crash_" + bean.crashTime + "_" + bean.uuid + ".json").getAbsolutePath();
        try {
            Files.write(new File(record.logPath).toPath(), bean.toJson().toString().getBytes(StandardCharsets.UTF_8));
            record.isSaved = true;
        } catch (Exception e) {
            TraceLog.info("save crash failed: %s", e);
        }
        return record;
    }

    /**
     * Only files matching "crash_*.json" are listed. crashTime comes from the file's modification
     * time, not from its name. A missing or unreadable directory gives an empty list.
     */
    public List<CrashRecord> list(File dir) {
        List<CrashRecord> records = new ArrayList<>();
        File[] files = dir.listFiles((d, name) -> name.startsWith("crash_") && name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                CrashRecord record = new CrashRecord();
                record.logPath = file.getAbsolutePath();
                record.crashTime = file.lastModified();
                record.isSaved = true;
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Null when the file cannot be read or parsed.
     */
    public CrashDetailBean load(CrashRecord record) {
        try {
            byte[] data = Files.readAllBytes(new File(record.logPath).toPath());
            return CrashDetailBean.fromJson(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            TraceLog.info("load crash failed: %s", e);
            return null;
        }
    }

    public void delete(CrashRecord record) {
        new File(record.logPath).delete();
    }
}

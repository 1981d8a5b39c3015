// Stand-in for com.tencent.mmkv.MMKV (key-value store library; its native part cannot load on the JVM).
// A working store: values kept in memory per id and written to <filesDir>/mmkv/<id> on each change.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final HashMap<String, Object> values = new HashMap<>();

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        return rootDir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String id) {
        return mmkvWithID(id, SINGLE_PROCESS_MODE);
    }

    /**
     * The mode is ignored in this stub, so MULTI_PROCESS_MODE shares nothing between processes,
     * unlike MMKV.
     */
    public static synchronized MMKV mmkvWithID(String id, int mode) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        MMKV kv = INSTANCES.get(id);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, id));
            INSTANCES.put(id, kv);
        }
        return kv;
    }

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values.putAll((Map<String, Object>) in.readObject());
            } catch (Exception ignored) {
            }
        }
    }

    private synchronized MMKV put(String key, Object value) {
        if (value == null) values.remove(key); else values.put(key, value);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (Exception ignored) {
        }
        return this;
    }

    private synchronized Object get(String key, Object def) {
        Object v = values.get(key);
        return v == null || def != null && !def.getClass().isInstance(v) ? def : v;
    }

    public boolean encode(String key, boolean value) { put(key, value); return true; }
    public boolean encode(String key, int value) { put(key, value); return true; }
    public boolean encode(String key, long value) { put(key, value); return true; }
    public boolean encode(String key, float value) { put(key, value); return true; }
    public boolean encode(String key, String value) { put(key, value); return true; }

    public boolean decodeBool(String key, boolean def) { return (Boolean) get(key, def); }
    public int decodeInt(String key, int def) { return (Integer) get(key, def); }
    public long decodeLong(String key, long def) { return (Long) get(key, def); }
    public float decodeFloat(String key, float def) { return (Float) get(key, def); }
    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String def) {
        Object v = get(key, def);
        return v instanceof String ? (String) v : def;
    }

    public synchronized boolean containsKey(String key) { return values.containsKey(key); }
    public synchronized String[] allKeys() { return values.keySet().toArray(new String[0]); }
    public void removeValueForKey(String key) { put(key, null); }

    /**
     * This stub returns a copy of all values, unlike MMKV, which throws
     * UnsupportedOperationException from getAll.
     */
    @Override public synchronized Map<String, ?> getAll() { return new HashMap<>(values); }
    @Override public String getString(String key, String def) { return decodeString(key, def); }
    @SuppressWarnings("unchecked")
    @Override public Set<String> getStringSet(String key, Set<String> def) { return (Set<String>) get(key, def); }
    @Override public int getInt(String key, int def) { return decodeInt(key, def); }
    @Override public long getLong(String key, long def) { return decodeLong(key, def); }
    @Override public float getFloat(String key, float def) { return decodeFloat(key, def); }
    @Override public boolean getBoolean(String key, boolean def) { return decodeBool(key, def); }
    @Override public boolean contains(String key) { return containsKey(key); }
    @Override public Editor edit() { return this; }
    /**
     * Listeners are ignored in this stub, unlike MMKV, which throws UnsupportedOperationException
     * on register and unregister.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { }

    @Override public Editor putString(String key, String value) { return put(key, value); }
    @Override public Editor putStringSet(String key, Set<String> value) { return put(key, value == null ? null : new HashSet<>(value)); }
    @Override public Editor putInt(String key, int value) { return put(key, value); }
    @Override public Editor putLong(String key, long value) { return put(key, value); }
    @Override public Editor putFloat(String key, float value) { return put(key, value); }
    @Override public Editor putBoolean(String key, boolean value) { return put(key, value); }
    @Override public Editor remove(String key) { return put(key, null); }
    @Override public synchronized Editor clear() { values.clear(); return put("", null); }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}

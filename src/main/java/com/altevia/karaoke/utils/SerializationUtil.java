package com.altevia.karaoke.utils;

import android.content.Context;

import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.SongsBean;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.tools.LogTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps lists and maps as serialized files in the app's files folder. Each save keeps the previous
 * file as NAME.bak, and a read falls back to the .bak copy when the file itself can't be read.
 */
public class SerializationUtil {

    /**
     * Writes to NAME.tmp first, so a failed write leaves the current file and its .bak untouched.
     * Saves and reads share one class-wide lock.
     */
    public static synchronized void saveSerializableObject(Context context, Object object, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        File tmp = new File(context.getFilesDir(), fileName + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(object);
        } catch (Exception e) {
            LogTool.info("保存序列化文件失败 " + fileName + " " + e.getMessage());
            tmp.delete();
            return;
        }
        File bak = new File(context.getFilesDir(), fileName + ".bak");
        if (file.exists()) {
            // The old .bak is removed first, as File.renameTo may fail when the target exists.
            bak.delete();
            file.renameTo(bak);
        }
        // Until this rename no file exists under the main name, so a read falls back to the .bak,
        // which holds the previous save.
        tmp.renameTo(file);
    }

    /**
     * Returns the first non-null object, trying the main file before .bak. The cast is unchecked,
     * so a file of another type fails at the caller, not here.
     */
    @SuppressWarnings("unchecked")
    private static synchronized <T> T read(Context context, String fileName, T empty) {
        for (String name : new String[]{fileName, fileName + ".bak"}) {
            File file = new File(context.getFilesDir(), name);
            if (!file.exists()) continue;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                Object o = in.readObject();
                if (o != null) return (T) o;
            } catch (Exception e) {
                LogTool.info("读取序列化文件失败 " + name + " " + e.getMessage());
            }
        }
        return empty;
    }

    public static LinkedHashMap<String, SongInfoObject> readPlayedSongMap(Context context, String fileName) {
        return read(context, fileName, new LinkedHashMap<>());
    }

    public static void saveCollectSongList(Context context, List<SongCollect> list, String fileName) {
        // Copied into an ArrayList, which is Serializable whatever List was passed.
        saveSerializableObject(context, new ArrayList<>(list), fileName);
    }

    public static List<SongCollect> readCollect(Context context, String fileName) {
        return read(context, fileName, new ArrayList<>());
    }

    public static void saveCacheSongList(Context context, List<SongInfoEntry> list, String fileName) {
        saveSerializableObject(context, new ArrayList<>(list), fileName);
    }

    public static List<SongInfoEntry> readSongList(Context context, String fileName) {
        return read(context, fileName, new ArrayList<>());
    }

    public static void savePublicSongList(Context context, List<SongsBean> list, String fileName) {
        saveSerializableObject(context, new ArrayList<>(list), fileName);
    }

    public static List<SongsBean> readPublicList(Context context, String fileName) {
        return read(context, fileName, new ArrayList<>());
    }
}

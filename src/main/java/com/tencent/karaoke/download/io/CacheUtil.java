/*
 * Stores Parcelable cache metadata in one file named parcels inside each cache directory, using
 * memory-mapped reads and writes. It also has helpers for URL names, file and folder copies, and
 * cached-file checks. A write marshals the object, deletes the old file, maps exactly the byte
 * count and puts the bytes. A read maps the whole file, copies it into a byte array and unmarshals
 * it with the target class's loader. The CacheUsage helpers each read the record or create one,
 * update it and save it, on a directory built from a parent and a child path.
 */
package com.tencent.karaoke.download.io;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tencent.karaoke.download.cache.CacheInfo;
import com.tencent.karaoke.download.cache.CacheResource;
import com.tencent.karaoke.download.cache.CacheUsage;
import com.tencent.karaoke.download.resources.LruDiskFile;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.FileUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class CacheUtil {
    /**
     * Decodes percent escapes before parsing, so an encoded input such as a%2Fb is treated as a/b.
     */
    public static Uri toUri(String o) {
        return Uri.parse(Uri.decode(o));
    }

    public static <T extends Parcelable> T readParcelable(File cacheDir, Class<T> clazz) {
        return readParcelableInternal(cacheDir, clazz);
    }

    /**
     * Returns null when the parcels file is absent, when nothing readable comes out of the parcel,
     * or on any exception. On an exception it logs the class loaders involved, because
     * unmarshalling a Parcelable looks up its class through the given loader. The mapped buffer is
     * copied into an array because Parcel.unmarshall takes an array, not a buffer.
     */
    private static <T extends Parcelable> T readParcelableInternal(File cacheDir, Class<T> clazz) {
        RandomAccessFile file = null;
        try {
            File cacheFile = getParcelFile(cacheDir);
            if (cacheFile.exists()) {
                int fileLength = (int) cacheFile.length();
                if (fileLength > Integer.MAX_VALUE) {
                    KtvLog.logError("CacheUtil", "文件过大");
                    return null;
                }
                file = new RandomAccessFile(cacheFile.getAbsolutePath(), "rw");
                MappedByteBuffer mappedByteBuffer =
                        file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fileLength);
                byte[] bytes = new byte[fileLength];
                mappedByteBuffer.get(bytes, 0, fileLength);
                Log.d("CacheUtil", " MappedByteBuffer IO");

                // The data position is set back to zero after unmarshall so readParcelable starts
                // at the first byte; the parcel is recycled right after the read and must not be
                // touched again.
                Parcel p = Parcel.obtain();
                p.unmarshall(bytes, 0, bytes.length);
                p.setDataPosition(0);
                T parcelable = p.readParcelable(clazz.getClassLoader());
                p.recycle();
                if (parcelable != null && !parcelable.getClass().isAssignableFrom(clazz)) {
                    KtvLog.logWarn("CacheUtil", ("MappedByteBuffer invalid parcelable: " + parcelable));
                    parcelable = null;
                }
                return parcelable;
            }
        } catch (Exception e) {
            e.printStackTrace();
            KtvLog.logWarn("CacheUtil", " MappedByteBuffer IO, classLoader: " + clazz.getClassLoader()
                    + ", cacheInfo: " + CacheInfo.class.getClassLoader() + ", cacheUsage: " + CacheUsage.class.getClassLoader()
                    + ", cacheUtil: " + CacheUtil.class.getClassLoader() + ", Parcel: " + Parcel.class.getClassLoader());
        } finally {
            closeQuietly(file);
        }

        return null;
    }


    public static void writeCacheInfo(File cacheDir, CacheInfo cacheInfo) {
        writeParcelable(cacheDir, cacheInfo);
    }

    public static void writeCacheUsage(File cacheDir, CacheUsage cacheUsage) {
        writeParcelable(cacheDir, cacheUsage);
    }

    /**
     * Marshals the object with writeParcelable, which also records its class name so the reader
     * can rebuild it, then replaces the parcels file. Every failure is printed and swallowed, so
     * the caller cannot tell whether the write happened.
     */
    private static <T extends Parcelable> void writeParcelable(File cacheDir, T parcelable) {
        RandomAccessFile file = null;
        try {
            Parcel p = Parcel.obtain();
            p.setDataPosition(0);
            p.writeParcelable(parcelable, 0);
            byte[] bytes = p.marshall();
            p.recycle();

            File cacheFile = getParcelFile(cacheDir);
            // The old file is deleted first because a READ_WRITE mapping only grows a file. On a
            // fresh file, mapping bytes.length sets its length exactly, so no tail from a longer
            // earlier write is left for readers.
            if (cacheFile.exists()) cacheFile.delete();
            file = new RandomAccessFile(cacheFile.getAbsolutePath(), "rw");
            MappedByteBuffer mappedByteBuffer =
                    file.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, bytes.length);
            mappedByteBuffer.put(bytes);
            mappedByteBuffer.flip();
            Log.d("CacheUtil", "MappedByteBuffer io");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(file);
        }
    }

    /**
     * A null array and null entries are skipped; an IOException from one close is printed and the
     * loop goes on to close the rest.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (null == closeables) return;

        for (Closeable closeable : closeables) {
            if (null == closeable) continue;
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the cache directory as a side effect, so reads and deletes also leave it behind.
     * Whatever type is written, a directory holds a single parcels file.
     */
    private static File getParcelFile(File cacheDir) {
        if (!cacheDir.exists()) cacheDir.mkdirs();
        return new File(cacheDir, "parcels");
    }

    public static void deleteParcel(File cacheDir) {
        File f = getParcelFile(cacheDir);
        if (f.exists()) f.delete();
    }

    /**
     * Reads the stored usage or starts from a new one, sets its enabled flag to isStored, then
     * hands it to saveToFile.
     */
    public static CacheUsage loadCacheUsageWithFlag(String absolutePath, String songIdWithRes, boolean isStored) {
        File cacheDir = new File(absolutePath, songIdWithRes);
        if (!cacheDir.exists()) cacheDir.mkdirs();

        CacheUsage cacheUsageInfo = readParcelableInternal(cacheDir, CacheUsage.class);
        if (cacheUsageInfo == null) cacheUsageInfo = new CacheUsage();
        cacheUsageInfo.setEnabled(isStored);
        cacheUsageInfo.saveToFile(cacheDir);
        return cacheUsageInfo;
    }


    /**
     * Adds usingTimes to the stored count; for example, a stored 3 plus 2 gives 5, and a negative
     * value lowers it. It also refreshes the used space from the folder's current size before
     * saving.
     */
    public static CacheUsage addCacheUsage(String parent, String child, int usingTimes) {
        File cacheDir = new File(parent, child);
        if (!cacheDir.exists()) cacheDir.mkdirs();

        CacheUsage cacheUsageInfo = readParcelableInternal(cacheDir, CacheUsage.class);
        if (cacheUsageInfo == null) cacheUsageInfo = new CacheUsage();
        cacheUsageInfo.setUsageCount(cacheUsageInfo.getUsageCount() + usingTimes);
        cacheUsageInfo.setUsedSpace(FileUtils2.getFolderSize(cacheDir));
        cacheUsageInfo.setEnabled(cacheUsageInfo.isEnabled());
        cacheUsageInfo.saveToFile(cacheDir);
        return cacheUsageInfo;
    }


    /**
     * Writes a default record only when nothing could be read; an existing record is returned as
     * is and the file is left untouched.
     */
    public static CacheUsage loadCacheUsage(String parent, String child) {
        File cacheDir = new File(parent, child);
        if (!cacheDir.exists()) cacheDir.mkdirs();

        CacheUsage cacheUsageInfo = readParcelableInternal(cacheDir, CacheUsage.class);
        if (cacheUsageInfo == null) {
            cacheUsageInfo = new CacheUsage();
            //初始化一个缓存
            writeParcelable(cacheDir, cacheUsageInfo);
        }

        return cacheUsageInfo;
    }

    /**
     * Returns the last path segment after decoding; for example, a path ending in /a/song.mp3?x=1
     * gives song.mp3, since the query is not part of the path.
     */
    public static String getFileName(String url) {
        Uri uri = toUri(url);
        return uri.getLastPathSegment();
    }

    /**
     * Deletes any existing target, then copies the whole source in one transferFrom call starting
     * at offset 0. The finally block closes channels and streams in turn; an IOException from one
     * close propagates and skips the closes after it.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        if (targetFile.exists()) {
            targetFile.delete();
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            fileInputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(targetFile);
            inChannel = fileInputStream.getChannel();
            outChannel = fileOutputStream.getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (null != inChannel) inChannel.close();
            if (null != outChannel) outChannel.close();
            if (null != fileInputStream) fileInputStream.close();
            if (null != fileOutputStream) fileOutputStream.close();
        }
    }

    /**
     * Valid unless some present file is shorter than its recorded total size. It checks acc and
     * ori files for types 1 and 3 and MV files for the three video types; absent files are
     * skipped.
     */
    public static boolean isCacheValid(CacheResource cacheRes) {
        int[] orignalTypes = new int[]{1, 3};
        int[] videoTypes = new int[]{480, 720, 1080};
        for (int resType : orignalTypes) {
            if (cacheRes.hasAccFile(resType) && !isFileValid(cacheRes.getAccFile(resType))) return false;
            if (cacheRes.hasOriFile(resType) && !isFileValid(cacheRes.getOriFile(resType))) return false;
        }
        for (int resType : videoTypes) {
            if (cacheRes.hasMvFile(resType) && !isFileValid(cacheRes.getMvFile(resType))) return false;
        }
        return true;
    }

    /**
     * A null file counts as valid. Example: a recorded total of 1000 bytes with 800 on disk fails,
     * while 1000 or more on disk passes.
     */
    private static boolean isFileValid(LruDiskFile diskFile) {
        if (diskFile == null) return true;
        return diskFile.getCacheInfo().getTotalSize() <= diskFile.getLength();
    }

    /**
     * Throws if src is not a directory or dest cannot be created. It recurses into subfolders and
     * copies files with copyFile, which replaces same-named files already in dest. If listFiles
     * returns null, nothing is copied and no error is raised.
     */
    public static void copyDirectory(File src, File dest) throws IOException {
        if (!src.isDirectory()) {
            throw new IOException("Source folder is not a directory: " + src.getAbsolutePath());
        }

        // 如果目标文件夹不存在，则创建
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("Cannot create destination folder: " + dest.getAbsolutePath());
        }

        // 遍历源文件夹中的文件
        File[] files = src.listFiles();
        if (files != null) {
            for (File file : files) {
                File destFile = new File(dest, file.getName());

                if (file.isDirectory()) {
                    // 递归复制子文件夹
                    copyDirectory(file, destFile);
                } else {
                    // 复制文件
                    copyFile(file, destFile);
                }
            }
        }
    }

}

/*
 * A BufferingFile on disk that is either a finished cache file or a temporary ".tmp" file written
 * while it is read, paired with a CacheInfo record kept in its parent directory. The two-argument
 * constructor makes the temporary form, pointing at a separate LruDiskFile for the final path; the
 * one-argument constructor makes the final form, which points at itself. Setters change only the
 * in-memory CacheInfo, commitToDisk writes it out, and moveToTarget renames a temporary file onto
 * its target.
 */
package com.tencent.karaoke.download.resources;

import android.os.SystemClock;

import com.tencent.karaoke.download.io.CacheUtil;
import com.tencent.karaoke.download.cache.CacheInfo;

import quavolix.common.utils.FileUtils2;
import quavolix.common.utils.Logger2;

import java.io.File;

import privinix.support.datasource.BufferingFile;

/**
 * LruDiskFile表示一个磁盘缓存文件，有两种类型
 * 1、一种是正式的缓存目标文件, 即 isTmpFile() == false，此类型的文件与普通文件一样操作即可，
 * 通常getTargetFile() == this
 * 2、一种是临时文件，即 isTmpFile() == true，此类情况一般是用于边读边写时，会产生一个临时文件，等文件完整下到到本地后，
 * 需要调用moveToTarget()方法进行调整，此时，会把自己重命名为真正的缓存目标文件，
 * 即 isTmpFile() == false
 *
 */
public class LruDiskFile extends BufferingFile {

    private final static Logger2.LogBuilder LOG = Logger2.tag("LruDiskFile");

    /**
     * Decides how getLength and getTargetName behave; moveToTarget clears it.
     */
    private boolean isTmpFile;

    private LruDiskFile targetFile;
    /**
     * Not null after construction, because each constructor falls back to an empty record when
     * none can be read.
     */
    private CacheInfo cacheInfo;

    /**
     * 获取LruDiskFile的实际要占用的大小
     *
     * @return 缓存文件长度
     */
    public long getLength() {
        // The temporary form counts both the partial .tmp file and whatever sits at the target
        // path, so space used by both paths is charged.
        if (isTmpFile()) {
            return FileUtils2.getFolderSize(targetFile) + FileUtils2.getFolderSize(this);
        } else {
            return FileUtils2.getFolderSize(targetFile);
        }
    }

    /**
     * 获取目标文件的名称
     *
     * @return 目标文件名
     */
    public String getTargetName() {
        if (!isTmpFile) {
            return getName();
        } else {
            return targetFile.getName();
        }
    }


    public LruDiskFile getTargetFile() {
        return targetFile;
    }

    /**
     * 创建一个LruDiskFile对象，此对象一般是用于边读边写时使用，
     * 即此文件会当作一个临时文件，等文件下载完后，通过moveToTarget()挂到最终的目标文件上
     *
     * @param cacheDir   缓存目录
     * @param targetFile 目标文件
     */
    public LruDiskFile(File cacheDir, File targetFile) {
        // The temporary file sits in cacheDir under the target's name plus ".tmp", e.g. target
        // song.mp4 gives cacheDir/song.mp4.tmp; the directory is created only after the super
        // call.
        super(new File(cacheDir, targetFile.getName() + ".tmp").toString());
        cacheDir.mkdirs();
        isTmpFile = true;
        // Wraps the target with the one-argument constructor, so the target is a final-form file
        // that points at itself.
        this.targetFile = new LruDiskFile(targetFile.toString());
        // cacheInfo is still null here, so getCacheInfo reads the parcel from the parent
        // directory; the fallback keeps later setters from hitting null.
        cacheInfo = getCacheInfo();
        if (cacheInfo == null) {
            cacheInfo = new CacheInfo("", "", 0L, 0L, 0, "");
        }
        LOG.log("create LruDiskFile " + this);
    }

    public LruDiskFile(String filePath) {
        super(filePath);
        isTmpFile = false;
        targetFile = this;
        // Only the final form is marked as not buffering; the temporary form keeps the base class
        // state.
        setBuffering(false);
        cacheInfo = getCacheInfo();
        if (cacheInfo == null) {
            cacheInfo = new CacheInfo("", "", 0L, 0L, 0, "");
        }
    }

    /* 是否当前对象是一个临时文件对象，边读边写时一般会产生一个此对象 */
    public final boolean isTmpFile() {
        return isTmpFile;
    }

    /* 一般在边读边写中时使用，调用此方法时，把当前缓存文件挂在到targetFile
    上，一般调用时是知道当前已经是一个完整的缓存文件 */
    final boolean moveToTarget() {
        // Returns false without renaming when already in final form; otherwise returns the result
        // of renameTo.
        if (isTmpFile) {
            isTmpFile = false;
            return renameTo(targetFile);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints this object's own name, which for the temporary form ends in ".tmp".
        return "LruDiskFile{" +
                "targetFile=" + this.getName() +
                ", isTmpFile=" + isTmpFile +
                '}';
    }

    public void setNetworkResourceSize(long networkResourceSize) {
        this.cacheInfo.setTotalSize(networkResourceSize);
    }

    public void setNetworkUrl(String networkUrl) {
        // Stores only the file name that CacheUtil derives from the URL, not the full URL.
        this.cacheInfo.setCacheName(CacheUtil.getFileName(networkUrl));
    }

    public void setBindDeviceId(String deviceId) {
        this.cacheInfo.setDirPath(deviceId);
    }

    public void setMd5(String md5) {
        this.cacheInfo.setGroupId(md5);
    }

    public void commitToDisk() {
        File parent = getParentFile();
        synchronized (parent) {
            // Each commit stamps the record with elapsedRealtime (time since boot, which restarts
            // after a reboot) and raises status by one, e.g. 2 becomes 3, before writing it to the
            // parent directory.
            this.cacheInfo.setLastAccessTime(SystemClock.elapsedRealtime());
            cacheInfo.setStatus(cacheInfo.getStatus() + 1);
            CacheUtil.writeCacheInfo(parent, cacheInfo);
        }
    }

    @Override
    public boolean delete() {
        // Removes the parent directory's record and empties the in-memory one before deleting the
        // file; only the file deletion result is returned.
        CacheUtil.deleteParcel(getParentFile());
        cacheInfo.clear();
        return super.delete();
    }

    public void setName(String fileName) {
        // Records the name in CacheInfo only; the file on disk keeps its name.
        cacheInfo.setFileName(fileName);
    }

    public CacheInfo getCacheInfo() {
        // Reads from disk only while no record is held; after that the same in-memory object is
        // returned.
        if (cacheInfo == null) {
            cacheInfo = CacheUtil.readParcelable(getParentFile(), CacheInfo.class);
        }
        return cacheInfo;
    }
}

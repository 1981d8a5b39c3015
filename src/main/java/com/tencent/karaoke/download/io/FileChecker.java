/*
 * Decides whether a cached download can be reused and deletes cached files that fail its checks.
 * saveRecord stores a finished flag and a length per key in FileInfoStore as text such as 1/2048,
 * and readRecord parses it back. isReusable compares that record with the file on disk, then
 * applies journal, file-name, bind-id and MD5 checks. Two static fields set from outside steer it:
 * expectedBindId, which a reused file's bind id must equal, and checkJournal, which turns the
 * journal check on.
 */
package com.tencent.karaoke.download.io;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.karaoke.download.cache.CacheInfo;
import com.tencent.karaoke.download.cacheinfo.FileInfoStore;
import com.tencent.karaoke.download.constant.ResourceType;
import com.tencent.karaoke.download.request.SongResDownService;
import com.tencent.karaoke.download.resources.LruDiskFile;
import com.lordaren.ktv.common.util.BindIdUtil;
import com.lordaren.ktv.common.util.Md5Util;
import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.Logger2;

import java.io.File;
import java.util.Objects;

public class FileChecker {

    static public String expectedBindId;
    private static final String separator = File.separator;
    private static Logger2.LogBuilder logger = Logger2.tag("FileChecker");
    public static boolean checkJournal = false;

    /**
     * Stores 1 or 0 for finished, then the separator, then the length; an empty file name is
     * ignored and nothing is stored.
     */
    public static void saveRecord(String fileName, boolean isDownloadFinish, long fileLength) {
        if (TextUtils.isEmpty(fileName)) return;
        String value = (isDownloadFinish ? 1 : 0) + separator + fileLength;
        FileInfoStore.getInstance().putInfo(fileName, value);
    }


    /**
     * Returns false when the file is null, missing or empty. Reuse needs a finished record plus a
     * length match: for MV the recorded length may be at most the file length, so 900 recorded
     * with 1000 on disk passes, while other types need equal lengths. Later checks only ever turn
     * the result to false, and several of them delete the file even when reuse was already
     * refused.
     */
    public static boolean isReusable(String key, String resourceName, LruDiskFile cachedFile, String srcUrl, ResourceType resourceType) {
        boolean isReusable = false;
        if (cachedFile != null && cachedFile.exists()) {
            long targetFileLength = cachedFile.length();
            if (targetFileLength <= 0) return false;
            long[] recordInfo = readRecord(key);
            boolean downloadFinish = recordInfo[0] == 1;
            long cachedFileLength = recordInfo[1];

            if (resourceType == ResourceType.MV) {
                isReusable = downloadFinish && (cachedFileLength <= targetFileLength);
            } else {
                isReusable = downloadFinish && (cachedFileLength == targetFileLength);
            }

            // When the journal check is on, reuse is refused if the journal exists.
            if (checkJournal) {
                // An exception while locating the journal is only logged, and the checks go on as
                // if no journal existed.
                try {
                    String cacheDir = SongResDownService.getInstance().getCacheDir();
                    File journalFile = new File(cacheDir, ".journal");
                    if (journalFile.exists()) {
                        KtvLog.logWarn("FileChecker", "invalid cache dir");
                        return false;
                    }
                } catch (Exception e) {
                    KtvLog.logWarn("FileChecker", "read cache error: " + e);
                }
            }
            //复用文件时，必须为同一个名称文件
            CacheInfo cacheInfo = cachedFile.getCacheInfo();
            // The last path segment of the new URL must equal the stored name. A mismatch deletes
            // the file only for MV; other types keep the result from the length check.
            String newSegFileName = CacheUtil.toUri(srcUrl).getLastPathSegment();
            boolean isMatched = TextUtils.equals(cacheInfo.getFileName(), newSegFileName);
            if (!isMatched) {
                logger.log("not same file:  " + cacheInfo.getFileName() + " ---> " + newSegFileName + ", resourceType: " + resourceType);
                if (resourceType == ResourceType.MV) {
                    isReusable = false;
                    deleteInvalid(cachedFile, resourceName, "delete not same file");
                }
            }
            // A finished, same-named file that failed the length check is deleted here.
            if (isMatched && downloadFinish && !isReusable) {
                isReusable = false;
                deleteInvalid(cachedFile, resourceName, "delete unusable resource");
            }
            //资源绑定关系检查
            String bindId = BindIdUtil.calcBindId(cacheInfo.getBindKey());
            // Any mismatch with expectedBindId deletes the file; Objects.equals counts two nulls
            // as equal.
            boolean isBindIdMatch = Objects.equals(bindId, expectedBindId);
            if (!isBindIdMatch) {
                isReusable = false;
                deleteInvalid(cachedFile, resourceName, "delete illegal resource");
            }
            long calcMd5Time = 0;
            String md5 = cacheInfo.getMd5();
            //没有MD5时不比较
            if (!TextUtils.isEmpty(md5)) {
                // Hashing the whole file is timed only for the log line below; a hash different
                // from the stored MD5 deletes the file.
                long calcMd5BeginTime = SystemClock.uptimeMillis();
                String calcMd5 = Md5Util.getFileMd5(cachedFile);
                calcMd5Time = SystemClock.uptimeMillis() - calcMd5BeginTime;
                if (!Objects.equals(md5, calcMd5)) {
                    deleteInvalid(cachedFile, resourceName, "delete wrong resource");
                    isReusable = false;
                }
            }

            logger.log("LOGInfo:  " + " resourceName: " + resourceName + " fileKey: " + key
                    + " bindId: " + bindId + " md5: " + md5
                    + " calcMd5Time: " + calcMd5Time
                    + " downloadFinish: " + downloadFinish + " isReusable: " + isReusable + " cachedFileLength: " + cachedFileLength + " targetFileLength: " + targetFileLength);
        }
        return isReusable;
    }

    private static void deleteInvalid(LruDiskFile cachedFile, String resourceName, String reason) {
        // Delete errors are caught and logged so the remaining checks in isReusable still run.
        try {
            cachedFile.delete();
        } catch (Exception e) {
            logger.log("delete error: " + e);
        }
        logger.log(resourceName + ": " + reason + ", result: " + false);
    }

    //return[0]为1表示下载完成，否则未完成。 return[1]表示文件的长度
    public static long[] readRecord(String key) {
        // An empty key, a missing value, a value without the separator, or a parse failure all
        // give {0, 0}, which isReusable reads as not finished. Example: 1/2048 gives {1, 2048}.
        if (TextUtils.isEmpty(key)) {
            return new long[]{0, 0};
        }
        String value = FileInfoStore.getInstance().getInfo(key, "");
        if (!TextUtils.isEmpty(value) && value.contains(separator)) {
            try {
                String[] strs = value.split(separator);
                return new long[]{Long.parseLong(strs[0]), Long.parseLong(strs[1])};
            } catch (Exception e) {
                e.printStackTrace();
                logger.log("exception: " + e.getMessage());
            }
        } else {
            logger.log("fileName: " + key + " value exception: " + value);
        }
        return new long[]{0, 0};
    }
}

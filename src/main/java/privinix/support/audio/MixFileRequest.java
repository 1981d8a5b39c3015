/*
 * Names the pair of per-request PCM files, accompaniment and mic, under a base directory, and
 * carries the autoDelete flag that MixRequestManager reads when it sweeps old requests.
 * deleteFiles takes the MixRequestManager class lock, the same lock the manager holds while
 * walking its request list, so deletion does not interleave with those sweeps.
 */
package privinix.support.audio;

import java.io.File;

import privinix.support.audio.utils.LogWriter;
import quavolix.common.utils.CharSequenceUtils;
import quavolix.common.utils.FileUtils2;

public class MixFileRequest {
    private static final LogWriter LOG = new LogWriter("MixFileRequest");
    private final String baseDir;
    private final String tempDir;
    private String accompFilePath = null;
    private String micFilePath = null;
    long createTime;
    boolean autoDelete = false;

    MixFileRequest(String baseDir, String tempDir, String tag, long decodeHandle, boolean needAccFile) {
        this.baseDir = baseDir;
        this.tempDir = tempDir;
        createTime = System.currentTimeMillis();
        // For a createTime of T, tag song and handle 7, the path is baseDir/T-song-7-AccomPcm.ecm;
        // the time prefix and handle tell the files of different requests apart.
        accompFilePath = baseDir + File.separator + createTime + "-" + tag + "-" + decodeHandle + "-AccomPcm.ecm";
        if (needAccFile) {  //Prepare The Encrypted Mic File.
            micFilePath = baseDir + File.separator + createTime + "-MicPcm.ecm";
        } else {
            micFilePath = baseDir + File.separator + createTime + "-MicPcm.wav";
        }
    }

    public String getAccompFilePath() {
        return accompFilePath;
    }

    public String getMicFilePath() {
        return micFilePath;
    }

    public synchronized void setAutoDelete(boolean value, String reason) {
        autoDelete = value;
        LOG.write("setAutoDelete = " + value + ", cause=" + reason + ", accomFilePath = " + accompFilePath);
    }

    public void deleteFiles(String cause) {
        LOG.write("call deleteFiles() " + cause);
        synchronized (MixRequestManager.class) {
            // An empty path is skipped, so deleteRecursively is called only for paths that are
            // set.
            if (!CharSequenceUtils.isEmpty(accompFilePath)) {
                FileUtils2.deleteRecursively(new File(accompFilePath));
            }
            if (!CharSequenceUtils.isEmpty(micFilePath)) {
                FileUtils2.deleteRecursively(new File(micFilePath));
            }
            LOG.write("call deleteFiles accomFilePath=" + accompFilePath + ",micFilePath = " + micFilePath);
        }
    }
}

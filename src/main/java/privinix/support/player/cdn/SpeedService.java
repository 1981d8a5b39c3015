/*
 * Picks the best CDN hosts for downloads. On a request posted to the SDK looper, it asks the
 * gateway for a speed-test server list, saves that list to memory and a cache file, and builds a
 * SpeedMockPool that probes each server. selectCdnServers then returns download URLs rewritten
 * onto the probed hosts, best first, and falls back to the cached list when no probe results are
 * usable. A single instance serializes request handling on one Handler, and SpeedCallback ignores
 * responses from any call other than the pending one.
 */
package privinix.support.player.cdn;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lordaren.ktv.common.os.info.NetworkMonitor;
import com.lordaren.ktv.common.os.info.NetworkType;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.network.KtvRetrofitService;
import com.lordaren.ktv.network.core.TmeCall;
import com.lordaren.ktv.network.core.TmeCallback;
import com.lordaren.ktv.thread.SdkThreadHolder;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.FileUtils2;
import quavolix.common.utils.SerializeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.trace.GsonHelper;
import okhttp3.HttpUrl;

public class SpeedService implements Handler.Callback {

  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
  /**
   * The cache path is built during class initialization, so the current application must already
   * be available when the class is first used.
   */
  private static final File speedFileCache = new File(AppInfo.getCurrentApplication().getCacheDir(), ".speedFile");
  private static String simOperator;
  private static String subscriberId;
  private static boolean imeiInitialized;

  private SpeedService() {
    // All request handling and response callbacks run on this one SDK looper, which keeps
    // pendingCall, mockPool and lastRequestTime confined to that thread.
    handler = new Handler(SdkThreadHolder.INSTANCE.getLooper(), this);
  }

  private boolean useHttps = false;

  public void setUseHttps(boolean useHttps) {
    this.useHttps = useHttps;
  }

  /**
   * Returns the in-memory list first and otherwise reads the cache file. A file that fails to
   * deserialize is deleted so the next attempt does not retry it. It returns null when there is
   * neither.
   */
  private synchronized SpeedFile loadLocalSpeedFile() {
    // 先尝试本次启动以来的缓存
    if (speedFile != null) {
      return speedFile;
    }
    //再尝试文件缓存
    File file = speedFileCache;
    if (FileUtils2.exists(file)) {
      speedFile = SerializeUtils.readObject(file, SpeedFile.class);
      if (speedFile == null) {
        file.delete();
      }
    }
    return speedFile;
  }

  public static SpeedService getInstance() {
    return instance;
  }

  /**
   * Requests are skipped in WeSing mode. Removing queued messages first means bursts of calls
   * collapse into one pending request.
   */
  public void requestSpeedTest() {
    if (SdkConfig.getInstance().isWeSingMode()) {
      KtvLog.logInfo(TAG, "wesing no cdn server");
      return;
    }
    handler.removeMessages(MT_REQUEST_SPEED);
    handler.sendEmptyMessage(MT_REQUEST_SPEED);
  }

  /**
   * Rewrites downloadUri onto each cached CDN host, keeping its path and query. It returns an
   * empty list when there is no cached file, and also when any parse fails, for example when
   * downloadUri is not a valid URL.
   */
  private List<HttpUrl> selectCdnFromLocalFile(String downloadUri) {
    try {
      SpeedFile result = loadLocalSpeedFile();
      if (result != null) {
        List<HttpUrl> urls = new ArrayList<>();
        HttpUrl uri = HttpUrl.parse(downloadUri);
        for (String server : result.getCdnServers()) {
          HttpUrl cdn = HttpUrl.parse(server);
          urls.add(uri.newBuilder().host(cdn.host()).build());
        }
        return urls;
      } else {
        return Collections.EMPTY_LIST;
      }
    } catch (Throwable e) {
      KtvLog.logError(TAG, "selectCdnFromLocalFile error: " + e);
    }
    return Collections.EMPTY_LIST;
  }

  /**
   * Sizes within 1000 bytes count as equal.
   */
  private boolean isWithin1000Bytes(long size1, long size2) {
    // A tolerance of 1000 bytes, so 5000 and 5900 count as equal while 5000 and 6000 do not.
    return Math.abs(size1 - size2) < 1000;
  }

  /**
   * A tolerance of 10 ms, so 40 and 49 count as equal while 40 and 50 do not.
   */
  private boolean isWithin10Ms(long time1, long time2) {
    return Math.abs(time1 - time2) < 10;
  }

  //返回最佳到最差的顺序，排除网络不可达的
  public List<HttpUrl> selectCdnServers(String downloadUri) {
    // Without a pool, no speed test has completed since startup, so only the cached file can be
    // used.
    if (mockPool != null) {
      Set<SpeedMock> mocks = mockPool.getMocks();
      if (mocks.size() <= 0) {
        KtvLog.logInfo(TAG, "selectCdnFromLocalFile mock set empty!");
        return selectCdnFromLocalFile(downloadUri);
      }
      // Works on the copy returned by getMocks, so removing unreachable mocks here does not affect
      // the pool.
      Iterator<SpeedMock> it = mocks.iterator();
      while (it.hasNext()) {
        SpeedMock mock = it.next();
        if (!mock.isReachable()) {
          it.remove();
        }
      }
      if (mocks.size() <= 0) {
        KtvLog.logInfo(TAG, "selectCdnFromLocalFile mock not reachable");
        return selectCdnFromLocalFile(downloadUri);
      }

      SpeedMock[] mockArray = mocks.toArray(new SpeedMock[0]);
      // Orders by bytes written, highest first, when the counts differ by 1000 or more; then by
      // download time, lowest first, when they differ by 10 ms or more; then by connect time. For
      // example, two mocks with 0 bytes each and download times of 30 and 80 ms sort with the 30
      // ms one first.
      Arrays.sort(
              mockArray,
              new Comparator<SpeedMock>() {
                @Override
                public int compare(SpeedMock mock1, SpeedMock mock2) {
                  long size1 = mock1.getWriteSize();
                  long size2 = mock2.getWriteSize();
                  if (!isWithin1000Bytes(size1, size2)) {
                    return size1 > size2 ? -1 : 1;
                  }
                  if (!isWithin10Ms(mock1.getDownloadTimeMs(), mock2.getDownloadTimeMs())) {
                    return mock1.getDownloadTimeMs() > mock2.getDownloadTimeMs() ? 1 : -1;
                  }
                  if (!isWithin10Ms(mock1.getConnectTimeMs(), mock2.getConnectTimeMs())) {
                    return mock1.getConnectTimeMs() > mock2.getConnectTimeMs() ? 1 : -1;
                  }
                  return 1;
                }
              }
      );
      List<HttpUrl> results = new ArrayList<>();
      StringBuilder sb = new StringBuilder();
      sb.append("cdnServer results:").append(LINE_SEPARATOR);
      for (SpeedMock mock : mockArray) {
        // Each result keeps the caller's path and query and uses the mock's host.
        HttpUrl url = mock.buildUrl(downloadUri);
        sb.append("-").append(url.host()).append(" ");
        sb.append(mock.getWriteSize())
                .append(" bytes  ")
                .append("connect ")
                .append(mock.getConnectTimeMs())
                .append("ms, download use ")
                .append(mock.getDownloadTimeMs())
                .append("ms")
                .append(LINE_SEPARATOR);
        results.add(url);
      }

      sb.append(LINE_SEPARATOR);
      KtvLog.logInfo(TAG, sb.toString());

      return results;
    }
    KtvLog.logInfo(TAG, "select cdn from local file, network not found !");
    return selectCdnFromLocalFile(downloadUri);
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Loads the cache first so that speedFile is populated even when no network request is made.
    if (msg.what == MT_REQUEST_SPEED) {
      loadLocalSpeedFile();
      logSpeed("local speed file = " + speedFile);
      // A request proceeds when no pool exists yet, or when no call is pending and more than
      // REQUEST_INTERVAL has passed since the last one. For example, after a request at time t, a
      // message at t+30s is dropped, and one at t+61s goes ahead.
      if (mockPool == null
              || (pendingCall == null
              && Math.abs(SystemClock.uptimeMillis() - lastRequestTime) > REQUEST_INTERVAL)) {
        // Only reachable while a pool is still missing: a previous call that is still alive is
        // cancelled so that only the new call can match pendingCall.
        if (pendingCall != null && pendingCall.get() != null) {
          pendingCall.get().cancel();
          pendingCall = null;
        }
        handler.removeMessages(MT_REQUEST_SPEED);
        requestCdnServers();
        // The timestamp is taken when the request is sent, not when it completes, so the interval
        // is counted from the send.
        lastRequestTime = SystemClock.uptimeMillis();
      } else {
        return false;
      }
    }
    // Always returns false, so the Handler treats the message as not consumed by this callback.
    return false;
  }

  private void requestCdnServers() {
    // Wi-Fi and Ethernet share code 2. Any type not listed, including older mobile generations,
    // uses 1.
    NetworkType networkType = NetworkMonitor.getCurrentState().getType();
    int network;
    if (networkType == NetworkType.WIFI || networkType == NetworkType.ETHERNET) {
      network = 2; //wi-fi
    } else if (networkType == NetworkType.MOBILE_4G) {
      network = 3; //4g
    } else if (networkType == NetworkType.MOBILE_5G) {
      network = 6; //5g
    } else {
      network = 1;
    }
    initSimInfo();
    // The same network code is sent for both iNetwork and iNetType, and the operator field carries
    // the numeric MCC/MNC from getMcc.
    TmeCall<SpeedTestResponse> call = KtvRetrofitService.INSTANCE.get().getService(CdnApi.class).fetchExpressProxy(
            3,
            network,
            SdkConfig.getInstance().getQua(),
            SdkConfig.getInstance().getImei(),
            TEST_FILE_PAI,
            TEST_FILE_FTN,
            getMcc(),
            network,
            0
    );
    // The callback is delivered on the handler's looper. Only a weak reference is kept, so a call
    // that has already been released reads as null in the staleness checks.
    call.enqueue(speedCallback, handler.getLooper());
    pendingCall = new WeakReference<>(call);
  }

  /**
   * Parses the whole MCC/MNC string as one number, so "12345" becomes 12345. An empty or
   * non-numeric value gives 0.
   */
  private int getMcc() {
    String mcc = simOperator;
    try {
      if (!TextUtils.isEmpty(mcc)) {
        return Integer.parseInt(mcc);
      }
    } catch (NumberFormatException e) {
      // ignore
    }
    return 0;
  }

  /**
   * Runs at most one real lookup: it stops early once the SIM operator is known. The subscriber ID
   * is fetched only once, guarded by imeiInitialized. Every failure is logged rather than thrown.
   */
  private static void initSimInfo() {
    try {
      if (!TextUtils.isEmpty(simOperator)) {
        return;
      }
      boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(SdkConfig.getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
      TelephonyManager telephonyManager = (TelephonyManager) SdkConfig.getApplication().getSystemService(
              Context.TELEPHONY_SERVICE
      );
      // 获取mcc mnc。由于不需要权限，必须在前面执行
      try {
        simOperator = telephonyManager.getSimOperator();
      } catch (Throwable throwable) {
        KtvLog.logError(TAG, "error when get mcc mnc -> " + throwable);
      }
      // From API 29 on, or without the READ_PHONE_STATE permission, the subscriber ID is not read
      // and only the operator from getSimOperator is kept.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !hasPhoneStatePermission) {
        KtvLog.logInfo(TAG, "initImei -> no permission or Build.VERSION.SDK_INT >= 29");
        return;
      }
      if (telephonyManager == null) {
        return;
      }
      String originalSubscriberId = subscriberId;
      if (TextUtils.isEmpty(originalSubscriberId)) {
        if (imeiInitialized) {
          return;
        }
        KtvLog.logInfo(TAG, "initIMEIs -> originalSubscriberId is empty, call system api getSubscriberId");
        subscriberId = telephonyManager.getSubscriberId();
        imeiInitialized = true;
        if (TextUtils.isEmpty(simOperator)) {
          // When the SIM gave no operator, the first five characters of the subscriber ID are used
          // in its place, and only if the ID has at least five characters.
          if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
            simOperator = subscriberId.substring(0, 5);
          }
        }
      }
    } catch (Throwable throwable) {
      KtvLog.logError(TAG, "error when get mcc mnc -> " + throwable);
    }
  }

  /**
   * FTN servers take the hosts list followed by the single host. CDN servers are normalized and
   * blank entries are dropped. Any failure while building or writing is swallowed, leaving the
   * previous speedFile in place.
   */
  private void saveSpeedResponse(SpeedTestResponse rsp) {
    List<String> ftnServers = new ArrayList<>();
    try {
      if (rsp.ftnSpeedTestFile != null) {
        if (rsp.ftnSpeedTestFile.hosts != null) {
          ftnServers.addAll(rsp.ftnSpeedTestFile.hosts);
        }
        if (!TextUtils.isEmpty(rsp.ftnSpeedTestFile.host)) {
          ftnServers.add(rsp.ftnSpeedTestFile.host);
        }
      }

      List<String> cdnServers = new ArrayList<>();
      if (rsp.serverList != null) {
        for (String serv : rsp.serverList) {
          if (TextUtils.isEmpty(serv)) {
            continue;
          }
          cdnServers.add(normalizeUrl(serv));
        }
      }

      SpeedFile tmpSpeedFile = new SpeedFile(cdnServers, ftnServers);

      // Locks on the service so that the replacement does not interleave with loadLocalSpeedFile,
      // which is synchronized on the same object.
      synchronized (SpeedService.this) {
        speedFile = tmpSpeedFile;
        SerializeUtils.writeObject(speedFile, speedFileCache);
        KtvLog.logInfo(TAG, "saveGetExpressRsp " + GsonHelper.getInstance().toJson(speedFile));
      }
    } catch (Throwable e) {
    }
  }

  private String normalizeUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    url = url.toLowerCase();
    if (!url.startsWith("http")) {
      url = "http://" + url;
    }
    if (useHttps && url.startsWith("https://")) {
      return url.replace("https://", "http://");
    }
    return url;
  }

  /**
   * Handles gateway results on the handler's looper.
   */
  private class SpeedCallback extends TmeCallback<SpeedTestResponse> {
    @Override
    protected void onSuccess(TmeCall call, SpeedTestResponse rsp) {
      onExpressResponse(call, rsp);
    }


    protected void onExpressResponse(TmeCall<SpeedTestResponse> call, SpeedTestResponse rsp) {
      // Drops a response whose call is not the current pending one, for example a call that was
      // cancelled and replaced.
      if (pendingCall != null && call != pendingCall.get()) {
        return;
      }
      saveSpeedResponse(rsp);
      // The pool normalizes the raw server list itself and starts probing at once, so this line
      // blocks the looper until every probe finishes.
      mockPool = new SpeedMockPool(rsp.serverList, rsp.testFileWifi);
      pendingCall = null;
      // retryCount is reset here on success and is not read anywhere in this class.
      retryCount.set(0);
    }

    @Override
    protected void onFail(TmeCall call, Throwable throwable) {
      KtvLog.logInfo(TAG, "onFail  " + throwable);
      if (pendingCall != null && call != pendingCall.get()) {
        return;
      }
      // Clearing the pending call lets the next request pass the gate once REQUEST_INTERVAL has
      // passed since the last send.
      pendingCall = null;
    }
  }

  public static void logSpeed(String msg) {
    KtvLog.logInfo(TAG, msg);
  }

  private static final int MT_REQUEST_SPEED = 1;
  /**
   * One minute, in milliseconds: 1 × 60 × 1000 = 60000.
   */
  private static final long REQUEST_INTERVAL = 1 * 60 * 1000;// 1分钟间隔
  private static final String TEST_FILE_PAI = "C1000042KTWg3P3cYy.m4a";
  private static final String TEST_FILE_FTN = "1029_ee2a599a93464cfcbb41d37c8ea5610d.f0.m4a";
  private static final String TAG = "NetworkSpeedService";
  private static final SpeedService instance = new SpeedService();
  /**
   * Cached copy of the last server lists, written by saveSpeedResponse and filled lazily from disk
   * by loadLocalSpeedFile.
   */
  private SpeedFile speedFile;
  private WeakReference<TmeCall<SpeedTestResponse>> pendingCall;
  private SpeedMockPool mockPool;
  private AtomicInteger retryCount = new AtomicInteger(0);
  private Handler handler = null;
  private final SpeedCallback speedCallback = new SpeedCallback();
  /**
   * Uptime of the last sent request. It starts at 0, so the first request always passes the
   * interval check.
   */
  private long lastRequestTime = 0;
}

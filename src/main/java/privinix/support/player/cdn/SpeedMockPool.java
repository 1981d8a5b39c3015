/*
 * Builds one SpeedMock per distinct non-empty CDN server and starts them all at once from the
 * constructor, so constructing a pool runs every probe. As each probe reports back through
 * onMockDone, the pool counts down the pending probes and keeps the reachable mock with the lowest
 * download time. SpeedService takes copies of the mocks through getMocks to rank them.
 */
package privinix.support.player.cdn;

import quavolix.common.utils.CharSequenceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public class SpeedMockPool {
  /**
   * A null or empty list returns early, leaving no mocks and no file name. This makes getMocks
   * empty, which SpeedService treats as the signal to fall back to its cached list.
   */
  public SpeedMockPool(List<String> cdnServers, String fileName) {
    if (cdnServers == null || cdnServers.size() <= 0) {
      return;
    }
    this.fileName = fileName;
    for (String cdn : cdnServers) {
      // Blank entries are skipped, so they do not create mocks or count toward the pending total.
      if (cdn == null || CharSequenceUtils.isEmpty(cdn)) {
        continue;
      }
      cdn = normalizeUrl(cdn);
      // Keyed by the normalized URL, so entries that differ only in letter case or in a missing
      // http prefix end up as one mock, and the last one wins.
      mockMap.put(cdn, new SpeedMock(cdn, this));
    }
    startAllMocks();
  }

  /**
   * Returns a new set on each call, so callers may remove entries, as SpeedService does when it
   * filters out unreachable mocks, without touching the pool.
   */
  public Set<SpeedMock> getMocks() {
    Set<SpeedMock> result = new HashSet<>();
    synchronized (mockMap) {
      result.addAll(mockMap.values());
    }
    return result;
  }

  private void startAllMocks() {
    synchronized (mockMap) {
      // The pending count must be set before any mock starts, because each start calls onMockDone
      // synchronously. With three mocks the count goes 3, 2, 1, 0, and the "all done" log runs on
      // the last probe.
      pendingCount.set(mockMap.size());
      for (SpeedMock mock : mockMap.values()) {
        mock.start();
      }
    }
  }

  /**
   * Called once per probe, from inside that mock's start. Synchronized on the pool so that the
   * count and bestMock are updated together.
   */
  public synchronized void onMockDone(SpeedMock mock) {
    // When the last probe finishes, the client reference is dropped and the full pool state is
    // logged.
    if (pendingCount.decrementAndGet() <= 0) {
      httpClient = null;
      SpeedService.logSpeed("all speed mock done!");
      SpeedService.logSpeed(this.toString());
    }
    // Unreachable mocks still count toward completion but can never become bestMock.
    if (!mock.isReachable()) {
      return;
    }
    if (bestMock == null) {
      bestMock = mock;
    } else if (mock.getDownloadTimeMs() <= bestMock.getDownloadTimeMs()) {
      SpeedService.logSpeed(
              "mockDone replace "
                      + bestMock.getDownloadTimeMs()
                      + " input is "
                      + mock.getDownloadTimeMs()
      );
      bestMock = mock;
    } else {
      SpeedService.logSpeed(
              "mockDone ignore "
                      + bestMock.getDownloadTimeMs()
                      + " input is "
                      + mock.getDownloadTimeMs()
      );
    }
  }

  private String normalizeUrl(String url) {
    if (CharSequenceUtils.isEmpty(url)) {
      return null;
    }
    url = url.toLowerCase();
    if (!url.startsWith("http")) {
      url = "http://" + url;
    }
    return url;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("NetworkMockPool [");
    sb.append(isFtn ? "FTN" : "NOR");
    sb.append("]->").append(SpeedMock.LINE_SEPARATOR);
    sb.append("file = ").append(fileName).append(SpeedMock.LINE_SEPARATOR);
    for (SpeedMock mock : mockMap.values()) {
      sb.append(mock.toString()).append("--------").append(SpeedMock.LINE_SEPARATOR);
    }
    sb.append("<- NetworkMockPool").append(SpeedMock.LINE_SEPARATOR);
    return sb.toString();
  }

  private final Map<String, SpeedMock> mockMap = new HashMap<>();
  private SpeedMock bestMock = null;
  /**
   * Atomic countdown of probes not yet reported. It is set in startAllMocks and decremented in
   * onMockDone.
   */
  private AtomicInteger pendingCount = new AtomicInteger(0);
  private boolean isFtn = false;
  private String fileName;
  private volatile OkHttpClient httpClient;
}

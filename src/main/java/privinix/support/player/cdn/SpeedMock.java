/*
 * Probes one CDN host by resolving its name and opening a TCP connection to port 443 on the
 * calling thread. It records whether the host was reachable and how long the probe took, then
 * reports to its owning SpeedMockPool. The OkHttp callback methods apply the same
 * result-and-report steps for an HTTP call. SpeedService reads the stored reachability, byte count
 * and timings afterwards to rank hosts.
 */
package privinix.support.player.cdn;

import android.os.SystemClock;

import quavolix.common.download.DownloadRequest;
import quavolix.common.download.file.CountingDiskWriter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

class SpeedMock implements Callback {

  /**
   * Shared line separator, also used by SpeedMockPool when it builds its dump.
   */
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * The server string is expected to be a full URL, because the pool normalizes it with an http
   * scheme before constructing the mock.
   */
  public SpeedMock(String cdnServer, SpeedMockPool owner) {
    this.uri = HttpUrl.parse(cdnServer);
    this.owner = owner;
  }

  /**
   * Keeps the scheme, path and query of the origin URL and swaps in only this mock's host, so the
   * same file is fetched from the probed CDN.
   */
  public HttpUrl buildUrl(String origin) {
    return HttpUrl.parse(origin).newBuilder().host(getHost()).build();
  }

  public boolean isReachable() {
    return reachable;
  }

  public String getHost(){
    return uri.host();
  }

  /**
   * Reports the count kept by the byte counter, and gives 0 if reading the counter fails.
   */
  public long getWriteSize() {
    int bytes = 0;
    try {
      bytes = byteCounter.read();
    } catch (IOException e) {
      return 0;
    }
    return bytes;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("SpeedMock:{");
    sb.append(LINE_SEPARATOR);
    sb.append("   reachAble = ").append(reachable);
    sb.append(LINE_SEPARATOR);
    sb.append("   host = ").append(getHost());
    sb.append(LINE_SEPARATOR);
    sb.append("   downloadUri = ").append(uri);
    sb.append(LINE_SEPARATOR);
    sb.append("   writeSize = ").append(getWriteSize());
    sb.append(LINE_SEPARATOR);
    sb.append("   throwable = ").append(failure);
    sb.append(LINE_SEPARATOR);
    sb.append("}");
    sb.append(LINE_SEPARATOR);
    return sb.toString();
  }

  /**
   * Synchronized, so two concurrent starts of the same mock cannot interleave their resets and
   * timing.
   */
  public synchronized SpeedMock start() {
    if (downloader != null) {
      return this;
    }
    // Resets the result state before each probe, so a failed probe leaves the mock unreachable
    // with no stale timings.
    reachable = false;
    byteCounter.reset();
    startTimeMs = SystemClock.uptimeMillis();
    // Integer.MAX_VALUE acts as a "not measured" time, so a probe that never connects ranks last
    // when timings are compared.
    connectTimeMs = Integer.MAX_VALUE;
    downloadTimeMs = Integer.MAX_VALUE;

    // Blocking call. The whole DNS lookup and connect run before start returns, and the owner is
    // notified from inside it.
    connect();

    return this;
  }

  private void connect() {
    try {
      InetAddress address = InetAddress.getByName(uri.host());
      // Try-with-resources closes the socket at once; only the ability to connect is measured, and
      // no data is transferred.
      try (Socket socket = new Socket(address, 443)) {
        SpeedService.logSpeed("Connected to " + socket + " on port " + 443);
      }
      reachable = true;
      connectTimeMs = SystemClock.uptimeMillis() - startTimeMs;
      SpeedService.logSpeed("SpeedMock "+uri+" connect finish use " + connectTimeMs + "ms");

      // No download is performed on this path, so the download time is taken right after the
      // connect and is only slightly larger than connectTimeMs.
      downloadTimeMs = SystemClock.uptimeMillis() - startTimeMs;
      SpeedService.logSpeed("SpeedMock "+uri+" download finish use " + downloadTimeMs + "ms");
      owner.onMockDone(this);
    } catch (Exception e) {
      SpeedService.logSpeed("onFailure: " + e);
      reachable = false;
      this.failure = e;
      owner.onMockDone(this);
    }
  }

  @Override
  public void onFailure(Call call, IOException e) {
    SpeedService.logSpeed("onFailure: " + e);
    reachable = false;
    this.failure = e;
    owner.onMockDone(this);
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    reachable = true;
    connectTimeMs = SystemClock.uptimeMillis() - startTimeMs;
    SpeedService.logSpeed("SpeedMock "+uri+" connect finish use " + connectTimeMs + "ms");
    downloadTimeMs = SystemClock.uptimeMillis() - startTimeMs;
    SpeedService.logSpeed("SpeedMock " + uri + " download finish use " + downloadTimeMs + "ms");
    owner.onMockDone(this);
  }

  public long getConnectTimeMs() {
    return connectTimeMs;
  }

  public long getDownloadTimeMs() {
    return downloadTimeMs;
  }

  /**
   * Starts as true until start runs; start resets it before probing.
   */
  private boolean reachable = true;
  private long startTimeMs = -1;
  private long connectTimeMs = 0;
  private long downloadTimeMs;
  private HttpUrl uri;
  private CountingDiskWriter byteCounter = new CountingDiskWriter();
  private Throwable failure;
  private DownloadRequest downloader;
  private SpeedMockPool owner;
}

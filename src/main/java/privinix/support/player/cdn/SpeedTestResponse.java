/*
 * Maps the gateway's JSON speed-test reply onto Java fields through the Gson field names: the
 * Wi-Fi test file, the CDN server list, and a nested FTN entry with one host and a list of hosts.
 */
package privinix.support.player.cdn;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpeedTestResponse {

  @SerializedName(value = "strTestFileWifi")
  public String testFileWifi;

  @SerializedName(value = "vctServer")
  public List<String> serverList;

  @SerializedName(value = "sFtnSpeedTestFile")
  public FtnSpeedTestFile ftnSpeedTestFile;

  public static class FtnSpeedTestFile {
    @SerializedName(value = "strHost")
    public String host;

    @SerializedName(value = "vctHosts")
    public List<String> hosts;
  }
}

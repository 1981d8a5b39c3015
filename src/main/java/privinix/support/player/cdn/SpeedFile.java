/*
 * Holds the CDN and FTN server lists that SpeedService keeps in memory and writes to its cache
 * file through serialization.
 */
package privinix.support.player.cdn;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SpeedFile implements Serializable {
  /**
   * The fixed serialVersionUID ties cache files that were written earlier to this class's
   * serialized form.
   */
  private static final long serialVersionUID = 794470754667710L;
  private List<String> cdnServers;
  private List<String> ftnServers;

  public SpeedFile() {}

  public SpeedFile(List<String> cdnServers, List<String> ftnServers) {
    this.cdnServers = cdnServers;
    this.ftnServers = ftnServers;
  }

  public List<String> getCdnServers() {
    // A null list is returned as an empty list, so callers can iterate without a null check.
    return cdnServers == null ? Collections.EMPTY_LIST : cdnServers;
  }
}

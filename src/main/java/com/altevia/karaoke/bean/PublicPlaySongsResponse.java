/*
 * Gson wrapper whose publicPlaySongs list is null when the key is absent.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;
import com.altevia.karaoke.mqtt.entity.SongInfo;

import java.util.List;

public class PublicPlaySongsResponse {

  /**
   * Names the same key as the field, so the field can be renamed without changing the JSON.
   */
  @SerializedName("publicPlaySongs")
  private List<SongInfo> publicPlaySongs;

  public List<SongInfo> getPublicPlaySongs() {
    return publicPlaySongs;
  }

  public void setPublicPlaySongs(List<SongInfo> publicPlaySongs) {
    this.publicPlaySongs = publicPlaySongs;
  }

}

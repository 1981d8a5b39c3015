/*
 * Models a JSON song-list response whose top-level "data" object holds a "songs" array and a
 * "total_num" count, with Gson's @SerializedName mapping those keys onto private fields. Callers
 * go through getData(), then getSongs() and getTotal_num(). Each Song can be turned into a
 * SongsBean through that class's SongResponse.Song constructor.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongResponse {

	public static class Song {
		private String album_img;
		private boolean has_hq;
		private int has_lyric;
		private boolean has_midi;
		private boolean has_mv;
		private boolean has_ori_song;
		private int language;
		private boolean mv_has_lyric;
		private boolean need_vip;
		private String singer_id;
		private String singer_name;
		private String song_id;
		private int song_lyric_mask;
		private String song_name;

		public String getSong_id() {
			return song_id;
		}

		public void setSong_id(String song_id) {
			this.song_id = song_id;
		}

		public String getSong_name() {
			return song_name;
		}

		public void setSong_name(String song_name) {
			this.song_name = song_name;
		}

		public String getAlbum_img() {
			return album_img;
		}

		public void setAlbum_img(String album_img) {
			this.album_img = album_img;
		}

		public String getSinger_id() {
			return singer_id;
		}

		public void setSinger_id(String singer_id) {
			this.singer_id = singer_id;
		}

		public String getSinger_name() {
			return singer_name;
		}

		public void setSinger_name(String singer_name) {
			this.singer_name = singer_name;
		}

		public boolean isHas_mv() {
			return has_mv;
		}

		public void setHas_mv(boolean has_mv) {
			this.has_mv = has_mv;
		}

		public boolean isHas_hq() {
			return has_hq;
		}

		public void setHas_hq(boolean has_hq) {
			this.has_hq = has_hq;
		}

		public boolean isHas_ori_song() {
			return has_ori_song;
		}

		public void setHas_ori_song(boolean has_ori_song) {
			this.has_ori_song = has_ori_song;
		}

		public boolean isHas_midi() {
			return has_midi;
		}

		public void setHas_midi(boolean has_midi) {
			this.has_midi = has_midi;
		}

		public boolean isMv_has_lyric() {
			return mv_has_lyric;
		}

		public void setMv_has_lyric(boolean mv_has_lyric) {
			this.mv_has_lyric = mv_has_lyric;
		}

		public boolean isNeed_vip() {
			return need_vip;
		}

		public void setNeed_vip(boolean need_vip) {
			this.need_vip = need_vip;
		}

		public int getLanguage() {
			return language;
		}

		public void setLanguage(int language) {
			this.language = language;
		}

		public int getHas_lyric() {
			return has_lyric;
		}

		public void setHas_lyric(int has_lyric) {
			this.has_lyric = has_lyric;
		}

		public int getSong_lyric_mask() {
			return song_lyric_mask;
		}

		public void setSong_lyric_mask(int song_lyric_mask) {
			this.song_lyric_mask = song_lyric_mask;
		}
	}

	/**
	 * Data has only getters and is filled reflectively during deserialization; if "songs" is
	 * absent the list stays null and total_num stays 0, so check for null before iterating.
	 */
	public static class Data {

		public int getTotal_num() {
			return total_num;
		}

		public List<Song> getSongs() {
			return songs;
		}

		@SerializedName("songs")
		private List<Song> songs;
		@SerializedName("total_num")
		private int total_num;

	}

	/**
	 * Stays null when the response has no "data" key, and getData().getSongs() would then throw
	 * NullPointerException, so callers must check each level.
	 */
	@SerializedName("data")
	private Data data;

	public Data getData() {
		return data;
	}
}

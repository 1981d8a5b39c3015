/*
 * Callback taking a singer's name, id and image URL, all Strings.
 */
package com.altevia.karaoke.bean;

//歌星搜索点击回调
public interface OnSingerSearchItemClickListener {
    void toSongsBySingerFragment(String singerName, String singerId, String singerImgUrl);
}

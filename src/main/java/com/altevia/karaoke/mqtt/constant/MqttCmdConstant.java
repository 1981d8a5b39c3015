/*
 * Defines the string vocabulary for MQTT messages between the server side and this client. It
 * holds the field keys that carry a command and its arguments, and the command names that may
 * appear in the command field. A further constant holds the app identifier used when commands come
 * from the public account.
 */
package com.altevia.karaoke.mqtt.constant;

public class MqttCmdConstant {

    //region 公众号发送指令APPID
    public static final String HAI_SING_APPID = "com.altevia.karaoke";


    /*********************服务端/客户端交互***********************/

    //参数key
    public final static String CMD = "command";     //cmd
    /**
     * These values are the literal field names in a message, so changing one breaks messages from
     * peers that still send the old name.
     */
    public final static String PARAM = "param";     //param字段
    public final static String SONG = "song";       //song字段
    public final static String INDEX = "index";     //index字段

   //功能指令
    public static final String PLAYING = "PLAYING";//上屏正在播放的歌曲
    /**
     * Each command value equals its constant's name, so logged commands map straight back to code;
     * the one exception is UN_MUTE.
     */
    public static final String SONG_PREVIOUS = "SONG_PREVIOUS";//播放上一首
    public static final String SONG_NEXT = "SONG_NEXT";//播放下一首
    public static final String RESUME_PLAY = "RESUME_PLAY";//恢复播放当前歌曲
    public static final String BACK_PAGE = "BACK_PAGE";//返回上一级
    public static final String BACK_HOME = "BACK_HOME";//返回首页
    public static final String SELECTED_LIST = "SELECTED_LIST";//打开已选歌页面
    public static final String OPEN_RATING = "OPEN_RATING";//显示评分
    public static final String CLOSE_RATING = "CLOSE_RATING";//关闭评分
    public static final String ORIGINAL_SINGER = "ORIGINAL_SINGER";//切换原伴唱
    /**
     * The PLUS/MINUS pairs step accompaniment, effect and mic volume up or down, and the tone pair
     * shifts the key up or down; VOLUME_SET stands apart from these pairs.
     */
    public static final String MUSIC_VOLUME_PLUS = "MUSIC_VOLUME_PLUS";//伴奏音+
    public static final String MUSIC_VOLUME_MINUS = "MUSIC_VOLUME_MINUS";//伴奏音-
    public static final String ACCOMPANIMENT = "ACCOMPANIMENT";//设为伴唱
    public static final String MUSIC_TONE_PLUS = "MUSIC_TONE_PLUS";//升调
    public static final String MUSIC_TONE_MINUS = "MUSIC_TONE_MINUS";//降调
    public static final String VOLUME_SET = "VOLUME_SET";//音量调节
    public static final String EFFECT_VOLUME_PLUS = "EFFECT_VOLUME_PLUS";//音效音+
    public static final String EFFECT_VOLUME_MINUS = "EFFECT_VOLUME_MINUS";//音效音-
    public static final String MIC_VOLUME_PLUS = "MIC_VOLUME_PLUS";//MIC音+
    public static final String MIC_VOLUME_MINUS = "MIC_VOLUME_MINUS";//MIC音-
    public static final String EFFECT_MODE = "EFFECT_MODE";//音效模式
    public static final String MUTE = "MUTE";//静音
    /**
     * The value is UNMUTE with no underscore, unlike the constant name, so a peer must send that
     * exact spelling.
     */
    public static final String UN_MUTE = "UNMUTE";//解静音


    /**
     * This group edits the selected-song list, switches tabs and pages, handles directional keys
     * and song searches, and packs logs for upload.
     */
    public static final String SONG_CHOOSE = "SONG_CHOOSE";//已选歌切歌
    public static final String PAGE_CHOOSE = "PAGE_CHOOSE";//分页上的页签
    public static final String DELETE = "DELETE";//删除
    public static final String TO_TOP = "TO_TOP";//置顶
    public static final String SING_AGAIN = "SING_AGAIN";//重唱
    /**
     * TOP, BOTTOM, LEFT, RIGHT and OK form a directional key set like that of a remote control.
     */
    public static final String TOP = "TOP";//上
    public static final String BOTTOM = "BOTTOM";//下
    public static final String OK = "OK";//OK
    public static final String LEFT = "LEFT";//左
    public static final String RIGHT = "RIGHT";//右
    public static final String FIND_SONG_BY_ARTIST = "FIND_SONG_BY_ARTIST";//歌手搜索
    public static final String FIND_SONG_BY_NAME = "FIND_SONG_BY_NAME";//歌名搜索
    /**
     * Searches by singer name, by song title, or by both at once.
     */
    public static final String FIND_BY_ARTIST_AND_SONG = "FIND_BY_ARTIST_AND_SONG";//根据歌手名和歌名同时搜索
    public static final String LOG_UPLOAD = "LOG_UPLOAD";//打包日志
    public static final String PAGE_PREVIOUS = "PAGE_PREVIOUS";//分页面上一页
    public static final String PAGE_NEXT = "PAGE_NEXT";//分页面下一页

    /**
     * This group reads or changes the selected-song queue and the foreground status; the two GET_
     * commands ask for data, while the others update, clear, shuffle or append.
     */
    public static final String UPDATE_SELECTED_SONGS = "UPDATE_SELECTED_SONGS";//更新已点歌曲
    public static final String CLEAR_SELECTED_SONGS = "CLEAR_SELECTED_SONGS";//清空已选歌曲
    public static final String GET_SELECTED_SONGS = "GET_SELECTED_SONGS";//获取已点歌曲
    public static final String UPDATE_KG_STATUS = "UPDATE_KG_STATUS";//更新前台状态
    public static final String GET_KG_STATUS = "GET_KG_STATUS";// 获取前台状态
    public static final String SELECTED_SONGS_SHUFFLE = "SELECTED_SONGS_SHUFFLE";//已点歌曲打乱
    public static final String APPEND_SELECTED_SONG = "APPEND_SELECTED_SONG";//追加歌曲到已点

    /**
     * The last group opens the performed and favorites pages, pauses playback, adds a song to
     * favorites and triggers an automatic upgrade.
     */
    public static final String PERFORMED_LIST = "PERFORMED_LIST";//打开已唱页面
    public static final String COLLECT_LIST = "COLLECT_LIST";//打开收藏页
    public static final String PAUSE = "PAUSE"; //暂停
    public static final String COLLECT_SONG = "COLLECT_SONG";//收藏歌曲
    public static final String AUTO_UPGRADE = "AUTO_UPGRADE";//自动升级
    //endregion
}

package privinix.support.models.song;

/**
 * Plain int constants; -1 marks an unknown type, valid values run 0 to 14.
 */
public interface SongType{
    int INVALID_TYPE = -1;
    //PRIVINIX
    int SONG_TYPE_K_SONG = 0;
    //本地MP3
    int SONG_TYPE_LOCAL_SONG = 1;
    //UGC
    int SONG_TYPE_UGC_SONG = 2;
    //UGC音墙&全员KK
    int SONG_TYPE_PRIVINIX_LISTEN = 3;
    //QQMV
    int SONG_TYPE_QQ_MV = 4;
    //互动
    int SONG_TYPE_KG_MV = 5;
    //教唱
    int SONG_TYPE_TEACH = 6;
    //小玩法
    int SONG_TYPE_SMALL_PLAY = 7;
    //K歌
    int SONG_TYPE_PRACTICE = 8;
    //练唱
    int SONG_TYPE_PRACTICE_PREVIEW = 9;
    //在线直播
    int SONG_TYPE_LIVE = 10;
    //练唱
    int SONG_TYPE_PRACTICE_LISTEN = 11;
    //酒馆模式
    int SONG_TYPE_SKIT = 12;
    //后台收听
    int SONG_BACKGROUND_LISTEN = 13;
    //草稿箱编辑
    int SONG_TYPE_DRAFT_EDIT = 14;
}

package com.altevia.karaoke.bean;

import android.content.Context;
import android.media.AudioManager;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.HostApp;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.RetrofitManager;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.SerializationUtil;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.StorageUtils;
import com.altevia.karaoke.utils.UsbUtils;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class PlayMedia {
    private static boolean mH6IsMute = false;//标识是否是静音
    private static int mH6VolumeLevel = 20;//目前的音量等级 0 - 20
    private static float mH6VolumeStep = 1;//每级数据多大 max / 20
    public static final AtomicBoolean isOrderingMode = new AtomicBoolean(false);
    public static String ratingSetting = "";
    public static List<SongInfoEntry> downSongList = new CopyOnWriteArrayList<>();//磁盘下载数据

    public static void initPublicPlaySongMap(Context context) {
        //默认的公播歌曲
        SongInfo song4 = new SongInfo("002HdW723cuwVc", "小美满", "周深");
        SongInfo song5 = new SongInfo("000GhDon1cyJ7o", "孤勇者", "陈奕迅");
        SongInfo song6 = new SongInfo("0026f0NR378G4s", "演员", "薛之谦");
        SongInfo song7 = new SongInfo("003E3Zoo1NCc99", "成都", "赵雷");
        SongInfo song8 = new SongInfo("001kSfop2hEOMj", "体面", "于文文");

        publicPlaySongMap.put(song4.getSong_id(), song4);
        publicPlaySongMap.put(song5.getSong_id(), song5);
        publicPlaySongMap.put(song6.getSong_id(), song6);
        publicPlaySongMap.put(song7.getSong_id(), song7);
        publicPlaySongMap.put(song8.getSong_id(), song8);
    }

    public static void initRatingSetting(Context context) {
        String scoreSwitch = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch");
        if ("".equals(scoreSwitch) || "OFF".equals(scoreSwitch)) {
            SharedPrefsHelper.writeStringToPrefsAsyn("sing_data_prefs_file", "score_switch", "OFF", context);
            ratingSetting = "CLOSE_RATING";
        } else {
            ratingSetting = "OPEN_RATING";
        }
    }


    public static PlayerControl mPlayerControl = null;
    public static final AtomicBoolean downStatus = new AtomicBoolean(false);
    private static final ExecutorService logExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService executorCacheService = Executors.newSingleThreadExecutor();
    private static final ExecutorService executorPublicService = Executors.newSingleThreadExecutor();
    public static LinkedHashMap<String, SongInfo> publicPlaySongMap = new LinkedHashMap<String, SongInfo>();

    //反序列化下载列表使用
    private static final Gson myGson = new Gson();
    public static volatile boolean isPaiHeAnima = true;

    public static void setDownSongList(SongInfoEntry object) {
        // All list edits run on one single-thread executor, so the duplicate check, the scan and
        // the add cannot interleave between two callers.
        logExecutor.execute(() -> {
            // A song whose mid is already in the list is ignored, so the list never holds two
            // entries for one mid.
            for (SongInfoEntry songInfoEntry : downSongList) {
                if (songInfoEntry.getSong().getMid().equals(object.getSong().getMid()))
                    return;
            }
            //看第一个未下载的
            SongInfoObject firstObject = null;
            for (int i = 0; i < downSongList.size(); i++) {
                if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                    firstObject = downSongList.get(i).getSong();
                    break;
                }
            }
            // 加入一首歌曲到列表，如果没有未完成的任务，立即开始下载
            downSongList.add(object);
            // A new entry starts downloading at once only when every earlier entry is COMPLETED
            // and either no download is running or ordering mode is off; otherwise it waits in the
            // list.
            if ((firstObject == null && !downStatus.get()) || (firstObject == null && !isOrderingMode.get())) {
                downloadSong(object.getSong());
            }
            // Persisting runs on its own executor, so file writes never hold up the next list edit
            // queued on logExecutor.
            executorCacheService.execute(() -> {
                if (MyApplication.getContext() != null) {
                    storeSongsInBatches(MyApplication.getContext());
                }
            });

            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().changeView();
            }
        });
    }


    /**
     * 将下载列表序列化到本地缓存文件
     */
    private static void storeSongsInBatches(Context context) {
        try {
            String storageAdd = HostApp.Companion.getStorageAdd();
            String writeFileName;
            // A null storage address maps to the base name; any other address gets its own cache
            // file, so each storage location keeps a separate list.
            if (storageAdd == null) {
                writeFileName = "new_cache_data_prefs_file";
            } else {
                writeFileName = storageAdd + "_new_cache_data_prefs_file";
            }
            LogTool.info("写入缓存文件名称=="+writeFileName);
            SerializationUtil.saveCacheSongList(context,downSongList,writeFileName+".ser");
        } catch (Exception e) {
            LogTool.info("存数据出错=="+e.getMessage());
        }
    }


    public static void initDownSongList(Context context) {
        try {
            String storageAdd = HostApp.Companion.getStorageAdd();
            String writeFileName;
            if (storageAdd == null) {
                writeFileName = "new_cache_data_prefs_file";
            } else {
                writeFileName = storageAdd + "_new_cache_data_prefs_file";
            }
            LogTool.info("初始化缓存文件名==" + writeFileName);
            String fileName = writeFileName + ".ser";
            File file = new File(context.getFilesDir(), fileName);
            File fileBak = new File(context.getFilesDir(), fileName+".bak");
            // When either the cache file or its .bak copy exists, the serialized list is loaded
            // and the older SharedPreferences data is never read.
            if (file.exists() || fileBak.exists()) {
                downSongList.addAll(SerializationUtil.readSongList(context,fileName));
                return;
            }
            // 没有缓存文件时，从旧的 SharedPreferences 数据迁移
            List<SongInfoEntry> temp = new ArrayList<>();
            String downListStr = SharedPrefsHelper.readStringFromPrefs(context, writeFileName, "down_song_list");
            try {
                Type downListType = new TypeToken<ArrayList<SongInfoEntry>>() {
                }.getType();
                ArrayList<SongInfoEntry> songsPubList = myGson.fromJson(downListStr, downListType);
                if (songsPubList != null)
                    temp.addAll(songsPubList);
            } catch (JsonSyntaxException e) {
                Log.d("PlayMedia", "JSON 解析出错啦!----> initDownSongList: " + e.getMessage());
            }
            int batchCount = 0;
            while (true) {
                // Batches are read in order from index 0 until the first key that reads as an
                // empty string, so a gap in numbering stops the migration there.
                String key = "down_song_list_batch_" + batchCount;
                String batchSongsStr = SharedPrefsHelper.readStringFromPrefs(context, writeFileName, key);
                if (Objects.equals(batchSongsStr, "")) {
                    break; // 离开循环，可以处理最终的 temp 列表
                }
                // 处理当前批次的歌曲列表
                Type BatchSongsType = new TypeToken<ArrayList<SongInfoEntry>>() {
                }.getType();
                // A batch that fails to parse throws and ends the whole migration in the outer
                // catch, and downSongList is then left unchanged.
                ArrayList<SongInfoEntry> songsBatchList = myGson.fromJson(batchSongsStr, BatchSongsType);
                temp.addAll(songsBatchList);
                batchCount++;
            }
            // The list is replaced rather than filled, so any reference to the old list object no
            // longer sees updates.
            downSongList = new CopyOnWriteArrayList<>(temp);
            LogTool.info("初始化缓存数据数量=="+downSongList.size());
            executorCacheService.execute(()->{
                // The migrated data is written to the .ser file, so the next start takes the file
                // path above and skips migration.
                SerializationUtil.saveCacheSongList(context,temp,fileName);
            });
        } catch (Exception e) {
            Log.d("PlayMedia", "初始化缓存数据出错=="+e.getMessage());
        }
    }


    public static void initPublicList(Context context) {
        try {
            String fileName = "song_public"+".ser";
            File file = new File(context.getFilesDir(), fileName);
            File fileBak = new File(context.getFilesDir(), fileName+".bak");
            // Only a file that exists replaces the default songs; a list that reads back empty
            // leaves the defaults in publicPlaySongMap.
            if (file.exists()||fileBak.exists()) {
                publicSongList.addAll(SerializationUtil.readPublicList(context,fileName));
                if (!publicSongList.isEmpty()) {
                    publicPlaySongMap.clear();
                    for (int i = 0; i < publicSongList.size(); i++) {
                        SongsBean songsBean = publicSongList.get(i);
                        SongInfo songInfo = new SongInfo(songsBean.getSong_id(), songsBean.getSong_name(), songsBean.getSinger_name());
                        publicPlaySongMap.put(songsBean.getSong_id(), songInfo);
                    }
                }
            }
        } catch (Exception e) {
            LogTool.info("初始化公播数据出错=="+e.getMessage());
        }
    }

    public static void savePublicList(Context context, List<SongsBean> list) {
        executorPublicService.execute(() -> {
            // An empty list is ignored, so the saved public list and the map can never be cleared
            // through this method.
            if (!list.isEmpty()) {
                publicSongList.clear();
                publicSongList.addAll(list);
                // The map is rebuilt from the new list, so songs not in the list drop out and
                // insertion order follows the list.
                publicPlaySongMap.clear();
                for (int i = 0; i < publicSongList.size(); i++) {
                    SongsBean songsBean = publicSongList.get(i);
                    SongInfo songInfo = new SongInfo(songsBean.getSong_id(), songsBean.getSong_name(), songsBean.getSinger_name());
                    publicPlaySongMap.put(songsBean.getSong_id(), songInfo);
                }
                //序列化到本地文件
                String fileName = "song_public"+".ser";
                SerializationUtil.savePublicSongList(context,list,fileName);
            }
        });
    }

    public static void updateDownList() {
        //将已完成的条目改回下载中状态
        try {
            // Every COMPLETED entry is set back to DOWNLOADING, and the changed list is then
            // persisted.
            for (int i = 0; i < downSongList.size(); i++) {
                if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                    downSongList.get(i).setValue(DownloadStatus.DOWNLOADING);
                }
            }
            executorCacheService.execute(() -> {
                if (MyApplication.getContext() != null) {
                    storeSongsInBatches(MyApplication.getContext());
                }
            });
        } catch (Exception e) {
            LogTool.info("更新下载数据失败");
        }
    }


    private static boolean isStorageEnough() {
        // The "benchmark" address checks external storage, another address checks its USB volume,
        // and a null address checks internal storage; each needs at least 500 MB free.
        if (HostApp.Companion.getStorageAdd() != null && HostApp.Companion.getStorageAdd().equals("benchmark")) {
            long availableSize = StorageUtils.INSTANCE.getExternalAvailableSize();
            int size = StorageUtils.INSTANCE.formatSizeMb(availableSize);
            LogTool.info("剩余空间=="+size);
            return size >= 500;
        } else if (HostApp.Companion.getStorageAdd() != null && !HostApp.Companion.getStorageAdd().equals("benchmark")) {
            if (MyApplication.getContext() != null) {
                File file = UsbUtils.getFile(MyApplication.getContext(), HostApp.Companion.getStorageAdd());
                if (file != null) {
                    File downFile = UsbUtils.changeExt4Path(file);
                    long availableSize = StorageUtils.INSTANCE.calculateAvailableSpace(downFile);
                    int size = StorageUtils.INSTANCE.formatSizeMb(availableSize);
                    LogTool.info("剩余空间=="+size);
                    return size >= 500;
                }
            }
            // When the context or the USB file is missing, the space check cannot be made and the
            // download is allowed.
            return true;
        } else if (HostApp.Companion.getStorageAdd() == null) {
            long availableSize = StorageUtils.INSTANCE.getInternalAvailableSize(MyApplication.getContext());
            int size = StorageUtils.INSTANCE.formatSizeMb(availableSize);
            LogTool.info("剩余空间=="+size);
            return size >= 500;
        }
        return true;
    }

    //查询歌曲名字片段
    public static ArrayList<SongsBean> doSearchSongInfo(String singerName, String songName) {
        if (singerName == null && songName == null) {
            return new ArrayList<>();
        }
        // Only one of the two may be null here, and the null one becomes an empty string, so the
        // search word is never built with the text "null".
        if (singerName == null) {
            singerName = "";
        } else if (songName == null) {
            songName = "";
        }
        // The song name comes first, e.g. song "成都" and singer "赵雷" give the word "成都 赵雷".
        String searchCondition = songName + " " + singerName;

        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> requestBodyMap = new HashMap<>();
        requestBodyMap.put("start_page", 1);
        requestBodyMap.put("page_num", 30);
        requestBodyMap.put("word", searchCondition);
        requestBodyMap.put("content", 4);
        requestBodyMap.put("action", 2);
        requestBodyMap.put("filter_singer_area", 100);
        requestBodyMap.put("filter_singer_type", 100);
        requestBodyMap.put("enable_qc", 0);
        RequestBody requestBody = RequestKgBody.createRequestBody(requestBodyMap);
        Call<HomeSearchSong> calls = RetrofitManager.createServiceKG(ApiService.class).postSearch(headers, requestBody);
        try {
            // This is a blocking call, so it must not run on the main thread; any failure, bad
            // code or missing data yields an empty list.
            Response<HomeSearchSong> response = calls.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0 && response.body().getData() != null
                    && response.body().getData().getSongs() != null) {
                ArrayList<SongsBean> songList = new ArrayList<>();
                List<HomeSearchSong.DataBean.SongsBean> dataList = response.body().getData().getSongs();
                for (HomeSearchSong.DataBean.SongsBean songBean : dataList) {
                    SongsBean songsBean = new SongsBean(songBean);
                    songList.add(songsBean);
                }
                return songList;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }


    public static boolean isExistDownloadPath(Context context) {
        int storageAdd = SPUtils.getInstance(context).getStorageAddress();
        LogTool.info("isShowStorage1: 2StorageAdd: " + HostApp.Companion.getStorageAdd());
        // The second clause already implies the first, so the result depends only on a non-null
        // address other than "benchmark"; the stored address value has no effect.
        return (HostApp.Companion.getStorageAdd() != null && !HostApp.Companion.getStorageAdd().equals("benchmark")) ||
                (storageAdd == 1 && HostApp.Companion.getStorageAdd() != null && !HostApp.Companion.getStorageAdd().equals("benchmark"));
    }

    public static String getLyric(boolean needDecode, String song_id) {
        if (MyApplication.getContext() != null) {
            NetworkUtils.isNetworkAvailable(MyApplication.getContext());
            // The network check only runs when a context exists; with no context the request is
            // still attempted.
            if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) return "";
        }
        Map<String, String> headers = RequestKgHeader.createHeaders(KService.Companion.getMyToken(), null, "100119");
        Map<String, Object> requestBodyMap = new HashMap<>();
        requestBodyMap.put("need_decode", needDecode);
        requestBodyMap.put("song_id", song_id);
        RequestBody requestBody = RequestKgBody.createRequestBody(requestBodyMap);
        Call<Lyric> calls = RetrofitManager.createServiceKG(ApiService.class).getLyric(headers, requestBody);
        try {
            Response<Lyric> response = calls.execute();
            if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                // A code of 0 with missing data or lyric content throws, and the catch turns that
                // into an empty string.
                return response.body().getData().getLyric_content().getContent();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    private static void initAudioData() {
        if (JniLibs.isAllWinnerH6()) {
            // This needs a live activity; a null activity here throws.
            AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            int audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //最大音量
            int audioCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The mute flag and the stream mute state are set from the current volume alone, so a
            // volume of 0 always counts as muted.
            if (audioCurrent != 0) {
                mH6IsMute = false;
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            } else {
                mH6IsMute = true;
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
            // Integer division maps the stream range onto levels 0 to 20, e.g. max 15 and current
            // 7 give 7 * 20 / 15 = 9.
            mH6VolumeLevel = audioCurrent * 20 / audioMax;
            // A nonzero volume that rounds down to level 0 is raised to 1, so a quiet but audible
            // stream is never shown as level 0.
            if (mH6VolumeLevel == 0 && audioCurrent > 0) {
                mH6VolumeLevel = 1;
            }
            // Float division keeps the fraction, e.g. max 15 gives a step of 0.75 per level.
            mH6VolumeStep = audioMax / 20f;
            LogTool.info("audio_info max = " + audioMax);
            LogTool.info("audio_info current = " + audioCurrent);
            LogTool.info("audio_info mVolumeLevel = " + mH6VolumeLevel);
            LogTool.info("audio_info mH6IsMute = " + mH6IsMute);
            LogTool.info("audio_info mVolumeStep = " + mH6VolumeStep);
        }
    }

    public static void animaStopDown() {
        // The flag flips only on a change, so repeated calls do not stop downloads again; in
        // ordering mode only the flag changes.
        if (isPaiHeAnima) {
            isPaiHeAnima = false;
            if (!isOrderingMode.get()) {
                if (mPlayerControl != null) {
                    mPlayerControl.stopAllDown();
                }
            }
        }
    }

    public static void animaStartDown() {
        // Downloads resume only when the flag goes from false to true and ordering mode is off.
        if (!isPaiHeAnima) {
            isPaiHeAnima = true;
            if (!isOrderingMode.get()) {
                startDownCacheList();
            }
        }
    }

    public static List<SongsBean> publicSongList = new ArrayList<>();//公播磁盘数据

    public static int getH6AllWinnerVolume() {
        return mH6VolumeLevel;
    }

    public static boolean getH6AllWinnerIsMute() {
        return mH6IsMute;
    }

    public static void startScreen() {

    }

    public static void stopScreen() {

    }

    public static void setPipLyaerUI(LinearLayout ll_root) {
    }

    /**
     * 画中画视频显示尺寸
     */
    public enum PipType {
        VIDEO_POS_PIP,
        VIDEO_POS_FULL,   //全屏
        VIDEO_POS_CHANGE,
    }
}

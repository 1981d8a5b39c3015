package com.altevia.karaoke.bean;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.SerializationUtil;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.view.CircularProgressBar;
import com.tencent.karaoke.download.cache.DownloadCacheManager;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.tools.LogTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayMedia {

    public static PlayerControl mPlayerControl = null;
    public static ProcPresentation mProcPresentation = null;
    private static RelativeLayout mPresentVideoUi = null;

    public static List<SongInfo> selectedSongList;
    public static LinkedHashMap<String, SongInfo> songInfoMap;
    private static LinkedHashMap<String, SongInfoObject> playedSongMap;


    public static List<SongInfoEntry> downSongList;
    private static List<SongInfoObject> downErrorSongList;
    public static Set<String> favoriteSet;
    public static List<SongCollect> favoriteList;

    public static volatile boolean hasPublicPlayCache;
    public static final ExecutorService executorCollectService;
    private static final ExecutorService executorCacheService;
    private static final ExecutorService executorSung;
    private static final ExecutorService logExecutor;

    /**
     * 下载状态
     */
    public static final AtomicBoolean downStatus;
    public static final AtomicBoolean loadingStatus;
    public static final AtomicBoolean isLineSong;
    public static final AtomicBoolean isOrderingMode;

    public static final AtomicBoolean isLoadError;

    public static void updateFullIco(int resId, int string, int lag) {
        try {
            if (string != -1) {
                LogTool.info("xxxxxx id = " + MyApplication.getContext().getString(string));
            }
            LogTool.info("xxxxxx id = " + resId);

            if (mPresentVideoUi != null) {
                HandMsg.handleRemoveMessage(10004);
                ProgressBar progressBar = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
                RelativeLayout mWaitCenterRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
                CircularProgressBar circularProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
                TextView mWaitCenterNum = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
                LinearLayout loading_l = mPresentVideoUi.findViewById(R.id.loading_l);
                LinearLayout net_poor_layout = mPresentVideoUi.findViewById(R.id.net_poor_layout);
                mWaitCenterRl.post(() -> {
                    try {
                        mWaitCenterRl.setBackgroundResource(resId);
                        mWaitCenterRl.setVisibility(View.VISIBLE);
                        circularProgressBar.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        loading_l.setVisibility(View.INVISIBLE);
                        net_poor_layout.setVisibility(View.INVISIBLE);
                        if (string != -1) {
                            mWaitCenterNum.setText(string);
                        } else {
                            mWaitCenterNum.setText("");
                        }
                    } catch (Exception e) {

                    }
                });
            }
            if (loadingStatus.get()) {
                HandMsg.handleSendMessage(10004, 3000L);
            } else {
                if (lag == 0) {
                    HandMsg.handleSendMessage(1000, 3000L);
                } else {
                    HandMsg.handleRemoveMessage(1000);
                }
            }
        } catch (Exception e) {

        }

    }


    /*
     * 功能说明: 把新点歌曲插入已点列表第一首
     */
    public static void addStartToSelectedSongListFirstItem(SongInfo evSongInfo) {
        // 已点歌曲已达上限
        if (checkUpperLimit()) {
            toast("toast", "已点歌曲已达上限，请删除后再试");
            return;
        }
        // 加入已点歌曲列表第一首
        List<SongInfo> songInfoList = new CopyOnWriteArrayList<>();
        songInfoList.add(evSongInfo);
        songInfoList.addAll(selectedSongList);
        selectedSongList = songInfoList;
        ProcBottomTool.updateSelectedSongListCount();
        // 同时储存已点歌曲的键值对
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            songInfoMap.putIfAbsent(evSongInfo.getSong_id(), evSongInfo);
        } else {
            if (!songInfoMap.containsKey(evSongInfo.getSong_id())) {
                songInfoMap.put(evSongInfo.getSong_id(), evSongInfo);
            }
        }
        sendUpdateSongListMqttMessage();    // 已点歌曲列表更新
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
        }
        PlayMedia.updateScrollTextView("networkAvailable");
        PlayMedia.writeSelectedSongListAsyn();
    }

    public static void readSungList(Context context) {
        try {
            File selectedFile = new File(context.getFilesDir(), "played_song_map.ser");
            File selectedFileBak = new File(context.getFilesDir(), "played_song_map.ser.bak");
            if (selectedFile.exists() || selectedFileBak.exists()) {
                playedSongMap = SerializationUtil.readPlayedSongMap(context, "played_song_map.ser");
            } else {
                playedSongMap = SharedPrefsHelper.getPlayedSongMap(context);
                executorSung.execute(() -> SerializationUtil.saveSerializableObject(context, playedSongMap, "played_song_map.ser"));
            }
        } catch (Exception e) {
            LogTool.info("初始化已唱数据失败==" + e.getMessage());
        }
    }

    public static void insertFirstSongTOPlayMap(SongInfoObject infoObject) {
        LinkedHashMap<String, SongInfoObject> tmpSongInfoMap = new LinkedHashMap<>();
        tmpSongInfoMap.put(infoObject.getMid(), infoObject);
        tmpSongInfoMap.putAll(playedSongMap);
        if (tmpSongInfoMap.size() > 200) {
            List<String> keyList = new ArrayList<>(tmpSongInfoMap.keySet());
            for (int i = 200; i < keyList.size(); i++) {
                tmpSongInfoMap.remove(keyList.get(i));
            }
        }
        playedSongMap = tmpSongInfoMap;
        if (MyApplication.getContext() != null) {
            executorSung.execute(() -> SerializationUtil.saveSerializableObject(MyApplication.getContext(), tmpSongInfoMap, "played_song_map.ser"));
        }

    }

    /**
     * 更新已点数据
     */
    public static void updateSongList(SongInfoObject songInfo, DownloadStatus value) {
        logExecutor.execute(() -> {
            String mid = songInfo.getMid();
            boolean isUpdate = false;
            // A FAILED status is retried here whenever either flag is false; only when downloading
            // and ordering mode are both set does a failure fall through to the normal update
            // branch below.
            if (value == DownloadStatus.FAILED && !downStatus.get() || value == DownloadStatus.FAILED && !isOrderingMode.get()) {
                if (!downErrorSongList.isEmpty()) { //如果错误列表不为空
                    //查看错误列表最后一个数据的歌曲id一不一样，一样就塞列表
                    if (downErrorSongList.get(downErrorSongList.size() - 1).getMid().equals(songInfo.getMid())) {
                        downErrorSongList.add(songInfo);
                        // On the third consecutive failure the song is given up: its entries are
                        // dropped from the download list and from the selected list, and the next
                        // pending song is started instead of retrying this one.
                        if (downErrorSongList.size() == 3) { //如果连续3次就删除
                            //连续三次
                            downErrorSongList.clear();
                            // Iterating backwards so removing index i does not shift entries that
                            // are still to be checked.
                            for (int i = downSongList.size() - 1; i >= 0; i--) {
                                if (downSongList.get(i).getSong().getMid().equals(mid)) {
                                    downSongList.remove(i);
                                    //顺手移除掉已经点了的歌
                                    delSelectedSongByMid(mid);
                                }
                            }
                            // This call also prunes every non-completed entry from downSongList
                            // and appends entries for selected songs not yet present, so the list
                            // changes before the fallback search runs.
                            SongInfoObject songInfoObject = getSelectedSongListObject();
                            if (songInfoObject == null) {
                                //查找第一首未下载完成的歌曲
                                for (int i = 0; i < downSongList.size(); i++) {
                                    if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                                        songInfoObject = downSongList.get(i).getSong();
                                        break;
                                    }
                                }
                            }
                            if (songInfoObject != null) {
                                PlayMedia.downloadSong(songInfoObject);
                            }
                            executorCacheService.execute(() -> {
                                if (MyApplication.getContext() != null) {
                                    storeSongsInBatches(MyApplication.getContext());
                                }
                            });
                            if (MyApplication.getActivity() != null) {
                                MyApplication.getActivity().changeView();
                            }
                        } else {
                            // First and second consecutive failure of the same song: retry the
                            // same download.
                            PlayMedia.downloadSong(songInfo);
                        }
                    } else {
                        downErrorSongList.clear();
                        downErrorSongList.add(songInfo);
                        PlayMedia.downloadSong(songInfo);
                    }
                } else {
                    downErrorSongList.add(songInfo);
                    PlayMedia.downloadSong(songInfo);
                }


            } else {
                //已在下载列表时更新第一条，删除重复的
                for (int i = downSongList.size() - 1; i >= 0; i--) {
                    if (downSongList.get(i).getSong().getMid().equals(mid)) {
                        if (!isUpdate) {
                            //覆盖下载信息,修改下载状态
                            downSongList.get(i).setSong(songInfo);
                            downSongList.get(i).setValue(value);
                            isUpdate = true;
                        } else {
                            downSongList.remove(i);
                        }
                    }
                }
                //不在下载列表时，加载失败过的加入列表，否则删除该歌曲
                if (!isUpdate) {
                    if (isLoadError.get()) {
                        downSongList.add(new SongInfoEntry(songInfo, value));
                    } else {
                        deleteSong(songInfo);
                    }
                } else {
                    // Only run the cache trim when an existing entry changed status, since that is
                    // when the completed count can grow past the limit.
                    deleteManyCacheNum();
                }
                // A pending load error means playback was waiting on this song, so clear the flag
                // and load it now.
                if (isLoadError.get()) {
                    isLoadError.set(false);
                    mPlayerControl.loadSong(songInfo);
                }
                //播放视频的时候才更新
                if (mProcPresentation != null && mProcPresentation.getVideoSurfaceView().getVisibility() == View.VISIBLE && !isOrderingMode.get() || hasPublicPlayCache && !isOrderingMode.get()) {
                    hasPublicPlayCache = false;
                    // Load the song only if it is the head of the selected list; with an empty
                    // selected list, move to the next cached song instead.
                    if (!selectedSongList.isEmpty() && selectedSongList.get(0).getSong_id().equals(songInfo.getMid())) {
                        mPlayerControl.loadSong(songInfo);
                    } else if (selectedSongList.isEmpty()) {
                        cacheModeNext();
                    }
                }

                SongInfoObject songInfoObject = getSelectedSongListObject();
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().changeView();
                }

                if (songInfoObject == null) {
                    //查找第一首未下载完成的歌曲
                    for (int i = 0; i < downSongList.size(); i++) {
                        if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                            songInfoObject = downSongList.get(i).getSong();
                            break;
                        }
                    }
                }

                // Same rule as above: start the next download unless both downStatus and
                // isOrderingMode are set.
                if (songInfoObject != null && !downStatus.get() || songInfoObject != null && !isOrderingMode.get()) {
                    PlayMedia.downloadSong(songInfoObject);
                }
                executorCacheService.execute(() -> {
                    if (MyApplication.getContext() != null) {
                        storeSongsInBatches(MyApplication.getContext());
                    }
                });
            }


        });

    }

    /**
     * Returns the first song in selected-list order that still needs downloading, or null. Side
     * effect: removes every entry not yet COMPLETED from downSongList before rebuilding, and
     * appends new DOWNLOADING entries for selected songs that are missing.
     */
    private static SongInfoObject getSelectedSongListObject() {

        if (downSongList != null) {
            for (int i = downSongList.size() - 1; i >= 0; i--) {
                if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                    downSongList.remove(i);
                }
            }
        }

        List<SongInfoEntry> addSongList = new ArrayList<>();
        List<SongInfoEntry> needDownList = new ArrayList<>();
        SongInfoObject songInfoObject = null;
        // An empty selected list returns null only after the pruning above has already run.
        if (selectedSongList == null || selectedSongList.isEmpty()) {
            return null;
        }

        // 将donwSongList转为Map
        Map<String, SongInfoEntry> songInfoMapEntryMap = new HashMap<>();
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry != null && songInfoEntry.getSong() != null && !TextUtils.isEmpty(songInfoEntry.getSong().getMid())) {
                songInfoMapEntryMap.put(songInfoEntry.getSong().getMid(), songInfoEntry);
            }
        }

        // 遍历selectedSongList，进行下载任务添加
        for (SongInfo songInfo : selectedSongList) {
            if (songInfo == null || TextUtils.isEmpty(songInfo.getSong_id())) {
                continue; // 跳过无效数据
            }

            String songId = songInfo.getSong_id();

            // The map is updated as entries are added so a song id appearing twice in the selected
            // list gets only one download entry.
            if (!songInfoMapEntryMap.containsKey(songId)) {
                // 不存在，添加到下载列表
                SongInfoEntry songInfoEntry = getSongInfoEntry(songInfo);
                addSongList.add(songInfoEntry);
                songInfoMapEntryMap.put(songId, songInfoEntry);
                needDownList.add(songInfoEntry);
            } else { // 已存在
                SongInfoEntry songInfoEntry = songInfoMapEntryMap.get(songId);
                if (songInfoEntry != null && songInfoEntry.getValue() != DownloadStatus.COMPLETED) {
                    needDownList.add(songInfoEntry);
                }

            }
        }
        if (!addSongList.isEmpty()) {
            downSongList.addAll(addSongList);
            // Adding entries can push the list past Constants.cacheNum, so trim completed entries
            // right after.
            deleteManyCacheNum();
        }
        if (!needDownList.isEmpty()) {
            songInfoObject = needDownList.get(0).getSong();
        }

        return songInfoObject;
    }

    public static void cleanAllSongList(){
        // Clears only the in-memory list; the persisted copy is rewritten from the now-empty list
        // on the cache executor.
        downSongList.clear();
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().changeView();
        }
        executorCacheService.execute(() -> {
            if (MyApplication.getContext() != null) {
                storeSongsInBatches(MyApplication.getContext());
            }
        });
    }
    public static void cacheModelDealwith() {
        // In line-song mode the cached list is played through instead of starting new downloads.
        if (isLineSong.get()) {
            cacheModeNext();
        } else {
            PlayMedia.startDownCacheList();
        }
    }

    /**
     * Same merge as getSelectedSongListObject but without pruning unfinished entries first, so
     * interrupted downloads stay in the list and can be resumed by the fallback search.
     */
    public static void startDownCacheList() {

        logExecutor.execute(() -> {
            List<SongInfoEntry> addSongList = new ArrayList<>();
            List<SongInfoEntry> needDownList = new ArrayList<>();
            SongInfoObject songInfoObject = null;
            // 将donwSongList转为Map
            Map<String, SongInfoEntry> songInfoMapEntryMap = new HashMap<>();
            for (SongInfoEntry songInfoEntry : downSongList) {
                if (songInfoEntry != null && songInfoEntry.getSong() != null && !TextUtils.isEmpty(songInfoEntry.getSong().getMid())) {
                    songInfoMapEntryMap.put(songInfoEntry.getSong().getMid(), songInfoEntry);
                }
            }

            if (selectedSongList != null && !selectedSongList.isEmpty()) {

                // 遍历selectedSongList，进行下载任务添加
                for (SongInfo songInfo : selectedSongList) {
                    if (songInfo == null || TextUtils.isEmpty(songInfo.getSong_id())) {
                        continue; // 跳过无效数据
                    }

                    String songId = songInfo.getSong_id();

                    if (!songInfoMapEntryMap.containsKey(songId)) {
                        // 不存在，添加到下载列表
                        SongInfoEntry songInfoEntry = getSongInfoEntry(songInfo);
                        addSongList.add(songInfoEntry);
                        songInfoMapEntryMap.put(songId, songInfoEntry);
                        needDownList.add(songInfoEntry);
                    } else { // 已存在
                        SongInfoEntry songInfoEntry = songInfoMapEntryMap.get(songId);
                        if (songInfoEntry != null && songInfoEntry.getValue() != DownloadStatus.COMPLETED) {
                            needDownList.add(songInfoEntry);
                        }

                    }
                }
                if (!addSongList.isEmpty()) {
                    downSongList.addAll(addSongList);
                    deleteManyCacheNum();
                    if (MyApplication.getActivity() != null) {
                        MyApplication.getActivity().changeView();
                    }
                }
            }
            if (!needDownList.isEmpty()) {
                songInfoObject = needDownList.get(0).getSong();
            }

            if (songInfoObject == null) {
                for (int i = 0; i < downSongList.size(); i++) {
                    if (downSongList.get(i).getValue() != DownloadStatus.COMPLETED) {
                        songInfoObject = downSongList.get(i).getSong();
                        break;
                    }
                }
            }
            if (songInfoObject != null && !downStatus.get() || songInfoObject != null && !isOrderingMode.get()) {
                PlayMedia.downloadSong(songInfoObject);
            }
        });

    }

    /**
     * Removes the oldest completed entries until at most Constants.cacheNum completed entries
     * remain. Example with cacheNum 5 and 7 completed: deleteNum is 2, so the first two completed
     * entries from the front are deleted from storage and the list.
     */
    private static void deleteManyCacheNum() {
        // The total size only gates the check; the limit itself applies to completed entries.
        if (downSongList.size() > Constants.cacheNum) {
            int count = 0;
            for (SongInfoEntry songInfoEntry : downSongList) {
                if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                    count++;
                }
            }
            if (count > Constants.cacheNum) {
                int deleteNum = count - Constants.cacheNum;
                LogTool.info("成功开始需要删除的数量==" + deleteNum + "和完成数量==" + count);
                count = 0;
                int i = 0;
                // After a removal the index stays put (continue skips i++), since the next entry
                // has shifted into slot i.
                while (i < downSongList.size() && count < deleteNum) {
                    SongInfoEntry songInfoEntry = downSongList.get(i);
                    if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                        SongInfoObject object = songInfoEntry.getSong();
                        deleteSong(object);
                        downSongList.remove(i);
                        count++;
                        continue;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * New entries always start as DOWNLOADING; only mid, song name and singer name are copied into
     * the song object, and the flags are set on the entry.
     */
    private static SongInfoEntry getSongInfoEntry(SongInfo songInfo) {
        SongInfoObject.Builder builder = new SongInfoObject.Builder();
        builder.setMid(songInfo.getSong_id());
        builder.setSongName(songInfo.getSong_name());
        builder.setSingerName(songInfo.getSinger_name());
        SongInfoEntry songInfoEntry = new SongInfoEntry(builder.build(), DownloadStatus.DOWNLOADING);
        songInfoEntry.setHas_midi(songInfo.isHas_midi());
        songInfoEntry.setNeed_vip(songInfo.isNeed_vip());
        songInfoEntry.setHas_hq(songInfo.isHas_hq());
        return songInfoEntry;
    }

    public static void deleteDownSongList(SongInfoEntry songInfoEntry) {
        logExecutor.execute(() -> {
            if (downSongList != null) {
                boolean isDelete = false;
                for (int i = downSongList.size() - 1; i >= 0; i--) {
                    // Every entry with the same mid is removed, but the stored song data is
                    // deleted once.
                    if (downSongList.get(i).getSong().getMid().equals(songInfoEntry.getSong().getMid())) {
                        downSongList.remove(i);
                        isDelete = true;
                    }
                }
                LogTool.info("删除的id==" + songInfoEntry.getSong().getResourceGroupId());
                if (isDelete) {
                    LogTool.info("确认删除");
                    deleteSong(songInfoEntry.getSong());
                }
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().changeView();
                }
                executorCacheService.execute(() -> {
                    if (MyApplication.getContext() != null) {
                        storeSongsInBatches(MyApplication.getContext());
                    }
                });
            }
        });

    }

    /**
     * 删除大于的cache数量
     *
     * @param cacheNum
     */
    public static void deleteOverrunDownSongList(int cacheNum) {
        logExecutor.execute(() -> {
            if (downSongList != null) {
                int count = 0;
                for (int i = 0; i < downSongList.size(); i++) {
                    if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                        count++;
                    }
                }
                if (count <= cacheNum) {
                    for (int i = downSongList.size() - 1; i >= 0; i--) {
                        if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                            downSongList.remove(i);
                        }
                    }
                    DownloadCacheManager.getInstance().trimSpace(true);
                } else {
                    //删除多余的
                    int deleteNum = count - cacheNum;
                    count = 0;
                    int i = 0;
                    while (i < downSongList.size() && count < deleteNum) {
                        if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                            deleteSong(downSongList.get(i).getSong());
                            downSongList.remove(i);
                            count++;
                            continue;
                        }
                        i++;
                    }
                }
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().changeView();
                }
                executorCacheService.execute(() -> {
                    if (MyApplication.getContext() != null) {
                        storeSongsInBatches(MyApplication.getContext());
                    }
                });
                // The pause blocks the log executor for two seconds, delaying any queued list
                // update, before downloads restart or replay begins.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                if (!isOrderingMode.get()) {
                    PlayMedia.startDownCacheList();
                } else {
                    // replay2 runs on the UI thread, and only when both context and activity
                    // exist.
                    if (MyApplication.getContext() != null && MyApplication.getActivity() != null) {
                        MyApplication.getActivity().runOnUiThread(() -> {
                            replay2();
                        });
                    }

                }
            }
        });

    }

    public static void initFavoriteData(Context context) {
        try {
            favoriteSet = new CopyOnWriteArraySet<>();
            List<SongCollect> temFavoriteList = new ArrayList<>();
            List<SongCollect> songCollectList = new ArrayList<>();
            File selectedFile = new File(context.getFilesDir(), "key_song_collect.ser");
            File selectedFileBak = new File(context.getFilesDir(), "key_song_collect.ser.bak");
            // Either the main file or its backup counts as existing data; the read presumably
            // falls back to the backup, which is why only the main name is passed.
            if (selectedFile.exists() || selectedFileBak.exists()) {
                songCollectList = SerializationUtil.readCollect(context, "key_song_collect.ser");
            } else {
                songCollectList = SPUtils.loadSongCollect(context);
                List<SongCollect> finalSongCollectList = songCollectList;
                executorCollectService.execute(() -> SerializationUtil.saveCollectSongList(context, finalSongCollectList, "key_song_collect.ser"));
            }
            for (SongCollect song : songCollectList) {
                temFavoriteList.add(song);
                favoriteSet.add(song.getSongId());
            }
            // favoriteSet is replaced before this point; if reading throws, the set stays empty
            // while favoriteList keeps its previous value.
            favoriteList = new CopyOnWriteArrayList<>(temFavoriteList);
        } catch (Exception e) {
            LogTool.info("初始化收藏数据失败==" + e.getMessage());
        }
    }
}

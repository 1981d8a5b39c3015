package com.altevia.karaoke.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.PopupUtils;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.player.playlist.PendSong;
import com.tools.JniLibs;
import com.tools.LogTool;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import privinix.support.video.ktv.KtvVideoLayout;

public class PlayMedia {
    private static View defaultVideoSurfaceView;
    public static PlayerControl mPlayerControl = null;
    private static KtvVideoLayout mKtvVideoLayout = null;
    private static RelativeLayout mPresentVideoUi = null;
    private static RelativeLayout mRelativeLayoutMv = null;
    public static volatile int mvType = 0;
    private static RelativeLayout mRelativeLayoutMv2 = null;
    public static volatile boolean hasPublicPlay = false;
    public static LinkedHashMap<String, SongInfo> songInfoMap;

    public static List<SongInfo> selectedSongList;
    public static List<SongInfoEntry> downSongList;
    public static final AtomicBoolean isOrderingMode;
    private static final Gson myGson;
    public static boolean isShowScreen = false;
    private static int mLayoutBgId;
    private static boolean mLayoutBgDirty;
    private static int mPos_x = 0;
    private static int mPos_y = 0;
    private static int mPos_w = 0;
    private static int mPos_h = 0;
    public static List<SongsBean> publicSongList;

    private static final ExecutorService logExecutor;

    public static void setSelectedSongListTop(int position) {
        if (position == 0) {
            return;
        }
        if (mPlayerControl == null) {
            mPlayerControl = new PlayerControl();
        }
        // Position 0 is treated as the song currently playing; it is kept at index 0 and the
        // chosen song is placed at index 1, so it plays next. A position of 0 returns early
        // because the song is already there.
        SongInfo songToMove = selectedSongList.get(position);
        List<SongInfo> tempList = new CopyOnWriteArrayList<>();
        if (!selectedSongList.isEmpty()) {
            tempList.add(selectedSongList.get(0));
            selectedSongList.remove(0);
            // Removing index 0 first shifts every later song down by one, so the chosen song now
            // sits at position - 1. Swapping these two removals would delete the wrong entry.
            selectedSongList.remove(position - 1);
        }
        tempList.add(songToMove);
        tempList.addAll(selectedSongList);
        selectedSongList = tempList;
        ProcBottomTool.updateSelectedSongListCount();
        if (Build.VERSION.SDK_INT >= 24) {
            // The map keeps the first SongInfo stored for an id; a later object with the same id
            // does not replace it. The branch below does the same on API levels without
            // putIfAbsent.
            songInfoMap.putIfAbsent(songToMove.getSong_id(), songToMove);
        } else if (!songInfoMap.containsKey(songToMove.getSong_id())) {
            songInfoMap.put(songToMove.getSong_id(), songToMove);
        }

        sendUpdateSongListMqttMessage();

        // A song that is moved to the top while public playback is running is loaded at once, and
        // hasPublicPlay is cleared so this happens only once.
        if (isOrderingMode.get() && hasPublicPlay) {
            hasPublicPlay = false;
            SongInfoObject.Builder builder = new SongInfoObject.Builder();
            builder.setMid(songToMove.getSong_id());
            builder.setSongName(songToMove.getSong_name());
            builder.setSingerName(songToMove.getSinger_name());
            mPlayerControl.loadSong(builder.build());
        }
        // Every change to the list ends with a persist call; readSelectedSongList expects the
        // saved list to follow the current order.
        writeSelectedSongListAsyn();
    }

    //缓存歌曲排列到第一位
    public static void setCacheSelectedSongListTop(int position) {
        if (mPlayerControl == null) {
            mPlayerControl = new PlayerControl();
        }
        SongInfo songToMove = selectedSongList.get(position);
        List<SongInfo> tempList = new CopyOnWriteArrayList<>();
        if (!selectedSongList.isEmpty()) {
            tempList.add(selectedSongList.get(0));
            // The order is the reverse of setSelectedSongListTop: the song at position is removed
            // before index 0, so the index is still correct. With position 0 this removes the head
            // and then the next song, and the head ends up at both index 0 and index 1.
            selectedSongList.remove(position);
            selectedSongList.remove(0);
        }
        tempList.add(songToMove);
        tempList.addAll(selectedSongList);
        selectedSongList = tempList;
        ProcBottomTool.updateSelectedSongListCount();
        if (Build.VERSION.SDK_INT >= 24) {
            songInfoMap.putIfAbsent(songToMove.getSong_id(), songToMove);
        } else if (!songInfoMap.containsKey(songToMove.getSong_id())) {
            songInfoMap.put(songToMove.getSong_id(), songToMove);
        }
        sendUpdateSongListMqttMessage();
        writeSelectedSongListAsyn();
    }

    /*删除所有歌曲*/
    public static void clearAllSong() {
        if (!selectedSongList.isEmpty()) {
            PlayMedia.selectedSongList.clear();
            Intent intent = new Intent("com.altevia.karaoke.ORDER_CLEAR_SONG");
            intent.setPackage(MyApplication.getContext().getPackageName());
            intent.putExtra("broadcast_clear_song", "broadcast_clear_song");
            MyApplication.getContext().sendBroadcast(intent);
            sendUpdateSongListMqttMessage();
            ProcBottomTool.updateSelectedSongListCount();
            writeSelectedSongListAsyn();
        }
    }

    //删除指定位置歌曲
    public static void delSelectedSongByIndex(int index) {
        if (!selectedSongList.isEmpty()) {
            if (index >= selectedSongList.size()) {
                return;
            }
            SongInfo songInfo = selectedSongList.get(index);
            // 如果不在点歌界面，删除不在已点列表存在的歌曲对应的缓存数据列表
            if (!isOrderingMode.get()) {
                deleteSongList(songInfo);
            }
            selectedSongList.remove(index);
            updateSongSelectStatus(songInfo);
            ProcBottomTool.updateSelectedSongListCount();
            sendUpdateSongListMqttMessage();
            updateScrollTextView("networkAvailable");
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
            }
            writeSelectedSongListAsyn();
        }
    }

    //只保留离线歌曲
    public static void removeOnlineSongKeepOfflineSong() {
        List<SongInfo> tempList = new CopyOnWriteArrayList<>();
        for (SongInfo songInfo : selectedSongList) {
            if (checkSongExistsOfflineList(songInfo.getSong_id())) {
                tempList.add(songInfo);
            }
        }
        selectedSongList = tempList;
        Intent intent = new Intent("com.altevia.karaoke.ORDER_SONG_BG");
        intent.setPackage(MyApplication.getContext().getPackageName());
        intent.putExtra("ACTION_UPDATE_SONG_BACKGROUND", "ACTION_UPDATE_SONG_BACKGROUND");
        MyApplication.getContext().sendBroadcast(intent);
        ProcBottomTool.updateSelectedSongListCount();
        updateScrollTextView("networkAvailable");
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
        }
        writeSelectedSongListAsyn();
    }

    /*插入歌曲到列表最前面*/
    public static void insertSongItem(int position, boolean isPlay) {
        if (!isPlay) {
            setSelectedSongListTop(position);
        } else {
            // 99 songs is the upper limit of the selected list; nothing is added at or above it.
            if (selectedSongList.size() >= 99) {
                ToastUtils.showSongPrompt3(MyApplication.getActivity(), "播放列表已满");
                return;
            }
            // When isPlay is true, position is an index into the played-song list, not the
            // selected list. A song that is already selected is sent to the popup instead of being
            // added a second time.
            PendSong songObj = getPlaySongListByIdx(position);
            if (checkSongExists(songObj.getMid())) {
                PopupUtils.showAddSongPop(MyApplication.getActivity(), SongInfo.pendSongToSongInfo(songObj), 2);
            } else {
                LogTool.info("将已播歌曲，置顶到了已点列表: " + songObj.getSongName());
                addToSelectedSongListFirstItem(SongInfo.pendSongToSongInfo(songObj));
                ProcBottomTool.updateSelectedSongListCount();
            }
        }
        updateScrollTextView("networkAvailable");
    }

    /**
     * 点歌列表内歌曲，随机排序
     */
    public static void shuffle() {
        if (!selectedSongList.isEmpty()) {
            List<SongInfo> midList = new CopyOnWriteArrayList<>();
            // The playing song at index 0 is set aside so that only the waiting songs are
            // shuffled.
            midList.add(selectedSongList.get(0));
            selectedSongList.remove(0);
            Collections.shuffle(selectedSongList);
            midList.addAll(selectedSongList);
            selectedSongList = midList;
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
            }
        }
        updateScrollTextView("networkAvailable");
        writeSelectedSongListAsyn();
    }

    public static void clearPendSongList() {
        if (!selectedSongList.isEmpty()) {
            List<SongInfo> tempList = new CopyOnWriteArrayList<>();
            // 如果不在点歌界面，删除不在已点列表存在的歌曲对应的缓存数据列表
            if (!isOrderingMode.get()) {
                if (selectedSongList.size() > 1) {
                    // The loop starts at 1 so the cache entry of the playing song is kept. Only
                    // index 0 stays in the list.
                    for (int i = 1; i < selectedSongList.size(); i++) {
                        deleteSongList(selectedSongList.get(i));
                    }
                }
            }
            // The head is copied into a fresh list before clear() because clear() empties the
            // shared list object, and any other holder of that reference would see it empty.
            tempList.add(selectedSongList.get(0));
            selectedSongList.clear();
            selectedSongList = tempList;
            LogTool.info("清空已点列表" + selectedSongList.size());
            ProcBottomTool.updateSelectedSongListCount();
            sendUpdateSongListMqttMessage();
            updateScrollTextView("networkAvailable");
            writeSelectedSongListAsyn();
        }
    }

    //删除缓存-歌曲
    //走deleteSongList的方法，调用该方法前应该在做一下存在列表的判断
    public static void deleteSongList(SongInfo operateSong) {
        // The lookup runs on logExecutor, so callers return before the entry is removed, and
        // downSongList is read at the time the task runs. Only one entry that is not COMPLETED is
        // removed, so finished downloads are kept.
        logExecutor.execute(() -> {
            if (downSongList == null) return;

            // 后向遍历
            for (int i = downSongList.size() - 1; i >= 0; i--) {
                if (downSongList.get(i).getSong().getMid().equals(operateSong.getSong_id())) {
                    SongInfoEntry songEntry = downSongList.get(i);
                    if (songEntry.getValue() != DownloadStatus.COMPLETED) {
                        downSongList.remove(i);
                        break;
                    }
                }
            }
        });
    }

    public static void updateScrollTextView(String from) {
        ProcTopTool.setScrollTextView(from);
    }

    public static boolean checkSongHasHq(String mid) {
        if (songInfoMap != null && !songInfoMap.isEmpty()) {
            SongInfo songInfo = songInfoMap.get(mid);
            return songInfo != null && songInfo.isHas_hq();
        }
        return false;
    }

    public static boolean checkSongExistsOfflineList(String mid) {
        boolean songExistsOfflineList = false;
        if (downSongList == null) {
            return false;
        }
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry.getSong().getMid().equals(mid)) {
                if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                    songExistsOfflineList = true;
                    break;
                }
            }
        }
        return songExistsOfflineList;
    }

    public static SongInfoEntry getDownObject(SongsBean songsBean) {
        SongInfoEntry mSongInfoObject = null;
        // Returns null when nothing matches. downSongList is not checked for null here, unlike
        // checkSongExistsOfflineList.
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry.getSong().getMid().equals(songsBean.getSong_id())) {
                mSongInfoObject = songInfoEntry;
                break;
            }
        }
        return mSongInfoObject;
    }

    public static SongInfoEntry getDownObject(SongInfo songInfoObject) {
        SongInfoEntry mSongInfoObject = null;
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry.getSong().getMid().equals(songInfoObject.getSong_id())) {
                mSongInfoObject = songInfoEntry;
                break;
            }
        }
        return mSongInfoObject;
    }

    public static boolean checkSongExistsPublicList(String mid) {
        boolean songExistsPublicList = false;
        if (publicSongList == null) {
            return false;
        }
        for (SongsBean songsBean : publicSongList) {
            if (songsBean.getSong_id().equals(mid)) {
                songExistsPublicList = true;
                break;
            }
        }
        return songExistsPublicList;
    }

    public static SongInfoObject getOfflineSongInfoObject(String mid) {
        SongInfoObject songInfoObject = new SongInfoObject();
        // If several entries share the mid, the last one wins. With no match the caller gets an
        // empty new SongInfoObject, never null.
        for (SongInfoEntry songInfoEntry : downSongList) {
            if (songInfoEntry.getSong().getMid().equals(mid)) {
                songInfoObject = songInfoEntry.getSong();
            }
        }
        return songInfoObject;
    }

    public static List<SongInfo> readSelectedSongList(Context context) {
        String song = SharedPrefsHelper.readStringFromPrefs(context, "selected_song_list_file", "selectedSongList");
        List<SongInfo> songList = new CopyOnWriteArrayList<>();
        // The stored string is parsed only when it is not empty; otherwise selectedSongList is
        // left as it was and an empty list is returned.
        if (!Objects.equals(song, "")) {
            try {
                Type songListType = new TypeToken<List<SongInfo>>() {
                }.getType();
                // Gson may return null for text such as "null", so the list is replaced with an
                // empty one. Invalid JSON falls through to the catch below, which resets
                // selectedSongList to an empty list.
                songList = myGson.fromJson(song, songListType);
                if (songList == null) {
                    songList = new CopyOnWriteArrayList<>();
                }
                selectedSongList = new CopyOnWriteArrayList<>();
                selectedSongList.addAll(songList);
            } catch (Exception e) {
                selectedSongList = new CopyOnWriteArrayList<>();
                Log.d("PlayMedia", "初始化已点数据失败==" + e.getMessage());
            }
        }
        return songList;
    }

    public static void setSmallVideoPosition() {
        RelativeLayout.LayoutParams lp;
        try {
            LogTool.info("setSmallVideoPosition执行了...");
            int[] location = new int[2];
            int pos_width, pos_height, pos_x, pos_y;
            // mvType picks the container: 0 uses mRelativeLayoutMv, any other value uses
            // mRelativeLayoutMv2. The chosen view must already be laid out, or its width and
            // height are 0.
            if (mvType == 0) {
                mRelativeLayoutMv.getLocationOnScreen(location);
                pos_x = location[0];
                pos_y = location[1];
                pos_width = mRelativeLayoutMv.getWidth();
                pos_height = mRelativeLayoutMv.getHeight();
            } else {
                mRelativeLayoutMv2.getLocationOnScreen(location);
                pos_x = location[0];
                pos_y = location[1];
                pos_width = mRelativeLayoutMv2.getWidth();
                pos_height = mRelativeLayoutMv2.getHeight();
            }
            // The screen coordinates are divided by the application scale so they match the
            // layout's coordinate space. For example, with a scale of 1.5, x = 300 gives (300 + 3)
            // / 1.5 = 202.
            float scaleX = 1f / MyApplication.getScaleX();
            float scaleY = 1f / MyApplication.getScaleY();
            if (Constants.isYaZhu1024 || Constants.isKangCai || Constants.isYanShiHong) {
                pos_y = pos_y + 126;
                pos_x = pos_x + 12;
                pos_height = pos_height - 10;
                pos_width = pos_width + 35;
            } else if (Constants.isJingZheng1400) {
                pos_height = pos_height - 69;
                pos_width = pos_width - 22;
                pos_y = pos_y - 252;
            } else if (Constants.isJingZheng) {
                pos_y = pos_y - 40;
                pos_x = pos_x + 100 + 0;
                pos_height = pos_height - 10;
                pos_width = pos_width + 35;
            } else if (Constants.isJAk) {
                pos_width = pos_width - 3;
                pos_height = pos_height - 2;
                pos_y = (int) ((pos_y + 1) * scaleY);
                pos_x = (int) ((pos_x + 2) * scaleX);
            } else if (isShowScreen) {
                pos_width = pos_width - 2;
                pos_height = pos_height - 16;
                pos_y = (int) ((pos_y + 1) * scaleY - (-6));
                pos_x = (int) ((pos_x + 2) * scaleX);
            } else {
                pos_width = pos_width - 6;
                pos_height = pos_height - 28;
                pos_y = (int) ((pos_y + 25) * scaleY);
                pos_x = (int) ((pos_x + 3) * scaleX);
            }
            // The device-adjusted rectangle is stored in the mPos_* fields before the in-window
            // corrections below, which change only the local pos_* values.
            mPos_x = pos_x;
            mPos_y = pos_y;
            mPos_w = pos_width;
            mPos_h = pos_height;

            if (Constants.isJingZheng1400) {
                mPos_h = mPos_h + 22;
                mPos_y = mPos_y - 25;
                mPos_x = mPos_x - 2;
                mPos_w = mPos_w + 2;
            }
            if (Constants.isYanShiHong) {
                mPos_h = mPos_h + 32;
                mPos_y = mPos_y - 33;
                mPos_x = mPos_x - 4;
                mPos_w = mPos_w + 5;
            }
            if (mRelativeLayoutMv != null) {
                if (isShowScreen) {
                    //变更背景
                    if (mvType == 0) {
                        mRelativeLayoutMv.setBackgroundResource(R.drawable.ic_item_mv_bg_single);
                    } else {
                        mRelativeLayoutMv2.setBackgroundResource(R.drawable.general_ic_item_mv_bg);
                    }
                    //填出背景
                    if (mLayoutBgDirty) {
                        fillRect(ProcTopTool.getLayoutBg(), mLayoutBgId);
                        mLayoutBgDirty = false;
                    }
                    if (mKtvVideoLayout != null) {
                        RelativeLayout.LayoutParams defaultLayoutParams = null;
                        lp = (RelativeLayout.LayoutParams) mKtvVideoLayout.getLayoutParams();
                        if (defaultVideoSurfaceView != null) {
                            LogTool.info("defaultVideoSurfaceView is not null");
                            defaultLayoutParams = (RelativeLayout.LayoutParams) defaultVideoSurfaceView.getLayoutParams();
                        } else {
                            LogTool.info("defaultVideoSurfaceView is null");
                        }
                        if (lp != null) {
                            // These offsets partly cancel the device offsets applied above. For
                            // example, with isJingZheng the net y change is -40 + 45 = +5, and the
                            // x offset of +100 is removed again.
                            if (Constants.isJingZheng) {
                                pos_y += 45;
                                pos_x += -100;
                            }
                            if (Constants.isJingZheng1400) {
                                pos_y += 250;
                                pos_width += 20;
                                pos_height += 71;
                            }
                            if (Constants.isYanShiHong) {
                                pos_y += -125;
                                pos_x += -10;
                                pos_width += -38;
                                pos_height += 10;
                            }
                            lp.leftMargin = pos_x;
                            lp.topMargin = pos_y;
                            lp.width = pos_width;
                            lp.height = pos_height;

                            LogTool.info("leftMargin = " + lp.leftMargin + ", topMargin = " + lp.topMargin + ", width = " + lp.width + ", height = " + lp.height);
                            mKtvVideoLayout.setLayoutParams(lp);
                            if (defaultLayoutParams != null) {
                                defaultLayoutParams.leftMargin = pos_x;
                                defaultLayoutParams.topMargin = pos_y;
                                defaultLayoutParams.width = pos_width;
                                defaultLayoutParams.height = pos_height;
                                defaultVideoSurfaceView.setLayoutParams(defaultLayoutParams);
                            }
                            View vIntonationPitch = mPresentVideoUi.findViewById(R.id.intonation_container);
                            if (vIntonationPitch != null) {
                                // The pitch and lyric views get a fraction of the video height.
                                // For example, with pos_height = 400 and ratio 0.5 the height is
                                // 200; with ratio 0.1 it is 40.
                                float ratio = Constants.isJAk ? 0.1f : 0.5f;
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (pos_height * ratio));
                                layoutParams2.topMargin = Constants.isJAk ? -1000 : -200;
                                vIntonationPitch.setLayoutParams(layoutParams2);
                                vIntonationPitch.bringToFront();
                            }
                            View vScrollingLyrics = mPresentVideoUi.findViewById(R.id.layout_lyrics_content);
                            if (vScrollingLyrics != null) {
                                float ratio = Constants.isJAk ? 0.1f : 0.5f;
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (pos_height * ratio));
                                layoutParams2.topMargin = Constants.isJAk ? 0 : -200;
                                if (Constants.isJAk) layoutParams2.topMargin = -1000;
                                vScrollingLyrics.setLayoutParams(layoutParams2);
                                vScrollingLyrics.bringToFront();
                            }
                            if (Constants.isJAk) {
                                // 固定按 2x2 设置缩放
                                setPresentUIScale(false, 2, 2);
                            } else {
                                setPresentUIScale(false, pos_width, pos_height);
                            }
                            mKtvVideoLayout.requestLayout();
                            if (defaultVideoSurfaceView != null)
                                defaultVideoSurfaceView.requestLayout();
                        }
                    }
                } else {
                    //判断小视频尺寸
                    if (Constants.isJingZheng) {
                        pos_y += 5;
                        pos_height++;
                    }
                    // When the screen is not shown, the video is placed through the native
                    // picture-in-picture call instead of through view layout parameters.
                    JniLibs.setPipPosition(pos_x, pos_y, pos_width, pos_height);
                    LogTool.info("pos_x = " + pos_x + ", pos_y = " + pos_y + ", pos_w = " + pos_width + ", pos_h = " + pos_height);
                }
            }
            ProcTopTool.showLayoutBg();
        } catch (Exception e) {
            LogTool.info("setSmallVideoPosition缩小pip出现错误==" + e.getMessage());
        }
    }

    public static void addCacheToSelectedSongListFirstItem2(SongInfo selectedSongItem) {
        List<SongInfo> tempList = new CopyOnWriteArrayList<>();
        if (!selectedSongList.isEmpty()) {
            // The last song is dropped before the new one is put first, so the list length does
            // not change.
            selectedSongList.remove(selectedSongList.size() - 1);
        }
        tempList.add(selectedSongItem);
        tempList.addAll(selectedSongList);
        selectedSongList = tempList;
        ProcBottomTool.updateSelectedSongListCount();
        if (Build.VERSION.SDK_INT >= 24) {
            songInfoMap.putIfAbsent(selectedSongItem.getSong_id(), selectedSongItem);
        } else if (!songInfoMap.containsKey(selectedSongItem.getSong_id())) {
            songInfoMap.put(selectedSongItem.getSong_id(), selectedSongItem);
        }
        sendUpdateSongListMqttMessage();
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
        }
        updateScrollTextView("networkAvailable");
        writeSelectedSongListAsyn();
    }

    public static void writeSelectedSongListAsyn() {
        List<SongInfo> tempList = new ArrayList<>();
        // Index 0, the playing song, is never saved; only the waiting songs are written. A list of
        // {A, B, C} is stored as [B, C].
        for (int i = 0; i < selectedSongList.size(); i++) {
            if (i > 0) {
                tempList.add(selectedSongList.get(i));
            }
        }
        String song = myGson.toJson(tempList);
        SharedPrefsHelper.writeStringToPrefsAsyn("selected_song_list_file", "selectedSongList", song,
                MyApplication.getContext());
    }
}

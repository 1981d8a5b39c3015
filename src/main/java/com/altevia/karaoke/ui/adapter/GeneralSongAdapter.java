/*
 * Shows song search results as a RecyclerView of rows, each holding up to six songs, and lets the
 * user queue, pin, favourite or download each song. Each adapter item is a list of SongsBean; the
 * DiffUtil callback compares rows song by song and, for changed rows, builds one Bundle per slot
 * so the payload bind can update single views. Clicks on a slot's row or download button add the
 * song to PlayMedia's selected list, or open a confirm popup when it is already there. The menu
 * button opens a popup whose actions route through topClick, collectClick and downClick. D-pad key
 * listeners on the slot buttons hand focus to the previous or next page through FocusPageInterface
 * at a row's first and last slot.
 */
package com.altevia.karaoke.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.bean.interfaces.OnSearchKeyListener;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.GlideUtil;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.audio.model.SongInfoObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Row adapter where every list element is one row of songs; a row must never hold more than NUM
 * songs, because the binds index the holder's NUM-sized view arrays with the song position.
 */
public class GeneralSongAdapter extends ListAdapter<ArrayList<SongsBean>, GeneralSongAdapter.MyViewHolder> {
    /**
     * Compares two rows slot by slot; the song ids decide identity and the other displayed fields
     * decide whether a payload is built.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SongsBean>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SongsBean>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SongsBean> oldItem, @NonNull ArrayList<SongsBean> newItem) {
            // Rows count as the same item only when both hold the same number of songs and every
            // slot has an equal song id in the same order, e.g. [a,b,c] against [a,c,b] is a
            // different item, so DiffUtil treats it as a remove and insert rather than a change.
            boolean sameSize = oldItem.size() == newItem.size();
            boolean sameSongs = true;
            if (sameSize) {
                for (int i = 0; i < oldItem.size(); i++) {
                    if (!oldItem.get(i).getSong_id().equals(newItem.get(i).getSong_id())) {
                        sameSongs = false;
                        break;
                    }
                }
            }
            return sameSize && sameSongs;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SongsBean> oldItem, @NonNull ArrayList<SongsBean> newItem) {
            // DiffUtil only calls this after areItemsTheSame returned true, so both lists have
            // equal size and equal ids here; the loop returns false at the first slot whose midi,
            // index, vip, name, singer, download status or hq flag differs.
            for (int i = 0; i < oldItem.size(); i++) {
                if (!oldItem.get(i).getSong_id().equals(newItem.get(i).getSong_id())) {
                    return false;
                }
                if (oldItem.get(i).isHas_midi() != newItem.get(i).isHas_midi()) {
                    return false;
                }
                if (oldItem.get(i).getIndex() != newItem.get(i).getIndex()) {
                    return false;
                }
                if (oldItem.get(i).isNeed_vip() != newItem.get(i).isNeed_vip()) {
                    return false;
                }
                if (!oldItem.get(i).getSong_name().equals(newItem.get(i).getSong_name())) {
                    return false;
                }
                if (!oldItem.get(i).getSinger_name().equals(newItem.get(i).getSinger_name())) {
                    return false;
                }
                if (oldItem.get(i).getDownloadStatus() != newItem.get(i).getDownloadStatus()) {
                    return false;
                }
                if (oldItem.get(i).isHas_hq() != newItem.get(i).isHas_hq()) {
                    return false;
                }
            }
            return false;
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ArrayList<SongsBean> oldItem, @NonNull ArrayList<SongsBean> newItem) {
            // One Bundle per slot, in slot order, so the payload bind can match bundle j to view
            // slot j; only keys for fields that changed are put, plus change and id for every
            // slot.
            List<Bundle> diffBundleList = new ArrayList<>();
            for (int i = 0; i < oldItem.size(); i++) {
                Bundle diffBundle = new Bundle();
                boolean flag = false;
                if (oldItem.get(i).isHas_midi() != newItem.get(i).isHas_midi()) {
                    diffBundle.putBoolean("hasMidi", newItem.get(i).isHas_midi());
                    flag = true;
                }
                if (!oldItem.get(i).getSong_name().equals(newItem.get(i).getSong_name())) {
                    diffBundle.putString("songName", newItem.get(i).getSong_name());
                    flag = true;
                }
                if (!oldItem.get(i).getSinger_name().equals(newItem.get(i).getSinger_name())) {
                    diffBundle.putString("singerName", newItem.get(i).getSinger_name());
                    flag = true;
                }
                if (oldItem.get(i).isNeed_vip() != newItem.get(i).isNeed_vip()) {
                    diffBundle.putBoolean("needVip", newItem.get(i).isNeed_vip());
                    flag = true;
                }
                if (oldItem.get(i).getDownloadStatus() != newItem.get(i).getDownloadStatus()) {
                    diffBundle.putInt("downloadStatus", newItem.get(i).getDownloadStatus().getCode());
                    flag = true;
                }
                if (oldItem.get(i).isHas_hq() != newItem.get(i).isHas_hq()) {
                    diffBundle.putBoolean("hasHq", newItem.get(i).isHas_hq());
                    flag = true;
                }
                // An index change always marks change as 1, even when nothing else differs;
                // otherwise change is 1 only when some earlier field set flag. Example: index 7
                // becomes 8 with all else equal, giving {index: 8, change: 1, id}. The payload
                // bind's switch has no branch for change, so it leaves views untouched.
                if (oldItem.get(i).getIndex() != newItem.get(i).getIndex()) {
                    diffBundle.putInt("index", newItem.get(i).getIndex());
                    diffBundle.putInt("change", 1);
                } else if (!flag) {
                    diffBundle.putInt("change", 0);
                } else {
                    diffBundle.putInt("change", 1);
                }
                // The id goes into every bundle, so each payload bind re-checks whether that song
                // is in the selected list and re-colours its slot, even when no other field
                // changed.
                diffBundle.putString("id", newItem.get(i).getSong_id());
                diffBundleList.add(diffBundle);
            }
            return diffBundleList;
        }
    };


    /**
     * Anchor view handed to every ToastUtils.showSongPrompt2 call from this adapter.
     */
    private RecyclerView mRecyclerView;
    /**
     * Number of song slots per row; the holder's view arrays and the layout's numbered ids are
     * sized by it, and the D-pad listeners treat slot NUM - 1 as the row's bottom edge.
     */
    private final int NUM = 6;
    //间隔时长
    private final long timeMax = 400;
    //长按时长阈值
    private final long longPressTimeMax = 500;
    /**
     * Optional; told through onItemClick when a tap adds a new song to the selected list. Null
     * means nothing is notified.
     */
    private OnSearchKeyListener mOnSearchKey = null;
    /**
     * Optional; receives focusPreviousPage and focusNextPage when D-pad keys leave a row's first
     * or last slot.
     */
    private FocusPageInterface mFocusPagelistener = null;
    /**
     * Optional; receives the singer id, name and MV cover when the menu's search-by-singer action
     * is chosen.
     */
    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;

    /**
     * The context argument is not stored; only the RecyclerView is kept, as the prompt anchor.
     */
    public GeneralSongAdapter(Context context, RecyclerView recyclerView) {
        super(DIFF_CALLBACK);
        mRecyclerView = recyclerView;
    }

    public void setOnSearchKeyListener(OnSearchKeyListener onSearchKey) {
        mOnSearchKey = onSearchKey;
    }

    public void setFocusPageInterface(FocusPageInterface listener) {
        mFocusPagelistener = listener;
    }

    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener listener) {
        mOnSingerSearchItemClickListener = listener;
    }

    /**
     * Copies the given song fields into a new SongInfo; note the parameter order puts singerName
     * before singerId and hasLyric before language, and every caller passes its values in that
     * same order.
     */
    private static SongInfo createSongInfo(
            String id,
            String songName,
            String singerName,
            String singerId,
            String albumImg,
            boolean needVip,
            boolean hasHq,
            boolean hasOriSong,
            boolean hasMidi,
            boolean hasMv,
            boolean mvHasLyric,
            int hasLyric,
            int language,
            int songLyricMask) {
        SongInfo songInfo = new SongInfo();
        songInfo.setSong_id(id);
        songInfo.setSong_name(songName);
        songInfo.setSinger_id(singerId);
        songInfo.setSinger_name(singerName);
        songInfo.setAlbum_img(albumImg);
        songInfo.setNeed_vip(needVip);
        songInfo.setHas_hq(hasHq);
        songInfo.setHas_ori_song(hasOriSong);
        songInfo.setHas_midi(hasMidi);
        songInfo.setHas_mv(hasMv);
        songInfo.setMv_has_lyric(mvHasLyric);
        songInfo.setLanguage(language);
        songInfo.setHas_lyric(hasLyric);
        songInfo.setSong_lyric_mask(songLyricMask);
        return songInfo;
    }

    //flag=0 添加到末尾   或者1 添加到第一个
    private void showAddSongPop(Context context, SongInfo songInfo, int flag) {
        // Confirm popup used when the chosen song is already in the selected list; flag 0 appends
        // it again at the end, any other value inserts it at the head. The context is cast to
        // Activity to reach the decor view, so it must be an Activity.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.general_pop_add_song, null);
        LinearLayout contentLl = view.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout linearLayout = view.findViewById(R.id.pop_add_song_ll_layout);
        linearLayout.setScaleX(MyApplication.getScaleX());
        linearLayout.setScaleY(MyApplication.getScaleY());
        TextView determine = view.findViewById(R.id.dialog_delete_text_determine);
        TextView cancel = view.findViewById(R.id.dialog_delete_text_cancel);

        // The popup fills the window with a transparent background so a tap outside the inner
        // layout lands on contentLl and dismisses it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int pixels = 100; // 下边距，单位是dp

        float density = context.getResources().getDisplayMetrics().density;
        // Turns 100 dp into pixels for the inner layout's bottom margin, e.g. density 2.0 gives
        // 200 px and density 1.5 gives 150 px.
        int topMarginInPixels = (int) (density * pixels);

        // 设置LinearLayout的下边距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        layoutParams.bottomMargin = topMarginInPixels;
        linearLayout.setLayoutParams(layoutParams);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        ToastUtils.hideNavigationBar(view);

        // Full-screen mode is removed while the popup shows and restored by the dismiss listener
        // below, so every way of closing the popup passes through resetFullScree.
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        // The upper limit is checked again at confirm time because the list may have filled while
        // the popup was open; either way the popup closes and a prompt shows the outcome.
        determine.setOnClickListener(v -> {
            if (!PlayMedia.checkUpperLimit()) {
                if (flag == 0) {
                    PlayMedia.addToSelectedSongList(songInfo);
                } else {
                    PlayMedia.addToSelectedSongListFirstItem(songInfo);
                }
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), songInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            }
        });

        cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        contentLl.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        popupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });

        // If D-pad focus reaches the background layout it is moved straight to the confirm button,
        // which also gets the initial focus below.
        contentLl.setOnFocusChangeListener((view1, b) -> {
            if (b) {
                determine.requestFocus();
            }
        });

        determine.requestFocus();
    }

    private void showMenuPop(final Context context, SongsBean songsBean) {
        // The menu layout depends on whether ordering mode is on; both layouts are expected to
        // provide the same view ids read below.
        int resource = PlayMedia.isOrderingMode.get() ? R.layout.general_pop_menu_song : R.layout.general_pop_menu_song2;
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(resource, null);
        LinearLayout contentLl = view.findViewById(R.id.pop_menu_song_ll_content);
        LinearLayout linearLayout = view.findViewById(R.id.pop_menu_song_ll_layout);
        linearLayout.setScaleX(MyApplication.getScaleX());
        linearLayout.setScaleY(MyApplication.getScaleY());
        ImageView top = view.findViewById(R.id.menu_top);
        ImageView collect = view.findViewById(R.id.menu_collect);
        ImageView down = view.findViewById(R.id.menu_down);

        TextView songNameTxt = view.findViewById(R.id.menu_song_name);
        TextView singerTxt = view.findViewById(R.id.menu_singer_name);
        LinearLayout search = view.findViewById(R.id.menu_search_layout);
        TextView searchTxt = view.findViewById(R.id.menu_search_text);
        TextView collectTxt = view.findViewById(R.id.menu_collect_text);
        TextView downTxt = view.findViewById(R.id.menu_down_text);

        String singerNameTemp = songsBean.getSinger_name();
        searchTxt.setText("搜索 " + singerNameTemp + " 的其他歌曲");
        songNameTxt.setText(songsBean.getSong_name());
        singerTxt.setText(singerNameTemp);
        // The favourite icon and label reflect the stored state at open time; collectClick does
        // the actual toggle.
        boolean collected = SPUtils.isSongCollected(MyApplication.getContext(), songsBean.getSong_id());
        collect.setImageResource(collected ? R.drawable.list_menu_collect2 : R.drawable.list_menu_collect1);
        collectTxt.setText(collected ? "取消收藏" : "收藏");
        // FAILED shows the same icon and label as DOWNLOADING; any status other than the four
        // listed leaves the layout's default icon and text.
        if (songsBean.getDownloadStatus() == DownloadStatus.COMPLETED) {
            down.setImageResource(R.drawable.list_menu_down3);
            downTxt.setText("删除");
        } else if (songsBean.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            down.setImageResource(R.drawable.list_menu_down2);
            downTxt.setText("正在下载");
        } else if (songsBean.getDownloadStatus() == DownloadStatus.FAILED) {
            down.setImageResource(R.drawable.list_menu_down2);
            downTxt.setText("正在下载");
        } else if (songsBean.getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
            down.setImageResource(R.drawable.list_menu_down1);
            downTxt.setText("下载");
        }

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int pixels = 100; // 下边距，单位是dp

        float density = context.getResources().getDisplayMetrics().density;
        int topMarginInPixels = (int) (density * pixels);

        // 设置LinearLayout的下边距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        layoutParams.bottomMargin = topMarginInPixels;
        linearLayout.setLayoutParams(layoutParams);
        // Same full-window transparent popup as showAddSongPop, but centred; full-screen mode is
        // again removed on show and restored on dismiss.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(view);
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        // Each action runs first and then dismisses the popup, so the dismiss listener restores
        // full-screen mode after the action's own prompts or popups have been requested.
        search.setOnClickListener(v -> {
            if (mOnSingerSearchItemClickListener != null) {
                mOnSingerSearchItemClickListener.toSongsBySingerFragment(
                        songsBean.getSinger_id(),
                        songsBean.getSinger_name(),
                        songsBean.getMv_cover());
            }
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        top.setOnClickListener(v -> {
            topClick(context, songsBean);
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        collect.setOnClickListener(v -> {
            collectClick(context, songsBean, v);
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        down.setOnClickListener(v -> {
            downClick(context, songsBean, v);
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        contentLl.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // Focus landing on the background layout is redirected to the pin-to-top button, keeping
        // D-pad navigation inside the menu.
        contentLl.setOnFocusChangeListener((view1, b) -> {
            if (b) {
                top.requestFocus();
            }
        });

        popupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });
    }

    /**
     * Pins a song to the head of the selected list. A logged-out user may still proceed when the
     * song is in the offline list; a song already selected goes through the confirm popup with
     * flag 1; otherwise it is inserted first when the list is below its limit.
     */
    private void topClick(Context context, SongsBean songsBean) {
        if (!ToastUtils.isUserLogin(context) && !PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())) {
            ToastUtils.showUser(context, "用户未登录，请登录后再点播歌曲!");
        } else if (PlayMedia.checkSongExists(songsBean.getSong_id())) {
            SongInfo songInfo = createSongInfo(songsBean.getSong_id(),
                    songsBean.getSong_name(),
                    songsBean.getSinger_name(),
                    songsBean.getSinger_id(),
                    songsBean.getAlbum_img(),
                    songsBean.isNeed_vip(),
                    songsBean.isHas_hq(),
                    songsBean.isHas_ori_song(),
                    songsBean.isHas_midi(),
                    songsBean.isHas_mv(),
                    songsBean.isMv_has_lyric(),
                    songsBean.getHas_lyric(),
                    songsBean.getLanguage(),
                    songsBean.getSong_lyric_mask());
            showAddSongPop(context, songInfo, 1);
        } else if (!PlayMedia.checkUpperLimit()) {
            SongInfo songInfo = createSongInfo(songsBean.getSong_id(),
                    songsBean.getSong_name(),
                    songsBean.getSinger_name(),
                    songsBean.getSinger_id(),
                    songsBean.getAlbum_img(),
                    songsBean.isNeed_vip(),
                    songsBean.isHas_hq(),
                    songsBean.isHas_ori_song(),
                    songsBean.isHas_midi(),
                    songsBean.isHas_mv(),
                    songsBean.isMv_has_lyric(),
                    songsBean.getHas_lyric(),
                    songsBean.getLanguage(),
                    songsBean.getSong_lyric_mask());
            PlayMedia.addToSelectedSongListFirstItem(songInfo);
            if (MyApplication.getActivity() != null) {
                // changeView runs only on the direct insert, not in the already-selected branch,
                // where the popup handles the insert on confirm.
                MyApplication.getActivity().changeView();
            }
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), songInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
        } else {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
        }
    }

    /**
     * Menu download action: requires login with no offline bypass and is refused while initial
     * data is loading. A song not yet downloaded is queued, a completed one gets a delete
     * confirmation, and any other status only repeats the queued prompt.
     */
    private void downClick(Context context, SongsBean songsBean, View v) {
        if (!ToastUtils.isUserLogin(context)) {
            ToastUtils.showUser(context, "用户未登录，请登录后再下载歌曲!");
        } else if (PlayMedia.initDataLoading.get()) {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
        } else if (songsBean.getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
            // v is the menu's download ImageView; its background switches to the in-progress icon
            // before the popup closes.
            v.setBackgroundResource(R.drawable.list_menu_down2);
            //添加到下载列表
            SongInfoObject.Builder builder = new SongInfoObject.Builder();
            builder.setMid(songsBean.getSong_id());
            builder.setSongName(songsBean.getSong_name());
            builder.setSingerName(songsBean.getSinger_name());
            // The queued entry carries only id, song name and singer name plus the midi, vip and
            // hq flags, and starts in the DOWNLOADING state.
            SongInfoEntry entry = new SongInfoEntry(builder.build(), DownloadStatus.DOWNLOADING);
            entry.setHas_midi(songsBean.isHas_midi());
            entry.setNeed_vip(songsBean.isNeed_vip());
            entry.setHas_hq(songsBean.isHas_hq());
            PlayMedia.setDownSongList(entry);
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);
        } else if (songsBean.getDownloadStatus() == DownloadStatus.COMPLETED) {
            // Delete confirmation, built like the other popups but without scaling the inner
            // layout's margin; the cancel button takes initial focus.
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(v.getContext())
                    .inflate(R.layout.delete_pop, null);
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            ToastUtils.hideNavigationBar(view.getRootView());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                ToastUtils.hideNavigationBar();
            });

            LinearLayout layout = view.findViewById(R.id.delete_layout);
            LinearLayout deleteLl = view.findViewById(R.id.main_delete_layout);
            layout.setScaleX(MyApplication.getScaleX());
            layout.setScaleY(MyApplication.getScaleY());
            ImageButton leftButton = view.findViewById(R.id.ib_left_cancel);
            ImageButton rightButton = view.findViewById(R.id.ib_right_confirm);
            leftButton.setOnClickListener(v1 -> {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });
            rightButton.setOnClickListener(v1 -> {
                // The stored download entry is looked up from the bean; when none is found nothing
                // is deleted and the popup still closes.
                SongInfoEntry mSongInfoEntry = PlayMedia.getDownObject(songsBean);
                if (mSongInfoEntry != null) {
                    PlayMedia.deleteDownSongList(mSongInfoEntry);
                }
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });
            view.findViewById(R.id.main_delete_layout).setOnClickListener(v1 -> {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });
            leftButton.requestFocus();
            // Focus that reaches the background layout is sent back to the cancel button, so the
            // confirm action needs a deliberate move.
            deleteLl.setOnFocusChangeListener((view1, b) -> {
                if (b) {
                    leftButton.requestFocus();
                }
            });
        } else {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);
        }
    }

    /**
     * Toggles the favourite state stored through SPUtils; refused while initial data is loading.
     * Removal only needs the song id, while adding stores the fields a favourites list needs.
     */
    private void collectClick(Context context, SongsBean songsBean, View v) {
        if (PlayMedia.initDataLoading.get()) {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
        } else if (SPUtils.isSongCollected(context, songsBean.getSong_id())) {
            SPUtils.removeSongCollect(context, songsBean.getSong_id());
            v.setBackgroundResource(R.drawable.list_menu_collect1);
            // Both removal and addition send the same action string, limited by setPackage to
            // receivers in this app's own package.
            Intent mIntent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
            mIntent.setPackage(v.getContext().getPackageName());
            v.getContext().sendBroadcast(mIntent);
        } else {
            SongCollect songCollect = new SongCollect();
            songCollect.setSongId(songsBean.getSong_id());
            songCollect.setSongName(songsBean.getSong_name());
            songCollect.setAlbumImg(songsBean.getAlbum_img());
            songCollect.setSingerId(songsBean.getSinger_id());
            songCollect.setSingerName(songsBean.getSinger_name());
            songCollect.setNeedVip(songsBean.isNeed_vip());
            songCollect.setMvHasLyric(songsBean.isMv_has_lyric());
            songCollect.setHasHq(songsBean.isHas_hq());
            songCollect.setHasMidi(songsBean.isHas_midi());
            SPUtils.addSongCollect(MyApplication.getContext(), songCollect);
            Intent mIntent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
            mIntent.setPackage(v.getContext().getPackageName());
            v.getContext().sendBroadcast(mIntent);
            v.setBackgroundResource(R.drawable.list_menu_collect2);
        }
    }


    public void unregisterReceiver(Context context) {
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout holds all NUM slots; MyViewHolder looks each slot's views up by numbered
        // id.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_list_item_song, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Full bind: hides unused trailing slots, fills each used slot and sets fresh click
        // listeners. Example with 4 songs: nums is 2, so slots 5 and 4 become invisible and slots
        // 0 to 3 are filled; an empty row hides all six.
        final List<SongsBean> songsBeans = getItem(position);
        int nums = NUM - songsBeans.size();
        for (int i = 0; i < nums; i++) {
            holder.mLayoutItemIds[NUM - 1 - i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < songsBeans.size(); i++) {
            holder.mLayoutItemIds[i].setVisibility(View.VISIBLE);
            holder.mTextIndexs[i].setText(songsBeans.get(i).getIndex() + "");
            holder.mSongNames[i].setText(songsBeans.get(i).getSong_name());
            holder.mSingerNames[i].setText(songsBeans.get(i).getSinger_name());
            // The slot background shows whether the song is already in the selected list at bind
            // time.
            if (PlayMedia.checkSongExists(songsBeans.get(i).getSong_id())) {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.general_item_background_select1);
            } else {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.general_item_background_select3);
            }

            // The cache label is hidden only for COMPLETED and shown for the other three statuses.
            if (songsBeans.get(i).getDownloadStatus() == DownloadStatus.COMPLETED) {
                holder.mTextCaches[i].setVisibility(View.INVISIBLE);
            } else if (songsBeans.get(i).getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                holder.mTextCaches[i].setVisibility(View.VISIBLE);
            } else if (songsBeans.get(i).getDownloadStatus() == DownloadStatus.FAILED) {
                holder.mTextCaches[i].setVisibility(View.VISIBLE);
            } else if (songsBeans.get(i).getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
                holder.mTextCaches[i].setVisibility(View.VISIBLE);
            }
            // Badges use GONE rather than INVISIBLE, so a missing badge frees its space for the
            // next one.
            setVisibility(holder.mTextHqs[i], songsBeans.get(i).isHas_hq());
            setVisibility(holder.mTextScores[i], songsBeans.get(i).isHas_midi());
            setVisibility(holder.mTextVips[i], songsBeans.get(i).isNeed_vip());

            //事件
            int position2 = i;
            // The download button and the whole slot share the same tap logic. The listeners
            // capture this bind's songsBeans list and slot index, and only a full bind replaces
            // them; a payload-only bind leaves them reading the list from the last full bind.
            holder.mImageButtonSongDownLoad[i].setOnClickListener(v -> {
                // Sets the shared debounce interval to 400 ms before asking PlayMedia whether this
                // tap may go through; a tap rejected by antiReclicking does nothing.
                PlayMedia.CLICK_INTERVAL = timeMax;
                if (!PlayMedia.antiReclicking()) {
                    return;
                }
                // Logged-out users are blocked unless the song is in the offline list. A song
                // already selected opens the confirm popup with flag 0, which appends it again.
                if (!ToastUtils.isUserLogin(v.getContext()) && !PlayMedia.checkSongExistsOfflineList(songsBeans.get(position2).getSong_id())) {
                    ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                } else if (PlayMedia.checkSongExists(songsBeans.get(position2).getSong_id())) {
                    SongInfo songInfo = createSongInfo(songsBeans.get(position2).getSong_id(),
                            songsBeans.get(position2).getSong_name(),
                            songsBeans.get(position2).getSinger_name(),
                            songsBeans.get(position2).getSinger_id(),
                            songsBeans.get(position2).getAlbum_img(),
                            songsBeans.get(position2).isNeed_vip(),
                            songsBeans.get(position2).isHas_hq(),
                            songsBeans.get(position2).isHas_ori_song(),
                            songsBeans.get(position2).isHas_midi(),
                            songsBeans.get(position2).isHas_mv(),
                            songsBeans.get(position2).isMv_has_lyric(),
                            songsBeans.get(position2).getHas_lyric(),
                            songsBeans.get(position2).getLanguage(),
                            songsBeans.get(position2).getSong_lyric_mask());
                    showAddSongPop(v.getContext(), songInfo, 0);
                } else if (!PlayMedia.checkUpperLimit()) {
                    if (mOnSearchKey != null) {
                        mOnSearchKey.onItemClick();
                    }
                    //添加到已点列表
                    SongInfo songInfo = createSongInfo(songsBeans.get(position2).getSong_id(),
                            songsBeans.get(position2).getSong_name(),
                            songsBeans.get(position2).getSinger_name(),
                            songsBeans.get(position2).getSinger_id(),
                            songsBeans.get(position2).getAlbum_img(),
                            songsBeans.get(position2).isNeed_vip(),
                            songsBeans.get(position2).isHas_hq(),
                            songsBeans.get(position2).isHas_ori_song(),
                            songsBeans.get(position2).isHas_midi(),
                            songsBeans.get(position2).isHas_mv(),
                            songsBeans.get(position2).isMv_has_lyric(),
                            songsBeans.get(position2).getHas_lyric(),
                            songsBeans.get(position2).getLanguage(),
                            songsBeans.get(position2).getSong_lyric_mask());
                    PlayMedia.addToSelectedSongList(songInfo);
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(), songInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                    holder.mLayoutItemIds[position2].setBackgroundResource(R.drawable.general_background_collected);
                } else {
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                }
            });
            // Same flow as the download button above, so a tap anywhere on the slot queues the
            // song.
            holder.mLayoutItemIds[i].setOnClickListener(v -> {
                PlayMedia.CLICK_INTERVAL = timeMax;
                if (!PlayMedia.antiReclicking()) {
                    return;
                }
                if (!ToastUtils.isUserLogin(v.getContext()) && !PlayMedia.checkSongExistsOfflineList(songsBeans.get(position2).getSong_id())) {
                    ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                } else if (PlayMedia.checkSongExists(songsBeans.get(position2).getSong_id())) {
                    SongInfo songInfo = createSongInfo(songsBeans.get(position2).getSong_id(),
                            songsBeans.get(position2).getSong_name(),
                            songsBeans.get(position2).getSinger_name(),
                            songsBeans.get(position2).getSinger_id(),
                            songsBeans.get(position2).getAlbum_img(),
                            songsBeans.get(position2).isNeed_vip(),
                            songsBeans.get(position2).isHas_hq(),
                            songsBeans.get(position2).isHas_ori_song(),
                            songsBeans.get(position2).isHas_midi(),
                            songsBeans.get(position2).isHas_mv(),
                            songsBeans.get(position2).isMv_has_lyric(),
                            songsBeans.get(position2).getHas_lyric(),
                            songsBeans.get(position2).getLanguage(),
                            songsBeans.get(position2).getSong_lyric_mask());
                    showAddSongPop(v.getContext(), songInfo, 0);
                } else if (!PlayMedia.checkUpperLimit()) {
                    if (mOnSearchKey != null) {
                        mOnSearchKey.onItemClick();
                    }
                    //添加到已点列表
                    SongInfo songInfo = createSongInfo(songsBeans.get(position2).getSong_id(),
                            songsBeans.get(position2).getSong_name(),
                            songsBeans.get(position2).getSinger_name(),
                            songsBeans.get(position2).getSinger_id(),
                            songsBeans.get(position2).getAlbum_img(),
                            songsBeans.get(position2).isNeed_vip(),
                            songsBeans.get(position2).isHas_hq(),
                            songsBeans.get(position2).isHas_ori_song(),
                            songsBeans.get(position2).isHas_midi(),
                            songsBeans.get(position2).isHas_mv(),
                            songsBeans.get(position2).isMv_has_lyric(),
                            songsBeans.get(position2).getHas_lyric(),
                            songsBeans.get(position2).getLanguage(),
                            songsBeans.get(position2).getSong_lyric_mask());
                    PlayMedia.addToSelectedSongList(songInfo);
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(), songInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                    holder.mLayoutItemIds[position2].setBackgroundResource(R.drawable.general_background_collected);
                } else {
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this is a full bind. Otherwise each payload is applied in turn;
        // RecyclerView may merge several into one list.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object o = payloads.get(i);
                // A list payload comes from getChangePayload, with bundle j belonging to slot j;
                // any other payload object falls back to a full bind.
                if (o instanceof ArrayList) {
                    List<Bundle> songsBeans = (ArrayList<Bundle>) o;
                    // Slot visibility is recomputed from the bundle count exactly as in the full
                    // bind, which equals the row's song count.
                    int nums = NUM - songsBeans.size();
                    for (int j = 0; j < nums; j++) {
                        holder.mLayoutItemIds[NUM - 1 - j].setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < songsBeans.size(); j++) {
                        holder.mLayoutItemIds[j].setVisibility(View.VISIBLE);
                        Bundle mBundle = songsBeans.get(j);
                        // Only the views named by the bundle's keys are touched; keys without a
                        // branch, such as change, are skipped because the switch has no default.
                        Set<String> keySet = mBundle.keySet();
                        for (String key : keySet) {
                            switch (key) {
                                case "songName":
                                    holder.mSongNames[j].setText(mBundle.getString(key));
                                    break;
                                case "singerName":
                                    holder.mSingerNames[j].setText(mBundle.getString(key));
                                    break;
                                case "hasHq":
                                    setVisibility(holder.mTextHqs[j], mBundle.getBoolean(key));
                                    break;
                                case "hasMidi":
                                    setVisibility(holder.mTextScores[j], mBundle.getBoolean(key));
                                    break;
                                case "needVip":
                                    setVisibility(holder.mTextVips[j], mBundle.getBoolean(key));
                                    break;
                                // The status arrives as getCode(); code 0 hides the cache label,
                                // codes 1 to 3 show it, and any other code leaves it as it was.
                                case "downloadStatus":
                                    if (mBundle.getInt(key) == 0) {
                                        holder.mTextCaches[j].setVisibility(View.INVISIBLE);
                                    } else if (mBundle.getInt(key) == 1) {
                                        holder.mTextCaches[j].setVisibility(View.VISIBLE);
                                    } else if (mBundle.getInt(key) == 2) {
                                        holder.mTextCaches[j].setVisibility(View.VISIBLE);
                                    } else if (mBundle.getInt(key) == 3) {
                                        holder.mTextCaches[j].setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case "index":
                                    holder.mTextIndexs[j].setText(mBundle.getInt(key) + "");
                                    break;
                                // A bundle carrying albumImg loads that image as a circle into the
                                // slot's cover view.
                                case "albumImg":
                                    GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[j], mBundle.getString(key));
                                    break;
                                // Since every bundle has an id, the selected highlight is
                                // rechecked on every payload bind.
                                case "id":
                                    if (PlayMedia.checkSongExists(mBundle.getString(key))) {
                                        holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.general_item_background_select1);
                                    } else {
                                        holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.general_item_background_select3);
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    /**
     * Shows the view or removes it from layout; GONE, not INVISIBLE, is used so neighbouring
     * badges shift into its space.
     */
    private void setVisibility(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the left margin of the score and vip badges from the visibility of the badge before
     * each: 7 dp when it shows, 16 dp when not. With density 1.5 that is 10 px (7 × 1.5 = 10.5,
     * truncated) or 24 px.
     */
    private void setMarginForViews(TextView textHq, TextView textScore, TextView textVip) {
        Resources resources = textScore.getResources();
        float density = resources.getDisplayMetrics().density;
        int bigMarginPx = (int) (16 * density);
        int smallMarginPx = (int) (7 * density);

        RelativeLayout.LayoutParams scoreParams = (RelativeLayout.LayoutParams) textScore.getLayoutParams();
        if (textHq.getVisibility() == View.VISIBLE) {
            scoreParams.leftMargin = smallMarginPx;
        } else {
            scoreParams.leftMargin = bigMarginPx;
        }
        textScore.setLayoutParams(scoreParams);

        RelativeLayout.LayoutParams vipParams = (RelativeLayout.LayoutParams) textVip.getLayoutParams();
        if (textScore.getVisibility() == View.VISIBLE) {
            vipParams.leftMargin = smallMarginPx;
        } else {
            vipParams.leftMargin = bigMarginPx;
        }
        textVip.setLayoutParams(vipParams);
    }

    /**
     * Holds NUM parallel view arrays, one entry per slot, so index i in every array belongs to the
     * same song slot.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout[] mLayoutItemIds = new RelativeLayout[NUM];

        private TextView[] mSongNames = new TextView[NUM];
        private TextView[] mSingerNames = new TextView[NUM];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[NUM];
        private TextView[] mTextHqs = new TextView[NUM];
        private TextView[] mTextScores = new TextView[NUM];
        private TextView[] mTextVips = new TextView[NUM];

        private TextView[] mTextCaches = new TextView[NUM];
        private TextView[] mTextIndexs = new TextView[NUM];
        private ImageButton[] mImageButtonSongDownLoad = new ImageButton[NUM];
        private ImageButton[] mImageButtonMenus = new ImageButton[NUM];

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            for (int i = 0; i < NUM; i++) {
                // Ids are resolved by name with suffixes 1 through NUM, so the row layout must
                // define every one of these names for all six slots.
                mLayoutItemIds[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSongNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_songname_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_singer_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextHqs[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_hq" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_mv_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                // The cover view starts hidden; only an albumImg payload loads an image into it.
                mImageButtons[i].setVisibility(View.GONE);
                mSongNames[i].setMaxEms(11);
                mSingerNames[i].setMaxEms(11);
                mImageButtonSongDownLoad[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_song_download_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtonMenus[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_menu_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextScores[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_score" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextVips[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_vip" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextIndexs[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_index_text" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextCaches[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_cache" + (i + 1), "id", itemView.getContext().getPackageName()));

            }
            // Menu and key listeners are attached once per holder, unlike the tap listeners, which
            // are replaced on every full bind.
            initOnclick();
            initOnFocus();
        }

        /**
         * Menu button listeners resolve the row at click time through getLayoutPosition and
         * getCurrentList, so they stay correct after payload binds and holder reuse.
         */
        private void initOnclick() {
            for (int i = 0; i < mImageButtonMenus.length; i++) {
                final AtomicBoolean itemLongClickBoolean = new AtomicBoolean(false);
                int position2 = i;

                // Uses the same 400 ms debounce as the tap listeners; the menu is refused while
                // initial data is loading.
                mImageButtonMenus[i].setOnClickListener(v -> {
                    PlayMedia.CLICK_INTERVAL = timeMax;
                    if (!PlayMedia.antiReclicking()) {
                        return;
                    }

                    if (PlayMedia.initDataLoading.get()) {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
                    } else {
                        int index = getLayoutPosition();
                        // NO_POSITION means the holder is not bound to a row at that moment, so
                        // the click is dropped rather than indexing the list.
                        if (index != RecyclerView.NO_POSITION) {
                            ArrayList<SongsBean> songsBeans = getCurrentList().get(index);
                            showMenuPop(v.getContext(), songsBeans.get(position2));
                        }
                    }
                });
            }
        }

        /**
         * Moves focus between pages with the D-pad: on the download and menu buttons, UP from slot
         * 0 and DOWN from slot NUM - 1 are consumed and forwarded to the page listener. Only
         * ACTION_DOWN is handled and all other keys return false for default handling.
         */
        private void initOnFocus() {
            for (int i = 0; i < mImageButtonSongDownLoad.length; i++) {
                int position2 = i;
                mImageButtonSongDownLoad[i].setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // On the first row, UP is left to the system's default focus
                                // search instead of paging backwards.
                                if (getAdapterPosition() == 0) {
                                    return false;
                                }
                                if (position2 == 0) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // DOWN from the last slot pages forward whatever the row, and is
                                // consumed even when no listener is set.
                                if (position2 == NUM - 1) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                break;
                        }
                    }
                    return false;
                });
            }

            // Same key handling for the menu buttons, so paging works whichever button in a slot
            // has focus.
            for (int i = 0; i < mImageButtonMenus.length; i++) {
                int position2 = i;
                mImageButtonMenus[i].setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (getAdapterPosition() == 0) {
                                    return false;
                                }
                                if (position2 == 0) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                if (position2 == NUM - 1) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    return false;
                });
            }
        }
    }
}

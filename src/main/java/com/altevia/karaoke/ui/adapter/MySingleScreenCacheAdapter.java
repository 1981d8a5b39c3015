/*
 * Shows a song list as rows of up to five songs for a D-pad driven screen, and lets the user
 * queue, move to the front, favourite, download or delete each song. The adapter's items are whole
 * rows, so the DiffUtil callback compares rows song by song and builds one Bundle per song; the
 * three-argument bind applies those Bundles to just the changed views, and the two-argument bind
 * redraws the whole row. Each slot keeps a tag, "1" if the song is already queued in PlayMedia and
 * "0" if not, and every click and focus handler uses it to choose among four slot backgrounds.
 * Click handlers find the row's current data through getLayoutPosition when they fire, so they
 * stay valid after the holder is rebound.
 */
package com.altevia.karaoke.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.StorageUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list item is an ArrayList of up to NUM songs that fills one row layout, so DiffUtil and
 * binding work on rows, not on single songs.
 */
public class MySingleScreenCacheAdapter extends ListAdapter<ArrayList<SongInfoEntry>, MySingleScreenCacheAdapter.MyViewHolder> {
    private final String TAG = "MyAdapter";
    /**
     * Slots per row; it has to match the length-5 holder arrays and the slot indices 0 and 4 that
     * the key handlers use to detect the first and last slot.
     */
    private final int NUM = 5;
    /**
     * Row-level diff rules: two rows count as the same row only when they hold the same songs in
     * the same order, and the changes inside a matching row are sent as per-song payload Bundles
     * rather than a full rebind.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SongInfoEntry>> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ArrayList<SongInfoEntry>>() {
                // Compares sizes first and then each song's mid position by position. [a,b,c]
                // against [a,b,d] gives false, and so does [a,b] against [a,b,c]; DiffUtil then
                // handles the row as a removal plus an insertion, which leads to a full bind.
                @Override
                public boolean areItemsTheSame(ArrayList<SongInfoEntry> oldBean, ArrayList<SongInfoEntry> newBean) {
                    boolean areItemsTheSame = true;
                    boolean isTheSize = oldBean.size() == newBean.size();
                    if (isTheSize) {
                        for (int i = 0; i < oldBean.size(); i++) {
                            if (!oldBean.get(i).getSong().getMid().equals(newBean.get(i).getSong().getMid())) {
                                areItemsTheSame = false;
                                break;
                            }
                        }
                    }
                    return isTheSize && areItemsTheSame;
                }

                // DiffUtil calls this only for rows that areItemsTheSame accepted, so both lists
                // have the same size and indexing beanNew by the old index stays in range. Every
                // path returns false, so each matching row is reported as changed and
                // getChangePayload is always asked for a payload.
                @Override
                public boolean areContentsTheSame(ArrayList<SongInfoEntry> beanOld, ArrayList<SongInfoEntry> beanNew) {
                    for (int i = 0; i < beanOld.size(); i++) {
                        boolean midDiffers = !beanOld.get(i).getSong().getMid().equals(beanNew.get(i).getSong().getMid());
                        if (midDiffers)
                            return false;
                        boolean downStatusDiffers = beanOld.get(i).getValue() != beanNew.get(i).getValue();
                        if (downStatusDiffers)
                            return false;
                        boolean downProgress = beanOld.get(i).getProgress() != beanNew.get(i).getProgress();
                        if (downProgress)
                            return false;
                    }
                    return false;
                }

                // Builds a List<Bundle> with one Bundle per song, in slot order. Each Bundle
                // carries only the fields that changed, plus "change" (1 if anything changed, 0 if
                // not) and always "id". Example: progress 40 to 55 with the status unchanged gives
                // {progress:55, change:1, id:mid}.
                @Nullable
                @Override
                public Object getChangePayload(@NonNull ArrayList<SongInfoEntry> beanOld, @NonNull ArrayList<SongInfoEntry> beanNew) {
                    List<Bundle> changePayload = new ArrayList();
                    for (int i = 0; i < beanOld.size(); i++) {
                        // Marks whether the MIDI flag or the download status changed, because the
                        // progress branch below writes "change" on its own and needs to know about
                        // the other fields.
                        int change = 0;
                        Bundle diffBundle = new Bundle();
                        boolean midiDiffers = beanOld.get(i).isHas_midi() != beanNew.get(i).isHas_midi();
                        if (midiDiffers) {
                            diffBundle.putBoolean("hasMidi", beanNew.get(i).isHas_midi());
                            change = 1;
                        }
                        boolean downStatusDiffers = beanOld.get(i).getValue() != beanNew.get(i).getValue();
                        if (downStatusDiffers) {
                            // The status is sent as its integer code, and the payload bind maps
                            // the code back to a download icon.
                            diffBundle.putInt("downloadStatus", beanNew.get(i).getValue().getCode());
                            change = 1;
                        }
                        boolean downProgress = beanOld.get(i).getProgress() != beanNew.get(i).getProgress();
                        // A progress change always counts as a change, so "change" is set to 1
                        // here whatever the other fields did.
                        if (downProgress) {
                            diffBundle.putInt("progress", beanNew.get(i).getProgress());
                            diffBundle.putInt("change", 1);
                        } else {
                            if (change == 0) {
                                diffBundle.putInt("change", 0);
                            } else {
                                diffBundle.putInt("change", 1);
                            }
                        }
                        // "id" is always present, so every partial bind rechecks the slot's
                        // favourite state and queued background, even when no other field changed.
                        diffBundle.putString("id", beanNew.get(i).getSong().getMid());
                        changePayload.add(diffBundle);
                    }
                    return changePayload;
                }
            };
    /**
     * Page-turn callback that the key handlers use when D-pad focus leaves the first or last slot;
     * it may be null and each use is null-checked.
     */
    private FocusPageInterface mFocusPagelistener;
    /**
     * Used as the anchor view for the song prompts shown after queueing or when the queue is full.
     */
    private RecyclerView mRecyclerView;

    /**
     * The context is not kept; only the RecyclerView is stored, for showing prompts.
     */
    public MySingleScreenCacheAdapter(Context context, RecyclerView recyclerView) {
        super(DIFF_CALLBACK);
        mRecyclerView = recyclerView;
    }

    /**
     * Builds a SongInfo directly from explicit values, with each argument copied into the field of
     * the same meaning.
     */
    private static SongInfo createSongInfo(String songId, String songName, String singerName, String singerId,
                                           String albumImg, boolean isNeedVip, boolean hasHq,
                                           boolean hasOriSong, boolean hasMidi, boolean hasMv,
                                           boolean mvHasLyric, int hasLyric, int language, int songLyricMask) {
        SongInfo songInfo = new SongInfo();
        songInfo.setSong_id(songId); // 设置 song_id
        songInfo.setSong_name(songName); // 设置 song_name
        songInfo.setSinger_id(singerId); // 设置 singer_id
        songInfo.setSinger_name(singerName); // 设置 singer_name
        songInfo.setAlbum_img(albumImg); // 设置 album_img
        songInfo.setNeed_vip(isNeedVip); // 设置 need_vip
        songInfo.setHas_hq(hasHq); // 设置 has_hq
        songInfo.setHas_ori_song(hasOriSong); // 设置 has_ori_song
        songInfo.setHas_midi(hasMidi); // 设置 has_midi
        songInfo.setHas_mv(hasMv); // 设置 has_mv
        songInfo.setMv_has_lyric(mvHasLyric); // 设置 mv_has_lyric
        songInfo.setLanguage(language); // 设置 language
        songInfo.setHas_lyric(hasLyric); // 设置 has_lyric
        songInfo.setSong_lyric_mask(songLyricMask); // 设置 song_lyric_mask
        return songInfo;
    }

    /**
     * Shows a full-screen confirmation popup for a song that is already queued. Confirm adds it
     * again, appending when flag is 0 and inserting at the head of the queue otherwise, but only
     * if the queue is not at its limit. Cancel or a tap on the dimmed area just closes the popup.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo, int flag, RelativeLayout mLayoutContent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_add_song, null);
        LinearLayout mPopAddSongContent = (LinearLayout) contentView.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout pop_add_song_ll_layout = (LinearLayout) contentView.findViewById(R.id.pop_add_song_ll_layout);
        pop_add_song_ll_layout.setScaleX(MyApplication.getScaleX());
        pop_add_song_ll_layout.setScaleY(MyApplication.getScaleY());
        TextView mTextDetermine = (TextView) contentView.findViewById(R.id.dialog_delete_text_determine);
        TextView mTextCancel = (TextView) contentView.findViewById(R.id.dialog_delete_text_cancel);

        // Full-window size with a transparent background, so the inflated layout draws its own
        // backdrop and centred panel, and taps outside the panel land on mPopAddSongContent.
        final PopupWindow popupDialog = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupDialog.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupDialog.setOutsideTouchable(true);
        popupDialog.setFocusable(true);

        // Turns the 100 dp lift into pixels; at density 2.0 the bottom margin comes to 200 px.
        float dpi = context.getResources().getDisplayMetrics().density;
        int additionalOffset = (int) (100.0f * dpi); // 向上增加的偏移量（以像素为单位）
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) pop_add_song_ll_layout.getLayoutParams();
        params.bottomMargin = additionalOffset;
        pop_add_song_ll_layout.setLayoutParams(params);
        // The cast to Activity means this method needs an Activity context to anchor the popup on
        // its decor view.
        popupDialog.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(contentView);

        // Full-screen mode is turned off while the popup is open, and the dismiss listener below
        // turns it back on, so these two calls work as a pair.
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }
        // The queue limit is checked again at click time because the queue can fill while the
        // popup is open; the popup closes on both outcomes.
        mTextDetermine.setOnClickListener(v -> {
            if (!PlayMedia.checkUpperLimit()) {
                if (flag == 0) {
                    PlayMedia.addToSelectedSongList(mSongInfo); // 追加
                } else {
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                }
                popupDialog.dismiss();
                ToastUtils.hideNavigationBar();
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);

            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                popupDialog.dismiss();
                ToastUtils.hideNavigationBar();
            }
        });

        // Cancel only closes the popup and adds nothing.
        mTextCancel.setOnClickListener(v -> {
            popupDialog.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // A click on the outer content area closes the popup just like Cancel.
        mPopAddSongContent.setOnClickListener(v -> {
            popupDialog.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // Runs for every way the popup closes, so the full-screen mode is restored even after an
        // outside touch.
        popupDialog.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });

        // If D-pad focus lands on the backdrop it is sent on to the confirm button, so confirm
        // ends up as the default choice.
        mPopAddSongContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTextDetermine.requestFocus();
            }
        });
        mTextDetermine.requestFocus();
    }

    private void defaultListBg() {
        submitList(getCurrentList());
    }

    /**
     * Each holder inflates one five-slot row layout; the holder constructor then looks up the
     * views of every slot.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_song5, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Full bind of one row: it hides the unused trailing slots, then for each song sets its texts,
     * its queued background and tag, its download icon or progress, its badges and its favourite
     * button.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        ArrayList<SongInfoEntry> item = getItem(position);

        // Hides the slots past the end of a short row, counting down from slot 4; a row of 3 songs
        // gives num = 2 and hides slots 4 and 3.
        int num = NUM - item.size();
        for (int i = 0; i < num; i++) {
            holder.mLayoutItemIds[NUM - 1 - i].setVisibility(View.INVISIBLE);
        }

        // Visible is set again here because a recycled holder may have had this slot hidden by a
        // shorter row.
        for (int i = 0; i < item.size(); i++) {
            holder.mLayoutItemIds[i].setVisibility(View.VISIBLE);

            holder.mSongNames[i].setText(item.get(i).getSong().getSongName());
            holder.mSingerNames[i].setText(item.get(i).getSong().getSingerName());
            // The tag written here is what the focus handlers read to choose a queued ("1") or
            // not-queued ("0") background, so it must be set on every bind.
            if (PlayMedia.checkSongExists(item.get(i).getSong().getMid())) {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.single_item_background_select1);
                holder.mLayoutItemIds[i].setTag("1");
            } else {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.single_item_background_select3);
                holder.mLayoutItemIds[i].setTag("0");
            }
            // Progress 30 with DOWNLOADING shows "30%" and hides the download button; progress 0,
            // or any COMPLETED state, shows the button instead.
            if (item.get(i).getProgress() != 0 && item.get(i).getValue() != DownloadStatus.COMPLETED) { // 过度状态
                holder.mTextProgress[i].setText(item.get(i).getProgress() + "%");
                holder.mImageButtonSongDownLoad[i].setVisibility(View.INVISIBLE);
                holder.mTextProgress[i].setVisibility(View.VISIBLE);
            } else {
                holder.mTextProgress[i].setVisibility(View.INVISIBLE);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            }
            // COMPLETED wins over any progress value: the button is shown with the completed icon
            // and the percentage is hidden, even if the branch above showed it.
            if (item.get(i).getValue() == DownloadStatus.COMPLETED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select3);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
                holder.mTextProgress[i].setVisibility(View.INVISIBLE);
            } else {
                // DOWNLOADING and FAILED share one icon and NOT_DOWNLOADED uses another; in these
                // cases visibility stays as the progress branch above left it.
                if (item.get(i).getValue() == DownloadStatus.DOWNLOADING) {
                    holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                } else if (item.get(i).getValue() == DownloadStatus.FAILED) {
                    holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                } else if (item.get(i).getValue() == DownloadStatus.NOT_DOWNLOADED) {
                    holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select);
                }
            }

            holder.mImageButtonCollects[i].setBackgroundResource(R.drawable.collet_select);

            // Badges use GONE, so a hidden badge takes no room; the margins are therefore
            // recomputed right after, from the new visibilities.
            setVisibility(holder.mTextHqs[i], item.get(i).isHas_hq());
            setVisibility(holder.mTextScores[i], item.get(i).isHas_midi());
            setVisibility(holder.mTextVips[i], item.get(i).isNeed_vip());
            setMarginForViews(holder.mTextHqs[i], holder.mTextScores[i], holder.mTextVips[i]);
            // The favourite state is read from SPUtils at each bind rather than kept in the entry.
            boolean collected = SPUtils.isSongCollected(MyApplication.getContext(), item.get(i).getSong().getMid());
            holder.mImageButtonCollects[i].setBackgroundResource(collected ? R.drawable.collet_select_c : R.drawable.collet_select);
            // A final copy of the slot index is needed for the lambda; the listener also captures
            // this bind's row list, so it acts on the data shown when it was bound.
            final int finali = i;
            // Toggles the favourite. The stored state is read again at click time, so an earlier
            // toggle is respected. Either way the same broadcast action is sent, limited to this
            // app's package through setPackage, and the icon is changed at once without waiting
            // for a rebind.
            holder.mImageButtonCollects[i].setOnClickListener((view) -> {
                // 判断当前歌曲是否被收藏
                boolean collected2 = SPUtils.isSongCollected(MyApplication.getContext(), item.get(finali).getSong().getMid());

                if (collected2) {
                    // 若已收藏，则删除收藏
                    SPUtils.removeSongCollect(MyApplication.getContext(), item.get(finali).getSong().getMid());
                    // The removal also sends this action, so its receivers hear about a removal in
                    // the same way as an addition.
                    Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                    intent.setPackage(view.getContext().getPackageName());
                    view.getContext().sendBroadcast(intent);
                    holder.mImageButtonCollects[finali].setBackgroundResource(R.drawable.collet_select);
                } else {
                    // 若未收藏，则添加收藏
                    SongCollect songCollect = new SongCollect();
                    songCollect.setSongId(item.get(finali).getSong().getMid());
                    songCollect.setSongName(item.get(finali).getSong().getSongName());
                    songCollect.setAlbumImg(item.get(finali).getSong().getAlbumImage());
                    songCollect.setSingerId(item.get(finali).getSong().getSingerId());
                    songCollect.setSingerName(item.get(finali).getSong().getSingerName());
                    songCollect.setNeedVip(item.get(finali).isNeed_vip());
                    // The nested song stores this flag as an int, and only a value of 1 becomes
                    // true.
                    songCollect.setMvHasLyric(item.get(finali).getSong().isMvHasLyric() == 1 ? true : false);
                    songCollect.setHasHq(item.get(finali).isHas_hq());
                    songCollect.setHasMidi(item.get(finali).isHas_midi());
                    SPUtils.addSongCollect(MyApplication.getContext(), songCollect);
                    Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                    intent.setPackage(view.getContext().getPackageName());
                    view.getContext().sendBroadcast(intent);
                    holder.mImageButtonCollects[finali].setBackgroundResource(R.drawable.collet_select_c);
                }
            });
        }
    }

    /**
     * Partial bind. With no payloads it does a full bind. Otherwise each queued payload is applied
     * in turn; DiffUtil payloads from getChangePayload are lists of per-song Bundles, and any
     * other payload object falls back to a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // 没有增量包时整体刷新，否则按增量包局部刷新
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object obj = payloads.get(i);
                // getChangePayload creates a java.util.ArrayList, so its payloads always pass this
                // check.
                if (obj instanceof ArrayList) {
                    ArrayList<Bundle> payload = (ArrayList<Bundle>) obj;
                    // Hides the trailing slots the same way the full bind does, using the number
                    // of Bundles as the row size.
                    int num = NUM - payload.size();
                    for (int j = 0; j < num; j++) {
                        holder.mLayoutItemIds[NUM - 1 - j].setVisibility(View.INVISIBLE);
                    }
                    for (int k = 0; k < payload.size(); k++) {
                        holder.mLayoutItemIds[k].setVisibility(View.VISIBLE);
                        // Only the keys present in the Bundle are applied; "change" has no case
                        // and falls into default.
                        for (String key : payload.get(k).keySet()) {
                            switch (key) {
                                case "downloadStatus":
                                    // The codes are read back as written by getChangePayload. Code
                                    // 0 gets the same icon and visibility as COMPLETED in the full
                                    // bind; 1 and 3 share one icon, and 2 gets the not-downloaded
                                    // icon.
                                    if (payload.get(k).getInt(key) == 0) {
                                        holder.mImageButtonSongDownLoad[k].setBackgroundResource(R.drawable.list_down_select3);
                                        holder.mImageButtonSongDownLoad[k].setVisibility(View.VISIBLE);
                                        holder.mTextProgress[k].setVisibility(View.INVISIBLE);
                                    } else {
                                        if (payload.get(k).getInt(key) == 1) {
                                            holder.mImageButtonSongDownLoad[k].setBackgroundResource(R.drawable.list_down_select2);
                                        } else if (payload.get(k).getInt(key) == 2) {
                                            holder.mImageButtonSongDownLoad[k].setBackgroundResource(R.drawable.list_down_select);
                                        } else if (payload.get(k).getInt(key) == 3) {
                                            holder.mImageButtonSongDownLoad[k].setBackgroundResource(R.drawable.list_down_select2);
                                        }
                                    }
                                    break;
                                // Only the score badge follows the MIDI flag; the margin pass
                                // after the key loop then repositions the VIP badge.
                                case "hasMidi":
                                    setVisibility(holder.mTextScores[k], payload.get(k).getBoolean(key));
                                    break;
                                // A non-zero progress shows the percentage text in place of the
                                // download button.
                                case "progress":
                                    LogTool.info("payload.getInt(key)==" + payload.get(k).getInt(key));
                                    // A progress of 0 hides the percentage and shows the
                                    // download button again.
                                    if (payload.get(k).getInt(key) != 0) {
                                        holder.mTextProgress[k].setText(payload.get(k).getInt(key) + "%");
                                        holder.mImageButtonSongDownLoad[k].setVisibility(View.INVISIBLE);
                                        holder.mTextProgress[k].setVisibility(View.VISIBLE);
                                    } else {
                                        holder.mTextProgress[k].setVisibility(View.INVISIBLE);
                                        holder.mImageButtonSongDownLoad[k].setVisibility(View.VISIBLE);
                                    }
                                    break;
                                // Rechecks the favourite icon and the queued state by song id. If
                                // any of the slot's four buttons has focus, the focused variant is
                                // used (select2 for queued, select4 for not queued); otherwise the
                                // plain one (select1 or select3). The tag is updated for the focus
                                // handlers.
                                case "id":
                                    boolean collected = SPUtils.isSongCollected(MyApplication.getContext(), payload.get(k).getString(key));
                                    holder.mImageButtonCollects[k].setBackgroundResource(collected ? R.drawable.collet_select_c : R.drawable.collet_select);

                                    if (PlayMedia.checkSongExists(payload.get(k).getString(key))) {
                                        if (holder.mTopImgs[k].hasFocus() || holder.mImageButtonCollects[k].hasFocus() || holder.mImageButtonSing[k].hasFocus() || holder.mImageButtonSongDownLoad[k].hasFocus()) {
                                            holder.mLayoutItemIds[k].setBackgroundResource(R.drawable.single_item_background_select2);
                                        } else {
                                            holder.mLayoutItemIds[k].setBackgroundResource(R.drawable.single_item_background_select1);
                                        }
                                        holder.mLayoutItemIds[k].setTag("1");
                                    } else {
                                        if (holder.mTopImgs[k].hasFocus() || holder.mImageButtonCollects[k].hasFocus() || holder.mImageButtonSing[k].hasFocus() || holder.mImageButtonSongDownLoad[k].hasFocus()) {
                                            holder.mLayoutItemIds[k].setBackgroundResource(R.drawable.single_item_background_select4);
                                        } else {
                                            holder.mLayoutItemIds[k].setBackgroundResource(R.drawable.single_item_background_select3);
                                        }
                                        holder.mLayoutItemIds[k].setTag("0");
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                        // Runs once per slot after all keys, so the badge margins are right
                        // whatever order the keys were visited in.
                        setMarginForViews(holder.mTextHqs[k], holder.mTextScores[k], holder.mTextVips[k]);
                    }
                } else {
                    // A payload that is not a Bundle list cannot be applied piecemeal, so the
                    // whole row is rebound.
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge frees its space and setMarginForViews can
     * close the gap.
     */
    private void setVisibility(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the left margins of the badge chain HQ, score, VIP: each badge gets 7 dp when the badge
     * before it is visible and 16 dp when it is not. At density 2.0 that is 14 px or 32 px. The
     * casts require these badges to sit in a RelativeLayout.
     */
    private void setMarginForViews(TextView mTextHq, TextView mTextScore, TextView mTextVip) {
        float density = mTextScore.getResources().getDisplayMetrics().density;
        int margin16dp = (int) (16 * density);
        int margin7dp = (int) (7 * density);

        // Update the layout parameters of mTextScore
        RelativeLayout.LayoutParams paramsTextScore = (RelativeLayout.LayoutParams) mTextScore.getLayoutParams();
        // With HQ hidden, the score badge takes the larger margin.
        if (mTextHq.getVisibility() == View.VISIBLE) {
            paramsTextScore.leftMargin = margin7dp;
        } else {
            paramsTextScore.leftMargin = margin16dp;
        }
        mTextScore.setLayoutParams(paramsTextScore);

        // Update the layout parameters of mTextVip
        RelativeLayout.LayoutParams paramsTextVip = (RelativeLayout.LayoutParams) mTextVip.getLayoutParams();
        // The VIP margin depends only on the score badge, so when both HQ and score are hidden VIP
        // still gets 16 dp.
        if (mTextScore.getVisibility() == View.VISIBLE) {
            paramsTextVip.leftMargin = margin7dp;
        } else {
            paramsTextVip.leftMargin = margin16dp;
        }
        mTextVip.setLayoutParams(paramsTextVip);
    }


    /**
     * Holds the views of all five slots of one row in parallel arrays indexed by slot, so index k
     * in every array belongs to the same song.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each array has five entries, matching NUM and the slot ids 1 to 5 in the row layout.
         */
        private RelativeLayout[] mLayoutItemIds = new RelativeLayout[5];
        private TextView[] mSongNames = new TextView[5];
        private TextView[] mSingerNames = new TextView[5];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[5];

        private ImageButton[] mTopImgs = new ImageButton[5];
        private TextView[] mTextHqs = new TextView[5];
        private TextView[] mTextScores = new TextView[5];
        private TextView[] mTextVips = new TextView[5];

        private ImageButton[] mImageButtonCollects = new ImageButton[5];
        private ImageButton[] mImageButtonSongDownLoad = new ImageButton[5];
        private TextView[] mTextProgress = new TextView[5];

        private ImageButton[] mImageButtonSing = new ImageButton[5];

        /**
         * Resolves each slot's views by building resource names from a prefix plus the slot number
         * 1 to 5, then installs the click and focus listeners once for the holder's whole life.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < 5; i++) {
                // Slot i maps to the id named with suffix i + 1, so "list_item_id1" is slot 0.
                mLayoutItemIds[i] = (RelativeLayout) itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSongNames[i] = (TextView) itemView.findViewById(itemView.getResources().getIdentifier("list_songname_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSingerNames[i] = (TextView) itemView.findViewById(itemView.getResources().getIdentifier("list_singer_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextHqs[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_hq" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_mv_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtonSing[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_song_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                // The MV image of every slot is hidden when the holder is created, and no bind
                // shows it again.
                mImageButtons[i].setVisibility(View.GONE);
                mSongNames[i].setMaxEms(11);
                mSingerNames[i].setMaxEms(11);
                mImageButtonSongDownLoad[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_song_download_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTopImgs[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_insert_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextScores[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_score" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextVips[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_vip" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextProgress[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_progress_" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtonCollects[i] = (ImageButton) itemView.findViewById(itemView.getResources().getIdentifier("list_item_collect_button" + (i + 1), "id", itemView.getContext().getPackageName()));

            }
            // Listeners are attached once here rather than in onBindViewHolder; they look up the
            // current row through getLayoutPosition whenever they fire.
            initOnclick();
            initOnFocus();
        }


        /**
         * Sets the click handlers for the download, move-to-front, sing and whole-slot views of
         * each of the five slots.
         */
        private void initOnclick() {
            for (int k = 0; k < mImageButtonSongDownLoad.length; k++) {
                final int finalk = k;
                mImageButtonSongDownLoad[k].setOnClickListener(view -> {
                    // NO_POSITION means the holder is not laid out for any row, so the click is
                    // ignored.
                    int position = getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ArrayList<SongInfoEntry> songInfoEntries = getCurrentList().get(position);
                        LogTool.info("删除歌曲==" + songInfoEntries.get(finalk).getValue());
                        // Acts on the song's download status: NOT_DOWNLOADED starts a download if
                        // space allows, COMPLETED asks to confirm deletion, and DOWNLOADING or
                        // FAILED do nothing.
                        if (songInfoEntries.get(finalk).getValue() == DownloadStatus.NOT_DOWNLOADED) {
                            long availableSize = StorageUtils.INSTANCE.getInternalAvailableSize(view.getContext());
                            long availableMB = StorageUtils.INSTANCE.formatSizeMb(availableSize);

                            // Requires at least 500 MB free; with 480 MB the prompt is shown and
                            // nothing is queued, with 500 MB the download goes ahead.
                            if (availableMB < 500) {
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                                        view.getContext().getResources().getString(R.string.insufficient_storage_space),
                                        mRecyclerView);
                                return;
                            }
                            // Hands the entry to PlayMedia to download; the new status and
                            // progress come back later through submitted lists and payloads.
                            PlayMedia.setDownSongList(songInfoEntries.get(finalk));
                        } else if (songInfoEntries.get(finalk).getValue() == DownloadStatus.COMPLETED) {
                            // PopWindow的视图
                            View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.delete_pop, null);

                            // Full-window delete confirmation, built the same way as the add-song
                            // popup: transparent background, focusable, closed by an outside
                            // touch.
                            final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                            ToastUtils.hideNavigationBar(contentView.getRootView());
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setTouchable(true);
                            //设置popupWindow消失监听事件
                            popupWindow.setOnDismissListener(() -> ToastUtils.hideNavigationBar());

                            LinearLayout deleteLayout = (LinearLayout) contentView.findViewById(R.id.delete_layout);
                            LinearLayout mainDeleteLayout = (LinearLayout) contentView.findViewById(R.id.main_delete_layout);
                            deleteLayout.setScaleX(MyApplication.getScaleX());
                            deleteLayout.setScaleY(MyApplication.getScaleY());
                            ImageButton btnCancel = contentView.findViewById(R.id.ib_left_cancel);
                            ImageButton btnDelete = contentView.findViewById(R.id.ib_right_confirm);
                            btnCancel.setOnClickListener(view1 -> {
                                // 取消删除时，直接关闭popupWindow
                                popupWindow.dismiss();
                                ToastUtils.hideNavigationBar();
                            });

                            // The entry was captured when the click fired;
                            // PlayMedia.deleteDownSongList gets it before the popup closes.
                            btnDelete.setOnClickListener(view12 -> {
                                PlayMedia.deleteDownSongList(songInfoEntries.get(finalk));
                                popupWindow.dismiss();
                                ToastUtils.hideNavigationBar();
                            });

                            // A tap on the backdrop closes the popup without deleting.
                            contentView.findViewById(R.id.main_delete_layout).setOnClickListener(v -> {
                                //点击空白处事件处理
                                popupWindow.dismiss();
                                ToastUtils.hideNavigationBar();
                            });

                            // Cancel gets focus first, and focus that lands on the backdrop is
                            // sent back to Cancel, so a D-pad press cannot delete by default.
                            btnCancel.requestFocus();
                            mainDeleteLayout.setOnFocusChangeListener((v, hasFocus) -> {
                                if (hasFocus) {
                                    btnCancel.requestFocus();
                                }
                            });
                        } else if (songInfoEntries.get(finalk).getValue() == DownloadStatus.DOWNLOADING) {
                            // 下载中
                        }
                    }
                });
            }

            // The move-to-front button puts a song at the head of the queue.
            for (int s = 0; s < mTopImgs.length; s++) {
                final int finals = s;
                mTopImgs[s].setOnClickListener(view -> {
                    int position = getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ArrayList<SongInfoEntry> TopEntries = getCurrentList().get(position);
                        SongInfoEntry mSingerSearchListResult = TopEntries.get(finals);
                        // Only id, names, album image and VIP flag are copied here, unlike the
                        // sing button, which converts through songInfoEntryToSongInfo.
                        SongInfo mSongInfo = new SongInfo();
                        mSongInfo.setSong_id(mSingerSearchListResult.getSong().getMid());
                        mSongInfo.setSong_name(mSingerSearchListResult.getSong().getSongName());
                        mSongInfo.setSinger_name(mSingerSearchListResult.getSong().getSingerName());
                        mSongInfo.setAlbum_img(mSingerSearchListResult.getSong().getAlbumImage());
                        mSongInfo.setNeed_vip(mSingerSearchListResult.isNeed_vip());

                        // A song already in the queue goes through the confirmation popup with
                        // flag 1, which inserts it at the head again.
                        if (PlayMedia.checkSongExists(mSongInfo.getSong_id())) {
                            showAddSongPop(view.getContext(), mSongInfo, 1, mLayoutItemIds[finals]);
                        } else {
                            // If the queue is not at its limit, the song is inserted at the head
                            // and the slot is marked queued at once; the focused or plain queued
                            // background is picked by whether any of the slot's buttons has focus.
                            if (!PlayMedia.checkUpperLimit()) {
                                PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                                mLayoutItemIds[finals].setTag("1");
                                if (mTopImgs[finals].hasFocus() || mImageButtonCollects[finals].hasFocus() || mImageButtonSing[finals].hasFocus() || mImageButtonSongDownLoad[finals].hasFocus()) {
                                    mLayoutItemIds[finals].setBackgroundResource(R.drawable.single_item_background_select2);
                                } else {
                                    mLayoutItemIds[finals].setBackgroundResource(R.drawable.single_item_background_select1);
                                }
                            } else {
                                // A full queue gives a plain Toast here, while the other paths use
                                // ToastUtils prompts.
                                Toast.makeText(view.getContext(), "置顶失败，点歌队列已满", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }


            // The sing button and the whole slot both append the song to the end of the queue, and
            // both go through the popup when it is already queued.
            for (int i = 0; i < mLayoutItemIds.length; i++) {
                int finalI = i;
                // mOnSearchKey is called before the song is added; it is set through
                // setOnSearchKeyListener.
                mImageButtonSing[finalI].setOnClickListener(view -> {
                    int position = getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ArrayList<SongInfoEntry> sings = getCurrentList().get(position);
                        SongInfoEntry mSingerSearchListResult = sings.get(finalI);
                        boolean b = PlayMedia.checkSongExists(sings.get(finalI).getSong().getMid());
                        if (b) { // 存在，显示弹框
                            SongInfo mSongInfo = songInfoEntryToSongInfo(mSingerSearchListResult);
                            showAddSongPop(view.getContext(), mSongInfo, 0, mLayoutItemIds[finalI]);
                        } else {
                            if (!(PlayMedia.checkUpperLimit())) {
                                // This path calls the listener without a null check, so it depends
                                // on setOnSearchKeyListener having been called.
                                mOnSearchKey.onItemClick();
                                SongInfo mSongInfo = songInfoEntryToSongInfo(mSingerSearchListResult);
                                PlayMedia.addToSelectedSongList(mSongInfo);
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                                mLayoutItemIds[finalI].setTag("1");
                                if (mTopImgs[finalI].hasFocus() || mImageButtonCollects[finalI].hasFocus() || mImageButtonSing[finalI].hasFocus() || mImageButtonSongDownLoad[finalI].hasFocus()) {
                                    mLayoutItemIds[finalI].setBackgroundResource(R.drawable.single_item_background_select2);
                                } else {
                                    mLayoutItemIds[finalI].setBackgroundResource(R.drawable.single_item_background_select1);
                                }


                            } else {
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                            }
                        }
                    }
                });
                // Same flow as the sing button, but on success the slot always gets the
                // single_background_collected drawable, whatever the focus.
                mLayoutItemIds[i].setOnClickListener(view -> {
                    int position = getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ArrayList<SongInfoEntry> sings = getCurrentList().get(position);
                        SongInfoEntry mSingerSearchListResult = sings.get(finalI);
                        boolean b = PlayMedia.checkSongExists(sings.get(finalI).getSong().getMid());
                        if (b) { // 存在，显示弹框
                            SongInfo mSongInfo = songInfoEntryToSongInfo(mSingerSearchListResult);
                            showAddSongPop(view.getContext(), mSongInfo, 0, mLayoutItemIds[finalI]);
                        } else {
                            if (!(PlayMedia.checkUpperLimit())) {
                                mOnSearchKey.onItemClick();
                                SongInfo mSongInfo = songInfoEntryToSongInfo(mSingerSearchListResult);
                                PlayMedia.addToSelectedSongList(mSongInfo);
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                                mLayoutItemIds[finalI].setTag("1");
                                mLayoutItemIds[finalI].setBackgroundResource(R.drawable.single_background_collected);
                            } else {
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Sets the key and focus handlers shared by the four button kinds in each slot, for page
         * turning and for the row highlight.
         */
        private void initOnFocus() {
            for (int k = 0; k < mTopImgs.length; k++) {
                final int finalk = k;

                // On key down, DPAD_DOWN from slot 4 asks for the next page and DPAD_UP from slot
                // 0 asks for the previous page; returning false lets normal focus search move
                // inside the row.
                mTopImgs[finalk].setOnKeyListener((view, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // The key is consumed at the last slot even when no page listener is
                            // set, so focus does not move down by itself from there.
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // 获取当前列表的最后一行
                                if (finalk == 4) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // On adapter position 0 there is no earlier row, so DPAD_UP goes
                                // to default focus handling instead of asking for the previous
                                // page.
                                if (getAdapterPosition() == 0) {
                                    break;
                                }
                                // 获取当前列表的第一行
                                if (finalk == 0) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                }

                                break;
                        }
                    }
                    return false;
                });
                // On gaining focus, every other slot goes back to its plain background chosen by
                // tag (select3 or select1) and this slot gets its focused one (select4 or
                // select2). On losing focus, the plain background comes back only if no button
                // anywhere in this row has focus.
                mTopImgs[finalk].setOnFocusChangeListener((view, b) -> {
                    if (b) {
                        // 置顶按钮获取焦点后重置其他条目的背景
                        for (int j = 0; j < mLayoutItemIds.length; j++) {
                            if (j != finalk) {
                                if (("0").equals(mLayoutItemIds[j].getTag())) {
                                    mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select3);
                                } else {
                                    mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select1);
                                }
                            }
                        }
                        if (("0").equals(mLayoutItemIds[finalk].getTag())) {
                            mLayoutItemIds[finalk].setBackgroundResource(R.drawable.single_item_background_select4);
                        } else {
                            mLayoutItemIds[finalk].setBackgroundResource(R.drawable.single_item_background_select2);
                        }

                    } else {
                        // 置顶按钮失去焦点后，检查是否仍有按钮拥有焦点
                        for (int j = 0; j < mTopImgs.length; j++) {
                            // If focus has moved to another button in this row, that button's own
                            // focus handler has already set the highlight, so this one leaves
                            // things alone.
                            if (mTopImgs[j].hasFocus() || mImageButtonCollects[j].hasFocus() || mImageButtonSing[j].hasFocus() || mImageButtonSongDownLoad[j].hasFocus()) {
                                return; // 有按钮拥有焦点，直接结束循环
                            }
                        }

                        if (("0").equals(mLayoutItemIds[finalk].getTag())) {
                            mLayoutItemIds[finalk].setBackgroundResource(R.drawable.single_item_background_select3);
                        } else {
                            mLayoutItemIds[finalk].setBackgroundResource(R.drawable.single_item_background_select1);
                        }
                    }
                });
            }

            // The favourite buttons get the same page-turn keys and the same highlight rules as
            // the move-to-front buttons.
            for (int s1 = 0; s1 < mImageButtonCollects.length; s1++) {
                final int finals = s1;
                mImageButtonCollects[finals].setOnKeyListener((view, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // 获取当前列表的最后一行
                                if (finals == 4) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (getAdapterPosition() == 0) {
                                    break;
                                }
                                // 获取当前列表的第一行
                                if (finals == 0) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                }

                                break;
                        }
                    }
                    return false;
                });
                mImageButtonCollects[s1].setOnFocusChangeListener((view, b) -> {
                    if (b) {
                        // 收藏按钮获取焦点后重置其他条目的背景
                        for (int j = 0; j < mLayoutItemIds.length; j++) {
                            if (j != finals) {
                                if (("0").equals(mLayoutItemIds[j].getTag())) {
                                    mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select3);
                                } else {
                                    mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select1);
                                }
                            }
                        }
                        if (("0").equals(mLayoutItemIds[finals].getTag())) {
                            mLayoutItemIds[finals].setBackgroundResource(R.drawable.single_item_background_select4);
                        } else {
                            mLayoutItemIds[finals].setBackgroundResource(R.drawable.single_item_background_select2);
                        }
                    } else {
                        // 收藏按钮失去焦点后，检查是否仍有按钮拥有焦点
                        for (int j = 0; j < mTopImgs.length; j++) {
                            if (mTopImgs[j].hasFocus() || mImageButtonCollects[j].hasFocus() || mImageButtonSing[j].hasFocus() || mImageButtonSongDownLoad[j].hasFocus()) {
                                return; // 有按钮拥有焦点，直接结束循环
                            }
                        }
                        if (("0").equals(mLayoutItemIds[finals].getTag())) {
                            mLayoutItemIds[finals].setBackgroundResource(R.drawable.single_item_background_select3);
                        } else {
                            mLayoutItemIds[finals].setBackgroundResource(R.drawable.single_item_background_select1);
                        }
                    }
                });
            }
            // The sing buttons use the same key and focus rules, so all four button kinds in a
            // slot behave alike.
            for (int i2 = 0; i2 < mImageButtonSing.length; i2++) {
                final int finalIndex = i2;
                mImageButtonSing[finalIndex].setOnKeyListener((view, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                if (finalIndex == 4) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (getAdapterPosition() == 0) {
                                    break;
                                }
                                // 获取当前列表的第一行
                                if (finalIndex == 0) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                }

                                break;
                        }
                    }
                    return false;
                });
                mImageButtonSing[i2].setOnFocusChangeListener((view, b) -> {
                    if (b) {
                        // 点歌按钮获取焦点后重置其他条目的背景
                        for (int j = 0; j < mLayoutItemIds.length; j++) {
                            if (j != finalIndex) {
                                if (("0").equals(mLayoutItemIds[j].getTag())) {
                                    mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select3);
                                } else {
                                    mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select1);
                                }
                            }
                        }
                        // 右侧按钮获取焦点后增加背景
                        if (("0").equals(mLayoutItemIds[finalIndex].getTag())) {
                            mLayoutItemIds[finalIndex].setBackgroundResource(R.drawable.single_item_background_select4);
                        } else {
                            mLayoutItemIds[finalIndex].setBackgroundResource(R.drawable.single_item_background_select2);
                        }
                    } else {
                        // 点歌按钮失去焦点后，检查是否仍有按钮拥有焦点
                        for (int j = 0; j < mTopImgs.length; j++) {
                            if (mTopImgs[j].hasFocus() || mImageButtonCollects[j].hasFocus() || mImageButtonSing[j].hasFocus() || mImageButtonSongDownLoad[j].hasFocus()) {
                                return; // 有按钮拥有焦点，直接结束循环
                            }
                        }
                        // 右侧按钮未获取焦点回复之前的背景
                        if (("0").equals(mLayoutItemIds[finalIndex].getTag())) {
                            mLayoutItemIds[finalIndex].setBackgroundResource(R.drawable.single_item_background_select3);
                        } else {
                            mLayoutItemIds[finalIndex].setBackgroundResource(R.drawable.single_item_background_select1);
                        }
                    }
                });
            }
            // 下载按钮
            for (int k = 0; k < mImageButtonSongDownLoad.length; k++) {
                // The download buttons use the same key and focus rules as the other three button
                // kinds.
                final int finalk = k;
                mImageButtonSongDownLoad[finalk].setOnKeyListener((view, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // 获取当前列表的最后一行
                                if (finalk == 4) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (getAdapterPosition() == 0) {
                                    break;
                                }
                                // 获取当前列表的第一行
                                if (finalk == 0) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                }

                                break;
                        }
                    }
                    return false;
                });
                mImageButtonSongDownLoad[k].setOnFocusChangeListener((view, b) -> {
                    if (b) {
                        // 下载按钮获取焦点后重置其他条目的背景
                        for (int j = 0; j < mLayoutItemIds.length; j++) {
                            if (j != finalk) {
                                if (("0").equals(mLayoutItemIds[j].getTag())) {
                                    mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select3);
                                } else {
                                    mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select1);
                                }
                            }
                        }


                        // 右侧按钮获取焦点后增加背景
                        if (("0").equals(mLayoutItemIds[finalk].getTag())) {
                            mLayoutItemIds[finalk].setBackgroundResource(R.drawable.single_item_background_select4);
                        } else {
                            mLayoutItemIds[finalk].setBackgroundResource(R.drawable.single_item_background_select2);
                        }
                    } else {
                        // 下载按钮失去焦点后，检查是否仍有按钮拥有焦点
                        for (int j = 0; j < mTopImgs.length; j++) {
                            if (mTopImgs[j].hasFocus() || mImageButtonCollects[j].hasFocus() || mImageButtonSing[j].hasFocus() || mImageButtonSongDownLoad[j].hasFocus()) {
                                return; // 有按钮拥有焦点，直接结束循环
                            }
                        }
                        // 右侧按钮未获取焦点回复之前的背景
                        if (("0").equals(mLayoutItemIds[finalk].getTag())) {
                            mLayoutItemIds[finalk].setBackgroundResource(R.drawable.single_item_background_select3);
                        } else {
                            mLayoutItemIds[finalk].setBackgroundResource(R.drawable.single_item_background_select1);
                        }
                    }
                });
            }

        }
    }


    public void unregisterReceiver(Context mContext) {
    }

    /**
     * The two search listeners start as null and are set only through the setters below.
     */
    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;
    private OnSearchKeyListener mOnSearchKey = null;

    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener listener) {
        this.mOnSingerSearchItemClickListener = listener;
    }

    public void setOnSearchKeyListener(OnSearchKeyListener listener) {
        this.mOnSearchKey = listener;
    }

    /**
     * Callback type that takes a list of rows in the adapter's own item shape.
     */
    public interface OnSingerSearchItemClickListener {
        void updateData(List<ArrayList<SongInfoEntry>> updateData);
    }

    /**
     * Called on a sing or slot click just before a song that is not yet queued is added.
     */
    public interface OnSearchKeyListener {
        void onItemClick();
    }


    /**
     * Sets the callback that turns the page when D-pad focus goes past the first or last slot;
     * passing null turns page turning off.
     */
    public void setFocusPageInterface(FocusPageInterface focusPageListener) {
        this.mFocusPagelistener = focusPageListener;
    }

    /**
     * Converts a list entry into the SongInfo that PlayMedia queues. Ids, names, album image, VIP
     * and MIDI come from the entry, HQ comes from the nested song, and the remaining fields are
     * set to fixed values whatever the entry holds.
     */
    private SongInfo songInfoEntryToSongInfo(SongInfoEntry songInfoEntry) {
        SongInfo songInfo = new SongInfo();
        songInfo.setSong_id(songInfoEntry.getSong().getMid()); // 设置 song_id
        songInfo.setSong_name(songInfoEntry.getSong().getSongName()); // 设置 song_name
        songInfo.setSinger_id(songInfoEntry.getSong().getSingerId()); // 设置 singer_id
        songInfo.setSinger_name(songInfoEntry.getSong().getSingerName()); // 设置 singer_name
        songInfo.setAlbum_img(songInfoEntry.getSong().getAlbumImage()); // 设置 album_img
        songInfo.setNeed_vip(songInfoEntry.isNeed_vip()); // 设置 need_vip
        songInfo.setHas_hq(songInfoEntry.getSong().hasHq()); // 设置 has_hq
        // From here on the values are fixed: three flags are always true and three ints are always
        // 1.
        songInfo.setHas_ori_song(true); // 设置 has_ori_song
        songInfo.setHas_midi(songInfoEntry.isHas_midi()); // 设置 has_midi
        songInfo.setHas_mv(true); // 设置 has_mv
        songInfo.setMv_has_lyric(true); // 设置 mv_has_lyric
        songInfo.setLanguage(1); // 设置 language
        songInfo.setHas_lyric(1); // 设置 has_lyric
        songInfo.setSong_lyric_mask(1); // 设置 song_lyric_mask
        return songInfo;
    }
}

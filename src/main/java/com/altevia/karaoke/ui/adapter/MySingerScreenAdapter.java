/*
 * Shows songs in a paged list where each row holds a group of up to six songs, each group bound to
 * six fixed slots inside one row layout. A DiffUtil callback compares whole groups and builds one
 * Bundle per slot, so changed rows can be updated field by field instead of being fully rebound.
 * Tapping a slot, or pressing D-pad center or Enter, adds the song to the selected list through
 * PlayMedia. Holding the key for half a second, or pressing a slot's menu button, opens a popup
 * for move-to-top, collect, download or delete, and singer search. Focus at the first and last
 * slot is handed to a FocusPageInterface so the host can change page.
 */
package com.altevia.karaoke.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.GlideUtil;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each adapter item is an ArrayList of SongsBean for one row. Slot i of the row shows element i of
 * that list, so a list longer than NUM cannot be shown.
 */
public class MySingerScreenAdapter extends ListAdapter<ArrayList<SongsBean>, MySingerScreenAdapter.MyViewHolder> {

    /**
     * Compares rows by the song ids they contain, in order. When rows match, getChangePayload
     * lists what changed for each slot.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SongsBean>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SongsBean>>() {

        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SongsBean> oldList, @NonNull ArrayList<SongsBean> newList) {
            // 使用唯一标识符比较

            boolean sizeFlag = oldList.size() == newList.size() ? true : false;

            // Starts as true so that a pair of empty lists of equal size counts as the same row.
            boolean songIdFlag = true;
            // The id loop runs only when sizes match, because it indexes newList with positions
            // taken from oldList.
            if (sizeFlag) {
                for (int i = 0; i < oldList.size(); i++) {
                    if (!oldList.get(i).getSong_id().equals(newList.get(i).getSong_id())) {
                        songIdFlag = false;
                        break;
                    } else {
                        songIdFlag = true;
                    }
                }
            } else {
                songIdFlag = true;
            }

            // Two rows match only if they have the same size and the same ids at every index. For
            // example, [a,b,c] against [a,b,c] gives true, [a,b,c] against [a,c,b] gives false,
            // and [a,b] against [a,b,c] gives false from sizeFlag.
            return sizeFlag && songIdFlag;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SongsBean> beanOld, @NonNull ArrayList<SongsBean> beanNew) {

            // DiffUtil calls this only for pairs where areItemsTheSame returned true, so both
            // lists have the same size and indexing beanNew by beanOld's positions stays in range.
            for (int i = 0; i < beanOld.size(); i++) {
                if (!beanOld.get(i).getSong_id().equals(beanNew.get(i).getSong_id())) {
                    return false;
                }

                if (beanOld.get(i).isHas_midi() != beanNew.get(i).isHas_midi()) {
                    return false;
                }

                if (beanOld.get(i).isNeed_vip() != beanNew.get(i).isNeed_vip()) {
                    return false;
                }

                if (!beanOld.get(i).getSong_name().equals(beanNew.get(i).getSong_name())) {
                    return false;
                }

                if (!beanOld.get(i).getSinger_name().equals(beanNew.get(i).getSinger_name())) {
                    return false;
                }

                if (beanOld.get(i).getDownloadStatus() != beanNew.get(i).getDownloadStatus()) {
                    return false;
                }

                if (beanOld.get(i).isHas_hq() != beanNew.get(i).isHas_hq()) {
                    return false;
                }
            }
            // Every path through this method, including the one that passes the loop, returns
            // false. Each matched row is therefore reported as changed, and getChangePayload is
            // asked for a payload.
            return false;
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ArrayList<SongsBean> beanOld, @NonNull ArrayList<SongsBean> beanNew) {
            Bundle bundle;
            // One Bundle per slot, in slot order. onBindViewHolder with payloads relies on this
            // order to map Bundle j to slot j.
            List<Bundle> mBundle = new ArrayList<>();

            for (int i = 0; i < beanOld.size(); i++) {
                bundle = new Bundle();
                // Records whether any field other than hasHq changed, so the "change" value below
                // can be 1 for any single field change.
                boolean flag = false;
                if (beanOld.get(i).isHas_midi() != beanNew.get(i).isHas_midi()) {
                    bundle.putBoolean("hasMidi", beanNew.get(i).isHas_midi());
                    flag = true;
                }

                if (!beanOld.get(i).getSong_name().equals(beanNew.get(i).getSong_name())) {
                    bundle.putString("songName", beanNew.get(i).getSong_name());
                    flag = true;
                }

                if (!beanOld.get(i).getSinger_name().equals(beanNew.get(i).getSinger_name())) {
                    bundle.putString("singerName", beanNew.get(i).getSinger_name());
                    flag = true;
                }

                if (beanOld.get(i).isNeed_vip() != beanNew.get(i).isNeed_vip()) {
                    bundle.putBoolean("needVip", beanNew.get(i).isNeed_vip());
                    flag = true;
                }

                if (beanOld.get(i).getDownloadStatus() != beanNew.get(i).getDownloadStatus()) {
                    bundle.putInt("downloadStatus", beanNew.get(i).getDownloadStatus().getCode());
                    flag = true;
                }

                // "change" is 1 when any compared field differs and 0 when none does. For example,
                // if only needVip flips, flag is true and change is 1. If nothing differs, the
                // Bundle holds just change=0 and the id.
                if (beanOld.get(i).isHas_hq() != beanNew.get(i).isHas_hq()) {
                    bundle.putBoolean("hasHq", beanNew.get(i).isHas_hq());
                    bundle.putInt("change", 1);
                } else {
                    if (!flag) {
                        bundle.putInt("change", 0);
                    } else {
                        bundle.putInt("change", 1);
                    }
                }

                // The id is always put in, so each partial bind rechecks whether the slot's song
                // is in the selected list. That can change without any field in the row changing.
                bundle.putString("id", beanNew.get(i).getSong_id());
                mBundle.add(bundle);
            }
            return mBundle;
        }
    };

    /**
     * Used only as the anchor view for the prompts shown by ToastUtils.showSongPrompt2.
     */
    private RecyclerView mRecyclerView;

    /**
     * Slot count per row. It sizes every view array in MyViewHolder and sets the 1..NUM suffixes
     * used to look up the slot view ids.
     */
    private final int NUM = 6; // 每组显示的条目数
    /**
     * Minimum interval in milliseconds that is written into PlayMedia.CLICK_INTERVAL before each
     * antiReclicking check.
     */
    private final long timeMax = 400;
    /**
     * How long, in milliseconds, D-pad center or Enter must be held before the slot menu opens
     * instead of a click.
     */
    private final long longPressTimeMax = 500;

    public MySingerScreenAdapter(Context context, RecyclerView mRecyclerView) {
        super(DIFF_CALLBACK);
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Copies the fields that the selected list needs from a SongsBean into the SongInfo type
     * accepted by PlayMedia's add methods.
     */
    private static SongInfo createSongInfo(SongsBean songsBean) {
        SongInfo mSongInfo = new SongInfo();
        mSongInfo.setSong_id(songsBean.getSong_id());
        mSongInfo.setSong_name(songsBean.getSong_name());
        mSongInfo.setSinger_id(songsBean.getSinger_id());
        mSongInfo.setSinger_name(songsBean.getSinger_name());
        mSongInfo.setAlbum_img(songsBean.getAlbum_img());
        mSongInfo.setNeed_vip(songsBean.isNeed_vip());
        mSongInfo.setHas_hq(songsBean.isHas_hq());
        mSongInfo.setHas_ori_song(songsBean.isHas_ori_song());
        mSongInfo.setHas_midi(songsBean.isHas_midi());
        mSongInfo.setHas_mv(songsBean.isHas_mv());
        mSongInfo.setMv_has_lyric(songsBean.isMv_has_lyric());
        mSongInfo.setLanguage(songsBean.getLanguage());
        mSongInfo.setHas_lyric(songsBean.getHas_lyric());
        mSongInfo.setSong_lyric_mask(songsBean.getSong_lyric_mask());
        return mSongInfo;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows use the same six-slot layout, so viewType is ignored.
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_song3, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The group for this row must hold no more than NUM songs, because each index below
        // addresses a fixed slot array.
        ArrayList<SongsBean> list = getItem(position);

        {
            //设置部分隐藏
            int num2 = NUM - list.size();
            // Hides slots counting back from the last one. For example, a group of 4 gives num2 =
            // 2, which hides slots 5 and 4 (indices 5 and 4). A full group of 6 gives num2 = 0 and
            // hides nothing.
            for (int i = 0; i < num2; i++) {
                holder.mLayoutItemIds[NUM - 1 - i].setVisibility(View.INVISIBLE);
            }
        }


        for (int i = 0; i < list.size(); i++) {

            // Holders are recycled, so a slot hidden for a short group earlier must be made
            // visible again here.
            holder.mLayoutItemIds[i].setVisibility(View.VISIBLE);

            holder.mSongNames[i].setText(list.get(i).getSong_name());
            holder.mSingerNames[i].setText(list.get(i).getSinger_name());

            //根据是否已在已点列表中设置item的背景
            if (PlayMedia.checkSongExists(list.get(i).getSong_id())) {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.single_item_background_select1);
            } else {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.single_item_background_select3);
            }

            //根据歌曲的缓存状态展示：未下载、已下载、正在下载、下载失败4种状态
            if (list.get(i).getDownloadStatus() == DownloadStatus.COMPLETED) {
                // COMPLETED hides the download button. FAILED uses the same icon as DOWNLOADING.
                // Any other status leaves the button as the recycled holder last had it.
                holder.mImageButtonSongDownLoad[i].setVisibility(View.INVISIBLE);
            } else if (list.get(i).getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            } else if (list.get(i).getDownloadStatus() == DownloadStatus.FAILED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            } else if (list.get(i).getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            }

            //初始化是否展示hq、音准、VIP
            setVisibility(holder.mTextHqs[i], list.get(i).isHas_hq());
            setVisibility(holder.mTextScores[i], list.get(i).isHas_midi());
            setVisibility(holder.mTextVips[i], list.get(i).isNeed_vip());
            // Must run after the three visibility calls above, because the margins are chosen from
            // the visibility those calls have just set.
            setMarginForViews(holder.mTextHqs[i], holder.mTextScores[i], holder.mTextVips[i]);

            //设置item点击事件
            int finalI = i;
            // The listener captures this bind's list and the slot index. A fresh listener replaces
            // the old one on every full bind.
            holder.mLayoutItemIds[i].setOnClickListener(view -> {
                // CLICK_INTERVAL is a shared static, so it is reset here in case another screen
                // changed it. antiReclicking then rejects taps that come too soon after the last
                // one.
                PlayMedia.CLICK_INTERVAL = timeMax;
                if (!PlayMedia.antiReclicking()) {
                    return;
                }

                // A logged-out user can still add a song only when PlayMedia finds it in the
                // offline list. Otherwise a login prompt is shown.
                if (!ToastUtils.isUserLogin(view.getContext()) && !PlayMedia.checkSongExistsOfflineList(list.get(finalI).getSong_id())) {
                    ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                } else {
                    //判断当前歌曲是否已经在已点列表中
                    if (PlayMedia.checkSongExists(list.get(finalI).getSong_id())) {
                        // A song already in the selected list is not added directly. A
                        // confirmation popup opens instead, with flag 0, which appends the song if
                        // the user confirms.
                        SongInfo mSongInfo = createSongInfo(list.get(finalI));
                        showAddSongPop(view.getContext(), mSongInfo, 0);
                        //如果已点列表未满，则添加到已点列表末尾
                    } else if (!PlayMedia.checkUpperLimit()) {
                        // The search-key listener is notified before the song is added, and only
                        // on this direct-add path.
                        if (mOnSearchKey != null) {
                            mOnSearchKey.onItemClick();
                        }
                        SongInfo mSongInfo = createSongInfo(list.get(finalI));
                        PlayMedia.addToSelectedSongList(mSongInfo);
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);

                        // Marks the slot right away with the collected background, without waiting
                        // for a rebind.
                        holder.mLayoutItemIds[finalI].setBackgroundResource(R.drawable.single_background_collected);
                    } else {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                    }
                }
            });
        }

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind, as the RecyclerView contract defines it.
        if (!payloads.isEmpty()) {
            Bundle bundle;
            for (int i = 0; i < payloads.size(); i++) {
                // Payloads from DIFF_CALLBACK are ArrayLists of Bundles. Any other payload object
                // falls back to a full bind.
                if (payloads.get(i) instanceof ArrayList) {
                    ArrayList<Bundle> list = (ArrayList<Bundle>) payloads.get(i);

                    //设置部分隐藏
                    int num2 = NUM - list.size();
                    // Applies the same trailing-slot hiding as the full bind, using the number of
                    // Bundles, which equals the new group size.
                    for (int j = 0; j < num2; j++) {
                        holder.mLayoutItemIds[NUM - 1 - j].setVisibility(View.INVISIBLE);
                    }

                    for (int j = 0; j < list.size(); j++) {

                        //部分不隐藏
                        holder.mLayoutItemIds[j].setVisibility(View.VISIBLE);

                        // Bundle j describes slot j, because getChangePayload builds the list in
                        // slot order.
                        bundle = (Bundle) list.get(j);

                        // Only keys that are present are applied, so unchanged fields keep their
                        // current views. The "change" key has no case and does nothing here.
                        for (String key : bundle.keySet()) {
                            switch (key) {
                                case "singerName":
                                    holder.mSingerNames[j].setText(bundle.getString(key));
                                    break;
                                case "songName":
                                    holder.mSongNames[j].setText(bundle.getString(key));
                                    break;

                                case "albumImg":
                                    GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[j], bundle.getString(key));
                                    break;

                                case "hasMidi":
                                    setVisibility(holder.mTextScores[j], bundle.getBoolean(key));
                                    break;

                                case "needVip":
                                    setVisibility(holder.mTextVips[j], bundle.getBoolean(key));
                                    break;

                                case "hasHq":
                                    setVisibility(holder.mTextHqs[j], bundle.getBoolean(key));
                                    break;

                                case "downloadStatus":
                                    // Maps the DownloadStatus code from getChangePayload: 0 hides
                                    // the button, 1 shows list_down_select2, 2 and 3 show
                                    // list_down_select. Any other code leaves the button
                                    // unchanged.
                                    if (bundle.getInt(key) == 0) {
                                        holder.mImageButtonSongDownLoad[j].setVisibility(View.INVISIBLE);
                                    } else if (bundle.getInt(key) == 1) {
                                        holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select2);
                                        holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                    } else if (bundle.getInt(key) == 2) {
                                        holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select);
                                        holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                    } else if (bundle.getInt(key) == 3) {
                                        holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select);
                                        holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                    }
                                    break;

                                case "id":
                                    // The id is always present in the Bundle, so the background is
                                    // rechecked against the selected list on every partial update.
                                    if (PlayMedia.checkSongExists(bundle.getString(key))) {
                                        holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select1);
                                    } else {
                                        holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select3);
                                    }
                                    break;
                            }
                        }
                        // Margins are recomputed after any visibility key has been applied,
                        // whether or not such a key was present.
                        setMarginForViews(holder.mTextHqs[j], holder.mTextScores[j], holder.mTextVips[j]);
                    }
                } else {
                    // A payload that is not an ArrayList triggers a full rebind. That rebind runs
                    // once for each such payload in the list.
                    onBindViewHolder(holder, position);
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * 根据条件设置 View 的可见性
     *
     * @param view      要设置的 View
     * @param condition 条件
     */
    private void setVisibility(View view, boolean condition) {
        // Uses GONE rather than INVISIBLE, so a hidden tag takes up no space. That is why
        // setMarginForViews has to adjust the spacing of the tags that follow.
        view.setVisibility(condition ? View.VISIBLE : View.GONE);
    }

    /**
     * Spaces the score and VIP tags from whatever comes before them: 7dp when the tag to the left
     * is visible, 16dp when it is gone. The caller must set the visibilities first.
     */
    private void setMarginForViews(TextView mTextHq, TextView mTextScore, TextView mTextVip) {
        // dp values are turned into pixels and truncated. For example, at density 1.5 the 16dp
        // margin is 24 px, and the 7dp margin is 10 px, because 10.5 is truncated.
        int mMargin16Dp = (int) (16 * mTextScore.getResources().getDisplayMetrics().density);
        int mMargin7Dp = (int) (7 * mTextScore.getResources().getDisplayMetrics().density);

        RelativeLayout.LayoutParams layoutParamsMT = (RelativeLayout.LayoutParams) mTextScore.getLayoutParams();
        if (mTextHq.getVisibility() == View.VISIBLE) {
            layoutParamsMT.leftMargin = mMargin7Dp;
        } else {
            layoutParamsMT.leftMargin = mMargin16Dp;
        }
        mTextScore.setLayoutParams(layoutParamsMT);

        RelativeLayout.LayoutParams layoutParamsVT = (RelativeLayout.LayoutParams) mTextVip.getLayoutParams();
        if (mTextScore.getVisibility() == View.VISIBLE) {
            layoutParamsVT.leftMargin = mMargin7Dp;
        } else {
            layoutParamsVT.leftMargin = mMargin16Dp;
        }
        mTextVip.setLayoutParams(layoutParamsVT);
    }

    public void unregisterReceiver(Context context) {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Every array is indexed by slot, 0 to NUM-1, and the constructor fills them all.
         */
        private RelativeLayout[] mLayoutItemIds = new RelativeLayout[NUM]; // 各条目的布局
        private TextView[] mSongNames = new TextView[NUM]; // 各条目的歌名显示
        private TextView[] mSingerNames = new TextView[NUM]; // 各条目的歌手名显示
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[NUM]; // 各条目的专辑图片
        private TextView[] mTextHqs = new TextView[NUM]; // 各条目的高音质(HQ)显示
        private TextView[] mTextScores = new TextView[NUM]; // 各条目的评分显示
        private TextView[] mTextVips = new TextView[NUM]; // 各条目的VIP显示
        private ImageButton[] mImageButtonSongDownLoad = new ImageButton[NUM]; // 各条目的下载按钮
        private ImageButton[] mImageButtonMenus = new ImageButton[NUM];// 各条目的菜单按钮


        /**
         * Looks up each slot's views by name with the suffix i+1. The layout must define every id
         * for suffixes 1 to NUM, or findViewById returns null and the first method call on that
         * view throws.
         */
        public MyViewHolder(@NonNull View itemView
        ) {
            super(itemView);
            for (int i = 0; i < NUM; i++) {
                // getIdentifier resolves the name at run time against the app's own package. For
                // example, slot 0 uses "list_item_id1" and slot 5 uses "list_item_id6".
                mLayoutItemIds[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "list_item_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                //设置focus
                mLayoutItemIds[i].setFocusable(true);

                mSongNames[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "list_songname_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "list_singer_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextHqs[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "item_song_by_text_hq" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "list_mv_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                // The album image is hidden in every slot. The partial bind can still load an
                // image into it under the "albumImg" key.
                mImageButtons[i].setVisibility(View.GONE);
                mSongNames[i].setMaxEms(11);
                mSingerNames[i].setMaxEms(11);

                // The download and menu buttons are made non-focusable below, so D-pad focus moves
                // only between the slot layouts that own the key listener.
                mImageButtonSongDownLoad[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "list_item_song_download_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                //设置focus
                mImageButtonSongDownLoad[i].setFocusable(false);


                mImageButtonMenus[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "list_item_menu_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                //设置focus
                mImageButtonMenus[i].setFocusable(false);

                mTextScores[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "item_song_by_text_score" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextVips[i] = itemView.findViewById(itemView.getResources().getIdentifier(
                        "item_song_by_text_vip" + (i + 1), "id", itemView.getContext().getPackageName()));

            }
            // Runs after the loop, because the listeners it sets read the slot arrays.
            initOnclick();
        }

        //设置点击事件
        private void initOnclick() {
            // Created in the constructor, so the long-press runnable is posted to the looper of
            // the thread that creates the holder.
            Handler handler = new Handler();


            for (int i = 0; i < mImageButtonMenus.length; i++) {
                // One long-press flag per slot. It is shared between that slot's runnable, which
                // sets it, and its key listener, which reads it and resets it.
                AtomicBoolean ab = new AtomicBoolean(false);
                // 菜单点击事件
                int finalI = i;
                // Same debounce and loading guard as a slot click. It looks the song up from the
                // adapter's current list rather than a captured one.
                mImageButtonMenus[i].setOnClickListener(view -> {
                    PlayMedia.CLICK_INTERVAL = timeMax;
                    if (!PlayMedia.antiReclicking()) {
                        return;
                    }

                    if (PlayMedia.initDataLoading.get()) {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
                    } else {
                        // 获取当前 item 的所有信息
                        int position = getLayoutPosition();
                        // getLayoutPosition is NO_POSITION while the holder is not laid out, for
                        // example during removal. Opening no menu then avoids indexing the list
                        // with -1.
                        if (position != RecyclerView.NO_POSITION) {
                            // The row's group must reach slot finalI. The slot is only visible,
                            // and so clickable, when it does.
                            ArrayList<SongsBean> currentItemData = getCurrentList().get(position);
                            SongsBean songsBean = currentItemData.get(finalI);
                            showMenuPop(view.getContext(), songsBean);
                        }
                    }

                });

                // 长按事件处理
                Runnable mLongPressRunnable = () -> {
                    // Setting the flag first tells the ACTION_UP handler that a long press already
                    // fired, so it skips the normal click.
                    ab.set(true); // 设置长按标志为 true

                    if (PlayMedia.initDataLoading.get()) {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
                    } else {
                        // 获取当前 item 的所有信息
                        int position = getLayoutPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            ArrayList<SongsBean> currentItemData = getCurrentList().get(position);
                            SongsBean songsBean = currentItemData.get(finalI);
                            showMenuPop(mLayoutItemIds[finalI].getContext(), songsBean);
                        }
                    }
                };
                // 设置按键监听
                mLayoutItemIds[i].setOnKeyListener((view, keyCode, event) -> {
                    // Handles only D-pad up and down at the edge slots, plus center and Enter.
                    // Returning false lets the framework move focus normally.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                            // In the first row, pressing up is left to the default focus search,
                            // so it does not trigger a previous-page request.
                            if (getAdapterPosition() == 0) {
                                return false;
                            }
                            // Pressing up on the first slot of any later row asks the host to
                            // focus the previous page and consumes the event.
                            if (finalI == 0) {
                                // 第一个 item
                                if (mFocusPagelistener != null) {
                                    mFocusPagelistener.focusPreviousPage(true);
                                }
                                return true; // 消耗事件
                            }

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Pressing down on slot NUM-1 always asks for the next page, whichever
                            // row it is in. A shorter group never has this slot visible to focus.
                            if (finalI == NUM - 1) {
                                // 最后一个 item
                                if (mFocusPagelistener != null) {
                                    mFocusPagelistener.focusNextPage(true);
                                }
                                return true; // 消耗事件
                            }

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {

                            // While the key is held after the long press has fired, repeated
                            // key-down events are swallowed. This stops another runnable being
                            // posted.
                            if (ab.get()) {
                                return true;
                            }
                            // 重置长按标志并延时触发长按任务
                            ab.set(false);
                            // Schedules the menu to open if the key is still down after
                            // longPressTimeMax. For example, releasing at 300 ms removes the
                            // runnable before it runs.
                            handler.postDelayed(mLongPressRunnable, longPressTimeMax);
                            return true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                            // 移除长按任务
                            handler.removeCallbacks(mLongPressRunnable);

                            // A release after the long press only clears the flag. A release
                            // before it calls performClick, which runs the slot's click listener
                            // from onBindViewHolder.
                            if (ab.get()) {
                                ab.set(false);
                            } else {
                                // performClick on the slot layout reuses the click path, including
                                // its debounce and login checks.
                                view.performClick();
                            }
                            return true;
                        }
                    }
                    return false;
                });

                // Only logs which slot gained focus; it has no other effect.
                mLayoutItemIds[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            LogTool.info("获取到焦点==" + finalI);
                        }
                    }
                });

            }
        }
    }


    /**
     * Confirmation popup for a song that is already selected. Flag 0 appends the song on confirm;
     * any other value inserts it at the front. The context must belong to an Activity, because the
     * popup is anchored to its decor view.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo, int flag) {
        // 解析pop_add_song布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.pop_add_song, null);

        LinearLayout popLayoutContent = view.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout popLayoutLayout = view.findViewById(R.id.pop_add_song_ll_layout);

        // The app-wide scale factors are applied to the dialog body so it scales with the rest of
        // the UI.
        popLayoutLayout.setScaleX(MyApplication.getScaleX());
        popLayoutLayout.setScaleY(MyApplication.getScaleY());

        TextView deleteTextDetermine = view.findViewById(R.id.dialog_delete_text_determine);
        TextView deleteTextCancle = view.findViewById(R.id.dialog_delete_text_cancel);

        // 创建PopupWindow实例
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出菜单的背景
        window.setBackgroundDrawable(dw);

        // 允许点击弹出菜单以外区域关闭菜单
        window.setOutsideTouchable(true);

        // 设置Popup获取焦点
        window.setFocusable(true);

        // The bottom margin is set in pixels from 100dp. For example, at density 2.0 it becomes
        // 200 px.
        float scale = context.getResources().getDisplayMetrics().density;
        int layoutBottom = (int) (100 * scale);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popLayoutLayout.getLayoutParams();
        layoutParams.bottomMargin = layoutBottom;
        popLayoutLayout.setLayoutParams(layoutParams);

        // Casting to Activity throws ClassCastException if the caller passes a non-Activity
        // context.
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        ToastUtils.hideNavigationBar(view);

        if (MyApplication.getActivity() != null) {
            // Full-screen mode is removed while the popup is up. The dismiss listener restores it
            // with resetFullScree.
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }


        deleteTextDetermine.setOnClickListener(v -> {

            // The upper-limit check is repeated on confirm, because the list may have filled while
            // the dialog was open.
            if (!PlayMedia.checkUpperLimit()) {
                //判断是否为插歌
                if (flag == 0) {
                    PlayMedia.addToSelectedSongList(mSongInfo);
                } else {
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                }
                // 关闭弹窗
                window.dismiss();
                ToastUtils.hideNavigationBar();
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                // 关闭弹窗
                window.dismiss();
                ToastUtils.hideNavigationBar();
            }

        });

        // 取消操作
        deleteTextCancle.setOnClickListener(v -> {
            window.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // The full-screen content layer dismisses the popup when clicked, acting as the outside
        // area of the dialog.
        popLayoutContent.setOnClickListener(v -> {
            window.dismiss();
            ToastUtils.hideNavigationBar();
        });


        // 弹窗消失时隐藏导航栏并恢复全屏
        window.setOnDismissListener(() -> {
            // Every dismiss path, whether a button, the outer layer or outside touch, ends here,
            // so full screen is always restored.
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }

        });

        // If D-pad focus lands on the outer layer, it is moved back to the confirm button so the
        // key cannot leave the dialog's controls.
        popLayoutContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                deleteTextDetermine.requestFocus();
            }
        });

        deleteTextDetermine.requestFocus();

    }


    /**
     * 设置操作菜单
     */
    private void showMenuPop(Context context, SongsBean songsBean) {
        // Builds the per-song action menu. Each action closes the popup after doing its work, and
        // the dismiss listener then restores full screen. Like showAddSongPop, it needs an
        // Activity context.
        View view;
        // The ordering-mode flag picks one of two layouts. Both must define every view id looked
        // up below.
        if (PlayMedia.isOrderingMode.get()) {
            // 解析pop_menu_song布局文件
            view = LayoutInflater.from(context).inflate(R.layout.pop_menu_song, null);
        } else {
            // 解析pop_menu_song2布局文件
            view = LayoutInflater.from(context).inflate(R.layout.pop_menu_song2, null);
        }

        LinearLayout popLayoutContent = view.findViewById(R.id.pop_menu_song_ll_content);
        LinearLayout popLayoutLayout = view.findViewById(R.id.pop_menu_song_ll_layout);

        popLayoutLayout.setScaleX(MyApplication.getScaleX());
        popLayoutLayout.setScaleY(MyApplication.getScaleY());

        ImageView menuTop = view.findViewById(R.id.menu_top);
        ImageView menuCollect = view.findViewById(R.id.menu_collect);
        ImageView menuDown = view.findViewById(R.id.menu_down);

        TextView mSongNameSelect = view.findViewById(R.id.menu_song_name);
        TextView mSingerSelect = view.findViewById(R.id.menu_singer_name);

        LinearLayout menuSearchLayout = view.findViewById(R.id.menu_search_layout);
        TextView menuSearchText = view.findViewById(R.id.menu_search_text);
        TextView menuCollectText = view.findViewById(R.id.menu_collect_text);
        TextView menuDownText = view.findViewById(R.id.menu_down_text);


        //设置搜索文本
        String singerName = songsBean.getSinger_name();
        menuSearchText.setText("搜索 " + singerName + " 的其他歌曲");
        mSongNameSelect.setText(songsBean.getSong_name());
        mSingerSelect.setText(singerName);

        //根据是否收藏设置icon
        boolean collected = SPUtils.isSongCollected(MyApplication.getContext(), songsBean.getSong_id());
        // The collected state is read from SPUtils each time the menu opens, so the icon and label
        // reflect changes made elsewhere.
        menuCollect.setImageResource(collected ? R.drawable.list_menu_collect2 : R.drawable.list_menu_collect1);
        menuCollectText.setText(collected ? "取消收藏" : "收藏");

        //根据下载缓存状态设置icon
        if (songsBean.getDownloadStatus() == DownloadStatus.COMPLETED) {
            // FAILED shows the same icon and label as DOWNLOADING. Any other status keeps the
            // layout's default icon and text.
            menuDown.setImageResource(R.drawable.list_menu_down3);
            menuDownText.setText("删除");
        } else if (songsBean.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            menuDown.setImageResource(R.drawable.list_menu_down2);
            menuDownText.setText("正在下载");
        } else if (songsBean.getDownloadStatus() == DownloadStatus.FAILED) {
            menuDown.setImageResource(R.drawable.list_menu_down2);
            menuDownText.setText("正在下载");
        } else if (songsBean.getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
            menuDown.setImageResource(R.drawable.list_menu_down1);
            menuDownText.setText("下载");
        }

        // 创建PopupWindow实例
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出菜单的背景
        window.setBackgroundDrawable(dw);

        // 允许点击弹出菜单以外区域关闭菜单
        window.setOutsideTouchable(true);

        // 设置Popup获取焦点
        window.setFocusable(true);

        float scale = context.getResources().getDisplayMetrics().density;
        int layoutBottom = (int) (100 * scale);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popLayoutLayout.getLayoutParams();
        layoutParams.bottomMargin = layoutBottom;
        popLayoutLayout.setLayoutParams(layoutParams);

        //设置布局到window中心
        window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(view);

        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        //搜索
        menuSearchLayout.setOnClickListener(v -> {
            // Passes the singer's id, name and MV cover to the host, which opens that singer's
            // song list. Without a listener, it only closes the menu.
            if (mOnSingerSearchItemClickListener != null) {
                mOnSingerSearchItemClickListener.toSongsBySingerFragment(songsBean.getSinger_id(), songsBean.getSinger_name(), songsBean.getMv_cover());
            }

            window.dismiss();
            ToastUtils.hideNavigationBar();

        });

        //置顶
        menuTop.setOnClickListener(v -> {

            // topClick may open a second popup. That popup is shown before this menu is dismissed.
            topClick(context, songsBean);

            window.dismiss();
            ToastUtils.hideNavigationBar();

        });

        //收藏
        menuCollect.setOnClickListener(v -> {

            collectClick(context, songsBean, v);

            window.dismiss();
            ToastUtils.hideNavigationBar();

        });

        //下载
        menuDown.setOnClickListener(v -> {

            downClick(context, songsBean, v);

            window.dismiss();
            ToastUtils.hideNavigationBar();
        });




        // Clicking the outer layer closes the menu without taking any action.
        popLayoutContent.setOnClickListener(v -> {
            window.dismiss();
            ToastUtils.hideNavigationBar();
        });


        // Focus that lands on the outer layer is sent to the top button, keeping D-pad navigation
        // inside the menu items.
        popLayoutContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                menuTop.requestFocus();
            }
        });

        // 弹窗消失时隐藏导航栏并恢复全屏
        window.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });

    }

    /**
     * 置顶
     *
     * @param context   上下文
     * @param songsBean 这首歌的信息
     */
    private void topClick(Context context, SongsBean songsBean) {
        // Uses the same login and offline rule as a slot click, but moves the song to the front of
        // the list instead of the end.
        if (!ToastUtils.isUserLogin(context) && !PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())) {
            ToastUtils.showUser(context, "用户未登录，请登录后再点播歌曲!");
        } else {
            //判断当前歌曲是否已经在已点列表中
            if (PlayMedia.checkSongExists(songsBean.getSong_id())) {
                SongInfo mSongInfo = createSongInfo(songsBean);
                // Flag 1 makes the confirmation popup insert the song at the front if the user
                // confirms.
                showAddSongPop(context, mSongInfo, 1);

            } else if (!PlayMedia.checkUpperLimit()) {
                //插到已点列表第一首
                SongInfo mSongInfo = createSongInfo(songsBean);
                // After the insert, the activity is asked to refresh its view so the new first
                // song shows up.
                PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().changeView();
                }
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
            }
        }
    }

    /**
     * 下载
     *
     * @param context   上下文
     * @param songsBean 这首歌的信息
     * @param v         View对象，用于实现点击事件后的状态更新。
     */
    private void downClick(Context context, SongsBean songsBean, View v) {
        // Downloading requires login, with no offline exception, and the data-loading guard is
        // checked after login.
        if (!ToastUtils.isUserLogin(context)) {
            ToastUtils.showUser(context, "用户未登录，请登录后再下载歌曲!");
        } else if (PlayMedia.initDataLoading.get()) {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
        } else {
            // Only NOT_DOWNLOADED starts a download. COMPLETED offers delete. Every other status
            // only shows the already-queued prompt.
            if (songsBean.getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
                v.setBackgroundResource(R.drawable.list_menu_down2);
                // The download entry is built from id, song name and singer name, and it starts in
                // DOWNLOADING. The three feature flags are copied across so the cache list can
                // show the same tags.
                SongInfoObject.Builder songInfoObjectBuilder = new SongInfoObject.Builder();
                songInfoObjectBuilder.setMid(songsBean.getSong_id());
                songInfoObjectBuilder.setSongName(songsBean.getSong_name());
                songInfoObjectBuilder.setSingerName(songsBean.getSinger_name());
                SongInfoObject build = songInfoObjectBuilder.build();
                SongInfoEntry songInfoEntry = new SongInfoEntry(build,
                        DownloadStatus.DOWNLOADING);
                songInfoEntry.setHas_midi(songsBean.isHas_midi());
                songInfoEntry.setNeed_vip(songsBean.isNeed_vip());
                songInfoEntry.setHas_hq(songsBean.isHas_hq());
                // Queues the entry with PlayMedia. Any change in download status reaches the list
                // only through a later submitted group and its diff.
                PlayMedia.setDownSongList(songInfoEntry);

                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);
            } else if (songsBean.getDownloadStatus() == DownloadStatus.COMPLETED) {
                //删除
                // 加载自定义布局
                View view = LayoutInflater.from(v.getContext()).inflate(R.layout.delete_pop, null);

                // 创建 PopupWindow，模态显示
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A focusable popup takes key events, so D-pad input goes to the delete dialog
                // while it is shown.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);

                // 设置透明背景
                ColorDrawable dw = new ColorDrawable(0x00000000);
                // 设置弹出菜单的背景
                popupWindow.setBackgroundDrawable(dw);

                // 显示 PopupWindow
                popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Hides the navigation bar using the popup's root view once the popup is visible.
                ToastUtils.hideNavigationBar(view.getRootView());

                // 设置点击外部是否关闭窗口
                popupWindow.setOutsideTouchable(true);

                // 设置触摸反馈
                popupWindow.setTouchable(true);

                // 设置 PopupWindow 消失时触发的操作
                popupWindow.setOnDismissListener(() -> ToastUtils.hideNavigationBar());

                // 初始化控件
                LinearLayout mainDeleteLayout = view.findViewById(R.id.delete_layout);
                LinearLayout mainDeleteLayout2 = view.findViewById(R.id.main_delete_layout);

                // 设置缩放比例
                mainDeleteLayout.setScaleX(MyApplication.getScaleX());
                mainDeleteLayout.setScaleY(MyApplication.getScaleY());

                ImageButton deleteImgButtonCancel = view.findViewById(R.id.ib_left_cancel);
                ImageButton deleteImgButtonConfirm = view.findViewById(R.id.ib_right_confirm);

                // 设置点击事件
                deleteImgButtonCancel.setOnClickListener(v1 -> {
                    popupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                });

                deleteImgButtonConfirm.setOnClickListener(v12 -> {
                    // Deletes only when PlayMedia can find a cached entry for this song. Otherwise
                    // the dialog just closes.
                    SongInfoEntry downObject = PlayMedia.getDownObject(songsBean);
                    if (downObject != null) {
                        PlayMedia.deleteDownSongList(downObject);
                    }
                    popupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                });

                view.findViewById(R.id.main_delete_layout).setOnClickListener(v13 -> {
                    popupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                });

                // Focus starts on cancel, so pressing center straight away does not delete.
                deleteImgButtonCancel.requestFocus();

                // 在delete弹出的时候，如果取消按钮没有被聚焦，就将焦点设置在上面
                mainDeleteLayout2.setOnFocusChangeListener((v1, hasFocus) -> {
                    if (hasFocus) {
                        deleteImgButtonCancel.requestFocus();
                    }
                });

            } else {
                // Reached for DOWNLOADING and FAILED, which the menu labels as downloading. It
                // only shows a prompt.
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);

            }
        }
    }

    /**
     * 收藏
     *
     * @param context   上下文
     * @param songsBean 这首歌的信息
     * @param v         View对象，用于实现点击事件后的状态更新。
     */
    private void collectClick(Context context, SongsBean songsBean, View v) {


        // Toggles the song's collected state in SPUtils and broadcasts the change. The menu's
        // collected icon is set from the new state.
        if (PlayMedia.initDataLoading.get()) {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
        } else {
            // 判断当前歌曲是否已经收藏
            if (SPUtils.isSongCollected(context, songsBean.getSong_id())) {
                // 取消收藏
                SPUtils.removeSongCollect(context, songsBean.getSong_id());
                // Removal sends the same action as adding, so receivers refresh their collect
                // lists on either change.
                v.setBackgroundResource(R.drawable.list_menu_collect1);

                // 发送广播，通知收藏状态变化
                Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                // setPackage limits delivery of the broadcast to receivers inside this app's own
                // package.
                intent.setPackage(v.getContext().getPackageName());
                v.getContext().sendBroadcast(intent);
            } else {
                // 添加到收藏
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

                // The SongCollect record copies the fields a collect list needs to show the song
                // without the original SongsBean.
                SPUtils.addSongCollect(MyApplication.getContext(), songCollect);

                // 发送广播，通知收藏状态变化
                Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                intent.setPackage(v.getContext().getPackageName());
                v.getContext().sendBroadcast(intent);

                v.setBackgroundResource(R.drawable.list_menu_collect2);
            }
        }

    }


    /**
     * Optional callback notified just before a slot click adds a song directly. Null means no
     * notification.
     */
    private OnSearchKeyListener mOnSearchKey = null;

    public interface OnSearchKeyListener {
        void onItemClick();
    }

    /**
     * Replaces any previous listener; passing null turns the notification off.
     */
    public void setOnSearchKeyListener(OnSearchKeyListener onSearchKeyListener) {
        this.mOnSearchKey = onSearchKeyListener;
    }

    private FocusPageInterface mFocusPagelistener = null;


    /**
     * 焦点回传接口
     *
     * @param focusPage 被赋值的接口
     */
    public void setFocusPageInterface(FocusPageInterface focusPage) {
        // Used by the key listener at the first and last slots. When null, those keys are still
        // consumed but focus does not move to another page.
        this.mFocusPagelistener = focusPage;
    }


    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;


    /**
     * 搜索所有该歌手的歌曲
     *
     * @param onSearchKeyListener 被赋值的接口
     */
    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener onSearchKeyListener) {
        // Receives the singer search request from the menu. When null, the search item only closes
        // the menu.
        this.mOnSingerSearchItemClickListener = onSearchKeyListener;
    }
}

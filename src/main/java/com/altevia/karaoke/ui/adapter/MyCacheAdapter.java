/*
 * Feeds a RecyclerView where each list item is a row of up to six songs drawn into one six-slot
 * tile layout. Rows are submitted as lists. DIFF_CALLBACK pairs old and new rows by the song mid
 * in each slot and builds one Bundle per slot, which the payload bind uses to update progress,
 * download state, the score badge, the collect icon and the selected background without a full
 * redraw. The holder wires each slot's buttons to PlayMedia (add to the selected list, download,
 * delete), to SPUtils (favourites) and to paging through FocusPageInterface. The string tag on
 * each slot layout, "1" when the song is in the selected list and "0" otherwise, is state shared
 * between the binds and the focus listeners, which read it to pick backgrounds.
 */
package com.altevia.karaoke.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
 * Each list item is an ArrayList holding one screen row of songs. The index in getCurrentList is
 * the adapter position of the row, and the index inside the ArrayList is the slot, 0 to 5, that
 * selects the element of every holder array.
 */
public class MyCacheAdapter extends ListAdapter<ArrayList<SongInfoEntry>, MyCacheAdapter.MyViewHolder> {
    private final String TAG = "MyAdapter";
    private final long timeMax = 400L;

    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;
    private OnSearchKeyListener mOnSearchKey = null;
    private FocusPageInterface mFocusPagelistener = null;
    /**
     * Serves as the anchor view for showSongPrompt2 prompts, and updateItemSongBg uses it to look
     * up a row's holder by adapter position.
     */
    private RecyclerView mRecyclerView = null;

    /**
     * Only the RecyclerView is kept. Like any ListAdapter, it starts with an empty list until
     * submitList is called.
     */
    public MyCacheAdapter(Context context, RecyclerView recyclerView) {
        super(DIFF_CALLBACK);

        this.mRecyclerView = recyclerView;
    }

    /**
     * ListAdapter runs these callbacks through AsyncListDiffer on a background thread when
     * submitList is called, comparing whole rows rather than single songs.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SongInfoEntry>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SongInfoEntry>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SongInfoEntry> oldItem, @NonNull ArrayList<SongInfoEntry> newItem) {
            // Two rows count as the same item only when they have the same length and the same
            // song mid in every slot, in order. For example, rows [a,b,c] and [a,b,d] differ at
            // slot 2, so the row is removed and inserted again instead of being updated in place.
            boolean sameSize = (oldItem.size() == newItem.size() ? true : false);

            boolean sameSongs = true;
            if (sameSize) {
                for (int i = 0; i < oldItem.size(); i++) {

                    if (!oldItem.get(i).getSong().getMid().equals(newItem.get(i).getSong().getMid())) {
                        sameSongs = false;
                        break;
                    } else {
                        sameSongs = true;
                    }
                }
            }

            return sameSize && sameSongs;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SongInfoEntry> beanOld, @NonNull ArrayList<SongInfoEntry> beanNew) {
            // Runs only after areItemsTheSame returned true, so both rows have the same size and
            // indexing beanNew by i stays in range. Slots are compared by mid, download status and
            // progress.
            for (int i = 0; i < beanOld.size(); i++) {
                if (!beanOld.get(i).getSong().getMid().equals(beanNew.get(i).getSong().getMid()))
                    return false;
                if (beanOld.get(i).getValue() !=(beanNew.get(i).getValue()))
                    return false;
                if (beanOld.get(i).getProgress() !=(beanNew.get(i).getProgress()))
                    return false;
            }
            return false;
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ArrayList<SongInfoEntry> beanOld, @NonNull ArrayList<SongInfoEntry> beanNew) {
            // Builds one Bundle per slot, in slot order, and returns the list. The payload bind
            // reads the bundles back by index, so their order must match the holder slots.
            Bundle diff = new Bundle();
            List<Bundle> changes = new ArrayList<>();
            for (int i = 0; i < beanOld.size(); i++) {
                diff = new Bundle();
                // isJumpOver records whether hasMidi or the download status changed, so that
                // "change" ends up 1 when any tracked field differs and 0 when none does.
                Boolean isJumpOver = false;
                if (beanOld.get(i).isHas_midi() != (beanNew.get(i).isHas_midi())) {
                    diff.putBoolean("hasMidi", beanNew.get(i).isHas_midi());
                    isJumpOver = true;
                }
                if (beanOld.get(i).getValue() != (beanNew.get(i).getValue())) {
                    // Only the numeric code from getCode is sent, not the enum, so the payload
                    // bind has to compare plain ints.
                    diff.putInt("downloadStatus", beanNew.get(i).getValue().getCode());
                    isJumpOver = true;
                }
                if (beanOld.get(i).getProgress() != (beanNew.get(i).getProgress())) {
                    // Progress is included only when it changed. For example, 40 going to 55 puts
                    // progress=55 and change=1 in the bundle.
                    diff.putInt("progress", beanNew.get(i).getProgress());
                    diff.putInt("change", 1);
                } else {
                    if (isJumpOver) {
                        diff.putInt("change", 1);
                    } else {
                        diff.putInt("change", 0);
                    }
                }
                // The id is written for every slot, whether or not it changed, so each partial
                // bind refreshes the collect icon and the selected-list background of all slots in
                // the row.
                diff.putString("id", beanNew.get(i).getSong().getMid());
                changes.add(diff);

            }

            return changes;
        }
    };

    /**
     * Copies each argument onto the matching field of a new SongInfo. The songLyricMark parameter
     * goes to setSong_lyric_mask.
     */
    private static SongInfo createSongInfo(String song_id, String song_name, String singer_name, String singer_id,
                                           String album_img, boolean need_vip, boolean has_hq, boolean has_ori_song,
                                           boolean has_midi, boolean has_mv, boolean mv_has_lyric, int has_lyric,
                                           int language, int songLyricMark) {
        // 创建并设置 SongInfo 对象的属性值
        SongInfo songInfo = new SongInfo();
        songInfo.setSong_id(song_id);
        songInfo.setSong_name(song_name);
        songInfo.setSinger_id(singer_id);
        songInfo.setSinger_name(singer_name);
        songInfo.setAlbum_img(album_img);
        songInfo.setNeed_vip(need_vip);
        songInfo.setHas_hq(has_hq);
        songInfo.setHas_ori_song(has_ori_song);
        songInfo.setHas_midi(has_midi);
        songInfo.setHas_mv(has_mv);
        songInfo.setMv_has_lyric(mv_has_lyric);
        songInfo.setLanguage(language);
        songInfo.setHas_lyric(has_lyric);
        songInfo.setSong_lyric_mask(songLyricMark);
        return songInfo;
    }

    /**
     * Shows a full-screen confirmation popup over the decor view of context, which must be an
     * Activity because it is cast. Confirming adds mSongInfo with addToSelectedSongList when flag
     * is 0, or with addToSelectedSongListFirstItem otherwise, unless PlayMedia reports the list
     * full. Callers open it only for songs already in the selected list: the top button passes 1,
     * and the tile and sing buttons pass 0.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo, int flag, RelativeLayout mLayoutContent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so the root's XML layout params are not applied.
        // The PopupWindow is sized MATCH_PARENT below instead.
        View popupView = inflater.inflate(R.layout.pop_add_song, null);

        LinearLayout add_song_ll_content = popupView.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout add_song_ll_layout = popupView.findViewById(R.id.pop_add_song_ll_layout);
        // 根据缩放比例设置 UI 元素的尺寸
        add_song_ll_layout.setScaleX(MyApplication.getScaleX());
        add_song_ll_layout.setScaleY(MyApplication.getScaleY());


        TextView sure_btn = popupView.findViewById(R.id.dialog_delete_text_determine);
        TextView sure_cancel = popupView.findViewById(R.id.dialog_delete_text_cancel);

        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;

        PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景色
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take D-pad focus and key events, so sure_btn can be
        // focused below. The background drawable together with setOutsideTouchable lets outside
        // touches dismiss it.
        popupWindow.setFocusable(true);

        // 按屏幕密度设置距底部的边距
        int distanceFromBottom =(int)(100 * context.getResources().getDisplayMetrics().density);
        // The 100 dp margin is converted to pixels, so density 2.0 gives 200 px. The layout's
        // params must be MarginLayoutParams for the cast to succeed.
        ViewGroup.MarginLayoutParams params =(ViewGroup.MarginLayoutParams) add_song_ll_layout.getLayoutParams();
        params.bottomMargin = distanceFromBottom;
        add_song_ll_layout.setLayoutParams(params);

        // While the popup is up, full-screen mode is turned off through removeFullScree. The
        // dismiss listener below turns it back on with resetFullScree, so every close path has to
        // go through dismiss.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(popupView);
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        sure_btn.setOnClickListener(v -> {

            // The capacity check runs at confirm time, not when the popup opened, so a list that
            // filled up in between is caught here. Both branches dismiss the popup.
            if (!PlayMedia.checkUpperLimit()) {
                if (flag == 0)
                    PlayMedia.addToSelectedSongList(mSongInfo);
                else
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);

                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + "," + "已加入已点列表", mRecyclerView);
            } else {
                // When the list is full nothing is added; only the full-list prompt is shown
                // before closing.
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            }

        });
        // Focus that lands on the backdrop container is sent on to the confirm button, and a click
        // on the backdrop dismisses the popup like cancel.
        add_song_ll_content.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // 如果视图获得焦点，将焦点请求转交给sure_btn
                sure_btn.requestFocus();
            }
        });
        sure_btn.requestFocus();

        sure_cancel.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        add_song_ll_content.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        popupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });

        // Focus is requested on the confirm button a second time, after every listener is in
        // place, so D-pad users start on confirm.
        sure_btn.requestFocus();

    }

    /**
     * Counts songs, not rows. For example, rows of sizes 6, 6 and 3 give 15, while getItemCount
     * would give 3.
     */
    public int getItemSize(){
        int m=0;
        for (ArrayList<SongInfoEntry> list : getCurrentList()) {
            m += list.size();
        }
        return m;
    }

    private void defaultListBg() {
        /* 更新列表背景 */
        submitList(getCurrentList());
    }

    /**
     * Scans each row for the slot whose mid equals musicId and, if that row's holder is attached,
     * gives the slot the item_song_selector background. The break leaves only the inner loop, so
     * later rows are still scanned. Rows that are not laid out return no holder and are skipped.
     */
    private void updateItemSongBg(String musicId) {
        List<ArrayList<SongInfoEntry>> songlist = getCurrentList();
        for (int j = 0; j < songlist.size(); j++) {
            ArrayList<SongInfoEntry> songInfoList = songlist.get(j);
            for (int i = 0; i < songInfoList.size(); i++) {
                if (songInfoList.get(i).getSong().getMid().equals(musicId)) {
                    MyCacheAdapter.MyViewHolder holder = (MyCacheAdapter.MyViewHolder)mRecyclerView.findViewHolderForAdapterPosition(j);
                    if (holder != null)
                        holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_song_selector);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public MyCacheAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_song4, parent, false);
        MyCacheAdapter.MyViewHolder holder = new MyCacheAdapter.MyViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyCacheAdapter.MyViewHolder holder, final int position) {

        ArrayList<SongInfoEntry> songInfoList = getItem(position);

        // 隐藏多余的条目
        int surplus = 6 - songInfoList.size();
        // Slots past the row's size are hidden from the end. A row of 4 songs gives surplus 2 and
        // hides slots 5 and 4. INVISIBLE keeps their space, so the grid does not shift.
        for (int j = 0; j < surplus; j++) {
            holder.mLayoutItemIds[5 - j].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < songInfoList.size(); i++) {
            // Each used slot is made visible again, because a recycled holder may have hidden it
            // while showing a shorter row.
            holder.mLayoutItemIds[i].setVisibility(View.VISIBLE);
            // 设置歌名和歌手
            holder.mSongNames[i].setText(songInfoList.get(i).getSong().getSongName());
            holder.mSingerNames[i].setText(songInfoList.get(i).getSong().getSingerName());

            // The tag records whether the song is in the selected list ("1") or not ("0"). The
            // focus listeners and the payload bind read it to choose between the select1/select2
            // and select3/select4 backgrounds.
            if (PlayMedia.checkSongExists(songInfoList.get(i).getSong().getMid())) {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select1);
                holder.mLayoutItemIds[i].setTag("1");
            } else {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select3);
                holder.mLayoutItemIds[i].setTag("0");
            }

            // A nonzero progress shows the percent text in place of the download button, unless
            // the download is completed. For example, progress 37 while DOWNLOADING shows "37%".
            if (songInfoList.get(i).getProgress() != 0 && songInfoList.get(i).getValue()!=DownloadStatus.COMPLETED) {
                String p = songInfoList.get(i).getProgress() + "%";
                holder.mTextProgress[i].setText(p);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.INVISIBLE);
                holder.mTextProgress[i].setVisibility(View.VISIBLE);
            } else {
                holder.mTextProgress[i].setVisibility(View.INVISIBLE);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            }

            // COMPLETED takes precedence: it restores the button and hides the text even when
            // progress is nonzero. The other three statuses share one drawable.
            if (songInfoList.get(i).getValue() == DownloadStatus.COMPLETED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select3);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
                holder.mTextProgress[i].setVisibility(View.INVISIBLE);
            } else if (songInfoList.get(i).getValue() == DownloadStatus.DOWNLOADING) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
            } else if (songInfoList.get(i).getValue() == DownloadStatus.NOT_DOWNLOADED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
            } else if (songInfoList.get(i).getValue() == DownloadStatus.FAILED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
            }

            // 设置资源文件
            holder.mImageButtonCollects[i].setBackgroundResource(R.drawable.collet_select);

            // Badges use GONE rather than INVISIBLE, so later badges move left. Visibility must be
            // set before setMarginForViews, which reads it.
            setVisibility(holder.mTextHqs[i], songInfoList.get(i).isHas_hq());
            setVisibility(holder.mTextScores[i], songInfoList.get(i).isHas_midi());
            setVisibility(holder.mTextVips[i], songInfoList.get(i).isNeed_vip());

            setMarginForViews(holder.mTextHqs[i], holder.mTextScores[i], holder.mTextVips[i]);

            // 设置已收藏的图标
            boolean isCollected = SPUtils.isSongCollected(MyApplication.getContext(), songInfoList.get(i).getSong().getMid());
            // The collected state is read from SPUtils on each bind, so the icon follows stored
            // favourites rather than any field of the entry.
            holder.mImageButtonCollects[i].setBackgroundResource(isCollected ? R.drawable.collet_select_c: R.drawable.collet_select);

            // finalI and songInfoList are captured at bind time, so a collect click acts on the
            // entry this row held when it was last fully bound.
            int finalI = i;

            holder.mImageButtonCollects[i].setOnClickListener(view -> {
                // 切换收藏状态
                PlayMedia.CLICK_INTERVAL = 400L;
                // CLICK_INTERVAL is a static in PlayMedia and is set before each antiReclicking
                // call, so every click path in this adapter throttles with the same interval of
                // 400.
                if (!PlayMedia.antiReclicking()) return;
                if (SPUtils.isSongCollected(MyApplication.getContext(), songInfoList.get(finalI).getSong().getMid())) {
                    // 如果歌曲已经被收藏，则取消收藏
                    SPUtils.removeSongCollect(MyApplication.getContext(), songInfoList.get(finalI).getSong().getMid());
                    // Removing and adding a favourite send the same SONG_COLLECT_ADD broadcast,
                    // restricted to this package. The icon is then switched locally without a
                    // rebind.
                    Intent localIntent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                    localIntent.setPackage(view.getContext().getPackageName()); // 设置包名
                    view.getContext().sendBroadcast(localIntent);
                    holder.mImageButtonCollects[finalI].setBackgroundResource(R.drawable.collet_select);
                } else {
                    // 如果歌曲没有被收藏，则执行收藏操作
                    // 执行保存操作
                    SongCollect songCollect = new SongCollect();
                    // 设置对象的成员变量
                    songCollect.setSongId(songInfoList.get(finalI).getSong().getMid());
                    songCollect.setSongName(songInfoList.get(finalI).getSong().getSongName());
                    songCollect.setAlbumImg(songInfoList.get(finalI).getSong().getAlbumImage());
                    songCollect.setSingerId(songInfoList.get(finalI).getSong().getSingerId());
                    songCollect.setSingerName(songInfoList.get(finalI).getSong().getSingerName());
                    songCollect.setNeedVip(songInfoList.get(finalI).isNeed_vip());
                    // isMvHasLyric returns an int here, so 1 maps to true and any other value to
                    // false.
                    songCollect.setMvHasLyric(songInfoList.get(finalI).getSong().isMvHasLyric()==1);
                    songCollect.setHasHq(songInfoList.get(finalI).isHas_hq());
                    songCollect.setHasMidi(songInfoList.get(finalI).isHas_midi());

                    // The record is saved only after every field has been set, and then the same
                    // broadcast as for removal is sent.
                    SPUtils.addSongCollect(MyApplication.getContext(), songCollect);
                    Intent localIntent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                    localIntent.setPackage(view.getContext().getPackageName()); // 设置包名
                    view.getContext().sendBroadcast(localIntent);
                    holder.mImageButtonCollects[finalI].setBackgroundResource(R.drawable.collet_select_c);
                }
            });
        }


    }

    @Override
    public void onBindViewHolder(MyCacheAdapter.MyViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {

            for (int j = 0; j < payloads.size(); j++) {
                Object p = payloads.get(j);
                // An ArrayList payload is the per-slot Bundle list from getChangePayload. Any
                // other payload type triggers a full bind of the row.
                if (p instanceof ArrayList) {
                    ArrayList<Bundle> pArray = (ArrayList<Bundle>) p;
                    // Slot hiding is recomputed from the payload length. That length equals the
                    // new row's size, because the diff only pairs rows of equal size.
                    int surplus = 6 - pArray.size();
                    // 隐藏多余的条目
                    for (int k = 0; k < surplus; k++) {
                        holder.mLayoutItemIds[5 - k].setVisibility(View.INVISIBLE);
                    }
                    for (int i = 0; i < pArray.size(); i++) {
                        holder.mLayoutItemIds[i].setVisibility(View.VISIBLE);
                        Bundle payload = pArray.get(i);
                        // Keys are applied independently. The "change" key written by
                        // getChangePayload has no case here, so it is ignored.
                        for (String key : payload.keySet()) {
                            switch (key) {
                                case "progress":
                                    LogTool.info("payload.getInt(key)==" + payload.getInt(key));
                                    // A progress of 0 leaves the previous text and visibility as
                                    // they are, whereas the full bind hides the text at 0.
                                    if (payload.getInt(key) != 0) {
                                        holder.mTextProgress[i].setText(payload.getInt(key) + "%");
                                        holder.mImageButtonSongDownLoad[i].setVisibility(View.INVISIBLE);
                                        holder.mTextProgress[i].setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case "downloadStatus":
                                    // The status arrives as its getCode value. Code 0 shows the
                                    // list_down_select3 drawable with the text hidden, codes 1 to
                                    // 3 show list_down_select2, and any other code changes
                                    // nothing.
                                    if (payload.getInt(key) == 0) {
                                        holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select3);
                                        holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
                                        holder.mTextProgress[i].setVisibility(View.INVISIBLE);
                                    } else if (payload.getInt(key) == 1) {

                                        holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                                    } else if (payload.getInt(key) == 2) {
                                        holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                                    } else if (payload.getInt(key) == 3) {
                                        holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                                    }
                                    break;
                                case "hasMidi":
                                    setVisibility(holder.mTextScores[i], payload.getBoolean(key));
                                    break;
                                case "id":
                                    // Uses the mid carried in the payload rather than the row. It
                                    // picks the focused variant (select2 or select4) when any
                                    // control of this slot has focus, so a partial refresh keeps
                                    // the focus highlight.
                                    boolean isCollected = SPUtils.isSongCollected(MyApplication.getContext(), payload.getString(key));
                                    holder.mImageButtonCollects[i].setBackgroundResource(isCollected ? R.drawable.collet_select_c: R.drawable.collet_select);
                                    if (PlayMedia.checkSongExists(payload.getString(key))) {

                                        if (holder.mTopImgs[i].hasFocus() || holder.mImageButtonCollects[i].hasFocus()
                                                || holder.mImageButtonSing[i].hasFocus()
                                                || holder.mImageButtonSongDownLoad[i].hasFocus()) {
                                            holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select2);
                                        } else {
                                            holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select1);
                                        }
                                        // The tag is refreshed together with the background so the
                                        // focus listeners keep choosing the right variant.
                                        holder.mLayoutItemIds[i].setTag("1");
                                    } else {
                                        if (holder.mTopImgs[i].hasFocus() || holder.mImageButtonCollects[i].hasFocus()
                                                || holder.mImageButtonSing[i].hasFocus()
                                                || holder.mImageButtonSongDownLoad[i].hasFocus()) {
                                            holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select4);
                                        } else {
                                            holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select3);
                                        }
                                        holder.mLayoutItemIds[i].setTag("0");
                                    }

                                    break;
                            }
                        }
                        // Runs again for each slot because hasMidi may have toggled the score
                        // badge, which moves the VIP badge.
                        setMarginForViews(holder.mTextHqs[i], holder.mTextScores[i], holder.mTextVips[i]);
                    }

                } else
                    onBindViewHolder(holder, position);
            }

        }
    }

    /**
     * An inner, non-static class, so its listeners can read getCurrentList, mRecyclerView and the
     * listener fields of the adapter. Each array holds one view per slot, indexed 0 to 5.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout[] mLayoutItemIds = new RelativeLayout[6];
        private TextView[] mSongNames = new TextView[6];
        private TextView[] mSingerNames = new TextView[6];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[6];
        private ImageButton[] mTopImgs = new ImageButton[6];
        private TextView[] mTextHqs = new TextView[6];
        private TextView[] mTextScores = new TextView[6];
        private TextView[] mTextVips = new TextView[6];
        private ImageButton[] mImageButtonCollects = new ImageButton[6];
        private ImageButton[] mImageButtonSongDownLoad = new ImageButton[6];
        private TextView[] mTextProgress = new TextView[6];
        private ImageButton[] mImageButtonSing = new ImageButton[6];

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化各个组件
            for (int i = 0; i < 6; i++) {
                // Views are looked up by resource name with a 1-based suffix, so i = 2 resolves
                // list_item_id3. The layout must define all six ids of every kind, or findViewById
                // returns null and later calls on that slot throw.
                mLayoutItemIds[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_item_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSongNames[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_songname_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSingerNames[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_singer_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextHqs[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("item_song_by_text_hq" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_mv_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtonSing[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_item_song_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                // The MV view of each slot is set GONE here, and nothing in this adapter makes it
                // visible again.
                mImageButtons[i].setVisibility(View.GONE);
                // 限制歌名和歌手名的最大宽度
                mSongNames[i].setMaxEms(11);
                mSingerNames[i].setMaxEms(11);

                mImageButtonSongDownLoad[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_item_song_download_button" + (i + 1), "id", itemView.getContext().getPackageName()));

                mTopImgs[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_item_insert_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextScores[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("item_song_by_text_score" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextVips[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("item_song_by_text_vip" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextProgress[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_item_progress_" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtonCollects[i] = itemView.findViewById(itemView.getResources().
                        getIdentifier("list_item_collect_button" + (i + 1), "id", itemView.getContext().getPackageName()));
            }
            // Listeners are attached once per holder. They therefore look up the row with
            // getLayoutPosition at click time instead of capturing a position.
            initOnclick();
            initOnFocus();
        }

        private void initOnclick() {
            for (int j = 0; j < mImageButtonSongDownLoad.length; j++) {
                int finalJ = j;
                // Dispatches on the slot's current status. NOT_DOWNLOADED starts a download after
                // a space check, COMPLETED asks whether to delete, and DOWNLOADING or any other
                // status does nothing.
                mImageButtonSongDownLoad[j].setOnClickListener(v -> {
                    PlayMedia.CLICK_INTERVAL = 400L;
                    if (!PlayMedia.antiReclicking()) return;
                    // 获取当前点击的项的位置
                    int pos = getLayoutPosition();
                    // A click that arrives while getLayoutPosition is NO_POSITION is ignored.
                    if (pos != RecyclerView.NO_POSITION) {
                        // finalJ indexes into this row, so it must be below the row's size.
                        ArrayList<SongInfoEntry> songInfo = getCurrentList().get(pos);
                        LogTool.info("删除歌曲==" + songInfo.get(finalJ).getValue());
                        if (songInfo.get(finalJ).getValue() == DownloadStatus.NOT_DOWNLOADED) {

                            long space = StorageUtils.INSTANCE.getInternalAvailableSize(v.getContext());
                            // Refuses to queue the download when formatSizeMb of the free internal
                            // space is below 500, and shows the insufficient storage prompt
                            // instead.
                            if (StorageUtils.INSTANCE.formatSizeMb(space) < 500) {
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), v.getContext().getResources().getString(R.string.insufficient_storage_space), mRecyclerView);
                                return;
                            }
                            // Passes the entry to PlayMedia. The slot is not redrawn here.
                            PlayMedia.setDownSongList(songInfo.get(finalJ));
                        } else if (songInfo.get(finalJ).getValue() == DownloadStatus.COMPLETED) {
                            // Delete confirmation popup anchored on the clicked button. Confirm
                            // removes the entry through deleteDownSongList, while cancel and a
                            // click on the backdrop only dismiss.
                            View v1 = LayoutInflater.from(v.getContext()).inflate(R.layout.delete_pop, null);
                            PopupWindow popcl = new PopupWindow(v1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            popcl.setFocusable(true);
                            popcl.setOutsideTouchable(true);
                            popcl.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景色
                            popcl.showAtLocation(v, Gravity.CENTER, 0, 0);
                            ToastUtils.hideNavigationBar(v1.getRootView());
                            popcl.setOutsideTouchable(true);
                            popcl.setTouchable(true);
                            // Whichever way the popup closes, the navigation bar is hidden again.
                            popcl.setOnDismissListener(() -> {
                                ToastUtils.hideNavigationBar();
                            });
                            LinearLayout delete_layout = v1.findViewById(R.id.delete_layout);
                            LinearLayout main_delete_layout = v1.findViewById(R.id.main_delete_layout);
                            // 根据缩放比例设置 UI 元素的尺寸
                            delete_layout.setScaleX(MyApplication.getScaleX());
                            delete_layout.setScaleY(MyApplication.getScaleY());

                            ImageButton ib_left_cancle = v1.findViewById(R.id.ib_left_cancel);// 取消
                            ImageButton ib_right_confirm = v1.findViewById(R.id.ib_right_confirm);// 确认
                            ib_left_cancle.setOnClickListener((view) -> {
                                popcl.dismiss();
                                ToastUtils.hideNavigationBar();
                            });
                            ib_right_confirm.setOnClickListener((View view) -> {

                                // Deletes the entry that was looked up when the download button
                                // was clicked. The slot itself is not redrawn here.
                                PlayMedia.deleteDownSongList(songInfo.get(finalJ));
                                popcl.dismiss();
                                ToastUtils.hideNavigationBar();
                            });

                            v1.findViewById(R.id.main_delete_layout).setOnClickListener((view) -> {
                                popcl.dismiss();
                                ToastUtils.hideNavigationBar();
                            });

                            // Initial focus goes to cancel, and focus landing on the backdrop is
                            // sent back to cancel, so a stray OK press cancels instead of
                            // deleting.
                            ib_left_cancle.requestFocus();
                            main_delete_layout.setOnFocusChangeListener((view, hasFocus) -> {
                                if (hasFocus) {
                                    ib_left_cancle.requestFocus();
                                }
                            });

                        } else if (songInfo.get(finalJ).getValue() == DownloadStatus.DOWNLOADING) {

                        }


                    }
                });
            }
            for (int j = 0; j < mTopImgs.length; j++) {
                int finalJ = j;
                // Top button: builds a SongInfo with only the id, song name, singer name, album
                // image and VIP flag, rather than going through songInfoEntryToSongInfo.
                mTopImgs[j].setOnClickListener(v -> {
                    PlayMedia.CLICK_INTERVAL = 400L;
                    if (!PlayMedia.antiReclicking()) return;
                    // 获取当前点击的项的位置
                    int pos = getLayoutPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        ArrayList<SongInfoEntry> songInfo = getCurrentList().get(pos);
                        SongInfoEntry s = songInfo.get(finalJ);
                        SongInfo song_info = new SongInfo();
                        song_info.setSong_id(s.getSong().getMid());
                        song_info.setSong_name(s.getSong().getSongName());
                        song_info.setSinger_name(s.getSong().getSingerName());
                        song_info.setAlbum_img(s.getSong().getAlbumImage());
                        song_info.setNeed_vip(s.isNeed_vip());

                        // When the song is already selected, the popup with flag 1 confirms adding
                        // it again at the head of the list.
                        if (PlayMedia.checkSongExists(song_info.getSong_id())) {
                            showAddSongPop(v.getContext(), song_info, 1, mLayoutItemIds[finalJ]);
                        } else {
                            // When the song is not yet selected and the list has room, it is
                            // inserted at the head without a popup.
                            if (!PlayMedia.checkUpperLimit()) {
                                // 如果没在列表中
                                PlayMedia.addToSelectedSongListFirstItem(song_info);
                                // 已加入已点列表，更新背景
                                mLayoutItemIds[finalJ].setTag("1");
                                // The tag is set to "1" first so the focus listeners pick the
                                // selected backgrounds from now on. The focused variant select2 is
                                // used when any control in this slot holds focus.
                                if (mTopImgs[finalJ].hasFocus() || mImageButtonCollects[finalJ].hasFocus()
                                        || mImageButtonSing[finalJ].hasFocus()
                                        || mImageButtonSongDownLoad[finalJ].hasFocus()) {
                                    mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select2);
                                } else {
                                    mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select1);
                                }
                            } else {
                                // This path reports a full list with a plain Toast, unlike the
                                // other paths, which use showSongPrompt2.
                                Toast.makeText(v.getContext(), "置顶失败，点歌队列已满", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
            }

            for (int j = 0; j < mLayoutItemIds.length; j++) {
                int finalJ = j;
                // Tile click: a song that is already selected opens the popup with flag 0
                // (append). Otherwise the search-key listener is notified before the song is
                // appended, and the slot is marked selected.
                mLayoutItemIds[j].setOnClickListener(v -> {
                    PlayMedia.CLICK_INTERVAL = 400L;
                    if (!PlayMedia.antiReclicking()) return;
                    // 获取当前点击的项的位置
                    int pos = getLayoutPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        ArrayList<SongInfoEntry> songInfo = getCurrentList().get(pos);
                        SongInfoEntry s = songInfo.get(finalJ);

                        if (PlayMedia.checkSongExists(songInfo.get(finalJ).getSong().getMid())) {
                            SongInfo song= songInfoEntryToSongInfo(s);
                            showAddSongPop(v.getContext(), song, 0, mLayoutItemIds[finalJ]);
                        } else {
                            if (!PlayMedia.checkUpperLimit()) {
                                // The search-key callback runs before the add, and only when the
                                // add will go ahead.
                                if (mOnSearchKey != null) {
                                    mOnSearchKey.onItemClick();
                                }
                                SongInfo song_info = songInfoEntryToSongInfo(s);
                                PlayMedia.addToSelectedSongList(song_info);
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), song_info.getSong_name() + "," +
                                        "已加入已点列表", mRecyclerView);

                                // 已加入已点列表，更新背景
                                mLayoutItemIds[finalJ].setTag("1");
                                // Unlike the sing button path, this sets background_collected
                                // rather than a focus-aware selected background.
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.background_collected);
                            } else {
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                            }
                        }


                    }
                });

                // The sing button follows the same path as the tile click but redraws the slot
                // with the focus-aware selected background.
                mImageButtonSing[j].setOnClickListener(v -> {
                    PlayMedia.CLICK_INTERVAL = 400L;
                    if (!PlayMedia.antiReclicking()) return;
                    // 获取当前点击的项的位置
                    int pos = getLayoutPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        ArrayList<SongInfoEntry> songInfo = getCurrentList().get(pos);
                        SongInfoEntry s = songInfo.get(finalJ);

                        if (PlayMedia.checkSongExists(songInfo.get(finalJ).getSong().getMid())) {
                            SongInfo song= songInfoEntryToSongInfo(s);
                            showAddSongPop(v.getContext(), song, 0, mLayoutItemIds[finalJ]);
                        } else {
                            if (!PlayMedia.checkUpperLimit()) {
                                if (mOnSearchKey != null) {
                                    mOnSearchKey.onItemClick();
                                }
                                SongInfo song_info = songInfoEntryToSongInfo(s);
                                PlayMedia.addToSelectedSongList(song_info);
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), song_info.getSong_name() + "," +
                                        "已加入已点列表", mRecyclerView);

                                // 已加入已点列表，更新背景
                                mLayoutItemIds[finalJ].setTag("1");
                                if (mTopImgs[finalJ].hasFocus() || mImageButtonCollects[finalJ].hasFocus()
                                        || mImageButtonSing[finalJ].hasFocus()
                                        || mImageButtonSongDownLoad[finalJ].hasFocus()) {
                                    mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select2);
                                } else {
                                    mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select1);
                                }
                            } else {
                                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                            }
                        }


                    }
                });
            }


        }

        /**
         * Key listeners on the top and sing buttons turn left and right presses at the row's edges
         * into page changes. Focus listeners on four kinds of button draw the focused slot's
         * highlight, using each slot's tag to choose selected or unselected backgrounds.
         */
        private void initOnFocus() {

            for (int j = 0; j < mTopImgs.length; j++) {
                int finalJ = j;

                // DPAD_RIGHT on the top button of an odd slot (1, 3 or 5) asks mFocusPagelistener
                // for the next page and consumes the key even when no listener is set. Other keys
                // and slots return false, so normal focus search runs.
                mTopImgs[j].setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // 当按下方向键右键时
                            if ((finalJ == 1 || finalJ == 3 || finalJ == 5 || finalJ == 7)) {
                                if (mFocusPagelistener != null) {
                                    mFocusPagelistener.focusNextPage(true);
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                });

                // On focus gain, every other slot of this row is reset to its unfocused background
                // by its tag. This slot gets select4 when unselected or select2 when selected.
                mTopImgs[j].setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        // 获得焦点时，恢复其他条目的背景
                        for (int k = 0; k < mLayoutItemIds.length; k++) {
                            if (k != finalJ) {
                                if ("0".equals(mLayoutItemIds[k].getTag())) {
                                    mLayoutItemIds[k].setBackgroundResource(R.drawable.item_background_select3);
                                } else {
                                    mLayoutItemIds[k].setBackgroundResource(R.drawable.item_background_select1);
                                }
                            }
                        }
                        // 设置当前条目的选中背景
                        if ("0".equals(mLayoutItemIds[finalJ].getTag()))
                            mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select4);
                        else
                            mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select2);


                    } else {
                        // 没有按钮获得焦点时，恢复当前条目的背景
                        boolean isAnyFocused = false;
                        // On focus loss, the slot is reset only if no top, collect, sing or
                        // download button anywhere in this row still has focus.
                        for (int k = 0; k < mTopImgs.length; k++) {
                            if (mTopImgs[k].hasFocus() || mImageButtonCollects[k].hasFocus()
                                    || mImageButtonSing[k].hasFocus()
                                    || mImageButtonSongDownLoad[k].hasFocus()) {
                                isAnyFocused = true;
                                break; // 只要存在一个按钮获取焦点，就不需要恢复背景
                            }
                        }
                        if (!isAnyFocused) {
                            if ("0".equals(mLayoutItemIds[finalJ].getTag()))
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select3);
                            else
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select1);
                        }
                    }
                });
            }
            for (int j = 0; j < mImageButtonCollects.length; j++) {
                int finalJ = j;
                // Collect buttons return false for every key, so their keys go to default
                // handling. Their focus listener repeats the top button's background logic.
                mImageButtonCollects[j].setOnKeyListener((v, keyCode, event) -> {
                    int action = event.getAction();
                    return false;
                });
                mImageButtonCollects[j].setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        // 获得焦点时，恢复其他条目的背景
                        for (int k = 0; k < mLayoutItemIds.length; k++) {
                            if (k != finalJ) {
                                if ("0".equals(mLayoutItemIds[k].getTag())) {
                                    mLayoutItemIds[k].setBackgroundResource(R.drawable.item_background_select3);
                                } else {
                                    mLayoutItemIds[k].setBackgroundResource(R.drawable.item_background_select1);
                                }
                            }
                        }
                        // 设置当前条目的选中背景
                        if ("0".equals(mLayoutItemIds[finalJ].getTag()))
                            mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select4);
                        else
                            mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select2);

                    } else {
                        // 没有按钮获得焦点时，恢复当前条目的背景
                        boolean isAnyFocused = false;
                        for (int k = 0; k < mTopImgs.length; k++) {
                            if (mTopImgs[k].hasFocus() || mImageButtonCollects[k].hasFocus()
                                    || mImageButtonSing[k].hasFocus()
                                    || mImageButtonSongDownLoad[k].hasFocus()) {
                                isAnyFocused = true;
                                break; // 只要存在一个按钮获取焦点，就不需要恢复背景
                            }
                        }
                        if (!isAnyFocused) {
                            if ("0".equals(mLayoutItemIds[finalJ].getTag()))
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select3);
                            else
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select1);
                        }

                    }
                });
            }

            for (int j = 0; j < mImageButtonSing.length; j++) {
                int finalJ = j;
                // DPAD_LEFT on the sing button of an even slot (0, 2 or 4) asks for the previous
                // page and consumes the key.
                mImageButtonSing[j].setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // 当按下方向键左键时
                            if ((finalJ == 0 || finalJ == 2 || finalJ == 4 || finalJ == 6)) {
                                if (mFocusPagelistener != null) {
                                    mFocusPagelistener.focusPreviousPage(true);
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                });
                mImageButtonSing[j].setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        // 获得焦点时，恢复其他条目的背景
                        for (int k = 0; k < mLayoutItemIds.length; k++) {
                            if (k != finalJ) {
                                if ("0".equals(mLayoutItemIds[k].getTag())) {
                                    mLayoutItemIds[k].setBackgroundResource(R.drawable.item_background_select3);
                                } else {
                                    mLayoutItemIds[k].setBackgroundResource(R.drawable.item_background_select1);
                                }
                            }
                        }
                        // 设置当前条目的选中背景
                        if ("0".equals(mLayoutItemIds[finalJ].getTag()))
                            mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select4);
                        else
                            mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select2);

                    } else {
                        // 没有按钮获得焦点时，恢复当前条目的背景
                        boolean isAnyFocused = false;
                        for (int k = 0; k < mTopImgs.length; k++) {
                            if (mTopImgs[k].hasFocus() || mImageButtonCollects[k].hasFocus()
                                    || mImageButtonSing[k].hasFocus()
                                    || mImageButtonSongDownLoad[k].hasFocus()) {
                                isAnyFocused = true;
                                break; // 只要存在一个按钮获取焦点，就不需要恢复背景
                            }
                        }
                        if (!isAnyFocused) {
                            if ("0".equals(mLayoutItemIds[finalJ].getTag()))
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select3);
                            else
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select1);
                        }
                    }
                });
            }

            for (int j = 0; j < mImageButtonSongDownLoad.length; j++) {
                int finalJ = j;
                // Download buttons pass every key on and share the same focus background logic as
                // the other buttons.
                mImageButtonSongDownLoad[j].setOnKeyListener((v, keyCode, event) -> {
                    int action = event.getAction();
                    return false;
                });
                mImageButtonSongDownLoad[j].setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        // 获得焦点时，恢复其他条目的背景
                        for (int k = 0; k < mLayoutItemIds.length; k++) {
                            if (k != finalJ) {
                                if ("0".equals(mLayoutItemIds[k].getTag())) {
                                    mLayoutItemIds[k].setBackgroundResource(R.drawable.item_background_select3);
                                } else {
                                    mLayoutItemIds[k].setBackgroundResource(R.drawable.item_background_select1);
                                }
                            }
                        }
                        // 设置当前条目的选中背景
                        if ("0".equals(mLayoutItemIds[finalJ].getTag()))
                            mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select4);
                        else
                            mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select2);

                    } else {
                        // 没有按钮获得焦点时，恢复当前条目的背景
                        boolean isAnyFocused = false;
                        for (int k = 0; k < mTopImgs.length; k++) {
                            if (mTopImgs[k].hasFocus() || mImageButtonCollects[k].hasFocus()
                                    || mImageButtonSing[k].hasFocus()
                                    || mImageButtonSongDownLoad[k].hasFocus()) {
                                isAnyFocused = true;
                                break; // 只要存在一个按钮获取焦点，就不需要恢复背景
                            }
                        }
                        if (!isAnyFocused) {
                            if ("0".equals(mLayoutItemIds[finalJ].getTag()))
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select3);
                            else
                                mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.item_background_select1);
                        }

                    }
                });

            }


        }
    }


    /**
     * GONE takes the badge out of layout, so neighbouring badges shift left.
     */
    private void setVisibility(View view, boolean condition) {
        view.setVisibility(condition ? View.VISIBLE : View.GONE);
    }

    /**
     * Margins are raw pixel values: a badge sits 7 px after a visible predecessor and 16 px
     * otherwise. For example, HQ hidden and score shown gives score 16 and VIP 7. The VIP margin
     * looks only at the score badge, not at HQ.
     */
    private void setMarginForViews(TextView mTextHq, TextView mTextScore, TextView mTextVip) {
        // 设置 mTextScore

        RelativeLayout.LayoutParams scoreParams =(RelativeLayout.LayoutParams)mTextScore.getLayoutParams();
        if (mTextHq.getVisibility() == View.VISIBLE) {

            scoreParams.leftMargin = 7;
        } else {

            scoreParams.leftMargin = 16;
        }
        mTextScore.setLayoutParams(scoreParams);

        // 设置 mTextVip

        RelativeLayout.LayoutParams vipParams = (RelativeLayout.LayoutParams) mTextVip.getLayoutParams();
        if (mTextScore.getVisibility() == View.VISIBLE) {
            vipParams.leftMargin = 7;
        } else {
            vipParams.leftMargin = 16;
        }
        mTextVip.setLayoutParams(vipParams);
    }


    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener listener) {
        mOnSingerSearchItemClickListener = listener;
    }

    /**
     * The listener is called just before a song is appended from the tile or sing button.
     */
    public void setOnSearchKeyListener(OnSearchKeyListener listener) {
        mOnSearchKey = listener;
    }

    /**
     * Used by the edge key handlers in initOnFocus. Without it, those edge presses are still
     * consumed but do nothing.
     */
    public void setFocusPageInterface(FocusPageInterface listener) {
        mFocusPagelistener = listener;
    }

    public interface OnSingerSearchItemClickListener {
        void updateData(List<ArrayList<SongInfoEntry>> songList);

    }

    public interface OnSearchKeyListener {
        void onItemClick();

    }

    /**
     * Converts an entry for PlayMedia. The id, names, singer id, album image, VIP, HQ and midi
     * come from the entry, while has_ori_song, has_mv and mv_has_lyric are always true and
     * language, has_lyric and song_lyric_mask are always 1.
     */
    private SongInfo songInfoEntryToSongInfo(SongInfoEntry songInfoEntry) {

        // 设置属性值
        SongInfo songInfo = new SongInfo();
        songInfo.setSong_id(songInfoEntry.getSong().getMid());
        songInfo.setSong_name(songInfoEntry.getSong().getSongName());
        songInfo.setSinger_id(songInfoEntry.getSong().getSingerId());
        songInfo.setSinger_name(songInfoEntry.getSong().getSingerName());
        songInfo.setAlbum_img(songInfoEntry.getSong().getAlbumImage());
        songInfo.setNeed_vip(songInfoEntry.isNeed_vip());
        songInfo.setHas_hq(songInfoEntry.getSong().hasHq());
        songInfo.setHas_ori_song(true);
        songInfo.setHas_midi(songInfoEntry.isHas_midi());
        songInfo.setHas_mv(true);
        songInfo.setMv_has_lyric(true);
        songInfo.setLanguage(1);
        songInfo.setHas_lyric(1);
        songInfo.setSong_lyric_mask(1);

        return songInfo;
    }

    public void unregisterReceiver(Context context) {

    }

}

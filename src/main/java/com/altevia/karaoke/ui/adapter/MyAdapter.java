/*
 * Shows song pages in a RecyclerView, where each adapter item is a list of up to eight songs drawn
 * into eight fixed slots of one row layout. DIFF_CALLBACK treats two pages as the same item when
 * their song ids match slot by slot, and it always reports changed contents, so matching pages are
 * rebound through per-slot Bundle payloads instead of full binds. Taps and D-pad keys on a slot
 * add the song to the selection through PlayMedia, or open a confirm popup or an action menu. The
 * menu offers put-first, collect, download/delete and search-by-singer, routing to topClick,
 * collectClick, downClick and the singer listener. Popups hide the system navigation on show and
 * dismiss, and they call removeFullScree on open and resetFullScree on dismiss through
 * MyApplication's activity.
 */
package com.altevia.karaoke.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapter whose elements are whole pages (ArrayList<SongsBean>), not single songs; position in
 * getCurrentList() picks a page and a slot index 0–7 picks the song within it.
 */
public class MyAdapter extends ListAdapter<ArrayList<SongsBean>, MyAdapter.MyViewHolder> {
    private final String TAG = "MyAdapter";
    private RecyclerView mRecyclerView;
    private OnSearchKeyListener mOnSearchKey = null;
    private FocusPageInterface mFocusPagelistener = null;
    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;
    /**
     * Shared, stateless diff rules for pages, used by ListAdapter on a background diff and then
     * applied as insert/remove/change events.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SongsBean>> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ArrayList<SongsBean>>() {
                @Override
                public boolean areItemsTheSame(ArrayList<SongsBean> oldList, ArrayList<SongsBean> newList) {
                    // A page keeps its identity only if it has the same size and the same song_id
                    // in every slot; for example [a,b] against [a,c] or [a] against [a,b] gives
                    // false, so the row is rebound in full rather than through a payload.
                    boolean itemsSizeSame = oldList.size() == newList.size();
                    boolean itemsSame = true;
                    if (itemsSizeSame) {
                        for (int i = 0; i < oldList.size(); i++) {
                            if (!oldList.get(i).getSong_id().equals(newList.get(i).getSong_id())) {
                                itemsSame = false;
                                break;
                            }
                            }
                    }
                    return itemsSizeSame && itemsSame;
                }
                @Override
                public boolean areContentsTheSame(ArrayList<SongsBean> beanOld, ArrayList<SongsBean> beanNew) {
                    // DiffUtil only calls this after areItemsTheSame returned true, so both pages
                    // have equal size and indexing beanNew by i stays in range; every path ends in
                    // false, so each surviving page reaches getChangePayload and its slots get
                    // their selected-state background re-checked.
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
                    // Always rebind through the payload path
                    return false;
                }
                @Override
                public Object getChangePayload(ArrayList<SongsBean> beanOld, ArrayList<SongsBean> beanNew) {
                    // Builds one Bundle per slot, in slot order, holding only the fields that
                    // differ plus the song id; the returned ArrayList is what the payload overload
                    // of onBindViewHolder receives and indexes by slot.
                    List<Object> objects = new ArrayList<>();
                    for (int i = 0; i < beanOld.size(); i++) {
                        boolean result = false;
                        Bundle bundle = new Bundle();
                        if (beanOld.get(i).isHas_midi() != beanNew.get(i).isHas_midi()) {
                            bundle.putBoolean("hasMidi", beanNew.get(i).isHas_midi());
                            result = true;
                        }
                        if (!beanOld.get(i).getSong_name().equals(beanNew.get(i).getSong_name())) {
                            bundle.putString("songName", beanNew.get(i).getSong_name());
                            result = true;
                        }
                        if (!beanOld.get(i).getSinger_name().equals(beanNew.get(i).getSinger_name())) {
                            bundle.putString("singerName", beanNew.get(i).getSinger_name());
                            result = true;
                        }
                        if (beanOld.get(i).isNeed_vip() != beanNew.get(i).isNeed_vip()) {
                            bundle.putBoolean("needVip", beanNew.get(i).isNeed_vip());
                            result = true;
                        }
                        if (beanOld.get(i).getDownloadStatus() != beanNew.get(i).getDownloadStatus()) {
                            // Bundles carry the status as its int code, which the payload bind
                            // maps back to button drawables.
                            bundle.putInt("downloadStatus", beanNew.get(i).getDownloadStatus().getCode());
                            result = true;
                        }
                        // change is 1 when any tracked field differs and 0 otherwise; for example,
                        // only needVip flipping sets result true and gives change 1, while a slot
                        // where nothing differs still gets a Bundle with change 0 and its id.
                        if (beanOld.get(i).isHas_hq() != beanNew.get(i).isHas_hq()) {
                            bundle.putBoolean("hasHq", beanNew.get(i).isHas_hq());
                            bundle.putInt("change", 1);
                        } else {
                            if (!result) {
                                bundle.putInt("change", 0);
                            } else {
                                bundle.putInt("change", 1);
                            }
                        }
                        // The id is always included, even for unchanged slots, so the payload bind
                        // can re-run PlayMedia.checkSongExists and repaint the background when the
                        // selected list changed while the song data did not.
                        bundle.putString("id", beanNew.get(i).getSong_id());
                        objects.add(bundle);
                    }
                    return objects;
                }
            };

    /**
     * The RecyclerView is kept as the anchor view passed to every ToastUtils.showSongPrompt2 call
     * in this adapter; the context argument is not stored.
     */
    public MyAdapter(Context context,RecyclerView recyclerView) {
        super(DIFF_CALLBACK);
        this.mRecyclerView = recyclerView;
    }
    /**
     * 1/1000
     */
    private final long timeMax = 400;
    /**
     * Milliseconds OK/Enter must stay held on a slot before the long-press runnable opens the song
     * menu instead of a click.
     */
    private final long longPressTimeMax = 500;
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView without adding it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_song2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each page must hold at most eight songs, since the holder has exactly eight slots; more
        // would index past the arrays.
        ArrayList<SongsBean> songsBeans = getItem(position);
        // Slots past the page size are hidden from the end; for example a page of 5 gives hidden 3
        // and makes slots 7, 6 and 5 INVISIBLE, so they keep their space.
        int hidden = 8 - songsBeans.size();
        for (int i = 0; i < hidden; i++) {
            holder.mLayoutItemIds[7 - i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < songsBeans.size(); i++) {
            // Visible slots are set VISIBLE explicitly because a recycled holder may have had them
            // hidden by a shorter page.
            holder.mLayoutItemIds[i].setVisibility(View.VISIBLE);
            // The background marks songs already in PlayMedia's selected list, read at bind time.
            if (PlayMedia.checkSongExists(songsBeans.get(i).getSong_id())) {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select1);
            } else {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select3);
            }
            holder.mSongNames[i].setText(songsBeans.get(i).getSong_name());
            holder.mSingerNames[i].setText(songsBeans.get(i).getSinger_name());
            // COMPLETED hides the download button; DOWNLOADING and FAILED share the same drawable;
            // other statuses leave the button as the recycled view had it.
            if (songsBeans.get(i).getDownloadStatus() == DownloadStatus.COMPLETED) {
                holder.mImageButtonSongDownLoad[i].setVisibility(View.INVISIBLE);
            } else if (songsBeans.get(i).getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            } else if (songsBeans.get(i).getDownloadStatus() == DownloadStatus.FAILED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            } else if (songsBeans.get(i).getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            }

            // Tags use GONE when off, so absent tags free their space, which setMarginForViews
            // then compensates for.
            setVisibility(holder.mTextHqs[i], songsBeans.get(i).isHas_hq());
            setVisibility(holder.mTextScores[i], songsBeans.get(i).isHas_midi());
            setVisibility(holder.mTextVips[i], songsBeans.get(i).isNeed_vip());
            // Must run after the three setVisibility calls because the margins are chosen from the
            // visibility just set.
            setMarginForViews(holder.mTextHqs[i], holder.mTextScores[i], holder.mTextVips[i]);
            // Effectively final copy of the slot index for the listener lambda below.
            int index = i;
            // The listener captures this bind's songsBeans list; it is replaced on each full bind
            // but not by the payload bind.
            holder.mLayoutItemIds[i].setOnClickListener(view -> {
                // The shared PlayMedia.CLICK_INTERVAL is set to 400 before each check, so
                // antiReclicking judges this click with this adapter's interval regardless of what
                // other screens set.
                PlayMedia.CLICK_INTERVAL = timeMax;
                if (PlayMedia.antiReclicking()) {
                    boolean isUserLogin = ToastUtils.isUserLogin(view.getContext());
                    // Without login a song can only be picked if it is in PlayMedia's offline
                    // list; otherwise only the login prompt is shown.
                    if (!isUserLogin && !PlayMedia.checkSongExistsOfflineList(songsBeans.get(index).getSong_id())) {
                        ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                    } else if (PlayMedia.checkSongExists(songsBeans.get(index).getSong_id())) {
                        // A song already in the selected list is not added again directly; it goes
                        // to the confirm popup with count 0, which appends on confirm.
                        SongInfo mSongInfo = createSongInfo(
                                songsBeans.get(index).getSong_id(),
                                songsBeans.get(index).getSong_name(),
                                songsBeans.get(index).getSinger_name(),
                                songsBeans.get(index).getSinger_id(),
                                songsBeans.get(index).getAlbum_img(),
                                songsBeans.get(index).isNeed_vip(),
                                songsBeans.get(index).isHas_hq(),
                                songsBeans.get(index).isHas_ori_song(),
                                songsBeans.get(index).isHas_midi(),
                                songsBeans.get(index).isHas_mv(),
                                songsBeans.get(index).isMv_has_lyric(),
                                songsBeans.get(index).getHas_lyric(),
                                songsBeans.get(index).getLanguage(),
                                songsBeans.get(index).getSong_lyric_mask()
                        );
                        // count 0 makes the popup's confirm use addToSelectedSongList (append)
                        // rather than the put-first path.
                        showAddSongPop(view.getContext(), mSongInfo, 0);
                    } else if (!PlayMedia.checkUpperLimit()) {
                        //播放列表未满
                        if (mOnSearchKey != null) {
                            mOnSearchKey.onItemClick();
                        }
                        // Reached only when the list has room: the search-key listener is told
                        // first, then the song is appended and the slot is marked with the
                        // collected background at once, without waiting for a rebind.
                        SongInfo mSongInfo = createSongInfo(
                                songsBeans.get(index).getSong_id(),
                                songsBeans.get(index).getSong_name(),
                                songsBeans.get(index).getSinger_name(),
                                songsBeans.get(index).getSinger_id(),
                                songsBeans.get(index).getAlbum_img(),
                                songsBeans.get(index).isNeed_vip(),
                                songsBeans.get(index).isHas_hq(),
                                songsBeans.get(index).isHas_ori_song(),
                                songsBeans.get(index).isHas_midi(),
                                songsBeans.get(index).isHas_mv(),
                                songsBeans.get(index).isMv_has_lyric(),
                                songsBeans.get(index).getHas_lyric(),
                                songsBeans.get(index).getLanguage(),
                                songsBeans.get(index).getSong_lyric_mask()
                        );
                        PlayMedia.addToSelectedSongList(mSongInfo);
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                        holder.mLayoutItemIds[index].setBackgroundResource(R.drawable.background_collected);
                    } else {
                        //播放列表已满
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a plain change or first bind, so the full bind runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object payload = payloads.get(i);
                // Payloads from getChangePayload are ArrayList<Bundle>; several may be queued and
                // are applied in order.
                if (payload instanceof ArrayList) {
                    ArrayList<Bundle> songsBeans = (ArrayList<Bundle>) payload;
                    // Pages that reach this path passed areItemsTheSame, so the Bundle count
                    // equals the page size and the same hidden-slot rule as the full bind applies.
                    int hidden = 8 - songsBeans.size();
                    for (int j = 0; j < hidden; j++) {
                        holder.mLayoutItemIds[7 - j].setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < songsBeans.size(); j++) {
                        holder.mLayoutItemIds[j].setVisibility(View.VISIBLE);
                        Bundle bundle = songsBeans.get(j);
                        // Only keys present in the Bundle are applied, leaving other views of the
                        // slot as they were; keys without a case are skipped.
                        for (String key : bundle.keySet()) {
                            switch (key) {
                                case "hasMidi":
                                    setVisibility(holder.mTextScores[j], bundle.getBoolean(key));
                                    break;
                                case "songName":
                                    holder.mSongNames[j].setText(bundle.getString(key));
                                    break;
                                case "singerName":
                                    holder.mSingerNames[j].setText(bundle.getString(key));
                                    break;
                                case "needVip":
                                    setVisibility(holder.mTextVips[j], bundle.getBoolean(key));
                                    break;
                                case "albumImg":
                                    // Loads the round cover image into the slot's image view via
                                    // GlideUtil.
                                    GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[j], bundle.getString(key));
                                    break;
                                case "hasHq":
                                    setVisibility(holder.mTextHqs[j], bundle.getBoolean(key));
                                    break;
                                case "id":
                                    // Always present, so the selected-state background is
                                    // refreshed on every payload bind.
                                    if (PlayMedia.checkSongExists(bundle.getString(key))) {
                                        holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.item_background_select1);
                                    } else {
                                        holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.item_background_select3);
                                    }
                                    break;
                                case "downloadStatus":
                                    // Code 0 hides the download button, 1 and 3 show
                                    // list_down_select2, 2 shows list_down_select; any other code
                                    // leaves the button unchanged.
                                    if (bundle.getInt(key) == 0) {
                                        holder.mImageButtonSongDownLoad[j].setVisibility(View.INVISIBLE);
                                    } else if (bundle.getInt(key) == 1) {
                                        holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select2);
                                        holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                    } else if (bundle.getInt(key) == 2) {
                                        holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select);
                                        holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                    } else if (bundle.getInt(key) == 3) {
                                        holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select2);
                                        holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                        }
                        // Re-derives tag margins after any tag visibility change from this Bundle.
                        setMarginForViews(holder.mTextHqs[j], holder.mTextScores[j], holder.mTextVips[j]);
                    }
                } else {
                    // Anything that is not a Bundle list falls back to a full bind of the page.
                    onBindViewHolder(holder, position);
                }
            }
        }
    }

    /**
     * Copies the song fields into a new SongInfo, the type PlayMedia's selected list and the
     * confirm popup work with; note the parameter order puts singerName before singerId.
     */
    private static SongInfo createSongInfo(String id, String songName, String singerName, String singerId, String albumImg, boolean isNeedVip, boolean isHasHq, boolean isHasOriSong, boolean isHasMidi, boolean isHasMv, boolean isMvHasLyric, int hasLyric, int language, int songLyricMask) {
        SongInfo songInfo = new SongInfo();
        songInfo.setSong_id(id);
        songInfo.setSong_name(songName);
        songInfo.setSinger_id(singerId);
        songInfo.setSinger_name(singerName);
        songInfo.setAlbum_img(albumImg);
        songInfo.setNeed_vip(isNeedVip);
        songInfo.setHas_hq(isHasHq);
        songInfo.setHas_ori_song(isHasOriSong);
        songInfo.setHas_midi(isHasMidi);
        songInfo.setHas_mv(isHasMv);
        songInfo.setMv_has_lyric(isMvHasLyric);
        songInfo.setLanguage(language);
        songInfo.setHas_lyric(hasLyric);
        songInfo.setSong_lyric_mask(songLyricMask);
        return songInfo;
    }

    /**
     * Maps a flag to VISIBLE or GONE, never INVISIBLE.
     */
    private void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Spaces the score and VIP tags from the tag before them: 7 px when that tag is visible, 16 px
     * when it is gone; for example with HQ gone and score shown, the score gets 16 and the VIP tag
     * 7. The score and VIP views must sit in a RelativeLayout or the casts fail.
     */
    private void setMarginForViews(TextView mTextHq, TextView mTextScore, TextView mTextVip) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTextScore.getLayoutParams();
        if (mTextHq.getVisibility() == View.VISIBLE) {
            layoutParams.leftMargin = 7;
        } else {
            layoutParams.leftMargin = 16;
        }
        mTextScore.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTextVip.getLayoutParams();
        if (mTextScore.getVisibility() == View.VISIBLE) {
            layoutParams2.leftMargin = 7;
        } else {
            layoutParams2.leftMargin = 16;
        }
        mTextVip.setLayoutParams(layoutParams2);
    }

    /**
     * Holds the views of all eight slots of one row, indexed 0–7 in the same order as the songs in
     * a page.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout[] mLayoutItemIds;
        private TextView[] mSongNames;
        private TextView[] mSingerNames;
        private ShapeableImageView[] mImageButtons;
        private TextView[] mTextHqs;
        private TextView[] mTextScores;
        private TextView[] mTextVips;
        private ImageButton[] mImageButtonMenus;
        private TextView[] mTextProgress;
        private ImageButton[] mImageButtonSongDownLoad;

        public MyViewHolder(View itemView) {
            super(itemView);
            mLayoutItemIds = new RelativeLayout[8];
            mSongNames = new TextView[8];
            mSingerNames = new TextView[8];
            mImageButtons = new ShapeableImageView[8];
            mTextHqs = new TextView[8];
            mTextScores = new TextView[8];
            mTextVips = new TextView[8];
            mImageButtonMenus = new ImageButton[8];
            mTextProgress = new TextView[8];
            mImageButtonSongDownLoad = new ImageButton[8];
            for (int i = 0; i < 8; i++) {
                // Ids are resolved by name with a 1-based suffix, so slot 0 uses list_item_id1 and
                // slot 7 list_item_id8; the row layout must define each name for suffixes 1–8,
                // because several of these views are dereferenced right away in this loop.
                mLayoutItemIds[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSongNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_songname_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_singer_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextHqs[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_hq" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_mv_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                // The image view starts GONE; only an albumImg payload key loads it.
                mImageButtons[i].setVisibility(View.GONE);
                // Song and singer names are capped at 9 ems wide.
                mSongNames[i].setMaxEms(9);
                mSingerNames[i].setMaxEms(9);
                mTextScores[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_score" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextVips[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_vip" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextProgress[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_progress_" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtonMenus[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_menu_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtonSongDownLoad[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_song_download_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                // Keeping the download and menu buttons out of D-pad focus leaves focus on the
                // slot layouts, whose key listener drives click and long-press.
                mImageButtonSongDownLoad[i].setFocusable(false);
                mImageButtonMenus[i].setFocusable(false);
            }
            // Listeners are set once per holder here, while item-click listeners are set per bind.
            initOnclick();
        }

        private void initOnclick() {
            // One Handler per holder, bound to the looper of the thread creating the holder,
            // schedules the long-press runnables for all eight slots.
            Handler handler = new Handler();
            for (int i = 0; i < mImageButtonMenus.length; i++) {
                // Per-slot flag that is true once the long-press runnable has run for the current
                // key hold, so the following key-up does not also click.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                int index = i;
                // The menu button reads the song from getCurrentList() at click time rather than
                // from a captured list, so it sees the latest submitted page.
                mImageButtonMenus[i].setOnClickListener(v -> {
                    PlayMedia.CLICK_INTERVAL = timeMax;
                    if (PlayMedia.antiReclicking()) {
                        // While PlayMedia's initial data is loading the menu is refused with a
                        // wait prompt.
                        if (PlayMedia.initDataLoading.get()) {
                            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
                        } else {
                            // getLayoutPosition can be NO_POSITION while the holder is being
                            // removed or laid out, in which case nothing opens.
                            int position = getLayoutPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                ArrayList<SongsBean> songsBeans = getCurrentList().get(position);
                                SongsBean songsBean = songsBeans.get(index);
                                showMenuPop(v.getContext(), songsBean);
                            }
                        }
                    }

                });
                // Runs after longPressTimeMax of holding OK/Enter; it sets the flag first so the
                // key-up is swallowed, then opens the same menu as the menu button.
                Runnable longPressed = () -> {
                    atomicBoolean.set(true);
                    if (PlayMedia.initDataLoading.get()) {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
                    } else {
                        int position = getLayoutPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            ArrayList<SongsBean> songsBeans = getCurrentList().get(position);
                            SongsBean songsBean = songsBeans.get(index);
                            showMenuPop(mLayoutItemIds[index].getContext(), songsBean);
                        }
                    }
                };
                // Holding OK/Enter opens the menu; a short press performs a normal click
                mLayoutItemIds[i].setOnKeyListener((v, keyCode, event) -> {
                    // Key-down on OK/Enter only schedules the long press and consumes the event,
                    // so the click is deferred until key-up.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                // While the long press has already fired and the key is still
                                // held, further key-downs are consumed without scheduling again.
                                if (atomicBoolean.get()) {
                                    return true;
                                }
                                atomicBoolean.set(false);
                                // For example, pressing at 0 ms posts the runnable for 500 ms.
                                handler.postDelayed(longPressed, longPressTimeMax);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // Even slots pass LEFT to the page listener and consume it even
                                // when no listener is set; other slots return false so normal
                                // focus search moves within the row.
                                if (index == 0 || index == 2 || index == 4 || index == 6) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                }
                                return false;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Odd slots pass RIGHT to the page listener in the same way.
                                if (index == 1 || index == 3 || index == 5 || index == 7) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                return false;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Key-up cancels a pending long press; releasing at 300 ms leaves the flag
                        // false and performs a click, while releasing at 700 ms finds the flag
                        // set, clears it for the next press and skips the click.
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            handler.removeCallbacks(longPressed);
                            if (!atomicBoolean.get()) {
                                v.performClick();
                            } else {
                                atomicBoolean.set(false);
                            }
                            return true;
                        }
                    }
                    return false;
                });
            }
        }
    }

    /**
     * Confirm popup for a song already in the selected list; count 0 appends on confirm, any other
     * value puts the song first. The context must be an Activity, since it is cast to one to find
     * the window to show in.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo, int count) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_add_song, null);
        LinearLayout mLinearLayoutContent = popView.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout mLinearLayout = popView.findViewById(R.id.pop_add_song_ll_layout);
        mLinearLayout.setScaleX(MyApplication.getScaleX());
        mLinearLayout.setScaleY(MyApplication.getScaleY());
        TextView mTextViewDetermine = popView.findViewById(R.id.dialog_delete_text_determine);
        TextView mTextViewCancel = popView.findViewById(R.id.dialog_delete_text_cancel);
        // Full-screen popup with a transparent background, so the dimmed surroundings come from
        // the layout and taps outside the dialog land on the content layout.
        PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow可以被外部触摸取消
        popupWindow.setOutsideTouchable(true);
        // Focusable so D-pad and back keys go to the popup while it is shown.
        popupWindow.setFocusable(true);
        float density = context.getResources().getDisplayMetrics().density;
        // dp to px; for example density 2.0 gives a 200 px bottom margin, lifting the dialog above
        // center.
        int marginBottomInPixels = (int) (100 * density); // 100dp 转换为像素
        // 获取布局参数
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams();
        // 设置 bottomMargin
        layoutParams.bottomMargin = marginBottomInPixels;
        // 将更新后的布局参数应用到布局上
        mLinearLayout.setLayoutParams(layoutParams);
        // The dialog is scaled by MyApplication's X/Y factors before being shown centered over the
        // activity's decor view.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(popView);
        // Full screen is removed while the popup is open; the dismiss listener below restores it,
        // so every close path must go through dismiss().
        if (MyApplication.getActivity() != null)
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        mTextViewDetermine.setOnClickListener(view -> {
            // The limit is checked again at confirm time, because the list may have filled while
            // the popup was open.
            if (!PlayMedia.checkUpperLimit()) {
                // 0 comes from the item click path, 1 from topClick.
                if (count == 0) {
                    //默认下单
                    PlayMedia.addToSelectedSongList(mSongInfo);
                } else {
                    //优先下单
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                }
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            }
            mTextViewDetermine.requestFocus();
        });
        // Focus landing on the backdrop is sent back to the confirm button, keeping D-pad focus
        // inside the dialog buttons.
        mLinearLayoutContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTextViewDetermine.requestFocus();
            }
        });
        // Confirm starts focused, so OK on the remote accepts by default.
        mTextViewDetermine.requestFocus();
        mTextViewCancel.setOnClickListener(view -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Clicking the backdrop outside the dialog dismisses it without adding.
        mLinearLayoutContent.setOnClickListener(view -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Runs for every close path, undoing the removeFullScree done on show.
        popupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null)
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
        });
    }

    /**
     * Song action menu; the layout depends on PlayMedia.isOrderingMode, and its icons and labels
     * reflect the song's state at the moment the menu opens. Like showAddSongPop, the context must
     * be an Activity.
     */
    private void showMenuPop(Context context, SongsBean songsBean) {
        // Both layouts must define the same view ids, since they are looked up without regard to
        // which was inflated.
        View popView = LayoutInflater.from(context).inflate(PlayMedia.isOrderingMode.get() ? R.layout.pop_menu_song : R.layout.pop_menu_song2, null);
        LinearLayout mLinearLayoutContent = popView.findViewById(R.id.pop_menu_song_ll_content);
        LinearLayout mLinearLayout = popView.findViewById(R.id.pop_menu_song_ll_layout);
        mLinearLayout.setScaleX(MyApplication.getScaleX());
        mLinearLayout.setScaleY(MyApplication.getScaleY());
        ImageView menuTop = popView.findViewById(R.id.menu_top);
        ImageView menuCollect = popView.findViewById(R.id.menu_collect);
        ImageView menuDown = popView.findViewById(R.id.menu_down);

        TextView menuSongName = popView.findViewById(R.id.menu_song_name);
        TextView menuSingerName = popView.findViewById(R.id.menu_singer_name);
        LinearLayout menuSearch = popView.findViewById(R.id.menu_search_layout);

        TextView menuSearchText = popView.findViewById(R.id.menu_search_text);
        TextView menuCollectText = popView.findViewById(R.id.menu_collect_text);
        TextView menuDownText = popView.findViewById(R.id.menu_down_text);
        String singerName = songsBean.getSinger_name();
        menuSearchText.setText("搜索 " + singerName + " 的其他歌曲");
        menuSongName.setText(songsBean.getSong_name());
        menuSingerName.setText(singerName);
        // Collected state is read from SPUtils when the menu opens, choosing the icon and whether
        // the label reads collect or uncollect.
        boolean isSongCollected = SPUtils.isSongCollected(MyApplication.getContext(), songsBean.getSong_id());
        menuCollect.setImageResource(isSongCollected ? R.drawable.list_menu_collect2 : R.drawable.list_menu_collect1);
        menuCollectText.setText(isSongCollected ? "取消收藏" : "收藏");
        // COMPLETED offers delete; DOWNLOADING and FAILED show the in-progress label;
        // NOT_DOWNLOADED offers download.
        if (songsBean.getDownloadStatus() == DownloadStatus.COMPLETED) {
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

        // Same full-screen, transparent, focusable popup setup and 100 dp lift as the confirm
        // popup.
        PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow可以被外部触摸取消
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        float density = context.getResources().getDisplayMetrics().density;
        int marginBottomInPixels = (int) (100 * density); // 100dp 转换为像素
        // 获取布局参数
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams();
        // 设置 bottomMargin
        layoutParams.bottomMargin = marginBottomInPixels;
        // 将更新后的布局参数应用到布局上
        mLinearLayout.setLayoutParams(layoutParams);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(popView);
        // Full screen is removed while the menu is open and restored in the dismiss listener.
        if (MyApplication.getActivity() != null)
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        // Search hands singer id, name and MV cover to the singer listener if one is set, then
        // closes the menu either way.
        menuSearch.setOnClickListener(v -> {
            if (mOnSingerSearchItemClickListener != null){
                mOnSingerSearchItemClickListener.toSongsBySingerFragment(songsBean.getSinger_id(), songsBean.getSinger_name(), songsBean.getMv_cover());
            }
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Each action runs its handler before dismissing, so popups it opens (confirm or delete)
        // appear over the closing menu.
        View.OnClickListener onClickListener = v -> {
            topClick(context, songsBean);
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        };

        // Put-first action.
        menuTop.setOnClickListener(onClickListener);

        menuCollect.setOnClickListener(v -> {
            collectClick(context, songsBean, v);
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        menuDown.setOnClickListener(v -> {
            downClick(context, songsBean, v);
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // Tapping the backdrop closes the menu with no action.
        mLinearLayoutContent.setOnClickListener(view -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Focus on the backdrop is redirected to the put-first icon so the D-pad stays on menu
        // entries.
        mLinearLayoutContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                menuTop.requestFocus();
            }
        });
        // Restores full screen for every close path.
        popupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null)
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
        });
    }

    /**
     * Put-first action: the same login and limit rules as the item click, but a new song goes to
     * the head of the selected list and a song already selected goes to the confirm popup with
     * count 1.
     */
    private void topClick(Context context, SongsBean songsBean) {
        boolean isUserLogin = ToastUtils.isUserLogin(context);
        // Songs in the offline list may be picked without login.
        if (!isUserLogin && !PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())) {
            ToastUtils.showUser(context, "用户未登录，请登录后再点播歌曲!");
        } else if (PlayMedia.checkSongExists(songsBean.getSong_id())) {
            SongInfo mSongInfo = createSongInfo(songsBean.getSong_id(),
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
                    songsBean.getSong_lyric_mask()
            );
            // count 1 makes confirm call addToSelectedSongListFirstItem.
            showAddSongPop(context, mSongInfo, 1);
        } else if (!PlayMedia.checkUpperLimit()) {
            //播放列表未满
            SongInfo mSongInfo = createSongInfo(
                    songsBean.getSong_id(),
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
                    songsBean.getSong_lyric_mask()
            );
            // Added at the head of the list, then the main activity is asked to change its view if
            // it exists.
            PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
            if (MyApplication.getActivity() != null)
                MyApplication.getActivity().changeView();
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
        } else {
            //播放列表已满
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
        }
    }

    /**
     * Download/delete action chosen by the song's current download status; login and data-loading
     * checks come first.
     */
    private void downClick(Context context, SongsBean songsBean, View v) {
        boolean isUserLogin = ToastUtils.isUserLogin(context);
        // Offline songs skip the login requirement for download as well.
        if (!isUserLogin && !PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())) {
            ToastUtils.showUser(context, "用户未登录，请登录后再下载歌曲!");
        } else if (PlayMedia.initDataLoading.get()) {
            //加载歌曲数据时不允许点击下载
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
        } else if (songsBean.getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {

            // Marks the menu icon as in progress at once; the menu itself is dismissed by the
            // caller right after.
            v.setBackgroundResource(R.drawable.list_menu_down2);

            // The download entry is keyed by song_id as mid and starts in DOWNLOADING before being
            // handed to PlayMedia's download list.
            SongInfoObject.Builder builder = new SongInfoObject.Builder();
            builder.setMid(songsBean.getSong_id());
            builder.setSongName(songsBean.getSong_name());
            builder.setSingerName(songsBean.getSinger_name());
            SongInfoEntry songInfoEntry = new SongInfoEntry(builder.build(), DownloadStatus.DOWNLOADING);
            songInfoEntry.setHas_midi(songsBean.isHas_midi());
            songInfoEntry.setNeed_vip(songsBean.isNeed_vip());
            songInfoEntry.setHas_hq(songsBean.isHas_hq());
            PlayMedia.setDownSongList(songInfoEntry);
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);
        } else if (songsBean.getDownloadStatus() == DownloadStatus.COMPLETED) {
            // A finished download asks for confirmation before deleting, in a separate full-screen
            // popup.
            View delete_pop = LayoutInflater.from(v.getContext()).inflate(R.layout.delete_pop, null);
            PopupWindow popupWindow = new PopupWindow(delete_pop, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Shown centered over the activity window; context must be an Activity here too.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            ToastUtils.hideNavigationBar(delete_pop.getRootView());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                ToastUtils.hideNavigationBar();
            });
            LinearLayout delete_layout = delete_pop.findViewById(R.id.delete_layout);
            LinearLayout root_delete_layout = delete_pop.findViewById(R.id.main_delete_layout);
            delete_layout.setScaleX(MyApplication.getScaleX());
            delete_layout.setScaleY(MyApplication.getScaleY());
            ImageButton left_cancel = delete_pop.findViewById(R.id.ib_left_cancel);
            ImageButton right_confirm = delete_pop.findViewById(R.id.ib_right_confirm);
            left_cancel.setOnClickListener(v1 -> {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });
            right_confirm.setOnClickListener(v1 -> {
                // The entry is looked up from PlayMedia by the bean; if none is found nothing is
                // deleted but the popup still closes.
                SongInfoEntry songs = PlayMedia.getDownObject(songsBean);
                if (songs != null) {
                    PlayMedia.deleteDownSongList(songs);
                }
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });
            delete_pop.findViewById(R.id.main_delete_layout).setOnClickListener(v1 -> {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });
            // Cancel starts focused, so OK on the remote does not delete by default, and focus
            // landing on the root layout is sent back to it.
            left_cancel.requestFocus();
            root_delete_layout.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    left_cancel.requestFocus();
                }
            });
        } else {
            // DOWNLOADING and FAILED songs show the queued prompt without being queued again.
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);
        }
    }

    /**
     * Toggles the song's collected state in SPUtils storage, updates the menu icon, and broadcasts
     * the same action on both branches.
     */
    private void collectClick(Context context, SongsBean songsBean, View v) {
            // Collecting is refused while initial data loads.
            if (PlayMedia.initDataLoading.get()) {
                //加载歌曲数据时不允许点击收藏
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
            } else if (SPUtils.isSongCollected(context, songsBean.getSong_id())) {
                // Already collected: the record is removed by song id.
                SPUtils.removeSongCollect(context, songsBean.getSong_id());
                v.setBackgroundResource(R.drawable.list_menu_collect1);
                Intent specifiedReceiverIntent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                specifiedReceiverIntent.setPackage(v.getContext().getPackageName());
                v.getContext().sendBroadcast(specifiedReceiverIntent);
            } else {
                // Not collected: a SongCollect is built from the bean's fields and stored.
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
                Intent specifiedReceiverIntent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                specifiedReceiverIntent.setPackage(v.getContext().getPackageName());
                v.getContext().sendBroadcast(specifiedReceiverIntent);
                v.setBackgroundResource(R.drawable.list_menu_collect2);
            }
    }

    /**
     * Notified only when an item click appends a song directly, not when the confirm popup or menu
     * adds it.
     */
    public interface OnSearchKeyListener {
        void onItemClick();
    }

    public void setOnSearchKeyListener(OnSearchKeyListener listener) {
        mOnSearchKey = listener;
    }

    /**
     * Consulted when LEFT or RIGHT reaches an edge slot; while unset those keys are consumed with
     * no page change.
     */
    public void setFocusPageInterface(FocusPageInterface listener) {
        mFocusPagelistener = listener;
    }

    /**
     * Used by the menu's search entry; while unset the search entry only closes the menu.
     */
    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener listener) {
        mOnSingerSearchItemClickListener = listener;
    }
}

/*
 * Shows the user's song collection as pages of up to eight songs: each adapter item is an
 * ArrayList<SongCollect> drawn in one inflated row whose eight slots are found through numbered
 * view ids. Binding fills each slot's names, badges and download icon, plus a background that
 * marks songs already in PlayMedia's selected list. DIFF_CALLBACK builds per-slot Bundles so a
 * changed page can be rebound partially. A click or short Enter press on a slot orders the song; a
 * long Enter press or the slot's menu button opens a popup to put it first, toggle its collection,
 * download or delete it, or browse its singer. Each popup is shown over the Activity window, and
 * PlayMedia's loading flag and list limit gate these actions.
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
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.GlideUtil;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.audio.model.SongInfoObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapter positions index whole pages, and slot indexes 0 to 7 index songs inside a page. The
 * eight-slot size is fixed by the holder arrays and by the 8 - size arithmetic in both bind
 * methods, so a page must hold at most eight songs.
 */
public class MyCollectionAdapter extends ListAdapter<ArrayList<SongCollect>, MyCollectionAdapter.MyViewHolder> {
    private final String TAG = "MyAdapter";
    /**
     * Written into the shared static PlayMedia.CLICK_INTERVAL just before each antiReclicking
     * check, so the check here uses this value whatever another screen stored there last.
     */
    private final long timeMax = 400;
    /**
     * Delay in milliseconds given to Handler.postDelayed; holding Enter or D-pad center this long
     * on a slot opens the song menu instead of ordering the song.
     */
    private final long longPressTimeMax = 500;
    /**
     * Used only as the anchor view for ToastUtils prompts; the constructor's Context argument is
     * not kept.
     */
    private RecyclerView mRecyclerView;

    public MyCollectionAdapter(Context context, RecyclerView recyclerView) {
        super(DIFF_CALLBACK);
        mRecyclerView = recyclerView;
    }

    /**
     * Host callbacks; toSongsBySingerFragment receives the singer id, singer name and album image
     * of the song whose menu search entry was clicked.
     */
    public interface SongCollectListener {
        void toSongsBySingerFragment(String id, String singer_name, String album_img);

        void onSongCollectDeleted(List<ArrayList<SongCollect>> songCollectList, SongCollect deletedItem);
    }

    /**
     * Called just before a slot click appends a song to the selected list, so the host can react
     * to the ordering.
     */
    public interface OnSearchKeyListener {
        void onItemClick();
    }

    /**
     * All three listeners start null; mFocusPagelistener is null-checked before use, but
     * mSongCollectListener is called without a check, so it must be set before the menu's search
     * entry can be clicked.
     */
    private SongCollectListener mSongCollectListener = null;
    private OnSearchKeyListener mOnSearchKey = null;
    private FocusPageInterface mFocusPagelistener = null;

    public void setSongCollectListener(SongCollectListener mSongCollectListener) {
        this.mSongCollectListener = mSongCollectListener;
    }

    public void setOnSearchKeyListener(OnSearchKeyListener mOnSearchKey) {
        this.mOnSearchKey = mOnSearchKey;
    }

    public void setFocusPageInterface(FocusPageInterface focusPagelistener) {
        mFocusPagelistener = focusPagelistener;
    }

    /**
     * One holder per page, with parallel arrays indexed by slot; the click and key listeners are
     * attached once here and look up the current page when they fire.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout[] mLayoutItemIds = new RelativeLayout[8];
        private TextView[] mSongNames = new TextView[8];
        private TextView[] mSingerNames = new TextView[8];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[8];
        private TextView[] mTextHqs = new TextView[8];
        private TextView[] mTextScores = new TextView[8];
        private TextView[] mTextVips = new TextView[8];
        private ImageButton[] mImageButtonSongDownLoad = new ImageButton[8];
        private ImageButton[] mImageButtonMenus = new ImageButton[8];

        public MyViewHolder(View itemView) {
            super(itemView);

            // 初始化数组并赋值
            for (int i = 0; i < 8; i++) {
                // Each id is resolved by name at runtime ("list_item_id1" through "list_item_id8"
                // and so on), so list_item_song2 must define every numbered id of each family,
                // because the found views are used without null checks.
                mLayoutItemIds[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSongNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_songname_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_singer_id" + (i + 1), "id", itemView.getContext().getPackageName()));

                mTextHqs[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_hq" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_mv_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                // Album image views stay hidden for every slot; neither bind method makes them
                // visible.
                mImageButtons[i].setVisibility(View.GONE);
                // Caps song and singer text width at 11 ems so long names don't push the badges
                // out of the slot.
                mSongNames[i].setMaxEms(11);
                mSingerNames[i].setMaxEms(11);
                mImageButtonSongDownLoad[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_song_download_button" + (i + 1), "id", itemView.getContext().getPackageName()));

                mTextScores[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_score" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextVips[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_vip" + (i + 1), "id", itemView.getContext().getPackageName()));

                mImageButtonMenus[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_menu_button" + (i + 1), "id", itemView.getContext().getPackageName()));

                // Keeping the download and menu buttons unfocusable lets D-pad focus move only
                // between slot layouts, so keys reach the slot's key listener below.
                mImageButtonSongDownLoad[i].setFocusable(false);
                mImageButtonMenus[i].setFocusable(false);
            }
            // Listeners are set once per holder rather than per bind, so they read
            // getLayoutPosition at event time instead of keeping a position.
            initOnclick();
        }

        private void initOnclick() {
            // Created on the thread that builds the holder, which is the main thread during
            // onCreateViewHolder, so the long-press runnable runs there and may touch views.
            Handler handler = new Handler();
            for (int i = 0; i < mImageButtonMenus.length; i++) {
                // Per-slot flag meaning the long press has fired; while set, repeated Enter
                // key-downs are swallowed and the key-up performs no click, and the key-up then
                // clears it.
                final AtomicBoolean ab = new AtomicBoolean(false);
                // Slot index captured for the lambdas; the page index is read later, because the
                // holder can be rebound to another page.
                final int position_temp = i;
                // click
                mImageButtonMenus[i].setOnClickListener(v -> {
                    //设置点击间隔
                    PlayMedia.CLICK_INTERVAL = timeMax;
                    // 检查抗连点
                    if (!PlayMedia.antiReclicking()) {
                        return;
                    }
                    // While PlayMedia.initDataLoading is set, the menu is not opened; only a
                    // "loading, please wait" prompt appears.
                    if (PlayMedia.initDataLoading.get()) {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
                        return;
                    }
                    // NO_POSITION is returned while the holder is not laid out at a valid adapter
                    // slot, and then the click is dropped.
                    int position = getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ArrayList<SongCollect> songsBean = getCurrentList().get(position);
                        // Page index and slot index together pick the song; for example layout
                        // position 2 and slot 3 read getCurrentList().get(2).get(3).
                        SongInfo mSongInfo = createSongInfo(songsBean.get(position_temp));
                        showMenuPop(v.getContext(), mSongInfo);
                    }
                });
                // longclick
                Runnable longPressRunnable = () -> {
                    // The flag is set before the loading check, so even when only the prompt
                    // appears the following key-up still doesn't order the song.
                    ab.set(true);
                    if (PlayMedia.initDataLoading.get()) {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
                        return;
                    }
                    int position = getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ArrayList<SongCollect> songsBean = getCurrentList().get(position);
                        SongInfo mSongInfo = createSongInfo(songsBean.get(position_temp));
                        // No clicked view exists in a delayed runnable, so the slot layout
                        // supplies the Context; showMenuPop casts it to Activity.
                        showMenuPop(mLayoutItemIds[position_temp].getContext(), mSongInfo);
                    }
                };
                // Only ACTION_DOWN and ACTION_UP of Enter, center, left and right are handled;
                // everything else returns false so default focus handling runs.
                mLayoutItemIds[i].setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                // 长按回车键的检查
                                if (ab.get()) {
                                    return true;
                                }
                                ab.set(false);
                                // Each key-down while the flag is clear posts the runnable again;
                                // removeCallbacks on key-up drops every pending copy, so only a
                                // hold past 500 ms fires it.
                                handler.postDelayed(longPressRunnable, longPressTimeMax);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                // Even slots are treated as the left column: left there asks the
                                // host for the previous page and consumes the key, while odd slots
                                // return false so normal focus search moves left within the page.
                                if (position_temp == 0 || position_temp == 2 || position_temp == 4 || position_temp == 6) {
                                    // 检查前一个焦点监听器是否为空
                                    if (mFocusPagelistener != null) {
                                        // 调用前一个焦点监听器的方法
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                }
                                return false;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Odd slots are the right column: right there asks the host for
                                // the next page; even slots fall through to normal focus search.
                                if (position_temp == 1 || position_temp == 3 || position_temp == 5 || position_temp == 7) {
                                    // 检查下一个焦点监听器是否为空
                                    if (mFocusPagelistener != null) {
                                        // 调用下一个焦点监听器的方法
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                return false;
                        }
                        return false;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                                // Key-up for Enter or center decides between click and long press
                                // by the flag.
                                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                                        keyCode == KeyEvent.KEYCODE_ENTER) {
                                    // Cancels the pending long press first; if it had not fired
                                    // yet, performClick runs the slot's click listener set in
                                    // onBindViewHolder, which orders the song.
                                    handler.removeCallbacks(longPressRunnable);
                                    if (!ab.get()) {
                                        v.performClick();
                                    } else {
                                        ab.set(false);
                                    }
                                    return true;
                                }
                                return false;
                            }
                            return false;
                        });
            }
            }
            
    }

    /**
     * GONE rather than INVISIBLE removes the badge from layout, which setMarginForViews relies on
     * when choosing margins.
     */
    private void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Margins are in pixels: the score badge gets 7 after a visible HQ badge and 16 otherwise, and
     * the VIP badge gets the same choice based on the score badge. For example HQ hidden, score
     * and VIP shown gives score 16 and VIP 7. Call it after the three visibilities are set.
     */
    private void setMarginForViews(TextView mTextHq, TextView mTextScore, TextView mTextVip) {
        RelativeLayout.LayoutParams paramsScore = (RelativeLayout.LayoutParams) mTextScore.getLayoutParams();
        if (mTextHq.getVisibility() == View.VISIBLE) {
            paramsScore.leftMargin = 7;
        } else {
            paramsScore.leftMargin = 16;
        }
        mTextScore.setLayoutParams(paramsScore);
        RelativeLayout.LayoutParams paramsVip = (RelativeLayout.LayoutParams) mTextVip.getLayoutParams();
        if (mTextScore.getVisibility() == View.VISIBLE) {
            paramsVip.leftMargin = 7;
        } else {
            paramsVip.leftMargin = 16;
        }
        mTextVip.setLayoutParams(paramsVip);
    }

    @NonNull
    @Override
    public MyCollectionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, as RecyclerView requires; one view holds all eight slots of
        // a page.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_song2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCollectionAdapter.MyViewHolder holder, int position) {
        // The page list is captured here and used by the slot click listeners until the next full
        // bind.
        ArrayList<SongCollect> item = getItem(position);
        // Trailing empty slots are hidden from the end: a page of 5 songs gives songCount 3,
        // hiding slots 7, 6 and 5. INVISIBLE keeps their space so the grid stays aligned.
        int songCount = 8 - item.size();
        for (int i = 0; i < songCount; i++) {
            holder.mLayoutItemIds[7 - i].setVisibility(View.INVISIBLE);//不显示
        }
        for (int i = 0; i < item.size(); i++) {
            // Shown slots are made visible again, since a recycled holder may have had them hidden
            // for a shorter page.
            holder.mLayoutItemIds[i].setVisibility(View.VISIBLE);
            holder.mSongNames[i].setText(item.get(i).getSongName());
            holder.mSingerNames[i].setText(item.get(i).getSingerName());

            // Background marks whether the song is already in the selected list at bind time.
            if (PlayMedia.checkSongExists(item.get(i).getSongId())) {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select1);
            } else {
                holder.mLayoutItemIds[i].setBackgroundResource(R.drawable.item_background_select3);
            }
            // COMPLETED hides the download icon but keeps its space; DOWNLOADING and FAILED share
            // one icon, and NOT_DOWNLOADED uses another.
            if (item.get(i).getDownloadStatus() == DownloadStatus.COMPLETED) {
                holder.mImageButtonSongDownLoad[i].setVisibility(View.INVISIBLE);
            } else if (item.get(i).getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            } else if (item.get(i).getDownloadStatus() == DownloadStatus.FAILED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select2);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            } else if (item.get(i).getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
                holder.mImageButtonSongDownLoad[i].setBackgroundResource(R.drawable.list_down_select);
                holder.mImageButtonSongDownLoad[i].setVisibility(View.VISIBLE);
            }


            setVisibility(holder.mTextHqs[i], item.get(i).isHasHq());
            setVisibility(holder.mTextScores[i], item.get(i).isHasMidi());
            setVisibility(holder.mTextVips[i], item.get(i).isNeedVip());
            // Runs after the three setVisibility calls because the margins depend on the new
            // visibilities.
            setMarginForViews(holder.mTextHqs[i], holder.mTextScores[i], holder.mTextVips[i]);

            // The slot index and the page list are captured, so the listener acts on the songs
            // bound at this time; partial binds keep the previous listener and list.
            int finalI = i;
            holder.mLayoutItemIds[i].setOnClickListener(v -> {
                //设置点击间隔
                PlayMedia.CLICK_INTERVAL = timeMax;
                if (!PlayMedia.antiReclicking()) {
                    return;
                }
                // Ordering needs a logged-in user unless the song is in PlayMedia's offline list.
                if (!ToastUtils.isUserLogin(v.getContext()) && !PlayMedia.checkSongExistsOfflineList(item.get(finalI).getSongId())) {
                    ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                    return;
                }
                // A song already selected goes through a confirmation popup with flag 0, which
                // appends it to the end on confirm.
                if (PlayMedia.checkSongExists(item.get(finalI).getSongId())) {
                    SongInfo mSongInfo = createSongInfo(item.get(finalI));
                    showAddSongPop(v.getContext(), mSongInfo, 0);
                } else if (!PlayMedia.checkUpperLimit()) {
                    if (mOnSearchKey != null) {
                        mOnSearchKey.onItemClick();
                    }
                    SongInfo mSongInfo = createSongInfo(item.get(finalI));
                    PlayMedia.addToSelectedSongList(mSongInfo);
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                    // Tags and recolours the slot at once without waiting for a rebind; the next
                    // bind resets the background from PlayMedia.checkSongExists.
                    holder.mLayoutItemIds[finalI].setTag("1");
                    holder.mLayoutItemIds[finalI].setBackgroundResource(R.drawable.background_collected);
                } else {
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                }
            });
        }
    }

    /**
     * Partial-bind entry point; RecyclerView passes the payloads from getChangePayload here.
     */
    @Override
    public void onBindViewHolder(@NonNull MyCollectionAdapter.MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full rebind, for example on first display or when the diff gives no
        // change payload.
        if (payloads.isEmpty()) {
            // 完整绑定
            onBindViewHolder(holder, position);
        } else {
            // 部分绑定
            for (int i = 0; i < payloads.size(); i++) {
                Object payload = payloads.get(i);
                // Each payload is the per-slot Bundle list from getChangePayload; several payloads
                // can be batched for one pass and are applied in order.
                if (payload instanceof ArrayList) {
                    ArrayList<Bundle> bundleList = (ArrayList<Bundle>) payload;
                    // Hides trailing slots the same way as the full bind, counting bundles instead
                    // of songs.
                    int songCount = 8 - bundleList.size();
                    for (int j = 0; j < songCount; j++) {
                        holder.mLayoutItemIds[7 - j].setVisibility(View.INVISIBLE);//不显示
                    }
                    for (int j = 0; j < bundleList.size(); j++) {
                        holder.mLayoutItemIds[j].setVisibility(View.VISIBLE);
                        // 处理每个Bundle对象
                        Bundle bundle = bundleList.get(j);
                        // Only keys present in the Bundle change their views; "id" is always
                        // present, so the selected background is recomputed on every partial bind.
                        for (String key : bundle.keySet()) {
                            switch (key) {
                                case "songName":
                                    holder.mSongNames[j].setText(bundle.getString(key));
                                    break;
                                case "singerName":
                                    holder.mSingerNames[j].setText(bundle.getString(key));
                                    break;
                                case "id":
                                    if (PlayMedia.checkSongExists(bundle.getString(key))) {
                                        holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.item_background_select1);
                                    } else {
                                        holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.item_background_select3);
                                    }
                                    break;
                                case "downloadStatus":
                                    // The int is DownloadStatus.getCode(); code 0 hides the icon,
                                    // code 2 uses list_down_select, and codes 1 and 3 use
                                    // list_down_select2.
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
                                case "hasHq":
                                    setVisibility(holder.mTextHqs[j], bundle.getBoolean(key));
                                    break;
                                case "hasMidi":
                                    setVisibility(holder.mTextScores[j], bundle.getBoolean(key));
                                    break;
                                case "needVip":
                                    setVisibility(holder.mTextVips[j], bundle.getBoolean(key));
                                    break;
                                case "albumImg":
                                    GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[j], bundle.getString(key));
                                    break;
                            }
                        }
                        // Margins are recomputed after any badge visibility change in this slot.
                        setMarginForViews(holder.mTextHqs[j], holder.mTextScores[j], holder.mTextVips[j]);
                    }
                }
            }
        }
    }

    /**
     * Compares pages of songs rather than single songs, and turns per-slot field changes into
     * Bundles for the payload bind.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SongCollect>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SongCollect>>() {
        //区别列表中的项目
        @Override
        public boolean areItemsTheSame(ArrayList<SongCollect> oldItem, ArrayList<SongCollect> newItem) {
            // Two pages are the same item only if they have the same size and the same song ids in
            // the same order; for example [a, b] and [a, c] differ at slot 1 and give false.
            boolean samesize = oldItem.size() == newItem.size() ? true : false;
            boolean theSame = true;
            if (samesize) {
                for (int i = 0; i < oldItem.size(); i++) {
                    if (!oldItem.get(i).getSongId().equals(newItem.get(i).getSongId())) {
                        theSame = false;
                        break;
                    }
                }
            }
            theSame = samesize && theSame ? true : false;
            return theSame;
        }

        //区别项目的具体内容
        @Override
        public boolean areContentsTheSame(ArrayList<SongCollect> oldItem, ArrayList<SongCollect> newItem) {
            // Compares id, MIDI, VIP, song name, singer name, download status and HQ slot by slot,
            // returning false at the first slot that differs.
            for (int i = 0; i < oldItem.size(); i++) {
                if (!oldItem.get(i).getSongId().equals(newItem.get(i).getSongId())) {
                    return false;
                }
                if (oldItem.get(i).isHasMidi() != newItem.get(i).isHasMidi()) {
                    return false;
                }
                if (oldItem.get(i).isNeedVip() != newItem.get(i).isNeedVip()) {
                    return false;
                }
                if (!oldItem.get(i).getSongName().equals(newItem.get(i).getSongName())) {
                    return false;
                }
                if (!oldItem.get(i).getSingerName().equals(newItem.get(i).getSingerName())) {
                    return false;
                }
                if (oldItem.get(i).getDownloadStatus() != newItem.get(i).getDownloadStatus()) {
                    return false;
                }
                if (oldItem.get(i).isHasHq() != newItem.get(i).isHasHq()) {
                    return false;
                }
            }
            return false;
        }

        @Override
        public Object getChangePayload(ArrayList<SongCollect> oldItem, ArrayList<SongCollect> newItem) {
            // One Bundle is added for every old slot, even an unchanged one, so the payload list
            // length matches the old page size that the payload bind uses for hiding slots.
            List<Object> objectsList = new ArrayList<>();
            for (int i = 0; i < oldItem.size(); i++) {
                Bundle bundle = new Bundle();
                boolean update = false;
                if (oldItem.get(i).isHasMidi() != newItem.get(i).isHasMidi()) {
                    bundle.putBoolean("hasMidi", newItem.get(i).isHasMidi());
                    update = true;
                }
                if (!oldItem.get(i).getSongName().equals(newItem.get(i).getSongName())) {
                    bundle.putString("songName", newItem.get(i).getSongName());
                    update = true;
                }
                if (oldItem.get(i).isNeedVip() != newItem.get(i).isNeedVip()) {
                    bundle.putBoolean("needVip", newItem.get(i).isNeedVip());
                    update = true;
                }
                if (oldItem.get(i).getDownloadStatus() != newItem.get(i).getDownloadStatus()) {
                    // The enum is stored as its int code because the payload bind reads it with
                    // getInt.
                    bundle.putInt("downloadStatus", newItem.get(i).getDownloadStatus().getCode());
                    update = true;
                }
                if (oldItem.get(i).isHasHq() != newItem.get(i).isHasHq()) {
                    bundle.putBoolean("hasHq", newItem.get(i).isHasHq());
                    update = true;
                }
                // "change" is 1 when any compared field of the slot differs and 0 otherwise; a
                // singer change sets it directly since it doesn't touch the update flag.
                if (!oldItem.get(i).getSingerName().equals(newItem.get(i).getSingerName())) {
                    bundle.putString("singerName", newItem.get(i).getSingerName());
                    bundle.putInt("change", 1);
                } else {
                    bundle.putInt("change", update ? 1 : 0);
                }
                // The new song id is always included so the payload bind can refresh the selected
                // background.
                bundle.putString("id", newItem.get(i).getSongId());
                objectsList.add(bundle);
            }
            return objectsList;
        }
    };

    /**
     * Builds a new SongInfo from a collected song, copying the playback flags and lyric fields
     * that PlayMedia and the popups read.
     */
    private SongInfo createSongInfo(SongCollect item) {
        SongInfo mSongInfo = new SongInfo();
        mSongInfo.setSong_id(item.getSongId());
        mSongInfo.setSong_name(item.getSongName());
        mSongInfo.setSinger_id(item.getSingerId());
        mSongInfo.setSinger_name(item.getSingerName());
        mSongInfo.setAlbum_img(item.getAlbumImg());
        mSongInfo.setNeed_vip(item.isNeedVip());
        mSongInfo.setHas_hq(item.isHasHq());
        mSongInfo.setHas_ori_song(item.isHasOriSong());
        mSongInfo.setHas_midi(item.isHasMidi());
        mSongInfo.setHas_mv(item.isHasMv());
        mSongInfo.setMv_has_lyric(item.isMvHasLyric());
        mSongInfo.setLanguage(item.getLanguage());
        mSongInfo.setHas_lyric(item.getHasLyric());
        mSongInfo.setSong_lyric_mask(item.getSongLyricMask());
        return mSongInfo;
    }

    /**
     * Full-screen song menu; each entry runs its action, dismisses the popup and hides the
     * navigation bar again.
     */
    private void showMenuPop(Context context, SongInfo songsBean) {
        View popupView = LayoutInflater.from(context).inflate(
                PlayMedia.isOrderingMode.get() ? R.layout.pop_menu_song : R.layout.pop_menu_song2, null);
        LinearLayout popLinearLayout = popupView.findViewById(R.id.pop_menu_song_ll_content);
        LinearLayout popLayout = popupView.findViewById(R.id.pop_menu_song_ll_layout);
        // Scales the menu by the app-wide factors so it matches the rest of the scaled UI.
        popLayout.setScaleX(MyApplication.getScaleX());
        popLayout.setScaleY(MyApplication.getScaleY());
        ImageView menuTop = popupView.findViewById(R.id.menu_top);
        ImageView menuCollect = popupView.findViewById(R.id.menu_collect);
        ImageView menuDown = popupView.findViewById(R.id.menu_down);
        TextView menuSongName = popupView.findViewById(R.id.menu_song_name);
        TextView menuSingerName = popupView.findViewById(R.id.menu_singer_name);
        LinearLayout menuSearchLayout = popupView.findViewById(R.id.menu_search_layout);
        TextView menuSearchText = popupView.findViewById(R.id.menu_search_text);
        TextView menuCollect_Text = popupView.findViewById(R.id.menu_collect_text);
        TextView menuDown_Text = popupView.findViewById(R.id.menu_down_text);

        String singer_name = songsBean.getSinger_name();
        menuSearchText.setText("搜索 " + singer_name + " 的其他歌曲");
        menuSongName.setText(songsBean.getSong_name());
        menuSingerName.setText(singer_name);

        // Collection state is read from SPUtils when the menu opens and sets both icon and label.
        boolean isCollect = SPUtils.isSongCollected(MyApplication.getContext(), songsBean.getSong_id());
        menuCollect.setImageResource(isCollect ? R.drawable.list_menu_collect2 : R.drawable.list_menu_collect1);
        menuCollect_Text.setText(isCollect ? "取消收藏" : "收藏");

        // When no download entry exists, the download icon and label keep their layout defaults.
        SongInfoEntry downObject = PlayMedia.getDownObject(songsBean);
        if (downObject != null) {
            if (downObject.getValue() == DownloadStatus.COMPLETED) {
                menuDown.setImageResource(R.drawable.list_menu_down3);
                menuDown_Text.setText("删除");
            } else if (downObject.getValue() == DownloadStatus.DOWNLOADING) {
                menuDown.setImageResource(R.drawable.list_menu_down2);
                menuDown_Text.setText("正在下载");
            } else if (downObject.getValue() == DownloadStatus.FAILED) {
                menuDown.setImageResource(R.drawable.list_menu_down2);
                menuDown_Text.setText("正在下载");
            } else if (downObject.getValue() == DownloadStatus.NOT_DOWNLOADED) {
                menuDown.setImageResource(R.drawable.list_menu_down1);
                menuDown_Text.setText("下载");
            }
        }

        // MATCH_PARENT with a transparent background makes the whole screen the popup, and
        // focusable lets D-pad and Back keys go to it.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        float density = context.getResources().getDisplayMetrics().density;
        // 100 dp converted to pixels; at density 2.0 the menu gets a 200-pixel bottom margin.
        int marginInPixels = (int) (100 * density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) popLayout.getLayoutParams();
        params.bottomMargin = marginInPixels;
        popLayout.setLayoutParams(params);
        // Context must be an Activity; its decor view anchors the popup at the screen centre.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(popupWindow.getContentView());
        // Full screen is removed while the menu shows and restored by resetFullScree in the
        // dismiss listener.
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        menuSearchLayout.setOnClickListener(v -> {
            // Opens the singer's song list for this song's singer before closing the menu.
            mSongCollectListener.toSongsBySingerFragment(songsBean.getSinger_id(), songsBean.getSinger_name(), songsBean.getAlbum_img());
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // Putting the song first follows the same login and limit checks as ordering, via
        // topClick.
        View.OnClickListener onClickListenerTop = v -> {
            topClick(context, songsBean);
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        };
        menuTop.setOnClickListener(onClickListenerTop);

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

        // The outer content layout acts as the backdrop, so clicking it closes the menu.
        popLinearLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // 为 pop 的焦点变化设置监听器
        popLinearLayout.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus that lands on the backdrop is sent to the top entry, keeping D-pad focus
            // inside the menu.
            if (hasFocus) {
                menuTop.requestFocus();
            }
        });

        // 设置窗口解散监听器
        popupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });
    }

    /**
     * Like a slot click, but the song goes to the front of the selected list, and an already
     * selected song goes through the confirmation with flag 1.
     */
    private void topClick(Context context, SongInfo songsBean) {
        // 检查用户是否未登陆
        if (!ToastUtils.isUserLogin(context) && !PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())) {
            // 如果未登陆，提示用户登陆
            ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
            return;
        }
        if (PlayMedia.checkSongExists(songsBean.getSong_id())) {
            // 如果已经点过这首歌，显示提醒
            showAddSongPop(context, songsBean, 1);
        } else if (!PlayMedia.checkUpperLimit()) {
            // 如果没点过这首歌，加入播放列表
            PlayMedia.addToSelectedSongListFirstItem(songsBean);
            if (MyApplication.getActivity() != null) {
                // Asks the activity to refresh its view after the front insert.
                MyApplication.getActivity().changeView();
            }
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), songsBean.getSong_name() + ",已加入已点列表", mRecyclerView);
        } else {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
        }
    }

    /**
     * Confirmation popup for ordering a song that is already selected; flag 0 appends it and any
     * other value puts it first.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo, int flag) {
        View playSongsView = LayoutInflater.from(context).inflate(R.layout.pop_add_song, null);
        LinearLayout popLinearLayout = playSongsView.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout linearLayout = playSongsView.findViewById(R.id.pop_add_song_ll_layout);
        linearLayout.setScaleX(MyApplication.getScaleX());
        linearLayout.setScaleY(MyApplication.getScaleY());
        TextView determineTextView = playSongsView.findViewById(R.id.dialog_delete_text_determine);
        TextView cancelTextView = playSongsView.findViewById(R.id.dialog_delete_text_cancel);

        PopupWindow popupWindow = new PopupWindow(playSongsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        float density = context.getResources().getDisplayMetrics().density;
        int marginInPixels = (int) (100 * density);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        params.bottomMargin = marginInPixels;
        linearLayout.setLayoutParams(params);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(playSongsView);
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }
        // The limit is checked again when the user confirms, and either way the popup closes.
        determineTextView.setOnClickListener(v -> {
            if (!PlayMedia.checkUpperLimit()) {
                if (flag == 0) {
                    PlayMedia.addToSelectedSongList(mSongInfo);
                } else {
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
            determineTextView.requestFocus();
        });
        // 为 pop 的焦点变化设置监听器
        popLinearLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                determineTextView.requestFocus();
            }
        });
        // Initial focus goes to the confirm button so a D-pad user can confirm straight away.
        determineTextView.requestFocus();
        cancelTextView.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Clicking the backdrop closes the popup without ordering.
        popLinearLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // 设置窗口解散监听器
        popupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });
    }

    /**
     * Downloading needs a logged-in user with no offline-list exception, unlike ordering.
     */
    private void downClick(Context context, SongInfo songsBean, View v) {
        if (!ToastUtils.isUserLogin(context)) {
            ToastUtils.showUser(context, "用户未登录，请登录后再下载歌曲!");
            return;
        }
        if (PlayMedia.initDataLoading.get()) {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
        } else {
            SongInfoEntry songInfoEntry = PlayMedia.getDownObject(songsBean);
            if (songInfoEntry != null) {
                if (songInfoEntry.getValue() == DownloadStatus.NOT_DOWNLOADED) {
                    // Here v is the menu's download icon; it shows the downloading image before
                    // the menu closes.
                    v.setBackgroundResource(R.drawable.list_menu_down2);
                    SongInfoObject.Builder builder = new SongInfoObject.Builder();
                    builder.setMid(songsBean.getSong_id());
                    builder.setSongName(songsBean.getSong_name());
                    builder.setSingerName(songsBean.getSinger_name());
                    // The new entry starts as DOWNLOADING and carries the MIDI, VIP and HQ flags
                    // the list badges show.
                    SongInfoEntry entry = new SongInfoEntry(builder.build(), DownloadStatus.DOWNLOADING);
                    entry.setHas_midi(songsBean.isHas_midi());
                    entry.setNeed_vip(songsBean.isNeed_vip());
                    entry.setHas_hq(songsBean.isHas_hq());
                    PlayMedia.setDownSongList(entry);
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);
                } else if (songInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                    // 设置pop的控件及事件
                    View playSongsView = LayoutInflater.from(v.getContext()).inflate(R.layout.delete_pop, null);
                    // Delete confirmation for a completed download, opened from the menu's
                    // download entry.
                    PopupWindow popupWindow = new PopupWindow(playSongsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    // Anchored to the activity window, and full screen is not removed here, unlike
                    // the other popups.
                    popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    // Hides the navigation bar on the popup's root view once it is shown.
                    ToastUtils.hideNavigationBar(playSongsView.getRootView());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.setOnDismissListener(() -> {
                        ToastUtils.hideNavigationBar();
                    });
                    LinearLayout linearLayout = playSongsView.findViewById(R.id.delete_layout);
                    LinearLayout linearLayout_layout = playSongsView.findViewById(R.id.main_delete_layout);
                    // Scales the dialog by the app-wide factors like the other popups.
                    linearLayout.setScaleX(MyApplication.getScaleX());
                    linearLayout.setScaleY(MyApplication.getScaleY());
                    // 设置点击事件
                    ImageButton ib_left_cancel = playSongsView.findViewById(R.id.ib_left_cancel);
                    ImageButton ib_right_confirm = playSongsView.findViewById(R.id.ib_right_confirm);
                    ib_left_cancel.setOnClickListener(v1 -> {
                        // 关闭PopupWindow
                        popupWindow.dismiss();
                        ToastUtils.hideNavigationBar();
                    });

                    // Confirm removes the completed download through PlayMedia, then closes the
                    // popup.
                    ib_right_confirm.setOnClickListener(v1 -> {
                        // 删除已下载的歌曲并关闭PopupWindow
                        if (songInfoEntry != null) {
                            PlayMedia.deleteDownSongList(songInfoEntry);
                        }
                        popupWindow.dismiss();
                        ToastUtils.hideNavigationBar();
                    });

                    // 设置pop的阴影须点击隐藏
                    playSongsView.findViewById(R.id.main_delete_layout).setOnClickListener(v1 -> {
                        popupWindow.dismiss();
                        ToastUtils.hideNavigationBar();
                    });

                    // Initial focus goes to cancel, and focus that reaches the backdrop is sent
                    // back there.
                    ib_left_cancel.requestFocus();
                    // 为 pop 的焦点变化设置监听器
                    linearLayout_layout.setOnFocusChangeListener((v1, hasFocus) -> {
                        if (hasFocus) {
                            ib_left_cancel.requestFocus();
                        }
                    });
                }
            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);
            }
        }
    }

    /**
     * Toggles the song's collected state in SPUtils, updates the menu icon and broadcasts
     * SONG_COLLECT_ADD in both cases so listeners reload the collection.
     */
    private void collectClick(Context context, SongInfo songsBean, View v) {
        if (PlayMedia.initDataLoading.get()) {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
        } else {
            if (SPUtils.isSongCollected(context, songsBean.getSong_id())) {
                // Removing is keyed by song id only.
                SPUtils.removeSongCollect(context, songsBean.getSong_id());
                v.setBackgroundResource(R.drawable.list_menu_collect1);
                // setPackage limits delivery to receivers inside this app's package.
                Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                intent.setPackage(v.getContext().getPackageName());
                v.getContext().sendBroadcast(intent);
            } else {
                // Copies the id, names, album image, singer id and the VIP, MV-lyric, HQ and MIDI
                // flags into a new SongCollect for storage.
                SongCollect mSongCollect = new SongCollect();
                mSongCollect.setSongId(songsBean.getSong_id());
                mSongCollect.setSongName(songsBean.getSong_name());
                mSongCollect.setAlbumImg(songsBean.getAlbum_img());
                mSongCollect.setSingerId(songsBean.getSinger_id());
                mSongCollect.setSingerName(songsBean.getSinger_name());
                mSongCollect.setNeedVip(songsBean.isNeed_vip());
                mSongCollect.setMvHasLyric(songsBean.isMv_has_lyric());
                mSongCollect.setHasHq(songsBean.isHas_hq());
                mSongCollect.setHasMidi(songsBean.isHas_midi());
                SPUtils.addSongCollect(MyApplication.getContext(), mSongCollect);
                Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                intent.setPackage(v.getContext().getPackageName());
                v.getContext().sendBroadcast(intent);
                v.setBackgroundResource(R.drawable.list_menu_collect2);
            }
        }
    }

    public void unregisterReceiver(Context context) {
    }
}

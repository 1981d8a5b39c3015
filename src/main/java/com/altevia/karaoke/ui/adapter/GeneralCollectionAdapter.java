/*
 * Shows a grid of collected songs in which every list item is one page of up to six songs, and
 * lets the user queue, pin, favourite, download or delete them with touch or a D-pad. Diffing
 * compares whole pages, and when only fields change, `getChangePayload` emits one Bundle per song
 * that the payload bind applies slot by slot. Taps in a slot go through the same checks as the
 * popup menu: login or offline availability, the play-list limit, and whether the song is already
 * queued. `showAddSongPop` and `showMenuPop` each hide the settings layout's full-screen state
 * when shown and restore it on dismiss, so the two calls stay paired.
 */
package com.altevia.karaoke.ui.adapter;

import android.annotation.SuppressLint;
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

/**
 * Each adapter item is an `ArrayList` holding one page of songs, not a single song. Every view
 * holder therefore carries parallel arrays of `NUM` slot views indexed the same way as that page
 * list.
 */
public class GeneralCollectionAdapter extends ListAdapter<ArrayList<SongCollect>, GeneralCollectionAdapter.MyViewHolder> {
    private final String TAG = "MyAdapter";
    /**
     * Number of song slots per page. It sizes every view array in `MyViewHolder`, and the bind
     * code uses `NUM - size` to decide how many trailing slots to hide.
     */
    private final int NUM = 6;
    /**
     * Debounce interval written into `PlayMedia.CLICK_INTERVAL` just before each menu-button click
     * is checked by `antiReclicking`.
     */
    private final long timeMax = 400;
    private final long longPressTimeMax = 500;
    /**
     * Anchor view passed to every `showSongPrompt2` call so prompts appear relative to the list.
     */
    private RecyclerView mRecyclerView;
    /**
     * Receives the popup menu's "search this singer" action. It is read without a null check, so
     * it must be set before that row can be clicked.
     */
    private SongCollectListener mSongCollectListener = null;
    /**
     * Optional hook fired just before a song is added to the selected list from a slot tap. A null
     * value simply skips it.
     */
    private OnSearchKeyListener mOnSearchKey = null;


    //接口回调 实现页面的翻页
    public void setFocusPageInterface(FocusPageInterface focusPageInterface) {
        this.mFocusPagelistener = focusPageInterface;
    }

    /**
     * Page-turn callback used by the D-pad handlers when focus leaves the first or last slot of a
     * page. A null value turns those keys into consumed no-ops.
     */
    private FocusPageInterface mFocusPagelistener = null;


    /**
     * The context argument is not kept. Only the RecyclerView is stored, to anchor the prompts.
     */
    public GeneralCollectionAdapter(Context context, RecyclerView mRecyclerView){
        super(DIFF_CALLBACK);
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Diff rules for whole pages: identity depends on the ordered song ids, and payloads are built
     * per slot.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SongCollect>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SongCollect>>() {

        // Two pages are the same item only if they have equal length and the same song id at every
        // index. For example, [a,b,c] against [a,c,b] is a different item, so the page is rebound
        // rather than patched.
        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SongCollect> oldItem, @NonNull ArrayList<SongCollect> newItem) {
            // The loop below runs only when the sizes match, which is also what lets the later
            // callbacks index both lists with the same `i`.
            boolean sameSize = oldItem.size() == newItem.size();
            boolean sameSongs = false;
            if (sameSize) {
                sameSongs = true;
                for (int i = 0; i < oldItem.size(); i++) {
                    if (!oldItem.get(i).getSongId().equals(newItem.get(i).getSongId())) {
                        sameSongs = false;
                        break;
                    }
                }
            }
            return sameSize &&sameSongs;
        }

        // Called by DiffUtil only after `areItemsTheSame` returned true, so both pages have equal
        // size and `get(i)` on `beanNew` stays in range. Each slot is compared field by field,
        // returning false at the first mismatch.
        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SongCollect> beanOld, @NonNull ArrayList<SongCollect> beanNew) {

            for (int i = 0; i < beanOld.size(); i++) {

                if (!beanOld.get(i).getSongId().equals(beanNew.get(i).getSongId())) {
                    return false;
                }
                if (beanOld.get(i).isHasMidi() != beanNew.get(i).isHasMidi()) {
                    return false;
                }
                if (beanOld.get(i).isNeedVip() != beanNew.get(i).isNeedVip()) {
                    return false;
                }
                if (!beanOld.get(i).getSongName().equals(beanNew.get(i).getSongName())) {
                    return false;
                }
                if (!beanOld.get(i).getSingerName().equals(beanNew.get(i).getSingerName())) {
                    return false;
                }
                if (beanOld.get(i).getDownloadStatus() != beanNew.get(i).getDownloadStatus()) {
                    return false;
                }
                if (beanOld.get(i).isHasHq() != beanNew.get(i).isHasHq()) {
                    return false;
                }

            }
            return false;
        }

        // Builds one Bundle per slot holding only the fields that differ, keyed by the names the
        // payload bind switches on. The list is returned as the payload for this page position.
        @Override
        public Object getChangePayload(@NonNull ArrayList<SongCollect> beanOld, @NonNull ArrayList<SongCollect> beanNew) {
            List<Bundle> list = new ArrayList<>();
            for (int i = 0; i < beanOld.size(); i++) {
                Bundle diffBundle = new Bundle();
                // Set to 1 when any field other than singer name differed. It feeds the "change"
                // flag below, which is 1 if anything in the slot changed and 0 otherwise.
                int temp = 0;
                if (beanOld.get(i).isHasMidi() != beanNew.get(i).isHasMidi()) {
                    diffBundle.putBoolean("hasMidi", beanNew.get(i).isHasMidi());
                    temp = 1;
                }
                if (!beanOld.get(i).getSongName().equals(beanNew.get(i).getSongName())) {
                    diffBundle.putString("songName", beanNew.get(i).getSongName());
                    temp = 1;
                }
                if (beanOld.get(i).isNeedVip() != beanNew.get(i).isNeedVip()) {
                    diffBundle.putBoolean("needVip", beanNew.get(i).isNeedVip());
                    temp = 1;
                }
                if (beanOld.get(i).getDownloadStatus() != beanNew.get(i).getDownloadStatus()) {
                    diffBundle.putInt("downloadStatus", beanNew.get(i).getDownloadStatus().getCode());
                    temp = 1;
                }
                if (beanOld.get(i).isHasHq() != beanNew.get(i).isHasHq()) {
                    diffBundle.putBoolean("hasHq", beanNew.get(i).isHasHq());
                    temp = 1;
                }
                // The index is compared here but not in `areContentsTheSame`, so a difference in
                // index alone only reaches the views when some other field of the page also
                // differs.
                if (beanOld.get(i).getIndexId() != beanNew.get(i).getIndexId()) {
                    diffBundle.putInt("index", beanNew.get(i).getIndexId());
                    temp = 1;
                }
                if (!beanOld.get(i).getSingerName().equals(beanNew.get(i).getSingerName())) {
                    diffBundle.putString("singerName", beanNew.get(i).getSingerName());
                    diffBundle.putInt("change", 1);
                } else {
                    if (temp == 0) {
                        diffBundle.putInt("change", 0);
                    } else {
                        diffBundle.putInt("change", 1);
                    }
                }
                // The id goes into every Bundle, even an unchanged one, so the payload bind always
                // refreshes each slot's queued or not-queued background.
                diffBundle.putString("id", beanNew.get(i).getSongId());
                list.add(diffBundle);
            }
            return list;
        }
    };


    /**
     * Confirmation popup for a song that is already queued. When `position` is 0, confirming
     * appends the song to the selected list; any other value inserts it as the first item, which
     * is how `topClick` reuses it with 1.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo, int position) {
        //点菜，头歌
        View inflate = LayoutInflater.from(context).inflate(R.layout.general_pop_add_song, null);
        LinearLayout contenLl = (LinearLayout) inflate.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout contenLl1 = (LinearLayout) inflate.findViewById(R.id.pop_add_song_ll_layout);
        contenLl1.setScaleX(MyApplication.getScaleX());
        contenLl1.setScaleY(MyApplication.getScaleY());
        TextView mDetermineTv = inflate.findViewById(R.id.dialog_delete_text_determine);
        TextView mCancelTv = inflate.findViewById(R.id.dialog_delete_text_cancel);
        // The popup fills the window over a transparent background, so `contenLl` acts as the
        // outer tap-to-dismiss area around the dialog body.
        PopupWindow mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        final float scale = context.getResources().getDisplayMetrics().density;
        // Pushes the dialog body up by 100 dp. For example, at density 2.0 this is 200 px of
        // bottom margin.
        int handY = (int) (100.0f * scale);
        ViewGroup.MarginLayoutParams mShowIvParams = (ViewGroup.MarginLayoutParams) contenLl1.getLayoutParams();
        mShowIvParams.bottomMargin = handY;
        contenLl1.setLayoutParams(mShowIvParams);
        // The context is cast to Activity to get its decor view, so this must be called with an
        // Activity context, such as one taken from a clicked view.
        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(inflate);
        // Full screen is removed while the popup is up; the dismiss listener below calls
        // `resetFullScree` to undo it on every dismiss path.
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }
        mDetermineTv.setOnClickListener(v -> {

            // The upper limit is checked again at confirm time, because the list may have filled
            // while the popup was open.
            if (!PlayMedia.checkUpperLimit()) {
                if (position == 0) {
                    PlayMedia.addToSelectedSongList(mSongInfo);
                } else {
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                }
                mPopupWindow.dismiss();
                ToastUtils.hideNavigationBar();
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                mPopupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            }
            mDetermineTv.requestFocus();
        });
        mCancelTv.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Tapping the transparent area outside the dialog body counts as cancel.
        contenLl.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        mPopupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });

        // When D-pad focus lands on the outer container, it is sent back to the confirm button, so
        // focus can't get stuck on the backdrop.
        contenLl.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mDetermineTv.requestFocus();
            }
        });
        mDetermineTv.requestFocus();
    }

    /**
     * Copies the display and capability fields of a collected song into the `SongInfo` shape that
     * `PlayMedia` and the popups take. Fields not set here keep whatever `new SongInfo()` gives
     * them.
     */
    private SongInfo createSongInfo(SongCollect mSongCollect) {
        SongInfo mSongInfo = new SongInfo();
        mSongInfo.setSong_id(mSongCollect.getSongId());
        mSongInfo.setSong_name(mSongCollect.getSongName());
        mSongInfo.setSinger_id(mSongCollect.getSingerId());
        mSongInfo.setSinger_name(mSongCollect.getSingerName());
        mSongInfo.setAlbum_img(mSongCollect.getAlbumImg());
        mSongInfo.setNeed_vip(mSongCollect.isNeedVip());
        mSongInfo.setHas_hq(mSongCollect.isHasHq());
        mSongInfo.setHas_ori_song(mSongCollect.isHasOriSong());
        mSongInfo.setHas_midi(mSongCollect.isHasMidi());
        mSongInfo.setHas_mv(mSongCollect.isHasMv());
        mSongInfo.setMv_has_lyric(mSongCollect.isMvHasLyric());
        mSongInfo.setLanguage(mSongCollect.getLanguage());
        mSongInfo.setHas_lyric(mSongCollect.getHasLyric());
        mSongInfo.setSong_lyric_mask(mSongCollect.getSongLyricMask());
        return mSongInfo;
    }


    private void defaultListBg() {
        submitList(getCurrentList());
    }

    /**
     * Every item inflates the same six-slot layout; `viewType` is ignored.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_list_item_song, parent, false);
        MyViewHolder mMyViewHolder = new MyViewHolder(inflate);
        return mMyViewHolder;
    }

    /**
     * A full bind of one page: it fills the filled slots, hides the rest, and attaches fresh click
     * listeners that capture this page's list.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ArrayList<SongCollect> beans = getItem(position);
        // Hides trailing unused slots from the end. For example, 4 songs gives `num` 2, which
        // hides indices 5 and 4. A page longer than `NUM` would index past the arrays.
        int num = NUM - beans.size();
        for (int i = 0; i < num; i++) {
            holder.mLayoutItemIds[NUM - 1 - i].setVisibility(View.INVISIBLE);
        }
        for (int j = 0; j < beans.size(); j++) {
            holder.mLayoutItemIds[j].setVisibility(View.VISIBLE);
            holder.mTextIndexs[j].setText(beans.get(j).getIndexId() + "");
            holder.mSongNames[j].setText(beans.get(j).getSongName());
            holder.mSingerNames[j].setText(beans.get(j).getSingerName());
            // The background shows whether the song is already in the selected list at bind time.
            if (PlayMedia.checkSongExists(beans.get(j).getSongId())) {
                holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.general_item_background_select1);
            } else {
                holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.general_item_background_select3);
            }

            // The cache label is hidden only for a completed download and shown for the other
            // three statuses. A null status matches no branch and leaves the label as it was.
            if (beans.get(j).getDownloadStatus() == DownloadStatus.COMPLETED) {
                holder.mTextCaches[j].setVisibility(View.INVISIBLE);
            } else if (beans.get(j).getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                holder.mTextCaches[j].setVisibility(View.VISIBLE);
            } else if (beans.get(j).getDownloadStatus() == DownloadStatus.FAILED) {
                holder.mTextCaches[j].setVisibility(View.VISIBLE);
            } else if (beans.get(j).getDownloadStatus() == DownloadStatus.NOT_DOWNLOADED) {
                holder.mTextCaches[j].setVisibility(View.VISIBLE);
            }
            // `setVisibility` uses GONE, so missing HQ, score or VIP badges free their space
            // rather than leaving gaps.
            setVisibility(holder.mTextHqs[j], beans.get(j).isHasHq());
            setVisibility(holder.mTextScores[j], beans.get(j).isHasMidi());
            setVisibility(holder.mTextVips[j], beans.get(j).isNeedVip());
            // Copied into an effectively final local so that each lambda keeps its own slot index.
            int finalJ = j;
            // Slot tap. The order of checks is login-or-offline, then already-queued (offer to add
            // again), then the list limit, and only then the add itself.
            holder.mLayoutItemIds[j].setOnClickListener(v -> {
                // A logged-out user may still queue a song that is in the offline list; any other
                // song is refused with a login prompt.
                if (!ToastUtils.isUserLogin(v.getContext())) {
                    if (!PlayMedia.checkSongExistsOfflineList(beans.get(finalJ).getSongId())) {
                        ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                        return;
                    }
                }
                // A song that is already queued is not added silently; the confirmation popup
                // decides, with mode 0 meaning append.
                if (PlayMedia.checkSongExists(beans.get(finalJ).getSongId())) {
                    SongInfo mSongInfo = createSongInfo(beans.get(finalJ));
                    showAddSongPop(v.getContext(), mSongInfo, 0);
                    return;
                } else {
                    // The search-key hook runs before the add, and only when the add will happen.
                    if (!PlayMedia.checkUpperLimit()) {
                        if (mOnSearchKey != null) {
                            mOnSearchKey.onItemClick();
                        }
                        SongInfo mSongInfo = createSongInfo(beans.get(finalJ));
                        PlayMedia.addToSelectedSongList(mSongInfo);
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                        // The slot is marked with tag "1" and a collected background straight
                        // away, without waiting for a rebind.
                        holder.mLayoutItemIds[finalJ].setTag("1");
                        holder.mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.general_background_collected);
                    } else {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                    }
                }

            });
            // The download button in each slot runs exactly the same queueing logic as a tap on
            // the slot row.
            holder.mImageButtonSongDownLoad[j].setOnClickListener(v -> {
                if (!ToastUtils.isUserLogin(v.getContext())) {
                    if (!PlayMedia.checkSongExistsOfflineList(beans.get(finalJ).getSongId())) {
                        ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                        return;
                    }
                }
                if (PlayMedia.checkSongExists(beans.get(finalJ).getSongId())) {
                    SongInfo mSongInfo = createSongInfo(beans.get(finalJ));
                    showAddSongPop(v.getContext(), mSongInfo, 0);
                    return;
                } else {
                    if (!PlayMedia.checkUpperLimit()) {
                        if (mOnSearchKey != null) {
                            mOnSearchKey.onItemClick();
                        }
                        SongInfo mSongInfo = createSongInfo(beans.get(finalJ));
                        PlayMedia.addToSelectedSongList(mSongInfo);
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                        holder.mLayoutItemIds[finalJ].setTag("1");
                        holder.mLayoutItemIds[finalJ].setBackgroundResource(R.drawable.general_background_collected);
                    } else {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
                    }
                }


            });

        }

    }

    /**
     * Partial bind. When there are no payloads it falls back to the full bind. Otherwise each
     * payload is taken as the Bundle list from `getChangePayload`, and only the keys present are
     * applied to the matching slot.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object payload = payloads.get(i);
                // Payloads of any other type are skipped, so foreign payloads can't break the cast
                // below.
                if (payload instanceof ArrayList) {
                    ArrayList<Bundle> mBundles = (ArrayList<Bundle>) payload;

                    // Slot visibility is recomputed from the Bundle count, which is the new page
                    // size, in the same way as in the full bind.
                    int num = NUM - mBundles.size();
                    for (int n = 0; n < num; n++) {
                        holder.mLayoutItemIds[NUM - 1 - n].setVisibility(View.INVISIBLE);
                    }
                    for (int k = 0; k < mBundles.size(); k++) {
                        holder.mLayoutItemIds[k].setVisibility(View.VISIBLE);
                        Bundle bundle = mBundles.get(k);
                        // Keys with no case here, such as "change", are ignored. "id" is always
                        // present, so the background is always refreshed.
                        for (String obj : bundle.keySet()) {
                            switch (obj) {
                                case "albumImg":
                                    GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[k], bundle.getString(obj));
                                    break;
                                case "songName":
                                    holder.mSongNames[k].setText(bundle.getString(obj));
                                    break;
                                case "singerName":
                                    holder.mSingerNames[k].setText(bundle.getString(obj));
                                    break;
                                case "id":
                                    if (PlayMedia.checkSongExists(bundle.getString(obj))) {
                                        holder.mLayoutItemIds[k].setBackgroundResource(R.drawable.general_item_background_select1);
                                    } else {
                                        holder.mLayoutItemIds[k].setBackgroundResource(R.drawable.general_item_background_select3);
                                    }
                                    break;
                                case "hasMidi":
                                    setVisibility(holder.mTextScores[k], bundle.getBoolean(obj));
                                    break;
                                // Works on the status code stored by `getChangePayload`: code 0
                                // hides the cache label, codes 1 to 3 show it, and any other value
                                // leaves it unchanged.
                                case "downloadStatus":
                                    if (bundle.getInt(obj) == 0) {
                                        holder.mTextCaches[k].setVisibility(View.INVISIBLE);
                                    } else if (bundle.getInt(obj) == 1) {
                                        holder.mTextCaches[k].setVisibility(View.VISIBLE);
                                    } else if (bundle.getInt(obj) == 2) {
                                        holder.mTextCaches[k].setVisibility(View.VISIBLE);
                                    } else if (bundle.getInt(obj) == 3) {
                                        holder.mTextCaches[k].setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case "index":
                                    holder.mTextIndexs[k].setText(bundle.getInt(obj) + "");
                                    break;
                                case "hasHq":
                                    setVisibility(holder.mTextHqs[k], bundle.getBoolean(obj));
                                    break;
                                case "needVip":
                                    setVisibility(holder.mTextVips[k], bundle.getBoolean(obj));
                                    break;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Shows the view when the flag is true, and otherwise uses GONE so the layout closes the
     * space.
     */
    private void setVisibility(View view, boolean hasLyric) {
        view.setVisibility(hasLyric ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the left margin of each of the last two labels based on whether the label before it is
     * visible: 7 dp after a visible label, 16 dp after a hidden one. For example, at density 1.5
     * this gives 10 px or 24 px. The views must sit in a RelativeLayout for the casts to hold.
     */
    private void setMarginForViews(TextView holder, TextView holder1, TextView holder2) {
        final float scale = holder1.getResources().getDisplayMetrics().density;
        int leftMargin1 = (int) (16.0f * scale);
        int leftMargin2 = (int) (7.0f * scale);

        // Set margin for holder1
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder1.getLayoutParams();
        if (holder.getVisibility() == View.VISIBLE) {
            params1.leftMargin = leftMargin2;
        } else {
            params1.leftMargin = leftMargin1;
        }
        holder1.setLayoutParams(params1);

        // Set margin for holder2
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder2.getLayoutParams();
        // The second label depends on the first label's visibility, not on the visibility of
        // `holder`.
        if (holder1.getVisibility() == View.VISIBLE) {
            params2.leftMargin = leftMargin2;
        } else {
            params2.leftMargin = leftMargin1;
        }
        holder2.setLayoutParams(params2);
    }

    public void unregisterReceiver(Context context) {
    }

    /***
     * 点歌界面回调函数
     */
    public interface SongCollectListener {
        void onSongCollectDeleted(List<ArrayList<SongCollect>> newItems, SongCollect mSongCollect);

        /**
         * Used by the menu's search row to open the singer's song list, passing the song's album
         * image as the logo.
         */
        void toSongsBySingerFragment(String singId, String singerName, String logoUrl);
    }

    /**
     * Required before the popup menu's search row is used; see the note on the field.
     */
    public void setSongCollectListener(SongCollectListener mSongCollectListener) {
        this.mSongCollectListener = mSongCollectListener;

    }

    /**
     * Fired from a slot tap right before the song is queued.
     */
    public interface OnSearchKeyListener {
        void onItemClick();
    }

    public void setOnSearchKeyListener(OnSearchKeyListener mOnSearchKey) {
        this.mOnSearchKey = mOnSearchKey;
    }

    /**
     * Holds the six slots of one page as parallel arrays, where index i is slot i+1 in the layout.
     * The arrays are filled once in the constructor, and listeners that don't depend on page data
     * are attached there too.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout[] mLayoutItemIds = new RelativeLayout[NUM];
        private TextView[] mSongNames = new TextView[NUM];
        private TextView[] mSingerNames = new TextView[NUM];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[NUM];
        private TextView[] mTextHqs = new TextView[NUM];
        private TextView[] mTextScores = new TextView[NUM];
        private TextView[] mTextVips = new TextView[NUM];
        private ImageButton[] mImageButtonSongDownLoad = new ImageButton[NUM];
        private ImageButton[] mImageButtonMenus = new ImageButton[NUM];
        private TextView[] mTextCaches = new TextView[NUM];
        private TextView[] mTextIndexs = new TextView[NUM];

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            for (int i = 0; i < NUM; i++) {
                // Ids are resolved by name with a 1-based suffix, so i = 0 looks up
                // "list_item_id1". The layout must define every id from 1 to `NUM` for each
                // prefix, or `findViewById` returns null and the calls below fail.
                mLayoutItemIds[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSongNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_songname_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_singer_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextHqs[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_hq" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_mv_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                // The image view in each slot is hidden from the start, and nothing in the full
                // bind shows it again.
                mImageButtons[i].setVisibility(View.GONE);
                mSongNames[i].setMaxEms(11);
                mSingerNames[i].setMaxEms(11);
                mImageButtonSongDownLoad[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_song_download_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextScores[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_score" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextVips[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_vip" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtonMenus[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_menu_button" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextIndexs[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_index_text" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextCaches[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_cache" + (i + 1), "id", itemView.getContext().getPackageName()));
            }
            // Listeners set here read the current position at click or key time, so one holder
            // keeps working as it is rebound to different pages.
            this.initOnclick();
            this.initOnFocus();
        }

        /**
         * Menu-button clicks run through a debounce, then a data-loading guard, and then open the
         * song's popup menu.
         */
        @SuppressLint("CheckResult")
        private void initOnclick() {
            for (int i = 0; i < mImageButtonMenus.length; i++) {
                int finalI = i;
                mImageButtonMenus[i].setOnClickListener(v -> {
                    // The shared interval is set before each check, so this adapter's 400 ms
                    // applies even if other screens set a different value.
                    PlayMedia.CLICK_INTERVAL = timeMax;
                    if (!PlayMedia.antiReclicking()) {
                        return;
                    }
                    // While the initial data load is running, the menu is refused with a prompt.
                    if (PlayMedia.initDataLoading.get()) {
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
                        return;
                    }
                    // -1 is RecyclerView's NO_POSITION, which a holder reports when it is being
                    // removed or not yet laid out; the page is read only when a real position
                    // exists.
                    if (getLayoutPosition() != -1) {
                        ArrayList<SongCollect> beans = getCurrentList().get(getLayoutPosition());
                        SongInfo mSongInfo = createSongInfo(beans.get(finalI));
                        showMenuPop(v.getContext(), mSongInfo);
                    }
                });
            }
        }

        //焦点处理逻辑
        private void initOnFocus() {
            // D-pad handling for the download buttons. Only key-down events are considered, so
            // each press moves focus once.
            for (int i = 0; i < mImageButtonSongDownLoad.length; i++) {
                int finalI = i;
                mImageButtonSongDownLoad[i].setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // On the first page, up from the top slot is left to the default
                                // focus search.
                                if (getAdapterPosition() == 0) {
                                    return false;
                                }
                                // Up from slot 0 of a later page asks the page callback for the
                                // previous page and consumes the key. Up from any other slot moves
                                // within the page as usual.
                                if (finalI == 0) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                } else {
                                    return false;
                                }
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Down from the last slot (index 5) asks for the next page and
                                // consumes the key. This fires even when the page has fewer than
                                // six songs, because the test uses the slot index and not the page
                                // size.
                                if (finalI == NUM - 1) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);

                                    }
                                    return true;

                                } else {
                                    return false;
                                }
                        }
                    }
                    // Other keys and key-up events fall through, so normal focus movement still
                    // works.
                    return false;
                });
            }

            // The menu buttons get the same up/down page-turn rules as the download buttons.
            for (int j = 0; j < mImageButtonMenus.length; j++) {
                int finalI = j;
                mImageButtonMenus[j].setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (getAdapterPosition() == 0) {
                                    return false;
                                }
                                if (finalI == 0) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    return true;
                                } else {
                                    return false;
                                }

                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                if (finalI == NUM - 1) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);

                                    }
                                    return true;

                                } else {
                                    return false;
                                }
                        }
                    }
                    return false;
                });
            }
        }


    }

    /**
     * Per-song popup menu with search, pin-to-top, favourite and download actions. The layout
     * chosen depends on `PlayMedia.isOrderingMode`, and the other rows are then looked up by id.
     */
    private void showMenuPop(Context context, SongInfo songsBean) {

        //点菜，头歌
        View inflate = LayoutInflater.from(context).inflate(PlayMedia.isOrderingMode.get() ? R.layout.general_pop_menu_song : R.layout.general_pop_menu_song2, null);
        // The container and layout ids are shared, so both layouts must define them.
        LinearLayout contenLl = (LinearLayout) inflate.findViewById(R.id.pop_menu_song_ll_content);
        LinearLayout contenLl1 = (LinearLayout) inflate.findViewById(R.id.pop_menu_song_ll_layout);
        contenLl1.setScaleX(MyApplication.getScaleX());
        contenLl1.setScaleY(MyApplication.getScaleY());
        ImageView mTopIv = inflate.findViewById(R.id.menu_top);
        ImageView mCollectIv = inflate.findViewById(R.id.menu_collect);
        ImageView mDownIv = inflate.findViewById(R.id.menu_down);
        TextView mSongNameTv = inflate.findViewById(R.id.menu_song_name);
        TextView mSingerNameTv = inflate.findViewById(R.id.menu_singer_name);
        LinearLayout mSearchLl = inflate.findViewById(R.id.menu_search_layout);
        TextView mSearchTv = inflate.findViewById(R.id.menu_search_text);
        TextView mCollectTv = inflate.findViewById(R.id.menu_collect_text);
        TextView mDownTv = inflate.findViewById(R.id.menu_down_text);
        String singerName = songsBean.getSinger_name();
        mSearchTv.setText("搜索 " + singerName + " 的其他歌曲");
        mSongNameTv.setText(songsBean.getSong_name());
        mSingerNameTv.setText(singerName);
        // The favourite icon and label show the stored state at the moment the menu opens.
        boolean isSongCollected = SPUtils.isSongCollected(MyApplication.getContext(), songsBean.getSong_id());
        mCollectIv.setImageResource(isSongCollected ? R.drawable.list_menu_collect2 : R.drawable.list_menu_collect1);
        mCollectTv.setText(isSongCollected ? "取消收藏" : "收藏");
        // The download icon follows the song's current download entry, and FAILED looks the same
        // as DOWNLOADING. With no entry, the layout's default icon and text stay.
        SongInfoEntry downObject = PlayMedia.getDownObject(songsBean);
        if (downObject != null) {
            if (downObject.getValue() == DownloadStatus.COMPLETED) {
                mDownIv.setImageResource(R.drawable.list_menu_down3);
                mDownTv.setText("删除");
            } else if (downObject.getValue() == DownloadStatus.DOWNLOADING) {
                mDownIv.setImageResource(R.drawable.list_menu_down2);
                mDownTv.setText("正在下载");
            } else if (downObject.getValue() == DownloadStatus.FAILED) {
                mDownIv.setImageResource(R.drawable.list_menu_down2);
                mDownTv.setText("正在下载");
            } else if (downObject.getValue() == DownloadStatus.NOT_DOWNLOADED) {
                mDownIv.setImageResource(R.drawable.list_menu_down1);
                mDownTv.setText("下载");
            }
        }
        // The popup is set up and shown the same way as in `showAddSongPop`: full window,
        // transparent, 100 dp bottom margin, and full screen suspended until dismiss.
        PopupWindow mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        final float scale = context.getResources().getDisplayMetrics().density;
        int handY = (int) (100.0f * scale);
        ViewGroup.MarginLayoutParams mShowIvParams = (ViewGroup.MarginLayoutParams) contenLl1.getLayoutParams();
        mShowIvParams.bottomMargin = handY;
        contenLl1.setLayoutParams(mShowIvParams);
        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(inflate);
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }
        //搜索
        mSearchLl.setOnClickListener(v -> {
            // Opens the singer's songs through the listener, then closes the menu.
            mSongCollectListener.toSongsBySingerFragment(songsBean.getSinger_id(), songsBean.getSinger_name(), songsBean.getAlbum_img());
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();

        });
        //头歌
        mTopIv.setOnClickListener(v -> {
            // Each action runs first and the menu is dismissed after it, so popups opened by the
            // action, such as the add or delete confirmations, appear on their own.
            topClick(context, songsBean);
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        //收藏
        mCollectIv.setOnClickListener(v -> {
            collectClick(context, songsBean, v);
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        //下载
        mDownIv.setOnClickListener(v -> {
            downClick(context, songsBean, v);
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();

        });

        contenLl.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Focus that lands on the backdrop is sent to the pin-to-top icon.
        contenLl.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mTopIv.requestFocus();
            }
        });

        // Restores full screen on every dismiss path, including outside taps and back presses.
        mPopupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });
    }

    /**
     * Pins a song to the front of the selected list. It uses the same login-or-offline rule as a
     * slot tap, and if the song is already queued it defers to the add popup in insert-first mode.
     */
    private void topClick(Context context, SongInfo songsBean) {
        if (!ToastUtils.isUserLogin(context)) {
            if (!PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())) {
                ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                return;
            }
        }
        if (PlayMedia.checkSongExists(songsBean.getSong_id())) {
            showAddSongPop(context, songsBean, 1);
            return;
        } else {
            // After a direct insert the activity's `changeView` is called; the add-popup path
            // above does not call it.
            if (!PlayMedia.checkUpperLimit()) {
                PlayMedia.addToSelectedSongListFirstItem(songsBean);
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().changeView();
                }
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), songsBean.getSong_name() + ",已加入已点列表", mRecyclerView);
            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "播放列表已满", mRecyclerView);
            }
        }

    }

    /**
     * Download action. It needs a logged-in user, with no offline exception, and no data load in
     * progress. It then branches on the song's existing download entry.
     */
    private void downClick(Context context, SongInfo songsBean, View v) {
        if (!ToastUtils.isUserLogin(context)) {
            ToastUtils.showUser(context, "用户未登录，请登录后再下载歌曲!");
            return;
        }
        if (PlayMedia.initDataLoading.get()) {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
            return;
        }
        // NOT_DOWNLOADED queues a new download, COMPLETED asks to delete it, and DOWNLOADING or
        // FAILED do nothing here.
        SongInfoEntry downObject = PlayMedia.getDownObject(songsBean);
        if (downObject != null) {
            if (downObject.getValue() == DownloadStatus.NOT_DOWNLOADED) {
                v.setBackgroundResource(R.drawable.list_menu_down2);
                SongInfoObject.Builder builder = new SongInfoObject.Builder();
                builder.setMid(songsBean.getSong_id());
                builder.setSongName(songsBean.getSong_name());
                builder.setSingerName(songsBean.getSinger_name());
                // The new entry is created already in the DOWNLOADING state and carries the song's
                // MIDI, VIP and HQ flags.
                SongInfoEntry songInfoEntry1 = new SongInfoEntry(builder.build(), DownloadStatus.DOWNLOADING);
                songInfoEntry1.setHas_midi(songsBean.isHas_midi());
                songInfoEntry1.setNeed_vip(songsBean.isNeed_vip());
                songInfoEntry1.setHas_hq(songsBean.isHas_hq());
                PlayMedia.setDownSongList(songInfoEntry1);
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);

            } else if (downObject.getValue() == DownloadStatus.COMPLETED) {
                // Confirm-delete popup. `mLeft` and tapping the backdrop cancel, and `mRight`
                // removes the download entry.
                View inflate = LayoutInflater.from(v.getContext()).inflate(R.layout.delete_pop, null);
                PopupWindow mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                ToastUtils.hideNavigationBar(inflate.getRootView());
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setOnDismissListener(() -> {
                    ToastUtils.hideNavigationBar();
                });
                LinearLayout contenLl1 = (LinearLayout) inflate.findViewById(R.id.delete_layout);
                LinearLayout mainDeleteLay = inflate.findViewById(R.id.main_delete_layout);

                contenLl1.setScaleX(MyApplication.getScaleX());
                contenLl1.setScaleY(MyApplication.getScaleY());
                ImageButton mLeft = inflate.findViewById(R.id.ib_left_cancel);
                ImageButton mRight = inflate.findViewById(R.id.ib_right_confirm);
                mLeft.setOnClickListener(v1 -> {
                    mPopupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                });
                mRight.setOnClickListener(v1 -> {
                    if (downObject != null) {
                        PlayMedia.deleteDownSongList(downObject);
                    }
                    mPopupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                });
                inflate.findViewById(R.id.main_delete_layout).setOnClickListener(v1 -> {
                    mPopupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                });
                mLeft.requestFocus();

                // Focus on the backdrop is redirected to the cancel button, so a stray confirm
                // press is less likely.
                mainDeleteLay.setOnFocusChangeListener((v1, hasFocus) -> {
                    if (hasFocus) {
                        mLeft.requestFocus();
                    }
                });
            }
        } else {
            // When no download entry exists, only the prompt is shown, and no list is changed.
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "已加入缓存列表", mRecyclerView);
        }

    }

    /**
     * Toggles the song's favourite state in `SPUtils`, updates the icon and sends a broadcast
     * limited to this app's package.
     */
    private void collectClick(Context context, SongInfo songsBean, View v) {
        if (PlayMedia.initDataLoading.get()) {
            ToastUtils.showSongPrompt2(MyApplication.getActivity(), "数据加载中，请稍后", mRecyclerView);
            return;
        }
        // Both branches send the same action string, so receivers have to check the stored state
        // to tell an add from a removal.
        if (SPUtils.isSongCollected(context, songsBean.getSong_id())) {
            SPUtils.removeSongCollect(context, songsBean.getSong_id());
            v.setBackgroundResource(R.drawable.list_menu_collect1);
            Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
            intent.setPackage(v.getContext().getPackageName());
            v.getContext().sendBroadcast(intent);
        } else {
            // Builds the stored favourite from the menu's `SongInfo`. It is saved through the
            // application context, so the stored record doesn't depend on the clicked view.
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

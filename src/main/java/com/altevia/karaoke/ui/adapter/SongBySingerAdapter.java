/*
 * Shows a list of songs as rows with a round cover, the name, the singer and badges for high
 * quality, scoring and VIP, and lets the user queue each song through PlayMedia. A tap on the row
 * appends the song and a tap on the top button puts it first; if the song is already queued, a
 * confirm popup asks first. Queuing flies a bitmap snapshot of the row toward the selected tab.
 * The favorite button toggles the song's record in SPUtils. A broadcast receiver, registered while
 * rows are attached, refreshes a row's favorite icon when a favorite is deleted elsewhere.
 */
package com.altevia.karaoke.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.bean.SongResponse;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.GlideUtil;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SongBySingerAdapter extends RecyclerView.Adapter<SongBySingerAdapter.MyViewHolder> {

    /**
     * Log tag used by the bitmap snapshot code in the view holder; the receiver code logs under
     * its own literal tag.
     */
    private final String TAG = "SingerAdapter";
    private Context mContext;
    /**
     * Kept so the receiver can find the on-screen holder for a given adapter position.
     */
    private RecyclerView mRecyclerView;
    /**
     * Backing rows; after setData this is the caller's own list object, so addData appends to that
     * list too.
     */
    private List<SongResponse.Song> mDataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener = null;
    // 广播接收器是否已注册
    private boolean mReceiverRegistered = false;

    public SongBySingerAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_by_singer, parent, false);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The song's flags and ids are copied into the holder because onClick builds the queue
        // entry from these holder fields rather than reading mDataList again.
        final SongResponse.Song mSong = mDataList.get(position);
        holder.mSongId = mSong.getSong_id();
        holder.mHasHq = mSong.isHas_hq();
        holder.mHasOriSong = mSong.isHas_ori_song();
        holder.mHasMidi = mSong.isHas_midi();
        holder.mHasMv = mSong.isHas_mv();
        holder.mMvHasLyric = mSong.isMv_has_lyric();
        holder.mLanguage = mSong.getLanguage();
        holder.mHasLyric = mSong.getHas_lyric();
        holder.mSongLyricMask = mSong.getSong_lyric_mask();
        holder.mAlbumImg = mSong.getAlbum_img();
        holder.mSingerId = mSong.getSinger_id();
        holder.mIsNeedVip = mSong.isNeed_vip();

        holder.mTextName.setText(mSong.getSong_name());
        holder.mTextAuthor.setText(mSong.getSinger_name());

        // Loads the album image cropped to a circle; the URL may differ per row, so it is reloaded
        // on every bind.
        GlideUtil.INSTANCE.loadCircle(holder.mImgCover, mSong.getAlbum_img());

        // GONE rather than INVISIBLE, so a hidden badge takes no room and setMarginForViews can
        // drop the gap it would have needed.
        setVisibility(holder.mTextHq, mSong.isHas_hq());
        setVisibility(holder.mTextScore, mSong.isHas_midi());
        setVisibility(holder.mTextVip, mSong.isNeed_vip());

        // Must run after the three visibility calls, because the margins are chosen from the
        // visibility just set.
        setMarginForViews(holder.mTextHq, holder.mTextScore, holder.mTextVip);

        // 检测歌曲是否已点，已点则设置特定背景
        holder.mLayoutItem.setBackgroundResource(R.drawable.item_song_selector);
        // The plain selector is applied first because holders are recycled; without the reset, a
        // row reused from a queued song would keep the queued background.
        if (PlayMedia.checkSongExists(mSong.getSong_id())){
            holder.mLayoutItem.setBackgroundResource(R.drawable.background_collected);
        }
        // 设置收藏图标状态
        updateCollectIcon(holder, mSong);

        // 为收藏按钮设置触摸响应，添加点击动画效果
        holder.mImageButtonCollect.setOnTouchListener(new View.OnTouchListener() {
            // Returns true for every event, so the button consumes the whole gesture; the press
            // scales it to 0.9, and UP or CANCEL scales it back over 100 ms.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                        // Only a completed tap toggles the favorite; a CANCEL, such as when the
                        // list starts scrolling, just restores the scale.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 切换歌曲收藏状态
                            if (SPUtils.isSongCollected(MyApplication.getContext(),
                                    mSong.getSong_id())) {
                                // 歌曲已收藏，移除收藏
                                SPUtils.removeSongCollect(MyApplication.getContext(),
                                        mSong.getSong_id());
                                holder.mImageButtonCollect.setImageResource(
                                        R.drawable.ic_item_white_collect_no);
                            } else {
                                // 歌曲未收藏，添加到收藏列表
                                SongCollect songCollect = new SongCollect();
                                // The favorite record copies its fields from the song captured at
                                // bind time, not from the holder fields.
                                songCollect.setSongId(mSong.getSong_id());
                                songCollect.setSongName(mSong.getSong_name());
                                songCollect.setAlbumImg(mSong.getAlbum_img());
                                songCollect.setSingerId(mSong.getSinger_id());
                                songCollect.setSingerName(mSong.getSinger_name());
                                songCollect.setNeedVip(mSong.isNeed_vip());
                                SPUtils.addSongCollect(MyApplication.getContext(), songCollect);
                                holder.mImageButtonCollect.setImageResource(
                                        R.drawable.ic_item_collect_sel);
                            }
                            // 通知数据变更
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Reads the favorite state from SPUtils on every call, so the icon follows stored state rather
     * than anything cached in the adapter.
     */
    private void updateCollectIcon(MyViewHolder holder, SongResponse.Song song) {
        boolean isCollected = SPUtils.isSongCollected(mContext, song.getSong_id());
        holder.mImageButtonCollect.setImageResource(
                isCollected ? R.drawable.ic_item_collect_sel : R.drawable.ic_item_white_collect_no);
    }

    /**
     * Listens for deleted-favorite broadcasts and maps the song id carried in the intent to a row
     * in mDataList.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        /**
         * 收到广播时，更新删除的按钮状态
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a songId extra are ignored, because there is no row to match.
            if (intent == null || !intent.hasExtra("songId")) {
                return;
            }

            String deletedSongId = intent.getStringExtra("songId");
            Log.e("SongListAdapter", "接收到广播，删除的歌曲ID: " + deletedSongId);

            // 更新特定歌曲的图标状态
            updateCollectIconForDeletedSong(deletedSongId);
        }
    };

    /**
     * The flag makes repeat calls no-ops, so an attach of every visible holder still registers the
     * receiver only once.
     */
    public void registerReceiver() {
        if (mReceiverRegistered) {
            return;
        }
        // 创建广播过滤器
        IntentFilter deleteFilter = new IntentFilter("com.com.altevia.karaoke.SONG_COLLECT_DELETED");
        // From API 26 the flag overload is used with RECEIVER_NOT_EXPORTED, so broadcasts sent by
        // other apps are not delivered to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 在 Android 8.0+ 中注册广播接收器
            mContext.registerReceiver(mReceiver, deleteFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 在 Android 8.0 之前注册广播接收器
            mContext.registerReceiver(mReceiver, deleteFilter);
        }
        // Set only after registration succeeds, so onViewDetachedFromWindow never unregisters a
        // receiver that was not registered.
        mReceiverRegistered = true;
    }

    /**
     * 更新被删除歌曲的收藏图标状态
     *
     * @param songId 被删除歌曲的ID
     */
    private void updateCollectIconForDeletedSong(String songId) {
        // 遍历整个歌曲列表
        for (int i = 0; i < mDataList.size(); i++) {
            // Stops at the first row whose id matches; if the id appears twice, later duplicates
            // keep their icon until they are rebound.
            SongResponse.Song song = mDataList.get(i);
            // The comparison calls equals on the row's id, so each song in the list must have a
            // non-null id.
            if (song.getSong_id().equals(songId)) {
                // 找到匹配的歌曲ID，更新收藏图标
                Log.d("SongListAdapter", "找到并更新图标，歌曲ID: " + songId);
                // 直接找到对应的ViewHolder并更新
                MyViewHolder holder = (MyViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                // A holder exists only for rows currently laid out; for an off-screen row this is
                // null, and the rebind from notifyItemChanged sets the icon when the row scrolls
                // in.
                if (holder != null) {
                    updateCollectIcon(holder, song);
                }
                // 通知适配器数据已更新
                notifyItemChanged(i);
                return; // 找到后退出
            }
        }
        Log.d("SongListAdapter", "没有找到匹配的歌曲ID: " + songId);
    }

    /**
     * 当ViewHolder离开UI时，注销广播接收器
     */
    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // Any holder leaving the window unregisters the receiver, and the next holder that
        // attaches registers it again through registerReceiver.
        super.onViewDetachedFromWindow(holder);
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Relies on the flag check in registerReceiver, because this runs once for every holder
        // that attaches.
        registerReceiver();
    }

    private void setMarginForViews(TextView mTextHq, TextView mTextScore, TextView mTextVip) {
        // The gap is given in dp and converted to pixels with the screen density.
        int marginStartInDp = 7;
        float scale = mTextScore.getResources().getDisplayMetrics().density;
        // The cast applies to the density alone before the multiply, so a density of 2.0 gives 14
        // px and 1.5 gives 1 × 7 = 7 px.
        int marginStart = (int) scale * marginStartInDp;

        // 设置mTextScore和mTextVip的Margin
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mTextScore.getLayoutParams();
        // The score badge gets a left gap only when the HQ badge before it is shown; for example,
        // HQ hidden and score shown gives the score a 0 margin.
        if (mTextHq.getVisibility() == View.VISIBLE) {
            params1.leftMargin = marginStart;
        } else {
            params1.leftMargin = 0;
        }
        mTextScore.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mTextVip.getLayoutParams();
        // The VIP gap depends only on the score badge, so HQ shown, score hidden and VIP shown
        // gives VIP a 0 margin.
        if (mTextScore.getVisibility() == View.VISIBLE) {
            params2.leftMargin = marginStart;
        } else {
            params2.leftMargin = 0;
        }
        mTextVip.setLayoutParams(params2);
    }

    /**
     * True maps to VISIBLE and false maps to GONE, never INVISIBLE.
     */
    private void setVisibility(View view, boolean condition) {
        if (condition) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 存入数据
     */
    public void setData(List<SongResponse.Song> mDataList) {
        // This clears the list that was held before, unless it is the one passed in, then adopts
        // the caller's list itself rather than a copy. Later changes the caller makes to that list
        // show up here. The caller must call notify afterwards.
        if (this.mDataList != mDataList) this.mDataList.clear();
        this.mDataList = mDataList;
    }

    public void addData(List<SongResponse.Song> mDataList) {
        // Appends to the list held now, which may be the caller's list from setData; the caller
        // must notify after adding.
        this.mDataList.addAll(mDataList);
    }

    /**
     * Holds a row's views plus a copy of its song fields, and handles taps on the row and on the
     * top button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout mLayoutItem;                   // 歌手分类搜索的列表item
        private ShapeableImageView mImgCover;               // 搜索列表歌曲封面
        private TextView mTextName;                         // 搜索列表歌曲名称
        private TextView mTextHq;                           // 搜索列表歌曲是否是高品质
        private TextView mTextScore;                        // 搜索列表歌曲是否支持评分
        private TextView mTextVip;                          // 搜索列表歌曲是否是VIP
        private TextView mTextAuthor;                       // 搜索列表歌曲作者
        private ImageButton mImageButtonCollect;            // 收藏按钮
        private ImageButton mTopImg;                        // 置顶按钮

        // 是否有高品质
        private boolean mHasHq;
        // 是否有原唱
        private boolean mHasOriSong;
        // 是否有midi
        private boolean mHasMidi;
        // 是否有mv
        private boolean mHasMv;
        // mv是否有字幕
        private boolean mMvHasLyric;
        // 语种
        private int mLanguage;
        // 是否有字幕
        private int mHasLyric;
        // 歌曲资源信息
        private int mSongLyricMask;
        // 专辑封面
        private String mAlbumImg;
        // 歌手Id
        private String mSingerId;
        // 歌曲Id
        private String mSongId;
        // 是否是vip
        private boolean mIsNeedVip;

        /**
         * Starts at -1; nothing in this holder writes to it.
         */
        private int mPosition = -1;
        /**
         * Holds the scale animation built by the most recent executeAnimation call.
         */
        private Animation mAnimation = null;

        public MyViewHolder(View itemView) {
            super(itemView);
            mLayoutItem = itemView.findViewById(R.id.item_song_by_ll_list_item);
            mImgCover = itemView.findViewById(R.id.item_song_by_img_cover);
            mTextName = itemView.findViewById(R.id.item_song_by_text_name);
            mTextHq = itemView.findViewById(R.id.item_song_by_text_hq);
            mTextScore = itemView.findViewById(R.id.item_song_by_text_score);
            mTextVip = itemView.findViewById(R.id.item_song_by_text_vip);
            mTextAuthor = itemView.findViewById(R.id.item_song_by_text_author);
            mImageButtonCollect = itemView.findViewById(R.id.list_item_collect_button);
            mTopImg = itemView.findViewById(R.id.list_item_insert_button);

            // The favorite button is not listed here; its touch listener, attached in
            // onBindViewHolder, handles it.
            mTopImg.setOnClickListener(this);
            mLayoutItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both branches share the same flow; the only differences are the popup flag (1
            // append, 2 top) and which PlayMedia add method is used.
            int id = v.getId();
            // 点击歌曲，添加到已点
            if (id == R.id.item_song_by_ll_list_item) {
                // 检测是否已存在
                if (PlayMedia.checkSongExists(mSongId)) {
                    // Name and singer come from the bound TextViews, so they match what the row
                    // shows.
                    SongInfo mSongInfo = createSongInfo(mSongId, mTextName.getText().toString(),
                            mTextAuthor.getText().toString(), mSingerId, mAlbumImg, mIsNeedVip,
                            mHasHq, mHasOriSong, mHasMidi, mHasMv, mMvHasLyric, mHasLyric,
                            mLanguage, mSongLyricMask);
                    showAddSongPop(v.getContext(), mSongInfo, 1, mLayoutItem);
                } else {
                    // The limit is checked before adding; when the queue is full, nothing is added
                    // and only the toast is shown.
                    if (!PlayMedia.checkUpperLimit()) {
                        PlayMedia.addToSelectedSongList(createSongInfo(mSongId,
                                mTextName.getText().toString(), mTextAuthor.getText().toString(),
                                mSingerId, mAlbumImg, mIsNeedVip, mHasHq, mHasOriSong, mHasMidi,
                                mHasMv, mMvHasLyric, mHasLyric, mLanguage, mSongLyricMask));
                        executeAnimation(mLayoutItem);
                        // Marks the row as queued at once, without waiting for a rebind.
                        mLayoutItem.setBackgroundResource(R.drawable.background_collected);
                    } else {
                        Toast.makeText(v.getContext(), "播放列表已满，请删除后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // 点击置顶按钮，添加到第一个
            else if (id == R.id.list_item_insert_button) {
                if (PlayMedia.checkSongExists(mSongId)) {
                    SongInfo mSongInfo = createSongInfo(mSongId, mTextName.getText().toString(),
                            mTextAuthor.getText().toString(), mSingerId, mAlbumImg, mIsNeedVip,
                            mHasHq, mHasOriSong, mHasMidi, mHasMv, mMvHasLyric, mHasLyric,
                            mLanguage, mSongLyricMask);
                    showAddSongPop(v.getContext(), mSongInfo, 2, mLayoutItem);
                } else {
                    if (!PlayMedia.checkUpperLimit()) {
                        PlayMedia.addToSelectedSongListFirstItem(createSongInfo(mSongId,
                                mTextName.getText().toString(), mTextAuthor.getText().toString(),
                                mSingerId, mAlbumImg, mIsNeedVip, mHasHq, mHasOriSong, mHasMidi,
                                mHasMv, mMvHasLyric, mHasLyric, mLanguage, mSongLyricMask));
                        executeAnimation(mLayoutItem);
                        mLayoutItem.setBackgroundResource(R.drawable.background_collected);
                    } else {
                        Toast.makeText(v.getContext(), "播放列表已满，请删除后再试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * flag selects the add method on confirm: 2 puts the song first, and any other value
         * appends it.
         */
        private void showAddSongPop(Context context, SongInfo mSongInfo, int flag,
                                    LinearLayout mLayoutContent) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_add_song, null);
            // The popup fills the window with a transparent background, so taps on the area around
            // the dialog land on the pop content layout and dismiss it.
            PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);

            ToastUtils.hideNavigationBar(view);
            // 取消全屏
            if (MyApplication.getActivity() != null) {
                // Full screen is dropped while the popup shows; the dismiss listener restores it,
                // so every way of closing the popup restores it.
                MyApplication.getActivity().getMSettingLayout().removeFullScree();
            }

            LinearLayout mLayoutContentPop = view.findViewById(R.id.pop_add_song_ll_content);
            TextView textDetermine = view.findViewById(R.id.dialog_delete_text_determine);
            TextView textCancel = view.findViewById(R.id.dialog_delete_text_cancel);

            // 添加点歌列表
            textDetermine.setOnClickListener(v -> {
                // The limit is checked again at confirm time, because the queue may have changed
                // while the popup was open.
                if (!PlayMedia.checkUpperLimit()) {
                    // Flag 2 is the top action, so the song goes to the first position.
                    if (flag == 2) {
                        PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                    } else {
                        PlayMedia.addToSelectedSongList(mSongInfo);
                    }
                    popupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                    // Animates the row passed in by the caller, not the popup view, so the
                    // snapshot starts from the list item.
                    executeAnimation(mLayoutContent);
                } else {
                    Toast.makeText(context, "播放列表已满，请删除后再试", Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                }
            });

            textCancel.setOnClickListener(v -> {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });

            mLayoutContentPop.setOnClickListener(v -> {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });

            // Runs on every dismissal, including the confirm, cancel and outside-tap paths, each
            // of which calls dismiss.
            popupWindow.setOnDismissListener(() -> {
                ToastUtils.hideNavigationBar();

                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().getMSettingLayout().resetFullScree();
                }
            });

            // If the outer layout takes focus, focus moves to the confirm button, so key
            // navigation always starts on confirm.
            mLayoutContentPop.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    textDetermine.requestFocus();
                }
            });

            textDetermine.requestFocus();
        }

        /**
         * Snapshots the view into a bitmap, shows it on the activity overlay at the view's window
         * position, then shrinks it to 0.3 around its centre and moves it toward the selected tab
         * over 500 ms.
         */
        private void executeAnimation(View view) {
            // 从view中得到生成的bitmap
            Bitmap viewBitmap = saveViewAsBitmap(view);
            // 从bitmap得到一个作为背景的drawable
            BitmapDrawable viewDrawable = new BitmapDrawable(viewBitmap);
            // 获取view在窗口中的坐标
            int[] paramsXY = new int[2];
            // Window coordinates are used as the overlay's margins, which places the copy over the
            // original row.
            view.getLocationInWindow(paramsXY);

            // view本身的高度和宽度
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();

            // The overlay and the target tab are looked up on the activity held by MyApplication,
            // so that activity must exist and contain both ids.
            LinearLayout mLayoutAnim = MyApplication.getActivity().findViewById(R.id.copy_item_id);
            mLayoutAnim.setVisibility(View.VISIBLE);
            mLayoutAnim.setBackgroundColor(Color.parseColor("#FF0000"));
            mLayoutAnim.setBackground(viewDrawable);

            // 复制的新View位置与原来的View一致
            RelativeLayout.LayoutParams mLayoutParams =
                    (RelativeLayout.LayoutParams) mLayoutAnim.getLayoutParams();
            mLayoutParams.leftMargin = paramsXY[0];
            mLayoutParams.topMargin = paramsXY[1];
            mLayoutAnim.setLayoutParams(mLayoutParams);

            // 动画集合函数
            AnimationSet animationSet = new AnimationSet(false); // 指示所有子动画设置中的应用程序是否共享相同的插值器

            // 缩放动画
            mAnimation = new ScaleAnimation(1f, 0.3f, 1f, 0.3f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setDuration(500);
            mAnimation.setRepeatCount(0);
            mAnimation.setFillAfter(true);

            // 平移动画效果
            // 动画移动的目标坐标，即已点标签的位置
            int[] mSelectedItem = new int[2];
            MyApplication.getActivity().findViewById(R.id.tab_rl_selected)
                    .getLocationOnScreen(mSelectedItem);

            // The x delta is taken from a third of the width to its left; for example, a row at
            // (100, 400) with width 900 and a tab at (1500, 50) moves by 1500 − 100 − 300 = 1100
            // on x and 50 − 400 = −350 on y.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, mSelectedItem[0] -
                    paramsXY[0] - (viewWidth / 3), 0, mSelectedItem[1] - paramsXY[1]);
            translateAnimation.setDuration(500);

            // The scale and the move run together in one set over the same 500 ms.
            animationSet.addAnimation(mAnimation);
            animationSet.addAnimation(translateAnimation);
            // 图片复制修改动画监听
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // 显示动画图片
                    mLayoutAnim.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 隐藏动画图像
                    mLayoutAnim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLayoutAnim.startAnimation(animationSet);
        }

        /**
         * Copies the given fields into a new SongInfo; the argument order must match the call
         * sites, because several booleans sit next to each other.
         */
        private SongInfo createSongInfo(String songId, String songName, String singerName,
                                        String singerId, String albumImg, boolean isNeedVip,
                                        boolean hasHq, boolean hasOriSong, boolean hasMidi,
                                        boolean hasMv, boolean mvHasLyric, int hasLyric,
                                        int language, int songLyricMask) {
            SongInfo mInfo = new SongInfo();
            mInfo.setSong_id(songId);
            mInfo.setSong_name(songName);
            mInfo.setSinger_id(singerId);
            mInfo.setSinger_name(singerName);
            mInfo.setAlbum_img(albumImg);
            mInfo.setNeed_vip(isNeedVip);
            mInfo.setHas_hq(hasHq);
            mInfo.setHas_ori_song(hasOriSong);
            mInfo.setHas_midi(hasMidi);
            mInfo.setHas_mv(hasMv);
            mInfo.setMv_has_lyric(mvHasLyric);
            mInfo.setLanguage(language);
            mInfo.setHas_lyric(hasLyric);
            mInfo.setSong_lyric_mask(songLyricMask);

            return mInfo;
        }

        private Bitmap saveViewAsBitmap(View view) {
            // A view that has not been laid out reports 0 × 0, so it is measured with UNSPECIFIED
            // specs, which gives its wanted size.
            int w = view.getWidth(), h = view.getHeight();
            if (w <= 0 || h <= 0) {
                Log.i(TAG, "size is unknown, maybe wrap_content, will measure");
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                w = view.getMeasuredWidth();
                h = view.getMeasuredHeight();
            }
            Log.i(TAG, "view size is w " + w + " h " + h);
            // Returns null when no size can be found, for example a view whose content is empty.
            if (w <= 0 || h <= 0) {
                Log.e(TAG, "invalid size, do nothing, return null");
                return null;
            }
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 × 200 row needs 864,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A view with no position yet is laid out at the origin with the measured size before
            // drawing; otherwise it is laid out again at its current bounds.
            if (view.getRight() <= 0 || view.getBottom() <= 0) {
                view.layout(0, 0, w, h);
                view.draw(canvas);
            } else {
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                view.draw(canvas);
            }
            return bitmap;
        }
    }

    /**
     * Stores the listener in onItemClickListener; rows in this adapter do not call it.
     */
    public void setOnSingerSearchItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Callback that receives the song of a row.
     */
    public interface OnItemClickListener {
        void onItemClick(SongResponse.Song song);
    }
}

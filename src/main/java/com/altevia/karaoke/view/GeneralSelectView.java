/*
 * Shows the song queue as a pop-up panel, six rows per page, with two tabs: pending songs and
 * already-played songs. Two fields hold the shared state: isPlayed picks the tab and mCurrentPage
 * picks the zero-based page. Most actions change PlayMedia or that state and then call showPage.
 * These actions are the page buttons, tab taps, shuffle, clear and each row's two buttons.
 * showPage redraws all six rows on the UI thread of MyApplication's current activity, handing off
 * to showPlayedPage on the played tab. Row widgets are found through parallel id arrays, so entry
 * i of every array belongs to row i.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.databinding.GeneralOrderListBinding;
import com.altevia.karaoke.manager.RemoteControlManagement;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.PopupUtils;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.player.playlist.PendSong;
import com.tools.LogTool;

/**
 * Inflates its layout into itself and keeps D-pad focus inside the panel while it is shown.
 */
public class GeneralSelectView extends LinearLayout {
    private Context mContext;
    private GeneralOrderListBinding mBinding;
    private LinearLayout mLayoutEmpty, mLayoutOrderData, mLayoutShuffle, mLayoutPrePage, mLayoutNextPage;
    private TextView tvOrderlistSelected, tvOrderlistPlayed; // Tab：已点 / 已唱
    /**
     * Zero-based page index; the first song on the page is at global index mCurrentPage * 6.
     */
    private int mCurrentPage = 0;
    /**
     * false means the pending tab is shown, true means the played tab; it changes what showPage
     * draws and what each row's second button does.
     */
    private boolean isPlayed = false;
    /**
     * Set through setLayoutInterface; the selectPop tap calls it, so it must be set before the
     * panel can be dismissed that way.
     */
    private LayoutInterface mInterface;

    public GeneralSelectView(Context context) {
        super(context);
        // Both constructors route into init; attrs is passed along but init does not read it.
        init(context, null);
    }

    public GeneralSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // every findViewById below searches them.
        mBinding = GeneralOrderListBinding.inflate(LayoutInflater.from(context), this, true);
        // Shares the same binding with the RemoteControlManagement singleton before any listener
        // is wired.
        RemoteControlManagement.INSTANCE.setGeneralSelectView(mBinding);
        initView();
    }

    private void initView() {
        // Theme index 0 to 5 selects bg_frame1 to bg_frame6; any other stored value falls back to
        // bg_frame2, the same frame as theme 1.
        int type = SPUtils.getInstance(mContext).getSelectedTheme();
        switch (type) {
            case 0:
                setBg(R.drawable.bg_frame1);
                break;
            case 1:
                setBg(R.drawable.bg_frame2);
                break;
            case 2:
                setBg(R.drawable.bg_frame3);
                break;
            case 3:
                setBg(R.drawable.bg_frame4);
                break;
            case 4:
                setBg(R.drawable.bg_frame5);
                break;
            case 5:
                setBg(R.drawable.bg_frame6);
                break;
            default:
                setBg(R.drawable.bg_frame2);
                break;
        }

        // 拦截列表区域的点击，避免穿透
        mBinding.listLayout.setOnClickListener(v -> {
        });

        // Hides the panel through mInterface and then resets it to the pending tab at page 0, so
        // it reopens in that state.
        mBinding.selectPop.setOnClickListener(v -> {
            mInterface.hiddenOrderList();
            initSung();
        });

        //获取空提示数据
        mLayoutEmpty = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_data_empty);
        // Only one of mLayoutOrderData and mLayoutEmpty is visible at a time; the draw methods
        // switch them on whether any row on the page holds a song.
        mLayoutOrderData= (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_data);
        //随机排序按钮
        mLayoutShuffle = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_shuffle);
        //翻页
        mLayoutPrePage = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_pre_page);
        // The page buttons only move mCurrentPage; they read no page from the views.
        mLayoutNextPage = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_next_page);

        // Tab 控件（已点 / 已唱）
        tvOrderlistSelected = (TextView) mBinding.getRoot().findViewById(R.id.tv_orderlist_selected);
        tvOrderlistPlayed = (TextView) mBinding.getRoot().findViewById(R.id.tv_orderlist_played);

        // 翻页事件监听
        mLayoutPrePage.setOnClickListener(view -> {
            // Page 0 is the floor, so a tap there does nothing.
            if (mCurrentPage > 0) {
                mCurrentPage--;
                showPage();
            }
        });

        mLayoutNextPage.setOnClickListener(view -> {
            // The played tab counts pages as ceil(size / 6.0). For example, 13 played songs give
            // ceil(2.17) = 3 pages (0, 1, 2), the same formula showPlayedPage uses for its label.
            // The pending tab asks PlayMedia.getTotalPage.
            int totalPage = isPlayed ? (int) Math.ceil(PlayMedia.getPlayedSongSet().size() / 6.0) : PlayMedia.getTotalPage();
            // Moves only while a later page exists: with 3 pages it stops at page 2, and with 0
            // songs totalPage is 0 so nothing happens.
            if (mCurrentPage + 1 < totalPage) {
                mCurrentPage++;
                showPage();
            }
        });

        //优先（置顶）与删除/添加按钮
        for (int i = 0; i < 6; i++) {
            // All six rows share one touch listener and one click listener; each listener finds
            // the row by matching the view id against mIdInsert and mIdDelOrAdd.
            mBinding.getRoot().findViewById(mIdInsert[i]).setOnTouchListener(bottom_ontouch);
            mBinding.getRoot().findViewById(mIdInsert[i]).setOnClickListener(bottom_onclick);

            mBinding.getRoot().findViewById(mIdDelOrAdd[i]).setOnTouchListener(bottom_ontouch);
            mBinding.getRoot().findViewById(mIdDelOrAdd[i]).setOnClickListener(bottom_onclick);
        }

        // 初始指示（已点歌曲）
        tvOrderlistSelected.post(() -> {
            // post runs after the view is laid out; if the tab still has no width, the initial
            // highlight is skipped here and set later by initSung or a tab tap.
            if (tvOrderlistSelected.getWidth() == 0) return;
            updateIndicator(0);
        });

        // 点击已点歌曲
        mBinding.tvOrderlistSelected.setOnClickListener(v -> {
            // Returns to the pending tab through initSung, the same reset that the selectPop tap
            // uses.
            initSung();
        });

        // 点击已播歌曲
        mBinding.tvOrderlistPlayed.setOnClickListener(v -> {
            // The played tab starts at page 0 and hides shuffle, so shuffle is reachable only on
            // the pending tab; initSung shows it again.
            isPlayed = true; mCurrentPage = 0; showPage(); mLayoutShuffle.setVisibility(View.GONE); updateIndicator(1);
        });

        mLayoutShuffle.setOnClickListener(v -> {
            LogTool.info("shuffle-OnClickListener");
            // Reorders the pending list first, redraws from the new order, then publishes the
            // updated list through PlayMedia's MQTT message.
            PlayMedia.shuffle();
            showPage();
            PlayMedia.sendUpdateSongListMqttMessage();
        });

        mBinding.orderListLlEmpty.setOnClickListener(v -> {
            // The played tab only clears the played map. The pending tab clears the pending list,
            // sends FLUSH_SPEECH_VIEW and sends an ORDER_CLEAR_SONG broadcast.
            if(isPlayed){
                PlayMedia.clearPlayedSongMap();
            }else{
                PlayMedia.clearPendSongList();
                HandMsg.handleSendMessage(HandMsg.FLUSH_SPEECH_VIEW, 0);
                Intent intent = new Intent("com.altevia.karaoke.ORDER_CLEAR_SONG");

                // setPackage limits delivery of this broadcast to receivers in this app's own
                // package.
                intent.setPackage(v.getContext().getPackageName());
                intent.putExtra("broadcast_clear_song", "broadcast_clear_song");

                v.getContext().sendBroadcast(intent);
            }
            // The list is redrawn after clearing on both tabs. mCurrentPage is reset, so the
            // view returns to page 0.
            mCurrentPage = 0;
            showPage();
        });

        // First draw happens during construction, so the panel already shows the pending tab, page
        // 0, before any tap.
        showPage();
    }

    // 切回已点歌曲（重置状态 + 更新UI）
    public void initSung() {
        isPlayed = false;
        mCurrentPage = 0;
        showPage();
        mLayoutShuffle.setVisibility(View.VISIBLE);
        updateIndicator(0);
    }

    // Tab 背景：选中项突出显示
    private void updateIndicator(int index) {
      // Index 0 gives the pending tab the select1 background; any other index gives it to the
      // played tab. The other tab always gets select2.
      if(index == 0){
          tvOrderlistSelected.setBackgroundResource(R.drawable.general_order_title_select1);
          tvOrderlistPlayed.setBackgroundResource(R.drawable.general_order_title_select2);
      }else {
          tvOrderlistSelected.setBackgroundResource(R.drawable.general_order_title_select2);
          tvOrderlistPlayed.setBackgroundResource(R.drawable.general_order_title_select1);
      }

    }

    // A layer over the page: the remote's focus stays inside it while it shows.
    @Override
    public View focusSearch(View focused, int direction) {
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        // Returning the current view rather than null means a key press that finds no target does
        // not move focus at all.
        return next != null ? next : focused;
    }

    public void setLayoutInterface(LayoutInterface layoutInterface) {
        // Required before the selectPop area is tapped.
        mInterface = layoutInterface;
    }

    /**
     * Only gives press feedback on the row buttons; it returns false on every path, so the touch
     * is not consumed and bottom_onclick still receives the click.
     */
    private final View.OnTouchListener bottom_ontouch = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            int action = event.getAction();
            // On press, the priority icon is set to general_insert and the second button shrinks
            // to 0.8 scale over 100 ms.
            if (action == MotionEvent.ACTION_DOWN) {
                for (int i = 0; i < 6; i++) {
                    if (id == mIdInsert[i]) {
                        ((ImageView) v).setImageResource(R.drawable.general_insert);
                        return false;
                    } else if (id == mIdDelOrAdd[i]) {
                        // On the pending tab the second button only shrinks; on the played tab its
                        // icon is also set to general_huatong, matching what showPlayedPage draws.
                        if (!isPlayed) {
                            ImageView imageView = (ImageView) v;
                            float targetScale = 0.8f;

                            imageView.animate()
                                    .scaleX(targetScale)
                                    .scaleY(targetScale)
                                    .setDuration(100)
                                    .start();
                        } else {
                            ImageView imageView = (ImageView) v;
                            imageView.setImageResource(R.drawable.general_huatong);

                            imageView.animate()
                                    .scaleX(0.8f)
                                    .scaleY(0.8f)
                                    .setDuration(100)
                                    .start();
                        }
                        return false;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                for (int i = 0; i < 6; i++) {
                    if (id == mIdInsert[i]) {
                        ((ImageView) v).setImageResource(R.drawable.general_insert);
                        return false;
                    } else if (id == mIdDelOrAdd[i]) {
                        if (!isPlayed) {
                                ((ImageView) v).animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                        } else {
                            ((ImageView) v).animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                        }
                        return false;
                    }
                }
            }
            // Views whose id matches neither array, and any other action such as ACTION_MOVE, fall
            // through unconsumed.
            return false;
        }
    };

    /**
     * Row containers, one per visible row; entry i of this and of the arrays below all describe
     * row i.
     */
    private int[] mIdSong = {R.id.order_list_ll_song_info1, R.id.order_list_ll_song_info2,
            R.id.order_list_ll_song_info3, R.id.order_list_ll_song_info4,
            R.id.order_list_ll_song_info5, R.id.order_list_ll_song_info6};

    /**
     * Row-number text, filled with the song's 1-based global position.
     */
    private int[] mIndexSong = {R.id.order_one, R.id.order_two, R.id.order_three,
            R.id.order_four, R.id.order_five, R.id.order_six};

    /**
     * Song-name and singer texts are both coloured by the same rule in each draw path.
     */
    private int[] mIdName = {R.id.order_list_text_song_name1, R.id.order_list_text_song_name2,
            R.id.order_list_text_song_name3, R.id.order_list_text_song_name4,
            R.id.order_list_text_song_name5, R.id.order_list_text_song_name6};

    private int[] mIdSinger = {R.id.order_list_text_singer1, R.id.order_list_text_singer2,
            R.id.order_list_text_singer3, R.id.order_list_text_singer4,
            R.id.order_list_text_singer5, R.id.order_list_text_singer6};

    /**
     * Priority button of each row; its click passes the row's global index and the current tab to
     * PlayMedia.insertSongItem.
     */
    private int[] mIdInsert = {R.id.order_list_img_song_add1, R.id.order_list_img_song_add2,
            R.id.order_list_img_song_add3, R.id.order_list_img_song_add4,
            R.id.order_list_img_song_add5, R.id.order_list_img_song_add6};

    /**
     * Second button of each row: delete on the pending tab, add back to the queue on the played
     * tab.
     */
    private int[] mIdDelOrAdd = {R.id.order_list_img_song_del1, R.id.order_list_img_song_del2,
            R.id.order_list_img_song_del3, R.id.order_list_img_song_del4,
            R.id.order_list_img_song_del5, R.id.order_list_img_song_del6};

    /**
     * Set to GONE in every filled row and to INVISIBLE in every empty row by both draw paths.
     */
    private int[] mHQ = {R.id.item_song_by_text_hq1, R.id.item_song_by_text_hq2, R.id.item_song_by_text_hq3,
            R.id.item_song_by_text_hq4, R.id.item_song_by_text_hq5, R.id.item_song_by_text_hq6};
    private int[] mScore = {R.id.item_song_by_text_score1, R.id.item_song_by_text_score2, R.id.item_song_by_text_score3,
            R.id.item_song_by_text_score4, R.id.item_song_by_text_score5, R.id.item_song_by_text_score6};
    /**
     * Download-status text; only the pending tab ever makes it visible.
     */
    private int[] mIdLocal = {R.id.item_song_by_text_local1, R.id.item_song_by_text_local2,
            R.id.item_song_by_text_local3, R.id.item_song_by_text_local4,
            R.id.item_song_by_text_local5, R.id.item_song_by_text_local6};

    /**
     * Handles the two buttons of each row. The global song index is always mCurrentPage * 6 + row,
     * so page 2, row 3 acts on index 15.
     */
    private final View.OnClickListener bottom_onclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            for (int i = 0; i < 6; i++) {
                if (id == mIdInsert[i]) {
                    LogTool.info("优先 = " + i);
                    // On the played tab the same call receives isPlayed = true, so PlayMedia
                    // chooses which list the index refers to.
                    PlayMedia.insertSongItem(mCurrentPage * 6 + i, isPlayed);
                    showPage(); // 先刷新UI
                    PlayMedia.sendUpdateSongListMqttMessage(); // 再发MQTT
                    break;
                } else if (id == mIdDelOrAdd[i]) {
                    // Pending tab: deletes the song at that index, if the index holds a song.
                    if (!isPlayed) {
                        // 1. 计算全局索引
                        int globalIndex = mCurrentPage * 6 + i; // 0号→0, 1号→1...5号→5

                        // 2. 判断该索引是否有歌曲
                        PendSong song = PlayMedia.getSelectedSongByIndex(globalIndex);

                        if (song != null) {
                            // 3. 有歌曲：执行删除
                            PlayMedia.delSelectedSongByIndex(globalIndex);

                            // 删除后页码修正（避免空页）
                            if (PlayMedia.getSelectedSongByIndex(mCurrentPage * 6) == null && mCurrentPage > 0) {
                                mCurrentPage--; // 如果当前页空了，跳转到上一页（最后一首歌删除后）
                            }
                            showPage();
                            // The deleted row's buttons may have hidden under the focus: it goes back to the list.
                            if (!hasFocus()) restoreDefaultFocus();
                            // Sent after every successful delete, as the clear action does for the
                            // pending list.
                            HandMsg.handleSendMessage(HandMsg.FLUSH_SPEECH_VIEW, 0);
                        } else {
                            LogTool.info("删除失败: 歌曲不存在，索引 = " + globalIndex);
                        }
                    }else {
                        // Played tab: only when the queue is below PlayMedia's upper limit is a
                        // played song added. Because i runs 0 to 5, i % 6 equals i, so this is the
                        // same global index as above.
                        if(!PlayMedia.checkUpperLimit()){
                            PendSong song1 = PlayMedia.getPlaySongListByIdx(mCurrentPage * 6 + i % 6);
                            if (song1 != null) {
                                // If checkSongExists is true for the song's mid, a popup (mode 1)
                                // is shown with the song instead of adding it directly; otherwise
                                // it is added to the pending list at once. No redraw is triggered
                                // on either path.
                                if(PlayMedia.checkSongExists(song1.getMid())){
                                    PopupUtils.showAddSongPop(MyApplication.getActivity(), SongInfo.pendSongToSongInfo(song1), 1);
                                }else{
                                    LogTool.info("添加已播歌曲到了已点列表: " + song1.getSongName());
                                    PlayMedia.addToSelectedSongList(SongInfo.pendSongToSongInfo(song1));
                                }

                            }
                        }else {
                            ToastUtils.showSongPrompt3(MyApplication.getActivity(), "播放列表已满");
                            // At the limit, a toast is shown and the method returns without
                            // touching either list.
                            return;
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Draws only when MyApplication has a current activity; with none, the call does nothing.
     * runOnUiThread runs the block at once when already on the UI thread and posts it otherwise,
     * so callers may be on any thread.
     */
    public void showPage() {
        BaseActivity activity = MyApplication.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // Tab 切换：已播显示已播
                if (isPlayed) {
                    // Played rows come from a different list and use different button rules, so
                    // that tab is drawn separately.
                    showPlayedPage();
                    return;
                }

                // 已点歌曲分页逻辑
                int dataCount = 0;
                // Global index of the page's first row, for example 6 on page 1.
                int index = mCurrentPage * 6;
                for (int i = 0; i < 6; i++) {
                    TextView indexSRT = (TextView) mBinding.getRoot().findViewById(mIndexSong[i]);
                    TextView songName = (TextView) mBinding.getRoot().findViewById(mIdName[i]);
                    TextView singer = (TextView) mBinding.getRoot().findViewById(mIdSinger[i]);
                    TextView hq = (TextView) mBinding.getRoot().findViewById(mHQ[i]);
                    TextView score = (TextView) mBinding.getRoot().findViewById(mScore[i]);
                    TextView tvLocal = (TextView) mBinding.getRoot().findViewById(mIdLocal[i]);
                    ImageView imgInsert = (ImageView) mBinding.getRoot().findViewById(mIdInsert[i]);
                    ImageView imgDel = (ImageView) mBinding.getRoot().findViewById(mIdDelOrAdd[i]);

                    int globalIndex = index + i;
                    PendSong song = PlayMedia.getSelectedSongByIndex(globalIndex); // 直接用 globalIndex 查询

                    if (song == null) {
                        // INVISIBLE rather than GONE keeps the row's space, so filled rows keep
                        // their place on a partly filled page.
                        songName.setVisibility(View.INVISIBLE);
                        indexSRT.setVisibility(View.INVISIBLE);
                        singer.setVisibility(View.INVISIBLE);
                        hq.setVisibility(View.INVISIBLE);
                        score.setVisibility(View.INVISIBLE);
                        imgInsert.setVisibility(View.INVISIBLE);
                        imgDel.setVisibility(View.INVISIBLE);
                        tvLocal.setVisibility(View.INVISIBLE);
                    } else {
                        // 第一首（正在播放）不显示优先和删除按钮
                        if (index == 0 && i == 0) {
                            songName.setVisibility(View.VISIBLE);
                            indexSRT.setVisibility(View.VISIBLE);
                            singer.setVisibility(View.VISIBLE);
                            hq.setVisibility(View.GONE);
                            score.setVisibility(View.GONE);
                            imgInsert.setVisibility(View.INVISIBLE);
                            imgDel.setVisibility(View.INVISIBLE);
                            // 赋值：歌曲名、序号、歌手
                            songName.setText(song.getSongName());
                            // Shown number is 1-based: global index 0 displays "1".
                            indexSRT.setText(globalIndex + 1 + "");
                            singer.setText(song.getSingerName());

                            // A song in the offline list shows no status. Outside ordering mode,
                            // the song whose mid equals PlayMedia.cacheId shows its progress from
                            // cachePro, and any other song shows the waiting text. In ordering
                            // mode the status is hidden.
                            boolean inOfflineList = PlayMedia.checkSongExistsOfflineList(song.getMid());
                            boolean isCaching = song.getMid().equals(PlayMedia.cacheId);
                            if (inOfflineList) {
                                tvLocal.setVisibility(View.INVISIBLE);
                            } else if (!PlayMedia.isOrderingMode.get()) {
                                if (isCaching) {
                                    tvLocal.setText("下载中：" + PlayMedia.cachePro + "%");
                                } else {
                                    tvLocal.setText("待下载");
                                }
                                tvLocal.setVisibility(View.VISIBLE);
                            } else {
                                tvLocal.setVisibility(View.INVISIBLE);
                            }

                            // 第一首歌曲文字颜色
                            if (!PlayMedia.isOrderingMode.get() && !inOfflineList) {
                                songName.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                                singer.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                            } else if (!PlayMedia.hasPlayLocalVideo) {
                                songName.setTextColor(mContext.getResources().getColor(R.color.colorFF6347));
                                singer.setTextColor(mContext.getResources().getColor(R.color.colorFF6347));
                            } else {
                                songName.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                                singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                            }
                        } else {
                            songName.setVisibility(View.VISIBLE);
                            indexSRT.setVisibility(View.VISIBLE);
                            singer.setVisibility(View.VISIBLE);
                            hq.setVisibility(View.GONE);
                            score.setVisibility(View.GONE);
                            imgInsert.setVisibility(View.VISIBLE);
                            imgDel.setVisibility(View.VISIBLE);
                            // 赋值：歌曲名、序号、歌手
                            songName.setText(song.getSongName());
                            indexSRT.setText(globalIndex + 1 + "");
                            singer.setText(song.getSingerName());

                            // The played tab swaps this same ImageView to general_huatong, so the
                            // delete icon must be set again on every pending draw.
                            imgDel.setImageResource(R.drawable.general_del);
                            boolean inOfflineList = PlayMedia.checkSongExistsOfflineList(song.getMid());
                            boolean isCaching = song.getMid().equals(PlayMedia.cacheId);
                            if (inOfflineList) {
                                tvLocal.setVisibility(View.INVISIBLE);
                            } else if (!PlayMedia.isOrderingMode.get()) {
                                if (isCaching) {
                                    tvLocal.setText("下载中：" + PlayMedia.cachePro + "%");
                                } else {
                                    tvLocal.setText("待下载");
                                }
                                tvLocal.setVisibility(View.VISIBLE);
                            } else {
                                tvLocal.setVisibility(View.INVISIBLE);
                            }

                            // Other rows use the same grey rule as the head song, but have no
                            // separate colour for the hasPlayLocalVideo case: they are white
                            // otherwise.
                            if (!PlayMedia.isOrderingMode.get() && !inOfflineList) {
                                songName.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                                singer.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                            } else {
                                songName.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                                singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                            }
                        }
                        dataCount = 1;
                    }
                }

                // 分页信息
                TextView pageText = (TextView) mBinding.getRoot().findViewById(R.id.order_list_text_page_info);
                // One page shows "1 / 1", several pages show the current page over the total (page
                // 0 of 3 shows "1 / 3"), and 0 or fewer pages show "0 / 0".
                int totalPage = PlayMedia.getTotalPage();
                if (totalPage == 1) {
                    pageText.setText(1 + " / " + 1);
                } else if (totalPage > 1) {
                    pageText.setText(mCurrentPage + 1 + " / " + totalPage);
                } else {
                    pageText.setText(0 + " / " + 0);
                }

                // 空状态切换
                if (dataCount != 0) {
                    mLayoutOrderData.setVisibility(View.VISIBLE);
                    mLayoutEmpty.setVisibility(View.GONE);
                } else {
                    mLayoutOrderData.setVisibility(View.GONE);
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Public, so the frame can also be changed after construction; initView uses it for the stored
     * theme.
     */
    public void setBg(int drawable){
        mBinding.listLayout.setBackgroundResource(drawable);
    }

    // 已播歌曲分页显示
    private void showPlayedPage() {
        LogTool.info("showPlayedPage start");
        int dataCount = 0;
        int index = mCurrentPage * 6;
        for (int i = 0; i < 6; i++) {
            TextView indexSRT = (TextView) mBinding.getRoot().findViewById(mIndexSong[i]);
            TextView songName = (TextView) mBinding.getRoot().findViewById(mIdName[i]);
            TextView singer = (TextView) mBinding.getRoot().findViewById(mIdSinger[i]);
            TextView hq = (TextView) mBinding.getRoot().findViewById(mHQ[i]);
            TextView score = (TextView) mBinding.getRoot().findViewById(mScore[i]);
            TextView tvLocal = (TextView) mBinding.getRoot().findViewById(mIdLocal[i]);
            ImageView imgInsert = (ImageView) mBinding.getRoot().findViewById(mIdInsert[i]);
            ImageView imgDel = (ImageView) mBinding.getRoot().findViewById(mIdDelOrAdd[i]);
            int globalIndex = index + i;
            PendSong song = PlayMedia.getPlaySongListByIdx(globalIndex);


            if (song == null) {
                songName.setVisibility(View.INVISIBLE);
                indexSRT.setVisibility(View.INVISIBLE);
                singer.setVisibility(View.INVISIBLE);
                hq.setVisibility(View.INVISIBLE);
                score.setVisibility(View.INVISIBLE);
                imgInsert.setVisibility(View.INVISIBLE);
                imgDel.setVisibility(View.INVISIBLE);
                tvLocal.setVisibility(View.INVISIBLE);
            } else {
                if (index == 0 && i == 0) {
                    songName.setVisibility(View.VISIBLE);
                    indexSRT.setVisibility(View.VISIBLE);
                    singer.setVisibility(View.VISIBLE);
                    hq.setVisibility(View.GONE);
                    score.setVisibility(View.GONE);
                    imgInsert.setVisibility(View.VISIBLE);
                    imgDel.setVisibility(View.VISIBLE);
                    songName.setText(song.getSongName());
                    indexSRT.setText(globalIndex + 1 + "");
                    singer.setText(song.getSingerName());
                    // Both branches here set the same state, including the general_huatong icon
                    // that the touch listener also sets on press.
                    imgDel.setImageResource(R.drawable.general_huatong);
                } else {
                    songName.setVisibility(View.VISIBLE);
                    indexSRT.setVisibility(View.VISIBLE);
                    singer.setVisibility(View.VISIBLE);
                    hq.setVisibility(View.GONE);
                    score.setVisibility(View.GONE);
                    imgInsert.setVisibility(View.VISIBLE);
                    imgDel.setVisibility(View.VISIBLE);
                    songName.setText(song.getSongName());
                    indexSRT.setText(globalIndex + 1 + "");
                    singer.setText(song.getSingerName());
                    imgDel.setImageResource(R.drawable.general_huatong);
                }

                // 已播：不显示下载提示
                boolean inOfflineList = PlayMedia.checkSongExistsOfflineList(song.getMid());
                if (inOfflineList) {
                    tvLocal.setVisibility(View.INVISIBLE);
                } else {
                    tvLocal.setVisibility(View.INVISIBLE);
                }

                // 文字颜色：与已点一致
                if (!PlayMedia.isOrderingMode.get() && !inOfflineList) {
                    songName.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                } else {
                    songName.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                }
                dataCount = 1;
            }
        }

        // 分页信息：基于已播歌曲数量计算
        TextView pageText = (TextView) mBinding.getRoot().findViewById(R.id.order_list_text_page_info);
        // Same count as the next-page button uses, so the label and the paging limit agree. For
        // example, 7 played songs give ceil(1.17) = 2, shown as "1 / 2" on page 0.
        int totalPageCount = (int) Math.ceil(PlayMedia.getPlayedSongSet().size() / 6.0);
        if (totalPageCount > 0) {
            pageText.setText((mCurrentPage + 1) + " / " + totalPageCount);
        } else {
            pageText.setText("0" + " / " + "0");
        }

        LogTool.info("end");

        // Same empty-state switch as the pending tab, driven by this loop's flag.
        if (dataCount != 0) {
            mLayoutOrderData.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
        } else {
            mLayoutOrderData.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }
}

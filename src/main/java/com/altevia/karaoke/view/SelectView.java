/*
 * Shows the song order list as a LinearLayout with two tabs: the selected (pending) songs and the
 * played songs, six rows per page. The mode flag isPlayed and the zero-based page number
 * mCurrentPage are shared by every click listener. Each action (paging, shuffle, clear, insert,
 * delete or re-add) first changes PlayMedia, then calls showPage. showPage redraws all six rows on
 * the UI thread from whichever list isPlayed selects. Switching tabs resets the page to 0 and
 * slides the underline indicator, and setLayoutInterface must be called before the close area is
 * tapped.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.LayoutInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.databinding.OrderListBinding;
import com.altevia.karaoke.manager.RemoteControlManagement;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.PopupUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.player.playlist.PendSong;
import com.tools.LogTool;

public class SelectView extends LinearLayout {

    /**
     * Inflated once in init; its root is the parent for every findViewById lookup in this class.
     */
    private OrderListBinding mBinding;
    private Context mContext;

    /**
     * mCurrentPage:当前展示页码
     */
    private int mCurrentPage = 0;

    /**
     * Found in initView; showPage and showPlayedPage always show exactly one of mLayoutEmpty and
     * mLayoutOrderData, depending on whether any row on the current page had a song.
     */
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutOrderData;
    private LinearLayout mLayoutShuffle;
    private LinearLayout mLayoutPrePage;
    private LinearLayout mLayoutNextPage;
    private TextView tvOrderlistSelected;
    private TextView tvOrderlistPlayed;
    private View mViewIndicator;
    /**
     * False draws the selected list from getSelectedSongByIndex; true draws the played list from
     * getPlaySongListByIdx. It also decides what each row's right-hand button does on touch and
     * click.
     */
    private boolean isPlayed = false;
    /**
     * Set only through setLayoutInterface and used without a null check when selectPop is tapped.
     */
    private LayoutInterface mInterface;

    /**
     * Each array holds six ids, one per row, and index i in every array addresses the same
     * on-screen row. Row i of page p shows list index p * 6 + i, so page 2 row 3 shows index 15.
     */
    private int[] mIdSong = new int[]{
            R.id.order_list_ll_song_info1,
            R.id.order_list_ll_song_info2,
            R.id.order_list_ll_song_info3,
            R.id.order_list_ll_song_info4,
            R.id.order_list_ll_song_info5,
            R.id.order_list_ll_song_info6,
    };
    private int[] mIdName = new int[]{
            R.id.order_list_text_song_name1,
            R.id.order_list_text_song_name2,
            R.id.order_list_text_song_name3,
            R.id.order_list_text_song_name4,
            R.id.order_list_text_song_name5,
            R.id.order_list_text_song_name6
    };
    private int[] mIdSinger = new int[]{
            R.id.order_list_text_singer1,
            R.id.order_list_text_singer2,
            R.id.order_list_text_singer3,
            R.id.order_list_text_singer4,
            R.id.order_list_text_singer5,
            R.id.order_list_text_singer6
    };
    private int[] mIdInsert = new int[]{
            R.id.order_list_img_song_add1,
            R.id.order_list_img_song_add2,
            R.id.order_list_img_song_add3,
            R.id.order_list_img_song_add4,
            R.id.order_list_img_song_add5,
            R.id.order_list_img_song_add6
    };
    private int[] mIdDelOrAdd = new int[]{
            R.id.order_list_img_song_del1,
            R.id.order_list_img_song_del2,
            R.id.order_list_img_song_del3,
            R.id.order_list_img_song_del4,
            R.id.order_list_img_song_del5,
            R.id.order_list_img_song_del6
    };

    /**
     * In every filled row the hq and score views are set GONE; in empty rows they are INVISIBLE.
     */
    private int[] mHQ = new int[]{R.id.item_song_by_text_hq1, R.id.item_song_by_text_hq2,
            R.id.item_song_by_text_hq3, R.id.item_song_by_text_hq4, R.id.item_song_by_text_hq5,
            R.id.item_song_by_text_hq6};

    private int[] mScore = new int[]{R.id.item_song_by_text_score1, R.id.item_song_by_text_score2,
            R.id.item_song_by_text_score3, R.id.item_song_by_text_score4, R.id.item_song_by_text_score5,
            R.id.item_song_by_text_score6};

    private int[] mIdLocal = new int[]{R.id.item_song_by_text_local1, R.id.item_song_by_text_local2,
            R.id.item_song_by_text_local3, R.id.item_song_by_text_local4, R.id.item_song_by_text_local5,
            R.id.item_song_by_text_local6};


    /**
     * Both constructors run the same init, so the view behaves the same whether built in code or
     * from XML.
     */
    public SelectView(Context context) {
        super(context);
        init(context,null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        mContext=context;
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        mBinding=OrderListBinding.inflate(LayoutInflater.from(context),this,true);
        // Hands the binding to RemoteControlManagement before any listener is wired.
        RemoteControlManagement.INSTANCE.setSelectView(mBinding);
        initView();
    }

    /**
     * Applies the per-device layout tweaks, wires every listener, schedules the indicator setup
     * and draws the first page. It relies on mBinding already being inflated.
     */
    private void initView() {
        // 根据设备类型和宽度设置ListLayout
        if (Constants.isJingZheng1400) {
            // Only the first device flag that is true takes effect; with none set, listLayout
            // keeps its inflated margins and scale. Margin changes are in raw pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.listLayout.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin - 50, params.bottomMargin);
            mBinding.listLayout.setLayoutParams(params);

            // This branch scales only the X axis; the others scale both axes.
            mBinding.listLayout.setScaleX(0.8f);
            // These sizes are in sp, but updateIndicator later resets both tab texts in pixels, so
            // they last only until updateIndicator first runs.
            mBinding.tvOrderlistSelected.setTextSize(18);
            mBinding.tvOrderlistPlayed.setTextSize(16);
        } else if (Constants.isYaZhu1024 || Constants.isKangCai || Constants.isYanShiHong) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.listLayout.getLayoutParams();
            // The bottom margin is set outright to 60 rather than adjusted from the inflated
            // value.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 60);
            mBinding.listLayout.setLayoutParams(params);
            mBinding.listLayout.setScaleX(0.8f);
            mBinding.listLayout.setScaleY(0.8f);
            if (Constants.isYanShiHong) {
                mBinding.tvOrderlistSelected.setTextSize(14);
                mBinding.tvOrderlistPlayed.setTextSize(12);
            } else {
                mBinding.tvOrderlistSelected.setTextSize(16);
                mBinding.tvOrderlistPlayed.setTextSize(14);
            }
        } else if (Constants.isJingZheng) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBinding.listLayout.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin + 36, 134);
            mBinding.listLayout.setLayoutParams(params);
            mBinding.listLayout.setScaleX(1.1f);
            mBinding.listLayout.setScaleY(1.1f);
            mBinding.tvOrderlistSelected.setTextSize(18);
            mBinding.tvOrderlistPlayed.setTextSize(16);
        }
        // Registering a listener makes listLayout clickable, so taps on it are consumed there and
        // do not fall through to views behind it.
        mBinding.listLayout.setOnClickListener((v) -> {

        });


        // Tapping the surrounding area asks mInterface to hide the list. It then resets to the
        // selected tab, page 0, so the list reopens there.
        mBinding.selectPop.setOnClickListener(v -> {
            mInterface.hiddenOrderList();
            initSung();
        });
        // These views are fetched by id from the binding root rather than through binding fields;
        // the casts require them to be LinearLayouts in the layout.
        mLayoutEmpty = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_data_empty);
        mLayoutOrderData = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_data);
        mLayoutShuffle = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_shuffle);

        mLayoutPrePage = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_pre_page);
        mLayoutNextPage = (LinearLayout) mBinding.getRoot().findViewById(R.id.order_list_ll_next_page);

        // 初始化新UI元素
        tvOrderlistSelected = (TextView) mBinding.getRoot().findViewById(R.id.tv_orderlist_selected);
        tvOrderlistPlayed = (TextView) mBinding.getRoot().findViewById(R.id.tv_orderlist_played);
        mViewIndicator = mBinding.getRoot().findViewById(R.id.order_list_view_indicator);

        // 设置指示器初始位置
        float orderlistSelectedX = tvOrderlistPlayed.getX();
        // Gives the indicator a first X, 15 scaled pixels right of the played tab's X; the posted
        // runnable below repositions it once layout has run.
        mViewIndicator.setX(orderlistSelectedX + 15F * MyApplication.getScaleX());
        mLayoutPrePage.setOnClickListener(v -> {
            // Page 0 is the lower bound, so pressing previous on the first page does nothing.
            if (mCurrentPage > 0) {
                mCurrentPage--;
                showPage();
            }
        });

        mLayoutNextPage.setOnClickListener(v -> {
            // In played mode the page count is the played set size divided by 6, rounded up: 13
            // played songs give 3 pages. The selected list's count comes from
            // PlayMedia.getTotalPage.
            int maxPage = isPlayed ? (int) Math.ceil(PlayMedia.getPlayedSongSet().size() / 6.0) : PlayMedia.getTotalPage();

            int i = mCurrentPage + 1;
            // Moves forward only while the next zero-based page is below the count; with 3 pages,
            // page 2 is the last reachable.
            if (i < maxPage) {
                mCurrentPage++;
                showPage();
            }


        });
        // Each row's two buttons get both listeners. The touch listener always returns false, so
        // the click listener still fires after the press animation.
        for (int i = 0; i < 6; i++) {
            mBinding.getRoot().findViewById(mIdInsert[i]).setOnTouchListener(bottom_ontouch);
            mBinding.getRoot().findViewById(mIdInsert[i]).setOnClickListener(bottom_onclick);
            mBinding.getRoot().findViewById(mIdDelOrAdd[i]).setOnTouchListener(bottom_ontouch);
            mBinding.getRoot().findViewById(mIdDelOrAdd[i]).setOnClickListener(bottom_onclick);
        }
        // Reorders the pending list, redraws and then reports the new order over MQTT. The button
        // is hidden in played mode, so it only acts on the selected list.
        mLayoutShuffle.setOnClickListener(v -> {
            LogTool.info("shuffle-OnClickListener");
            PlayMedia.shuffle();
            showPage();
            PlayMedia.sendUpdateSongListMqttMessage();

        });

        // Clears whichever list the current tab shows. Clearing the selected list also posts
        // FLUSH_SPEECH_VIEW and broadcasts the clear.
        mBinding.orderListLlEmpty.setOnClickListener((v) -> {
            // 清空当前列表（已播或已点）
            if (isPlayed) {
                PlayMedia.clearPlayedSongMap();
            } else {
                PlayMedia.clearPendSongList();
                HandMsg.handleSendMessage(HandMsg.FLUSH_SPEECH_VIEW, 0L);
                // 发送删除广播
                Intent deleteIntent = new Intent("com.altevia.karaoke.ORDER_CLEAR_SONG");
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                deleteIntent.setPackage(v.getContext().getPackageName());
                deleteIntent.putExtra("broadcast_clear_song", "broadcast_clear_song");
                v.getContext().sendBroadcast(deleteIntent);
            }
            // Any page past 0 would be empty after a clear, so the page is reset before redrawing.
            mCurrentPage = 0;
            showPage();

        });

        // Posted so it runs after the first layout pass, when the tab's width is known. If the
        // width is still 0, it returns and leaves the indicator at its default width and the
        // position set above.
        tvOrderlistSelected.post(new Runnable() {
            @Override
            public void run() {
                int width = tvOrderlistSelected.getWidth();
                if (width == 0) return;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewIndicator.getLayoutParams();
                params.width = width;
                mViewIndicator.setLayoutParams(params);

                // 设置初始位置
                float initX = tvOrderlistSelected.getX();
                mViewIndicator.setX(initX + 15F * MyApplication.getScaleX());
                mViewIndicator.requestLayout();
                // Also applies the selected tab's colour and size, since the view starts on the
                // selected list.
                updateIndicator(0);
            }
        });
        // 设置新UI的点击事件
        mBinding.tvOrderlistSelected.setOnClickListener((v) -> {
            // The selected tab and the close area share initSung, so both leave the view in the
            // same state.
            initSung();
        });
        mBinding.tvOrderlistPlayed.setOnClickListener((v) -> {
            // Switching to played resets to page 0, because the current page number may not exist
            // in the played list.
            isPlayed = true;
            mCurrentPage = 0;
            showPage();
            // Shuffle applies only to the pending list, so it is hidden on this tab; initSung
            // shows it again.
            mLayoutShuffle.setVisibility(GONE);
            updateIndicator(1);
        });
        // First render, with isPlayed false and page 0.
        showPage();
    }

    /**
     * Resets to the selected list: clears isPlayed, returns to page 0, redraws, shows shuffle
     * again and moves the indicator to tab 0.
     */
    public void initSung() {
        isPlayed = false;
        mCurrentPage = 0;
        showPage();
        mLayoutShuffle.setVisibility(VISIBLE);
        updateIndicator(0);
    }

    /**
     * 更新指示器位置的动画
     *
     * @param position 0:已点，1:已播放
     */
    private void updateIndicator(int position) {
        // 设置颜色
        int colorSelected = mContext.getResources().getColor(R.color.colorWhite);
        // The active tab gets colorWhite and the other colorCCFFFFFF.
        int colorUnselected = mContext.getResources().getColor(R.color.colorCCFFFFFF);

        // Sizes are used as pixels below. On YanShiHong the active tab is 14 and the inactive 12;
        // on every other device they are 16 and 14.
        float unselectedSize = 14;
        float selectedSize;
        if (Constants.isYanShiHong) {
            selectedSize = 14;
            unselectedSize = 12;
        } else {
            selectedSize = 16;
        }
        // Any position other than 1 targets the selected tab.
        TextView targetTextView = position == 1 ? tvOrderlistPlayed : tvOrderlistSelected;
        float targetX = targetTextView.getX();
        // 创建X轴移动动画
        mViewIndicator.animate()
                .x(targetX + 15F * MyApplication.getScaleX())
                .setDuration(200)
                .start();

        // 更新文本颜色
        tvOrderlistSelected.setTextColor(position == 0 ? colorSelected : colorUnselected);
        // COMPLEX_UNIT_PX makes these raw pixels, replacing the sp sizes that initView set per
        // device.
        tvOrderlistSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, position == 0 ? selectedSize : unselectedSize);
        tvOrderlistPlayed.setTextColor(position == 1 ? colorSelected : colorUnselected);
        tvOrderlistPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, position == 1 ? selectedSize : unselectedSize);

    }

    /**
     * Gives press feedback on the row buttons and never consumes the event.
     */
    private final OnTouchListener bottom_ontouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // The touched view's id is matched against the six-entry id arrays to learn which kind
            // of button it is.
            int index = v.getId();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On press, an insert button swaps to its pressed image. A delete/add button
                    // shrinks to 0.8 over 100 ms and, in played mode, also shows the microphone
                    // image.
                    for (int i = 0; i < 6; i++) {
                        if (index == mIdInsert[i]) {
                            ((ImageView) v).setImageResource(R.drawable.insert2);
                            break;
                        }
                        if (index == mIdDelOrAdd[i]) {
                            if (!(isPlayed))
                                ((ImageView) v).animate().scaleX(0.8f).scaleY(0.8f).setDuration(100L).start();
                            else {
                                ((ImageView) v).setImageResource(R.drawable.huatong1);
                                ((ImageView) v).animate().scaleX(0.8f).scaleY(0.8f).setDuration(100L).start();
                            }
                            // Returning false right away ends the scan and leaves the event for
                            // the click listener.
                            return false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // On release or cancel, the insert image goes back to insert1 and the
                    // delete/add button scales back to 1.0.
                    for (int i = 0; i < 6; i++) {
                        if (index == mIdInsert[i]) {
                            ((ImageView) v).setImageResource(R.drawable.insert1);
                            break;
                        } else if (index == mIdDelOrAdd[i]) {
                            if (!(isPlayed))
                                ((ImageView) v).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                            else {
                                ((ImageView) v).animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                            }
                            return false;
                        }
                    }
                default:
                    break;
            }
            // False lets the framework go on to perform the click.
            return false;
        }
    };


    /**
     * Handles row button taps. The view id gives the row i, and mCurrentPage * 6 + i gives the
     * list index.
     */
    private final OnClickListener bottom_onclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            for (int i = 0; i < mIdInsert.length; i++) {
                if (viewId == mIdInsert[i]) {
                    LogTool.info("优先 = " + i);
                    // Page 1, row 2 gives index 8.
                    int songIndex = mCurrentPage * 6 + i;
                    // The isPlayed flag is passed on, so the same button is used on both tabs. The
                    // list is redrawn and the new order sent over MQTT.
                    PlayMedia.insertSongItem(songIndex, isPlayed);
                    showPage();
                    PlayMedia.sendUpdateSongListMqttMessage();

                    break;
                }
                if (viewId == mIdDelOrAdd[i]) {
                    if (!isPlayed) {
                        int songIndex = mCurrentPage * 6 + i;
                        // The song is read first, so an index past the end of the list is only
                        // logged and nothing is deleted.
                        PendSong songInfo = PlayMedia.getSelectedSongByIndex(songIndex);

                        if (songInfo != null) {
                            PlayMedia.delSelectedSongByIndex(songIndex);
                            // If the deletion empties the current page, the view steps back one
                            // page. With 7 songs on page 1, deleting index 6 leaves nothing at
                            // index 6, so the page becomes 0.
                            if (PlayMedia.getSelectedSongByIndex(mCurrentPage * 6) == null) {
                                if (mCurrentPage > 0) {
                                    mCurrentPage--;
                                }
                            }
                            showPage();
                            // The deleted row's buttons may have hidden under the focus: it goes back to the list.
                            if (!hasFocus()) restoreDefaultFocus();
                            // Posts FLUSH_SPEECH_VIEW after a successful delete, as the clear
                            // action does.
                            HandMsg.handleSendMessage(HandMsg.FLUSH_SPEECH_VIEW, 0L);
                        } else {
                            // 歌曲不存在的处理
                            LogTool.info("删除失败: 歌曲不存在，索引 = " + songIndex);
                        }
                    } else {
                        //添加逻辑：
                        //1.判断列表是否满了,满了toast提示
                        if (PlayMedia.checkUpperLimit()){
                            // When the list is at its limit, a toast is shown and nothing is
                            // added.
                            ToastUtils.showSongPrompt3(MyApplication.getActivity(),"播放列表已满");
                            return;
                        }
                        // i is always below 6, so i % 6 equals i and this is the same index as the
                        // insert path.
                        PendSong song = PlayMedia.getPlaySongListByIdx(mCurrentPage * 6 + i % 6);
                        if (song != null) {
                            //2.判断列表里面是否存在,存在提示已存在
                            if (PlayMedia.checkSongExists(song.getMid())){
                                // A song already in the list is not added again; the add-song
                                // popup is shown for it with mode 1 instead.
                                PopupUtils.showAddSongPop(MyApplication.getActivity(),SongInfo.pendSongToSongInfo(song),1);
                            }else{
                                //3.不存在就加入已点列表
                                LogTool.info("添加已播歌曲到了已点列表: " + song.getSongName());
                                // The played entry is converted to SongInfo before being appended
                                // to the selected list.
                                PlayMedia.addToSelectedSongList(SongInfo.pendSongToSongInfo(song));
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    // A layer over the page: the remote's focus stays inside it while it shows.
    @Override
    public View focusSearch(View focused, int direction) {
        // With this view as the root, findNextFocus only searches its descendants. At an edge it
        // returns null, so the focused view is returned and the key press leaves focus where it
        // was.
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        return next != null ? next : focused;
    }

    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    /**
     * Public redraw used after every change. It reads PlayMedia afresh each time and keeps no copy
     * of the list.
     */
    public void showPage() {
        BaseActivity activity = MyApplication.getActivity();
        // Work is posted to the UI thread of the current activity; if there is none, the call
        // draws nothing.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (isPlayed){
                    showPlayedPage();
                }else {
                    TextView songName, singer,hq,score,tvLocal;
                    ImageView imgInsert,imgDel;
                    // id is the list index of row 0 on the current page: page 2 gives 12.
                    int id = mCurrentPage * 6;
                    boolean hasData = false;
                    PendSong song = null;
                    for (int i = 0; i < 6; i++) {
                        songName = (TextView) mBinding.getRoot().findViewById(mIdName[i]);
                        singer = (TextView) mBinding.getRoot().findViewById(mIdSinger[i]);
                        hq = (TextView) mBinding.getRoot().findViewById(mHQ[i]);

                        score=(TextView)mBinding.getRoot().findViewById(mScore[i]);
                        tvLocal=(TextView)mBinding.getRoot().findViewById(mIdLocal[i]);
                        imgInsert=(ImageView) mBinding.getRoot().findViewById(mIdInsert[i]);
                        imgDel=(ImageView) mBinding.getRoot().findViewById(mIdDelOrAdd[i]);


                        song = PlayMedia.getSelectedSongByIndex(id + i);



                        // Empty rows are made INVISIBLE rather than GONE, so the filled rows keep
                        // their positions.
                        if (song == null) {
                            songName.setVisibility(View.INVISIBLE);
                            singer.setVisibility(View.INVISIBLE);
                            hq.setVisibility(View.INVISIBLE);
                            score.setVisibility(View.INVISIBLE);
                            imgInsert.setVisibility(View.INVISIBLE);
                            imgDel.setVisibility(View.INVISIBLE);
                            tvLocal.setVisibility(View.INVISIBLE);
                        } else {
                            hasData = true;
                            // Only index 0 of the whole list takes this branch. It shows no insert
                            // or delete button, and its text colour also depends on
                            // hasPlayLocalVideo.
                            if (id == 0 && i == 0) {
                                songName.setVisibility(VISIBLE);
                                singer.setVisibility(VISIBLE);

                                hq.setVisibility(GONE);
                                score.setVisibility(GONE);
                                imgInsert.setVisibility(View.INVISIBLE);
                                imgDel.setVisibility(View.INVISIBLE);

                                // Numbering is one-based across pages: page 1, row 2 shows 9.
                                songName.setText((id + i + 1) + "." + song.getSongName());
                                singer.setText(song.getSingerName());
                                // Songs found in the offline list never show the download label.
                                boolean isDefaultSongList = PlayMedia.checkSongExistsOfflineList(song.getMid());

                                boolean isCacheId = song.getMid().equals(PlayMedia.cacheId);
                                if (isDefaultSongList){
                                    tvLocal.setVisibility(INVISIBLE);
                                }else {
                                    // For other songs outside ordering mode, the label shows the
                                    // progress of the song whose mid matches PlayMedia.cacheId and
                                    // a waiting label for the rest. In ordering mode it is hidden.
                                    if (!PlayMedia.isOrderingMode.get()){
                                        if (isCacheId) {
                                            tvLocal.setText("下载中：" + PlayMedia.cachePro + "%");
                                        } else {
                                            tvLocal.setText("待下载");
                                        }
                                        tvLocal.setVisibility(VISIBLE);
                                    }else{
                                        tvLocal.setVisibility(INVISIBLE);
                                    }
                                }
                                // Songs not in the offline list are greyed (colorCCBCB7B7) outside
                                // ordering mode. Otherwise the first entry is colorFF6347 unless
                                // hasPlayLocalVideo is set, in which case it is colorCCFFFFFF.
                                if (!PlayMedia.isOrderingMode.get() && !isDefaultSongList){
                                    songName.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                                }else{
                                    if (!PlayMedia.hasPlayLocalVideo){
                                        songName.setTextColor(mContext.getResources().getColor(R.color.colorFF6347));
                                        singer.setTextColor(mContext.getResources().getColor(R.color.colorFF6347));
                                    }else{
                                        songName.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                                        singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                                    }
                                }

                            } else {
                                songName.setVisibility(VISIBLE);
                                singer.setVisibility(VISIBLE);
                                hq.setVisibility(GONE);
                                score.setVisibility(GONE);

                                // Every other filled row shows both buttons, and the right one is
                                // set to the delete image because touch in played mode may have
                                // left the microphone image on it.
                                imgInsert.setVisibility(View.VISIBLE);
                                imgDel.setVisibility(View.VISIBLE);
                                songName.setText((id + i + 1) + "." + song.getSongName());
                                singer.setText(song.getSingerName());
                                imgDel.setImageResource(R.drawable.del3);
                                boolean isDefaultSongList = PlayMedia.checkSongExistsOfflineList(song.getMid());

                                boolean isCacheId = song.getMid().equals(PlayMedia.cacheId);
                                if (isDefaultSongList) {
                                    tvLocal.setVisibility(INVISIBLE);
                                } else {
                                    if (!PlayMedia.isOrderingMode.get()) {
                                        if (isCacheId) {
                                            tvLocal.setText("下载中：" + PlayMedia.cachePro + "%");
                                        } else {
                                            tvLocal.setText("待下载");
                                        }
                                        tvLocal.setVisibility(VISIBLE);
                                    } else {
                                        tvLocal.setVisibility(INVISIBLE);
                                    }
                                }
                                // Same grey rule as the first entry; otherwise these rows are
                                // always colorCCFFFFFF.
                                if (!PlayMedia.isOrderingMode.get() && !isDefaultSongList){
                                    songName.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                                }else{
                                    songName.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                                }
                            }
                        }
                    }

                    // 更新页数显示
                    TextView pageInfo = (TextView) mBinding.getRoot().findViewById(R.id.order_list_text_page_info);
                    // With one page the label is fixed at 1 / 1. With more it shows the current
                    // page plus one, and a count of 0 or less shows 0 / 0.
                    int totalPages = PlayMedia.getTotalPage();
                    if (totalPages == 1) {
                        pageInfo.setText("1 / 1");
                    } else if (totalPages > 1) {
                        pageInfo.setText((mCurrentPage + 1) + " / " + totalPages);
                    } else {
                        pageInfo.setText("0 / 0");
                    }

                    // hasData is true when any of the six rows had a song, so a page past the end
                    // of the list shows the empty layout.
                    if (hasData) {
                        mLayoutOrderData.setVisibility(VISIBLE);
                        mLayoutEmpty.setVisibility(GONE);
                    } else {
                        mLayoutOrderData.setVisibility(GONE);
                        mLayoutEmpty.setVisibility(VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Runs only from showPage's UI-thread runnable when isPlayed is true. It fills the same six
     * rows from the played list, using the same rules for empty rows and numbering.
     */
    private void showPlayedPage() {
        LogTool.info("showPlayedPage start");
        TextView songName, singer,hq,score,tvLocal;
        ImageView imgInsert,imgDel;
        int id = mCurrentPage * 6;
        boolean hasData = false;
        PendSong song = null;
        for (int i = 0; i < 6; i++) {
            songName = (TextView) mBinding.getRoot().findViewById(mIdName[i]);
            singer = (TextView) mBinding.getRoot().findViewById(mIdSinger[i]);
            hq = (TextView) mBinding.getRoot().findViewById(mHQ[i]);
            score=(TextView)mBinding.getRoot().findViewById(mScore[i]);
            tvLocal=(TextView)mBinding.getRoot().findViewById(mIdLocal[i]);
            imgInsert=(ImageView) mBinding.getRoot().findViewById(mIdInsert[i]);
            imgDel=(ImageView) mBinding.getRoot().findViewById(mIdDelOrAdd[i]);

            // Uses the same page * 6 + i index as the selected list.
            song=PlayMedia.getPlaySongListByIdx(id+i);
            if (song == null) {
                songName.setVisibility(View.INVISIBLE);
                singer.setVisibility(View.INVISIBLE);
                hq.setVisibility(View.INVISIBLE);
                score.setVisibility(View.INVISIBLE);
                imgInsert.setVisibility(View.INVISIBLE);
                imgDel.setVisibility(View.INVISIBLE);
                tvLocal.setVisibility(View.INVISIBLE);
            } else {
                hasData = true;
                // Unlike the selected list, the first played entry shows both buttons like every
                // other row.
                if (id == 0 && i == 0) {
                    songName.setVisibility(View.VISIBLE);
                    singer.setVisibility(View.VISIBLE);
                    imgInsert.setVisibility(View.VISIBLE);
                    imgDel.setVisibility(View.VISIBLE);
                    hq.setVisibility(GONE);
                    score.setVisibility(GONE);
                    songName.setText((id + i + 1) + "." + song.getSongName());
                    singer.setText(song.getSingerName());
                    // In played mode the right-hand button shows the microphone image, and tapping
                    // it adds the song back to the selected list.
                    imgDel.setImageResource(R.drawable.huatong1);

                } else {
                    songName.setVisibility(View.VISIBLE);
                    singer.setVisibility(View.VISIBLE);
                    hq.setVisibility(GONE);
                    score.setVisibility(GONE);
                    imgInsert.setVisibility(View.VISIBLE);
                    imgDel.setVisibility(View.VISIBLE);
                    songName.setText((id + i + 1) + "." + song.getSongName());
                    singer.setText(song.getSingerName());
                    imgDel.setImageResource(R.drawable.huatong1);
                }
                // The download label is hidden in both branches, so played rows never show it.
                boolean isDefaultSongList = PlayMedia.checkSongExistsOfflineList(song.getMid());
                if (isDefaultSongList){
                    tvLocal.setVisibility(INVISIBLE);
                }else {
                    tvLocal.setVisibility(INVISIBLE);
                }
                // Greyed outside ordering mode when the song is not in the offline list; otherwise
                // colorCCFFFFFF.
                if (!PlayMedia.isOrderingMode.get() && !isDefaultSongList){
                    songName.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                }else{
                    songName.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                }


            }
        }

        // 更新页数显示
        TextView pageInfo = (TextView) mBinding.getRoot().findViewById(R.id.order_list_text_page_info);
        // The page count is the played set size divided by 6, rounded up: 7 songs give 2, and an
        // empty set gives 0, which shows 0 / 0.
        int totalPages = (int) Math.ceil(PlayMedia.getPlayedSongSet().size() / 6.0);
        if (totalPages > 0) {
            pageInfo.setText((mCurrentPage + 1) + " / " + totalPages);
        } else {
            pageInfo.setText("0 / 0");
        }
        LogTool.info("end");
        // Same rule as the selected list: no song on this page means the empty layout is shown.
        if (hasData) {
            mLayoutOrderData.setVisibility(VISIBLE);
            mLayoutEmpty.setVisibility(GONE);
        } else {
            mLayoutOrderData.setVisibility(GONE);
            mLayoutEmpty.setVisibility(VISIBLE);
        }
    }
}

/*
 * Shows a pop-up list of songs, six rows per page, with two tabs: selected (pending) songs and
 * played songs. All song data comes from static PlayMedia accessors. Each tap handler changes
 * PlayMedia state or the local page and tab fields, then calls showPage, which reads the data
 * again and redraws all six rows on the UI thread. isPlayed chooses the list and the drawing path,
 * and mCurrentPage times six gives the list index of the first row. The inflated binding is also
 * handed to RemoteControlManagement, so remote-control code works on these same views.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.PopupUtils;
import com.lordaren.ktv.player.playlist.PendSong;
import com.tools.LogTool;

public class SingleScreenSelectView extends LinearLayout {
    private Context mContext;
    private OrderListBinding mBinding;
    /**
     * Zero-based page index; row i on screen shows list index mCurrentPage * 6 + i, so page 2 row
     * 3 is index 15.
     */
    private int mCurrentPage;
    private LinearLayout mLayoutEmpty;
    private LinearLayout mLayoutOrderData;
    private LinearLayout mLayoutShuffle;
    private LinearLayout mLayoutPrePage;
    private LinearLayout mLayoutNextPage;
    private TextView tvOrderlistSelected;
    private TextView tvOrderlistPlayed;
    private View mViewIndicator;
    /**
     * False means the selected-songs tab, true means the played tab; showPage, the next-page
     * bound, the touch feedback and the click handler all branch on it.
     */
    private boolean isPlayed = false;
    /**
     * Row number labels, indexed like the id arrays; entry 0 is orderOne, which shares row 0 with
     * the animated orderImgOne.
     */
    private TextView[] mOrderList;
    /**
     * Set through setLayoutInterface and read only when the outer pop area is tapped, so it must
     * be set before the list is shown.
     */
    private LayoutInterface mInterface;

    public SingleScreenSelectView(Context context) {
        // Passes a null attribute set and runs the same init as the XML constructor.
        super(context,null);
        init(context,null);
    }

    public SingleScreenSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    /**
     * Field initializers such as the id arrays and the two shared listeners have already run by
     * the time this is called from a constructor, so initView can use them.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mCurrentPage = 0;
        // Attaches the inflated layout to this view, so its views become this layout's children.
        mBinding = OrderListBinding.inflate(LayoutInflater.from(context), this, true);
        // The binding is registered before initView, so RemoteControlManagement holds the same
        // view instances this class redraws.
        RemoteControlManagement.INSTANCE.setSelectView(mBinding);
        initView();
    }

    private void initView(){
        // Six labels, matching the six rows per page that every loop and index calculation
        // assumes.
        mOrderList = new TextView[]{
                mBinding.orderOne,
                mBinding.orderTwo,
                mBinding.orderThree,
                mBinding.orderFour,
                mBinding.orderFive,
                mBinding.orderSix,
        };
        mBinding.listLayout.setOnClickListener(view -> {
            //Consume clicks so they do not reach the content beneath the pop-up window.
        });
        // Tapping outside the list box hides the pop-up through the interface, then returns to the
        // selected tab at page 0 for the next time it opens.
        mBinding.selectPop.setOnClickListener(view -> {
            mInterface.hiddenOrderList();
            //Reset to the selected-songs tab
            initSung();
        });
        mLayoutEmpty = mBinding.getRoot().findViewById(R.id.order_list_ll_data_empty);
        mLayoutOrderData = mBinding.getRoot().findViewById(R.id.order_list_ll_data);
        mLayoutShuffle = mBinding.getRoot().findViewById(R.id.order_list_ll_shuffle);
        mLayoutPrePage = mBinding.getRoot().findViewById(R.id.order_list_ll_pre_page);
        mLayoutNextPage = mBinding.getRoot().findViewById(R.id.order_list_ll_next_page);
        tvOrderlistSelected = mBinding.getRoot().findViewById(R.id.tv_orderlist_selected);
        tvOrderlistPlayed = mBinding.getRoot().findViewById(R.id.tv_orderlist_played);
        mViewIndicator = mBinding.getRoot().findViewById(R.id.order_list_view_indicator);
        // Before the first layout pass this position is usually 0; the runnable posted below
        // positions the indicator again once real sizes exist.
        float currentPlayedX = tvOrderlistPlayed.getX();
        // The 25-unit offset is scaled by the app-wide horizontal scale factor.
        mViewIndicator.setX(currentPlayedX+ 25f* MyApplication.getScaleX());

        // Does nothing on page 0, so the page never goes negative.
        mLayoutPrePage.setOnClickListener(view -> {
            if (mCurrentPage > 0) {
                mCurrentPage--;
                showPage();
            }
        });

        // Played tab pages are ceil(size / 6): 13 played songs give ceil(2.17) = 3 pages, indexes
        // 0 to 2. The selected tab asks PlayMedia for its own page count.
        mLayoutNextPage.setOnClickListener(view -> {
            int maxPages = isPlayed
                    ? (int) Math.ceil(PlayMedia.getPlayedSongSet().size() / 6.0)
                    : PlayMedia.getTotalPage();
            // With 3 pages on page 2, 2 + 1 is not below 3, so the last page is the bound.
            if (mCurrentPage + 1 < maxPages) {
                mCurrentPage++;
                showPage();
            }
        });
        // Every row's insert and delete/add buttons share one touch listener and one click
        // listener; both find the row by comparing the tapped view's id against the id arrays.
        for (int i = 0; i < 6; i++) {
            mBinding.getRoot().findViewById(mIdInsert[i]).setOnTouchListener(bottom_ontouch);
            mBinding.getRoot().findViewById(mIdInsert[i]).setOnClickListener(bottom_onclick);
            mBinding.getRoot().findViewById(mIdDelOrAdd[i]).setOnTouchListener(bottom_ontouch);
            mBinding.getRoot().findViewById(mIdDelOrAdd[i]).setOnClickListener(bottom_onclick);
        }

        // The runnable runs after the view is attached and measured. A zero width means layout has
        // not happened yet, and the indicator is left where it is.
        tvOrderlistSelected.post(new Runnable() {
            @Override
            public void run() {
                int w = tvOrderlistSelected.getWidth();
                if (w == 0) return;
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) mViewIndicator.getLayoutParams();
                // The offset placement is then replaced by updateIndicator(0), which animates the
                // indicator to the centre of the selected tab and styles both tab labels.
                float leftSelected = tvOrderlistSelected.getX();
                mViewIndicator.setX(leftSelected + 25f * MyApplication.getScaleX());
                mViewIndicator.requestLayout();
                updateIndicator(0);
            }
        });


        mBinding.tvOrderlistSelected.setOnClickListener(view -> {
            initSung();
        });
        // Switching to played songs starts at page 0 and hides the shuffle button, which reorders
        // only the selected list.
        mBinding.tvOrderlistPlayed.setOnClickListener(view -> {
            isPlayed = true;
            mCurrentPage = 0;
            showPage();
            mLayoutShuffle.setVisibility(GONE);
            updateIndicator(1);
        });

        // Reorders PlayMedia's selected list, redraws, and then publishes the new order over MQTT
        // so remote clients stay in step.
        mLayoutShuffle.setOnClickListener(view -> {
            LogTool.info("shuffle-OnClickListener");
            PlayMedia.shuffle();
            showPage();
            PlayMedia.sendUpdateSongListMqttMessage();
        });

        // Clears only the list of the visible tab; clearing the selected songs also refreshes the
        // speech view and broadcasts the clear.
        mBinding.orderListLlEmpty.setOnClickListener(view -> {
            if (isPlayed) {
                PlayMedia.clearPlayedSongMap();
            }else {
                //Clear orders.
                PlayMedia.clearPendSongList();
                HandMsg.handleSendMessage(HandMsg.FLUSH_SPEECH_VIEW, 0);
                // Broadcast to notify that the ordered songs have been cleared
                Intent intent = new Intent("com.altevia.karaoke.ORDER_CLEAR_SONG");
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(view.getContext().getPackageName());
                intent.putExtra("broadcast_clear_song","broadcast_clear_song");
                view.getContext().sendBroadcast(intent);
            }
            // mCurrentPage is reset, so the view returns to page 0.
            mCurrentPage = 0;
            showPage();
        });
        //Display initialization data
        showPage();

    }


    /**
     * Returns to the selected tab at page 0 and shows the shuffle button again; used by the tab
     * label and by the pop-up close path.
     */
    public void initSung() {
        isPlayed = false;
        mCurrentPage = 0;
        showPage();
        mLayoutShuffle.setVisibility(VISIBLE);
        updateIndicator(0);
    }
    /**
     * Tab 1 targets the played label, and any other value is treated as the selected label. The
     * indicator is centred under its label: targetX = labelX + (labelWidth - indicatorWidth) / 2,
     * so a label at 100 that is 120 wide with a 40-wide indicator gives 100 + 40 = 140.
     */
    private void updateIndicator(int selectedTab) {
        int colorWhite = mContext.getResources().getColor(R.color.colorWhite);
        int colorGray = mContext.getResources().getColor(R.color.colorCCFFFFFF);

        // 获取所有宽度
        float wSelected = tvOrderlistSelected.getWidth();
        float wPlayed = tvOrderlistPlayed.getWidth();
        // Animation length in milliseconds, cast to long for setDuration.
        float duration = 200;
        // 获取准备动画的文字位置
        float targetTabX = (selectedTab == 1) ? tvOrderlistPlayed.getX() : tvOrderlistSelected.getX();
        // 计算居中对齐的 X
        float selfW = mViewIndicator.getWidth();
        // Despite its name this is the centring offset, not a width, and it is negative when the
        // indicator is wider than the label.
        float targetWidth = (selectedTab == 1)
                ? (wPlayed - selfW) / 2
                : (wSelected - selfW) / 2;
        float targetX = targetTabX + targetWidth;

        // 启动位移动画
        mViewIndicator.animate()
                .x(targetX)
                .setDuration((long) duration)
                .start();

        // 立即更新选中状态的文本样式
        tvOrderlistSelected.setTextColor(selectedTab == 0 ? colorWhite : colorGray);
        // Sizes are raw pixels (COMPLEX_UNIT_PX), so 16 and 14 are not scaled by screen density;
        // the active tab gets the larger size and white text.
        tvOrderlistSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTab == 0 ? 16 : 14);

        tvOrderlistPlayed.setTextColor(selectedTab == 1 ? colorWhite : colorGray);
        tvOrderlistPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTab == 1 ? 16 : 14);
    }

    // A layer over the page: the remote's focus stays inside it while it shows.
    @Override
    public View focusSearch(View focused, int direction) {
        // The search uses this view as the root, so only focusable views inside the list can be
        // found.
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        return next != null ? next : focused;
    }

    /**
     * Stores the callback used to hide the pop-up.
     */
    public void setLayoutInterface(LayoutInterface layoutInterface) {
        mInterface = layoutInterface;
    }

    // ********************** 操作内容状态数据********************
    private int[] mIdSong = new int[]{R.id.order_list_ll_song_info1, R.id.order_list_ll_song_info2, R.id.order_list_ll_song_info3, R.id.order_list_ll_song_info4, R.id.order_list_ll_song_info5, R.id.order_list_ll_song_info6};;
    /**
     * All id arrays are indexed by row 0 to 5, so mIdName[i], mIdSinger[i] and the rest belong to
     * the same row.
     */
    private int[] mIdName = new int[]{R.id.order_list_text_song_name1, R.id.order_list_text_song_name2, R.id.order_list_text_song_name3, R.id.order_list_text_song_name4, R.id.order_list_text_song_name5, R.id.order_list_text_song_name6};;
    private int[] mIdSinger = new int[]{R.id.order_list_text_singer1, R.id.order_list_text_singer2, R.id.order_list_text_singer3, R.id.order_list_text_singer4, R.id.order_list_text_singer5, R.id.order_list_text_singer6};;
    /**
     * Insert buttons, which move a row's song forward in the list through
     * PlayMedia.insertSongItem.
     */
    private int[] mIdInsert = new int[]{R.id.order_list_img_song_add1, R.id.order_list_img_song_add2, R.id.order_list_img_song_add3, R.id.order_list_img_song_add4, R.id.order_list_img_song_add5, R.id.order_list_img_song_add6};;
    /**
     * The same button deletes in the selected tab and adds back in the played tab; showPage and
     * showPlayedPage set different icons on it.
     */
    private int[] mIdDelOrAdd = new int[]{R.id.order_list_img_song_del1, R.id.order_list_img_song_del2, R.id.order_list_img_song_del3, R.id.order_list_img_song_del4, R.id.order_list_img_song_del5, R.id.order_list_img_song_del6};;
    /**
     * Draws the played tab. Rows come from getPlaySongListByIdx, numbering restarts at 1 on each
     * page, and the playing animation on row 0 is always stopped, because no played song is shown
     * as playing.
     */
    private void showPlayedPage() {
        LogTool.info("showPlayedPage start");
        int startIndex = mCurrentPage * 6;
        int max = 0;

        // 遍历Id数组
        for (int i = 0; i < 6; i++) {
            TextView name = mBinding.getRoot().findViewById(mIdName[i]);
            TextView singer = mBinding.getRoot().findViewById(mIdSinger[i]);
            TextView hq = mBinding.getRoot().findViewById(mHQ[i]);
            TextView score = mBinding.getRoot().findViewById(mScore[i]);
            TextView local = mBinding.getRoot().findViewById(mIdLocal[i]);
            ImageView insert = mBinding.getRoot().findViewById(mIdInsert[i]);
            ImageView delOrAdd = mBinding.getRoot().findViewById(mIdDelOrAdd[i]);

            // Returns null past the end of the list, which hides the rest of the page's rows.
            PendSong song = PlayMedia.getPlaySongListByIdx(startIndex + i);
            //Song is null, indicating there are no more songs on this page
            if (song == null) {
                // Row 0 has both the animated image and the number label, so both are hidden and
                // the animation is stopped.
                if (i == 0) {
                    mBinding.orderImgOne.setVisibility(INVISIBLE);
                    mBinding.orderOne.setVisibility(INVISIBLE);
                    Drawable drawable = mBinding.orderImgOne.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                } else {
                    mOrderList[i].setVisibility(INVISIBLE);
                }
                //Hide the empty row
                name.setVisibility(INVISIBLE);
                singer.setVisibility(INVISIBLE);
                hq.setVisibility(INVISIBLE);
                score.setVisibility(INVISIBLE);
                insert.setVisibility(INVISIBLE);
                delOrAdd.setVisibility(INVISIBLE);
                local.setVisibility(INVISIBLE);
            } else {
                //First song of the first page
                if (startIndex == 0 && i == 0) {
                    mBinding.orderImgOne.setVisibility(INVISIBLE);
                    Drawable drawable = mBinding.orderImgOne.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                    mBinding.orderOne.setVisibility(VISIBLE);
                    mBinding.orderOne.setText("1");
                    name.setVisibility(VISIBLE);
                    singer.setVisibility(VISIBLE);
                    insert.setVisibility(VISIBLE);
                    delOrAdd.setVisibility(VISIBLE);
                    hq.setVisibility(GONE);
                    score.setVisibility(GONE);
                    // Title
                    name.setText(song.getSongName());
                    singer.setText(song.getSingerName());
                    // The microphone icon marks this button as add-back in the played tab.
                    delOrAdd.setImageResource(R.drawable.huatong1);
                } else {
                    // Following songs
                    mOrderList[i].setVisibility(VISIBLE);
                    // Numbers run 1 to 6 on every page; page 1 row 3 shows "4", not its list
                    // index.
                    mOrderList[i].setText("" + (i + 1));
                    name.setVisibility(VISIBLE);
                    singer.setVisibility(VISIBLE);
                    hq.setVisibility(GONE);
                    score.setVisibility(GONE);
                    insert.setVisibility(VISIBLE);
                    delOrAdd.setVisibility(VISIBLE);
                    // Title
                    name.setText(song.getSongName());
                    singer.setText(song.getSingerName());
                    delOrAdd.setImageResource(R.drawable.huatong1);
                }
                // Check whether the song is downloaded locally
                boolean localExists = PlayMedia.checkSongExistsOfflineList(song.getMid());
                if(localExists){
                    local.setVisibility(INVISIBLE);
                }else {
                    local.setVisibility(INVISIBLE);
                }
                // Gray out songs that are not downloaded
                if (!PlayMedia.isOrderingMode.get() && !localExists) {
                    name.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                } else {
                    name.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                }
                // Counts filled rows; a page with none switches to the empty layout below.
                max++;
            }
        }

        // Pagination format display
        TextView pageStr = mBinding.getRoot().findViewById(R.id.order_list_text_page_info);
        // The page total uses the played set size: 7 played songs give 2 pages, and page index 1
        // shows "2 / 2"; no songs shows "0 / 0".
        int totalPages = (int) Math.ceil(PlayMedia.getPlayedSongSet().size() / 6.0);
        if(totalPages > 0){
            pageStr.setText((mCurrentPage + 1) + " / " + totalPages);
        }else {
            pageStr.setText("0 / 0");
        }
        // Data empty/non-empty display
        LogTool.info("end");
        if (max != 0) {
            mLayoutOrderData.setVisibility(VISIBLE);
            mLayoutEmpty.setVisibility(GONE);
        } else {
            mLayoutOrderData.setVisibility(GONE);
            mLayoutEmpty.setVisibility(VISIBLE);
        }
    }
    /**
     * Shrinks a pressed button to 0.8 scale on down and restores it on up, cancel or outside, over
     * 100 ms. It always returns false, so the event still reaches the click listener.
     */
    private final View.OnTouchListener bottom_ontouch = (v, event) -> {
        int viewId = v.getId();
        int action = event.getAction();
        if (action == android.view.MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < 6; i++) {
                if (viewId == mIdInsert[i]) {
                    ((ImageView) v).animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).start();
                    return false;
                } else if (viewId == mIdDelOrAdd[i]) {
                    if (!isPlayed) {
                        ((ImageView) v).animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).start();
                        return false;
                    } else {
                        ((ImageView) v).animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).start();
                        return false;
                    }
                }
            }
        } else if (action == android.view.MotionEvent.ACTION_UP ||
                action == android.view.MotionEvent.ACTION_CANCEL ||
                action == android.view.MotionEvent.ACTION_OUTSIDE) {
            for (int i = 0; i < 6; i++) {
                if (viewId == mIdInsert[i]) {
                    ((ImageView) v).animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                    return false;
                } else if (viewId == mIdDelOrAdd[i]) {
                    if (!isPlayed) {
                        ((ImageView) v).animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                        return false;
                    } else {
                        ((ImageView) v).animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                        return false;
                    }
                }
            }
        }
        return false;
    };

    // ********************** 操作内容状态数据********************
    private int[] mIdLocal = new int[]{R.id.item_song_by_text_local1, R.id.item_song_by_text_local2, R.id.item_song_by_text_local3, R.id.item_song_by_text_local4, R.id.item_song_by_text_local5, R.id.item_song_by_text_local6};


    // ********************** 操作内容状态数据********************
    private int[] mHQ = new int[]{R.id.item_song_by_text_hq1, R.id.item_song_by_text_hq2, R.id.item_song_by_text_hq3, R.id.item_song_by_text_hq4, R.id.item_song_by_text_hq5, R.id.item_song_by_text_hq6};


    // ********************** 操作内容状态数据********************
    private int[] mScore = new int[]{R.id.item_song_by_text_score1, R.id.item_song_by_text_score2, R.id.item_song_by_text_score3, R.id.item_song_by_text_score4, R.id.item_song_by_text_score5, R.id.item_song_by_text_score6};

    /**
     * Finds the tapped row by matching its id; the list index is mCurrentPage * 6 + i.
     */
    private final View.OnClickListener bottom_onclick = v -> {
        int viewId = v.getId();
        for (int i = 0; i < 6; i++) {
            //click insert button
            if (viewId == mIdInsert[i]) {
                LogTool.info("优先 = " + i);
                int selectedIndex = mCurrentPage * 6 + i;
                // isPlayed tells PlayMedia which list the index refers to.
                PlayMedia.insertSongItem(selectedIndex, isPlayed);
                showPage();
                // The MQTT update is sent after the local redraw, so remote clients receive the
                // changed order.
                PlayMedia.sendUpdateSongListMqttMessage();
                break;
            }
            //click del button
            else if (viewId == mIdDelOrAdd[i]) {
                // The song is looked up first, so a tap on a stale row only logs and changes
                // nothing.
                if (!isPlayed) {
                    //click del button
                    int index = mCurrentPage * 6 + i;
                    if(PlayMedia.getSelectedSongByIndex(index) != null){
                        PlayMedia.delSelectedSongByIndex(index);
                        // If the deletion empties the current page, step back one page; for
                        // example, deleting the only song on page 1 (index 6) leaves index 6 null,
                        // and the view returns to page 0.
                        if(PlayMedia.getSelectedSongByIndex(mCurrentPage * 6) == null && mCurrentPage > 0){
                            mCurrentPage --;
                        }
                        showPage();
                        // The deleted row's buttons may have hidden under the focus: it goes back to the list.
                        if (!hasFocus()) restoreDefaultFocus();
                        // Refreshes the speech view after the selected list changes, as the clear
                        // action does.
                        HandMsg.handleSendMessage(HandMsg.FLUSH_SPEECH_VIEW, 0);
                    }else {
                        LogTool.info("删除失败: 歌曲不存在，索引 = "+index);
                    }
                } else {
                    //click add button
                    PendSong pendSong = PlayMedia.getPlaySongListByIdx(mCurrentPage * 6 + (i % 6));
                    if(pendSong!=null){
                        // If checkSongExists reports the song, a pop-up (mode 1) handles the add.
                        // Otherwise the song is converted and appended to the selected list
                        // directly.
                        boolean exists = PlayMedia.checkSongExists(pendSong.getMid());
                        if (exists) {
                            PopupUtils.showAddSongPop(MyApplication.getActivity(), SongInfo.pendSongToSongInfo(pendSong),1);
                        }else {
                            LogTool.info("添加已播歌曲到了已点列表: "+pendSong.getSongName());
                            PlayMedia.addToSelectedSongList(SongInfo.pendSongToSongInfo(pendSong));
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Can be called from any thread, because the drawing is posted through runOnUiThread on the
     * app's current activity. If that activity is null, nothing is redrawn. Each call rebuilds all
     * six rows from PlayMedia, so callers only change state and then call this.
     */
    public void showPage() {
        BaseActivity activity = MyApplication.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                // The played tab has its own drawing path and page counter.
                if (isPlayed) {
                    showPlayedPage();
                    return;
                }
                int startIndex = mCurrentPage * 6;
                int max = 0;
                // 遍历Id数组
                for (int i = 0; i < 6; i++) {
                    TextView name = mBinding.getRoot().findViewById(mIdName[i]);
                    TextView singer = mBinding.getRoot().findViewById(mIdSinger[i]);
                    // The same view is looked up on each pass; only row 0 uses it.
                    View orderImgView = mBinding.getRoot().findViewById(R.id.order_img_view);
                    TextView hq = mBinding.getRoot().findViewById(mHQ[i]);
                    TextView score = mBinding.getRoot().findViewById(mScore[i]);
                    TextView local = mBinding.getRoot().findViewById(mIdLocal[i]);
                    ImageView insert = mBinding.getRoot().findViewById(mIdInsert[i]);
                    ImageView delOrAdd = mBinding.getRoot().findViewById(mIdDelOrAdd[i]);

                    // Reads the selected list; null past its end hides the remaining rows.
                    PendSong song = PlayMedia.getSelectedSongByIndex(startIndex + i);
                    //Song is null, indicating there are no more songs on this page
                    if (song == null) {
                        if (i == 0) {
                            mBinding.orderImgOne.setVisibility(INVISIBLE);
                            mBinding.orderOne.setVisibility(INVISIBLE);
                            Drawable drawable = mBinding.orderImgOne.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).stop();
                            }
                        } else {
                            mOrderList[i].setVisibility(INVISIBLE);
                        }
                        //Hide the empty row
                        name.setVisibility(INVISIBLE);
                        singer.setVisibility(INVISIBLE);
                        hq.setVisibility(INVISIBLE);
                        local.setVisibility(INVISIBLE);
                        score.setVisibility(INVISIBLE);
                        insert.setVisibility(INVISIBLE);
                        delOrAdd.setVisibility(INVISIBLE);
                    } else {
                        //First song of the first page (the one playing)
                        if (startIndex == 0 && i == 0) {
                            // On page 0 the first selected song is the one playing: the number is
                            // hidden and the animated image runs in its place.
                            if (mCurrentPage == 0) {
                                mBinding.orderImgOne.setVisibility(VISIBLE);
                                mBinding.orderOne.setVisibility(INVISIBLE);
                                Drawable drawable = mBinding.orderImgOne.getDrawable();
                                if (drawable instanceof AnimationDrawable) {
                                    ((AnimationDrawable) drawable).start();
                                }
                            } else {
                                Drawable drawable = mBinding.orderImgOne.getDrawable();
                                if (drawable instanceof AnimationDrawable) {
                                    ((AnimationDrawable) drawable).stop();
                                }
                                mBinding.orderImgOne.setVisibility(INVISIBLE);
                                mBinding.orderOne.setVisibility(VISIBLE);
                                mBinding.orderOne.setText("1");
                            }
                            name.setVisibility(VISIBLE);
                            singer.setVisibility(VISIBLE);
                            hq.setVisibility(GONE);
                            score.setVisibility(GONE);
                            // The playing song has no insert or delete button, so it cannot be
                            // moved or removed from this list.
                            insert.setVisibility(INVISIBLE);
                            delOrAdd.setVisibility(INVISIBLE);
                            // Title
                            name.setText(song.getSongName());
                            singer.setText(song.getSingerName());

                            // The row-0 background is shaded only while
                            // PlayMedia.hasPlayLocalVideo is false.
                            if (!PlayMedia.hasPlayLocalVideo) {
                                orderImgView.setBackgroundResource(R.color.color33FFFFFF);
                            } else {
                                orderImgView.setBackground(null);
                            }

                        } else {
                            // Following songs
                            if (mCurrentPage != 0) {
                                Drawable drawable = mBinding.orderImgOne.getDrawable();
                                if (drawable instanceof AnimationDrawable) {
                                    ((AnimationDrawable) drawable).stop();
                                }
                                mBinding.orderImgOne.setVisibility(INVISIBLE);
                            }
                            mOrderList[i].setVisibility(VISIBLE);
                            // On page 0 row 0 is the playing song, so rows 1 to 5 are numbered 1
                            // to 5; later pages number rows 1 to 6.
                            if (mCurrentPage == 0) {
                                mOrderList[i].setText("" + i);
                            } else {
                                mOrderList[i].setText("" + (i + 1));
                            }
                            name.setVisibility(VISIBLE);
                            singer.setVisibility(VISIBLE);
                            hq.setVisibility(GONE);
                            score.setVisibility(GONE);
                            insert.setVisibility(VISIBLE);
                            delOrAdd.setVisibility(VISIBLE);
                            // Title
                            name.setText(song.getSongName());
                            singer.setText(song.getSingerName());
                            // The delete icon marks this button as delete in the selected tab.
                            delOrAdd.setImageResource(R.drawable.del4);
                        }
                        // Check local download and current caching state
                        boolean localExists = PlayMedia.checkSongExistsOfflineList(song.getMid());
                        // Compares with the id of the song PlayMedia is currently caching; this
                        // needs a non-null mid.
                        boolean isSongExistCacheList = song.getMid().equals(PlayMedia.cacheId);
                        if(localExists){
                            local.setVisibility(INVISIBLE);
                        }else {
                            // The download label appears only outside ordering mode. It shows
                            // cachePro as a percentage for the song being cached, and a waiting
                            // label for any other song not yet downloaded.
                            if(!PlayMedia.isOrderingMode.get()){
                                if(isSongExistCacheList){
                                    local.setText("下载中："+PlayMedia.cachePro+"%");
                                }else {
                                    local.setText("待下载");
                                }
                                local.setVisibility(VISIBLE);
                            }else {
                                local.setVisibility(INVISIBLE);
                            }
                        }
                        // Gray out songs that are not downloaded
                        if (!PlayMedia.isOrderingMode.get() && !localExists) {
                            name.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                            singer.setTextColor(mContext.getResources().getColor(R.color.colorCCBCB7B7));
                        } else {
                            name.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                            singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                        }
                        max++;
                    }
                }
                // Pagination format display
                TextView pageStr = mBinding.getRoot().findViewById(R.id.order_list_text_page_info);
                // For example, 3 pages viewed on page 0 shows "1 / 3"; a total of 0 or less shows
                // "0 / 0".
                int totalPage = PlayMedia.getTotalPage();
                if(totalPage == 1 ){
                    pageStr.setText("1 / 1");
                }else if(totalPage > 1){
                    pageStr.setText((mCurrentPage + 1) + " / " + totalPage);
                }else {
                    pageStr.setText("0 / 0");
                }
                // 数据为空/非空显示
                if (max != 0) {
                    // With at least one filled row, the data layout replaces the empty
                    // placeholder; otherwise the placeholder is shown.
                    mLayoutOrderData.setVisibility(VISIBLE);
                    mLayoutEmpty.setVisibility(GONE);
                } else {
                    mLayoutOrderData.setVisibility(GONE);
                    mLayoutEmpty.setVisibility(VISIBLE);
                }
            });
        }
    }
}

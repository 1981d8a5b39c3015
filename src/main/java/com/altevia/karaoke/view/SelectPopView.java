/*
 * Shows a popup near the right edge of the screen that pages through one of two lists held by
 * PlayMedia, six rows at a time: the selected (queued) songs or the played songs. The tab clicks
 * set isPlayed and reset mCurrentPage to 0. Every change of list or page ends in showPage, which
 * refills all six rows on the UI thread and hands off to showPlayedPage for the played list. The
 * two buttons on each row are handled by one touch listener: a press changes their look, and a
 * release runs the delete, re-add or refresh. Dismissing the popup notifies an optional
 * OnCallBack.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.databinding.OrderListBinding;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.PopupUtils;
import com.lordaren.ktv.player.playlist.PendSong;
import com.tools.LogTool;

public class SelectPopView extends PopupWindow {

    /**
     * Root of the inflated layout; every row view is looked up by id from this root rather than
     * through binding fields.
     */
    private OrderListBinding mBinding;

    private Context mContext;
    private LinearLayout mLayoutDataEmpty;
    private LinearLayout mLayoutShuffle;
    private LinearLayout mLayoutPrePage;
    private LinearLayout mLayoutNextPage;
    private TextView mTextPrePage;
    private TextView mTextNextPage;

    /**
     * Zero-based page index; the first row on screen shows list index mCurrentPage * 6.
     */
    private int mCurrentPage = 0; //当前页
    /**
     * Picks the data source, the page count formula, the row button icons and what the row's right
     * button does; false means the selected list.
     */
    private boolean isPlayed = false;//是否已播放列表

    private OnCallBack mOnCallBack = null;
    /**
     * Six parallel id tables, one entry per visible row, so index i in each array names the views
     * of row i; all of them must stay six long and in the same row order, because the loops run i
     * from 0 to 5 and match touched views by position.
     */
    private int[] mIdSong = {R.id.order_list_ll_song_info1,R.id.order_list_ll_song_info2,
            R.id.order_list_ll_song_info3,R.id.order_list_ll_song_info4,R.id.order_list_ll_song_info5,R.id.order_list_ll_song_info6};
    private int[] mIdName = {R.id.order_list_text_song_name1,R.id.order_list_text_song_name2,
            R.id.order_list_text_song_name3,R.id.order_list_text_song_name4,R.id.order_list_text_song_name5,R.id.order_list_text_song_name6};
    private int[] mIdSinger = {R.id.order_list_text_singer1,R.id.order_list_text_singer2,
            R.id.order_list_text_singer3,R.id.order_list_text_singer4,R.id.order_list_text_singer5,R.id.order_list_text_singer6};
    private int[] mIdInsert = {R.id.order_list_img_song_add1,R.id.order_list_img_song_add2,
            R.id.order_list_img_song_add3,R.id.order_list_img_song_add4,R.id.order_list_img_song_add5,
            R.id.order_list_img_song_add6};
    private int[] mIdDelOrAdd = {R.id.order_list_img_song_del1,R.id.order_list_img_song_del2,
            R.id.order_list_img_song_del3,R.id.order_list_img_song_del4,R.id.order_list_img_song_del5,R.id.order_list_img_song_del6};
    private int[] mHQ = {R.id.item_song_by_text_hq1,R.id.item_song_by_text_hq2,R.id.item_song_by_text_hq3,
            R.id.item_song_by_text_hq4,R.id.item_song_by_text_hq5,R.id.item_song_by_text_hq6};
    private int[] mScore = {R.id.item_song_by_text_score1,R.id.item_song_by_text_score2,R.id.item_song_by_text_score3,
            R.id.item_song_by_text_score4,R.id.item_song_by_text_score5,R.id.item_song_by_text_score6};

    /**
     * Creating the popup also shows it, because init ends with showAtLocation.
     */
    public SelectPopView(Context context) {
        super(context);
        init(context,null);
    }

    /**
     * Builds the content and window settings first, then measures the content to place the popup.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext= context;
        mBinding = OrderListBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  // 宽度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 高度
        setBackgroundDrawable(null);
        // Focusable with outside touches enabled, so the window takes input focus and a touch
        // outside it goes to the popup's own dismiss handling.
        setFocusable(true);
        setOutsideTouchable(true);

        // 初始化View
        initView();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display= wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The window is WRAP_CONTENT and not yet shown, so the content is measured unconstrained
        // to learn its natural width before the offset is computed.
        mBinding.getRoot().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popViewW = mBinding.getRoot().getMeasuredWidth();
        // Worked example: screen 1920 px wide, popup 600 px, density 2 so 30dp is 60 px, giving
        // offsetX = 1920 - 600 - 60 = 1260 and leaving a 30dp gap on the right.
        int offsetX = width - popViewW - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()); //右侧留出 30dp
        // Raw pixels, not dp, so the shift looks different on screens of different density.
        int offsetY = -30;  //向上偏移像素

        // The anchor view is only used for its window token here; the position comes from the
        // gravity and the two offsets.
        showAtLocation(mBinding.getRoot(),Gravity.LEFT|Gravity.CENTER, offsetX, offsetY);
    }

    private void initView() {
        // A tap on the outer area closes the popup; the empty listener on listLayout makes the
        // list clickable, so taps on its blank space are consumed there and do not close it.
        mBinding.selectPop.setOnClickListener(v -> dismiss());
        mBinding.listLayout.setOnClickListener(v -> {});

        mLayoutDataEmpty = mBinding.getRoot().findViewById(R.id.order_list_ll_data_empty);
        mLayoutShuffle = mBinding.getRoot().findViewById(R.id.order_list_ll_shuffle);
        mLayoutPrePage = mBinding.getRoot().findViewById(R.id.order_list_ll_pre_page);
        mLayoutNextPage = mBinding.getRoot().findViewById(R.id.order_list_ll_next_page);
        mTextPrePage = mBinding.getRoot().findViewById(R.id.list_pre_page_p_text);
        mTextNextPage = mBinding.getRoot().findViewById(R.id.order_list_text_next_page);

        //上一页
        mLayoutPrePage.setOnClickListener(v ->{
            // Already on the first page: the tap does nothing.
            if(mCurrentPage > 0){
                mCurrentPage--;
                showPage();
            }
        });
        //下一页
        mLayoutNextPage.setOnClickListener(v ->{

            // The page count is worked out per mode, e.g. 13 played songs give ceil(13 / 6.0) = 3
            // pages; the selected list asks PlayMedia for its own count.
            int totalPage = 0;
            if (isPlayed) {
                int size = PlayMedia.getPlayedSongSet().size();
                totalPage = (int) Math.ceil(size / 6.0);
            } else {
                totalPage = PlayMedia.getTotalPage();
            }

            // With 3 pages the index can rise from 0 to 2 and no further; with 0 pages it never
            // moves.
            if(mCurrentPage + 1 < totalPage){
                mCurrentPage++;
                showPage();
            }
        });

        // Row buttons get touch listeners, not click listeners; pressed feedback and the actions
        // both live in bottom_ontouch.
        for (int i = 0; i < 6; i++) {
            mBinding.getRoot().findViewById(mIdInsert[i]).setOnTouchListener(bottom_ontouch);
            mBinding.getRoot().findViewById(mIdDelOrAdd[i]).setOnTouchListener(bottom_ontouch);
        }

        LinearLayout ll_shuffle = mBinding.getRoot().findViewById(R.id.order_list_ll_shuffle);

        // Posted so it runs after layout; getLeft is only valid then, and mTabWidth becomes the
        // distance the indicator slides from the first tab to the second.
        mBinding.tvOrderlistSelected.post(() -> {
            mTabWidth = mBinding.tvOrderlistPlayed.getLeft() - mBinding.tvOrderlistSelected.getLeft();
            updateViewIndicator(0);
        });

        // Both tab handlers reset to page 0, because the two lists have different page counts;
        // shuffle applies only to the selected list.
        mBinding.tvOrderlistSelected.setOnClickListener(v -> {
            isPlayed = false;
            mCurrentPage = 0;
            showPage();
            ll_shuffle.setVisibility(View.VISIBLE);

            updateViewIndicator(0);
        });

        mBinding.tvOrderlistPlayed.setOnClickListener(v -> {
            isPlayed = true;
            mCurrentPage = 0;
            showPage();
            ll_shuffle.setVisibility(View.GONE);

            updateViewIndicator(1);
        });

        ll_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.info("shuffle-OnClickListener");
                // Shuffles first, then redraws from the new order, then pushes the updated list
                // over MQTT.
                PlayMedia.shuffle();
                showPage();
                PlayMedia.sendUpdateSongListMqttMessage();
            }
        });

        // Clears whichever list is shown. For the selected list it also sends a broadcast;
        // setPackage limits delivery to receivers in this app's own package. Either way the view
        // returns to page 0.
        mBinding.orderListLlEmpty.setOnClickListener(v -> {
            if (isPlayed) {
                // 清空已播列表
                PlayMedia.clearPlayedSongMap();
            } else {
                // 清空已点歌曲列表（MEDIA）
                PlayMedia.clearPendSongList();
                Intent intent = new Intent("com.altevia.karaoke.ORDER_CLEAR_SONG");
                intent.setPackage(v.getContext().getPackageName());
                intent.putExtra("broadcast_clear_song", "broadcast_clear_song");
                v.getContext().sendBroadcast(intent);
            }
            mCurrentPage = 0;
            showPage();
        });

        showPage();
    }

    /**
     * Stays 0 until the posted measurement runs, so an earlier indicator update would not move the
     * indicator.
     */
    private int mTabWidth;
    /**
     * type 0 marks the selected tab as active, and type 1 marks the played tab.
     */
    private void updateViewIndicator(int type) {
        int activeColor = mContext.getResources().getColor(R.color.colorWhite);
        int inactiveColor = mContext.getResources().getColor(R.color.colorCCFFFFFF);

        mBinding.tvOrderlistSelected.setTextColor(type == 0 ? activeColor : inactiveColor);
        mBinding.tvOrderlistPlayed.setTextColor(type == 1 ? activeColor : inactiveColor);

        // translationX is relative to the indicator's laid-out position, so 0 puts it back under
        // the first tab.
        float targetX = (type == 1) ? mTabWidth : 0;

        mBinding.orderListViewIndicator.animate()
                .translationX(targetX)
                .setDuration(200)
                .start();
    }

    /**
     * Can be called from any thread: the work is posted to the current activity's UI thread, and
     * if there is no activity the call returns and nothing is redrawn.
     */
    public void showPage() {
        BaseActivity context = MyApplication.getActivity();
        if(context == null) return;
        context.runOnUiThread(() -> {
            if (isPlayed) {
                showPlayedPage();
                return;
            }

            // cp is the list index of row 0, e.g. page 2 gives cp = 12, so the rows show items 12
            // to 17 with the labels 13. to 18.
            int cp = mCurrentPage * 6;
            for(int i=0;i<6;i++){
                TextView names = mBinding.getRoot().findViewById(mIdName[i]);
                TextView singer = mBinding.getRoot().findViewById(mIdSinger[i]);
                TextView hq = mBinding.getRoot().findViewById(mHQ[i]);
                TextView score = mBinding.getRoot().findViewById(mScore[i]);
                ImageView insert = mBinding.getRoot().findViewById(mIdInsert[i]);
                ImageView delOrAdd = mBinding.getRoot().findViewById(mIdDelOrAdd[i]);
                PendSong song = PlayMedia.getSelectedSongByIndex(cp+i);
                // Past the end of the list the row is made INVISIBLE, not GONE, so it keeps its
                // space and the rows below do not shift.
                if(song == null) {
                    names.setVisibility(View.INVISIBLE);
                    singer.setVisibility(View.INVISIBLE);
                    hq.setVisibility(View.INVISIBLE);
                    score.setVisibility(View.INVISIBLE);
                    insert.setVisibility(View.INVISIBLE);
                    delOrAdd.setVisibility(View.INVISIBLE);
                } else if(cp==0 && i==0){
                    names.setVisibility(View.VISIBLE);
                    singer.setVisibility(View.VISIBLE);
                    hq.setVisibility(View.GONE);
                    score.setVisibility(View.GONE);
                    insert.setVisibility(View.INVISIBLE);
                    delOrAdd.setVisibility(View.INVISIBLE);
                    names.setText((cp + i + 1) + "." + song.getSongName());
                    singer.setText(song.getSingerName());
                    names.setTextColor(mContext.getResources().getColor(R.color.colorFF6347));
                    singer.setTextColor(mContext.getResources().getColor(R.color.colorFF6347));
                }else{
                    names.setVisibility(View.VISIBLE);
                    singer.setVisibility(View.VISIBLE);
                    hq.setVisibility(View.GONE);
                    score.setVisibility(View.GONE);
                    insert.setVisibility(View.VISIBLE);
                    delOrAdd.setVisibility(View.VISIBLE);
                    names.setText((cp + i + 1) + "." + song.getSongName());
                    singer.setText(song.getSingerName());
                    // The colors are set again on every refill because the same six row views are
                    // reused, and row 0 may still carry the highlight color.
                    names.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                    singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                    // Resets the icon, because in the played list a touch swaps it for the mic
                    // images.
                    delOrAdd.setImageResource(R.drawable.del1);
                }
            }

            TextView text_page_info = mBinding.getRoot().findViewById(R.id.order_list_text_page_info);
            // The selected list uses PlayMedia's page count: 1 shows "1 / 1", more than 1 shows
            // current / total, and 0 or less shows "0 / 0".
            int totalPage = PlayMedia.getTotalPage();
            if (totalPage == 1) {
                text_page_info.setText("1 / 1");
            } else if (totalPage > 1) {
                text_page_info.setText((mCurrentPage + 1) + " / " + totalPage);
            }  else {
                text_page_info.setText("0 / 0");
            }
        });
    }

    /**
     * Runs inside showPage's UI-thread runnable. Unlike the selected list, the first played song
     * keeps both buttons and the normal color.
     */
    private void showPlayedPage() {
        LogTool.info("showPlayedPage start");
        int cp = mCurrentPage * 6;
        for (int i=0;i<6;i++) {
            TextView names = mBinding.getRoot().findViewById(mIdName[i]);
            TextView singer = mBinding.getRoot().findViewById(mIdSinger[i]);
            TextView hq = mBinding.getRoot().findViewById(mHQ[i]);
            TextView score = mBinding.getRoot().findViewById(mScore[i]);
            ImageView insert = mBinding.getRoot().findViewById(mIdInsert[i]);
            ImageView delOrAdd = mBinding.getRoot().findViewById(mIdDelOrAdd[i]);
            PendSong song = PlayMedia.getPlaySongListByIdx(cp+i);
            if (song == null) {
                names.setVisibility(View.INVISIBLE);
                singer.setVisibility(View.INVISIBLE);
                hq.setVisibility(View.INVISIBLE);
                score.setVisibility(View.INVISIBLE);
                insert.setVisibility(View.INVISIBLE);
                delOrAdd.setVisibility(View.INVISIBLE);
            } else if (cp == 0 && i == 0) {
                names.setVisibility(View.VISIBLE);
                singer.setVisibility(View.VISIBLE);
                insert.setVisibility(View.VISIBLE);
                delOrAdd.setVisibility(View.VISIBLE);
                hq.setVisibility(View.GONE);
                score.setVisibility(View.GONE);

                names.setText((cp + i + 1) + "." + song.getSongName());
                singer.setText(song.getSingerName());
                names.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
                singer.setTextColor(mContext.getResources().getColor(R.color.colorCCFFFFFF));
            } else {
                names.setVisibility(View.VISIBLE);
                singer.setVisibility(View.VISIBLE);
                hq.setVisibility(View.GONE);
                score.setVisibility(View.GONE);
                insert.setVisibility(View.VISIBLE);
                delOrAdd.setVisibility(View.VISIBLE);

                names.setText((cp + i + 1) + "." + song.getSongName());
                singer.setText(song.getSingerName());
                delOrAdd.setImageResource(R.drawable.del1);
            }
        }

        TextView text_page_info = mBinding.getRoot().findViewById(R.id.order_list_text_page_info);
        // Uses the same ceil(size / 6.0) formula as the next-page handler; the two must agree, or
        // paging can overrun or stop early.
        int size = PlayMedia.getPlayedSongSet().size();
        int totalPage = (int) Math.ceil(size / 6.0);
        if (totalPage > 0) {
            text_page_info.setText((mCurrentPage + 1) + " / " + totalPage);
        } else {
            text_page_info.setText("0 / 0");
        }
        LogTool.info("end");
    }

    public void setOnCallBack(OnCallBack listener){
        this.mOnCallBack = listener;
    }

    /**
     * Calls super first, so the callback sees the window already closed; it fires on every dismiss
     * call, including the outer-area tap.
     */
    @Override
    public void dismiss(){
        super.dismiss();
        if(mOnCallBack!=null){
            mOnCallBack.ExitDialogBack();
        }
    }

    public interface OnCallBack{
        void ExitDialogBack();
    }

    /**
     * A press only changes the button's look. A release, an outside touch or a cancel all run the
     * same action branch. Returning true consumes the event.
     */
    private final View.OnTouchListener bottom_ontouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            int action=event.getAction();

            if(action == MotionEvent.ACTION_DOWN){
                // The row index i is found by matching the touched view's id against the tables.
                for(int i=0;i<6;i++) {
                    if(id == mIdInsert[i]){
                        ((ImageView)v).setImageResource(R.drawable.insert2);
                        return true;
                    } else if(id == mIdDelOrAdd[i]){
                        // In the selected list the delete button shrinks to 0.8 scale; in the
                        // played list it swaps to the pressed mic image.
                        if(!isPlayed) {
                            ((ImageView)v).animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).start();
                        } else {
                            ((ImageView)v).setImageResource(R.drawable.huatong1);
                        }
                        return true;
                    }
                }
            } else if(action== MotionEvent.ACTION_UP||action==MotionEvent.ACTION_OUTSIDE||action == MotionEvent.ACTION_CANCEL){
                for(int i=0;i<6;i++){
                    // The insert release restores the icon, redraws the page and pushes the
                    // current list over MQTT.
                    if(id == mIdInsert[i]){
                        ((ImageView)v).setImageResource(R.drawable.insert1);
                        LogTool.info("优先 = " + i);
                        showPage();
                        PlayMedia.sendUpdateSongListMqttMessage();
                        return true;
                    } else if(id == mIdDelOrAdd[i]){
                        if (!isPlayed) {
                            // 删除，恢复原样
                            ((ImageView) v).animate().scaleX(1f).scaleY(1f).setDuration(100).start();

                            // 计算歌曲索引
                            int realIdx = mCurrentPage * 6 + i;
                            if (PlayMedia.getSelectedSongByIndex(realIdx) != null) {
                                PlayMedia.delSelectedSongByIndex(realIdx);

                                //如果当前页是最后一页且歌曲都删光了：翻到上一页
                                PendSong first = PlayMedia.getSelectedSongByIndex(mCurrentPage * 6);
                                if (first == null && mCurrentPage > 0) {
                                    mCurrentPage--;
                                }

                                showPage();
                            } else {
                                LogTool.info("删除失败: 歌曲不存在，索引 = " + realIdx);
                            }
                        } else {
                            // 将已播歌曲加入已点列表
                            ((ImageView)v).setImageResource(R.drawable.huatong2);
                            // Same index formula as the delete branch; i % 6 equals i, because i
                            // stays below 6.
                            int realIdx = mCurrentPage * 6 + (i %6);
                            PendSong playSongListByIdx = PlayMedia.getPlaySongListByIdx(realIdx);
                            if (playSongListByIdx != null) {
                                String mid = playSongListByIdx.getMid();
                                // If the song already exists, the add-song popup opens and nothing
                                // is added here; otherwise the song is added to the selected list
                                // directly.
                                if (PlayMedia.checkSongExists(mid)) {
                                    PopupUtils.showAddSongPop(MyApplication.getActivity(), SongInfo.pendSongToSongInfo(playSongListByIdx),
                                            1);
                                    return true;
                                } else {
                                    LogTool.info("添加已播歌曲到了已点列表: " + playSongListByIdx.getSongName());
                                    PlayMedia.addToSelectedSongList(SongInfo.pendSongToSongInfo(playSongListByIdx));
                                }
                            }
                        }
                        return true;
                    }
                }
            }
            // Other actions, such as ACTION_MOVE, and views not found in the tables fall through
            // unconsumed.
            return false;
        }
    };

}

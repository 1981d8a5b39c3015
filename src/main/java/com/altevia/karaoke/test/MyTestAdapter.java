/*
 * Binds a list of SongsBean items to song rows and turns taps and D-pad keys on those rows into
 * actions on the shared PlayMedia queue, the saved favourites in SPUtils and a download list.
 * Tapping a row or its download button runs a debounce check and a login check. It then either
 * adds the song to the selected list or, if the song is already there, opens a confirm popup. The
 * menu button opens a second popup with actions to put the song first, collect it, download or
 * delete it, or search for the singer. Up/down key handling treats every six adapter positions as
 * one page and asks FocusPageInterface to turn pages. Every handler first writes the adapter's own
 * interval into the static PlayMedia.CLICK_INTERVAL and then calls antiReclicking. The
 * RecyclerView passed to the constructor anchors every prompt and is searched for the next page's
 * row when focus moves.
 */
package com.altevia.karaoke.test;

import static com.altevia.karaoke.app.MyApplication.getScaleX;
import static com.altevia.karaoke.app.MyApplication.getScaleY;
import static com.altevia.karaoke.bean.DownloadStatus.COMPLETED;
import static com.altevia.karaoke.bean.DownloadStatus.DOWNLOADING;
import static com.altevia.karaoke.bean.DownloadStatus.FAILED;
import static com.altevia.karaoke.bean.DownloadStatus.NOT_DOWNLOADED;
import static com.altevia.karaoke.bean.PlayMedia.CLICK_INTERVAL;
import static com.altevia.karaoke.bean.PlayMedia.isOrderingMode;
import static com.altevia.karaoke.utils.SPUtils.addSongCollect;
import static com.altevia.karaoke.utils.SPUtils.isSongCollected;
import static com.altevia.karaoke.utils.SPUtils.removeSongCollect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.bean.interfaces.OnSearchKeyListener;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.tools.LogTool;

import java.util.ArrayList;

/**
 * Adapter for one view type. Listeners on row contents are attached in onBindViewHolder and act on
 * the bean bound at that time. Listeners on the holder's own buttons are attached once and read
 * the position when they fire.
 */
public class MyTestAdapter extends  RecyclerView.Adapter<MyTestAdapter.MyViewHolder> {

    /**
     * Written into PlayMedia.CLICK_INTERVAL just before each antiReclicking call. The value is
     * shared and static, so this sets the debounce window to 400 for this list whatever another
     * screen stored there last.
     */
    private final long timeMax = 400;

    // 保存RecyclerView实例
    private RecyclerView mRecyclerView;

    // 定义接口
    private OnSearchKeyListener mOnSearchKey = null;

    /**
     * Receives page-turn requests from the D-pad handlers. When it is null, the up key on
     * positions 1 to 5 and the down key on the last item of a page are still consumed, but no page
     * turn happens.
     */
    private FocusPageInterface mFocusPagelistener = null;

    /**
     * Called from the menu's search-by-singer entry. When it is null, that entry only closes the
     * menu.
     */
    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;

    /**
     * Backing list, created once in the constructor. setData refills it in place instead of
     * swapping the reference, so it never becomes null.
     */
    private ArrayList<SongsBean> data;

    // 接收mRecyclerView
    public MyTestAdapter(RecyclerView recyclerView) {
        // Starts empty, so getItemCount returns 0 until setData is called.
        this.data = new ArrayList<>();
        // Kept for two uses: as the anchor view passed to every ToastUtils.showSongPrompt2 call,
        // and for looking up item views by position in setOnFocus.
        this.mRecyclerView = recyclerView;
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself. There is
     * only one layout, so viewType is not consulted.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.test_list_item_song, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each lambda below captures this songsBean. A recycled row therefore gets fresh listeners
        // on every bind and never acts on the song it showed before.
        SongsBean songsBean = data.get(position);
        holder.mSongName.setText(songsBean.getSong_name());
        holder.mSingerName.setText(songsBean.getSinger_name());
        // Concatenating with an empty string turns the index into text. A bare int given to
        // setText would be read as a string resource id.
        holder.mTextIndex.setText(songsBean.getIndex() + "");

        // Recomputed on every bind because views are recycled. Without the else branch, a reused
        // row could keep the highlight of a song that is in the selected list.
        if(PlayMedia.checkSongExists(songsBean.getSong_id())){
            // 存在设置背景为 general_item_background_select1
            holder.mLayoutItemId.setBackgroundResource(R.drawable.general_item_background_select1);
        }else{
            // 不存在设置背景为 general_item_background_select3
            holder.mLayoutItemId.setBackgroundResource(R.drawable.general_item_background_select3);
        }

        // 根据下载状态设置缓存标记的显示
        if(songsBean.getDownloadStatus() == NOT_DOWNLOADED){
            // The cache marker shows for NOT_DOWNLOADED, DOWNLOADING and FAILED, and is hidden
            // only for COMPLETED. A status matching none of the four leaves the marker as the
            // recycled view last had it.
            holder.mTextCaches.setVisibility(View.VISIBLE);
        }else
        if( songsBean.getDownloadStatus() == DOWNLOADING){
            holder.mTextCaches.setVisibility(View.VISIBLE);
        }else
        if(songsBean.getDownloadStatus() == COMPLETED){
            // 已下载，隐藏缓存标记
            holder.mTextCaches.setVisibility(View.INVISIBLE);
        }else if(songsBean.getDownloadStatus() == FAILED){
            holder.mTextCaches.setVisibility(View.VISIBLE);
        }


        // 根据歌曲属性显示或隐藏标签
        setVisibility(holder.mTextHq, songsBean.isHas_hq());
        // False maps to GONE rather than INVISIBLE, so absent HQ, score and VIP labels take no
        // space in the row.
        setVisibility(holder.mTextScore, songsBean.isHas_midi());
        setVisibility(holder.mTextVip, songsBean.isNeed_vip());

        // 下载按钮点击事件
        holder.mImageButtonSongDownLoad.setOnClickListener(view -> {
            // Must come before antiReclicking so the check uses this adapter's interval.
            CLICK_INTERVAL = timeMax;
            // 防暴击
            if (!PlayMedia.antiReclicking()) {
                // A second tap inside the interval is dropped with no feedback.
                return;
            }
            // Queuing requires a logged-in user, unless checkSongExistsOfflineList finds the song
            // id; in that case the song may be queued anyway.
            if(!ToastUtils.isUserLogin(view.getContext()) && !PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())){
                ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                return;
            }

            {
                // 判断歌曲是否已在点播列表
                if (PlayMedia.checkSongExists(songsBean.getSong_id())) {
                    // The song is already in the selected list, so nothing is added directly. The
                    // user confirms in a popup, and mode 0 there appends the song again at the
                    // end.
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
                            songsBean.getSong_lyric_mask());

                    // 显示是否添加到点播列表
                    showAddSongPop(view.getContext(), mSongInfo, 0);
                } else {
                    // 1.判断播放列表是否达到上限
                    if (!PlayMedia.checkUpperLimit()) {
                        // 调用 OnSearchKeyListener 的方法
                        if (mOnSearchKey != null) {
                            // Fired only on the direct-add path, before the song is added. The
                            // already-selected path and the list-full path do not fire it.
                            mOnSearchKey.onItemClick();
                        }

                        // 2. 创建一个 SongInfo 对象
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
                                songsBean.getSong_lyric_mask());
                        // 3. 调用 addToSelectedSongList 方法
                        PlayMedia.addToSelectedSongList(mSongInfo);
                        // 4. 显示 Toast
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                                mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                        // 5. 设置背景
                        holder.mLayoutItemId.setBackgroundResource(R.drawable.general_background_collected);
                    } else {
                            // List is full: only a prompt is shown. The row background and the
                            // queue stay unchanged.
                            ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                                    "播放列表已满", mRecyclerView);
                    }
                }
            }

        });

        // 条目点击事件
        holder.mLayoutItemId.setOnClickListener(view -> {
            // Row click: same debounce, login, already-selected and limit checks as the download
            // button, with the same results.
            CLICK_INTERVAL = timeMax;
            // 防暴击
            if (!PlayMedia.antiReclicking()) {
                return;
            }
            // Same exemption as the button: a song found by checkSongExistsOfflineList may be
            // queued without login.
            if(!ToastUtils.isUserLogin(view.getContext()) && !PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())){
                ToastUtils.showUser(MyApplication.getActivity(), "用户未登录，请登录后再点播歌曲!");
                return;
            }

            {
                // 判断歌曲是否已在点播列表
                if (PlayMedia.checkSongExists(songsBean.getSong_id())) {
                    // Already selected: confirm popup in append mode, rather than a silent second
                    // add.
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
                            songsBean.getSong_lyric_mask());

                    // 显示是否添加到点播列表
                    showAddSongPop(view.getContext(), mSongInfo, 0);
                } else {
                    // 1.判断播放列表是否达到上限
                    if (!PlayMedia.checkUpperLimit()) {
                        // 调用 OnSearchKeyListener 的方法
                        if (mOnSearchKey != null) {
                            // Fired before the add, and only when the song was not yet selected
                            // and the list has room.
                            mOnSearchKey.onItemClick();
                        }

                        // 2. 创建一个 SongInfo 对象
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
                                songsBean.getSong_lyric_mask());
                        // 3. 调用 addToSelectedSongList 方法
                        PlayMedia.addToSelectedSongList(mSongInfo);
                        // 4. 显示 Toast
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                                mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                        // 5. 设置背景
                        holder.mLayoutItemId.setBackgroundResource(R.drawable.general_background_collected);

                    } else {
                        // Limit reached: the prompt is the only effect.
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                                "播放列表已满", mRecyclerView);
                    }
                }
            }
        });

    }

    /**
     * Driven solely by the backing list. It stays at its old value until setData runs.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    // true显示，false隐藏
    private void setVisibility(View view,boolean visible) {
        // True shows the view; false removes it from layout with GONE.
        if(visible == true){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach it. A null argument throws from addAll. No notify call is made here, so rows
     * redraw only when the caller notifies the adapter.
     */
    public void setData(ArrayList<SongsBean> mSongsBeanList) {
        // 清空 data,默认是从头开始。
        data.clear();
        // Order is kept exactly as given. Duplicates are not filtered.
        data.addAll(mSongsBeanList);
    }

    // 类型为0--点歌，其他类型--置顶
    private void showAddSongPop(Context context, SongInfo mSongInfo, int mType) {
        // 创建布局中的 PopupWindow，并显示 PopupWindow
        View contentView = LayoutInflater.from(context).inflate(R.layout.general_pop_add_song, null);

        // mType 0 appends on confirm; any other value inserts at the head of the list. The content
        // layout fills the screen and serves as a tap-to-close backdrop; pop_add_song is the
        // dialog box inside it.
        LinearLayout contentViewLayout = contentView.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout pop_add_song = contentView.findViewById(R.id.pop_add_song_ll_layout);
        // Scaled by the application-wide factors so the dialog matches the rest of the scaled UI.
        pop_add_song.setScaleX(getScaleX());
        pop_add_song.setScaleY(getScaleY());
        TextView dialog_delete_text_determine;
        TextView dialog_delete_text_cancel;
        dialog_delete_text_determine = contentView.findViewById(R.id.dialog_delete_text_determine);
        dialog_delete_text_cancel = contentView.findViewById(R.id.dialog_delete_text_cancel);

        // 创建PopupWindow
        PopupWindow mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A non-null background together with setOutsideTouchable lets taps outside and the back
        // key close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow外部点击消失
        mPopupWindow.setOutsideTouchable(true);
        // 获取焦点
        mPopupWindow.setFocusable(true);

        // 将100dp转换为像素
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 100dp to pixels. At density 2.0 this gives 200; at 1.33 the cast truncates
        // 133.0 to 133.
        int bottomMarginInPixels = (int) (100 * density);
        // 设置底部100dp
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) pop_add_song.getLayoutParams();
        // Casting to MarginLayoutParams requires the dialog's parent in general_pop_add_song to
        // give margin-capable params; any other type throws ClassCastException here.
        layoutParams1.bottomMargin = bottomMarginInPixels;
        // Applied before showAtLocation, so the first layout already uses the margin. Showing
        // needs the context to be an Activity for the decor-view cast.
        pop_add_song.setLayoutParams(layoutParams1);

        // 显示PopupWindow
        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        // 隐藏导航栏(1)
        ToastUtils.hideNavigationBar(contentView);
        // Full-screen mode is removed while the popup is open. The dismiss listener calls
        // resetFullScree to undo this. The null check covers a moment when no activity is
        // registered.
        if(MyApplication.getActivity() != null){
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        // The limit is checked again on confirm because the list may have filled while the popup
        // stayed open.
        dialog_delete_text_determine.setOnClickListener(view -> {
                    // 未达上限则加入播放列表
                    if(!PlayMedia.checkUpperLimit()){
                        // 判断是否为点歌，要么为置顶歌曲
                        if(mType == 0){
                            // Mode 0 appends the song, even though it is already in the list.
                            PlayMedia.addToSelectedSongList(mSongInfo);
                        }else {
                            // Any other mode puts the song at the front of the selected list.
                            PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                        }

                        // Dismissing also runs the dismiss listener, which hides the navigation
                        // bar again and restores full screen.
                        mPopupWindow.dismiss();
                        ToastUtils.hideNavigationBar();
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                                mSongInfo.getSong_name() + ",已加入已点列表",
                                mRecyclerView);
                    }else{
                        // List full: a prompt is shown and the popup still closes, so the user is
                        // not left on a dead confirm button.
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                                "播放列表已满",
                                mRecyclerView);
                        mPopupWindow.dismiss();
                        ToastUtils.hideNavigationBar();
                    }
                }
        );

        // Cancel only closes. The selected list is untouched.
        dialog_delete_text_cancel.setOnClickListener(view -> {
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

       // 点击空白处关闭
        contentViewLayout.setOnClickListener(view -> {
                    // The full-screen backdrop closes on tap, alongside the outside-touch rule.
                    mPopupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                }
        );

        // 显示隐藏导航栏（2）
        mPopupWindow.setOnDismissListener(()-> {
            // Runs on every dismissal path: confirm, cancel, backdrop, outside touch and back key.
            // resetFullScree is therefore always paired with the removeFullScree made on open.
            ToastUtils.hideNavigationBar();
            if(MyApplication.getActivity() != null){
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });

        // 外层布局获得焦点时转给确定按钮
        contentViewLayout.setOnFocusChangeListener((view, b) -> {
            // The clickable backdrop can take D-pad focus. Passing focus on to the confirm button
            // keeps the remote from landing on a control with no visible focus state.
            if (b) {
                dialog_delete_text_determine.requestFocus();
            }
        });
    // Confirm gets initial focus, so pressing OK straight away re-adds the song.
    dialog_delete_text_determine.requestFocus();
    }

    // 设置搜索监听
    public void setOnSearchKeyListener(OnSearchKeyListener monSearckKey){
        // Listener for the direct-add path. Pass null to stop the notifications.
        this.mOnSearchKey = monSearckKey;
    }

    // 设置翻页焦点监听
    public void setFocusPageInterface(FocusPageInterface mFocusPagelistener){
        // Replaces any earlier page listener. The holders read this field each time a key arrives,
        // so the change takes effect at once.
        this.mFocusPagelistener = mFocusPagelistener;
    }

    // 设置歌手搜索监听
    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener mOnSingerSearchItemClickListener){
        // Used only by the menu popup's search-by-singer entry.
        this.mOnSingerSearchItemClickListener = mOnSingerSearchItemClickListener;
    }

    /**
     * The layout depends on PlayMedia.isOrderingMode at the moment the menu opens. Both layouts
     * must contain every id looked up below, or a findViewById result is null and the first use
     * throws.
     */
    private void showMenuPop(Context context, SongsBean songsBean) {
        // 创建菜单弹窗布局
        View contentView;

        // 判断是否在排队模式中
         if(isOrderingMode.get() == true){
            contentView = LayoutInflater.from(context).inflate(R.layout.general_pop_menu_song, null);
         }else{
             // 不在排队模式中
            contentView = LayoutInflater.from(context).inflate(R.layout.general_pop_menu_song2, null);
         }

        // The content layout is the full-screen backdrop; the layout below it is the scaled menu
        // box.
        LinearLayout pop_menu_song_ll_content = contentView.findViewById(R.id.pop_menu_song_ll_content);
        LinearLayout pop_menu_song_ll_layout = contentView.findViewById(R.id.pop_menu_song_ll_layout);
        pop_menu_song_ll_layout.setScaleX(getScaleX());
        pop_menu_song_ll_layout.setScaleY(getScaleY());
        ImageView menu_top = contentView.findViewById(R.id.menu_top);
        ImageView menu_collect = contentView.findViewById(R.id.menu_collect);
        ImageView menu_down = contentView.findViewById(R.id.menu_down);
        TextView menu_song_name = contentView.findViewById(R.id.menu_song_name);
        TextView menu_singer_name = contentView.findViewById(R.id.menu_singer_name);
        LinearLayout menu_search_layout = contentView.findViewById(R.id.menu_search_layout);
        TextView menu_search_text = contentView.findViewById(R.id.menu_search_text);
        TextView menu_collect_text = contentView.findViewById(R.id.menu_collect_text);
        TextView menu_down_text = contentView.findViewById(R.id.menu_down_text);

        // The singer name is read once and fills both the search prompt and the header.
        String singerName = songsBean.getSinger_name();
        menu_search_text.setText("搜索 " + singerName +  " 的其他歌曲");
        menu_song_name.setText(songsBean.getSong_name());
        menu_singer_name.setText(singerName);

        // 是否收藏
        boolean bIsCollect = isSongCollected(MyApplication.getContext(), songsBean.getSong_id());
        // Icon and label reflect the saved favourite state at the moment the menu opens. They are
        // not refreshed while the menu is visible.
        if(bIsCollect){
            menu_collect.setImageResource(R.drawable.list_menu_collect2);
            menu_collect_text.setText("取消收藏");
        }else{
            menu_collect.setImageResource(R.drawable.list_menu_collect1);
            menu_collect_text.setText("收藏");
        }

        // COMPLETED offers deletion. FAILED shows the same icon and label as DOWNLOADING.
        // NOT_DOWNLOADED offers a download.
        if(songsBean.getDownloadStatus() == COMPLETED){
            menu_down.setImageResource(R.drawable.list_menu_down3);
            menu_down_text.setText("删除");
        }else
        if( songsBean.getDownloadStatus() == DOWNLOADING){
            menu_down.setImageResource(R.drawable.list_menu_down2);
            menu_down_text.setText("正在下载");
        }else
        if(songsBean.getDownloadStatus() == FAILED){
            menu_down.setImageResource(R.drawable.list_menu_down2);
            menu_down_text.setText("正在下载");
        }else
        if(songsBean.getDownloadStatus() == NOT_DOWNLOADED) {
            menu_down.setImageResource(R.drawable.list_menu_down1);
            menu_down_text.setText("下载");
        }

        // 创建PopupWindow
        PopupWindow mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Same setup as the add-song popup: transparent background, outside touch and focus, so
        // the back key and outside taps close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow外部点击消失
        mPopupWindow.setOutsideTouchable(true);
        // 获取焦点
        mPopupWindow.setFocusable(true);

        // 将100dp转换为像素
        float density = context.getResources().getDisplayMetrics().density;
        // Same 100dp conversion: at density 1.5 the margin is 150 pixels.
        int bottomMarginInPixels = (int) (100 * density);
        // 设置底部100dp
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) pop_menu_song_ll_layout.getLayoutParams();
        layoutParams1.bottomMargin = bottomMarginInPixels;
        // The margin needs MarginLayoutParams from the menu layout's parent, as in the add-song
        // popup.
        pop_menu_song_ll_layout.setLayoutParams(layoutParams1);

        // 显示PopupWindow
        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // 隐藏导航栏(1)
        ToastUtils.hideNavigationBar(contentView);
        // Full screen is removed while the menu shows, and the dismiss listener restores it.
        if(MyApplication.getActivity() != null){
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }

        // 跳转到歌手
        menu_search_layout.setOnClickListener(v -> {
            // 调用点击事件
            if(mOnSingerSearchItemClickListener != null){
                // Passes the singer id, the singer name and the MV cover of the captured bean. The
                // menu closes whether or not a listener is set.
                mOnSingerSearchItemClickListener.toSongsBySingerFragment(songsBean.getSinger_id(),songsBean.getSinger_name(),songsBean.getMv_cover());
            }
            mPopupWindow.dismiss();
            // 隐藏导航栏(1)
            ToastUtils.hideNavigationBar();
        });

        // 置顶
        menu_top.setOnClickListener(v -> {
            // topClick runs first and may open its own confirm popup. The menu is dismissed after
            // that call returns.
            topClick(context, songsBean);
            mPopupWindow.dismiss();
            // 隐藏导航栏(1)
            ToastUtils.hideNavigationBar();
        });

        // 收藏
        menu_collect.setOnClickListener(v -> {
            // The clicked icon view is passed in so collectClick can swap its background.
            collectClick(context, songsBean, v);
            mPopupWindow.dismiss();
            // 隐藏导航栏(1)
            ToastUtils.hideNavigationBar();
        });

        // 下载
        menu_down.setOnClickListener(v -> {
            // downClick may open a delete-confirm popup before this menu is dismissed.
            downClick(context, songsBean, v);
            mPopupWindow.dismiss();
            // 隐藏导航栏(1)
            ToastUtils.hideNavigationBar();
        });

        // 点击空白处关闭
        pop_menu_song_ll_content.setOnClickListener(view -> {
                    // Backdrop tap closes the menu and starts no action.
                    mPopupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                }
        );

        // 显示隐藏导航栏（2）
        mPopupWindow.setOnDismissListener(()-> {
            // Restores full screen on every way the menu closes.
            ToastUtils.hideNavigationBar();
            if(MyApplication.getActivity() != null){
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });

        // 外层布局获得焦点时转给置顶按钮
        pop_menu_song_ll_content.setOnFocusChangeListener((view, b) -> {
            // Focus on the backdrop is handed to the put-first button, so D-pad navigation starts
            // on a real action.
            if (b) {
                menu_top.requestFocus();
            }
        });
    }

    // 置顶
    private void topClick(Context context, SongsBean songsBean) {
        // Same login rule as adding: required unless checkSongExistsOfflineList finds the song.
        if(!ToastUtils.isUserLogin(context) && !PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())){
            ToastUtils.showUser(context, "用户未登录，请登录后再点播歌曲!");
            return;
        }

        {
            // 判断歌曲是否已在点播列表
            if (PlayMedia.checkSongExists(songsBean.getSong_id())) {
                // Already selected: the confirm popup is opened with mode 1, so confirming inserts
                // the song at the front instead of appending it.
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
                        songsBean.getSong_lyric_mask());

                // 显示是否添加到点播列表
                showAddSongPop(context, mSongInfo, 1);
            } else {
                // 1.判断播放列表是否达到上限
                if (!PlayMedia.checkUpperLimit()) {
                    // 2. 创建一个 SongInfo 对象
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
                            songsBean.getSong_lyric_mask());
                    // 3. 插入到已点列表首位
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                    // changeView is called on the activity after the head insert. It is skipped
                    // when no activity is registered.
                    if(MyApplication.getActivity() != null){
                        MyApplication.getActivity().changeView();
                    }
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                            mSongInfo.getSong_name() + ",已加入已点列表", mRecyclerView);
                } else {
                    // List full: only a prompt, nothing inserted.
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                            "播放列表已满", mRecyclerView);
                }
            }
        }
    }

    // 下载歌曲或删除已下载的歌曲
    private void downClick(Context context, SongsBean songsBean, View v) {
        // Downloads and deletions always need a login. There is no offline-list exemption here.
        if(!ToastUtils.isUserLogin(context)){
            ToastUtils.showUser(context, "用户未登录，请登录后再下载歌曲!");
            return;
        }

        // 数据加载中直接返回
        if(PlayMedia.initDataLoading.get() == true){
            // While PlayMedia.initDataLoading is true, nothing is queued or deleted. The user only
            // sees a wait prompt.
            ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                    "数据加载中，请稍后", mRecyclerView);
            return;
        }

        // 未下载：加入下载列表
        if(songsBean.getDownloadStatus() == NOT_DOWNLOADED){
            // The tapped menu icon switches to the in-progress image at once, before the entry is
            // queued.
            v.setBackgroundResource(R.drawable.list_menu_down2);

            // The download entry carries only mid, song name and singer name, plus the three flags
            // set below. Other SongsBean fields are not copied.
            SongInfoObject.Builder mBuilder = new SongInfoObject.Builder();
            mBuilder.setMid(songsBean.getSong_id());
            mBuilder.setSongName(songsBean.getSong_name());
            mBuilder.setSingerName(songsBean.getSinger_name());
            // The entry is created already marked DOWNLOADING.
            SongInfoEntry mSongInfoEntry = new SongInfoEntry(mBuilder.build(), DownloadStatus.DOWNLOADING);

            mSongInfoEntry.setHas_midi(songsBean.isHas_midi());
            mSongInfoEntry.setNeed_vip(songsBean.isNeed_vip());
            mSongInfoEntry.setHas_hq(songsBean.isHas_hq());

            // Handing the entry to PlayMedia is the only step that queues the download.
            PlayMedia.setDownSongList(mSongInfoEntry);
            ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                    "已加入缓存列表", mRecyclerView);
        }else
        if(songsBean.getDownloadStatus() == COMPLETED){
            // 已下载：弹出删除确认框
            View deleteView = LayoutInflater.from(v.getContext()).inflate(R.layout.delete_pop,null);

            // Delete confirmation for a finished download. Like the other popups, it fills the
            // screen and is shown on the activity's decor view.
            PopupWindow popupWindow = new PopupWindow(deleteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // This popup is anchored to the activity decor view.
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            // 隐藏导航栏
            ToastUtils.hideNavigationBar(deleteView.getRootView());
            // Outside touch and touch are set again after showing. Both were already enabled on
            // the lines above.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);

            // 关闭时隐藏导航栏
            popupWindow.setOnDismissListener(() -> {
                // Every way of closing this popup hides the navigation bar again. Unlike the other
                // popups, it makes no full-screen reset.
                ToastUtils.hideNavigationBar();
            });


        // Only the inner box is scaled; the full-screen layout stays at full size.
        LinearLayout delete_layout = (LinearLayout) deleteView.findViewById(R.id.delete_layout);
        LinearLayout main_delete_layout = (LinearLayout) deleteView.findViewById(R.id.main_delete_layout);
        delete_layout.setScaleX(getScaleX());
        delete_layout.setScaleY(getScaleY());
        ImageButton ibLeftCancel = (ImageButton) deleteView.findViewById(R.id.ib_left_cancel);
        ImageButton ibRightConfirm = (ImageButton) deleteView.findViewById(R.id.ib_right_confirm);

        // Cancel closes the popup without touching the download list.
        ibLeftCancel.setOnClickListener(VV -> {
            // 取消
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        ibRightConfirm.setOnClickListener(VV -> {
                // 确认删除
            SongInfoEntry mSongInfoEntry = PlayMedia.getDownObject(songsBean);
             if(mSongInfoEntry != null){
                 PlayMedia.deleteDownSongList(mSongInfoEntry);
             }
            popupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // Same view as main_delete_layout above, fetched a second time. Tapping it closes the
        // popup like a backdrop.
        View main_delete = deleteView.findViewById(R.id.main_delete_layout);

        // 点击空白处关闭
            main_delete.setOnClickListener(VV -> {
                popupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            });


        // 聚焦到左侧按钮
            ibLeftCancel.requestFocus();

        // Focus landing on the backdrop is sent back to cancel. Cancel also gets the initial
        // focus, so an accidental OK press does not delete the file.
        main_delete_layout.setOnFocusChangeListener((viewFocus, b) -> {
                if (b) {
                    ibLeftCancel.requestFocus();
                }
            });
        }else {
            // DOWNLOADING, FAILED and any other status reach this branch. It only shows the
            // added-to-cache prompt and queues nothing.
            ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                    "已加入缓存列表", mRecyclerView);
        }

    }

    // 收藏
    private void collectClick(Context context, SongsBean songsBean, View v) {
        // 数据加载中直接返回
        if(PlayMedia.initDataLoading.get() == true){
            // While data is still loading, the saved state is left unchanged.
            ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                    "数据加载中，请稍后", mRecyclerView);
            return;
        }

        // Toggles the saved state. An already collected song is removed; otherwise a SongCollect
        // is built and saved.
        if(isSongCollected(context, songsBean.getSong_id())){
            // 取消收藏
            removeSongCollect(context, songsBean.getSong_id());
            // The icon switches to the uncollected image after the removal.
            v.setBackgroundResource(R.drawable.list_menu_collect1);

            // 通知收藏列表更新
            Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
            // setPackage limits the broadcast to receivers in this app. The same action string is
            // sent on both add and remove, so receivers refresh the favourites list either way.
            intent.setPackage(v.getContext().getPackageName());
            v.getContext().sendBroadcast(intent);
        }else{
            // 收藏
            SongCollect songCollect = new SongCollect();
            // Nine fields are copied from the bean into the saved favourite.
            songCollect.setSongId(songsBean.getSong_id());
            songCollect.setSongName(songsBean.getSong_name());
            songCollect.setAlbumImg(songsBean.getAlbum_img());
            songCollect.setSingerId(songsBean.getSinger_id());
            songCollect.setSingerName(songsBean.getSinger_name());
            songCollect.setNeedVip(songsBean.isNeed_vip());
            songCollect.setMvHasLyric(songsBean.isMv_has_lyric());
            songCollect.setHasHq(songsBean.isHas_hq());
            songCollect.setHasMidi(songsBean.isHas_midi());
            // Saved through the application context. The read above used the caller's context.
            addSongCollect(MyApplication.getContext(), songCollect);

            // 通知收藏列表更新
            Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
            intent.setPackage(v.getContext().getPackageName());
            v.getContext().sendBroadcast(intent);

            // The icon switches to the collected image after the broadcast has gone out.
            v.setBackgroundResource(R.drawable.list_menu_collect2);
        }
    }

    // 创建歌曲对象
    private static SongInfo createSongInfo(
            String songId,
            String songName,
            String singerName,
            String singerId,
            String albumImg,
            boolean needVip,
            boolean hasHq,
            boolean hasOriSong,
            boolean hasMidi,
            boolean hasMv,
            boolean mvHasLyric,
            int hasLyric,
            int language,
            int songLyricMask) {
        // Copies all fourteen arguments into a new SongInfo. Note the parameter order: singerName
        // comes before singerId. hasLyric, language and songLyricMask pass through as ints,
        // unchanged.
        SongInfo mSongInfo = new SongInfo();
        mSongInfo.setSong_id(songId);
        mSongInfo.setSong_name(songName);
        mSongInfo.setSinger_id(singerId);
        mSongInfo.setSinger_name(singerName);
        mSongInfo.setAlbum_img(albumImg);
        mSongInfo.setNeed_vip(needVip);
        mSongInfo.setHas_hq(hasHq);
        mSongInfo.setHas_ori_song(hasOriSong);
        mSongInfo.setHas_midi(hasMidi);
        mSongInfo.setHas_mv(hasMv);
        mSongInfo.setMv_has_lyric(mvHasLyric);
        mSongInfo.setLanguage(language);
        mSongInfo.setHas_lyric(hasLyric);
        mSongInfo.setSong_lyric_mask(songLyricMask);
        return mSongInfo;
    }

    // 定义 MyViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once in the constructor, so binding never has to search the row
         * again.
         */
        private RelativeLayout mLayoutItemId;
        private TextView mSongName, mSingerName ,mTextHq,mTextScore,mTextVip, mTextIndex, mTextCaches;
        private ImageButton mImageButtonSongDownLoad,mImageButtonMenu;
        /**
         * Direction tags for setOnFocus, which compares them with equals.
         */
        private final String nextDirection = "Next"; // 下一页方向
        private final String previousDirection = "previous"; // 上一页方向

        /**
         * Click and key listeners are attached here, once per holder. They read the holder's
         * position when they fire, not when the row is bound.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mLayoutItemId = itemView.findViewById(R.id.list_item_id);
            mSongName = itemView.findViewById(R.id.list_songname_id);
            mSingerName = itemView.findViewById(R.id.list_singer_id);
            mTextHq = itemView.findViewById(R.id.item_song_by_text_hq);
            mTextScore = itemView.findViewById(R.id.item_song_by_text_score);
            mTextVip = itemView.findViewById(R.id.item_song_by_text_vip);
            mTextIndex = itemView.findViewById(R.id.list_index_text);
            mTextCaches = itemView.findViewById(R.id.item_song_by_text_cache);
            mImageButtonSongDownLoad = itemView.findViewById(R.id.list_item_song_download_button);
            mImageButtonMenu= itemView.findViewById(R.id.list_item_menu_button);

            // 点击事件
            initOnclick();
            // 焦点事件
            initOnFocus();
        }

        // 点击事件
        private void initOnclick(){

            // Menu button: debounced like the other taps, and it does not open while data is
            // loading.
            mImageButtonMenu.setOnClickListener(view -> {
                CLICK_INTERVAL = timeMax;
                // 防暴击
                if (!PlayMedia.antiReclicking()) {
                    return;
                }

                // 数据加载中不弹出菜单
                if(PlayMedia.initDataLoading.get() == true){
                    ToastUtils.showSongPrompt2(MyApplication.getActivity(),
                            "数据加载中，请稍后", mRecyclerView);
                    return;
                }

                // The layout position is NO_POSITION while the holder is detached or pending
                // layout. The size check guards against a list that has shrunk, and any exception
                // during menu creation is logged instead of crashing.
                int clickPosition = getLayoutPosition();
                if (clickPosition != RecyclerView.NO_POSITION) {
                    try{
                        if (data.size() > clickPosition) {
                            showMenuPop(view.getContext(), data.get(clickPosition));
                        }
                    }catch (Exception e){
                        // 记录日志
                        LogTool.info("菜单点击出错==" + e.getMessage());
                    }
                }
            });

        }

        // 方向键翻页处理，每页6项
        private void initOnFocus(){
            // 下载按钮的方向键处理
            mImageButtonSongDownLoad.setOnKeyListener((view, i, keyEvent) -> {
                // 只处理按下事件
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    // Only ACTION_DOWN is examined. ACTION_UP and other keys fall through to the
                    // final return false.
                    int position;
                    switch (i){
                        // 方向键上
                        case KeyEvent.KEYCODE_DPAD_UP:
                            {
                                // 第一项走系统默认，首行则翻到上一页
                                position = getAdapterPosition();
                                int curLine;
                                // Position 0 leaves the up key to the system's default focus
                                // search.
                                if(position == 0){
                                    return false;
                                }else {
                                    curLine = position / 6;
                                    if(curLine == 0){
                                        // Page turns are debounced with the same shared interval
                                        // as taps. A repeat within it is consumed without a page
                                        // turn.
                                        CLICK_INTERVAL = timeMax;
                                        // 防暴击
                                        if (!PlayMedia.antiReclicking()) {
                                            return true;
                                        }

                                        if(mFocusPagelistener != null){
                                            LogTool.info("点击了上一页" + position);
                                            // The previous direction returns early in setOnFocus,
                                            // so here only focusPreviousPage moves anything.
                                            setOnFocus(position,previousDirection);
                                            mFocusPagelistener.focusPreviousPage(true);
                                        }
                                        // 已翻到上一页
                                        return true;
                                    }else{
                                        // 走系统默认
                                        return false;
                                    }
                                }
                            }
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            {
                                // 每页最后一项时翻到下一页
                                position = getAdapterPosition();
                                // The last item of each page is 5, 11, 17 and so on. For example,
                                // 11 % 6 = 5, so the page turns and focus then goes to position
                                // 12.
                                if(position % 6 == 5){

                                    CLICK_INTERVAL = timeMax;
                                    // 防暴击
                                    if (!PlayMedia.antiReclicking()) {
                                        return true;
                                    }

                                    if(mFocusPagelistener != null){
                                        LogTool.info("点击了下一页" + position);
                                        // The page is turned first. setOnFocus then looks for
                                        // position + 1 in the current layout.
                                        mFocusPagelistener.focusNextPage(true);
                                        // 聚焦到下一页的第一项
                                        setOnFocus(position,nextDirection);
                                    }
                                    // 已翻到下一页
                                    return true;
                                }
                                // 走系统默认
                                return false;
                            }
                    }
           }
           // Anything not handled is left to the system.
           return false;
        });

            // 菜单按钮的方向键处理
            mImageButtonMenu.setOnKeyListener((view, i, keyEvent) -> {
                // 只处理按下事件
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    // Menu button keys: same page rules as the download button, but with no
                    // debounce and no focus placement after the turn.
                    switch (i){
                        // 方向键上
                        case KeyEvent.KEYCODE_DPAD_UP:
                        {
                            // 第一项走系统默认，首行则翻到上一页
                            int position = getLayoutPosition();
                            int curLine;
                            if(position == 0){
                                return false;
                            }else {
                                // Again 6 items per line. Positions 1 to 5 turn back a page even
                                // when focusPreviousPage is null.
                                curLine = position / 6;
                                if(curLine == 0){
                                    if(mFocusPagelistener != null){
                                        mFocusPagelistener.focusPreviousPage(true);
                                    }
                                    // 已翻到上一页
                                    return true;
                                }else{
                                    // 走系统默认
                                    return false;
                                }
                            }
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        {
                            // 每页最后一项时翻到下一页
                            int position = getLayoutPosition() ;
                            // Positions 5, 11, 17 and so on consume the down key and request the
                            // next page.
                            if(position % 6 == 5){
                                if(mFocusPagelistener != null){
                                    mFocusPagelistener.focusNextPage(true);
                                }
                                // 已翻到下一页
                                return true;
                            }
                            // 走系统默认
                            return false;
                        }
                    }
                }
                // Non-down actions and other keys are not consumed.
                return false;
            });
        }


        /**
         * For the next direction, focuses the download button of the item after the given
         * position. For the previous direction it does nothing.
         */
        private void setOnFocus(int position,String cDirection) {
            // RecyclerView为空时不处理
            if (mRecyclerView == null) return;

            // 焦点设置逻辑
            if (cDirection.equals(nextDirection)) {
                // The first item of the next page: from 11 this is 12.
                int nextPageFirstPos = position + 1;
                // The count is read from the RecyclerView's adapter, so it reflects setData calls
                // made after construction.
                int itemTotalCount = mRecyclerView.getAdapter().getItemCount();

                // On the last page there is no item beyond, so focus is left where it is.
                if (nextPageFirstPos >= itemTotalCount) {
                    LogTool.info("已到最后一页，无下一页Item：nextPageFirstPos=" + nextPageFirstPos
                            + " itemTotalCount=" + itemTotalCount);
                    return;
                }

                // 尝试直接获取Item视图
                View nextItemView = mRecyclerView.getLayoutManager().findViewByPosition(nextPageFirstPos);
                // The item may not be laid out yet right after the page turn. In that case there
                // is one retry after 3000, and if the view is still absent, only a log line is
                // written.
                if (nextItemView == null) {
                    LogTool.info("Item未渲染：nextItemView=null");
                    // 视图未渲染时延迟再试
                    mRecyclerView.postDelayed(() -> {
                        LogTool.info("Item未渲染：nextPageFirstPos=" + nextPageFirstPos);
                        View delayedView = mRecyclerView.getLayoutManager().findViewByPosition(nextPageFirstPos);
                        if(delayedView != null){
                            LogTool.info("Item未渲染：视图不为null=");
                            // Focus is given only if the view exists on the retry.
                            requestBtnFocus(delayedView);
                        }else{
                            LogTool.info("Item未渲染：视图为null=");
                        }
                    }, 3000);
                } else {
                    LogTool.info("Item未渲染：nextItemView不=null");
                    // The item is already laid out, so focus moves at once.
                    requestBtnFocus(nextItemView);
                }
            } else if (cDirection.equals(previousDirection) && position >= 0) {
                return;
            }
        }

        // 聚焦到当前Item的下载按钮
        private void requestBtnFocus(View nextItemView) {
            // Looks up the download button inside the given item view, not in this holder.
            // requestFocus reports false if the button cannot take focus, and any exception is
            // logged.
            try {
                // 在Item视图中查找按钮控件
                ImageButton mImageButtonSongDownLoad = nextItemView.findViewById(R.id.list_item_song_download_button);
                if (mImageButtonSongDownLoad != null) {
                    // 尝试聚焦，检查是否成功
                    boolean isFocused = mImageButtonSongDownLoad.requestFocus();
                    // Only the boolean result is logged; the target position is not added to the
                    // message.
                    LogTool.info("焦点赋值结果：" + isFocused  + "，目标position：");
                } else {
                    LogTool.info("ViewHolder中未找到mImageButtonSongDownLoad控件");
                }
            } catch (Exception e) {
                LogTool.info("焦点赋值失败：" + e.getMessage());
            }
        }

    }
}

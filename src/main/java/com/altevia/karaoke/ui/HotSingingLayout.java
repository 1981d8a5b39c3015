/*
 * Shows a ranked list of songs and lets the user queue a song by clicking its row. At construction
 * a background HandlerThread is started and sent LOAD_LIST once. The callback parses the song JSON
 * with initData, posts the result to the UI thread to replace mSongsList, and then stops the
 * thread. The adapter and the click handler both read the shared mSongsList. A click is debounced
 * and checked for login, for a duplicate (which opens a confirmation popup) and for the list limit
 * before PlayMedia adds the song. The "more" button only forwards to the registered
 * GeneralLayoutClickInterface.
 */
package com.altevia.karaoke.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongList;
import com.altevia.karaoke.bean.SongsBean;
import com.altevia.karaoke.bean.interfaces.GeneralLayoutClickInterface;
import com.altevia.karaoke.databinding.HotSingingBinding;
import com.altevia.karaoke.databinding.HotSingingTitleBinding;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.XmlUtils;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HotSingingLayout extends LinearLayout {
    private Context mContext = null;
    private HotSingingAdapter mAdapter;
    private final int LOAD_LIST = 1115;
    private String mListId = "1";
    /**
     * Derived at construction by finding mListId in Constants.arrayRankingKey and taking the entry
     * at the same index of Constants.arrayRanking, so the two lists must stay in matching order.
     * The result is both the preference key and the asset name that initData reads.
     */
    private String mConstantKey = Constants.arrayRanking.get(Constants.arrayRankingKey.indexOf(mListId));
    private GeneralLayoutClickInterface hotClickInterface;
    /**
     * Shared by the adapter and the click handler, and only refilled inside the block the loader
     * posts to the UI thread, so binding and clicks never see it change off the main thread.
     */
    private ArrayList<SongsBean> mSongsList = new ArrayList<>();
    private HotSingingBinding binding;

    public HotSingingLayout(Context context) {
        super(context);
        init(context);
    }

    public HotSingingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // Inflates with this as parent and attaches, so the binding's views exist before the
        // recycler is configured below.
        binding = HotSingingBinding.inflate(LayoutInflater.from(context), this, true);
        mContext = context;
        // mThread and threadCallback are field initializers, which run before any constructor
        // body, so both exist here even though they are declared further down. getLooper blocks
        // until the started thread has its looper, so the handler can be built right after start.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper(), threadCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.hotSingingRecyclerview.setLayoutManager(layoutManager);
        mAdapter = new HotSingingAdapter();
        // The adapter is attached while mSongsList is still empty, so no rows show until the
        // loader's posted block fills the list.
        binding.hotSingingRecyclerview.setAdapter(mAdapter);

        //更新数据
        mThreadHandler.sendEmptyMessage(LOAD_LIST);

        // Clicks on the more button are dropped while no click interface has been registered.
        binding.hotSingingMore.setOnClickListener(view -> {
            if (hotClickInterface != null)
                hotClickInterface.onHotClick();
        });
    }

    public void setGeneralLayoutClickInterface(GeneralLayoutClickInterface clickInterface) {
        hotClickInterface = clickInterface;
    }

    /*使用Handler线程*/
    private HandlerThread mThread = new HandlerThread("HotSingingLayout"); // 线程
    private Handler mThreadHandler;
    /**
     * Runs on mThread. Returning false lets the Handler's own handleMessage run as well, which
     * does nothing for the plain Handler built in init; message codes other than LOAD_LIST are
     * ignored.
     */
    private Handler.Callback threadCallback = msg -> {

        switch (msg.what) {
            case LOAD_LIST:
                // Storage read and JSON parsing happen here, off the UI thread; only the list swap
                // is posted.
                ArrayList<SongsBean> list = initData();
                // Clear, addAll and notifyDataSetChanged run together in one posted block, so the
                // adapter never binds against a half-filled list.
                runOnUiThread(() -> {
                    mSongsList.clear();
                    mSongsList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                });
                // The list is loaded only once, so the background looper is no longer needed.
                mThread.quitSafely();
                break;
        }
        return false;
    };

    /**
     * Runs the task directly when already on the main looper, otherwise posts it through a new
     * main-thread Handler. Its only caller here is the loader callback on mThread, so in this file
     * it always posts.
     */
    private void runOnUiThread(Runnable task) {
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            // 如果当前线程是主线程，则直接执行任务
            task.run();
        } else {
            // 如果当前线程不是主线程，则将任务放入主线程的消息队列中执行
            Handler mainHandler = new Handler(mainLooper);
            mainHandler.post(task);
        }
    }

    /**
     * Prefers the stored JSON under mConstantKey and falls back to the asset of the same name when
     * the stored string is null or empty. A parse exception is logged and leaves dataList empty,
     * so the method then returns an empty list; each parsed item is wrapped in the UI-side
     * SongsBean.
     */
    private ArrayList<SongsBean> initData() {
        String json = SharedPrefsHelper.readStringFromPrefs2(mContext, "sing_data_prefs_file", mConstantKey);
        if (json == null || json.isEmpty())//Jason为空，从asset中获取数据
            json = XmlUtils.getDataFromAssets(mContext, mConstantKey);
        List<SongList.DataBean.SongsBean> dataList = new ArrayList<>();
        ArrayList<SongsBean> list = new ArrayList<>();
        if (!Objects.equals(json, "")) {
            Gson gson = new Gson();
            try {
                dataList = gson.fromJson(json, new TypeToken<List<SongList.DataBean.SongsBean>>() {
                }.getType());
            } catch (Exception e) {
                LogTool.info("出错啦!----> SharedPreferences: " + e.getMessage());
            }
        }
        for (SongList.DataBean.SongsBean data : dataList) {
            list.add(new SongsBean(data));
        }
        return list;
    }

    public void setRequestFocus() {
        binding.hotSingingMore.requestFocus();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private class HotSingingAdapter extends RecyclerView.Adapter<HotSingingHolder> {
        @NonNull
        @Override
        public HotSingingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // This row binding is only used for its root; the holder binds the same view again to
            // reach the fields.
            HotSingingTitleBinding binding = HotSingingTitleBinding.inflate(LayoutInflater.from(mContext), parent, false);
            return new HotSingingHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(@NonNull HotSingingHolder holder, int position) {
            SongsBean songInfo = mSongsList.get(position);
            holder.bindData(songInfo, position);
        }

        @Override
        public int getItemCount() {
            return mSongsList.size();
        }
    }

    /**
     * Rows handle their own clicks and are made focusable and clickable, so they can be selected
     * by key navigation as well as by touch.
     */
    private class HotSingingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final HotSingingTitleBinding itemBinding;

        public HotSingingHolder(@NonNull View itemView) {
            super(itemView);
            itemBinding = HotSingingTitleBinding.bind(itemView);
            itemView.setOnClickListener(this);
            itemView.setFocusable(true);
            itemView.setClickable(true);
        }


        public void bindData(SongsBean songInfo, int position) {
            // Shows a 1-based rank: position 0 is displayed as "1".
            itemBinding.hotSingingTitleIndex.setText(String.valueOf(position + 1));
            itemBinding.hotSingingTitleName.setText(songInfo.getSong_name());
            itemBinding.hotSingingTitleSinger.setText(songInfo.getSinger_name());
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION when the row was removed or the data changed
            // and has not been laid out yet; such clicks are ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // 执行点击事件处理逻辑
                SongsBean songInfo = mSongsList.get(position);

                // CLICK_INTERVAL is a static field, so this assignment also holds for every other
                // caller of PlayMedia.antiReclicking. Setting it right before the check means this
                // list always debounces with 400L.
                PlayMedia.CLICK_INTERVAL = 400L;
                if (!PlayMedia.antiReclicking()) return;

                // A logged-out user can still queue a song that is in the offline list; the login
                // prompt appears only when both checks fail.
                if (!ToastUtils.isUserLogin(v.getContext()) && !PlayMedia.checkSongExistsOfflineList(songInfo.getSong_id())) {
                    ToastUtils.showUser(mContext, "用户未登录，请登录后再点播歌曲!");
                    return;
                }

                // A song already selected is not added directly. The popup asks first, and index 0
                // makes a confirm append it to the end of the list.
                if (PlayMedia.checkSongExists(songInfo.getSong_id())) {
                    SongInfo songInfo1 = createSongInfo(songInfo.getSong_id(),
                            songInfo.getSong_name(),
                            songInfo.getSinger_name(),
                            songInfo.getSinger_id(),
                            songInfo.getAlbum_img(),
                            songInfo.isNeed_vip(), songInfo.isHas_hq(),
                            songInfo.isHas_ori_song(),
                            songInfo.isHas_midi(),
                            songInfo.isHas_mv(),
                            songInfo.isMv_has_lyric(),
                            songInfo.getHas_lyric(),
                            songInfo.getLanguage(),
                            songInfo.getSong_lyric_mask());
                    // 已存在，弹出提示是否再次添加到播放列表
                    showAddSongPop(mContext, songInfo1, 0);
                } else {
                    // When checkUpperLimit returns true, the song is not added and only the
                    // list-full prompt is shown.
                    if (!PlayMedia.checkUpperLimit()) {
                        SongInfo info = createSongInfo(songInfo.getSong_id(),
                                songInfo.getSong_name(),
                                songInfo.getSinger_name(),
                                songInfo.getSinger_id(),
                                songInfo.getAlbum_img(),
                                songInfo.isNeed_vip(), songInfo.isHas_hq(),
                                songInfo.isHas_ori_song(),
                                songInfo.isHas_midi(),
                                songInfo.isHas_mv(),
                                songInfo.isMv_has_lyric(),
                                songInfo.getHas_lyric(),
                                songInfo.getLanguage(),
                                songInfo.getSong_lyric_mask());
                        PlayMedia.addToSelectedSongList(info);
                        // Prompts go through MyApplication.getActivity and are skipped when it
                        // returns null; the song has already been added either way.
                        if (MyApplication.getActivity() != null)
                            ToastUtils.showSongPrompt3(MyApplication.getActivity(), songInfo.getSong_name() + ",已加入已点列表");
                    } else {
                        if (MyApplication.getActivity() != null)
                            ToastUtils.showSongPrompt3(MyApplication.getActivity(), "播放列表已满");
                    }
                }
            }
        }
    }

    /**
     * Copies each argument into a new SongInfo field by field. The parameters take singer_name
     * before singer_id, so callers must pass them in that order.
     */
    private SongInfo createSongInfo(String song_id, String song_name, String singer_name, String singer_id, String album_img, boolean need_vip, boolean has_hq, boolean has_ori_song, boolean has_midi, boolean has_mv, boolean mv_has_lyric, int has_lyric, int language, int song_lyric_mask) {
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
        songInfo.setSong_lyric_mask(song_lyric_mask);
        return songInfo;
    }

    /**
     * context must be an Activity, because the popup is anchored on its window's decor view
     * through a cast.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo, int index) {
        //弹窗确认是否添加已点过的歌曲，index为0时加到列表末尾，否则加到第一位
        View view = LayoutInflater.from(context).inflate(R.layout.general_pop_add_song, null);
        LinearLayout container = view.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout layout = view.findViewById(R.id.pop_add_song_ll_layout);
        layout.setScaleX(MyApplication.getScaleX());
        layout.setScaleY(MyApplication.getScaleY());

        TextView determine = view.findViewById(R.id.dialog_delete_text_determine);
        TextView cancel = view.findViewById(R.id.dialog_delete_text_cancel);
        PopupWindow mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The transparent, full-screen popup leaves pop_add_song_ll_content as the visible
        // backdrop, and its click listener below dismisses the popup. Making the popup focusable
        // lets it receive key input.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        // 获取屏幕密度
        float density = context.getResources().getDisplayMetrics().density;
        // 设置底部边距（以dp为单位）
        int marginBottomInPixels = (int) (100 * density);

        // 获取布局的LayoutParams，并更改底边距
        MarginLayoutParams params = (MarginLayoutParams) layout.getLayoutParams();
        // For example, at density 2.0 the 100 dp margin becomes 200 px. The cast requires the
        // dialog layout's parent in general_pop_add_song to give it margin layout params.
        params.bottomMargin = marginBottomInPixels;
        layout.setLayoutParams(params);

        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        ToastUtils.hideNavigationBar(view);
        // removeFullScree here is paired with resetFullScree in the dismiss listener. Confirm,
        // cancel, a backdrop click and an outside touch all end in dismiss, so the pair stays
        // balanced.
        if (MyApplication.getActivity() != null && MyApplication.getActivity().getMSettingLayout() != null)
            MyApplication.getActivity().getMSettingLayout().removeFullScree();

        determine.setOnClickListener(v -> {
            // The limit is checked again on confirm, not only before the popup opened, so a list
            // that filled in the meantime still blocks the add.
            if (!PlayMedia.checkUpperLimit()) {
                if (index == 0) {
                    PlayMedia.addToSelectedSongList(mSongInfo);
                } else {
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                }
                mPopupWindow.dismiss();
                ToastUtils.hideNavigationBar();
                if (MyApplication.getActivity() != null)
                    ToastUtils.showSongPrompt3(MyApplication.getActivity(), mSongInfo.getSong_name() + ",已加入已点列表");
            } else {//播放列表已满
                if (MyApplication.getActivity() != null)
                    ToastUtils.showSongPrompt3(MyApplication.getActivity(), "播放列表已满");
                mPopupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            }
        });
        cancel.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        container.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        mPopupWindow.setOnDismissListener(() -> {
            ToastUtils.hideNavigationBar();
            if (MyApplication.getActivity() != null && MyApplication.getActivity().getMSettingLayout() != null)

                MyApplication.getActivity().getMSettingLayout().resetFullScree();
        });
        // Whenever the backdrop container gains focus, focus moves to the confirm button, so key
        // navigation stays on the dialog's actions.
        container.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                determine.requestFocus();
            }
        });
        determine.requestFocus();
    }
}

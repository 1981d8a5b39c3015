/*
 * Shows a song list drawn from one of two sources, hot recommendations or search results, with the
 * type field choosing the source. Each row gets its title, singer, round cover, quality, scoring
 * and VIP badges, a highlight when the song is already queued, and a favorite icon. Every bind
 * copies the song's playback attributes into its view holder, and taps later build a SongInfo from
 * those copies. A row tap appends the song to PlayMedia's selected list and the insert button puts
 * it first; an already queued song first gets a confirmation popup, and a queued song plays a
 * shrink-and-move snapshot animation. Releasing a touch on the favorite button toggles the song in
 * SPUtils storage, and callers load rows through setData or setData2, which also set type.
 */
package com.altevia.karaoke.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.altevia.karaoke.bean.HomeHotRecommend;
import com.altevia.karaoke.bean.HomeSearchSong;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.GlideUtil;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The two lists are held side by side and only type decides which one is read; getItemCount reads
 * mDataList2 only for type 1, while onBindViewHolder reads it for any type other than 0, so only
 * types 0 and 1 keep both methods on the same list.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.MyViewHolder> {

  private final String TAG = "SingerAdapter";
  /**
   * Hot-recommendation rows, read when type is 0; setData swaps this reference for the caller's
   * list rather than copying it.
   */
  private List<HomeHotRecommend.DataBean.SongsBean> mDataList = new ArrayList<>();
  /**
   * Search-result rows, read when type is 1; setData2 swaps the reference and getData2 hands out
   * this same list.
   */
  private List<HomeSearchSong.DataBean.SongsBean> mDataList2 = new ArrayList<>();
  /**
   * Filled only by setOnSingerSearchItemClickListener.
   */
  private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;

  /**
   * Starting at 1 means a new adapter counts the empty mDataList2 and shows zero rows until data
   * is set.
   */
  private int type = 1;

  @NonNull
  @Override
  public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Log.d(TAG, "执行创建viewholder");
    // attachToRoot is false because RecyclerView adds the row to its parent itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_song, parent, false);
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
    // Both branches do the same work and differ only in bean type: 0 reads mDataList, any other
    // value reads mDataList2.
    if (type == 0) {
      final HomeHotRecommend.DataBean.SongsBean mSongsBean = mDataList.get(position);
      // The holder keeps its own copy of the playback fields, so onClick can build a SongInfo
      // without looking up the list by position; the payload bind overwrites these same fields.
      holder.mSongId = mSongsBean.getSong_id();
      holder.mHasHq = mSongsBean.isHas_hq();
      holder.mHasOriSong = mSongsBean.isHas_ori_song();
      holder.mHasMidi = mSongsBean.isHas_midi();
      holder.mHasMv = mSongsBean.isHas_mv();
      holder.mMvHasLyric = mSongsBean.isMv_has_lyric();
      holder.mLanguage = mSongsBean.getLanguage();
      holder.mHasLyric = mSongsBean.getHas_lyric();
      holder.mSongLyricMask = mSongsBean.getSong_lyric_mask();
      holder.mAlbumImg = mSongsBean.getAlbum_img();
      holder.mSingerId = mSongsBean.getSinger_id();
      holder.mIsNeedVip = mSongsBean.isNeed_vip();

      holder.mSongName.setText(mSongsBean.getSong_name());
      holder.mSingerName.setText(mSongsBean.getSinger_name());

      GlideUtil.INSTANCE.loadCircle(holder.mImageButton, mSongsBean.getAlbum_img());
      setVisibility(holder.mTextHq, mSongsBean.isHas_hq());
      // 有MIDI时显示打分标签
      setVisibility(holder.mTextScore, mSongsBean.isHas_midi());
      // 判断是否需要Vip才能点歌
      setVisibility(holder.mTextVip, mSongsBean.isNeed_vip());

      // Must run after the three visibility calls, because the margins depend on which badges are
      // visible.
      setMarginForViews(holder.mTextHq, holder.mTextScore, holder.mTextVip);

      // The background is reset first because holders are reused; without the reset, a row that
      // last showed a queued song would keep the queued background.
      holder.mLayoutItemId1.setBackgroundResource(R.drawable.item_song_selector);
      // 更新已点歌曲颜色
      if (PlayMedia.checkSongExists(mSongsBean.getSong_id())) {
        holder.mLayoutItemId1.setBackgroundResource(R.drawable.background_collected);
      }

      // Both icon states are set explicitly for the same reuse reason, so a recycled row never
      // keeps the previous song's favorite icon.
      boolean isCollected = SPUtils.isSongCollected(MyApplication.getContext(), mSongsBean.getSong_id());

      // 如果保存在SharedPreferences中，设置按钮为选中状态
      if (isCollected) {
        holder.mImageButtonCollect.setImageResource(R.drawable.ic_item_collect_sel);
      } else {
        holder.mImageButtonCollect.setImageResource(R.drawable.ic_item_white_collect_no);
      }


      // The listener is replaced on every bind so it captures this bind's bean and holder. Because
      // it returns true for every event, the button's own click handling never runs, and the click
      // listener set in the holder constructor does not fire for this button.
      holder.mImageButtonCollect.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              // 执行按钮按下效果
              v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
              break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
              // 恢复按钮大小，抬起时切换收藏状态和图标
              v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
              // Only a release toggles the favorite; a cancel, for example when the parent takes
              // over a scroll, just restores the scale.
              if (event.getAction() == MotionEvent.ACTION_UP) {
                // The stored state is read again at release rather than reusing the value from
                // bind time, because it may have changed since the row was bound.
                boolean isCollected = SPUtils.isSongCollected(MyApplication.getContext(), mSongsBean.getSong_id());
                if (isCollected) {
                  SPUtils.removeSongCollect(MyApplication.getContext(), mSongsBean.getSong_id());
                  holder.mImageButtonCollect.setImageResource(R.drawable.ic_item_white_collect_no);

                } else {
                  // The saved favorite is a snapshot of six display fields; the playback flags
                  // such as HQ or MIDI are not part of it.
                  SongCollect songCollect = new SongCollect();
                  songCollect.setSongId(mSongsBean.getSong_id());
                  songCollect.setSongName(mSongsBean.getSong_name());
                  songCollect.setAlbumImg(mSongsBean.getAlbum_img());
                  songCollect.setSingerId(mSongsBean.getSinger_id());
                  songCollect.setSingerName(mSongsBean.getSinger_name());
                  songCollect.setNeedVip(mSongsBean.isNeed_vip());

                  SPUtils.addSongCollect(MyApplication.getContext(), songCollect);
                  holder.mImageButtonCollect.setImageResource(R.drawable.ic_item_collect_sel);

                }
                // A notify without payload leads to a full rebind, which re-reads the stored
                // favorite state and installs a fresh touch listener.
                notifyItemChanged(holder.getAdapterPosition());
              }
              break;
          }
          return true;
        }
      });
    } else {
      // Search-result branch, the same steps as above applied to the search bean.
      final HomeSearchSong.DataBean.SongsBean mSongsBean = mDataList2.get(position);
      holder.mSongId = mSongsBean.getSong_id();
      holder.mHasHq = mSongsBean.isHas_hq();
      holder.mHasOriSong = mSongsBean.isHas_ori_song();
      holder.mHasMidi = mSongsBean.isHas_midi();
      holder.mHasMv = mSongsBean.isHas_mv();
      holder.mMvHasLyric = mSongsBean.isMv_has_lyric();
      holder.mLanguage = mSongsBean.getLanguage();
      holder.mHasLyric = mSongsBean.getHas_lyric();
      holder.mSongLyricMask = mSongsBean.getSong_lyric_mask();
      holder.mAlbumImg = mSongsBean.getAlbum_img();
      holder.mSingerId = mSongsBean.getSinger_id();
      holder.mIsNeedVip = mSongsBean.isNeed_vip();

      holder.mSongName.setText(mSongsBean.getSong_name());
      holder.mSingerName.setText(mSongsBean.getSinger_name());
      GlideUtil.INSTANCE.loadCircle(holder.mImageButton, mSongsBean.getAlbum_img());
      setVisibility(holder.mTextHq, mSongsBean.isHas_hq());
      // 有MIDI时显示打分标签
      setVisibility(holder.mTextScore, mSongsBean.isHas_midi());
      // 判断是否需要Vip才能点歌
      setVisibility(holder.mTextVip, mSongsBean.isNeed_vip());

      setMarginForViews(holder.mTextHq, holder.mTextScore, holder.mTextVip);

      holder.mLayoutItemId1.setBackgroundResource(R.drawable.item_song_selector);
      // 更新已点歌曲颜色
      if (PlayMedia.checkSongExists(mSongsBean.getSong_id())) {
        holder.mLayoutItemId1.setBackgroundResource(R.drawable.background_collected);
      }

      boolean isCollected = SPUtils.isSongCollected(MyApplication.getContext(), mSongsBean.getSong_id());
      // 如果保存在SharedPreferences中，设置按钮为选中状态
      if (isCollected) {
        holder.mImageButtonCollect.setImageResource(R.drawable.ic_item_collect_sel);
      } else {
        holder.mImageButtonCollect.setImageResource(R.drawable.ic_item_white_collect_no);
      }
      // Same press and release handling as the hot-list branch, capturing the search bean.
      holder.mImageButtonCollect.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              // 执行按钮按下效果
              v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
              break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
              // 恢复按钮大小，抬起时切换收藏状态和图标
              v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
              if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean isCollected = SPUtils.isSongCollected(MyApplication.getContext(), mSongsBean.getSong_id());
                if (isCollected) {
                  SPUtils.removeSongCollect(MyApplication.getContext(), mSongsBean.getSong_id());
                  holder.mImageButtonCollect.setImageResource(R.drawable.ic_item_white_collect_no);

                } else {
                  SongCollect songCollect = new SongCollect();
                  songCollect.setSongId(mSongsBean.getSong_id());
                  songCollect.setSongName(mSongsBean.getSong_name());
                  songCollect.setAlbumImg(mSongsBean.getAlbum_img());
                  songCollect.setSingerId(mSongsBean.getSinger_id());
                  songCollect.setSingerName(mSongsBean.getSinger_name());
                  songCollect.setNeedVip(mSongsBean.isNeed_vip());

                  SPUtils.addSongCollect(MyApplication.getContext(), songCollect);
                  holder.mImageButtonCollect.setImageResource(R.drawable.ic_item_collect_sel);

                }
                notifyItemChanged(holder.getAdapterPosition());
              }
              break;
          }
          return true;
        }
      });

    }
  }

  @Override
  public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
    LogTool.info(TAG, "执行onBindViewHolder");
    if (payloads.isEmpty()) {
      onBindViewHolder(viewHolder, position);
    } else {
      // If RecyclerView merges several pending payloads into the list, every payload after the
      // first is ignored here.
      Bundle bundle = (Bundle) payloads.get(0);
      for (String key : bundle.keySet()) {
        switch (key) {
          case "Song_id":
            Log.d(TAG, "执行payload赋值");
            viewHolder.mSongId = bundle.getString(key);
            break;
          case "Has_hq":
            viewHolder.mHasHq = bundle.getBoolean(key);
            break;
          case "Has_ori_song":
            viewHolder.mHasOriSong = bundle.getBoolean(key);
            break;
          case "Has_midi":
            viewHolder.mHasMidi = bundle.getBoolean(key);
            break;
          case "Has_mv":
            viewHolder.mHasMv = bundle.getBoolean(key);
            break;
          case "Mv_has_lyric":
            viewHolder.mMvHasLyric = bundle.getBoolean(key);
            break;
          case "Language":
            viewHolder.mLanguage = bundle.getInt(key);
            break;
          case "Has_lyric":
            viewHolder.mHasLyric = bundle.getInt(key);
            break;
          case "Song_lyric_mask":
            viewHolder.mSongLyricMask = bundle.getInt(key);
            break;
          case "Album_img":
            viewHolder.mAlbumImg = bundle.getString(key);
            // The cover is reloaded here because the image shown on screen is the only visible
            // effect of this key.
            GlideUtil.INSTANCE.loadCircle(viewHolder.mImageButton, viewHolder.mAlbumImg);
            break;
          case "Singer_id":
            viewHolder.mSingerId = bundle.getString(key);
            break;
          case "Need_vip":
            viewHolder.mIsNeedVip = bundle.getBoolean(key);
            break;

          case "Song_name":
            Log.d(TAG, "song_name==" + bundle.getString(key));
            // Changing the displayed text also changes what gets queued, since onClick reads the
            // song and singer names back from these TextViews.
            viewHolder.mSongName.setText(bundle.getString(key));
            break;
          case "Singer_name":
            viewHolder.mSingerName.setText((bundle.getString(key)));
            break;
        }
      }
    }
  }

  /**
   * Each badge gets a left gap only when the badge before it is visible. For example, at density
   * 2.75 the cast gives 2, so the gap is 14 px. If HQ is hidden and score is shown, score gets 0
   * and VIP gets 14. If HQ is shown and score is hidden, VIP gets 0, because only the score
   * badge's visibility is checked. The casts require both badges to sit in a LinearLayout.
   */
  private void setMarginForViews(TextView mTextHq, TextView mTextScore, TextView mTextVip) {
    int marginInDp = 7;
    // 像素密度先取整再乘以间距
    int marginInPx = (int) mTextScore.getResources().getDisplayMetrics().density * marginInDp;
    // 设置第二个 TextView 的左侧间距
    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mTextScore.getLayoutParams();
    if (mTextHq.getVisibility() == View.VISIBLE) {
      params2.leftMargin = marginInPx;
    } else {
      params2.leftMargin = 0;
    }
    mTextScore.setLayoutParams(params2);
    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) mTextVip.getLayoutParams();
    if (mTextScore.getVisibility() == View.VISIBLE) {
      params3.leftMargin = marginInPx;
    } else {
      params3.leftMargin = 0;
    }
    mTextVip.setLayoutParams(params3);
  }


  /**
   * GONE rather than INVISIBLE, so a hidden badge takes no space; setMarginForViews relies on
   * that.
   */
  private void setVisibility(View view, boolean isVisible) {
    if (isVisible) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // Must follow the same list choice as onBindViewHolder, or positions would index past the end
    // of the list that is read.
    return type == 1 ? mDataList2.size() : mDataList.size();
  }

  /**
   * Inner, non-static class, so it can call the adapter's createSongInfo and use TAG. It holds the
   * row's views plus the song fields copied at bind time, which onClick uses to build the queued
   * SongInfo.
   */
  class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView tv_title;
    private int mPosition = -1;
    private LinearLayout mLayoutItemId1;
    private TextView mSongName;
    private TextView mSingerName;
    private ShapeableImageView mImageButton;
    private ImageButton mImageButtonCollect;
    private TextView mSongHasMv;
    private TextView mTextHq;
    private TextView mTextScore;
    private TextView mTextVip;
    private ImageButton mTopImg;

    //播放所需参数
    private String mSongId;
    private boolean mHasHq;
    private boolean mHasOriSong;
    private boolean mHasMidi;
    private boolean mHasMv;
    private boolean mMvHasLyric;
    private int mLanguage;
    private int mHasLyric;
    private int mSongLyricMask;
    private String mAlbumImg;
    private String mSingerId;
    private boolean mIsNeedVip;

    /**
     * Replaced on every executeAnimation call; only the most recent scale animation is kept.
     */
    private Animation mAnimation = null;

    public MyViewHolder(@NonNull View view) {
      super(view);

      mLayoutItemId1 = view.findViewById(R.id.list_item_id1);
      mSongName = view.findViewById(R.id.list_songname_id);
      mSingerName = view.findViewById(R.id.list_singer_id);
      mImageButton = view.findViewById(R.id.list_mv_id);
      mSongHasMv = view.findViewById(R.id.acc_song_mv);
      mTextHq = view.findViewById(R.id.item_song_by_text_hq);
      mTextScore = view.findViewById(R.id.item_song_by_text_score);
      mTextVip = view.findViewById(R.id.item_song_by_text_vip);
      mTopImg = view.findViewById(R.id.list_item_insert_button);
      mImageButtonCollect = view.findViewById(R.id.list_item_collect_button);

      mImageButtonCollect.setOnClickListener(this);
      // Row and insert-button taps both go to onClick, which tells them apart by view id.
      mLayoutItemId1.setOnClickListener(this);
      mTopImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // The favorite button has no case here, so a click that reaches this method from it does
      // nothing.
      switch (view.getId()) {
        case R.id.list_item_id1:
          // An already queued song needs confirmation (variable 1 means append); a new song is
          // appended straight away if there is room.
          if (PlayMedia.checkSongExists(mSongId)) {
            SongInfo mSongInfo = createSongInfo(mSongId, mSongName.getText().toString(), mSingerName.getText().toString(), mSingerId, mAlbumImg, mIsNeedVip,
                mHasHq, mHasOriSong, mHasMidi, mHasMv, mMvHasLyric,
                mHasLyric, mLanguage, mSongLyricMask);

            showAddSongPop(view.getContext(), mSongInfo, 1, mLayoutItemId1);
          } else {
            // checkUpperLimit returning true means the queue is full, so the song is added only
            // when it returns false.
            if (!PlayMedia.checkUpperLimit()) {
              SongInfo mSongInfo = createSongInfo(mSongId, mSongName.getText().toString(), mSingerName.getText().toString(), mSingerId, mAlbumImg, mIsNeedVip,
                  mHasHq, mHasOriSong, mHasMidi, mHasMv, mMvHasLyric,
                  mHasLyric, mLanguage, mSongLyricMask);
              PlayMedia.addToSelectedSongList(mSongInfo);
              // 点歌动画
              executeAnimation(mLayoutItemId1);
              // 更新item点击状态
              mLayoutItemId1.setBackgroundResource(R.drawable.background_collected);
            } else {
              Toast.makeText(view.getContext(), "播放列表已满，请删除后再试", Toast.LENGTH_SHORT).show();
            }
          }
          break;
        case R.id.list_item_insert_button:
          // 已点过则弹窗确认
          if (PlayMedia.checkSongExists(mSongId)) {
            SongInfo mSongInfo = createSongInfo(mSongId, mSongName.getText().toString(), mSingerName.getText().toString(), mSingerId, mAlbumImg, mIsNeedVip,
                mHasHq, mHasOriSong, mHasMidi, mHasMv, mMvHasLyric,
                mHasLyric, mLanguage, mSongLyricMask);
            // Variable 2 marks the top action, so confirming inserts the song at the first position.
            showAddSongPop(view.getContext(), mSongInfo, 2, mLayoutItemId1);
          } else {
            // 置顶功能，需检查播放列表上限
            if (!PlayMedia.checkUpperLimit()) {
              // Same room check as the row tap, but the song goes to the front of the queue
              // instead of the end.
              SongInfo mSongInfo = createSongInfo(mSongId, mSongName.getText().toString(), mSingerName.getText().toString(), mSingerId, mAlbumImg, mIsNeedVip,
                  mHasHq, mHasOriSong, mHasMidi, mHasMv, mMvHasLyric,
                  mHasLyric, mLanguage, mSongLyricMask);
              // 插到首位
              PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
              // 点歌动画
              executeAnimation(mLayoutItemId1);
              // 更新item点击状态
              mLayoutItemId1.setBackgroundResource(R.drawable.background_collected);
            } else {
              Toast.makeText(view.getContext(), "播放列表已满，请删除后再试", Toast.LENGTH_SHORT).show();
            }

          }
          break;
      }
    }

    /**
     * Builds a full-screen transparent popup per call; the layout is inflated with no parent
     * because the popup window becomes its container. variable 2 inserts first and any other value
     * appends.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo, int variable, LinearLayout mLayoutContent) {
      View view = LayoutInflater.from(context).inflate(R.layout.pop_add_song, null);
      PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      window.showAtLocation(view, Gravity.CENTER, 0, 0);
      window.setOutsideTouchable(true);
      window.setTouchable(true);
      ToastUtils.hideNavigationBar(view);
      // Full-screen mode is removed while the popup is open, and the dismiss listener restores it,
      // so the two calls must stay paired.
      if (MyApplication.getActivity() != null) {
        MyApplication.getActivity().getMSettingLayout().removeFullScree();
      }

      LinearLayout mAddSongLlContent = view.findViewById(R.id.pop_add_song_ll_content);

      TextView Confirm = view.findViewById(R.id.dialog_delete_text_determine);
      TextView Cancel = view.findViewById(R.id.dialog_delete_text_cancel);

      // The room check runs again on confirm because the queue can fill while the popup is open.
      // Both outcomes dismiss the popup, which also triggers the dismiss listener.
      Confirm.setOnClickListener(view1 -> {
        if (!PlayMedia.checkUpperLimit()) {
          if (variable == 2) {
            PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
          } else {
            PlayMedia.addToSelectedSongList(mSongInfo);
          }
          window.dismiss();
          // 确定后隐藏导航栏
          ToastUtils.hideNavigationBar();

          // 点歌动画
          executeAnimation(mLayoutContent);

        } else {
          Toast.makeText(context, "播放列表已满，请删除后再试", Toast.LENGTH_SHORT).show();
          window.dismiss();
          // 确定后隐藏导航栏
          ToastUtils.hideNavigationBar();
        }
      });

      Cancel.setOnClickListener(view1 -> {
        window.dismiss();
        // 窗口消失后隐藏导航栏
        ToastUtils.hideNavigationBar();
      });

      // Tapping the popup's content area outside the buttons closes it the same way as Cancel.
      mAddSongLlContent.setOnClickListener(view1 -> {
        window.dismiss();
        // 窗口消失后隐藏导航栏
        ToastUtils.hideNavigationBar();
      });

      // Runs on every dismissal, whether from a button, the background or an outside touch, so
      // full screen is restored on every path.
      window.setOnDismissListener(()-> {
        ToastUtils.hideNavigationBar();
        if (MyApplication.getActivity() != null) {
          MyApplication.getActivity().getMSettingLayout().resetFullScree();
        }
      });

      // If focus lands on the content area, it is passed to Confirm, so focus navigation always
      // stays on a button.
      mAddSongLlContent.setOnFocusChangeListener((view1, bool) -> {
        if (bool) {
          Confirm.requestFocus();
        }
      });

      // 优先请求Confirm获得焦点
      Confirm.requestFocus();
    }

    /**
     * Snapshots the row, places a copy over it in the overlay view copy_item_id, then scales the
     * copy to 30% while moving it toward tab_rl_selected and hides it when done. It reads
     * MyApplication.getActivity() without a null check, so an activity must be set.
     */
    private void executeAnimation(View mLayoutContent) {
      Bitmap bitmap = saveViewAsBitmap(mLayoutContent);
      Drawable mDrawable = new BitmapDrawable(bitmap);
      int[] location = new int[2];
      //获取view在当前窗口的绝对横坐标、纵坐标
      mLayoutContent.getLocationInWindow(location);
      int mWidth = mLayoutContent.getWidth();
      int mHeight = mLayoutContent.getHeight();


      final LinearLayout mLinearLayout = (LinearLayout) MyApplication.getActivity().findViewById(R.id.copy_item_id);
      mLinearLayout.setVisibility(View.VISIBLE);
      mLinearLayout.setBackgroundColor(Color.parseColor("#FF0000"));

      mLinearLayout.setBackground(mDrawable);

      // Setting the margins to the row's window position puts the overlay exactly over the row,
      // provided the overlay's RelativeLayout parent begins at the window origin.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLinearLayout.getLayoutParams();
      layoutParams.leftMargin = location[0];
      layoutParams.topMargin = location[1];
      mLinearLayout.setLayoutParams(layoutParams);

      // false lets each child animation keep its own interpolator; both children last 500 ms and
      // start together.
      AnimationSet set = new AnimationSet(false);

      // Shrinks from full size to 0.3 around the copy's centre; setFillAfter keeps the shrunken
      // frame until the end listener hides the view.
      mAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      mAnimation.setDuration(500);
      mAnimation.setRepeatCount(0);
      mAnimation.setFillAfter(true);


      // The target position is taken in screen coordinates while the row's position is taken in
      // window coordinates; the two agree when the window starts at the screen origin.
      int[] l = new int[2];
      MyApplication.getActivity().findViewById(R.id.tab_rl_selected).getLocationOnScreen(l);
      /* move画面(用两个子画面时，应该同时开始)*/
      TranslateAnimation mTranslateAnimation = new TranslateAnimation(0.0F, l[0] - location[0] - mWidth / 3, 0.0F, l[1] - location[1]);
      mTranslateAnimation.setDuration(500);

      set.addAnimation(mAnimation);
      set.addAnimation(mTranslateAnimation);
      set.setAnimationListener(new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
          mLinearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // Hiding the copy at the end removes the overlay, even though fill-after would otherwise
          // leave the shrunken image on screen.
          mLinearLayout.setVisibility(View.GONE);
        }
      });
      mLinearLayout.startAnimation(set);
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap, 4 bytes per pixel, so a 1080 by 120 row needs
     * about 518 KB. If the view has no size yet it is measured unbounded, with the same
     * UNSPECIFIED spec used for height, and the method returns null if the size is still zero.
     */
    private Bitmap saveViewAsBitmap(View view) {

      int width = view.getWidth();
      int height = view.getHeight();

      // Check if the size of the view is known
      if (width <= 0 || height <= 0) {
        Log.i(TAG, "size is unknown, maybe wrap_content, will measure");
        // Measure the view
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, widthSpec);

        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
      }

      Log.i(TAG, "view size is w " + width + " h " + height);

      if (width <= 0 || height <= 0) {
        Log.e(TAG, "invalid size, do nothing, return null");
        return null;
      }

      // Draw the view with a canvas
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);

      // A view that already has bounds is laid out again at those same bounds; otherwise it is
      // placed at the origin with its measured size before drawing.
      if (view.getRight() > 0 && view.getBottom() > 0) {
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
      } else {
        view.layout(0, 0, width, height);
        view.draw(canvas);
      }

      return bitmap;
    }

  }

  /**
   * type is set even when it is not 0, and then the list is ignored. No notify call is made, so
   * the caller must refresh the adapter after switching data.
   */
  public void setData(int type, List<HomeHotRecommend.DataBean.SongsBean> mDataList) {
    this.type = type;
    if (type == 0) {
      // This clears the list currently held, which may be the caller's list from an earlier call,
      // unless it is the one passed in, before the reference is swapped; the new list is kept by
      // reference, not copied.
      if (this.mDataList != mDataList) this.mDataList.clear();
      this.mDataList = mDataList;
    }
  }

  /**
   * Mirror of setData for search results: the list is stored only for type 1, and the list held
   * before is cleared unless it is the same object.
   */
  public void setData2(int type, List<HomeSearchSong.DataBean.SongsBean> mDataList) {
    this.type = type;
    if (type == 1) {
      if (mDataList2 != mDataList) mDataList2.clear();
      this.mDataList2 = mDataList;
    }
  }

  /**
   * Returns the live list the adapter reads, so changes made through it affect the rows without a
   * notify.
   */
  public List<HomeSearchSong.DataBean.SongsBean> getData2() {
    return mDataList2;
  }

  /**
   * Appends to the list held by reference, which after setData is the caller's own list, so that
   * list grows too; no notify is made here.
   */
  public void addData(List<HomeHotRecommend.DataBean.SongsBean> mDataList) {
    this.mDataList.addAll(mDataList);
  }

  public void addData2(List<HomeSearchSong.DataBean.SongsBean> mDataList2) {
    this.mDataList2.addAll(mDataList2);
  }

  public int getType() {
    return type;
  }

  /**
   * Switches the source list without notifying, so the caller must refresh for the change to show.
   */
  public void setType(int type) {
    this.type = type;
  }

  // 创建 SongInfo 对象的方法
  private SongInfo createSongInfo(String songId, String songName, String singerName, String singerId,
                                  String albumImg, boolean isNeedVip, boolean hasHq,
                                  boolean hasOriSong, boolean hasMidi, boolean hasMv,
                                  boolean mvHasLyric, int hasLyric, int language, int songLyricMask) {
    // hasLyric comes before language in the parameter list, and the onClick calls pass mHasLyric
    // and mLanguage in that order. Song and singer names come from the row's TextViews at click
    // time.
    SongInfo songInfo = new SongInfo();
    songInfo.setSong_id(songId);
    songInfo.setSong_name(songName);
    songInfo.setSinger_id(singerId);
    songInfo.setSinger_name(singerName);
    songInfo.setAlbum_img(albumImg);
    songInfo.setNeed_vip(isNeedVip);
    songInfo.setHas_hq(hasHq);
    songInfo.setHas_ori_song(hasOriSong);
    songInfo.setHas_midi(hasMidi);
    songInfo.setHas_mv(hasMv);
    songInfo.setMv_has_lyric(mvHasLyric);
    songInfo.setLanguage(language);
    songInfo.setHas_lyric(hasLyric);
    songInfo.setSong_lyric_mask(songLyricMask);

    return songInfo;
  }


  /**
   * Callback type kept by the adapter, with one method per source bean type.
   */
  public interface OnSingerSearchItemClickListener {
    void onSongSearchItemClick(HomeSearchSong.DataBean.SongsBean mSongsBean);

    void onSongHomeHotItemClick(HomeHotRecommend.DataBean.SongsBean mSongsBean1);
  }

  /**
   * Replaces any earlier listener; passing null clears it.
   */
  public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener mListener) {
    this.mOnSingerSearchItemClickListener = mListener;
  }

}

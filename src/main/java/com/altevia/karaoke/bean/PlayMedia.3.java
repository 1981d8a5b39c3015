package com.altevia.karaoke.bean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.view.CircularProgressBar;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.tools.LogTool;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import privinix.support.video.ktv.KtvVideoLayout;

public class PlayMedia {
	
	private static View defaultVideoSurfaceView; //默认渲染界面
	public static PlayerControl mPlayerControl = null;
	private static KtvVideoLayout mKtvVideoLayout = null;
	private static RelativeLayout mPresentVideoUi = null;
	private static RelativeLayout mRelativeLayoutMv = null;
	private static RelativeLayout mRelativeLayoutMv2 = null;
	public static volatile boolean hasPublicPlay;
	public static volatile boolean hasPublicPlayCache;
	public static LinkedHashMap<String,SongInfo> songInfoMap;
	public static List<SongInfo> selectedSongList;
	public static final AtomicBoolean isOrderingMode;
	public static boolean isShowScreen;
	public static Handler mThreadHandler;
	private static int mLayoutBgId;
	private static boolean mLayoutBgDirty;
	private static int mPos_x;
	private static int mPos_y;
	private static int mPos_w;
	private static int mPos_h;
	private static boolean mEnableHole;

	/**
	 * Shows the waiting panel with the spinner in the UI thread via post. The circular progress
	 * bar is hidden and the text is cleared.
	 */
	public static void setPlayLoadAnimation() {
		if (mPresentVideoUi != null) {
			RelativeLayout waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
			CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
			TextView waitText = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
			ProgressBar loadingUi = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
			if (waitRl != null) {
				waitRl.post(() -> {
					waitUi.setVisibility(View.INVISIBLE);
					waitRl.setVisibility(View.VISIBLE);
					loadingUi.setVisibility(View.VISIBLE);
					waitRl.setBackgroundResource(R.drawable.hint_ico_bg);
				});
			}
			if (waitText != null) {
				waitText.post(() -> {
					waitText.setText("");
				});
			}
		}
	}

	/**
	 * Must run on the UI thread, since the views are changed directly. It assumes all three wait
	 * views exist in mPresentVideoUi.
	 */
	public static void setFirstLoadAnimation(boolean show) {
		if (show) {
			if (mPresentVideoUi != null) {
				RelativeLayout waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
				CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
				ProgressBar loadingUi = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
				waitUi.setVisibility(View.INVISIBLE);
				waitRl.setVisibility(View.VISIBLE);
				loadingUi.setVisibility(View.VISIBLE);
				waitRl.setBackgroundResource(R.drawable.hint_ico_bg);
			}
		} else {
			if (mPresentVideoUi != null) {
				RelativeLayout waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
				CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
				ProgressBar loadingUi = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
				waitUi.setVisibility(View.INVISIBLE);
				waitRl.setVisibility(View.INVISIBLE);
				loadingUi.setVisibility(View.INVISIBLE);
			}
		}
	}

	public static void setRelativeLayoutMv(RelativeLayout view) {
		mRelativeLayoutMv = view;
		// The position is applied in a post, so it runs after the view has been attached and laid
		// out.
		mRelativeLayoutMv.post(() -> {
			setSmallVideoPosition();
		});
	}

	public static void setRelativeLayoutMv2(RelativeLayout view) {
		mRelativeLayoutMv2 = view;

	}


	/**
	 * Returns false when there is no current activity, so callers cannot tell that apart from a
	 * running activity.
	 */
	public static boolean isFinished(){
		Activity activity=MyApplication.getActivity();
		if (activity!=null){
			return activity.isFinishing();
		}else {
			return false;
		}

	}
	public static void setEnableHole(boolean enableHole) {
		mEnableHole = enableHole;
	}

	public static void setLayoutBgDirty(boolean layoutBgDirty) {
		mLayoutBgDirty = layoutBgDirty;
	}

	/**
	 * Sets the background of relativeLayoutMv to the drawable id. When isShowScreen is set, a
	 * transparent hole is cut at the stored small-video position, but only if mEnableHole is on.
	 */
	public static void fillRect(RelativeLayout relativeLayoutMv, int id) {
		if (isShowScreen) {
			if (mLayoutBgId != id) {
				mLayoutBgId = id;
			}
			// This needs MyApplication.getActivity() to be non-null when isShowScreen is true.
			Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getActivity().getResources(), id);
			LogTool.info("pip_position bitmap.getWidth() = " + bitmap.getWidth());
			LogTool.info("pip_position bitmap.getHeight() = " + bitmap.getHeight());
			// The pixels are copied into a new bitmap, which is then edited with setPixel.
			Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(bitmap, new Matrix(), new Paint());
			// If any position value is still 0 the hole is skipped and the background is marked
			// dirty, so it can be redrawn once a real position is known.
			if (mPos_x == 0 || mPos_y == 0 || mPos_w == 0 || mPos_h == 0) {
				mLayoutBgDirty = true;
			} else {
				if (mEnableHole && mPos_x != 0 && mPos_y != 0 && mPos_w != 0 && mPos_h != 0) {
					int width = result.getWidth();
					int height = result.getHeight();
					// Pixel offsets come from a 1280x720 design frame scaled to the decoded bitmap
					// size; e.g. mPos_x 640 on a 1920-wide bitmap gives x 960.
					int x = (int) (mPos_x * width / (float) 1280.0);
					int y = (int) (mPos_y * height / (float) 720.0);
					int w = (int) (mPos_w * width / (float) 1280.0);
					int h = (int) (mPos_h * height / (float) 720.0);
					int x1 = x;
					int x2 = w;
					int y1 = y;
					int y2 = h;

					// This walks every pixel of the bitmap, so the cost grows with the full image
					// size, not with the hole size.
					for (int i = 0; i < width; i++) {
						for (int p = 0; p < height; p++) {
							// Both bounds on x and the lower bound on y are strict, and the lower
							// bound on y is inclusive, so the first column and row of the
							// rectangle stay opaque while its bottom row is cleared.
							if (i > x1 && i < (x1 + x2) && p > y1 && p <= (y1 + y2)) {
								// Setting a pixel to 0 makes it fully transparent, which cuts a
								// hole through the background where the small video shows.
								result.setPixel(i, p, 0);
							}
						}
					}
				}
			}
			relativeLayoutMv.setBackground(new BitmapDrawable(MyApplication.getActivity().getResources(), result));
		} else {
			relativeLayoutMv.setBackgroundResource(id);
		}
	}

	public static void setPresentUIScale() {
		if (mKtvVideoLayout != null) {
			RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) mKtvVideoLayout.getLayoutParams();
			LogTool.info("setPresentUIScale执行了....");
			if (videoLayoutParams != null) {
				videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				videoLayoutParams.leftMargin = 0;
				videoLayoutParams.topMargin = 0;
				mKtvVideoLayout.setLayoutParams(videoLayoutParams);
			}
			mKtvVideoLayout.requestLayout();
		}
		if (mPresentVideoUi != null) {
			View waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
			CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
			if (waitRl != null) {
				waitRl.setVisibility(View.INVISIBLE);
				waitUi.setVisibility(View.INVISIBLE);
			}
			View startChoosing = mPresentVideoUi.findViewById(R.id.loading_l);
			if (startChoosing != null) {
				startChoosing.setVisibility(View.INVISIBLE);
			}

		}
		if (mRelativeLayoutMv != null) {
			setSmallVideoPosition();
		}
	}
	/**
	 * Puts the present-UI overlays back to their fixed default sizes, positions and a scale of 1.
	 */
	public static void resetViewDefault() {
		if (mPresentVideoUi == null) return;
		// 获取RelativeLayout
		View waitRl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
		CircularProgressBar waitUi = mPresentVideoUi.findViewById(R.id.circularProgressBar);
		if (waitRl != null) {
			// 创建新的LayoutParams
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(132, 132);
			// 设置锚点为center
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// 应用新的LayoutParams
			waitRl.setLayoutParams(layoutParams);
			// The same LayoutParams object is shared by both views, so changing one later changes
			// the other.
			waitUi.setLayoutParams(layoutParams);
		}
		View startChoosing = mPresentVideoUi.findViewById(R.id.loading_l);
		if (startChoosing != null) {
			// 创建新的LayoutParams
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(340, 165);
			// 设置锚点为center
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			startChoosing.setScaleX((float) 1);
			startChoosing.setScaleY((float) 1);
			// 应用新的LayoutParams
			startChoosing.setLayoutParams(layoutParams);
		}
		View add = mPresentVideoUi.findViewById(R.id.add_layout);
		if (add != null) {
			add.setScaleX((float) 1);
			add.setScaleY((float) 1);
		}
		View poor = mPresentVideoUi.findViewById(R.id.net_poor_layout);
		if (poor != null) {
			// 创建新的LayoutParams
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(340, 165);
			// 设置锚点为center
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			poor.setScaleX((float) 1);
			poor.setScaleY((float) 1);
			// 应用新的LayoutParams
			poor.setLayoutParams(layoutParams);
		}
		View top = mPresentVideoUi.findViewById(R.id.layout_sound_wave);
		if (top != null) {
			// 创建新的LayoutParams
			RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置锚点为右侧,设置margin
			topParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			topParams.topMargin = 85;
			topParams.rightMargin = 30;
			topParams.bottomMargin = 0;
			top.setLayoutParams(topParams);
		}
		View bottom = mPresentVideoUi.findViewById(R.id.pip_qrcode);
		if (bottom != null) {
			RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// This reads top's id, so it assumes the layout_sound_wave view exists whenever
			// pip_qrcode exists.
			bottomParams.addRule(RelativeLayout.BELOW,top.getId());
			bottomParams.topMargin = 0;
			bottom.setLayoutParams(bottomParams);
		}
		View score = mPresentVideoUi.findViewById(R.id.intonation_container);
		if (score != null) {
			RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			score.setScaleX((float) 1);
			score.setScaleY((float) 1);
			score.setLayoutParams(scoreParams);
		}

		View layout_lyrics = mPresentVideoUi.findViewById(R.id.layout_lyrics_content);
		if (layout_lyrics != null) {
			RelativeLayout.LayoutParams lyricsParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layout_lyrics.setScaleX((float) 1);
			layout_lyrics.setScaleY((float) 1);
			layout_lyrics.setLayoutParams(lyricsParams);
		}

		View lyricView = mPresentVideoUi.findViewById(R.id.lyric_view);
		if (lyricView != null) {
			RelativeLayout.LayoutParams lyricViewParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lyricViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lyricViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			lyricView.setLayoutParams(lyricViewParams);
		}
	}
	public static int pxFromDesign720(Context ctx, int designPx) {
		int screenW = ctx.getResources().getDisplayMetrics().widthPixels; // 实际像素
		// Converts a length in the 1280-wide design frame to real pixels; e.g. 100 design px on a
		// 1920-wide screen gives 150.
		return (int) (designPx * (screenW / 1280f));
	}


	private static void scaleView(int viewId, float scaleX, float scaleY) {
		if (mPresentVideoUi != null) {
			View view = mPresentVideoUi.findViewById(viewId);
			if (view != null) {
				if (viewId == R.id.loading_l || viewId == R.id.wait_center_rl_present || viewId == R.id.circularProgressBar) {
					view.getLayoutParams();
					view.setScaleX(scaleX);
					view.setScaleY(scaleY);
				} else {
					view.setScaleX(scaleX);
					view.setScaleY(scaleY);
				}
			}
		}
	}
	/**
	 * Scales the overlay views of the present UI either to full size or to the given small-video
	 * size, so they shrink along with the video.
	 */
	public static void setPresentUIScale(boolean isFull,int pos_w,int pos_h) {
		float scaleX = 1;
		float scaleY = 1;
		if (isFull) {
			scaleX = 1;
			scaleY = 1;
		} else {
			// 计算scaleX和scaleY（按照视频尺寸（1280x720）缩放）
			scaleX = (float) pos_w / 1280;
			scaleY = (float) pos_h / 720;
		}
		LogTool.info("执行setPresentUIScale: "+scaleX + " " + scaleY);
		// 设置view的scaleX和scaleY
		scaleView(R.id.loading_l, scaleX, scaleY);
		scaleView(R.id.add_layout, scaleX, scaleY);
		scaleView(R.id.wait_center_rl_present, scaleX, scaleY);
		scaleView(R.id.score_end_layout, scaleX, scaleY);
		scaleView(R.id.pip_qrcode, scaleX, scaleY);
		scaleView(R.id.lyric_view, scaleX, scaleY);
		scaleView(R.id.circularProgressBar, scaleX, scaleY);
		scaleView(R.id.net_poor_layout, scaleX, scaleY);
	}
	/**
	 * Makes the video fill its parent only when isShowScreen is set. It assumes the video layout
	 * already has RelativeLayout params.
	 */
	public static void setFullVideoPosition() {
		if (isShowScreen) {
			if (mKtvVideoLayout != null) {
				LogTool.info("setFullVideoPosition执行了....");
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mKtvVideoLayout.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.leftMargin = 0;
				layoutParams.topMargin = 0;
				mKtvVideoLayout.setLayoutParams(layoutParams);
				mKtvVideoLayout.setVisibility(View.VISIBLE);
				mKtvVideoLayout.requestLayout();
				if (defaultVideoSurfaceView != null) {
					RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) defaultVideoSurfaceView.getLayoutParams();
					layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams2.leftMargin = 0;
					layoutParams2.topMargin = 0;
					defaultVideoSurfaceView.setLayoutParams(layoutParams2);
					defaultVideoSurfaceView.requestLayout();
				}
			}
		}
	}
	/**
	 * Formats a time in seconds as mm:ss; e.g. 125 gives "02:05". Minutes are not capped, so 6000
	 * gives "100:00".
	 */
	private static String formatTime(long time) {
		long minute = time / 60;
		long second = time % 60;
		StringBuilder minuteString = new StringBuilder(minute < 10 ? "0" + minute : "" + minute);
		StringBuilder secondString = new StringBuilder(second < 10 ? "0" + second : "" + second);
		return minuteString + ":" + secondString;
	}
	/**
	 * Returns false when the list is not yet set. mid must not be null, because equals is called
	 * on it.
	 */
	public static boolean checkSongExists(String mid) {
		if (selectedSongList==null){
			return false;
		}
		boolean exist = false;
		for (SongInfo tmp : selectedSongList) {
			if (mid.equals(tmp.getSong_id())) {
				exist = true;
				break;
			}
		}
		return exist;
	}
	/**
	 *
	 * @return 已点歌曲是否已达上限（99首）
	 */
	public static boolean checkUpperLimit(){
		if (selectedSongList==null){
			return false;
		}
		return selectedSongList.size() >= 99;
	}
	
	public static void addToSelectedSongList(SongInfo songInfo) {
		// The whole add runs on mThreadHandler, so this call returns before the song is really in
		// the list, and mThreadHandler must be set first.
		mThreadHandler.post(()->{
			if (checkUpperLimit()) {
				PlayMedia.toast("toast", "已点歌曲已达上限，请删除后再试");
				return;
			}
			if (mPlayerControl == null) {
				mPlayerControl = new PlayerControl();
			}
			// setDownSongList is called only outside ordering mode, before the song enters the
			// list.
			if(!isOrderingMode.get()){
				setDownSongList(getSongInfoEntry(songInfo));
			}
			selectedSongList.add(songInfo);
			updateSongInfoAndBroadcast();
			ProcBottomTool.updateSelectedSongListCount();
			// putIfAbsent needs API 24. Both branches keep the first SongInfo stored for an id and
			// never replace it.
			if(Build.VERSION.SDK_INT>=24){
				songInfoMap.putIfAbsent(songInfo.getSong_id(),songInfo);
			}else {
				if (!songInfoMap.containsKey(songInfo.getSong_id())) {
					songInfoMap.put(songInfo.getSong_id(),songInfo);
				}
			}
			sendUpdateSongListMqttMessage();
			if(isOrderingMode.get()) {
				// hasPublicPlay is cleared before loading, so only the first song added while it
				// is set starts playback.
				if (hasPublicPlay) {
					hasPublicPlay = false;
					// If other songs were already queued, the song at index 0 is loaded instead of
					// the one just added.
					if(selectedSongList.size()>1){
						SongInfo pushInfo = selectedSongList.get(0);//切歌
						SongInfoObject.Builder builder = new SongInfoObject.Builder();
						builder.setMid(pushInfo.getSong_id());
						builder.setSongName(pushInfo.getSong_name());
						builder.setSingerName(pushInfo.getSinger_name());
						mPlayerControl.loadSong(builder.build());
					}else {
						SongInfoObject.Builder builder = new SongInfoObject.Builder();
						builder.setMid(songInfo.getSong_id());
						builder.setSongName(songInfo.getSong_name());
						builder.setSingerName(songInfo.getSinger_name());
						mPlayerControl.loadSong(builder.build());
					}
				}
			}else {
				boolean offlineExist=checkSongExistsOfflineList(songInfo.getSong_id());
				// In non-ordering mode playback starts only when the cache flag is set and the
				// song is in the offline list. The flag is then cleared so later adds do not
				// restart it.
				if (hasPublicPlayCache&&offlineExist){
					hasPublicPlayCache=false;
					PlayMedia.addCacheToSelectedSongListFirstItem2(songInfo);
					SongInfoObject.Builder builder = new SongInfoObject.Builder();
					builder.setMid(songInfo.getSong_id());
					builder.setSongName(songInfo.getSong_name());
					builder.setSingerName(songInfo.getSinger_name());
					mPlayerControl.loadSong(builder.build());
				}
			}
			if (MyApplication.getActivity()!=null) {
				MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
			}
			updateScrollTextView("networkAvailable");
			PlayMedia.writeSelectedSongListAsyn();
		});
		
	}

	/**
	 * Inserts the song at index 1, right after the current head. If the list is empty it becomes
	 * the only entry. Unlike addToSelectedSongList, this runs on the caller's thread.
	 */
	public static void addToSelectedSongListFirstItem(SongInfo songInfo) {
		if (checkUpperLimit()){
			PlayMedia.toast("toast", "已点歌曲已达上限，请删除后再试");
			return;
		}
		if (mPlayerControl == null) {
			mPlayerControl = new PlayerControl();
		}
		if (!isOrderingMode.get()){
			setDownSongList(getSongInfoEntry(songInfo));
		}
		// The reordered list is built as a fresh copy and then swapped in for selectedSongList, so
		// readers holding the old list see it without the new song.
		List<SongInfo>newList=new CopyOnWriteArrayList<>();
		// The head at index 0 is kept in place, so the new song queues behind it instead of
		// replacing it.
		if(!selectedSongList.isEmpty()){
			newList.add(selectedSongList.get(0));
			selectedSongList.remove(0);
		}
		newList.add(songInfo);
		newList.addAll(selectedSongList);
		selectedSongList=newList;
		ProcBottomTool.updateSelectedSongListCount();
		if(Build.VERSION.SDK_INT>=24){
			songInfoMap.putIfAbsent(songInfo.getSong_id(),songInfo);
		}else {
			if (!songInfoMap.containsKey(songInfo.getSong_id())) {
				songInfoMap.put(songInfo.getSong_id(),songInfo);
			}
		}
		sendUpdateSongListMqttMessage();
		// In ordering mode this loads the inserted song itself, unlike addToSelectedSongList,
		// which loads index 0 when more than one song is queued.
		if(isOrderingMode.get()) {
			if (hasPublicPlay) {
				hasPublicPlay = false;
				SongInfoObject.Builder builder = new SongInfoObject.Builder();
				builder.setMid(songInfo.getSong_id());
				builder.setSongName(songInfo.getSong_name());
				builder.setSingerName(songInfo.getSinger_name());
				mPlayerControl.loadSong(builder.build());
			}
		}else {
			boolean offlineExist=checkSongExistsOfflineList(songInfo.getSong_id());
			if (hasPublicPlayCache&&offlineExist){
				hasPublicPlayCache=false;
				PlayMedia.addCacheToSelectedSongListFirstItem2(songInfo);
				SongInfoObject.Builder builder = new SongInfoObject.Builder();
				builder.setMid(songInfo.getSong_id());
				builder.setSongName(songInfo.getSong_name());
				builder.setSingerName(songInfo.getSinger_name());
				mPlayerControl.loadSong(builder.build());
			}
		}
		if (MyApplication.getActivity()!=null) {
			MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
		}
		updateScrollTextView("networkAvailable");
		PlayMedia.writeSelectedSongListAsyn();
	}

}

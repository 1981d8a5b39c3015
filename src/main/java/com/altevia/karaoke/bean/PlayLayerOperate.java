/*
 * Drives the karaoke player overlay. Once setPlayerView supplies the inflated layout and initView
 * collects its widgets, the class shows lyricist lines, start symbols, score results and a sliding
 * notice panel, and plays a looping background video behind them. One Handler on the main looper
 * carries three delayed messages: one fades out the lyricist lines, one hides the notice panel and
 * one retries video start. The background video uses one MediaPlayer at a time: playVideo builds
 * it after stopVideo releases the old one, and the public play, pause and replay methods drive it
 * mostly through posts to the video view. Call setPlayerView before initView, and setAllBureauMain
 * before setAllBureauText can show anything.
 */
package com.altevia.karaoke.bean;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.view.AsrManView;
import com.altevia.karaoke.view.ScrollTextView;
import com.altevia.karaoke.view.StrokeTextViewTwo;
import com.lordaren.ktv.intonation.SingIntonationSurfaceViewer;
import com.lordaren.ktv.intonation.SingIntonationViewer;
import com.lordaren.ktv.intonation.decorate.SingIntonationDelegate;
import com.lordaren.ktv.intonation.view.PerfectAnimView;
import com.lordaren.ktv.intonation.view.SimpleScoreBar;
import com.lordaren.ktv.lyric.widget.LyricSurfaceView;
import com.lordaren.ktv.lyric.widget.LyricView;
import com.lordaren.ktv.lyric.widget.layout.LyricViewDefiner;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import privinix.support.video.ktv.KtvVideoLayout;

@SuppressLint("SetTextI18n")
public class PlayLayerOperate {

    /**
     * Passed unchanged to the intonation delegate in initLyricAndPk.
     */
    private final Boolean isPollMode = false;
    private Context mContext;
    private Handler myHandler;
    private TextView textView = null;//测试显示文本
    private ScrollTextView mScrollTextView = null;//滚动歌词
    private LyricViewDefiner mLyricView = null;
    private SingIntonationDelegate mIntonationDelegate = null;//音调显示
    public View intonationViewer;//音调显示
    public ViewGroup containerView;//音调显示
    private SimpleScoreBar pkScoreBar;
    private PerfectAnimView perfectAnimView;
    private LinearLayout scoreEndLayout;//评分结束
    private TextView scoreEndTopText;
    private TextView scoreEndCenterText;
    private TextView scoreEndBottomText;
    private ImageView defaultImageView;
    private TextView songIsLoadingT;//歌曲加载中
    private TextView nextSongT;
    private ImageView test_img;
    private KtvVideoLayout ktvVideoLayout;//推荐歌曲 kalaok
    private View videoSurfaceView;// 本地播放器组件
    private MediaPlayer mMediaPlayer;
    /**
     * Fallback video names looked up in the app cache directory; count indexes into this list, so
     * with its single entry errortVideo's advance wraps straight back to 0.
     */
    private ArrayList<String> videoPaths = new ArrayList<>(Arrays.asList("video.mp4"));
    private int count = 0;

    private View mPlayerView = null; //UI 视图
    /**
     * The four start symbols, filled in initView; hiddenStartSymbol takes an index from 0 to 3
     * into this array.
     */
    private ImageView[] startSymbol = new ImageView[4];
    private RelativeLayout allBureauMain;// 拨乱反正
    private RelativeLayout allBureauImageLayout;// 拨乱反正
    private TextView allBureauView;// 拨乱反正
    /**
     * Message codes for myHandler; they must stay distinct from each other and from PLAY_VIDEO
     * (113), since the callback dispatches on msg.what alone.
     */
    private int SHOW_LYRIC = 111;
    private int HIDDEN_ALL_BUREAU = 112;
    private StrokeTextViewTwo textViewTwo1, textViewTwo2, textViewTwo3, textViewTwo4;
    /**
     * Filled in initView; setLyricistText matches its text array against these views by index.
     */
    private TextView[] textViewTwos;

    /**
     * The Handler is bound to the main looper, so the callback's view work runs on the UI thread
     * whatever thread builds this object; callback is already set here because field initializers
     * run before the constructor body.
     */
    public PlayLayerOperate(Context context) {
        this.mContext = context;
        myHandler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Stores the inflated player layout that initView searches. The scaled layer is looked up from
     * the root view, so it need not sit under playerView itself.
     */
    public void setPlayerView(View playerView) {
        mPlayerView = playerView;
        if (PlayMedia.isShowScreen) {
            //屏幕适配
            RelativeLayout main = mPlayerView.getRootView().findViewById(R.id.layout_player_layer);
            main.setScaleX(MyApplication.getScaleX());
            main.setScaleY(MyApplication.getScaleY());
        }
    }

    /**
     * Binds the notice panel and hides it. The image layout's height is only known after layout,
     * so it is read in a post; the layout is then pushed down by its own height, which is where
     * showAllBureau starts its slide.
     */
    public void setAllBureauMain(RelativeLayout main) {
        allBureauMain = main;
        allBureauImageLayout = main.findViewById(R.id.all_bureau_image_layout);
        allBureauView = main.findViewById(R.id.all_bureau_text_view);
        allBureauImageLayout.post(() -> {
            imageLayoutHeight = allBureauImageLayout.getHeight();
            allBureauImageLayout.setTranslationY(imageLayoutHeight);
        });
        allBureauMain.setVisibility(View.GONE);

    }

    private ValueAnimator showAnimator;
    private int imageLayoutHeight;

    /**
     * Slides the image layout up linearly, with translationY going from imageLayoutHeight to 0
     * over 800 ms; with a height of 240 it sits at 120 after 400 ms. An already visible panel
     * returns early, so repeated texts do not restart the slide, and before the height post has
     * run the height is 0 and the layout simply appears.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void showAllBureau() {
        if (allBureauMain.getVisibility() == View.VISIBLE) {
            return;
        }
        allBureauMain.setVisibility(View.VISIBLE);
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        showAnimator = ValueAnimator.ofFloat(imageLayoutHeight, 0); // 目标位置
        showAnimator.setDuration(800); // 0.8秒时长
        showAnimator.setInterpolator(new LinearInterpolator()); // 线性运动

        // 监听动画更新
        showAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            allBureauImageLayout.setTranslationY(value); // 更新位置
        });
        // 开始动画
        showAnimator.start();
    }

    /**
     * Cancels any slide and parks the image layout back below at its measured height, so the next
     * show starts from there; a panel that is already gone is left alone.
     */
    private void hideAllBureau() {
        if (allBureauMain.getVisibility() == View.GONE) {
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (imageLayoutHeight > 0) {
            allBureauImageLayout.setTranslationY(imageLayoutHeight);
        }
        allBureauMain.setVisibility(View.GONE);
    }

    /**
     * Runs on the panel view's thread: it sets the text, shows the panel and restarts a 5-second
     * hide timer, so each new text keeps the panel up for 5 s from its own arrival. Nothing
     * happens before setAllBureauMain has bound the view.
     */
    public void setAllBureauText(String text) {
        if (allBureauView != null) {
            allBureauView.post(() -> {
                allBureauView.setText(text);
                showAllBureau();
                myHandler.removeMessages(HIDDEN_ALL_BUREAU);
                myHandler.sendEmptyMessageDelayed(HIDDEN_ALL_BUREAU, 5000);
            });
        }
    }

    /**
     * Only the show animator is dropped; a later showAllBureau creates a new one.
     */
    public void onStopAnima() {
        if (showAnimator != null) {
            showAnimator.cancel();              // 终止正在运行的动画
            showAnimator.removeAllUpdateListeners(); // 清除监听器，避免内存泄漏
            showAnimator = null;                 // 释放引用（辅助GC）
        }
    }

    //初始化UI组件
    public void initView() {

        //收集控件
        scoreEndLayout = mPlayerView.findViewById(R.id.score_end_layout);
        scoreEndTopText = mPlayerView.findViewById(R.id.score_end_top_text);
        scoreEndCenterText = mPlayerView.findViewById(R.id.score_end_center_text);
        scoreEndBottomText = mPlayerView.findViewById(R.id.score_end_bottom_text);
        defaultImageView = mPlayerView.findViewById(R.id.default_bg_i);
        songIsLoadingT = mPlayerView.findViewById(R.id.songIsLoading_t);
        nextSongT = mPlayerView.findViewById(R.id.next_song_t);
        test_img = mPlayerView.findViewById(R.id.test_img);
        videoSurfaceView = mPlayerView.findViewById(R.id.video_surfaceView);
        ktvVideoLayout = mPlayerView.findViewById(R.id.main_video_layout);
        ktvVideoLayout.setBackgroundColor(Color.parseColor("#000000"));
        // Registers the video layouts, the voice view and the full-screen UI with static holders,
        // and turns the first-load animation on; playVideo's prepared listener turns it off 200 ms
        // after the background video starts.
        PlayMedia.setMainVideoLayout(ktvVideoLayout);
        PlayMedia.setDefaultVideoLayout(videoSurfaceView);
        AsrManView.setView(mPlayerView.findViewById(R.id.asr_man11));
        PlayMedia.setPresentFullScreenUi(mPlayerView.findViewById(R.id.present_video_ui));
        PlayMedia.setFirstLoadAnimation(true);
        startSymbol[0] = mPlayerView.findViewById(R.id.start_symbol_1);
        startSymbol[1] = mPlayerView.findViewById(R.id.start_symbol_2);
        startSymbol[2] = mPlayerView.findViewById(R.id.start_symbol_3);
        startSymbol[3] = mPlayerView.findViewById(R.id.start_symbol_4);

        // 歌词与PK分数
        textViewTwo1 = mPlayerView.findViewById(R.id.lyricist_text);
        textViewTwo2 = mPlayerView.findViewById(R.id.lyrics_singing_text);
        textViewTwo3 = mPlayerView.findViewById(R.id.lyrics_word_text);
        textViewTwo4 = mPlayerView.findViewById(R.id.lyrics_composition_text);
        // Holds the lyricist view first and the singer view second, the order setLyricistText
        // reads its text array in.
        textViewTwos = new TextView[]{textViewTwo1, textViewTwo2};
        initLyricAndPk();
    }

    /**
     * Chooses the SurfaceView-based video and intonation views over the TextureView-based ones; it
     * decides the casts in initLyricAndPk and initVideo, so the layout must hold matching view
     * types.
     */
    private boolean isG100 = false;

    //初始化 歌词和 音准 模块
    private void initLyricAndPk() {
        View root = mPlayerView;
        // 页面歌词对象
        mLyricView = root.findViewById(R.id.lyric_view);
        // Only the LyricView implementation gets an update time set here; other LyricViewDefiner
        // views keep their own.
        if (mLyricView instanceof LyricView) {
            ((LyricView) mLyricView).setLyricUpdateTime(16);
        }
        //音调显示
        containerView = root.findViewById(R.id.intonation_container);
        intonationViewer = root.findViewById(R.id.player_float_intonation_viewer);
        // 评分performance_layout
        pkScoreBar = root.findViewById(R.id.pk_score_bar);
        perfectAnimView = root.findViewById(R.id.karaoke_perfect_view);
        // 2:音调视图
        mIntonationDelegate = new SingIntonationDelegate(containerView, isG100 ? (SingIntonationSurfaceViewer) intonationViewer : (SingIntonationViewer) intonationViewer, pkScoreBar, perfectAnimView, null, isPollMode, false);
        if (isG100) {
            mIntonationDelegate.setEnablePerfectAnim(false);
        }
    }

    /**
     * Calls setLyricUpdateTime through reflection so a non-public method can be reached.
     * getDeclaredMethod only finds methods declared on LyricSurfaceView itself, not inherited
     * ones, and any failure in lookup or call is printed while the view keeps its old time.
     */
    private void modifyLyricUpdateTime(LyricSurfaceView lyricView, int newUpdateTime) {
        try {
            // 1. 获取 setLyricUpdateTime 方法
            Method method = LyricSurfaceView.class.getDeclaredMethod("setLyricUpdateTime", int.class);
            method.setAccessible(true); // 允许访问非 public 方法

            // 2. 调用方法
            method.invoke(lyricView, newUpdateTime);
            LogTool.info("setLyricUpdateTime 调用成功: " + newUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //歌词同步容器
    public LyricViewDefiner getLyricView() {
        return mLyricView;
    }

    public ImageView getTest_img() {
        return test_img;
    }

    public SingIntonationDelegate getSingIntonationDelegate() {
        return mIntonationDelegate;
    }


    /**
     * 歌词等相关文本显示
     *
     * @param text 文案由上而下 顺序
     */
    public void setLyricistText(String[] text) {
        // text needs at least as many entries as textViewTwos has (two). Index 0 is shown as given
        // and index 1 with the singer prefix, while a null or empty entry makes that line
        // invisible.
        for (int i = 0; i < textViewTwos.length; i++) {
            textViewTwos[i].removeCallbacks(null);//移除延迟动作
            textViewTwos[i].animate().cancel();//终止运动动画
            textViewTwos[i].setAlpha(1f); // 重置透明度
            if (text[i] != null && !"".equals(text[i])) {
                if (i == 1) {
                    textViewTwos[i].setText("演 唱 ：" + text[i]);
                } else if (i == 2) {
                    textViewTwos[i].setText("作 词 ：" + text[i]);
                } else if (i == 3) {
                    textViewTwos[i].setText("作 曲 ：" + text[i]);
                } else {
                    textViewTwos[i].setText(text[i]);
                }
                textViewTwos[i].setVisibility(View.VISIBLE);
            } else {
                textViewTwos[i].setVisibility(View.INVISIBLE);
            }
        }
        // Restarts the fade-out timer, so the lines stay fully visible for 3.5 s after the latest
        // call.
        myHandler.removeMessages(SHOW_LYRIC);
        myHandler.sendEmptyMessageDelayed(SHOW_LYRIC, 3500);
    }

    /**
     * 隐藏顶部歌词等
     */
    public void hiddenLyricistText() {
        // Hides both lines at once and also drops the pending SHOW_LYRIC, so the fade timer cannot
        // fire later.
        for (TextView textView : textViewTwos) {
            textView.removeCallbacks(null);// 移除所有未执行的回调
            textView.animate().cancel();// 停止所有动画
            textView.setAlpha(1f); // 重置透明度
            textView.setVisibility(View.INVISIBLE);
        }
        myHandler.removeMessages(SHOW_LYRIC);
    }

    /**
     * 隐藏拨乱反正的
     */
    public void hiddenStartSymbol(int i) {
        // -1 hides all four symbols; any other value must be 0 to 3, or the array access throws.
        // Each change is posted to the symbol view and skipped when the symbol is already
        // invisible.
        if (i == -1) {
            //隐藏所有拨乱反正的
            for (ImageView symbol : startSymbol) {
                if (symbol.getVisibility() != View.INVISIBLE)
                    symbol.post(() -> {
                        symbol.setVisibility(View.INVISIBLE);
                    });
            }
        } else {
            //隐藏指定的
            if (startSymbol[i].getVisibility() != View.INVISIBLE) {
                startSymbol[i].post(() -> {
                    startSymbol[i].setVisibility(View.INVISIBLE);
                });
            }
        }
    }

    /**
     * Shows all four symbols, each through a post, without checking their current visibility.
     */
    public void visibleStartSymbol() {
        //显示所有拨乱反正的
        for (ImageView symbol : startSymbol) {
            symbol.post(() -> {
                symbol.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * 默认背景显示和隐藏
     *
     * @param isShow 是否显示
     */
    public void isShowOrHiddenDefaultImageView(boolean isShow) {
        // Changes visibility only when it differs from the wanted state; hiding uses INVISIBLE, so
        // the view keeps its layout space.
        if (isShow) {
            if (defaultImageView.getVisibility() != View.VISIBLE) {
                defaultImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (defaultImageView.getVisibility() != View.INVISIBLE) {
                defaultImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Waits for a drawable surface before playing. playVideo calls this when the TextureView has
     * no SurfaceTexture yet, and the listener calls playVideo again once the texture exists; on
     * the SurfaceView path, destruction of the surface also stops and releases the player.
     */
    private void initVideo() {
        if (isG100) {
            // 监听SurfaceView生命周期
            ((SurfaceView) videoSurfaceView).getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    LogTool.info("播放视图已经准备好");
                    playVideo(); // 当SurfaceView准备好后再播放
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                    stopVideo(); // 释放资源
                }
            });
        } else {
            // 监听 SurfaceTexture 生命周期
            ((TextureView) videoSurfaceView).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    playVideo();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release its SurfaceTexture itself after
                    // destruction.
                    return true; // 释放资源
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
    }

    /**
     * 加载歌曲百分比
     */
    public void setProgress(int pro) {
        // Null until initView has run, and the update is dropped then; pro is shown as is, so 45
        // gives text ending in 45%.
        if (songIsLoadingT != null) {
            songIsLoadingT.setText("歌曲加载中 " + pro + "%");
        }
    }

    /**
     * 准备演唱的歌曲
     */
    public void setProgressText(String text) {
        if (nextSongT != null) {
            nextSongT.setText("《" + text + "》");
        }
    }


    /**
     * Error recovery: resets the current player and loads the next cached name, wrapping at the
     * end of videoPaths. With the single entry, count goes from 0 to 1, reaches the size 1 and
     * wraps to 0, so the same file is tried again. A missing file leaves the player reset but
     * unloaded, and a failed load drops the player reference.
     */
    private void errortVideo() {//播放错误
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        if (++count >= videoPaths.size()) {
            count = 0;
        }
        File file = new File(mContext.getCacheDir(), videoPaths.get(count));
        if (file.exists()) {
            try {
                mMediaPlayer.setDataSource(file.getPath());
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                mMediaPlayer = null;
                LogTool.info("播放下个视频出错==" + e.getMessage());
            }
        }
    }

    /**
     * Runs on the main looper. Returning false lets the Handler's own handleMessage run afterwards
     * as well.
     */
    private Handler.Callback callback = msg -> {
        if (msg.what == SHOW_LYRIC) {
            //歌词固定时间隐藏
            for (int i = 0; i < textViewTwos.length; i++) {
                if (textViewTwos[i].getVisibility() == View.VISIBLE) {
                    final int index = i;
                    textViewTwos[i].postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textViewTwos[index].animate()
                                    .alpha(0f)  // 透明度变为0
                                    .setDuration(400)  // 淡出时间
                                    .withEndAction(() -> {
                                        textViewTwos[index].setVisibility(View.INVISIBLE);  // 真正隐藏
                                        textViewTwos[index].setAlpha(1f); // 重置透明度
                                    })
                                    .start();
                        }
                    }, i * 500L);
                }
            }
        } else if (msg.what == HIDDEN_ALL_BUREAU) {
            // Fired by the 5-second timer in setAllBureauText; it hides the panel and clears its
            // text.
            if (allBureauView != null) {
                hideAllBureau();
                allBureauView.setText("");
            }
        } else if (msg.what == this.PLAY_VIDEO) {
            playVideo();
        }
        return false;
    };

    /**
     * Counts delayed retries while the SurfaceView's surface is not valid. After MAX_RETRY_COUNT
     * retries it resets to 0, and playVideo stops retrying until it is called again.
     */
    private int retryCount = 0;
    private final int MAX_RETRY_COUNT = 2; // 最大重试次数
    /**
     * Read once when the object is built; when true, bg.mp4 in the public Movies folder is tried
     * if the system file is unavailable.
     */
    private boolean isTestVideo = JniLibs.isTestVideo();
    private final String sysPath = "system/media/bg.mp4";
    private int PLAY_VIDEO = 113;

    /**
     * Picks the source in this order: the system file if it exists and is readable, then bg.mp4 in
     * the public Movies folder in test mode, then the cached name at videoPaths[count]. If none
     * exists it logs and returns without touching the current player. Otherwise the old player is
     * released, and a new looping one is prepared asynchronously and started in its prepared
     * listener.
     */
    private void playVideo() {//播放指定视频
        myHandler.removeMessages(PLAY_VIDEO);
        File firstVideoFile = new File(sysPath);
        if (!(firstVideoFile.exists() && firstVideoFile.canRead())) {
            firstVideoFile = null;
        }
        if (isTestVideo && firstVideoFile == null) {
            try {
                File videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                firstVideoFile = new File(videoDir, "bg.mp4");
            } catch (Exception e) {
                LogTool.info("获取本地视频失败==" + e.getMessage());
            }
        }
        File file = null;
        // A test-mode file that does not exist also falls back to the cache entry.
        if (firstVideoFile == null || !firstVideoFile.exists()) {
            file = new File(mContext.getCacheDir(), videoPaths.get(count));
        } else {
            file = firstVideoFile;
        }
        if (file == null || !file.exists()) {
            LogTool.info("MediaPlayer", "文件不存在: ");
            return;
        }
        stopVideo(); // 先停止已有的视频
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            (new Handler()).postDelayed(() -> {//延迟隐藏
                PlayMedia.setFirstLoadAnimation(false);//加载完成之后0.2秒隐藏加载gif
            }, 200);
        });

        mMediaPlayer.setOnCompletionListener(mp -> {
        });

        // Returning true marks the error as handled, so the player does not also report
        // completion.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            LogTool.info("视频播放出错");
            errortVideo();
            return true;
        });

        mMediaPlayer.reset();
        try {
            String videoPath = file.getPath();
            LogTool.info("视频路径 = " + videoPath);
            mMediaPlayer.setDataSource(videoPath);
            if (isG100) {
                Surface surface = ((SurfaceView) videoSurfaceView).getHolder().getSurface();
                // An invalid surface schedules another try 1 s later through PLAY_VIDEO, at most
                // two times. The player built above keeps its data source until stopVideo releases
                // it on the next try.
                if (surface == null || !surface.isValid()) {
                    if (retryCount < MAX_RETRY_COUNT) {
                        retryCount++;
                        myHandler.removeMessages(PLAY_VIDEO);
                        myHandler.sendEmptyMessageDelayed(PLAY_VIDEO, 1000);
                    } else {
                        retryCount = 0;
                    }
                    return;
                }
                mMediaPlayer.setSurface(surface);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepareAsync();
            } else {
                // Without a SurfaceTexture the player is not prepared; initVideo installs the
                // listener that calls playVideo once the texture becomes available.
                if (((TextureView) videoSurfaceView).getSurfaceTexture() == null) {
                    initVideo();
                } else {
                    mMediaPlayer.setSurface(new Surface(((TextureView) videoSurfaceView).getSurfaceTexture()));
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepareAsync();
                }
            }
        } catch (Exception e) {
            LogTool.info("本地播放器初始化失败==" + e.getMessage());
            // With the reference dropped, later calls treat the video as not loaded, and
            // controlLocalVideo will rebuild it.
            mMediaPlayer = null;
        }
    }

    /**
     * Fully releases the player so it is never reused, and resets count so the next cache lookup
     * starts at the first name.
     */
    private void stopVideo() {//停止视频
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        count = 0;
    }

    public View getVideoSurfaceView() {
        return videoSurfaceView;
    }

    // 控制本地播放器播放状态----默认点歌时
    public void playLocalVideo() {
        // A visible view with a player only resumes a paused player; otherwise the view is made
        // visible and the player rebuilt. changePlayIcon runs right away, before this posted
        // block.
        videoSurfaceView.post(() -> {
            if (videoSurfaceView.getVisibility() == View.VISIBLE && mMediaPlayer != null) {
                if (videoSurfaceView.getVisibility() == View.VISIBLE && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }
            } else {
                videoSurfaceView.setVisibility(View.VISIBLE);
                playVideo();
            }
        });
        PlayMedia.changePlayIcon();
    }

    //主动切换
    public void playScanLocalVideo() {
        // Rebuilds the player through playVideo's file selection, but only while the video view is
        // visible.
        videoSurfaceView.post(() -> {
            if (videoSurfaceView.getVisibility() == View.VISIBLE) {
                playVideo();
            }
        });
        PlayMedia.changePlayIcon();
    }

    // 控制本地播放器播放状态
    public void replayLocalVideo() {
        videoSurfaceView.post(() -> {
            // Restarts from position 0 and resumes if paused; an IllegalStateException from a
            // player in the wrong state is logged and ignored.
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.seekTo(0);
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                } catch (IllegalStateException e) {
                    LogTool.info("重唱本地视频失败==" + e.getMessage());
                }
            }
        });
        PlayMedia.changePlayIcon();
    }


    /**
     * Toggles play state. The return value reports the decision taken now, not the posted result:
     * 1 when a pause is queued, and 0 when a start or a rebuild is queued.
     */
    public int controlLocalVideo() {//控制播放状态
        if (mMediaPlayer == null) {
            videoSurfaceView.post(this::playVideo);
            return 0;
        } else {
            if (!mMediaPlayer.isPlaying()) {
                videoSurfaceView.post(() -> {
                    // mMediaPlayer is read again when the post runs, so it can be null by then if
                    // stopVideo or a failed reload ran in between; the call is then skipped.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }
                });
                return 0;
            } else {
                videoSurfaceView.post(() -> {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                });
                return 1;
            }
        }
    }

    public boolean localVideoStatus() {//获取播放状态
        // With no player this reports false.
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    //隐藏显示播放器和停止播放器
    public void stopLocalVideo() {//停止播放
        // INVISIBLE marks the stopped state, so a second call does nothing; playLocalVideo makes
        // the view visible again and rebuilds the player.
        videoSurfaceView.post(() -> {
            if (videoSurfaceView.getVisibility() != View.INVISIBLE) {
                stopVideo();
                videoSurfaceView.setVisibility(View.INVISIBLE);
            }
        });
    }

    //暂停本地视频播放
    public void pauseLocalVideo() {
        // Unlike the other controls, this acts directly on the caller's thread without a post, and
        // only while the view is shown and a player exists.
        if (videoSurfaceView.getVisibility() != View.INVISIBLE && mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    /**
     * 评分结果显示
     */
    public void scoringResultsAreDisplayed(int score, String level, String name) {
        //设置文案
        scoreEndTopText.setText(score + "");
        scoreEndCenterText.setText(name);
        //根据歌曲等级设置对应背景
        if ("SSS".equals(level)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_1);
            scoreEndBottomText.setText("无敌，K歌之王!");
        } else if ("SS".equals(level)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_2);
            scoreEndBottomText.setText("惊艳，实力派!");
        } else if ("S".equals(level)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_3);
            scoreEndBottomText.setText("专业级，超好听!");
        } else if ("A".equals(level)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_4);
            scoreEndBottomText.setText("很棒，接近完美!");
        } else if ("B".equals(level)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_5);
            scoreEndBottomText.setText("不错，继续努力!");
        } else if ("C".equals(level)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_6);
            scoreEndBottomText.setText("加油，下次更好!");
        }
        //开始显示评分结果
        scoreEndLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 评分结果隐藏
     */
    public void scoringResultsAreHidden() {
        // INVISIBLE keeps the layout's space, like the other overlays hidden in this class.
        scoreEndLayout.setVisibility(View.INVISIBLE);
    }

    public void hiddenBottomSurface() {
    }

}

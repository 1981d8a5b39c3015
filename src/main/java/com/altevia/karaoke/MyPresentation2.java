/*
 * Drives the audience-facing layout on a second display for karaoke playback: video surface,
 * lyrics, pitch views, loading and next-song text, score results and song credit lines. onCreate
 * looks up the views, builds a SingIntonationDelegate over the pitch views, scales the root from a
 * 1280x720 design and publishes the video container and an AsrManView through static setters.
 * Callers then use the public show, hide and text methods, and credit lines fade out on a
 * main-thread timer. A refresh loop alternates between a worker HandlerThread, which renders
 * test_layout into a bitmap, and the main thread, which hands that bitmap to
 * PlayMedia.mProcPresentation and schedules the next pass 16 ms later.
 */
package com.altevia.karaoke;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.view.AsrManView;
import com.altevia.karaoke.view.StrokeTextViewTwo;
import com.lordaren.ktv.intonation.SingIntonationViewer;
import com.lordaren.ktv.intonation.decorate.SingIntonationDelegate;
import com.lordaren.ktv.intonation.view.PerfectAnimView;
import com.lordaren.ktv.intonation.view.SimpleScoreBar;
import com.lordaren.ktv.lyric.widget.LyricView;
import com.lordaren.ktv.lyric.widget.layout.LyricViewDefiner;
import com.lordaren.ktv.video.api.VideoScaleType;

import privinix.support.video.renderscreen.VideoRenderLayout;

public class MyPresentation2 extends Presentation {
    private static final String TAG = "MyPresentation";
    /**
     * Passed into the SingIntonationDelegate constructor; being final and false, the delegate
     * always receives false.
     */
    private final Boolean isPollMode = false;
    public ViewGroup containerView;
    Context context;
    TextView textView;
    private LyricViewDefiner mLyricView = null;
    /**
     * Four start-marker images, addressed by index 0 to 3 in hiddenStartSymbol.
     */
    private ImageView[] startSymbol = new ImageView[4];
    private SingIntonationDelegate mIntonationDelegate = null;
    private SingIntonationViewer intonationViewer;
    private SimpleScoreBar pkScoreBar;
    private PerfectAnimView perfectAnimView;
    private ImageView defaultImageView;//观众端默认图片
    private TextView songIsLoadingT, nextSongT;
    private LinearLayout scoreEndLayout;
    private TextView scoreEndTopText, scoreEndCenterText, scoreEndBottomText;
    private StrokeTextViewTwo textViewTwo1, textViewTwo2, textViewTwo3, textViewTwo4;
    /**
     * Credit views that setLyricistText fills and the SHOW_LYRIC callback fades; onCreate builds
     * it from the first two stroke views only.
     */
    private TextView[] textViewTwos;

    /**
     * Worker thread for bitmap rendering; it is started in onCreate, and mThreadHandler is bound
     * to its looper.
     */
    private HandlerThread mThread = new HandlerThread("MyPresentation2");

    private Handler mThreadHandler;

    private Handler myHandler;

    /**
     * Main-thread handler that times refresh passes; startRefresh and stopRefresh remove pending
     * passes from it.
     */
    private Handler mRefreshHandler = new Handler(Looper.getMainLooper());
    private static final long REFRESH_INTERVAL_MS = 16; // 60fps

    /**
     * Message code for the delayed fade of credit lines, sent through myHandler.
     */
    private int SHOW_LYRIC = 111;

    // Fades out the visible credit lines one after another
    private Handler.Callback callback = msg -> {
        if (msg.what == SHOW_LYRIC) {
            for (int i = 0; i < textViewTwos.length; i++) {
                if (textViewTwos[i].getVisibility() == View.VISIBLE) {
                    // Copied into an effectively final local so the posted Runnable captures this
                    // index, since the loop variable i cannot be captured.
                    int index = i;
                    textViewTwos[i].postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textViewTwos[index].animate()
                                    .alpha(0f)
                                    .setDuration(400)
                                    .withEndAction(() -> {
                                        textViewTwos[index].setVisibility(View.INVISIBLE);
                                        textViewTwos[index].setAlpha(1f); // 立即恢复透明度备用
                                    }).start();
                        }
                    }, i * 500l);
                }
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing on a
        // plain Handler.
        return false;
    };

    public MyPresentation2(Context context, Display display) {
        super(context, display);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate ");
        setContentView(R.layout.item_secondscreen);

        // Bound to the main looper with the fade callback, so SHOW_LYRIC messages and the bitmap
        // hand-off in the refresh loop both run on the UI thread.
        myHandler = new Handler(Looper.getMainLooper(), callback);

        // The worker must be started before getLooper(), which waits for the thread's looper;
        // mThreadHandler stays null until this runs, so the refresh loop needs onCreate first.
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper());
        VideoRenderLayout videoLayout1 = (VideoRenderLayout) findViewById(R.id.video_layout1);
        videoLayout1.setScaleType(VideoScaleType.FILL);
        videoLayout1.setLogPrefix("Presentation");
        mLyricView = (LyricViewDefiner) findViewById(R.id.lyric_view);
        // Only the concrete LyricView offers an update interval; 16 ms matches the refresh period
        // used below.
        if (mLyricView instanceof LyricView) {
            ((LyricView) mLyricView).setLyricUpdateTime(16);
        }

        startSymbol[0] = (ImageView) findViewById(R.id.start_symbol_1);
        startSymbol[1] = (ImageView) findViewById(R.id.start_symbol_2);
        startSymbol[2] = (ImageView) findViewById(R.id.start_symbol_3);
        startSymbol[3] = (ImageView) findViewById(R.id.start_symbol_4);

        defaultImageView = (ImageView) findViewById(R.id.default_bg_i);

        containerView = findViewById(R.id.intonation_container);  // 音准父布局
        intonationViewer = findViewById(R.id.player_float_intonation_viewer);  // 音准视图
        pkScoreBar = findViewById(R.id.pk_score_bar);  // 音准pk
        perfectAnimView = findViewById(R.id.karaoke_perfect_view); // 完美动画
        // The delegate is built over the container, pitch viewer, PK score bar and
        // perfect-animation view; getSingIntonationDelegate hands it to callers.
        mIntonationDelegate = new SingIntonationDelegate(containerView, intonationViewer, pkScoreBar, perfectAnimView, null, isPollMode, false);

        songIsLoadingT = (TextView) findViewById(R.id.songIsLoading_t);
        nextSongT = (TextView) findViewById(R.id.next_song_t);

        scoreEndLayout = (LinearLayout) findViewById(R.id.score_end_layout);
        scoreEndTopText = (TextView) findViewById(R.id.score_end_top_text);
        scoreEndCenterText = (TextView) findViewById(R.id.score_end_center_text);
        scoreEndBottomText = (TextView) findViewById(R.id.score_end_bottom_text);

        textViewTwo1 = (StrokeTextViewTwo) findViewById(R.id.lyricist_text);
        textViewTwo2 = (StrokeTextViewTwo) findViewById(R.id.lyrics_singing_text);
        textViewTwo3 = (StrokeTextViewTwo) findViewById(R.id.lyrics_word_text);
        textViewTwo4 = (StrokeTextViewTwo) findViewById(R.id.lyrics_composition_text);
        // Only textViewTwo1 and textViewTwo2 join the array, so index 0 is the lyricist view and
        // index 1 the singing view; the credit methods act on this array alone.
        textViewTwos = new TextView[]{textViewTwo1, textViewTwo2};

        LinearLayout myView = findViewById(R.id.second_screen_ui);
        DisplayMetrics dm = new DisplayMetrics();
        getDisplay().getMetrics(dm);
        // Same 1280x720 design scaling as MyPresentation; e.g. a 1366x768 display gives about
        // 1.067 on both axes.
        float density_x = dm.widthPixels / 1280.0F;
        float density_y = dm.heightPixels / 720.0F;
        myView.setScaleX(density_x);
        myView.setScaleY(density_y);

        // Static hand-offs let other classes reach the AsrManView and the full-screen video
        // container without holding this presentation.
        AsrManView.setView((AsrManView) findViewById(R.id.asr_man11));
        PlayMedia.setPresentFullScreenUi((RelativeLayout) findViewById(R.id.present_video_ui));
        PlayMedia.setFirstLoadAnimation(true);

        test_layout=(RelativeLayout)findViewById(R.id.test_layout);
    }

    private RelativeLayout test_layout;

    private void startRefresh() {
        // Removing first keeps a repeated call from starting a second, parallel chain of passes.
        mRefreshHandler.removeCallbacks(mRefreshRunnable);
        mRefreshHandler.post(mRefreshRunnable);
    }

    private void stopRefresh() {
        // Cancels the pass waiting on the main handler; onStop calls this.
        mRefreshHandler.removeCallbacks(mRefreshRunnable);
    }

    public SingIntonationDelegate getSingIntonationDelegate() {
        return mIntonationDelegate;
    }

    private ViewGroup getContainerView() {
        return containerView;
    }


    public LyricViewDefiner getLyricView() {
        return mLyricView;
    }

    /**
     * Posts to each view's own queue, so it can be called off the UI thread; -1 hides all four
     * markers, and any other value must be 0 to 3.
     */
    public void hiddenStartSymbol(int index) {
        if (index == -1) {
            for (ImageView objImageView : startSymbol) {
                objImageView.post(() -> {
                    objImageView.setVisibility(View.INVISIBLE);
                });
            }
        } else {
            startSymbol[index].post(() -> {
                startSymbol[index].setVisibility(View.INVISIBLE);
            });
        }
    }

    /**
     * Shows all four markers, again through view posts so any thread may call it.
     */
    public void visibleStartSymbol() {
        for (ImageView objImageView : startSymbol) {
            objImageView.post(() -> {
                objImageView.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * true shows the default picture, false makes it INVISIBLE so it keeps its layout space;
     * visibility changes only when it differs from the current state.
     */
    public void isShowOrHiddenDefaultImageView(boolean falg) {
        if (falg) {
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
     * 设置进度文本内容
     */
    public void setProgress(int progress) {
        // Views are null until onCreate runs; e.g. progress 42 ends the label with "42%".
        if (songIsLoadingT != null) {
            songIsLoadingT.setText("歌曲加载中 " + progress + "%");
        }
    }

    /**
     * 设置下一首歌曲文本内容
     */
    public void setProgressText(String progressText) {
        // Wraps the song name in book-title brackets; a null name prints as "null".
        if (nextSongT != null) {
            nextSongT.setText("《" + progressText + "》");
        }
    }

    /**
     * 记分结果显示
     */
    public void scoringResultsAreDisplayed(int score, String endLevel, String endquality) {
        // Concatenation turns the int score into text, e.g. 87 becomes "87".
        scoreEndTopText.setText("" + score);
        scoreEndCenterText.setText(endquality);
        // Levels SSS down to C each choose a background drawable and a bottom message; any other
        // level keeps the background and bottom text from the previous call, but the layout is
        // still shown.
        if ("SSS".equals(endLevel)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_1);
            scoreEndBottomText.setText("无敌，K歌之王!");
        } else if ("SS".equals(endLevel)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_2);
            scoreEndBottomText.setText("惊艳，实力派!");
        } else if ("S".equals(endLevel)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_3);
            scoreEndBottomText.setText("专业级，超好听!");
        } else if ("A".equals(endLevel)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_4);
            scoreEndBottomText.setText("很棒，接近完美!");
        } else if ("B".equals(endLevel)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_5);
            scoreEndBottomText.setText("不错，继续努力!");
        } else if ("C".equals(endLevel)) {
            scoreEndLayout.setBackgroundResource(R.drawable.scroe_6);
            scoreEndBottomText.setText("加油，下次更好!");
        }
        scoreEndLayout.setVisibility(View.VISIBLE);
    }

    public void scoringResultsAreHidden() {
        // INVISIBLE keeps the layout's space, so nearby views don't shift.
        scoreEndLayout.setVisibility(View.INVISIBLE);
    }

    public void setLyricistText(String[] objString) {
        // objString needs at least as many entries as textViewTwos (two); a null or empty entry
        // hides that line.
        for (int i = 0; i < textViewTwos.length; i++) {
            textViewTwos[i].removeCallbacks(null);
            // Cancelling stops an unfinished fade, whose end action then never runs, so alpha is
            // reset to 1 here by hand.
            textViewTwos[i].animate().cancel();
            textViewTwos[i].setAlpha(1f);
            if (objString[i] != null && !"".equals(objString[i])) {
                // Index 1 gets a label prefix before the name; index 0 is shown as given.
                if (i == 1) {
                    textViewTwos[i].setText("演 唱 ：" + objString[i]);
                } else if (i == 2) {
                    textViewTwos[i].setText("作 词 ：" + objString[i]);
                } else if (i == 3) {
                    textViewTwos[i].setText("作 曲 ：" + objString[i]);
                } else {
                    textViewTwos[i].setText(objString[i]);
                }
                textViewTwos[i].setVisibility(View.VISIBLE);
            } else {
                textViewTwos[i].setVisibility(View.INVISIBLE);
            }
        }

        // Restarts the 3.5 s countdown, so lines fade 3.5 s after the latest update, not the
        // first.
        myHandler.removeMessages(SHOW_LYRIC);
        myHandler.sendEmptyMessageDelayed(SHOW_LYRIC, 3500l);
    }

    public void hiddenLyricistText() {
        // Hides the lines at once, cancelling any running fade and, below, the pending fade
        // message.
        for (TextView objTextViewTwo : textViewTwos) {
            objTextViewTwo.removeCallbacks(null);
            objTextViewTwo.animate().cancel();
            objTextViewTwo.setAlpha(1f);
            objTextViewTwo.setVisibility(View.INVISIBLE);
        }
        myHandler.removeMessages(SHOW_LYRIC);
    }

    // Renders test_layout off the main thread and hands the bitmap to the presentation, then reschedules itself
    private Runnable mRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            // Rendering happens on the worker thread; a bitmap is built only while the play
            // layer's test image is visible.
            mThreadHandler.post(() -> {
                Bitmap mainScreenBitmap = null;
                // Reads the play layer registered in MyApplication, which MyPresentation.onCreate
                // sets.
                if (MyApplication.getPlayLayer().getTest_img() != null && MyApplication.getPlayLayer().getTest_img().getVisibility() == View.VISIBLE) {
                    int width = test_layout.getWidth();  // 从 layout 获取宽度
                    int height = test_layout.getHeight(); // 从 layout 获取高度
// 仅当宽高有效时创建 Bitmap
                    if (width > 0 && height > 0) {
                        mainScreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mainScreenBitmap);
                        test_layout.draw(canvas); // 绘制到 Bitmap
                    }
                }

                // mainScreenBitmap is reassigned above and so not effectively final; this copy
                // lets the lambda capture it.
                Bitmap mainScreenBitmap2 = mainScreenBitmap;

                // Hand-off and rescheduling run on the main thread; the next pass is queued only
                // after this one finishes, so passes never overlap and the real period is 16 ms
                // plus rendering time.
                myHandler.post(() -> {
                    if (mainScreenBitmap2 != null) {
                        PlayMedia.mProcPresentation.setScreenBitmap(mainScreenBitmap2);
                    }
                    mRefreshHandler.postDelayed(this, REFRESH_INTERVAL_MS);
                });
            });
        }

    };

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart ");
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops queuing refresh passes before the presentation stops.
        stopRefresh();
        super.onStop();
        Log.d(TAG, "onStop ");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}

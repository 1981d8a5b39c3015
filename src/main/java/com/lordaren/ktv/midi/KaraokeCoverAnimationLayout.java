/*
 * Overlays karaoke scoring feedback on a RelativeLayout: a judgement image taken from pkResultIds,
 * a combo-count strip rendered into a bitmap, and a floating "+score" text. showEvaluateToast
 * takes one of two paths. It either creates a fresh judgement view and chains its show, loop and
 * dismiss animations through end listeners, or, if the loop is already running and visible, swaps
 * the image and starts the loop again. In both cases it then draws and animates the combo strip.
 * Generated views are inserted at child index 0, while the score text is removed and re-added
 * last, so the score stays on top. stopEvaluateAnim cancels whichever of these animations is
 * running and hides or removes their views.
 */
package com.lordaren.ktv.midi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.midi.animation.AnimationFactory;
import com.lordaren.ktv.midi.animation.PraiseAnimator;
import com.lordaren.ktv.midi.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class KaraokeCoverAnimationLayout extends RelativeLayout {
    private static final String LOG_TAG = "KaraokeCoverLayout";
    /**
     * Pixel size of one cell in the combo strip. drawStrikeNum places the "x" sign and each digit
     * in a cell of this size. It also copies a region of this size from the top-left of each
     * decoded drawable.
     */
    private static final int digitWidth = DensityUtil.dpToPx(ApplicationContextHolder.getContext(),15.0);
    private static final int digitHeight = DensityUtil.dpToPx(ApplicationContextHolder.getContext(),20.0);
    public static final int[] strikeLevelIds = {R.drawable.musiclevel_s, R.drawable.musiclevel_ss, R.drawable.musiclevel_sss};
    /**
     * Judgement images indexed by the strike level. showEvaluateToast uses the same index into
     * evaluateWidths, so both arrays must keep the same length (three).
     */
    public static int[] pkResultIds = {R.drawable.pk_good, R.drawable.pk_great, R.drawable.pk_perfect};
    /**
     * Position i holds the drawable for digit i; drawStrikeNum looks digits up by their numeric
     * value.
     */
    public static int[] comboDigitIds = {R.drawable.combo_0,R.drawable.combo_1,
            R.drawable.combo_2, R.drawable.combo_3, R.drawable.combo_4,
            R.drawable.combo_5,R.drawable.combo_6, R.drawable.combo_7,
            R.drawable.combo_8, R.drawable.combo_9};

    public static int[] musicLevelIds = {R.drawable.musiclevel_c, R.drawable.musiclevel_b, R.drawable.musiclevel_a,
            R.drawable.musiclevel_s, R.drawable.musiclevel_ss, R.drawable.musiclevel_sss};

    public static int[] musicLevelWhiteIds = {R.drawable.musiclevel_c_white, R.drawable.musiclevel_b_white, R.drawable.musiclevel_a_white,
            R.drawable.musiclevel_s_white, R.drawable.musiclevel_ss_white, R.drawable.musiclevel_sss_white};

    public static int[] bigLevelIds = {R.drawable.big_c, R.drawable.big_b, R.drawable.big_a,
            R.drawable.big_s, R.drawable.big_ss, R.drawable.big_sss};

    public static final int[] levelTextIds = {R.string.karaoke_save_level_text_5, R.string.karaoke_save_level_text_4, R.string.karaoke_save_level_text_3,
            R.string.karaoke_save_level_text_2, R.string.karaoke_save_level_text_1,
            R.string.karaoke_save_level_text_0};
    /**
     * Pixel widths of the three judgement images, indexed like pkResultIds. drawStrikeNum adds the
     * chosen width to the strip's left margin so the strip starts just after the image.
     */
    private static final int[] evaluateWidths = {DensityUtil.dpToPx(ApplicationContextHolder.getContext(),61.0),DensityUtil.dpToPx(ApplicationContextHolder.getContext(),65.0),
            DensityUtil.dpToPx(ApplicationContextHolder.getContext(),81.0)};
    /**
     * Holds whichever drawable drawStrikeNum decoded last; it is reassigned for the sign and then
     * for each digit.
     */
    private Bitmap sourceBitmap;
    /**
     * The composited combo strip, shown by strikeView: the "x" sign followed by one cell per
     * digit.
     */
    private Bitmap numberBitmap;
    /**
     * The judgement animations for the current evaluateView. The end listeners set in
     * initEvaluateAnimations run them in the order in, loop, out.
     */
    private AnimatorSet evaluateInAnim;
    private AnimatorSet evaluateLoopAnim;
    private AnimatorSet evaluateOutAnim;
    private AnimatorSet strikeAnim;
    private AnimatorSet scoreAnim;
    private final Context context;
    public ImageView evaluateView;
    public ImageView strikeView;
    public TextView scoreTextView;
    /**
     * The pkResultIds index shown last, or -1 before the first toast. showEvaluateToast compares
     * against it to decide whether an on-screen view needs its image swapped.
     */
    private int lastEvaluateIndex=-1;
    public KaraokeCoverAnimationLayout(Context context) {
        super(context);
        this.context = context;
    }
    public KaraokeCoverAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds the three judgement animators for the current evaluateView and starts the first one.
     * The listeners read the fields only when they fire, so they use whichever loop and out
     * animators are current at that moment. evaluateView must already be the new view, which is
     * why showEvaluateToast calls drawEvaluate before this.
     */
    private void initEvaluateAnimations() {
        KtvLog.logDebug(LOG_TAG, "initEvaluateAnimationsAndStart() >>> ");
        evaluateInAnim = AnimationFactory.evaluateShow(evaluateView);
        if(evaluateInAnim != null) {
            evaluateInAnim.addListener(new Animator.AnimatorListener(){

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(evaluateLoopAnim != null) {
                        evaluateLoopAnim.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        KtvLog.logInfo(LOG_TAG,"init mASEvaluateLasting");
        evaluateLoopAnim = AnimationFactory.evaluateLasting(evaluateView);
        evaluateLoopAnim.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(evaluateOutAnim != null) {
                    evaluateOutAnim.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Creating this after the loop listener is attached is fine, because the listener reads
        // evaluateOutAnim only when the loop ends.
        evaluateOutAnim = AnimationFactory.evaluateDismiss(evaluateView);

        // Started last, so both follow-on animators exist before the chain can advance.
        if(evaluateInAnim != null) {
            evaluateInAnim.start();
        }
    }

    /**
     * Cancels a score animation still in flight so two animations do not drive the same TextView.
     * It then repositions and relabels the text and animates it from the returned top margin.
     */
    public void showScoreAnimation(int score) {
        if (scoreAnim != null && scoreAnim.isRunning()) {
            scoreAnim.cancel();
        }

        int marginTop = drawScoreText(score);
        scoreAnim = PraiseAnimator.createScoreAnimation(scoreTextView, marginTop);
        if (scoreAnim != null) {
            scoreAnim.start();
        }
    }

    /**
     * Creates the score TextView on the first call and reuses it afterwards, resetting its margins
     * (195dp left, the dimen value on top) and its text each time; for example, score 20 shows
     * "+20". The view is removed and added again so it becomes the last child and draws above the
     * views inserted at index 0. Returns the top margin in pixels.
     */
    private int drawScoreText(int score) {
        RelativeLayout.LayoutParams lp;
        int marginTop = (int) context.getResources().getDimension(R.dimen.ktv_karaoke_activity_score_margin_top);
        removeView(scoreTextView);

        if (scoreTextView == null) {
            scoreTextView = new TextView(context);
            scoreTextView.setTextColor(ApplicationContextHolder.getContext().getResources().getColor(R.color.skin_font_c4));
            // getDimension returns pixels, while setTextSize expects scaled units, so the pixel
            // size is divided by density. For example, 36px at density 2 sets 18.
            scoreTextView.setTextSize(ApplicationContextHolder.getContext().getResources().getDimension(R.dimen.ktv_text_size_t2)/ ApplicationContextHolder.getContext().getResources().getDisplayMetrics().density);
            scoreTextView.getPaint().setFakeBoldText(true);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = (LayoutParams) scoreTextView.getLayoutParams();
        }
        lp.setMargins(DensityUtil.dpToPx(ApplicationContextHolder.getContext(),195.0), marginTop, 0, 0);
        scoreTextView.setLayoutParams(lp);
        scoreTextView.setText(String.format("+%1$d", score));
        addView(scoreTextView);
        return marginTop;
    }

    // 判定界面动画
    public void showEvaluateToast(int strikeLevel, int strikeNum) {
        KtvLog.logDebug(LOG_TAG, String.format("showEvaluateToast() >>> last index:%d, cur index:%d, strikeNum:%d", lastEvaluateIndex,strikeLevel,strikeNum));
        // This index is used with both pkResultIds and evaluateWidths, each three long, so it must
        // lie in 0..2.
        int curEvaluateIndex = DensityUtil.clamp(strikeLevel);
        boolean isJumpEvaluateShow = false;
        // isEvaluateAnimRunning checks only the loop animation. This reuse path is therefore taken
        // only during the loop phase with the view visible. During the in or out phase the view is
        // rebuilt and the chain restarts from the in animation.
        if (isEvaluateAnimRunning() && evaluateView != null && evaluateView.getVisibility() == View.VISIBLE) {
            KtvLog.logDebug(LOG_TAG,String.format("showEvaluateToast() >>> is showing evaluate anim, jump evaluate show anim, strikes:%d",strikeNum));
            if(lastEvaluateIndex != curEvaluateIndex) {
                if(evaluateView != null) {
                    KtvLog.logDebug(LOG_TAG,String.format("showEvaluateToast() >>> replace eva from %d to %d",lastEvaluateIndex,curEvaluateIndex));
                    evaluateView.setImageResource(pkResultIds[curEvaluateIndex]);
                }

            }
            // Starting the loop again prolongs the judgement. When it ends, its listener still
            // hands over to the out animation.
            if(evaluateLoopAnim != null) {
                KtvLog.logDebug(LOG_TAG,"showEvaluateToast() >>> continue eva anim");
                evaluateLoopAnim.start();
            }
            isJumpEvaluateShow = true;

        } else {
            KtvLog.logDebug(LOG_TAG, String.format("showEvaluateToast() >>> draw eva and start anim, eva:%d strikes:%d",curEvaluateIndex,strikeNum));
            drawEvaluate(curEvaluateIndex);
            initEvaluateAnimations();

        }

        if(evaluateView != null) {
            evaluateView.setVisibility(View.VISIBLE);
        }

        // Saved after the branch, so the next call compares against what is now displayed.
        lastEvaluateIndex = curEvaluateIndex;

        // The combo strip is positioned from the width of the judgement just chosen. A count of 1
        // or less draws nothing, and the strike animation is then skipped.
        boolean isDrawStrike = drawStrikeNum(strikeNum,evaluateWidths[curEvaluateIndex]);
        startStrikeAnimation(isDrawStrike, isJumpEvaluateShow);

    }

    /**
     * Checks each animation separately and cancels only those that are running. A cancelled
     * judgement phase hides evaluateView, and a cancelled strike removes strikeView.
     */
    public void stopEvaluateAnim() {
        KtvLog.logDebug(LOG_TAG,"tryStopEvaluateAnim() >>> ");
        if (evaluateInAnim != null && evaluateInAnim.isRunning()) {
            KtvLog.logDebug(LOG_TAG,"tryStopEvaluateAnim() >>> cancel anim");
            evaluateInAnim.cancel();
            // evaluateView is non-null whenever the in animation exists, because it is created in
            // drawEvaluate before initEvaluateAnimations.
            evaluateView.setVisibility(View.GONE);
        }
        if (evaluateLoopAnim != null && evaluateLoopAnim.isRunning()) {
            KtvLog.logDebug(LOG_TAG,"tryStopEvaluateAnim() >>> cancel anim");
            evaluateLoopAnim.cancel();
            evaluateView.setVisibility(View.GONE);
        }
        if (evaluateOutAnim != null && evaluateOutAnim.isRunning()) {
            KtvLog.logDebug(LOG_TAG,"tryStopEvaluateAnim() >>> cancel anim");
            evaluateOutAnim.cancel();
            evaluateView.setVisibility(View.GONE);
        }
        if (strikeAnim != null && strikeAnim.isRunning()) {
            KtvLog.logDebug(LOG_TAG,"tryStopEvaluateAnim() >>> cancel anim and remove mASStrike");
            strikeAnim.cancel();
            removeView(strikeView);
        }
    }

    /**
     * Replaces the judgement view with a fresh ImageView at 175dp left and 10dp top. It is
     * inserted at child index 0, so views added later, including the score text, draw above it.
     */
    private void drawEvaluate (int evaluateIndex) {
        removeView(evaluateView);
        KtvLog.logDebug(LOG_TAG,String.format("drawEvaluate() >>> index:%d",evaluateIndex));
        evaluateView = new ImageView(context);
        evaluateView.setImageResource(pkResultIds[evaluateIndex]);
        RelativeLayout.LayoutParams ivEvaluateLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivEvaluateLp.setMargins(DensityUtil.dpToPx(ApplicationContextHolder.getContext(),175.0), DensityUtil.dpToPx(ApplicationContextHolder.getContext(),10.0), 0, 0);
        evaluateView.setLayoutParams(ivEvaluateLp);
        this.addView(evaluateView, 0); // evaluate放在scoreText下面
    }


    /**
     * Builds and starts a strike animation only when drawStrikeNum produced a new strikeView;
     * otherwise strikeAnim keeps its previous value.
     */
    private void startStrikeAnimation(boolean isDrawStrike, boolean isJumpEvaluate) {
        KtvLog.logDebug(LOG_TAG, String.format("initStrikeAnimationAndStart() >>> jumpEvaluateShow:%b, isDrawStrike:%b",isJumpEvaluate,isDrawStrike));
        if (isDrawStrike) {
            KtvLog.logInfo(LOG_TAG, "initStrikeAnimationAndStart() >>> init mASStrikeShow");
            strikeAnim = AnimationFactory.strikeShow(strikeView, isJumpEvaluate);
            if(strikeAnim != null) {
                KtvLog.logDebug(LOG_TAG,"initStrikeAnimationAndStart() >>> start strike anim");
                strikeAnim.start();
            }
        }
    }

    /**
     * True only while the loop phase runs; the in and out phases count as not running.
     */
    private boolean isEvaluateAnimRunning() {
        return evaluateLoopAnim != null && evaluateLoopAnim.isRunning();
    }


    /**
     * Builds the combo strip bitmap and a new strikeView for it, and returns false when nothing is
     * drawn. The number is split into decimal digits, most significant first, so 123 becomes [1,
     * 2, 3]. The bitmap is then digitWidth × 4 wide, with the "x" sign in cell 0 and digit i in
     * cell i+1. A failed or out-of-memory decode returns false after the old strikeView has
     * already been removed.
     */
    private boolean drawStrikeNum(int strikeNum, int ivEvaluateWidth) {
        KtvLog.logDebug(LOG_TAG,String.format("drawStrikeNum() >>> nums:%d, ivEvaluateWidth:%d",strikeNum,ivEvaluateWidth));
       // Counts of 1 or less, including zero and negative values, stop here. The digit loop below
       // therefore sees only positive numbers, and each digit indexes comboDigitIds within 0..9.
       if(strikeNum <= 1) { //连击数1是不显示的
           return false;
       }
        removeView(strikeView);
        List<Integer> divideNums = new ArrayList<>();
        // A do-while loop, so at least one digit is produced. Inserting at index 0 reverses the
        // least-significant-first order that % 10 yields.
        do{
            divideNums.add(0,strikeNum % 10);
            strikeNum /= 10;
        }while(strikeNum>0);

        if(divideNums.size() <= 0) {
            KtvLog.logWarn(LOG_TAG,"drawStrikeNum() >>> divideNums is empty!");
            return false;
        }

        int w = digitWidth * (divideNums.size()+1); //+1用于x(连乘)
        int h = digitHeight;
        numberBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_4444);
        Canvas destCanvas = new Canvas(numberBitmap);

        Rect srcRect = new Rect(0, 0, digitWidth, digitHeight);

        try {
            sourceBitmap = BitmapFactory.decodeResource(ApplicationContextHolder.getContext().getResources(),R.drawable.combo_x);
        } catch (OutOfMemoryError e) {
            Log.e(LOG_TAG,"drawStrikeNum() >>> OutOfMemoryError",e);
            sourceBitmap = null;
        }

        if(sourceBitmap == null) {
            Log.e(LOG_TAG,"drawStrikeNum() >>> mSrcBitmap is null!");
            return false;
        }

        // Cell 0 receives the multiplication sign; srcRect serves as both the source and the
        // destination rectangle here.
        destCanvas.drawBitmap(sourceBitmap, srcRect, srcRect, null);
        for(int i=0;i<divideNums.size();i++) {
            try {
                sourceBitmap = BitmapFactory.decodeResource(ApplicationContextHolder.getContext().getResources(),comboDigitIds[divideNums.get(i)]);
            } catch (OutOfMemoryError e) {
                Log.e(LOG_TAG,String.format("drawStrikeNum() >>> OutOfMemoryError, index:%d",i),e);
                sourceBitmap = null;
            }
            if(sourceBitmap == null) {
                Log.e(LOG_TAG,String.format("drawStrikeNum() >>> mSrcBitmap is null! index:%d",i));
                return false;
            }
            // Cell i+1 spans x from (i+1)·digitWidth to (i+2)·digitWidth. With a digitWidth of 30,
            // the second digit (i=1) fills 60..90.
            Rect destRect = new Rect((i+1)*digitWidth,0,(i+2)*digitWidth,digitHeight);
            destCanvas.drawBitmap(sourceBitmap, srcRect, destRect, null);
        }
        strikeView = new ImageView(context);
        strikeView.setImageBitmap(numberBitmap);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin matches drawEvaluate's 175dp, plus the judgement width and a 6dp gap,
        // so the strip sits just right of the image.
        lp.setMargins(DensityUtil.dpToPx(ApplicationContextHolder.getContext(),175.0)+ivEvaluateWidth+DensityUtil.dpToPx(ApplicationContextHolder.getContext(),6.0), DensityUtil.dpToPx(ApplicationContextHolder.getContext(),10.0), 0, 0);
        strikeView.setLayoutParams(lp);
        addView(strikeView, 0);// strikeView放在scoreText下面

        return true;
    }

}

/*
 * Builds unstarted AnimatorSets for a score badge and a strike badge; the caller must start each
 * one. Each static method takes the target view, and when that view is null it logs a warning and
 * returns null instead of throwing. The evaluate methods form a trio that callers can chain: a 200
 * ms slide-and-fade in, a 2200 ms hold at full opacity, and a 200 ms fade out. strikeShow puts its
 * whole appear, hold and vanish sequence into one set.
 */
package com.lordaren.ktv.midi.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.midi.ApplicationContextHolder;
import com.lordaren.ktv.midi.util.DensityUtil;

public class AnimationFactory {
    /*
    * 分数显示动画
    * */
    public static android.animation.AnimatorSet evaluateShow(View appointedView) {
        // A null view yields a null set rather than an exception, so every caller has to
        // null-check the result before starting it.
        if (appointedView == null) {
            KtvLog.logWarn("KaraokeAnimationFactory", "initASEvaluateShow() >>> mIVEvaluate is null!");
            return null;
        }

        // 构建“Y轴平移”属性动画
        Animator evaluateYAnimator = android.animation.ObjectAnimator.ofFloat(appointedView, "y",
                new float[]{DensityUtil.dpToPx(ApplicationContextHolder.getContext(), 10.0) + DensityUtil.dpToPx(ApplicationContextHolder.getContext(), 40.0), DensityUtil.dpToPx(ApplicationContextHolder.getContext(), 10.0)});
        // The animator above moves the view's y from 50 dp (10 + 40) to 10 dp, so the view rises
        // 40 dp while the decelerating curve slows it as it settles.
        evaluateYAnimator.setInterpolator(new DecelerateInterpolator(1.2f));

        // 构建“透明度”属性动画
        ObjectAnimator evaluateAlphaAnimator = ObjectAnimator.ofFloat(appointedView, "alpha",
                new float[]{0f, 1f});

        // 构建“alpha以及Y轴平移”动画集合
        android.animation.AnimatorSet evaluateSet = new android.animation.AnimatorSet();
        // Both animators run in parallel, and the set's duration of 200 ms below overrides the
        // children's own durations.
        evaluateSet.playTogether(evaluateYAnimator, evaluateAlphaAnimator);

        // 设置时间
        evaluateSet.setDuration(200L);
        return evaluateSet;
    }

    /**
     * Alpha goes from 1 to 1, so nothing visibly changes; the set only keeps the view opaque and
     * ends after 2200 ms, which gives a listener a point to chain the dismiss animation.
     */
    public static android.animation.AnimatorSet evaluateLasting(View appointedView) {
        if (appointedView == null) {
            KtvLog.logWarn("KaraokeAnimationFactory", "initASEvaluateLasting() >>> mIVEvaluate is null!");
            return null;
        }

        // 构建“设置透明度”属性动画
        Animator appointedViewAnimator = android.animation.ObjectAnimator.ofFloat(appointedView, "alpha", new float[]{1f, 1f});
        // The duration is set on the child, not the set, so the set simply finishes when this
        // child does.
        appointedViewAnimator.setDuration(2200L);

        // 构建动画集合
        android.animation.AnimatorSet AS = new android.animation.AnimatorSet();
        AS.playTogether(appointedViewAnimator);

        return AS;
    }

    /**
     * 分数消失动画
     */
    public static android.animation.AnimatorSet evaluateDismiss(View appointedView) {
        if (appointedView == null) {
            KtvLog.logWarn("KaraokeAnimationFactory", "initASEvaluateDismiss() >>> mIVEvaluate is null!");
            return null;
        }

        // 设置“透明度”属性动画
        Animator appointedViewAnimator = android.animation.ObjectAnimator.ofFloat(appointedView, "alpha", new float[]{1f, 0f});
        // Fades from fully opaque to transparent over 200 ms; the view stays in the layout at
        // alpha 0.
        appointedViewAnimator.setDuration(200L);

        // 构建动画集合
        android.animation.AnimatorSet AS = new android.animation.AnimatorSet();
        AS.playTogether(appointedViewAnimator);

        return AS;
    }

    /**
     * 缩放效果
     */
    public static android.animation.AnimatorSet strikeShow(View appointedView, boolean isFirstIn) {
        // When isFirstIn is true the sequence is entry (200 ms), hold (2000 ms) and fade out (200
        // ms), 2400 ms in all; otherwise a 200 ms hidden step comes first, giving 2600 ms.
        if (appointedView == null) {
            KtvLog.logWarn("KaraokeAnimationFactory", "initASStrikeShow() >>> mIVStrike is null!");
            return null;
        }

        Animator appointedViewAlphaIn = android.animation.ObjectAnimator.ofFloat(appointedView, "alpha", new float[]{0f, 1f});
        AnimatorSet tempASStrikeShowScale = new AnimatorSet();
        // The scale runs from twice the size down to normal on both axes, so the badge appears to
        // drop onto the screen while it fades in.
        Animator appointedViewScaleInX = android.animation.ObjectAnimator.ofFloat(appointedView, "scaleX", new float[]{2f, 1f});
        Animator appointedViewScaleInY = android.animation.ObjectAnimator.ofFloat(appointedView, "scaleY", new float[]{2f, 1f});
        tempASStrikeShowScale.playTogether(appointedViewScaleInX, appointedViewScaleInY);

        AnimatorSet AS = new AnimatorSet();
        AS.playTogether(appointedViewAlphaIn, tempASStrikeShowScale);
        // The interpolator and the duration set on the outer set apply to all of its children,
        // including the nested scale set.
        AS.setInterpolator(new AccelerateInterpolator(1.2f));
        AS.setDuration(200L);

        Animator appointedViewAlphaStay = android.animation.ObjectAnimator.ofFloat(appointedView, "alpha", new float[]{1f, 1f});
        appointedViewAlphaStay.setDuration(2000L);

        Animator appointedViewAlphaOut = android.animation.ObjectAnimator.ofFloat(appointedView, "alpha", new float[]{1f, 0f});
        appointedViewAlphaOut.setDuration(200L);

        android.animation.AnimatorSet fullAS = new android.animation.AnimatorSet();
        if (isFirstIn) {
            fullAS.playSequentially(AS, appointedViewAlphaStay, appointedViewAlphaOut);
        } else {
            // An alpha of 0 to 0 keeps the view transparent for 200 ms before the pop-in starts.
            Animator appointedViewAlphaInit = android.animation.ObjectAnimator.ofFloat(appointedView, "alpha", new float[]{0f, 0f});
            appointedViewAlphaInit.setDuration(200L);
            fullAS.playSequentially(appointedViewAlphaInit, AS, appointedViewAlphaStay, appointedViewAlphaOut);
        }

        return fullAS;
    }
}

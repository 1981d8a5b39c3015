package com.lordaren.ktv.midi.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds the praise and score pop-up animations; returns null when the view is null.
 */
public class PraiseAnimator {

    /**
     * Shows the praise image: it pops in from half size, stays, then fades out.
     */
    public static AnimatorSet createPraiseAnimation(ImageView view, int drawableId) {
        if (view == null) {
            return null;
        }
        view.setImageResource(drawableId);
        view.setVisibility(View.VISIBLE);
        AnimatorSet popIn = new AnimatorSet();
        // The property names must match View setters, which are found by reflection.
        popIn.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f));
        popIn.setDuration(200L);
        // Animating alpha from 1 to 1 holds the image for a second. The whole set lasts 200 + 1000
        // + 200 = 1400 ms.
        ObjectAnimator stay = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
        stay.setDuration(1000L);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(200L);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(popIn, stay, fadeOut);
        // The caller must start the set. The view stays VISIBLE at alpha 0 afterwards.
        return set;
    }

    /**
     * Shows the score text: it rises from its top margin while fading in, then fades out.
     */
    public static AnimatorSet createScoreAnimation(TextView view, int marginTop) {
        if (view == null) {
            return null;
        }
        view.setVisibility(View.VISIBLE);
        AnimatorSet rise = new AnimatorSet();
        // "y" is the position in the parent. With marginTop 100 and a text size of 40, the text
        // moves from 100 to 60.
        rise.playTogether(ObjectAnimator.ofFloat(view, "y", marginTop, marginTop - view.getTextSize()),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        rise.setDuration(300L);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // The fade begins 800 ms after the rise ends, so the set lasts 300 + 800 + 200 = 1300 ms.
        fadeOut.setStartDelay(800L);
        fadeOut.setDuration(200L);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(rise, fadeOut);
        return set;
    }
}

/*
 * ImageView that spins endlessly around its centre while shown. One ObjectAnimator turns the
 * rotation property from 0 to 360 degrees at constant speed and repeats forever; it is restarted
 * when the view is attached or becomes visible and cancelled when it is detached or hidden.
 */
package quavolix.support.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lordaren.ktv.buildaar.R;

public class RotationImageView extends ImageView
{

	/**
	 * Milliseconds per full turn, read from the rotation_time attribute; the constructor without
	 * attributes keeps 700.
	 */
	private int rotationDuration = 700;
	private ObjectAnimator animator = new ObjectAnimator();

	public RotationImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotationImageView_Attrs);
		rotationDuration = a.getInteger(R.styleable.RotationImageView_Attrs_rotation_time, 700);
		a.recycle();
		setupAnimator();
	}

	private void setupAnimator() {
		animator.setFloatValues(0, 360);
		animator.setTarget(this);
		animator.setInterpolator(new LinearInterpolator());
		animator.setProperty(View.ROTATION);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setDuration(rotationDuration);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (visibility != View.VISIBLE) {
			animator.cancel();
		} else {
			restartAnimation();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility != View.VISIBLE) {
			animator.cancel();
		} else {
			restartAnimation();
		}
	}

	private void restartAnimation() {
		// Cancelling before starting makes each restart run from 0 degrees.
		animator.cancel();
		animator.start();
	}

	public RotationImageView(Context context) {
		super(context);
		setupAnimator();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		animator.cancel();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The pivot is reset to the centre after each layout so the turn stays centred when the
		// size changes.
		setPivotX(getWidth() >> 1);
		setPivotY(getHeight() >> 1);
	}
}

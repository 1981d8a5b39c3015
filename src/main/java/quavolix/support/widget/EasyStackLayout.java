/*
 * Keeps a stack of child views in which only the top view, plus the exiting one during a
 * transition, stays attached; addView pushes and removeView pops with a cross-fade. stackViews
 * holds every pushed view with the top at index 0, while topView and exitingView name the views on
 * screen. One ObjectAnimator drives StackProperty from 0 to 1 over 250 ms, scaling and fading
 * topView in and exitingView out. When the animator ends or is cancelled, resetViews restores full
 * alpha and scale and detaches the exiting view. StackListener callbacks fire at the start and end
 * of each enter or exit, and touches go only to the top view.
 */
package quavolix.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.FloatProperty;

import quavolix.common.utils.TagLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 用于不同View之间的切换
 * 
 */
public class EasyStackLayout extends FrameLayout
{
	private static final TagLogger logger = new TagLogger(EasyStackLayout.class).addTag("cdw");

	public static interface StackListener
	{
		/**
		 * 当有新View进入前台开始时调用
		 */
		public void onEnterStart();

		/**
		 * 当有新View进入前台完成时调用
		 */
		public void onEnterEnd();

		/**
		 * 当有旧View离开前台开始时调用
		 */
		public void onExitStart();

		/**
		 * 当有旧View离开前台完成时调用
		 */
		public void onExitEnd();
	}

	private boolean hasAnimation = true; // 是否使用动画
	private ObjectAnimator stackAnimator = new ObjectAnimator(); // 转场动画
	private StackAnimatorListener animatorListener = new StackAnimatorListener(); // 转场动画监听器
	private int lastWidth = 0; // 上一次布局的宽度
	private int lastHeight = 0; // 上一次布局的高度
	private boolean needsLayout = false; // 是否需要进行布局

	/**
	 * Chooses which StackListener pair fires and whether the top view grows from scale 0 or
	 * shrinks from 2.
	 */
	private boolean animatingIn = false; // 是否是有新View进入
	private View topView; // 当前处于前台的View
	private View exitingView; // 将要离开前台的View

	private List<View> stackViews = new LinkedList<>(); // 当前所有的子View
	private StackProperty stackProperty = new StackProperty(); // 使用属性动画
	private Set<StackListener> listeners = new HashSet<>(); // 监听器

	public EasyStackLayout(Context context)
	{
		super(context);
		initAnimator();
	}

	public EasyStackLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAnimator();
	}

	private void initAnimator()
	{
		// Values run from 0 to 1; StackProperty turns each value into alpha and scale.
		stackAnimator.setDuration(250);
		stackAnimator.addListener(animatorListener);
		stackAnimator.setProperty(stackProperty);
		stackAnimator.setFloatValues(0.0F, 1.0F);
		stackAnimator.setInterpolator(new LinearInterpolator());
		// The target is the layout itself because StackProperty reads topView and exitingView from
		// it.
		stackAnimator.setTarget(this);
	}

	/**
	 * Ends a transition: the top view returns to alpha 1 and scale 1, the exiting view is hidden,
	 * reset and detached, and listeners get the end callback; notify only decides whether the
	 * layout is redrawn.
	 */
	private void resetViews(boolean notify)
	{
		if (topView != null)
		{
			topView.setAlpha(1.0F);
			setViewScale(topView, 1.0F);
		}
		if (exitingView != null)
		{
			exitingView.setVisibility(View.INVISIBLE);
			exitingView.setAlpha(1.0F);
			setViewScale(exitingView, 1.0F);
			// A view covered by a push stays in stackViews and is reattached by removeStackView
			// once it becomes the top again.
			removeViewInLayout(exitingView);
			exitingView = null;
		}
		if (notify)
		{
			invalidate();
		}
		notifyListeners(false);
	}

	private void setViewScale(View view, float pos)
	{
		view.setScaleX(pos);
		view.setScaleY(pos);
	}

	/**
	 * 是否使用动画
	 */
	public void setHasAnimation(boolean hasAnimation)
	{
		this.hasAnimation = hasAnimation;
	}

	@Override
	public final void addView(View child)
	{
		logger.logDebug("addView " + child);
		addStackView(child, hasAnimation);
	}

	@Override
	public final void removeView(View child)
	{
		// Routes to the stack logic instead of FrameLayout's own removal.
		removeStackView(child, hasAnimation);
	}

	private boolean hasSize()
	{
		return getWidth() > 0 && getHeight() > 0;
	}

	/**
	 * Popping the top brings the next stacked view back; removing any other view just drops it
	 * from the stack and the layout.
	 */
	private void removeStackView(View view, boolean animated)
	{
		// Cancelling runs resetViews through the listener, so a half-done transition finishes
		// before the new state is set.
		cancelAnimation();
		animatingIn = false;
		if (view == topView)
		{
			exitingView = topView;
			stackViews.remove(0);
			if (stackViews.size() == 0)
			{
				topView = null;
			}
			else
			{
				topView = stackViews.get(0);
				// Views below the top were detached when covered, so the new top is reattached,
				// laid out at once and redrawn before it fades in.
				if (topView.getParent() != this)
				{
					attachView(topView);
					layoutView(topView);
					topView.invalidate();
				}
				if (animated)
				{
					// Returning skips the immediate reset; the animator's end callback performs it
					// instead.
					startAnimation(false);
					return;
				}
			}
			// Reached without animation, including when the stack empties; resetViews restores the
			// new top view, if any, and detaches the exiting one.
			notifyListeners(true);
			resetViews(true);
		}
		else
		{
			stackViews.remove(view);
			removeViewInLayout(view);
		}
	}

	/**
	 * Index 0 puts the view first in drawing order, beneath any view still attached.
	 */
	private void attachView(View view)
	{
		view.setVisibility(VISIBLE);
		addViewInLayout(view, 0, generateDefaultLayoutParams());
	}

	/**
	 * Pushes child as the new top; the previous top becomes exitingView and fades out over it.
	 */
	private void addStackView(View child, boolean animated)
	{
		cancelAnimation();
		animatingIn = true;
		exitingView = topView;
		topView = child;
		attachView(topView);
		stackViews.add(0, topView);
		// Before the layout has a size no animation runs: listeners get start and end at once and
		// the old top is detached without a redraw.
		if (!hasSize())
		{
			notifyListeners(true);
			resetViews(false);
			return;
		}
		// A transition needs a view to leave, so a push onto an empty stack never animates.
		animated = (exitingView == null ? false : animated);
		layoutView(topView);
		if (animated)
		{
			startAnimation(true);
		}
		else
		{
			notifyListeners(true);
			resetViews(true);
		}
	}

	/**
	 * animStart picks start or end and animatingIn picks enter or exit; an animated pop gives
	 * onExitStart here, then onExitEnd from resetViews.
	 */
	private void notifyListeners(boolean animStart)
	{
		StackListener listener;
		for (Iterator<StackListener> iter = listeners.iterator(); iter.hasNext();)
		{
			listener = iter.next();
			if (animStart)
			{
				if (animatingIn)
				{
					listener.onEnterStart();
				}
				else
				{
					listener.onExitStart();
				}
			}
			else
			{
				if (animatingIn)
				{
					listener.onEnterEnd();
				}
				else
				{
					listener.onExitEnd();
				}
			}
		}
	}

	private void startAnimation(boolean animatingIn)
	{
		stackAnimator.setFloatValues(0, 1.0F);
		if (exitingView != null)
		{
			setViewScale(exitingView, 1.0F);
			exitingView.setAlpha(1.0F);
		}
		if (topView != null)
		{
			// A pushed top grows from scale 0, a revealed top after a pop shrinks from 2; both
			// start transparent.
			setViewScale(topView, (animatingIn ? 0.0F : 2.0F));
			topView.setAlpha(0.0F);
		}
		stackAnimator.start();
		notifyListeners(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Measures to the full spec size in any mode; a size change forces every child to relayout
		// in onLayout.
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		if ((lastWidth != width) || (lastHeight != height))
		{
			lastHeight = height;
			lastWidth = width;
			needsLayout = true;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int childCount = getChildCount();
		View child;
		// Children are not measured in onMeasure; layoutChild measures and places each one here.
		for (int i = 0; i < childCount; ++i)
		{
			child = getChildAt(i);
			layoutChild(child, needsLayout);
		}
		needsLayout = false;
	}

	/**
	 * Lays a view out at once with the current size, for views attached outside a layout pass.
	 */
	private void layoutView(View v)
	{
		layoutChild(v, false);
	}

	/**
	 * Fills the layout minus padding and margins; width 500 with padding 10 on each side and no
	 * margins gives a 480 px child at left 10. It remeasures only when forced, when the child
	 * requested layout, or when the stored size differs.
	 */
	private void layoutChild(View child, boolean layoutChanged)
	{
		final LayoutParams lp = (LayoutParams) child.getLayoutParams();
		final int horztMargins = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
		final int vertMargins = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
		final int childWidth = getWidth() - horztMargins;
		final int childHeight = getHeight() - vertMargins;
		boolean requestLayout = child.isLayoutRequested();
		if (layoutChanged || requestLayout || (lp.width != childWidth) || (lp.height != childHeight))
		{
			// OR-ing the size with EXACTLY gives the same spec as MeasureSpec.makeMeasureSpec for
			// sizes below 2^30.
			child.measure(childWidth | MeasureSpec.EXACTLY, MeasureSpec.EXACTLY | childHeight);
			// Storing the pixel size in the params lets the next call compare it and skip
			// remeasuring.
			lp.width = childWidth;
			lp.height = childHeight;

			final int top = getPaddingTop() + lp.topMargin;
			final int left = getPaddingLeft() + lp.leftMargin;
			final int width = left + child.getMeasuredWidth();
			final int height = top + child.getMeasuredHeight();
			child.layout(left, top, width, height);
			// A centre pivot makes the scale animation grow and shrink around the middle.
			child.setPivotX(child.getWidth() >> 1);
			child.setPivotY(child.getHeight() >> 1);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		// Each attached view fills the layout by default.
		final LayoutParams result = super.generateDefaultLayoutParams();
		result.width = LayoutParams.MATCH_PARENT;
		result.height = LayoutParams.MATCH_PARENT;
		return result;
	}

	@Override
	public void removeAllViews()
	{
		// Cancelling first runs resetViews while the views are still referenced; the stack is
		// cleared after that.
		cancelAnimation();
		stackViews.clear();
		exitingView = null;
		topView = null;
		super.removeAllViews();
	}

	private void cancelAnimation()
	{
		if (stackAnimator.isRunning())
		{
			stackAnimator.cancel();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Any touch finishes a running transition at once, and while there is a top view only it
		// receives the event.
		cancelAnimation();
		if (topView != null)
		{
			return topView.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private class StackProperty extends FloatProperty<EasyStackLayout>
	{
		public StackProperty()
		{
			super("[Stack Animator]");
		}

		// 动画进度: 0 到 1
		@Override
		public void setValue(EasyStackLayout layout, float value)
		{
			if (layout.topView != null)
			{
				layout.topView.setAlpha(value);
				setViewScale(layout.topView, (layout.animatingIn ? value : 2.0F - value));
			}
			if (layout.exitingView != null)
			{
				layout.exitingView.setAlpha(1.0F - value);
			}
			layout.invalidate();
		}

		@Override
		public Float get(EasyStackLayout layout)
		{
			// Reports the top view's alpha as the current progress, or 0 when the stack is empty.
			return layout.topView != null ? layout.topView.getAlpha() : 0.0F;
		}
	};

	private class StackAnimatorListener extends AnimatorListenerAdapter
	{

		/**
		 * Cancel and end finish the same way, so cancelAnimation leaves the views in their final
		 * state.
		 */
		@Override
		public void onAnimationCancel(Animator animation)
		{
			resetViews(true);
		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			resetViews(true);
		}
	}

}

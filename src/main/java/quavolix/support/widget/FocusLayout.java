/*
 * Wraps a child view as one focusable unit and reports its focus and selection to
 * QuavoLixManager's singleton. FocusParams are read from a theme style and the XML attributes.
 * Descendants are blocked from focus, so the wrapper itself gains focus. Gaining focus or being
 * selected while attached calls requestFocus; losing either, or detaching, calls releaseFocus. A
 * flag lets the foreground drawable be suppressed, and drawContent draws the whole view with it on
 * for one pass.
 */
package quavolix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.lordaren.ktv.buildaar.R;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.TagLogger;
import quavolix.support.utils.QuavoLixManager;

/**
 * 当作一个wrapper来用
 */

public class FocusLayout extends FrameLayout
{
	private static final TagLogger logger = new TagLogger(FocusLayout.class).setEnabled(false);

	public final static class FocusParams
	{

		/** 动画类型 */
		public int animationType = 0;
		/** 动画时长 */
		public int animationTime = 200;
		/** 焦点动画指定的图片 */
		public int focusDrawableId = 0;
		/** 焦点动画指定的viewId */
		public int focusContainerId = 0;
		/** 缩放指定value */
		public float scaleValue;
		
		public int vibrateId;

		public FocusParams(Context context, AttributeSet attrs)
		{
			// A theme attribute may name a default style; when present it supplies values beneath
			// the XML attributes, otherwise attributes resolve without one.
			final TypedArray styledAttr = context.getTheme().obtainStyledAttributes(R.styleable.FocusThemeStyle);
			final int styleId = styledAttr.getResourceId(R.styleable.FocusThemeStyle_FocusLayoutStyleAttr, -1);
			styledAttr.recycle();
			final TypedArray a = (styleId != -1) ? context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.FocusLayoutStyle, 0, styleId) : context.obtainStyledAttributes(attrs,
					R.styleable.FocusLayoutStyle);
			// -1 marks an unset resource id.
			focusDrawableId = a.getResourceId(R.styleable.FocusLayoutStyle_FocusLayout_focusDrawable, -1);
			vibrateId = a.getResourceId(R.styleable.FocusLayoutStyle_FocusLayout_vibrateId, -1);
			animationType = a.getInt(R.styleable.FocusLayoutStyle_FocusLayout_animationType, 0);
			animationTime = a.getInt(R.styleable.FocusLayoutStyle_FocusLayout_animationTime, 200);
			focusContainerId = a.getResourceId(R.styleable.FocusLayoutStyle_FocusLayout_focusContainerId, -1);
			scaleValue = a.getFloat(R.styleable.FocusLayoutStyle_FocusLayout_scaleValue, 1.10f);
			// 兼容错误的配置
			if (scaleValue <= 0)
			{
				scaleValue = 1.10f;
			}
			if (animationTime <= 0)
			{
				animationTime = 200;
			}
			a.recycle();
		}

		@Override
		public String toString()
		{
			logger.logDebug("animationType = " + animationType);
			logger.logDebug("scaleValue = " + scaleValue);
			logger.logDebug("focusDrawableId = " + focusDrawableId);
			logger.logDebug("focusContainerId = " + focusContainerId);
			logger.logDebug("scaleValue = " + scaleValue);
			logger.logDebug("animationTime = " + animationTime);
			return super.toString();
		}

	}

	private FocusParams focusParams = null;

	// 是否已attach到window
	private boolean attached = false;

	private boolean drawForeground = true;

	public FocusLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		focusParams = new FocusParams(context, attrs);
		this.setFocusable(true);
		// On touch screens the wrapper is focusable through key navigation but not in touch mode.
		this.setFocusableInTouchMode(!AppInfo.getInstance().isTouchScreen());
		// 强制子view的请求焦点无效
		this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * Returns the first child, the wrapped view, or null when there is none.
	 */
	public View getWarpperedView()
	{
		if (this.getChildCount() == 0)
		{
			return null;
		}
		return this.getChildAt(0);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Releases before the superclass detach runs, while the view is still attached.
		QuavoLixManager.getInstance().releaseFocus(this);
		super.onDetachedFromWindow();
		attached = false;
	}

	public final FocusParams getFocusParams()
	{
		return focusParams;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
	{
		// Before attach only a release is sent, so a detached layout never requests focus from the
		// manager.
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// 焦点设置了且attach之后才进行焦点相关操作
		if (gainFocus && attached)
		{
			QuavoLixManager.getInstance().requestFocus(this);
			return;
		}
		QuavoLixManager.getInstance().releaseFocus(this);
	}

	@Override
	public void setSelected(boolean sel)
	{
		// A repeat of the current state sends nothing to the manager.
		if (isSelected() == sel)
		{
			return;
		}
		super.setSelected(sel);
		// Selection while detached releases instead of requesting.
		if (sel && attached)
		{
			QuavoLixManager.getInstance().requestFocus(this);
		}
		else
		{
			QuavoLixManager.getInstance().releaseFocus(this);
		}
	}

	@Override
	public void onDrawForeground(Canvas canvas)
	{
		// While suppressed, the foreground drawable is not drawn.
		if (drawForeground)
		{
			super.onDrawForeground(canvas);
		}
		if (!drawForeground)
		{
			canvas.drawColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Turning the foreground off does not invalidate, so it disappears at the next redraw, while
	 * restoreForeground invalidates at once.
	 */
	void suppressForeground()
	{
		if (!drawForeground)
		{
			return;
		}
		drawForeground = false;
	}

	void restoreForeground()
	{
		if (drawForeground)
		{
			return;
		}
		drawForeground = true;
		invalidate();
	}

	/**
	 * Turns the foreground on for one draw call and then restores the flag, so a caller can render
	 * the full view onto its own canvas even while it is suppressed.
	 */
	public void drawContent(Canvas canvas)
	{
		final boolean foreground = drawForeground;
		drawForeground = true;
		draw(canvas);
		drawForeground = foreground;
	}

	/**
	 * Walks up the parent chain until it meets getRootView(); a detached layout, or a non-View
	 * parent reached first, returns false.
	 */
	public boolean isAttachedToRootView()
	{
		if (!attached)
		{
			return false;
		}
		View rootView = getRootView();
		if (rootView == null)
		{
			return false;
		}
		View root = this;
		while (root != null)
		{
			if (root instanceof View)
			{
				if (root != rootView)
				{
					ViewParent parent = root.getParent();
					if (parent != null && parent instanceof View)
					{
						root = (View) parent;
						continue;
					}
					else
					{
						root = null;
					}
				}
				else
				{
					return true;
				}
			}
			else
			{
				root = null;
			}
		}
		return false;
	}
}

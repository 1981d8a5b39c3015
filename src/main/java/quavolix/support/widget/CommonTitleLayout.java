/*
 * Builds a RelativeLayout with two fixed children: a background View at index 0 and an inner
 * RelativeLayout title container at index 1, both sized and given margins from styled attributes.
 * Any further child, such as one inflated from XML, is moved into the title container at the start
 * of onMeasure. Callers can therefore declare title content as direct children while the
 * background stays behind it. Setters change the background, and getters expose both inner views.
 */
package quavolix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordaren.ktv.buildaar.R;

public class CommonTitleLayout extends RelativeLayout {

	private View backgroundView;
	private RelativeLayout titleLayout;
	private boolean animEnabled = true;
	private int bgHeight, bgWidth;
	private int marginTop, marginLeft, marginRight, marginBottom;
	private int titleHeight, titleWidth;
	private int maxMarginTop;
	private int miniMarginTop;
	
	public CommonTitleLayout(Context context) {
		this(context, null);
	}

	public CommonTitleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleStyleAttr);
		animEnabled = a.getBoolean(R.styleable.CommonTitleStyleAttr_title_iaAnim, true);
		backgroundView = new View(context);
		final Drawable backgroundDrawable = a.getDrawable(R.styleable.CommonTitleStyleAttr_title_back_ground);
		if (backgroundDrawable != null) {
			backgroundView.setBackgroundDrawable(backgroundDrawable);
		}
		// Alpha defaults to 0, so the background view is fully transparent unless bg_alpha is set.
		backgroundView.setAlpha(a.getFloat(R.styleable.CommonTitleStyleAttr_bg_alpha, 0.0f));
		bgHeight = a.getLayoutDimension(R.styleable.CommonTitleStyleAttr_bg_layout_height, LayoutParams.MATCH_PARENT);
		bgWidth = a.getLayoutDimension(R.styleable.CommonTitleStyleAttr_bg_layout_width, LayoutParams.MATCH_PARENT);
		// Index 0 keeps the background behind the title container added next.
		addView(backgroundView, 0, new LayoutParams(bgWidth, bgHeight));

		titleHeight = a.getLayoutDimension(R.styleable.CommonTitleStyleAttr_title_layout_height,
				LayoutParams.WRAP_CONTENT);
		titleWidth = a
				.getLayoutDimension(R.styleable.CommonTitleStyleAttr_title_layout_width, LayoutParams.WRAP_CONTENT);
		// -1 marks the shared margin as unset; when set, it only fills sides whose own margin
		// stayed 0.
		final int margins = a.getDimensionPixelOffset(R.styleable.CommonTitleStyleAttr_title_layout_margins, -1);
		marginTop = a.getDimensionPixelOffset(R.styleable.CommonTitleStyleAttr_title_layout_marginTop, 0);
		marginLeft = a.getDimensionPixelOffset(R.styleable.CommonTitleStyleAttr_title_layout_marginLeft, 0);
		marginBottom = a.getDimensionPixelOffset(R.styleable.CommonTitleStyleAttr_title_layout_marginBottom, 0);
		marginRight = a.getDimensionPixelOffset(R.styleable.CommonTitleStyleAttr_title_layout_marginRight, 0);
		maxMarginTop = a.getDimensionPixelOffset(R.styleable.CommonTitleStyleAttr_title_layout_max_marginTop, 0);
		miniMarginTop = a.getDimensionPixelOffset(R.styleable.CommonTitleStyleAttr_title_layout_mini_marginTop, 0);
		a.recycle();

		if (margins != -1) {
			// A side set on its own wins: margins 8 with marginLeft 4 gives left 4 and 8 on the
			// other three sides.
			marginTop = (marginTop == 0 ? margins : marginTop);
			marginLeft = (marginLeft == 0 ? margins : marginLeft);
			marginBottom = (marginBottom == 0 ? margins : marginBottom);
			marginRight = (marginRight == 0 ? margins : marginRight);
		}
		// A nonzero max top margin replaces whatever top margin was resolved above.
		if(maxMarginTop != marginTop && maxMarginTop != 0){
			marginTop = maxMarginTop;
		}

		
		titleLayout = new RelativeLayout(context);
		// A freshly created view has no layout params yet, so this normally builds new ones from
		// the title size.
		LayoutParams params = (LayoutParams) titleLayout.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(titleWidth, titleHeight);
		}
		params.height = titleHeight;
		params.width = titleWidth;
		params.leftMargin = marginLeft;
		params.topMargin = marginTop;
		params.rightMargin = marginRight;
		params.bottomMargin = marginBottom;
		// Index 1 places the title container above the background.
		addView(titleLayout, 1, params);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// make other views add to title layout
		while(getChildCount() > 2){
			final View child = getChildAt(getChildCount() - 1);
			// The params are reused unchanged, so RelativeLayout rules written in XML still apply
			// inside the container.
			LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
			removeView(child);
			titleLayout.addView(child, 0, layoutParams);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setBackGroundViewBGColor(int color) {
		if (backgroundView != null) {
			backgroundView.setBackgroundColor(color);
		}
	}

	public void setBackGroundViewBGDrawble(Drawable drawable) {
		if (backgroundView != null) {
			backgroundView.setBackgroundDrawable(drawable);
		}
	}

	public void setBackGroundViewBGResource(int resid) {
		if (backgroundView != null) {
			backgroundView.setBackgroundResource(resid);
		}
	}

	/**
	 * Returns the view added at index 0, sized by bg_layout_width and bg_layout_height.
	 */
	public View getmBackGroundView() {
		return backgroundView;
	}

	public RelativeLayout getmTitleLayout() {
		return titleLayout;
	}


	public void setAnim(boolean anim){
		animEnabled = anim;
	}

	public int getmHighMargin() {
		return maxMarginTop;
	}

	public void setmHighMargin(int highMargin) {
		this.maxMarginTop = highMargin;
	}

	public int getmLowMargin() {
		return miniMarginTop;
	}

	public void setmLowMargin(int lowMargin) {
		miniMarginTop = lowMargin;
	}
}

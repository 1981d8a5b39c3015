package com.lordaren.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that reports no overlapping rendering, so alpha changes are drawn without an offscreen
 * layer.
 */
public class NoOverlapTextView extends TextView {

  /**
   * Constructor
   *
   * @param context {@link Context}
   */
  public NoOverlapTextView(Context context) {
    super(context);
  }

  /**
   * Constructor
   *
   * @param context {@link Context}
   * @param attrs   {@link AttributeSet}
   */
  public NoOverlapTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Constructor
   *
   * @param context      {@link Context}
   * @param attrs        {@link AttributeSet}
   * @param defStyleAttr An attribute in the current theme that contains a reference to a style
   *                     resource that supplies default values for the view. Can be 0 to not look
   *                     for defaults.
   */
  public NoOverlapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean hasOverlappingRendering() {
    // Safe only while text and background never overlap in a way that needs combined alpha.
    return false;
  }
}

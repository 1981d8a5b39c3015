/*
 * Supplies the content view for BaseTextButton from layout_text_btn_middle and points the
 * inherited textView at that layout's text view.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.widget.base.BaseTextButton;

public class MiddleTextButton extends BaseTextButton {

  public MiddleTextButton(Context context) {
    super(context);
  }

  public MiddleTextButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MiddleTextButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected View createContentView(Context context) {
    // Inflated with this as parent so the XML layout params resolve, but not attached; the
    // returned view is left for the caller to add.
    View view = LayoutInflater.from(context)
        .inflate(R.layout.layout_text_btn_middle, this, false);
    textView = (TextView) view.findViewById(R.id.text);
    return view;
  }

}

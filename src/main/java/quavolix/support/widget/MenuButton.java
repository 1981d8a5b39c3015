/*
 * Builds a horizontal, centred button from an icon and a label, both created from the same XML
 * attributes as the button, and orders them by the image_align attribute with a gap set by
 * spacing. The constructor reads and clamps the attributes, then setAlign adds the two children
 * and puts the gap as left padding on whichever child comes second.
 */
package quavolix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;

public class MenuButton extends LinearLayout {

  private ImageView imageView;
  private TextView textView;
  /**
   * Starts at -1, outside the accepted 0 and 1, so the constructor's first setAlign call always
   * passes the change check and adds the children.
   */
  private int align = -1;

  private int spacing;

  public MenuButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    imageView = new ImageView(context, attrs);
    textView = new TextView(context, attrs);

    imageView.setPadding(0, 0, 0, 0);
    textView.setPadding(0, 0, 0, 0);

    imageView.setBackgroundColor(Color.TRANSPARENT);
    textView.setBackgroundColor(Color.TRANSPARENT);

    setGravity(Gravity.CENTER);
    setOrientation(HORIZONTAL);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuButtonStyleAttr);
    int align = a.getInt(R.styleable.MenuButtonStyleAttr_image_align, 0);
    spacing = a.getDimensionPixelOffset(R.styleable.MenuButtonStyleAttr_spacing, 0);
    a.recycle();

    System.out.println("[MenuButton] align = " + align + ",spacing = " + spacing);
    // Any value other than 0 (image then text) or 1 (text then image) falls back to 0; a negative
    // spacing likewise becomes 0.
    if(align != 0 && align != 1) {
      align = 0;
    }

    if(spacing <= 0) {
      spacing = 0;
    }

    setAlign(align);
  }

  public final void setAlign(int align) {
    if(this.align != align) {
      this.align = align;
      removeAllViewsInLayout();
      switch(this.align) {
        case 0:
          addView(imageView);
          addView(textView);

          imageView.setPadding(0, 0, 0, 0);
          textView.setPadding(spacing, 0, 0, 0);
          break;
        case 1:
          addView(textView);
          addView(imageView);

          imageView.setPadding(spacing, 0, 0, 0);
          textView.setPadding(0, 0, 0, 0);
          break;
      }
    }
  }

  public ImageView getMenuImageView() {
    return imageView;
  }

  public TextView getMenuTextView() {
    return textView;
  }

}

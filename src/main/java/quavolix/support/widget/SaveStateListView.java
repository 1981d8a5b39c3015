/*
 * ListView whose focus-change hook only writes a debug log line; the ListView handler is not
 * called, so its own reaction to gaining or losing focus does not run.
 */
package quavolix.support.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

import quavolix.common.utils.TagLogger;

public class SaveStateListView extends ListView {

  private static final TagLogger LOG = new TagLogger(SaveStateListView.class);

  public SaveStateListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SaveStateListView(Context context) {
    super(context);
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    LOG.logDebug("onFocusChanged " + gainFocus);
  }
}

/*
 * Extends the AppCompat seek bar so that releasing a D-pad left or right, minus, equals or plus
 * key reports the current progress to a listener. Callers can then act once when a key-driven seek
 * ends, instead of on every step.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class KaraokeSeekbar extends AppCompatSeekBar {

  /**
   * Optional; with none set, key releases are handled only by the seek bar itself.
   */
  SeekBarStopListener stopListener;

  public KaraokeSeekbar(Context context) {
    super(context, null);
  }


  public KaraokeSeekbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KaraokeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {

    // The listener runs before super.onKeyUp, using the progress already changed by the matching
    // key-down events.
    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
        keyCode == KeyEvent.KEYCODE_MINUS || keyCode == KeyEvent.KEYCODE_EQUALS
        || keyCode == KeyEvent.KEYCODE_PLUS) {
      if (stopListener != null) {
        stopListener.onSeekStop(getProgress());
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  public interface SeekBarStopListener {

    public void onSeekStop(int progress);
  }

  public void setSeekBarStopListener(SeekBarStopListener listener) {
    stopListener = listener;
  }
}

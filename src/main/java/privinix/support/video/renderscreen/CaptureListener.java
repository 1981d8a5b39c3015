/*
 * Callback that receives the captured Bitmap once a capture finishes.
 */
package privinix.support.video.renderscreen;

import android.graphics.Bitmap;

public interface CaptureListener {
    void onFinished(Bitmap bitmap);
}

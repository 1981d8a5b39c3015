// Stand-in for ML Kit digital ink's recognizer (served only by Google's Maven).
package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Task;
import java.io.Closeable;

public interface DigitalInkRecognizer extends Closeable {
    Task<RecognitionResult> recognize(Ink ink);

    @Override
    void close();
}

// Stand-in for ML Kit digital ink recognition (served only by Google's Maven; its recognizer is a
// native model): the recognizer answers no candidates.
package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Task;
import java.util.Collections;

public class DigitalInkRecognition {
    public static DigitalInkRecognizer getClient(DigitalInkRecognizerOptions options) {
        return new DigitalInkRecognizer() {
            @Override
            public Task<RecognitionResult> recognize(Ink ink) {
                // No candidates, unlike ML Kit's recogniser.
                return Task.forResult(new RecognitionResult(Collections.emptyList()));
            }

            @Override
            public void close() {
            }
        };
    }
}

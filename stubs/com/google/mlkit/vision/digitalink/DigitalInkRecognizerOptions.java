// Stand-in for ML Kit digital ink's recognizer options (served only by Google's Maven).
package com.google.mlkit.vision.digitalink;

public class DigitalInkRecognizerOptions {
    public static Builder builder(DigitalInkRecognitionModel model) { return new Builder(); }

    public static class Builder {
        public DigitalInkRecognizerOptions build() { return new DigitalInkRecognizerOptions(); }
    }
}

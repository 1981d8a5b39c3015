// Stand-in for ML Kit digital ink's recognition model (served only by Google's Maven).
package com.google.mlkit.vision.digitalink;

import com.google.mlkit.common.model.RemoteModel;

public class DigitalInkRecognitionModel extends RemoteModel {
    public static Builder builder(DigitalInkRecognitionModelIdentifier identifier) { return new Builder(); }

    public static class Builder {
        public DigitalInkRecognitionModel build() { return new DigitalInkRecognitionModel(); }
    }
}

// Stand-in for ML Kit digital ink's model identifier (served only by Google's Maven).
package com.google.mlkit.vision.digitalink;

public class DigitalInkRecognitionModelIdentifier {
    final String languageTag;

    private DigitalInkRecognitionModelIdentifier(String languageTag) { this.languageTag = languageTag; }

    public static DigitalInkRecognitionModelIdentifier fromLanguageTag(String languageTag) {
        return new DigitalInkRecognitionModelIdentifier(languageTag);
    }
}

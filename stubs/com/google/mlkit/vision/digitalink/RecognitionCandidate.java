// Stand-in for ML Kit digital ink's recognition candidate (served only by Google's Maven).
package com.google.mlkit.vision.digitalink;

public class RecognitionCandidate {
    private final String text;

    RecognitionCandidate(String text) { this.text = text; }

    public String getText() { return text; }
}

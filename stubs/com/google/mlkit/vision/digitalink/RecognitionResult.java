// Stand-in for ML Kit digital ink's recognition result (served only by Google's Maven).
package com.google.mlkit.vision.digitalink;

import java.util.List;

public class RecognitionResult {
    private final List<RecognitionCandidate> candidates;

    RecognitionResult(List<RecognitionCandidate> candidates) { this.candidates = candidates; }

    public List<RecognitionCandidate> getCandidates() { return candidates; }
}

/*
 * Contract for a pitch display. prepare loads NoteData, and start, stop and seekTo move a
 * millisecond clock. setGrove passes one segment's hit flag, time span and height, and the setters
 * adjust hit threshold, animation and fade.
 */
package com.lordaren.ktv.intonation;

public interface AbstractIntonationView {

    void prepare(NoteData clientNoteData);

    void seekTo(long milliseconds);

    boolean post(Runnable runnable);

    void start();

    void stop();

    long getCurrentTime();

    int getVisibility();

    void setVisibility(int visibility);

    void triggerDrawView();

    void setAudioNoteType(int audioNoteType);

    void setGrove(int pid, boolean hit, long startTime, long endTime, int height);

    int getHitPaintColor();

    void setHitPitchThreshold(int threshold);

    void setFullAnimationMode(boolean fullAnimationMode);

    void setEnableFadeEffect(boolean enableFadeEffect);

    boolean isStart();

    void setShowAudioNoteAnim(boolean showAudioNoteAnim);
}

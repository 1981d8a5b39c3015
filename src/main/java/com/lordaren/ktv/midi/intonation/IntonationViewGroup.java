/*
 * A FrameLayout that picks one of two pitch-view implementations when it is constructed, based on
 * GlobalConfig.isDrawScoreBySurface(), and adds it to fill the parent. Each public method forwards
 * to that child, casting it according to useSurfaceViewer. The names differ between the two
 * targets: start maps to resume on the surface viewer, so it continues from the stored position;
 * setPosition maps to seekTo on the other viewer; and computeGrovePoint maps to computeNotePoint.
 * setActivity reaches only the non-surface viewer.
 */
package com.lordaren.ktv.midi.intonation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lordaren.ktv.common.util.GlobalConfig;

public class IntonationViewGroup extends FrameLayout {

    private final String tag = "IntonationViewGroup";

    private View child;

    private boolean useSurfaceViewer = false;

    public IntonationViewGroup(Context context) {
        super(context);
        createViewer(context, null);
    }

    public IntonationViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        createViewer(context, attrs);
    }

    public IntonationViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createViewer(context, attrs);
    }

    private void createViewer(Context context, AttributeSet attrs) {
        // The flag is read once per instance, so a config change affects only groups created
        // afterward.
        useSurfaceViewer = GlobalConfig.INSTANCE.isDrawScoreBySurface();
        if (useSurfaceViewer) {
            child = new IntonationSurfaceViewer(context, attrs);
        } else {
            child = new IntonationViewer(context, attrs);
        }

        // The child fills the group in both directions, so the group's size is the viewer's size.
        addView(child, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setActivity(Activity activity) {
        // The surface viewer has no activity hook, so this call does nothing when it is in use.
        if (!useSurfaceViewer) {
            ((IntonationViewer) child).setActivity(activity);
        }
    }

    public void start() {
        if (child == null) {
            return;
        }

        // The surface viewer resumes from its stored position rather than from zero, so
        // setPosition before start sets where playback begins.
        if (useSurfaceViewer) {
            ((IntonationSurfaceViewer) child).resume();
        } else {
            ((IntonationViewer) child).start();
        }
    }

    public void stop() {
        if (child == null) {
            return;
        }

        if (useSurfaceViewer) {
            ((IntonationSurfaceViewer) child).stop();
        } else {
            ((IntonationViewer) child).stop();
        }
    }

    public void setPosition(long startTimeMid) {
        if (child == null) {
            return;
        }

        if (useSurfaceViewer) {
            ((IntonationSurfaceViewer) child).setPosition(startTimeMid);
        } else {
            ((IntonationViewer) child).seekTo(startTimeMid);
        }
    }

    public void setNoteData(NoteData data) {
        if (child == null) {
            return;
        }

        if (useSurfaceViewer) {
            ((IntonationSurfaceViewer) child).setNoteData(data);
        } else {
            ((IntonationViewer) child).setNoteData(data);
        }
    }

    public void setGrove(int grove, long start, long end) {
        if (child == null) {
            return;
        }

        if (useSurfaceViewer) {
            ((IntonationSurfaceViewer) child).setGrove(grove, start, end);
        } else {
            ((IntonationViewer) child).setGrove(grove, start, end);
        }
    }

    public void computeGrovePoint(int grove, Point point) {
        if (child == null) {
            return;
        }

        if (useSurfaceViewer) {
            ((IntonationSurfaceViewer) child).computeGrovePoint(grove, point);
        } else {
            ((IntonationViewer) child).computeNotePoint(grove, point);
        }
    }

    /**
     * The cast holds only when useSurfaceViewer is false; with the surface viewer it throws
     * ClassCastException.
     */
    public IntonationViewer getIntonationView() {
        return (IntonationViewer) child;
    }
}

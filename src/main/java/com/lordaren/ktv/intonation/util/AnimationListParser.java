/*
 * Reads an XML file in Android's animation-list drawable format into plain objects: a one-shot
 * flag and an ordered list of frames, each holding a drawable reference and a duration. parse
 * opens the file and hands the stream to a pull-parser loop. The loop builds an AnimationFrame on
 * each item start tag and appends it to the list on the matching end tag. Any I/O or XML error
 * makes parse return null rather than a partial list.
 */
package com.lordaren.ktv.intonation.util;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnimationListParser {

    /**
     * Mutable result holder; getFrames returns the live list, so changes made by the caller affect
     * it.
     */
    public static class AnimationList {
        private boolean mOneShot;
        private List<AnimationFrame> mFrames = new ArrayList<>();

        public void setOneShot(boolean oneShot) {
            mOneShot = oneShot;
        }

        public boolean isOneShot() {
            return mOneShot;
        }

        public List<AnimationFrame> getFrames() {
            return mFrames;
        }

        public void addFrame(AnimationFrame frame) {
            mFrames.add(frame);
        }

        public boolean isEmpty() {
            return mFrames.isEmpty();
        }
    }


    /**
     * One frame; the drawable holds the reference with its leading @ removed, or an empty string.
     */
    public static class AnimationFrame {
        private String mDrawable;
        private int mDuration;

        public AnimationFrame(String drawable, int duration) {
            mDrawable = drawable;
            mDuration = duration;
        }

        public String getDrawable() {
            return mDrawable;
        }

        public int getDuration() {
            return mDuration;
        }
    }

    public static AnimationList parse(String filePath) {
        // try-with-resources closes the file stream on every path; a missing file or any parse
        // failure is printed and yields null.
        try (InputStream inputStream = new FileInputStream(filePath)) {
            return parseAnimationList(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static AnimationList parseAnimationList(InputStream inputStream) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            AnimationList animationList = null;
            AnimationFrame currentFrame = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String eventName = parser.getName();
                switch (eventType) {
                    // The list is created on START_DOCUMENT, so start tags are handled only after
                    // that event.
                    case XmlPullParser.START_DOCUMENT:
                        animationList = new AnimationList();
                        break;
                    case XmlPullParser.START_TAG:
                        if (animationList != null) {
                            if ("animation-list".equals(eventName)) {
                                // Only the exact value "true" sets one-shot; a missing attribute
                                // leaves it false.
                                animationList.setOneShot("true".equals(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "oneshot")));
                            } else if ("item".equals(eventName)) {
                                String drawable = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "drawable");
                                // "@drawable/frame_1" becomes "drawable/frame_1". Any other form,
                                // such as a missing attribute or another resource type, becomes an
                                // empty string.
                                if (drawable != null && drawable.startsWith("@drawable/")) {
                                    drawable = drawable.substring(1);
                                } else {
                                    drawable = "";
                                }

                                String durationStr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "duration");
                                // A missing or non-numeric duration leaves 0; the parse error is
                                // printed and parsing continues.
                                int duration = 0;
                                if (durationStr != null) {
                                    try {
                                        duration = Integer.parseInt(durationStr);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                currentFrame = new AnimationFrame(drawable, duration);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // 处理 <item> 标签结束时的逻辑
                        if ("item".equals(eventName) && currentFrame != null) {
                            animationList.addFrame(currentFrame);
                            currentFrame = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            return animationList;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

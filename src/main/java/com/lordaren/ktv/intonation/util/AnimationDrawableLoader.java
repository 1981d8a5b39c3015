/*
 * Builds frame animations either from a compiled XML drawable resource or from a frame list file
 * plus an image directory. The resource route runs loadFromResId, then inflateFromParser, then
 * createDrawableFromParser: the parser is advanced to the root tag, and that tag decides between
 * AnimationListDrawable and the platform inflater. The directory route parses the list with
 * AnimationListParser. It then turns each entry into a view AnimationFrame whose image is looked
 * up on disk.
 */
package com.lordaren.ktv.intonation.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.lordaren.ktv.intonation.view.AnimationFrame;
import com.lordaren.ktv.intonation.view.AnimationListDrawable;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AnimationDrawableLoader {
    /**
     * Parse and I/O errors are printed and give null. The looper passed on is null, so an
     * animation-list root gets the AnimationListDrawable constructor that takes no Looper.
     */
    public static Drawable loadFromResId(Resources res, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        final XmlResourceParser parser = res.getXml(resId);
        Drawable drawable = null;
        try {
            drawable = inflateFromParser(res, parser, theme, null);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    public static Drawable loadFromDirectory(Resources res, String directory, String path, @Nullable Looper looper) {
        AnimationListParser.AnimationList animationList = AnimationListParser.parse(path);
        // A null list, or one without frames, gives null rather than an empty drawable.
        if (animationList == null || animationList.isEmpty()) {
            return null;
        }

        AnimationListDrawable animationDrawable = new AnimationListDrawable(res, looper);

        List<AnimationListParser.AnimationFrame> frames = animationList.getFrames();
        for (int i = 0; i < frames.size(); i++) {
            AnimationListParser.AnimationFrame animationFrame = frames.get(i);
            // The index is the entry's position in the list, not its position among added frames.
            // If the second of three entries has no image, the added frames keep indices 0 and 2.
            com.lordaren.ktv.intonation.view.AnimationFrame frame = new com.lordaren.ktv.intonation.view.AnimationFrame(
                i,
                directory,
                animationFrame.getDrawable(),
                animationFrame.getDuration()
            );

            // An empty path means no image file with a known extension was found for this entry,
            // so the frame is left out.
            if (!TextUtils.isEmpty(frame.getPath())) {
                animationDrawable.addFrame(frame);
            }
        }
        animationDrawable.setOneShot(animationList.isOneShot());

        return animationDrawable;
    }

    public static Drawable inflateFromParser(Resources res, XmlPullParser parser, @Nullable Resources.Theme theme, @Nullable Looper looper) throws XmlPullParserException, IOException {
        // The attribute set is a view over the parser, so it reflects whichever tag the parser is
        // on when it is read.
        final AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Skip until the first start tag or the end of the document
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        // The parser now sits on the root tag, and createDrawableFromParser reads that tag's name.
        final Drawable drawable = createDrawableFromParser(res, parser, attrs, theme, looper);

        return drawable;
    }

    /**
     * Only an "animation-list" root becomes an AnimationListDrawable, which then inflates its own
     * attributes and children from the same parser position; any other tag goes to the platform
     * inflater, which inflates the drawable itself.
     */
    public static Drawable createDrawableFromParser(Resources res, XmlPullParser parser, AttributeSet attrs, @Nullable Resources.Theme theme, @Nullable Looper looper) throws XmlPullParserException, IOException {
        final String name = parser.getName();

        final Drawable drawable;
        if (name.equals("animation-list")) {
            if (looper == null) {
                drawable = new AnimationListDrawable(res);
            } else {
                drawable = new AnimationListDrawable(res, looper);
            }
            drawable.inflate(res, parser, attrs, theme);
        } else {
            drawable = Drawable.createFromXmlInner(res, parser, attrs, theme);
        }

        return drawable;
    }
}

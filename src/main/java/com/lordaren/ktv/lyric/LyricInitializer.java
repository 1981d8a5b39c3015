/*
 * A fluent setup object that writes directly into the LyricController singleton's fields, with
 * each setter returning this so calls chain. build() calls initLyric, which pushes the stored data
 * into the attached view, so the view and data should be set before build(). setLyricView also
 * picks a lyric font. When LyricFlags is enabled it loads a font from a themed resource path;
 * otherwise, on channels that ask for it, it uses a bundled font resource. In both cases the font
 * is applied through a posted setLyricParam call.
 */
package com.lordaren.ktv.lyric;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.ChannelUtils;
import com.lordaren.ktv.config.ResourceMapper;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.lyric.widget.LyricParam;
import com.lordaren.ktv.lyric.widget.layout.LyricViewDefiner;
import com.lordaren.ktv.theme.ThemeTemplates;
import com.lordaren.ktv.utils.FontHolder;

public class LyricInitializer {

    public LyricInitializer setLyricView(LyricViewDefiner value) {
        LyricController.getInstance().mLyricView = value;
        // Detaching the view also clears the time line, so a controller without a view keeps no
        // time source.
        if (value == null) {
            setLyricTimeLine(null);
        } else if (LyricFlags.enabled) {
            // The view is already assigned at this point; returning here skips only the font
            // setup.
            if (ChannelUtils.INSTANCE.shouldSkipLyricFont()) return this;
            try {
                LyricParam lyricParam = value.getLyricParam();
                String normalFontPath = ResourceMapper.getFontPath(ThemeTemplates.SDK_DEFAULT_THEME, "sdk_lyric_default_font_name");
                KtvLog.logDebug("LyricInitializer", "setLyricView: view : " + value.getClass().getSimpleName() + ", normalFontPath : " + normalFontPath);
                // The same typeface is set on all three text styles of the view's current
                // parameters.
                Typeface normalTypeface = new FontHolder().loadTypeface(normalFontPath);
                lyricParam.setLightTextFont(normalTypeface);
                lyricParam.setLightUnSelectTextFont(normalTypeface);
                lyricParam.setTextFont(normalTypeface);

                LyricViewDefiner lyricView = value;
                // The parameter update and requestLayoutParams are deferred through the view's
                // post rather than run inline.
                lyricView.post(() -> LyricController.getInstance().setLyricParam(lyricView, lyricParam));
            } catch (Exception e) {
                // Any failure while resolving or loading the font is logged and swallowed, so
                // setLyricView still returns this with the view assigned.
                KtvLog.logErrorWithCause("LyricInitializer", "setLyricView: ", e);
            }
        } else if (ChannelUtils.INSTANCE.shouldUseFangzhengFont()) {
            //歌词字体设置为方正字体
            Typeface typeface = ResourcesCompat.getFont(((View) value).getContext(), R.font.fangzheng_font);
            // If the font resource cannot be loaded, the view keeps its current fonts.
            if (typeface != null) {
                LyricParam lyricParam = value.getLyricParam();
                lyricParam.setLightTextFont(typeface);
                lyricParam.setLightUnSelectTextFont(typeface);
                lyricParam.setTextFont(typeface);
                LyricViewDefiner lyricView = value;
                lyricView.post(() -> LyricController.getInstance().setLyricParam(lyricView, lyricParam));
            }
        }
        return this;
    }

    public LyricInitializer setLyricData(byte[] qrcBytes, byte[] lrcBytes) {
        // The arrays are stored as given and take effect only at the next initLyric, through
        // build() or setIsShowLyric(true).
        LyricController.getInstance().mQrcBytes = qrcBytes;
        LyricController.getInstance().mLrcBytes = lrcBytes;
        return this;
    }

    public LyricInitializer setLyricTimeLine(LyricTimeLine lyricTimeLine) {
        LyricController.getInstance().mLyricTimeLine = lyricTimeLine;
        return this;
    }

    @Deprecated
    public LyricInitializer setRefreshTimeout(int timeout) {
        // The int timeout is widened to long for the controller field.
        LyricController.getInstance().mRefreshTime = timeout;
        return this;
    }

    public LyricInitializer setIsShowLyric(Boolean isShow) {
        // Unlike LyricController.setIsShowLyric, this only sets the flag and leaves the view's
        // visibility unchanged.
        LyricController.getInstance().mIsShowLyric = isShow;
        return this;
    }

    public LyricInitializer build() {
        LyricController.getInstance().initLyric();
        return this;
    }
}

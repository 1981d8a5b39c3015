/*
 * Resolves a theme's logical font or animation name to a file path inside its unzipped template
 * folder, using the name map loaded from map.txt. Both methods return null when the theme has no
 * template, its loading has not finished, or the name has no mapping.
 */
package com.lordaren.ktv.config;

import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.theme.Theme;

import java.io.File;

public class ResourceMapper {

    // 获取字体路径
    public static String getFontPath(Theme theme, String fontName) {
        TemplateConfig.Config config = LyricTemplateManager.getInstance().findTemplate(theme.getThemeId());
        if (config == null || !config.isLoadFinished()) {
            KtvLog.logDebug("ResourceNameMapTable", "resource is not loaded");
            return null;
        }
        String unZipDir = LyricTemplateManager.getInstance().getUnzipDir(config);

        String dstFontName = config.getMapName(fontName);
        if (TextUtils.isEmpty(dstFontName)) {
            return null;
        }

        // For a map line title=a.ttf, asking for title gives unzipDir/font/a.ttf. Whether that
        // file exists is not checked.
        File fontFile = new File(unZipDir, "font/" + dstFontName);
        return fontFile.getAbsolutePath();
    }

    // 获取动画目录
    public static String getAnimPath(Theme theme, String animName) {
        TemplateConfig.Config config = LyricTemplateManager.getInstance().findTemplate(theme.getThemeId());
        if (config == null || !config.isLoadFinished()) {
            KtvLog.logDebug("ResourceNameMapTable", "resource is not loaded");
            return null;
        }
        String unZipDir = LyricTemplateManager.getInstance().getUnzipDir(config);

        String dstAnimName = config.getMapName(animName);
        if (TextUtils.isEmpty(dstAnimName)) {
            return null;
        }

        // Same lookup as getFontPath, but under the anim subfolder.
        File animFile = new File(unZipDir, "anim/" + dstAnimName);
        return animFile.getAbsolutePath();
    }
}

package com.lordaren.ktv.theme;

/**
 * The template id this SDK can use; templates with other ids are not downloaded.
 */
public class SupportedTemplateIds {
    private static final String SDK_DEFAULT = "sdk_default";

    /**
     * Always the single id sdk_default; ThemeTemplates builds the default theme from it.
     */
    public static String get() {
        return SDK_DEFAULT;
    }
}

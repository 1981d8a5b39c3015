package com.lordaren.ktv.theme;

/**
 * Built-in themes. The SDK default theme uses the one supported template id.
 */
public class ThemeTemplates {
    public static final Theme SDK_DEFAULT_THEME = new Theme(SupportedTemplateIds.get());
}

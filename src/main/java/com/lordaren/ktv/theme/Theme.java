package com.lordaren.ktv.theme;

/**
 * A resource theme, named by the id of the template that holds its fonts and animations.
 */
public class Theme {
    private final String themeId;

    /**
     * The id is stored as given; null is not rejected.
     */
    public Theme(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeId() {
        return themeId;
    }
}

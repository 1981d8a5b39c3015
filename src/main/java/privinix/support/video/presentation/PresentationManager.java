package privinix.support.video.presentation;

import android.content.Context;
import android.hardware.display.DisplayManager;

import quavolix.common.app.AppInfo;

/**
 * Tells whether video goes to a presentation (secondary) display.
 */
public final class PresentationManager {
    private static final PresentationManager instance = new PresentationManager();

    public static PresentationManager getInstance() {
        return instance;
    }

    /**
     * True while a presentation display is connected.
     */
    public boolean isShowing() {
        // Queried on every call, so a display connecting or disconnecting shows at once. A missing
        // DisplayManager gives false.
        DisplayManager manager = (DisplayManager) AppInfo.getCurrentApplication().getSystemService(Context.DISPLAY_SERVICE);
        return manager != null && manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }
}

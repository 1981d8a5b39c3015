/*
 * Singleton DeviceProvider that forwards each query to a delegate set through setProvider. Without
 * a delegate the boolean type checks answer false and isDeviceSupported answers true, while
 * getDeviceType works the type out itself from the current application's UI mode via
 * resolveDeviceType.
 */
package privinix.support.audio.configs;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import quavolix.common.app.AppInfo;

public class DeviceInfo2 implements DeviceProvider {

    static final DeviceInfo2 INSTANCE = new DeviceInfo2();
	DeviceProvider provider;

	public static DeviceInfo2 getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean isTablet() {
		return provider != null && provider.isTablet();
	}

	@Override
    public boolean isTv(){
		return provider != null && provider.isTv();
    }

    @Override
	public boolean isCar() {
		return provider != null && provider.isCar();
    }

    @Override
	public String getDeviceType() {
		if (provider != null) {
			return provider.getDeviceType();
		}
		return resolveDeviceType(AppInfo.getCurrentApplication());
    }

    @Override
	public boolean isWatch() {
		return provider != null && provider.isWatch();
    }

    @Override
	public boolean isVrHeadset() {
		return provider != null && provider.isVrHeadset();
    }

    @Override
	public boolean isDesktop() {
		return provider != null && provider.isDesktop();
    }

	@Override
	public boolean isDeviceSupported() {
		// Inverted default: with no provider every device counts as supported.
		return provider == null || provider.isDeviceSupported();
	}

    /**
     * Maps UiModeManager's current mode type to a label, splitting normal mode into TABLET or
     * PHONE by screen size; an unavailable service or an unlisted mode gives an empty string,
     * while an undefined mode gives UNKNOWN.
     */
    public static String resolveDeviceType(Context context){
		UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		if (uiModeManager == null) {
			return "";
		}
		switch (uiModeManager.getCurrentModeType()) {
			case Configuration.UI_MODE_TYPE_UNDEFINED:
				return "UNKNOWN";
			case Configuration.UI_MODE_TYPE_NORMAL:
				if (isLargeScreen(context)) {
					return "TABLET";
				}
				return "PHONE";
			case Configuration.UI_MODE_TYPE_TELEVISION:
				return "TELEVISION";
			case Configuration.UI_MODE_TYPE_WATCH:
				return "WATCH";
			case Configuration.UI_MODE_TYPE_VR_HEADSET:
				return "VR HEADSET";
			case Configuration.UI_MODE_TYPE_CAR:
				return "CAR";
			case Configuration.UI_MODE_TYPE_DESK:
				return "DESK_PC";
		}
		return "";
    }

	private static boolean isLargeScreen(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		// Masks the screen-size bits (SCREENLAYOUT_SIZE_MASK) and compares with
		// SCREENLAYOUT_SIZE_LARGE, so large and xlarge screens pass: size 4 passes, size 2
		// (normal) does not.
		return (configuration.screenLayout & 15) >= 3;
    }

    public void setProvider(DeviceProvider provider) {
		this.provider = provider;
    }
}

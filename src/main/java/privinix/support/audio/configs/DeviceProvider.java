/*
 * Device-type queries that DeviceInfo2 both implements and forwards to a provider installed
 * through setProvider.
 */
package privinix.support.audio.configs;

public interface DeviceProvider {

    boolean isTablet();

    boolean isTv();

    boolean isCar();

    String getDeviceType();

    boolean isWatch();

    boolean isVrHeadset();

    boolean isDesktop();

	boolean isDeviceSupported();

}

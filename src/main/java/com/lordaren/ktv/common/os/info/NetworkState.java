package com.lordaren.ktv.common.os.info;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Snapshot of a network; equality uses connection, reported type and APN name only.
 */
public class NetworkState {
	private static final NetworkState EMPTY = new NetworkState(false, null,
			AccessPoint.NONE, NetworkType.NONE);
	/**
	 * Object from which this object is created
	 */
	private NetworkInfo networkInfo;
	private boolean connected = false;
	/**
	 * APN name, retrieved from networkInfo.getExtraInfo() for non-wifi networks
	 */
	private String apnName = null;

	private NetworkType type = NetworkType.NONE;
	/**
	 * Enum representation of APN, encapsulates a service provider name
	 */
	private AccessPoint accessPoint = AccessPoint.NONE;

	private NetworkState() {

	}

	private NetworkState(boolean connected, String apnName,
			AccessPoint accessPoint, NetworkType type) {
		setConnected(connected);
		setApnName(apnName);
		setAccessPoint(accessPoint);
		setType(type);
	}

	/**
	 * Create a NetworkState derived from an android source NetworkInfo object.
	 * @param networkInfo the source
	 * @param readExtraInfo whether the extra info of a non-wifi network is taken as the APN name
	 * @return a new NetworkState, or a shared empty state if networkInfo is null
	 */
	public static NetworkState fromNetworkInfo(NetworkInfo networkInfo, boolean readExtraInfo) {
		if (networkInfo == null) {
			// One shared instance for every missing NetworkInfo, so two "no network" results
			// compare equal.
			return EMPTY;
		}

		NetworkState state = new NetworkState();

		state.setConnected(networkInfo.isConnected());

		// Wifi never gets an APN name; other networks get one only when readExtraInfo is set.
		if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			if (readExtraInfo) {
				state.setApnName(networkInfo.getExtraInfo());
			}
		}

		// Runs after the APN name is set, and with an empty name when none was read.
		state.setAccessPoint(AccessPoint.forName(state.getApnName()));

		switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				state.setType(mapSubtypeToType(networkInfo.getSubtype()));

				break;
			case ConnectivityManager.TYPE_WIFI:
				state.setType(NetworkType.WIFI);

				break;
			case ConnectivityManager.TYPE_ETHERNET:
				state.setType(NetworkType.ETHERNET);

				break;
			case ConnectivityManager.TYPE_BLUETOOTH:
			case ConnectivityManager.TYPE_VPN:
			case ConnectivityManager.TYPE_DUMMY:
			default:

				state.setType(NetworkType.OTHERS);

				break;
		}

		state.setNetworkInfo(networkInfo);

		return state;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		if (!(o instanceof NetworkState)) {
			return false;
		}

		NetworkState state = (NetworkState) o;

		// Uses getType(), so a 5G and a 4G state with the same APN and connection are equal and
		// raise no change.
		return !(state.isConnected() != isConnected()
				|| !state.getType().equals(getType()) || !state.getApnName()
				.equals(getApnName()));

	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Same value as isConnected().
	 */
	public boolean isOnline() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getApnName() {
		// Null is returned as an empty string so equals() can compare names without null checks.
		return apnName == null ? "" : apnName;
	}

	public void setApnName(String apnName) {
		this.apnName = apnName;
	}

	/**
	 * Get network type, with 5G reported as 4G
	 *
	 * @deprecated use {@linkplain NetworkState#getRawType()} instead
	 * @return network type, never 5G
	 */
	@Deprecated
	public NetworkType getType() {
		return type == NetworkType.MOBILE_5G ? NetworkType.MOBILE_4G : type;
	}

	/**
	 * Get actual network type
	 *
	 * @return return actual network type, may return 5g type.
	 */
	public NetworkType getRawType() {
		return type;
	}

	public void setType(NetworkType type) {
		this.type = type;
	}

	public AccessPoint getAccessPoint() {
		return accessPoint;
	}

	public void setAccessPoint(AccessPoint accessPoint) {
		this.accessPoint = accessPoint;
	}

	private static NetworkType mapSubtypeToType(int dataNetworkSubType) {
		switch (dataNetworkSubType) {
			//2G
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_GSM:
			// An unknown mobile subtype is counted as 2G.
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return NetworkType.MOBILE_2G;
			//3G
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return NetworkType.MOBILE_3G;
			//4G
			case TelephonyManager.NETWORK_TYPE_IWLAN:
			case TelephonyManager.NETWORK_TYPE_LTE:
				return getMobile4GType();
			//5G
			case TelephonyManager.NETWORK_TYPE_NR:
				return NetworkType.MOBILE_5G;
			default:
				return NetworkType.OTHERS;
		}


	}

	private static NetworkType getMobile4GType(){
			return NetworkType.MOBILE_4G;
	}

	public void setNetworkInfo(NetworkInfo info) {
		this.networkInfo = info;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("NetworkState").append(" [connected=")
				.append(connected)
				.append(", apnName=")
				.append(apnName)
				.append(", type=")
				.append(type)
				.append(", accessPoint=")
				.append(accessPoint)
				.append(']');
		return sb.toString();
	}
}

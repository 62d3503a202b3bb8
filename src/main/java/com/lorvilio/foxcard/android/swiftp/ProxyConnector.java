package com.lorvilio.foxcard.android.swiftp;

/**
 * State of the relay through which the FTP server could be reached from outside the local network.
 * The server here is only reachable directly on the Wi-Fi network, so no relay is ever connected:
 * the state is always DISCONNECTED and nothing has been transferred through it.
 */
public class ProxyConnector {

	public enum State {
		DISCONNECTED
	}

	public State getProxyState() {
		return State.DISCONNECTED;
	}

	/**
	 * Bytes transferred through the relay; always 0, since no relay is used.
	 */
	public long getProxyUsage() {
		return 0L;
	}
}

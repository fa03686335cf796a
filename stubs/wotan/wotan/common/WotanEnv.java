/*
 * STAND-IN for the outside library wotan.common (not served by any registry): the small part
 * livesyncpre calls. WotanEnv hands out WProxy tunnels: a loopback listener whose connections
 * are relayed through a WebSocket (binary frames) to a remote endpoint, such as websockify.
 */
package wotan.common;

import java.net.URI;

public class WotanEnv {

	private static WotanEnv istanza = null;

	public static synchronized WotanEnv getInstance() {
		if (istanza == null)
			istanza = new WotanEnv();
		return istanza;
	}

	public void initialize() {
	}

	/**
	 * @param porta porta locale di ascolto, 0 per una porta libera qualsiasi
	 * @param uri   endpoint WebSocket remoto (ws://host:porta/percorso)
	 */
	public WProxy getClientProxy(int porta, URI uri) {
		return new WProxy(porta, uri);
	}
}

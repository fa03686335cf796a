/*
 * STAND-IN for the outside library wotan.common (see WotanEnv): a loopback TCP listener that
 * relays each accepted connection both ways through its own WebSocket to the remote URI.
 */
package wotan.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CompletionStage;

public class WProxy {

	private final int porta;
	private final URI uri;
	private ServerSocket server = null;

	WProxy(int porta, URI uri) {
		this.porta = porta;
		this.uri = uri;
	}

	/**
	 * Avvia l'ascolto su loopback e ritorna subito la porta locale.
	 */
	public int run() throws IOException {
		server = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					while (true)
						inoltra(server.accept());
				} catch (IOException ex) {
					// listener chiuso da shutdown()
				}
			}
		}, "wproxy-accept");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	public void shutdown() {
		try {
			if (server != null)
				server.close();
		} catch (IOException ex) {
		}
	}

	// collega una connessione locale ad una nuova WebSocket
	private void inoltra(final Socket s) {
		try {
			final OutputStream out = s.getOutputStream();
			final WebSocket ws = HttpClient.newHttpClient().newWebSocketBuilder().subprotocols("binary")
					.buildAsync(uri, new WebSocket.Listener() {
						public CompletionStage<?> onBinary(WebSocket w, ByteBuffer data, boolean last) {
							try {
								byte[] b = new byte[data.remaining()];
								data.get(b);
								out.write(b);
								out.flush();
							} catch (IOException ex) {
								chiudi(s);
							}
							w.request(1);
							return null;
						}

						public CompletionStage<?> onClose(WebSocket w, int code, String reason) {
							chiudi(s);
							return null;
						}

						public void onError(WebSocket w, Throwable error) {
							chiudi(s);
						}
					}).join();
			Thread t = new Thread(new Runnable() {
				public void run() {
					byte[] buf = new byte[65536];
					try {
						InputStream in = s.getInputStream();
						int n;
						while ((n = in.read(buf)) > 0)
							ws.sendBinary(ByteBuffer.wrap(Arrays.copyOf(buf, n)), true).join();
					} catch (Exception ex) {
					}
					ws.sendClose(WebSocket.NORMAL_CLOSURE, "").exceptionally(e -> null);
				}
			}, "wproxy-relay");
			t.setDaemon(true);
			t.start();
		} catch (Exception ex) {
			chiudi(s);
		}
	}

	private static void chiudi(Socket s) {
		try {
			s.close();
		} catch (IOException ex) {
		}
	}
}

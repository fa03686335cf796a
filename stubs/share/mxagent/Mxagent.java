/*
 * STAND-IN for the product's mxagent server (mxagentserver.jar), built by crea-share.sh into the share's
 * mxagent component. Started by the mxagent service from the conf folder with the service id as
 * first argument; serves the port of confinst.ini [Mxagent] PortMxagent, answering each
 * connection with its id.
 */
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class Mxagent {
	public static void main(String[] args) throws Exception {
		int porta = 0;
		for (String r : Files.readAllLines(new File("confinst.ini").toPath()))
			if (r.trim().toLowerCase().startsWith("portmxagent="))
				porta = Integer.parseInt(r.substring(r.indexOf('=') + 1).trim());
		String id = args.length > 0 ? args[0] : "mxagent";
		try (ServerSocket s = new ServerSocket(porta)) {
			while (true) {
				try (Socket c = s.accept(); OutputStream o = c.getOutputStream()) {
					o.write((id + "\n").getBytes("UTF-8"));
				}
			}
		}
	}
}

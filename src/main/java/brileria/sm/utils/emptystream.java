package brileria.sm.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a stream to its end on its own thread, keeping every line and logging it at info prefixed
 * by Type.
 */
class emptystream extends Thread {

private InputStream is;
private String Type;
private StringBuffer outBuffer = null;

public emptystream(InputStream is, String Type) {
	this.is = is;
	this.Type = Type;
	outBuffer = new StringBuffer();
}

public String getOutput(){

	return outBuffer.toString();
	
}

/**
 * method run
 */
@Override
public void run() {

	// metodo che svuota il precedente buffer
	outBuffer.delete(0, outBuffer.length());

	// legge lo stream, lo accumula nel buffer e lo scrive nel log
	try {
		String Line = null;
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		while ((Line = br.readLine()) != null) {
			// Line endings become the platform separator; getOutput is complete only after join.
			outBuffer.append(Line).append(System.getProperty("line.separator"));
			SysEnv.logger.info(Type + " > " + Line);
		}
	} catch (IOException ioe) {
		ioe.printStackTrace();
	}
}
}

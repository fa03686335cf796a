/*
 * Wraps one external command line and runs it through Runtime.exec. It can wait and capture
 * output, count a string in the output, redirect output to a file, start without waiting, use a
 * given environment, or write text to standard input. The constructor builds the argument vector
 * once from a ##-separated parameter string, prefixing the Windows shell and /C on non-Linux
 * systems; every exec method reuses that vector. Output and error are drained by emptystream-style
 * threads, so the child does not stall on a full pipe. The waiting methods return the exit code,
 * or -1 on an exception.
 */
package brileria.sm.utils;

import java.io.BufferedOutputStream;

/**
 ** Esegue i comandi
 */
public class WndExec {

/**
 * The argument vector passed to exec; its first element is the command on Linux and the shell
 * elsewhere.
 */
private String Cmds[];
private String CmdUnico[];
private String env[];
/**
 * Stays empty until CommandExec, CommandExecEnv or CommandExecWithInput completes.
 */
private String outCmd = "";
private String errCmd = "";


/**
 * Costruisce la riga di comando; i parametri sono separati da "##"
 */
public WndExec(String CommandLine, String Parameters, int iCountParam) {

	String tmpStr = Parameters;
	String[] vec;

	String OSname = System.getProperty("os.name");

	SysEnv.logger.info(OSname);

	int iCountParamLocal;	
	int iStart;
	// On Linux the vector has exactly iCountParam slots, command first, so iCountParam counts the
	// command plus its parameters.
	if (OSname.indexOf("Linux") > -1) {
		iCountParamLocal = iCountParam;
		vec = new String[iCountParamLocal];

		vec[0] = CommandLine;

		iStart = 1;
	} else {
		// Elsewhere two extra slots hold the shell and /C; an os.name containing 9 or ME selects
		// command.com, otherwise cmd.exe from the system directory is used.
		iCountParamLocal = iCountParam + 2;
		vec = new String[iCountParamLocal];

		setupnative fn = new setupnative();
		String szWinSysDir = fn.GetSystemDirectory();
		String szWinDir = fn.GetWindowsDirectory();

		if (OSname.indexOf("9") > -1 || OSname.indexOf("ME") > -1) {
			vec[0] = szWinDir + "\\command.com";
		} else {
			vec[0] = szWinSysDir + "\\cmd.exe";
		}

		vec[1] = "/C";

		vec[2] = CommandLine;

		iStart = 3;
	}

	// Each parameter must end with ##; for example a##b## with three Linux slots gives the
	// command, a and b.
	for (int i = iStart; i < iCountParamLocal; i++) {
		if (tmpStr.length() > 0) {

			int idx;
			while (true) {
				// Leading ## separators are skipped, except when only ## remains.
				idx = tmpStr.indexOf("##");
				if ((idx == 0) && (tmpStr.length() > 2)) {
					tmpStr = tmpStr.substring(idx + 2);
				} else {
					break;
				}
			}

			if (idx > 0) {
				vec[i] = tmpStr.substring(0, idx);
			}

			if (idx < tmpStr.length() - 2) {
				tmpStr = tmpStr.substring(idx + 2);
			} else {
				tmpStr = "";
			}
		} else {
			// Slots left after the parameter text runs out get empty strings, which exec still
			// passes as empty arguments.
			vec[i] = "";
		}
	}

	Cmds = vec;
}

public int CommandExec() {
	try {

		Runtime rt = Runtime.getRuntime();
		for (int i = 0; i < Cmds.length; i++) {
			SysEnv.logger.debug(Cmds[i]);
		}
		Process proc = rt.exec(Cmds);
		emptystream ErrEmpty = new emptystream(proc.getErrorStream(), "ERR");
		emptystream OutEmpty = new emptystream(proc.getInputStream(), "OUT");
		ErrEmpty.start();
		OutEmpty.start();
		// Waiting for the exit first and then joining the readers means the buffers are complete
		// before they are copied.
		int ExitValue = proc.waitFor();
		SysEnv.logger.info("Exit Value: " + ExitValue);

		// attende che gli stream siano stati letti completamente
		ErrEmpty.join();
		OutEmpty.join();
		errCmd = ErrEmpty.getOutput();
		outCmd = OutEmpty.getOutput();

		return ExitValue;

	} catch (SecurityException se) {
		SysEnv.logger.error("Security Exception");
		se.printStackTrace();
	} catch (Throwable t) {
		SysEnv.logger.error("Throwable");
		t.printStackTrace();
	}
	return -1;
}



/**
 * Output goes to a streamToCount reader; only the exit code is returned, the reader is not joined,
 * and outCmd and errCmd keep their earlier values.
 */
public int CommandExecWithCount(String szStringToSearch) {
	try {

		Runtime rt = Runtime.getRuntime();
		for (int i = 0; i < Cmds.length; i++) {
			SysEnv.logger.info(Cmds[i]);
		}
		Process proc = rt.exec(Cmds);
		emptystream ErrEmpty = new emptystream(proc.getErrorStream(), "ERR");
		streamToCount OutEmpty = new streamToCount(proc.getInputStream(), "OUT",szStringToSearch);
		ErrEmpty.start();
		OutEmpty.start();

		int ExitValue = proc.waitFor();

		SysEnv.logger.info("Exit Value: " + ExitValue);

		return ExitValue;

	} catch (SecurityException se) {
		SysEnv.logger.error("Security Exception");
		se.printStackTrace();
	} catch (Throwable t) {
		SysEnv.logger.error("Throwable");
		t.printStackTrace();
	}
	return -1;
}

/**
 * Esegue il comando senza gli ultimi due elementi e scrive l'output
 * nel file indicato dall'ultimo elemento
 */
public int CommandExecWithRedirectionOverwrite() {
	try {

		Runtime rt = Runtime.getRuntime();
		for (int i = 0; i < Cmds.length; i++) {
			SysEnv.logger.info(Cmds[i]);
		}
		
		String[] CmdsTmp;
		
		// Drops the last two elements and uses the last as the file, so the Linux vector ls, -l,
		// >, out.txt runs ls -l and writes its output to out.txt.
		CmdsTmp = new String[Cmds.length - 2];
		for (int i = 0; i < Cmds.length - 2; i++) {
			CmdsTmp[i] = Cmds[i];
		}
		
		
		Process proc = rt.exec(CmdsTmp);
		emptystream ErrEmpty = new emptystream(proc.getErrorStream(), "ERR");
		streamToFileOverwrite OutEmpty = new streamToFileOverwrite(proc.getInputStream(), "OUT",Cmds[Cmds.length - 1]);
		ErrEmpty.start();
		OutEmpty.start();

		int ExitValue = proc.waitFor();

		SysEnv.logger.info("Exit Value: " + ExitValue);

		// attende che il file sia stato scritto completamente
		OutEmpty.join();

		return ExitValue;

	} catch (SecurityException se) {
		SysEnv.logger.error("Security Exception");
		se.printStackTrace();
	} catch (Throwable t) {
		SysEnv.logger.error("Throwable");
		t.printStackTrace();
	}
	return -1;
}

/**
 * Returns 0 as soon as the process starts; its exit code and streams are never read.
 */
public int CommandExecNoWait() {
	try {

		Runtime rt = Runtime.getRuntime();
		for (int i = 0; i < Cmds.length; i++) {
			SysEnv.logger.info(Cmds[i]);
		}
		rt.exec(Cmds);
		return 0;

	} catch (SecurityException se) {
		SysEnv.logger.error("Security Exception");
		se.printStackTrace();
	} catch (Throwable t) {
		SysEnv.logger.error("Throwable");
		t.printStackTrace();
	}
	return -1;
}

/**
 * method CommandExecEnv
 * 
 * @param szEnvironment array di stringhe contenenti le variabili d'ambiente 
 *
 */
public int CommandExecEnv(String szEnvironment[]) {

	// env ends up referring to the caller's array, which replaces the child's whole environment; a
	// null array throws here, outside the try.
	env = new String [szEnvironment.length];
	env = szEnvironment;
	
	try {

		Runtime rt = Runtime.getRuntime();
		for (int i = 0; i < Cmds.length; i++) {
			SysEnv.logger.info(Cmds[i]);
		}
		Process proc = rt.exec(Cmds, env);
		emptystream ErrEmpty = new emptystream(proc.getErrorStream(), "ERR");
		emptystream OutEmpty = new emptystream(proc.getInputStream(), "OUT");
		ErrEmpty.start();
		OutEmpty.start();
		int ExitValue = proc.waitFor();
		SysEnv.logger.info("Exit Value: " + ExitValue);
		
		// attende che gli stream siano stati letti completamente
		ErrEmpty.join();
		OutEmpty.join();
		errCmd = ErrEmpty.getOutput();
		outCmd = OutEmpty.getOutput();

		return ExitValue;

	} catch (SecurityException se) {
		SysEnv.logger.error("Security Exception");
		se.printStackTrace();
	} catch (Throwable t) {
		SysEnv.logger.error("Throwable");
		t.printStackTrace();
	}
	return -1;
}

/**
 * method CommandExecWithInput;
 * it send some byte to the output stream
 * 
 * @param szPassword stringa contenente il valore da inviare 
 *
 */
public int CommandExecWithInput(String szPassword) {

	try {

		Runtime rt = Runtime.getRuntime();
		for (int i = 0; i < Cmds.length; i++) {
			SysEnv.logger.info(Cmds[i]);
		}
		Process proc = rt.exec(Cmds);
		
		// The text is written with the platform default charset and the stream is closed before
		// the readers start, so the child sees end of input right after it.
		BufferedOutputStream out = new BufferedOutputStream(proc.getOutputStream());
		out.write(szPassword.getBytes());
		out.close();
		
		emptystream ErrEmpty = new emptystream(proc.getErrorStream(), "ERR");
		emptystream OutEmpty = new emptystream(proc.getInputStream(), "OUT");
		ErrEmpty.start();
		OutEmpty.start();
		int ExitValue = proc.waitFor();
		SysEnv.logger.info("Exit Value: " + ExitValue);
		
		// attende che gli stream siano stati letti completamente
		ErrEmpty.join();
		OutEmpty.join();
		errCmd = ErrEmpty.getOutput();
		outCmd = OutEmpty.getOutput();

		return ExitValue;

	} catch (SecurityException se) {
		SysEnv.logger.error("Security Exception"); se.printStackTrace();
	}catch (Exception e) {
		SysEnv.logger.error(e.getMessage());
	}
	return -1;
}


/**
 * get the standard output of the command
 */
public String getStdOutput() {
	return outCmd;
}

/**
 * get the standard error of the command
 */
public String getStdError() {
	return errCmd;
}
}

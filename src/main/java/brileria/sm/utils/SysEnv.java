/*
 * Builds, on first request, a single shared object holding the setup program's runtime
 * environment. It gathers JVM and OS properties, release numbers from the jar manifest, validated
 * setup.* system properties, integers from setup.ini, and the OS version and architecture. The
 * constructor also reconfigures log4j from a bundled properties file, so logging follows
 * setup.loglevel and setup.output only after the first getInstance call. Invalid settings and
 * environment errors end the process with exit code 1 rather than throwing. On Linux the distro
 * bitness is checked against the JVM; elsewhere version fields come from setupnative, and
 * getwindowsversion.exe is run through WndExec.
 */
package brileria.sm.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import brileria.sm.commands.Cmd;

/**
 ** CLASSE SINGLETON accede ai parametri dell'ambiente di esecuzione
 */
public class SysEnv {


/**
 * classe application singleton
 */
private static SysEnv istanza = null;


/**
 * Returns the shared instance; only the first call runs the constructor, with all its checks and
 * possible System.exit calls.
 */
public static SysEnv getInstance() {
	if (istanza == null)
		istanza = new SysEnv();
	return istanza;
}


//--


public final SO SONAME = SO.fromProperty();

/**
 * These initializers run before the constructor body, so they are already set when the debug dump
 * at its end prints them.
 */
public final String CURUSER = System.getProperty("user.name");
public final String SOVERSION = System.getProperty("os.version");
public final String FS = System.getProperty("file.separator");
public final String LS = System.getProperty("line.separator");
public final String TMPDIR = System.getProperty("java.io.tmpdir");
/**
 * Null when the SystemRoot environment variable is not defined, as is usual outside Windows.
 */
public final String SYSTEMROOT = System.getenv("SystemRoot");
public final String CURRENTDIR = System.getProperty("user.dir");

public final String WORKDIR;
public final String VERSION;
public final String VERSIONHR;
public final String VERSIONEINSTALLER;
/**
 * Holds 1 for a 64-bit system and 0 otherwise; it is set in the platform branch of the constructor
 * and turned into ARCH at its end.
 */
private final int is64bit;
public final Arch ARCH;

public final String REQUEST;
public final String LOGLEVEL;
public final Output OUTPUT;

public final String LOGFILE;
public String TREE = "";
public final String RSYNCSRV;

public final long DWMAJORVERSION;
public final long DWMINORVERSION;
public final String SZCSDVERSION;
public final long DWBUILDNUMBER;
public final long DWPLATFORMID;
public final int WPRODUCTTYPE;

public final boolean ONLINE;
public final String MODEOPERATION;
public final int WAITINGTIME;
public final int WAITMXAGENT;
public final int FORZAINSTALLAZIONESERVIZIO;
public final int NOCHECKIS2016SERVER;
public String MXAGENTPORTA = "";
public String MXAGENTPORTASSL = "";

public final Distro DISTRO;

public final int WORKSTATION = 1;
public final int DOMAINCONTROLLER = 2;
public final int SERVER = 3;

public final String DEMIURGO;
public final String SCOPOINSTALLAZIONE; 
public final String ARCH_PRODUCT_REQUESTED; 

public String GSZRITORNO;
/**
 * True when the class was loaded from outside a jar.
 */
public boolean IDE_INSIDE;

public final String IS2016SERVER;
public String DATAULTIMAVERSIONEDISPONIBILE = "";

//--

public final static Logger logger = Logger.getLogger(SysEnv.class.getSimpleName());


//--

private SysEnv() {

// determina i valori per la release leggendo il manifest
	Attributes attrs = null;
	try {
		
		Class classe = brileria.sm.utils.SysEnv.class;
	    String className = classe.getSimpleName() + ".class";
	    String classPatha = classe.getResource(className).toString();
	    
	    // A class loaded from a jar has a resource URL starting with jar:, while one loaded from a
	    // classes directory typically starts with file:.
	    if (classPatha.startsWith("jar")) {
	    	IDE_INSIDE = false;
	    	// Keeps the jar URL up to and including "!", so
	    	// "jar:file:/opt/setup.jar!/brileria/sm/utils/SysEnv.class" becomes
	    	// "jar:file:/opt/setup.jar!/META-INF/MANIFEST.MF".
	    	String manifestPath = classPatha.substring(0, classPatha.lastIndexOf("!") + 1) + "/META-INF/MANIFEST.MF";
	    	Manifest manifest = new Manifest(new URL(manifestPath).openStream());
	    	if (manifest != null)
	    		attrs = manifest.getMainAttributes();
	    }
	    else{
	    	IDE_INSIDE = true;
	    	// Run from classes on disk, the manifest is taken from dist/setup.jar relative to the
	    	// current directory, so that jar must exist there.
	    	JarFile jarfile = new JarFile("dist/setup.jar");
	    	Manifest manifest = jarfile.getManifest();	    	
	    	if (manifest != null)
	    		attrs = manifest.getMainAttributes();
	    }
	    
	} catch (Exception ex) {
		// Any failure reading the manifest, such as a missing dist/setup.jar, exits with code 1;
		// logging is not configured yet, so the message goes to standard error.
		System.err.println("accesso manifest: " + ex.getLocalizedMessage());
		System.exit(1);
	}

	
	// A missing manifest or attribute falls back to sviluppo, so a manifest without
	// Versione-setup-nr gives VERSION = sviluppo while VERSIONHR may still be read.
	VERSION = (attrs != null && attrs.getValue("Versione-setup-nr") != null)
			? attrs.getValue("Versione-setup-nr")
			: "sviluppo";

	VERSIONHR = (attrs != null && attrs.getValue("Versione-setup-hr") != null)
			? attrs.getValue("Versione-setup-hr")
			: "sviluppo";

	VERSIONEINSTALLER = "01000";
	
	// Only the text true, in any letter case, gives true; an unset property or any other value
	// gives false.
	ONLINE = System.getProperty("setup.online","false").equalsIgnoreCase("true");
	// An unset property gives an empty string, and the console-mode check below tests for that.
	WORKDIR = System.getProperty("setup.workdir","");
	RSYNCSRV = System.getProperty("setup.rsyncsrv","");
	MODEOPERATION = System.getProperty("setup.mode","STANDARD");
	

// imposta tutti i valori a partire da variabili system properties
	LOGLEVEL = System.getProperty("setup.loglevel", "info").toLowerCase();
	// The value is lower-cased first, so DEBUG passes, while a name outside the five, for example
	// all, exits with code 1.
	if (!LOGLEVEL.matches("^(info|warn|debug|trace|error)$")) {
		System.err.println("valore property setup.loglevel non valido (ammessi: info|warn|debug|trace|error)");
		System.exit(1);
	}

	// The default path depends on the OS, for example /var/log/installpass.log on Linux or
	// C:\Windows\installpass.log when SystemRoot is C:\Windows.
	LOGFILE = System.getProperty("setup.logfile", SONAME==SO.LINUX ? "/var/log/installpass.log" : System.getenv("SystemRoot") + FS + "installpass.log");

	Properties properties = new Properties();
	try {
		// The bundled file is the base configuration; only the file path of appender FA is
		// overridden below.
		properties.load(SysEnv.class.getResourceAsStream("/brileria/sm/resources/log4j.properties"));
	} catch (IOException ex) {
		System.err.println("errore interno " + ex.getLocalizedMessage());
		System.exit(1);
	}
	
	
	
	
	
	
	
	// The output mode is validated here, case-insensitively, but turned into Output only after
	// logging is configured.
	String tmp = System.getProperty("setup.output","gui").toLowerCase();
	if (!tmp.matches("^(gui|console)$")) {
		System.err.println("valore property setup.output non valido (ammessi: gui|console)");
		System.exit(1);
	}
		

// riconfigura il logging
	properties.setProperty("log4j.appender.FA.File", LOGFILE);
	
	
	// The appenders FA and CO are expected to be defined in the bundled file, since they are
	// fetched and cast right after this.
	org.apache.log4j.PropertyConfigurator.configure(properties);


	//LOG4J: applica il livello di messaggi definito globalmente in "setup.loglevel"
	
	Logger.getRootLogger().setLevel(Level.toLevel(LOGLEVEL));
	FileAppender fa = (FileAppender) Logger.getRootLogger().getAppender("FA");
	ConsoleAppender ca = (ConsoleAppender) Logger.getRootLogger().getAppender("CO");
	// Setting the thresholds to LOGLEVEL means the ALL level given below to the PassIO and Cmd
	// loggers still reaches these appenders only at LOGLEVEL or above.
	fa.setThreshold(Level.toLevel(LOGLEVEL));
	ca.setThreshold(Level.toLevel(LOGLEVEL));

	Logger.getLogger(PassIO.class.getSimpleName()).setLevel(Level.ALL);
	Logger.getLogger(Cmd.class.getSimpleName()).setLevel(Level.ALL);

	// tmp is already limited to gui or console, so valueOf receives GUI or CONSOLE.
	OUTPUT = Output.valueOf(tmp.toUpperCase());
	// In gui mode log output goes only to the file; in console mode below debug, PassIO messages
	// are dropped everywhere, because its logger is set to OFF.
	if (OUTPUT != Output.CONSOLE)
		Logger.getRootLogger().removeAppender("CO"); // rimuove console-appender dal root ...
	else if (!Logger.getRootLogger().isDebugEnabled()) {
		Logger.getLogger(PassIO.class.getSimpleName()).setLevel(Level.OFF); // silenzia il logging proveniente da passio
	}



// mostra i property impostati
	if (Logger.getRootLogger().isDebugEnabled()) {
		// At debug level every JVM system property is logged, including all setup.* values.
		Properties props = System.getProperties();
		Enumeration e = props.propertyNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			logger.debug(key + "=" + props.getProperty(key));
		}
	}

	logger.info("Versione = " + VERSIONHR);
	
	
	// verifica che l'avvio sia compatibile con MODE=CONSOLE
	TREE = System.getProperty("setup.tree");
	REQUEST = System.getProperty("setup.request",null);
	// Console output without a work directory requires setup.request, so -Dsetup.output=console
	// with neither setup.workdir nor setup.request exits with code 1.
	if (WORKDIR.equals("") && OUTPUT == Output.CONSOLE && REQUEST==null) {
		logger.fatal("la modalita' console e' compatibile SOLO con la modalita' non-interattiva (request xml)");
		System.exit(1);
	}
	DEMIURGO = System.getProperty("setup.demiurgo");
	// setup.demiurgo is optional, but when given it must name a file according to PassIO.isFile.
	if (DEMIURGO!=null && !PassIO.isFile(DEMIURGO)) {
		logger.fatal("demiurgo non trovato (" + DEMIURGO + ")");
		System.exit(1);
	}
	
	// An unset property defaults to SERVER, so only an explicit different value exits.
	SCOPOINSTALLAZIONE = System.getProperty("setup.scopoinstallazione") != null ? 
			                                 System.getProperty("setup.scopoinstallazione") : "SERVER"; 
	if (!SCOPOINSTALLAZIONE.equals("SERVER")) {						
		logger.fatal("parametro setup.scopoinstallazione errato.");
		System.exit(1);
	}

	// This is the requested product architecture, checked against two names, and it is independent
	// of ARCH, which is detected below.
	ARCH_PRODUCT_REQUESTED = System.getProperty("setup.arch_product_requested") != null ? 
			                                 System.getProperty("setup.arch_product_requested") : "x86_32"; 
	if ( !ARCH_PRODUCT_REQUESTED.equals("x86_32") && !ARCH_PRODUCT_REQUESTED.equals("x86_64")) {						
		logger.fatal("parametro setup.arch_product_requested errato.");
		System.exit(1);
	}
	
	if (SONAME == SO.LINUX) {
		FORZAINSTALLAZIONESERVIZIO = PassIni.getIniInt("/etc/setup.ini", "Installazione", "forzainstallazioneservizio", 0);
		WAITINGTIME = PassIni.getIniInt("/etc/setup.ini", "Installazione", "wait", 5000);
		WAITMXAGENT = PassIni.getIniInt("/etc/setup.ini", "Installazione", "waitmxagent", 60000);
		NOCHECKIS2016SERVER = 0;
	}
	else {
		FORZAINSTALLAZIONESERVIZIO = PassIni.getIniInt(System.getenv("SystemRoot") + System.getProperty("file.separator") + "setup.ini", "Installazione", "forzainstallazioneservizio", 0);
		WAITINGTIME = PassIni.getIniInt(System.getenv("SystemRoot") + System.getProperty("file.separator") + "setup.ini", "Installazione", "wait", 5000);
		WAITMXAGENT = PassIni.getIniInt(System.getenv("SystemRoot") + System.getProperty("file.separator") + "setup.ini", "Installazione", "waitmxagent", 60000);
		NOCHECKIS2016SERVER = PassIni.getIniInt(System.getenv("SystemRoot") + System.getProperty("file.separator") + "setup.ini", "Installazione", "nocheckis2016server", 0);
	}
	
	
	// On Linux the Windows version fields take zero or null values and IS2016SERVER is 0, since
	// they come only from native Windows calls.
	if (SONAME == SO.LINUX) {
		Distro d = null;
		DWMAJORVERSION = 0;
		DWMINORVERSION = 0;
		SZCSDVERSION = null;
		DWBUILDNUMBER = 0;
		DWPLATFORMID = 0;
		WPRODUCTTYPE = 0;
		IS2016SERVER = "0";
		
		// linux distribuzioni
		try {
			d = Distro.getDistro();
		} catch (IOException ex) {
			logger.fatal(ex.getLocalizedMessage());
			System.exit(1);
		}
		DISTRO = d;

		
		
	
		// The 64-bit flag follows the distro's arch; a null distro counts as 32-bit.
		is64bit = d!=null && d.arch==Arch.X86_64 ? 1 : 0;
		String ArchJVM = System.getProperty("sun.arch.data.model");
		logger.info("jvm corrente a " + ArchJVM + " bit");
		
		// controlla la compatibilita' jvm/distro
		if (is64bit == 1) {
			// The JVM data model must match the OS, so a 64-bit distro with a 32-bit JVM, or the
			// reverse, exits with code 1.
			if (ArchJVM.equals("32")) {
				logger.fatal("Il sistema operativo a 64 bit necessita di una JVM a 64 bit");
				System.exit(1);
			}
		}
		else {
			if (ArchJVM.equals("64")) {
				logger.fatal("Il sistema operativo a 32 bit necessita di una JVM a 32 bit");
				System.exit(1);
			}
		}
		
		
	}
	else {
		// windows
		setupnative fn = new setupnative();
		// GetWindowVersion runs before the fields are read; the numeric fields are read as static
		// members of setupnative, while szCSDVersion is read from the instance.
		fn.GetWindowVersion();

		DWMAJORVERSION = setupnative.dwMajorVersion;
		DWMINORVERSION = setupnative.dwMinorVersion;
		SZCSDVERSION = fn.szCSDVersion;
		DWBUILDNUMBER = setupnative.dwBuildNumber;
		DWPLATFORMID = setupnative.dwPlatformId;
		WPRODUCTTYPE = (int) setupnative.wProductType;

		DISTRO = null;

		//-- INIZIO [ESTRAE ARCHITETTURA IN MANIERA NATIVA]
		int EffettuaControllo64 = 0;
		// The 64-bit check runs only for version 5.1 and above, so 6.1 or 5.2 is checked while 5.0
		// or 4.x stays 32-bit.
		if (DWMAJORVERSION > 5) {
			EffettuaControllo64 = 1;
		} else if (DWMAJORVERSION == 5) {
			if (DWMINORVERSION < 1) {
				logger.debug( "sistema operativo inferiore a 5.1");
				EffettuaControllo64 = 0;
			} else {
				EffettuaControllo64 = 1;
			}
		} else {
			logger.debug( "sistema operativo major version inferiore a 5");
			EffettuaControllo64 = 0;
		}
		if (EffettuaControllo64 == 1) {
			String szTmp = fn.Is64Bit();
			// The text 2 means the result could not be determined and keeps 32-bit; any other text
			// is parsed as the flag value.
			if (szTmp.equals("2")) {
				logger.debug("Impossibile determinare quindi lascio a 32bit di default");
				is64bit = 0;
			} else {
				is64bit = new Integer(szTmp);
				if (is64bit == 0)
					logger.debug( "Windows 32bit");
				if (is64bit == 1)
					logger.debug("Windows 64bit");
			}
		} else
			is64bit = 0;
		//-- FINE
		
		//-- INIZIO [RILEVA WINDOWS SERVER 2016]
		String szEseguibileGetWindowsVersion = "getwindowsversion.exe";
		String szCommand = "";
		String szParameters = "";
	
		szCommand = szEseguibileGetWindowsVersion;
		// The trailing ## closes the single parameter; with a count of 2 the vector becomes the
		// shell, /C, getwindowsversion.exe and -command=is2016server.
		szParameters = "-command=is2016server" + "##";
		WndExec wndEx = new WndExec(szCommand, szParameters, 2);
		int retCode = -1;
		retCode = wndEx.CommandExec();
		
		// Exit code 0 or 1 gives 0; any other code, including the -1 that CommandExec returns when
		// the command cannot be run, gives 1.
		if (retCode == 1 || retCode == 0) 
			IS2016SERVER = "0";
		else
			IS2016SERVER = "1";
				
		logger.info("IS2016SERVER = " + IS2016SERVER);
		
		//-- FINE
	}

	// Any non-zero value, not only 1, maps to X86_64.
	ARCH = is64bit == 0 ? Arch.X86_32 : Arch.X86_64; // ARCH e' preso a partire da is64bit
	
	if (logger.isDebugEnabled()) {
		logger.debug("---------------------------------------------------");
		logger.debug( "Variabili SysEnv:");
		logger.debug( "SONAME = " + SONAME);
		logger.debug( "CURUSER = " +  CURUSER);
		logger.debug( "SOVERSION = " + SOVERSION);

		logger.debug( "TMPDIR = " + TMPDIR);
		logger.debug( "SYSTEMROOT = " + SYSTEMROOT);

		logger.debug( "VERSION = " + VERSION);
		logger.debug( "LOGLEVEL = " + LOGLEVEL);
		logger.debug( "OUTPUT = " + OUTPUT);
		logger.debug( "LOGFILE = " + LOGFILE);
		logger.debug( "REQUEST = " + REQUEST);

		logger.debug( "DWMAJORVERSION = " + DWMAJORVERSION);
		logger.debug( "DWMINORVERSION = " + DWMINORVERSION);
		logger.debug( "SZCSDVERSION = " + SZCSDVERSION);
		logger.debug( "DWBUILDNUMBER = " + DWBUILDNUMBER);
		logger.debug( "DWPLATFORMID = " + DWPLATFORMID);
		logger.debug( "WPRODUCTTYPE = " + WPRODUCTTYPE);

		logger.debug( "DISTRO = " + DISTRO);

		logger.debug( "is64bit = " + is64bit);
		logger.debug( "MODEOPERATION = " + MODEOPERATION);
		logger.debug( "---------------------------------------------------");
	}
}

/**
 * Builds the instance and logs two messages; the debug one appears only when setup.loglevel is
 * debug or trace.
 */
public static void main(String[] args) {
	getInstance();
    logger.info("aaaaa");
    logger.debug("xxxx");

}


}

/*
 * Runs the installation steps of a setup program: it builds the destination directory trees,
 * installs each product component from the sources held by the Demiurgo singleton, and saves the
 * installed versions as lists of IniReg entries serialized to registry XML files
 * (registro-conf.xml, registro-base.xml, registro-dr.xml, registro-jdesk.xml). Platform finishing
 * steps follow. windowsSS deletes old patch files from the system root. linuxSS copies pxsum, runs
 * the libs version scripts, sets owner and modes, and passes the user credentials to mxserver.exe
 * through shell commands. linuxSS reads libs.version, mxserver.exe and setup/pxsum/pxsum from the
 * program tree, and popolaProgrammi copies setup/pxsum/pxsum there, so it must run after
 * popolaProgrammi. The methods keep no state of their own beyond what Common, SysEnv and Demiurgo
 * hold; most failures surface as SetupException carrying a SetupError code.
 */
package brileria.sm.commands;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import brileria.sm.components.Componente;
import brileria.sm.components.ComponenteAdp;
import brileria.sm.components.ComponenteDr;
import brileria.sm.components.ComponenteEnum;
import brileria.sm.components.ComponenteGest;
import brileria.sm.components.ComponenteMxagent;
import brileria.sm.components.ComponenteMxdesklauncher;
import brileria.sm.components.ComponenteMxdesklocalmanager;
import brileria.sm.components.ComponenteMxecr;
import brileria.sm.components.ComponenteMxiAd;
import brileria.sm.components.ComponenteMxiAsincdb;
import brileria.sm.components.ComponenteMxiCeftools;
import brileria.sm.components.ComponenteMxiDesk;
import brileria.sm.components.ComponenteMxiMergedocx;
import brileria.sm.components.ComponenteMxiMobileDesk;
import brileria.sm.components.ComponenteMxiServer;
import brileria.sm.components.ComponenteMxiShaker;
import brileria.sm.components.ComponenteMxiWebapp;
import brileria.sm.components.ComponenteMxsign;
import brileria.sm.components.ComponentePassmobile;
import brileria.sm.components.ComponenteWebapi;
import brileria.sm.components.ComponenteWebdesksrv;
import brileria.sm.components.ComponenteWebshaker;
import brileria.sm.gui.Common;
import brileria.sm.setup.DestPath;
import brileria.sm.setup.PassStream;
import brileria.sm.setup.RequestInstallServer;
import brileria.sm.setup.Target;
import brileria.sm.setup.Tsp;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.Arch;
import brileria.sm.utils.Chmod;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIOLin;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;
import brileria.sm.utils.ShellResult;
import brileria.sm.utils.SysEnv;

/**
 * Static-only holder of setup steps; callers choose the order, and progress is reported through
 * Cmd.progress with fixed percentages.
 */
public class Macro {
		
	/**
	 * Prepara l'albero delle directory di destinazione dei programmi.
	 * Se richiesto, la cartella esistente viene prima rinominata con il suffisso _yyyyMMdd_HHmmss.
	 * 
	 * @param SrcProg URL della cartella in cui creare l'albero dei programmi
	 */
	public static void CreateDestPathProgrammi(URL SrcProg) throws Exception
	{
		// Archiving the old folder happens only when the Common.PulisciCartellaProgrammi flag is
		// set and the folder already exists; otherwise the subfolders below are created in place,
		// alongside whatever is already there.
		if (Common.PulisciCartellaProgrammi && PassIO.exists(SrcProg))
		{
	        // The pattern puts literal underscores around the date and time, so a folder named
	        // prog is renamed to prog followed by an underscore, eight date digits, another
	        // underscore and six time digits.
	        DateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
	        Date date = new Date();
	        String szDataCorrente = dateFormat.format(date);
	        File fCartellaProgrammi = new File(SrcProg.getPath());
	        File fCartellaProgrammi_old = new File(SrcProg.getPath() + szDataCorrente);
	        
	        try
	        {
	            // renameTo reports failure by returning false rather than throwing. In that case
	            // the user is warned twice and setup keeps using the existing folder, so the
	            // directories below are then created inside the old tree.
	            if (!fCartellaProgrammi.renameTo(fCartellaProgrammi_old)) 
	            {
	            	SysEnv.logger.info("errore rinomina cartella " + SrcProg.getPath() + " in " + SrcProg.getPath() + szDataCorrente);
	            	JOptionPane.showMessageDialog(null, "errore rinomina cartella " + SrcProg.getPath() + " in " + SrcProg.getPath() + szDataCorrente, "Setup", JOptionPane.WARNING_MESSAGE, null);
	            	JOptionPane.showMessageDialog(null, "il setup proseguirà ugualmente utilizzando la cartella programmi corrente " + SrcProg.getPath(), "Setup", JOptionPane.WARNING_MESSAGE, null);
	            }
	            else
	            {
	            	SysEnv.logger.info("cartella" + SrcProg.getPath() + " rinominata in " + SrcProg.getPath() + szDataCorrente);
	            }
	        }
	        catch(Exception ex) 
	        {
	        	// A thrown exception is handled like a failed rename: it is logged and shown, and
	        	// setup continues instead of aborting.
	        	SysEnv.logger.info("Exception: errore rinomina cartella " + SrcProg.getPath() + " in " + SrcProg.getPath() + szDataCorrente);
	        	SysEnv.logger.info(ex.getMessage());
	        	JOptionPane.showMessageDialog(null, ex.getMessage(), "Setup", JOptionPane.WARNING_MESSAGE, null);
	        }
		}
		// Each subfolder URL is built by string concatenation of the root URL, a slash and the
		// relative path of a DestPath constant. This runs after the optional rename, so on a
		// successful rename the whole tree is recreated empty under the original path.
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRPROG.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXWIN.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXCEFTOOLS.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPCOMMERCIALE.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPCOMMERCIALEL1.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPCOMMERCIALEL2.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPCOMMERCIALEL3.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPINDICI.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPINDICIL1.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPINDICIL2.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPINDICIL3.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPINDICIL4.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPINDICIL5.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRADPSETUP.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXECR.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXECRSETUP.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXSIGN.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXSIGNSETUP.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRPASSMOBILE.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRWEBSHAKER.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRWEBAPI.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXAD.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXMOBILEDESK.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXDESKLOCALMANAGER.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXDESKLAUNCHER.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRWEBDESKSRV.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMANPASS.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXWEBAPP.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMXMERGEDOCX.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMANHTML.rpath));
		
		// The second group adds the data, model, setup and tool subfolders; an exception from any
		// creaDirectory call stops the sequence and propagates to the caller.
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRBINLOC.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRDATIWEB.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMODSTN.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMODSPX.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMASTERPCPASS.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRICONEGRAFICHE.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRMYDBN.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRLASER.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRANNUALI.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRBINDATI.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRSETUP.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRSETUPPXSUM.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRJOCR.rpath));
		PassIO.creaDirectory(new URL(SrcProg.toString() + "/" + DestPath.DIRDFT.rpath));
	}
	
	/**
	 * Crea la directory dati di destinazione
	 *
	 * @param DirDati Path di destinazione
	 */
	public static void CreateDestPathDati(URL DirDati) throws Exception
	{
		// The URL is rebuilt from its own string form, so the directory created is exactly
		// DirDati.
		PassIO.creaDirectory(new URL(DirDati.toString()));
	}
	
	/**
	 * Macro Windows: rimuove pxpatch.exe e patchw32.dll dalla SYSTEMROOT
	 * 
	 * @param iR Parametri di installazione
	 * @throws SetupException 
	 */
	public static void windowsSS(RequestInstallServer iR) throws SetupException
	{
		SysEnv.logger.info("gestione elementi specifici legati al SO avviata");
		// Only the presence of pxpatch.exe is checked. When it exists, both pxpatch.exe and
		// patchw32.dll are removed.
		if(PassIO.exists(SysEnv.getInstance().SYSTEMROOT + "\\pxpatch.exe"))
		{
			// If removing pxpatch.exe throws, patchw32.dll is not attempted. Either failure is
			// only logged, and setup goes on.
			try
			{
				PassIO.remove(SysEnv.getInstance().SYSTEMROOT + "\\pxpatch.exe");
				PassIO.remove(SysEnv.getInstance().SYSTEMROOT + "\\patchw32.dll");
			}
			catch(Exception ex)
			{
				SysEnv.logger.info("eccezione " + ex.getLocalizedMessage());
				SysEnv.logger.info("proseguo ugualmente");
			}
		}
	}
	
	/**
	 * Linux finishing step, in a fixed order. It creates the semaphore directories and copies
	 * pxsum to /usr/local/bin. It then runs the two libs version scripts, sets owner and modes on
	 * the data, program and configuration trees, and finally runs mxserver.exe with the owner's
	 * credentials. Any failure stops the sequence with a SetupException.
	 */
	public static void linuxSS(RequestInstallServer iR) throws SetupException
	{		
		// Source-to-target copy pairs. They are collected in the first try block and copied in the
		// second, so a problem while building them is reported as ERRORE_GENERICO, while a failed
		// copy is reported as FILE_COPY_ERR.
		final Map<URL, URL> mapURLs = new HashMap<URL, URL>();
		URL key = null;
		URL value = null;
		URL pxsum = null;
		
		mapURLs.clear();
		
		SysEnv.logger.info("creazione dir semafori avviata");
		PassIOLin.creaSemDirLin();
		SysEnv.logger.info("creazione dir semafori completata");
		
		SysEnv.logger.info("gestione elementi specifici legati al SO avviata");
		
		try
		{
			//  copia elementi specifici in base al SO
			if(PassIO.exists("/usr/bin/pxsum")==true)
			{
				PassIO.remove("/usr/bin/pxsum");
			}
			if(PassIO.exists("/usr/bin/pxpatch")==true)
			{
				PassIO.remove("/usr/bin/pxpatch");
			}
			
			PassIOLin.getUserHome(iR.owner);
	
			// This URL is kept apart from the map because the permissions step later sets mode 755
			// on this same file through chmodFile.
			pxsum = new URL("file:///usr/local/bin/pxsum");  // pxsum
			// The source is the pxsum binary that popolaProgrammi copied into setup/pxsum of the
			// program directory on non-Windows platforms, so that step must already have run.
			mapURLs.put(PassIO.catURL(iR.dirDestProg, "setup/pxsum/pxsum"),new URL("file:///usr/local/bin/pxsum")); // pxsum
		}
		catch(Exception ex)
		{
			throw new SetupException(SetupError.ERRORE_GENERICO,ex.getLocalizedMessage());
		}
		
		try
		{
			Iterator it = mapURLs.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				key = (URL) entry.getKey();
				value = (URL) entry.getValue();
				PassIO.CopyFile(key, value);
			}
		}
		catch(Exception ex)
		{
			// key and value hold the pair being copied when the failure occurred; the message
			// includes both paths and the cause.
			String errore = "errore copia file sorgente=\"" + key.toString() + "\" destinazione=\"" + value.toString() + "\"" + " errore=\"" + ex.getMessage() + "\"";
			SysEnv.logger.error(errore);
			throw new SetupException(SetupError.FILE_COPY_ERR,errore);
		}
		SysEnv.logger.info("copia elementi specifici legati al SO completata");

		mapURLs.clear();
		//  fine copia elementi specifici in base al SO
		
		// creazione link simbolici
		SysEnv.logger.info("creazione link simbolici avviata");
		// Both scripts are looked up in the DIRPROG subfolder of the program destination.
		URL url = PassIO.catURL(iR.dirDestProg, DestPath.DIRPROG.rpath);

        // The file is first made executable and then run as a command. Because of &&, it runs only
        // if chmod succeeded, and a non-zero exit from either part yields rc != 0 and an
        // EXEC_COMMAND error. Both paths are quoted with quoteShell, so spaces or apostrophes in
        // them stay part of a single argument.
        String comando = "chmod 755 " + quoteShell(url.getPath() + "/libs.version") + " && " + quoteShell(url.getPath() + "/libs.version");
        
        ShellResult rs = ShellExec.execute(comando);
        if (rs.rc != 0)
        {
        	SysEnv.logger.error("esecuzione comando: comando=[" + comando + "]");
        	SysEnv.logger.error("esecuzione comando: ritorno=[" + Integer.toString(rs.rc) + "]");
        	SysEnv.logger.error("esecuzione comando: stdout=[" + rs.stdout + "]");
        	SysEnv.logger.error("esecuzione comando: stderr=[" + rs.stderr + "]");
    		throw new SetupException(SetupError.EXEC_COMMAND, comando);
        }
        // The same chmod-then-run step is applied to the second script with the same error
        // handling; if the first script failed, this one never runs.
        comando = "chmod 755 " + quoteShell(url.getPath() + "/libs_mxsrv.version") + " && " + quoteShell(url.getPath() + "/libs_mxsrv.version");
        rs = ShellExec.execute(comando);
        if (rs.rc != 0)
        {
        	SysEnv.logger.error("esecuzione comando: comando=[" + comando + "]");
        	SysEnv.logger.error("esecuzione comando: ritorno=[" + Integer.toString(rs.rc) + "]");
        	SysEnv.logger.error("esecuzione comando: stdout=[" + rs.stdout + "]");
        	SysEnv.logger.error("esecuzione comando: stderr=[" + rs.stderr + "]");
    		throw new SetupException(SetupError.EXEC_COMMAND, comando);
        }
        SysEnv.logger.info("creazione link simbolici completata");
        // fine creazione link simbolici
		
		/*
		 * gestione owner e permessi dopo completamento installazione
		 */
		SysEnv.logger.info("gestione permessi e ownership avviata");
		// The group is looked up from the owner's name, and the three trees are given recursively
		// to owner:group.
		String gruppo = PassIOLin.getGID(iR.owner);
		PassIOLin.chown(iR.dirDestDati.getPath(), iR.owner + ":" + gruppo, true);
		PassIOLin.chown(iR.dirDestProg.getPath(), iR.owner + ":" + gruppo, true);
		PassIOLin.chown(iR.dirDestProgConf.getPath(), iR.owner + ":" + gruppo, true);

		// The && chain short-circuits: the first chmod call returning false skips the remaining
		// ones and leads to CHOWNMOD_ERROR. The chown return values are not part of this test.
		if((PassIOLin.chmodInstallationDirs(iR.dirDestDati.getPath())==true) &&
		   (PassIOLin.chmodInstallationDirs(iR.dirDestProg.getPath())==true) &&
		   (PassIOLin.chmodInstallationFiles(iR.dirDestProg.getPath())==true) &&
		   (PassIOLin.chmodInstallationDirs(iR.dirDestProgConf.getPath())==true) &&
		   (PassIOLin.chmodInstallationFiles(iR.dirDestProgConf.getPath())==true) &&
		   (PassIOLin.chmodFile(PassIO.toFile(pxsum), Chmod.MODE755)==true))
		{
			SysEnv.logger.info("gestione permessi e ownership completata");

			/*
			 * scrittura info utente su mxserver
			 */
			SysEnv.logger.info("scrittura info utente su mxserver avviata");

			// The command changes into the DIRPROG folder before starting mxserver.exe, so the
			// program runs with that folder as its working directory. Every path and the
			// credentials go through quoteShell.
			comando = "cd " + quoteShell(iR.dirDestProg.getPath() + SysEnv.getInstance().FS + DestPath.DIRPROG.rpath) + " && ";
			comando = comando + quoteShell(iR.dirDestProg.getPath() + SysEnv.getInstance().FS + DestPath.DIRPROG.rpath + SysEnv.getInstance().FS + "mxserver.exe");
			comando = comando + " --user=" + quoteShell(iR.owner) + " --password=" + quoteShell(iR.passwd);
			// la password non deve comparire nei log ne' nel messaggio d'errore
			String comandoLog = comando.replace("--password=" + quoteShell(iR.passwd), "--password=***");
			
	        rs = ShellExec.execute(comando);
	        if (rs.rc != 0)
	        {
	        	SysEnv.logger.error("esecuzione comando: comando=[" + comandoLog + "]");
	        	SysEnv.logger.error("esecuzione comando: ritorno=[" + Integer.toString(rs.rc) + "]");
	        	SysEnv.logger.error("esecuzione comando: stdout=[" + rs.stdout + "]");
	        	SysEnv.logger.error("esecuzione comando: stderr=[" + rs.stderr + "]");
        		throw new SetupException(SetupError.EXEC_COMMAND, comandoLog);
	        }
			SysEnv.logger.info("scrittura info utente su mxserver completata");
			
			// The exit code of this recursive chmod is not checked and its output is discarded, so
			// a missing webdeskjre folder does not stop setup.
			comando = "chmod -R 755 " + quoteShell(iR.dirDestProg.getPath() + SysEnv.getInstance().FS + DestPath.DIRPROG.rpath + SysEnv.getInstance().FS + "webdeskjre") + " > /dev/null 2>&1";
	        ShellExec.execute(comando);
		}
		else
		{
			// CHOWNMOD_ERROR is raised when any of the chmod calls reports false; it is logged
			// before being thrown.
			SetupException ex = new SetupException(SetupError.CHOWNMOD_ERROR);
			SysEnv.logger.error(ex.getLocalizedMessage());
			throw ex;
		}  
	}	
	
	/**
	 * Popola directory driver
	 * $client_hardkey_directory
	 * 		win32/
	 * 			driverUSB
	 * 			driverUSB64
	 * 			driverUSBHasp
	 *  	linux/
	 *  		aksusbd
	 * 
	 * @param destinazione dir. destinazione
	 * @param piattaforma piattaforma di destinazione
	 * @throws SetupException se il componente non può essere copiato
	 */
	public static void popolaDriver(URL destinazione, Piattaforma piattaforma) throws SetupException
	{
		Demiurgo source = Demiurgo.getInstance();
		try
		{
			// Only SO.WINDOWS takes the win32 branch; every other platform value gets the linux
			// driver tree.
			if(piattaforma.so == SO.WINDOWS)
			{
				PassIO.creaDirectory(PassIO.catURL(destinazione,"sistemi/win32"));
				// The three driver folders come from the GEST component's sistemi/win32 directory
				// and are copied recursively into the same destination folder.
				PassIO.copiaRicorsiva(PassIO.catURL(source.getComponentURL(ComponenteEnum.GEST),"sistemi/win32/driverUSB"),PassIO.catURL(destinazione,"sistemi/win32/"));
				PassIO.copiaRicorsiva(PassIO.catURL(source.getComponentURL(ComponenteEnum.GEST),"sistemi/win32/driverUSB64"),PassIO.catURL(destinazione,"sistemi/win32/"));
				PassIO.copiaRicorsiva(PassIO.catURL(source.getComponentURL(ComponenteEnum.GEST),"sistemi/win32/driverUSBHasp"),PassIO.catURL(destinazione,"sistemi/win32/"));
			}
			else 
			{
				PassIO.creaDirectory(PassIO.catURL(destinazione,"sistemi/linux"));
				PassIO.copiaRicorsiva(PassIO.catURL(source.getComponentURL(ComponenteEnum.GEST),"sistemi/linux/aksusbd"),PassIO.catURL(destinazione,"sistemi/linux"));
			}
		}
		catch(Exception ex)
		{
			SysEnv.logger.error(ex.getMessage());
			throw new SetupException(SetupError.ERRORE_GENERICO,ex.getMessage());
		}
	}
	
	/**
	 * Popola directory di configurazione installazione con il componente mxagent
	 * e serializza il registro in registro-conf.xml
	 *
	 * @param destinazione dir. destinazione
	 * @param piattaforma piattaforma di destinazione
	 * @throws SetupException se il componente non può essere copiato
	 */
	public static void popolaConf(URL destinazione, Piattaforma piattaforma) throws SetupException
	{
		Demiurgo source = Demiurgo.getInstance();
		ArrayList<IniReg> set = new ArrayList<IniReg>();
		try
		{
			PassIO.creaDirectory(destinazione);
			PassIO.creaDirectory(PassIO.catURL(destinazione,"log"));
			
			// The agent is installed first, and its registry entry and the version values read
			// through getIniValSpecifica are collected only after installa has returned.
			final ComponenteMxagent componenteMxagent = new ComponenteMxagent(source.getComponentURL(ComponenteEnum.MXAGENT),piattaforma);
			componenteMxagent.installa(destinazione);
			Cmd.progress(33); 
			
			set.add(componenteMxagent.getIniReg());
			set.add(new IniReg("confinst.ini", "Mxagent", "InstallMxagentLoader", componenteMxagent.getIniValSpecifica("InstallMxagentLoader"),true));
			set.add(new IniReg("confinst.ini", "Mxagent", "InstallMxagentInstaller", componenteMxagent.getIniValSpecifica("InstallMxagentInstaller"),true));
			set.add(new IniReg("confinst.ini", "Mxagent", "InstallMxagentServer", componenteMxagent.getIniValSpecifica("InstallMxagentServer"),true));
	
			// The suffix selects the JRE version key for the target. For example, 64-bit Windows
			// reads InstallMxagentJrewin64, and 32-bit Linux reads InstallMxagentJrelinux. Any
			// architecture other than X86_32 counts as 64-bit.
			String szParticella = "";
			if(piattaforma.so.equals(SO.WINDOWS))
			{
				if(piattaforma.arch.equals(Arch.X86_32))
					szParticella = "win32";
				else
					szParticella = "win64";
			}
			else
			{
				if(piattaforma.arch.equals(Arch.X86_32))
					szParticella = "linux";
				else
					szParticella = "linux64";
			}
	
			set.add(new IniReg("confinst.ini", "Mxagent", "InstallMxagentJre", componenteMxagent.getIniValSpecifica("InstallMxagentJre" + szParticella),true));
			// The flag.ini entry sets stato/fase to 0 and is built with the last constructor
			// argument false, unlike the confinst.ini entries above.
			set.add(new IniReg("flag.ini", "stato", "fase", "0",false));
	
			// The list is written in the order the entries were added, into registro-conf.xml
			// inside the destination folder.
			PassStream.serializza(set, PassIO.catURL(destinazione,"registro-conf.xml").getPath());
		}
		catch(Exception ex)
		{
			SysEnv.logger.error(ex.getMessage());
			throw new SetupException(SetupError.ERRORE_GENERICO,ex.getMessage());
		}
	}
	
	/**
	 * Popolamento cartella programmi del SO di destinazione con i componenti
	 * e serializzazione del registro (registro-base.xml o registro-dr.xml)
	 * 
	 * @param programmi URL del path di destinazione
	 * @param piattaforma piattaforma di destinazione
	 * @param redditi se true installa solo il componente DR
	 * @throws SetupException se il componente non può essere copiato
	 */
	public static void popolaProgrammi(URL programmi, Piattaforma piattaforma, boolean redditi) throws SetupException
	{
		Demiurgo source = Demiurgo.getInstance();
		ArrayList<IniReg> set = new ArrayList<IniReg>();

		try
		{
			// redditi selects between two registry files. The full suite writes registro-base.xml;
			// redditi installs only the DR component and writes registro-dr.xml.
			if(!redditi)
			{
				// The suite version comes from source.getVersioneCappello, and InstallRedd is
				// recorded as 0 on this branch.
				set.add(new IniReg("confinst.ini", "Installazione", "InstallPass", source.getVersioneCappello(),true));
				set.add(new IniReg("confinst.ini", "Installazione", "InstallRedd", "0",true));
				
				Cmd.progress(30); 
				final ComponenteGest componenteGest = new ComponenteGest(source.getComponentURL(ComponenteEnum.GEST),piattaforma);
				componenteGest.installa(programmi);
	
				set.add(componenteGest.getIniReg());
				// The pxsum binary matching the target platform is copied from the GEST sources
				// into setup/pxsum; linuxSS later reads the Linux copy from there.
				if(piattaforma.so == SO.WINDOWS) {
					PassIO.CopyFile(PassIO.catURL(source.getComponentURL(ComponenteEnum.GEST),"sistemi/win32/pxsum/pxsum.exe"),PassIO.catURL(programmi,"setup/pxsum/pxsum.exe"));
				} else {
					PassIO.CopyFile(PassIO.catURL(source.getComponentURL(ComponenteEnum.GEST),"sistemi/linux/pxsum/pxsum"),PassIO.catURL(programmi,"setup/pxsum/pxsum"));
				}
				
				// MxiDesk and MxiMobileDesk are installed but add no entry to the registry list.
				final ComponenteMxiDesk componenteMxiDesk = new ComponenteMxiDesk(source.getComponentURL(ComponenteEnum.MXI_DESK),piattaforma);
				/* non ha versione */
				componenteMxiDesk.installa(programmi);
				// The progress value here repeats the 30 sent before GEST; later calls keep it
				// non-decreasing up to 63.
				Cmd.progress(30);
				
				final ComponenteMxiAd componenteMxiAd = new ComponenteMxiAd(source.getComponentURL(ComponenteEnum.MXI_AD),piattaforma);
				componenteMxiAd.installa(programmi);
				set.add(componenteMxiAd.getIniReg());
				Cmd.progress(36);
				
				final ComponenteMxiWebapp componenteMxiWebapp = new ComponenteMxiWebapp(source.getComponentURL(ComponenteEnum.MXI_WEBAPP),piattaforma);
				componenteMxiWebapp.installa(programmi);
				set.add(componenteMxiWebapp.getIniReg());
				Cmd.progress(37);
				
				final ComponenteMxdesklocalmanager componenteMxdesklocalmanager = new ComponenteMxdesklocalmanager(source.getComponentURL(ComponenteEnum.MXDESKLOCALMANAGER),piattaforma);
				componenteMxdesklocalmanager.installa(programmi);
				set.add(componenteMxdesklocalmanager.getIniReg());
				Cmd.progress(38);
				
				final ComponenteMxdesklauncher componenteMxdesklauncher = new ComponenteMxdesklauncher(source.getComponentURL(ComponenteEnum.MXDESKLAUNCHER),piattaforma);
				componenteMxdesklauncher.installa(programmi);
				set.add(componenteMxdesklauncher.getIniReg());
				Cmd.progress(39);
				
				final ComponenteWebdesksrv componenteWebdesksrv = new ComponenteWebdesksrv(source.getComponentURL(ComponenteEnum.WEBDESKSRV),piattaforma);
				componenteWebdesksrv.installa(programmi);
				set.add(componenteWebdesksrv.getIniReg());
				Cmd.progress(40);
				
				final ComponenteMxiMobileDesk componenteMxiMobileDesk= new ComponenteMxiMobileDesk(source.getComponentURL(ComponenteEnum.MXI_MOBILEDESK),piattaforma);
				componenteMxiMobileDesk.installa(programmi);
				Cmd.progress(42);
	
				final ComponenteAdp componenteAdp = new ComponenteAdp(source.getComponentURL(ComponenteEnum.ADP),piattaforma);
				componenteAdp.installa(programmi);
				set.add(componenteAdp.getIniReg());
				Cmd.progress(43);
	
				final ComponenteMxecr componenteMxecr = new ComponenteMxecr(source.getComponentURL(ComponenteEnum.MXECR),piattaforma);
				componenteMxecr.installa(programmi);
				set.add(componenteMxecr.getIniReg());
				Cmd.progress(44);
				
				final ComponenteMxsign componenteMxsign = new ComponenteMxsign(source.getComponentURL(ComponenteEnum.MXSIGN),piattaforma);
				componenteMxsign.installa(programmi);
				set.add(componenteMxsign.getIniReg());
				Cmd.progress(46);
	
				final ComponentePassmobile componentePassmobile = new ComponentePassmobile(source.getComponentURL(ComponenteEnum.PASSMOBILE),piattaforma);
				componentePassmobile.installa(programmi);
				set.add(componentePassmobile.getIniReg());
				Cmd.progress(47);
	
				final ComponenteWebshaker componenteWebshaker = new ComponenteWebshaker(source.getComponentURL(ComponenteEnum.WEBSHAKER),piattaforma);
				componenteWebshaker.installa(programmi);
				set.add(componenteWebshaker.getIniReg());
				Cmd.progress(48);
	
				final ComponenteWebapi componenteWebapi = new ComponenteWebapi(source.getComponentURL(ComponenteEnum.WEBAPI),piattaforma);
				componenteWebapi.installa(programmi);
				set.add(componenteWebapi.getIniReg());
				Cmd.progress(51);
	
				final ComponenteMxiMergedocx componentemximergedocx = new ComponenteMxiMergedocx(source.getComponentURL(ComponenteEnum.MXI_MERGEDOCX),piattaforma);
				componentemximergedocx.installa(programmi);
				set.add(componentemximergedocx.getIniReg());
				Cmd.progress(52);
				Cmd.progress(53);
								
				// Components are installed one after another; an exception from any of them skips
				// the remaining installs and the serialization, so registro-base.xml is written
				// only when every component has installed.
				final ComponenteMxiServer componenteMxiServer = new ComponenteMxiServer(source.getComponentURL(ComponenteEnum.MXI_SERVER),piattaforma);
				componenteMxiServer.installa(programmi);
				set.add(componenteMxiServer.getIniReg());
				Cmd.progress(54);
				
				final ComponenteMxiShaker componenteMxiShaker = new ComponenteMxiShaker(source.getComponentURL(ComponenteEnum.MXI_SHAKER),piattaforma);
				componenteMxiShaker.installa(programmi);
				set.add(componenteMxiShaker.getIniReg());
				Cmd.progress(56);
	
				final ComponenteMxiAsincdb componenteAsincdb = new ComponenteMxiAsincdb(source.getComponentURL(ComponenteEnum.MXI_ASINCDB),piattaforma);
				componenteAsincdb.installa(programmi);
				set.add(componenteAsincdb.getIniReg());
				Cmd.progress(60);
	
				final ComponenteMxiCeftools componenteCeftools = new ComponenteMxiCeftools(source.getComponentURL(ComponenteEnum.MXI_CEFTOOLS),piattaforma);
				componenteCeftools.installa(programmi);
				set.add(componenteCeftools.getIniReg());
				Cmd.progress(62);
	
				// These three confinst.ini entries hold fixed values and, like flag.ini in
				// popolaConf, pass false as the last constructor argument.
				set.add(new IniReg("confinst.ini", "Installazione", "InstallJocr", "0",false));
				set.add(new IniReg("confinst.ini", "Installazione", "InstallPxupdate", "00001",false));			
				set.add(new IniReg("confinst.ini", "Installazione", "AzSepFile", "1",false));
				
				PassStream.serializza(set, PassIO.catURL(programmi,"registro-base.xml").getPath());
			}
			else
			{
				final ComponenteDr componenteDr = new ComponenteDr(source.getComponentURL(ComponenteEnum.DR),piattaforma);
				componenteDr.installa(programmi);
	
				set.add(componenteDr.getIniReg());
				PassStream.serializza(set, PassIO.catURL(programmi,"registro-dr.xml").getPath());
			}
			// Both branches reach 63 before returning.
			Cmd.progress(63);
		}
		catch(Exception ex)
		{
			SysEnv.logger.error(ex.getMessage());
			throw new SetupException(SetupError.ERRORE_GENERICO,ex.getMessage());
		}
	}
	
	/**
	 * Installs the Java desk into the destination. It creates the prog, temp and laser folders,
	 * copies the MXI_JDESK files from prog/remoto/linux into prog, and writes registro-jdesk.xml.
	 * That file records three entries in mxjdesk.ini under DIRPROG: the suite version, the
	 * component version and the desk type.
	 */
	public static void popolaJDesk(URL destinazione) throws SetupException
	{
		ArrayList<IniReg> set = new ArrayList<IniReg>();
		Demiurgo source = Demiurgo.getInstance();

		// registro minimo per la versione java
		set.add(new IniReg(DestPath.DIRPROG.rpath+"/mxjdesk.ini","Installazione","InstallPass",source.getVersioneCappello(),true));
		
		try
		{
			SysEnv.logger.info("creazione albero directories avviata");
			  PassIO.creaDirectory(PassIO.catURL(destinazione,"prog"));
			  PassIO.creaDirectory(PassIO.catURL(destinazione,"temp"));
			  PassIO.creaDirectory(PassIO.catURL(destinazione,"laser"));
			SysEnv.logger.info("creazione albero directories completata");
			
			SysEnv.logger.info("copia files avviata");
			// Files are copied with the pattern .* and the flag true from the component's
			// prog/remoto/linux folder, whatever the target platform.
			PassIO.XCopyFile(PassIO.catURL(source.getComponentURL(ComponenteEnum.MXI_JDESK),"prog/remoto/linux"), PassIO.catURL(destinazione,"prog"), ".*", true);
			SysEnv.logger.info("copia files completata");
			// registro da completare con i componenti presenti in prog 
			String value = Componente.getSourceVersion(ComponenteEnum.MXI_JDESK, source.getComponentURL(ComponenteEnum.MXI_JDESK));
			set.add(new IniReg(DestPath.DIRPROG.rpath+"/mxjdesk.ini","Installazione","InstallMxi_jdesk",value,true));
			// tipo di desk installato
			set.add(new IniReg(DestPath.DIRPROG.rpath+"/mxjdesk.ini","Installazione","TipoDesk",Integer.toString(Target.JDESK.codice),true));
			PassStream.serializza(set, PassIO.catURL(destinazione,"registro-jdesk.xml").getPath());
		}
		catch(Exception ex)
		{
			SysEnv.logger.error(ex.getMessage());
			throw new SetupException(SetupError.ERRORE_GENERICO,ex.getMessage());
		}
	}
	
	/**
	 * Writes an rsync filter file in which every line is an exclude rule, a minus sign followed by
	 * a path. The first rule always excludes /prog/mxserver*.log; one rule follows for each file
	 * found recursively under dirSorgente. Directories get no rule of their own, so an empty
	 * source yields only the log rule. FileUtils.writeLines replaces any existing content of
	 * destinazione.
	 */
	public static void writeIncExcFileRsync(File destinazione, File dirSorgente, Piattaforma piattaforma) throws IOException{
		// true makes normalize emit forward slashes, as for Linux; any other platform gets
		// backslashes.
		boolean unixSeparator = piattaforma.so == SO.LINUX;
		Collection<String> col = new ArrayList<String>();
		col.add(String.format("- %s", FilenameUtils.normalize("/prog/mxserver*.log", unixSeparator)));
		Iterator it = FileUtils.iterateFiles(dirSorgente, null, true);
		while(it.hasNext())
		{
			// Each path is made relative by removing the canonical source prefix with a quoted,
			// literal pattern. For example, with source /data/src, the file /data/src/prog/a.ini
			// becomes /prog/a.ini, and the rule written is - /prog/a.ini.
			col.add(String.format("- %s", FilenameUtils.normalize(((File) it.next()).getCanonicalPath().replaceFirst(Pattern.quote(dirSorgente.getCanonicalPath()), ""), unixSeparator)));
		}
		FileUtils.writeLines(destinazione, col);
	}

	/**
	 * Returns true when the last path element is exactly confinst.ini. For example,
	 * prog/confinst.ini gives true, while confinst.ini.bak or CONFINST.INI give false, because the
	 * comparison is case-sensitive.
	 */
	public static boolean gestioneConfinst(String pathIni)
	{
		return FilenameUtils.equalsNormalized(FilenameUtils.getName(pathIni),"confinst.ini");
	}
	
	/**
	 * Crea la directory di configurazione dei programmi, salvo per Tsp.PASSCOMSFPP
	 * 
	 * @param dirDestProgConf directory da creare
	 * @param tsp tipo di installazione
	 */
	static void CreateDestPathProgrammiConf(URL dirDestProgConf,Tsp tsp) throws IOException {
		// Only Tsp.PASSCOMSFPP skips the creation; every other type, including null, creates the
		// folder.
		if(tsp != Tsp.PASSCOMSFPP)
		  PassIO.creaDirectory(dirDestProgConf);
	}

	/**
	 * Racchiude un argomento tra apici singoli per la shell
	 */
	private static String quoteShell(String s)
	{
		// Each apostrophe is replaced by closing the quote, an escaped apostrophe and reopening,
		// so it's becomes 'it'\''s' and the shell sees one literal argument. A null input becomes
		// the quoted text null.
		return "'" + String.valueOf(s).replace("'", "'\\''") + "'";
	}
}

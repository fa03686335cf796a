/*
 * Runs the server installation steps shared by the platform subclasses, after the parent
 * install/update command has run, and only for products other than PASSCOMSFPP. It fills the conf
 * program directory, either from the Demiurgo macro or by unzipping programmi-conf.zip from the
 * repository. It then applies the registry keys listed in registro-conf.xml and picks two free
 * ports for Mxagent, saving them both in confinst.ini and on the SysEnv singleton. After that it
 * creates, describes, firewalls and starts the Mxagent service, rewrites context.xml, optionally
 * creates the main service, and records the installation.
 */
package brileria.sm.commands;

import java.net.URL;
import java.util.ArrayList;

import brileria.sm.gui.Common;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.PassStream;
import brileria.sm.setup.RealMxagentService;
import brileria.sm.setup.Tsp;
import brileria.sm.sources.PassRepo;
import brileria.sm.sources.ServerSource;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassXML;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SO;
import brileria.sm.utils.ServizioFactory;
import brileria.sm.utils.ServizioMxagentFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public abstract class CmdInstallServer extends CmdInstallUpdateServer {

	   /**
	     * Esegue un comando.
		* @throws SetupException
		*/
	   @Override
	   public void execute() throws SetupException {
		   // The parent step must run first, because everything below reads the request fields and
		   // directories it has already prepared.
		   super.execute();
		// PASSCOMSFPP skips the whole conf, Mxagent, service and registration sequence, so none of
		// its progress updates are reported.
		if (iR.tsp != Tsp.PASSCOMSFPP) {
			   if (SysEnv.getInstance().DEMIURGO != null) {
				   Piattaforma piattaforma=null;
				   // On Linux the bitness comes from the detected distribution, while elsewhere it
				   // comes from the request's arch.
				   if(SysEnv.getInstance().SONAME==SO.LINUX )
					   piattaforma = new Piattaforma(SysEnv.getInstance().DISTRO.arch);
				   else
						piattaforma= new Piattaforma(iR.arch);
				   	
		       SysEnv.logger.info("popolamento directory dei programmi conf con " + piattaforma.arch + " bit");
		       try {
		       		// Any failure while copying is rethrown as FILE_COPY_ERR, keeping only the
		       		// original message.
		       		Macro.popolaConf(iR.dirDestProgConf, piattaforma);
		       } catch (Exception ex) {
		    	   throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
		       }
		       
		       SysEnv.logger.info("popolamento directory dei programmi completato");
		   }
		   else {
			//decompressione zip
		       URL zip = null;
		       ServerSource ss = PassRepo.getInstance().getServerSource(iR.arch, SysEnv.getInstance().SONAME);
		
		       SysEnv.logger.info("decompressione directory dei programmi conf avviata");
		       // The zip is located under the root resource of the server source that matches the
		       // request arch and the operating system.
		       zip = PassIO.catURL(ss.radice.getRisorsa(), "programmi-conf.zip");
		       try{
		           	PassIO.Unzip(zip.getPath(), iR.dirDestProgConf.getPath());
		       } catch(Exception ex) {
		    	   throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
		       }
		       
		       try{
		    	   // The log directory is created inside the conf directory only after unzipping,
		    	   // so it exists even when the archive does not contain it.
		    	   PassIO.creaDirectory(PassIO.catURL(iR.dirDestProgConf, "log"));
		       } catch(Exception ex) {
		    	   throw new SetupException(SetupError.FILE_COPY_ERR, ex.getMessage());
		       }
		       
		       SysEnv.logger.info("decompressione directory dei programmi conf completata");
			   
		   }
		   
		   SysEnv.logger.info("scrittura chiavi da registro avviata per blocco conf");
		  
		   ArrayList<IniReg> set = new ArrayList<IniReg>();
		
		   // The key list is read back from the conf directory itself, so this step depends on the
		   // populate or unzip step above having put registro-conf.xml there.
		   set.addAll((ArrayList<IniReg>) PassStream.deserializza( PassIO.catURL(iR.dirDestProgConf, "registro-conf.xml").getPath() ));
		   IniReg.aggiornaRegistro(set, iR.dirDestProgConf);
		   
		   SysEnv.logger.info("scrittura chiavi da registro completata per blocco conf");
		   
		   SysEnv.logger.info("installazione servizio mxagent avviata");
		   
		   /*
		    * installazione mxagent con lo stesso user password di adpdb
		    */
			int iPort = 0;
			if (iPort == 0 ) {
				// The candidates are the request port and the one after it, so porta 9000 gives
				// {9000, 9001}. An empty string from findFreePort means no usable port and aborts
				// with FREEPORTNOTFOUND.
				int[] aiPorta= {iR.porta, iR.porta + 1};
				String szTmp= ServizioMxagentFactory.findFreePort(aiPorta);
				if (szTmp.equals("")) {
					throw new SetupException(SetupError.FREEPORTNOTFOUND," durante installazione mxagent");
				}
				ArrayList<IniReg> set1 = new ArrayList<IniReg>();
				set1.add(new IniReg("confinst.ini", "Mxagent", "PortMxagent", szTmp, true));
			    IniReg.aggiornaRegistro(set1, iR.dirDestProgConf);
			    // The chosen port is kept as a string on SysEnv so later steps can read it. It is
			    // parsed into iPort for the service creation below, and a non-numeric value would
			    // throw NumberFormatException.
			    SysEnv.getInstance().MXAGENTPORTA=szTmp;
			    iPort = new Integer(szTmp);
				
			}
		   
		   int iPortSSL = 0;
			if (iPortSSL == 0 ) {
				// The SSL lookup also passes the plain Mxagent port, so with porta 9000 and a
				// plain port of 9001 the array is {9000, 9001, 9003, 9001}.
				int[] aiPorta= {iR.porta, iR.porta + 1,iR.porta + 3,iPort};
				String szTmp= ServizioMxagentFactory.findFreePort(aiPorta);
				if (szTmp.equals("")) {
					throw new SetupException(SetupError.FREEPORTNOTFOUND," durante installazione mxagent per porta criptata");
				}
				ArrayList<IniReg> set1 = new ArrayList<IniReg>();
				set1.add(new IniReg("confinst.ini", "Mxagent", "PortMxagentSSL", szTmp, true));
			    IniReg.aggiornaRegistro(set1, iR.dirDestProgConf);
			    SysEnv.getInstance().MXAGENTPORTASSL=szTmp;
			    iPortSSL = new Integer(szTmp);
				
			}
			
		     // The service is registered with the plain port only, while the SSL port reaches it
		     // only through confinst.ini and SysEnv.
		     if (!(ServizioMxagentFactory.add("Mxagent" + iR.id, iR.owner, iR.passwd, iPort, iR.dirDestProgConf) ) )
		     {
		    	 throw new SetupException(SetupError.SERVICE_ERROR,"Creazione servizio " + "Mxagent" + iR.id);
		     }
		   
		   SysEnv.logger.info("installazione servizio mxagent completata");
	       SysEnv.logger.info("inserisco descrizione del server...");  
	
	       if (!(ServizioMxagentFactory.add_description( "Mxagent" + iR.id, iR.dirDestProgConf)))
	       {
	      	 throw new SetupException(SetupError.ADD_DESCRIPTION," " + "Mxagent" + iR.id);
	       }
	       
	       SysEnv.logger.info("descrizione del server aggiunta");
	       SysEnv.logger.info("configuro il context.xml nella catalinahome/conf");
	       PassXML xml = new PassXML();
	       // The path is built with the platform separator, as
	       // conf-dir/catalinahome/conf/context.xml. Any return value other than the literal "OK"
	       // counts as a failure.
	       String szTmp2=  xml.AggiornaContextFile(iR.dirDestProgConf.getPath() + SysEnv.getInstance().FS + "catalinahome" + SysEnv.getInstance().FS + "conf" + SysEnv.getInstance().FS + "context.xml",iR.dirDestProgConf.getPath());   
	       if (!szTmp2.equals("OK"))
	       {
	      	 throw new SetupException(SetupError.SERVICE_XML_GEST," " + "Mxagent" + iR.id);
	       }
	       
	       SysEnv.logger.info("aggiungiamo la regola nel firewall per mxagent");
	    		   ServizioMxagentFactory.add_firewall_rule(iR.dirDestProgConf.getPath(),"Mxagent" + iR.id);
			   
	    	   SysEnv.logger.info("avvio di mxagent...");
	    	   RealMxagentService s =  ServizioMxagentFactory.getServizioEsistente(iR.dirDestProgConf, iR.dirDestProgConf);
	    	   if (s == null) {
	    		   throw new SetupException(SetupError.SERVICE_ERROR,"errore su recupero servizio mxagent installazione" + iR.id);  
	    	   }
	    	   // A failed start does not abort the install; it only adds a warning for the user.
	    	   if (!s.start()) {
	    		   this.putAvviso("Non e' stato possibile avviare il servizio mxagent");
	    	   }

		// When the service step is skipped, the 80% progress update is skipped with it.
		if (!Common.skipService) {
			   /*
			    * installazione servizio con lo stesso user password di mxagent
			    */

			   SysEnv.logger.info("installazione servizio avviata");
			   // ServizioFactory.add reports success as the string "true" and not as a boolean.
			   String msg =ServizioFactory.add(iR.id, iR.owner, iR.passwd,"", iR.porta, PassIO.catURL(iR.dirDestProg, "prog"),iR.protezione,1); 
			   if (!(msg.equals("true"))) {
				   throw new SetupException(SetupError.SERVICE_ERROR,"Creazione servizio " + iR.id);  
			   }
			   SysEnv.logger.info("installazione servizio completata");
			   Cmd.progress(80);
		}
		   
		   SysEnv.logger.info("registrazione installazione avviata");
		   RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.SERVER);
		   // An id that is already registered keeps its existing entry, so a repeated install does
		   // not add a duplicate.
		   if (!r.exist(iR.id)) {
			   r.add(iR.id, Integer.toString(iR.tsp.codiceProdotto), PassIO.catURL(iR.dirDestProgConf, "confinst.ini"));
		   }
		   SysEnv.logger.info("registrazione installazione completata");
		   Cmd.progress(90);
		}
	   }
	}

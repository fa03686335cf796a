/*
 * Server install request: it adds owner, program, data and certificate paths, tsp and
 * dirDestProgConf to the update request's port, password, protection and proxy settings.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.MalformedURLException;
import java.net.URL;

import brileria.sm.commands.Cmd;
import brileria.sm.commands.CmdFactory;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

@XStreamAlias("RequestInstallServer")
public class RequestInstallServer extends RequestUpdateServer {
	
   public String owner = "" ;	
   public URL dirDestProg = null ;
   public URL dirDestDati = null ;	
   public URL pathCertificati = null ;
   public Tsp tsp = null ;
   public URL dirDestProgConf = null ;
   
    public RequestInstallServer(String id){
        super(id);        
    }
    
    /**
     * Builds a sample install, writes it to XML, then passes the same object to CmdFactory and
     * runs the returned command. Any SetupException from either the write or the run, or a
     * MalformedURLException from building a URL, skips the remaining steps and is logged as an
     * error.
     */
    public static void main(String[] args) {    	
       try {
       		RequestInstallServer iR = new RequestInstallServer("bp_daca00");    	 
       		iR.dirDestDati = new URL("file","","/opt/bp_daca00/dati") ;
       		iR.dirDestProg = new URL("file","","/opt/bp_daca00/programmi") ;
       		iR.tsp = Tsp.PASSCOM ;
       		iR.redditi = true ;
       		iR.owner = "mexaladm" ;
       		iR.passwd = "mexaladm" ;
       		// The certificate path is built from an empty path string.
       		iR.pathCertificati = new URL("file","","") ;
        	iR.porta = 9999 ;
        	iR.richiestaLogin = false ;
        	
       		PassStream.serializza(iR, "/u/tmp/iserver.xml");
       		
       		Cmd cmd = CmdFactory.getCommandClass(iR) ;    	 
       		cmd.execute() ;          	
        }
        catch (MalformedURLException ex) {
           SysEnv.logger.error(ex.getLocalizedMessage()) ;
        }
        catch (SetupException ex) {
           SysEnv.logger.error(ex.getLocalizedMessage()) ;    	
        }    
    }
}

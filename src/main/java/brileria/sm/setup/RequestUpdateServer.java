/*
 * Server update request: protection, ports, certificate store settings, flags, password, optional
 * proxy and Arch.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.URL;

import brileria.sm.utils.Arch;
import brileria.sm.utils.SetupException;

@XStreamAlias("RequestUpdateServer")
public class RequestUpdateServer extends RequestServer {

   /**
    * Defaults that apply when a field is not set: protezione is SOFTWARE, porta is 0,
    * portamxappsrv is 1 and avvioServer is true.
    */
   public TipoProtezione protezione = TipoProtezione.SOFTWARE ;
   public int porta ;
   public int portamxappsrv = 1 ;
   public URL pathcertstoremxappsrv = null ;
   public String passwordcertstoremxappsrv = "" ;     
   public String aliaschiaveprivatamxappsrv = "" ;
   public String passwordchiaveprivatamxappsrv = "" ;
   public boolean redditi = false ;
   public boolean richiestaLogin = false ;
   public String passwd = "" ;
   public boolean avvioServer = true ;
   public RequestProxy httpProxy = null ;      
   public Arch arch = null ;

   public RequestUpdateServer(String id) {
        super(id);
    }
    
    /**
     * Builds a request with a proxy and credentials, then replaces it with one read by
     * RequestFactory from a file, so only the file's content reaches a. A SetupException prints
     * its message and error description. A file holding another Request type makes the cast throw
     * ClassCastException, which the general catch prints.
     */
    public static void main(String[] args) {
        try {           
           RequestUpdateServer r = new RequestUpdateServer("gino") ;
           
           r.passwd = "abracadabra" ;
           r.porta = 9999 ;
           r.redditi = true ;
           r.richiestaLogin = false ;
           RequestProxy r1 = new RequestProxy() ;
           r.httpProxy=r1 ;
           r1.hostname="proxy.example";
           r1.porta=3456;

           r1.autenticazione = new RequestProxyAuth();
           r1.autenticazione.utente="gino";
           r1.autenticazione.password="latino";
           
           r =  (RequestUpdateServer) RequestFactory.getRequestClass("/tmp/userver.xml");
           
           String a = r.passwd;
        }
        catch (SetupException ex) {
          System.err.println(ex.getMessage() + " : " + ex.getSetupError().getDescrizione());
        }
        catch (Exception ex) { 
          System.err.println(ex);
        }        
    }   
}

/*
 * Proxy user and password, written under the XML element RequestHttpProxyAuth and attached through
 * RequestProxy.autenticazione.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias ("RequestHttpProxyAuth")
public class RequestProxyAuth extends Request {
   
   public String utente = null ;
   public String password = null ;

    public RequestProxyAuth(){
        
    }
   
   public RequestProxyAuth(String utente, String password){
      this.utente = utente ;
      this.password = password ;
   }
}

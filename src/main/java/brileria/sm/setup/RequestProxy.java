/*
 * HTTP proxy settings written under the XML element RequestHttpProxy: host, port and optional
 * credentials.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import brileria.sm.utils.SetupException;

@XStreamAlias("RequestHttpProxy")
public class RequestProxy extends Request {

   public RequestProxy(){}
   
   public RequestProxy (String hostname, int porta, RequestProxyAuth autenticazione) {
      this.hostname = hostname ;
      this.porta = porta ;
      this.autenticazione = autenticazione ;                 
   }
   
   public String hostname = null ;
   /**
    * Stays 0 unless it is set through the three-argument constructor or directly.
    */
   public int porta = 0 ;   
   public RequestProxyAuth autenticazione = null ;   
   
   /**
    * Writes the same proxy twice: first without credentials, then with an autenticazione added, so
    * the two files show both shapes.
    */
   public static void main (String[] args) throws SetupException {
      RequestProxy r1 = new RequestProxy();
      
      r1.hostname = "proxy.example" ;
      r1.porta = 3456 ;
      
      PassStream.serializza(r1, "/tmp/r1.xml") ;
      
      r1.autenticazione = new RequestProxyAuth();
      r1.autenticazione.utente = "gino";
      r1.autenticazione.password = "latino";      
      
      PassStream.serializza(r1, "/tmp/r2.xml") ;
      
   }
}

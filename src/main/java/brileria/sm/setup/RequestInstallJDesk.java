/*
 * JDesk install request: it inherits id, jrePath, server address, port, login and proxy from the
 * update request, and adds dirDest, tsp and owner.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.MalformedURLException;
import java.net.URL;

import brileria.sm.utils.SetupException;

@XStreamAlias("RequestInstallJDesk")
public class RequestInstallJDesk extends RequestUpdateJDesk {

   public URL dirDest = null ;
   public Tsp tsp = null ;
   public String owner = null ;

   /**
    * Leaves id null; only the String constructor sets it.
    */
   protected RequestInstallJDesk(){} ;

   public RequestInstallJDesk(String id) {
      super(id) ;
   }

   /**
    * Writes three sample files: update, install and remove. A failure on the first write is
    * ignored and the next one still runs. A failure on the second jumps to the outer catch, so the
    * third file is not written.
    */
   public static void main(String[] args) throws MalformedURLException {
       try {
           RequestUpdateJDesk r1 = new RequestUpdateJDesk("gino");
          r1.jrePath = new URL("file","","/usr/bin");
          r1.login = "mexaladm";
          r1.serverAddress="localhost";
          r1.serverPort=9000;
           
          try {
             PassStream.serializza(r1, "/u/tmp/rujdesk.xml");
          }
          catch (SetupException ex) {
          }
          
          RequestInstallJDesk r2 = new RequestInstallJDesk("gino");
          r2.jrePath = new URL("file","","/usr/bin");
          r2.login = "mexaladm";
          r2.serverAddress="localhost";
          r2.dirDest = new URL("file","","/tmp/jdesk/daca");
          r2.owner = "mexaladm";
          r2.tsp = Tsp.MEXAL;
          r2.serverPort=9000;
          
          PassStream.serializza(r2, "/u/tmp/rijdesk.xml");
          
          RequestRemoveJDesk r3 = new RequestRemoveJDesk ("gino");
          PassStream.serializza(r3, "/u/tmp/rrjdesk.xml");
       }
      catch (SetupException ex) {
      }
   }
}

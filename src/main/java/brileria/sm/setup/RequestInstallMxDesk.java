/*
 * MxDesk install request: it inherits id and the connection fields, and adds tsp, dirDest and
 * owner.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.URL;

@XStreamAlias("RequestInstallMxDesk")
public class RequestInstallMxDesk extends RequestUpdateMxDesk {
   
   /**
    * Hides RequestUpdateMxDesk.tsp; the value read or written depends on the reference's static
    * type.
    */
   public Tsp tsp = null ;
   public URL dirDest = null ;
   public String owner = null ;
   
   protected RequestInstallMxDesk() {
   };
    
    public RequestInstallMxDesk(String id){
        super() ;
        this.id = id ;        
    }
}

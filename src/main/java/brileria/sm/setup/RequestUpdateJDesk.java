/*
 * JDesk update request: JVM path, server address and port, login and an optional proxy.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.URL;

@XStreamAlias("RequestUpdateJDesk")
public class RequestUpdateJDesk extends RequestJDesk {

   public URL jrePath = null ;
   public int serverPort = 0 ;
   public String serverAddress = null ;
   /**
    * Defaults to an empty string, while serverAddress defaults to null.
    */
   public String login = "" ;
   public RequestProxy httpProxy = null ;
   
   protected RequestUpdateJDesk(){} ;

    public RequestUpdateJDesk(String id) {
        super(id);
    }

}

/*
 * Server removal request whose deletePaths flag is copied from Common by RequestFactory.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import brileria.sm.utils.SetupException;

@XStreamAlias("RequestRemoveServer")
public class RequestRemoveServer extends RequestServer {

   public boolean deletePaths = false ;
       
    /**
     * The only constructor, so an id must be given.
     */
    public RequestRemoveServer(String id) {
        super(id);
    }
    
    /**
     * Writes a sample removal with deletePaths left false; a failed write is ignored.
     */
    public static void main(String[] args) {          
       try {
          RequestRemoveServer r = new RequestRemoveServer("gino") ; 
          PassStream.serializza(r, "/u/tmp/rserver.xml") ;
       }
       catch (SetupException ex) {      
       }
    }
}

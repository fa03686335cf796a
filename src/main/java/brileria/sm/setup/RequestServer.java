/*
 * Abstract base for the server requests; holds only the installation id.
 */
package brileria.sm.setup;

public abstract class RequestServer extends Request {
   
   public String id = null;
   
   protected RequestServer(){}

    protected RequestServer(String id){
        this.id = id ;        
    }
}

/*
 * Abstract base for the JDesk requests; holds only the installation id.
 */
package brileria.sm.setup;

public abstract class RequestJDesk extends Request {
   
   public String id = null;
   
   protected RequestJDesk(){}
   
   protected RequestJDesk(String id) {
      this.id = id ;
   }
}

/*
 * JDesk removal request; deletePaths is copied from Common by RequestFactory.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import brileria.sm.utils.SetupException;

@XStreamAlias("RequestRemoveJDesk")
public class RequestRemoveJDesk extends RequestJDesk {
   
   /**
    * Defaults to false when it is not set.
    */
   public boolean deletePaths = false ;
   
   protected RequestRemoveJDesk(){} ;

   public RequestRemoveJDesk(String id) {
      super(id);
   }
   
   /**
    * Writes a sample removal with deletePaths set to true; a failed write is ignored.
    */
   public static void main(String[] args) {
      try {
         RequestRemoveJDesk rR = new RequestRemoveJDesk("BusinesspassClient2") ;         
         rR.deletePaths = true ;
         PassStream.serializza(rR,"/u/tmp/rclient.xml") ;
      }
      catch (SetupException ex) {
      }
   }   
}

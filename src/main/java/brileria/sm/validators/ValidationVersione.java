/*
 * Compares two version strings for a component and fails with NOT_PERMITTED when source sorts
 * before real, case-insensitively; the message names the component when one is given.
 */
package brileria.sm.validators;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationVersione implements Validation
{
   private String source=null;
   private String real=null;
   private ComponenteEnum cosa=null;

   @SuppressWarnings("unused")
   private ValidationVersione()
   {
   }

   public ValidationVersione(String source,String real,ComponenteEnum cosa)
   {
      this.source=source;
      this.real=real;
      this.cosa=cosa;
   }

   @Override
   public void valida() throws SetupException
   {
      String tmp=(cosa==null)?" ":(" "+cosa.toString()+" ");
      // The comparison is lexicographic, so source 2019A with real 2020B throws, while equal
      // versions pass.
      if(source.compareToIgnoreCase(real)<0)
         throw new SetupException(SetupError.NOT_PERMITTED,"Versione"+tmp+"di destinazione inferiore a quella di origine ["+source+" --> "+real+"]");
   }

}

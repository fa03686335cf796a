/*
 * Validator that accepts everything: valida returns without checking or throwing.
 */
package brileria.sm.validators;

import brileria.sm.utils.SetupException;

/**
 * Validazione sempre vera
 * 
 */
public class ValidationTrue implements Validation
{
   @Override
   public void valida()throws SetupException
   {
   //nothing
   }
}

/*
 * Accepts regular files whose whole name matches the regex, e.g. ".*\\.txt" accepts "a.txt" but
 * not "a.txt.bak". Directories pass only when bRecursive is set.
 */
package brileria.sm.utils;

import java.io.File;
import java.io.FileFilter;

public class PassFileFilter implements FileFilter {
   String regex;
   boolean bRecursive;
   
   public PassFileFilter(String espressione, boolean bRecursive) {
      regex = espressione;
      this.bRecursive = bRecursive;
   }

   @Override
   public boolean accept(File f) {
       if (f.isDirectory()){
           if (bRecursive)
                return true;
           return false;
       }
       if (f.getName().matches(regex)){
           return true;
       }
       return false;
   }
}

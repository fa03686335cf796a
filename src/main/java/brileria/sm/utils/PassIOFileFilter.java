/*
 * An IOFileFilter that accepts a directory only when bRecursive is set, and a regular file when
 * its name matches the regex.
 */
package brileria.sm.utils;

import java.io.File;

import org.apache.commons.io.filefilter.IOFileFilter;

public class PassIOFileFilter implements IOFileFilter
{
    String regex;
   boolean bRecursive;
   
   public PassIOFileFilter(String espressione, boolean bRecursive) {
      regex = espressione;
      this.bRecursive = bRecursive;
   }

    @Override
    public boolean accept(File file)
    {
        if (file.isDirectory())
        {
            if (bRecursive)
            {
                return true;
            }
            return false;
        }
        // String.matches needs the whole name to match, so the regex "log" rejects "log.txt".
        return file.getName().matches(regex);
    }

    @Override
    public boolean accept(File file, String string)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}

/*
 * Checks that a path, given as URL, File or String, names an existing directory; a missing path
 * and a regular file both throw NO_SUCH_FILE with the path. A URL is converted by PassIO.toFile at
 * construction.
 */
package brileria.sm.validators;

import java.io.File;
import java.net.URL;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

public class ValidationDir implements Validation {
    private File dir=null;

    public ValidationDir(URL dir) {
        this.dir= PassIO.toFile(dir);
    }
    public ValidationDir(File dir){
        this.dir= dir;
    }
    public ValidationDir(String dir) {
        this.dir= new File(dir);
    }

    @Override
    public void valida() throws SetupException {
        //verifica esistenza e tipo
        if (dir.exists() && dir.isDirectory()) {
            //ok
        }
        else {
            throw new SetupException(SetupError.NO_SUCH_FILE, dir.getPath());
        }
    }
}

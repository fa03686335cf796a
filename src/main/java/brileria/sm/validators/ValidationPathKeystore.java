package brileria.sm.validators;

import java.net.URL;

import org.apache.commons.io.FilenameUtils;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;

/**
 * Validazione path del keystore. <p>  
*/
public class ValidationPathKeystore implements Validation {
	private URL path = null;
	private ValidationPathKeystore() {
	}

	public ValidationPathKeystore(final URL path) {
		super();
		this.path = path;
	}

	/* (non-Javadoc)
	 * @see brileria.sm.validators.Validation#valida()
	 */
	@Override
	public void valida() throws SetupException {
		// A null URL, or one whose path has no directory part, is accepted without checks.
		// FilenameUtils.getFullPath returns "" for a bare name such as "key.jks".
		if (path != null && !FilenameUtils.getFullPath(path.getPath()).equals("")) {
			// controlla che sia un URL di tipo file
			if(!path.getProtocol().equalsIgnoreCase("file")){
				throw new SetupException(SetupError.URL_NOT_FILE, "(" + path.getPath() + ")");
			}
			// controlla che il file keystore esista
			if (!path.getPath().isEmpty()){
				if(!PassIO.isFile(path.getPath())){
					throw new SetupException(SetupError.NO_SUCH_FILE, "(" + path.getPath() + ")");
				}
			}
		}
	}

}

/*
 * Checks a local Linux account's password by running a PAM check through NIL.pam and raising an
 * INVALID_PASSWORD SetupException when its return code is not zero. Owners that contain a
 * backslash are skipped with no check. A main method runs the check over sample name and password
 * pairs.
 */
package brileria.sm.validators;

import brileria.sm.utils.Distro;
import brileria.sm.utils.NIL;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellResult;
import brileria.sm.utils.SysEnv;

/**
 * Validazione password di sistema per piattaforma Linux. <p>
 * 
 * Gli account devono essere di tipo locale. 
* 
 */
public class ValidationPasswordLin implements Validation {
	String owner = null;
	String password = null;

	private ValidationPasswordLin() {
	};
	/**
	 * @param owner
	 * @param password
	 */
	public ValidationPasswordLin(final String owner, final String password) {
		super();
		this.owner = owner;
		this.password = password;
	}

	
	/* (non-Javadoc)
	 * @see brileria.sm.validators.Validation#valida()
	 */
	@Override
	public void valida() throws SetupException {
		ShellResult res;

		// no domini o account di rete in Linux
		if (!owner.contains("\\")) {
			// The PAM service name depends on the detected distribution: ROCKY_09_64 uses
			// "password-auth", and every other distribution uses "passwd".
			if(SysEnv.getInstance().DISTRO == Distro.ROCKY_09_64){
				SysEnv.logger.info("controllo password specifica per chiamata ROCKY_09_64");
				res = NIL.pam(owner, password, "password-auth");
			} else{
				SysEnv.logger.info("controllo password di default");
				res = NIL.pam(owner, password, "passwd");
			}
			// Only rc decides the outcome. When stderr is present it becomes the detail text with
			// the owner appended; otherwise the detail is empty.
			if (res.rc != 0)
				throw new SetupException(SetupError.INVALID_PASSWORD,res.stderr!=null?(res.stderr + " (utente \""+owner+"\")"):"");
		}
	}
	
	public static void main(String[] args){
		
		// owners and passwd are paired by index, so the loop reads passwd[i] for each owners[i]
		// and both arrays must keep the same length.
		String[] owners = {"", "root", "utente", "mexaladm", "badshell"};
		String[] passwd = {"", "root", "utente", "mexaladm", "badshell"};
		
		Validation v;
		
		for(int i=0; i < owners.length;i++){
			
			try {
				v = new ValidationPasswordLin(owners[i], passwd[i]);
				v.valida();
			} catch (SetupException ex) {
				// A failed check prints only the SetupError description, not the detail text, and
				// the loop goes on to the next pair.
				System.out.println(ex.getSetupError().getDescrizione());
			}

			
		
			
		}
		
		
	}
	

}

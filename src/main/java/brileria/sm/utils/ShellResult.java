/*
 * Immutable exit code with separately captured stderr and stdout, produced by ShellExec.execute.
 */
package brileria.sm.utils;

public class ShellResult {
	
	public final String	stderr;
	public final String	stdout;
	public final int		rc;
	
	@SuppressWarnings("unused")
	private ShellResult() {
		this.stderr = null;
		this.stdout = null;
		this.rc = 0;
	}
	
	public ShellResult(int rc, String stderr, String stdout) {
		this.rc = rc;
		this.stderr = stderr;
		this.stdout = stdout;
	}

}

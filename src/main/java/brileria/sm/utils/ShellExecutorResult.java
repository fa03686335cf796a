/*
 * Immutable exit code and combined output returned by ShellExecutor.execute.
 */
package brileria.sm.utils;

public class ShellExecutorResult {
	
	public final String	output;
	public final int rc;
	
	@SuppressWarnings("unused")
	private ShellExecutorResult() {
		this.output = null;
		this.rc = 0;
	}
	
	public ShellExecutorResult(int rc, String output) {
		this.rc = rc;
		this.output = output;
	}
	
	

}

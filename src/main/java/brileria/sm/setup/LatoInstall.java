/*
 * Maps each installation side, server or client, to its ini file name.
 */
package brileria.sm.setup;

public enum LatoInstall
{

	SERVER("pxinst.ini"), CLIENT("mxinst.ini"); //$NON-NLS-1$ //$NON-NLS-2$
	
	public String fileIni;
	
	LatoInstall( String fileIni )
	{
		this.fileIni = fileIni;
	}

}

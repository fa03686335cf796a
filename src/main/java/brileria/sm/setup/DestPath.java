package brileria.sm.setup;

/**
 * Subdirectories relative to an installation directory. They use '/' separators, with no leading
 * or trailing slash, and many of them nest inside another entry, for example DIRMXWIN inside
 * DIRPROG and DIRDATIWEB inside DIRBINLOC.
 */
public enum DestPath
{
	DIRPROG("prog"), //$NON-NLS-1$
	DIRMXWIN("prog/mxwin"), //$NON-NLS-1$
	DIRMXCEFTOOLS("prog/mx_ceftools"), //$NON-NLS-1$
	DIRMXJ("prog/mxj"), //$NON-NLS-1$
	DIRMXAD("prog/mxad"), //$NON-NLS-1$
	DIRMXMOBILEDESK("prog/mxmobdesk"), //$NON-NLS-1$
	DIRADPCOMMERCIALE("prog/mxadp/prog/commerciale"), //$NON-NLS-1$
	DIRADPINDICI("prog/mxadp/prog/indici"), //$NON-NLS-1$
	DIRADPCOMMERCIALEL1("prog/mxadp/prog/commerciale_librerie_base/vbadpc"), //$NON-NLS-1$
	DIRADPCOMMERCIALEL2("prog/mxadp/prog/commerciale_librerie_base/setup_rtl"), //$NON-NLS-1$
	DIRADPCOMMERCIALEL3("prog/mxadp/prog/commerciale_librerie_base/mdbadpc"), //$NON-NLS-1$
	DIRADPINDICIL1("prog/mxadp/prog/indici_librerie_base/vbadpb"), //$NON-NLS-1$
	DIRADPINDICIL2("prog/mxadp/prog/indici_librerie_base/adpcrusc_135"), //$NON-NLS-1$
	DIRADPINDICIL3("prog/mxadp/prog/indici_librerie_base/adpgraph_170"), //$NON-NLS-1$
	DIRADPINDICIL4("prog/mxadp/prog/indici_librerie_base/wsadp1"), //$NON-NLS-1$
	DIRADPINDICIL5("prog/mxadp/prog/indici_librerie_base/logo"), //$NON-NLS-1$
	DIRADPSETUP("prog/mxadp/setup"), //$NON-NLS-1$
	/**
	 * The mxecr, mxsign and mxadp trees each keep separate prog and setup subdirectories.
	 */
	DIRMXECR("prog/mxecr/prog"), //$NON-NLS-1$
	DIRMXECRSETUP("prog/mxecr/setup"), //$NON-NLS-1$
	DIRMXSIGN("prog/mxsign/prog"), //$NON-NLS-1$
	DIRMXSIGNSETUP("prog/mxsign/setup"), //$NON-NLS-1$
	DIRPASSMOBILE("prog/passmobile"), //$NON-NLS-1$
	DIRWEBSHAKER("prog/webshaker"), //$NON-NLS-1$
	DIRWEBAPI("prog/webapi"), //$NON-NLS-1$
	DIRMANPASS("manuale/pass"), //$NON-NLS-1$
	DIRMANHLP("manuale/hlp"), //$NON-NLS-1$
	DIRMANHTML("manuale/html"), //$NON-NLS-1$
	DIRBINLOC("binloc"), //$NON-NLS-1$
	DIRDATIWEB("binloc/datiweb"), //$NON-NLS-1$
	DIRMODSTN("binloc/modstn"), //$NON-NLS-1$
	DIRMODSPX("binloc/modspx"), //$NON-NLS-1$
	DIRMASTERPCPASS("binloc/masterpcpass"), //$NON-NLS-1$
	DIRICONEGRAFICHE("binloc/iconegrafiche"), //$NON-NLS-1$
    DIRMYDBN("binloc/mydbn"), //$NON-NLS-1$
	DIRLASER("laser"), //$NON-NLS-1$
	DIRANNUALI("annuali"), //$NON-NLS-1$
	DIRLEGGIMI("leggimi"), //$NON-NLS-1$
	DIRLEGGIMIHTML("leggimi/html"), //$NON-NLS-1$
	DIRGERICO("gerico"), //$NON-NLS-1$
	DIRBINDATI("bindati"), //$NON-NLS-1$
	DIRBINDATIDR("bindatidr"), //$NON-NLS-1$
	DIRSETUP("setup"), //$NON-NLS-1$
	DIRSETUPPXSUM("setup/pxsum"), //$NON-NLS-1$
	DIRJOCR("jocr"), //$NON-NLS-1$
	DIRDFT("dft"), //$NON-NLS-1$
	/**
	 * These two paths lie under prog/www/public, which has no constant of its own.
	 */
	DIRMXDESKLOCALMANAGER("prog/www/public/mxdesklocalmanager"), //$NON-NLS-1$
	DIRMXDESKLAUNCHER("prog/www/public/mxdesklauncher"), //$NON-NLS-1$
	DIRWEBDESKSRV("prog/webdesksrv"), //$NON-NLS-1$
	DIRDATICONF("conf"), //$NON-NLS-1$
	DIRMXWEBAPP ("prog/mxwebapp"), //$NON-NLS-1$
	DIRMXMERGEDOCX("prog/mxmergedocx"); //$NON-NLS-1$

	/**
	 * Public and not final, so any code can change the path of a constant for the whole JVM.
	 */
	public String rpath;
	
	DestPath( String argomento )
	{
		this.rpath = argomento;
	}
}

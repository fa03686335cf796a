/*
 * Lists the installable components, each with five fixed strings passed in declaration order to
 * the constructor: relative path, description, version-file name, version key base and
 * installation key. Installer classes read these fields to build copy paths. The MXECR installer
 * uses both rpath and versione, while the MXI_AD and MXI_CEFTOOLS installers use only versione.
 * The XStream alias makes the enum appear under the element name componente when it is serialized.
 */
package brileria.sm.components;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("componente")
public enum ComponenteEnum {
	/**
	 * Most constants follow the pattern: name, the shared descrizione, name_ver.ini, name, then
	 * Install plus the capitalized name. DR, MXI_AD, MXWORDADDIN and MXI_WEBAPP depart from this
	 * pattern.
	 */
	ADP(
			"adp", 
			"BusinessPass", 
			"adp_ver.ini", 
			"adp",
			"InstallAdp"
			),
	GEST(
			"gest", 
			"BusinessPass", 
			"gest_verbusinesspass.ini", 
			"gest",
			"InstallGest"
			),
	/**
	 * DR repeats GEST's rpath, version file and version key, so code that reads only those three
	 * fields cannot tell DR from GEST; keypxclient is the only field that differs.
	 */
	DR(
			"gest", 
			"BusinessPass", 
			"gest_verbusinesspass.ini", 
			"gest",
			"InstallRedd"
			),
	JOCR(
			"jocr", 
			"BusinessPass", 
			"jocr_ver.ini", 
			"jocr",
			"InstallJocr"
			),
	MXECR(
			"mxecr", 
			"BusinessPass", 
			"mxecr_ver.ini", 
			"mxecr",
			"InstallMxecr"
			),	
	MXSIGN(
			"mxsign", 
			"BusinessPass", 
			"mxsign_ver.ini", 
			"mxsign",
			"InstallMxsign"
			),	
	MXI_ASINCDB(
			"mxi_asincdb", 
			"BusinessPass", 
			"mxi_asincdb_ver.ini", 
			"mxi_asincdb",
			"InstallMxi_asincdb"
			),
	MXI_CEFTOOLS(
			"mxi_ceftools", 
			"BusinessPass", 
			"mxi_ceftools_ver.ini", 
			"mxi_ceftools",
			"InstallMxi_ceftools"
			),
	MXI_DESK(
			"mxi_desk", 
			"BusinessPass", 
			"mxi_desk_ver.ini", 
			"mxi_desk",
			"InstallMxi_desk"
			),
			
	MXI_JDESK(
			"mxi_jdesk", 
			"BusinessPass", 
			"mxi_jdesk_ver.ini", 
			"mxi_jdesk",
			"InstallMxi_jdesk"
			),
	MXI_SERVER(
			"mxi_server", 
			"BusinessPass", 
			"mxi_server_ver.ini", 
			"mxi_server",
			"InstallMxi_server"
			),
			
	MXI_SHAKER(
			"mxi_shaker", 
			"BusinessPass", 
			"mxi_shaker_ver.ini", 
			"mxi_shaker",
			"InstallMxi_shaker"
			),
			
	/**
	 * Its installation key is InstallAd rather than one built from the name. ComponenteMxiAd reads
	 * only versione and installs into a literal mxad folder, not into this rpath.
	 */
	MXI_AD(
			"mxi_ad", 
			"BusinessPass", 
			"mxi_ad_ver.ini", 
			"mxi_ad",
			"InstallAd"
			),
			
	MXI_MOBILEDESK(
			"mxi_mobiledesk", 
			"BusinessPass", 
			"mxi_mobiledesk_ver.ini", 
			"mxi_mobiledesk",
			"InstallMxi_mobiledesk"
			),

	MXDESKLOCALMANAGER(
			"mxdesklocalmanager", 
			"BusinessPass", 
			"mxdesklocalmanager_ver.ini", 
			"mxdesklocalmanager",
			"InstallMxdesklocalmanager"
			),
	
	MXDESKLAUNCHER(
			"mxdesklauncher", 
			"BusinessPass", 
			"mxdesklauncher_ver.ini", 
			"mxdesklauncher",
			"InstallMxdesklauncher"
			),
	WEBDESKSRV(
			"webdesksrv", 
			"BusinessPass", 
			"webdesksrv_ver.ini", 
			"webdesksrv",
			"InstallWebdesksrv"
			),
	MXWORDADDIN(
			"mxwordaddIn", 
			"BusinessPass", 
			"mxwordaddin.ini", 
			"mxwordaddin",
			"InstallMxwordaddin"
			),
	MXAGENT(
			"mxagent", 
			"BusinessPass", 
			"mxagent_ver.ini", 
			"mxagent",
			"InstallMxagent"
			),
	PASSMOBILE(
			"passmobile", 
			"BusinessPass", 
			"passmobile_ver.ini", 
			"passmobile",
			"InstallPassmobile"
			),
	WEBSHAKER(
			"webshaker", 
			"BusinessPass", 
			"webshaker_ver.ini", 
			"webshaker",
			"InstallWebshaker"
			),
	WEBAPI(
			"webapi", 
			"BusinessPass", 
			"webapi_ver.ini", 
			"webapi",
			"InstallWebapi"
			),
	/**
	 * keypxclient is InstallMxwebapp, which drops the i_ found in the constant's name.
	 */
	MXI_WEBAPP(
			"mxi_webapp", 
			"BusinessPass", 
			"mxi_webapp_ver.ini", 
			"mxi_webapp",
			"InstallMxwebapp"
			),
	MXI_MERGEDOCX(
			"mxi_mergedocx", 
			"BusinessPass", 
			"mxi_mergedocx_ver.ini", 
			"mxi_mergedocx",
			"InstallMxi_mergedocx"
			);

	
	/**
	 * Argument order must match rpath, descrizione, versione, keyversione, keypxclient; every
	 * argument is a String, so a swapped pair still compiles.
	 */
	ComponenteEnum(String rpath,String descrizione,String versione,String keyversione,String keypxclient){
		this.rpath=rpath;
		this.descrizione=descrizione;
		this.versione=versione;
		this.keyversione=keyversione;
		this.keypxclient=keypxclient;
	}
	
	/** path relativo del componente */
	public final String rpath;
	/** descrizione del componente */
	public final String descrizione;
	/** nome del file di versione del componente */
	public final String versione;
	/** nome della chiave di base per la versione */
	public final String keyversione;
	/** nome della chiave di installazione del componente */
	public final String keypxclient;


	
}

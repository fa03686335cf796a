/*
 * Permission sets held as six flags: read, write and execute for the owner, then one shared set
 * for group and others. A mode where group and others differ therefore cannot be expressed.
 */
package brileria.sm.utils;

/**
 * Permessi applicati da PassIOLin.chmodFile: lettura, scrittura ed esecuzione per il proprietario
 * (U) e per gruppo e altri (GO).
 */
public enum Chmod {

	MODE644(true, true, false, true, false, false),
	MODE755(true, true, true, true, false, true),
	MODE777(true, true, true, true, true, true);

	public final boolean RU;
	public final boolean WU;
	public final boolean XU;
	public final boolean RGO;
	public final boolean WGO;
	public final boolean XGO;

	Chmod(boolean RU, boolean WU, boolean XU, boolean RGO, boolean WGO, boolean XGO) {
		this.RU = RU;
		this.WU = WU;
		this.XU = XU;
		this.RGO = RGO;
		this.WGO = WGO;
		this.XGO = XGO;
	}

}

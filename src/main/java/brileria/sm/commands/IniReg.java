/*
 * Describes one INI entry, with its file relative to a destination, section, key, value and an
 * overwrite flag. aggiornaRegistro applies a list of these entries in order, one file write each.
 */
package brileria.sm.commands;

import java.net.URL;
import java.util.ArrayList;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;

public class IniReg {
	public final String file;
	public final String sezione;
	public final String key;
	public final String value;
	public final boolean force;
	
	private IniReg() {
		file=null;
		sezione=null;
		key=null;
		value=null;
		force=false;
	}
	
	public IniReg(String file, String sezione, String key, String value, boolean force) {
		this.file=file;
		this.sezione=sezione;
		this.key=key;
		this.value=value;
		this.force=force;
	}
	
	public static void aggiornaRegistro(ArrayList<IniReg> set, URL dirDest) {
		for(IniReg c:set) {
			// The file name is resolved against dirDest for every entry, so entries may target
			// different INI files.
			String ini=PassIO.catURL(dirDest, c.file).getPath();
			// With force the value always overwrites. Otherwise it is written only when the key is
			// absent or empty. For example, an existing "2.1" is kept.
			if(c.force)
				PassIni.putIniString(ini, c.sezione, c.key, c.value);
			else {
				String value=PassIni.getIniString(ini,c.sezione, c.key, "");
				if(value==null || value.isEmpty())
					PassIni.putIniString(ini, c.sezione, c.key, c.value);
			}
		}
	}
}

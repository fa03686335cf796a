/*
 * Abstract contract for an installation registry. It covers adding, removing and checking entries,
 * looking them up by name or by ini path, and reporting the storage name. It also lists entry
 * names filtered by product code, install side, target and tsp; RegInstallazione implements it
 * over an INI file.
 */
package brileria.sm.utils;

import java.net.URL;
import java.util.ArrayList;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Target;
import brileria.sm.setup.Tsp;

public abstract class RegInstallazioni {
    public abstract void add(String szNome, String szCodiceProdotto, URL uIni);

    public abstract void del(String szNome);

    public abstract boolean exist(String szNome);

    public abstract RegInstallazioneEntity find(String szNome);

    public abstract RegInstallazioneEntity findbyini(String szIni);

    public abstract String getName();

    public abstract ArrayList getListInstallazioni(String szCodiceProdotto,
            LatoInstall latoInstall, Target target, Tsp tsp);

    public abstract String getListInstallazioni2(ArrayList aListaInstallazioniNomi,
            ArrayList aListaInstallazioniProdotto, String szCodiceProdotto,
            LatoInstall latoInstall, Target target, Tsp tsp);

}

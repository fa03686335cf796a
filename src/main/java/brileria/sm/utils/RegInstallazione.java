/*
 * Keeps a registry of installations in an INI file whose path is fixed at construction, with all
 * reads and writes going through PassIni. Section "Installazioni" holds the counter MaxNumInst,
 * and entries live in sections "Installazione1" to "InstallazioneN", each with Nome,
 * CodiceProdotto and Ini keys. add appends at N+1, del removes a match and shifts later sections
 * down so numbering stays contiguous, and the lookups scan 1..N. Every method catches exceptions,
 * logs them and falls back to a default.
 */
package brileria.sm.utils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import brileria.sm.commands.Macro;
import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.Target;
import brileria.sm.setup.Tsp;

public class RegInstallazione extends RegInstallazioni
{
    /**
     * Path of the registry INI file; every method reads and writes this one file, and getName
     * returns it.
     */
    public String szFileIni = "";

    public RegInstallazione(String szFileIni)
    {
        this.szFileIni = szFileIni;
    }

    /**
     * Appends an entry after the current last one. Example: with MaxNumInst=2, it writes section
     * Installazione3 and then sets MaxNumInst to 3. When the file does not exist yet, it creates
     * Installazione1 and sets the counter to 1.
     */
    @Override
    public void add(String szNome, String szCodiceProdotto, URL uIni)
    {

        SysEnv.logger.info("Parametro: szFileIni=" + this.szFileIni);
        SysEnv.logger.info("Parametro: szNome=" + szNome);
        SysEnv.logger.info("Parametro: szCodiceProdotto=" + szCodiceProdotto);
        // This runs before the try, so a null uIni throws here rather than being logged.
        SysEnv.logger.info("Parametro: uIni=" + uIni.toString());
        
        try
        {
            File ff = new File(this.szFileIni);
            if (ff.exists())
            {
                PassIni pi;
                pi = new PassIni();
                int iMaxNumInst = 0;
                // A missing counter reads as 0, so an existing file without it gets its first
                // entry in Installazione1.
                iMaxNumInst = pi.getIniInt(this.szFileIni, "Installazioni", "MaxNumInst", 0);
                String szTmp = "Installazione" + Integer.toString(iMaxNumInst + 1);

                pi.putIniString(this.szFileIni, szTmp, "Nome", szNome);
                pi.putIniString(this.szFileIni, szTmp, "CodiceProdotto", szCodiceProdotto);
                pi.putIniString(this.szFileIni, szTmp, "Ini", PassIO.toFile(uIni).toString());

                // The counter is written after the three entry keys, so a failure while writing
                // the entry leaves the old count in place.
                pi.putIniString(this.szFileIni, "Installazioni", "MaxNumInst", Integer.toString(iMaxNumInst + 1));
            }
            else
            {
                PassIni pi;
                pi = new PassIni();
                pi.putIniString(this.szFileIni, "Installazioni", "MaxNumInst", "1");
                pi.putIniString(this.szFileIni, "Installazione1", "Nome", szNome);
                pi.putIniString(this.szFileIni, "Installazione1", "CodiceProdotto", szCodiceProdotto);
                pi.putIniString(this.szFileIni, "Installazione1", "Ini", PassIO.toFile(uIni).toString());
            }
        }
        catch (Exception ex)
        {
            SysEnv.logger.error(ex.getMessage());
        }
    }

    /**
     * Removes the first entry whose Nome exactly matches szNome, then shifts later entries down
     * one slot. Example: with MaxNumInst=3 and a match in Installazione1, section 1 is deleted and
     * the counter becomes 2. Section 2 is then copied to 1 and section 3 to 2. Later duplicates of
     * the same name remain. A missing file does nothing.
     */
    @Override
    public void del(String szNome)
    {
        SysEnv.logger.info("Parametro: szFileIni=" + this.szFileIni);
        SysEnv.logger.info("Parametro: szNome=" + szNome);
        
        try
        {
            int iLoop = 0;
            File ff = new File(szFileIni);
            if (ff.exists())
            {
                PassIni pi;
                pi = new PassIni();
                int iMaxNumInst = 0;
                iMaxNumInst = pi.getIniInt(this.szFileIni, "Installazioni", "MaxNumInst", 0);
                String szTmp = "";
                String szTmp1 = "";

                // Cerco nome
                for (iLoop = 1; iLoop <= iMaxNumInst; iLoop++)
                {
                    szTmp = "Installazione" + Integer.toString(iLoop);
                    szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");

                    if (szTmp1.equals(szNome))
                    {
                        // Cancello la riga trovata
                        pi.deleteSection(this.szFileIni, szTmp);

                        // Decremento il numero di installazioni
                        pi.putIniString(this.szFileIni, "Installazioni", "MaxNumInst", Integer.toString(iMaxNumInst - 1));
                        // Breaking leaves iLoop on the deleted slot, and the shift loop starts
                        // from it. With no match, iLoop ends at MaxNumInst+1 and the shift loop
                        // does not run.
                        break;
                    }
                }

                for (int iLoop1 = iLoop + 1; iLoop1 <= iMaxNumInst; iLoop1++)
                {
                    // Sposto la riga trovata
                    szTmp = "Installazione" + Integer.toString(iLoop1);
                    szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");

                    String szNomeTmp = pi.getIniString(this.szFileIni, szTmp, "Nome", "");
                    String szCodiceProdottoTmp = pi.getIniString(this.szFileIni, szTmp, "CodiceProdotto", "");
                    String szIniTmp = pi.getIniString(this.szFileIni, szTmp, "Ini", "");

                    // Each later section is read, deleted, and rewritten one number lower, so only
                    // the Nome, CodiceProdotto and Ini keys are carried over.
                    pi.deleteSection(this.szFileIni, szTmp);
                    szTmp = "Installazione" + Integer.toString(iLoop1 - 1);
                    pi.putIniString(this.szFileIni, szTmp, "Nome", szNomeTmp);
                    pi.putIniString(this.szFileIni, szTmp, "CodiceProdotto", szCodiceProdottoTmp);
                    pi.putIniString(this.szFileIni, szTmp, "Ini", szIniTmp);
                }

            }

        }
        catch (Exception ex)
        {
            SysEnv.logger.error(ex.getMessage());
        }
    }

    /**
     * Reports whether any entry's Nome equals szNome exactly (case-sensitive). A missing file or
     * any exception gives false.
     */
    @Override
    public boolean exist(String szNome)
    {
        SysEnv.logger.info("Parametro: szFileIni=" + this.szFileIni);
        SysEnv.logger.info("Parametro: szNome=" + szNome);
        
        try
        {
            int iLoop = 0;
            File ff = new File(szFileIni);
            if (ff.exists())
            {
                PassIni pi;
                pi = new PassIni();
                int iMaxNumInst = 0;
                iMaxNumInst = pi.getIniInt(this.szFileIni, "Installazioni", "MaxNumInst", 0);
                String szTmp = "";
                String szTmp1 = "";

                // Cerco nome
                for (iLoop = 1; iLoop <= iMaxNumInst; iLoop++)
                {
                    szTmp = "Installazione" + Integer.toString(iLoop);
                    szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");

                    if (szTmp1.equals(szNome))
                        return true;
                }
                return false;
            }
            else
            {
                return false;
            }
        }
        catch (Exception ex)
        {
            SysEnv.logger.error(ex.toString());
            return false;
        }
    }
    
    /**
     * Returns a new entity filled from the first entry whose Nome matches exactly. It returns null
     * when nothing matches, when the file is missing, or when an exception is caught.
     */
    @Override
    public RegInstallazioneEntity find(String szNome)
    {
        RegInstallazioneEntity rg = new RegInstallazioneEntity();

        SysEnv.logger.info("Parametro: szFileIni=" + this.szFileIni);
        SysEnv.logger.info("Parametro: szNome=" + szNome);
        
        try
        {
            int iLoop = 0;
            File ff = new File(szFileIni);
            if (ff.exists())
            {
                PassIni pi;
                pi = new PassIni();
                int iMaxNumInst = 0;
                iMaxNumInst = pi.getIniInt(this.szFileIni, "Installazioni", "MaxNumInst", 0);
                String szTmp = "";
                String szTmp1 = "";

                // Cerco nome
                for (iLoop = 1; iLoop <= iMaxNumInst; iLoop++)
                {
                    szTmp = "Installazione" + Integer.toString(iLoop);
                    szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");

                    if (szTmp1.equals(szNome))
                    {
                        rg.Nome = szTmp1;
                        rg.CodiceProdotto = pi.getIniString(this.szFileIni, szTmp, "CodiceProdotto", "");
                        rg.Ini = pi.getIniString(this.szFileIni, szTmp, "Ini", "");
                        return rg;
                    }
                }
                return null;
            }
            else
            {
                return null;
            }
        }
        catch (Exception ex)
        {
            SysEnv.logger.error(ex.getMessage());
            return null;
        }
    }

    /**
     * Looks up an entry by its Ini path instead of by name. The comparison ignores case, and the
     * first match wins. It returns null on no match, a missing file, or a caught exception.
     */
    @Override
    public RegInstallazioneEntity findbyini(String szIni)
    {
        RegInstallazioneEntity rg = new RegInstallazioneEntity();

        SysEnv.logger.info("Parametro: szFileIni=" + this.szFileIni);
        SysEnv.logger.info("Parametro: szIni=" + szIni);
        
        try
        {
            int iLoop = 0;
            File ff = new File(szFileIni);
            if (ff.exists())
            {
                PassIni pi;
                pi = new PassIni();
                int iMaxNumInst = 0;
                iMaxNumInst = pi.getIniInt(this.szFileIni, "Installazioni", "MaxNumInst", 0);
                String szTmp = "";
                String szTmp1 = "";

                // Cerco ini
                for (iLoop = 1; iLoop <= iMaxNumInst; iLoop++)
                {
                    szTmp = "Installazione" + Integer.toString(iLoop);
                    szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Ini", "");

                    // Su Linux calcolo il Path canonico
                    if (SysEnv.getInstance().SONAME == SO.LINUX)
                    {
                        File f1 = new File(szTmp1);
                        // On Linux the stored path is canonicalised before the comparison, so
                        // links and "." or ".." segments are resolved; szIni itself is not
                        // changed. getCanonicalPath can throw IOException, which ends the whole
                        // search with null.
                        szTmp1 = f1.getCanonicalPath();
                    }

                    if (szTmp1.equalsIgnoreCase(szIni))
                    {
                        // Ini receives the compared form, which on Linux is the canonical path
                        // rather than the raw stored string.
                        rg.Ini = szTmp1;
                        rg.CodiceProdotto = pi.getIniString(this.szFileIni, szTmp, "CodiceProdotto", "");
                        rg.Nome = pi.getIniString(this.szFileIni, szTmp, "Nome", "");
                        return rg;
                    }
                }
                return null;
            }
            else
            {
                return null;
            }
        }
        catch (Exception ex)
        {
            SysEnv.logger.error(ex.getMessage());
            return null;
        }
    }

    /**
     * Returns the registry file path given to the constructor.
     */
    @Override
    public String getName()
    {
        return this.szFileIni;
    }

    /**
     * Builds a list of Nome values for entries whose CodiceProdotto equals szCodiceProdotto, then
     * filters by install side. A missing file or an exception gives null, while no matches give an
     * empty list. tsp is dereferenced only on the SERVER branch, and target is only compared on
     * the CLIENT branch.
     */
    @Override
    public ArrayList getListInstallazioni(String szCodiceProdotto, LatoInstall latoInstall, Target target, Tsp tsp)
    {
        ArrayList aListaInstallazioni = new ArrayList();
        aListaInstallazioni.clear();

        SysEnv.logger.info("Parametro: szCodiceProdotto=" + szCodiceProdotto);
        
        try
        {
            int iLoop = 0;
            File ff = new File(szFileIni);
            if (!ff.exists()) return null;

            PassIni pi = new PassIni();
            int iMaxNumInst = 0;
            iMaxNumInst = pi.getIniInt(this.szFileIni, "Installazioni", "MaxNumInst", 0);
            String szTmp = "";
            String szTmp1 = "";

            // Cerco lista installazioni
            for (iLoop = 1; iLoop <= iMaxNumInst; iLoop++)
            {
                szTmp = "Installazione" + Integer.toString(iLoop);
                szTmp1 = pi.getIniString(this.szFileIni, szTmp, "CodiceProdotto", "");

                // Controlli di gestione
                if (szTmp1.equals(szCodiceProdotto))
                {

                    //------------------------------------------
                    // PRIMA PARTE ========> E' PER IL SERVER
                    //------------------------------------------
                    if (latoInstall == LatoInstall.SERVER)
                    {
                        szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Ini", "");

                        // szPathTmp è il file di riferimento della installazione
                        String szPathTmp = "";
                        // The reference file holding the tsp value is either the entry's Ini
                        // itself, when Macro.gestioneConfinst accepts it, or mx00.dat in the same
                        // directory. Example: Ini "/opt/a/conf.ini" is replaced by
                        // "/opt/a/mx00.dat".
                        if (Macro.gestioneConfinst(szTmp1))
                            szPathTmp = szTmp1;
                        else
                        // Il path si riferisce a mx00.dat anziche a confinst.dat
                        {
                            File fff = new File(szTmp1);
                            szPathTmp = fff.getParent();
                            szPathTmp += File.separator + "mx00.dat";
                        }

                        // Ora che ho il path di riferimento, prendo il tsp
                        // e accetto solo le installazioni con il medesimo tsp
                        szTmp1 = pi.getIniString(szPathTmp, "tsp", "tsp", "");
                        // Keeps the entry only when key tsp in section tsp of that file equals
                        // tsp.tsp as a decimal string. An absent key reads as "" and never
                        // matches.
                        if (szTmp1.equals(Integer.toString(tsp.tsp)))
                        {
                            szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");
                            aListaInstallazioni.add(szTmp1);
                        }

                    }

                    //------------------------------------------
                    // SECONDA PARTE ========> E' PER IL DESKTOP
                    //------------------------------------------
                    if (latoInstall == LatoInstall.CLIENT)
                    {
                        szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Ini", "");

                        // ONLY MXDESK
                        String szTmp2 = pi.getIniString(szTmp1, "Installazione", "TipoDesk", "");
                        // TipoDesk is read from the entry's own Ini file. An empty value or "0"
                        // selects MXDESK and "1" selects JDESK; any other value matches neither
                        // target, so the entry is left out.
                        if ((szTmp2.equals("") || szTmp2.equals("0")) && (target == Target.MXDESK))
                        {
                            szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");
                            aListaInstallazioni.add(szTmp1);
                        }

                        // ONLY JDESK
                        if (szTmp2.equals("1") && (target == Target.JDESK))
                        {
                            szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");
                            aListaInstallazioni.add(szTmp1);
                        }

                    }
                }
            }

            return aListaInstallazioni;

        }
        catch (Exception ex)
        {
            SysEnv.logger.error(ex.toString());
            return null;
        }
    }

    /**
     * Variant that appends to the two caller-supplied lists instead of returning one, and reports
     * "OK", or "NO" on an exception. It returns null when the file is missing. Lists are not
     * cleared first, and entries added before an exception stay in them.
     */
    @Override
    public String getListInstallazioni2(ArrayList aListaInstallazioniNomi, ArrayList aListaInstallazioniProdotto, String szCodiceProdotto, LatoInstall latoInstall, Target target, Tsp tsp)
    {
        
        SysEnv.logger.info("Parametro: szCodiceProdotto=" + szCodiceProdotto);
        
        try
        {
            int iLoop = 0;
            File ff = new File(szFileIni);
            if (!ff.exists()) return null;

            PassIni pi = new PassIni();
            int iMaxNumInst = 0;
            iMaxNumInst = pi.getIniInt(this.szFileIni, "Installazioni", "MaxNumInst", 0);
            String szTmp = "";
            String szTmp1 = "";

            // Cerco lista installazioni
            for (iLoop = 1; iLoop <= iMaxNumInst; iLoop++)
            {
                szTmp = "Installazione" + Integer.toString(iLoop);
                szTmp1 = pi.getIniString(this.szFileIni, szTmp, "CodiceProdotto", "");

                // Controlli di gestione
                if (szTmp1.equals(szCodiceProdotto))
                {

                    //------------------------------------------
                    // PRIMA PARTE ========> E' PER IL SERVER
                    //------------------------------------------
                    if (latoInstall == LatoInstall.SERVER)
                    {
                        szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Ini", "");

                        // szPathTmp è il file di riferimento della installazione
                        String szPathTmp = "";
                        if (Macro.gestioneConfinst(szTmp1))
                            szPathTmp = szTmp1;
                        else
                        // Il path si riferisce a mx00.dat anziche a confinst.dat
                        {
                            File fff = new File(szTmp1);
                            szPathTmp = fff.getParent();
                            szPathTmp += File.separator + "mx00.dat";
                        }

                        // Ora che ho il path di riferimento, prendo il tsp
                        // e accetto solo le installazioni con il medesimo tsp
                        szTmp1 = pi.getIniString(szPathTmp, "tsp", "tsp", "");
                        if (szTmp1.equals(Integer.toString(tsp.tsp)))
                        {
                            szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");
                            aListaInstallazioniNomi.add(szTmp1);
                            // On the SERVER side both lists grow together: the name and the
                            // matching tsp as a decimal string. On the CLIENT side only
                            // aListaInstallazioniNomi is appended.
                            aListaInstallazioniProdotto.add(Integer.toString(tsp.tsp));
                        }

                    }

                    //------------------------------------------
                    // SECONDA PARTE ========> E' PER IL DESKTOP
                    //------------------------------------------
                    if (latoInstall == LatoInstall.CLIENT)
                    {
                        szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Ini", "");

                        // leggo il tsp dell'installazione da mx00.dat
                        File f = new File(szTmp1);
                        String szPathTmp = f.getParent();
                        // Unlike the SERVER branch, the client side always looks at mx00.dat next
                        // to the Ini file, without consulting Macro.gestioneConfinst.
                        szPathTmp += File.separator + "mx00.dat";

                        szTmp1 = pi.getIniString(szPathTmp, "tsp", "tsp", "");
                        // An empty tsp, including a missing mx00.dat or key, is accepted here, so
                        // client entries without a tsp pass this filter.
                        if (szTmp1.equals("") || szTmp1.equals(Integer.toString(tsp.tsp)))
                        {
                            // ONLY MXDESK
                            szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Ini", "");
                            String szTmp2 = pi.getIniString(szTmp1, "Installazione", "TipoDesk", "");
                            if ((szTmp2.equals("") || szTmp2.equals("0")) && (target == Target.MXDESK))
                            {
                                szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");
                                aListaInstallazioniNomi.add(szTmp1);
                            }

                            // ONLY JDESK
                            if (szTmp2.equals("1") && (target == Target.JDESK))
                            {
                                szTmp1 = pi.getIniString(this.szFileIni, szTmp, "Nome", "");
                                aListaInstallazioniNomi.add(szTmp1);
                            }
                            
                        }
                    }
                }
            }

            return "OK";

        }
        catch (Exception ex)
        {
            SysEnv.logger.error(ex.toString());
            return "NO";
        }
    }

}

/*
 * Removes one client installation, found by its id in the client installation registry. It reads
 * the install directory from the entry's ini, deletes that directory if it is one, then deletes
 * the registry entry and the icons and links. A missing or non-directory path only logs a warning,
 * so deregistration and icon removal still run. An IOException while deleting throws before those
 * two steps.
 */
package brileria.sm.commands;

import java.io.IOException;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestRemoveMxDesk;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.RegInstallazioneEntity;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShortCuts;
import brileria.sm.utils.ShortCutsFactory;
import brileria.sm.utils.SysEnv;

public class CmdRemoveMxDesk extends Cmd {

    /**
     * Set only by the public constructor from the request, and read by execute for the lookup,
     * deregistration and shortcut removal.
     */
    private String id = null;

    /**
     * Private, so a command can only be built from a request that carries an id.
     */
    private CmdRemoveMxDesk() {
    }

    public CmdRemoveMxDesk(RequestRemoveMxDesk r) {
        id = r.id;
    }

    @Override
    public void execute() throws SetupException {
        SysEnv.logger.info("rimozione client mxdesk avviata (id=" + id + ")");
        RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass(LatoInstall.CLIENT);
        // The entity's Ini is read straight away, so the id has to exist in the client registry
        // when execute runs.
        RegInstallazioneEntity find = r.find(id);

        // The "" default means a missing key reaches the length check and takes the warning branch
        // instead of deleting anything.
        String dirDest = PassIni.getIniString(find.Ini, "Installazione", "DirInstall", "");

        if ((dirDest != null) && (dirDest.length() > 0)) {
            if (PassIO.isDir(dirDest)) {
                try {
                    SysEnv.logger.info("cancellazione percorso di installazione avviata (" + dirDest.toString() + ")");
                    PassIO.remove(dirDest);
                    SysEnv.logger.info("cancellazione percorso di installazione completata");
                } catch (IOException ex) {
                    // If deletion fails, the registry entry and shortcuts stay in place because
                    // the throw comes before deregistration.
                    throw new SetupException(SetupError.ERRORE_GENERICO, ex.getLocalizedMessage());
                }
            } else {
                SysEnv.logger.warn("il percorso di installazione non esiste o non e' una directory (" + dirDest + ")");
            }
        } else {
            SysEnv.logger.warn("impossibile determinare il percorso di installazione");
        }


        SysEnv.logger.info("deregistrazione installazione avviata");
        // Runs whether the directory was removed, was missing or could not be determined.
        r.del(id);
        SysEnv.logger.info("deregistrazione installazione completata");

        SysEnv.logger.info("cancellazione icone e link avviata");
        ShortCuts sk = ShortCutsFactory.getShortCutsClass(id, LatoInstall.CLIENT);
        sk.remove();
        SysEnv.logger.info("cancellazione icone e link completata");


        SysEnv.logger.info("rimozione client mxdesk completata");
    }
}

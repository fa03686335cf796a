/*
 * Data source for one operating system and architecture of the server release, rooted at
 * server/<so>/<arch> under the repository. dowloadServer first checks that the disk has room for
 * the selected archives. It then copies them from a remote repository into localDir and repoints
 * radice at that folder, so later reads use the local copies.
 */
package brileria.sm.sources;


import org.apache.commons.io.FileSystemUtils;

import brileria.sm.setup.EntitySource;
import brileria.sm.utils.Arch;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 *datasource di tipo http, ftp o file per gli archivi server della coppia (so, arch):
 *TREE/server/<so>/<arch>/
 *
 */
public class ServerSource extends RepoSource {

    public ServerSource(Arch arch, SO so) throws SetupException {
        // Arch contributes its lowercase name, for example x86_64, as the last path segment.
        super(String.format("server/%s/%s", so.toString(), arch.toString()));
    }

    /**
     * scarica localmente gli archivi server (base e conf, dr con redditi, driver-dp con
     * protezione hardware) controllandone dimensione e checksum (caso host remoto)
     *
     * @throws SetupException
     */
    public void dowloadServer(boolean redditi, boolean hardware, ServerSource ss, Arch arch) throws SetupException {
        try {
            // A file: root is already on local disk, so no space check or copy is done and radice
            // is left unchanged.
            if (radice.getRisorsa().getProtocol().equalsIgnoreCase("file")) {
                SysEnv.logger.info(radice.getRisorsa().toString() + " : risorsa locale, nulla da scaricare");
                return;
            }
            // Optional archives that were not selected become null entries, which both loops below
            // skip.
            String[] archivi = {PassRepo.ARCHIVIOBASE, PassRepo.ARCHIVIOCONF,
                redditi ? PassRepo.ARCHIVIODR : null, hardware ? PassRepo.ARCHIVIODRVPRO : null};
            long neededSpace = 0;
            for (String a : archivi) {
                if (a != null) {
                    // Sizes in bytes come from the size key in each archive's section of
                    // installaini. A missing key counts as 0.
                    neededSpace += Long.valueOf(PassIni.getIniString(installaini.getCanonicalPath(), a, "size", "0"));
                }
            }
            SysEnv.logger.info(String.format("calcolo spazio libero su disco avviato"));
            long freeSpace = FileSystemUtils.freeSpaceKb(localDir.getCanonicalPath());
            SysEnv.logger.info(String.format("calcolo spazio libero su disco completato: %d Kb", freeSpace));
            SysEnv.logger.info(String.format("spazio richiesto per gli archivi server: %d bytes", neededSpace));
            //calcolo dello spazio bloccato dal download in corso (in kb)
            neededSpace = neededSpace / 1024;
            // At least 10 MB (10*1024 Kb) must stay free. With 51200 Kb needed and 60000 Kb free,
            // 51200 >= 49760, so the download is refused.
            if (neededSpace >= freeSpace - 10 * 1024) {
                throw new SetupException(SetupError.NO_SPACE, String.format("spazio richiesto %d Kb, spazio libero %d Kb", neededSpace, freeSpace));
            }
            for (String a : archivi) {
                if (a != null) {
                    scarica(a);
                }
            }
            radice = new EntitySource(PassIO.toURL(localDir));
        } catch (Exception ex) {
            throw new SetupException(SetupError.ERROR_DOWNLOAD, ex.getMessage());
        }
    }
}

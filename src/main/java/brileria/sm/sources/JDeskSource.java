/*
 * Locates the client subfolder of the repository named by SysEnv TREE and obtains its
 * installa.ini. For file URLs the ini is read in place; for http and ftp it is downloaded into a
 * temp dir. dowload then fetches jdesk.zip into that temp dir after a free-space check and
 * repoints radice to it. From that point radice refers to the local copy.
 */
package brileria.sm.sources;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileSystemUtils;
import org.apache.commons.io.FilenameUtils;

import brileria.sm.setup.EntitySource;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.PassProxy;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 *datasource di tipo http, ftp o file per jdesk
 *
 */
public class JDeskSource extends RepoSource {

    /**
     * The implicit RepoSource() call runs first against the repository root. This constructor then
     * replaces radice, installaini and localDir with values for client. URL and I/O failures
     * become ERRORE_GENERICO.
     */
    public JDeskSource() throws SetupException {
        try {
            URL repositoryPath = new URL(SysEnv.getInstance().TREE);
            //aggiunge la cartella client al percorso del repository
            repositoryPath = PassIO.catURL(repositoryPath, "client");
            radice = new EntitySource(repositoryPath);
            if (repositoryPath.getProtocol().equalsIgnoreCase("file")) {
                installaini = PassIO.toFile(PassIO.catURL(radice.getRisorsa(), "installa.ini"));
            } else if (repositoryPath.getProtocol().equalsIgnoreCase("http")
                    || repositoryPath.getProtocol().equalsIgnoreCase("ftp")) {
                localDir = PassIO.createTempDir();
                installaini = new File(FilenameUtils.concat(localDir.getCanonicalPath(), "installa.ini"));
                PassIO.download(PassIO.catURL(repositoryPath, "installa.ini"),
                        installaini,
                        PassProxy.getInstance().getProxy());
            } else {
                SetupException ex = new SetupException(SetupError.UNSUPPORTED_REPO, repositoryPath.toString());
                throw ex;
            }
        } catch (MalformedURLException ex) {
            SysEnv.logger.error(ex.getMessage());
            throw new SetupException(SetupError.ERRORE_GENERICO, ex.toString());
        } catch (IOException ex) {
            SysEnv.logger.error(ex.getMessage());
            throw new SetupException(SetupError.ERRORE_GENERICO, ex.toString());
        }
    }

    /**
     * scarica localmente il file jdesk.zip controllandone dimensione e checksum
     * (caso host remoto)
     *
     * @throws SetupException
     */
    public void dowload() throws SetupException {
        long neededSpace = 0;
        try {
            // For file URLs the archive is already reachable, so radice keeps pointing at the
            // repository.
            if (radice.getRisorsa().getProtocol().equalsIgnoreCase("file")) {
                SysEnv.logger.info(radice.getRisorsa().toString() + " : risorsa locale, nulla da scaricare");
                return;
            }
            SysEnv.logger.info(String.format("calcolo spazio libero su disco avviato"));
            long freeSpace = FileSystemUtils.freeSpaceKb(localDir.getCanonicalPath());
            SysEnv.logger.info(String.format("calcolo spazio libero su disco completato: %d Kb", freeSpace));
            neededSpace = Long.valueOf(PassIni.getIniString(installaini.getCanonicalPath(), PassRepo.ARCHIVIOJDESK, "size", "0"));
            SysEnv.logger.info(String.format("spazio richiesto per %s: %d bytes", PassRepo.ARCHIVIOJDESK, neededSpace));
            //calcolo dello spazio bloccato dal download in corso (in kb)
            neededSpace = neededSpace / 1024;
            // The size in section jdesk.zip is in bytes and is divided down to KB, and 10 MB must
            // remain free beyond it. For example, 52428800 bytes gives 51200 KB; with 61440 KB
            // free the limit is 51200, so the download is refused.
            if (neededSpace >= freeSpace - 10 * 1024) {
                throw new SetupException(SetupError.NO_SPACE, String.format("spazio richiesto %d Kb, spazio libero %d Kb", neededSpace, freeSpace));
            }
            scarica(PassRepo.ARCHIVIOJDESK);
            // From here on, resources resolve against the temp dir that holds jdesk.zip and
            // installa.ini.
            radice = new EntitySource(PassIO.toURL(localDir));
        } catch (Exception ex) {
            // Every failure, including NO_SPACE and size or checksum errors, is rethrown as
            // ERROR_DOWNLOAD carrying only the message.
            throw new SetupException(SetupError.ERROR_DOWNLOAD, ex.getMessage());
        }
    }
}

/*
 * Reads installation metadata from the installa.ini of the repository named by SysEnv TREE, or of
 * a subfolder of it. For file URLs installa.ini is used in place. For http and ftp it is
 * downloaded into a fresh temp dir, localDir, which scarica later fills with archives checked
 * against that ini. The getters re-read the ini through the FonteDati helpers on every call.
 * getInstance keeps one root instance, and subclasses such as JDeskSource reuse the protected
 * fields.
 */
package brileria.sm.sources;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import brileria.sm.setup.EntitySource;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.PassProxy;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 *fonte di informazioni per i dati relativi al repo in uso ---  installa.ini
 * 
 *
 */
public class RepoSource extends FonteDati {

    /**
     * Local path of installa.ini: the repository file itself for file URLs, the downloaded copy
     * otherwise.
     */
    protected File installaini = null;
    /**
     * Temp directory for downloads. It is set only for http and ftp repositories, and scarica
     * writes into it.
     */
    protected File localDir = null;
    public EntitySource radice = null;
    private static RepoSource istanza = null;

    /**
     * If the constructor throws, istanza stays null and the next call retries.
     */
    public static RepoSource getInstance() throws SetupException {
        if (istanza == null) {
            istanza = new RepoSource();
        }
        return istanza;
    }

    protected RepoSource() throws SetupException {       
        this(null);
    }

    /**
     * @param sottocartella cartella del repository che contiene installa.ini e gli archivi,
     * null per la radice
     */
    protected RepoSource(String sottocartella) throws SetupException {
        // Other protocols raise UNSUPPORTED_REPO. Malformed URLs and I/O errors, such as a failed
        // installa.ini download, are logged and raised as ERRORE_GENERICO.
        try {
            URL repositoryPath = new URL(SysEnv.getInstance().TREE);
            if (sottocartella != null) {
                repositoryPath = PassIO.catURL(repositoryPath, sottocartella);
            }
            radice = new EntitySource(repositoryPath);
            if (repositoryPath.getProtocol().equalsIgnoreCase("file")) {
                installaini = PassIO.toFile(PassIO.catURL(radice.getRisorsa(), "installa.ini"));
            } else if (repositoryPath.getProtocol().equalsIgnoreCase("http")
                    || repositoryPath.getProtocol().equalsIgnoreCase("ftp")) {
                localDir = PassIO.createTempDir();
                // installa.ini keeps its own name inside localDir, the same directory where
                // scarica puts archives.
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
     * scarica in locale il componente cosa indicato nel repoSource corrente
     * eseguendo controlli su checksum e dimensione rispetto alla indicazione
     * contenuta nel file installa.ini apponendo alla URL nel repoSource corrente
     * il valore indicato in cosa. Ad esempio se in cosa è indicato "foo.zip"
     * questo viene scaricato in una dir tmp.
     * @param cosa
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws SetupException
     */
    protected void scarica(String cosa) throws IOException, NoSuchAlgorithmException, SetupException {
        // Needs localDir, so it applies only to http and ftp repositories. Size and SHA1 are
        // compared with keys size and md in the installa.ini section named cosa, so jdesk.zip is
        // checked against section [jdesk.zip]. A missing md key defaults to "0", which never
        // equals a SHA1 digest, so the check fails.
        URL website = PassIO.catURL(radice.getRisorsa(), cosa);
        File filetmp = new File(FilenameUtils.concat(localDir.getCanonicalPath(), cosa));
        PassIO.download(website, filetmp, PassProxy.getInstance().getProxy());
        SysEnv.logger.info(String.format("calcolo dimensione file %s", filetmp.getName()));
        long size1 = FileUtils.sizeOf(filetmp);
        SysEnv.logger.info(String.format("dimensione file %s: %d", filetmp.getName(), size1));
        SysEnv.logger.info(String.format("calcolo checksum file %s", filetmp.getName()));
        String md1 = PassIO.checksum(filetmp.getCanonicalPath(), "SHA1");
        SysEnv.logger.info(String.format("checksum file %s: %s", filetmp.getName(), md1));
        long size2 = Long.parseLong(PassIni.getIniString(installaini.getPath(), cosa, "size", "0"));
        String md2 = PassIni.getIniString(installaini.getPath(), cosa, "md", "0");
        // The checksum comparison ignores case. Either mismatch raises ERROR_DOWNLOAD naming the
        // source URL, and the downloaded file is left in place.
        if (size1 != size2 || !md1.equalsIgnoreCase(md2)) {
            throw new SetupException(SetupError.ERROR_DOWNLOAD, String.format("%s: size o checksum errato", website.toString()));
        }
        SysEnv.logger.info(String.format("controllo size e checksum file %s superato", filetmp.getName()));
    }

    /**
     * Each getter passes the local path of installaini, so for remote repositories the downloaded
     * copy is read.
     */
    public String getVersioneCappello() throws SetupException {
        return FonteDati.getVersioneCappello(installaini.getPath());
    }

    public String getDrapRichiestoAnno() {
        return FonteDati.getDrapRichiestoAnno(installaini.getPath());
    }

    public String getDrapRichiestoVersione() {
        return FonteDati.getDrapRichiestoVersione(installaini.getPath());

    }

    public String getDrapRichiestoContenitore() {
        return FonteDati.getDrapRichiestoContenitore(installaini.getPath());

    }

    public String getDrapRichiestoVersioneCompletamento() {
        return FonteDati.getDrapRichiestoVersioneCompletamento(installaini.getPath());
    }

    public String getDrapRichiestoContenitoreCompletamento() {
        return FonteDati.getDrapRichiestoContenitoreCompletamento(installaini.getPath());
    }

    public boolean piattaformaGestita(Piattaforma p) {
        return FonteDati.piattaformaGestita(installaini.getPath(), p);
    }
}

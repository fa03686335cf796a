/*
 * Builds a release tree in the request's destination directory: it copies installa.ini, the
 * example and add-in extras, and the per-OS setup launchers and JREs, then fills
 * server/<so>/<arch> for each requested platform. Each platform gets four payload directories,
 * their sizes and per-file SHA1 checksums, and optionally zip archives. execute does the shared
 * copying first, then calls sub_execute_server once per platform, passing the platform through the
 * request's piattaforma field, which that method reads. When an ISO is requested, every produced
 * item is registered with a CmdIsos collector along the way, and the collector runs only after all
 * platforms are done. Failures in either step are rethrown as a generic SetupException carrying
 * the original message.
 */
package brileria.sm.commands;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.components.ComponenteMxWordAdd;
import brileria.sm.setup.RequestRilascio;
import brileria.sm.sources.Demiurgo;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Command driven entirely by the RequestRilascio it holds; execute is its release entry point, and
 * main is a separate standalone routine.
 */
public class CmdRilascio extends Cmd {
    
    /**
     * Names of the checksum XML files written inside the base, dr, dp and conf payload
     * directories. sub_execute_server pairs them by index with those directories, so their order
     * there matters.
     */
    public static final String CHECKSUMBASE = "checksums-base.xml";
    public static final String CHECKSUMDR = "checksums-dr.xml";
    public static final String CHECKSUMDRVPRO = "checksums-dp.xml";
    public static final String CHECKSUMCONF = "checksums-conf.xml";
    
    /**
     * Request being served; execute overwrites its piattaforma field for each platform before
     * sub_execute_server reads it.
     */
    protected RequestRilascio rr = null;
    /**
     * ISO collector, created only when rr.iso is true. Every use is guarded by the same flag, so
     * it stays null otherwise.
     */
    protected CmdIsos isos = null;
    
    /**
     * Stores the request without checking it; a null request only fails later, when execute reads
     * its fields.
     */
    protected CmdRilascio(RequestRilascio request){
        rr = request;
    }

    /**
     * The shared copying runs inside one try block, so any failure there stops the release before
     * any platform is built. The per-platform builds follow outside it, because sub_execute_server
     * wraps its own errors.
     */
    @Override
    public void execute() throws SetupException {
        //cartella destinazione
        try{
            // Empties the destination first when requested; without this, files from an earlier
            // release stay alongside the new ones.
            if(rr.clean)
                FileUtils.cleanDirectory(PassIO.toFile(rr.dirDestinazione));
            //copia installa.ini
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().radice.getRisorsa(),"installa.ini"), 
                PassIO.catURL(rr.dirDestinazione,"installa.ini"));
            // Each platform's ISO gets its own copy of installa.ini, stamped with that platform's
            // so and arch under the piattaforma section. The root copy made just above is the
            // source, so it must exist before this loop, and it is never changed itself.
            if(rr.iso){
               isos = new CmdIsos(rr.dirDestinazione,Demiurgo.getInstance().getVersioneCappello());
               for(Piattaforma p:rr.listaPiattaforme){
                   File iini = PassIO.toFile(PassIO.catURL(rr.dirDestinazione,"installa.ini"));
                   File itmp = PassIO.createTempFile();
                   FileUtils.copyFile(iini, itmp);
                   PassIni.putIniString(itmp.getCanonicalPath(), 
                           "piattaforma", "so", p.so.toString());
                   PassIni.putIniString(itmp.getCanonicalPath(), 
                           "piattaforma", "arch", p.arch.toString());
                   // Registered as installa.ini at the ISO root, for this platform only.
                   isos.add(itmp.getCanonicalPath(), "installa.ini", p);
               }
            }
            SysEnv.logger.info("copia extra avviata");
            //copia esempi e extra
            URL dirExtra = PassIO.catURL(rr.dirDestinazione,"extra");
            //copia esempi gestionale
            PassIO.creaDirectory(PassIO.catURL(dirExtra,"gest/esempi"));
            // Both example trees are merged into the same extra/gest/esempi directory created just
            // above.
            PassIO.copiaRicorsiva(PassIO.catURL(
                    Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST),"esempi/xml_setupu"), 
                    PassIO.catURL(dirExtra,"gest/esempi"));
            PassIO.copiaRicorsiva(PassIO.catURL(
                    Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST),"esempi/temi_mxi"), 
                    PassIO.catURL(dirExtra,"gest/esempi"));
            //install di MxWordAdd
            PassIO.creaDirectory(PassIO.catURL(dirExtra,"mxwordaddin"));
            // The add-in is installed for rr.piattaforma as it stands here, which is the request's
            // own value before the per-platform loop further down overwrites it.
            new ComponenteMxWordAdd(Demiurgo.getInstance().getComponentURL(ComponenteEnum.MXWORDADDIN),
                    rr.piattaforma).installa(PassIO.catURL(dirExtra,"mxwordaddin"));
            // The whole extra directory goes into every listed platform's ISO in a single call.
            if(rr.iso)
                isos.add(PassIO.catURL(rr.dirDestinazione,"extra").getPath(),"extra",rr.listaPiattaforme);
            SysEnv.logger.info("copia extra completata");
            PassIO.creaDirectory(PassIO.catURL(rr.dirDestinazione,"setupu/jre"));
            //copia setup usuario
            boolean bls = false;
            boolean bws = false;
            // bls and bws make the Linux and Windows launcher and JRE copies happen once per OS,
            // even when several architectures of that OS are listed, while the ISO entries are
            // added for each platform. For example, two Linux platforms give one copy of
            // setupu/jre/linux but two pairs of ISO entries.
            for(Piattaforma p:rr.listaPiattaforme){
                if(p.so==SO.LINUX){
                    if(!bls){
                        bls=true;
                        SysEnv.logger.info("copia elementi setupu avviata");
                        PassIO.CopyFile(PassIO.catURL(
                            Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST),"setupu/setup-server.sh"),
                            PassIO.catURL(rr.dirDestinazione,"setup-server.sh"));
                        PassIO.creaDirectory(PassIO.catURL(rr.dirDestinazione,"setupu/jre/linux"));
                        PassIO.XCopyFile(PassIO.catURL(
                                Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST),"setupu/jre/linux"), 
                                PassIO.catURL(rr.dirDestinazione,"setupu/jre/linux"),".*",true);
                        SysEnv.logger.info("copia elementi setupu terminata");
                    }
                    // The Linux JRE directory and setup-server.sh are registered at the same
                    // relative paths in this platform's ISO.
                    if(rr.iso){
                        isos.add(PassIO.catURL(rr.dirDestinazione,"setupu/jre/linux").getPath(),
                                "setupu/jre/linux",p);
                        isos.add(PassIO.catURL(rr.dirDestinazione,"setup-server.sh").getPath(),
                                "setup-server.sh",p);
                    }
                }
                if(p.so==SO.WINDOWS){
                    if(!bws){
                        bws=true;
                        SysEnv.logger.info("copia elementi setupu avviata");
                        // Windows gets both a server and a client launcher, whereas Linux gets
                        // only the server shell script.
                        PassIO.CopyFile(PassIO.catURL(
                            Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST),"setupu/setup-server.exe"),
                            PassIO.catURL(rr.dirDestinazione,"setup-server.exe"));
                        PassIO.CopyFile(PassIO.catURL(
                            Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST),"setupu/setup-client.exe"),
                            PassIO.catURL(rr.dirDestinazione,"setup-client.exe"));
                        PassIO.creaDirectory(PassIO.catURL(rr.dirDestinazione,"setupu/jre/win32"));
                        PassIO.XCopyFile(PassIO.catURL(
                                Demiurgo.getInstance().getComponentURL(ComponenteEnum.GEST),"setupu/jre/win32"), 
                                PassIO.catURL(rr.dirDestinazione,"setupu/jre/win32"),".*",true);
                        SysEnv.logger.info("copia elementi setupu terminata");
                    }
                    if(rr.iso){
                        isos.add(PassIO.catURL(rr.dirDestinazione,"setupu/jre/win32").getPath(),
                                "setupu/jre/win32",p);
                        isos.add(PassIO.catURL(rr.dirDestinazione,"setup-server.exe").getPath(),
                                "setup-server.exe",p);
                        isos.add(PassIO.catURL(rr.dirDestinazione,"setup-client.exe").getPath(),
                                "setup-client.exe",p);
                    }
                }
            }
        } catch (Exception ex) {
            // Only the message of the original exception is carried forward; the exception itself
            // is not attached.
            throw new SetupException(SetupError.ERRORE_GENERICO,ex.getMessage());
        }
        // Platforms are built one at a time through the shared request field, so this loop must
        // set rr.piattaforma before each call. After the loop, the field holds the last listed
        // platform.
        for(Piattaforma p:rr.listaPiattaforme){
            rr.piattaforma = p;
            sub_execute_server();
        }
        // The ISOs are produced last, once all files from the shared steps and from every platform
        // have been registered.
        if(rr.iso)
            isos.execute();
    }    

    /**
     * Builds one platform's server payload under server/<so>/<arch>, using rr.piattaforma as set
     * by execute. The steps run in this order: create and fill four directories, write their sizes
     * into a fresh installa.ini, write checksum XML files, then optionally zip them and record the
     * archive checksums and sizes. After that it optionally deletes the directories and registers
     * the results for the ISO.
     */
    private void sub_execute_server() throws SetupException{
        // These hold the SHA1 digests of the four archives and stay null unless the archives are
        // built.
        String md5sumbase = null;
        String md5sumdr = null;
        String md5sumpro = null;
        String md5sumconf = null;
        try{
            //calcola percorso
            URL tmp = PassIO.catURL(rr.dirDestinazione,"server");
            tmp = PassIO.catURL(tmp,rr.piattaforma.so.toString());
            tmp = PassIO.catURL(tmp,rr.piattaforma.arch.toString());
            // contenitore is a separate URL with the same value as tmp; both point at
            // server/<so>/<arch>.
            URL contenitore = new URL(tmp.toString());
            //costruisce path
            File dirbase = PassIO.toFile(PassIO.catURL(tmp,FilenameUtils.getBaseName("programmi-base.zip")));
            File dirdr = PassIO.toFile(PassIO.catURL(tmp,FilenameUtils.getBaseName("programmi-dr.zip")));
            File dirpro = PassIO.toFile(PassIO.catURL(tmp,FilenameUtils.getBaseName("driver-dp.zip")));
            File dirconf = PassIO.toFile(PassIO.catURL(tmp,FilenameUtils.getBaseName("programmi-conf.zip")));
            File zipbase = new File(PassIO.catURL(contenitore,"programmi-base.zip").getPath());
            File zipdr = new File(PassIO.catURL(contenitore,"programmi-dr.zip").getPath());
            File zippro = new File(PassIO.catURL(contenitore,"driver-dp.zip").getPath());
            File zipconf = new File(PassIO.catURL(contenitore,"programmi-conf.zip").getPath());
            //crea struttura directory per destinazione finale
            SysEnv.logger.info("creazione struttura directory");
            // Only the base and dr directories get the prepared program layout; popolaDriver and
            // popolaConf fill the dp and conf directories directly.
            Macro.CreateDestPathProgrammi(PassIO.toURL(dirbase));
            Macro.CreateDestPathProgrammi(PassIO.toURL(dirdr));
            SysEnv.logger.info("creazione struttura directory completata");
            //popola directory programmi varie
            SysEnv.logger.info("popolamento directory dei programmi");
            // The final flag tells the two program sets apart: false fills the base directory,
            // true fills the dr directory.
            Macro.popolaProgrammi(PassIO.toURL(dirbase),rr.piattaforma,false);
            Macro.popolaProgrammi(PassIO.toURL(dirdr),rr.piattaforma,true);
            SysEnv.logger.info("popolamento directory dei programmi completata");
            //popola directory driver
            SysEnv.logger.info("popolamento directory driver");
            Macro.popolaDriver(PassIO.toURL(dirpro),rr.piattaforma);
            SysEnv.logger.info("popolamento directory driver completato");
            //popola directory conf
            SysEnv.logger.info("popolamento directory conf");
            Macro.popolaConf(PassIO.toURL(dirconf),rr.piattaforma);
            SysEnv.logger.info("popolamento directory conf completato");
            //copia file installa.ini
            PassIO.CopyFile(PassIO.catURL(Demiurgo.getInstance().radice.getRisorsa(),"installa.ini"), 
                PassIO.catURL(contenitore,"installa.ini"));
            //registra ini
            PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                FilenameUtils.getBaseName("programmi-base.zip"), "size", 
                String.valueOf(FileUtils.sizeOfDirectory(dirbase)));
            // A fresh installa.ini is copied into each platform's container before these writes.
            // Uncompressed sizes go under sections named by base name, for example section
            // programmi-base with key size. Archive sizes later go under programmi-base.zip, so
            // both values coexist. The sizes are measured before the checksum XML files exist, so
            // those files are not counted.
            PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                FilenameUtils.getBaseName("programmi-dr.zip"), "size", 
                String.valueOf(FileUtils.sizeOfDirectory(dirdr)));
            PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                FilenameUtils.getBaseName("driver-dp.zip"), "size", 
                String.valueOf(FileUtils.sizeOfDirectory(dirpro)));
            PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                FilenameUtils.getBaseName("programmi-conf.zip"), "size", 
                String.valueOf(FileUtils.sizeOfDirectory(dirconf)));
            //checksums dei file di ogni directory
            File[]dirs = {dirbase,dirdr,dirpro,dirconf};
            // dirs, chks and regs are read by the same index x, so entry x of each array belongs
            // to the same payload. regs names the registry file to leave out, or null for the dp
            // directory.
            String[]chks = {CHECKSUMBASE,CHECKSUMDR,CHECKSUMDRVPRO,CHECKSUMCONF};
            String[]regs = {"registro-base.xml","registro-dr.xml",null,"registro-conf.xml",null};
            for(int x=0;x<dirs.length;x++){
                if(dirs[x]==null)
                    continue;
                // The checksum file is created inside the very directory it describes, replacing
                // any earlier one.
                PrintWriter chkwrt = new PrintWriter(new FileWriter(
                        PassIO.catPath(dirs[x].getCanonicalPath(),chks[x])));
                // The filter skips the checksum file being written and, where one is given, the
                // registry file. NameFileFilter matches by name alone, so files with those names
                // in subdirectories are skipped too.
                NotFileFilter ff = null;
                if(regs[x]!=null)
                    ff = new NotFileFilter(new OrFileFilter(
                        new NameFileFilter(chks[x]),new NameFileFilter(regs[x])));
                else
                    ff = new NotFileFilter(new NameFileFilter(chks[x]));
                // Using TrueFileFilter for directories makes the walk descend into every
                // subdirectory.
                Iterator<File> iterateFiles = FileUtils.iterateFiles(dirs[x], ff, 
                        TrueFileFilter.INSTANCE);
                chkwrt.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<checksums>\n");
                while(iterateFiles.hasNext()){
                    File next = iterateFiles.next();
                    // The directory's canonical path, plus one character for the separator, is cut
                    // off the front. For example, directory /r/programmi-base and file
                    // /r/programmi-base/lib/a.jar give lib/a.jar.
                    String rpath = next.getCanonicalPath().substring(
                        dirs[x].getCanonicalPath().length()+1);
                    SysEnv.logger.info(String.format("calcolo checksum file %s",rpath));
                    // Each entry records the file's SHA1 digest as returned by PassIO.checksum.
                    chkwrt.format("<file name=\"%s\" checksum=\"%s\"/>\n",rpath,
                        PassIO.checksum(next.getCanonicalPath(),"SHA1"));
                }
                chkwrt.format("</checksums>\n");
                chkwrt.close();   
            }
            //crea i file compressi
            if(rr.tipoRilascio.equalsIgnoreCase("all") || 
                    rr.tipoRilascio.equalsIgnoreCase("zip")){
                //comprime p.base
                SysEnv.logger.info(String.format("creazione archivio compresso (zip) %s",
                    zipbase.getCanonicalPath()));
                // Archives are built only when tipoRilascio is all or zip, ignoring case; any
                // other value leaves just the directories. They are made after the checksum files,
                // from directories that by now contain them.
                PassIO.Dozip2(dirbase.getCanonicalPath(), zipbase.getCanonicalPath());
                SysEnv.logger.info("creazione archivio compresso (zip) completata");
                //comprime p.dr
                SysEnv.logger.info(String.format("creazione archivio compresso (zip) %s",
                    zipdr.getCanonicalPath()));
                PassIO.Dozip2(dirdr.getCanonicalPath(), zipdr.getCanonicalPath());
                SysEnv.logger.info("creazione archivio compresso (zip) completata");
                //comprime p.dp
                SysEnv.logger.info(String.format("creazione archivio compresso (zip) %s",
                    zippro.getCanonicalPath()));
                PassIO.Dozip2(dirpro.getCanonicalPath(), zippro.getCanonicalPath());
                SysEnv.logger.info("creazione archivio compresso (zip) completata");
                //comprime p.conf
                SysEnv.logger.info(String.format("creazione archivio compresso (zip) %s",
                    zipconf.getCanonicalPath()));
                PassIO.Dozip2(dirconf.getCanonicalPath(), zipconf.getCanonicalPath());
                SysEnv.logger.info("creazione archivio compresso (zip) completata");
                //calcola checksums
                SysEnv.logger.info(String.format("calcolo checksum %s",zipbase.getCanonicalPath()));
                // Despite the md5sum names, these digests use SHA1, and they are stored under key
                // md in each archive's section.
                md5sumbase = PassIO.checksum(zipbase.getCanonicalPath(), "SHA1");
                SysEnv.logger.info(String.format("calcolo checksum %s",zipdr.getCanonicalPath()));
                md5sumdr = PassIO.checksum(zipdr.getCanonicalPath(), "SHA1");
                SysEnv.logger.info(String.format("calcolo checksum %s",zippro.getCanonicalPath()));
                md5sumpro = PassIO.checksum(zippro.getCanonicalPath(), "SHA1");
                SysEnv.logger.info(String.format("calcolo checksum %s",zipconf.getCanonicalPath()));
                md5sumconf = PassIO.checksum(zipconf.getCanonicalPath(), "SHA1");
                //aggiorna installa.ini
                PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                    "programmi-base.zip", "md", md5sumbase);
                PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                    "programmi-dr.zip", "md",md5sumdr);
                PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                    "driver-dp.zip", "md",md5sumpro);
                PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                    "programmi-conf.zip", "md",md5sumconf);
                //aggiorna installa.ini
                PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                    "programmi-base.zip", "size",String.valueOf(FileUtils.sizeOf(zipbase)));
                // Archive sizes go under sections named with the .zip extension, kept apart from
                // the directory sizes written earlier.
                PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                    "programmi-dr.zip", "size",String.valueOf(FileUtils.sizeOf(zipdr)));
                PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                    "driver-dp.zip", "size",String.valueOf(FileUtils.sizeOf(zippro)));
                PassIni.putIniString(PassIO.catURL(contenitore,"installa.ini").getPath(), 
                    "programmi-conf.zip", "size",String.valueOf(FileUtils.sizeOf(zipconf)));
            }
            //cancella directories
            if(rr.tipoRilascio.equalsIgnoreCase("zip")){
                // With tipoRilascio zip, only the archives and installa.ini remain in the
                // container; with all, the directories are kept as well.
                PassIO.remove(dirbase);
                PassIO.remove(dirdr);
                PassIO.remove(dirpro);
                PassIO.remove(dirconf);
            }
            //se ISO
            if(rr.iso){
                // Each archive and the platform's installa.ini are registered at
                // server/<so>/<arch>/<name> in this platform's ISO, mirroring their place under
                // the destination. This happens whatever tipoRilascio is.
                isos.add(zipbase.getCanonicalPath(),
                    String.format("server/%s/%s/%s",rr.piattaforma.so.toString(),
                    rr.piattaforma.arch.toString(),zipbase.getName()),rr.piattaforma);
                isos.add(zipdr.getCanonicalPath(),
                    String.format("server/%s/%s/%s",rr.piattaforma.so.toString(),
                    rr.piattaforma.arch.toString(),zipdr.getName()),rr.piattaforma);
                isos.add(zippro.getCanonicalPath(),
                    String.format("server/%s/%s/%s",rr.piattaforma.so.toString(),
                    rr.piattaforma.arch.toString(),zippro.getName()),rr.piattaforma);
                isos.add(zipconf.getCanonicalPath(),
                    String.format("server/%s/%s/%s",rr.piattaforma.so.toString(),
                    rr.piattaforma.arch.toString(),zipconf.getName()),rr.piattaforma);
                isos.add(PassIO.catURL(contenitore,"installa.ini").getPath(),
                    String.format("server/%s/%s/%s",rr.piattaforma.so.toString(),
                    rr.piattaforma.arch.toString(),"installa.ini"),rr.piattaforma);
            }
        } catch (Exception ex) {
            // Same wrapping as in execute: only the message of the failure is kept.
            throw new SetupException(SetupError.ERRORE_GENERICO,ex.getMessage());
        } 
    }
    
    /**
     * Standalone routine unrelated to the release flow: it moves two fixed directories under
     * C:\TEMP\destinazione into one fixed target and uses none of the class's state.
     */
    public static void main(String[] args) throws IOException {
        FileUtils.moveDirectory(new File("C:\\TEMP\\destinazione\\cacca"), new File("C:\\TEMP\\destinazione\\pupu"));
        FileUtils.moveDirectory(new File("C:\\TEMP\\destinazione\\merda"), new File("C:\\TEMP\\destinazione\\pupu"));
    }
    
}

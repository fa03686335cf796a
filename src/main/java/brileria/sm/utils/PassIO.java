/*
 * Static file-system helpers for an installer-style tool: XML validation against a classpath
 * schema, zip checks, extraction and creation, file copies filtered by regex, temp files deleted
 * at JVM exit, checksums, HTTP download and small path/URL string helpers. Long operations (unzip,
 * checksum, download) report percentages through Cmd.progress, starting at 0 and ending at 100.
 * Temp files share the static list listaf with ShutdownHook, which is registered on the first
 * createTempFile call. The regex copy helpers build relative names by stripping the source path
 * prefix and rebuild destinations with catURL. Run CreaDirVuote before the copy so that empty
 * directories also reach the destination.
 */
package brileria.sm.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.activation.MimetypesFileTypeMap;
import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

import brileria.sm.commands.Cmd;

public class PassIO {
    /**
     * Connect and read timeouts in milliseconds (10 s each), read by download at call time; they
     * are public and non-final, so callers can change them before a download.
     */
    public static int CONNTIMEOUT = 10*1000;
    public static int READTIMEOUT = 10*1000;
    public final static String FS=System.getProperty("file.separator");
    /**
     * Temp files and directories to delete at JVM exit. Filled by createTempFile/createTempDir and
     * emptied by nothing, so ShutdownHook sees every entry ever added.
     */
    static ArrayList<File> listaf = new ArrayList<File>();
    final static Logger dettaglio = Logger.getLogger(PassIO.class.getSimpleName());

    /**
     * Loads the schema as a classpath resource named by xsdR and validates the file at path xmlF.
     * Invalid XML surfaces as SAXException and read errors as IOException; nothing is returned on
     * success.
     */
    public static void validaXML(String xmlF, String xsdR) throws SAXException,IOException
    {
        InputStream xsdStream = PassIO.class.getResourceAsStream(xsdR);
        Source schemaFile = new StreamSource(xsdStream);
        Source xmlFile = new StreamSource(new File(xmlF));
        SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema schema = schemaFactory.newSchema(schemaFile);
        Validator validator = schema.newValidator();
        // nessun DTD o entita' esterna nel documento da validare
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        validator.validate(xmlFile);
    }

    // verifica che il file zip contenga tutte le entry indicate
    public static boolean entriesZip(File file, String[] entries)
    {
	// rc starts true, so an empty entries array yields true for any readable zip; the first
	// missing name sets false and stops the scan.
	boolean rc=true;
	try{
	    ZipFile z = new ZipFile(file);
	    for (String s: entries)
		if (z.getEntry(s)==null)
		{
		    rc=false;
		    break;
		}
	    z.close();
	    return rc;
	}
	catch(ZipException ex)
	{
	    SysEnv.logger.error(PassIO.class.getName()+" " +ex.getMessage());
	    rc=false;
	}
	catch(java.io.IOException ex)
	{
	    SysEnv.logger.error(PassIO.class.getName()+" " +ex.getMessage());
	    rc=false;
	}

	return rc;
    }
    
    /**
     * Converts only file: URLs through commons-io; other schemes give null, which the
     * exists/isFile/isDir/remove overloads then dereference or pass on.
     */
    public static File toFile(URL url)
    {
	return FileUtils.toFile(url);
    }

    public static boolean exists(File f)
    {
	return f.exists();
    }

    public static boolean exists(String path)
    {
	return new File(path).exists();
    }

    public static boolean exists(URL path)
    {
	return exists(toFile(path));
    }

    public static void creaDirectory(URL NomeDirectory) throws IOException
    {
	creaDirectory(toFile(NomeDirectory));
    }

    public static void creaDirectory(String NomeDirectory) throws IOException
    {
	File tmp = new File(NomeDirectory);
	creaDirectory(tmp);
    }

    /**
     * forceMkdir also creates missing parents and throws IOException if the path exists as a
     * regular file or cannot be created.
     */
    public static void creaDirectory(File dir) throws IOException
    {
	FileUtils.forceMkdir(dir);
	dettaglio.debug("Directory "+dir.getName()+" creata");
    }

    public static boolean isFile(File f)
    {
	return f.isFile();
    }

    public static boolean isFile(String path)
    {
	return new File(path).isFile();
    }

    public static boolean isFile(URL url)
    {
	return toFile(url).isFile();
    }

    public static boolean isDir(File f)
    {
	return f.isDirectory();
    }

    public static boolean isDir(URL url)
    {
	return toFile(url).isDirectory();
    }

    public static boolean isDir(String path)
    {
	return new File(path).isDirectory();
    }

    public static String getMimeType(File f)
    {
	// The MIME type comes from the file name extension through the activation type map; the file
	// itself is not read.
	MimetypesFileTypeMap mime = new MimetypesFileTypeMap();
	return mime.getContentType(f);
    }

    public static String getMimeType(String s)
    {
	File f = new File(s);
	return getMimeType(f);
    }

    /**
     * forceDelete removes directories recursively and throws if the path does not exist or cannot
     * be deleted.
     */
    public static void remove(File file) throws IOException
    {
	FileUtils.forceDelete(file);
    }

    public static void remove(String file) throws IOException
    {
	remove(new File(file));
    }

    public static void remove(URL file) throws IOException
    {
	remove(toFile(file));
    }

    public static File createTempFile() throws IOException
    {
	// The temp name is "tmp." plus a random part with the nanoTime value as suffix, inside
	// SysEnv's TMPDIR.
	File rc=File.createTempFile("tmp.",Long.toString(System.nanoTime()),new File(SysEnv.getInstance().TMPDIR));
	// The hook is registered only while the list is still empty, that is on the first temp file of
	// the process, so exactly one ShutdownHook ever runs.
	if (listaf.isEmpty())
	{
	    ShutdownHook shutdownHook = new ShutdownHook();
	    Runtime.getRuntime().addShutdownHook(shutdownHook);
	}
	listaf.add(rc);
	return rc;
    }

    public static File createTempDir() throws IOException
    {
	// Reserves a unique name by creating a temp file, deletes it and recreates the same path as a
	// directory.
	File rc=createTempFile();
	FileUtils.forceDelete(rc);
	creaDirectory(rc);

	// createTempFile has already added rc, so the list is not empty here and no second hook is
	// registered.
	if (listaf.isEmpty())
	{
	    ShutdownHook shutdownHook = new ShutdownHook();
	    Runtime.getRuntime().addShutdownHook(shutdownHook);
	}
	listaf.add(rc);
	return rc;
    }

    public static void Unzip(String file,String dst) throws IOException
    {
	final int BUFFER = 2048;
	String target="";
	BufferedOutputStream dest = null;
	BufferedInputStream is = null;

	// Extracts every entry of the archive under dst, rejecting any entry whose resolved path
	// leaves dst.
	ZipFile zipfile = new ZipFile(file);
	try {

	Enumeration e = zipfile.entries();
	int cl=zipfile.size();
	int quanti=0;
	float percent;
	ZipEntry entry;

	Cmd.progress(0);
	while(e.hasMoreElements())
	{
	    quanti++;
	    entry = (ZipEntry) e.nextElement();
	    // Progress counts entries, not bytes: with 4 entries it reports 25, 50, 75 and 100.
	    percent = (quanti*100f)/cl;

	    dettaglio.debug("estrazione "+entry);

	    target=dst+System.getProperty("file.separator")+entry.getName();
	    // Runs before any directory or file is created, so an escaping entry aborts the whole
	    // extraction with IOException.
	    verificaDentroDestinazione(dst, target);
	    if(entry.isDirectory())
	    {
		if (!exists(target))
		    creaDirectory(target);
		// Directory entries skip the progress update below; the next file entry or the final 100
		// catches up.
		continue;
	    }
	    else
	    {
		// Parents are created on demand because archives may list a file before, or without, its
		// directory entry.
		String dirParent=FilenameUtils.getFullPath(target);
		if (!exists(dirParent))
		    creaDirectory(dirParent);

		// con la proprieta' setup.vocesegreta1 impostata l'estrazione fisica viene saltata
		String vocesegreta1 = System.getProperty("setup.vocesegreta1", null);
		// Only the physical write is skipped; directories are still created and progress still
		// advances.
		if (vocesegreta1 != null) {
		    SysEnv.logger.info("unzip fisico saltato");
		} else {
		    is = new BufferedInputStream(zipfile.getInputStream(entry));
		    int count;
		    byte data[] = new byte[BUFFER];
		    FileOutputStream fos = new FileOutputStream(target);
		    dest = new BufferedOutputStream(fos, BUFFER);
		    while ((count = is.read(data, 0, BUFFER)) != -1) 
		    {
			dest.write(data, 0, count);
		    }
		    dest.flush();
		    dest.close();
		    is.close();
		}
	    }

	    dettaglio.debug(String.format("processate %d / %d entita' (%d%%)", quanti, cl, (int) percent));
	    Cmd.progress((int) percent);
	}
	Cmd.progress(100);
	} finally {
	    // Closing in finally releases the archive even when verificaDentroDestinazione or a write
	    // throws midway.
	    zipfile.close();
	    if (dest != null)
		dest.close();
	}
    }

    /**
     * Extracts only the single entry whose name equals fileout into dst and returns true once it
     * is written; other entries are skipped without being read.
     */
    public static boolean Unzip(String filein,String fileout,String dst)
    {
	boolean rc = false;
	try{
	    byte buf[] = new byte[1024];
	    ZipInputStream zipinputstream = null;
	    zipinputstream = new ZipInputStream(new FileInputStream(filein));
	    ZipEntry zipentry = zipinputstream.getNextEntry();
	    while (zipentry != null) {
		String entryName = zipentry.getName();
		// Names are compared exactly, including any directory prefix and case.
		if( !entryName.equals(fileout) ) {
		    zipinputstream.closeEntry();
		    zipentry = zipinputstream.getNextEntry();
		    continue;
		}
		File newFile = new File(entryName);
		String directory = newFile.getParent();
		if( directory != null || !newFile.isDirectory())
		{
		    String targetFile = dst+System.getProperty("file.separator")+entryName;
		    verificaDentroDestinazione(dst, targetFile);
		    FileOutputStream fileoutputstream = new FileOutputStream(targetFile);
		    for( int n; (n = zipinputstream.read(buf, 0, 1024)) > -1; )
			fileoutputstream.write(buf, 0, n);
		    fileoutputstream.close();
		    zipinputstream.closeEntry();
		    rc=true;
		}
		// Stops after the first matching entry whether or not it was written, so later duplicates
		// are ignored.
		break;
	    }
	    zipinputstream.close();
	    return rc;
	}
	catch(ZipException ex)
	{
	    SysEnv.logger.error(PassIO.class.getName()+" " +ex.getMessage());
	    rc=false;
	}
	catch(java.io.IOException ex)
	{
	    SysEnv.logger.error(PassIO.class.getName()+" " +ex.getMessage());
	    rc=false;
	}
	return rc;
    }

    // verifica che il percorso di estrazione resti all'interno della directory di destinazione
    private static void verificaDentroDestinazione(String dst, String target) throws IOException
    {
	// Both sides are made canonical so that ".." segments and symbolic links are resolved before
	// comparing.
	String base = new File(dst + System.getProperty("file.separator")).getCanonicalPath();
	// Appending the separator keeps a sibling such as "/out2/x" from passing as inside "/out";
	// with dst "/out", an entry "../etc/x" resolves to "/etc/x", misses the "/out/" prefix and
	// throws.
	if (!base.endsWith(File.separator))
	    base += File.separator;
	String path = new File(target).getCanonicalPath();
	// The second test accepts a target that resolves to dst itself, e.g. an entry named ".".
	if (!path.startsWith(base) && !(path + File.separator).equals(base))
	    throw new IOException("entry zip fuori dalla directory di destinazione: " + target);
    }

    /**
     * Zips every file under szSrc (recursive listing) into szDst, naming each entry by its path
     * relative to szSrc with forward slashes.
     */
    public static void Dozip(String szSrc, String szDst) throws IOException
    {
	File ff=null;
	String szTmp="";

	try {

	    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(new File(szDst))));
	    BufferedInputStream in = null;
	    byte[] data = new byte[1000];

	    File inFolder = new File(szSrc);
	    PassIOFileFilter pfio = new PassIOFileFilter(".*", true);
	    PassIOFileFilter pfioDir = new PassIOFileFilter(".*", true);
	    Collection cFiles = org.apache.commons.io.FileUtils.listFiles(inFolder, pfio, pfioDir);

	    Iterator iter = cFiles.iterator();
	    while (iter.hasNext()) {
		Object item = iter.next();

		File ffTmp = (File) item;
		ff = (File) item;
		if (ffTmp.getParent().length() != new File(szSrc).getPath().length()) {
		    // The offset simplifies to source length plus one: with szSrc "/data/in" and file
		    // "/data/in/sub/x.txt" the entry name is "sub/x.txt"; files directly in szSrc just use
		    // their name.
		    szTmp = ffTmp.getPath().substring((ffTmp.getPath().length() - (ffTmp.getPath().length() - new File(szSrc).getPath().length()) + 1));
		    szTmp = szTmp.replace("\\", "/");
		} else {
		    szTmp = ff.getName();
		} // if
		in = new BufferedInputStream(new FileInputStream(inFolder.getPath() + "/" + szTmp), 1000);
		out.putNextEntry(new ZipEntry(szTmp));

		int count;
		while ((count = in.read(data, 0, 1000)) != -1) {
		    out.write(data, 0, count);
		}
		out.closeEntry();
		in.close();

		dettaglio.debug("compressione di "+ff.getName());

	    }
	    out.flush();
	    out.close();
	} catch (Exception ex) {
	    SysEnv.logger.error("Errore  "+ex.getMessage());
	    throw new IOException(ex);
	}
    }

    /**
     * Recursive zip of szSrc into szDst through addDirectory; unlike Dozip it also writes entries
     * for empty directories.
     */
    public static void Dozip2(String szSrc, String szDst) throws IOException
    {
	try {
	    FileOutputStream fout = new FileOutputStream(szDst);
	    ZipOutputStream zout = new ZipOutputStream(fout);
	    File fileSource = new File(szSrc);
	    addDirectory(zout, fileSource, szSrc); 
	    zout.close();
	    dettaglio.debug("Zip file has been created!");
	} catch (IOException ioe) {
	    SysEnv.logger.fatal("IOException :" + ioe);
	    throw ioe;
	}
    }

    /**
     * Walks fileSource depth-first, writing file entries named relative to szSourceOrg; an empty
     * directory becomes a single entry ending in "/".
     */
    private static void addDirectory(ZipOutputStream zout, File fileSource, String szSourceOrg) throws IOException {
	String szTmp = null;
	int dacanc = 0;

	File[] files = fileSource.listFiles();
	dettaglio.debug("Adding directory "+ fileSource.getName());

	if (dacanc == 1) {
	    return;
	}

	// listFiles returns null for unreadable directories; only the empty and non-empty cases are
	// handled.
	if (files.length == 0){ // crea il folder vuoto

	    if (fileSource.length() != szSourceOrg.length() ) {
		szTmp = fileSource.getPath().substring(fileSource.getPath().length() -(fileSource.getPath().length() - szSourceOrg.length()));

	    } else {
		szTmp = fileSource.getName();
	    } // if
	    try	{
		szTmp=szTmp.replace("\\","/");
		// Stripping the prefix leaves a leading separator: with szSourceOrg "/src" and file
		// "/src/a/b.txt" the substring is "/a/b.txt", trimmed here to "a/b.txt".
		if (szTmp.startsWith("/") || szTmp.startsWith("\\"))
		    szTmp=szTmp.substring(1);
		zout.putNextEntry(new ZipEntry(szTmp+"/"));
		zout.closeEntry();
		dettaglio.debug("compressione della dir " + szTmp);
	    }
	    catch(IOException ioe)
	    {
		// Errors on empty-directory entries are logged and swallowed, whereas file errors below
		// are rethrown.
		SysEnv.logger.fatal("IOException :"+ioe);
	    }

	} else { // comprime il folder

	    for (int i = 0; i < files.length; i++) {
		if (files[i].getParent().length() != szSourceOrg.length() ) {
		    szTmp = files[i].getPath().substring(files[i].getPath().length() -(files[i].getPath().length() - szSourceOrg.length()));
		} else {
		    szTmp=files[i].getName();
		} // if

		if( files[i].isDirectory() ) {
		    // Subdirectories recurse with the same szSourceOrg so that every name stays relative
		    // to the original root.
		    addDirectory( zout, files[i], szSourceOrg );
		} else {
		    try {	
			dettaglio.debug("compressione del file " +szTmp);
			byte[] buffer = new byte[1024];
			FileInputStream fin = new FileInputStream( files[i] );
			szTmp=szTmp.replace("\\","/");
			if (szTmp.startsWith("/") || szTmp.startsWith("\\"))
			    szTmp=szTmp.substring(1);
			zout.putNextEntry( new ZipEntry(szTmp));
			int length;
			while(( length = fin.read(buffer)) > 0) {
			    zout.write(buffer, 0, length);
			}
			zout.closeEntry();
			fin.close();
		    } catch(IOException ioe) {
			SysEnv.logger.fatal("IOException :" + ioe);
			throw ioe;
		    }
		}
	    }
	} 
    }

    public static void writeStringToFileUTF8(String s,URL file) throws IOException
    {
	File f = toFile(file);
	// commons-io creates missing parent directories and overwrites any existing content.
	org.apache.commons.io.FileUtils.writeStringToFile(f,s,"UTF-8");
    }

    public static String readFileToStringUTF8(URL file) throws IOException
    {
	return readFileToStringUTF8(toFile(file));
    }

    protected static String readFileToStringUTF8(File file) throws IOException
    {
	return org.apache.commons.io.FileUtils.readFileToString(file, "UTF-8");
    }

    /**
     * Wraps the single file in an array because commons-io only offers the array form.
     */
    public static URL toURL(File f) throws IOException
    {
	File[] files ={f};
	URL[] rc= org.apache.commons.io.FileUtils.toURLs(files);
	return rc[0];
    }

    public static String removeLastSeparator(String input)
    {
	// restituisce la stringa di input fino all'ultimo separatore escluso
	if (input.equals(""))
	    return "";

	// Without any separator the input is returned unchanged, not an empty string.
	if (input.indexOf(File.separatorChar)<0)
	    return input;

	int iPos=0;
	boolean bCiclo=true;
	int iRet=0;
	int iUltimaPosizioneTrovata=0;

	// Scans forward for each separator, keeping the last index: "a/b/c" gives "a/b", and a path
	// whose only separator is at index 0 gives "".
	while (bCiclo) {
	    iRet = input.indexOf(File.separatorChar,iPos);
	    if (iRet<0)
		break;
	    iUltimaPosizioneTrovata = iRet;
	    iPos=iUltimaPosizioneTrovata+1;
	}
	return input.substring(0,iUltimaPosizioneTrovata);
    }


    public static String toPathWindows(String input)
    {
	// toglie il prefisso file: o la barra iniziale e usa i separatori Windows
	String szTmp="";

	if (input.startsWith("file://"))
	    szTmp = input.substring(7);
	else if (input.startsWith("file:/"))
	    szTmp = input.substring(6);
	else if (input.startsWith("/"))
	    szTmp = input.substring(1);
	else
	    szTmp = input;

	szTmp=szTmp.replace('/', '\\');
	
	return szTmp;
    }

    public static String normalizzaSeparatore(String input,SO so)
    {
	String szTmp="";

	// Only the separator foreign to the given system is rewritten, always into the local separator
	// of the running JVM.
	if (so==SO.WINDOWS)
	    szTmp= input.replace("/",System.getProperty("file.separator"));
	else
	    szTmp= input.replace("\\",System.getProperty("file.separator"));

	return szTmp;
    }

    /**
     * Returns null when the source does not exist, otherwise every file whose name matches regex;
     * the ".*" directory filter lets the walk enter every subdirectory when bRecursive allows it.
     */
    public static Collection FindAllFiles(URL uSrc, String regex, boolean bRecursive)
    {
	if (!toFile(uSrc).exists())
	    return null;
	
	PassIOFileFilter pfio = new PassIOFileFilter(regex, bRecursive); 
	PassIOFileFilter pfioDir = new PassIOFileFilter(".*", bRecursive);
	return org.apache.commons.io.FileUtils.listFiles(toFile(uSrc),pfio,pfioDir);
    }

    public static void XCopyFile_Old(URL uSrc,URL uDest,String regex, boolean bRecursive) throws Exception
    {
	boolean bDebug=false;

	if (bDebug)
	    return;

	// Copies the directory tree with PassFileFilter deciding which paths are taken.
	PassFileFilter pf = new PassFileFilter(regex, bRecursive);
	org.apache.commons.io.FileUtils.copyDirectory(toFile(uSrc),toFile(uDest),pf);
    }
    public static void XCopyFile(URL uSrc,URL uDest,String regex, boolean bRecursive) throws Exception
    {
	boolean bDebug=false;
	String szTmp="";
	File ff = null;
	int length1=0;
	int length2=0;


	if (bDebug)
	    return;

	// Empty directories are recreated first only in recursive mode, because the file listing below
	// never returns directories.
	if (bRecursive) {
	    CreaDirVuote(toFile(uSrc), toFile(uDest));
	}
	PassIOFileFilter pfio = new PassIOFileFilter(regex, bRecursive); 
	PassIOFileFilter pfioDir = new PassIOFileFilter(".*", bRecursive);
	Collection cFiles = org.apache.commons.io.FileUtils.listFiles(toFile(uSrc),pfio,pfioDir);

	Iterator iter = cFiles.iterator();
	while (iter.hasNext()) {
	    Object item = iter.next();

	    File ffTmp = (File) item;
	    ff = (File) item;
	    length1 = ffTmp.getParent().length();
	    length2 = toFile(uSrc).getPath().length();
	    if (length1 != length2) {
		// The expression reduces to the source path length plus one, giving the path relative to
		// uSrc, e.g. "sub/a.txt".
		szTmp = ffTmp.getPath().substring((length1 - ( length1 - length2) + 1 ));
	    } else {
		szTmp = ff.getName();
	    } // if 

	    // '#' would start a URL fragment, so it is escaped before the name is appended to the
	    // destination URL.
	    szTmp = szTmp.replace("#", "%23");
	    
	    // When the ini key reads "1", the copy is skipped but the loop still walks every file.
	    String vocesegreta1 = PassIni.getIniString("temp.ini", "dabug", "vocesegreta1", "");
	    if (vocesegreta1.equals("1")) {
		SysEnv.logger.info("copia fisica saltata");
	    } else {
		// copyFile creates missing destination parents, so nested files land in matching
		// subdirectories.
		org.apache.commons.io.FileUtils.copyFile(ff, PassIO.toFile(catURL(uDest, szTmp)));
		dettaglio.debug("copia file "+ff.getName());
	    }
	}
    }

    public static void XCopyFileCount(URL uSrc,URL uDest,String regex, boolean bRecursive) throws Exception
    {
	// come XCopyFile, ma aggiorna progress.ini con il numero di file processati
	boolean bDebug=false;
	String szTmp="";
	File ff = null;
	int length1=0;
	int length2=0;

	int iNumFiles=0;

	if (bDebug)
	    return;

        // Unlike XCopyFile, empty directories are recreated even when bRecursive is false.
        CreaDirVuote(toFile(uSrc),toFile(uDest));

	PassIOFileFilter pfio = new PassIOFileFilter(regex, bRecursive); 
	PassIOFileFilter pfioDir = new PassIOFileFilter(".*", bRecursive);
	Collection cFiles = org.apache.commons.io.FileUtils.listFiles(toFile(uSrc),pfio,pfioDir);

	Iterator iter = cFiles.iterator();
	while (iter.hasNext()) {
	    iNumFiles++;
	    Object item = iter.next();

	    File ffTmp = (File) item;
	    ff = (File) item;
	    length1 = ffTmp.getParent().length();
	    length2 = toFile(uSrc).getPath().length();
	    if (length1 != length2) {
		szTmp = ffTmp.getPath().substring((length1 - ( length1 - length2) + 1 ));
	    } else {
		szTmp = ff.getName();
	    } // if
	    
	    szTmp = szTmp.replace("#", "%23");
	    // Here the skip switch is the system property, as in Unzip, not the ini key used by
	    // XCopyFile.
	    String vocesegreta1 = System.getProperty("setup.vocesegreta1", null);
	    if (vocesegreta1 != null) {
		SysEnv.logger.info("copia fisica saltata");
	    } else {
		org.apache.commons.io.FileUtils.copyFile(ff, PassIO.toFile(catURL(uDest, szTmp)));
		dettaglio.debug("copia file "+ff.getName());
	    }
	    
	    // Writes the running count after each file, so another reader of progress.ini can compare
	    // it with GetNumFiles for the same arguments.
	    PassIni.putIniString(SysEnv.getInstance().WORKDIR+SysEnv.getInstance().FS+"progress.ini","stato","progressivo_parziale" , Integer.toString(iNumFiles));

	} // while
    }

    /**
     * Uses the same filters as XCopyFile/XCopyFileCount, so the count matches the number of files
     * those methods process.
     */
    public static int GetNumFiles(URL uSrc, String regex, boolean bRecursive) throws Exception
    {
	// conta i file che soddisfano il filtro
	int iNumFiles=0;

	PassIOFileFilter pfio = new PassIOFileFilter(regex, bRecursive); 
	PassIOFileFilter pfioDir = new PassIOFileFilter(".*", bRecursive);
	Collection cFiles = org.apache.commons.io.FileUtils.listFiles(toFile(uSrc),pfio,pfioDir);

	Iterator iter = cFiles.iterator();
	while (iter.hasNext()) {
	    iter.next();
	    iNumFiles++;
	}
	return iNumFiles;
    }

    public static void CopyFile(URL uSrc, URL uDest) throws Exception {
	org.apache.commons.io.FileUtils.copyFile(toFile(uSrc), toFile(uDest));
    }

    /**
     * Adds the platform separator only when dir lacks a trailing one: "a" and "b" give "a/b" on
     * Unix, and so does "a/" with "b".
     */
    public static String catPath(String dir,String file)
    {
	String out=dir;
	if (!dir.endsWith(FS))
	    out+=FS;
	out+=file;
	return out;
    }

    /**
     * Joins with exactly one slash: "file:/a/" or "file:/a" with "/b" or "b" all give "file:/a/b".
     * A malformed result returns null.
     */
    public static URL catURL(URL url, String s) {
	try {
	    if (url.toString().endsWith("/")) {
		if (s.startsWith("/")) {
		    return new URL(url.toString() + s.substring(1));
		} else {
		    return new URL(url.toString() + s);
		}
	    } else {
		if (s.startsWith("/")) {
		    return new URL(url.toString() + s);
		} else {
		    return new URL(url.toString() + "/" + s);
		}
	    }
	} catch (MalformedURLException ex) {
	    return null;
	}
    }

    public static int indexOfIgnoreCase(String s1,String s2)
    {
	// Both strings are upper-cased so the search ignores case; the result is an index into the
	// upper-cased copy.
	s1=s1.toUpperCase();
	s2=s2.toUpperCase();
	return s1.indexOf(s2);
    }

    public static int indexOfIgnoreCase(String s1,String s2,int fromIndex)
    {
	s1=s1.toUpperCase();
	s2=s2.toUpperCase();
	return s1.indexOf(s2,fromIndex);
    }

    public static boolean isAbsolutePath(URL url)
    {
	return isAbsolutePath(toFile(url));
    }

    public static boolean isAbsolutePath(File file)
    {
	return file.isAbsolute();
    }

    /**
     * Recreates under dirDst each empty leaf directory of dirSrc, keeping relative paths;
     * non-directories and non-empty branches create nothing themselves.
     */
    public static void CreaDirVuote(File dirSrc,File dirDst)
    {
	if (dirSrc.isDirectory()) {
	    String[] children = dirSrc.list();
	    for (int i=0; i<children.length; i++)
		CreaDirVuote2(new File(dirSrc, children[i]), dirDst);
	}
    }

    public static void CreaDirVuote2(File dirSrc,File dirDst)
    {
	File ff = null;
	int length1=0;
	int length2=0;
	String szTmp="";

	File ffTmp = dirSrc;
	ff = dirSrc;
	// The parent is always shorter than the path, so substring(length1) yields separator plus
	// name: "/s/x" gives "/x", appended to dirDst "/d" as "/d/x".
	length1 = ffTmp.getParent().length();
	length2 = dirSrc.getPath().length();
	if (length1 != length2) {
	    szTmp = ffTmp.getPath().substring(length1);
	} else {
	    szTmp = ff.getName();
	} // if 

	if (dirSrc.isDirectory()) {
	    String[] children = dirSrc.list();
	    // Only leaves are created explicitly; forceMkdir makes their parents, so directories with
	    // content appear only through their descendants.
	    if (children.length == 0 ) { // non ha altri figli
		try {
		    org.apache.commons.io.FileUtils.forceMkdir(new File(dirDst + szTmp));
		    dettaglio.debug("creo dir "+dirDst+szTmp);
		} catch (java.io.IOException ex) {
		    // Creation errors are logged and the walk continues with the remaining children.
		    SysEnv.logger.error("errore creazione dir "+ff.getName() + " con errore "+ex.getMessage());
		}
	    } else {
		for (int i=0; i<children.length; i++)
		    CreaDirVuote2(new File(dirSrc, children[i]), new File(dirDst + szTmp));
	    }
	}
    }

    /**
     * Deletes every registered temp path at JVM exit, recursively for directories; failures are
     * ignored so the rest still get deleted.
     */
    static class ShutdownHook extends Thread {
	@Override
	public void run() {
	    for (File f: listaf) {
		try {
		    FileUtils.forceDelete(f);
		} catch (IOException ex) {
		}
	    }
	}
    }

    /**
     * Returns the digest of the file as lowercase hex, using any MessageDigest algorithm name such
     * as "MD5" or "SHA-256", while reporting byte progress.
     */
    public static String checksum(String datafile, String format) throws NoSuchAlgorithmException, FileNotFoundException, IOException {
	MessageDigest md = MessageDigest.getInstance(format);
	FileInputStream fis = new FileInputStream(datafile);
	byte[] dataBytes = new byte[1024];
	float percent;

	long cl=org.apache.commons.io.FileUtils.sizeOf(new File(datafile));
	long quanti=0;

	int nread = 0;
	Cmd.progress(0);
	while ((nread = fis.read(dataBytes)) != -1) {
	    md.update(dataBytes, 0, nread);
	    quanti+=nread;
	    // Progress is by bytes against the file size read up front; the MB values are
	    // integer-divided, so a 1.5 MB file logs as 1.
	    percent = (quanti*100f)/cl;
	    long clMB=cl/(1024*1024);
	    long quantiMB=quanti/(1024*1024);
	    dettaglio.trace(String.format("processati %d / %d MB (%d%%)", quantiMB, clMB,
		(int)percent));
	    Cmd.progress((int)percent);
	};

	byte[] mdbytes = md.digest();
	StringBuilder sb = new StringBuilder("");

	for (int i = 0; i < mdbytes.length; i++)
	    sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));

	Cmd.progress(100);

	fis.close();
	return sb.toString();
    }

    public static void copiaRicorsiva(URL src, URL dst) throws IOException
    {
	// copia ricorsivamente la directory sorgente nella destinazione
	copiaRicorsiva(toFile(src), toFile(dst));
    }

    public static void copiaRicorsiva(String src, String dst) throws IOException
    {
	// copia ricorsivamente la directory sorgente nella destinazione
	copiaRicorsiva(new File(src), new File(dst));
    }

    public static void copiaRicorsiva(File src, File dst) throws IOException
    {
	// copia ricorsivamente la directory sorgente nella destinazione
	File destinazione;
	// The source directory's own name is appended, so src "/a/data" with dst "/b" is copied into
	// "/b/data", not merged into "/b".
	destinazione=new File(FilenameUtils.concat(dst.getCanonicalPath(),FilenameUtils.getName(src.getCanonicalPath())));
	FileUtils.copyDirectory(src, destinazione);
    }

    private static void loggaInfoProxy(Proxy proxy)
    {
	String hostname="";
	String porta="";

	// The NO_PROXY constant is compared by reference; any other proxy is assumed to carry an
	// InetSocketAddress.
	if (proxy==Proxy.NO_PROXY)
	{
	    hostname="<none>";
	    porta="<none>";
	}
	else
	{
	    hostname=((InetSocketAddress)proxy.address()).getHostName();
	    porta=String.valueOf(((InetSocketAddress)proxy.address()).getPort());
	}
	SysEnv.logger.debug(String.format("proxy settings: %s:%s",hostname,porta));
    }
    
    /**
     * Streams the URL into localFile through the given proxy, overwriting it, with timeouts from
     * CONNTIMEOUT/READTIMEOUT and progress relative to the declared content length.
     */
    public static void download(URL website, File localFile, Proxy proxy) throws IOException 
    {
	InputStream is = null;
	BufferedOutputStream fos = null;

	URLConnection urlConn= website.openConnection(proxy);
	if (SysEnv.logger.isDebugEnabled())
	    loggaInfoProxy(proxy);
	
	urlConn.setReadTimeout(READTIMEOUT);
	urlConn.setConnectTimeout(CONNTIMEOUT);
	urlConn.setRequestProperty("User-Agent", "User-Agent Brileria setupu-"+SysEnv.getInstance().VERSIONHR);
	is = urlConn.getInputStream();
	float percent;
	int quanti = 0;
	int len;

	// The content length is read once before the loop and used as the 100% reference for every
	// chunk.
	int cl=urlConn.getContentLength();
	long start = System.currentTimeMillis();

	fos = new BufferedOutputStream(new FileOutputStream(localFile.getCanonicalPath()));
	byte[] buffer = new byte[4096];
	Cmd.progress(0);
	
	SysEnv.logger.info(String.format("download file %s in corso", website.toString()));
	
	// The loop ends when read returns 0 or -1; the progress call after it always reports 100.
	while ((len = is.read(buffer)) > 0) {
	    fos.write(buffer, 0, len);
	    quanti+=len;
	    percent = (quanti*100f)/cl;
	    int clMB=cl/(1024*1024);
	    int quantiMB=quanti/(1024*1024);
	    dettaglio.trace(String.format("scaricati %d / %d MB (%d%%)", quantiMB, clMB,
		(int)percent));
	    Cmd.progress((int)percent);
	}

	if (is != null) is.close();
	if (fos != null) {
	    fos.flush();
	    fos.close();
	}
	Cmd.progress(100);
	
	// Elapsed time covers the transfer only, not connection setup, and is logged in whole seconds.
	long elapsedTimeMillis = System.currentTimeMillis()-start;

	SysEnv.logger.info(String.format("download file %s completato in %d secondi", website.toString(),
	    (elapsedTimeMillis/1000)));
    }

    public static String findValueInFile(String szFile, String szStringToSearch) {
	// cerca nel file la prima riga che contiene szStringToSearch e restituisce
	// il testo che la segue (senza virgole) con prefisso "OK:", altrimenti "NO:" o "ER:"
	String szReturn="NO:";

	try {
	    BufferedReader input =  new BufferedReader(new FileReader(szFile));
	    try {
		String line = null;
		while (( line = input.readLine()) != null){
		    int iPos = line.indexOf(szStringToSearch);
		    
		    if(iPos!=-1){
			// Takes the text after the first occurrence on the first matching line and removes all
			// commas: searching "versione=" in "versione=1,2" gives "OK:12".
			szReturn="OK:"+line.substring(iPos + szStringToSearch.length());
			szReturn=szReturn.replaceAll(",","");
			break;
		    }
		} // while
	    } finally {
		input.close();
	    }
	}
	catch (IOException ex){
	    // Read errors are turned into an "ER:" result with the message, so the method never
	    // throws.
	    szReturn ="ER:"+ex.getMessage();
	}
	return szReturn;
    }

    public static void main(String args[]) throws IOException { // prove
	PassIO.copiaRicorsiva("C:\\temp\\dacopiare","C:\\temp\\copiata");
    }
}

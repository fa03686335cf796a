package brileria.sm.commands;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.exec.ExecuteException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.ShellExec;
import brileria.sm.utils.ShellExecutor;
import brileria.sm.utils.ShellExecutorResult;
import brileria.sm.utils.ShellResult;
import brileria.sm.utils.SysEnv;

public class CmdIsos extends Cmd
{

    public static final String COPYRIGHTRESOURCE = "/brileria/sm/resources/COPYRIGHT.TXT";

    private final URL dest;
    /**
     * Targets per platform, kept in add order; the HashMap gives no order between platforms, so
     * images are built in an unspecified order.
     */
    private Map<Piattaforma, List<CmdIsosTarget>> isos = new HashMap<>();
    /**
     * Used as the image file name prefix, <versioneCappello>-<so>-<arch>.iso or .zip, and as the
     * ISO volume and volume-set id.
     */
    private final String versioneCappello;
    /**
     * Removed from the whole assembled command so that it stays on one line.
     */
    private static final String LS = System.getProperty( "line.separator" );

    /**
     * Leaves dest and versioneCappello null; only the two-argument constructor is reachable from
     * outside the class.
     */
    @SuppressWarnings( "sa" )
    private CmdIsos()
    {
        this.dest = null;
        this.versioneCappello = null;
    }

    public CmdIsos(URL dest, String versioneCappello)
    {
        this.dest = dest;
        this.versioneCappello = versioneCappello;
    }

    /**
     * Appends one target to the platform's list, creating the list the first time that platform is
     * seen. A null relative means the target goes in without a graft point, and duplicates are
     * kept.
     */
    void add(String target, String relative, Piattaforma platform)
    {

        List l = isos.get( platform );
        if( l != null )
            l.add( new CmdIsosTarget( target, relative ) );
        else
        {
            l = new ArrayList<CmdIsosTarget>();
            l.add( new CmdIsosTarget( target, relative ) );
            isos.put( platform, l );

        }
    }

    /**
     * Registers the same target for each listed platform; an empty list adds nothing.
     */
    void add(String target, String relative, ArrayList<Piattaforma> platforms)
    {
        for( Piattaforma p : platforms )
        {
            add( target, relative, p );
        }
    }

    @Override
    public void execute() throws SetupException
    {
        // Holds the latest genisoimage result for the check after the loop, and stays null if no
        // ISO is built.
        ShellExecutorResult execute = null;
        String command = "";
        String preparer = "";
        String systemid = "";

        try
        {
            // systemid and preparer are read from shell output and wrapped in double quotes for
            // the command line. If a probe exits non-zero, the value stays an empty string.
            ShellResult result = ShellExec.execute( "echo -n $(whoami)@$(hostname -s)" );
            if( result.rc == 0 )
                systemid = String.format( "\"%s\"", result.stdout );

            result = ShellExec.execute( "echo -n $(genisoimage -version)" );
            if( result.rc == 0 )
                preparer = String.format( "\"%s\"", result.stdout );

            PassIO.creaDirectory( PassIO.catURL( dest, "isos" ) );

            // installa.ini from dest is copied next to the images.
            FileUtils.copyFile( PassIO.toFile( PassIO.catURL( dest, "installa.ini" ) ), PassIO.toFile( PassIO.catURL( dest, "isos/installa.ini" ) ) );

            File createTempFile = PassIO.createTempFile();
            // genisoimage grafts files from disk, so the resource is first copied to a temp file.
            FileUtils.copyInputStreamToFile( CmdIsos.class.getResourceAsStream( COPYRIGHTRESOURCE ), createTempFile );

            for( Piattaforma key : isos.keySet() )
            {
                if( key.so == SO.LINUX )
                {
                    String fileIso = PassIO.catPath( PassIO.catURL( dest, "isos" ).getPath(), String.format(
                            "%s-%s-%s.iso", versioneCappello, key.so.toString(), key.arch.toString() ) );
                    SysEnv.logger.info( String.format( "creazione immagine iso %s", fileIso ) );

                    command = String.format(
                            "genisoimage -D -o %s -V %s -volset %s -J -graft-points -sysid %s -A mexal/passcom -copyright "
                                    + "COPYRIGHT.TXT" + " -p %s -publisher info@vendor.example ",
                            fileIso,
                            versioneCappello, versioneCappello, systemid, preparer );
                    command += String.format( "%s=%s ", "COPYRIGHT.TXT", createTempFile.getCanonicalPath() );

                    List<CmdIsosTarget> l = isos.get( key );
                    for( CmdIsosTarget c : l )
                    {
                        if( c.relative == null )
                            command += String.format( "%s ", c.target );
                        else
                            command += String.format( "%s=%s ", c.relative, c.target );
                    }

                    command = command.replaceAll( LS, "" );

                    SysEnv.logger.info( String.format( "%s: esecuzione comando: %s", this.getClass().getSimpleName(), command ) );
                    execute = ShellExecutor.execute( command );
                    SysEnv.logger.info( String.format( "%s: stato comando: %d", this.getClass().getSimpleName(), execute.rc ) );
                    SysEnv.logger.info( String.format( "%s: output comando: %s", this.getClass().getSimpleName(), execute.output ) );
                    // A non-zero exit stops building any further images, zip ones included, and is
                    // turned into EXEC_COMMAND after the loop.
                    if( execute.rc != 0 )
                        break;
                }
                else
                {
                    String fileZip = PassIO.catPath( PassIO.catURL( dest, "isos" ).getPath(), String.format(
                            "%s-%s-%s.zip", versioneCappello, key.so.toString(), key.arch.toString() ) );

                    FileOutputStream fos = new FileOutputStream( fileZip );
                    ZipOutputStream zos = new ZipOutputStream( fos );

                    zos.putNextEntry( new ZipEntry( "COPYRIGHT.TXT" ) );
                    InputStream in = CmdIsos.class.getResourceAsStream( COPYRIGHTRESOURCE );
                    zipIt( in, zos );
                    zos.closeEntry();
                    in.close();

                    List<CmdIsosTarget> l = isos.get( key );
                    // A null relative places the target as genisoimage does without a graft: a
                    // file at the root under its own name, a folder's contents at the root.
                    for( CmdIsosTarget c : l )
                    {
                        File t = new File( c.target );
                        zipIt( c.target, c.relative != null ? c.relative : t.isFile() ? t.getName() : "", zos );
                    }

                    // Closing zos writes the archive's closing data, and fos is closed after it.
                    zos.close();

                    fos.close();
                }
            }
        }
        catch( ExecuteException ex )
        {
            SetupException.stack2Log( ex );
            throw new SetupException( SetupError.ERRORE_GENERICO, ex.getLocalizedMessage() );
        }
        catch( IOException ex )
        {
            SetupException.stack2Log( ex );
            throw new SetupException( SetupError.ERRORE_GENERICO, ex.getLocalizedMessage() );
        }
        catch( InterruptedException ex )
        {
            SetupException.stack2Log( ex );
            throw new SetupException( SetupError.ERRORE_GENERICO, ex.getLocalizedMessage() );
        }

        // execute stays null when only zip archives were built. Otherwise it holds the first
        // failed genisoimage result, or the last one.
        if( execute != null && execute.rc != 0 )
            throw new SetupException( SetupError.EXEC_COMMAND );
    }

    /**
     * Adds a file as one entry called name, or walks a folder, naming each child by joining name
     * and the child's name with FilenameUtils.concat. An empty folder becomes a single entry
     * ending in /, so it still appears after unzipping; with an empty name the folder's children
     * land at the archive root.
     */
    private void zipIt(String path, String name, ZipOutputStream zos) throws FileNotFoundException, IOException
    {
        File file = new File( path );
        if( file.isFile() )
        {
            zos.putNextEntry( new ZipEntry( name ) );

            FileInputStream in = new FileInputStream( path );
            zipIt( in, zos );
            zos.closeEntry();
            in.close();
        }
        else
        {
            // se è vuota va annotata
            if( file.listFiles().length == 0 )
            {
                zos.putNextEntry( new ZipEntry( name.endsWith( "/" ) ? name : name + "/" ) );
                zos.closeEntry();
            }
            else
            {
                File[] files = file.listFiles();
                for( int i = 0; i < files.length; i++ )
                    zipIt( files[i].getCanonicalPath(), FilenameUtils.concat( name, files[i].getName() ), zos );
            }
        }
    }

    /**
     * Copies the stream into the current entry in 8 KB chunks; read returns -1 only at end of
     * stream, which ends the loop. Neither stream is closed here, so callers close the input and
     * the entry.
     */
    private void zipIt(InputStream in, ZipOutputStream zos) throws IOException
    {
        byte[] buffer = new byte[8192];
        int len;
        while( ( len = in.read( buffer ) ) > 0 )
        {
            zos.write( buffer, 0, len );
        }
    }

    /**
     * One registered item: target is a filesystem path, and relative is its path inside the image
     * or null.
     */
    class CmdIsosTarget
    {

        String target;
        String relative;

        CmdIsosTarget(String target, String relative)
        {
            this.target = target;
            this.relative = relative;
        }

    }
}

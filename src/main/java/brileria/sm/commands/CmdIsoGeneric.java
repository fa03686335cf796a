/*
 * Packs the dirDest directory into the archive at zip through PassIO.Dozip2. An IOException is
 * logged and raised as SetupException ERROR_ZIP, whose message names the source directory rather
 * than the archive.
 */
package brileria.sm.commands;

import java.io.IOException;
import java.net.URL;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class CmdIsoGeneric extends Cmd
{

    private final URL dirDest;
    private final URL zip;

    public CmdIsoGeneric(URL dirDest, URL zip)
    {
        this.dirDest = dirDest;
        this.zip = zip;
    }

    @Override
    public void execute() throws SetupException
    {
        try
        {
            PassIO.Dozip2( dirDest.getPath(), zip.getPath() );
        }
        catch( IOException ex )
        {
            SetupException e = new SetupException( SetupError.ERROR_ZIP, dirDest.getPath() );

            SysEnv.logger.error( "Impossibile zippare " + dirDest.getPath() );

            throw e;
        }
    }

}

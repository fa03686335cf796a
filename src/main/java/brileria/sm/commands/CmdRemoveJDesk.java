/*
 * Removes a client installation: it optionally deletes the install directory, then drops the
 * installation from the client-side registry. The directory comes from the DirInstall key of the
 * [Installazione] section in the ini of the entry found by the request id. A missing or
 * non-directory path is only logged as a warning. Deregistration runs in every case except when
 * deletion throws, which ends in SetupException before del.
 */
package brileria.sm.commands;

import java.io.IOException;

import brileria.sm.setup.LatoInstall;
import brileria.sm.setup.RequestRemoveJDesk;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.RegInstallazioneEntity;
import brileria.sm.utils.RegInstallazioni;
import brileria.sm.utils.RegInstallazioniFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * comando che implementa le richieste di rimozione del client jDesk.
 */
public class CmdRemoveJDesk extends Cmd
{

    // richiesta utente
    private RequestRemoveJDesk rR = null;

    @SuppressWarnings( "sa" )
    private CmdRemoveJDesk()
    {
    }

    public CmdRemoveJDesk(RequestRemoveJDesk r)
    {
        this.rR = r;
    }

    @Override
    public void execute() throws SetupException
    {
        SysEnv.logger.info( "rimozione client jdesk avviata (id=" + rR.id + ")" );

        // recupera il percorso di installazione per un successivo cancellazione dei file;
        // solo lato client
        RegInstallazioni r = RegInstallazioniFactory.GetRegInstallazioniClass( LatoInstall.CLIENT );
        // rimuovo i file se richiesto
        if( rR.deletePaths )
        {
            RegInstallazioneEntity find = r.find( rR.id );
            String dirDest = PassIni.getIniString( find.Ini, "Installazione", "DirInstall", "" );
            if( dirDest != null && dirDest.length() > 0 )
            {
                if( PassIO.isDir( dirDest ) )
                {
                    // rimozione l'intera directory di destinazione
                    try
                    {
                        SysEnv.logger.info( "Rimozione percorso installazione avviata (" + dirDest.toString() + ")" );
                        // The whole directory tree is removed. An IOException becomes
                        // ERRORE_GENERICO and the registry entry is kept.
                        PassIO.remove( dirDest );
                        SysEnv.logger.info( "Rimozione percorso installazione completata" );
                    }
                    catch( IOException ex )
                    {
                        throw new SetupException( SetupError.ERRORE_GENERICO, ex.getLocalizedMessage() );
                    }
                }
                else
                    SysEnv.logger.warn( "il percorso di installazione non esiste o non e' una directory (" + dirDest + ")" );
            }
            else
                SysEnv.logger.warn( "impossibile determinare il percorso di installazione" );
        }

        // Deregistrazione
        SysEnv.logger.info( "deregistrazione installazione avviata" );
        // Runs also when deletePaths is false, in which case the files stay on disk but the
        // installation is no longer listed.
        r.del( rR.id );
        SysEnv.logger.info( "deregistrazione installazione completata" );

        SysEnv.logger.info( "rimozione client jdesk completata" );
    }
}

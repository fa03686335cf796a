/*
 * Base command that installs or updates the server: execute places the program files, writes the
 * install and server ini files, installs drivers when needed and applies registry keys, then
 * avviaServer starts the service. Program files arrive by one of three routes: a local copy when
 * SysEnv DEMIURGO is set, a folder swap in LIVESYNCSWI mode, or unzipping archives from the
 * repository's server source. Every step reads the same request iR, which a subclass must fill
 * before either method runs. Progress goes from 0 to 90 inside execute and reaches 100 only in
 * avviaServer, and in LIVESYNCSWI mode each phase also writes a status line to flag.ini under
 * WORKDIR.
 */
package brileria.sm.commands;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import brileria.sm.gui.Common;
import brileria.sm.setup.DestPath;
import brileria.sm.setup.PassStream;
import brileria.sm.setup.RealService;
import brileria.sm.setup.RequestInstallServer;
import brileria.sm.setup.TipoProtezione;
import brileria.sm.setup.Tsp;
import brileria.sm.sources.PassRepo;
import brileria.sm.sources.ServerSource;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.ServizioFactory;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Comandi richiesti dal wizard
 *
 */
public abstract class CmdInstallUpdateServer extends Cmd
{

    // dati relativi alla richiesto utente
    protected RequestInstallServer iR = null;
    // directory di definizione produttore specifico
    protected static final String SZDIRPRODOTTOSPECIFICO = "businesspass";
    // directory di definizione produttore generale
    protected static final String SZDIRPRODOTTOCOMUNE = "mexal";

    /**
     * Leaves iR null, and execute dereferences it at once, so a subclass has to assign the request
     * before calling execute or avviaServer.
     */
    protected CmdInstallUpdateServer()
    {
    }

    ;

    /**
     * Runs the install or update in one pass: choose the ini targets, place the program files,
     * write confinst.ini and mxserver.ini, unpack certificates, then drivers and registry. In
     * LIVESYNCSWI mode a failed folder swap returns without throwing and leaves a code in SysEnv
     * GSZRITORNO for the caller to read; other failures raise SetupException.
     */
    @Override
    public void execute() throws SetupException
    {
        String szSection = null;
        String szKey = null;

        // percentuale di completamento
        Cmd.progress( 0 );

        Piattaforma piattaforma = new Piattaforma( iR.arch );

        String confinstini;
        String mxserverini;

        // For the PASSCOMSFPP profile both ini names point at one fresh temp file, so the confinst
        // and mxserver sections end up side by side in it and the ini values are not written under
        // dirDestProgConf.
        if( iR.tsp == Tsp.PASSCOMSFPP )
        {
            try
            {
                confinstini = PassIO.createTempFile().getCanonicalPath();
                ;
                mxserverini = confinstini;
            }
            catch( IOException ex )
            {
                // If createTempFile or getCanonicalPath fails, the install stops before any
                // directory is touched.
                throw new SetupException( SetupError.ERRORE_GENERICO, ex.getMessage() );
            }
        }
        else
        {
            // Otherwise the targets are confinst.ini and mxserver.ini in the conf directory. When
            // they exist from an earlier install, the reads of MaxConn and ServiceID below see
            // their old values.
            confinstini = PassIO.catURL( iR.dirDestProgConf, "confinst.ini" ).getPath();
            mxserverini = PassIO.catURL( iR.dirDestProgConf, "mxserver.ini" ).getPath();
        }
        /************************************************************************************
         * installazione singola macchina o su file di ISO
         ***********************************************************************************/
        if( SysEnv.getInstance().DEMIURGO != null )
        {
            /** ***********************************************************************************
             * creazione struttura directory
             *
             *
             *
             */
            try
            {
                // Branch taken when SysEnv DEMIURGO is set: the program, data and conf trees are
                // created before anything is copied, and any failure here is reported as
                // DIR_CREATE_ERR.
                SysEnv.logger.info( "creazione struttura directory" );
                Macro.CreateDestPathProgrammi( iR.dirDestProg );
                Macro.CreateDestPathDati( iR.dirDestDati );
                Macro.CreateDestPathProgrammiConf( iR.dirDestProgConf, iR.tsp );

                SysEnv.logger.info( "creazione struttura directory completata" );
            }
            catch( Exception ex )
            {
                throw new SetupException( SetupError.DIR_CREATE_ERR, ex.getMessage() );
            }
            /** ***********************************************************************************
             *
             *
             *
             * popolamento directory dei programmi
             *
             */
            try
            {
                SysEnv.logger.info( "popolamento directory dei programmi" );
                // The first call copies the base programs for the platform. The second, with the
                // flag true, adds the redditi files only when the request asks for them; a failure
                // of either becomes FILE_COPY_ERR.
                Macro.popolaProgrammi( iR.dirDestProg, piattaforma, false );

                // installare file dei redditi
                if( iR.redditi )
                    // installare file dei redditi
                    Macro.popolaProgrammi( iR.dirDestProg, piattaforma, true );


                SysEnv.logger.info( "popolamento directory dei programmi completato" );
            }
            catch( Exception ex )
            {
                throw new SetupException( SetupError.FILE_COPY_ERR, ex.getMessage() );
            }
        }
        else
        {
            //--------------------------------------------------------------------------------------------------------
            // gestione installazione singola mediante swi
            //--------------------------------------------------------------------------------------------------------
            if( SysEnv.getInstance().MODEOPERATION.equals( "LIVESYNCSWI" ) )
            {
                // LIVESYNCSWI mode copies nothing. It expects the new programs already unpacked in
                // the sibling folder named dirDestProg plus _tmp, swaps that folder in by renaming
                // and keeps the previous folder as _old.
                SysEnv.logger.info( "giro livesyncswi" );

                //--------------------------------------------------------------------
                // indico lo stato
                //--------------------------------------------------------------------
                PassIni.putIniString( ( SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS ) + "flag.ini", "stato",
                        "descrizioneswi", "Scambio directory programmi..." );

                //---------------------------------------------------
                // inizio macro-funzione di rinomina cartella
                //---------------------------------------------------
                File fCartellaProgrammi = new File( iR.dirDestProg.getPath() );
                // Siblings of the program folder: a path /srv/app/prog gives /srv/app/prog_old and
                // /srv/app/prog_tmp.
                File fCartellaProgrammi_old = new File( iR.dirDestProg.getPath() + "_old" );
                File fCartellaProgrammi_tmp = new File( iR.dirDestProg.getPath() + "_tmp" );

                //---------------------------------------------------
                // faccio il sleep di x millisecondi
                //---------------------------------------------------
                SysEnv.logger.info( "attesa sleep di " + SysEnv.getInstance().WAITINGTIME + " millisecondi per svuotare il tutto" );
                try
                {
                    // Pauses WAITINGTIME milliseconds before renaming. An interrupt only cuts the
                    // wait short and is logged, and the swap goes on.
                    Thread.sleep( SysEnv.getInstance().WAITINGTIME );
                }
                catch( InterruptedException ex )
                {
                    SysEnv.logger.info( "errore attesa sleep" );
                }

                //-----------------------------------------------------------
                // se esiste ancora una vecchia copia della cartella
                // programmi_old la rimuovo
                //-----------------------------------------------------------
                if( PassIO.exists( fCartellaProgrammi_old ) )
                {
                    SysEnv.logger.info( "rimozione vecchia..." + fCartellaProgrammi_old );
                    try
                    {
                        // A leftover _old from an earlier swap is removed so the rename below has
                        // a free name. If removal fails, the method returns with GSZRITORNO 405
                        // and the current programs untouched.
                        PassIO.remove( fCartellaProgrammi_old );
                    }
                    catch( Exception ex )
                    {
                        SysEnv.logger.info( "Eccezione rilevata = " + ex.getMessage() );
                        SysEnv.logger.info( "errore cancellazione cartella programmi_old" );
                        SysEnv.logger.info( "seguira'\u00a0 riavvio del vecchio servizio, ma tutto rimane come prima" );
                        SysEnv.getInstance().GSZRITORNO = "405";

                        return;
                    }
                }

                // ok, funziona l'esplosione in tmp
                SysEnv.getInstance().GSZRITORNO = "";

                //-----------------------------------------------------
                // eseguo le rinomine previste
                //-----------------------------------------------------
                SysEnv.logger.info( "rinomina cartella programmi in programmi_old con funzione java" );
                SysEnv.logger.info( "cartella programmi =" + fCartellaProgrammi );
                SysEnv.logger.info( "cartella programmi_old =" + fCartellaProgrammi_old );

                // GSZRITORNO was reset to empty just above, so a completed swap leaves it empty.
                // If moving the program folder to _old fails, nothing has changed yet and the
                // method returns with 404.
                if( !fCartellaProgrammi.renameTo( fCartellaProgrammi_old ) )
                {
                    //-----------------------------------------------------------------------
                    // errore nel rinomina di programmi in programmi_old
                    // riparto con il vecchio programma
                    //-----------------------------------------------------------------------
                    SysEnv.logger.info( "errore rinomina cartella programmi in programmi_old" );
                    SysEnv.logger.info( "seguira'\u00a0 riavvio del vecchio servizio, ma tutto rimane come prima" );
                    SysEnv.getInstance().GSZRITORNO = "404";

                    return;
                }


                //-----------------------------------------------------
                // rinominare la tmp in programmi
                //-----------------------------------------------------
                SysEnv.logger.info( "rinomina cartella programmi_tmp in programmi" );

                // If _tmp cannot be moved into place, for instance because it does not exist, the
                // old folder is renamed back.
                if( !fCartellaProgrammi_tmp.renameTo( fCartellaProgrammi ) )
                {
                    //-----------------------------------------------------------------------
                    // errore nel rinomino di programmi_tmp in programmi
                    // in questo caso ripristiniamo programmi
                    //-----------------------------------------------------------------------
                    SysEnv.logger.info( "errore rinomina cartella programmi_tmp in programmi" );
                    SysEnv.logger.info( "rimettiamo le cose a posto come all'origine, cioe' la programmi_old ritorna la programmi" );

                    // 406 means the restore also failed, so the program folder's content sits only
                    // in _old. 407 means the previous state is back. Both return before any ini,
                    // driver or registry step.
                    if( !fCartellaProgrammi_old.renameTo( fCartellaProgrammi ) )
                    {
                        //-----------------------------------------------------------------------
                        // errore irrecuperabile!!!
                        // prevedere invio di messaggio al server
                        //-----------------------------------------------------------------------
                        SysEnv.logger.info( "errore nel rinomina di programmi_old in programmi. Errore irrecuperabile." );
                        SysEnv.getInstance().GSZRITORNO = "406";

                        return;
                    }

                    //-----------------------------------------------------------------------
                    // comunque devo notificare il fatto che ho fatto una volata!
                    //-----------------------------------------------------------------------
                    SysEnv.logger.info( "e poi notifichiamo l'errore al server" );
                    SysEnv.getInstance().GSZRITORNO = "407";

                    return;
                }
            }
            //--------------------------------------------------------------------------------------------------------
            // installazione con server
            //--------------------------------------------------------------------------------------------------------
            else
            {
                // Default route: the program files come as zip archives from the repository's
                // ServerSource chosen by architecture and SONAME, and the directories are created
                // first so Unzip has a destination.
                ServerSource ss = PassRepo.getInstance().getServerSource( iR.arch, SysEnv.getInstance().SONAME );
                try
                {
                    SysEnv.logger.info( "creazione struttura directory" );
                    PassIO.creaDirectory( iR.dirDestProg );
                    Macro.CreateDestPathProgrammiConf( iR.dirDestProgConf, iR.tsp );
                    Macro.CreateDestPathDati( iR.dirDestDati );
                    SysEnv.logger.info( "creazione struttura completata" );

                    SysEnv.logger.info( "decompressione directory dei programmi base avviata" );
                    // programmi-base.zip under the source's root resource is unpacked straight
                    // into dirDestProg, and programmi-dr.zip is unpacked on top only for a redditi
                    // request. Any error, including directory creation, becomes FILE_COPY_ERR.
                    URL zip = PassIO.catURL( ss.radice.getRisorsa(), "programmi-base.zip" );
                    PassIO.Unzip( zip.getPath(), iR.dirDestProg.getPath() );
                    SysEnv.logger.info( "decompressione directory dei programmi base completata" );

                    // installare file dei redditi
                    if( iR.redditi )
                    {
                        SysEnv.logger.info( "decompressione directory dei programmi redditi avviata" );
                        zip = PassIO.catURL( ss.radice.getRisorsa(), "programmi-dr.zip" );
                        PassIO.Unzip( zip.getPath(), iR.dirDestProg.getPath() );
                        SysEnv.logger.info( "decompressione directory dei programmi redditi completata" );
                    }

                }
                catch( Exception ex )
                {
                    throw new SetupException( SetupError.FILE_COPY_ERR, ex.getMessage() );
                }
            }

        }

        //--------------------------------------------------------------------------------------------------
        // indico lo stato
        //--------------------------------------------------------------------------------------------------
        if( SysEnv.getInstance().MODEOPERATION.equals( "LIVESYNCSWI" ) )
            PassIni.putIniString( ( SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS ) + "flag.ini", "stato",
                    "descrizioneswi", "Scrittura file .ini..." );

        /** ***********************************************************************************
         * id installazione, servizio, macchina
         *************************************************************************************/
        PassIni.putIniString( confinstini, "tsp", "tsp", Integer.toString( iR.tsp.tsp ) );

        // confinst.ini records the numeric tsp code in [tsp], and the data directory, architecture
        // and protection type in [Installazione]. DirDati is stored normalized: /data/./app/../x
        // becomes /data/x on a system using /.
        PassIni.putIniString( confinstini, "Installazione", "DirDati",
                FilenameUtils.normalize( iR.dirDestDati.getPath() ) );

        PassIni.putIniString( confinstini, "Installazione", "arch", iR.arch.toString() );

        PassIni.putIniString( confinstini, "Installazione", "protezione", iR.protezione.toString() );



        /** ***********************************************************************************
         * scrittura mxserver.ini
         *
         *
         *
         */
        SysEnv.logger.info( "scrittura mxserver.ini" );
        //
        //  sezione [MxSrvStartup]
        //
        szSection = "MxSrvStartup";
        // Port
        szKey = "Port";
        // In [MxSrvStartup], Port, DirProg, Login and Console are overwritten from the request on
        // every run. MaxConn and ServiceID keep a value that is already present.
        PassIni.putIniString( mxserverini, szSection, szKey, new Integer( iR.porta ).toString() );
        // DirProg
        szKey = "DirProg";
        // DirProg is the local file path of the DIRPROG subfolder inside dirDestProg, not a URL.
        PassIni.putIniString( mxserverini, szSection, szKey,
                PassIO.toFile( PassIO.catURL( iR.dirDestProg, DestPath.DIRPROG.rpath ) ).toString() );
        // MaxConn
        szKey = "MaxConn";
        // MaxConn is written as 10000 only when missing or empty, so a limit set on an earlier
        // install survives an update.
        String szTmp = PassIni.getIniString( mxserverini, szSection, szKey, "" );
        if( szTmp == null || szTmp.equals( "" ) )
            PassIni.putIniString( mxserverini, szSection, szKey, "10000" );
        // Login
        szKey = "Login";
        if( iR.richiestaLogin )
            szTmp = "1";
        else
            szTmp = "0";
        PassIni.putIniString( mxserverini, szSection, szKey, szTmp );
        // Console
        szKey = "Console";
        PassIni.putIniString( mxserverini, szSection, szKey, "0" );
        // ServiceID
        szKey = "ServiceID";
        szTmp = PassIni.getIniString( mxserverini, szSection, szKey, "" );
        // ServiceID keeps any existing non-empty value and falls back to the request id, so an
        // update leaves the recorded service id as it was.
        PassIni.putIniString( mxserverini, szSection, szKey, szTmp != null && !szTmp.isEmpty() ? szTmp : iR.id );

        // When the Common flag CodiciContrattiInterni is set, an extra dominio key is also
        // written, in its own section.
        if( Common.CodiciContrattiInterni )
        {
            PassIni.putIniString( mxserverini, "passcom", "dominio", "passcom.local" );
        }

        Cmd.progress( 75 );

        // gestione licenza
        if( !iR.pathCertificati.getPath().isEmpty() )
        {
            // Runs only when a certificate archive path was given. The zip is unpacked into the
            // DIRSETUP subfolder of dirDestProg, and an error is logged and raised as ERROR_UNZIP.
            SysEnv.logger.info( "Esplosione certificati..." );
            // richiesta esplosione certificati
            try
            {
                PassIO.Unzip( iR.pathCertificati.getPath(),
                        iR.dirDestProg.getPath() + "/" + DestPath.DIRSETUP.rpath );
            }
            catch( Exception ex )
            {
                SetupException e = new SetupException( SetupError.ERROR_UNZIP, ex.getMessage() );
                SysEnv.logger.error( ex.getMessage() );

                throw e;
            }

            SysEnv.logger.info( "Esplosione file certificati effettuato" );
        }

        Cmd.progress( 80 );

        try
        {
            /**
             * *********************************************************************************
             * installazione/aggiornamento driver
             * scrittura chiavi di registro
             */
            Cmd.progress( 85 );

            // Drivers are installed only for HARDWARE protection, outside the PASSCOMSFPP profile
            // and outside LIVESYNCSWI mode. The concrete command for this request comes from
            // CmdFactory.
            if( iR.protezione == TipoProtezione.HARDWARE && iR.tsp != Tsp.PASSCOMSFPP && !SysEnv.getInstance().MODEOPERATION.equals( "LIVESYNCSWI" ) )
            {
                SysEnv.logger.info( "Installazione driver..." );
                Cmd cmdInstallazioneDrivers = CmdFactory.getCommandInstallDriver( iR );
                cmdInstallazioneDrivers.execute();

                SysEnv.logger.info( "Installazione driver terminata." );
            }
            else
            {
                SysEnv.logger.info( String.format( "nessuna installazione/aggiornamento driver (%s)",
                        iR.protezione.toString() ) );
            }

            //--------------------------------------------------------------------------------------------------
            // indico lo stato
            //--------------------------------------------------------------------------------------------------
            if( SysEnv.getInstance().MODEOPERATION.equals( "LIVESYNCSWI" ) )
                PassIni.putIniString( ( SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS ) + "flag.ini", "stato",
                        "descrizioneswi", "Scrittura chiavi da registro..." );

            Cmd.progress( 90 );

            // Registry keys come from registro-base.xml in dirDestProg, plus registro-dr.xml for
            // redditi, so these files must have arrived with the program files above. The combined
            // list is applied against the conf directory in one call, and PASSCOMSFPP skips this
            // step.
            if( iR.tsp != Tsp.PASSCOMSFPP )
            {
                SysEnv.logger.info( "scrittura chiavi da registro avviata" );
                ArrayList<IniReg> set =
                        ( ArrayList<IniReg> ) PassStream.deserializza( PassIO
                                .catURL( iR.dirDestProg, "registro-base.xml" ).getPath() );
                if( iR.redditi )
                    set.addAll( ( ArrayList<IniReg> ) PassStream.deserializza( PassIO
                            .catURL( iR.dirDestProg, "registro-dr.xml" ).getPath() ) );

                IniReg.aggiornaRegistro( set, iR.dirDestProgConf );
                SysEnv.logger.info( "scrittura chiavi da registro completata" );
            }
        }
        catch( Exception ex )
        {
            // Any exception in the driver or registry phase, including a SetupException from the
            // driver command, is logged and re-raised as ERRORE_GENERICO with its message, so the
            // original error code is not carried over.
            SysEnv.logger.error( ex.getLocalizedMessage() );
            throw new SetupException( SetupError.ERRORE_GENERICO, ex.getLocalizedMessage() );
        }
    }

    /**
     * Starts the installed service when the request asks for it, except in the PASSCOMSFPP
     * profile. The service is looked up from the prog folder of dirDestProg and the conf
     * directory: no match throws SERVICE_ERROR, while a failed start only adds a warning through
     * putAvviso. Progress is set to 100 in every case, completing what execute left at 90.
     */
    protected void avviaServer() throws SetupException
    {
        if( iR.avvioServer )
        {
            if( iR.tsp != Tsp.PASSCOMSFPP )
            {
                SysEnv.logger.info( "avvio del servizio per installazione " + iR.id );
                //--------------------------------------------------------------------------------------------------
                // indico lo stato
                //--------------------------------------------------------------------------------------------------
                if( SysEnv.getInstance().MODEOPERATION.equals( "LIVESYNCSWI" ) )
                    PassIni.putIniString( ( SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS ) + "flag.ini", "stato",
                            "descrizioneswi", "Avvio del servizio..." );

                URL dirProg = PassIO.catURL( iR.dirDestProg, "prog" );
                RealService s = ServizioFactory.getServizioEsistente( dirProg, iR.dirDestProgConf );

                if( s == null )
                    throw new SetupException( SetupError.SERVICE_ERROR, "errore su recupero servizio installazione" + iR.id );

                if( !s.start() )
                    putAvviso( "Non e' stato possibile avviare il servizio" );
            }
        }

        // percentuale di completamento
        Cmd.progress( 100 );
    }

}

/*
 * Builds the Request that drives a setup, from one of two sources. When SysEnv holds a request
 * file path, the file is checked against a list of XML schemas and then deserialized. Otherwise
 * the main window is opened, and the choices left in Common's static fields are copied into a
 * request for the matching target and operation. Both paths report a refusal through
 * SetupException, whose SetupError code says why.
 */
package brileria.sm.setup;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.SAXException;

import brileria.sm.gui.Common;
import brileria.sm.gui.JFrameMain2;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class RequestFactory {

    /**
     * A non-null SysEnv REQUEST selects the file path and never opens the window; a null value
     * falls back to the interactive path.
     */
    public static Request getRequestClass() throws SetupException, IOException {
        if (SysEnv.getInstance().REQUEST != null) {
            SysEnv.logger.info("setup non-interattivo");
            return getRequestClass(SysEnv.getInstance().REQUEST);
        } else {
            return InstallaProdotti();
        }
    }
    
    /**
     * filexml must name an existing file, or NO_SUCH_FILE is thrown. The file must then validate
     * against at least one schema in res before it is deserialized. An IOException is not caught
     * here and reaches the caller.
     */
    public static Request getRequestClass(String filexml) throws SetupException, IOException {

        // Le prime fasi sono relative alla validazione del file xml 

        String res[] = {"/brileria/sm/resources/RequestInstallServer.xsd", // lista di risorse su cui tentare la validazione
                "/brileria/sm/resources/RequestInstallComponentSfpp.xsd",
                "/brileria/sm/resources/RequestInstallComponentAutoon.xsd",
                "/brileria/sm/resources/RequestUpdateServer.xsd",
                "/brileria/sm/resources/RequestRemoveServer.xsd",
                "/brileria/sm/resources/RequestRilascio.xsd"};
        
        // Set by the first schema that accepts the file. It also ends the loop, so no later schema
        // is tried after a success.
        boolean find = false;


        if (!PassIO.isFile(filexml)) {
            throw new SetupException(SetupError.NO_SUCH_FILE, filexml);
        }

        // prova la validazione con le xsd che conosce e, se la trova, setta find = true
        SysEnv.logger.info("inizio processo di validazione di " + filexml);
        // Schemas are tried in array order. Example: a file matching only RequestUpdateServer.xsd
        // fails the first three, each logged as a warning, then passes on the fourth, and the last
        // two are skipped.
        for (int i_x = 0; i_x < res.length && !find; i_x++) {
            try {
                PassIO.validaXML(filexml, res[i_x]);
                SysEnv.logger.info("corretta validazione di " + filexml + " con risorsa " + res[i_x]);
                find = true;
            } catch (SAXException ex) {
                // A rejection by one schema is only logged, so the next schema still gets a
                // chance.
                SysEnv.logger.warn("errata validazione xml=" + filexml
                        + " risorsa=" + res[i_x]
                        + " reason=" + ex.getLocalizedMessage());
            }
        }

        // find is still false only when every schema in res rejected the file.
        if (!find) {
            throw new SetupException(SetupError.XSD_VALID_FAILED, filexml);
        }

        // The schema that matched is not passed on, so the Request subclass returned depends only
        // on what deserializza returns. A result that is not a Request makes the cast throw
        // ClassCastException.
        Object o = PassStream.deserializza(filexml);
        return (Request) o;

    }
    /**
     * Runs the file path on a fixed file. A SetupException is logged at SEVERE through
     * java.util.logging, and any other exception is dropped.
     */
    public static void main( String[] args ){
        try {
            Request r = getRequestClass("/tmp/cacca.xml");
        } catch (SetupException ex) {
            Logger.getLogger(RequestFactory.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
        }
    }

    /**
     * Common is read right after JFrameMain2's constructor returns, so the request uses whatever
     * Common holds at that moment. For each target, the USCITA button aborts with ABORT_USER;
     * otherwise tipoOperazione selects an install, update or remove request filled from Common.
     */
    public static Request InstallaProdotti

    () throws SetupException {
        Common.target = Target.SERVER;
        JFrameMain2 mascherabase = null;
        mascherabase = new JFrameMain2();

        if (Common.target == Target.SERVER) {
            if (Common.tastoPremuto == Common.TastoPremuto.USCITA) {
                throw new SetupException(SetupError.ABORT_USER, "");
            } else {
                if (Common.tipoOperazione == Common.TipoOperazione.INSTALL) {
                    RequestInstallServer requestInstallServer = new RequestInstallServer(Common.NomeInstallazione);
                    // A path that gives no URL stops the setup with INVALID_PATH, so no request
                    // goes on with its later fields unset.
                    try {
                        requestInstallServer.dirDestProg = new URL("file", "", Common.szPathProgrammi);
                        requestInstallServer.dirDestDati = new URL("file", "", Common.szPathDati);
                        requestInstallServer.redditi = Common.bRedditi;
                        requestInstallServer.owner = Common.szUser;
                        requestInstallServer.passwd = Common.szPassword;
                        requestInstallServer.pathCertificati = new URL("file", "", Common.szPathCertificati);
                        requestInstallServer.porta = Common.iPorta;
                        requestInstallServer.richiestaLogin = Common.bRichiestaLogin;
                        requestInstallServer.tsp = Common.tspSelezionato;
                        requestInstallServer.protezione = Common.tipoProtezione;
                        requestInstallServer.avvioServer = Common.bAvviaServer;
                        requestInstallServer.arch = Common.arch;
                    } catch (MalformedURLException ex) {
                        throw new SetupException(SetupError.INVALID_PATH, ex.getMessage());
                    } catch (Exception ex) {
                        throw new SetupException(SetupError.INVALID_PATH, ex.getMessage());
                    }
                    return requestInstallServer;
                } else {
                    // An update carries no paths, so no URL is built and this branch has no try
                    // block.
                    if (Common.tipoOperazione == Common.TipoOperazione.UPDATE) {
                        RequestUpdateServer uR = new RequestUpdateServer(Common.NomeInstallazione);
                        uR.passwd = Common.szPassword;
                        uR.porta = Common.iPorta;
                        uR.redditi = Common.bRedditi;
                        uR.richiestaLogin = Common.bRichiestaLogin;
                        uR.avvioServer = Common.bAvviaServer;
                        uR.protezione = Common.tipoProtezione;
                        uR.arch = Common.arch;
                        return uR;
                    } else {
                        // If tipoOperazione is none of the three, nothing is returned here and
                        // control falls through to the MXDESK and JDESK checks.
                        if (Common.tipoOperazione == Common.TipoOperazione.REMOVE) {
                            RequestRemoveServer rR = new RequestRemoveServer(Common.NomeInstallazione);
                            rR.deletePaths = Common.deletePaths;
                            return rR;
                        }
                    }
                }
            }
        }
        // Example: a SERVER target with no matching operation fails this test and the JDESK test,
        // then ends at the final return null.
        if (Common.target == Target.MXDESK) {
            if (Common.tastoPremuto == Common.TastoPremuto.USCITA) {
                throw new SetupException(SetupError.ABORT_USER, "");
            } else {
                if (Common.tipoOperazione == Common.TipoOperazione.INSTALL) {
                    RequestInstallMxDesk requestInstallMxDesk = new RequestInstallMxDesk(Common.NomeInstallazione);
                    // Here a failure is only logged and the request is still returned, so fields
                    // after the failing one keep their defaults. Example: a bad path at dirDest
                    // leaves tsp, serverPort, Adp, Mxecr, Mxsign and szAccessoServerADP unset,
                    // while login and serverAddress are already filled.
                    try {
                        requestInstallMxDesk.login = Common.szLogin;
                        requestInstallMxDesk.serverAddress = Common.szAddressServer;
                        requestInstallMxDesk.dirDest = new URL("file", "", Common.szPathProgrammi);
                        // The variable is typed RequestInstallMxDesk, so this sets that class's
                        // own tsp field, not the one declared in RequestUpdateMxDesk.
                        requestInstallMxDesk.tsp = Common.tspSelezionato;
                        requestInstallMxDesk.serverPort = Common.iPorta;
                        requestInstallMxDesk.Adp = Common.bAdp;
                        requestInstallMxDesk.Mxecr = Common.bMxecr;
                        requestInstallMxDesk.Mxsign = Common.bMxsign;
                        requestInstallMxDesk.szAccessoServerADP = Common.szAccessoServerADP;
                    } catch (MalformedURLException ex) {
                        SysEnv.logger.info(ex.getMessage());
                    } catch (Exception ex) {
                        SysEnv.logger.info(ex.getMessage());
                    }
                    return requestInstallMxDesk;
                } else {
                    if (Common.tipoOperazione == Common.TipoOperazione.UPDATE) {
                        RequestUpdateMxDesk uR = new RequestUpdateMxDesk(Common.NomeInstallazione);
                        uR.login = Common.szLogin;
                        uR.serverAddress = Common.szAddressServer;
                        uR.serverPort = Common.iPorta;
                        uR.tsp = Common.tspSelezionato;
                        uR.szAccessoServerADP = Common.szAccessoServerADP;
                        uR.Adp = Common.bAdp;
                        uR.Mxecr = Common.bMxecr;
                        uR.Mxsign = Common.bMxsign;
                        return uR;
                    } else {
                        if (Common.tipoOperazione == Common.TipoOperazione.REMOVE) {
                            // RequestRemoveMxDesk has no deletePaths field, so only the
                            // installation name is passed.
                            RequestRemoveMxDesk rR = new RequestRemoveMxDesk(Common.NomeInstallazione);
                            return rR;
                        }
                    }
                }
            }
        }
        if (Common.target == Target.JDESK) {
            if (Common.tastoPremuto == Common.TastoPremuto.USCITA) {
                throw new SetupException(SetupError.ABORT_USER, "");
            } else {
                if (Common.tipoOperazione == Common.TipoOperazione.INSTALL) {
                    RequestInstallJDesk requestInstallJDesk = new RequestInstallJDesk(Common.NomeInstallazione);
                    // A bad path is logged and the request is returned anyway. A failure at
                    // dirDest leaves tsp, serverPort, owner and jrePath unset; a failure at
                    // jrePath leaves only jrePath null.
                    try {

                        requestInstallJDesk.login = Common.szLogin;
                        requestInstallJDesk.serverAddress = Common.szAddressServer;
                        requestInstallJDesk.dirDest = new URL("file", "", Common.szPathProgrammi);
                        requestInstallJDesk.tsp = Common.tspSelezionato;
                        requestInstallJDesk.serverPort = Common.iPorta;
                        requestInstallJDesk.owner = Common.szOwner;
                        requestInstallJDesk.jrePath = new URL("file", "", Common.szPathJVM);
                    } catch (MalformedURLException ex) {
                        SysEnv.logger.info(ex.getMessage());
                    } catch (Exception ex) {
                        SysEnv.logger.info(ex.getMessage());
                    }
                    return requestInstallJDesk;
                } else {
                    if (Common.tipoOperazione == Common.TipoOperazione.UPDATE) {
                        RequestUpdateJDesk uR = new RequestUpdateJDesk(Common.NomeInstallazione);
                        // jrePath is built last, so a failing JVM path leaves only that field
                        // null.
                        try {
                            uR.login = Common.szLogin;
                            uR.serverAddress = Common.szAddressServer;
                            uR.serverPort = Common.iPorta;
                            uR.jrePath = new URL("file", "", Common.szPathJVM);
                        } catch (MalformedURLException ex) {
                            SysEnv.logger.info(ex.getMessage());
                        } catch (Exception ex) {
                            SysEnv.logger.info(ex.getMessage());
                        }
                        return uR;
                    } else {
                        if (Common.tipoOperazione == Common.TipoOperazione.REMOVE) {
                            RequestRemoveJDesk rR = new RequestRemoveJDesk(Common.NomeInstallazione);
                            rR.deletePaths = Common.deletePaths;
                            return rR;
                        }
                    }
                }
            }
        }
        // Reached when the target is none of the three, or when tipoOperazione is none of INSTALL,
        // UPDATE and REMOVE for that target; the caller then gets null rather than an exception.
        return null;
    }
}

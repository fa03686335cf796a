/*
 * Decides whether the install may proceed given the archived declarations for year szAnno,
 * throwing DRAP_NOT_EXECUTED with a user message when the archive must be redone or the installed
 * version updated first. It weighs the archive version found, szVersioneCappelloInstallata, and
 * the required archive/container pairs for the base and, optionally, the completion package.
 */
package brileria.sm.validators;

import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

public class ValidationDrap implements Validation {
    private String szVersioneRichiesta = null;
    private String szContenitoreRichiesto = null;
    private String szVersioneRichiestaCompletamento = null;
    private String szContenitoreRichiestoCompletamento = null;
    private String szVersioneTrovata = null;
    private boolean bPresenzaRedditi = false;
    private String szVersioneCappelloInstallata = null;
    private String szAnno = null;

    private ValidationDrap() {}
    public ValidationDrap(
        String szVersioneRichiesta,
        String szContenitoreRichiesto,
        String szVersioneRichiestaCompletamento,
        String szContenitoreRichiestoCompletamento,
        String szVersioneTrovata,
        boolean bPresenzaRedditi,
        String szVersioneCappelloInstallata,
        String szAnno,
        int docuvision,
        int tipoDB
    ) {
        this.szVersioneRichiesta= szVersioneRichiesta;
        this.szContenitoreRichiesto= szContenitoreRichiesto;
        this.szVersioneRichiestaCompletamento= szVersioneRichiestaCompletamento;
        this.szContenitoreRichiestoCompletamento= szContenitoreRichiestoCompletamento;
        this.szVersioneTrovata= szVersioneTrovata;
        this.bPresenzaRedditi= bPresenzaRedditi;
        this.szVersioneCappelloInstallata= szVersioneCappelloInstallata;
        this.szAnno= szAnno;
    }


    @Override
    public void valida() throws SetupException {
        String messaggio= "";
        // Without the redditi component, or with an empty found version, the method returns
        // without any check.
        if(bPresenzaRedditi && !szVersioneTrovata.equals("")) {
            //se vale -2, occorre rifare la 'esecuzione/aggiornamento archiviazione'
            if (szVersioneTrovata.equals("-2")) {
                messaggio = "Archiviazione delle dichiarazioni " + szAnno + " " +
                        "non consistente, prima di aggiornare l\u2019installazione " +
                        "occorre rieffettuarla tramite" +
                        SysEnv.getInstance().LS+
                        "il menu Fiscali \u2013 Dichiarazioni anni precedenti \u2013 " +
                        "Esecuzione/aggiornamento archiviazione.";
                throw new SetupException(SetupError.DRAP_NOT_EXECUTED, messaggio);
            } else {//altrimenti verificare il contenitore
                //reale < richiesta
                if (szVersioneTrovata.compareToIgnoreCase(szVersioneRichiesta) < 0) {//alias Minore
                    //versione cappello da installare
                    if (szVersioneCappelloInstallata.compareToIgnoreCase(szContenitoreRichiesto) < 0) {//alias Minore
                        messaggio = "Occorre aggiornarsi alla versione " + szContenitoreRichiesto + " ed effettuare l'archiviazione delle dichiarazioni" +
                                SysEnv.getInstance().LS+"dell'anno " + szAnno + " tramite il menu Fiscali - Dichiarazioni anni precedenti - Esecuzione/aggiornamento archiviazione.";
                        throw new SetupException(SetupError.DRAP_NOT_EXECUTED, messaggio);
                    } else if (szVersioneCappelloInstallata.compareToIgnoreCase(szContenitoreRichiesto) == 0) {//alias Uguale
                        messaggio = "Prima di aggiornare l'installazione occorre effettuare/rieffettuare l'archiviazione delle dichiarazioni dell'anno " + szAnno + " tramite" +
                                SysEnv.getInstance().LS+"il menu Fiscali - Dichiarazioni anni precedenti - Esecuzione/aggiornamento archiviazione.";
                        throw new SetupException(SetupError.DRAP_NOT_EXECUTED, messaggio);
                    } else if (szVersioneCappelloInstallata.compareToIgnoreCase(szContenitoreRichiesto) > 0) {//alias Maggiore
                        //continua
                    }
                }

                //versione completamento prevista
                if (!szVersioneRichiestaCompletamento.equals("")) {
                    // It applies only when the installed version is not newer than the completion
                    // container and the found archive lies in the half-open range from required up
                    // to completion.
                    if (szVersioneCappelloInstallata.compareToIgnoreCase(szContenitoreRichiestoCompletamento) <= 0) {//alias Minore o uguale si deve controllare che l'archiviazione sia nelle condizioni di essere adeguata/rieffettuata
                        //deve essere rieffettuata/adeguata prima di installare
                        if (szVersioneTrovata.compareToIgnoreCase(szVersioneRichiesta) >= 0) {//alias Maggiore o uguale alla prima da controllare della lista
                            if (szVersioneTrovata.compareToIgnoreCase(szVersioneRichiestaCompletamento) < 0) {//alias Minore di quella del pacchetto di completamento
                                // Given the outer <= test, not-equal here means the installed
                                // version is older. Example: required 1.5, completion 1.7, found
                                // 1.6, completion container 3.2; installed 3.1 asks to update to
                                // 3.2, installed 3.2 asks to redo the archive.
                                if (szVersioneCappelloInstallata.compareToIgnoreCase(szContenitoreRichiestoCompletamento) != 0) {//alias Diverso perche' va aggiornata almeno ...completamento
                                    messaggio = "Occorre aggiornarsi alla versione " + szContenitoreRichiestoCompletamento + " ed effettuare l'archiviazione delle dichiarazioni" + SysEnv.getInstance().LS + "dell'anno " + szAnno + " tramite il menu Fiscali - Dichiarazioni anni precedenti - Esecuzione/aggiornamento archiviazione.";
                                    throw new SetupException(SetupError.DRAP_NOT_EXECUTED, messaggio);
                                } else if (szVersioneCappelloInstallata.compareToIgnoreCase(szContenitoreRichiestoCompletamento) == 0) {//Uguale
                                    messaggio = "Prima di aggiornare l'installazione occorre effettuare/rieffettuare l'archiviazione delle dichiarazioni dell'anno " + szAnno + " tramite" + SysEnv.getInstance().LS + "il menu Fiscali - Dichiarazioni anni precedenti - Esecuzione/aggiornamento archiviazione.";
                                    throw new SetupException(SetupError.DRAP_NOT_EXECUTED, messaggio);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

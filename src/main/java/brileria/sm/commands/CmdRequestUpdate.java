/*
 * Writes an update request XML file to a path the caller chooses. It has a RequestUpdateServer
 * root and the elements id, arch, redditi, porta, richiestaLogin, passwd, protezione and
 * avvioServer in that order. It returns "" on success or "NO" after any exception. The writer uses
 * the platform's default charset and narrows each char to a byte, so only ASCII text is written
 * unchanged.
 */
package brileria.sm.commands;

import java.io.File;
import java.io.FileWriter;

import brileria.sm.setup.TipoProtezione;

public class CmdRequestUpdate {
    
    public static String Crea(
            String id,
            String arch_product_requested,
            String porta,
            boolean redditi,
            boolean richiestaLogin,
            String passwd,
            TipoProtezione protezione, 
            boolean avvioServer,
            String szOutputfile) {

        // Never changed, so the only results are "" and "NO".
        String szRitorno = "";
        String szStringa = "";

        String szHeader1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";
        String szHeader2 = "<RequestUpdateServer xmlns=\"http://www.brileria.sm/setup\">\r\n";
        String szFooter = "</RequestUpdateServer>\r\n";

        // An existing file at szOutputfile is deleted before writing, so each call replaces its
        // content.
        File miofile = new File(szOutputfile);

        if (miofile.exists()) {

            miofile.delete();
        }

        try {

            miofile.createNewFile();

            FileWriter output = null;
            // With no charset given, FileWriter uses the platform default, even though szHeader1
            // declares utf-8.
            output = new FileWriter(szOutputfile);

            //scrivo l'intestazione
            for (int i = 0; i < szHeader1.length(); i++) {

                // The cast keeps the low 8 bits and sign-extends them into write(int). An ASCII
                // char such as '<' (60) is unchanged, but a char above 127 comes out as a
                // different character.
                output.write((byte) szHeader1.charAt(i));

            }


            for (int i = 0; i < szHeader2.length(); i++) {

                output.write((byte) szHeader2.charAt(i));

            }

            // Each element sits on its own line with a two-space indent and a CRLF ending, and its
            // value is joined in exactly as given.
            szStringa = "  <id>" + id + "</id>\r\n";
            for (int i = 0; i < szStringa.length(); i++) {
                output.write((byte) szStringa.charAt(i));
            }

            szStringa = "  <arch>" + arch_product_requested + "</arch>\r\n";
            for (int i = 0; i < szStringa.length(); i++) {
                output.write((byte) szStringa.charAt(i));
            }

            if (redditi) {
                szStringa = "  <redditi>true</redditi>\r\n";
            } else {
                szStringa = "  <redditi>false</redditi>\r\n";
            }
            for (int i = 0; i < szStringa.length(); i++) {
                output.write((byte) szStringa.charAt(i));
            }

            szStringa = "  <porta>" + porta + "</porta>\r\n";
            for (int i = 0; i < szStringa.length(); i++) {
                output.write((byte) szStringa.charAt(i));
            }

            if (richiestaLogin) {
                szStringa = "  <richiestaLogin>true</richiestaLogin>\r\n";
            } else {
                szStringa = "  <richiestaLogin>false</richiestaLogin>\r\n";
            }

            for (int i = 0; i < szStringa.length(); i++) {
                output.write((byte) szStringa.charAt(i));
            }

           

            szStringa = "  <passwd>" + passwd + "</passwd>\r\n";
            for (int i = 0; i < szStringa.length(); i++) {
                output.write((byte) szStringa.charAt(i));
            }
            
            // protezione is written through toString, so a null throws inside the try and the call
            // returns "NO".
            szStringa = "  <protezione>" + protezione.toString() + "</protezione>\r\n";
            for (int i = 0; i < szStringa.length(); i++) {
                output.write((byte) szStringa.charAt(i));
            }



            if (avvioServer) {
                szStringa = "  <avvioServer>true</avvioServer>\r\n";
            } else {
                szStringa = "  <avvioServer>false</avvioServer>\r\n";
            }
            for (int i = 0; i < szStringa.length(); i++) {
                output.write((byte) szStringa.charAt(i));
            }

            //scrivo la chiusura
            for (int i = 0; i < szFooter.length(); i++) {

                output.write((byte) szFooter.charAt(i));

            }





            output.close();
        } catch (Exception e) {
            e.printStackTrace();

            // The stack trace is printed, and the output file may be left partly written.
            return "NO";
        }

        return szRitorno;
    }
}

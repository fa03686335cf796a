/*
 * Writes an install request as request.xml in the current working directory, encoded in UTF-8. It
 * has a RequestInstallServer root and one element per argument. It returns "" on success and "NO"
 * after any exception, whose stack trace is printed. The file is rebuilt from scratch on each
 * call, and values are written exactly as given.
 */
package brileria.sm.commands;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

import brileria.sm.setup.TipoProtezione;
import brileria.sm.setup.Tsp;

/**
 * Crea il file request.xml nel percorso di esecuzione del programma.
 * 
 */
public class CmdRequestInstallazione {
    
    /**
     * The elements come out in a fixed order that differs from the argument order: id, arch,
     * redditi, porta, richiestaLogin, owner, passwd, dirDestProg, dirDestDati, pathCertificati,
     * tsp, protezione, avvioServer. For example, porta is the third argument but the fourth
     * element.
     */
    public static String Crea(String    id,
                        String  arch_product_requested,   
                        String  porta,       
            boolean         redditi, 
                        boolean richiestaLogin, 
                        String  owner,                     
            String             passwd,                  
            String             dirDestProg,             
            String             dirDestDati,             
            String             pathCertificati,                  
                        Tsp tsp,                    
            TipoProtezione     protezione,              
            boolean                 avvioServer) { 
    

        
        // Never changed, so the only possible results are "" and "NO".
        String szRitorno = "";
        //nuova stringa per scrivere i dati
        String szStringa = "";
        
        //stringe possibili nel requestxml
        String szHeader1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n";
        // The root name and namespace opened here must match the closing tag in szFooter.
        String szHeader2 = "<RequestInstallServer xmlns=\"http://www.brileria.sm/setup\">\r\n";
        String szFooter = "</RequestInstallServer>\r\n";
        

//      elimino il file "request.xml" se esiste dal percorso di esecuzione del programma
        File miofile = new File("request.xml");
       
        // Any earlier request.xml is deleted first. The result of delete is ignored, and the
        // FileWriter below truncates the file in any case.
        if (miofile.exists()) {
            
            miofile.delete();
        }
        //creo il file        
        
        try {
        
            // The boolean result is not checked; FileWriter creates the file itself when it is
            // missing.
            miofile.createNewFile();
            
            FileWriter output = null;
            // The UTF-8 charset matches the encoding declared in szHeader1.
            output = new FileWriter("request.xml", StandardCharsets.UTF_8);
            
            //scrivo l'intestazione
            for (int i= 0; i<szHeader1.length(); i++) {                    
            
                // Each char is written as it is, in the utf-8 that the header declares, so an
                // accented letter in a path or a name stays the same.
                output.write(szHeader1.charAt(i));
                
            }
            
            
            // The root opening tag follows the XML declaration before any child element.
            for (int i= 0; i<szHeader2.length(); i++) {                    
            
                output.write(szHeader2.charAt(i));
                
            }
        
        
                
                    // Each child goes on its own line, indented two spaces and ended with CRLF
                    // like the headers. The value is joined in as is, so it has to be valid XML
                    // text already.
                    szStringa="  <id>" + id + "</id>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i));
                    }
                    
                    szStringa="  <arch>" + arch_product_requested + "</arch>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i));
                    }
                    
                    // Booleans are written as the literal text true or false.
                    if (redditi)
                        szStringa="  <redditi>true</redditi>\r\n";
                    else
                        szStringa="  <redditi>false</redditi>\r\n";                                
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i));
                    }
                    
                    szStringa="  <porta>" + porta + "</porta>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i)); 
                    }
                    
                    if (richiestaLogin)
                        szStringa="  <richiestaLogin>true</richiestaLogin>\r\n";
                    else
                        szStringa="  <richiestaLogin>false</richiestaLogin>\r\n";   
                    
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i)); 
                    }
                    
                    szStringa="  <owner>" + owner + "</owner>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i)) ; 
                    }
                   
                    szStringa="  <passwd>" + passwd + "</passwd>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i)); 
                    }
                    
                    szStringa="  <dirDestProg>" + dirDestProg + "</dirDestProg>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {                
                	output.write(szStringa.charAt(i)); 
                    }
                    
                    szStringa="  <dirDestDati>" + dirDestDati + "</dirDestDati>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i)) ; 
                    }
                    
                    
                    szStringa="  <pathCertificati>" + pathCertificati + "</pathCertificati>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i));  
                    }
                    
                    
                    
                    // tsp and protezione are written through toString. A null for either one
                    // throws inside the try, so the method returns "NO" with the file partly
                    // written.
                    szStringa="  <tsp>" + tsp.toString() + "</tsp>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i));  
                    }
                    
                    szStringa="  <protezione>" + protezione.toString() + "</protezione>\r\n";
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i));
                    }
                    
                    if (avvioServer)
                        szStringa="  <avvioServer>true</avvioServer>\r\n";
                    else
                        szStringa="  <avvioServer>false</avvioServer>\r\n";                                                    
                    for (int i=0; i<szStringa.length(); i++) {
                	output.write(szStringa.charAt(i));
                    }
                   
                   //scrivo la chiusura
               for (int i= 0; i<szFooter.length(); i++) {                    
            
                    output.write(szFooter.charAt(i));
                
                }
                   
                   
        
        
        
            // The writer is closed only on the success path, which flushes all the elements to
            // disk.
            output.close();
        }
        catch (Exception e)
        {e.printStackTrace();
        
        // On failure request.xml may still exist with only part of its content.
        return "NO";
        }

        return szRitorno;
    }
    
    
}

/*
 * Thread that drains an InputStream line by line into a file, replacing its previous contents: the
 * file is emptied at start, then each line is written with a date and time prefix and echoed to
 * the shared logger tagged with Type. The copy ends when the stream reaches end of input; an
 * IOException is printed and ends the run.
 */
package brileria.sm.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

class streamToFileOverwrite extends Thread
{
    private InputStream is;
    private String Type;
    private String szFile;

    public streamToFileOverwrite(InputStream is, String Type, String szFile)
    {
        this.is = is;
        this.Type = Type;
        this.szFile = szFile;
    }

    public void run()
    {
         File miofile = new File(szFile);   // mantengo un oggetto che punta al file

        try
        {
                // Se il file esiste lo cancello, altrimenti lo creo
                if (miofile.exists() == true) {
                    // Cancello il file
                    miofile.delete();
                }
                else
                    miofile.createNewFile();

            FileWriter output = null;
            // Append mode still starts from an empty file here, because the old file was just
            // deleted or freshly created; FileWriter recreates a deleted file on open.
            output = new FileWriter(szFile, true);

            String Line = null;
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            while ((Line = br.readLine()) != null)
            {
                // Date and time are formatted from the same Date, so the "yy-MM-dd HH:mm:ss "
                // prefix of a line never straddles two instants.
                Date date = new Date();

                Format formatter;
                formatter = new SimpleDateFormat("yy-MM-dd");
                String s = formatter.format(date);

                formatter = new SimpleDateFormat("HH:mm:ss");
                String o = formatter.format(date);


                output.write(s + " " + o + " " );
                output.write(Line);
                output.write(System.getProperty("line.separator"));

             SysEnv.logger.info(Type + " > " + Line);
            }

            output.close();

         }
         catch (IOException ioe)
           {
            ioe.printStackTrace();
           }
    }
}

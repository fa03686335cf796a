package brileria.sm.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a stream on its own thread and logs each line prefixed with Type. When a line contains
 * szStringToSearch, the text after it up to the next comma is stored in progress.ini under
 * stato/progressivo_parziale.
 */
class streamToCount extends Thread
{
    private InputStream is;
    private String Type;
    private String szStringToSearch;

    public streamToCount(InputStream is, String Type, String szStringToSearch)
    {
        this.is = is;
        this.Type = Type;
        this.szStringToSearch = szStringToSearch;
    }

    public void run()
    {
        String szTmp = "";
        String szStringToSearchFor = "";
        int iLengthszStringToSearchFor = 0;

        try
        {
            String Line = null;
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            while ((Line = br.readLine()) != null)
            {
                int iPos= Line.indexOf(szStringToSearch);
                if (iPos != -1 && Line.indexOf(',', iPos + szStringToSearch.length() + 1) != -1) {
                    iPos+= szStringToSearch.length();
                    // The first character after the match is always taken, even if it is a comma.
                    // Example: search "perc=" on "perc=42,x" yields "42". A match needs at least
                    // one character and then a comma on the same line; otherwise the line is only
                    // logged.
                    szTmp = Line.substring(iPos, iPos + 1);
                    // accumula i caratteri fino alla prima virgola
                    for (;;) {
                        iPos++;
                        if (Line.substring(iPos, iPos + 1).equals(",")) {
                            // Written on every matching line, so the ini holds the value from the
                            // last match.
                            PassIni.putIniString(SysEnv.getInstance().WORKDIR + SysEnv.getInstance().FS + "progress.ini", "stato", "progressivo_parziale", szTmp);
                            break;
                        }

                        szTmp += Line.substring(iPos, iPos + 1); 
                    }

                    SysEnv.logger.info(Type + " > " + Line);
                } else

                    SysEnv.logger.info(Type + " > " + Line);
             }
         }
         catch (IOException ioe)
           {
            ioe.printStackTrace();
           }
    }
}

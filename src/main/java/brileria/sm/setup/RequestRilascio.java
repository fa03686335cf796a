/*
 * Release request: destination URL, release type, clean flag, ISO flag and a list of platforms.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.net.URL;
import java.util.ArrayList;

import brileria.sm.utils.Piattaforma;

@XStreamAlias("RequestRilascio")
public class RequestRilascio extends Request
{
    public URL dirDestinazione ;
    /**
     * Not written to XML and not read from it; only listaPiattaforme travels in the file.
     */
    @XStreamOmitField
    public Piattaforma piattaforma = null;
    public String tipoRilascio;
    public boolean clean;
    /**
     * Written under the element name piattaforme; starts as an empty list.
     */
    @XStreamAlias("piattaforme")
    public ArrayList<Piattaforma> listaPiattaforme = new ArrayList<Piattaforma>() ;
    public boolean iso = false;
    
    /**
     * Writes a sample with only dirDestinazione set, using Windows paths; any failure is ignored.
     */
    public static void main( String[] args )
    {
        try
        {
            RequestRilascio r = new RequestRilascio();
            r.dirDestinazione = new URL("file","","C:\\temp\\destinazione");
            PassStream.serializza(r, "C:\\temp\\rilascio.xml");
        }
        catch( Exception ex )
        {
        }
    }
}

/*
 * Request to install the Autoon component, written under its own XML element name with an id,
 * destination URL, versioneCappello and tsp.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.URL;

@XStreamAlias("RequestInstallComponentAutoon")
public class RequestInstallComponentAutoon extends Request {
    
    public String id;
    public URL dirDest = null ;	
	public String versioneCappello = null ;
	public Tsp tsp = null ;
	
    
    public RequestInstallComponentAutoon(String id){
        this.id = id;
    }
    
}

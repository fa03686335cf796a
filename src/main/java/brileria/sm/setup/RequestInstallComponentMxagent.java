/*
 * Request to install the Mxagent component, written under its own XML element name; rr nests
 * another Request, which is serialized with it.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.URL;

@XStreamAlias("RequestInstallComponentMxagent")
public class RequestInstallComponentMxagent extends Request {
    
    public String id;
    public URL dirDest = null ;	
	public String versioneCappello = null ;
        public Request rr = null;
    
    public RequestInstallComponentMxagent(String id){
        this.id = id;
    }
    
}

/*
 * Request to install the Sfpp component, written under its own XML element name and carrying only
 * an id and destination URL.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.URL;

@XStreamAlias("RequestInstallComponentSfpp")
public class RequestInstallComponentSfpp extends Request {
    
    public String id;
    public URL dirDest = null ;	
    
    public RequestInstallComponentSfpp(String id){
        this.id = id;
    }
    
}

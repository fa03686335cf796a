/*
 * MxDesk update request: it adds server address, port, login, module flags and tsp to the removal
 * request's id.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Extends the removal request rather than RequestMxDesk directly, so the chain runs from removal
 * to update to install, with id declared once at the bottom.
 */
@XStreamAlias("RequestUpdateMxDesk")

public class RequestUpdateMxDesk extends RequestRemoveMxDesk {

    public int serverPort = 0;
    public String serverAddress = null;
    public String login = "";
    public boolean Adp = false;
    public boolean Mxecr = false;
    public boolean Mxsign = false;
    public String szAccessoServerADP = null;
    public Tsp tsp = null ;
    
    protected RequestUpdateMxDesk() {
    };

    public RequestUpdateMxDesk(String id) {
        super(id) ;
    }
}

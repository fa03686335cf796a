/*
 * MxDesk removal request holding only an id; the update and install requests extend it.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RequestRemoveMxDesk")
public class RequestRemoveMxDesk extends RequestMxDesk {

    public String id = null;

    protected RequestRemoveMxDesk() {
    };

    public RequestRemoveMxDesk(String id) {
        this.id = id;
    }
}

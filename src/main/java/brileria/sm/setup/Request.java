/*
 * Base type for XStream-serialized requests, whose namespace becomes an XML attribute.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

public abstract class Request {

	@XStreamAsAttribute
	public final String xmlns = "http://www.brileria.sm/setup";

}

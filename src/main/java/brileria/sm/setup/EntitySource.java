/*
 * Holds one URL for XStream serialization under the element name Risorsa, readable through
 * getRisorsa.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.net.URL;

/**
 * URL reso xml-serializable.
 */
@XStreamAlias("Risorsa")
public class EntitySource
{
	private EntitySource()
	{
	}
	
	private URL	url	= null;
	
	public EntitySource( URL url )
	{
		this.url = url;
	}
	
	public URL getRisorsa()
	{
		return url;
	}
}

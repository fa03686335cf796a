/*
 * Writes objects to XML files with XStream and reads them back. Both directions register the same
 * converters and annotated classes, so element names match between writing and reading. Only
 * reading adds the type whitelist from permessi. serializza turns any failure into a
 * SetupException, while deserializza ends the process on an I/O error.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import brileria.sm.components.ComponenteEnum;
import brileria.sm.utils.PassIO;
import brileria.sm.utils.Piattaforma;
import brileria.sm.utils.SetupError;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.SysEnv;

/**
 * Classe da impiegare per operazioni di streaming con xstream.
 */
public class PassStream
{
	/**
	 * Must run before toXML or fromXML, or aliased elements such as Risorsa are not mapped to
	 * their classes.
	 */
	private static void annotazioni( XStream xstream )
	{
		xstream.registerConverter(new SingleValueURLConverter());
		xstream.registerConverter(new SingleValueArchConverter());
		
		xstream.processAnnotations(RequestInstallServer.class);
		xstream.processAnnotations(RequestInstallComponentSfpp.class);
		xstream.processAnnotations(RequestInstallComponentAutoon.class);
		xstream.processAnnotations(RequestRemoveServer.class);
		xstream.processAnnotations(RequestUpdateServer.class);
		xstream.processAnnotations(ComponenteEnum.class);
		xstream.processAnnotations(EntitySource.class);
		xstream.processAnnotations(RequestInstallJDesk.class);
		xstream.processAnnotations(RequestUpdateJDesk.class);
		xstream.processAnnotations(RequestRemoveJDesk.class);
		xstream.processAnnotations(RequestRilascio.class);
		xstream.processAnnotations(Piattaforma.class);
		xstream.processAnnotations(RequestProxy.class);
		xstream.processAnnotations(RequestProxyAuth.class);
	}
	
	public static void serializza( Object o, String nomeFile )
	throws SetupException
	{
		try
		{
			// A new XStream is configured on each call, so no configuration is shared between
			// calls.
			XStream xstream = new XStream( new DomDriver());
			annotazioni(xstream);
			
			// The UTF-8 writer matches the encoding named in the hand-written XML declaration.
			File outfile = new File(nomeFile); // nome file argomento
			Writer out =
			new OutputStreamWriter( new FileOutputStream(outfile), "UTF-8"); //$NON-NLS-1$
			
			// Scrittura dell'encoding.
			out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"); //$NON-NLS-1$
	
			// Serializzazione.
			String s = xstream.toXML(o);
			
			// Written on file.
			out.write(s);
			out.close();
		}
		catch (Exception ex)
		{
			// Every failure, whether I/O or XStream, becomes ERRORE_GENERICO carrying only its
			// message.
			throw new SetupException( SetupError.ERRORE_GENERICO, ex.getLocalizedMessage() );
		}
	}
	
	private static void permessi( XStream xstream )
	{
		// Starting from NONE clears all accepted types, so only the types listed after this line
		// can be deserialized.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypes(new Class[] { String.class, URL.class, File.class });
		// "**" also matches every subpackage of brileria.sm.
		xstream.allowTypesByWildcard(new String[] { "brileria.sm.**" }); //$NON-NLS-1$
	}
	
	public static Object deserializza( String nomeFile )
	{
	    String s = null;
	    Object o = null;
		try
		{
			XStream xstream = new XStream(new DomDriver());
			annotazioni(xstream);
			permessi(xstream);
			// Builds a file URL from the plain path and reads the whole file as UTF-8 text.
			s = PassIO.readFileToStringUTF8(new URL("file","",nomeFile));
			o = xstream.fromXML(s);
		}
		catch (IOException ex)
		{
            SysEnv.logger.fatal(ex.getLocalizedMessage());
            // Only IOException, including a malformed URL, stops the process here. Runtime
            // exceptions from fromXML, such as a forbidden type, reach the caller.
            System.exit(1);
		}
	
		return o;
	}
}

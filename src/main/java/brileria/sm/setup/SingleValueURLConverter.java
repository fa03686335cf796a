/*
 * XStream converter that stores a URL as a bare path: marshal writes only url.getPath(), which
 * drops protocol, host, query and fragment, and unmarshal rebuilds the value as a file URL with an
 * empty host.
 */
package brileria.sm.setup;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.net.MalformedURLException;
import java.net.URL;

import brileria.sm.utils.SysEnv;

/**
 *
 * serve a modificare lo schema del percorso
 */
public class SingleValueURLConverter implements Converter {

    // scrive solo il percorso dell'URL, ad esempio "file:/SorgenteCliente" diventa "/SorgenteCliente"
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        URL url = (URL) source;
        writer.setValue(url.getPath());
    }

    //importa il percorso come "file:/SorgenteCliente"
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        String tmp = reader.getValue();
        try {
            // A MalformedURLException here is logged as fatal and ends the process with exit code
            // 1.
            return new URL("file", "", tmp);
        } catch (MalformedURLException ex) {
            SysEnv.logger.fatal(ex.getLocalizedMessage());
            System.exit(1);
        }
        return null;
    }

    public boolean canConvert(Class type) {
        // This is an exact class comparison, so only java.net.URL values are handled by this
        // converter.
        return type.equals(URL.class);
    }
}

/*
 * Rewrites one XML file in place so that the value attribute of its first Parameter element points
 * at mxserver.ini in a given directory. AggiornaContextFile parses the file with a DOM builder and
 * takes the first Parameter element in document order. It changes that element's value attribute
 * and serialises the whole tree back to the same path. The result is a status string: "OK", or a
 * short message naming the checked exception type that was caught after its stack trace is
 * printed.
 */
package brileria.sm.utils;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * contiene metodi per manipolare i file xml
 */
public class PassXML {

    /**
     * Imposta l'attributo value del primo elemento Parameter al file mxserver.ini della directory corrente
     */
    public String AggiornaContextFile(String szPathFile, String szCurrentDir) {

        String szRitorno = "OK";
        String Barra = System.getProperty("file.separator");
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // Non risolve entita' e DTD esterni
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docFactory.setXIncludeAware(false);
            docFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // parse the file
            Document doc = docBuilder.parse(szPathFile);

            // Get the root element
            doc.getFirstChild();

            // Get the first Parameter element
            Node staff = doc.getElementsByTagName("Parameter").item(0);

            // Get all attribute
            NamedNodeMap attr = staff.getAttributes();
            // If the document has no Parameter element, item(0) returns null and
            // staff.getAttributes throws a NullPointerException; a missing value attribute does
            // the same on the next line. Neither is among the caught types, so it reaches the
            // caller instead of becoming an error string.
            Node nodeAttr = attr.getNamedItem("value");
            // Setting the text content of an attribute node replaces the attribute's value. For
            // example, szCurrentDir "/opt/app" with a "/" separator gives "/opt/app/mxserver.ini".
            nodeAttr.setTextContent(szCurrentDir + Barra + "mxserver.ini");

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            // The result targets the same path that was parsed, so the original file is
            // overwritten only once the transform runs.
            StreamResult result = new StreamResult(new File(szPathFile));

            transformer.transform(source, result);

        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
            szRitorno = "Errore ParserConfigurationException";
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
            szRitorno = "Errore TransformerException";
        } catch (IOException ioe) {
            ioe.printStackTrace();
            szRitorno = "Errore IOException";
        } catch (SAXException sae) {
            sae.printStackTrace();
            szRitorno = "Errore SAXException";
        }

        // This is "OK" only when no checked exception was thrown; otherwise it names the last
        // failing exception type.
        return szRitorno;
    }

}

/*
 * Base for controlling the application-server service. Subclasses implement the control methods,
 * and the constructor gathers the shared settings. It reads the version and Tomcat port from
 * confinst.ini, takes the base attributes of the tomcat and java elements in the version's
 * mxappsrv.xml, and builds serviceId from mxserver.ini.
 */
package brileria.sm.setup;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import brileria.sm.utils.PassIO;
import brileria.sm.utils.PassIni;
import brileria.sm.utils.SetupException;
import brileria.sm.utils.StatoServizio;

/**
 * Gestione servizio appsrv.
 */
public abstract class RealMxappsrvService
{
	public String serviceId;
	public String szVersione;
	public String szTomcat;
	public String szJava;
	public int iPortaTomcat;
	protected java.net.URL fileExe;
	protected java.net.URL fileIni;

	public abstract boolean start();

	public abstract boolean stop();

	public abstract boolean running();

	public abstract String getactiveconnections();

	public abstract StatoServizio status();

	protected RealMxappsrvService()
	{
		serviceId = null;
		fileExe = null;
		fileIni = null;
		szVersione = null;
	}

	public RealMxappsrvService(java.net.URL dirProg, java.net.URL dirConf) throws SetupException
	{
		String szTmp = "";

		szVersione = PassIni.getIniString(PassIO.catURL(dirConf, "confinst.ini").getPath(), "Installazione", "InstallMxappsrv", "");
		// 0 is passed as the default for when PortMxappsrv is absent.
		iPortaTomcat = PassIni.getIniInt(PassIO.catURL(dirConf, "confinst.ini").getPath(), "Mxappsrv", "PortMxappsrv", 0);

		try
		{
			// The version string names a subdirectory of dirProg, so version 5.1 reads
			// dirProg/5.1/mxappsrv.xml.
			java.net.URL uPathToDir = PassIO.catURL(dirProg, szVersione);
			java.net.URL uPathToXml = PassIO.catURL(uPathToDir, "mxappsrv.xml");
			File fXmlFile = new File(uPathToXml.getPath());
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// niente entita' esterne nel parsing
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Besides the entity settings, the external DTD is not loaded and XInclude is off, so
			// only the file's own content is parsed.
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbFactory.setXIncludeAware(false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(fXmlFile);

			doc.getDocumentElement().normalize();

			NodeList nList = doc.getElementsByTagName("tomcat");
			// Only the first tomcat element is used; with none, item(0) is null, the next line
			// throws, and the catch below takes it, leaving szTomcat and szJava null.
			Node nNode = nList.item(0);

			if (nNode.getNodeType() == Node.ELEMENT_NODE)
			{
				Element eElement = (Element) nNode;

				// getAttribute returns an empty string when base is absent.
				szTomcat = eElement.getAttribute("base");
			}

			NodeList nList1 = doc.getElementsByTagName("java");
			Node nNode1 = nList1.item(0);

			if (nNode1.getNodeType() == Node.ELEMENT_NODE)
			{
				Element eElement1 = (Element) nNode1;

				szJava = eElement1.getAttribute("base");
			}
		} catch (Exception ex)
		{
			
		}
		// Assigned after the XML block, so the ini path is set even when parsing failed.
		fileIni = PassIO.catURL(dirConf, "mxserver.ini");

		String ini = fileIni.getPath();
		szTmp = PassIni.getIniString(ini, "MxSrvStartup", "ServiceId", "");
		if ((szTmp == null) || (szTmp.length() == 0))
		{
		}
		// A ServiceId of 2 gives Mxappsrv2.
		serviceId = "Mxappsrv" + szTmp;
	}
}

package com.zalmerio.sdk.client.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import zalmerio.common.messaging.util.MessageFileUtil;

/**
 * XML and object helpers shared by the SDK's command-line programs.
 */
public class ZalmeRioSDKClientUtil {

	public static Document parseXML(String path) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
	}

	/**
	 * Returns defaultValue when the element has no such attribute; an empty attribute stays empty.
	 */
	public static String getAttribute(Element elem, String name, String defaultValue) {
		return elem.hasAttribute(name) ? elem.getAttribute(name) : defaultValue;
	}

	public static String getElementData(Element elem) {
		return elem.getTextContent();
	}

	/**
	 * Returns null when the class cannot be loaded or instantiated.
	 */
	public static Object createObject(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Direct child elements only.
	 */
	public static List getChildsElements(Element elem) {
		return getChildsElementsByTagName(elem, null);
	}

	/**
	 * Direct child elements with the tag, or all of them when tag is null.
	 */
	public static List getChildsElementsByTagName(Element elem, String tag) {
		List result = new ArrayList();
		NodeList nodes = elem.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
				result.add(n);
			}
		}
		return result;
	}

	/**
	 * First direct child with the tag; null when there is none or elem is null.
	 */
	public static Element getFirstElementByTagName(Element elem, String tag) {
		if (elem == null) {
			return null;
		}
		List list = getChildsElementsByTagName(elem, tag);
		return list.isEmpty() ? null : (Element) list.get(0);
	}

	/**
	 * All descendant elements with the tag, in document order.
	 */
	public static List getElementsByTagName(Element elem, String tag) {
		List result = new ArrayList();
		NodeList nodes = elem.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add(nodes.item(i));
		}
		return result;
	}

	/**
	 * First descendant element with the tag, or null.
	 */
	public static Element getElementByTagName(Element elem, String tag) {
		return (Element) elem.getElementsByTagName(tag).item(0);
	}

	public static void saveXml(Document doc, File f) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(f));
	}

	public static void deleteFile(File f) throws Exception {
		MessageFileUtil.deleteFile(f);
	}
}

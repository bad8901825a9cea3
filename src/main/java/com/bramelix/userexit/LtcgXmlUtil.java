/*
 * Static DOM helpers. getChildElementText builds on the exact-name child lookup.
 * removeAllAttributes strips a parsed document in place. format serializes a document to indented
 * text. removeXmlStringNamespaceAndPreamble cleans already-serialized XML with regular
 * expressions, and its result keeps element prefixes such as d3p1.
 */
package com.bramelix.userexit;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LtcgXmlUtil 
{
	/**
	 * The first direct child element whose node name, prefix included, equals name, or null.
	 */
	public static Element getChildElement(Node parent, String name)
	{
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
			{
				return (Element) child;
			}
		}
		return null;
	}

	/**
	 * Returns null when no such child exists, which keeps absence apart from an element with empty
	 * text. getTextContent also concatenates the text of nested descendants.
	 */
	public static String getChildElementText(Node parent, String name)
	{
		Element child = getChildElement(parent, name);
		return (child == null) ? null : child.getTextContent();
	}

	/**
	 * Removes every attribute, namespace declarations included, from every element.
	 */
	public static Document removeAllAttributes(Document document)
	{
		// The list is live, but removing attributes does not change which elements it holds, so
		// indexing through it stays valid.
		NodeList elements = document.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++)
		{
			Element element = (Element) elements.item(i);
			NamedNodeMap attributes = element.getAttributes();
			// Always removes index 0 because the attribute map is live and shrinks after each
			// removal; stepping an index forward would skip every second attribute.
			while (attributes.getLength() > 0)
			{
				element.removeAttributeNode((Attr) attributes.item(0));
			}
		}
		return document;
	}

	public static String format(Document document) throws Exception
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Namespace-qualified Xalan key honoured by the JDK's built-in transformer for two-space
		// indentation.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Drops the XML declaration and every namespace declaration, xmlns="..." and xmlns:p="...".
	 */
	public static String removeXmlStringNamespaceAndPreamble(String xml)
	{
		// The first pattern drops a <?xml ... ?> declaration. The second also eats the whitespace
		// before each xmlns attribute, so <a xmlns="u"> becomes <a>. Prefixed element names are
		// left untouched.
		return xml.replaceAll("<\\?xml[^>]*\\?>", "").replaceAll("\\s+xmlns(:[\\w.-]+)?=\"[^\"]*\"", "");
	}
}

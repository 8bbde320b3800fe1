/*
 * Writes the request as a SOAP 1.1 string and, from a response, keeps the first result element's
 * text or throws on a Fault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the request as a SOAP 1.1 envelope and
 * reads the result text out of the response envelope.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services want the parameters in the operation's namespace. */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object response;

    /**
     * The version argument is ignored in this stub, whereas ksoap2's envelope stores it and picks
     * its namespaces by it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the first element in the operation's response, such as its Result. */
    public Object getResponse() {
        return response;
    }

    public String write() {
        String open = dotNet ? bodyOut.name + " xmlns=\"" + bodyOut.namespace + "\""
                : "n0:" + bodyOut.name + " xmlns:n0=\"" + bodyOut.namespace + "\"";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(ENV).append("\"><v:Header /><v:Body><").append(open).append('>');
        for (PropertyInfo property : bodyOut.properties) {
            xml.append('<').append(property.name).append('>');
            if (property.value != null) {
                xml.append(property.value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            }
            xml.append("</").append(property.name).append('>');
        }
        return xml.append("</").append(dotNet ? bodyOut.name : "n0:" + bodyOut.name).append("></v:Body></v:Envelope>").toString();
    }

    public void read(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(in);
        Element answer = firstElement(document.getElementsByTagNameNS(ENV, "Body").item(0));
        if ("Fault".equals(answer.getLocalName())) {
            throw new IOException(answer.getTextContent().trim());
        }
        Element result = firstElement(answer);
        response = result == null ? null : result.getTextContent();
    }

    private static Element firstElement(Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }
}

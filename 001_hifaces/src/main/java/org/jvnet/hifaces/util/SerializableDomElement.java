/*
 * The element field is transient, so the byte array is the only field that default serialization
 * writes; getElement and writeObject convert between the two forms on demand.
 */
package org.jvnet.hifaces.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jvnet.hifaces.components.templatedpanel.impl.ParseUtilities;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Keeps a DOM element through serialization: it is written as an XML document
 * and parsed again when it is first asked for after reading.
 */
public class SerializableDomElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient Element element;

	private byte[] document;

	public SerializableDomElement(Element element) {
		this.element = element;
	}

	/**
	 * On an instance that was never serialized this returns the original element; after reading,
	 * element is null, so the bytes are parsed once and the result is cached.
	 */
	public Element getElement() throws IOException, SAXException {
		if (element == null) {
			element = ParseUtilities.parse(new ByteArrayInputStream(document));
		}
		return element;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The XML is produced on the first write only; later writes reuse the same bytes, so
		// changes made to the element afterwards are not written.
		if (document == null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(element),
						new StreamResult(bytes));
			} catch (TransformerException ex) {
				// writeObject may throw only IOException, so the transformer failure is attached
				// as its cause.
				IOException exception = new IOException("The element could not be written.");
				exception.initCause(ex);
				throw exception;
			}
			document = bytes.toByteArray();
		}
		out.defaultWriteObject();
	}
}

/*
 * Parses XML from a URL or a stream into its root DOM element, using one namespace-aware
 * DocumentBuilder created when the class loads. A DocumentBuilder is not guaranteed to be
 * thread-safe, so every parse locks that shared instance and parses run one at a time.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ParseUtilities {

    private static final DocumentBuilder DOCUMENT_BUILDER;

    static {
        try {

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DOCUMENT_BUILDER = documentBuilderFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException pcex) {

            // A parser configuration failure makes the class fail to initialize, so every later
            // use of it fails too.
            throw new ExceptionInInitializerError(pcex);
        }
    }

    public static Element parse(URL url) throws IOException, SAXException {

        InputStream is = new BufferedInputStream(url.openStream(), 1024);
        try {
            return parse(is);
        }
        finally {
            is.close();
        }
    }

    /**
     * Does not close the stream; callers such as parse(URL) close it.
     */
    public static Element parse(InputStream is) throws IOException, SAXException {

        Document document;

        synchronized (DOCUMENT_BUILDER) {

            document = DOCUMENT_BUILDER.parse(is);
        }

        return document.getDocumentElement();
    }
}

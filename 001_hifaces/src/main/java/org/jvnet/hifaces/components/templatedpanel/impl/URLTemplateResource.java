/*
 * Exposes a URL as a template source, using its string form as the cache key and parsing the data
 * read from it into a DOM root element.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class URLTemplateResource implements TemplateResource {

    private final URL url;

    public URLTemplateResource(URL url) {
        this.url = url;
    }

    public String getKey() {
        return url.toString();
    }

    public Element getAsDomElement() throws IOException, SAXException {
        InputStream is = null;
        try {

            is = new BufferedInputStream(url.openStream(), 1024);
            return ParseUtilities.parse(is);
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException ex) {
                    // ignore
                }
            }
        }
    }

    public long getLastModified() throws IOException {
        // Opens a new connection on each call; URLConnection returns 0 when the modification time
        // is unknown, and then a cached document is never reloaded.
        return url.openConnection().getLastModified();
    }
}

package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.IOException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A template source that can be parsed into a DOM element, identified by a
 * cache key and checked for its last modification time.
 */
public interface TemplateResource {

    /**
     * The key groups a document and its fragments in the cache, so it must be stable per resource.
     */
    public String getKey() throws IOException;

    public Element getAsDomElement() throws IOException, SAXException;

    /**
     * Compared with cache entry creation times, in milliseconds since the epoch.
     */
    public long getLastModified() throws IOException;
}

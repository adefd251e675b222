/*
 * Exposes a file on disk as a template source: its absolute path is the cache key, its contents
 * are parsed into a DOM root element, and its modification time drives cache reloads.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class FileTemplateResource implements TemplateResource {

    private final File file;

    public FileTemplateResource(File file) {
        this.file = file;
    }

    public String getKey() {
        return file.getAbsolutePath();
    }

    public Element getAsDomElement() throws IOException, SAXException {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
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
        // java.io.File returns 0 when the file does not exist or an I/O error occurs.
        return file.lastModified();
    }
}

/*
 * Resolves Facelets resource paths: those starting with "/classlets/" are loaded through this
 * class's class loader, and all others go to the default resolver.
 */
package org.jvnet.hifaces.facelets.impl;

import com.sun.facelets.impl.DefaultResourceResolver;

import java.net.URL;

public class ClassletsResourceResolver extends DefaultResourceResolver {

    private static final String PREFIX = "/classlets/";

    public String getPrefix() {
        return PREFIX;
    }

    @Override
    public URL resolveUrl(String path) {
        // Read through getPrefix, so a subclass that overrides it changes which paths are matched.
        String prefix = getPrefix();
        if (path != null && path.startsWith(prefix)) {
            // paths under the prefix are looked up on the classpath
            String resource = path.substring(prefix.length());

            // "/classlets/views/a.xhtml" becomes "views/a.xhtml", with no leading slash, as
            // ClassLoader.getResource expects. A missing resource yields null and does not fall
            // back to the default resolver.
            return this.getClass().getClassLoader().getResource(resource);
        }
        return super.resolveUrl(path);
    }
}

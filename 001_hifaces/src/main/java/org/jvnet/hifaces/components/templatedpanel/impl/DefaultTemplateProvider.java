/*
 * Loads XML templates, splits them into fragments and serves them from an EHCache cache.
 * getTemplate resolves a name to a TemplateResource and reparses the document when it is missing
 * from the cache or was modified after its cached entry was created. It then looks up the
 * requested fragment. A reload first removes the document's old entries, then stores a template
 * for the whole document and one for every element carrying a fragmentId attribute, all under
 * DualString keys built from the resource key. The resolver, factory, cache manager and cache are
 * each taken from a setter when set and otherwise obtained lazily.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.IOException;
import java.util.List;

import javax.faces.context.FacesContext;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jvnet.hifaces.components.templatedpanel.Template;
import org.jvnet.hifaces.components.templatedpanel.TemplateProvider;
import org.jvnet.hifaces.util.DualString;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultTemplateProvider implements TemplateProvider {

    private final Log logger = LogFactory.getLog(getClass());

    public static final String DEFAULT_USE_FACET_ATTRIBUTE_NAME = "use-facet";

    private static final String DEFAULT_CACHE_NAME = "templatesCache";

    private static final String FRAGMENT_ID = "fragmentId";

    private CacheManager cacheManager = null;

    /**
     * Return the EHCache CacheManager this provider uses, obtaining it
     * from the singleton if necessary.
     * @return the EHCache CacheManager instance
     */
    public CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = createDefaultCacheManager();
        }

        return cacheManager;
    }

    /**
     * Create a default CacheManager obtained from the singleton
     * @return the CacheManager instance
     */
    protected CacheManager createDefaultCacheManager() {
        try {

            return CacheManager.getInstance();
        }
        catch (CacheException cacheException) {
            // A CacheException surfaces as an AssertionError, so callers of getCache see an Error
            // rather than a checked exception.
            throw new AssertionError(cacheException);
        }
    }

    /**
     * Set the EHCache CacheManager instance to use.
     *
     * @param cacheManager the EHCache CacheManager instance
     */
    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Read only while no cache is held; changing it after getCache has stored a cache has no
     * effect.
     */
    public String cacheName = DEFAULT_CACHE_NAME;

    private Cache cache;

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    /**
     * Obtain the Cache used by this provider.
     * @return the EHCache instance
     */
    public Cache getCache() {

        // A cache set through setCache or created here wins; a cache already registered in the
        // manager under cacheName is looked up again on each call instead of being stored.
        if (cache != null) {
            return cache;
        }

        CacheManager cacheManager = getCacheManager();
        String cacheName = getCacheName();

        if (cacheManager.cacheExists(cacheName)) {
            return cacheManager.getCache(cacheName);
        }

        cache = createDefaultCache(cacheManager, cacheName);
        return cache;
    }

    /**
     * Creates a default Cache instance with the given name.
     * @param cacheManager the CacheManager to add the cache to.
     * @param cacheName the name of the cache
     * @return the new Cache instance
     */
    protected Cache createDefaultCache(CacheManager cacheManager, String cacheName) {
        try {
            // eternal cache holding up to 8192 elements in memory, overflowing to disk
            Cache cache = new Cache(cacheName, 8192, true, true, 0, 0);
            cacheManager.addCache(cache);
            return cache;
        }
        catch (CacheException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * Set the cache instance to use.
     * @param cache the Cache instance to use.
     */
    public void setCache(Cache cache) {
        this.cache = cache;
    }

    /**
     * Passed to every CompiledDomElementTemplate built afterwards; templates already in the cache
     * keep the name they were built with.
     */
    private String useFacetAttributeName = DEFAULT_USE_FACET_ATTRIBUTE_NAME;

    private TemplateNameResolverFactory templateNameResolverFactory;

    private TemplateNameResolver templateNameResolver;

    public void setUseFacetAttributeName(String useFacetAttributeName) {
        this.useFacetAttributeName = useFacetAttributeName;
    }

    public TemplateNameResolverFactory getTemplateNameResolverFactory() {
        return templateNameResolverFactory;
    }

    public void setTemplateNameResolverFactory(TemplateNameResolverFactory templateNameResolverFactory) {
        this.templateNameResolverFactory = templateNameResolverFactory;
    }

    public TemplateNameResolver getTemplateNameResolver() {
        return templateNameResolver;
    }

    public void setTemplateNameResolver(TemplateNameResolver templateNameResolver) {
        this.templateNameResolver = templateNameResolver;
    }

    public boolean providesTemplate(FacesContext context, String templateName, String fragmentId) {
        // Any failure, whether the name cannot be resolved, the document cannot be parsed or the
        // fragment is absent, is reported as false.
        try {
            Template template = getTemplate(context, templateName, fragmentId);
            return template != null;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public Template getTemplate(FacesContext context, String templateName, String fragmentId) throws Exception {

        TemplateResource templateFile = getTemplateResource(context, templateName);

        // The resource key, a URL string or an absolute file path, is the first part of every
        // cache key for this document.
        String path = templateFile.getKey();

        DualString documentKey = new DualString(path, null);
        Element cacheDocument = getCache().get(documentKey);

        // Example: an entry created at time 1000 whose resource was modified at 1500 is reloaded;
        // a resource reporting 0 as its modification time is never reloaded once cached.
        if (cacheDocument == null || cacheDocument.getCreationTime() < templateFile.getLastModified()) { // load document

            // Parsing runs outside the lock below, so several threads may parse the same changed
            // document; only the rewrite of the cache is serialized.
            org.w3c.dom.Element templateRootElement = templateFile.getAsDomElement();

            synchronized (getCache()) { // prevent multiple threads to load templates simultaneously
                processDocument(path, templateRootElement);
            }
        }

        // With a null fragmentId the key is built from the same pair as the document key, so the
        // whole-document template is returned.
        DualString fragmentKey = new DualString(path, fragmentId);
        Element cacheFragment = getCache().get(fragmentKey);

        if (cacheFragment == null) {
            throw new Exception("Could not load template with name [" + templateName +
                    "] and fragment id [" + fragmentId + "].");
        }

        return (Template) cacheFragment.getValue();
    }

    private TemplateResource getTemplateResource(FacesContext context, String templateName) throws IOException {
        return getTemplateNameResolver(context).resolve(context, templateName);
    }

    private TemplateNameResolver getTemplateNameResolver(FacesContext context) {
        // Precedence: an explicitly set resolver first, otherwise the resolver of the set factory
        // or of the default factory.
        TemplateNameResolver providedTemplateNameResolver = getTemplateNameResolver();
        TemplateNameResolver templateNameResolver;
        if (providedTemplateNameResolver != null) {
            templateNameResolver = providedTemplateNameResolver;
        }
        else {
            TemplateNameResolverFactory templateNameResolverFactory = getTemplateNameResolverFactory(context);
            templateNameResolver = templateNameResolverFactory.getTemplateNameResolver(context);
        }
        return templateNameResolver;
    }

    private TemplateNameResolverFactory getTemplateNameResolverFactory(FacesContext context) {
        TemplateNameResolverFactory providedTemplateNameResolverFactory = getTemplateNameResolverFactory();
        TemplateNameResolverFactory templateNameResolverFactory;
        if (providedTemplateNameResolverFactory != null) {
            templateNameResolverFactory = providedTemplateNameResolverFactory;
        }
        else {
            // Falls back to the process-wide factory that DefaultTemplateNameResolverFactory
            // chooses from the init parameter.
            templateNameResolverFactory = DefaultTemplateNameResolverFactory.getInstance(context);
        }
        return templateNameResolverFactory;
    }

    private void processDocument(String path, org.w3c.dom.Element templateRootElement) throws Exception {
        // remove existing elements with that path prefix from the cache

        List keys = getCache().getKeys();
        // The array cast requires every key in the cache to be a DualString; any other key type
        // makes toArray fail.
        DualString[] keyArray = (DualString[]) keys.toArray(new DualString[keys.size()]);

        for (int i = 0; i < keyArray.length; i++) {
            // Removes every entry whose getHi() value equals this path before the new version is
            // cached, so no earlier fragment outlives the reload.
            if (keyArray[i].getHi().equals(path)) {
                getCache().remove(keyArray[i]);
            }
        }

        // process elements

        DualString key = new DualString(path, null);
        // The deep clone gives the whole-document template its own copy, separate from the tree
        // that processElement walks and clones again for each fragment.
        CompiledDomElementTemplate template = createTemplate(path, null, (org.w3c.dom.Element) templateRootElement.cloneNode(true));
        getCache().put(new Element(key, template));

        processElement(path, templateRootElement);
    }

    private void processElement(String path, org.w3c.dom.Element element) throws Exception {
        // cache fragment

        String fragmentId = element.getAttribute(FRAGMENT_ID);
        // DOM getAttribute returns an empty string for a missing attribute, so only elements with
        // a non-empty fragmentId are cached.
        if (fragmentId != null && !"".equals(fragmentId)) {
            DualString key = new DualString(path, fragmentId);
            CompiledDomElementTemplate template = createTemplate(path, fragmentId, (org.w3c.dom.Element) element.cloneNode(true));
            // If two elements share a fragmentId, the one later in document order is put last
            // under the same key pair.
            getCache().put(new Element(key, template));
        }

        // process children

        NodeList childNodes = element.getChildNodes();
        // Walks element children depth first and skips text, comment and other nodes; a nested
        // fragment gets its own entry and also stays inside its ancestors' copies.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node item = childNodes.item(i);
            if (item.getNodeType() == Node.ELEMENT_NODE) {
                processElement(path, (org.w3c.dom.Element) item);
            }
        }
    }

    private CompiledDomElementTemplate createTemplate(String path, String fragmentId, org.w3c.dom.Element element) {
        return new CompiledDomElementTemplate(path, fragmentId, element, useFacetAttributeName);
    }
}

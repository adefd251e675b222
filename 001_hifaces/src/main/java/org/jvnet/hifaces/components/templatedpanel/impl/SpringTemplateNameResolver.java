/*
 * Resolves template names to resources through a Spring application context. Spring injects the
 * context and then calls afterPropertiesSet, which expands each configured location pattern into
 * resources and appends them to templateResources. resolve then tries three sources in order: a
 * resource relative to each base resource, a classpath resource when classPathTemplateResources is
 * true, and the name as given to the context. The first that exists becomes a file-backed or
 * URL-backed TemplateResource.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.Resource;

public class SpringTemplateNameResolver implements TemplateNameResolver, ApplicationContextAware, InitializingBean {

    private ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        this.applicationContext = applicationContext;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    private List<String> templateLocations = new ArrayList<String>();

    public List<String> getTemplateLocations() {
        return templateLocations;
    }

    public void setTemplateLocations(List<String> templateLocations) {
        this.templateLocations = templateLocations;
    }

    private List<Resource> templateResources = new ArrayList<Resource>();

    public List<Resource> getTemplateResources() {
        return templateResources;
    }

    public void setTemplateResources(List<Resource> templateResources) {
        this.templateResources = templateResources;
    }

    private boolean classPathTemplateResources = true;

    public boolean isClassPathTemplateResources() {
        return classPathTemplateResources;
    }

    public void setClassPathTemplateResources(boolean classPathTemplateResources) {
        this.classPathTemplateResources = classPathTemplateResources;
    }

    public void afterPropertiesSet() throws Exception {
        // Appends to the existing list, so resources set through setTemplateResources stay ahead
        // of the ones expanded from locations.
        for (String templateLocation : getTemplateLocations()) {
            // A location may be a pattern, and each matching resource becomes one base.
            Resource[] templateResources = getApplicationContext().getResources(templateLocation);
            for (Resource templateResource : templateResources) {
                this.templateResources.add(templateResource);
            }
        }
    }

    public TemplateResource resolve(FacesContext context, String templateName) throws IOException {

        for (Resource templateResource : getTemplateResources()) {
            // Example: for a base of "/WEB-INF/templates/" and the name "panel.xml" the candidate
            // is "/WEB-INF/templates/panel.xml"; the first base whose candidate exists wins.
            Resource draftResource = templateResource.createRelative(templateName);
            if (draftResource.exists()) {
                return createTemplateResource(draftResource);
            }
        }

        if (isClassPathTemplateResources()) {
            Resource draftResource = applicationContext.getResource("classpath:" + templateName);
            if (draftResource.exists()) {
                return createTemplateResource(draftResource);
            }
        }

        // The context's own resource loading rules decide where an unprefixed name is looked for.
        Resource draftResource = getApplicationContext().getResource(templateName);
        if (draftResource.exists()) {
            return createTemplateResource(draftResource);
        }

        throw new IOException("Template name [" + templateName + "] could not be resolved.");

    }

    public TemplateResource createTemplateResource(Resource resource) {
        try {
            // A file is preferred so that FileTemplateResource can read its modification time from
            // the file system; getFile throws for resources not on disk, such as entries inside a
            // jar.
            File file = resource.getFile();
            return new FileTemplateResource(file);
        }
        catch (Exception ex) {
            try {
                URL url = resource.getURL();
                return new URLTemplateResource(url);
            }
            catch (Exception ex1) {
                throw new IllegalArgumentException("Resource is neither file nor URL.");
            }
        }
    }
}

package com.oblatro.portal.interfaces.components.xcl;

import com.oblatro.portal.services.resources.PortalResources;
import com.neomalogic.xcl.engine.URLProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.turbine.services.servlet.TurbineServlet;

/**
 * A proxy provider for the eXchange Connect Library.
 */
public class URLProxyProvider
implements URLProvider {
    // ////////////////////////////////
    // Attributes
    // ////////////////////////////////

    /**
     * The XCL base directory
     */
    private String baseDirectory;
    
    // ////////////////////////////////
    // Methods
    // ////////////////////////////////
    
    /**
     * Gets the base directory.
     * @return The baseDirectory.
     */
    public String getBaseDirectory() {
        return baseDirectory;
    }
    
    // ////////////////////////////////
    // Interface URLProvider implementation
    // ////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public URL getResource(String resource) {
        // With no base directory the resource name is used as is. Otherwise the two are joined
        // with one '/', e.g. base "xcl" and resource "a.xcl" give "xcl/a.xcl".
        return baseDirectory == null ? TurbineServlet.getResource(resource) :
            TurbineServlet.getResource(baseDirectory + '/' + resource);
    }

    /**
     * {@inheritDoc}
     */
    public InputStream getResourceAsStream(String resource) {
        try {
            // Unlike getResource, this resolves through PortalResources. An IOException while
            // opening yields null rather than an exception.
            return baseDirectory == null ? 
                PortalResources.getResource(resource).openStream() :
                    PortalResources.getResource(baseDirectory + '/' + resource).openStream();
        } catch (IOException ieo) {
            return null;
        }
    }

    /**
     * Sets the base directory.
     * @param baseDirectory The baseDirectory to set.
     */
    public void setBaseDirectory(String baseDirectory) {
        this.baseDirectory = baseDirectory;
    }
}

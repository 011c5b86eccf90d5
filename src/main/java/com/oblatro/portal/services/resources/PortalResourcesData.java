package com.oblatro.portal.services.resources;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Bean to contain information read from the XML Registry
 */
public class PortalResourcesData
{
    /**
     * A Pair is created only by addResource. Its fields are package-private and are read directly
     * by the loader.
     */
    class Pair 
    {
    	Pair(String type, String resource)
    	{
    		this.type = type;
    		this.resource = resource;
    	}
    	
    	/** the resource type */
        String type;
        
        /** the resource filename */
        String resource;
        
        /* @see java.lang.Object#toString() */
        public String toString()
        {
        	return '(' + type + ':' + resource + ')';
        }
    }
    
    /** list of resources */
    public ArrayList resources = new ArrayList();
        
    /**
     * Adds a resource to the registry.
     * @param type		the type of the resource
     * @param resource	the filename of the resource
     */
    public void addResource(String type, String resource)
    {
    	// Duplicates are kept here; they are dropped when merged per type in the loader.
    	resources.add(new Pair(type, resource));
    }
       
    /**
     * Lists all the resources.
     * @return	a set iterator over all the resources
     */
    public Iterator resources()
    {
        return resources.iterator();
    }
}

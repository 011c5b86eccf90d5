package com.oblatro.portal.common.resources;

/**
 * Interface defining the methods that must implement any Resources Provider
 */
public interface ResourceProvider {

    /**
     * Initialize the provider
     */
	public void initialize();
	
    /**
     * Gets the domain of this resource provider
     * @return the domain
     */
    public String getDomain();
    
    /**
     * Gets the resource value for the specified resource key 
     * @param key the resource key
     * @return the resource value, <code>null</code> if unknown resource
     */
    public String getResource(String key);
}

package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.interfaces.core.InitializationException;

import org.apache.commons.configuration.Configuration;

/**
 * The Interfaces Service Tool interface.
 * 
 */
public interface InterfacesServiceTool
{
   // ==================================================================================================================
   // Methods
   // ------------------------------------------------------------------------------------------------------------------
   /**
    * Initializes the tool.
    * 
    * @param configuration the tool's configuration parameters.
    * @throws InitializationException if the tool could not be initialized.
    */
   public void initialize(Configuration configuration) throws InitializationException;
}

package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.Interface;

/**
 * The Interfaces Service.
 * 
 */
interface InterfacesService
{
   // ==================================================================================================================
   // Class constants
   // ------------------------------------------------------------------------------------------------------------------
   /**
    * The name of the service. Since InterfacesService is an interface, there is only one version of the
    * InterfacesService Service.
    */
   public static final String SERVICE_NAME = "InterfacesService";


   // ==================================================================================================================
   // Methods
   // ------------------------------------------------------------------------------------------------------------------
   /**
    * Retrieves a named bundle from the global collection of bundles.
    * 
    * @param bundleName the name of the bundle to retrieve.
    * @return the Bundle associated with the name given.
    * @throws InitializationException This exception is thrown when an unknown bundleName is passed
    */
   public Bundle getBundle(String bundleName) throws InitializationException;


   /**
    * Gets the encoding of the file being currently processed.
    * 
    * @return the encoding.
    */
   public String getEncoding();


   /**
    * Retrieves an Interface instance from the service's internal cache.
    * 
    * @param interfaceName the name of the Interface instance we are interested in.
    * @return the named Interface instance.
    * @throws InitializationException thrown if the specified interface name was invalid.
    */
   public Interface getInterface(String interfaceName) throws InitializationException;


   /**
    * Tells whether or not Asynchronous messages are allowed.
    * 
    * @return true if Asynchronous messages are allowed, false otherwise.
    */
   public boolean isAsynchronousAllowed();


   /**
    * Sets the allowing of Asynchronous messages.
    * 
    * @param mode true to allow asynchronous messages, false to disallow them.
    */
   public void setAsynchronousAllowed(boolean mode);
}

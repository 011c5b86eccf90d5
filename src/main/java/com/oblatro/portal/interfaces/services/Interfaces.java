package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.UnknownEntityException;

/**
 * Interfaces Service facade class.
 * 
 */
public abstract class Interfaces
{
	
  /**
   * Builds a new user whose company data comes from the security layer rather than from the given
   * user. A null user gives null.
   */
  public static GTPUser clone(GTPUser user) throws GTPException, UnknownEntityException {
	  
	  if (user != null)
	    {
	      /*
	       * Check values of all fields in order to fill out the newly created user with a Valid Company. Unlike the
	       * cloning process which does a straightforward copy, this clone methods wants to make sure the company is
	       * valid in GTPSecurity. If it is not then we cannot create an alternate user
	       */
	      GTPCompany company = Utils.retrieveCompanyData(new Integer(user.getCompanyId()).intValue());

	      // Check that we can actually get the company from Security.
	      // If not then throw the security exception
	      try
	      {
	         // The company is fetched again by abbreviated name and type to confirm that security
	         // knows it. If it does not, the lookup fails as a GTPException carrying the same
	         // message.
	         company = GTPSecurity.getCompany(company.getAbbv_name(), company.getType());
	      }
	      catch (CompanyNotFoundException cnfe)
	      {
	         throw new GTPException(cnfe.getMessage());
	      }


	      // Only the name, ids and first and last name come from the given user. Language,
	      // currency, company type and abbreviated name come from the resolved company.
	      GTPUser fakeUser = GTPSecurity.getUserInstance();

	      fakeUser.setName(user.getName());
	      fakeUser.setId(user.getId());
	      fakeUser.setFirst_name(user.getFirstName());
	      fakeUser.setLast_name(user.getLastName());
	      
	      fakeUser.setCompany_abbv_name(company.getAbbv_name());
	      fakeUser.setCompanyId(company.getIdAsInt());
	      fakeUser.setLanguage(company.getLanguage());
	      fakeUser.setCur_code(company.getBase_cur_code());
	      // The time zone is always the default one, never the source user's.
	      fakeUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
	      fakeUser.setCompanyType(company.getType());

	      return fakeUser;
	    }
	  else {
		  return null;
	  }
  }		  


   /**
    * Retrieves a named bundle from the global collection of bundles.
    * 
    * @param bundleName the name of the bundle to retrieve.
    * @return the Bundle associated with the name given.
    * @throws InitializationException This exception is thrown when an unknown bundleName is passed
    */
   public static Bundle getBundle(String bundleName) throws InitializationException
   {
      // Every facade method looks the service up again by SERVICE_NAME. The registered service
      // must implement InterfacesService, or the cast throws ClassCastException.
      return ((InterfacesService) TurbineServices.getInstance().getService(
         InterfacesService.SERVICE_NAME)).getBundle(bundleName);
   }


   /**
    * Gets the encoding of the file being currently processed.
    * 
    * @return the encoding.
    */
   public static String getEncoding()
   {
      return ((InterfacesService) TurbineServices.getInstance().getService(
         InterfacesService.SERVICE_NAME)).getEncoding();
   }


   /**
    * Retrieves an Interface instance from the service's internal cache.
    * 
    * @param interfaceName the name of the Interface instance we are interested in.
    * @return the named Interface instance.
    * @throws InitializationException thrown if the specified interface name was invalid.
    */
   public static Interface getInterface(String interfaceName) throws InitializationException
   {
      return ((InterfacesService) TurbineServices.getInstance().getService(
         InterfacesService.SERVICE_NAME)).getInterface(interfaceName);
   }


   /**
    * Tells whether or not Asynchronous messages are allowed.
    * 
    * @return true if Asynchronous messages are allowed, false otherwise.
    */
   public static boolean isAsynchronousAllowed()
   {
      return ((InterfacesService) TurbineServices.getInstance().getService(
         InterfacesService.SERVICE_NAME)).isAsynchronousAllowed();
   }


   /**
    * Sets the allowing of Asynchronous messages.
    * 
    * @param mode true to allow asynchronous messages, false to disallow them.
    */
   public static void setAsynchronousAllowed(boolean mode)
   {
      ((InterfacesService) TurbineServices.getInstance().getService(InterfacesService.SERVICE_NAME)).setAsynchronousAllowed(mode);
   }


}

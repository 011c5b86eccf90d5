/*
 * Validates the company for customer login. It looks up the company named in the request
 * parameters and accepts it only when its type is "03", "04" or "06" and its active flag is "A".
 * Every rejection sets the same ACTION_USER_LOGIN_NACK message and throws GTPException, so an
 * unknown, wrong-type or inactive company looks the same to the user.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 *         This action is used for customer unsecured employee login
 *         authentication
 */
public class GTPLoginCustUserQA extends GTPLoginUserQA
{

   /**
    * The debug lines logged here record the real rejection reason, which the user message hides.
    */
   private static final Logger LOG = LoggerFactory
      .getLogger(GTPLoginCustUserQA.class);

   /**
    * Checks if a company name is valid
    * 
    * @param data
    * @return a company
    * @throws GTPException
    */
   @Override
   protected GTPCompany getValidCompany (final RunData data)
      throws GTPException
   {

      final String companyName = getCompanyFromDataParameters(data);

      GTPCompany company = null;
      String companyType = null;

      try
      {
         company = GTPSecurity.getCompany(companyName);
         companyType = company.getType();
      }
      catch (final CompanyNotFoundException e)
      {
         // Company was not found in the database
         // Don't tell the user that the company name was not found
         data.setMessage(Localization
            .getGTPString(DefaultResourceProvider.LANGUAGE,
               "ACTION_USER_LOGIN_NACK"));
         LOG.debug("Company with the name"
            + getCompanyFromDataParameters(data)
            + " is not existing");

         throw new GTPException("", false);

      }

      // Any other type is rejected. For example, "01" fails all three equality tests, so this
      // branch runs.
      if ((!"03".equals(companyType)) && (!"04".equals(companyType))
            && (!"06".equals(companyType)))
      {
         data.setMessage(Localization
            .getGTPString(DefaultResourceProvider.LANGUAGE,
               "ACTION_USER_LOGIN_NACK"));
         LOG.debug("Company with the name"
            + companyName + " is not associated with customer site.");

         throw new GTPException("", false);
      }

      // This runs only after the type test, so an inactive company of the wrong type is logged as
      // a type mismatch.
      if (!"A".equals(company.getActvFlag()))
      {
         data.setMessage(Localization
            .getGTPString(DefaultResourceProvider.LANGUAGE,
               "ACTION_USER_LOGIN_NACK"));
         LOG.debug("Company "
            + companyName + " is not active.");

         throw new GTPException("", false);

      }
   
      // Reached only when the lookup, type and active checks all pass.
      return company;
   
   }

}

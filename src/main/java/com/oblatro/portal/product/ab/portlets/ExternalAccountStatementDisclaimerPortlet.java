package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.LocalizedPortalResourceServerPortlet;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;

/**
 * A portlet to display the External Account Statement Disclaimer text. This portlet displays its
 * content only when an account number and an account owner type are given and: 1. The account
 * type is neither "02" nor "05" 2. The user has the external account statement access permission
 * 3. The account owner type is "05" and 4. The current day is not selected as statement range
 */
public class ExternalAccountStatementDisclaimerPortlet extends
                                                       LocalizedPortalResourceServerPortlet
{
   /**
    * Value of the "stmtrange" request parameter that means the current day was chosen as the
    * statement range.
    */
   private static final String CURRENT_DAY = "1";

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.core.portal.portlets.LocalizedPortalResourceServerPortlet#getAllowEdit(org
    * .apache.turbine.util.RunData)
    */
   public boolean getAllowEdit(RunData data)
   {
      // Disabled because the disclaimer is read-only text shown in place.
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.core.portal.portlets.LocalizedPortalResourceServerPortlet#getAllowMaximize
    * (org.apache.turbine.util.RunData)
    */
   public boolean getAllowMaximize(RunData data)
   {
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.core.portal.portlets.LocalizedPortalResourceServerPortlet#getContent(org
    * .apache.turbine.util.RunData)
    */
   @Override
   public ConcreteElement getContent(RunData data)
   {
      // Both account_no and owner_type must be present, otherwise nothing is rendered;
      // account_type may be absent.
      String searchAcctNumber = data.getParameters().getString("account_no");
      String accountOwnerType = data.getParameters().get("owner_type");
      String accountType = data.getParameters().get("account_type");
      if (searchAcctNumber == null || accountOwnerType == null)
      {
         return null;
      }
      GTPUser user = (GTPUser) data.getUser();
      try
      {
         // Prerequisite: skip the account types "02" and "05".
         if (accountType != null
                  && ("02".equals(accountType) || "05".equals(accountType)))
         {
            return null;
         }
         // The permission is checked against all of the user's entities, not against a single
         // requested entity.
         if (!GTPSecurityCheck.hasPermission(user.getACL(),
                  "ab_external_account_statement_access", user.getEntities()))
         {
            return null;
         }
         // Only owner type "05" can reach the content; every other owner type falls through to the
         // final null.
         if ("05".equals(accountOwnerType))
         {
            // If the current day is selected in the statement search page then return null.
            if (CURRENT_DAY.equals(data.getParameters().getString("stmtrange")))
            {
               return null;
            }
            else
            {
               return super.getContent(data);
            }
         }
      }
      catch (Exception e)
      {
         // Any failure in the checks or in rendering ends in no content rather than an error
         // message.
         new GTPException(e);
      }
      return null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.core.portal.portlets.LocalizedPortalResourceServerPortlet#init()
    */
   public void init() throws PortletException
   {
      // Do nothing.
   }
}

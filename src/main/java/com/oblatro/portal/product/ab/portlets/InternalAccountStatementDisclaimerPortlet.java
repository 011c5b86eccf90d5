package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.LocalizedPortalResourceServerPortlet;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;

/**
 * A portlet to display the Internal Account Statement Disclaimer text. This portlet displays its
 * content when the user has the current account statement access permission and either: 1. An
 * account number and an account owner type are given, the account type is neither "02" nor "05"
 * and the account owner type is not "05" OR 2. The portlet is named ABFootnote
 */
public class InternalAccountStatementDisclaimerPortlet extends
                                                       LocalizedPortalResourceServerPortlet
{
   /**
    * Portlet name for which the disclaimer is shown even when no account was searched.
    */
   private static final String ACCOUNT_SUMMARY_PORTLET_REFERENCE = "ABFootnote";

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.core.portal.portlets.LocalizedPortalResourceServerPortlet#getAllowEdit(org
    * .apache.turbine.util.RunData)
    */
   public boolean getAllowEdit(RunData data)
   {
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
      String searchAcctNumber = data.getParameters().getString("account_no");
      String accountOwnerType = data.getParameters().get("owner_type");
      String accountType = data.getParameters().get("account_type");
      // Handle the display when an account has been searched
      if (searchAcctNumber != null && accountOwnerType != null)
      {
      // Prerequisite: skip the account types "02" and "05".
      if (accountType != null
               && ("02".equals(accountType) || "05".equals(accountType)))
      {
         // Account types "02" and "05" get no disclaimer of their own; a portlet named ABFootnote
         // goes on, as it shows the disclaimer to any permitted user.
         if (!ACCOUNT_SUMMARY_PORTLET_REFERENCE.equals(getName()))
         {
            return null;
         }
      }
         try
         {
            GTPUser user = (GTPUser) data.getUser();

            // Owner type "05" is excluded here; ExternalAccountStatementDisclaimerPortlet shows
            // content only for that owner type.
            if (GTPSecurityCheck.hasPermission(user.getACL(),
                     "ab_current_account_statement_access", user.getEntities())
                  && !"05".equals(accountOwnerType))
            {
               return super.getContent(data);
            }
         }
         catch (Exception e)
         {
            // Any failure yields no content.
            return null;
         }
      }

      // Also reached when a searched account failed the permission or owner type test, so a
      // portlet named ABFootnote still shows for owner type "05".
      String portletReference = getName();
      if (portletReference.equals(ACCOUNT_SUMMARY_PORTLET_REFERENCE))
      {
         try
         {
            GTPUser user = (GTPUser) data.getUser();
            if (!GTPSecurityCheck.hasPermission(user.getACL(),
                     "ab_current_account_statement_access", user.getEntities()))
            {
               return null;
            }
            else
            {
               return super.getContent(data);
            }
         }
         catch (Exception e)
         {
            return null;
         }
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

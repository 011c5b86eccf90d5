/*
 * Saves smart-portal look and dashboard preferences sent by AJAX. When smart portal is enabled for
 * the user and operation is SAVE, five request values are stored as the user's perm entries and
 * the user is saved. saveUserDashboardPositions then keeps the PSML and portlet positions in temp
 * storage and rebuilds the customer PSML. Any other call only sets no-cache headers and the JSON
 * content type.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.layouts.PrepareCustomerPSML;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserPreferencesAction extends AjaxAction
{

   /**
    * LOG
    */
   private static final Logger LOG = LoggerFactory.getLogger(UserPreferencesAction.class);


   /**
    *
    * {@inheritDoc}
    */
   @Override
   public void doPerform(final RunData data) throws Exception
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug(data.getParameters().toString());
      }

      final GTPUser user = (GTPUser)data.getUser();

      final String operation = data.getParameters().get("operation");
      if(Utils.isSmartPortalEnabled(user) && StringUtils.isNotEmpty(operation) && "SAVE".equals(operation)){

         // The request parameters PSML, themeColor, textColor, fontType and fontSize map to the
         // perm keys home_dashboard, theme_color, text_color, font_type and font_size, and they
         // are set without null checks.
         user.setPerm("home_dashboard",data.getParameters().get("PSML"));
         user.setPerm("theme_color",data.getParameters().get("themeColor"));
         user.setPerm("text_color",data.getParameters().get("textColor"));
         user.setPerm("font_type",data.getParameters().get("fontType"));
         user.setPerm("font_size",data.getParameters().get("fontSize"));

         try{
            // Either backend exception is logged, and the method still goes on to save the
            // dashboard positions.
            GTPSecurity.saveUser(user);
         }
         catch(UnknownEntityException e) 
         {
        	 LOG.error("Error while saving the user");
        	 new GTPException("Unable to save user", e);
         } catch (DataBackendException e) 
         {
        	 LOG.error("Error while saving the user");
        	 new GTPException("Unable to save user", e);
		}
         saveUserDashboardPositions(data);
      }

      /* Avoid mozilla caching  */
      data.getResponse().setHeader("Cache-Control",
                                   "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

      // Only headers and the content type are set here; this action stores no response body.
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
      "application/json; charset=utf-8");
   }

   /**
    * Re-checks smart portal itself, so for other users it does nothing when called directly. PSML
    * goes to temp storage only when it is non-empty, and preparePSML runs only when
    * portletPositions is non-empty.
    */
   protected void saveUserDashboardPositions(RunData data) throws Exception
   {
      final GTPUser user = (GTPUser)data.getUser();
      if(!Utils.isSmartPortalEnabled(user)) return;
      String psml = data.getParameters().get("PSML");
      String portletPositions = data.getParameters().get("portletPositions");

      if(psml!=null && !psml.isEmpty()) user.setTemp("DashboardPSML", data.getParameters().get("PSML"));
      if(portletPositions!=null && !portletPositions.isEmpty()) {
         user.setTemp("PortletPositions", data.getParameters().get("portletPositions"));
         PrepareCustomerPSML custPsml = new PrepareCustomerPSML();
         custPsml.preparePSML(data);
      }

   }

}

/*
 * Renders the home page account summary: when the user holds the global account summary
 * permission, getContent builds a balances grid through accountBalancesGrid and appends a heading
 * that carries today's date in the user's time zone. accountBalancesGrid loads a list definition
 * from the classpath, hides the bank name column for non-group customers, applies the configured
 * page size and executes the list against the request. Grid failures surface as a GTPException,
 * which getContent turns into a localized error element; other exceptions are only logged.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.H3;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeAccountSummaryListPortlet extends
                                           ActionPortlet
{
   private static final Logger LOG = LoggerFactory
            .getLogger(HomeAccountSummaryListPortlet.class);

   // LISTDEF PATH
   public static final String LISTDEF_FOLDER = "core/listdef/customer/";

   // EXTENSION PATH
   public static final String LISTDEF_EXT = ".xml";

   /**
    * Page size used when the portlet configuration has no page_size parameter; it is parsed as an
    * int, so "5" gives 5 rows per page.
    */
   private static final String DEFAULT_VALUE = "5";
   /**
    * Fallback pattern for the title date when the localized DEFAULT_DATE_FORMAT is empty or
    * absent.
    */
   private static final String DEFAULT_FORMAT = "dd MMM yyyy";

   /**
    * Builds the account balances grid for the home account summary portlet, using the page size
    * from the portlet configuration.
    * 
    * @param data
    * @return - ElementContainer for rendering Account Balances Grid
    */
   private ElementContainer accountBalancesGrid(RunData data) throws GTPException
   {         
      try
      {
         String listDefFilename = "homeAccountSummary";
         // A non-numeric page_size makes Integer.parseInt below throw, and the catch wraps that
         // into a GTPException.
         String pageSize = getPortletConfig().getInitParameter("page_size", DEFAULT_VALUE);

         // Create grid
         ListDef list =
                  new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + LISTDEF_EXT));
         // Hide 'Bank Name' column for non-group customer
            if (!GTPSecurity.isGroupCustomer(data))
            {
               // The column is hidden in place on the parsed list definition, before execute
               // renders it.
               Iterator ite = list.getColumnsIterator();
               while (ite.hasNext())
               {
                  Column column = (Column) ite.next();
                  if ("bank_abbv_name".equalsIgnoreCase(column.getName()))
                  {
                     column.hidden = true;                     
                  }     
               }
            }
         // Replacing viewer type
         list.setViewerType("com.oblatro.portal.report.viewer.ViewerDojoHomeAccountSummary");
         //Set Page Size to list
         list.pageSize = Integer.parseInt(pageSize);
         return (ElementContainer) list.execute(data);
      }
      catch (Exception e)
      {
         // Any failure, including a missing list definition file or a bad page size, is rethrown
         // as a GTPException so getContent can render an error message.
         throw new GTPException(data, "AccountSummaryListPortlet", e);
      }

   }  
   
   /**
    * Builds the home account summary portlet.
    * Includes <li>Account Balances Grid</li>
    * <li>Account information title with today's date</li>
    */
   @Override
   public ConcreteElement getContent(RunData data)
   {
      ElementContainer root = null;
      ElementContainer tmp = null;
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      String format = Localization.getGTPString(language, "DEFAULT_DATE_FORMAT");
      // Fixed pattern used to write and then reread the server-time string; both steps must share
      // it so DateUtils can parse what sdf produced.
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
      SimpleDateFormat reqformat;
      if (format != null && !"".equals(format))
      {
         reqformat = new SimpleDateFormat(format);
      }
      else
      {
         reqformat =
                  new SimpleDateFormat(DEFAULT_FORMAT);

      }
      try
      {
         // Without this permission nothing is built and getContent returns null, so the portlet
         // renders no content.
         if (GTPSecurity.getACL((GTPUser) data.getUser()).hasPermission(
                  "ab_account_summary_access", "global"))
         {
            //Refresh Account Summary Grid
            tmp = accountBalancesGrid(data);
            if (tmp != null)
            {
               root = new ElementContainer();
               root.addElement(tmp);
            }
            
            // Formatting the current time in the server's default time zone gives the input that
            // convertTimeZoneDate shifts into the user's time zone, so a server evening can
            // already show as the next day for a user further east.
            String todaysDate = sdf.format(new Date());
            final String displayDate = DateUtils.convertTimeZoneDate(todaysDate, Calendar.getInstance().getTimeZone(), 
              sdf, user.getTimeZone(), reqformat);
            H3 Title =
               new H3(Localization.getFormattedString(language,
                    "ACCOUNT_INFORMATION", new Object[]
            {
             displayDate
            }));
            
            root.addElement(Title);
         }
      }
      catch (GTPException e)
      {
         this.LOG.error(e.getMessage(), e);
         // Grid errors return a localized error element in place of the summary.
         return e.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
      catch (Exception e)
      {
         // Any other exception is logged only, and whatever root holds at that point is returned.
         this.LOG.error("Error encountered while constructing the grid for Home Account Summary Portlet! ", e);
      }   
      return root;
   }

}

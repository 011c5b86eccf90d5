/*
 * Renders a portal calendar portlet whose body and title link are shown only to users holding
 * "event_access" permission on their entities. getContent takes the optional "date" request
 * parameter and the user's time zone, builds the calendar row through
 * GTPDojoCalendar.generateRowCal, and wraps the work in a Profiler start/stop/print/release
 * sequence. getTitle shows a localized label from the "title_key" init parameter and, for
 * permitted users, an arrow link to the full events screen for the current month.
 */
package com.oblatro.portal.calendar.portlets;

import com.oblatro.portal.calendar.common.GTPDojoCalendar;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class TradeCalendarPortlet extends AbstractPortlet 
{
   
    /**
     * Editing is disabled for every request.
     */
    public boolean getAllowEdit(RunData data) {
        return false;
    }

    public boolean getAllowMaximize(RunData data) {
        return false;
    }

    public ConcreteElement getContent(RunData data) 
    {
    	Profiler profiler = Profiler.inst();
        profiler.start(this.getClass(), "TradeCalendarPortlet");
    	ElementContainer ec;
    	GTPUser user = (GTPUser) data.getUser();
    	try {
    		// Without the permission the portlet returns null content.
    		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "event_access", ((GTPUser)data.getUser()).getEntities()))
    		{
    			ParameterParser pp = data.getParameters(); 
    			// The raw "date" value is passed unchanged to generateRowCal, which decides how to
    			// treat its absence.
    			String inputDate=pp.getString("date");    			
    			String userTimeZone = user.getTimeZone();
    			ec = new ElementContainer().addElement(GTPDojoCalendar.generateRowCal(data,inputDate,userTimeZone));
    		}
    		else
    			ec = null;
    	} catch (Exception e) {
            // Any exception, including one from the permission check, becomes an error element in
            // the user's language, so the profiler calls below still run.
            ec=new GTPException(data, "GTP Root Portlet Invocation Target Error", e).toECS(user.getLanguage(),"ERROR_MSG_GLOGAL_SCREEN");
        }
    	// These three calls use the same class and label as start and run after every outcome of
    	// the try block.
    	profiler.stop(this.getClass(), "TradeCalendarPortlet");
        profiler.print(this.getClass(), "TradeCalendarPortlet","Calendar ");
        profiler.release(this.getClass(), "TradeCalendarPortlet");
        return ec;
    }

    @Override
    public void init() throws PortletException {

    }
    
    public Element getTitle (RunData data)  
    {
    	ElementContainer ec = new ElementContainer();
    	// No config or no "title_key" init parameter yields a null title.
    	if(this.getPortletConfig() != null && this.getPortletConfig().getInitParameter("title_key") != null)
    	{
    		ec.addElement(new Span()
    				.addElement(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), this.getPortletConfig().getInitParameter("title_key"))));  
    		if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "event_access", ((GTPUser)data.getUser()).getEntities()))            
    		{
                // The current month is taken in the user's own time zone, with a locale built from
                // their language.
                Calendar calSystem = Calendar.getInstance(TimeZone.getTimeZone(((GTPUser)data.getUser()).getTimeZone()),new Locale(((GTPUser)data.getUser()).getLanguage(), ""));
                String yyyy = Integer.toString(calSystem.get(Calendar.YEAR));
                // Calendar months are zero-based, so index 2 becomes "3" and is padded to "03",
                // giving the four-digit year followed by 03.
                String mm = Integer.toString(calSystem.get(Calendar.MONTH) + 1);
                if(Integer.parseInt(mm)<10){
                	mm="0"+mm;
                }
                RequestParametersSet paramsCurrentMonthSet = new RequestParametersSet()
                  		.add(new RequestParameter("date", yyyy+mm))
                  		.add(new RequestParameter("operation", "LIST_FEATURES"));
                // An incoming "option" parameter is carried over to the linked screen.
                if(data.getParameters().get("option")!=null){
  	            	paramsCurrentMonthSet.add(new RequestParameter("option",data.getParameters().get("option")));  
  	            }
	  			// The arrow image is a GET link to FullEventsScreen that lists features for the
	  			// current month.
	  			ec.addElement(new Span()
	  			.addElement(AnchorBuilder.newGETAnchor(new IMG(ImageResourceProvider.getImage("THEAD_ARROW_RIGHT")).setAlt(" ")
	  					,"FullEventsScreen",paramsCurrentMonthSet)).setClass("portlet-title-addons"));
	  			
	  			return ec;
    		}
    		// Without the permission the title holds only the localized label.
    		return ec;
    	}
    	else return null;
    } 
    
}

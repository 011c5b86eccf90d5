/*
 * Builds the left-hand navigation portlet for the current screen: getContent asks
 * GTPRequestActionBinder for the screen descriptor, takes its first portlet method name and
 * invokes that public method of this class by reflection, passing the RunData. Two such builders
 * are here: buildStandardMenu renders the screen's MenuEntry list either as a dijit tree with an
 * accessibility script or as a plain UL, and buildCalendarMenu renders a column of month calendars
 * plus a link that switches between the standard and milestone views. The title is the localized
 * menu title of the screen, and edit and maximize are turned off.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.calendar.common.GTPDojoCalendar;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.binder.MenuEntry;
import com.oblatro.portal.common.binder.MenuEntryTree;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Root class defining the left menu for product.<br>
 * Starting from screen name, the screen descriptor gives the menu method
 * to call
 */
public class MenuBuilder extends GTPRootPortlet
{  
    /**
     * Logger for this class
     */
    private static final Logger LOG = LoggerFactory.getLogger(MenuBuilder.class);
    
    /**
     * Menu border color
     */
    public static final String COLOR_BORDER_COLOR = ColorResourceProvider.getBorderColor();
    /**
     * Menu background color
     */
    public static final String COLOR_BG_MENU = ColorResourceProvider.getBackGroundMenu();

    /**
     * Function to help screen reader to be able to scan dijit tree elements
     * 
     * @return An ecs object wrapping accessibility function
     * */
    private static Script accessibilityJS() {
        final Script script = new Script();
        // the first time the tree gains the focus, label its container with
        // the navigation instructions. By default, tree container has no
        // role or aria-* attribute.
        script.addElement("dojo.subscribe('ready',function(){"
                + "var onFocusSideMenuConnect = dojo.connect(dijit.byId('menu_tree'),'onFocus',function(){"
                + "dojo.attr(dojo.query('#dijit__TreeNode_0 .dijitTreeContainer')[0],'aria-labelledby','navigation-instructions');"
                + "dojo.disconnect(onFocusSideMenuConnect);" + "});" + "});");
        return script;
    }

    /**
     * Build standard menu from entry
     * 
     * @param data
     *            data
     * @return standard menu
     */
    public static ConcreteElement buildStandardMenu(final RunData data)
    {
        final String screen = data.getScreen();
        // The dijit.tree.menu resource chooses the rendering, and both branches read the same
        // getMenuElements(screen) list, so a screen with no entries yields an empty tree container
        // or an empty UL.
        if(JetspeedResources.getBoolean("dijit.tree.menu"))
        {
    		final Div treeContainer = new Div();
    		// The accordion flag only adds extra CSS classes; the container then holds the
    		// accessibility script followed by the tree built from the menu entries.
    		if (DefaultResourceProvider.LEFT_MENU_ACCORDIAN_ENABLED)
    		treeContainer.setClass("widgetContainer tree-product-menu-container ");
    		else
    			treeContainer.setClass("widgetContainer");
        	treeContainer.addElement(MenuBuilder.accessibilityJS());
        	treeContainer.addElement(MenuEntryTree.build(data, GTPRequestActionBinder.getMenuElements(screen)));
    		return treeContainer;
        }
        else
        {
        	// Create a <UL> container defining the menu
        	final UL menu = new UL();
        	menu.setClass("product-menu");
        	final Iterator elementsIterator = GTPRequestActionBinder.getMenuElements(screen).iterator();
        	while (elementsIterator.hasNext())
        	{
        		final MenuEntry entry = (MenuEntry) elementsIterator.next();
        		final LI menuEntryLI = entry.build(data);
        		// An entry whose build returns null is left out, so the UL holds only entries that
        		// produced an LI.
        		if (menuEntryLI != null)
        		{
        			menu.addElement(menuEntryLI);
        		}
        	}
        	return menu;
        }
    }

    /**
     * Build calendar menu
     * 
     * @param data
     *            Rundata
     * @return calendar menu
     */
    public ConcreteElement buildCalendarMenu(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final ParameterParser params = data.getParameters();
        final String option = data.getParameters().getString("option");
        String language = user.getLanguage();
        final String timeZone = user.getTimeZone();
        final ElementContainer calendarMenu = new ElementContainer();
        // The switch link targets FullEventsScreen with LIST_FEATURES; its option and date query
        // data are set further down according to the branch taken.
        final RelativeURI duri = new RelativeURI(
                EngineContext.getServerData());
        duri.setScreen("FullEventsScreen");
        duri.addQueryData("operation", "LIST_FEATURES");
        String inputDate;
        // When date_from is present it is read as day, month at indices 3-4 and year from index 6,
        // so a dd/mm/yyyy value is turned into yyyymm; otherwise the raw date parameter is used,
        // or failing that the user's current date from Utils.getNiceDateYYYYMMDD in their time
        // zone.
        if (params.getString("date_from") != null)
        {
            inputDate = params.getString("date_from");
            // retrieve date associated to the first day displayed on the first
            // calendar
            // it will be used by the jsp to highlight day of this calendar
            inputDate = inputDate.substring(6) + inputDate.substring(3, 5);
        }
        else
        {
            if (params.getString("date") != null)
            {
                inputDate = params.getString("date");
            }
            else
            {
                inputDate = Utils.getNiceDateYYYYMMDD(timeZone);
            }
        }
        String switchLabel = null;

        // the milestones option displays several months
        if ("MILESTONES".equals(option))
        {
            // Display using Specified Milestone range
            // Milestone range maybe determined by the top portlet depending
            // on screen parameter (date_from and date_to all together or only
            // date_from)
            int milestoneRange = GTPCalendar.getMilestoneRange();
            String period;

            if (params.getString("date_from") != null
                    && params.getString("date_to") != null)
            {
                // Months spanned inclusively by date_from and date_to, as 12 times the year
                // difference plus the month difference plus one: from month 11 of one year to
                // month 2 of the next gives 12*1 + (2-11) + 1 = 4 calendars. A date_to before
                // date_from gives zero or less, which the check below raises to 1.
                milestoneRange =12 * (Integer.parseInt(params.getString("date_to").substring(6)) 
                                      - Integer.parseInt(params.getString("date_from").substring(6)))
                                      + (Integer.parseInt(params.getString("date_to").substring(3, 5)) 
                                         - Integer.parseInt(params.getString("date_from").substring(3, 5))) + 1;
                period = params.getString("date_from");
                try
                {
                    // period is turned into yyyyMMdd through a timestamp; if that conversion
                    // throws, the same dd/mm/yyyy string is rearranged by hand into year, month
                    // and day.
                    period = ConvertTools.timstampToStringDateYYYYMMDD(
                            ConvertTools.stringDateToTimestamp(period));
                }
                catch (final Exception e)
                {
                    LOG.error("Menu Builder, Milestone, error :", e);
                    period = period.substring(6) + period.substring(3, 5) + period.substring(0, 2);
                }
            }
            else
            {
                period = data.getParameters().getString("date");
            }
            if (milestoneRange < 1)
            {
                milestoneRange = 1;
            }
            // An empty period falls back to today's date in the user's time zone; a six-character
            // value gets day 01 so that substring(6, 8) below always has a day to parse.
            if (period == null || "".equals(period))
            {
                period = Utils.getNiceDateYYYYMMDD(user.getTimeZone());
            }
            else if (period.length() == 6)
            {
                // Prevent crash when period may not contain day of month
                // (we're in year/month format)
                period += "01";
            }
            // refCal is set to the first day of period's month in the user's time zone, with hour,
            // minute and second at their minimum; its locale comes from the user's language with
            // no country.
            final Calendar refCal = Calendar.getInstance(new Locale(language, ""));
            final Date refDate = new Date(Integer.parseInt(period.substring(0, 4)) - 1900, 
                    Integer.parseInt(period.substring(4, 6)) - 1, Integer.parseInt(period.substring(6, 8)), 0, 1);
            refCal.setTimeZone(TimeZone.getTimeZone(user.getTimeZone()));
            refCal.set(refDate.getYear() + 1900, refDate.getMonth(), refDate.getDate(), 0, 1);
            refCal.set(java.util.Calendar.DAY_OF_MONTH, refCal.getActualMinimum(java.util.Calendar.DAY_OF_MONTH));
            refCal.set(java.util.Calendar.HOUR, refCal.getActualMinimum(java.util.Calendar.HOUR));
            refCal.set(java.util.Calendar.MINUTE, refCal.getActualMinimum(java.util.Calendar.MINUTE));
            refCal.set(java.util.Calendar.SECOND, refCal.getActualMinimum(java.util.Calendar.SECOND));
            
            // Each pass renders the month refCal points at and then moves it on by one month, so
            // milestoneRange consecutive months are shown; a failure for one month is reported
            // through GTPException and the loop still advances to the next month.
            for (int i = 0; i < milestoneRange; i++)
            {
                try {
                final ElementContainer calendar = GTPDojoCalendar.generateRowCal(data, refCal);
                final Div container = new Div();
                container.addElement(calendar);
            
                //Only Add Class to the second element and the one
                //coming after since they are the ones which will be hidden
                if (i != 0) {
                	container.setClass("calendarMilestoneContainer");
                }
            
            	calendarMenu.addElement(container);
                } catch (Exception e) {
                	new GTPException(data, new StringBuilder("Milestone View, Unable to build Calendar, month:").append(refCal.get(Calendar.MONTH)).toString(), e);
                }
                refCal.add(java.util.Calendar.MONTH, 1);
                
            }

            // In the milestone view the link drops option so it leads back to the standard
            // calendar, and the label is always set in this branch.
            duri.removeQueryData("option");
            switchLabel = "SWITCH_TO_STANDARDCALENDAR";
        }
        else
        {
            // Milestones is not set, display standard range, but catch
            // GTPException in case parameters are not correctly set
            final int standardRange = GTPCalendar.getStandardRange();
            // Any GTPException from generateRowCal abandons the whole menu and returns the
            // exception's ECS rendering in the user's language instead.
            try
            {
                for (int i = 0; i < standardRange; i++)
                {
                    calendarMenu.addElement(GTPDojoCalendar.generateRowCal(
                            data, inputDate, timeZone));
                }
            }
            catch (final GTPException gtpException)
            {
                return gtpException.toECS(user.getLanguage(), "");
            }
            calendarMenu.addElement(new P());
            // The link asks for the milestone view, but it is only shown when the user holds
            // event_milestones for their entities; otherwise switchLabel stays null and no link
            // paragraph is added.
            duri.addQueryData("option", "MILESTONES");
            
            if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "event_milestones", ((GTPUser) data.getUser()).getEntities()))
                switchLabel = "SWITCH_TO_MILESTONECALENDAR";
        }

        // An empty inputDate is replaced by today's date, and its first six characters, year and
        // month, become the link's date parameter.
        inputDate = (!(inputDate == null || "".equals(inputDate))) ? inputDate
                : Utils.getNiceDateYYYYMMDD(timeZone);

        duri.addQueryData("date", inputDate.substring(0, 6));

        if (switchLabel != null)
        {
            final P switchPara = new P();
            switchPara.setID("switchLink");
            switchPara.addElement(new A(duri.toString())
                    .addElement(Localization.getGTPString(language, switchLabel)));
            calendarMenu.addElement(switchPara);
        }
        
        return calendarMenu;
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.core.portal.AbstractPortlet#getAllowEdit(org.apache.turbine.util.RunData)
     */
    @Override
    public boolean getAllowEdit(final RunData runData)
    {
        return false;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.core.portal.AbstractPortlet#getAllowMaximize(org.apache.turbine.util.RunData)
     */
    @Override
    public boolean getAllowMaximize(final RunData runData)
    {
        return false;
    }

    /**
     * The builder is found with getMethod, so the descriptor's method must be public and take
     * exactly one RunData; it may be static, as buildStandardMenu is, in which case the target
     * passed to invoke is not used. The builder's result is timed under the "Build Menu" profiler
     * key.
     */
    @Override
    public ConcreteElement getContent(final RunData data)
    {
      final ElementContainer root = new ElementContainer();
      try
      {
         final GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder
                 .getScreenDescriptor(data.getScreen(), 
                         data.getParameters());
         final String methodName = screenDescriptor
                 .getFirstPortletMethodName();
         final Class[] argumentsClasses =
         {RunData.class};
         final Method menuPortletMethod = getClass()
                 .getMethod(methodName,
                 argumentsClasses);
         final Object[] arguments =
         {data};

         final Profiler profiler = Profiler.inst();
         profiler.start(getClass(), "Build Menu");
         root.addElement((ConcreteElement) menuPortletMethod.invoke(this, arguments));
         profiler.stop(getClass(), "Build Menu");
         profiler.print(getClass(), 
                 "Build Menu","Build Menu "+methodName+" ");
         profiler.release(getClass(), 
                 "Build Menu");

      }
      catch (final IllegalAccessException iae)
      {
        // A missing, inaccessible or throwing builder is reported through GTPException, and the
        // portlet still returns root with nothing added.
        new GTPException(data, "MenuBuilder", iae);
      }
      catch (final NoSuchMethodException nsme)
      {
        new GTPException(data, "MenuBuilder", nsme);
      }
      catch (final InvocationTargetException ite)
      {
        new GTPException(data, "MenuBuilder", ite);
      }
      return root;

    }

    
    /**
     * Returns an empty string; the RunData overload below is the one that resolves the screen's
     * localized menu title.
     */
    public String getTitle()
    {
        return "";
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.core.portal.AbstractPortlet#getTitle(org.apache.turbine.util.RunData)
     */
    @Override
    public Element getTitle(final RunData data)
    {

      // The screen's menu title is a localization key, resolved in the user's language.
      final String language = ((GTPUser) data.getUser()).getLanguage();
      final String menuTitle = GTPRequestActionBinder.getGTPScreen(data.getScreen())
            .getMenuTitle();

      return new ClearElement(Localization.getGTPString(language, menuTitle));
    }

  /**
   * No portlet configuration is read; the content depends only on the request's screen.
   */
  @Override
  public void init() throws PortletException
  {
  }
  
}

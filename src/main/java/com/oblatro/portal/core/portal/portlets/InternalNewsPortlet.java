package com.oblatro.portal.core.portal.portlets;

import com.oblatro.portal.admin.news.common.NewsChannelFile;
import com.oblatro.portal.admin.news.common.NewsFile;
import com.oblatro.portal.channel.common.GTPChannel;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * <p>
 * This class displays internal news channel in the portal
 * </p>
 * 
 * @see AbstractPortlet
 *
 */

public class InternalNewsPortlet extends AbstractPortlet
{
  /** Parameter name used to specify if the content is default or not */
  public static final String DEFAULT_CONTENT = "defaultContent";

  /** Parameter name used to specify the providers XLST stylesheet */
  public static final String STYLESHEET = "stylesheet";

  /** Parameter name used to specify whether the portlet can be displayed in "Maximize" mode or not. */
  public static final String ALLOW_MAXIMIZE = "maximize";

  /** Parameter name used to retrieve the language. */
  public static final String LANGUAGE = "language";

  /** A key which gives the information if the user has logged in. */
  public static final String LOGGED = "logged";

  /**
   * The variable which describes if the portlet for the specific window can be displayed in "Maximize" mode.
   */
  private boolean maximize = false;

  /** Describe whether this portlet is used as the default content portlet */
  private boolean    isDefaultContent           = false;

  /** Parameters used by the style sheet for this channel */
  private Map        params;

  /**
   * <p>
   * To check if the portlet can be maximized.
   * </p>
   * 
   * @return <code>true</code> if the portlet can be viewed in maximize state, else <code>false</code>.
   * @param data
   *          the request data.
   */
  public boolean getAllowMaximize(RunData data)
  {
    return maximize;
  }

  /**
   * Called by the {@link Portlet} wrapper to know the HTML content of the portlet
   * 
   * @param data
   *          RunData
   * @return HTML content of the itemView
   */
  public ConcreteElement getContent(RunData data)
  {
    String newsAsXML;
    GTPUser user = (GTPUser) data.getUser();
    String language = user.getLanguage();

    try
    {
      // Without the portlet permission nothing is rendered, not even an error message.
      if (! checkPortletPermission(data)) return null;

      StringBuilder result = new StringBuilder();

      result.append("<news_items>");

      List selectedChannels = new ArrayList();

      // Users who have not logged in see the DEFAULT CONTENT channels; logged-in users see the
      // channels configured for their company.
      if (user.hasLoggedIn() == false)
      {
        // User hasn't logged in yet, get the default channel DEFAULT CONTENT
        selectedChannels = getDefaultChannel();
      }
      else
      {
        // retrieve user specified configuration for the portlet
        selectedChannels = GTPChannel.getDisplayChannel(user.getCompanyId());
      }

      String styleSheet = null;
      boolean foundChannels = false;

      for (Iterator it = selectedChannels.iterator(); it.hasNext();)
      {
        String channelIdAsString = (String) it.next();

        // Channel ids arrive as strings; a non-numeric id throws NumberFormatException, which the
        // catch below turns into the error form.
        int channelId = Integer.parseInt(channelIdAsString);

        NewsChannelFile channel = new NewsChannelFile();
        channel.retrieveChannelFile(channelId);

        // Only channels whose type value is "01" are rendered; channels of any other type are
        // skipped.
        if ("01".equals(channel.getNewsChannel().getChannel_type().getValue()))
        {
          // Internal channel
          foundChannels = true;
          // Retrieve entries associated to channel
          newsAsXML = getChannelNewsAsXML(channelId, language);
          result.append(newsAsXML);

          ParameterData paramLayout = channel.getDefaultLayout();
          // The stylesheet is reassigned for each matching channel, so the layout of the last "01"
          // channel in the list styles every item.
          styleSheet = URLAliasesResourceProvider.NEWS_FOLDER_URL + "/" + paramLayout.getData("DATA_1");

          // add channel config to display it on form
          result.append(channel.toXML(language));
        }
      }

      // Returns null when the list is empty or holds no "01" channel.
      if (! foundChannels) return null;

      // These entries overwrite any init parameters named language or logged, because params was
      // filled from the portlet config in init.
      if (user.hasLoggedIn() == false)
      {
        // Use the default language for users who haven't logged in
        params.put(LANGUAGE, Turbine.getConfiguration().getString("locale.default.language"));
        // add LOGGED flag, to display plus icon, if the user hasn't logged in
        params.put(LOGGED, "false");
      }
      else
      {
        params.put(LANGUAGE, language);
        // add LOGGED flag, to not display plus icon, if the user has logged
        params.put(LOGGED, "true");
      }

      // The closing tag comes after all channels, so items and channel configs share one root
      // element.
      result.append("</news_items>");

      String content = ((XSLTService) TurbineServices.getInstance().getService(
          "XSLTService")).transform(
          new StreamSource(new StringReader(result.toString())),
          PortalResources.getResource(styleSheet), params);

      return new ClearElement(content);
    }
    catch (Exception e)
    {
      GTPException gtpException = new GTPException(data,
          "InternalNewsContent Portlet error ", e);
      // Any failure in building or transforming the XML is returned as error markup rather than
      // propagated. The language is read before the try so this message can be localised.
      return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
    }

  }

  /**
   * <p>
   * Initalize the portlet
   * </p>
   * 
   * @throws PortletException
   */
  public void init() throws PortletException
  {
    // Check if the content is default content
    if (getPortletConfig().getInitParameter(this.DEFAULT_CONTENT) != null
        && "true".equalsIgnoreCase(getPortletConfig().getInitParameter(this.DEFAULT_CONTENT)))
    {
      // Only a case-insensitive "true" sets default content; a missing or other value leaves it
      // false.
      isDefaultContent = true;
    }

    // Check for parameterised maximize
    if (getPortletConfig().getInitParameter(ALLOW_MAXIMIZE) != null)
    {
      try
      {
        // Any value other than a case-insensitive "true" yields false.
        maximize = Boolean.parseBoolean(getPortletConfig().getInitParameter(ALLOW_MAXIMIZE));
      }
      catch (Exception e)
      {
        new GTPException(e);
      }
    }

    // Fill the params table with the portlet specific parameters
    params = new HashMap();

    // Every init parameter, including defaultContent, maximize and permission, is passed to the
    // stylesheet.
    Enumeration enu = getPortletConfig().getInitParameters().keys();
    while (enu.hasMoreElements())
    {
      Object key = enu.nextElement();
      params.put(key, getPortletConfig().getInitParameter(key.toString()));
    }

    // Add permission if any, to launch form
    permission = getPortletConfig().getInitParameter("permission");

  }

  /**
   * Select the items of specified channel
   * 
   * @return the news items belonging to the specified channel, as a string representing a XML document
   * @param channelId
   *          the identifier of the news channel.
   * @param language
   *          the language used to render the items.
   * @throws Exception
   */
  public String getChannelNewsAsXML(int channelId, String language)
      throws Exception
  {
    StringBuilder result = new StringBuilder();

    Connection con = null;
    StringBuilder query = new StringBuilder();
    PreparedStatement st = null;
    // The time is read once, so all four date tests compare against the same instant.
    Timestamp time = new Timestamp(System.currentTimeMillis());
    DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
    String timeAsString = dbAdapter.toDate(time);

    ResultSet rset = null;
    try
    {
      con = PoolBrokerService.getConnection();

      query.append("Select item_id ");
      query.append(" From ").append("GTP_NEWS_ITEM").append(" item , ").append(
          "GTP_NEWS_TOPIC").append(" topic ");
      query.append(" Where topic.topic_id = item.topic_id AND topic.channel_id = ").append(channelId);
      // An item shows while now lies inside its display window. A null start means no lower bound,
      // a null end means no upper bound, and when both are null the item always shows.
      query.append(" AND ((start_display_date IS NOT NULL AND end_display_date IS NOT NULL AND start_display_date <= ")
          .append(timeAsString).append(" AND end_display_date >= ").append(
              timeAsString).append(") ");
      query.append(" OR ").append(" (start_display_date IS NOT NULL AND end_display_date IS NULL AND start_display_date <= ")
          .append(timeAsString).append(") ");
      query.append(" OR ").append(" (start_display_date IS NULL AND end_display_date IS NOT NULL ")
          .append(" AND end_display_date >= ").append(timeAsString).append(") ");
      query.append(" OR ").append(" (start_display_date IS NULL AND end_display_date IS NULL)) ");
      // Most recently modified items come first.
      query.append(" order by last_modified desc");

      st = con.prepareStatement(query.toString());

      rset = st.executeQuery();

      NewsFile item;

      while (rset.next())
      {
        int itemId = rset.getInt(1);
        // Retrieve item
        item = new NewsFile();
        item.retrieveNewsFile(new IdField(itemId));

        String description = item.getNewsItem().getDescription().getValue();
        if (description != null)
        {
          // The ampersand must be escaped first; otherwise the '&' added by the later replacements
          // would be escaped again, turning "<" into "&amp;lt;".
          description = Utils.replace(description, "&", "&amp;");
          description = Utils.replace(description, "<", "&lt;");
          description = Utils.replace(description, ">", "&gt;");
          description = Utils.replace(description, "\"", "&quot;");
        }
        else
        {
          // A null description becomes empty so toXML always gets a value.
          description = "";
        }

        item.getNewsItem().getDescription().setValue(description);
        // Call item toXML
        result.append(item.toXML(language));
      }

      return result.toString();
    }
    catch (Exception e)
    {
      throw e;
    }
    finally
    {
      // A failure while closing is only logged, so it never replaces the returned result or the
      // exception already thrown.
      try
      {
        // Close resources
        Utils.closeResources(con, st, rset);
      }
      catch (Exception eee)
      {
        GTPException.log("Exception while releasing the connection", eee);
      }
    }
  }

  /**
   * Utility method which is used to retrieve the default channel "DEFAULT CONTENT". This channel is used to
   * display news until the user is logged in
   */
  private List getDefaultChannel() throws Exception
  {
    List result = new ArrayList();
    Connection con = null;
    StringBuilder query = new StringBuilder();
    PreparedStatement st = null;
    DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

    ResultSet rset = null;
    try
    {
      con = PoolBrokerService.getConnection();

      query.append("Select channel_id ");
      query.append(" From ").append("GTP_NEWS_CHANNEL");
      // The name is compared in upper case, so any casing of "default content" matches. Every
      // matching row is returned, so several channels may be shown.
      query.append(new StringBuilder(" Where ")
          .append(dbAdapter.toUpperCase("channel_name"))
          .append(" = 'DEFAULT CONTENT'").toString());
      st = con.prepareStatement(query.toString());
      
      rset = st.executeQuery();

      while (rset.next())
      {
        int channelId = rset.getInt(1);
        result.add(Integer.toString(channelId));
      }

      return result;
    }
    catch (Exception e)
    {
      throw e;

    }
    finally
    {
      try
      {
        Utils.closeResources(con, st, rset);
      }
      catch (Exception eee)
      {
        GTPException.log("Exception while releasing the connection", eee);
      }
    }
  }

}

/*
 * Tracks the screens a user opens and renders the user's most used ones as a favourites list.
 * saveUrl records each visit in GTP_RECENT_VISITED_DATA: a first visit inserts a row with count 1,
 * and later visits increment the count and refresh the timestamp. getContent reads up to four
 * distinct URLs ordered by visit count and then recency, and looks up each URL's localized label
 * among the menu items the user's roles allow. It then renders one product name and link per
 * entry, or a no-favourites notice. bookmarkMenu separately renders a bookmark drop-down for
 * non-bank users who hold the sy_bookmark permission.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.binder.BookmarkMenu;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavouritesProductsListPortlet extends AbstractPortlet
{

   private static final Logger LOG = LoggerFactory.getLogger(FavouritesProductsListPortlet.class);

   /**
    * Highest visit count first; among equal counts, the most recent visit comes first.
    */
   private static String SQL_GET_FAVOURITE_LIST =
      "select product, url  from GTP_RECENT_VISITED_DATA where user_id= ?"
         + "  order by COUNT_URL DESC, DATE_TIME desc ";

   /**
    * Only the first row, the newest match, is read by urlExistsInDB.
    */
   private static String SQL_CHECK_URL_IN_DB =
      "select count_url from GTP_RECENT_VISITED_DATA where user_id= ? and url = ? "
         + " order by DATE_TIME desc ";

   /**
    * Parameters are bound in the order timestamp, URL, user id, and every matching row of that
    * user and URL is incremented.
    */
   private static String SQL_COUNT_URL_IN_DB =
      "update GTP_RECENT_VISITED_DATA SET COUNT_URL = \tCOUNT_URL+1 , DATE_TIME = ? "
         + " WHERE URL = ? " + " AND USER_ID = ? ";

   /**
    * Selects URL and locale path for each menu item whose permission is granted through any role
    * of the user. The OR sits outside the subquery, so items marked no_permission are returned for
    * every user.
    */
   private static String SQL_SELECT_ALL_MENU_ITEMS_FROM_DB =
      "SELECT  url, LOCALE FROM gtp_menu_item a "
         + "WHERE a.permission in (SELECT d.permission "
         + "FROM gtp_user_group_role b, gtp_role_permission c, gtp_permission d "
         + "WHERE b.user_id = ?  " + "AND b.role_id = c.role_id "
         + "AND d.permission_id = c.permission_id) " + "or a.permission = 'no_permission'";

   /**
    * New rows start with COUNT_URL 1; PRODUCT holds the screen's product code, or "CS" when the
    * screen has none.
    */
   private static String insertURLQuery =
      "INSERT INTO GTP_RECENT_VISITED_DATA"
         + "(USER_ID,URL,DATE_TIME,COUNT_URL, PRODUCT)"
         + "VALUES ( ?, ?, ?, ?, ?)";

   /**
    * This map is shared by every user of the portlet. getAllMenuItemsFromDb returns a separate map
    * for each call, keyed by HTML-encoded menu URL, and does not write to this one.
    */
   public static Map<String, String> urlCache = new ConcurrentHashMap<String, String>();

   // retrieving most accessed url's from DB
   public static Map<String, String> getMostAccessedURL(final RunData data)
   {
      String link = null;
      String product = null;
      Connection con = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      final GTPUser user = (GTPUser) data.getUser();
      // Keys are the HTML-encoded URLs and values the HTML-encoded products; insertion order keeps
      // the most visited entry first when rendered.
      final LinkedHashMap<String, String> refernceList = new LinkedHashMap<String, String>();
      try
      {
         con = PoolBrokerService.getConnection();
         ps = con.prepareStatement(FavouritesProductsListPortlet.SQL_GET_FAVOURITE_LIST);
         ps.setString(1, user.getIdAsString());
         rs = ps.executeQuery();
         int count = 0;
         // count grows only when a row is accepted, so up to four distinct URLs are returned. For
         // example, rows a, a, null, b, c, d yield a, b, c, d.
         while ((rs.next()) && (count < 4))
         {
            product = rs.getString(1);
            link = rs.getString(2);
            // A URL whose encoded form is already a key is skipped, so repeated rows for one URL
            // appear once.
            if ((link != null) && !refernceList.containsValue(link)
               && !refernceList.containsKey(Utils.encodeHTMLForSXSS(link)))
            {
               refernceList.put(Utils.encodeHTMLForSXSS(link), Utils.encodeHTMLForSXSS(product));
               count++;
            }
         }
      }
      catch (final Exception e)
      {
         // Errors are logged and the entries collected so far are returned, possibly none, which
         // getContent shows as the no-favourites notice.
         GTPException.log("Error", e);
      }
      finally
      {
         Utils.closeResources(con, ps, rs);
      }
      return refernceList;
   }

   @Override
   public ConcreteElement getContent(final RunData data)
   {
      final Map<String, String> menuItems = getAllMenuItemsFromDb(data);
      final GTPUser user = (GTPUser) data.getUser();
      final String lang = user.getLanguage();
      final ElementContainer rootDiv = new ElementContainer();

      final Div columnWrapperOne = new Div();
      columnWrapperOne.setID("favourite-list-display");

      final Div actions = new Div();
      actions.setID("fl-display");

      String label;

      try
      {
         final Map<String, String> linkInfo = getMostAccessedURL(data);
         if (linkInfo.size() > 0)
         {
            for (final Map.Entry<String, String> entry : linkInfo.entrySet())
            {
               final String product = entry.getValue();
               final String link = entry.getKey();
               final String newLink = new StringBuilder("screen/").append(link).toString();
               // Menu keys have the form "screen/<url>" and both sides are HTML-encoded, so the
               // prefixed favourite matches its menu entry; a URL missing from the user's menu
               // gives a null label.
               label = menuItems.get(newLink);
               // Builds context path + servlet path + "/screen/" + link; for example "/app",
               // "/portal" and "x" give "/app/portal/screen/x".
               final String loadLink =
                  new StringBuilder(String.valueOf(EngineContext.getContextPath()))
                     .append(EngineContext.getServletPath()).append("/screen/").append(link).toString();
               final String newLabel = getSearchLocale(lang, label);
               final Div headerDiv = new Div();
               headerDiv.setClass("fl-widget-container");

               final Div productDiv = new Div();
               productDiv.setClass("fl-widget-product");
               productDiv.addElement(product);
               headerDiv.addElement(productDiv);
               final A anchorTemplate =
                  new A().setHref(loadLink)
                     .addElement("<div class=\"fl-widget-display fl-widget-name\">")
                     .addElement(newLabel).addElement("</div>");
               headerDiv.addElement(anchorTemplate);
               actions.addElement(headerDiv);
               columnWrapperOne.addElement(actions);
            }
         }
         else
         {
            final P noData = new P();
            noData.setClass("empty-list-notice");
            noData.setStyle("padding-top: 2rem;");
            noData.addElement(Localization.getGTPString(lang, "DISPLAY_NO_FAVOURITES"));
            rootDiv.addElement(noData);
         }
         // The list wrapper is always added, so the notice is followed by an empty wrapper div.
         rootDiv.addElement(columnWrapperOne);

         return rootDiv;

      }
      catch (final Exception e)
      {
         (new GTPException(data, "FavouriteListTrackingPortlet, exception", e)).toECS(user.getLanguage(), "");
      }
      return null;
   }

   /**
    * An empty screen leaves product as "", which is stored as is; a screen without a product code
    * yields null, which is stored as "CS". The insert runs inside a broker transaction that is
    * rolled back, with the error rethrown as GTPException, on failure.
    */
   public static void saveUrl(final RunData data, final String url, final String screen)
      throws Exception
   {
      LOG.info("Inserting url's");
      final GTPUser user = (GTPUser) data.getUser();
      String product = "";
      if (StringUtils.isNotEmpty(screen))
      {
         final GTPScreen screenName = GTPRequestActionBinder.getGTPScreen(screen);
         product = screenName.getProducCode() != null ? screenName.getProducCode().toString() : null;
      }
      // counter is the COUNT_URL of the newest matching row, or 0 when no row exists or the lookup
      // fails, which leads to an insert.
      final int counter = urlExistsInDB(data, url);
      if (counter >= 1)
      {
         updateUrlInDB(data, url);
      }
      else
      {
         Connection connection = null;
         PreparedStatement keysPrepStmt = null;
         try
         {
            PoolBrokerService.beginTransaction();
            connection = PoolBrokerService.getConnection();
            keysPrepStmt = connection.prepareStatement(FavouritesProductsListPortlet.insertURLQuery);
            final Timestamp creationTime = new Timestamp(System.currentTimeMillis());
            keysPrepStmt.setString(1, user.getIdAsString());
            keysPrepStmt.setString(2, url);
            keysPrepStmt.setTimestamp(3, creationTime);
            keysPrepStmt.setInt(4, 1);
            if (product == null)
            {
               keysPrepStmt.setString(5, "CS");
            }
            else
            {
               keysPrepStmt.setString(5, product);
            }

            LOG.debug(new StringBuilder("Executing Query: ").append(
               FavouritesProductsListPortlet.insertURLQuery).toString());
            keysPrepStmt.executeUpdate();
            PoolBrokerService.commitTransaction();
         }
         catch (final Exception e)
         {
            LOG.error("An error occured while inserting message", e);
            PoolBrokerService.rollbackTransaction();
            throw new GTPException(e);
         }
         finally
         {
            Utils.closeResources(connection, keysPrepStmt);
         }
      }
   }

   /**
    * Query errors are logged rather than thrown, so callers see 0 in that case.
    */
   public static int urlExistsInDB(final RunData data, final String url)
   {
      int counter = 0;
      Connection con = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      final GTPUser user = (GTPUser) data.getUser();
      try
      {
         con = PoolBrokerService.getConnection();
         ps = con.prepareStatement(FavouritesProductsListPortlet.SQL_CHECK_URL_IN_DB);
         ps.setString(1, user.getIdAsString());
         ps.setString(2, url);
         rs = ps.executeQuery();
         if (rs.next())
         {
            counter = rs.getInt(1);
         }
      }
      catch (final Exception e)
      {
         GTPException.log("Error", e);
      }
      finally
      {
         Utils.closeResources(con, ps, rs);
      }

      return counter;
   }

   /**
    * Sets the timestamp to now; any failure is rethrown as a GTPException carrying the SQL text.
    */
   public static void updateUrlInDB(final RunData data, final String url)
      throws Exception
   {
      final GTPUser user = (GTPUser) data.getUser();
      PreparedStatement stmt = null;
      Connection con = null;
      final Timestamp creationTime = new Timestamp(System.currentTimeMillis());
      try
      {
         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(FavouritesProductsListPortlet.SQL_COUNT_URL_IN_DB);
         stmt.setTimestamp(1, creationTime);
         stmt.setString(2, url);
         stmt.setString(3, user.getIdAsString());
         stmt.executeUpdate();
         LOG.info(FavouritesProductsListPortlet.SQL_COUNT_URL_IN_DB);
      }
      catch (final Exception e)
      {
         throw (new GTPException(new StringBuilder("SaveIntoDB -").append(
            FavouritesProductsListPortlet.SQL_COUNT_URL_IN_DB).toString(), e));
      }
      finally
      {
         Utils.closeResources(con, stmt);
      }
   }

   // This method gets all the Menu items from DB for a logged in user.
   public static synchronized Map<String, String> getAllMenuItemsFromDb(final RunData data)
   {
      LOG.debug("Start getAllMenuItemsFromDb method");
      final GTPUser user = (GTPUser) data.getUser();
      // A new map is built on each call; a later row with the same encoded URL overwrites an
      // earlier one. ConcurrentHashMap rejects nulls, so a row with a null URL or locale throws,
      // which the catch below turns into a partial map. The method is static synchronized, so
      // calls from all users run one at a time.
      final Map<String, String> menuItems = new ConcurrentHashMap<String, String>();
      Connection con = null;
      PreparedStatement statement = null;
      ResultSet rs = null;

      try
      {
         con = PoolBrokerService.getConnection();
         statement = con.prepareStatement(FavouritesProductsListPortlet.SQL_SELECT_ALL_MENU_ITEMS_FROM_DB);
         statement.setString(1, user.getIdAsString());
         rs = statement.executeQuery();

         while (rs.next())
         {
            menuItems.put(Utils.encodeHTMLForSXSS(rs.getString(1)), Utils.encodeHTMLForSXSS(rs.getString(2)));
         }
      }
      catch (final Exception e)
      {
         FavouritesProductsListPortlet.LOG.error("error in inserting the localization value", e);
      }
      finally
      {
         Utils.closeResources(con, statement, rs);
      }
      LOG.debug("End getAllMenuItemsFromDb method");
      return menuItems;
   }

   /**
    * Returns "" for company types in the bank and bank-group list or for users without sy_bookmark
    * on their entities. Otherwise it returns the HTML of a Dojo drop-down button holding a
    * TooltipDialog.
    */
   public static String bookmarkMenu(final RunData data)
   {

      final GTPUser user = (GTPUser) data.getUser();
      String returnValue = "";

      if (!(DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(user.getCompanyType()))
         && GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "sy_bookmark",
            user.getEntities()))
      {
         final Div root = new Div();
         root.setClass("fav-bookmarkMenu");
         root.setID("bookmarkMenu");

         // Bookmark menu
         final Span bookmarkImg = new Span();
         final DojoDropDownButton dropDownButton = new DojoDropDownButton();
         dropDownButton.setID("fav-bookmarkDropDownButton");
         dropDownButton.setClass("fav-inlineBlock");
         dropDownButton.addAttribute("navigatable", "true");
         dropDownButton.addAttribute("title",
            Localization.getString(user.getLanguage(), "CAPTION_FAVOURITES_BOOKMARKS"));
         dropDownButton.addElement(bookmarkImg);

         final Div tooltipDialog = new Div();
         tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
         tooltipDialog.setID("fav-bookmarkToolTipDialog");

         final Div bookmarkContent = BookmarkMenu.getBookmarkContent(data);
         // With no bookmark content, the button is still rendered with an empty dialog.
         if (bookmarkContent != null)
         {
            tooltipDialog.addElement(bookmarkContent);
         }
         dropDownButton.addElement(tooltipDialog);
         root.addElement(dropDownButton);
         returnValue = root.toString();
      }

      return returnValue;
   }

   /**
    * Splits the locale path on "->", localizes each part, wraps the first in strong tags, joins
    * the middle parts with no separator, and puts the last part after a line break. For example,
    * "A->B->C" gives "<strong>A'</strong>B'<BR />C'". A single part, including "A->", since split
    * drops trailing empty strings, is localized whole. Null or empty input returns null.
    */
   public static String getSearchLocale(final String lang, final String locales)
   {
      LOG.debug("Start getSearchLocale method");
      final StringBuilder lcs = new StringBuilder();
      if (locales != null && !locales.isEmpty())
      {
         final String[] la = locales.split("->");
         if (la.length >= 2)
         {
            final String key =
               new StringBuilder("<strong>").append(Localization.getGTPString(lang, la[0])).append(
                  "</strong>").toString();
            lcs.append(key);
            // Runs over indexes 1 to length-2, so with exactly two parts no middle text is added.
            for (int i = 1; i < (la.length - 1); i++)
            {
               lcs.append(Localization.getGTPString(lang, la[i]));
            }
            lcs.append("<BR />");
            lcs.append(Localization.getGTPString(lang, la[la.length - 1]));
         }
         else
         {
            lcs.append(Localization.getGTPString(lang, locales));
         }
      }
      else
      {
         return null;
      }
      LOG.debug("End getSearchLocale method");
      return lcs.toString();
   }

}

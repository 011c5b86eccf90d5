/*
 * Supports menu search. Once per session it loads the locale keys of the menu items the user may
 * open, meaning those whose permission comes through the user's roles, plus items marked
 * 'no_permission'. Each key's URL goes into a static map shared by all sessions. getUrl reads that
 * map, so it returns null for any key that no load has put there yet. getSearchLocale turns an
 * arrow-separated path of keys into localized text. Because the loader is static synchronized, all
 * loads across users run one at a time on the class lock.
 */
package com.oblatro.portal.search.common;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for Search Util
 */
public class Search{

	/**
	 * Logger for this class
	 */
	private static final Logger LOG = LoggerFactory.getLogger( Search.class );

	/**
	 * Shared by every user and keyed only by locale key, so when two rows share a key, the URL
	 * from the later put overwrites the earlier one.
	 */
	public static Map<String,String> urlCache = new ConcurrentHashMap<String,String>();

	/**
	 * 
	 * @param lang
	 * @param locales
	 * @return localization of data
	 */
	public String getSearchLocale (String lang, String locales) {
		LOG.debug("Start getSearchLocale method");
		
		StringBuffer lcs = new StringBuffer();
		// For "a->b->c" each part is localized and joined with " -> ". String.split drops trailing
		// empty strings, so "a->" yields one part and the else branch localizes the whole "a->" as
		// one key.
		String la[] = locales.split("->");

		if (la.length >= 2) {
			lcs.append(Localization.getGTPString(lang, la[0]));

			for (int i = 1; i < la.length - 1; i++) {
				lcs.append(" -> ");

				lcs.append(Localization.getGTPString(lang, la[i]));
			}

			lcs.append(" -> ");

			lcs.append(Localization.getGTPString(lang, la[la.length - 1]));
		} else {
			lcs.append(Localization.getGTPString(lang, locales));
		}

		LOG.debug("End getSearchLocale method");
		return lcs.toString();
	}

	/**
	 * 
	 * @param data
	 * @return menu item locales; their urls are stored in urlCache
	 */
	public static synchronized HashSet<String> getAllMenuItemsFromDb(RunData data) {
		LOG.debug("Start getAllMenuItemsFromDb method");
		
		GTPUser user=((GTPUser) data.getUser());
		HttpSession session=data.getSession();
		HashSet<String> menus=(HashSet<String>)session.getAttribute("menus");
		int user_id=user.getId();

		// An empty set counts as not loaded, so a user with no visible menu items runs the query
		// on every call.
		if(menus == null || menus.isEmpty())
		{
			menus = new HashSet<String>();
			// The set goes into the session before it is filled, and it is filled in place, so the
			// session attribute ends up holding the loaded keys.
			session.setAttribute("menus", menus);
			Connection con = null;
			PreparedStatement statement = null;
			ResultSet rs = null;
			try {
				StringBuffer insertQuery = new StringBuffer();
				con = PoolBrokerService.getConnection();
				insertQuery.append("SELECT locale, url, permission FROM gtp_menu_item a "
						+ "WHERE a.permission in "
						+ "(SELECT d.permission FROM gtp_user_group_role b, "
						+ "gtp_role_permission c, "
						+ "gtp_permission d "
						+ "WHERE b.user_id = " + user_id + " "
						+ "AND b.role_id = c.role_id "
						+ "AND d.permission_id = c.permission_id) or a.permission = 'no_permission'");
				statement = con.prepareStatement(insertQuery.toString());
				rs = statement.executeQuery();
				while (rs.next()) {
					// Column 1 is the locale key and column 2 its URL; permission is selected but
					// not read.
					menus.add(rs.getString(1));
					urlCache.put(rs.getString(1),rs.getString(2));
				}
			} catch (Exception e) {
				// Failures are only logged, and the set is emptied so the next call reloads it.
				LOG.error("error in inserting the localization value", e);
				menus.clear();
			} finally {
				Utils.closeResources(con, statement, rs);

			}

		}
		LOG.debug("End getAllMenuItemsFromDb method");
		return menus;
	}

	public String getUrl(String locale)
	{
		LOG.debug("Enter Methd getUrl");
		String menuURLs = urlCache.get(locale);
		LOG.debug("End Methd getUrl");
		return menuURLs;

	}

}

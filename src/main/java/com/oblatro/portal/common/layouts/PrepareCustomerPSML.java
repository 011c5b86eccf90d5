package com.oblatro.portal.common.layouts;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.om.profile.BasePSMLDocument;
import com.oblatro.portal.core.om.profile.BaseProfile;
import com.oblatro.portal.core.om.profile.PSMLDocument;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.api.portletmarkup.Entry;
import com.oblatro.portal.core.xml.api.portletmarkup.Layout;
import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;
import com.oblatro.portal.security.GTPUser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prepares the smart portal dashboard PSML of the customer with the portlet positions chosen by
 * the user.
 * <p>
 * The dashboard is the PSML named by the user temp DashboardPSML (else the perm home_dashboard,
 * else smartPortal.default.dashboard). Its first level sets are the columns of the dashboard. The
 * positions come from the user temp PortletPositions: one group per column, separated by ';', each
 * holding the names of the portlets of the column in display order, separated by ','. The portlet
 * name is the registry name, the parent of the PSML entry. Every entry is moved to the column
 * and rank given to it; entries not named stay in their column, after the named ones. The
 * document is then stored again, as the user's own page. A user without a page of that name yet
 * starts from the screen page of that name (services.PsmlScreenManager.root).
 * </p>
 */
public class PrepareCustomerPSML
{
	private static final Logger LOG = LoggerFactory.getLogger(PrepareCustomerPSML.class);

	/** User temp holding the portlet positions. */
	public static final String PORTLET_POSITIONS = "PortletPositions";

	/** User temp holding the dashboard PSML name. */
	public static final String DASHBOARD_PSML = "DashboardPSML";

	/** User perm holding the dashboard chosen by the user. */
	public static final String HOME_DASHBOARD = "home_dashboard";

	/** Separator of the columns in the positions. */
	private static final String COLUMN_SEPARATOR = ";";

	/** Separator of the portlets of a column in the positions. */
	private static final String PORTLET_SEPARATOR = ",";

	/**
	 * Applies the portlet positions of the user to the dashboard PSML and stores it.
	 * @param data the run data
	 * @throws GTPException no dashboard PSML found, or it could not be stored
	 */
	public void preparePSML(final RunData data) throws GTPException
	{
		final GTPUser user = (GTPUser) data.getUser();
		final Object positions = user.getTemp(PORTLET_POSITIONS);
		if (positions == null || positions.toString().trim().length() == 0)
		{
			return;
		}
		final String dashboard = getDashboard(user);

		final BaseProfile profile = new BaseProfile();
		profile.setUser(user);
		profile.setLanguage(user.getLanguage());
		profile.setName(dashboard);
		PSMLDocument document = profile.getDocument();
		if (document == null)
		{
			document = screenPage(dashboard);
			profile.setDocument(document);
		}
		if (document == null || document.getPortlets() == null)
		{
			throw new GTPException(data, "No dashboard PSML " + dashboard + " for " + user.getCompany_abbv_name());
		}

		arrange(document.getPortlets(), positions.toString());

		if (!profile.store())
		{
			throw new GTPException(data, "Unable to store the dashboard PSML " + dashboard + " of " + user.getCompany_abbv_name());
		}
		LOG.debug("Dashboard {} of {} stored with positions {}", new Object[] {dashboard, user.getCompany_abbv_name(), positions});
	}

	/**
	 * A copy of the screen page of that name, null when there is none.
	 */
	private PSMLDocument screenPage(final String name)
	{
		final String root = JetspeedResources.getString("services.PsmlScreenManager.root", "config/psml/screen");
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(root + "/" + name + ".psml"))
		{
			return in == null ? null : new BasePSMLDocument(name, Portlets.unmarshal(new InputStreamReader(in, "UTF-8")));
		}
		catch (Exception e)
		{
			LOG.error("Unable to read the screen page " + name, e);
			return null;
		}
	}

	/**
	 * The dashboard of the user: the temp one, else the saved one, else the default one.
	 */
	private String getDashboard(final GTPUser user)
	{
		final Object temp = user.getTemp(DASHBOARD_PSML);
		if (temp != null && temp.toString().length() != 0)
		{
			return temp.toString();
		}
		final Object perm = user.getPerm(HOME_DASHBOARD);
		if (perm != null && perm.toString().length() != 0)
		{
			return perm.toString();
		}
		return JetspeedResources.getString("smartPortal.default.dashboard", "CUSTOMER");
	}

	/**
	 * Rebuilds the entries of the columns of the dashboard in the order of the positions.
	 * @param root the dashboard set, whose sets are the columns
	 * @param positions the positions
	 */
	protected void arrange(final Portlets root, final String positions)
	{
		final Portlets[] columns = root.getPortlets();
		final String[] groups = positions.split(COLUMN_SEPARATOR, -1);

		// every entry of the dashboard by portlet name
		final Map entries = new LinkedHashMap();
		for (int i = 0; i < columns.length; i++)
		{
			final Entry[] columnEntries = columns[i].getEntry();
			for (int j = 0; j < columnEntries.length; j++)
			{
				if (columnEntries[j].getParent() != null && !entries.containsKey(columnEntries[j].getParent()))
				{
					entries.put(columnEntries[j].getParent(), columnEntries[j]);
				}
			}
		}

		// named entries, per column, in the given order
		final List[] arranged = new List[columns.length];
		final List placed = new ArrayList();
		for (int i = 0; i < columns.length; i++)
		{
			arranged[i] = new ArrayList();
			if (i < groups.length)
			{
				final String[] names = groups[i].split(PORTLET_SEPARATOR);
				for (int j = 0; j < names.length; j++)
				{
					final String name = names[j].trim();
					final Entry entry = (Entry) entries.get(name);
					if (entry != null && !placed.contains(name))
					{
						arranged[i].add(entry);
						placed.add(name);
					}
				}
			}
		}

		// entries not named stay in their column, after the named ones
		for (int i = 0; i < columns.length; i++)
		{
			final Entry[] columnEntries = columns[i].getEntry();
			for (int j = 0; j < columnEntries.length; j++)
			{
				if (!isPlaced(columnEntries[j], placed, entries) && !arranged[i].contains(columnEntries[j]))
				{
					arranged[i].add(columnEntries[j]);
				}
			}
		}

		for (int i = 0; i < columns.length; i++)
		{
			columns[i].removeAllEntry();
			int position = 0;
			for (final Iterator it = arranged[i].iterator(); it.hasNext();)
			{
				final Entry entry = (Entry) it.next();
				Layout layout = entry.getLayout();
				if (layout == null)
				{
					layout = new Layout();
					entry.setLayout(layout);
				}
				layout.setPosition(String.valueOf(position++));
				columns[i].addEntry(entry);
			}
		}
	}

	/**
	 * Tells whether an entry is the one placed by the positions.
	 */
	private boolean isPlaced(final Entry entry, final List placed, final Map entries)
	{
		return entry.getParent() != null && placed.contains(entry.getParent()) && entries.get(entry.getParent()) == entry;
	}
}

package com.oblatro.portal.core.services.psmlmanager;

import com.oblatro.portal.core.om.dbpsml.JetspeedUserProfile;
import com.oblatro.portal.core.om.dbpsml.JetspeedUserProfilePeer;
import com.oblatro.portal.core.om.profile.BasePSMLDocument;
import com.oblatro.portal.core.om.profile.BaseProfileLocator;
import com.oblatro.portal.core.om.profile.PSMLDocument;
import com.oblatro.portal.core.om.profile.Profile;
import com.oblatro.portal.core.om.profile.ProfileLocator;
import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;

import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.List;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The PSML manager of the users' pages (service PsmlManager, read through PsmlManager by BaseProfile and
 * PsmlHandler): each document belongs to a company and a language (and to a page name when the locator gives one)
 * and is kept in GTP_USER_PROFILE (JetspeedUserProfilePeer) as the XML of its portlets. A named page of a logged-in
 * user (the smart portal dashboard that PrepareCustomerPSML stores) is the user's own row (USER_NAME) when there is
 * one, else the company's; it is stored as the user's own row.
 */
public class DatabasePsmlManagerService extends TurbineBaseService implements PsmlManagerService
{
	private static final Logger LOG = LoggerFactory.getLogger(DatabasePsmlManagerService.class);

	private static final String ENCODING = "UTF-8";

	@Override
	public void init() throws InitializationException
	{
		setInit(true);
	}

	public PSMLDocument getDocument(ProfileLocator locator)
	{
		JetspeedUserProfile row = retrieve(locator);
		if (row == null || row.getProfile() == null)
		{
			return null;
		}
		try
		{
			Portlets portlets = Portlets.unmarshal(new InputStreamReader(new ByteArrayInputStream(row.getProfile()), ENCODING));
			return new BasePSMLDocument(row.getPage(), portlets);
		}
		catch (Exception e)
		{
			LOG.error("Unable to read the PSML document " + locator.getPath(), e);
			return null;
		}
	}

	public PSMLDocument createDocument(Profile profile)
	{
		return store(profile) ? profile.getDocument() : null;
	}

	public boolean store(Profile profile)
	{
		BaseProfileLocator locator = (BaseProfileLocator) profile;
		if (locator.getUser() == null || profile.getDocument() == null)
		{
			return false;
		}
		try
		{
			String login = owner(locator);
			JetspeedUserProfile row = retrieve(criteria(locator, login), locator);
			if (row == null)
			{
				row = new JetspeedUserProfile();
				row.setUserName(login);
				row.setCompanyName(locator.getUser().getCompany_abbv_name());
				row.setLanguage(locator.getLanguage());
				row.setPage(locator.getName());
			}
			StringWriter xml = new StringWriter();
			profile.getDocument().getPortlets().marshal(xml);
			row.setProfile(xml.toString().getBytes(ENCODING));
			row.save();
			return true;
		}
		catch (Exception e)
		{
			LOG.error("Unable to store the PSML document " + profile.getPath(), e);
			return false;
		}
	}

	public void removeDocument(ProfileLocator locator)
	{
		Criteria criteria = criteria(locator, owner(locator));
		if (criteria == null)
		{
			return;
		}
		try
		{
			BasePeer.doDelete(criteria);
		}
		catch (Exception e)
		{
			LOG.error("Unable to remove the PSML document " + locator.getPath(), e);
		}
	}

	/** The user's own row of the page, else the row of the locator's company, language and page (any page when the
	 * locator names none). */
	private JetspeedUserProfile retrieve(ProfileLocator locator)
	{
		String login = owner(locator);
		JetspeedUserProfile own = login == null ? null : retrieve(criteria(locator, login), locator);
		return own != null ? own : retrieve(criteria(locator, null), locator);
	}

	/** The login of the user whose own page the locator names; null for the company's pages. */
	private String owner(ProfileLocator locator)
	{
		BaseProfileLocator profileLocator = (BaseProfileLocator) locator;
		return profileLocator.getName() == null || profileLocator.getUser() == null ? null : profileLocator.getUser().getName();
	}

	private JetspeedUserProfile retrieve(Criteria criteria, ProfileLocator locator)
	{
		if (criteria == null)
		{
			return null;
		}
		criteria.addAscendingOrderByColumn(JetspeedUserProfilePeer.PSML_ID);
		try
		{
			List rows = JetspeedUserProfilePeer.doSelect(criteria);
			return rows.isEmpty() ? null : (JetspeedUserProfile) rows.get(0);
		}
		catch (Exception e)
		{
			LOG.error("Unable to retrieve the PSML document " + locator.getPath(), e);
			return null;
		}
	}

	/** Criteria of the locator's documents, the user's own (login) or the company's (login null); null for a locator
	 * without user (no document of its own). */
	private Criteria criteria(ProfileLocator locator, String login)
	{
		BaseProfileLocator profileLocator = (BaseProfileLocator) locator;
		if (profileLocator.getUser() == null)
		{
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(JetspeedUserProfilePeer.COMPANY_NAME, profileLocator.getUser().getCompany_abbv_name());
		criteria.add(JetspeedUserProfilePeer.LANGUAGE, profileLocator.getLanguage());
		if (login == null)
		{
			criteria.add(JetspeedUserProfilePeer.USER_NAME, (Object) null, Criteria.ISNULL);
		}
		else
		{
			criteria.add(JetspeedUserProfilePeer.USER_NAME, login);
		}
		if (profileLocator.getName() != null)
		{
			criteria.add(JetspeedUserProfilePeer.PAGE, profileLocator.getName());
		}
		return criteria;
	}
}

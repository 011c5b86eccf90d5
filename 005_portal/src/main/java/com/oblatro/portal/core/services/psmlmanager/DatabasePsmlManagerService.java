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
 * and is kept in GTP_USER_PROFILE (JetspeedUserProfilePeer) as the XML of its portlets.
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
			JetspeedUserProfile row = retrieve(profile);
			if (row == null)
			{
				row = new JetspeedUserProfile();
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
		Criteria criteria = criteria(locator);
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

	/** The row of the locator's company, language and page (any page when the locator names none). */
	private JetspeedUserProfile retrieve(ProfileLocator locator)
	{
		Criteria criteria = criteria(locator);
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

	/** Criteria of the locator's documents; null for a locator without user (no document of its own). */
	private Criteria criteria(ProfileLocator locator)
	{
		BaseProfileLocator profileLocator = (BaseProfileLocator) locator;
		if (profileLocator.getUser() == null)
		{
			return null;
		}
		Criteria criteria = new Criteria();
		criteria.add(JetspeedUserProfilePeer.COMPANY_NAME, profileLocator.getUser().getCompany_abbv_name());
		criteria.add(JetspeedUserProfilePeer.LANGUAGE, profileLocator.getLanguage());
		if (profileLocator.getName() != null)
		{
			criteria.add(JetspeedUserProfilePeer.PAGE, profileLocator.getName());
		}
		return criteria;
	}
}

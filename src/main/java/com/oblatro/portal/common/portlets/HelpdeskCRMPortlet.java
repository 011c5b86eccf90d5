/*
 * Builds a small XML document of support contacts and renders it through the XSLTService with the
 * helpdesk stylesheet. The document has the form
 * <rootNode><entities>…</entities><banks>…</banks></rootNode>. The entities part comes from the
 * user's entities, each with its CRM email or, failing that, the company's CRM email. The banks
 * part is chosen by the type of the company's owner. A flag records whether any entry was written.
 * When none was, a localized "no links" list item replaces the transformed output. An exception
 * returns an error element that quotes the XML built so far.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.LI;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Helpdesk CRM portlet.
 * This portlet displays a list of links to divisional customer support for a financial institution.
 * In the case of a corporate user of the portal, this list is based on the banks the corporate has a relationship with.
 * In the case of a bank user of the portal, the list only displays the bank's link.
 *
 */
public class HelpdeskCRMPortlet extends AbstractPortlet
{
	/** Permission to check if portlet should be displayed */
	protected static final String	PERMISSION	= "permission"; //$NON-NLS-1$

	/**
	 * When set, the user must hold this permission over their entities before anything is shown.
	 */
	private String permission;

	/* (non-Javadoc)
	 * @see com.oblatro.portal.core.portal.PortletControl#getAllowMaximize(org.apache.turbine.util.RunData)
	 */
	public boolean getAllowMaximize(RunData data) {
		// This portlet never offers a maximized view.
		return false;
	}

	/**
	 * Gets the Helpdesk CRM portlet content.
	 * This renders a list of CRM email links based on the binding between companies, relationships and entities.
	 *
	 * @param data       rundata object
	 * @return XHTML code to display
	 */
	@SuppressWarnings("nls")
	@Override
	public ConcreteElement getContent (RunData data)
	{
		// Becomes true as soon as any entity or bank element is appended; at the end it chooses
		// between the transformed output and the fallback item.
		boolean isLinksAvailable = false;
		StringBuilder stringBuffer = new StringBuilder();

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		if (this.permission != null
				&& !GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(), this.permission,
						((GTPUser) data.getUser()).getEntities()))
		{
			// A refused permission returns null, so nothing is rendered.
			return null;
		}

		try
		{
			//----------------
			// Definition part.
			//----------------

			String stylesheet = URLAliasesResourceProvider.STYLESHEET_HELPDESK_CRM_URL;

			stringBuffer.append("<rootNode>");

			//-----------------------------------
			// Creation of the entity xml content.
			//-----------------------------------

			List entitiesList = user.getEntities();
			// The index loop below advances this iterator once per pass, so the loop bound and the
			// iterator must come from the same list.
			Iterator it = entitiesList.iterator();

			stringBuffer.append("<entities>");

			if(entitiesList.size()>=1)
			{
				for (int i=0; i<entitiesList.size(); i++)
				{
					Entity entity = (Entity) it.next();
					String entityName = entity.getName().getValue();
					String email = entity.getCrm_email().getValue();

					// A null or empty entity CRM email falls back to the company's CRM email,
					// still listed under the entity's name. When both are empty, the entity is
					// left out.
					if ((email != null) && (!email.equals("")))
					{
						isLinksAvailable = true;
						stringBuffer.append("<entity>");
						// Names are HTML-encoded before being placed in the XML.
						stringBuffer.append("<entity_name>").append(SecurityUtils.encodeHTML(entityName)).append("</entity_name>");
						stringBuffer.append("<entity_email>").append(email).append("</entity_email>");
						stringBuffer.append("</entity>");
					}
					else
					{
						GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
						String email1 = company.getCRMEmail();

						if (  (email1!=null) &&  (!email1.equals("")) )
						{
							isLinksAvailable = true;
							stringBuffer.append("<entity>");
							stringBuffer.append("<entity_name>").append(SecurityUtils.encodeHTML(entityName)).append("</entity_name>");
							stringBuffer.append("<entity_email>").append(email1).append("</entity_email>");
							stringBuffer.append("</entity>");
						}
					}
				}
			}
			else
			{
				// A user with no entities gets a single entry named after the company itself.
				GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
				String email = company.getCRMEmail();

				if (  (email!=null) &&  (!email.equals("")) )
				{
					isLinksAvailable = true;
					stringBuffer.append("<entity>");
					stringBuffer.append("<entity_name>").append(SecurityUtils.encodeHTML(company.getName())).append("</entity_name>");
					stringBuffer.append("<entity_email>").append(email).append("</entity_email>");
					stringBuffer.append("</entity>");
				}
			}

			stringBuffer.append("</entities>");

			//-------------------------------------------
			// Creation of the relationships xml content.
			//-------------------------------------------

			stringBuffer.append("<banks>");

			// The company's owner is loaded by id, and the owner's type selects which banks are
			// listed.
			GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
			Integer ownerId = company.getOwner_id();

			GTPCompany ownerCompany =  Utils.retrieveCompanyData(ownerId.intValue());

			// Type "02" lists related banks; the nested branches depend on whether the company has
			// relations and whether the user has entities.
			if (ownerCompany.getType().equals("02")) //Constants.COMPANY_TYPE_CLIENT (user is a corporate)
			{
				List refsList = new ArrayList();

				List bankList = GTPSecurity.getRelations(company).getCompanies();
				CustomerReferenceSet customerReferences = GTPSecurity.getReferences(company);
				Iterator bankIterator = bankList.iterator();

				// The relation list of the company is the set of candidate banks.
				if (bankList.size()>=1)
				{

					List entitiesList1 = user.getEntities();
					Iterator entityListIterator = entitiesList.iterator();

					if (entitiesList1.size()>=1)
					{
						for (int i=0; i<entitiesList1.size(); i++)
						{
							Entity entity = (Entity) entityListIterator.next();
							// Each reference of each entity is compared with every customer
							// reference of the company. For example, entity references ["R1"]
							// against customer references R1→bank A and R2→bank B write only bank
							// A. A bank matched by two references is written twice.
							refsList = entity.getEntityReferences();

							for (int j=0; j<refsList.size(); j++)
							{
								String ref = refsList.get(j).toString();

								Iterator iter = customerReferences.getListOfCustomerReferences().iterator();
								while (iter.hasNext())
								{
									CustomerReference customerReference = (CustomerReference) iter.next();

									GTPCompany bank = GTPSecurity.getCompany(customerReference.getBank());

									if (customerReference.getReference().equals(ref))
									{
										String email = bank.getEmail();

										if ((email != null) && (!email.equals("")))
										{
											isLinksAvailable = true;
											stringBuffer.append("<bank>");
											stringBuffer.append("<bank_name>").append(SecurityUtils.encodeHTML(bank.getName())).append("</bank_name>");
											stringBuffer.append("<bank_email>").append(SecurityUtils.encodeHTML(email)).append("</bank_email>");
											stringBuffer.append("</bank>");
										}
									}
								}
							}
						}
					}
					else
					{
						// With no entities to filter by, every related bank that has an email is
						// listed.
						for (int i=0; i<bankList.size(); i++)
						{
							GTPCompany company1 = (GTPCompany) bankIterator.next();

							String email = company1.getEmail();

							if ((email != null) && (!email.equals("")))
							{
								isLinksAvailable = true;

								stringBuffer.append("<bank>");
								stringBuffer.append("<bank_name>").append(SecurityUtils.encodeHTML(company1.getName())).append("</bank_name>");
								stringBuffer.append("<bank_email>").append(SecurityUtils.encodeHTML(email)).append("</bank_email>");
								stringBuffer.append("</bank>");
							}
						}
					}
				}
				else
				{
					// A company with no relations falls back to listing its owner company.
					String email = ownerCompany.getEmail();

					if ((email != null) && (!email.equals("")))
					{
						isLinksAvailable = true;
						stringBuffer.append("<bank>");
						stringBuffer.append("<bank_name>").append(SecurityUtils.encodeHTML(ownerCompany.getName())).append("</bank_name>");
						stringBuffer.append("<bank_email>").append(SecurityUtils.encodeHTML(email)).append("</bank_email>");
						stringBuffer.append("</bank>");
					}
				}
			}
			else if (ownerCompany.getType().equals("01")) //Constants.COMPANY_TYPE_PROVIDER (user is a bank)
			{
				// For owner type "01", only the owner's own email is listed; any other owner type
				// writes no bank at all.
				String email = ownerCompany.getEmail();

				if ((email != null) && (!email.equals("")))
				{
					isLinksAvailable = true;
					stringBuffer.append("<bank>");
					stringBuffer.append("<bank_name>").append(SecurityUtils.encodeHTML(ownerCompany.getName())).append("</bank_name>");
					stringBuffer.append("<bank_email>").append(SecurityUtils.encodeHTML(email)).append("</bank_email>");
					stringBuffer.append("</bank>");
				}
			}

			// Both sections are always closed, even when empty, so the stylesheet always receives
			// the same root structure.
			stringBuffer.append("</banks>");
			stringBuffer.append("</rootNode>");

			//-----------------------
			// Presentational style.
			//-----------------------

			Hashtable dic = new Hashtable();  //NOPMD - getContent() is not called concurrently for a single portlet.
			// The run data is handed to the stylesheet transform under the key "rundata".
			dic.put("rundata", data); //$NON-NLS-1$

			//-----------------------------
			// Generation of the component.
			//-----------------------------

			ClearElement clearElement = new ClearElement(((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(stringBuffer.toString())), PortalResources.getResource(stylesheet), dic));

			// The transform has already run at this point; when nothing was listed, its result is
			// dropped in favour of the fallback.
			if (isLinksAvailable)
			{
				return  clearElement;
			}
			else
			{
				// The fallback is a Div holding a single list item with id "nolinks" and the
				// localized USERTOOLS_EMPTY_LINKS text.
				Div root = new Div();
				LI noFavoritesLi = new LI();
				noFavoritesLi.setID("nolinks"); //$NON-NLS-1$
				noFavoritesLi.addElement(Localization.getGTPString(language, "USERTOOLS_EMPTY_LINKS")); //$NON-NLS-1$
				root.addElement(noFavoritesLi);
				return root;
			}
		}
		catch (Exception e)
		{
			// "??" stands in only when the failure happened before anything was appended.
			String context = stringBuffer.length() == 0 ? "??" : stringBuffer.toString(); //$NON-NLS-1$
			return new GTPException(data, "UserTools Portlet, " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM"); //$NON-NLS-1$
		}
	}
}

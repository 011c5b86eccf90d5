package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * Portlet Class that displays generic grid and generic Summary Information
 *
 */
public class GenericAccountSummaryListPortlet extends
                                              ActionPortlet
{

	private static final String DESC = "description";
	private static final String SCREEN = "screen";
	private static final String OWNER_TYPE = "owner_type";
	private static final String ACCOUNT_TYPE = "account_type";
	private static final String LISTDEF_SOURCE = "listDefSource";
	private static final String ENTITY = "entity";
	private static final String EXPORT_LIST = "export_list";
	private static final String GENERIC_ACCOUNT_SUMMARY="genericAccountSummary";

	// LISTDEF PATH
	public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";

	// EXTENSION PATH
	public static final String LISTDEF_EXT = ".xml";

	// VIEWER PARAMETER
	public static final String VIEWER="viewer";

	/**
	 * Static, so it is shared by every instance and request. Each portlet's description sits at
	 * its position minus one, e.g. position 3 goes to index 2.
	 */
	public static final List<String> accountTypeList = new ArrayList<String>();





	/**
	 * Builds the generic account summary portlet grid based on the Portlet
	 * Configuration Parameters specified Content is displayed only if the below
	 * conditions are met: <li>1. Permission to view the content is available.</li>
	 * <li>2. The User has an entity associated with the code specified in the
	 * configuration parameters
	 */
	@Override
	public ConcreteElement getContent(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		try
		{
			String exportList =
			      data.getParameters().getString(EXPORT_LIST);
			String requestedEntity =
			      data.getParameters().get(ENTITY);

			// Get portlet configuration parameters.
			final Dictionary initParams = this.getPortletConfig()
			   .getInitParameters();
			final String viewer = (String) initParams.get(VIEWER);
			final String description = (String) initParams.get(DESC);

			String listDefFile = null;
			// An empty or missing listDefSource falls back to genericAccountSummary, which loads
			// cash/listdef/customer/AB/genericAccountSummary.xml.
			listDefFile =
			   StringUtils.isNotEmpty((String) initParams
			      .get(LISTDEF_SOURCE)) ? (String) initParams.get(LISTDEF_SOURCE):
			      GENERIC_ACCOUNT_SUMMARY;

			final String accountType = (String) initParams.get(ACCOUNT_TYPE);
			final String ownerType = (String) initParams.get(OWNER_TYPE);
			final String accountPermission = (String) initParams
			   .get("permission");

			// Populate the list of account types at the portlet position.
			synchronized (accountTypeList)
			{
			if(!accountTypeList.contains(description))
			{
				// An indexed add requires the index to be no larger than the current size, so
				// portlets must register in position order. Otherwise IndexOutOfBoundsException is
				// thrown and the catch below renders it. A description already in the list is
				// never added twice.
				accountTypeList.add(this.getPortletConfig().getPosition()-1,
				   description);
			}
			}

			final Entity entity = user.getEntity(requestedEntity);

			if (!AccountSummarySearchPortlet.checkHasPermission(user,
			   entity, accountPermission))
			{
				return null;
			}

			// Check if the user has an Entity associated with this account type
			if (!Utils.hasAccountType(user, requestedEntity,
			   StringUtils.isNotEmpty(accountType) ? Arrays.asList(accountType
			      .split(",")) : null, ownerType))
			{
				return null;
			}

			ListDef list = new ListDef(new ClassPathInputSource(
			   LISTDEF_FOLDER + listDefFile + LISTDEF_EXT));

			// Use only the description provided in listdef
			if (exportList == null || "".equals(exportList)
			      || SCREEN.equalsIgnoreCase(exportList))
			{
				// Do nothing
			}
			else
			{
				list.setDescription(this.getDescription());
			}

			list.setViewerType(viewer);
			list.setReportId(description);
			// If no entity specified and if there are multiple entities
			// to retrieve the account details from, then activate the
			// Huge mode to fetch data from all entities
			if (user.getEntities().size() > 1
			      && (requestedEntity == null || "".equals(requestedEntity)))
			{
				list.setHugeMode(true);
			}
			//Apply search criteria
			if(listDefFile.contains(GENERIC_ACCOUNT_SUMMARY))
			{
				// Remove filter request parameters
				data.getParameters().remove(OWNER_TYPE);
				// Request values are dropped first so only the configured filters reach the list.
				// When a configured value is empty, the request parameter stays removed.
				data.getParameters().remove(ACCOUNT_TYPE);
				if (StringUtils.isNotEmpty(ownerType))
				{
					Parameter ownerTypeParam = new Parameter();
					ownerTypeParam.setName(OWNER_TYPE);
					ownerTypeParam.setValue(ownerType);
					list.addParameter(OWNER_TYPE, ownerTypeParam);
					data.getParameters().add(OWNER_TYPE, ownerType);
				}
				if (StringUtils.isNotEmpty(accountType))
				{
					Parameter accountTypeParam = new Parameter();
					accountTypeParam.setName(ACCOUNT_TYPE);
					accountTypeParam.setValue(accountType);
					list.addParameter(ACCOUNT_TYPE, accountTypeParam);
					data.getParameters().add(ACCOUNT_TYPE, accountType);
				}
			}
			
			// Hide 'Bank Name' column for non-group customer
			if (!GTPSecurity.isGroupCustomer(data))
			{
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
			
			// Hide the first 'Reserved Balance' column if reserved balance is not allowed
			 if (!Utils.checkReservedBalanceAllow("P311", accountType))
			 {
                Iterator ite = list.getColumnsIterator();
                while(ite.hasNext())
                {
                	Column column = (Column)ite.next();
                	if("RunningStatement@ReservedBalance@amt".equalsIgnoreCase(column.getName()))
                	{
                	  column.hidden = true;
                	  // Only the first matching Reserved Balance column is hidden, unlike the bank
                	  // name loop, which hides every match.
                	  break;
                	}
                }
			 }

			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			// Errors become a localized error element instead of propagating.
			final GTPException gtpException = new GTPException(data,
			   "GenericAccountSummaryListPortlet", e);
			return gtpException.toECS(user.getLanguage(),
			   "ERROR_MSG_GLOGAL_LIST");
		}

	}

}

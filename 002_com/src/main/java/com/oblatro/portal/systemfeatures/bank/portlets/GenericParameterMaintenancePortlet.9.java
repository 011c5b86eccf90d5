package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackage;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.common.handler.Data;
import com.oblatro.portal.systemfeatures.common.handler.Key;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParametersFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This portlet serves the generic parameter maintenance screen. It builds the XML fragments, grid
 * layout and audit text used when parameters are listed, checked for duplicates and recorded.
 */
public class GenericParameterMaintenancePortlet extends ActionPortlet {
	private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);

	private String availableProductsListAsXML(RunData data, GTPAccessControlList acl,
			boolean isCompany, String productList)
	{
		final GTPAccessControlList internalACL;
		if(acl == null)
		{
			// With no ACL supplied, the company or the user ACL is taken from the run data,
			// depending on isCompany.
			internalACL = isCompany ? ((GTPRunData)data).getCompanyAcl() : ((GTPRunData)data).getUserAcl();
		}
		else
		{
			internalACL = acl;
		}
		// if is customer user , then get customer permission
		boolean isCustomer = GTPSecurity.isCustomer(data);
		// StringUtils.split gives null for null input. The array is read only when productList is
		// non-empty, and otherwise every available product is used.
		final String[] arrayOfProductsAllowed = StringUtils.split(productList, ",");
		final StringBuilder availableProducts = new StringBuilder();
		List<String> allProducts;
		if(productList != null && productList.length() > 0)
		{
			allProducts = Arrays.asList(arrayOfProductsAllowed);
		}
		else
		{
			allProducts = ProductFactory.getAvailableProductsList();
		}

		availableProducts.append("<avail_products>");

		for (String productCode : allProducts)
		{
			// get customer/user product permission
			final String permission = GTPSecurityCheck.getProductPermission(productCode, isCustomer);
			// A product and its sub products are emitted only when its permission is held at
			// global level. Otherwise nothing is written for it.
			if (internalACL.hasPermission(permission, "global"))
			{
				// Get all sub products for the main product
				availableProducts.append("<product>");
				availableProducts.append("<product_code>");
				availableProducts.append(productCode);
				availableProducts.append("</product_code>");

				List<String> subProducts = ProductFactory.getSubProductCode(productCode);

				for (String subProductCode : subProducts)
				{
					// get customer/user subproduct permission
					final String subproductPermission = GTPSecurityCheck.getProductPermission(productCode,
							subProductCode, isCustomer);
					// These sub product codes are never listed, whatever permissions the user
					// holds.
					if(!"TINT".equals(subProductCode) && !"TTPT".equals(subProductCode)
							&& !"TRTPT".equals(subProductCode) && !"TRINT".equals(subProductCode)
							&& !"TRTD".equals(subProductCode))
					{
						// A sub product is listed only when the ACL grants its own permission and
						// the product permission check also passes.
						if (internalACL.hasPermission(subproductPermission) 
								&& GTPSecurityCheck.hasProductPermission(internalACL, 
										"01", productCode, subProductCode, "global") )
						{
							availableProducts.append("<sub_product_code>");
							availableProducts.append(subProductCode);
							availableProducts.append("</sub_product_code>");
						}
					}
				}
				availableProducts.append("</product>");
			}

			GTPSecurityCheck.hasCompanyProductPermission(data, productCode);
		}
		availableProducts.append("</avail_products>");

		return availableProducts.toString();
	}

	/**
	 * This returns the XML for lookup keys: available products for N001 code keys and subscription
	 * codes for SUBSCRIPTION_CODE keys. It returns an empty string when no key needs either.
	 */
	private String buildCodeXml(MaintainParameter maintparm, RunData data )
	{
		final  GTPUser user = (GTPUser) data.getUser();
		final StringBuilder xmlResult = new StringBuilder();
		for (Key key : maintparm.getKeys())
		{
			if ("code".equalsIgnoreCase(key.getType()) && "N001".equals(key.getCode()))
			{
				final XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				// The key's additional info acts as a comma-separated product list restricting the
				// output. The company ACL is used here.
				fieldAvailProducts.setValue(availableProductsListAsXML(data,null,true,key.getAdditionalInfo()));
				fieldAvailProducts.setName("avail_products");

				xmlResult.append(fieldAvailProducts.getStringValue());
			}
			if("SUBSCRIPTION_CODE".equalsIgnoreCase(key.getType()))
			{
				final SubscriptionPackageFile subFile = new SubscriptionPackageFile(); 
				StringBuilder subscriptionCodeBuffer = new StringBuilder();
				try{
					// The buffer is added to the result only after the whole list is built. On a
					// GTPException nothing from this block is emitted, and other keys are still
					// processed.
					subscriptionCodeBuffer.append("<subscription_codes>");
					// Subscription packages are looked up for the logged-in user's company only.
					final List availableSubscriptionPackages = subFile.getSubscriptionPackagesByCompanyId(user.getCompanyId());
					final Iterator itr = availableSubscriptionPackages.iterator();
					while(itr.hasNext()) {
						final SubscriptionPackage sp = (SubscriptionPackage)itr.next();
						subscriptionCodeBuffer.append("<subscription_code>");
						subscriptionCodeBuffer.append("<code>").append(sp.getSubscription_code().getStringValue()).append("</code>");
						subscriptionCodeBuffer.append("<description>").append(sp.getSubscription_description().getStringValue()).append("</description>");
						subscriptionCodeBuffer.append("</subscription_code>");
					}
					subscriptionCodeBuffer.append("</subscription_codes>");
					xmlResult.append(subscriptionCodeBuffer.toString());
				}
				catch(GTPException e){
					LOG.error(new StringBuilder("GenericParameterMaintenancePortlet.buildCodeXml() Error: Unable to retrieve subscription packages for companyID:").append( user.getCompanyId() ).toString(), e);
				}
			}
		}

		return xmlResult.toString();
	}

	/**
	 * Check if the parameter already exists in the set.
	 */
	private boolean checkForDuplicateParameter(LargeParameterDataSet existingParametersList, 
			LargeParameterData newData,List<Key> mandatoryFields) 
	{
		// An existing entry is a duplicate only when every mandatory column equals the new value.
		// For example, with mandatory KEY_1 and KEY_2, existing {A,B} against new {A,B} counts 2
		// and returns true, while new {A,C} counts 1. A null existing value never matches. With no
		// mandatory fields, the first existing entry matches, and an empty set always returns
		// false.
		Enumeration enumeration = existingParametersList.elements();
		while (enumeration.hasMoreElements()) 
		{
			LargeParameterData parameter = (LargeParameterData) enumeration
					.nextElement();
			Iterator<Key> mandatoryFieldIterator = mandatoryFields.iterator();
			int count = 0;
			while(mandatoryFieldIterator.hasNext())
			{
				Key key = mandatoryFieldIterator.next();
				String existingKeyValue = (String) parameter.getKeys().get(key.getColumn());
				String newKeyValue = (String) newData.getKeys().get(key.getColumn());

				if(existingKeyValue != null && existingKeyValue.equals(newKeyValue))
				{
					count++;
				}
			}
			if(count == mandatoryFields.size())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if the parameter Date already exists in the set.
	 */
	private boolean checkForDuplicateParameterDate(LargeParameterData newData) 
	{
		Map<String, String> currentElement = new HashMap<String, String>();
		List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
		parameters = newData.getData();
		int i = parameters.size();
		// This is a pairwise comparison of the DATA_1 column across all rows. Any two rows with
		// equal values return true, and fewer than two rows return false.
		for(int j=0;j<i;j++){
			String paramDate = parameters.get(j).get("DATA_1");			
			for(int k=j+1; k<i;k++){
				String paramDate1 = parameters.get(k).get("DATA_1");			
				if(paramDate1.equals(paramDate)){
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Check if the parameter Date already exists in the set.
	 */
	private boolean checkForDuplicateParameterDate(LargeParameterDataTnx newData) 
	{
		List<Map<String, String>> parameters = new ArrayList<Map<String, String>>();
		parameters = newData.getData();
		int i = parameters.size();
		// This is the same pairwise DATA_1 comparison as the LargeParameterData overload, applied
		// to a transaction data set.
		for(int j=0;j<i;j++){
			String paramDate = parameters.get(j).get("DATA_1");			
			for(int k=j+1; k<i;k++){
				String paramDate1 = parameters.get(k).get("DATA_1");			
				if(paramDate1.equals(paramDate)){
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Shares 90 percent of the grid width among the visible key columns.
	 */
	private int getGridColumnWidth(MaintainParameter maintParm)
	{
		int count = 0;
		if( ! maintParm.getCompanyId().getHidden() )
		{
			count++;
		}
		for (Key key : maintParm.getKeys())
		{
			if( ! key.getHidden() )
			{
				count++;
			}
		}
		// This is integer division, so the result truncates. For example, 4 visible columns give
		// 90 / 4 = 22, leaving 2 percent unused. At least one column, the company id or a key,
		// must be visible, or count is zero.
		final int resultWidth = 90 / count;
		return resultWidth;
	}

	/**
	 * Regroups the mandatory fields
	 * @return List<Key> containing mandatory fields
	 */

	private List<Key> getMandatoryKeys(MaintainParameter maintParm){

		final List<Key> mandatoryFields = new ArrayList<Key>();
		for (Key key : maintParm.getKeys()) 
		{
			// Currency keys are kept even when they are not flagged mandatory, so they take part
			// in the duplicate check.
			if ((! key.getMandatory()) && (!"currency".equalsIgnoreCase(key.getType())))
			{
				continue;
			}
			mandatoryFields.add(key);
		}
		return mandatoryFields;
	}


	/**
	 * This wraps a message in a bold div with the parameterMessageArea class for display above the
	 * form.
	 */
	private ElementContainer getMessageElement(String message) 
	{
		ElementContainer messageContaier = new ElementContainer();
		final Div messageDiv = new Div();
		messageDiv.setClass("parameterMessageArea");
		messageDiv.setStyle("font-weight:bold;");
		messageDiv.addElement(message);
		messageContaier.addElement(messageDiv);

		return messageContaier;
	}

	/**
	 * Retrieves the old key values recorded for the given parameter keys.
	 * @param keys ParameterKey
	 * @return the old keys, or null if none is found
	 * @throws GTPException 
	 */
	private ParameterKey getOldkeyInfo(ParameterKey keys) throws GTPException {
		ParameterKey tempkey = null; 
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Connection connection = null;
		final StringBuilder builder = new StringBuilder();
		try {
			connection = PoolBrokerService.getConnection();
			builder.append(" select brch_code, company_id, parm_id, old_key_1, old_key_2, old_key_3, old_key_4, old_key_5,");
			builder.append(" old_key_6, old_key_7, old_key_8, old_key_9, old_key_10, ");
			builder.append(" old_key_11, old_key_12, old_key_13, old_key_14, old_key_15,");
			builder.append(" old_key_16, old_key_17, old_key_18, old_key_19, old_key_20 from ");
			builder.append("GTP_PARAM_DATA_TNX"); 
			builder.append(" where parm_id = ?");

			// A key value of "**" adds no condition for that column. Any other value matches rows
			// holding that exact value or the wildcards '*' and '**'. The value goes through
			// ConvertTools.prepareStringForQuery before it is placed between the quotes.
			if (!"**".equals(keys.getKey("KEY_1"))) {
				builder.append(" and key_1 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_1")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_2"))) {
				builder.append(" and key_2 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_2")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_3"))) {
				builder.append(" and key_3 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_3")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_4"))) {
				builder.append(" and key_4 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_4")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_5"))) {
				builder.append(" and key_5 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_5")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_6"))) {
				builder.append(" and key_6 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_6")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_7"))) {
				builder.append(" and key_7 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_7")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_8"))) {
				builder.append(" and key_8 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_8")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_9"))) {
				builder.append(" and key_9 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_9")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_10"))) {
				builder.append(" and key_10 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_10")))
						.append("','*','**')");
			}
			if (!"**".equals(keys.getKey("KEY_11"))) {
				builder.append(" and key_11 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_11")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_12"))) {
				builder.append(" and key_12 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_12")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_13"))) {
				builder.append(" and key_13 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_13")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_14"))) {
				builder.append(" and key_14 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_14")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_15"))) {
				builder.append(" and key_15 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_15")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_16"))) {
				builder.append(" and key_16 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_16")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_17"))) {
				builder.append(" and key_17 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_17")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_18"))) {
				builder.append(" and key_18 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_18")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_19"))) {
				builder.append(" and key_19 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_19")))
						.append("','*','**')");
			}

			if (!"**".equals(keys.getKey("KEY_20"))) {
				builder.append(" and key_20 in ('").append(
						ConvertTools.prepareStringForQuery(keys.getKey("KEY_20")))
						.append("','*','**')");
			}
			// parm_id is the only bound parameter. All key conditions are appended as literals, so
			// the placeholder index stays 1 whatever keys are filtered.
			pstmt = connection.prepareStatement(builder.toString());
			pstmt.setString(1, keys.getParm_id());
			rset = pstmt.executeQuery();
			// Only the first matching row is read, and no ordering is given. With no match, null
			// is returned.
			if (rset.next()) {
				tempkey = new ParameterKey();
				tempkey.addKey("KEY_1", rset.getString("OLD_KEY_1"));
				tempkey.addKey("KEY_2", rset.getString("OLD_KEY_2"));
				tempkey.addKey("KEY_3", rset.getString("OLD_KEY_3"));
				tempkey.addKey("KEY_4", rset.getString("OLD_KEY_4"));
				tempkey.addKey("KEY_5", rset.getString("OLD_KEY_5"));
				tempkey.addKey("KEY_6", rset.getString("OLD_KEY_6"));
				tempkey.addKey("KEY_7", rset.getString("OLD_KEY_7"));
				tempkey.addKey("KEY_8", rset.getString("OLD_KEY_8"));
				tempkey.addKey("KEY_9", rset.getString("OLD_KEY_9"));
				tempkey.addKey("KEY_10", rset.getString("OLD_KEY_10"));

				tempkey.addKey("KEY_11", rset.getString("OLD_KEY_11"));
				tempkey.addKey("KEY_12", rset.getString("OLD_KEY_12"));
				tempkey.addKey("KEY_13", rset.getString("OLD_KEY_13"));
				tempkey.addKey("KEY_14", rset.getString("OLD_KEY_14"));
				tempkey.addKey("KEY_15", rset.getString("OLD_KEY_15"));
				tempkey.addKey("KEY_16", rset.getString("OLD_KEY_16"));
				tempkey.addKey("KEY_17", rset.getString("OLD_KEY_17"));
				tempkey.addKey("KEY_18", rset.getString("OLD_KEY_18"));
				tempkey.addKey("KEY_19", rset.getString("OLD_KEY_19"));
				tempkey.addKey("KEY_20", rset.getString("OLD_KEY_20"));
				tempkey.setBrch_code(rset.getString("BRCH_CODE"));
				tempkey.setCompany_id(rset.getString("COMPANY_ID"));
				tempkey.setParm_id(rset.getString("PARM_ID"));
			}
		} catch (final Exception e) {
			// The log message carries the full query text. The error is rethrown as a GTPException
			// with the same message, so callers receive no partial key.
			LOG.error(new StringBuilder(String.valueOf(e.getMessage()))
			.append(", query=").append(
					builder.toString()).toString(), e);
			throw new GTPException(null, new StringBuilder(String.valueOf(e.getMessage()))
			.append(", query=").append(builder.toString()).toString());
		} finally {
			// Connection, statement and result set are released on both the success and the
			// failure path.
			Utils.closeResources(connection, pstmt, rset);
		}
		return tempkey;
	}

	/**
	 * Retrieve the requested parameter configuration
	 * @param selParmid 
	 */
	private MaintainParameter getParamConfig(String selParmid)
	{
		// The configuration comes from the shared MaintainParametersFactory instance, keyed by
		// parameter id.
		return MaintainParametersFactory.getInstance().getParameter(selParmid);
	}

	private ElementContainer getParamDataGrid(MaintainParameter maintParm,String language)
	{
		final ElementContainer root= new ElementContainer();

		//Add the headers 
		final DataGridHeader[] headers = new DataGridHeader[maintParm.getDatas().size()];
		int index = 0;
		for(Data dataItem : maintParm.getDatas())
		{
			final DataGridHeader dataHeader = new DataGridHeader(dataItem.getColumn(), "10%", 
					SecurityUtils.encodeHTML(Localization.getGTPString(language, dataItem.getLabel())));
			//Add hidden ones
			if("USER_ID".equals(dataItem.getType()) || dataItem.getOnlyInForm())
			{
				dataHeader.addAttribute("hidden", "true");
			}
			dataHeader.addAttribute("classes", "align-center");

			if("DATE".equals(dataItem.getType()))
			{
				dataHeader.addAttribute("formatter","oblatro.grid.formatDateTimeColumn");
			}
			headers[index++]=dataHeader;
		}
		final Map customAttributes = new HashMap();
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_PARAMETERS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_PARAMETER_DATA"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_PARAMETER_DATA"));
		
		final EnhancedDataGrid datagrid = new EnhancedDataGrid("dataParameterGrid",headers,customAttributes);

		final Div container = new Div();
		container.setID("dataValuesContainer");
		// The data container starts hidden.
		container.setStyle("display:none;");
		final H3 h3 = new H3();
		final Span span = new Span();
		span.addElement(SecurityUtils.encodeHTML(Localization.getGTPString(language, "XSL_GENPARMMAINT_DATA")));
		h3.addElement(span);
		container.addElement(h3);
		container.addElement(datagrid);
		root.addElement(container);
		return root;
	}

	protected StringBuilder getAuditKeyContext(String language,
			String companyAbbrvName,
			LargeParameterData element,
			MaintainParameter currentParamConfig)
	{
		// The text starts with the localized parameter label, followed by "label : value" pairs
		// for each key that is not "**". Only the parameter label uses the requested language. Key
		// labels and decoded values use the default language.
		StringBuilder bufferImpArea = new StringBuilder(Localization.getGTPString(language,currentParamConfig.getLabel())).append(" ");
		for (Key key : currentParamConfig.getKeys())
		{
			String keyValue = element.getKeys().getKey(key.getColumn());
			if (!"**".equals(keyValue))
			{
				String keyDisplayedValue = keyValue;
				// Values of CODE-type keys are shown as their decoded description rather than the
				// raw code.
				if (!StringUtils.isEmpty(key.getType()) && "CODE".equals(key.getType()))
				{
					keyDisplayedValue = Localization.getDecode(DefaultResourceProvider.LANGUAGE,key.getCode(), keyValue);
				}
				// For P109, the country and currency keys are left out of the audit text.
				if( StringUtils.equals(currentParamConfig.getParmid(), "P109") &&
						(StringUtils.equals(key.getLabel(),"XSL_COUNTRY") || StringUtils.equals(key.getLabel(),"XSL_CURRENCY")) ) {
				}
				else {
					// P109 separates pairs with a space and all other parameters with a tab. For
					// example, a parameter label L with keys labelled Bank and Currency holding B1
					// and USD gives "L Bank : B1\tCurrency : USD". The trailing separator is
					// trimmed below.
					if(StringUtils.equals(currentParamConfig.getParmid(), "P109")){
						bufferImpArea.append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,key.getLabel())).append(" : ").append(keyDisplayedValue).append(" ");
					}
					else{
						bufferImpArea.append(Localization.getGTPString(DefaultResourceProvider.LANGUAGE,key.getLabel())).append(" : ").append(keyDisplayedValue).append("\t");
					}
				}
			}
		}
		if(bufferImpArea != null){
			bufferImpArea.toString().trim();
			bufferImpArea = new StringBuilder(bufferImpArea.toString().trim());
		}
		return bufferImpArea;
	}

	protected StringBuilder getAuditKey(String language,
			String companyAbbrvName,
			LargeParameterData element,
			MaintainParameter currentParamConfig)
	{
		// When the empty-display setting is on, the audit key is always an empty builder.
		if(!DefaultResourceProvider.DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY)
		{
			return getAuditKeyContext(language, companyAbbrvName, element, currentParamConfig);
		}
		else 
		{
			return new StringBuilder();
		}
	}
}

/*
 * Builds the fixed set of choices for a report parameter and picks which choice the request
 * selected. fromNode reads the optional productCode attribute and the exclude entries from the
 * parameter's XML definition. updateExecutionContext later chooses one list builder by comparing
 * the type string, ignoring case. That builder fills the parallel allowedValues and
 * allowedValuesLabels arrays from comma-separated multipleValues, code data, business codes,
 * customer references or a SQL query. The request value is then matched against allowedValues to
 * set choosenValue. All of this state lives in fields that each call overwrites, except the
 * exclusions and allowedSubProducts maps, which only ever grow.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.MapSortingUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.tools.DOMTools;
import com.oblatro.portal.report.viewer.Viewer;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A report parameter whose value must be one of a computed list, shown through a Viewer; every
 * builder below writes the fields that follow.
 */
public class ConstrainedParameter extends Parameter
{
//CHECKSTYLE:OFF
	protected String[] allowedValues;
	/**
	 * Display texts at the same index as allowedValues; configureParameter and
	 * CreateListForCodeValues never assign it, so after them it keeps whatever an earlier call
	 * left.
	 */
	protected String[] allowedValuesLabels;
	/**
	 * Dependent product choices, written only by createDependentProductCodeList and left untouched
	 * for company types it does not handle.
	 */
	protected String[] allowedDependentValues;
	protected String[] allowedDependentLabels;
	/**
	 * Maps a product code to the sub-product codes the user may use; createSubProductCodes
	 * replaces one entry per product but never clears the map, so keys from earlier calls stay.
	 */
	protected Map<String, List> allowedSubProducts = new HashMap <String, List> ();
	/**
	 * Index into allowedValues of the selected entry; it keeps its previous value (0 on a fresh
	 * object) when the request value matches no entry.
	 */
	protected int choosenValue;
	/**
	 * Only the keys matter, each mapped to null; the map is created lazily by addExclusion, and
	 * lookups are exact and case-sensitive.
	 */
	protected Map exclusions;  // values we do not put in the list of choices
	/**
	 * Optional attribute from the XML definition, passed to Utils.getCustRefSet when building the
	 * customer reference lists.
	 */
	protected String productCode;
	private static final Logger LOG = LoggerFactory
        .getLogger(ConstrainedParameter.class);
   
	/**
	 * Double dispatch: the overload of visit chosen at compile time is the one for
	 * ConstrainedParameter, so viewers can render constrained parameters differently from other
	 * parameters.
	 */
	@Override
	public Object accept(Viewer viewer)
	{
		return viewer.visit(this);
	}

	/**
	 * The superclass reads the common attributes first, so name and type are set before this class
	 * adds its own productCode and exclusions.
	 */
	@Override
	public void fromNode(Node node)
	{
		super.fromNode(node);

		// The attribute is optional; when it is absent productCode keeps its current value, which
		// may be null.
		if (node.getAttributes().getNamedItem("productCode") != null)
		{
		   productCode = node.getAttributes().getNamedItem("productCode").getNodeValue();
		}

	   
		Node child, dataChild;
		NodeList children = node.getChildNodes(), dataChildren;
		List dv;
		// Only direct children are examined; list, element and exclude nodes nested deeper are not
		// seen, and node names are compared ignoring case.
		for (int i = 0; i < children.getLength(); i++)
		{
			child = children.item(i);
			if ("list".equalsIgnoreCase(child.getNodeName()))
			{
				dv = new ArrayList();
				dataChildren = child.getChildNodes();

				for (int j = 0; j < dataChildren.getLength(); j++)
				{
					dataChild = dataChildren.item(j);
					if ("element".equalsIgnoreCase(dataChild.getNodeName()))
					{
						// Only element nodes that carry a value attribute are taken, but what gets
						// added is their trimmed node text read through DOMTools, not the
						// attribute itself.
						if (dataChild.getAttributes().getNamedItem("value") != null)
						{
							dv.add(DOMTools.getNodeValue(dataChild).trim());
						}
					}
				}
			}
			else if ("exclude".equalsIgnoreCase(child.getNodeName()))
			{
				// The text is trimmed, so whitespace around it in the XML does not matter, but the
				// case must match the product code exactly for isExcluded to find it.
				addExclusion(DOMTools.getNodeValue(child).trim());
			}
		}
	}
	/**
	 * @return allowedDependentValues
	 */
	public String[] getAllowedDependentValues()
	{
		return allowedDependentValues;
	}

	/**
	 * @return allowedDependentLabels
	 */
	public String[] getAllowedDependentValuesLabels()
	{
		return allowedDependentLabels;
	}
	/**
	 * @return Returns the allowedSubProducts.
	 */
	public Map<String, List> getAllowedSubProducts()
	{
		return allowedSubProducts;
	}

	/**
	 * Returns the field itself, so a caller that changes entries changes this parameter's list as
	 * well.
	 */
	public String[] getAllowedValues()
	{
		return allowedValues;
	}

	public String[] getAllowedValuesLabels()
	{
		return allowedValuesLabels;
	}

	/**
	 * An index into getAllowedValues(), meaningful only after updateExecutionContext has built the
	 * list for the current request.
	 */
	public int getChoosenValue()
	{
		return choosenValue;
	}

	/**
	 * @return Returns the productCode.
	 */
	public String getProductCode()
	{
		return productCode;
	}

	/**
	 * @param allowedSubProducts The allowedSubProducts to set.
	 */
	public void setAllowedSubProducts(Map<String, List> allowedSubProducts)
	{
		this.allowedSubProducts = allowedSubProducts;
	}
	
	/**
	 * @param productCode The productCode to set.
	 */
	public void setProductCode(String productCode)
	{
		this.productCode = productCode;
	}
	
	/**
	 * Rebuilds the choices for the current user and request, then selects one of them. Exactly one
	 * branch runs, the first whose name equals type ignoring case, and any unmatched type falls
	 * through to configureParameter. The configured type strings must be spelled exactly as the
	 * literals here, including forms such as "Avaliable", or they end up in the fallback.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef)
	{
		final GTPUser user = (GTPUser) runData.getUser();
		final String language = user.getLanguage();
		// The request value is read under this parameter's name before any builder runs, so the
		// PaymentStatus, InvoiceStatus and AvailableFeeProduct branches can replace a missing
		// value with a default.
		String parameterValue = runData.getParameters().getString(getName());

		// Both the transaction and master variants use one builder, which checks type again to
		// decide whether to append the "Tnx" suffix.
		if ("AvailableProducts".equalsIgnoreCase(type)
				|| "AvailableMasterProducts".equalsIgnoreCase(type))
		{
			createProductList(runData, user, language);
		}
		else if ("AvailableReports".equalsIgnoreCase(type)
				|| "AvailableMasterReports".equalsIgnoreCase(type))
		{
			createReportList(runData, language);
		}
		else if ("AvailableCustomerReference".equalsIgnoreCase(type))
		{
		   createCustomerList(runData);
		}
		else if ("AvailableLNBorrowerReference".equalsIgnoreCase(type))
		{
		   // Unlike the two customer branches around it, this one does not use productCode and
		   // lists every reference returned for the user's company and RM group.
		   createAllLIQCustomerList(runData);
		}
		else if ("AvailableReference".equalsIgnoreCase(type))
		{
		   createCustomerRefList(runData);
		}
		else if ("AvaliableProductStatus".equalsIgnoreCase(type))
		{
			createProductStatusList(runData, user, language);
		}
		else if ("AvailableTDType".equalsIgnoreCase(type))
		{
			createTDTypeList(runData, user, language);
		}
		else if ("AvailableTMAStatus".equalsIgnoreCase(type))
		{
			createTMAStatusList(runData, user, language);
		}
		else if ("SEAdvicesType".equalsIgnoreCase(type))
		{
			createSEAdvicesTypeList(runData, user, language);
		}
		else if ("AvaliableTransactionStatus".equalsIgnoreCase(type))
		{
			createTransactionStatusList(runData, user, language);
		}
		else if ("AvaliableSubProductType".equalsIgnoreCase(type))
		{
			createSubProductList(runData, user, language);
		}
		else if ("AvailableSubTransactionStatus".equalsIgnoreCase(type))
		{
			createSubTransactionStatusList(runData, user, language);
		}
		else if ("CLIENTFileUploadAvaliableFileType".equalsIgnoreCase(type))
		{
		   try
            {
		      createFileTypeList(runData, user, language);
            }
            catch (GTPException e)
            {
               // The failure is logged and not rethrown, so the selection step below still runs
               // with an empty list of choices.
               LOG.error("An error occured while retreiving the upload file types.", e);
               allowedValues = new String[0];
               allowedValuesLabels = new String[0];
            }
		}
		else if ("EligibilityStatus".equalsIgnoreCase(type))
		{
		   createFinancingEligibilityList(runData, user,language);
		}
		else if ("LicenseTypes".equalsIgnoreCase(type))
		{
		   createLicenseTypeList(runData,user,language);
		}
		else if ("AvailableLoanStatus".equalsIgnoreCase(type))
		{
			createLoanStatusList(runData, user, language);
		}
		else if ("AvailableLoanTransactionType".equalsIgnoreCase(type))
		{
			createLoanTransactionTypeList(runData, user, language);
		}
		else if ("AvailableLoanTransactionStatus".equalsIgnoreCase(type))
		{
			createLoanTransactionStatusList(runData, user, language);
		}
		else if ("TMAMessageType".equalsIgnoreCase(type))
		{
			createMessageTypeList(runData, user, language);
		}
		else if ("AvailableUserStatusFlag".equalsIgnoreCase(type))
		{
			createStatusFlagList(runData,user,language);
		}
		else if ("AvailableBooleanStrings".equalsIgnoreCase(type))
		{
			availableBooleanStringList(runData,user,language);
		}
		else if ("AvailableFacilityStatus".equalsIgnoreCase(type))
		{
			createFacilityStatusList(runData,user,language);
		}
		else if ("AvaliableFeeStatus".equalsIgnoreCase(type))
		{
			createFeeStatusList(runData,user,language);
		}
		else if ("PaymentStatus".equalsIgnoreCase(type))
		{
			createPaymentStatusList(runData,user,language);
			// With no request value, the decoded N425 text for code "03" is used. It can match an
			// entry because createPaymentStatusList stores the decoded texts themselves in
			// allowedValues.
			if(null == parameterValue)
			{
				parameterValue = Localization.getDecode(language, "N425", "03");
			}
		}
		else if ("InvoiceStatus".equalsIgnoreCase(type))
		{
			createInvoiceStatusList(runData,user,language);
			// With no request value, "A" becomes the value, and the selection step below looks it
			// up in the invoice status list.
			if(null == parameterValue)
			{
				parameterValue = "A";
			}
		}
		else if ("AvailableFeeProduct".equalsIgnoreCase(type))
		{
			try
            {
		      availableFeeProduct(runData, user, language);
		      // Falls back to the first entry, but availableFeeProduct fills allowedValues from a
		      // HashMap key set, so "first" follows hash order, not the order of the code data.
		      if(null == parameterValue && allowedValues.length > 0)
			   {
			      parameterValue = allowedValues[0];
			   }
            }
            catch (GTPException e)
            {
               // The failure is logged and not rethrown, so the selection step below still runs
               // with an empty list of choices.
               LOG.error("An error occured while retreiving the fee product types.", e);
               allowedValues = new String[0];
               allowedValuesLabels = new String[0];
            }
			
		}
		else if ("ValuesSet".equalsIgnoreCase(type))
		{
			// Unlike the fallback below, this branch looks the values up by columnName rather than
			// by type.
			CreateListForCodeValues(language);
		}
		else if ("AvailableChargeCode".equalsIgnoreCase(type))
		{
			createChargeCodeList(runData,user,language);
		}
		else {
			// Any type not named above is treated as a business-code field name; see
			// configureParameter.
			configureParameter(user.getLanguage());
		}

		// Selection rules. A null value calls setDefault, and so does "default" in any case. A
		// blank value such as "" or "  " selects index 0 and leaves value unchanged. Any other
		// value is stored as sent, and choosenValue becomes the index of the first entry equal to
		// it ignoring case. For example, with allowedValues ["", "A", "B"] and a request value
		// "b", value becomes "b" and choosenValue becomes 2.
		if (parameterValue != null)
		{
			if (StringUtils.isNotBlank(parameterValue))
			{
				if(!parameterValue.equalsIgnoreCase("default")){
					value = parameterValue;
	
					// If nothing matches, choosenValue is not reset, so it keeps the index from
					// the previous call even though value now holds the unmatched text.
					for (int i = 0; i < allowedValues.length; i++)
					{
						if (value.equalsIgnoreCase(allowedValues[i]))
						{
							choosenValue = i;
	
							break;
						}
					}
				} else {
					setDefault();
				}
			}
			else
			{
				choosenValue = 0;
			}
		}
		else
		{
			setDefault();
		}
	}
	/**
	 * Creates the Loan IQ customer allowed values.
	 * 
	 * @param runData
	 */
	private void createAllLIQCustomerList(RunData runData)
	{
		// The view-only permission result is passed to the reference lookup as a flag, which
		// together with the company id and RM group decides which references come back.
		final GTPUser user = (GTPUser) runData.getUser();
		Boolean isRMSuperUser = GTPSecurityCheck.hasPermission(runData, "sy_rmGroup_view_only_user");
        List<String> custReferences = Utils.getAllLNCustomerReferencesForBnk(isRMSuperUser, user.getCompanyId(), user.getRmGroup());
		Map<String, String> references = new HashMap<String, String>();
		int count = 0;
		// The blank key gives an empty choice, but a HashMap does not keep insertion order, so it
		// is not guaranteed to end up first.
		references.put("","");
		for (String refSet : custReferences)
		{
			final String custDesc = GTPSecurityCheck.getCustomerDescByReference(runData, refSet);
			// A reference that appears twice collapses to one key, and the description fetched
			// last wins.
			references.put(refSet, custDesc);
			count++;
		}

		// keySet and values of one unchanged HashMap iterate in the same order, which keeps each
		// label at the same index as its value.
		allowedValues = references.keySet().toArray(new String[references.size()]);
		allowedValuesLabels = references.values().toArray(new String[references.size()]);
		
	}
	/**
	 * Creates allowedvalues for charge codes.
	 * Default codes are used when no comma separated values are configured.
	 * @param runData
	 * @param user
	 * @param language
	 */
	private void createChargeCodeList(RunData runData,GTPUser user, String language)
	{
		// Choice list for charge codes. A comma in multipleValues selects the configured list. Any
		// other text, including a single code, is ignored and the five built-in codes are used,
		// starting with an empty entry.
		List<String> allowedValuesTemp = new ArrayList<String>();
		List<String> allowedValuesLabelsTemp = new ArrayList<String>();
		if(multipleValues.contains(",")){
			// String.split drops trailing empty strings but keeps leading ones. "A,B," gives
			// ["A","B"], while ",A,B" gives ["","A","B"], whose empty first entry receives an
			// empty label below.
			String[] defaultValues = multipleValues.split(",");
			for(int i = 0 ; i < defaultValues.length; i++){
				allowedValuesTemp.add(defaultValues[i]);
			}
		}
		else
		{
			allowedValuesTemp.add("");
			allowedValuesTemp.add("ISSFEE");
			allowedValuesTemp.add("COMMISSION");
			allowedValuesTemp.add("Postage");
			allowedValuesTemp.add("OTHER");
		}
		for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
			// An empty value gets an empty label instead of a decode lookup; every other value is
			// decoded in table N006 for the user's language.
			if("".equals(allowedValuesTemp.get(i))){
				allowedValuesLabelsTemp.add("");
			}
			else
				allowedValuesLabelsTemp.add(Localization.getDecode(language, "N006", allowedValuesTemp.get(i)));	
		}
    	allowedValues = allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
    	allowedValuesLabels = allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);  
	}
	
	/**
	 * Creates the map on first use. Adding the same code twice is harmless because map keys are
	 * unique, and entries are never removed.
	 */
	private void addExclusion(String exclusion)
	{
		if (exclusions == null)
			exclusions = new HashMap();
		exclusions.put(exclusion,null);
	}
	/**
	 * This method Creates a list of values for FeeProducts. Values and labels
	 * are taken from code data C079.
	 * @param runData
	 * @param user
	 * @param language
	 * @throws GTPException 
	 */
	private void availableFeeProduct(RunData runData, GTPUser user, String language) throws GTPException
	{
		// Builds the choices from code data table C079, using code_val as the value and long_desc
		// as the label. A repeated code_val keeps the last description read, and because this is a
		// HashMap the resulting order is the hash order.
		Map<String, String> prodDescMap = new HashMap<String, String>();
		try
		{
			ListElementSet elementset = CodeData.getCodeData("C079", language);
			String codeVal = null;
			String longDescrition = null;
			final Iterator<ListElement> iter = elementset.getListElementVector().iterator();
			while (iter.hasNext())
			{
				final ListElement le = iter.next();
				codeVal = le.getData("code_val").toString(); 
				longDescrition = le.getData("long_desc").toString();
				prodDescMap.put(codeVal, longDescrition);
			}
		}
		catch (GTPException e)
		{
			// The failure is rethrown as a new GTPException carrying the original message and
			// cause, and the fields are not assigned. The caller then logs it and empties both
			// arrays.
			throw new GTPException(e.getMessage(), e);
		}
        allowedValues = prodDescMap.keySet().toArray(new String[prodDescMap.size()]);
        allowedValuesLabels = prodDescMap.values().toArray(new String[prodDescMap.size()]);
	}
	/**
	 * This method retrieves codes from BussinessCodesResourceProvider
	 * and configures them with business Types
	 * @param language
	 */
	private void configureParameter(String language)
	{
		// Looks up the values registered under the field named by type. The result has one more
		// slot than the values, with slot 0 empty. For example, values [X, Y] give ["", X, Y]. No
		// labels are assigned here, so allowedValuesLabels keeps its previous contents.
		final List values = BusinessCodesResourceProvider.getValuesFromField(type);
		allowedValues = new String[values.size() + 1];
		allowedValues[0] = "";
		if (!values.isEmpty())
		{
			for (int i = 0; i < values.size(); i++)
			{
				allowedValues[i + 1] = (String) values.get(i);
			}
		}
		else
		{
			// With no values the array is just [""], so the selection step can still pick index 0.
			LOG.error("Can't find a proper type definition for type: " + type);
		}  
		
	}

	/**
	 * Unlike createChargeCodeList, text without a comma is kept as a single choice. For example,
	 * "E" gives ["E"] with its N085 label, and an empty multipleValues gives [""] with an empty
	 * label.
	 */
	private void createFinancingEligibilityList(RunData runData, GTPUser user, String language)
	{
		  List allowedValuesTemp = new ArrayList();
	      List allowedValuesLabelsTemp = new ArrayList();
	       

	      if(multipleValues.contains(",")){
	         String[] defaultValues = multipleValues.split(",");
	         for(int i = 0 ; i < defaultValues.length; i++){
	            allowedValuesTemp.add(defaultValues[i]);
	         }
	      } else {
	         allowedValuesTemp.add(multipleValues);
	      }
	      for(int i = 0 ; i < allowedValuesTemp.size() ; i++){	         
	         if("".equals(allowedValuesTemp.get(i))){
	            allowedValuesLabelsTemp.add("");
	         } else
	            allowedValuesLabelsTemp.add(Localization.getDecode(language, "N085", 
	            		(String)allowedValuesTemp.get(i)));       
	      }
	    allowedValues = (String[])allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
	    allowedValuesLabels = (String[])allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);   	
	}

	/**
	 * Creates the customer allowed values.
	 * 
	 * @param runData
	 */
	private void createCustomerList(RunData runData)
	{
		try
		{
			// Collects every customer reference across all sets returned for the user and
			// productCode. Each reference becomes a key with its description as the label.
			Map<String, Set<String>> custReferences = Utils.getCustRefSet((GTPUser) runData.getUser(), productCode, null,false);
			Map<String, String> unsortedReferences = new HashMap<String, String>();
			int count = 0;
			for (Set<String> refSet : custReferences.values())
			{
				for (String custRef : refSet)
				{
					// count counts every reference visited, including one that appears in two
					// sets, so two sets holding the same reference give count 2 but only one map
					// entry.
					count++;
					final String customerRefDescription = GTPSecurityCheck.getCustomerDescByReference(runData, custRef);
					unsortedReferences.put(custRef, customerRefDescription);
				}
			}							
			// A blank choice is offered only when more than one reference was counted and the
			// default flag is off; a user with a single reference gets no empty option.
			if(count>1 && !DefaultResourceProvider.LOAN_BORROWER_REFRENCE_DEFAULT) 
			{
			   unsortedReferences.put("", "");
			}
			// references needs to be sorted by descritpion
			Map<String, String> references = MapSortingUtils.sortByValue(unsortedReferences);
			// The sorted map comes from MapSortingUtils, and its key and value views are read in
			// matching order, so labels stay aligned with the values sorted by description.
			allowedValues = references.keySet().toArray(new String[references.size()]);
			allowedValuesLabels = references.values().toArray(new String[references.size()]);	
			 // When exactly one choice remains during a FACILITY_INQUIRY operation, that reference
			 // becomes defaultValue. This happens before the selection step in
			 // updateExecutionContext runs.
			 if(allowedValues.length == 1 && StringUtils.isNotEmpty(runData.getParameters().getString("operation"))
						&& runData.getParameters().getString("operation").equals("FACILITY_INQUIRY"))
			 {
				 defaultValue = allowedValues[0];
			 }
		}
		catch (GTPException e)
		{
			// On failure the error is only logged, and both arrays keep whatever an earlier call
			// left in them.
			LOG.error(e.getMessage(), e);
		}
	}

	   /**
	    * Creates the customer reference allowed values.
	    * @param runData
	    */
	   private void createCustomerRefList(RunData runData)
	   {
	      try
         {
	         Map<String, Set<String>> custReferences;
	         custReferences = Utils.getCustRefSet((GTPUser) runData.getUser(), productCode, null,false);
	         final Map<String, String> references = new HashMap<String, String>();

	         int count=0;
	         for (Set<String> refSet : custReferences.values())
	         {
	            for (String custRef : refSet)
	            {
	            	count++;
	            	// The reference is both value and label here, with no description lookup;
	            	// duplicates across sets collapse to one entry.
	            	references.put(custRef, custRef);
	               
	            }
	         }

	         allowedValues = references.keySet().toArray(new String[references.size()]);
	         allowedValuesLabels = references.values().toArray(new String[references.size()]);  
         }
         catch (GTPException e)
         {
            LOG.error(e.getMessage(), e);
         }
	   }

	/**
	 * Computes the allowed dependent values depending on the usertype
	 * 
	 * @param runData
	 * @param user
	 * @param language
	 */
	private void createDependentProductCodeList(RunData runData, GTPUser user, String language)
	{
		// Customer and counterparty company types and the types "01" and "02" build the same list:
		// defaultValue first, then the business-code value of each product that is not excluded
		// and is permitted. Any other company type leaves the dependent arrays unchanged.
		if ((DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())))
		{
			List allowedValuesTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
			List allowedValuesLabelsTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
			allowedValuesTemp.add(defaultValue);
			allowedValuesLabelsTemp.add(defaultValue);

			for (int i = 0; i < ListDef.AVAILABLE_PRODUCTS.length; i++)
			{
				final String productcode = ListDef.AVAILABLE_PRODUCTS[i];

				if (!isExcluded(ListDef.AVAILABLE_PRODUCTS[i]))
				{
					// Product-level permission check: passing null as the sub-product asks about
					// the product as a whole.
					if (GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
							user.getCompanyType(), productcode, null, ((GTPUser) runData.getUser()).getEntities()))
					{					
						allowedValuesTemp.add(BusinessCodesResourceProvider.getValueOfBusinessCode("N001_" + productcode));
						allowedValuesLabelsTemp.add(Localization.getDecode(language, "N001", productcode));
					}
				}
			}

			allowedDependentValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
			allowedDependentLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
		}
		else if(("01").equals(user.getCompanyType()) ||("02").equals(user.getCompanyType()))
		{
			List allowedValuesTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
			List allowedValuesLabelsTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length+ 1);

			allowedValuesTemp.add(defaultValue);
			allowedValuesLabelsTemp.add(defaultValue);

			for (int i = 0; i < ListDef.AVAILABLE_PRODUCTS.length; i++)
			{
				final String productcode = ListDef.AVAILABLE_PRODUCTS[i];

				if (!isExcluded(productcode))
				{
					if (GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
							user.getCompanyType(), productcode, null,((GTPUser) runData.getUser()).getEntities()))  
					{
						
						allowedValuesTemp.add(BusinessCodesResourceProvider.getValueOfBusinessCode("N001_" + productcode));
						
						allowedValuesLabelsTemp.add(Localization.getDecode(language, "N001", productcode));	
					}
				}
			}
			allowedDependentValues = (String[])
			allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
			allowedDependentLabels = (String[])
			allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
		}
	}

	/**
	 * Same pattern as createFinancingEligibilityList, with labels decoded from table N020.
	 */
	private void createFacilityStatusList(RunData runData,GTPUser user,String language)
	{
		List allowedValuesTemp = new ArrayList();
		List allowedValuesLabelsTemp = new ArrayList();
	      
		if(multipleValues.contains(",")){
			String[] defaultValues = multipleValues.split(",");
			for(int i = 0 ; i < defaultValues.length; i++){
				allowedValuesTemp.add(defaultValues[i]);
			}
		} else {
			allowedValuesTemp.add(multipleValues);
		}
		for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
			if("".equals(allowedValuesTemp.get(i))){
				allowedValuesLabelsTemp.add("");
			} else
				allowedValuesLabelsTemp.add(Localization.getDecode(language, "N020", (String) allowedValuesTemp.get(i)));
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
	
}

	   /**
	    * Same pattern, with labels decoded from table N424. Text without a comma is kept as one
	    * choice.
	    */
	   private void createFeeStatusList(RunData runData,GTPUser user,String language)
	   {
	      List allowedValuesTemp = new ArrayList();
	      List allowedValuesLabelsTemp = new ArrayList();
	      if(multipleValues.contains(",")){
	         String[] defaultValues = multipleValues.split(",");
	         for(int i = 0 ; i < defaultValues.length; i++){
	            allowedValuesTemp.add(defaultValues[i]);
	         }
	      } else {
	         allowedValuesTemp.add(multipleValues);
	      }
	      for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
	         if("".equals(allowedValuesTemp.get(i))){
	            allowedValuesLabelsTemp.add("");
	         } else
	           allowedValuesLabelsTemp.add(Localization.getDecode(language, "N424", 
	              (String)allowedValuesTemp.get(i)));
	      }
	      allowedValues = (String[])allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
	      allowedValuesLabels = (String[])allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);   
	   }
	   /**
	    * Reads upload file types from parameter table P651 and keeps those whose permission the
	    * user holds. Value and label are the same display text. An empty entity list switches to a
	    * lookup by company id.
	    */
	   private void createFileTypeList(RunData runData,GTPUser user,String language) throws GTPException
	   {
	   	List allowedValuesTemp = new ArrayList();
	   	List allowedValuesLabelsTemp = new ArrayList();
		   Connection connection = null;
	      PreparedStatement stmt = null;
	      ResultSet rset = null;
	      final StringBuilder query = new StringBuilder();
	      final List<String> entityList = new ArrayList<String>();
		   // The user's entities choose the query. With entities, references are found through
		   // entity abbreviations; with none, through the company id.
		   List entities = user.getEntities();
		   if(!entities.isEmpty())
		   {
		      Iterator ite = entities.iterator();
		      while (ite.hasNext())
		      {
		         Entity entity = (Entity) ite.next();
		         entityList.add(entity.getAbbv_name().getValue());
		      }
		   // Selects the file type (DATA_1), its permission name (DATA_2) and its key (KEY_2) for
		   // banks linked to the entities' references. DISTINCT applies to the whole row, since
		   // the brackets around DATA_1 do not limit it to that column.
		   query.append("SELECT DISTINCT (DATA_1), DATA_2, KEY_2 FROM GTP_PARAM_DATA WHERE KEY_1 in (select bank_abbv_name from GTP_CUSTOMER_REFERENCE where reference in (select reference from GTP_ENTITY_REFERENCE gtp_entity_reference, GTP_ENTITY gtp_entity where gtp_entity_reference.entity_id = gtp_entity.entity_id and gtp_entity.abbv_name in (").append(convertToQueryFormat(entityList)).append("))) and parm_id ='" + "P651" + "'");
		      try
		      {
		         connection = PoolBrokerService.getConnection();
		         stmt = connection.prepareStatement(query.toString());
		         // Binds one abbreviation per placeholder. JDBC indexes start at 1, hence i + 1,
		         // and the number of placeholders equals entityList.size() by construction.
		         for (int i = 0; i < entityList.size(); i++)
		         {
		            stmt.setString(i + 1, entityList.get(i));
		         }
		         rset = stmt.executeQuery();
		         while (rset.next())
		         {
		            String fileType = rset.getString(1); 
		            String permission = rset.getString(2);
		            final String keyvalue = rset.getString(3);
		   			final String langfileType = Localization.getDecode(language, "P651", keyvalue);
		   			// The decoded P651 text replaces DATA_1 only when it is non-empty and differs
		   			// from the key; otherwise the raw DATA_1 is shown.
		   			if(!langfileType.equals(keyvalue) && !langfileType.isEmpty()){
		   				fileType = langfileType;
		   			}
		            boolean hasReportTypePermission = GTPSecurityCheck
		            		.hasPermission(((GTPRunData) runData).getUserAcl(), permission, ((GTPUser) runData.getUser()).getEntities());
		            // Rows whose permission the user lacks are dropped, so the list can
		            // legitimately end up empty.
		            if(hasReportTypePermission)
		            {
		            	allowedValuesTemp.add(fileType);	
		            	allowedValuesLabelsTemp.add(fileType);
		            }
		         }
		      }
		      catch (SQLException sqle)
		      {
		         throw new GTPException(null, "ReferenceIdGenerator", sqle);
		      }
		      catch (Exception exception)
		      {
		         throw new GTPException(null, "ReferenceIdGenerator", exception);
		      }
		      finally
		      {
		         // Runs on success and on every exception, so the pooled connection is handed back
		         // even when the GTPException above propagates.
		         Utils.closeResources(connection, stmt, rset);
		      }
		   }
		   else
		   {
			   // A single placeholder, bound below to the company id converted to a string.
			   query.append("SELECT DISTINCT (DATA_1), DATA_2, KEY_2 FROM GTP_PARAM_DATA WHERE  KEY_1 in (select bank_abbv_name from GTP_CUSTOMER_REFERENCE where customer_id = ?)").append(" and parm_id ='" + "P651" + "'");
		      try
		      {
		         connection = PoolBrokerService.getConnection();
		         stmt = connection.prepareStatement(query.toString());
		         stmt.setString(1, String.valueOf(user.getCompanyId()));
		         rset = stmt.executeQuery();
		         while (rset.next())
		         {
		            String fileType = rset.getString(1); 
		            String permission = rset.getString(2);
		            final String keyvalue = rset.getString(3);
		   			final String langfileType = Localization.getDecode(language, "P651", keyvalue);
		   			if(!langfileType.equals(keyvalue) && !langfileType.isEmpty()){
		   				fileType = langfileType;
		   			}
		            boolean hasReportTypePermission = GTPSecurityCheck
		            		.hasPermission(((GTPRunData) runData).getUserAcl(), permission, ((GTPUser) runData.getUser()).getEntities());
		            if(hasReportTypePermission)
		            {
		            	allowedValuesTemp.add(fileType);	
		            	allowedValuesLabelsTemp.add(fileType);
		            }
		         }
		      }
		      catch (SQLException sqle)
		      {
		         throw new GTPException(null, "CUSTOMERID", sqle);
		      }
		      catch (Exception exception)
		      {
		         throw new GTPException(null, "CUSTOMERID", exception);
		      }
		      finally
		      {
		         Utils.closeResources(connection, stmt, rset);
		      }
		   }
	   	// Reached only when neither query threw; on an exception both fields keep their earlier
	   	// contents until the caller resets them.
	   	allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
	   	allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);  
	   }
	   
	   // Builds one bind placeholder per entity for an IN clause
	   private static StringBuilder convertToQueryFormat(final List<String> entity)
	   {
	      // Returns one "?" per entity separated by commas. For example, three entities give
	      // "?,?,?" and an empty list gives "".
	      final StringBuilder whereInQuery = new StringBuilder();
	         for (int i = 0; i < entity.size(); i++)
	         {
	            whereInQuery.append('?');
	            if (i != entity.size() - 1)
	            {
	               whereInQuery.append(',');
	            }
	         }
	      return whereInQuery;
	   }
	   /**
	    * Same pattern, with labels decoded from table N426. The InvoiceStatus branch defaults the
	    * selection to "A".
	    */
	   private void createInvoiceStatusList(RunData runData,GTPUser user,String language)
	   {
	      List allowedValuesTemp = new ArrayList();
	      List allowedValuesLabelsTemp = new ArrayList();
	      if(multipleValues.contains(",")){
	         String[] defaultValues = multipleValues.split(",");
	         for(int i = 0 ; i < defaultValues.length; i++){
	            allowedValuesTemp.add(defaultValues[i]);
	         }
	      } else {
	         allowedValuesTemp.add(multipleValues);
	      }
	      for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
	         if("".equals(allowedValuesTemp.get(i))){
	            allowedValuesLabelsTemp.add("");
	         } else
	           allowedValuesLabelsTemp.add(Localization.getDecode(language, "N426", 
	              (String)allowedValuesTemp.get(i)));
	      }
	      allowedValues = (String[])allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
	      allowedValuesLabels = (String[])allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);   
	   }

	   private void createLicenseTypeList(RunData runData,GTPUser user,String language)
	   {

	   	// Sets the report column to ls_type, then loads table C026 for the user's company and
	   	// language through CodeData, ordered by the given comparator.
	   	setColumnName("ls_type");
	   	ListComparator tmpComparator = null; 
	   	tmpComparator = new ListComparator("code_val", "long_desc", true);	
	   	ListElementSet tmpSet = null;
	   	
	   	try
         {
	   		tmpSet = CodeData.retrieveCodeData(runData, "00001",
	   	    		 ""+((GTPUser) runData.getUser()).getCompanyId(),
	   	    		"*",
	   	    		"*",
	   	    		"C026",
	   	    		((GTPUser) runData.getUser()).getLanguage(),
	   	    		tmpComparator );
         }
         catch (GTPException e)
         {
            LOG.error("An error occured while retreiving the license types from Code data parameter.", e);
            // On failure the method returns before touching either array, so the previous choices
            // stay in place.
            return;
         }
	   	String codeValue = null;
	   	String codeDescription = null;
	   	List allowedValuesTemp = new ArrayList(tmpSet.size() + 1);
	   	List allowedValuesLabelsTemp = new ArrayList(tmpSet.size() + 1);
	   	
	      // The leading "*" value with an empty label is the first choice, so a blank request
	      // value selects it.
	      allowedValuesTemp.add("*");
		   allowedValuesLabelsTemp.add("");
	   	
	   	Iterator itr = tmpSet.elements();
	   	ListElement element;
	   	
	   	while  (itr.hasNext()) {
	   		element = (ListElement)itr.next();
	   		// A missing code_val or long_desc becomes an empty string instead of null.
	   		codeValue = (String) element.getData("code_val","");
	   		codeDescription = (String) element.getData("long_desc","");
	   		allowedValuesTemp.add(codeValue);
	   		allowedValuesLabelsTemp.add(codeDescription);
	   	}
	   	
	    	allowedValues = (String[])allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
	    	allowedValuesLabels = (String[])allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);     
	   }

	   /**
	    * Same pattern as createFacilityStatusList, also decoded from table N020.
	    */
	   private void createLoanStatusList(RunData runData,GTPUser user,String language)
		{
			List allowedValuesTemp = new ArrayList();
			List allowedValuesLabelsTemp = new ArrayList();
		      
			if(multipleValues.contains(",")){
				String[] defaultValues = multipleValues.split(",");
				for(int i = 0 ; i < defaultValues.length; i++){
					allowedValuesTemp.add(defaultValues[i]);
				}
			} else {
				allowedValuesTemp.add(multipleValues);
			}
			for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
				if("".equals(allowedValuesTemp.get(i))){
					allowedValuesLabelsTemp.add("");
				} else
					allowedValuesLabelsTemp.add(Localization.getDecode(language, "N020", (String) allowedValuesTemp.get(i)));
			}
			allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
			allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
		
	   }

	   /**
	    * Builds loan transaction type choices only when multipleValues contains a comma; otherwise
	    * both arrays end up empty. Each entry is kept whole as the value. For example, "01:97"
	    * stays "01:97", and its label comes from retrieveLabelFromCombinedValues("01","97").
	    */
	   private void createLoanTransactionTypeList(RunData runData,GTPUser user,String language)
	   {
		   List allowedValuesTemp = new ArrayList();
			List allowedValuesLabelsTemp = new ArrayList();
		      
			if(multipleValues.contains(",")){
				String[] defaultValues = multipleValues.split(",");
				for(int i = 0 ; i < defaultValues.length; i++){
					String[] combinedValue = defaultValues[i].split(":");
					if(defaultValues[i].contains(":")){
						allowedValuesLabelsTemp.add(retrieveLabelFromCombinedValues(combinedValue[0],combinedValue[1],language));
					}else{
						// Plain codes "01" and "03" get fixed localized labels; any other plain
						// code gets an empty label but is still offered as a value.
						if(defaultValues[i].equals("01")){
							allowedValuesLabelsTemp.add(Localization.getGTPString(language,"LOAN_DRAWDOWN"));
						}else if(defaultValues[i].equals("03")){
							allowedValuesLabelsTemp.add(Localization.getGTPString(language,"LOAN_INCREASE"));
					    }else{
							allowedValuesLabelsTemp.add("");
					    }
					}
					allowedValuesTemp.add(defaultValues[i]);
				}
			}			
			allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
			allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
	   }

	   /**
	    * Same shape as createLoanTransactionTypeList, but the plain codes "01" and "02" map to the
	    * loan status texts.
	    */
	   private void createLoanTransactionStatusList(RunData runData,GTPUser user,String language)
	   {
		   List allowedValuesTemp = new ArrayList();
			List allowedValuesLabelsTemp = new ArrayList();
		      
			if(multipleValues.contains(",")){
				String[] defaultValues = multipleValues.split(",");
				for(int i = 0 ; i < defaultValues.length; i++){
					String[] combinedValue = defaultValues[i].split(":");
					if(defaultValues[i].contains(":")){
						allowedValuesLabelsTemp.add(retrieveLabelFromCombinedValues(combinedValue[0],combinedValue[1],language));
					}else{
						if(defaultValues[i].equals("01")){
							allowedValuesLabelsTemp.add(Localization.getGTPString(language,"STATUS_CODE_LOAN_INCOMPLETE_IN_PORTAL"));
						}else if(defaultValues[i].equals("02")){
							allowedValuesLabelsTemp.add(Localization.getGTPString(language,"STATUS_CODE_LOAN_WAITING_FOR_APPROVAL_IN_PORTAL"));
					    }else{
							allowedValuesLabelsTemp.add("");
					    }
					}
					allowedValuesTemp.add(defaultValues[i]);
				}
			}			
			allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
			allowedValuesLabels =  (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
	   }
	   
	
	/**
	 * Maps four fixed code pairs to localized texts and returns an empty string for any other
	 * pair. For example, ("03","05") gives the STATUS_CODE_LOAN_SENT_TO_LOANIQ text.
	 */
	private String retrieveLabelFromCombinedValues(String combine1,String combine2,String language){
		String labelLocalization = "";
		if(combine1.equals("01") && combine2.equals("97")){
			labelLocalization = Localization.getGTPString(language,"LOAN_REPRICING");
		}else if(combine1.equals("13") && combine2.equals("16")){
			labelLocalization = Localization.getGTPString(language,"LOAN_PRINCIPAL_PAYMENT");
		}else if(combine1.equals("03") && combine2.equals("17")){
			labelLocalization = Localization.getString(language,"STATUS_CODE_LOAN_WAITING_FOR_APPROVAL_IN_MIDDLEOFFICE_IN_PORTAL");
		}else if(combine1.equals("03") && combine2.equals("05")){
			labelLocalization = Localization.getString(language,"STATUS_CODE_LOAN_SENT_TO_LOANIQ");
		}
		return labelLocalization;
	}
	   /**
	    * Same pattern, with labels decoded from table N300.
	    */
	   private void createMessageTypeList(RunData runData,GTPUser user,String language)
	   {
	      List allowedValuesTemp = new ArrayList();
	      List allowedValuesLabelsTemp = new ArrayList();
	      if(multipleValues.contains(",")){
	    	  String[] defaultValues = multipleValues.split(",");
	    	  for(int i = 0 ; i < defaultValues.length; i++){
	    		  allowedValuesTemp.add(defaultValues[i]);
	    	  }
	      } else {
	    	  allowedValuesTemp.add(multipleValues);
	      }
	      for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
	    	  if("".equals(allowedValuesTemp.get(i))){
	    		    allowedValuesLabelsTemp.add("");
	         } else
	        	 allowedValuesLabelsTemp.add(Localization.getDecode(language, "N300", 
	        			 (String)allowedValuesTemp.get(i)));
	      }
	      allowedValues = (String[])allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
	      allowedValuesLabels = (String[])allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);   
	   }

	   /**
	    * Lists the modules for which the company holds at least one module permission. A TreeMap
	    * keyed by localized label returns the module codes sorted by label. Two modules with the
	    * same label collapse into one entry, and only allowedValues is assigned.
	    */
	   private void createModulesList(RunData runData)
	   {
		   final GTPUser user = (GTPUser) runData.getUser();
		   final String language = user.getLanguage();
		   final Set keys = GTPRequestActionBinder.getModules().keySet();
		   final Map allowedValuesTemp = new TreeMap();
		   // The default entry is keyed by its own value, so it sorts among the labels rather than
		   // being forced to the top.
		   allowedValuesTemp.put(defaultValue, defaultValue);
		   final Iterator ite = keys.iterator();
		   while (ite.hasNext())
		   {
			   final String module = (String) ite.next();
			   if (hasCompanyModulePermissions(runData, module))
			   {
				   allowedValuesTemp.put(Localization.getGTPString(language, module), module);
			   }
		   }
		   allowedValues = (String[]) allowedValuesTemp.values().toArray(new String[allowedValuesTemp.size()]);
	   }
	   /**
	    * Same parsing as the other status builders, but both arrays are filled from the decoded
	    * N425 texts. This is why the PaymentStatus default in updateExecutionContext is a decoded
	    * text.
	    */
	   private void createPaymentStatusList(RunData runData,GTPUser user,String language)
	   {
	      List allowedValuesTemp = new ArrayList();
	      List allowedValuesLabelsTemp = new ArrayList();
	      if(multipleValues.contains(",")){
	         String[] defaultValues = multipleValues.split(",");
	         for(int i = 0 ; i < defaultValues.length; i++){
	            allowedValuesTemp.add(defaultValues[i]);
	         }
	      } else {
	         allowedValuesTemp.add(multipleValues);
	      }
	      for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
	         if("".equals(allowedValuesTemp.get(i))){
	            allowedValuesLabelsTemp.add("");
	         } else
	           allowedValuesLabelsTemp.add(Localization.getDecode(language, "N425", 
	              (String)allowedValuesTemp.get(i)));
	      }
	      allowedValues = (String[])allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
	      allowedValuesLabels = (String[])allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);   
	   }

	private void createProductList(RunData runData, GTPUser user, String language)
	{
		// The report column is product_code. Each kept product yields its business-code value for
		// "N001_" plus the product code, with "Tnx" appended unless type is
		// AvailableMasterProducts. A value V therefore becomes "VTnx" for AvailableProducts.
		setColumnName("product_code");
		List allowedValuesTemp = new ArrayList();
		List allowedValuesLabelsTemp = new ArrayList();
		// Customer and counterparty company types see every permitted product that is not
		// excluded. Bank types "01" and "02" take the branch below. Any other type leaves both
		// arrays as an earlier call left them.
		if ((DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())))
		{
			allowedValuesTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
			allowedValuesLabelsTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
			allowedValuesTemp.add(defaultValue);
			allowedValuesLabelsTemp.add(defaultValue);

			for (int i = 0; i < ListDef.AVAILABLE_PRODUCTS.length; i++)
			{
				final String productcode = ListDef.AVAILABLE_PRODUCTS[i];
				if (!isExcluded(productcode))
				{
					if (GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
							user.getCompanyType(), productcode, null, ((GTPUser) runData.getUser()).getEntities())) 					
					{
						
						allowedValuesTemp.add(BusinessCodesResourceProvider.getValueOfBusinessCode("N001_" + productcode)
								+ ("AvailableMasterProducts".equalsIgnoreCase(type) ? "" : "Tnx"));
						allowedValuesLabelsTemp.add(Localization.getDecode(language, "N001", productcode));
					}
				}
			}
			allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
			allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
		}
		else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) 
		{
			// These exclusions are added to the shared map and stay there, so later builders on
			// the same object also skip these five products.
			addExclusion("CR");
			addExclusion("PO");
			addExclusion("CN");
			addExclusion("IN");
			addExclusion("IP");
			allowedValuesTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
			allowedValuesLabelsTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
			allowedValuesTemp.add(defaultValue);
			allowedValuesLabelsTemp.add(defaultValue);

			for (int i = 0; i < ListDef.AVAILABLE_PRODUCTS.length; i++)
			{
				final String productcode = ListDef.AVAILABLE_PRODUCTS[i];
				// FX is skipped for bank types regardless of exclusions and permissions.
				if(!productcode.equals("FX"))   
				{
                 if (!isExcluded(ListDef.AVAILABLE_PRODUCTS[i]))
				    {
				
					if (GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
							user.getCompanyType(), productcode, null, ((GTPUser) runData.getUser()).getEntities())) 
					{
						
						allowedValuesTemp.add(BusinessCodesResourceProvider.getValueOfBusinessCode("N001_" + productcode)
								+ ("AvailableMasterProducts".equalsIgnoreCase(type) ? "" : "Tnx"));
						allowedValuesLabelsTemp.add(Localization.getDecode(language, "N001", productcode));
					}
				}
				}
			}
			allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
			allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
		}
		// Runs for every company type after the main list, filling allowedSubProducts for the same
		// request.
		createSubProductCodes(runData, user, language);
	}

	/**
	 * Same pattern, with labels decoded from table N005.
	 */
	private void createProductStatusList(RunData runData, GTPUser user, String language)
	{
		List allowedValuesTemp = new ArrayList();
		List allowedValuesLabelsTemp = new ArrayList();

		if (multipleValues.contains(","))
		{
			final String[] defaultValues = multipleValues.split(",");
			for (int i = 0; i < defaultValues.length; i++)
			{
				allowedValuesTemp.add(defaultValues[i]);
			}
		}
		else
		{
			allowedValuesTemp.add(multipleValues);
		}
		for (int i = 0; i < allowedValuesTemp.size(); i++)
		{
			if ("".equals(allowedValuesTemp.get(i)))
			{
				allowedValuesLabelsTemp.add("");
			}
			else
			{
				allowedValuesLabelsTemp.add(Localization.getDecode(language, "N005", (String) allowedValuesTemp.get(i)));
			}
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
	}

	/**
	 * Report list open to any company type. A product is kept when it is not excluded and the user
	 * holds the permission named by the TRADEADMIN_<code>_CREATE_REPORTING resource. "Tnx" is
	 * appended unless type is AvailableMasterReports.
	 */
	private void createReportList(RunData runData, String language)
	{
		setColumnName("product_code");
		final GTPUser user = (GTPUser) runData.getUser();
		List allowedValuesTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
		List allowedValuesLabelsTemp = new ArrayList(ListDef.AVAILABLE_PRODUCTS.length + 1);
		allowedValuesTemp.add(defaultValue);
		allowedValuesLabelsTemp.add(defaultValue);

		// The same five products excluded for bank users in createProductList are excluded here
		// for everyone, and they remain in the shared map afterwards.
		addExclusion("PO");
		addExclusion("IN");
		addExclusion("IP");
		addExclusion("CN");
		addExclusion("CR");

		for (int i = 0; i < ListDef.AVAILABLE_PRODUCTS.length; i++)
		{
			if( !isExcluded(ListDef.AVAILABLE_PRODUCTS[i]) &&GTPSecurityCheck
					.hasPermission(((GTPRunData) runData).getUserAcl(),
							PermissionsResourceProvider.getPermissionResource("TRADEADMIN_" + ListDef.AVAILABLE_PRODUCTS[i] + "_CREATE_REPORTING"),
							((GTPUser) runData.getUser()).getEntities()))
			{
				allowedValuesTemp.add(BusinessCodesResourceProvider.getValueOfBusinessCode("N001_" + ListDef.AVAILABLE_PRODUCTS[i])
						+ ("AvailableMasterReports".equalsIgnoreCase(type) ? "" : "Tnx"));
				allowedValuesLabelsTemp.add(Localization.getDecode(language, "N001", ListDef.AVAILABLE_PRODUCTS[i]));
			}
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
		createSubProductCodes(runData, user, language);
	}

	/**
	 * Same pattern, with labels decoded from table N430.
	 */
	private void createSEAdvicesTypeList(RunData runData, GTPUser user, String language)
	{
		List allowedValuesTemp = new ArrayList();
		List allowedValuesLabelsTemp = new ArrayList();

		if (multipleValues.contains(","))
		{
			final String[] defaultValues = multipleValues.split(",");
			for (int i = 0; i < defaultValues.length; i++)
			{
				allowedValuesTemp.add(defaultValues[i]);
			}
		}
		else
		{
			allowedValuesTemp.add(multipleValues);
		}
		for (int i = 0; i < allowedValuesTemp.size(); i++)
		{
			if ("".equals(allowedValuesTemp.get(i)))
			{
				allowedValuesLabelsTemp.add("");
			}
			else
			{
				allowedValuesLabelsTemp.add(Localization.getDecode(language, "N430", (String) allowedValuesTemp.get(i)));
			}
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
	}

	   /**
	    * Same pattern, with labels decoded from table N020.
	    */
	   private void createStatusFlagList(RunData runData,GTPUser user,String language)
	   {
	      List allowedValuesTemp = new ArrayList();
	      List allowedValuesLabelsTemp = new ArrayList();
	      
	      if(multipleValues.contains(",")){
	         String[] defaultValues = multipleValues.split(",");
	         for(int i = 0 ; i < defaultValues.length; i++){
	            allowedValuesTemp.add(defaultValues[i]);
	         }
	      } else {
	         allowedValuesTemp.add(multipleValues);
	      }
	      for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
	         if("".equals(allowedValuesTemp.get(i))){
	            allowedValuesLabelsTemp.add("");
	         } else
	           allowedValuesLabelsTemp.add(Localization.getDecode(language, "N020",
	              (String)allowedValuesTemp.get(i)));
	      }
	      allowedValues = (String[])allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
	      allowedValuesLabels = (String[])allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);   
	   }

	/**
	 * For customer, counterparty, bank and bank-group company types, records each product's
	 * permitted sub-product codes. Other company types leave allowedSubProducts unchanged.
	 */
	private void createSubProductCodes(RunData runData, GTPUser user, String language)
	{
		if ((DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) || 
				(DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(user.getCompanyType())))
		{
			for (int i=0; i<ListDef.AVAILABLE_PRODUCTS.length; i++)
			{
			   final List<String> subProducts = ProductFactory.getSubProductCode(ListDef.AVAILABLE_PRODUCTS[i]);
				final List allowedSubProductsTemp = new ArrayList();
				for (String subProductCode : subProducts)
				{
					final boolean hasProductPermission = GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
							user.getCompanyType(), ListDef.AVAILABLE_PRODUCTS[i],
							subProductCode, ((GTPUser) runData.getUser()).getEntities());
					if (hasProductPermission)
					{
						allowedSubProductsTemp.add(subProductCode);
					}
				}
				// A product with no permitted sub-products still gets an entry, mapped to an empty
				// list.
				allowedSubProducts.put(ListDef.AVAILABLE_PRODUCTS[i], allowedSubProductsTemp);
			}
		}
	}

	/**
	 * Lists permitted sub-products, filtered by multipleValues. Without a comma, only the single
	 * code in multipleValues passes. With a comma, only the listed codes pass. The filter is
	 * skipped only when splitting leaves no items, as with a multipleValues of ",".
	 */
	private void createSubProductList(RunData runData, GTPUser user, String language)
	{
		List allowedValuesTemp = new ArrayList();
		List allowedValuesLabelsTemp = new ArrayList();
		final List tempList = new ArrayList();
		if (multipleValues.contains(","))
		{
			final String[] defaultValues = multipleValues.split(",");
			for (int i = 0; i < defaultValues.length; i++)
			{
				tempList.add(defaultValues[i]);

			}
		}
		else
		{
			tempList.add(multipleValues);
		}
		for (int i=0; i<ListDef.AVAILABLE_PRODUCTS.length; i++)
		{

		   final List<String> subProducts = ProductFactory.getSubProductCode(ListDef.AVAILABLE_PRODUCTS[i]);
			for (String subProductCode : subProducts)
			{
				final boolean hasProductPermission = GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
						user.getCompanyType(), ListDef.AVAILABLE_PRODUCTS[i],
						subProductCode, ((GTPUser) runData.getUser()).getEntities());
				// The order follows AVAILABLE_PRODUCTS and then each product's sub-products. A
				// sub-product code permitted under two products therefore appears twice.
				if (hasProductPermission && ((tempList.isEmpty()) || (tempList.contains(subProductCode))))
				{
					allowedValuesTemp.add(subProductCode);
					allowedValuesLabelsTemp.add(Localization.getDecode(language, "N047", subProductCode));
				}
			}
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
	}
	
	/**
	 * Like createSubProductList, but walks AVAILABLE_PRODUCTS_FOR_REPORT and applies no filter
	 * from multipleValues.
	 */
	private void createReportSubProductList(RunData runData, GTPUser user, String language)
	{
		final List allowedValuesTemp = new ArrayList();
		final List allowedValuesLabelsTemp = new ArrayList();
		for (int i=0; i<ListDef.AVAILABLE_PRODUCTS_FOR_REPORT.size(); i++)
		{
			final List<String> subProducts = ProductFactory.getSubProductCode(ListDef.AVAILABLE_PRODUCTS_FOR_REPORT.get(i));
			
			for (String subProductCode : subProducts)
			{
				final boolean hasProductPermission = GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
						user.getCompanyType(), ListDef.AVAILABLE_PRODUCTS_FOR_REPORT.get(i),
						subProductCode, ((GTPUser) runData.getUser()).getEntities());
				if (hasProductPermission)
				{
					allowedValuesTemp.add(subProductCode);
					allowedValuesLabelsTemp.add(Localization.getDecode(language, "N047", subProductCode));
				}
			}
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
	}

	/**
	 * Same pattern, with labels decoded from table N015.
	 */
	private void createSubTransactionStatusList(RunData runData, GTPUser user, String language)
	{
		List allowedValuesTemp = new ArrayList();
		List allowedValuesLabelsTemp = new ArrayList();
	      
		if(multipleValues.contains(",")){
			String[] defaultValues = multipleValues.split(",");
			for(int i = 0 ; i < defaultValues.length; i++){
				allowedValuesTemp.add(defaultValues[i]);
			}
		} else {
			allowedValuesTemp.add(multipleValues);
		}
		for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
			if("".equals(allowedValuesTemp.get(i))){
				allowedValuesLabelsTemp.add("");
			} else
				allowedValuesLabelsTemp.add(Localization.getDecode(language, "N015", (String) allowedValuesTemp.get(i)));
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
}

	/**
	 * Same pattern, with labels decoded from table N301.
	 */
	private void createTMAStatusList(RunData runData, GTPUser user, String language)
	{
		List allowedValuesTemp = new ArrayList();
		List allowedValuesLabelsTemp = new ArrayList();
	      
		if(multipleValues.contains(",")){
			String[] defaultValues = multipleValues.split(",");
			for(int i = 0 ; i < defaultValues.length; i++){
				allowedValuesTemp.add(defaultValues[i]);
			}
		} else {
			allowedValuesTemp.add(multipleValues);
		}
		for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
			if("".equals(allowedValuesTemp.get(i))){
				allowedValuesLabelsTemp.add("");
			} else
				allowedValuesLabelsTemp.add(Localization.getDecode(language, "N301", (String) allowedValuesTemp.get(i)));
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
}

	/**
	 * Same pattern, with labels decoded from table N004.
	 */
	private void createTransactionStatusList(RunData runData, GTPUser user, String language)
	{
		List allowedValuesTemp = new ArrayList();
		List allowedValuesLabelsTemp = new ArrayList();
	      
		if(multipleValues.contains(",")){
			String[] defaultValues = multipleValues.split(",");
			for(int i = 0 ; i < defaultValues.length; i++){
				allowedValuesTemp.add(defaultValues[i]);
			}
		} else {
			allowedValuesTemp.add(multipleValues);
		}
		for(int i = 0 ; i < allowedValuesTemp.size() ; i++){
			if("".equals(allowedValuesTemp.get(i))){
				allowedValuesLabelsTemp.add("");
			} else
				allowedValuesLabelsTemp.add(Localization.getDecode(language, "N004", (String) allowedValuesTemp.get(i)));
		}
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
}

	/**
	 * Returns true as soon as the company holds any one of the module's permissions, and false
	 * when it holds none or the module lists no permissions.
	 */
	private boolean hasCompanyModulePermissions(RunData data, String module)
	{
		final List permissions = GTPRequestActionBinder.getModulePermissions(module);
		final Iterator ite = permissions.iterator();
		while (ite.hasNext())
		{
			if (GTPSecurityCheck.hasCompanyPermission(data, (String) ite.next()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Nothing is excluded until fromNode or a builder has added an exclusion.
	 */
	private boolean isExcluded(String candidate)
	{
		if (exclusions == null)
			return false;
		return exclusions.containsKey(candidate);
	}

	/**
	 * Looks values up by columnName, drops repeats while keeping first-seen order, and puts an
	 * empty entry in slot 0. For example, [A, B, A] gives ["", A, B]. Labels are not assigned, and
	 * the log message names type even though the lookup used columnName.
	 */
	private void CreateListForCodeValues(String language)
	{
	 	final List values = BusinessCodesResourceProvider.getValuesFromField(columnName);
	 	List addedValues = new ArrayList();
	 	for(int i =0; i < values.size(); i++)
	 	{
	 		if(!addedValues.contains(values.get(i)))
	 			addedValues.add(values.get(i));
	 	}
		allowedValues = new String[addedValues.size() + 1];
		allowedValues[0] = "";
		if (addedValues.size() != 0)
		{ 
			for (int i = 0; i < addedValues.size(); i++)
			{
				allowedValues[i + 1] = (String) addedValues.get(i);			
			}
		}
		else
		{
			LOG.error("Can't find a proper type definition for type: " + type);
		}
		
	}
	   /**
	    * Always offers "Y" then "N", with labels decoded from table N034. multipleValues is
	    * ignored.
	    */
	   private void availableBooleanStringList(RunData runData,GTPUser user,String language)
	   {
		List allowedValuesLabelsTemp = new ArrayList();
		List allowedValuesTemp = new ArrayList();
	
		allowedValuesTemp.add("Y");
		allowedValuesTemp.add("N");
		allowedValuesLabelsTemp.add(Localization.getDecode(language, "N034","Y"));
		allowedValuesLabelsTemp.add(Localization.getDecode(language, "N034","N"));
			
		allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);	
		allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);	
	   }
	
	   /**
	    * TD Type
	    * @param runData
	    * @param user
	    * @param language
	    */	
	   private void createTDTypeList(RunData runData, GTPUser user, String language)
		{
			Vector allowedValuesTemp = new Vector();
			Vector allowedValuesLabelsTemp = new Vector();

			if (multipleValues.contains(","))
			{
				final String[] defaultValues = multipleValues.split(",");
				for (int i = 0; i < defaultValues.length; i++)
				{
					allowedValuesTemp.add(defaultValues[i]);
				}
			}
			else
			{
				final List<String> defaultListOfProdStatus = new ArrayList<String>();
				defaultListOfProdStatus.add("SCRATCH");
				defaultListOfProdStatus.add("ROLLOVER");
				defaultListOfProdStatus.add("REBOOK");
				defaultListOfProdStatus.add("REVERSE");
				defaultListOfProdStatus.add("FIXED_DEPOSIT");
				defaultListOfProdStatus.add("FLEXI_PLUS_DEPOSIT");
				allowedValuesTemp.addAll(defaultListOfProdStatus);
			}
			for (int i = 0; i < allowedValuesTemp.size(); i++)
			{
				if ("".equals(allowedValuesTemp.get(i)))
				{
					allowedValuesLabelsTemp.add("");
				}
				else
				{
					allowedValuesLabelsTemp.add(Localization.getDecode(language, "N414", (String) allowedValuesTemp.get(i)));
				}
			}
			allowedValues = (String[]) allowedValuesTemp.toArray(new String[allowedValuesTemp.size()]);
			allowedValuesLabels = (String[]) allowedValuesLabelsTemp.toArray(new String[allowedValuesLabelsTemp.size()]);
		}
}

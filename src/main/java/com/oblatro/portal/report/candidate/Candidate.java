package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.FilterElement;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.ListDefNode;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.FieldFactory;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.value.ParameterValue;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.xml.XML;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A named data source for a report list. Subclasses supply aliases, '@' references, field-name
 * translation, permission checks and execution context, and set type and instance so that fields
 * can be resolved by reflection.
 */
public abstract class Candidate implements ListDefNode{

	private static final Logger LOG = LoggerFactory.getLogger(Candidate.class);
	public static final String MAIN_BANK ="MainBank"; 
	public static final String ACCOUNT ="Account"; 
	public static final String BANK="Bank";
	public static final String ISSUING_BANK="IssuingBank";
	public static final String ADVISING_BANK="AdvisingBank";
	public static final String ADVISE_THRU_BANK="AdviseThruBank";
	public static final String CREDIT_AVAILABLE_WITH_BANK = "CreditAvailableWithBank";
	public static final String DRAWEE_DETAILS_BANK= "DraweeDetailsBank";
	public static final String REMITTING_BANK="RemittingBank";
	public static final String COLLECTING_BANK="CollectingBank";
	public static final String PRESENTING_BANK="PresentingBank";
	public static final String RECIPIENT_BANK="RecipientBank";
	public static final String CONFIRMING_BANK="ConfirmingBank";
	public static final String ACCOUNT_WITH_BANK="AccountWithBank";
	public static final String PAY_THROUGH_BANK="PayThroughBank"; 
	public static final String CORRESPONDENT_BANK="CorrespondentBank";
	public static final String REQUESTED_CONFIRMATION_PARTY = "RequestedConfirmationParty";
	public static final String COMPANY="Company";
	public static final String INPUTTER="Inputter";
	public static final String CONTROLLER="Controller";
	public static final String RELEASER ="Releaser";
	public static final String BO_INPUTTER = "BOInputter";
	public static final String BO_CONTROLLER = "BOController";
	public static final String BO_RELEASER = "BOReleaser";
	public static final String NARRATIVE ="Narrative";
	public static final String OBJECT_DATA ="ObjectData";
	public static final String OBJECT_DATA_STRING ="ObjectDataString";
	public static final String OBJECT_DATA_BIG_DECIMAL ="ObjectDataBigDecimal";
	public static final String OBJECT_DATA_CLOB ="ObjectDataClob";
	public static final String OBJECT_DATA_DATE ="ObjectDataDate";
	public static final String CHARGES = "Charge";
	public static final String FUND_TRANSFER = "FundTransfer";
	public static final String BULK_TRANSFER = "Bulk";
	public static final String COUNTERPARTY = "Counterparty";
	public static final String MYPARTY = "MyParty";
	public static final String PAYMENT = "Payment";
	public static final String DOCUMENT = "Document";
	public static final String SWEEP_ACCOUNT = "SweepAccount";
	public static final String USER = "User";
	public static final String CROSS_REFERENCE = "CrossReference";
	public static final String DUAL_CROSS_REFERENCE = "DualCrossReference";
	public static final String MIX_CROSS_REFERENCE = "MixCrossReference";
	public static final String MIX_DUAL_CROSS_REFERENCE = "MixDualCrossReference";
	public static final String STATIC_BENEFICIARY = "StaticBeneficiary";
	public static final String ATTACHMENT = "Attachment";
	public static final String ProductError="ProductError";
	public static final String NEXTAUTHORISER="NextAuthoriser";
	public static final String PRODUCTAUTHORISER="ProductAuthoriser";
	public static final String ENTITY_ROLE_PERMISSION="EntityRolePermission";
	public static final String USER_ROLE_PERMISSION="UserRolePermission";
	public static final String LINKED_BANK = "LinkedBank";
	public static final String FACILITY_LIMIT  = "LimitMaster";
	public static final String FACILITY_LIMIT_ENTITY =  "LimitEntity";
	public static final String FACILITY_ENTITY =  "FacilityEntity";
	public static final String COMPANY_PROFILE = "CompanyProfile";
	public static final String OWNER_COMPANY = "OwnerCompany";
	public static final String CUSTOMER_BANK = "CustomerBank";
	public static final String COMPANY_ROLE_PERMISSION = "CompanyRolePermission";	
	public static final String CUSTOMER_REFERENCE = "CustomerReference";//customer reference candidate
	public static final String LICENSE_MASTER = "LicenseMaster";
	public static final String OUTPUT_KEYS = "OutputKeys";
	public static final String OUTPUT_CONTENT = "OutputContent";
	public static final String NARRATIVE_TMA = "NarrativeTMA";
	public static final String BASELINE_UPLOAD_TEMPLATE = "BaselineUploadTemplate";
	public static final String RETRY="Retry";
	public static final String ENTITY_REFERENCE = "EntityReference";
	public static final String CUSTOMER_ACCOUNT = "CustomerAccount";
	public static final String AUDITITEM = "AuditItem";
	public static final String VALIDATIONSTEP = "ValidationStep";
	public static final String LASTCONTROLLER = "LastController";
	public static final String LASTCONTROLLERUSER = "LastControllerUser";
	
	public static final String REF_ID = "ref_id";
	public static final String BULK_REF_ID = "bulk_ref_id";
	public static final String USER_ID = "user_id";
	public static final String TNX_ID = "tnx_id";
	public static final String PRODUCT_CODE = "product_code";
	public static final String SUB_PRODUCT_CODE = "sub_product_code"; 
	public static final String TNX_TYPE_CODE = "tnx_type_code";
	public static final String SUB_TNX_TYPE_CODE = "sub_tnx_type_code"; 
	public static final String TNX_STAT_CODE = "tnx_stat_code";
	public static final String UPLOAD_FILE_ID = "upload_file_id";
	public static final String SUB_TNX_STAT_CODE = "sub_tnx_stat_code";
	public static final String ROLE_ID = "role_id";
	public static final String COMPANY_ID = "company_id";
	public static final String CUSTOMER_ID = "customer_id";
	public static final String OWNER_ID = "owner_id";
	public static final String ABBV_NAME = "abbv_name";
	public static final String BENEFICIARY_COMPANY_ABBV_NAME = "beneficiary_company_abbv_name";
	public static final String CUST_REF_ID = "cust_ref_id";
	public static final String REFERENCE = "reference";
	public static final String CHILD_REF_ID = "child_ref_id";
	public static final String CHILD_TNX_ID = "child_tnx_id";
	public static final String CHILD_PRODUCT_CODE = "child_product_code";
	public static final String COUNTERPARTY_TYPE = "counterparty_type";
	public static final String BO_REF_ID = "bo_ref_id";
	public static final String LS_REF_ID = "ls_ref_id";
	public static final String TRADE_ID = "trade_id";
	public static final String ENTITY = "entity";
	public static final String BRCH_CODE = "brch_code";
	public static final String ACCOUNT_NO = "account_no";
	public static final String APPLICANT_ACT_NO = "applicant_act_no";
	public static final String NEWSCHANNEL = "NewsChannel";
	public static final String INTERNALCHANNEL = "internal_channel";
	public static final String CHANNEL_ID = "channel_id";
	public static final String USER_GROUP_ROLE = "UserGroupRole";
	public static final String ROLE = "Role";
	public static final String ROLENAME = "rolename";
	public static String OPICS_BANK_INSTRUCTION = "Bank_Counterparty";
	public static String OPICS_CUSTOMER_INSTRUCTION = "Customer_Counterparty";
	public static String FACILITY_ID = "facility_id";
	public static String FACILITY_LIMIT_ID = "limit_id";
	public static String ACCOUNT_ID = "account_id";	
	public static String OUTPUT_ID = "output_id";
	public static String UPLOAD_TEMPLATE_ID = "upload_template_id";
	protected final static String BUYER_REFERENCE = "buyer_reference" ;
	protected final static String SELLER_REFERENCE = "seller_reference" ;
	public final static String FSCM_PROGRAM = "fscm_prog";
	public final static String COUNTERPARTY_PROGRAM = "CounterPartyProgram";
	public final static String DEFAULT_TEMPLATE = "default_template";
	public static final String APPLICANT_REFERENCE = "applicant_reference";	
	public static final String FEES_AND_BILLING = "FeesAndBilling";
	public static final String FEES_AND_BILLING_MASTER = "FeesAndBillingMaster";
	public static final String ALLOWANCE = "Allowance";
	public static final String ALLOWANCETAX = "AllowanceTax";
	public static final String ALLOWANCETAXMASTER = "AllowanceTaxMaster";
	protected String name;
	protected List filters;
	/**
	 * Class searched for public BulkField members; it is read together with instance in getField.
	 */
	protected Class type = null;
	/**
	 * Object whose fields are read and whose table name is reported; getDatabaseTableName needs it
	 * to be set.
	 */
	protected BulkObject instance;
	/**
	 * Defaults to true; only fromNode changes it.
	 */
	protected boolean distinct = true;

	/**
	 * Parameterised criteria from parsed filters, keyed by field name.
	 */
	private Map<String, Criteria> parameterCriteriaMap = new HashMap<String, Criteria>();
	

	/**
	 * Initialize this instance
	 */
	public Candidate() {
		// Raw list holding Filter objects, filled by addFilter, fromNode and applyRMGroupFilters.
		filters = new ArrayList();
	}

	/**
	 * Construct a candidate with just the name.
	 * 
	 * @param name -
	 *            The name of this candidate
	 */
	public Candidate(String name) {
		// Runs the no-argument constructor so that the filter list exists.
		this();
		this.name = name;
	}

	/**
	 * Add the given filter to ths candidate
	 * 
	 * @param f -
	 *            The filter to be added
	 * @return Flag indicating that the filter was added
	 */
	public boolean addFilter(Filter f) {
		// Always reports success; duplicates are not checked.
		filters.add(f);
		return true;
	}

	/**
	 * @see com.oblatro.portal.report.ListDefNode#fromNode(org.w3c.dom.Node)
	 */
	@Override
	public void fromNode(Node node) {

		// distinct stays true unless the attribute is present. Any value other than "y" in any
		// case turns it off.
		if (node.getAttributes().getNamedItem("distinct") != null) {
			distinct = node.getAttributes().getNamedItem("distinct").getNodeValue().equalsIgnoreCase(
					"y");
		}

		NodeList children = node.getChildNodes();

		// Only child elements named "filter" are read; text and other nodes are skipped.
		for (int i = 0; i < children.getLength(); i++) {
			String nodeName = children.item(i).getNodeName();
			if (nodeName.equals("filter")) {
				Filter newFilter = new Filter();
				newFilter.fromNode(children.item(i));
				Iterator<FilterElement> filterIterator = newFilter.elements();
				while(filterIterator.hasNext()){
					// Every element of a parsed filter must be a Criteria, or this cast throws
					// ClassCastException.
					Criteria criteria = (Criteria)filterIterator.next();
					// Only criteria whose value is a ParameterValue are indexed. A later criterion
					// on the same field name replaces an earlier one in the map.
					if(criteria.getValue() instanceof ParameterValue){
						// remember parameterised criteria by field name
						parameterCriteriaMap.put(criteria.getField().getName(), criteria);
					}
				}
				// The filter is kept whether or not it holds parameterised criteria.
				filters.add(newFilter);
			}
		}
	}

	public abstract String[] getAliases();

	public String getDatabaseTableName() {
		return instance.getDatabaseTableName();
	}

	/**
	 * Retrieve the field with the specified name. Be aware that this includes support for fields
	 * that must go through a reference value mapping.
	 * 
	 * @param column -
	 *            The column naming the field we want to retrieve
	 * @return The field with the specified name
	 */
	public Field getField(Column column) {
		ReferenceField ref;
		String translated;
		String fieldName=column.getName();
		// A null column name is logged and returns null, not a NullCField, so callers must check
		// for it.
		if (fieldName == null) {
			LOG.error(new StringBuilder("[Candidate.getField] Unknown field: ")
					.append(fieldName).append(" on Candidate: ").append(name).toString());
			return null;
		}

		// First check to see if this is marker... special case
		if (fieldName.equals("marker")) {
			StringCField marker = new StringCField(null);
			marker.setName("marker");
			return marker;
		}

		// A name with '@' goes to the subclass reference lookup. If that finds nothing, the error
		// is logged and the name still falls through to normal translation instead of returning.
		if (fieldName.indexOf('@') != -1) {
			// We have an @ in the field... time to get the reference
			ref = getReference(fieldName);
			if (ref != null) {
				return ref;
			} else {
				LOG.error(new StringBuilder("[Candidate.getField] Unknown reference: ")
						.append(fieldName).append(" on Candidate: ").append(name).toString());
			}
		}

		translated = getTranslatedFieldName(fieldName);

		BulkField bf = null;
		try {
			// Reads a public field named by the translated name from the runtime class and takes
			// its value on instance, which must be a BulkField. Both type and instance must be set
			// by the subclass first.
			bf = (BulkField) type.getField(translated).get(instance);
		} catch (Exception e) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Failed to translate a generic field name into a specific one"
					+ e.getMessage(), e);
			}
			return new NullCField(translated);
		}
		// The column is the field's Java name. A subclass's own fields keep no name when its super
		// constructor's initAllFields fixed the class's field list (IssuedUndertaking: cu_amt).
		if (bf.getName() == null) {
			bf.setName(translated);
		}

		SimpleField f = FieldFactory.createField(bf);
		// An amount field's currency column goes through this same lookup, including '@'
		// references and translation, so it resolves exactly like a column named directly.
		if (f instanceof AmountCField) {
			AmountCField af = (AmountCField)f;
			af.setCurrencyField(getField(new Column(af.getCurrency())));
		}
		return f;
	}

	/**
	 * Retrieve the java.lang.Class of the field with the specified name. Be aware that this
	 * includes support for fields that must go through a reference value mapping.
	 * 
	 * @param key -
	 *            The name of the field we want to retrieve the type of.
	 * @return The java.lang.Class to represent this field
	 */
	public Class getFieldType(String key) {
		// This is the class of the Field implementation, not of the stored data; an unknown name
		// yields the NullCField class. The key must not be null, because getField returns null for
		// a null name.
		Field f = getField(new Column(key));
		return f.getClass();
	}

	/**
	 * Get all of the filters that have bee added to this candidate
	 * 
	 * @return Collection of all filters on this candidate.
	 */
	public List getFilters() {
		// Returns the live list, so changes made by callers alter this candidate's filters.
		return filters;
	}

	/**
	 * Get the name of this candidate
	 * 
	 * @return The name of this candidate.
	 */
	public String getName() {
		return name;
	}

	/**
	 * It a filter using @xxx is applied to this candidate then this method will return the reference
	 * field that is valid on this candidate
	 * 
	 * @param referenceName -
	 *            The string being parsed..
	 * @return ReferenceField -
	 *                        The reference for this candidate
	 */
	public abstract ReferenceField getReference(String referenceName);

	/**
	 * Convert the given field from the generic name in the logic to the specific version.
	 * 
	 * @param fieldName -
	 *            The field name to be converted.
	 * @return String - The translated name.
	 */
	public abstract String getTranslatedFieldName(String fieldName);
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, Criteria> getParameterCriteriaMap() {
		return parameterCriteriaMap;
	}

	/**
	 * Replaces the whole map; criteria parsed earlier are dropped unless the new map holds them.
	 */
	public void setParameterCriteriaMap(Map<String, Criteria> parameterCriteriaMap) {
		this.parameterCriteriaMap = parameterCriteriaMap;
	}

	/**
	 * Determine whether or not the currently logged in user has permission to run logic that uses
	 * this candidate.
	 * 
	 * @param data -
	 *            Turbine RunData object
	 * @return Flag indicating that the user does actually have permission.
	 */
	public abstract boolean hasPermission(RunData data);

	/**
	 * Fill in the execution context with the information required to allow this candidate to execute
	 * 
	 * @param data -
	 *            Turbine RunData Object
	 * @param list -
	 *            The ListDef that will be executed
	 */
	public abstract void updateExecutionContext(RunData data, ListDef list);

	/**
	 * @see com.oblatro.portal.report.ListDefNode#toXML()
	 */
	@Override
	public String toXML() {
		// Only the name is written; filters and the distinct flag are not serialised.
		XML x = new XML("candidate");
		x.addXMLAttribute("name", name);
		return x.toString();
	}

	/**
	 * Adds the RM Group filters to the filter list of given Type of candidate
	 * @param data
	 */
	public void applyRMGroupFilters(
			RunData data) {
		GTPUser user =(GTPUser)data.getUser();
		Boolean rmGroupFlag = DefaultResourceProvider.RM_GROUP_ENABLED;
		Boolean dispNonRMGrpFlag = DefaultResourceProvider.DISPLY_NON_RM_GROUP_TNXS;
		Boolean isRMSuperUser = GTPSecurityCheck.hasPermission(data, "sy_rmGroup_view_only_user");
		
		// No filter is added when RM groups are off or the user has the RM view-only permission.
		// Each call appends a new filter, so calling twice doubles it.
		if (rmGroupFlag) {
			if (!isRMSuperUser) {
				if (StringUtils.isNotEmpty(user.getRmGroup())) {

					// if rm group is enabled, apply this filter on - Company's rm group = user's rm group
					// irrespective of whether settings is enabled to display non rm group transactions or not
					Filter rmGroupFilter = new Filter();
					// The outer filter requires the owning company to be the user's company,
					// together with the nested RM group test.
					rmGroupFilter.setGlobal(true);
					rmGroupFilter.add(Candidate.COMPANY + "@" + Candidate.OWNER_ID, 
							Criteria.EQUAL, user.getCompanyId());

					Filter rmGrpValueFilter = new Filter();
					rmGrpValueFilter.setGlobal(true);
					rmGrpValueFilter.add(Candidate.COMPANY + "@rmGroup", Criteria.EQUAL, user.getRmGroup());
					//if setting is enabled to display non rm group transactions, i.e. user can view Rm group & non RM group Tnxs
					if (dispNonRMGrpFlag) {
						// With non-RM display on, the inner filter matches the user's RM group or
						// a company with no RM group at all.
						rmGrpValueFilter.setOr(true);
						rmGrpValueFilter.addIsNull(Candidate.COMPANY + "@rmGroup");
					}
					// The inner filter is nested so that its OR stays inside, next to the owner-id
					// criterion.
					rmGroupFilter.add(rmGrpValueFilter);
					filters.add(rmGroupFilter);

				} else {
					// If RM group is enabled and user's rm group is empty, only companies
					// without an rm group are shown
					Filter rmGroupFilter = new Filter();
					rmGroupFilter.setGlobal(true);
					rmGroupFilter.add(Candidate.COMPANY + "@" + Candidate.OWNER_ID, 
							Criteria.EQUAL, user.getCompanyId());
					// A user with no RM group sees only companies that also have none.
					rmGroupFilter.addIsNull(Candidate.COMPANY + "@rmGroup");
					filters.add(rmGroupFilter);
				}
			}

		}
	}

}

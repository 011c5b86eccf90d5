package com.oblatro.portal.webservices.apis.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields: each request's state lives in locals and in the RunData passed to
 * doPerform. The static members are constants, the logger and three static helpers.
 */
public class RestAPIGetEntities extends AjaxAction {
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(RestAPIGetEntities.class);
	
	/**
	 * Value stored under the HAS_ENTITIES perm. The JSON builders only test that perm for null, so
	 * any non-null value would produce the same ENTITIES column.
	 */
	private static final String TRUE_ATTRIBUTE = "true";
	/**
	 * Entity context values below are compared case-insensitively with the entitycontext request
	 * parameter in doPerform. A missing value, or one that matches none of them, falls through to
	 * the plain user-entity list without a wildcard row.
	 */
	private static final String ENTITY_CONTEXT_CUSTOMER ="CUSTOMER";
	
    private static final String ENTITY_CONTEXT_CUSTOMER_WITH_ENTITY_WILDCARD = "CUSTOMER_WITH_ENTITY_WILDCARD"; 
    private static final String ENTITY_CONTEXT_GRP_CUSTOMER_WITH_ENTITY_WILDCARD = "GRP_CUSTOMER_WITH_ENTITY_WILDCARD"; 
    private static final String ENTITY_CONTEXT_CUSTOMER_WITH_WILDCARD = "CUSTOMER_WITH_WILDCARD";
    private static final String ENTITY_CONTEXT_COMPANY_NO_WILDCARD = "COMPANY_NO_WILDCARD";
    private static final String ENTITY_CONTEXT_COMPANY= "COMPANY";
	private static final String ENTITY_CONTEXT_SYSTEM="SYSTEM";
	private static final String ENTITY_CONTEXT_ENTITIES_FROM_REFERENCE ="ENTITIES_FROM_REFERENCE";
	private static final String ENTITY_CONTEXT_USER_WITH_ENTITY_WILDCARD = "USER_WITH_ENTITY_WILDCARD";
	private static final String ENTITY_CONTEXT_FSCM_USER_ENTITIES_NO_WILDCARD = "FSCM_USER_ENTITIES_NO_WILDCARD";
	private static final String ENTITY_CONTEXT_FSCM_USER_ENTITIES_WITH_WILDCARD = "FSCM_USER_ENTITIES_WITH_WILDCARD";
	/**
	 * Used both as a row column and as the grid identifier in customerentities mode. There every
	 * row's ABBVNAME repeats the owning company's abbreviation, so the entity abbreviation is what
	 * tells rows apart.
	 */
	private static final String ENTITY="ENTITY";
	/**
	 * Perm key set on customer rows that own entities; its presence decides whether the row gets
	 * the ENTITIES anchor or a non-breaking-space placeholder.
	 */
	private static final String HAS_ENTITIES="hasEntities";
	/**
	 * Perm key holding the owning company's abbreviation on rows built from entities. The builders
	 * read it back in place of the row's own abbv_name, which has a position number appended.
	 */
	private static final String REAL_ABBV_NAME="realAbbvName";
	/**
	 * Perm key holding the entity's own abbreviation on entity rows; the builders read it for the
	 * ENTITY column and fall back to a non-breaking space when it is absent.
	 */
	private static final String ENTITY_ABBV_NAME="entityAbbvName";
	/**
	 * Perm key holding the entity id as a string; only the grouped entity-wildcard listing sets
	 * it.
	 */
	private static final String ENTITY_ID="entityId";
	private static final String COUNTRY = "COUNTRY";
    /**
     * Joins entity references to entities owned by the referenced customer and filters on the
     * customer abbreviation bound at the single placeholder. Columns 2 and 3 (entity abbreviation,
     * bank abbreviation) are read by getEntityAndCustomerBanksByCompanyInMap. The ordering by
     * entity abbreviation, then bank abbreviation, makes each entity's bank list arrive in
     * bank-name order.
     */
    private static final String SQL_SELECT_DISTINCT_ENTITY_AND_CUSTOMER_BANKS_BY_COMPANY_ABBV_NAME = " SELECT DISTINCT ER.ENTITY_ID, E.ABBV_NAME, ER.BANK_ABBV_NAME " + " FROM GTP_ENTITY_REFERENCE ER, GTP_ENTITY E WHERE ER.ENTITY_ID=E.ENTITY_ID AND" + " ER.CUSTOMER_ID=E.COMPANY_ID AND ER.CUSTOMER_ABBV_NAME= ? ORDER BY E.ABBV_NAME, ER.BANK_ABBV_NAME ";
	
	/**
	 * Maps the grid sort parameter to an SQL order-by clause.
	 */
	public static String getSortOrder (String sort) {

		// The result holds only fixed column names, never request text. Traces: null or "" gives
		// "abbv_name ASC"; "ABBVNAME" gives "abbv_name ASC"; "-NAME" gives "name DESC";
		// "-ABBVNAME" gives "abbv_name DESC"; "ADDRESS" gives "", and retrieveCustomersforEntities
		// then adds no order by. A "-" anywhere in the value selects DESC.
		StringBuilder sortquery = new StringBuilder();
		
		if (StringUtils.isEmpty(sort)) {
			sortquery.append("abbv_name ASC");
		}
		else if (sort.contains("ABBVNAME")
				|| sort.contains("NAME")) 
		{
			// "ABBVNAME" also contains "NAME", so the outer test accepts both keys. This inner
			// test has to check the longer key first, or abbreviation sorts would become name
			// sorts.
			if (sort.contains("ABBVNAME"))
			{
				sortquery.append("abbv_name");
			}
			else sortquery.append("name");
			if (sort.contains("-")) {
				sortquery.append(" DESC");

			} else sortquery.append(" ASC");
		}
		return sortquery.toString();

	}
	
	/**
	 * Loads full Entity objects for one company, optionally narrowed by exact abbreviation and
	 * exact name; an empty value or "*" drops that filter. The result is a raw List of Entity with
	 * references loaded, and products loaded where an ACL exists. Any failure is rethrown as
	 * GTPException with the company id in the message.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static List selectSpecificEntity(String company_id, String ent, String entity_name) throws GTPException{
		Profiler profiler = Profiler.inst();
		profiler.start(Entity.class,"Entity, retrieveFromCompany"); 
		List<Entity> entityList = new ArrayList<Entity>();
		
		Connection con=null; 
		PreparedStatement preparedStmt=null;
		ResultSet rset=null;
		String entityId = null;
		ArrayList<String>entityIdList = new ArrayList<String>();
		try {
			// The same two conditions guard both the appended clause and its bind, which keeps
			// placeholders and bind positions aligned. Example: ent "ACME" and entity_name "*"
			// produce one extra "and abbv_name = ?", with company_id bound at 1 and "ACME" at 2.
			int index=1;
			StringBuilder queryString = new StringBuilder();  	
			queryString.append("select entity_id " 
			+ " from ").append("GTP_ENTITY").append(" where company_id = ? ");
			if(!StringUtils.isEmpty(ent) && !"*".equals(ent)){
				queryString.append(" and abbv_name = ?");
			}  
				
			if(!StringUtils.isEmpty(entity_name) && !"*".equals(entity_name)){
				queryString.append(" and name = ?");
			}
			
			con = PoolBrokerService.getConnection();
			preparedStmt=con.prepareStatement(queryString.toString());			
			preparedStmt.setString(index++,company_id);
			if(!StringUtils.isEmpty(ent) && !"*".equals(ent)){
				preparedStmt.setString(index++,ent);
			}
			if(!StringUtils.isEmpty(entity_name) && !"*".equals(entity_name)){
				preparedStmt.setString(index++,entity_name);
			}
			 // Ids are collected in a first pass over the result set. Each Entity is then filled
			 // by its own retrieveFromDB call, keyed on company_id and entity_id, followed by
			 // retrieveReferences.
			 rset=preparedStmt.executeQuery();
				while (rset.next()) {
					entityId = rset.getString(1);
					entityIdList.add(entityId);
				}
			for(int i=0;i<entityIdList.size();i++)
			{
				Entity entity = new Entity();
				BulkReferencesSet refer = new BulkReferencesSet();
				refer.add(new BulkReference("company_id",company_id));
				refer.add(new BulkReference("entity_id", entityIdList.get(i)));
				entity.retrieveFromDB(refer);
				entity.retrieveReferences();
				
           	   entityList.add(entity);
			}
			// ACLs are fetched for the whole list in one call and keyed by entity id. An entity
			// with no entry in the map never has retrieveProducts called, so its product list
			// stays as retrieveFromDB left it.
			Map<Integer,GTPAccessControlList> entityACLMap =EntityFile.getEntityACL(entityList);
			
			for(Entity entity:entityList) {
				GTPAccessControlList entityAcl = entityACLMap.get(entity.getEntity_id().getValue());
				if(entityAcl != null) {
					entity.retrieveProducts(entityAcl);
				}
			}
			
       	   return entityList;
			}
		catch(Exception e) {
		    throw new GTPException(null,new StringBuilder("retreieve entity, unable to retrieve entity:").append(company_id).toString(),e);
		}
		finally {
			  // Statement close and connection release sit in separate try blocks, so a failure
			  // closing the statement still lets the connection return to the pool; both failures
			  // are only logged at debug level.
			  if(preparedStmt != null){
				 try {preparedStmt.close();}catch(Exception ee) {
					 if (LOG.isDebugEnabled()) { LOG.debug("exception in releaseing resource ",ee);}
				 } 
			  } 
			 try {PoolBrokerService.releaseConnection(con);}catch(Exception eee) { 
				 if (LOG.isDebugEnabled()) { LOG.debug("exception in releaseing resource ",eee);}
			}
		}		
	}
	
	/**
	 * Reads entitycontext, builds the JSON string with the matching builder, and stores it as
	 * UTF-8 bytes under the template temp key xmlHttpRequestResponse. A JSONException escaping
	 * getCustomersList propagates out of this method.
	 */
	@Override
	public void doPerform(RunData data) throws Exception {
		ParameterParser params = data.getParameters();
    	
		GTPUser user = (GTPUser) data.getUser();
		
		String entitycontext = params.getString("entitycontext");
		
		String jsonString = "";
		
			// The CUSTOMER context is the only one answered by the paginated customer list with a
			// numRows count.
			if (ENTITY_CONTEXT_CUSTOMER.equalsIgnoreCase(entitycontext)) {
				jsonString = getCustomersList(data, user, null);
			} else {
				if (ENTITY_CONTEXT_CUSTOMER_WITH_ENTITY_WILDCARD
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getReceiversWithEntityWildCard(data, params);
				} else if(ENTITY_CONTEXT_GRP_CUSTOMER_WITH_ENTITY_WILDCARD
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getReceiversWithEntityWildCardWithGroup(data, params);
				}else if (ENTITY_CONTEXT_CUSTOMER_WITH_WILDCARD
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getReceiversWithWildCard(data, params);
				} else if (ENTITY_CONTEXT_COMPANY_NO_WILDCARD
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getCompanyEntities(data, params, false);
				} else if (ENTITY_CONTEXT_COMPANY
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getCompanyEntities(data, params, true);
				} else if (ENTITY_CONTEXT_SYSTEM
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getCompaniesEntities(data, params);
				} else if (ENTITY_CONTEXT_ENTITIES_FROM_REFERENCE
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getEntitiesFromReference(data, params);
				} else if (ENTITY_CONTEXT_USER_WITH_ENTITY_WILDCARD
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getUserEntities(data, params, true);
				} else if (ENTITY_CONTEXT_FSCM_USER_ENTITIES_NO_WILDCARD
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getFscmUserEntities(data, params, false);
				} else if (ENTITY_CONTEXT_FSCM_USER_ENTITIES_WITH_WILDCARD
						.equalsIgnoreCase(entitycontext)) {
					jsonString = getFscmUserEntities(data, params, true);
				} else {
					// Reached for a null entitycontext and for any unrecognised value: the user's
					// own entities, without the "*" row.
					jsonString = getUserEntities(data, params, false);
				}
			}
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
	}
	
	/**
	 * Builds the paged customer grid for the user's company; in customerentities mode it builds
	 * the entity grid of the customer named by featureid instead. The returned object carries
	 * label, identifier (set while rows are added), items and numRows. numRows is written outside
	 * the try block, so a failure inside still yields numRows, normally 0, but may leave out
	 * items.
	 */
	public String getCustomersList (RunData data, GTPUser user,String screen_name) throws JSONException  {
		String language = user.getLanguage();
		String PA="PA";
		String CA="CA";
		String SA="SA";
		String searchAbbvName =  data.getParameters().getString("abbvname");
		ParameterParser parameters = data.getParameters();
		parameters.getString("abbv_name");
		parameters.getString("name");
		// Only the exact value "Y" enables the "*" row; the same flag also makes
		// retrieveCustomersforEntities reserve one slot for it on the page.
		boolean wildCard = "Y".equals(parameters.getString("wildcard"));
		int Total_rows=0;
		String companyAbbvName = parameters.getString("featureid");
		String fields = parameters.getString("fields");
		String option = data.getParameters().getString("option");
		String orderCol = data.getParameters().getString("order_col");
		String orderType = data.getParameters().getString("order_type");
		String ent = data.getParameters().getString("entity_abbv_name");
		String searchName = "";
		String entity_name = "";
		// The name parameter serves two purposes. In customerentities mode it is an exact
		// entity-name filter for selectSpecificEntity; otherwise it becomes a LIKE criterion on
		// the customer name.
		if(option != null && "customerentities".equals(option)){
			entity_name = data.getParameters().getString("name");
		}else{
			searchName = data.getParameters().getString("name");
		}
		String product = data.getParameters().getString("product");
		// "*" means no product filter: the customer query skips the role and permission joins, and
		// the address-type lookup is keyed on "*".
		if(product == null  || product.length() == 0){
			product = "*";
		}
		String entity_form_name = data.getParameters().getString("formname");
		String entityContext = data.getParameters().getString("entitycontext");
		
		IMG aDisplayEntities = new IMG(ImageResourceProvider.getImage("EXPAND"))
		.setBorder(0);		
		aDisplayEntities.setTitle(Localization.getGTPString(language,"ACTION_SHOW_CUSTOMER_ENTITIES"));

		JSONObject jsonParentObject = new JSONObject();
		
		try{
			jsonParentObject.put("label", "ABBVNAME");
			JSONArray jsonParentArray = new JSONArray();
			
	
			CompanyComparator comparator = new CompanyComparator();
	
			// Any order_type other than exactly "asc", including "ASC" or "desc", sorts
			// descending; only a null or "asc" value sorts ascending.
			if(orderType!=null && !"asc".equals(orderType)){
				comparator.setAscending(false);
			}
			else {
				comparator.setAscending(true);
			}
	
			// Only these five column names change the comparator field; any other order_col leaves
			// the comparator's default field in place.
			if(orderCol!=null && "ABBV_NAME".equals(orderCol)) {
				comparator.setComparatorField("ABBV_NAME");
			}
	
			if(orderCol!=null && "NAME".equals(orderCol)){
				comparator.setComparatorField("NAME");
			}
	
			if(orderCol!=null && "ADDRESS_LINE_1".equals(orderCol)){
				comparator.setComparatorField("ADDRESS_LINE_1");
			}
	
			if(orderCol!=null && "ADDRESS_LINE_2".equals(orderCol)){
				comparator.setComparatorField("ADDRESS_LINE_2");
			}
	
			if(orderCol!=null && "DOM".equals(orderCol)){
				comparator.setComparatorField("DOM");
			}
	
			// The user's company id is bound as link.bank_id in the customer query, so only
			// customers linked to this company appear.
			GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
					((GTPUser) data.getUser()).getCompanyType());
	
			CompanySet companies;
			List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
			SearchCriteria searchAbbvNameCriteria;
			// The abbreviation filter is upper-cased unless company search is configured as
			// case-sensitive. The name filter below is passed as typed.
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				searchAbbvNameCriteria = new SearchCriteria();
				searchAbbvNameCriteria.setColumnName("abbv_name");
				searchAbbvNameCriteria.setValue(DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE ? searchAbbvName
					: searchAbbvName.toUpperCase());
				searchAbbvNameCriteria.setColumnDataType("STRING");
				searchAbbvNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
				searchCriteriaList.add(searchAbbvNameCriteria);
			}
			
			if (searchName != null && !"".equals(searchName)) {
			SearchCriteria searchNameCriteria = new SearchCriteria();
				searchNameCriteria.setColumnName("name");
				searchNameCriteria.setValue(searchName);
				searchNameCriteria.setColumnDataType("STRING");
				searchNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
				searchCriteriaList.add(searchNameCriteria);
			}
			
			// start and count must both be present numbers. new Integer on a null or non-numeric
			// value throws, the outer catch logs it, and the response then has no items and a
			// numRows of 0. Example: start 20 and count 10 give endIndex 30, which keeps
			// zero-based rows 20 to 29.
			String start = parameters.getString("start");
			String count = parameters.getString("count");	 
			int startIndex= new Integer(start);
			int countIndex= new Integer(count);
			int endIndex= startIndex+countIndex;
			String sort=parameters.getString("sort");
			String sortquery=getSortOrder(sort);
			PaginationResult paginationCurrentBank=null;
			PaginationParams paginationParameter = new PaginationParams(startIndex,endIndex,sortquery);
			paginationParameter.setCountIndex(countIndex);
			// Typing "*" as either search term counts as a wildcard search. It keeps the extra "*"
			// row counted even though search criteria are present.
			boolean searchWildCard = false;
			if("*".equals(searchName) || "*".equals(searchAbbvName)){
				searchWildCard = true;
			}
			paginationCurrentBank = retrieveCustomersforEntities(currentCompany,option,
				product, paginationParameter,searchCriteriaList,comparator,false, wildCard, searchWildCard); 
	
			// The customer page is fetched even in customerentities mode, but only the else branch
			// below reads buffer. numRows from the query is replaced by the entity count in that
			// mode.
			CompanySet buffer = (CompanySet)paginationCurrentBank.getResult();
			Total_rows=paginationCurrentBank.getNumRows();
		
		// The address type comes from parameter rows keyed on the product. With no rows it stays
		// "", none of the PA/SA/CA branches match, and customer rows get blank address columns.
		String address_type = "";
		ParameterKey pKeyReport = new ParameterKey();
		pKeyReport.setBrch_code("00001");
		pKeyReport.setParm_id("P347");
		pKeyReport.addKey("KEY_1",product);
		List<ParameterData> address_type_result=ParameterData.retrieveAllParameterSet(pKeyReport);

		if(address_type_result.size()!=0){
			address_type=Utils.getAddressType(address_type_result, product,"");
		}
		
		if(option != null && "customerentities".equals(option)){
			companies = new CompanySet();
			GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
			// Convert the list of entities to a company set
			List entities = null;
			// An abbreviation or a name (or both) routes to selectSpecificEntity; when both are
			// empty, every entity of the company is loaded. Either way, Total_rows becomes the
			// entity count, because paging here happens in memory.
			if(!(StringUtils.isEmpty(ent) && StringUtils.isEmpty(entity_name)))
			{
				entities = selectSpecificEntity(company.getIdAsString(),ent,entity_name);
				Total_rows= entities.size();
			}				
			else
			{
				entities = Entity.retrieveFromCompany(company.getIdAsString());
				Total_rows=entities.size();
			}	
			Iterator itr=entities.iterator();
			int id = 0;
			// id counts from 1, so the window is startIndex < id <= endIndex. Example: start 10,
			// count 10 keeps entities 11 to 20 of the list.
			while(itr.hasNext()){
				id++;
				Entity entity = (Entity)itr.next();
			if ((id > startIndex) && (id <= endIndex)) {
				GTPCompany entityComp = GTPSecurity.getCompanyInstance();
				entityComp.setId(company.getIdAsInt());
				// The position number is appended to the entity abbreviation, for example "ACME"
				// at id 3 becomes "ACME3". Each row then has its own abbv_name, while the real
				// abbreviations travel in the perms set below.
				entityComp.setAbbv_name(entity.getAbbv_name().getValue()+id);
				entityComp.setName(entity.getName().getValue());
				
				// PA fills the three address slots from the structured street, town and
				// subdivision fields. SA uses alternative_address_line_1 to 3 from the entity's
				// object data and copies only those present. CA uses the plain address lines. Any
				// other type leaves the slots unset.
				if(address_type.equalsIgnoreCase(PA) && !StringUtils.isEmpty(address_type)){
					entityComp.setAddress_line_1(entity.getStreet_name().getStringValue());
					entityComp.setAddress_line_2(entity.getTown_name().getValue());
					entityComp.setDom(entity.getCountry_sub_div().getValue());
				}else if(address_type.equalsIgnoreCase(SA) && !StringUtils.isEmpty(address_type)){
					if (entity.getObjectData().contains("alternative_address_line_1")) {
						entityComp.setAddress_line_1(entity.getObjectData().getField("alternative_address_line_1").toString());
					}
					if (entity.getObjectData().contains("alternative_address_line_2")) {
					entityComp.setAddress_line_2(entity.getObjectData().getField("alternative_address_line_2").toString());
					}
					if (entity.getObjectData().contains("alternative_address_line_3")) {
					entityComp.setDom(entity.getObjectData().getField("alternative_address_line_3").toString());
					}
				}else if(address_type.equalsIgnoreCase(CA) && !StringUtils.isEmpty(address_type)){
					entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
					entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
					entityComp.setDom(entity.getDom().getValue());
				}
				entityComp.setPerm(REAL_ABBV_NAME,company.getAbbv_name());
				entityComp.setPerm(ENTITY_ABBV_NAME,entity.getAbbv_name());
				companies.add(entityComp);
			}
		  }
		}else{
			// Change the current company set to take into account the entities
			// availability
			companies = new CompanySet();
			
			// Outside entity mode, each customer of the page is kept and flagged with HAS_ENTITIES
			// when Entity.hasCompany finds entities for it under the product.
			for (int i=0;i<buffer.size();i++) {
				GTPCompany company = buffer.getCompanysArray()[i];
				if(Entity.hasCompany(company.getIdAsString(), product)){
					company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
				}
				companies.add(company);
			}
			
		}

		// The "*" row (id -1) is added only on the first page. The first case needs both search
		// parameters absent: an empty but present parameter is not null and fails this test. The
		// second case fires when a search term is exactly "*".
		if (wildCard && startIndex == 0 && searchAbbvName == null &&  searchName == null) {
			GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
			wildCardComp.setId(-1);
			wildCardComp.setAbbv_name("*");
			wildCardComp.setName("*");
			wildCardComp.setAddress_line_1("");
			wildCardComp.setAddress_line_2("");
			companies.add(wildCardComp);
		}else if (wildCard && startIndex == 0 && (StringUtils.equals(searchAbbvName, "*") || StringUtils.equals(searchName, "*"))) {
			GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
			wildCardComp.setId(-1);
			wildCardComp.setAbbv_name("*");
			wildCardComp.setName("*");
			wildCardComp.setAddress_line_1("");
			wildCardComp.setAddress_line_2("");
			companies.add(wildCardComp);
		}
		for (int i=0;i<companies.size();i++) {
			GTPCompany customer = companies.getCompanysArray()[i];
			
			String company_id = customer.getIdAsString();
			String addresse_line1 = "";
			String addresse_line2 = "";
			String dom = "";
			
			// Entity rows show the owning company's abbreviation here rather than the numbered
			// abbv_name set earlier; ordinary customer rows have no such perm and use their own
			// abbreviation.
			String abbv_name = (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer.getAbbv_name();
			String entity_abbv_name = (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
			String name = customer.getName();
			
			if(option != null && "customerentities".equals(option)){
				addresse_line1 = customer.getAddress_line_1();
				addresse_line2 = customer.getAddress_line_2();
				dom = customer.getDom();
			}else if(address_type.equalsIgnoreCase(PA) && !StringUtils.isEmpty(address_type)){
				addresse_line1 = customer.getStreet_name();
				addresse_line2 = customer.getTown_name();
				dom = customer.getCountry_sub_div();
			}else if(address_type.equalsIgnoreCase(SA) && !StringUtils.isEmpty(address_type)){
				addresse_line1 = customer.getAddress_line_1();
				addresse_line2 = customer.getAddress_line_2();
				dom = customer.getDom();
			}else if(address_type.equalsIgnoreCase(CA) && !StringUtils.isEmpty(address_type)){
				addresse_line1 = customer.getCharge_account_address_line_1();
				addresse_line2 = customer.getCharge_account_address_line_2();
				dom = customer.getCharge_account_address_line_3();
			}

			// Get the beneficiary reference.
			String benref = getBeneficiaryReference(product, customer, data);
			
			StringBuilder fieldsValues = new StringBuilder();
			fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("',")
						.append("'").append(ConvertTools.filterString(abbv_name)).append("',")
						.append("'");
			if(customer.getPerm(ENTITY_ABBV_NAME)!=null){
				fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
			}else{
				fieldsValues.append(ConvertTools.filterString(""));
			}
			fieldsValues.append("',")
						.append("'").append(ConvertTools.filterString(name)).append("',")
						.append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
						.append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
						.append("'").append(ConvertTools.filterString(dom)).append("',")
						.append("'").append(ConvertTools.filterString(benref)).append("']");
		
			StringBuilder jsPassBackCall = new StringBuilder();
			jsPassBackCall.append("javascript:");
			jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
						  .append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

			// If the current company has entities, let's display the Entities image.
			RequestParametersSet paramsDisplayEntities = new RequestParametersSet();
			
			// The anchor's parameter set copies the current form, fields, product and context,
			// then adds option customerentities and featureid set to this row's abbreviation.
			// Clicking it therefore reopens this action in entity mode for that customer.
			RequestParametersSet currentParams = new RequestParametersSet()
			.add(new RequestParameter("formname", entity_form_name))
			.add(new RequestParameter("fields",fields))
			.add(new RequestParameter("productcode", product))
			.add(new RequestParameter("entitycontext", entityContext));
			paramsDisplayEntities.addAll(currentParams);
			paramsDisplayEntities.add(new RequestParameter("option", "customerentities"))
			.add(new RequestParameter("featureid",abbv_name));

			
			
			A anchorEntities = new A();
			// Every request-derived value is JavaScript-encoded before it goes into the onclick
			// text. The customer name is HTML-encoded first and then JavaScript-encoded, because
			// it ends up inside an HTML attribute holding script.
			anchorEntities.addAttribute("onclick",
					new StringBuilder()
					.append("oblatro.showEntityDialog('entity',")
					.append("\"").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("fields"))).append("\",")
					.append("'").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("productcode"))).append("',")
					.append(" '").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("entitycontext"))).append("',")
					.append(" '', ")
					.append("'").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("featureid"))).append("',")
					.append(" '").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("option"))).append("',")
					.append(" 'width:640px;height:350px;',")
					.append(" '").append(SecurityUtils.encodeJavaScript(SecurityUtils.encodeHTML(customer.getName()))).append("',")
					.append("'',true, true, 'prefix')").toString());
			anchorEntities.setHref( "javascript:void(0);" );	
			anchorEntities.addElement(aDisplayEntities);
				
			JSONObject jsonObj = new JSONObject();
				
			
			String link = jsPassBackCall.toString();
			jsonObj.put("ABBVNAMELINK", abbv_name);
			jsonObj.put("ABBVNAME", abbv_name);
			// Insert sub abbv_name and give a unique identifier for this dojo table
			if(option != null && "customerentities".equals(option)){
				jsonObj.put(ENTITY, entity_abbv_name);
				jsonObj.put("ENTITY_ABBV_NAME", ConvertTools.filterNull(entity_abbv_name));
				jsonParentObject.put("identifier", ENTITY);
			}else{
				jsonParentObject.put("identifier", "ABBVNAME");
			}
			jsonObj.put("NAMELINK", name);
			jsonObj.put("NAME", ConvertTools.filterNull(name));
			jsonObj.put("ADDRESSLINE1", addresse_line1);
			jsonObj.put("ADDRESSLINE2", addresse_line2);
			jsonObj.put("DOMICILE", dom);
			// The ENTITIES column exists only in customer mode: rows flagged HAS_ENTITIES get the
			// anchor element, the rest get a non-breaking space.
			if(option == null || !"customerentities".equals(option)){
				if (customer.getPerm(HAS_ENTITIES) != null) {
					jsonObj.put("ENTITIES", anchorEntities);
				} else {
					jsonObj.put("ENTITIES", "&nbsp;");
				}
			}
			
			jsonParentArray.put(jsonObj);
		}
		jsonParentObject.put("items", jsonParentArray);
		} catch (Exception e) {
			GTPException.log("Error While invoking GetEntities", e);
		}
		
		jsonParentObject.put("numRows", Total_rows);
		
		return jsonParentObject.toString();
	}
	
	/**
	 * Runs the customer query for the given bank company, counts the matches with a scrollable
	 * cursor, clamps the requested window to that count, and copies only the rows inside the
	 * window into a CompanySet built with the comparator. The returned PaginationResult carries
	 * that set and numRows. The window indices are written back into paginationParameters when
	 * they are adjusted. Any failure is rethrown as GTPException with the SQL text.
	 */
	public PaginationResult retrieveCustomersforEntities(GTPCompany company,	String option,	String product,
		PaginationParams paginationParameters,List<SearchCriteria> searchCriteriaList, CompanyComparator comparator,  boolean getRelatedCustomer, 
		boolean wildcard, boolean searchWildCard) throws GTPException {
			Connection con = null;
			PreparedStatement stmt = null;
			CompanySet result = new CompanySet(comparator);
			PaginationResult paginationResult = new PaginationResult();
			StringBuilder query = new StringBuilder();
			int counter=0;
			int startIndex=paginationParameters.getStartIndex();
			int endIndex=paginationParameters.getEndIndex();
			ResultSet rset=null;
			try {
				con = PoolBrokerService.getConnection();
			// The 28 selected columns are read back by position in the loop below, so adding or
			// reordering a column means renumbering every getter after it.
			query.append("select");
			query.append(" DISTINCT ");
			query.append("details.company_id");
			query.append(", details.company_group");
			query.append(", details.name");
			query.append(", details.address_line_1");
			query.append(", details.address_line_2");
			query.append(", details.dom");
			query.append(", details.country");
			query.append(", details.contact_name");
			query.append(", details.phone");
			query.append(", details.fax");
			query.append(", details.telex");
			query.append(", details.iso_code");
			query.append(", details.reference");
			query.append(", details.email");
			query.append(", details.web_address");
			query.append(", details.type");
			query.append(", details.street_name");
			query.append(", details.town_name");
			query.append(", details.post_code");
			query.append(", details.country_sub_div");
			query.append(", details.owner_id");
			query.append(", details.base_cur_code");
			query.append(", details.language");
			query.append(", details.abbv_name");
			query.append(", details.charge_account_address_line_1");
			query.append(", details.charge_account_address_line_2");
			query.append(", details.charge_account_address_line_3");
			query.append(", details.charge_account_address_line_4");
			query.append(" from gtp_customer_bank link, gtp_company details" );
			// The role and permission tables are joined only for a specific product; a "*" product
			// lists every linked customer of the two bound company types.
			if (!product.equals("*")) {
				query.append(", gtp_company_role, gtp_role_permission, gtp_permission, gtp_role");
			}
	
			// Bind order: bank id, the two type codes, then (for a specific product only) the
			// permission pattern and the roledest code, then the search criteria starting at the
			// next index. The binding code below has to follow the same order.
			query.append(" where link.bank_id =?");
			query.append(" and link.customer_id = details.company_id");
	       query.append(" and details.type in (?,?)");

			if (!product.equals("*")) {
					query.append(" and details.company_id = gtp_company_role.company_id"
						+ " and gtp_company_role.role_id = gtp_role_permission.role_id"
						+ " and gtp_role_permission.permission_id =  gtp_permission.permission_id");
						// The permission is matched with LIKE against the product lower-cased with
						// "_access" added, for example "LC" becomes "lc_access".
						query.append(" and gtp_permission.permission like ?" );
					
					query.append( " and gtp_role. role_id = gtp_company_role.role_id");
					if (option != null && option.equals("customerentities")) {
						query.append(" and gtp_role.roledest IN (?)");
					} else {
						query.append(" and gtp_role.roledest IN (?)");
					}
			}
			
			// filterCriteriaBind appends the criteria clauses and filterCriteriaBindVariable later
			// binds their values. Both must receive the same list, so the placeholders line up
			// with the binds.
			Utils.filterCriteriaBind(searchCriteriaList, query);
			if (!StringUtils.isEmpty(paginationParameters.getSortOrder())) {
				query.append(" order by ");
				query.append(paginationParameters.getSortOrder());
			}
			// A scroll-insensitive cursor is required because counting uses last() to reach the
			// final row and beforeFirst() to rewind before copying.
			stmt = con.prepareStatement(query.toString(),
			ResultSet.TYPE_SCROLL_INSENSITIVE,
			ResultSet.CONCUR_READ_ONLY);
							
					Integer index=Integer.valueOf(1);
					stmt.setInt(index++, company.getIdAsInt());
					stmt.setString(index++, "03");
					stmt.setString(index++, "06");
					if (!product.equals("*")) {
					stmt.setString(index++, product.toLowerCase() + "_access");
					// The two options bind different roledest codes into the same clause: "04" in
					// customerentities mode, "03" otherwise.
					if (option != null && option.equals("customerentities")) {
					stmt.setString(index++, "04");
					} else {
								
					stmt.setString(index++, "03");
					}
					}
					
					Utils.filterCriteriaBindVariable(searchCriteriaList, stmt, index);
								
					// If the scrollable query fails, the statement is rebuilt forward-only with
					// identical binds. countIndex is set to 0 first, which turns off the counting
					// block and the early break below; numRows then comes from counting every row
					// in the loop.
					try {
						rset = stmt.executeQuery();
					} catch (SQLException e) {
						paginationParameters.setCountIndex(0);
						stmt.close();
						// Retry with a forward-only cursor, without counting the rows
						stmt = con.prepareStatement(query.toString(),
						ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
						
						index=Integer.valueOf(1);
						stmt.setInt(index++, company.getIdAsInt());
						stmt.setString(index++, "03");
						stmt.setString(index++, "06");
						if (!product.equals("*")) {
						stmt.setString(index++, product.toLowerCase() + "_access");
						if (option != null && option.equals("customerentities")) {
						stmt.setString(index++, "04");
						} else {
						stmt.setString(index++, "03");
						}
						}
						Utils.filterCriteriaBindVariable(searchCriteriaList, stmt, index);
						rset = stmt.executeQuery();
					}
				
					// When no row exists, last() returns false and the count and clamping are
					// skipped. Otherwise getRow on the last row gives the total match count.
					if (paginationParameters.getCountIndex() != 0 && rset.last()) {
						paginationResult.setNumRows(rset.getRow());
						// Search criteria switch off the extra wildcard slot unless a search term
						// was "*". When the slot is kept, the count gets +1, for example 25
						// customers report 26 rows.
						if(searchCriteriaList.size()>0 && !searchWildCard) {
							wildcard = false;
						}
						if(wildcard) {
							paginationResult.setNumRows(rset.getRow()+1);
						}
						// A start beyond the total resets the window to the first page. Example:
						// total 5, start 20, count 10 gives start 0 and end 10, and the next test
						// clamps end to 5.
						if (paginationResult.getNumRows() < startIndex) {
							startIndex = 0;
							endIndex = startIndex + paginationParameters.getCountIndex();
							paginationParameters.setStartIndex(startIndex);
						}
						if (paginationResult.getNumRows() < endIndex)
						{
							endIndex = paginationResult.getNumRows();
							paginationParameters.setEndIndex(endIndex);
						}
						rset.beforeFirst();
					}
					
					GTPCompany partner = null;
					// With the wildcard on the first page, one slot is left for the "*" row the
					// caller adds. For example, window 0 to 10 keeps customers 0 to 8. On later
					// pages both bounds shift down by one, so window 10 to 20 reads rows 9 to 18.
					if(wildcard && startIndex == 0) {
						endIndex--;
					}
					if(wildcard && startIndex != 0) {
						startIndex--;
						endIndex--;
					}
					// counter is the zero-based row position; only positions in the range
					// startIndex up to, but not including, endIndex are copied.
					while( rset.next()) {
						if(counter >= startIndex && counter<endIndex) {
							partner = GTPSecurity.getCompanyInstance();
							partner.setId(rset.getInt(1));
							// company_group is read as an int and converted, so a fractional value
							// in that column would be truncated.
							partner.setCompany_group(BigDecimal.valueOf(rset.getInt(2)));
							partner.setName(rset.getString(3));
							partner.setAddress_line_1(rset.getString(4));
							partner.setAddress_line_2(rset.getString(5));
							partner.setDom(rset.getString(6));
							partner.setCountry(rset.getString(7));
							partner.setContact_name(rset.getString(8));
							partner.setPhone(rset.getString(9));
							partner.setFax(rset.getString(10));
							partner.setTelex(rset.getString(11));
							partner.setIso_code(rset.getString(12));
							partner.setReference(rset.getString(13));
							partner.setEmail(rset.getString(14));
							partner.setWeb_address(rset.getString(15));
							partner.setType(rset.getString(16));
							partner.setStreet_name(rset.getString(17));
							partner.setTown_name(rset.getString(18));
							partner.setPost_code(rset.getString(19));
							partner.setCountry_sub_div(rset.getString(20));
							partner.setOwner_id(Integer.valueOf(rset.getInt(21)));
							partner.setBase_cur_code(rset.getString(22));
							partner.setLanguage(rset.getString(23));
							partner.setAbbv_name(rset.getString(24));
							partner.setCharge_account_address_line_1(rset.getString(25));
							partner.setCharge_account_address_line_2(rset.getString(26));
							partner.setCharge_account_address_line_3(rset.getString(27));
							partner.setCharge_account_address_line_4(rset.getString(28));
							result.add(partner);
						}
						// With counting active, the loop stops once it passes the window. In
						// forward-only mode it keeps reading to the end, so counter finishes at
						// the total row count.
						if (counter >= endIndex &&  paginationParameters.getCountIndex() != 0)
							break;
						counter++;
					}
					paginationResult.setResult(result);
					if(paginationParameters.getCountIndex() == 0) {
						paginationResult.setNumRows(counter);	
					}
					
					return paginationResult;
			}
			
			catch (Exception e) {
				// The query buffer is still empty only when getting the connection failed; the
				// message then says "No Statement" instead of blank SQL.
				if ( query.length() == 0 ) query = new StringBuilder("No Statement");
				throw new GTPException(null,
				new StringBuilder("E20444 - getCustomers, Exception : ").append(query.toString()).toString(),
				e);
			}
			finally {
				// Result set, statement and connection are closed in separate try blocks, so one
				// failure does not stop the rest; each failure is logged.
				if( rset != null ) {
					try   { rset.close(); } 
					catch (SQLException e) { GTPException.log("Error in closing resultset", e); }
				}
				
				if( stmt !=null) {
					try { stmt.close(); }
					catch(Exception exc) { GTPException.log("Error in closing resource", exc); }
				}
				try { PoolBrokerService.releaseConnection(con); }
				catch(Exception exc) { GTPException.log("Error in closing resource", exc);  }
			}
	}
       /**
        * Only for products BR and SR: walks the customer's references and returns the first one
        * whose bank equals the user's company. Every other product, no match, or a lookup failure
        * yields "".
        */
       private String getBeneficiaryReference(String product,GTPCompany customer,RunData data)
       {
    	   String benref = "";
    	   GTPUser user = (GTPUser) data.getUser();
    	   if("BR".equals(product) || "SR".equals(product))
    	   {
    		   CustomerReferenceSet custRefSet = null;
    		   try
    		   {
				   custRefSet = GTPSecurity.getReferences(customer);
				   Iterator itr = custRefSet.getListOfCustomerReferences().iterator();
				   while(itr.hasNext())
				   {
					   CustomerReference custReference = (CustomerReference)itr.next();
					   if (custReference.getBank().equals(user.getCompany()))  
					   {
						   benref = custReference.getReference();
						   break;
					   }
				   }
			   }
			   catch (GTPException e) {
				GTPException.log("Error While getting beneficiary reference: ", e);
			   }
    	   }
  
    		   return benref;
       }
       
		/**
		 * Builds the SYSTEM grid. In customerentities mode it lists the entities of the featureid
		 * company that offer the requested product. Otherwise it lists the user's related
		 * companies together with its own customers, each flagged when it has entities. There is
		 * no paging and no numRows, and rows carry no ENTITIES column.
		 */
		private String getCompaniesEntities(RunData data, ParameterParser params) {

			final String companyAbbvName = params.getString("featureid");
			final String fields = params.getString("fields");
			final String option = data.getParameters().getString("option");
			final String product = params.getString("productcode");

			JSONObject jsonParentObject = new JSONObject();
			try {
				jsonParentObject.put("identifier", "ABBVNAME");
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();

				GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data
						.getUser()).getCompany(),
						((GTPUser) data.getUser()).getCompanyType());

					CompanySet companies;
					if (option != null && "customerentities".equals(option)) {
						// Convert the current bank entities' companies
						int id = 0;
						companies = new CompanySet();
						GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
						// Select the list of entities from the current company
						@SuppressWarnings("rawtypes")
						List entities = Entity.retrieveFromCompany(company.getIdAsString());
						Iterator itr = entities.iterator();
						while(itr.hasNext()){
							// id is incremented before the product filter, so skipped entities
							// still use up a number. Entities A, B and C with B filtered out
							// become "A1" and "C3".
							id++;
							Entity entity = (Entity)itr.next();
							if (StringUtils.isNotEmpty(product) && !"*".equals(product) && !entity.getProducts().contains(product)) {
								continue;
							}
							GTPCompany entityComp = GTPSecurity.getCompanyInstance();
							entityComp.setId(company.getIdAsInt());
							entityComp.setAbbv_name(entity.getAbbv_name().getValue()+id);
							entityComp.setName(entity.getName().getValue());
							entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
							entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
							entityComp.setDom(entity.getDom().getValue());
							entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
							entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
							companies.add(entityComp);
						}
					} else {

						// Only the sort direction is set here, so both lists use the comparator's
						// default field.
						final CompanyComparator comparator = new CompanyComparator();
						
						String orderType = data.getParameters().getString("order_type");
						if (orderType != null && !"asc".equals(orderType)) {
							comparator.setAscending(false);
						} else {
							comparator.setAscending(true);
						}

						// Add the related companies and the owned customers
						companies = GTPSecurity.getRelationList(currentCompany, comparator);
						// Owned customers are added into the relation set, so the one CompanySet
						// holds both groups before the HAS_ENTITIES flags are set.
						final CompanySet ownedCompanies = GTPSecurity.getCustomerList(currentCompany, comparator);
						companies.add(ownedCompanies);
						
						for (int i=0;i<companies.size();i++) {
							GTPCompany company = companies.getCompanysArray()[i];
							if(Entity.hasCompany(company.getIdAsString(), product)){
								company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
							}
						}
					}
					Iterator ite = companies.elements();
					while(ite.hasNext()) {
						GTPCompany customer = (GTPCompany)ite.next();
						String company_id = customer.getIdAsString();
						String abbv_name = (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer.getAbbv_name();
						String entity_abbv_name = (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
						String name = customer.getName();
						String addresse_line1 = customer.getAddress_line_1();
						String addresse_line2 = customer.getAddress_line_2();
						String dom = customer.getDom();
						StringBuilder fieldsValues = new StringBuilder();
						fieldsValues.append("['").append(ConvertTools.filterString(abbv_name));

						fieldsValues.append("',").append("'").append(
								ConvertTools.filterString(name)).append(
								"']");
						
						StringBuilder jsPassBackCall = new StringBuilder();
						jsPassBackCall.append("javascript:");
						jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
							 .append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");
					
						
						JSONObject jsonObj = new JSONObject();
						String link = jsPassBackCall.toString();
						jsonObj.put("ABBVNAMELINK", abbv_name);
						jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
						if(option != null && "customerentities".equals(option)){
							jsonObj.put(ENTITY, ConvertTools.filterNull(entity_abbv_name));
						}
						jsonObj.put("NAMELINK", name);
						jsonObj.put("NAME", ConvertTools.filterNull(name));
						jsonObj.put("ADDRESSLINE1", addresse_line1);
						jsonObj.put("ADDRESSLINE2", addresse_line2);
						jsonObj.put("DOMICILE",	dom);
						jsonParentArray.put(jsonObj);

					}
					jsonParentObject.put("items", jsonParentArray);

				} catch (Exception e) {
					GTPException.log("Error While invoking GetEntities", e);
				}

				return jsonParentObject.toString();
		}

		
		/**
		 * Builds the COMPANY grids from a direct query on the entity table. The company is taken
		 * from the company parameter or the user's own company, and it must pass the
		 * system-features context check. With withWildCard set, a "*" row showing the company's
		 * own name and address comes first. A failed check or a failed query leaves the JSON with
		 * identifier and label but no items.
		 */
		private String getCompanyEntities(RunData data, ParameterParser params, boolean withWildCard) {

			GTPUser user = (GTPUser) data.getUser();
			@SuppressWarnings("unused")
			final String language = user.getLanguage();
			final String fields = params.getString("fields");
			@SuppressWarnings("unused")
			final String option = data.getParameters().getString("option");
			final String orderCol = data.getParameters().getString("order_col");
			final String orderType = data.getParameters().getString("order_type");
			final String product = params.getString("productcode");
			final String reset_form_name = data.getParameters().getString("resetformname");
			final String reset_fields = data.getParameters().getString("resetfields");
			Connection con = null;
			Statement stmt = null;
			StringBuilder query = new StringBuilder();
			JSONObject jsonParentObject = new JSONObject();
			ResultSet rset=null;

			try {
				jsonParentObject.put("identifier", "ABBVNAME");
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();

				// A company parameter that is present but empty falls back to the user's own
				// company abbreviation.
				final String companyAbbvName = (data.getParameters().getString("company") != null) && (data.getParameters().getString("company").length()>0) ? data.getParameters().getString("company") : user  .getCompany_abbv_name();
				final int companyId = GTPSecurity.getCompany(companyAbbvName).getIdAsInt();
				// The check receives the resolved company id. When it fails, the thrown
				// GTPException is caught below and only logged, so the caller sees an empty grid
				// rather than an error.
				if(!GTPSecurityCheck.checkSystemFeaturesContext(String.valueOf(companyId), user)){
					throw new GTPException("The entity doesnot belong to logged in user company");
				}

				con = PoolBrokerService.getConnection();
				query.append("Select abbv_name, name, address_line_1, address_line_2, dom ");
				query.append(" from ").append("GTP_ENTITY").append(" data ");
				// For a specific product, entities are kept only when a large-parameter key row
				// for this company and abbreviation joins through key_2 and param_id to a data row
				// whose data_1 is the product.
				if(product != null && product.length() != 0 && !"*".equals(product)){
					query.append(" ,  ")
					.append("GTP_LARGE_PARAM_KEY")
					.append(" lkey, ")
					.append("GTP_LARGE_PARAM_DATA")
					.append(" data2 ");
				}
				// companyId is an int, so its text here is digits only; the abbreviation and
				// product go through prepareStringForQuery before being quoted into the SQL text.
				query.append(" where data.company_id = '").append(companyId).append("'");
				if(product != null && product.length() != 0 && !"*".equals(product)){
					query.append(" and lkey.company_id = '").append(companyId).append("'");
					query.append(" and lkey.key_1 = '").append(ConvertTools.prepareStringForQuery(companyAbbvName)).append("'");
					query.append(" and lkey.key_2 = ").append("data.key_2");
					query.append(" and lkey.param_id = ").append("data2.param_id");
					query.append(" and data2.data_1 = '").append(ConvertTools.prepareStringForQuery(product)).append("'");
				}
				// Sort column and direction come from the request, so only plain identifiers are accepted
				if(orderCol!=null && !"".equals(orderCol) && orderCol.matches("[A-Za-z0-9_.]+")){
					query.append(" order by ").append(orderCol);
				}
				// The direction is appended only when it is asc or desc, in any letter case.
				if(orderType !=null && !"".equals(orderType) && orderType.matches("(?i)asc|desc")){
					query.append(" ").append(orderType);
				}
				stmt = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rset=stmt.executeQuery(query.toString());

				// The "*" row is written before any entity row, so it always heads the list.
				if(withWildCard) {
					GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("ABBVNAMELINK", "*");
					jsonObj.put("ABBVNAME", "*");
					jsonObj.put("NAMELINK", company.getName());
					jsonObj.put("NAME", ConvertTools.filterNull(company.getName()));
					jsonObj.put("ADDRESSLINE1", company.getAddress_line_1());
					jsonObj.put("ADDRESSLINE2", company.getAddress_line_2());
					jsonObj.put("DOMICILE", company.getDom());
					jsonParentArray.put(jsonObj);
				}
				while( rset.next()) {
					String abbv_name = rset.getString(1);
					String name = rset.getString(2);
					String addresse_line1 = rset.getString(3);
					String addresse_line2 = rset.getString(4);
					String dom = rset.getString(5);
					StringBuilder  fieldsValues = new StringBuilder();
					fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("',")
					.append("'").append(ConvertTools.filterString(name)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
					.append("'").append(ConvertTools.filterString(dom)).append("']");
					StringBuilder jsPassBackCall = new StringBuilder();
					jsPassBackCall.append("javascript:");
					if(reset_form_name != null && reset_form_name.length() != 0){
						String resetfieldsValues = "";

						jsPassBackCall.append("fncResetCurrentData('"+SecurityUtils.encodeJavaScript(reset_form_name)+"','" +SecurityUtils.encodeJavaScript(reset_fields)+"', ").append(resetfieldsValues).append(");");
					}
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

					JSONObject jsonObj = new JSONObject();
					String link = jsPassBackCall.toString();
					jsonObj.put("ABBVNAMELINK", abbv_name);
					jsonObj.put("ABBVNAME", abbv_name);
					jsonObj.put("NAMELINK", name);
					jsonObj.put("NAME", ConvertTools.filterNull(name));
					jsonObj.put("ADDRESSLINE1", addresse_line1);
					jsonObj.put("ADDRESSLINE2", addresse_line2);
					jsonObj.put("DOMICILE",	dom);
					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
				// Closing here and nulling stmt means the finally block closes the statement only
				// if this point was never reached.
				rset.close();
				stmt.close();
				stmt = null;
			} catch (Exception e) {
				GTPException.log("Error While invoking GetEntities", e);
			} finally {
				if( rset != null ) {
					try   { rset.close(); } 
					catch (SQLException e) { GTPException.log("Error in closing resultset", e); }
				}
				if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ee) {
					LOG.error("Low level error for closing statement ",ee);
				}
				}
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (Exception e) {
					new GTPException(data, "Error while releasing connection", e);
					
				}
			}
			return jsonParentObject.toString();
		}

		/**
		 * featureid holds an encrypted customer reference. It is decrypted, and the user's
		 * entities for the product and subproducts are kept only when the entity references of
		 * that customer reference include their ids. An empty featureid gives the plain
		 * user-entity list instead.
		 */
		private String getEntitiesFromReference(RunData data, ParameterParser params) {

			GTPUser user = (GTPUser) data.getUser();

			JSONObject jsonParentObject = new JSONObject();
			String abbv_name="";
			String name = "";

			try {
				jsonParentObject.put("identifier", "ABBVNAME");
				jsonParentObject.put("label", "ABBVNAME");
				// items starts as an empty string, so the output has an items key even when no
				// entity survives; the first row replaces it with the array.
				jsonParentObject.put("items","");
				JSONArray jsonParentArray = new JSONArray();
				String	product = params.getString("productcode");
				String	reference = params.getString("featureid");
				String	subProduct = params.getString("subproductcode");
				if(reference==null || "".equals(reference)){
					return getUserEntities(data, params, false);
				}
				//Get the product from request parameters
				if( product == null || product.length() == 0 ) {
					product = "*"; 
				}
				CodeField productFld = new CodeField("N001");
				productFld.setValue(product);

				if( subProduct == null || subProduct.length() == 0 ) {
					subProduct = "*"; 
				}
				// Subproducts are comma-separated, and a "prefix:code" item keeps only the part
				// after the first colon. Example: "FT:TINT,BILLP" becomes ["TINT","BILLP"].
				String[] subProductCodes=subProduct.split(",");
				CodeField subproductFld = new CodeField("N047");
				subproductFld.setName("subproduct");
				for(int i=0;i<subProductCodes.length;i++){
					String subProdCode = subProductCodes[i];
					int indexOf = subProdCode.indexOf(':');
					if(indexOf!=-1){
						subProdCode = subProdCode.substring(indexOf+1);
						subProductCodes[i] = subProdCode;
					}
					subproductFld.setValue(subProdCode);
				}
				// The user's entities are fetched first and then filtered in place against the
				// reference.
				List entities = user.getEntities(product,subProductCodes);
				if(reference!=null){
					EntityReferenceSet entityRef = new EntityReferenceSet();
					entityRef.retrieveEntityReferenceFromCustomerReference(Crypto.decrypt(reference));
					List<EntityReference> entityRefList = entityRef.getListEntityReference();
					List<Integer> entityIdList = new ArrayList<Integer>();
					Iterator<EntityReference> entityReference = entityRefList.iterator();
					while(entityReference.hasNext()) {
						EntityReference curEntityReference = entityReference.next();
						entityIdList.add(curEntityReference.getEntity_id().getValue());
					}

					// contains boxes the int and compares by value, while remove(int) on the raw
					// list removes by position. Stepping i back re-examines the element that
					// shifted into the gap. Example: ids [5,7,9] with allowed [7] removes 5, keeps
					// 7, then removes 9.
					for(int i=0;i<entities.size();i++){
						int curEntityId= ((Entity)entities.get(i)).getEntity_id().getValue();
						if(!entityIdList.contains(curEntityId))
						{
							entities.remove(i);
							i--;
						}				
					}
				}else
				{
				EntityReferenceSet entityRef = new EntityReferenceSet();
					List<EntityReference> entityRefList  = new ArrayList<EntityReference>();
					for(int i=0;i<entities.size();i++){
						String curEntityId= ((Entity)entities.get(i)).getEntity_id().toString();
					entityRef.retrieveEntityReferenceFromEntity(curEntityId);
					entityRefList = entityRef.getListEntityReference();
						if(!entityRefList.isEmpty())
						{
							entities.remove(i);
							i--;
						}				
					}	
				}
				for(int i=0;i<entities.size();i++){
					Entity entity = (Entity)entities.get(i);
					abbv_name = entity.getAbbv_name().getValue();
					name = entity.getName().getValue();
					String addresse_line1 = entity.getAddress_line_1().getValue();
					String addresse_line2 = entity.getAddress_line_2().getValue();
					String dom = entity.getDom().getValue();
					@SuppressWarnings("unused")
					int entity_id=entity.getEntity_id().getValue();
					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("',")
					.append("'").append(ConvertTools.filterString(name)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
					.append("'").append(ConvertTools.filterString(dom)).append("']");
					StringBuilder jsPassBackCall = new StringBuilder();
					jsPassBackCall.append("javascript:");
					String reset_form_name = params.getString("resetformname");
					String reset_fields = params.getString("resetfields");
					
					if(reset_form_name != null && reset_form_name.length() != 0){
						jsPassBackCall.append("fncPopulateReferencesParent('"+SecurityUtils.encodeJavaScript(reset_form_name)+"'," +reset_fields+",'").append(ConvertTools.filterString(abbv_name)).append("');");
					}
					String fields =  params.getString("fields");
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

					JSONObject jsonObj = new JSONObject();
					String link = jsPassBackCall.toString();
					jsonObj.put("ABBVNAMELINK", abbv_name);
					jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
					jsonObj.put("NAMELINK", name);
					jsonObj.put("NAME", ConvertTools.filterNull(name));
					jsonObj.put("ADDRESSLINE1", addresse_line1);
					jsonObj.put("ADDRESSLINE2", addresse_line2);
					jsonObj.put("DOMICILE",	dom);
					jsonParentArray.put(jsonObj);
					jsonParentObject.put("items", jsonParentArray);
				}
			}
			catch (Exception e) {
				GTPException.log("Error While invoking GetEntities", e);
			}

			return jsonParentObject.toString();
		}

		
		/**
		 * Builds the FSCM grids from the user's entities for the product, with every subproduct.
		 * Rows carry structured columns STREETNAME, TOWNNAME, COUNTRY_SUB_DIV and POSTCODE plus
		 * COUNTRY instead of address lines. With withWildCard set, a "*" row with blank columns
		 * comes first. Failures are logged through the class logger.
		 */
		private String getFscmUserEntities(RunData data, ParameterParser params, boolean withWildCard) {

			GTPUser user = (GTPUser) data.getUser();

			JSONObject jsonParentObject = new JSONObject();
			String abbv_name="";
			String name = "";
			
			String fields = params.getString("fields");
			@SuppressWarnings("unused")
			String featureId = params.getString("featureid");
			String PA="PA";
			
			
			try {
				jsonParentObject.put("identifier", "ABBVNAME");
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();
				String	product = params.getString("productcode");

				//Get the product from request parameters
				if( product == null || product.length() == 0 ) {
					product = "*"; 
				}
				CodeField productFld = new CodeField("N001");
				productFld.setValue(product);
				
				if(withWildCard) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("ABBVNAMELINK", "*");
					jsonObj.put("ABBVNAME", "*");
					jsonObj.put("NAMELINK", "");
					jsonObj.put("NAME", ConvertTools.filterNull(""));
					jsonObj.put("STREETNAME", "");
					jsonObj.put("TOWNNAME", "");
					jsonObj.put("COUNTRY_SUB_DIV", "");
					jsonObj.put("POSTCODE", "");
					jsonObj.put(COUNTRY, "");
					
					jsonParentArray.put(jsonObj);
				}
				
				String address_type = "";
				ParameterKey pKeyReport = new ParameterKey();
				pKeyReport.setBrch_code("00001");
				pKeyReport.setParm_id("P347");
				pKeyReport.addKey("KEY_1",product);
				List<ParameterData> address_type_result=ParameterData.retrieveAllParameterSet(pKeyReport);
				
				// Takes DATA_1 of the first parameter row directly rather than going through
				// Utils.getAddressType, so only the first row counts.
				if(address_type_result.size()!=0){
					Iterator iteReports=address_type_result.iterator();
					ParameterData reportParamData=(ParameterData)iteReports.next();
					address_type=reportParamData.getData("DATA_1");
				}

				List entities = user.getEntities(product,"*");

				for(int i=0;i<entities.size();i++){
					String street_name="";
					String town_name="";
					String post_code="";
					String country_sub_div="";
					Entity entity = (Entity)entities.get(i);
					abbv_name = entity.getAbbv_name().getValue();
					name = entity.getName().getValue(); 
					// Structured fields are filled only for address type PA; the other types leave
					// them blank, while COUNTRY is always read from the entity.
					if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
						street_name=entity.getStreet_name().getStringValue(); 
						town_name=entity.getTown_name().getValue(); 
						post_code=entity.getPost_code().getValue(); 
						country_sub_div=entity.getCountry_sub_div().getValue(); 
					}
					String country = entity.getCountry().getValue();
					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("',")
					.append("'").append(ConvertTools.filterString(name)).append("',")
					.append("'").append(ConvertTools.filterString(street_name)).append("',")
					.append("'").append(ConvertTools.filterString(town_name)).append("',")
					.append("'").append(ConvertTools.filterString(country_sub_div)).append("',")
					.append("'").append(ConvertTools.filterString(post_code)).append("',")
					.append("'").append(ConvertTools.filterString(country)).append("']");
					StringBuilder jsPassBackCall = new StringBuilder();
					jsPassBackCall.append("javascript:");
					String reset_form_name = params.getString("resetformname");
					String reset_fields = params.getString("resetfields");
					
					if(reset_form_name != null && reset_form_name.length() != 0){
						jsPassBackCall.append("fncPopulateReferencesParent('"+SecurityUtils.encodeJavaScript(reset_form_name)+"'," +reset_fields+",'").append(ConvertTools.filterString(abbv_name)).append("');");
					}
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

					JSONObject jsonObj = new JSONObject();
					String link = jsPassBackCall.toString();
					jsonObj.put("ABBVNAMELINK", abbv_name);
					jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
					jsonObj.put("NAMELINK", name);
					jsonObj.put("NAME", ConvertTools.filterNull(name));
					jsonObj.put("STREETNAME", street_name);
					jsonObj.put("TOWNNAME", town_name);
					jsonObj.put("COUNTRY_SUB_DIV", country_sub_div);
					jsonObj.put("POSTCODE", post_code);
					jsonObj.put(COUNTRY, country);
					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
			} catch (Exception e) {
				LOG.error("Error While invoking GetEntities.", e);
			}

			return jsonParentObject.toString();
		}
		
		private String getReceivers(RunData data, ParameterParser params) {
			GTPUser user = (GTPUser) data.getUser();
			final String language = user.getLanguage();
			final String PA="PA";
			final String CA="CA";
			final String SA="SA";
			
			boolean wildCard = "Y".equals(params.getString("wildcard"));
			final String companyAbbvName = params.getString("featureid");
			final String fields = params.getString("fields");
			final String option = data.getParameters().getString("option");
			final String orderCol = data.getParameters().getString("order_col");
			final String orderType = data.getParameters().getString("order_type");
			String product = data.getParameters().getString("productcode");
			if(product == null  || product.length() == 0){
				product = "*";
			}
			
			String entity_form_name = data.getParameters().getString("formname");
			final String entityContext = data.getParameters().getString("entitycontext");
			RequestParametersSet currentParams = new RequestParametersSet()
			.add(new RequestParameter("formname", entity_form_name))
			.add(new RequestParameter("fields",fields))
			.add(new RequestParameter("productcode", product))
			.add(new RequestParameter("entitycontext", entityContext));
			
			IMG aDisplayEntities = new IMG(ImageResourceProvider.getImage("EXPAND"))
			.setBorder(0);		
			aDisplayEntities.setTitle(Localization.getGTPString(language,"ACTION_SHOW_CUSTOMER_ENTITIES"));
			JSONObject jsonParentObject = new JSONObject();
			try {
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();
				CompanyComparator comparator = new CompanyComparator();
				if(orderType!=null && !"asc".equals(orderType)){
					comparator.setAscending(false);
				}
				else {
					comparator.setAscending(true);
				}
				if(orderCol!=null && "ABBV_NAME".equals(orderCol)) {
					comparator.setComparatorField("ABBV_NAME");
				}
				if(orderCol!=null && "NAME".equals(orderCol)){
					comparator.setComparatorField("NAME");
				}
				if(orderCol!=null && "ADDRESS_LINE_1".equals(orderCol)){
					comparator.setComparatorField("ADDRESS_LINE_1");
				}
				if(orderCol!=null && "ADDRESS_LINE_2".equals(orderCol)){
					comparator.setComparatorField("ADDRESS_LINE_2");
				}
				if(orderCol!=null && "DOM".equals(orderCol)){
					comparator.setComparatorField("DOM");
				}
				GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
						((GTPUser) data.getUser()).getCompanyType());
				CompanySet companies;
				String address_type = "";
				ParameterKey pKeyReport = new ParameterKey();
				pKeyReport.setBrch_code("00001");
				pKeyReport.setParm_id("P347");
				pKeyReport.addKey("KEY_1",product);
				List<ParameterData> address_type_result=ParameterData.retrieveAllParameterSet(pKeyReport);
				if(address_type_result.size()!=0){
					address_type=Utils.getAddressType(address_type_result, product,"");
				}
				if(option != null && "customerentities".equals(option)){
					int id = 0;
					companies = new CompanySet();
					GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
					List entities = Entity.retrieveFromCompany(company.getIdAsString());
					Iterator itr=entities.iterator();
					while(itr.hasNext()){
						id++;
						Entity entity = (Entity)itr.next();
						if (!product.equals("*")  && !entity.getProducts().contains(product)) {
							continue;
						}
						GTPCompany entityComp = GTPSecurity.getCompanyInstance();
						entityComp.setId(company.getIdAsInt());
						entityComp.setAbbv_name(entity.getAbbv_name().getValue()+id);
						entityComp.setName(entity.getName().getValue());
						if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
							entityComp.setAddress_line_1(entity.getStreet_name().getStringValue());
							entityComp.setAddress_line_2(entity.getTown_name().getValue());
							entityComp.setDom(entity.getCountry_sub_div().getValue());
						}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)){
							if (entity.getObjectData().contains("alternative_address_line_1")) {
								entityComp.setAddress_line_1(entity.getObjectData().getField("alternative_address_line_1").toString());
							}
							if (entity.getObjectData().contains("alternative_address_line_2")) {
							entityComp.setAddress_line_2(entity.getObjectData().getField("alternative_address_line_2").toString());
							}
							if (entity.getObjectData().contains("alternative_address_line_3")) {
							entityComp.setDom(entity.getObjectData().getField("alternative_address_line_3").toString());
							}
						}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)){
							entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
							entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
							entityComp.setDom(entity.getDom().getValue());
						}
						entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
						entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
						companies.add(entityComp);
					}
				} else {
					companies = new CompanySet();
					CompanySet buffer = GTPSecurity.getRelationList(currentCompany, comparator);

					for (int i=0;i<buffer.size();i++) {
						GTPCompany company = buffer.getCompanysArray()[i];
						if("*".equals(product) || GTPSecurityCheck.hasCompanyProductPermission(company, product)) {
							if(Entity.hasCompany(company.getIdAsString(), product)){
								company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
							}
							companies.add(company);
						}
					}
				}
				if(wildCard) {
					GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
					wildCardComp.setId(-1);
					wildCardComp.setAbbv_name("*");
					wildCardComp.setName("*");
					wildCardComp.setAddress_line_1("");
					wildCardComp.setAddress_line_2("");
					companies.add(wildCardComp);
				}
				for (int i=0;i<companies.size();i++) {
					GTPCompany customer = companies.getCompanysArray()[i];
					String company_id = customer.getIdAsString();
					String addresse_line1 = "";
					String addresse_line2 = "";
					String dom = "";
					String abbv_name = (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer.getAbbv_name();
					String entity_abbv_name = (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
					String name = customer.getName();
					if(option != null && "customerentities".equals(option)){
						addresse_line1 = customer.getAddress_line_1();
						addresse_line2 = customer.getAddress_line_2();
						dom = customer.getDom();
					}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
						addresse_line1 = customer.getStreet_name();
						addresse_line2 = customer.getTown_name();
						dom = customer.getCountry_sub_div();
					}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)){
						addresse_line1 = customer.getAddress_line_1();
						addresse_line2 = customer.getAddress_line_2();
						dom = customer.getDom();
					}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)){
						addresse_line1 = customer.getCharge_account_address_line_1();
						addresse_line2 = customer.getCharge_account_address_line_2();
						dom = customer.getCharge_account_address_line_3();
					}
					String benref = getBeneficiaryReference(product, customer, data);
					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("',")
					.append("'").append(ConvertTools.filterString(abbv_name)).append("',")
					.append("'");
					if(customer.getPerm(ENTITY_ABBV_NAME)!=null){
						fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
					}else{
						fieldsValues.append(ConvertTools.filterString(""));
					}
					fieldsValues.append("',")
					.append("'").append(ConvertTools.filterString(name)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
					.append("'").append(ConvertTools.filterString(dom)).append("',")
					.append("'").append(ConvertTools.filterString(benref)).append("']");
					StringBuilder jsPassBackCall = new StringBuilder();
					jsPassBackCall.append("javascript:");
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");
					RequestParametersSet paramsDisplayEntities = new RequestParametersSet();
					paramsDisplayEntities.addAll(currentParams);
					paramsDisplayEntities.add(new RequestParameter("option", "customerentities"))
					.add(new RequestParameter("featureid",abbv_name));
					A anchorEntities = new A();
					anchorEntities.addAttribute("onclick",
							new StringBuilder()
							.append("oblatro.showEntityDialog('entity',")
							.append("\"").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("fields"))).append("\",")
							.append("'").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("productcode"))).append("',")
							.append(" '").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("entitycontext"))).append("',")
							.append(" '', ")
							.append("'").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("featureid"))).append("',")
							.append(" '").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("option"))).append("',")
							.append(" 'width:640px;height:350px;',")
							.append(" '").append(SecurityUtils.encodeJavaScript(SecurityUtils.encodeHTML(customer.getName()))).append("',")
							.append( "'',true, true, 'prefix')").toString());
					anchorEntities.setHref( "javascript:void(0);" );	
					anchorEntities.addElement(aDisplayEntities);
					JSONObject jsonObj = new JSONObject();
					String link = jsPassBackCall.toString();
					jsonObj.put("ABBVNAMELINK", abbv_name);
					jsonObj.put("ABBVNAME", abbv_name);
					if(option != null && "customerentities".equals(option)){
						jsonObj.put(ENTITY, entity_abbv_name);
						jsonObj.put("ENTITY_ABBV_NAME", ConvertTools.filterNull(entity_abbv_name));
						jsonParentObject.put("identifier", ENTITY);
					}else{
						jsonParentObject.put("identifier", "ABBVNAME");
					}
					jsonObj.put("NAMELINK", name);
					jsonObj.put("NAME", ConvertTools.filterNull(name));
					jsonObj.put("ADDRESSLINE1", addresse_line1);
					jsonObj.put("ADDRESSLINE2", addresse_line2);
					jsonObj.put("DOMICILE", dom);
					if(option == null || !"customerentities".equals(option)){
						if (customer.getPerm(HAS_ENTITIES) != null) {
							jsonObj.put("ENTITIES", anchorEntities);
						} else {
							jsonObj.put("ENTITIES", "&nbsp;");
						}
					}
					
					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
			}
			catch (Exception e) {
				GTPException.log("Error While invoking GetEntities", e);
			}
			return jsonParentObject.toString();
		}
			

		/**
		 * Builds the CUSTOMER_WITH_ENTITY_WILDCARD grid. In customer mode it lists the user's
		 * company customers, each flagged when it has entities. In customerentities mode it lists
		 * every entity of the featureid company with no product filter, followed by a "*" entity
		 * row. The separate company-level "*" row (id -1) is added in either mode when wildcard is
		 * "Y".
		 */
		private String getReceiversWithEntityWildCard(RunData data, ParameterParser params) {

			GTPUser user = (GTPUser) data.getUser();
			final String language = user.getLanguage();
			final boolean wildCard = "Y".equals(params.getString("wildcard"));
			final String companyAbbvName = params.getString("featureid");
			final String fields = params.getString("fields");
			final String option = data.getParameters().getString("option");
			final String orderCol = data.getParameters().getString("order_col");
			final String orderType = data.getParameters().getString("order_type");
			String product = data.getParameters().getString("productcode");
			if(product == null  || product.length() == 0){
				product = "*";
			}
			String entity_form_name = data.getParameters().getString("formname");
			final String entityContext = data.getParameters().getString("entitycontext");

			RequestParametersSet currentParams = new RequestParametersSet()
			.add(new RequestParameter("formname", entity_form_name))
			.add(new RequestParameter("fields",fields))
			.add(new RequestParameter("productcode", product))
			.add(new RequestParameter("entitycontext", entityContext));

			IMG aDisplayEntities = new IMG(ImageResourceProvider.getImage("EXPAND"))
			.setBorder(0);		
			aDisplayEntities.setTitle(Localization.getGTPString(language,"ACTION_SHOW_CUSTOMER_ENTITIES"));
			JSONObject jsonParentObject = new JSONObject();
			try {
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();
				CompanyComparator comparator = new CompanyComparator();

				if(orderType!=null && !"asc".equals(orderType)){
					comparator.setAscending(false);
				}
				else {
					comparator.setAscending(true);
				}

				if(orderCol!=null && "ABBV_NAME".equals(orderCol)) {
					comparator.setComparatorField("ABBV_NAME");
				}

				if(orderCol!=null && "NAME".equals(orderCol)){
					comparator.setComparatorField("NAME");
				}

				if(orderCol!=null && "ADDRESS_LINE_1".equals(orderCol)){
					comparator.setComparatorField("ADDRESS_LINE_1");
				}

				if(orderCol!=null && "ADDRESS_LINE_2".equals(orderCol)){
					comparator.setComparatorField("ADDRESS_LINE_2");
				}

				if(orderCol!=null && "DOM".equals(orderCol)){
					comparator.setComparatorField("DOM");
				}

				GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
						((GTPUser) data.getUser()).getCompanyType());
				CompanySet companies;

				if(option != null && "customerentities".equals(option)){
					int id = 0;
					companies = new CompanySet();
					GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
					List entities = Entity.retrieveFromCompany(company.getIdAsString());
					Iterator itr=entities.iterator();
					while(itr.hasNext()){
						id++;
						Entity entity = (Entity)itr.next();
						GTPCompany entityComp = GTPSecurity.getCompanyInstance();
						entityComp.setId(company.getIdAsInt());
						entityComp.setAbbv_name(entity.getAbbv_name().getValue()+id);
						entityComp.setName(entity.getName().getValue());
						entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
						entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
						entityComp.setDom(entity.getDom().getValue());
						entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
						entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
						companies.add(entityComp);
					}
					// The "*" entity row keeps the owning company's id and real abbreviation and
					// sets the entity abbreviation perm to "*", so choosing it selects that
					// company with all of its entities.
					GTPCompany entityWildcardComp = GTPSecurity.getCompanyInstance();
					entityWildcardComp.setId(company.getIdAsInt());
					entityWildcardComp.setAbbv_name("*");
					entityWildcardComp.setName("*");
					entityWildcardComp.setAddress_line_1("");
					entityWildcardComp.setAddress_line_2("");
					entityWildcardComp.setDom("");
					entityWildcardComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
					entityWildcardComp.setPerm(ENTITY_ABBV_NAME, "*");
					companies.add(entityWildcardComp);
				}else {
					companies = new CompanySet();
					CompanySet buffer = GTPSecurity.getCustomerList(currentCompany, comparator);

					for (int i=0;i<buffer.size();i++) {
						GTPCompany company = buffer.getCompanysArray()[i];
						if(Entity.hasCompany(company.getIdAsString(), product)){
							company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
						}
						companies.add(company);
					}
				}

				if (wildCard) {
					GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
					wildCardComp.setId(-1);
					wildCardComp.setAbbv_name("*");
					wildCardComp.setName("*");
					wildCardComp.setAddress_line_1("");
					wildCardComp.setAddress_line_2("");
					companies.add(wildCardComp);
				}

				for (int i=0;i<companies.size();i++) {
					GTPCompany customer = companies.getCompanysArray()[i];
					String company_id = customer.getIdAsString();
					String abbv_name = (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer.getAbbv_name();
					String entity_abbv_name = (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
					String name = customer.getName();
					// In entity mode, the NAME column shows the owning company's name rather than
					// the entity's. The company is looked up again for every row.
					if(option != null && "customerentities".equals(option)){
						// Use the name of the company owning the entities
						GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
						name = company.getName();
					}
					String addresse_line1 = customer.getAddress_line_1();
					String addresse_line2 = customer.getAddress_line_2();
					String dom = customer.getDom();
					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("',")
					.append("'").append(ConvertTools.filterString(abbv_name)).append("',")
					.append("'");
					if(customer.getPerm(ENTITY_ABBV_NAME)!=null){
						fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
					}else{
						fieldsValues.append(ConvertTools.filterString(""));
					}
					fieldsValues.append("',")
					.append("'").append(ConvertTools.filterString(name)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
					.append("'").append(ConvertTools.filterString(dom)).append("']");
					StringBuilder jsPassBackCall = new StringBuilder();
					jsPassBackCall.append("javascript:");
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");
					RequestParametersSet paramsDisplayEntities = new RequestParametersSet();
					paramsDisplayEntities.addAll(currentParams);
					paramsDisplayEntities.add(new RequestParameter("option", "customerentities"))
					.add(new RequestParameter("featureid",abbv_name));
					A anchorEntities = new A();
					anchorEntities.addAttribute("onclick",
							new StringBuilder()
							.append("oblatro.showEntityDialog('entity',")
							.append("\"").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("fields"))).append("\",")
							.append("'").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("productcode"))).append("',")
							.append(" '").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("entitycontext"))).append("',")
							.append(" '', ")
							.append("'").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("featureid"))).append("',")
							.append(" '").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("option"))).append("',")
							.append(" 'width:800px;height:400px;',")
							.append(" '").append(SecurityUtils.encodeJavaScript(SecurityUtils.encodeHTML(customer.getName()))).append("',")
							.append("'', true, ")
							.append("true, 'prefix')").toString());
					anchorEntities.setHref( "javascript:void(0);" );
					anchorEntities.addElement(aDisplayEntities);
					JSONObject jsonObj = new JSONObject();

					String link = jsPassBackCall.toString();
					jsonObj.put("ABBVNAMELINK", abbv_name);
					jsonObj.put("ABBVNAME", abbv_name);
					if(option != null && "customerentities".equals(option)){
						jsonObj.put(ENTITY, entity_abbv_name);
						jsonParentObject.put("identifier", ENTITY);
					}else{
						jsonParentObject.put("identifier", "ABBVNAME");
					}
					jsonObj.put("NAMELINK", name);
					jsonObj.put("NAME",  ConvertTools.filterNull(name));
					jsonObj.put("ADDRESSLINE1", addresse_line1);
					jsonObj.put("ADDRESSLINE2", addresse_line2);
					jsonObj.put("DOMICILE", dom);
					if(option == null || !"customerentities".equals(option)){
						if (customer.getPerm(HAS_ENTITIES) != null) {
							jsonObj.put("ENTITIES", anchorEntities);
						} else {
							jsonObj.put("ENTITIES", "&nbsp;");
						}
					}
					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
			}
			catch (Exception e) {
				GTPException.log("Error While invoking GetEntities", e);
			}

			return jsonParentObject.toString();
		}
		

		/**
		 * Same flow as the entity-wildcard listing above, with two differences. Customer mode
		 * starts from the relation list and keeps only companies that have the product permission
		 * (or any company for "*") and whose type is not "06". Entity rows also carry the entity
		 * id perm.
		 */
		private String getReceiversWithEntityWildCardWithGroup(RunData data, ParameterParser params) {

			GTPUser user = (GTPUser) data.getUser();
			final String language = user.getLanguage();
			final boolean wildCard = "Y".equals(params.getString("wildcard"));
			final String companyAbbvName = params.getString("featureid");
			final String fields = params.getString("fields");
			final String option = data.getParameters().getString("option");
			final String orderCol = data.getParameters().getString("order_col");
			final String orderType = data.getParameters().getString("order_type");
			String product = data.getParameters().getString("productcode");
			if(product == null  || product.length() == 0){
				product = "*";
			}
			String entity_form_name = data.getParameters().getString("formname");
			final String entityContext = data.getParameters().getString("entitycontext");

			RequestParametersSet currentParams = new RequestParametersSet()
			.add(new RequestParameter("formname", entity_form_name))
			.add(new RequestParameter("fields",fields))
			.add(new RequestParameter("productcode", product))
			.add(new RequestParameter("entitycontext", entityContext));

			IMG aDisplayEntities = new IMG(ImageResourceProvider.getImage("EXPAND"))
			.setBorder(0);		
			aDisplayEntities.setTitle(Localization.getGTPString(language,"ACTION_SHOW_CUSTOMER_ENTITIES"));
			JSONObject jsonParentObject = new JSONObject();
			try {
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();
				CompanyComparator comparator = new CompanyComparator();

				if(orderType!=null && !"asc".equals(orderType)){
					comparator.setAscending(false);
				}
				else {
					comparator.setAscending(true);
				}

				if(orderCol!=null && "ABBV_NAME".equals(orderCol)) {
					comparator.setComparatorField("ABBV_NAME");
				}

				if(orderCol!=null && "NAME".equals(orderCol)){
					comparator.setComparatorField("NAME");
				}

				if(orderCol!=null && "ADDRESS_LINE_1".equals(orderCol)){
					comparator.setComparatorField("ADDRESS_LINE_1");
				}

				if(orderCol!=null && "ADDRESS_LINE_2".equals(orderCol)){
					comparator.setComparatorField("ADDRESS_LINE_2");
				}

				if(orderCol!=null && "DOM".equals(orderCol)){
					comparator.setComparatorField("DOM");
				}

				GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
						((GTPUser) data.getUser()).getCompanyType());
				CompanySet companies;

				if(option != null && "customerentities".equals(option)){
					int id = 0;
					companies = new CompanySet();
					GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
					List entities = Entity.retrieveFromCompany(company.getIdAsString());
					Iterator itr=entities.iterator();
					while(itr.hasNext()){
						id++;
						Entity entity = (Entity)itr.next();
						GTPCompany entityComp = GTPSecurity.getCompanyInstance();
						entityComp.setId(company.getIdAsInt());
						entityComp.setAbbv_name(entity.getAbbv_name().getValue()+id);
						entityComp.setName(entity.getName().getValue());
						entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
						entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
						entityComp.setDom(entity.getDom().getValue());
						entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
						// The id is stored as a string perm, so the rows hold it as text alongside
						// the entity abbreviation.
						entityComp.setPerm(ENTITY_ID, String.valueOf(entity.getEntity_id().getValue()));
						entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
						companies.add(entityComp);
					}
					GTPCompany entityWildcardComp = GTPSecurity.getCompanyInstance();
					entityWildcardComp.setId(company.getIdAsInt());
					entityWildcardComp.setAbbv_name("*");
					entityWildcardComp.setName("*");
					entityWildcardComp.setAddress_line_1("");
					entityWildcardComp.setAddress_line_2("");
					entityWildcardComp.setDom("");
					entityWildcardComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
					entityWildcardComp.setPerm(ENTITY_ABBV_NAME, "*");
					companies.add(entityWildcardComp);
				}else {
					companies = new CompanySet();
					CompanySet buffer = GTPSecurity.getRelationList(currentCompany, comparator);

					for (int i=0;i<buffer.size();i++) {
						GTPCompany company = buffer.getCompanysArray()[i];
						// Both conditions must hold: product "*" or a product permission for the
						// company, and a company type other than "06". Only the companies that
						// pass are checked for entities and added.
						if(("*".equals(product) || GTPSecurityCheck.hasCompanyProductPermission(company, product)) && !"06".equals(company.getType())) {
							if(Entity.hasCompany(company.getIdAsString(), product)){
								company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
							}
							companies.add(company);
						}
					}
				}

				if (wildCard) {
					GTPCompany wildCardComp = GTPSecurity.getCompanyInstance();
					wildCardComp.setId(-1);
					wildCardComp.setAbbv_name("*");
					wildCardComp.setName("*");
					wildCardComp.setAddress_line_1("");
					wildCardComp.setAddress_line_2("");
					companies.add(wildCardComp);
				}

				for (int i=0;i<companies.size();i++) {
					GTPCompany customer = companies.getCompanysArray()[i];
					String company_id = customer.getIdAsString();
					String abbv_name = (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer.getAbbv_name();
					String entity_abbv_name = (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
					String name = customer.getName();
					if(option != null && "customerentities".equals(option)){
						// Use the name of the company owning the entities
						GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
						name = company.getName();
					}
					String addresse_line1 = customer.getAddress_line_1();
					String addresse_line2 = customer.getAddress_line_2();
					String dom = customer.getDom();
					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("',")
					.append("'").append(ConvertTools.filterString(abbv_name)).append("',")
					.append("'");
					if(customer.getPerm(ENTITY_ABBV_NAME)!=null){
						fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
					}else{
						fieldsValues.append(ConvertTools.filterString(""));
					}
					fieldsValues.append("',")
					.append("'").append(ConvertTools.filterString(name)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
					.append("'").append(ConvertTools.filterString(dom)).append("',")
					.append("'");
					if(customer.getPerm(ENTITY_ID)!=null){
						fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ID).toString()));
					}else{
						fieldsValues.append(ConvertTools.filterString(""));
					}
					fieldsValues.append("']");
					StringBuilder jsPassBackCall = new StringBuilder();
					jsPassBackCall.append("javascript:");
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");
					RequestParametersSet paramsDisplayEntities = new RequestParametersSet();
					paramsDisplayEntities.addAll(currentParams);
					paramsDisplayEntities.add(new RequestParameter("option", "customerentities"))
					.add(new RequestParameter("featureid",abbv_name));
					A anchorEntities = new A();
					anchorEntities.addAttribute("onclick",
							new StringBuilder()
							.append("oblatro.showEntityDialog('entity',")
							.append("\"").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("fields"))).append("\",")
							.append("'").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("productcode"))).append("',")
							.append(" '").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("entitycontext"))).append("',")
							.append(" '', ")
							.append("'").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("featureid"))).append("',")
							.append(" '").append(SecurityUtils.encodeJavaScript(paramsDisplayEntities.getString("option"))).append("',")
							.append(" 'width:800px;height:400px;',")
							.append(" '").append(SecurityUtils.encodeJavaScript(SecurityUtils.encodeHTML(customer.getName()))).append("',")
							.append("'', true, ")
							.append("true, 'prefix')").toString());
					anchorEntities.setHref( "javascript:void(0);" );
					anchorEntities.addElement(aDisplayEntities);
					JSONObject jsonObj = new JSONObject();
					
					String link = jsPassBackCall.toString();
					jsonObj.put("ABBVNAMELINK", abbv_name);
					jsonObj.put("ABBVNAME", abbv_name);
					if(option != null && "customerentities".equals(option)){
						jsonObj.put(ENTITY, entity_abbv_name);
						jsonParentObject.put("identifier", ENTITY);
					}else{
						jsonParentObject.put("identifier", "ABBVNAME");
					}
					jsonObj.put("NAMELINK", name);
					jsonObj.put("NAME",  ConvertTools.filterNull(name));
					jsonObj.put("ADDRESSLINE1", addresse_line1);
					jsonObj.put("ADDRESSLINE2", addresse_line2);
					jsonObj.put("DOMICILE", dom);
					if(option == null || !"customerentities".equals(option)){
						if (customer.getPerm(HAS_ENTITIES) != null) {
							jsonObj.put("ENTITIES", anchorEntities);
						} else {
							jsonObj.put("ENTITIES", "&nbsp;");
						}
					}
					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
			}
			catch (Exception e) {
				GTPException.log("Error While invoking GetEntities", e);
			}

			return jsonParentObject.toString();
		}
		
		/**
		 * Builds the CUSTOMER_WITH_WILDCARD grid. In entity mode it lists the featureid company's
		 * entities that offer the product. Otherwise it lists related companies sorted by the
		 * comparator and flagged when they have entities. productcode is not defaulted here, so an
		 * empty or missing product applies no entity filter. Rows have no ENTITIES column.
		 */
		private String getReceiversWithWildCard(RunData data, ParameterParser params) {

			final String companyAbbvName = params.getString("featureid");
			final String fields = params.getString("fields");
			final String option = data.getParameters().getString("option");
			final String orderCol = data.getParameters().getString("order_col");
			final String orderType = data.getParameters().getString("order_type");
			String product = data.getParameters().getString("productcode");

			JSONObject jsonParentObject = new JSONObject();
			try {

				jsonParentObject.put("identifier", "ABBVNAME");
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();
				GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany(),
						((GTPUser) data.getUser()).getCompanyType());
				CompanySet companies;

				if(option != null && "customerentities".equals(option)){
					int id = 0;
					companies = new CompanySet();
					GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
					List entities = Entity.retrieveFromCompany(company.getIdAsString());
					Iterator itr=entities.iterator();
					while(itr.hasNext()){
						id++;
						Entity entity = (Entity)itr.next();
						// An entity whose product list lacks the requested product is skipped. Its
						// id was already counted, so the numbered abbreviations of later entities
						// keep their original positions.
						if (StringUtils.isNotEmpty(product) && !"*".equals(product) && !entity.getProducts().contains(product)) {
							continue;
						}
						GTPCompany entityComp = GTPSecurity.getCompanyInstance();
						entityComp.setId(company.getIdAsInt());
						entityComp.setAbbv_name(entity.getAbbv_name().getValue()+id);
						entityComp.setName(entity.getName().getValue());
						entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
						entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
						entityComp.setDom(entity.getDom().getValue());
						entityComp.setPerm(REAL_ABBV_NAME, company.getAbbv_name());
						entityComp.setPerm(ENTITY_ABBV_NAME, entity.getAbbv_name());
						companies.add(entityComp);
					}
				} else {
					CompanyComparator comparator = new CompanyComparator();

					if(orderType!=null && !"asc".equals(orderType)){
						comparator.setAscending(false);
					}
					else {
						comparator.setAscending(true);
					}

					if(orderCol!=null && "ABBV_NAME".equals(orderCol)) {
						comparator.setComparatorField("ABBV_NAME");
					}

					if(orderCol!=null && "NAME".equals(orderCol)){
						comparator.setComparatorField("NAME");
					}

					if(orderCol!=null && "ADDRESS_LINE_1".equals(orderCol)){
						comparator.setComparatorField("ADDRESS_LINE_1");
					}

					if(orderCol!=null && "ADDRESS_LINE_2".equals(orderCol)){
						comparator.setComparatorField("ADDRESS_LINE_2");
					}

					if(orderCol!=null && "DOM".equals(orderCol)){
						comparator.setComparatorField("DOM");
					}

					companies = GTPSecurity.getRelationList(currentCompany, comparator);
					for (int i=0;i<companies.size();i++) {
						GTPCompany company = companies.getCompanysArray()[i];
						if(Entity.hasCompany(company.getIdAsString(), product)){
							company.setPerm(HAS_ENTITIES, TRUE_ATTRIBUTE);
						}
					}
				}

				StringBuilder fieldsValues = new StringBuilder();
				StringBuilder jsPassBackCall = new StringBuilder();
				for (int i=0;i<companies.size();i++) {

					jsPassBackCall.append("javascript:");
					GTPCompany customer = companies.getCompanysArray()[i];
					String company_id = customer.getIdAsString();
					String abbv_name = (customer.getPerm(REAL_ABBV_NAME) != null) ? customer.getPerm(REAL_ABBV_NAME).toString() : customer.getAbbv_name();
					String entity_abbv_name = (customer.getPerm(ENTITY_ABBV_NAME) != null) ? customer.getPerm(ENTITY_ABBV_NAME).toString() : "&nbsp;";
					String name = customer.getName();
					String addresse_line1 = customer.getAddress_line_1();
					String addresse_line2 = customer.getAddress_line_2();
					String dom = customer.getDom();
					fieldsValues.append("['").append(ConvertTools.filterString(company_id)).append("',")
					.append("'").append(ConvertTools.filterString(abbv_name)).append("',")
					.append("'");
					if(customer.getPerm(ENTITY_ABBV_NAME)!=null){
						fieldsValues.append(ConvertTools.filterString(customer.getPerm(ENTITY_ABBV_NAME).toString()));
					}else{
						fieldsValues.append(ConvertTools.filterString(""));
					}
					fieldsValues.append("',")
					.append("'").append(ConvertTools.filterString(name)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
					.append("'").append(ConvertTools.filterString(dom)).append("']");
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

					JSONObject jsonObj = new JSONObject();
					
					String link = jsPassBackCall.toString();
					jsonObj.put("ABBVNAMELINK", abbv_name);
					jsonObj.put("ABBVNAME", abbv_name);
					if(option != null && "customerentities".equals(option)){
						jsonObj.put(ENTITY, entity_abbv_name);
					}
					jsonObj.put("NAMELINK", name);
					jsonObj.put("NAME", ConvertTools.filterNull(name));
					jsonObj.put("ADDRESSLINE1", addresse_line1);
					jsonObj.put("ADDRESSLINE2", addresse_line2);
					jsonObj.put("DOMICILE", dom);
					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
			}
			catch (Exception e) {
				GTPException.log("Error While invoking GetEntities", e);
			}

			return jsonParentObject.toString();
		}
		
		/**
		 * Builds the user-entity grid used by USER_WITH_ENTITY_WILDCARD and as the default.
		 * Address type is looked up per product, and also per subproduct for FT. Entities come
		 * from the multi-bank group path or from the user's product and subproduct list, and each
		 * one maps to a row with three address slots picked by address type. With withWildcard
		 * set, a blank "*" row comes first.
		 */
		private String getUserEntities(RunData data, ParameterParser params, boolean withWildcard) throws GTPException {

			GTPUser user = (GTPUser) data.getUser();

			JSONObject jsonParentObject = new JSONObject();
			String abbv_name="";
			String name = "";
			
			String fields = params.getString("fields");
			String featureId = params.getString("featureid");
			String PA="PA";
			String CA="CA";
			String SA="SA";
			List entities=new ArrayList();
			
			try {
				jsonParentObject.put("identifier", "ABBVNAME");
				jsonParentObject.put("label", "ABBVNAME");
				JSONArray jsonParentArray = new JSONArray();
				String	product = params.getString("productcode");
				String	subProduct = params.getString("subproductcode");
				//Get the product from request parameters
				if( product == null || product.length() == 0 ) {
					product = "*"; 
				}
				CodeField productFld = new CodeField("N001");
				productFld.setValue(product);
				
				if( subProduct == null || subProduct.length() == 0 ) {
					subProduct = "*"; 
				}
				// Each "prefix:code" item is cut to the part after the first colon. subproductFld
				// ends up holding the last code: "BILLP" gives BILLP, "A,B" gives B.
				String[] subProductCodes=subProduct.split(",");
				CodeField subproductFld = new CodeField("N047");
				subproductFld.setName("subproduct");
				for(int i=0;i<subProductCodes.length;i++){
					String subProdCode = subProductCodes[i];
					int indexOf = subProdCode.indexOf(':');
					if(indexOf!=-1){
						subProdCode = subProdCode.substring(indexOf+1);
						subProductCodes[i] = subProdCode;
					}
					subproductFld.setValue(subProdCode);
				}
				
				if(withWildcard) {
					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['").append(ConvertTools.filterString("*")).append("',")
					.append("'").append(ConvertTools.filterString("*")).append("',")
					.append("'").append(ConvertTools.filterString("")).append("',")
					.append("'").append(ConvertTools.filterString("")).append("',")
					.append("'").append(ConvertTools.filterString("")).append("']");
					StringBuilder jsPassBackCall = new StringBuilder();
					jsPassBackCall.append("javascript:");
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");
					String link = jsPassBackCall.toString();
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("ABBVNAMELINK", "*");
					jsonObj.put("ABBVNAME", "*");
					jsonObj.put("NAMELINK", "");
					jsonObj.put("NAME", ConvertTools.filterNull(""));
					jsonObj.put("ADDRESSLINE1", "");
					jsonObj.put("ADDRESSLINE2", "");
					jsonObj.put("DOMICILE", "");
					jsonParentArray.put(jsonObj);
				}
				String address_type = "";
				ParameterKey pKeyReport = new ParameterKey();
				pKeyReport.setBrch_code("00001");
				pKeyReport.setParm_id("P347");
				pKeyReport.addKey("KEY_1",product);
				// Only FT adds a second key, the subproduct field's string form, to the
				// address-type lookup; other products are looked up by product alone.
				if(product.equalsIgnoreCase("FT")){
					pKeyReport.addKey("KEY_2",subproductFld.toString());
				}
				List<ParameterData> address_type_result=ParameterData.retrieveAllParameterSet(pKeyReport);
				
				if(address_type_result.size()!=0){
					address_type=Utils.getAddressType(address_type_result, product,subproductFld.toString());
				}
				
				//Beneficiary-Managment-multi-bank-group-customer
				if(("BILLP".equals(subProduct) || "BILLS".equals(subProduct)) && StringUtils.isNotBlank(featureId) &&  GTPSecurity.isGroupCustomer(data)){
				entities = user.getMultiBankCustomerEntities(data);
				}else{
				entities = user.getEntities(product,subProductCodes);	
				}

				for(int i=0;i<entities.size();i++){
					String addresse_line1 = "";
					String addresse_line2 = "";
					String dom = "";
					Entity entity = (Entity)entities.get(i);
					abbv_name = entity.getAbbv_name().getValue();
					name = entity.getName().getValue(); 
					// PA fills the slots from structured fields, SA from
					// alternative_address_line_1 to 3 where present in object data, and CA from
					// the plain lines. An empty or unknown type leaves all three slots "".
					if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
						addresse_line1=entity.getStreet_name().getStringValue(); 
						addresse_line2=entity.getTown_name().getValue(); 
						dom=entity.getCountry_sub_div().getValue(); 
					}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)){
						if (entity.getObjectData().contains("alternative_address_line_1")) {
							addresse_line1=entity.getObjectData().getField("alternative_address_line_1").toString(); 
						}
						if (entity.getObjectData().contains("alternative_address_line_2")) {
							addresse_line2=entity.getObjectData().getField("alternative_address_line_2").toString(); 
						}
						if (entity.getObjectData().contains("alternative_address_line_3")) {
							dom=entity.getObjectData().getField("alternative_address_line_3").toString(); 
						}
					}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)){
						addresse_line1=entity.getAddress_line_1().getValue();
						addresse_line2=entity.getAddress_line_2().getValue();
						dom=entity.getDom().getValue(); 
					}
					String country = entity.getCountry().getValue();
					StringBuilder fieldsValues = new StringBuilder();
					fieldsValues.append("['").append(ConvertTools.filterString(abbv_name)).append("',")
					.append("'").append(ConvertTools.filterString(name)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line1)).append("',")
					.append("'").append(ConvertTools.filterString(addresse_line2)).append("',")
					.append("'").append(ConvertTools.filterString(dom));
					if(product.equalsIgnoreCase("BG")){
						fieldsValues
						.append("',")
						.append("'").append(ConvertTools.filterString(country));
					}
					fieldsValues.append("']");
					
					StringBuilder jsPassBackCall = new StringBuilder();
					jsPassBackCall.append("javascript:");
					String reset_form_name = params.getString("resetformname");
					String reset_fields = params.getString("resetfields");
					
					if(reset_form_name != null && reset_form_name.length() != 0){
						jsPassBackCall.append("fncPopulateReferencesParent('"+SecurityUtils.encodeJavaScript(reset_form_name)+"'," +reset_fields+",'").append(ConvertTools.filterString(abbv_name)).append("');");
					}
					jsPassBackCall.append("oblatro.dialog.passBack(").append(fields).append(", ")
					.append(fieldsValues.toString()).append(", ").append(data.getParameters().containsKey("closeParent")).append(");");

					JSONObject jsonObj = new JSONObject();
					String link = jsPassBackCall.toString();
					jsonObj.put("ABBVNAMELINK", abbv_name);
					jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbv_name));
					jsonObj.put("NAMELINK", name);
					jsonObj.put("NAME", ConvertTools.filterNull(name));
					jsonObj.put("ADDRESSLINE1", addresse_line1);
					jsonObj.put("ADDRESSLINE2", addresse_line2);
					jsonObj.put("DOMICILE", dom);
					jsonParentArray.put(jsonObj);
				}
				jsonParentObject.put("items", jsonParentArray);
			}
			catch (Exception e) {
				GTPException.log("Error While invoking GetEntities", e);
			}

			return jsonParentObject.toString();
		}
		
		/**
		 * Maps each entity abbreviation of a customer to the abbreviations of its banks, in the
		 * query's order. The customer comes from the company parameter, or for a group customer
		 * with no parameter, from the user's own company. In any other case null is bound, an SQL
		 * equality with NULL matches nothing, and the map comes back empty. Failures are logged
		 * and whatever was built so far is returned.
		 */
		@SuppressWarnings("resource")
		public static Map<String, List<String>> getEntityAndCustomerBanksByCompanyInMap(RunData data) {
			
			GTPUser user = null;
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
			Map<String, List<String>> entityBanksMap = new HashMap<String, List<String>>();
			String customerCompanyName = data.getParameters().getString("company");

			try {
				user = (GTPUser) data.getUser();
				if (customerCompanyName == null) {

					if (GTPSecurity.isGroupCustomer(user)) {

						customerCompanyName = user.getCompany_abbv_name();
					}
				}
				
				// Obtain a database connection and create a SQL select query to return all the records
				con = PoolBrokerService.getConnection();
				stmt = con.prepareStatement(SQL_SELECT_DISTINCT_ENTITY_AND_CUSTOMER_BANKS_BY_COMPANY_ABBV_NAME);
				stmt.setString(1, customerCompanyName);
				rset = stmt.executeQuery();
				
				String anEntity = null;
				String aBank = null;
				List<String> bankList = null;
				
				while (rset.next()) {

					// Column 1 (entity id) is not read; keying by abbreviation means rows of
					// entities that share an abbreviation end up in one bank list.
					anEntity = rset.getString(2);
					aBank = rset.getString(3);
					
					if (entityBanksMap.containsKey(anEntity)){
						
						bankList = entityBanksMap.get(anEntity);
					}
					else {
						
						bankList = new ArrayList<String>();
					}
					bankList.add(aBank);
					// For an existing key this re-stores the same list object, so only the first
					// row of each entity creates a list.
					entityBanksMap.put(anEntity, bankList);
				}
			} catch (SQLException sqlE) {

				LOG.error("Error occured while executing the query: ", sqlE);
			} catch (Exception e) {

				LOG.error("Unable to get Entity and Customer associated Banks", e);
			} finally {
				
				// Connection, statement and result set are released together whether the query
				// succeeded or failed.
				Utils.closeResources(con, stmt, rset);
			}
			return entityBanksMap;
		}
	}

/*
 * Lists loan facilities in a paginated report, built either from one borrower's search results or
 * from every borrower linked to the current user's entities. The constructor picks the loading
 * path from the report type. Both paths end by storing a DOM NodeList of facility elements in
 * shared state and setting the row count on the ListDef. read() then walks that list with a cursor
 * and turns each facility node into a Record. The offline path fetches XML per borrower and
 * filters it by deal and currency. It adds borrower, entity, bank and permission elements to each
 * facility, merges facilities shared by several borrowers, and filters the result by status and
 * access type.
 */
package com.oblatro.portal.report.processor.loaniq;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.loan.services.LoanFacilityBrokerService;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.candidate.Facility;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Holds per-instance state shared between the loading methods and read(): the ListDef whose row
 * count is set, the selected facility nodes, the current user, and the read cursor. The loading
 * methods must run before read(), which they do when called from the constructor.
 */
public class FacilityOfflineInputSource implements InputSource {
	
	/** The Constant LOG. */
	private final static Logger LOG = LoggerFactory.getLogger(FacilityInquiryInputSource.class);
	/** The Constant TYPES. */
	public final static List<String> TYPES = new ArrayList<String>();

	static {
		// Report type keys handled here; the constructor compares the given type against these
		// same strings, ignoring case.
		TYPES.add("loaniq_facilitiesInquiry");
		TYPES.add("loanux_facilitiesInquiry");
		TYPES.add("loan_offline_facilityInquiry");		
	}
	
	
	/**
	 * Request parameter names, and names of XML elements that are read from or appended to each
	 * facility node.
	 */
	private static final String BORROWERID = "borrowerid";
	private static final String DEAL = "deal";
	private static final String FACILITYNAME = "name";
	private static final String CURRENCY = "currency";
	private static final String STATUS = "status";
	private static final String ENTITYNAME = "entityName";
	private static final String ENTITYABBVNAME = "entityAbbvName";
	private static final String CUSTOMERREFERENCE = "customerReference";	
	private static final String DRAWDOWNALLOWED = "drawdownAllowed";
	private static final String SWINGLINEALLOWED = "swinglineAllowed";
	
	private static final String BANKABBVNAME = "bankAbbvName";
	private static final String BANKNAME = "bankName";
	
	/**
	 * Regular expression for a literal pipe, so a parameter such as "USD|EUR" splits into [USD,
	 * EUR]; with a limit of 0, trailing empty pieces are dropped.
	 */
	private static final String PARAMETER_DELIMITER = "\\|";
	
	/** The singleBorrowerRef */
	private boolean singleBorrowerRef = false;
	
	/** The listDef. */
	private ListDef listDef;

	/** The facilities */
	private NodeList facilities = null;
	
	/** The handle to current user */
	private GTPUser user = null;

	/**
	 * The first type loads a single borrower's facilities by search, and the other two both take
	 * the offline path. For any other type no loading runs, so listDef and facilities stay unset.
	 */
	public FacilityOfflineInputSource(ListDef listDef, RunData data, String type) {
		if("loaniq_facilitiesInquiry".equalsIgnoreCase(type)){
			getFacilitiesForInquiry(listDef,data);	
		}
		if("loanux_facilitiesInquiry".equalsIgnoreCase(type))
		{
			getFacilitiesOffline(listDef,data);
		}
		if("loan_offline_facilityInquiry".equalsIgnoreCase(type)){
			getFacilitiesOffline(listDef,data);
		}
	}

	/**
	 * Loads one borrower's facilities from a search call. The borrower id, deal, facility name,
	 * currency and status come from the request parameters, and the matches go into the facilities
	 * field. The access type fields used below are already set, because Java runs field
	 * initializers before the constructor body.
	 */
	private void getFacilitiesForInquiry(ListDef listDef, RunData data) {
		this.listDef = listDef;
		user=(GTPUser)data.getUser();
		String language = user.getLanguage();
		// test if the borrower id is matching the one in the user context
		Iterator<?> ite = listDef.getParameters().values().iterator();
		while (ite.hasNext()) {
			Parameter parameter = (Parameter) ite.next();
			// singleBorrowerRef becomes true only when a report parameter named "borrowerid" has a
			// default value equal to the request's borrowerid. For a huge report this flag alone
			// decides whether anything is shown.
			if (parameter.getName().equals("borrowerid") && parameter.getDefaultValue().equals(data.getParameters().getString("borrowerid")) ) {
				// the parameter value matches the one in the user context
				singleBorrowerRef = true;
			}
		}
		// For a huge report with no matching borrower, the row count is forced to 0 and no search
		// runs; read() checks the same condition and returns null straight away.
		if (listDef.isHuge() && !singleBorrowerRef)
		{
			// in case the report is considered as huge we do not display anything by default
			this.listDef.numberOfRows = 0;
			return;
		}
		try {
			String borrower_id	= data.getParameters().getString(BORROWERID);
			String deal 		= data.getParameters().getString(DEAL); 
			String name 		= data.getParameters().getString(FACILITYNAME);
			String currency 	= data.getParameters().getString(CURRENCY);
			String status 		= data.getParameters().getString(STATUS);
			// A non-empty "escape" parameter means the borrower id is used exactly as received,
			// with no URL decoding.
			String escape		= data.getParameters().getString("escape");
			String string_status = "";
			
			// if status not blank, build the key and get the localized status
			if (!StringUtils.isEmpty(status)) {
				// The status code is turned into display text through a localization key, e.g.
				// status "A" looks up "N020_A" in the user's language; that text is what is sent
				// to the search.
				String key = "N020_" + status;
				string_status = Localization.getString(language, key);				
			}
			
			if(StringUtils.isNotEmpty(borrower_id) &&  StringUtils.isEmpty(escape))
			{
				try
				{
					// On malformed percent-encoding, decode throws IllegalArgumentException; it is
					// only logged, and the undecoded id is used from here on.
					borrower_id = URLDecoder.decode(borrower_id, "UTF-8");
				}
				catch(java.lang.IllegalArgumentException e){
					LOG.error("Borrower Id : "+ borrower_id + " cannot be decoded", e);
				}
			}
				
			LOG.info("Borrower=" + borrower_id + "DealName=" + deal + "FacilityName=" + name + "Currency=" + currency + "STATUS=" + string_status);
			// get the Borrower id which corresponds to the customer reference
			borrower_id = BOReferenceBrokerService.getBOTypeCustRef(borrower_id, "LN");
			// By this point the id has been mapped from a customer reference to the "LN"
			// back-office reference, and this mapped value is what the search receives.
			LOG.info("Borrower=" + borrower_id + "DealName=" + deal + "FacilityName=" + name + "Currency=" + currency + "STATUS=" + string_status);
			
			// get facilities from Loan IQ
			String xmlAsString = LoanBrokerService.getInstance().getBorrowerFacilitiesBySearch(deal,name,currency,string_status, borrower_id);
						
			// The search result arrives as an XML string, which is parsed into a DOM and
			// normalized so that adjacent text nodes are merged before the XPath queries run.
			DocumentBuilder docBuilder = XMLUtils.getDocumentBuilderFactory().newDocumentBuilder();
			org.xml.sax.InputSource inputSource = new  org.xml.sax.InputSource(new StringReader(xmlAsString));
			org.w3c.dom.Document doc = docBuilder.parse(inputSource);
			doc.getDocumentElement().normalize();
			
			// Facilities whose access_type is "B" are always excluded. When the default access
			// type is itself "B", facilities with the literal access_type "NULL" are excluded as
			// well.
			if(this.block_access_type.equals(this.default_access_type)) {
				facilities = org.apache.xpath.XPathAPI.selectNodeList(doc, "//facility[access_type!='" + this.block_access_type + "'" +
				"and access_type!='NULL' ]");
			}else {
				facilities = org.apache.xpath.XPathAPI.selectNodeList(doc, "//facility[access_type!='" + this.block_access_type + "']");

			}
			// The row count equals the number of facility nodes selected. If any step above
			// throws, the exception is only logged, and the row count and facilities keep their
			// earlier values.
			this.listDef.numberOfRows = facilities.getLength();
 
		} catch (Exception e) {
			LOG.error("can't get list of facilities", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.processor.InputSource#close()
	 */
	public void close() throws IOException {
	}
	

	/**
	 * get the list of borrower ID from current user context
	 * @param user
	 * @return List of borrowers id
	 */
	
	public static List<String> getAllBorrowerIDForUser(GTPUser user)
	{
		// Maps every "LN" customer reference of the user to its back-office reference, across all
		// the sets the utility returns. Blank results are skipped and duplicates are kept.
		List<String> borrowersIDs = new ArrayList<String>();
		
		try
		{
			// Only the map's values are used; its keys are ignored.
			Map<String,Set<String>> mapCustRef = Utils.getBOTypeCustRefSet(user, "LN", null);
			for (Set<String> customerReferences:mapCustRef.values()) {
				for (String ref:customerReferences) {
					// get the borrower id for the customer reference
					String borrowerID = BOReferenceBrokerService.getBORefByCustRef(ref, TechnicalResourceProvider.BACK_OFFICE_3_TYPE);
					if (StringUtils.isNotBlank(borrowerID))
					{
						borrowersIDs.add(borrowerID);
					}
				}
			}
		}
		catch (GTPException e)
		{
			// A GTPException is logged rather than thrown, so the caller receives whatever ids
			// were collected before the failure, possibly an empty list.
			LOG.error("Error in retrieving list of borrowerIds", e);
		}
		
		return borrowersIDs;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.processor.InputSource#isOrdered()
	 */
	public boolean isOrdered() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.processor.InputSource#isPaginated()
	 */
	public boolean isPaginated() {
		return true;
	}

	/** The cursor. */
	private int cursor = 0;
	/** Default access type */
	String default_access_type = LoanIQAdapter.getDefaultLNAccessType();

	/** Block access type*/
	String block_access_type = "B";


	/* (non-Javadoc)
	 * @see com.oblatro.portal.report.processor.InputSource#read()
	 */
	public Record read() throws IOException {
		// Mirrors the early return in getFacilitiesForInquiry, so a huge report without a matching
		// borrower yields no records even though facilities was never loaded.
		if (listDef.isHuge() && !singleBorrowerRef)
		{
			return null;
		}
		try {
			// Each call returns the facility at the cursor and then advances it. Once the cursor
			// reaches the list length the method returns null, which ends the input.
			if (cursor < facilities.getLength()) {
				// Get current facility in the list
				Node facility = facilities.item(cursor);
				
				Record record = new Record();
				// A new Index is created for each record, so the index values given to the columns
				// of one record start over from the same point on every call.
				Index index = new Index(2);

				// marks the record as a facility
				record.add(Column.MARKER_COLUMN, new StringCField("Facility"));

				// Reference to the report candidate facility
				Facility cand = new Facility();
				int columnIndex = 0;
				Iterator<?> columnsIte = listDef.getColumnsIterator();
				// Loop through all columns from the report definition file
				while (columnsIte.hasNext()) {
					Column column = (Column) columnsIte.next();
					// Data columns get their value from the facility node through the Facility
					// candidate, and columnIndex is their position among visible columns.
					// Aggregate and action columns read nothing from the node. Hidden columns
					// never advance the position. For example, with a visible data column, then a
					// hidden data column, then a visible action column, the data columns receive
					// positions 0 and 1, and the action column gets index -1, after which the
					// position is 2.
					if (!(column instanceof Aggregate) && !column.isAction())
					{
						column.setIndex(index.getIndex());
						cand.addValueToRecord(column, facility, record, columnIndex);
						
						if (!column.hidden)
						{
							columnIndex++;
						}
					}
					else
					{
						if (!column.hidden)
						{
							// A visible aggregate or action column stores its position negated,
							// which keeps it apart from the indexes given to data columns.
							column.setIndex(-columnIndex);
							columnIndex++;
						}
					}
				}
				cursor++;
				return record;
			} else {
				return null;
			}

		} catch (Exception e) {
			LOG.error("Error while reading a record.", e);
			// Any failure while building a record is logged and rethrown as an IOException that
			// carries the original message and cause.
			throw new IOException("Error while reading a record: " + e.getMessage(), e);
		}
		
	}


	/** The listDef. */
	public void setListdef(ListDef listDef) {
		this.listDef = listDef;
	}

	
	RunData runData;
	public void setRundata(RunData runData)	{
		this.runData = runData;
	}
	
	public List<String> getBorrowersForUser(RunData data) {
	
		// Collects back-office borrower ids for the request's user. If the user has entities,
		// every customer reference under each entity reference is added without checking for
		// duplicates or blanks. If the user has no entities, it falls back to
		// getAllBorrowerIDForUser.
		GTPUser user = (GTPUser)data.getUser();
		user.getEntities();
		List<String> borrowerIds= new ArrayList<String>();
		List<String> selectedEntities = new ArrayList<String>();
		try
		{
			List<Entity> entities = user.getEntities();
			if(CollectionUtils.isNotEmpty(entities)) {
				
				for(Entity entity: entities ) {
					for(String reference : entity.getEntityReferences()) {
						CustomerReferenceSet referenceSet = new CustomerReferenceSet();
						referenceSet.retrieveByCustomerReference(reference);
						for(CustomerReference customerReference: referenceSet.getListOfCustomerReferences()) {
							// selectedEntities is never filled in this method, so the condition is
							// true for every customer reference and each one's back-office id is
							// added.
							if((CollectionUtils.isNotEmpty(selectedEntities) && 
									selectedEntities.contains(entity.getAbbv_name().getStringValue())) || CollectionUtils.isEmpty(selectedEntities)) 
							{
								borrowerIds.add(customerReference.getBack_office_3());
							}
						}
					}
				}
			}else {
				borrowerIds = getAllBorrowerIDForUser(user);
			}
			
		}catch (Exception e)
			{
				// Any exception is logged, and the ids gathered so far are still returned.
				LOG.error("Error in retrieving list of borrowerIds", e);
		}
		return borrowerIds; 
	}
	
	/**
	 * Follows the same steps as getFacilitiesOffline. The borrower ids fetched here only decide
	 * whether to stop early with zero rows; getFacilities builds its own borrower list from the
	 * entity filter.
	 */
	public void getFacilitiesForAngular(ListDef listDef, RunData data) {
		this.listDef = listDef;
		user=(GTPUser)data.getUser();
		List<String> borrowerIds = new ArrayList<String>();
		try {
			// get the list of borrower ID from the user context
			borrowerIds = getBorrowersForUser(data);
			if (CollectionUtils.isEmpty(borrowerIds)){
				this.listDef.numberOfRows = 0;
				return;
			}
			
			String deal 		= data.getParameters().getString("bo_deal_name"); 
			String currency 	= data.getParameters().getString("cur_code");
			String entity			= data.getParameters().getString("entity");
			String status = "";
			//find the request is for which status of facility listing
			if(StringUtils.contains(this.listDef.getSource().toString(),"facilityListingActive") || StringUtils.contains(this.listDef.getSource().toString(), "facilityListingActiveTransactions") ) {
				status = "Active";
			}else if(StringUtils.contains(this.listDef.getSource().toString(), "facilityListingMatured")) {
				status = "Matured";
			}else if(StringUtils.contains(this.listDef.getSource().toString(), "facilityListingExpired")) {
				status = "Expired";
			}
			List<String> entityStringList = new ArrayList<String>();
			if (StringUtils.isNotBlank(entity)) {
				// Each filter parameter may list several values separated by pipes. A blank
				// parameter leaves an empty list, which getFacilities treats as "no filter".
				entityStringList = 
						Arrays.asList(entity.split(PARAMETER_DELIMITER,0));
			}
			
			List<String> dealNameList = new ArrayList<String>();
			if (StringUtils.isNotBlank(deal)) {
				dealNameList = 
						Arrays.asList(deal.split(PARAMETER_DELIMITER,0));
			}
			
			List<String> currencyNameList = new ArrayList<String>();
			if (StringUtils.isNotBlank(currency)) {
				currencyNameList = 
						Arrays.asList(currency.split(PARAMETER_DELIMITER,0));
			}

			// get list of facilities
			getFacilities(entityStringList, dealNameList, currencyNameList, status,user);

			// set number of rows in listDef
			this.listDef.numberOfRows = facilities.getLength();

		} catch (Exception e) {
			LOG.error("can't get list of facilities", e);
		}
	}
	
	/**
	 * Builds one map per borrower holding its borrower id and customer reference, plus entity
	 * abbreviation and name when the user has entities. Borrower ids come from mapping each
	 * customer reference to its back-office reference.
	 */
	public static List<Map<String, String>> getBorrowerList(List<String> entity, GTPUser user) throws GTPException {
		List<Map<String, String>> borrowerEntityList = new ArrayList<Map<String, String>>();
		List<String> borrowerIds = new ArrayList<String>();
		try
		{
			// get borrower ids and entity for user context
			List<Entity> entities = user.getEntities();
			// With no entities, the borrowers come from the customer references of the user's
			// company. These maps carry no entity fields and are not deduplicated.
			if(CollectionUtils.isEmpty(entities)) {
				CustomerReferenceSet referenceSet = new CustomerReferenceSet();
				referenceSet.retrieveByCustomerId(user.getCompanyId());
				for(CustomerReference customerReference: referenceSet.getListOfCustomerReferences()) {
					Map<String, String> borrowerEntity = new HashMap<String, String>();
					String borrowerId = BOReferenceBrokerService.getBORefByCustRef(
							customerReference.getReference(),
							TechnicalResourceProvider.BACK_OFFICE_3_TYPE);
					borrowerEntity.put("borrowerid",borrowerId);
					borrowerEntity.put("customerReference", customerReference.getReference());
					borrowerEntityList.add(borrowerEntity);
				}
				return borrowerEntityList;
			}

			for(Entity entityItr: entities ) {
				// A non-empty entity list restricts the result to entities whose abbreviated name
				// is in it; an empty list keeps every entity.
				if(!CollectionUtils.isEmpty(entity) && !entity.contains(entityItr.getAbbv_name().getStringValue())) continue;
				for(String reference : entityItr.getEntityReferences()) {
					CustomerReferenceSet referenceSet = new CustomerReferenceSet();
					referenceSet.retrieveByCustomerReference(reference);
					for(CustomerReference customerReference: referenceSet.getListOfCustomerReferences()) {
						Map<String, String> borrowerEntityObject = new HashMap<String, String>();
						String borrowerId = BOReferenceBrokerService.getBORefByCustRef(
								customerReference.getReference(),
								TechnicalResourceProvider.BACK_OFFICE_3_TYPE);
						// borrowerIds and borrowerEntityList are filled together, so a borrower's
						// position in one is its position in the other. The duplicate branch
						// relies on this to find the existing map.
						if(!borrowerIds.contains(borrowerId)) {
							borrowerIds.add(borrowerId);							
							borrowerEntityObject.put("borrowerid",borrowerId);
							borrowerEntityObject.put("customerReference", customerReference.getReference());
							borrowerEntityObject.put(ENTITYABBVNAME, entityItr.getAbbv_name().getStringValue());
							borrowerEntityObject.put(ENTITYNAME, entityItr.getName().getStringValue());
							borrowerEntityList.add(borrowerEntityObject);
						}else {
							// A borrower reached through several entities appears once, with the
							// entity names joined; for example, borrower B1 under entities E1 and
							// then E2 ends with entityAbbvName "E1, E2".
							Map<String, String> duplicateBorrower = borrowerEntityList.get(borrowerIds.indexOf(borrowerId));
							duplicateBorrower.put(ENTITYABBVNAME, duplicateBorrower.get(ENTITYABBVNAME).concat(", " + entityItr.getAbbv_name().getStringValue()));
							duplicateBorrower.put(ENTITYNAME, duplicateBorrower.get(ENTITYNAME).concat(", " + entityItr.getName().getStringValue()));
						}
					}
				}
			}
		}catch (Exception e)
		{
			LOG.error("Error retrieving borrower details from user context", e);
			// The exception is logged and rethrown, so getFacilities stops before any facility is
			// fetched.
			throw e;
		}
		return borrowerEntityList;
	}
	
	
	/**
	 * Fetches each borrower's facility XML and filters it by deal and currency into a map keyed by
	 * facility id, so a facility shared by borrowers appears once. It then copies the map into a
	 * new <facilities> document and selects from that document by access type and status.
	 */
	private void getFacilities(List entity, List<String> dealNameList, List<String> currencyNameList, String status, GTPUser user) {
		try {
			List<Map<String, String>> borrowerEntityList = getBorrowerList(entity, user);
			DocumentBuilder docBuilder = XMLUtils.getDocumentBuilderFactory().newDocumentBuilder();
			Document finalDocument = docBuilder.newDocument();
			Element root = finalDocument.createElement("facilities");
			finalDocument.appendChild(root);
			
			Map <String, Node> responseMap = new HashMap<String, Node>();
			
			// perform search for all the borrowers and get a list of facilities with deal names corresponding to them
			for(Map<String, String> borrowerEntityObj: borrowerEntityList) {
				String borrowerId = borrowerEntityObj.get(BORROWERID);
				String xmlAsString;
				// The facility broker instance is cast to the database-backed service to fetch all
				// of a borrower's facilities. A blank response skips that borrower.
				xmlAsString = ((com.oblatro.portal.loan.services.LoanDBService) LoanFacilityBrokerService.getInstance()).getAllFacilities(borrowerId, "");
				if(StringUtils.isBlank(xmlAsString)) continue;
				docBuilder = XMLUtils.getDocumentBuilderFactory().newDocumentBuilder();
				org.xml.sax.InputSource inputSource = new  org.xml.sax.InputSource(new StringReader(xmlAsString));
				org.w3c.dom.Document doc = docBuilder.parse(inputSource);
				doc.getDocumentElement().normalize();

				int currencyCount=0;
				int dealCount=0;
				// Each combination of filters runs as its own pass over the same parsed document.
				// Deals times currencies gives one pass per pair, deals alone or currencies alone
				// give one pass per value, and no filters give one unfiltered pass. For example,
				// deals [D1, D2] with currencies [USD] run (D1, USD) and (D2, USD).
				if(!dealNameList.isEmpty()) {
					for(String dealName: dealNameList) {
						dealCount++;
						for(String currencyName: currencyNameList) {
							currencyCount++;
							getFacilitiesWithFilters(doc, responseMap, dealName, currencyName, borrowerEntityObj);
						}
						// currencyCount is zero here only when the currency list is empty; each
						// deal is then searched with no currency filter.
						if(currencyCount==0) {
							getFacilitiesWithFilters(doc, responseMap, dealName, "", borrowerEntityObj);
						}
					}
				}else if(!currencyNameList.isEmpty()) {
					for(String currencyName: currencyNameList) {
						currencyCount++;
						getFacilitiesWithFilters(doc, responseMap, null, currencyName, borrowerEntityObj);
					}
				}
				// Both counters stay at zero only when neither list has entries, so the borrower's
				// full document is searched once.
				if(dealCount==0 && currencyCount==0) {
					getFacilitiesWithFilters(doc, responseMap, null, null, borrowerEntityObj);							
				}
			}
		
			// Add all the facilities filtered in the above loop and add them to a root element
			for(String keyMap: responseMap.keySet()) {
				// Nodes in the map belong to the per-borrower documents, so each is deep-imported
				// into finalDocument before it is appended. The map is a HashMap, so the order of
				// appended facilities does not follow the input order.
				Node importNode = finalDocument.importNode(responseMap.get(keyMap),true);
				root.appendChild(importNode);
			}

			// The status predicate closes the XPath bracket opened below; with a blank status only
			// "]" is added. For example, status Active with a non-"B" default gives
			// //facility[access_type!='B' and status ='Active'].
			String selection = StringUtils.isBlank(status)?"]":" and status ='" + status + "']" ;
			// A Matured listing also takes facilities whose status is Terminated.
			if("Matured".equalsIgnoreCase(status)) {
				selection = StringUtils.isBlank(status)?"]":" and (status ='" + status + "' or status='Terminated')]" ;

			}
			// Condition for access type
			if(this.block_access_type.equals(this.default_access_type)) {
				
				// This uses the same access type rule as the inquiry path, with the status
				// predicate added.
				facilities = org.apache.xpath.XPathAPI.selectNodeList(finalDocument, "//facility[access_type!='" + this.block_access_type + "'" +
						"and access_type!='NULL'" + selection);
			}else {
				facilities = org.apache.xpath.XPathAPI.selectNodeList(finalDocument, "//facility[access_type!='" + this.block_access_type + "'" +
						selection);
			}			
		}catch (Exception e) {
			LOG.error("Error in getFacilities " + e.getMessage(), e);
		}
	}

	/**
	 * Builds an XPath string literal for the given value, also when it contains quotes.
	 * 
	 * @param value the value to quote
	 * @return the XPath literal
	 */
	private static String toXPathLiteral(String value) {
		if (!value.contains("'")) {
			return "'" + value + "'";
		}
		if (!value.contains("\"")) {
			return "\"" + value + "\"";
		}
		// With both quote kinds present, the value is split at each apostrophe and rebuilt with
		// concat; for example a'b"c becomes concat('a',"'",'b"c').
		return "concat('" + value.replace("'", "',\"'\",'") + "')";
	}

	/**
	 * 
	 * The aim of this method is to filter the list of Loan facilities based on the below criteria
	 * 1) Deal Name
	 * 2) Currency Code
	 * Based on the filtering criteria, put these facilities into a response map.
	 * If the response map already has the facility, update it.
	 * 
	 * @param doc xml document with the deals and facilities of the borrower
	 * @param facilityMap facilities collected so far, keyed by facility id
	 * @param dealName deal name to filter on, if not blank
	 * @param currencyName currency code to filter on, if not blank
	 * @param borrowerEntityObject borrower id, customer reference and entity details
	 */
	private void getFacilitiesWithFilters(Document doc, Map<String,Node> facilityMap, String dealName, String currencyName, Map<String, String> borrowerEntityObject) {
		
        try
        {
        	
           // A blank deal name selects every deal under the borrower root. Otherwise only deals
           // whose name equals it are selected, with the value quoted by toXPathLiteral.
           NodeIterator dealIter=org.apache.xpath.XPathAPI.selectNodeIterator(doc, "/borrower/deal");
           if(StringUtils.isNotBlank(dealName))
           {
        	   	dealIter = org.apache.xpath.XPathAPI.selectNodeIterator(doc,"/borrower/deal[name = "+toXPathLiteral(dealName)+"]");
           }
           String borrowerID = borrowerEntityObject.get(BORROWERID);
           String entityAbbvName = borrowerEntityObject.get(ENTITYABBVNAME);
           String entityName = borrowerEntityObject.get(ENTITYNAME);
           String customerReference = borrowerEntityObject.get(CUSTOMERREFERENCE);
           Node deal = dealIter.nextNode();

           while (deal != null) {
        	   
        	   String deal_name = Utils.extractXmlTagValueFromXPath(deal, "name");
        	   String deal_id = Utils.extractXmlTagValueFromXPath(deal, "id");
        	   NodeIterator facilityiter = org.apache.xpath.XPathAPI.selectNodeIterator(deal, "facility");
        	   if(StringUtils.isNotBlank(currencyName)) {
        		   // A blank currency keeps every facility of the deal; otherwise only facilities
        		   // whose currency element equals the value are kept.
        		   facilityiter = org.apache.xpath.XPathAPI.selectNodeIterator(deal, "facility[currency ="+toXPathLiteral(currencyName)+"]");
        	   }    		
        	   Node facility = facilityiter.nextNode();

        	   while (facility != null) {
        		   String facility_id = Utils.extractXmlTagValueFromXPath(facility, "id");
        		   // The extra elements are appended to the facility node inside the borrower's
        		   // document itself. Each pass that selects the same node therefore appends
        		   // another set of them.
        		   Element beId = doc.createElement(BORROWERID);
        		   beId.appendChild(doc.createTextNode(borrowerID));
        		   facility.appendChild(beId);

        		   Element customRef = doc.createElement(CUSTOMERREFERENCE); 
        		   customRef.appendChild(doc.createTextNode(customerReference));
        		   facility.appendChild(customRef);
        		   Element dealNameXml = doc.createElement("dealName");
        		   dealNameXml.appendChild(doc.createTextNode(deal_name));
        		   facility.appendChild(dealNameXml);
        		   Element dealIdXml = doc.createElement("dealId");
        		   dealIdXml.appendChild(doc.createTextNode(deal_id));
        		   facility.appendChild(dealIdXml);
        		   if(StringUtils.isNotBlank(entityAbbvName))
        		   {
        			  Element entityXml = doc.createElement("entity");       
        			  entityXml.appendChild(doc.createTextNode(entityAbbvName));
            		  facility.appendChild(entityXml);
            		  
            		  Element entityNameXml = doc.createElement("entityName");
            		  entityNameXml.appendChild(doc.createTextNode(entityName));
            		  facility.appendChild(entityNameXml);
        		   }

        		   Element productCodeXml = doc.createElement("product_code");
        		   productCodeXml.appendChild(doc.createTextNode("LN"));
        		   facility.appendChild(productCodeXml);
        		   // The utilised amount is the total minus the available amount, e.g. total 1000
        		   // and available 400 give 600. A value that is not numeric throws, which ends
        		   // this pass through the catch below.
        		   BigDecimal totalLimitValue =   new BigDecimal(Utils.extractXmlTagValueFromXPath(facility, "total"));
        		   BigDecimal available =   new BigDecimal(Utils.extractXmlTagValueFromXPath(facility, "available"));
        		   BigDecimal utilisedAmountValue = totalLimitValue.subtract(available);
        		   Element Utilized_amt = doc.createElement("utilised_amt"); 
        		   Utilized_amt.appendChild(doc.createTextNode(utilisedAmountValue.toString()));
        		   facility.appendChild(Utilized_amt);

        		   Element total_amt = doc.createElement("total_amt"); 
        		   total_amt.appendChild(doc.createTextNode(totalLimitValue.toString()));
        		   facility.appendChild(total_amt);
        		   
        		   
        		   String drawdownAllowed = "N";
        		   String swinglineAllowed = "N";
 
        		   int facilityEligibilityForInitiation = LoanUtils.getFacilityEligibiltyForInitiation(facility);
        		   
        		   boolean swinglineCreateAuthorized = GTPSecurityCheck.hasPermission(
       					user.getACL(),
       					"ln_swg_save", "global"); 
        		   boolean drawdownCreateAuthorized = GTPSecurityCheck.hasPermission(
         					user.getACL(),
        					"ln_lndr_save", "global"); 
        		   
        		   // The eligibility value decides which actions are considered at all: 0 allows
        		   // both, 1 allows swingline only, 2 and 3 allow drawdown only, and any other
        		   // value allows neither. Each allowed action is then set to "Y" only if the user
        		   // holds the matching global save permission.
        		   switch (facilityEligibilityForInitiation) {
						case 0:
							swinglineAllowed = swinglineCreateAuthorized?"Y":"N";
							drawdownAllowed = drawdownCreateAuthorized?"Y":"N";
							break;
						case 1:
							swinglineAllowed = swinglineCreateAuthorized?"Y":"N";
							break;
						case 2:
							drawdownAllowed = drawdownCreateAuthorized?"Y":"N";
							break;
						case 3:
							drawdownAllowed = drawdownCreateAuthorized?"Y":"N";
							break;
						default:
							break;
        		   }
        		   
        		   Element drawdownAllowedXml = doc.createElement(DRAWDOWNALLOWED); 
        		   drawdownAllowedXml.appendChild(doc.createTextNode(drawdownAllowed));
        		   facility.appendChild(drawdownAllowedXml);
        		   
        		   Element swinglineAllowedXml = doc.createElement(SWINGLINEALLOWED); 
        		   swinglineAllowedXml.appendChild(doc.createTextNode(swinglineAllowed));
        		   facility.appendChild(swinglineAllowedXml);
        		   
        		   Element bankAbbvName = doc.createElement(BANKABBVNAME); 
        		   bankAbbvName.appendChild(doc.createTextNode(user.getOwnerBankAbbvname()));
        		   facility.appendChild(bankAbbvName);
        		   
        		   Element bankName = doc.createElement(BANKNAME); 
        		   bankName.appendChild(doc.createTextNode(GTPSecurity.getCompany(user.getOwnerBankAbbvname()).getName()));
        		   facility.appendChild(bankName);
        		   
        		   // For an Expired facility, the status is rewritten from its maturity date
        		   // before the facility is stored, so the final XPath status filter sees the
        		   // adjusted value.
        		   facility = modifyStatusNode(facility);

        		   
        		   // Writing to new response map
        		   if(facilityMap.containsKey(facility_id))
        		   {
        			   // On a repeat facility id, the stored node is updated rather than replaced.
        			   // Its borrower id and customer reference get the new values appended after
        			   // commas, e.g. "B1" becomes "B1,B2". Drawdown and swingline flags can
        			   // change from "N" to the new value but never from "Y" back to "N".
        			   Node responseFacility = facilityMap.get(facility_id); 
        			   NodeList childNodeList= responseFacility.getChildNodes();
        			   for(int i=0; i< childNodeList.getLength();i++)
        			   {
        				   Node childNode = childNodeList.item(i);
        				   if(childNode.getNodeName().equals(BORROWERID))
        				   {
        					   String responseBorrowerId = childNode.getTextContent();
        					   childNode.setTextContent(responseBorrowerId+","+borrowerID);    					   
        				   }
        				   if(childNode.getNodeName().equals(CUSTOMERREFERENCE))
        				   {
        					   String referenceNumber = childNode.getTextContent();
        					   childNode.setTextContent(referenceNumber+','+customerReference);    					   
        				   }
        				   if(childNode.getNodeName().equals(DRAWDOWNALLOWED) && "N".equalsIgnoreCase(childNode.getTextContent()))
        				   {
        					childNode.setTextContent(drawdownAllowed);
        				   }
        				   
        				   if(childNode.getNodeName().equals(SWINGLINEALLOWED) && "N".equalsIgnoreCase(childNode.getTextContent()))
        				   {
        					   childNode.setTextContent(swinglineAllowed);
        				   }
        			   }
        		   }
        		   // This is added for facility listing active (for transactions)
        		   else {
        			   
	        			   // For the active transactions listing, a facility seen for the first
	        			   // time is stored only if at least one action is "Y". A facility skipped
	        			   // here can still be stored when a later borrower's pass allows an
	        			   // action.
	        			   if(StringUtils.contains(this.listDef.getSource().toString(),"facilityListingActiveTransactions")){
	        				   if(swinglineAllowed.equals("Y") || drawdownAllowed.equals("Y")) {
	        					   facilityMap.put(facility_id, facility);
	        				   }
	        			   }
	        			   else {
	        				   facilityMap.put(facility_id, facility);
	        			   }
	        		   
        			   }
        		   

        		   facility = facilityiter.nextNode();
        	   }
        	   
        	   deal = dealIter.nextNode();
        	   
           }
           
        }catch (Exception e) {

        	// Any failure is logged, and the rest of the pass is skipped. Facilities already put
        	// in the map stay there, including any changes made to their nodes.
        	LOG.error("Error in getFacilitiesWithFilters",e);

        }	
		
	}
	
	/**
	 * Only an "Expired" status is changed. It stays Expired while the maturity date is after the
	 * current time, and otherwise becomes Matured. A maturity date that does not match the
	 * configured date format throws ParseException to the caller.
	 */
	private Node modifyStatusNode(Node facilityNode) throws GTPException, ParseException {
    	String facilityStatus = Utils.extractXmlTagValueFromXPath(facilityNode, STATUS);
    	DateFormat dateformat = new SimpleDateFormat(DefaultResourceProvider.LOANIQ_API_DATE_FORMAT);
    	Date currentDate = new Date();
    	
    	if(StringUtils.equals("Expired", facilityStatus)) {
    		NodeList childNodeList = facilityNode.getChildNodes();
    		 String maturityDateString = Utils.extractXmlTagValueFromXPath(facilityNode, "maturityDate");
			 Date maturityDate = dateformat.parse(maturityDateString);
			 // The comparison uses the current time, so a maturity date equal to or before now
			 // counts as Matured.
			 boolean facilityExpired = maturityDate.after(currentDate);
			 String modifiedStatus = facilityExpired?"Expired":"Matured";
			 for (int i = 0; i< childNodeList.getLength(); i++) {
				 Node item = childNodeList.item(i);
				 if(item.getNodeName().equals(STATUS)) {
					 item.setTextContent(modifiedStatus);
				 }
				 
			 }
			 return facilityNode;

    	}else {
    		return facilityNode;
    	}
    }
	
	
	/**
	 * Loads facilities for all borrowers linked to the user and sets the row count. It stops early
	 * with zero rows when no borrower ids are found. Filters come from the pipe-separated deal,
	 * currency and entity parameters, and the status comes from the report source name.
	 */
	public void getFacilitiesOffline(ListDef listDef, RunData data) {
		this.listDef = listDef;
		user=(GTPUser)data.getUser();
		List<String> borrowerIds = new ArrayList<String>();
		try {
			// get the list of borrower ID from the user context
			borrowerIds = getBorrowersForUser(data);
			if (CollectionUtils.isEmpty(borrowerIds)){
				this.listDef.numberOfRows = 0;
				return;
			}
			
			String deal 	= data.getParameters().getString("bo_deal_name"); 
			String currency = data.getParameters().getString("cur_code");
			String entity	= data.getParameters().getString("entity");
			String status = "";
			//find the request is for which status of facility listing
			if(StringUtils.contains(this.listDef.getSource().toString(),"facilityListingActive") || StringUtils.contains(this.listDef.getSource().toString(), "facilityListingActiveTransactions") ) {
				status = "Active";
			}else if(StringUtils.contains(this.listDef.getSource().toString(), "facilityListingMatured")) {
				status = "Matured";
			}else if(StringUtils.contains(this.listDef.getSource().toString(), "facilityListingExpired")) {
				status = "Expired";
			}
			
			List<String> entityStringList = new ArrayList<String>();
			if (StringUtils.isNotBlank(entity)) {
				entityStringList = 
						Arrays.asList(entity.split(PARAMETER_DELIMITER,0));
			}

			List<String> dealNameList = new ArrayList<String>();
			if (StringUtils.isNotBlank(deal)) {
				dealNameList = 
						Arrays.asList(deal.split(PARAMETER_DELIMITER,0));
			}

			List<String> currencyNameList = new ArrayList<String>();
			if (StringUtils.isNotBlank(currency)) {
				currencyNameList = 
						Arrays.asList(currency.split(PARAMETER_DELIMITER,0));
			}


			// get list of facilities
			getFacilities(entityStringList, dealNameList, currencyNameList, status,user);

			// set number of rows in listDef
			this.listDef.numberOfRows = facilities.getLength();

		} catch (Exception e) {
			// A failure in any step, including reading the row count from facilities, is only
			// logged, so the constructor still completes.
			LOG.error("can't get list of facilities", e);
		}
	}
}

package com.oblatro.portal.common.tools;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.loan.jobs.LoanServiceCommonJobs;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.loan.services.LoanService;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import com.oblatro.portal.webservices.apis.pojo.response.CurrencyAndLimit;
import com.oblatro.portal.webservices.apis.pojo.response.DealFacility;
import com.oblatro.portal.webservices.apis.pojo.response.DealList;
import com.oblatro.portal.webservices.apis.pojo.response.DealListData;
import com.oblatro.portal.webservices.apis.pojo.response.DealLoan;
import com.oblatro.portal.webservices.apis.pojo.response.FacilityList;
import com.oblatro.portal.webservices.apis.pojo.response.LoanBorrower;
import com.oblatro.portal.webservices.apis.pojo.response.LoanBorrowerDetail;
import com.oblatro.portal.webservices.apis.pojo.response.LoanDeal;
import com.oblatro.portal.webservices.apis.pojo.response.LoanDealDetail;
import com.oblatro.portal.webservices.apis.pojo.response.LoanEntity;
import com.oblatro.portal.webservices.apis.pojo.response.LoanFacility;
import com.oblatro.portal.webservices.apis.pojo.response.LoanFacilityDetail;
import com.oblatro.portal.webservices.apis.pojo.response.PricingOption;
import com.oblatro.portal.webservices.apis.pojo.response.RemittanceInstruction;
import com.oblatro.portal.webservices.apis.pojo.response.RiskType;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.xpath.XPathAPI;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility class for loan user experience (UX) operations.
 * <p>
 * This class provides methods for handling loan borrower data, deal lists, 
 * facility details, remittance instructions, and other user experience-related 
 * functionality within the loan module.
 * 
 * @see org.w3c.dom.Document
 * @see com.oblatro.portal.webservices.apis.pojo.response.LoanBorrower
 */
public class LoanUXUtils {

	private static final Logger LOG = LoggerFactory.getLogger(LoanUXUtils.class);

	/** Empty string constant. */
	private static final String EMPTY_STRING = "";
	
	/**
	 * Get all borrower IDs associated with the specified user.
	 * <p>
	 * This method retrieves all borrower customer reference IDs that the user has access to
	 * for LN (Loan) product type.
	 *
	 * @param user The GTP user entity
	 * @return Map of customer references to back office borrower IDs
	 */
	public static Map<String, String> getAllBorrowerIDForUser(GTPUser user) {

		Map<String, String> borrowerIds = new HashMap<>();

		try {
			Map<String, Set<String>> customerReferences = Utils.getBOTypeCustRefSet(user, "LN", null);

			for (Set<String> refSet : customerReferences.values()) {

				for (String custRef : refSet) {

					// Blank back office references are skipped below, so only customer references
					// mapped to a back office ID are returned.
					final String custBORef = BOReferenceBrokerService.getBORefByCustRef(custRef, TechnicalResourceProvider.BACK_OFFICE_3_TYPE);

					String reference = Utils.getCustomerReferenceByBackOffice(BOReferenceBrokerService.getBOTypeCustRefColumnName("LN", null), custBORef);
					if (StringUtils.isNotBlank(custBORef)) {

						// fall back to the back office reference when no customer reference is found
						reference = StringUtils.isNotBlank(reference) ? reference : custBORef;
						// Keyed by customer reference, or by the back office ID when none is
						// found. A later reference with the same key overwrites the earlier one.
						borrowerIds.put(reference, custBORef);
					}

				}

			}

			return borrowerIds;

		} catch (Exception e) {
			// Failures are only logged, and the entries gathered so far are returned.
			LOG.error("Error in retrieving list of borrowerIds", e);
		}

		return borrowerIds;
	}

	/**
	 * Get a map of loan borrowers based on facility-borrower mappings.
	 * <p>
	 * This method constructs a mapping between borrower IDs and their relationships 
	 * to entities and customer references.
	 *
	 * @param borrowerIds List of borrower IDs to process
	 * @param borrowerNameMap Map of borrower IDs to borrower names
	 * @param runData GTP run data context
	 * @param user GTP user entity
	 * @return Map of borrower IDs to their corresponding LoanBorrower objects
	 * @throws GTPException If an error occurs during processing
	 */
	public static Map<String, LoanBorrower> getLoanBorrowerMap(List<String> borrowerIds, Map<String, String> borrowerNameMap, GTPRunData runData, GTPUser user) throws GTPException {
		Map<String, LoanBorrower> loanBorrowerMap = new HashMap<>();
		final GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());

		try {
			final List<Entity> entities = user.getEntities();

			if (!CollectionUtils.isEmpty(entities)) {

				for (Entity entity : entities) {
					// A fresh entity set is created per user entity. A borrower first seen under
					// this entity gets its own copy of this set, and later entities are added into it.
					final Set<LoanEntity> loanEntities = new HashSet<>();
					final LoanEntity loanEntity = new LoanEntity();

					loanEntity.setEntityAbbvName(entity.getAbbv_name().getStringValue());
					loanEntity.setEntityName(entity.getName().getStringValue());
					loanEntity.setEntityId(entity.getEntity_id().getStringValue());

					loanEntities.add(loanEntity);

					for (String reference : entity.getEntityReferences()) {
						final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
						referenceSet.retrieveByCustomerReference(reference);

						for (CustomerReference customerReference : referenceSet.getListOfCustomerReferences()) {
							final String borrowerId = customerReference.getBack_office_3();

							if (borrowerIds.contains(borrowerId)) {
								final LoanBorrower loanBorrower = new LoanBorrower();
								loanBorrower.setBorrowerId(borrowerId);
								loanBorrower.setBorrowerName(borrowerNameMap.get(borrowerId));
								loanBorrower.setFccReference(customerReference.getReference());
								loanBorrower.setFccReferenceDesc(customerReference.getDescription());
								loanBorrower.setCustomerName(company.getAbbv_name());
								loanBorrower.setcustomerFullName(company.getName());
								
								// A borrower found under several entities keeps the reference
								// fields of its first match and gains each further entity.
								if (loanBorrowerMap.containsKey(borrowerId)) {
									loanBorrowerMap.get(borrowerId).getEntities().add(loanEntity);
								} else {
									loanBorrower.setEntities(new HashSet<>(loanEntities));
								}

								if (!loanBorrowerMap.containsKey(borrowerId)) {
									loanBorrowerMap.put(borrowerId, loanBorrower);
								}
							}

						}

					}

				}

			} else {
				// With no entities, all references of the user's company are scanned. A later
				// reference for the same borrower replaces the earlier one.
				CustomerReferenceSet referenceSet = new CustomerReferenceSet();
				referenceSet.retrieveByCustomerId(user.getCompanyId());

				for (CustomerReference reference : referenceSet.getListOfCustomerReferences()) {
					LoanBorrower loanBorrower = new LoanBorrower();
					final String borrowerId = reference.getBack_office_3();

					if (StringUtils.isNotBlank(borrowerId) && borrowerIds.contains(borrowerId)) {
						loanBorrower.setBorrowerId(borrowerId);
						loanBorrower.setBorrowerName(borrowerNameMap.get(borrowerId));
						loanBorrower.setFccReference(reference.getReference());
						loanBorrower.setFccReferenceDesc(reference.getDescription());
						loanBorrower.setCustomerName(company.getAbbv_name());
						loanBorrower.setcustomerFullName(company.getName());
						loanBorrowerMap.put(borrowerId, loanBorrower);
					}
				}
			}

		} catch (GTPException e) {
			LOG.error("Error retrieving borrower details from user context", e);
			throw e;
		}

		return loanBorrowerMap;
	}

	/**
	 * Get a list of all deals associated with the given borrower IDs.
	 * <p>
	 * This method retrieves deals from the loan service for each borrower,
	 * compiles detailed deal information, and organizes it into a structured response.
	 *
	 * @param borrowerIds List of borrower IDs to retrieve deals for
	 * @param data GTP run data context
	 * @param user GTP user entity
	 * @return DealList object containing all deals associated with the borrowers
	 * @throws Exception If an error occurs during processing
	 */
	public static DealList getAllDealsList(List<String> borrowerIds, GTPRunData data, GTPUser user) throws Exception {	

		final LoanService loanService = LoanBrokerService.getInstance();
		DealList dealList = new DealList();
		List<DealListData> dealListData = new ArrayList<>();
		Map<String, Set<String>> dealBorrowerMap = new HashMap<>(); 
		Map<String, String> borrowerNameMap = new HashMap<>();
		List<String> borrowerIdsWithData = new ArrayList<>();

		final HashMap<String, DealListData> dealLookup = new HashMap<>();
		final HashMap<String, HashSet<String>> facilityLookup = new HashMap<>();

		final Set<String> basicDealDetails = new HashSet<>();
		basicDealDetails.add("name");
		basicDealDetails.add("id");
		basicDealDetails.add("status");
		basicDealDetails.add("currency");
		basicDealDetails.add("facility");

		try {

			for (String borrowerId : borrowerIds) {
				final String xml = loanService.getBorrowerFacilities(borrowerId, EMPTY_STRING);

				final Document doc = XMLUtils.parse(xml);

				final String loanBorrowerName = Utils.extractXmlTagValueFromXPath(doc, "borrowers/borrower/name");

				// Only borrowers whose document carries a name are passed on to the borrower
				// lookup.
				if(StringUtils.isNotBlank(loanBorrowerName)) {
					borrowerIdsWithData.add(borrowerId);
					borrowerNameMap.put(borrowerId, loanBorrowerName);
				}

				final NodeIterator dealIterator = XPathAPI.selectNodeIterator(doc, "borrowers/borrower/deal");

				Node dealNode = dealIterator.nextNode();

				while (dealNode != null) {

					final NodeList nList = dealNode.getChildNodes();
					Map<String, String> additionalDetails = new HashMap<>();
					Set<String> borrowers = new HashSet<>();
					borrowers.add(borrowerId);

					final DealListData dealData = new DealListData();

					String dealName = Utils.extractXmlTagValueFromXPath(dealNode, "name");
					String dealId = Utils.extractXmlTagValueFromXPath(dealNode, "id");
					String dealStatus = Utils.extractXmlTagValueFromXPath(dealNode, "status");
					String dealCurrency = Utils.extractXmlTagValueFromXPath(dealNode, "currency");

					for (int temp = 0; temp < nList.getLength(); temp++) {
						final Node node = nList.item(temp);
						// Only element children outside the basic fields become additional
						// details. Text nodes are skipped, and a repeated element name keeps its
						// last value.
						if (node.getNodeType() == Node.ELEMENT_NODE && !basicDealDetails.contains(node.getNodeName())) {
							additionalDetails.put(node.getNodeName(), node.getTextContent());
						}
					}

					final NodeIterator facilityIterator = XPathAPI.selectNodeIterator(dealNode, "facility");
					Node facilityNode = facilityIterator.nextNode();

					BigDecimal dealTotalLimit = new BigDecimal(0);
					HashSet<String> facilities = new HashSet<>();

					while (facilityNode != null) {

						// new BigDecimal throws on a blank or non-numeric total. The catch logs
						// and rethrows it, so the whole list fails.
						BigDecimal totalLimit = new BigDecimal(Utils.extractXmlTagValueFromXPath(facilityNode, "total"));
						String facilityId = new String(Utils.extractXmlTagValueFromXPath(facilityNode, "id"));

						// A facility already counted for this deal under an earlier borrower is
						// skipped, so shared facilities add to the limit once. For example,
						// borrower A has F1 (100) and F2 (50) under deal D, and borrower B has F2
						// (50) and F3 (20). A contributes 150 and B adds only 20, giving 170.
						if (!(isFacilityAlreadyConsidered(facilityLookup, dealId, facilityId))) {
							facilities.add(facilityId);
							dealTotalLimit = dealTotalLimit.add(totalLimit);
						}

						facilityNode = facilityIterator.nextNode();
					}

					// Collects every borrower under which this deal appears.
					if(dealBorrowerMap.get(dealId) != null) {
						dealBorrowerMap.get(dealId).add(borrowerId);
					} else {
						dealBorrowerMap.put(dealId, borrowers);
					}

					dealNode = dealIterator.nextNode();

					dealData.setDealName(dealName);
					dealData.setDealId(dealId);
					dealData.setStatus(dealStatus);
					dealData.setTotalLimit(ConvertTools.bigDecimalToAmountString(dealTotalLimit, dealCurrency, ((GTPUser) data.getUser()).getLanguage()));
					dealData.setCurrency(dealCurrency);
					dealData.setAdditionalDetails(additionalDetails);

					// The deal was already seen for an earlier borrower. Its formatted total is
					// parsed back with the user's amount format and this borrower's new-facility
					// sum is added. The result is formatted with this borrower's deal currency.
					if (facilityLookup.containsKey(dealId) && dealLookup.containsKey(dealId)) {

						facilityLookup.get(dealId).addAll(facilities);

						final DealListData orignalDealData = dealLookup.get(dealId);
						final String strTotalLimit = orignalDealData.getTotalLimit();
						final BigDecimal orignalDealTotalLimit = ConvertTools.stringAmountToBigDecimal(strTotalLimit, data);
						orignalDealData.setTotalLimit(ConvertTools.bigDecimalToAmountString(orignalDealTotalLimit.add(dealTotalLimit), dealCurrency, ((GTPUser) data.getUser()).getLanguage()));
						dealLookup.put(dealId, orignalDealData);

					} else {
						facilityLookup.put(dealId, facilities);
						dealLookup.put(dealId, dealData);

					} 

				}
			}

			// One entry per deal id, however many borrowers returned it.
			dealListData = new ArrayList<>(dealLookup.values());
			dealList.setDealList(dealListData);
			Map<String, LoanBorrower> borrowerMap = getLoanBorrowerMap(borrowerIdsWithData, borrowerNameMap, data, user);
			setBorrowersToDealList(dealList, borrowerMap, dealBorrowerMap);

		} catch (Exception e) {
			LOG.error("Error in getting deals list", e);
			throw e;
		}

		// The order of the result comes from DealList.sort.
		return dealList.sort(data);	
	}

	/**
	 * Check if a facility has already been considered for a specific deal.
	 *
	 * @param lookup Lookup map of deal IDs to facility IDs
	 * @param dealId ID of the deal to check
	 * @param facilityId ID of the facility to check
	 * @return true if the facility has already been considered for the deal, false otherwise
	 */
	private static boolean isFacilityAlreadyConsidered(HashMap<String, HashSet<String>> lookup, String dealId, String facilityId) {

		if (lookup.containsKey(dealId) && lookup.get(dealId).contains(facilityId)) {
			return true;
		}

		return false;
	}

	/**
	 * Retrieve a list of all loan facilities under a specific deal ID.
	 *
	 * @param borrowerIds back office IDs of the borrowers
	 * @param dealId unique deal ID
	 * @param data GTPRunData object with configuration and processing rules
	 * @param user gtp user object
	 * @return LoanDealDetail with all loan facilities
	 * @throws Exception in case of parse error, permission issues
	 */
	public static LoanDealDetail getDealDetails(List<String> borrowerIds, String dealId, GTPRunData data, GTPUser user) throws Exception {


		final LoanService loanService = LoanBrokerService.getInstance();
		final LoanDealDetail detail = new LoanDealDetail();
		final Map<String, String> borrowerNameMap = new HashMap<>();

		try {

			BigDecimal dealTotalLimit = BigDecimal.valueOf(0.0);
			BigDecimal dealAvailableToDraw = BigDecimal.valueOf(0.0);
			BigDecimal dealBalanceOutStanding = BigDecimal.valueOf(0.0);
			BigDecimal dealUtilized = BigDecimal.valueOf(0.0);
			BigDecimal dealRepaid = BigDecimal.valueOf(0.0);
			List<DealFacility> facilities = new ArrayList<>();

			int totalFacilities = 0;
			final HashSet<String> facilityLookup = new HashSet<>();

			for (String borrowerId : borrowerIds) {

				final String xml = loanService.getFacilitiesList(dealId, borrowerId);

				final Document doc = XMLUtils.parse(xml);

				final String dealName = Utils.extractXmlTagValueFromXPath(doc, "facilities/deal/name");
				final String localDealId = Utils.extractXmlTagValueFromXPath(doc, "facilities/deal/id");
				final String borrowerName = Utils.extractXmlTagValueFromXPath(doc, "facilities/borrower/name");

				final NodeIterator facilityIterator = XPathAPI.selectNodeIterator(doc, "facilities/facility");
				final String dealCurrency = Utils.extractXmlTagValueFromXPath(doc, "facilities/deal/currency");

				borrowerNameMap.put(borrowerId, borrowerName);
				Node facilityNode = facilityIterator.nextNode();
				totalFacilities += Utils.extractXmlTagCountFromXPath(doc, "count(facilities/facility)");
				// Overwritten for every borrower, so the last borrower's document supplies the
				// deal id, name and currency.
				detail.setDealId(localDealId);
				detail.setDealName(dealName);
				detail.setDealCurrency(dealCurrency);

				while (facilityNode != null) {

					Set<String> borrowers = new HashSet<>();
					borrowers.add(borrowerId);

					final DealFacility facility = new DealFacility();
					final String facilityId = Utils.extractXmlTagValueFromXPath(facilityNode, "id");

					if (!facilityLookup.contains(facilityId)) {
						final String facilityName = Utils.extractXmlTagValueFromXPath(facilityNode, "name");
						final String fcn = Utils.extractXmlTagValueFromXPath(facilityNode, "fcn");
						final String facilityType = Utils.extractXmlTagValueFromXPath(facilityNode, "type");
						final String status = Utils.extractXmlTagValueFromXPath(facilityNode, "status");
						final String facilityMainCurrency = Utils.extractXmlTagValueFromXPath(facilityNode, "mainCurrency");
						String accessType = Utils.extractXmlTagValueFromXPath(facilityNode, "access_type");
						// new BigDecimal throws NumberFormatException on a blank amount. The
						// exception is logged and rethrown, ending the whole call.
						final BigDecimal totalLimit = new BigDecimal(Utils.extractXmlTagValueFromXPath(facilityNode, "globalLimitAmount"));
						final BigDecimal availableToDraw = new BigDecimal(Utils.extractXmlTagValueFromXPath(facilityNode, "globalAvailableAmount"));
						final BigDecimal balanceOutStanding = new BigDecimal(Utils.extractXmlTagValueFromXPath(facilityNode, "globalOutstandingAmount"));
						// Utilised = limit - available, and repaid = utilised - outstanding. For
						// example, a limit of 1000, 300 available and 500 outstanding gives 700
						// utilised and 200 repaid.
						final BigDecimal utilisedAmt = totalLimit.subtract(availableToDraw);
						final BigDecimal repaidAmt = utilisedAmt.subtract(balanceOutStanding);

						if (StringUtils.isEmpty(accessType) || "NULL".equals(accessType)) {
							accessType = LoanIQAdapter.getDefaultLNAccessType();
						}

						facility.setId(facilityId);
						facility.setName(facilityName);
						facility.setFcn(fcn);
						facility.setType(facilityType);
						facility.setStatus(status);
						facility.setMainCurrency(facilityMainCurrency);
						facility.setAccessType(accessType);
						facility.setTotalLimit(totalLimit);
						facility.setAvailableToDraw(availableToDraw);
						facility.setBalanceOutStanding(balanceOutStanding);
						facility.setUtilisedAmount(utilisedAmt);
						facility.setRepaid(repaidAmt);
						// Each new facility costs a database query for its loans.
						facility.setLoans(getLoansForFacility(facilityId));

						dealTotalLimit = dealTotalLimit.add(totalLimit);
						dealAvailableToDraw = dealAvailableToDraw.add(availableToDraw);
						dealBalanceOutStanding = dealBalanceOutStanding.add(balanceOutStanding);
						dealUtilized = dealUtilized.add(utilisedAmt);
						dealRepaid = dealRepaid.add(repaidAmt);

						facilities.add(facility);
						facilityLookup.add(facilityId);

					} else {
						// Facilities already taken from an earlier borrower, or repeated within
						// one document, were counted by the XPath count above. They are subtracted
						// so the total equals the distinct facilities listed. For example, A has 3
						// facilities and B has 2, one of them shared: 5 - 1 = 4.
						totalFacilities--;
					}

					facilityNode = facilityIterator.nextNode();
				}

			}

			detail.setFacilities(facilities);
			detail.setTotalLimit(dealTotalLimit);
			detail.setAvaialbleLimit(dealAvailableToDraw);
			detail.setBalanceOutstanding(dealBalanceOutStanding);
			detail.setUtilisedAmount(dealUtilized);
			detail.setRepaid(dealRepaid);
			detail.setTotalFacilities(totalFacilities);

			// All requested IDs are passed, including those whose document had no borrower name.
			Map<String, LoanBorrower> loanBorrowerMap = getLoanBorrowerMap(borrowerIds, borrowerNameMap, data, user);
			setBorrowersToDealDetails(detail, loanBorrowerMap, borrowerIds);

		} catch (Exception e) {
			LOG.error("Error in getting deal details", e);
			throw e;
		}

		return detail;
	}

	/**
	 * Method to retrieve facilities from deals list for each borrower id / customer reference passed
	 * @param dealIds the deal ids to filter on; all deals when empty
	 * @param borrowerIds the borrower ids that display facility deals
	 * @param status facility status filter; no filter when blank
	 * @param data GTPRunData the details of Gtp user or Gtp bulk user
	 * @param user GTP user entity
	 * @return all facility list
	 */
	public static FacilityList getAllFacilityList(List<String> dealIds, List<String> borrowerIds, String status, 
			GTPRunData data, GTPUser user) {

		final LoanService loanService = LoanBrokerService.getInstance();
		final String default_access_type = LoanIQAdapter.getDefaultLNAccessType();
		// Hashtable rejects null keys and values, and the NullPointerException is not among the
		// caught types.
		Map<String, Set<String>> facilityBorrowerMap = new Hashtable<>();
		Map<String, String> borrowerNameMap = new Hashtable<>();
		FacilityList facilityList = new FacilityList();
		Set<LoanDeal> loanDeals = new HashSet<>();
		boolean dealIdsEmpty = CollectionUtils.isEmpty(dealIds);
		List<String> borrowerIdsWithData = new ArrayList<>();

		try {

			for (String borrowerId : borrowerIds) {
				// This list is created once per borrower, not per deal. Each deal's database
				// lookup therefore also covers facility ids collected from that borrower's earlier
				// matching deals.
				List<String> facilityIds = new ArrayList<>();
				String xml = EMPTY_STRING;

				// A blank status is sent as an empty string, meaning no status filter.
				if (StringUtils.isBlank(status)) {
					xml = loanService.getBorrowerFacilities(borrowerId, EMPTY_STRING);
				} else {
					xml = loanService.getBorrowerFacilities(borrowerId, status);
				}

				final Document doc = XMLUtils.parse(xml);
				final NodeIterator dealIterator = XPathAPI.selectNodeIterator(doc, "borrowers/borrower/deal");

				Node dealNode = dealIterator.nextNode();
				
				final String borrowerName = Utils.extractXmlTagValueFromXPath(doc, "borrowers/borrower/name");
				
				if(StringUtils.isNotBlank(borrowerName)) {
					borrowerIdsWithData.add(borrowerId);
					borrowerNameMap.put(borrowerId, borrowerName);
				}

				while (dealNode != null) {

					final LoanDeal deal = new LoanDeal();
					Set<LoanFacility> facilities = new HashSet<>();
					final String dealName = Utils.extractXmlTagValueFromXPath(dealNode, "name");
					final String dealId = Utils.extractXmlTagValueFromXPath(dealNode, "id");
					final String dealStatus = Utils.extractXmlTagValueFromXPath(dealNode, "status");

					// An empty or null dealIds list means every deal.
					if (dealIdsEmpty || dealIds.contains(dealId)) {
						final NodeIterator facilityIterator = XPathAPI.selectNodeIterator(dealNode, "facility");
						Node facilityNode = facilityIterator.nextNode();
						BigDecimal dealTotalLimit = new BigDecimal(0);

						deal.setDealName(dealName);
						deal.setDealId(dealId);
						deal.setStatus(dealStatus);

						while (facilityNode != null) {
							Set<String> borrowers = new HashSet<>();
							borrowers.add(borrowerId);
							final LoanFacility loanFacility = new LoanFacility();
							final String facilityId = Utils.extractXmlTagValueFromXPath(facilityNode, "id");

							loanFacility.setName(Utils.extractXmlTagValueFromXPath(facilityNode, "name"));
							loanFacility.setFcn(Utils.extractXmlTagValueFromXPath(facilityNode, "fcn"));
							loanFacility.setMainCurrency(Utils.extractXmlTagValueFromXPath(facilityNode, "currency"));
							loanFacility.setStatus(Utils.extractXmlTagValueFromXPath(facilityNode, "status"));
							loanFacility.setType(Utils.extractXmlTagValueFromXPath(facilityNode, "type"));

							String access_type = Utils.extractXmlTagValueFromXPath(facilityNode, "access_type");
							final BigDecimal totalLimit = new BigDecimal(Utils.extractXmlTagValueFromXPath(facilityNode, "total"));
							final BigDecimal availableAmount = new BigDecimal(Utils.extractXmlTagValueFromXPath(facilityNode, "available"));
							loanFacility.setUtilisedAmount(totalLimit.subtract(availableAmount));

							if (StringUtils.isEmpty(access_type) || "NULL".equals(access_type)) {
								access_type = default_access_type;
							}

							// Swingline is "Y" only when the eligibility check returns 1.
							final int isSwingEligible = LoanUtils.getFacilityEligibiltyForInitiation(facilityNode);

							if (isSwingEligible == 1) {
								loanFacility.setIsSwingline("Y");
							} else {
								loanFacility.setIsSwingline("N");
							}

							loanFacility.setId(facilityId);
							loanFacility.setAccessType(access_type);
							loanFacility.setTotalLimit(totalLimit);
							loanFacility.setAvailableToDraw(availableAmount);

							if (facilityBorrowerMap.get(facilityId) != null) {
								facilityBorrowerMap.get(facilityId).add(borrowerId);
							} else {
								facilityBorrowerMap.put(facilityId, borrowers);
							}

							facilityIds.add(facilityId);
							facilities.add(loanFacility);
							dealTotalLimit = dealTotalLimit.add(totalLimit);

							facilityNode = facilityIterator.nextNode();
						}
						// Skips the database round trip when the deal had no facilities.
						if (!facilityIds.isEmpty()) {
							setOtherValuesForFacilityListing(facilities, facilityIds);
						}
						deal.setFacilities(facilities);
						deal.setTotalLimit(dealTotalLimit);
						loanDeals.add(deal);
						dealNode = dealIterator.nextNode();
					} else {
						dealNode = dealIterator.nextNode();
					}
				}
			}

			facilityList.setFacilityList(loanDeals);
			final Map<String, LoanBorrower> borrowerMap = getLoanBorrowerMap(borrowerIdsWithData, borrowerNameMap, data, user);
			setBorrowersToFacilityList(facilityList, borrowerMap, facilityBorrowerMap);

		} catch (ParserConfigurationException | SAXException | IOException | TransformerException | GTPException e) {
			LOG.error("Error getting Facilty List", e);
		}
		
		return facilityList;
	}

	/**
	 * Set borrower information for each facility in the facility list.
	 *
	 * @param facilityList FacilityList object to update
	 * @param borrowerMap Map of borrower IDs to LoanBorrower objects
	 * @param facilityBorrowerMap Map of facility IDs to borrower IDs
	 */
	private static void setBorrowersToFacilityList(FacilityList facilityList, Map<String, LoanBorrower> borrowerMap,
			Map<String, Set<String>> facilityBorrowerMap) {

		for (LoanDeal loanDeal: facilityList.getFacilityList()) {

			for (LoanFacility loanFacility: loanDeal.getFacilities()) {
				List<LoanBorrower> borrowerList = new ArrayList<>();

				// Every facility placed in the list was given an entry in facilityBorrowerMap
				// while it was built, so this lookup has a set. Borrowers not in borrowerMap,
				// meaning those without a name in their document, add null.
				for (String borrowerId: facilityBorrowerMap.get(loanFacility.getId())) {
					borrowerList.add(borrowerMap.get(borrowerId));
				}

				loanFacility.setBorrowers(borrowerList);
			}
		}
	}

	/**
	 * Set borrower information for each deal in the deal list.
	 *
	 * @param dealList DealList object to update
	 * @param borrowerMap Map of borrower IDs to LoanBorrower objects
	 * @param dealBorrowerMap Map of deal IDs to borrower IDs
	 */
	private static void setBorrowersToDealList(DealList dealList, Map<String, LoanBorrower> borrowerMap,
			Map<String, Set<String>> dealBorrowerMap) {


		for (DealListData dealListData: dealList.getDealList()) {
			List<LoanBorrower> borrowerList = new ArrayList<>();

			// Every deal in the list was recorded in dealBorrowerMap, so this lookup has a set.
			// Borrowers missing from borrowerMap add null.
			for (String borrowerId: dealBorrowerMap.get(dealListData.getDealId())) {
				borrowerList.add(borrowerMap.get(borrowerId));
			}

			dealListData.setBorrowers(borrowerList);
		}

	}

	/**
	 * Set borrower information for a deal details object.
	 *
	 * @param loanDealDetail LoanDealDetail object to update
	 * @param borrowerMap Map of borrower IDs to LoanBorrower objects
	 * @param borrowerIds List of borrower IDs associated with the deal
	 */
	private static void setBorrowersToDealDetails(LoanDealDetail loanDealDetail, Map<String, LoanBorrower> borrowerMap, 
			List<String> borrowerIds) {

		List<LoanBorrower> borrowerList = new ArrayList<>();

		for (String borrowerId: borrowerIds) {
			// The list keeps request order, with one entry per ID and null where the map has none.
			borrowerList.add(borrowerMap.get(borrowerId));
		}

		loanDealDetail.setBorrowers(borrowerList);
	}

	/**
	 * Method to get Total loans, Active loans and Balance outStanding of each facility.
	 *
	 * @param loanFacilities set of loan facilities
	 * @param facilityIds list of facilityIds
	 */
	private static void setOtherValuesForFacilityListing(Set<LoanFacility> loanFacilities, List<String> facilityIds) {
		// Expects all three keys. On a database failure each key holds an empty map, so every
		// facility gets zero values.
		Map<String, Map> otherValues = getOtherValuesForFacilityListing(facilityIds);
		Map<String, Integer> totalLoansMap = otherValues.get("totalLoans");
		Map<String, Integer> activeLoansMap = otherValues.get("activeLoans");
		Map<String, BigDecimal> balanceOutstandingMap = otherValues.get("balanceOutstanding");
		for (LoanFacility loanFacility : loanFacilities) {
			final String facilityId = loanFacility.getId();
			// A facility without loan rows gets 0 counts and a 0 outstanding balance.
			loanFacility.setTotalLoans(totalLoansMap.get(facilityId) != null ? totalLoansMap.get(facilityId) : 0);
			loanFacility.setActiveLoans(activeLoansMap.get(facilityId) != null ? activeLoansMap.get(facilityId) : 0);
			BigDecimal balanceOutstanding = balanceOutstandingMap.get(facilityId);
			if(balanceOutstanding == null) {
				balanceOutstanding = new BigDecimal(0);
			}
			loanFacility.setBalanceOutStanding(balanceOutstanding);
			if(loanFacility.getUtilisedAmount() == null) {
				loanFacility.setUtilisedAmount(new BigDecimal(0));
			}
			// Repaid = utilised - outstanding. For example, a total of 500 with 200 available
			// gives 300 utilised; with 120 outstanding, repaid is 180.
			loanFacility.setRepaid(loanFacility.getUtilisedAmount().subtract(balanceOutstanding));
		}
	}

	/**
	 * Method to get Map object containing total loans, Active loans and Balance outstanding of each facility.
	 *
	 * @param facilityIds list of facilityIds
	 * @return map containing total loans, Active loans and Balance outstanding
	 */
	private static Map<String, Map> getOtherValuesForFacilityListing(List<String> facilityIds) {
		Map<String, Map> otherValuesMap = new HashMap<>();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		// The same placeholder list is used by all three queries. facilityIds is bound in the same
		// order each time, so its size must match the placeholder count.
		final String inPlaceHolders = Utils.preparePlaceHolders(facilityIds.size());
		final String totalLoansQuery = new StringBuilder(" select bo_facility_id, count(*) from gtp_product_ln where BO_FACILITY_ID in (")
				.append(inPlaceHolders).append(") group by bo_facility_id").toString();
		final String activeLoansQuery = new StringBuilder(" select bo_facility_id, count(*) from gtp_product_ln where BO_FACILITY_ID in (")
				.append(inPlaceHolders).append(") and status = 'A' group by bo_facility_id").toString();
		final String balanceOutstandingQuery = new StringBuilder(" select bo_facility_id, sum(ln_liab_amt) from gtp_product_ln where BO_FACILITY_ID in (")
				.append(inPlaceHolders).append(") and ln_liab_amt > 0 group by bo_facility_id").toString();

		try {

			connection = PoolBrokerService.getConnection();
			preparedStatement = connection.prepareStatement(totalLoansQuery);
			Utils.bindValueToPreparedStatement(preparedStatement, facilityIds);
			resultSet = preparedStatement.executeQuery();
			final Map<String, Integer> totalLoansMap = new HashMap<>();
			while(resultSet.next()) {
				final String facilityId = resultSet.getString(1);
				final int totalLoansCount = resultSet.getInt(2);
				totalLoansMap.put(facilityId, totalLoansCount);
			}

			// Each query gets its own connection. The earlier ones are closed here, and the last
			// is closed in finally.
			Utils.closeResources(connection, preparedStatement, resultSet);
			connection = PoolBrokerService.getConnection();
			preparedStatement = connection.prepareStatement(activeLoansQuery);
			Utils.bindValueToPreparedStatement(preparedStatement, facilityIds);
			resultSet = preparedStatement.executeQuery();
			final Map<String, Integer> activeLoansMap = new HashMap<>();
			while(resultSet.next()) {
				final String facilityId = resultSet.getString(1);
				final int activeLoansCount = resultSet.getInt(2);
				activeLoansMap.put(facilityId, activeLoansCount);
			}

			Utils.closeResources(connection, preparedStatement, resultSet);
			connection = PoolBrokerService.getConnection();
			preparedStatement = connection.prepareStatement(balanceOutstandingQuery);
			Utils.bindValueToPreparedStatement(preparedStatement, facilityIds);
			resultSet = preparedStatement.executeQuery();
			final Map<String, BigDecimal> balanceOutstandingMap = new HashMap<>();
			while(resultSet.next()) {
				final String facilityId = resultSet.getString(1);
				final BigDecimal totalLoans = resultSet.getBigDecimal(2);
				balanceOutstandingMap.put(facilityId, totalLoans);
			}

			otherValuesMap.put("totalLoans", totalLoansMap);
			otherValuesMap.put("activeLoans", activeLoansMap);
			otherValuesMap.put("balanceOutstanding", balanceOutstandingMap);

			// The maps are put only after every query has succeeded.
			return otherValuesMap;

		} catch (Exception e) {
			LOG.error("Error while retrieving count information from DB", e);
			otherValuesMap.put("totalLoans", new HashMap<>());
			otherValuesMap.put("activeLoans", new HashMap<>());
			otherValuesMap.put("balanceOutstanding", new HashMap<>());
		} finally {
			Utils.closeResources(connection, preparedStatement, resultSet);
		}
		return otherValuesMap;
	}

	/**
	 * Retrieve the active loans of a particular facility, limited to 10 on Oracle and MySQL.
	 *
	 * @param facilityId unique facility ID
	 * @return list of deal loans
	 */
	private static List<DealLoan> getLoansForFacility(String facilityId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		final List<DealLoan> loans= new ArrayList<>();

		try {
			final DBAdapter adapter = PoolBrokerService.getDBAdapter();
			String databaseAdaptor = adapter.getName();
			StringBuilder query = new StringBuilder();
			// The fourth column, loan amount minus liability, is read as the repaid amount.
			query.append(" SELECT ref_id,bo_ref_id, ln_liab_amt, ln_amt - ln_liab_amt FROM gtp_product_ln WHERE BO_FACILITY_ID = ? and status = 'A' ");

			// Only Oracle and MySQL adapters get a row limit and an ordering. Other adapters
			// return all active loans of the facility, unordered.
			if ("DBOracle8i".equals(databaseAdaptor) || "DBOracle".equals(databaseAdaptor)) {
				query.insert(0, " SELECT * FROM (").append(" ORDER BY EFFECTIVE_DATE desc) WHERE rownum <= 10");
			} else if ("DBMySQL".equals(databaseAdaptor)) {
				query.append(" ORDER BY EFFECTIVE_DATE desc limit 10");
			}

			connection = PoolBrokerService.getConnection();
			preparedStatement = connection.prepareStatement(query.toString());
			preparedStatement.setString(1, facilityId);
			resultSet = preparedStatement.executeQuery();

			while(resultSet.next()) {
				final DealLoan loan = new DealLoan();
				final String refId = resultSet.getString(1);
				final String boRefId = resultSet.getString(2);
				final String outsandingAmt = resultSet.getString(3);
				final String repaid = resultSet.getString(4);
				loan.setRefId(refId);
				loan.setBoRefId(boRefId);
				// new BigDecimal throws on a null amount. The catch then returns the loans read so
				// far.
				loan.setBalanceOutStanding(new BigDecimal(outsandingAmt));
				loan.setRepaid(new BigDecimal(0));

				// repaid amount is only taken when it is positive
				if (new BigDecimal(repaid).compareTo(new BigDecimal(0)) > 0) {
					loan.setRepaid(new BigDecimal(repaid));
				}

				loans.add(loan);
			}

			return loans;

		} catch (Exception e) {
			LOG.error("Error while retrieving count information from DB", e);
		} finally {
			Utils.closeResources(connection, preparedStatement, resultSet);
		}

		return loans;
	}

	/**
	 * Retrieves basic facility details from the given document and populates the provided facility detail object.
	 * Handles access type, available amounts, dates, locale formatting, and bank info.
	 *
	 * @param document XML document containing facility information
	 * @param facilityDetail LoanFacilityDetail object to be filled
	 * @param user GTPUser object for locale and context
	 * @param facilityId unique ID of the facility
	 * @param borrowerId ID of the borrower
	 * @throws GTPException if XML parsing or data extraction fails
	 * @throws ParseException if date parsing fails
	 */
	public static void getBasicFacilityDetails(Document document, LoanFacilityDetail facilityDetail, GTPUser user, String facilityId, String borrowerId)
			throws GTPException, ParseException {
		final String totalLimit = Utils.extractXmlTagValueFromXPath(document, "/facility/globalLimitAmount");
		final String availableToDraw = Utils.extractXmlTagValueFromXPath(document, "/facility/globalAvailableAmount");
		String accessType = Utils.extractXmlTagValueFromXPath(document, "/facility/access_type");

		if (StringUtils.isEmpty(accessType) || "NULL".equals(accessType)) {
			accessType = LoanIQAdapter.getDefaultLNAccessType();
		}

		facilityDetail.setDealId(Utils.extractXmlTagValueFromXPath(document, "/facility/deal/id"));
		facilityDetail.setDealName(Utils.extractXmlTagValueFromXPath(document, "/facility/deal/name"));
		facilityDetail.setFacilityId(facilityId);
		facilityDetail.setFacilityName(Utils.extractXmlTagValueFromXPath(document, "/facility/name"));
		facilityDetail.setStatus(Utils.extractXmlTagValueFromXPath(document, "/facility/status"));
		facilityDetail.setFcn(Utils.extractXmlTagValueFromXPath(document, "/facility/fcn"));
		// Dates are converted from the internal format into the user's language format. A
		// malformed date raises ParseException.
		facilityDetail.setEffectiveDate(ConvertTools.internalDateToDateFormat(Utils.extractXmlTagValueFromXPath(document, "/facility/effectiveDate"), user.getLanguage()));
		facilityDetail.setExpiryDate(ConvertTools.internalDateToDateFormat(Utils.extractXmlTagValueFromXPath(document, "/facility/expiryDate"), user.getLanguage()));
		facilityDetail.setMaturityDate(ConvertTools.internalDateToDateFormat(Utils.extractXmlTagValueFromXPath(document, "/facility/maturityDate"), user.getLanguage()));
		facilityDetail.setType(Utils.extractXmlTagValueFromXPath(document, "/facility/type"));
		facilityDetail.setMainCurrency(Utils.extractXmlTagValueFromXPath(document, "/facility/mainCurrency"));
		facilityDetail.setAccessType(accessType);
		facilityDetail.setTotalLimit(Utils.extractXmlTagValueFromXPath(document, "/facility/globalLimitAmount"));
		facilityDetail.setAvailableToDraw(availableToDraw);
		facilityDetail.setBalanceOutStanding(Utils.extractXmlTagValueFromXPath(document, "/facility/globalOutstandingAmount"));
		facilityDetail.setBankAbbvName(user.getOwnerBankAbbvname());
		// The bank name is looked up from the company registered under the user's owner bank
		// abbreviation.
		facilityDetail.setBankName(GTPSecurity.getCompany(user.getOwnerBankAbbvname()).getName());
		facilityDetail.setAvailableWithPendingLoans(Utils.extractXmlTagValueFromXPath(document, "/facility/facAvailAmtWithPendLoans"));

		// Both amounts must be numeric, or NumberFormatException is thrown; it is a runtime
		// exception and is not declared.
		final BigDecimal utilisedAmt = new BigDecimal(totalLimit).subtract(new BigDecimal(availableToDraw));
		facilityDetail.setUtilisedAmount(utilisedAmt.toString());

	}

	/**
	 * Retrieves facility details specific to a particular borrower and populates the facility detail object.
	 * Also checks drawdown and swingline permissions, currency setups, and remittance instructions.
	 *
	 * @param borrowerId unique ID of the borrower
	 * @param document XML document containing borrower and facility data
	 * @param user GTPUser object for permission checks
	 * @param rundata GTPRunData object for context and processing rules
	 * @param facilityDetail LoanFacilityDetail object to be filled
	 * @param drawdownBorrowers set of borrower IDs allowed for drawdown
	 * @param swinglineBorrowers set of borrower IDs allowed for swingline
	 * @return true if borrower-specific details were found in the document, false otherwise
	 * @throws GTPException if processing fails
	 */
	public static boolean getBorrowerSpecificFacilityDetail(String borrowerId, Document document, GTPUser user, GTPRunData rundata,
			LoanFacilityDetail facilityDetail, Set<String> drawdownBorrowers, Set<String> swinglineBorrowers) throws GTPException {

		// Without a non-blank borrower element, nothing is written to facilityDetail.
		if (!checkTagExists(document, "/facility/borrower")) {
			return false;
		} else {
			// new BigDecimal throws NumberFormatException on a blank or non-numeric amount.
			final BigDecimal facilityGlobalAvailableAmount = new BigDecimal(Utils.extractXmlTagValueFromXPath(document, "/facility/globalAvailableAmount"));
			final AmountField borrowerAvailableAmtPresentation = new AmountField("borrower_available_cur_code");
			borrowerAvailableAmtPresentation.setValue(facilityGlobalAvailableAmount);

			final BigDecimal borrowerLevelDrawndownAmount = new BigDecimal(Utils.extractXmlTagValueFromXPath(document, "/facility/borrower/borrDrawnAmt"));
			final BigDecimal borrowerLevelLimitAmount = new BigDecimal(Utils.extractXmlTagValueFromXPath(document, "/facility/borrower/limitAmount"));
			final String facilityCurrency = Utils.extractXmlTagValueFromXPath(document, "/facility/mainCurrency");
			final LoanBorrowerDetail borrowerDetail = new LoanBorrowerDetail();
			final Map bankAndSwing = new HashMap<>();
			final String bankAbbvName = user.getOwnerBankAbbvname();
			final String userLanguage = user.getLanguage();
			bankAndSwing.put("BankAbbvName", bankAbbvName);
			bankAndSwing.put("isSwinglineIncrease", false);

			boolean subLimitAvailable = false;
			List<String> sublimitList = LoanUtils.getSublimitCurrenyName(document, "SWNG");
			String subLimitName = CollectionUtils.isEmpty(sublimitList) ? EMPTY_STRING : sublimitList.get(0);
			String sublimitCurrency = EMPTY_STRING;

			// A non-empty sublimit list is read as [name, currency], so it must hold at least two
			// elements. A non-empty list is what enables swingline below.
			if(sublimitList.size() > 0) {
				sublimitCurrency = sublimitList.get(1);
				subLimitAvailable = true;
			}

			final String currencies = LoanUtils.getCurrencies(document, facilityGlobalAvailableAmount, borrowerLevelDrawndownAmount,
					borrowerLevelLimitAmount, facilityCurrency, userLanguage, bankAndSwing);

			final String swingLineCurrencies = LoanUtils.getCurrenciesForSwingline(document, facilityGlobalAvailableAmount, borrowerLevelDrawndownAmount,
					borrowerLevelLimitAmount, facilityCurrency, userLanguage, bankAbbvName, sublimitCurrency);

			borrowerDetail.setBorrowerId(borrowerId);
			borrowerDetail.setSubLimitName(subLimitName);
			
			try {
				// A lookup failure is only logged, and the FCC reference stays unset.
				borrowerDetail.setFccReference(Utils.getCustomerReferenceByBackOffice("BACK_OFFICE_3", borrowerId));
			} catch (Exception e) {
				LOG.error("Error in retrieving fcc reference");
			}
			// The borrower name is a fixed literal, not a value read from the document.
			borrowerDetail.setBorrowerName("Borrower Name");
			// Both JSON results are merged into the same currency set of this borrower.
			getCurrenciesForBorrower(currencies, borrowerDetail);
			getCurrenciesForBorrower(swingLineCurrencies, borrowerDetail);
			// Must run before the two permission checks below. getRiskTypes sets the swingline
			// flag and the drawdown flag on borrowerDetail, and those checks read both flags.
			getRiskTypes(document, user.getLanguage(), borrowerDetail, facilityDetail);
			borrowerDetail.isSwinglineAllowed(isSwinglineAllowed(borrowerDetail.getIsSwingline(), user, borrowerId, swinglineBorrowers, subLimitAvailable));
			borrowerDetail.isDrawdownAllowed(isDrawdownAllowed(borrowerDetail.getIsDrawdown(), user, borrowerId, drawdownBorrowers));

			if (CollectionUtils.isEmpty(facilityDetail.getBorrowers())) {
				final List<LoanBorrowerDetail> detailList = new ArrayList<>();
				detailList.add(borrowerDetail);
				facilityDetail.setBorrowers(detailList);
			} else {
				facilityDetail.getBorrowers().add(borrowerDetail);
			}

			// Remittance instructions are gathered only when the setting is "true" or "mandatory",
			// in any case. The first borrower creates the set, and later borrowers add to it.
			if (DefaultResourceProvider.REMITTANCE_INSTRUCTION_SECTION_REQUIRED.equalsIgnoreCase("true")
					|| DefaultResourceProvider.REMITTANCE_INSTRUCTION_SECTION_REQUIRED.equalsIgnoreCase("mandatory")) {
				if (CollectionUtils.isEmpty(facilityDetail.getRemittanceInstructions())){
					Set<RemittanceInstruction> remittanceSet=new HashSet<>();
					remittanceSet= getRemittanceInstructions(borrowerId,user.getOwnerBankAbbvname(),document,false);
					facilityDetail.setRemittanceInstructions(remittanceSet);
				} else {
					facilityDetail.getRemittanceInstructions().addAll(getRemittanceInstructions(borrowerId,user.getOwnerBankAbbvname(),document,false));
				}
			}

			return true;
		}
	}

	/**
	 * Checks whether a specific XML tag exists and contains a non-blank value.
	 * Uses XPath to evaluate the tag value from the given node.
	 *
	 * @param node XML node to evaluate
	 * @param xpathString XPath expression to locate the tag
	 * @return true if the tag exists and has a non-blank value, false otherwise
	 */
	public static boolean checkTagExists(Node node, String xpathString) {
		boolean exist = true;
		try {
			// The string value of a node-set is the text of its first node, including descendant
			// text. An element holding only whitespace or nothing therefore counts as absent, and
			// so does an XPath error.
			final String tagValue = XPathAPI.eval(node, xpathString).toString();
			if(StringUtils.isBlank(tagValue)) {
				exist = false;
			}
		} catch (TransformerException e) {
			exist = false;
		}

		return exist;
	}

	/**
	 * Parses a JSON string containing currency information and populates the provided borrower detail object
	 * with currency limits, types, and related metadata.
	 *
	 * @param currencies JSON string with currency and limit details
	 * @param borrowerDetail LoanBorrowerDetail object to be populated
	 */
	public static void getCurrenciesForBorrower(String currencies, LoanBorrowerDetail borrowerDetail) {
		// getJSONObject throws JSONException when "data" is missing or not an object; it does not
		// return null. isEmpty stops the method for an empty "data" object.
		final JSONObject currenciesJson = new JSONObject(currencies).getJSONObject("data");

		if (currenciesJson == null || currenciesJson.isEmpty()) {
			return;
		}

		final JSONArray itemsArray = currenciesJson.getJSONArray("items");

		for (int i = 0; i < itemsArray.length(); i++) {
			final JSONObject item = itemsArray.getJSONObject(i);
			final CurrencyAndLimit limit = new CurrencyAndLimit();

			if(item.has("borrowerCcylimit")) {
				limit.setBorrowerCurrencyLimit(item.getBigDecimal("borrowerCcylimit").toString());
			}

			// "id", "name" and "limitWithPend" are required; a missing one throws JSONException.
			// The other keys are optional.
			limit.setId(item.getString("id"));
			limit.setCurrencyName(item.getString("name"));

			if(item.has("limit")) {
				limit.setLimit(item.getBigDecimal("limit").toString());
			}

			limit.setLimitWithPending(item.getBigDecimal("limitWithPend").toString());

			if(item.has("limitFXRate")) {
				limit.setLimitFXRate(item.getString("limitFXRate"));
			}

			List riskTypes = new ArrayList<>();

			if(item.has("riskType")) {
				// Each name in "riskType" is also looked up as a key of the same item to get that
				// risk type's limit. For example, riskType ["LOAN","SWNG"] with "LOAN": 500 gives
				// {LOAN: "500"}, and SWNG is skipped because it has no value.
				riskTypes = item.getJSONArray("riskType").toList();
			}

			limit.setRiskType(riskTypes);

			final Map riskTypeLimits = new HashMap<>();
			for (Object riskTypeObj : riskTypes) {
				final String riskType = riskTypeObj.toString();

				if(item.has(riskType)) {
					riskTypeLimits.put(riskType, item.getBigDecimal(riskType).toString());
				}
			}

			limit.setRiskTypeLimit(riskTypeLimits);

			if(item.has("borrowerlimit")) {
				limit.setBorrowerLimit(item.getBigDecimal("borrowerlimit").toString());
			}

			if(item.has("sublimitRisklimit")) {
				limit.setSublimitRisklimit(item.getBigDecimal("sublimitRisklimit").toString());
			}

			if(item.has("swinglineLimit")) {
				limit.setSwinglineLimit(item.getString("swinglineLimit"));
			}

			if (riskTypes != null) {
				if (CollectionUtils.isEmpty(borrowerDetail.getCurrencies())) {
					Set<CurrencyAndLimit> currencyLimits = new HashSet<>();
					currencyLimits.add(limit);
					borrowerDetail.setCurrencies(currencyLimits);
				} else {
					borrowerDetail.getCurrencies().add(limit);
				}

			}
		}
	}

	/**
	 * Retrieves detailed information for a loan facility including borrower-specific details and availability.
	 * Borrower data is fetched in parallel, one thread per borrower.
	 *
	 * @param user GTPUser object for context and permissions
	 * @param rundata GTPRunData object for processing context
	 * @param facilityId unique ID of the loan facility
	 * @param borrowerIds list of borrower IDs associated with the facility
	 * @return LoanFacilityDetail object with all facility-related details populated
	 * @throws GTPException if an error occurs during data retrieval, parsing, or permission checks
	 */
	public static LoanFacilityDetail getFacilityDetails(GTPUser user, GTPRunData rundata, String facilityId, List<String> borrowerIds) throws GTPException {
		final LoanFacilityDetail facilityDetail = new LoanFacilityDetail();
		final String language = user.getLanguage();

		Document document = null;

		try {
			StringBuilder listOfBOBorrowersId = new StringBuilder();

			for (String borrowerId : borrowerIds) {
				listOfBOBorrowersId.append(borrowerId);
				listOfBOBorrowersId.append(",");
			}

			final HashMap<String, Set<String>> borrowersMap = LoanUtils.getListOfSwinglineUserFromBO(
					listOfBOBorrowersId.toString().replaceAll(",$", ""));
			Document documentForFacilityDetail = null;

			int count = 0;

			// ASYNCHRONOUS IMPLEMENTATION
			final FutureTask[] borrowerTasks = new FutureTask[borrowerIds.size()];

			// One new thread per borrower, all started before any result is awaited, so the back
			// office calls overlap. No pool bounds the thread count.
			for (int i = 0; i < borrowerIds.size(); i++) {
				final Callable callableThread = new LoanServiceCommonJobs(facilityId, borrowerIds.get(i));
				borrowerTasks[i] = new FutureTask(callableThread);
				final Thread borrowerThread = new Thread(borrowerTasks[i]);
				borrowerThread.start();
			}

			for (int i = 0; i < borrowerIds.size(); i++) {
				// get() blocks in input order. A failure inside a job surfaces as
				// ExecutionException and is rewrapped by the generic catch below.
				final HashMap<String, String> borrowerValuesMap = (HashMap<String, String>) borrowerTasks[i].get();

				for (Map.Entry<String, String> entry : borrowerValuesMap.entrySet()) {
					final DocumentBuilder docBuilder = XMLUtils.getDocumentBuilderFactory()
							.newDocumentBuilder();
					// Backslashes are replaced with "%5C" before the XML is parsed.
					document = docBuilder.parse(new InputSource(new StringReader(entry.getValue().replace("\\", "%5C"))));
					final boolean dataExist = getBorrowerSpecificFacilityDetail(entry.getKey(), document, user, rundata, facilityDetail,
							borrowersMap.get("LOANS"), borrowersMap.get("SWNG"));

					if (dataExist) {
						documentForFacilityDetail = document;
					} else {
						count++;
					}
				}
			}

			// Each borrower normally yields one document, so count equals the number of borrowers
			// only when none of them had borrower data. With an empty borrowerIds list both are 0,
			// so this throws before borrowerIds.get(0) below is reached. The GTPException thrown
			// here is caught by the generic catch and rewrapped, keeping
			// "NO_DATA_FOUND_FOR_BORROWER" as its message.
			if (count == borrowerIds.size()) {
				LOG.error(new StringBuilder("No available for the borrowers : ").append(borrowerIds).toString());
				throw new GTPException("NO_DATA_FOUND_FOR_BORROWER");
			}

			// to get facility level properties using last facility xml document
			facilityDetail.setPricingOptions(getPricingOptions(facilityDetail, documentForFacilityDetail, language, null));
			// Facility-level fields come from the last document that contained borrower data.
			getBasicFacilityDetails(documentForFacilityDetail, facilityDetail, user, facilityId, borrowerIds.get(0));

			return facilityDetail;
		} catch (SAXException e) {
			throw new GTPException("NO_DATA_FOUND_FOR_FACILITY", e);
		} catch (Exception e) {
			throw new GTPException(e.getMessage(), e);
		}
	}

	/**
	 * Checks whether swingline is allowed for a given borrower based on static setup, permissions, and borrower list.
	 *
	 * @param isSwingline flag indicating if swingline is enabled in product setup ("Y" or "N")
	 * @param user GTPUser object for permission checks
	 * @param borrowerId ID of the borrower to check
	 * @param swinglineBorrowers set of borrower IDs allowed for swingline
	 * @param sublimitAvailable whether a swingline sublimit is available
	 * @return true if swingline is allowed for the borrower, false otherwise
	 */
	private static boolean isSwinglineAllowed(String isSwingline, GTPUser user, String borrowerId, Set<String> swinglineBorrowers, boolean sublimitAvailable) {
		boolean swinglineAllowedForBorrower = false;

		// swingline is allowed only if it's available in static setup
		if (!"N".equalsIgnoreCase(isSwingline) && sublimitAvailable) {

			if (CollectionUtils.isNotEmpty(swinglineBorrowers) && swinglineBorrowers.contains(borrowerId)) {
				swinglineAllowedForBorrower = true;
			}

			// The ln_swg_save permission is checked for every flag other than "N", in addition
			// to borrower-list membership.
			if (!"N".equalsIgnoreCase(isSwingline)) {
				if (swinglineAllowedForBorrower) {
					swinglineAllowedForBorrower = GTPSecurityCheck.hasPermission(user.getACL(), "ln_swg_save", "global");
				}
			}

			return swinglineAllowedForBorrower;
		}

		return false;
	}

	/**
	 * Checks whether drawdown is allowed for a given borrower based on static setup, permissions, and borrower list.
	 *
	 * @param isDrawdown flag indicating if drawdown is enabled in product setup
	 * @param user GTPUser object for permission checks
	 * @param borrowerId ID of the borrower to check
	 * @param drawdownBorrowers set of borrower IDs allowed for drawdown
	 * @return true if drawdown is allowed for the borrower, false otherwise
	 */
	private static boolean isDrawdownAllowed(boolean isDrawdown, GTPUser user, String borrowerId, Set<String> drawdownBorrowers) {
		boolean drawdownAllowedForBorrower = false;

		if (CollectionUtils.isNotEmpty(drawdownBorrowers) && drawdownBorrowers.contains(borrowerId)) {
			drawdownAllowedForBorrower = true;
		}

		// Besides membership in drawdownBorrowers, the drawdown flag must be set and the user
		// must hold the permission.
		if (drawdownAllowedForBorrower) {
			drawdownAllowedForBorrower = isDrawdown && GTPSecurityCheck.hasPermission(user.getACL(), "ln_lndr_save", "global");
		}

		return drawdownAllowedForBorrower;
	}

	/**
	 * Extracts risk type information from the facility XML document and populates the borrower and facility detail objects.
	 *
	 * @param document XML document containing facility and borrower data
	 * @param language user language for localization
	 * @param borrowerDetail LoanBorrowerDetail object to populate
	 * @param facilityDetails LoanFacilityDetail object to populate
	 * @return list of extracted RiskType objects
	 */
	private static List<RiskType> getRiskTypes(Document document, String language
			, LoanBorrowerDetail borrowerDetail, LoanFacilityDetail facilityDetails) {
		List<RiskType> riskTypes = new ArrayList<>();
		String facilityDetailSwinglineFlag = "N";

		try {

			// The predicate keeps only riskTypeLimit entries whose riskType is not empty.
			NodeIterator nodeIterator = XPathAPI.selectNodeIterator(document, "/facility/borrower/riskTypeLimit[riskType[.!='']]");
			Node riskTypeNode = nodeIterator.nextNode();

			while (riskTypeNode != null) {
				final RiskType riskType = new RiskType();
				final String riskTypeId = Utils.extractXmlTagValueFromXPath(riskTypeNode, "riskType");
				final String isSwingLine = Utils.extractXmlTagValueFromXPath(riskTypeNode, "isSwingline");

				if (StringUtils.isNotBlank(riskTypeId)) {
					riskType.setId(riskTypeId);
					riskType.setName(Localization.getCodeData(language, "*", "LN",
							"C032", riskTypeId));
					riskType.setIsSwingline(isSwingLine);

					// The borrower takes the swingline flag of the first risk type whose flag is
					// not "N". If every flag is "N", it keeps "N". A blank flag also stops further
					// updates, because the local flag then no longer equals "N".
					if ("N".equalsIgnoreCase(facilityDetailSwinglineFlag)) {

						if (borrowerDetail != null) {
							facilityDetailSwinglineFlag = isSwingLine;
							borrowerDetail.isSwingline(isSwingLine);
						}
					}

					// Any risk type other than SWNG marks the borrower as able to draw down.
					if (!"SWNG".equalsIgnoreCase(riskTypeId) && borrowerDetail != null) {
						borrowerDetail.isDrawdown(true);
					}

					riskTypes.add(riskType);

					// For the first borrower the facility is given this call's own list object, so
					// later additions in this call appear there directly. For later borrowers a
					// risk type is added only if the facility list does not already contain an
					// equal RiskType.
					if (CollectionUtils.isEmpty(facilityDetails.getRiskTypes())) {
						facilityDetails.setRiskTypes(riskTypes);
					} else if (!(facilityDetails.getRiskTypes().contains(riskType))) {
						facilityDetails.getRiskTypes().add(riskType);
					}

				}

				riskTypeNode = nodeIterator.nextNode();
			}

			return riskTypes;
		} catch (Exception e) {
			LOG.error("LOG: Error in retrieving RiskTypes", e);
		}
		return riskTypes;
	}

	/**
	 * Extracts and filters pricing options for a facility based on currency relevance.
	 *
	 * @param facilityDetail LoanFacilityDetail object (unused)
	 * @param document XML document containing pricing option data
	 * @param language user language for localization
	 * @param currency optional currency to filter pricing options
	 * @return list of PricingOption objects matching the currency filter (if applicable)
	 */
	private static List<PricingOption> getPricingOptions(LoanFacilityDetail facilityDetail, Document document, String language, String currency) {

		List<PricingOption> pricingOptions = new ArrayList<>();

		try {
			// Only pricing options whose outstanding type is LOAN are read.
			final NodeIterator iter = XPathAPI.selectNodeIterator(document, "/facility/pricingOption[outstandingType [.='LOAN']]");
			Node optionNode = iter.nextNode();

			while (optionNode != null) {
				final String pricingOptionId = Utils.extractXmlTagValueFromXPath(optionNode, "id");
				final PricingOption pricingOption = new PricingOption();

				if (StringUtils.isNotBlank(pricingOptionId)) {
					pricingOption.setId(pricingOptionId);
					pricingOption.setName(Localization.getCodeData(language, "*", "LN",
							"C030", pricingOptionId));
					pricingOption.setNonBusinessDayRule(Utils.extractXmlTagValueFromXPath(optionNode, "nonBusinessDayRule"));
					pricingOption.setOustandingType(Utils.extractXmlTagValueFromXPath(optionNode, "outstandingType"));
					pricingOption.setMaturityDateMandatory(Utils.extractXmlTagValueFromXPath(optionNode, "maturityDateMandatory"));
					pricingOption.setMatchFundedIndicator(StringUtils.trim(Utils.extractXmlTagValueFromXPath(optionNode, "matchFundedIndicator")));
					pricingOption.setIntentDaysInAdvance(StringUtils.trim(Utils.extractXmlTagValueFromXPath(optionNode, "intentDaysInAdvance")));
					pricingOption.setIsSwingLinePricingOption(StringUtils.trim(Utils.extractXmlTagValueFromXPath(optionNode, "isSwingLinePricingOption")));

					final String facCurrency = LoanUtils.getPricingOptionSpecificCurrency(optionNode);
					pricingOption.setRepricingFrequencies(getRepricingFrequencies(optionNode, language));

					// The currency filter applies only when both the requested currency and the
					// option's currency are non-blank. Otherwise every option is kept; the caller
					// above passes null, so all options are returned.
					if (StringUtils.isNotBlank(currency) && StringUtils.isNotBlank(facCurrency)) {
						if (facCurrency.equals(currency)) {
							pricingOptions.add(pricingOption);
						}
					} else {
						pricingOptions.add(pricingOption);
					}

				}

				optionNode = iter.nextNode();
			}

			return pricingOptions;
		} catch (Exception e) {
			// Any failure ends the scan, and the options gathered so far are returned.
			new GTPException("error retrieving pricing options", e);
		}

		return pricingOptions;

	}

	/**
	 * Extracts repricing frequencies from the given XML node and formats them into a sorted list with localized labels.
	 *
	 * @param optionNode XML node containing pricing option data
	 * @param language language code for localization
	 * @return list of formatted RepricingFrequency objects
	 */
	@SuppressWarnings("rawtypes")
	public static List<com.oblatro.portal.webservices.apis.pojo.response.RepricingFrequency> getRepricingFrequencies(Node optionNode, String language) {
		List<com.oblatro.portal.webservices.apis.pojo.response.RepricingFrequency> frequencies = new ArrayList<>();
		try {
			if(optionNode != null) {
				final NodeIterator repricingFreqIterator = XPathAPI.selectNodeIterator(optionNode, "repricingFrequency");
				//Used tree set for natural sort
				Set<RepricingFrequency> repricingFrequenciesSet = new TreeSet();
				Node repricingFrequencyNode = repricingFreqIterator.nextNode();
				while (repricingFrequencyNode != null) {
					final String repricingFrequencyId = Utils.extractXmlTagValueFromXPath(repricingFrequencyNode, ".");
					if (StringUtils.isNotBlank(repricingFrequencyId)) {
						// Splits an id such as "3M" into a period, by stripping the leading digits
						// ("M"), and a quantity, by stripping the trailing letters ("3"). An id
						// without leading digits leaves an empty quantity, and Integer.valueOf
						// then throws. The catch turns that into an empty result.
						String extractPeriod = repricingFrequencyId.replaceFirst("[0-9]*", EMPTY_STRING);
						String extractQuantity = repricingFrequencyId.replaceFirst("([a-zA-Z]*)$", EMPTY_STRING);
						repricingFrequenciesSet.add(new RepricingFrequency(extractPeriod,Integer.valueOf(extractQuantity)));
					}
					//increase the nodeiterator to next value
					repricingFrequencyNode = repricingFreqIterator.nextNode();
				}
				for (RepricingFrequency repFreq : repricingFrequenciesSet) {
					com.oblatro.portal.webservices.apis.pojo.response.RepricingFrequency frequency = new com.oblatro.portal.webservices.apis.pojo.response.RepricingFrequency();
					String repricingName = Localization.getCodeData(language, "*", "LN", "C031", repFreq.getPeriod());
					// The id is rebuilt from the parsed number, so leading zeros are dropped:
					// "03M" becomes "3M".
					frequency.setId( repFreq.getQuantity() + repFreq.getPeriod());
					frequency.setName(repricingName);
					frequency.setDesc(repFreq.getQuantity() + " " + repricingName);
					frequencies.add(frequency );
				}
				return frequencies;
			}
		}catch (Exception e) {
			LOG.error("LOG: Error retrieving repricing frequencies", e);
		}
		return frequencies;
	}

	/**
	 * Retrieves remittance instructions for a given borrower and filters them by currency and payment method.
	 * Supports both bulk and non-bulk modes.
	 *
	 * @param borrowerId ID of the borrower
	 * @param bankName name of the bank for configured payment methods
	 * @param document XML document containing remittance data
	 * @param forBulk whether the request is for bulk processing
	 * @return set of valid RemittanceInstruction objects
	 */
	public static Set<RemittanceInstruction> getRemittanceInstructions(String borrowerId,String bankName,Document document, boolean forBulk) {
		Set<RemittanceInstruction> remittanceInstructions=new HashSet<>();
		List<String> currencyList = new ArrayList<>();

		try {
			final NodeIterator iter;

			if (forBulk) {
				iter = XPathAPI.selectNodeIterator(document, "/facilities/remittanceInstruction");
			} else {
				iter = XPathAPI.selectNodeIterator(document, "/facility/remittanceInstruction");
				currencyList = LoanUtils.getFacilityCurrencyForRemittance(document);
			}

			Node remittanceInstructionNode = iter.nextNode();
			final List<String> configuredPaymentMethods = LoanUtils.getAllowedPaymentMethods(bankName);

			while (remittanceInstructionNode != null) {
				final RemittanceInstruction remittance = new RemittanceInstruction();
				final String remittanceInstructionDesc = Utils.extractXmlTagValueFromXPath(remittanceInstructionNode,"description");
				final String paymentMethod=Utils.extractXmlTagValueFromXPath(remittanceInstructionNode,"paymentMethod");
				final String remittanceCurrency=Utils.extractXmlTagValueFromXPath(remittanceInstructionNode, "currency");

				// Non-bulk mode keeps only instructions whose currency is one of the facility
				// currencies. An empty configured method list allows every payment method.
				if(StringUtils.isNotBlank(remittanceInstructionDesc) && (forBulk || currencyList.contains(remittanceCurrency))
						&& (configuredPaymentMethods.isEmpty() || configuredPaymentMethods.contains(paymentMethod))) {
					remittance.setBorrowerId(borrowerId);
					remittance.setDescription(remittanceInstructionDesc);
					remittance.setPaymentMethod(paymentMethod);
					remittance.setLocationCode(Utils.extractXmlTagValueFromXPath(remittanceInstructionNode,"locationCode"));
					remittance.setServicingGroupAlias(Utils.extractXmlTagValueFromXPath(remittanceInstructionNode,"servicingGroupAlias"));
					remittance.setPreferredInd(Utils.extractXmlTagValueFromXPath(remittanceInstructionNode,"preferredInd"));
					// Boolean.valueOf is true only for "true" in any case. Blank or other text
					// gives false.
					remittance.setStandardInd(Boolean.valueOf(Utils.extractXmlTagValueFromXPath(remittanceInstructionNode,"standardInd")));
					remittance.setCurrency(remittanceCurrency);
					remittance.setBankName(Utils.extractXmlTagValueFromXPath(remittanceInstructionNode, "bankName"));
					
					// IMT instructions take the beneficiary account number; all others take
					// accountNo.
					if(remittance.getPaymentMethod().equals("IMT")) {
						remittance.setAccountNo(Utils.extractXmlTagValueFromXPath(remittanceInstructionNode, "beneficiaryAccountNumber"));
					}else {
						remittance.setAccountNo(Utils.extractXmlTagValueFromXPath(remittanceInstructionNode, "accountNo"));
					}
					
					remittanceInstructions.add(remittance);
				}

				remittanceInstructionNode = iter.nextNode();
			}

			return remittanceInstructions;
		} catch (Exception e) {
			LOG.error("LOG: Error retrieving Remittance Instructions", e);
		}

		return remittanceInstructions;

	}

	/**
	 * Checks if the given pricing option code is valid for the specified language
	 * by querying the GTP_CODE_DATA table.
	 *
	 * @param language language code used for localization
	 * @param codeValue pricing option code value
	 * @return true if the pricing option is valid, false otherwise
	 * @throws GTPException if a database error occurs
	 */
	public static boolean checkIsThePricingOptionValid(String language, String codeValue) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		int count = 0;
		boolean validPricingOption = false;
		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement("SELECT COUNT(*) FROM GTP_CODE_DATA WHERE CODE_ID = 'C030' AND LANGUAGE = ? AND CODE_VAL = ?");
			preparedStmt.setString(1, language);
			preparedStmt.setString(2, codeValue);
			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				count = rset.getInt(1);
			}
			// Valid only when exactly one row matches. Zero or several rows give false.
			if (count == 1) {
				validPricingOption = true;
			}
		} catch (Exception e) {
			throw new GTPException("Unable to query Code Data table", e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return validPricingOption;
	}

	/**
	 * Validates the input parameters required for fetching the legal text.
	 * Adds failure details if any required parameter is missing or if the transaction ID is invalid.
	 *
	 * @param data the run data containing context for failure reporting
	 * @param tnxId the transaction ID
	 * @param productCode the product code associated with the transaction
	 * @param language the language preference for the request
	 * @param bankAbbvName the bank's abbreviated name
	 * @param facilityType the type of the facility
	 * @param transactionType the type of the transaction
	 * @param vf the list of validation failures to append any errors to
	 * @throws GTPException if a critical exception occurs during validation
	 */

	public static void validateInputForLegalText(GTPRunData data, String tnxId, String productCode, String language, String bankAbbvName, String facilityType, String transactionType, List<ValidationFailureForRestAPI> vf) throws GTPException {
		LOG.info("validating input params for getLegalText");
		
		// Checks continue after a failure, so a blank tnxId is still passed on to the reference
		// lookup and may add a second failure.
		if (StringUtils.isBlank(tnxId)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TNXID_REQUIRED", "tnxId", tnxId, vf, null);
		}
		
		final String refId = Utils.getRefIdfromTnxId(tnxId, productCode);
		
		if(refId.isEmpty()) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TNX_ID_INCORRECT", "tnxId", tnxId, vf, null);
		}
		
		if (StringUtils.isBlank(productCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "PRODUCT_CODE_REQUIRED", "productCode", productCode, vf, null);
		}
		
		if (StringUtils.isBlank(facilityType)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FACILITY_TYPE_REQUIRED", "facilityType", facilityType, vf, null);
		}
		
		if (StringUtils.isBlank(transactionType)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TRANSACTION_TYPE_REQUIRED", "transactionType", transactionType, vf, null);
		}
		
	}

	/**
	 * Validates the input parameters required for fetching the commitment schedule.
	 * Adds failure details if any required parameter is missing.
	 *
	 * @param data the run data containing context for failure reporting
	 * @param facilityId the ID of the facility
	 * @param loanAmount the loan amount
	 * @param facilityCurrency the currency of the facility
	 * @param loanCurrency the currency of the loan
	 * @param rolloverDate the rollover date
	 * @param vf the list of validation failures to append any errors to
	 */

	public static void validateInputForCommitmentSchedule(GTPRunData data, String facilityId, String loanAmount,
			String facilityCurrency, String loanCurrency, String rolloverDate, List<ValidationFailureForRestAPI> vf) {
		LOG.info("validating input params for commitment schedule");
		if (StringUtils.isBlank(facilityId)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FACILITY_ID_REQUIRED", "facilityId",
					facilityId, vf, null);
		}
		if (StringUtils.isBlank(loanAmount)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LOAN_AMOUNT_REQUIRED", "loanAmount",
					loanAmount, vf, null);
		}
		if (StringUtils.isBlank(facilityCurrency)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FACILITY_CURRENCY_REQUIRED", "facilityCurrency",
					facilityCurrency, vf, null);
		}
		if (StringUtils.isBlank(loanCurrency)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LOAN_CURRENCY_REQUIRED", "loanCurrency",
					loanCurrency, vf, null);
		}
		if (StringUtils.isBlank(rolloverDate)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ROLLOVER_DATE_REQUIRED", "rolloverDate",
					rolloverDate, vf, null);
		}

	}
	
	/**
	 * Validates the input parameters required for fetching the facility details.
	 * Adds failure details if any required parameter is missing.
	 *
	 * @param data the run data containing context for failure reporting
	 * @param facilityId the ID of the facility
	 * @param borrowerIds the list of borrowerids
	 * @param vf the list of validation failures to append any errors to
	 */
	public static void validateInputForFacilityDetails(GTPRunData data, String facilityId, List<String> borrowerIds, List<ValidationFailureForRestAPI> vf) {
		LOG.info("validating input params for getFacilityDetails");
		
		if (StringUtils.isBlank(facilityId)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FACILITY_ID_REQUIRED", "facilityId", facilityId, vf, null);
		}
		
		validateBorrowerIds(data, borrowerIds, false, vf);

	}

	/**
	 * Validates the response data for a facility list.
	 * Adds failure details if no facilities are found in the response.
	 *
	 * @param data the run data containing context for failure reporting
	 * @param facilityList the list of facilities to be validated
	 * @param vf the list of validation failures to append any errors to
	 */
	public static void validateResponseForFacilityList(GTPRunData data, FacilityList facilityList, List<ValidationFailureForRestAPI> vf) {
		LOG.info("validating response for getFacilityList");
		if(CollectionUtils.isEmpty(facilityList.getFacilityList())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NO_FACILITIES_FOUND", EMPTY_STRING, EMPTY_STRING, vf, null);
		}
	}

	/**
	 * Validates the requested borrower IDs against the borrower IDs associated with the authenticated user.
	 * The method performs several checks:
	 * <ul>
	 *   <li>If the requested borrower IDs list is empty and mandatory is true, a failure is added indicating that the borrower ID is required.</li>
	 *   <li>If the requested borrower IDs list is empty and mandatory is false, the borrower IDs are collected from the authenticated user, and if the user does not have any borrower IDs, a failure is added indicating no lending borrowers are available.</li>
	 *   <li>If the requested borrower IDs list is not empty, each borrower ID is validated against the user's borrower IDs. If a borrower ID is not present in the user's borrower IDs, a failure is added indicating missing permission; otherwise it is replaced by its back office borrower ID.</li>
	 * </ul>
	 * 
	 *
	 * @param data The runtime data containing user and security context.
	 * @param requestedBorrowerIds The list of borrower IDs requested for validation.
	 * @param mandatory A boolean flag indicating whether the borrower IDs are mandatory.
	 * @param vf The list of validation failures to which any errors will be appended.
	 */
	
	public static void validateBorrowerIds(GTPRunData data, List<String> requestedBorrowerIds, boolean mandatory, List<ValidationFailureForRestAPI> vf) {
		GTPUser user = data.getGtpUser();		
		Map<String, String> allBorrowersForUser = getAllBorrowerIDForUser(user);
		// Sets of failures are appended to vf. The method never stops early.
		if (CollectionUtils.isEmpty(requestedBorrowerIds) && mandatory) {	

			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CUSTOMER_REFERENCE_REQUIRED",
					"custReferences", EMPTY_STRING, vf, null);
		
		} else {
			if (CollectionUtils.isNotEmpty(requestedBorrowerIds)) {
				
				for (String borrowerId: requestedBorrowerIds) {				
					// Requested IDs are matched against the map keys, which are customer
					// references, not back office IDs.
					if (!allBorrowersForUser.keySet().contains(borrowerId)) {						
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "NO_PERMISSION_FOR_REFERENCES",
								"custReferences", borrowerId, vf, null);
					} else {
						// Replaces the customer reference in place with its back office borrower
						// ID. The list must therefore be mutable. For example, with the user map
						// {REF1: BO1} and a request of [REF1, X], the list becomes [BO1, X], and a
						// failure is recorded for X. indexOf finds the first remaining occurrence,
						// so a repeated reference is replaced once per pass.
						requestedBorrowerIds.set(requestedBorrowerIds.indexOf(borrowerId),allBorrowersForUser.get(borrowerId));
					}
				}
			} else {
				if(CollectionUtils.isNotEmpty(allBorrowersForUser.values()) && !mandatory) {
					// Fills the caller's list with every back office ID of the user, so an empty
					// request means "all borrowers". The list must be non-null and mutable here.
					requestedBorrowerIds.addAll(allBorrowersForUser.values());
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "NO_LENDING_BORROWERS", EMPTY_STRING, EMPTY_STRING, vf, null);
				}
			}
		}
	}
}

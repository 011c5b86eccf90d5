/*
 * Holds one loan facility together with its risk types, pricing options, repricing frequencies,
 * currencies, borrowers, borrower limits, outstandings and remittance instructions, and moves that
 * set between parsed XML, the database and an XML string. Constructing it from XML parses the
 * document into bulk objects and hands them to fillFileWith, which fills the lists and immediately
 * calls save, so building the object also persists it. retrieve loads the same graph from the
 * database by facility id, and toXML nests each child under its parent by matching id fields.
 * getAllFacilities builds a separate per-borrower summary straight from the database with a
 * swingline flag for each facility.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loan Facility Bulk file.
 */

public class LoanFacilityFile implements StaticDataFile {

	/** reference to the logger. */
	private static final Logger LOG = LoggerFactory.getLogger(LoanFacilityFile.class);

	// Main updated object: The facility
	private Facility facility = new Facility();


	/**
	 * Pricing options of the facility; replaced by fillFileWith or retrieve, and its PO_ID values
	 * are the keys retrieve uses to load repricing frequencies.
	 */
	public List pricingOptionList = new ArrayList();

	// List containing risk type associated with the file

	public List riskTypes = new ArrayList();

	/**
	 * Repricing frequencies of every pricing option in one flat list; toXML puts each one back
	 * under the pricing option whose PO_ID equals its own.
	 */
	public List repricingFrequencyList = new ArrayList();
	
	public List currencyList = new ArrayList();

	public List borrowerList = new ArrayList();

	/**
	 * Outstandings per borrower, filled only by retrieve and read only by toXML; fillFileWith does
	 * not set this list and save does not write it.
	 */
	public List borrowerOutstanding = new ArrayList();

	public List remittanceInstructionList = new ArrayList();

	/**
	 * Borrower limits of all borrowers in one flat list, matched back to a borrower in toXML
	 * through BORROWER_REF.
	 */
	public List borrowerLimitsList = new ArrayList();
	

	/**
	 * default constructor
	 */
	public LoanFacilityFile() {
		super();
		this.riskTypes = new ArrayList();
	}

	/**
	 * Construct the loan facility file from its xml definition.
	 * 
	 * @param xmlString
	 *            xml representation of file to process.
	 * @param language
	 *            the language to use to expand the file.
	 * @throws GTPException
	 *             if process fails.
	 */
	public LoanFacilityFile(String xmlString, String language) throws GTPException {
		// Parse the bulk objects contained in the xml.
		try {
			// The XML is turned into bulk objects with the loan facility save stylesheet, and
			// fillFileWith then saves them, so a successful constructor call has already written
			// to the database.
			fillFileWith(GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LN_FACILITY_SAVE),
					language));
		} catch (IOException ioe) {
			// Reading the stylesheet or the document can fail with IOException, which is wrapped
			// so the constructor only declares GTPException.
			throw new GTPException(ioe);
		}
	}

	/**
	 * Does nothing.
	 * 
	 * @param object
	 *            ignored.
	 */
	public void add(Facility object) {
	}

	/**
	 * @return the facility of this file.
	 */
	public Facility getFacility() {
		return facility;
	}

	/**
	 * Writes the facility first and then each child list, so the facility row exists before
	 * borrowers, risk types, pricing options, repricing frequencies, currencies, remittance
	 * instructions and borrower limits are written in that order. A failure stops the loop where
	 * it occurs and earlier rows stay written, as nothing here rolls them back.
	 */
	public void save() throws Exception {
		try {

			// Save the facility
			facility.saveIntoDB();
			
			for(Object borrower: borrowerList) {
				((Borrower) borrower).saveIntoDB();
			}

			// Save each risk type
			for (Object riskType : riskTypes) {
				((RiskType) riskType).saveIntoDB();
			}

			for (Object pricingOption : pricingOptionList) {
				((PricingOption) pricingOption).saveIntoDB();
			}
			
			for(Object repricingFrequency: repricingFrequencyList ) {
				((RepricingFrequency) repricingFrequency).save();
			}
			
			for (Object currency : currencyList) {
				((Currency) currency).saveIntoDB();
			}


			for (Object remittanceObj : remittanceInstructionList) {
				// Each remittance instruction has its indicator values passed back through their
				// setters before it is written.
				RemittanceInstruction remittance = MapbooleanToString(remittanceObj);
				remittance.saveIntoDB();
			}
			
			for(Object borrowerLimit: borrowerLimitsList) {
				((BorrowerLimit) borrowerLimit).save();
			}


		} catch (GTPException ex) {
			// Only GTPException is rewrapped; any other exception from a saveIntoDB or save call
			// leaves this method unchanged through the throws Exception clause.
			throw new GTPException(ex);
		}
	}

	/**
	 * Reads each of the nine indicators and hands the value straight back to the matching setter
	 * on the same instance, then returns that same instance cast to RemittanceInstruction; an
	 * element of another type fails the cast with ClassCastException.
	 */
	private RemittanceInstruction MapbooleanToString(Object remittanceIns) {
		RemittanceInstruction remittance = ((RemittanceInstruction) remittanceIns);
		
		remittance.setFEES_INDICATOR(remittance.getFEES_INDICATOR());
		remittance.setINCOMING_TRNSFR_INDICATOR(remittance.getINCOMING_TRNSFR_INDICATOR());
		remittance.setINTEREST_INDICATOR(remittance.getINTEREST_INDICATOR());
		remittance.setLOAN_PRODUCT_INDICATOR(remittance.getLOAN_PRODUCT_INDICATOR());
		remittance.setOUTGOING_TRNSFR_INDICATOR(remittance.getOUTGOING_TRNSFR_INDICATOR());
		remittance.setPREFERRED_IND(remittance.getPREFERRED_IND());
		remittance.setPRINCIPAL_INDICATOR(remittance.getPRINCIPAL_INDICATOR());
		remittance.setSBLC_INDICATOR(remittance.getSBLC_INDICATOR());
		remittance.setSTANDARD_IND(remittance.getSTANDARD_IND());
		
		return remittance;
	}

	public void validate() throws GTPBusinessValidationException {

	}

	public String getAuditItem_Id2() {
		return null;
	}

	public String getAuditProduct_code() {
		return null;
	}

	public String getAuditText(RunData data) {
		StringBuilder buffer = new StringBuilder();

		// The audit text is the facility's own audit text followed by a dashed separator line; the
		// child lists add nothing to it.
		buffer.append(facility.getAuditText(data));

		buffer.append("\n---------------------------------\n");

		return buffer.toString();
	}

	public String getAuditType() {
		return "12";

	}

	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {

	}

	public void process() throws Exception {
		LOG.debug("process mehtod of LoanFacilityFile");
	}

	/**
	 * Each list is taken from the map by the fully qualified class name of its element type; a key
	 * that is missing leaves the current list as it was, which is an empty list on a newly built
	 * object.
	 */
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {

		

		LOG.debug("fillFileWith mehtod of LoanFacilityFile");
		List secureFacilityList;
		if ((secureFacilityList = (List) bulkObjects.get("com.oblatro.portal.product.ln.common.Facility")) != null) {
			// Only the first parsed facility is kept; an empty list under this key would make
			// next() throw NoSuchElementException.
			this.facility = (Facility) secureFacilityList.iterator().next();

		}

		List riskTypeList;
		if ((riskTypeList = (List) bulkObjects.get("com.oblatro.portal.product.ln.common.RiskType")) != null) {
			this.riskTypes = riskTypeList;
		}

		List pricingOptionList;
		if ((pricingOptionList = (List) bulkObjects.get("com.oblatro.portal.product.ln.common.PricingOption")) != null) {
			this.pricingOptionList = pricingOptionList;
		}

		List repricingFrequencyList;
		if ((repricingFrequencyList = (List) bulkObjects.get("com.oblatro.portal.product.ln.common.RepricingFrequency")) != null) {
			this.repricingFrequencyList = repricingFrequencyList;
		}
		
		List currencyList;
		if ((currencyList = (List) bulkObjects.get("com.oblatro.portal.product.ln.common.Currency")) != null) {
			this.currencyList = currencyList;
		}
		
		List borrowerList;
		if ((borrowerList = (List) bulkObjects.get("com.oblatro.portal.product.ln.common.Borrower")) != null) {
			this.borrowerList = borrowerList;
		}

		List remittanceInstructionList;
		if ((remittanceInstructionList = (List) bulkObjects.get("com.oblatro.portal.product.ln.common.RemittanceInstruction")) != null) {
			this.remittanceInstructionList = remittanceInstructionList;
		}

		List borrowerLimitsList;
		if ((borrowerLimitsList = (List) bulkObjects.get("com.oblatro.portal.product.ln.common.BorrowerLimit")) != null) {
			this.borrowerLimitsList = borrowerLimitsList;
		}
		
		// Save failures are logged and reported to the caller of fillFileWith as GTPException.
		try {
			// Save runs only after every list has been assigned, so all parsed objects are written
			// in one pass in the order save defines.
			save();
		} catch (Exception e) {
			LOG.error("Error while saving Loan Facility XML", e);
			// The error is logged here and rethrown wrapped, so callers of the constructor see a
			// GTPException for a save failure too.
			throw new GTPException(e);
		}
	}

	public String getAuditItem_Id1() {
		return null;
	}

	public void retrieveDataFileFromDB(BulkReferencesSet references) throws GTPException {
		// Bulk retrieval by reference set is not supported here; use retrieve with a facility id.
		throw new MethodNotImplementedException();
	}

	public BulkReferencesSet getSpecificFields(Object object) throws GTPException {
		throw new MethodNotImplementedException();
	}

	/**
	 * Risk types, pricing options, currencies and borrowers replace their lists, while repricing
	 * frequencies, borrower limits, outstandings and remittance instructions are appended with
	 * addAll, so calling this twice on one object keeps the earlier rows in those four lists.
	 */
	public void retrieve(String facilityID) {

		try {
		//retrieve facility from facilityID
		facility.retrieve(facilityID);
		
		//retrieve RiskType from facilityID
		BulkReferencesSet refRiskType = new BulkReferencesSet();
		refRiskType.add(new BulkReference("facility_id", facilityID));
		this.riskTypes = new RiskType().permissiveRetrieveFromBulk(refRiskType);
		
		//retrieve pricing Option for facilityID
		BulkReferencesSet refPricingOptionReferencesSet = new BulkReferencesSet();
		refPricingOptionReferencesSet.add(new BulkReference("FACILITY_ID", facilityID));
		this.pricingOptionList = new PricingOption().permissiveRetrieveFromBulk(refPricingOptionReferencesSet);
		
		//retrieve repricing frequency based on PricingOption ID
		for (Object po : pricingOptionList) {
			PricingOption pricingOption = (PricingOption) po;
			BulkReferencesSet refRepricingFreqRef = new BulkReferencesSet();
			// A pricing option whose PO_ID is null fails here with a NullPointerException, which
			// the GTPException catch below does not handle.
			refRepricingFreqRef.add(new BulkReference("PO_ID",  pricingOption.getPO_ID().toString()));
			this.repricingFrequencyList.addAll(new RepricingFrequency().permissiveRetrieveFromBulk(refRepricingFreqRef));
		}
		BulkReferencesSet refCurrencySet = new BulkReferencesSet();
		refCurrencySet.add(new BulkReference("facility_id", facilityID));
		this.currencyList = new Currency().permissiveRetrieveFromBulk(refCurrencySet);
		
		BulkReferencesSet refBorrowerSet = new BulkReferencesSet();
		refBorrowerSet.add(new BulkReference("facility_id", facilityID));
		this.borrowerList = new Borrower().permissiveRetrieveFromBulk(refBorrowerSet);

		for (Object borr : borrowerList) {
			Borrower borrower = (Borrower) borr;
			
			BulkReferencesSet refBorrowerLimit = new BulkReferencesSet();
			// Limits are filtered by both borrower and facility, whereas outstandings and
			// remittance instructions below are filtered by borrower id alone.
			refBorrowerLimit.add(new BulkReference("BORROWER_REF",  borrower.getBORROWER_ID().toString()));
			refBorrowerLimit.add(new BulkReference("FACILITY_REF", facilityID));
			
			this.borrowerLimitsList.addAll(new BorrowerLimit().permissiveRetrieveFromBulk(refBorrowerLimit));
			
			BulkReferencesSet refBorrowerOutstandings = new BulkReferencesSet();
			refBorrowerOutstandings.add(new BulkReference("BORROWER_ID", borrower.getBORROWER_ID().toString()));
			this.borrowerOutstanding.addAll(new BorrowerOutstanding().permissiveRetrieveFromBulk(refBorrowerOutstandings));
			
			
			BulkReferencesSet refremittanceInstructions = new BulkReferencesSet();
			refremittanceInstructions.add(new BulkReference("BORROWER_ID",  borrower.getBORROWER_ID().toString()));
			this.remittanceInstructionList.addAll(new RemittanceInstruction().permissiveRetrieveFromBulk(refremittanceInstructions));
		}
				
		} catch (GTPException e) {
			// A GTPException is logged and swallowed, so the method returns normally with every
			// list loaded before the failure already in place and the later ones unchanged.
			LOG.error("Exception occurred while retrieving facilityFile Bulk Object", e);
		}
	}

	public String toXML(String language) {
		
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<facility>");
		// Every child is rendered with the fixed language "en"; the language argument is not used
		// anywhere in this method.
		xmlString.append(this.facility.toXML("en")); 
	
		
		//pricigOption, repricingFrequency set 
		for(Object po : pricingOptionList) {
			PricingOption pricingOption = (PricingOption) po;
			xmlString.append("<pricingOption>");
			xmlString.append(pricingOption.toXML("en"));
			for(Object rp : repricingFrequencyList) {
				RepricingFrequency repricingFreq = (RepricingFrequency) rp;
				// A repricing frequency goes under a pricing option only when both PO_ID strings
				// are equal; one with a null PO_ID is written under none of them.
				if(repricingFreq.getPO_ID() != null && repricingFreq.getPO_ID().toString() != null 
						&& 	pricingOption.getPO_ID().toString().equals(repricingFreq.getPO_ID().toString())) {
					xmlString.append(repricingFreq.toXML("en"));
				}
			}
				xmlString.append("</pricingOption>");
			
		}
		xmlString.append("<riskTypes>");

		//riskType set
		for(Object rt : riskTypes) {
			RiskType riskType = (RiskType) rt;
			xmlString.append("<riskType>");
			xmlString.append(riskType.toXML("en"));
			xmlString.append("</riskType>");
		}
		xmlString.append("</riskTypes>");

		for(Object curr : currencyList) {
			Currency currency = (Currency) curr;
			xmlString.append("<currency>");
			xmlString.append(currency.toXML("en"));
			xmlString.append("</currency>");
		}


		//borrower, borrowerOutstanding, borrowerLimitList xml
		for(Object borr : borrowerList) {
			Borrower borrower = (Borrower) borr;
			xmlString.append("<borrower>");
			xmlString.append(borrower.toXML("en"));
			
			//borrower limit set
			for(Object brl : borrowerLimitsList) {
				BorrowerLimit borrowerLimit = (BorrowerLimit) brl;
				if(borrowerLimit.getBORROWER_REF() != null && borrowerLimit.getBORROWER_REF().toString() != null 
						&& 	borrowerLimit.getBORROWER_REF().toString().equals(borrower.getBORROWER_ID().toString()) ) {
					// The wrapper tag depends on the limit type: a LIMIT_TYPE of "currencyLimit"
					// in any letter case gives <currencyLimit>, and any other value, such as
					// "riskType", gives <riskTypeLimit>.
					xmlString.append(("currencyLimit".equalsIgnoreCase(borrowerLimit.getLIMIT_TYPE().getValue()) ? "<currencyLimit>" : "<riskTypeLimit>"));
					xmlString.append(borrowerLimit.toXML("en"));
					xmlString.append(("currencyLimit".equalsIgnoreCase(borrowerLimit.getLIMIT_TYPE().getValue()) ? "</currencyLimit>" : "</riskTypeLimit>"));
				}
				
			}
			for(Object brout : borrowerOutstanding) {
				BorrowerOutstanding borrowerOutstandingEle = (BorrowerOutstanding) brout;
				if(borrowerOutstandingEle.getBORROWER_ID() != null && borrowerOutstandingEle.getBORROWER_ID().toString() != null &&
						borrowerOutstandingEle.getBORROWER_ID().toString().equals(borrower.getBORROWER_ID().toString())) {
					xmlString.append("<outstanding>");
					xmlString.append(borrowerOutstandingEle.toXML("en"));
					xmlString.append("</outstanding>");
				}
			}
			
			xmlString.append("</borrower>");
			
		}
		
		//remittance instructions
		for(Object borr : borrowerList) {
			Borrower borrower = (Borrower) borr;
			for (Object remtnInst : remittanceInstructionList) {
				RemittanceInstruction remittanceIns = (RemittanceInstruction) remtnInst;
				
				if(remittanceIns.getBORROWER_ID() != null && remittanceIns.getBORROWER_ID().toString() != null &&
						remittanceIns.getBORROWER_ID().toString().equals(borrower.getBORROWER_ID().toString())) {
							xmlString.append("<remittanceInstruction>");
							xmlString.append(remittanceIns.toXML("en"));
							xmlString.append("</remittanceInstruction>");
				}
			}
		}
		
		xmlString.append("</facility>");
	
		return xmlString.toString();
	}

	/**
	 * Builds a borrower element listing every facility of the borrower (of the given status when
	 * it is not blank) as a deal, each with a swingline flag. Errors are logged, and whatever XML
	 * was built so far is returned, possibly with unclosed elements.
	 */
	public String getAllFacilities(String borrowerId, String status, String language) {
		StringBuilder xmlStringBuilder = new StringBuilder("");
		BulkReferencesSet facilityRefSet = new BulkReferencesSet();
		List<String> facilityIdList = new ArrayList<String>();
		List<BulkObject> facilityListRetrieved = new ArrayList<BulkObject>();
		List<BulkObject> riskTypeListRetrieved = new ArrayList<BulkObject>();
		BulkReferencesSet riskTypeRefSet = new BulkReferencesSet();
		
		try {
			// Reads FACILITY_ID from the first result column of every GTP_BORROWER row whose
			// BORROWER_ID equals the given id.
			facilityIdList = fetchValuesFromTable(borrowerId, "GTP_BORROWER", "BORROWER_ID", 1, "FACILITY_ID");
			
			if(facilityIdList!=null && facilityIdList.size()>0) {
				// The id list is flattened into one comma-separated value by stripping the
				// brackets from List.toString, so ids 10 and 11 become "10, 11" for the IN-style
				// retrieval.
				facilityRefSet.add(new BulkReference("facility_ref", String.valueOf(facilityIdList.toString().replace("[", "").replace("]", ""))));
				if (StringUtils.isNotBlank(status)) {
					facilityRefSet.add(new BulkReference("status", status));
				}
				facilityListRetrieved =  new Facility().permissiveRetrieveForIn(facilityRefSet, null,true);	
				riskTypeRefSet.add(new BulkReference("facility_id", String.valueOf(facilityIdList.toString().replace("[", "").replace("]", ""))));
				riskTypeListRetrieved =  new RiskType().permissiveRetrieveForIn(riskTypeRefSet, null,true);
			}
			// With no facility ids the retrieved lists stay empty and the result is just
			// <borrower><id>…</id></borrower>.
			xmlStringBuilder.append("<borrower>");
			xmlStringBuilder.append("<id>"+ borrowerId + "</id>");
			for (BulkObject fac : facilityListRetrieved) {
				Facility facility = (Facility) fac;
				xmlStringBuilder.append("<deal>");
				xmlStringBuilder.append(facility.toXMLModified("en"));
				addSwingLineDrawdownDetail(xmlStringBuilder, riskTypeListRetrieved, facility.getFacility_ref().toString());
				// The closing facility tag is written here, after the swingline flag, so the flag
				// lands inside the element started by toXMLModified.
				xmlStringBuilder.append("</facility>");
				xmlStringBuilder.append("</deal>");
			}
			xmlStringBuilder.append("</borrower>");
		}
		catch (Exception e) {
			LOG.error("error while fetching facility IDs from Borrower",e);
		}
		return xmlStringBuilder.toString();
	}
	
	/**
	 * Writes <isSwingline>Y</isSwingline> as soon as any risk type of this facility has an
	 * is_swingline value of "Y" in any letter case, and N when none does. An exception is logged
	 * and may leave no flag at all.
	 */
	private void addSwingLineDrawdownDetail(StringBuilder xmlStringBuilder, List<BulkObject> riskTypeListRetrieved,String facilityId) {
		try {
			for (BulkObject riskTypeObj : riskTypeListRetrieved) {
				RiskType riskType = (RiskType) riskTypeObj;
				if(riskType.getFacility_id() != null && facilityId.equals(riskType.getFacility_id().toString()) 
						&& riskType.getIs_swingline() != null && "Y".equalsIgnoreCase(riskType.getIs_swingline().getValue())) {
					xmlStringBuilder.append("<isSwingline>Y</isSwingline>");
					return;
				}
			}
			xmlStringBuilder.append("<isSwingline>N</isSwingline>");
		}catch (Exception e) {
			LOG.error("error while adding swingline details to facility xml", e);
		}
	}

	private List<String> fetchValuesFromTable(String id, String tableName, String conditionColumn, int column,
			String columnName) throws Exception {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<String> idList = new ArrayList<String>();
		try {
			con = PoolBrokerService.getConnection();
			// Table and column names are joined straight into the SQL text; only the id value is
			// bound as a parameter.
			stmt = con.prepareStatement("select " + columnName + " from " + tableName + "  where " + conditionColumn + " = ?");
			stmt.setString(1, id);

			rs = stmt.executeQuery();
			while (rs.next()) {
				idList.add(rs.getString(column));
			}
		} catch (Exception exception) {
			LOG.error("Exception while retrieving data from database");
			// The failure is logged and rethrown after the finally block has closed the
			// connection, statement and result set.
			throw (exception);
		} finally {
			Utils.closeResources(con, stmt, rs);
		}
		return idList;
	}
}

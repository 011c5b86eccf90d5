/*
 * Represents one import open account transaction (product code "IO") and drives its life cycle
 * around a shared master record. The XML constructor runs the no-argument constructor, parses the
 * XML through the save stylesheet, fills the file, and only then loads validation steps using the
 * parsed reference and transaction ids. A mutable IGNORE_MASTER flag chooses the parser variant
 * and is reset to "N" by fillFileWith, so it applies to one parse only. Status and transaction
 * type codes decide whether a master is created, which master flags are updated, and which rows of
 * GTP_PRODUCT_CROSS_REF_TNX are deleted or detached. Two XML writers and two validator services
 * complete the type.
 */
package com.oblatro.portal.openaccount.product.io.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.util.ShipmentSchedule;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.validator.IOValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Import OpenAccount file class.
 * <br><b>ImportOpenAccountFile</b> class is the high level class for all Import Open Account operations.
 */
public class ImportOpenAccountFile extends BaseLineOAFile {



	/**
	 * Constant save stylesheet
	 */
    private static String SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_IO_SAVE_URL;    

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ImportOpenAccountFile.class);

	/**
	 * The hash map that will contain messages from custom validations
	 */
	private Map<String, String> errorsMap = new HashMap<String, String>();

	
	/**
	 * The Import OpenAccount Constructor.
	 */
	public ImportOpenAccountFile() {
		// Attaches a fresh ImportOpenAccount baseline and then fixes the product code to "IO";
		// that code is later bound as product_code in every cross-reference statement.
		super();
        setProduct(new ImportOpenAccount());

		getProduct_code().setValue("IO");
		
		}
	
	/**
	 * The Import OpenAccount Constructor.
	 *
	 * @param masterFile the master file
	 *
	 * @throws GTPException the GTP exception
	 */
	public ImportOpenAccountFile(MasterImportOpenAccountFile masterFile) throws GTPException {
		// Builds the file from an existing master entirely in the superclass, so neither the
		// baseline nor the "IO" code is set here.
		super(masterFile);
	}
	
	/**
	 * Builds the Import OpenAccount from its XML representation, which may hold the master open account as well as the transaction.
	 * @param xmlString an XML string representing this Import OpenAccount, 
	 * @param language the language
	 * @throws GTPException a Portal exception
	 */
	public ImportOpenAccountFile(String xmlString,String language) throws GTPException{
		// this() must run first so that the baseline and the "IO" product code exist before the
		// parsed values are filled in.
		this();
		Map bulkObjects;
		try {
			// When IGNORE_MASTER is "Y" the overload with the extra true argument is used; both
			// branches pass the same save stylesheet and language.
			if (StringUtils.equals(IGNORE_MASTER,"Y")) {
				bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_IO_SAVE_URL), language,true);
			} else {
				bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_IO_SAVE_URL), language);
			}
		} catch (IOException ioe) {
			// An IOException from finding the stylesheet or from parsing is wrapped, so callers
			// handle only GTPException.
			throw new GTPException(ioe);
		}
		// Filling also resets IGNORE_MASTER from "Y" to "N", so a later parse includes the master
		// again.
		fillFileWith(bulkObjects);
		// Has to follow fillFileWith, because the reference and transaction ids it passes come
		// from the parsed XML.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}

	@Override
	public void accept(FileVisitor visitor){
		// Double dispatch: the visitor receives this concrete type, so it can pick the overload
		// meant for import open account files.
		visitor.visit(this);
	}
	
	/**
	 * Defines if the master should be created, updated or deleted depending on the type of operation and the tnx type code of the transaction
	 * @param operation: type of operation that is performed
	 * @param isBank : true if operation is done by a bank, false if by a corporate
	 * @param isSigned : if the operation requires to sign or not
	 * @return true if the master can be created, false if it can't
	 */
	@Override
	public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned){
		// Branches are tested in order and only the last one can return true. For example, tnx
		// type "01" with prod status "A0" matches the first branch, and prod status "32" matches
		// it whatever the tnx type is.
		boolean canCreate = false;
		if (("01".equals(getTnx_type_code().getValue()) && ("01".equals(getProd_stat_code().getValue()) ||  
				 "A0".equals(getProd_stat_code().getValue()))) || 
				 ("98".equals(getProd_stat_code().getValue()) && "32".equals(getTnx_type_code().getValue())) ||  "32".equals(getProd_stat_code().getValue())) {
				// No need to create a new master when a transaction is created (it will be created at creation). A new master is not created in case of a reset.
				return false;
			} 
			 		
				// A pending payment mismatch sets the payment flag of the master
				else if ("A6".equals(getProd_stat_code().getValue()) && "55".equals(getTnx_type_code().getValue())) {
				 try{
					   // A failed master update is only logged, and the method still returns
					   // false, so it never blocks the caller.
					   Tools.updatePaymentFlagInMaster(getRef_id().getValue(),"Y","IO");
				  }catch(GTPException e){
					   LOG.error("Unable to set payment flag of master",e);
			    	}
				 return false;
			 } else if ("01".equals(getProd_stat_code().getValue()) ||  
						"A0".equals(getProd_stat_code().getValue()) 
						||("32".equals(getProd_stat_code().getValue()) && "03".equals(getTnx_stat_code().getValue()))) {
			     // Reached, for example, with prod status "A0" and tnx type "30": the first branch
			     // needs tnx type "01", so the event flag is cleared instead.
			     try{ //Set Event In Progress Flag to "N"
				 Tools.updateEventFlagInMaster(getRef_id().getValue(),"N","IO");
			     } catch(GTPException e){
						// As with the payment flag, the error is logged and swallowed.
						LOG.error("Unable to set event_in_progress flag of master",e);
				    		} 
			     return false; 
			  }else if (isSigned && "SUBMIT".equals(operation) && !"01".equals(getProd_stat_code().getValue()) && 
					   !(DefaultResourceProvider.DONOT_MERGE_INPROGRESS_TNX_TOMASTER && "18".equals(getProd_stat_code().getValue())) 
				  && isBank) {
			// When an operation is signed by a bank, a new master is created after the transaction is processed
			canCreate = true;
		}
		// Example: prod status "04", tnx type "03", signed, operation "SUBMIT" and isBank true
		// matches none of the earlier branches and returns true; with isBank false the same input
		// returns false.
		return canCreate;
	}
	
	/**
	 * default values.
	 *
	 * @param data
	 *            the data
	 * @param productCode
	 *            the product code
	 * @param subProductCode
	 *            the sub product code
	 * @throws GTPException 
	 */
	@Override
	public void defaultValues(RunData data, String productCode, String subProductCode) throws GTPException {
		// The superclass defaults run first, and the date clearing below then overrides whatever
		// they set.
		super.defaultValues(data,productCode, subProductCode);
		// Dates are cleared only when the request parameters give tnxtype "01" together with
		// option "EXISTING"; any other combination keeps the defaulted dates.
		if ("01".equals(data.getParameters().getString("tnxtype")) && "EXISTING".equals(data.getParameters().getString("option"))){
			for (Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
				LineItemFile lineitem = (LineItemFile)ite.next();
				lineitem.getLineItem().getEarliest_ship_date().setValue(null);
				lineitem.getLineItem().getLast_ship_date().setValue(null);
				// Each shipment schedule under the line item also has its earliest and latest ship
				// dates set to null, not just the line item itself.
				for (Iterator sIte = lineitem.getListOfShipmentSchedules().iterator(); sIte.hasNext();) {
					ShipmentSchedule schedule = (ShipmentSchedule)sIte.next();
					schedule.getSchedule_earliest_ship_date().setValue(null);
					schedule.getSchedule_latest_ship_date().setValue(null);
				}
			}
		}
	}
	

	
	/**
	 * Deletes the transaction.
	 * 
	 * @throws GTPException a Portal exception
	 */
	@Override
	public void delete() throws GTPException
	{
		// Adds nothing of its own; the deletion is done entirely in the superclass.
		super.delete();
		
		
	}
	
	@Override
	public void deletePreviousCrossReferences() throws GTPException {
		if(LOG.isDebugEnabled()) LOG.debug("Inside delete previous cross references.");
		// Cross references are kept for accepted or rejected payment mismatches and for payments (55) unless the status is A0
		if ((!"98".equals(getProd_stat_code().getValue()) || !"03".equals(getTnx_type_code().getValue()))
				&& !"A8".equals(getProd_stat_code().getValue())
					&& !"32".equals(getProd_stat_code().getValue())
					&& (!"55".equals(getTnx_type_code().getValue()) || "A0".equals(getProd_stat_code().getValue()))) {
			Connection	con = null;
			PreparedStatement preparedStmt = null;
			StringBuilder statement=null;
			try {
				con = PoolBrokerService.getConnection();
				statement = new StringBuilder();
				// First step, always run: delete every row where this transaction is the parent or
				// the child, except rows of type_code "01", which the branches below handle.
				statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" where ")
				.append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
				.append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
				.append("and type_code !='").append("01").append("'");
				preparedStmt = con.prepareStatement(statement.toString());
				// Parameters 1 to 3 match the parent columns and 4 to 6 match the child columns,
				// both with this transaction's ref_id, tnx_id and product code.
				preparedStmt.setString(1, getRef_id().getValue());
				preparedStmt.setString(2, getTnx_id().getValue());
				preparedStmt.setString(3, getProduct_code().getValue());
				preparedStmt.setString(4, getRef_id().getValue());
				preparedStmt.setString(5, getTnx_id().getValue());
				preparedStmt.setString(6, getProduct_code().getValue());
				preparedStmt.executeUpdate();
				preparedStmt.close();
				// The builder is emptied so that the next statement can be built in the same
				// buffer.
				statement.setLength(0);
				// For tnx types "31" and "38", type "01" rows where this transaction is the parent
				// keep their row, and only CHILD_TNX_ID is set to null.
				if ("31".equals(getTnx_type_code().getValue()) || "38".equals(getTnx_type_code().getStringValue())) {
					//Remove payment cross reference
					statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ").append(" where ")
					.append(" (ref_id = ? and tnx_id = ? and product_code = ?) ")
					.append("and type_code ='").append("01").append("'");
					preparedStmt = con.prepareStatement(statement.toString());
					preparedStmt.setString(1, getRef_id().getValue());
					preparedStmt.setString(2, getTnx_id().getValue());
					preparedStmt.setString(3, getProduct_code().getValue());
					preparedStmt.executeUpdate();
					preparedStmt.close();
				} else if ("A0".equals(getProd_stat_code().getValue()) && ("30".equals(getTnx_type_code().getValue()) || "65".equals(getTnx_type_code().getStringValue()) || "55".equals(getTnx_type_code().getStringValue()))) {
					//Remove payment cross reference
					statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" where ")
					.append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
					.append(" or (child_ref_id = ? and child_tnx_id is null and child_product_code = ?)) ")
					.append("and type_code ='").append("01").append("'");
					// For prod status "A0" with tnx type "30", "65" or "55", type "01" rows are
					// deleted when this transaction is the parent, or when its reference is the
					// child and no child tnx_id is set yet.
					preparedStmt = con.prepareStatement(statement.toString());
					preparedStmt.setString(1, getRef_id().getValue());
					preparedStmt.setString(2, getTnx_id().getValue());
					preparedStmt.setString(3, getProduct_code().getValue());
					preparedStmt.setString(4, getRef_id().getValue());
					// Only five parameters are bound here, because the child clause tests
					// child_tnx_id for null instead of binding it.
					preparedStmt.setString(5, getProduct_code().getValue());
					preparedStmt.executeUpdate();
					preparedStmt.close();
					statement.setLength(0);
				} else { //Update cross reference to avoid the deletion of the master i.e. Remove the cross reference to this transaction
					statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ").append(" where ")
					.append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
					.append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
					.append("and type_code ='").append("01").append("'");
					// Same two-sided match as the first delete, but it updates CHILD_TNX_ID on
					// type "01" rows instead of deleting them.
					preparedStmt = con.prepareStatement(statement.toString());
					preparedStmt.setString(1, getRef_id().getValue());
					preparedStmt.setString(2, getTnx_id().getValue());
					preparedStmt.setString(3, getProduct_code().getValue());
					preparedStmt.setString(4, getRef_id().getValue());
					preparedStmt.setString(5, getTnx_id().getValue());
					preparedStmt.setString(6, getProduct_code().getValue());
					preparedStmt.executeUpdate();
					preparedStmt.close();
				}
				// Cleared after a successful close so the finally block does not close the
				// statement a second time.
				preparedStmt = null;
			} catch (final Exception e) {
				// Any failure, SQL or otherwise, is rethrown as GTPException with the cause
				// attached.
				throw new GTPException("unable to deletePreviousCrossReferences",e);
			} finally {
				if (preparedStmt != null) {
					try {
						// A statement left open by a failure is closed here, and a failure to
						// close it is only logged at debug level so the original exception is
						// kept.
						preparedStmt.close();
					} catch (Exception ee) {
						LOG.debug("Ignoring the exception", ee);
					}
				}
				// The pooled connection goes back to the broker on both the success path and the
				// failure path.
				PoolBrokerService.releaseConnection(con);
			}
		}
	}
	
	
	/**
	 * Fills this file with the provided bulk objects.
	 *
	 * @param bulkObjects the bulk object
	 *
	 * @throws GTPException the GTP exception
	 */
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException{

		// The superclass fills the fields first; the flag is reset only afterwards, since the
		// parse that used it is already finished.
		super.fillFileWith(bulkObjects);
		
		// the master is ignored for one parsing only
		if(StringUtils.equals(IGNORE_MASTER,"Y")){
		    IGNORE_MASTER = "N";
		}
		
	}

	/**
	 * Gets the hash map with the errors.
	 *
	 * @return the errors map
	 */
	public Map<String, String> getErrorsMap() {
		// Returns the field itself, so changes made by the caller go straight into this file's
		// error map.
		return errorsMap;
	}
	
	@Override
	public Bank getMain_bank() {
		// The main bank of this product is its issuing bank; setMain_bank writes to the same
		// field, so the two stay in step.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// The role code that goes with the issuing bank returned by getMain_bank.
		return "01";
	}

	/**
	 * Gets the baseLine with the appropriate type.
	 * 
	 * @return the Import Open Account.
	 */
	public ImportOpenAccount getImportOpenAccount() {
		// Throws ClassCastException if the baseline was replaced by another BaseLine type.
		return (ImportOpenAccount) getBaseLine();
	}

	@Override
	public BaseLineFSCM getNewBaseLineInstance() {
		// Used where a new empty baseline is needed; it is the same type the no-argument
		// constructor installs.
		return new ImportOpenAccount();
	}
	
	@Override
	public BaseLine getNewBaseLineInstance(TemplateBaseLine ca) throws GTPException {
		// Templates are not supported for this product, so callers get null and must check for it.
		return null;
	}
	
	@Override
	public BaseLineFSCM  getNewBaseLineInstance(MasterBaseLineFSCM master) throws GTPException {
		// The master must be a MasterImportOpenAccount; any other MasterBaseLineFSCM fails the
		// cast.
		return new ImportOpenAccount((MasterImportOpenAccount)master);
	}

	@Override
	public MasterBaseLineOAFile getNewMasterBaseLineOAFileInstance(){
		// Gives the master file type that matches this transaction file type.
		return new MasterImportOpenAccountFile();
	}
	
	@Override
	public URL getSaveStylesheet() throws IOException {
		// Resolves the same stylesheet alias that the XML constructor uses for parsing.
		return PortalResources.getResource(SAVE_STYLESHEET);
	}
    
  
	public String getScreenName(){
	return "ImportOpenAccountScreen";
	}
			
	/**
	 * set the hash map with some errors
	 *
	 * @param errorsMap
	 *            the errors map
	 */
	public void setErrorsMap(Map<String, String> errorsMap) {
		// Replaces the map reference; any map returned earlier by getErrorsMap is no longer linked
		// to this file.
		this.errorsMap = errorsMap;
	}
	
	@Override
	public void setMain_bank(Bank main_bank) {
		setIssuing_bank(main_bank);

	}

	/**
	 * Returns an exported string representation in XML of this object
	 * 
	 * @param exportedPath
	 *            exported path
	 * @param exportContent
	 *            whether the content is exported
	 * @return string representation of this object in xml format
	 */
	@Override
	public String toExportedXML(String exportedPath, boolean exportContent) {
		final StringBuilder xmlString = new StringBuilder();
		// This export declares ISO-8859-1 encoding in its header, unlike toXML, which has no
		// encoding attribute.
		xmlString.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");		
		xmlString.append("<io_tnx_record>");		
		xmlString.append(getBaseLine().toExportedXML());
		xmlString.append("<line_items>");
		for (Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
			// Each line item is cast to TransactionProductFile and exported with the same path and
			// content flag.
			xmlString.append(((TransactionProductFile)ite.next()).toExportedXML(exportedPath, exportContent));
		}
		xmlString.append("</line_items>");

		xmlString.append(getListOfContacts().toExportedXML("contacts","contact"));
		xmlString.append(getListOfPayments().toExportedXML("payments","payment"));
		xmlString.append(getListOfIncoTerms().toExportedXML("incoterms","incoterm"));
		// Adjustments, taxes and freight charges all use "allowance" as the item element, and only
		// their wrapper element tells them apart.
		xmlString.append(getListOfAdjustments().toExportedXML("adjustments","allowance"));
		xmlString.append(getListOfTaxes().toExportedXML("taxes","allowance"));
		xmlString.append(getListOfFreightCharges().toExportedXML("freight_charges","allowance"));
		xmlString.append(getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));
		List<RoutingSummaryFile> listOfRs = getListOfRoutingSummaries();
		// An empty routing summary list still writes an empty routing_summaries element here,
		// while toXML leaves the element out.
		if (!listOfRs.isEmpty()) {
			xmlString.append("<routing_summaries>");
			xmlString.append(Tools.buildRsToExportedXMLTags(listOfRs));
			xmlString.append("</routing_summaries>");
		} else{
			xmlString.append("<routing_summaries></routing_summaries>");
		}
		// Both buyer_bank and issuing_bank are filled from the issuing bank in this export.
		xmlString.append("<buyer_bank>").append(getIssuing_bank().toExportedXML()).append("</buyer_bank>");
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(getSeller_bank().toExportedXML()).append("</seller_bank>");
		xmlString.append("<advising_bank>").append(getAdvising_bank().toExportedXML()).append("</advising_bank>");
		xmlString.append("<bo_comment>").append(getBo_comment().toExportedXML()).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(getFree_format_text().toExportedXML()).append("</free_format_text>");
		xmlString.append("<commercial_dataset>").append(getCommercial_dataset().toExportedXML()).append("</commercial_dataset>");
		xmlString.append("<transport_dataset>").append(getTransport_dataset().toExportedXML()).append("</transport_dataset>");
		xmlString.append("<insurance_dataset>").append(getInsurance_dataset().toExportedXML()).append("</insurance_dataset>");
		xmlString.append("<certificate_dataset>").append(getCertificate_dataset().toExportedXML()).append("</certificate_dataset>");
		xmlString.append("<other_certificate_dataset>").append(getOther_certificate_dataset().toExportedXML()).append("</other_certificate_dataset>");
		xmlString.append("<bank_payment_obligation>").append(getBank_payment_obligation().toExportedXML()).append("</bank_payment_obligation>");
		xmlString.append("<close_comments>").append(getClose_comments().toExportedXML()).append("</close_comments>");
		xmlString.append("<amd_details>").append(getAmd_details().toExportedXML()).append("</amd_details>");
		xmlString.append("<forward_dataset_submission>").append(getForward_dataset_submission().toExportedXML()).append("</forward_dataset_submission>");
		xmlString.append("<baseline_report>").append(getBaseline_report().toExportedXML()).append("</baseline_report>");
		xmlString.append("<dataset_match_report>").append(getDataset_match_report().toExportedXML()).append("</dataset_match_report>");
		// These report fields are added as raw text values, not passed through toExportedXML.
		xmlString.append("<full_push_through_report>").append(getFull_push_through_report().getText().getValue()).append("</full_push_through_report>");
		xmlString.append("<delta_report>").append(getDelta_report().getText().getValue()).append("</delta_report>");
		xmlString.append("<amendment_acceptance>").append(getAmendment_acceptance().getText().getValue()).append("</amendment_acceptance>");
		xmlString.append("<amendment_rejection>").append(getAmendment_rejection().getText().getValue()).append("</amendment_rejection>");
		xmlString.append("<reject_comments>").append(getReject_comments().toExportedXML()).append("</reject_comments>");
		xmlString.append("<payment_transport_dataset>").append(getPayment_transport_dataset().getText().getValue()).append("</payment_transport_dataset>");
		xmlString.append("<payment_insurance_dataset>").append(getPayment_insurance_dataset().getText().getValue()).append("</payment_insurance_dataset>");
		xmlString.append("<payment_certificate_dataset>").append(getPayment_certificate_dataset().getText().getValue()).append("</payment_certificate_dataset>");
		xmlString.append("<payment_other_certificate_dataset>").append(getPayment_other_certificate_dataset().getText().getValue()).append("</payment_other_certificate_dataset>");		
		xmlString.append("</io_tnx_record>");
	
		return xmlString.toString();
	}

	@Override
	public String toXML(String language) {
		final StringBuilder xmlString = new StringBuilder();
		// Output is the internal XML form for the given language; it includes return_comments,
		// mismatches and the superclass XML, which the export does not.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<io_tnx_record>");
		
		xmlString.append(getBaseLine().toXML(language));
		xmlString.append("<line_items>");										
		for (Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
			// Line items are cast only to File here, because only toXML(language) is needed.
			xmlString.append(((File)ite.next()).toXML(language));
		}
		xmlString.append("</line_items>");
		
		xmlString.append(getListOfContacts().toXML(language, "contacts","contact"));
		xmlString.append(getListOfPayments().toXML(language, "payments","payment"));
		xmlString.append(getListOfIncoTerms().toXML(language, "incoterms","incoterm"));
		xmlString.append(getListOfAdjustments().toXML(language, "adjustments","adjustment"));
		xmlString.append(getListOfTaxes().toXML(language, "taxes","tax"));
		xmlString.append(getListOfFreightCharges().toXML(language,"freightCharges","freightCharge"));
		xmlString.append(getListOfUserInfo().toXML(language, "user_defined_informations", "user_defined_information"));
		List<RoutingSummaryFile> listofRs = getListOfRoutingSummaries();
		// The routing_summaries element is written only when at least one summary exists.
		if (!listofRs.isEmpty()) {
			xmlString.append("<routing_summaries>");
			xmlString.append(Tools.buildRsToXMLTags(language, listofRs));
			xmlString.append("</routing_summaries>");
		}
		
		// Unlike the export, buyer_bank comes from the buyer bank field and not from the issuing
		// bank.
		xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>");
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>");
		xmlString.append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>");
		xmlString.append("<bo_comment>").append(getBo_comment().toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(getFree_format_text().toXML(language)).append("</free_format_text>");
		xmlString.append("<return_comments>").append(getReturn_comments().toXML(language)).append("</return_comments>"); 
		xmlString.append("<close_comments>").append(getClose_comments().toXML(language)).append("</close_comments>");
		xmlString.append("<amd_details>").append(getAmd_details().toXML(language)).append("</amd_details>");
	    // Dataset fields are written as raw text values, while the export converts most of them
	    // with toExportedXML.
	    xmlString.append("<commercial_dataset>").append(getCommercial_dataset().getText().getValue()).append("</commercial_dataset>");
        xmlString.append("<transport_dataset>").append(getTransport_dataset().getText().getValue()).append("</transport_dataset>");
        xmlString.append("<insurance_dataset>").append(getInsurance_dataset().getText().getValue()).append("</insurance_dataset>");
        xmlString.append("<certificate_dataset>").append(getCertificate_dataset().getText().getValue()).append("</certificate_dataset>");
        xmlString.append("<other_certificate_dataset>").append(getOther_certificate_dataset().getText().getValue()).append("</other_certificate_dataset>");
        xmlString.append("<bank_payment_obligation>").append(getBank_payment_obligation().getText().getValue()).append("</bank_payment_obligation>");
        xmlString.append("<forward_dataset_submission>").append(getForward_dataset_submission().getText().getValue()).append("</forward_dataset_submission>");
        xmlString.append("<baseline_report>").append(getBaseline_report().getText().getValue()).append("</baseline_report>");
        xmlString.append("<dataset_match_report>").append(getDataset_match_report().getText().getValue()).append("</dataset_match_report>");
        xmlString.append("<full_push_through_report>").append(getFull_push_through_report().getText().getValue()).append("</full_push_through_report>");
        xmlString.append("<delta_report>").append(getDelta_report().getText().getValue()).append("</delta_report>");
        xmlString.append("<amendment_acceptance>").append(getAmendment_acceptance().getText().getValue()).append("</amendment_acceptance>");
        xmlString.append("<amendment_rejection>").append(getAmendment_rejection().getText().getValue()).append("</amendment_rejection>");
        // Reject comments use the exported form even in this internal XML.
        xmlString.append("<reject_comments>").append(getReject_comments().toExportedXML()).append("</reject_comments>");
        xmlString.append("<payment_transport_dataset>").append(getPayment_transport_dataset().getText().getValue()).append("</payment_transport_dataset>");
        xmlString.append("<payment_insurance_dataset>").append(getPayment_insurance_dataset().getText().getValue()).append("</payment_insurance_dataset>");
        xmlString.append("<payment_certificate_dataset>").append(getPayment_certificate_dataset().getText().getValue()).append("</payment_certificate_dataset>");
        xmlString.append("<payment_other_certificate_dataset>").append(getPayment_other_certificate_dataset().getText().getValue()).append("</payment_other_certificate_dataset>");
        xmlString.append("<mismatches>").append(getMismatches().toExportedXML()).append("</mismatches>");
		// The superclass XML is added inside the io_tnx_record root, after all the elements of
		// this class.
		xmlString.append(super.toXML(language));
		xmlString.append("</io_tnx_record>");
		
		// The full XML is logged only when debug logging is enabled, so the extra string building
		// is avoided otherwise.
		if(LOG.isDebugEnabled()){
			LOG.debug(new StringBuilder("Import Open Account, to XML=\n")
				.append(xmlString.toString())
				.toString()
			);
		}
		
		return xmlString.toString();
	}
	

	@Override
	public void updateValues(String productCode, GTPAuthorisation authorised, String operation, String mode, String tnxTypeCode, GTPUser user) throws GTPException {
		// The superclass sets values first, and the codes below then override them.
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
		// Runs independently of the mode checks below: any tnxTypeCode "01" sets sub type "69".
		if(StringUtils.equals(tnxTypeCode,"01")){
			getSub_tnx_type_code().setValue("69");
		}
		// The tnxTypeCode parameter is tested, not the field. Example: mode ACCEPT with "32" gives
		// prod "A8", tnx "03", sub "83" and event flag "N"; deletePreviousCrossReferences then
		// skips prod "A8".
		if("ACCEPT".equals(mode) && StringUtils.equals(tnxTypeCode,"32")){//sub_tnx_type_code == 83; tnx_type_code == 03
			getProd_stat_code().setValue("A8");
			getTnx_type_code().setValue("03");
			getSub_tnx_type_code().setValue("83");
			getImportOpenAccount().getEvent_in_progress_flag().setValue("N");
		} else if("REJECT".equals(mode) && StringUtils.equals(tnxTypeCode,"32")){
			// A reject of "32" sets prod status "32", which both canCreateMaster and
			// deletePreviousCrossReferences treat as a case to skip.
			getProd_stat_code().setValue("32");
			getTnx_type_code().setValue("03");
			getSub_tnx_type_code().setValue("83");
			getImportOpenAccount().getEvent_in_progress_flag().setValue("N");
		}
					
        else if ("ACCEPT".equals(mode) && StringUtils.equals(tnxTypeCode, "55")) {
		    LOG.info("Setting Business Codes for Payment Mismatch Accept");
		    // For a payment mismatch the tnx type stays "55"; "D1" is not "A0", so
		    // deletePreviousCrossReferences skips cleanup for it.
		    getProd_stat_code().setValue("D1");
		    getSub_tnx_type_code().setValue("83");
		    getImportOpenAccount().getEvent_in_progress_flag().setValue("N");
		} else if ("REJECT".equals(mode) && StringUtils.equals(tnxTypeCode, "55")) {
		    LOG.info("Setting Business Codes for Payment Mismatch Reject");
		    // Same as the accept case, except prod status becomes "D2"; the event flag is also
		    // cleared.
		    getProd_stat_code().setValue("D2");
		    getSub_tnx_type_code().setValue("83");
		    getImportOpenAccount().getEvent_in_progress_flag().setValue("N");
		}
	}
	

	/**
	 * Validates a Import File
	 *
	 * @throws GTPBusinessValidationException the gTP business validation exception
	 */
	@Override
	public void validate()
			throws GTPBusinessValidationException {
		// The non-customised "IO" validator runs first; if it throws, the Turbine-registered
		// IOValidatorService is never reached.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance(
				"IO");
        nonCustServiceImpl.validate(this);
        // The service is looked up by name on each call and cast to IOValidatorService.
        IOValidatorService ioValidatorService = (IOValidatorService) TurbineServices.getInstance().getService("IOValidatorService");
        ioValidatorService.validate(this);

	}
	
	@Override
	public void validateContext(Map<String, Object> pContext) throws GTPBusinessValidationException {
		// Same two-stage order as validate, with the caller's context map passed to both
		// validators.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("IO");
        nonCustServiceImpl.validateContext(this, pContext);
        IOValidatorService ioValidatorService = (IOValidatorService) TurbineServices.getInstance().getService("IOValidatorService");
        ioValidatorService.validateContext(this, pContext);
    }
}

/*
 * Static helpers for the FSCM open-account products, grouped around three kinds of work. Most
 * methods borrow a pooled connection from PoolBrokerService, run one parameterised query against
 * the GTP_* tables, read the first or last row and give the connection back in a finally block,
 * wrapping failures in GTPException. Others work on product files already loaded: they take
 * maximum dates from BPO and shipment data, fill in program and counterparty details, and compute
 * discount totals from allowances. The flag updaters save a master record and then its
 * cross-referenced IN/IP counterpart found through retrieveAncestor. No mutable state is shared
 * between calls; only the logger and the SQL and key constants are static.
 */
package com.oblatro.portal.openaccount.util;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation;
import com.oblatro.portal.openaccount.product.baseline.util.MasterShipmentSchedule;
import com.oblatro.portal.openaccount.product.baseline.util.ShipmentSchedule;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.systemfeatures.common.ProgramCounterparty;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class FSCMUtils {
	private static final Logger LOG = LoggerFactory.getLogger(FSCMUtils.class.getName());

	/**
	 * Active program lookup by program code and customer reference. Callers read only the first
	 * row, so if several active programs share the same pair, which one is returned depends on the
	 * database's row order.
	 */
	private static final String SQL_RETRIEVE_PROGRAM_ID = "select program_id from GTP_FSCM_PROGRAM where program_code = ? and customer_reference = ? and status = 'A'";
	/**
	 * Same active-program filter, but the second bind value is matched against
	 * GTP_CUSTOMER_REFERENCE.reference to find the owning company. The program is therefore
	 * located through its company rather than through its own customer_reference column. Because
	 * the subquery sits behind "=", it must yield at most one customer id.
	 */
	private static final String SQL_RETRIEVE_PROGRAM_ID_FROM_ABBV_NAME = "select program_id from GTP_FSCM_PROGRAM where program_code = ? and company_id = (select customer_id from GTP_CUSTOMER_REFERENCE where reference = ?) and status = 'A'";
	private static final String SQL_RETRIEVE_ENTITY = "select entity from GTP_PRODUCT_PO where ref_id = ? ";
	/**
	 * Used as a scalar subquery inside getCounterPartyCustRefByPrgCodeAndCustAbbName. It matches
	 * on customer_abbv_name where the other program lookups match on customer_reference.
	 */
	private static final String SQL_RETRIEVE_CPTY_REFERENCE = "select customer_reference from GTP_FSCM_PROGRAM where program_code = ? and customer_abbv_name = ? and status = 'A'";
	/**
	 * Lists the distinct programs of one company with the bound status that have at least one
	 * counterparty association with BO_STATUS '02' and association status 'A'. Results are ordered
	 * by the first selected column, the program name.
	 */
	private static final String SQL_ACTIVE_FSCM_PROGRAM = "SELECT distinct PROGRAM_NAME, PROGRAM_ID from GTP_FSCM_PROGRAM WHERE "
			+ "PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = '02' AND PROG_CPTY_ASSN_STATUS = 'A') "
			+ "and COMPANY_ID = ? and STATUS = ? order by 1 asc";
	private static final String SQL_RETRIEVE_PROXY_ASSOCIATION = "select program_cpty_id from GTP_PROGRAM_CPTY where program_id = ?";
	private static final String SQL_RETRIEVE_INACTIVE_PROGRAM_ID = "select program_id from GTP_FSCM_PROGRAM where program_code = ? and customer_reference = ? and status = 'I'";
	/**
	 * The second bind value is the excluded status, and fscmProgramStatusChange binds 'D'. That
	 * method may append " and IS_PROXY = ?", so this text must keep ending in a condition that can
	 * take a trailing "and" clause.
	 */
	private static final String SQL_RETRIEVE_PROGRAM_ID_FROM_COMPANY_ID = "select program_id from GTP_FSCM_PROGRAM where company_id = ? and status <> ? ";
	/**
	 * Matches programs in any status except the one bound third. getAllProgramId binds 'D', so
	 * active and inactive programs both qualify.
	 */
	private static final String SQL_RETRIEVE_ALL_PROGRAM_ID = "select program_id from GTP_FSCM_PROGRAM where program_code = ? and customer_reference = ? and status <> ?";
	/**
	 * A cross-reference row can point either way. The first bracket finds rows where refId is the
	 * parent, the second where it is the child, and the caller decides which product code goes
	 * into each position.
	 */
	private static final String SQL_FETCH_MASTER_CROSS_REFERENCE = "select distinct cross_reference_id from GTP_PRODUCT_CROSS_REF where (product_code = ?  and child_product_code = ? and ref_id = ? ) or (product_code = ?  and child_product_code = ? and child_ref_id = ? )";
	
	/**
	 * Keys under which populateCollaborationDetails stores the counterparty's access flag, company
	 * abbreviated name and e-mail among a file's presentation fields. Any code reading those
	 * fields must use the same names.
	 */
	public static final String ACCESS_OPENED	= "access_opened";
	public static final String COUNTERPARTY_COMPANY_NAME	= "ben_company_abbv_name";
	public static final String COUNTERPARTY_EMAIL	= "transaction_counterparty_email";

	/**
	 * Reports whether GTP_BANK_DATA holds at least one row of type '01'. count(*) always produces
	 * exactly one row, so the loop body runs once and the result is true only when that count is
	 * above zero. An empty table gives false, not an exception.
	 */
	public static boolean checkBankDataExistence() throws GTPException{
		if (LOG.isDebugEnabled()){
			LOG.debug("Inside - checkBankDataExistence()");
		}
		boolean bankDataExists = false;
		Connection connection = null;
		PreparedStatement preparedStmt = null;
		ResultSet resultSet = null;

		try{

			connection = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder(); 
			query.append("Select ");
			query.append("count(*) ");
			query.append("from ");
			query.append("GTP_BANK_DATA");
			query.append(" ");
			query.append("where ");
			query.append("type = ?");
			preparedStmt = connection.prepareStatement(query.toString());
			preparedStmt.setString(1, "01");
			resultSet = preparedStmt.executeQuery();
			while (resultSet.next()) {
				int count = resultSet.getInt(1);
				if (count > 0) {
					LOG.info("Bank Data is available.");
					bankDataExists = true;
				}
			}

		}catch(SQLException sqlException){
			// SQL failures and any other failure both become GTPException with the cause attached.
			// Either way, the finally block still closes the statement and hands the connection
			// back to the pool.
			LOG.error("LOGERR: Error in executing the query.", sqlException);
			throw new GTPException("Exception Caught in GTPException()", sqlException);
		}catch(Exception e){
			LOG.error("LOGERR: Error in executing the query.", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}
		finally{
			try{
				if(null != preparedStmt)
					preparedStmt.close();
			}catch(SQLException sqlException){
				LOG.error("Unable to close the Prepared Statement/Result Set ", sqlException);
			}	
			if(connection!=null){ 
				PoolBrokerService.releaseConnection(connection);
			}
		}
		if (LOG.isDebugEnabled()){
			LOG.info("Leaving - checkBankDataExistence()");
		}
		return bankDataExists;
	}

	/**
	 * Same count query narrowed to one BIC, so it answers whether that BIC is present as a type
	 * '01' bank record. validationforDataSetBic and validateBPOObligor call it once per BIC, and
	 * each call borrows and releases its own pooled connection. A list of n BICs therefore costs
	 * up to n round trips.
	 */
	public static boolean checkBankDataExistence(String bicInContext) throws GTPException{
		if (LOG.isDebugEnabled()){
			LOG.debug("Inside - checkBankDataExistence()");
		}
		boolean validBIC = false;

		Connection connection = null;
		PreparedStatement preparedStmt = null;
		ResultSet resultSet = null;

		try{

			connection = PoolBrokerService.getConnection();
			StringBuilder validBICQuery = new StringBuilder(); 
			validBICQuery.append("Select ");
			validBICQuery.append("count(*) ");
			validBICQuery.append("from ");
			validBICQuery.append("GTP_BANK_DATA");
			validBICQuery.append(" ");
			validBICQuery.append("where ");
			validBICQuery.append("BIC = ? and type = ?");
			preparedStmt = connection.prepareStatement(validBICQuery.toString());
			preparedStmt.setString(1, bicInContext);
			preparedStmt.setString(2, "01");
			resultSet = preparedStmt.executeQuery();
			while (resultSet.next()) {
				int count = resultSet.getInt(1);
				if (count > 0) {
					LOG.info(new StringBuilder().append("This SWIFT BIC ").append(bicInContext).append(" is valid.").toString());
					validBIC = true;
				}
			}

		}catch(SQLException sqlException){
			LOG.error("LOGERR: Error in executing the query.", sqlException);
			throw new GTPException("Exception Caught in GTPException()", sqlException);
		}catch(Exception e){
			LOG.error("LOGERR: Error in executing the query.", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}
		finally{
			try{
				if(null != preparedStmt)
					preparedStmt.close();
			}catch(SQLException sqlException){
				LOG.error("Unable to close the Prepared Statement/Result Set ", sqlException);
			}	
			if(connection!=null){ 
				PoolBrokerService.releaseConnection(connection);
			}
		}

		if (LOG.isDebugEnabled()){
			LOG.info("Leaving - checkBankDataExistence()");
		}
		return validBIC;
	}


	/**
	 * Return the counterparty customer reference of an active program
	 * 
	 * @param progCode Program Code
	 * @param customerAbbvName Customer Abbreviated Name
	 * @param theFile Transaction file
	 * @return Customer reference for Active Programs only
	 * @throws GTPException 
	 */

	public static String getCounterPartyCustRefByPrgCodeAndCustAbbName(
			String progCode, String customerAbbvName, TransactionProductFile theFile)
					throws GTPException {
		// The TransactionProductFile argument is not read; only the program code and counterparty
		// abbreviated name drive the lookup.
		LOG.info("Start Fetching customer reference :: getCounterPartyCustRefByPrgCodeAndCustAbbName()");

		String exceptionMsg = "Error fetching customer reference :: getCounterPartyCustRefByPrgCodeAndCustAbbName()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		String customerRef = null;

		try{
			connection = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("select ");
			query.append(" reference from ");
			query.append("GTP_CUSTOMER_REFERENCE");
			// The outer select only echoes the reference back when it also exists in
			// GTP_CUSTOMER_REFERENCE, so a program whose customer_reference has no row there
			// yields null. Because the inner query sits behind "=", it must return at most one
			// row. Several active programs with the same code and abbreviated name make the
			// database reject the statement, which surfaces as GTPException.
			query.append(" where reference = (");
			query.append(SQL_RETRIEVE_CPTY_REFERENCE);							
			query.append(")");
			psmt = connection.prepareStatement(query.toString());
			psmt.setString(1, progCode);
			psmt.setString(2, customerAbbvName);
			resultSet = psmt.executeQuery();
			if(resultSet.next()) {
				customerRef = resultSet.getString(1);
			}
		} catch (SQLException sqlException){
			LOG.error(exceptionMsg, sqlException);
			throw new GTPException(exceptionMsg, sqlException);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);
		} finally {
			Utils.closeResources(connection, psmt);
		}

		LOG.info("End Fetching program Id :: getProgramByProgramCodeAndCustomerAbbName()");
		return customerRef;

	}

	/**
	 * Maps the back-office type configured for the file's product and sub-product code to a
	 * back_office_N column name with a trailing comma. It returns an empty string when reference
	 * back office is disabled or the type is none of the seven mapped constants (1 to 6 and 9).
	 * Callers can therefore append the result without checking it.
	 */
	private static String getBackOfficeSavedColumn(TransactionProductFile theFile) {

		String productCode = theFile.getProduct_code().getValue();
		String subProductCode = theFile.getSub_product_code().getValue();
		String backOfficeType = "";

		if (DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED) {
			backOfficeType = BOReferenceBrokerService.getBackOfficeType(productCode, subProductCode);

			if (TechnicalResourceProvider.BACK_OFFICE_1_TYPE
					.equals(backOfficeType))
				return "back_office_1,";
			else if (TechnicalResourceProvider.BACK_OFFICE_2_TYPE
					.equals(backOfficeType))
				return "back_office_2,";
			else if (TechnicalResourceProvider.BACK_OFFICE_3_TYPE
					.equals(backOfficeType))
				return "back_office_3,";
			else if (TechnicalResourceProvider.BACK_OFFICE_4_TYPE
					.equals(backOfficeType))
				return "back_office_4,";
			else if (TechnicalResourceProvider.BACK_OFFICE_5_TYPE
					.equals(backOfficeType))
				return "back_office_5,";
			else if (TechnicalResourceProvider.BACK_OFFICE_6_TYPE
					.equals(backOfficeType))
				return "back_office_6,";
			else if (TechnicalResourceProvider.BACK_OFFICE_9_TYPE
					.equals(backOfficeType))
				return "back_office_9,";
			else
				return "";
		} else {
			return "";
		}

	}

	public static String getDefaultUserActiveStatus() {

		// Reads default.customer.user.status, falling back to ACTIVE when it is unset. The
		// comparison ignores case, so "active" or "Active" give "A"; every other value, including
		// an empty one, gives "I".
		if("ACTIVE".equalsIgnoreCase(JetspeedResources.getString("default.customer.user.status", "ACTIVE")))
		{
			return "A";
		}	
		else
		{
			return "I";
		}	

	}


	/**
	 * This method used to retrieve the Fscm programs as an XML string
	 * @param data
	 * @return String
	 * @throws GTPException
	 */

	public static String getFscmPrograms(RunData data) throws GTPException {
		GTPUser user = (GTPUser)data.getUser();
		Connection connection = null;
		PreparedStatement preparedStmt = null;
		ResultSet rSet = null;
		StringBuilder xmlString = new StringBuilder();

		try {
			connection = PoolBrokerService.getConnection();
			preparedStmt = connection.prepareStatement(SQL_ACTIVE_FSCM_PROGRAM);
			preparedStmt.setInt(1, user.getCompanyId());
			preparedStmt.setString(2, "A");
			rSet = preparedStmt.executeQuery();
			// Builds one program element per row. For example, a row with name "A & B" and id 42
			// becomes <program><program_name>A &amp;
			// B</program_name><program_id>42</program_id></program>. The elements are concatenated
			// with no enclosing root, and a company with no qualifying program gets an empty
			// string. Only the name passes through escapeXml.
			while(rSet.next()) {

				xmlString.append("<program>")
				.append("<program_name>").append(StringEscapeUtils.escapeXml(rSet.getString(1))).append("</program_name>");
				xmlString.append("<program_id>").append(rSet.getString(2)).append("</program_id>")
				.append("</program>");
			}
		} catch (Exception e) {
			LOG.error("Exception while generating the FSCM program XML", e);
			throw new GTPException(e);
		} finally {
			Utils.closeResources(connection, preparedStmt, rSet);
		}

		return xmlString.toString();
	}

	/**
	 * This method used to retrieve the maximum of BPO Expiry Date 
	 * @param tnxFile ExportOpenAccountFile or ImportOpenAccountFile 
	 * @return Timestamp 
	 */
	public static Timestamp getMaxBPOExpiryDate(TransactionProductFile tnxFile) {
		LOG.info("START Getting Max BPO Expiry Date :: getMaxBPOExpiryDate()");

		// Starts from an empty BPO set. A file that is neither export nor import open account
		// therefore has nothing to scan, and the method returns null.
		BulkDataSet bpExpDates = new BulkDataSet(BankPaymentObligation.class);

		if (tnxFile instanceof ExportOpenAccountFile){

			ExportOpenAccountFile eaFile = (ExportOpenAccountFile) tnxFile;
			bpExpDates = eaFile.getListOfBPOs();

		} else if (tnxFile instanceof ImportOpenAccountFile){
			ImportOpenAccountFile ioFile = (ImportOpenAccountFile) tnxFile;
			bpExpDates = ioFile.getListOfBPOs();
		}
		Timestamp maxBpoExpDate = null;
		List<Timestamp> bpoExpDatesList = new ArrayList<Timestamp>();
		// BPOs without an expiry date are skipped, and Collections.max then picks the latest
		// Timestamp. For example, expiries on day 10 and day 25 of a month give day 25.
		Iterator ite = bpExpDates.iterator();
		while (ite.hasNext()) {
			BankPaymentObligation bpo  = (BankPaymentObligation) ite.next();
			Timestamp bpoExpDate = bpo.getExpiry_date().getValue();
			if (bpoExpDate != null) {
				bpoExpDatesList.add(bpoExpDate);
			}
		}
		// The isEmpty guard matters because Collections.max throws NoSuchElementException on an
		// empty list. With no dated BPO the result stays null.
		if (!bpoExpDatesList.isEmpty()) {
			maxBpoExpDate = Collections.max(bpoExpDatesList);
		}

		LOG.info("END Getting Max BPO Expiry Date :: getMaxBPOExpiryDate()");

		return maxBpoExpDate;
	}		

	/**
	 * This method used to retrieve the maximum of the earliest shipment dates of each Lineitem 
	 * @param ioFile ImportOpenAccountFile 
	 * @return Timestamp 
	 */
	public static Timestamp getMaxLineItemEarlyShipmentDate(ImportOpenAccountFile ioFile) {
		// Takes the latest of the line items' earliest ship dates, not the earliest overall. For
		// example, items whose earliest dates fall on day 3 and day 8 give day 8. Items without a
		// date are ignored, and a file with no dated items gives null.
		List lineItems = ioFile.getListOfItems();
		List<Timestamp> earlyShipmentDatesList = new ArrayList<Timestamp>();
		Timestamp maxLastShpmtDate = null;
		// Each element of the item list must be a LineItemFile; anything else fails the cast with
		// ClassCastException.
		Iterator<LineItemFile> ite = lineItems.iterator();
		while (ite.hasNext()) {
			LineItemFile tnx  = (LineItemFile) ite.next();
			Timestamp earlyShipmentDates = tnx.getLineItem().getEarliest_ship_date().getValue();
			if (earlyShipmentDates != null){
				earlyShipmentDatesList.add(earlyShipmentDates);
			}		
		}
		if (!earlyShipmentDatesList.isEmpty()) {
			maxLastShpmtDate = Collections.max(earlyShipmentDatesList);
		}
		return maxLastShpmtDate;
	}		

	/**
	 * This method used to retrieve the maximum of the shipment schedules' earliest shipment dates 
	 * @param ioFile ImportOpenAccountFile 
	 * @return Timestamp 
	 */
	public static Timestamp getMaxLineItemEarlySubShipmentDate(ImportOpenAccountFile ioFile)
			throws GTPException {
		// Walks two levels, every shipment schedule of every line item, and returns the latest
		// schedule-level earliest ship date. A line item without schedules contributes nothing.
		// The result is null when no schedule carries a date.
		List lineItems = ioFile.getListOfItems();
		List<Timestamp> earlySubShipmentDatesList = new ArrayList<Timestamp>();
		Timestamp maxEarlySubShpmtDate = null;
		Timestamp earlySubShipDate=null;
		Iterator<LineItemFile> ite = lineItems.iterator();
		while (ite.hasNext()) {
			LineItemFile lnItemFile = (LineItemFile) ite.next();
			BulkDataSet shipmentSchList = lnItemFile
					.getListOfShipmentSchedules();

			Iterator it = shipmentSchList.iterator();

			while (it.hasNext()) {

				// Each raw ShipmentSchedule is wrapped in a new MasterShipmentSchedule, and the
				// date is read through that wrapper. The wrapper is discarded after the read.
				MasterShipmentSchedule schedule = new MasterShipmentSchedule(
						(ShipmentSchedule) it.next()); 
				earlySubShipDate =  schedule
						.getSchedule_earliest_ship_date().getValue();
				if (earlySubShipDate != null) {
					earlySubShipmentDatesList.add(earlySubShipDate);
				}
			}
		}
		if (!earlySubShipmentDatesList.isEmpty()) {
			maxEarlySubShpmtDate = Collections.max(earlySubShipmentDatesList);
		}
		return maxEarlySubShpmtDate;
	}		

	/**
	 * This method used to retrieve the maximum of Last Shipment  Date of each Lineitem 
	 * @param ioFile ImportOpenAccountFile 
	 * @return Timestamp 
	 */
	public static Timestamp getMaxLineItemLastShipmentDate(ImportOpenAccountFile ioFile) {
		// Same pattern for item-level last ship dates: the latest non-null value across the items,
		// or null when none is set.
		List lineItems = ioFile.getListOfItems();
		List<Timestamp> lastShipmentDatesList = new ArrayList<Timestamp>();
		Timestamp maxLastShpmtDate = null;
		Iterator<LineItemFile> ite = lineItems.iterator();
		while (ite.hasNext()) {
			LineItemFile lnItemFile  = (LineItemFile) ite.next();
			Timestamp lastShipmentDates = lnItemFile.getLineItem().getLast_ship_date().getValue();
			if (lastShipmentDates != null){
				lastShipmentDatesList.add(lastShipmentDates);
			}		
		}
		if (!lastShipmentDatesList.isEmpty()) {
			maxLastShpmtDate = Collections.max(lastShipmentDatesList);
		}
		return maxLastShpmtDate;
	}		

	/**
	 * This method used to retrieve the maximum of the shipment schedules' latest shipment dates 
	 * @param ioFile ImportOpenAccountFile 
	 * @return Timestamp 
	 */
	public static Timestamp getMaxLineItemLastSubShipmentDate(ImportOpenAccountFile ioFile) 
			throws GTPException {
		// Schedule-level counterpart of the method above. It collects every schedule's latest ship
		// date across all line items and returns the maximum, or null when no schedule has one.
		List lineItems = ioFile.getListOfItems();
		List<Timestamp> lastSubShipmentDatesList = new ArrayList<Timestamp>();
		Timestamp maxLastSubShpmtDate = null;
		Timestamp lastSubShipDate=null;
		Iterator<LineItemFile> ite = lineItems.iterator();
		while (ite.hasNext()) {
			LineItemFile lnItemFile  = (LineItemFile) ite.next();
			BulkDataSet shipmentSchList = lnItemFile
					.getListOfShipmentSchedules();

			Iterator it = shipmentSchList.iterator();

			while (it.hasNext()) {

				MasterShipmentSchedule schedule = new MasterShipmentSchedule(
						(ShipmentSchedule) it.next());
				lastSubShipDate = schedule
						.getSchedule_latest_ship_date().getValue();
				if (lastSubShipDate != null) {
					lastSubShipmentDatesList.add(lastSubShipDate);
				}
			}
		}
		if (!lastSubShipmentDatesList.isEmpty()) {
			maxLastSubShpmtDate = Collections.max(lastSubShipmentDatesList);
		}
		return maxLastSubShpmtDate;
	}

	/**
	 * Return original transaction Id
	 *
	 * @param referenceId   transaction reference Id
	 * @return original transaction Id, or null if none or more than one is found
	 *
	 * @throws GTPException
	 */
	public static String getOrgCrossRefId(String referenceId, String productCode, String type)
					throws GTPException {
		String crossRefId = null;
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		// The query reads GTP_PRODUCT_CROSS_REF_TNX filtered by reference, product code and type
		// code. Because of distinct, repeated rows with the same cross-reference id collapse into
		// one. Only genuinely different ids count as ambiguous.
		StringBuilder query = new StringBuilder();

		query.append("select distinct cross_reference_id  ");
		query.append(" from ").append("GTP_PRODUCT_CROSS_REF_TNX");
		query.append(" where ");
		query.append(" ref_id = ? and product_code=? and type_code=?");
		query.append(" order by 1");

		try {
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(query.toString());
			// Parameters are bound by index, so setting index 2 before index 1 has no effect on
			// the result. Index 1 is ref_id, 2 is product_code and 3 is type_code, matching the
			// order in the query text.
			preparedStmt.setString(2, productCode);
			preparedStmt.setString(1, referenceId);
			preparedStmt.setString(3, type);
			rset = preparedStmt.executeQuery();
			if (rset.next()){
				crossRefId = rset.getString(1);
			}

			// A second row after the first means at least two distinct ids exist. The method then
			// returns null rather than picking one, so null covers both "none" and "ambiguous".
			if (rset.next()){
				crossRefId = null;
			}
			rset.close();
		}
		catch (Exception e) {
			// The full SQL text goes into the exception message. The statement and connection are
			// still released in the finally block.
			throw new GTPException("FSCM original tnx id - " + query.toString(), e);
		} finally {
			if (null != preparedStmt){
				try {
					preparedStmt.close();
				}
				catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}

		return crossRefId;
	}


	/**
	 * Returns ISSUER_REF_ID of the PO with this REF_ID. Unlike most lookups here, it throws
	 * nothing: any failure is logged and null is returned. Callers therefore cannot tell a
	 * database error from a PO that does not exist.
	 */
	public static String getPOIssuerRefId(String poReferenceId) {

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rset = null;
		String issuerRefId = null;

		try {
			conn = PoolBrokerService.getConnection();

			psmt = conn.prepareStatement("SELECT ISSUER_REF_ID FROM GTP_PRODUCT_PO where REF_ID = ?");
			psmt.setString(1, poReferenceId);

			rset = psmt.executeQuery();
			// The loop overwrites on every row, so if several rows match, the last one read wins.
			// No row leaves the result null.
			while (rset.next()) {

				issuerRefId = rset.getString(1);
			}
		} catch (SQLException e) {
			LOG.error("Unable to fetch the issuer Ref Id.", e);
		} catch (Exception e) {
			LOG.error("Unable to fetch the issuer Ref Id.", e);
		} finally {

			if (null != rset) {
				try {
					rset.close();
				} catch (SQLException exc) {
					LOG.error("Error in closing the resultset", exc);
				}
			}
			if (null != psmt) {
				try {
					psmt.close();
				} catch (SQLException exc) {
					LOG.error("Error in closing the Prepared Statement", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(conn);
			} catch (Exception exc) {
				LOG.error("Error in releasing the connection", exc);
			}
		}

		return issuerRefId;
	}	

	/**
	 * Return program appropriate program Id
	 * 
	 * @param progCode Program Code
	 * @param customerRef Customer Reference
	 * @return Program ID for Active Programs only
	 * @throws GTPException 
	 */

	public static Integer getProgramId(String progCode, String customerRef)
			throws GTPException {
		LOG.info("Start Fetching program Id :: getProgramId()");

		String exceptionMsg = "Error fetching program Id:: getProgramId()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		Integer programId = null;

		try{

			connection = PoolBrokerService.getConnection();
			psmt = connection.prepareStatement(SQL_RETRIEVE_PROGRAM_ID);
			psmt.setString(1, progCode);
			psmt.setString(2, customerRef);
			resultSet = psmt.executeQuery();
			// Only the first matching row is read. With no active match, the method returns null
			// rather than 0, because programId starts as null and is set only when a row exists.
			if(resultSet.next()) {
				programId = resultSet.getInt("program_id");
			}
		} catch (SQLException sqlException){
			LOG.error(exceptionMsg, sqlException);
			throw new GTPException(exceptionMsg, sqlException);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);
		} finally {
			Utils.closeResources(connection, psmt);
		}

		LOG.info("End Fetching program Id :: getProgramId()");
		return programId;
	}	

	/**
	 * Return program appropriate program Id
	 * 
	 * @param progCode Program Code
	 * @param customerRef Customer Reference
	 * @return Program ID for Active Programs only
	 * @throws GTPException 
	 */

	public static Integer getProgramIdFromAbbvName(String progCode, String customerRef)
			throws GTPException {
		LOG.info("Start Fetching program Id :: getProgramIdFromAbbvName()");

		String exceptionMsg = "Error fetching program Id:: getProgramIdFromAbbvName()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		Integer programId = null;

		try{

			connection = PoolBrokerService.getConnection();
			// The second argument is matched against GTP_CUSTOMER_REFERENCE.reference, and the
			// program must belong to the company that owns that reference. If that reference maps
			// to more than one customer row, the scalar subquery fails and the failure comes back
			// as GTPException.
			psmt = connection.prepareStatement(SQL_RETRIEVE_PROGRAM_ID_FROM_ABBV_NAME);
			psmt.setString(1, progCode);
			psmt.setString(2, customerRef);
			resultSet = psmt.executeQuery();
			if(resultSet.next()) {
				programId = resultSet.getInt("program_id");
			}
		} catch (SQLException sqlException){
			LOG.error(exceptionMsg, sqlException);
			throw new GTPException(exceptionMsg, sqlException);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);
		} finally {
			Utils.closeResources(connection, psmt);
		}

		LOG.info("End Fetching program Id :: getProgramIdFromAbbvName()");
		return programId;
	}	

	/**
	 * Return inactive program id
	 * @param progCode program code
	 * @param customerRef customer reference
	 * @return inactive program Id
	 * @throws GTPException
	 */

	public static Integer getInactiveProgramId(String progCode, String customerRef)
			throws GTPException {
		LOG.info("Start Fetching program Id :: getInactiveProgramId()");

		String exceptionMsg = "Error fetching program Id:: getInactiveProgramId()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		Integer programId = null;

		try{

			connection = PoolBrokerService.getConnection();
			// Only programs with status 'I' match. A code and reference pair that exists solely as
			// an active program therefore gives null here, while getProgramId returns its id.
			psmt = connection.prepareStatement(SQL_RETRIEVE_INACTIVE_PROGRAM_ID);
			psmt.setString(1, progCode);
			psmt.setString(2, customerRef);
			resultSet = psmt.executeQuery();
			if(resultSet.next()) {
				programId = resultSet.getInt("program_id");
			}
		} catch (SQLException sqlException){
			LOG.error(exceptionMsg, sqlException);
			throw new GTPException(exceptionMsg, sqlException);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);
		} finally {
			Utils.closeResources(connection, psmt);
		}

		LOG.info("End Fetching program Id :: getInactiveProgramId()");
		return programId;
	}

	/**
	 * Returns the value of original cross reference on finance line
	 * @param orgProductCode				Original products codes : IN or IP
	 * @param productCode				Child product codes : IN or IP
	 * @param refId 						Reference product Id
	 * @return 								Cross reference, or null if more than one is found
	 * @throws GTPException
	 */
	public static String retrieveAncestor(
			String orgProductCode,
			String productCode, String refId)
					throws GTPException {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rset = null;
		String orgRefId = null;

		try{

			connection = PoolBrokerService.getConnection();

			// Search the cross reference in both directions
			StringBuilder query = new StringBuilder();
			// Both columns are selected so that each row can be checked to see on which side refId
			// sits. The counterpart is whichever value is on the other side.
			query.append("select distinct ref_id, child_ref_id");
			query.append(" from ").append("GTP_PRODUCT_CROSS_REF");
			query.append(" where ");
			// Only rows with type_code '02' are considered. That literal is written into the SQL
			// text, while every other value is bound.
			query.append("type_code='").append("02").append("' and ");
			query.append("((product_code = ? and ");
			query.append("child_product_code=? and ");
			query.append("child_ref_id=?) or ");
			query.append("(child_product_code=? and ");
			query.append("product_code=? and ");
			query.append("ref_id=?))");
			statement = connection.prepareStatement(query.toString());
			// The first bracket binds orgProductCode as the parent product and refId as the child
			// id; the second swaps the product codes and binds refId as the parent id. For
			// example, with (IN, IP, R), the query matches rows IN→IP whose child_ref_id is R, or
			// IP→IN whose ref_id is R.
			statement.setString(1, orgProductCode);
			statement.setString(2, productCode);
			statement.setString(3, refId);
			statement.setString(4, orgProductCode);
			statement.setString(5, productCode);
			statement.setString(6, refId);
			rset = statement.executeQuery();
			while(rset.next()) {
				String refID = rset.getString(1);
				String childRefID = rset.getString(2);
				String tmpOrgRefID = null;
				// A row where refId appears on both sides, or on neither, sets no candidate and is
				// ignored.
				if (!refId.equals(refID) && refId.equals(childRefID)){
					// Counterpart is the parent
					tmpOrgRefID = refID;
				}
				else if (refId.equals(refID) && !refId.equals(childRefID)){
					// Counterpart is the child
					tmpOrgRefID = childRefID;
				}


				// Repeated rows naming the same counterpart keep it. For example, two rows (P1, R)
				// still give P1. But rows (P1, R) and (R, C2) produce two different counterparts,
				// so the method logs and returns null instead of choosing.
				if (tmpOrgRefID != null && orgRefId != null && !tmpOrgRefID.equals(orgRefId)){
					LOG.debug(new StringBuilder("FSCM connector, more than one father for transaction=").append(refId).toString());
					return null;
				}

				// The first candidate found becomes the answer; later rows can only confirm it or
				// trigger the null return above.
				if (tmpOrgRefID != null && orgRefId == null){
					orgRefId = tmpOrgRefID;
				}
			}
			rset.close();
		} catch (Exception e){
			// On failure, the result set and statement are closed here, each error is logged, and
			// the original cause is rethrown inside GTPException. The finally block then closes
			// the statement again and releases the connection.
			try
			{
				if(rset!=null)
				{
					rset.close();
				}
				if(statement!=null)
				{
					statement.close();
				}
			}	
			catch(Exception exc)
			{
				try {
					throw exc;
				} catch (Exception e1) {
					LOG.error(e1.getMessage(), e1);
				}
			}
			try {
				throw e;
			} catch (Exception e1) {
				LOG.error(e1.getMessage(), e1);
			}
			throw new GTPException(e);
		} finally {

			if(statement!=null)
			{
				try
				{

					statement.close();
				} catch(Exception ee)
				{
					LOG.error("Generic Exception occured.", ee);
				}
			}
			try
			{
				PoolBrokerService.releaseConnection(connection);

			} catch(Exception eee)
			{
				LOG.error("Generic Exception occured.", eee);
			}
		}

		// Null means either that no counterpart is linked or that more than one different
		// counterpart is linked.
		return orgRefId;
	}


	/**
	 * This method is used for validating SWIFT BIC code
	 * @param text
	 * @param xpathQuery
	 * @return boolean 
	 * @throws GTPException
	 */
	public static boolean validateBic(String text, String xpathQuery) 
			throws GTPException {
		// Empty or null text passes as valid without any parsing or database access.
		boolean returnValue=true;		
		LOG.info("START Validating Bic: validateBic()");
		String wellFormedXML;
		try {
			if(!StringUtils.isEmpty(text))
			{
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();  
				// The text is wrapped in a synthetic <root> element so that a fragment with
				// several top-level elements parses as one document. The caller's XPath is
				// evaluated against that wrapped document; a descendant query such as //BIC/text()
				// still reaches the original elements.
				wellFormedXML = new StringBuilder().append("<root>").append(text).append("</root>").toString();
				Document narrativeDocument = docBuilder.parse(new InputSource(new StringReader(wellFormedXML)));
				// Every value the XPath extracts must be found in the bank data, at one query per
				// value. A fragment that does not parse raises a parser exception, which the last
				// catch turns into GTPException.
				List<String> bics = Utils.extractListofXmlTagValueFromXPath(narrativeDocument, xpathQuery);
				if(!validationforDataSetBic(bics))
				{
					returnValue=false;
				}
			}
			LOG.info("END Validating Bic: validateBic()");
			return returnValue;

		} catch(ParserConfigurationException e){
			LOG.error("Exception Caught in GTPException()", e);
			throw new GTPException("Exception Caught in GTPException()", e);

		}catch (GTPException e) {
			LOG.error("Exception Caught in GTPException()", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}catch (Exception e) {
			LOG.error("Exception Caught in GTPException()", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}
	}

	/**
	 * This method is used for validating the Bank BIC of BPO Obligor 
	 * @param text
	 * @return boolean
	 * @throws GTPException
	 */
	public static boolean validateBPOObligor(String text) throws GTPException {
		LOG.info("Start Validating BPOObligor Bank BIC : validateBPOObligor()");
		String wellFormedXML;
		boolean returnValue=true;
		try {
			if(!StringUtils.isEmpty(text))
			{
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
				wellFormedXML = new StringBuilder().append("<root>").append(text).append("</root>").toString();
				Document narrativeDocument = docBuilder.parse(new InputSource(new StringReader(wellFormedXML)));
				// Two lists are read in document order: the buyer_bank_bpo flags and the obligor
				// bank BICs of each PmtOblgtn. They are then paired by position.
				List<String> flag = Utils.extractListofXmlTagValueFromXPath(narrativeDocument, "//PmtOblgtn/buyer_bank_bpo/text()");
				List<String> bicList = Utils.extractListofXmlTagValueFromXPath(narrativeDocument, "//PmtOblgtn/OblgrBk/BIC/text()");
				LOG.info("START Validating Dataset Details :: validationforDataSet()");
				if(!flag.isEmpty())
				{
					for(int i=0;i<flag.size();i++)
					{
						// Only entries flagged "N" have their BIC looked up. "Y" or any other
						// value skips the check for that position.
						if (StringUtils.equals(flag.get(i), "N"))
						{
							// The pairing assumes a BIC at every flagged position. If there are
							// fewer BICs than flags, get(i) throws IndexOutOfBoundsException, and
							// the generic catch converts it to GTPException.
							String bic=bicList.get(i);
							if (!FSCMUtils.checkBankDataExistence(bic))
							{
								// The loop does not stop at a failure, so every "N" entry is still
								// queried. A single unknown BIC is enough for the overall result
								// to be false.
								returnValue=false;
							}

						}
					}
				}
			}
			LOG.info("END Validating BPOObligor Bank BIC : validateBPOObligor()");
			return returnValue;

		} catch(ParserConfigurationException e){
			LOG.error("Exception Caught in GTPException()", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}catch (GTPException e) {
			LOG.error("Exception Caught in GTPException()", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}catch (Exception e) {
			LOG.error("Exception Caught in GTPException()", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}
	}

	/**
	 * Validate entity of user and Transaction 
	 * Return false if the user has entities and none of them matches the entity of the transaction, else true. 
	 * @param tnxEntity
	 * @param user
	 * @return
	 */
	public static boolean validateCompanyWithCustEntity(String tnxEntity, GTPUser user) {
		LOG.info("Validate Customer with Entity : START");
		boolean isValid = true;
		Entity userEntity = null;
		// A user with no entities always passes, whatever tnxEntity holds. Otherwise the
		// transaction's entity must be one the user holds; no match gives false.
		if (user.hasEntities()) {
			userEntity = user.getEntity( tnxEntity);
			if (userEntity == null) {
				isValid = false;			
			}
		}

		LOG.info("Validate Customer with Entity : END");

		return isValid;
	}


	/**
	 * Validate Customer with counter party
	 * Check customer has a valid counter party
	 * @param customerCompanyId
	 * @param cptyAbbvName
	 * @return true or false
	 * @throws GTPException
	 */
	public static boolean validateCustomerWithCpty(int customerCompanyId, String cptyAbbvName) throws GTPException {
		LOG.info("Validate Customer with Counter party : START");
		boolean isValid = true;
		StaticBeneficiary cpty = null;
		try {
			cpty = Utils.getCounterParty(customerCompanyId, cptyAbbvName);
		} catch (GTPException e) {
			throw new GTPException(e);
		}
		// Utils.getCounterParty returns null when the company has no counterparty with that
		// abbreviated name, and that null becomes false. Lookup errors are rethrown as a new
		// GTPException with the original as cause.
		if (cpty == null) {
			isValid = false;
		}

		LOG.info("Validate Customer with Counter party : END");

		return isValid;
	}

	/**
	 * Checks that every BIC of the list exists in the bank data.
	 * @param submitterBIC
	 * @return boolean
	 * @throws GTPException
	 */
	public static boolean validationforDataSetBic(List<String> submitterBIC)
			throws GTPException {
		LOG.info("START Validating Dataset Details :: validationforDataSet()");
		try {
			// An empty list passes. A null list throws NullPointerException at isEmpty, and the
			// catch turns it into GTPException.
			if(!submitterBIC.isEmpty())
			{
				for(int i=0;i<submitterBIC.size();i++)
				{
					// Stops at the first BIC missing from the bank data, so later BICs are never
					// queried. For example, [A, X, B] with X unknown runs two queries and returns
					// false.
					if (!checkBankDataExistence(submitterBIC.get(i)))
					{
						return false; 
					}
				}
			}

			LOG.info("END Validating Dataset Details :: validationforDataSet()");
			return true;
		}
		catch (Exception e) {
			LOG.error("Exception Caught in GTPException()", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		}
	}

	/**
	 * Prevent construction
	 */
	private FSCMUtils()
	{
	}

	/**
	 * This method gets the program details saved in the BLN credit note.
	 * @param file
	 * @throws GTPException
	 */
	public static void setProgramDetails(BaseLineCreditNoteFile file)
			throws GTPException {

		// Only a credit note that carries a program id is touched; otherwise the file's FSCM
		// program is left as it was. retrieveFscmProgram loads the program by id, and the loaded
		// object is attached to the file.
		if(!file.getBaselineCreditNote().getProgram_id().isNull())
		{
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			fscmProgFile.retrieveFscmProgram(file.getBaselineCreditNote().getProgram_id().getValue());
			file.setFscmProgram(fscmProgFile.getFscmProgram());
		}
	}

	/**
	 * This method gets the program details saved in the master CN.
	 * @param file
	 * @throws GTPException
	 */
	public static void setProgramDetails(MasterBaseLineCreditNoteFile file) throws GTPException {

		// Same as the baseline credit-note variant, but the id is read through
		// getBaseLineCreditNote on the master file.
		if(!file.getBaseLineCreditNote().getProgram_id().isNull())
		{
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			fscmProgFile.retrieveFscmProgram(file.getBaseLineCreditNote().getProgram_id().getValue());
			file.setFscmProgram(fscmProgFile.getFscmProgram());
		}
	}

	/**
	 * This method gets the program details saved in the template CN.
	 * @param file
	 * @throws GTPException
	 */	
	public static void setProgramDetails(TemplateBaseLineCreditNoteFile file) throws GTPException {
		// Same again for a template credit note, reading the id through getCreditNote.
		if(!file.getCreditNote().getProgram_id().isNull())
		{
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			fscmProgFile.retrieveFscmProgram(file.getCreditNote().getProgram_id().getValue());
			file.setFscmProgram(fscmProgFile.getFscmProgram());
		}
	}

	/**
	 * This method gets the entity saved in the PO data for the given reference
	 * @param refId
	 * @throws GTPException
	 */	
	public static String getEntityForInvoice(String refId) throws GTPException {
		LOG.info( "Start method getEntityForInvoice()" );

		String exceptionMsg = "Error fetching entity:: getEntityForInvoice()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		String entity = null;

		try{

			connection = PoolBrokerService.getConnection();
			// Reads the entity of the GTP_PRODUCT_PO row with this ref_id, taking the first row
			// only. The result is null when no PO has that reference or when its entity column is
			// NULL.
			psmt = connection.prepareStatement(SQL_RETRIEVE_ENTITY);
			psmt.setString(1, refId);
			resultSet = psmt.executeQuery();
			if(resultSet.next()) {
				entity = resultSet.getString("entity");
			}
		} catch (SQLException sqle){
			LOG.error(exceptionMsg, sqle);
			throw new GTPException(exceptionMsg, sqle);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);
		} finally {
			Utils.closeResources(connection, psmt);
		}

		LOG.info( "End method getEntityForInvoice()" );

		return entity;
	}

	/**
	 * validate bank with main bank
	 * @param companyId
	 * @param bankAbbvName
	 * @return
	 * @throws GTPException
	 */
	public static boolean IsValidBank(Integer companyId,String bankAbbvName) throws GTPException{
		boolean isValid=false;
		LOG.info("START IsValidBank");
		StringBuilder query = new StringBuilder();
		query.append("Select ");
		query.append("abbv_name");
		query.append(" from ");
		query.append("GTP_COMPANY");
		query.append(" where ");
		// The subquery finds the owner_id of the given company, so the outer select returns the
		// owner company's abbreviated name. The check passes only if that name equals bankAbbvName
		// exactly, with case significant.
		query.append("company_id in (select owner_id from ");
		query.append("GTP_COMPANY");
		query.append(" where ").append("company_id =?)");

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			// companyId is unboxed here, inside the try block. A null id therefore raises
			// NullPointerException, which comes back as GTPException.
			stmt.setInt(1, companyId);
			rset= stmt.executeQuery();
			while (rset.next())
			{
				String bank=rset.getString("abbv_name");

				if(StringUtils.equals(bank, bankAbbvName)){

					isValid=true;   
				}
			}
			// Returning from inside the try block still runs the finally block, so the connection,
			// statement and result set are closed on success as well as on failure.
			return isValid;
		}
		catch (Exception e) 
		{
			LOG.error("exception occured ",e);
			throw new GTPException(e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Method to get the counterparty entity details.
	 * @param counterparty
	 * @param senderCompId
	 * @return
	 * @throws GTPException
	 */
	public static String getCounterpartyEntity(String counterparty, Integer senderCompId) throws GTPException
	{
		LOG.info("START :: Retrieving counterparty entity.");
		String entity = null;
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		query.append("select ");
		query.append("entity ");
		query.append(" from ").append("GTP_MASTER_BENEFICIARY");
		query.append(" where ");
		// Finds the entity stored on the master beneficiary record that the sending company keeps
		// for this counterparty abbreviated name. Errors carry the query text in their message.
		query.append(" beneficiary_company_abbv_name = ? and company_id = ?");
		try
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(query.toString());
			preparedStmt.setString(1, counterparty);
			preparedStmt.setInt(2, senderCompId);
			rset = preparedStmt.executeQuery();
			// Only the first row is read. A counterparty unknown to that company gives null.
			if(rset.next())
			{
				entity = rset.getString("entity");

			}
		} catch (SQLException e) {
			throw new GTPException("SQL Exception in : getCounterpartyEntity - " + query.toString(), e);
		}
		catch (Exception e) {
			throw new GTPException("Exception in : getCounterpartyEntity - " + query.toString(), e);
		}
		finally
		{
			Utils.closeResources(con, preparedStmt, rset);
		}

		LOG.info("END :: Retrieving counterparty entity.");

		return entity;
	}

	/**
	 * Return program cpty Id of a  proxy program
	 * 
	 * @param proxyProgramId proxy program Id
	 * @return Proxy program cpty ID
	 * @throws GTPException 
	 */
	public static String getProxyProgramAssociation(Integer proxyProgramId)
			throws GTPException {
		LOG.info("Start Fetching proxy program cpty Id :: getProxyProgramAssociation()");

		String exceptionMsg = "Error fetching proxy program cpty Id :: getProxyProgramAssociation()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		String programCptyId = null;

		try{

			connection = PoolBrokerService.getConnection();
			psmt = connection.prepareStatement(SQL_RETRIEVE_PROXY_ASSOCIATION);
			psmt.setInt(1, proxyProgramId);
			resultSet = psmt.executeQuery();
			// Only the first association row is taken. The query has no ORDER BY, so if several
			// counterparties are linked to the program, the row returned is whichever the database
			// yields first. A program with no association gives null.
			if(resultSet.next()) {
				programCptyId = resultSet.getString("program_cpty_id");
			}
		} catch (SQLException sqlException){
			LOG.error(exceptionMsg, sqlException);
			throw new GTPException(exceptionMsg, sqlException);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);
		} finally {
			Utils.closeResources(connection, psmt);
		}

		LOG.info("End Fetching proxy program cpty Id :: getProxyProgramAssociation()");
		return programCptyId;
	}


	/**
	 * This method retrieve Static Beneficiary Details
	 * @param data
	 * @param counterpartyAbbvName
	 * @param productCode
	 * @param flag
	 * @return
	 */
	public static String getBeneficiaryCollaborationDetails (RunData data, String counterpartyAbbvName, String productCode, String flag)
	{
		LOG.info("START getBeneficiaryCollaborationDetails");
		String result=null;
		try {
			// The counterparty is resolved through Utils.getCounterParty from the request data,
			// the abbreviated name and the product code.
			StaticBeneficiary sb=Utils.getCounterParty(data, counterpartyAbbvName, productCode);
			
			  // The flag selects which field is returned: "access" gives access_opened, "email"
			  // gives the e-mail, and "beneCompAbbvName" gives the beneficiary company abbreviated
			  // name. Any other flag returns null.
			  if("access".equals(flag)) { 
				  result=sb.getAccess_opened().getValue();
				  LOG.info("Set Access opened value"); 
			  }
			  else if ("email".equals(flag)) { 
				  result=sb.getEmail().getValue();
				  LOG.info("Set Email value"); 
			  }
			  else if ("beneCompAbbvName".equals(flag)) { 
				  result=sb.getBeneficiary_company_abbv_name().getValue();
				  LOG.info("Set beneCompAbbvName value"); 
			  }
			 
		} catch (GTPException e) {
			// Only GTPException is caught. It is logged without its cause, and the method returns
			// null.
			LOG.error("Error fethcing Static Beneficiary Details in getBeneficiaryCollaborationDetails()");
		}
		LOG.info("END getBeneficiaryCollaborationDetails");
		return result;
	}
	
	public static String setBeneficiaryDetails(TransactionProductFile file)
	{
		LOG.info("START :: setBeneficiaryDetails.");	
		// The element is produced only when the product data has a static_beneficiary_abbv_name
		// field. setStaticBenAbbvName is what adds that field when it is missing, so running it
		// first lets this method return something.
		if(file.getProduct().getObjectData().contains("static_beneficiary_abbv_name"))
		{
			StringBuilder xmlString = new StringBuilder();
			String abbvName = file.getProduct().getObjectData().getField("static_beneficiary_abbv_name").getStringValue();
			// For a non-empty name the result is
			// <static_beneficiary><abbv_name>name</abbv_name></static_beneficiary>. A present but
			// empty field gives an empty string, as does a missing field.
			if(StringUtils.isNotEmpty(abbvName))
			{
				xmlString.append("<static_beneficiary>").append("<abbv_name>").append(abbvName).
				append("</abbv_name>").append("</static_beneficiary>");
			}
			LOG.info("END :: setBeneficiaryDetails.");
			return xmlString.toString();
		}
		else
		{
			LOG.info("END :: setBeneficiaryDetails.");
			return "";
		}
	}
	
	public static void setStaticBenAbbvName(TransactionProductFile inputTnxFile)
	{
		// Runs only when the field is absent, so repeated calls never overwrite a value that is
		// already set.
		if(!inputTnxFile.getProduct().getObjectData().contains("static_beneficiary_abbv_name"))
		{
			LOG.info("START :: setStaticBenAbbvName");
			String abbvName = "";
			FSCMProgramFile fscmProgFile = new FSCMProgramFile();
			BaseLineFile inpBaseLineFile = null;
			BaseLineCreditNoteFile inpBaseLineCreditNoteFile = null;
			Integer programId = null;
			
			// IN and IP files must be BaseLineFile, and CN and CR files must be
			// BaseLineCreditNoteFile; otherwise the cast throws ClassCastException. Any other
			// product code leaves programId null, so no program is loaded.
			if("IN".equals(inputTnxFile.getProduct_code().getValue()) || "IP".equals(inputTnxFile.getProduct_code().getValue()))
			{
				inpBaseLineFile = (BaseLineFile) inputTnxFile;
				programId = inpBaseLineFile.getBaseLine().getProgram_id().getValue();
			}
			else if("CN".equals(inputTnxFile.getProduct_code().getValue()) || "CR".equals(inputTnxFile.getProduct_code().getValue()))
			{
				inpBaseLineCreditNoteFile = (BaseLineCreditNoteFile) inputTnxFile;
				programId = inpBaseLineCreditNoteFile.getBaselineCreditNote().getProgram_id().getValue();
			}
			
			// A failed program lookup is logged, and processing continues with the FSCMProgramFile
			// that was never filled.
			if(programId!=null)
			{
				try
				{
					fscmProgFile.retrieveFscmProgram(programId);
				}
				catch(GTPException e)
				{
					LOG.error(e.getMessage(), e);
				}
			}
			
			// For a proxy program, the program's own customer abbreviated name is used. Otherwise
			// the other party is taken from the file: the buyer for IN and CN, the seller for IP
			// and CR.
			if("Y".equals(fscmProgFile.getFscmProgram().getIs_proxy().getValue()))
				abbvName = fscmProgFile.getFscmProgram().getCustomer_abbv_name().getValue();
			else
			{
				if(inpBaseLineFile!=null)
				{
					if("IN".equals(inpBaseLineFile.getBaseLine().getProduct_code().getValue()))
						abbvName = inpBaseLineFile.getBaseLine().getBuyer_abbv_name().getValue();
					else if("IP".equals(inpBaseLineFile.getBaseLine().getProduct_code().getValue()))
						abbvName = inpBaseLineFile.getBaseLine().getSeller_abbv_name().getValue();
				}
				
				if(inpBaseLineCreditNoteFile!=null)
				{
					if("CN".equals(inpBaseLineCreditNoteFile.getBaselineCreditNote().getProduct_code().getValue()))
						abbvName = inpBaseLineCreditNoteFile.getBaselineCreditNote().getBuyer_abbv_name().getValue();
					else if("CR".equals(inpBaseLineCreditNoteFile.getBaselineCreditNote().getProduct_code().getValue()))
						abbvName = inpBaseLineCreditNoteFile.getBaselineCreditNote().getSeller_abbv_name().getValue();
				}
			}
			
			// Nothing is added when no name was found, so a later call gets another chance to set
			// it.
			if(StringUtils.isNotEmpty(abbvName))
			{
				LOG.info("Setting abbv name.");
				inputTnxFile.getProduct().getObjectData().addField("static_beneficiary_abbv_name", new StringField(abbvName));
			}
			LOG.info("END :: setStaticBenAbbvName");
		}
	}
	
	/**
	 * This will update finance requested flag in associated master transactions.
	 * Parameters are given with Transaction details, not Master details.
	 * 
	 * @param refId
	 * @param flagValue
	 * @param productCode
	 * @throws GTPException
	 */
	public static void updateFinanceRequestedFlagInMaster(String refId, String flagValue, String productCode) throws GTPException
	{
		LOG.info( "START - updateFinanceRequestedFlagInMaster" );
		// The master record with the transaction's ref id is updated only if it exists in the
		// database. Product codes other than IN and IP skip this step but still go on to the
		// cross-reference update below.
		if(StringUtils.equals(productCode, "IN"))
		{
			//Updating master similar fields ( finance requested flag) for IN master
			MasterBaseLineFile masterINFile = (MasterBaseLineFile) ProductFactory.newMasterProductFile("IN");
			masterINFile.retrieveFileFromExisting(refId);
			if(masterINFile.existsInDB())
			{
				((MasterBaseLine) masterINFile.getProduct()).getFinance_requested_flag().setValue(flagValue);
				masterINFile.save();
			}
		}
		else if(StringUtils.equals(productCode, "IP"))
		{
			//Updating master same fields ( finance requested flag) for IP master
			MasterBaseLineFile masterIPFile = (MasterBaseLineFile) ProductFactory.newMasterProductFile("IP");
			masterIPFile.retrieveFileFromExisting(refId);
			if(masterIPFile.existsInDB())
			{
				((MasterBaseLine) masterIPFile.getProduct()).getFinance_requested_flag().setValue(flagValue);
				masterIPFile.save();
			}
		}
		
		//Updating master cross-referenced fields
		String crossProductCode = (productCode.equals("IP")) ? "IN" : "IP";
		// retrieveAncestor returns null when zero or several counterparts are linked.
		String crossRefId = FSCMUtils.retrieveAncestor(crossProductCode,productCode, refId);
		// The counterpart product is IN for IP and IP for any other code. productCode must be
		// non-null at that point, because equals is called on it. The counterpart master is saved
		// without an existsInDB check; a cross-reference row is the only evidence that it exists.
		if(crossRefId != null)
		{
			MasterBaseLineFile masterBaseLineCross = (MasterBaseLineFile) ProductFactory.newMasterProductFile(crossProductCode);
			masterBaseLineCross.retrieveFileFromExisting(crossRefId);
			((MasterBaseLine) masterBaseLineCross.getProduct()).getFinance_requested_flag().setValue(flagValue);
			masterBaseLineCross.save();
		}
		LOG.info( "END - updateFinanceRequestedFlagInMaster" );
	}
	
	/**
	 * This method updates 'finance_repayment_eligible' field in associated master transactions
	 * 
	 * @param refId
	 * @param flagValue
	 * @param productCode
	 * @throws GTPException
	 */
	public static void updateFinanceRepaymentEligibleFlagInMaster(String refId, String flagValue, String productCode) throws GTPException
	{
		LOG.info( "START - updateFinanceRepaymentEligibleFlagInMaster" );
		// Only the transaction's own master is updated. Unlike the finance requested flag, the
		// cross-referenced counterpart is left unchanged, and a product code other than IN or IP
		// does nothing beyond logging.
		if(StringUtils.equals(productCode, "IN"))
		{
			//Updating finance repayment eligible flag for IN master
			MasterBaseLineFile masterINFile = (MasterBaseLineFile) ProductFactory.newMasterProductFile("IN");
			masterINFile.retrieveFileFromExisting(refId);
			if(masterINFile.existsInDB())
			{
				((MasterBaseLine) masterINFile.getProduct()).getFinance_repayment_eligible().setValue(flagValue);
				masterINFile.save();
			}
		}
		else if(StringUtils.equals(productCode, "IP"))
		{
			//Updating finance repayment eligible flag for IP master
			MasterBaseLineFile masterIPFile = (MasterBaseLineFile) ProductFactory.newMasterProductFile("IP");
			masterIPFile.retrieveFileFromExisting(refId);
			if(masterIPFile.existsInDB())
			{
				((MasterBaseLine) masterIPFile.getProduct()).getFinance_repayment_eligible().setValue(flagValue);
				masterIPFile.save();
			}
		}
		LOG.info( "END - updateFinanceRepaymentEligibleFlagInMaster" );
	}
	
	/**
	 * This will update collection requested flag in associated master transactions.
	 * 
	 * @param refId
	 * @param productCode
	 * @param collectionReqFlag
	 * @throws GTPException
	 */
	public static void saveCollectionReqFlagInMaster(String refId, String productCode, String collectionReqFlag) throws GTPException
	{
		LOG.info("saveCollectionReqFlagInMaster Started");
		//Updating actual counterpart
		MasterBaseLineFile masterBaseLineActual = (MasterBaseLineFile) ProductFactory.newMasterProductFile(productCode);
		masterBaseLineActual.retrieveFileFromExisting(refId);
		masterBaseLineActual.getBaseline().getCollection_req_flag().setValue(collectionReqFlag);
		masterBaseLineActual.save();
		//Updating cross reference
		String crossProductCode = (productCode.equals("IP")) ? "IN" : "IP";
		String crossRefId = retrieveAncestor(crossProductCode, productCode, refId);
		if(crossRefId != null)
		{
			MasterBaseLineFile masterBaseLineCross = (MasterBaseLineFile) ProductFactory.newMasterProductFile(crossProductCode);
			masterBaseLineCross.retrieveFileFromExisting(crossRefId);
			masterBaseLineCross.getBaseline().getCollection_req_flag().setValue(collectionReqFlag);
			masterBaseLineCross.save();
		}
		
		LOG.info("saveCollectionReqFlagInMaster Completed");
		
	}
	
	/**
	 * Reconciles the collection requested flag on invoice masters when a credit note's invoice
	 * list changes. Both lists must be non-null. Each saveCollectionReqFlagInMaster call also
	 * reaches the invoice's cross-referenced counterpart.
	 */
	public static void updateInvoiceListWithCollectionFlag(List<CreditNoteInvoice> oldCNIList, List<CreditNoteInvoice> newCNIList, String flagValue, String productCode) throws GTPException
	{
		LOG.info("START - updateInvoiceListWithCollectionFlag");
		List<String> newInvoiceRefIds = new ArrayList<String>();
		List<String> oldInvoiceRefIds = new ArrayList<String>(); 
		if(!oldCNIList.isEmpty())
		{
			Iterator ite = oldCNIList.iterator();
			while(ite.hasNext())
			{
				CreditNoteInvoice cniOld = (CreditNoteInvoice) ite.next();
				oldInvoiceRefIds.add(cniOld.getInvoice_ref_id().getValue());
			}
		}
		if(!newCNIList.isEmpty())
		{
			Iterator ite = newCNIList.iterator();
			while(ite.hasNext())
			{
				CreditNoteInvoice cniNew = (CreditNoteInvoice) ite.next();
				newInvoiceRefIds.add(cniNew.getInvoice_ref_id().getValue());
			}
		}
		// With only a new list, every listed invoice gets flagValue.
		if(oldInvoiceRefIds.isEmpty() && !newInvoiceRefIds.isEmpty())
		{
			LOG.info("Old invoice list is empty.");
			//set flag for each new InvRefId
			Iterator ite = newInvoiceRefIds.iterator();
			while (ite.hasNext())
			{
				String newRefId = (String) ite.next();
				FSCMUtils.saveCollectionReqFlagInMaster(newRefId, productCode, flagValue);
			}
		}
		else if(!oldInvoiceRefIds.isEmpty() && newInvoiceRefIds.isEmpty())
		{
			// With only an old list, every invoice that was referenced has its flag reset to "N".
			LOG.info("New invoice list is empty.");
			//Reset flag to N for each existing InvRefId
			Iterator ite = oldInvoiceRefIds.iterator();
			while (ite.hasNext())
			{
				String oldRefId = (String) ite.next();
				saveCollectionReqFlagInMaster(oldRefId, productCode, "N");
			}				
		}
		else
		{
			// Both lists empty also ends up here, and then neither loop does anything. For
			// example, with old [A, B] and new [B, C], A is reset to "N" while B and C get
			// flagValue. B is saved again even though it was already in the list.
			LOG.info("Old and New invoice list both are not empty.");
			//Set N for all old refIDs no longer in the new list
			Iterator ite = oldInvoiceRefIds.iterator();
			while(ite.hasNext())
			{
				String oldRefId = (String) ite.next();
				// Resets must run before the new values are applied. An invoice present in both
				// lists is skipped here, so the loop below is the last to write it.
				if(!newInvoiceRefIds.contains(oldRefId))
					saveCollectionReqFlagInMaster(oldRefId, productCode, "N");
			}
			//set flag for each new InvRefId
			Iterator ite1 = newInvoiceRefIds.iterator();
			while(ite1.hasNext())
			{
				String newRefId = (String) ite1.next();
				saveCollectionReqFlagInMaster(newRefId, productCode, flagValue);
			}
		}
		LOG.info("END - updateInvoiceListWithCollectionFlag");
	}
	
	public static void fscmProgramStatusChange(String companyId,
			String isProxy, List<StaticBeneficiary> staticBenList) throws GTPException {
		
		LOG.info("START :: fscmProgramStatusChange");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuilder fscmProgramIdList = new StringBuilder();
		StringBuilder query = new StringBuilder(SQL_RETRIEVE_PROGRAM_ID_FROM_COMPANY_ID);
		try
		{
			con = PoolBrokerService.getConnection();
			List bindValues = new ArrayList();

			// companyId is bound as a string. 'D' is the excluded status, so programs already in
			// 'D' are not read again.
			bindValues.add(companyId);
			bindValues.add("D");

			// When isProxy is "Y", only proxy programs are selected; any other value selects every
			// non-'D' program of the company.
			if("Y".equals(isProxy))
			{
				query.append(" and IS_PROXY = ?");
				bindValues.add(isProxy);
			}

			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rs = pstmt.executeQuery();
			while(rs.next())
			{	
				// Ids are gathered as a comma-joined string with a trailing comma, for example
				// "12,15,". An empty builder means the company has no program to change.
				fscmProgramIdList.append(rs.getString(1)).append(",");
			}
		}
		catch (Exception e)
		{
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}

		if(fscmProgramIdList.length() > 0)
		{
			LOG.info("FSCM Programs retrieved for given companyId.");
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			FSCMProgram fscmProgram = new FSCMProgram();
			
			// The whole comma-joined string goes into a single BulkReference, and
			// permissiveRetrieveForIn then fetches the listed programs in one call.
			referencesSet.add(new BulkReference("program_id", 
					String.valueOf(fscmProgramIdList.toString())));
			List<BulkObject> fscmProgList= fscmProgram.permissiveRetrieveForIn(referencesSet );
			for(BulkObject fscmProg : fscmProgList)
			{
				FSCMProgram prog = (FSCMProgram) fscmProg;
				// Each fetched program is set to status 'D' and saved on its own.
				prog.getStatus().setValue("D");

				prog.saveIntoDB();
			}		
		}
		
		// Runs whether or not any program was found. Each beneficiary's counterparty associations
		// get association status 'D'. staticBenList must be non-null; an empty list skips this
		// step.
		if(staticBenList.size() > 0)
		{
			for(StaticBeneficiary staticBeneficiary : staticBenList)
			{
				BulkReferencesSet referencesSet = new BulkReferencesSet();
				ProgramCounterparty cptyProg = new ProgramCounterparty();
				referencesSet.add(new BulkReference("beneficiary_id",staticBeneficiary.getBeneficiary_id().getStringValue()));
				List<BulkObject> cptyFscmProgList= cptyProg.permissiveRetrieveForIn(referencesSet);
				LOG.info("Changing fscm program association status to D for deleted profile");
				for(BulkObject cptyFscmProg : cptyFscmProgList)
				{		
					ProgramCounterparty prog = (ProgramCounterparty) cptyFscmProg;
					prog.getProg_cpty_assn_status().setValue("D");
					prog.saveIntoDB();
				}
			}
		}
		LOG.info("END :: fscmProgramStatusChange");
	}
	
	public static void populateCollaborationDetails(TransactionProductFile pendingFile, String abbvName, GTPUser user)
	{
		StaticBeneficiarySet beneficiarySet = new StaticBeneficiarySet();
		StaticBeneficiary beneficiary = null;
		try
		{
			LOG.info("Retrieving the beneficiary from user Company Id and other party abbv name");
			// The beneficiary is looked up by the user's company id and the other party's
			// abbreviated name.
			beneficiary = beneficiarySet.getStaticBeneficiary(user.getCompanyId(), abbvName);
			LOG.info("Successfully retrieved beneficiary from user Company Id and other party abbv name");
			
			// When a beneficiary is found, three values are copied into presentation fields keyed
			// by the class constants. Each field is created as a string field through
			// BulkFieldFactory and given the same name as the key it is stored under.
			if(!beneficiary.isEmpty())
			{
				StringField accessOpenedField = (StringField)BulkFieldFactory.newAdditionalField("string");
				accessOpenedField.setValue(beneficiary.getAccess_opened().getValue());
				accessOpenedField.setName(FSCMUtils.ACCESS_OPENED);
				pendingFile.getPresentationFields().addField(FSCMUtils.ACCESS_OPENED, accessOpenedField);
				
				StringField counterpartyEmail = (StringField)BulkFieldFactory.newAdditionalField("string");
				counterpartyEmail.setValue(beneficiary.getEmail().getValue());
				counterpartyEmail.setName(FSCMUtils.COUNTERPARTY_EMAIL);
				pendingFile.getPresentationFields().addField(FSCMUtils.COUNTERPARTY_EMAIL, counterpartyEmail);
				
				
				StringField beneficiaryCompanyAbbvName = (StringField)BulkFieldFactory.newAdditionalField("string");
				beneficiaryCompanyAbbvName.setValue(beneficiary.getBeneficiary_company_abbv_name().getValue());
				beneficiaryCompanyAbbvName.setName(FSCMUtils.COUNTERPARTY_COMPANY_NAME);
				pendingFile.getPresentationFields().addField(FSCMUtils.COUNTERPARTY_COMPANY_NAME, beneficiaryCompanyAbbvName);
			}
			LOG.info("Successfully retrieved access opened,counterparty email and beneficiary company abbv name for beneficiary");
		}
		catch(GTPException e)
		{
			// A lookup failure is only logged, and the file is left without these fields.
			LOG.error("Unable to get the Beneficiary", e);
		}		
	}
	/**
	 * @param orgProdCode
	 * @param childProdCode
	 * @param refId
	 * @return
	 * @throws GTPException
	 */
	public static String fetchMasterCrossReference(String orgProdCode, String childProdCode, String refId)
			throws GTPException {
		LOG.info(new StringBuilder().append("START :: Fetching master cross reference if exists for ").append(refId).toString());
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet rset = null;
		String crossRefId = null;
		try
		{
			connection = PoolBrokerService.getConnection();
			psmt = connection.prepareStatement(SQL_FETCH_MASTER_CROSS_REFERENCE);
			// Binds the parent direction first, then swaps the two product codes and uses refId as
			// the child id. For example, (IN, IP, R) matches rows IN→IP with ref_id R or IP→IN
			// with child_ref_id R.
			psmt.setString(1, orgProdCode);
			psmt.setString(2, childProdCode);
			psmt.setString(3, refId);
			psmt.setString(4, childProdCode);
			psmt.setString(5, orgProdCode);
			psmt.setString(6, refId);
			rset = psmt.executeQuery();
			// The loop keeps the last row read. With several rows and no ORDER BY, which id is
			// returned depends on the database; no row gives null.
			while (rset.next()) 
			{
				crossRefId = rset.getString(1);
			}
			rset.close();
		} catch (SQLException sqlException) 
		{
			LOG.error("Error in fetchCrossReference", sqlException);
			throw new GTPException(sqlException);
		}
		catch (Exception e)
		{
			LOG.error("Error in fetchCrossReference", e);
			throw new GTPException(e);
		} 
		finally 
		{
			Utils.closeResources(connection, psmt, rset);
		}
		LOG.info("END :: Fetching master cross reference.");
		return crossRefId;
	}

	/**
	 * Return program appropriate program Id
	 * 
	 * @param progCode Program Code
	 * @param customerRef Customer Reference
	 * @return Program ID for all programs that are not deleted
	 * @throws GTPException 
	 */

	public static Integer getAllProgramId(String progCode, String customerRef)
			throws GTPException {
		LOG.info("Start Fetching program Id of all active/Inactive Programs:: getProgramId()");

		String exceptionMsg = "Error fetching program Id:: getProgramId()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		Integer programId = null;

		try{

			connection = PoolBrokerService.getConnection();
			// Returns the first row among programs with this code and reference in any status
			// except 'D'. If both an active and an inactive program match, which one comes back
			// depends on row order.
			psmt = connection.prepareStatement(SQL_RETRIEVE_ALL_PROGRAM_ID);
			psmt.setString(1, progCode);
			psmt.setString(2, customerRef);
			psmt.setString(3, "D");
			resultSet = psmt.executeQuery();
			if(resultSet.next()) {
				programId = resultSet.getInt("program_id");
			}
		} catch (SQLException sqlException){
			LOG.error(exceptionMsg, sqlException);
			throw new GTPException(exceptionMsg, sqlException);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);
		} finally {
			Utils.closeResources(connection, psmt);
		}

		LOG.info("End Fetching program Id of all active/Inactive Programs:: getProgramId()");
		return programId;
	}	
	
	/**
	 * Retrieves the attachments of the given transaction that have the status '08'.
	 * Returns a non empty list if such attachments are found.
	 * 
	 * @param refId
	 * @param tnxId
	 * @return
	 * @throws GTPException
	 */
	public static List<Attachment> retrieveDuplicateAttachments(String refId , String tnxId) throws GTPException{

		LOG.info("START - retrieveDuplicateAttachments method.");

		List<Attachment> attachmentsList = new ArrayList<Attachment>();

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();

			// Only attachments with status '08' on this reference and transaction are selected.
			preparedStmt = con.prepareStatement("select attachment_id from gtp_attachment_tnx where ref_id = ? and tnx_id = ? and status = '08'");

			preparedStmt.setString(1, refId);
			preparedStmt.setString(2, tnxId);

			rset = preparedStmt.executeQuery();

			while(rset.next())
			{ 
				// Each matching id triggers a separate Attachment load through
				// retrieveAttachmentsFromTnx, so n matches cost n further lookups. No match gives
				// an empty list, never null.
				String attachmentId = rset.getString(1);
				Attachment tempAttachment = new Attachment();
				tempAttachment.retrieveAttachmentsFromTnx(refId, tnxId, attachmentId);
				attachmentsList.add(tempAttachment);
			}
			rset.close();

		} catch (Exception e) {
			LOG.info(new StringBuilder().append("Exception while retrieving attachments with ref_id = ").append(refId).append(" , and tnx_id = ").
					append(tnxId).toString());

			// The wrapping exception names the ref and transaction ids, and the connection is
			// still released in the finally block.
			throw new GTPException(null,new StringBuilder().append("retrieveDuplicateAttachments - Select from gtp_attachment_tnx with ref_id = ").append(refId).
					append(" , and tnx_id = ").append(tnxId).toString(), e);
		} finally {

			if (preparedStmt != null){
				try {
					preparedStmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}

		}

		LOG.info("END - retrieveDuplicateAttachments method.");
		return attachmentsList;
	}

	public static String getTIMnemonicFromCustRefAndCompanyId(String customerRef, int companyId)
	{
		LOG.info("START - getTIMnemonicFromCustomerReference method.");
		String mainBankAbbvName = null;
		String customerCompanyAbbvName = null;
		String customerTIMnemonic = null;
		// The back-office type is always REFERENCE_BACK_OFFICE_1, so only that mapping is
		// consulted.
		String backOfficeType = DefaultResourceProvider.REFERENCE_BACK_OFFICE_1; 

		try {
			// Resolves the customer company, then its owner company's abbreviated name. Both names
			// and the customer reference are then passed to BOReferenceBrokerService to look up
			// the back-office reference.
			GTPCompany customerCompany = GTPSecurity.getCompany(companyId);
			customerCompanyAbbvName = customerCompany.getAbbv_name();
			mainBankAbbvName = GTPSecurity.getCompany(customerCompany.getOwner_id().intValue()).getAbbv_name();
			customerTIMnemonic = BOReferenceBrokerService.retrieveBackOfficeReference(backOfficeType, customerRef, customerCompanyAbbvName, mainBankAbbvName);
		} catch (Exception e) {
			// Any failure is logged at info level and leaves the result null. That includes a
			// company whose owner id is null, because intValue then throws. The closing log line
			// is written either way.
			LOG.info(new StringBuilder().append("Exception : Unable to retrive TI Mnemonic for reference: ").append(customerRef).append(" and company id: ").append(companyId).toString());
		}

		LOG.info(new StringBuilder().append("END - getTIMnemonicFromCustomerReference method.").append(" Retrived TI Mnemonic for reference: ")
		.append(customerRef).append(" and company id: ").append(companyId).toString());
		return customerTIMnemonic;
	}

	public static BigDecimal calculateTotalDiscount(String refId, String productCode)
			throws GTPException {
		LOG.info("START calculateTotalDiscount()");

		// Loads the master for refId and derives a transaction-level BaseLineFile from it. A
		// product that does not produce a BaseLineFile fails the cast.
		MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
		masterFile.retrieveFileFromExisting(refId);
		BaseLineFile theFile = (BaseLineFile)ProductFactory.newTransactionProductFile(masterFile);


		BigDecimal totalAmount = theFile.getBaseLine().getTotal_net_amt().getValue();
		String currency = theFile.getBaseLine().getTotal_net_cur_code().getValue();
		BigDecimal totalAllowanceAmount = new BigDecimal(0);
		String bank = theFile.getIssuing_bank().getAbbv_name().getValue();
		BulkDataSet adjustments = theFile.getListOfAdjustments();
		String adjustmentDirection = theFile.getBaseLine().getAdjustment_direction().getStringValue();
		BigDecimal allowanceAmount;


		// ISO sub-products sum their header allowances against the total net amount, converted
		// into the total net currency using the issuing bank's rates.
		if("ISO".equals(theFile.getBaseLine().getSub_product_code().getStringValue()))
		{
			Iterator ite = theFile.getListOfAdjustments().iterator();
			while(ite.hasNext())
			{
				Allowance allowance = (Allowance) ite.next();
				allowanceAmount = calculateAllowanceAmt(allowance, totalAmount, currency, bank);
				totalAllowanceAmount =totalAllowanceAmount.add(allowanceAmount);
			}

			// Without header adjustments, use the line item adjustments
			if(adjustments.isEmpty())
			{
				// Line-item allowances are measured against each item's own total amount, not the
				// header total. For example, a 5% allowance on an item of 200 contributes 10.
				Iterator ite1 = theFile.getListOfItems().iterator();
				while(ite1.hasNext())
				{
					LineItemFile itemFile = (LineItemFile)ite1.next();
					Iterator adjIte = itemFile.getListOfAdjustments().iterator();
					while(adjIte.hasNext())
					{
						Allowance allowance = (Allowance) adjIte.next();
						allowanceAmount = calculateAllowanceAmt(allowance, itemFile.getLineItem().getTotal_amt().getValue(), currency, bank);
						totalAllowanceAmount =totalAllowanceAmount.add(allowanceAmount);
					}
				}
			}
		}
		else if("SUBS".equals(adjustmentDirection))
		{
			// For a non-ISO file whose adjustment direction is exactly "SUBS", the header
			// total_adjustments figure is used. calculateAdjustmentAmt loads the same master from
			// the database again. Any other file contributes zero.
			allowanceAmount = calculateAdjustmentAmt(refId, productCode);
			totalAllowanceAmount = totalAllowanceAmount.add(allowanceAmount);
		}
		
		LOG.info("END calculateTotalDiscount()");

		// Rounded to two decimals, half up: 12.345 becomes 12.35 and 12.344 becomes 12.34.
		return totalAllowanceAmount.setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Returns one allowance's contribution in the file currency. Only valid discounts count;
	 * everything else contributes zero.
	 */
	private static BigDecimal calculateAllowanceAmt(Allowance allowance,
			BigDecimal totalAmount, String currency, String bank) {
		LOG.info("START calculateAllowanceAmt()");


		BigDecimal ratePercent = new BigDecimal(100);

		BigDecimal allowanceAmt = allowance.getAmt().getValue();
		BigDecimal allowanceRate = new BigDecimal(0);

		Date allowanceExpiryDate = null;
		if(allowance.getDiscount_exp_date().getValue()!=null){
			allowanceExpiryDate =  new Date(allowance.getDiscount_exp_date().getValue().getTime());
		}

		String allowanceType = allowance.getType().getValue();

		// The rate is stored as a percentage, so 5 becomes 0.05. Dividing by 100 always
		// terminates, so this divide needs no rounding mode.
		if(allowance.getRate().getValue()!=null)
			allowanceRate = allowance.getRate().getValue().divide(ratePercent);

		String allowanceCurrency = allowance.getCur_code().getStringValue();

		BigDecimal additionalAmount = new BigDecimal(0); 

		// allowanceRate starts at zero and is never null. A missing amount therefore always falls
		// back to rate times base, in the file currency; with no rate either, the amount becomes
		// zero. For example, a rate of 5 on a base of 2000 gives 100.
		if (allowanceAmt == null && allowanceRate !=null){
			allowanceAmt = allowanceRate.multiply(totalAmount);
			allowanceCurrency =currency;
		}

		// Conversion happens before the eligibility test below. A foreign-currency allowance with
		// no exchange rate therefore throws UnsupportedOperationException even if it would not
		// have counted. That unchecked exception passes straight out of calculateTotalDiscount.
		if (currency.equals(allowanceCurrency)){
			additionalAmount = allowanceAmt;
		}
		else{
			try {
				additionalAmount = CurrencyData.convertAmount(allowanceAmt, allowanceCurrency, currency, bank);
			} catch (GTPException gtpe) {
				LOG.error("Something got wrong when adding two amounts.", gtpe);
				throw new UnsupportedOperationException("Something got wrong when adding two amounts:"+gtpe.getMessage());
			} catch (RateNotFoundException e) {
				LOG.error( "Unable to convert amount, no exch rate " + allowanceCurrency+"/"+currency+" available for " + bank, e);
				throw new UnsupportedOperationException("Unable to convert amount, no exch rate " + allowanceCurrency+"/"+currency+" available for " + bank, e);
			}
		}

		if (additionalAmount != null){
			// Counts the amount only when allowance_type is '02', the type is DISC and
			// BaseLineFile.isDiscountValid accepts the discount expiry date; otherwise the result
			// is zero.
			if("02".equals(allowance.getAllowance_type().getStringValue()) && "DISC".equals(allowanceType) && BaseLineFile.isDiscountValid(allowanceExpiryDate))
				return additionalAmount;
			else
				return new BigDecimal(0);
		}
		return new BigDecimal(0);
	}

	private static BigDecimal calculateAdjustmentAmt(String refId, String productCode)
			throws GTPException {
		LOG.info("START calculateAllowanceAmtForSMP()");
		MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
		masterFile.retrieveFileFromExisting(refId);
		BaseLineFile theFile = (BaseLineFile)ProductFactory.newTransactionProductFile(masterFile);

		Date discountExpiryDate = null;
		if(theFile.getBaseLine().getDiscount_exp_date().getValue()!=null){
			discountExpiryDate =  new Date(theFile.getBaseLine().getDiscount_exp_date().getValue().getTime());
		}

		BigDecimal adjustmentAmount;
		adjustmentAmount = theFile.getBaseLine().getTotal_adjustments().getValue();
		// Returns total_adjustments only when the direction is SUBS (compared ignoring case) and
		// the discount expiry passes isDiscountValid. A missing total gives zero.
		if (adjustmentAmount != null){
			if("SUBS".equalsIgnoreCase(theFile.getBaseLine().getAdjustment_direction().getStringValue()) && BaseLineFile.isDiscountValid(discountExpiryDate))
				return adjustmentAmount;
			else
				return new BigDecimal(0);
		}
		return new BigDecimal(0);
	}
	
	public static Node getTotalDiscountSingleFinance(String refId, String productCode) throws GTPException{
		
		LOG.info("START getTotalDiscountSingleFinance()");
		
		// The total is at scale 2, so toString always prints plain digits with two decimals.
		BigDecimal totalAllowanceAmount = calculateTotalDiscount(refId, productCode);
		Document result;
		try {
			result = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// Produces <discounts><total>12.35</total></discounts>. The Document itself is
			// returned as the Node.
			final Node root = result.createElement("discounts");
			result.appendChild(root);
			final Node total = result.createElement("total");
			root.appendChild(total);
			total.setTextContent(totalAllowanceAmount.toString());
			
			LOG.info("END getTotalDiscountSingleFinance()");
			return result;
		} catch (ParserConfigurationException e) {
			throw new GTPException(e);
		}

	}
	
	public static Timestamp extendDays(int days, String date) throws GTPException
	{
		try
		{
			LOG.info("Extending days calculation starting");
			// A new formatter is made on every call, since a SimpleDateFormat instance is not safe
			// to share between threads. It is lenient by default, so an out-of-range month or day
			// rolls over rather than failing. parse(String) may also stop before trailing text.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date valueDate = formatter.parse(date);
			Date increment = DateUtils.addDays(valueDate, days);
			// Dividing by 1000 and multiplying back drops any milliseconds. For example, the
			// result for days = 30 is local midnight thirty calendar days after the parsed date,
			// and a negative count moves backwards. Text that cannot be parsed becomes
			// GTPException.
			long output = increment.getTime() / 1000L;
			String str = Long.toString(output);
			long timestamp = Long.parseLong(str) * 1000L;
			
			Timestamp ts = new Timestamp(timestamp);
			LOG.info("Extension Days successfully added");
			return ts;
		}
		catch (ParseException e)
		{
			LOG.error("extendDays : Unable to retrieve Date", e);
			throw new GTPException(e);
		}
	}
}

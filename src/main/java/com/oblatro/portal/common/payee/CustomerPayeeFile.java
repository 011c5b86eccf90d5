/*
 * Holds one customer payee and its references, which are loaded, saved, validated and written to
 * XML together. The payee is copied in from a transaction file, a master payee file or a bulk
 * object map, and references are gathered into a sorted set. Loading reads the payee by its
 * reference keys and then reads each reference row by id. Saving writes the payee first and then
 * each reference. XML output nests the references under the payee and adds parameter-driven option
 * lists to references of field type S. Other methods delete rows by payee id and compare reference
 * values with other active payees of the same master payee.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.payee.validation.CustomerPayeeValidationService;
import com.oblatro.portal.common.payee.validation.NCCustomerPayeeValidationServiceImpl;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.validator.NCStaticDataValidatorFactory;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This object represents a Customer Payee with its references
 */

public class CustomerPayeeFile extends File implements BulkObjectHolder {


	private static final Logger LOG = LoggerFactory.getLogger(CustomerPayeeFile.class);
	/**
	 * Reference ids of one payee in ascending sequence. getCustomerPayeeRef then loads each id on
	 * its own.
	 */
	private static final String SQL_SELECT_GTP_CUSTOMER_PAYEE_REF_LIST = "select cpf.reference_id from GTP_CUSTOMER_PAYEE_REF cpf where cpf.customer_payee_id=? order by cpf.reference_seq asc ";
	/**
	 * The trailing where 1=1 lets criteria from Utils.filterCriteria follow directly. retrieveAll
	 * reads the columns by position 1 to 19, so their order here must match those indexes.
	 */
	private static final String SQL_SELECT_CUSTOMER_PAYEE = " select cp.CUSTOMER_PAYEE_ID,cp.BRCH_CODE,cp.COMPANY_ID,cp.CUSTOMER_ABBV_NAME,cp.ENTITY,cp.BANK_ID,cp.BANK_ABBV_NAME,cp.PAYEE_TYPE,cp.PAYEE_CODE,cp.PAYEE_NAME,cp.LOCAL_PAYEE_NAME,cp.PAYEE_CATEGORY,cp.DESCRIPTION,cp.CUR_CODE,cp.LIMIT_AMT,cp.ISS_DATE,cp.END_DATE,cp.SAMP_BILL_PATH,cp.ADDITIONAL_INFO from GTP_CUSTOMER_PAYEE cp where 1=1 ";

	/**
	 * Deletes keyed by payee id. deleteCustomerPayeeByCustomerPayeeId removes object-data rows
	 * before the payee row, and the reference rows have their own method.
	 */
	private static final String SQL_DELETE_CUSTOMER_PAYEE_BY_CUSTOMER_PAYEE_ID = "delete from GTP_CUSTOMER_PAYEE where customer_payee_id = ? ";
	private static final String SQL_DELETE_CUSTOMER_PAYEE_OBJECTDATA_BY_CUSTOMER_PAYEE_ID = "delete from GTP_CUSTOMER_PAYEE_OBJECTDATA where customer_payee_id = ? ";
	private static final String SQL_DELETE_CUSTOMER_PAYEE_REFBY_CUSTOMER_PAYEE_ID = "delete from GTP_CUSTOMER_PAYEE_REF where customer_payee_id=? ";

	/**
	 * Selects reference rows of other payees that share the master payee, excluding the current
	 * payee id, limited to input type R and status A. Rows are ordered by payee id, so each
	 * payee's rows come as one run. The parameter join is an outer join and so does not drop
	 * payees.
	 */
	private static final String SELECT_CUSTOMER_PAYEE_SEARCH = "select gcpref.customer_payee_id,gcpref.reference_seq, gcpref.ref_value from GTP_CUSTOMER_PAYEE_REF gcpref "
									+ "where gcpref.customer_payee_id in (select customer_payee_id from GTP_CUSTOMER_PAYEE gcp "
									+ "left outer join GTP_PARAM_DATA p_cat on gcp.payee_category = p_cat.key_1 and p_cat.parm_id= 'P340' "
									+ "where master_payee_id=? and customer_payee_id not in( ? ) and gcpref.input_in_type = 'R' and status ='A') order by gcpref.customer_payee_id ";

	/**
	 * Filled only by retrieveAll and reached only through the private getter.
	 */
	private final List<CustomerPayee> customerPayeeList = new ArrayList<>();
	/**
	 * Final, so loading and filling update this one instance in place and never replace it.
	 */
	private final CustomerPayee customerPayee = new CustomerPayee();
	/**
	 * Sorted set: a reference that compares equal to one already present is not added again,
	 * whether it arrives from a constructor or from fillFileWith.
	 */
	private final Set<CustomerPayeeRef> customerPayeeReferenceList = new TreeSet<>();

	public CustomerPayeeFile() {
		super();
	}

	/**
	 * Payee fields come from the transaction record, and each transaction reference becomes one
	 * reference.
	 */
	public CustomerPayeeFile(final CustomerPayeeTnxFile customerPayeeTnxFile) throws GTPException {
		customerPayee.initialize(customerPayeeTnxFile.getCustomerPayeeTnx());
		for (final CustomerPayeeRefTnx mpr : customerPayeeTnxFile.getCustomerPayeeReferenceTnxList()) {
			final CustomerPayeeRef cpr = new CustomerPayeeRef(mpr);
			customerPayeeReferenceList.add(cpr);
		}
	}

	/**
	 * Starts a customer payee from the master payee's fields and references.
	 */
	public CustomerPayeeFile(final MasterPayeeFile masterPayeeFile) throws GTPException {
		customerPayee.initialize(masterPayeeFile.getMasterPayee());
		for(final MasterPayeeRef mpr : masterPayeeFile.getMasterPayeeReferenceList()) {
			final CustomerPayeeRef cpr = new CustomerPayeeRef(mpr);
			customerPayeeReferenceList.add(cpr);
		}
	}

	/**
	 * Both arguments are ignored, so the result matches the no-argument constructor.
	 */
	public CustomerPayeeFile(String xmlString, String language) {
		this();
		//Intentionally blank

	}

	@Override
	public void accept(final FileVisitor visitor) {
		//Intentionally blank

	}

	/**
	 * Does nothing. Rows are removed only through the two methods below that take a payee id.
	 */
	@Override
	public void delete() throws GTPException {
		//Intentionally blank

	}

	/**
	 * Runs two deletes on one connection, object data first and then the payee row. References are
	 * left to deleteCustomerPayeeRefByCustomerPayeeId. Any failure from either delete surfaces as
	 * a GTPException.
	 */
	public void deleteCustomerPayeeByCustomerPayeeId(int customerPayeeId) throws GTPException {

		Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder query;
		query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			query.append(SQL_DELETE_CUSTOMER_PAYEE_OBJECTDATA_BY_CUSTOMER_PAYEE_ID);
			pstmt = con.prepareStatement(query.toString());
			pstmt.setInt(1, customerPayeeId);

			pstmt.executeUpdate();

			// The first statement is closed before pstmt is reassigned, because the finally block
			// closes only the last one.
			pstmt.close();
			query = new StringBuilder();
			query.append(SQL_DELETE_CUSTOMER_PAYEE_BY_CUSTOMER_PAYEE_ID);
			pstmt = con.prepareStatement(query.toString());
			pstmt.setInt(1, customerPayeeId);

			pstmt.executeUpdate();

		} catch (final Exception e) {
			// Errors are propagated to the caller.
			throw new GTPException(null, "Error deleting data from Customer payee table", e);
		} finally {
			// Errors while closing or releasing are not rethrown, so they do not replace the
			// method's own outcome.
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (final Exception e) {
						new GTPException(null, "Error closing the statement", e);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception e1) {
				new GTPException(null, "Error releasing the connection", e1);
			}
		}
	}

	/**
	 * Removes every reference row of the payee. Zero matching rows is not an error.
	 */
	public void deleteCustomerPayeeRefByCustomerPayeeId(int customerPayeeId) throws GTPException {

		Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder query;
		query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			query.append(SQL_DELETE_CUSTOMER_PAYEE_REFBY_CUSTOMER_PAYEE_ID);
			pstmt = con.prepareStatement(query.toString());
			pstmt.setInt(1, customerPayeeId);

			pstmt.executeUpdate();

		} catch (final Exception e) {
			throw new GTPException(null, "Error deleting data from Customer payee ref table", e);
		} finally {
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (final Exception e) {
						new GTPException(null, "Error closing the statement", e);
					}
				}
				PoolBrokerService.releaseConnection(con);

			} catch (final Exception e) {
				new GTPException(null, "Error releasing the connection", e);
			}
		}
	}

	/*
	 * Fills the fileBean with the following CustomerPayee Instances: - 0 or 1
	 * Customer Payee - A set of Customer Payee Ref Instances
	 */
	@Override
	public void fillFileWith(final Map<String, Object> bulkObjects) throws GTPException {
		// Map keys are fully qualified class names. Only the first payee in its list is used,
		// merged into the existing payee, while every reference is added to the set. An empty
		// payee list makes next() throw NoSuchElementException.
		List cpTemp;
		if ((cpTemp = (List) bulkObjects.get("com.oblatro.portal.common.payee.CustomerPayee")) != null) {
			setCustomerPayee((com.oblatro.portal.common.payee.CustomerPayee) cpTemp.iterator().next());
		}

		final List cprlTemp = (List) bulkObjects.get("com.oblatro.portal.common.payee.CustomerPayeeRef");
		if (cprlTemp != null) {
			customerPayeeReferenceList.addAll(cprlTemp);
		}
	}

	public CustomerPayee getCustomerPayee() {
		return customerPayee;
	}

	public Set<CustomerPayeeRef> getCustomerPayeeReferenceList() {
		return customerPayeeReferenceList;
	}

	/**
	 * Walks other payees' rows in runs of refIdCount, the map size, and checks whether every row
	 * matches. A new payee id resets count to 1. A mismatch advances the cursor past that payee's
	 * remaining rows, and a match at count == refIdCount stops with true. Example with two refs,
	 * map {customer_payee_ref_1:A, customer_payee_ref_2:B} and payee 7 rows A, B: row 1 matches
	 * and count becomes 2, then row 2 matches and count equals 2, so the result is true. If row 1
	 * mismatched, one extra rs.next() skips row 2.
	 */
	public boolean isDuplicateCustomerPayeeReference(Map<String, String> regisrationRefs) throws Exception {
		boolean isFound = false;
		int master_payee_id = getCustomerPayee().getMaster_payee_id().getValue();
		int customer_payee_id = getCustomerPayee().getCustomer_payee_id().getValue();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		StringBuilder query;
		int tempCustPayeeId = 0;
		int refIdCount = regisrationRefs.size();
		int count = 0;

		try {
			con = PoolBrokerService.getConnection();
			query = new StringBuilder();
			query.append(SELECT_CUSTOMER_PAYEE_SEARCH);

			pstmt = con.prepareStatement(query.toString());
			pstmt.setInt(1, master_payee_id);
			pstmt.setInt(2, customer_payee_id);
			rs = pstmt.executeQuery();
			while (rs.next()) {

				int customerPayeeId = rs.getInt(1);
				// Builds the same key form as the map, so sequence 1 becomes customer_payee_ref_1.
				String customerRefId = "customer_payee_ref_" + rs.getString(2);
				String customerRefValue = rs.getString(3);

				// Rows arrive ordered by payee id, so a change of id starts a new candidate at
				// position 1.
				if (customerPayeeId != tempCustPayeeId) {
					tempCustPayeeId = customerPayeeId;
					count = 1;
				}

				String newRefValue = regisrationRefs.get(customerRefId);

				// Two nulls count as equal, but a null against a value does not.
				if( (customerRefValue == null && newRefValue == null) || (customerRefValue != null && newRefValue != null && newRefValue.equals(customerRefValue))) {
					isFound = true;
				} else {
					isFound = false;
				}
				// The skip assumes every payee has exactly refIdCount rows. It steps the cursor
				// refIdCount - count times, and the outer rs.next() then moves to the next run.
				if (!isFound) {
					// skip the remaining references of this payee
					for (int i = count; i < refIdCount; i++) {
						rs.next();
					}
				} else {
					// Matching rows up to the map's size is a full match, and break keeps isFound
					// true.
					if (count == refIdCount)
						break;
					else
						count++;
				}

			}

		} catch (Exception e) {
			// A failure here is rethrown. No rows at all give false.
			throw new GTPException(null, " Error in isDuplicateCustomerPayeeReference", e);
		} finally {
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception e) {
						GTPException.log("Error in closing prepare statement: ",e);
					}
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {
						GTPException.log("Error in closing Resultset: ",e);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception aie) {
				GTPException.log("Error in releasing the connection: ",aie);
			}
		}
		// Without a break, this is the result of the last row compared.
		return isFound;
	}

	/**
	 * Replaces customerPayeeList with one payee per matching row and leaves the single payee field
	 * untouched. The connection is taken before the try, so a failure there is thrown as it is
	 * rather than wrapped.
	 */
	public void retrieveAll(List<SearchCriteria> searchCriteriaList) throws Exception {
		Connection con = null;
		con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement pstmt = null;
		try {
			query.append(SQL_SELECT_CUSTOMER_PAYEE);
			Utils.filterCriteria(searchCriteriaList, query);
			pstmt = con.prepareStatement(query.toString());
			final ResultSet rs = pstmt.executeQuery();
			// Cleared only after the query has run, so a failed query keeps the previous list.
			getCustomerPayeeList().clear();
			while (rs.next()) {
				final CustomerPayee customerPayee = new CustomerPayee();
				customerPayee.setCustomer_payee_id(new IdField(rs.getInt(1)));
				customerPayee.setBrch_code(new StringField(rs.getString(2)));
				customerPayee.setCompany_id(new IdField(rs.getInt(3)));
				customerPayee.setCustomer_abbv_name(new StringField(rs.getString(4)));
				customerPayee.setEntity(new StringField(rs.getString(5)));
				customerPayee.setBank_id(new IdField(rs.getInt(6)));
				customerPayee.setBank_abbv_name(new StringField(rs.getString(7)));
				customerPayee.setPayee_type(new StringField(rs.getString(8)));
				customerPayee.setPayee_Code(new StringField(rs.getString(9)));
				customerPayee.setPayee_name(new StringField(rs.getString(10)));
				customerPayee.setLocal_payee_name(new StringField(rs.getString(11)));
				customerPayee.setPayee_category(new StringField(rs.getString(12)));
				customerPayee.setDescription(new StringField(rs.getString(13)));
				customerPayee.setCur_code(new CurrencyField(rs.getString(14)));
				BigDecimal limitAmt = rs.getBigDecimal(15);

				AmountField limitAmount = new AmountField("cur_code");
				limitAmount.setValue(limitAmt);
				customerPayee.setLimit_amt(limitAmount);
				// Column ISS_DATE fills the creation date.
				customerPayee.setCreation_date(new DateField(rs.getTimestamp(16)));
				customerPayee.setEnd_date(new DateField(rs.getTimestamp(17)));
				customerPayee.setSamp_bill_path(new StringField(rs.getString(18)));
				customerPayee.setAdditional_Info(new StringField(rs.getString(19)));
				getCustomerPayeeList().add(customerPayee);
			}

		} catch (final Exception e) {
			throw new GTPException(null, "Error retriving data from Subscription files", e);
		} finally {
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (final Exception e) {
						new GTPException(null, "Error closing the statement", e);
					}
				}

				PoolBrokerService.releaseConnection(con);

			} catch (final Exception e) {
				new GTPException(null, "Error releasing the connection", e);
			}
		}
	}

	/*
	 * Retrieves the Customer Payee from DB, by retrieving the requested Customer Payee
	 * information and all associated Customer Payee References.
	 */
	@Override
	public void retrieveFileFromDB(final BulkReferencesSet references) throws GTPException {

		// The payee is loaded first because its id, read back afterwards, selects the references.
		// Clearing drops any references left by an earlier fill or constructor.
		customerPayee.retrieveFromDB(references);
		customerPayeeReferenceList.clear();
		customerPayeeReferenceList.addAll(getCustomerPayeeRef(customerPayee.getCustomer_payee_id()));
	}

	/*
	 * Saves the fileBean and all its content into the DB.
	 */
	@Override
	public void save() throws GTPException {

		// The payee is written before its references, and an exception from any save stops the
		// loop.
		customerPayee.saveIntoDB();
		for (final CustomerPayeeRef cpRef : customerPayeeReferenceList) {
			cpRef.saveIntoDB();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.common.bulk.BulkObjectHolder#saveBatch(java.sql.Connection
	 * , java.util.Map)
	 */
	@Override
	public void saveBatch(Connection con, Map<String, PreparedStatement> psMap) throws GTPException {
		// Batch saving is not supported, so only save() persists this file.
		throw new MethodNotImplementedException();
	}

	/*
	 * Returns a XML Document representing the state of the file
	 */
	@Override
	public String toXML(final String language) {
		// A GTPException for one reference is logged, and the loop goes on with the next
		// reference.
		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<customer_payee_record>");
		xmlString.append(customerPayee.toXML(language));

		// Maps reference id to sequence for the S-type references seen so far. getSelectField can
		// therefore resolve a related reference only if it came earlier in the set's order.
		Map<String, String> refColl = new HashMap<>();

		xmlString.append("<customer_payee_refs>");
		for (final CustomerPayeeRef ref : customerPayeeReferenceList) {
			try {
				xmlString.append("<customer_payee_ref_record>");
				xmlString.append(ref.toXML(language));

				// Only field type S gets an option list, and a null type is treated as not S.
				if(ref.field_type.getValue() != null && ref.field_type.getValue().equals("S")){
					refColl.put(ref.getReference_id().getStringValue(), ref.getReference_seq().getStringValue());
					xmlString.append(getSelectField(customerPayee.payee_code.getStringValue(),ref.reference_id.getValue(),refColl,language,getCustomerPayee().getBank_abbv_name().getStringValue()));
				}

				xmlString.append("</customer_payee_ref_record>");
			} catch (final GTPException e) {
				LOG.error("Failed to generate the xmlString ", e);
			}

		}
		xmlString.append("</customer_payee_refs>");

		xmlString.append("</customer_payee_record>");
		return xmlString.toString();
	}

	public void validate() throws GTPBusinessValidationException {
		// The factory validator runs before the registered CustomerPayeeValidationService. An
		// exception from the first means the second never runs.
		NCCustomerPayeeValidationServiceImpl nonCustServiceImpl = NCStaticDataValidatorFactory.getCustomerPayeeValidatorInstance();
		nonCustServiceImpl.validate(this);
		getCustomerPayeeValidationService().validate(this);

	}

	/**
	 * Same order as validate, with the context passed to both validators.
	 */
	public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException {
		NCCustomerPayeeValidationServiceImpl nonCustServiceImpl = NCStaticDataValidatorFactory.getCustomerPayeeValidatorInstance();
		nonCustServiceImpl.validateContext(this, context);
		getCustomerPayeeValidationService().validateContext(this, context);
	}

	private List<CustomerPayee> getCustomerPayeeList() {
		return customerPayeeList;
	}

	/**
	 * Each id from the list query is loaded through CustomerPayeeRef.retrieveFromDB, keyed by
	 * payee id and reference id, while this query's connection is still held.
	 */
	private List<CustomerPayeeRef> getCustomerPayeeRef(final IdField customer_payee_id) {

		Connection con = null;

		StringBuilder SQLquery = new StringBuilder();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// A payee not stored yet has no references. On any error an unchecked exception is thrown.
		final List payeeRefList = new ArrayList();
		if (customer_payee_id.isNull()) {
			return payeeRefList;
		}

		try {
			con = PoolBrokerService.getConnection();

			SQLquery.append(SQL_SELECT_GTP_CUSTOMER_PAYEE_REF_LIST);
			pstmt = con.prepareStatement(SQLquery.toString());

			pstmt.setInt(1, customer_payee_id.getValue());

			rs = pstmt.executeQuery();

			while (rs.next()) {
				final CustomerPayeeRef customerPayeeRef = new CustomerPayeeRef();
				final BulkReferencesSet referencesSet = new BulkReferencesSet();
				referencesSet.add(new BulkReference("customer_payee_id", customer_payee_id.getStringValue()));
				referencesSet.add(new BulkReference("reference_id", rs.getString(1)));
				customerPayeeRef.retrieveFromDB(referencesSet);
				payeeRefList.add(customerPayeeRef);
			}

		} catch (final Exception e) {
			throw new IllegalStateException("Error occured while retrieving customer payee ref", e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception ee) {
				new GTPException(null, "Customer Payee File : Failed to release the connection while retrieving customer payee ref.", ee);
			}
		}
		return payeeRefList;
	}

	private CustomerPayeeValidationService getCustomerPayeeValidationService() {
		// Looked up by name from Turbine on every call, so a service must be registered as
		// CustomerPayeeValidationService.
		return (CustomerPayeeValidationService) TurbineServices.getInstance().getService("CustomerPayeeValidationService");
	}

	/**
	 * Reads parameter rows keyed by bank abbreviation, payee code and reference id, and returns an
	 * empty builder when there are none. KEY_4 of the first row names the related reference, whose
	 * sequence from refColl becomes the id attribute, or null when it is absent. Each row then
	 * adds its options, wrapped in related_reference with its KEY_5 value unless KEY_4 is **.
	 */
	private StringBuilder getSelectField(String payeeCode, String referenceId,Map<String, String> refColl, String language,String bankAbbvName) throws GTPException {
		String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
		// Reloads the references from the database on every call. The value of the reference
		// with the given id is compared when marking an option as selected.
		List<CustomerPayeeRef> refList = getCustomerPayeeRef(customerPayee.getCustomer_payee_id());
		String ref = null;
		for (final CustomerPayeeRef storedRef : refList) {
			if (referenceId != null && referenceId.equals(storedRef.getReference_id().getStringValue())) {
				ref = storedRef.getRef_value().getStringValue();
				break;
			}
		}
		StringBuilder xmlString = new StringBuilder();
		LargeParameterKey pKey = new LargeParameterKey();
		pKey.setBrch_code("00001");
		pKey.setCompany_id("*");
		pKey.setParm_id("P307");
		pKey.addKey("KEY_1", bankAbbvName);
		pKey.addKey("KEY_2", payeeCode);
		pKey.addKey("KEY_3", referenceId);
		LargeParameterDataSet list = new LargeParameterDataSet(pKey);
		if(!list.isEmpty()) {
			LargeParameterData data = (LargeParameterData)list.get(0);
			String relatedReferenceId = data.getKeys().getKey("KEY_4");
			xmlString.append("<reference_options id =" + "\"" + refColl.get(relatedReferenceId) + "\"" + ">");
			Iterator ite =  list.iterator();
			while(ite.hasNext()) {
				LargeParameterData paramData = (LargeParameterData)ite.next();
				String relatedReferenceValue = paramData.getKeys().getKey("KEY_5");
				if(!relatedReferenceId.equals("**")){
					xmlString.append("<related_reference value=" + "\"" + relatedReferenceValue + "\"" +">");
				}

				// The TreeMap is keyed by description, so options come out sorted by description,
				// and two options with the same description keep only the last code.
				Map<String,String> map = new TreeMap<>();
				String optionKey = null;
				String optionVal = null;
				for (int i=0; i < paramData.getData().size();i++){
					optionKey = (String) ((Map) paramData.getData().get(i)).get("DATA_1");

					optionVal = (String) ((Map) paramData.getData().get(i)).get("DATA_3");
					// DATA_3 text is used only when it is present, is not **, and the requested
					// language equals the local language. Otherwise DATA_2 is used.
					if (optionVal == null || optionVal.equals("**") || local_language == null || !local_language.equals(language)){
						optionVal = (String) ((Map) paramData.getData().get(i)).get("DATA_2");
					}

					map.put(optionVal, optionKey);
				}
				Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<String, String> optionPairs = it.next();
					xmlString.append("<reference_option>");
					xmlString.append("<option_code>").append(optionPairs.getValue()).append("</option_code>");
					xmlString.append("<description>").append(optionPairs.getKey()).append("</description>");
					xmlString.append("</reference_option>");
					// Each option writes a reference_option_selected element. It is filled only
					// for the option whose code equals the stored reference value.
					xmlString.append("<reference_option_selected>");
					if(ref != null && optionPairs.getValue().equals(ref)){
						xmlString.append("<option_code>").append(optionPairs.getValue()).append("</option_code>");
						xmlString.append("<description>").append(optionPairs.getKey()).append("</description>");
					}
					xmlString.append("</reference_option_selected>");
				}
				if (!relatedReferenceId.equals("**")) {
					xmlString.append("</related_reference>");
				}
			}
			xmlString.append("</reference_options>");
			return xmlString;
		} else {
			return xmlString;
		}
	}

	/**
	 * Merges into the existing final instance through completeWith instead of replacing it.
	 */
	private void setCustomerPayee(final CustomerPayee next) throws GTPException {
		customerPayee.completeWith(next);
	}
}

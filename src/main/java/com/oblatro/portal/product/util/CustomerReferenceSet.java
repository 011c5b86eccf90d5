/*
 * Holds a set of customer references and drives their saving, deletion, audit text and XML export;
 * the references come from an XML document, from bulk-criteria lookups or from direct SQL. Two
 * collections coexist. The inherited HashSet receives only rows found by retrieveUniqueReferences,
 * and its size is what isDuplicateBOinBank reads. listOfCustomerReferences holds what
 * fillFileWith, the XML constructor and the retrieveBy methods load, and it is what saveAll,
 * deleteAll, getAuditText and toXML walk. deleteUnreferencedAccounts removes account rows tied to
 * another set's references across several tables, in an order where rows are deleted before the
 * rows their subselects read. Database work takes a pooled connection from PoolBrokerService and
 * releases it in a finally block.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyImpl;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends a raw HashSet, so the set's own elements are untyped; only retrieveUniqueReferences adds
 * to it. It is filled as a BulkObjectHolder through fillFileWith and reports itself to auditing
 * through the getAudit methods.
 */
public class CustomerReferenceSet extends HashSet implements BulkObjectHolder,
        Auditable {
    private static final Logger LOG = LoggerFactory
            .getLogger(CustomerReferenceSet.class);

    private static final long serialVersionUID = 1L;

    /**
     * List of Customer Reference in the set.
     */
    private Set<CustomerReference> listOfCustomerReferences = new HashSet<CustomerReference>();

    /*
     * Query for retrieving customerId and bankId for a customer reference
     */
    private static String SELECT_CUST_ID_BANK_ID_BY_CUSTOMER_REFERENCE = "select BANK_ID, CUSTOMER_ID, REFERENCE from GTP_CUSTOMER_REFERENCE where REFERENCE = ? order by REFERENCE ";
    
    /**
     * Each delete fragment ends in "in " and is completed at run time with a "(?,...,? )"
     * placeholder list, followed by as many closing parentheses as the fragment left open. That is
     * none for the plain IN forms, one for a single subselect and two for the balance and
     * statement-line forms.
     */
    private static final String SQL_DELETE_USER_ACCOUNTS = "delete from GTP_USER_ACCOUNT where account_id in (select ca.account_id from GTP_CUSTOMER_ACCOUNT ca where ca.reference in ";

    /**
     * Finds rows carrying the given reference that belong to a customer other than the bound one;
     * the IN list has a single placeholder, so it acts as a not-equal test.
     */
    private static final String SELECT_REFERENCE_FROM_REF = "select BANK_ID, CUSTOMER_ID, REFERENCE from GTP_CUSTOMER_REFERENCE where REFERENCE = ? and CUSTOMER_ID not in (?)  order by REFERENCE ";
    
    /**
     * Read by retrieveCustomerByRefId, which maps the six selected columns by position into a
     * GTPCompany.
     */
    private static final String SELECT_CUSTOMER_DETAILS_FROM_REF = "select company_id,abbv_name,address_line_1,address_line_2,street_name,country from GTP_COMPANY where REFERENCE = ? order by REFERENCE ";
   
    
    
    private static final String SQL_DELETE_ACCOUNTS = "delete from GTP_ACCOUNT where bo_cust_number in ";

    private static final String SQL_DELETE_ACCOUNT_OBJECTDATA = "delete from GTP_ACCOUNT_OBJECTDATA where account_id in (select account_id from GTP_CUSTOMER_ACCOUNT where reference in ";

    private static final String SQL_DELETE_CUSTOMER_ACCOUNTS = "delete from GTP_CUSTOMER_ACCOUNT where reference in ";
    
    private static final String SQL_DELETE_ENTITY_ACCOUNTS = "delete from GTP_ENTITY_ACCOUNT where reference in ";

    private static final String SQL_DELETE_ACCOUNT_BALANCES = "delete from GTP_ACCOUNT_BALANCE where statement_id in (select statement_id from GTP_ACCOUNT_STATEMENT where account_id in (select account_id from GTP_CUSTOMER_ACCOUNT where reference in ";

    private static final String SQL_DELETE_ACCOUNT_STATEMENT_LINES = "delete from GTP_ACCOUNT_STATEMENT_LINE where statement_id in (select statement_id from GTP_ACCOUNT_STATEMENT where account_id in (select account_id from GTP_CUSTOMER_ACCOUNT where reference in ";

    private static final String SQL_DELETE_ACCOUNT_STATEMENT = "delete from GTP_ACCOUNT_STATEMENT where account_id in (select account_id from GTP_CUSTOMER_ACCOUNT where reference in ";

  

    /**
     * Default constructor.
     */
    public CustomerReferenceSet() {

    }

    /**
     * Build a Customer Reference Set From XML
     * 
     * @param data
     * @param xmlString
     * @throws GTPException
     */
    public CustomerReferenceSet(final RunData data, final String xmlString)
            throws GTPException {
        // The request's user must be a GTPUser; its language is passed on to the parsing
        // constructor.
        this(((GTPUser) data.getUser()).getLanguage(), xmlString);
    }

    /**
     * Build a Customer Reference Set From XML
     * 
     * @param language
     * @param xmlString
     * @throws GTPException
     */
    public CustomerReferenceSet(final String language, final String xmlString)
            throws GTPException {
        Map bulkObjects = null;

        try {
            // Parses the XML through the customer-references save stylesheet; fillFileWith then
            // reads a List of parsed references from the returned map under the CustomerReference
            // class name.
            bulkObjects = GTPDocumentParser
                    .getBulkObjects(
                            xmlString,
                            PortalResources
                                    .getResource(URLAliasesResourceProvider.STYLESHEET_CUSTOMER_REFERENCES_SAVE_URL),
                            language);
        } catch (final IOException ioe) {
            // Only I/O failures are wrapped here; a GTPException raised while parsing passes
            // through unchanged.
            throw new GTPException(ioe);
        }
        // Copies the parsed references into listOfCustomerReferences and resolves their bank and
        // customer ids.
        this.fillFileWith(bulkObjects);
    }

    /**
     * delete the given reference.
     * 
     * @param reference
     * @throws GTPException
     */
    public void delete(final CustomerReference reference) throws GTPException {

        // Null or invalid references are skipped without error, so deleteAll tolerates such
        // entries; the log line is written only for references that go on to be deleted.
        if ((reference != null) && reference.isValid()) {
            LOG.info("[CustomerReference] - About to delete customer reference with company_abbv_name -"+reference.getCustomer_abbv_name()+" , bank_abbv_name - "+reference.getBank()+" and reference - "+reference.getReference()+" in delete(reference)");
           
            // Deletion itself is done by CustomerReference.deletePrevious; this set's contents are
            // left as they were.
            reference.deletePrevious();
        }

    }

    /**
     * Delete all customer reference.
     * 
     * @throws GTPException
     */
    public void deleteAll() throws GTPException {

        // Walks listOfCustomerReferences, not the inherited set's elements, so entries added by
        // retrieveUniqueReferences are not deleted here. A failure on one reference propagates and
        // the remaining ones are not attempted.
        final Iterator iterator = this.getListOfCustomerReferences().iterator();

        while (iterator.hasNext()) {
            this.delete((CustomerReference) iterator.next());
        }

    }

    /**
     * Removes the account data linked to the references held in the argument's
     * listOfCustomerReferences, not this object's. When that list is empty no statement runs,
     * although a connection is still taken and released.
     */
    public void deleteUnreferencedAccounts(CustomerReferenceSet deletedCustomerReferences) throws Exception{
    	
    	if (LOG.isDebugEnabled()) {
    		LOG.debug("Deleting Accounts related to the deleted reference :");
    	}
    	Connection con = null;
    	int i=0;
    	PreparedStatement pstmt = null;
    	
    	// Bind values are gathered in the same iteration that writes the placeholders, so the i-th
    	// "?" always receives the i-th reference.
    	ArrayList bindAccountVarList = new ArrayList();
		StringBuilder references = new StringBuilder();
		references.append("(");
		
    	try {
    		con = PoolBrokerService.getConnection();
    		if( ! deletedCustomerReferences.getListOfCustomerReferences().isEmpty() ) {
    			Iterator it = deletedCustomerReferences.getListOfCustomerReferences().iterator();
				while(it.hasNext()) {
				    CustomerReference custRef = (CustomerReference)it.next();
					references.append("?");
					// A comma follows every placeholder but the last; for three references the
					// fragment becomes "(?,?,? )".
					if (i<deletedCustomerReferences.getListOfCustomerReferences().size()-1) {
						references.append(",");
					} 
					bindAccountVarList.add(custRef.getReference());
					i++;
				}
				references.append(" )");
				
				LOG.info("Deleting the Accounts related to the Deleted References");
				// The user-account delete selects account ids through GTP_CUSTOMER_ACCOUNT, so it
				// must run before that table is cleared further down; the extra ")" closes its
				// subselect.
				StringBuilder deleteFromUserAccount = new StringBuilder(SQL_DELETE_USER_ACCOUNTS);
				deleteFromUserAccount.append(references);
				deleteFromUserAccount.append(")");
				pstmt = con.prepareStatement(deleteFromUserAccount.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.executeUpdate();
				LOG.info("Deleted entry from User Accounts for deleted references ");
				// Each statement is closed and nulled right after use, so the finally block only
				// has to close one left open by a failure.
				pstmt.close();
				pstmt = null;
				
				// Entity accounts match on reference directly, so no closing parenthesis is added.
				StringBuilder deleteFromEntityAccount = new StringBuilder(SQL_DELETE_ENTITY_ACCOUNTS);
				deleteFromEntityAccount.append(references);
				pstmt = con.prepareStatement(deleteFromEntityAccount.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.executeUpdate();
				LOG.info("Deleted entry from Entity Accounts for deleted references ");
				pstmt.close();
				pstmt = null;
				
				
				// Balances and statement lines are found through GTP_ACCOUNT_STATEMENT, so both
				// must be deleted before the statements themselves; "))" closes the two nested
				// subselects.
				StringBuilder deleteFromAcctBalances = new StringBuilder(SQL_DELETE_ACCOUNT_BALANCES);	
				deleteFromAcctBalances.append(references);
				deleteFromAcctBalances.append("))");
				pstmt = con.prepareStatement(deleteFromAcctBalances.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.executeUpdate();
				LOG.info("Deleted entry from Account Balances for deleted references ");
				pstmt.close();
				pstmt = null;
				
				
				StringBuilder deleteFromAcctStmtLines = new StringBuilder(SQL_DELETE_ACCOUNT_STATEMENT_LINES);
				deleteFromAcctStmtLines.append(references);
				deleteFromAcctStmtLines.append("))");
				pstmt = con.prepareStatement(deleteFromAcctStmtLines.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.executeUpdate();
				LOG.info("Deleted entry from Account Statement Lines for deleted references ");
				pstmt.close();
				pstmt = null;
				
				// Statements are removed after their balances and lines, and still before customer
				// accounts, whose account ids this subselect reads.
				StringBuilder deleteFromAcctStmt = new StringBuilder(SQL_DELETE_ACCOUNT_STATEMENT);
				deleteFromAcctStmt.append(references);
				deleteFromAcctStmt.append(")");
				pstmt = con.prepareStatement(deleteFromAcctStmt.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.executeUpdate();
				LOG.info("Deleted entry from Account Statement for deleted references ");
				pstmt.close();
				pstmt = null;
				
				// Object data is the last delete that reads GTP_CUSTOMER_ACCOUNT; the next step
				// removes those rows.
				StringBuilder deleteFromGtpAccountObjData = new StringBuilder(SQL_DELETE_ACCOUNT_OBJECTDATA);
				deleteFromGtpAccountObjData.append(references);
				deleteFromGtpAccountObjData.append(")");
				pstmt = con.prepareStatement(deleteFromGtpAccountObjData.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.executeUpdate();
				LOG.info("Deleted entry from Account ObjectData for deleted references ");
				pstmt.close();
				pstmt = null;
				
				// From here on, account ids can no longer be found through GTP_CUSTOMER_ACCOUNT,
				// which is why every subselect-based delete comes first.
				StringBuilder deleteFromCustAccount = new StringBuilder(SQL_DELETE_CUSTOMER_ACCOUNTS);
				deleteFromCustAccount.append(references);
				pstmt = con.prepareStatement(deleteFromCustAccount.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.executeUpdate();
				LOG.info("Deleted entry from Customer Account for deleted references ");
				pstmt.close();
				pstmt = null;
			
				// GTP_ACCOUNT is matched on bo_cust_number against the same reference values, with
				// no subselect.
				StringBuilder deleteFromGtpAccount = new StringBuilder(SQL_DELETE_ACCOUNTS);
				deleteFromGtpAccount.append(references);
				pstmt = con.prepareStatement(deleteFromGtpAccount.toString());
				Utils.bindValueToPreparedStatement(pstmt, bindAccountVarList);
				pstmt.executeUpdate();
				LOG.info("Deleted entry from Accounts for deleted references ");
				pstmt.close();
				pstmt = null;
   		    }
    		
    		if (LOG.isDebugEnabled()) {
    			LOG.debug("Finished Deleting Accounts related to the deleted reference :");
    		}
    	}
    	finally {
    		// The if governs only the nested close, so releaseConnection runs whether or not a
    		// statement was left open. Errors here are logged rather than rethrown, so an
    		// exception from the deletes is what reaches the caller.
    		try {
    			if (pstmt != null)
    				try {pstmt.close();} catch (Exception ee) {GTPException.log("Error closing the statement", ee);}
    				PoolBrokerService.releaseConnection(con);
    		}
    		catch (Exception eee) { GTPException.log("Error releasing the connection", eee); }
    	}
    	
    }
    
    /**
     * 
     * @see com.oblatro.portal.common.bulk.BulkObjectHolder#fillFileWith(java.util.Map)
     */
    public void fillFileWith(final Map<String, Object> bulkObjects)
            throws GTPException {

        // Does nothing unless the map holds references under the CustomerReference class name.
        if (bulkObjects
                .containsKey("com.oblatro.portal.product.util.CustomerReference")) {
            CustomerReference customerRef = new CustomerReference();
            int customerId = 0;
            String companyAbbvName = null;

            // The value under that key is cast to a List, and each element is cast to
            // CustomerReference.
            final Iterator ite = ((((List) bulkObjects
                    .get("com.oblatro.portal.product.util.CustomerReference")))
                    .iterator());

            while (ite.hasNext()) {
                customerRef = (CustomerReference) ite.next();
                // The customer name is taken from the first reference that carries one and then
                // kept; that one customer's id is later given to every reference.
                if (StringUtils.isEmpty(companyAbbvName)) {
                    companyAbbvName = customerRef.getCustomer_abbv_name();
                }

                // A bank abbreviation, when present, is resolved to its company id now; a
                // GTPException from this lookup is not caught and leaves fillFileWith.
                if (StringUtils.isNotEmpty(customerRef.getBank())) {
                    final GTPCompany bank = GTPSecurity.getCompany(customerRef
                            .getBank());
                    customerRef.setBank_id(bank.getIdAsInteger());
                }

                // Added to a Set, so a reference equal to one already held, by CustomerReference's
                // equals and hashCode, is not added again.
                this.getListOfCustomerReferences().add(customerRef);
            }
            // An unknown customer is only logged as a warning; customerId stays 0 and the customer
            // ids are left as parsed.
            try {
                final GTPCompany customer = GTPSecurity
                        .getCompany(companyAbbvName);
                customerId = customer.getIdAsInt();
            } catch (final GTPException e) {
                LOG.warn("Company " + companyAbbvName + " not found ");
            }

            // Zero marks a failed lookup. Otherwise the id goes to every reference in
            // listOfCustomerReferences, including any held before this call.
            if (customerId != 0) {

                final Iterator ite1 = this.getListOfCustomerReferences()
                        .iterator();
                while (ite1.hasNext()) {
                    customerRef = (CustomerReference) ite1.next();
                    customerRef.setCustomer_id(customerId);
                }
            }
        }

    }

    /**
     * 
     * @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id1()
     */
    public String getAuditItem_Id1() {

        return "";
    }

    /**
     * 
     * @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id2()
     */
    public String getAuditItem_Id2() {

        return null;
    }

    /**
     * 
     * @see com.oblatro.portal.common.tracer.Auditable#getAuditProduct_code()
     */
    public String getAuditProduct_code() {

        return null;
    }

    /**
     * 
     * @see com.oblatro.portal.common.tracer.Auditable#getAuditText(RunData)
     */
    public String getAuditText(final RunData data) {

        // Writes one "customerreference: " line per held reference, each ended by a newline; an
        // empty set yields an empty string.
        final StringBuilder buffer = new StringBuilder();
        final Iterator<CustomerReference> ite = this
                .getListOfCustomerReferences().iterator();

        while (ite.hasNext()) {
            buffer.append("customerreference: ").append(ite.next().getReference())
                    .append("\n");
        }

        return buffer.toString();
    }

    /**
     * 
     * @see com.oblatro.portal.common.tracer.Auditable#getAuditType()
     */
    public String getAuditType() {

        // Fixed audit type code returned for every instance.
        return "09";
    }

    /**
     * @return Returns the listOfCustomerReferences.
     */
    public Set<CustomerReference> getListOfCustomerReferences() {

        // Returns the live set, so changes made by callers affect what saveAll, deleteAll and
        // toXML process.
        return this.listOfCustomerReferences;
    }

    /**
     * check if the BO reference already exists.
     * 
     * @param BOCustomerReference
     * @return true if a matching reference was found
     */
    public boolean isDuplicateBOinBank(String BOCustomerReference,
            String BOColumnName, String companyId, String bank_id)
            throws GTPException {

        // The result is true whenever the inherited set holds any element after the query,
        // including elements added by earlier retrieveUniqueReferences calls on this object.
        boolean isDuplicate = false;
        
        // BOColumnName becomes part of the SQL text and must name a column of
        // GTP_CUSTOMER_REFERENCE; the three placeholders take the value, the customer to exclude
        // and the bank id.
        String SELECT_REFERENCE_FROM_BANK_ID_BO_REF = "select BANK_ID, CUSTOMER_ID, REFERENCE from GTP_CUSTOMER_REFERENCE where "
                + BOColumnName + " = ? and CUSTOMER_ID not in (?) and bank_id = ? order by REFERENCE ";

        String SELECT_NEW_REFERENCE_FROM_BANK_ID_BO_REF = "select BANK_ID, CUSTOMER_ID, REFERENCE from GTP_CUSTOMER_REFERENCE where "
            + BOColumnName + " = ? and bank_id = ? order by REFERENCE ";

        final ArrayList bindvalues = new ArrayList();
        
        // With a companyId, that customer's own rows are excluded, so only another customer's use
        // of the value in the bank counts; with an empty or null companyId, any row in that bank
        // counts.
        if(!StringUtils.isEmpty(companyId)) {
            bindvalues.add(BOCustomerReference);
            bindvalues.add(companyId);
            bindvalues.add(bank_id);            
            retrieveUniqueReferences(SELECT_REFERENCE_FROM_BANK_ID_BO_REF, bindvalues);
        } else {
            bindvalues.add(BOCustomerReference);
            bindvalues.add(bank_id);
            retrieveUniqueReferences(SELECT_NEW_REFERENCE_FROM_BANK_ID_BO_REF, bindvalues);
        }
        
        if(size() > 0) isDuplicate = true;

        return isDuplicate;
    }

    /**
     * Builds a CustomerReference from a transaction copy, field by field; the result is returned
     * and not added to this set.
     */
    public CustomerReference prepareCustomerReferenceFromTnx(final CustomerReferenceTnx customerReferenceTnx) {

        CustomerReference customerReference = new CustomerReference();
        customerReference.setReference(customerReferenceTnx.getReference());
        customerReference.setDescription(customerReferenceTnx.getDescription());
        customerReference.setBank(customerReferenceTnx.getBank());
        customerReference.setBank_id(customerReferenceTnx.getBank_id());
        customerReference.setCustomer_abbv_name(customerReferenceTnx.getCustomer_abbv_name());
        customerReference.setCustomer_id(customerReferenceTnx.getCustomer_id());

        customerReference.setBack_office_1(customerReferenceTnx.getBack_office_1());
        customerReference.setBack_office_2(customerReferenceTnx.getBack_office_2());
        customerReference.setBack_office_3(customerReferenceTnx.getBack_office_3());
        customerReference.setBack_office_4(customerReferenceTnx.getBack_office_4());
        customerReference.setBack_office_5(customerReferenceTnx.getBack_office_5());

        customerReference.setBack_office_6(customerReferenceTnx.getBack_office_6());
        customerReference.setBack_office_7(customerReferenceTnx.getBack_office_7());
        customerReference.setBack_office_8(customerReferenceTnx.getBack_office_8());
        customerReference.setBack_office_9(customerReferenceTnx.getBack_office_9());
        
        // The default reference value is written into the new object's existing holder rather than
        // replacing the holder.
        customerReference.getDefaultReference().setValue(customerReferenceTnx.getDefaultReference().getValue());

        customerReference.setObjectData(customerReferenceTnx.getObjectData().cloneForMaster());
        
        return customerReference;

    }

    /**
     * Retrieve CustomerReference from a bank id.
     * 
     * @param bankId
     * @throws GTPException
     */
    public void retrieveByBankId(final Integer bankId) throws GTPException {

        // The empty CustomerReference only runs the lookup; matches are appended to
        // listOfCustomerReferences, which keeps anything already held. bankId must not be null,
        // since toString is called on it.
        final CustomerReference customerReference = new CustomerReference();

        final BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();

        bulkReferencesCriteria.add(new BulkReference("bank_id", bankId
                .toString()));

        final List<BulkObject> customerReferenceList = customerReference
                .permissiveRetrieveFromBulk(bulkReferencesCriteria);
        for (final BulkObject customerReferenceTemp : customerReferenceList) {
            this.getListOfCustomerReferences().add(
                    (CustomerReference) customerReferenceTemp);
        }

    }

    /**
     * Retrieve CustomerReference from a customer id.
     * 
     * @param customerId
     * @throws GTPException
     */
    public void retrieveByCustomerId(final Integer customerId) throws GTPException {
        // Same flow as retrieveByBankId, keyed on customer_id; customerId must not be null because
        // of toString.
        final CustomerReference customerReference = new CustomerReference();

        final BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();

        bulkReferencesCriteria.add(new BulkReference("customer_id", customerId
                .toString()));

        final List<BulkObject> customerReferenceList = customerReference
                .permissiveRetrieveFromBulk(bulkReferencesCriteria);
        for (final BulkObject customerReferenceTemp : customerReferenceList) {
            this.getListOfCustomerReferences().add(
                    (CustomerReference) customerReferenceTemp);
        }

    }

    /**
     * Retrieve CustomerReference from a bankId and CustomerId.
     * 
     * @param customerId
     * @param bankId
     * @throws GTPException
     */
    public void retrieveByCustomerIdBankId(final Integer customerId, final Integer bankId)
            throws GTPException {

        final CustomerReference customerReference = new CustomerReference();
        final BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();

        // Both ids go into one criteria set for a single lookup, and both must be non-null because
        // of toString.
        bulkReferencesCriteria.add(new BulkReference("bank_id", bankId
                .toString()));
        bulkReferencesCriteria.add(new BulkReference("customer_id", customerId
                .toString()));

        final List<BulkObject> customerReferenceList = customerReference
                .permissiveRetrieveFromBulk(bulkReferencesCriteria);
        for (final BulkObject customerReferenceTemp : customerReferenceList) {
            this.getListOfCustomerReferences().add(
                    (CustomerReference) customerReferenceTemp);
        }
    }

    /**
     * Retrieve CustomerReference from a customer references.
     * 
     * @param customerReferenceValue
     * @throws GTPException
     */
    public void retrieveByCustomerReference(final String customerReferenceValue)
            throws GTPException {

        final CustomerReference customerReference = new CustomerReference();

        final BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();

        bulkReferencesCriteria.add(new BulkReference("reference",
                customerReferenceValue));

        // This overload uses permissiveRetrieveFromBulkForCustRef, unlike the other retrieve
        // methods, which use permissiveRetrieveFromBulk.
        final List<BulkObject> customerReferenceList = customerReference
                .permissiveRetrieveFromBulkForCustRef(bulkReferencesCriteria);
        for (final BulkObject customerReferenceTemp : customerReferenceList) {
            this.getListOfCustomerReferences().add(
                    (CustomerReference) customerReferenceTemp);
        }

    }

    /**
     * Retrieve CustomerReference from a customer references.
     * 
     * @param customerReferenceValue
     * @param custId
     * @param bankAbbvName
     * @throws GTPException
     */
    public void retrieveByCustomerReference(
            final String customerReferenceValue, final String custId, final String bankAbbvName )
            throws GTPException {

        final CustomerReference customerReference = new CustomerReference();

        final BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();

        // The customer id and bank abbreviation are passed as criteria strings exactly as given.
        bulkReferencesCriteria.add(new BulkReference("reference",
                customerReferenceValue));
        bulkReferencesCriteria.add(new BulkReference("customer_id",
                custId));
        bulkReferencesCriteria.add(new BulkReference("bank_abbv_name",
                bankAbbvName));
        

        final List<BulkObject> customerReferenceList = customerReference
                .permissiveRetrieveFromBulk(bulkReferencesCriteria);
        for (final BulkObject customerReferenceTemp : customerReferenceList) {
            this.getListOfCustomerReferences().add(
                    (CustomerReference) customerReferenceTemp);
        }

    }

    /**
     * Retrieve CustomerReference from a back office ref.
     * 
     * @param BOCustomerReference
     * @param BOColumnName
     * @param banks
     * @throws GTPException
     */
    public void retrieveByCustomerReference(
            final String BOCustomerReference, final String BOColumnName,
            final List<String> banks) throws GTPException {

        final CustomerReference customerReference = new CustomerReference();

        final BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();

        // BOColumnName is used as the criterion key, so it must be a field the bulk lookup knows.
        bulkReferencesCriteria.add(new BulkReference(BOColumnName,
                BOCustomerReference));

        final List<BulkObject> customerReferenceList = customerReference
                .permissiveRetrieveFromBulk(bulkReferencesCriteria);
        for (final BulkObject customerReferenceTemp : customerReferenceList) {
            final CustomerReference tempCustRef = (CustomerReference) customerReferenceTemp;
            // When banks are given, only keep the customer references whose
            // bank is one of them.
            if ((banks != null) && !banks.isEmpty()) {
                // When a bank list is given, references with no bank are dropped as well.
                if (StringUtils.isNotEmpty(tempCustRef.getBank())) {
                    if (banks.contains(tempCustRef.getBank())) {
                        this.getListOfCustomerReferences().add(tempCustRef);
                    }
                }
            } else {
                // A null or empty bank list keeps every match.
                this.getListOfCustomerReferences().add(tempCustRef);
            }
        }
    }
    
    /**
     * Looks up the GTP_COMPANY row with the given reference and returns it as a GTPCompanyImpl, or
     * null when no row matches.
     */
    public GTPCompany retrieveCustomerByRefId(String custRef) throws GTPException {
        GTPCompany company = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        
        try {
	        con = PoolBrokerService.getConnection();
	        StringBuilder query = new StringBuilder();
	        query.append(SELECT_CUSTOMER_DETAILS_FROM_REF);
	        ArrayList<Object> bindvalues = new ArrayList<Object>();
	        bindvalues.add(custRef);
	        pstmt = con.prepareStatement(query.toString(),
	                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
	                                     ResultSet.CONCUR_READ_ONLY);
	        Utils.bindValueToPreparedStatement(pstmt, bindvalues);
	        ResultSet rs = pstmt.executeQuery();
	        // If several rows match, each overwrites the last, so the returned company is the
	        // final row in REFERENCE order.
	        while (rs.next()) {
	            company = new GTPCompanyImpl();
	            company.setId(rs.getInt(1));
	            company.setAbbv_name(rs.getString(2));
	            company.setAddress_line_1(rs.getString(3));
	            company.setAddress_line_2(rs.getString(4));
	            company.setStreet_name(rs.getString(5));
	            company.setCountry(rs.getString(6));
	        }
        } catch(Exception e) {
        	// Any failure, SQL or otherwise, is wrapped in a GTPException.
        	throw new GTPException(e);
        } finally {
            // Errors while closing the statement or releasing the connection are logged, not
            // thrown.
            try {                
				if (pstmt != null)
					try {
						pstmt.close();
					} catch (Exception e) {
						GTPException.log("Exception while closing the connection", e);
					}
				PoolBrokerService.releaseConnection(con);
            } catch(Exception e) {
            	GTPException.log("Exception while releasing the connection ", e);
            }            
        }

        return company;
        
    }

    /**
     * Collects into the inherited set every reference whose back-office column BOColumnName holds
     * the value. companyId's own rows are excluded when companyId is given, and no bank filter
     * applies here.
     */
    public void retrieveUniqueReferenceByBankIdBOCustRef(String BOCustomerReference,
            String BOColumnName, String companyId) throws GTPException {
        
        String SELECT_REFERENCE_FROM_BANK_ID_BO_REF = null;
        final ArrayList bindvalues = new ArrayList();
        
        if(!StringUtils.isEmpty(companyId)) {
        
            SELECT_REFERENCE_FROM_BANK_ID_BO_REF = "select BANK_ID, CUSTOMER_ID, REFERENCE from GTP_CUSTOMER_REFERENCE where "
                    + BOColumnName + " = ? and CUSTOMER_ID not in (?) order by REFERENCE ";
            
            bindvalues.add(BOCustomerReference);
            bindvalues.add(companyId);
        } else {
            
              SELECT_REFERENCE_FROM_BANK_ID_BO_REF = "select BANK_ID, CUSTOMER_ID, REFERENCE from GTP_CUSTOMER_REFERENCE where "
                  + BOColumnName + " = ? order by REFERENCE ";
              
              bindvalues.add(BOCustomerReference);
        }
        
        // Adds to the results of earlier calls; the inherited set is not cleared first.
        retrieveUniqueReferences(SELECT_REFERENCE_FROM_BANK_ID_BO_REF, bindvalues);        
    }

    /**
     * Same pattern on the REFERENCE column: with a companyId, only other customers' rows are
     * loaded through SELECT_REFERENCE_FROM_REF; without one, every row with that reference is
     * loaded.
     */
    public void retrieveUniqueReferenceByBankIdCustRef(String customerReferenceValue, String companyId) 
            throws GTPException {
        
        final ArrayList bindvalues = new ArrayList();
        
        if(!StringUtils.isEmpty(companyId)) {
            bindvalues.add(customerReferenceValue);
            bindvalues.add(companyId);
            retrieveUniqueReferences(SELECT_REFERENCE_FROM_REF, bindvalues);
        } else {
            bindvalues.add(customerReferenceValue);
            retrieveUniqueReferences(SELECT_CUST_ID_BANK_ID_BY_CUSTOMER_REFERENCE, bindvalues);
        }

    }

    /**
     * save the given reference.
     * 
     * @param customerReference
     * @throws GTPException
     */
    public void save(final CustomerReference customerReference) throws GTPException {

        final CustomerReference reference = customerReference;
        // Null or invalid references are skipped without error.
        if ((reference != null) && reference.isValid()) {
            // Missing ids are resolved from the abbreviations. For example, a reference with
            // customer_abbv_name set and customer_id null gets that company's id before
            // saveIntoDB. A failing lookup propagates, and that reference is not saved.
            if (reference.getCustomer_id() == null) {
                reference.setCustomer_id(GTPSecurity.getCompany(
                        reference.getCustomer_abbv_name()).getIdAsInteger());
            }
            if (reference.getBank_id() == null) {
                reference.setBank_id(GTPSecurity
                        .getCompany(reference.getBank()).getIdAsInteger());
            }
            LOG.info("Saving reference " + reference.getReference());
            reference.saveIntoDB();
        }

    }

    /**
     * Save all customer reference.
     * 
     * @throws GTPException
     */
    public void saveAll() throws GTPException {

        final Iterator iterator = this.getListOfCustomerReferences().iterator();

        while (iterator.hasNext()) {
            final CustomerReference reference = (CustomerReference) iterator
                    .next();
            // Stops at the first failure; later references are not attempted.
            this.save(reference);
        }

    }

    /**
     * @param listOfCustomerReferences
     *            The listOfCustomerReferences to set.
     */
    public void setListOfCustomerReferences(Set<CustomerReference> listOfCustomerReferences) {

        // Replaces the held set with the one passed in, so later loads and saves use that same
        // object.
        this.listOfCustomerReferences = listOfCustomerReferences;
    }

    /**
     * Dump into xml.
     */
    @SuppressWarnings("unchecked")
    public final String toXML(final Entity entity, final String language, final String bank, final String productCode) {

        // Without a bank, nothing is exported.
        if (bank == null) {
            return "";
        }
        
        final StringBuilder xmlString = new StringBuilder();

        // With an entity, the output is wrapped in one entity element named after its normalized
        // abbreviation; without one, the bank's references are listed without a wrapper.
        if (entity != null) {
            xmlString.append("<entity name=\"").append(
                    ConvertTools.normalizeExportedXML(entity.getAbbv_name().getValue())).append("\">");
            CustomerReference reference;
            final Iterator iterator = this.getListOfCustomerReferences()
                    .iterator();
            while (iterator.hasNext()) {
                // The product test depends only on the entity. If productCode is given and the
                // entity lacks that product, the entity element is written with no references
                // inside, just the opening tag followed by the closing one.
                reference = (CustomerReference) iterator.next();
                // We must check if the customer reference is related to the
                // entity.
                if (bank.equals(reference.getBank())
                        && entity.getEntityReferences().contains(
                                reference.getReference())
                        && ((productCode == null) || entity.getProducts()
                                .contains(productCode))) {
                    xmlString.append("<customer_reference>")
                            .append(reference.toXML(language))
                            .append("</customer_reference>");
                }
            }
            xmlString.append("</entity>");
        } else {
            CustomerReference reference;
            final Iterator iterator = this.getListOfCustomerReferences()
                    .iterator();
            while (iterator.hasNext()) {
                reference = (CustomerReference) iterator.next();
                if (bank.equals(reference.getBank())) {
                    xmlString.append("<customer_reference>")
                            .append(reference.toXML(language))
                            .append("</customer_reference>");
                }
            }
        }
        return xmlString.toString();
    }

    /**
     * Dump into xml.
     */
    @SuppressWarnings("unchecked")
    public final String toXML(final List  entities, final String language, final String bank, final String productCode) {

        if (bank == null) {
            return "";
        }
        
        final StringBuilder xmlString = new StringBuilder();
        
        // A non-empty list yields one entity element per entity, in list order, each filtered as
        // in the single-entity toXML. An empty list falls back to all of the bank's references
        // without entity elements. entities must not be null, since size() is called on it.
        if( entities.size() != 0){

	        final Iterator ite = entities.iterator();
	        
	        while (ite.hasNext()) {
	            final Entity entity = (Entity) ite.next(); 

	            xmlString.append("<entity name=\"").append(
	                    ConvertTools.normalizeExportedXML(entity.getAbbv_name().getValue())).append("\">");
	            CustomerReference reference;
	            final Iterator iterator = this.getListOfCustomerReferences()
	                    .iterator();
	            while (iterator.hasNext()) {
	                reference = (CustomerReference) iterator.next();
	                // We must check if the customer reference is related to the
	                // entity.
	                if (bank.equals(reference.getBank())
	                        && entity.getEntityReferences().contains(
	                                reference.getReference())
	                        && ((productCode == null) || entity.getProducts()
	                                .contains(productCode))) {
	                    xmlString.append("<customer_reference>")
	                            .append(reference.toXML(language))
	                            .append("</customer_reference>");
	                }
	            }
	            xmlString.append("</entity>");
	        }
        
        } else {
            CustomerReference reference;
            final Iterator iterator = this.getListOfCustomerReferences()
                    .iterator();
            while (iterator.hasNext()) {
                reference = (CustomerReference) iterator.next();
                if (bank.equals(reference.getBank())) {
                    xmlString.append("<customer_reference>")
                            .append(reference.toXML(language))
                            .append("</customer_reference>");
                }
            }
        
        }
        return xmlString.toString();
    }
    
    /**
     * Dump into xml.
     */
    @SuppressWarnings("unchecked")
    public final String toXML(final String language) {

        // Exports every reference in listOfCustomerReferences, whatever its bank; an empty set
        // yields an empty string.
        final StringBuilder xmlString = new StringBuilder();

        CustomerReference reference = null;
        final Iterator iterator = this.getListOfCustomerReferences()
                .iterator();

        while (iterator.hasNext()) {
            reference = (CustomerReference) iterator.next();
            xmlString.append("<customer_reference>");
            xmlString.append(reference.toXML(language));
            xmlString.append("</customer_reference>");      
        }

        return xmlString.toString();
    }

    /**
     * Dump into xml.
     */
    @SuppressWarnings("unchecked")
    public final String toXML(final String language, final String bank_abbv_name) {

        // Applies the same bank filter as the entity-less branch of the other toXML methods.
        if (bank_abbv_name == null) return "";
        
        final StringBuilder xmlString = new StringBuilder();

        CustomerReference reference;
        final Iterator iterator = this.getListOfCustomerReferences()
                .iterator();
        while (iterator.hasNext()) {
            reference = (CustomerReference) iterator.next();
            if (bank_abbv_name.equals(reference.getBank())) {
                xmlString.append("<customer_reference>")
                        .append(reference.toXML(language))
                        .append("</customer_reference>");
            }
        }
        return xmlString.toString();
    }
    
    /**
     * Runs sql with bindvalues, then reloads each matching row as a full CustomerReference keyed
     * by bank_id, reference and customer_id. Each one is added to the inherited set, not to
     * listOfCustomerReferences.
     */
    private void retrieveUniqueReferences(final String sql, final ArrayList bindvalues) 
            throws GTPException {
        
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        String reference = null;
        String bankId = null;
        String customerId = null;

        try {

            con = PoolBrokerService.getConnection();

            preparedStmt = con.prepareStatement(sql);

            // JDBC placeholders are numbered from 1; values are bound in list order, so the list
            // must follow the order of the "?" marks in sql.
            int i = 1;
            for (final Object bindvalue : bindvalues) {

                preparedStmt.setObject(i++, bindvalue);

            }

            rset = preparedStmt.executeQuery();

            while (rset.next()) {
                // Column indices follow the select list BANK_ID, CUSTOMER_ID, REFERENCE shared by
                // every query passed here.
                bankId = rset.getString(1);
                reference = rset.getString(3);
                customerId = rset.getString(2);
                // Rows with a null REFERENCE are skipped.
                if (reference != null) {

                    final CustomerReference cusReference = new CustomerReference();
                    
                    final BulkReferencesSet refer = new BulkReferencesSet();
                    refer.add(new BulkReference("bank_id", bankId));
                    refer.add(new BulkReference("reference", reference));
                    refer.add(new BulkReference("customer_id", customerId));

                    cusReference.retrieveFromDB(refer);

                    // Goes into the inherited HashSet, so a reference equal to one already there,
                    // by equals and hashCode, is not added twice.
                    this.add(cusReference);
                }
            }
        } catch (final Exception e) {
            // Any failure, including one from retrieveFromDB, is wrapped with the bind values in
            // the message.
            throw new GTPException(
                    null,
                    "retrieve customer reference, unable to retrieve customer reference :"
                            + bindvalues, e);
        } finally {
            try {
                if (preparedStmt != null) {
                    // rset can only have been set after preparedStmt, so it is closed inside that
                    // check; close errors are only logged at debug level.
                    if (rset != null) {
                        rset.close();
                    }
                    preparedStmt.close();
                }
            } catch (final SQLException e) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Skipping the exception", e);
                }
            }

            // Runs after the close attempts in every case, but it lies outside the inner try, so
            // an exception from the release is not caught here.
            PoolBrokerService.releaseConnection(con);
        }        
    }
    
}

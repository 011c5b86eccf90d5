package com.oblatro.portal.common.tracer;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table Name : GTP_AUDIT<BR>
 * 
 */
public class Audit extends BulkObject {

	private static final Logger LOG = LoggerFactory.getLogger(Audit.class);

    private static String LOGGER_NAME = "gtpaudit";

    /**
     * Table Name : GTP_AUDIT.audit_id<BR>
     * 
     */
    public IdField audit_id = new IdField();

    /**
     * Table Name : GTP_AUDIT.date_time<BR>
     * 
     */
    public TimeField date_time = new TimeField();

    /**
     * Table Name : GTP_AUDIT.type<BR>
     * 
     */
    public StringField type = new StringField(2);

    /**
     * Table Name : GTP_AUDIT.action_code<BR>
     * 
     */
    public StringField action_code = new StringField(50);

    /**
     * Table Name : GTP_AUDIT.user_id<BR>
     * 
     */
    public DecimalField user_id = new DecimalField();

    /**
     * Table Name : GTP_AUDIT.company_id<BR>
     * 
     */
    public DecimalField company_id = new DecimalField();

    /**
     * Table Name : GTP_AUDIT.result<BR>
     * 
     */
    public CodeField result = new CodeField("N019");

    /**
     * Table Name : GTP_AUDIT.ip_addr<BR>
     * The client IP address; the audit micro service reads it under this name.
     */
    public StringField ip_addr = new StringField(45);

    /**
     * Constructor for Audit objects
     */
    public Audit() {
        // initAllFields runs after the field initializers above, so every field object it touches
        // already exists.
        super();
        initAllFields();
    }

    /** getAction_code */
    public String getAction_code() {
        return action_code.getValue();
    }

    /** getAudit_id */
    public Integer getAudit_id() {
        return audit_id.getValue();
    }

    /**
     * {@inheritDoc}
     * 
     * @see Auditable#getAuditType()
     */
    @Override
    public String getAuditType() {
        return "24";
    }

    /** getCompany_id */
    public BigDecimal getCompany_id() {
        return company_id.getValue();
    }

    /**
     * {@inheritDoc}
     * 
     * @see BulkObject.getDatabaseTableName
     */
    @Override
    public String getDatabaseTableName() {
        return "GTP_AUDIT";
    }

    /**
     * {@inheritDoc}
     * 
     * @see BulkObject.getKeys
     */
    @Override
    public List getKeys() {
        // retrieve() reads index 0 of this list as the key column, so audit_id must stay first.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("audit_id");
        return arrayOfKeys;
    }

    /** getResult */
    public String getResult() {
        return result.getValue();
    }

    /** getTimestamp */
    public Timestamp getTimestamp() {
        return date_time.getValue();
    }

    /** getType */
    public String getType() {
        return type.getValue();
    }

    /** getUser_id */
    public BigDecimal getUser_id() {
        return user_id.getValue();
    }

    /**
     * {@inheritDoc}
     * 
     * @see BulkObject.initialize
     */
    @Override
    public final void initialize(Map keys) throws GTPException {
        retrieveFromDB(getReferences(keys));
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        // Empty only when both company_id and audit_id are null; either one set makes the record
        // non-empty.
        if (company_id.isNull() && audit_id.isNull()) {
            return true;
        }
        return false;
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
    @Override
    public boolean isValid() {
        // Valid once an id is set, which save() ensures before writing.
        return !audit_id.isNull();
    }

    /**
     * This method retrieves an Audit from the DB and assigns it in this object
     * 
     * @param auditId
     * @throws GTPException
     */
    public void retrieve(BigDecimal auditId) throws GTPException {
        BulkReferencesSet bulkreferenceSet;
        BulkReference bulkreference;
        bulkreferenceSet = new BulkReferencesSet();
        // auditId must not be null: toString() would throw a NullPointerException.
        String fieldName = (String) getKeys().get(0);
        bulkreference = new BulkReference(fieldName, auditId.toString());
        bulkreferenceSet.add(bulkreference);
        retrieveFromDB(bulkreferenceSet);
    }

    /**
     * This method creates a record for this object in the GTP_AUDIT table and
     * saves again its audit items
     * 
     * @throws Exception
     */
    public void save() throws Exception {
        // Everything below runs in one transaction: assign the id, read the existing items, delete
        // them, write the audit row, write the items back, then log. Any failure rolls back the
        // whole sequence.
        try {
            // Begin transaction
            PoolBrokerService.beginTransaction();
            // If record does not exist, create it in the database
            if (getAudit_id() == null) {
                // A new audit gets its id first, so retrieveItems below is called with a non-null
                // id.
                setAudit_id(generateId());
            }
            // The items are read before the deletes so the same objects can be written again after
            // the audit row.
            List<AuditItem> items = AuditFile.retrieveItems(getAudit_id());
            for (AuditItem item : items) {
                item.deletePrevious();
            }
            saveIntoDB();
            for (AuditItem item : items) {
                item.saveIntoDB();
            }
            saveLog();
            // Commit Transaction
            PoolBrokerService.commitTransaction();
        } catch (GTPException gtpException) {
            try {
                // Rollback Transaction
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
            	String errorCommit = "Save Audit Item, Unable to Rollback Transaction";
            	new GTPException((RunData) null, errorCommit, ee);
            }

            // A GTPException is rethrown unchanged after rollback, which keeps its Id and user
            // messages.
            throw gtpException;
        } catch (Exception e) {
            try {
                // Rollback Transaction
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
            	String errorCommit = "Save Audit Item, Unable to Rollback Transaction";
            	new GTPException((RunData) null, errorCommit, ee);
            }

            String error = "Save Audit Item";
            // Other failures are wrapped. The three-argument constructor copies the cause's text
            // and stack into the message.
            throw new GTPException((RunData) null, error, e);
        }

    }

    /**
     * This method creates a record for this object in the GTP_AUDIT table
     * 
     * @param data
     * @throws GTPException
     */
    public final void save(RunData data) throws GTPException {
        try {
            // If record does not exist, create it in the database
            if (getAudit_id() == null) {
                // Unlike save(), the id is taken before the transaction starts, items are not
                // touched, and only the GTP_AUDIT row is written.
                setAudit_id(generateId());
            }

            // Begin transaction
            PoolBrokerService.beginTransaction();
            saveIntoDB();
            // Commit Transaction
            PoolBrokerService.commitTransaction();
        } catch (GTPException gtpException) {
            try {
                // Rollback Transaction
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
            	String errorCommit = "Save Audit Item, Unable to Rollback Transaction";
            	new GTPException(data, errorCommit, ee);
            }

            throw gtpException;
        } catch (Exception e) {
            try {
                // Rollback Transaction
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
            	String errorCommit = "Save Audit Item, Unable to Rollback Transaction";
            	new GTPException(data, errorCommit, ee);
            }

            String error = "Save Audit Item";
            // Passing data means the exception constructor also records an audit entry for this
            // request.
            throw new GTPException(data, error, e);
        }

    }

    /** setAction_code */
    public void setAction_code(String newAction_code) {
        action_code.setValue(newAction_code);
    }

    /** setAudit_id */
    public void setAudit_id(Integer newAudit_id) {
        audit_id.setValue(newAudit_id);
    }

    /** setCompany_id */
    public void setCompany_id(BigDecimal newCompany_id) {
        company_id.setValue(newCompany_id);
    }

    /** setIP_addr */
    public void setIP_addr(String newIp_addr) {
        ip_addr.setValue(newIp_addr);
    }

    /** setResult */
    public void setResult(String newResult) {
        result.setValue(newResult);
    }

    /** setTimestamp */
    public void setTimestamp(Timestamp newTimestamp) {
        date_time.setValue(newTimestamp);
    }

    /** setType */
    public void setType(String newType) {
        type.setValue(newType);
    }

    /** setUser_id */
    public void setUser_id(BigDecimal newUser_id) {
        user_id.setValue(newUser_id);
    }

    /**
     * Generates a unique audit Id taken from a sequence table in the database
     * 
     * @return new audit id
     * @throws GTPException
     *             when the query execution fails
     */
    private final Integer generateId() throws GTPException {
        Integer auditId;
        try {
            // The next value comes from the GTP_AUDIT_SEQ sequence. Any failure is rethrown with
            // the method name as its message.
            auditId = new Integer(Utils.getNextId("GTP_AUDIT_SEQ"));
        } catch (Exception e) {
        	throw new GTPException((RunData) null, "Audit.generateId", e);
        }

        return auditId;
    }

    /**
     * Writes this entry into the log at info level
     */
    private void saveLog() {
        LOG.info("{}", this);
    }

}

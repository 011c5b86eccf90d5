package com.oblatro.portal.common.tracer;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * Table Name : GTP_AUDIT_ITEM<BR>
 * 
 */
public class AuditItem extends BulkObject {

    /**
     * Table Name : GTP_AUDIT_ITEM.audit_id<BR>
     * 
     */
    public IdField audit_id = new IdField();

    /**
     * Table Name : GTP_AUDIT_ITEM.item_id1<BR>
     * 
     */
    public StringField item_id1 = new StringField(255);

    /**
     * Table Name : GTP_AUDIT_ITEM.audit_item_id<BR>
     * 
     */
    public IdField audit_item_id = new IdField();

    /**
     * Table Name : GTP_AUDIT_ITEM.item_id2<BR>
     * 
     */
    public StringField item_id2 = new StringField(255);

    /**
     * Table Name : GTP_AUDIT_ITEM.type<BR>
     * 
     */
    public CodeField type = new CodeField("N087");

    /**
     * Table Name : GTP_AUDIT_ITEM.product_code<BR>
     * 
     */
    public CodeField product_code = new CodeField("N001");

    /**
     * Table Name : GTP_AUDIT_ITEM.result<BR>
     * 
     */
    public CodeField result = new CodeField("N019");

    /**
     * Table Name : GTP_AUDIT_ITEM.master<BR>
     * 
     */
    public CodeField master = new CodeField("N034");

    /**
     * Table Name : GTP_AUDIT_ITEM.context<BR>
     * 
     */
    public TextField context = new TextField();

    /**
     * Table Name : GTP_AUDIT_ITEM.ip_address<BR>
     * 
     */
    public StringField ip_address = new StringField(255);

    /**
     * Constructor for AuditItem objects
     */
    public AuditItem() {
        super();
        // initAllFields runs after the field initializers, so the declared field objects exist.
        initAllFields();
    }

    /**
     * Constructor for AuditItem objects, filled from an auditable object
     */
    public AuditItem(Auditable object, RunData data) {
        super();
        initAllFields();
        // Type and item_id1 are always copied. The other fields keep their initial values when the
        // source returns null.
        getType().setValue(object.getAuditType());
        getItem_id1().setValue(object.getAuditItem_Id1());
        if (object.getAuditItem_Id2() != null) {
            getItem_id2().setValue(object.getAuditItem_Id2());
        }
        if (object.getAuditProduct_code() != null) {
            getProduct_code().setValue(object.getAuditProduct_code());
        }
        // getAuditText is called twice, once for the check and once for the value, so it should
        // return the same text both times.
        if (object.getAuditText(data) != null) {
            getContext().setValue(object.getAuditText(data));
        }

    }

    /** getAudit_id */
    public IdField getAudit_id() {
        return audit_id;
    }

    /** getAudit_item_id */
    public IdField getAudit_item_id() {
        return audit_item_id;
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

    /** getContext */
    public TextField getContext() {
        return context;
    }

    /**
     * {@inheritDoc}
     * 
     * @see BulkObject.getDatabaseTableName
     */
    @Override
    public String getDatabaseTableName() {
        return "GTP_AUDIT_ITEM";
    }

    /** getItem_id1 */
    public StringField getItem_id1() {
        return item_id1;
    }

    /** getItem_id2 */
    public StringField getItem_id2() {
        return item_id2;
    }

    /**
     * {@inheritDoc}
     * 
     * @see BulkObject.getKeys
     */
    @Override
    public List getKeys() {

        // The key is audit_id plus both item ids, not audit_item_id. Two items of one audit with
        // the same id pair share a key.
        ArrayList arrayOfKeys = new ArrayList();

        arrayOfKeys.add("audit_id");
        arrayOfKeys.add("item_id1");
        arrayOfKeys.add("item_id2");

        return arrayOfKeys;
    }

    /** getMaster flag, 'Y' if this item is used as reference by others */
    public CodeField getMaster() {
        return master;
    }

    /** getProduct_code */
    public CodeField getProduct_code() {
        return product_code;
    }

    /** getResult */
    public CodeField getResult() {
        return result;
    }

    /** getIP_address */
    public StringField getIP_address() {
        return ip_address;
    }

    /** getType */
    public CodeField getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        // Empty if either id is missing, whereas Audit needs both null.
        if (getAudit_item_id().isNull() || getAudit_id().isNull()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * A shortcut to <code>getMaster().getValue().equals("Y")</code>
     * 
     * @return <code>true</code> if this is a master element of the file,
     *         <code>false</code> otherwise
     */
    public boolean isMaster() {
        // Null-safe: a missing master value gives false.
        return ("Y".equals(getMaster().getValue()));
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
    @Override
    public boolean isValid() {
        // item_id2 is not required, but both ids and item_id1 are.
        if (getAudit_item_id().isNull() || getAudit_id().isNull() || getItem_id1().isNull()) {
            return false;
        }
        else {
            return true;
        }
    }

    /** setAudit_id */
    public void setAudit_id(IdField audit_id) {
        // This replaces the field object itself; the getters hand out the live field, so callers
        // holding the old one no longer affect this item.
        this.audit_id = audit_id;
    }

    /** setAudit_item_id */
    public void setAudit_item_id(IdField audit_item_id) {
        this.audit_item_id = audit_item_id;
    }

    /** setContext */
    public void setContext(TextField context) {
        this.context = context;
    }

    /** setItem_id1 */
    public void setItem_id1(StringField item_id1) {
        this.item_id1 = item_id1;
    }

    /** setItem_id2 */
    public void setItem_id2(StringField item_id2) {
        this.item_id2 = item_id2;
    }

    /** setMaster flag, 'Y' if this item is used as reference by others */
    public void setMaster(CodeField master) {
        this.master = master;
    }

    /** setProduct_code */
    public void setProduct_code(CodeField product_code) {
        this.product_code = product_code;
    }

    /** setResult */
    public void setResult(CodeField result) {
        this.result = result;
    }

    /** setType */
    public void setType(CodeField type) {
        this.type = type;
    }

    @Override
    protected void initialize(Map keys) throws GTPException {
        retrieveFromDB(getReferences(keys));
    }
}

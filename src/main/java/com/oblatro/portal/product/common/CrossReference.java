/*
 * Stores a link between a parent transaction file and a child one as a bulk object kept in
 * GTP_PRODUCT_CROSS_REF_TNX, keyed by cross_reference_id. saveIntoDB draws a new id from the
 * GTP_CROSS_REFERENCE_SEQ sequence when none is set, then defers to BulkObject. initialize first
 * tries the link table, and only when neither the link row nor the referenced transaction row is
 * found, and the references pass checkReferences, loads the master counterpart without tnx_id and
 * copies it in. synchronizeWithParent fills whichever side of the link is still empty from a
 * parent file's branch, reference, transaction and product code.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.ElementFactory;
import com.oblatro.portal.product.common.util.MasterElementProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class manages information for Product Cross Reference
 * 
 * One Transaction Product file can be linked to another via a cross reference.
 * 
 * A Cross reference contains the location of both files.
 * 
 * To work, 4 parts are needed
 * 
 * - Reference Id (Parent)
 * - Transaction Id (Parent)
 * - Reference Id (Child)
 * - Transaction Id (Child)
 * 
 * The product code of each file is stored as well.
 * 
 */
public class CrossReference extends BulkObject {
    
    /**
     * Generate the Id for the Cross reference table.
     * 
     * @return generated ID
     * @throws GTPException
     */
    private static Integer generateId() throws GTPException 
    {
        try {
            // Any failure of the sequence call, checked or not, is rethrown as GTPException, so
            // saveIntoDB sees one exception type.
            return new Integer(Utils.getNextId("GTP_CROSS_REFERENCE_SEQ"));
        } catch (Exception e) {
            throw new GTPException(null, "Cross reference Id Generator", e);
        }
    }
    
    // ----------------
    // Attributes
    // ----------------
    public StringField brch_code = new StringField("00001");
    /**
     * Parent side of the link: ref_id, tnx_id and product_code; the child_ fields hold the other
     * side, and cross_reference_id is the table key.
     */
    public ReferenceIdField ref_id = new ReferenceIdField();
    public TransactionIdField tnx_id = new TransactionIdField();
    /**
     * Branch, both product codes and type_code start with the literal values given; the id,
     * reference and transaction fields start as constructed.
     */
    public CodeField product_code = new CodeField("N001");  
    public IdField cross_reference_id = new IdField();
    public CodeField child_product_code = new CodeField("N001");  
    public ReferenceIdField child_ref_id = new ReferenceIdField();
    public TransactionIdField child_tnx_id = new TransactionIdField();
    public CodeField type_code = new CodeField("N043"); 
    
    // ----------------
    // Public Methods
    // ----------------
    public CrossReference() {
        // Runs after the field initializers above, so the fields it works on already exist.
        initAllFields();
    }
    
    /**
     * Builds a cross reference from its master counterpart.
     * 
     * @param src
     * @throws GTPException
     */
    public CrossReference(MasterCrossReference src) throws GTPException {
        this();
        
        // completeWith runs only for a non-empty master, so an empty one leaves the object as the
        // no-argument constructor built it.
        if (!src.isEmpty()) {
            completeWith(src);
        }
    }

    
    /**
     * Checks whether the referenced transaction file exists in the database
     */
    public boolean fileExistsInDB(BulkReferencesSet referenceSet)
        throws GTPException {
        Connection con = null;
        ResultSet rset = null;
        
        // Invalid references answer false without touching the database; initialize relies on this
        // when it reaches its own checkReferences.
        if (!checkReferences(referenceSet))
            return false;
        
        String referenceId = referenceSet.getString("ref_id");
        String tnxId = referenceSet.getString("tnx_id");
        // The table to query is chosen from the product code derived from the reference id, so
        // each reference is looked up in its own product's transaction table.
        String tableName = ProductFactory.getTransactionTableName(ProductFactory.getProductCode(referenceId));

        StringBuilder query = new StringBuilder();

        // Only existence matters: the first call to next tells whether any row matches the ref_id
        // and tnx_id pair, and no column is read.
        query.append(" select * ");
        query.append(" from ").append(tableName);
        query.append(" where ref_id = ?");
        query.append(" and tnx_id = ?");

        PreparedStatement stmt = null;
        try {
            con = PoolBrokerService.getConnection();
            // Both ids go in as bound parameters; only the table name is concatenated into the
            // text.
            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, referenceId);
            stmt.setString(2, tnxId);
            rset = stmt.executeQuery();

            boolean result = rset.next();
            rset.close();
            return result;
        } catch (SQLException sqle) {
            // SQL and other failures are both wrapped in GTPException with the same label.
            throw new GTPException(null, "ReferenceIdGenerator", sqle);
        } catch (Exception e) {
            throw new GTPException(null, "ReferenceIdGenerator", e);
        } finally {
            // The statement is closed and the connection released on every path, after an
            // exception too; close failures are logged, not thrown, so they cannot replace the
            // result or the original exception.
            if (stmt != null) {
                try
                {
                    stmt.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try
            {
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc);
            }       
        }
    }
    
    @Override
    public String getAuditType() {
        return "01";
    }
    
    public StringField getBrch_code() {
        return brch_code;
    }

    public CodeField getChild_product_code() {
        return child_product_code;
    }

    public StringField getChild_ref_id() {
        return child_ref_id;
    }

    public TransactionIdField getChild_tnx_id() {
        return child_tnx_id;
    }

    public IdField getCross_reference_id() {
        return cross_reference_id;
    }

    @Override
    public String getDatabaseTableName() {
        return "GTP_PRODUCT_CROSS_REF_TNX";
    }
    
    @Override
    public List getKeys() {
        // A new list on each call, holding cross_reference_id as the only key.
        List arrayOfKeys = new ArrayList();
        
        arrayOfKeys.add("cross_reference_id");
        
        return arrayOfKeys;
    }
    
    public CodeField getProduct_code() {
        return product_code;
    }
    
    public ReferenceIdField getRef_id() {
        return ref_id;
    }
    
    /**
     * @return the tnx_id
     */
    public TransactionIdField getTnx_id() {
        return tnx_id;
    }
    
    public CodeField getType_code() {
        return type_code;
    }

    @Override
    public final void initialize(Map keys) throws GTPException {
        // The keys become one reference set used for all three lookups below.
        BulkReferencesSet referenceSet = getReferences(keys);
        
        // Short-circuit order matters: fileExistsInDB runs only when no link row was loaded, and
        // checkReferences only when the referenced transaction row is also absent. E.g. a stored
        // link row stops here with its values loaded; a link not yet stored for a transaction that
        // does exist loads nothing more.
        if (!retrieveFromDB(referenceSet)
            && !fileExistsInDB(referenceSet)
            && checkReferences(referenceSet)) 
        {
            // tnx_id is removed, so the master is looked up by the remaining keys alone.
            referenceSet.remove("tnx_id");
            
            // The master element class is chosen from this object's runtime class, and its loaded
            // values are copied in by completeWith.
            MasterElementProduct masterElt = ElementFactory.newMasterElementProduct(this.getClass());

            masterElt.retrieveFromDB(referenceSet);
            completeWith(masterElt);
        }
    }

    @Override
    public boolean isEmpty() {
        // Empty only when all five of branch, ref_id, product_code, child_product_code and
        // child_ref_id are null; the transaction ids, type_code and the id are not considered.
        if (brch_code.isNull() && ref_id.isNull() && product_code.isNull()&& 
                child_product_code.isNull() && child_ref_id.isNull())
        {
            return true;
        } else {
        return false;
        }
    }
    
    @Override
    public boolean isValid() {
        // Valid needs all five of those fields non-null, so an object can be neither empty nor
        // valid, e.g. with ref_id set and child_ref_id null.
        return !brch_code.isNull() && !ref_id.isNull() && !product_code.isNull()  && !child_product_code.isNull()  && !child_ref_id.isNull(); 
    }
    
    public void retrieveFromDB(String crossReferenceId) throws GTPException {
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        
        // Loads by the table key alone.
        referenceSet.add(new BulkReference("cross_reference_id",
                crossReferenceId));
        retrieveFromDB(referenceSet);
    }

    @Override
    public void saveIntoDB() throws GTPException {
        // An existing id is kept, so saving again targets the same key; only a null id draws a new
        // sequence value first.
        if (getCross_reference_id().isNull()) {
            getCross_reference_id().setValue(generateId());
        }
        
        super.saveIntoDB();
    }
    
    
    public void setBrch_code(StringField brch_code) {
        // This and the setters below replace the field object with the caller's, so the two share
        // it afterwards.
        this.brch_code = brch_code;
    }

    public void setChild_product_code(CodeField child_product_code) {
        this.child_product_code = child_product_code;
    }

    public void setChild_ref_id(ReferenceIdField child_ref_id) {
        this.child_ref_id = child_ref_id;
    }  

    public void setChild_tnx_id(TransactionIdField child_tnx_id) {
        this.child_tnx_id = child_tnx_id;
    } 

    public void setCross_reference_id(IdField cross_reference_id) {
        this.cross_reference_id = cross_reference_id;
    }

    public void setProduct_code(CodeField product_code) {
        this.product_code = product_code;
    }
    
    /**
     * @param ref_id
     *            the ref_id to set
     */
    public void setRef_id(ReferenceIdField ref_id)
    {
        this.ref_id = ref_id;
    }
    
    /**
     * @param tnx_id
     *            the tnx_id to set
     */
    public void setTnx_id(TransactionIdField tnx_id) {
        this.tnx_id = tnx_id;
    }    
    
    public void setType_code(CodeField type_code) {
        this.type_code = type_code;
    }

    
    /**
     * @param parent
     */
    public void synchronizeWithParent(TransactionProductFile parent) {
        //synchronize values
        if (getBrch_code().isNull()) {
            // Takes the parent's branch field object itself, not a copy of its value.
            setBrch_code(parent.getBrch_code());
        }
  
        // Only the first matching case applies. Case one: parent side empty and child side naming
        // another file, so the given file becomes the parent, e.g. child_ref_id B with parent ref
        // A sets ref_id A plus its tnx_id and product code.
        if (getRef_id().isNull() && !getChild_ref_id().isNull() && !getChild_ref_id().getValue().equals(parent.getRef_id().getValue())) {
            getRef_id().setValue(parent.getRef_id().getValue());
            getTnx_id().setValue(parent.getTnx_id().getValue());
            getProduct_code().setValue(parent.getProduct_code().getValue());
        } else if (!getRef_id().isNull() && getRef_id().getValue().equals(parent.getRef_id().getValue()) && getTnx_id().isNull()) {
            getTnx_id().setValue(parent.getTnx_id().getValue());
            getProduct_code().setValue(parent.getProduct_code().getValue());
        } else if (getChild_ref_id().isNull() && !getRef_id().isNull() && !getRef_id().getValue().equals(parent.getRef_id().getValue())) {
            getChild_ref_id().setValue(parent.getRef_id().getValue());
            getChild_tnx_id().setValue(parent.getTnx_id().getValue());
            getChild_product_code().setValue(parent.getProduct_code().getValue());
        } else if (!getChild_ref_id().isNull() && getChild_ref_id().getValue().equals(parent.getRef_id().getValue()) && getChild_tnx_id().isNull()) {
            getChild_tnx_id().setValue(parent.getTnx_id().getValue());
            getChild_product_code().setValue(parent.getProduct_code().getValue());
        }
    }
    
    @Override
    public String toExportedXML() {
        // Concatenates the exported XML of all nine fields in a fixed order, the id and type code
        // included.
        StringBuilder xmlString = new StringBuilder();
        
        xmlString.append(brch_code.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
        xmlString.append(tnx_id.toExportedXML());
        xmlString.append(cross_reference_id.toExportedXML());
        xmlString.append(product_code.toExportedXML());
        xmlString.append(child_product_code.toExportedXML());
        xmlString.append(child_ref_id.toExportedXML());
        xmlString.append(child_tnx_id.toExportedXML());
        xmlString.append(type_code.toExportedXML());
        return xmlString.toString();
    }

    
}

/*
 * Holds one borrower row of the GTP_BORROWER table as public typed fields, loaded through the
 * BulkObject base and rendered to XML for presentation. retrieve builds a lookup on the first key,
 * BORROWER_ID, and hands it to retrieveFromDB, which fills these fields. toXML walks every
 * BulkField member by reflection, renames each with its presentation name from presentationFields,
 * concatenates their XML and then appends any object data. The field objects are shared state:
 * toXML renames them in place, so their names stay changed after the call.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Borrower extends BulkObject implements BulkObjectHolder {
    
    public StringField BORROWER_ID               = new StringField(75);
    
    public StringField BORROWER_NAME             = new StringField(75);
    
    public StringField facility_id               = new StringField(75);
    
    public AmountField BORROWER_LIMIT_AMT        = new AmountField("");
    
    public AmountField BORROWER_DRAWN_AMT        = new AmountField("");
    
    public AmountField AVAILABLE_AMT             = new AmountField("");
    
    private static final Logger LOG              = LoggerFactory.getLogger(Borrower.class);
    
    /**
     * Maps Java field names to the element names used in the XML; toXML puts the same five entries
     * on every call, so the map does not grow across calls.
     */
    private Map<String, String> presentationFields = new HashMap<String, String>();
    
    /**
     * @return the bORROWER_ID
     */
    public StringField getBORROWER_ID() {
        return BORROWER_ID;
    }
    
    /**
     * @param bORROWER_ID
     *            the bORROWER_ID to set
     */
    public void setBORROWER_ID(StringField bORROWER_ID) {
        // Replacing BORROWER_ID with null makes isValid return false and drops the field from
        // toXML output.
        BORROWER_ID = bORROWER_ID;
    }
    
    /**
     * @return the bORROWER_LIMIT_AMT
     */
    public AmountField getBORROWER_LIMIT_AMT() {
        return BORROWER_LIMIT_AMT;
    }
    
    /**
     * @param bORROWER_LIMIT_AMT
     *            the bORROWER_LIMIT_AMT to set
     */
    public void setBORROWER_LIMIT_AMT(AmountField bORROWER_LIMIT_AMT) {
        BORROWER_LIMIT_AMT = bORROWER_LIMIT_AMT;
    }
    
    /**
     * @return the bORROWER_NAME
     */
    public StringField getBORROWER_NAME() {
        return BORROWER_NAME;
    }
    
    /**
     * @param bORROWER_NAME
     *            the bORROWER_NAME to set
     */
    public void setBORROWER_NAME(StringField bORROWER_NAME) {
        BORROWER_NAME = bORROWER_NAME;
    }
    
    /**
     * @return the bORROWER_DRAWN_AMT
     */
    public AmountField getBORROWER_DRAWN_AMT() {
        return BORROWER_DRAWN_AMT;
    }
    
    /**
     * @param bORROWER_DRAWN_AMT
     *            the bORROWER_DRAWN_AMT to set
     */
    public void setBORROWER_DRAWN_AMT(AmountField bORROWER_DRAWN_AMT) {
        BORROWER_DRAWN_AMT = bORROWER_DRAWN_AMT;
    }
    
    /**
     * @return the AVAILABLE_AMT
     */
    public AmountField getAVAILABLE_AMT() {
        return AVAILABLE_AMT;
    }
    
    /**
     * @param aVAILABLE_AMT
     *            the AVAILABLE_AMT to set
     */
    public void setAVAILABLE_AMT(AmountField aVAILABLE_AMT) {
        AVAILABLE_AMT = aVAILABLE_AMT;
    }
    
    public StringField getFacility_id() {
        return facility_id;
    }
    
    public void setFacility_id(StringField facility_id) {
        this.facility_id = facility_id;
    }
    
    @Override
    public String getAuditType() {
        return null;
    }
    
    @Override
    public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {

    }

    @Override
    public String getDatabaseTableName() {
        return "GTP_BORROWER";
    }

    @Override
    public List<String> getKeys() {
        // Two keys in this order make up the table key; retrieve uses only the first, so its
        // lookup filters on BORROWER_ID alone and leaves facility_id unset.
        List<String> keyList = new ArrayList<String>();
        keyList.add("BORROWER_ID");
        keyList.add("facility_id");
        return keyList;
    }

    @Override
    public boolean isEmpty() {
        // Reports the borrower as never empty, whatever its field values.
        return false;
    }

    @Override
    public boolean isValid() {
        // Only the field reference is tested, not its value: the initializer sets it, so this is
        // true unless setBORROWER_ID(null) was called.
        if (BORROWER_ID != null)
            return true;
        return false;
    }

    @Override
    protected void initialize(Map keys) throws GTPException {
        
    }
    
    public void retrieve (String id) throws GTPException{
        final BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
        // Example: retrieve("B1") builds one reference BORROWER_ID = B1 and passes it to
        // retrieveFromDB.
        final String fieldName = getKeys().get(0);
        bulkreferenceSet.add(new BulkReference(fieldName, id));
        retrieveFromDB(bulkreferenceSet);
    }
    
    
    @Override
    public String toXML(String language) {
        
        presentationFields.put("BORROWER_ID", "id");
        presentationFields.put("BORROWER_NAME", "name");
        presentationFields.put("BORROWER_DRAWN_AMT", "borrDrawnAmt");
        presentationFields.put("AVAILABLE_AMT", "availableAmtForBorrowerLimit");
        presentationFields.put("BORROWER_LIMIT_AMT", "limitAmount");
        
        final StringBuilder xmlString   = new StringBuilder();
        final Field[]       myFields    = BulkFields.getAllfields(this);
        String               xmlStringComplete = null;
        
        try {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++) {
                // instanceof is false for a null value, so a field set to null through its setter
                // is skipped here.
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    if (null != field) {
                        // setName acts on the field object held by this borrower, not on a copy.
                        // facility_id has no entry in presentationFields, so its name is set to
                        // null before it is written.
                        field.setName(presentationFields.get(myFields[i].getName()));
                        // Only AmountField output has its commas stripped; string fields are
                        // appended as they are.
                        if (field instanceof AmountField) {
                            xmlString.append(field.toXML(language).replace(",", ""));
                        } else {
                            xmlString.append(field.toXML(language));
                        }
                    }
                }
            }
            
            // Object data, when present, always follows all the fields.
            if (hasObjectData()) {
                xmlString.append(this.getObjectData().toXML(language));
            }
            
            // Commas were dropped from amount fields above. For example, 1,250.50 becomes 1250.50,
            // while names and other text values keep their commas.
            xmlStringComplete = xmlString.toString();
            
        } catch (Exception e) {
            LOG.error("Unable to build XML representation of: " + this.getClass().getName() + e.getMessage());
        }
        
        // Any failure, including a reflective access error, is logged and null is returned,
        // because xmlStringComplete is assigned only after the loop and object data are done.
        return xmlStringComplete;
    }
}

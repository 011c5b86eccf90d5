/*
 * Holds one currency of a facility, stored in GTP_FACILITY_CURRENCY with a currency code, an FX
 * rate and the facility id. retrieve loads by currency_code alone through retrieveFromDB. toXML
 * renders every non-null BulkField member under a presentation name, then appends any object data.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Currency extends BulkObject implements BulkObjectHolder {
    
    /**
     * These lowercase Java field names must equal the strings used in getKeys and
     * presentationFields, since both are matched by name.
     */
    public StringField currency_code = new StringField(75);
    public DecimalField fx_rate      = new DecimalField();
    public StringField facility_id   = new StringField(75);
    private static final Logger LOG              = LoggerFactory.getLogger(Currency.class);
    private Map<String, String> presentationFields = new HashMap<String, String>();
    
    /**
     * @return the facility_id
     */
    public StringField getFacility_id() {
        return facility_id;
    }
    
    
    /**
     * @param facility_id the facility_id to set
     */
    public void setFacility_id(StringField facility_id) {
        this.facility_id = facility_id;
    }
    
    
    /**
     * @return the fx_rate
     */
    public DecimalField getFx_rate() {
        return fx_rate;
    }
    
    
    /**
     * @param fx_rate the fx_rate to set
     */
    public void setFx_rate(DecimalField fx_rate) {
        this.fx_rate = fx_rate;
    }
    
    
    /**
     * @return the currency_code
     */
    public StringField getCurrency_code() {
        return currency_code;
    }
    
    
    /**
     * @param currency_code the currency_code to set
     */
    public void setCurrency_code(StringField currency_code) {
        this.currency_code = currency_code;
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
        return "GTP_FACILITY_CURRENCY";
    }

    @Override
    public List<String> getKeys() {
        List<String> keyList = new ArrayList<String>();
        // facility_id is not part of the key, so retrieve looks up a currency by its code only.
        keyList.add("currency_code");
        return keyList;
    }

    @Override
    public boolean isEmpty() {
        // Never empty, whatever the field values.
        return false;
    }

    @Override
    public boolean isValid() {
        // Only the reference is tested; the initializer sets it, so this is true unless
        // setCurrency_code(null) was called.
        if (currency_code != null)
            return true;
        return false;
    }

    @Override
    protected void initialize(Map keys) throws GTPException {
        
    }
    public void retrieve (String id) throws GTPException{
        final BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
        final String fieldName = getKeys().get(0);
        // Example: retrieve("EUR") builds one reference currency_code = EUR for retrieveFromDB.
        bulkreferenceSet.add(new BulkReference(fieldName, id));
        retrieveFromDB(bulkreferenceSet);
    }
    
    
    @Override
    public String toXML(String language) {
        
        // All three BulkField members have an entry, so each non-null one is written under its new
        // name; the same keys are put on every call, so the map does not grow.
        presentationFields.put("currency_code", "code");
        presentationFields.put("fx_rate", "fxRate");
        presentationFields.put("facility_id", "facilityId");
        
        final StringBuilder xmlString   = new StringBuilder();
        final Field[]       myFields    = BulkFields.getAllfields(this);
        
        try {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    if (null != field) {
                        field.setName(presentationFields.get(myFields[i].getName()));
                        // fx_rate output keeps any commas, since no comma removal is applied in
                        // this class.
                        xmlString.append(field.toXML(language));
                    }
                }
            }
            
            if (hasObjectData()) {
                xmlString.append(this.getObjectData().toXML(language));
            }
            
        } catch (Exception e) {
            LOG.error("Unable to build XML representation of: " + this.getClass().getName() + e.getMessage());
        }
        
        // On an exception the error is logged and the XML built before it is returned.
        return xmlString.toString();
    }
    
}

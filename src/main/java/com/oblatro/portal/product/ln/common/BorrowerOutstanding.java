/*
 * Holds one outstanding amount of a borrower, stored in GTP_BORROWER_OUTSTANDING and keyed by
 * OUTSTANDING_ID. retrieve loads a row by that id through retrieveFromDB. toXML renders a fixed
 * subset of the fields (amount, currency, risk type and status) under presentation names, followed
 * by any object data. OUTSTANDING_ID and BORROWER_ID are held but not rendered.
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

public class BorrowerOutstanding extends BulkObject implements
		BulkObjectHolder {
	
	public StringField    					OUTSTANDING_ID           				= new StringField(75);
	                                                                                                               
	public StringField     					CURRENCY                 				= new StringField(75);
	                                                                            
	/**
	 * Built with the string CURRENCY, the name of the field above, like the amounts in
	 * BorrowerLimit.
	 */
	public AmountField             			AMOUNT         		    					= new AmountField("CURRENCY");
	                                                                            	
	public StringField  					RISK_TYPE             		 	 		= new StringField(75);
	
	/**
	 * The only field with a lowercase name; toXML looks it up as status, so renaming the field
	 * drops it from the XML.
	 */
	public StringField  					status               	  					= new StringField(75);
	
	public StringField  					BORROWER_ID               	  			= new StringField(75);
	
	private static final Logger LOG              = LoggerFactory.getLogger(BorrowerOutstanding.class);
    
	private Map<String, String> presentationFields = new HashMap<String, String>();
	
	
	/**
	 * @return the oUTSTANDING_ID
	 */
	public StringField getOUTSTANDING_ID() {
		return OUTSTANDING_ID;
	}

	
	/**
	 * @param oUTSTANDING_ID the oUTSTANDING_ID to set
	 */
	public void setOUTSTANDING_ID(StringField oUTSTANDING_ID) {
		OUTSTANDING_ID = oUTSTANDING_ID;
	}

	
	/**
	 * @return the cURRENCY
	 */
	public StringField getCURRENCY() {
		return CURRENCY;
	}

	
	/**
	 * @param cURRENCY the cURRENCY to set
	 */
	public void setCURRENCY(StringField cURRENCY) {
		CURRENCY = cURRENCY;
	}

	
	/**
	 * @return the aMOUNT
	 */
	public AmountField getAMOUNT() {
		return AMOUNT;
	}

	
	/**
	 * @param aMOUNT the aMOUNT to set
	 */
	public void setAMOUNT(AmountField aMOUNT) {
		AMOUNT = aMOUNT;
	}

	
	/**
	 * @return the rISK_TYPE
	 */
	public StringField getRISK_TYPE() {
		return RISK_TYPE;
	}

	
	/**
	 * @param rISK_TYPE the rISK_TYPE to set
	 */
	public void setRISK_TYPE(StringField rISK_TYPE) {
		RISK_TYPE = rISK_TYPE;
	}

	
	/**
	 * @return the status
	 */
	public StringField getStatus() {
		return status;
	}

	
	/**
	 * @param status the status to set
	 */
	public void setStatus(StringField status) {
		this.status = status;
	}


	/**
	 * @return the bORROWER_ID
	 */
	public StringField getBORROWER_ID() {
		return BORROWER_ID;
	}


	/**
	 * @param bORROWER_ID the bORROWER_ID to set
	 */
	public void setBORROWER_ID(StringField bORROWER_ID) {
		BORROWER_ID = bORROWER_ID;
	}


	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {

	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_BORROWER_OUTSTANDING";
	}

	@Override
	public List<String> getKeys() {
		List<String> keyList = new ArrayList<String>();
        keyList.add("OUTSTANDING_ID");
        return keyList;
	}

	@Override
	public boolean isEmpty() {
		// Tests only the OUTSTANDING_ID reference, which is set at construction, so this is true
		// only after setOUTSTANDING_ID(null).
		if ( OUTSTANDING_ID == null)
    		return true;
        return false;
	}

	@Override
	public boolean isValid() {
		// Returns false for every instance, whatever its field values.
		return false;
	}

	@Override
	protected void initialize(Map keys) throws GTPException {
		
	}
	
    public void retrieve (String id) throws GTPException{
        final BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
        // Example: retrieve("7") builds one reference OUTSTANDING_ID = 7 for retrieveFromDB.
        final String fieldName = getKeys().get(0);
        bulkreferenceSet.add(new BulkReference(fieldName, id));
        retrieveFromDB(bulkreferenceSet);
    }
	
	@Override
    public String toXML(String language) {
		// The map is never cleared, but the same four keys are put on every call, so its content
		// stays fixed.
		presentationFields.put("AMOUNT", "amount");
		presentationFields.put("CURRENCY", "currency");
		presentationFields.put("RISK_TYPE", "riskType");
		presentationFields.put("status", "status");
    	
        final StringBuilder xmlString   = new StringBuilder();
        final Field[]       myFields    = BulkFields.getAllfields(this);
        
        try {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    // Fields without a map entry, here OUTSTANDING_ID and BORROWER_ID, are
                    // skipped.
                    if (null != field && presentationFields.get(myFields[i].getName()) != null) {
                        field.setName(presentationFields.get(myFields[i].getName()));
                        // No comma removal here, unlike Borrower and BorrowerLimit: AMOUNT is
                        // appended exactly as its toXML returns it.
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
        
        // On an exception the error is logged and the partial XML built so far is returned, not
        // null.
        return xmlString.toString();
    }    

}

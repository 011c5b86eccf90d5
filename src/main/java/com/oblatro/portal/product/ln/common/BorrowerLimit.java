/*
 * Holds one borrower limit row of GTP_BORROWER_LIMIT, keyed by LIMIT_ID, that is treated either as
 * a currency limit or as a risk type limit. save decides the kind from RISK_TYPE and stores it in
 * LIMIT_TYPE, fills LIMIT_ID from a database sequence when it is empty, then writes through
 * saveIntoDB. toXML reads LIMIT_TYPE back to choose which fields and element names to render, so
 * the strings written by save and those tested in toXML must stay in step. retrieve loads a row by
 * LIMIT_ID through retrieveFromDB.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BorrowerLimit extends BulkObject implements BulkObjectHolder {

    public StringField BORROWER_REF           		 = new StringField(75);
    
    public StringField LIMIT_ID               		 = new StringField(75);
    
    /**
     * Set by save rather than by callers: currencyLimit when RISK_TYPE is blank, riskTypeLimit
     * otherwise.
     */
    public StringField LIMIT_TYPE        	  		 = new StringField(75);
    
    public StringField LIMIT_CURRENCY                = new StringField(75);
    
    public StringField FACILITY_REF               	 = new StringField(75);
    
    public StringField CURRENCY               		 = new StringField(75);
    
    public StringField RISK_TYPE               		 = new StringField(75);    
    
    public StringField LOAN			               	 = new StringField(75);
    
    public StringField IS_SWINGLINE			     	 = new StringField(75);
    
    public DecimalField FX_RATE			       		 = new DecimalField();
    
    /**
     * All three amount fields are built with the string CURRENCY, the name of the CURRENCY field
     * above, not LIMIT_CURRENCY.
     */
    public AmountField LIMIT_AMOUNT                 = new AmountField("CURRENCY");
    
    public AmountField AVAILABLE_AMOUNT             = new AmountField("CURRENCY");
    
    public AmountField BORR_RISK_TYPE_DRAWN_AMOUNT               	 = new AmountField("CURRENCY");
    
    private static final Logger LOG 				= LoggerFactory.getLogger(BorrowerLimit.class);
    
    /**
     * Rebuilt on each toXML call from LIMIT_TYPE; a non-null entry both selects a field for output
     * and gives its element name.
     */
    private Map<String, String> presentationFields = new HashMap<String, String>();
    
    /**
     * @return the bORROWER_REF
     */
    public StringField getBORROWER_REF() {
        return BORROWER_REF;
    }

    
    /**
     * @param bORROWER_REF the bORROWER_REF to set
     */
    public void setBORROWER_REF(StringField bORROWER_REF) {
        BORROWER_REF = bORROWER_REF;
    }

    
    /**
     * @return the lIMIT_ID
     */
    public StringField getLIMIT_ID() {
        return LIMIT_ID;
    }

    
    /**
     * @param lIMIT_ID the lIMIT_ID to set
     */
    public void setLIMIT_ID(StringField lIMIT_ID) {
        LIMIT_ID = lIMIT_ID;
    }

    
    /**
     * @return the lIMIT_TYPE
     */
    public StringField getLIMIT_TYPE() {
        return LIMIT_TYPE;
    }

    
    /**
     * @param lIMIT_TYPE the lIMIT_TYPE to set
     */
    public void setLIMIT_TYPE(StringField lIMIT_TYPE) {
        // A value set here is overwritten by the next call to save.
        LIMIT_TYPE = lIMIT_TYPE;
    }

    
    /**
     * @return the lIMIT_CURRENCY
     */
    public StringField getLIMIT_CURRENCY() {
        return LIMIT_CURRENCY;
    }

    
    /**
     * @param lIMIT_CURRENCY the lIMIT_CURRENCY to set
     */
    public void setLIMIT_CURRENCY(StringField lIMIT_CURRENCY) {
        LIMIT_CURRENCY = lIMIT_CURRENCY;
    }

    
    /**
     * @return the fACILITY_REF
     */
    public StringField getFACILITY_REF() {
        return FACILITY_REF;
    }

    
    /**
     * @param fACILITY_REF the fACILITY_REF to set
     */
    public void setFACILITY_REF(StringField fACILITY_REF) {
        FACILITY_REF = fACILITY_REF;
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
     * @return the lOAN
     */
    public StringField getLOAN() {
        return LOAN;
    }

    
    /**
     * @param lOAN the lOAN to set
     */
    public void setLOAN(StringField lOAN) {
        LOAN = lOAN;
    }

    
    /**
     * @return the iS_SWINGLINE
     */
    public StringField getIS_SWINGLINE() {
        return IS_SWINGLINE;
    }

    
    /**
     * @param iS_SWINGLINE the iS_SWINGLINE to set
     */
    public void setIS_SWINGLINE(StringField iS_SWINGLINE) {
        IS_SWINGLINE = iS_SWINGLINE;
    }

    
    /**
     * @return the fX_RATE
     */
    public DecimalField getFX_RATE() {
        return FX_RATE;
    }

    
    /**
     * @param fX_RATE the fX_RATE to set
     */
    public void setFX_RATE(DecimalField fX_RATE) {
        FX_RATE = fX_RATE;
    }

    
    /**
     * @return the lIMIT_AMOUNT
     */
    public AmountField getLIMIT_AMOUNT() {
        return LIMIT_AMOUNT;
    }

    
    /**
     * @param lIMIT_AMOUNT the lIMIT_AMOUNT to set
     */
    public void setLIMIT_AMOUNT(AmountField lIMIT_AMOUNT) {
        LIMIT_AMOUNT = lIMIT_AMOUNT;
    }

    
    /**
     * @return the aVAILABLE_AMOUNT
     */
    public AmountField getAVAILABLE_AMOUNT() {
        return AVAILABLE_AMOUNT;
    }

    
    /**
     * @param aVAILABLE_AMOUNT the aVAILABLE_AMOUNT to set
     */
    public void setAVAILABLE_AMOUNT(AmountField aVAILABLE_AMOUNT) {
        AVAILABLE_AMOUNT = aVAILABLE_AMOUNT;
    }

    
    /**
	 * @return the bORR_RISK_TYPE_DRAWN_AMOUNT
	 */
	public AmountField getBORR_RISK_TYPE_DRAWN_AMOUNT() {
		return BORR_RISK_TYPE_DRAWN_AMOUNT;
	}


	/**
	 * @param bORR_RISK_TYPE_DRAWN_AMOUNT the bORR_RISK_TYPE_DRAWN_AMOUNT to set
	 */
	public void setBORR_RISK_TYPE_DRAWN_AMOUNT(
			AmountField bORR_RISK_TYPE_DRAWN_AMOUNT) {
		BORR_RISK_TYPE_DRAWN_AMOUNT = bORR_RISK_TYPE_DRAWN_AMOUNT;
	}


	/************************************************************************************************
     * Method implementations from BulkObject
     ************************************************************************************************/
    @Override
    public String getAuditType() {
        return null;
    }
    
    @Override
    public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {

    }

    @Override
    public String getDatabaseTableName() {
        return "GTP_BORROWER_LIMIT";
    }

    @Override
    public List<String> getKeys() {
        // A single key; retrieve and save both work through LIMIT_ID, which getKey also returns.
        List<String> keyList = new ArrayList<String>();
        keyList.add("LIMIT_ID");
        return keyList;
    }

    @Override
    public boolean isEmpty() {
    	// isEmpty and isValid are exact opposites, and both test only whether the LIMIT_ID
    	// reference is null, not whether its value is blank.
    	if ( LIMIT_ID == null)
    		return true;
        return false;
    }

    @Override
    public boolean isValid() {
        if (LIMIT_ID != null)
            return true;
        return false;
    }

    @Override
    protected void initialize(Map keys) throws GTPException {
        
    }
    
    public void retrieve (String id) throws GTPException{
        final BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
        // Example: retrieve("42") builds one reference LIMIT_ID = 42 for retrieveFromDB.
        final String fieldName = getKeys().get(0);
        bulkreferenceSet.add(new BulkReference(fieldName, id));
        retrieveFromDB(bulkreferenceSet);
    }
    
    
    @Override
    public String toXML(String language) {
        
    	// The comparison ignores case and must match the strings that save writes. A null or any
    	// other LIMIT_TYPE value adds no entries, so no field is written and the
    	// output holds only object data.
    	presentationFields.clear();
    	// Example: a value of CURRENCYLIMIT matches here and selects currency, limitAmount,
    	// availableForCurrency, limitCurrency and limitFXRate, while RISK_TYPE, LOAN and the drawn
    	// amount are left out.
    	if("currencyLimit".equalsIgnoreCase(this.getLIMIT_TYPE().getValue())){
    		presentationFields.put("CURRENCY", "currency");
    		presentationFields.put("LIMIT_AMOUNT", "limitAmount");
    		presentationFields.put("AVAILABLE_AMOUNT", "availableForCurrency");
    		presentationFields.put("LIMIT_CURRENCY", "limitCurrency");
    		presentationFields.put("FX_RATE", "limitFXRate");
    	}
    	else if("riskTypeLimit".equalsIgnoreCase(this.getLIMIT_TYPE().getValue())){
    		// Both branches name LIMIT_AMOUNT limitAmount, but AVAILABLE_AMOUNT gets a different
    		// element name for each limit type.
    		presentationFields.put("LIMIT_AMOUNT", "limitAmount");
        	presentationFields.put("AVAILABLE_AMOUNT", "availableAmtForRiskTypeLimit");
        	presentationFields.put("RISK_TYPE", "riskType");
        	presentationFields.put("BORR_RISK_TYPE_DRAWN_AMOUNT", "borrRiskTypeDrawnAmt");
        	presentationFields.put("LOAN", "loan");
        	presentationFields.put("IS_SWINGLINE", "isSwingline");
    	}
        final StringBuilder xmlString   = new StringBuilder();
        final Field[]       myFields    = BulkFields.getAllfields(this);
        String               xmlStringComplete = null;
        
        try {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    // A field is written only if it is non-null and has a name in the map, so
                    // BORROWER_REF, LIMIT_ID, LIMIT_TYPE and FACILITY_REF are never written by
                    // this loop.
                    if (null != field && presentationFields.get(myFields[i].getName()) != null) {
                        field.setName(presentationFields.get(myFields[i].getName()));
                        // Unlike Borrower, which strips only AmountField output, here every
                        // non-string field, DecimalField included, has its commas removed.
                        if (field instanceof StringField) {
                            xmlString.append(field.toXML(language));
                        } else {
                            xmlString.append(field.toXML(language).replace(",", ""));
                        }
                    }
                }
            }
            
            if (hasObjectData()) {
                xmlString.append(this.getObjectData().toXML(language));
            }
            
            // Same comma removal as Borrower, from the amounts and the FX rate above: 1,250.50
            // becomes 1250.50, while text values keep their commas.
            xmlStringComplete = xmlString.toString();
            
        } catch (Exception e) {
            LOG.error("Unable to build XML representation of: " + this.getClass().getName() + e.getMessage());
        }
        
        // On any exception the error is logged and null is returned, even if part of the XML was
        // already built.
        return xmlStringComplete;
    }
    
    public static String generateId() throws GTPException {
    	String nextId = null;
        try {
        	// Draws the next value of the GTP_BORROWERLIMIT_SEQ sequence through Utils.getNextId
        	// and turns it into a string; any failure is wrapped in a GTPException labelled
        	// Borrower Limit.
        	nextId = String.valueOf(Utils.getNextId("GTP_BORROWERLIMIT_SEQ"));
        } catch (Exception e) {   
           throw new GTPException("Borrower Limit", e);
        }
       return nextId;
    }
    
    public void save() throws Exception {
    	// isBlank treats null, empty and whitespace-only values alike, so a RISK_TYPE of three
    	// spaces still gives a currency limit. LIMIT_TYPE is set before the try, so it stays
    	// changed in memory even if the write below fails.
    	if(StringUtils.isBlank(RISK_TYPE.getValue())){
			LIMIT_TYPE.setValue("currencyLimit");
		}
		else{
			LIMIT_TYPE.setValue("riskTypeLimit");
		}
        try
        {
            // A key is generated only when its string form is empty, so a limit that already has
            // an id keeps it and saveIntoDB writes under that id.
            if (StringUtils.isEmpty(getKey().toString()))
            {
                // generateId runs inside the try, so a sequence failure is logged and rethrown
                // like a database error, and saveIntoDB is not reached.
                getKey().setValue(generateId());
            }
            saveIntoDB();

        }
        catch(Exception e)
        {
            // Errors from id generation or the database write are logged here and rethrown to
            // the caller.
            LOG.error("error while saving Borrower Limit into DB", e);
            throw e;
        }
    }
    private StringField getKey()
    {
        // Private alias for LIMIT_ID used by save; it has to stay the same field as the key listed
        // in getKeys.
        return LIMIT_ID;
    }

}

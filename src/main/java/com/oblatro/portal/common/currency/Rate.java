/*
 * Rate represents one exchange-rate row of the GTP_XCH_RATES table, keyed by bank, currency and
 * base currency, and moves that row between XML, screens, the database and audit text. Its public
 * field objects are found by reflection in toXML, so each field's Java name becomes its XML
 * element name. The XML constructor parses input through the rate-save stylesheet and copies the
 * parsed values into this instance. parseToECS renders toXML output through the XSLT service. save
 * wraps saveIntoDB in a PoolBrokerService transaction, and initialize loads a row from a key map.
 */
package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class Rate extends BulkObject {

	
	public StringField brch_code = new StringField();
	public StringField bank_abbv_name = new StringField();
	public StringField iso_code = new StringField();

	public StringField base_iso_code = new StringField();
	public IntegerField paty_val = new IntegerField();
	
	public DecimalField buy_tt_rate = new DecimalField();
	public DecimalField mid_tt_rate = new DecimalField();
	public DecimalField sell_tt_rate = new DecimalField();
	public StringField euro_in_currency = new StringField();
	public DecimalField euro_rate = new DecimalField();
	public TimeField update_date = new TimeField();
	public TimeField start_value_date = new TimeField();
	public TimeField end_value_date = new TimeField();
	
	/**
	 * Starts at -1 and changes only through setRateType; nothing in this class reads it besides
	 * the getter.
	 */
	int rateType = -1;
	
	public Rate ()
	{
		initAllFields();
	}
	
	/**
	 * Calls this() first so every field object exists before the parsed values are copied into it.
	 */
	public Rate (final String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects;
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_RATE_SAVE_URL),language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		Rate rate = new Rate ();
		List staticRates;
		// The map key is this class's fully qualified name, and only the first Rate in that list
		// is used. When the key is absent, the copy below takes every value from the freshly built
		// empty Rate instead.
		if ((staticRates =(List)bulkObjects.get("com.oblatro.portal.common.currency.Rate"))  != null)
		{
			rate = (Rate) staticRates.iterator().next();
		}
		
		// The branch code is always set to "00001" and is not taken from the XML. The other fields
		// copy values only, so this instance keeps its own field objects.
		getBrch_code().setValue("00001");
		getIso_code().setValue(rate.getIso_code().getValue());
		getBase_iso_code().setValue(rate.getBase_iso_code().getValue());
		getPaty_val().setValue(rate.getPaty_val().getValue());
		getBuy_tt_rate().setValue(rate.getBuy_tt_rate().getValue());
		getMid_tt_rate().setValue(rate.getMid_tt_rate().getValue());
		getSell_tt_rate().setValue(rate.getSell_tt_rate().getValue());
		getEuro_in_currency().setValue(rate.getEuro_in_currency().getValue());
		getEuro_rate().setValue(rate.getEuro_rate().getValue());
		getUpdate_date().setValue(rate.getUpdate_date().getValue());
		getStart_value_date().setValue(rate.getStart_value_date().getValue());
		getEnd_value_date().setValue(rate.getEnd_value_date().getValue());
		getBank_abbv_name().setValue(rate.getBank_abbv_name().getValue());		
	}
		
	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	@Override
	public String getAuditType() {
		return "07";
	}

	public StringField getBank_abbv_name() {
		return bank_abbv_name;
	}

	public StringField getBase_iso_code() {
		return base_iso_code;
	}

	public StringField getBrch_code() {
		return brch_code;
	}

	public DecimalField getBuy_tt_rate() {
		return buy_tt_rate;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_XCH_RATES";
	}

	public TimeField getEnd_value_date() {
		return end_value_date;
	}

	public StringField getEuro_in_currency() {
		return euro_in_currency;
	}

	public DecimalField getEuro_rate() {
		return euro_rate;
	}

	public StringField getIso_code() {
		return iso_code;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys() {
		// These strings must match this class's field names. The same currency pair under two
		// banks is therefore two distinct rows.
		List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("bank_abbv_name");
        arrayOfKeys.add("iso_code");
        arrayOfKeys.add("base_iso_code");
        return arrayOfKeys;
	}

	public DecimalField getMid_tt_rate() {
		return mid_tt_rate;
	}

	public IntegerField getPaty_val() {
		return paty_val;
	}

	public int getRateType() {
		return rateType;
	}

	public DecimalField getSell_tt_rate() {
		return sell_tt_rate;
	}

	public TimeField getStart_value_date() {
		return start_value_date;
	}

	public TimeField getUpdate_date() {
		return update_date;
	}

	/**
	 * The mid rate stands for the whole rate; buy and sell are not consulted.
	 */
	public BigDecimal getValue(){
		return mid_tt_rate.getValue();
	}
	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		// Empty needs both codes null, while isValid needs both non-null. A rate with only one
		// code set is therefore neither empty nor valid.
		if(iso_code.isNull() && base_iso_code.isNull())
			return true;
		else
			return false;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	@Override
	public boolean isValid() {
		return !iso_code.isNull() && !base_iso_code.isNull();
	}

	/**
	 * Setters replace the field object itself. toXML reads fields by reflection, so it sees
	 * whichever object was set last.
	 */
	public void setBank_abbv_name(StringField bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	public void setBase_iso_code(StringField base_iso_code) {
		this.base_iso_code = base_iso_code;
	}

	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}

	public void setBuy_tt_rate(DecimalField buy_tt_rate) {
		this.buy_tt_rate = buy_tt_rate;
	}

	public void setEnd_value_date(TimeField end_value_date) {
		this.end_value_date = end_value_date;
	}

	public void setEuro_in_currency(StringField euro_in_currency) {
		this.euro_in_currency = euro_in_currency;
	}

	public void setEuro_rate(DecimalField euro_rate) {
		this.euro_rate = euro_rate;
	}

	public void setIso_code(StringField iso_code) {
		this.iso_code = iso_code;
	}

	public void setMid_tt_rate(DecimalField mid_tt_rate) {
		this.mid_tt_rate = mid_tt_rate;
	}

	public void setPaty_val(IntegerField paty_val) {
		this.paty_val = paty_val;
	}

	public void setRateType(int rateType) {
		this.rateType = rateType;
	}

	public void setSell_tt_rate(DecimalField sell_tt_rate) {
		this.sell_tt_rate = sell_tt_rate;
	}

	public void setStart_value_date(TimeField start_value_date) {
		this.start_value_date = start_value_date;
	}

	public void setUpdate_date(TimeField update_date) {
		this.update_date = update_date;
	}
    
	public final ElementContainer parseToECS (RunData data, String stylesheetURL) throws GTPException 
	{
		return parseToECS (data, stylesheetURL, null);
	}
	
	public final ElementContainer parseToECS (RunData data, String stylesheetURL,   Map dic) throws GTPException 
	{
		try
		{
			// When a map is passed in, the caller's own map receives the nextscreen and rundata
			// entries. Otherwise a new Hashtable is used, and it rejects null values.
			dic = dic != null  ? dic : new Hashtable();
			dic.put("nextscreen", data.getScreen());
			dic.put("rundata", data);
			
            // Serializes this rate in the current user's language, which requires the RunData user
            // to be a GTPUser. The XSLT output is then wrapped unescaped in a ClearElement.
            String content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform (
            		new StreamSource(new StringReader(toXML(((GTPUser)data.getUser()).getLanguage()))), PortalResources.getResource(stylesheetURL), dic);
            
			return new ElementContainer (new ClearElement(content));
		}
		catch (Exception e)
		{
			// Any failure in this method becomes a GTPException that carries this object's XML,
			// including a failed cast or a null put.
			throw new GTPException(data, "Build Form Error, " + toXMLForErrorMessage(data), e);				
		}
	}
	
    /**
     * A new transaction is started for saving. If an exception occurs during save
     * or commit then a roll back is performed.
     * 
     * @throws GTPException
     *             if the save fails
     */
    public final void save () throws GTPException {
    	// The order is begin, save, commit. A failure at any step rolls back the transaction
    	// before the exception leaves.
    	try {
    		PoolBrokerService.beginTransaction();
            saveIntoDB();
    		PoolBrokerService.commitTransaction();
    	}
    	catch (GTPException gtpException) {
    		try {
    			PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
            	// This exception is built but not thrown, so the caller still receives the
            	// original save error.
            	new GTPException(null, "Save Rate, Unable to Rollback Transaction", ee);
            }
        	throw gtpException;
    	} catch (Exception e) {
    		try {
    			PoolBrokerService.rollbackTransaction();
    		} catch (Exception ee) {
    			new GTPException(null, "Save Rate, Unable to Rollback Transaction", ee);
    		}
    		// A GTPException is rethrown unchanged; any other exception is wrapped with the text
    		// "Save Rate".
    		throw new GTPException(null, "Save Rate", e);
    	}
    }
    // The buy, mid and sell rates are always serialized using the default language.
    @Override
    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        // Each BulkField is renamed after its Java field before serializing. Null fields and
        // non-BulkField members are skipped.
        Field[] myFields = BulkFields.getAllfields(this);
        try {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    if (field != null) {
                        field.setName(myFields[i].getName());
                        if("mid_tt_rate".equals(myFields[i].getName()) || "sell_tt_rate".equals(myFields[i].getName()) || "buy_tt_rate".equals(myFields[i].getName())) {
                            xmlString.append(field.toXML(DefaultResourceProvider.LANGUAGE));
                        } else {
                            xmlString.append(field.toXML(language));
                        }
                    }
                }
            }
            // Attached object data, if any, is appended after all fields and uses the caller's
            // language.
            if (hasObjectData()) {
                xmlString.append(getObjectData().toXML(language));
            }
        } catch (Exception e) {
            // This exception is not thrown, so a failure returns whatever XML was built up to that
            // point.
            new GTPException(null, "Unable to build XML representation of: " + this.getClass().getName(), e);
        }
        return xmlString.toString();
    }

	@Override
	protected void initialize(Map keys) throws GTPException {
		// Turns the key map into references and fills this object from the matching database row.
		BulkReferencesSet set = getReferences(keys);
		retrieveFromDB(set);
	}

	@Override
	public String getAuditText(RunData data) {
		StringBuilder auditText = new StringBuilder();
		// Builds one "NAME: value" line per field, for example "ISO_CODE: USD". A newline follows
		// the bank line even when that field is null, so later lines keep their positions. The
		// euro fields and the dates are left out.
		auditText.append(brch_code.getName().toUpperCase() + ": " + brch_code.getValue());
		auditText.append("\n");
		if(bank_abbv_name != null){
		auditText.append(bank_abbv_name.getName().toUpperCase() + ": " + bank_abbv_name.getValue());
		}
		auditText.append("\n");
		auditText.append(iso_code.getName().toUpperCase() + ": " + iso_code.getValue());
		auditText.append("\n");
		auditText.append(base_iso_code.getName().toUpperCase() + ": " + base_iso_code.getValue());
		auditText.append("\n");
		auditText.append(buy_tt_rate.getName().toUpperCase() + ": " + buy_tt_rate.getValue());
		auditText.append("\n");
		auditText.append(mid_tt_rate.getName().toUpperCase() + ": " + mid_tt_rate.getValue());
		auditText.append("\n");
		auditText.append(sell_tt_rate.getName().toUpperCase() + ": " + sell_tt_rate.getValue());
		auditText.append("\n");
		auditText.append(paty_val.getName().toUpperCase() + ": " + paty_val.getValue());
		return auditText.toString();
	}

}

/*
 * One value of an alert, stored in GTP_ALERT_VALUE under the composite key alert_id plus
 * alert_value_id. Alert.saveIntoDB sets alert_id before saving each value. Alert.getAlert_text
 * passes each value as a format argument, and toString returns the raw value.
 */
package com.oblatro.portal.alert.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlertValue extends BulkObject 
{
	public IdField alert_id = new IdField();
	
	public IdField alert_value_id = new IdField();
	public StringField value = new StringField();
	
	
	
    /**
     * field_number becomes alert_value_id, the second key part; alert_id stays unset until the
     * owning alert assigns it.
     */
    public AlertValue(final int field_number, final String alert_value) {
        this();
        this.alert_value_id.setValue(new Integer(field_number));
        this.value.setValue(alert_value);
    }

    public AlertValue() {
        initAllFields();
    }
    
    @Override
    protected void initialize(final Map keys) throws GTPException {
        // Loads the row from the database using references built from the given key map.
        retrieveFromDB(getReferences(keys));
    }
    
	
	
	/**
	 * @return the alert_id
	 */
	public IdField getAlert_id() {
		return alert_id;
	}

	/**
	 * @return the alert_value_id
	 */
	public IdField getAlert_value_id() {
		return alert_value_id;
	}	

	@Override
	public String getAuditType() {
		return "25";
	}
    @Override
    public String getDatabaseTableName() {
        return "GTP_ALERT_VALUE";
    }
	
	/**
	 * @return this alert Key
	 */
	@Override
	public List getKeys() {
		final List keys = new ArrayList();
		keys.add("alert_id");
		keys.add("alert_value_id");
		return keys;
	}
	
	
	public StringField getValue() {
		return value;
	}
	
    
	@Override
	public boolean isEmpty() 
	{
		// Empty unless both key parts are set; isValid below is its exact negation.
		if(!alert_id.isNull() && !alert_value_id.isNull() ) 
		{
			return false;
		}
		return true;
	}
	

	@Override
	public boolean isValid() 
	{
		if(!alert_id.isNull() && !alert_value_id.isNull() ) 
		{
			return true;
		}
		return false;
	}
	
	public void setAlert_id(final IdField alert_id) {
		this.alert_id = alert_id;
	}
	
	public void setAlert_value_id(final IdField id) {
		this.alert_value_id = id;
	}
	public void setValue(final StringField value) {
		this.value = value;
	}
	@Override
	public String toExportedXML() {
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<alert_value>");	
		xmlString.append(super.toExportedXML());
		xmlString.append("</alert_value>");
		return xmlString.toString();
	}
	@Override
	public String toString() {
		// Returns the raw string, which the owning Alert uses when it formats its message.
		return getValue().getValue();
	}
	@Override
	public String toXML(final String language) {
		final StringBuilder xmlString = new StringBuilder();
		// Wrapped in alert_record, the same element name Alert uses, while toExportedXML wraps in
		// alert_value.
		xmlString.append("<alert_record>");
		xmlString.append(super.toXML(language));
		xmlString.append("</alert_record>");
		return xmlString.toString();
	}
}

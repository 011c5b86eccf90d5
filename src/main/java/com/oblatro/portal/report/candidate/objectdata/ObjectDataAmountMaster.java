/*
 * Master-table counterpart of ObjectDataAmount: amount rows come from GTP_PRODUCT_OBJECTDATA
 * through an inner bulk type keyed only by ref_id, and the table name is fixed. References resolve
 * against master candidates, with no transaction id in the join.
 */
package com.oblatro.portal.report.candidate.objectdata;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ObjectDataAmountMaster extends ObjectDataMaster {

	public ObjectDataAmountMaster(){
		super("amount", "ObjectDataAmountMaster");
		// Overrides whatever type and instance the parent set, so both refer to the inner bulk
		// class below.
		this.type = ObjectDataBulk.class;
		this.instance = new ObjectDataBulk();
	}

	public class ObjectDataBulk extends BulkObject {

		// Database fields.
		public IdField ref_id = new IdField();
	    public StringField name = new StringField();
	    public StringField type = new StringField();
	    public StringField string_value = new StringField();
	    public AmountField decimal_value = new AmountField("ObjectDataString@string");
	    public DateField time_value = new DateField();
	    public TextField text_value = new TextField();
	    public StringField owner = new StringField();

	    protected void initialize(Map hashMap) throws GTPException {
		}

		public String getAuditType() {
			return "01";
		}

		public String getDatabaseTableName() {
			return "GTP_PRODUCT_OBJECTDATA";
		}

		public List getKeys() {
			return null;
		}

		public boolean isEmpty() {
			return false;
		}

		public boolean isValid() {
			return false;
		}

		public ObjectDataBulk() {
			initAllFields();
		}
	}
	
	public String[] getAliases() {
		Vector aliases = new Vector(1);
		aliases.add("ObjectDataAmountMaster");

		return (String []) aliases.toArray(new String[1]);
	}

	public ReferenceField getReference(String relativeField) {		
		String referenceName = relativeField.substring(0,relativeField.indexOf('@'));
		
		// Master candidates are looked up by appending Master, so ObjectDataString@string builds
		// ObjectDataStringMaster labelled string; a string without @ throws in substring.
		ObjectDataMaster objectData = (ObjectDataMaster)CandidateFactory.newCandidate(referenceName+"Master");
		objectData.setName(relativeField.substring(relativeField.indexOf('@') + 1));
		Filter filter = new Filter();
		// Joins this row's string_value to the referenced row's name and matches ref_id; the
		// master bulk type has no tnx_id, so no transaction join is added.
		filter.addOuterJoin("string_value", objectData, "name", relativeField);
		filter.addOuterJoin("ref_id", objectData, "ref_id", relativeField);
		
		return new ReferenceField(relativeField,objectData.getField(new Column(relativeField.substring(relativeField.indexOf('@') + 1))), objectData, filter);
	}
	
	public String getTranslatedFieldName(String fieldName) {
		// Only the labelled field maps to decimal_value, the column holding the amount.
		if (fieldName.equalsIgnoreCase(cname)) {
			return "decimal_value";
		}
		return fieldName;
	}
}

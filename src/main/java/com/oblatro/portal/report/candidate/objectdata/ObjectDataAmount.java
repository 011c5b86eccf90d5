/*
 * Object-data candidate for amount rows, with its own inner bulk type mapped to
 * GTP_PRODUCT_OBJECTDATA_TNX by default and keyed by reference and transaction ids. getReference
 * turns a Candidate@name string into a ReferenceField. It builds the named candidate, labels it
 * with the part after @, and outer-joins it to this row on ref_id, on tnx_id, and on string_value
 * against name. setDatabaseTableName reaches the inner bulk object, so one candidate can read
 * another table.
 */
package com.oblatro.portal.report.candidate.objectdata;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ObjectDataAmount extends ObjectData {

	public ObjectDataAmount(){
		super("amount", "ObjectDataAmount");
		// The parent constructor installs the package-level bulk type; these two lines replace it
		// with this class's inner one, so type and instance match the amount columns.
		this.type = ObjectDataBulk.class;
		this.instance = new ObjectDataBulk();
	}

	public class ObjectDataBulk extends BulkObject {

		// Database fields.
		public ReferenceIdField ref_id = new ReferenceIdField();
		public TransactionIdField tnx_id = new TransactionIdField();
	    public StringField name = new StringField();
	    public StringField type = new StringField();
	    public StringField string_value = new StringField();
	    public AmountField decimal_value = new AmountField("string_value");
	    public DateField time_value = new DateField();
	    public TextField text_value = new TextField();
	    public StringField owner = new StringField();
	    
	    /**
	     * Package-private and mutable, so setDatabaseTableName can redirect every later
	     * getDatabaseTableName call.
	     */
	    String databaseTableName = "GTP_PRODUCT_OBJECTDATA_TNX";

	    protected void initialize(Map hashMap) throws GTPException {
		}

		public String getAuditType() {
			return "01";
		}

		public String getDatabaseTableName() {
			return databaseTableName;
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

		public void setDatabaseTableName(String databaseTableName) {
			this.databaseTableName = databaseTableName;
		}
		
	}
	
	public String[] getAliases() {
		Vector aliases = new Vector(1);
		aliases.add("ObjectDataAmount");

		return (String []) aliases.toArray(new String[1]);
	}

	public ReferenceField getReference(String relativeField) {		
		// For ObjectDataString@currency this gives ObjectDataString, and the label set below is
		// currency; without an @, indexOf returns -1 and substring throws.
		String referenceName = relativeField.substring(0,relativeField.indexOf('@'));
		
		// The cast requires the named candidate to be an ObjectData subclass, otherwise a
		// ClassCastException is raised.
		ObjectData objectData = (ObjectData)CandidateFactory.newCandidate(referenceName);
		objectData.setName(relativeField.substring(relativeField.indexOf('@') + 1));

		Filter filter = new Filter();
		filter.addOuterJoin("ref_id", objectData, "ref_id", relativeField);
		filter.addOuterJoin("tnx_id", objectData, "tnx_id", relativeField);
		filter.addOuterJoin("string_value", objectData, "name", relativeField);
		
		return new ReferenceField(relativeField,objectData.getField(new Column(relativeField.substring(relativeField.indexOf('@') + 1))), objectData, filter);
	}
	
	public String getTranslatedFieldName(String fieldName) {
		if (fieldName.equalsIgnoreCase(cname)) {
			return "decimal_value";
		}
		return fieldName;
	}

	public void setDatabaseTableName(String databaseTableName) {
		((ObjectDataBulk)instance).setDatabaseTableName(databaseTableName);
	}
}

/*
 * Represents one line of a transaction matching report: a rule id and description, plus the
 * document index, path, name and value of the element the rule concerns. Rows live in
 * GTP_PRODUCT_MATCHING_TNX and are identified by ref_id, tnx_id and seq_number, so one transaction
 * can hold many numbered lines. An instance is created empty or copied from a MasterMatchingReport
 * through the inherited completeWith. It is loaded by its three-part key, checked with isEmpty and
 * isValid, and exported as tagless data in a fixed field order.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: MatchingReport
 * </p>
 * <p>
 * Description: Matching report
 * </p>
 */

public class MatchingReport extends TransactionElementProduct 
{

	/**
	 * The field initialisers declared below still run before this body, so initAllFields already
	 * sees every field object created.
	 */
	public MatchingReport() {
		initAllFields();
	}

	// Constructor
	public MatchingReport(MasterMatchingReport src) throws GTPException {

		this();

		// An empty master is not copied, leaving the defaults from initAllFields in place.
		if (!src.isEmpty()) {
			completeWith( src );
		}
	}

	// Id sequence
	/**
	 * seq number
	 */
	public IdField seq_number = new IdField();

	/**
	 * rule id
	 */
	public StringField rule_id = new StringField();

	/**
	 * rule description
	 */
	public StringField rule_desc = new StringField();

	/**
	 * doc index
	 */
	public StringField doc_index = new StringField();

	/**
	 * element path
	 */
	public StringField element_path = new StringField();

	/**
	 * element name
	 */
	public StringField element_name = new StringField();

	/**
	 * element value
	 */
	public StringField element_val = new StringField();

	// Abstract methods
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_MATCHING_TNX";
	}

	public StringField getDoc_index() {
		return doc_index;
	}

	public StringField getElement_name() {
		return element_name;
	}

	public StringField getElement_path() {
		return element_path;
	}

	public StringField getElement_val() {
		return element_val;
	}

	/**
	 * seq_number is the part that tells apart several report lines under the same ref_id and
	 * tnx_id.
	 */
	public List getKeys() {

		ArrayList arrayOfKeys = new ArrayList();
		arrayOfKeys.add( "ref_id" );
		arrayOfKeys.add( "tnx_id" );
		arrayOfKeys.add( "seq_number" );
		return arrayOfKeys;
	}

	public StringField getRule_desc() {
		return rule_desc;
	}

	public StringField getRule_id() {
		return rule_id;
	}

	public IdField getSeq_number() {
		return seq_number;
	}

	public boolean isEmpty() {

		// element_val is not checked, so a line holding only an element value still counts as
		// empty.
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && tnx_id.isNull() && seq_number.isNull()
				&& seq_number.isNull() && rule_id.isNull() && rule_desc.isNull() && doc_index.isNull()
				&& element_name.isNull() && element_path.isNull())
			return true;
		else
			return false;
	}

	public boolean isValid() {
	    // Every descriptive field except element_val is required, in addition to branch,
	    // reference, transaction and sequence number.
	    return !(brch_code.isNull() || ref_id.isNull() || tnx_id.isNull() || seq_number.isNull() || rule_id.isNull()
				|| rule_desc.isNull() || doc_index.isNull() || element_name.isNull() || element_path.isNull());
	}

	// PK
	public void retrieveFromDB(String ref_id, String tnx_id, String seq_number) throws GTPException {

		// The three string arguments are paired with column names in the same order that getKeys
		// lists them.
		BulkReferencesSet keys = new BulkReferencesSet();
		keys.add( new BulkReference( "ref_id", ref_id ) );
		keys.add( new BulkReference( "tnx_id", tnx_id ) );
		keys.add( new BulkReference( "seq_number", seq_number ) );

		retrieveFromDB( keys );
	}

	public void setDoc_index(StringField doc_index) {
		this.doc_index = doc_index;
	}

	public void setElement_name(StringField element_name) {
		this.element_name = element_name;
	}

	public void setElement_path(StringField element_path) {
		this.element_path = element_path;
	}

	public void setElement_val(StringField element_val) {
		this.element_val = element_val;
	}

	public void setRule_desc(StringField rule_desc) {
		this.rule_desc = rule_desc;
	}

	public void setRule_id(StringField rule_id) {
		this.rule_id = rule_id;
	}

	public void setSeq_number(IdField seq_number) {
		this.seq_number = seq_number;
	}

	// Export XML (data only, no tags)
	public String toExportedXML() {

		StringBuilder exportString = new StringBuilder();

		// Keys come first, then the rule, then the element's index, path, name and value; since no
		// tags are written, reordering these lines changes the meaning of the output.
		exportString.append( brch_code.toExportedXML() );
		exportString.append( company_id.toExportedXML() );
		exportString.append( ref_id.toExportedXML() );
		exportString.append( tnx_id.toExportedXML() );
		exportString.append( seq_number.toExportedXML() );
		exportString.append( rule_id.toExportedXML() );
		exportString.append( rule_desc.toExportedXML() );
		exportString.append( doc_index.toExportedXML() );
		exportString.append( element_path.toExportedXML() );
		exportString.append( element_name.toExportedXML() );
		exportString.append( element_val.toExportedXML() );

		return exportString.toString();
	}
}

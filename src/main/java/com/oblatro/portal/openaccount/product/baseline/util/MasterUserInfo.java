/*
 * Holds one user-defined information entry (a type code, a label of up to 35 characters and a text
 * of up to 144) attached to a product reference, stored in GTP_PRODUCT_USER_INFO under ref_id plus
 * user_info_id. An instance can be built empty or copied from a UserInfo through the inherited
 * completeWith, then loaded by its two-part key, checked with isEmpty and isValid, and saved. On
 * save a missing user_info_id is first drawn from the GTP_USER_INFO_SEQ sequence before the parent
 * save runs, and toExportedXML concatenates the field exports in a fixed order.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: MasterUserInfo
 * </p>
 * <p>
 * Description: User defined information object.
 * </p>
 */

public class MasterUserInfo extends MasterElementProduct 
{
	/**
	 * Identifier of the current UserInfo type in the current product (local to
	 * parent)
	 */
	public IdField user_info_id = new IdField();

	/**
	 * Type of the user defined information
	 */
	public CodeField type = new CodeField( "N205" );

	/**
	 * Label of the user defined information
	 */
	public StringField label = new StringField( 35 );

	/**
	 * Text of the user defined information
	 */
	public StringField information = new StringField( 144 );

	// Default Constructor
	public MasterUserInfo() {
		initAllFields();
	}

	// Constructor
	public MasterUserInfo(final UserInfo src) throws GTPException {
		this();
		// An empty source is not copied, so the object keeps the state set by initAllFields.
		if (!src.isEmpty())
			completeWith( src );
	}

	// Abstract methods
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_USER_INFO";
	}

	public StringField getInformation() {
		return information;
	}

	/**
	 * The key names and their order match the pair built in retrieveFromDB below.
	 */
	public List getKeys() {
		final ArrayList arrayOfKeys = new ArrayList();
		arrayOfKeys.add( "ref_id" );
		arrayOfKeys.add( "user_info_id" );
		return arrayOfKeys;
	}

	public StringField getLabel() {
		return label;
	}

	public CodeField getType() {
		return type;
	}

	public IdField getUser_info_id() {
		return user_info_id;
	}

	/**
	 * user_info_id is not checked, so an entry that carries only an id still counts as empty.
	 */
	public boolean isEmpty() {

		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && type.isNull() && label.isNull()
				&& information.isNull())
			return true;
		else
			return false;
	}

	public boolean isValid() {

		// Only branch, reference and type are required; label and information may both be null and
		// the entry is still valid.
		return !(brch_code.isNull() || ref_id.isNull() || type.isNull());
	}

	// PK
	public void retrieveFromDB(final String ref_id, final String user_info_id) throws GTPException {
		final BulkReferencesSet keys = new BulkReferencesSet();
		keys.add( new BulkReference( "ref_id", ref_id ) );
		keys.add( new BulkReference( "user_info_id", user_info_id ) );
		retrieveFromDB( keys );
	}

	public void saveIntoDB() throws GTPException {

		// An id is generated only when none is set, so re-saving a loaded row keeps its key; this
		// must happen before super.saveIntoDB because user_info_id is part of the key list.
		if (getUser_info_id().isNull()) {
			getUser_info_id().setValue( generateId() );
		}
		super.saveIntoDB();

	}

	public void setInformation(final StringField information) {
		this.information = information;
	}

	public void setLabel(final StringField label) {
		this.label = label;
	}

	public void setType(final CodeField type) {
		this.type = type;
	}

	public void setUser_info_id(final IdField user_info_id) {
		this.user_info_id = user_info_id;
	}

	// Export XML (data only, no tags)
	public String toExportedXML() {

		final StringBuilder exportString = new StringBuilder();

		// The output has no tags, so the order here is what places each value; note that type
		// comes before user_info_id, unlike the key order.
		exportString.append( brch_code.toExportedXML() );
		exportString.append( company_id.toExportedXML() );
		exportString.append( ref_id.toExportedXML() );
		exportString.append( type.toExportedXML() );
		exportString.append( user_info_id.toExportedXML() );
		exportString.append( label.toExportedXML() );
		exportString.append( information.toExportedXML() );

		return exportString.toString();
	}

	private static Integer generateId() throws GTPException {
		try {
			// Any failure from the sequence lookup is rethrown as a GTPException labelled with the
			// generator name, keeping the original exception as its cause.
			return new Integer( Utils.getNextId( "GTP_USER_INFO_SEQ" ) );
		} catch (final Exception e) {
			throw new GTPException( null, "User Defined Info Id Generator", e );
		}
	}
}

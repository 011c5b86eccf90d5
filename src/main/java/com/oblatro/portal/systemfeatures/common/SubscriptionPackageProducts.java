/*
 * Holds one link between a subscription package and a product, stored in GTP_SUBSCRIPTION_PRODUCTS
 * under the composite key package_id plus product_code. Rows are read by package id through
 * retreiveFromId. product_type is kept with the row but is not part of the key, so it does not
 * affect whether a record is empty or valid.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Used to store the mapping of all the products subscribed to as a part of the
 * subscription package that the tenant opted for
 * 
 * 
 */
public class SubscriptionPackageProducts extends BulkObject {

	// Primary Key(s)
	public IdField package_id;
	public StringField product_type;
	public StringField product_code;

	
	/* 
	 * Creates the fields with empty values.
	 */
	public SubscriptionPackageProducts()
	{
		super();
		package_id = new IdField();
		product_type = new StringField();
		product_code = new StringField();
	}
	
	/**
	 * @param packageId
	 *            the package_id.
	 * @throws GTPException
	 */
    public void retreiveFromId(int packageId) throws GTPException
    {
           // The int id is converted to its decimal string for the package_id reference.
           super.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("package_id", Integer.toString(packageId))));
    }
	@Override
	public String getAuditItem_Id1() {

		// The audit id joins code and type with a slash; for example, code ABC and type XYZ give
		// ABC/XYZ.
		return getProduct_code().getValue() + "/" + getProduct_type().getValue();
	}

	@Override
	public String getAuditType() {
		// Fixed audit type code, the same one SubscriptionPackage returns.
		return "03";
	}

	@Override
	public String getDatabaseTableName() {

		return "GTP_SUBSCRIPTION_PRODUCTS";
	}

	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("package_id");
		// The key is the pair package_id and product_code, in that order.
		arrayOfKeys
				.add("product_code");
		return arrayOfKeys;
	}

	/******************** AbstractBulkObject Implementation *******************/

	public boolean isEmpty() {
		// Empty only when both key parts are null; product_type is ignored.
		if (getPackage_id().isNull() && getProduct_code().isNull())
			return true;

		return false;
	}

	public boolean isValid() {
		// A missing package_id or product_code makes the link invalid; product_type is not
		// checked.
		if (getPackage_id().isNull() || getProduct_code().isNull())
			return false;

		return true;
	}

	/******************** Internals methods *******************/

	protected void initialize(Map keys) throws GTPException {

	}

	public IdField getPackage_id() {
		return package_id;
	}

	public void setPackage_id(IdField package_id) {
		this.package_id = package_id;
	}

	public StringField getProduct_code() {
		return product_code;
	}

	public void setProduct_code(StringField product_code) {
		this.product_code = product_code;
	}

	public StringField getProduct_type() {
		return product_type;
	}

	public void setProduct_type(StringField product_type) {
		this.product_type = product_type;
	}

}

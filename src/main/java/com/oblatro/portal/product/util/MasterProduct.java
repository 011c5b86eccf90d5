/*
 * Identifies a master product record by the single key ref_id, reads it from
 * GTP_PRODUCT_OBJECTDATA, and treats ref_id and company_id as secured fields. It is populated
 * either from a key map or from a bare reference id.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class MasterProduct extends Product {

    @Override
	public final List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("ref_id");
        return arrayOfKeys;
    }

    @Override
	public String getObjectDataTableName() {

        return "GTP_PRODUCT_OBJECTDATA";
    }

    @Override
	public SortedSet getSecuredFields(boolean isBank) {
        TreeSet securedFields = new TreeSet();
        securedFields.add("ref_id");
        securedFields.add("company_id");
        return securedFields;
    }

    @Override
	protected final void initialize(Map keys) throws GTPException {

        retrieveFromDB(getReferences(keys));
    }

    @Override
	public final boolean isEmpty() {
        if (  brch_code == null && ref_id == null
                && company_id == null) {
            return true;
        }
        return false;
    }

    @Override
	public final boolean isValid() {

        return (brch_code != null && ref_id != null
                && company_id != null);
    }

    /**
     * Loads by reference id alone: refId is wrapped in a one-entry reference set under the ref_id
     * key.
     */
    public final void retrieveFromMaster(String refId)
            throws GTPException {

        retrieveFromDB(new BulkReferencesSet().add(new BulkReference("ref_id",
                refId)));
    }
    

}

/*
 * Presents string-valued batch object data under the alias BatchObjectDataString, stored in
 * GTP_PRODUCT_BATCH_OBJECTDATA.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.candidate.objectdata.ObjectDataString;

import java.util.Vector;

/**
 * Class BatchObjectDataString
 */
public class BatchObjectDataString extends ObjectDataString {

	public String[] getAliases() {
		Vector result = new Vector(1);
		// This alias starts with BatchObjectData, which matches the prefix test in
		// Batch.getReference.
		result.add("BatchObjectDataString");

		return (String[]) result.toArray(new String[1]);

	}

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.report.candidate.ObjectData#getDatabaseTableName()
     */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_BATCH_OBJECTDATA";
	}
}

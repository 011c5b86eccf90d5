/*
 * Exposes a list of fields, untyped, through getField.
 */
package com.oblatro.portal.opics.model.customer;

import java.util.List;

public interface FieldCollectionType
{
	public List getField();
}

/*
 * Exposes a list of errors through one getter.
 */
package com.oblatro.portal.opics.model.subscription;

import java.util.List;

public interface ErrorCollectionType
{
	public List getError();
}

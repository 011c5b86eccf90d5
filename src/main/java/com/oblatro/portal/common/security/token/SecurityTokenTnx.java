/*
 * Transaction-side token view, combining SecurityToken and Transaction and adding two integer
 * fields.
 */
package com.oblatro.portal.common.security.token;

import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.IntegerField;

public interface SecurityTokenTnx  extends SecurityToken,Transaction{

	public IntegerField getTo_generate();
	public IntegerField getTo_waive();

}

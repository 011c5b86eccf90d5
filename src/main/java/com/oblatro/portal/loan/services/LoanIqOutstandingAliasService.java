/*
 * Derives an outstanding alias from a loan file's reference id by dropping its first character,
 * and returns null when the file is null or the reference or its value is missing or empty.
 */
package com.oblatro.portal.loan.services;

import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.ln.common.LoanFile;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

public class LoanIqOutstandingAliasService extends TurbineBaseService implements OustandingAliasService {

	@Override
	public String getOustandingAlias(LoanFile file) {

		String referenceId = null;
		String outstandingAlias = null;

		if(file != null){
			Loan loan = file.getLoan();

			// Fetch reference id from Loan file; the alias is the reference without its first character
			if(loan.getRef_id() != null){
				referenceId = loan.getRef_id().getValue();

				if(StringUtils.isNotEmpty(referenceId)){
					// The emptiness check guarantees at least one character, so substring(1)
					// cannot go out of range; a one-character reference such as "A" yields an
					// empty alias.
					outstandingAlias = referenceId.substring(1);
				}
			}
		}

		return outstandingAlias;
	}

}

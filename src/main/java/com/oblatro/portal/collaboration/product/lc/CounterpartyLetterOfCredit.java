package com.oblatro.portal.collaboration.product.lc;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.lc.common.LetterOfCredit;

/**
 * Entity class that maps the attributes related to GTP_PRODUCT_CPTY_LC_TNX database table.
 * It inherits all transaction properties defined in LetterOfCredit class.
 */
public class CounterpartyLetterOfCredit extends LetterOfCredit{

	public CounterpartyLetterOfCredit(){
		super();
	}

	
	public CounterpartyLetterOfCredit(LetterOfCredit letterOfCredit) throws GTPException {
		super();
		// A null source gives an empty counterparty LC instead of an exception; otherwise its
		// fields are copied in by completeWith.
		if(letterOfCredit!=null){
			this.completeWith(letterOfCredit);
		}
	}

	public String getDatabaseTableName(){
		return "GTP_PRODUCT_CPTY_LC_TNX";
	}
}

/*
 * Export letter of credit that keeps the parent's behaviour but names its own database table; the
 * copying constructor starts empty and, given a non-null source, completes itself with that
 * source's data.
 */
package com.oblatro.portal.collaboration.product.el;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;

public class CounterpartyExportLetterOfCredit extends ExportLetterOfCredit 
{

    /**
     * Constructor
     */
	public CounterpartyExportLetterOfCredit()
	{
		super();
	}
	
    /**
     * Constructor
     */
	public CounterpartyExportLetterOfCredit(ExportLetterOfCredit exportletterOfCredit) throws GTPException
	{
		super();
		// A null source leaves the instance just as the parent constructor built it.
		if(exportletterOfCredit!= null)
			this.completeWith(exportletterOfCredit);
			
	}
	
	public String getDatabaseTableName() 
	{
		return "GTP_PRODUCT_CPTY_EL_TNX";
	}
}

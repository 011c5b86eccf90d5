package com.oblatro.portal.collaboration.product.ic;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ic.common.ImportCollection;

public class CounterpartyImportCollection extends ImportCollection {

	//------------------------------------------------------------CONSTRUCTOR
	public CounterpartyImportCollection(){
		super();
	}
	
	public CounterpartyImportCollection(ImportCollection importCollection) throws GTPException{
		if (importCollection!= null){
			completeWith(importCollection);
		}
	}
	
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_IC_TNX";
	}
}

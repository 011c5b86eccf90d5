package com.oblatro.portal.collaboration.product.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;

/**
 * Bank for counterparty, stored in its own database table
 *
 */
public class CounterpartyBank extends Bank{

	public CounterpartyBank(){
		super();
	}
	
	/**
	 * bank must be non-null. An empty bank leaves this one with its defaults; otherwise its values
	 * are copied in.
	 */
	public CounterpartyBank(Bank bank) throws GTPException{
		this();
		if(!bank.isEmpty()){
			this.completeWith(bank);
		}
	}
	
   /**
    * Overload of {@inheritDoc}
    * @return the name of the database table used to store a bank
    */
   @Override
	public String getDatabaseTableName(){
      // Counterparty banks use their own table, separate from the product banks.
      return "GTP_PRODUCT_CPTY_BANK_TNX";
   }
}

package com.oblatro.portal.summit.product.fp.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/** Common fields between Master and Transaction classes */
public class MasterFXOptions extends MasterProduct
{

	/** Field ID . */
    public StringField 			ID  		= new StringField();
    
    public StringField				TradeId = new StringField();
    
    public StringField 			Type 		= new StringField();
   
    public StringField 			InternalType = new StringField();
    
    public StringField 			Customer 	= new StringField();
    
    public StringField 			Book 		= new StringField();
    
    /**
     * Status and TradeStatus use the same code "N097", so they take values from the same set.
     */
    public CodeField 			Status 		= new CodeField("N097");
    
    public CodeField 			TradeStatus 		= new CodeField("N097");
    
    public StringField 			Desk 		= new StringField();
   
    public StringField 			Portfolio 	= new StringField();
    
    public StringField 			Trader		= new StringField();
    
    
    // ==== Template representation ====
	
	/** MasterFXOptions Constructor : creates a MasterFXOptions Object */
	public MasterFXOptions(){
		super();
		// Field initialisers have run by now, so initAllFields sees the non-null fields above.
		initAllFields();
	}
	
	/** Template Constructor : completes/overrides some fields contained in this MasterFXOptions object from an instanciated FXOptions */
	public MasterFXOptions(FXOptions tnxSwap) throws GTPException {
		// this() creates the fields before completeWith copies values from the FXOptions. A null
		// argument leaves the defaults.
		this();
		if ((tnxSwap != null)){
			this.completeWith(tnxSwap);
		}
	}
	
	/** Get Database table name */
    @Override
    public String getDatabaseTableName(){ 
    	// This class has no table of its own; callers get null.
    	return null;	
    }
    
    /** get the currency field object	 */
	@Override
	public CurrencyField getCur_code(){
		// A new CurrencyField is built on each call, so a value set on the result is lost.
		// setCur_code stores nothing either.
		return new CurrencyField(getCurCodeName());
	}
	
	/** set the currency object */
	@Override
	public void setCur_code(CurrencyField curCode){
		// nothing to do
	}
	
	
	/** returns the name of the field containing the currency code amount. */
	@Override
	public String getCurCodeName(){
		// No field of this class has this name; it is only the name passed to getCur_code.
		return "fp_cur_code";
	}

	/** Get senders reference */
	@Override
	public StringField getSenderReference(){ 
		// A new empty StringField is returned on each call, so nothing written to it is kept.
		return new StringField();
	}
	
	/**
	 * @return The customer full name
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public String getCustomer_f_name()
	{
		return null;
	}
	
	/** 
	 * @return counterparty abbreviated name field object
	 * <b>Warning should be override by child classes.</b> 
	 */
	@Override
	public String getCounterparty_f_abbv_name(){ 
		return null;
	}
	
	/** 
	 * @return counterparty name field object
	 * <b>Warning should be override by child classes.</b> 
	 */
	@Override
	public String getCounterparty_f_name(){ 
		return null;
	}
	
    /** Set the account */
	@Override
	public void setAccount(AccountField account){
		 
	}
	/** 
	 * @return This class account object or null if not interested in
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public StringField getAccount(){
		return null;
	}
	/** 
	 * @return This class account name<br>
	 * <b>Warning: should be override by child classes.</b> 
	 */
	@Override
	public String getAccountName(){
		return null;
	}
	
	/**
	 * @return the amount field object which need balance update<br>
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public AmountField getAmt(){
		// This class has no amount field. The amount, liability and outstanding getters all return
		// null and their setters ignore the argument.
		return null;
	}
	

	/**
	 * @return name of the field of the amount which need balance update<br>
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public String getAmtName(){
		return null;
	}
	
	/**
	 * 
	 * @param amount Transaction amount
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public void setAmt(AmountField amount){
	}

	/** 
	 * @return Transaction liability amount<br>
	 * <b>Warning: should be override by child classes.</b> 
	 */
	@Override
	public AmountField getLiab_amt(){
		return null;
	}
	

	/** 
	 * @return Transaction liability amount name<br>
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public String getLiabAmtName(){
		return null;
	}
	

	/** 
	 * Set the liability amount<br>
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt){
		
	}

	/**		 
	 * @return Transaction outstanding amount<br>
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public AmountField getOutstanding_amt(){
		return null;
	}

	/** 
	 * Set the outstanding amount<br>
	 * <b>Warning: should be override by child classes.</b>
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt){
		
	}

	/**
	 * There is no sender or receiver here. The getters return null and the setters keep nothing.
	 */
	@Override
	public Correspondent getSender(){
		return null;
	}


	@Override
	public void setSender(Correspondent correspondent){
	
	}
	

	@Override
	public Correspondent getReceiver(){
		return null;
	}


	@Override
	public void setReceiver(Correspondent correspondent){
	}
	
	

	
	public CodeField getStatus() {
		return Status;
	}

	public CodeField getTradeStatus() {
		return TradeStatus;
	}

}

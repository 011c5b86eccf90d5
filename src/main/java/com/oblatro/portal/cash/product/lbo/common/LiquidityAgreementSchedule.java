/*
 * Maps one liquidity agreement schedule record onto the GTP_LIQ_AGREEMENT_SCHEDULE table as a
 * BulkObject with twenty typed field objects. The four identifier fields act as the record key:
 * getKeys names them, and isEmpty and isValid both test them for null. Callers fill the fields,
 * check isValid, then call save, which writes through the base class and commits or rolls back the
 * pooled transaction. toExportedXML serialises every field in declaration order.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiquidityAgreementSchedule  extends BulkObject {

	/**
	 * Written to twice: once for a debug trace on each construction, and again in save when a
	 * rollback itself fails.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(LiquidityAgreementSchedule.class);
	
    /**
     * reference, agreement_id, agreement_code and schedule_ref_id are the key fields, and three
     * members depend on that set: getKeys, isEmpty and isValid. Adding, removing or renaming a key
     * field needs all three changed together.
     */
    public StringField   reference                     = new StringField  (64);
    public StringField   agreement_id                   = new StringField  (64);
    public StringField   agreement_code                 = new StringField  (64);
    public StringField   schedule_ref_id                = new StringField  (35);
    public StringField   agreement_name                 = new StringField  (35);
    public StringField   bank_abbv_name                 = new StringField  (35);
    public StringField   customer_abbv_name             = new StringField  (35);
    /**
     * priority is the only IntegerField, and schedule_start_date and next_exec_date are the only
     * DateFields; the rest are StringFields.
     */
    public IntegerField  priority                       = new IntegerField (10);
    public StringField   reference_time                 = new StringField (35);
    public StringField   balance_type                   = new StringField  (35);
    public StringField   schedule_version               = new StringField  (35);
    public StringField   status                         = new StringField  (35);
    public StringField   frequency_type                 = new StringField  (1);
    public StringField   frequency                      = new StringField  (35);
    public StringField   frequency_units                = new StringField  (35);
    public StringField   day_of_week                    = new StringField  (1);
    public StringField   day_of_month                   = new StringField  (35);
    public DateField     schedule_start_date            = new DateField    ();
    public DateField     next_exec_date                 = new DateField    ();
    public StringField   holiday_reschedule             = new StringField  (35); 
    

    /**
     * Java runs every field initializer before this body, so initAllFields is called with all
     * twenty field objects already assigned.
     */
    public LiquidityAgreementSchedule() {
        initAllFields();
        
        LOG.debug("LiquidityAgreementSchedule");
    }



	public StringField getReference() {
		return reference;
	}



	/**
	 * Each setter swaps the whole field object, not its value; later calls such as isValid and
	 * toExportedXML read whatever object is stored here, and a null argument would make them throw
	 * NullPointerException.
	 */
	public void setReference(StringField reference) {
		this.reference = reference;
	}



	public StringField getAgreement_id() {
		return agreement_id;
	}



	public void setAgreement_id(StringField agreement_id) {
		this.agreement_id = agreement_id;
	}



	public StringField getAgreement_code() {
		return agreement_code;
	}



	public void setAgreement_code(StringField agreement_code) {
		this.agreement_code = agreement_code;
	}



	public StringField getSchedule_ref_id() {
		return schedule_ref_id;
	}



	public void setSchedule_ref_id(StringField schedule_ref_id) {
		this.schedule_ref_id = schedule_ref_id;
	}



	public StringField getAgreement_name() {
		return agreement_name;
	}



	public void setAgreement_name(StringField agreement_name) {
		this.agreement_name = agreement_name;
	}



	public StringField getBank_abbv_name() {
		return bank_abbv_name;
	}



	public void setBank_abbv_name(StringField bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}



	public StringField getCustomer_abbv_name() {
		return customer_abbv_name;
	}



	public void setCustomer_abbv_name(StringField customer_abbv_name) {
		this.customer_abbv_name = customer_abbv_name;
	}



	public IntegerField getPriority() {
		return priority;
	}



	public void setPriority(IntegerField priority) {
		this.priority = priority;
	}



	public StringField getReference_time() {
		return reference_time;
	}



	public void setReference_time(StringField reference_time) {
		this.reference_time = reference_time;
	}



	public StringField getBalance_type() {
		return balance_type;
	}



	public void setBalance_type(StringField balance_type) {
		this.balance_type = balance_type;
	}



	public StringField getSchedule_version() {
		return schedule_version;
	}



	public void setSchedule_version(StringField schedule_version) {
		this.schedule_version = schedule_version;
	}



	public StringField getStatus() {
		return status;
	}



	public void setStatus(StringField status) {
		this.status = status;
	}



	public StringField getFrequency_type() {
		return frequency_type;
	}



	public void setFrequency_type(StringField frequency_type) {
		this.frequency_type = frequency_type;
	}



	public StringField getFrequency() {
		return frequency;
	}



	public void setFrequency(StringField frequency) {
		this.frequency = frequency;
	}



	public StringField getFrequency_units() {
		return frequency_units;
	}



	public void setFrequency_units(StringField frequency_units) {
		this.frequency_units = frequency_units;
	}



	public StringField getDay_of_week() {
		return day_of_week;
	}



	public void setDay_of_week(StringField day_of_week) {
		this.day_of_week = day_of_week;
	}



	public StringField getDay_of_month() {
		return day_of_month;
	}



	public void setDay_of_month(StringField day_of_month) {
		this.day_of_month = day_of_month;
	}



	public DateField getSchedule_start_date() {
		return schedule_start_date;
	}



	public void setSchedule_start_date(DateField schedule_start_date) {
		this.schedule_start_date = schedule_start_date;
	}



	public DateField getNext_exec_date() {
		return next_exec_date;
	}



	public void setNext_exec_date(DateField next_exec_date) {
		this.next_exec_date = next_exec_date;
	}



	public StringField getHoliday_reschedule() {
		return holiday_reschedule;
	}



	public void setHoliday_reschedule(StringField holiday_reschedule) {
		this.holiday_reschedule = holiday_reschedule;
	}



	@Override
	public String getAuditType() {
		return null;
	}



	@Override
	public List<String> getKeys() {
		List<String> keys = new ArrayList<String>();
	       keys.add("reference");keys.add("agreement_id");keys.add("agreement_code");keys.add("schedule_ref_id");
	    return keys;
	}



	@Override
	public boolean isEmpty() {
		 if(reference.isNull() ||  agreement_id.isNull() || agreement_code.isNull() || schedule_ref_id.isNull()){
			 return true;
		 }
		return false;
	}



	@Override
	public boolean isValid() {
		if(reference.isNull() ||  agreement_id.isNull() || agreement_code.isNull() || schedule_ref_id.isNull()){
			 return false;
		 }
		return true;

	}
	 
	/**
	 * Commit runs only if saveIntoDB returns normally; if saveIntoDB or the commit throws, the
	 * transaction is rolled back and the original exception is rethrown to the caller.
	 */
	public void save() throws Exception{
		try{
			super.saveIntoDB();  
			PoolBrokerService.commitTransaction();
		}
		catch(GTPException gtpException){
			// The rollback sits in its own try so that a failing rollback is only logged and
			// cannot replace the exception that caused it.
			try{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee){
				LOG.error("Save liquidity sweep agreement schedule Data, Unable to Rollback Transaction", ee);
			}
			throw gtpException ;
		}
		
		catch (Exception e){
			// Same steps as the GTPException branch, for any other exception; GTPException is
			// caught first because it is the more specific type.
			try{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee){
				LOG.error("Save liquidity sweep agreement schedule Data, Unable to Rollback Transaction", ee);
			}
			throw e;
		}
	}
	

	@Override
	protected void initialize(Map keys) throws GTPException {

	}



	@Override
	public String getDatabaseTableName()  {
	      return "GTP_LIQ_AGREEMENT_SCHEDULE";
	}



	/**
	 * Joins each field's own XML fragment in declaration order, starting with reference and ending
	 * with holiday_reschedule. No enclosing element is added here, so the result is just the
	 * twenty fragments placed side by side.
	 */
	public String toExportedXML(String language) {
		StringBuilder xml = new StringBuilder();
		
		xml.append(reference.toExportedXML());
		xml.append(agreement_id.toExportedXML());
		xml.append(agreement_code.toExportedXML());
		xml.append(schedule_ref_id.toExportedXML());
		xml.append(agreement_name.toExportedXML());
		xml.append(bank_abbv_name.toExportedXML());
		xml.append(customer_abbv_name.toExportedXML());
		xml.append(priority.toExportedXML());
		xml.append(reference_time.toExportedXML());
		xml.append(balance_type.toExportedXML());
		xml.append(schedule_version.toExportedXML());
		xml.append(status.toExportedXML());
		xml.append(frequency_type.toExportedXML());
		xml.append(frequency.toExportedXML());
		xml.append(frequency_units.toExportedXML());
		xml.append(day_of_week.toExportedXML());
		xml.append(day_of_month.toExportedXML());
		xml.append(schedule_start_date.toExportedXML());
		xml.append(next_exec_date.toExportedXML());
		xml.append(holiday_reschedule.toExportedXML());
		
		return(xml.toString());	
	}
	
	

}

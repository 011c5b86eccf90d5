/*
 * Maps one liquidity sweep agreement onto the GTP_LIQ_SWEEP_AGREEMENT table as a BulkObject with
 * twenty-five typed field objects. reference, agreement_id and agreement_code form the key:
 * getKeys names them, and isEmpty and isValid test them for null. A caller fills the fields,
 * checks isValid and calls save. save writes through the base class, commits the pooled
 * transaction, and rolls it back if either step throws. toExportedXML builds the export by joining
 * the fields' own XML fragments in a fixed order.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiquiditySweepAgreement  extends BulkObject {
	
	/**
	 * Used only in save, to log a rollback that fails after a save or commit error.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(LiquiditySweepAgreement.class);
	
    /**
     * The three key fields come first. getKeys, isEmpty and isValid all rely on exactly this set,
     * so they must change together.
     */
    public StringField   reference                     = new StringField  (64);
    public StringField   agreement_id                   = new StringField  (64);
    public StringField   agreement_code                 = new StringField  (64);
    public StringField   agreement_name                 = new StringField  (35);
    public StringField   agreement_version              = new StringField  (35);
    public StringField   bank_abbv_name                 = new StringField  (35);
    public StringField   customer_abbv_name             = new StringField  (35);
    public StringField   structuretype                     = new StringField  (35);
    public StringField   status                         = new StringField  (35);
    public DateField     start_date                     = new DateField    ();
    public DateField     end_date                       = new DateField    ();
    /**
     * manageinteraccpos, partofhybrid, nonlive and multilevelfd share the size argument 1 with
     * migratedagreement.
     */
    public StringField   manageinteraccpos              = new StringField  (1);
    public StringField   partofhybrid                   = new StringField  (1);
    public StringField   nonlive                        = new StringField  (1);
    public StringField   multilevelfd                   = new StringField  (1);
    public StringField   masteraccount                  = new StringField  (35);
    /**
     * eventtriggertype is the only TextField and takes no size argument, unlike the StringFields
     * around it.
     */
    public TextField     eventtriggertype               = new TextField    ();
    public StringField   migratedagreement              = new StringField  (1);
    public StringField   ccyrestriction                 = new StringField  (35);
    public StringField   agreementccy                   = new StringField  (3);
    public StringField   chargeaccount                  = new StringField  (35);
    public StringField   allowonevent                   = new StringField  (35);
    public StringField   ondemandexecution              = new StringField  (35);
    /**
     * entry_date and live_date join start_date and end_date as the four DateFields of this record.
     */
    public DateField     entry_date                     = new DateField    ();
    public DateField     live_date                      = new DateField    ();

   
    /**
     * All twenty-five field initializers have run before this body, so initAllFields is called
     * with every field object already assigned.
     */
    public LiquiditySweepAgreement() {
        initAllFields();
    }

    
    

    public StringField getReference() {
		return reference;
	}




	/**
	 * Each setter swaps the whole field object, not its value. isValid, save and toExportedXML all
	 * read whatever object is stored here, and passing null would make them throw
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




	public StringField getAgreement_name() {
		return agreement_name;
	}




	public void setAgreement_name(StringField agreement_name) {
		this.agreement_name = agreement_name;
	}




	public StringField getAgreement_version() {
		return agreement_version;
	}




	public void setAgreement_version(StringField agreement_version) {
		this.agreement_version = agreement_version;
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




	public StringField getStructuretype() {
		return structuretype;
	}




	public void setStructuretype(StringField structuretype) {
		this.structuretype = structuretype;
	}




	public StringField getStatus() {
		return status;
	}




	public void setStatus(StringField status) {
		this.status = status;
	}




	public DateField getStart_date() {
		return start_date;
	}




	public void setStart_date(DateField start_date) {
		this.start_date = start_date;
	}




	public DateField getEnd_date() {
		return end_date;
	}




	public void setEnd_date(DateField end_date) {
		this.end_date = end_date;
	}




	public StringField getManageinteraccpos() {
		return manageinteraccpos;
	}




	public void setManageinteraccpos(StringField manageinteraccpos) {
		this.manageinteraccpos = manageinteraccpos;
	}




	public StringField getPartofhybrid() {
		return partofhybrid;
	}




	public void setPartofhybrid(StringField partofhybrid) {
		this.partofhybrid = partofhybrid;
	}




	public StringField getNonlive() {
		return nonlive;
	}




	public void setNonlive(StringField nonlive) {
		this.nonlive = nonlive;
	}




	public StringField getMultilevelfd() {
		return multilevelfd;
	}




	public void setMultilevelfd(StringField multilevelfd) {
		this.multilevelfd = multilevelfd;
	}




	public StringField getMasteraccount() {
		return masteraccount;
	}




	public void setMasteraccount(StringField masteraccount) {
		this.masteraccount = masteraccount;
	}




	public TextField getEventtriggertype() {
		return eventtriggertype;
	}




	public void setEventtriggertype(TextField eventtriggertype) {
		this.eventtriggertype = eventtriggertype;
	}




	public StringField getMigratedagreement() {
		return migratedagreement;
	}




	public void setMigratedagreement(StringField migratedagreement) {
		this.migratedagreement = migratedagreement;
	}




	public StringField getCcyrestriction() {
		return ccyrestriction;
	}




	public void setCcyrestriction(StringField ccyrestriction) {
		this.ccyrestriction = ccyrestriction;
	}




	public StringField getAgreementccy() {
		return agreementccy;
	}




	public void setAgreementccy(StringField agreementccy) {
		this.agreementccy = agreementccy;
	}




	public StringField getChargeaccount() {
		return chargeaccount;
	}




	public void setChargeaccount(StringField chargeaccount) {
		this.chargeaccount = chargeaccount;
	}




	public DateField getEntry_date() {
		return entry_date;
	}




	public void setEntry_date(DateField entry_date) {
		this.entry_date = entry_date;
	}




	public DateField getLive_date() {
		return live_date;
	}




	public void setLive_date(DateField live_date) {
		this.live_date = live_date;
	}




	/**
	 * allowonevent and ondemandexecution are declared before entry_date and live_date, but their
	 * accessors come last.
	 */
	public StringField getAllowonevent() {
		return allowonevent;
	}




	public void setAllowonevent(StringField allowonevent) {
		this.allowonevent = allowonevent;
	}




	public StringField getOndemandexecution() {
		return ondemandexecution;
	}




	public void setOndemandexecution(StringField ondemandexecution) {
		this.ondemandexecution = ondemandexecution;
	}




	@Override
	public String getAuditType() {
		// Returns null for every instance, so no audit type string is given to the base class.
		return null;
	}



	@Override
	public List<String> getKeys() {
		// A new list is built on each call, so callers may change it freely; the order is
		// reference, agreement_id, agreement_code.
		List<String> keys = new ArrayList<String>();
	       keys.add("reference");keys.add("agreement_id");keys.add("agreement_code");
	    return keys;
	}



	@Override
	public boolean isEmpty() {
		 // True as soon as any one of the three key fields is null. For example, reference R1 with
		 // agreement_id A1 and a null agreement_code gives true.
		 if(reference.isNull() ||  agreement_id.isNull() || agreement_code.isNull()){
			 return true;
		 }
		return false;
	}



	@Override
	public boolean isValid() {
		// The exact opposite of isEmpty on the same three checks. With a null agreement_code, as
		// in the R1, A1 example, this returns false.
		if(reference.isNull() ||  agreement_id.isNull() || agreement_code.isNull()){
			 return false;
		 }
		return true;

	}
	 
	/**
	 * Commit runs only after saveIntoDB returns normally. If saveIntoDB or the commit throws, the
	 * transaction is rolled back and the original exception is rethrown.
	 */
	public void save() throws Exception{
		try{
			super.saveIntoDB();  
			PoolBrokerService.commitTransaction();
		}
		catch(GTPException gtpException){
			// The rollback has its own try block, so a failing rollback is only logged and the
			// caller still receives the exception that caused it.
			try{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee){
				LOG.error("Save liquidity sweep agreement Data, Unable to Rollback Transaction", ee);
			}
			throw gtpException ;
		}
		
		catch (Exception e){
			// Same handling as the GTPException branch for any other exception. GTPException must
			// stay first because it is the more specific type.
			try{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee){
				LOG.error("Save liquidity sweep agreement Data, Unable to Rollback Transaction", ee);
			}
			throw e;
		}
	}
	

	@Override
	protected void initialize(Map keys) throws GTPException {

	}



	@Override
	public String getDatabaseTableName()  {
	      return "GTP_LIQ_SWEEP_AGREEMENT";
	}



	public String toExportedXML(String language) {
		// Fragments are appended in the order written below, not in declaration order. The list
		// starts at agreement_id, and entry_date and live_date come before ondemandexecution and
		// allowonevent. No enclosing element is added, so the result is the fragments placed side
		// by side.
		StringBuilder xml = new StringBuilder();
		
		xml.append(agreement_id.toExportedXML());
		xml.append(agreement_code.toExportedXML());
		xml.append(agreement_name.toExportedXML());
		xml.append(agreement_version.toExportedXML());
		xml.append(bank_abbv_name.toExportedXML());
		xml.append(customer_abbv_name.toExportedXML());
		xml.append(structuretype.toExportedXML());
		xml.append(status.toExportedXML());
		xml.append(start_date.toExportedXML());
		xml.append(end_date.toExportedXML());
		xml.append(manageinteraccpos.toExportedXML());
		xml.append(partofhybrid.toExportedXML());
		xml.append(nonlive.toExportedXML());
		xml.append(multilevelfd.toExportedXML());
		xml.append(masteraccount.toExportedXML());
		xml.append(eventtriggertype.toExportedXML());
		xml.append(migratedagreement.toExportedXML());
		xml.append(ccyrestriction.toExportedXML());
		xml.append(agreementccy.toExportedXML());
		xml.append(chargeaccount.toExportedXML());
		xml.append(entry_date.toExportedXML());
		xml.append(live_date.toExportedXML());
		xml.append(ondemandexecution.toExportedXML());
		xml.append(allowonevent.toExportedXML());
		
		
		return(xml.toString());	
	}
	
	

}

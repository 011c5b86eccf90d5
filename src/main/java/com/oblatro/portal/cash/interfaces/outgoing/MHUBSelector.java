/*
 * Routes incoming interface objects to the next components by type. Transaction product files are
 * fired whole after their bank is recorded. Customer references are fired one by one through
 * fireMultiple, which rewrites each reference through BOReferenceBrokerService, tags it with an
 * "enable" or "disable" field and sets the "bank" environment entry just before firing. User and
 * AccountSet inputs produce nothing, and any other type is only logged, never thrown.
 */
package com.oblatro.portal.cash.interfaces.outgoing;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.AccountSet;
import com.oblatro.portal.interfaces.incoming.Company;
import com.oblatro.portal.interfaces.incoming.CompanyFile;
import com.oblatro.portal.interfaces.incoming.User;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.HashMap;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * Fires transaction product files and customer references, the latter
 * flagged as enable or disable, to the following MHUB components.
*/

public class MHUBSelector extends AbstractObjectProducer implements ObjectConsumer{
    
	private static final Logger LOG = LoggerFactory.getLogger(MHUBSelector.class);
	
	/**
     * The environment property containing the printed file name.
     */
    private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
    
    /**
     * Environment entry holding the bank abbreviated name.
     */
    private static final String BANK = "bank";
    
    /**
         * {@inheritDoc}
    */
    public void init() {
    }

	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(Object object) throws InterfaceException {
		// A product file is fired as a single object, not split into references; its bank entry is
		// set first.
		if (object instanceof TransactionProductFile) {
	        /*
	         * When the component is called with a transaction product file, simply
	         * fire its contents.
	         */
			setBankNameInEnvironment((TransactionProductFile)object);
            fire(object);
            
        } else if (object instanceof HashMap || object instanceof CustomerReferenceSet){
        	//Sending enable reference and disable reference in same HashMap or pass CustomerReferenceSet 
        	CustomerReferenceSet enableCustomerReferences = new CustomerReferenceSet();
        	// Three sets keep the two enabled lists apart, so each is fired in its own pass and
        	// the disabled list comes last; a key missing from the map leaves its set as newly
        	// constructed.
        	CustomerReferenceSet disableCustomerReferences = new CustomerReferenceSet();
        	CustomerReferenceSet customerReferences = new CustomerReferenceSet();
        	if(object instanceof HashMap){
        		HashMap map = (HashMap) object;
        		// Both keys supply enabled references. When both are present, the CUSTOMER_REFERENCE
        		// list is fired after the KEY_CUST_ENABLE_REFERENCES one.
        		this.addReferenceSet(enableCustomerReferences, map, "KEY_CUST_ENABLE_REFERENCES");
        		this.addReferenceSet(customerReferences, map, "CUSTOMER_REFERENCE");
        		this.addReferenceSet(disableCustomerReferences, map, "KEY_CUST_DISABLE_REFERENCES");
        	}else{
        		// A bare CustomerReferenceSet carries no disable list, so all of its references
        		// are fired as enabled.
        		enableCustomerReferences.setListOfCustomerReferences(((CustomerReferenceSet)object).getListOfCustomerReferences());
        	}
			// Firing order is fixed: KEY_CUST_ENABLE_REFERENCES, then CUSTOMER_REFERENCE, then
			// KEY_CUST_DISABLE_REFERENCES.
			this.fireMultiple(enableCustomerReferences, "enable");
			this.fireMultiple(customerReferences, "enable");
			this.fireMultiple(disableCustomerReferences, "disable");
        } else if (object instanceof CompanyFile) {
            /*
             * If the component is called with a CompanyFile, the customer references
             * of each enabled company are fired
             */
            CompanyFile companyFile = (CompanyFile)object;
            CustomerReferenceSet customerReferenceSet;
            // Companies whose getEnableCustomer is false are skipped; no disable flags are fired
            // from a CompanyFile.
            for (Company company: companyFile.getCompanyList()) {
            	if(company.getEnableCustomer()){
            		customerReferenceSet = company.getCustomerReferenceSet();
                    fireMultiple(customerReferenceSet, "enable");
            	}
            }
            
        } else {
			// User and AccountSet fall through with nothing fired and nothing logged; other types
			// are logged and the method returns normally.
			if (!(object instanceof User) && !(object instanceof AccountSet)) {
				String msg =  new StringBuilder("Wrong component call. The object: ")
		                .append(object)
		                .append(" must be a TransactionProductFile, a CustomerReferenceSet or a ")
						.append("HashMap containing a CustomerReferenceSet in the ")
						.append("CUSTOMER_REFERENCE")
						.append(", ")
		                .append("KEY_CUST_ENABLE_REFERENCES")
						.append(" or ")
						.append("KEY_CUST_DISABLE_REFERENCES")
						.append(" keys.")
		                .toString();
				LOG.error(msg);
			}

        }
	}
	
	/**
	 * Only a non-blank bank name overwrites the entry, so a file with a null or blank name keeps
	 * the value left by an earlier object.
	 */
	private void setBankNameInEnvironment(TransactionProductFile productFile) {
		String bankAbbvName = productFile.getMain_bank_abbv_name().getValue();
		if (bankAbbvName!=null && bankAbbvName.trim().length() >0){
			getEnvironment().setEntry(BANK, bankAbbvName == null ? "" : bankAbbvName );	
		}
	}
	
	/**
	 * Same rule per reference: one with no bank keeps the previous reference's or file's bank in
	 * the environment.
	 */
	private void setBankNameInEnvironment(CustomerReference reference) {
		String bankAbbvName = reference.getBank();
		if (bankAbbvName!=null && bankAbbvName.trim().length() >0){
			getEnvironment().setEntry(BANK, bankAbbvName == null ? "" : bankAbbvName );	
		}
	}	
	
	/**
	 * Adds a temporary field whose name and value are both the flag, sized to it; "enable" gives a
	 * six-character field named and valued "enable".
	 */
	private void addEnabledDisableFlagToReference(CustomerReference reference, String fieldName) {
		StringField field = new StringField(fieldName.length());
		field.setName(fieldName);
		field.setValue(fieldName);
		field.setTemp(true);
		reference.getObjectData().addField(fieldName, field);
	}
	
	/**
	 * The target set takes the list held by the map's set, not a copy made here; a missing key
	 * leaves the target unchanged, and a value of another type throws ClassCastException.
	 */
	private void addReferenceSet(CustomerReferenceSet referenceSet, HashMap map, String keyName){
		CustomerReferenceSet interfaceRefSet = (CustomerReferenceSet) map.get(keyName);
		if(interfaceRefSet !=null){
			referenceSet.setListOfCustomerReferences(interfaceRefSet.getListOfCustomerReferences());
		}
	}
    
	/**
	 * Each reference is changed in place before it is fired, so the caller's sets hold the
	 * rewritten references afterwards.
	 */
	private void fireMultiple (CustomerReferenceSet referenceSet, String enableOrDisable)  throws InterfaceException {
        Iterator it = referenceSet.getListOfCustomerReferences().iterator();
        while(it.hasNext()){
            CustomerReference custRef = (CustomerReference) it.next();
            try {
            	// The reference is replaced by the result of getBOTypeCustRef for type "FT"; a
            	// failure stops the loop, leaving earlier references already fired.
            	custRef.setReference(BOReferenceBrokerService.getBOTypeCustRef(custRef.getReference(), "FT", null));
            } catch (GTPException e) {
            	LOG.error("Failed to retrieve bo type customer id");
            	throw new InitializationException("Failed to retrieve bo type customer id");
            }
            // The flag is added after the reference rewrite and before the bank entry, and all
            // three happen before fire.
            addEnabledDisableFlagToReference(custRef, enableOrDisable);
            setBankNameInEnvironment(custRef);
            fire(custRef);
        }
      
    }
}

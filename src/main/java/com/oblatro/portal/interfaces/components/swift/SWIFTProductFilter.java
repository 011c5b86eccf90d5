/*
 * Forwards every object it receives unchanged, except a StandbyIssuedFile, which it rebuilds as a
 * new LetterOfCreditFile and fires instead of the original. The rebuild copies the product data
 * and code, the main, advising, advise-through, available-with and drawee banks, all narrative
 * blocks, free format text and amendment details, then sets up the attachment list and carries
 * over any bic_code presentation field. Any failure while converting is reported as an
 * InterfaceException naming the standby's reference.
 */
package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used at converting a StandbyIssued object into a
 * Letter of credit one before passing it on.
 * 
 * 
 */
public class SWIFTProductFilter extends AbstractObjectProducer implements
	ObjectConsumer{

	private static final Logger LOG = LoggerFactory
			.getLogger(SWIFTProductFilter.class);
	
	public SWIFTProductFilter(){
		super();
	}
	
	/**
	 * @param object transaction object
	 */
	public void handle(Object object) throws InterfaceException{
		// The debug message uses the product reference when the object is a TransactionProductFile
		// and falls back to the object's own string form otherwise.
		if(LOG.isDebugEnabled()){
			if(object instanceof TransactionProductFile){
				LOG.debug("About to filter the product: "+((TransactionProductFile) object).getRef_id()); 
			}else{
				LOG.debug("About to filter the product: "+object);
			}
		}
		
		// Only standby products are converted, and the original standby is never fired; any other
		// object reaches the fire call below as received.
		if(object instanceof StandbyIssuedFile){
			try{
				handleStandbyIssued((StandbyIssuedFile)object);
			}catch(Exception e){
				// Wrapping every exception means callers only ever see an InterfaceException from
				// conversion.
				throw new InterfaceException("Unable to filter product: "+((StandbyIssuedFile) object).getRef_id(), e);
			}
		}else{
			fire(object);
		}
	}
	
	protected void handleStandbyIssued(StandbyIssuedFile product) throws Exception{
		
		// fast plug to SWIFT for SI
		LetterOfCreditFile tmpLC = new LetterOfCreditFile();
		tmpLC.getProduct().completeWith(product.getProduct());
		tmpLC.getProduct().setProduct_code(product.getProduct_code());
		
		// The main bank is copied into a new Bank that is then set on the LC, while the other
		// banks are completed into the objects the LC already holds.
		Bank tmpIssuingBank = new Bank();
		tmpIssuingBank.completeWith(product.getMain_bank());
		tmpLC.setMain_bank(tmpIssuingBank);
		
		tmpLC.getAdvising_bank().completeWith(product.getAdvising_bank());
		tmpLC.getAdvise_thru_bank().completeWith(product.getAdvise_thru_bank());
		tmpLC.getCredit_available_with_bank().completeWith(product.getCredit_available_with_bank());
		tmpLC.getDrawee_details_bank().completeWith(product.getDrawee_details_bank());
		tmpLC.getNarrative_additional_amount().completeWith(product.getNarrative_additional_amount());
		tmpLC.getNarrative_additional_instructions().completeWith(product.getNarrative_additional_instructions());
		tmpLC.getNarrative_charges().completeWith(product.getNarrative_charges());
		tmpLC.getNarrative_documents_required().completeWith(product.getNarrative_documents_required());
		tmpLC.getNarrative_goods().completeWith(product.getNarrative_goods());
		tmpLC.getNarrative_payment_instructions().completeWith(product.getNarrative_payment_instructions());
		tmpLC.getNarrative_period_presentation().completeWith(product.getNarrative_period_presentation());
		tmpLC.getNarrative_sender_to_receiver().completeWith(product.getNarrative_sender_to_receiver());
		tmpLC.getNarrative_shipment_period().completeWith(product.getNarrative_shipment_period());
		tmpLC.getFree_format_text().completeWith(product.getFree_format_text());
		
		tmpLC.getAmd_details().completeWith(product.getAmd_details());
		
		// The attachment list is initialized from the standby's reference and transaction ids.
		tmpLC.initializeListOfAttachments(product.getRef_id().getStringValue(), product.getTnx_id().getStringValue());
			
		
		// The bic_code field is copied only when the standby has one, into a newly created string
		// field holding the same value.
		if(product.getPresentationFields().getField("bic_code")!=null){
			StringField isoCodeField = (StringField)BulkFieldFactory.newAdditionalField("string");
			isoCodeField.setValue(((StringField)product.getPresentationFields().getField("bic_code")).getValue());
			isoCodeField.setName("bic_code");
			tmpLC.getPresentationFields().addField("bic_code",isoCodeField);
		}
		
		fire(tmpLC);
	} 
}

/*
 * Marks, in the shared environment, whether MT798 processing applies to a letter of credit or
 * export letter of credit transaction, may cancel related base events, and then passes the object
 * on. Each call first sets the environment flag interface_processing_mt798_event_handler to true,
 * so a value left by an earlier event cannot carry over. It clears the flag when the transaction
 * matches the isMT773 or isMT723 code checks and appears as the child of a type "11" cross
 * reference. Separately, a transaction with sub transaction type "68" and product status "04" has
 * every type "11" cross-referenced event reloaded, set to product status "06" and transaction
 * status "04", timestamped and saved.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.slf4j.LoggerFactory;

public class MT798Handler extends AbstractObjectProducer
    implements ObjectConsumer
{
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(MT798Handler.class);

    @Override
    public void handle(Object object) throws InterfaceException {
    	// Reset before any check so the flag reflects only the current object; objects of other
    	// types leave it true.
    	getEnvironment().setEntry("interface_processing_mt798_event_handler", true);
    	// Disable the MT798 processing when the transaction is the child of a related cross reference
        if(object instanceof LetterOfCreditFile){
        	LetterOfCreditFile locFile = (LetterOfCreditFile) object;
        	// All three codes must match: transaction type "03", product status "08" and
        	// transaction status "04".
        	boolean isMT773 = ("03".equals(locFile.getTnx_type_code().getValue()))
        			&& ("08".equals(locFile.getProd_stat_code().getValue()))
        			&& ("04".equals(locFile.getTnx_stat_code().getValue()));

        	if(isMT773){
        		List crossRefList = null;
        		try {
        			// A lookup failure is only logged: the list stays null, the loop is skipped
        			// and the flag remains true.
        			crossRefList = TransactionProductFile.retrieveListOfCrossReferencesByType(locFile.getRef_id().getValue(), 
        																					  locFile.getTnx_id().getValue(), 
        																					  locFile.getProduct_code().getValue(), 
        																					  "11");
        		} catch (com.oblatro.portal.common.tracer.GTPException e) {
        			LOG.error("Error fetching cross ref details.");
        		}

        		if(crossRefList != null){
        			Iterator ite = crossRefList.iterator();

        			while(ite.hasNext()){
        				CrossReference crossRef = (CrossReference) ite.next();
        				// The flag is cleared only when the reference lists this transaction as
        				// its child; later entries are still scanned but can only set the same
        				// value.
        				if("11".equals(crossRef.getType_code().getValue()) 
        						&& crossRef.getChild_tnx_id().getValue().equals(locFile.getTnx_id().getValue())){

        					getEnvironment().setEntry("interface_processing_mt798_event_handler", false);
        				}
        			}
        		}
        	}
        }
        else if(object instanceof ExportLetterOfCreditFile){
        	ExportLetterOfCreditFile elFile = (ExportLetterOfCreditFile) object;
        	boolean isMT723 = "15".equals(elFile.getTnx_type_code().getValue())
        			&& ("F1".equals(elFile.getProd_stat_code().getValue())
        					|| "F2".equals(elFile.getProd_stat_code().getValue())
        					&& "04".equals(elFile.getTnx_stat_code().getValue()));

        	if(isMT723){
        		List crossRefList = null;
        		try {
        			crossRefList = TransactionProductFile.retrieveListOfCrossReferencesByType(elFile.getRef_id().getValue(), 
        																					  elFile.getTnx_id().getValue(), 
        																					  elFile.getProduct_code().getValue(), 
        																					  "11");
        		} catch (com.oblatro.portal.common.tracer.GTPException e) {
        			LOG.error("Error fetching cross ref details.");
        		}

        		if(crossRefList != null){
        			Iterator ite = crossRefList.iterator();

        			while(ite.hasNext()){
        				CrossReference crossRef = (CrossReference) ite.next();
        				if("11".equals(crossRef.getType_code().getValue()) 
        						&& elFile.getTnx_id().getValue().equals(crossRef.getChild_tnx_id().getValue())){

        					getEnvironment().setEntry("interface_processing_mt798_event_handler", false);
        				}
        			}
        		}
        	}
        }
        // Runs regardless of the flag outcome above, so one transaction can both clear the flag
        // and cancel base events.
        if(object instanceof LetterOfCreditFile || object instanceof ExportLetterOfCreditFile){
        	
            TransactionProductFile tnxFile = (TransactionProductFile) object;          
	        boolean isMT798 = "68".equals(tnxFile.getSub_tnx_type_code().getValue())
	                          && "04".equals(tnxFile.getProd_stat_code().getValue());
	        if(isMT798){
	           	List crossRefList = null;	
				try {
					// Unlike the lookups above, a failure here aborts handling with an
					// InterfaceException and nothing is fired.
					crossRefList = TransactionProductFile.retrieveListOfCrossReferencesByType(tnxFile.getRef_id().getValue(), tnxFile.getTnx_id().getValue(), tnxFile.getProduct_code().getValue(), "11");
				} catch (com.oblatro.portal.common.tracer.GTPException e) {
					LOG.error("MT798Handler :: Error retrieving cross references.");
					throw new InterfaceException(e);
				}
	           	  	
	           	  	Iterator ite = crossRefList.iterator();
	           	  	
	           	  	// Mark every related base event as cancelled
	           	  	while(ite.hasNext()){
	           	  		CrossReference crossRef = (CrossReference) ite.next();
        		         if("11".equals(crossRef.getType_code().getValue())){
        		        	 try {
	        		        	// The child transaction is loaded through a product file created
	        		        	// from the current transaction's product code, so it is read as
	        		        	// the same product.
	        		        	TransactionProductFile cancelledTnxFile = ProductFactory.newTransactionProductFile(tnxFile.getProduct_code().getValue());
	        		        	cancelledTnxFile.retrieveFileFromTnx(crossRef.getRef_id().getValue(), crossRef.getChild_tnx_id().getValue());
	        		        	cancelledTnxFile.getProd_stat_code().setValue("06");
	        		        	cancelledTnxFile.getTnx_stat_code().setValue("04");
	        		        	cancelledTnxFile.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
		        		        cancelledTnxFile.save();		 
		        		        LOG.info("MT798Handler :: Base Event has been updated as cancelled.");
        		        	} catch (com.oblatro.portal.common.tracer.GTPException e) {
        		        		LOG.error("MT798Handler :: Error retrieving cancelled event.");
        		        		// A failure on one reference stops the loop; saves already made
        		        		// for earlier references are not undone here.
        		        		throw new InterfaceException(e);	
        		        	} 
		        		        
        		         }
	           	  	}
	        } 
         }     
        
     
        // Reached for every object unless one of the cancellation steps threw.
        fire(object);
    }
}

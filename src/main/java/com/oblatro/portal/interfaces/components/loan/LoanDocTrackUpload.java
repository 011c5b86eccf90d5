/*
 * Handles SecureEmailFile objects whose sub product code is "DT". Each one is passed, together
 * with the attachment list found in the environment's "filelist" entry, to the loan service's
 * createDocument. An earlier step must have written that entry, or an InterfaceException is
 * thrown. Nothing is fired onward, and other objects are only logged as warnings.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.loan.services.LoanService;
import com.oblatro.portal.product.se.common.SecureEmailFile;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoanDocTrackUpload extends AbstractObjectProducer implements
		ObjectConsumer{

	/** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(LoanDocTrackUpload.class);
    
    /** The Constant FILELIST_ENVIRONMENT_PROPERTY. */
    private static final String FILELIST_ENVIRONMENT_PROPERTY="filelist";
    

	@Override
	public void handle(Object object) throws InterfaceException {
		// check the object instance
		 if (object instanceof SecureEmailFile){
			 // Putting the constant first means a null sub product value simply fails the
			 // comparison and is logged as not Document Tracking.
			 SecureEmailFile theFile = (SecureEmailFile) object;
			 //The sub product code should be equal to "DT"
			 if("DT".equals( theFile.getSub_product_code().getValue())){
				// get the list of attachements
				if (null == getEnvironment().getEntry(FILELIST_ENVIRONMENT_PROPERTY)) {
		            LOG.error("No attachments have been written to the environment ");
		            throw new InterfaceException(
		                    "No attachments have been written to the environment ");
		        }
				 
				// The entry must be an ArrayList of String arrays; any other type throws
				// ClassCastException here.
				ArrayList<String[]> fileList = (ArrayList<String[]>)getEnvironment().getEntry(FILELIST_ENVIRONMENT_PROPERTY);
				//call the loan services
                LoanService loanService = LoanBrokerService.getInstance();
                try{
            		loanService.createDocument(theFile, fileList);
            	}catch(GTPException e){
            		LOG.error("Error while creating document with the loan service", e);
            		// The GTPException is kept as the cause of the InterfaceException.
            		throw new InterfaceException("Error while creating document with the loan service", e);
            	}
			 }else{
				 LOG.warn("The object is not a Document Tracking ");
			 }
        }else{
        	LOG.warn("The object is not a SecureEmailFile ");
        }
	}
}

package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.se.common.SecureEmailFile;

/**
 * Sets the first attachment of a bulk-upload (BNUPL) secure email file to type "06". Every object
 * is then forwarded, whatever its type.
 */
public class AttachmentTypeHandler extends AbstractObjectProducer implements ObjectConsumer {
	@Override
	public void handle(Object object) throws InterfaceException {
		
		//check for Secure Email(SE)
		if (object instanceof SecureEmailFile) {
			SecureEmailFile seFile = (SecureEmailFile) object;
			// A secure email file must have at least one attachment. With none, get(0) throws and
			// the file is not fired.
			Attachment attachment = seFile.getListOfAttachments().get(0);
			
			//check type of subproduct
			if ("BNUPL".equals(seFile.getProduct().getSub_product_code().getStringValue())) {
				// set attachment type for bulk upload
				attachment.getType().setValue("06");

			}

			//fire SE xml object 
			fire(seFile);
		}else {
			fire(object);
		} //end else
	
	}//end handle
}//end class

/*
 * Looks up the product stored in the environment under "product". When it is a SecureEmailFile
 * whose secure email status code is "02", it resets the file's status code to "01", adds error
 * SE001 and saves the file. GTPException from that work is logged and swallowed, so the incoming
 * object is fired onward unchanged whichever branch runs.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.se.common.SecureEmailFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SEStatusProcessor extends AbstractObjectProducer implements
		ObjectConsumer
{
	private static final Logger LOG = LoggerFactory
			.getLogger(SEStatusProcessor.class);
	
	private static final String INTERFACE_PRODUCT_ENVIRONMENT = "product";
	
	@Override
	public void handle(Object object) throws InterfaceException
	{
		LOG.info(SEStatusProcessor.class + "Inside handle() method");
		try
		{
			if(null != this.getEnvironment() && null != this.getEnvironment().getEntry(INTERFACE_PRODUCT_ENVIRONMENT))
			{
				if (this.getEnvironment().getEntry(INTERFACE_PRODUCT_ENVIRONMENT) instanceof SecureEmailFile){
					final SecureEmailFile seFile = (SecureEmailFile) this.getEnvironment().getEntry(INTERFACE_PRODUCT_ENVIRONMENT);
					
					// The status is checked on the nested secure email, but the value reset below
					// is the file's own prod_stat_code.
					if("02".equals(seFile.getSecureEmail().getProd_stat_code().getValue())){
						LOG.info("Number of errors in the file before it went into INPROGRESS state: " + seFile.getErrors().size());
						seFile.getProd_stat_code().setValue("01");
						// The error is added before save so that both it and the status change are
						// in place when save runs.
						ErrorHandler.createError(seFile, "SE001", "F");
						seFile.save();
					}
				} else
				{
					LOG.info("Product is not the instance of SecureEmailFile");
				}
			} else
			{
				LOG.info("SE file doesn't exist in the Environment");
			}
		} catch (GTPException e)
		{
			LOG.info("SE file is in IN-PROGRESS but didn't get updated", e);
		}
		
		// Reached whether or not the file was updated, so this stage never stops the pipeline for
		// a missing or non-matching product.
		fire(object);
	} //end of handle method

} //end of SEStatusProcessor class

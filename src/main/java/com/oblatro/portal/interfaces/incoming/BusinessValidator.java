/*
 * Runs business validation on an incoming transaction file, chosen by the product code stored in
 * the shared Environment, and then fires the file onward. Objects that are not
 * TransactionProductFile are fired untouched. Product codes CN and CR run the file's own
 * validate() and then CNValidatorService. BG, SI, LC, IN and IP run validate() and
 * validateContext() with the current user. Any rejection stores an error_msg entry and throws
 * InterfaceException, so the file is not fired. Other product codes pass through without
 * validation.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.CNValidatorService;
import com.oblatro.portal.security.GTPUser;

import java.util.HashMap;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Business validation of inbound transaction files.
 */

public class BusinessValidator extends AbstractObjectProducer implements ObjectConsumer{

	private static final Logger  LOG = LoggerFactory.getLogger(BusinessValidator.class);
	private static final String PRODUCT_CODE = "product_code";
	/**
	 * Environment key for the Turbine RunData. Both validation groups read the user from it.
	 */
	private static final String RUNDATA = "rundata";
	
	public BusinessValidator()
	{
	}
	
	
	@Override
	public void handle(Object object) throws InterfaceException {
		
		
		if(object instanceof TransactionProductFile)
		{
			TransactionProductFile file = (TransactionProductFile)object;
						
			String product_code = (String) getEnvironment().getEntry(PRODUCT_CODE);
			
			// the product code decides which validations to invoke

			if("CN".equalsIgnoreCase(product_code) || "CR".equalsIgnoreCase(product_code))
			{	
				try
				{					
					file.validate();
					
				}catch(GTPBusinessValidationException e){
				
					LOG.error(e.getMessage());	
					// For CN and CR, the stored message joins the exception message and its
					// message key.
					getEnvironment().setEntry("error_msg",e.getMessage() + "- "+ e.getMessageKey());
					throw new InterfaceException(e);
				
				}
	
	
				try {
					
					CNValidatorService cnService = (CNValidatorService)TurbineServices.getInstance().getService("CNValidatorService");
					LOG.info("Instantiated CNValidatorService");	
					
					RunData runData = (RunData) getEnvironment().getEntry(RUNDATA);			    	 				
					GTPUser user = (GTPUser)runData.getUser();
					
					cnService.validate(file, user);


				} catch (GTPException e) {
					
					// A GTPException whose message is CN_WARNING_010, in any case, is tolerated,
					// and the file continues to be fired.
					if(!"CN_WARNING_010".equalsIgnoreCase(e.getMessage()))
					{
					
	
						LOG.error(e.getMessage());	
						getEnvironment().setEntry("error_msg",e.getMessage());
						throw new InterfaceException(e);
					
					}
				}
			}
			
			
			if("BG".equalsIgnoreCase(product_code) || "SI".equalsIgnoreCase(product_code) || "LC".equalsIgnoreCase(product_code) || "IN".equalsIgnoreCase(product_code) || "IP".equalsIgnoreCase(product_code))
			{	
				try
				{
					file.validate();
					
					// The validation context carries only the user, under the key "user".
					Map<String, Object> context = new HashMap<String, Object>();
					RunData runData = (RunData) getEnvironment().getEntry(RUNDATA);			    	 				
					GTPUser user = (GTPUser)runData.getUser();
					context.put("user", user);
					file.validateContext(context);
					
				}catch(GTPBusinessValidationException e){
				
					LOG.error(e.getMessage());	
					// Here only the message key is stored, unlike the CN and CR branch.
					getEnvironment().setEntry("error_msg",e.getMessageKey());
					throw new InterfaceException(e);
				
				}
			
			}
			
			// This is reached only when no validation threw an exception.
			fire(file);
		}
		else
		{
			fire(object);
		}

	}

}

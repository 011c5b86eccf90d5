/*
 * Every input is fired unchanged unless it is a transaction product file of type "03", whose
 * liability amount is first recomputed from its master product. Non-transaction inputs are also
 * logged as warnings.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.math.BigDecimal;

import org.slf4j.LoggerFactory;

public class ProductAmountManager extends AbstractObjectProducer implements ObjectConsumer
{
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ProductAmountManager.class);

	@Override
	public void handle(Object object) throws InterfaceException
	{
		if (object instanceof TransactionProductFile) 
		{
		    TransactionProductFile file = (TransactionProductFile)object;
		    if ("03".equals( file.getTnx_type_code().getValue()))
		    {
		    	try
		    	{
		        	// The master is loaded by product code and reference id; its liability amount
		        	// is the base for every case below.
		        	MasterProduct  masterProduct  = ProductFactory.newMasterProduct(file.getProduct_code().getValue());
		        	masterProduct.retrieveFromMaster(file.getRef_id().getValue());
		        	// With no transaction amount, the master's liability is copied. Otherwise,
		        	// with master 100 and transaction 30, sub-type "01" gives 130 and "02" or "05"
		        	// gives 70. A transaction of 150 under "02" or "05" gives 0 rather than -50,
		        	// and any other sub-type leaves the file's liability as it is.
		        	if (file.getTnx_amt().isNull())
		        	{
		        	    file.setLiab_amt(masterProduct.getLiab_amt());
		        	}
		        	else if ("01".equals(file.getSub_tnx_type_code().getValue()))
		        	    // In the case of an increase, the transaction amount is added to the outstanding.
		        	    file.getLiab_amt().setValue(
		        	            masterProduct.getLiab_amt().getValue().add(
		        	                    file.getTnx_amt().getValue()));
		        	else if ("02".equals(file.getSub_tnx_type_code().getValue()))
		        	{// In the case of a decrease, the outstanding amount is reduced, never below zero.
		        	    file.getLiab_amt().setValue(
		        	            new BigDecimal(0).max(
		        	                    masterProduct.getLiab_amt().getValue().subtract(
		        	                            file.getTnx_amt().getValue())));
		        	} else if ("05".equals(file.getSub_tnx_type_code().getValue()))
		        	{// In the case of a cancellation, the outstanding amount is reduced, never below zero.
                        file.getLiab_amt().setValue(
                                new BigDecimal(0).max(
                                        masterProduct.getLiab_amt().getValue().subtract(
                                                file.getTnx_amt().getValue())));
		        	}
		        	
		    	}
		    	catch (GTPException e)
		    	{
		    	    // Master lookup failures are rethrown with the reference, bo reference,
		    	    // company and type so the file can be identified, and nothing is fired.
		    	    throw new InterfaceException("Unable to compute liab/outstanding amt " + 
		    			file.getRef_id().getValue() + ". The bo reference/company/type are " +
		    			file.getBo_ref_id() + "/"+file.getCompany_name() + "/" + file.getTnx_type_code(), e);
		    	}
		    		
		    	
		    }
		}
		else
		{
			// Non-transaction objects are still fired below; the warning is the only trace of
			// them.
			LOG.warn("ProductAmountManager called with an illegal argument: " + object.getClass());
		}
		// Process object.
		fire(object);
	}
		
}

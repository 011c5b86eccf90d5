/*
 * Exercises BankerGuaranteeFile.validate on one file whose fields are changed step by step,
 * expecting a specific BG_ERROR key at each step.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import junit.framework.Assert;

import org.junit.Test;

public class BankerGuaranteeFileValidatorServiceDTest extends BaseTurbineTest {

	@Test
	public void testBGClaim() throws Exception {
		
		BankerGuaranteeFile file = (BankerGuaranteeFile)ProductFactory.newTransactionProductFile("BG");
		file.getRef_id().setValue("BG12070000007321");
		file.getProd_stat_code().setValue("87");
		// The assertion runs only if validate throws; a step that throws nothing passes silently,
		// so these checks confirm the key, not that an error occurs.
		try{
			file.validate();
		}catch(GTPBusinessValidationException e){
			Assert.assertEquals("BG_ERROR_001", e.getMessageKey());
		}
		// Fields set in earlier steps stay set, so each step validates the accumulated state.
		file.getRef_id().setValue("BG12080000007346");
		file.getTnx_stat_code().setValue("03");
		try{
			file.validate();
		}catch(GTPBusinessValidationException e){
			Assert.assertEquals("BG_ERROR_002", e.getMessageKey());
		}
	
		file.getTnx_stat_code().setValue("02");
		file.getSub_tnx_type_code().setValue("64");
		try{
			file.validate();
		}catch(GTPBusinessValidationException e){
			Assert.assertEquals("BG_ERROR_003", e.getMessageKey());
		}	
		file.getSub_tnx_type_code().setValue("62");
		try{
			file.validate();
		}catch(GTPBusinessValidationException e){
			Assert.assertEquals("BG_ERROR_003", e.getMessageKey());
		}	
		// This last call is unguarded, so any exception here fails the test.
		file.getActionRequired().setValue("99");
		file.validate();
		
	}

}

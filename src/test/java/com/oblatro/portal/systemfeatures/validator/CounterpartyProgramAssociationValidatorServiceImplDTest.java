/*
 * Checks CounterpartyProgramAssociationValidatorService against database data, expecting one
 * counterparty to have program associations and another to have none. Each test loads the
 * counterparty by its code through StaticBeneficiarySet and gets the service from
 * CounterPartyUtils. A test fails on the wrong boolean or on any GTPException. Both tests depend
 * on BaseTurbineTest setup and on the rows present for ctpy110 and Seller40.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.counterparty.util.CounterPartyUtils;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;

import org.junit.Assert;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CounterpartyProgramAssociationValidatorServiceImplDTest extends BaseTurbineTest {

    private static final Logger LOG = LoggerFactory.getLogger(CounterpartyProgramAssociationValidatorServiceImplDTest.class);

    @Test
    public void testValidateWhenCounterpartyProgramAssociationExists() {
	StaticBeneficiarySet beneficiaryInstance = new StaticBeneficiarySet();
	StaticBeneficiary counterparty = new StaticBeneficiary();
	CounterpartyProgramAssociationValidatorService cptyService = CounterPartyUtils
		.getCounterpartyProgramAssociationValidationService();
	try {
	    // Expects ctpy110 to have at least one matching GTP_PROGRAM_CPTY row, so that the service
	    // returns true.
	    counterparty = beneficiaryInstance.getStaticBeneficiary("ctpy110");

	    if (cptyService.bValidateCounterpartyProgramAssociation(counterparty)) {
		Assert.assertTrue("testValidateWhenCounterpartyProgramAssociationExists", true);
	    } else {
		LOG.info("testValidateWhenCounterpartyProgramAssociationExists failed");
		// A false result is logged and then fails the test explicitly.
		Assert.fail();
	    }
	} catch (GTPException e) {
	    LOG.error("Exception occured:", e);
	    // A GTPException becomes a test failure carrying its message rather than an error.
	    Assert.fail("Exception occured: " + e.getMessage());
	}
    }

    @Test
    public void testValidateWhenCounterpartyProgramAssociationNotExists() throws Exception {
	StaticBeneficiarySet beneficiaryInstance = new StaticBeneficiarySet();
	StaticBeneficiary counterparty = new StaticBeneficiary();
	CounterpartyProgramAssociationValidatorService cptyService = CounterPartyUtils
		.getCounterpartyProgramAssociationValidationService();
	try {
	    // Expects Seller40 to have no matching rows, so the count is zero and the service returns
	    // false.
	    counterparty = beneficiaryInstance.getStaticBeneficiary("Seller40");

	    if (!cptyService.bValidateCounterpartyProgramAssociation(counterparty)) {
		Assert.assertTrue("testValidateWhenCounterpartyProgramAssociationNotExists", true);
	    } else {
		LOG.info("testValidateWhenCounterpartyProgramAssociationNotExists failed");
		Assert.fail();
	    }
	} catch (GTPException e) {
	    LOG.error("Exception occured:", e);
	    Assert.fail("Exception occured: " + e.getMessage());
	}
    }

}

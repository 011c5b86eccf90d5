/*
 * Exercises validation methods of NCMasterPayeeValidationServiceImpl through an inner subclass
 * that calls its inherited methods. Each inner method passes one sample value and, if a
 * GTPBusinessValidationException is thrown, asserts its message key. The single JUnit test runs
 * them in sequence. When no exception is thrown the method simply returns and nothing is asserted.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.payee.validation.NCMasterPayeeValidationServiceImpl;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import java.sql.Timestamp;

import junit.framework.Assert;

import org.junit.Test;

public class NCMasterPayeeValidationServiceImplIDTest extends BaseTurbineTest {

    /**
     * Inner class to override protected method for testing
     */
    public class MasterPayeeValidationServiceImplTest extends NCMasterPayeeValidationServiceImpl {

        /**
         * Passes the current time as the end date; a rejection must carry BP_ERROR_005.
         */
        public void testvalidateEndDate(){
            try
            {
            	Timestamp endDate = new Timestamp(System.currentTimeMillis());
                this.validateEndDate(endDate);
            } catch (GTPBusinessValidationException e)
            {
               Assert.assertEquals("BP_ERROR_005", e.getMessageKey());
            }
        }
        
        public void testValidatePayeeCode(){
           
            try
            {
                // If "abc" is rejected as a payee code, the key must be BP_ERROR_002.
                this.validatePayeeCode("abc");
            } catch (GTPBusinessValidationException e)
            {
               Assert.assertEquals("BP_ERROR_002", e.getMessageKey());
            }
        }
        
        public void testValidatePayeeName(){
           
            try
            {
                // If "abc" is rejected as a payee name, the key must be BP_ERROR_003.
                this.validatePayeeName("abc");
            } catch (GTPBusinessValidationException e)
            {
               Assert.assertEquals("BP_ERROR_003", e.getMessageKey());
            }
        }
        
        public void testValidateServiceCode(){
           
            try
            {
                // If "abc" is rejected as a service code, the key must be BP_ERROR_006.
                this.validateServiceCode("abc");
            } catch (GTPBusinessValidationException e)
            {
               Assert.assertEquals("BP_ERROR_006", e.getMessageKey());
            }
        }
        
        public void testValidateServiceName(){
           
            try
            {
                // If "abc" is rejected as a service name, the key must be BP_ERROR_007.
                this.validateServiceName("abc");
            } catch (GTPBusinessValidationException e)
            {
               Assert.assertEquals("BP_ERROR_007", e.getMessageKey());
            }
        }
        
        public void testvalidationFormat(){
           
            try
            {
                // A regular expression string is passed as the value to validationFormat; a
                // rejection must report BP_ERROR_009.
                this.validationFormat("^[a-zA-Z0-9 ]*");
            } catch (GTPBusinessValidationException e)
            {
               Assert.assertEquals("BP_ERROR_009", e.getMessageKey());
            }
        }
        
        public void testvalidPayeeCategory(){
           
            try
            {
                // Passes "ISP" with both other arguments null, and a rejection must carry
                // BP_ERROR_005, the same key as the end date check.
                this.validPayeeCategory("ISP",null,null);
            } catch (GTPBusinessValidationException e)
            {
               Assert.assertEquals("BP_ERROR_005", e.getMessageKey());
            }
        }
        
    }

    @Test
    public void testServiceProtectedMethods() throws Exception {
        // The inner class is non-static, so it is created inside this test instance.
        MasterPayeeValidationServiceImplTest validatorService = new MasterPayeeValidationServiceImplTest();
        // Each call catches its own validation exception, but an assertion failure stops the calls
        // that follow it.
        validatorService.testValidatePayeeCode();
        validatorService.testValidatePayeeName();
        validatorService.testValidateServiceCode();
        validatorService.testValidateServiceName();
        validatorService.testvalidationFormat();
        validatorService.testvalidPayeeCategory();
        validatorService.testvalidateEndDate();
    }


}

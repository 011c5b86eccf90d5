/*
 * Runs the protected validation methods of UserFileValidatorServiceImpl from a JUnit test by
 * calling them inside an inner subclass, which can reach them. Most helper methods pass an invalid
 * value and, if a GTPBusinessValidationException is thrown, compare its message key with the
 * expected one. They then pass a valid value, where any exception leaves the test and fails it.
 * The single @Test method creates the inner instance and calls the helpers one after another in
 * the BaseTurbineTest environment.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.db.ExtendableGTPUserImpl;

import junit.framework.Assert;

import org.junit.Test;

public class UserFileValidatorServiceImplDTest extends BaseTurbineTest 
{
	/**
	 * Non-static inner class, so it needs an enclosing test instance; testServiceProtectedMethods
	 * creates it, where that instance is available.
	 */
	public class UserFileValidatorServiceImplTest extends UserFileValidatorServiceImpl
	{
		/**
		 * Fixture login and company used as the values the validators are expected to accept.
		 */
		private static final String USER_NAME = "TESTUTHUSER1";
		private static final String COMPANY_ABBV_NAME = "TESTUTH";

		public void testActiveFlag()
		throws Exception
		{
			try{
				bValidateActiveFlag("G");
			}catch (GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_10", e.getMessageKey());
			}
			bValidateActiveFlag("A");
		}
		
		public void testCompany()
		throws GTPBusinessValidationException
		{
			try{
				// A null company is expected to give a UFM key, while an unknown abbreviation
				// gives a UFB key.
				bValidateCompany(null, null);
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFM_ERROR_01", e.getMessageKey());
			}
			
			try{
				bValidateCompany("ABCDEFG", null);
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_01", e.getMessageKey());
			}
			
			// The fixture company is expected to pass with a null second argument.
			bValidateCompany(COMPANY_ABBV_NAME, null);
		}
		
		public void testCreatorCompany()
		throws GTPBusinessValidationException
		{
			ExtendableGTPUserImpl user = new ExtendableGTPUserImpl();
			//Test in case the user's company does not match the creator's company
			try{
				user.setCompany_abbv_name("WRONGCOMPANY");
				user.setCreatorLogin("WRONGLOGIN");
				bValidateCreatorCompany(user);
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_13", e.getMessageKey());
			}
			
			// Only the company is reset here; the creator login stays "WRONGLOGIN" for the
			// expected passing call.
			user.setCompany_abbv_name(COMPANY_ABBV_NAME);
			bValidateCreatorCompany(user);
		}
		
		public void testCreatorLogin()
		throws GTPBusinessValidationException
		{
			ExtendableGTPUserImpl user = new ExtendableGTPUserImpl();
			
			user.setCompany_abbv_name(COMPANY_ABBV_NAME);
			
			//Test for the invalid creator login error
			user.setCreatorLogin("WRONGLOGIN");
			// The creator company matches the user's company, so the expected failure comes from
			// the login alone.
			user.setCreatorCompany(COMPANY_ABBV_NAME);
			try{
				bValidateCreatorLogin(user);
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_14", e.getMessageKey());
			}
			
			//Test for the valid creator login
			user.setCreatorLogin(USER_NAME);
			bValidateCreatorLogin(user);
		}
		
		public void testCurrency()
		throws Exception
		{
			//Testing the wrong currency
			try{
				bValidateCurrency("ABC");
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_06", e.getMessageKey());
			}
			bValidateCurrency("USD");
		}
		
		public void testEmail()
		throws Exception
		{
			//Testing the wrong email
			try{
				bValidateEmail("ABC@sdsd");
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_07", e.getMessageKey());
			}
			
			bValidateEmail("test@company.example");
		}
	
		public void testFax()
		throws Exception
		{
			//Testing the wrong fax
			try{
				bValidateFax("ABCdsd");
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_09", e.getMessageKey());
			}
			
			// A 32-digit value is expected to be accepted, while letters are rejected above.
			bValidateFax("12345678901234567890123456789012");
		}
		
		public void testLanguage()
		throws Exception
		{
			//Testing the wrong language
			try{
				bValidateLanguage("ch");
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_04", e.getMessageKey());
			}
			
			bValidateLanguage("en");
		}
		
		public void testLegalIDType()
		throws Exception
		{
			//Testing the wrong legal ID type
			try{
				bValidateLegalIDType("ABC");
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_11", e.getMessageKey());
			}
			
			bValidateLegalIDType("ROB");
		}
		
		public void testPhone()
		throws GTPBusinessValidationException
		{
			//Testing the wrong phone
			try{
				bValidatePhone("A2313");
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_08", e.getMessageKey());
			}
			
			bValidatePhone("123213213");
		}
		
		public void testTimezone()
		throws GTPBusinessValidationException
		{
			//Testing the wrong timezone
			try{
				bValidateTimezone("Europe/Bangalore");
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_05", e.getMessageKey());
			}
			
			bValidateTimezone("Europe/Paris");
			// Both a region-style zone ID and "GMT" are expected to be valid.
			bValidateTimezone("GMT");
		}
		
		public void testUser()
		throws GTPBusinessValidationException
		{
			ExtendableGTPUserImpl user = new ExtendableGTPUserImpl();
			
			//Test to check the mandatoriness of the username
			user.setUserName(null);
			try{
				bValidateUser(user, null);
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFM_ERROR_02", e.getMessageKey());
			}
			
			/**
			 * Test for the invalid operation type and check the error
			 */
			user.setUserName(USER_NAME);
			user.setCompany_abbv_name(COMPANY_ABBV_NAME);		
			try{
				bValidateUser(user, "01");				
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_02", e.getMessageKey());
			}
			
			/**
			 * Try to create a user with login name that already exists in the system
			 */
			user.setUserName("WRONGUSER");
			try{
				bValidateUser(user, "02");				
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_03", e.getMessageKey());
			}
			
			/**
			 * Try to create a user with valid information
			 */
			user.setUserName("RIGHTUSER");
			// The same "01" operation that gave UFB_ERROR_02 with the fixture username is expected
			// to pass with this username.
			bValidateUser(user, "01");
		}
	
		public void testUserName()
		throws GTPBusinessValidationException
		{
			//Testing the wrong username
			try{
				bValidateUserName("A2313_$");
			}catch(GTPBusinessValidationException e){
				Assert.assertEquals("UFB_ERROR_12", e.getMessageKey());
			}
			
			// By these expectations '?' and '-' are allowed in usernames, while the "$" in the
			// rejected value above leads to UFB_ERROR_12.
			bValidateUserName("Ade212321?_-");
		}
	}

	/**
	 * Test for the protected methods of this service
	 * @throws Exception
	 */
	
	@Test
	public void testServiceProtectedMethods()
	throws Exception
	{
		// The helpers run in sequence on one instance; the first exception that escapes a helper
		// stops the run and fails the test.
		UserFileValidatorServiceImplTest validatorService = new UserFileValidatorServiceImplTest();
		validatorService.testActiveFlag();
		validatorService.testCurrency();
		validatorService.testEmail();
		validatorService.testFax();
		validatorService.testLanguage();
		validatorService.testLegalIDType();
		validatorService.testCompany();
		validatorService.testUser();
		validatorService.testTimezone();
		validatorService.testPhone();
		validatorService.testUserName();
		validatorService.testCreatorLogin();
	}
}

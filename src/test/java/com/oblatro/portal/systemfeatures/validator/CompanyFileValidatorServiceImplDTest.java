/*
 * Tests the company file validator through its public bValidate entry point and through its
 * protected single-field checks, asserting the message key carried by each
 * GTPBusinessValidationException. Each scenario test obtains the service from the Turbine broker,
 * fills a GTPCompanyFile from a private fixture builder and sets the "operation_type" temp value.
 * It then breaks one field at a time and restores it before the next case. Because the same file
 * object is reused, the restore steps and their order decide which error each later call can
 * reach. The field-level checks run through an inner subclass of the implementation, driven from
 * testServiceProtectedMethods.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPExtendedCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.math.BigDecimal;

import junit.framework.Assert;

import org.apache.turbine.services.TurbineServices;
import org.junit.Test;

/**
 * Needs a running Turbine environment from BaseTurbineTest: the service lookups and the
 * GTPSecurity company lookups in the fixtures depend on it.
 */
public class CompanyFileValidatorServiceImplDTest extends
		BaseTurbineTest
{

	public class CompanyFileValidatorServiceImplTest extends
			CompanyFileValidatorServiceImpl
	{

		/**
		 * "G" is rejected with CFB_ERROR_03 and "A", the status that the customer and counterparty
		 * fixtures carry, is accepted.
		 */
		public void testActiveFlag() throws Exception
		{
			// Invalid Company Status
			try
			{
				bValidateActiveFlag("G");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_03", e.getMessageKey());
			}

			// Valid Company Status
			bValidateActiveFlag("A");

		}

		/**
		 * A six-digit value is rejected with CFB_ERROR_13, while the eight-character code that
		 * getCustomerCompany and getStaticBeneficiary use for "bei" passes.
		 */
		public void testBEI() throws Exception
		{
			try
			{
				bValidateBEI("123456");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_13", e.getMessageKey());
			}
			bValidateBEI("TESTSG4M");
		}

		/**
		 * "05" is outside the accepted codes, while "01", the value getCustomerCompany sets
		 * through setBulkDraftOnError, passes.
		 */
		public void testBulkDraftOnError() throws Exception
		{
			try
			{
				bValidateBulkDraftOnError("05");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_07", e.getMessageKey());
			}
			bValidateBulkDraftOnError("01");
		}

		/**
		 * Letters give CFB_ERROR_10. The accepted value is 32 digits long, so the permitted length
		 * is at least 32.
		 */
		public void testContactNumber() throws Exception
		{
			try
			{
				bValidatePhoneNumber("ABC");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_10", e.getMessageKey());
			}
			bValidatePhoneNumber("12345678901234567890123456789012");
		}

		/**
		 * The two inputs differ only by the trailing '@', which alone makes the abbreviated name
		 * fail with CFB_ERROR_30.
		 */
		public void testCounterpartyAbbvName() throws Exception
		{
			// Invalid Counterparty ref
			try
			{
				bValidateCounterpartyAbbvName("AASSDD123@");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_30", e.getMessageKey());
			}
			bValidateCounterpartyAbbvName("AASSDD123");
		}

		/**
		 * Length example: the rejected text is 46 characters and the accepted one, cut after the
		 * country word plus a space, is 40. That matches the width-40 "country_sub_div" field
		 * built in getStaticBeneficiary.
		 */
		public void testCounterpartyCountrySubDivision() throws Exception
		{
			// Invalid
			try
			{
				bValidateCounterpartyCountrySubDiv("BTM Layout, Bangalore, karnataka, India 560029");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_33", e.getMessageKey());
			}
			bValidateCounterpartyCountrySubDiv("BTM Layout, Bangalore, karnataka, India ");

		}

		/**
		 * The rejected account number is 35 digits and the accepted one 34, the same as the
		 * width-34 "account" StringField in the fixtures.
		 */
		public void testCounterpartyFSCMAccount() throws Exception
		{
			try
			{
				bValidateCounterpartyFSCMAccount("01234567890123456789012345678901234");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_35", e.getMessageKey());
			}
			bValidateCounterpartyFSCMAccount("0123456789012345678901234567890123");
		}

		/**
		 * "ABC" gives CFB_ERROR_41. "IBAN" is accepted and is also the "account_type" value in
		 * getStaticBeneficiary.
		 */
		public void testCounterpartyFSCMAccountType() throws Exception
		{
			// Invalid account type
			try
			{
				bValidateCounterpartyFSCMAccountType("ABC");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_41", e.getMessageKey());
			}
			bValidateCounterpartyFSCMAccountType("IBAN");
		}

		/**
		 * 36 characters are rejected with CFB_ERROR_37 and 35 pass, matching the width-35
		 * "bank_address_line_1" field.
		 */
		public void testCounterpartyFSCMBankAddress1() throws Exception
		{
			try
			{
				bValidateCounterpartyFSCMBankAddress1("BTM Layout, Bangalore, karnataka, In");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_37", e.getMessageKey());
			}
			bValidateCounterpartyFSCMBankAddress1("BTM Layout, Bangalore, karnataka, I");

		}

		public void testCounterpartyFSCMBankAdress2() throws Exception
		{
			// Invalid Address Line 2
			try
			{
				bValidateCounterpartyFSCMBankAdress2("BTM Layout, Bangalore, karnataka, Ind");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_42", e.getMessageKey());
			}
			// Valid
			bValidateCounterpartyFSCMBankAdress2("BTM Layout, Bangalore, karnataka, In");
		}

		/**
		 * Bank domicile allows one more again: 38 characters fail with CFB_ERROR_43 and 37 pass,
		 * in line with the width-37 "bank_dom" field.
		 */
		public void testCounterpartyFSCMBankDom() throws Exception
		{
			// Invalid bank domicile
			try
			{
				bValidateCounterpartyFSCMBankDom("BTM Layout, Bangalore, karnataka, Indi");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_43", e.getMessageKey());
			}
			// Valid
			bValidateCounterpartyFSCMBankDom("BTM Layout, Bangalore, karnataka, Ind");
		}

		/**
		 * A five-letter code fails with CFB_ERROR_40 and the eight-character code that
		 * getStaticBeneficiary stores under "bank_iso_code" passes.
		 */
		public void testCounterpartyFSCMBankISOCode() throws Exception
		{
			try
			{
				bValidateCounterpartyFSCMBankISOCode("ABCDE");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_40", e.getMessageKey());
			}
			bValidateCounterpartyFSCMBankISOCode("TESTSG4M");

		}

		/**
		 * 36 characters fail with CFB_ERROR_36 and 35 pass, the width of the "bank_name" fields
		 * built in this class.
		 */
		public void testCounterpartyFSCMBankName() throws Exception
		{
			// Invalid Bank Name
			try
			{
				bValidateCounterpartyFSCMBankName("BTM Layout, Bangalore, karnataka, In");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_36", e.getMessageKey());
			}
			// Valid
			bValidateCounterpartyFSCMBankName("BTM Layout, Bangalore, karnataka, I");
		}

		/**
		 * Same 36/35 boundary as the bank name, but reported as CFB_ERROR_38. The width-35
		 * "erp_id" field matches.
		 */
		public void testCounterpartyFSCMErpId() throws Exception
		{
			// Invalid ERP Id
			try
			{
				bValidateCounterpartyFSCMErpId("BTM Layout, Bangalore, karnataka, In");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_38", e.getMessageKey());
			}
			// Valid
			bValidateCounterpartyFSCMErpId("BTM Layout, Bangalore, karnataka, I");
		}

		/**
		 * The shortest bound in this group: 31 characters fail with CFB_ERROR_39 and 30 pass,
		 * matching the width-30 "legal_id_no" field.
		 */
		public void testCounterpartyFSCMLegalId() throws Exception
		{
			try
			{
				bValidateCounterpartyFSCMLegalId("BTM Layout, Bangalore, karnatak");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_39", e.getMessageKey());
			}

			// Valid
			bValidateCounterpartyFSCMLegalId("BTM Layout, Bangalore, karnata");
		}

		/**
		 * The rejected code has 17 characters and the accepted one 16, the width of the
		 * "post_code" StringField.
		 */
		public void testCounterpartyPostalCode() throws Exception
		{
			// Invalid postal code
			try
			{
				bValidateCounterpartyPostalCode("56000000000000012");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_34", e.getMessageKey());
			}

			// Valid postal Code
			bValidateCounterpartyPostalCode("5600000000000001");
		}

		/**
		 * Same 46-versus-40 character example as the country subdivision test, reported under
		 * CFB_ERROR_31.
		 */
		public void testCounterpartyStreetName() throws Exception
		{
			// Invalid Street name
			try
			{
				bValidateCounterpartyStreetName("BTM Layout, Bangalore, karnataka, India 560029");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_31", e.getMessageKey());
			}

			// Valid Street name
			bValidateCounterpartyStreetName("BTM Layout, Bangalore, karnataka, India ");

		}

		/**
		 * Same 46-versus-40 character inputs once more, which gives CFB_ERROR_32 for the town
		 * name.
		 */
		public void testCounterpartyTownName() throws Exception
		{
			// Invalid Town Name
			try
			{
				bValidateCounterpartyTownName("BTM Layout, Bangalore, karnataka, India 560029");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_32", e.getMessageKey());
			}

			// Valid Town name
			bValidateCounterpartyTownName("BTM Layout, Bangalore, karnataka, India ");

		}

		/**
		 * An address whose domain part has no dot gives CFB_ERROR_16.
		 */
		public void testCRMEmail() throws Exception
		{
			// Invalid CRM Email
			try
			{
				bValidateCRMEmail("ABC@sdsd");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_16", e.getMessageKey());
			}

			// Valid CRM Email
			bValidateCRMEmail("test@company.example");

		}

		/**
		 * Three letters alone are not enough: "ABC" fails with CFB_ERROR_01 while "USD" passes.
		 */
		public void testCurrency() throws Exception
		{
			// Invalid Currrency
			try
			{
				bValidateCurrency("ABC");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_01", e.getMessageKey());
			}

			// Valid Currrency
			bValidateCurrency("USD");

		}

		/**
		 * "05" gives CFB_ERROR_02 and "01" passes, the same two sample codes used for the
		 * reject-file and bulk-draft flags.
		 */
		public void testDualControl() throws Exception
		{
			// Any unexpected value as input should be avoided example value is
			// 05
			try
			{
				bValidateDualControl("05");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_02", e.getMessageKey());
			}

			// Valid Values example is 01
			// Valid duallctrlflag
			bValidateDualControl("01");

		}

		/**
		 * Uses the same inputs as testCRMEmail but expects CFB_ERROR_14, so the key tells which of
		 * the two e-mail fields failed.
		 */
		public void testEmail() throws Exception
		{
			// Invalid Email
			try
			{
				bValidateEmail("ABC@sdsd");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_14", e.getMessageKey());
			}

			// Valid Email
			bValidateEmail("test@company.example");

		}

		/**
		 * Takes two arguments. The first, "401", is the company id that getStaticBeneficiary gives
		 * the counterparty, and the accepted second argument is the entity name that fixture sets.
		 * Another name for that id gives CFB_ERROR_52.
		 */
		public void testEntity() throws Exception
		{
			// Invalid Entity
			try
			{
				bvalidateCustomerEntity("401", "Test");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_52", e.getMessageKey());
			}
			// Valid Entity
			bvalidateCustomerEntity("401", "EntityTestCT");
		}

		/**
		 * Letters give CFB_ERROR_11, and the same 32-digit value accepted for the phone number is
		 * accepted here.
		 */
		public void testFax() throws Exception
		{
			// Invalid Fax
			try
			{
				bValidateFax("ABCdsd");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_11", e.getMessageKey());
			}

			// Valid Fax
			bValidateFax("12345678901234567890123456789012");

		}

		/**
		 * Same pair of inputs as testBEI, but the failure is reported as CFB_ERROR_28.
		 */
		public void testIsoCode() throws Exception
		{
			// Invalid IsoCode
			try
			{
				bValidateIsoCode("123456");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_28", e.getMessageKey());
			}

			// Valid IsoCode
			bValidateIsoCode("TESTSG4M");

		}

		/**
		 * "ch" gives CFB_ERROR_06. The bValidate scenarios reach the same key with "zh" once the
		 * language field is filled.
		 */
		public void testLanguage() throws Exception
		{
			// Invalid Language
			try
			{
				bValidateLanguage("ch");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_06", e.getMessageKey());
			}

			// Valid Language
			bValidateLanguage("en");

		}

		/**
		 * "ROB" is accepted and is the value getCustomerCompany passes to setLegalIdType; "ABC"
		 * gives CFB_ERROR_08.
		 */
		public void testLegalIDType() throws Exception
		{
			// InValid legalIdType
			try
			{
				bValidateLegalIDType("ABC");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_08", e.getMessageKey());
			}

			// Valid legalIdType
			bValidateLegalIDType("ROB");
		}

		public void testMandatoryFieldsBank() throws Exception
		{
			// Validate bank mandatory fields
			GTPCompany company = new GTPExtendedCompanyTnx();

			// Empty company
			try
			{
				bvalidateBankMandatoryFields(company);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_07", e.getMessageKey());
			}
			// Valid
			company.setAddress_line_1("Test address");
			bvalidateBankMandatoryFields(company);
		}

		/**
		 * Walks the fixed order of the common mandatory checks. Each step fills only the field
		 * whose error was just expected, so the next call must report the next key: abbreviated
		 * name 01, name 02, country 03, language 04, base currency 05, then PSML template 20.
		 */
		public void testMandatoryFieldsCommon() throws Exception
		{
			// Validate common mandatory fields
			GTPCompany company = new GTPExtendedCompanyTnx();
			// Empty company
			try
			{
				bvalidateCompanyCommonMandatoryFields(company);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_01", e.getMessageKey());
			}
			// Abbrevated Name set
			company.setAbbv_name("TEST");
			try
			{
				bvalidateCompanyCommonMandatoryFields(company);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_02", e.getMessageKey());
			}
			// Name set
			company.setName("NAME");
			try
			{
				bvalidateCompanyCommonMandatoryFields(company);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_03", e.getMessageKey());
			}
			// Country set
			company.setCountry("US");
			try
			{
				bvalidateCompanyCommonMandatoryFields(company);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_04", e.getMessageKey());
			}
			// Language set
			company.setLanguage("en");
			try
			{
				bvalidateCompanyCommonMandatoryFields(company);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_05", e.getMessageKey());
			}
			// Base currency set
			company.setBase_cur_code("USD");
			try
			{
				bvalidateCompanyCommonMandatoryFields(company);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_20", e.getMessageKey());
			}
			// PSML template set
			company.setPSMLTemplate("template");
			// With all six fields set, the common check raises nothing.
			bvalidateCompanyCommonMandatoryFields(company);
		}

		public void testMandatoryFieldsCounterpartyCommon() throws Exception
		{
			// Validate counterparty mandatory fields
			StaticBeneficiary ben = new StaticBeneficiary();
			// Empty counterparty
			try
			{
				bvalidateCounterpartyCommonMandatoryFields(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_10", e.getMessageKey());
			}
			// Abbrevated Name set
			ben.getAbbv_name().setValue("TESTCOUNT");
			try
			{
				bvalidateCounterpartyCommonMandatoryFields(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_11", e.getMessageKey());
			}
			// Name
			ben.getName().setValue("TESTCOUNT");
			try
			{
				bvalidateCounterpartyCommonMandatoryFields(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_12", e.getMessageKey());
			}
			// Entity
			ben.getEntity().setValue("TESTENTITY");
			try
			{
				bvalidateCounterpartyCommonMandatoryFields(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_13", e.getMessageKey());
			}
			// Address line 1
			ben.getAddress_line_1().setValue("Address line 1");
			try
			{
				bvalidateCounterpartyCommonMandatoryFields(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_14", e.getMessageKey());
			}
			// Email
			ben.getEmail().setValue("test@company.example");
			try
			{
				bvalidateCounterpartyCommonMandatoryFields(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_19", e.getMessageKey());
			}
			// Customer Abbrevated Name
			StringField ownerAbbvName = new StringField(35);
			ownerAbbvName.setValue("FABRICINTL");
			ben.getObjectData().addField("owner_customer_abbv_name", ownerAbbvName);
			bvalidateCounterpartyCommonMandatoryFields(ben);
		}

		public void testMandatoryFieldsCounterpartyFSCM() throws Exception
		{
			// Validate counterparty FSCM fields
			StaticBeneficiary ben = new StaticBeneficiary();
			// No open program set yet
			try
			{
				bvalidateCounterpartyFSCMFieldValues(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_18", e.getMessageKey());
			}
			// 4 programs set now
			StringField accessOpened04 = new StringField(2);
			accessOpened04.setValue("Y");
			ben.getObjectData().addField("access_opened_prog_04", accessOpened04);
			try
			{
				bvalidateCounterpartyFSCMFieldValues(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_15", e.getMessageKey());
			}
			// Account now
			StringField account = new StringField(34);
			account.setValue("001233445");
			ben.getObjectData().addField("account", account);
			try
			{
				bvalidateCounterpartyFSCMFieldValues(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_16", e.getMessageKey());
			}
			// Bank Name now
			StringField bankName = new StringField(35);
			bankName.setValue("TESTBANK");
			ben.getObjectData().addField("bank_name", bankName);
			try
			{
				bvalidateCounterpartyFSCMFieldValues(ben);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_17", e.getMessageKey());
			}
			// Bank Address now
			StringField bankAddress = new StringField(35);
			bankAddress.setValue("Address");
			ben.getObjectData().addField("bank_address_line_1", bankAddress);
			bvalidateCounterpartyFSCMFieldValues(ben);
		}

		/**
		 * A new company without a status fails with CFM_ERROR_06, and setting the status to "A"
		 * alone makes it pass. The common fields are not checked here.
		 */
		public void testMandatoryFieldsCustomer() throws Exception
		{
			// Validate customer mandatory fields
			GTPCompany company = new GTPExtendedCompanyTnx();
			// Invalid case
			try
			{
				bvalidateCustomerMandatoryFields(company);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_06", e.getMessageKey());
			}
			company.setActvFlag("A");
			// Valid case
			bvalidateCustomerMandatoryFields(company);
		}

		/**
		 * The reference is checked before the description: CFM_ERROR_08 with neither set,
		 * CFM_ERROR_09 once the reference is set, and a pass with both.
		 */
		public void testMandatoryFieldsCustomerReference() throws Exception
		{
			// Validate customer reference mandatory fields
			CustomerReference reference = new CustomerReference();
			// invalid cases
			try
			{
				bValidateCustomerReferenceMandatoryFields(reference);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_08", e.getMessageKey());
			}
			reference.setReference("TESTREF");

			try
			{
				bValidateCustomerReferenceMandatoryFields(reference);
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFM_ERROR_09", e.getMessageKey());

			}
			reference.setDescription("TESTREF");

			// valid case
			bValidateCustomerReferenceMandatoryFields(reference);
		}

		/**
		 * Both the non-numeric "abc" and the numeric "2" give CFB_ERROR_04, while "1", the value
		 * getCustomerCompany uses, passes.
		 */
		public void testMaxAttachmentSize() throws Exception
		{
			// Invalid Max attachment size

			try
			{
				bValidateMaxAttachmentSize("abc");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_04", e.getMessageKey());
			}

			try
			{
				bValidateMaxAttachmentSize("2");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_04", e.getMessageKey());
			}

			// Valid Max attachment size

			bValidateMaxAttachmentSize("1");

		}

		/**
		 * "1001" and "abc" both fail with CFB_ERROR_29 and "999" passes, so the upper limit lies
		 * between 999 and 1000. The customer fixture's "45" is within it.
		 */
		public void testPasswordExpiry() throws Exception
		{
			// Invalid password expiry
			try
			{
				bValidatePasswordExpiry("abc");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_29", e.getMessageKey());
			}

			try
			{
				bValidatePasswordExpiry("1001");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_29", e.getMessageKey());
			}

			// Valid password expiry
			bValidatePasswordExpiry("999");
		}

		/**
		 * Same "05"/"01" pair as the dual control test, reported as CFB_ERROR_09.
		 */
		public void testRejectFileOnError() throws Exception
		{
			// Any unexpected value as input should be avoided example value is
			// 05
			try
			{
				bValidateRejectFileOnError("05");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_09", e.getMessageKey());
			}

			// Valid Values example is 01
			bValidateRejectFileOnError("01");
		}

		/**
		 * "2" fails with CFB_ERROR_05 and "12" passes. The "9" in getCustomerCompany is also
		 * accepted by the bValidate scenarios.
		 */
		public void testRetentionPeriod() throws Exception
		{
			// Invalid Retention Period
			try
			{
				bValidateRetentionPeriod("abc");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_05", e.getMessageKey());
			}

			try
			{
				bValidateRetentionPeriod("2");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_05", e.getMessageKey());
			}

			// Valid Retention Period
			bValidateRetentionPeriod("12");

		}

		/**
		 * Mixed letters give CFB_ERROR_12. The accepted value is 33 digits, one more than the
		 * phone and fax examples.
		 */
		public void testTelex() throws Exception
		{
			// Invalid Telex
			try
			{
				bValidateTelex("2131231asdas");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_12", e.getMessageKey());
			}

			// Valid Telex
			bValidateTelex("123456789012345678901234567890122");
		}

		/**
		 * A string with no dot fails with CFB_ERROR_15, while a dotted host name passes.
		 */
		public void testWebAddress() throws Exception
		{
			// Invalid web Address
			try
			{
				bValidateWebAddress("2131231asdas");
			}
			catch(GTPBusinessValidationException e)
			{
				Assert.assertEquals("CFB_ERROR_15", e.getMessageKey());
			}

			// Valid web Address
			bValidateWebAddress("www.vendor.example");
		}
	}

	/**
	 * Company father parameters Should be set for the owner bank to which
	 * company is attached
	 */
	@Test
	public void testBankCompany() throws Exception
	{
		// The cast works only if the Turbine broker has a CompanyFileValidatorService registered
		// under exactly this name.
		CompanyFileValidatorService fileValidatorService = (CompanyFileValidatorService) TurbineServices
				.getInstance().getService("CompanyFileValidatorService");

		GTPCompanyFile file = new GTPCompanyFile();
		// Valid Bank Company
		file.setCompany(getBankCompany());
		// Stored as a temp value on the file. Nothing in this method changes it, so every later
		// bValidate call here also runs as operation "01".
		file.setTemp("operation_type", "01");

		// Baseline: the getBankCompany fixture must pass unchanged before any field is broken.
		fileValidatorService.bValidate(file);

		// Invalid company type ( non bank)
		file.getCompany().setType("45");

		// Type "45" is not a bank type, and the service rejects it with CFB_ERROR_17.
		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_17", e.getMessageKey());
		}

		// Revert back to valid type
		file.getCompany().setType("01");
		// Invalid company owner id ( only logged in user can be used as company
		// parent)
		file.getCompany().setOwner_id(412);

		// Owner 412 gives CFB_ERROR_20, a different key from the 400 case that follows.
		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_20", e.getMessageKey());
		}

		// Invalid company owner id ( company can created this bank)
		file.getCompany().setOwner_id(400);

		// Owner 400, the customer-side owner used by the other fixtures, gives CFB_ERROR_27 for a
		// bank.
		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_27", e.getMessageKey());
		}

		// Revert back to valid owner
		file.getCompany().setOwner_id(2);
		// Valid Company Status
		file.getCompany().setActvFlag(null);
		
		// Owner is back to 2 and the status is now null, yet the call passes. For a customer,
		// testCustomerCompany gets CFM_ERROR_06 from the same null status.
		fileValidatorService.bValidate(file);
		
		// Now remove mandatory fields form bank

		// Validate address line 1
		file.getCompany().setAddress_line_1(null);

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFM_ERROR_07", e.getMessageKey());
		}

		// Revert back to valid address line
		file.getCompany().setAddress_line_1("Address line 1");
		// Validate language
		file.getCompany().setLanguage(null);

		// A null language hits the common mandatory chain at CFM_ERROR_04, before any language
		// format check.
		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFM_ERROR_04", e.getMessageKey());
		}

		// Invalid language code
		file.getCompany().setLanguage("zh");
		// Validate language
		try
		{
			// Once the language is present, the value check runs, and "zh" gives CFB_ERROR_06. The
			// file stays in this state when the method ends.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_06", e.getMessageKey());
		}
	}

	/**
	 * Company father parameters Should be set for the owner bank to which
	 * company is attached
	 */
	@Test
	public void testBankGroupCompany() throws Exception
	{
		CompanyFileValidatorService fileValidatorService = (CompanyFileValidatorService) TurbineServices
				.getInstance().getService("CompanyFileValidatorService");

		GTPCompanyFile file = new GTPCompanyFile();
		// Invalid company without actual bank group
		try
		{
			// A file with no company at all fails early with SD_ERROR_05, before any company field
			// is read.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("SD_ERROR_05", e.getMessageKey());
		}

		// Valid Bank Company
		file.setCompany(getBankGroupCompany());
		file.setTemp("operation_type", "01");

		// Differs from testBankCompany only in using the type "02" fixture.
		fileValidatorService.bValidate(file);
	}

	/**
	 * Validates Counterparty. Note the owner customer has 400 as company
	 * parent while counterparty has 401 company parent
	 */
	@Test
	public void testCounterparty() throws Exception
	{
		CompanyFileValidatorService fileValidatorService = (CompanyFileValidatorService) TurbineServices
				.getInstance().getService("CompanyFileValidatorService");

		GTPCompanyFile file = new GTPCompanyFile();
		// The counterparty carries company id 401 while its company fixture has owner 400, the
		// setup the javadoc above describes.
		StaticBeneficiary counterparty = getStaticBeneficiary();
		// Valid Counterparty
		file.setCompany(getCounterpartyCompany());
		// "20" selects the counterparty path. The attached banks and references set next are part
		// of the baseline that has to pass.
		file.setTemp("operation_type", "20");
		file.setStaticBeneficiary(counterparty);
		file.setAttachedBanks(getAttachedBanks());
		file.setCompanyReferences(getCounterpartyReferences());
		fileValidatorService.bValidate(file);

		// Invalid top company type
		file.getCompany().setType("03");

		try
		{
			// Type "03" on the top company gives CFB_ERROR_46.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_46", e.getMessageKey());
		}

		// Revert back to valid type
		file.getCompany().setType("06");
		// Invalid Abbrevated name
		counterparty.getAbbv_name().setValue("myCounterparty1");

		try
		{
			// Changing the counterparty's abbreviated name while the type is valid gives
			// CFB_ERROR_44.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_44", e.getMessageKey());
		}

		file.getCompany().setType("06");
		// Invalid Sub Type (only Token counterparties allowed)
		file.setTemp("operation_sub_type", "01");
		counterparty.getAbbv_name().setValue("myCounterparty1");

		try
		{
			// With sub type "01" set, the same abbreviated name now gives CFB_ERROR_55.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_55", e.getMessageKey());
		}

		file.getCompany().setAbbv_name("FABRICINTL");
		// During creation/amendment this cannot be changed
		counterparty.getAbbv_name().setValue("testData");
		// Operation "21", together with the changed company and counterparty names, gives
		// CFB_ERROR_17.
		file.setTemp("operation_type", "21");

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_17", e.getMessageKey());
		}

		// Revert back to proper operation type
		file.setCompany(getCounterpartyCompany());
		file.setTemp("operation_type", "20");
		// Banks specified is outside customer's group
		file.setAttachedBanks(getInvalidAttachedBanks());

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_49", e.getMessageKey());
		}
	}

	@Test
	public void testCustomerCompany() throws Exception
	{
		CompanyFileValidatorService fileValidatorService = (CompanyFileValidatorService) TurbineServices
				.getInstance().getService("CompanyFileValidatorService");

		GTPCompanyFile file = new GTPCompanyFile();
		// Valid Customer Company
		file.setCompany(getCustomerCompany());
		// Operation "01" stays set until the unlock steps near the end of this method.
		file.setTemp("operation_type", "01");
		fileValidatorService.bValidate(file);

		// Invalid Abbrevated name
		file.getCompany().setAbbv_name("FABRICINTL");

		try
		{
			// Another company's abbreviated name gives CFB_ERROR_18.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_18", e.getMessageKey());
		}

		// Revert it back
		file.getCompany().setAbbv_name("UNITTESTCOMP");
		// Invalid Owner id - During creation/amendment this cannot be changed

		file.getCompany().setOwner_id(401);

		try
		{
			// Owner 401 instead of the fixture's 400 gives CFB_ERROR_21.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_21", e.getMessageKey());
		}

		// Revert back
		file.getCompany().setOwner_id(400);
		// Missing Address Line 1
		file.getCompany().setAddress_line_1(null);
		fileValidatorService.bValidate(file);

		// Missing Status ( it is mandatory for customer)
		file.getCompany().setActvFlag(null);

		try
		{
			// A null status gives CFM_ERROR_06, the customer-specific check from
			// testMandatoryFieldsCustomer.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFM_ERROR_06", e.getMessageKey());
		}

		// Revert back
		file.getCompany().setActvFlag("A");
		// Missing Name
		file.getCompany().setName(null);

		try
		{
			// With the abbreviated name present, the first common check to fail is the name,
			// CFM_ERROR_02.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFM_ERROR_02", e.getMessageKey());
		}

		// Revert back
		file.getCompany().setName("UNITTESTCOMP");
		// Invalid Language
		file.getCompany().setLanguage("zh");

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_06", e.getMessageKey());
		}

		// Revert it back
		file.getCompany().setLanguage("en");
		// Invalid Pending Status
		file.getCompany().setActvFlag("D");

		try
		{
			// Under operation "01", status "D" gives CFB_ERROR_03.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_03", e.getMessageKey());
		}

		// Unlock status
		file.setTemp("operation_type", "12");
		file.getCompany().setAbbv_name("TESTCOMP");
		file.getCompany().setActvFlag("D");

		// Under operation "12", the same "D" status is accepted when paired with this abbreviated
		// name.
		fileValidatorService.bValidate(file);

		// Unlock status with wrong abbrev name
		file.getCompany().setAbbv_name("TESTCOMP6666");
		file.getCompany().setActvFlag("D");

		try
		{
			// With operation "12" and status "D" kept, the longer abbreviated name gives
			// CFB_ERROR_19.
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_19", e.getMessageKey());
		}
	}

	/**
	 * Bank in the customers records and bank in defulat references flags can
	 * only be valid bank or bank group
	 */

	@Test
	public void testCustomerReferences() throws Exception
	{
		CompanyFileValidatorService fileValidatorService = (CompanyFileValidatorService) TurbineServices
				.getInstance().getService("CompanyFileValidatorService");

		GTPCompanyFile file = new GTPCompanyFile();
		
		// Kept in a local so the test can add a third reference to the same set the file holds.
		CustomerReferenceSet customerReferences = getCustomerReferences();
		// Valid Customer Company
		file.setCompany(getCustomerCompany());
		file.setTemp("operation_type", "01");
		file.setCompanyReferences(customerReferences);
		file.setAttachedBanks(getAttachedBanks());
		// Baseline: two references on the same bank, exactly one marked default, pass.
		fileValidatorService.bValidate(file);

		CustomerReference custRef3 = new CustomerReference();
		custRef3.setReference("CustRef1");
		custRef3.setDescription("CustRef3");
		// The reference text equals custRef1's and the bank is the same, so the service reports
		// CFB_ERROR_22.
		custRef3.setBank("UOBS"); // Both Reference and Bank are same which is
									// not allowed
		custRef3.getDefaultReference().setValue("N");
		customerReferences.getListOfCustomerReferences().add(custRef3);

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_22", e.getMessageKey());
		}

		// Invalid bank in reference
		custRef3.setReference("CustRef3");
		// With a unique reference, a bank abbreviation the service does not accept gives
		// CFB_ERROR_23.
		custRef3.setBank("TESTGRP");

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_23", e.getMessageKey());
		}

		// Valid bank in Reference , but invalid (IP) operation
		custRef3.setBank("UOBGRP");

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_24", e.getMessageKey());
		}

		// Revert it back
		custRef3.setBank("UOBS");
		// custRef2 is already the default on the same bank, so a second "Y" there gives
		// CFB_ERROR_25.
		custRef3.getDefaultReference().setValue("Y");

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_25", e.getMessageKey());
		}
	}

	@Test
	public void testMultiBankCounterpartyCompany() throws Exception
	{
		CompanyFileValidatorService fileValidatorService = (CompanyFileValidatorService) TurbineServices
				.getInstance().getService("CompanyFileValidatorService");

		GTPCompanyFile file = new GTPCompanyFile();
		GTPCompany multiBankCustomerCompany = getMultiBankCustomerCompany();
		// Valid Customer Company
		file.setCompany(multiBankCustomerCompany);
		file.setTemp("operation_type", "01");
		// Multi-Bank User can directly contact Bank
		file.setAttachedBanks(getBankGroupCustomerAttachedBanks());
		// Owner 2 with a group and its bank both attached passes.
		fileValidatorService.bValidate(file);

		// Now make father as invalid
		multiBankCustomerCompany.setOwner_id(400);

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_26", e.getMessageKey());
		}
	}

	@Test
	public void testMultiBankCustomerCompany() throws Exception
	{
		CompanyFileValidatorService fileValidatorService = (CompanyFileValidatorService) TurbineServices
				.getInstance().getService("CompanyFileValidatorService");

		GTPCompanyFile file = new GTPCompanyFile();
		GTPCompany multiBankCustomerCompany = getMultiBankCustomerCompany();
		// Valid Customer Company
		file.setCompany(multiBankCustomerCompany);
		file.setTemp("operation_type", "01");
		// Multi-Bank User can directly contact Bank
		file.setAttachedBanks(getBankGroupCustomerAttachedBanks());
		// Same setup as the previous test: owner 2 and the group-plus-bank attachment set must
		// pass.
		fileValidatorService.bValidate(file);

		// Now make father as invalid
		multiBankCustomerCompany.setOwner_id(400);

		try
		{
			fileValidatorService.bValidate(file);
		}
		catch(GTPBusinessValidationException e)
		{
			Assert.assertEquals("CFB_ERROR_26", e.getMessageKey());
		}
	}

	@Test
	public void testServiceProtectedMethods() throws Exception
	{
		// Some may be private or protected we need to use test class to test
		// them
		CompanyFileValidatorServiceImplTest validatorServiceTest = new CompanyFileValidatorServiceImplTest();

		validatorServiceTest.testActiveFlag();
		validatorServiceTest.testBEI();
		validatorServiceTest.testBulkDraftOnError();
		validatorServiceTest.testContactNumber();
		validatorServiceTest.testCounterpartyAbbvName();
		validatorServiceTest.testCounterpartyCountrySubDivision();
		validatorServiceTest.testCounterpartyStreetName();
		validatorServiceTest.testCounterpartyTownName();
		validatorServiceTest.testCounterpartyPostalCode();
		validatorServiceTest.testCounterpartyFSCMAccount();
		validatorServiceTest.testCounterpartyFSCMBankName();
		validatorServiceTest.testCounterpartyFSCMBankAddress1();
		validatorServiceTest.testCounterpartyFSCMErpId();
		validatorServiceTest.testCounterpartyFSCMLegalId();
		validatorServiceTest.testCounterpartyFSCMBankISOCode();
		validatorServiceTest.testCounterpartyFSCMAccountType();
		validatorServiceTest.testCounterpartyFSCMBankAdress2();
		validatorServiceTest.testCounterpartyFSCMBankDom();
		validatorServiceTest.testCRMEmail();
		validatorServiceTest.testCurrency();
		validatorServiceTest.testDualControl();
		validatorServiceTest.testEmail();
		validatorServiceTest.testFax();
		validatorServiceTest.testLanguage();
		validatorServiceTest.testLegalIDType();
		validatorServiceTest.testMaxAttachmentSize();
		validatorServiceTest.testRejectFileOnError();
		validatorServiceTest.testRetentionPeriod();
		validatorServiceTest.testTelex();
		validatorServiceTest.testWebAddress();
		validatorServiceTest.testIsoCode();
		validatorServiceTest.testPasswordExpiry();
		validatorServiceTest.testEntity();
		validatorServiceTest.testMandatoryFieldsCommon();
		validatorServiceTest.testMandatoryFieldsCustomer();
		validatorServiceTest.testMandatoryFieldsBank();
		validatorServiceTest.testMandatoryFieldsCustomerReference();
		validatorServiceTest.testMandatoryFieldsCounterpartyCommon();
		validatorServiceTest.testMandatoryFieldsCounterpartyFSCM();

	}

	/**
	 * Builds a new one-bank set each call from a company looked up by abbreviation. The lookup
	 * needs that company in the Turbine-backed store and can throw.
	 */
	private CompanySet getAttachedBanks() throws Exception
	{
		CompanySet attachedBanks = new CompanySet();
		GTPCompany bank = GTPSecurity.getCompany("UOBS");
		attachedBanks.add(bank);
		return attachedBanks;
	}

	private GTPCompany getBankCompany()
	{
		GTPCompany gtpCompany = new GTPExtendedCompanyTnx();
		gtpCompany.setId(555);
		gtpCompany.setOwner_id(2);
		gtpCompany.setBase_cur_code("SGD");
		gtpCompany.setLanguage("en");
		gtpCompany.setCompany_group(new BigDecimal("2"));
		gtpCompany.setType("01"); // Type Bank
		gtpCompany.setCountry("IN");
		gtpCompany.setActvFlag("H");
		gtpCompany.setName("UNITTESTBANK");
		gtpCompany.setReference("UNITTESTBANK");
		gtpCompany.setAbbv_name("UNITTESTBANK");
		gtpCompany.setAddress_line_1("Address 1");

		gtpCompany.setPSMLTemplate("banktemplate");
		return gtpCompany;
	}

	/**
	 * Same values as getBankCompany except type "02". The name stays fixed, as the warning below
	 * notes.
	 */
	private GTPCompany getBankGroupCompany()
	{
		GTPCompany gtpCompany = new GTPExtendedCompanyTnx();
		gtpCompany.setId(555);
		gtpCompany.setOwner_id(2);
		gtpCompany.setBase_cur_code("SGD");
		gtpCompany.setLanguage("en");
		gtpCompany.setCompany_group(new BigDecimal("2"));
		gtpCompany.setType("02"); // Type Bank Group
		gtpCompany.setCountry("IN");
		gtpCompany.setActvFlag("H");
		gtpCompany.setName("UNITTESTBANK"); // Warning After Amendment Its Name
											// would change which will not
											// possible, so please use fixed name
		gtpCompany.setReference("UNITTESTBANK");
		gtpCompany.setAbbv_name("UNITTESTBANK");
		gtpCompany.setAddress_line_1("Address 1");
		gtpCompany.setPSMLTemplate("banktemplate");
		return gtpCompany;
	}

	/**
	 * Holds the group and one member bank. The multi-bank tests accept this pairing with owner 2.
	 */
	private CompanySet getBankGroupCustomerAttachedBanks() throws Exception
	{
		CompanySet attachedBanks = new CompanySet();
		GTPCompany bank1 = GTPSecurity.getCompany("UOBGRP");
		GTPCompany bank2 = GTPSecurity.getCompany("UOBS");
		attachedBanks.add(bank1);
		attachedBanks.add(bank2);
		return attachedBanks;
	}

	/**
	 * A type "06" company owned by 400. Unlike getCustomerCompany it sets none of the optional
	 * fields, so only the mandatory and type checks apply.
	 */
	private GTPCompany getCounterpartyCompany()
	{
		GTPCompany gtpCompany = new GTPExtendedCompanyTnx();
		gtpCompany.setId(540);
		gtpCompany.setOwner_id(400);
		gtpCompany.setBase_cur_code("SGD");
		gtpCompany.setLanguage("en");
		gtpCompany.setCompany_group(new BigDecimal("2"));
		gtpCompany.setType("06"); // Type of Counterparty
		gtpCompany.setCountry("IN");
		gtpCompany.setName("UNITTESTCOMP");
		gtpCompany.setActvFlag("A");
		gtpCompany.setReference("UNITTESTCOMP");
		gtpCompany.setAbbv_name("UNITTESTCOMP");
		gtpCompany.setAddress_line_1("Address 1");
		// Specify Counterparty specific PSML template in setup of customer
		gtpCompany.setPSMLTemplate("template");
		return gtpCompany;
	}

	/**
	 * Two references on the same bank, exactly one with default "Y", the shape the counterparty
	 * baseline needs to pass.
	 */
	private CustomerReferenceSet getCounterpartyReferences() throws Exception
	{
		CustomerReferenceSet custRefSet = new CustomerReferenceSet();
		CustomerReference cpRef1 = new CustomerReference();
		cpRef1.setReference("cpRef1");
		cpRef1.setDescription("cpRef1");
		cpRef1.setBank("UOBS");
		cpRef1.getDefaultReference().setValue("N");
		custRefSet.getListOfCustomerReferences().add(cpRef1);
		CustomerReference cpRef2 = new CustomerReference();
		cpRef2.setReference("cpRef2");
		cpRef2.setDescription("cpRef2");
		cpRef2.setBank("UOBS");
		cpRef2.getDefaultReference().setValue("Y");
		custRefSet.getListOfCustomerReferences().add(cpRef2);
		return custRefSet;
	}

	/**
	 * Each optional field holds a value that the matching inner test accepts, so the first
	 * bValidate in testCustomerCompany passes. Any new value here must stay within those bounds.
	 */
	private GTPCompany getCustomerCompany()
	{
		GTPCompany gtpCompany = new GTPExtendedCompanyTnx();
		gtpCompany.setId(540);
		// Note owner id of customer is company and for bank it is login user
		/**
		 * Please bear in mind, it is a test only company class used to carry
		 * company data so it is not yet created or updated so there is no
		 * relation between company owner id and customer company reference
		 * parent of type customer.
		 */
		gtpCompany.setOwner_id(400);
		gtpCompany.setBase_cur_code("SGD");
		gtpCompany.setLanguage("en");
		gtpCompany.setBei("TESTSG4M");
		gtpCompany.setCompany_group(new BigDecimal("2"));
		gtpCompany.setType("03"); // Type of customer
		gtpCompany.setCountry("IN");
		gtpCompany.setName("UNITTESTCOMP");
		gtpCompany.setActvFlag("A");
		gtpCompany.setReference("UNITTESTCOMP");
		gtpCompany.setAbbv_name("UNITTESTCOMP");
		gtpCompany.setAddress_line_1("Address 1");
		gtpCompany.setWeb_address("www.company.example");
		gtpCompany.setAttachmentMaxUploadSize("1");
		gtpCompany.setRetentionPeriod("9");
		gtpCompany.setLegalIdType("ROB");
		gtpCompany.setEmail("test@company.example");
		gtpCompany.setCRMEmail("test@company.example");
		gtpCompany.setRejectFileOnError("01");
		gtpCompany.setBulkDraftOnError("01");
		gtpCompany.setPasswordExpiry("45");
		// Specify Customer specific PSML template in setup of customer
		gtpCompany.setPSMLTemplate("template");
		return gtpCompany;
	}

	/**
	 * custRef1's reference text is reused in testCustomerReferences to trigger the duplicate
	 * error, and custRef2's "Y" default makes a second default on the same bank fail.
	 */
	private CustomerReferenceSet getCustomerReferences() throws Exception
	{
		CustomerReferenceSet custRefSet = new CustomerReferenceSet();
		CustomerReference custRef1 = new CustomerReference();
		custRef1.setReference("CustRef1");
		custRef1.setDescription("CustRef1");
		custRef1.setBank("UOBS");
		custRef1.getDefaultReference().setValue("N");
		custRefSet.getListOfCustomerReferences().add(custRef1);
		CustomerReference custRef2 = new CustomerReference();
		custRef2.setReference("CustRef2");
		custRef2.setDescription("CustRef2");
		custRef2.setBank("UOBS");
		custRef2.getDefaultReference().setValue("Y");
		custRefSet.getListOfCustomerReferences().add(custRef2);
		return custRefSet;
	}

	/**
	 * Only the group entry. testCounterparty expects this set to give CFB_ERROR_49.
	 */
	private CompanySet getInvalidAttachedBanks() throws Exception
	{
		CompanySet attachedBanks = new CompanySet();
		GTPCompany bank = GTPSecurity.getCompany("UOBGRP");
		attachedBanks.add(bank);
		return attachedBanks;
	}

	/**
	 * Matches getCustomerCompany except for owner 2 instead of 400 and no optional fields. The
	 * multi-bank tests depend on that owner value.
	 */
	private GTPCompany getMultiBankCustomerCompany() throws Exception
	{
		GTPCompany gtpCompany = new GTPExtendedCompanyTnx();
		gtpCompany.setId(540);
		// Note owner id of customer is company and for bank it is login user
		/**
		 * Please bear in mind, it is a test only company class used to carry
		 * company data so it is not yet created or updated so there is no
		 * relation between company owner id and customer company reference
		 * parent of type customer.
		 */
		gtpCompany.setOwner_id(2);
		gtpCompany.setBase_cur_code("SGD");
		gtpCompany.setLanguage("en");
		gtpCompany.setCompany_group(new BigDecimal("2"));
		gtpCompany.setType("03"); // Type of customer
		gtpCompany.setCountry("IN");
		gtpCompany.setName("UNITTESTCOMP");
		gtpCompany.setActvFlag("A");
		gtpCompany.setReference("UNITTESTCOMP");
		gtpCompany.setAbbv_name("UNITTESTCOMP");
		gtpCompany.setAddress_line_1("Address 1");
		gtpCompany.setPSMLTemplate("template");
		return gtpCompany;
	}

	private StaticBeneficiary getStaticBeneficiary() throws Exception
	{
		StaticBeneficiary counterparty = new StaticBeneficiary();
		counterparty.getCompany_id().setValue(401); // Counterpartys Customer
													// ID
		counterparty.getAbbv_name().setValue("CounterpartyAbbvName");
		counterparty.getName().setValue("Counterparty Name");
		counterparty.getEntity().setValue("EntityTestCT");
		counterparty.getAddress_line_1().setValue("India");
		counterparty.getEmail().setValue("contact@company.example");
		counterparty.getPhone().setValue("9980011221");
		counterparty.getFax().setValue("9980011221");
		counterparty.getTelex().setValue("9980011221");
		counterparty.getContact_name().setValue("John");
		counterparty.getAddress_line_2().setValue("BTM");
		counterparty.getDom().setValue("Bangalore");
		counterparty.getCountry().setValue("US");
		counterparty.getWeb_address().setValue("www.company.example");
		StringField bei = new StringField(12);
		bei.setValue("TESTSG4M");
		counterparty.getObjectData().addField("bei", bei);

		StringField streetName = new StringField(40);
		streetName.setValue("BTM Layout");
		counterparty.getObjectData().addField("street_name", streetName);

		StringField postCode = new StringField(16);
		postCode.setValue("0112344");
		counterparty.getObjectData().addField("post_code", postCode);

		StringField townName = new StringField(40);
		townName.setValue("Bangalore");
		counterparty.getObjectData().addField("town_name", townName);

		StringField countrySubDiv = new StringField(40);
		countrySubDiv.setValue("India");
		counterparty.getObjectData().addField("country_sub_div", countrySubDiv);

		// FSCM is marked enabled. No "access_opened_prog_*" flag is added, yet the counterparty
		// baseline in testCounterparty still passes with this fixture.
		counterparty.getFscm_enabled().setValue("Y");

		StringField erpId = new StringField(35);
		erpId.setValue("ERP Test ID");
		counterparty.getObjectData().addField("erp_id", erpId);

		StringField legalId = new StringField(30);
		legalId.setValue("00123 ABC");
		counterparty.getObjectData().addField("legal_id_no", legalId);

		StringField account = new StringField(34);
		account.setValue("001233445");
		counterparty.getObjectData().addField("account", account);

		StringField bankISOCode = new StringField(12);
		bankISOCode.setValue("TESTSG4M");
		counterparty.getObjectData().addField("bank_iso_code", bankISOCode);

		StringField accountType = new StringField(6);
		accountType.setValue("IBAN");
		counterparty.getObjectData().addField("account_type", accountType);

		StringField bankName = new StringField(35);
		bankName.setValue("TESTBANK");
		counterparty.getObjectData().addField("bank_name", bankName);

		StringField bankAddress1 = new StringField(35);
		bankAddress1.setValue("Singapore");
		counterparty.getObjectData().addField("bank_address_line_1", bankAddress1);

		StringField bankAddress2 = new StringField(36);
		bankAddress2.setValue("Singapore");
		counterparty.getObjectData().addField("bank_address_line_2", bankAddress2);

		StringField bankDom = new StringField(37);
		bankDom.setValue("Singapore");
		counterparty.getObjectData().addField("bank_dom", bankDom);

		StringField ownerAbbvName = new StringField(35);
		ownerAbbvName.setValue("FABRICINTL");
		// Required by the counterparty mandatory chain; without it, CFM_ERROR_19 is raised, as
		// testMandatoryFieldsCounterpartyCommon shows.
		counterparty.getObjectData().addField("owner_customer_abbv_name", ownerAbbvName);
		return counterparty;
	}
}

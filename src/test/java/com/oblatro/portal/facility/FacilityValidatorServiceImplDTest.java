/*
 * Checks the message keys that the facility and limit validator raises, by running its validation
 * methods directly against facility and limit records filled in by hand. An inner subclass of the
 * validator holds one method per rule, and a single JUnit test at the bottom builds that subclass
 * and calls every method in turn. Each method first sets up invalid input inside a try block and
 * asserts the key of the caught GTPBusinessValidationException, then sets valid input and calls
 * the validator outside any try. An exception from a success call therefore escapes and fails the
 * whole run. Two static factories supply records with every mandatory field set, for the
 * mandatory-field checks.
 */
package com.oblatro.portal.facility;

import com.oblatro.portal.common.facility.FacilityEntity;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.facility.LimitEntity;
import com.oblatro.portal.common.facility.LimitMaster;
import com.oblatro.portal.common.facility.validation.FacilityValidatorServiceImpl;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyImpl;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class FacilityValidatorServiceImplDTest extends BaseTurbineTest {

	/**
	 * Extending the validator lets these methods call its inherited validation methods without a
	 * receiver, even though it lives in another package; it is a non-static inner class, so an
	 * instance needs an enclosing test object.
	 */
	public class FacilityValidatorServiceImplTest extends
			FacilityValidatorServiceImpl {
		/**
		 * New file in SGD against existing file in USD expects FFB_ERROR_04; once both are USD the
		 * call is expected to pass.
		 */
		public void testCurrencyChange() throws Exception {
			FacilityFile newfile = new FacilityFile();
			FacilityFile existingfile = new FacilityFile();
			try {
				newfile.getFacilityMaster().getCur_code().setValue("SGD");
				existingfile.getFacilityMaster().getCur_code().setValue("USD");
				validateCurrencyChange(newfile, existingfile);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_04", e.getMessageKey());
			}
			// Only the new file's currency changes, so both files now carry USD.
			newfile.getFacilityMaster().getCur_code().setValue("USD");
			validateCurrencyChange(newfile, existingfile);
		}

		/**
		 * Company TESTUTH and bank UOBS stay fixed while only the facility reference changes
		 * between the failing and passing calls.
		 */
		public void testFacilityDeletion() throws Exception {
			FacilityMaster facMaster = new FacilityMaster();
			facMaster.getCompany_abbv_name().setValue("TESTUTH");
			facMaster.getBank_abbv_name().setValue("UOBS");
			try {
				facMaster.getFacility_reference().setValue("8478237");
				validateFacilityDeletion(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_05", e.getMessageKey());
			}
			// success case
			facMaster.getFacility_reference().setValue("Fref1234");
			// Fref1234 is the reference that testfacilityDuplication expects to be rejected as a
			// duplicate, so these two methods expect opposite answers for the same company, bank
			// and reference.
			validateFacilityDeletion(facMaster);
		}

		/**
		 * Reference Fref1234 is expected to raise FFB_ERROR_01 and reference 989888 to pass, with
		 * company and bank unchanged.
		 */
		public void testfacilityDuplication() throws Exception {
			FacilityMaster facMaster = new FacilityMaster();
			facMaster.getCompany_abbv_name().setValue("TESTUTH");
			facMaster.getBank_abbv_name().setValue("UOBS");
			try {
				facMaster.getFacility_reference().setValue("Fref1234");
				validateFacilityDuplication(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_01", e.getMessageKey());
			}
			// success case
			facMaster.getFacility_reference().setValue("989888");
			validateFacilityDuplication(facMaster);

		}

		/**
		 * The entities list is never passed to the validator; it only decides whether each check
		 * runs, and the checks always receive facilityEntityList.
		 */
		public void testFacilityEntityMandatoryFields() throws Exception {
			List<FacilityEntity> facilityEntityList = new ArrayList<FacilityEntity>();
			List<Entity> entities = new ArrayList<Entity>();
			// The entities list is still empty here, so this call is skipped.
			if (!entities.isEmpty()) {
				checkFacilityEntityMandatoryFields(facilityEntityList);
			}
			try {
				Entity ent = new Entity();
				entities.add(ent);
				// After one Entity is added, the check runs against a still empty
				// facilityEntityList, which is expected to raise FFM_ERROR_09.
				if (!entities.isEmpty()) {
					// should fail
					checkFacilityEntityMandatoryFields(facilityEntityList);
				}
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFM_ERROR_09", e.getMessageKey());
			}
			// One entity with a blank name is then expected to raise FFM_ERROR_10 rather than the
			// empty-list key.
			FacilityEntity facEntity = new FacilityEntity();
			try {
				facEntity.getEntity_abbv_name().setValue("");
				facilityEntityList.add(facEntity);
				if (!entities.isEmpty()) {
					// should fail
					checkFacilityEntityMandatoryFields(facilityEntityList);
				}
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFM_ERROR_10", e.getMessageKey());
			}
			// The list is cleared before re-adding, so the success call sees exactly one entity,
			// now named ABC.
			facilityEntityList.clear();
			facEntity.getEntity_abbv_name().setValue("ABC");
			facilityEntityList.add(facEntity);
			if (!entities.isEmpty()) {
				// success case
				checkFacilityEntityMandatoryFields(facilityEntityList);
			}

		}

		/**
		 * A fresh FacilityMaster has no facility id set and is expected to raise FFB_ERROR_15; id
		 * 111 is expected to pass.
		 */
		public void testFacilityId() throws Exception {
			FacilityMaster facMaster = new FacilityMaster();
			try {
				validateFacilityId(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_15", e.getMessageKey());
			}
			// success case
			facMaster.getFacility_id().setValue(111);
			validateFacilityId(facMaster);

		}

		/**
		 * Starts from a fully filled facility and blanks one field per step, in the order bank,
		 * company, BO reference, amount, currency, reference, review date, status, expecting keys
		 * FFM_ERROR_01 to FFM_ERROR_08.
		 */
		public void testFacilityMandatoryFields() throws Exception {
			FacilityMaster facMaster = createFacilityMaster();
			try {
				// Blank strings and null values are used as the missing-value cases, depending on
				// the field type.
				facMaster.getBank_abbv_name().setValue("");
				checkFacilityMandatoryFields(facMaster);
			} catch (GTPBusinessValidationException e) {
				// Each catch puts a valid value back before asserting, so the next step sees only
				// its own field missing and the final success call sees all eight fields set.
				facMaster.getBank_abbv_name().setValue("UOBS");
				Assert.assertEquals("FFM_ERROR_01", e.getMessageKey());
			}
			try {
				facMaster.getCompany_abbv_name().setValue("");
				checkFacilityMandatoryFields(facMaster);
			} catch (GTPBusinessValidationException e) {
				facMaster.getCompany_abbv_name().setValue("TESTUTH");
				Assert.assertEquals("FFM_ERROR_02", e.getMessageKey());
			}
			try {
				facMaster.getBo_reference().setValue("");
				checkFacilityMandatoryFields(facMaster);
			} catch (GTPBusinessValidationException e) {
				facMaster.getBo_reference().setValue("uthref");
				Assert.assertEquals("FFM_ERROR_03", e.getMessageKey());
			}
			try {
				facMaster.getFacility_amt().setValue(null);
				checkFacilityMandatoryFields(facMaster);
			} catch (GTPBusinessValidationException e) {
				facMaster.getFacility_amt().setValue(new BigDecimal(10));
				Assert.assertEquals("FFM_ERROR_04", e.getMessageKey());
			}
			try {
				facMaster.getCur_code().setValue("");
				checkFacilityMandatoryFields(facMaster);
			} catch (GTPBusinessValidationException e) {
				facMaster.getCur_code().setValue("SGD");
				Assert.assertEquals("FFM_ERROR_05", e.getMessageKey());
			}
			try {
				facMaster.getFacility_reference().setValue("");
				checkFacilityMandatoryFields(facMaster);
			} catch (GTPBusinessValidationException e) {
				facMaster.getFacility_reference().setValue("fref1");
				Assert.assertEquals("FFM_ERROR_06", e.getMessageKey());
			}
			try {
				facMaster.getReview_date().setValue(null);
				checkFacilityMandatoryFields(facMaster);
			} catch (GTPBusinessValidationException e) {
				facMaster.getReview_date().setValue(
						new Timestamp(System.currentTimeMillis()));
				Assert.assertEquals("FFM_ERROR_07", e.getMessageKey());
			}
			try {
				facMaster.getFacility_status().setValue("");
				checkFacilityMandatoryFields(facMaster);
			} catch (GTPBusinessValidationException e) {
				facMaster.getFacility_status().setValue("A");
				Assert.assertEquals("FFM_ERROR_08", e.getMessageKey());
			}
			// success case
			checkFacilityMandatoryFields(facMaster);

		}

		/**
		 * An unset status and status L are both expected to raise FFB_ERROR_19; only A is expected
		 * to pass.
		 */
		public void testFacilityStatusFlag() throws Exception {
			FacilityMaster facMaster = new FacilityMaster();
			try {
				validateFacilityStatusFlag(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_19", e.getMessageKey());
			}
			// The same master is reused, so this step differs from the first only in having status
			// L.
			try {
				facMaster.getFacility_status().setValue("L");
				validateFacilityStatusFlag(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_19", e.getMessageKey());
			}
			// success case
			facMaster.getFacility_status().setValue("A");
			validateFacilityStatusFlag(facMaster);
		}

		/**
		 * New amount 100 against existing amount 150 is expected to raise FFB_ERROR_07.
		 */
		public void testIncreaseInFacilityAmount() throws Exception {
			FacilityFile newfile = new FacilityFile();
			FacilityFile existingfile = new FacilityFile();
			try {
				newfile.getFacilityMaster().getFacility_amt()
						.setValue(new BigDecimal(100));
				existingfile.getFacilityMaster().getFacility_amt()
						.setValue(new BigDecimal(150));
				validateIncreaseInFacilityAmount(newfile, existingfile);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_07", e.getMessageKey());
			}
			// success case
			existingfile.getFacilityMaster().getFacility_amt()
					.setValue(new BigDecimal(50));
			// The new amount stays 100 while the existing one drops to 50, and this pairing is
			// expected to pass.
			validateIncreaseInFacilityAmount(newfile, existingfile);
		}

		/**
		 * Both limits share reference L1, so each file holds one limit with the same reference and
		 * only the amounts differ.
		 */
		public void testIncreaseInLimitAmount() throws Exception {
			FacilityFile newfile = new FacilityFile();
			FacilityFile existingfile = new FacilityFile();
			LimitMaster newLimit = new LimitMaster();
			newLimit.getLimit_reference().setValue("L1");
			LimitMaster oldLimit = new LimitMaster();
			oldLimit.getLimit_reference().setValue("L1");
			try {
				newLimit.getLimit_amt().setValue(new BigDecimal(100));
				oldLimit.getLimit_amt().setValue(new BigDecimal(150));
				newfile.getLimitMasterList().add(newLimit);
				existingfile.getLimitMasterList().add(oldLimit);
				// New limit 100 against existing limit 150 is expected to raise FFB_ERROR_08.
				validateIncreaseInLimitAmount(newfile, existingfile);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_08", e.getMessageKey());
			}
			// success case
			existingfile.getLimitMasterList().clear();
			// The same oldLimit object goes back into the cleared list with amount 50, leaving new
			// 100 against existing 50 for the success call.
			oldLimit.getLimit_amt().setValue(new BigDecimal(50));
			existingfile.getLimitMasterList().add(oldLimit);
			validateIncreaseInLimitAmount(newfile, existingfile);
		}

		/**
		 * Company TESTUTH and BO reference uthref are the base; the bank and then the reference
		 * are made wrong, each expected to raise FFB_ERROR_12.
		 */
		public void testIsCustRefBelongsToBank() throws Exception {
			FacilityMaster facMaster = new FacilityMaster();
			facMaster.getCompany_abbv_name().setValue("TESTUTH");
			facMaster.getBo_reference().setValue("uthref");
			try {
				facMaster.getBank_abbv_name().setValue("WRONGBANK");
				checkIsCustRefBelongsToBank(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_12", e.getMessageKey());
			}
			// The bank is not restored after the first step, so this call runs with both a wrong
			// bank and a wrong reference.
			try {
				facMaster.getBo_reference().setValue("wrongref");
				checkIsCustRefBelongsToBank(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_12", e.getMessageKey());
			}
			// success case
			facMaster.getBo_reference().setValue("uthref");
			// Both fields are set back to the pair uthref and UOBS before the success call.
			facMaster.getBank_abbv_name().setValue("UOBS");
			checkIsCustRefBelongsToBank(facMaster);
		}

		/**
		 * The facility carries BO reference CIF; entity WRONGNAME is expected to raise
		 * FFB_ERROR_09 and EnityTest1 to pass.
		 */
		public void testIsEntitiesBelongsToCustRef() throws Exception {
			FacilityFile file = new FacilityFile();
			FacilityEntity facEntity = new FacilityEntity();
			FacilityMaster facMaster = new FacilityMaster();
			facMaster.getBo_reference().setValue("CIF");
			file.setFacility(facMaster);
			try {
				facEntity.getEntity_abbv_name().setValue("WRONGNAME");
				file.getFacilityEntityList().add(facEntity);
				checkIsEntitiesBelongsToCustRef(file);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_09", e.getMessageKey());
			}
			// success case
			file.getFacilityEntityList().clear();
			facEntity.getEntity_abbv_name().setValue("EnityTest1");
			file.getFacilityEntityList().add(facEntity);
			checkIsEntitiesBelongsToCustRef(file);
		}

		/**
		 * Limit 100 over facility 50 is expected to raise FFB_ERROR_02.
		 */
		public void testLimitAmtWithFacilityAmt() throws Exception {
			FacilityFile file = new FacilityFile();
			LimitMaster limit = new LimitMaster();
			FacilityMaster facMaster = new FacilityMaster();
			try {
				limit.getLimit_amt().setValue(new BigDecimal(100));
				facMaster.getFacility_amt().setValue(new BigDecimal(50));
				file.setFacility(facMaster);
				file.getLimitMasterList().add(limit);
				validateLimitAmtWithFacilityAmt(file);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_02", e.getMessageKey());
			}
			// success case
			file.getLimitMasterList().clear();
			limit.getLimit_amt().setValue(new BigDecimal(50));
			file.getLimitMasterList().add(limit);
			// Limit 50 now equals facility 50, so an equal amount is expected to be accepted.
			validateLimitAmtWithFacilityAmt(file);
		}

		/**
		 * The facility lists entity ent1 while the limit entity has no name set, which is expected
		 * to raise FFB_ERROR_21.
		 */
		public void testLimitEntityIsSubsetOfFacilityEntity() throws Exception {
			FacilityFile file = new FacilityFile();
			FacilityEntity facEntity = new FacilityEntity();
			LimitEntity limEntity = new LimitEntity();
			facEntity.getEntity_abbv_name().setValue("ent1");
			file.getFacilityEntityList().add(facEntity);
			file.getLimitEntityList().add(limEntity);
			try {
				checkLimitEntityIsSubsetOfFacilityEntity(file);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_21", e.getMessageKey());
			}
			// success case
			file.getLimitEntityList().clear();
			// Naming the limit entity ent1 makes it match the facility entity, which is expected
			// to pass.
			limEntity.getEntity_abbv_name().setValue("ent1");
			file.getLimitEntityList().add(limEntity);
			checkLimitEntityIsSubsetOfFacilityEntity(file);
		}

		/**
		 * Same layout as testFacilityEntityMandatoryFields for limit entities: an empty list
		 * expects FFM_ERROR_18, a blank name FFM_ERROR_19, and name CIF passes.
		 */
		public void testLimitEntityMandatoryFields() throws Exception {
			List<LimitEntity> limitEntityList = new ArrayList<LimitEntity>();
			List<Entity> entities = new ArrayList<Entity>();
			// The guard list is empty at this point, so this call is skipped.
			if (!entities.isEmpty()) {
				checkLimitEntityMandatoryFields(limitEntityList);
			}
			try {
				Entity ent = new Entity();
				entities.add(ent);
				if (!entities.isEmpty()) {
					// should fail
					checkLimitEntityMandatoryFields(limitEntityList);
				}
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFM_ERROR_18", e.getMessageKey());
			}
			LimitEntity limEntity = new LimitEntity();
			try {
				limEntity.getEntity_abbv_name().setValue("");
				limitEntityList.add(limEntity);
				if (!entities.isEmpty()) {
					// should fail
					checkLimitEntityMandatoryFields(limitEntityList);
				}
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFM_ERROR_19", e.getMessageKey());
			}
			limitEntityList.clear();
			limEntity.getEntity_abbv_name().setValue("CIF");
			limitEntityList.add(limEntity);
			if (!entities.isEmpty()) {
				// success case
				checkLimitEntityMandatoryFields(limitEntityList);
			}

		}

		/**
		 * Starts from a fully filled limit and nulls one field per step, in the order product,
		 * sub-product, reference, currency, amount, status, review date, expecting keys
		 * FFM_ERROR_11 to FFM_ERROR_17.
		 */
		public void testLimitMandatoryFields() throws Exception {
			LimitMaster limMaster = createLimitMaster();
			try {
				// Each catch puts back the value from createLimitMaster, so each step sees only
				// one field missing.
				limMaster.getProduct_code().setValue(null);
				checkLimitMandatoryFields(limMaster);
			} catch (GTPBusinessValidationException e) {
				limMaster.getProduct_code().setValue("BG");
				Assert.assertEquals("FFM_ERROR_11", e.getMessageKey());
			}
			try {
				limMaster.getSub_product_code().setValue(null);
				checkLimitMandatoryFields(limMaster);
			} catch (GTPBusinessValidationException e) {
				limMaster.getSub_product_code().setValue("*");
				Assert.assertEquals("FFM_ERROR_12", e.getMessageKey());
			}
			try {
				limMaster.getLimit_reference().setValue(null);
				checkLimitMandatoryFields(limMaster);
			} catch (GTPBusinessValidationException e) {
				limMaster.getLimit_reference().setValue("Lref111");
				Assert.assertEquals("FFM_ERROR_13", e.getMessageKey());
			}
			try {
				limMaster.getCur_code().setValue(null);
				checkLimitMandatoryFields(limMaster);
			} catch (GTPBusinessValidationException e) {
				limMaster.getCur_code().setValue("SGD");
				Assert.assertEquals("FFM_ERROR_14", e.getMessageKey());
			}
			try {
				limMaster.getLimit_amt().setValue(null);
				checkLimitMandatoryFields(limMaster);
			} catch (GTPBusinessValidationException e) {
				limMaster.getLimit_amt().setValue(new BigDecimal(100));
				Assert.assertEquals("FFM_ERROR_15", e.getMessageKey());
			}
			try {
				limMaster.getLimit_status().setValue(null);
				checkLimitMandatoryFields(limMaster);
			} catch (GTPBusinessValidationException e) {
				limMaster.getLimit_status().setValue("A");
				Assert.assertEquals("FFM_ERROR_16", e.getMessageKey());
			}
			try {
				limMaster.getReview_date().setValue(null);
				checkLimitMandatoryFields(limMaster);
			} catch (GTPBusinessValidationException e) {
				limMaster.getReview_date().setValue(
						new Timestamp(System.currentTimeMillis()));
				Assert.assertEquals("FFM_ERROR_17", e.getMessageKey());
			}
			// success case
			checkLimitMandatoryFields(limMaster);
		}

		/**
		 * Product and sub-product codes are checked as a pair: product * with INT and BG with INT
		 * are expected to raise FFB_ERROR_16, AB with * FFB_ERROR_17, and BG with * passes.
		 */
		public void testLimitProductDetails() throws Exception {
			LimitMaster limMaster = new LimitMaster();
			try {
				limMaster.getProduct_code().setValue("*");
				limMaster.getSub_product_code().setValue("INT");
				validateLimitProductDetails(limMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_16", e.getMessageKey());
			}
			// The same master is reused, and each step overwrites both codes, so no value carries
			// over from the step before.
			try {
				limMaster.getProduct_code().setValue("AB");
				limMaster.getSub_product_code().setValue("*");
				validateLimitProductDetails(limMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_17", e.getMessageKey());
			}
			try {
				limMaster.getProduct_code().setValue("BG");
				limMaster.getSub_product_code().setValue("INT");
				validateLimitProductDetails(limMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_16", e.getMessageKey());
			}
			// success case
			limMaster.getSub_product_code().setValue("*");
			// The product code is still BG from the last step, so only the sub-product changes to
			// give the passing pair BG and *.
			validateLimitProductDetails(limMaster);
		}

		/**
		 * Status L is expected to raise FFB_ERROR_20 and status A to pass.
		 */
		public void testLimitStatusFlag() throws Exception {
			LimitMaster limMaster = new LimitMaster();
			try {
				limMaster.getLimit_status().setValue("L");
				validateLimitStatusFlag(limMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_20", e.getMessageKey());
			}
			// success case
			limMaster.getLimit_status().setValue("A");
			validateLimitStatusFlag(limMaster);
		}

		/**
		 * Company id 400 with language en is passed alongside the limit; product BG, sub-product *
		 * and type code 02 are expected to raise FFB_ERROR_18, and there is no success case.
		 */
		public void testProductTypeCode() throws Exception {
			LimitMaster limMaster = new LimitMaster();
			GTPCompany gtpCompany = new GTPCompanyImpl();
			gtpCompany.setId(400);
			gtpCompany.setLanguage("en");
			try {
				limMaster.getProduct_code().setValue("BG");
				limMaster.getSub_product_code().setValue("*");
				limMaster.getProduct_type_code().setValue("02");
				validateProductTypeCode(gtpCompany, limMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_18", e.getMessageKey());
			}

		}

		/**
		 * With the same company and product pair, a blank template id is expected to raise
		 * FFB_ERROR_24; there is no success case.
		 */
		public void testGuaranteeTemplate() throws Exception {
			LimitMaster limMaster = new LimitMaster();
			GTPCompany gtpCompany = new GTPCompanyImpl();
			gtpCompany.setId(400);
			gtpCompany.setLanguage("en");
			try {
				limMaster.getProduct_code().setValue("BG");
				limMaster.getSub_product_code().setValue("*");
				limMaster.getTemplate_id().setValue("");
				validateGuranteeTemplate(gtpCompany, limMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_24", e.getMessageKey());
			}

		}

		/**
		 * A fresh master with no outstanding amount is expected to raise FFM_ERROR_20; amount 100
		 * is expected to pass.
		 */
		public void testOutstandingAmount() throws Exception {
			FacilityMaster facMaster = new FacilityMaster();
			try {
				validateOutstandingAmount(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFM_ERROR_20", e.getMessageKey());
			}
			// success case
			facMaster.getOutstanding_amt().setValue(new BigDecimal(100));
			validateOutstandingAmount(facMaster);
		}

		/**
		 * For company TESTUTH, owner id 9999 is expected to raise FFB_ERROR_10 and owner id 400 to
		 * pass.
		 */
		public void testOwnerId() throws Exception {
			FacilityMaster facMaster = new FacilityMaster();
			try {
				facMaster.getCompany_abbv_name().setValue("TESTUTH");
				facMaster.getOwner_id().setValue(9999);
				validateOwnerId(facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_10", e.getMessageKey());
			}
			// success case
			facMaster.getOwner_id().setValue(400);
			validateOwnerId(facMaster);
		}

		/**
		 * A limit review date one day after the facility's is expected to raise FFB_ERROR_03; one
		 * day before it is expected to pass.
		 */
		public void testReviewDates() throws Exception {
			FacilityMaster facMaster = new FacilityMaster();
			LimitMaster limMaster = new LimitMaster();
			try {
				facMaster.getReview_date().setValue(
						Timestamp.valueOf("2014-09-13 10:10:10"));
				limMaster.getReview_date().setValue(
						Timestamp.valueOf("2014-09-14 10:10:10"));
				validateReviewDates(limMaster, facMaster);
			} catch (GTPBusinessValidationException e) {
				Assert.assertEquals("FFB_ERROR_03", e.getMessageKey());
			}
			// success case
			limMaster.getReview_date().setValue(
					Timestamp.valueOf("2014-09-12 10:10:10"));
			validateReviewDates(limMaster, facMaster);
		}

	}

	/**
	 * Sets the eight fields that testFacilityMandatoryFields blanks one at a time, so the record
	 * passes the check until a step clears one of them.
	 */
	public static FacilityMaster createFacilityMaster() {
		FacilityMaster facMaster = new FacilityMaster();
		facMaster.getFacility_reference().setValue("Fref1");
		facMaster.getFacility_amt().setValue(new BigDecimal(100));
		facMaster.getFacility_status().setValue("A");
		facMaster.getCur_code().setValue("SGD");
		facMaster.getBank_abbv_name().setValue("UOBS");
		facMaster.getCompany_abbv_name().setValue("TESTUTH");
		facMaster.getBo_reference().setValue("uthref");
		facMaster.getReview_date().setValue(
				new Timestamp(System.currentTimeMillis()));
		return facMaster;

	}

	/**
	 * Sets the seven fields that testLimitMandatoryFields nulls one at a time, including product
	 * BG with sub-product *.
	 */
	public static LimitMaster createLimitMaster() {
		LimitMaster limMaster = new LimitMaster();
		limMaster.getLimit_reference().setValue("Lref111");
		limMaster.getLimit_amt().setValue(new BigDecimal(100));
		limMaster.getLimit_status().setValue("A");
		limMaster.getCur_code().setValue("SGD");
		limMaster.getProduct_code().setValue("BG");
		limMaster.getSub_product_code().setValue("*");
		limMaster.getReview_date().setValue(
				new Timestamp(System.currentTimeMillis()));
		return limMaster;
	}

	/**
	 * Runs every inner method in sequence; each builds its own records, so the order passes no
	 * data between them, but the first exception that escapes ends the run and skips the methods
	 * after it.
	 */
	@Test
	public void testServiceProtectedMethods() throws Exception {
		// The inner class is non-static, so this construction binds it to the current test
		// instance.
		FacilityValidatorServiceImplTest validatorService = new FacilityValidatorServiceImplTest();
		validatorService.testfacilityDuplication();
		validatorService.testFacilityDeletion();
		validatorService.testFacilityStatusFlag();
		validatorService.testReviewDates();
		validatorService.testOutstandingAmount();
		validatorService.testLimitStatusFlag();
		validatorService.testProductTypeCode();
		validatorService.testGuaranteeTemplate();
		validatorService.testLimitProductDetails();
		validatorService.testLimitAmtWithFacilityAmt();
		validatorService.testIncreaseInLimitAmount();
		validatorService.testCurrencyChange();
		validatorService.testFacilityId();
		validatorService.testIncreaseInFacilityAmount();
		validatorService.testOwnerId();
		validatorService.testFacilityEntityMandatoryFields();
		validatorService.testFacilityMandatoryFields();
		validatorService.testIsCustRefBelongsToBank();
		validatorService.testIsEntitiesBelongsToCustRef();
		validatorService.testLimitEntityIsSubsetOfFacilityEntity();
		validatorService.testLimitEntityMandatoryFields();
		validatorService.testLimitMandatoryFields();

	}

}

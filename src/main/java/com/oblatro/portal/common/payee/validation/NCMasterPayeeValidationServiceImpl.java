package com.oblatro.portal.common.payee.validation;

import com.oblatro.portal.common.payee.MasterPayee;
import com.oblatro.portal.common.payee.MasterPayeeFile;
import com.oblatro.portal.common.payee.MasterPayeeFileTnx;
import com.oblatro.portal.common.payee.MasterPayeeRef;
import com.oblatro.portal.common.payee.MasterPayeeRefTnx;
import com.oblatro.portal.common.payee.MasterPayeeTnx;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang.StringUtils;

/**
 * the default implementation of master payee file validation service.
 * 
 * @see NCMasterPayeeValidationService
 * 
 */
public class NCMasterPayeeValidationServiceImpl implements NCMasterPayeeValidationService
{

   private static final Pattern WEB_URL_PATTERN = Pattern
      .compile("(ftp|http|https):\\/\\/(\\w+:{0,1}\\w*@)?(\\S+)(:[0-9]+)?(\\/|\\/([\\w#!:.?+=&amp;%@!\\-\\/]))?");

   /**
    * Performs field validations on the Master Payee entity.
    * 
    * @param file File entity.
    */
   @Override
   public void validate(File file) throws GTPBusinessValidationException
   {

		// Code, name and currency are checked first, so their errors take precedence over URL,
		// category, date and format errors. Each check throws on its first failure and stops the
		// rest.
		validateFormFields(file);

		// A file of any other type skips all further checks.
		if (file instanceof MasterPayeeFile) 
		{
			// Grab some of the values captured on the form.
			MasterPayeeFile masterPayeeFile = (MasterPayeeFile) file;
			String sampleFilePath = masterPayeeFile.getMasterPayee().getSamp_bill_path().toString();
			// An empty path skips the URL check.
			validateURLPattern(sampleFilePath);

			String payeeCategory = masterPayeeFile.getMasterPayee().getPayee_category().getValue();
			String serviceCode = masterPayeeFile.getMasterPayee().getService_Code().getValue();
			String serviceName = masterPayeeFile.getMasterPayee().getService_name().getValue();
			// The category must match a configured parameter row. Service code and name are
			// checked only when that row requires it.
			validPayeeCategory(payeeCategory, serviceCode, serviceName);

			// A missing end date field counts as no end date, which passes.
			Timestamp endDate = masterPayeeFile.getMasterPayee().getEnd_date() == null ? null
					: masterPayeeFile.getMasterPayee().getEnd_date().getValue();
			validateEndDate(endDate);

			Set<MasterPayeeRef> newMasterPayeeReferenceList = masterPayeeFile.getMasterPayeeReferenceList();
			String formatStr = null;

			// Formats are only compiled here, never applied to a value. The first invalid one
			// stops the loop.
			for (MasterPayeeRef ref : newMasterPayeeReferenceList) {
				formatStr = ref.getValidation_format() != null ? ref.getValidation_format().getValue() : null;
				validationFormat(formatStr);
			}
		} 	
		else if (file instanceof MasterPayeeFileTnx) 
		{
			// Grab some of the values captured on the form.
			MasterPayeeFileTnx masterPayeeFileTnx = (MasterPayeeFileTnx) file;
			String sampleFilePath = masterPayeeFileTnx.getMasterPayeeTnx().getSamp_bill_path().toString();
			validateURLPattern(sampleFilePath);

			String payeeCategory = masterPayeeFileTnx.getMasterPayeeTnx().getPayee_category().getValue();
			String serviceCode = masterPayeeFileTnx.getMasterPayeeTnx().getService_Code().getValue();
			String serviceName = masterPayeeFileTnx.getMasterPayeeTnx().getService_name().getValue();
			validPayeeCategory(payeeCategory, serviceCode, serviceName);

			Timestamp endDate = masterPayeeFileTnx.getMasterPayeeTnx().getEnd_date() == null ? null
					: masterPayeeFileTnx.getMasterPayeeTnx().getEnd_date().getValue();
			validateEndDate(endDate);

			Set<MasterPayeeRefTnx> newMasterPayeeReferenceList = masterPayeeFileTnx.getMasterPayeeReferenceList();
			String formatStr = null;

			for (MasterPayeeRefTnx ref : newMasterPayeeReferenceList) {
				formatStr = ref.getValidation_format() != null ? ref.getValidation_format().getValue() : null;
				validationFormat(formatStr);
			}
		}

   }

   /**
    * Performs context linked validation of the Master Payee File.
    * 
    * @param file
    * @param context
    */
   @Override
   public void validateContext(File file, Map<String, Object> context)
      throws GTPBusinessValidationException
   {
      
   }
   
   /**
    * Returns true only for text Long.parseLong accepts. "123" and "-5" pass; "12a", "", null and
    * "99999999999999999999" (beyond long range) fail.
    */
   protected boolean isNumber(final String string)
   {
      try
      {
         Long.parseLong(string);
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

	/**
	 * Validates whether the Currency is valid or not
	 * 
	 * @param curCode - The currency code
	 * @throws GTPBusinessValidationException
	 */
	protected void validateCurrency(final String curCode) throws GTPBusinessValidationException 
	{
		// Emptiness is tested first, so ValidationUtils only sees non-empty codes.
		if (StringUtils.isEmpty(curCode)) 
		{
			throw new GTPBusinessValidationException("Currency field should not be empty.", "BP_ERROR_004");
		}
		if (!ValidationUtils.validateCurrency(curCode)) 
		{
			throw new GTPBusinessValidationException("Currency Code in not valid", "BP_ERROR_005");
		}
	}
   
	/**
	 * This validation tests whether end date is after system date or not
	 * 
	 * @param endDate - The end date for the payee
	 * @throws GTPBusinessValidationException
	 */
	protected void validateEndDate(final Timestamp endDate) throws GTPBusinessValidationException {
		
		// A null end date means there is no end date, and it passes.
		if (endDate != null) 
		{
			final Timestamp currentTime = new Timestamp(System.currentTimeMillis());
			// End Date
			final Calendar endCalDate = Calendar.getInstance();
			endCalDate.setTime(endDate);
			Utils.resetTimeToZero(endCalDate);
			// Current Date
			final Calendar currCalDate = Calendar.getInstance();
			currCalDate.setTime(currentTime);
			Utils.resetTimeToZero(currCalDate);
	
			// before() is strict, so an end date equal to the current date after the reset passes.
			if (endCalDate.before(currCalDate)) 
			{
				throw new GTPBusinessValidationException("The end date should not before the cusrrent date.", "BP_ERROR_002");
			}
		}

	}
	
	/**
	 * Performs the form fields validations 
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateFormFields(final File file) throws GTPBusinessValidationException 
	{
		if (file instanceof MasterPayeeFile) 
		{
			final MasterPayeeFile masterPayeeFile = (MasterPayeeFile) file;
			final MasterPayee masterPayee = masterPayeeFile.getMasterPayee();
			
			// Both file types use the same order of code, name, then currency, and the first
			// failure is the one reported.
			validatePayeeCode(masterPayee.getPayee_code().getValue());
			validatePayeeName(masterPayee.getPayee_name().getStringValue());
			validateCurrency(masterPayee.getCur_code().getValue());
		}
		else if (file instanceof MasterPayeeFileTnx)
		{
			final MasterPayeeFileTnx masterPayeeFileTnx = (MasterPayeeFileTnx) file;
			final MasterPayeeTnx masterPayeeTnx = masterPayeeFileTnx.getMasterPayeeTnx();
			
			validatePayeeCode(masterPayeeTnx.getPayee_code().getValue());
			validatePayeeName(masterPayeeTnx.getPayee_name().getStringValue());
			validateCurrency(masterPayeeTnx.getCur_code().getValue());
		}
	}

	/**
	 * Perform the validation of the Payee code field
	 * @param payeeCode The Payee code
	 * @throws GTPBusinessValidationException
	 */
	protected void validatePayeeCode(final String payeeCode) throws GTPBusinessValidationException
	{
		if (StringUtils.isEmpty(payeeCode)) {
			throw new GTPBusinessValidationException("Bill code doesn't contains any value.", "BP_ERROR_002");
		}
		
		// Numeric means parseable as a long; see isNumber.
		if (!isNumber(payeeCode)) {
			throw new GTPBusinessValidationException("Bill code is not numeric.", "BP_ERROR_002");
		}
	}
	
	/**
	 * Performs the validation of the payee name field
	 * @param payeeName
	 * @throws GTPBusinessValidationException
	 */
	protected void validatePayeeName(final String payeeName) throws GTPBusinessValidationException
	{
		if (StringUtils.isEmpty(payeeName)) {
			throw new GTPBusinessValidationException("Payee Name is empty.", "BP_ERROR_003");
		}
		
		boolean isValid = true;		
		boolean productExcluded = false;
		String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS ;
		String subProduct = "BILLP";
		
		// The excluded list is matched by substring. "FT,BILLP" excludes BILLP, and so would any
		// entry that merely contains "BILLP".
		if (!StringUtils.isEmpty(allowedProducts)) {
			productExcluded = allowedProducts.contains(subProduct);
		}
		
		// For an excluded product the regex check is skipped, so any non-empty name passes.
		if (!productExcluded) {
			isValid = Utils.performRegexValidation(payeeName, DefaultResourceProvider.getResource("BENEFICIARY_VALIDATION_REGEX"));
		}

		if (!isValid) {
			// The name is also passed as a message argument.
			throw new GTPBusinessValidationException(new StringBuilder("Beneficiary Name Validation Failed. Beneficiary name ")
					.append(payeeName).append(" is not valid").toString(), "BP_ERROR_010",
					new Object[] { payeeName });
		}		
	}
	
	/**
	 * Perform the validation of the service code field
	 * @param serviceCode
	 * @throws GTPBusinessValidationException
	 */
	protected void validateServiceCode(final String serviceCode) throws GTPBusinessValidationException
	{
		if (StringUtils.isEmpty(serviceCode)) {
			throw new GTPBusinessValidationException("Service code is empty.", "BP_ERROR_006");
		}
	}
	
	/**
	 * Perform the validation of the Service name field
	 * @param serviceName
	 * @throws GTPBusinessValidationException
	 */
	protected void validateServiceName(final String serviceName) throws GTPBusinessValidationException
	{
		if (StringUtils.isEmpty(serviceName)) {
			throw new GTPBusinessValidationException("Service Name is empty.", "BP_ERROR_007");
		}
	}
	
	/**
	 * Main method which call all the method to check URL is valid using a Regular expression
	 * 
	 * @param sampleFilePath - the file path of the sample bill.
	 * @throws GTPBusinessValidationException - Exception
	 */
	protected void validateURLPattern(final String sampleFilePath) throws GTPBusinessValidationException
	{
		// Only the exact empty string skips the check; whitespace is still matched against the
		// pattern.
		if (!"".equals(sampleFilePath))
		{
			final Matcher matcher = WEB_URL_PATTERN.matcher(sampleFilePath);
			
			if (!matcher.find()) {
				throw new GTPBusinessValidationException("URL Pattern is not valid.", "BP_ERROR_001");
			}			
		}		
	}

	/**
	 * Perform the validation of the regular expression
	 * @param frmtStr - regular expression to validate
	 * @throws GTPBusinessValidationException
	 */
	protected void validationFormat(final String frmtStr) throws GTPBusinessValidationException {

		// Null or empty formats are accepted; a non-empty one must compile.
		if (frmtStr != null && !StringUtils.isEmpty(frmtStr)) {

			try {
				Pattern.compile(frmtStr);
			} catch (final PatternSyntaxException e) {
				throw new GTPBusinessValidationException("Regular expression is not valid.", "BP_ERROR_009");
			}

		}

	}
	
	/**
	 * Perform validation on the payee category and service code and name
	 * 
	 * @param payeeCategory - Payee category
	 * @param serviceCode - Service Code
	 * @param serviceName - Service Name
	 * @throws GTPBusinessValidationException
	 */
	protected void validPayeeCategory(final String payeeCategory, final String serviceCode, final String serviceName) throws GTPBusinessValidationException
	{
		boolean categoryFlag = false;

		final ParameterKey catKey = new ParameterKey();
		catKey.setParm_id("P304");
		catKey.setBrch_code("00001");
		catKey.setCompany_id("*");
		
		ParameterDataSet list = null;
		try {
			list = new ParameterDataSet(catKey);
		} catch (GTPException e) {
			// A failure to load the parameters is reported as MPF_ERROR_02, not as an invalid
			// category.
			throw new GTPBusinessValidationException("Technical error while retrieving payee category",
					"MPF_ERROR_02");
		}
		
		 
		// Rows are scanned in order, and the first one whose KEY_1 equals the category decides.
		// With no rows, every category is rejected. payeeCategory must be non-null whenever any
		// row exists.
		for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
			final ParameterData cat = (ParameterData) iterator.next();
			String catCode = (String) cat.getKeys().get("KEY_1");
			final String registrationReq = cat.getData().get("DATA_2");

			if (payeeCategory.equals(catCode)) {
				// Service code and name are mandatory when the category does not require registration
				if (registrationReq != null && registrationReq.equals("N")) {
					// Only a DATA_2 of exactly "N" makes service code and name mandatory; null or
					// any other value skips both checks.
					validateServiceCode(serviceCode);
					validateServiceName(serviceName);
				}
				categoryFlag = true;
				break;
			}
		}	
		
		// When no row matches, the category is rejected.
		if (!categoryFlag)
		{
			throw new GTPBusinessValidationException("Payee Catefory is not valid", "BP_ERROR_005");
		}
	}
}

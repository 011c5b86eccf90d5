package com.oblatro.portal.product.validator;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.bk.validation.BulkValidator;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class Implementation for NC Bulk validations.
 */
public class NCBulkFileUploadValidatorServiceImpl implements
		NCBulkFileUploadValidatorService, BulkValidator {

	private static final Logger LOG = LoggerFactory.getLogger(NCBulkFileUploadValidatorServiceImpl.class);
	private static final String SQL_SELECT_GTP_USER =
	        "select login_id, company_abbv_name from GTP_USER where user_id = ?";
	private GTPUser user;
	private static final String DATE_PATTERN = "dd/MM/yyyy HH:mm";
	private static final String CHEQUE_CURRENCY_USD = "USD";
	private static final int CREATION_DAY_MAX_DAYS_EARLIER = -30;
	private static final int CREATION_DAY_MAX_DAYS_LATER = 30;

	/**
	 * @return the user
	 */
	public GTPUser getUser() {
		return user;
	}

	@Override
	public boolean hasChildTnxError(TransactionProductFile file) {
		return false;
	}

	@Override
	public void processBulkFile(BulkFile bulkFile) throws GTPException {
	}

	@Override
	public boolean processBulkFile(BulkFile bulkFile,
			SecureEmailFile secureEmailFile) throws GTPException {
		return false;
	}

	/**
	 * Performs the necessary validations which are common for all the products.
	 */
	@Override
	public boolean processBulkFile(BulkFile bulkFile,
			SecureEmailFile secureEmailFile, String fileFormat)
			throws GTPException {
		LOG.debug("[processBulkFile] - About to start general validations for bulk");

		/* get the user from GTP USER table */
		getUserFromUserId(bulkFile.getBulk().getInp_user_id().getStringValue());

		/*
		 * if the user is not found in the portal in GTP_USER then send an error
		 * L0001 and return false
		 */
		if (getUser() == null) {
			LOG.debug("[processBulkFile] - User doesnot exists in the portal");
			if (fileFormat.equals("FLEXI")) {
				BulkUtils.copyError(bulkFile, secureEmailFile, "L0001");
			} else {
				ErrorHandler.createError(secureEmailFile, "L0001", "V");
			}
			updateSecureEmailStatus(secureEmailFile, "01");
			return false;
		}
		/*
		 * if user doesnot have access to the product and sub product then
		 * return an error code L0002
		 */

		if (StringUtils.isNotEmpty(bulkFile.getBulk().getSub_product_code()
				.getStringValue()) && StringUtils.isNotEmpty(bulkFile.getBulk().getApplicant_act_no()
				.getStringValue())) {
			if (!validateUserAccessToProduct(getUser(), bulkFile,
					secureEmailFile)) {
				LOG.debug("[processBulkFile] - User doesnot have access to the product "
						+ bulkFile.getProduct_code().getStringValue());
				if (fileFormat.equals("FLEXI")) {
					BulkUtils.copyError(bulkFile, secureEmailFile, "L0002");
				} else {
					ErrorHandler.createError(secureEmailFile, "L0002", "V");
				}
				updateSecureEmailStatus(secureEmailFile, "01");
				return false;
			}
		}

		/*
		 * if the user doesnot have access to the account then fail the bulk
		 */
		if (StringUtils.isNotEmpty(bulkFile.getBulk().getSub_product_code()
				.getStringValue()) && StringUtils.isNotEmpty(bulkFile.getBulk().getApplicant_act_no()
				.getStringValue()) && 
				!validateUserAccountAccess(getUser(), bulkFile, secureEmailFile, fileFormat)) {
			LOG.debug("[processBulkFile] - User doesnot have access to the account");
			updateSecureEmailStatus(secureEmailFile, "01");
			return false;
		}
		
		if (!validateCreationDate(bulkFile, secureEmailFile, fileFormat)) {
			LOG.debug("[processBulkFile] - User doesnot have access to the account");
			updateSecureEmailStatus(secureEmailFile, "01");
			return false;
		}

		if (!(validateBusinessValueDate(bulkFile, secureEmailFile, fileFormat))) {
			LOG.debug("[processBulkFile] -  business value date is invalid ");
			updateSecureEmailStatus(secureEmailFile, "01");
			return false;
		}
		
		if(!(validateBulkCurrency(bulkFile, secureEmailFile))){
			LOG.debug("[processBulkFile] -  bulk currency is invalid ");
			if (fileFormat.equals("FLEXI")) {
				BulkUtils.copyError(bulkFile, secureEmailFile, "L0009");
			} else {
				ErrorHandler.createError(secureEmailFile, "L0009", "V");
			}
			updateSecureEmailStatus(secureEmailFile, "01");
			return false;
		}

		return true;

	}

	public void setUser(GTPUser user) {
		this.user = user;
	}

	@Override
	public void updateSecureEmailStatus(SecureEmailFile secureEmailFile,
			String prodStatCode) {
		secureEmailFile.getSecureEmail().getProd_stat_code()
				.setValue(prodStatCode);

	}

	/**
	 * Override this method to validate the business value date
	 */
	@Override
	@Deprecated
	public boolean validateBusinessValueDate(BulkFile bulkFile,
			SecureEmailFile seFile) throws GTPException {
		return false;
	}
	
	/**
	 * Validates the business value date
	 */
	@SuppressWarnings("rawtypes")
	public boolean validateBusinessValueDate(BulkFile bulkFile,
			SecureEmailFile seFile, String fileFormat) throws GTPException {

		GTPCompany bank = GTPSecurity.getCompany(bulkFile.getIssuing_bank()
				.getAbbv_name().getStringValue());
		Iterator itr = bulkFile.getProduct_file_set().iterator();
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(
				bulkFile.getIssuing_bank().getAbbv_name().getStringValue(), null,
				bulkFile.getBulk().getCur_code().getStringValue(), bulkFile
						.getBulk().getProduct_code().getStringValue(), bulkFile
						.getBulk().getSub_product_code().getStringValue());
		if (bulkFile.getBulk().getValue_date().getValue() != null) {
			bulkFile.getTnx_val_date().setValue(bulkFile.getBulk().getValue_date().getValue());
			TransactionProductFile productFile = null;
			if (itr.hasNext()) {
				productFile = (TransactionProductFile) itr.next();
				LOG.info("TransactionProductFile found");

			}
			if (bulkFile.getTnx_val_date() != null
					&& bulkFile.getTnx_val_date().getValue() != null) {
				try {
					if (!HolidaysAndCutOff.isBusinessDay(
							businessCalendar,
							HolidaysAndCutOff.stringDateToCalendar(ConvertTools
									.timestampToDateString(bulkFile
											.getTnx_val_date().getValue())),
							bank.getTimeZone())) {
						if (fileFormat.equals("FLEXI")) {
							BulkUtils.copyError(bulkFile, seFile, "L0004");
						} else {
							ErrorHandler.createError(seFile, "L0004", "V");
						}
						LOG.debug("[validateBusinessValueDate] - invalid business value date, given date is a holiday  "
								+ bulkFile.getTnx_val_date().getStringValue());
						return false;
					} else {
					
							 if(validateValueDateInPast(bulkFile.getTnx_val_date().getValue())){
								 if (fileFormat.equals("FLEXI")) {
										BulkUtils.copyError(bulkFile, seFile, "V0005");
									} else {
										ErrorHandler.createError(seFile, "V0005", "V");
									}
								 LOG.debug("[validateBusinessValueDate] - invalid business value date, value date cannot be in past "
											+ bulkFile.getTnx_val_date().getStringValue());
									return false;
									
							 }
							 
						/*
						 * Validate the value date against the max postdated days from DefaultResourceProvider
						 */
					
						if(validateValueDateInFuture(bulkFile.getTnx_val_date().getValue()))
						{
							if (fileFormat.equals("FLEXI")) {
								BulkUtils.copyError(bulkFile, seFile, "V0006");
							} else {
								ErrorHandler.createError(seFile, "V0006", "V");
							}
							LOG.debug("[validateBusinessValueDate] - invalid business value date, value date can posted dated to max 30 days only"
                                    + bulkFile.getTnx_val_date().getStringValue());
							return false;

						}
						/*
						 * For IBG, a value date not after the current time is flagged on the bulk,
						 * but the bulk is still accepted
						 */
							else if("IBG".equals(bulkFile.getBulk().getChild_product_code().getStringValue())
							&& validateValueDateForIBG(bulkFile.getTnx_val_date().getValue()))
						{
							ErrorHandler.createError(bulkFile, "V0006", "V");
							LOG.debug("[validateBusinessValueDate] - invalid business value date, value date can posted dated to max 30 days only"
                                    + bulkFile.getTnx_val_date().getStringValue());
						}
						return true;
					}
				} catch (ParseException e) {
					LOG.error("[validateBusinessValueDate] -  business value date is invalid ");
					throw new GTPException(
							"Error while parsing the value date for business value date validation"
									+ e);
				}
			}
			return true;
		} else
			return false;

	}

	/**
	 * Override this method to validate the user product access possibility
	 */
	@Override
	public boolean validateUserAccessToProduct(GTPUser inpUser,
			BulkFile bulkFile, SecureEmailFile seFile) throws GTPException {
		GTPAccessControlList userAcl;
		try {
			userAcl = GTPSecurity.getACL(inpUser);
			return GTPSecurityCheck.hasProductPermission(
					userAcl,
					"03",
					bulkFile.getBulk().getProduct_code().getStringValue(),
					bulkFile.getBulk().getSub_product_code().getStringValue(),
					inpUser.getEntities());
		} catch (DataBackendException e) {
			LOG.error("Error occured whlie validateUserAccessToProduct" + e);
			throw new GTPException(e);
		} catch (UnknownEntityException e) {
			LOG.error("Error occured whlie validateUserAccessToProduct" + e);
			throw new GTPException(e);
		}

	}

	/**
	 * Override this method to validate the user account access
	 */
	@Override
	public boolean validateUserAccountAccess(GTPUser user, BulkFile bulkFile,
			SecureEmailFile seFile) throws GTPException {
		return false;
	}
	
	/**
	 * Validates the user account access
	 */
	@SuppressWarnings("unused")
	public boolean validateUserAccountAccess(GTPUser inpUser, BulkFile bulkFile,
			SecureEmailFile seFile,String fileformat) throws GTPException {
		AccountSet account;
		UserAccountSet userAccountSet = new UserAccountSet(inpUser);
		userAccountSet.retrieveFromDB();
		account = new AccountSet();
		LOG.debug("[validateUserAccountAccess] retrieving account details for entity "+bulkFile.getEntity().getValue()+" company_id"+bulkFile.getCompany_id().getStringValue()+" account no "+bulkFile.getBulk().getAccount().getValue());
		account.retrieveAccountFromAccountNo(
				bulkFile.getEntity().getValue(), bulkFile.getCompany_id()
						.getStringValue(), bulkFile.getBulk().getAccount()
						.getValue());
		List<String> accountProducts = new ArrayList<String>();
		
		// check if the user account set is null then need to send an error saying
		// user does not have accounts access
		if (userAccountSet.getAccounts() == null) {
			LOG.debug("[validateUserAccountAccess] user does not have account(s) attached to him");
			if (fileformat.equals("FLEXI")) {
				BulkUtils.copyError(bulkFile, seFile, "L0003");
			} else {
				ErrorHandler.createError(seFile, "L0003", "V");
			}

			return false;
		}
		// check if account set is null then send an error saying account no does
		// not exist for the given entity
		if (account.getAccount() == null) {
			LOG.debug("[validateUserAccountAccess] account no doesnot exists for the given entity or given company");
			if (fileformat.equals("FLEXI")) {
				BulkUtils.copyError(bulkFile, seFile, "L0006");
			} else {
				ErrorHandler.createError(seFile, "L0006", "V");
			}

			return false;
		}
		// if user account is not null then get the entity of the user and check
		// if the given account is attached to the given entity of the user if
		// not then send an error saying no account access for the given entity
		Entity entity = user.getEntity(bulkFile.getEntity().getValue());
		accountProducts = userAccountSet.getAccountProperties(
				account.getAccount().getAccount_id().getValue(),
				entity == null ? null : entity.getEntity_id().getValue(),
				"product");

		if (!accountProducts.contains(bulkFile.getProduct_code().getStringValue() + ":" +
				bulkFile.getSub_product_code().getStringValue())) {
			if (fileformat.equals("FLEXI")) {
				BulkUtils.copyError(bulkFile, seFile, "L0007");
			} else {
				ErrorHandler.createError(seFile, "L0007", "V");
			}
			LOG.debug("[validateUserAccountAccess] user doesnot have accounts access for the given product "
					+ bulkFile.getBulk().getChild_sub_product_code().getStringValue());
			return false;

		}

		return true;
	}
	
	private String getLocalCurrency() throws GTPException {
		GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
		CompanySet existingAttachedBanks = GTPSecurity.getRelations(userCompany);
		@SuppressWarnings("rawtypes")
		Iterator itr = existingAttachedBanks.elements();
		while(itr.hasNext()) {
			GTPCompany existingBank = (GTPCompany) itr.next();
			return existingBank.getBase_cur_code();
		}
		return null;
	}
	
	/**
     * Loads the user with the given user id from DB and sets it as the current user.
     * @throws GTPException
     */
    private void getUserFromUserId(String userId) throws GTPException {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        String userName = null;
        String companyAbbvName = null;
        try {
            con = PoolBrokerService.getConnection();
            // get the user's login id and company
            preparedStmt = con.prepareStatement(SQL_SELECT_GTP_USER);
            preparedStmt.setString(1, userId);
            rset = preparedStmt.executeQuery();
            if (rset.next()) {
                userName = rset.getString(1);
                companyAbbvName = rset.getString(2);
            }
            if (userName != null && companyAbbvName != null) {
                GTPUser userTemp = GTPSecurity.getUser(userName, GTPSecurity.getCompany(companyAbbvName));
                userTemp.setEntities(Entity.retrieveFromUser(Integer.toString(userTemp.getCompanyId()), userTemp
                        .getName()));
                setUser(userTemp);
            } else {
                setUser(null);
            }
            preparedStmt.close();
            preparedStmt = null;
        } catch (Exception e) {
            throw new GTPException(null,
                    "Error while Getting user object:" + userId,
                    e);
        } finally {
            try {
                if (preparedStmt != null) {
                    try {
                        preparedStmt.close();
                    } catch (Exception ee) {
                        new GTPException(null, ee);
                    }
                }
                if (rset != null) {
                    try {
                        rset.close();
                    } catch (Exception ee) {
                        new GTPException(null, ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } catch (Exception eee) {
                new GTPException(null, eee);
            }
        }
    }

    private boolean validateBulkCurrency(BulkFile bulkFile, SecureEmailFile secureEmailFile) throws CompanyNotFoundException, GTPException {
    	//For NC, below validation is only applicable for PICO/PIDD sub products
    	if("PICO".equalsIgnoreCase(bulkFile.getBulk().getChild_sub_product_code().getStringValue())) {
    		String localCurrency = getLocalCurrency();
    		if(!(bulkFile.getCur_code().getStringValue().equals(localCurrency))){
    			bulkFile.setSaveBulkFromUpload(false);
    			return false;
    		}    	
		}
    	if("PIDD".equalsIgnoreCase(bulkFile.getBulk().getChild_sub_product_code().getStringValue())) {
    		String localCurrency = getLocalCurrency();
    		if(!(bulkFile.getCur_code().getStringValue().equals(localCurrency))){
    			bulkFile.setSaveBulkFromUpload(false);
    			return false;
    		}    	
		}
    	return true;
    	
   }

	private boolean validateCreationDate(BulkFile bulkFile, SecureEmailFile secureEmailFile, String fileFormat) throws GTPException{

		String userBankTimeZone = DefaultResourceProvider.TIMEZONE;

		if (StringUtils.isNotBlank(bulkFile.getBulk().getApplicant_abbv_name()
				.getStringValue()))

		{

			GTPCompany userCompany =

			GTPSecurity.getCompany(bulkFile.getBulk().getApplicant_abbv_name()
					.getStringValue());

			if (userCompany != null) {

				GTPCompany ownerCompany =

				GTPSecurity.getCompany(userCompany.getOwner_id());

				userBankTimeZone =

				StringUtils.isNotBlank(ownerCompany.getTimeZone()) ? ownerCompany
								.getTimeZone() : userBankTimeZone;

			}

		}

		GTPCompany bank = null;

		if (bulkFile.getIssuing_bank().getAbbv_name() != null) {

			bank =

			GTPSecurity.getCompany(bulkFile.getIssuing_bank().getAbbv_name()
					.getStringValue());

		}

		if (bank != null) {

			userBankTimeZone =

			StringUtils.isNotBlank(bank.getTimeZone()) ? bank.getTimeZone()
					: userBankTimeZone;

		}

		/*
		 * Validating if creation date is in future and If it is future, then add
		 * error
		 */
		if (validateCreationDateInFuture(bulkFile.getAppl_date().getValue(),
				userBankTimeZone)) {
			if (fileFormat.equals("FLEXI")) {

				BulkUtils.copyError(bulkFile, secureEmailFile,
						"V0007");

			} else {

				ErrorHandler.createError(secureEmailFile, "V0007",
						"V");

			}

			return false;

		}

		/* Validating if creation date is in past more than 30 days */

		if (validateCreationDateInPast(bulkFile.getAppl_date().getValue(),
				userBankTimeZone)) {
			if (fileFormat.equals("FLEXI")) {

				BulkUtils.copyError(bulkFile, secureEmailFile,
						"V0008");

			} else {

				ErrorHandler.createError(secureEmailFile, "V0008" ,
						"V");

			}

			return false;

		}

		return true;

	}
	
	/** Checks whether the creation date is after today in the bank's time zone
	 * @param value the creation date
	 * @param userBankTimeZone the time zone of the bank
	 * @return true if the creation date is in the future
	 */

	private  boolean validateCreationDateInFuture(Timestamp value,
                                                  String userBankTimeZone) {



		Calendar valueDateCalendar = new GregorianCalendar();
		valueDateCalendar.setTime(value);
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);

		formatter.setTimeZone(TimeZone.getTimeZone(userBankTimeZone));
		Date today = new Date();
		SimpleDateFormat parser =

		new SimpleDateFormat(DATE_PATTERN);

		try {
			today = parser.parse(formatter.format(today));
		} catch (ParseException e) {
			LOG.error(e.getMessage(), e);
		}

		Calendar currentDateCalendar = Calendar.getInstance();
		currentDateCalendar.setTime(today);
		currentDateCalendar = DateUtils.truncate(currentDateCalendar,
				Calendar.DATE);
		valueDateCalendar = DateUtils.truncate(valueDateCalendar,
				Calendar.DATE);
		int compareValue = valueDateCalendar
				.compareTo(currentDateCalendar);
		if (compareValue > 0) {
			return true;
		}
		return false;
	}
	/** Checks whether the creation date is more than 30 days in the past in the bank's time zone
	 * @param value the creation date
	 * @param userBankTimeZone the time zone of the bank
	 * @return true if the creation date is too far in the past
	 */

	private boolean validateCreationDateInPast(Timestamp value,
			String userBankTimeZone) {

		Calendar valueDateCalendar = new GregorianCalendar();
		valueDateCalendar.setTime(value);
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_PATTERN);

		formatter.setTimeZone(TimeZone.getTimeZone(userBankTimeZone));
		Date today = new Date();
		SimpleDateFormat parser =

				new SimpleDateFormat(DATE_PATTERN);

		try {
			today = parser.parse(formatter.format(today));
		} catch (ParseException e) {
			LOG.error(e.getMessage(), e);
		}

		Calendar currentDateCalendar = Calendar.getInstance();
		currentDateCalendar.setTime(today);
		currentDateCalendar = DateUtils.truncate(currentDateCalendar,
				Calendar.DATE);
		currentDateCalendar.add(Calendar.DATE, CREATION_DAY_MAX_DAYS_EARLIER);
		valueDateCalendar = DateUtils.truncate(valueDateCalendar,
				Calendar.DATE);
		int compareValue = valueDateCalendar
				.compareTo(currentDateCalendar);
		if (compareValue < 0) {
			return true;
		}
		return false;
	}

	
	private boolean validateValueDateForIBG(Timestamp value) {

		Calendar valueDateCalendar = new GregorianCalendar();
		valueDateCalendar.setTime(value);
		Calendar currentDate = Calendar.getInstance();
		// Comparing value date with current date
		int compareValue = valueDateCalendar.compareTo(currentDate);
	
		if (compareValue <= 0) {
			return true;
		}
	
		return false;
	}

	
	
	/**
	 * This method is used to validate the value date to Max postdated days only
	 * @param value the value date
	 * @return true if the value date is beyond the max postdated days
	 */

	private boolean validateValueDateInFuture(Timestamp value) {

		Calendar inputCalendar = Calendar.getInstance();
		inputCalendar.setTime(value);
		inputCalendar = DateUtils.truncate(inputCalendar, Calendar.DATE);

		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.add(Calendar.DATE, DefaultResourceProvider.BULK_POSTDATED_DAYS);
		
		int compareValue = inputCalendar
				.compareTo(currentCalendar);
		if (compareValue > 0) {
			return true;
		}

		return false;
	}

	/**
	 * This method is used to validate the value date should not be in the past
	 * @param value the value date
	 * @return true if the value date is before today
	 */
	private  boolean validateValueDateInPast(Timestamp value) {

		Calendar inputCalendar = Calendar.getInstance();
		inputCalendar.setTime(value);
		inputCalendar = DateUtils.truncate(inputCalendar, Calendar.DATE);

		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar = DateUtils.truncate(currentCalendar, Calendar.DATE);
		int compareValue = 
				inputCalendar.compareTo(currentCalendar);
		if (compareValue < 0) {
			return true;
		}

		return false;

	}

}

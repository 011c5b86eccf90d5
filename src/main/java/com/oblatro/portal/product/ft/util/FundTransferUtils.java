/*
 * Static helpers that prepare, check and adjust fund transfer transactions. They add charges from
 * parameter P117, move or check value dates against holiday calendars and cut-off times, copy
 * master beneficiary data into a transaction, recompute FX equivalents, and build XML snippets
 * that are stored as presentation fields for the screens. Most settings come from ParameterData
 * lookups keyed by parameter id, branch "00001", a company id (often "**") and KEY_n values, with
 * each setting read from a DATA_n column. Multibank customers, recognised by an owner company of
 * type "02" or by isGroupCustomer, get per-bank XML built by iterating the related banks. State
 * lives only in the arguments and the static constants, and many methods change the passed file,
 * its object data, dates, charges or counterparty list in place.
 */
package com.oblatro.portal.product.ft.util;

import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.TemplateFundTransferFile;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.AutoForwardAuditItem;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.TemplateCounterparty;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ChargeIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackage;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods for fund transfer transactions.
 */
public class FundTransferUtils {

	private final static Logger LOG = LoggerFactory.getLogger(FundTransferUtils.class);

	/**
	 * Open and close tags wrapped around each delivery mode code that buildDeliveryModesForPI
	 * writes, giving elements such as <delivery_mode_option>03</delivery_mode_option>.
	 */
	private static final String CLOSE_DELIVERY_MODE_OPTION_TAG = "</delivery_mode_option>";

	private static final String OPEN_DELIVERY_MODE_OPTION_TAG = "<delivery_mode_option>";

	/**
	 * Object data keys for beneficiary notification: setBeneChangedFieldsForViewMode reads the
	 * flag and the choice and writes the chosen address under notify_beneficiary_email, while
	 * setBeneChangedAndNoLongerValidFields blanks all three.
	 */
	private static final String NOTIFY_BENEFICIARY_EMAIL = "notify_beneficiary_email";

	/**
	 * Value of notify_beneficiary_choice that makes the view mode pick an email stored on the
	 * master beneficiary.
	 */
	private static final String DEFAULT_EMAIL = "default_email";

	private static final String NOTIFY_BENEFICIARY_CHOICE = "notify_beneficiary_choice";

	private static final String NOTIFY_BENEFICIARY = "notify_beneficiary";

	/**
	 * SimpleDateFormat pattern for the waiver and special charge expiry dates held in P117; a
	 * string in this form parses to midnight at the start of that day in the JVM's default time
	 * zone.
	 */
	private static final String CHARGE_DATE_FORMAT = "dd/MM/yyyy";
	
	/**
	 * Map keys under which getChequeBookMinMaxConfiguration returns the P997 DATA_1 and DATA_2
	 * values, read back by buildPresentationFieldsChequeBookRequest.
	 */
	public static final String CHEQUE_BOOK_REQUEST_MIN = "CHEQUE_BOOK_REQUEST_MIN";
	
	public static final String CHEQUE_BOOK_REQUEST_MAX = "CHEQUE_BOOK_REQUEST_MAX";
	
	/**
	 * Map key for the single P996 number range returned by getChequeBookNumberRangeConfiguration
	 * and read back in buildChequeNumRange.
	 */
	public static final String CHEQUE_BOOK_NUMBER_RANGE = "CHEQUE_BOOK_NUMBER_RANGE";

    public static int RATE_SCALE = 15;
    
	/**
	 * Copied from DefaultResourceProvider when the class is initialised; the setScale calls in the
	 * FX rate and tolerance code use it.
	 */
	public static int ROUNDING_MODE = DefaultResourceProvider.ROUNDING_MODE;
    
	/**
	 * Scale for exchange and tolerance rates (seven decimals) and for converted amounts (two
	 * decimals).
	 */
	public static final int RATE_SCALE_SEVEN = 7;
	public static final int RATE_SCALE_TWO = 2;
	
	/**
	 * Values compared with Rate.getRateType(): for buy and cross rates the amount is multiplied by
	 * the rate, for sell rates it is divided by it.
	 */
	public static final int BUY_RATE_TYPE = 1;
	public static final int SELL_RATE_TYPE = 2;
	public static final int CROSS_RATE_TYPE= 3;
	/**
	 * Codes held in the fx_rates_type object data field; validateFXContractDetails checks only
	 * transfers carrying the contract code.
	 */
	public static final String FX_RATE_TYPE_BOARD_RATE = "01";
	public static final String FX_RATE_TYPE_CONTRACT = "02";

	/**
	 * Presentation field keys set by setBeneChangedFields: one holds the localized message text,
	 * the other the "Y" flag marking a modified beneficiary.
	 */
	private static final String messageString = "message";
	private static final String modifiedBeneficiary = "modifiedBeneficiary";
	/**
	 * Object data keys of intermediary bank details that updateIntermediaryBankDeatils copies from
	 * a master beneficiary when the master has them.
	 */
	private static final String intermediary_bank_address_line_1 = "intermediary_bank_address_line_1";
	private static final String intermediary_bank_address_line_2 = "intermediary_bank_address_line_2";
	private static final String intermediary_bank_swift_bic_code = "intermediary_bank_swift_bic_code";
	private static final String intermediary_bank_name = "intermediary_bank_name";
	private static final String intermediary_bank_dom = "intermediary_bank_dom";
	private static final String intermediary_bank_country = "intermediary_bank_country";
	private static final String intermediary_bank_clearing_code = "intermediary_bank_clearing_code";
	private static final String intermediary_bank_clearing_code_desc = "intermediary_bank_clearing_code_desc";

	/**
	 * Add Company base cur code to presentation layer as an extra field
	 * 
	 * @param scratchFile
	 * @param data
	 * @throws CompanyNotFoundException 
	 */
	public static void addBaseCurCode(final FundTransferFile scratchFile, final RunData data)
			throws CompanyNotFoundException, GTPException {
		// get user's company base cur code
		GTPUser user = (GTPUser) data.getUser();

		// add to presentation
		XMLTextField baseCurCode = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		baseCurCode.setName("base_cur_code");
		// The value is the base currency of the company returned for user.getCompany(), so a user
		// whose company cannot be resolved makes the method fail before any field is added to the
		// file.
		baseCurCode.setValue(GTPSecurity.getCompany(
				user.getCompany()).getBase_cur_code());
		scratchFile.getPresentationFields().addField("base_cur_code",
				baseCurCode);
	}
	
    /**
     * Adds a charge to a file if the subscription type supports it
     * @param user
     * @param aFile
     * @throws GTPException
     */
    public static void addCharges(final GTPUser user, final TransactionProductFile aFile)
            throws GTPException
    {
        // At most one charge is added for the last P117 row: an active waiver returns with no
        // charge, a current special charge is added and returns, and otherwise the standard charge
        // is added when its currency and amount are both set.
        LOG.debug("Add Charge for the transaction: " + aFile.getRef_id() + '/' + aFile.getTnx_id());

        // "**" is the wildcard subscription package used as KEY_1 when no entity of the user
        // matches the file's entity or the matching entity has no valid package.
        String subscriptionPackageCode = "**";
        // All entities of the user are scanned with no break, so if several share the file's
        // abbreviated name, the last one with a valid package decides the code.
        for (Iterator<Entity> ite = user.getEntities().iterator(); ite.hasNext();)
        {
            Entity entity = ite.next();
            if (entity.getAbbv_name().getValue().equals(aFile.getEntity().getValue()))
            {
                if (entity.getPackage_id().getValue() != null)
                {
                    SubscriptionPackage subscriptionPackage = new SubscriptionPackage();
                    subscriptionPackage.retreiveFromId(entity.getPackage_id().getValue());
                    // An invalid package leaves the previous code in place; a valid package whose
                    // subscription code is null is turned back into "**" when KEY_1 is set below.
                    if (subscriptionPackage.isValid())
                    {
                        subscriptionPackageCode = subscriptionPackage.getSubscription_code().getValue();
                    }
                }
            }
        }
        LOG.debug("Subscription package is: " + subscriptionPackageCode);

        // retrieve all of the collection rates for a Subscription Package /
        // Product Code / Sub Product Code
        ParameterKey pkey = new ParameterKey();
        pkey.setParm_id("P117");
        pkey.setBrch_code("00001");
        pkey.setCompany_id(aFile.getMain_bank_abbv_name().getValue());
        pkey.addKey("KEY_1", subscriptionPackageCode == null ? "**" : subscriptionPackageCode);
        pkey.addKey("KEY_2", aFile.getProduct_code().getValue());
        pkey.addKey("KEY_3", aFile.getSub_product_code().getValue());

        // All rows that match the package, product and sub-product keys are fetched, but only the
        // last row of the list is used; when none match, no charge is added.
        List<ParameterData> pDatas = ParameterData.retrieveAllParameterSet(pkey);
        if (!pDatas.isEmpty())
        { // there are some collection rates defined
            // get the latest AND the rate to apply (only one) for this
            // Subscription Package
            Date now = new Date();

            ParameterData pData = pDatas.get(pDatas.size() - 1);

            // First check: Is the charge waived ?
            boolean isWaived = "Y".equals(pData.getData("DATA_6")); //$NON-NLS-1$
            // DATA_6 "Y" waives the charge and DATA_7 holds the waiver expiry as dd/MM/yyyy, or
            // "**" for no expiry. Before the expiry instant nothing is charged; from that instant
            // on the waiver is ignored and the special and standard checks below run as if there
            // were no waiver.
            String waiverExpiryStr = pData.getData("DATA_7"); //$NON-NLS-1$
            if (isWaived)
            {
                if ("**".equals(waiverExpiryStr)) { //$NON-NLS-1$
                    LOG.debug("Charge is waived and no expiry date is defined, no charge"); //$NON-NLS-1$
                    return;
                }
                if (!"**".equals(waiverExpiryStr)) { //$NON-NLS-1$
                    try
                    {
                        // An unparseable expiry is logged and rethrown as GTPException, so a bad
                        // DATA_7 stops the charge step instead of defaulting either way.
                        Date waiverExpiry = new SimpleDateFormat(CHARGE_DATE_FORMAT).parse(waiverExpiryStr);
                        if (now.before(waiverExpiry))
                        {
                            LOG.debug("Charge is waived because current date is less than expiry date: " + waiverExpiry); //$NON-NLS-1$
                            return;
                        }
                    }
                    catch (ParseException e)
                    {
                        LOG.error("Unable to parse date: " + waiverExpiryStr, e); //$NON-NLS-1$
                        throw new GTPException(e);
                    }
                }
            }

            // Second check: is the special charge defined ?
            String specialChargeCcyStr = pData.getData("DATA_3"); //$NON-NLS-1$
            String specialChargeAmtStr = pData.getData("DATA_4"); //$NON-NLS-1$
            String specialChargeExpiryStr = pData.getData("DATA_5"); //$NON-NLS-1$
            // A special charge needs DATA_3 currency, DATA_4 amount and DATA_5 expiry all other
            // than "**"; the three getData results are dereferenced directly, so the row has to
            // carry all three columns.
            if (!(specialChargeCcyStr.equals("**") || specialChargeAmtStr.equals("**") || specialChargeExpiryStr
                    .equals("**")))
            {
                try
                {
                    // Both values are parsed before the date test, so a malformed amount fails
                    // even after the expiry has passed; parse and number errors reach the catch
                    // below and become GTPException.
                    Date specialChargeExpiry = new SimpleDateFormat(CHARGE_DATE_FORMAT).parse(specialChargeExpiryStr);
                    BigDecimal specialChargeAmt = new BigDecimal(specialChargeAmtStr);
                    // The expiry is exclusive: at or after the expiry instant the special charge
                    // is skipped and the standard charge is considered instead.
                    if (now.before(specialChargeExpiry))
                    {
                        LOG.debug("Add special charge to the transaction: " + specialChargeCcyStr + ' '
                                + specialChargeAmtStr);

                        // The charge gets a fresh id from ChargeIdGenerator, status "01", bearer
                        // role "01" and code "OTHER", and is tied to the file by branch,
                        // reference, transaction and company ids; the standard charge below uses
                        // the same values with its own currency and amount.
                        Charge charge = new Charge();
                        charge.getChrg_id().setValue(ChargeIdGenerator.generate());
                        charge.getBrch_code().setValue(aFile.getBrch_code().getValue());
                        charge.getRef_id().setValue(aFile.getRef_id().getValue());
                        charge.getTnx_id().setValue(aFile.getTnx_id().getValue());
                        charge.getCompany_id().setValue(aFile.getCompany_id().getValue());
                        charge.getStatus().setValue("01");
                        charge.getBearer_role_code().setValue("01");
                        charge.getChrg_code().setValue("OTHER");
                        charge.getCur_code().setValue(specialChargeCcyStr);
                        charge.getAmt().setValue(specialChargeAmt);
                        charge.getInception_date().setValue(new Timestamp(System.currentTimeMillis()));
                        charge.getCreated_in_session().setValue("Y"); //$NON-NLS-1$

                        // add the charge to the command
                        aFile.getListOfCharges().add(charge);
                        // Returning here keeps the standard charge from being added on top of the
                        // special one.
                        return;
                    }
                }
                catch (Exception e)
                {
                    LOG.error("Unable to parse: " + specialChargeAmtStr + ", " + specialChargeExpiryStr, e); //$NON-NLS-1$
                    throw new GTPException(e);
                }
            }

            // Third check: is the standard charge defined?
            String standardChargeCcyStr = pData.getData("DATA_1"); //$NON-NLS-1$
            String standardChargeAmtStr = pData.getData("DATA_2"); //$NON-NLS-1$
            // Standard charge from DATA_1 currency and DATA_2 amount, added whenever neither is
            // "**"; unlike the special charge it has no expiry.
            if (!standardChargeCcyStr.equals("**") && !standardChargeAmtStr.equals("**"))
            {
                try
                {
                    // A non-numeric DATA_2 raises NumberFormatException, which the catch below
                    // logs and wraps as GTPException.
                    BigDecimal standardChargeAmt = new BigDecimal(standardChargeAmtStr);
                    LOG.debug("Add standard charge to the transaction: " + standardChargeCcyStr + ' '
                            + standardChargeAmtStr);

                    Charge charge = new Charge();
                    charge.getChrg_id().setValue(ChargeIdGenerator.generate());
                    charge.getBrch_code().setValue(aFile.getBrch_code().getValue());
                    charge.getRef_id().setValue(aFile.getRef_id().getValue());
                    charge.getTnx_id().setValue(aFile.getTnx_id().getValue());
                    charge.getCompany_id().setValue(aFile.getCompany_id().getValue());
                    charge.getStatus().setValue("01");
                    charge.getBearer_role_code().setValue("01");
                    charge.getChrg_code().setValue("OTHER");
                    charge.getCur_code().setValue(standardChargeCcyStr);
                    charge.getAmt().setValue(standardChargeAmt);
                    charge.getInception_date().setValue(new Timestamp(System.currentTimeMillis()));
                    charge.getCreated_in_session().setValue("Y"); //$NON-NLS-1$

                    // add the charge to the command
                    aFile.getListOfCharges().add(charge);
                }
                catch (Exception e)
                {
                    LOG.error("Unable to parse: " + standardChargeCcyStr + ", " + standardChargeAmtStr, e); //$NON-NLS-1$
                    throw new GTPException(e);
                }
            }
        }
        else
        {
            LOG.debug("No Charge defined");
        }
    }

	/**
	 * Auto forwards the transaction dates according to holidays and cut off
	 * times and sets the post dated flag.
	 * 
	 * @param theFile
	 * @param data
	 * @param doPostDatedEnabled
	 * @return true if a date was forwarded
	 * @throws UnknownCurrencyException
	 * @throws Exception
	 */
	public static boolean autoForwardTheDatesAndSetPostDatedFlag(FundTransferFile theFile, RunData data, boolean doPostDatedEnabled) throws UnknownCurrencyException, Exception{
		// Becomes true when at least one date moves to a different calendar day; only the day part
		// is compared, so a shift to a later time on the same day still returns false.
		boolean isForwarded = false;
		String subProductCode = theFile.getSub_product_code().toString();
		FundTransfer ft = (FundTransfer)theFile.getTransactionProduct();
		GTPUser user = (GTPUser) data.getUser();
		user.getLanguage();
		GTPCompany company=GTPSecurity.getCompany(user.getCompany_abbv_name());
		String bankAbbvName = "";
		// A missing recurring_payment_enabled field counts as "N"; when present it is read through
		// a StringField cast.
		String recurringEnabled = (ft.getObjectData().getField("recurring_payment_enabled")==null)?"N":((StringField)ft.getObjectData().getField("recurring_payment_enabled")).getStringValue();
		// Defaults to "**" and is replaced by the subscription code of the package of the file's
		// entity, looked up under the user's company, when the user has entities and that entity
		// has a package id. The cut-off lookup below uses this code together with the transaction
		// amount.
		String subscriptionCode = "**";
		if(!user.getEntities().isEmpty()){
		    Entity entity=new Entity();
		    entity.retrieve(company.getIdAsString(), theFile.getEntity().getStringValue());
		    if (entity.getPackage_id().getValue()!=null){
			SubscriptionPackageFile spackage=new SubscriptionPackageFile();
			spackage.retriveByPackgeId(entity.getPackage_id().getValue());
		        subscriptionCode=spackage.getSubscriptionPackage().getSubscription_code().getStringValue();
		    }
		}
		String subProductCodeBC = subProductCode;		
		String userBankTimeZone = null;
		// With a bank name the time zone is that bank's; otherwise it is the session attribute
		// turned into a String.
		if(bankAbbvName != null && StringUtils.isNotBlank(bankAbbvName))
		{
			GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
			userBankTimeZone = bank.getTimeZone();
		}
		else
		{
			userBankTimeZone = String.valueOf( data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
					
		}
			
		// One business calendar and one cut-off time, looked up for the bank name, the file
		// currency, product "FT" and the sub-product, are passed to every forwarding call below.
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null, theFile.getCur_code().getStringValue(),"FT", subProductCodeBC);
		CutOffTime cutOffTime = HolidaysAndCutOff.getCutOffTime(bankAbbvName, null, theFile.getCur_code().getStringValue(), "FT", subProductCodeBC, subscriptionCode, theFile.getAmt().getValue());
		
		// Today at midnight, the reference for post_dated: a forwarded date after it gives "Y"
		// when doPostDatedEnabled is true.
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar = DateUtils.truncate(currentCalendar, Calendar.DATE);
		
		// Sub-products outside the listed set and without an N047 code entry take this branch,
		// where only DDA has dates forwarded, its start_date and end_date; any other such
		// sub-product changes nothing and the method returns false.
		if(!"INT".equals(subProductCode) && !"TPT".equals(subProductCode) && !"DOM".equals(subProductCode) && !"MT101".equals(subProductCode)&& !"MT103".equals(subProductCode) && !"FI103".equals(subProductCode) && !"FI202".equals(subProductCode) && !"PICO".equals(subProductCode) && !"PIDD".equals(subProductCode) && !"BILLP".equals(subProductCode) && !"BILLS".equals(subProductCode) && !"BANKB".equals(subProductCode)&& !isCodeExist(theFile, company)){
			if("DDA".equals(subProductCode)){
				Calendar startCalendar = Calendar.getInstance();
				DateField dateField = (DateField)ft.getObjectData().getField("start_date");
				startCalendar.setTime(new Date(dateField.getValue().getTime()));
				// A null result is treated as failure: GTPException is thrown and the field keeps
				// its previous value.
				Calendar updatedStartCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar, cutOffTime, startCalendar,userBankTimeZone);
				if(updatedStartCalendar == null){
					throw new GTPException("Unable to Auto forward date");
				}
				dateField.setValue(new Timestamp(updatedStartCalendar.getTimeInMillis()));
				
				Calendar endCalendar = Calendar.getInstance();
				dateField = (DateField)ft.getObjectData().getField("end_date");
				endCalendar.setTime(new Date(dateField.getValue().getTime()));
				Calendar updatedEndCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar, cutOffTime, endCalendar, userBankTimeZone);
				if(updatedEndCalendar == null){
					throw new GTPException("Unable to Auto forward date");
				}				
				dateField.setValue(new Timestamp(updatedEndCalendar.getTimeInMillis()));
				
				// post_dated follows the forwarded start date only; the forwarded end date has no
				// effect on it.
				if(doPostDatedEnabled && updatedStartCalendar.after(currentCalendar)){
					ft.getObjectData().addField("post_dated", new StringField("Y"));
				}else{
					ft.getObjectData().addField("post_dated", new StringField("N"));
				}
				
				// Truncating the original and forwarded calendars to the day makes a move to a
				// later time on the same day count as no forward.
				startCalendar = DateUtils.truncate(startCalendar, Calendar.DATE);
				updatedStartCalendar = DateUtils.truncate(updatedStartCalendar, Calendar.DATE);
				endCalendar = DateUtils.truncate(endCalendar, Calendar.DATE);
				updatedEndCalendar = DateUtils.truncate(updatedEndCalendar, Calendar.DATE);
                                if(!startCalendar.equals(updatedStartCalendar) || !endCalendar.equals(updatedEndCalendar)){
                                    isForwarded = true;
                                }
				
			}
		}else{
			// Listed sub-products, and any with an N047 code, forward one main date: the issue
			// date for one-off transfers, or recurring_start_date when recurring_payment_enabled
			// is "Y".
			Calendar inputCalendar = Calendar.getInstance();
			Calendar updatedCalendar = null;
			if(!"Y".equals(recurringEnabled)){
			inputCalendar.setTime(new Date(ft.getIss_date().getValue().getTime()));
			updatedCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar, cutOffTime, inputCalendar,userBankTimeZone);
			if(updatedCalendar == null){
				throw new GTPException("Unable to Auto forward date");
			}
			ft.getIss_date().setValue(new Timestamp(updatedCalendar.getTimeInMillis()));
			
			if(doPostDatedEnabled && updatedCalendar.after(currentCalendar)){
				ft.getObjectData().addField("post_dated", new StringField("Y"));
			}else{
				ft.getObjectData().addField("post_dated", new StringField("N"));
			}
						

			// For MT101 the request_date is forwarded as well, and post_dated is set again from
			// the forwarded request date, replacing the value derived from the issue date.
			if("MT101".equals(subProductCode)){
				Calendar requestCalendar = Calendar.getInstance();
				DateField dateField = (DateField)ft.getObjectData().getField("request_date");
				requestCalendar.setTime(new Date(dateField.getValue().getTime()));
				Calendar updatedRequestCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar, cutOffTime, requestCalendar,userBankTimeZone);
				if(updatedRequestCalendar == null){
					throw new GTPException("Unable to Auto forward date");
				}
				dateField.setValue(new Timestamp(updatedRequestCalendar.getTimeInMillis()));
				
				if(updatedRequestCalendar.after(currentCalendar)){
					ft.getObjectData().addField("post_dated", new StringField("Y"));
				}else{
					ft.getObjectData().addField("post_dated", new StringField("N"));
				}			
			}		
			}else{
				DateField dateField = (DateField)ft.getObjectData().getField("recurring_start_date");
				inputCalendar.setTime(new Date(dateField.getValue().getTime()));
				updatedCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(businessCalendar, cutOffTime, inputCalendar,userBankTimeZone);
				if(updatedCalendar == null){
					throw new GTPException("Unable to Auto forward date");
				}
				dateField.setValue(new Timestamp(updatedCalendar.getTimeInMillis()));
				
				if(doPostDatedEnabled && updatedCalendar.after(currentCalendar)){
					ft.getObjectData().addField("post_dated", new StringField("Y"));
				}else{
					ft.getObjectData().addField("post_dated", new StringField("N"));
				}		
			}
		// The audit entry records the issue or recurring start date before and after forwarding,
		// shown in the bank time zone; the MT101 request date is not part of it.
		Audit.updateContext(data, getAutoForwardAuditItem(inputCalendar, updatedCalendar, TimeZone.getTimeZone(userBankTimeZone)),"Y");
		// Truncation comes after the audit call so the audit keeps the original times of day.
		inputCalendar = DateUtils.truncate(inputCalendar, Calendar.DATE);
		updatedCalendar = DateUtils.truncate(updatedCalendar, Calendar.DATE);
                if(!inputCalendar.equals(updatedCalendar)){
		    isForwarded = true;
                }
	}
	return isForwarded;
}
	/**
	 * Build the cheque number range from the parameter configuration
	 * 
	 * @param scratchFile
	 */
	public static void buildChequeNumRange(TransactionProductFile scratchFile) throws GTPException {

		String productCode = scratchFile.getProduct_code().getStringValue();
		int companyId = scratchFile.getCompany_id().getValue();

		// An owner company of type "02" marks a multibank customer: ranges are then read per
		// related bank, otherwise one P996 range is used.
		GTPCompany company = GTPSecurity.getCompany(companyId);
		GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());
		
		Map<String, String> chequeBookNumberRangeConfigMap = null;
		
		if("02".equals(ownerCompany.getType())){
			chequeBookNumberRangeConfigMap = getChequeBookNumberConfigurationMultibank(productCode, companyId, company);
		}else{
			chequeBookNumberRangeConfigMap = getChequeBookNumberRangeConfiguration();
		}
		
		
		// With no P996 rows the map is empty and no cheque number range field is added to the
		// file.
		if(chequeBookNumberRangeConfigMap != null && !chequeBookNumberRangeConfigMap.isEmpty()){
			
			if("02".equals(ownerCompany.getType())){
				XMLTextField chequeNumberRangeField = null ;
				StringBuilder xml = new StringBuilder();
				// Entries come from a HashMap, so the order of the <per_bank> elements is not
				// fixed; each element carries a bank abbreviated name and its DATA_1 range.
				for (Map.Entry<String,String> entry : chequeBookNumberRangeConfigMap.entrySet()){
					xml.append("<per_bank>");
					xml.append("<bank>").append(entry.getKey()).append("</bank>");
					xml.append("<range>").append(entry.getValue()).append("</range>");
					xml.append("</per_bank>");
				}
				chequeNumberRangeField = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				chequeNumberRangeField.setValue(xml.toString());
				chequeNumberRangeField.setName("cheque_number_range_per_bank");
				scratchFile.getPresentationFields().addField("cheque_number_range_per_bank",
						chequeNumberRangeField);
			}else{
				XMLTextField chequeNumberRangeField = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");
				// The single-bank case publishes the raw DATA_1 range text under
				// cheque_number_range.
				chequeNumberRangeField.setValue(chequeBookNumberRangeConfigMap.get(CHEQUE_BOOK_NUMBER_RANGE));
				chequeNumberRangeField.setName("cheque_number_range");
				scratchFile.getPresentationFields().addField("cheque_number_range",
						chequeNumberRangeField);
			}			
	
			
		}else{
			new GTPException(null, "Cheque Book Request Minum, Maximum Configuration Missing");
		}
	}

	/**
	 * Build the available cheque types
	 * 
	 * @param scratchFile
	 */
	public static void buildChequeTypes(TransactionProductFile scratchFile) {
		// Lists the two cheque type codes "01" and "02" in a fixed order, with no configuration
		// lookup.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<cheque_type>").append("01").append("</cheque_type>");
		xmlString.append("<cheque_type>").append("02").append("</cheque_type>");
		XMLTextField field = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		field.setValue(xmlString.toString());
		field.setName("cheque_types");
		scratchFile.getPresentationFields().addField("cheque_types", field);
	}

	/**
	 * Build the available delivery modes from the parameter P999, per bank
	 * for cheque book requests of multibank customers.
	 * 
	 * @param file
	 */
	public static void buildDeliveryModesForPI(TransactionProductFile file) throws GTPException {

		// Each P999 row adds <delivery_mode_option> codes for the flags it sets to "Y"; the
		// collected XML is stored as delivery_mode_options even when empty.
		StringBuilder availableDeliveryModes = new StringBuilder();
		ParameterKey keys = new ParameterKey();
		ParameterData paramData;

		keys.setBrch_code("00001");
		keys.setParm_id("P999");
		keys.setCompany_id("**");
		// get current company
		int companyId = file.getCompany_id().getValue();
		GTPCompany company = GTPSecurity.getCompany(companyId);
		GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());
		CompanySet relations = GTPSecurity.getRelations(company);
		String bank_abbv_name = file.getMain_bank_abbv_name().getValue();
		
		// Multibank customers requesting CQBKR get one <delivery_mode_per_bank> block per
		// best-matching P999 row of each related bank, tagged with that bank's abbreviated name.
		if("02".equals(ownerCompany.getType()) && ("CQBKR".equals(file.getSub_product_code().getStringValue()))){
			Iterator iter = relations.elements();
			while (iter.hasNext()) {
				GTPCompany tmpCompany = (GTPCompany) iter.next();
				bank_abbv_name = tmpCompany.getAbbv_name();
				// The same ParameterKey object is reused for each bank, with KEY_1 to KEY_3 set
				// again on each pass.
				keys.addKey("KEY_1", bank_abbv_name);
				keys.addKey("KEY_2", file.getSub_product_code().getStringValue());
				// A non-empty bulk reference id on the product selects KEY_3 "BK", otherwise "FT".
				if(file.getProduct().getBulk_ref_id() != null && file.getProduct().getBulk_ref_id().getValue() != null && file.getProduct().getBulk_ref_id().getValue().length()>0){
					keys.addKey("KEY_3", "BK");
				}else{
					keys.addKey("KEY_3", "FT");
				}
				
				java.util.Iterator itr = ParameterData.retrieveBestMatchParameterSet(keys).iterator();

				while (itr.hasNext()) {
					paramData = (ParameterData) itr.next();
					availableDeliveryModes.append("<delivery_mode_per_bank>");
					if ("CQBKR".equals(file.getSub_product_code().getStringValue())) {
						availableDeliveryModes.append("<bank_name>").append(bank_abbv_name).append("</bank_name>");
						// DATA_1 enables code 03, DATA_2 code 04 and DATA_3 code 08; DATA_1 must
						// be exactly "Y", while DATA_2 and DATA_3 also accept lower case.
						if("Y".equals(paramData.getData("DATA_1"))){	
							availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("03").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
						}	
						if("Y".equalsIgnoreCase(paramData.getData("DATA_2"))){
							availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("04").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
						}	
						if("Y".equalsIgnoreCase(paramData.getData("DATA_3"))){
							availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("08").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
						}					
					}					
					availableDeliveryModes.append("</delivery_mode_per_bank>");
				}
			}
		}else{
			// Without a main bank name the wildcard "*" is used for KEY_1.
			if(bank_abbv_name == null){
				bank_abbv_name = "*";
			}
			keys.addKey("KEY_1",bank_abbv_name );
			keys.addKey("KEY_2", file.getSub_product_code().getStringValue());
			if(file.getProduct().getBulk_ref_id() != null && file.getProduct().getBulk_ref_id().getValue() != null && file.getProduct().getBulk_ref_id().getValue().length()>0){
				keys.addKey("KEY_3", "BK");
			}else{
				keys.addKey("KEY_3", "FT");
			}
			// Here all matching rows are read rather than only the best match, and each row adds
			// its own options.
			java.util.Iterator itr = ParameterData.retrieveAllParameterSet(keys).iterator();
			while (itr.hasNext()) {
				paramData = (ParameterData) itr.next();
				// PICO and PIDD map DATA_1 to DATA_4 onto codes 06, 07, 08 and 09; CQBKR maps
				// DATA_1 to DATA_3 onto 03, 04 and 08; other sub-products add no options.
				if("PICO".equals(file.getSub_product_code().getStringValue()) || 
						"PIDD".equals(file.getSub_product_code().getStringValue())){
					if("Y".equals(paramData.getData("DATA_1"))){	
						availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("06").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
					}	
					if("Y".equalsIgnoreCase(paramData.getData("DATA_2"))){
						availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("07").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
					}	
					if("Y".equalsIgnoreCase(paramData.getData("DATA_3"))){
						availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("08").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
					}
					if("Y".equalsIgnoreCase(paramData.getData("DATA_4"))){
						availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("09").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
					}
				}else if("CQBKR".equals(file.getSub_product_code().getStringValue())){
					if("Y".equals(paramData.getData("DATA_1"))){	
						availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("03").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
					}	
					if("Y".equalsIgnoreCase(paramData.getData("DATA_2"))){
						availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("04").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
					}	
					if("Y".equalsIgnoreCase(paramData.getData("DATA_3"))){
						availableDeliveryModes.append(OPEN_DELIVERY_MODE_OPTION_TAG).append("08").append(CLOSE_DELIVERY_MODE_OPTION_TAG);
					}	
				}
			}	
		}

		XMLTextField fieldAvailableDelivaryModes = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");

		fieldAvailableDelivaryModes.setValue(availableDeliveryModes.toString());
		fieldAvailableDelivaryModes.setName("delivery_mode_options");
		file.getPresentationFields().addField("delivery_mode_options",
				fieldAvailableDelivaryModes);

	}

	/**
	 * Prepare the the different file subscribed by current Bank.The value comes
	 * from parameter which are define for parameter P651
	 * 
	 * @param data
	 * @param scratchFile
	 */
	public static void buildFileType(RunData data, TransactionProductFile scratchFile) throws GTPException {

		// Builds one <file_type> entry for each P651 row of the main bank whose DATA_2 permission
		// the user holds; the result, possibly empty, is stored as upload_file_type.
		StringBuilder xmlString = new StringBuilder();
		String fileTypeName = null;
		String accountFlag = null;
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String fileTypeDescription = null;
		String decryptionFlag = null;
		String fileSystemName = null;
		
		ParameterKey pKeyReport = new ParameterKey();
		pKeyReport.setBrch_code("00001");
		pKeyReport.setParm_id("P651");
		pKeyReport.setCompany_id("**");
		pKeyReport.addKey("KEY_1", scratchFile.getMain_bank_abbv_name().getValue());
		ParameterData reportParamData;
		Iterator iteReports = ParameterData.retrieveAllParameterSet(pKeyReport).iterator();
		while (iteReports.hasNext()) {
			reportParamData = (ParameterData) iteReports.next();
			// KEY_2 names the file type and is also the code looked up in the P651 localization
			// decode.
			fileTypeName = reportParamData.getKeys().getKey("KEY_2");
			// fetch description from parameter
			fileTypeDescription = reportParamData.getData("DATA_1");
			// fetch localized description from localization decode 
			String langFileTypeDesc = Localization.getDecode(language,
					"P651",fileTypeName);
			// The localized text replaces the DATA_1 description unless it is empty or equal to
			// the file type name itself.
			if(!langFileTypeDesc.equals(fileTypeName) && !langFileTypeDesc.isEmpty()){
					fileTypeDescription=langFileTypeDesc;
			}
			// DATA_4, DATA_5 and DATA_3 give the account flag, decryption flag and file system
			// name copied into the entry.
			accountFlag = reportParamData.getData("DATA_4");
			decryptionFlag = reportParamData.getData("DATA_5");
			fileSystemName = reportParamData.getData("DATA_3");
			// DATA_2 holds the permission checked against the user's access control list and
			// entities; rows failing the check are left out of the XML.
			boolean hasReportTypePermission = GTPSecurityCheck
					.hasPermission(((GTPRunData) data).getUserAcl(),
							reportParamData.getData("DATA_2"),
							((GTPUser) data.getUser()).getEntities());

			if (hasReportTypePermission) {
				xmlString.append("<file_type>");				
				xmlString.append("<file_type_name>")
						.append(fileTypeName).append(
								"</file_type_name>");
				xmlString.append("<description>")
				.append(fileTypeDescription).append("</description>");
				xmlString.append("<account_flag>").append(accountFlag)
				.append("</account_flag>");
				xmlString.append("<descryption_flag>").append(decryptionFlag)
				.append("</descryption_flag>");
				xmlString.append("<file_system_name>")
				.append(fileSystemName).append("</file_system_name>");
				xmlString.append("</file_type>");
			}
		}

		XMLTextField field = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		field.setValue(xmlString.toString());
		field.setName("upload_file_type");
		scratchFile.getPresentationFields().addField("upload_file_type", field);

	}

	/**
	 * Build cheque book request sub product by getting minimum, maximum
	 * configuration value from parameter settings.
	 * 
	 * @param file
	 */
	public static void buildPresentationFieldsChequeBookRequest(TransactionProductFile file) throws GTPException
	{
		// Does nothing unless the file is a SecureEmailFile; the XML stored under
		// cheque_book_request_config then holds per-bank minimum and maximum counts for multibank
		// customers, or a single pair otherwise.
		if (file instanceof SecureEmailFile) {
			StringBuilder xmlBuffer = new StringBuilder();			
			String productCode = file.getProduct_code().getStringValue();
			int companyId = file.getCompany_id().getValue();
			
			GTPCompany company = GTPSecurity.getCompany(companyId);

			GTPCompany ownerCompany = GTPSecurity.getCompany(company
					.getOwner_id().intValue());

			
			if("02".equals(ownerCompany.getType())){
				// The multibank helper appends straight into xmlBuffer, wrapping the per-bank
				// entries in <per_bank_cheques_min_max>.
				getChequeBookMinMaxConfigurationMultibank( productCode,companyId,xmlBuffer,company);
			}else{
				Map<String, String> chequeBookConfigMap  = getChequeBookMinMaxConfiguration();
				// An empty P997 result yields the <min_max_missing /> marker in place of minimum
				// and maximum values.
				if(!chequeBookConfigMap.isEmpty()){
					xmlBuffer.append("<min_request>").append(chequeBookConfigMap.get(CHEQUE_BOOK_REQUEST_MIN)).append("</min_request>");
					xmlBuffer.append("<max_request>").append(chequeBookConfigMap.get(CHEQUE_BOOK_REQUEST_MAX)).append("</max_request>");
				}else{
					xmlBuffer.append("<min_max_missing />");
					new GTPException(null, "Cheque Book Request Minum, Maximum Configuration Missing");
				}
			}

			XMLTextField chequeBookMinMaxConfigXML = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			chequeBookMinMaxConfigXML.setValue(xmlBuffer.toString());
			chequeBookMinMaxConfigXML.setName("cheque_book_request_config");
			file.getPresentationFields().addField("cheque_book_request_config",
					chequeBookMinMaxConfigXML);
		}

	}

	/**
	 * Method to check if transaction amount exceeds PAB threshold amount
	 * 
	 * @param pabThresholdAmt
	 * @param ftAmount
	 * @param bankAbbvName
	 * @return boolean
	 */
	public static boolean checkTransactionAmtExceedsPABThresholdAmt(
			AmountField pabThresholdAmt, AmountField ftAmount,
			String bankAbbvName) {
		// Both amounts are converted into the bank's pivot currency before comparing, so the
		// threshold and the transfer may be in different currencies. Example: a threshold of 10000
		// and a transfer of 12000 after conversion give true; equal amounts give false.
		boolean isAmntExcsBfrSubmit = false;
		try {
			BigDecimal pabTheshold = CurrencyData.convertAmount(pabThresholdAmt
					.getValue(), pabThresholdAmt.getCurrencyName(), CurrencyData
					.getPivotCurrency(bankAbbvName).getIso_code().getValue(),
					bankAbbvName);
			BigDecimal ftAmt = CurrencyData.convertAmount(ftAmount.getValue(),
					ftAmount.getCurrencyName(), CurrencyData.getPivotCurrency(
							bankAbbvName).getIso_code().getValue(),
					bankAbbvName);
			if (pabTheshold.compareTo(ftAmt) < 0) {
				isAmntExcsBfrSubmit = true;
			}
		} catch (Exception e) {
			new GTPException(null,
					"FundTransferPortlet : Error while processing checkTransactionAmtExceedsPABThresholdAmt, currency unknown",
					e);
			// Any failure during conversion, such as an unknown currency or missing rate, makes
			// the result true, so the transfer is handled as exceeding the threshold.
			isAmntExcsBfrSubmit = true;
		}
		return isAmntExcsBfrSubmit;
	}

	/**
	 * Method to check if the user accounts has permission for the respective FT product.
	 * If the user does NOT have the permission, the method returns false, else returns true 
	 * 
	 * @param theFile
	 * @param user
	 * @return boolean
	 */
	public static boolean checkUserAccountHasProductPermission(FundTransferFile theFile, GTPUser user) {
		try {
	    		// The debit account is found by entity, company id and the transfer's account
	    		// number; its "product" properties for the user's matching entity, or for no
	    		// entity, must contain "FT:" plus the sub-product, such as "FT:TPT".
	    		UserAccountSet userAccounts = user.getAccounts();
	    		AccountSet account = new AccountSet();
	    		account.retrieveAccountFromAccountNo(theFile.getEntity().getValue(),theFile.getCompany_id().getStringValue(),theFile.getFundTransfer().getAccount()
	    				.getValue());
	    		Entity entity = user.getEntity(theFile.getEntity().getValue());
	        	List<String> accountProducts = userAccounts.getAccountProperties(account.getAccount().getAccount_id().getValue(), entity == null ? null : entity.getEntity_id().getValue(), "product"); //$NON-NLS-1$
	        	if (accountProducts.contains("FT:"+theFile.getFundTransfer().getSub_product_code().getValue()))
				return true;
	        	else
	        		return false;
		}catch(Exception e) {
			new GTPException(null,
					"FundTransferPortlet : Error while checking user account permission for product",
					e);
		}
		// Any exception during the lookup ends in false, so an account that cannot be found denies
		// the product.
		return false;
	}

	/**
	 * Method to check if the user accounts has permission for the respective FT product.
	 * If the user does NOT have the permission, the method returns false, else returns true 
	 * 
	 * @param theFile
	 * @param user
	 * @return boolean
	 */
	public static boolean checkUserAccountHasProductPermission(TemplateFundTransferFile theFile, GTPUser user) {
		try {
	    		// Same check for templates, using the applicant account number and a key built
	    		// from the template's product code and sub-product code joined by a colon.
	    		UserAccountSet userAccounts = user.getAccounts();
	    		AccountSet account = new AccountSet();
	    		account.retrieveAccountFromAccountNo(theFile.getEntity().getValue(),theFile.getCompany_id().getStringValue(),theFile.getFundTransfer().getApplicant_act_no()
	    				.getValue());
	    		Entity entity = user.getEntity(theFile.getEntity().getValue());
	        	List<String> accountProducts = userAccounts.getAccountProperties(account.getAccount().getAccount_id().getValue(), entity == null ? null : entity.getEntity_id().getValue(), "product"); //$NON-NLS-1$
	        	if (accountProducts.contains(theFile.getFundTransfer().getProduct_code()+":"+theFile.getFundTransfer().getSub_product_code().getValue()))
				return true;
	        	else
	        		return false;
		}catch(Exception e) {
			new GTPException(null,
					"FundTransferPortlet : Error while checking user account permission for product",
					e);
		}
		return false;
	}
	
	/**
	 * Checks whether two dates are equal
	 * @param pre_approved_dttm
	 * @param beneficiaryLastModifiedDate
	 * @return
	 */
	public static boolean dateEqual(DateField pre_approved_dttm,  DateField beneficiaryLastModifiedDate) {
		// A missing date on either side counts as equal, so hasBeneChanged reports no change when
		// a date was never recorded.
		boolean bEqual = true;
		if(pre_approved_dttm==null || pre_approved_dttm.getValue()==null ||beneficiaryLastModifiedDate==null ||beneficiaryLastModifiedDate.getValue()==null){
			return bEqual;
		}
		Calendar pre_approvedDateCalendar = Calendar.getInstance();
		Calendar beneficiaryLastModifiedDateCalendar = Calendar.getInstance();
		pre_approvedDateCalendar.setTime(pre_approved_dttm.getValue());
		beneficiaryLastModifiedDateCalendar.setTime(beneficiaryLastModifiedDate.getValue());
		long diff = 0;

		// Milliseconds are dropped before subtracting. Example: 10:00:00.200 and 10:00:00.900
		// differ by 0 and are equal; 10:00:01.000 against 10:00:00.000 differs by 1000 and is not.
		diff = dateDifferenceTillSecond(pre_approvedDateCalendar,beneficiaryLastModifiedDateCalendar);
		
		if(diff !=0){
			bEqual = false;
		}

		return bEqual;
	}

	/**
	 * 
	 * @param theObjData
	 * @param masterBeneficiary
	 * @param beneficiary
	 */
	public static void fillBeneficiaryWithMasterBeneficiaryDetails(
			ObjectData theObjData, StaticAccount masterBeneficiary,
			Counterparty beneficiary)  {
		// update Beneficiary's section with Master Beneficiary's details
		beneficiary.getCounterparty_act_no().setValue(
				masterBeneficiary.getAccount_no().getValue());
		// Account, name, address, bank, branch and currency details are copied field by field from
		// the master record, overwriting what the counterparty held; the master's bank ISO code
		// goes into the SWIFT BIC field.
		beneficiary.getCounterparty_actiso_code().setValue(
				masterBeneficiary.getIso_code().getValue());
		beneficiary.getCounterparty_name().setValue(
				masterBeneficiary.getCounterparty_name().getValue());
		beneficiary.getCounterparty_address_line_1().setValue(
				masterBeneficiary.getAddress_line_1().getValue());
		beneficiary.getCounterparty_address_line_2().setValue(
				masterBeneficiary.getAddress_line_2().getValue());
		beneficiary.getCounterparty_dom().setValue(
				masterBeneficiary.getDom().getValue());

		// update Beneficiary Bank's section with Master Beneficiary's
		// section details
		beneficiary.getCpty_bank_name().setValue(
				masterBeneficiary.getBank_name().getValue());
		beneficiary.getCpty_bank_address_line_1().setValue(
				masterBeneficiary.getBank_address_line_1().getValue());
		beneficiary.getCpty_bank_address_line_2().setValue(
				masterBeneficiary.getBank_address_line_2().getValue());
		beneficiary.getCpty_bank_dom().setValue(
				masterBeneficiary.getBank_dom().getValue());
		beneficiary.getCpty_bank_code().setValue(
				masterBeneficiary.getBank_code().getValue());
		beneficiary.getCpty_bank_country().setValue(
				masterBeneficiary.getCountry().getValue());
		beneficiary.getCpty_branch_name().setValue(
				masterBeneficiary.getBranch_name().getValue());
		beneficiary.getCpty_branch_address_line_1().setValue(
				masterBeneficiary.getBranch_address_line_1().getValue());
		beneficiary.getCpty_branch_address_line_2().setValue(
				masterBeneficiary.getBranch_address_line_2().getValue());
		beneficiary.getCpty_branch_dom().setValue(
				masterBeneficiary.getBranch_dom().getValue());
		beneficiary.getCpty_branch_code().setValue(
				masterBeneficiary.getBrch_code().getValue());
		beneficiary.getCpty_bank_swift_bic_code().setValue(
				masterBeneficiary.getBank_iso_code().getValue());
		beneficiary.getCounterparty_cur_code().setValue(
				masterBeneficiary.getCur_code().getValue());
		// The master's modification timestamp is stored as pre_approved_dttm; hasBeneChanged
		// compares such a stored value with a beneficiary modification date to second precision.
		theObjData.addField("pre_approved_dttm",
				masterBeneficiary.getModified_dttm());

		theObjData.addField("pre_approved_status",
                masterBeneficiary.getPre_approved());

		// Branch address lines and domicile are also kept in object data under the
		// beneficiary_bank_branch_* keys.
		theObjData.addField("beneficiary_bank_branch_address_line_1", masterBeneficiary.getBranch_address_line_1());
		theObjData.addField("beneficiary_bank_branch_address_line_2", masterBeneficiary.getBranch_address_line_2());
		theObjData.addField("beneficiary_bank_branch_dom", masterBeneficiary.getBranch_dom());
		
		
		// branch_address_flag "N" is added only when the first branch address line is empty; a
		// non-empty line leaves any existing flag as it was.
		if(masterBeneficiary.getBranch_address_line_1().toString().isEmpty())
			theObjData.addField("branch_address_flag", new StringField("N"));
		
		
		// For MT101 and MT103 master records the emails go under the bene_adv_email_no_send keys
		// instead of bene_email_1 and bene_email_2; a null email adds nothing.
		if(!masterBeneficiary.getEmail_1().isNull()){
			if(!"MT101".equals(masterBeneficiary.getProduct_type().getStringValue()) && !"MT103".equals(masterBeneficiary.getProduct_type().getStringValue())){

				theObjData.addField("bene_email_1", masterBeneficiary.getEmail_1());

			}
			else{

				theObjData.addField("bene_adv_email_no_send", masterBeneficiary.getEmail_1());
			}

		}

		if(!masterBeneficiary.getEmail_2().isNull()){
			if(!"MT101".equals(masterBeneficiary.getProduct_type().getStringValue()) && !"MT103".equals(masterBeneficiary.getProduct_type().getStringValue())){

				theObjData.addField("bene_email_2", masterBeneficiary.getEmail_2());
			}
			else{

				theObjData.addField("bene_adv_email_no_send1", masterBeneficiary.getEmail_2());
			}

		}
		
		// Intermediary bank details are copied last, through the helper below.
		updateIntermediaryBankDeatils(theObjData, masterBeneficiary);
	}
	
	/**
	 * 
	 * @param theObjData
	 * @param masterBeneficiary
	 */
	private static void updateIntermediaryBankDeatils(ObjectData theObjData, StaticAccount masterBeneficiary) 
	{
		
		// update intermediary bank details
		if(masterBeneficiary.getObjectData().contains(intermediary_bank_swift_bic_code))
			theObjData.addField(intermediary_bank_swift_bic_code, 
					masterBeneficiary.getObjectData().getField(intermediary_bank_swift_bic_code));
				
		// Each intermediary key is copied only when the master's object data contains it, so a key
		// absent from the master keeps whatever value theObjData already had instead of being
		// cleared.
		if(masterBeneficiary.getObjectData().contains(intermediary_bank_country))
			theObjData.addField(intermediary_bank_country,
					masterBeneficiary.getObjectData().getField(intermediary_bank_country));
		
		if(masterBeneficiary.getObjectData().contains(intermediary_bank_dom))
			theObjData.addField(intermediary_bank_dom,
					masterBeneficiary.getObjectData().getField(intermediary_bank_dom));
		
		if(masterBeneficiary.getObjectData().contains(intermediary_bank_name))
			theObjData.addField(intermediary_bank_name,
					masterBeneficiary.getObjectData().getField(intermediary_bank_name));
		
		if(masterBeneficiary.getObjectData().contains(intermediary_bank_address_line_1))
			theObjData.addField(intermediary_bank_address_line_1,
					masterBeneficiary.getObjectData().getField(intermediary_bank_address_line_1));
		
		if(masterBeneficiary.getObjectData().contains(intermediary_bank_address_line_2))
			theObjData.addField(intermediary_bank_address_line_2,
					masterBeneficiary.getObjectData().getField(intermediary_bank_address_line_2));
		
		if(masterBeneficiary.getObjectData().contains(intermediary_bank_clearing_code))
			theObjData.addField(intermediary_bank_clearing_code,
					masterBeneficiary.getObjectData().getField(intermediary_bank_clearing_code));
		
		if(masterBeneficiary.getObjectData().contains(intermediary_bank_clearing_code_desc))
			theObjData.addField(intermediary_bank_clearing_code_desc,
					masterBeneficiary.getObjectData().getField(intermediary_bank_clearing_code_desc));
		
		
	}
	
	/**
	 * Get the cheque book minimum and maximum parameter configuration values
	 * 
	 * @return
	 */
	public static Map<String,String> getChequeBookMinMaxConfiguration() throws GTPException
	{
		// Reads P997 for any company; if the best match returns several rows the last one's DATA_1
		// and DATA_2 win, and with none the map is empty.
		Map<String,String> chequeConfigMap = new HashMap<String,String>();
		ParameterKey keys = new ParameterKey();
		ParameterData paramData;
		keys.setBrch_code("00001");
		keys.setParm_id("P997");
		keys.setCompany_id("**");
		java.util.Iterator itr = ParameterData
		.retrieveBestMatchParameterSet(keys).iterator();
		while (itr.hasNext()) {
			paramData = (ParameterData) itr.next();			
			chequeConfigMap.put(CHEQUE_BOOK_REQUEST_MIN,paramData.getData("DATA_1"));
			chequeConfigMap.put(CHEQUE_BOOK_REQUEST_MAX,paramData.getData("DATA_2"));

		}		
		return chequeConfigMap;
	}
	
	/**
	 * Get the cheque book cheque number range
	 * 
	 * @return
	 * @throws GTPException 
	 */
	public static Map<String,String> getChequeBookNumberRangeConfiguration() throws GTPException
	{
		// Same pattern on P996: the last row's DATA_1 becomes the single CHEQUE_BOOK_NUMBER_RANGE
		// entry, and no rows give an empty map.
		Map<String,String> chequeConfigMap = new HashMap<String,String>();
		ParameterKey keys = new ParameterKey();
		ParameterData paramData;
		keys.setBrch_code("00001");
		keys.setParm_id("P996");
		keys.setCompany_id("**");
		java.util.Iterator itr = ParameterData
		.retrieveBestMatchParameterSet(keys).iterator();
		while (itr.hasNext()) {
			paramData = (ParameterData) itr.next();			
			chequeConfigMap.put(CHEQUE_BOOK_NUMBER_RANGE,paramData.getData("DATA_1"));

		}

		return chequeConfigMap;
	}
	
	/**
	 * Method to get all the parameter configurations related to the Recurring Start Date Offset for the given Bank
	 * 
	 * @param bankAbbvName
	 * @return List<ParameterData>
	 * @throws GTPException
	 */
	public static List<ParameterData> getRecurringOffsetDetails(String bankAbbvName) throws GTPException 
	{
		// Returns all P658 rows for the bank; updateRecurringPaymentDetails reads KEY_3 as the
		// sub-product and DATA_1 and DATA_2 as the minimum and maximum start date offset.
		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P658");
		keys.setCompany_id("**");
		keys.addKey("KEY_1", bankAbbvName);
		return ParameterData.retrieveAllParameterSet(keys);

	}
	
	/**
	 * This method is used to set the transaction date to Current Date (Today's Date) when transaction is in Draft/Save state
	 * 
	 * @param theFile
	 * @param data
	 * @throws GTPException
	 */
	public static void moveTransactionDateToCurrentDate(FundTransferFile theFile,
			RunData data) throws GTPException {
		// Where a date is checked, only the day counts: a date before today's midnight is moved to
		// the current moment, while a date later today or in the future is kept.
		String subProductCode = theFile.getSub_product_code().toString();
		FundTransfer ft = (FundTransfer) theFile.getTransactionProduct();
		String recurringEnabled = (ft.getObjectData().getField("recurring_payment_enabled")==null)?"N":((StringField)ft.getObjectData().getField("recurring_payment_enabled")).getStringValue();

		Calendar calenderCurrentDate = Calendar.getInstance();
		calenderCurrentDate.setTime(new Date());
		Utils.resetTimeToZero(calenderCurrentDate);
		// Sub-products outside this list: DDA moves recurring_start_date and end_date, BILLP and
		// BILLS move the issue date or the recurring start date, and any other sub-product is left
		// unchanged.
		if (!"INT".equals(subProductCode) && !"TPT".equals(subProductCode)
				&& !"DOM".equals(subProductCode)
				&& !"MT101".equals(subProductCode) && !"MT103".equals(subProductCode)
				&& !"FI103".equals(subProductCode) && !"FI202".equals(subProductCode)
				&& !"PICO".equals(subProductCode) && !"PIDD".equals(subProductCode)) {
			if(!"BILLP".equals(subProductCode) && !"BILLS".equals(subProductCode))
			{
			if("DDA".equals(subProductCode)){
				DateField recurringStartDate =  (DateField)ft.getObjectData().getField("recurring_start_date");
				Calendar calenderRequestDate = Calendar.getInstance();
				calenderRequestDate.setTime(recurringStartDate.getValue());
				Utils.resetTimeToZero(calenderRequestDate);
				// Example: a start date of yesterday 15:00 becomes now; today 08:00 stays, since
				// after truncation it equals today's midnight and is not before it.
				if (calenderRequestDate.before(calenderCurrentDate)) {
					recurringStartDate.setValue(new Timestamp(Calendar
							.getInstance().getTimeInMillis()));
				}
				DateField recurringEndDate =  (DateField)ft.getObjectData().getField("end_date");
				Calendar calenderEndDate = Calendar.getInstance();
				calenderEndDate.setTime(recurringEndDate.getValue());
				Utils.resetTimeToZero(calenderEndDate);
				if (calenderEndDate.before(calenderCurrentDate)) {
					recurringEndDate.setValue(new Timestamp(Calendar
							.getInstance().getTimeInMillis()));
				}
			}
			}
			else if(!"Y".equals(recurringEnabled))
			{
				// The issue date is reset to the current time with no day comparison, by changing
				// the existing Timestamp object in place, so any holder of that same object sees
				// the new time.
				Timestamp issueDate = ft.getIss_date().getValue();
				issueDate.setTime(System.currentTimeMillis());
			}
			else
			{
				DateField recurringStartDate =  (DateField)ft.getObjectData().getField("recurring_start_date");
				Calendar calenderRequestDate = Calendar.getInstance();
				calenderRequestDate.setTime(recurringStartDate.getValue());
				Utils.resetTimeToZero(calenderRequestDate);
				if (calenderRequestDate.before(calenderCurrentDate)) {
					recurringStartDate.setValue(new Timestamp(Calendar
							.getInstance().getTimeInMillis()));

				}
			}
		} else {
			// Listed sub-products: one-off transfers get the current time as issue date and MT101
			// also moves a past request_date; recurring transfers move a past
			// recurring_start_date.
			if(!"Y".equals(recurringEnabled))
			{
			Timestamp issueDate = ft.getIss_date().getValue();
			issueDate.setTime(System.currentTimeMillis());
			if ("MT101".equals(subProductCode)) {
				DateField requestDate =  (DateField)ft.getObjectData().getField("request_date");
				Calendar calenderRequestDate = Calendar.getInstance();
				calenderRequestDate.setTime(requestDate.getValue());
				Utils.resetTimeToZero(calenderRequestDate);
				if (calenderRequestDate.before(calenderCurrentDate)) {
					requestDate.setValue(new Timestamp(Calendar
							.getInstance().getTimeInMillis()));
				}
			}
			}
			else
			{
				DateField recurringStartDate =  (DateField)ft.getObjectData().getField("recurring_start_date");
				Calendar calenderRequestDate = Calendar.getInstance();
				calenderRequestDate.setTime(recurringStartDate.getValue());
				Utils.resetTimeToZero(calenderRequestDate);
				if (calenderRequestDate.before(calenderCurrentDate)) {
					recurringStartDate.setValue(new Timestamp(Calendar
							.getInstance().getTimeInMillis()));

				}
			}
		}
	}

	/**
	 * For a multibank customer appends a <per_bank_recurrings> block holding one
	 * <per_bank_recurring> with bank and P659 DATA_1 flag per best-matching row of each related
	 * bank; for others the builder comes back unchanged. The builder passed in is the one
	 * returned.
	 */
	public static StringBuilder  recurringEnabledPerBank(String productCode, String subProductCode, int companyId,
			StringBuilder xmlBuilder) throws GTPException{
		GTPCompany company = GTPSecurity.getCompany(companyId);
		GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());
		if("02".equals(ownerCompany.getType())){
			CompanySet relatedBanks = GTPSecurity.getRelations(company);
			Iterator itr = relatedBanks.elements();
			xmlBuilder.append("<per_bank_recurrings>");
			while (itr.hasNext()) {

				GTPCompany tmpCompany = (GTPCompany) itr.next();
				ParameterKey keys = new ParameterKey();
				ParameterData paramData;
				keys.setBrch_code("00001");
				keys.setParm_id("P659");
				keys.setCompany_id("**");
				// KEY_1 to KEY_3 narrow P659 to the bank, product and sub-product, the same key
				// getRecurringPayment builds.
				keys.addKey("KEY_1", tmpCompany.getAbbv_name());
				keys.addKey("KEY_2",productCode);
				keys.addKey("KEY_3",subProductCode);
				java.util.Iterator iterator = ParameterData
				.retrieveBestMatchParameterSet(keys).iterator();

				while (iterator.hasNext()) {
					paramData = (ParameterData) iterator.next();
					xmlBuilder.append("<per_bank_recurring>");
					String recurringFlag = paramData.getData("DATA_1");

					xmlBuilder.append("<bank>");
					xmlBuilder.append(tmpCompany.getAbbv_name());
					xmlBuilder.append("</bank>");

					xmlBuilder.append("<flag>").append(recurringFlag).append("</flag>");

					xmlBuilder.append("</per_bank_recurring>");
				}

			}
			xmlBuilder.append("</per_bank_recurrings>");
		}

		return xmlBuilder;
	}
	
	
	/**
	 * 
	 * @param theFile
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	public static String remittancDetails(TransactionProductFile theFile,
			RunData data) throws GTPException {
		
		// Code table C007 for the user's company and language, ordered by the comparator on
		// code_val and long_desc, becomes one <remittance_reason> element per entry; an empty
		// table gives an empty string.
		StringBuilder xmlBuffer = new StringBuilder();
		ListComparator tmpComparator = null;
		tmpComparator = new ListComparator("code_val", "long_desc",
						true);
		ListElementSet tmpSet = CodeData.retrieveCodeData(data,
						"00001", (((GTPUser) data.getUser()).getCompanyId() + ""), "*", "*",
						"C007", ((GTPUser) data.getUser())
								.getLanguage(), tmpComparator);
		String codeValue = null;
		String codeDescription = null;
		for (Iterator itr = tmpSet.elements(); itr
				.hasNext();) {
			ListElement element = (ListElement) itr.next();
			codeValue = (String) element.getData(
					"code_val", "");
			codeDescription = (String) element
					.getData("long_desc", "");
			xmlBuffer.append("<remittance_reason>");
			xmlBuffer.append("<remittance_description>").append(codeDescription).append("</remittance_description>");
			xmlBuffer.append("<remittance_code>").append(codeValue).append("</remittance_code>");	
			xmlBuffer.append("</remittance_reason>");
		}
		return xmlBuffer.toString();
	}
	
	/**
	 * This method is used to get Clearing Codes and IBAN Codes for different Bank(s)
	 * 
	 * @param theFile
	 * @throws GTPException
	 */
	public static void setClearingCodesAndIbanCodes(FundTransferFile theFile) throws GTPException{
		
		String subProductCode = theFile.getSub_product_code().toString();
		
		// Only MT101, MT103, FI103 and FI202 receive the clearing code and IBAN code lists; other
		// sub-products get neither field.
		if("MT101".equals(subProductCode) || "MT103".equals(subProductCode) || "FI103".equals(subProductCode) || "FI202".equals(subProductCode)){
		
			XMLTextField clearingCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			clearingCodes.setValue(Utils.getClearingCodes());
			clearingCodes.setName("clearing_codes");
			theFile.getPresentationFields().addField("clearing_codes",clearingCodes);
			
			XMLTextField ibanCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			ibanCodes.setValue(Utils.getIbanCodes());
			ibanCodes.setName("iban_codes");
			theFile.getPresentationFields().addField("iban_codes",ibanCodes);
		}
	}
	/**
	 * 
	 * @param theFile
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	public static String transferProposalDetails(TransactionProductFile theFile,
			RunData data) throws GTPException {
		
		// Same as remittancDetails but for code table C008, producing <transfer_purpose_details>
		// elements.
		StringBuilder xmlBuffer = new StringBuilder();
		ListComparator tmpComparator = null;
		tmpComparator = new ListComparator("code_val", "long_desc",
						true);
		ListElementSet tmpSet = CodeData.retrieveCodeData(data,
						"00001", String.valueOf(((GTPUser) data.getUser()).getCompanyId()), "*", "*",
						"C008", ((GTPUser) data.getUser())
								.getLanguage(), tmpComparator);
		String codeValue = null;
		String codeDescription = null;
		for (Iterator itr = tmpSet.elements(); itr
				.hasNext();) {
			ListElement element = (ListElement) itr.next();
			codeValue = (String) element.getData(
					"code_val", "");
			codeDescription = (String) element
					.getData("long_desc", "");
			xmlBuffer.append("<transfer_purpose_details>");
			xmlBuffer.append("<transfer_purpose_description>").append(codeDescription).append("</transfer_purpose_description>");
			xmlBuffer.append("<transfer_purpose_code>").append(codeValue).append("</transfer_purpose_code>");	
			xmlBuffer.append("</transfer_purpose_details>");
		}
		return xmlBuffer.toString();
	}
	
	
	/**
	 * 
	 * @param theFile
	 * @param data
	 * @throws GTPException 
	 */
	public static void updateRecurringPaymentDetails(TransactionProductFile theFile,
			RunData data) throws GTPException {
		
	// Publishes three presentation fields: recurring_payment with each P659 sub-product flag of
	// the main bank, frequency built from P660, and start_dt_offset built from P658.
	StringBuilder xmlBuffer = new StringBuilder();
		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P659");
		keys.setCompany_id("**");
		keys.addKey("KEY_1", theFile.getMain_bank_abbv_name().getValue());
		Iterator itr = ParameterData.retrieveAllParameterSet(keys).iterator();
		while (itr.hasNext()) {
		ParameterData paramData = (ParameterData)itr.next();
		// P659 KEY_3 is the sub-product and DATA_1 its recurring flag.
		String subProdType = paramData.getKeys().getKey("KEY_3");
		String recurringFlag = paramData.getData("DATA_1");
		xmlBuffer.append("<recurring_product>");
		xmlBuffer.append("<sub_prod_type>").append(subProdType).append("</sub_prod_type>");
		xmlBuffer.append("<flag>").append(recurringFlag).append("</flag>");
		xmlBuffer.append("</recurring_product>");
		}
		XMLTextField recurringField = (XMLTextField) BulkFieldFactory
																	.newAdditionalField("xml_text");
		recurringField.setValue(xmlBuffer.toString());
		recurringField.setName("recurring_payment");
		theFile.getPresentationFields().addField("recurring_payment",
												recurringField);

		StringBuilder xmlFrequencyBuffer = new StringBuilder();
		keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P660");
		// The buffer used for recurring_payment is emptied and reused for the offset XML; its
		// earlier content was already copied into recurringField as a String.
		xmlBuffer.setLength(0);
		// Group customers get per-bank frequency blocks and bank-tagged offsets for each related
		// bank; others get untagged entries for the main bank only.
		if(GTPSecurity.isGroupCustomer(data)){
			GTPCompany corporate = GTPSecurity.getCompany(theFile.getCompany_id().getValue().intValue());
			CompanySet banks = GTPSecurity.getRelations(corporate);
			Iterator iter = banks.elements();
			
			while (iter.hasNext()) {
				GTPCompany bank = (GTPCompany)iter.next();
				// KEY_1 is set again for each bank on the same key object before its P660 rows are
				// read.
				keys.addKey("KEY_1", bank.getAbbv_name());
				xmlFrequencyBuffer.append("<frequency_per_bank>");	
				xmlFrequencyBuffer.append("<bank>").append(bank.getAbbv_name()).append("</bank>");
				Iterator itr1 = ParameterData.retrieveAllParameterSet(keys).iterator();
				while (itr1.hasNext()) {
					ParameterData paramData = (ParameterData)itr1.next();
					// P660 KEY_2 is the frequency, DATA_1 the exact date flag, DATA_2 the last day
					// flag and DATA_3 the transfer limit.
					String frequency = paramData.getKeys().getKey("KEY_2");
					String extDateFlag = paramData.getData("DATA_1");
					String lastDayFlag = paramData.getData("DATA_2");
					String transferLimit = paramData.getData("DATA_3");
					xmlFrequencyBuffer.append("<frequency_mode>");
					xmlFrequencyBuffer.append("<frequency_type>").append(frequency).append("</frequency_type>");
					xmlFrequencyBuffer.append("<bank_abbv_name>").append(bank.getAbbv_name()).append("</bank_abbv_name>");
					xmlFrequencyBuffer.append("<exact_flag>").append(extDateFlag).append("</exact_flag>");
					xmlFrequencyBuffer.append("<last_flag>").append(lastDayFlag).append("</last_flag>");
					xmlFrequencyBuffer.append("<transfer_limit>").append(transferLimit).append("</transfer_limit>");
					xmlFrequencyBuffer.append("</frequency_mode>");
				}
				xmlFrequencyBuffer.append("</frequency_per_bank>");	
				Iterator itr2 = getRecurringOffsetDetails(bank.getAbbv_name()).iterator();
				while (itr2.hasNext()) {
					ParameterData paramData = (ParameterData)itr2.next();
					String subProdTypeOffset = paramData.getKeys().getKey("KEY_3");
					String minimumOffset = paramData.getData("DATA_1");
					String maximumOffset = paramData.getData("DATA_2");
					xmlBuffer.append("<offset>");
					xmlBuffer.append("<bank>");
					xmlBuffer.append(bank.getAbbv_name());
					xmlBuffer.append("</bank>");
					xmlBuffer.append("<sub_prod_type_offset>").append(subProdTypeOffset).append("</sub_prod_type_offset>");
					xmlBuffer.append("<minimum_offset>").append(minimumOffset).append("</minimum_offset>");
					xmlBuffer.append("<maximum_offset>").append(maximumOffset).append("</maximum_offset>");
					xmlBuffer.append("</offset>");
				}

			}	
		}
		else{
			// The single-bank case builds the offsets first, then sets KEY_1 and reads the
			// frequencies.
			Iterator itr1 = getRecurringOffsetDetails(theFile.getMain_bank_abbv_name().getValue()).iterator();

	           while (itr1.hasNext()) {
	                    ParameterData paramData = (ParameterData)itr1.next();
	                    String subProdTypeOffset = paramData.getKeys().getKey("KEY_3");
	                    String minimumOffset = paramData.getData("DATA_1");
	                    String maximumOffset = paramData.getData("DATA_2");
	                    xmlBuffer.append("<offset>");
	                    xmlBuffer.append("<sub_prod_type_offset>").append(subProdTypeOffset).append("</sub_prod_type_offset>");
	                    xmlBuffer.append("<minimum_offset>").append(minimumOffset).append("</minimum_offset>");
	                    xmlBuffer.append("<maximum_offset>").append(maximumOffset).append("</maximum_offset>");
	                    xmlBuffer.append("</offset>");
	           }
	            keys.addKey("KEY_1", theFile.getMain_bank_abbv_name().getValue());
	           Iterator itr2 = ParameterData.retrieveAllParameterSet(keys).iterator();
	           while (itr2.hasNext()) {
	            ParameterData paramData = (ParameterData)itr2.next();
	            String frequency = paramData.getKeys().getKey("KEY_2");
	            String extDateFlag = paramData.getData("DATA_1");
	            String lastDayFlag = paramData.getData("DATA_2");
	            String transferLimit = paramData.getData("DATA_3");
	            xmlFrequencyBuffer.append("<frequency_mode>");
	            xmlFrequencyBuffer.append("<frequency_type>").append(frequency).append("</frequency_type>");
	            xmlFrequencyBuffer.append("<exact_flag>").append(extDateFlag).append("</exact_flag>");
	            xmlFrequencyBuffer.append("<last_flag>").append(lastDayFlag).append("</last_flag>");
	            xmlFrequencyBuffer.append("<transfer_limit>").append(transferLimit).append("</transfer_limit>");
	            xmlFrequencyBuffer.append("</frequency_mode>");
	   }
		}

			XMLTextField frequencyField = (XMLTextField) BulkFieldFactory
			.newAdditionalField("xml_text");
			frequencyField.setValue(xmlFrequencyBuffer.toString());
			frequencyField.setName("frequency");
			theFile.getPresentationFields().addField("frequency",
							frequencyField);

			XMLTextField offsetField = (XMLTextField) BulkFieldFactory
			.newAdditionalField("xml_text");
			offsetField.setValue(xmlBuffer.toString());
		    offsetField.setName("start_dt_offset");
			theFile.getPresentationFields().addField("start_dt_offset",
							offsetField);
	}
	/**
	 * This method is used to validate the Holiday/Cut Off requirement of the new Value dated transaction
	 * If holiday/cutoff validation fails Transaction can not be save is submitted.
	 * 
	 * @param theFile
	 * @param data
	 * @throws NumberFormatException
	 * @throws GTPException
	 * @throws ParseException
	 * @throws UnknownCurrencyException 
	 * @throws RateNotFoundException 
	 */
	public static boolean validateHolidayCutOffAndSetPostDatedFlag(FundTransferFile theFile, RunData data, boolean doPostDatedEnabled) throws GTPException, NumberFormatException, ParseException, UnknownCurrencyException, RateNotFoundException{
		// Checks dates against the same calendar and cut-off rules that
		// autoForwardTheDatesAndSetPostDatedFlag uses, but leaves the dates unchanged; the result
		// is false if a checked date fails, and post_dated is "Y" only for a valid date after
		// today with doPostDatedEnabled true.
		boolean isValid = true;
		String subProductCode = theFile.getSub_product_code().toString();
		FundTransfer ft = (FundTransfer)theFile.getTransactionProduct();
		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company=GTPSecurity.getCompany(user.getCompany_abbv_name());
		String recurringEnabled = (ft.getObjectData().getField("recurring_payment_enabled")==null)?"N":((StringField)ft.getObjectData().getField("recurring_payment_enabled")).getStringValue();
		String bankAbbvName = "";
		try {
			// The bank comes from the transaction; a lookup failure is logged and rethrown with
			// the reference and transaction ids.
			bankAbbvName = Utils.getBankAbbvnameFromTransaction(theFile, company);
		} catch (GTPException e) {
			LOG.error("Error while retrieving Bank Abbreviated Name for Reference ID "+theFile.getRef_id().getStringValue()+" and tnx ID "+theFile.getTnx_id().getStringValue(), e);
			throw new GTPException("Error while retrieving Bank Abbreviated Name for Reference ID "+theFile.getRef_id().getStringValue()+" and tnx ID "+theFile.getTnx_id().getStringValue(), e);
		}		
		String subscriptionCode = "**";
		if(!user.getEntities().isEmpty()){
		    Entity entity=new Entity();
		    entity.retrieve(company.getIdAsString(), theFile.getEntity().getStringValue());
		    if (entity.getPackage_id().getValue()!=null){
			SubscriptionPackageFile spackage=new SubscriptionPackageFile();
			spackage.retriveByPackgeId(entity.getPackage_id().getValue());
		        subscriptionCode=spackage.getSubscriptionPackage().getSubscription_code().getStringValue();
		    }
		}		
		String userBankTimeZone = null;
		if(bankAbbvName != null && StringUtils.isNotBlank(bankAbbvName))
		{
			GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
			// A bank with an empty time zone leaves userBankTimeZone null; the session attribute
			// is used only when there is no bank name.
			userBankTimeZone = (StringUtils.isEmpty(bank.getTimeZone()))?userBankTimeZone:bank.getTimeZone();
		}
		else
		{
			userBankTimeZone = String.valueOf( data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));	
		}
		String subProductCodeBC = subProductCode;
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null, theFile.getCur_code().getStringValue(),"FT", subProductCodeBC);
		CutOffTime cutOffTime = HolidaysAndCutOff.getCutOffTime(bankAbbvName, null, theFile.getCur_code().getStringValue(), "FT",subProductCodeBC, subscriptionCode, theFile.getAmt().getValue());
		
		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar = DateUtils.truncate(currentCalendar, Calendar.DATE);
		// Same sub-product split as in autoForwardTheDatesAndSetPostDatedFlag: unlisted
		// sub-products without an N047 code check only DDA start and end dates, and any other
		// unlisted one is reported valid.
		if(!"INT".equals(subProductCode) && !"TPT".equals(subProductCode) && !"DOM".equals(subProductCode) && !"MT101".equals(subProductCode)
				&& !"MT103".equals(subProductCode) && !"FI103".equals(subProductCode) 
				&& !"FI202".equals(subProductCode) && !"PICO".equals(subProductCode) && !"PIDD".equals(subProductCode) && !"BILLP".equals(subProductCode)
				&& !"BILLS".equals(subProductCode) && !"BANKB".equals(subProductCode) && !isCodeExist(theFile, company)){
			if("DDA".equals(subProductCode)){
				Calendar startCalendar = Calendar.getInstance();
				DateField dateField = (DateField)ft.getObjectData().getField("start_date");
				startCalendar.setTime(new Date(dateField.getValue().getTime()));
				isValid =	HolidaysAndCutOff.getHolidayAndCutOffTimeStatus(businessCalendar, cutOffTime, startCalendar, userBankTimeZone);
				
				// The end date is checked only when the start date passed; post_dated then follows
				// the start date.
				if(isValid){
					Calendar endCalendar = Calendar.getInstance();
					dateField = (DateField)ft.getObjectData().getField("end_date");
					endCalendar.setTime(new Date(dateField.getValue().getTime()));
					isValid =	HolidaysAndCutOff.getHolidayAndCutOffTimeStatus(businessCalendar, cutOffTime, endCalendar, userBankTimeZone);
				}
				if(doPostDatedEnabled && isValid && startCalendar.after(currentCalendar)){
					ft.getObjectData().addField("post_dated", new StringField("Y"));
				}else{
					ft.getObjectData().addField("post_dated", new StringField("N"));
				}
			}
		}else{
			Calendar inputCalendar = Calendar.getInstance();
			if(!"Y".equals(recurringEnabled)){						
			inputCalendar.setTime(new Date(ft.getIss_date().getValue().getTime()));
			isValid =	HolidaysAndCutOff.getHolidayAndCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);
			if(doPostDatedEnabled && isValid && inputCalendar.after(currentCalendar)){
				ft.getObjectData().addField("post_dated", new StringField("Y"));
			}else{
				ft.getObjectData().addField("post_dated", new StringField("N"));
			}
			
			
			if("MT101".equals(subProductCode)){
				Calendar requestCalendar = Calendar.getInstance();
				DateField dateField = (DateField)ft.getObjectData().getField("request_date");
				requestCalendar.setTime(new Date(dateField.getValue().getTime()));
				// For MT101 the request date must pass too, and post_dated is derived again from
				// the request date, replacing the result based on the issue date.
				isValid =	isValid && HolidaysAndCutOff.getHolidayAndCutOffTimeStatus(businessCalendar, cutOffTime, requestCalendar, userBankTimeZone);
				
				if(doPostDatedEnabled && isValid && requestCalendar.after(currentCalendar)){
					ft.getObjectData().addField("post_dated", new StringField("Y"));
				}else{
					ft.getObjectData().addField("post_dated", new StringField("N"));
				}
			}
		}else{
			DateField dateField = (DateField)ft.getObjectData().getField("recurring_start_date");
			inputCalendar.setTime(new Date(dateField.getValue().getTime()));
			isValid = HolidaysAndCutOff.getHolidayAndCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);
			if(doPostDatedEnabled && isValid && inputCalendar.after(currentCalendar)){
				ft.getObjectData().addField("post_dated", new StringField("Y"));
			}else{
				ft.getObjectData().addField("post_dated", new StringField("N"));
			}
		}
		}
		return isValid;
	}

	/**
	 * This method is used to validate that the Request Date and the Processing Date are not before the
	 * Application Date and that the Request Date is not before the Processing Date.
	 * If this validation fails Transaction can not be save is submitted.
	 * 
	 * @param theFile
	 * @param data
	 * @throws NumberFormatException
	 */
	public static boolean validateRequestDateAndProcessingDate(FundTransferFile theFile, RunData data) throws NumberFormatException{
		// Only one-off MT101 transfers are checked; anything else is valid. The order must be
		// application date <= processing (issue) date <= request date, full timestamps compared.
		// Example: applied on day 1, processing on day 2, request on day 5 is valid; a request on
		// day 1, before processing, fails.
		boolean isValid = true;
		String subProductCode = theFile.getSub_product_code().toString();
		FundTransfer ft = (FundTransfer)theFile.getTransactionProduct();
		String recurringEnabled = (ft.getObjectData().getField("recurring_payment_enabled")==null)?"N":((StringField)ft.getObjectData().getField("recurring_payment_enabled")).getStringValue();
		if(!"Y".equals(recurringEnabled))
		{
			if("MT101".equals(subProductCode)){
				Timestamp request_date = ((DateField)ft.getObjectData().getField("request_date")).getValue();
				Timestamp proccessing_date = ft.getIss_date().getValue();
				Timestamp application_date = ft.getAppl_date().getValue();

				int compareProcAndAppDate = proccessing_date.compareTo(application_date);
				int compareReqAndAppDate = request_date.compareTo(application_date);
				int compareReqAndProcDate = request_date.compareTo(proccessing_date);
				if(!(compareProcAndAppDate >= 0) || !(compareReqAndAppDate >= 0) || !(compareReqAndProcDate >= 0)){
					isValid = false;
				}
			}
		}

		return isValid;
	}

	/**
	 * Returns endDate minus beginDate in milliseconds after zeroing the millisecond field of
	 * clones, so the callers' calendars stay unchanged; a positive result means endDate is later.
	 */
	private static long dateDifferenceTillSecond(Calendar endDate, Calendar beginDate) {

		Calendar truncatedBegin = (Calendar) beginDate.clone();
		Calendar truncatedEnd = (Calendar) endDate.clone();

		truncatedBegin.set(Calendar.MILLISECOND, 0);
		truncatedEnd.set(Calendar.MILLISECOND, 0);

		long differenceInMillis = truncatedEnd.getTime().getTime()- truncatedBegin.getTime().getTime();

		return differenceInMillis;
	}


	/**
	 * Builds the audit entry of type "31" whose context has two upper-cased lines, the original
	 * and the forwarded date, each formatted in the bank time zone; a null calendar prints as an
	 * empty value.
	 */
	private static Auditable getAutoForwardAuditItem(Calendar inputCalendar, Calendar updatedCalendar, TimeZone bankTz) {

		AuditItem item = new AutoForwardAuditItem();
		item.getItem_id1().setValue("AUTOFORWARD INFORMATION");
		item.getItem_id2().setValue("AUTOFORWARD INFORMATION");
		item.getType().setValue("31");

		StringBuilder buffer = new StringBuilder();

		String inputCalendarTimeStr = "";
		String updatedCalendarTimeStr = "";

		if(inputCalendar != null){
			inputCalendarTimeStr = Utils.transformNiceDateWithTimeZone(new Timestamp(inputCalendar.getTime().getTime()), bankTz);
		}

		if(updatedCalendar != null){
			updatedCalendarTimeStr = Utils.transformNiceDateWithTimeZone(new Timestamp(updatedCalendar.getTime().getTime()), bankTz);
		}
		
		
		buffer.append("Original Vale Date/Processing Date".toUpperCase()).append(": ").append(inputCalendarTimeStr).append("\n");
		buffer.append("Forwarded Vale Date/Processing Date".toUpperCase()).append(": ").append(updatedCalendarTimeStr).append("\n");

		item.getContext().setValue(buffer.toString());

		return item;
	}

	/**
	 * Appends one <per_bank> element with bank, min_request and max_request for each best-matching
	 * P997 row of each related bank; banks without rows add nothing inside the wrapper.
	 */
	private static void getChequeBookMinMaxConfigurationMultibank(
			String productCode, int companyId, StringBuilder xmlBuffer, GTPCompany company)
			throws GTPException {
		CompanySet relatedBanks = GTPSecurity.getRelations(company);
		Iterator itr = relatedBanks.elements();
		xmlBuffer.append("<per_bank_cheques_min_max>");
		while (itr.hasNext()) {
			GTPCompany tmpCompany = (GTPCompany) itr.next();
			ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setParm_id("P997");
			keys.setCompany_id("**");
			keys.addKey("KEY_1", tmpCompany.getAbbv_name());
			java.util.Iterator iterator = ParameterData
			.retrieveBestMatchParameterSet(keys).iterator();
			while (iterator.hasNext()) {
				ParameterData paramData = (ParameterData) iterator.next();
				xmlBuffer.append("<per_bank>");
				xmlBuffer.append("<bank>").append(tmpCompany.getAbbv_name()).append("</bank>");
				xmlBuffer.append("<min_request>").append(paramData.getData("DATA_1")).append("</min_request>");
				xmlBuffer.append("<max_request>").append(paramData.getData("DATA_2")).append("</max_request>");
				xmlBuffer.append("</per_bank>");
			}

		}
		xmlBuffer.append("</per_bank_cheques_min_max>");
	}
	
	
	/**
	 * Maps each related bank's abbreviated name to its P996 DATA_1 range; with several rows for
	 * one bank the last wins, and banks without rows have no entry.
	 */
	private static Map<String,String> getChequeBookNumberConfigurationMultibank(
			String productCode, int companyId,
			GTPCompany company) throws GTPException {
		CompanySet relatedBanks = GTPSecurity.getRelations(company);
		Iterator itr = relatedBanks.elements();
		Map<String,String> chequeConfigMap = new HashMap<String,String>();
		while (itr.hasNext()) {
			GTPCompany tmpCompany = (GTPCompany) itr.next();
			ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setParm_id("P996");
			keys.setCompany_id("**");
			keys.addKey("KEY_1", tmpCompany.getAbbv_name());
			java.util.Iterator iterator = ParameterData
			.retrieveBestMatchParameterSet(keys).iterator();
			while (iterator.hasNext()) {
				ParameterData paramData = (ParameterData) iterator.next();
				String bankName = tmpCompany.getAbbv_name();
				chequeConfigMap.put(bankName, paramData.getData("DATA_1"));
			}

		}
		return chequeConfigMap;

	}

	/**
	 * Best-matching P659 rows for bank, product and sub-product; DATA_1 is the recurring flag, as
	 * read in recurringEnabledPerBank.
	 */
	public static List<ParameterData> getRecurringPayment(String productCode,
			String subProductCode, String bankAbbvName) throws GTPException {
		
		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P659");
		keys.setCompany_id("**");
		keys.addKey("KEY_1",bankAbbvName);
		keys.addKey("KEY_2",productCode);
		keys.addKey("KEY_3",subProductCode);
		return ParameterData.retrieveBestMatchParameterSet(keys);
}
	/**
	 * True when code table N047 has at least one entry for the company, product and sub-product;
	 * the date methods above then handle the sub-product like the listed ones. A lookup failure is
	 * raised as GTPBusinessValidationException with code FT_ERROR_036.
	 */
	public static boolean isCodeExist(FundTransferFile theFile,GTPCompany company)throws GTPBusinessValidationException{
		boolean isCodeExist = false;	
		ListComparator tmpComparator = null;
		ListElementSet tmpSet = null;		
		String brchCode = "00001";
		String compID = company.getIdAsString();
		String product_code = theFile.getProduct_code().getValue();
		String subProductCode = theFile.getSub_product_code().toString();
		String codeType = "N047";
		tmpComparator = new ListComparator("code_val", "long_desc",
				true);
		try {
			tmpSet = CodeData.retrieveCodeData(brchCode,compID,product_code,subProductCode,codeType,company.getLanguage(),tmpComparator,true);
			if(tmpSet.size() > 0){
				isCodeExist = true;
		}else{
			isCodeExist = false;
		}
		}catch (GTPException e) {
			throw new GTPBusinessValidationException(	"Invalid Code data for Product and sub product code (N047)","FT_ERROR_036");
		}
	return isCodeExist;
	}


	/**
	 * Same copy as the Counterparty overload but writing into a TemplateCounterparty, whose ISO
	 * code goes through getCounterparty_act_iso_code.
	 */
	public static void fillBeneficiaryWithMasterBeneficiaryDetails(
			ObjectData theObjData, StaticAccount masterBeneficiary,
			TemplateCounterparty benficary) 
	{
		// update Beneficiary's section with Master Beneficiary's details
		benficary.getCounterparty_act_no().setValue(
				masterBeneficiary.getAccount_no().getValue());
		benficary.getCounterparty_act_iso_code().setValue(
				masterBeneficiary.getIso_code().getValue());
		benficary.getCounterparty_name().setValue(
				masterBeneficiary.getCounterparty_name().getValue());
		benficary.getCounterparty_address_line_1().setValue(
				masterBeneficiary.getAddress_line_1().getValue());
		benficary.getCounterparty_address_line_2().setValue(
				masterBeneficiary.getAddress_line_2().getValue());
		benficary.getCounterparty_dom().setValue(
				masterBeneficiary.getDom().getValue());

		// update Beneficiary Bank's section with Master Beneficiary's
		// section details
		benficary.getCpty_bank_name().setValue(
				masterBeneficiary.getBank_name().getValue());
		benficary.getCpty_bank_address_line_1().setValue(
				masterBeneficiary.getBank_address_line_1().getValue());
		benficary.getCpty_bank_address_line_2().setValue(
				masterBeneficiary.getBank_address_line_2().getValue());
		benficary.getCpty_bank_dom().setValue(
				masterBeneficiary.getBank_dom().getValue());
		benficary.getCpty_bank_code().setValue(
				masterBeneficiary.getBank_code().getValue());
		benficary.getCpty_bank_country().setValue(
				masterBeneficiary.getCountry().getValue());
		benficary.getCpty_branch_name().setValue(
				masterBeneficiary.getBranch_name().getValue());
		benficary.getCpty_branch_address_line_1().setValue(
				masterBeneficiary.getBranch_address_line_1().getValue());
		benficary.getCpty_branch_address_line_2().setValue(
				masterBeneficiary.getBranch_address_line_2().getValue());
		benficary.getCpty_branch_dom().setValue(
				masterBeneficiary.getBranch_dom().getValue());
		benficary.getCpty_branch_code().setValue(
				masterBeneficiary.getBrch_code().getValue());
		benficary.getCpty_bank_swift_bic_code().setValue(
				masterBeneficiary.getBank_iso_code().getValue());
		benficary.getCounterparty_cur_code().setValue(
				masterBeneficiary.getCur_code().getValue());
		theObjData.addField("pre_approved_dttm",
				masterBeneficiary.getModified_dttm());

		theObjData.addField("pre_approved_status",
                masterBeneficiary.getPre_approved());

		theObjData.addField("beneficiary_bank_branch_address_line_1", masterBeneficiary.getBranch_address_line_1());
		theObjData.addField("beneficiary_bank_branch_address_line_2", masterBeneficiary.getBranch_address_line_2());
		theObjData.addField("beneficiary_bank_branch_dom", masterBeneficiary.getBranch_dom());
		
		
		
		if(masterBeneficiary.getBranch_address_line_1().toString().isEmpty())
			theObjData.addField("branch_address_flag", new StringField("N"));
		
		
		// As in the Counterparty overload, MT101 and MT103 master records route the emails to the
		// no-send keys.
		if(!masterBeneficiary.getEmail_1().isNull()){
			if(!"MT101".equals(masterBeneficiary.getProduct_type().getStringValue()) && !"MT103".equals(masterBeneficiary.getProduct_type().getStringValue())){

				theObjData.addField("bene_email_1", masterBeneficiary.getEmail_1());

			}
			else{

				theObjData.addField("bene_adv_email_no_send", masterBeneficiary.getEmail_1());
			}

		}

		if(!masterBeneficiary.getEmail_2().isNull()){
			if(!"MT101".equals(masterBeneficiary.getProduct_type().getStringValue()) && !"MT103".equals(masterBeneficiary.getProduct_type().getStringValue())){

				theObjData.addField("bene_email_2", masterBeneficiary.getEmail_2());
			}
			else{

				theObjData.addField("bene_adv_email_no_send1", masterBeneficiary.getEmail_2());
			}

		}
		
		updateIntermediaryBankDeatils(theObjData, masterBeneficiary);
		
	}


	/**
	 * Whether the account with this number is active: false when its GTP_ACCOUNT row carries
	 * actv_flag 'N', true otherwise.
	 */
	public static boolean checkAccountStatus(String accountNo) throws GTPBusinessValidationException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("SELECT ACTV_FLAG FROM GTP_ACCOUNT WHERE ACCOUNT_NO = ?");
			stmt.setString(1, accountNo);
			rset = stmt.executeQuery();
			// Any matching row with ACTV_FLAG "N" makes the result false; no row at all, or only
			// other flag values, gives true.
			while (rset.next()) {
				if ("N".equals(rset.getString(1))) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			// SQL and connection errors surface as GTPBusinessValidationException instead of a
			// true or false answer.
			throw new GTPBusinessValidationException("Unable to read the status of the account.", e);
		} finally {
			// closeResources runs on every exit path, including both returns inside the try.
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Reads the TIME_VALUE stored as pre_approved_dttm for the transfer's template id and adds it
	 * to the transfer's object data; any failure becomes GTPException.
	 */
	public static void fetchTemplateID(FundTransferFile theFile) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();

			// Execute SQL to retrieve the pre-approved date stored with the template
			stmt = con
			.prepareStatement("SELECT TIME_VALUE FROM GTP_TEMPLATE_OBJECTDATA WHERE TEMPLATE_ID = ? and name = 'pre_approved_dttm'");
			stmt.setString(1, theFile.getFundTransfer().getTemplate_id().getStringValue());
			rset = stmt.executeQuery();

			while (rset.next()) {
				theFile.getFundTransfer().getObjectData().addField("pre_approved_dttm",
						(BulkField)rset.getTimestamp(1));

			}
			// Closing and nulling the statement here hands the finally block null for it instead
			// of the statement already closed.
			stmt.close();
			stmt = null;

		} catch (Exception e) {
			throw new GTPException(null,
					"Error while fetching from template objectdata.",
					e);
		} finally {
			// release resources
			Utils.closeResources(con, stmt, rset);
		}
	}
	
	/**
	 * @param file
	 * @param user
	 * @throws GTPBusinessValidationException
	 */
	@SuppressWarnings("unchecked")
	public static void validateCreditAccountAccess(FundTransferFile file,
			GTPUser user) throws GTPBusinessValidationException {
		// Retrieve the user's accounts
		UserAccountSet userAccounts = user.getAccounts();
		Account creditAccount = null;

		// Retrieve credit account object
		Counterparty counterParty = file.getListOfCounterparties().get(0);
		// Only the first counterparty is checked, and only when it has an account number field;
		// the credit account must be one of the user's accounts with the same number and currency.
		if(counterParty != null && counterParty.getCounterparty_act_no() != null){
			
			
			// The loop stops at the first account matching both number and currency.
			for (Iterator<Account> ite = userAccounts.getAccounts().values()
					.iterator(); ite.hasNext() && creditAccount == null;) {
				Account account = ite.next();
					// account found in the session
					if (counterParty.getCounterparty_act_no().getValue()
							.equals(account.getAccount_no().getValue())
							&& counterParty.getCounterparty_cur_code()
									.getValue().equals(
											account.getCur_code().getValue())) {
						creditAccount = account;
					}
			}
			if (creditAccount == null) {
				StringBuilder logMsg = new StringBuilder(
						"Product Validator, bill, credit account: ");
				logMsg.append(
						Obfuscation.obfuscate(counterParty.getCounterparty_act_no().getValue())).append(
						" does not exist: ").append(Obfuscation.obfuscate(counterParty.getCounterparty_act_no().getValue())).append(
						" in the context of product: ").append(
						file.getRef_id().getValue()).append(" (").append(
						file.getCompany_id().getValue()).append(").");
	
				throw new GTPBusinessValidationException(
						logMsg.toString(),
						"FT_ERROR_003",
						new Object[] {
								Obfuscation.obfuscate(counterParty.getCounterparty_act_no().getValue()),
								file.getRef_id().getValue() });
			}
		}
	}
	
	/**
	 * Resets FX fields in case many of the FX parameters are modified at
	 * runtime. Fetches the fx details latest from the database tables provided
	 * the parameter settings are enabled to display.
	 * 
	 * @param data
	 * @param file
	 * @param language
	 * @throws GTPBusinessValidationException 
	 */
	public static void resetFXRates(RunData data, FundTransferFile file, String language) throws GTPBusinessValidationException {

		// Recomputes fx_exchange_rate, its currency and the converted amount, and, when the bank
		// shows tolerance, the tolerance rate, currency and amount, creating each object data
		// field that is missing. GTPBusinessValidationException from the contract check
		// propagates; any other failure is only logged, leaving the fields as far as they got.
		FundTransfer ft = file.getFundTransfer();
		String fromCurrency = ft.getFt_cur_code().getValue();
		BigDecimal amt = ft.getFt_amt().getValue();
		String toCurrency = ft.getApplicant_act_cur_code().getValue();
		String bankAbbvName = file.getMain_bank_abbv_name().getValue();
		String exchangeRate = "";
		int rateType = -1;
		String subProdCode=ft.getSub_product_code().getStringValue();
		// PIDD and PICO skip the contract validation even when the rate type is contract.
		List<String> excludedSubProdCodes = new ArrayList<String>();
		excludedSubProdCodes.add("PIDD");
		excludedSubProdCodes.add("PICO");
		
		BigDecimal convertedAmt= amt;
		BigDecimal toleranceRate = null;
		BigDecimal toleranceEquiAmount=null;
		
		try {
			
			// Equal transfer and account currencies need no conversion, so nothing is changed.
			if(StringUtils.isNotEmpty(fromCurrency) && StringUtils.isNotEmpty(toCurrency) && fromCurrency.equals(toCurrency))
			{
				return;
			}

			// A missing fx_rates_type field throws here, which ends in the warning log below and
			// skips the rest.
			String fxRateType = ft.getObjectData().getField("fx_rates_type").getStringValue();
			if (FX_RATE_TYPE_CONTRACT.equals(fxRateType) && StringUtils.isNotBlank(subProdCode) && !excludedSubProdCodes.contains(subProdCode)) {
				validateFXContractDetails(file);
			}
			// Rate from the transfer currency to the account currency at the main bank; its mid TT
			// rate is rounded to seven decimals, written back into the Rate, and kept as text in
			// exchangeRate.
			Rate rate = CurrencyData.getRate(fromCurrency,toCurrency,bankAbbvName);

			
			
			if (rate != null) {

				if (rate.getMid_tt_rate().getValue()!=null) {

					rate.getMid_tt_rate().setValue(rate.getMid_tt_rate().getValue().setScale(RATE_SCALE_SEVEN,ROUNDING_MODE));
					exchangeRate = rate.getMid_tt_rate().getValue().toString();
				}

				rateType = rate.getRateType();

			}
			
			// Example: with a buy or cross rate of 1.5, 100 becomes 150.00; with a sell rate of
			// 2.5, 100 becomes 40.00. A missing or zero rate, or another rate type, leaves
			// convertedAmt equal to amt.
			if (rate != null
					&& (rateType == BUY_RATE_TYPE || rateType == CROSS_RATE_TYPE)
					&& exchangeRate.length() > 0
					&& Double.parseDouble(exchangeRate)!=0) {
				// bought; multiply (e.g. export)
				convertedAmt= amt.multiply(new BigDecimal(exchangeRate)).setScale(RATE_SCALE_TWO, ROUNDING_MODE);
			} else if (rate != null && rateType == SELL_RATE_TYPE
					&& exchangeRate.length() > 0
					&& Double.parseDouble(exchangeRate)!=0) {
				// sold; divide (e.g. import)
				convertedAmt= amt.divide(new BigDecimal(exchangeRate),RATE_SCALE_TWO,DefaultResourceProvider.ROUNDING_MODE).setScale(RATE_SCALE_TWO, ROUNDING_MODE);
		}
	
			// Existing fields are updated through setValue with the language; new ones are created
			// with ft as owner. exchangeRate starts as "" and is never null, so these else
			// branches run whenever the field is missing.
			if(ft.getObjectData().getField("fx_exchange_rate")!=null){
				ft.getObjectData().getField("fx_exchange_rate").setValue(exchangeRate,language);
			}else if(exchangeRate != null){
				DecimalField field = new DecimalField(new BigDecimal(exchangeRate));
				field.setName("fx_exchange_rate");
	 			field.setOwner(ft);
	 			ft.getObjectData().addField("fx_exchange_rate", field);
			}

			if(ft.getObjectData().getField("fx_exchange_rate_cur_code")!=null){
				ft.getObjectData().getField("fx_exchange_rate_cur_code").setValue(toCurrency,language);
			}else if(StringUtils.isNotEmpty(toCurrency) && exchangeRate!=null){
				StringField field = new StringField(3);
				field.setValue(toCurrency);
				field.setName("fx_exchange_rate_cur_code");
		 		field.setOwner(ft);
		 		ft.getObjectData().addField("fx_exchange_rate_cur_code", field);
			}

			
			if(ft.getObjectData().getField("fx_exchange_rate_amt")!=null ){
				((AmountField)ft.getObjectData().getField("fx_exchange_rate_amt")).setValue(convertedAmt.toString(), language);					
			}else if(exchangeRate!=null){
				AmountField field = new AmountField("fx_exchange_rate_cur_code");
				field.setValue(convertedAmt);
				field.setName("fx_exchange_rate_amt");
		 		field.setOwner(ft);
		 		ft.getObjectData().addField("fx_exchange_rate_amt", field);

			}
	
			
			
			// Tolerance is handled only when the bank's FX parameters for product FT and this
			// sub-product have tolerance_disp_ind "Y".
			StringBuilder fxRateXML = Utils.getProductsFXBankParametersForMultiBank(data,"FT",ft.getSub_product_code().getValue());
			String indicator = Utils.getValueFromXml(fxRateXML.toString(), "tolerance_disp_ind");
			if("Y".equals(indicator)){ 
				toleranceRate=calculateToleranceRate(fxRateXML.toString(),
					exchangeRate, rateType);
			
			// An entered fx_tolerance_rate replaces the computed one only when it lies strictly
			// between the computed tolerance rate and the exchange rate. Example: exchange 1.5,
			// computed 1.47; an entered 1.48 is kept, while 1.46 or 1.52 gives way to 1.47.
			if(file.getFundTransfer().getObjectData().contains("fx_tolerance_rate")
				&& !""
						.equals(file
								.getFundTransfer()
								.getObjectData()
								.getField(
										"fx_tolerance_rate")
								.getStringValue())){
			BigDecimal fx_tolerance_rate=(BigDecimal) file.getFundTransfer().getObjectData().
		                        getField("fx_tolerance_rate")
		                        .getValue();
			BigDecimal fx_exchange_rate=(BigDecimal)ft.getObjectData().
			getField("fx_exchange_rate").getValue();
			if(((fx_tolerance_rate.compareTo(toleranceRate)>0)&&
					(fx_tolerance_rate.compareTo(fx_exchange_rate)<0))
					||((fx_tolerance_rate.compareTo(toleranceRate)<0)&&
					(fx_tolerance_rate.compareTo(fx_exchange_rate)>0))){
					toleranceRate=fx_tolerance_rate;}}
			// The tolerance amount follows the same multiply or divide rule as convertedAmt, using
			// the tolerance rate. Example: 100 at a buy tolerance rate of 1.47 gives 147.00.
			if(toleranceRate!=null){
				if(rateType == BUY_RATE_TYPE || rateType == CROSS_RATE_TYPE){
					// bought; multiply (e.g. export)
					toleranceEquiAmount= amt.multiply(toleranceRate).setScale(RATE_SCALE_TWO, ROUNDING_MODE);
				}else if(rateType == SELL_RATE_TYPE){
					// sold; divide (e.g. import)
					toleranceEquiAmount= amt.divide(toleranceRate,RATE_SCALE_TWO,ROUNDING_MODE).setScale(RATE_SCALE_TWO, ROUNDING_MODE);
				}
			if(ft.getObjectData().getField("fx_tolerance_rate")!=null){
				ft.getObjectData().getField("fx_tolerance_rate").setValue(toleranceRate.toString(),language);
			}else{
				DecimalField field = new DecimalField(toleranceRate);
				field.setName("fx_tolerance_rate");
		 		field.setOwner(ft);
		 		ft.getObjectData().addField("fx_tolerance_rate", field);

			}

			if(ft.getObjectData().getField("fx_tolerance_rate_cur_code")!=null){
				ft.getObjectData().getField("fx_tolerance_rate_cur_code").setValue(toCurrency,language);
			}else{
				StringField field = new StringField(3);
				field.setValue( toCurrency);
				field.setName("fx_tolerance_rate_cur_code");
		 		field.setOwner(ft);
		 		ft.getObjectData().addField("fx_tolerance_rate_cur_code", field);

			}
			
			if(ft.getObjectData().getField("fx_tolerance_rate_amt") != null && toleranceEquiAmount != null){
				((AmountField)ft.getObjectData().getField("fx_tolerance_rate_amt")).setValue(toleranceEquiAmount.toString(), language);	
				
			}else{
				AmountField field = new AmountField("fx_tolerance_rate_cur_code");
				field.setValue(toleranceEquiAmount);
				field.setName("fx_tolerance_rate_amt");
		 		field.setOwner(ft);
		 		ft.getObjectData().addField("fx_tolerance_rate_amt", field);
				}
			}
			}
		} 
		catch (GTPBusinessValidationException e) {
			throw e;
			}
		catch (Exception e) {

			// Failures other than the contract validation are swallowed after a warning, so the
			// caller continues with whatever fields were already updated.
			LOG.warn("Resetting FX rates failed due to: "+e.getMessage(),e);

		} 
		
		
	}
	
	/**
	 * Set Beneficiary changed and notes to attributes of transaction object
	 * 
	 * @param language
	 * @param pendingFile
	 * @param masterBeneficiary
	 * @param theObj
	 */
	public static void setBeneChangedFieldsForDraftMode(String language, FundTransferFile pendingFile, StaticAccount masterBeneficiary, ObjectData theObj) {
		// Only the first counterparty is refreshed in the last case.
		Counterparty beneficiary = pendingFile.getListOfCounterparties().get(0);
		// Three outcomes: an inactive master beneficiary, or a master not pre-approved on an
		// account with applicant_act_pab "Y", removes the beneficiary with a localized message;
		// otherwise the beneficiary is refreshed from the master and flagged as changed.
		if ("N".equals(masterBeneficiary.getActive_flag().getStringValue())) {

			String message = Localization.getGTPString(language, "ON_SUBMIT_PAB_INACTIVE_MESSAGE");
			FundTransferUtils.setBeneChangedAndNoLongerValidFields(
					pendingFile, message);

		} else if ("Y".equals(
				pendingFile.getFundTransfer()
						.getObjectData().getField(
								"applicant_act_pab").getStringValue())
				&& "N".equals(masterBeneficiary.getPre_approved().getStringValue())) {

			String message = Localization.getGTPString(language, "ON_SUBMIT_NON_PAB_MESSAGE");
			FundTransferUtils.setBeneChangedAndNoLongerValidFields(
					pendingFile, message);

		} else {
				// update Account details
				String message = Localization.getGTPString(language, "ON_SUBMIT_PAB_CHANGED_MESSAGE_EDIT_SCREEN");
				FundTransferUtils.setBeneChangedFields(
						pendingFile, message);
				FundTransferUtils
						.fillBeneficiaryWithMasterBeneficiaryDetails(theObj,
								masterBeneficiary, beneficiary);
		}
	}
	
	/**
	 *Method to set Beneficiary fields for transaction view mode
	 * 
	 * @param theObj
	 * @param masterBeneficiary
	 * @param beneficiary
	 */
	public static void setBeneChangedFieldsForViewMode(ObjectData theObj, StaticAccount masterBeneficiary, Counterparty beneficiary) {
		// The object data is filled from the master first, so the email choice below works on the
		// master's current values.
		fillBeneficiaryWithMasterBeneficiaryDetails(theObj,masterBeneficiary, beneficiary);
		// Only when notify_beneficiary is "Y" and the choice is default_email is
		// notify_beneficiary_email set: email_1 if non-blank, else email_2 if non-blank, else a
		// new empty string field.
		if (theObj.contains(NOTIFY_BENEFICIARY) && "Y".equals(theObj.getField(NOTIFY_BENEFICIARY).getStringValue())
				&& theObj.contains(NOTIFY_BENEFICIARY_CHOICE) && DEFAULT_EMAIL.equals(theObj.getField(NOTIFY_BENEFICIARY_CHOICE).getStringValue()))
			{
				StringField email = (StringField) BulkFieldFactory.newAdditionalField("string");			
				if(!masterBeneficiary.getEmail_1().isNull() && StringUtils.isNotBlank(masterBeneficiary.getEmail_1().getValue()))
				{
					email = masterBeneficiary.getEmail_1();
				}
				else if (!masterBeneficiary.getEmail_2().isNull() && StringUtils.isNotBlank(masterBeneficiary.getEmail_2().getValue()))
				{
					email = masterBeneficiary.getEmail_2();
				}
				theObj.addField(NOTIFY_BENEFICIARY_EMAIL, email);
			}
	}
	
	/**
	 * Set Beneficiary changed and notes to attributes of transaction object
	 * 
	 * @param pendingFile
	 * @param message
	 */
	public static void setBeneChangedFields(FundTransferFile pendingFile,
			String message) {
			
			// Adds two presentation fields: messageString with the given text and
			// modifiedBeneficiary set to "Y".
			StringField messageField	= (StringField) BulkFieldFactory
			.newAdditionalField("string");
			messageField.setValue(message);
			
			StringField modifiedBeneMessage = (StringField) BulkFieldFactory
			.newAdditionalField("string");
			modifiedBeneMessage.setValue("Y");
			pendingFile.getPresentationFields().addField(modifiedBeneficiary,
					modifiedBeneMessage);
			pendingFile.getPresentationFields().addField(messageString,
					messageField);

		}

	/**
	 * Set Beneficiary changed and no longer valid, and notes to
	 * attributes of transaction object
	 * 
	 * @param pendingFile
	 * @param message
	 */
	public static void setBeneChangedAndNoLongerValidFields(
			FundTransferFile pendingFile, String message) {
			// update transaction object to display notes on
			// config page
			setBeneChangedFields(pendingFile, message);

			// update transaction object to remove original Beneficiary
			pendingFile.getListOfCounterparties().clear();

			// clear Beneficiary details object
			StringField emptyAdditionalField = (StringField) BulkFieldFactory
					.newAdditionalField("string");
			
	
			// All counterparties are removed and one empty string field instance is put under each
			// pre-approval, CNAPS, email, notification and beneficiary_mode key; pre_approved is
			// blanked only when applicant_act_pab is "N".
			if("N".equals(pendingFile.getFundTransfer().getObjectData().getField(
						"applicant_act_pab").getStringValue()))
			{
				pendingFile.getProduct().getObjectData().addField("pre_approved",
						emptyAdditionalField);
			}
	
			pendingFile.getProduct().getObjectData().addField("pre_approved_dttm",
					emptyAdditionalField);
	
			pendingFile.getProduct().getObjectData().addField("pre_approved_status",
	                emptyAdditionalField);
	
			pendingFile.getProduct().getObjectData().addField("cnaps_bank_code",
					emptyAdditionalField);
			pendingFile.getProduct().getObjectData().addField("cnaps_bank_name",
					emptyAdditionalField);
	
			
			pendingFile.getProduct().getObjectData().addField("bene_email_1",
					emptyAdditionalField);
			pendingFile.getProduct().getObjectData().addField("bene_adv_email_no_send",
					emptyAdditionalField);
	
			
			pendingFile.getProduct().getObjectData().addField("bene_email_2",
					emptyAdditionalField);
			pendingFile.getProduct().getObjectData().addField("bene_adv_email_no_send1",
					emptyAdditionalField);

			pendingFile.getProduct().getObjectData().addField(NOTIFY_BENEFICIARY,
					emptyAdditionalField);
			pendingFile.getProduct().getObjectData().addField(NOTIFY_BENEFICIARY_EMAIL,
					emptyAdditionalField);
			pendingFile.getProduct().getObjectData().addField(NOTIFY_BENEFICIARY_CHOICE,
					emptyAdditionalField);
	
			pendingFile.getProduct().getObjectData().addField("beneficiary_mode",
					emptyAdditionalField);
		}
	
	/**
	 * This method is used to check whether beneficiary last modified date has changed
	 * 
	 * @param beneficiaryLastModifiedDate
	 * @param pre_approved
	 * @param pre_approved_dttm
	 * @return
	 */
	public static boolean hasBeneChanged(DateField beneficiaryLastModifiedDate, String pre_approved, DateField pre_approved_dttm) {
		// A change is reported only when pre_approved is non-empty and the two dates differ at
		// second precision; with either date missing the result is false.
		if (StringUtils.isNotEmpty(pre_approved)) {
			if ((!FundTransferUtils.dateEqual(pre_approved_dttm, beneficiaryLastModifiedDate))) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Shifts the exchange rate by tolerance_percentage from the XML: buy and cross rates are
	 * lowered, sell rates raised, then scaled to seven decimals. Example: rate 1.5 with 2 percent
	 * gives about 1.47 for buy and 1.53 for sell; the percentage passes through a double, so the
	 * last digits depend on ROUNDING_MODE. A missing or empty percentage, or another rate type,
	 * returns null.
	 */
	public static BigDecimal calculateToleranceRate(String fxRateXML, String exchangeRate, int rateType) throws Exception
	{
		BigDecimal subCalc;
		BigDecimal toleranceRate=null;
		String tolerancePercent = Utils.getValueFromXml(fxRateXML, "tolerance_percentage");
		
		if(tolerancePercent!= null && tolerancePercent.length()>0)
		{
			subCalc = new BigDecimal(exchangeRate).multiply(new BigDecimal(Double.parseDouble(tolerancePercent)/100));
			if ((rateType == BUY_RATE_TYPE) || (rateType == CROSS_RATE_TYPE)) {		
				toleranceRate = new BigDecimal(exchangeRate).subtract(subCalc).setScale(RATE_SCALE_SEVEN, ROUNDING_MODE);
			} else if (rateType == SELL_RATE_TYPE) {			
				toleranceRate = new BigDecimal(exchangeRate).add(subCalc).setScale(RATE_SCALE_SEVEN, ROUNDING_MODE);
			}
		}
		
		return toleranceRate;
}
	
	
	/**
	 * This method validates the fx details related to fx contract.
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	public static void validateFXContractDetails(FundTransferFile file) throws GTPBusinessValidationException {
		
		FundTransfer ft = file.getFundTransfer();
		String fxRateType = ft.getObjectData().getField("fx_rates_type").getStringValue();
		
		// Only contract-type transfers are checked; others return after an info log.
		if (!FX_RATE_TYPE_CONTRACT.equals(fxRateType)) {
			LOG.info("Can't validate FX contract details since fx rate is not of contract type.");
			return;
		}
		ft.getFt_cur_code().getValue();
		String beneCurrCode = file.getListOfCounterparties().get(0).getCounterparty_cur_code().getValue();
		String contractCurCode1 = ft.getObjectData().getField("fx_contract_nbr_cur_code_1").getStringValue();
		String contractCurCode2 = ft.getObjectData().getField("fx_contract_nbr_cur_code_2").getStringValue();
		String contractCurCode3 = ft.getObjectData().getField("fx_contract_nbr_cur_code_3").getStringValue();
		String fxTotalUtiliseCurCode = ft.getObjectData().getField("fx_total_utilise_cur_code").getStringValue();
	
		// All three contract currency codes and the total utilisation currency must be non-blank
		// and equal to the first beneficiary's currency, otherwise FT_ERROR_099 is thrown.
		if ((StringUtils.isBlank(contractCurCode1) || !contractCurCode1.equals(beneCurrCode)) ||
			(StringUtils.isBlank(contractCurCode2) || !contractCurCode2.equals(beneCurrCode)) ||
			(StringUtils.isBlank(contractCurCode3) || !contractCurCode3.equals(beneCurrCode)) ||
			(StringUtils.isBlank(fxTotalUtiliseCurCode) || !fxTotalUtiliseCurCode.equals(beneCurrCode)) ) {
			
			throw new GTPBusinessValidationException("FT Validator, FX Contract currency code invalid", "FT_ERROR_099");

		}
		else {
			boolean invalidContractAmt = false;
			
			BigDecimal tnxAmt = ft.getFt_amt().getValue();
			
			// temp holds contract 1 plus 2 plus 3 minus the total utilised amount, starting from
			// zero; null amounts are skipped.
			AmountField temp = new AmountField(contractCurCode1);
			temp.setValue(BigDecimal.ZERO);
			
			AmountField contractAmt1 = (AmountField)ft.getObjectData().getField("fx_contract_nbr_amt_1");
			AmountField contractAmt2 = (AmountField)ft.getObjectData().getField("fx_contract_nbr_amt_2");
			AmountField contractAmt3 = (AmountField)ft.getObjectData().getField("fx_contract_nbr_amt_3");
			AmountField totalContractAmt = (AmountField)ft.getObjectData().getField("fx_total_utilise_amt");
			
			if (contractAmt1.getValue() != null) {
				temp = temp.addAmount(contractAmt1);
			}
			
			if (contractAmt2.getValue() != null) {
				temp = temp.addAmount(contractAmt2);
			}
			
			if (contractAmt3.getValue() != null) {
				temp = temp.addAmount(contractAmt3);
			}
			
			if (totalContractAmt.getValue() != null) {
				temp = temp.substractAmount(totalContractAmt);
			}
			
			// FT_ERROR_101 follows if any contract amount or the total exceeds the transaction
			// amount, or if the contracts do not sum to the total. Example: a transfer of 1000
			// with contracts 600, 300 and 100 and total 1000 passes; a total of 900 leaves 100 in
			// temp and fails. The zero test goes through doubleValue, so 0.00 and 0 compare equal.
			if(contractAmt1.getValue() != null && tnxAmt.compareTo(contractAmt1.getValue()) < 0)
				invalidContractAmt = true;
			
			else if(contractAmt2.getValue() != null && tnxAmt.compareTo(contractAmt2.getValue()) < 0)
				invalidContractAmt = true;
			
			else if(contractAmt3.getValue() != null && tnxAmt.compareTo(contractAmt3.getValue()) < 0)
				invalidContractAmt = true;
			
			else if(tnxAmt.compareTo(totalContractAmt.getValue()) < 0)
				invalidContractAmt = true;
			
			
			else if(!((BigDecimal.valueOf(BigDecimal.ZERO.doubleValue()).equals(
					BigDecimal.valueOf(temp.getValue().doubleValue()))))){

				invalidContractAmt = true;
			}
			
			
			if (invalidContractAmt) {
				throw new GTPBusinessValidationException("FT Validator, FX Contract amounts were manipulated", "FT_ERROR_101");
			}
		}
	}
	
	
}

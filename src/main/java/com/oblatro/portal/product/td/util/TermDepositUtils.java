package com.oblatro.portal.product.td.util;

import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.AutoForwardAuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holiday and cut off handling for term deposits; only the CSTD sub product is checked or
 * forwarded, and all other sub products pass through unchanged.
 */
public class TermDepositUtils{
	
	/**
	 * The Logger. 
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TermDepositUtils.class);

	/**
	 * For the CSTD sub product, moves the value date (or the recurring start date when recurring is enabled)
	 * forward past holidays and cut off, sets the post dated flag and records an auto forward audit item.
	 * @param theFile the term deposit file
	 * @param data the run data, used for the user, the session bank time zone and the audit context
	 * @param doPostDatedEnabled when true a forwarded date after today marks the transaction as post dated
	 * @return true when the date was moved to another day
	 * @throws UnknownCurrencyException on an invalid currency code
	 * @throws Exception when the bank abbreviated name cannot be retrieved or the date cannot be forwarded
	 */
	public static boolean autoForwardTheDatesAndSetPostDatedFlag(TermDepositFile theFile, RunData data, boolean doPostDatedEnabled) throws UnknownCurrencyException, Exception{
		boolean isForwarded = false;
		String subProductCode = theFile.getSub_product_code().toString();
		TermDeposit td = (TermDeposit) theFile.getTransactionProduct();
		GTPUser user = (GTPUser) data.getUser();
        user.getLanguage();
        GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
        
        // A missing recurring_payment_enabled field counts as "N"; only the exact value "Y"
        // switches to the recurring start date.
        final String recurringEnabled = td.getObjectData().getField("recurring_payment_enabled")==null 
				? "N": ((StringField)td.getObjectData().getField("recurring_payment_enabled")).getStringValue(); 
        
        String bankAbbvName = "";
        try {
        	bankAbbvName = com.oblatro.portal.common.tools.Utils.getBankAbbvnameFromTransaction(theFile,
                  company);
        } catch (GTPException e) {
            LOG.error(
                    "LOGERR: Error while retrieving Bank Abbreviated Name for Reference ID "
                            + theFile.getRef_id().getStringValue() + " and tnx ID "
                            + theFile.getTnx_id().getStringValue(), e);
            throw new GTPException("Error while retrieving Bank Abbreviated Name for Reference ID "
                    + theFile.getRef_id().getStringValue() + " and tnx ID "
                    + theFile.getTnx_id().getStringValue(), e);
        }
        
        // "**" stays the subscription code when the user has no entities or the entity has no
        // package, so the cut off lookup then runs without a package-specific code.
        String subscriptionCode = "**";
        if (!user.getEntities().isEmpty()) {
        	Entity entity = new Entity();
            entity.retrieve(company.getIdAsString(), theFile.getEntity().getStringValue());
            if (entity.getPackage_id().getValue() != null) {
            	SubscriptionPackageFile spackage = new SubscriptionPackageFile();
            	spackage.retriveByPackgeId(entity.getPackage_id().getValue());
                subscriptionCode = spackage.getSubscriptionPackage().getSubscription_code()
                        .getStringValue();
            }
        }
        
        String subProductCodeBC = subProductCode;
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null,
                theFile.getCur_code().getStringValue(), "TD",
                subProductCodeBC);
		
		CutOffTime cutOffTime = HolidaysAndCutOff.getCutOffTime(bankAbbvName, null,
                theFile.getCur_code().getStringValue(), "TD",
                subProductCodeBC, subscriptionCode,
                theFile.getAmt().getValue());

		Calendar currentCalendar = Calendar.getInstance();
		// Today at midnight in the JVM default zone; the post dated checks compare against the
		// start of today, not the current time.
		currentCalendar = DateUtils.truncate(currentCalendar, Calendar.DATE);
		GTPCompany bank =  GTPSecurity.getCompany(theFile.getIssuing_bank().getAbbv_name().getStringValue());
		// The bank's own time zone, when not blank, takes precedence over the session attribute.
		String userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		if(bank != null){
			userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank.getTimeZone() : userBankTimeZone;
		}
		
		// Holiday and cut off data is looked up for every sub product, but only CSTD dates are
		// read or changed.
		if("CSTD".equals(subProductCode)){
			Calendar inputCalendar = Calendar.getInstance();
			Calendar updatedCalendar = null;
			
			if(!"Y".equals(recurringEnabled)){
						// Assumes the value date is set; a null value here fails before any
						// forwarding.
						inputCalendar.setTime(new Date(td.getValue_date().getValue().getTime()));
						updatedCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(
								businessCalendar, cutOffTime, inputCalendar,userBankTimeZone);
						// A null result means no usable business day was found; the transaction is
						// then rejected rather than left with its original date.
						if(updatedCalendar==null)
							throw new GTPException("Unable to Auto forward date");
						td.getValue_date().setValue(new Timestamp(updatedCalendar.getTimeInMillis()));
						// post_dated is always rewritten, so a previous "Y" is cleared when the
						// forwarded date is not after today or the flag is disabled.
						if(doPostDatedEnabled && updatedCalendar.after(currentCalendar))
							td.getObjectData().addField("post_dated", new StringField("Y"));
						else
							td.getObjectData().addField("post_dated", new StringField("N"));
			}else{
					// With recurring enabled, the recurring start date is forwarded in place and
					// the value date is left untouched.
					DateField dateField = (DateField)td.getObjectData().getField("recurring_start_date");
					inputCalendar.setTime(new Date(dateField.getValue().getTime()));
					updatedCalendar = HolidaysAndCutOff.getAutoForwardDateForHolidayAndCutOff(
							businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);
					if(updatedCalendar==null)
						throw new GTPException("Unable to Auto forward date");
					dateField.setValue(new Timestamp(updatedCalendar.getTimeInMillis()));
					if(doPostDatedEnabled && updatedCalendar.after(currentCalendar))
						td.getObjectData().addField("post_dated", new StringField("Y"));
					else
						td.getObjectData().addField("post_dated", new StringField("N"));
			}
			// The audit item is recorded whether or not the date moved, and it holds the full date
			// and time values before truncation.
			Audit.updateContext(data, getAutoForwardAuditItem(inputCalendar, updatedCalendar), "Y");
			// Only the day is compared, so a change limited to the time of day does not count as
			// forwarded.
			inputCalendar  = DateUtils.truncate(inputCalendar, Calendar.DATE);
			updatedCalendar  = DateUtils.truncate(updatedCalendar, Calendar.DATE);
			if(!inputCalendar.equals(updatedCalendar)){
				isForwarded = true;
			}
		}
		return isForwarded;
	}
	
	/**
	 * Builds the auto forward audit item holding the original and the forwarded date.
	 * @param inputCalendar the original date, may be null
	 * @param updatedCalendar the forwarded date, may be null
	 * @return the audit item
	 */
	private static Auditable getAutoForwardAuditItem(Calendar inputCalendar, Calendar updatedCalendar){
		// Both item ids carry the same label; readers of the audit context depend on these fixed
		// values.
		AuditItem item = new AutoForwardAuditItem();
		item.getItem_id1().setValue("AUTOFORWARD INFORMATION");
		item.getItem_id2().setValue("AUTOFORWARD INFORMATION");
		item.getType().setValue("31");
		StringBuffer buffer = new StringBuffer();
		String inputCalendarTimeStr = "";
		String updatedCalendarTimeStr = "";
		// Null calendars are written as empty text, so the audit entry is still built.
		if(inputCalendar != null) {
			inputCalendarTimeStr = inputCalendar.getTime().toString();
		} 
		if(updatedCalendar != null) {
			updatedCalendarTimeStr = updatedCalendar.getTime().toString();
		}
		buffer.append("Original Vale Date/Processing Date".toUpperCase()).append(": ").append(inputCalendarTimeStr).append("\n");
		buffer.append("Forwarded Vale Date/Processing Date".toUpperCase()).append(": ").append(updatedCalendarTimeStr).append("\n");
		item.getContext().setValue(buffer.toString());
		return item;
	}
	
	/**
	 * For the CSTD sub product, checks the value date (or the recurring start date when recurring is enabled)
	 * against holidays and cut off, without changing the date.</br>
	 * And sets the <b> Post Dated Byte </b>, as input expects.</br>
	 * @param theFile {@link TermDepositFile TermDepositFile}
	 * @param data {@link RunData} <i>used for the user and the session bank time zone</i>
	 * @param doPostDatedEnabled {@link Boolean boolean} <i>when true a valid date after today marks the transaction as post dated</i>
	 * @return true when the date is neither a holiday nor past the cut off
	 * @throws GTPException <i>thrown if the Bank Abbv Name cannot be retrieved from the Transaction</i>
	 */
	public static boolean validateHolidayCutOffAndSetPostDatedFlag(TermDepositFile theFile, RunData data, boolean doPostDatedEnabled) throws GTPException, NumberFormatException, ParseException, UnknownCurrencyException, RateNotFoundException{
		// Unlike the forwarding method, this never changes a date; it only reports status and sets
		// post_dated.
		String subProductCode = theFile.getSub_product_code().toString();
		TermDeposit td = (TermDeposit) theFile.getTransactionProduct();
		
		// Stays true for every sub product other than CSTD, so only CSTD can fail this check.
		boolean isValid = true;
		GTPUser user = (GTPUser) data.getUser();
        GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
        Entity entity;
        
        // Same rule as the forwarding method: a missing field means not recurring.
        final String recurringEnabled = td.getObjectData().getField("recurring_payment_enabled")==null 
				? "N": ((StringField)td.getObjectData().getField("recurring_payment_enabled")).getStringValue(); 
        
        String bankAbbvName = "";
        try {
        	bankAbbvName = com.oblatro.portal.common.tools.Utils.getBankAbbvnameFromTransaction(theFile,
                  company);
        } catch (GTPException e) {
            LOG.error( 
                    "Error while retrieving Bank Abbreviated Name for Reference ID "
                            + theFile.getRef_id().getStringValue() + " and tnx ID "
                            + theFile.getTnx_id().getStringValue(), e);
            // The error is logged and then rethrown with the same message, so callers still see
            // the failure.
            throw new GTPException("Error while retrieving Bank Abbreviated Name for " +
                    "Reference ID " + theFile.getRef_id().getStringValue() + " and tnx ID "
                            + theFile.getTnx_id().getStringValue(), e);
        }
        
        // "**" is used when no entity package supplies a subscription code.
        String subscriptionCode = "**";
        if (!user.getEntities().isEmpty()) {
            entity = new Entity();
            entity.retrieve(company.getIdAsString(), theFile.getEntity().getStringValue());
            if (entity.getPackage_id().getValue() != null) {
            	SubscriptionPackageFile spackage = new SubscriptionPackageFile();
            	spackage.retriveByPackgeId(entity.getPackage_id().getValue());
                subscriptionCode = spackage.getSubscriptionPackage().getSubscription_code()
                        .getStringValue();
            }
        }
        String subProductCodeBC = subProductCode;
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null,
                theFile.getCur_code().getStringValue(), "TD",
                subProductCodeBC);
		CutOffTime cutOffTime = HolidaysAndCutOff.getCutOffTime(bankAbbvName, null,
                theFile.getCur_code().getStringValue(), "TD",
                subProductCodeBC, subscriptionCode,
                theFile.getAmt().getValue());

		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar = DateUtils.truncate(currentCalendar, Calendar.DATE);
		GTPCompany bank =  GTPSecurity.getCompany(theFile.getIssuing_bank().getAbbv_name().getStringValue());
		// The session value is the fallback when the issuing bank is not found or has a blank time
		// zone.
		String userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		if(bank != null){
			userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank.getTimeZone() : userBankTimeZone;
		}
		if("CSTD".equals(subProductCode)){
			Calendar inputCalendar = Calendar.getInstance();

			if(!"Y".equals(recurringEnabled)){
					inputCalendar.setTime(new Date(td.getValue_date().getValue().getTime()));
					isValid = HolidaysAndCutOff.getHolidayAndCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);
					// A date is marked post dated only if it also passed the holiday and cut off
					// check; an invalid date always gets "N".
					if(doPostDatedEnabled && isValid && inputCalendar.after(currentCalendar)){
						td.getObjectData().addField("post_dated", new StringField("Y"));
					}
					else{
						td.getObjectData().addField("post_dated", new StringField("N"));
					}
			}else{
				// Assumes recurring_start_date is present and holds a date whenever recurring is
				// "Y".
				DateField dateField = (DateField)td.getObjectData().getField("recurring_start_date");			
				
					inputCalendar.setTime(new Date(dateField.getValue().getTime()));
					isValid = HolidaysAndCutOff.getHolidayAndCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone);
					if(doPostDatedEnabled && isValid && inputCalendar.after(currentCalendar)){
						td.getObjectData().addField("post_dated", new StringField("Y"));
					}
					else{
						td.getObjectData().addField("post_dated", new StringField("N"));
					}
					
				
			}
		}
		return isValid;
	}

}

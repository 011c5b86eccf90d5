package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuarantee;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each function fills one SWIFT field or sub field and has the same ten-parameter signature. Apart
 * from the creation date and time, each returns null unless the mode is "OUTGOING".
 */
public abstract class Functions
{

	private static final Logger LOG = LoggerFactory.getLogger(Functions.class);

	public static String fncDeliveryAddress(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if (product instanceof LetterOfCreditFile) {
				// For letters of credit the field is "" rather than null. Products that are
				// neither type get null.
				return "";
			} else if (product instanceof BankerGuaranteeFile) {

				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				String deliveryTo = bg.getDelivery_to().getValue();
				// Only delivery codes "04", "OTHR" and "SPEC" fill 50B_02 and 50B_03 from the free
				// text. Any other code, or another sub field, gets "" rather than null.
				if (deliveryTo != null && ("04".equals(deliveryTo) || "OTHR".equals(deliveryTo) || "SPEC".equals(deliveryTo))) {
					if ("50B_02".equals(subtagName)) {
						// indexOf must be greater than zero, so a value that starts with a newline
						// counts as having no split. 50B_02 then gets the whole text and 50B_03
						// falls through to "". For example, "ABC\nDEF" gives "ABC" for 50B_02 and
						// "DEF" for 50B_03.
						if (bg.getDelivery_to_other().getValue().indexOf("\n") > 0) {
							return bg.getDelivery_to_other().getValue().substring(0,bg.getDelivery_to_other().getValue().indexOf("\n"));
						}
						else {
							return bg.getDelivery_to_other().getValue();
						}
					}
					else if ("50B_03".equals(subtagName)){
						if (bg.getDelivery_to_other().getValue().indexOf("\n") > 0) {
							return bg.getDelivery_to_other().getValue().substring(bg.getDelivery_to_other().getValue().indexOf("\n") + 1);
						}
					}
				}
				return "";
			}
		}
		return null;
	}

	public static String fncApplicableRulesNarrative(Object product, String tagValue,
			String mode, String subtagName,
			String tagName, String messageName, String messageType,
			MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode)) {
			if (product instanceof LetterOfCreditFile) {
				return null;
			} else if (product instanceof BankerGuaranteeFile) {

				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				String bgRule = bg.getBg_rule().getValue();
				// Both "99" and "OTHR" select the free-text rule. Any other rule, or none, gives
				// null.
				if (bgRule != null && ("99".equals(bgRule) || "OTHR".equals(bgRule))) {
					return bg.getBg_rule_other().getValue();
				}
				else {
					return null;
				}
			}
		}
		return null;
	}

	public static String fncGuaranteeKindCode(Object product, String tagValue,
			String mode, String subtagName,
			String tagName, String messageName, String messageType,
			MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			// The kind code depends only on the product type. Other types give null.
			if (product instanceof BankerGuaranteeFile) {
				return "GUAR";
			}

			if (product instanceof LetterOfCreditFile) {
				return "STLC";
			}
		}
		return null;
	}

	/**
	 * Returns the guarantee type code as the short_desc that code data list C011 holds for the
	 * guarantee's type code.
	 */
	public static String fncGuaranteeTypeCode(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			// The product is cast both to BankerGuaranteeFile and to TransactionProductFile, so
			// the caller must pass an object that is both.
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();
			String bgType = bg.getBg_type_code().getValue();

			TransactionProductFile productFile = (TransactionProductFile)product;
			GTPCompany company = null;
			try
			{
				company = Utils.retrieveCompanyData(productFile.getCompany_name().getValue());
			}
			catch (GTPException e)
			{
				LOG.error("",e );
			}

			ListComparator tmpComparator = null;

			tmpComparator = new ListComparator("code_val", "long_desc", true);

			// This is the fallback when the lookup returns no element. It is also returned when
			// the lookup throws, unless an element was already read.
			String codeValue = "OTHR";
			try
			{
				// The company id is joined with "" to pass it as a String. The language of the
				// company found above selects the descriptions.
				ListElementSet tmpSet = CodeData.getCodeData("00001", productFile.getCompany_id().getValue()+"", "BG",
						"*", "C011", bgType, company.getLanguage(), tmpComparator);

				// The loop keeps the short_desc of the last element, so when several code entries
				// match, the last one in the set's order wins. When the set is empty, the "OTHR"
				// default is returned.
				for (Iterator itr = tmpSet.elements(); itr.hasNext();) {
					ListElement element = (ListElement)itr.next();
					codeValue = (String)element.getData("short_desc","");
				}
				return codeValue;
			}
			catch (GTPException e)
			{
				LOG.error("", e);
			}
			return codeValue;
		}
		return null;
	}

	public static String fncGuaranteeTypeNarrative(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();
			String bgType = bg.getBg_type_code().getValue();
			// As with the rule, "99" or "OTHR" select the free-text type details.
			if (bgType != null && ("99".equals(bgType) || "OTHR".equals(bgType))) {
				return bg.getBg_type_details().getValue();
			}
			else {
				return null;
			}
		}
		return null;
	}

	public static String fncFormOfBG(Object product, String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode)) {
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();
			String IssuingBankTypeCode = bg.getIssuing_bank_type_code().getValue();
			// Only "01" gives "DIRC". Any other value, including null, gives "INDC".
			if ("01".equals(IssuingBankTypeCode)) {
				return "DIRC";
			}
			else {
				return "INDC";
			}
		}
		return null;
	}

	public static String fncBGTextLanguage(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode)) {
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();
			String  bgType = bg.getBg_text_type_code().getValue();
			// Only text type "01" gives "STND". Any other value gives null.
			if ("01".equals(bgType)) {
				return "STND";
			}
		}
		return null;
	}

	public static String fncSpecialTerms(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode)) {
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			bgFile.getBankerGuarantee();
		}
		return null;
	}

	public static String fncBGLanguage(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode)) {
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();

			String  bgType = bg.getBg_text_type_code().getValue();
			// The text language is sent only for text type "01", matching the "STND" case above.
			if ("01".equals(bgType)) {
				return bg.getText_language().getValue();
			}
			else {
				return null;
			}
		}
		return null;
	}

	public static String fncValidityType(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode)) {
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();
			String expDateTypeCode = bg.getExp_date_type_code().getValue();
			// "02" and "03" give "LIMT". Any other value, including null, gives "UNLM".
			if("02".equals(expDateTypeCode) || "03".equals(expDateTypeCode)) {
				return "LIMT";
			}
			else {
				return "UNLM";
			}
		}

		return null;
	}

	public static String fncNewValidityType(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode)) {
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();
			String expDateTypeCode = bg.getExp_date_type_code().getValue();

			MasterBankerGuaranteeFile masterBgFile = getMasterBgFile(bgFile.getRef_id().getValue(), env );

			// Without a master guarantee for the reference id there is nothing to compare against,
			// so no value is returned.
			if (masterBgFile == null) {

				return null;
			}

			MasterBankerGuarantee masterBg = masterBgFile.getBankerGuarantee();
			String oldExpDateTypeCode = masterBg.getExp_date_type_code().getValue();

			// A new validity type is sent only when the expiry date type differs from the one on
			// the master guarantee. An unchanged type yields null.
			if (!oldExpDateTypeCode.equals(expDateTypeCode)) {

				if("02".equals(expDateTypeCode) || "03".equals(expDateTypeCode))
					return "LIMT";
				else
					return "UNLM";
			}
			else
			{
				return null;
			}
		}
		return null;
	}

	public static String fncNewValidityExpiryDate(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if (product instanceof BankerGuaranteeFile) {
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				Timestamp expDate = bg.getExp_date().getValue();
				if (expDate != null) {
					// The pattern gives six digits, two each for year, month and day, in the JVM
					// default time zone. A new formatter is made on each call because
					// SimpleDateFormat is not thread-safe.
					SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
					Date newDate = new Date(expDate.getTime());
					return formatter.format(newDate);
				}
			}
			else if (product instanceof LetterOfCreditFile) {
				LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				Timestamp expDate = lc.getExp_date().getValue();
				if (expDate != null) {
					SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
					Date newDate = new Date(expDate.getTime());
					return formatter.format(newDate);
				}
			}
		}
		return null;
	}

	public static String fncGuaranteeIssueMethod(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();

			// "01" maps to "TELE" and "03" to "COUR". Any other send mode gives null.
			if ("01".equals(bg.getAdv_send_mode().getValue())) {
				return "TELE";
			}
			else if ("03".equals(bg.getAdv_send_mode().getValue())) {
				return "COUR";
			}
		}
		return null;
	}

	public static String fncContractReference(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();
			String contractReference = bg.getContract_ref().getValue();
			if (contractReference != null){
				return contractReference;
			}
		}
		return null;
	}

	public static String fncContractDate(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			BankerGuarantee bg = bgFile.getBankerGuarantee();
			Timestamp ContractDate = bg.getContract_date().getValue();
			if (ContractDate != null) {
				// Same six-digit year, month and day format as the expiry date. A null contract
				// date gives null.
				SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
				Date newDate = new Date(ContractDate.getTime());
				return formatter.format(newDate);
			}
		}
		return null;
	}

	public static String fncMessageCreationDateTime(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		// The pattern gives twelve digits, from a four-digit year down to minutes, in the JVM
		// default time zone. Unlike the other functions, this one ignores the mode and the
		// product.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		Date currentDate = new Date(System.currentTimeMillis());
		String currentDatetStr = formatter.format(currentDate);
		return currentDatetStr;
	}

	@SuppressWarnings("deprecation")
	public static String fncIncDecrBGAmend(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		// Any exception raised while building the amount is logged, and null is returned.
		try
		{
			if ("OUTGOING".equals(mode))
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				// Field 32B is filled only for transaction type "03" with sub type "01", and 33B
				// only with sub type "02". Sub field 01 of each carries the currency and the other
				// sub fields carry the amount.
				if ("32B".equals(tagName) && "03".equals(bg.getTnx_type_code().getValue()) && "01".equals(bg.getSub_tnx_type_code().getValue()))
				{
					if ("32B01".equals(subtagName))
					{
						return bg.getTnx_cur_code().getValue();
					}
					// The shared subtag is pointed at the transaction amount only for this call,
					// so that the generator reads tnx_amt. Its own binding is put back before
					// returning.
					String oldBindsrc = subtag.getBindsrc();
					subtag.setBindsrc("bankerGuarantee.tnx_amt");
					String result = generator.getAmountValue(product, subtag);
					subtag.setBindsrc(oldBindsrc);
					return result;
				}
				else if ("33B".equals(tagName) && "03".equals(bg.getTnx_type_code().getValue())
						&& "02".equals(bg.getSub_tnx_type_code().getValue()))
				{
					if ("33B01".equals(subtagName))
					{
						return bg.getTnx_cur_code().getValue();
					}
					String oldBindsrc = subtag.getBindsrc();
					subtag.setBindsrc("bankerGuarantee.tnx_amt");
					String result = generator.getAmountValue(product, subtag);
					subtag.setBindsrc(oldBindsrc);
					return result;
				}
			}
		}
		catch (Exception e)
		{
			LOG.error("Error occured", e);
		}
		return null;
	}

	/**
	 * Returns the issue method from the advice send mode of the letter of credit or guarantee:
	 * "TELE" for "01" and "COUP" for "03".
	 */
	public static String  fncIssueMethod(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			// Letters of credit and guarantees share one mapping. Send modes other than "01" and
			// "03" give null.
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();

				if ("01".equals(lc.getAdv_send_mode().getValue())) {
					return "TELE";
				}
				else if("03".equals(lc.getAdv_send_mode().getValue())) {
					return "COUP";
				}
			}
			else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				if ("01".equals(bg.getAdv_send_mode().getValue())) {
					return "TELE";
				}
				else if ("03".equals(bg.getAdv_send_mode().getValue())) {
					return "COUP";
				}
			}
		}
		return null;
	}

	public static String fncStandbyLCIssueMethod(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	 {
		 if ("OUTGOING".equals(mode))
		 {
				LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
				lcFile.getLetterOfCredit();
			}

		 return null;
	 }

	public static String fncBGAmendmentDetails(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode)) {
			BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
			// A null or empty amendment detail is replaced by a fixed sentence, so this function
			// never returns null for an outgoing message.
			if(bgFile.getAmd_details() == null || bgFile.getAmd_details().isEmpty())
				return "OTHER TERMS REMAIN UNCHANGED";
			else
				return bgFile.getAmd_details().getText().getValue();
		}
		return null;
	}

	/**
	 * Computes the sub fields of tag 23F for a renewable standby LC.
	 * Sub field 23F01 is "ONEY" when the LC renews once per "Y" period, otherwise "OTHR";
	 * in the latter case sub field 23F02 holds "RENEW FOR " followed by the number and the decoded period.
	 */
	public static String fncRenewDetails(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)

	{
		String result = "";
		if ("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
			LetterOfCredit     lc     = lcFile.getLetterOfCredit();


            boolean renew      = lc.getRenew_flag().getValue() != null && "Y".equals(lc.getRenew_flag().getValue());

            boolean standby    = lc.getStnd_by_lc_flag().getValue() != null && "Y".equals(lc.getStnd_by_lc_flag().getValue());

            // Both the renew flag and the standby flag must be "Y". Otherwise every sub field gets
            // null.
            if(renew && standby)
            {
				if ("23F01".equals(subtagName)) {

					// "ONEY" needs both a "Y" period and a renewal count of exactly 1. Any other
					// combination gives "OTHR".
					if("Y".equals(lc.getRenew_for_period().getValue())  && lc.getRenew_for_nb().getValue().intValue() == 1)
					{
						result +="ONEY";
					}
					else {
						result +="OTHR";
					}
				}
				else if ("23F02".equals(subtagName)) {
					// This is the exact negation of the 23F01 test, so 23F02 carries text only
					// when 23F01 is "OTHR". For example, count 2 with period "Y" gives "RENEW FOR
					// 2 " followed by the N077 decode of "Y".
					if(!("Y".equals(lc.getRenew_for_period().getValue())  && lc.getRenew_for_nb().getValue().intValue() == 1) ) {
						result +="RENEW FOR "+lc.getRenew_for_nb().getValue()+" "+Localization.getDecode("en","N077",lc.getRenew_for_period().getValue());
					}
				}
            }
			// An empty result becomes null, so sub fields other than 23F01 and 23F02 also get
			// null.
			return result.length() == 0 ? null : result;
		}

		return null;
	}

	/**
	 * Returns the transaction id of the product, or its reference id for field 21A
	 * of SR and BR products.
	 *
	 * @param product - This parameter is of type TransactionProductFile
	 * @param tagValue - This parameter is ignored in this method
	 * @param mode - OUTGOING/INCOMING
	 * @param subtagName - sub Field name whose value is to be populated
	 * @param tagName - Field name whose value is to be populated
	 * @param messageName - swift message types like 700,760 etc
	 * @param messageType values in messageTypes table
	 * @param subtag
	 * @param env
	 * @param generator
	 * @return tnx id, or ref id for field 21A of SR and BR
	 */
	public static String fncTransactionReferenceNumber(Object product, String tagValue, String mode, String subtagName,
			String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			// Only SR and BR products use the reference id, and only in field 21A. Every other
			// product or field gets the transaction id.
			if(("SR".equals(((TransactionProductFile)product).getProduct_code().getValue()) ||
					"BR".equals(((TransactionProductFile)product).getProduct_code().getValue())) && 
					tagName.equals("21A"))
			{
				return ((TransactionProductFile)product).getRef_id().getValue();
			}
			else
			{
				return ((TransactionProductFile)product).getTnx_id().getValue();
			}
		}
		return null;
	}
	
	/**
	 * Returns the reference id of the product.
	 *
	 * @param product - This parameter is of type TransactionProductFile
	 * @param tagValue - This parameter is ignored in this method
	 * @param mode - OUTGOING/INCOMING
	 * @param subtagName - sub Field name whose value is to be populated
	 * @param tagName - Field name whose value is to be populated
	 * @param messageName - swift message types like 700,760 etc
	 * @param messageType values in messageTypes table
	 * @param subtag
	 * @param env
	 * @param generator
	 * @return reference id for outgoing messages, otherwise null
	 */
	public static String fncCustomerReferenceNumber(Object product, String tagValue, String mode, String subtagName,
			String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			return ((TransactionProductFile)product).getRef_id().getValue();
		}
		return null;
	}
	
	/**
	 * Returns the customer reference of the product.
	 *
	 * @param product - This parameter is of type TransactionProductFile
	 * @param tagValue - This parameter is ignored in this method
	 * @param mode - OUTGOING/INCOMING
	 * @param subtagName - sub Field name whose value is to be populated
	 * @param tagName - Field name whose value is to be populated
	 * @param messageName - swift message types like 700,760 etc
	 * @param messageType values in messageTypes table
	 * @param subtag
	 * @param env
	 * @param generator
	 * @return customer reference for outgoing messages, otherwise null
	 */
	public static String fncAdditionalCustomerReferenceNumber(Object product, String tagValue, String mode, String subtagName,
			String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			return ((TransactionProductFile)product).getCust_ref_id().getValue();
		}
		return null;
	}
	/**
	 * Returns the text purpose FINAL/DRAFT from the provisional status of the LC.
	 * @param product - This parameter is of type TransactionProductFile
	 * @param tagValue - This parameter is ignored in this method
	 * @param mode - OUTGOING/INCOMING
	 * @param subtagName - sub Field name whose value is to be populated
	 * @param tagName - Field name whose value is to be populated
	 * @param messageName - swift message types like 700,760 etc
	 * @param messageType values in messageTypes table
	 * @param subtag
	 * @param env
	 * @param generator
	 * @return text purpose of type final/draft
	 */
	public static String fncTextPurpose(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
			LetterOfCredit     lc     = lcFile.getLetterOfCredit();
			String TextPurpose=lc.getProvisional_status().getValue();
			// Only provisional status "N" gives "FINAL". Null or any other value gives "DRAFT".
			if("N".equals(TextPurpose))
				return "FINAL";
			else
				return "DRAFT";
		}
		return null;
	}
	
	/**
	 * Returns the message purpose ISSUE or REQUEST.
	 * @param product - This parameter is of type TransactionProductFile
	 * @param tagValue - This parameter is ignored in this method
	 * @param mode - OUTGOING/INCOMING
	 * @param subtagName - sub Field name whose value is to be populated
	 * @param tagName - Field name whose value is to be populated
	 * @param messageName - swift message types like 700,760 etc
	 * @param messageType values in messageTypes table
	 * @param subtag
	 * @param env
	 * @param generator
	 * @return ISSUE OR REQUEST
	 */
	public static String fncMessagePurpose(Object product, String tagValue, String mode, String subtagName,
			String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			// A letter of credit always gives "REQUEST", whatever its fields hold.
			if(product instanceof LetterOfCreditFile)
			{
				return "REQUEST";
			}
			else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				String IssuingBankTypeCode = bg.getIssuing_bank_type_code().getValue();
				// Only "01" gives "ISSUE". Any other value, including null, gives "REQUEST".
				if ("01".equals(IssuingBankTypeCode))
				{
					return "ISSUE";
				}
				else {
					return "REQUEST";
				}
			}
		}
		return null;
	}
}

package com.oblatro.portal.interfaces.components.swift;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Functions computing the values of SWIFT MT tags.
 */
public abstract class Functions {

	/** The Constant DATA_NOT_SET. */
	public static final String DATA_NOT_SET = "**";	
	/**
	 * Builds the advising bank address (the issuing bank for a received
	 * guarantee) for outgoing messages.
	 * 
	 * @return the address lines, or null if none is set
	 */
	public  static String fncAdvisingBankAddress(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = "";
		Bank advisingBank = null;

		if ("OUTGOING".equals(mode)) {

			if (product instanceof LetterOfCreditFile) {
				advisingBank = ((LetterOfCreditFile) product)
						.getAdvising_bank();
			} else if (product instanceof BankerGuaranteeFile) {
				advisingBank = ((BankerGuaranteeFile) product)
						.getAdvising_bank();
			}
			else if (product instanceof ExportLetterOfCreditFile) {
				advisingBank = ((ExportLetterOfCreditFile) product)
						.getAdvising_bank();
			}
			else if (product instanceof GuaranteeReceivedFile) {
				// For a received guarantee, the issuing bank takes the advising bank's place in
				// this tag.
				advisingBank = ((GuaranteeReceivedFile) product)
						.getIssuing_bank();
			}
			else {	
				// Product types other than the four listed give null.
				return null;
			}

			// Lines are joined with "\n", and only lines after the first get a separator. If
			// address line 1 is unset, the result starts with a newline: only line 2 = "X" gives
			// "\nX".
			if (null != advisingBank.getAddress_line_1()
					&& !advisingBank.getAddress_line_1().isNull()) {

				stringResult += advisingBank.getAddress_line_1();
			}
			if (null != advisingBank.getAddress_line_2()
					&& !advisingBank.getAddress_line_2().isNull()) {

				stringResult += "\n";
				stringResult += advisingBank.getAddress_line_2();
			}
			if (null != advisingBank.getDom()
					&& !advisingBank.getDom().isNull()) {

				stringResult += "\n";
				stringResult += advisingBank.getDom();
			}

			// An address with no set lines yields null, never an empty string.
			return (stringResult.length() == 0) ? null : stringResult;
		}

		return null;
	}

	/**
	 * Builds the issuing bank address for outgoing messages.
	 * 
	 * @return the address lines, or null if none is set
	 */
	public static String fncIssuingBankAddress(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = "";
		Bank issuingBank = null;

		if ("OUTGOING".equals(mode)) {
			if (product instanceof BankerGuaranteeFile) {
				issuingBank = ((BankerGuaranteeFile) product).getIssuing_bank();
			} else if (product instanceof LetterOfCreditFile) {
				issuingBank = ((LetterOfCreditFile) product).getIssuing_bank();
			} else if (product instanceof ExportLetterOfCreditFile) {
				issuingBank = ((ExportLetterOfCreditFile) product).getIssuing_bank();
			}
			else {
				return null;
			}

			if (null != issuingBank.getAddress_line_1()
					&& !issuingBank.getAddress_line_1().isNull()) {

				stringResult += issuingBank.getAddress_line_1();
			}
			if (null != issuingBank.getAddress_line_2()
					&& !issuingBank.getAddress_line_2().isNull()) {

				stringResult += "\n";
				stringResult += issuingBank.getAddress_line_2();
			}
			// Order here is line 1, line 2, line 4, then dom.
			if (null != issuingBank.getAddress_line_4()
					&& !issuingBank.getAddress_line_4().isNull()) {

				stringResult += "\n";
				stringResult += issuingBank.getAddress_line_4();
			}
			if (null != issuingBank.getDom()
					&& !issuingBank.getDom().isNull()) {

				stringResult += "\n";
				stringResult += issuingBank.getDom();
			}

			return (stringResult.length() == 0) ? null : stringResult;
		}

		return null;
	}

	/**
	 * Builds the advise thru bank address for outgoing messages.
	 * 
	 * @return the address lines, or null if none is set
	 */
	public  static String fncAdviseThruBankAddress(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = "";
		Bank adviseThruBank = null;

		if ("OUTGOING".equals(mode)) {
			
			if (product instanceof LetterOfCreditFile) {
				
				LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
				adviseThruBank = lcFile.getAdvise_thru_bank();
			} else if(product instanceof ExportLetterOfCreditFile) {
				
				adviseThruBank = ((ExportLetterOfCreditFile) product).getAdvise_thru_bank();
			}

			if (null != adviseThruBank.getAddress_line_1()
					&& !adviseThruBank.getAddress_line_1().isNull()) {

				stringResult += adviseThruBank.getAddress_line_1();
			}
			if (null != adviseThruBank.getAddress_line_2()
					&& !adviseThruBank.getAddress_line_2().isNull()) {

				stringResult += "\n";
				stringResult += adviseThruBank.getAddress_line_2();
			}
			if (null != adviseThruBank.getDom()
					&& !adviseThruBank.getDom().isNull()) {

				stringResult += "\n";
				stringResult += adviseThruBank.getDom();
			}
			// Line 4 is appended after dom here, unlike the issuing bank address where it comes
			// before dom.
			if (null != adviseThruBank.getAddress_line_4()
					&& !adviseThruBank.getAddress_line_4().isNull()) {

				stringResult += "\n";
				stringResult += adviseThruBank.getAddress_line_4();
			}

			return (stringResult.length() == 0) ? null : stringResult;
		}

		return null;
	}

	/**
	 * Returns the advising bank LC reference for outgoing messages.
	 * 
	 * @return the reference, or "NONREF" if none is set
	 */
	public static String fncAdvisingBankLCReference(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = "";

		if ("OUTGOING".equals(mode)) {
			// In OUTGOING mode only a LetterOfCreditFile is accepted; any other product fails this
			// cast with a ClassCastException.
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			if ((null != lc.getObjectData())
					&& (null != lc.getObjectData().getField(
					"advising_bank_lc_ref_id"))
					&& !lc.getObjectData().getField("advising_bank_lc_ref_id")
					.isNull()) {

				stringResult += lc.getObjectData()
						.getField("advising_bank_lc_ref_id").getStringValue();
			}

			// "NONREF" stands in when no advising bank reference is set, so OUTGOING mode never
			// returns null or an empty string.
			return (stringResult.length() == 0) ? "NONREF" : stringResult;
		}

		return null;
	}	

	/**
	 * Builds the applicant address for LC and BG; for BG sub tag 50M_02 the
	 * alternate applicant address is used.
	 * 
	 * @return the address lines, or null if none is set
	 */
	public static String fncApplicantAddress(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = "";

		if ("OUTGOING".equals(mode)) {

			if (product instanceof BankerGuaranteeFile) {
				final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				final BankerGuarantee bg = bgFile.getBankerGuarantee();
				// Sub tag 50M_02 takes the alternate applicant address; every other sub tag uses
				// the main applicant address.
				if ("50M_02".equals(subtagName)) {
					if ((null != bg.getAlt_applicant_address_line_1())
							&& !bg.getAlt_applicant_address_line_1().isNull()) {

						stringResult += bg.getAlt_applicant_address_line_1();
					}
					if ((null != bg.getAlt_applicant_address_line_2())
							&& !bg.getAlt_applicant_address_line_2().isNull()) {

						stringResult += "\n";
						stringResult += bg.getAlt_applicant_address_line_2();
					}
					if ((null != bg.getAlt_applicant_dom())
							&& !bg.getAlt_applicant_dom().isNull()) {

						stringResult += "\n";
						stringResult += bg.getAlt_applicant_dom();
					}
				} else {
					if ((null != bg.getApplicant_address_line_1())
							&& !bg.getApplicant_address_line_1().isNull()) {

						stringResult += bg.getApplicant_address_line_1();
					}
					if ((null != bg.getApplicant_address_line_2())
							&& !bg.getApplicant_address_line_2().isNull()) {

						stringResult += "\n";
						stringResult += bg.getApplicant_address_line_2();
					}
					if ((null != bg.getApplicant_dom())
							&& !bg.getApplicant_dom().isNull()) {

						stringResult += "\n";
						stringResult += bg.getApplicant_dom();
					}
				}
			} else {
				// Every product that is not a BankerGuaranteeFile is cast to LetterOfCreditFile,
				// so other types fail here.
				final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
				final LetterOfCredit lc = lcFile.getLetterOfCredit();

				if ((null != lc.getApplicant_address_line_1())
						&& !lc.getApplicant_address_line_1().isNull()) {

					stringResult += lc.getApplicant_address_line_1();
				}
				if ((null != lc.getApplicant_address_line_2())
						&& !lc.getApplicant_address_line_2().isNull()) {

					stringResult += "\n";
					stringResult += lc.getApplicant_address_line_2();
				}
				// The LC applicant address includes line 4 between line 2 and dom; the BG
				// applicant address has no line 4.
				if ((null != lc.getApplicant_address_line_4())
						&& !lc.getApplicant_address_line_4().isNull()) {

					stringResult += "\n";
					stringResult += lc.getApplicant_address_line_4();
				}
				if ((null != lc.getApplicant_dom())
						&& !lc.getApplicant_dom().isNull()) {

					stringResult += "\n";
					stringResult += lc.getApplicant_dom();
				}
			}
			return (stringResult.length() == 0) ? null : stringResult;
		}

		return null;
	}

	/**
	 * Returns the company BEI for BG sub tag 29S_02.
	 * 
	 * @return the BEI, or null if not applicable
	 */
	public static String fncGetBEI(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = "";

		if ("OUTGOING".equals(mode) && product instanceof BankerGuaranteeFile) {

			final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
			// Only sub tag 29S_02 carries the BEI; for any other sub tag the empty result becomes
			// null.
			if ("29S_02".equals(subtagName)) {

				GTPCompany company = null;
				try {
					company = Utils.retrieveCompanyData(bgFile.getCompany_name().getValue());
				} catch (GTPException e) {
					LOG.error("", e);
				}
				stringResult = company.getBei();
			}
			return (stringResult.length() == 0) ? null : stringResult;
		}

		return null;
	}

	/**
	 * Returns the P798 configured value (BICC or other) for the issuing bank
	 * and product, defaulting to "BICC".
	 * 
	 * @return the configured value
	 * @throws GTPException
	 */
	public static String fncGetBICCorOther(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) throws GTPException {
		
		// Starts as "BICC", so non-OUTGOING mode and unmatched product types also return "BICC"
		// rather than null.
		String stringResult = "BICC";
		if ("OUTGOING".equals(mode)) {

			if (product instanceof BankerGuaranteeFile) {
				final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				stringResult = getParamConfig("BG", bgFile.getIssuing_bank()
						.getAbbv_name().getValue(), bgFile.getCompany_id().getValue());
			} else if (product instanceof LetterOfCreditFile) {
				final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
				stringResult = getParamConfig("LC", lcFile.getIssuing_bank()
						.getAbbv_name().getValue(), lcFile.getCompany_id().getValue());
			} else if (product instanceof ExportLetterOfCreditFile) {
				final ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
				stringResult = getParamConfig("EL", elcFile.getIssuing_bank()
						.getAbbv_name().getValue(), elcFile.getCompany_id().getValue());
			}

			// An empty configuration and the DATA_NOT_SET marker "**" both fall back to "BICC".
			if (StringUtils.isEmpty(stringResult) || DATA_NOT_SET.equals(stringResult)){
				stringResult = "BICC";

			}
		}
		return stringResult;
	}

	/**
	 * Returns the company BEI when the P798 configuration is BICC, otherwise
	 * the applicant reference.
	 * 
	 * @return the result
	 */
	public static String fncGetBEIorReference(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = "";
		// The comparison below ignores case. An empty or "**" configuration does not match "BICC",
		// so the applicant reference is returned, unlike fncGetBICCorOther where those values
		// count as BICC.
		String bicc = "BICC";
		if ("OUTGOING".equals(mode)) {
			try {

				GTPCompany company = null;

				if (product instanceof BankerGuaranteeFile) {
					final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
					stringResult = getParamConfig("BG", bgFile.getIssuing_bank()
							.getAbbv_name().getValue(), bgFile.getCompany_id().getValue());
					// The company is looked up before the branch, so a lookup failure skips both
					// the BEI and the reference.
					company = Utils.retrieveCompanyData(bgFile.getCompany_name().getValue());
					if(bicc.equalsIgnoreCase(stringResult)) {
						stringResult = company.getBei();
					} else {
						stringResult = bgFile.getBankerGuarantee().getApplicant_reference()
								.getValue();
					}
				} else if (product instanceof LetterOfCreditFile) {
					final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
					stringResult = getParamConfig("LC", lcFile.getIssuing_bank()
							.getAbbv_name().getValue(), lcFile.getCompany_id().getValue());
					company = Utils.retrieveCompanyData(lcFile.getCompany_name().getValue());
					if(bicc.equalsIgnoreCase(stringResult)) {
						stringResult = company.getBei();
					} else {
						stringResult = lcFile.getLetterOfCredit().getApplicant_reference()
								.getValue();
					}
				} else if (product instanceof ExportLetterOfCreditFile) {
					final ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
					stringResult = getParamConfig("EL", elcFile.getIssuing_bank()
							.getAbbv_name().getValue(), elcFile.getCompany_id().getValue());
					company = Utils.retrieveCompanyData(elcFile.getCompany_name().getValue());
					if(bicc.equalsIgnoreCase(stringResult)) {
						stringResult = company.getBei();
					} else {
						stringResult = elcFile.getExportLetterOfCredit().getApplicant_reference()
								.getValue();
					}
				}
			} catch (GTPException e) {
				LOG.error("", e);
			}
		}
		// Non-OUTGOING mode and unmatched product types return an empty string, not null.
		return stringResult;
	}

	/**
	 * Reads DATA_2 of the P798 parameter for the given bank and product.
	 * 
	 * @param product_code
	 *            The product code
	 * @param bankAbbvName
	 *            The bank abbreviated name
	 * @param companyId
	 *            The company id
	 * @return the DATA_2 value, or an empty string if not found
	 */
	private static String getParamConfig(
			final String product_code,
			final String bankAbbvName,
			final int companyId)
			throws GTPException {
		
		Iterator itr;
		String data_2 = "";
		ParameterKey keys = new ParameterKey();
		// The lookup always uses branch 00001, and the parameter rows are keyed by bank
		// abbreviation (KEY_1) and product code (KEY_2) for the given company.
		keys.setBrch_code("00001");
		keys.setParm_id("P798");
		keys.setCompany_id(companyId);
		keys.addKey("KEY_1", bankAbbvName);
		keys.addKey("KEY_2", product_code);

		try {
			itr = ParameterData.retrieveAllParameterSet(keys)
					.iterator();

			// Only the first matching parameter set is read; any further matches are ignored.
			if (itr.hasNext()) {
				ParameterData paramData = (ParameterData) itr.next();
				data_2 = paramData.getData("DATA_2");		
			}
		} catch (GTPException e) {
			LOG.error("Exception caught while reading the P798 paraemeter configuration", e);
		}
		return data_2;
	}

	/**
	 * Retrieves the SWIFT BIC CODE of the processing bank (29P) or the
	 * recipient bank (29U) when the lead bank flag is set.
	 * 
	 * @return return String Result
	 */
	public static String fncGetBICCode(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = null;

		if ("OUTGOING".equals(mode)) {
			if (product instanceof BankerGuaranteeFile) {
				final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				// BIC codes are produced only for a BankerGuaranteeFile whose lead bank flag is
				// exactly "Y"; in every other case the result stays null.
				if ("Y".equals(bgFile.getBankerGuarantee()
						.getLead_bank_flag().getValue())) {

					// 29P takes the processing bank's ISO code directly from the file. 29U
					// resolves the recipient bank through its company record by abbreviated name.
					// Other tags give null.
					if ("29P".equals(tagName)) {
						stringResult = bgFile.getProcessing_bank().getIso_code()
								.getValue();
					} else if ("29U".equals(tagName)) {

						GTPCompany bank = null;
						try {
							bank = GTPSecurity.getCompany(bgFile.getRecipient_bank().getAbbv_name().getValue());
						} catch (GTPException e) {
							LOG.error("", e);
						}
						stringResult = bank.getIso_code();
					}
				}
			}
		}
		return stringResult;
	}

	/**
	 * Populate Contact details for BG sub tag 29D01.
	 * 
	 * @return the contact details, or null if none is set
	 */
	public static String fncContactDetails(
			final Object product,
			final String tagValue,
			final String mode,
			final String subtagName,
			final String tagName,
			final String messageName,
			final String messageType,
			final MTSubTag subtag,
			final Environment env,
			final SWIFTGenerator generator) {
		
		String stringResult = "";

		if ("OUTGOING".equals(mode)
				&& product instanceof BankerGuaranteeFile) {

			final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
			final BankerGuarantee bg = bgFile.getBankerGuarantee();

			// Only sub tag 29D01 carries contact details; other sub tags get null.
			if ("29D01".equals(subtagName)) {

				// Populate contact details if present
				if (bg.getContact_name() != null
						&& !bg.getContact_name().isNull()) {

					// The contact name, when set, is the first line, and each later part is
					// prefixed with "\n". Without a name, the result starts with a newline.
					stringResult += bg.getContact_name();
				}

				if (bg.getContact_address_line_1() != null
						&& !bg.getContact_address_line_1().isNull()) {
					stringResult += "\n";
					stringResult += bg.getContact_address_line_1();
				}
				if (bg.getContact_address_line_2() != null
						&& !bg.getContact_address_line_2().isNull()) {

					stringResult += "\n";
					stringResult += bg.getContact_address_line_2();
				}
				if (bg.getContact_dom() != null
						&& !bg.getContact_dom().isNull()) {

					stringResult += "\n";
					stringResult += bg.getContact_dom();
				}
			}
			// No contact parts set yields null rather than an empty string.
			return (stringResult.length() == 0) ? null : stringResult;
		}

		return null;
	}

	/** The Logger. */
	private static final Logger LOG = LoggerFactory.getLogger(Functions.class);
}

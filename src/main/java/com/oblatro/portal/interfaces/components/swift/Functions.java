/*
 * Static functions that each compute one SWIFT MT tag or sub tag value from a product file: an
 * import or export letter of credit, a banker's guarantee, a received guarantee or standby, or a
 * fund transfer. Most share one ten-argument signature, branch on mode, tag name and sub tag name,
 * and return null to leave a field unset; the MT940 account-statement functions instead take a DOM
 * document and an SWIFTMT940Generator. Amendment functions compare the current file with a master
 * file that the getMaster helpers load and cache in the Environment under org_file, with
 * org_file.FAILED marking a failed load. Many amount functions point the MTSubTag bind source at
 * an amount field, call SWIFTGenerator.getAmountValue, then restore the old bind source. Stored
 * codes are mapped to fixed SWIFT keywords by plain string comparison.
 */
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
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.product.bg.common.MasterBankerGuarantee;
import java.sql.Timestamp;
import com.oblatro.portal.interfaces.components.AttachmentZipCreator;
import com.oblatro.portal.product.br.common.GuaranteeReceived;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceived;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceivedFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCredit;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import java.text.ParseException;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.oblatro.portal.common.tools.XMLUtils;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathFactory;
import org.xml.sax.SAXException;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.w3c.dom.Element;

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

			// The bank is chosen by the runtime type of the product. LC, BG and export LC files
			// give their advising bank, and a received guarantee file gives its issuing bank in
			// that role. Any other product returns null before any bank field is read, so
			// supporting a new product type means adding a branch here.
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
				advisingBank = ((GuaranteeReceivedFile) product)
						.getIssuing_bank();
			}
			else {	
				return null;
			}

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

			return (stringResult.length() == 0) ? null : stringResult;
		}

		// Only mode "OUTGOING", compared exactly and case-sensitively, produces a value; incoming
		// messages always get null from this function.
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
			// Only BG, import LC and export LC files are handled. A received guarantee or any
			// other type returns null, unlike fncAdvisingBankAddress, which accepts a received
			// guarantee.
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
			
			// Only import and export LC files assign the bank. For any other product
			// adviseThruBank is still null when the first address test reads it, so this function
			// must only be bound to tags of those two products.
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
			// The product is cast to LetterOfCreditFile without a type test, so this function
			// suits import LC messages only.
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			// The reference is not a typed field but an entry in the LC's generic object data
			// under advising_bank_lc_ref_id. A missing object data, a missing entry, or an entry
			// whose isNull() is true all leave the result empty, and the empty result becomes
			// NONREF below.
			if ((null != lc.getObjectData())
					&& (null != lc.getObjectData().getField(
					"advising_bank_lc_ref_id"))
					&& !lc.getObjectData().getField("advising_bank_lc_ref_id")
					.isNull()) {

				stringResult += lc.getObjectData()
						.getField("advising_bank_lc_ref_id").getStringValue();
			}

			return (stringResult.length() == 0) ? "NONREF" : stringResult;
		}

		// Non-outgoing modes return null rather than NONREF, so the placeholder appears only on
		// outgoing messages.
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

			// For a guarantee, the alternate applicant fields are used only when the sub tag is
			// exactly 50M_02; every other BG sub tag reads the main applicant fields. Any product
			// that is not a BG is treated as an import LC and cast to one.
			if (product instanceof BankerGuaranteeFile) {
				final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				final BankerGuarantee bg = bgFile.getBankerGuarantee();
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

		// The guarantee test is part of the outer condition, so a non-BG product or a non-outgoing
		// mode returns null straight away.
		if ("OUTGOING".equals(mode) && product instanceof BankerGuaranteeFile) {

			final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
			// Only sub tag 29S_02 receives the BEI. For other sub tags the result stays empty and
			// the method returns null.
			if ("29S_02".equals(subtagName)) {

				GTPCompany company = null;
				// The company is found by the file's company name through
				// Utils.retrieveCompanyData. On a GTPException the error is logged, company stays
				// null, and the method returns null instead of failing the message.
				try {
					company = Utils.retrieveCompanyData(bgFile.getCompany_name().getValue());
				} catch (GTPException e) {
					LOG.error("", e);
				}
				if (company != null) {
					stringResult = company.getBei();
				}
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
		
		// BICC is both the start value and the fallback. It is also what a non-outgoing call, or a
		// product other than BG, LC or export LC, returns.
		String stringResult = "BICC";
		if ("OUTGOING".equals(mode)) {

			if (product instanceof BankerGuaranteeFile) {
				final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				// Each product passes its own product code (BG, LC or EL), the issuing bank's
				// abbreviated name and the file's company id. getParamConfig returns DATA_2 of the
				// first matching P798 set, or an empty string.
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

			// An empty DATA_2 and the DATA_NOT_SET marker "**" both count as unconfigured and are
			// replaced by BICC. A stored "**" yields BICC, while any other stored value passes
			// through unchanged.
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
		
		// The result starts empty. A non-outgoing call, or a product other than BG, LC or export
		// LC, returns an empty string rather than null.
		String stringResult = "";
		String bicc = "BICC";
		if ("OUTGOING".equals(mode)) {
			try {

				GTPCompany company = null;

				if (product instanceof BankerGuaranteeFile) {
					final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
					// getParamConfig is called directly here, so an empty or "**" configuration is
					// not turned into BICC as in fncGetBICCorOther. Such a value fails the BICC
					// test and selects the applicant reference.
					stringResult = getParamConfig("BG", bgFile.getIssuing_bank()
							.getAbbv_name().getValue(), bgFile.getCompany_id().getValue());
					company = Utils.retrieveCompanyData(bgFile.getCompany_name().getValue());
					// The BICC test ignores case, so "bicc" or "Bicc" in DATA_2 also selects the
					// company BEI. The company is fetched before the test, even when the reference
					// branch is then taken.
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
				// A GTPException from the parameter or company lookup is logged and the result
				// reset to an empty string. The caller receives "" rather than null or a partial
				// value.
				LOG.error("", e);
				stringResult = "";
			}
		}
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
		
		// The key narrows P798 to one bank and one product within the given company; the branch
		// code is always 00001.
		Iterator itr;
		String data_2 = "";
		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P798");
		keys.setCompany_id(companyId);
		keys.addKey("KEY_1", bankAbbvName);
		keys.addKey("KEY_2", product_code);

		try {
			itr = ParameterData.retrieveAllParameterSet(keys)
					.iterator();

			// Only the first parameter set returned is read, and further matches are ignored. An
			// empty result set leaves data_2 as the empty string.
			if (itr.hasNext()) {
				ParameterData paramData = (ParameterData) itr.next();
				data_2 = paramData.getData("DATA_2");		
			}
		} catch (GTPException e) {
			// A GTPException from the retrieval is logged and swallowed. Callers see an empty
			// string even though the method declares the exception.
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
		
		// null is the default. A non-BG product, a lead bank flag other than Y, or a tag other
		// than 29P and 29U all leave the field unset.
		String stringResult = null;

		if ("OUTGOING".equals(mode)) {
			if (product instanceof BankerGuaranteeFile) {
				final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				// The lead bank flag must be exactly "Y"; any other value, including null, skips
				// both tags.
				if ("Y".equals(bgFile.getBankerGuarantee()
						.getLead_bank_flag().getValue())) {

					if ("29P".equals(tagName)) {
						// 29P takes the ISO code straight from the processing bank on the file.
						stringResult = bgFile.getProcessing_bank().getIso_code()
								.getValue();
					} else if ("29U".equals(tagName)) {

						GTPCompany bank = null;
						try {
							// 29U does not read the recipient bank's own ISO field. It resolves
							// the bank's abbreviated name through GTPSecurity.getCompany and uses
							// that company's ISO code; a failed lookup is logged and leaves null.
							bank = GTPSecurity.getCompany(bgFile.getRecipient_bank().getAbbv_name().getValue());
						} catch (GTPException e) {
							LOG.error("", e);
						}
						if (bank != null) {
							stringResult = bank.getIso_code();
						}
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

			// Only sub tag 29D01 is filled. Other sub tags leave the result empty, and the empty
			// result is returned as null.
			if ("29D01".equals(subtagName)) {

				// Populate contact details if present
				if (bg.getContact_name() != null
						&& !bg.getContact_name().isNull()) {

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
			return (stringResult.length() == 0) ? null : stringResult;
		}

		return null;
	}

	/** The Logger. */
	private static final Logger LOG = LoggerFactory.getLogger(Functions.class);


    /**
     * Get Beneficiary Address
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncBeneficiaryAddress(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            if (product instanceof BankerGuaranteeFile)
            { // BG
                BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
                BankerGuarantee bg = bgFile.getBankerGuarantee();
                // Multi-line
                if (bg.getBeneficiary_address_line_1() != null && !bg.getBeneficiary_address_line_1().isNull())
                {
                    result += bg.getBeneficiary_address_line_1();
                }
                if (bg.getBeneficiary_address_line_2() != null && !bg.getBeneficiary_address_line_2().isNull())
                {
                    result += "\n";
                    result += bg.getBeneficiary_address_line_2();
                }
                if (bg.getBeneficiary_dom() != null && !bg.getBeneficiary_dom().isNull())
                {
                    result += "\n";
                    result += bg.getBeneficiary_dom();
                }
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
                ExportLetterOfCreditFile lcFile = (ExportLetterOfCreditFile) product;
                ExportLetterOfCredit el = lcFile.getExportLetterOfCredit();
                // Multi-line
                if (el.getBeneficiary_address_line_1() != null && !el.getBeneficiary_address_line_1().isNull())
                {
                    result += el.getBeneficiary_address_line_1();
                }
                if (el.getBeneficiary_address_line_2() != null && !el.getBeneficiary_address_line_2().isNull())
                {
                    result += "\n";
                    result += el.getBeneficiary_address_line_2();
                }
                if (el.getBeneficiary_dom() != null && !el.getBeneficiary_dom().isNull())
                {
                    result += "\n";
                    result += el.getBeneficiary_dom();
                }
            }
            else
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                LetterOfCredit lc = lcFile.getLetterOfCredit();
                // Multi-line
                if (lc.getBeneficiary_address_line_1() != null && !lc.getBeneficiary_address_line_1().isNull())
                {
                    result += lc.getBeneficiary_address_line_1();
                }
                if (lc.getBeneficiary_address_line_2() != null && !lc.getBeneficiary_address_line_2().isNull())
                {
                    result += "\n";
                    result += lc.getBeneficiary_address_line_2();
                }
                if (lc.getBeneficiary_address_line_4() != null && !lc.getBeneficiary_address_line_4().isNull())
                {
                    result += "\n";
                    result += lc.getBeneficiary_address_line_4();
                }
                if (lc.getBeneficiary_dom() != null && !lc.getBeneficiary_dom().isNull())
                {
                    result += "\n";
                    result += lc.getBeneficiary_dom();
                }
            }
            // An address with no parts set gives null, so the beneficiary address sub field is
            // omitted rather than sent empty.
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    /**
     * Get Second Beneficiary Address
     * for Export LC Only
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncSecondBeneficiaryAddress(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName,
        String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            // The product is cast to ExportLetterOfCreditFile without a type test, so this
            // function is only for export LC messages, which carry the second beneficiary fields.
            ExportLetterOfCreditFile elFile = (ExportLetterOfCreditFile) product;
            ExportLetterOfCredit el = elFile.getExportLetterOfCredit();
            // Multi-line
            if (el.getSec_beneficiary_address_line_1() != null && !el.getSec_beneficiary_address_line_1().isNull())
            {
                result += el.getSec_beneficiary_address_line_1();
            }
            if (el.getSec_beneficiary_address_line_2() != null && !el.getSec_beneficiary_address_line_2().isNull())
            {
                result += "\n";
                result += el.getSec_beneficiary_address_line_2();
            }
            if (el.getSec_beneficiary_dom() != null && !el.getSec_beneficiary_dom().isNull())
            {
                result += "\n";
                result += el.getSec_beneficiary_dom();
            }
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    /**
     * Get Charges
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncCharges(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            // One two-line block is appended for each charge whose bearer code matches. Applicant
            // blocks (code 01) come first, then beneficiary blocks (code 02), and every block ends
            // with a newline that the last step trims once.
            String result = "";
            // OPENING BANK CHARGES
            if ("01".equals(lc.getOpen_chrg_brn_by_code().getValue()))
            {
                result += "OPENING BANK CHARGES"
                    + "\nTO BE BORNE BY THE APPLICANT\n";
            }
            // OUTSIDE COUNTRY BANK CHARGES
            if ("01".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                result += "OUTSIDE COUNTRY BANK CHARGES"
                    + "\nTO BE BORNE BY THE APPLICANT\n";
            }
            // CONFIRMING BANK CHARGES
            if ("01".equals(lc.getCfm_chrg_brn_by_code().getValue()) && !("03".equals(lc.getCfm_inst_code().getValue())))
            {
                result += "CONFIRMING BANK CHARGES"
                    + "\nTO BE BORNE BY THE APPLICANT\n";
            }
            // OPENING BANK CHARGES
            if ("02".equals(lc.getOpen_chrg_brn_by_code().getValue()))
            {
                result += "OPENING BANK CHARGES"
                    + "\nTO BE BORNE BY THE BENEFICIARY\n";
            }
            // OUTSIDE COUNTRY BANK CHARGES
            if ("02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                result += "OUTSIDE COUNTRY BANK CHARGES"
                    + "\nTO BE BORNE BY THE BENEFICIARY\n";
            }
            // CONFIRMING BANK CHARGES
            if ("02".equals(lc.getCfm_chrg_brn_by_code().getValue()) && !("03".equals(lc.getCfm_inst_code().getValue())))
            {
                result += "CONFIRMING BANK CHARGES"
                    + "\nTO BE BORNE BY THE BENEFICIARY\n";
            }
            // Remove the trailing new line character
            if (result.length() > 0)
            {
                // Example: opening 01 with outside country 02 gives "OPENING BANK CHARGES\nTO BE
                // BORNE BY THE APPLICANT\nOUTSIDE COUNTRY BANK CHARGES\nTO BE BORNE BY THE
                // BENEFICIARY" once the final newline is cut. Codes other than 01 and 02 add
                // nothing, and then an empty string, not null, is returned.
                result = result.substring(0, result.length() - "\n".length());
            }
            return result;
        }
        return null;
    }

    /**
     * Get Bank Charges Payable By
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncBankChargesPayableBy(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            // The tests run in order and the first match wins. Both 01 gives OUR, both 02 gives
            // BEN, and opening 01 with outside 02 gives SHA. After that, 08 on either side gives
            // SHA and 07 on either side gives OTH. So 01 with 08 is SHA through the fourth test,
            // while opening 02 with outside 01 and no 07 or 08 matches nothing and returns null.
            if ("01".equals(lc.getOpen_chrg_brn_by_code().getValue()) && "01".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                return "OUR";
            }
            else if ("02".equals(lc.getOpen_chrg_brn_by_code().getValue()) && "02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                return "BEN";
            }
            else if ("01".equals(lc.getOpen_chrg_brn_by_code().getValue()) && "02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                return "SHA";
            }
            else if ("08".equals(lc.getOpen_chrg_brn_by_code().getValue()) || 
            		 "08".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                return "SHA";
            }
            else if ("07".equals(lc.getOpen_chrg_brn_by_code().getValue()) || 
           		 "07".equals(lc.getCorr_chrg_brn_by_code().getValue()))
           {
       	        return "OTH";
           }
           
        }
        return null;
    }

    /**
     * Get Confirmation Charges Payable By
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncConfirmationChargesPayableBy(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName,
        String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            // The SWIFT 2018 setting, read from DefaultResourceProvider on each call, switches to
            // the four-letter codes APPL and BENE instead of OUR and BEN. A bearer code other than
            // 01 or 02 gives null either way.
            if ("01".equals(lc.getCfm_chrg_brn_by_code().getValue()))
            {
                if (DefaultResourceProvider.isSwift2018Enabled()) {
                	return "APPL";
                }
                return "OUR";
            }
            else if ("02".equals(lc.getCfm_chrg_brn_by_code().getValue()))
            {
            	if (DefaultResourceProvider.isSwift2018Enabled()) {
                	return "BENE";
                }
                return "BEN";
            }
        }
        return null;
    }

    /**
     * Get Confirmation Instructions
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncConfirmationInstructions(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                LetterOfCredit lc = lcFile.getLetterOfCredit();
                // LC confirmation code 01 gives CONFIRM, 02 gives MAY ADD and 03 gives WITHOUT;
                // other codes fall through to null.
                String flag = lc.getCfm_inst_code().getValue();
                if ("01".equals(flag))
                {
                    return "CONFIRM";
                }
                else if ("02".equals(flag))
                {
                    return "MAY ADD";
                }
                else if ("03".equals(flag))
                {
                    return "WITHOUT";
                }
            }
            else if (product instanceof BankerGuaranteeFile)
            { // Bank Guarantee
                BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
                BankerGuarantee bg = bgFile.getBankerGuarantee();
                // For a guarantee, Y gives CONFIRM. N gives WITHOUT only when the advising bank
                // has a name or an abbreviated name, so an N without an advising bank leaves the
                // field unset.
                String flag = bg.getAdv_bank_conf_req().getValue();
                if ("Y".equals(flag))
                {
                    return "CONFIRM";
                }
                else if ("N".equals(flag) && (StringUtils.isNotEmpty(bgFile.getAdvising_bank().getName().getValue())
                    || StringUtils.isNotEmpty(bgFile.getAdvising_bank().getAbbv_name().getValue())))
                {
                    return "WITHOUT";
                }
            }
        }
        return null;
    }

    /**
     * Get Credit Available By
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncCreditAvailableBy(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            // code stays null for products other than import and export LC. That case, like a code
            // outside 01 to 05, returns null.
            String code = null;
            if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                LetterOfCredit lc = lcFile.getLetterOfCredit();
                code = lc.getCr_avl_by_code().getValue();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
                ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                ExportLetterOfCredit elc = elcFile.getExportLetterOfCredit();
                code = elc.getCr_avl_by_code().getValue();
            }
            if (code != null)
            {
                // 01 to 05 map to PAYMENT, ACCEPTANCE, NEGOTIATION, DEF PAYMENT and MIXED PYMT.
                // fncDeferredPaymentDetails and fncMixedPaymentDetails supply the details that go
                // with 04 and 05.
                if ("01".equals(code))
                    return "PAYMENT";
                else if ("02".equals(code))
                    return "ACCEPTANCE";
                else if ("03".equals(code))
                    return "NEGOTIATION";
                else if ("04".equals(code))
                    return "DEF PAYMENT";
                else if ("05".equals(code))
                    return "MIXED PYMT";
            }
        }
        return null;
    }

    /**
     * Get Credit Available ISO Code
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncCreditAvailByISOCode(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        Bank cr_av_by_bank =null;
        Bank bank = null;
        if ("OUTGOING".equals(mode))
        {
        	String bankName =null;
        	if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product; 
                // The credit-available-with bank's name is read without a null test on the bank,
                // so the file must provide that bank object. An unset name value leaves bankName
                // null, and the method returns null.
                bank=lcFile.getCredit_available_with_bank();
                bankName = bank.getName().getValue();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
            	ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                bank=elcFile.getCredit_available_with_bank();
                bankName = bank.getName().getValue();
            }
        	if(null!= bankName){
		        // The names "Advising Bank" and "Issuing Bank" are matched exactly and
		        // case-sensitively, and are replaced by the file's own advising or issuing bank,
		        // read from the import or export LC file. Any other name means the
		        // credit-available-with bank itself supplies the ISO code.
		        if(bankName.equals("Advising Bank")){
		        	cr_av_by_bank = (product instanceof ExportLetterOfCreditFile) ? ((ExportLetterOfCreditFile)product).getAdvising_bank() : ((LetterOfCreditFile)product).getAdvising_bank();
		        }else if(bankName.equals("Issuing Bank")){
		        	cr_av_by_bank = (product instanceof ExportLetterOfCreditFile) ? ((ExportLetterOfCreditFile)product).getIssuing_bank() : ((LetterOfCreditFile)product).getIssuing_bank();
		        }else{
		        	cr_av_by_bank = bank;
		        }
        	}
	        
	        // The chosen bank's ISO code is returned as stored. For example, a name of "Issuing
	        // Bank" returns the issuing bank's ISO code, not the code held on the placeholder
	        // record.
	        return cr_av_by_bank!=null? cr_av_by_bank.getIso_code().getValue():null;
        } 
	     return null;
    }
    
    /**
     * Get ISO code of drawee details
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return string 
     */
    public static String fncDraweeDetailsBankISOCode(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
            MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        Bank drawee_det_bank = null;
        Bank bank = null;
        if ("OUTGOING".equals(mode))
        {
            String bankName = null;
            if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                // The drawee bank's name is read the same way as the credit-available-with bank
                // above, so the file must hold a drawee bank object.
                bank = lcFile.getDrawee_details_bank();
                bankName = bank.getName().getValue();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
                ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                bank = elcFile.getDrawee_details_bank();
                bankName = bank.getName().getValue();
            }
            if (null != bankName)
            {
                // A drawee named exactly "Advising Bank" or "Issuing Bank" stands for that bank of
                // the file, whose ISO code is then used. Any other name returns the drawee bank's
                // own ISO code.
                if (bankName.equals("Advising Bank"))
                {
                    drawee_det_bank = ((LetterOfCreditFile) product).getAdvising_bank();
                }
                else if (bankName.equals("Issuing Bank"))
                {
                    drawee_det_bank = ((LetterOfCreditFile) product).getIssuing_bank();
                }
                else
                {
                    drawee_det_bank = bank;
                }
            }

            return drawee_det_bank != null ? drawee_det_bank.getIso_code().getValue() : null;
        }
        return null;
    }

    /**
     * Get Credit Available With Bank Address
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncCreditAvailableWithBankAddress(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName,
        String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            // bank stays null for products other than import and export LC. Every part test checks
            // it first, so such products get null.
            Bank bank = null;
            if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                bank = lcFile.getCredit_available_with_bank();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
                ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                bank = elcFile.getCredit_available_with_bank();
            }
            // Multi-line
            if (bank != null && bank.getAddress_line_1() != null && !bank.getAddress_line_1().isNull())
            {
                result += bank.getAddress_line_1();
            }
            if (bank != null && bank.getAddress_line_2() != null && !bank.getAddress_line_2().isNull())
            {
                result += "\n";
                result += bank.getAddress_line_2();
            }
            if (bank != null && bank.getDom() != null && !bank.getDom().isNull())
            {
                result += "\n";
                result += bank.getDom();
            }
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    /**
     * Get Deferred Payment Details
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncDeferredPaymentDetails(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName,
        String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            String code = lc.getCr_avl_by_code().getValue();
            // Only credit-available-by code 04, which fncCreditAvailableBy sends as DEF PAYMENT,
            // produces details; any other code, including null, gives null.
            if (code != null && "04".equals(code))
            { // DEF PAYMENT
                StringBuilder sb = new StringBuilder();
                // The prefix "Maturity Date " is 14 characters, so the first wrapped line holds
                // the prefix and the first 21 characters of the draft term.
                String value = "Maturity Date " + lc.getDraft_term().getValue();
                int count;
                count = 0;
                // A newline is inserted before every 35th character, giving lines of at most 35
                // characters; a 50-character value becomes 35 characters, a newline, then 15.
                // Newlines already in the term are kept and counted like any other character.
                for (int i = 0; i < value.length(); i++)
                {
                    if ((count > 0) && (count % 35 == 0))
                    {
                        sb.append("\n");
                    }
                    sb.append(value.charAt(i));
                    count++;
                }
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * Get Drafts At
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncDraftsAt(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            String code = lc.getCr_avl_by_code().getValue();
            if (code != null)
            {
                // Code 01 returns the draft term untouched and codes 02 and 03 format it. Every
                // other code, including 04 and 05 served by the deferred and mixed payment
                // functions, returns null.
                if ("01".equals(code))
                {
                    // PAYMENT
                    return lc.getDraft_term().getValue();
                }
                else if ("02".equals(code) || "03".equals(code))
                {
                    // ACCEPTANCE
                	// NEGOTIATION
                    if (lc.getDraft_term().getValue().matches("([0-9]{2})/([0-9]{2})/([0-9]{4})"))
                    {
                        // A term that is exactly two digits, a slash, two digits, a slash and four
                        // digits is treated as a maturity date. It is returned with the prefix and
                        // without wrapping.
                        return "Maturity Date " + lc.getDraft_term().getValue();
                    }
                    String lc1 = lc.getDraft_term().getValue();
                    // Newlines are removed first so the text is wrapped again from scratch below,
                    // rather than keeping the user's line breaks.
                    String lc2=  lc1.replace("\n", "");
                    // Each replace is a case-sensitive substring replacement, applied in the order
                    // written, so a listed word inside a longer word is also translated. For
                    // example "90 jours apres Connaissement" becomes "90 days after Bill of
                    // lading". Only these exact unaccented spellings are recognised.
                    String lc3=lc2.replace("jours", "days").
							replace("semaines", "weeks").
							replace("mois", "months").
							replace("annees", "year").
							replace("a partir de", "from").
							replace("apres", "after").
							replace("A vue", "Sight").
							replace("Connaissement", "Bill of lading").
							replace("Lettre de transport aerien", "Airway bill").
							replace("Date d'expedition", "Shipment date").
							replace("Facture", "Invoice").
							replace("Arrivee et inspection des marchandises", "Arrival and inspection of goods").
							replace("Arrivee des marchandises", "Arrival of goods").
							replace("Lettre de change", "Bill of exchange").
							replace("Autre", "Other");
							
                    int count;
                    int x;
                    count = 0;
                    x = 0;
                    StringBuilder sb = new StringBuilder();
                    // Same 35-character wrapping as for deferred payment: a newline goes before
                    // every 35th character, so 80 characters become lines of 35, 35 and 10.
                    for (int i = 0; i < lc3.length(); i++)
                    {
                        if ((count > 0) && (count % 35 == 0))
                        {
                            sb.append("\n");
                        }
                        sb.append (lc3.charAt(i));
                        count++;
                    }
                    lc3=sb.toString();
                    return lc3;
                }
            }
        }
        return null;
    }


	public static String fncDraweeDetailsBankAddress(Object product,
			String tagValue, String mode, String subtagName, String tagName, 
			String messageName, String messageType, MTSubTag subtag, 
			Environment env, SWIFTGenerator generator) {
		String result = "";
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			Bank bank = lcFile.getDrawee_details_bank();
			String code = lcFile.getLetterOfCredit().getCr_avl_by_code().getValue();
			// Nothing is produced when credit-available-by is 01. The result then stays empty and
			// null is returned.
			if (!"01".equals(code)) 
			{
				// Each sub tag selects one part of the drawee bank: 42D01 its name, 42D02 its
				// address lines joined by newlines, and 42A01 its ISO code. Any other sub tag
				// gives null.
				if ("42D01".equals(subtagName)) 
				{
					if (bank.getName() != null && !bank.getName().isNull()) 
						result += bank.getName().getValue();
				} 
				else if ("42D02".equals(subtagName)) 
				{
					if (bank.getAddress_line_1() != null && !bank.getAddress_line_1().isNull()) 
						result += bank.getAddress_line_1().getValue();
					if (bank.getAddress_line_2() != null && !bank.getAddress_line_2().isNull()) {
						result += "\n";
						result += bank.getAddress_line_2().getValue();
					}
					if (bank.getDom() != null && !bank.getDom().isNull()) {
						result += "\n";
						result += bank.getDom().getValue();
					}
				} 
				else if ("42A01".equals(subtagName) && bank.getIso_code() != null && !bank.getIso_code().isNull()) 
					result += bank.getIso_code().getValue();
				
			}
			return result.length() == 0 ? null : result;
		}
		return null;
	}

	public static String fncFormOfLC(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		String result = "";
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			
			// Irrevocable and standby count as set only when their flag is exactly "Y".
			// Transferable uses the opposite test on the non-transferable flag: a null value there
			// counts as not transferable, while any non-Y text counts as transferable.
			boolean irrevocable = lc.getIrv_flag().getValue() != null && "Y".equals(lc.getIrv_flag().getValue());
			boolean standby = lc.getStnd_by_lc_flag().getValue() != null && "Y".equals(lc.getStnd_by_lc_flag().getValue());
			// The flag marks a non-transferable credit
			boolean transferable = lc.getNtrf_flag().getValue() !=null && !"Y".equals(lc.getNtrf_flag().getValue());
			
			// Only the combination of irrevocable, standby and transferable has its own short
			// text. Otherwise the words are built up: irrevocable and transferable without standby
			// gives "IRREVOCABLE TRANSFERABLE", and no flag set gives "REVOCABLE".
			if(irrevocable && standby && transferable)
				return "IRREVOC TRANS STANDBY";
			else
			{
				if(irrevocable)
					result += "IRREVOCABLE";
				else
					result += "REVOCABLE";
				
				if(standby)
					result += " STANDBY";
				
				if(transferable)
					result += " TRANSFERABLE";
			}
			
			return result.length() == 0 ? null : result;
		}
		return null;
	}

	public static String fncFTBeneficiaryAddress(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		// The value begins with "/" followed directly by the account number, giving a first line
		// such as "/12345". Name, the two address lines and dom follow on new lines. Because of
		// the leading slash the result is never empty, so a transfer without counterparties
		// returns "/" rather than null.
		String result = "/";
		if("OUTGOING".equals(mode))
		{
			FundTransferFile ftFile = (FundTransferFile) product;
			if(ftFile.getListOfCounterparties() != null && ftFile.getListOfCounterparties().size() > 0)
			{
				// Only the first counterparty in the list is used; any further counterparties are
				// ignored.
				Counterparty counterparty = ftFile.getListOfCounterparties().get(0);
				
				if(counterparty.getCounterparty_act_no() != null && !counterparty.getCounterparty_act_no().isNull())
					result += counterparty.getCounterparty_act_no();
				
				if(counterparty.getCounterparty_name() != null && !counterparty.getCounterparty_name().isNull())
				{
					result += "\n";
					result += counterparty.getCounterparty_name();
				}
				
				if(counterparty.getCounterparty_address_line_1() != null && !counterparty.getCounterparty_address_line_1().isNull())
				{
					result += "\n";
					result += counterparty.getCounterparty_address_line_1();
				}
				
				if(counterparty.getCounterparty_address_line_2() != null && !counterparty.getCounterparty_address_line_2().isNull())
				{
					result += "\n";
					result += counterparty.getCounterparty_address_line_2();
				}
				
				if(counterparty.getCounterparty_dom() != null && !counterparty.getCounterparty_dom().isNull())
				{
					result += "\n";
					result += counterparty.getCounterparty_dom();
				}
			}
			return result.length() == 0 ? null : result;
		}
		return null;
	}

	public static String fncFTCharges(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			FundTransferFile ftFile = (FundTransferFile) product;
			FundTransfer ft = ftFile.getFundTransfer();
			
			// 01 gives OUR, 02 gives BEN, and any other value, including null, gives SHA.
			if("01".equals(ft.getOpen_chrg_brn_by_code().getValue()))	return "OUR";
			if("02".equals(ft.getOpen_chrg_brn_by_code().getValue()))	return "BEN";
			return "SHA";
		}
		return null;
	}

	public static String fncIncDecrLCAmend(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) 
	{
		try
		{
			if("OUTGOING".equals(mode))
			{
				LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
				LetterOfCredit lc =lcFile.getLetterOfCredit();
					
				// 32B is filled only for transaction type 03 with sub type 01, and 33B only with
				// sub type 02. Within each, the 01 sub tag gets the transaction currency and any
				// other sub tag gets the formatted transaction amount.
				if("32B".equals(tagName) && "03".equals(lc.getTnx_type_code().getValue()) && "01".equals(lc.getSub_tnx_type_code().getValue()))
				{		
					if("32B01".equals(subtagName))
						return lc.getTnx_cur_code().getValue();
					else
					{
						// Point the subtag at the transaction amount for formatting, then restore it
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("letterOfCredit.tnx_amt");
						// The bind source is swapped because getAmountValue takes only the product
						// and the subtag, so the subtag has to carry the path of the amount to
						// read.
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				}
				else if("33B".equals(tagName) && "03".equals(lc.getTnx_type_code().getValue()) &&  "02".equals(lc.getSub_tnx_type_code().getValue()))
				{	
					if("33B01".equals(subtagName))
						return lc.getTnx_cur_code().getValue();
					else
					{
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("letterOfCredit.tnx_amt");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				}
				return null;
			}
			return null;
		}
		catch (Exception e) {
			// Any exception, including one from the amount formatting, is logged and null is
			// returned.
			LOG.error("", e);
			return null;
		}
	}

	public static String fncIncoterms(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			String result = "";
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			// Incoterms are sent only for transaction type 01, and only when the term is not NO.
			if("01".equals(lc.getTnx_type_code().getValue()) && !"NO".equals(lc.getInco_term().getValue()))
			{				
				if(lc.getInco_term() != null && !lc.getInco_term().isNull()) 
				{
					// The term is followed by a space and then the place, so term FOB with place
					// PORT gives "FOB PORT". A place without a term is returned alone with no
					// leading space, and a term without a place keeps its trailing space.
					result = lc.getInco_term() + " ";
				}
				if(lc.getInco_place() != null && !lc.getInco_place().isNull()) 
				{
					result += lc.getInco_place();
				}
			}
			return result.length() == 0 ? null : result;
		}
		return null;
	}

	public static String fncLatestShipmentDate(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			Narrative shipment_period = null ;
			DateField lastshipDate = null;
			// shipment_period and lastshipDate stay null for products other than import and export
			// LC.
			if(product  instanceof LetterOfCreditFile )
			{
				LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				shipment_period = lcFile.getNarrative_shipment_period();
				lastshipDate = lc.getLast_ship_date();
			}
			else if (product instanceof ExportLetterOfCreditFile)
			{
				ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
				ExportLetterOfCredit elc = elcFile.getExportLetterOfCredit();
				shipment_period = elcFile.getNarrative_shipment_period();
				lastshipDate= elc.getLast_ship_date() ;
			}
			// The date is sent only when there is no shipment period text, meaning the narrative
			// is missing, its text is null, or its text is empty. fncShipmentPeriod uses the
			// opposite test on the date, so the two fields never both get a value.
			if ((shipment_period == null || shipment_period.getText().isNull()) || (!shipment_period.getText().isNull() && shipment_period.getText().getValue().length() == 0))
			{
				if(lastshipDate != null && !lastshipDate.isNull())
				{
					// yyMMdd gives a six-digit date with two digits each for year, month and day.
					SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
					Date newDate = new Date(lastshipDate.getValue().getTime());
					return formatter.format(newDate);
				}
			}
		}
		return null;
	}

	public static String fncRequestDate(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) 
	{
		if("OUTGOING".equals(mode))
		{
			TransactionProductFile file = (TransactionProductFile)product;
			TransactionProductFile father ;
			
			try 
			{
				// A new file of the same product code is created and filled from the transaction
				// named by the first cross reference of type 01. If no such reference exists, the
				// id passed on is null.
				father = ProductFactory.newTransactionProductFile(file.getProduct_code().getValue());
				CrossReference crossReference;
				String fatherTnxId =null;
				Iterator ite = file.getCrossReferences().iterator();
				while(ite.hasNext())
				{
					crossReference = (CrossReference) ite.next();
					if("01".equals(crossReference.getType_code().getValue()))
					{
						fatherTnxId = crossReference.getTnx_id().getValue();
						break;
					}
				}
    			// The current file's reference id is used, so the father transaction must belong
    			// to the same product reference.
    			father.retrieveFileFromTnx(file.getRef_id().getStringValue(), fatherTnxId);
				
				ObjectData objectData =father.getProduct().getObjectData();
				// request_date is read from the father product's generic object data and cast to
				// DateField. A missing field gives null, as does a GTPException anywhere above.
				DateField requestDate = (DateField) objectData.getField("request_date");
				if (requestDate != null)
				{
					SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
					Date newDate = new Date(requestDate.getValue().getTime());
					return formatter.format(newDate);
				}
			} 
			catch (GTPException  e) {
				return null;
			}
		}
		return null;
	}

	public static String fncMaximumCreditAmountCode(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			// Only maximum credit description code "3" produces NOT EXCEEDING;
			// fncNewMaximumCreditAmountCode applies the same test against the master for
			// amendments.
			if(lc.getMax_cr_desc_code().getValue() !=null && "3".equals(lc.getMax_cr_desc_code().getValue()))
				return "NOT EXCEEDING";
		}
		return null;
	}

	public static String fncMixedPaymentDetails(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			String code = lc.getCr_avl_by_code().getValue();
			// For code 05, the case fncDraftsAt leaves to this function, the draft term is
			// returned raw, with no prefix, translation or wrapping.
			if (code != null && "05".equals(code)) 
			{
				return lc.getDraft_term().getValue();		
			}
		}
		return null;
	}

	public static String  fncNewAdditionalAmount(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{

		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			Narrative additional_amount = lcFile.getNarrative_additional_amount();
			
			// Nothing is sent when the current additional amount narrative is missing, null or
			// empty, so clearing the narrative produces no field.
			if ((additional_amount != null) && (!additional_amount.getText().isNull()) && (additional_amount.getText().getValue().length() != 0))
			{
				String newAdditionalAmount = additional_amount.getText().getValue();
				String oldAdditionalAmount = "";
				
				MasterLetterOfCreditFile masterLcFile = null;
				try {
					// The master file is built from the transaction id that previousAcceptedTnx()
					// returns, so the comparison is against that earlier state. A failure gives
					// null.
					masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile.previousAcceptedTnx());
				} catch (GTPException e) 
				{
					LOG.error("Error occured", e);
				}
				
				if(masterLcFile == null)
					return null;
				
				MasterNarrative old_additional_amount = masterLcFile.getNarrative_additional_amount();
				if ((old_additional_amount != null) && (!old_additional_amount.getText().isNull()) && (old_additional_amount.getText().getValue().length() != 0))
				{
					oldAdditionalAmount =old_additional_amount.getText().getValue(); 
				}
				// Texts are compared exactly. A master without the narrative counts as empty, so
				// any new text is then sent, and unchanged text gives null.
				if(!oldAdditionalAmount.equals(newAdditionalAmount))
					return newAdditionalAmount;
				else
					return null;
			}
			return null;
		}
		
		return null;
	}

	public static String fncNewExpiryDate(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) 
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			
			MasterLetterOfCreditFile masterLcFile = null;
			try {
				masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile.previousAcceptedTnx());
			} catch (GTPException e) {
				LOG.error("", e);
			}
			if(masterLcFile == null)
				return null;
			MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
				
			SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
			Date oldDate = null;
			String oldDateResult = null;
			// An unset master expiry date leaves oldDateResult null, and then any new date is
			// sent.
			if(masterLc.getExp_date().getValue() != null)
			{
				oldDate = new Date(masterLc.getExp_date().getValue().getTime());		
				oldDateResult = formatter.format(oldDate);
			}
			
			Date newDate= new Date(lc.getExp_date().getValue().getTime());       	        	        
    	    String newDateResult = formatter.format(newDate);
			// Dates are compared as formatted six-digit strings, so a change in time of day alone
			// is not reported; only a different day returns the new date.
			if(oldDateResult != null && oldDateResult.equals(newDateResult))
			{	
				return null;
			}
			else
			{
				return newDateResult;
			}
		}
		return null;
	}

	public static String fncAddl72infoForMT707(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc =lcFile.getLetterOfCredit();

			Narrative free_text = lcFile.getFree_format_text();
			
			if(!free_text.getText().isNull() && free_text.getText().getValue().length() > 0)
			{
				String text = free_text.getText().getValue() ;
				// Both account lines can be added to text with zero to three newlines, so the
				// result reaches at most six lines. Text with four or more newlines is returned
				// unchanged.
				int cntNewLine = StringUtils.countMatches(text, "\n");
				// Account lines are only appended while the text still has room for them
				if(cntNewLine < 4)
				{
					// Each account is added only when its value is non-null, labelled
					// principal_act_no: or fee_act_no: and followed by the account number.
					if(lc.getPrincipal_act_no().getValue() != null)
						text+="\nprincipal_act_no:"+lc.getPrincipal_act_no().getValue();
					if(lc.getFee_act_no().getValue() != null)
						text+="\nfee_act_no:"+lc.getFee_act_no().getValue();
				}
				return text;
			}
			else
			{
				// Without free text the account lines make up the whole value, joined by a newline
				// only when both exist. With neither account, an empty string, not null, is
				// returned.
				String text = "";
				if(lc.getPrincipal_act_no().getValue() != null)
					text+="principal_act_no:"+lc.getPrincipal_act_no().getValue();
				if(lc.getFee_act_no().getValue() != null)
					text+=(text.isEmpty() ? "" : "\n")+"fee_act_no:"+lc.getFee_act_no().getValue();
				return text;
			}
		}
		return null;
	}

	public static String  fncNewLatestShipmentDate (Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			Narrative shipment_period = lcFile.getNarrative_shipment_period();
			// The whole comparison is skipped while a shipment period text is set, because the
			// period is sent in place of the latest date.
			if ((shipment_period == null || shipment_period.getText().isNull()) || (!shipment_period.getText().isNull() && shipment_period.getText().getValue().length() == 0))
			{
				SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
				String newDateResult = "";
				
				if(lc.getLast_ship_date() != null && !lc.getLast_ship_date().isNull())
				{
					Date newDate = new Date(lc.getLast_ship_date().getValue().getTime());	        	        
					newDateResult = formatter.format(newDate);
				}

				String oldDateResult = "";
				MasterLetterOfCreditFile masterLcFile = null;
				try {
					masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile.previousAcceptedTnx());
				} catch (GTPException e) {
					LOG.error("", e);
				}
				
				if(masterLcFile == null)
					return null;
				
				MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
				MasterNarrative oldShipmentPeriod = masterLcFile.getNarrative_shipment_period();
				// The old date counts only when the master also had no shipment period text;
				// otherwise oldDateResult stays empty.
				if ((oldShipmentPeriod == null || oldShipmentPeriod.getText().isNull()) || (!oldShipmentPeriod.getText().isNull() && oldShipmentPeriod.getText().getValue().length() == 0))
				{
					if(masterLc.getLast_ship_date() != null && !masterLc.getLast_ship_date().isNull())
					{
						Date oldDate = new Date(masterLc.getLast_ship_date().getValue().getTime());	        	        
						oldDateResult = formatter.format(oldDate);
					}
				}
				// The new date is returned on any difference, including an empty string when the
				// date was removed. Equal dates give null.
				if(!oldDateResult.equals(newDateResult))
				{
					return newDateResult;
				}
			}
		}
		return null;
	}

	public static String fncNewLCAmount(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
			
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc =lcFile.getLetterOfCredit();
			// Only transaction type 03 with sub type 01 or 02 gets the LC amount. 34B01 receives
			// the LC currency, and any other sub tag receives the whole LC amount rather than the
			// transaction amount.
			if ("03".equals(lc.getTnx_type_code().getValue()) && ( "02".equals(lc.getSub_tnx_type_code().getValue()) || "01".equals(lc.getSub_tnx_type_code().getValue())))
			{	
				if("34B01".equals(subtagName))
				{
					return lc.getLc_cur_code().getValue();
				}
				else
				{
					String oldBindsrc = subtag.getBindsrc();
					subtag.setBindsrc("letterOfCredit.lc_amt");
					// The finally block restores the bind source whether the formatting succeeds
					// or throws. On a GTPException the method logs it and falls through to null.
					try {
						return generator.getAmountValue(product, subtag);
					} catch (GTPException e) {
						LOG.error("", e);
					}
					finally
					{
						subtag.setBindsrc(oldBindsrc);
					}
				}
				return null;
			}
		}
		return null;
	}


    public static String fncNewMaximumCreditAmountCode(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName, final String messageName,
        final String messageType, final MTSubTag subtag, final Environment env,
        final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            // NOT EXCEEDING is sent only when the new code is 3 and the master code is not. For
            // example, old null with new 3 gives the text, while old 3 with new 3 gives null.
            if ((lc.getMax_cr_desc_code().getValue() != null)
                && "3".equals(lc.getMax_cr_desc_code().getValue()))
            {
                MasterLetterOfCreditFile masterLcFile = null;
                try
                {
                    masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                        .previousAcceptedTnx());
                }
                catch (final GTPException e)
                {
                    Functions.LOG.error("Error occured", e);
                }
                if (masterLcFile != null)
                {
                    final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                    if ((masterLc.getMax_cr_desc_code().getValue() == null)
                        || !"3".equals(masterLc.getMax_cr_desc_code().getValue()))
                    {
                        return "NOT EXCEEDING";
                    }
                }
            }
        }
        return null;
    }

    public static String fncNewShipDischarge(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                // Absent values on either side count as empty strings, so ship_discharge is
                // returned only on a real change. That can be an empty string when the field was
                // cleared. A failed master load gives null.
                String oldShipDischarge = "";
                String newShipDischarge = "";
                if ((masterLc.getShip_discharge() != null)
                    && !masterLc.getShip_discharge().isNull())
                {
                    oldShipDischarge = masterLc.getShip_discharge().getValue();
                }
                if ((lc.getShip_discharge() != null) && !lc.getShip_discharge().isNull())
                {
                    newShipDischarge = lc.getShip_discharge().getValue();
                }
                if (!oldShipDischarge.equals(newShipDischarge))
                {
                    return newShipDischarge;
                }
            }
        }
        return null;
    }

    public static String fncNewShipFrom(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                // Same rule for ship_from: master and current text are compared with absent values
                // as empty, and the new text is returned only when it differs.
                String oldShipFrom = "";
                String newShipFrom = "";
                if ((masterLc.getShip_from() != null) && !masterLc.getShip_from().isNull())
                {
                    oldShipFrom = masterLc.getShip_from().getValue();
                }
                if ((lc.getShip_from() != null) && !lc.getShip_from().isNull())
                {
                    newShipFrom = lc.getShip_from().getValue();
                }
                if (!oldShipFrom.equals(newShipFrom))
                {
                    return newShipFrom;
                }
            }
        }
        return null;
    }

    public static String fncNewShipLoading(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                // Same compare-and-return rule for ship_loading, with absent values treated as
                // empty strings.
                String oldShipLoading = "";
                String newShipLoading = "";
                if ((masterLc.getShip_loading() != null) && !masterLc.getShip_loading().isNull())
                {
                    oldShipLoading = masterLc.getShip_loading().getValue();
                }
                if ((lc.getShip_loading() != null) && !lc.getShip_loading().isNull())
                {
                    newShipLoading = lc.getShip_loading().getValue();
                }
                if (!oldShipLoading.equals(newShipLoading))
                {
                    return newShipLoading;
                }
            }
        }
        return null;
    }

    public static String fncNewShipmentPeriod(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            // This runs only while the LC has no latest shipment date, since the period and the
            // date exclude each other.
            if (lc.getLast_ship_date().isNull())
            {
                // A missing narrative counts as empty; otherwise its text value is used, and that
                // value may itself be null.
                final String newShipmentPeriod =
                    (lcFile.getNarrative_shipment_period() == null) ? ""
                        : lcFile.getNarrative_shipment_period().getText().getValue();
                String oldShipmentPeriod = "";
                MasterLetterOfCreditFile masterLcFile = null;
                try
                {
                    masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                        .previousAcceptedTnx());
                }
                catch (final GTPException e)
                {
                    Functions.LOG.error("Error occured", e);
                }
                if (masterLcFile != null)
                {
                    final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                    // The master's period is read only when the master also has no latest date;
                    // otherwise the old period stays empty.
                    if (masterLc.getLast_ship_date().isNull())
                    {
                        oldShipmentPeriod =
                            (masterLcFile.getNarrative_shipment_period() == null) ? ""
                                : masterLcFile.getNarrative_shipment_period().getText().getValue();
                    }
                    // Both branches return newShipmentPeriod. Once the master loads, the current
                    // period is returned whether or not it changed, and the result is null only
                    // when the current text is null.
                    if ((oldShipmentPeriod != null) && !oldShipmentPeriod.equals(newShipmentPeriod))
                    {
                        return newShipmentPeriod;
                    }
                    else if (newShipmentPeriod != null)
                    {
                        return newShipmentPeriod;
                    }
                }
            }
        }
        return null;
    }

    public static String fncNewShipTo(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                // Same compare-and-return rule for ship_to: absent values count as empty, and a
                // difference returns the new value.
                String oldShipTo = "";
                String newShipTo = "";
                if ((masterLc.getShip_to() != null) && !masterLc.getShip_to().isNull())
                {
                    oldShipTo = masterLc.getShip_to().getValue();
                }
                if ((lc.getShip_to() != null) && !lc.getShip_to().isNull())
                {
                    newShipTo = lc.getShip_to().getValue();
                }
                if (!oldShipTo.equals(newShipTo))
                {
                    return newShipTo;
                }
            }
        }
        return null;
    }

    public static String fncNewTolerance(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            MasterLetterOfCreditFile masterLcFile = null;
            try
            {
                masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile
                    .previousAcceptedTnx());
            }
            catch (final GTPException e)
            {
                Functions.LOG.error("Error occured", e);
            }
            if (masterLcFile != null)
            {
                final MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
                // Tolerance is left out when the current maximum credit code is 3, the code that
                // is sent as NOT EXCEEDING.
                if ((lc.getMax_cr_desc_code().getValue() == null)
                    || !"3".equals(lc.getMax_cr_desc_code().getValue()))
                {
                    // Both sides are written as positive/negative whole percentages using
                    // intValue(), with 0 for a missing value. So 10 and 5 give "10/5", a missing
                    // negative gives "10/0", and 10.5 shows as 10. The new string is returned only
                    // when it differs from the old one.
                    final String oldValue =
                        (new StringBuilder(String.valueOf(
                            (masterLc.getPstv_tol_pct() != null) &&
                                !masterLc.getPstv_tol_pct().isNull() ?
                                masterLc.getPstv_tol_pct().getValue().intValue()
                                : 0))).append("/").append(
                            (masterLc.getNeg_tol_pct() != null) &&
                                !masterLc.getNeg_tol_pct().isNull() ?
                                masterLc.getNeg_tol_pct().getValue().intValue()
                                : 0).toString();
                    final String newValue =
                        new StringBuilder(String.valueOf((lc.getPstv_tol_pct() != null) &&
                            !lc.getPstv_tol_pct().isNull() ?
                            lc.getPstv_tol_pct().getValue().intValue()
                            : 0)).append("/").append(
                            (lc.getNeg_tol_pct() != null) && !lc.getNeg_tol_pct().isNull() ?
                                lc.getNeg_tol_pct().getValue().intValue()
                                : 0).toString();
                    if (!oldValue.equals(newValue))
                    {
                        return newValue;
                    }
                }
            }
        }
        return null;
    }

    public static String fncBeneficiary(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile tnxLcFile = (LetterOfCreditFile) product;
            // A null product returns null here.
            if (tnxLcFile == null)
            {
                return null;
            }
            final LetterOfCredit tnxLc = tnxLcFile.getLetterOfCredit();
            if ((tnxLc.getBeneficiary_name() != null) && !tnxLc.getBeneficiary_name().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append(
                    tnxLc.getBeneficiary_name()).toString();
            }
            if ((tnxLc.getBeneficiary_address_line_1() != null) &&
                !tnxLc.getBeneficiary_address_line_1().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
                result = new StringBuilder(String.valueOf(result)).append(
                    tnxLc.getBeneficiary_address_line_1()).toString();
            }
            if ((tnxLc.getBeneficiary_address_line_2() != null) &&
                !tnxLc.getBeneficiary_address_line_2().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
                result = new StringBuilder(String.valueOf(result)).append(
                    tnxLc.getBeneficiary_address_line_2()).toString();
            }
            if ((tnxLc.getBeneficiary_dom() != null) && !tnxLc.getBeneficiary_dom().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
                result = new StringBuilder(String.valueOf(result)).append(
                    tnxLc.getBeneficiary_dom()).toString();
            }
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    public static String fncRecipientBankFreeMessage(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            // The message comes from the generic object data under recipient_bank_free_message. A
            // missing object data or entry leaves the result empty, and the empty result is
            // returned as null.
            if ((lc.getObjectData() != null) &&
                (lc.getObjectData().getField("recipient_bank_free_message") != null))
            {
                result = new StringBuilder(String.valueOf(result)).append(
                    lc.getObjectData().getField("recipient_bank_free_message")
                    .getStringValue()).toString();
            }
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    public static String fncRecipientBankLCReference(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            final LetterOfCredit lc = lcFile.getLetterOfCredit();
            if ((lc.getObjectData() != null) &&
                (lc.getObjectData().getField("recipient_bank_lc_ref_id") != null) &&
                !lc.getObjectData().getField("recipient_bank_lc_ref_id").isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append(
                    lc.getObjectData().getField("recipient_bank_lc_ref_id").getStringValue())
                    .toString();
            }
            // As in fncAdvisingBankLCReference, an absent recipient bank reference becomes NONREF
            // for outgoing messages.
            return result.length() == 0 ? "NONREF" : result;
        }
        return null;
    }

    public static String fncShipmentPeriod(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            Narrative shipment_period = null;
            DateField lastshipDate = null;
            if (product instanceof LetterOfCreditFile)
            {
                final LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                final LetterOfCredit lc = lcFile.getLetterOfCredit();
                shipment_period = lcFile.getNarrative_shipment_period();
                lastshipDate = lc.getLast_ship_date();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            {
                final ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                final ExportLetterOfCredit elc = elcFile.getExportLetterOfCredit();
                shipment_period = elcFile.getNarrative_shipment_period();
                lastshipDate = elc.getLast_ship_date();
            }
            // The narrative is sent only when the latest shipment date is null, the reverse of
            // fncLatestShipmentDate. lastshipDate is set only for import and export LC, so this
            // function must only be bound to those products.
            if (lastshipDate.isNull())
            {
                return (shipment_period == null) ? null : shipment_period.getText().getValue();
            }
        }
        return null;
    }

    protected static MasterLetterOfCreditFile getMasterLcFile(final String refId,
        final Environment env, final String previousTnxId)
    {
        // Any cached org_file is read first, but it is replaced below whenever org_file.FAILED is
        // not set. So this helper returns the state of the given previousTnxId on each successful
        // call.
        MasterLetterOfCreditFile masterLcFile =
            (MasterLetterOfCreditFile) env.getEntry("org_file");
        // Once a load has failed, org_file.FAILED is TRUE in this Environment, and every later
        // call returns null without retrying.
        if ((env.getEntry("org_file.FAILED") == null) ||
            !((Boolean) env.getEntry("org_file.FAILED")).booleanValue())
        {
            try
            {
                // The transaction named by previousTnxId is loaded as an ordinary LC file, wrapped
                // as a master file, and cached under org_file, the key every master loader in this
                // class reads.
                final LetterOfCreditFile tnxFile = new LetterOfCreditFile();
                tnxFile.retrieveFileFromTnx(refId, previousTnxId);
                masterLcFile = new MasterLetterOfCreditFile(tnxFile);
                env.setEntry("org_file", masterLcFile);
                return masterLcFile;
            }
            catch (final GTPException gtpe)
            {
                // A failure only sets the flag; org_file keeps whatever it held before.
                env.setEntry("org_file.FAILED", Boolean.TRUE);
            }
        }
        return null;
    }

    protected static MasterLetterOfCreditFile getMasterLcFille(final String refId,
        final Environment env)
    {
        // Unlike getMasterLcFile, this reuses a cached org_file as it is. Only when none exists is
        // the current master loaded by reference id through retrieveFileFromExisting.
        MasterLetterOfCreditFile masterLcFile =
            (MasterLetterOfCreditFile) env.getEntry("org_file");
        if (masterLcFile == null)
        {
            if ((env.getEntry("org_file.FAILED") == null) ||
                !((Boolean) env.getEntry("org_file.FAILED")).booleanValue())
            {
                try
                {
                    masterLcFile = new MasterLetterOfCreditFile();
                    masterLcFile.retrieveFileFromExisting(refId);
                    env.setEntry("org_file", masterLcFile);
                }
                catch (final GTPException gtpe)
                {
                    env.setEntry("org_file.FAILED", Boolean.TRUE);
                    return null;
                }
            }
        }
        return masterLcFile;
    }

    protected static MasterBankerGuaranteeFile getMasterBgFile(final String refId,
        final Environment env)
    {
        // org_file is the same key the LC, BR and SR master loaders use, and it is cast to this
        // type here. One Environment must therefore only ever hold the master of a single product
        // kind.
        MasterBankerGuaranteeFile masterBgFile =
            (MasterBankerGuaranteeFile) env.getEntry("org_file");
        // A cached master is returned without checking the FAILED flag; the flag only stops a
        // fresh load.
        if (masterBgFile == null)
        {
            if ((env.getEntry("org_file.FAILED") == null) ||
                !((Boolean) env.getEntry("org_file.FAILED")).booleanValue())
            {
                try
                {
                    masterBgFile = new MasterBankerGuaranteeFile();
                    masterBgFile.retrieveFileFromExisting(refId);
                    env.setEntry("org_file", masterBgFile);
                }
                catch (final GTPException gtpe)
                {
                    env.setEntry("org_file.FAILED", Boolean.TRUE);
                    return null;
                }
            }
        }
        return masterBgFile;
    }

    public static String fncApplicableRules(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            if (product instanceof LetterOfCreditFile)
            {
                final String lcRule = ((LetterOfCreditFile) product).getLetterOfCredit()
                    .getApplicable_rules().getValue();
                if ((lcRule == null) || "".equals(lcRule))
                {
                    return null;
                }
                else
                {
                    // This is a string switch written as hashCode followed by equals. 1537 to 1541
                    // are the hash codes of "01" to "05" ("01" is 48*31+49), and 1824 is the hash
                    // of "99". A hash match with a different string breaks out to null.
                    switch (lcRule.hashCode())
                    {
                        case 1537:
                            if (!lcRule.equals("01"))
                            {
                                break;
                            }
                            return "EUCP LATEST VERSION";
                        case 1538:
                            if (!lcRule.equals("02"))
                            {
                                break;
                            }
                            return "EUCPURR LATEST VERSION";
                        case 1539:
                            if (!lcRule.equals("03"))
                            {
                                break;
                            }
                            return "ISP LATEST VERSION";
                        case 1540:
                            if (!lcRule.equals("04"))
                            {
                                break;
                            }
                            return "UCP LATEST VERSION";
                        case 1541:
                            if (!lcRule.equals("05"))
                            {
                                break;
                            }
                            return "UCPURR LATEST VERSION";
                        case 1824:
                            if (!lcRule.equals("99"))
                            {
                                break;
                            }
                            return "OTHR";
                    }
                    return null;
                }
            }
            else if (product instanceof BankerGuaranteeFile)
            {
                final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
                final BankerGuarantee bg = bgFile.getBankerGuarantee();

                final String bgRule = bg.getBg_rule().getValue();
                // Both codes and labels are accepted. Empty, 09 or NONE give NONE; 07, URCG, 06 or
                // URDG give URDG; 03, ISP_98 or ISPR give ISPR. Anything else is OTHR, and
                // fncApplicableRulesNarrative supplies the text for 99 or OTHR.
                if ((bgRule == null) || "".equals(bgRule) || "09".equals(bgRule) ||
                    "NONE".equals(bgRule))
                {
                    return "NONE";
                }
                else if ("07".equals(bgRule) || "URCG".equals(bgRule))
                {
                    return "URDG";
                }
                else if ("06".equals(bgRule) || "URDG".equals(bgRule))
                {
                    return "URDG";
                }
                else if ("03".equals(bgRule) || "ISP_98".equals(bgRule) || "ISPR".equals(bgRule))
                {
                    return "ISPR";
                }
                else
                {
                    return "OTHR";
                }
            }
        }
        return null;
    }

    public static String fncDeliveryTo(final Object product, final String tagValue,
        final String mode, final String subtagName, final String tagName,
        final String messageName, final String messageType, final MTSubTag subtag,
        final Environment env, final SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            // An LC gets an empty string rather than null; products that are neither LC nor BG get
            // null.
            if (product instanceof LetterOfCreditFile)
            {
                return "";
            }
            else if (product instanceof BankerGuaranteeFile)
            {
                final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
                final BankerGuarantee bg = bgFile.getBankerGuarantee();

                final String deliveryTo = bg.getDelivery_to().getValue();
                // Codes and labels both map: 01 or APPL to APPL, 02 or ALTA to ALTA, 03 or BENE to
                // BENE, and 04, SPEC or OTHR to SPEC. Anything else, including null, gives an
                // empty string.
                if ("01".equals(deliveryTo) || "APPL".equals(deliveryTo))
                {
                    return "APPL";
                }
                else if ("02".equals(deliveryTo) || "ALTA".equals(deliveryTo))
                {
                    return "ALTA";
                }
                else if ("03".equals(deliveryTo) || "BENE".equals(deliveryTo))
                {
                    return "BENE";
                }
                else if ("04".equals(deliveryTo) || "SPEC".equals(deliveryTo) ||
                    "OTHR".equals(deliveryTo))
                {
                    return "SPEC";
                }
                else
                {
                    return "";
                }
            }
        }
        return null;
    }


	public static String fncDeliveryAddress(Object product,
			String tagValue, String mode,
			String subtagName, String tagName, String messageName,
			String messageType, MTSubTag subtag,
			Environment env, SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if (product instanceof LetterOfCreditFile) {
				return "";
			} else if (product instanceof BankerGuaranteeFile) {

				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				String deliveryTo = bg.getDelivery_to().getValue();
				// Only the delivery-to values that fncDeliveryTo turns into SPEC (04, OTHR or
				// SPEC) carry an address; everything else gives an empty string.
				if (deliveryTo != null && ("04".equals(deliveryTo) || "OTHR".equals(deliveryTo) || "SPEC".equals(deliveryTo))) {
					if ("50B_02".equals(subtagName)) {
						// 50B_02 takes the text before the first newline and 50B_03 the rest, so
						// "NAME\nLINE A\nLINE B" gives "NAME" and "LINE A\nLINE B". A text with no
						// newline, or one starting with a newline, goes whole to 50B_02 and leaves
						// 50B_03 empty.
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
				// The free text of the rule is sent only for 99 or OTHR, the values
				// fncApplicableRules reports as OTHR; other rules give null.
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
			// The kind depends on product type alone: GUAR for a BG, STLC for an LC, and null for
			// anything else.
			if (product instanceof BankerGuaranteeFile) {
				return "GUAR";
			}

			if (product instanceof LetterOfCreditFile) {
				return "STLC";
			}
		}
		return null;
	}

	public static String fncGuaranteeTypeCode(Object product,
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

			// The same object is viewed as a TransactionProductFile to reach the company name and
			// id, so it must be both a BG file and a transaction product file.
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

			String codeValue = "OTHR";
			// Without company data the default OTHR is returned. A code data failure or an empty
			// code list yields the same value.
			if (company == null)
			{
				return codeValue;
			}
			try
			{
				// CodeData is asked for code table C011 of product BG, for the guarantee type
				// code, in the company's language. The loop keeps the short_desc of the last
				// element, so a single match supplies its own short description.
				ListElementSet tmpSet = CodeData.getCodeData("00001", productFile.getCompany_id().getValue()+"", "BG",
						"*", "C011", bgType, company.getLanguage(), tmpComparator);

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
			// Free text is sent only for type 99 or OTHR; other types give null.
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
			// 01 gives DIRC, and every other value, including null, gives INDC. fncMessagePurpose
			// uses the same code to choose ISSUE.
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
			// STND is returned only for text type 01; fncBGLanguage and fncGuaranteeDetails key on
			// the same code.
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
			// The text language is sent only for text type 01, matching the STND case of
			// fncBGTextLanguage.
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
			// Expiry date type 02 or 03 gives LIMT; any other value, including null, gives UNLM.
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

			// The master is the stored guarantee, loaded by reference id and cached in the
			// Environment, so the comparison is against that master, not a previous transaction.
			MasterBankerGuaranteeFile masterBgFile = getMasterBgFile(bgFile.getRef_id().getValue(), env );

			if (masterBgFile == null) {

				return null;
			}

			MasterBankerGuarantee masterBg = masterBgFile.getBankerGuarantee();
			String oldExpDateTypeCode = masterBg.getExp_date_type_code().getValue();

			// A changed type code returns the new type mapped as in fncValidityType; an unchanged
			// code gives null.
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
			// The current expiry date is formatted yyMMdd with no comparison against the master; a
			// null date gives null.
			if (product instanceof BankerGuaranteeFile) {
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				Timestamp expDate = bg.getExp_date().getValue();
				if (expDate != null) {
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

			// For a guarantee, 01 gives TELE and 03 gives COUR; other send modes give null.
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
			// The contract date is formatted as six digits like the other dates; a null date gives
			// null.
			if (ContractDate != null) {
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
		// The current system time is used, not any product field, written as twelve digits for
		// year, month, day, hour and minute. Mode and product are ignored.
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
		try
		{
			if ("OUTGOING".equals(mode))
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				// Same rule as fncIncDecrLCAmend, with the guarantee's transaction amount as the
				// bind source: 32B for type 03 with sub type 01, 33B for sub type 02.
				if ("32B".equals(tagName) && "03".equals(bg.getTnx_type_code().getValue()) && "01".equals(bg.getSub_tnx_type_code().getValue()))
				{
					if ("32B01".equals(subtagName))
					{
						return bg.getTnx_cur_code().getValue();
					}
					// The old bind source is saved so the subtag gets it back after the generator
					// has read the guarantee amount.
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
			// Any exception is logged, and the method falls through to null.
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


            // Renewal details are produced only when both the renew flag and the standby flag are
            // exactly Y.
            boolean renew      = lc.getRenew_flag().getValue() != null && "Y".equals(lc.getRenew_flag().getValue());

            boolean standby    = lc.getStnd_by_lc_flag().getValue() != null && "Y".equals(lc.getStnd_by_lc_flag().getValue());

            if(renew && standby)
            {
				if ("23F01".equals(subtagName)) {

					// ONEY needs period Y and a number of exactly 1; any other pair gives OTHR. In
					// that case 23F02 carries "RENEW FOR ", the number, a space, and the English
					// N077 decode of the period, so number 2 gives "RENEW FOR 2 " followed by the
					// decode.
					if("Y".equals(lc.getRenew_for_period().getValue())  && lc.getRenew_for_nb().getValue().intValue() == 1)
					{
						result +="ONEY";
					}
					else {
						result +="OTHR";
					}
				}
				else if ("23F02".equals(subtagName)) {
					if(!("Y".equals(lc.getRenew_for_period().getValue())  && lc.getRenew_for_nb().getValue().intValue() == 1) ) {
						result +="RENEW FOR "+lc.getRenew_for_nb().getValue()+" "+Localization.getDecode("en","N077",lc.getRenew_for_period().getValue());
					}
				}
            }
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
			// The product code, not the Java type, selects the branch. tagName must not be null,
			// because equals is called on it.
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
			// Only N gives FINAL; null or any other status gives DRAFT.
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
			// An LC always gets REQUEST. A guarantee gets ISSUE only for issuing bank type 01 and
			// REQUEST otherwise; other products get null.
			if(product instanceof LetterOfCreditFile)
			{
				return "REQUEST";
			}
			else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile)product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				String IssuingBankTypeCode = bg.getIssuing_bank_type_code().getValue();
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

	
	public static String fncIssueDate(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			SimpleDateFormat simpleDateFormat = null;
			simpleDateFormat = new SimpleDateFormat("yyMMdd");
			
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				// An unset issue date gives null; otherwise the date is formatted as six digits.
				if(!lc.getIss_date().isNull())
				{
					Date newDate = new Date(lc.getIss_date().getValue().getTime());
					return simpleDateFormat.format(newDate);
				}
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				if(!bg.getIss_date().isNull())
				{
					Date newDate = new Date(bg.getIss_date().getValue().getTime());
					return simpleDateFormat.format(newDate);
				}
			}

		} 

		return null;
	}

	
	public static String fncGuaranteeDetails(Object product, String tagValue, String mode, String subtagName,
			String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof LetterOfCreditFile)
			{
				return null;
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				String bgType = bg.getBg_text_type_code().getValue();
				// Only BG text type 01 yields NOT APPLICABLE; LC and every other case give null.
				if("01".equals(bgType))
				{
					return "NOT APPLICABLE";	
				}
			}
				
		}
		
		return null;
	}
	
	
	public static String fncAmendmentIssueMethod(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			// 01 gives TELE and 03 gives COUW; other send modes give null.
			if("01".equals(lc.getAdv_send_mode().getValue()))
			{
				return "TELE";
			} else if("03".equals(lc.getAdv_send_mode().getValue()))
			{
				return "COUW";
			}
			
		} 

		return null;
	}
	
	
	public static String fncAmendmentNo(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				// The amendment number is returned in its string form from whichever of the three
				// supported file types the product is.
				return lcFile.getLetterOfCredit().getAmd_no().getStringValue();
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile =  (BankerGuaranteeFile) product;
				return bgFile.getBankerGuarantee().getAmd_no().getStringValue();
			} else if(product instanceof ExportLetterOfCreditFile)
			{
				ExportLetterOfCreditFile elcFile =  (ExportLetterOfCreditFile) product;
				return elcFile.getExportLetterOfCredit().getAmd_no().getStringValue();
			}
			
		} 	

		return null;
	}
	
	public static String fncAmendmentDate(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			SimpleDateFormat simpleDateFormat = null;
			simpleDateFormat = new SimpleDateFormat("yyMMdd");
			Date formattedDate = null;
			
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				// The amendment date is formatted as six digits for LC and BG; other products give
				// null.
				formattedDate =  new Date(lcFile.getLetterOfCredit().getAmd_date().getValue().getTime());
				return simpleDateFormat.format(formattedDate);
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile =  (BankerGuaranteeFile) product;
				formattedDate =  new Date(bgFile.getBankerGuarantee().getAmd_date().getValue().getTime());
				return simpleDateFormat.format(formattedDate);
			}
            
		} 	

		return null;
	} 

	
	public static String fncOrgIssueDate(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		
		if ("OUTGOING".equals(mode))
		{
			SimpleDateFormat simpleDateFormat = null;
			simpleDateFormat = new SimpleDateFormat("yyMMdd");
			// Each product type finds its master in its own way. For LC, BR and SR, a missing
			// issue date falls back to the current date.
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				MasterLetterOfCreditFile masterLcFile = null;
				try
				{
					// The LC master comes from the previous accepted transaction through
					// getMasterLcFile, and a failure gives null.
					masterLcFile = getMasterLcFile(
							lcFile.getRef_id().getValue(),
							env,
							lcFile.previousAcceptedTnx());
				} catch (GTPException e)
				{
					LOG.error("Error occured", e);
				}

				if(masterLcFile == null)
					return null;
				MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
				Date newDate = null;
				if(!masterLc.getIss_date().isNull())
				{
					newDate = new Date(masterLc.getIss_date().getValue().getTime());
				} else
				{
					newDate = new Date(System.currentTimeMillis());
				}

				return simpleDateFormat.format(newDate);
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile =  (BankerGuaranteeFile) product;
				// For a guarantee, the master comes from getMasterBgFile by reference id, and its
				// issue date is read without a fallback.
				MasterBankerGuaranteeFile masterBgFile = getMasterBgFile(
						bgFile.getRef_id().getValue(),
						env);

				MasterBankerGuarantee masterBg = masterBgFile.getBankerGuarantee();
				Date newDate = new Date(masterBg.getIss_date().getValue().getTime());
			
				return simpleDateFormat.format(newDate);
			} else if(product instanceof GuaranteeReceivedFile)
			{
				GuaranteeReceivedFile brFile =  (GuaranteeReceivedFile) product;
				// Received guarantees and standbys use their own cached master loaders, which
				// share the org_file entry in the Environment.
				MasterGuaranteeReceivedFile masterBrFile = getMasterBrFile(
						brFile.getRef_id().getValue(),
						env);

				MasterGuaranteeReceived masterBr = masterBrFile.getGuaranteeReceived();
				Date newDate = null;
				if(!masterBr.getIss_date().isNull())
				{
					newDate = new Date(masterBr.getIss_date().getValue().getTime());
				} else
				{
					newDate = new Date(System.currentTimeMillis());
				}
				
			
				return simpleDateFormat.format(newDate);
			} else if(product instanceof StandbyReceivedFile)
			{
				StandbyReceivedFile srFile =  (StandbyReceivedFile) product;
				MasterStandbyReceivedFile masterBrFile = getMasterSrFile(
						srFile.getRef_id().getValue(),
						env);

				MasterExportLetterOfCredit masterSr = masterBrFile.getExportLetterOfCredit();
				Date newDate = null;
				if(!masterSr.getIss_date().isNull())
				{
					newDate = new Date(masterSr.getIss_date().getValue().getTime());
				} else
				{
					newDate = new Date(System.currentTimeMillis());
				}
			
				return simpleDateFormat.format(newDate);
			}
		} 	

		return null;
	} 
	
	public static String fncBackOfficeReferenceNumber(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			TransactionProductFile transactionProduct = ((TransactionProductFile) product);
			// The back office reference is returned exactly as stored on the file.
			return transactionProduct.getBo_ref_id().getValue();
		} 	

		return null;
	}
	
	public static String fncRealeaseReason(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{			
			// LC and BG both give the fixed REFU; other products give null.
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				return "REFU";	
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				return "REFU";
			}
		} 	

		return null;
	}
	
	public static String fncWaiverInstructions(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof LetterOfCreditFile)
			{
				String drawingSubTnxCode = 
					 ((LetterOfCreditFile) product).getSub_tnx_type_code().getValue();
				// Drawing sub type 08 gives AUTH, and any other sub type of an LC gives REFU.
				// Non-LC products give null.
				if("08".equals(drawingSubTnxCode)){
					return "AUTH";
				}
				return "REFU";
			} 
		}	
	    return null;
	}
	
	public static String fncAcceptanceInstructions(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof ExportLetterOfCreditFile)
			{
				String drawingSubTnxCode = ((ExportLetterOfCreditFile) product).getSub_tnx_type_code().getValue();
			
				// 46 gives ACCP, 47 gives REFU, 08 gives APPR and 09 gives OTHR; other sub types
				// and other products give null.
				if("46".equals(drawingSubTnxCode)  || "47".equals(drawingSubTnxCode)) {
					return "46".equals(drawingSubTnxCode) ? "ACCP" : "REFU";
				} else if("08".equals(drawingSubTnxCode)  || "09".equals(drawingSubTnxCode)) {
					return "08".equals(drawingSubTnxCode) ? "APPR" : "OTHR";			
				}
			}
		}	
			return null;
	}
	
	public static String fncExtendPayInstructions(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			String drawingSubTnxCode = ((TransactionProductFile) product).getSub_tnx_type_code().getStringValue();
			// Sub type 20 gives EXTD and 21 gives PAYM, compared on the sub type's string value.
			if("20".equals(drawingSubTnxCode)){
				return "EXTD";
			} else if("21".equals(drawingSubTnxCode)) {
				return "PAYM";
			}
		}	
	    return null;
	}
	
	public static String fncIncDecrAmend(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		try
		{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				// Compared with fncIncDecrLCAmend, the bind sources here end in .value, and 33B is
				// filled under type 03 for any sub type, not only 02.
				if("32B".equals(tagName) && "03".equals(lc.getTnx_type_code().getValue())  && "01".equals(lc.getSub_tnx_type_code().getValue()))
				{
					if("32B01".equals(subtagName)) {
						return lc.getTnx_cur_code().getValue();
					} else {
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("letterOfCredit.tnx_amt.value");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				} else if("33B".equals(tagName) && "03".equals(lc.getTnx_type_code().getValue()))
				{
					if("33B01".equals(subtagName)) {
						return lc.getTnx_cur_code().getValue();
					} else {
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("letterOfCredit.tnx_amt.value");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				}
			} else if(product instanceof BankerGuaranteeFile) {
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				if("32B".equals(tagName) && "03".equals(bg.getTnx_type_code().getValue())  && "01".equals(bg.getSub_tnx_type_code().getValue()))
				{
					if("32B01".equals(subtagName)) {
						return bg.getTnx_cur_code().getValue();
					} else {
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("bankerGuarantee.tnx_amt.value");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				} else if("33B".equals(tagName) && "03".equals(bg.getTnx_type_code().getValue())) {
					if("33B01".equals(subtagName)) {
						return bg.getTnx_cur_code().getValue();
					} else {
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("bankerGuarantee.tnx_amt.value");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				}
			}
		}
		} catch(Exception e) {
            LOG.error("", e);
		}
		return null;
	}
	
	
	public static String fncAmountClaimed(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		try
		{
			if ("OUTGOING".equals(mode))
			{
				String drawingSubTnxCode = 
					((TransactionProductFile) product).getSub_tnx_type_code().getStringValue();
				
				// Sub types 21 and 01 cover LC and BG with transaction type 03 or 13. Sub type 25
				// covers LC, received guarantee and standby received, with no transaction type
				// test. In every case 39D01 gets the currency and other sub tags get the
				// transaction amount.
				if("21".equals(drawingSubTnxCode) || "01".equals(drawingSubTnxCode))
				{
					if(product instanceof LetterOfCreditFile)
					{
						LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
						LetterOfCredit lc = lcFile.getLetterOfCredit();
						if("39D".equals(tagName) && ("03".equals(lc.getTnx_type_code().getValue()) ||"13".equals(lc.getTnx_type_code().getValue())))
						{
							if("39D01".equals(subtagName)) {
								return lc.getTnx_cur_code().getValue();
							} else {
								String oldBindsrc = subtag.getBindsrc();
								subtag.setBindsrc("letterOfCredit.tnx_amt.value");
								String result = generator.getAmountValue(product, subtag);
								subtag.setBindsrc(oldBindsrc);
								return result;
							}
						}
					} else if(product instanceof BankerGuaranteeFile) {
						BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
						BankerGuarantee bg = bgFile.getBankerGuarantee();
						if("39D".equals(tagName) && ("03".equals(bg.getTnx_type_code().getValue()) ||"13".equals(bg.getTnx_type_code().getValue())))
						{
							if("39D01".equals(subtagName)) {
								return bg.getTnx_cur_code().getValue();
							} else {
								String oldBindsrc = subtag.getBindsrc();
								subtag.setBindsrc("bankerGuarantee.tnx_amt.value");
								String result = generator.getAmountValue(product, subtag);
								subtag.setBindsrc(oldBindsrc);
								return result;
							}
						} 
					}						
				} else if("25".equals(drawingSubTnxCode)){
					if(product instanceof LetterOfCreditFile)
					{
						LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
						LetterOfCredit lc = lcFile.getLetterOfCredit();
							if("39D".equals(tagName)) {
								if("39D01".equals(subtagName)) {
									return lc.getTnx_cur_code().getValue();
								} else {
									String oldBindsrc = subtag.getBindsrc();
									subtag.setBindsrc("letterOfCredit.tnx_amt.value");
									String result = generator.getAmountValue(product, subtag);
									subtag.setBindsrc(oldBindsrc);
									return result;
								}
						}
					} else if(product instanceof GuaranteeReceivedFile) {
						GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) product;
						GuaranteeReceived br = brFile.getGuaranteeReceived();
							if("39D".equals(tagName)) {
								if("39D01".equals(subtagName)) {
									return br.getTnx_cur_code().getValue();
								} else {
									String oldBindsrc = subtag.getBindsrc();
									subtag.setBindsrc("guaranteeReceived.tnx_amt.value");
									String result = generator.getAmountValue(product, subtag);
									subtag.setBindsrc(oldBindsrc);
									return result;
								} 
							}
					} else if(product instanceof StandbyReceivedFile) {
						StandbyReceivedFile srFile = (StandbyReceivedFile) product;
						ExportLetterOfCredit sr = srFile.getExportLetterOfCredit();
							if("39D".equals(tagName)) {
								if("39D01".equals(subtagName)) {
									return sr.getTnx_cur_code().getValue();
								} else {
									String oldBindsrc = subtag.getBindsrc();
									subtag.setBindsrc("exportLetterOfCredit.tnx_amt.value");
									String result = generator.getAmountValue(product, subtag);
									subtag.setBindsrc(oldBindsrc);
									return result;
								}
							}
					}						
				}				
			}

		} catch(Exception e) {
            // Any exception is logged and null is returned.
            LOG.error("Error occured", e);
		}

		return null;
	}
	
	public static String fncFileIdentification(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		TransactionProductFile productFile = (TransactionProductFile) product;
		String fileIdentification = null;
		
		// Only products with attachments get an identification; otherwise null is returned. Mode
		// is not checked.
		if(!productFile.getListOfAttachments().isEmpty())
		{
			// Concatenating with "" turns a missing fileact entry into the text "null", which is
			// why that literal is tested along with the empty string.
			final String fileact = env.getEntry("fileact") + "";
			if (fileact != null && !fileact.equals("")
					&& !fileact.equals("null")) {
				// With fileact set, the value is delivery channel, "/", fileact, so channel C and
				// fileact F give "C/F"; standbys use fileact alone. Without fileact, the zip file
				// name from AttachmentZipCreator takes its place, and received guarantees and
				// standbys use the zip name alone.
				if(productFile instanceof LetterOfCreditFile) {
					fileIdentification = ((LetterOfCreditFile)productFile).getLetterOfCredit().getDelivery_channel().getValue()
							+ "/" + fileact;
				} else if(productFile instanceof BankerGuaranteeFile) {
					fileIdentification = ((BankerGuaranteeFile)productFile).getBankerGuarantee().getDelivery_channel().getValue()
							+ "/" + fileact;
				} else if(productFile instanceof GuaranteeReceivedFile) {
					fileIdentification = ((GuaranteeReceivedFile)productFile).getGuaranteeReceived().getDelivery_channel().getValue()
							+ "/" + fileact;
				} else if(productFile instanceof ExportLetterOfCreditFile) {
					fileIdentification = ((ExportLetterOfCreditFile)productFile).getExportLetterOfCredit().getDelivery_channel().getValue()
							+ "/" + fileact;
				} else if(productFile instanceof StandbyReceivedFile) {
					fileIdentification = fileact;
				}
			} else {
				if(productFile instanceof LetterOfCreditFile) {
					fileIdentification = ((LetterOfCreditFile)productFile).getLetterOfCredit().getDelivery_channel().getValue()
							+ "/" + AttachmentZipCreator.createZipFilename(productFile);
				} else if(productFile instanceof BankerGuaranteeFile) {
					fileIdentification = ((BankerGuaranteeFile)productFile).getBankerGuarantee().getDelivery_channel().getValue()
							+ "/" + AttachmentZipCreator.createZipFilename(productFile);
				} else if(productFile instanceof GuaranteeReceivedFile) {
					fileIdentification = AttachmentZipCreator.createZipFilename(productFile);
				} else if(productFile instanceof ExportLetterOfCreditFile) {
					fileIdentification = ((ExportLetterOfCreditFile)productFile).getExportLetterOfCredit().getDelivery_channel().getValue()
							+ "/" + AttachmentZipCreator.createZipFilename(productFile);
				} else if(productFile instanceof StandbyReceivedFile) {
					fileIdentification = AttachmentZipCreator.createZipFilename(productFile);
				}
			}
		}
		
		return fileIdentification;
	}

	public static String fncCustomerContact(
		   Object product,
		   String tagValue,
		   String mode,
		   String subtagName,
		   String tagName,
		   String messageName,
		   String messageType,
		   MTSubTag subtag,
		   Environment env,
		   SWIFTGenerator generator) {
		// Mode is not checked, so this runs for any transaction product file.
		TransactionProductFile productFile = (TransactionProductFile) product;
		GTPCompany company = null;
		try {
			company =Utils.retrieveCompanyData(productFile.getCompany_name().getValue());
		} catch (GTPException e) {
			LOG.error("", e);
		}     
		 String result = ""; 
		 if(company == null)
			 return null;
		 // Contact name, phone, fax and BEI are each added when non-null, each later part after a
		 // newline. A missing contact name therefore makes the result start with a newline, and a
		 // failed company lookup gives null.
		 if(company.getContact_name() != null)
			 result= company.getContact_name();
		 if(company.getPhone() != null ){
			 result = result+"\n";
			 result = result+company.getPhone();
		 }
		 if(company.getFax() != null){
			 result = result+"\n";
			 result = result+company.getFax();
		 }
		 if(company.getBei() != null){
			 result = result+"\n";
			 result = result+company.getBei();
		 }

		 return result.length() == 0 ? null : result;
	 }
	 
	 public static String fncTransportMode(
		Object product,
		String tagValue,
		String mode,
		String subtagName,
		String tagName,
		String messageName,
		String messageType,
		MTSubTag subtag,
		Environment env,
		SWIFTGenerator generator)
	 {	
		 try{
			 if(!"OUTGOING".equals(mode))
				 return null;
			 LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
			 LetterOfCredit lc = lcFile.getLetterOfCredit();
			 String transportMode = lc.getTransport_mode().getValue();
			 if("29T_01".equals(subtagName))
			 {
				 // The five listed codes are sent as they are. An empty or null mode gives null,
				 // and any other text is sent as "OTHR/" plus the text, so "BARGE" gives
				 // "OTHR/BARGE".
				 if("AIRT".equals(transportMode) || "SEAT".equals(transportMode) || "RAIL".equals(transportMode) || "ROAD".equals(transportMode) || "MULT".equals(transportMode))
					 return transportMode;
				 if(transportMode == null || transportMode.equals(""))
					 return null;
				 return "OTHR/"+lc.getTransport_mode().getValue();
			 }
			 if("29T_02".equals(subtagName))
			 {
				 // 29T_02 carries the text only for a non-standard mode, so the same "BARGE" is
				 // sent here as "BARGE". A standard code or null gives null.
				 if(transportMode == null || "AIRT".equals(transportMode) || "SEAT".equals(transportMode) || "RAIL".equals(transportMode) || "ROAD".equals(transportMode) || "MULT".equals(transportMode))
					 return null;
				 return transportMode;
			 }
			 return null;
		 }catch(Exception e)
		 {
			 LOG.error("Error occured",e);
			 return null;
		 }
	 }
	 
	 public static String fncDeliveryChannel(Object product, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) {
		 	if ("OUTGOING".equals(mode)) {
			 String subTnxTypeCode = (((TransactionProductFile) product).getSub_tnx_type_code()).getStringValue();
			 // The delivery channel is returned only for sub type 25 with tag 23X and sub tag
			 // 23X01, for LC, received guarantee and standby received.
			 if ("25".equals(subTnxTypeCode)) {
				 
				 if (product instanceof LetterOfCreditFile) {
					 if("23X".equals(tagName) && "23X01".equals(subtagName)){
						 LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
						 LetterOfCredit lc = lcFile.getLetterOfCredit();
						 return lc.getDelivery_channel().getValue();
					 }
				 }
				 else if  (product instanceof GuaranteeReceivedFile) {
					 if("23X".equals(tagName) && "23X01".equals(subtagName)){
						 GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) product;
						 GuaranteeReceived br = brFile.getGuaranteeReceived();
						 return br.getDelivery_channel().getValue();
					 }
				 }
				 else if(product instanceof StandbyReceivedFile) {
					 if("23X".equals(tagName) && "23X01".equals(subtagName)){
						 StandbyReceivedFile srFile = (StandbyReceivedFile) product;
						 ExportLetterOfCredit sr = srFile.getExportLetterOfCredit();
						 return sr.getDelivery_channel().getValue();
					 }
				 }
			 } 
		 }
		 return null;
	 }
	 
	 public static String fncFeeAccount(
			 Object product,
			 String tagValue,
			 String mode,
			 String subtagName,
			 String tagName,
			 String messageName,
			 String messageType,
			 MTSubTag subtag,
			 Environment env,
			 SWIFTGenerator generator) {

		 if ("OUTGOING".equals(mode)) {
			 String subTnxTypeCode = (((TransactionProductFile) product).getSub_tnx_type_code()).getStringValue();
			 // Accounts are sent only for sub types 25, 08 and 09.
			 if ("25".equals(subTnxTypeCode) || "08".equals(subTnxTypeCode) || "09".equals(subTnxTypeCode)) {
				 if (product instanceof LetterOfCreditFile) {
					 LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
					 LetterOfCredit lc = lcFile.getLetterOfCredit();
					 // 25A01 sends the current fee account. 25A_01 reads the stored master by
					 // reference id and sends its fee account only when it differs from the
					 // master's principal account.
					 if ("25A".equals(tagName) && "25A01".equals(subtagName)) {
						 return lc.getFee_act_no().getValue();
					 } 
					 else if ("25A".equals(tagName) && "25A_01".equals(subtagName)) {
						 MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
						 MasterLetterOfCredit masterLc = masterFile.getLetterOfCredit();
						 try {
							 masterFile.retrieveFileFromExisting(lc.getRef_id()
									 .getValue());
							 // The field objects themselves are compared with equals, and equal
							 // accounts give null so the field is left out. A failed master read
							 // is logged and gives null.
							 if (masterLc.getPrincipal_act_no().equals(masterLc.getFee_act_no())) {
								 return null;
							 } else {
								 return masterLc.getFee_act_no().getValue();
							 }
						 } catch (GTPException e) {
							 LOG.error("Exception caught while reading masterFile", e);
						 }        
					 }
				 }
				 else if (product instanceof GuaranteeReceivedFile) {
					 if ("25A".equals(tagName) && "25A01".equals(subtagName)) {
						 GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) product;
						 GuaranteeReceived br = brFile.getGuaranteeReceived();
						 return br.getFee_act_no().getValue();
					 } 
				 }
			 } 
		 }
		 return null;
	 }
	 
	 public static String fncPrincipalAccount(
			 Object product,
			 String tagValue,
			 String mode,
			 String subtagName,
			 String tagName,
			 String messageName,
			 String messageType,
			 MTSubTag subtag,
			 Environment env,
			 SWIFTGenerator generator) {

		 if ("OUTGOING".equals(mode)) {
			 String subTnxTypeCode = (((TransactionProductFile) product).getSub_tnx_type_code()).getStringValue();
			 if ("25".equals(subTnxTypeCode) || "08".equals(subTnxTypeCode) || "09".equals(subTnxTypeCode)) {
				 if (product instanceof LetterOfCreditFile) {
					 LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
					 LetterOfCredit lc = lcFile.getLetterOfCredit();
					 // 53C01 sends the current principal account. 53C_01 sends the stored master's
					 // principal account, read by reference id; a failed read is logged and gives
					 // null.
					 if ("53C".equals(tagName) && "53C01".equals(subtagName)) {
						 return lc.getPrincipal_act_no().getValue();
					 } 
					 else if ("53C".equals(tagName) && "53C_01".equals(subtagName)) {
						 MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
						 MasterLetterOfCredit masterLc = masterFile.getLetterOfCredit();
						 try {
							 masterFile.retrieveFileFromExisting(lc.getRef_id()
									 .getValue());
							 return masterLc.getPrincipal_act_no().getValue();  
						 } catch (GTPException e) {
							 LOG.error("Exception caught while reading masterFile", e);
						 }        
					 }    
				 }
				 else if (product instanceof GuaranteeReceivedFile) {
					 if ("53C".equals(tagName) && "53C01".equals(subtagName)) {
						 GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) product;
						 GuaranteeReceived br = brFile.getGuaranteeReceived();
						 return br.getPrincipal_act_no().getValue();
					 } 
				 }
			 } 
		 }
		 return null;
	 }
	 
	 public static String fncProductAmount(
		    Object product,
		    String tagValue,
		    String mode,
		    String subtagName,
		    String tagName,
		    String messageName,
		    String messageType,
		    MTSubTag subtag,
		    Environment env,
		    SWIFTGenerator generator)
		 {	
		 try{
			 if(!"OUTGOING".equals(mode))
				 return null;
			 String subTnxTypeCode = (((TransactionProductFile) product).getSub_tnx_type_code()).getStringValue();
			 // Only sub type 25 carries the product amount; every other sub type returns null.
			 if (!("25".equals(subTnxTypeCode))) {
				 return null;
			 }
			 if(product instanceof LetterOfCreditFile){
				 LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
				 LetterOfCredit lc = lcFile.getLetterOfCredit();
				 // 32B01 gets the product currency and other 32B sub tags get the whole amount:
				 // lc_amt for LC and standby received, bg_amt for a received guarantee.
				 if("32B".equals(tagName))
				 {
					 if("32B01".equals(subtagName))
					 {
						 return lc.getLc_cur_code().getValue();
					 }
					 String oldBindsrc =subtag.getBindsrc();
					 subtag.setBindsrc("letterOfCredit.lc_amt.value");
					 String result = generator.getAmountValue(product, subtag);
					 subtag.setBindsrc(oldBindsrc);
					 return result;
				 }
				 return null;
			 }
			 else if(product instanceof GuaranteeReceivedFile){
				 GuaranteeReceivedFile brFile = (GuaranteeReceivedFile)product;
				 GuaranteeReceived br = brFile.getGuaranteeReceived();
				 if("32B".equals(tagName))
				 {
					 if("32B01".equals(subtagName))
					 {
						 return br.getBg_cur_code().getValue();
					 }
					 String oldBindsrc =subtag.getBindsrc();
					 subtag.setBindsrc("guaranteeReceived.bg_amt.value");
					 String result = generator.getAmountValue(product, subtag);
					 subtag.setBindsrc(oldBindsrc);
					 return result;
				 }
				 return null;
			 }
			 else if (product instanceof StandbyReceivedFile){
				 StandbyReceivedFile srFile = (StandbyReceivedFile)product;
				 ExportLetterOfCredit sr = srFile.getExportLetterOfCredit();
				 if("32B".equals(tagName))
				 {
					 if("32B01".equals(subtagName))
					 {
						 return sr.getLc_cur_code().getValue();
					 }
					 String oldBindsrc =subtag.getBindsrc();
					 subtag.setBindsrc("exportLetterOfCredit.lc_amt.value");
					 String result = generator.getAmountValue(product, subtag);
					 subtag.setBindsrc(oldBindsrc);
					 return result;
				 }
				 return null;
			 }
			 else{
				 return null;
			 }
			}
		 catch (Exception e)
		 {
			 LOG.error("",e);
			 return null;
		 }
	 }
	 

	 
	/**
	 * Returns the product reference for outgoing messages: the LC reference for
	 * SR and EL, the contract reference for BR, otherwise the ref id.
	 */
	public static String fncReferenceNumber(Object product, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) {
		if("OUTGOING".equals(mode)){
			// The product code, not the Java type, picks the branch, so for the casts to hold, a
			// file with code SR must be a StandbyReceivedFile, BR a GuaranteeReceivedFile and EL
			// an ExportLetterOfCreditFile. Other codes return the reference id.
			if("SR".equals(((TransactionProductFile)product).getProduct_code().getValue())) {
				StandbyReceivedFile srFile = (StandbyReceivedFile)product;
				ExportLetterOfCredit el = srFile.getExportLetterOfCredit();
				return el.getLc_ref_id().getValue();
			}
			else if("BR".equals(((TransactionProductFile)product).getProduct_code().getValue())){
				GuaranteeReceivedFile brFile = (GuaranteeReceivedFile)product;
				return brFile.getGuaranteeReceived().getContract_ref().getValue();
			}
			else if("EL".equals(((TransactionProductFile)product).getProduct_code().getValue())) {
				return ((ExportLetterOfCreditFile)product).getExportLetterOfCredit().getLc_ref_id().getValue();
			}
			return ((TransactionProductFile)product).getRef_id().getValue();
		}
		return null;
	}
	
	
	
	/**
	 * Retrieves the master file once and stores it in env for future calls.
	 * If not available returns null.
	 * @param refId
	 * @param env
	 * @return
	 */
	protected static MasterGuaranteeReceivedFile getMasterBrFile(String refId, Environment env){
		MasterGuaranteeReceivedFile masterBrFile = (MasterGuaranteeReceivedFile)env.getEntry("org_file");
		// A cached org_file is returned without looking at the FAILED flag. Only a missing entry
		// leads to the flag test and a load.
		if(masterBrFile==null){
			if(env.getEntry("org_file.FAILED")!= null && ((Boolean)env.getEntry("org_file.FAILED")).booleanValue()){
				return null;
			}
			try {
				masterBrFile = new MasterGuaranteeReceivedFile();
				masterBrFile.retrieveFileFromExisting(refId);
				env.setEntry("org_file", masterBrFile);
			}
			catch (GTPException gtpe){
				env.setEntry("org_file.FAILED", Boolean.TRUE);
				return null;
			}
		}
		return masterBrFile;
	}
	
	
	
	/**
	 * Retrieves the master file once and stores it in env for future calls.
	 * If not available returns null.
	 * @param refId
	 * @param env
	 * @return
	 */
	protected static MasterStandbyReceivedFile getMasterSrFile(String refId, Environment env){
		MasterStandbyReceivedFile masterSrFile = (MasterStandbyReceivedFile)env.getEntry("org_file");
		if(masterSrFile==null){
			// Same order as getMasterBrFile: the cache first, then the FAILED flag, then a load.
			// org_file is shared with the other master loaders and is cast to this type.
			if(env.getEntry("org_file.FAILED")!= null && ((Boolean)env.getEntry("org_file.FAILED")).booleanValue()){
				return null;
			}
			try {
				masterSrFile = new MasterStandbyReceivedFile();
				masterSrFile.retrieveFileFromExisting(refId);
				env.setEntry("org_file", masterSrFile);
			}
			catch (GTPException gtpe){
				env.setEntry("org_file.FAILED", Boolean.TRUE);
				return null;
			}
		}
		return masterSrFile;
	}
	
	
	/**
	 * The statement functions take the statement DOM as doc and an SWIFTMT940Generator, with no
	 * Environment, unlike the product functions above.
	 */
	public static String fncAccountNoAccountStatement(Object doc, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, SWIFTMT940Generator generator) {
		
		try{	
			if(doc == null)
				return null;
			ArrayList<String> values = new ArrayList<String>();
			// The child nodes of the first ACCOUNT_NO element are collected, and the first one's
			// node value, its text, is returned; further children are ignored.
			NodeList nodes = ((Document) doc).getElementsByTagName("ACCOUNT_NO");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			return values.get(0);
		}
		catch (ArrayIndexOutOfBoundsException ae){
			LOG.error("[Functions] fncAccountNoAccountStatement() : ArrayIndexOutOfBoundsException ", ae);
			return null;
		}
	}
	
	
	public static String fncAccountOpeningBalance(Object doc, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, SWIFTMT940Generator generator) {
		// The result joins a C or D flag, the converted value date, the account currency, and the
		// amount with a decimal comma, for example "C" + date + "EUR" + "1234,56".
		String openingBal = "";
		String openingBalDate = "";
		String currency = "";
		char debitCreditFlag = 'C';
		try{
			if(doc == null)
				return null;
			ArrayList<String> values = new ArrayList<String>();
			// Only the first OpeningBalanceamt element is read, taking its first child value.
			// Without such an element, null is returned.
			NodeList nodes = ((Document) doc).getElementsByTagName("OpeningBalanceamt");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			if(values.isEmpty())
				return null;
			openingBal = values.get(0);
			values.clear();
			
			nodes = ((Document) doc).getElementsByTagName("OpeningBalancevalue_date");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			// An empty date passes through unchanged; otherwise it is parsed with the slash
			// pattern and reformatted to the six-character pattern.
			openingBalDate = values.get(0);
			if(!StringUtils.isEmpty(openingBalDate))
			{
				SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
				Date d = formatter.parse(openingBalDate);
				SimpleDateFormat formatter1 = new SimpleDateFormat("yymmdd");
				openingBalDate = formatter1.format(d);
			}
			values.clear();
			
			nodes = ((Document) doc).getElementsByTagName("ACCOUNT_CURRENCY");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			// The currency is the first child value of the first ACCOUNT_CURRENCY element.
			currency = values.get(0);
			values.clear();

			if(!StringUtils.isEmpty(openingBal)){
				// The flag is taken from the digits with separators stripped. "1,234.56" checks
				// 123456 and gives 'C', while zero gives 'D'. Amounts whose digits exceed the long
				// range throw NumberFormatException, and the method returns null.
				if(Long.parseLong(openingBal.replaceAll("[,.]", "")) > 0)
					debitCreditFlag = 'C';
				else
					debitCreditFlag = 'D';
			
				// Thousands separators are dropped and the decimal point becomes a comma, so
				// "1,234.56" becomes "1234,56".
				openingBal = openingBal.replaceAll(",", "").replace(".", ",");
			}				
			return debitCreditFlag + openingBalDate + currency + openingBal;
		}
		catch (ArrayIndexOutOfBoundsException ae){
			LOG.error("[Functions] fncAccountOpeningBalance() : ArrayIndexOutOfBoundsException ", ae);
			return null;
		}
		catch (ParseException e) {
			LOG.error("[Functions] fncAccountOpeningBalance() : Error parsing Date ", e);
			return null;
		}
		catch (NumberFormatException nfe){
			LOG.error("[Functions] fncAccountOpeningBalance() : NUmber Format Exception ", nfe);
			return null;
		}
	}
	
	
	public static String fncAccountClosingBalance(Object doc, String tagValue,String mode,String subtagName,String tagName,String messageName, String messageType, MTSubTag subtag, SWIFTMT940Generator generator) {

		char debitCreditFlag = 'C';
		try{
			if(doc == null)
				return null;
			ArrayList<String> values = new ArrayList<String>();
			// Every ClosingBalanceamt element is read, with an empty string for an element that
			// has no child, so the list indexes stay aligned with the elements.
			NodeList nodes = ((Document) doc).getElementsByTagName("ClosingBalanceamt");
			int maxIndex = 0;
			if(nodes.getLength() > 0){
				maxIndex = nodes.getLength() - 1;
				
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					if(node.getFirstChild() != null){
						values.add(node.getFirstChild().getNodeValue());
					}else{
						values.add("");
					}
				}
			}
			if(values.isEmpty())
				return null;
			// the last closing balance in the document is used
			String closingBal = values.get(maxIndex);
			// An empty last closing balance gives null, as does a document without any closing
			// balance.
			if(closingBal.isEmpty())
				return null;;
			values.clear();
			
			String closingBalDate;
			maxIndex = 0;
			nodes = ((Document) doc).getElementsByTagName("ClosingBalancevalue_date");
			if(nodes.getLength() > 0){
				maxIndex = nodes.getLength() - 1;
				
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					if(node.getFirstChild() != null){
						values.add(node.getFirstChild().getNodeValue());
					}else{
						values.add("");
					}
				}
			}
			// The last value date is paired with the last amount, and an empty one gives null.
			closingBalDate = values.get(maxIndex);
			if(closingBalDate.isEmpty())
				return null;
			if(closingBalDate != null)
			{
				SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
				Date d = formatter.parse(closingBalDate);
				SimpleDateFormat formatter1 = new SimpleDateFormat("yymmdd");
				closingBalDate = formatter1.format(d);
			}
			values.clear();

			String currency;
			maxIndex = 0;
			nodes = ((Document) doc).getElementsByTagName("ACCOUNT_CURRENCY");
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				for(int i =0; i<nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					values.add(node.getNodeValue());
				}
			}
			currency = values.get(0);
			values.clear();
			
		
			if(!StringUtils.isEmpty(closingBal)){
				// Same flag rule as the opening balance: the amount with separators stripped is C
				// above zero and D at zero or below, so "0.00" gives D. The amount then takes a
				// decimal comma.
				if(Long.parseLong(closingBal.replaceAll("[,.]", "")) > 0)
					debitCreditFlag = 'C';
				else
					debitCreditFlag = 'D';
			
				closingBal = closingBal.replaceAll(",", "").replace(".", ",");
			}				

			// Same layout as the opening balance: flag, date, currency, amount.
			return debitCreditFlag + closingBalDate + currency + closingBal;
		}
		catch (ArrayIndexOutOfBoundsException ae){
			LOG.error("[Functions] fncAccountClosingBalance() : ArrayIndexOutOfBoundsException ", ae);
			return null;
		}
		catch (ParseException e) {
			LOG.error("[Functions] fncAccountClosingBalance() : Error parsing Date ", e);
			return null;
		}
		catch (NumberFormatException nfe){
			LOG.error("[Functions] fncAccountClosingBalance() : NUmber Format Exception ", nfe);
			return null;
		}
	}
	
	/**
	* Method to generate Account Statement number
	*/
	public static String fncAccountStatementNumber(	Object doc, 
			String tagValue, 
			String mode, 
			String subtagName, 
			String tagName, 
			String messageName, 
			String messageType, 
			MTSubTag subtag, 
			SWIFTMT940Generator generator) 
	{
		// The statement number is the day of the year from the default calendar, 1 to 366. It
		// repeats for every statement made on the same day and restarts each year.
		Calendar cldr = Calendar.getInstance();
		int julianDay=cldr.get(Calendar.DAY_OF_YEAR);
		return String.valueOf(julianDay);
	}

	public static String fncTransactionReferenceNumber(	Object doc, 
			String tagValue, 
			String mode, 
			String subtagName, 
			String tagName, 
			String messageName, 
			String messageType, 
			MTSubTag subtag, 
			SWIFTMT940Generator generator) 
	{
    		// The reference is the last four characters of the account number followed by the last
    		// twelve digits of the current epoch milliseconds, at most 16 characters in all; an
    		// account of "123456789" contributes "6789".
    		Long l = new Date().getTime();
    		String timestamp=String.valueOf(l);
    		// The account number comes from fncAccountNoAccountStatement with the same arguments,
    		// so the statement document must carry ACCOUNT_NO.
    		String accountNo =fncAccountNoAccountStatement( doc, 	
    				 tagValue, 
    				 mode, 	
    				 subtagName, 
    				 tagName, 
    				 messageName, 
    				 messageType, 
    				 subtag, 
    				 generator);
    		
    		
    		return new StringBuilder(String.valueOf(
    				accountNo.length()>4?accountNo.substring(accountNo.length()-4): accountNo))
	    		.append(timestamp.length()>12?timestamp.substring(timestamp.length()-12): timestamp)
	    		.toString();
	}
	
	/** 
	 * This method will generate the statement string from the XML document and return the same.
	 * The document holds an acct_statement_table_data element with a jsonArray of array
	 * elements, one per statement line; the last one only carries the balance.

@param statementDoc     DOM Document in the XML Format.
@param tagValue
@param mode (MT940, MT192)Currently not in use.
@param subtagName Currently not in use.
@param tagName Tag name placed between two statement lines.
@param messageName
@param messageType
@param subtag
@param generator
@return Formatted account statement string.
*/
	public static String fncAccountStatement(Object statementDoc, 
			String tagValue, 
			String mode, 
			String subtagName, 
			String tagName, 
			String messageName, 
			String messageType, 
			MTSubTag subtag, 
			SWIFTMT940Generator generator) 
	{
		String statementXml = null;
		String tempStr = null;
		
		try
		{
			XPathFactory.newInstance().newXPath();
			if(statementDoc == null)
			{
				return null;
			}
			else
			{
				Document doc = null;
				StringWriter buf = new StringWriter();
				
				// The whole statement document is serialised to text without an XML declaration,
				// so that a fragment can be cut out of it.
				Transformer xform = TransformerFactory.newInstance().newTransformer();
				xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				xform.transform(new DOMSource((Document) statementDoc), new StreamResult(buf));
				statementXml = buf.toString();
				//Super hack !!!
				//Need to get rid of json array tags as we are not able to read top level element properly
				tempStr = statementXml.substring(statementXml.indexOf("<acct_statement_table_data>"),statementXml.indexOf("</jsonArray>"));
				
				// The cut fragment is parsed again as a document of its own; a parse error is
				// caught below and gives null.
				doc = XMLUtils.parse(tempStr);
				StringBuilder statementString = new StringBuilder();
				String str;
				if(doc == null) return null;
				// With fewer than two array elements no statement line is produced, and the method
				// returns null below.
				NodeList nodes = doc.getElementsByTagName("array");
				if(nodes.getLength() > 0)
				{
					//Ignore the last line, its just balance
					for (int i = 0; i < nodes.getLength() -1; i++) 
					{
						Node node = nodes.item(i);
						
						if (i > 0) 
						{
							// Lines after the first are prefixed with ":tagName:", so with tag 61
							// the text is line one + ":61:" + line two. The first line relies on
							// the tag prefix the caller writes.
							statementString.append(":").append(tagName).append(":");
						}
						//Process one line: its characters are made SWIFT ones here, line by line, so that the
						// ":tagName:" separators keep their ':' at the start of their lines
						str = generator.charValidate(messageType, fncAccountStatetementLine(node), false);
						// defaultString turns a null from charValidate into an empty string, so
						// one failed line adds nothing.
						statementString.append(StringUtils.defaultString(str));
					}
				}	
				
				if(StringUtils.isEmpty(statementString.toString())) return null;
				
				//remove last carriage return
				if(statementString.toString().contains("\n"))
					statementString.deleteCharAt(statementString.lastIndexOf("\n"));
				
				// The removal just done drops only the last newline in the whole text, so the
				// final entry ends after its own content.
				return statementString.toString();
			}
			
		}
		catch(ArrayIndexOutOfBoundsException ae)
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ArrayIndexOutOfBoundsException ",ae);
			return null;
		} 
		catch (TransformerConfigurationException e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerConfigurationException",e);
			return null;
		} 
		catch (TransformerFactoryConfigurationError e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerFactoryConfigurationError",e);
			return null;
		} 
		catch (TransformerException e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerException",e);
			return null;
		} 
		catch (ParserConfigurationException pce)
		{
			LOG.error("[Functions] fncAccountStatement() : ParserConfigurationException ",pce );
			return null;

		}
		catch (SAXException se) 
		{
			LOG.error("[Functions] fncAccountStatement() : SAXException ",se);
			return null;

		}
		catch (IOException ioe) 
		{
			LOG.error("[Functions] fncAccountStatement() : IOException ",ioe);
			return null;

		}
		catch (NumberFormatException nfe) 
		{
			LOG.error("[Functions] fncAccountStatement() : NUmber Format Exception ",nfe);
			return null;

		}

		
	}
	/**
	 * Turns one statement array node into one MT940 entry line plus its supplementary details
	 * line.
	 */
	private static String fncAccountStatetementLine(Node lineNode)
	{

    	int i = 0;
    	int j = 0;
    	StringBuilder statementString = new StringBuilder();
    	String statementXml = null ;

    	
    	
		StringWriter buf = new StringWriter();

		try
		{
			Transformer xform = TransformerFactory.newInstance().newTransformer();
			
			xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			
			// The single node is serialised and re-parsed so it can be searched as a document of
			// its own.
			xform.transform(new DOMSource(lineNode), new StreamResult(buf));
			statementXml = buf.toString();
	    	
			//Need to reparse this as we xpath cannot understand this as new doument
			Document doc = XMLUtils.parse(statementXml);
	
			// The five fields are read in this order, so values holds bo ref, description,
			// customer ref, value date and post date at indexes 0 to 4, provided each element has
			// at most one text child. An element with no children adds "" to keep the indexes
			// aligned. Carriage returns and tabs are stripped.
			String[] expression = new String[]{"linebo_ref_id","linedescription","linecust_ref_id","linevalue_date","linepost_date"};  
			String withdrawal="";
			String deposit="";
			String supDeatils="";
			String flagDepositCredit = "";
			
			// Extract Booking number and transaction description
			ArrayList<String> values = new ArrayList<String>();
			
			//An element without text gives an empty value
			for(j=0; j<expression.length; j++){
				NodeList nodes = doc.getElementsByTagName(expression[j]);
				// item(0) requires each of these five elements to be present in the line.
				nodes=nodes.item(0).getChildNodes();
				if(nodes.getLength() > 0){
					for (i = 0; i < nodes.getLength(); i++) 
					{
						Node node = nodes.item(i);
						values.add(node.getNodeValue().replace("\r", "").replace("\t", ""));
					}
				}
				else{
					values.add("");
				}
	
			}

			//supplementary Details
			NodeList nodes = doc.getElementsByTagName("linesupplementary_details");
		
			// Supplementary details are optional. Newlines are removed, and when there are several
			// text children the last one wins.
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				
				for (i = 0; i < nodes.getLength(); i++) 
				{
					Node node = nodes.item(i);
					supDeatils = node.getNodeValue().replaceAll("\n","") ;
				}
			}
			
			
	    	nodes = doc.getElementsByTagName("linewithdrawal");
	    	nodes=nodes.item(0).getChildNodes();
			for (i = 0; i < nodes.getLength(); i++) 
			{
				Node node = nodes.item(i);
				// The last text child wins. Thousands separators are dropped and the point becomes
				// a decimal comma, so "1,000.50" becomes "1000,50".
				withdrawal = node.getNodeValue().replaceAll(",","").replace(".",",") ;
			}
	
	
			
			//	    	Deposit line
	    	nodes = doc.getElementsByTagName("linedeposit");
	    	nodes=nodes.item(0).getChildNodes();
			for (i = 0; i < nodes.getLength(); i++) 
			{
				Node node = nodes.item(i);
				deposit = node.getNodeValue().replaceAll(",","").replace(".",",") ;
			}
			
			
			String boRefId  = values.get(0);
			String desc  = values.get(1);
			String custRefId  = values.get(2);
			String valueDate="";
			String postDate="";
			SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
			Date d;
			// An empty date leaves its part empty; otherwise it is parsed with the slash pattern
			// and written back in the six-character pattern.
			if(StringUtils.isNotEmpty(values.get(3)))
			{
			 d = formatter.parse(values.get(3));
			
			SimpleDateFormat formatter1=new SimpleDateFormat("yymmdd");
			valueDate  = formatter1.format(d);
			}
			
			if(StringUtils.isNotEmpty(values.get(4)))
			{
			 d = formatter.parse(values.get(4));
			
			// The post date uses a four-character pattern and is placed right after the value
			// date.
			SimpleDateFormat formatter2=new SimpleDateFormat("mmdd");
			postDate  = formatter2.format(d);
			}
			
			// A withdrawal takes precedence: a line with both amounts is written as DD with the
			// withdrawal, a deposit alone as CD, and a line with neither adds nothing.
			if(withdrawal.length()>0)
			{
				flagDepositCredit ="DD";
				
				// The entry is value date, post date, flag, amount, NTRF, customer reference,
				// "//", back office reference, newline, supplementary details, newline; for
				// example "DD" + "1000,50" + "NTRF" + "C1" + "//" + "B1" after the two dates.
				statementString.append(
						new StringBuilder(String.valueOf(valueDate))
                        .append(postDate)
                        .append(flagDepositCredit)
                        .append(withdrawal)
                        .append("NTRF")
                        .append(custRefId)
                        .append("//")
                        .append(boRefId)
                        .append("\n")
                        .append(supDeatils)
                        .append("\n")
                        .toString()
						);

			}
			else if(deposit.length()>0)
			{
				flagDepositCredit ="CD";
				
				statementString.append(
						new StringBuilder(String.valueOf(valueDate))
                        .append(postDate)
                        .append(flagDepositCredit)
                        .append(deposit)
                        .append("NTRF")
                        .append(custRefId)
                        .append("//")
                        .append(boRefId)
                        .append("\n")
                        .append(supDeatils)
                        .append("\n")
                        .toString()
						);

			}
		}
		catch(ArrayIndexOutOfBoundsException ae)
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ArrayIndexOutOfBoundsException ",ae);
		} 
		catch (TransformerConfigurationException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : TransformerConfigurationException ",e );
		} 
		catch (TransformerFactoryConfigurationError e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : TransformerFactoryConfigurationError ",e );

		} 
		catch (TransformerException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : TransformerException ",e);

		} 
		catch (ParserConfigurationException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ParserConfigurationException " ,e);

		}
		catch (SAXException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : SAXException ",e);

		} 
		catch (IOException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : IOException " ,e);

		}
		catch (ParseException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ParseException ", e);
		}
		// On a caught exception nothing has been appended, so the empty string is returned and
		// fncAccountStatement adds nothing for that line.
		return statementString.toString();
	}
	
	
	
	
	/**
	 * This method will generate the description to Account owner field
	 * from the account statement XML and return the same.
	 * if the description is more than 65 char, go with new line
	 */
	public static String fncDescriptiontoAccountOwner(Object statementDoc, 
			String tagValue, 
			String mode, 
			String subtagName, 
			String tagName, 
			String messageName, 
			String messageType, 
			MTSubTag subtag, 
			SWIFTMT940Generator generator) 
	throws ParseException
	{
		// Same document handling as fncAccountStatement, but only the descriptions are used, and
		// charValidate is not applied.
		String statementXml = null;
		String tempStr = null;

		try
		{
			XPathFactory.newInstance().newXPath();
			if(statementDoc == null)
			{
				return null;
			}
			else
			{
				Document doc = null;
				StringWriter buf = new StringWriter();

				Transformer xform = TransformerFactory.newInstance().newTransformer();
				xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				xform.transform(new DOMSource((Document) statementDoc), new StreamResult(buf));
				statementXml = buf.toString();
				//Super hack !!!
				//Need to get rid of json array tags as we are not able to read top level element properly
				tempStr = statementXml.substring(statementXml.indexOf("<acct_statement_table_data>"),statementXml.indexOf("</jsonArray>"));

				doc = XMLUtils.parse(tempStr);
				StringBuffer statementString = new StringBuffer();
				String str;
				if(doc == null) return null;
				NodeList nodes = doc.getElementsByTagName("array");
				if(nodes.getLength() > 0)
				{
					//Ignore the last line, its just balance
					for (int i = 0; i < nodes.getLength() -1; i++) 
					{
						Node node = nodes.item(i);

						if (i > 0) 
						{
							// Entries after the first start with ":tagName:", as in
							// fncAccountStatement.
							statementString.append(":").append(tagName).append(":");
						}
						//Process one line
						str = fncReturnLineItemDescription(node);
						// Each description is cut into 65-character pieces, each followed by a
						// newline, and one more newline ends the entry; 150 characters give pieces
						// of 65, 65 and 20. An empty description adds only that final newline.
						for(int index = 0; index < str.length(); index+= 65) {
							String subString = str.substring(index, Math.min(index+65,str.length()));

							statementString.append(subString).append("\n");
						}
						statementString.append("\n");
					}
				}	

				if(StringUtils.isEmpty(statementString.toString())) return null;

				//remove last carriage return
				if(statementString.lastIndexOf("\n")>0)
				{
					// Only the last newline in the text is removed, so a single entry "ABC"
					// becomes "ABC\n\n" and then "ABC\n".
					statementString.deleteCharAt(statementString.lastIndexOf("\n"));
				}
				return statementString.toString();
			}

		}
		catch(ArrayIndexOutOfBoundsException ae)
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ArrayIndexOutOfBoundsException ",ae);
			return null;
		} 
		catch (TransformerConfigurationException e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerConfigurationException",e);
			return null;
		} 
		catch (TransformerFactoryConfigurationError e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerFactoryConfigurationError",e);
			return null;
		} 
		catch (TransformerException e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerException",e);
			return null;
		} 
		catch (ParserConfigurationException pce)
		{
			LOG.error("[Functions] fncAccountStatement() : ParserConfigurationException ",pce );
			return null;

		}
		catch (SAXException se) 
		{
			LOG.error("[Functions] fncAccountStatement() : SAXException ",se);
			return null;

		}
		catch (IOException ioe) 
		{
			LOG.error("[Functions] fncAccountStatement() : IOException ",ioe);
			return null;

		}
		catch (NumberFormatException nfe) 
		{
			LOG.error("[Functions] fncAccountStatement() : NUmber Format Exception ",nfe);
			return null;

		}

	}

	private  static String fncReturnLineItemDescription(Node lineNode)
	{

	    	int i = 0;
	    	new StringBuffer();
	    	String statementXml = null ;
	    	StringWriter buf = new StringWriter();
	    	String descvalue = "";

		    
			try
			{
				Transformer xform = TransformerFactory.newInstance().newTransformer();
				
				xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				
				xform.transform(new DOMSource(lineNode), new StreamResult(buf));
				statementXml = buf.toString();
		    	
				//Need to reparse this as we xpath cannot understand this as new doument
				Document doc = XMLUtils.parse(statementXml);
		
				String withdrawal="";
				String deposit="";
				String supDeatils="";
				String flagDepositCredit = "";

				// Only linedescription is read. The last text child wins, carriage returns and
				// tabs are removed, and an element without text gives "".
				String tag = "linedescription";
				NodeList nodes = doc.getElementsByTagName(tag);
				nodes=nodes.item(0).getChildNodes();
				if(nodes.getLength() > 0){
					for (i = 0; i < nodes.getLength(); i++) 
					{
						Node node = nodes.item(i);
						descvalue = node.getNodeValue().replace("\r", "").replace("\t", "");
					}
				}
				else{
					descvalue = "";
				}
				return descvalue;
				
			}
			catch(ArrayIndexOutOfBoundsException ae)
			{
				LOG.error("[Functions] fncAccountStatetementLine() : ArrayIndexOutOfBoundsException ",ae);
			} 
			catch (TransformerConfigurationException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : TransformerConfigurationException ",e );
			} 
			catch (TransformerFactoryConfigurationError e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : TransformerFactoryConfigurationError ",e );

			} 
			catch (TransformerException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : TransformerException ",e);

			} 
			catch (ParserConfigurationException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : ParserConfigurationException " ,e);

			}
			catch (SAXException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : SAXException ",e);

			} 
			catch (IOException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : IOException " ,e);

			}

            // After a caught exception descvalue still holds its starting empty string, and that
            // is returned.
            return descvalue;
	
	}
	
	/** 
	 * Builds the amendment charges payable by value from the amendment charge code.
	 */
	public static String fncAmendmentChargesPayableBy(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		
		if ("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			// 01 gives APPL and 02 gives BENE. 07 gives OTHR, then the other-charges narrative on
			// its own line and a trailing newline, so narrative "X" gives "OTHR\nX\n". Any other
			// code gives null.
			if ("01".equals(lc.getAmd_chrg_brn_by_code().getValue()))
				return "APPL";
			else if ("02".equals(lc.getAmd_chrg_brn_by_code().getValue()))
				return "BENE";
			else if ("07".equals(lc.getAmd_chrg_brn_by_code().getValue()))
			{
				return new StringBuilder("OTHR")
					.append("\n").append(lcFile.getNarrative_amend_charges_other().getText().getValue())
					.append("\n").toString();
			}
			
		}
		
		return null;
	}
	
	/** 
	 * Builds the requested confirmation party address lines.
	 */
	
	public static String fncRequestedConfirmationPartyAddress(Object product, String tagValue, String mode,
	        String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag,
	        Environment env, SWIFTGenerator generator) {
	    String result = "";
	    String ref_flag = "";
	    Bank bank;

	    if ("OUTGOING".equals(mode)) {
	        if (product instanceof LetterOfCreditFile) 
	        {
	            // The flag names which bank acts as the party. Exactly "Advising Bank" or "Advise
	            // Thru Bank" reuses that bank of the file; any other value, including null, uses
	            // the requested confirmation party record.
	            ref_flag = ((LetterOfCreditFile) product).getLetterOfCredit().getReq_conf_party_flag().getValue();
	            if (ref_flag!=null && ref_flag.equals("Advising Bank")) {
	                bank = ((LetterOfCreditFile) product).getAdvising_bank();
	            }
	            else if (ref_flag!=null && ref_flag.equals("Advise Thru Bank")) {
	                bank = ((LetterOfCreditFile) product).getAdvise_thru_bank();
	            }
	            else {
	                bank = ((LetterOfCreditFile) product).getRequested_confirmation_party();
	            }

	            if (bank.getAddress_line_1() != null && !bank.getAddress_line_1().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append(bank.getAddress_line_1()).toString();
	            }

	            if (bank.getAddress_line_2() != null && !bank.getAddress_line_2().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
	                result = new StringBuilder(String.valueOf(result)).append(bank.getAddress_line_2()).toString();
	            }

	            if (bank.getDom() != null && !bank.getDom().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
	                result = new StringBuilder(String.valueOf(result)).append(bank.getDom()).toString();
	            }

	            if (bank.getAddress_line_4() != null && !bank.getAddress_line_4().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
	                result = new StringBuilder(String.valueOf(result)).append(bank.getAddress_line_4()).toString();
	            }

	            if (result.length() == 0) return null;

	            return result;

	        }

	        // Products other than an import LC give null.
	        return null;
	    }

	    return null;
	}

	public static String fncRequestedConfirmationPartyName(	Object product, String tagValue, String mode,
	        String subtagName, String tagName, String messageName, String messageType,
	        MTSubTag subtag, Environment env, SWIFTGenerator generator) {
	    String result = "";
	    String ref_flag = "";
	    Bank bank;

	    if ("OUTGOING".equals(mode)) {
	        if (product instanceof LetterOfCreditFile) {
	            ref_flag = ((LetterOfCreditFile) product).getLetterOfCredit().getReq_conf_party_flag().getValue();
	            if (ref_flag!=null && ref_flag.equals("Advising Bank")) {
	                bank = ((LetterOfCreditFile) product).getAdvising_bank();
	            }
	            else if (ref_flag!=null && ref_flag.equals("Advise Thru Bank")) {
	                bank = ((LetterOfCreditFile) product).getAdvise_thru_bank();
	            }
	            else {
	                bank = ((LetterOfCreditFile) product).getRequested_confirmation_party();
	            }
	            // The bank is chosen as in the address function, and its name field object is
	            // appended as text.
	            if (bank.getName() != null && !bank.getName().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append(bank.getName()).toString();
	            }
	            
	            if (result.length() == 0) return null;
	            
	            return result;

	        }

	        return null;
	    }

	    return null;
	    
	}
	
	public static String fncRequestedConfirmationPartyBICcode(	Object product, String tagValue, String mode,
	        String subtagName, String tagName, String messageName, String messageType,
	        MTSubTag subtag, Environment env, SWIFTGenerator generator) {
	    String result="";
	    String ref_flag="";
	    Bank bank=null;
	    
	    if ("OUTGOING".equals(mode)){
	        
	        if (product instanceof LetterOfCreditFile){
	            ref_flag = ((LetterOfCreditFile) product).getLetterOfCredit().getReq_conf_party_flag().getValue();
	            if(ref_flag!=null &&   ref_flag.equals("Advising Bank")){
	                bank = ((LetterOfCreditFile) product).getAdvising_bank();
	            }else if(ref_flag!=null &&   ref_flag.equals("Advise Thru Bank")){
	                bank = ((LetterOfCreditFile) product).getAdvise_thru_bank();
	            }else{
	                bank= ((LetterOfCreditFile) product).getRequested_confirmation_party();
	            }
            // The bank is chosen the same way again; its ISO code is returned, or null when unset.
            if(bank.getIso_code()!=null && !bank.getIso_code().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append(bank.getIso_code()).toString();
            }
            
            if (result.length() == 0) return null;
            return result;
        }
	        return null;
	    }
	    
	    return null;
	}

	 public static String fncBankChargesPayableByForAmendmentOfLC(

				Object product, String tagValue, String mode,
				String subtagName, String tagName, String messageName,
				String messageType, MTSubTag subtag, Environment env,
				SWIFTGenerator generator) {
			
			if ("OUTGOING".equals(mode)){
				LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				// Same cascade as fncBankChargesPayableBy, with the amendment charge code in place
				// of the opening charge code; the first matching test wins.
				if ("01".equals(lc.getAmd_chrg_brn_by_code().getValue()) && "01".equals(lc.getCorr_chrg_brn_by_code().getValue()))
				{
					return "OUR";
				}
				else if ("02".equals(lc.getAmd_chrg_brn_by_code().getValue()) && "02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
				{
					return "BEN";
				}
				else if ("01".equals(lc.getAmd_chrg_brn_by_code().getValue()) && "02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
				{
					return "SHA";
				}
				else if ( "08".equals(lc.getAmd_chrg_brn_by_code().getValue()) || "08".equals(lc.getCorr_chrg_brn_by_code().getValue()) )
				{
					return "SHA";
				}
				else if (  "07".equals(lc.getAmd_chrg_brn_by_code().getValue()) || "07".equals(lc.getCorr_chrg_brn_by_code().getValue()) )
				{
					return "OTH";
				}
			}
			return null;
		}


  public static String fncSecondBeneficiaryContact(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {
    ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
    StaticBeneficiary secBen = null;
    try {
      // The second beneficiary is looked up as a static beneficiary by company id and abbreviated
      // name. A failed lookup is logged and gives null, and mode is not checked.
      secBen = Utils.getCounterParty(elcFile.getExportLetterOfCredit().getCompany_id().getValue(), elcFile
          .getExportLetterOfCredit().getSec_beneficiary_abbv_name().getValue());
    } catch (GTPException e) {
      LOG.error(e.getMessage(), e);

    }
    if (secBen == null) {
      return null;
    }
    String result = "";
    // Contact name, phone and BEI go on separate lines. The phone field object is appended as
    // text, the BEI uses its string value, and a missing name makes the result start with a
    // newline.
    if (secBen.getContact_name().getValue() != null) {
      result = secBen.getContact_name().getValue();
    }
    if (secBen.getPhone().getValue() != null) {
      result += "\n";
      result += secBen.getPhone();
    }
    if (secBen.getBei() != null) {
      result += "\n";
      result += secBen.getBei().getStringValue();
    }
    return result.length() == 0 ? null : result;
  }

  public static String fncCancellationRequestFlag(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {
    if (product instanceof LetterOfCreditFile) {
      LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
      // Mode is not checked; only an LC whose cancellation request flag is exactly Y gets CANCEL.
      if ("Y".equals(lcFile.getLetterOfCredit().getCancellation_req_flag().getValue())) {
        return "CANCEL";
      }
    }
    return null;
  }

  public static String fncGetDocumentCurCode(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) throws GTPException {

    // This runs only for an export LC on tag 34O with sub tag 34O_01; other combinations give
    // null.
    if (product instanceof ExportLetterOfCreditFile && "34O".equals(tagName) && "34O_01".equals(subtagName)) {
      ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
      String crossTnxId = "";
      // The loop keeps the tnx id of the last cross reference, whatever its type, so the
      // transaction referenced last is the one read.
      Iterator ite = elcFile.getCrossReferences().iterator();
      while (ite.hasNext()) {
        CrossReference crossReference = (CrossReference) ite.next();
        crossTnxId = crossReference.getTnx_id().getValue();
      }
      String referenceId = elcFile.getRef_id().getValue();
      // An empty id means there is no cross reference, and null is returned.
      if (!crossTnxId.equals(null) && !"".equals(crossTnxId)) {
        ExportLetterOfCreditFile previousTnx = new ExportLetterOfCreditFile();
        // A failed retrieval propagates as the GTPException this method declares.
        previousTnx.retrieveFileFromTnx(referenceId, crossTnxId);
        return previousTnx.getTnx_cur_code().getValue();
      }
    }

    return null;
  }

  public static String fncGetDocumentAmount(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) throws GTPException {

    if (product instanceof ExportLetterOfCreditFile && "34O".equals(tagName) && "34O_02".equals(subtagName)) {
      ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
      String crossTnxId = "";
      Iterator ite = elcFile.getCrossReferences().iterator();
      while (ite.hasNext()) {
        CrossReference crossReference = (CrossReference) ite.next();
        crossTnxId = crossReference.getTnx_id().getValue();
      }
      String referenceId = elcFile.getRef_id().getValue();
      if (!crossTnxId.equals(null) && !"".equals(crossTnxId)) {
        ExportLetterOfCreditFile previousTnx = new ExportLetterOfCreditFile();
        previousTnx.retrieveFileFromTnx(referenceId, crossTnxId);

        // The amount is formatted from the string form of tnx_amt through the string version of
        // getAmountValue, not through the subtag bind source.
        return generator.getAmountValue(previousTnx.getTnx_amt().getValue().toString());
      }
    }
    return null;
  }

  public static String fncGetNarrativeFieldValue(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    if ((product instanceof LetterOfCreditFile) || (product instanceof ExportLetterOfCreditFile)
        || (product instanceof StandbyIssuedFile) || (product instanceof StandbyReceivedFile)) {
      String methodName = "";
      // Each tag pair maps to the getter of one narrative; other tags give null.
      if (tagName.equals("45A") || tagName.equals("45B")) {
        methodName = "getNarrative_goods";
      } else if (tagName.equals("46A") || tagName.equals("46B")) {
        methodName = "getNarrative_documents_required";
      } else if (tagName.equals("47A") || tagName.equals("47B")) {
        methodName = "getNarrative_additional_instructions";
      } else if (tagName.equals("49G") || tagName.equals("49M")) {
        methodName = "getNarrative_special_beneficiary";
      } else if (tagName.equals("49N") || tagName.equals("49H")) {
        methodName = "getNarrative_special_recvbank";
      }
      if ("".equals(methodName)) {
        return null;
      } else {
        try {
          // getMethod finds only public getters without parameters, inherited ones included. A
          // product class lacking the getter logs NoSuchMethodException and returns null.
          Method method = product.getClass().getMethod(methodName);
          // The narrative text is an XML document, which extractNarrativeValue turns into tag
          // text.
          return extractNarrativeValue(((Narrative) method.invoke(product)).getText().getValue());
        } catch (NoSuchMethodException e) {
          LOG.error("[Functions] fncGetNarrativeFieldValue() : NoSuchMethodException ", e);
        } catch (IllegalAccessException e) {
          LOG.error("[Functions] fncGetNarrativeFieldValue() : IllegalAccessException ", e);
        } catch (IllegalArgumentException e) {
          LOG.error("[Functions] fncGetNarrativeFieldValue() : IllegalArgumentException ", e);
        } catch (InvocationTargetException e) {
          LOG.error("[Functions] fncGetNarrativeFieldValue() : InvocationTargetException ", e);
        }
        return null;
      }
    }

    return null;
  }

  /**
   * Returns the text of the issuance datum, or else the amendment data joined as "/verb/text" lines.
   */
  private static String extractNarrativeValue(String inputValue) {
    try {
      if (inputValue != null) {
        Document doc = XMLUtils.parse(inputValue);

        StringBuilder narrativeString = new StringBuilder();
        if (doc != null) {

          // Issuance data wins: if any issuance datum exists, only the text of the first is
          // returned. Otherwise each amendment datum becomes a "/verb/text" line ending in a
          // newline, so verb V with text T gives "/V/T\n".
          NodeList issueNodes = XMLUtils.extractNodesFromXPath(doc, "//issuance/data/datum");
          NodeList amendNodes = XMLUtils.extractNodesFromXPath(doc, "//amendments/amendment/data/datum");

          if (issueNodes.getLength() > 0) {
            Node node = issueNodes.item(0);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
              Element eElement = (Element) node;
              return eElement.getElementsByTagName("text").item(0).getTextContent();
            }

          } else if (amendNodes.getLength() > 0) {

            for (int i = 0; i < amendNodes.getLength(); i++) {
              Node node = amendNodes.item(i);

              if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) node;
                String verb = eElement.getElementsByTagName("verb").item(0).getTextContent();
                String text = eElement.getElementsByTagName("text").item(0).getTextContent();
                narrativeString.append("/").append(verb).append("/").append(text).append("\n");
              }

            }
            // A document with neither kind of datum, a null input, or a parse failure gives null.
            return narrativeString.toString();

          }

        }
      }
    } catch (IOException e) {
      LOG.error("[Functions] fncGetNarrativeFieldValue() : IOException ", e);
    } catch (ParserConfigurationException e) {
      LOG.error("[Functions] fncGetNarrativeFieldValue() : ParserConfigurationException ", e);
    } catch (SAXException e) {
      LOG.error("[Functions] fncGetNarrativeFieldValue() : SAXException ", e);
    } catch (GTPException e) {
      LOG.error("[Functions] fncGetNarrativeFieldValue() : GTPException ", e);
    }

    return null;
  }

  /**
   * Function to get the transaction number of the original transaction, prefixed with "1".
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return originalTnxNumber
   */
  public static String fncOriginalTnxNumber(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    LOG.info("START :: fncOriginalTnxNumber");
    if (product instanceof LetterOfCreditFile || product instanceof ExportLetterOfCreditFile) {
      TransactionProductFile tnxFile = (TransactionProductFile) product;
      String crossTnxId = "";
      for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        // The first cross reference of type 11 wins, and its child tnx id is prefixed with "1", so
        // child id 456 gives "1456".
        if ("11".equals(crossReference.getType_code().getValue())) {
          crossTnxId = crossReference.getChild_tnx_id().getValue();
          StringBuilder sb = new StringBuilder("1");
          sb.append(crossTnxId);
          LOG.info("Org Tnx Number fetched.");
          return sb.toString();
        }
      }
    }
    LOG.info("END :: fncOriginalTnxNumber");
    return null;
  }

  /**
   * Function to get the sub message type and the release date and time of original transaction.
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return originalMessageType and Date
   */
  public static String fncOriginalSubMsgTypeAndDttm(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    LOG.info("START :: fncOriginalSubMsgTypeAndDttm");
    String subMsgType = "";
    if (product instanceof LetterOfCreditFile) {
      LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
      for (Iterator ite = lcFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        if ("11".equals(crossReference.getType_code().getValue())) {
          String crossTnxId = crossReference.getChild_tnx_id().getValue();
          String crossRefId = crossReference.getChild_ref_id().getValue();
          LetterOfCreditFile originalTnx = new LetterOfCreditFile();
          try {
            originalTnx.retrieveFileFromTnx(crossRefId, crossTnxId);
          } catch (GTPException e) {
            // A failed retrieval is logged and gives null.
            LOG.error("Error fetching tnx details.");
            return null;
          }
          // Type 03 with any sub type except 04 gives 772. Advice send mode 01 with type 13 and
          // sub type 08 or 09 gives 749. Otherwise the type part is empty and the result starts
          // with a newline.
          if ("03".equals(originalTnx.getTnx_type_code().getValue())
              && !"04".equals(originalTnx.getSub_tnx_type_code().getValue())) {
            subMsgType = "772";
          } else if ("01".equals(originalTnx.getLetterOfCredit().getAdv_send_mode().getValue())
              && "13".equals(originalTnx.getTnx_type_code().getValue())
              && ("08".equals(originalTnx.getSub_tnx_type_code().getValue()) || "09".equals(originalTnx
                  .getSub_tnx_type_code().getValue()))) {
            subMsgType = "749";
          }
          SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
          // The release time of the original transaction is formatted as twelve digits for year,
          // month, day, hour and minute, and placed on the second line.
          String orgMsgReleaseDttm = formatter.format(originalTnx.getRelease_dttm().getValue());

          StringBuilder subTypeAndDttm = new StringBuilder(subMsgType);
          subTypeAndDttm.append("\n").append(orgMsgReleaseDttm);
          LOG.info("Sub Msg Type and Dttm fetched.");
          return subTypeAndDttm.toString();
        }
      }
    } else if (product instanceof ExportLetterOfCreditFile) {
      ExportLetterOfCreditFile lcFile = (ExportLetterOfCreditFile) product;
      for (Iterator ite = lcFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        if ("11".equals(crossReference.getType_code().getValue())) {
          String crossTnxId = crossReference.getChild_tnx_id().getValue();
          String crossRefId = crossReference.getChild_ref_id().getValue();
          ExportLetterOfCreditFile originalTnx = new ExportLetterOfCreditFile();
          try {
            originalTnx.retrieveFileFromTnx(crossRefId, crossTnxId);
          } catch (GTPException e) {
            LOG.error("Error fetching tnx details.");
            return null;
          }
          // The export LC rules all require advice send mode 01 and type 13: sub type 46 or 47
          // gives 735, 08 or 09 gives 738, and 12 gives 722. Any other case leaves the type empty.
          if ("01".equals(originalTnx.getExportLetterOfCredit().getAdv_send_mode().getValue())
              && "13".equals(originalTnx.getTnx_type_code().getValue())
              && ("46".equals(originalTnx.getSub_tnx_type_code().getValue()) || "47".equals(originalTnx
                  .getSub_tnx_type_code().getValue()))) {
            subMsgType = "735";
          } else if ("01".equals(originalTnx.getExportLetterOfCredit().getAdv_send_mode().getValue())
              && "13".equals(originalTnx.getTnx_type_code().getValue())
              && ("08".equals(originalTnx.getSub_tnx_type_code().getValue()) || "09".equals(originalTnx
                  .getSub_tnx_type_code().getValue()))) {
            subMsgType = "738";
          } else if ("01".equals(originalTnx.getExportLetterOfCredit().getAdv_send_mode().getValue())
              && "13".equals(originalTnx.getTnx_type_code().getValue())
              && "12".equals(originalTnx.getSub_tnx_type_code().getValue())) {
            subMsgType = "722";
          }
          SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
          String orgMsgReleaseDttm = formatter.format(originalTnx.getRelease_dttm().getValue());

          StringBuilder subTypeAndDttm = new StringBuilder(subMsgType);
          subTypeAndDttm.append("\n").append(orgMsgReleaseDttm);
          LOG.info("Sub Msg Type and Dttm fetched.");
          return subTypeAndDttm.toString();
        }
      }
    }
    LOG.info("END :: fncOriginalSubMsgTypeAndDttm");
    return null;
  }

  /**
   * Function to get the free format text of original transaction.
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return originalMsgNarrative
   */
  public static String fncOriginalMsgNarrative(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    if (product instanceof LetterOfCreditFile || product instanceof ExportLetterOfCreditFile) {
      TransactionProductFile tnxFile = (TransactionProductFile) product;
      for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        if ("11".equals(crossReference.getType_code().getValue())) {
          String crossTnxId = crossReference.getChild_tnx_id().getValue();
          String crossRefId = crossReference.getChild_ref_id().getValue();
          String orgMsgNarrative = null;
          try {
            // The original transaction is loaded into a new file of the same product code; a
            // failure is logged and null is returned.
            TransactionProductFile originalTnx = ProductFactory.newTransactionProductFile(tnxFile.getProduct_code()
                .getValue());
            originalTnx.retrieveFileFromTnx(crossRefId, crossTnxId);
            orgMsgNarrative = originalTnx.getFree_format_text().getText().getValue();
          } catch (GTPException e) {
            LOG.error("Error fetching tnx details.");
          }
          return orgMsgNarrative;
        }
      }
    }
    return null;
  }

  /**
   * Function to returns the kind of undertaking code.
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return code
   */
  public static String fncKindOfUndertaking(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    if (product instanceof LetterOfCreditFile || product instanceof ExportLetterOfCreditFile) {
      // Import and export LC files both give DOCR; other products give null.
      return "DOCR";
    }
    return null;
  }

  /**
   * Function to get the amendment number of original transaction.
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return amendment number
   */
  public static String fncOriginalMsgAmdNumber(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    if (product instanceof LetterOfCreditFile || product instanceof ExportLetterOfCreditFile) {
      TransactionProductFile tnxFile = (TransactionProductFile) product;
      String productCode = tnxFile.getProduct_code().getValue();
      for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        if ("11".equals(crossReference.getType_code().getValue())) {
          String crossTnxId = crossReference.getChild_tnx_id().getValue();
          String crossRefId = crossReference.getChild_ref_id().getValue();
          String amdNo = null;
          try {
            TransactionProductFile originalTnx = ProductFactory.newTransactionProductFile(productCode);
            originalTnx.retrieveFileFromTnx(crossRefId, crossTnxId);
            // The product code decides how getProduct() is read, as LC or as EL; any other code
            // leaves the amendment number null. A load failure is logged and gives null.
            if ("LC".equals(productCode)) {
              amdNo = ((LetterOfCredit) (Object) originalTnx.getProduct()).getAmd_no().getStringValue();
            } else if ("EL".equals(productCode)) {
              amdNo = ((ExportLetterOfCredit) (Object) originalTnx.getProduct()).getAmd_no().getStringValue();
            }
          } catch (GTPException e) {
            LOG.error("Error fetching tnx details.");
          }
          return amdNo;
        }
      }
    }
    return null;
  }
}

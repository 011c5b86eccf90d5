/*
 * Chooses the stylesheet alias for a transaction product file and fills the file's presentation
 * fields before it is shown, as a Turbine service behind ProductInitializerService. getStyleSheet
 * and initialize each branch on the runtime type of the file and call one per-product method. The
 * stylesheet methods mostly read the tnxtype, option and mode request parameters plus codes held
 * on the file, then return a URLAliasesResourceProvider constant. The initialize methods add
 * fields such as the user's entity count, the previous transaction's XML, amount changes,
 * code-data lists and FX bank parameters. Some stylesheet paths also rewrite codes on the file, so
 * calling getStyleSheet can change it; further predicates decide which sub products need
 * permission, account or non-PAB checks.
 */
package com.oblatro.portal.product.services;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.payee.CustomerPayeeUtil;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCRFile;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.BeneficiaryAdvices;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Most per-product methods are protected, and the two dispatch methods call them on this instance,
 * so a subclass that overrides one of them changes the result for that product only; the private
 * ones can't be replaced that way.
 */
public class DefaultProductInitializerService extends TurbineBaseService implements
		ProductInitializerService {

	private static final Logger LOG = LoggerFactory.getLogger(DefaultProductInitializerService.class);

	/**
	 * Name of the IntegerField that every initialize method adds, holding how many entities the
	 * user has for the product; for example a user with 3 IC entities gets the value 3.
	 */
	protected static final String XML_ENTITIES_NODE = "entities";

	/**
	 * These tag and field names are passed to Utils.buildCodeDataFields: the period names for code
	 * table C049 on letters of credit and C029 on licenses, the charge names for code table C050
	 * on letters of credit.
	 */
	private static String PERIOD_DETAILS_TAG = "period_details";

	private static String PERIOD_DESC_TAG = "period_desc";

	private static String PERIOD_CODE_TAG = "period_code";

	private static String PERIOD_FIELD_NAME = "periods";

	private static String CHARGE_DETAILS_TAG = "charge_details";

	private static String CHARGE_DESC_TAG = "charge_desc";

	private static String CHARGE_CODE_TAG = "charge_code";

	private static String CHARGES_UPTO = "charges_upto";
	
	/**
	 * Field name used on the invoice payable draft message path, where it carries the seller's
	 * counterparty terms and conditions for product IP.
	 */
	private static final String STATIC_BEN_INFO = "static_beneficiary_info";

	/**
	 * The first matching instanceof branch wins, so a file that is an instance of more than one
	 * listed type gets the view of the earlier branch. Returns null when no branch matches, and
	 * many per-product methods also return null for transaction types they don't handle.
	 */
	@Override
	public String getStyleSheet(RunData data, GTPUser user, TransactionProductFile tpFile) throws GTPException{
		String stylesheet = null;
		if (tpFile instanceof FundTransferFile) {
			stylesheet = getStyleSheetForFundTransferFile(data, user, (FundTransferFile) tpFile);
		} else if (tpFile instanceof SecureEmailFile) {
			stylesheet = getStyleSheetForSecureEmailFile(data, user,
					(SecureEmailFile) tpFile);
		} else if (tpFile instanceof LetterOfCreditFile) {
			stylesheet = getStyleSheetForLetterOfCreditFile(data, user,
					(LetterOfCreditFile) tpFile);
		} else if (tpFile instanceof ShippingGuaranteeFile) {
			stylesheet = getStyleSheetForShippingGuaranteeFile(data, user,
					(ShippingGuaranteeFile) tpFile);
		} else if (tpFile instanceof ImportCollectionFile) {
			stylesheet = getStyleSheetForImportCollectionFile(data, user,
					(ImportCollectionFile) tpFile);
			} else if (tpFile instanceof BankerGuaranteeFile) {
				stylesheet = getStyleSheetForBankerGuaranteeFile(data, user,
					(BankerGuaranteeFile) tpFile);
		} else if (tpFile instanceof com.oblatro.portal.product.iu.common.IssuedUndertakingFile) {
			// an issued undertaking (swift.version 2019: BG) is shown by the guarantee's views
			final BankerGuaranteeFile views = new BankerGuaranteeFile();
			// Only the sub transaction type is copied because getStyleSheetForBankerGuaranteeFile
			// reads just that code from the file, besides the tnxtype request parameter; for
			// example an amendment with sub type 05 on the undertaking gets the guarantee release
			// view.
			views.getSub_tnx_type_code().setValue(tpFile.getSub_tnx_type_code().getValue());
			stylesheet = getStyleSheetForBankerGuaranteeFile(data, user, views);
		} else if (tpFile instanceof StandbyIssuedFile) {
			stylesheet = getStyleSheetForStandbyIssuedFile(data, user,
					(StandbyIssuedFile) tpFile);
		} else if (tpFile instanceof ExportLetterOfCreditFile) {
			stylesheet = getStyleSheetForExportLetterOfCreditFile(data, user,
					(ExportLetterOfCreditFile) tpFile);
		} else if (tpFile instanceof ExportCollectionFile) {
			stylesheet = getStyleSheetForExportCollectionFile(data, user,
					(ExportCollectionFile) tpFile);
		} else if (tpFile instanceof GuaranteeReceivedFile) {
			stylesheet = getStyleSheetForGuaranteeReceivedFile(data, user,
					(GuaranteeReceivedFile) tpFile);
		} else if (tpFile instanceof com.oblatro.portal.product.ru.common.ReceivedUndertakingFile) {
			// a received undertaking (swift.version 2019: BR) is shown by the received guarantee's views
			stylesheet = getStyleSheetForGuaranteeReceivedFile(data, user, new GuaranteeReceivedFile());
		} else if (tpFile instanceof InvoicePayableFile) {
			stylesheet = getStyleSheetForInvoicePayableFile(data, user,
					(InvoicePayableFile) tpFile);
		} else if (tpFile instanceof StandbyReceivedFile) {
			stylesheet = getStyleSheetForStandbyReceivedFile(data, user,
					(StandbyReceivedFile) tpFile);
		} else if (tpFile instanceof InvoiceFile) {
			stylesheet = getStyleSheetForInvoiceFile(data, user,
					(InvoiceFile) tpFile);
		} else if (tpFile instanceof FinancingRequestFile) {
			stylesheet = getStyleSheetForFinancingRequestFile(data, user,
					(FinancingRequestFile) tpFile);
		} else if (tpFile instanceof CreditNoteFile) {
			stylesheet = getStyleSheetForCreditNoteFile(data, user,
					(CreditNoteFile) tpFile);
		} else if (tpFile instanceof TermDepositFile) {
			stylesheet = getStyleSheetForTermDepositFile(data, user,
					(TermDepositFile) tpFile);
		} else if (tpFile instanceof LetterOfIndemnityFile) {
			stylesheet = getStyleSheetForLetterOfIndemnityFile(data,
					user, (LetterOfIndemnityFile) tpFile);
		} else if (tpFile instanceof CreditNoteCRFile) {
			stylesheet = getStyleSheetForCreditNoteCRFile(data, user,
					(CreditNoteCRFile) tpFile);
		} else if (tpFile instanceof PurchaseOrderFile) {
			stylesheet = getStyleSheetForPurchaseOrderFile(data, user,
					(PurchaseOrderFile) tpFile);
		} else if (tpFile instanceof ImportOpenAccountFile) {
			stylesheet = getStyleSheetForImportOpenAccountFile(data, user,
					(ImportOpenAccountFile) tpFile);
		} else if (tpFile instanceof ExportOpenAccountFile) {
			stylesheet = getStyleSheetForExportOpenAccountFile(data, user,
					(ExportOpenAccountFile) tpFile);
		} else if (tpFile instanceof LoanFile) {
			stylesheet = getStyleSheetForLoanFile(data, user,
					(LoanFile) tpFile);
		} else if (tpFile instanceof BulkFile) {
			stylesheet = getStyleSheetForBulkFile(data,user,(BulkFile) tpFile);
		} else if (tpFile instanceof LicenseProductFile) {
			stylesheet = getStyleSheetForLicenseFile(data,user,
					(LicenseProductFile) tpFile);
		} else if(tpFile instanceof ForeignExchangeFile){
			stylesheet = getStyleSheetForForeignExchangeFile(data, user, (ForeignExchangeFile) tpFile);
		}
		return stylesheet;
	}

	/**
	 * The first block is an else-if chain, so at most one of its types is initialized.
	 * CreditNoteCRFile, ExportOpenAccountFile and ForeignExchangeFile have no branch of their own
	 * here.
	 */
	@Override
	public void initialize(RunData data, GTPUser user, TransactionProductFile tpFile) throws GTPException{

		if (tpFile instanceof FundTransferFile) {
			initializeFundTransferFile(data, user, (FundTransferFile) tpFile);
		} else if (tpFile instanceof SecureEmailFile) {
			initializeSecureEmailFile(data, user, (SecureEmailFile) tpFile);
		} else if (tpFile instanceof LetterOfCreditFile) {
			initializeLetterOfCreditFile(data, user, (LetterOfCreditFile) tpFile);
		} else if (tpFile instanceof ShippingGuaranteeFile) {
			initializeShippingGuaranteeFile(data, user, (ShippingGuaranteeFile) tpFile);
		} else if (tpFile instanceof ImportCollectionFile) {
			initializeImportCollectionFile(data, user, (ImportCollectionFile) tpFile);
			} else if (tpFile instanceof BankerGuaranteeFile) {
				initializeBankerGuaranteeFile(data, user, (BankerGuaranteeFile) tpFile);
		} else if (tpFile instanceof StandbyIssuedFile) {
			initializeStandbyIssuedFile(data, user, (StandbyIssuedFile) tpFile);
		} else if (tpFile instanceof ExportLetterOfCreditFile) {
			initializeExportLetterOfCreditFile(data, user, (ExportLetterOfCreditFile) tpFile);
		} else if (tpFile instanceof ExportCollectionFile) {
			initializeExportCollectionFile(data, user, (ExportCollectionFile) tpFile);
		} else if (tpFile instanceof GuaranteeReceivedFile) {
			initializeGuaranteeReceivedFile(data, user, (GuaranteeReceivedFile) tpFile);
		} else if (tpFile instanceof InvoicePayableFile) {
			initializeInvoicePayableFile(data, user, (InvoicePayableFile) tpFile);
		} else if (tpFile instanceof StandbyReceivedFile) {
			initializeStandbyReceivedFile(data, user, (StandbyReceivedFile) tpFile);
		} else if (tpFile instanceof InvoiceFile) {
			initializeInvoiceFile(data, user, (InvoiceFile) tpFile);
		} else if (tpFile instanceof FinancingRequestFile) {
			initializeFinancingRequestFile(data, user, (FinancingRequestFile) tpFile);
		} else if (tpFile instanceof TermDepositFile) {
			initializeTermDepositFile(data, user, (TermDepositFile) tpFile);
		} else if (tpFile instanceof PurchaseOrderFile) {
			initializePurchaseOrderFile(data, user, (PurchaseOrderFile) tpFile);
		}
		// These checks stand alone rather than continuing the chain, so a file that matched a
		// branch above and is also an instance of one of these types gets both initializations, in
		// this order.
		if (tpFile instanceof ImportOpenAccountFile) {
			initializeImportOpenAccountFile(data, user, (ImportOpenAccountFile) tpFile);
		}
		if (tpFile instanceof LoanFile) {
			initializeLoanFile(data, user, (LoanFile) tpFile);
		}
		if (tpFile instanceof LicenseProductFile) {
			initializeLicenseFile(data, user, (LicenseProductFile) tpFile);
		}
		if (tpFile instanceof CreditNoteFile) {
			initializeCreditNoteFile(data, user, (CreditNoteFile) tpFile);
		}
		if (tpFile instanceof BulkFile) {
			initializeBulkFile(data, user, (BulkFile) tpFile);
		}
	}

	/**
	 * Returns true only when the sub product is set and is none of INT, BILLP and BILLS; for
	 * example TPT gives true, while BILLS or a null code gives false.
	 */
	@Override
	public boolean isFTPermissionCheckRequired(FundTransferFile ftFile) throws GTPException
	{
		String subProductCode = ftFile.getSub_product_code().getValue();
		
		if ((subProductCode != null) &&
			(!"INT".equals(subProductCode)) &&
			(!"BILLP".equals(subProductCode)) &&
			(!"BILLS".equals(subProductCode)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns false only for FT with TINT or TTPT and for SE with DT; every other pair, including
	 * null codes, gives true.
	 */
	@Override
	public boolean isUserAccountCheckRequired(String productCode, String subProductCode){
		if("FT".equals(productCode) && 
			("TINT".equals(subProductCode) || 
			 "TTPT".equals(subProductCode))){
			return false;
		}
		if("SE".equals(productCode) && "DT".equals(subProductCode)){
			return false;
		}
		return true;
	}

	/**
	 * Returns the stylesheet for a bulk file.
	 */
	private String getStyleSheetForBulkFile(RunData data, GTPUser user, BulkFile tpFile){
		// LNRPN and IPBR are compared against the bulk record's sub product, while INBR is
		// compared against the file's own sub product code; a code that matches none of the three
		// returns null.
		String styleSheet = null;
		String subProductCode = tpFile.getBulk().getSub_product_code().getValue();
		if ("LNRPN".equals(subProductCode)) {
			styleSheet = URLAliasesResourceProvider.STYLESHEET_LN_REPRICING_URL;
		} else if ("IPBR".equals(subProductCode)){
			styleSheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IP_BK_REPAYMENT_URL;
		} else if ("INBR".equals(tpFile.getSub_product_code().getValue())) {
			styleSheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IN_BK_REPAYMENT_URL;
		}
		return styleSheet;
	}

	private String getStyleSheetForCreditNoteCRFile(RunData data, GTPUser user,
			CreditNoteCRFile tpFile) {
		// Only tnxtype 01 yields a view: option UPLOAD gives the upload view and any other option
		// the create view; every other transaction type returns null.
		String stylesheet = null;

		String option = data.getParameters().getString("option");
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		if ("01".equals(tnxTypeCode)) {
			if ("UPLOAD".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CR_UPLOAD_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_CR_CREATE_URL;
			}
		}

		return stylesheet;
	}

	private String getStyleSheetForCreditNoteFile(RunData data, GTPUser user,
			CreditNoteFile tpFile) {
		// Unlike the CR variant, every case other than tnxtype 01 with option UPLOAD falls back to
		// the create view, so this method has no path that leaves the result null.
		String stylesheet = null;

		String option = data.getParameters().getString("option");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		if (("01".equals(tnxTypeCode))
				&& (("UPLOAD".equals(option)))) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_CN_UPLOAD_URL;
		} else {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_CN_CREATE_URL;
		}

		return stylesheet;
	}

	private String getStyleSheetForExportOpenAccountFile(RunData data, GTPUser user,
			ExportOpenAccountFile ioFile) {
		// The amend view is used for tnxtype 03 and 32; every other value, including a missing
		// parameter, gets the details view.
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		if (!"03".equals(tnxTypeCode) && !"32".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_DETAILS_URL;
		} else {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_EA_AMEND_URL;
		}
		return stylesheet;
	}

	private String getStyleSheetForFinancingRequestFile(RunData data, GTPUser user,
			FinancingRequestFile tpFile) {
		String stylesheet = null;

		// The transaction type is read from the file, not from the request: 01 gives create, 03
		// amend, 13 message, and any other value null.
		String tnxTypeCode = tpFile.getTnx_type_code().getValue();

		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL;
		} else if ("03".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_AMEND_URL;
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_MESSAGE_URL;
		}

		return stylesheet;
	}


	private String getStyleSheetForForeignExchangeFile(RunData data, GTPUser user,
			ForeignExchangeFile fxFile) {
		// Starts from the create view, so a missing or unknown tnxtype still returns create; only
		// 13 switches to the SI message view.
		String stylesheet = URLAliasesResourceProvider.STYLESHEET_FX_CREATE_URL;

		String tnxTypeCode = data.getParameters().getString("tnxtype");

		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_FX_CREATE_URL;
		}
		else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_FX_SI_MESSAGE_URL;
		}

		return stylesheet;
	}

	private String getStyleSheetForImportCollectionFile(RunData data, GTPUser user,
			ImportCollectionFile icFile) {
		String stylesheet = null;
		// 01 gives the create view and 13 the message view; other transaction types return null.
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_IC_CREATE_URL;
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_IC_MESSAGE_URL;
		}
		return stylesheet;
	}

	private String getStyleSheetForImportOpenAccountFile(RunData data, GTPUser user,
			ImportOpenAccountFile ioFile) {
		String stylesheet = null;
		data.getParameters().getString("option");
		// 01, 31 and 38 share the create view and 03 and 32 the amend view; any other tnxtype
		// returns null.
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		if ("01".equals(tnxTypeCode)
				|| "31".equals(tnxTypeCode)
				|| "38".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_IO_CREATE_URL;
		}
		else if ("03".equals(tnxTypeCode)
					|| "32".equals(tnxTypeCode)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IO_AMEND_URL;
		}

		return stylesheet;
	}

	private String getStyleSheetForInvoicePayableFile(RunData data, GTPUser user,
			InvoicePayableFile ipFile) throws GTPException {

		// Transaction types 63 and 85 pick the financing request and collection views; a tnxtype
		// other than 01, 13, 63 and 85 returns null. The 13 path can change codes and presentation
		// fields on the file, so this call is not read-only.
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		String subTnxTypeCode = ipFile.getSub_tnx_type_code().getValue();
		String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		String subProductCode = ipFile.getSub_product_code().getValue();

		// For creation, the upload options are tested first. SCRATCH_ISO, an ISO sub product or
		// IP_FROM_PO give the ISO create view, and SCRATCH_SMP or an SMP sub product the
		// simplified one. An 01 request that matches none of these returns null.
		if ("01".equals(tnxTypeCode)) {
			if ("UPLOAD".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_UPLOAD_URL;
			} else if ("UPLOAD_SIMPLE".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_UPLOAD_SIMPLIFIED_URL;
			} else if ("SCRATCH_ISO".equals(option)
					|| "ISO".equals(subProductCode)
					|| "IP_FROM_PO".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_CREATE_URL;
			} else if ("SCRATCH_SMP".equals(option)
					|| "SMP".equals(subProductCode)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_CREATE_SIMPLIFIED_URL;
			}
		} else if ("13".equals(tnxTypeCode)) {
			// Within 13 the order is: DISCREPANT mode, CLOSE option, the ACCEPT modes, a repayment
			// request in an allowed status, sub type A4, DRAFT mode, then the plain message view.
			// A request with mode DISCREPANT and option CLOSE therefore gets the discrepant view.
			if ((mode != null)
					&& ("DISCREPANT".equals(mode))) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_MESSAGE_DISCREPANT_URL;
			} else if ("CLOSE".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_MESSAGE_CLOSE_URL;
			} else if (mode != null && "13".equals(tnxTypeCode) &&
					("ACCEPT".equals(mode) ||
					StringUtils.equals(mode, "ACCEPT_APF_SELLER_UPLOAD_INV"))){
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_MESSAGE_URL;
			} else if ("IP_FINANCE_REPAYMENT_REQUEST".equals(option)
					&& (("04".equals(ipFile.getBaseLine().getProd_stat_code().getValue()))
							|| ("D8".equals(ipFile.getBaseLine().getProd_stat_code().getValue()))
							|| "D9".equals(ipFile.getBaseLine().getProd_stat_code().getValue()))) {
				// Repayment options for code table C078 are built before the codes are changed.
				// Afterwards the file carries sub type A4 and status D7, so a later call on the
				// same file without this option reaches the A4 branch below and gets the same
				// view.
				Utils.buildFinanceRepaymentOptions(data, ipFile, "*", "C078");

				// set TnxSubTnxTypeCode = A4 and Prodstatcode D7
				ipFile.getSub_tnx_type_code().setValue("A4");
				ipFile.getProd_stat_code().setValue("D7");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_FINANCE_REPAYMENT_URL;
			} else if("A4".equals(subTnxTypeCode)){
				Utils.buildFinanceRepaymentOptions(data, ipFile, "*", "C078");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_FINANCE_REPAYMENT_URL;
			} else if (mode != null && "DRAFT".equals(mode)) {
				// Draft messages with a sub type other than 72 and 73 get the seller's
				// counterparty terms for IP attached as static_beneficiary_info; both outcomes use
				// the message view.
				if (!"72".equals(ipFile.getSub_tnx_type_code().getValue()) &&
					!"73".equals(ipFile.getSub_tnx_type_code().getValue())) {
					XMLTextField field = (XMLTextField) BulkFieldFactory
							.newAdditionalField("xml_text");
					field.setValue(Utils.getCounterPartyTermsConditions(data,
							((BaseLine) ipFile.getProduct()).getSeller_abbv_name().getStringValue(),
							"IP"));
					field.setName(STATIC_BEN_INFO);
					ipFile.getPresentationFields().addField(
							STATIC_BEN_INFO, field);
					stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_MESSAGE_URL;
				} else {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_MESSAGE_URL;
				}
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_MESSAGE_URL;
			}
		} else if ("63".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_REQUEST_FINANCING_IP_URL;
		} else if ("85".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_COLLECTION_IP_URL;
		}

		return stylesheet;
	}

	private String getStyleSheetForLetterOfIndemnityFile(RunData data, GTPUser user,
			LetterOfIndemnityFile liFile) {
		String stylesheet = null;
		// The transaction type is read from the file: 01 gives create, 13 message, and any other
		// value null.
		String tnxTypeCode = liFile.getTnx_type_code().getValue();

		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LI_CREATE_URL;
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LI_MESSAGE_URL;
		}
		return stylesheet;
	}

	private String getStyleSheetForLicenseFile(RunData data, GTPUser user,
			LicenseProductFile tpFile) {
		// The initial value is the LCSTD create alias, which is what a missing or unmatched
		// tnxtype returns; 01, 03 and 13 choose the license create, amend and message views.
		String stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_CREATE_URL;

		String tnxTypeCode = data.getParameters().getString("tnxtype");
		if("01".equals(tnxTypeCode)){
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_CREATE_URL;
		}
		else if("03".equals(tnxTypeCode)){
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_AMEND_URL;
		}
		else if("13".equals(tnxTypeCode)){
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_MESSAGE_URL;
		}

		return stylesheet;
	}

	private String getStyleSheetForLoanFile(RunData data, GTPUser user,
			LoanFile tpFile) {
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		// For 01, sub type 97 on the file selects the reprice view instead of create; 03 gives
		// amend, 13 payment, and any other tnxtype null.
		String subTnxTypeCode = tpFile.getSub_tnx_type_code().getValue();
		if ("01".equals(tnxTypeCode)) {
			if ("97".equals(subTnxTypeCode)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_REPRICE_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_CREATE_URL;
			}
		} else if ("03".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_AMEND_URL;
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_PAYMENT_URL;
		}

		return stylesheet;
	}

	private String getStyleSheetForPurchaseOrderFile(RunData data, GTPUser user,
			PurchaseOrderFile tpFile) {
		String stylesheet = null;

		String option = data.getParameters().getString("option");
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		// Only 01 yields a view, upload or create according to the option; any other transaction
		// type returns null.
		if ("01".equals(tnxTypeCode)) {
			if ("UPLOAD".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_UPLOAD_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_CREATE_URL;
			}
		}

		return stylesheet;
	}

	private String getStyleSheetForShippingGuaranteeFile(RunData data, GTPUser user,
			ShippingGuaranteeFile sgFile) {
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		// 01 gives the create view and 13 the message view; anything else returns null.
		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SG_CREATE_URL;
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SG_MESSAGE_URL;
		}

		return stylesheet;
	}

	private String getStyleSheetForStandbyReceivedFile(RunData data, GTPUser user,
			StandbyReceivedFile srFile) {
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		// 01 gives the create view and 13 the message view; anything else returns null.
		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SR_CREATE_URL;
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SR_MESSAGE_URL;
		}

		return stylesheet;
	}

	private String getStyleSheetForTermDepositFile(RunData data, GTPUser user,
			TermDepositFile tdFile) {
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		if ("01".equals(tnxTypeCode)) {
			// The sub product is compared through the field's toString() rather than getValue();
			// TRTD selects the TRTD create view, any other code the general one.
			if ("TRTD".equals(tdFile.getSub_product_code().toString())){
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_TRTD_CREATE_URL;
			}else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_CREATE_URL;
			}
		}
		// This is a separate if, not part of the chain above; 01 can't match here, so a TRTD
		// choice is never overwritten, and 03 and 13 also use the general create view.
		if ("03".equals(tnxTypeCode) || "13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_CREATE_URL;
		}

		return stylesheet;
	}

	private void initializeFinancingRequestFile(RunData data, GTPUser user, FinancingRequestFile tpFile) throws GTPException{
		// Loads the main banks, then stores the user's TF entity count under XML_ENTITIES_NODE,
		// the same two steps most initialize methods begin with.
		tpFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("TF").size()));
		field1.setName(XML_ENTITIES_NODE);

		tpFile.getPresentationFields().addField(XML_ENTITIES_NODE, field1);
	}
	/**
	 * Wraps a single sub product code in a list for buildSubProductFXParamData.
	 */
	protected void buildFXParamData(RunData data, TransactionProductFile file,
			String subProductCode) throws GTPException {
		List<String> subProducts = new ArrayList<String>();
		subProducts.add(subProductCode);
		buildSubProductFXParamData(data, file, subProducts);
	}
	/**
	 * Appends each sub product's multi-bank FX parameters, looked up by the file's product code,
	 * inside one fx_bank_params element, passes the text through Utils.cutXMLHeader and stores it
	 * as banks_fx_rates. For a list [PICO] the text is the opening tag, the PICO parameters, then
	 * the closing tag; an empty list gives just the empty element.
	 */
	protected void buildSubProductFXParamData(RunData data, TransactionProductFile file,
			List<String> subProductCodes) throws GTPException {
		StringBuilder fxBankParamXML = new StringBuilder("<fx_bank_params>");
			for (String subProductCode : subProductCodes) {
				fxBankParamXML.append(Utils.getProductsFXBankParametersForMultiBank(
						data, file.getProduct_code().getValue(), subProductCode));
			}

		fxBankParamXML.append("</fx_bank_params>");

		XMLTextField bankFxfield = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		bankFxfield.setValue(Utils.cutXMLHeader(fxBankParamXML.toString()));
		bankFxfield.setName("banks_fx_rates");
		file.getPresentationFields().addField("banks_fx_rates", bankFxfield);
	}
	
	/**
	 * Finds the first FT entity of the user whose abbreviated name equals the given value and
	 * makes a Correspondent from the company data and that entity the file's sender. With no match
	 * the file is left unchanged. equals is called on the given value, so it must not be null; the
	 * callers only call this after checking it is not empty.
	 */
	protected void defaultEntityForProduct(GTPUser user, FundTransferFile scratchFile, String defaultedEntityValue) throws GTPException {
		Entity defaultedEntity = null;
		List<Entity> listOfEntities = user.getEntities("FT");
		Iterator<Entity> iter = listOfEntities.iterator();
		while (iter.hasNext()) {
			Entity tempentity = iter.next();
			if (defaultedEntityValue.equals(tempentity
							.getAbbv_name().getValue())) {
				defaultedEntity = tempentity;
				break;
			}
		}

		if (defaultedEntity != null) {
			GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());
			Correspondent correspondent = new Correspondent(gtpCompany,defaultedEntity);
			scratchFile.setSender(correspondent);
		}
	}

	protected String getStyleSheetForBankerGuaranteeFile(RunData data, GTPUser user,
			BankerGuaranteeFile bgFile) {
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		// 01 gives create; 03 gives the release view when the file's sub type is 05 and amend
		// otherwise; 13 gives message; anything else null. Only the sub type is read from the
		// file.
		String subTnxType = bgFile.getSub_tnx_type_code().getValue();

		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_BG_CREATE_URL;
		} else if ("03".equals(tnxTypeCode)) {
			if("05".equals(subTnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_BG_RELEASE_URL;
			}
			else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_BG_AMEND_URL;
			}
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_BG_MESSAGE_URL;
		}

		return stylesheet;
	}

	protected String getStyleSheetForExportCollectionFile(RunData data, GTPUser user,
			ExportCollectionFile lcFile) {
		String stylesheet = null;
		// 01 gives create, 03 amend and 13 message; any other tnxtype returns null.
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_EC_CREATE_URL;
		} else if ("03".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_EC_AMEND_URL;
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_EC_MESSAGE_URL;
		}

		return stylesheet;
	}

	protected String getStyleSheetForExportLetterOfCreditFile(RunData data, GTPUser user,
			ExportLetterOfCreditFile elFile) {
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		// Only tnxtype 13 yields a view; others return null. Sub types 12 and 19 are read from the
		// export LC record, while 87 is read from the file itself.
		if ("13".equals(tnxTypeCode)) {
			if ("12".equals(elFile.getExportLetterOfCredit()
							.getSub_tnx_type_code().getValue())) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_MESSAGE_TRANSFER_URL;
			} else if ("19".equals(elFile.getExportLetterOfCredit()
									.getSub_tnx_type_code().getValue())) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_MESSAGE_ASSIGNEE_URL;
			} else if ("87".equals(elFile.getSub_tnx_type_code().getValue())) {
				// Choosing the remittance view also sets the transaction value date to the current
				// date in the user's time zone, so this stylesheet call changes the file.
				elFile.getTnx_val_date().setValue(
				Utils.getUserDate(user.getTimeZone()));
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_MESSAGE_REMITTANCE_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_MESSAGE_URL;
			}
		}

		return stylesheet;
	}

	protected String getStyleSheetForFundTransferFile(RunData data, GTPUser user,
			FundTransferFile ftFile) {

		// Both request parameters default to empty strings, so option and mode are never null in
		// the comparisons below. Each branch matches either an option or the file's sub product,
		// and the first match returns, so an option naming an earlier branch wins over a sub
		// product that belongs to a later one.
		String option = data.getParameters().getString("option", "");
		String subProductCode = ftFile.getSub_product_code().getValue();
		String mode = data.getParameters().getString("mode", "");
		// Terminate and post-dated cancel are checked before any sub product, so they override the
		// create view the sub product would otherwise get.
		if ("TERMINATE".equals(mode)
				|| "TERMINATE".equals(option)) {
			return URLAliasesResourceProvider.STYLESHEET_TERMINATE_RECURRING_URL;
		} else if ("CANCEL_POST_DATED".equals(option)) {
			return URLAliasesResourceProvider.STYLESHEET_CANCEL_POST_DATED_URL;
		} else if ("SCRATCH_INT".equals(option)
				|| "INT".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_INT_CREATE_URL;
		} else if ("SCRATCH_TPT".equals(option)
				|| "TPT".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_TPT_CREATE_URL;
		} else if ("SCRATCH_DOM".equals(option)
				|| "DOM".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_DOM_CREATE_URL;
		} else if ("MT101".equals(option)
				|| "MT101".equals(subProductCode)
				|| "FI202".equals(option)
				|| "FI202".equals(subProductCode)
				|| "FI103".equals(option)
				|| "FI103".equals(subProductCode)
				|| "MT103".equals(option)
				|| "MT103".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_RE_CREATE_URL;
		} else if ("BILLP".equals(option)
				|| "DDA".equals(option)
				|| "BILLS".equals(option)
                
                || "BILLP".equals(subProductCode)
				|| "DDA".equals(subProductCode)
				|| "BILLS".equals(subProductCode)) {
			// For bill payment and direct debit, an amendment (file tnx type 03) gets the update
			// view and every other transaction type the create view.
			if("03".equals(ftFile.getTnx_type_code().getValue())){ 
			return URLAliasesResourceProvider.STYLESHEET_DDA_UPDATE_URL;
		}else return URLAliasesResourceProvider.STYLESHEET_BP_DDA_CREATE_URL;
		} else if ("PICO".equals(option)
				|| "PIDD".equals(option)
		|| "PICO".equals(subProductCode)
				|| "PIDD".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_PI_CREATE_URL;
		} else if ("SCRATCH_TINT".equals(option)
				|| "TINT".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_TINT_CREATE_URL;
		} else if ("SCRATCH_TTPT".equals(option)
				|| "TTPT".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_TTPT_CREATE_URL;
		} else if("COLLE".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_COLLECTION_CREATE_URL;
		}else if ("SCRATCH_TRINT".equals(option)
				|| "TRINT".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_TRINT_CREATE_URL;
		} else if ("SCRATCH_TRTPT".equals(option)
				|| "TRTPT".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_TRTPT_CREATE_URL;
		} else if ("SCRATCH_BANKB".equals(option)
				|| "BANKB".equals(subProductCode)) {
			return URLAliasesResourceProvider.STYLESHEET_FT_BANKB_CREATE_URL;
		} else {
			StringBuilder styleSheet = new StringBuilder();
			if (subProductCode != null) {
				styleSheet = styleSheet.append("STYLESHEET_FT_")
						.append(subProductCode).append("_CREATE_URL");
			} else {
				styleSheet = styleSheet.append("STYLESHEET_FT_CREATE_URL");
			}

			// Fallback that builds an alias code from the sub product. Example: sub product XYZ
			// looks up "STYLESHEET_FT_XYZ_CREATE_URL", and a null sub product looks up
			// "STYLESHEET_FT_CREATE_URL".
			return URLAliasesResourceProvider.getURLFromCode(styleSheet.toString());
	}
	}

	protected String getStyleSheetForGuaranteeReceivedFile(RunData data, GTPUser user,
			GuaranteeReceivedFile brFile) {
		String stylesheet = null;
		// 01 gives create and 13 the claim message; anything else null. The file argument is not
		// read, which lets getStyleSheet pass a new empty file for received undertakings.
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		if ("01".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_BR_CREATE_URL;
		} else if ("13".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_BR_MESSAGE_CLAIM_URL;
		}

		return stylesheet;
	}

	protected String getStyleSheetForInvoiceFile(RunData data, GTPUser user,
			InvoiceFile inFile) throws GTPException {
		String stylesheet = null;
		// Tnx and sub tnx type come from the file, option and mode from the request. 03 gives
		// amend, 18 present and 63 the financing request view; any type other than 01, 03, 13, 18
		// and 63 returns null.
		String tnxTypeCode = inFile.getTnx_type_code().getValue();
		String subTnxTypeCode = inFile.getSub_tnx_type_code().getValue();
		String option = data.getParameters().getString("option");
		String mode = data.getParameters().getString("mode");
		String subProductCode = inFile.getSub_product_code().getValue();

		// The 01 choices follow the invoice payable ones without IP_FROM_PO; an 01 request
		// matching no option or sub product returns null.
		if ("01".equals(tnxTypeCode)) {
			if ("UPLOAD".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_UPLOAD_URL;
			} else if ("UPLOAD_SIMPLE".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_UPLOAD_SIMPLIFIED_URL;
			} else if ("SCRATCH_ISO".equals(option)
					|| "ISO".equals(subProductCode)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_CREATE_URL;
			} else if ("SCRATCH_SMP".equals(option) ||
							"SMP".equals(subProductCode)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_CREATE_SIMPLIFIED_URL;
			}
		} else if ("03".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_AMEND_URL;
		} else if ("18".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_PRESENT_URL;
		} else if ("13".equals(tnxTypeCode)) {
			// Within 13 the order is: DISCREPANT mode, finance request option, repayment request
			// in an allowed status, sub type A4, then the plain message view.
			if (mode != null && mode.equals("DISCREPANT")) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_MESSAGE_DISCREPANT_URL;
			} else if ("IN_FINANCE_REQUEST".equals(option)) {

				// IN_FINANCE_REQUEST rewrites the sub transaction code and product status and
				// uses the message stylesheet.
				inFile.getSub_tnx_type_code().setValue("78");
				inFile.getProd_stat_code().setValue("54");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_MESSAGE_URL;
			} else if ("IN_FINANCE_REPAYMENT_REQUEST".equals(option)
					&& (("04".equals(inFile.getBaseLine().getProd_stat_code().getValue()))
							|| ("D8".equals(inFile.getBaseLine().getProd_stat_code().getValue()))
							|| "D9".equals(inFile.getBaseLine().getProd_stat_code().getValue()))) {
				// Options for code table C078 are built before the file's codes are changed to sub
				// type A4 and status D7.
				Utils.buildFinanceRepaymentOptions(data, inFile, "*", "C078");

				// set TnxSubTnxTypeCode = A4 and Prodstatcode D7

				inFile.getSub_tnx_type_code().setValue("A4");
				inFile.getProd_stat_code().setValue("D7");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_FINANCE_REPAYMENT_URL;
			} else if ("A4".equals(subTnxTypeCode)) {
				// A failure while building repayment options is logged and then propagated, as
				// on the invoice payable path.
				try {
					Utils.buildFinanceRepaymentOptions(data, inFile, "*", "C078");
				} catch (GTPException e) {
					LOG.error(
							"Unable to buildFinanceRepaymentOptions ",
							e);
					throw e;
				}
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_FINANCE_REPAYMENT_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_IN_MESSAGE_URL;
			}
		} else if ("63".equals(tnxTypeCode)) {
			stylesheet = URLAliasesResourceProvider.STYLESHEET_REQUEST_FINANCING_IN_URL;
		}

		return stylesheet;
	}
	protected String getStyleSheetForLetterOfCreditFile(RunData data, GTPUser user,
			LetterOfCreditFile lcFile) {
		String option = data.getParameters().getString("option");
		String mode = data.getParameters().getString("mode");

		// The initial value is the LCSTD create alias, which is also returned for tnxtypes other
		// than 01, 03 and 13.
		String stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_CREATE_URL;
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		Map dic = new HashMap();

		// Free format is tested first: LC sub type 11, LC type 02 or option
		// FREEFORMAT_SCRATCH_LCSTD. Then upload: sub type or LC type 04, or UPLOAD_LCSTD. Else
		// create. A file with LC type 02 and option UPLOAD_LCSTD therefore gets the free format
		// view.
		if ("01".equals(tnxTypeCode)) {
			if ("11".equals(lcFile.getLetterOfCredit().getSub_tnx_type_code().getValue())
				|| "02".equals(lcFile.getLetterOfCredit().getLc_type().getValue())
				|| "FREEFORMAT_SCRATCH_LCSTD".equals(option)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_FREEFORMAT_URL;
			} else if("04".equals(lcFile.getLetterOfCredit().getSub_tnx_type_code().getValue())
						|| "04".equals(lcFile.getLetterOfCredit().getLc_type().getValue())
						|| "UPLOAD_LCSTD".equals(option)) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_UPLOAD_URL;
				} 
			else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_CREATE_URL;
			}
		} else if ("03".equals(tnxTypeCode)) {
			// The swift amend view depends on a global switch rather than on anything in the file
			// or request.
			if (DefaultResourceProvider.isSwift2018Enabled()) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_SWIFT_AMEND_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_AMEND_URL;
		}
		} else if ("13".equals(tnxTypeCode)) {
					// Any GTPException in this block is logged, and the method then returns the
					// LCSTD message stylesheet. If the failure happened before is_MT798 was
					// added, that field is missing too.
					try {
					// is_MT798 is set to Y or N from Utils.isMT798Enable for the company, the
					// issuing bank's abbreviated name, the product and the sub product, before the
					// view is chosen, so the message views can read it.
					boolean isMT798Enable=false;
					String MT798 = null;

					String bankAbbvName = lcFile.getIssuing_bank().getAbbv_name().toString();
					String companyID = String.valueOf(user.getCompanyId());
					isMT798Enable = Utils.isMT798Enable(companyID, bankAbbvName, lcFile.getProduct_code().getValue(), lcFile.getSub_product_code().toString());

					if (isMT798Enable) {
					   MT798="Y";
					}else{
						MT798="N";
					}
					StringField field1 = (StringField) BulkFieldFactory.newAdditionalField("string");
					field1.setValue(MT798);
					field1.setName("is_MT798");
					lcFile.getPresentationFields().addField("is_MT798", field1);
			// The discrepant view is used for DISCREPANT mode, or DRAFT mode with LC sub type 08
			// or 09; CLEAN mode gets the clean view; any other mode, including none, the plain
			// message view.
			if ("DISCREPANT".equals(mode)
					|| ("DRAFT".equals(mode)
							&& ("08".equals(lcFile.getLetterOfCredit().getSub_tnx_type_code().getValue())
									|| "09".equals(lcFile.getLetterOfCredit().getSub_tnx_type_code().getValue()))))
			 {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_MESSAGE_DISCREPANT_URL;
			}
			else if ("CLEAN".equals(mode)) 
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_MESSAGE_CLEAN_URL;
				dic.put("product-code", "LC");
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_MESSAGE_URL;
			}
					} catch (GTPException e) {
						LOG.error(
							"Error while retrieving the Action Required Request",
							e);
						stylesheet = URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_MESSAGE_URL;
					}
		}

		return stylesheet;
	}
	protected String getStyleSheetForSecureEmailFile(RunData data, GTPUser user,
			SecureEmailFile seFile) {

		// The option parameter may hold a sub product code: COCQS, CQBKR and ULOAD are checked in
		// it as well as on the file, DT only on the file. The SE_CHEQUE and SE_DEPOSIT branches
		// give the create view and stop later tests, so option SE_CHEQUE with a COCQS file returns
		// create. Unmatched input also returns create.
		String optionOrSubProductCode = data.getParameters().getString("option"); 
		String subProductCode = seFile.getSub_product_code().getValue();
		String stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_CREATE_URL;

		if("SE_CHEQUE".equals(optionOrSubProductCode)){
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_CREATE_URL;
		}else if("SE_DEPOSIT".equals(optionOrSubProductCode)){
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_CREATE_URL;
		}else if("COCQS".equals(optionOrSubProductCode) || "CQBKR".equals(optionOrSubProductCode) || "CQBKR".equals(subProductCode) || "COCQS".equals(subProductCode)){
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_CHEQUESERVICES_CREATE_URL;
		}else if("ULOAD".equals(optionOrSubProductCode) || "ULOAD".equals(subProductCode)){
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_FILE_UPLOAD_URL;
		}else if(StringUtils.isNotBlank(subProductCode) && (subProductCode.equals("DT"))){
			stylesheet = URLAliasesResourceProvider.STYLESHEET_SE_DT_DETAILS_URL;
		}

		return stylesheet;
	}

	protected String getStyleSheetForStandbyIssuedFile(RunData data, GTPUser user,
			StandbyIssuedFile siFile) {
		String stylesheet = null;
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		// 01 gives free format for LC sub type 11 or LC type 02 and create otherwise; 03 gives
		// release for file sub type 05, then the swift amend view by global switch, else amend; 13
		// is decided below; anything else null.
		if ("01".equals(tnxTypeCode)) {
			if ("11".equals(siFile.getLetterOfCredit().getSub_tnx_type_code().getValue())
				|| "02".equals(siFile.getLetterOfCredit().getLc_type().getValue())) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SI_FREEFORMAT_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SI_CREATE_URL;
			}
		} else if ("03".equals(tnxTypeCode)) {
			if("05".equals(siFile.getSub_tnx_type_code().getValue())){
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SI_RELEASE_URL;
			}else if (DefaultResourceProvider.isSwift2018Enabled()) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SI_SWIFT_AMEND_URL;
			} else {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SI_AMEND_URL;
			}
		} else if ("13".equals(tnxTypeCode)) {
			try {
				// The discrepant view is chosen when an action required request with code 12
				// exists. If that lookup fails, the failure is logged and the standard message
				// stylesheet is used.
				if (siFile.getActionRequiredRequest("12") != null) {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_SI_MESSAGE_DISCREPANT_URL;

				} else {
					stylesheet = URLAliasesResourceProvider.STYLESHEET_SI_MESSAGE_URL;
				}
			} catch (GTPException e) {
					LOG.error(
					"Error while retrieving the Action Required Request",
							e);
					stylesheet = URLAliasesResourceProvider.STYLESHEET_SI_MESSAGE_URL;
			}
		}

		return stylesheet;
	}

	protected void initializeBankerGuaranteeFile(RunData data, GTPUser user,
			BankerGuaranteeFile bgFile) throws GTPException {

		// Adds the main banks and the BG entity count. An amendment (tnx type 03 on the guarantee
		// record) also gets the previous accepted transaction's XML, the amount change and the
		// main bank parameters.
		bgFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("BG").size()));
		field1.setName(XML_ENTITIES_NODE);

		bgFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);

		if ("03".equals(bgFile.getBankerGuarantee().getTnx_type_code()
						.getStringValue())) {
			BankerGuaranteeFile previousFile = new BankerGuaranteeFile();
			// Retrieve the file of the previous accepted transaction
			String previousTnxId = bgFile.previousAcceptedTnx();
			previousFile.retrieveFileFromTnx(bgFile.getRef_id()
					.getStringValue(), previousTnxId);

			XMLTextField yfield = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			// The previous file is rendered in the language of the request's user, not of the user
			// argument, and stored as org_previous_file.
			yfield.setValue(Utils.cutXMLHeader(previousFile.toXML(((GTPUser) data.getUser()).getLanguage())));
			yfield.setName("org_previous_file");

			bgFile.getPresentationFields().addField(
					"org_previous_file", yfield);

			// Sub type 01 stores current minus previous as inc_amt and sub type 02 stores previous
			// minus current as dec_amt, both in bg_cur_code; a zero difference adds no field.
			// Example: previous 1000, current 1500 with sub type 01 gives inc_amt 500.
			if ("01".equals(bgFile.getSub_tnx_type_code().getValue())) {
				AmountField incAmount = new AmountField("bg_cur_code");
				incAmount.setValue(bgFile.getAmt().getValue().subtract(
						previousFile.getAmt().getValue()));
				if (incAmount.getValue().compareTo(BigDecimal.ZERO) != 0) {

					bgFile.getPresentationFields().addField("inc_amt", incAmount);
				}

			}

			else if ("02".equals(bgFile.getSub_tnx_type_code().getValue())) {
				AmountField decAmount = new AmountField("bg_cur_code");
				decAmount.setValue(previousFile.getAmt().getValue().subtract(
						bgFile.getAmt().getValue()));
				if (decAmount.getValue().compareTo(BigDecimal.ZERO) != 0) {

					bgFile.getPresentationFields().addField("dec_amt", decAmount);
				}
			}

			// The main bank parameters XML is added only on amendments, after the amount fields.
			XMLTextField field11 = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			field11.setValue((Utils.buildXMLforMainBankParameters(bgFile))
					.toString());

			field11.setName("main_bank");
			bgFile.getPresentationFields().addField(
					"main_bank", field11);
		}
	}

	protected void initializeBeneficiaryAdviceDetails(RunData data, GTPUser user,
			FundTransferFile ftFile) throws CompanyNotFoundException,
			GTPException {

		// Runs only when the request's ACL grants ft_beneficiary_advice over the user's entities
		// and the FT type is 01, 02, 09 or 10. It attaches the company's beneficiary advice
		// template for product FT and the sub product, turning a JSONException into a GTPException
		// so the failure reaches the caller.
		String mode = data.getParameters().getString("mode");

		String subProductCode = ftFile.getSub_product_code().getValue();
		String ft_type = ftFile.getFundTransfer().getFt_type().getValue();
		String product = "FT";

		// data is cast to GTPRunData here, so the request object passed in must be of that type.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				"ft_beneficiary_advice",
				user.getEntities())) {
			if ("01".equals(ft_type)
					|| "02".equals(ft_type)
					|| "09".equals(ft_type)
					|| "10".equals(ft_type)) {
				XMLTextField fieldBeneficiaryAdvice = (XMLTextField) BulkFieldFactory
						.newAdditionalField("xml_text");

				try {
					fieldBeneficiaryAdvice.setValue(BeneficiaryAdvices
							.getBeneficiaryAdviceXML(user.getCompany(),
									product, subProductCode));
				} catch (JSONException e) {
					throw new GTPException("Error while retrieving beneadvice template XML", e);
				}
				fieldBeneficiaryAdvice.setName("beneficiary_advice");
				ftFile.getPresentationFields().addField("beneficiary_advice", fieldBeneficiaryAdvice);
				
				// The raw value is read before the field is replaced, so in UNSIGNED mode
				// bene_adv_table_format_view keeps the value as it was before normalizeBackSlash,
				// while bene_adv_table_format holds the normalized one.
				StringField beneAdvTableFormat = (StringField)ftFile.getFundTransfer().getObjectData().getField("bene_adv_table_format");
				if(beneAdvTableFormat != null)	{
					ftFile.getFundTransfer().getObjectData().addField("bene_adv_table_format", new StringField(BeneficiaryAdvices.normalizeBackSlash(beneAdvTableFormat.getStringValue())));
					if ("UNSIGNED".equals(mode)) {
						ftFile.getFundTransfer().getObjectData().addField("bene_adv_table_format_view", new StringField(beneAdvTableFormat.getStringValue()));
					}
				}
			}

		}
	}

	protected void initializeCreditNoteFile(RunData data, GTPUser user, CreditNoteFile cnFile) throws GTPException {
		// Loads the main banks and stores the user's CN entity count; nothing else is prepared for
		// credit notes.
		cnFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("CN").size()));
		field1.setName(XML_ENTITIES_NODE);

		cnFile.getPresentationFields().addField(XML_ENTITIES_NODE, field1);
	}

	protected void initializeExportCollectionFile(RunData data, GTPUser user,
			ExportCollectionFile ecFile) throws GTPException {

		// Besides the EC entity count, builds the tenor days list from code table C053 and the
		// tenor period list from code table C052 as presentation fields.
		ecFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("EC").size()));
		field1.setName(XML_ENTITIES_NODE);

		ecFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);

		Utils.buildCodeDataFields(data, ecFile,
				"EC",
				"C053",
				"tenor_days_type",
				"tenor_days_code",
				"tenor_days_desc",
				"tenor_days_types");
		Utils.buildCodeDataFields(data, ecFile,
				"EC",
				"C052",
				"tenor_period_detail",
				"tenor_period_code",
				"tenor_period_desc",
				"tenor_period_details");

		// An amendment (tnx type 03 on the collection record) adds the previous accepted
		// transaction's XML, the amount change and the main bank parameters, as for guarantees.
		if ("03".equals(ecFile.getExportCollection().getTnx_type_code()
						.getStringValue())) {
			ExportCollectionFile previousFile = new ExportCollectionFile();
			String previousTnxId = ecFile.previousAcceptedTnx();
			previousFile.retrieveFileFromTnx(ecFile.getRef_id()
					.getStringValue(), previousTnxId);

			XMLTextField yfield = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			yfield.setValue(Utils.cutXMLHeader(previousFile.toXML(((GTPUser) data.getUser()).getLanguage())));
			yfield.setName("org_previous_file");

			ecFile.getPresentationFields().addField(
					"org_previous_file", yfield);

			// Sub type 01 stores current minus previous as inc_amt, 02 previous minus current as
			// dec_amt, both in ec_cur_code; a zero difference adds nothing.
			if ("01".equals(ecFile.getSub_tnx_type_code().getValue())) {
				AmountField incAmount = new AmountField("ec_cur_code");
				incAmount.setValue(ecFile.getAmt().getValue().subtract(
						previousFile.getAmt().getValue()));
				if (incAmount.getValue().compareTo(BigDecimal.ZERO) != 0) {

					ecFile.getPresentationFields().addField("inc_amt", incAmount);
				}

			}

			else if ("02".equals(ecFile.getSub_tnx_type_code().getValue())) {
				AmountField decAmount = new AmountField("ec_cur_code");
				decAmount.setValue(previousFile.getAmt().getValue().subtract(
						ecFile.getAmt().getValue()));
				if (decAmount.getValue().compareTo(BigDecimal.ZERO) != 0) {

					ecFile.getPresentationFields().addField("dec_amt", decAmount);
				}
			}

			XMLTextField field11 = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			field11.setValue((Utils.buildXMLforMainBankParameters(ecFile))
					.toString());

			field11.setName("main_bank");
			ecFile.getPresentationFields().addField(
					"main_bank", field11);
		}
	}

	protected void initializeExportLetterOfCreditFile(RunData data, GTPUser user,
			ExportLetterOfCreditFile elFile) throws GTPException {
		// Stores the EL entity count, then asks the file to add its MT798 flag through
		// addMT798EnabledField.
		elFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("EL").size()));
		field1.setName(XML_ENTITIES_NODE);

		elFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);
		
		elFile.addMT798EnabledField();
	}

	protected void initializeFundTransferFile(RunData data, GTPUser user,
			FundTransferFile ftFile) throws GTPException {


		// Sets the FT type and sub product from the option, loads payee data for bill and direct
		// debit cases, and keeps a local subProductCode so the FX and clearing steps below see the
		// code chosen here. Recurring details and beneficiary advice are handled for every fund
		// transfer at the end.
		String option = data.getParameters().getString("option", "");
		String subProductCode = ftFile.getSub_product_code().getValue();
		String applicantRef = "";

		// Bill payment to a master payee: an empty record sub product becomes FT type 07 with
		// BILLS. The payee id comes from the featureid parameter, or from the record's
		// master_payee_id field when that parameter is empty.
		if ("BILLS".equals(option)
				|| "BILLS".equals(subProductCode)) {
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue())) {
					ftFile.getFundTransfer().getFt_type().setValue("07");
					ftFile.getFundTransfer().getSub_product_code().setValue("BILLS");
				}
				String master_payee_id = data.getParameters().getString("featureid");
			if (StringUtils.isEmpty(master_payee_id)) {
				master_payee_id = ftFile.getFundTransfer().getObjectData().getField("master_payee_id").toString();
				}
				CustomerPayeeUtil.setPayeeDetails(ftFile,master_payee_id, user.getLanguage());
			// The entity is defaulted only when the file already names one. The applicant
			// reference is saved first and written back when it was not null, so defaulting the
			// sender does not lose it.
			String defaultedEntityValue = ftFile.getEntity().getValue();
			if(!StringUtils.isEmpty(defaultedEntityValue)){
				/* Keep the applicant reference across defaulting of the entity. */
				applicantRef = ftFile.getFundTransfer().getApplicant_reference().getValue();
				defaultEntityForProduct(user, ftFile, defaultedEntityValue);
				if(applicantRef!=null){
					ftFile.getFundTransfer().getApplicant_reference().setValue(applicantRef);
				}
		} 
		} else if ("BILLP".equals(option)
				|| "BILLP".equals(subProductCode)
				|| "DDA".equals(option)
				|| "DDA".equals(subProductCode)) 
		{
				// Only an empty record sub product is filled in: option BILLP gives 07 with BILLP,
				// option DDA gives 08 with DDA. When the match came from the sub product rather
				// than the option, nothing is changed here.
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue())) {
					if ("BILLP".equals(option))
					{
						ftFile.getFundTransfer().getFt_type().setValue("07");
						ftFile.getFundTransfer().getSub_product_code().setValue("BILLP");
					}
					else if ("DDA".equals(option))
					{
						ftFile.getFundTransfer().getFt_type().setValue("08");
						ftFile.getFundTransfer().getSub_product_code().setValue("DDA");
						subProductCode = "DDA";
					}
				}

				// Registration details use customer_payee_id instead of master_payee_id; entity
				// defaulting then keeps the applicant reference in the same way as the BILLS case.
				String customer_payee_id = data.getParameters().getString("featureid");
				if (StringUtils.isEmpty(customer_payee_id)) {
					customer_payee_id = ftFile.getFundTransfer().getObjectData().getField("customer_payee_id").toString();
				}
				CustomerPayeeUtil.setPayeeRegistrationDetails(ftFile,	customer_payee_id, user.getLanguage());
				String defaultedEntityValue2 = ftFile.getEntity().getValue();
			if(!StringUtils.isEmpty(defaultedEntityValue2)){
					/* Keep the applicant reference across defaulting of the entity. */
					applicantRef = ftFile.getFundTransfer().getApplicant_reference().getValue();
					defaultEntityForProduct(user, ftFile, defaultedEntityValue2);
					if(applicantRef!=null){
						ftFile.getFundTransfer().getApplicant_reference().setValue(applicantRef);
					}
			} 

		}
		else if ("SCRATCH_TPT".equals(option)) {
				// The scratch options set the FT type, 01 for TPT, INT, TINT and TRINT and 02 for
				// DOM, TTPT, TRTPT and BANKB, and the local sub product; the record's sub product
				// is written only when it is empty.
				ftFile.getFundTransfer().getFt_type().setValue("01");
				subProductCode = "TPT";
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue()))
					ftFile.getFundTransfer().getSub_product_code().setValue("TPT");
		} else if ("SCRATCH_INT".equals(option)) {
				ftFile.getFundTransfer().getFt_type().setValue("01");
				subProductCode = "INT";
					if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue()))
					ftFile.getFundTransfer().getSub_product_code().setValue("INT");
		} else if ("SCRATCH_DOM".equals(option)) { 
			ftFile.getFundTransfer().getFt_type().setValue("02");
				subProductCode = "DOM";
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue()))
					ftFile.getFundTransfer().getSub_product_code().setValue("DOM"); 
		} else if ("MT101".equals(option)
				|| "FI202".equals(option)
				|| "FI103".equals(option)
				|| "MT103".equals(option)) {
				// These four options always overwrite the record's sub product with the option
				// itself and set FT type 09.
				ftFile.getFundTransfer().getFt_type().setValue("09");
				ftFile.getFundTransfer().getSub_product_code().setValue(option);
				subProductCode = option;
			} else if ("PICO".equals(option)
				|| "PICO".equals(subProductCode)) {			 
		// PICO matches on option or sub product and always writes type 10 and PICO. It builds the
		// PI delivery modes and, for users that are not group customers, sets the FT currency to
		// the owner bank's base currency before the FX parameters are built.
		ftFile.getFundTransfer().getFt_type().setValue("10");
				ftFile.getFundTransfer().getSub_product_code().setValue("PICO");
				subProductCode = "PICO";

				FundTransferUtils.buildDeliveryModesForPI(ftFile);
				if (!GTPSecurity.isGroupCustomer(user)) {
					ftFile.getFundTransfer().getFt_cur_code().setValue(GTPSecurity.getCompany(user.getOwnerBankAbbvname()).getBase_cur_code());
				}
				buildFXParamData(data, ftFile, subProductCode);
			} else if ("PIDD".equals(option)
				|| "PIDD".equals(subProductCode)) {
				// PIDD follows the PICO steps except that the transfer currency is not defaulted.
				ftFile.getFundTransfer().getFt_type().setValue("10");
				ftFile.getFundTransfer().getSub_product_code().setValue("PIDD");
				subProductCode = "PIDD";

				FundTransferUtils.buildDeliveryModesForPI(ftFile);
				buildFXParamData(data, ftFile, subProductCode);
			}else if ("SCRATCH_TINT".equals(option)) {
				ftFile.getFundTransfer().getFt_type().setValue("01");
				subProductCode = "TINT";
				if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue()))
					ftFile.getFundTransfer().getSub_product_code().setValue(subProductCode);
			} else if ("SCRATCH_TTPT".equals(option)) {
					ftFile.getFundTransfer().getFt_type().setValue("02");
					subProductCode = "TTPT";
					if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue()))
						ftFile.getFundTransfer().getSub_product_code().setValue(subProductCode);
			} else if ("SCRATCH_TRINT".equals(option)) {
					ftFile.getFundTransfer().getFt_type().setValue("01");
					subProductCode = "TRINT";
					if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue()))
						ftFile.getFundTransfer().getSub_product_code().setValue(subProductCode);
			} else if ("SCRATCH_TRTPT".equals(option)) {
					ftFile.getFundTransfer().getFt_type().setValue("02");
					subProductCode = "TRTPT";
					if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue()))
						ftFile.getFundTransfer().getSub_product_code().setValue(subProductCode);
			} else if ("SCRATCH_BANKB".equals(option)) {
					ftFile.getFundTransfer().getFt_type().setValue("02");
					subProductCode = "BANKB";
					if (StringUtils.isEmpty(ftFile.getFundTransfer().getSub_product_code().getValue()))
						ftFile.getFundTransfer().getSub_product_code().setValue(subProductCode);
			}

			// Tested on the local code after the chain, so this runs whether the option set the
			// code or the file already had it. Example: an empty option with sub product MT103
			// matches no branch above but still gets clearing and IBAN codes and FX parameters
			// here.
			if ("MT101".equals(subProductCode)
					|| "FI202".equals(subProductCode)
					|| "FI103".equals(subProductCode)
					|| "MT103".equals(subProductCode)) {
				FundTransferUtils.setClearingCodesAndIbanCodes(ftFile);
				buildFXParamData(data, ftFile, subProductCode);
			}

		
			// TPT, INT, DOM and BANKB get FX parameters here; TINT, TTPT, TRINT and TRTPT get
			// none, and PICO and PIDD were already handled in the chain.
			if ("TPT".equals(subProductCode)
					|| "INT".equals(subProductCode)
					|| "DOM".equals(subProductCode)
					|| "BANKB".equals(subProductCode)) {
				buildFXParamData(data, ftFile, subProductCode);
			}

		// These three steps run for every fund transfer, whichever branch matched.
		// populateBeneficiaryAdvice and initializeBeneficiaryAdviceDetails can both add a field
		// named beneficiary_advice, in that order.
		FundTransferUtils.updateRecurringPaymentDetails(ftFile, data);
		populateBeneficiaryAdvice(data, user, ftFile);
		initializeBeneficiaryAdviceDetails(data, user, ftFile);
	}

	protected void initializeGuaranteeReceivedFile(RunData data, GTPUser user,
			GuaranteeReceivedFile brFile) throws GTPException {

		// Entities
		brFile.initializeListOfMainBanks(data);

		// Guarantees received get only the main banks and the BR entity count.
		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("BR").size()));
		field1.setName(XML_ENTITIES_NODE);

		brFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);
	}

	protected void initializeImportCollectionFile(RunData data, GTPUser user,
			ImportCollectionFile icFile) throws GTPException {

		// Adds the main banks and the IC entity count before the tenor lists.
		icFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("IC").size()));
		field1.setName(XML_ENTITIES_NODE);

		icFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);

		// The tenor days list is built from code table C053 as XML text and stored under
		// tenor_days_types by this method, while the tenor period list from C052 uses the overload
		// that adds its field to the file itself.
		XMLTextField tenorDaysTypeCode = (XMLTextField) BulkFieldFactory
				.newAdditionalField("xml_text");
		tenorDaysTypeCode.setValue(Utils.buildCodeDataFields(data,
				"IC",
				"C053",
				"tenor_days_type",
				"tenor_days_code",
				"tenor_days_desc", "Y"));
				
		icFile.getPresentationFields().addField(
				"tenor_days_types",
				tenorDaysTypeCode);

		Utils.buildCodeDataFields(data, icFile,
				"IC",
				"C052",
				"tenor_period_detail",
				"tenor_period_code",
				"tenor_period_desc",
				"tenor_period_details");
	}

	protected void initializeImportOpenAccountFile(RunData data, GTPUser user,
			ImportOpenAccountFile ioFile) throws GTPException {
		// Import open account files get only the main banks and the IO entity count.
		ioFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");
		field1.setValue(new Integer(user.getEntities("IO").size()));
		field1.setName(XML_ENTITIES_NODE);

		ioFile.getPresentationFields().addField(XML_ENTITIES_NODE, field1);
	}

	protected void initializeInvoiceFile(RunData data, GTPUser user, InvoiceFile inFile)
			throws GTPException {
		// Adds the main banks and the IN entity count before the sub product default.
		inFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("IN").size()));
		field1.setName(XML_ENTITIES_NODE);

		inFile.getPresentationFields().addField(XML_ENTITIES_NODE, field1);

		String option = data.getParameters().getString("option", "");
		String subTnxTypeCode = data.getParameters().getString("subtnxtype");

		// An empty sub product becomes ISO for SCRATCH_ISO or UPLOAD, and SMP for SCRATCH_SMP or
		// UPLOAD_SIMPLE; a code already on the record is kept.
		if (("SCRATCH_ISO".equals(option) || "UPLOAD".equals(option))
					&& StringUtils.isEmpty(inFile.getInvoice().getSub_product_code().getValue())) {
			inFile.getInvoice().getSub_product_code().setValue("ISO");
		}
		else if (("SCRATCH_SMP".equals(option) || "UPLOAD_SIMPLE".equals(option))
					 && StringUtils.isEmpty(inFile.getInvoice().getSub_product_code().getValue())) {
			inFile.getInvoice().getSub_product_code().setValue("SMP");
		}

		// FX parameters are built for a repayment request option or a subtnxtype parameter of A4,
		// the same cases the stylesheet path routes to the repayment view.
		if ("IN_FINANCE_REPAYMENT_REQUEST".equals(option)
					|| "A4".equals(subTnxTypeCode)) {
				Utils.buildFXParamData(data, inFile,
						"IN", inFile
								.getProduct_code().getValue());
			}
	}

	protected void initializeInvoicePayableFile(RunData data, GTPUser user,
			InvoicePayableFile ipFile) throws GTPException {
		// Adds the main banks and the IP entity count before the sub product default.
		ipFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("IP").size()));
		field1.setName(XML_ENTITIES_NODE);

		ipFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);

		String option = data.getParameters().getString("option", "");
		String subTnxTypeCode = data.getParameters().getString("subtnxtype");
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		// Unlike invoices, SCRATCH_ISO sets ISO even when the record already holds a sub product;
		// only UPLOAD is limited to an empty code. The SMP options keep an existing code.
		if ("SCRATCH_ISO".equals(option)
					|| ("UPLOAD".equals(option)
							&& StringUtils.isEmpty(ipFile.getInvoicePayable().getSub_product_code().getValue()))) {
			ipFile.getInvoicePayable().getSub_product_code().setValue("ISO");
		}
		else if (("SCRATCH_SMP".equals(option) || "UPLOAD_SIMPLE".equals(option))
					 && StringUtils.isEmpty(ipFile.getInvoicePayable().getSub_product_code().getValue())) {
			ipFile.getInvoicePayable().getSub_product_code().setValue("SMP");
		}

		if ("IP_FINANCE_REPAYMENT_REQUEST".equals(option)
					|| "A4".equals(subTnxTypeCode)) {
				Utils.buildFXParamData(data, ipFile,
						"IP", ipFile
								.getProduct_code().getValue());
			}
		// Collections, by option IP_COLLECTIONS or tnxtype 85, build FX parameters. A request that
		// is both a repayment and a collection builds them twice. When the collection request flag
		// is null or N, the settlement date is defaulted.
		if (("IP_COLLECTIONS".equals(option)) || ("85".equals(tnxTypeCode))) {
			Utils.buildFXParamData(data, ipFile, "IP", ipFile.getProduct_code().getValue());
			if (ipFile.getBaseLine().getCollection_req_flag().getValue() == null
					||"N".equals(ipFile.getBaseLine().getCollection_req_flag().getValue())) {
		        initializeSettlementFieldValues(ipFile);
			}
		}
	}

	private void initializeSettlementFieldValues(InvoicePayableFile ipFile){
		LOG.info("initializeSettlementFieldValues Started");
		// The due date is copied only when no settlement date is set, so a date already entered is
		// kept; for example a null settlement date with a due date set ends with both equal.
		if (ipFile.getBaseLine().getSettlement_date().getValue() == null) {
			ipFile.getBaseLine().getSettlement_date().setValue(
					ipFile.getBaseLine().getDue_date().getValue());
		}
		LOG.info("initializeSettlementFieldValues Completed");

	}

	protected void initializeLetterOfCreditFile(RunData data, GTPUser user,
			LetterOfCreditFile lcFile) throws GTPException {

		data.getParameters().getString("tnxtype");
		lcFile.initializeListOfMainBanks(data);
		String option = data.getParameters().getString("option");

		String subProductCode = null;

		// The sub product is forced to LCSTD for the four listed options; any other option keeps
		// the value already on the record.
		if ("FREEFORMAT_SCRATCH_LCSTD".equals(option) || "SCRATCH_LCSTD".equals(option)
			|| "UPLOAD_LCSTD".equals(option) || "TEMPLATE".equals(option)) {
			subProductCode = "LCSTD";

			if(!StringUtils.isEmpty(subProductCode))
				lcFile.getLetterOfCredit().getSub_product_code().setValue(subProductCode);
		}

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		// the user's entities of the LC's sub product, among which the LC takes its entity and the save checks it
		// (TransactionProductFile, ProductValidator.userEntity: user.getEntities(product, sub product))
		field1.setValue(new Integer(user.getEntities("LC", lcFile.getSub_product_code().getValue()).size()));
		field1.setName(XML_ENTITIES_NODE);

		lcFile.getPresentationFields().addField(XML_ENTITIES_NODE, field1);
	
		//Get the list of available tenor period types
		Utils.buildCodeDataFields(data, lcFile, "*", "C049",
				PERIOD_DETAILS_TAG, PERIOD_CODE_TAG, PERIOD_DESC_TAG,
				PERIOD_FIELD_NAME);
		

		// The charges list comes from code table C050 and is stored under charges_upto.
		Utils.buildCodeDataFields(data, lcFile, "*",
				"C050", CHARGE_DETAILS_TAG,
				CHARGE_CODE_TAG, CHARGE_DESC_TAG, CHARGES_UPTO);


		// An amendment (tnx type 03 on the LC record) adds the previous accepted transaction's
		// XML, the amount change in lc_cur_code and the main bank parameters, as for guarantees.
		if ("03".equals(lcFile.getLetterOfCredit().getTnx_type_code().getStringValue())) {
			LetterOfCreditFile previousFile = new LetterOfCreditFile();
			// Retrieve the file of the previous accepted transaction
			String previousTnxId = lcFile.previousAcceptedTnx();
			previousFile.retrieveFileFromTnx(lcFile.getRef_id()
					.getStringValue(), previousTnxId);

			XMLTextField yfield = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			yfield.setValue(Utils.cutXMLHeader(previousFile.toXML(((GTPUser) data.getUser()).getLanguage())));
			yfield.setName("org_previous_file");

			lcFile.getPresentationFields().addField(
					"org_previous_file", yfield);

			if ("01".equals(lcFile.getSub_tnx_type_code().getValue())) {
				// compare the amount with the previous amount to find the
				// increased amount.
				AmountField incAmount = new AmountField("lc_cur_code");
				incAmount.setValue(lcFile.getAmt().getValue().subtract(
						previousFile.getAmt().getValue()));
				if (incAmount.getValue().compareTo(BigDecimal.ZERO) != 0) {

					lcFile.getPresentationFields().addField("inc_amt", incAmount);
				}

			}

			else if ("02".equals(lcFile.getSub_tnx_type_code().getValue())) {
				// Sub type 02 stores previous minus current as dec_amt; for example previous 2000
				// and current 1200 gives 800. A zero difference adds nothing.
				AmountField decAmount = new AmountField("lc_cur_code");
				decAmount.setValue(previousFile.getAmt().getValue().subtract(
						lcFile.getAmt().getValue()));
				if (decAmount.getValue().compareTo(BigDecimal.ZERO) != 0) {

					lcFile.getPresentationFields().addField("dec_amt", decAmount);
				}
			}

			XMLTextField field11 = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			field11.setValue((Utils.buildXMLforMainBankParameters(lcFile))
					.toString());

			field11.setName("main_bank");
			lcFile.getPresentationFields().addField(
					"main_bank", field11);

		}

		// The MT798 flag is added for every letter of credit, not only for amendments.
		lcFile.addMT798EnabledField();
	}

	protected void initializeLicenseFile(RunData data, GTPUser user, LicenseProductFile tpFile)
			throws GTPException {
		// Adds the main banks and the LS entity count. A license definition id on the record loads
		// that definition and stores its XML under license. An amendment (tnx type 03) adds the
		// previous file and the amount changes. The period list from code table C029 is always
		// built last.
		tpFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("LS").size()));
		field1.setName(XML_ENTITIES_NODE);

		tpFile.getPresentationFields().addField(XML_ENTITIES_NODE, field1);

		BulkReferencesSet referenceSet = null;
		if(StringUtils.isNotEmpty(tpFile.getLicense().getLs_def_id().getStringValue())){
			//retrieve ls definition
			referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("ls_def_id",tpFile.getLicense().getLs_def_id().getStringValue()));
			LicenseFile lsFile = new LicenseFile();
			lsFile.retrieveFileFromDB(referenceSet);
			XMLTextField lsDefXml = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			lsDefXml.setValue((Utils.cutXMLHeader(lsFile.toXML(user.getLanguage()))).toString());
			lsDefXml.setName("license");
			tpFile.getPresentationFields().addField("license",lsDefXml);
		}
		if ("03".equals(tpFile.getLicense().getTnx_type_code().getStringValue())) {
			LicenseProductFile previousFile = new LicenseProductFile();
			// Retrieve the file of the previous accepted transaction
			String previousTnxId = tpFile.previousAcceptedTnx();
			previousFile.retrieveFileFromTnx(tpFile.getRef_id().getValue(), previousTnxId);

			XMLTextField yfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			yfield.setValue(Utils.cutXMLHeader(previousFile.toXML(((GTPUser) data.getUser()).getLanguage())));
			yfield.setName("org_previous_file");

			tpFile.getPresentationFields().addField("org_previous_file", yfield);
		
			// A null additional amount counts as zero on either side; for example a newly added
			// additional amount of 200 against none before gives a difference of 200.
			BigDecimal previousAddAmt = previousFile.getLicense().getAdditional_amt().getValue() == null ? BigDecimal.ZERO
					: previousFile.getLicense().getAdditional_amt().getValue();
			BigDecimal currentAddAmt = tpFile.getLicense().getAdditional_amt().getValue() == null ? BigDecimal.ZERO
					: tpFile.getLicense().getAdditional_amt().getValue();
			
			// Here the sign picks the field: with sub type 01, current 1000 and previous 1200 give
			// -200, which is negated and stored as dec_amt 200; a positive difference goes to
			// inc_amt; zero adds nothing. The additional amounts follow the same rule with the
			// additional_ field names.
			if ("01".equals(tpFile.getSub_tnx_type_code().getValue())) {
				AmountField incAmount = new AmountField("ls_cur_code");
				incAmount.setValue(tpFile.getLicense().getLs_amt().getValue().subtract(previousFile.getLicense().getLs_amt().getValue()));
				if(incAmount.getValue().compareTo(BigDecimal.ZERO) < 0){
					incAmount.setValue(incAmount.getValue().negate());
					tpFile.getPresentationFields().addField("dec_amt", incAmount);
				}else if(incAmount.getValue().compareTo(BigDecimal.ZERO) > 0){
					tpFile.getPresentationFields().addField("inc_amt", incAmount);
				}

				AmountField additionalIncAmount = new AmountField("ls_cur_code");
				additionalIncAmount.setValue(currentAddAmt.subtract(previousAddAmt));
				if(additionalIncAmount.getValue().compareTo(BigDecimal.ZERO) < 0){
					additionalIncAmount.setValue(additionalIncAmount.getValue().negate());
					tpFile.getPresentationFields().addField("additional_dec_amt", additionalIncAmount);
				}else if(additionalIncAmount.getValue().compareTo(BigDecimal.ZERO) > 0){
					tpFile.getPresentationFields().addField("additional_inc_amt", additionalIncAmount);
				}

			}else if ("02".equals(tpFile.getSub_tnx_type_code().getValue())) {
				// For sub type 02 the difference is previous minus current, so a negative result
				// means an increase: previous 500 and current 800 give -300, stored as inc_amt
				// 300.
				AmountField decAmount = new AmountField("ls_cur_code");
				decAmount.setValue(previousFile.getLicense().getLs_amt().getValue().subtract(tpFile.getLicense().getLs_amt().getValue()));
				if(decAmount.getValue().compareTo(BigDecimal.ZERO) < 0){
					decAmount.setValue(decAmount.getValue().negate());
					tpFile.getPresentationFields().addField("inc_amt", decAmount);
				}else if(decAmount.getValue().compareTo(BigDecimal.ZERO) > 0){
					tpFile.getPresentationFields().addField("dec_amt", decAmount);
				}

				AmountField additionalDecAmount = new AmountField("ls_cur_code");
				additionalDecAmount.setValue(previousAddAmt.subtract(currentAddAmt));
				if(additionalDecAmount.getValue().compareTo(BigDecimal.ZERO) < 0){
					additionalDecAmount.setValue(additionalDecAmount.getValue().negate());
					tpFile.getPresentationFields().addField("additional_inc_amt", additionalDecAmount);
				}else if(additionalDecAmount.getValue().compareTo(BigDecimal.ZERO) > 0){
					tpFile.getPresentationFields().addField("additional_dec_amt", additionalDecAmount);
				}

			} else if ("03".equals(tpFile.getSub_tnx_type_code().getValue())) {
					// both the amount and the additional amount differences
					// are calculated and set.
					AmountField lsAmtChange = new AmountField("ls_cur_code");
					lsAmtChange.setValue(previousFile.getLicense().getLs_amt().getValue()
							.subtract(tpFile.getLicense().getLs_amt().getValue()));
					AmountField additionalAmtChange = new AmountField("ls_cur_code");
					additionalAmtChange.setValue(previousAddAmt.subtract(currentAddAmt));
							
					if (lsAmtChange.getValue().compareTo(BigDecimal.ZERO) < 0) {
						lsAmtChange.setValue(lsAmtChange.getValue().negate());
						tpFile.getPresentationFields().addField("inc_amt", lsAmtChange);
					} else if (lsAmtChange.getValue().compareTo(BigDecimal.ZERO) > 0) {
						tpFile.getPresentationFields().addField("dec_amt", lsAmtChange);
					}

					if (additionalAmtChange.getValue().compareTo(BigDecimal.ZERO) < 0) {
						additionalAmtChange.setValue(additionalAmtChange
								.getValue().negate());
						tpFile.getPresentationFields().addField("additional_inc_amt",
								additionalAmtChange);
					} else if (additionalAmtChange.getValue().compareTo(BigDecimal.ZERO) > 0) {
						tpFile.getPresentationFields().addField("additional_dec_amt",
								additionalAmtChange);
					}
				}
		}


		//Get the list of available period types
		Utils.buildCodeDataFields(data, tpFile, "*", "C029", PERIOD_DETAILS_TAG, PERIOD_CODE_TAG, PERIOD_DESC_TAG, PERIOD_FIELD_NAME);
	}

	protected void initializeLoanFile(RunData data, GTPUser user,
			LoanFile tpFile) throws GTPException {
		// Adds the main banks and the LN entity count, then lets the loan file prepare its own
		// presentation fields from the request.
		tpFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("LN").size()));
		field1.setName(XML_ENTITIES_NODE);

		tpFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);
		tpFile.preparePresentationFields(data);
	}

	protected void initializePurchaseOrderFile(RunData data, GTPUser user,
			PurchaseOrderFile poFile) throws GTPException {
		// Purchase orders get only the main banks and the PO entity count.
		poFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("PO").size()));
		field1.setName(XML_ENTITIES_NODE);

		poFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);
	}

	protected void initializeSecureEmailFile(RunData data, GTPUser user,
			SecureEmailFile tpFile) throws GTPException {

		// COCQS and CQBKR match the option or the file's sub product and write that code into the
		// secure email record; the generic upload option writes ULOAD. Cheque services build
		// cheque types and number ranges, cheque book requests the PI delivery modes and request
		// fields, uploads the file types from the request. Other options change nothing.
		String option = data.getParameters().getString("option");

		if (("COCQS".equals(option) || "COCQS".equals(tpFile.getSub_product_code().getValue()))){
			tpFile.getSecureEmail().getSub_product_code().setValue("COCQS");
			FundTransferUtils.buildChequeTypes(tpFile);
			FundTransferUtils.buildChequeNumRange(tpFile);
		}else if("CQBKR".equals(option) || "CQBKR".equals(tpFile.getSub_product_code().getValue())){
			tpFile.getSecureEmail().getSub_product_code().setValue("CQBKR");
			FundTransferUtils.buildDeliveryModesForPI(tpFile);
			FundTransferUtils.buildPresentationFieldsChequeBookRequest(tpFile);
		}else if("SE_GENERIC_FILE_UPLOAD".equals(option)){
			tpFile.getSecureEmail().getSub_product_code().setValue("ULOAD");
			FundTransferUtils.buildFileType(data, tpFile);
		}
	}

	protected void initializeShippingGuaranteeFile(RunData data, GTPUser user,
			ShippingGuaranteeFile sgFile) throws GTPException {
		// Shipping guarantees get only the main banks and the SG entity count.
		sgFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("SG").size()));
		field1.setName(XML_ENTITIES_NODE);

		sgFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);
	}

	protected void initializeStandbyIssuedFile(RunData data, GTPUser user,
			StandbyIssuedFile siFile) throws GTPException {
		// Adds the main banks and the SI entity count. An amendment (tnx type 03 on the LC record)
		// also adds the previous file, the amount change in lc_cur_code and the main bank
		// parameters. The MT798 flag is always added at the end.
		siFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("SI").size()));
		field1.setName(XML_ENTITIES_NODE);

		siFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);
		if ("03".equals(siFile.getLetterOfCredit().getTnx_type_code().getStringValue())) {
			StandbyIssuedFile previousFile = new StandbyIssuedFile();
			// Retrieve the file of the previous accepted transaction
			String previousTnxId = siFile.previousAcceptedTnx();
			previousFile.retrieveFileFromTnx(siFile.getRef_id()
					.getStringValue(), previousTnxId);

			XMLTextField yfield = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			yfield.setValue(Utils.cutXMLHeader(previousFile.toXML(((GTPUser) data.getUser()).getLanguage())));
			yfield.setName("org_previous_file");

			siFile.getPresentationFields().addField(
					"org_previous_file", yfield);

			if ("01".equals(siFile.getSub_tnx_type_code().getValue())) {
				// set the amount of SI and compare it with previous SI amount to find
				// increased amount.
				AmountField incAmount = new AmountField("lc_cur_code");
				incAmount.setValue(siFile.getAmt().getValue().subtract(
						previousFile.getAmt().getValue()));
				if (incAmount.getValue().compareTo(BigDecimal.ZERO) != 0) {

					siFile.getPresentationFields().addField("inc_amt", incAmount);
				}

			}

			else if ("02".equals(siFile.getSub_tnx_type_code().getValue())) {
				// Sub type 02 stores previous minus current as dec_amt; a zero difference adds no
				// field.
				AmountField decAmount = new AmountField("lc_cur_code");
				decAmount.setValue(previousFile.getAmt().getValue().subtract(
						siFile.getAmt().getValue()));
				if (decAmount.getValue().compareTo(BigDecimal.ZERO) != 0) {

					siFile.getPresentationFields().addField("dec_amt", decAmount);
				}
			}

			XMLTextField field11 = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			field11.setValue((Utils.buildXMLforMainBankParameters(siFile))
					.toString());

			field11.setName("main_bank");
			siFile.getPresentationFields().addField(
					"main_bank", field11);

		}
		siFile.addMT798EnabledField();
	}

	protected void initializeStandbyReceivedFile(RunData data, GTPUser user,
			StandbyReceivedFile srFile) throws GTPException {

		// Entities
		srFile.initializeListOfMainBanks(data);

		// Standby received files get the main banks, the SR entity count and the MT798 flag, with
		// no amendment handling.
		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("SR").size()));
		field1.setName(XML_ENTITIES_NODE);

		srFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);
		srFile.addMT798EnabledField();
	}

	private void initializeBulkFile(RunData data, GTPUser user, BulkFile bkFile) throws GTPException {
		// Bulk files get only the main banks and the BK entity count.
		bkFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("BK").size()));
		field1.setName(XML_ENTITIES_NODE);

		bkFile.getPresentationFields().addField(XML_ENTITIES_NODE,field1);
	}

	protected void initializeTermDepositFile(RunData data, GTPUser user,
			TermDepositFile tdFile) throws GTPException {

		// The sub product is read before anything else and, after the TD entity count, used for
		// the FX parameters; a null code is passed on as a list entry unchanged.
		String subProductCode = tdFile.getSub_product_code().getValue();

		// Entities
		tdFile.initializeListOfMainBanks(data);

		IntegerField field1 = (IntegerField) BulkFieldFactory
				.newAdditionalField("integer");

		field1.setValue(new Integer(user.getEntities("TD").size()));
		field1.setName(XML_ENTITIES_NODE);

		tdFile.getPresentationFields().addField(XML_ENTITIES_NODE,
				field1);
		buildFXParamData(data, tdFile, subProductCode);
		}

		protected void populateBeneficiaryAdvice(RunData data, GTPUser user,
				FundTransferFile ftFile) throws GTPException {

			// Uses the same ft_beneficiary_advice permission as initializeBeneficiaryAdviceDetails
			// but selects by option (MT101, MT103, FI103, FI202, PICO, PIDD) instead of FT type,
			// and uses the file's product code. A JSONException is not propagated: it is logged
			// only when debug logging is on, and the field is then not added.
			String option = data.getParameters().getString("option", "");

			if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"ft_beneficiary_advice",
					user.getEntities())) { 

				if ("MT101".equals(option)
						|| "MT103".equals(option)
						|| "FI103".equals(option)
						|| "FI202".equals(option)
						|| "PICO".equals(option) || "PIDD".equals(option)) {
					try {
						XMLTextField fieldBeneficiaryAdvice = (XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						fieldBeneficiaryAdvice.setValue(BeneficiaryAdvices
								.getBeneficiaryAdviceXML(user.getCompany(),
										ftFile.getProduct_code().getValue(),
										ftFile.getSub_product_code().getValue()));
						fieldBeneficiaryAdvice.setName("beneficiary_advice");
						ftFile.getPresentationFields().addField("beneficiary_advice",
								fieldBeneficiaryAdvice);
					} catch (JSONException e) {
						if (LOG.isDebugEnabled()) {
							LOG.error("Error while retrieving beneficiary advice template XML", e);
						}
					}
				}
			} }
		
		@Override
		public boolean isFTSubProductRequiredNonPABCheck(TransactionProductFile ftFile) throws GTPException
		{
			// Returns true only for a set sub product outside INT, TINT, TRINT, MPINT, UPINT,
			// ULINT and ULINX; for example DOM gives true, while TINT or a null code gives false.
			String subProductCode = ftFile.getSub_product_code().getValue();
			
			if ((subProductCode != null) &&
				(!"INT".equals(subProductCode)) &&
				(!"TINT".equals(subProductCode)) &&
				(!"TRINT".equals(subProductCode)) &&
				(!"MPINT".equals(subProductCode)) &&
				(!"UPINT".equals(subProductCode)) &&
				(!"ULINT".equals(subProductCode)) &&
				(!"ULINX".equals(subProductCode)))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
}

package com.oblatro.portal.common.resources;

/**
 * Every constant here is the fully qualified name of a class, held as a plain string. The compiler
 * never checks these strings, so moving or renaming one of the classes leaves the old name here,
 * and the mismatch only appears at run time when the string is resolved. Keeping them as strings
 * also means this class compiles without any of the named packages on the classpath.
 */
public class TechnicalResourceProvider extends StaticResourceProvider
{
	/*
	 * Technical Classes
	 *
	 */

	public static final String CLASS_PRODUCT_DM			= "com.oblatro.portal.product.dm.common.MasterDocumentFolder";
	/**
	 * Most products follow one naming rule: CLASS_PRODUCT_X names the Master class,
	 * CLASS_PRODUCT_X_TNX names the same class without the Master prefix, and CLASS_TEMPLATE_X,
	 * where present, names the Template class. New products should keep this triple so the three
	 * names stay distinguishable.
	 */
	public static final String CLASS_PRODUCT_DM_TNX		= "com.oblatro.portal.product.dm.common.DocumentFolder";
	/**
	 * The document instance pair is declared transaction first and master second. The master
	 * constant is the one without the TNX suffix, as elsewhere.
	 */
	public static final String CLASS_DOCUMENT_INSTANCE_TNX	= "com.oblatro.portal.product.dm.common.DocumentInstance";
	public static final String CLASS_DOCUMENT_INSTANCE	= "com.oblatro.portal.product.dm.common.MasterDocumentInstance";
	/**
	 * These values are static final String literals, so they are compile-time constants that get
	 * inlined into every class that reads them. Changing a value here only takes effect in callers
	 * once those callers are recompiled.
	 */
	public static final String CLASS_PRODUCT_PO			= "com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder";
	public static final String CLASS_PRODUCT_PO_TNX		= "com.oblatro.portal.openaccount.product.po.common.PurchaseOrder";
	public static final String CLASS_TEMPLATE_PO        = "com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder";
	/**
	 * The FILE constants name a third class next to the master and transaction pair. They have no
	 * template counterpart.
	 */
	public static final String CLASS_PRODUCT_IP_TNX_FILE 	= "com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile";
	public static final String CLASS_PRODUCT_IP			= "com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable";
	public static final String CLASS_PRODUCT_IP_TNX		= "com.oblatro.portal.openaccount.product.ip.common.InvoicePayable";
	public static final String CLASS_PRODUCT_CN			= "com.oblatro.portal.openaccount.product.cn.common.MasterCreditNote";
	public static final String CLASS_PRODUCT_CN_TNX		= "com.oblatro.portal.openaccount.product.cn.common.CreditNote";
	/**
	 * CR has its own class names, with a CR suffix, in its own package. Keep them apart from the
	 * CN credit note classes even though the base names are alike.
	 */
	public static final String CLASS_PRODUCT_CR			= "com.oblatro.portal.openaccount.product.cr.common.MasterCreditNoteCR";
	public static final String CLASS_PRODUCT_CR_TNX		= "com.oblatro.portal.openaccount.product.cr.common.CreditNoteCR";
	public static final String CLASS_TEMPLATE_IP         = "com.oblatro.portal.openaccount.product.ip.common.TemplateInvoicePayable";
	public static final String CLASS_PRODUCT_PO_GROUPING_RULE   = "com.oblatro.portal.openaccount.product.po.grouping.rule.GroupingRule";
	public static final String CLASS_PRODUCT_LT		= "com.oblatro.portal.openaccount.product.baseline.common.MasterLineItem";
	/**
	 * Line items live in the shared baseline package, not in a package named after the LT code.
	 */
	public static final String CLASS_PRODUCT_LT_TNX = "com.oblatro.portal.openaccount.product.baseline.common.LineItem";
	public static final String CLASS_PRODUCT_LT_TNX_FILE = "com.oblatro.portal.openaccount.product.baseline.common.LineItemFile";
	public static final String CLASS_TEMPLATE_LT = "com.oblatro.portal.openaccount.product.baseline.common.TemplateLineItem";
	public static final String CLASS_PRODUCT_LN     = "com.oblatro.portal.product.ln.common.MasterLoan";
	public static final String CLASS_PRODUCT_LN_TNX = "com.oblatro.portal.product.ln.common.Loan";
	public static final String CLASS_TEMPLATE_LN	= "com.oblatro.portal.product.ln.common.TemplateLoan";
	public static final String CLASS_PRODUCT_SE		= "com.oblatro.portal.product.se.common.MasterSecureEmail";
	public static final String CLASS_PRODUCT_SE_TNX = "com.oblatro.portal.product.se.common.SecureEmail";
	public static final String CLASS_PRODUCT_SO		= "com.oblatro.portal.openaccount.product.so.common.MasterSellOrder";
	public static final String CLASS_PRODUCT_SO_TNX = "com.oblatro.portal.openaccount.product.so.common.SellOrder";
	/**
	 * The folder classes sit in the po package. Their package cannot be derived from the FO code.
	 */
	public static final String CLASS_PRODUCT_FO     = "com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder";
	public static final String CLASS_PRODUCT_FO_TNX = "com.oblatro.portal.openaccount.product.po.common.OpenAccountFolder";
	public static final String CLASS_PRODUCT_IN     = "com.oblatro.portal.openaccount.product.in.common.MasterInvoice";
	public static final String CLASS_PRODUCT_IN_TNX = "com.oblatro.portal.openaccount.product.in.common.Invoice";
	public static final String CLASS_TEMPLATE_IN	= "com.oblatro.portal.openaccount.product.in.common.TemplateInvoice";
	public static final String CLASS_TEMPLATE_CN = "com.oblatro.portal.openaccount.product.cn.common.TemplateCreditNote";
	public static final String CLASS_TEMPLATE_CR = "com.oblatro.portal.openaccount.product.cr.common.TemplateCreditNoteCR";
	// TSU
	public static final String CLASS_PRODUCT_TM			= "com.oblatro.portal.tsu.common.MasterTSUMessage";
	/**
	 * The TSU classes live directly under com.oblatro.portal.tsu, outside both the product and
	 * openaccount trees.
	 */
	public static final String CLASS_PRODUCT_TM_TNX		= "com.oblatro.portal.tsu.common.TSUMessage";
	public static final String CLASS_TEMPLATE_TM        = "com.oblatro.portal.tsu.common.TemplateTSUMessage";
	/**
	 * Baseline has only a master constant, with no transaction or template entry.
	 */
	public static final String CLASS_PRODUCT_BN			= "com.oblatro.portal.tsu.common.MasterBaseline";
	// Factoring
	public static final String CLASS_PRODUCT_FA			= "com.oblatro.portal.product.fa.common.MasterFactoring";
	/**
	 * Factoring has a master and transaction pair but no template.
	 */
	public static final String CLASS_PRODUCT_FA_TNX		= "com.oblatro.portal.product.fa.common.Factoring";

	//Import Open Account
	public static final String CLASS_PRODUCT_IO     = "com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount";
	public static final String CLASS_PRODUCT_IO_TNX = "com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount";

	//Export Open Account
	public static final String CLASS_PRODUCT_EOA_TNX	= "com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount";

	/**
	 * Export open account is declared transaction first, and its package is ea, not eoa.
	 */
	public static final String CLASS_PRODUCT_EOA	= "com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount";

	//Swap
	public static final String CLASS_PRODUCT_SW     		= "com.oblatro.portal.summit.product.sw.common.MasterSwap";
	/**
	 * The summit derivative products below all keep the full master, transaction and template
	 * triple in a per-product package under com.oblatro.portal.summit.product.
	 */
	public static final String CLASS_PRODUCT_SW_TNX 		= "com.oblatro.portal.summit.product.sw.common.Swap";
	public static final String CLASS_TEMPLATE_SW = "com.oblatro.portal.summit.product.sw.common.TemplateSwap";

	//Total Return Swap
	public static final String CLASS_PRODUCT_TS     		= "com.oblatro.portal.summit.product.ts.common.MasterTotalReturnSwap";
	public static final String CLASS_PRODUCT_TS_TNX 		= "com.oblatro.portal.summit.product.ts.common.TotalReturnSwap";
	/**
	 * Security and price are extra transaction-level classes of the total return swap. They have
	 * no master or template counterpart.
	 */
	public static final String CLASS_PRODUCT_TS_SECURITY_TNX = "com.oblatro.portal.summit.product.ts.common.TotalReturnSwapSecurity";
	public static final String CLASS_PRODUCT_TS_PRICE_TNX   = "com.oblatro.portal.summit.product.ts.common.TotalReturnSwapPrice";
	public static final String CLASS_TEMPLATE_TS 		= "com.oblatro.portal.summit.product.ts.common.TemplateTotalReturnSwap";

	//Swaption
	public static final String CLASS_PRODUCT_ST     		= "com.oblatro.portal.summit.product.st.common.MasterSwaption";
	public static final String CLASS_PRODUCT_ST_TNX 		= "com.oblatro.portal.summit.product.st.common.Swaption";
	public static final String CLASS_TEMPLATE_ST 		= "com.oblatro.portal.summit.product.st.common.TemplateSwaption";

	//Index Tranche CDS
	public static final String CLASS_PRODUCT_CT     		= "com.oblatro.portal.summit.product.ct.common.MasterIndexTrancheCreditDefaultSwap";
	public static final String CLASS_PRODUCT_CT_TNX 		= "com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwap";
	public static final String CLASS_TEMPLATE_CT = "com.oblatro.portal.summit.product.ct.common.TemplateIndexTrancheCreditDefaultSwap";

	//CDS
	public static final String CLASS_PRODUCT_CS     		= "com.oblatro.portal.summit.product.cs.common.MasterCreditDefaultSwap";
	public static final String CLASS_PRODUCT_CS_TNX 		= "com.oblatro.portal.summit.product.cs.common.CreditDefaultSwap";
	public static final String CLASS_TEMPLATE_CS = "com.oblatro.portal.summit.product.cs.common.TemplateCreditDefaultSwap";

	//INDEX CDS
	public static final String CLASS_PRODUCT_CX     		= "com.oblatro.portal.summit.product.cx.common.MasterIndexCreditDefaultSwap";
	public static final String CLASS_PRODUCT_CX_TNX 		= "com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwap";
	public static final String CLASS_TEMPLATE_CX =  "com.oblatro.portal.summit.product.cx.common.TemplateIndexCreditDefaultSwap";

	 //Equity Option
	public static final String CLASS_PRODUCT_EO     		= "com.oblatro.portal.summit.product.eo.common.MasterEquityOption";
	public static final String CLASS_PRODUCT_EO_TNX     	= "com.oblatro.portal.summit.product.eo.common.EquityOption";
	public static final String CLASS_TEMPLATE_EO  = "com.oblatro.portal.summit.product.eo.common.TemplateEquityOption";

	 //Cap Floor
	public static final String CLASS_PRODUCT_CF     		= "com.oblatro.portal.summit.product.cf.common.MasterCapFloor";
	public static final String CLASS_PRODUCT_CF_TNX     	= "com.oblatro.portal.summit.product.cf.common.CapFloor";
	public static final String CLASS_TEMPLATE_CF  = "com.oblatro.portal.summit.product.cf.common.TemplateCapFloor";

	//FX Option
	public static final String CLASS_PRODUCT_FP     		= "com.oblatro.portal.summit.product.fp.common.MasterFXOptions";
	public static final String CLASS_PRODUCT_FP_TNX    		= "com.oblatro.portal.summit.product.fp.common.FXOptions";
	public static final String CLASS_TEMPLATE_FP    = "com.oblatro.portal.summit.product.fp.common.TemplateFXOptions";
	//FRA
	public static final String CLASS_PRODUCT_FR     		= "com.oblatro.portal.summit.product.fr.common.MasterForwardRateAgreement";
	public static final String CLASS_PRODUCT_FR_TNX     	= "com.oblatro.portal.summit.product.fr.common.ForwardRateAgreement";
	public static final String CLASS_TEMPLATE_FR  = "com.oblatro.portal.summit.product.fr.common.TemplateForwardRateAgreement";

	//Future
	public static final String CLASS_PRODUCT_FU     		= "com.oblatro.portal.summit.product.fu.common.MasterFuture";
	public static final String CLASS_PRODUCT_FU_TNX     	= "com.oblatro.portal.summit.product.fu.common.Future";
	public static final String CLASS_TEMPLATE_FU  = "com.oblatro.portal.summit.product.fu.common.TemplateFuture";

	//Listed Option
	public static final String CLASS_PRODUCT_LO     		= "com.oblatro.portal.summit.product.lo.common.MasterListedOption";
	public static final String CLASS_PRODUCT_LO_TNX     	= "com.oblatro.portal.summit.product.lo.common.ListedOption";
	public static final String CLASS_TEMPLATE_LO  = "com.oblatro.portal.summit.product.lo.common.TemplateListedOption";

	/**
	 * Barrier and double barrier sit in the shared summit common package rather than a per-product
	 * one, and exist only as transaction-level names.
	 */
	public static final String CLASS_PRODUCT_BARRIER_TNX    					= "com.oblatro.portal.summit.product.common.Barrier";
	public static final String CLASS_PRODUCT_DOUBLE_BARRIER_TNX  				= "com.oblatro.portal.summit.product.common.DoubleBarrier";

	// *********************************************************************   Equity Swap Product  ********************************************************************
	public static final String CLASS_PRODUCT_ES     		= "com.oblatro.portal.summit.product.es.common.MasterEquitySwap";
	public static final String CLASS_PRODUCT_ES_TNX     	= "com.oblatro.portal.summit.product.es.common.EquitySwap";
	/**
	 * Stock and price are extra transaction-level classes of the equity swap, like the security
	 * and price entries of the total return swap.
	 */
	public static final String CLASS_PRODUCT_ES_STOCK_TNX  = "com.oblatro.portal.summit.product.es.common.EquitySwapStock";
	public static final String CLASS_PRODUCT_ES_PRICE_TNX  = "com.oblatro.portal.summit.product.es.common.EquitySwapPrice";
	public static final String CLASS_TEMPLATE_ES  = "com.oblatro.portal.summit.product.es.common.TemplateEquitySwap";


	//Foreign Exchange
	public static final String CLASS_PRODUCT_FX     = "com.oblatro.portal.cash.product.fx.common.MasterForeignExchange";
	/**
	 * The cash products from here on have master and transaction constants but no template
	 * constant.
	 */
	public static final String CLASS_PRODUCT_FX_TNX = "com.oblatro.portal.cash.product.fx.common.ForeignExchange";

	public static final String CLASS_PRODUCT_TD     = "com.oblatro.portal.cash.product.td.common.MasterTermDeposit";
	public static final String CLASS_PRODUCT_TD_TNX = "com.oblatro.portal.cash.product.td.common.TermDeposit";

	public static final String CLASS_PRODUCT_TO     	= "com.oblatro.portal.cash.product.to.common.MasterTransferOrder";
	public static final String CLASS_PRODUCT_TO_TNX 	= "com.oblatro.portal.cash.product.to.common.TransferOrder";

	public static final String CLASS_PRODUCT_LA     = "com.oblatro.portal.cash.product.la.common.MasterCashLoan";
	public static final String CLASS_PRODUCT_LA_TNX = "com.oblatro.portal.cash.product.la.common.CashLoan";

	public static final String CLASS_PRODUCT_XO     = "com.oblatro.portal.cash.product.co.common.MasterForeignExchangeOrder";
	public static final String CLASS_PRODUCT_XO_TNX = "com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrder";

	/**
	 * The account classes share the ab package and have no master or transaction split. Balance,
	 * statement, hold and related entries below use the same package.
	 */
	public static final String CLASS_ACCOUNT     = "com.oblatro.portal.cash.product.ab.common.Account";
	/**
	 * Parameter and customer account come from the interfaces.incoming package, not a product
	 * package, and are single names.
	 */
	public static final String CLASS_PARAMETER   = "com.oblatro.portal.interfaces.incoming.Parameter";
	public static final String CLASS_CUSTOMER_ACCOUNT   = "com.oblatro.portal.interfaces.incoming.CustomerAccount";

	public static final String CLASS_BILL_PAYEE = "com.oblatro.portal.cash.product.ab.common.BillPayee";

	/**
	 * The factoring client classes all come from interfaces.incoming and are single names. A
	 * HOLDER constant sits next to the entry it shares a base name with.
	 */
	public static final String CLASS_FA_CLIENT_ACCOUNT_INFO = "com.oblatro.portal.interfaces.incoming.FAClientAccountInfo";
	public static final String CLASS_FA_CLIENT_CONTRACT_INFO = "com.oblatro.portal.interfaces.incoming.FAClientContractInfo";
	public static final String CLASS_FA_CLIENT_CONTRACT_INFO_HOLDER = "com.oblatro.portal.interfaces.incoming.FAClientContractInfoHolder";
	public static final String CLASS_FA_DEBTOR_PAYMENT = "com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment";
	public static final String CLASS_FA_INVOICE_ENQUIRY = "com.oblatro.portal.interfaces.incoming.FAClientInvoiceEnquiry";
	public static final String CLASS_FA_OVERDUE_ANALYSIS = "com.oblatro.portal.interfaces.incoming.FAClientOverdueAnalysis";
	public static final String CLASS_FA_CLIENT_TRANSACTION = "com.oblatro.portal.interfaces.incoming.FAClientTransaction";
	public static final String CLASS_FA_CLIENT_TRANSACTION_HOLDER = "com.oblatro.portal.interfaces.incoming.FAClientTransactionHolder";
	public static final String CLASS_FA_CLIENT_AVAIL_INFO = "com.oblatro.portal.interfaces.incoming.FAClientAvailInfo";
	public static final String CLASS_FA_CLIENT_AVAIL_INFO_HOLDER = "com.oblatro.portal.interfaces.incoming.FAClientAvailInfoHolder";
	public static final String CLASS_FA_CLIENT_EXPO_ENQUIRY = "com.oblatro.portal.interfaces.incoming.FAClientExpoEnquiry";
	public static final String CLASS_ACCOUNT_BALANCE     = "com.oblatro.portal.cash.product.ab.common.AccountBalance";
	public static final String CLASS_ACCOUNT_STATEMENT     = "com.oblatro.portal.cash.product.ab.common.AccountStatement";
	public static final String CLASS_ACCOUNT_HOLD = "com.oblatro.portal.cash.product.ab.common.AccountHold";
	public static final String CLASS_ACCOUNT_NOTICE_WITHDRAWL = "com.oblatro.portal.cash.product.ab.common.AccountNoticeWithdrawals";
	public static final String CLASS_ACCOUNT_ADDITIONAL_DETAILS = "com.oblatro.portal.cash.product.ab.common.AccountAdditionalDetails";
	public static final String CLASS_ACCOUNT_STATEMENT_LINE = "com.oblatro.portal.cash.product.ab.common.AccountStatementLine";
	//Sweep
	public static final String CLASS_PRODUCT_SP     						= "com.oblatro.portal.cash.product.sp.common.MasterSweep";
	/**
	 * Sweep and sweep account both live in the sp package. Each has its own master and transaction
	 * pair.
	 */
	public static final String CLASS_PRODUCT_SP_TNX     					= "com.oblatro.portal.cash.product.sp.common.Sweep";

	//SWEEP Account
	public static final String CLASS_PRODUCT_SWEEP_ACCOUNT 					="com.oblatro.portal.cash.product.sp.common.MasterSweepAccount";
	public static final String CLASS_PRODUCT_SWEEP_ACCOUNT_TNX 				="com.oblatro.portal.cash.product.sp.common.SweepAccount";

	public static final String CLASS_PRODUCT_FB     = "com.oblatro.portal.cash.product.fb.common.MasterFeesAndBilling";
	public static final String CLASS_PRODUCT_FB_TNX = "com.oblatro.portal.cash.product.fb.common.FeesAndBilling";

	/**
	 * Bank, narrative, document, charge, cross reference and counterparty are shared across
	 * products in com.oblatro.portal.product.common. Only some of them have a template constant.
	 */
	public static final String CLASS_PRODUCT_BANK     = "com.oblatro.portal.product.common.MasterBank";
	public static final String CLASS_PRODUCT_BANK_TNX = "com.oblatro.portal.product.common.Bank";
	public static final String CLASS_TEMPLATE_BANK = "com.oblatro.portal.product.common.TemplateBank";

	public static final String CLASS_PRODUCT_NARRATIVE     = "com.oblatro.portal.product.common.MasterNarrative";
	public static final String CLASS_PRODUCT_NARRATIVE_TNX = "com.oblatro.portal.product.common.Narrative";
	public static final String CLASS_TEMPLATE_NARRATIVE = "com.oblatro.portal.product.common.TemplateNarrative";

	public static final String CLASS_PRODUCT_DOCUMENT     = "com.oblatro.portal.product.common.MasterDocument";
	public static final String CLASS_PRODUCT_DOCUMENT_TNX = "com.oblatro.portal.product.common.Document";
	public static final String CLASS_TEMPLATE_DOCUMENT = "com.oblatro.portal.product.common.TemplateDocument";

	public static final String CLASS_PRODUCT_CHARGE     = "com.oblatro.portal.product.common.MasterCharge";
	public static final String CLASS_PRODUCT_CHARGE_TNX = "com.oblatro.portal.product.common.Charge";

	public static final String CLASS_PRODUCT_CROSS_REFERENCE     = "com.oblatro.portal.product.common.MasterCrossReference";
	public static final String CLASS_PRODUCT_CROSS_REFERENCE_TNX = "com.oblatro.portal.product.common.CrossReference";

	/**
	 * Attachment has a single name, with no master, transaction or template form.
	 */
	public static final String CLASS_PRODUCT_ATTACHMENTS = "com.oblatro.portal.product.common.Attachment";

	public static final String CLASS_PRODUCT_COUNTERPARTY     = "com.oblatro.portal.product.common.MasterCounterparty";
	public static final String CLASS_PRODUCT_COUNTERPARTY_TNX = "com.oblatro.portal.product.common.Counterparty";
	public static final String CLASS_TEMPLATE_COUNTERPARTY = "com.oblatro.portal.product.common.TemplateCounterparty";

	/**
	 * Contact person, payment term, inco term, allowance, user info, transport, goods and matching
	 * live in the baseline util package. They keep the master, transaction and template triple.
	 */
	public static final String CLASS_PRODUCT_CONTACT_PERSON     = "com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson";
	public static final String CLASS_PRODUCT_CONTACT_PERSON_TNX = "com.oblatro.portal.openaccount.product.baseline.util.ContactPerson";
	public static final String CLASS_TEMPLATE_CONTACT_PERSON = "com.oblatro.portal.openaccount.product.baseline.util.TemplateContactPerson";

	public static final String CLASS_PRODUCT_PAYMT_TERM     = "com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm";
	public static final String CLASS_PRODUCT_PAYMT_TERM_TNX = "com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm";
	public static final String CLASS_TEMPLATE_PAYMT_TERM = "com.oblatro.portal.openaccount.product.baseline.util.TemplatePaymentTerm";

	public static final String CLASS_PRODUCT_INCO_TERM     = "com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm";
	public static final String CLASS_PRODUCT_INCO_TERM_TNX = "com.oblatro.portal.openaccount.product.baseline.util.IncoTerm";
	public static final String CLASS_TEMPLATE_INCO_TERM = "com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm";

	public static final String CLASS_PRODUCT_ALLOWANCE     = "com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance";
	public static final String CLASS_PRODUCT_ALLOWANCE_TNX = "com.oblatro.portal.openaccount.product.baseline.util.Allowance";
	public static final String CLASS_TEMPLATE_ALLOWANCE = "com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance";

	public static final String CLASS_PRODUCT_USER_INFO     = "com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo";
	public static final String CLASS_PRODUCT_USER_INFO_TNX = "com.oblatro.portal.openaccount.product.baseline.util.UserInfo";
	public static final String CLASS_TEMPLATE_USER_INFO = "com.oblatro.portal.openaccount.product.baseline.util.TemplateUserInfo";

	public static final String CLASS_PRODUCT_TRANSPORT     = "com.oblatro.portal.openaccount.product.baseline.util.MasterTransport";
	public static final String CLASS_PRODUCT_TRANSPORT_TNX = "com.oblatro.portal.openaccount.product.baseline.util.Transport";
	public static final String CLASS_TEMPLATE_TRANSPORT = "com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport";

	/**
	 * Routing summary sits in the baseline common package, not util, and has no template.
	 */
	public static final String CLASS_PRODUCT_ROUTING_SUMMARY     = "com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummary";
	public static final String CLASS_PRODUCT_ROUTING_SUMMARY_TNX    = "com.oblatro.portal.openaccount.product.baseline.common.RoutingSummary";

	public static final String CLASS_PRODUCT_GOODS     = "com.oblatro.portal.openaccount.product.baseline.util.MasterGoods";
	public static final String CLASS_PRODUCT_GOODS_TNX = "com.oblatro.portal.openaccount.product.baseline.util.Goods";
	public static final String CLASS_TEMPLATE_GOODS = "com.oblatro.portal.openaccount.product.baseline.util.TemplateGoods";

	public static final String CLASS_PRODUCT_MATCHING     = "com.oblatro.portal.openaccount.product.baseline.util.MasterMatchinReport";
	public static final String CLASS_PRODUCT_MATCHING_TNX = "com.oblatro.portal.openaccount.product.baseline.util.MatchinReport";
	public static final String CLASS_TEMPLATE_MATCHING = "com.oblatro.portal.openaccount.product.baseline.util.TemplateMatchinReport";

	//FSCM
	public static final String CLASS_FSCM_PROGRAM = "com.oblatro.portal.systemfeatures.common.FSCMProgram";
	/**
	 * This block uses a different convention. The master constants name Static classes, and the
	 * transaction class ends in Tnx instead of dropping a Master prefix. The order "final static"
	 * means the same as "static final".
	 */
	public final static String CLASS_MASTER_BENEFICIARY			= "com.oblatro.portal.systemfeatures.common.StaticBeneficiary";
	public final static String CLASS_BENEFICIARY_TNX			= "com.oblatro.portal.systemfeatures.common.StaticBeneficiaryTnx";
	public final static String CLASS_MASTER_BANK				= "com.oblatro.portal.systemfeatures.common.StaticBank";
	public final static String CLASS_MASTER_ACCOUNT				= "com.oblatro.portal.systemfeatures.common.StaticAccount";
}

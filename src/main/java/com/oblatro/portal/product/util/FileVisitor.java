/*
 * Declares a visitor contract over the portal's product file classes: one void visit overload per
 * file type, drawn from the cash, collaboration, openaccount, product, summit and tsu packages,
 * with most types paired with a Master variant. Java picks among these overloads at compile time
 * from the argument's declared type, not from the object's class at run time, so the calling code
 * decides which method an implementation receives. No overload returns a value, so any result a
 * visitor builds must be kept on the visitor instance or written into the visited object. A
 * concrete implementor has to supply all 130 overloads.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.cash.product.common.AbstractForeignExchangeFile;
import com.oblatro.portal.cash.product.fb.common.FeesAndBillingFile;
import com.oblatro.portal.cash.product.fb.common.MasterFeesAndBillingFile;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchangeFile;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.cash.product.la.common.MasterCashLoanFile;
import com.oblatro.portal.cash.product.sp.common.MasterSweepFile;
import com.oblatro.portal.cash.product.sp.common.SweepFile;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.cash.product.to.common.MasterTransferOrderFile;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;
import com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrderFile;
import com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrderFile;
import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLineFile;
import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyLineItemFile;
import com.oblatro.portal.collaboration.product.bg.CounterpartyBankerGuaranteeFile;
import com.oblatro.portal.collaboration.product.ec.CounterpartyExportCollectionFile;
import com.oblatro.portal.collaboration.product.el.CounterpartyExportLetterOfCreditFile;
import com.oblatro.portal.collaboration.product.ft.CounterpartyFundTransferFile;
import com.oblatro.portal.collaboration.product.ic.CounterpartyImportCollectionFile;
import com.oblatro.portal.collaboration.product.in.CounterpartyInvoiceFile;
import com.oblatro.portal.collaboration.product.ir.CounterpartyInwardRemittanceFile;
import com.oblatro.portal.collaboration.product.lc.CounterpartyLetterOfCreditFile;
import com.oblatro.portal.collaboration.product.li.CounterpartyLetterofIndemnityFile;
import com.oblatro.portal.collaboration.product.po.CounterpartyPurchaseOrderFile;
import com.oblatro.portal.collaboration.product.ri.CounterpartyReceivedLetterOfIndemnityFile;
import com.oblatro.portal.collaboration.product.sg.CounterpartyShippingGuaranteeFile;
import com.oblatro.portal.collaboration.product.si.CounterpartyStandbyIssuedFile;
import com.oblatro.portal.collaboration.product.so.CounterpartySellOrderFile;
import com.oblatro.portal.collaboration.product.sr.CounterpartyStandbyReceivedFile;
import com.oblatro.portal.collaboration.product.tf.CounterpartyFinancingRequestFile;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cn.common.MasterCreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCRFile;
import com.oblatro.portal.openaccount.product.cr.common.MasterCreditNoteCRFile;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceivedFile;
import com.oblatro.portal.product.dm.common.DocumentManagementFile;
import com.oblatro.portal.product.dm.common.MasterDocumentManagementFile;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.fa.common.FactoringFile;
import com.oblatro.portal.product.fa.common.MasterFactoringFile;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.ir.common.MasterInwardRemittanceFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.li.common.MasterLetterOfIndemnityFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.sg.common.MasterShippingGuaranteeFile;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertakingFile;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.tf.common.MasterFinancingRequestFile;
import com.oblatro.portal.summit.product.cf.common.CapFloorFile;
import com.oblatro.portal.summit.product.cf.common.MasterCapFloorFile;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.product.cs.common.CreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cs.common.MasterCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.ct.common.MasterIndexTrancheCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cx.common.MasterIndexCreditDefaultSwapFile;
import com.oblatro.portal.summit.product.eo.common.EquityOptionFile;
import com.oblatro.portal.summit.product.eo.common.MasterEquityOptionFile;
import com.oblatro.portal.summit.product.es.common.EquitySwapFile;
import com.oblatro.portal.summit.product.es.common.MasterEquitySwapFile;
import com.oblatro.portal.summit.product.fp.common.FXOptionsFile;
import com.oblatro.portal.summit.product.fp.common.MasterFXOptionsFile;
import com.oblatro.portal.summit.product.fr.common.ForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fr.common.MasterForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fu.common.FutureFile;
import com.oblatro.portal.summit.product.fu.common.MasterFutureFile;
import com.oblatro.portal.summit.product.lo.common.ListedOptionFile;
import com.oblatro.portal.summit.product.lo.common.MasterListedOptionFile;
import com.oblatro.portal.summit.product.st.common.MasterSwaptionFile;
import com.oblatro.portal.summit.product.st.common.SwaptionFile;
import com.oblatro.portal.summit.product.sw.common.MasterSwapFile;
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import com.oblatro.portal.summit.product.ts.common.MasterTotalReturnSwapFile;
import com.oblatro.portal.summit.product.ts.common.TotalReturnSwapFile;
import com.oblatro.portal.tsu.common.MasterBaselineFile;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;
import com.oblatro.portal.tsu.common.TSUMessageFile;

/**
 * Adding a method here breaks every concrete implementor until it supplies that method. Adding an
 * overload for a narrower type can also silently rebind existing calls when they are recompiled: a
 * call that bound to a broader parameter type moves to the new overload if its argument's declared
 * type matches the new one more closely.
 */
public interface FileVisitor {
    /**
     * A call written as visit(null) with a bare null literal does not compile, because null fits
     * every overload and none is most specific. A null held in a typed variable binds by that
     * variable's declared type and reaches the implementation as null.
     */
    void visit(MasterRoutingSummaryFile ref);

    /**
     * If a caller's variable is declared as TransactionProductFile, visit(variable) binds here
     * even when the object's class has its own overload further down. Overloads are not
     * re-dispatched on the run-time class, so the call must use the narrower declared type to
     * reach the specific method.
     */
    void visit(TransactionProductFile ref);

    /**
     * The same static-binding rule applies here. An argument declared as
     * SummitTransactionProductFile lands in this method even if the object's class is one of the
     * summit file types listed near the end of this interface.
     */
    void visit(SummitTransactionProductFile ref);

    void visit(MasterLicenseProductFile ref);

    void visit(LicenseProductFile ref);

    /**
     * From here the pattern is a Master overload followed by its plain counterpart. Each is a
     * separate method, so an implementor that wants shared handling must call a common helper from
     * both.
     */
    void visit(MasterLetterOfCreditFile ref);

    void visit(LetterOfCreditFile ref);

    void visit(MasterLoanFile ref);

    void visit(LoanFile ref);

    void visit(MasterDocumentManagementFile ref);

    void visit(DocumentManagementFile ref);

    void visit(MasterInvoiceFile ref);

    void visit(InvoiceFile ref);

    void visit(MasterCreditNoteFile ref);

    void visit(CreditNoteFile ref);

    /**
     * BaseLineFile (openaccount baseline package) and MasterBaselineFile (tsu package, declared
     * below) differ in package and in the case of "line". Neither is the master form of the other,
     * so changes meant for one must not be copied to the other by name alone.
     */
    void visit(BaseLineFile ref);

    void visit(MasterBaseLineCreditNoteFile ref);

    void visit(BaseLineCreditNoteFile ref);

    /**
     * This tsu-package type is kept distinct from the BaseLine and MasterLineItem types declared
     * nearby.
     */
    void visit(MasterBaselineFile ref);

    void visit(LineItemFile ref);

    void visit(MasterLineItemFile ref);

    void visit(MasterCreditNoteCRFile ref);

    void visit(CreditNoteCRFile ref);

    void visit(MasterPurchaseOrderFile ref);

    void visit(PurchaseOrderFile ref);

    void visit(MasterSellOrderFile ref);

    void visit(SellOrderFile ref);

    void visit(MasterImportOpenAccountFile ref);

    void visit(ImportOpenAccountFile ref);

    void visit(MasterExportOpenAccountFile ref);

    void visit(ExportOpenAccountFile ref);

    void visit(MasterBankerGuaranteeFile ref);

    void visit(BankerGuaranteeFile ref);

    void visit(MasterExportCollectionFile ref);

    void visit(ExportCollectionFile ref);

    void visit(MasterExportLetterOfCreditFile ref);

    void visit(ExportLetterOfCreditFile ref);

    void visit(MasterFactoringFile ref);

    void visit(FactoringFile ref);

    void visit(MasterImportCollectionFile ref);

    void visit(ImportCollectionFile ref);

    void visit(MasterLetterOfIndemnityFile ref);

    void visit(LetterOfIndemnityFile ref);

    void visit(MasterShippingGuaranteeFile ref);

    void visit(ShippingGuaranteeFile ref);

    /**
     * The issued-undertaking and received-undertaking types appear here only in their Master
     * forms. No non-master overload is declared for either one.
     */
    void visit(MasterIssuedUndertakingFile ref);

    void visit(MasterReceivedUndertakingFile ref);

    void visit(MasterStandbyIssuedFile ref);

    void visit(StandbyIssuedFile ref);

    void visit(MasterStandbyReceivedFile ref);

    void visit(StandbyReceivedFile ref);

    /**
     * The TSU message types follow the usual Master-then-plain pairing, but their imports come
     * from the tsu package rather than a product package.
     */
    void visit(MasterTSUMessageFile ref);

    void visit(TSUMessageFile ref);

    void visit(MasterCashLoanFile ref);

    void visit(CashLoanFile ref);

    void visit(MasterForeignExchangeOrderFile ref);

    void visit(ForeignExchangeOrderFile ref);

    void visit(MasterForeignExchangeFile ref);

    /**
     * An argument declared as AbstractForeignExchangeFile always binds to this overload, whatever
     * the object's run-time class. This holds even when the object's class has its own overload,
     * such as ForeignExchangeFile further down.
     */
    void visit(AbstractForeignExchangeFile ref);

    void visit(MasterFundTransferFile ref);

    void visit(FundTransferFile ref);

    void visit(MasterTransferOrderFile ref);

    void visit(TransferOrderFile ref);

    /**
     * This overload is reached only when the argument's declared type is ForeignExchangeFile, or a
     * type for which this is the most specific applicable overload. It sits apart from its Master
     * variant, but declaration order has no effect on which overload Java selects.
     */
    void visit(ForeignExchangeFile ref);

    void visit(MasterSweepFile ref);

    void visit(SweepFile ref);

    void visit(MasterTermDepositFile ref);

    void visit(TermDepositFile ref);

    void visit(MasterFinancingRequestFile ref);

    void visit(FinancingRequestFile ref);

    void visit(MasterInvoicePayableFile ref);

    void visit(InvoicePayableFile ref);

    /**
     * Bulk and secure-email pairs list the plain type before the Master type. The order is
     * cosmetic, since resolution depends only on parameter types.
     */
    void visit(BulkFile ref);

    void visit(MasterBulkFile ref);

    void visit(SecureEmailFile ref);

    void visit(MasterSecureEmailFile ref);

    /**
     * The Counterparty types come from the collaboration package and are separate classes from the
     * same-named trade and open-account types above. None of them has a Master overload here, so
     * an implementation handles each with a single method.
     */
    void visit(CounterpartyImportCollectionFile ref);

    void visit(CounterpartyShippingGuaranteeFile ref);

    void visit(CounterpartyInwardRemittanceFile ref);

    void visit(CounterpartyLetterofIndemnityFile ref);

    void visit(CounterpartyPurchaseOrderFile ref);

    void visit(CounterpartySellOrderFile ref);

    void visit(CounterpartyInvoiceFile ref);

    void visit(CounterpartyExportCollectionFile ref);

    /**
     * The parameter is named reference here and counterpartyFile further down instead of ref.
     * Parameter names play no part in overload selection or in overriding, so implementors may
     * choose any name.
     */
    void visit(CounterpartyBankerGuaranteeFile reference);

    void visit(CounterpartyBaseLineFile reference);

    void visit(CounterpartyLineItemFile reference);

    void visit(CounterpartyLetterOfCreditFile reference);

    void visit(CounterpartyExportLetterOfCreditFile reference);

    void visit(CounterpartyReceivedLetterOfIndemnityFile reference);

    void visit(CounterpartyFundTransferFile reference);

    void visit(CounterpartyFinancingRequestFile reference);

    /**
     * The standby issued and received counterparty overloads mirror the non-counterparty
     * StandbyIssued and StandbyReceived pairs declared earlier. They are distinct methods all the
     * same.
     */
    void visit(CounterpartyStandbyIssuedFile counterpartyFile);

    void visit(CounterpartyStandbyReceivedFile counterpartyFile);

    /**
     * The open-account folder pair comes from the purchase-order package, alongside
     * MasterPurchaseOrderFile and PurchaseOrderFile, yet it has its own overloads.
     */
    void visit(MasterOpenAccountFolderFile ref);

    void visit(OpenAccountFolderFile ref);

    /**
     * The summit package file types start here, each followed by its Master variant. An argument
     * declared only as SummitTransactionProductFile still goes to the general summit overload near
     * the top, not to any of these.
     */
    void visit(IndexTrancheCreditDefaultSwapFile ref);

    void visit(MasterIndexTrancheCreditDefaultSwapFile ref);

    void visit(IndexCreditDefaultSwapFile ref);

    void visit(MasterIndexCreditDefaultSwapFile ref);

    void visit(CreditDefaultSwapFile ref);

    void visit(MasterCreditDefaultSwapFile ref);

    void visit(TotalReturnSwapFile ref);

    void visit(MasterTotalReturnSwapFile ref);

    void visit(EquitySwapFile ref);

    void visit(MasterEquitySwapFile ref);

    void visit(SwapFile ref);

    void visit(MasterSwapFile ref);

    void visit(SwaptionFile ref);

    void visit(MasterSwaptionFile ref);

    void visit(ListedOptionFile ref);

    void visit(MasterListedOptionFile ref);

    void visit(FutureFile ref);

    void visit(MasterFutureFile ref);

    void visit(FXOptionsFile ref);

    void visit(MasterFXOptionsFile ref);

    void visit(CapFloorFile ref);

    void visit(MasterCapFloorFile ref);

    void visit(EquityOptionFile ref);

    void visit(MasterEquityOptionFile ref);

    void visit(ForwardRateAgreementFile ref);

    void visit(MasterForwardRateAgreementFile ref);

    /**
     * The fees-and-billing pair lists the Master type first, like most pairs. It is imported from
     * the cash fb package.
     */
    void visit(MasterFeesAndBillingFile ref);

    void visit(FeesAndBillingFile ref);

    /**
     * The final three pairs, guarantee received, received letter of indemnity and inward
     * remittance, list the plain type before the Master one. This differs from most pairs above,
     * but has no effect on dispatch.
     */
    void visit(GuaranteeReceivedFile ref);

    void visit(MasterGuaranteeReceivedFile ref);

    /**
     * ReceivedLetterOfIndemnityFile is a different class from
     * CounterpartyReceivedLetterOfIndemnityFile. A file typed as one never reaches the other's
     * overload.
     */
    void visit(ReceivedLetterOfIndemnityFile ref);

    void visit(MasterReceivedLetterOfIndemnityFile ref);

    /**
     * InwardRemittanceFile likewise stays separate from CounterpartyInwardRemittanceFile declared
     * in the counterparty block.
     */
    void visit(InwardRemittanceFile ref);

    void visit(MasterInwardRemittanceFile ref);
}

/*
 * Serves JSON history lists for one transaction reference across many product types. The
 * productCode parameter picks a history portlet by factory name; for TD and BK it is refined by
 * subProductCode, childproductcode and option. After a context security check, ajaxoption selects
 * which history method of that portlet fills the reply. A missing or empty parameter, an unknown
 * product or a failed check leaves the reply as an empty JSON object. A failed check is also
 * logged and audited.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.fb.portlets.FeesAndBillingListPortlet;
import com.oblatro.portal.cash.product.ft.portlets.FundTransferListPortlet;
import com.oblatro.portal.cash.product.la.portlets.CashLoanListPortlet;
import com.oblatro.portal.cash.product.sp.portlets.SweepListPortlet;
import com.oblatro.portal.cash.product.to.portlets.TransferOrderListPortlet;
import com.oblatro.portal.cash.product.xo.portlets.ForeignExchangeOrderListPortlet;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.openaccount.product.cn.portlets.CreditNoteListPortlet;
import com.oblatro.portal.openaccount.product.cr.portlets.CreditNoteCRListPortlet;
import com.oblatro.portal.openaccount.product.ea.portlets.ExportOpenAccountListPortlet;
import com.oblatro.portal.openaccount.product.in.portlets.InvoiceBulkFinanceListPortlet;
import com.oblatro.portal.openaccount.product.in.portlets.InvoiceListPortlet;
import com.oblatro.portal.openaccount.product.io.portlets.ImportOpenAccountListPortlet;
import com.oblatro.portal.openaccount.product.ip.portlets.InvoicePayableBulkFinanceListPortlet;
import com.oblatro.portal.openaccount.product.ip.portlets.InvoicePayableBulkRepaymentListPortlet;
import com.oblatro.portal.openaccount.product.ip.portlets.InvoicePayableListPortlet;
import com.oblatro.portal.openaccount.product.po.portlets.PurchaseOrderListPortlet;
import com.oblatro.portal.openaccount.product.so.portlets.SellOrderListPortlet;
import com.oblatro.portal.product.bg.portlets.BankerGuaranteeListPortlet;
import com.oblatro.portal.product.bk.portlets.BulkListPortlet;
import com.oblatro.portal.product.br.portlets.GuaranteeReceivedListPortlet;
import com.oblatro.portal.product.ec.portlets.ExportCollectionListPortlet;
import com.oblatro.portal.product.el.portlets.ExportLetterOfCreditListPortlet;
import com.oblatro.portal.product.fa.portlets.FactoringListPortlet;
import com.oblatro.portal.product.ic.portlets.ImportCollectionListPortlet;
import com.oblatro.portal.product.ir.portlets.InwardRemittanceListPortlet;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditListPortlet;
import com.oblatro.portal.product.li.portlets.LetterOfIndemnityListPortlet;
import com.oblatro.portal.product.ln.portlets.LoanListPortlet;
import com.oblatro.portal.product.ls.portlets.LicenseListPortlet;
import com.oblatro.portal.product.ri.portlets.ReceivedLetterOfIndemnityPortlet;
import com.oblatro.portal.product.se.portlets.SecureEmailListPortlet;
import com.oblatro.portal.product.sg.portlets.ShippingGuaranteeListPortlet;
import com.oblatro.portal.product.si.portlets.StandbyIssuedListPortlet;
import com.oblatro.portal.product.sr.portlets.StandbyReceivedListPortlet;
import com.oblatro.portal.product.tf.portlets.FinancingRequestListPortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.summit.product.sw.portlets.SwapListPortlet;
import com.oblatro.portal.treasury.product.fx.portlets.ForeignExchangeListPortlet;
import com.oblatro.portal.treasury.product.td.portlets.TermDepositListPortlet;
import com.oblatro.portal.tsu.v2.TMACenterListPortlet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HistoryListSearchAction extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(HistoryListSearchAction.class);
	
	/**
	 * Perform.
	* {@inheritDoc}
	*/
	@Override
	public void doPerform(RunData data) throws Exception
	{
		// gets request parameters
		final String option = data.getParameters().getString("ajaxoption");
		// Only read by the TD branches, to tell the treasury term deposit from the cash one.
		final String productCode = data.getParameters().getString("productCode");
	    final String subProductCode = data.getParameters().getString("subProductCode");

	    // Only read by the BK branches, where it is compared case-sensitively.
	    final String childProductCode = data.getParameters().getString("childproductcode");
	    
	    // This is the "option" parameter, distinct from "ajaxoption"; only the IP bulk branch
	    // reads it.
	    final String bulkOption = data.getParameters().getString("option");
	    
		// Stays the empty object "{}" unless a portlet produces a result, so every early exit
		// still sends valid JSON.
		JSONObject json = new JSONObject();
		
		// Both ajaxoption and productCode must be non-null and non-empty; otherwise selection is
		// skipped and "{}" is written.
		if (option != null && productCode != null && !"".equals(option) && !"".equals(productCode))
		{
			// Remains null when no branch matches the product code, which later skips the security
			// check and history call.
			AbstractHistoryPortlet portlet = null;

			// Product codes are matched case-insensitively, so "lc" and "LC" choose the same
			// portlet.
			if ("LC".equalsIgnoreCase(productCode))
			{
				// Each branch casts the factory result to its concrete type, so the name string
				// must resolve to a portlet of that class.
				portlet = (LetterOfCreditListPortlet) PortletFactory.getPortlet("LetterOfCreditListPortlet", data);
			}
			else if ("SE".equalsIgnoreCase(productCode))
			{
				portlet = (SecureEmailListPortlet) PortletFactory.getPortlet("SecureEmailListPortlet", data);
			}
			else if ("EC".equalsIgnoreCase(productCode))
			{
				portlet = (ExportCollectionListPortlet) PortletFactory.getPortlet("ExportCollectionListPortlet", data);
			}
			else if ("IC".equalsIgnoreCase(productCode))
			{
				portlet = (ImportCollectionListPortlet) PortletFactory.getPortlet("ImportCollectionListPortlet", data);
			}
			else if ("SR".equalsIgnoreCase(productCode))
			{
				portlet = (StandbyReceivedListPortlet) PortletFactory.getPortlet("StandbyReceivedListPortlet", data);
			}
			else if ("SG".equalsIgnoreCase(productCode))
			{
				portlet = (ShippingGuaranteeListPortlet) PortletFactory.getPortlet("ShippingGuaranteeListPortlet", data);
			}
			else if ("LN".equalsIgnoreCase(productCode))
			{
				portlet = (LoanListPortlet) PortletFactory.getPortlet("LoanListPortlet", data);
			}
			else if ("SI".equalsIgnoreCase(productCode))
			{
				portlet = (StandbyIssuedListPortlet) PortletFactory.getPortlet("StandbyIssuedListPortlet", data);
			}
			else if ("SW".equalsIgnoreCase(productCode))
			{
				portlet = (SwapListPortlet) PortletFactory.getPortlet("SwapListPortlet", data);
			}
			else if ("BG".equalsIgnoreCase(productCode))
			{
				portlet = (BankerGuaranteeListPortlet) PortletFactory.getPortlet("BankerGuaranteeListPortlet", data);
			}
			else if ("TF".equalsIgnoreCase(productCode))
			{
				portlet = (FinancingRequestListPortlet) PortletFactory.getPortlet("FinancingRequestListPortlet", data);
			}
			else if ("FT".equalsIgnoreCase(productCode))
			{
				portlet = (FundTransferListPortlet) PortletFactory.getPortlet("FundTransferListPortlet", data);
			}
			else if ("BR".equalsIgnoreCase(productCode))
			{
				portlet = (GuaranteeReceivedListPortlet) PortletFactory.getPortlet("GuaranteeReceivedListPortlet", data);
			}
			else if ("IR".equalsIgnoreCase(productCode))
			{
				portlet = (InwardRemittanceListPortlet) PortletFactory.getPortlet("InwardRemittanceListPortlet", data);
			}
			else if ("LI".equalsIgnoreCase(productCode))
			{
				portlet = (LetterOfIndemnityListPortlet) PortletFactory.getPortlet("LetterOfIndemnityListPortlet", data);
			}
			else if ("EL".equalsIgnoreCase(productCode))
			{
				portlet = (ExportLetterOfCreditListPortlet) PortletFactory.getPortlet("ExportLetterOfCreditListPortlet", data);
			}
			else if ("TD".equalsIgnoreCase(productCode) && "TRTD".equalsIgnoreCase(subProductCode))
			{
				// This test must come before the plain TD branch below, or a treasury deposit
				// would be served by the cash portlet; the factory name also differs from the
				// class's simple name.
				portlet = (TermDepositListPortlet) PortletFactory.getPortlet("TreasuryTermDepositListPortlet", data);
			}			
			else if ("TD".equalsIgnoreCase(productCode))
			{
				// Written fully qualified because its simple name clashes with the imported
				// treasury TermDepositListPortlet.
				portlet = (com.oblatro.portal.cash.product.td.portlets.TermDepositListPortlet) PortletFactory.getPortlet("TermDepositListPortlet", data);
			}
			else if ("LA".equalsIgnoreCase(productCode))
			{
				portlet = (CashLoanListPortlet) PortletFactory.getPortlet("CashLoanListPortlet", data);
			}
			else if ("FX".equalsIgnoreCase(productCode))
			{
				portlet = (ForeignExchangeListPortlet) PortletFactory.getPortlet("ForeignExchangeListPortlet", data);
			}
			else if ("XO".equalsIgnoreCase(productCode))
			{
				portlet = (ForeignExchangeOrderListPortlet) PortletFactory.getPortlet("ForeignExchangeOrderListPortlet", data);
			}
			else if ("TO".equalsIgnoreCase(productCode))
			{
				portlet = (TransferOrderListPortlet) PortletFactory.getPortlet("TransferOrderListPortlet", data);
			}
			else if ("SP".equalsIgnoreCase(productCode))
			{
				portlet = (SweepListPortlet) PortletFactory.getPortlet("SweepListPortlet", data);
			}
			else if ("FA".equalsIgnoreCase(productCode))
			{
				portlet = (FactoringListPortlet) PortletFactory.getPortlet("FactoringListPortlet", data);
			}
			else if ("RI".equalsIgnoreCase(productCode))
			{
				portlet = (ReceivedLetterOfIndemnityPortlet) PortletFactory.getPortlet("ReceivedLetterOfIndemnityPortlet", data);
			}
			else if("BK".equalsIgnoreCase(productCode) 
					&& StringUtils.equals("IN", childProductCode))
			{ 
				// The BK branches run from most to least specific: child IN, child IP with
				// BULK_REPAY, child IP, then any BK. StringUtils.equals is null-safe and
				// case-sensitive.
				portlet = (InvoiceBulkFinanceListPortlet)PortletFactory.getPortlet("InvoiceBulkFinanceListPortlet",data);
			}
			else if("BK".equalsIgnoreCase(productCode) 
					&& StringUtils.equals("IP", childProductCode) 
					&&	StringUtils.equals("BULK_REPAY", bulkOption))
			{ 
				// Example: productCode "bk", childproductcode "IP" and option "BULK_REPAY" land
				// here; with option absent the next branch takes it; with childproductcode "ip"
				// the catch-all BulkListPortlet does.
				portlet = (InvoicePayableBulkRepaymentListPortlet)PortletFactory.getPortlet("InvoicePayableBulkRepaymentListPortlet",data);
			}
			else if("BK".equalsIgnoreCase(productCode) 
					&& StringUtils.equals("IP", childProductCode))
			{ 
				// This branch has to follow the BULK_REPAY branch, since it would also match those
				// requests.
				portlet = (InvoicePayableBulkFinanceListPortlet)PortletFactory.getPortlet("InvoicePayableBulkFinanceListPortlet",data);
			}
			else if("BK".equalsIgnoreCase(productCode))
			{
				// Catches any BK request whose child code is missing or not IN or IP.
				portlet = (BulkListPortlet)PortletFactory.getPortlet("BulkListPortlet",data);
			}
			else if("IP".equalsIgnoreCase(productCode))
			{
				// IP and IN as top-level codes choose the plain list portlets, not the bulk ones
				// chosen through BK child codes.
				portlet = (InvoicePayableListPortlet) PortletFactory.getPortlet("InvoicePayableListPortlet", data);
			}
			else if("IN".equalsIgnoreCase(productCode))
			{
				portlet = (InvoiceListPortlet) PortletFactory.getPortlet("InvoiceListPortlet", data);
			}
			else if("CN".equalsIgnoreCase(productCode))
			{
				portlet = (CreditNoteListPortlet) PortletFactory.getPortlet("CreditNoteListPortlet", data);
			}
			else if("PO".equalsIgnoreCase(productCode)){
				portlet = (PurchaseOrderListPortlet) PortletFactory.getPortlet("PurchaseOrderListPortlet",data);
			}
			else if("SO".equalsIgnoreCase(productCode)){
				portlet = (SellOrderListPortlet) PortletFactory.getPortlet("SellOrderListPortlet",data);
			}
			else if("CR".equalsIgnoreCase(productCode)){
				// CR and CN are separate codes with separate portlets.
				portlet = (CreditNoteCRListPortlet) PortletFactory.getPortlet("CreditNoteCRListPortlet", data);
			}
			else if ("IO".equalsIgnoreCase(productCode))
			{
				portlet = (ImportOpenAccountListPortlet) PortletFactory
						.getPortlet("ImportOpenAccountListPortlet", data);				
			}
			else if ("EA".equalsIgnoreCase(productCode))
			{
				portlet = (ExportOpenAccountListPortlet) PortletFactory
						.getPortlet("ExportOpenAccountListPortlet", data);				
			}
			else if ("TM".equalsIgnoreCase(productCode))
			{
				portlet = (TMACenterListPortlet) PortletFactory
						.getPortlet("TMACenterListPortlet", data);				
			}
			else if ("LS".equalsIgnoreCase(productCode))
			{
				portlet = (LicenseListPortlet) PortletFactory.getPortlet("LicenseListPortlet", data);
			}
			else if ("FB".equalsIgnoreCase(productCode))
			{
				portlet = (FeesAndBillingListPortlet) PortletFactory.getPortlet("FeesAndBillingListPortlet", data);
			}

			// An unmatched product code ends here with "{}" and no security logging.
			if (portlet != null) {
				// Check user/portlet Security
				if (GTPSecurityCheck.checkContext(data)) {
					// ajaxoption is matched case-insensitively; any value not listed here falls
					// through to the thread history.
					if ("HISTORY".equalsIgnoreCase(option)) {
						// displays history list of a transaction reference
						json = portlet.getHistoryJSON(data, productCode);
					} else if ("PAYMENTHISTORY".equalsIgnoreCase(option)) {
						// displays payment history list of
						// a bank transaction reference
						json = portlet.getPaymentHistoryJSON(data, productCode);
					}else if ("BANKHISTORY".equalsIgnoreCase(option)) {
						// displays history list of a bank transaction reference
						json = portlet.getBankHistoryJSON(data, productCode);
					}else if ("BANKTHREADHISTORY".equalsIgnoreCase(option)) {
						// displays history list of a thread bank transaction reference
						json = portlet.getBankThreadHistoryJSON(data, productCode);
					}else {
						// displays thread history list of a bank transaction
						// reference
						json = portlet.getThreadHistoryJSON(data, productCode);
					}
				} else {
					// Assumes the session user is a GTPUser; the cast fails for any other user
					// type.
					LOG.warn("Security : User (" + data.getUser().getName() + "/"
							+ ((GTPUser) data.getUser()).getCompany_abbv_name()
							+ ") has not access to record.");
					// After auditing, the reply is still sent, as "{}".
					Audit.audit(data, "C");
				}
			}
		}
				
		// These headers and the body are set on every path, including skipped and refused
		// requests.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
	}
}

/*
 * Checks a submitted trade or cash transaction file on the server and returns false when a check
 * fails, recording each failure by constructing a GTPException with the request data and a
 * message. validate first uses the file's runtime class to pick the product's principal and fee
 * account numbers and its amount fields. For customer users only, it then checks that those
 * accounts belong to the file's entity or, when the file has no entity, to the company through a
 * direct SQL query. getEntityAbbvNameForStaticAccount does the entity-side lookup, reading either
 * the static account tables or the entity's own account set, as
 * DefaultResourceProvider.TRADE_ACCOUNT_SOURCE_STATIC selects. Charge amounts are then appended
 * and every collected amount is checked for a negative sign, whatever the user type.
 */
package com.oblatro.portal.common.security;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.cn.common.CreditNote;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCR;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCRFile;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.br.common.GuaranteeReceived;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.ec.common.ExportCollection;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.fa.common.Factoring;
import com.oblatro.portal.product.fa.common.FactoringFile;
import com.oblatro.portal.product.ic.common.ImportCollection;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ir.common.InwardRemittance;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.li.common.LetterOfIndemnity;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnityFile;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.sg.common.ShippingGuarantee;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.tf.common.FinancingRequest;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Holds only static members and no instance state, so validate needs no setup before a call; the
 * two DefaultResourceProvider flags it reads are static values shared by every call.
 */
public class PortalSecurityCheck {
	
	/**
	 * Lists accounts of the given owner type that are linked to the given company through
	 * GTP_CUSTOMER_ACCOUNT and whose entity abbreviation is null after the two outer joins, so an
	 * account reached only through an entity with a non-null abbreviation yields no row.
	 * Parameters in order are owner type, company id and account number. The no-entity branch of
	 * validate runs it for both the principal and the fee account and only tests whether any row
	 * comes back.
	 */
	private static final String SQL_SELECT_PRINCIPAL_ACCOUNTIDNO_WITHOUT_ENTITY = "SELECT DISTINCT a.account_id, " +
																					" a.account_no, " +
																					" a.name, " +
																					" a.owner_type, " +
																					" a.format, " +
																					" a.description, " +
																					" a.address_line_1, " +
																					" a.address_line_2, " +
																					" a.dom, " +
																					" e.abbv_name, " +
																					" a.cur_code " +
																					"FROM GTP_ACCOUNT a " +
																					"JOIN GTP_CUSTOMER_ACCOUNT ca " +
																					"ON a.account_id = ca.account_id " +
																					"JOIN GTP_COMPANY c " +
																					"ON ca.customer_id = c.company_id " +
																					"LEFT OUTER JOIN GTP_ENTITY_ACCOUNT ea " +
																					"ON a.account_id = ea.account_id " +
																					"LEFT OUTER JOIN GTP_ENTITY e " +
																					"ON ea.entity_id   = e.entity_id " +
																					"WHERE a.owner_type=? AND c.company_id= ? AND e.abbv_name IS NULL AND a.account_no = ?";

	/**
	 * Returns true when every check passes and false otherwise. Account failures do not stop the
	 * later checks, so one call can record both a principal and a fee failure, but the
	 * negative-amount loop returns at the first negative value. Files of a class not named in the
	 * chain below contribute no account numbers and no product amounts, so only their charges are
	 * checked.
	 */
	public static boolean validate(TransactionProductFile theFile,RunData data) {
		
		// Starts true and is only ever set to false, never back, so any single failed check
		// decides the result.
		boolean isValid = true;
		// The request user is cast to GTPUser; its company id and entity memberships drive the
		// account checks.
		GTPUser user = (GTPUser) data.getUser();
		// Stays null for products without a principal account field; a null number skips that
		// account's check.
		String principalAccountNumber = null;
		// Stays null for products without a fee account field; when both numbers stay null the
		// whole account block is skipped.
		String feeAccountNumber = null;
		// Default company for the account lookups. Most branches below replace it with the file's
		// own company id, but the export letter of credit, standby received, import collection,
		// guarantee received and inward remittance branches keep the user's company.
		int companyId = user.getCompanyId();
		/** Check for negative values for all the amount fields START **/
		ArrayList<BigDecimal> amountValues = new ArrayList<BigDecimal>();
		
		// Each branch casts the product to the type that matches the file class, and the first
		// matching instanceof wins. Amounts are added even when their value is null, because the
		// negative check at the end skips nulls.
		if(theFile instanceof LetterOfCreditFile){
			LetterOfCredit product = (LetterOfCredit) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getLc_amt().getValue());
			amountValues.add(product.getLc_liab_amt().getValue());
			amountValues.add(product.getLc_outstanding_amt().getValue());
			amountValues.add(product.getDebit_Amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			amountValues.add(product.getRelease_amt().getValue());
			amountValues.add(product.getClaim_amt().getValue());
			amountValues.add(product.getDebit_Amt().getValue());
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof ExportLetterOfCreditFile){
			ExportLetterOfCredit product = (ExportLetterOfCredit) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getLc_amt().getValue());
			amountValues.add(product.getLc_liab_amt().getValue());
			amountValues.add(product.getLc_outstanding_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			
		}else if(theFile instanceof StandbyIssuedFile){
			// Standby issued files carry a LetterOfCredit product, so this branch reads the same
			// fields as the letter of credit branch.
			LetterOfCredit product = (LetterOfCredit) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getLc_amt().getValue());
			amountValues.add(product.getLc_liab_amt().getValue());
			amountValues.add(product.getLc_outstanding_amt().getValue());
			amountValues.add(product.getDebit_Amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			amountValues.add(product.getRelease_amt().getValue());
			amountValues.add(product.getClaim_amt().getValue());
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof StandbyReceivedFile){
			// Standby received files carry an ExportLetterOfCredit product and, like the export
			// branch, keep the user's company id.
			ExportLetterOfCredit product = (ExportLetterOfCredit) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getLc_amt().getValue());
			amountValues.add(product.getLc_liab_amt().getValue());
			amountValues.add(product.getLc_outstanding_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			
		}else if (theFile instanceof ImportCollectionFile){
			ImportCollection product = (ImportCollection) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getIc_amt().getValue());
			amountValues.add(product.getIc_liab_amt().getValue());
			amountValues.add(product.getIc_outstanding_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			
		}else if (theFile instanceof ExportCollectionFile){
			ExportCollection product = (ExportCollection) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getEc_amt().getValue());
			amountValues.add(product.getEc_liab_amt().getValue());
			amountValues.add(product.getEc_outstanding_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof BankerGuaranteeFile){
			BankerGuarantee product = (BankerGuarantee) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getBg_amt().getValue());
			amountValues.add(product.getBg_liab_amt().getValue());
			amountValues.add(product.getBg_outstanding_amt().getValue());
			amountValues.add(product.getContract_amt().getValue());
			amountValues.add(product.getNet_exposure_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			amountValues.add(product.getClaim_amt().getValue());
			amountValues.add(product.getRelease_amt().getValue());
			companyId = theFile.getCompany_id().getValue();

		}else if(theFile instanceof FinancingRequestFile){
			FinancingRequest product = (FinancingRequest) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getFin_amt().getValue());
			amountValues.add(product.getFin_liab_amt().getValue());
			amountValues.add(product.getFin_outstanding_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();

		}else if(theFile instanceof ShippingGuaranteeFile){
			ShippingGuarantee product = (ShippingGuarantee) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getSg_amt().getValue());
			amountValues.add(product.getSg_liab_amt().getValue());
			amountValues.add(product.getSg_outstanding_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();

		}else if(theFile instanceof FactoringFile){
			Factoring product = (Factoring) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getFa_amt().getValue());
			amountValues.add(product.getFa_liab_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();

		}else if(theFile instanceof LetterOfIndemnityFile){
			LetterOfIndemnity product = (LetterOfIndemnity) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getLi_amt().getValue());
			amountValues.add(product.getLi_liab_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();

		}else if(theFile instanceof GuaranteeReceivedFile){
			// Guarantee received reuses the guarantee amount fields but keeps the user's company
			// id for the account lookups.
			GuaranteeReceived product = (GuaranteeReceived) theFile.getProduct();
			principalAccountNumber = product.getPrincipal_act_no().getValue();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getBg_amt().getValue());
			amountValues.add(product.getBg_liab_amt().getValue());
			amountValues.add(product.getBg_outstanding_amt().getValue());
			amountValues.add(product.getContract_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));

		}else if(theFile instanceof InwardRemittanceFile){
			// Only a fee account is taken here, so below the principal part is skipped and just
			// the fee account is validated.
			InwardRemittance product = (InwardRemittance) theFile.getProduct();
			feeAccountNumber = product.getFee_act_no().getValue();
			amountValues.add(product.getIr_amt().getValue());
			amountValues.add(product.getIr_liab_amt().getValue());
			amountValues.add(product.getIr_outstanding_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			
		}else if(theFile instanceof FundTransferFile){
			// From this branch to the end of the chain no account number is set, so these products
			// skip the account checks and are judged only on their amounts and charges.
			FundTransfer product = (FundTransfer) theFile.getProduct();
			amountValues.add(product.getFt_amt().getValue());
			amountValues.add(product.getFee_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof SecureEmailFile){
			SecureEmail product = (SecureEmail) theFile.getProduct();
			amountValues.add(product.getSe_amt().getValue());
			amountValues.add(product.getSe_liab_amt().getValue());
			amountValues.add(product.getOutstanding_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof TermDepositFile){
			TermDeposit product = (TermDeposit) theFile.getProduct();
			amountValues.add(product.getTd_amt().getValue());
			amountValues.add(product.getTd_liab_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof InvoiceFile){
			Invoice product = (Invoice) theFile.getProduct();
			amountValues.add(product.getAmt().getValue());
			amountValues.add(product.getTotal_amt().getValue());
			amountValues.add(product.getAccpt_total_amt().getValue());
			amountValues.add(product.getAccpt_total_net_amt().getValue());
			amountValues.add(product.getLiab_total_amt().getValue());
			amountValues.add(product.getLiab_total_net_amt().getValue());
			amountValues.add(product.getOrder_total_amt().getValue());
			amountValues.add(product.getOrder_total_net_amt().getValue());
			amountValues.add(product.getOutstanding_amt().getValue());
			amountValues.add(product.getOutstanding_total_amt().getValue());
			amountValues.add(product.getInv_eligible_amt().getValue());
			amountValues.add(product.getFinance_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof ReceivedLetterOfIndemnityFile){
			ReceivedLetterOfIndemnity product = (ReceivedLetterOfIndemnity) theFile.getProduct();
			amountValues.add(product.getRi_amt().getValue());
			amountValues.add(product.getRi_liab_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof InvoicePayableFile){
			InvoicePayable product = (InvoicePayable) theFile.getProduct();
			amountValues.add(product.getAmt().getValue());
			amountValues.add(product.getTotal_amt().getValue());
			amountValues.add(product.getAccpt_total_amt().getValue());
			amountValues.add(product.getAccpt_total_net_amt().getValue());
			amountValues.add(product.getLiab_total_amt().getValue());
			amountValues.add(product.getLiab_total_net_amt().getValue());
			amountValues.add(product.getOrder_total_amt().getValue());
			amountValues.add(product.getOrder_total_net_amt().getValue());
			amountValues.add(product.getOutstanding_amt().getValue());
			amountValues.add(product.getOutstanding_total_amt().getValue());
			amountValues.add(product.getInv_eligible_amt().getValue());
			amountValues.add(product.getFinance_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof PurchaseOrderFile){
			PurchaseOrder product = (PurchaseOrder) theFile.getProduct();
			amountValues.add(product.getAmt().getValue());
			amountValues.add(product.getTotal_amt().getValue());
			amountValues.add(product.getAccpt_total_amt().getValue());
			amountValues.add(product.getAccpt_total_net_amt().getValue());
			amountValues.add(product.getLiab_total_amt().getValue());
			amountValues.add(product.getLiab_total_net_amt().getValue());
			amountValues.add(product.getOrder_total_amt().getValue());
			amountValues.add(product.getOrder_total_net_amt().getValue());
			amountValues.add(product.getOutstanding_amt().getValue());
			amountValues.add(product.getOutstanding_total_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof CreditNoteFile){
			CreditNote product = (CreditNote) theFile.getProduct();
			amountValues.add(product.getCn_amt().getValue());
			amountValues.add((product.getAmt().getValue()));
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof CreditNoteCRFile){
			CreditNoteCR product = (CreditNoteCR) theFile.getProduct();
			amountValues.add(product.getCn_amt().getValue());
			amountValues.add((product.getAmt().getValue()));
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof ImportOpenAccountFile){
			ImportOpenAccount product = (ImportOpenAccount) theFile.getProduct();
			amountValues.add(product.getAmt().getValue());
			amountValues.add(product.getTotal_amt().getValue());
			amountValues.add(product.getAccpt_total_amt().getValue());
			amountValues.add(product.getAccpt_total_net_amt().getValue());
			amountValues.add(product.getLiab_total_amt().getValue());
			amountValues.add(product.getLiab_total_net_amt().getValue());
			amountValues.add(product.getOrder_total_amt().getValue());
			amountValues.add(product.getOrder_total_net_amt().getValue());
			amountValues.add(product.getOutstanding_amt().getValue());
			amountValues.add(product.getOutstanding_total_amt().getValue());
			amountValues.add((product.getTnx_amt().getValue()));
			companyId = theFile.getCompany_id().getValue();
			
		}else if(theFile instanceof LoanFile){
			// Loan contributes only two amounts and no transaction amount, unlike the other
			// branches.
			Loan product = (Loan) theFile.getProduct();
			amountValues.add(product.getLn_amt().getValue());
			amountValues.add(product.getLiab_amt().getValue());
			companyId = theFile.getCompany_id().getValue();
		}else if(theFile instanceof ForeignExchangeFile){
			ForeignExchange product = (ForeignExchange) theFile.getProduct();
			amountValues.add(product.getAmt().getValue());
			amountValues.add(product.getCounter_amt().getValue());
			amountValues.add(product.getFx_amt().getValue());
			amountValues.add(product.getFx_liab_amt().getValue());
			amountValues.add(product.getLiab_amt().getValue());
			amountValues.add(product.getOriginal_amt().getValue());
			amountValues.add(product.getOriginal_counter_amt().getValue());
			amountValues.add(product.getOutstanding_amt().getValue());
			amountValues.add(product.getTnx_amt().getValue());
			amountValues.add(product.getTnx_counter_amt().getValue());
			companyId = theFile.getCompany_id().getValue();
		}
	    /** Check for negative values for all the amount fields END **/

		 if (GTPSecurity.isCustomer(user) 
					&& (principalAccountNumber != null || feeAccountNumber != null)
					) {
			 // Account checks run only for customer users with at least one account number, and
			 // are skipped altogether while the static account override flag is on.
			 if(!DefaultResourceProvider.STATIC_ACCOUNT_OVERRIDE){
				// A null or blank entity selects the company-level SQL check in the else branch;
				// any other value selects the entity lookup.
				String entityAbbvName = theFile.getEntity().getValue();
				if(entityAbbvName != null && !"".equals(entityAbbvName.trim())){
					/***** VALDIATION CHECK FOR PRICIPAL AND FEE ACCOUNT ******/
					try {
						// Holds the lookup result for the principal account and is then reused for
						// the fee account. The value "*" means the account has no entity
						// restriction and skips the check, and null means the lookup found no
						// match.
						String accountEntityAbbvName = null;
						if (principalAccountNumber != null) {
							// For example, with the static source and the account linked to an
							// entity abbreviated "E1", the result is "E1", and a user who does not
							// hold "E1" fails the first test below.
							accountEntityAbbvName = getEntityAbbvNameForStaticAccount(companyId, principalAccountNumber,theFile);
							if(!"*".equals(accountEntityAbbvName)){
								// Fails when the account maps to an entity the user does not hold,
								// e.g. a result of "E2" for a user whose only entity is "E1".
								if(accountEntityAbbvName != null && !user.hasEntity(accountEntityAbbvName)) {
									isValid = false;
									// The GTPException is only constructed, not thrown, so control
									// continues and the fee account is still checked.
									new GTPException(
											data,
											"Server Side Validation Check [Principal Account]: The Pricipal Account number is not assigned to the entity: "
													+ theFile.getEntity().getValue());
								} else if(!user.hasEntity(accountEntityAbbvName)) {
									isValid = false;
									new GTPException(
											data,
											"Server Side Validation Check [Principal Account]: The Pricipal Account number is not assigned user's entity: "
													+ theFile.getEntity().getValue());
								}
							}
						}
						if (feeAccountNumber != null) {
							// Same lookup for the fee account, with the same company id and file.
							accountEntityAbbvName = getEntityAbbvNameForStaticAccount(companyId, feeAccountNumber,theFile);
							
							if(!"*".equals(accountEntityAbbvName)){

								// Unlike the principal check, a null result here fails directly
								// without consulting the user's entities.
								if(accountEntityAbbvName == null) {
									isValid = false;
									new GTPException(
											data,
											"Server Side Validation Check [Fee Account]: The Fee Account number is not assigned to the entity: "
													+ theFile.getEntity().getValue());
								} else if(!user.hasEntity(accountEntityAbbvName) && !"*".equals(accountEntityAbbvName)) {
									isValid = false;
									new GTPException(
											data,
											"Server Side Validation Check [Fee Account]: The Fee Account Number is not assigned to the entity: "
													+ theFile.getEntity().getValue());
								}
							}
						}
					}
					catch (Exception e) {
						// Any failure in either lookup, such as a database error, becomes a
						// validation failure instead of reaching the caller.
						isValid = false;
						new GTPException(
								data,
								"Server Side Validation Check: Error while validating Fee or principal account against the entity: "
										+ theFile.getEntity().getValue());
					}
					/***** VALDIATION CHECK FOR PRICIPAL AND FEE ACCOUNT ******/
				
				} else { //file with no entity..
					/***** VALDIATION CHECK FOR PRICIPAL ACCOUNT ******/
					if(principalAccountNumber != null) {
						// Declared outside the try so the finally block can close and release
						// whatever was opened before a failure.
						Connection con = null;
	
						PreparedStatement preparedStmt = null;
						
						ResultSet rset = null;
						try {
							String statement;
	
							// The connection comes from the shared pool and is handed back through
							// releaseConnection in the finally block, even when preparing or
							// executing fails.
							con = PoolBrokerService.getConnection();
							
							statement = SQL_SELECT_PRINCIPAL_ACCOUNTIDNO_WITHOUT_ENTITY;
							
							preparedStmt = con.prepareStatement(statement);
							
							// Owner type "09" is used when trade accounts come from the static
							// tables and "01" otherwise. The same flag picks the lookup path in
							// getEntityAbbvNameForStaticAccount, which also passes "09".
							if(DefaultResourceProvider.TRADE_ACCOUNT_SOURCE_STATIC){
								preparedStmt.setString(1, "09");
							}
							else{
								preparedStmt.setString(1, "01");
							}
							
							// The company id is the one chosen by the product branch above, either
							// the file's or the user's.
							preparedStmt.setInt(2, companyId);
							
							preparedStmt.setString(3, principalAccountNumber);

							rset = preparedStmt.executeQuery();
	
							// Only whether a row exists matters; the selected columns are never
							// read.
							if (!rset.next()) {
								isValid = false;
								new GTPException(
										data,
										"Server Side Validation Check [Principal Account Number]: The Principal Account Number is not assigned to the Company: "
												+ theFile.getCompany_name().getValue());
							}
	
						}
						// Catch any other Exception
						catch (Exception e) {
							// A database or connection error marks the file invalid with a generic
							// message instead of being thrown.
							isValid = false;
							new GTPException(
									data,
									"Server Side Validation Check: Error while validating principal account: ");
						} finally {
							// The statement and result set are closed in separate try blocks so a
							// failure closing one does not skip the other, and the outer try keeps
							// a failure in releaseConnection inside the finally block.
							try {
								if (preparedStmt != null) {
									try {
										preparedStmt.close();
									} catch (Exception ee) {
										// Close failures are wrapped with a null request instead
										// of the current request data.
										new GTPException(null, ee);
									}
								}
	
								if (rset != null) {
									try {
										rset.close();
									} catch (Exception eeee) {
										new GTPException(null, eeee);
									}
								}
								// Runs whether or not the query succeeded, handing the connection
								// back to the pool.
								PoolBrokerService.releaseConnection(con);
							} catch (Exception eee) {
								new GTPException(null, eee);
							}
						}
					}
					/***** VALDIATION CHECK FOR PRICIPAL ACCOUNT ******/
					/***** VALDIATION CHECK FOR FEE ACCOUNT ******/
					if(feeAccountNumber != null){
						// Repeats the principal-account query for the fee account with its own
						// connection, statement and result set, so a failed principal check does
						// not prevent this one.
						Connection con = null;
						
						PreparedStatement preparedStmt = null;
						
						ResultSet rset = null;
						try {
							
							String statement;
							
							con = PoolBrokerService.getConnection();
	
							// The fee account must meet the same company and no-entity conditions
							// as the principal account, so the same query is reused.
							statement = SQL_SELECT_PRINCIPAL_ACCOUNTIDNO_WITHOUT_ENTITY;
						 
							preparedStmt = con.prepareStatement(statement);
							
							
							if(DefaultResourceProvider.TRADE_ACCOUNT_SOURCE_STATIC){
								preparedStmt.setString(1, "09");
							}
							else{
								preparedStmt.setString(1, "01");
							}
							
							preparedStmt.setInt(2, companyId);
							
							preparedStmt.setString(3, feeAccountNumber);
							rset = preparedStmt.executeQuery();
	
							// No row means the fee account is not linked to the company or is
							// reached only through an entity with an abbreviation, so the file
							// fails.
							if (!rset.next()) {
	
								isValid = false;
								new GTPException(
										data,
										"Server Side Validation Check [Fee Account Number]: The Fee Account Number is not assigned to the Company: "
												+ theFile.getCompany_name().getValue());
							}
	
						}
						// Catch any other Exception
						catch (Exception e) {
							isValid = false;
							new GTPException(
									data,
									"Server Side Validation Check: Error while validating fee account: ");
						} finally {
							// Same cleanup as the principal check: statement, then result set,
							// then the connection goes back to the pool, each failure wrapped and
							// swallowed.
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
									} catch (Exception eeee) {
										new GTPException(null, eeee);
									}
								}						
								PoolBrokerService.releaseConnection(con);
							} catch (Exception eee) {
								new GTPException(null, eee);
							}
						}
					}
					/***** VALDIATION CHECK FOR FEE ACCOUNT ******/
				
				}// file with no entity..
			 }
		}
				 
				 // Charges are collected after the account checks and for every user type, so a
				 // file from a non-customer user is still checked for negative charge amounts.
				 Iterator itr = theFile.getListOfCharges().iterator();
				 while(itr.hasNext()){ 
					// The iterator is raw, so each element is cast to Charge; any other element
					// type would throw ClassCastException here.
					Charge charge = (Charge)itr.next();
					amountValues.add(charge.getAmt().getValue());
				 }
		
				 /**Check for negative value of amount field***/
				 for(int i=0;i<amountValues.size();i++){ 
						// signum() returns -1 only for values below zero, so zero and null pass.
						// For amounts [100.00, null, 0, -5.00] the loop stops at index 3 and the
						// message names -5.00.
						if(amountValues.get(i)!= null && amountValues.get(i).signum()== -1){
							isValid = false;
							new GTPException(
									data,
									"Server Side Validation Check: Negative value '"	+amountValues.get(i)+ "' entered for an amount field ");
							// Returns at the first negative value, so later negatives produce no
							// further messages; isValid is already false here.
							return isValid;
						}
			     }
				 /**Check for negative value of amount field***/
		return isValid;
	}
	
	
	/**
	 * Returns the abbreviation of the entity an account belongs to, "*" for no entity restriction
	 * (static source only), or null when no match is found; validate treats these three cases
	 * differently. Declares Exception so any lookup failure goes to validate's catch block.
	 */
	private static String getEntityAbbvNameForStaticAccount(int companyId,String staticAccountNumber,TransactionProductFile theFile) throws Exception, GTPException{
		// Stays null unless a branch below finds a match, which validate reads as an unassigned
		// account.
		String entityAbbvName = null;
		// With the static source the account's own entity links decide the result; otherwise the
		// file's entity is loaded and asked whether it holds the account number.
		if(DefaultResourceProvider.TRADE_ACCOUNT_SOURCE_STATIC){
			
			// Get the Account ID for the account number
			String accountId = Account.retrieveAccountIdFromNo(staticAccountNumber,companyId, "09");
			// The account is loaded by the id found for the number, company and owner type "09";
			// an empty account means the number is not held by this company in the static tables.
			Account account = new Account();
			account.retrieve(accountId);
			if(!account.isEmpty()){
				// The id string is parsed into an Integer; a non-numeric id throws
				// NumberFormatException, which validate's catch turns into a failure.
				List<EntityAccount> accountEntities = EntityAccountSet.retrieveEntitiesFromEntityAccount(new Integer (accountId));
				Entity entity = new Entity();
				// Only the first entity link is used, so an account linked to several entities is
				// judged by whichever is returned first.
				if(!accountEntities.isEmpty()){
					BulkReferencesSet referenceSet = new BulkReferencesSet();
					// The entity is loaded by both its id and the company id, which ties the
					// lookup to the company being checked.
					referenceSet.add(new BulkReference("entity_id",accountEntities.get(0).getEntity_id().getStringValue()));
					referenceSet.add(new BulkReference("company_id", Integer.toString(companyId)));
					entity.retrieveFromDB(referenceSet);
				}
				// Whenever the abbreviation read back is null the result is "*", which validate
				// reads as no entity restriction; when the link list is empty this Entity was
				// never loaded from the database.
				entityAbbvName = entity.getAbbv_name().getValue() != null ? entity.getAbbv_name().getValue() : "*";
			}
			else{
				// Constructed with a null request and not thrown; the method then returns null, so
				// validate fails the fee account and leaves the principal outcome to hasEntity.
				new GTPException(
						null,
						"Account does not belong to the customer"
						+ theFile.getEntity().getValue());
				
			}
		}else{
			// Loads the entity named on the file for the file's company; if none is found the
			// method returns null.
			Entity entity = new Entity();
			entity.retrieve(theFile.getCompany_id().getValue().toString(), theFile.getEntity().getValue());
			if(!entity.isEmpty()){
				// Answers with the file's entity name when that entity holds the account number,
				// so this path never returns "*".
				if(EntityAccountSet.hasAccount(staticAccountNumber, entity)){
					entityAbbvName = theFile.getEntity().getValue().toString();
				}else{
					entityAbbvName = null;
				}
				
			}
		}
		
		// One of the entity abbreviation, "*" (static source only) or null.
		return entityAbbvName;
	}
}

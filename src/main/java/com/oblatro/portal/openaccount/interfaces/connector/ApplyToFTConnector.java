/*
 * Creates and saves one fund transfer for each payment term of a purchase order that is flagged as
 * created in session. handle first points the shared user at the buyer company named by the
 * order's sender. For each flagged term it builds a new transfer with its own reference and
 * transaction ids, an amount from the term, parties and banks copied from the order, and an entity
 * when one applies. Each transfer is linked to the order and saved unsigned under that user. init
 * must run first, because it creates the shared user.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Create a Fund Transfer From a Purchase Order for each payment term created in session. 
 */
public class ApplyToFTConnector extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG =  LoggerFactory.getLogger (ApplyToFTConnector.class);
	/**
	 * Static and shared; handle rewrites its company abbreviation and id for each order before any
	 * transfer is saved.
	 */
	private static GTPUser applyUser; //used to apply on company to save the registered file
	
	public void handle(Object object) throws InterfaceException {
		if (object instanceof PurchaseOrderFile) { 
			PurchaseOrderFile poFile = (PurchaseOrderFile)object; 
			try{
				
				
				//apply registration on the customer company
				
				GTPCompany buyer = GTPSecurity.getCompany(poFile.getSender().getAbbv_name().getValue());
				// The buyer is set once per order, so every transfer built in the loop below is
				// saved for the same company.
				applyUser.setCompany_abbv_name(buyer.getAbbv_name());
				applyUser.setCompanyId(buyer.getIdAsInt());
				
				FundTransferFile newFile;
				BulkDataSet payments = poFile.getListOfPayments();
				
				Iterator iter = payments.iterator();
				while (iter.hasNext()){
					PaymentTerm payment = (PaymentTerm) iter.next();
					// Only terms flagged "Y" produce a transfer; an order with no flagged term
					// saves nothing.
					if ("Y".equals(payment.getCreated_in_session().getValue())){
						newFile = (FundTransferFile) ProductFactory.newTransactionProductFile("FT");

						// This issue date, taken from the user's time zone, is replaced further
						// down by the payment date.
						newFile.getFundTransfer().getIss_date().setValue(Utils.getUserDate(applyUser.getTimeZone()));
						newFile.getFundTransfer().getOpen_chrg_brn_by_code().setValue("01");
						
				
						// Fresh reference and transaction ids for each term keep the transfers
						// distinct when one order yields several.
						newFile.getRef_id().setValue(ReferenceIdGenerator.generate("FT"));
						newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
						newFile.getBrch_code().setValue("00001");
						newFile.getProduct_code().setValue("FT");

						newFile.getCompany_id().setValue(new Integer(applyUser.getCompanyId()));
						newFile.getCompany_name().setValue(applyUser.getCompany());
						newFile.getAppl_date().setValue(Utils.getUserDate(applyUser.getTimeZone()));
						// The cast selects the String overload of setValue for the bare null,
						// which clears the status.
						newFile.getTnx_stat_code().setValue((String)null);
						newFile.getTnx_type_code().setValue("01");
						newFile.getFundTransfer().getFt_type().setValue("02");

						//without an amount, the percentage of the order amount is used.
						BigDecimal paymentAmt = payment.getAmt().getValue() != null ? payment.getAmt().getValue(): payment.getPct().getValue().multiply(poFile.getAmt().getValue()).movePointLeft(2);
						// A stated term amount wins; without one, the percentage is applied to the
						// order amount and shifted two decimal places, so pct 25 on an order of
						// 1000 gives 25000 and then 250.
						newFile.getAmt().setValue(paymentAmt);
						newFile.getTnx_amt().setValue(paymentAmt);
							
						/**
						 * Basically, use the currency of payment terms
						 */
						newFile.setCur_code(payment.getCur_code());
						newFile.setTnx_cur_code(payment.getCur_code());
						// Liability is set to the same amount as the transfer.
						newFile.setLiab_amt(newFile.getAmt());

			
						/**
						 * and the expected date can be used to fill the value date
						 */
						newFile.getFundTransfer().setTnx_val_date(payment.getPaymt_date());
						newFile.getFundTransfer().setIss_date(payment.getPaymt_date());
						newFile.getFundTransfer().getTnx_type_code().setValue("02");
			
						//if any, copying invoice number
						if (poFile.getBaseLine().getObjectData().getField("invoice_cust_ref_id") != null)
						{
							// The invoice reference is copied twice, into the customer reference
							// and as an extra data field, and only when the baseline carries one.
							newFile.getFundTransfer().getCust_ref_id().setValue(
									poFile.getBaseLine().getObjectData().getField("invoice_cust_ref_id").getStringValue());						
							StringField invoiceCustRefId = new StringField(poFile.getBaseLine().getObjectData().getField("invoice_cust_ref_id").getStringValue());
							newFile.getFundTransfer().getObjectData().addField("invoice_cust_ref_id",invoiceCustRefId);
						}
						//copying purchase order details					
						newFile.getFundTransfer().getObjectData().addField("po_cust_ref_id",poFile.getCust_ref_id());
						
						/**
						 * Sender Information
						 */
						

						Correspondent sender = poFile.getSender();
						// The sender's street and town fill address lines one and two, and its
						// country fills dom, before the correspondent is attached to the transfer.
						sender.setAddress_line_1(sender.getStreet_name());
						sender.setAddress_line_2(sender.getTown_name());
						sender.setDom(sender.getCountry());

						newFile.setSender(sender); 
						
						/**
						 * Receiver will be the beneficiary too
						 */
						Correspondent receiver = poFile.getReceiver();
						// The order's receiver becomes the transfer's counterparty, and its
						// address is laid out the same way as the sender's.
						receiver.setAddress_line_1(receiver.getStreet_name());
						receiver.setAddress_line_2(receiver.getTown_name());
						receiver.setDom(receiver.getCountry());
						newFile.addCounterparty(receiver); 
						// The counterparty at index 0 is read back and given the transfer's
						// currency, amount, branch and reference.
						Counterparty counterparty = (Counterparty) newFile.getListOfCounterparties().get(0);
						counterparty.setCounterparty_cur_code(newFile.getCur_code());
						counterparty.setCounterparty_amt(newFile.getAmt());
						counterparty.setBrch_code(newFile.getBrch_code());
						counterparty.setRef_id(newFile.getRef_id());
						// The receiver's name is also stored as a product data field.
						StringField bene = new StringField(receiver.getName().getValue());
						newFile.getProduct().getObjectData().addField("objectdata_counterparty_name", bene);
						/**
						 * Reimbursement linking
						 */
				
						newFile.setIssuing_Bank(poFile.getIssuing_bank());
						// The issuing bank copied from the order gets the transfer's own
						// reference, transaction id and company id.
						newFile.getIssuing_Bank().getRef_id().setValue(newFile.getRef_id().getValue());
						newFile.getIssuing_Bank().getTnx_id().setValue(newFile.getTnx_id().getValue());
						newFile.getIssuing_Bank().getCompany_id().setValue(newFile.getCompany_id().getValue());
						newFile.getFundTransfer().getObjectData().addField("counterparty_bic", poFile.getBaseLine().getFin_inst_bic());				

						newFile.setAccount_with_bank(poFile.getAdvising_bank());

						/**
						 * The Seller entity is checked and recorded in the FT
						 */
						if (poFile.getEntity().isNull() || poFile.getEntity().getValue().length() == 0)
						{
							//no seller entity
						}
						else
						{
							// A non-empty order entity is looked up for the buyer company and kept
							// only if that entity lists the transfer's product code; otherwise the
							// entity is set to an empty string.
							Entity entity = new Entity();
							entity.retrieve(newFile.getCompany_id().getValue().toString(), poFile.getEntity().getValue());
					
							if (entity.getProducts().contains(newFile.getProduct_code().getValue()))
							{
								newFile.setEntity(poFile.getEntity());
							}
							else
							{
								newFile.setEntity(new StringField(""));
							}
						}

						// Link code "02" ties the transfer to its order before it is saved.
						newFile.linkTnxfile(poFile,"02");
						// Saved with a false authorisation flag and status UNSIGNED, unlike the
						// DRAFT saves of the order connectors.
						newFile.saveFile(new GTPAuthorisation(false),"FT","SUBMIT","UNSIGNED","01",applyUser); 

				
						LOG.info( "ApplyToFTConnector, create a new FT, ref_id="+
							newFile.getRef_id() + " from ref_id=" + poFile.getRef_id());

					}				
				}
				
			} catch (Exception e) {
				// Any failure ends the loop, so the terms after the failing one get no transfer.
				throw new InterfaceException("ApplyToInvoiceConnector, exception", e);
			}
		}
		else {
			LOG.warn( "ApplyToInvoiceConnector, File is not a PO File, class" + object.getClass().getName());
		}
	}

	public void init() {
		try {
			applyUser = GTPSecurity.getUserInstance();
			// Only the company type is set here; the company abbreviation and id are filled in for
			// each order in handle.
			applyUser.setCompanyType("03");
		} catch (Exception e) {
			LOG.error("ApplyToFTConnector, initalization error", e);
		}
	}

}

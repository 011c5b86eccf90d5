/*
 * Converts a transaction product into a copy addressed to a counterparty company and passes it on
 * down an event chain. handle first looks up the counterparty company named by the environment
 * entry counterparty_company_abbv_name. It then picks a branch by the product's runtime type and
 * wraps the product in a matching Counterparty… class. It sets the product's company id and name,
 * then the company id of its bank parties, narratives, comments and child lists, all to the
 * looked-up company. Only then does it fire the wrapper to the producer's consumers. Lookup
 * failures and other GTPExceptions are rethrown as InterfaceException, and objects that match no
 * branch produce no event at all.
 */
package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.collaboration.product.baselinecn.util.CounterPartyCreditNoteInvoice;
import com.oblatro.portal.collaboration.product.bg.CounterpartyBankerGuaranteeFile;
import com.oblatro.portal.collaboration.product.cn.CounterPartyCreditNoteFile;
import com.oblatro.portal.collaboration.product.cr.CounterPartyCreditNoteCRFile;
import com.oblatro.portal.collaboration.product.ec.CounterpartyExportCollectionFile;
import com.oblatro.portal.collaboration.product.ft.CounterpartyFundTransferFile;
import com.oblatro.portal.collaboration.product.ic.CounterpartyImportCollectionFile;
import com.oblatro.portal.collaboration.product.in.CounterpartyInvoiceFile;
import com.oblatro.portal.collaboration.product.ir.CounterpartyInwardRemittanceFile;
import com.oblatro.portal.collaboration.product.lc.CounterpartyLetterOfCreditFile;
import com.oblatro.portal.collaboration.product.po.CounterpartyInvoicePayableFile;
import com.oblatro.portal.collaboration.product.po.CounterpartyPurchaseOrderFile;
import com.oblatro.portal.collaboration.product.sg.CounterpartyShippingGuaranteeFile;
import com.oblatro.portal.collaboration.product.si.CounterpartyStandbyIssuedFile;
import com.oblatro.portal.collaboration.product.so.CounterpartySellOrderFile;
import com.oblatro.portal.collaboration.product.sr.CounterpartyStandbyReceivedFile;
import com.oblatro.portal.collaboration.product.tf.CounterpartyFinancingRequestFile;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCRFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.util.Iterator;

/**
 * Acts as both ends of a link in the event chain: as an ObjectConsumer it receives objects through
 * handle, and as an AbstractObjectProducer it forwards the rewritten counterparty products with
 * fire. The class keeps no fields of its own, so each call depends only on its argument and on the
 * environment entry read inside handle.
 */
public class CounterpartyProductInitiator extends AbstractObjectProducer  implements ObjectConsumer
{

   /**
    * Implementation of {@link ObjectConsumer}.
    */
	public void handle (final Object object) throws InterfaceException
   {
      // Anything that is not a TransactionProductFile, including null, fails this test. Such input
      // returns quietly, with no lookup, no event and no exception.
      if (object instanceof TransactionProductFile)
      {
         // Covers both the company lookup and every branch, so a GTPException raised anywhere
         // below reaches the single catch at the end and leaves the method as an
         // InterfaceException.
         try
         {
        	// Declared without a value. The compiler still sees it as definitely assigned after
        	// the inner try, because its catch block always throws.
        	GTPCompany counterpartyCompany ;
            try {
            	 // The environment entry is cast straight to String. A value of any other type
            	 // throws ClassCastException, which neither catch block handles, so it propagates
            	 // unchanged rather than as an InterfaceException.
            	 counterpartyCompany = GTPSecurity.getCompany((String) this.getEnvironment().getEntry("counterparty_company_abbv_name"));              
           } catch (CompanyNotFoundException cnfe) {
              // Rewraps the lookup failure as a GTPException so the outer catch turns it into an
              // InterfaceException like any other failure. Only the message of the
              // CompanyNotFoundException is carried over, not the exception itself.
              throw new GTPException(cnfe.getMessage());
           }
            // Read once and reused for every company_id set below. For example, if the looked-up
            // company has id 42, the product, each bank party, each narrative and each child item
            // all end up with company_id 42.
            Integer counterpartyCompanyId = counterpartyCompany.getIdAsInteger();
            // The company name written to each product comes from the looked-up company's
            // abbreviated name, not directly from the environment string. The lookup and these two
            // reads happen before any type check, so a failed lookup throws even for a product
            // type that no branch handles.
            String counterpartyCompanyAbbvName = counterpartyCompany.getAbbv_name();
            
            // The branches are tested in order and only the first match runs. If any of these
            // product types extends another in the list, its position in this chain decides which
            // wrapper and which field updates it gets.
            if (object instanceof LetterOfCreditFile)
            {
               // The Counterparty wrapper is built from the incoming product, and all changes
               // below are made on the wrapper before it is fired.
               final CounterpartyLetterOfCreditFile counterpartyProduct = new CounterpartyLetterOfCreditFile((LetterOfCreditFile) object);
               // Product-level owner fields come first: the company id gets the counterparty's
               // numeric id and the company name gets its abbreviated name.
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of all parties to the counterparty company
               counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
               // Each of these getters is dereferenced without a null check. A null party would
               // end handle with a NullPointerException, which is outside both catch blocks.
               counterpartyProduct.getAdvising_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAdvise_thru_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCredit_available_with_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getDrawee_details_bank().getCompany_id().setValue(counterpartyCompanyId);

               // Update the company_id of all narratives to the counterparty company
               counterpartyProduct.getNarrative_additional_amount().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_additional_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_charges().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_documents_required().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_goods().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_payment_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_period_presentation().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_sender_to_receiver().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_shipment_period().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_full_details().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAmd_details().getCompany_id().setValue(counterpartyCompanyId);

               // Fires only after every company_id has been set, so consumers never see a partly
               // rewritten product. The call is inside the try, so a GTPException raised while
               // firing is also turned into an InterfaceException.
               this.fire(counterpartyProduct);
            }
            else if (object instanceof StandbyIssuedFile)
            {
               // Performs the same set of party and narrative updates as the letter-of-credit
               // branch, including the advise-thru bank and the amendment details.
               final CounterpartyStandbyIssuedFile counterpartyProduct = new CounterpartyStandbyIssuedFile((StandbyIssuedFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of all parties to the counterparty company
               counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAdvising_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAdvise_thru_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCredit_available_with_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getDrawee_details_bank().getCompany_id().setValue(counterpartyCompanyId);

               // Update the company_id of all narratives to the counterparty company
               counterpartyProduct.getNarrative_additional_amount().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_additional_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_charges().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_documents_required().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_goods().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_payment_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_period_presentation().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_sender_to_receiver().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_shipment_period().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_full_details().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAmd_details().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            else if (object instanceof StandbyReceivedFile)
            {
               // Compared with the standby-issued branch, this one sets no advise-thru bank and no
               // amendment details. It updates only the four banks and the narratives listed
               // below.
               final CounterpartyStandbyReceivedFile counterpartyProduct = new CounterpartyStandbyReceivedFile((StandbyReceivedFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of all parties to the counterparty company
               counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAdvising_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCredit_available_with_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getDrawee_details_bank().getCompany_id().setValue(counterpartyCompanyId);

               // Update the company_id of all narratives to the counterparty company
               counterpartyProduct.getNarrative_additional_amount().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_additional_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_charges().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_documents_required().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_goods().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_payment_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_period_presentation().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_sender_to_receiver().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_shipment_period().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_full_details().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            else if (object instanceof BankerGuaranteeFile)
            {
               // The bank parties here are the issuing, advising, confirming and recipient banks.
               // The only narrative touched is additional instructions, next to the comment, free
               // text and amendment details.
               final CounterpartyBankerGuaranteeFile counterpartyProduct = new CounterpartyBankerGuaranteeFile((BankerGuaranteeFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of all parties to the counterparty company
               counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAdvising_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getConfirming_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getRecipient_bank().getCompany_id().setValue(counterpartyCompanyId);

               // Update the company_id of all narratives to the counterparty company
               counterpartyProduct.getNarrative_additional_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAmd_details().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            else if (object instanceof ShippingGuaranteeFile)
            {
               // This product has one bank party. The goods description is handled like a
               // narrative, so its company_id is reassigned along with the comment and the free
               // text.
               final CounterpartyShippingGuaranteeFile counterpartyProduct = new CounterpartyShippingGuaranteeFile((ShippingGuaranteeFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of the parties and narratives to the counterparty company
               counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getGoods_desc().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            else if (object instanceof ExportCollectionFile)
            {
               // Export collections carry four bank roles: remitting, collecting, presenting and
               // correspondent. Each role's company_id is reassigned.
               final CounterpartyExportCollectionFile counterpartyProduct = new CounterpartyExportCollectionFile((ExportCollectionFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of all parties to the counterparty company
               counterpartyProduct.getRemitting_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCollecting_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getPresenting_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCorrespondent_bank().getCompany_id().setValue(counterpartyCompanyId);

               // Update the company_id of all narratives to the counterparty company
               counterpartyProduct.getNarrative_description_goods().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_additional_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            else if (object instanceof ImportCollectionFile)
            {
               // Uses the same updates as the export-collection branch, except that no
               // correspondent bank is touched.
               final CounterpartyImportCollectionFile counterpartyProduct = new CounterpartyImportCollectionFile((ImportCollectionFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of all parties to the counterparty company
               counterpartyProduct.getRemitting_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCollecting_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getPresenting_bank().getCompany_id().setValue(counterpartyCompanyId);

               // Update the company_id of all narratives to the counterparty company
               counterpartyProduct.getNarrative_description_goods().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getNarrative_additional_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            else if (object instanceof InwardRemittanceFile)
            {
               // Inward remittances update only the remitting and issuing banks, plus the
               // additional-instructions narrative, the comment and the free text.
               final CounterpartyInwardRemittanceFile counterpartyProduct = new CounterpartyInwardRemittanceFile((InwardRemittanceFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of all parties to the counterparty company
               counterpartyProduct.getRemitting_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);

               // Update the company_id of all narratives to the counterparty company
               counterpartyProduct.getNarrative_additional_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            else if (object instanceof FundTransferFile)
            {
               // The fund-transfer source type comes from the cash product package, not the trade
               // packages used by the branches above. The wrapper is still handled the same way.
               final CounterpartyFundTransferFile counterpartyProduct = new CounterpartyFundTransferFile((FundTransferFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of all parties to the counterparty company
               counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getAccount_with_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getPay_through_bank().getCompany_id().setValue(counterpartyCompanyId);

               // Update the company_id of all narratives to the counterparty company
               counterpartyProduct.getNarrative_additional_instructions().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            else if (object instanceof FinancingRequestFile)
            {
               // Uses the same shape as the shipping-guarantee branch: one issuing bank, then the
               // goods description, comment and free text.
               final CounterpartyFinancingRequestFile counterpartyProduct = new CounterpartyFinancingRequestFile((FinancingRequestFile) object);
               counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

               // Update the company_id of the parties and narratives to the counterparty company
               counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getGoods_desc().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
               counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

               this.fire(counterpartyProduct);
            }
            

			else if (object instanceof PurchaseOrderFile) {
				// Purchase orders and the three open-account branches after this one keep child
				// items in lists as well as in single fields. Each item carries its own
				// company_id, so it must be rewritten in its own loop.
				final CounterpartyPurchaseOrderFile counterpartyProduct = new CounterpartyPurchaseOrderFile(
						(PurchaseOrderFile) object);
				counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

				// Update the company_id of all parties to the counterparty company
				counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getSeller_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getBuyer_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getAdvising_bank().getCompany_id().setValue(counterpartyCompanyId);
				// Walks the contacts list with a raw Iterator and casts each element to
				// ContactPerson. An empty list leaves nothing to change, and an element of any
				// other type throws ClassCastException, which is not caught here.
				for (final Iterator i = counterpartyProduct.getListOfContacts().iterator(); i.hasNext();) {
					final ContactPerson cp = (ContactPerson) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}
				// The loop variable keeps the name cp, but each element here is cast to
				// PaymentTerm.
				for (final Iterator i = counterpartyProduct.getListOfPayments().iterator(); i.hasNext();) {
					final PaymentTerm cp = (PaymentTerm) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}

				// Each incoterm entry gets the counterparty company id.
				for (final Iterator i = counterpartyProduct.getListOfIncoTerms().iterator(); i.hasNext();) {
					final IncoTerm item = (IncoTerm) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// Adjustments, taxes and freight charges are all cast to the same Allowance type,
				// yet each comes from a separate list and needs its own loop.
				for (final Iterator i = counterpartyProduct.getListOfAdjustments().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfTaxes().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// User-info entries are rewritten in the same way.
				for (final Iterator i = counterpartyProduct.getListOfUserInfo().iterator(); i.hasNext();) {
					final UserInfo item = (UserInfo) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfFreightCharges().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// Routing summaries are held as Transport items.
				for (final Iterator i = counterpartyProduct.getListOfRoutingSummaries().iterator(); i.hasNext();) {
					final Transport item = (Transport) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// Single narrative objects are done last, after all the lists, and then the
				// product is fired.
				counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

				this.fire(counterpartyProduct);

			} else if (object instanceof SellOrderFile) {
				// Sell orders receive exactly the same bank, list and narrative updates as
				// purchase orders.
				final CounterpartySellOrderFile counterpartyProduct = new CounterpartySellOrderFile(
						(SellOrderFile) object);
				counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

				// Update the company_id of all parties to the counterparty company
				counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getSeller_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getBuyer_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getAdvising_bank().getCompany_id().setValue(counterpartyCompanyId);
				// Contacts are rewritten first, then payment terms, as in the purchase-order
				// branch. The same ClassCastException risk applies if a list holds an unexpected
				// type.
				for (final Iterator i = counterpartyProduct.getListOfContacts().iterator(); i.hasNext();) {
					final ContactPerson cp = (ContactPerson) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}
				for (final Iterator i = counterpartyProduct.getListOfPayments().iterator(); i.hasNext();) {
					final PaymentTerm cp = (PaymentTerm) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfIncoTerms().iterator(); i.hasNext();) {
					final IncoTerm item = (IncoTerm) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfAdjustments().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// Taxes share the Allowance type with adjustments and freight charges.
				for (final Iterator i = counterpartyProduct.getListOfTaxes().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfUserInfo().iterator(); i.hasNext();) {
					final UserInfo item = (UserInfo) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfFreightCharges().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfRoutingSummaries().iterator(); i.hasNext();) {
					final Transport item = (Transport) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// Only the comment and free text are single narratives here, and they are updated
				// just before firing.
				counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

				this.fire(counterpartyProduct);

			} else if (object instanceof InvoiceFile) {
				// Invoices repeat the purchase-order pattern: four bank roles, eight child lists,
				// then the comment and free text.
				final CounterpartyInvoiceFile counterpartyProduct = new CounterpartyInvoiceFile((InvoiceFile) object);
				counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

				// Update the company_id of all parties to the counterparty company
				counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getSeller_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getBuyer_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getAdvising_bank().getCompany_id().setValue(counterpartyCompanyId);
				for (final Iterator i = counterpartyProduct.getListOfContacts().iterator(); i.hasNext();) {
					final ContactPerson cp = (ContactPerson) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}
				for (final Iterator i = counterpartyProduct.getListOfPayments().iterator(); i.hasNext();) {
					final PaymentTerm cp = (PaymentTerm) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfIncoTerms().iterator(); i.hasNext();) {
					final IncoTerm item = (IncoTerm) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfAdjustments().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfTaxes().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// User-info entries in the invoice each take the counterparty company id.
				for (final Iterator i = counterpartyProduct.getListOfUserInfo().iterator(); i.hasNext();) {
					final UserInfo item = (UserInfo) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfFreightCharges().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfRoutingSummaries().iterator(); i.hasNext();) {
					final Transport item = (Transport) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// The comment and free text of the invoice are updated just before it is fired.
				counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

				this.fire(counterpartyProduct);

			} else if (object instanceof InvoicePayableFile) {
				// Payable invoices also follow the purchase-order pattern field for field.
				final CounterpartyInvoicePayableFile counterpartyProduct = new CounterpartyInvoicePayableFile(
						(InvoicePayableFile) object);
				counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

				// Update the company_id of all parties to the counterparty company
				counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getSeller_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getBuyer_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getAdvising_bank().getCompany_id().setValue(counterpartyCompanyId);
				for (final Iterator i = counterpartyProduct.getListOfContacts().iterator(); i.hasNext();) {
					final ContactPerson cp = (ContactPerson) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}
				for (final Iterator i = counterpartyProduct.getListOfPayments().iterator(); i.hasNext();) {
					final PaymentTerm cp = (PaymentTerm) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfIncoTerms().iterator(); i.hasNext();) {
					final IncoTerm item = (IncoTerm) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfAdjustments().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfTaxes().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// Each user-info item on the payable invoice is rewritten.
				for (final Iterator i = counterpartyProduct.getListOfUserInfo().iterator(); i.hasNext();) {
					final UserInfo item = (UserInfo) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfFreightCharges().iterator(); i.hasNext();) {
					final Allowance item = (Allowance) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				for (final Iterator i = counterpartyProduct.getListOfRoutingSummaries().iterator(); i.hasNext();) {
					final Transport item = (Transport) i.next();
					item.getCompany_id().setValue(counterpartyCompanyId);
				}

				// The comment and free text of the payable invoice are updated before firing.
				counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getFree_format_text().getCompany_id().setValue(counterpartyCompanyId);

				this.fire(counterpartyProduct);

			} else if (object instanceof CreditNoteFile) {
				// Credit notes have a much smaller set. Their invoice list is rewritten first,
				// then the issuing bank and the back-office comment. No free-format text or other
				// narrative is touched in this branch.
				final CounterPartyCreditNoteFile counterpartyProduct = new CounterPartyCreditNoteFile((CreditNoteFile) object);
				counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

				// Update the company_id of all invoices to the counterparty company
				for (final Iterator i = counterpartyProduct.getListOfInvoices().iterator(); i.hasNext();) {
					final CounterPartyCreditNoteInvoice cp = (CounterPartyCreditNoteInvoice) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}

				// These are the only single sub-objects reassigned for a credit note.
				counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);

				// Fires once the invoice list and the single fields have been updated.
				this.fire(counterpartyProduct);

			} else if (object instanceof CreditNoteCRFile) {
				// Matches the credit-note branch exactly: the invoice list, then the issuing bank
				// and the back-office comment.
				final CounterPartyCreditNoteCRFile counterpartyProduct = new CounterPartyCreditNoteCRFile(
						(CreditNoteCRFile) object);
				counterpartyProduct.getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getCompany_name().setValue(counterpartyCompanyAbbvName);

				// Update the company_id of all invoices to the counterparty company
				for (final Iterator i = counterpartyProduct.getListOfInvoices().iterator(); i.hasNext();) {
					final CounterPartyCreditNoteInvoice cp = (CounterPartyCreditNoteInvoice) i.next();
					cp.getCompany_id().setValue(counterpartyCompanyId);
				}

				counterpartyProduct.getIssuing_bank().getCompany_id().setValue(counterpartyCompanyId);
				counterpartyProduct.getBo_comment().getCompany_id().setValue(counterpartyCompanyId);

				// If none of the branches above match, the method reaches here without firing, so
				// that product simply produces no event.
				this.fire(counterpartyProduct);
			}

         }
 	    catch (GTPException exc) {
           // Every GTPException, whether from the lookup or from a branch, becomes an
           // InterfaceException with an empty message. The original exception is attached as the
           // cause.
           throw new InterfaceException("", exc);
        }
  }
}
}

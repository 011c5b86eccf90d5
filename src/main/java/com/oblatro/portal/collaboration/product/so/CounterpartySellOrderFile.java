package com.oblatro.portal.collaboration.product.so;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLine;
import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLineFile;
import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrder;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sell Order file as seen by the Counterparty of a
 * financial institution ("the bank").
 *
 */
public class CounterpartySellOrderFile extends CounterpartyBaseLineFile {
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CounterpartySellOrderFile.class);

	/**
	 * Constructor.
	 */
	public CounterpartySellOrderFile() {
		// Set the counterparty sell order as base line
		this.setProduct(new CounterpartySellOrder());

		// Set relevant field values
		this.getProduct_code().setValue("SO");
	}

	/**
	 * Constructor with file.
	 * @param prodFile - present SellOrderFile
	 * @throws GTPException
	 */
	public CounterpartySellOrderFile(final SellOrderFile prodFile) throws GTPException{
		// Unlike the no-argument constructor, this one neither installs a CounterpartySellOrder
		// nor sets the product code, so all state comes from completeWith.
		this.completeWith(prodFile);
	}

	/**
	 * Specific File visitor.
	 * @param visitor - FileVisitor
	 */
	@Override
	public void accept(final FileVisitor visitor) {
		// Calling visit with this lets the visitor choose the overload for this file type.
		visitor.visit(this);   
	}

	/**
	 * Check if the master transaction can be created.
	 * @param operation - String
	 * @param isBank - boolean
	 * @param isSigned - boolean
	 * @return boolean
	 */
	@Override
	public boolean canCreateMaster(final String operation, final boolean isBank, final boolean isSigned) {
		// A non-bank user needs a signed SUBMIT with transaction type "21". A bank user needs a
		// signed SUBMIT where the product status is neither "01" nor "18", and the transaction
		// type is not checked.
		if(!isBank) {
			// If not bank, check that tnx type is "21"
			if(isSigned && ("SUBMIT".equals(operation)) && ("21".equals(
					this.getTnx_type_code().getValue()))) {
				return true;
			} else {
				// Otherwise, return false
				return false;
			}
		}

		// If bank, check that product status is neither "01" nor "18"
		if(isSigned && ("SUBMIT".equals(operation)) && !"01".equals(this.getProd_stat_code().getValue())
				&& !"18".equals(this.getProd_stat_code().getValue())) {
			return true;
		}

		return false;
	}

	/**
	 * Fill the file with the bulk objects.
	 * @param bulkObjects - resource
	 */
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException {
		super.fillFileWith(bulkObjects);
	}

	/**
	 * @return the invoice.
	 */
	public CounterpartySellOrder getInvoice() {
		// The cast throws ClassCastException if the base line is not a CounterpartySellOrder.
		// getSellOrder returns the same object.
		return (CounterpartySellOrder) this.getBaseLine();
	}

	/**
	 * Gets the main bank.
	 * @return the bank
	 */
	@Override
	public Bank getMain_bank() {
		// The main bank is the advising bank. It pairs with role code "02" below.
		return this.getAdvising_bank();
	}

	/**
	 * Gets the main bank role.
	 * @return the bank role
	 */
	@Override
	public String getMain_bank_role_code() {
		return "02";
	}
	/**
	 * Gets the new component
	 * @return CounterpartyBaseline
	 */
	@Override
	public CounterpartyBaseLine getNewBaseLineInstance() {
		return new CounterpartySellOrder();
	}

	/**
	 * Gets the new component
	 * @return CounterpartyBaseLine
	 */
	@Override
	public CounterpartyBaseLine getNewBaseLineInstance(final MasterBaseLine masterBaseLine) throws GTPException {
		// A master that is not a MasterSellOrder fails the cast. A null master gives an empty sell
		// order.
		return new CounterpartySellOrder((MasterSellOrder)masterBaseLine);
	}

	/**
	 * Gets the new component from Template
	 * @param template Template object
	 * @return CounterpartyBaseline
	 */
	public CounterpartyBaseLine getNewBaseLineInstance(TemplateBaseLine template) {
		return null;
	}

	/**
	 * Gets the new master object.
	 * @return the master file
	 */
	public MasterBaseLineFile getNewMasterBaseLineFileInstance() {
		return new MasterSellOrderFile();
	}

	/**
	 * @return the sell order.
	 */
	public CounterpartySellOrder getSellOrder() {
		return (CounterpartySellOrder) this.getBaseLine();
	}

	/**
	 * Sets the main bank.
	 * @param bank the bank to set.
	 */
	@Override
	public void setMain_bank(final Bank bank) {
		try {
			// If the bank cannot be wrapped, the advising bank is kept and an unchecked exception
			// is thrown.
			this.advising_bank = new CounterpartyBank(bank);
		} catch (GTPException e) {
			throw new IllegalStateException("unable to set counterparty bank.", e);
		}
	}

	/**
	 * Convert the File to an XML representation
	 * @param locale Locale
	 * @return value XML representation of the File
	 */
	@Override
	public String toXML(final String locale) {
		// Build the string
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<so_tnx_record>");
		// The element order here is the order of the XML output: base line, line items, the four
		// banks, the lists, the comments, and then the parent's fields, all inside so_tnx_record.
		xmlString.append(getBaseLine().toXML(locale));
		xmlString.append("<line_items>");
		Iterator ite = this.getListOfItems().iterator();
		while(ite.hasNext()) {
			// Every line item must be a File, or the cast fails.
			xmlString.append(((File) ite.next()).toXML(locale));
		}
		xmlString.append("</line_items>");
		// toXML is called on each bank directly, so none of the four banks may be null here.
		xmlString.append("<issuing_bank>").append(this.getIssuing_bank().toXML(locale)).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(this.getSeller_bank().toXML(locale)).append("</seller_bank>");
		xmlString.append("<advising_bank>").append(this.getAdvising_bank().toXML(locale)).append("</advising_bank>");
		xmlString.append("<buyer_bank>").append(this.getBuyer_bank().toXML(locale)).append("</buyer_bank>");
		xmlString.append(this.getListOfContacts().toXML(locale, "contacts", "contact"));
		xmlString.append(this.getListOfPayments().toXML(locale, "payments", "payment"));
		xmlString.append(this.getListOfIncoTerms().toXML(locale, "incoterms", "incoterm"));
		xmlString.append(this.getListOfAdjustments().toXML(locale, "adjustments", "allowance"));
		xmlString.append(this.getListOfTaxes().toXML(locale, "taxes", "allowance"));
		xmlString.append(this.getListOfFreightCharges().toXML(locale, "freight_charges", "allowance"));
		xmlString.append(getListOfUserInfo().toXML(locale, "user_defined_informations","user_defined_information"));
		xmlString.append(getListOfRoutingSummaries().toXML(locale, "routing_summaries","routing_summary"));
		xmlString.append("<bo_comment>").append(this.getBo_comment().toXML(locale)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(this.getFree_format_text().toXML(locale)).append("</free_format_text>");
		xmlString.append(super.toXML(locale));
		xmlString.append("</so_tnx_record>");

		LOG.debug("Purchase order, to XML=\n" + xmlString.toString());

		return xmlString.toString();
	}

	/**
	 * Update the file.
	 * @param productCode - String
	 * @param authorised - authorisation of the user
	 * @param operation - String
	 * @param mode - String
	 * @param tnxTypeCode - String
	 * @param user - GTPUser
	 * @exception GTPException Thrown if an error occurred during operation
	 */
	@Override
	public void updateValues(final String productCode, final GTPAuthorisation authorised,
							 final String operation, final String mode,
							 final String tnxTypeCode, final GTPUser user)
	throws GTPException {
		// Call parent method
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
        
    	// Check if a master transaction can be created
		if (this.canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(getTnx_stat_code().getValue()))) {
			// Only type "21" stamps the release time and copies amount and currency into the
			// liability and transaction fields.
			if ("21".equals(this.getTnx_type_code().getValue())) {
				this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
				// The reset must come before the copies below, so that with product status "01"
				// the liability and transaction amounts are also null.
				if ("01".equals(this.getProd_stat_code().getValue())) {
					this.setAmt(null);
					this.setCur_code(null);
				}
				this.setLiab_amt(this.getAmt());
				this.setLiab_cur_code(this.getCur_code());
				this.setTnx_amt(this.getAmt());
				this.setTnx_cur_code(this.getCur_code());
			}
			// The status moves from "03" to "04". Because isSigned is derived from status "03", a
			// repeated update cannot pass canCreateMaster again.
			this.getTnx_stat_code().setValue("04");
		}
	}
}

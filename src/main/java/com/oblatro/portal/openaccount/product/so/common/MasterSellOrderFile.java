package com.oblatro.portal.openaccount.product.so.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;

import java.util.Iterator;

/**
 * Transaction file for the sell order. Its baseline is a MasterSellOrder and its main bank is the
 * advising bank.
 */
public class MasterSellOrderFile extends MasterBaseLineFile {
	// -----------------------------------------------------------------
	// CONSTANTS
	// -----------------------------------------------------------------
	/**
	 * <code>SELL_ORDER_SCREEN</code> is the name of the screen used to display
	 * a sell order.
	 */
	private static final String SELL_ORDER_SCREEN = "SellOrderScreen";

	// -----------------------------------------------------------------
	// CONSTRUCTOR
	// -----------------------------------------------------------------
	/**
	 * Constructs a "empty" sell order file instance.
	 */
	public MasterSellOrderFile() {
		// An empty sell order is attached as the product, and the file's own product code is also
		// set to SO.
		setProduct(new MasterSellOrder());
		getProduct_code().setValue("SO");
	}

	/**
	 * Constructs a sell order file instance.
	 * 
	 * @param tnxFile
	 *            is a tnx file that contains all the information of the
	 *            transaction. It will be retrieved in the main baseLine.
	 */
	public MasterSellOrderFile(SellOrderFile tnxFile) throws GTPException {
		super(tnxFile);
	}

	// -----------------------------------------------------------------
	// METHODS
	// -----------------------------------------------------------------
	/**
	 * @see com.oblatro.portal.product.util.File#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	public void accept(FileVisitor fileVisitor) {
		fileVisitor.visit(this);
	}

	/**
	 * Gets main bank depending on the product. For Sell Order case, it's the
	 * advising bank (code 02).
	 */
	public MasterBank getMain_bank() {
		return getAdvising_bank();
	}

	/**
	 * Must stay consistent with getMain_bank and setMain_bank, which both use the advising bank.
	 */
	public String getMain_bank_role_code() {
		return "02";
	}

	/**
	 * A null baseline yields an empty MasterSellOrder rather than an error.
	 */
	public MasterBaseLine getNewMasterBaseLineInstance(BaseLine baseline)
			throws GTPException {
		return new MasterSellOrder(baseline);
	}

	/**
	 * @see com.oblatro.portal.product.util.File#getScreenName()
	 */
	public String getScreenName() {
		return SELL_ORDER_SCREEN;
	}

	/**
	 * Throws ClassCastException if the baseline is not a MasterSellOrder.
	 */
	public MasterSellOrder getSellOrder() {
		return (MasterSellOrder) getBaseLine();
	}

	/**
	 * @see com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile#setMain_bank(com.oblatro.portal.product.common.MasterBank)
	 */
	public void setMain_bank(final MasterBank mainBank) {
		// Main bank and advising bank are the same field here, so setting one replaces the other.
		setAdvising_bank(mainBank);
	}

	/**
	 * Create XML of this object
	 * 
	 * @param language
	 *            the user local ( fr,en,es,...)
	 * @return the XML String which contain all informations of and object.
	 */
	public String toXML(final String language) {
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		// Sections are appended in a fixed order inside so_tnx_record, and moving these calls
		// changes the document layout. Child fragments are inserted as returned, and each bank
		// getter below must return non-null because toXML is called on it.
		xmlString.append("<so_tnx_record>");
		xmlString.append(getBaseLine().toXML(language));

		xmlString.append("<line_items>");
		// Every item must be a File or the cast fails. An empty list still writes an empty
		// line_items element.
		final Iterator ite = getListOfItems().iterator();
		while (ite.hasNext()) {
			final File item = (File) ite.next();
			xmlString.append(item.toXML(language));
		}
		xmlString.append("</line_items>");
		// Issuing bank
		xmlString.append("<issuing_bank>").append(
				getIssuing_bank().toXML(language)).append("</issuing_bank>");

		// Seller bank
		xmlString.append("<seller_bank>").append(
				getSeller_bank().toXML(language)).append("</seller_bank>");

		// Buyer bank
		xmlString.append("<buyer_bank>").append(
				getBuyer_bank().toXML(language)).append("</buyer_bank>");

		// Advising bank
		xmlString.append("<advising_bank>").append(
				getAdvising_bank().toXML(language)).append("</advising_bank>");

		xmlString.append(getListOfContacts().toXML(language, "contacts",
				"contact"));
		xmlString.append(getListOfPayments().toXML(language, "payments",
				"payment"));
		xmlString.append(getListOfIncoTerms().toXML(language, "incoterms",
				"incoterm"));
		xmlString.append(getListOfAdjustments().toXML(language, "adjustments",
				"adjustment"));
		xmlString.append(getListOfTaxes().toXML(language, "taxes", "tax"));
		xmlString.append(getListOfUserInfo().toXML(language,
				"user_defined_informations", "user_defined_information"));

		// Freight Charges
		xmlString.append(getListOfFreightCharges().toXML(language,
				"freightCharges", "freightCharge"));

		// Routing Summary
		xmlString.append(getListOfRoutingSummaries().toXML(language,
				"routing_summaries", "routing_summary"));

		xmlString.append(toXMLCharges(language));

		xmlString.append(getPresentationFields().toXML(language));

		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</so_tnx_record>");

		return xmlString.toString();
	}
}

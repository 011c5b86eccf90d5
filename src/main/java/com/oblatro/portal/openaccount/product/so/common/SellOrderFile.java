package com.oblatro.portal.openaccount.product.so.common;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterTransport;
import com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class which inherits from File.
 * <br>
 * this class represents a <b>File</b> in the context of <i>Sell Order</i>
 * <br>
 * Attribute:<br>
 * - invoice : Sell Order<br>
 * A File includes a <b>Sell Order</b> and zero, one or more Line items.
 */
public class SellOrderFile extends BaseLineFile
{
	/**
	 * Default constructor for the SellOrderFile class
	 */
	public SellOrderFile(){
		
		// Create the seller order 
		setProduct(new SellOrder());
		// Same code as the reference id prefix used when building from a purchase order.
		getProduct_code().setValue("SO");
		
	}
	
	/**
	 * Constructor for the SellOrderFile class, built from a master purchase order file
	 * @param masterPOFile
	 * @param seller
	 * @param advisingBank
	 * @throws GTPException
	 */
	public SellOrderFile(MasterPurchaseOrderFile masterPOFile, GTPCompany seller, Bank advisingBank) throws GTPException{
		// Runs the default constructor first, so the product code is already SO before the fields
		// below are filled.
		this();
		// Generate the transaction and reference id
		String ref_id = ReferenceIdGenerator.generate("SO");
		String tnx_id = TransactionIdGenerator.generate();
		getTnx_id().setValue(tnx_id);
		
		// Create the master sell order 
		MasterSellOrder order = new MasterSellOrder();
		order.completeWith(masterPOFile.getProduct());
		order.getRef_id().setValue(ref_id);
		order.setIssuer_ref_id(masterPOFile.getCust_ref_id());
		// This replaces the empty SellOrder set by the default constructor with one built from the
		// master order.
		setBaseLine(new SellOrder(order));

		// Remove any existing cross reference
		if (getCrossReferences() != null && getCrossReferences().size() != 0){
			getCrossReferences().clear();
		}
		
		// setMain_bank is overridden to store into the advising bank, so this sets the advising
		// bank.
		setMain_bank(advisingBank);
		getMain_bank().getRef_id().setValue(ref_id);
		getMain_bank().getTnx_id().setValue(tnx_id);
		// Only the main (advising) bank gets a role code. The other three banks keep whatever role
		// the copied master bank carries.
		getMain_bank().getRole_code().setValue(getMain_bank_role_code());
		// Every bank record, like every child record below, is stamped with the seller's company
		// id rather than the bank's own.
		getMain_bank().getCompany_id().setValue(seller.getIdAsInteger());
		
		setSeller_bank(new Bank(masterPOFile.getSeller_bank()));
		getSeller_bank().getRef_id().setValue(ref_id);
		getSeller_bank().getTnx_id().setValue(tnx_id);
		getSeller_bank().getCompany_id().setValue(seller.getIdAsInteger());

		setBuyer_bank(new Bank(masterPOFile.getBuyer_bank()));
		getBuyer_bank().getRef_id().setValue(ref_id);
		getBuyer_bank().getTnx_id().setValue(tnx_id);
		getBuyer_bank().getCompany_id().setValue(seller.getIdAsInteger());
		
		setIssuing_bank(new Bank(masterPOFile.getIssuing_bank()));
		getIssuing_bank().getRef_id().setValue(ref_id);
		getIssuing_bank().getTnx_id().setValue(tnx_id);
		getIssuing_bank().getCompany_id().setValue(seller.getIdAsInteger());
		
		// Update company information
		getCompany_id().setValue(seller.getIdAsInteger());
		getCompany_name().setValue(seller.getAbbv_name());
		// The entity is cleared, so the new File is not bound to any entity of the purchase order.
		getEntity().setValue(null);
		
		getBaseLine().getSeller_abbv_name().setValue(seller.getAbbv_name());
		
		// Create User info
		UserInfo info = new UserInfo();
		info.getRef_id().setValue(ref_id);
		info.getTnx_id().setValue(tnx_id);
		info.getBrch_code().setValue("00001");
		info.getType().setValue("01");
		// The label is always resolved in English, whatever the user's language.
		info.getLabel().setValue(Localization.getGTPString("en", "PURCHASE_ORDER_INTERFACE_USER_INFO_LABEL"));
		// Read from the master order built above, not from the base line, whose customer reference
		// is cleared further down.
		info.getInformation().setValue(order.getCust_ref_id().getValue());
		info.getCompany_id().setValue(seller.getIdAsInteger());
		// This entry is added before the loop that copies the purchase order's user information,
		// so it is always first in the list.
		getListOfUserInfo().add(info);
		
		// Update base line customer reference ID
		getBaseLine().getIssuer_ref_id().setValue(masterPOFile.getCust_ref_id().getValue());
		getBaseLine().getBo_ref_id().setValue(null);
		getBaseLine().getCust_ref_id().setValue(null);
		
		// Create line items
		Iterator ite = masterPOFile.getListOfItems().iterator();
		while (ite.hasNext()){
			// Every element of the purchase order's item list must be a MasterLineItemFile, or
			// this cast throws.
			LineItemFile tnx = new LineItemFile((MasterLineItemFile)ite.next());
			// Each line item gets its own reference and transaction id, while po_ref_id ties it
			// back to this sell order's reference.
			tnx.getRef_id().setValue(ReferenceIdGenerator.generate("LT"));
			tnx.getTnx_id().setValue(TransactionIdGenerator.generate());
			tnx.getPo_ref_id().setValue(ref_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			tnx.getCompany_name().setValue(seller.getAbbv_name());
			tnx.getEntity().setValue(null);
			getListOfItems().add(tnx);
		}
		
		// Create contacts list
		Iterator ite1 = masterPOFile.getListOfContacts().iterator();
		while (ite1.hasNext()){
			ContactPerson tnx = new ContactPerson((MasterContactPerson) ite1.next());
			// Unlike line items, contacts and the other child records share the sell order's
			// reference and transaction id.
			tnx.getRef_id().setValue(ref_id);
			tnx.getTnx_id().setValue(tnx_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			getListOfContacts().add(tnx);
		}
		
		// Create payment terms
		Iterator ite2 = masterPOFile.getListOfPayments().iterator();
		while (ite2.hasNext()){
			PaymentTerm tnx = new PaymentTerm((MasterPaymentTerm) ite2.next());
			tnx.getRef_id().setValue(ref_id);
			tnx.getTnx_id().setValue(tnx_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			getListOfPayments().add(tnx);
		}

		// Create the incoterms
		Iterator ite3 = masterPOFile.getListOfIncoTerms().iterator();
		while (ite3.hasNext()){
			IncoTerm tnx = new IncoTerm((MasterIncoTerm) ite3.next());
			tnx.getRef_id().setValue(ref_id);
			tnx.getTnx_id().setValue(tnx_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			getListOfIncoTerms().add(tnx);
		}

		// Create the adjustments
		Iterator ite4 = masterPOFile.getListOfAdjustments().iterator();
		while (ite4.hasNext()){
			Allowance tnx = new Allowance((MasterAllowance) ite4.next());
			tnx.getRef_id().setValue(ref_id);
			tnx.getTnx_id().setValue(tnx_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			getListOfAdjustments().add(tnx);
		}
		
		// Create the taxes
		Iterator ite5 = masterPOFile.getListOfTaxes().iterator();
		while (ite5.hasNext()){
			// Adjustments, taxes and freight charges are all Allowance records, kept in separate
			// lists.
			Allowance tnx = new Allowance((MasterAllowance) ite5.next());
			tnx.getRef_id().setValue(ref_id);
			tnx.getTnx_id().setValue(tnx_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			getListOfTaxes().add(tnx);
		}
		
		// Update user defined information list
		Iterator ite6 = masterPOFile.getListOfUserInfo().iterator();
		while (ite6.hasNext()){
			UserInfo tnx = new UserInfo((MasterUserInfo)ite6.next());
			tnx.getRef_id().setValue(ref_id);
			tnx.getTnx_id().setValue(tnx_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			getListOfUserInfo().add(tnx);
		}

		// Create freight charges
		Iterator ite7 = masterPOFile.getListOfFreightCharges().iterator();
		while (ite7.hasNext()){
			Allowance tnx = new Allowance((MasterAllowance) ite7.next());
			tnx.getRef_id().setValue(ref_id);
			tnx.getTnx_id().setValue(tnx_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			getListOfFreightCharges().add(tnx);
		}

		// Create routing summary
		Iterator ite8 = masterPOFile.getListOfRoutingSummaries().iterator();
		while (ite8.hasNext()){
			Transport tnx = new Transport((MasterTransport) ite8.next());
			tnx.getRef_id().setValue(ref_id);
			tnx.getTnx_id().setValue(tnx_id);
			tnx.getCompany_id().setValue(seller.getIdAsInteger());
			getListOfRoutingSummaries().add(tnx);
		}
	}
	
	
	/**
	 * Constructor for the SellOrderFile class, built from a master sell order file
	 * @param masterFile
	 * @throws GTPException
	 */
	public SellOrderFile(MasterSellOrderFile masterFile)
		throws GTPException
	{
		super(masterFile);
	}
	
	/**
	 * Constructor for the SellOrderFile class.
	 * <br>
	 * Uses an XML string and a language code to build the File.
	 * @param xmlString  the XML version of File to make
	 * @param language   the language code
	 * @throws GTPException
	 */
	public SellOrderFile(String xmlString, String language)
		throws GTPException
	{
		super(xmlString, language);
	}
	
	/**
	 * Sets a visitor on this File instance.
	 * @param visitor  a File visitor
	 * @see com.oblatro.portal.product.util.File#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(FileVisitor visitor)
	{
		// Double dispatch: the visitor overload for SellOrderFile is picked at compile time from
		// the type of this.
		visitor.visit(this);
		return;
	}
	
	/**
	 * Checks if the master data of this File can be created.
	 * <br>
	 * The File's master data can be created if the File is signed and submitted, and :
	 * <ul>
	 * <li>the user is not a bank and the transaction type code is 21</li>
	 * <li>the user is a bank and the product status code is neither 01 nor 18</li>
	 * </ul>
	 * @param operation  the operation performed on the File
	 * @param isBank     indicates if the user is bank or not
	 * @param isSigned   indicates if the File is signed
	 * @return a boolean value indicating if the master data can be created
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#canCreateMaster(java.lang.String, boolean, boolean)
	 */
	@Override
	public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned)
	{
		// Non-bank users may only create master data when signing and submitting an amendment
		// (type 21). Example: SUBMIT, signed, type 01 gives false.
		if(isBank == false)
		{
			if(isSigned && "SUBMIT".equals(operation))
			{
				if("21".equals(
					getTnx_type_code().getValue())
				)
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			// For bank users the transaction type is not checked; only the operation, the
			// signature and the product status count.
			if(!isSigned || !"SUBMIT".equals(operation))
			{
				return false;
			}
			// Product statuses 01 and 18 block master creation for banks. Every other status,
			// including an empty one, is accepted.
			if("01"
				.equals(getProd_stat_code().getValue())
			)
			{
				return false;
			}
			if("18"
				.equals(getProd_stat_code().getValue())
			)
			{
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Gets the Sell Order in this File.
	 * @return a Sell Order
	 */
	public SellOrder getInvoice()
	{
		// Throws ClassCastException if the base line was replaced by anything other than a
		// SellOrder.
		return (SellOrder) getBaseLine();
	}
	
	/**
	 * Gets the main bank of this File.
	 * <br>
	 * For a Sell Order File, the main bank is the advising bank.
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#getMain_bank()
	 */
	@Override
	public Bank getMain_bank()
	{
		// Main bank and advising bank are the same slot for this File, so a read of either returns
		// the same bank.
		return this.getAdvising_bank();
	}
	
	/**
	 * Gets the main bank role code of this File.
	 * @return the main bank role code
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#getMain_bank_role_code()
	 */
	@Override
	public String getMain_bank_role_code()
	{
		// The advising bank's role code, written onto it in the purchase order constructor.
		return "02";
	}
	
	/**
	 * Gets a new Sell Order.
	 * @return a new Sell Order
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#getNewBaseLineInstance()
	 */
	@Override
	public BaseLine getNewBaseLineInstance()
	{
		return new SellOrder();
	}
	
	/**
	 * Gets a new Sell Order from a master baseline.
	 * @return a new Sell Order
	 * @throws GTPException 
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#getNewBaseLineInstance(com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine)
	 */
	@Override
	public BaseLine getNewBaseLineInstance(MasterBaseLine master) throws GTPException
	{
		// The master must be a MasterSellOrder, or the cast throws.
		return new SellOrder((MasterSellOrder) master);
	}
	

	/* (non-Javadoc)
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#getNewBaseLineInstance(com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine)
	 */
	@Override
	public BaseLine getNewBaseLineInstance(TemplateBaseLine template) throws GTPException
	{
		// A Sell Order can't be created from a template 
		return null;
	}
	
	/**
	 * Gets a new MasterSellOrderFile.
	 * @return a new MasterSellOrderFile
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#getNewMasterBaseLineFileInstance()
	 */
	@Override
	public MasterBaseLineFile getNewMasterBaseLineFileInstance()
	{
		// Master data for a sell order File is always a MasterSellOrderFile.
		return new MasterSellOrderFile();
	}
	
	/**
	 * Gets the save stylesheet for this File.
	 * @return the save stylesheet
	 * @throws IOException 
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#getSaveStylesheet()
	 */
	@Override
	public URL getSaveStylesheet()
		throws IOException
	{
		return PortalResources.getResource(SAVE_STYLESHEET);
	}
	
	/**
	 * Gets the Screen name for this File.
	 * @return the Screen name for this File
	 */
	public String getScreenName()
	{
		return "SellOrderScreen";
	}
	
	/**
	 * Gets the Sell Order in this File.
	 * @return a Sell Order
	 */
	public SellOrder getSellOrder()
	{
		return (SellOrder) getBaseLine();
	}
	
	/**
	 * Sets the advising bank for this File.
	 * <br>
	 * For a Sell Order File, the main bank is the advising bank.
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#setMain_bank(com.oblatro.portal.product.common.Bank)
	 */
	@Override
	public void setMain_bank(Bank mainBank)
	{
		this.setAdvising_bank(mainBank);
		return;
	}
	
	/**
	 * Generates an exported XML version of this File.
	 * <br>
	 * The exported XML can include binaries.
	 * @param exportedPath  the path for the attachments
	 * @param exportContent indicates if binaries are included in the XML
	 * @return the XML version of this File.
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#toExportedXML(java.lang.String, boolean)
	 */
	@Override
	public String toExportedXML(String exportedPath, boolean exportContent)
	{
		// Create buffer
		StringBuilder xmlString = new StringBuilder();
		// Add the sell order
		xmlString.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		// Export declares ISO-8859-1 encoding, while toXML declares none. Banks are exported buyer
		// first, toXML writes issuing first.
		xmlString.append("<so_tnx_record>");
		xmlString.append(getBaseLine().toExportedXML());
		// Add products
		xmlString.append("<line_items>");
		Iterator ite = getListOfItems().iterator();
		while(ite.hasNext())
		{
			// Line items must be LineItemFile instances here; toXML only needs File.
			xmlString.append(((LineItemFile) ite.next()).toExportedXML(exportedPath, exportContent));
		}		
		xmlString.append("</line_items>");
		// Add Contacts
		xmlString.append(getListOfContacts().toExportedXML("contacts", "contact"));
		// Add payments
		xmlString.append(getListOfPayments().toExportedXML("payments", "payment"));
		// Add incoterms
		xmlString.append(getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
		// Add adjustments
		xmlString.append(getListOfAdjustments().toExportedXML("adjustments", "allowance"));
		// Add taxes
		xmlString.append(getListOfTaxes().toExportedXML("taxes", "allowance"));
		// Add freight charges
		xmlString.append(getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
		// Add user info
		xmlString.append(getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));
		// Add routing summary
		xmlString.append(getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary"));
		// Add banks
		xmlString.append("<buyer_bank>").append(getBuyer_bank().toExportedXML()).append("</buyer_bank>");
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toExportedXML()).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(getSeller_bank().toExportedXML()).append("</seller_bank>");
		xmlString.append("<advising_bank>").append(getAdvising_bank().toExportedXML()).append("</advising_bank>");
		//Add bo comment
		xmlString.append("<bo_comment>").append(getBo_comment().toExportedXML()).append("</bo_comment>");
		// Add free format text
		xmlString.append("<free_format_text>").append(getFree_format_text().toExportedXML()).append("</free_format_text>");
		// Add the close tag
		xmlString.append("</so_tnx_record>");
		// Return the res
		return xmlString.toString();
	}
	
	/**
	 * Generates an XML version of this File.
	 * <br>
	 * The children are returned in this order :
	 * <ul>
	 * <li>Base Line Xml</li>
	 * <li>Line Items</li>
	 * <li>Contacts, Terms, Allowances, User Information and Routing Summaries</li>
	 * <li>Banks</li>
	 * <li>Back office comment and Free Format Text</li>
	 * <li>Default children of the parent class</li></ul>
	 * @param language the language to use
	 * @return the XML version of this File.
	 * @see com.oblatro.portal.product.util.AbstractFile#toXML(java.lang.String)
	 */
	@Override
	public String toXML(String language)
	{ 
		// buffer
		StringBuilder xmlString = new StringBuilder();
		// Add xml & sell order 
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<so_tnx_record>");
		// The base line is always written first, directly inside so_tnx_record.
		xmlString.append(getBaseLine().toXML(language));
		// Add Line Items
		xmlString.append("<line_items>");
		Iterator ite = getListOfItems().iterator();
		while(ite.hasNext()){
			xmlString.append(((File) ite.next()).toXML(language));
		}
		xmlString.append("</line_items>");	
		// Add Contacts
		xmlString.append(getListOfContacts().toXML(language, "contacts", "contact"));
		// Add Payment
		xmlString.append(getListOfPayments().toXML(language, "payments", "payment"));
		// Add Incoterms
		xmlString.append(getListOfIncoTerms().toXML(language, "incoterms", "incoterm"));
		// Add Adjustments
		xmlString.append(getListOfAdjustments().toXML(language, "adjustments", "adjustment"));
		// Add Taxes
		xmlString.append(getListOfTaxes().toXML(language, "taxes", "tax"));
		// Add Freight Charges
		xmlString.append(getListOfFreightCharges().toXML(language, "freightCharges", "freightCharge"));
		// Add User Information List
		xmlString.append(getListOfUserInfo().toXML(language, "user_defined_informations", "user_defined_information"));
		// Add Routing summaries
		xmlString.append(getListOfRoutingSummaries().toXML(language, "routing_summaries", "routing_summary"));
		// Add Bank information
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>");
		xmlString.append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>");
		xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>");
		// Add free text
		xmlString.append("<bo_comment>").append(getBo_comment().toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(getFree_format_text().toXML(language)).append("</free_format_text>");
		// Add the default child
		xmlString.append(super.toXML(language));
		// Close the tag 
		xmlString.append("</so_tnx_record>");
		// Return the result
		LOG.debug(new StringBuilder("Purchase order, to XML=\n").append(xmlString.toString()).toString());
		// The parent's default children are appended inside so_tnx_record, after the free format
		// text.
		return xmlString.toString();
	}
	
	/**
	 * Updates the values of this File.
	 * <br>
	 * When the master data can be created, here we set :
	 * <ul>
	 * <li>the back office release date and time</li>
	 * <li>for an amendment, the final presentation flag and the liability and
	 *     transaction amounts</li>
	 * <li>the transaction status code to 04</li></ul>
	 * @param productCode   the product code
	 * @param authorised    indicates if the File is authorized
	 * @param operation     the operation performed on the File
	 * @param mode          the display mode
	 * @param tnxTypeCode   the transaction type code
	 * @param user          the user performing the operation
	 * @throws GTPException
	 * @see com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile#updateValues(java.lang.String, com.oblatro.portal.common.security.GTPAuthorisation, java.lang.String, java.lang.String, java.lang.String, com.oblatro.portal.security.GTPUser)
	 */
	@Override
	public void updateValues(String productCode, GTPAuthorisation authorised,
							 String operation,  String mode,
							 String tnxTypeCode, GTPUser user)
		throws GTPException
	{
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
		
		// isSigned is derived from the transaction status: only a status of 03 counts as signed.
		// Because this check runs after super.updateValues, it sees whatever status the parent
		// left, and the 04 set below is only written when the check passes.
		if(this.canCreateMaster(operation, GTPSecurity.isBank(user),
		   ("03").equals(this.getTnx_stat_code().getValue())))
		{
			// canCreateMaster only returns true for a non-bank user when the type code is 21, so
			// this type 01 branch is reached by bank users only.
			if("01".equals(this.getTnx_type_code().getValue())
			   && this.getBo_release_dttm().isNull())
			{
				this.getBo_release_dttm().setValue(
					new Timestamp(System.currentTimeMillis())
				);
			}
			if("21".equals(this.getTnx_type_code().getValue()))
			{
				// The final presentation flag is set to R for every amendment whose product status
				// is anything other than 01.
				if(!"01".equals(
					this.getProd_stat_code().getValue())
				)
				{
					this.getBaseLine().getFinal_presentation().setValue(
						"R"
					);
				}
				// Unlike the type 01 and status 66 branches, an amendment always overwrites the
				// release time, even when one is already set.
				this.getBo_release_dttm().setValue(new Timestamp(
						System.currentTimeMillis()));
				// Example: a bank user submits a signed type 21 File with product status 01.
				// Amount and currency become null, so the liability and transaction amounts copied
				// below are null as well, and the final presentation flag is left untouched.
				if("01".equals(
					this.getProd_stat_code().getValue())
				)
				{
					this.getAmt().setValue(null);
					this.getCur_code().setValue(null);
				}
				// These four copies must follow the nulling above; moving them earlier would keep
				// the old amount on the liability and transaction fields.
				this.setLiab_amt(this.getAmt());
				this.setLiab_cur_code(this.getCur_code());
				this.setTnx_amt(this.getAmt());
				this.setTnx_cur_code(this.getCur_code());
			}
			if("66".equals(
					this.getProd_stat_code().getValue())
				   && this.getBo_release_dttm().isNull())
				{
					this.getBo_release_dttm().setValue(
						new Timestamp(System.currentTimeMillis())
					);
				}
			// Setting 04 last keeps the earlier checks in this method reading the status the File
			// arrived with.
			this.getTnx_stat_code().setValue("04");
		}
		return;
	}


    /** Log object for this class. */
    private static final Logger LOG = LoggerFactory.getLogger(SellOrderFile.class);

    /** Stylesheet used when saving this File */
	private static String SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_SO_SAVE_URL;
}

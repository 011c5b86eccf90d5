/*
 * Wraps a purchase order business object in a transaction file, and turns a qualifying submission
 * into status, amount and timestamp updates. Constructors set or inherit the baseline, and the
 * factory methods hand back purchase-order-typed baselines and master files for the parent's
 * generic code. Two serializers build the record as XML, one for export and one for display, and
 * they differ in element names and empty-list handling. updateValues lets the parent update first,
 * then asks canCreateMaster whether the submission qualifies; only then does it set product
 * status, release time, transaction and liability amounts by transaction type. The issuing bank
 * doubles as the main bank for both getter and setter.
 */
package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PurchaseOrderFile extends BaseLineOAFile 
{
	private static final Logger LOG = LoggerFactory.getLogger(PurchaseOrderFile.class);

	/**
	 * A resource alias, not a URL: getSaveStylesheet resolves it through PortalResources on each
	 * call.
	 */
	private static String SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_PO_SAVE_URL;
	
	/**
	 * Starts as an empty map; the getter hands out this same instance, so callers that add entries
	 * change the file's own map, and the setter replaces the reference outright.
	 */
	private Map<String, String> errorsMap = new HashMap<String, String>();

	/**
	 * @return the errorsMap
	 */
	public Map<String, String> getErrorsMap() {
		return errorsMap;
	}

	/**
	 * @param errorsMap the errorsMap to set
	 */
	public void setErrorsMap(Map<String, String> errorsMap) {
		this.errorsMap = errorsMap;
	}
	
	/**
	 * A fresh PurchaseOrder becomes the product and the code is stamped "PO", so a file built this
	 * way starts with a typed baseline.
	 */
	public PurchaseOrderFile()
    {
        setProduct(new PurchaseOrder());
        getProduct_code().setValue("PO");
    }

	/**
	 * Unlike the template constructor, this one sets no product code itself and keeps whatever the
	 * parent copies from the master.
	 */
	public PurchaseOrderFile(MasterPurchaseOrderFile masterFile) throws GTPException {
		super(masterFile);
	}

	public PurchaseOrderFile(String xmlString, String language) throws GTPException {
		super(xmlString, language);
	}

	public PurchaseOrderFile(TemplatePurchaseOrderFile templateFile) throws GTPException {
		super(templateFile);
		getProduct_code().setValue("PO");
	}

	@Override
	public void accept(FileVisitor visitor) {
        visitor.visit(this);
	}

	/**
	 * Non-bank users need a signed SUBMIT with one of four type cases: type 01, type 03, type 20
	 * with product status 70, 71, 73 or 27, or type 13 with sub-type 72 or 73. Bank users need a
	 * signed SUBMIT whose product status is neither 01 nor 18. For example, a signed non-bank
	 * SUBMIT of type 20 with status 72 returns false.
	 */
	@Override
	public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned) {
        if(!isBank) {
            if(isSigned && "SUBMIT".equals(operation) && 
               (  "01".equals(this.getTnx_type_code().getValue()) ||
                 ("20".equals(this.getTnx_type_code().getValue()) && 
                   ("70".equals(this.getProd_stat_code().getValue()) ||
                    "71".equals(this.getProd_stat_code().getValue()) ||
                    "73".equals(this.getProd_stat_code().getValue()) ||
                    "27".equals(this.getProd_stat_code().getValue()) 
                   )
                 ) || 
                  "03".equals(this.getTnx_type_code().getValue()) ||
                 ("13".equals(this.getTnx_type_code().getValue()) && 
                   ("72".equals(this.getSub_tnx_type_code().getValue())||
                    "73".equals(this.getSub_tnx_type_code().getValue())
                   )
                 )
               )
            ) {
                return true;
            }
        } else {
            if (isSigned && "SUBMIT".equals(operation) && 
                !"01".equals(this.getProd_stat_code().getValue()) && 
                !"18".equals(this.getProd_stat_code().getValue())) {
                return true;
            }
        }
        return false;
	}

	/**
	 * The issuing bank serves as main bank; setMain_bank writes to it and the role code is fixed
	 * at "01".
	 */
	@Override
	public Bank getMain_bank() {
		return this.getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * @return a new initialised baseline
	 */
	@Override
	public BaseLineFSCM getNewBaseLineInstance() {
		return new PurchaseOrder();
	}

	/**
	 * @return a new initialised baseline
	 * @throws GTPException 
	 */
	@Override
	public BaseLineFSCM getNewBaseLineInstance(MasterBaseLineFSCM master) 
		throws GTPException 
	{
		// The cast throws ClassCastException if a master of another product type is passed.
		return new PurchaseOrder((MasterPurchaseOrder)master);
	}

	/**
	 * @return a new initialised baseline
	 * @throws GTPException 
	 */
	@Override
	public BaseLine getNewBaseLineInstance(TemplateBaseLine template) throws GTPException {
		// As with the master overload, a template that is not a TemplatePurchaseOrder fails the
		// cast.
		return new PurchaseOrder((TemplatePurchaseOrder)template);
	}

	/**
	 * @return a new initialised baseline file
	 */
	public MasterBaseLineOAFile getNewMasterBaseLineFileInstance() {
		return new MasterPurchaseOrderFile();
	}

	/**
	 * @return a new initialised baseline file
	 */
	@Override
	public MasterBaseLineOAFile getNewMasterBaseLineOAFileInstance() {
        return new MasterPurchaseOrderFile();
    }

	/**
	 * @return the business object corresponding to this product
	 */
	public PurchaseOrder getPurchaseOrder() {
		// The cast assumes the baseline was built as a PurchaseOrder, as the constructors and
		// factory methods here do.
		return (PurchaseOrder) getBaseLine() ;
	}

	@Override
	public URL getSaveStylesheet() 
		throws IOException 
	{
		return PortalResources.getResource(SAVE_STYLESHEET);
	}

	public String getScreenName() {
		return "PurchaseOrderScreen";
	}

	@Override
	public void setMain_bank(Bank mainBank) {
		this.setIssuing_bank(mainBank);
	}

    /**
     * Only the line items receive exportedPath and exportContent. Adjustments, taxes and freight
     * charges all use "allowance" as their element name. An empty routing list still yields an
     * empty routing_summaries element. Return comments and the parent's XML are left out, unlike
     * toXML.
     */
    @Override
    public String toExportedXML(String exportedPath, boolean exportContent) 
    {
        StringBuilder xmlString = new StringBuilder();
        // The prolog declares ISO-8859-1, while toXML declares no encoding.
        xmlString.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        xmlString.append("<po_tnx_record>");
        xmlString.append(getBaseLine().toExportedXML());
        xmlString.append("<line_items>");
        for (Iterator ite = getListOfItems().iterator(); ite.hasNext();)
           xmlString.append(((TransactionProductFile) ite.next()).toExportedXML(exportedPath, exportContent));
        xmlString.append("</line_items>");
        xmlString.append(getListOfContacts().toExportedXML("contacts", "contact"));
        xmlString.append(getListOfPayments().toExportedXML("payments", "payment"));
        xmlString.append(getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
        xmlString.append(getListOfAdjustments().toExportedXML("adjustments", "allowance"));
        xmlString.append(getListOfTaxes().toExportedXML("taxes", "allowance"));
        xmlString.append(getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
        xmlString.append(getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));
        
        List<RoutingSummaryFile> listOfRs = getListOfRoutingSummaries();
        if (!listOfRs.isEmpty())
        {
            xmlString.append("<routing_summaries>");
            xmlString.append(Tools.buildRsToExportedXMLTags(listOfRs));
            xmlString.append("</routing_summaries>");
        }
        else
            xmlString.append("<routing_summaries/>");
        
        xmlString.append("<buyer_bank>").append(getBuyer_bank().toExportedXML()).append("</buyer_bank>");
        xmlString.append("<issuing_bank>").append(getIssuing_bank().toExportedXML()).append("</issuing_bank>");
        xmlString.append("<seller_bank>").append(getSeller_bank().toExportedXML()).append("</seller_bank>");
        xmlString.append("<advising_bank>").append(getAdvising_bank().toExportedXML()).append("</advising_bank>");
        xmlString.append( "<bo_comment>" ).append( getBo_comment().toExportedXML() ).append( "</bo_comment>" );
        xmlString.append( "<free_format_text>" ).append( getFree_format_text().toExportedXML() ).append( "</free_format_text>" );
        xmlString.append("</po_tnx_record>");
        return xmlString.toString();
    }

	/**
	 * Element names here differ from the export form ("adjustment", "tax", "freightCharges"). The
	 * routing_summaries element is omitted entirely when the list is empty. The parent's XML is
	 * appended inside the root just before it closes, and the whole document is logged at debug
	 * level.
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<po_tnx_record>");
		xmlString.append(getBaseLine().toXML(language));
		xmlString.append("<line_items>");
		for (Iterator ite = this.getListOfItems().iterator(); ite.hasNext();) {
			xmlString.append(((File)ite.next()).toXML(language));
		}
		xmlString.append("</line_items>");
		xmlString.append(getListOfContacts().toXML(language, "contacts", "contact"));
		xmlString.append(getListOfPayments().toXML(language,"payments","payment"));
		xmlString.append(getListOfIncoTerms().toXML(language,"incoterms","incoterm"));
		xmlString.append(getListOfAdjustments().toXML(language,"adjustments","adjustment"));
		xmlString.append(getListOfTaxes().toXML(language,"taxes","tax"));
		xmlString.append(getListOfFreightCharges().toXML(language,"freightCharges","freightCharge"));
		xmlString.append(getListOfUserInfo().toXML(language,"user_defined_informations","user_defined_information"));
		
		List<RoutingSummaryFile> listofRs = getListOfRoutingSummaries();
		if (!listofRs.isEmpty())
		{
			xmlString.append("<routing_summaries>");
			xmlString.append(Tools.buildRsToXMLTags(language,listofRs));
			xmlString.append("</routing_summaries>");
		}
		
		xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>");
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>");
	    xmlString.append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>");
	    xmlString.append( "<bo_comment>" ).append( getBo_comment().toXML(language) ).append( "</bo_comment>" );
	    xmlString.append( "<free_format_text>" ).append( getFree_format_text().toXML(language) ).append( "</free_format_text>" );
	    xmlString.append( "<return_comments>" ).append( getReturn_comments().toXML(language) ).append( "</return_comments>" );
		xmlString.append(super.toXML(language));
		xmlString.append("</po_tnx_record>");
		LOG.debug("Purchase order, to XML=\n" + xmlString.toString());
		return xmlString.toString();
	}
	
	@Override
	public void updateValues(String productCode, GTPAuthorisation authorised,
			String operation, String mode, String tnxTypeCode,
			GTPUser user) throws GTPException {
		
		// The parent update runs first, so the type and status codes read below are the ones left
		// after it.
		super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
		
        // The signed flag passed to canCreateMaster is derived from the transaction status code
        // being "03", not taken from the authorisation argument.
        if (canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals((getTnx_stat_code().getValue())))) 
        {
			if ("01".equals(this.getTnx_type_code().getValue())) 
			{
				this.getProd_stat_code().setValue("03");
				this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
				// For type 01 the transaction amount and currency mirror the order amount, and
				// liability is left untouched.
				setTnx_amt(getAmt());
				setTnx_cur_code(getCur_code());
			} 
			else if ("03".equals(this.getTnx_type_code().getValue())) 
			{
				// A submission type of "FPTR" gives status 31 and leaves the liability amount as
				// it was. Any other type gives status 08 and sets liability to the full amount.
				if ("FPTR".equals(this.getProduct().getObjectData().getField("submission_typ").getStringValue())) 
				{
					this.getProd_stat_code().setValue("31");
				} 
				else 
				{
					this.getProd_stat_code().setValue("08");
					setLiab_amt(getAmt());
				}
				this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
				
				// The liability currency is set on both sub-branches, even when FPTR kept the old
				// liability amount.
				this.setLiab_cur_code(getCur_code());
				this.setTnx_amt(getAmt());
				this.setTnx_cur_code(getCur_code());
			} 
			else if ("13".equals(this.getTnx_type_code().getValue()) && ("72".equals(this.getSub_tnx_type_code().getValue()) || 
					  "73".equals(this.getSub_tnx_type_code().getValue()))) 
			{
		    	
		    	// Sub-type 72 maps to status 48, and the only other value reaching here, 73, maps
		    	// to 49.
		    	String prod_stat_code = "72".equals(this.getSub_tnx_type_code().getValue()) ? "48":"49";
		    	this.getProd_stat_code().setValue(prod_stat_code);
		    	this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
		    	this.setTnx_amt(getAmt());
		    	this.setTnx_cur_code(getCur_code());
		    	// This equals the order amount just copied into the transaction amount, and it is
		    	// deducted from the running liability.
		    	BigDecimal invoiceAmt = getTnx_amt().getValue();

		    	BigDecimal liabAmt = getLiab_amt().getValue();
		    	// Example: with liability 1000 and amount 300 the remainder is 700; with amount
		    	// 1200 it would be -200, which the check below resets to 0.
		    	liabAmt = liabAmt.subtract(invoiceAmt);
		    	
		    	// the remaining liability never goes below zero
		    	if(liabAmt.doubleValue() < 0)
		    	{
		    		liabAmt = new BigDecimal(0);
		    	}
		    	getLiab_amt().setValue(liabAmt);
		    	
		    	// Every payment term is flagged as created in this session.
		    	for (Iterator ite = this.getListOfPayments().iterator(); ite.hasNext();) {
		    		((PaymentTerm)ite.next()).getCreated_in_session().setValue("Y");
		    	}
			}
						
			// The type branches above set status 03, 31, 08, 48 or 49. So this block runs only
			// when none of them applied and the existing status is 70 or 73, such as a non-bank
			// type 20 or a bank submission. It then resets liability to the full amount and copies
			// the baseline's total net amount and currency into its liability fields.
			if ("70".equals(this.getProd_stat_code().getValue()) || "73".equals(this.getProd_stat_code().getValue()))
			{
				setLiab_amt(getAmt());
				this.setLiab_cur_code(getCur_code());
				getBaseLine().getLiab_total_net_amt().setValue(getBaseLine().getTotal_net_amt().getValue());
				getBaseLine().getLiab_total_net_cur_code().setValue(getBaseLine().getTotal_net_cur_code().getValue());
				this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
			}
			
			// Every qualifying submission ends with transaction status 04 and the submitter BIC
			// read from configuration.
			this.getTnx_stat_code().setValue("04");
			getBaseLine().getSubmitr_bic().setValue(JetspeedResources.getString("product.tsu.issuer.bic.default"));
		}
	}
}

/*
 * Wraps a CounterpartyInvoice as the baseline of a counterparty invoice transaction file and
 * decides what a submission does to it. The issuing bank serves as the main bank with role code
 * 01. updateValues runs the superclass update first, then asks canCreateMaster whether the
 * transaction is released. If so, it sets product status, release time and amounts by transaction
 * type and moves the status to 04. toXML serialises the baseline, line items, four banks, lists
 * and narratives into one in_tnx_record document. The getNewBaseLineInstance factories let the
 * superclass build invoice baselines that are blank or seeded from a master or template.
 */
package com.oblatro.portal.collaboration.product.in;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLine;
import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLineFile;
import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoice;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.openaccount.product.in.common.TemplateInvoice;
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
 * This class models a Counterparty invoice as a Transaction Record.
 */
public class CounterpartyInvoiceFile extends
    CounterpartyBaseLineFile {

    /**
     * logger.
     */
    private static final Logger LOG = LoggerFactory
        .getLogger(CounterpartyInvoiceFile.class);
    
    /**
     * Default constructor of the file object.
     */
    public CounterpartyInvoiceFile() {
        super();
        
        getProduct_code().setValue("IN");
        // getInvoice casts the baseline back to CounterpartyInvoice, so the baseline set here must
        // keep that type.
        setBaseLine(new CounterpartyInvoice());
    }

    /**
     * Constructor. Creates a Counterparty file object and complete it with all the information
     * contained into the given invoice file.
     * 
     * @param tnxFile - The invoice file to be copied.
     * @throws GTPException - when an issue occurs during the copy.
     */
    public CounterpartyInvoiceFile(InvoiceFile tnxFile) throws GTPException {
        // There is no this() call, so only the superclass no-arg constructor runs implicitly
        // before the copy; this class does not set the IN product code or the baseline on this
        // path.
        completeWith(tnxFile);
    }
    
    @Override
    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }
    
	@Override
	public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned) {
        // For a non-bank user, the result is true only when signed, the operation is SUBMIT and
        // the transaction type is 01 or 18. For a bank user, signed plus SUBMIT is enough for any
        // type. Example: a signed type 03 SUBMIT gives false for a customer and true for a bank.
        if (isBank == false) { // Issuing user
	        if (isSigned && "SUBMIT".equals(operation) && ("01".equals(this.getTnx_type_code().getValue()) || ("18".equals(this.getTnx_type_code().getValue())))) {
				return true;
	        }
        } else if (isSigned && "SUBMIT".equals(operation)) { // Issuing bank
			return true;
		}
		return false;
	}

    @Override
    @SuppressWarnings("unchecked")
    public void fillFileWith(Map bulkObjects) throws GTPException {
        super.fillFileWith(bulkObjects);
    }

    /**
     * Getter for counterparty invoice.
     * 
     * @return invoice.
     */
    public CounterpartyInvoice getInvoice() {
        // If another baseline type was set, this cast throws ClassCastException.
        return (CounterpartyInvoice) getBaseLine();
    }

    @Override
    public Bank getMain_bank() {
        // The issuing bank is the main bank, which matches role code 01 below and setMain_bank,
        // which replaces the issuing bank.
        return getIssuing_bank();
    }
    
    @Override
    public String getMain_bank_role_code() {
        return "01";
    }

    @Override
    public CounterpartyBaseLine getNewBaseLineInstance() {
        return new CounterpartyInvoice();
    }
    
    @Override
    public CounterpartyBaseLine getNewBaseLineInstance(MasterBaseLine master) throws GTPException {
        // The master must be a MasterInvoice or the cast throws. A null master passes the cast and
        // yields an empty invoice, because the constructor skips the merge.
        return new CounterpartyInvoice((MasterInvoice) master);
    }
    
    public CounterpartyBaseLine getNewBaseLineInstance(TemplateBaseLine template) throws GTPException {
        // Same rule for templates: a template that is not a TemplateInvoice throws
        // ClassCastException, and a null one gives a blank invoice.
        return new CounterpartyInvoice((TemplateInvoice) template);
    }
    
    public MasterBaseLineFile getNewMasterBaseLineFileInstance() {
        return new MasterInvoiceFile();
    }

    /**
     * If wrapping the bank fails, the issuing bank is kept and the caller gets an IllegalStateException.
     */
    @Override
    public void setMain_bank(Bank mainBank) {
        try {
			issuing_bank = new CounterpartyBank(mainBank);
		} catch (GTPException e) {
			throw new IllegalStateException("unable to set counterparty bank.", e);
		}
    }

    @Override
    public String toXML(String locale) {
        StringBuilder xmlString = new StringBuilder();

        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<in_tnx_record>");

        xmlString.append(super.getBaseLine().toXML(locale));
        xmlString.append("<line_items>");
        // Each line item is cast to File and serialised inside line_items; an empty list still
        // writes an empty line_items element.
        final Iterator ite = super.getListOfItems().iterator();
        while (ite.hasNext()){
                xmlString.append(((File) ite.next()).toXML(locale));
        }
        xmlString.append("</line_items>");

        xmlString.append("<buyer_bank>").append(super.getBuyer_bank().toXML(locale)).append("</buyer_bank>");
        xmlString.append("<issuing_bank>").append(super.getIssuing_bank().toXML(locale)).append("</issuing_bank>");
        xmlString.append("<seller_bank>").append(super.getSeller_bank().toXML(locale)).append("</seller_bank>");
        xmlString.append("<advising_bank>").append(super.getAdvising_bank().toXML(locale)).append("</advising_bank>");
                
        xmlString.append(super.getListOfContacts().toXML(locale, "contacts", "contact"));
        xmlString.append(super.getListOfPayments().toXML(locale, "payments", "payment"));
        xmlString.append(super.getListOfIncoTerms().toXML(locale, "incoterms", "incoterm"));
        // Adjustments, taxes and freight charges all use allowance as the element name; only the
        // wrapper tag tells them apart.
        xmlString.append(super.getListOfAdjustments().toXML(locale, "adjustments", "allowance"));
        xmlString.append(super.getListOfTaxes().toXML(locale, "taxes", "allowance"));
        xmlString.append(super.getListOfFreightCharges().toXML(locale, "freight_charges", "allowance"));
        xmlString.append(super.getListOfUserInfo().toXML(locale, "user_defined_informations", "user_defined_information"));        
        xmlString.append(super.getListOfRoutingSummaries().toXML(locale, "routing_summaries", "routing_summary"));        

        xmlString.append("<bo_comment>").append(getBo_comment().toXML(locale)).append("</bo_comment>");

        xmlString.append("<free_format_text>").append(getFree_format_text().toXML(locale)).append("</free_format_text>");
        
		// The superclass XML is placed inside in_tnx_record after the invoice parts, so it must be
		// appended before the closing tag.
		xmlString.append(super.toXML(locale));

        xmlString.append("</in_tnx_record>");

        // The guard skips building the concatenated log message when debug logging is off.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Invoice, to XML=\n" + xmlString.toString());
        }
        return xmlString.toString();
    }
    
	@Override
	public void updateValues(String productCode, GTPAuthorisation autorisation, String operation, String mode, String tnxTypeCode,
			GTPUser user) throws GTPException {
       super.updateValues(productCode, autorisation, operation, mode, tnxTypeCode, user);
       
		// Approval (status 03) is what gets passed to canCreateMaster as its isSigned argument.
		boolean isApproved = "03".equals(getTnx_stat_code().getValue());

		// Runs after super.updateValues, so these assignments overwrite whatever the superclass
		// set. Example: a customer SUBMIT of an approved type 01 invoice sets product status 03,
		// sets the release time to now, and takes the transaction amount and currency from amt and
		// cur_code before the status becomes 04.
		if (canCreateMaster(operation, GTPSecurity.isBank(user), isApproved)) {
			
			 if ("01".equals(this.getTnx_type_code().getValue())) {
		        getProd_stat_code().setValue ( "03" );
		        getBo_release_dttm().setValue( new Timestamp(System.currentTimeMillis()) );
		        setTnx_amt(getAmt());
		        setTnx_cur_code(getCur_code());

            }
	        else if ("18".equals(this.getTnx_type_code().getValue())) {
	            // Type 18 sets product status 45 and also copies the amount and currency into the
	            // liability fields. It also copies the baseline's total net amount and currency
	            // into its liability total net fields.
	            getProd_stat_code().setValue ( "45" );
	            getBo_release_dttm().setValue( new Timestamp(System.currentTimeMillis()) );
	            
	            setLiab_amt(getAmt());
	            setLiab_cur_code(getCur_code());
	            
	            setTnx_amt(getAmt());
	            setTnx_cur_code(getCur_code());
	            
	            // Assign the total net amount to the liability as well
	            getBaseLine().getLiab_total_net_amt().setValue(getBaseLine().getTotal_net_amt().getValue());
	            getBaseLine().getLiab_total_net_cur_code().setValue(getBaseLine().getTotal_net_cur_code().getValue());
	            getBo_release_dttm().setValue( new Timestamp(System.currentTimeMillis()) );


	        }
			// Every transaction allowed through ends with status 04. This includes a bank's
			// transaction of a type other than 01 or 18, where no other field changed.
			getTnx_stat_code().setValue("04");
          
		}
	}
    
}

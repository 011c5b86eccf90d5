/*
 * Holds the invoice line for the counterparty side of a transaction, where the seller is the
 * customer and the buyer is the counterparty. The getSender/getReceiver methods build
 * Correspondent objects from the seller or buyer fields, and setSender/setReceiver copy them back.
 * Every constructor goes through the default one, so an invoice always starts with product code IN
 * and initialised fields. A master or template, when given, is merged on top of that.
 * defaultValues fills the seller address from the company of the requesting user.
 */
package com.oblatro.portal.collaboration.product.in;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLine;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoice;
import com.oblatro.portal.openaccount.product.in.common.TemplateInvoice;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

/**
 * This class represents the counterparty invoice bean.
 */
public class CounterpartyInvoice extends CounterpartyBaseLine {

    /**
     * Default constructor.
     */
    public CounterpartyInvoice() {
        super();
        // The product code is fixed to IN for every instance; the master and template constructors
        // reach this line through this().
        getProduct_code().setValue("IN");
        initAllFields();
    }
    
    /**
     * Constructor taking in a master object and merging it's content into the new object.
     * @param inMaster master object used to create and fill the new object
     * @throws GTPException
     */
    public CounterpartyInvoice(MasterInvoice inMaster) throws GTPException {
        // The default constructor runs first so the product code and field initialisation exist
        // before the merge; a null master yields a plain empty invoice.
        this();
        
        if (inMaster != null) {
            completeWith(inMaster);
        }
    }
    
    /**
     * Constructor taking a template object and merging its content into the new object.
     * @param inTemplate template object used to create and fill the new object
     * @throws GTPException
     */
    public CounterpartyInvoice(TemplateInvoice inTemplate) throws GTPException {
        // Same order as the master constructor: initialise first, then merge only a non-null
        // template.
        this();
        
        if (inTemplate != null) {
            completeWith(inTemplate);
        }
    }

    /**
     * Clears the customer reference, last shipment date and transaction value date. It then copies
     * the BEI and address of the user's company into the seller fields; the seller name and
     * abbreviated name are left unchanged. data.getUser() must be a GTPUser or the cast throws.
     */
    @Override
    public void defaultValues(RunData data, String productCode) throws GTPException{
        // Reinitialize some fields
        getCust_ref_id().setValue(null);
        getLast_ship_date().setValue(null);
        getTnx_val_date().setValue(null);
        // Default some seller information
        GTPCompany company = Utils.retrieveCompanyData( ( (GTPUser) data.getUser()).getCompanyId());
        getSeller_bei().setValue(company.getBei());
        getSeller_street_name().setValue(company.getStreet_name());
        getSeller_post_code().setValue(company.getPost_code());
        getSeller_town_name().setValue(company.getTown_name());
        getSeller_country_sub_div().setValue(company.getCountry_sub_div());
        getSeller_country().setValue(company.getCountry());

    }


	/**
	 * These three methods return field names, not values: the seller fields for the customer role
	 * and the buyer fields for the counterparty role.
	 */
	@Override
	public String getCustomer_f_name() {
		return "seller_name";
	}

    @Override
    public String getCounterparty_f_name() {
        return "buyer_name";
    }

    @Override
    public String getCounterparty_f_abbv_name() {
        return "buyer_abbv_name";
    }
    
    /**
     * Builds a new Correspondent on each call from the buyer's abbreviated name, name, BEI and
     * address; the buyer is the receiver of an invoice.
     */
    @Override
    public Correspondent getReceiver() {
        Correspondent receiver = new Correspondent();
        
        receiver.setAbbv_name(getBuyer_abbv_name());
        receiver.setName(getBuyer_name());
        receiver.setBei(getBuyer_bei());
        receiver.setStreet_name(getBuyer_street_name());
        receiver.setPost_code(getBuyer_post_code());
        receiver.setTown_name(getBuyer_town_name());
        receiver.setCountry_sub_div(getBuyer_country_sub_div());
        receiver.setCountry(getBuyer_country());
        return receiver;
    }

    /**
     * Mirror of getReceiver over the seller fields, since the seller sends the invoice.
     */
    @Override
    public Correspondent getSender() {
        Correspondent sender = new Correspondent();
        
        sender.setAbbv_name(getSeller_abbv_name());
        sender.setName(getSeller_name());
        sender.setBei(getSeller_bei());
        sender.setStreet_name(getSeller_street_name());
        sender.setPost_code(getSeller_post_code());
        sender.setTown_name(getSeller_town_name());
        sender.setCountry_sub_div(getSeller_country_sub_div());
        sender.setCountry(getSeller_country());
        return sender;
    }
    
    @Override
    public StringField getSenderReference() {
        // The sender reference handed out is the buyer reference field.
        return getBuyer_reference();
    }

    @Override
    public void setReceiver(Correspondent receiver) {
    	// Inverse of getReceiver: copies the Correspondent into the buyer fields; a null receiver
    	// throws NullPointerException here.
    	setBuyer_abbv_name(receiver.getAbbv_name());
    	setBuyer_name(receiver.getName());
    	setBuyer_country(receiver.getCountry());
    	setBuyer_bei(receiver.getBei());
        setBuyer_street_name(receiver.getStreet_name());
        setBuyer_post_code(receiver.getPost_code());
        setBuyer_town_name(receiver.getTown_name());
        setBuyer_country_sub_div(receiver.getCountry_sub_div());
        setBuyer_country(receiver.getCountry());
    }

    @Override
    public void setSender(Correspondent sender) {
    	// Inverse of getSender: copies the Correspondent into the seller fields.
    	setSeller_abbv_name(sender.getAbbv_name());
    	setSeller_name(sender.getName());
    	setSeller_country(sender.getCountry());
    	setSeller_bei(sender.getBei());
        setSeller_street_name(sender.getStreet_name());
        setSeller_post_code(sender.getPost_code());
        setSeller_town_name(sender.getTown_name());
        setSeller_country_sub_div(sender.getCountry_sub_div());
        setSeller_country(sender.getCountry());
    }
}

/*
 * Models one import open account transaction (product code IO) on top of BaseLineFSCM, adding
 * invoice, payment, agreement, party identification and resubmission fields to the inherited trade
 * data. Callers create it empty or from a MasterImportOpenAccount, then read or replace its field
 * objects through getters and setters. Party data moves in and out as Correspondent objects: the
 * buyer is the sender and the seller is the receiver. toExportedXML writes inherited and local
 * fields in a fixed order, and defaultValues clears some values when a new transaction is opened
 * from an existing one.
 */
package com.oblatro.portal.openaccount.product.io.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * The buyer, seller, bill-to, ship-to and consignee parts, totals and financing data used below
 * are inherited and reached only through base class getters. The public fields declared here hold
 * this product's extra data and are reachable both directly and through the accessors.
 */
public class ImportOpenAccount extends BaseLineFSCM {

	/**
	 * Java runs the field initialisers below before this body, so every local field object already
	 * exists when initAllFields is called.
	 */
	public ImportOpenAccount() {
		// The product code is set before initAllFields, so it already reads IO while that call
		// runs; it is the only value this constructor assigns itself.
		this.getProduct_code().setValue("IO");
		initAllFields();
	}

	/**
	 * Builds a record primed from a master: the no-argument constructor's setup runs first, then
	 * completeWith applies the master's data over it. A null master gives the same result as new
	 * ImportOpenAccount().
	 */
	public ImportOpenAccount(MasterImportOpenAccount ioMaster) throws GTPException{
		// Must stay the first statement, as Java requires, so the product code and field setup are
		// in place before completeWith touches any field.
		this();
		// The null check means completeWith only runs when there is a source. A GTPException from
		// completeWith propagates out of this constructor.
		if(ioMaster!=null){
			this.completeWith(ioMaster);
		}
	}

	/**
	 * Main Indicator of Provisional Invoice.
	 * 
	 */
	public CodeField provisional_status = new CodeField("N034"); 

	/**
	 * Trade Marketplace Agreement (TMA) Used Status.
	 * 
	 */
	public CodeField tma_used_status = new CodeField("N034"); 

	/**
	 * Contract Expiry Date.
	 * 
	 */
	public DateField exp_date = new DateField();

	/**
	 * Place where the contract expires.
	 * 
	 */
	public StringField expiry_place = new StringField(35); 

	/**
	 * Bulk Purchase Order (BPO) Used Status.
	 * 
	 */
	public CodeField bpo_used_status = new CodeField("N034"); 

	/**
	 * Invoice total amount Outstanding net.
	 * 
	 */
	public AmountField outstanding_total_net_amt = new AmountField ("total_net_cur_code"); 

	/**
	 * Invoice total amount pending.
	 * 
	 */
	public AmountField pending_total_amt = new AmountField ("total_cur_code"); 

	/**
	 * Invoice total amount pending net.
	 * 
	 */
	public AmountField pending_total_net_amt = new AmountField ("total_net_cur_code"); 

	/**
	 * Payment Flag.
	 * 
	 */
	public CodeField payment_flag = new CodeField("N034"); 

	/**
	 * Event in Progress Flag.
	 * 
	 */
	public CodeField event_in_progress_flag = new CodeField("N034"); 

	/**
	 * Invoice Issue Date.
	 * 
	 */
	public DateField invoice_iss_date = new DateField();

	/**
	 * Invoice Number
	 * 
	 */
	public StringField invoice_number = new StringField(35);

	/**
	 * Scheduled Payment Amount
	 * 
	 */
	public AmountField payment_amt = new AmountField ("total_net_cur_code");

	/**
	 * Scheduled Payment Due Date
	 * 
	 */
	public DateField payment_due_date = new DateField();

	/**
	 * TMA Version Number
	 * 
	 */
	public StringField tma_version_no = new StringField(20);

	/**
	 * Indicates the Buyer party account identification code provided by buyer.
	 * 
	 */
	public StringField buyer_proprietary_id = new StringField(35);

	/**
	 * Indicates the Buyer party account identification type provided by buyer.
	 * 
	 */
	public StringField buyer_proprietary_id_type = new StringField(35);

	/**
	 * Indicates the intent to pay flag set by buyer for the request.
	 * 
	 */
	public CodeField intent_to_pay_flag = new CodeField("N034");

	/**
	 * Indicates the Seller party account identification code provided by seller.
	 * 
	 */
	public StringField seller_proprietary_id = new StringField(35);

	/**
	 * Indicates the Seller party account identification type provided by seller. 
	 * 
	 */
	public StringField seller_proprietary_id_type = new StringField(35);

	/**
	 * BIC code of Buyer Bank
	 * 
	 */
	public StringField buyer_submitting_bank_bic = new StringField(11);

	/**
	 * BIC code of Seller Bank
	 * 
	 */
	public StringField seller_submitting_bank_bic = new StringField(11);

	/**
	 * Error Message
	 * 
	 */
	public StringField error_msg = new StringField(1000);

	/**
	 * Resubmission Count for initial upload.
	 * 
	 */
	public IntegerField resubmission_count = new IntegerField();

	/**
	 * Getters return the live field object, not its value, so setting a value on the result
	 * changes this record directly.
	 */
	public CodeField getBpo_used_status() {
		return bpo_used_status;
	}

	public StringField getBuyer_proprietary_id() {
		return buyer_proprietary_id;
	}

	public StringField getBuyer_proprietary_id_type() {
		return buyer_proprietary_id_type;
	}

	public StringField getBuyer_submitting_bank_bic() {
		return buyer_submitting_bank_bic;
	}

	/**
	 * These three overrides return field names, not values: the seller names fill the counterparty
	 * role and the buyer name fills the customer role, matching getReceiver and getSender.
	 */
	@Override
	public String getCounterparty_f_abbv_name(){
		return "seller_abbv_name";
	}

	@Override
	public String getCounterparty_f_name(){
		return "seller_name";
	}

	@Override
	public String getCustomer_f_name(){
		return "buyer_name";
	}

	/**
	 * Returns a fixed table name for this product's transaction rows, independent of any field
	 * value.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_IO_TNX";
	}

	/**
	 * @return the error_msg
	 */
	public StringField getError_msg() {
		return error_msg;
	}

	public CodeField getEvent_in_progress_flag() {
		return event_in_progress_flag;
	}

	public DateField getExp_date() {
		return exp_date;
	}

	public StringField getExpiry_place() {
		return expiry_place;
	}

	public CodeField getIntent_to_pay_flag() {
		return intent_to_pay_flag;
	}

	public DateField getInvoice_iss_date() {
		return invoice_iss_date;
	}

	public StringField getInvoice_number() {
		return invoice_number;
	}

	public AmountField getOutstanding_total_net_amt() {
		return outstanding_total_net_amt;
	}

	public AmountField getPayment_amt() {
		return payment_amt;
	}

	public DateField getPayment_due_date() {
		return payment_due_date;
	}

	public CodeField getPayment_flag() {
		return payment_flag;
	}

	public AmountField getPending_total_amt() {
		return pending_total_amt;
	}

	public AmountField getPending_total_net_amt() {
		return pending_total_net_amt;
	}

	public CodeField getProvisional_status() {
		return provisional_status;
	}

	/**
	 * Builds the receiver from the seller fields, since in this product the seller is the
	 * counterparty and the buyer is the sender.
	 */
	@Override
	public Correspondent getReceiver(){
		// A new Correspondent is made on every call, so assigning to the result does not write
		// back into this record; setReceiver is the way back.
		Correspondent receiver = new Correspondent();
		receiver.getAbbv_name().setValue(this.getSeller_abbv_name().getValue());
		receiver.getName().setValue(this.getSeller_name().getValue());
		// The seller reference is copied out here, but setReceiver does not copy a reference back
		// in. A round trip through getReceiver and setReceiver therefore leaves seller_reference
		// as it was.
		receiver.getReference().setValue(this.getSeller_reference().getValue());
		receiver.getBei().setValue(this.getSeller_bei().getValue());
		receiver.getStreet_name().setValue(this.getSeller_street_name().getValue());
		receiver.getPost_code().setValue(this.getSeller_post_code().getValue());
		receiver.getTown_name().setValue(this.getSeller_town_name().getValue());
		receiver.getCountry_sub_div().setValue(this.getSeller_country_sub_div().getValue());
		receiver.getCountry().setValue(this.getSeller_country().getValue());
		return receiver;
	}

	/**
	 * @return the resubmission_count
	 */
	public IntegerField getResubmission_count() {
		return resubmission_count;
	}

	public StringField getSeller_proprietary_id() {
		return seller_proprietary_id;
	}

	public StringField getSeller_proprietary_id_type() {
		return seller_proprietary_id_type;
	}

	public StringField getSeller_submitting_bank_bic() {
		return seller_submitting_bank_bic;
	}

	/**
	 * Mirrors getReceiver for the buyer. All nine party fields, including the buyer reference, are
	 * copied whatever the address type, unlike setSender, which copies some of them only for one
	 * address type.
	 */
	@Override
	public Correspondent getSender(){
		Correspondent sender = new Correspondent();
		sender.getAbbv_name().setValue(this.getBuyer_abbv_name().getValue());
		sender.getName().setValue(this.getBuyer_name().getValue());
		sender.getReference().setValue(this.getBuyer_reference().getValue());
		sender.getBei().setValue(this.getBuyer_bei().getValue());
		sender.getStreet_name().setValue(this.getBuyer_street_name().getValue());
		sender.getPost_code().setValue(this.getBuyer_post_code().getValue());
		sender.getTown_name().setValue(this.getBuyer_town_name().getValue());
		sender.getCountry_sub_div().setValue(this.getBuyer_country_sub_div().getValue());
		sender.getCountry().setValue(this.getBuyer_country().getValue());
		return sender;
	}

	/**
	 * Returns the buyer reference field itself, so changing its value changes buyer_reference on
	 * this record.
	 */
	@Override
	public StringField getSenderReference(){
		return getBuyer_reference();
	}

	public CodeField getTma_used_status() {
		return tma_used_status;
	}

	public StringField getTma_version_no() {
		return tma_version_no;
	}

	/**
	 * Setters swap in a whole field object. The new object's own code list, length or currency
	 * link then applies instead of the one given at declaration, and any earlier reference to the
	 * old object no longer reaches this record.
	 */
	public void setBpo_used_status(CodeField bpo_used_status) {
		this.bpo_used_status = bpo_used_status;
	}

	public void setBuyer_proprietary_id(StringField buyer_proprietary_id) {
		this.buyer_proprietary_id = buyer_proprietary_id;
	}

	public void setBuyer_proprietary_id_type(
			StringField buyer_proprietary_id_type) {
		this.buyer_proprietary_id_type = buyer_proprietary_id_type;
	}

	public void setBuyer_submitting_bank_bic(StringField buyer_submitting_bank) {
		this.buyer_submitting_bank_bic = buyer_submitting_bank;
	}
	
	/**
	 * @param error_msg the error_msg to set
	 */
	public void setError_msg(StringField error_msg) {
		this.error_msg = error_msg;
	}
	
	public void setEvent_in_progress_flag(CodeField event_in_progress_flag) {
		this.event_in_progress_flag = event_in_progress_flag;
	}

	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	public void setExpiry_place(StringField expiry_place) {
		this.expiry_place = expiry_place;
	}

	public void setIntent_to_pay_flag(CodeField intent_to_pay_flag) {
		this.intent_to_pay_flag = intent_to_pay_flag;
	}

	public void setInvoice_iss_date(DateField invoice_iss_date) {
		this.invoice_iss_date = invoice_iss_date;
	}

	public void setInvoice_number(StringField invoice_number) {
		this.invoice_number = invoice_number;
	}

	public void setOutstanding_total_net_amt(
			AmountField outstanding_total_net_amt) {
		this.outstanding_total_net_amt = outstanding_total_net_amt;
	}

	public void setPayment_amt(AmountField payment_amt) {
		this.payment_amt = payment_amt;
	}

	public void setPayment_due_date(DateField payment_due_date) {
		this.payment_due_date = payment_due_date;
	}

	public void setPayment_flag(CodeField payment_flag) {
		this.payment_flag = payment_flag;
	}

	public void setPending_total_amt(AmountField pending_total_amt) {
		this.pending_total_amt = pending_total_amt;
	}

	public void setPending_total_net_amt(AmountField pending_total_net_amt) {
		this.pending_total_net_amt = pending_total_net_amt;
	}

	public void setProvisional_status(CodeField provisional_status) {
		this.provisional_status = provisional_status;
	}

	/**
	 * Copies the receiver into the seller fields, with no address-type condition, unlike
	 * setSender. The reference is not copied, so seller_reference keeps its current value.
	 */
	@Override
	public void setReceiver(Correspondent receiver) {
		// Uses getStringValue, whereas getReceiver and setSender pass getValue, so values arrive
		// here in their string form.
		this.getSeller_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
		this.getSeller_name().setValue(receiver.getName().getStringValue());
		this.getSeller_country().setValue(receiver.getCountry().getStringValue());
		this.getSeller_bei().setValue(receiver.getBei().getStringValue());
		this.getSeller_street_name().setValue(receiver.getStreet_name().getStringValue());
		this.getSeller_post_code().setValue(receiver.getPost_code().getStringValue());
		this.getSeller_town_name().setValue(receiver.getTown_name().getStringValue());
		this.getSeller_country_sub_div().setValue(receiver.getCountry_sub_div().getStringValue());
		this.getSeller_country().setValue(receiver.getCountry().getStringValue());
	}

	/**
	 * @param resubmission_count the resubmission_count to set
	 */
	public void setResubmission_count(IntegerField resubmission_count) {
		this.resubmission_count = resubmission_count;
	}

	public void setSeller_proprietary_id(StringField seller_proprietary_id) {
		this.seller_proprietary_id = seller_proprietary_id;
	}

	public void setSeller_proprietary_id_type(
			StringField seller_proprietary_id_type) {
		this.seller_proprietary_id_type = seller_proprietary_id_type;
	}

	public void setSeller_submitting_bank_bic(StringField seller_submitting_bank) {
		this.seller_submitting_bank_bic = seller_submitting_bank;
	}

	/**
	 * Copies the sender into the buyer fields. Name, abbreviated name and country are always
	 * copied, while the BEI and postal address parts depend on the address type.
	 */
	@Override
	public void setSender(Correspondent sender) {
		// StringUtils.isEmpty is true for both null and an empty string, so a sender with no
		// address type skips the block below instead of failing on equalsIgnoreCase.
		String address_type = sender.getAddress();
		// Address details are only copied for a postal address ("PA")
		if((!StringUtils.isEmpty(address_type)) && address_type.equalsIgnoreCase("PA")){
		
			// Example: an address type of pa or PA copies the BEI, street, post code, town and
			// subdivision. Any other type leaves those five buyer fields unchanged rather than
			// clearing them, so earlier values stay on the record.
			this.getBuyer_bei().setValue(sender.getBei().getValue());
			this.getBuyer_street_name().setValue(sender.getStreet_name().getValue());
			this.getBuyer_post_code().setValue(sender.getPost_code().getValue());
			this.getBuyer_town_name().setValue(sender.getTown_name().getValue());
			this.getBuyer_country_sub_div().setValue(sender.getCountry_sub_div().getValue());

		}
			

		// These three run for every address type. The buyer reference is never set from the sender
		// here.
		this.getBuyer_abbv_name().setValue(sender.getAbbv_name().getValue());
		this.getBuyer_country().setValue(sender.getCountry().getValue());
		this.getBuyer_name().setValue(sender.getName().getValue());
	}

	public void setTma_used_status(CodeField tma_used_status) {
		this.tma_used_status = tma_used_status;
	}

	public void setTma_version_no(StringField tma_version_no) {
		this.tma_version_no = tma_version_no;
	}

	/**
	 * Produces a flat run of field fragments, with no enclosing element added by this method; each
	 * field renders its own XML. The append order is the output order, so moving a line moves that
	 * element in the exported text.
	 */
	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		// Inherited fields come first: branch, references and identifiers, status codes, users and
		// dates, and the transaction amount. The buyer, seller, bill-to, ship-to and consignee
		// blocks, goods and shipment data, totals, financing institution, seller account, dataset
		// and financing details follow.
		xmlString.append(this.getBrch_code().toExportedXML());
		xmlString.append(this.getRef_id().toExportedXML());
		xmlString.append(this.getTemplate_id().toExportedXML());
		xmlString.append(this.getIssuer_ref_id().toExportedXML());
		xmlString.append(this.getBo_ref_id().toExportedXML());
		xmlString.append(this.getBo_tnx_id().toExportedXML());
		xmlString.append(this.getCust_ref_id().toExportedXML());
		xmlString.append(this.getGroup_id().toExportedXML());
		xmlString.append(this.getTnx_id().toExportedXML());
		xmlString.append(this.getCompany_id().toExportedXML());
		xmlString.append(this.getCompany_name().toExportedXML());
		xmlString.append(this.getTnx_type_code().toExportedXML());
		xmlString.append(this.getSub_tnx_type_code().toExportedXML());
		xmlString.append(this.getProd_stat_code().toExportedXML());
		xmlString.append(this.getTnx_stat_code().toExportedXML());
		xmlString.append(this.getSub_tnx_stat_code().toExportedXML());
		xmlString.append(this.getProduct_code().toExportedXML());
		xmlString.append(this.getSub_product_code().toExportedXML());
		xmlString.append(this.getInp_user_id().toExportedXML());
		xmlString.append(this.getInp_dttm().toExportedXML());
		xmlString.append(this.getBo_inp_user_id().toExportedXML());
		xmlString.append(this.getBo_inp_dttm().toExportedXML());
		xmlString.append(this.getTnx_val_date().toExportedXML());
		xmlString.append(this.getAppl_date().toExportedXML());
		xmlString.append(this.getIss_date().toExportedXML());
		xmlString.append(this.getDue_date().toExportedXML());
		xmlString.append(this.getAmd_date().toExportedXML());
		xmlString.append(this.getAmd_no().toExportedXML());
		xmlString.append(this.getTnx_cur_code().toExportedXML());
		xmlString.append(this.getTnx_amt().toExportedXML());
		xmlString.append(this.getEntity().toExportedXML());
		xmlString.append(this.getBuyer_abbv_name().toExportedXML());
		xmlString.append(this.getBuyer_name().toExportedXML());
		xmlString.append(this.getBuyer_bei().toExportedXML());
		xmlString.append(this.getBuyer_bank_bic().toExportedXML());
		xmlString.append(this.getBuyer_street_name().toExportedXML());
		xmlString.append(this.getBuyer_post_code().toExportedXML());
		xmlString.append(this.getBuyer_town_name().toExportedXML());
		xmlString.append(this.getBuyer_country_sub_div().toExportedXML());
		xmlString.append(this.getBuyer_country().toExportedXML());
		xmlString.append(this.getBuyer_reference().toExportedXML());
		xmlString.append(this.getSeller_abbv_name().toExportedXML());
		xmlString.append(this.getSeller_name().toExportedXML());
		xmlString.append(this.getSeller_bei().toExportedXML());
		xmlString.append(this.getSeller_bank_bic().toExportedXML());
		xmlString.append(this.getSeller_street_name().toExportedXML());
		xmlString.append(this.getSeller_post_code().toExportedXML());
		xmlString.append(this.getSeller_town_name().toExportedXML());
		xmlString.append(this.getSeller_country_sub_div().toExportedXML());
		xmlString.append(this.getSeller_country().toExportedXML());
		xmlString.append(this.getSeller_reference().toExportedXML());
		xmlString.append(this.getBill_to_abbv_name().toExportedXML());
		xmlString.append(this.getBill_to_name().toExportedXML());
		xmlString.append(this.getBill_to_bei().toExportedXML());
		xmlString.append(this.getBill_to_street_name().toExportedXML());
		xmlString.append(this.getBill_to_post_code().toExportedXML());
		xmlString.append(this.getBill_to_town_name().toExportedXML());
		xmlString.append(this.getBill_to_country_sub_div().toExportedXML());
		xmlString.append(this.getBill_to_country().toExportedXML());
		xmlString.append(this.getShip_to_abbv_name().toExportedXML());
		xmlString.append(this.getShip_to_name().toExportedXML());
		xmlString.append(this.getShip_to_bei().toExportedXML());
		xmlString.append(this.getShip_to_street_name().toExportedXML());
		xmlString.append(this.getShip_to_post_code().toExportedXML());
		xmlString.append(this.getShip_to_town_name().toExportedXML());
		xmlString.append(this.getShip_to_country_sub_div().toExportedXML());
		xmlString.append(this.getShip_to_country().toExportedXML());
		xmlString.append(this.getConsgn_abbv_name().toExportedXML());
		xmlString.append(this.getConsgn_name().toExportedXML());
		xmlString.append(this.getConsgn_bei().toExportedXML());
		xmlString.append(this.getConsgn_street_name().toExportedXML());
		xmlString.append(this.getConsgn_post_code().toExportedXML());
		xmlString.append(this.getConsgn_town_name().toExportedXML());
		xmlString.append(this.getConsgn_country_sub_div().toExportedXML());
		xmlString.append(this.getConsgn_country().toExportedXML());
		xmlString.append(this.getGoods_desc().toExportedXML());
		xmlString.append(this.getPart_ship().toExportedXML());
		xmlString.append(this.getTran_ship().toExportedXML());
		xmlString.append(this.getLast_ship_date().toExportedXML());
		xmlString.append(this.getNb_mismatch().toExportedXML());
		xmlString.append(this.getFull_match().toExportedXML());
		xmlString.append(this.getTotal_amt().toExportedXML());
		xmlString.append(this.getTotal_cur_code().toExportedXML());
		xmlString.append(this.getTotal_net_amt().toExportedXML());
		xmlString.append(this.getTotal_net_cur_code().toExportedXML());
		xmlString.append(this.getOrder_total_amt().toExportedXML());
		xmlString.append(this.getOrder_total_cur_code().toExportedXML());
		xmlString.append(this.getOrder_total_net_amt().toExportedXML());
		xmlString.append(this.getOrder_total_net_cur_code().toExportedXML());
		xmlString.append(this.getAccpt_total_amt().toExportedXML());
		xmlString.append(this.getAccpt_total_cur_code().toExportedXML());
		xmlString.append(this.getAccpt_total_net_amt().toExportedXML());
		xmlString.append(this.getAccpt_total_net_cur_code().toExportedXML());
		xmlString.append(this.getLiab_total_amt().toExportedXML());
		xmlString.append(this.getOutstanding_total_amt().toExportedXML());
		xmlString.append(this.getLiab_total_cur_code().toExportedXML());
		xmlString.append(this.getLiab_total_net_amt().toExportedXML());
		xmlString.append(this.getLiab_total_net_cur_code().toExportedXML());
		xmlString.append(this.getFin_inst_bic().toExportedXML());
		xmlString.append(this.getFin_inst_name().toExportedXML());
		xmlString.append(this.getFin_inst_street_name().toExportedXML());
		xmlString.append(this.getFin_inst_post_code().toExportedXML());
		xmlString.append(this.getFin_inst_town_name().toExportedXML());
		xmlString.append(this.getFin_inst_country_sub_div().toExportedXML());
		xmlString.append(this.getFin_inst_country().toExportedXML());
		xmlString.append(this.getSeller_account_name().toExportedXML());
		xmlString.append(this.getSeller_account_iban().toExportedXML());
		xmlString.append(this.getSeller_account_bban().toExportedXML());
		xmlString.append(this.getSeller_account_upic().toExportedXML());
		xmlString.append(this.getSeller_account_id().toExportedXML());
		xmlString.append(this.getLast_match_date().toExportedXML());
		xmlString.append(this.getReqrd_commercial_dataset().toExportedXML());
		xmlString.append(this.getReqrd_transport_dataset().toExportedXML());
		xmlString.append(this.getSubmitr_bic().toExportedXML());
		xmlString.append(this.getData_set_id().toExportedXML());
		xmlString.append(this.getFreight_charges_type().toExportedXML());
		xmlString.append(this.getPayment_terms_type().toExportedXML());
		xmlString.append(this.getVersion().toExportedXML());
		xmlString.append(this.getBuyer_bank_type_code().toExportedXML());
		xmlString.append(this.getSeller_bank_type_code().toExportedXML());
		xmlString.append(this.getIssuer_type_code().toExportedXML());
		xmlString.append(this.getFinal_presentation().toExportedXML());
		xmlString.append(this.getSubmission_type().toExportedXML());
		xmlString.append(this.getTid().toExportedXML());
		xmlString.append(this.getFscm_programme_code().toExportedXML());
		xmlString.append(this.getEligibility_flag().toExportedXML());
		xmlString.append(this.getInv_eligible_amt().toExportedXML());
		xmlString.append(this.getInv_eligible_cur_code().toExportedXML());
		xmlString.append(this.getInv_eligible_pct().toExportedXML());
		xmlString.append(this.getFinance_amt().toExportedXML());
		xmlString.append(this.getFinance_cur_code().toExportedXML());
		xmlString.append(this.getFinance_offer_flag().toExportedXML());
		xmlString.append(this.getPo_ref_id().toExportedXML());
		xmlString.append(this.getPo_issue_date().toExportedXML());
		// From here the product's own fields are written, interleaved with a few inherited ones
		// such as the seller account type, earliest ship date and seller account currency.
		xmlString.append(this.getTma_used_status().toExportedXML());
		xmlString.append(this.getExp_date().toExportedXML());
		xmlString.append(this.getExpiry_place().toExportedXML());
		xmlString.append(this.getBpo_used_status().toExportedXML());
		xmlString.append(this.getPending_total_amt().toExportedXML());
		xmlString.append(this.getPending_total_net_amt().toExportedXML());
		xmlString.append(this.getOutstanding_total_net_amt().toExportedXML());
		xmlString.append(this.getEvent_in_progress_flag().toExportedXML());
		xmlString.append(this.getInvoice_iss_date().toExportedXML());
		xmlString.append(this.getInvoice_number().toExportedXML());
		xmlString.append(this.getPayment_amt().toExportedXML());
		xmlString.append(this.getPayment_due_date().toExportedXML());
		xmlString.append(this.getSeller_account_type_code().toExportedXML());
		xmlString.append(this.getSeller_account_type_prop().toExportedXML());
		xmlString.append(this.getEarliest_ship_date().toExportedXML());
		xmlString.append(this.getTma_version_no().toExportedXML());
		xmlString.append(this.getSeller_account_cur_code().toExportedXML());
		xmlString.append(this.getBuyer_proprietary_id().toExportedXML());
		xmlString.append(this.getBuyer_proprietary_id_type().toExportedXML());
		xmlString.append(this.getIntent_to_pay_flag().toExportedXML()); 
		xmlString.append(this.getSeller_proprietary_id().toExportedXML());
		xmlString.append(this.getSeller_proprietary_id_type().toExportedXML());
		xmlString.append(this.getBuyer_submitting_bank_bic().toExportedXML());
		xmlString.append(this.getSeller_submitting_bank_bic().toExportedXML());
		// Nothing iterates over the fields automatically, so a new field only reaches the export
		// once a line for it is appended here.
		xmlString.append(this.getResubmission_count().toExportedXML());
		return xmlString.toString();
	}

	
	/**
	 * Acts only when the request has tnxtype exactly 01 and option exactly EXISTING. The
	 * comparisons are case-sensitive and written literal-first, so a missing parameter just fails
	 * to match and the method returns with no change. Example: option existing in lower case
	 * leaves every field as it was.
	 */
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException {
		// A new transaction started from an existing one must not inherit these values
		if("01".equals(data.getParameters().getString("tnxtype")) && "EXISTING".equals(data.getParameters().getString("option"))){
			// Eight values are set to null: the customer and PO references, the last ship, value,
			// earliest ship, expiry and issue dates, and the currency code. Parties, amounts and
			// the product's other fields keep whatever values they already hold.
			getCust_ref_id().setValue(null);
			getPo_ref_id().setValue(null);
			getLast_ship_date().setValue(null);
			getTnx_val_date().setValue(null);
			getEarliest_ship_date().setValue(null);
			getExp_date().setValue(null);
			getIss_date().setValue(null);
			getCur_code().setValue(null);
		}
	}
}

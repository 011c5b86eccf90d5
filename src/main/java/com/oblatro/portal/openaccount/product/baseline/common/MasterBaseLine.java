/*
 * Defines an abstract line record that maps to the GTP_PRODUCT_PO table and adds financing,
 * repayment, adjustment and settlement fields to those inherited from MasterBaseLineFSCM. Every
 * value is held in a typed bulk field object rather than a plain Java value. Each amount field is
 * built with the name of its sibling currency field. Sender and receiver are not stored; they are
 * views built from the inherited buyer and seller fields and written back into them. Export goes
 * through toExportedXML, which appends each field's own XML fragment in one fixed order.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.common.Correspondent;

/**
 * Subclasses inherit every field declared here, and the constructor below sets them up through
 * initAllFields().
 */
public abstract class MasterBaseLine extends MasterBaseLineFSCM {
	
	/**
	 * The adjustment amount below is built with the string "adjustment_cur_code", which matches
	 * this field's name; the other amount and currency pairs follow the same pattern, so renaming
	 * a currency field means changing the matching string as well.
	 */
	public CurrencyField adjustment_cur_code 				= new CurrencyField(); 			// Adjustment amount currency
	public AmountField total_adjustments 					= new AmountField("adjustment_cur_code");  // Adjustment amount
	public IntegerField program_id 							= new IntegerField();  			// Transaction program id
	/**
	 * The setter copies only the value into this object, so it keeps the key "N216" it was built
	 * with.
	 */
	public CodeField adjustment_direction   				= new CodeField("N216"); 			// Adjustment direction
	
	/**
	 * This requested-financing amount and currency pair, and face_total_cur_code, are read and
	 * replaced only through their own getters and setters.
	 */
	public CurrencyField finance_requested_cur_code 		= new CurrencyField(); 			// Requested Financed amount currency
	public AmountField finance_requested_amt 				= new AmountField("finance_requested_cur_code");  // Requested Financed amount
	public CurrencyField face_total_cur_code 				= new CurrencyField(); 			// Total amount currency
	public CurrencyField finance_repayment_cur_code 		= new CurrencyField(); 			// Total repayment currency
	public AmountField finance_repayment_amt 				= new AmountField("finance_repayment_cur_code"); // Total repayment amount
	/**
	 * Both of these code fields keep their construction keys for the same reason: their setters
	 * copy only the value into the existing object.
	 */
	public CodeField finance_repayment_action   			= new CodeField("C078");
	public CodeField finance_repayment_eligible 			= new CodeField("N034");
	public DateField fin_date 								= new DateField(); 				// Financing date
	public DateField fin_due_date 							= new DateField(); 				// Financing maturity date
	/**
	 * This is a plain decimal with no currency link, unlike the amount fields around it.
	 */
	public DecimalField inv_eligible_pct 					= new DecimalField();
	
	/**
	 * Each repayment amount in this block is paired by name with the currency field declared just
	 * above it. The setters replace the field object, so the new object carries its own currency
	 * link.
	 */
	public CurrencyField outstanding_repayment_cur_code 	= new CurrencyField();
	public AmountField outstanding_repayment_amt 			= new AmountField("outstanding_repayment_cur_code");
	public CurrencyField interest_repayment_cur_code 		= new CurrencyField();
	public AmountField interest_repayment_amt 				= new AmountField("interest_repayment_cur_code");
	public CurrencyField charges_repayment_cur_code 		= new CurrencyField();
	public AmountField charges_repayment_amt 				= new AmountField("charges_repayment_cur_code");
	public CurrencyField total_repaid_cur_code 				= new CurrencyField();
	public AmountField total_repaid_amt 					= new AmountField("total_repaid_cur_code");
	public DateField repay_date 							= new DateField();
	/**
	 * The length of this reference is set by the shared product back-office reference length in
	 * DefaultResourceProvider.
	 */
	public StringField fin_bo_ref_id 						= new StringField(DefaultResourceProvider.BO_REFERENCE_LENGTH_PRODUCT);
	
	/**
	 * The settlement amount is linked by name to settlement_cur_code, in the same way as the other
	 * amounts.
	 */
	public CurrencyField settlement_cur_code                = new CurrencyField();
	public AmountField settlement_amt                       = new AmountField("settlement_cur_code");
	public DateField settlement_date                        = new DateField();
	public DecimalField settlement_percentage               = new DecimalField();
	/**
	 * The setter for this code field replaces the object itself, unlike the other code field
	 * setters, which copy only the value.
	 */
	public CodeField collection_discount_flag               = new CodeField("N432");
	public DateField discount_exp_date                      = new DateField(); 
	
	
	public CurrencyField getAdjustment_cur_code() {
		return adjustment_cur_code;
	}

	/**
	 * The return type is StringField while the field is a CodeField, so CodeField must be a
	 * StringField subtype, and callers see only the StringField API.
	 */
	public StringField getAdjustment_direction() {
		return adjustment_direction;
	}

	/**
	 * Fixed name of the database table that holds these records, returned in place of the
	 * inherited value.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_PO";
	}

	public CurrencyField getFace_total_cur_code() {
		return face_total_cur_code;
	}
	public AmountField getFinance_requested_amt() {
		return finance_requested_amt;
	}
	public CurrencyField getFinance_requested_cur_code() {
		return finance_requested_cur_code;
	}
	public CurrencyField getFinance_repayment_cur_code() {
		return finance_repayment_cur_code;
	}
	public AmountField getFinance_repayment_amt() {
		return finance_repayment_amt;
	}
	public StringField getFinance_repayment_action() {
		return finance_repayment_action;
	}
	public StringField getFinance_repayment_eligible() {
		return finance_repayment_eligible;
	}
	public DateField getFin_date() {
		return fin_date;
	}
	public DateField getFin_due_date() {
		return fin_due_date;
	}
	public DateField getRepay_date() {
		return repay_date;
	}
	
	public CurrencyField getOutstanding_repayment_cur_code() {
		return outstanding_repayment_cur_code;
	}

	public AmountField getOutstanding_repayment_amt() {
		return outstanding_repayment_amt;
	}

	public IntegerField getProgram_id() {
		return program_id;
	}
	@Override
	public Correspondent getReceiver() {
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(getSeller_abbv_name());
		receiver.setAddress_line_1(getSeller_street_name());
		receiver.setAddress_line_2(getSeller_town_name());
		receiver.getCountry().setValue(getSeller_country().getValue());
		receiver.setName(getSeller_name());
		
		return receiver;
	}

	/**
	 * This mirrors getReceiver, but takes the buyer fields in place of the seller fields, using
	 * the same address line mapping. Post code, BEI and other buyer fields are not carried over.
	 */
	@Override
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getBuyer_abbv_name());
		sender.setAddress_line_1(getBuyer_street_name());
		sender.setAddress_line_2(getBuyer_town_name());
		sender.getCountry().setValue(getBuyer_country().getValue());
		sender.setName(getBuyer_name());
		
		return sender;
	}
	
	public AmountField getTotal_adjustments() {
		return total_adjustments;
	}

	public DecimalField getInv_eligible_pct() {
		return inv_eligible_pct;
	}
	
	public CurrencyField getInterest_repayment_cur_code() {
		return interest_repayment_cur_code;
	}
	
	public AmountField getInterest_repayment_amt() {
		return interest_repayment_amt;
	}
	
	public CurrencyField getCharges_repayment_cur_code() {
		return charges_repayment_cur_code;
	}
	
	public AmountField getCharges_repayment_amt() {
		return charges_repayment_amt;
	}
	
	public CurrencyField getTotal_repaid_cur_code() {
		return total_repaid_cur_code;
	}
	
	public AmountField getTotal_repaid_amt() {
		return total_repaid_amt;
	}

	public StringField getFin_bo_ref_id() {
		return fin_bo_ref_id;
	}
	
	
	/**
	 * Setters of this kind swap in the caller's field object. From then on the record and the
	 * caller share that object, so later edits made through either reference show up in both.
	 */
	public void setInterest_repayment_cur_code(
			CurrencyField interest_repayment_cur_code) {
		this.interest_repayment_cur_code = interest_repayment_cur_code;
	}

	public void setInterest_repayment_amt(AmountField interest_repayment_amt) {
		this.interest_repayment_amt = interest_repayment_amt;
	}
	
	public void setCharges_repayment_cur_code(
			CurrencyField charges_repayment_cur_code) {
		this.charges_repayment_cur_code = charges_repayment_cur_code;
	}

	public void setCharges_repayment_amt(AmountField charges_repayment_amt) {
		this.charges_repayment_amt = charges_repayment_amt;
	}
	
	public void setTotal_repaid_cur_code(CurrencyField total_repaid_cur_code) {
		this.total_repaid_cur_code = total_repaid_cur_code;
	}

	public void setTotal_repaid_amt(AmountField total_repaid_amt) {
		this.total_repaid_amt = total_repaid_amt;
	}
	
	public void setAdjustment_cur_code(CurrencyField adjustment_cur_code) {
		this.adjustment_cur_code = adjustment_cur_code;
	}

	/**
	 * Only the value is copied, so the existing field keeps its key. A null argument throws
	 * NullPointerException when getValue() is called on it.
	 */
	public void setAdjustment_direction(CodeField adjustment_direction) {
		this.adjustment_direction.setValue(adjustment_direction.getValue()) ;
	}

	public void setFace_total_cur_code(CurrencyField face_total_cur_code) {
		this.face_total_cur_code = face_total_cur_code;
	}
	
	public void setFinance_requested_amt(AmountField finance_requested_amt) {
		this.finance_requested_amt = finance_requested_amt;
	}

	public void setFinance_requested_cur_code(
			CurrencyField finance_requested_cur_code) {
		this.finance_requested_cur_code = finance_requested_cur_code;
	}

	public void setFinance_repayment_cur_code(
			CurrencyField finance_repayment_cur_code) {
		this.finance_repayment_cur_code = finance_repayment_cur_code;
	}
	
	public void setFinance_repayment_amt(AmountField finance_repayment_amt) {
		this.finance_repayment_amt = finance_repayment_amt;
	}
	
	/**
	 * Copies the value in the same way as setAdjustment_direction, keeping the key "C078" on the
	 * stored field.
	 */
	public void setFinance_repayment_action(CodeField finance_repayment_action) {
		this.finance_repayment_action.setValue(finance_repayment_action.getValue()) ;
	}

	public void setFinance_repayment_eligible(
			CodeField finance_repayment_eligible) {
		this.finance_repayment_eligible
				.setValue(finance_repayment_eligible.getValue());
	}
	public void setFin_date(DateField fin_date) {
		this.fin_date = fin_date;
	}
	public void setFin_due_date(DateField fin_due_date) {
		this.fin_due_date = fin_due_date;
	}
	public void setRepay_date(DateField repay_date) {
		this.repay_date = repay_date;
	}
	public void setOutstanding_repayment_cur_code(CurrencyField outstanding_repayment_cur_code) {
		this.outstanding_repayment_cur_code = outstanding_repayment_cur_code;
	}
	
	public void setOutstanding_repayment_amt(AmountField outstanding_repayment_amt) {
		this.outstanding_repayment_amt = outstanding_repayment_amt;
	}

	public void setProgram_id(IntegerField program_id) {
		this.program_id = program_id;
	}
	@Override
	public void setReceiver(Correspondent receiver) {
		setSeller_abbv_name(receiver.getAbbv_name());
		setSeller_street_name(receiver.getAddress_line_1());
		setSeller_town_name(receiver.getAddress_line_2());
		setSeller_country(receiver.getCountry());
		setSeller_name(receiver.getName());
	}

	/**
	 * Same mapping as setReceiver, but it writes into the buyer fields. A null sender throws
	 * NullPointerException.
	 */
	@Override
	public void setSender(Correspondent sender) {
		setBuyer_abbv_name(sender.getAbbv_name());
		setBuyer_street_name(sender.getAddress_line_1());
		setBuyer_town_name(sender.getAddress_line_2());
		setBuyer_country(sender.getCountry());
		setBuyer_name(sender.getName());
	}	
	
	public void setTotal_adjustments(AmountField total_adjustments) {
		this.total_adjustments = total_adjustments;
	}

	public void setInv_eligible_pct(DecimalField inv_eligible_pct) {
		this.inv_eligible_pct = inv_eligible_pct;
	}
	
	public void setFin_bo_ref_id(StringField fin_bo_ref_id) {
		this.fin_bo_ref_id = fin_bo_ref_id;
	}
	/**
	 * Java runs the superclass constructor first, then this class's field initializers, then this
	 * body. So by the time initAllFields() runs here, every field declared above already holds its
	 * object.
	 */
	public MasterBaseLine(){
		initAllFields();
	}
	
	public CurrencyField getSettlement_cur_code() {
        return settlement_cur_code;
    }

    public void setSettlement_cur_code(CurrencyField settlement_cur_code) {
        this.settlement_cur_code = settlement_cur_code;
    }

    public AmountField getSettlement_amt() {
        return settlement_amt;
    }

    public void setSettlement_amt(AmountField settlement_amt) {
        this.settlement_amt = settlement_amt;
    }

    public DateField getSettlement_date() {
        return settlement_date;
    }

    public void setSettlement_date(DateField settlement_date) {
        this.settlement_date = settlement_date;
    }

    public DecimalField getSettlement_percentage() {
        return settlement_percentage;
    }

    public void setSettlement_percentage(DecimalField settlement_percentage) {
        this.settlement_percentage = settlement_percentage;
    }

    public CodeField getCollection_discount_flag() {
        return collection_discount_flag;
    }

    /**
     * Here the stored object is replaced, so the flag takes on whatever key the passed field was
     * built with.
     */
    public void setCollection_discount_flag(CodeField collection_discount_flag) {
        this.collection_discount_flag = collection_discount_flag;
    }

    public DateField getDiscount_exp_date() {
        return discount_exp_date;
    }

    public void setDiscount_exp_date(DateField discount_exp_date) {
        this.discount_exp_date = discount_exp_date;
    }
   	/**
   	 * The fragments are appended in a fixed order that sets the layout of the output. Each getter
   	 * is called directly on its result, so any getter that returns null makes this method throw
   	 * NullPointerException. No enclosing element is added here.
   	 */
   	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		// Identifiers and references come first, the inherited ones before the financing
		// back-office reference and the program id declared here.
		xmlString.append(getBrch_code().toExportedXML());
		xmlString.append(getRef_id().toExportedXML());
		xmlString.append(getTemplate_id().toExportedXML());
		xmlString.append(getIssuer_ref_id().toExportedXML());
		xmlString.append(getBo_ref_id().toExportedXML());
		
		xmlString.append(getFin_bo_ref_id().toExportedXML());
		xmlString.append(getProgram_id().toExportedXML());
		xmlString.append(getCust_ref_id().toExportedXML());
		xmlString.append(getGroup_id().toExportedXML());
		xmlString.append(getCompany_id().toExportedXML());
		
		xmlString.append(getCompany_name().toExportedXML());
		xmlString.append(getProd_stat_code().toExportedXML());
		xmlString.append(getProduct_code().toExportedXML());
		xmlString.append(getEntity().toExportedXML());
		xmlString.append(getAppl_date().toExportedXML());
		
		// All dates, including the financing and repayment dates declared here, are written
		// together before the amendment number.
		xmlString.append(getIss_date().toExportedXML());
		xmlString.append(getDue_date().toExportedXML());
		xmlString.append(getAmd_date().toExportedXML());
		xmlString.append(getFin_date().toExportedXML());
		xmlString.append(getFin_due_date().toExportedXML());
		
		xmlString.append(getRepay_date().toExportedXML());
		xmlString.append(getAmd_no().toExportedXML());
		
		// Party blocks follow in a set order: buyer, then seller, then bill-to, ship-to and
		// consignee. Each block follows the same sub-order of abbreviation, name, BEI, address
		// parts and country.
		xmlString.append(getBuyer_abbv_name().toExportedXML());
		xmlString.append(getBuyer_name().toExportedXML());
		xmlString.append(getBuyer_bei().toExportedXML());
		xmlString.append(getBuyer_bank_bic().toExportedXML());
		xmlString.append(getBuyer_street_name().toExportedXML());
		xmlString.append(getBuyer_post_code().toExportedXML());
		xmlString.append(getBuyer_town_name().toExportedXML());
		xmlString.append(getBuyer_country_sub_div().toExportedXML());
		xmlString.append(getBuyer_country().toExportedXML());
		xmlString.append(getBuyer_reference().toExportedXML());
		

		xmlString.append(getSeller_abbv_name().toExportedXML());
		xmlString.append(getSeller_name().toExportedXML());
		xmlString.append(getSeller_bei().toExportedXML());
		xmlString.append(getSeller_bank_bic().toExportedXML());
		xmlString.append(getSeller_street_name().toExportedXML());
		xmlString.append(getSeller_post_code().toExportedXML());
		xmlString.append(getSeller_town_name().toExportedXML());
		xmlString.append(getSeller_country_sub_div().toExportedXML());
		xmlString.append(getSeller_country().toExportedXML());
		xmlString.append(getSeller_reference().toExportedXML());
		

		// Bill-to, ship-to and consignee have no bank BIC or reference entry, unlike buyer and
		// seller.
		xmlString.append(getBill_to_abbv_name().toExportedXML());
		xmlString.append(getBill_to_name().toExportedXML());
		xmlString.append(getBill_to_bei().toExportedXML());
		xmlString.append(getBill_to_street_name().toExportedXML());
		xmlString.append(getBill_to_post_code().toExportedXML());
		xmlString.append(getBill_to_town_name().toExportedXML());
		xmlString.append(getBill_to_country_sub_div().toExportedXML());
		xmlString.append(getBill_to_country().toExportedXML());
		
		xmlString.append(getShip_to_abbv_name().toExportedXML());
		xmlString.append(getShip_to_name().toExportedXML());
		xmlString.append(getShip_to_bei().toExportedXML());
		xmlString.append(getShip_to_street_name().toExportedXML());
		xmlString.append(getShip_to_post_code().toExportedXML());
		xmlString.append(getShip_to_town_name().toExportedXML());
		xmlString.append(getShip_to_country_sub_div().toExportedXML());
		xmlString.append(getShip_to_country().toExportedXML());
		
		xmlString.append(getConsgn_abbv_name().toExportedXML());
		xmlString.append(getConsgn_name().toExportedXML());
		xmlString.append(getConsgn_bei().toExportedXML());
		xmlString.append(getConsgn_street_name().toExportedXML());
		xmlString.append(getConsgn_post_code().toExportedXML());
		xmlString.append(getConsgn_town_name().toExportedXML());
		xmlString.append(getConsgn_country_sub_div().toExportedXML());
		xmlString.append(getConsgn_country().toExportedXML());

		xmlString.append(getGoods_desc().toExportedXML());
		xmlString.append(getPart_ship().toExportedXML());
		xmlString.append(getTran_ship().toExportedXML());
		xmlString.append(getLast_ship_date().toExportedXML());
		
		xmlString.append(getNb_mismatch().toExportedXML());
		xmlString.append(getFull_match().toExportedXML());
		
		// In every totals group the amount is written before its currency, and the adjustment
		// total sits between the gross and net totals.
		xmlString.append(getTotal_amt().toExportedXML());
		xmlString.append(getTotal_cur_code().toExportedXML());
		xmlString.append(getTotal_adjustments().toExportedXML());
		xmlString.append(getTotal_net_amt().toExportedXML());
		xmlString.append(getTotal_net_cur_code().toExportedXML());
		
		xmlString.append(getOrder_total_amt().toExportedXML());
		xmlString.append(getOrder_total_cur_code().toExportedXML());
		xmlString.append(getOrder_total_net_amt().toExportedXML());
		xmlString.append(getOrder_total_net_cur_code().toExportedXML());
		
		xmlString.append(getAccpt_total_amt().toExportedXML());
		xmlString.append(getAccpt_total_cur_code().toExportedXML());
		xmlString.append(getAccpt_total_net_amt().toExportedXML());
		xmlString.append(getAccpt_total_net_cur_code().toExportedXML());
		
		xmlString.append(getLiab_total_amt().toExportedXML());
		xmlString.append(getLiab_total_cur_code().toExportedXML());
		xmlString.append(getLiab_total_net_amt().toExportedXML());
		xmlString.append(getLiab_total_net_cur_code().toExportedXML());
		
		// The adjustment direction is written on its own after the liability totals, away from the
		// adjustment amount it goes with.
		xmlString.append(getAdjustment_direction().toExportedXML());
		
		// Financial institution address and the seller account identifiers are written next,
		// followed by the matching and submission attributes.
		xmlString.append(getFin_inst_bic().toExportedXML());
		xmlString.append(getFin_inst_name().toExportedXML());
		xmlString.append(getFin_inst_street_name().toExportedXML());
		xmlString.append(getFin_inst_post_code().toExportedXML());
		xmlString.append(getFin_inst_town_name().toExportedXML());
		xmlString.append(getFin_inst_country_sub_div().toExportedXML());
		xmlString.append(getFin_inst_country().toExportedXML());
		xmlString.append(getSeller_account_name().toExportedXML());
		xmlString.append(getSeller_account_iban().toExportedXML());
		xmlString.append(getSeller_account_bban().toExportedXML());
		xmlString.append(getSeller_account_upic().toExportedXML());
		xmlString.append(getSeller_account_id().toExportedXML());
		
		xmlString.append(getLast_match_date().toExportedXML());
		
		xmlString.append(getReqrd_commercial_dataset().toExportedXML());
		xmlString.append(getReqrd_transport_dataset().toExportedXML());
		xmlString.append(getSubmitr_bic().toExportedXML());
		xmlString.append(getFreight_charges_type().toExportedXML());
		xmlString.append(getPayment_terms_type().toExportedXML());
		xmlString.append(getVersion().toExportedXML());
		xmlString.append(getBuyer_bank_type_code().toExportedXML());
		xmlString.append(getSeller_bank_type_code().toExportedXML());
		xmlString.append(getIssuer_type_code().toExportedXML());
		xmlString.append(getFinal_presentation().toExportedXML());
		xmlString.append(getSubmission_type().toExportedXML());
		xmlString.append(getTid().toExportedXML());
		
		xmlString.append(getFscm_programme_code().toExportedXML());
		xmlString.append(getEligibility_flag().toExportedXML());
		
		// Repayment amounts follow the same order as in the totals groups, amount before currency,
		// and then the two repayment code fields.
		xmlString.append(getFinance_repayment_amt().toExportedXML());
		xmlString.append(getFinance_repayment_cur_code().toExportedXML());
		xmlString.append(getOutstanding_repayment_amt().toExportedXML());
		xmlString.append(getOutstanding_repayment_cur_code().toExportedXML());
		xmlString.append(getInterest_repayment_amt().toExportedXML());
		xmlString.append(getInterest_repayment_cur_code().toExportedXML());
		xmlString.append(getCharges_repayment_amt().toExportedXML());
		xmlString.append(getCharges_repayment_cur_code().toExportedXML());
		xmlString.append(getTotal_repaid_amt().toExportedXML());
		xmlString.append(getTotal_repaid_cur_code().toExportedXML());
		xmlString.append(getFinance_repayment_action().toExportedXML());
		xmlString.append(getFinance_repayment_eligible().toExportedXML());
		// Settlement data, the collection flags and the PO reference come last, with the discount
		// expiry date as the final fragment.
		xmlString.append(getSettlement_amt().toExportedXML());
		xmlString.append(getSettlement_cur_code().toExportedXML());
		xmlString.append(getSettlement_date().toExportedXML());
		xmlString.append(getSettlement_percentage().toExportedXML());
		xmlString.append(getCollection_req_flag().toExportedXML());
		xmlString.append(getCollection_discount_flag().toExportedXML());
		xmlString.append(getPo_ref_id().toExportedXML());
		xmlString.append(getPo_issue_date().toExportedXML());
		xmlString.append(getDiscount_exp_date().toExportedXML());
		
		// The result is the plain concatenation of the fragments, with no separators and no
		// enclosing element.
		return xmlString.toString();
	}
}

/*
 * Holds the header fields of a TM template as bulk field objects and maps them to the
 * GTP_TEMPLATE_TM table through the Template base class. Both amount fields are tied by name to
 * the currency field "cur_code", which is also the name getCurCodeName returns. The base-class
 * hooks for a single amount, a customer name and a counterparty name return null, and setAmt does
 * nothing. Callers of the generic Template API therefore get no values from those hooks.
 */
package com.oblatro.portal.tsu.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

	public class TemplateTSUMessage extends Template {

		public StringField tid = new StringField();
		public StringField po_ref_id = new StringField();
		public StringField cpty_ref_id = new StringField();
		public StringField cpty_bank = new StringField();
		public StringField role = new StringField();
		public CurrencyField cur_code = new CurrencyField();
		/**
		 * The string argument names the currency field. It must stay equal to the cur_code field
		 * name and to the value of getCurCodeName, so rename all three together.
		 */
		public AmountField ordered_amt = new AmountField("cur_code");
		public AmountField accepted_amt = new AmountField("cur_code");
		public StringField buyer_name = new StringField();
		public StringField seller_name = new StringField();	
		
		public TemplateTSUMessage() {
			super();

			// Field initializers run after super() and before this call, so initAllFields sees
			// every declared field already created.
			initAllFields();
		}
		
		public AmountField getAccepted_amt() {
			return accepted_amt;
		}
		
		@Override
		public AmountField getAmt() {
			// Callers must handle null here. The amounts live in ordered_amt and accepted_amt,
			// which are reachable only through their own getters.
			return null; // not used for TSUMessage
		}

		@Override
		public String getAmtName() {
			return null; // not used for TSUMessage
		}
		
		public StringField getBuyer_name() {
			return buyer_name;
		}
		
		@Override
		public String getCounterparty_f_name() {
			return null;  // not used for TSUMessage
		}
		
		public StringField getCpty_bank() {
			return cpty_bank;
		}
		
		public StringField getCpty_ref_id() {
			return cpty_ref_id;
		}
		
		@Override
		public CurrencyField getCur_code() {
			return cur_code;
		}

		@Override
		public String getCurCodeName() {
			return "cur_code";
		}

		@Override
		public String getCustomer_f_name() {
			return null;  // not used for TSUMessage
		}

		@Override
		public String getDatabaseTableName() {
			return "GTP_TEMPLATE_TM";
		}

		public AmountField getOrdered_amt() {
			return ordered_amt;
		}
		
		public StringField getPo_ref_id() {
			return po_ref_id;
		}
		
		public StringField getRole() {
			return role;
		}
		
		public StringField getSeller_name() {
			return seller_name;
		}
		
		public StringField getTid() {
			return tid;
		}
		
		public void setAccepted_amt(AmountField accepted_amt) {
			this.accepted_amt = accepted_amt;
		}
		
		/**
		 *  not used here
		 */
		@Override
		public void setAmt(AmountField amt) {
			// not used for TSUMessage
		}
		
		public void setBuyer_name(StringField buyer_name) {
			this.buyer_name = buyer_name;
		}
		
		public void setCpty_bank(StringField cpty_bank) {
			this.cpty_bank = cpty_bank;
		}
		
		public void setCpty_ref_id(StringField cpty_ref_id) {
			this.cpty_ref_id = cpty_ref_id;
		}
		
		@Override
		public void setCur_code(CurrencyField cur_code) {
			this.cur_code = cur_code;
		}
		
		public void setOrdered_amt(AmountField ordered_amt) {
			this.ordered_amt = ordered_amt;
		}
		
		public void setPo_ref_id(StringField po_ref_id) {
			this.po_ref_id = po_ref_id;
		}
		
		public void setRole(StringField role) {
			this.role = role;
		}
		
		public void setSeller_name(StringField seller_name) {
			this.seller_name = seller_name;
		}
		
		public void setTid(StringField newTid) {
			tid = newTid;
		}
	}

/*
 * Holds one row of agreement instruction data as a set of StringField columns, each built with its
 * own size, for the inherited BulkObject persistence machinery. The constructor lets the base
 * class register the fields once they all exist. Three columns, agreement_id, agreement_code and
 * priority, make up the key list and drive both the emptiness and validity checks. save() writes
 * the row through the inherited saveIntoDB and then commits, rolling back and rethrowing on any
 * failure. toExportedXML joins each field's own XML fragment in declaration order into one string.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This object corresponds to GTP_LIQ_SWEEP_AGREEMENT_INSTR table
 * 
 */

public class LiquiditySweepAgreementInstruction extends BulkObject {
   
    /**
     * Used only by save(), to report a rollback that itself failed; the save error is still
     * rethrown to the caller.
     */
    private static final Logger LOG = LoggerFactory.getLogger(LiquiditySweepAgreementInstruction.class);
    
    /**
     * Together with agreement_code and priority, this column is named in getKeys and is one of the
     * three null checks in isEmpty and isValid.
     */
    public StringField agreement_id = new StringField(64);
    public StringField agreement_code = new StringField(64);
    /**
     * Participant-side account, amount and condition columns are all sized 35, the same as their
     * contra-side counterparts further down.
     */
    public StringField participant_acc_num = new StringField(35);
    public StringField participant_acc_iban = new StringField(35);
    public StringField participant_movement_condition = new StringField(35);
    public StringField participant_min_amt = new StringField(35);
    public StringField participant_max_amt = new StringField(35);
    public StringField participant_fixed_amt = new StringField(35);
    public StringField participant_proportionate_amt = new StringField(35);
    /**
     * Currency columns are sized 3, unlike the 35 used for the amount columns beside them.
     */
    public StringField participantccy = new StringField(3);
    public StringField contra_acc_num = new StringField(35);
    public StringField contra_acc_iban = new StringField(35);
    public StringField contra_movement_restriction = new StringField(35);
    public StringField contra_min_amt = new StringField(35);
    public StringField contra_max_amt = new StringField(35);
    public StringField contra_target_amt = new StringField(35);
    public StringField contraccy = new StringField(3);
    public StringField linked_agreement_code = new StringField(64);
    public StringField linked_agreement_description = new StringField(64);
    public StringField priority = new StringField(35);
    public StringField allow_fill_deficit = new StringField(35);
    /**
     * This column and fund_transfer_limit and min_lot_applicable are sized 1, while the value
     * columns that follow each of them are sized 35.
     */
    public StringField inter_acc_contr_restriction = new StringField(1);
    public StringField fund_transfer_limit = new StringField(1);
    public StringField fund_transfer_min_limit = new StringField(35);
    public StringField fund_transfer_max_limit = new StringField(35);
    public StringField min_lot_applicable = new StringField(1);
    public StringField min_lot_value = new StringField(35);
    /**
     * These ten lines form the 101 group: two instruction code lines, four remittance lines and
     * three regulatory reporting lines.
     */
    public StringField swift101instrcdline1 = new StringField(35);
    public StringField swift101instrcdline2 = new StringField(35);
    public StringField swift101reminfoline1 = new StringField(35);
    public StringField swift101reminfoline2 = new StringField(35);
    public StringField swift101reminfoline3 = new StringField(35);
    public StringField swift101reminfoline4 = new StringField(35);
    public StringField swift101regreportingline1 = new StringField(35);
    public StringField swift101regreportingline2 = new StringField(35);
    public StringField swift101regreportingline3 = new StringField(35);
    /**
     * The 103 group repeats the 101 layout and adds six sender-receiver lines, all of them sized
     * 35.
     */
    public StringField swift103instrcdline1 = new StringField(35);
    public StringField swift103instrcdline2 = new StringField(35);
    public StringField swift103reminfoline1 = new StringField(35);
    public StringField swift103reminfoline2 = new StringField(35);
    public StringField swift103reminfoline3 = new StringField(35);
    public StringField swift103reminfoline4 = new StringField(35);
    public StringField swift103regreportingline1 = new StringField(35);
    public StringField swift103regreportingline2 = new StringField(35);
    public StringField swift103regreportingline3 = new StringField(35);
    public StringField swift103senderreceiverline1 = new StringField(35);
    public StringField swift103senderreceiverline2 = new StringField(35);
    public StringField swift103senderreceiverline3 = new StringField(35);
    public StringField swift103senderreceiverline4 = new StringField(35);
    public StringField swift103senderreceiverline5 = new StringField(35);
    public StringField swift103senderreceiverline6 = new StringField(35);

    /**
     * Java runs the field initializers before the constructor body, so every StringField above is
     * already built when initAllFields runs.
     */
    public LiquiditySweepAgreementInstruction() {
       initAllFields();
    }
    
    
    //access methods
	public StringField getAgreement_id() {
		return agreement_id;
	}


	/**
	 * Each setter swaps in the caller's StringField object rather than copying its value, so this
	 * object and the caller then share it. A null passed for agreement_id, agreement_code or
	 * priority makes isEmpty, isValid and toExportedXML throw a NullPointerException.
	 */
	public void setAgreement_id(StringField agreement_id) {
		this.agreement_id = agreement_id;
	}


	/**
	 * Returns the live field object, not a copy, so changes the caller makes to it change this
	 * row.
	 */
	public StringField getAgreement_code() {
		return agreement_code;
	}


	public void setAgreement_code(StringField agreement_code) {
		this.agreement_code = agreement_code;
	}


	public StringField getParticipant_acc_num() {
		return participant_acc_num;
	}


	public void setParticipant_acc_num(StringField participant_acc_num) {
		this.participant_acc_num = participant_acc_num;
	}


	public StringField getParticipant_acc_iban() {
		return participant_acc_iban;
	}


	public void setParticipant_acc_iban(StringField participant_acc_iban) {
		this.participant_acc_iban = participant_acc_iban;
	}


	public StringField getParticipant_movement_condition() {
		return participant_movement_condition;
	}


	public void setParticipant_movement_condition(
			StringField participant_movement_condition) {
		this.participant_movement_condition = participant_movement_condition;
	}


	public StringField getParticipant_min_amt() {
		return participant_min_amt;
	}


	public void setParticipant_min_amt(StringField participant_min_amt) {
		this.participant_min_amt = participant_min_amt;
	}


	public StringField getParticipant_max_amt() {
		return participant_max_amt;
	}


	public void setParticipant_max_amt(StringField participant_max_amt) {
		this.participant_max_amt = participant_max_amt;
	}


	public StringField getParticipant_fixed_amt() {
		return participant_fixed_amt;
	}


	public void setParticipant_fixed_amt(StringField participant_fixed_amt) {
		this.participant_fixed_amt = participant_fixed_amt;
	}


	public StringField getParticipant_proportionate_amt() {
		return participant_proportionate_amt;
	}


	public void setParticipant_proportionate_amt(
			StringField participant_proportionate_amt) {
		this.participant_proportionate_amt = participant_proportionate_amt;
	}


	public StringField getParticipantccy() {
		return participantccy;
	}


	public void setParticipantccy(StringField participantccy) {
		this.participantccy = participantccy;
	}


	public StringField getContra_acc_num() {
		return contra_acc_num;
	}


	public void setContra_acc_num(StringField contra_acc_num) {
		this.contra_acc_num = contra_acc_num;
	}


	public StringField getContra_acc_iban() {
		return contra_acc_iban;
	}


	public void setContra_acc_iban(StringField contra_acc_iban) {
		this.contra_acc_iban = contra_acc_iban;
	}


	public StringField getContra_movement_restriction() {
		return contra_movement_restriction;
	}


	public void setContra_movement_restriction(
			StringField contra_movement_restriction) {
		this.contra_movement_restriction = contra_movement_restriction;
	}


	public StringField getContra_min_amt() {
		return contra_min_amt;
	}


	public void setContra_min_amt(StringField contra_min_amt) {
		this.contra_min_amt = contra_min_amt;
	}


	public StringField getContra_max_amt() {
		return contra_max_amt;
	}


	public void setContra_max_amt(StringField contra_max_amt) {
		this.contra_max_amt = contra_max_amt;
	}


	public StringField getContra_target_amt() {
		return contra_target_amt;
	}


	public void setContra_target_amt(StringField contra_target_amt) {
		this.contra_target_amt = contra_target_amt;
	}


	public StringField getContraccy() {
		return contraccy;
	}


	public void setContraccy(StringField contraccy) {
		this.contraccy = contraccy;
	}


	public StringField getLinked_agreement_code() {
		return linked_agreement_code;
	}


	public void setLinked_agreement_code(StringField linked_agreement_code) {
		this.linked_agreement_code = linked_agreement_code;
	}


	public StringField getLinked_agreement_description() {
		return linked_agreement_description;
	}


	public void setLinked_agreement_description(
			StringField linked_agreement_description) {
		this.linked_agreement_description = linked_agreement_description;
	}


	/**
	 * priority is the third key column, so replacing it through setPriority changes what
	 * getKeys-based lookups and the null checks see.
	 */
	public StringField getPriority() {
		return priority;
	}


	public void setPriority(StringField priority) {
		this.priority = priority;
	}


	public StringField getAllow_fill_deficit() {
		return allow_fill_deficit;
	}


	public void setAllow_fill_deficit(StringField allow_fill_deficit) {
		this.allow_fill_deficit = allow_fill_deficit;
	}


	public StringField getInter_acc_contr_restriction() {
		return inter_acc_contr_restriction;
	}


	public void setInter_acc_contr_restriction(
			StringField inter_acc_contr_restriction) {
		this.inter_acc_contr_restriction = inter_acc_contr_restriction;
	}


	/**
	 * Paired with fund_transfer_min_limit and fund_transfer_max_limit below. Only the sizes differ
	 * in this class: 1 for this column and 35 for the two limits.
	 */
	public StringField getFund_transfer_limit() {
		return fund_transfer_limit;
	}


	public void setFund_transfer_limit(StringField fund_transfer_limit) {
		this.fund_transfer_limit = fund_transfer_limit;
	}


	public StringField getFund_transfer_min_limit() {
		return fund_transfer_min_limit;
	}


	public void setFund_transfer_min_limit(StringField fund_transfer_min_limit) {
		this.fund_transfer_min_limit = fund_transfer_min_limit;
	}


	public StringField getFund_transfer_max_limit() {
		return fund_transfer_max_limit;
	}


	public void setFund_transfer_max_limit(StringField fund_transfer_max_limit) {
		this.fund_transfer_max_limit = fund_transfer_max_limit;
	}


	/**
	 * Paired with min_lot_value; this class does not check whether the value is set when the
	 * one-character column is.
	 */
	public StringField getMin_lot_applicable() {
		return min_lot_applicable;
	}


	public void setMin_lot_applicable(StringField min_lot_applicable) {
		this.min_lot_applicable = min_lot_applicable;
	}


	public StringField getMin_lot_value() {
		return min_lot_value;
	}


	public void setMin_lot_value(StringField min_lot_value) {
		this.min_lot_value = min_lot_value;
	}


	/**
	 * The 101 and 103 line accessors follow the same get and set pattern as the other accessors,
	 * with no length check beyond whatever the StringField itself applies.
	 */
	public StringField getSwift101instrcdline1() {
		return swift101instrcdline1;
	}


	public void setSwift101instrcdline1(StringField swift101instrcdline1) {
		this.swift101instrcdline1 = swift101instrcdline1;
	}


	public StringField getSwift101instrcdline2() {
		return swift101instrcdline2;
	}


	public void setSwift101instrcdline2(StringField swift101instrcdline2) {
		this.swift101instrcdline2 = swift101instrcdline2;
	}


	public StringField getSwift101reminfoline1() {
		return swift101reminfoline1;
	}


	public void setSwift101reminfoline1(StringField swift101reminfoline1) {
		this.swift101reminfoline1 = swift101reminfoline1;
	}


	public StringField getSwift101reminfoline2() {
		return swift101reminfoline2;
	}


	public void setSwift101reminfoline2(StringField swift101reminfoline2) {
		this.swift101reminfoline2 = swift101reminfoline2;
	}


	public StringField getSwift101reminfoline3() {
		return swift101reminfoline3;
	}


	public void setSwift101reminfoline3(StringField swift101reminfoline3) {
		this.swift101reminfoline3 = swift101reminfoline3;
	}


	public StringField getSwift101reminfoline4() {
		return swift101reminfoline4;
	}


	public void setSwift101reminfoline4(StringField swift101reminfoline4) {
		this.swift101reminfoline4 = swift101reminfoline4;
	}


	public StringField getSwift101regreportingline1() {
		return swift101regreportingline1;
	}


	public void setSwift101regreportingline1(StringField swift101regreportingline1) {
		this.swift101regreportingline1 = swift101regreportingline1;
	}


	public StringField getSwift101regreportingline2() {
		return swift101regreportingline2;
	}


	public void setSwift101regreportingline2(StringField swift101regreportingline2) {
		this.swift101regreportingline2 = swift101regreportingline2;
	}


	public StringField getSwift101regreportingline3() {
		return swift101regreportingline3;
	}


	public void setSwift101regreportingline3(StringField swift101regreportingline3) {
		this.swift101regreportingline3 = swift101regreportingline3;
	}


	public StringField getSwift103instrcdline1() {
		return swift103instrcdline1;
	}


	public void setSwift103instrcdline1(StringField swift103instrcdline1) {
		this.swift103instrcdline1 = swift103instrcdline1;
	}


	public StringField getSwift103instrcdline2() {
		return swift103instrcdline2;
	}


	public void setSwift103instrcdline2(StringField swift103instrcdline2) {
		this.swift103instrcdline2 = swift103instrcdline2;
	}


	public StringField getSwift103reminfoline1() {
		return swift103reminfoline1;
	}


	public void setSwift103reminfoline1(StringField swift103reminfoline1) {
		this.swift103reminfoline1 = swift103reminfoline1;
	}


	public StringField getSwift103reminfoline2() {
		return swift103reminfoline2;
	}


	public void setSwift103reminfoline2(StringField swift103reminfoline2) {
		this.swift103reminfoline2 = swift103reminfoline2;
	}


	public StringField getSwift103reminfoline3() {
		return swift103reminfoline3;
	}


	public void setSwift103reminfoline3(StringField swift103reminfoline3) {
		this.swift103reminfoline3 = swift103reminfoline3;
	}


	public StringField getSwift103reminfoline4() {
		return swift103reminfoline4;
	}


	public void setSwift103reminfoline4(StringField swift103reminfoline4) {
		this.swift103reminfoline4 = swift103reminfoline4;
	}


	public StringField getSwift103regreportingline1() {
		return swift103regreportingline1;
	}


	public void setSwift103regreportingline1(StringField swift103regreportingline1) {
		this.swift103regreportingline1 = swift103regreportingline1;
	}


	public StringField getSwift103regreportingline2() {
		return swift103regreportingline2;
	}


	public void setSwift103regreportingline2(StringField swift103regreportingline2) {
		this.swift103regreportingline2 = swift103regreportingline2;
	}


	public StringField getSwift103regreportingline3() {
		return swift103regreportingline3;
	}


	public void setSwift103regreportingline3(StringField swift103regreportingline3) {
		this.swift103regreportingline3 = swift103regreportingline3;
	}


	public StringField getSwift103senderreceiverline1() {
		return swift103senderreceiverline1;
	}


	public void setSwift103senderreceiverline1(
			StringField swift103senderreceiverline1) {
		this.swift103senderreceiverline1 = swift103senderreceiverline1;
	}


	public StringField getSwift103senderreceiverline2() {
		return swift103senderreceiverline2;
	}


	public void setSwift103senderreceiverline2(
			StringField swift103senderreceiverline2) {
		this.swift103senderreceiverline2 = swift103senderreceiverline2;
	}


	public StringField getSwift103senderreceiverline3() {
		return swift103senderreceiverline3;
	}


	public void setSwift103senderreceiverline3(
			StringField swift103senderreceiverline3) {
		this.swift103senderreceiverline3 = swift103senderreceiverline3;
	}


	public StringField getSwift103senderreceiverline4() {
		return swift103senderreceiverline4;
	}


	public void setSwift103senderreceiverline4(
			StringField swift103senderreceiverline4) {
		this.swift103senderreceiverline4 = swift103senderreceiverline4;
	}


	public StringField getSwift103senderreceiverline5() {
		return swift103senderreceiverline5;
	}


	public void setSwift103senderreceiverline5(
			StringField swift103senderreceiverline5) {
		this.swift103senderreceiverline5 = swift103senderreceiverline5;
	}


	public StringField getSwift103senderreceiverline6() {
		return swift103senderreceiverline6;
	}


	public void setSwift103senderreceiverline6(
			StringField swift103senderreceiverline6) {
		this.swift103senderreceiverline6 = swift103senderreceiverline6;
	}


	/**
	 * Returns null, so this class supplies no audit type to the base class.
	 */
	@Override
    public String getAuditType() {
        return null;
    }


    @Override
    public List<String> getKeys() {
        // A new list is built on each call, so callers may change it freely. The strings must
        // match the field names exactly, because they name columns rather than refer to the
        // objects.
        List<String> keys = new ArrayList<String>();
        keys.add("agreement_id");
        keys.add("agreement_code");
        keys.add("priority");
        return keys;
    }


    @Override
    public boolean isEmpty() {
      // True when any one of the three key columns is null. For example, if agreement_id and
      // agreement_code are set but priority is null, the row counts as empty. Only when all three
      // are non-null does it return false.
      if ((agreement_id.isNull() ) || 
    		  (agreement_code.isNull())||
    		  (priority.isNull())){
         return true;
      }
      return false;
    }


    @Override
    public boolean isValid() {
      // Checks the same three key columns as isEmpty and gives the opposite answer in every case,
      // so a row is valid exactly when it is not empty. Non-key columns such as the amounts and
      // currencies play no part.
      if ( ( agreement_id.isNull() ) ||
    		  (agreement_code.isNull())||
    		  (priority.isNull())){
         return false;
      }
      return true;
    }
    
    /**
     * Runs the insert or update and the commit as one unit on the PoolBrokerService transaction.
     * Any failure, including one in the commit itself, leads to a rollback before the error
     * propagates.
     */
    public void save() throws Exception {
        try {
           // normal save
           super.saveIntoDB();
           PoolBrokerService.commitTransaction();
        } catch (GTPException gtpException) {
            // must rollback connection
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                LOG.error("Save liquidity sweep agreement instruction Data, Unable to Rollback Transaction", ee);
            }
            // Rethrows the same instance, keeping its original stack trace.
            throw gtpException;
        } catch (Exception e) {
            // must rollback connection
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                LOG.error("Save liquidity sweep agreement instruction Data, Unable to Rollback Transaction", ee);
            }
            // Because the catch parameter is not reassigned, Java's precise rethrow allows this
            // throw under the method's throws Exception clause.
            throw e;
        }

    }


	@Override
	protected void initialize(Map keys) throws GTPException {
		 
	}
	
   
    
    @Override
    public String getDatabaseTableName() {
        // The table name is a fixed string and does not depend on any field value.
        return "GTP_LIQ_SWEEP_AGREEMENT_INSTR";
    }

    /**
     * Each field writes its own XML fragment, and they are joined in the order the fields are
     * declared: agreement_id first, then agreement_code, and so on down to
     * swift103senderreceiverline6. A new field must be appended here by hand, or it will be left
     * out of the export.
     */
    public String toExportedXML(String language) {
		StringBuilder xml = new StringBuilder();						
		xml.append(agreement_id.toExportedXML());
		xml.append(agreement_code.toExportedXML());
		xml.append(participant_acc_num.toExportedXML());
		xml.append(participant_acc_iban.toExportedXML());
		xml.append(participant_movement_condition.toExportedXML());
		xml.append(participant_min_amt.toExportedXML());
		xml.append(participant_max_amt.toExportedXML());
		xml.append(participant_fixed_amt.toExportedXML());
		xml.append(participant_proportionate_amt.toExportedXML());
		xml.append(participantccy.toExportedXML());
		xml.append(contra_acc_num.toExportedXML());
		xml.append(contra_acc_iban.toExportedXML());
		xml.append(contra_movement_restriction.toExportedXML());
		xml.append(contra_min_amt.toExportedXML());
		xml.append(contra_max_amt.toExportedXML());
		xml.append(contra_target_amt.toExportedXML());
		xml.append(contraccy.toExportedXML());
		xml.append(linked_agreement_code.toExportedXML());
		xml.append(linked_agreement_description.toExportedXML());
		xml.append(priority.toExportedXML());
		xml.append(allow_fill_deficit.toExportedXML());
		xml.append(inter_acc_contr_restriction.toExportedXML());
		xml.append(fund_transfer_limit.toExportedXML());
		xml.append(fund_transfer_min_limit.toExportedXML());
		xml.append(fund_transfer_max_limit.toExportedXML());
		xml.append(min_lot_applicable.toExportedXML());
		xml.append(min_lot_value.toExportedXML());
		xml.append(swift101instrcdline1.toExportedXML());
        xml.append(swift101instrcdline2.toExportedXML()); 
        xml.append(swift101reminfoline1.toExportedXML());	
        xml.append(swift101reminfoline2.toExportedXML());	
        xml.append(swift101reminfoline3.toExportedXML());	
        xml.append(swift101reminfoline4.toExportedXML());	
        xml.append(swift101regreportingline1.toExportedXML());	
        xml.append(swift101regreportingline2.toExportedXML());	
        xml.append(swift101regreportingline3.toExportedXML());	
        xml.append(swift103instrcdline1.toExportedXML());	
        xml.append(swift103instrcdline2.toExportedXML());	
        xml.append(swift103reminfoline1.toExportedXML());	
        xml.append(swift103reminfoline2.toExportedXML());	
        xml.append(swift103reminfoline3.toExportedXML());	
        xml.append(swift103reminfoline4.toExportedXML());	
        xml.append(swift103regreportingline1.toExportedXML());	
        xml.append(swift103regreportingline2.toExportedXML());	
        xml.append(swift103regreportingline3.toExportedXML());	
        xml.append(swift103senderreceiverline1.toExportedXML());	
        xml.append(swift103senderreceiverline2.toExportedXML());	
        xml.append(swift103senderreceiverline3.toExportedXML());	
        xml.append(swift103senderreceiverline4.toExportedXML());	
        xml.append(swift103senderreceiverline5.toExportedXML());	
        xml.append(swift103senderreceiverline6.toExportedXML());	
		
	    // The result is the bare concatenation of the 51 fragments, with no enclosing element
	    // added here. Any wrapping is left to the caller.
	    return xml.toString();
    }
   

}

/*
 * Converts a standby record, whose main data sits in an export letter of credit, into received
 * undertaking files. One set of methods handles a transaction file and a parallel set handles a
 * master file. Each set has three steps: one for the main record, one for the narratives and one
 * for the banks. Each step writes into the target file it is given and stamps every part it copies
 * or builds with that target's ref_id. The class holds no state apart from the constant list of
 * field names passed to fillWith. Every step turns any exception it meets into a GTPException
 * carrying the source ref_id value.
 */
package com.peltedex.portal.swift2020.migration;

import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCredit;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertaking;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertakingFile;
import com.oblatro.portal.product.ru.common.ReceivedUndertaking;
import com.oblatro.portal.product.ru.common.ReceivedUndertakingFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;

import java.math.BigDecimal;

/**
 * The class has no instance fields, so one instance can serve any number of conversions. Every
 * call takes a source file and a target file, and the target file's own ref_id becomes the
 * reference written onto everything the call produces.
 */
public class StandbyReceivedMigration {
	
	/**
	 * These are the field names that both main-record methods hand to fillWith, so adding or
	 * removing a name here changes the transaction conversion and the master conversion alike. The
	 * list includes ref_id and delivery_to, which later lines overwrite, and rolling_renew_on_code
	 * and renew_on_code, which later lines read to derive the renewal type. Removing any of those
	 * four names changes what those later lines start from.
	 */
	private static final String[] listOfCommonRUFieldsinSR = {
			"adv_send_mode",
			"advise_mode_code",
			"advise_renewal_flag", 
			"amd_chrg_brn_by_code",
			"boe_flag",
			"cancellation_req_flag",
			"cfm_chrg_brn_by_code",
			"cfm_flag",
			"cfm_inst_code",
			"corr_chrg_brn_by_code",
			"cr_avl_by_code",
			"delivery_to",
			"inco_term",
			"notify_amendment_flag",
			"ntrf_flag",
			"open_chrg_brn_by_code",
			"renew_amt_code",
			"renew_flag",
			"renew_for_period",
			"renew_on_code",
			"rolling_renew_for_period",
			"rolling_renew_on_code",
			"rolling_renewal_flag",
			"substitute_invoice_flag",
			"applicant_country",
			"beneficiary_country",
			"amd_date",
			"exp_date",
			"final_expiry_date",
			"iss_date",
			"last_ship_date",
			"maturity_date",
			"projected_expiry_date",
			"renewal_calendar_date",
			"advise_renewal_days_nb",
			"amd_no",
			"renew_for_nb",
			"rolling_cancellation_days",
			"rolling_day_in_month",
			"rolling_renew_for_nb",
			"rolling_renewal_nb",
			"applicant_abbv_name",
			"applicant_address_line_1",
			"applicant_address_line_2",
			"applicant_address_line_4",
			"applicant_contact_number",
			"applicant_dom",
			"applicant_email",
			"applicant_name",
			"applicant_reference",
			"assignee_address_line_1",
			"assignee_address_line_2",
			"assignee_address_line_4",
			"assignee_country",
			"assignee_dom",
			"assignee_name",
			"assignee_reference",
			"beneficiary_abbv_name",
			"beneficiary_address_line_1",
			"beneficiary_address_line_2",
			"beneficiary_address_line_4",
			"beneficiary_dom",
			"beneficiary_name",
			"beneficiary_reference",
			"delivery_channel",
			"doc_ref_no",
			"exp_event",
			"fee_act_no",
			"imp_bill_ref_id",
			"inco_place",
			"principal_act_no",
			"req_conf_party_flag",
			"sec_beneficiary_abbv_name",
			"sec_beneficiary_address_line_1",
			"sec_beneficiary_address_line_2",
			"sec_beneficiary_address_line_4",
			"sec_beneficiary_country",
			"sec_beneficiary_dom",
			"sec_beneficiary_name",
			"sec_beneficiary_reference",
			"ship_discharge",
			"ship_from",
			"ship_loading",
			"ship_to",
			"template_id",
			"tnx_id",
			"tnx_type_code",
			"sub_tnx_type_code",
			"tnx_stat_code",
			"sub_tnx_stat_code",
			"bo_tnx_id",
			"inp_user_id",
			"release_dttm",
			"release_user_id",
			"bo_release_user_id",
			"bo_release_dttm",
			"inp_dttm",
			"bo_inp_user_id",
			"bo_inp_dttm",
			"tnx_val_date",
			"tnx_cur_code",
			"tnx_amt",
			"action_req_code",
			"dest_master_version",
			"bulk_tnx_id",
			"batch_id",
			"brch_code",
			"ref_id",
			"bo_ref_id",
			"cust_ref_id",
			"company_id",
			"entity",
			"company_name",
			"prod_stat_code",
			"product_code",
			"appl_date",
			"master_version",
			"bulk_ref_id",
			"AttachmentsAvailable",
			"objectData",
			"original_counter_cur_code"
	};
	
	
	/**
	 * Fills the target file's received undertaking from the source's export letter of credit. It
	 * first passes the shared field names to fillWith, then copies fields whose names differ
	 * between the two, then sets fixed codes and derives the renewal and delivery codes.
	 * Undertaking fields that are neither in the list nor set below are not touched here.
	 */
	public void transformELtoRUtnxData(StandbyReceivedFile standbyTnxFile,
			ReceivedUndertakingFile finalTnxFile) throws GTPException{
		// Any exception raised inside this block, including one from a null part in either file,
		// is rethrown as a GTPException with the source ref_id in its message and the original
		// exception kept as its cause.
		try{
			// This reference is read from the target file before fillWith runs. Because ref_id is
			// in the name list, the set just after the copy puts this value back onto the
			// undertaking in place of any ref_id the copy brought over.
			ReferenceIdField newReference = finalTnxFile.getRef_id();
			ReceivedUndertaking receivedUndertaking = finalTnxFile.getReceivedUndertaking();
			// The source letter of credit is fetched once and used as the source for every value
			// copied below.
			ExportLetterOfCredit letterOfCredit = standbyTnxFile.getExportLetterOfCredit();
			/**
			 * Common fields in RU and SR get filled with the letter of credit fileds
			 * */
			receivedUndertaking.fillWith(letterOfCredit,listOfCommonRUFieldsinSR);
			/**
			 * Some more magic towards the export letter of credit fileds
			 * */
			receivedUndertaking.setRef_id(newReference);
			// The sub product code is fixed to "STBY" for every record converted here, whatever
			// the source held.
			receivedUndertaking.getSub_product_code().setValue("STBY");
			// From here on, letter-of-credit fields whose names differ from the undertaking's are
			// copied value by value into the undertaking's existing fields. The currency,
			// governing country and governing text are passed as whole field objects through
			// setters instead.
			receivedUndertaking.getBg_demand_indicator().setValue(letterOfCredit.getDemand_indicator().getValue());
			receivedUndertaking.getBg_amt().setValue(letterOfCredit.getLc_amt().getValue());
			receivedUndertaking.getBg_available_amt().setValue(letterOfCredit.getLc_available_amt().getValue());
			receivedUndertaking.setBg_cur_code(letterOfCredit.getLc_cur_code());
			receivedUndertaking.getExp_date_type_code().setValue(letterOfCredit.getLc_exp_date_type_code().getValue());
			receivedUndertaking.setBg_govern_country(letterOfCredit.getLc_govern_country());
			receivedUndertaking.setBg_govern_text(letterOfCredit.getLc_govern_text());
			// The liability and outstanding amounts follow the same pattern as the amount and
			// available amount above: only the value moves, into the undertaking's own field
			// object.
			receivedUndertaking.getBg_liab_amt().setValue(letterOfCredit.getLc_liab_amt().getValue());
			receivedUndertaking.getBg_outstanding_amt().setValue(letterOfCredit.getLc_outstanding_amt().getValue());
			receivedUndertaking.getPart_ship_detl().setValue(letterOfCredit.getPart_ship_detl().getValue());
			receivedUndertaking.getTran_ship_detl().setValue(letterOfCredit.getTran_ship_detl().getValue());
			// The letter of credit's applicable rules become the undertaking's bg_rule value.
			receivedUndertaking.getBg_rule().setValue(letterOfCredit.getApplicable_rules().getValue());
			// The negative tolerance is copied only when it is present; otherwise the
			// undertaking's field is left as it was. Only the intValue() result reaches
			// BigDecimal.valueOf, so the stored value has scale zero. For example, an int value of
			// 5 is stored as BigDecimal 5.
			if(letterOfCredit.getNeg_tol_pct().getValue()!=null){
				receivedUndertaking.getTolerance_negative_pct().setValue(BigDecimal.valueOf(letterOfCredit.getNeg_tol_pct().getValue().intValue()));
			}
			// The positive tolerance follows the same rule as the negative one: it is skipped when
			// null and stored through intValue() with scale zero.
			if( letterOfCredit.getPstv_tol_pct().getValue()!= null){
				receivedUndertaking.getTolerance_positive_pct().setValue(BigDecimal.valueOf(letterOfCredit.getPstv_tol_pct().getValue().intValue()));
			}
			// Purpose and issuing bank type are both set to the fixed code "01" on every
			// conversion, overwriting any value they already had.
			receivedUndertaking.getPurpose().setValue("01");
			receivedUndertaking.getIssuing_bank_type_code().setValue("01");
			// The renewal type is derived from the undertaking's own renewal codes, both of which
			// are names in the fillWith list, so this check must stay after that call. The rolling
			// code wins: with both codes set the type is "02", and with only renew_on_code it is
			// "01". With neither set, renewal_type is left untouched.
			if (receivedUndertaking.getRolling_renew_on_code().getValue() != null){
				receivedUndertaking.getRenewal_type().setValue("02");
			}else if (receivedUndertaking.getRenew_on_code().getValue() != null){
				receivedUndertaking.getRenewal_type().setValue("01");
			}
			// Remaps the letter of credit's delivery_to: "03" becomes "01", and any other non-null
			// value, including "01" itself, becomes "02". A null leaves the undertaking's
			// delivery_to as it stood after fillWith. The null test comes first, so equals is
			// never called on null.
			if(letterOfCredit.getDelivery_to().getValue() != null && letterOfCredit.getDelivery_to().getValue().equals("03")){
				receivedUndertaking.getDelivery_to().setValue("01");
			}else if(letterOfCredit.getDelivery_to().getValue() != null){
				receivedUndertaking.getDelivery_to().setValue("02");
			}
			// Stores the source's ref_id field in objectData under the key "legacy_Id", so the
			// converted record still carries the reference it had before migration alongside its
			// new one.
			receivedUndertaking.getObjectData().addField("legacy_Id", standbyTnxFile.getRef_id());
			
		}catch(Exception e){
			// Builds the message from the source ref_id value and passes e on as the cause.
			throw new GTPException("Error transforming the Export Letter of Credit"
					+ " to Received Undertaking for ref_id " + standbyTnxFile.getRef_id().getValue(), e);
		}
	}
	
	/**
	 * Master-file counterpart of transformELtoRUtnxData. It works on the master undertaking and
	 * the master letter of credit with the same steps, codes and derived values, one for one. A
	 * change made to only one of the two bodies makes transaction and master records convert
	 * differently.
	 */
	public void transformELtoRUMasterData(MasterStandbyReceivedFile standbyMasterFile,
			MasterReceivedUndertakingFile finalMasterFile) throws GTPException {
		try{
			// As in the transaction method, this reference is captured before fillWith and then
			// set back, because ref_id is one of the listed names.
			ReferenceIdField newReference = finalMasterFile.getRef_id();
			MasterReceivedUndertaking receivedUndertaking = finalMasterFile.getReceivedUndertaking();
			MasterExportLetterOfCredit letterOfCredit = standbyMasterFile.getExportLetterOfCredit();
			/**
			 * Common fields in RU and SR get filled with the letter of credit fileds
			 * */
			receivedUndertaking.fillWith(letterOfCredit,listOfCommonRUFieldsinSR);
			/**
			 * Some more magic towards the export letter of credit fileds
			 * */
			receivedUndertaking.setRef_id(newReference);
			// Like the transaction method, this fixes the sub product to "STBY" and then copies
			// the renamed amount, rule and shipment fields value by value.
			receivedUndertaking.getSub_product_code().setValue("STBY");
			receivedUndertaking.getBg_demand_indicator().setValue(letterOfCredit.getDemand_indicator().getValue());
			receivedUndertaking.getBg_amt().setValue(letterOfCredit.getLc_amt().getValue());
			receivedUndertaking.getBg_available_amt().setValue(letterOfCredit.getLc_available_amt().getValue());
			receivedUndertaking.setBg_cur_code(letterOfCredit.getLc_cur_code());
			receivedUndertaking.getExp_date_type_code().setValue(letterOfCredit.getLc_exp_date_type_code().getValue());
			receivedUndertaking.setBg_govern_country(letterOfCredit.getLc_govern_country());
			receivedUndertaking.setBg_govern_text(letterOfCredit.getLc_govern_text());
			receivedUndertaking.getBg_liab_amt().setValue(letterOfCredit.getLc_liab_amt().getValue());
			receivedUndertaking.getBg_outstanding_amt().setValue(letterOfCredit.getLc_outstanding_amt().getValue());
			receivedUndertaking.getPart_ship_detl().setValue(letterOfCredit.getPart_ship_detl().getValue());
			receivedUndertaking.getTran_ship_detl().setValue(letterOfCredit.getTran_ship_detl().getValue());
			receivedUndertaking.getBg_rule().setValue(letterOfCredit.getApplicable_rules().getValue());
			// Negative and positive tolerances are copied only when non-null, and keep only their
			// intValue(), so each is stored with scale zero.
			if(letterOfCredit.getNeg_tol_pct().getValue()!=null){
				receivedUndertaking.getTolerance_negative_pct().setValue(BigDecimal.valueOf(letterOfCredit.getNeg_tol_pct().getValue().intValue()));
			}
			if( letterOfCredit.getPstv_tol_pct().getValue()!= null){
				receivedUndertaking.getTolerance_positive_pct().setValue(BigDecimal.valueOf(letterOfCredit.getPstv_tol_pct().getValue().intValue()));
			}
			// The same fixed "01" purpose and issuing bank type as in the transaction conversion.
			receivedUndertaking.getPurpose().setValue("01");
			receivedUndertaking.getIssuing_bank_type_code().setValue("01");
			// The rolling renewal code takes precedence: "02" if it is set, else "01" if
			// renew_on_code is set, else no change. Both codes come from the earlier fillWith
			// copy.
			if (receivedUndertaking.getRolling_renew_on_code().getValue() != null){
				receivedUndertaking.getRenewal_type().setValue("02");
			}else if (receivedUndertaking.getRenew_on_code().getValue() != null){
				receivedUndertaking.getRenewal_type().setValue("01");
			}
			// delivery_to "03" maps to "01", any other non-null value maps to "02", and a null
			// leaves the copied value in place.
			if(letterOfCredit.getDelivery_to().getValue() != null && letterOfCredit.getDelivery_to().getValue().equals("03")){
				receivedUndertaking.getDelivery_to().setValue("01");
			}else if(letterOfCredit.getDelivery_to().getValue() != null){
				receivedUndertaking.getDelivery_to().setValue("02");
			}
			// The source master reference is kept under "legacy_Id" in objectData.
			receivedUndertaking.getObjectData().addField("legacy_Id", standbyMasterFile.getRef_id());
			
		}catch(Exception e){
			// The message names the master conversion and the source ref_id value, with e as the
			// cause.
			throw new GTPException("Error transforming Master Export Letter of Credit"
					+ " to Master Received Undertaking for ref_id " + standbyMasterFile.getRef_id().getValue(), e);
		}
	}

	/**
	 * Copies the source's transaction narratives onto the target and gives each one the target
	 * reference. It then builds three narratives that exist only on the received undertaking side
	 * by joining several source texts and letter-of-credit values. It reads the target's tnx_id,
	 * brch_code and company_id at call time, so whatever those fields hold then is what the built
	 * narratives receive.
	 */
	public void transformTnxNarratives(StandbyReceivedFile standbyTnxFile,
			ReceivedUndertakingFile finalTnxFile) throws GTPException {
		try{
			ReferenceIdField newReference = finalTnxFile.getRef_id();
			// Eleven narratives are moved over, each assigned from the source and then given the
			// target reference. The ref_id step follows each assignment so that it applies to the
			// narrative just taken from the source.
			finalTnxFile.setNarrative_additional_amount(standbyTnxFile.getNarrative_additional_amount());
			finalTnxFile.getNarrative_additional_amount().setRef_id(newReference);
			finalTnxFile.setBo_comment(standbyTnxFile.getBo_comment());
			finalTnxFile.getBo_comment().setRef_id(newReference);
			finalTnxFile.setFree_format_text(standbyTnxFile.getFree_format_text());
			finalTnxFile.getFree_format_text().setRef_id(newReference);
			finalTnxFile.setNarrative_transfer_conditions(standbyTnxFile.getNarrative_transfer_conditions());
			finalTnxFile.getNarrative_transfer_conditions().setRef_id(newReference);
			finalTnxFile.setReturn_comments(standbyTnxFile.getReturn_comments());
			finalTnxFile.getReturn_comments().setRef_id(newReference);
			finalTnxFile.setNarrative_charges(standbyTnxFile.getNarrative_charges());
			finalTnxFile.getNarrative_charges().setRef_id(newReference);
			finalTnxFile.setNarrative_sender_to_receiver(standbyTnxFile.getNarrative_sender_to_receiver());
			finalTnxFile.getNarrative_sender_to_receiver().setRef_id(newReference);
			finalTnxFile.setNarrative_full_details(standbyTnxFile.getNarrative_full_details());
			finalTnxFile.getNarrative_full_details().setRef_id(newReference);
			finalTnxFile.setNarrative_special_recvbank(standbyTnxFile.getNarrative_special_recvbank());
			finalTnxFile.getNarrative_special_recvbank().setRef_id(newReference);
			finalTnxFile.setNarrative_amend_charges_other(standbyTnxFile.getNarrative_amend_charges_other());
			finalTnxFile.getNarrative_amend_charges_other().setRef_id(newReference);
			finalTnxFile.setNarrative_delivery_to(standbyTnxFile.getNarrative_delivery_to());
			finalTnxFile.getNarrative_delivery_to().setRef_id(newReference);
			/**
			 * Creation of the specific narratives for the RU process
			 * */
			finalTnxFile.getNarrative_text_undertaking().setRef_id(newReference);
			finalTnxFile.getNarrative_text_undertaking().getType_code().setValue("54");
			finalTnxFile.getNarrative_text_undertaking().setTnx_id(finalTnxFile.getTnx_id());
			finalTnxFile.getNarrative_text_undertaking().setBrch_code(finalTnxFile.getBrch_code());
			finalTnxFile.getNarrative_text_undertaking().setCompany_id(finalTnxFile.getCompany_id());
			// Joins the documents-required text and the additional-instructions text with one
			// space, skipping any piece that is null. The trim removes the trailing space left
			// when only the first piece is present: "A" with null gives "A", and two nulls give an
			// empty string rather than null.
			StringBuilder textUndertakingDetails = new StringBuilder();
			if(standbyTnxFile.getNarrative_documents_required().getText().getValue() != null){
				textUndertakingDetails.append(standbyTnxFile.getNarrative_documents_required().getText().getValue()+" ");
			}
			if(standbyTnxFile.getNarrative_additional_instructions().getText().getValue()!= null){
				textUndertakingDetails.append(standbyTnxFile.getNarrative_additional_instructions().getText().getValue());
			}
			finalTnxFile.getNarrative_text_undertaking().getText().setValue(textUndertakingDetails.toString().trim());
			
			// The underlying transaction details narrative gets type code "49" and joins six
			// source texts in a fixed order: goods, shipment period, then the four legacy
			// narratives. Every piece except the last is followed by a space.
			finalTnxFile.getNarrative_underlying_transaction_details().getType_code().setValue("49");
			finalTnxFile.getNarrative_underlying_transaction_details().setRef_id(newReference);
			finalTnxFile.getNarrative_underlying_transaction_details().setTnx_id(finalTnxFile.getTnx_id());
			finalTnxFile.getNarrative_underlying_transaction_details().setBrch_code(finalTnxFile.getBrch_code());
			finalTnxFile.getNarrative_underlying_transaction_details().setCompany_id(finalTnxFile.getCompany_id());
			// For example, goods "G" and max credit amount "M" with the other four null give "G
			// M". If only goods is set, the result is "G " before the trim and "G" after it.
			StringBuilder underlyingTnxDetails = new StringBuilder();
			if(standbyTnxFile.getNarrative_goods().getText().getValue() != null){
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_goods().getText().getValue()+" ");
			}
			if(standbyTnxFile.getNarrative_shipment_period().getText().getValue() != null){
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_shipment_period().getText().getValue()+" ");
			}
			if(standbyTnxFile.getNarrative_legacy_partial_shipment().getText().getValue() != null){
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_legacy_partial_shipment().getText().getValue()+" ");
			}
			if(standbyTnxFile.getNarrative_legacy_tran_shipment().getText().getValue() != null){
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_legacy_tran_shipment().getText().getValue()+" ");
			}
			if(standbyTnxFile.getNarrative_legacy_period_of_presentation().getText().getValue() != null){
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_legacy_period_of_presentation().getText().getValue()+" ");
			}
			if(standbyTnxFile.getNarrative_legacy_max_credit_amount().getText().getValue() != null){
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_legacy_max_credit_amount().getText().getValue());
			}
			finalTnxFile.getNarrative_underlying_transaction_details().getText().setValue(underlyingTnxDetails.toString().trim());
			
			// The presentation instructions narrative gets type code "50". It mixes three
			// narrative texts with three letter-of-credit fields and the drawee bank details, each
			// appended only when non-null.
			finalTnxFile.getNarrative_presentation_instructions().getType_code().setValue("50");
			finalTnxFile.getNarrative_presentation_instructions().setRef_id(newReference);
			finalTnxFile.getNarrative_presentation_instructions().setTnx_id(finalTnxFile.getTnx_id());
			finalTnxFile.getNarrative_presentation_instructions().setBrch_code(finalTnxFile.getBrch_code());
			finalTnxFile.getNarrative_presentation_instructions().setCompany_id(finalTnxFile.getCompany_id());
			StringBuilder presentationInstructions = new StringBuilder();
			if(standbyTnxFile.getNarrative_period_presentation().getText().getValue() != null){
				presentationInstructions.append(standbyTnxFile.getNarrative_period_presentation().getText().getValue() + " ");
			}
			if(standbyTnxFile.getNarrative_payment_instructions().getText().getValue() != null){
				presentationInstructions.append(standbyTnxFile.getNarrative_payment_instructions().getText().getValue() + " ");
			}
			if(standbyTnxFile.getNarrative_special_beneficiary().getText().getValue() != null){
				presentationInstructions.append(standbyTnxFile.getNarrative_special_beneficiary().getText().getValue() + " ");
			}
			// The period presentation days are read through getStringValue, while the expiry place
			// and draft term use getValue. The null test and the appended text use the same
			// accessor.
			if(standbyTnxFile.getExportLetterOfCredit().getPeriod_presentation_days().getStringValue() != null ){
				presentationInstructions.append(standbyTnxFile.getExportLetterOfCredit().getPeriod_presentation_days().getStringValue() + " ");
			}
			if(standbyTnxFile.getExportLetterOfCredit().getExpiry_place().getValue() != null ){
				presentationInstructions.append(standbyTnxFile.getExportLetterOfCredit().getExpiry_place().getValue() + " ");
			}
			if(standbyTnxFile.getExportLetterOfCredit().getDraft_term().getValue() != null ){
				presentationInstructions.append(standbyTnxFile.getExportLetterOfCredit().getDraft_term().getValue() + " ");
			}
			// The drawee bank details come last and carry no trailing space. The final trim
			// removes the space left by an earlier piece when this one is null, and an all-null
			// input gives an empty text.
			if(standbyTnxFile.getDrawee_details_bank().getBankDetails() != null){
				presentationInstructions.append(standbyTnxFile.getDrawee_details_bank().getBankDetails());
			}
			finalTnxFile.getNarrative_presentation_instructions().getText().setValue(presentationInstructions.toString().trim());
		}catch(Exception e){
			// Any failure while copying or building the narratives surfaces as this GTPException,
			// carrying the source ref_id value and the original cause.
			throw new GTPException("Error transforming the tnx narratives for ref_id "+ standbyTnxFile.getRef_id().getValue(), e);
		}
		
	}

	/**
	 * Master-file counterpart of transformTnxNarratives. It copies eight narratives, leaving out
	 * bo_comment, free_format_text and return_comments. The three built narratives get branch and
	 * company but no tnx_id. Their texts are joined in the same order and with the same spacing
	 * and trim as in the transaction method.
	 */
	public void transformMasterNarratives(MasterStandbyReceivedFile standbyMasterFile,
			MasterReceivedUndertakingFile finalMasterFile) throws GTPException {
		try{
			ReferenceIdField newReference = finalMasterFile.getRef_id();
			finalMasterFile.setNarrative_additional_amount(standbyMasterFile.getNarrative_additional_amount());
			finalMasterFile.getNarrative_additional_amount().setRef_id(newReference);
			finalMasterFile.setNarrative_transfer_conditions(standbyMasterFile.getNarrative_transfer_conditions());
			finalMasterFile.getNarrative_transfer_conditions().setRef_id(newReference);
			finalMasterFile.setNarrative_charges(standbyMasterFile.getNarrative_charges());
			finalMasterFile.getNarrative_charges().setRef_id(newReference);
			finalMasterFile.setNarrative_sender_to_receiver(standbyMasterFile.getNarrative_sender_to_receiver());
			finalMasterFile.getNarrative_sender_to_receiver().setRef_id(newReference);
			finalMasterFile.setNarrative_full_details(standbyMasterFile.getNarrative_full_details());
			finalMasterFile.getNarrative_full_details().setRef_id(newReference);
			finalMasterFile.setNarrative_special_recvbank(standbyMasterFile.getNarrative_special_recvbank());
			finalMasterFile.getNarrative_special_recvbank().setRef_id(newReference);
			finalMasterFile.setNarrative_amend_charges_other(standbyMasterFile.getNarrative_amend_charges_other());
			finalMasterFile.getNarrative_amend_charges_other().setRef_id(newReference);
			finalMasterFile.setNarrative_delivery_to(standbyMasterFile.getNarrative_delivery_to());
			finalMasterFile.getNarrative_delivery_to().setRef_id(newReference);
			/**
			 * Creation of the specific narratives for the RU process
			 * */
			finalMasterFile.getNarrative_text_undertaking().setRef_id(newReference);
			finalMasterFile.getNarrative_text_undertaking().getType_code().setValue("54");
			finalMasterFile.getNarrative_text_undertaking().setBrch_code(finalMasterFile.getBrch_code());
			finalMasterFile.getNarrative_text_undertaking().setCompany_id(finalMasterFile.getCompany_id());
			StringBuilder textUndertakingDetails = new StringBuilder();
			if(standbyMasterFile.getNarrative_documents_required().getText().getValue() != null){
				textUndertakingDetails.append(standbyMasterFile.getNarrative_documents_required().getText().getValue()+" ");
			}
			if(standbyMasterFile.getNarrative_additional_instructions().getText().getValue()!= null){
				textUndertakingDetails.append(standbyMasterFile.getNarrative_additional_instructions().getText().getValue());
			}
			finalMasterFile.getNarrative_text_undertaking().getText().setValue(textUndertakingDetails.toString().trim());
			
			// Type code "49"; the text joins goods, shipment period and the four legacy
			// narratives, with nulls skipped and the result trimmed.
			finalMasterFile.getNarrative_underlying_transaction_details().getType_code().setValue("49");
			finalMasterFile.getNarrative_underlying_transaction_details().setRef_id(newReference);
			finalMasterFile.getNarrative_underlying_transaction_details().setBrch_code(finalMasterFile.getBrch_code());
			finalMasterFile.getNarrative_underlying_transaction_details().setCompany_id(finalMasterFile.getCompany_id());
			StringBuilder underlyingTnxDetails = new StringBuilder();
			if(standbyMasterFile.getNarrative_goods().getText().getValue() != null){
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_goods().getText().getValue()+" ");
			}
			if(standbyMasterFile.getNarrative_shipment_period().getText().getValue() != null){
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_shipment_period().getText().getValue()+" ");
			}
			if(standbyMasterFile.getNarrative_legacy_partial_shipment().getText().getValue() != null){
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_legacy_partial_shipment().getText().getValue()+" ");
			}
			if(standbyMasterFile.getNarrative_legacy_tran_shipment().getText().getValue() != null){
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_legacy_tran_shipment().getText().getValue()+" ");
			}
			if(standbyMasterFile.getNarrative_legacy_period_of_presentation().getText().getValue() != null){
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_legacy_period_of_presentation().getText().getValue()+" ");
			}
			if(standbyMasterFile.getNarrative_legacy_max_credit_amount().getText().getValue() != null){
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_legacy_max_credit_amount().getText().getValue());
			}
			finalMasterFile.getNarrative_underlying_transaction_details().getText().setValue(underlyingTnxDetails.toString().trim());
			
			// Type code "50"; the text joins the three presentation-related narratives, the three
			// letter-of-credit fields and the drawee bank details, in the same order as the
			// transaction method.
			finalMasterFile.getNarrative_presentation_instructions().getType_code().setValue("50");
			finalMasterFile.getNarrative_presentation_instructions().setRef_id(newReference);
			finalMasterFile.getNarrative_presentation_instructions().setBrch_code(finalMasterFile.getBrch_code());
			finalMasterFile.getNarrative_presentation_instructions().setCompany_id(finalMasterFile.getCompany_id());
			StringBuilder presentationInstructions = new StringBuilder();
			if(standbyMasterFile.getNarrative_period_presentation().getText().getValue() != null){
				presentationInstructions.append(standbyMasterFile.getNarrative_period_presentation().getText().getValue() + " ");
			}
			if(standbyMasterFile.getNarrative_payment_instructions().getText().getValue() != null){
				presentationInstructions.append(standbyMasterFile.getNarrative_payment_instructions().getText().getValue() + " ");
			}
			if(standbyMasterFile.getNarrative_special_beneficiary().getText().getValue() != null){
				presentationInstructions.append(standbyMasterFile.getNarrative_special_beneficiary().getText().getValue() + " ");
			}
			if(standbyMasterFile.getExportLetterOfCredit().getPeriod_presentation_days().getStringValue() != null ){
				presentationInstructions.append(standbyMasterFile.getExportLetterOfCredit().getPeriod_presentation_days().getStringValue() + " ");
			}
			if(standbyMasterFile.getExportLetterOfCredit().getExpiry_place().getValue() != null ){
				presentationInstructions.append(standbyMasterFile.getExportLetterOfCredit().getExpiry_place().getValue() + " ");
			}
			if(standbyMasterFile.getExportLetterOfCredit().getDraft_term().getValue() != null ){
				presentationInstructions.append(standbyMasterFile.getExportLetterOfCredit().getDraft_term().getValue() + " ");
			}
			if(standbyMasterFile.getDrawee_details_bank().getBankDetails() != null){
				presentationInstructions.append(standbyMasterFile.getDrawee_details_bank().getBankDetails());
			}
			finalMasterFile.getNarrative_presentation_instructions().getText().setValue(presentationInstructions.toString().trim());
		}catch(Exception e){
			// The message names the master narratives and the source ref_id value, with e as the
			// cause.
			throw new GTPException("Error transforming the master narratives for ref_id "+ standbyMasterFile.getRef_id().getValue(), e);
		}
	}

	/**
	 * Moves five bank parts from the source transaction file to the target: issuing, advising,
	 * advise-through, credit-available-with and requested confirmation party. Each one is given
	 * the target reference. The method then fills the target's own recipient bank from the
	 * advising bank just moved, together with the target file's identifiers.
	 */
	public void transformTnxBanks(StandbyReceivedFile standbyTnxFile,
			ReceivedUndertakingFile finalTnxFile) throws GTPException{
		try{
			ReferenceIdField newReference = finalTnxFile.getRef_id();
			finalTnxFile.setIssuing_bank(standbyTnxFile.getIssuing_bank());
			finalTnxFile.getIssuing_bank().setRef_id(newReference);
			// The issuing bank's reference is replaced by the letter of credit's
			// beneficiary_reference, overwriting any reference the source issuing bank carried.
			finalTnxFile.getIssuing_bank().getReference().setValue(standbyTnxFile.getExportLetterOfCredit().getBeneficiary_reference().getValue());
			finalTnxFile.setAdvising_bank(standbyTnxFile.getAdvising_bank());
			finalTnxFile.getAdvising_bank().setRef_id(newReference);
			// The source getter is getAdvise_thru_bank, while the target setter is
			// setAdvisethru_bank.
			finalTnxFile.setAdvisethru_bank(standbyTnxFile.getAdvise_thru_bank());
			finalTnxFile.getAdvisethru_bank().setRef_id(newReference);
			finalTnxFile.setCredit_available_with_bank(standbyTnxFile.getCredit_available_with_bank());
			finalTnxFile.getCredit_available_with_bank().setRef_id(newReference);
			// A credit-available-with bank named exactly "Other" is renamed "Any Bank". The equals
			// test is case-sensitive, so "other" or "OTHER" stays as it is, and the first test
			// skips a null name.
			if(finalTnxFile.getCredit_available_with_bank().getName().getValue()!=null && finalTnxFile.getCredit_available_with_bank().getName().getValue().equals("Other")){
				finalTnxFile.getCredit_available_with_bank().getName().setValue("Any Bank");
			}
			finalTnxFile.setRequested_confirmation_party(standbyTnxFile.getRequested_confirmation_party());
			finalTnxFile.getRequested_confirmation_party().setRef_id(newReference);
			//Transform Recipient Bank based on the advising bank
			finalTnxFile.getRecipient_bank().setRef_id(newReference);
			// This must run after the advising bank assignment above, because name and abbv_name
			// are read from the target's advising bank. Moved earlier, it would read whatever
			// advising bank the target held before. The recipient bank also gets the same
			// beneficiary reference as the issuing bank.
			finalTnxFile.getRecipient_bank().getReference().setValue(standbyTnxFile.getExportLetterOfCredit().getBeneficiary_reference().getValue());
			// Role code "09" is fixed on every recipient bank built here.
			finalTnxFile.getRecipient_bank().getRole_code().setValue("09");
			finalTnxFile.getRecipient_bank().setName(finalTnxFile.getAdvising_bank().getName());
			finalTnxFile.getRecipient_bank().setAbbv_name(finalTnxFile.getAdvising_bank().getAbbv_name());
			// Company, branch and tnx_id are taken from the target file, not from the source.
			finalTnxFile.getRecipient_bank().setCompany_id(finalTnxFile.getCompany_id());
			finalTnxFile.getRecipient_bank().setBrch_code(finalTnxFile.getBrch_code());
			finalTnxFile.getRecipient_bank().setTnx_id(finalTnxFile.getTnx_id());
			
		}catch(Exception e){
			// Any failure while moving the banks is rethrown with the source ref_id value and the
			// original cause.
			throw new GTPException("Error transforming banks for ref_id " + standbyTnxFile.getRef_id().getValue(), e);
		}
		
	}

	/**
	 * Master-file counterpart of transformTnxBanks, with the same moves, the same "Other" renaming
	 * and the same recipient bank built from the advising bank. The only difference is that the
	 * recipient bank receives no tnx_id.
	 */
	public void transformMasterBanks(MasterStandbyReceivedFile standbyMasterFile,
			MasterReceivedUndertakingFile finalMasterFile) throws GTPException {
		try{
			ReferenceIdField newReference = finalMasterFile.getRef_id();
			finalMasterFile.setIssuing_bank(standbyMasterFile.getIssuing_bank());
			finalMasterFile.getIssuing_bank().setRef_id(newReference);
			finalMasterFile.getIssuing_bank().getReference().setValue(standbyMasterFile.getExportLetterOfCredit().getBeneficiary_reference().getValue());
			finalMasterFile.setAdvising_bank(standbyMasterFile.getAdvising_bank());
			finalMasterFile.getAdvising_bank().setRef_id(newReference);
			finalMasterFile.setAdvisethru_bank(standbyMasterFile.getAdvise_thru_bank());
			finalMasterFile.getAdvisethru_bank().setRef_id(newReference);
			finalMasterFile.setCredit_available_with_bank(standbyMasterFile.getCredit_available_with_bank());
			finalMasterFile.getCredit_available_with_bank().setRef_id(newReference);
			// Only an exact, case-sensitive "Other" is renamed to "Any Bank"; a null name is
			// skipped.
			if(finalMasterFile.getCredit_available_with_bank().getName().getValue()!=null && finalMasterFile.getCredit_available_with_bank().getName().getValue().equals("Other")){
				finalMasterFile.getCredit_available_with_bank().getName().setValue("Any Bank");
			}
			finalMasterFile.setRequested_confirmation_party(standbyMasterFile.getRequested_confirmation_party());
			finalMasterFile.getRequested_confirmation_party().setRef_id(newReference);
			
			//Transform Recipient Bank based on the advising bank
			finalMasterFile.getRecipient_bank().setRef_id(newReference);
			// The recipient bank's reference is the letter of credit's beneficiary_reference, and
			// its name and abbv_name are read from the advising bank assigned above, so this block
			// must stay after that assignment.
			finalMasterFile.getRecipient_bank().getReference().setValue(standbyMasterFile.getExportLetterOfCredit().getBeneficiary_reference().getValue());
			finalMasterFile.getRecipient_bank().getRole_code().setValue("09");
			finalMasterFile.getRecipient_bank().setName(finalMasterFile.getAdvising_bank().getName());
			finalMasterFile.getRecipient_bank().setAbbv_name(finalMasterFile.getAdvising_bank().getAbbv_name());
			finalMasterFile.getRecipient_bank().setCompany_id(finalMasterFile.getCompany_id());
			finalMasterFile.getRecipient_bank().setBrch_code(finalMasterFile.getBrch_code());
			
		}catch(Exception e){
			// The message names the master banks and the source ref_id value, with e as the cause.
			throw new GTPException("Error transforming the master banks for ref_id "+ standbyMasterFile.getRef_id().getValue(), e);
		}
	}
}

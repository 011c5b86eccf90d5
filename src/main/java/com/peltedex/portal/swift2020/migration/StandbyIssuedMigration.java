/*
 * Converts a standby letter of credit record, in both its transaction and master forms, into an
 * issued undertaking record by writing into a target file object that the caller supplies. Each
 * pair of methods works on the same source and target. One maps the main record through a shared
 * list of common field names and then applies per-field renames and code conversions. One moves
 * the narratives and folds several free-text sources into three combined narratives, and one
 * carries the bank parties over and builds a recipient bank from the issuing bank. Every method
 * stamps the target file's reference onto what it moves, reads branch, company and, for
 * transactions, transaction id from the target, and wraps any failure in a GTPException naming the
 * source reference.
 */
package com.peltedex.portal.swift2020.migration;

import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.iu.common.IssuedUndertaking;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertaking;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;

import java.math.BigDecimal;

/**
 * Imports Standby Letter of Credits to Issued Undertaking
 *
 */
public class StandbyIssuedMigration {
	/**
	 * Field names shared by the letter of credit and the issued undertaking, handed to fillWith so
	 * that both main-record mappings copy them in one pass before the explicit mappings run.
	 * Several entries are later overridden or extended: ref_id is replaced by the target
	 * reference, delivery_to is recoded, objectData receives the legacy id, and the two renewal
	 * code fields decide renewal_type. Adding a name here changes both the transaction and the
	 * master mapping. Fields whose names differ, such as lc_amt and bg_amt, are mapped one by one
	 * in the methods below.
	 */
	private static final String[] listOfCommonIUFieldsinSI = {"amd_no","applicant_country", "beneficiary_country", "adv_send_mode", "advise_renewal_days_nb", "advise_renewal_flag",
	"alt_applicant_address_line_1", "alt_applicant_address_line_2", "alt_applicant_address_line_4", "alt_applicant_country", "alt_applicant_dom", "alt_applicant_name","amd_date","applicant_abbv_name",
	"applicant_address_line_1","applicant_address_line_2","applicant_address_line_4","applicant_dom","applicant_name","applicant_reference","beneficiary_abbv_name","beneficiary_address_line_1","beneficiary_address_line_2",
	"beneficiary_address_line_4","beneficiary_dom","beneficiary_name","beneficiary_reference","cancellation_req_flag","claim_amt","claim_cur_code","claim_present_date","claim_reference","corr_chrg_brn_by_code","cr_avl_by_code",
	"delivery_channel","delivery_to","doc_ref_no","exp_date","exp_event","fee_act_no","final_expiry_date","inco_place","inco_term","iss_date","last_ship_date","linked_event_reference","open_chrg_brn_by_code","original_xml",
	"principal_act_no","projected_expiry_date","provisional_status","release_amt","renew_amt_code","renew_flag","renew_for_nb","renew_for_period","renew_on_code","renewal_calendar_date","rolling_cancellation_days","rolling_day_in_month",
	"rolling_renew_for_nb","rolling_renew_for_period","rolling_renew_on_code","rolling_renewal_flag","rolling_renewal_nb","ship_discharge","ship_from","ship_loading","ship_to","template_id","tnx_id","tnx_type_code",
	"sub_tnx_type_code","tnx_stat_code","sub_tnx_stat_code", "bo_tnx_id", "inp_user_id", "release_dttm", "release_user_id","bo_release_user_id", "bo_release_dttm", "inp_dttm", "bo_inp_user_id", "bo_inp_dttm", "tnx_val_date", "tnx_cur_code",
	"tnx_amt", "action_req_code", "dest_master_version", "bulk_tnx_id", "batch_id", "brch_code", "ref_id", "bo_ref_id", "cust_ref_id", "company_id", "entity", "company_name", "prod_stat_code", "product_code", "appl_date",
	"master_version","bulk_ref_id","AttachmentsAvailable","objectData"};
	
	/** 
	 * 
	 * @param standbyTnxFile   standby base file
	 * @param finalTnxFile     outRecord which would be returned to routine
	 * @throws GTPException    Exception
	 */
	public void transformLCtoIUtnxData(StandbyIssuedFile standbyTnxFile, IssuedUndertakingFile finalTnxFile) throws GTPException {		
		// Any exception raised inside, including a null pointer from a missing field object on
		// either side, is rethrown as a GTPException carrying the source reference, so callers see
		// one exception type per record.
		try{
			// Taken from the target file before the bulk copy, so that it can be written back once
			// fillWith has run over a list that includes ref_id.
			ReferenceIdField newReference = finalTnxFile.getRef_id();
			// Both objects are fetched from their files, and all later steps write into this
			// undertaking in place.
			IssuedUndertaking issuedUndertaking =  finalTnxFile.getIssuedUndertaking();
			LetterOfCredit letterOfCredit = standbyTnxFile.getLetterOfCredit();
			
			// Copies every name in the common list from the letter of credit. Because that list
			// includes ref_id, delivery_to, the renewal codes and objectData, the steps below that
			// reset the reference, recode delivery, derive renewal type and add the legacy id must
			// stay after this call.
			issuedUndertaking.fillWith(letterOfCredit, listOfCommonIUFieldsinSI);
			
			//Mandatory field for IU
			issuedUndertaking.setRef_id(newReference);
						
			//set additional standby layer product code
			issuedUndertaking.getSub_product_code().setValue("STBY");
			// Fields whose names differ between the two products are mapped one by one from here
			// on: confirmation charges and instructions, delivery of original, demand indicator,
			// amounts, currency, expiry type, governing law, release flag and shipment details.
			// Calls of the form getX().setValue copy only the inner value into the target's
			// existing field object, while the setX calls pass the source field object to the
			// target's setter.
			issuedUndertaking.setConf_chrg_brn_by_code(letterOfCredit.getCfm_chrg_brn_by_code());
			// The confirmation instructions set here are read back further down to decide
			// adv_bank_conf_req, so this line must run before that check.
			issuedUndertaking.setBg_conf_instructions(letterOfCredit.getCfm_inst_code());
			issuedUndertaking.setDelv_org_undertaking(letterOfCredit.getDelv_org());	
			issuedUndertaking.setDelv_org_undertaking_text(letterOfCredit.getDelv_org_text());
			// Only the indicator value moves, so the undertaking keeps its own demand indicator
			// field object.
			issuedUndertaking.getBg_demand_indicator().setValue(letterOfCredit.getDemand_indicator().getValue());
			issuedUndertaking.setFor_account(letterOfCredit.getFor_account_flag());
			// For example, an lc_amt of 1000.00 becomes a bg_amt of 1000.00. The currency is
			// copied a few lines later from lc_cur_code.
			issuedUndertaking.getBg_amt().setValue(letterOfCredit.getLc_amt().getValue());
			issuedUndertaking.getBg_available_amt().setValue(letterOfCredit.getLc_available_amt().getValue());
			issuedUndertaking.setBg_cur_code(letterOfCredit.getLc_cur_code());
			issuedUndertaking.setExp_date_type_code(letterOfCredit.getLc_exp_date_type_code());
			issuedUndertaking.setBg_govern_country(letterOfCredit.getLc_govern_country());
			issuedUndertaking.setBg_govern_text(letterOfCredit.getLc_govern_text());
			issuedUndertaking.getBg_liab_amt().setValue(letterOfCredit.getLc_liab_amt().getValue());
			issuedUndertaking.getBg_outstanding_amt().setValue(letterOfCredit.getLc_outstanding_amt().getValue());
			issuedUndertaking.setBg_release_flag(letterOfCredit.getLc_release_flag());
			issuedUndertaking.getPart_ship_detl().setValue(letterOfCredit.getPart_ship_detl().getValue());
			issuedUndertaking.getTran_ship_detl().setValue(letterOfCredit.getTran_ship_detl().getValue());
			
			// Tolerance percentages are copied only when present. intValue drops any fractional
			// part before the BigDecimal is built, so a source of 10 stays 10 while 2.5 would
			// become 2. A null leaves the target tolerance as it was.
			if(letterOfCredit.getNeg_tol_pct().getValue() != null){
				issuedUndertaking.getBg_tolerance_negative_pct().setValue(BigDecimal.valueOf(letterOfCredit.getNeg_tol_pct().getValue().intValue()));
			}			
			if(letterOfCredit.getPstv_tol_pct().getValue() != null){
				issuedUndertaking.getBg_tolerance_positive_pct().setValue(BigDecimal.valueOf(letterOfCredit.getPstv_tol_pct().getValue().intValue()));
			}
			

			// getNtrf_flag  means it is not transferable
			if (letterOfCredit.getNtrf_flag().getValue() != null && letterOfCredit.getNtrf_flag().getValue().equals("N")) {
				issuedUndertaking.getBg_transfer_indicator().setValue("Y");
			}else{
				issuedUndertaking.getBg_transfer_indicator().setValue("N");	
			}
			
			// The product type, rule and text type codes are copied by value into the target's
			// code fields. Their details and other-text companions are passed as field objects.
			issuedUndertaking.getBg_type_code().setValue(letterOfCredit.getProduct_type_code().getValue());
			issuedUndertaking.setBg_type_details(letterOfCredit.getProduct_type_details());
			issuedUndertaking.setReq_conf_party(letterOfCredit.getReq_conf_party_flag());
			issuedUndertaking.getBg_rule().setValue(letterOfCredit.getStandby_rule_code().getValue());
			issuedUndertaking.setBg_rule_other(letterOfCredit.getStandby_rule_other());
			issuedUndertaking.getBg_text_type_code().setValue(letterOfCredit.getStandby_text_type_code().getValue());
			
			// Purpose, consortium and issuing bank type are fixed for every migrated standby
			// rather than taken from the source.
			issuedUndertaking.getPurpose().setValue("01");
			// This check reads the confirmation instructions just copied from cfm_inst_code. When
			// they are "01" or "02", the advising bank confirmation request becomes "Y"; otherwise
			// this method leaves that field untouched.
			if(issuedUndertaking.getBg_conf_instructions().getValue() != null && 
					(issuedUndertaking.getBg_conf_instructions().getValue().equals("01") || 
							issuedUndertaking.getBg_conf_instructions().getValue().equals("02") ) ) {
				issuedUndertaking.getAdv_bank_conf_req().setValue("Y");
			}
			
			issuedUndertaking.getConsortium().setValue("N");
			issuedUndertaking.getIssuing_bank_type_code().setValue("01");
			
			// Both renewal codes were filled by the bulk copy. A rolling renewal code takes
			// priority and gives renewal type "02". A plain renewal code gives "01" only when
			// there is no rolling code, and with neither code present the renewal type is not set
			// here.
			if(issuedUndertaking.getRolling_renew_on_code().getValue() != null) {
				issuedUndertaking.getRenewal_type().setValue("02");
			} else if(issuedUndertaking.getRenew_on_code().getValue() != null) {
				issuedUndertaking.getRenewal_type().setValue("01");
			}
			
			// Recodes delivery_to, which the bulk copy already filled from the same source. "03"
			// maps to "01", and any other non-null value, such as "01" or "02", maps to "02". A
			// null leaves the copied null in place.
			if(letterOfCredit.getDelivery_to().getValue() != null && letterOfCredit.getDelivery_to().getValue().equals("03")) {
				issuedUndertaking.getDelivery_to().setValue("01");
			}else if (letterOfCredit.getDelivery_to().getValue() != null) {
				issuedUndertaking.getDelivery_to().setValue("02");
			}
			// Stores the original standby reference in the undertaking's object data under
			// legacy_Id. This runs after fillWith, whose list also covers objectData.
			issuedUndertaking.getObjectData().addField("legacy_Id", standbyTnxFile.getRef_id());

		} catch (Exception e) {
			// The message names the source reference rather than the new one, and the original
			// exception is kept as the cause.
			throw new GTPException("Error transforming the Letter of Credit to Issued Undertaking for ref_id " + 
		standbyTnxFile.getRef_id().getValue(), e);
		}
		
	}
	
	/** 
	 * 
	 * @param standbyMasterFile   Master standby base file
	 * @param finalMasterFile     outRecord which would be returned to routine
	 * @throws GTPException    Exception
	 */
	public void transformLCtoIUMasterData(MasterStandbyIssuedFile standbyMasterFile, MasterIssuedUndertakingFile finalMasterFile) throws GTPException {		
		
		// Mirrors the transaction mapping on the master types, using the same common field list.
		// The explicit mappings match those of the transaction mapping, except that no release
		// flag and no standby text type code are carried over here.
		try{
			// Read from the target before the bulk copy so that it can be restored after fillWith,
			// which also copies ref_id.
			ReferenceIdField newReference = finalMasterFile.getRef_id();
			MasterIssuedUndertaking issuedUndertaking =  finalMasterFile.getIssuedUndertaking();
			MasterLetterOfCredit letterOfCredit = standbyMasterFile.getLetterOfCredit();
			
			// The bulk copy fills ref_id, delivery_to, the renewal codes and objectData from the
			// master letter of credit; the later steps depend on these or overwrite them.
			issuedUndertaking.fillWith(letterOfCredit, listOfCommonIUFieldsinSI);
			
			//Mandatory field for IU
			issuedUndertaking.setRef_id(newReference);
						
			//set additional standby layer product code
			issuedUndertaking.getSub_product_code().setValue("STBY");
			issuedUndertaking.setConf_chrg_brn_by_code(letterOfCredit.getCfm_chrg_brn_by_code());
			// The confirmation request check further down reads this value back.
			issuedUndertaking.setBg_conf_instructions(letterOfCredit.getCfm_inst_code());
			issuedUndertaking.setDelv_org_undertaking(letterOfCredit.getDelv_org());	
			issuedUndertaking.setDelv_org_undertaking_text(letterOfCredit.getDelv_org_text());
			// The copies of the indicator, amounts and shipment details move values into the
			// target's existing field objects, the same as in the transaction mapping.
			issuedUndertaking.getBg_demand_indicator().setValue(letterOfCredit.getDemand_indicator().getValue());
			issuedUndertaking.setFor_account(letterOfCredit.getFor_account_flag());
			issuedUndertaking.getBg_amt().setValue(letterOfCredit.getLc_amt().getValue());
			issuedUndertaking.getBg_available_amt().setValue(letterOfCredit.getLc_available_amt().getValue());
			issuedUndertaking.setBg_cur_code(letterOfCredit.getLc_cur_code());
			issuedUndertaking.setExp_date_type_code(letterOfCredit.getLc_exp_date_type_code());
			issuedUndertaking.setBg_govern_country(letterOfCredit.getLc_govern_country());
			issuedUndertaking.setBg_govern_text(letterOfCredit.getLc_govern_text());
			issuedUndertaking.getBg_liab_amt().setValue(letterOfCredit.getLc_liab_amt().getValue());
			issuedUndertaking.getBg_outstanding_amt().setValue(letterOfCredit.getLc_outstanding_amt().getValue());
			issuedUndertaking.getPart_ship_detl().setValue(letterOfCredit.getPart_ship_detl().getValue());
			issuedUndertaking.getTran_ship_detl().setValue(letterOfCredit.getTran_ship_detl().getValue());

			
			// Same truncation as in the transaction mapping: intValue drops any fraction before
			// the BigDecimal is built, and a null leaves the target untouched.
			if(letterOfCredit.getNeg_tol_pct().getValue() != null){
				issuedUndertaking.getBg_tolerance_negative_pct().setValue(BigDecimal.valueOf(letterOfCredit.getNeg_tol_pct().getValue().intValue()));
			}			
			if(letterOfCredit.getPstv_tol_pct().getValue() != null){
				issuedUndertaking.getBg_tolerance_positive_pct().setValue(BigDecimal.valueOf(letterOfCredit.getPstv_tol_pct().getValue().intValue()));
			}
			

			// getNtrf_flag  means it is not transferable
			if (letterOfCredit.getNtrf_flag().getValue() != null && letterOfCredit.getNtrf_flag().getValue().equals("N")) {
				issuedUndertaking.getBg_transfer_indicator().setValue("Y");
			}else{
				issuedUndertaking.getBg_transfer_indicator().setValue("N");	
			}
			
			issuedUndertaking.getBg_type_code().setValue(letterOfCredit.getProduct_type_code().getValue());
			issuedUndertaking.setBg_type_details(letterOfCredit.getProduct_type_details());
			issuedUndertaking.setReq_conf_party(letterOfCredit.getReq_conf_party_flag());
			issuedUndertaking.getBg_rule().setValue(letterOfCredit.getStandby_rule_code().getValue());
			issuedUndertaking.setBg_rule_other(letterOfCredit.getStandby_rule_other());
			
			// Fixed purpose, consortium and issuing bank type values, the same as in the
			// transaction mapping.
			issuedUndertaking.getPurpose().setValue("01");
			// Confirmation instructions of "01" or "02" set the advising bank confirmation request
			// to "Y"; any other value leaves it alone.
			if(issuedUndertaking.getBg_conf_instructions().getValue() != null && 
					(issuedUndertaking.getBg_conf_instructions().getValue().equals("01") || 
							issuedUndertaking.getBg_conf_instructions().getValue().equals("02") ) ) {
				issuedUndertaking.getAdv_bank_conf_req().setValue("Y");
			}
			
			issuedUndertaking.getConsortium().setValue("N");
			issuedUndertaking.getIssuing_bank_type_code().setValue("01");
			
			// A rolling renewal code wins over a plain one: "02" for rolling, "01" for plain, and
			// nothing when neither code was copied.
			if(issuedUndertaking.getRolling_renew_on_code().getValue() != null) {
				issuedUndertaking.getRenewal_type().setValue("02");
			} else if(issuedUndertaking.getRenew_on_code().getValue() != null) {
				issuedUndertaking.getRenewal_type().setValue("01");
			}
			
			// "03" becomes "01", other non-null values become "02", and null leaves the copied
			// value.
			if(letterOfCredit.getDelivery_to().getValue() != null && letterOfCredit.getDelivery_to().getValue().equals("03")) {
				issuedUndertaking.getDelivery_to().setValue("01");
			}else if (letterOfCredit.getDelivery_to().getValue() != null) {
				issuedUndertaking.getDelivery_to().setValue("02");
			}
			
			// Records the master source reference as legacy_Id after the bulk copy has populated
			// objectData.
			issuedUndertaking.getObjectData().addField("legacy_Id", standbyMasterFile.getRef_id());
			
		} catch (Exception e) {
			// Wraps any failure with the master source reference and keeps the cause.
			throw new GTPException("Error transforming Master Letter of Credit to Master Issued Undertaking for ref_id " + 
					standbyMasterFile.getRef_id().getValue(), e);
		}
	}
	
	
	/** 
	 * 
	 * @param standbyTnxFile   standby base file
	 * @param finalTnxFile     outRecord which would be returned to routine
	 * @throws GTPException    Exception
	 */
	public void transformTnxNarratives(StandbyIssuedFile standbyTnxFile, IssuedUndertakingFile finalTnxFile) throws GTPException {
		StringBuilder textUndertakingDetails = null;
		StringBuilder underlyingTnxDetails = null;
		StringBuilder presentationInstructions = null;
		// Narratives fall into two groups. Some are moved across as whole objects and re-keyed to
		// the new reference. Three combined narratives (text of undertaking, underlying
		// transaction details and presentation instructions) get text concatenated from several
		// source narratives and letter of credit fields.
		try{
			// Every narrative touched below is stamped with this target reference.
			ReferenceIdField newReference = finalTnxFile.getRef_id();
			
			// Each moved narrative is first set on the target, and then its ref_id is changed
			// through the target's getter. The setter must therefore run first, or the reference
			// would land on whatever narrative the target held before.
			finalTnxFile.setAmd_details(standbyTnxFile.getAmd_details());
			finalTnxFile.getAmd_details().setRef_id(newReference);
			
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
			
			// The text-of-undertaking narrative is not taken from the source. The target's own
			// narrative object is stamped with the new reference, a fixed type code, and the
			// target's transaction id, branch and company, which must already be set on the target
			// file.
			finalTnxFile.getNarrative_text_undertaking().setRef_id(newReference);
			finalTnxFile.getNarrative_text_undertaking().getType_code().setValue("54");
			finalTnxFile.getNarrative_text_undertaking().setTnx_id(finalTnxFile.getTnx_id());
			finalTnxFile.getNarrative_text_undertaking().setBrch_code(finalTnxFile.getBrch_code());
			finalTnxFile.getNarrative_text_undertaking().setCompany_id(finalTnxFile.getCompany_id());
			
			// Documents required and additional instructions are joined by one space and trimmed.
			// So "Doc list" with null instructions gives "Doc list", and two nulls give an empty
			// string rather than null.
			textUndertakingDetails = new StringBuilder();
			if(standbyTnxFile.getNarrative_documents_required().getText().getValue() != null) {
				textUndertakingDetails.append(standbyTnxFile.getNarrative_documents_required().getText().getValue() + " ");
			}
			if(standbyTnxFile.getNarrative_additional_instructions().getText().getValue() != null) {
				textUndertakingDetails.append(standbyTnxFile.getNarrative_additional_instructions().getText().getValue());
			}
			finalTnxFile.getNarrative_text_undertaking().getText().setValue(textUndertakingDetails.toString().trim());
			
			// The underlying transaction narrative is stamped the same way with its own fixed type
			// code.
			finalTnxFile.getNarrative_underlying_transaction_details().getType_code().setValue("49");
			finalTnxFile.getNarrative_underlying_transaction_details().setRef_id(newReference);
			finalTnxFile.getNarrative_underlying_transaction_details().setTnx_id(finalTnxFile.getTnx_id());
			finalTnxFile.getNarrative_underlying_transaction_details().setBrch_code(finalTnxFile.getBrch_code());
			finalTnxFile.getNarrative_underlying_transaction_details().setCompany_id(finalTnxFile.getCompany_id());
			// Appends, in this fixed order: goods, shipment period, the legacy partial-shipment,
			// transhipment, presentation-period and maximum-credit narratives, then the transport
			// mode. Each part but the last is followed by a space, and nulls are skipped. For
			// example, goods "Steel" and transport mode "SEA", with the rest null, give "Steel
			// SEA".
			underlyingTnxDetails = new StringBuilder();
			if(standbyTnxFile.getNarrative_goods().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_goods().getText().getValue() + " ");
			}if(standbyTnxFile.getNarrative_shipment_period().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_shipment_period().getText().getValue() + " ");
			}if(standbyTnxFile.getNarrative_legacy_partial_shipment().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_legacy_partial_shipment().getText().getValue() + " ");
			}if(standbyTnxFile.getNarrative_legacy_tran_shipment().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_legacy_tran_shipment().getText().getValue() + " ");
			}if(standbyTnxFile.getNarrative_legacy_period_of_presentation().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_legacy_period_of_presentation().getText().getValue() + " ");
			}if(standbyTnxFile.getNarrative_legacy_max_credit_amount().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyTnxFile.getNarrative_legacy_max_credit_amount().getText().getValue() + " ");
			}if(standbyTnxFile.getLetterOfCredit().getTransport_mode().getValue() != null) {
				underlyingTnxDetails.append(standbyTnxFile.getLetterOfCredit().getTransport_mode().getValue());
			}
			// trim removes the trailing separator left when transport mode is absent, along with
			// any leading or trailing spaces in the source texts. An all-null source stores "".
			finalTnxFile.getNarrative_underlying_transaction_details().getText().setValue(underlyingTnxDetails.toString().trim());
			
			
			// The presentation instructions narrative is stamped the same way with its own fixed
			// type code.
			finalTnxFile.getNarrative_presentation_instructions().getType_code().setValue("50");
			finalTnxFile.getNarrative_presentation_instructions().setRef_id(newReference);
			finalTnxFile.getNarrative_presentation_instructions().setTnx_id(finalTnxFile.getTnx_id());
			finalTnxFile.getNarrative_presentation_instructions().setBrch_code(finalTnxFile.getBrch_code());
			finalTnxFile.getNarrative_presentation_instructions().setCompany_id(finalTnxFile.getCompany_id());
			// The period of presentation, payment instructions and special beneficiary narratives
			// come first. Then come the presentation days (read through getStringValue), expiry
			// place and draft term from the letter of credit, and last the drawee bank details.
			// For example, days "21" and expiry place "LONDON" alone give "21 LONDON".
			presentationInstructions = new StringBuilder();
			if(standbyTnxFile.getNarrative_period_presentation().getText().getValue() != null) {
				presentationInstructions.append(standbyTnxFile.getNarrative_period_presentation().getText().getValue() + " ");
			}if(standbyTnxFile.getNarrative_payment_instructions().getText().getValue() != null) {
				presentationInstructions.append(standbyTnxFile.getNarrative_payment_instructions().getText().getValue() + " ");
			}if(standbyTnxFile.getNarrative_special_beneficiary().getText().getValue() != null) {
				presentationInstructions.append(standbyTnxFile.getNarrative_special_beneficiary().getText().getValue() + " ");
			}
			if(standbyTnxFile.getLetterOfCredit().getPeriod_presentation_days().getStringValue() != null) {
				presentationInstructions.append(standbyTnxFile.getLetterOfCredit().getPeriod_presentation_days().getStringValue() + " ");
			}
			if(standbyTnxFile.getLetterOfCredit().getExpiry_place().getValue() != null) {
				presentationInstructions.append(standbyTnxFile.getLetterOfCredit().getExpiry_place().getValue() + " ");
			}
			if(standbyTnxFile.getLetterOfCredit().getDraft_term().getValue() != null) {
				presentationInstructions.append(standbyTnxFile.getLetterOfCredit().getDraft_term().getValue() + " ");
			}if(standbyTnxFile.getDrawee_details_bank().getBankDetails() != null) {
				// The drawee bank is tested through getBankDetails rather than through a text
				// field, and its details are appended without a trailing space.
				presentationInstructions.append(standbyTnxFile.getDrawee_details_bank().getBankDetails());
			}
			
			finalTnxFile.getNarrative_presentation_instructions().getText().setValue(presentationInstructions.toString().trim());
			

		} catch (Exception e) {
			// Wraps any failure with the source transaction reference and keeps the cause.
			throw new GTPException("Error in transaforming tnx Narratives for ref_id " + 
					standbyTnxFile.getRef_id().getValue(), e);
		}
		
	}
	
	/** 
	 * 
	 * @param standbyMasterFile   standby base file
	 * @param finalMasterFile     outRecord which would be returned to routine
	 * @throws GTPException    Exception
	 */
	public void transformMasterNarratives(MasterStandbyIssuedFile standbyMasterFile, MasterIssuedUndertakingFile finalMasterFile) throws GTPException {
		StringBuilder textUndertakingDetails = null;
		StringBuilder underlyingTnxDetails = null;
		StringBuilder presentationInstructions = null;
		// Master narratives move a smaller set than the transaction version. Amendment details,
		// back-office comment, free format text and return comments are not carried over, and the
		// three combined narratives get branch and company but no transaction id.
		try{
			// Every narrative touched below is stamped with the master target's reference.
			ReferenceIdField newReference = finalMasterFile.getRef_id();
			
			// As in the transaction version, each narrative is set on the target before its
			// reference is changed through the target's getter.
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
			
			// Uses the same type code as the transaction narrative, on the target's own object
			// rather than one taken from the source.
			finalMasterFile.getNarrative_text_undertaking().setRef_id(newReference);
			finalMasterFile.getNarrative_text_undertaking().getType_code().setValue("54");
			finalMasterFile.getNarrative_text_undertaking().setBrch_code(finalMasterFile.getBrch_code());
			finalMasterFile.getNarrative_text_undertaking().setCompany_id(finalMasterFile.getCompany_id());
			
			// Same join and trim as the transaction version: documents required, one space, then
			// additional instructions; with both absent, an empty string is stored.
			textUndertakingDetails = new StringBuilder();
			if(standbyMasterFile.getNarrative_documents_required().getText().getValue() != null) {
				textUndertakingDetails.append(standbyMasterFile.getNarrative_documents_required().getText().getValue() + " ");
			}
			if(standbyMasterFile.getNarrative_additional_instructions().getText().getValue() != null) {
				textUndertakingDetails.append(standbyMasterFile.getNarrative_additional_instructions().getText().getValue());
			}
			finalMasterFile.getNarrative_text_undertaking().getText().setValue(textUndertakingDetails.toString().trim());
			
			finalMasterFile.getNarrative_underlying_transaction_details().getType_code().setValue("49");
			finalMasterFile.getNarrative_underlying_transaction_details().setRef_id(newReference);
			finalMasterFile.getNarrative_underlying_transaction_details().setBrch_code(finalMasterFile.getBrch_code());
			finalMasterFile.getNarrative_underlying_transaction_details().setCompany_id(finalMasterFile.getCompany_id());
			// Same parts, order and separators as the transaction version, drawn from the master
			// source and its letter of credit.
			underlyingTnxDetails = new StringBuilder();
			if(standbyMasterFile.getNarrative_goods().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_goods().getText().getValue() + " ");
			}if(standbyMasterFile.getNarrative_shipment_period().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_shipment_period().getText().getValue() + " ");
			}if(standbyMasterFile.getNarrative_legacy_partial_shipment().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_legacy_partial_shipment().getText().getValue() + " ");
			}if(standbyMasterFile.getNarrative_legacy_tran_shipment().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_legacy_tran_shipment().getText().getValue() + " ");
			}if(standbyMasterFile.getNarrative_legacy_period_of_presentation().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_legacy_period_of_presentation().getText().getValue() + " ");
			}if(standbyMasterFile.getNarrative_legacy_max_credit_amount().getText().getValue() != null) {
				underlyingTnxDetails.append(standbyMasterFile.getNarrative_legacy_max_credit_amount().getText().getValue() + " ");
			}if(standbyMasterFile.getLetterOfCredit().getTransport_mode().getValue() != null) {
				underlyingTnxDetails.append(standbyMasterFile.getLetterOfCredit().getTransport_mode().getValue());
			}
			finalMasterFile.getNarrative_underlying_transaction_details().getText().setValue(underlyingTnxDetails.toString().trim());
			
			
			finalMasterFile.getNarrative_presentation_instructions().getType_code().setValue("50");
			finalMasterFile.getNarrative_presentation_instructions().setRef_id(newReference);
			finalMasterFile.getNarrative_presentation_instructions().setBrch_code(finalMasterFile.getBrch_code());
			finalMasterFile.getNarrative_presentation_instructions().setCompany_id(finalMasterFile.getCompany_id());
			// Same seven parts in the same order as the transaction version. If all are absent the
			// result is an empty string.
			presentationInstructions = new StringBuilder();
			if(standbyMasterFile.getNarrative_period_presentation().getText().getValue() != null) {
				presentationInstructions.append(standbyMasterFile.getNarrative_period_presentation().getText().getValue() + " ");
			}if(standbyMasterFile.getNarrative_payment_instructions().getText().getValue() != null) {
				presentationInstructions.append(standbyMasterFile.getNarrative_payment_instructions().getText().getValue() + " ");
			}if(standbyMasterFile.getNarrative_special_beneficiary().getText().getValue() != null) {
				presentationInstructions.append(standbyMasterFile.getNarrative_special_beneficiary().getText().getValue() + " ");
			}
			if(standbyMasterFile.getLetterOfCredit().getPeriod_presentation_days().getStringValue() != null) {
				presentationInstructions.append(standbyMasterFile.getLetterOfCredit().getPeriod_presentation_days().getStringValue() + " ");
			}
			if(standbyMasterFile.getLetterOfCredit().getExpiry_place().getValue() != null) {
				presentationInstructions.append(standbyMasterFile.getLetterOfCredit().getExpiry_place().getValue() + " ");
			}
			if(standbyMasterFile.getLetterOfCredit().getDraft_term().getValue() != null) {
				presentationInstructions.append(standbyMasterFile.getLetterOfCredit().getDraft_term().getValue() + " ");
			}if(standbyMasterFile.getDrawee_details_bank().getBankDetails() != null) {
				presentationInstructions.append(standbyMasterFile.getDrawee_details_bank().getBankDetails());
			}
			
			finalMasterFile.getNarrative_presentation_instructions().getText().setValue(presentationInstructions.toString().trim());
			

		} catch (Exception e) {
			// Wraps any failure with the master source reference and keeps the cause.
			throw new GTPException("Error in transaforming master Narratives for ref_id " + 
					standbyMasterFile.getRef_id().getValue(), e);
		}
		
	}
	
	/** 
	 * 
	 * @param standbyTnxFile   standby base file
	 * @param finalTnxFile     outRecord which would be returned to routine
	 * @throws GTPException    Exception
	 */
	public void transformTnxBanks(StandbyIssuedFile standbyTnxFile, IssuedUndertakingFile finalTnxFile) throws GTPException {		
		// Bank parties are moved as whole objects from the standby file and re-keyed to the new
		// reference. The recipient bank is instead built on the target from the issuing bank, so
		// the issuing bank must be assigned first.
		try{
			// This target reference is stamped onto every bank below.
			ReferenceIdField newReference = finalTnxFile.getRef_id();
			
			finalTnxFile.setIssuing_bank(standbyTnxFile.getIssuing_bank());
			finalTnxFile.getIssuing_bank().setRef_id(newReference);
			// The issuing bank's reference is overwritten with the letter of credit's applicant
			// reference, whatever reference the bank carried in the source.
			finalTnxFile.getIssuing_bank().getReference().setValue(standbyTnxFile.getLetterOfCredit().getApplicant_reference().getValue());
			
			finalTnxFile.setAdvising_bank(standbyTnxFile.getAdvising_bank());
			finalTnxFile.getAdvising_bank().setRef_id(newReference);
			
			// The source getter and the target setter spell advise-through differently; both refer
			// to the same party here.
			finalTnxFile.setAdvisethru_bank(standbyTnxFile.getAdvise_thru_bank());
			finalTnxFile.getAdvisethru_bank().setRef_id(newReference);
			
			finalTnxFile.setCredit_available_with_bank(standbyTnxFile.getCredit_available_with_bank());
			finalTnxFile.getCredit_available_with_bank().setRef_id(newReference);
			// A credit-available-with bank named exactly "Other" is renamed "Any Bank". The match
			// is case-sensitive, so "other" or null stays as it is.
			if(finalTnxFile.getCredit_available_with_bank().getName().getValue() != null && 
					finalTnxFile.getCredit_available_with_bank().getName().getValue().equals("Other")) {
				finalTnxFile.getCredit_available_with_bank().getName().setValue("Any Bank");
			}
			
			finalTnxFile.setRequested_confirmation_party(standbyTnxFile.getRequested_confirmation_party());
			finalTnxFile.getRequested_confirmation_party().setRef_id(newReference);
			
			
			//recepient bank details defaulted to Issuer bank details
			finalTnxFile.getRecipient_bank().setRef_id(newReference);
			
			// The recipient bank is the target's own object, filled here rather than copied. It
			// takes the applicant reference and a fixed role code, and then the issuing bank's
			// name and abbreviated name, which are read from the bank assigned above.
			finalTnxFile.getRecipient_bank().getReference().setValue(standbyTnxFile.getLetterOfCredit().getApplicant_reference().getValue());
			finalTnxFile.getRecipient_bank().getRole_code().setValue("09");
			finalTnxFile.getRecipient_bank().setName(finalTnxFile.getIssuing_bank().getName());
			finalTnxFile.getRecipient_bank().setAbbv_name(finalTnxFile.getIssuing_bank().getAbbv_name());
			// Company, branch and transaction id come from the target file and must already be set
			// there.
			finalTnxFile.getRecipient_bank().setCompany_id(finalTnxFile.getCompany_id());
			finalTnxFile.getRecipient_bank().setBrch_code(finalTnxFile.getBrch_code());
			finalTnxFile.getRecipient_bank().setTnx_id(finalTnxFile.getTnx_id());

		} catch (Exception e) {
			// Wraps any failure with the source transaction reference and keeps the cause.
			throw new GTPException("Error transforming the tnx banks for ref_id " + 
					standbyTnxFile.getRef_id().getValue(), e);
		}
		
	}
	
	/** 
	 * 
	 * @param standbyMasterFile   standby base file
	 * @param finalMasterFile     outRecord which would be returned to routine
	 * @throws GTPException    Exception
	 */
	public void transformMasterBanks(MasterStandbyIssuedFile standbyMasterFile, MasterIssuedUndertakingFile finalMasterFile) throws GTPException {		
		// Mirrors the transaction bank mapping on the master types. The only difference is that
		// the recipient bank receives no transaction id.
		try{
			// This master target reference is stamped onto every bank below.
			ReferenceIdField newReference = finalMasterFile.getRef_id();
			
			finalMasterFile.setIssuing_bank(standbyMasterFile.getIssuing_bank());
			finalMasterFile.getIssuing_bank().setRef_id(newReference);
			// The applicant reference from the master letter of credit replaces the issuing bank's
			// own reference.
			finalMasterFile.getIssuing_bank().getReference().setValue(standbyMasterFile.getLetterOfCredit().getApplicant_reference().getValue());
			
			finalMasterFile.setAdvising_bank(standbyMasterFile.getAdvising_bank());
			finalMasterFile.getAdvising_bank().setRef_id(newReference);
			
			finalMasterFile.setAdvisethru_bank(standbyMasterFile.getAdvise_thru_bank());
			finalMasterFile.getAdvisethru_bank().setRef_id(newReference);
			
			finalMasterFile.setCredit_available_with_bank(standbyMasterFile.getCredit_available_with_bank());
			finalMasterFile.getCredit_available_with_bank().setRef_id(newReference);
			// A bank named exactly "Other" becomes "Any Bank"; any other name, including null, is
			// kept.
			if(finalMasterFile.getCredit_available_with_bank().getName().getValue() != null && 
					finalMasterFile.getCredit_available_with_bank().getName().getValue().equals("Other")) {
				finalMasterFile.getCredit_available_with_bank().getName().setValue("Any Bank");
			}
			
			finalMasterFile.setRequested_confirmation_party(standbyMasterFile.getRequested_confirmation_party());
			finalMasterFile.getRequested_confirmation_party().setRef_id(newReference);
			
			//recepient bank details defaulted to Issuer bank details
			finalMasterFile.getRecipient_bank().setRef_id(newReference);
			
			// The recipient bank is built on the target from the applicant reference, a fixed role
			// code and the issuing bank's names, so it must follow the issuing bank assignment.
			finalMasterFile.getRecipient_bank().getReference().setValue(standbyMasterFile.getLetterOfCredit().getApplicant_reference().getValue());
			finalMasterFile.getRecipient_bank().getRole_code().setValue("09");
			finalMasterFile.getRecipient_bank().setName(finalMasterFile.getIssuing_bank().getName());
			finalMasterFile.getRecipient_bank().setAbbv_name(finalMasterFile.getIssuing_bank().getAbbv_name());
			finalMasterFile.getRecipient_bank().setCompany_id(finalMasterFile.getCompany_id());
			finalMasterFile.getRecipient_bank().setBrch_code(finalMasterFile.getBrch_code());

		} catch (Exception e) {
			// Wraps any failure with the master source reference and keeps the cause.
			throw new GTPException("Error transforming the master banks for ref_id " + 
					standbyMasterFile.getRef_id().getValue(), e);
		}
		
	}
}

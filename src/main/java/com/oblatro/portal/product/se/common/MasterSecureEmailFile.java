/*
 * Groups a master secure email with its issuing bank and two narratives, and moves them between a
 * transaction-level SecureEmailFile, the database and XML. retrieveFileFromExisting loads each
 * part by reference id, using role code 01 for the bank and type codes 12 and 11 for
 * free_format_text and bo_comment, then adds the cross references. The no-argument save writes the
 * four parts, clears the stored charges and writes the current ones, and saves the cross
 * references. save(mode, type) writes only the four parts.
 */
package com.oblatro.portal.product.se.common;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MasterSecureEmailFile extends MasterProductFile {
	@SuppressWarnings("unused")
	private static final Logger			LOG							= LoggerFactory.getLogger(MasterSecureEmailFile.class);
	/**
	 * Every part starts as an empty object, so toXML and the getters work before anything is
	 * loaded.
	 */
	private MasterSecureEmail			secureEmail					= new MasterSecureEmail();

	private MasterBank					issuing_bank				= new MasterBank();
	private MasterNarrative				bo_comment					= new MasterNarrative();
	private MasterNarrative				free_format_text			= new MasterNarrative();

	public MasterSecureEmailFile() {
		super();
		getProduct_code().setValue("SE");
	}

	public MasterSecureEmailFile(SecureEmailFile tnxFile) throws GTPException {
		this();
		// Only these four parts are copied from the transaction file; charges and cross references
		// are not.
		this.secureEmail = new MasterSecureEmail(tnxFile.getSecureEmail());
		this.issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
		this.free_format_text = new MasterNarrative(tnxFile.getFree_format_text());
		this.bo_comment = new MasterNarrative(tnxFile.getBo_comment());
	}

	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	public void delete() throws GTPException {
		// Each part removes its own previous stored record.
		this.secureEmail.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.free_format_text.deletePrevious();
		this.bo_comment.deletePrevious();
	}

	/**
	 * @return the bo_comment
	 */
	public MasterNarrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * @return the free_format_text
	 */
	public MasterNarrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * @return the issuing_bank
	 */
	public MasterBank getIssuing_bank() {
		return issuing_bank;
	}

	public MasterBank getMain_bank() {
		return this.issuing_bank;
	}

	public String getMain_bank_role_code() {
		// Matches the role code retrieveFileFromExisting passes when loading the issuing bank.
		return "01";
	}

	public Product getProduct() {
		return this.getSecureEmail();
	}

	public MasterSecureEmail getSecureEmail() {
		return secureEmail;
	}

	public void retrieveFileFromExisting(String refId) throws GTPException {
		this.secureEmail.retrieveFromMaster(refId);
		this.issuing_bank.retrieveBankFromProduct(refId,"01");
		this.free_format_text.retrieveNarrativeFromExisting(refId, "12");
		this.bo_comment.retrieveNarrativeFromExisting(refId, "11");
		// Cross references are looked up by the ref id already held on this file and by product
		// code SE; addAll appends, so calling this twice adds them twice.
		this.getCrossReferences().addAll(this.retrieveListOfCrossReferences(this.getRef_id().getValue(),this.getProduct_code().getValue()));
	}

	public void save() throws GTPException {
		this.secureEmail.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.bo_comment.saveIntoDB();
		this.free_format_text.saveIntoDB();
		// Stored charges are cleared before the current list is written, so the database ends up
		// matching the in-memory list; each element must be a MasterCharge, or the cast throws
		// ClassCastException.
		this.deletePreviousCharges();
		Iterator ite = this.getListOfCharges().iterator();
		while (ite.hasNext()) {
			((MasterCharge) ite.next()).saveIntoDB();
		}
		// Every cross reference must be a MasterCrossReference, or the cast throws
		// ClassCastException.
		ite = this.getCrossReferences().iterator();
		while (ite.hasNext()) {
			((MasterCrossReference) ite.next()).saveIntoDB();
		}
	}

	public void save(String mode, String type) throws GTPException {
		// This overload writes only the four parts; charges and cross references are left as
		// stored.
		this.secureEmail.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.free_format_text.saveIntoDB();
		this.bo_comment.saveIntoDB();
	}

	/**
	 * @param newBo_comment
	 *            the bo_comment to set
	 */
	public void setBo_comment(MasterNarrative newBo_comment) {
		bo_comment = newBo_comment;
	}

	/**
	 * @param newFree_format_text
	 *            the free_format_text to set
	 */
	public void setFree_format_text(MasterNarrative newFree_format_text) {
		free_format_text = newFree_format_text;
	}

	/**
	 * @param newIssuing_bank
	 *            the issuing_bank to set
	 */
	public void setIssuing_bank(MasterBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	public void setMain_bank(MasterBank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	public void setProduct(Product product) {
		// The cast throws ClassCastException for any product that is not a MasterSecureEmail.
		this.setSecureEmail((MasterSecureEmail) product);
	}

	public void setSecureEmail(MasterSecureEmail newMasterSecureEmail) {
		this.secureEmail = newMasterSecureEmail;
	}

	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<se_tnx_record>");

		xmlString.append(this.secureEmail.toXML(language));
		// The nickname is looked up by entity, company id and account number;
		// StringUtils.isNotEmpty handles null, so a null or empty nickname yields an empty
		// element.
		final String nickName = Utils.getNickNameForXML(this.secureEmail.getEntity().getValue(), this.getCompany_id().getStringValue(),
	              this.secureEmail.getApplicant_act_no().getValue());
		xmlString.append("<applicant_act_nickname>")
	              .append(StringUtils.isNotEmpty(nickName) ? nickName : "")
	              .append("</applicant_act_nickname>");
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language)).append("</bo_comment>");

		// Presentation fields are the last content inside se_tnx_record.
		xmlString.append(this.getPresentationFields().toXML(language));
		xmlString.append("</se_tnx_record>");

		return xmlString.toString();
	}
}

package com.oblatro.portal.product.bk.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Consists of the main bulk object ( {@link Template}) and additional embedded
 * objects. As such it is not a direct representation of any piece of data
 * (directly stored into the database) and serves mainly as an holder for the
 * other objects and as an helper used during deserialisation (XML -> Object)
 * and serialisation. (Object -> XML).
 * <p>
 * Associated objects are supposed to reference this instance and
 * <code>persistence</code> is handled solely by this class.
 * 
 */
public class TemplateBulkFile extends TemplateFile {
	/**
	 * Key used both to read the tnx bulk's object data and to store the value on this bulk, so it
	 * must match the stored field name as spelled.
	 */
	protected static final String INTIATION_TYPE = "bulk_intiation_type";
	
	/**
	 * Embedded objects start as empty instances, so save, delete and toXML work even when parsing
	 * supplies no bank or narrative.
	 */
	private TemplateBulk bulk = new TemplateBulk();
	private TemplateBank issuing_bank = new TemplateBank();
	private TemplateNarrative narrative_additional_instructions = new TemplateNarrative();
	private TemplateNarrative bo_comment = new TemplateNarrative();
	private TemplateNarrative free_format_text = new TemplateNarrative();

	/**
	 * Final, so callers keep a stable reference; retrieveTransactionsFromTnx clears it instead of
	 * replacing it.
	 */
	private final FileSet<TemplateFile> product_file_set = new FileSet<TemplateFile>();

	/**
	 * Create an empty BulkFile. Fill in the internal objects using setters or
	 * {@link TemplateBulkFile#retrieveFileFromTemplate(String, int, String, String)}
	 */
	public TemplateBulkFile() {
		super();
		this.getProduct_code().setValue("BK");
	}

	/**
	 * Create a file from an XML string.
	 * 
	 * @param xmlString
	 *            The XML string holding the data
	 * @param companyType
	 *            Unused
	 * @param language
	 *            The language to use to parse sub-codes
	 * @throws GTPException
	 *             If the stylesheet or the XML cannot be read
	 */
	public TemplateBulkFile(String xmlString, String companyType,
			String language) throws GTPException {
		// Runs the default constructor first, so product code and empty defaults are in place
		// before parsing.
		this();

		Map bulkObjects = null;
		try {
			bulkObjects = GTPDocumentParser
					.getBulkObjects(
							xmlString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_BK_TEMPLATE_SAVE_URL),
							language, null);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		List bulkSet = null;
		// Only the first parsed TemplateBulk is kept; if none is present, the empty default stays
		// and its branch code and template id are copied into banks and narratives.
		if ((bulkSet = (List) bulkObjects.get(TemplateBulk.class.getName())) != null)
			bulk = (TemplateBulk) bulkSet.iterator().next();

		this.getProduct_code().setValue("BK");

		// The parsed map must hold a TemplateBank list, which may be empty.
		List bankSet = (List) bulkObjects.get(TemplateBank.class.getName());
		Iterator iteratorBank = bankSet.iterator();
		TemplateBank tmpBank;
		for (int i = 0; i < bankSet.size(); i++) {
			tmpBank = new TemplateBank();
			tmpBank = (TemplateBank) iteratorBank.next();
			// set the bulk_brch_code and bulk_template_id of the bankBean
			tmpBank.setBrch_code(bulk.getBrch_code());
			tmpBank.setTemplate_id(bulk.getTemplate_id());
			// Only role "01" is kept; with several such banks, the last one wins.
			if (tmpBank.getRole_code().getValue().equals("01")) {
				issuing_bank = tmpBank;
			}
		}

		List narrativeSet = (List) bulkObjects.get(TemplateNarrative.class
				.getName());
		Iterator iNarrative = narrativeSet.iterator();
		TemplateNarrative tmpNarrative;
		for (int i = 0; i < narrativeSet.size(); i++) {
			tmpNarrative = (TemplateNarrative) iNarrative.next();
			// set the bulk_brch_code and bulk_template_id of the narrativeBean
			tmpNarrative.setBrch_code(bulk.getBrch_code());
			tmpNarrative.setTemplate_id(bulk.getTemplate_id());
			// Type codes "03", "11" and "12" fill the three narrative slots, a later duplicate
			// replaces an earlier one, and any other code is dropped.
			if (tmpNarrative.getType_code().getValue()
					.equals("03")) {
				narrative_additional_instructions = tmpNarrative;
			} else if (tmpNarrative.getType_code().getValue()
					.equals("11")) {
				bo_comment = tmpNarrative;
			} else if (tmpNarrative.getType_code().getValue()
					.equals("12")) {
				free_format_text = tmpNarrative;
			} 

		}

	}

	/**
	 * Does nothing.
	 */
	@Override
	public void accept(FileVisitor visitor) {

	}

	/**
	 * Delete ALL included objects or their previous version (if it is a
	 * TemplateBulkFile being updated) from the database + files set
	 * 
	 * @see TemplateFile#delete()
	 */
	@Override
	public void delete() throws GTPException {
		// Previous versions of the embedded objects go first, then child files, then the base
		// record.
		getBulk().deletePrevious();
		getIssuing_Bank().deletePrevious();
		getNarrative_additional_instructions().deletePrevious();
		getBo_comment().deletePrevious();
		getFree_format_text().deletePrevious();
		getProduct_file_set().delete();

		super.delete();
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {
	}

	public TemplateNarrative getBo_comment() {
		return bo_comment;
	}

	public TemplateBulk getBulk() {
		return bulk;
	}

	public TemplateNarrative getFree_format_text() {
		return free_format_text;
	}

	public TemplateBank getIssuing_Bank() {
		return issuing_bank;
	}

	public TemplateBank getIssuing_bank() {
		return issuing_bank;
	}

	@Override
    public TemplateBank getMain_bank() {
		return getIssuing_Bank();
	}

	@Override
    public String getMain_bank_role_code() {
		return "01";
	}

    public TemplateBank getMainBank() {
		return getIssuing_Bank();
	}

	public TemplateNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	/**
	 * @return the product_file_set
	 */
	public FileSet<TemplateFile> getProduct_file_set() {
		return product_file_set;
	}

	/*
	 * Hook methods : template accessors
	 */

	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#getTemplate()
	 */
	@Override
	public Template getTemplate() {
		return getBulk();
	}

	/**
	 * Fill this TemplateBulkFile from a Template: the bulk, the issuing bank,
	 * the narratives and the children products.
	 * 
	 * @param templateId
	 *            The template id
	 * @param companyId
	 *            The company id
	 * @param productCode
	 *            The main product type
	 * @param subProductCode
	 *            The optional sub-code for main product
	 * @throws GTPException
	 *             Through DB access
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId,
			String productCode, String subProductCode) throws GTPException {
		// The bulk is replaced by a new instance, but the bank and narratives are reused and
		// refilled in place.
		this.bulk = new TemplateBulk();
		this.bulk.retrieveFromTemplate(templateId, companyId, productCode,
				subProductCode);
		this.issuing_bank.retrieveBankFromTemplate(templateId, companyId,
				"01", productCode,
				subProductCode);
		this.narrative_additional_instructions.retrieveNarrativeFromTemplate(
				templateId, companyId,
				"03", productCode,
				subProductCode);
		this.bo_comment.retrieveNarrativeFromTemplate(templateId, companyId,
				"11", productCode, subProductCode);
		this.free_format_text.retrieveNarrativeFromTemplate(templateId,
				companyId, "12", productCode,
				subProductCode);
		

		// Retrieve all children products from bulk
		BulkReferencesSet references = new BulkReferencesSet();
		// Children are found through bulk_template_id and company_id; the child product code comes
		// from the bulk loaded above, so this must run after it.
		references.add(new BulkReference("bulk_template_id", templateId));
		references.add(new BulkReference("company_id", new BigDecimal(
				companyId)));
		product_file_set.retrieveFileFromDB(references, TemplateFile.class,
				this.getBulk().getChild_product_code().getValue());

		// The base retrieval runs last, after all embedded objects are loaded.
		super.retrieveFileFromTemplate(templateId, companyId, productCode,
				subProductCode);
	}

	/**
	 * Retrieve the children products of a bulk transaction and add them to
	 * this file as templates.
	 * 
	 * @param refId
	 *            The bulk ref id
	 * @param tnxId
	 *            The bulk tnx id
	 * @param language
	 *            The language
	 * @throws GTPException
	 *             Through DB access
	 */
	public void retrieveTransactionsFromTnx(String refId, String tnxId,
			String language) throws GTPException {
		BulkFile tnxBulk = (BulkFile) ProductFactory.newTransactionProductFile("BK");
		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("bulk_ref_id", refId));
		references.add(new BulkReference("bulk_tnx_id", tnxId));

		// Read from this file's bulk, so the child product code must already be set before the
		// call.
		String productCode = this.getBulk().getChild_product_code().getValue();
		this.fillFromTnx(tnxBulk);
		
		tnxBulk.getProduct_file_set().retrieveFileFromDB(references,
				TransactionProductFile.class, productCode);
		// Any children already held are dropped before the converted ones are added.
		getProduct_file_set().clear();
		// Convert Transaction products to templates to make them saveable
		for (TransactionProductFile currentFile : tnxBulk.getProduct_file_set()) {
			TemplateFile tf = ProductFactory.newTemplateFile(productCode);

			tf.fillFromTnx(currentFile);

			// Each converted child is linked to this template through bulk_template_id and gets a
			// new template id of its own, matching the lookup in retrieveFileFromTemplate.
			String bulkTemplateId = this.getTemplate_id().getValue();
			tf.getTemplate().getBulk_template_id().setValue(bulkTemplateId);
			tf.getTemplate_id().setValue(
					BulkUtils.generateTnxTemplateId());

			this.getProduct_file_set().add(tf);
		}

		// Retrieve the bulk itself from the Tnx
		tnxBulk.getBulk().retrieveFromTnx(refId, tnxId);

		//retrieving the bulk_intiation_type from tnx to save it in bulk template
		StringField bkTypefield = (StringField) BulkFieldFactory.newAdditionalField("string");
		BulkField bkInitType = tnxBulk.getBulk().getObjectData().getField(INTIATION_TYPE); 
		// The null check covers tnx bulks that lack the field; the value is copied only when it
		// equals "U" ignoring case, otherwise this bulk's data is left unchanged.
		if(bkInitType!=null && "U".equalsIgnoreCase(bkInitType.getStringValue())){
				bkTypefield.setValue(tnxBulk.getBulk().getObjectData().getField(INTIATION_TYPE).getStringValue());
				bkTypefield.setName(INTIATION_TYPE);
				this.getBulk().getObjectData().addField(INTIATION_TYPE, bkTypefield);
		}
		
	}

	/**
	 * Save the Bulk template, its issuing bank, its narratives and all the
	 * children products.
	 * 
	 * @throws GTPException
	 */
	@Override
	public void save() throws GTPException {
		StringField templateId = bulk.getTemplate_id();
		IdField company_id = bulk.getCompany_id();
		// Get the sub product code
		
		String subProductCode = BulkMapper.getSubProductCode(this);
		
		// The file's sub-product code is overwritten only when non-empty, yet the bank below
		// always receives it, even when empty.
		if (StringUtils.isNotEmpty(subProductCode))
			getSub_product_code().setValue(subProductCode);

		// Embedded objects take the bulk's template id and company id before anything is written.
		this.issuing_bank.setTemplate_id(templateId);
		this.issuing_bank.setCompany_id(company_id);
		this.issuing_bank.setProduct_code(this.getProduct_code());
		this.issuing_bank.getSub_product_code().setValue(subProductCode);
		this.narrative_additional_instructions.setTemplate_id(templateId);
		this.narrative_additional_instructions.setCompany_id(company_id);
		this.bo_comment.setTemplate_id(templateId);
		this.bo_comment.setCompany_id(company_id);
		this.free_format_text.setTemplate_id(templateId);
		this.free_format_text.setCompany_id(company_id);

		// * SAVE * //
		bulk.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.narrative_additional_instructions.saveIntoDB();
		this.bo_comment.saveIntoDB();
		this.free_format_text.saveIntoDB();

		product_file_set.save();

		super.save();
	}

	public void setBo_comment(TemplateNarrative narrative) {
		bo_comment = narrative;
	}

	public void setBulk(TemplateBulk newBulk) {
		bulk = newBulk;
	}

	public void setFree_format_text(TemplateNarrative narrative) {
		free_format_text = narrative;
	}

	public void setIssuing_Bank(TemplateBank bank) {
		issuing_bank = bank;
	}

	public void setIssuing_bank(TemplateBank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	@Override
    public void setMain_bank(TemplateBank mainBank) {
		setIssuing_Bank(mainBank);
	}

	public void setMainBank(TemplateBank bank) {
		setIssuing_Bank(bank);

	}

	public void setNarrative_additional_instructions(
			TemplateNarrative newNarrative_additional_instructions) {
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * The given template must be a {@link TemplateBulk}.
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#setTemplate(com.oblatro.portal.product.util.Template)
	 */
	@Override
	public void setTemplate(Template product) {
		// Passing any other Template type throws ClassCastException.
		this.setBulk((TemplateBulk) product);
	}

	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<bk_tnx_record>");
		xmlString.append(bulk.toXML(language));

		// Each embedded object is wrapped in an element named after its field; the base XML goes
		// last, inside the bk_tnx_record root.
		xmlString.append("<issuing_bank>");
		xmlString.append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<narrative_additional_instructions>");
		xmlString.append(
				narrative_additional_instructions.toXML(language)).append(
				"</narrative_additional_instructions>");
		xmlString.append("<bo_comment>");
		xmlString.append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>");
		xmlString.append(free_format_text.toXML(language)).append("</free_format_text>");

		// * Add the product xml * //
		xmlString.append(super.toXML(language));

		xmlString.append("</bk_tnx_record>");

		return xmlString.toString();
	}

}

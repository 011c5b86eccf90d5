/*
 * Holds a license template with product code LS as one license record, one issuing bank and three
 * narratives, and moves that group between XML, the database and the parent template file. The XML
 * constructor parses a document into bulk objects and sends each bank and narrative to its slot by
 * role or type code. retrieveFileFromTemplate fills the same slots from stored rows, using the
 * same codes. save copies the license's template id and company onto the children and then writes
 * all five records. delete and toXML go through the same five parts and then hand off to the
 * parent class.
 */
package com.oblatro.portal.product.ls.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplateLicenseProductFile extends TemplateFile
{
	/**
	 * The XML constructor copies branch, template id, product and sub-product codes from this
	 * record onto the children, and save copies template id and company id from it, so it must be
	 * in place before either runs.
	 */
	private TemplateLicense		license									= new TemplateLicense();
	private TemplateBank			issuing_bank							= new TemplateBank();
	private TemplateNarrative	narrative_goods						= new TemplateNarrative();	// narrative goods
	private TemplateNarrative	narrative_additional_instructions= new TemplateNarrative();
	private TemplateNarrative	narrative_additional_amount		= new TemplateNarrative();

	// Default Constructor
	public TemplateLicenseProductFile()
	{
		super();
		// Every instance starts as product LS with sub-product "*".
		this.getProduct_code().setValue("LS");
		this.getSub_product_code().setValue("*");
	}	

	/**
	 * Constructor used when re-constructing the object from an XML template
	 * 
	 */
	@SuppressWarnings("unchecked")
	public TemplateLicenseProductFile(String xmlString, String companyType, String language)
			throws GTPException
	{
		this();
		Hashtable params = new Hashtable();
		params.put("companyType", companyType);

		Map bulkObjects = null;
		try
		{
			// The parser applies the LS template save stylesheet and returns a map keyed by fully
			// qualified class name, where each value is cast to a List of parsed objects. An
			// IOException is wrapped so callers only handle GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_LS_TEMPLATE_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}

		List licenseSet;
		if ((licenseSet = (List) bulkObjects
				.get("com.oblatro.portal.product.ls.common.TemplateLicense")) != null)
		{
			// Only the first parsed license is kept. If the map has no license entry, the empty
			// license from the field initializer stays.
			this.license = (TemplateLicense) licenseSet.iterator().next();
		}

		getProduct_code().setValue("LS");
		getSub_product_code().setValue("*");

		List bankSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank");
		// A missing bank list is treated as empty, so the loop does not run and the default empty
		// issuing bank is kept.
		Iterator ite = (bankSet != null) ? bankSet.iterator() : Collections.emptyList().iterator();

		while (ite.hasNext())
		{
			TemplateBank tmpBank = (TemplateBank) ite.next();
			// Each parsed bank takes its keys from the license chosen above, which is why this
			// loop must come after the license lookup.
			tmpBank.setBrch_code(license.getBrch_code());
			tmpBank.setTemplate_id(license.getTemplate_id());
			tmpBank.setProduct_code(license.getProduct_code());
			tmpBank.setSub_product_code(license.getSub_product_code());
			// Only a bank with role "01" becomes the issuing bank, the same role that
			// getMain_bank_role_code reports. Banks with other roles are dropped, and if two banks
			// have role "01" the later one replaces the earlier.
			if (tmpBank.getRole_code().getValue().equals("01"))
			{
				this.issuing_bank = tmpBank;
			}
		}

		List narrativeSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateNarrative");
		Iterator ite1 = (narrativeSet != null) ? narrativeSet.iterator() : Collections.emptyList()
				.iterator();
		while (ite1.hasNext())
		{
			TemplateNarrative tmpNarrative = (TemplateNarrative) ite1.next();
			tmpNarrative.setBrch_code(license.getBrch_code());
			tmpNarrative.setTemplate_id(license.getTemplate_id());
			tmpNarrative.setProduct_code(license.getProduct_code());
			tmpNarrative.setSub_product_code(license.getSub_product_code());
			// Narratives are routed by type code: "05" goes to additional amount, "03" to
			// additional instructions and "01" to goods, the same codes retrieveFileFromTemplate
			// uses. Any other code is dropped, and a later narrative with the same code overwrites
			// an earlier one.
			if (tmpNarrative.getType_code().getValue().equals("05"))
			{
				this.narrative_additional_amount = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("03"))
			{
				this.narrative_additional_instructions = tmpNarrative;
			}
			else if (tmpNarrative.getType_code().getValue().equals("01"))
			{
				this.narrative_goods = tmpNarrative;
			}
		}
	}

	@Override
	public void accept(FileVisitor visitor)
	{
	}

	/**
	 * Deletes the license, its bank and its narratives from database
	 * 
	 * @throws GTPException
	 */
	@Override
	public void delete() throws GTPException
	{
		// Each part's stored records are removed in turn: license, issuing bank, then the three
		// narratives.
		getLicense().deletePrevious();
		getIssuing_bank().deletePrevious();
		/* Delete narratives */
		getNarrative_additional_instructions().deletePrevious();
		getNarrative_additional_amount().deletePrevious();
		getNarrative_goods().deletePrevious();

		// The parent class's delete runs only after all five parts have been handled.
		super.delete();
	}

	@Override
	public void fillFromTnx(TransactionProductFile tnxFile)
	{
	}

	/**
	 * @return the issuing_bank
	 */
	public TemplateBank getIssuing_bank()
	{
		return this.issuing_bank;
	}

	public TemplateLicense getLicense()
	{
		return this.license;
	}

	@Override
	public TemplateBank getMain_bank()
	{
		// The main bank is the issuing bank under another name, and setMain_bank writes to the
		// same field.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code()
	{
		return "01";
	}

	/**
	 * @return the narrative_additional_amount
	 */
	public TemplateNarrative getNarrative_additional_amount()
	{
		return this.narrative_additional_amount;
	}

	/**
	 * @return the narrative_additional_instructions
	 */
	public TemplateNarrative getNarrative_additional_instructions()
	{
		return this.narrative_additional_instructions;
	}

	/**
	 * @return the narrative_goods
	 */
	public TemplateNarrative getNarrative_goods()
	{
		return this.narrative_goods;
	}

	@Override
	public Template getTemplate()
	{
		return getLicense();
	}

	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode,
			String subProductCode) throws GTPException
	{
		// A fresh license object replaces the current one, while the bank and narrative objects
		// are kept and refilled in place.
		this.license = new TemplateLicense();
		this.license.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);

		// The bank row is looked up by template, company, product and sub-product plus role "01".
		// Below, the narratives use type codes "01", "03" and "05" for goods, additional
		// instructions and additional amount.
		this.issuing_bank.retrieveBankFromTemplate(templateId, companyId,
				"01", productCode, subProductCode);

		this.narrative_goods.retrieveNarrativeFromTemplate(templateId, companyId,
				"01", productCode, subProductCode);
		this.narrative_additional_instructions.retrieveNarrativeFromTemplate(templateId, companyId,
				"03", productCode,
				subProductCode);
		this.narrative_additional_amount.retrieveNarrativeFromTemplate(templateId, companyId,
				"05", productCode,
				subProductCode);
		// The parent class loads its own data after all child parts are filled.
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}

	/**
	 * Saves into database.
	 * 
	 * @throws GTPException
	 */
	@Override
	public void save() throws GTPException
	{
		// Align template reference & company of the bank and narratives with the license
		StringField templateId = this.license.getTemplate_id();
		// Template id and company id are taken from the license and set on the bank and every
		// narrative before anything is written, so all five records point to the same template and
		// company.
		IdField company_id = this.license.getCompany_id();
		this.issuing_bank.setTemplate_id(templateId);
		this.issuing_bank.setCompany_id(company_id);

		/* Narratives */
		this.narrative_additional_amount.setTemplate_id(templateId);
		this.narrative_additional_amount.setCompany_id(company_id);
		this.narrative_additional_instructions.setTemplate_id(templateId);
		this.narrative_additional_instructions.setCompany_id(company_id);
		this.narrative_goods.setTemplate_id(templateId);
		this.narrative_goods.setCompany_id(company_id);

		// Save
		this.license.saveIntoDB();
		this.issuing_bank.saveIntoDB();

		/* Narratives */
		this.narrative_additional_amount.saveIntoDB();
		this.narrative_additional_instructions.saveIntoDB();
		this.narrative_goods.saveIntoDB();

		super.save();
	}

	/**
	 * @param newIssuing_bank
	 *           the issuing_bank to set
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank)
	{
		this.issuing_bank = newIssuing_bank;
	}

	public void setLicense(TemplateLicense license)
	{
		this.license = license;
	}

	@Override
	public void setMain_bank(TemplateBank mainBank)
	{
		this.setIssuing_bank(mainBank);
	}

	/**
	 * @param newNarrative_additional_amount
	 *           the narrative_additional_amount to set
	 */
	public void setNarrative_additional_amount(TemplateNarrative newNarrative_additional_amount)
	{
		this.narrative_additional_amount = newNarrative_additional_amount;
	}

	/**
	 * @param newNarrative_additional_instructions
	 *           the narrative_additional_instructions to set
	 */
	public void setNarrative_additional_instructions(
			TemplateNarrative newNarrative_additional_instructions)
	{
		this.narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * @param newNarrative_goods
	 *           the narrative_goods to set
	 */
	public void setNarrative_goods(TemplateNarrative newNarrative_goods)
	{
		this.narrative_goods = newNarrative_goods;
	}

	@Override
	public void setTemplate(Template product)
	{
		// The cast throws ClassCastException if the given template is not a TemplateLicense.
		this.setLicense((TemplateLicense) product);
	}

	/**
	 * return an xml in string format. There is only 1 node per following fields : issuing_bank,
	 * narrative_goods, narrative_additional_instructions, narrative_additional_amount.
	 */
	@Override
	public String toXML(String language)
	{
		// The license XML goes directly inside ls_tnx_record, while each child is wrapped in its
		// own element. The goods narrative is wrapped in narrative_description_goods rather than
		// in an element named after its field. The parent's XML is appended last, just before the
		// closing tag.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ls_tnx_record>");

		xmlString.append(this.license.toXML(language));

		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append(
				"</issuing_bank>");

		xmlString.append("<narrative_description_goods>").append(
				this.narrative_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_additional_instructions>").append(
				this.narrative_additional_instructions.toXML(language)).append(
				"</narrative_additional_instructions>");
		xmlString.append("<narrative_additional_amount>").append(
				this.narrative_additional_amount.toXML(language)).append(
				"</narrative_additional_amount>");
		xmlString.append(super.toXML(language));
		xmlString.append("</ls_tnx_record>");
		return xmlString.toString();
	}
}

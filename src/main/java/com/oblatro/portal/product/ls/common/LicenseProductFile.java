/*
 * Models a license ("LS") transaction file: a License record, one issuing bank and seven
 * narratives, on top of the common fields and charges of TransactionProductFile. A file can be
 * built empty, copied from a master or template file, or parsed from saved XML through
 * fillFileWith. It can also be loaded from the database by retrieveFileFromTnx. Narratives are
 * matched by type code (01 goods, 03 additional instructions, 05 additional amount, 11 back-office
 * comment, 12 free format text, 13 amendment details, 20 return comments) and the bank by role
 * "01", with the same codes in parsing and retrieval. save runs the superclass save first, then
 * stamps its key fields onto every child before writing them, and toXML nests each child under a
 * fixed tag.
 */
package com.oblatro.portal.product.ls.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.LSValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Every child field starts as an empty instance, so the getters return objects rather than null
 * unless a setter is given null.
 */
public class LicenseProductFile extends TransactionProductFile {
	
	/** The license. */
	private License license = new License();

	/** The issuing_bank. */
	private Bank issuing_bank = new Bank();

	/** The narrative_goods. */
	private Narrative narrative_goods = new Narrative();

	/** The narrative_additional_instructions. */
	private Narrative narrative_additional_instructions = new Narrative();

	/** The narrative_additional_amount. */
	private Narrative narrative_additional_amount = new Narrative();

	/** The bo_comment. */
	private Narrative bo_comment = new Narrative();

	/** The free_format_text. */
	private Narrative free_format_text = new Narrative();

	/** The amd_details. */
	private Narrative amd_details = new Narrative();
	
	/** The return_comments. */
	private Narrative return_comments = new Narrative();

	/**
	 * Instantiates a new license product file.
	 */
	public LicenseProductFile() 
	{
		// The product code is fixed to "LS". Each constructor sets it, and fillFileWith sets it
		// again after swapping in a parsed license.
		getProduct_code().setValue("LS");
	}
	
	/**
	 * Instantiates a new license product file from a master file.
	 * 
	 * @param masterFile the master file
	 * @throws GTPException 
	 */
	public LicenseProductFile(MasterLicenseProductFile masterFile)
							throws GTPException
	{
		// Runs the no-argument constructor first, so the product code is "LS" before any data is
		// taken from the master file.
		this();
		
		// The license, the bank and three narratives are wrapped in new objects built from the
		// master's counterparts, not assigned from the master directly.
		this.setLicense(new License(masterFile.getLicense()));
		
		this.issuing_bank = new Bank(masterFile.getIssuing_bank());
		
		this.narrative_additional_amount = new Narrative(masterFile.getNarrative_additional_amount());
		this.narrative_additional_instructions = new Narrative(masterFile.getNarrative_additional_instructions());
		this.narrative_goods = new Narrative(masterFile.getNarrative_goods());
		
		// The back-office comment, free format text and amendment details start empty instead of
		// coming from the master. return_comments keeps its field initializer.
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		this.amd_details = new Narrative();
		
		// Each item of the master's charge list becomes a new Charge appended to this file's list.
		// The cast requires that the master list hold only MasterCharge objects.
		Iterator ite = masterFile.getListOfCharges().iterator();
		MasterCharge masterCharge = null;
		
		while(ite.hasNext())
		{
			masterCharge = (MasterCharge)ite.next();
			this.getListOfCharges().add(new Charge(masterCharge));
		}
	}
	
	/**
	 * Constructor from save.
	 * 
	 * @param xmlString the xml string
	 * @param language the language
	 * @throws GTPException the gTP exception
	 */
	public LicenseProductFile(String xmlString, String language) throws GTPException
	{
		this();
		
		Map bulkObjects = null;
		
		try
		{
			// Parses the XML with the LS save stylesheet into a map from class name to list of
			// parsed objects, the shape fillFileWith expects. An IOException raised here is
			// wrapped in a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LS_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		
		this.fillFileWith(bulkObjects);
		
		// Validation steps are looked up by the ref and tnx ids that fillFileWith has just filled
		// in, so this call must stay after fillFileWith.
		this.retrieveListOfValidationSteps(this.getRef_id().getValue(), this.getTnx_id().getValue());
	}
	
	/**
	 * Builds a new license product file from a license template.
	 * @param templateFile the license template
	 * @throws GTPException the gTP exception
	 */
	public LicenseProductFile(TemplateLicenseProductFile templateFile) throws GTPException
	{
		// Calls the superclass copy constructor instead of this(), so the product code has to be
		// set explicitly on the next line.
		super(templateFile);
		getProduct_code().setValue("LS");
		
		this.setLicense(new License(templateFile.getLicense()));
		
		// The template's main bank becomes this file's issuing bank.
		this.issuing_bank = new Bank(templateFile.getMain_bank());
		
		this.narrative_additional_amount = new Narrative(templateFile.getNarrative_additional_amount());
		this.narrative_additional_instructions = new Narrative(templateFile.getNarrative_additional_instructions());
		this.narrative_goods = new Narrative(templateFile.getNarrative_goods());
		
		this.bo_comment = new Narrative();
		this.free_format_text = new Narrative();
		this.amd_details = new Narrative();
	}
	
	/**
	 * Method accept.
	 * 
	 * @param visitor
	 *            the visitor
	 */
	public void accept(FileVisitor visitor) 
	{
		// Hands this file to the visitor's visit method, with LicenseProductFile as the static
		// argument type.
		visitor.visit(this);
	}

	/**
	 * Update only the ref data in the file from the ref data of the tnx file.
	 * @param tnxFile the tnxFile
	 */
	public void completeWith(LicenseProductFile tnxFile) 
															throws GTPException
	{
		// completeWith on horizontal tree
		this.getProduct().completeWith(tnxFile.getProduct());
		// The other file's main bank is its issuing bank, so the two banks are merged role for
		// role. Each narrative is merged with the narrative of the same kind, and the license goes
		// through getProduct() above.
		this.issuing_bank.completeWith(tnxFile.getMain_bank());
		this.narrative_additional_amount.completeWith(tnxFile.getNarrative_additional_amount());
		this.narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
		this.narrative_goods.completeWith(tnxFile.getNarrative_goods());
		this.bo_comment.completeWith(tnxFile.getBo_comment());
		this.free_format_text.completeWith(tnxFile.getFree_format_text());
		this.amd_details.completeWith(tnxFile.getAmd_details());
		this.return_comments.completeWith(tnxFile.getReturn_comments());
	}

	/**
	 * Deletes the previous records of the file.
	 *
	 * @throws GTPException
	 */
	public void delete() throws GTPException
	{
		// Previous records of every child are removed first, and the superclass delete runs last.
		this.license.deletePrevious();
		this.issuing_bank.deletePrevious();
		this.narrative_additional_amount.deletePrevious();
		this.narrative_additional_instructions.deletePrevious();
		this.narrative_goods.deletePrevious();
		this.bo_comment.deletePrevious();
		this.free_format_text.deletePrevious();
		this.amd_details.deletePrevious();
		this.return_comments.deletePrevious();

		super.delete();
	}
	
	/**
	 * @param bulkObjects
	 * 
	 * @throws GTPException
	 */
	public void fillFileWith(Map bulkObjects) 
													throws GTPException
	{
		// Parsed lists are looked up by fully qualified class name. Only the first License in its
		// list is used, and if there is no license list the current license is kept.
		List licenses = null, banks = null, 
					narratives = null; 

		// set license from parsed data
		licenses = (List)bulkObjects.get("com.oblatro.portal.product.ls.common.License");
		
		if (licenses != null)
			this.setLicense((License)licenses.iterator().next());
		
		getProduct_code().setValue("LS");
		
		// The bank and narrative lists are iterated without a null check, so the parsed map must
		// hold both keys.
		banks = (List)bulkObjects.get("com.oblatro.portal.product.common.Bank");
		Iterator ite = banks.iterator();
		Bank tmpBank;
		while(ite.hasNext())
		{
			tmpBank = (Bank)ite.next();
			
			// Every bank gets the license's branch code and ref id, so the license has to be set
			// first. Only a bank with role "01" becomes issuing_bank, and if several have that
			// role the last one wins.
			tmpBank.setBrch_code(this.license.getBrch_code());
			tmpBank.setRef_id(this.license.getRef_id());
			
			if("01".equals(tmpBank.getRole_code().getValue()))
			{
				this.issuing_bank = tmpBank;
			}
		}
		
		narratives = (List)bulkObjects.get("com.oblatro.portal.product.common.Narrative");
		Iterator ite1 = narratives.iterator();
		Narrative tmpNarrative = null;
		
		while(ite1.hasNext())
		{
			tmpNarrative = (Narrative)ite1.next();
			
			// Narratives have the values set on their own existing fields, while banks are handed
			// the license's field objects through setters.
			tmpNarrative.getBrch_code().setValue(this.license.getBrch_code().getValue());
			tmpNarrative.getRef_id().setValue(this.license.getRef_id().getValue());
			
			// The type code routes each narrative to a slot. For example, type "03" goes to
			// narrative_additional_instructions. Unknown codes are ignored after they have
			// received the branch and ref id, and a later duplicate replaces an earlier one.
			if("05".equals(tmpNarrative.getType_code().getValue()))
			{
				narrative_additional_amount = tmpNarrative;
			}
			else if("03".equals(tmpNarrative.getType_code().getValue()))
			{
				narrative_additional_instructions = tmpNarrative;
			}
			else if("01".equals(tmpNarrative.getType_code().getValue()))
			{
				narrative_goods = tmpNarrative;
			}
			else if("11".equals(tmpNarrative.getType_code().getValue()))
			{
				bo_comment = tmpNarrative;
			}
			else if("12".equals(tmpNarrative.getType_code().getValue()))
			{
				free_format_text = tmpNarrative;
			}
			else if("13".equals(tmpNarrative.getType_code().getValue()))
			{
				amd_details = tmpNarrative;
			}
			else if("20".equals(tmpNarrative.getType_code().getValue()))
			{
				return_comments = tmpNarrative;
			}
		}
		
		// call fillFileWith on horizontal tree
		super.fillFileWith(bulkObjects);
	}

	/**
	 * @return the amd_details
	 */
	public Narrative getAmd_details() 
	{
		return this.amd_details;
	}

	/**
	 * Gets the bo_comment.
	 * 
	 * @return the bo_comment
	 */
	public Narrative getBo_comment() 
	{
		return this.bo_comment;
	}

	/**
	 * Gets the free_format_text.
	 * 
	 * @return the free_format_text
	 */
	public Narrative getFree_format_text() 
	{
		return this.free_format_text;
	}

	/**
	 * Gets the narrative_description_goods.
	 * 
	 * @return the narrative_description_goods
	 */
	public Narrative getGoods() 
	{
		return this.narrative_goods;
	}

	/**
	 * Reads the issue date straight from the license, so it always reflects the current license
	 * object.
	 */
	public DateField getIss_date() 
	{
		return this.getLicense().getIss_date();
	}
	
	public Bank getIssuing_bank() 
	{
		return this.issuing_bank;
	}

	/**
	 * Gets the license.
	 * 
	 * @return the license
	 */
	public License getLicense() 
	{
		return this.license;
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank()
	 */
	public Bank getMain_bank()
	{
		// The main bank is the issuing bank. Its role code "01" matches the role filter used in
		// fillFileWith and retrieveFileFromTnx.
		return this.getIssuing_bank();
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank_role_code()
	 */
	public String getMain_bank_role_code()
	{
		return "01";
	}

	/**
	 * Gets the narrative_additional_amount.
	 * 
	 * @return the narrative_additional_amount
	 */
	public Narrative getNarrative_additional_amount() 
	{
		return this.narrative_additional_amount;
	}
	
	/**
	 * Gets the narrative_additional_instructions.
	 * 
	 * @return the narrative_additional_instructions
	 */
	public Narrative getNarrative_additional_instructions() 
	{
		return this.narrative_additional_instructions;
	}

	/**
	 * Gets the narrative_goods.
	 * 
	 * @return the narrative_goods
	 */
	public Narrative getNarrative_goods() 
	{
		return this.narrative_goods;
	}

	/**
	 * @return the return_comments
	 */
	public Narrative getReturn_comments() 
	{
		return this.return_comments;
	}

	/**
	 * Gets the transaction product.
	 * 
	 * @return the transaction product
	 * 
	 * @see com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct()
	 */
	public TransactionProduct getTransactionProduct() 
	{
		// The license serves as the transaction product. setTransactionProduct casts back to
		// License.
		return this.getLicense();
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProductFile#preparePresentationFields(org.apache.turbine.util.RunData)
	 */
	public void preparePresentationFields(RunData data) throws GTPException
	{
		super.preparePresentationFields(data);
		
		// Either the request's tnxtype parameter or this file's own tnx type code equal to "13"
		// selects the branch that compares against the master. Any other value attaches the
		// license definition instead.
		String tnxType = data.getParameters().getString("tnxtype");
		if ("13".equals(tnxType) 
				|| "13".equals(getTnx_type_code().getValue()))
		{
			// Loads the master file that has the same ref id, so its amounts can be shown beside
			// this transaction's.
			MasterLicenseProductFile masterFile = new MasterLicenseProductFile();
			
			masterFile.retrieveFileFromExisting(getRef_id().getValue());
			
			// Compares each whole amount, fractional part included. A liability of 0.75 counts as
			// present.
			boolean isliabAmtExists = !masterFile.getLiab_amt().isNull() && masterFile.getLiab_amt().getValue().doubleValue() != 0;
			boolean ismasterAmtExists = !masterFile.getAmt().isNull() && masterFile.getAmt().getValue().doubleValue() != 0;	
			// The result is "Y" only when both the liability and the amount are present and
			// nonzero. For example, a liability of 0.75 with an amount of 0 gives "N", and a null
			// liability gives "N" whatever the amount.
			String isValidforSettlement = isliabAmtExists? (ismasterAmtExists ? "Y" : "N"): "N"; 
					
			// Each extra value becomes an xml_text additional field whose name matches the key it
			// is registered under in the presentation fields.
			XMLTextField isValid = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			isValid.setValue(isValidforSettlement);
			isValid.setName("is_settlement_valid");
			
			this.getPresentationFields().addField("is_settlement_valid", isValid);
			
			// Organisation LS Amount
			final XMLTextField orgLsAmt = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			// The master license's amounts are exposed as strings under org_* keys, beside the
			// amounts of this transaction.
			orgLsAmt.setValue(masterFile.getLicense().getLs_amt().getStringValue());
		    orgLsAmt.setName("org_ls_amt");
			this.getPresentationFields().addField("org_ls_amt", orgLsAmt);

			// Organisation Additional Amount
			final XMLTextField orgAddAmt = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			orgAddAmt.setValue(masterFile.getLicense().getAdditional_amt().getStringValue());
			orgAddAmt.setName("org_add_amt");
			this.getPresentationFields().addField("org_add_amt", orgAddAmt);

			// Organisation Total Amount
			final XMLTextField orgTotalAmt = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			orgTotalAmt.setValue(masterFile.getLicense().getTotal_amt().getStringValue());
			orgTotalAmt.setName("org_total_amt");
			this.getPresentationFields().addField("org_total_amt", orgTotalAmt);

			// Organisation Total LS Liab Amount
			final XMLTextField orgLiabAmt = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			orgLiabAmt.setValue(masterFile.getLicense().getLs_liab_amt().getStringValue());
			orgLiabAmt.setName("org_liab_amt");
			this.getPresentationFields().addField("org_liab_amt", orgLiabAmt);
		}
		else
		{
			LicenseFile lsFile = null;
			
			// This license's ls_def_id is the only reference used to load the license definition
			// record.
			String referenceId = this.getLicense().getLs_def_id().getStringValue();
			
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("ls_def_id",referenceId));
			
			lsFile = new LicenseFile();
			lsFile.retrieveFileFromDB(referenceSet);
			
			XMLTextField lsDefXml = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			// The definition is serialised in the session user's language and its XML header is
			// stripped, so it can be embedded as the "license" field. The cast requires that the
			// user be a GTPUser.
			lsDefXml.setValue(Utils.cutXMLHeader(lsFile.toXML(((GTPUser)data.getUser()).getLanguage())).toString());
			lsDefXml.setName("license");
			
			this.getPresentationFields().addField("license", lsDefXml);
		}
	}

    /**
     * Clears the amounts, the currency codes, both tolerance percentages and the additional amount
     * narrative's text. The license and narrative objects themselves stay in place.
     */
    public void resetAmountDetails()
    {
    	this.getLicense().getLs_amt().setValue(null);
    	this.getLicense().getAdditional_amt().setValue(null);
    	this.getLicense().getAdditional_cur_code().setValue(null);
    	this.getLicense().getTotal_amt().setValue(null);
    	this.getLicense().getTotal_cur_code().setValue(null);
    	this.getLicense().getPstv_tol_pct().setValue(null);
    	this.getLicense().getNeg_tol_pct().setValue(null);
    	this.getNarrative_additional_amount().getText().setValue(null);
    }
    
    /**
     * Clears the validity dates, the validity period count and unit, and the latest payment date
     * on the license.
     */
    public void resetValidityDetails()
    {
    	this.getLicense().getValid_from_date().setValue(null);
    	this.getLicense().getValid_to_date().setValue(null);
    	this.getLicense().getValid_for_nb().setValue(null);
    	this.getLicense().getValid_for_period().setValue(null);
    	this.getLicense().getLatest_payment_date().setValue(null);
    }
    
	/**
	 * Retrieves the file from the transaction.
	 * 
	 * @param refId
	 *            String
	 * @param tnxId
	 *            String
	 * @throws GTPException
	 */
	public void retrieveFileFromTnx(String refId, String tnxId) 
									throws GTPException
	{
		// Loads each child for the given refId and tnxId. Narratives are selected by the same type
		// codes fillFileWith uses, and the bank by role "01". The superclass fields are retrieved
		// last.
		this.license.retrieveFromTnx(refId, tnxId);

		this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");

		this.narrative_goods.retrieveNarrativeFromTnx(refId, tnxId, "01");

		this.narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId, "03");

		this.narrative_additional_amount.retrieveNarrativeFromTnx(refId, tnxId, "05");

		this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");

		this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");

		this.amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
		
		this.return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");

		super.retrieveFileFromTnx(refId, tnxId);
	}
	
	/**
	 * Saves the file into the DB.
	 * 
	 * @throws GTPException
	 */
	public void save() throws GTPException
	{
		// horizontal tree
		super.save();
		
		// The key field objects are read after super.save(), so the children receive whatever
		// values the superclass holds once its own save is done.
		ReferenceIdField refId = getRef_id();
		TransactionIdField tnxId = getTnx_id();
		StringField brchCode = getBrch_code();
		IdField companyId = getCompany_id();

		//we set pk
		this.license.setTnx_id(tnxId);

		// The license only receives tnx_id above. Each bank and narrative gets all four keys: tnx
		// id, ref id, branch code and company id.
		this.issuing_bank.setTnx_id(tnxId);
		this.issuing_bank.setRef_id(refId);
		this.issuing_bank.setBrch_code(brchCode);
		this.issuing_bank.setCompany_id(companyId);

		this.narrative_additional_amount.setTnx_id(tnxId);
		this.narrative_additional_amount.setRef_id(refId);
		this.narrative_additional_amount.setBrch_code(brchCode);
		this.narrative_additional_amount.setCompany_id(companyId);

		this.narrative_additional_instructions.setTnx_id(tnxId);
		this.narrative_additional_instructions.setRef_id(refId);
		this.narrative_additional_instructions.setBrch_code(brchCode);
		this.narrative_additional_instructions.setCompany_id(companyId);

		this.narrative_goods.setTnx_id(tnxId);
		this.narrative_goods.setRef_id(refId);
		this.narrative_goods.setBrch_code(brchCode);
		this.narrative_goods.setCompany_id(companyId);

		this.bo_comment.setTnx_id(tnxId);
		this.bo_comment.setRef_id(refId);
		this.bo_comment.setBrch_code(brchCode);
		this.bo_comment.setCompany_id(companyId);

		this.free_format_text.setTnx_id(tnxId);
		this.free_format_text.setRef_id(refId);
		this.free_format_text.setBrch_code(brchCode);
		this.free_format_text.setCompany_id(companyId);

		this.amd_details.setTnx_id(tnxId);
		this.amd_details.setRef_id(refId);
		this.amd_details.setBrch_code(brchCode);
		this.amd_details.setCompany_id(companyId);
		
		this.return_comments.setTnx_id(tnxId);
		this.return_comments.setRef_id(refId);
		this.return_comments.setBrch_code(brchCode);
		this.return_comments.setCompany_id(companyId);

		//and save into DB
		this.license.saveIntoDB();
		// Children are written one by one after the license. If a saveIntoDB throws a
		// GTPException, the calls after it do not run.
		this.issuing_bank.saveIntoDB();
		this.narrative_additional_amount.saveIntoDB();
		this.narrative_additional_instructions.saveIntoDB();
		this.narrative_goods.saveIntoDB();
		this.bo_comment.saveIntoDB();
		this.free_format_text.saveIntoDB();
		this.amd_details.saveIntoDB();
		this.return_comments.saveIntoDB();
	}

	/**
	 * @param narrative
	 */
	public void setAmd_details(Narrative narrative) 
	{
		this.amd_details = narrative;
	}

	/**
	 * Sets the bo_comment.
	 * 
	 * @param bo_comment the bo_comment to set
	 */
	public void setBo_comment(Narrative bo_comment) 
	{
		this.bo_comment = bo_comment;
	}

	/**
	 * Sets the free_format_text.
	 * 
	 * @param free_format_text the free_format_text to set
	 */
	public void setFree_format_text(Narrative free_format_text) 
	{
		this.free_format_text = free_format_text;
	}
	
	public void setIssuing_bank(Bank bank) 
	{
		this.issuing_bank = bank;
	}

	/**
	 * Sets the license.
	 * 
	 * @param license the license to set
	 */
	public void setLicense(License license) 
	{
		this.license = license;
	}

	/**
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setMain_bank(com.oblatro.portal.product.common.Bank)
	 */
	public void setMain_bank(Bank mainBank)
	{
		// Writes the same field as setIssuing_bank, so the main bank and the issuing bank always
		// refer to one object.
		this.issuing_bank = mainBank;
	}

	/**
	 * Sets the narrative_additional_amount.
	 * 
	 * @param newNarrative_additional_amount the narrative_additional_amount to set
	 */
	public void setNarrative_additional_amount(Narrative newNarrative_additional_amount) 
	{
		narrative_additional_amount = newNarrative_additional_amount;
	}

	/**
	 * Sets the narrative_additional_instructions.
	 * 
	 * @param newNarrative_additional_instructions the narrative_additional_instructions to set
	 */
	public void setNarrative_additional_instructions(Narrative newNarrative_additional_instructions) 
	{
		narrative_additional_instructions = newNarrative_additional_instructions;
	}

	/**
	 * Sets the narrative_goods.
	 * 
	 * @param newNarrative_goods the narrative_goods to set
	 */
	public void setNarrative_goods(Narrative newNarrative_goods) 
	{
		narrative_goods = newNarrative_goods;
	}

	/**
	 * @param return_comments the return_comments to set
	 */
	public void setReturn_comments(Narrative return_comments) 
	{
		this.return_comments = return_comments;
	}

	/**
	 * Sets the transaction product.
	 * 
	 * @param transactionProduct the transaction product
	 */
	public void setTransactionProduct(TransactionProduct transactionProduct) 
	{
		// Anything other than a License passed here raises a ClassCastException.
		this.setLicense((License)transactionProduct);
	}

	/**
	 * Builds the XML representation of the file.
	 */
	public String toXML(String language) 
	{
		// Builds a single document: the XML header, the ls_tnx_record root, the license's XML,
		// each child wrapped in a fixed tag, then the superclass XML. The goods narrative goes
		// under narrative_description_goods, not under its field name.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ls_tnx_record>");

		xmlString.append(this.license.toXML(language));

		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<narrative_description_goods>").append(this.narrative_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_additional_instructions>").append(this.narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<narrative_additional_amount>").append(this.narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(this.amd_details.toXML(language)).append("</amd_details>");
		xmlString.append("<return_comments>").append(this.return_comments.toXML(language)).append("</return_comments>");

		xmlString.append(super.toXML(language));
		
		xmlString.append("</ls_tnx_record>");

		return xmlString.toString();
	}

	/**
	 * Validation routine for the Non-Customer uploads
	 */
	@Override
	public void validate()
		throws GTPBusinessValidationException
	{
		// The generic non-customer LS validator runs before the LS-specific Turbine service. A
		// GTPBusinessValidationException thrown by the first stops the second from running.
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("LS");
		nonCustServiceImpl.validate(this);
		LSValidatorService lsValidatorService = (LSValidatorService) TurbineServices.getInstance().getService("LSValidatorService");
		lsValidatorService.validate(this);
	}
	
	/**
	 * Same order as validate: the non-customer validator checks the context first, then the LS
	 * service checks it with the same map.
	 */
	@Override
	public void validateContext(Map<String,Object> context)
		throws GTPBusinessValidationException
	{
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("LS");
		nonCustServiceImpl.validateContext(this,context);
		LSValidatorService lsValidatorService = (LSValidatorService) TurbineServices.getInstance().getService("LSValidatorService");
		lsValidatorService.validateContext(this,context);
	}
	
}

package com.oblatro.portal.product.sg.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.product.validator.SGValidatorService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.jfree.util.Log;

/**
 * Shipping Guarantee model
 */
public class ShippingGuaranteeFile extends TransactionProductFile {
	/**
	 * Shipping Guarantee Main object
	 */
	private ShippingGuarantee shippingGuarantee = new ShippingGuarantee();

	/**
	 * Issuing Bank configuration
	 */
	private Bank issuing_bank = new Bank();

	/**
	 * Goods description model
	 */
	private Narrative goods_desc = new Narrative();

	/**
	 * Back Office Comment model
	 */
	private Narrative bo_comment = new Narrative();

	/**
	 * Free Format model
	 */
	private Narrative free_format_text = new Narrative();

    /**
     * Return comments are stored as the narrative with type code "20". This field is the one
     * narrative that the master-file constructor never replaces.
     */
    private Narrative return_comments = new Narrative();

    /**
    * Default constructor
    */
    public ShippingGuaranteeFile() {
        super();
        // Every file starts out with product code "SG". fillFileWith sets it again after parsing.
        getProduct_code().setValue("SG");
    }

	/**
	 * Builds a transaction file from a master file. The main record, the issuing bank and the
	 * goods description are copied. The back-office comment and free-format text start out empty.
	 */
	public ShippingGuaranteeFile(MasterShippingGuaranteeFile masterFile) throws GTPException {
      this();
      shippingGuarantee = new ShippingGuarantee(masterFile.getShippingGuarantee());
      issuing_bank = new Bank(masterFile.getIssuing_bank());
      goods_desc = new Narrative(masterFile.getGoods_desc());
      bo_comment = new Narrative();
      free_format_text = new Narrative();

      // Each master charge is turned into a Charge and added to this file's charge list, keeping
      // the master's order.
      Iterator ite = masterFile.getListOfCharges().iterator();
      while (ite.hasNext()){
          MasterCharge masterCharge = (MasterCharge) ite.next();
          getListOfCharges().add(new Charge(masterCharge));
      }
    }

	/**
     * Constructor for building the object Shipping Guarantee from an XML string
     * that has just been transmitted from a form
     */
	public ShippingGuaranteeFile(String xmlString, String language) throws GTPException {
		this();

        Map bulkObjects;
        try {
            // The SG save stylesheet turns the form XML into lists of objects keyed by class name.
            // An IOException is rethrown wrapped in a GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SG_SAVE_URL), language);
        }catch (IOException ioe) {
            throw new GTPException(ioe);
        }

        fillFileWith(bulkObjects);
        
        // Runs only after fillFileWith, because the reference and transaction ids come from the
        // parsed XML.
        retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());

	}

	/**
	 * Visitor pattern implementation
	 */
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Deletes the file from the database
	 */
	@Override
	public void delete() throws GTPException {
		// Child records are deleted before the base record.
		shippingGuarantee.deletePrevious();
		issuing_bank.deletePrevious();
		goods_desc.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		return_comments.deletePrevious();
		super.delete();
	}

	/**
	 * Fills the SG with the map passed as an argument
	 */
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException {
		List shippingGuaranteeSet;
		// Only the first ShippingGuarantee in the list is used. If the key is absent, the current
		// object is kept.
		if ((shippingGuaranteeSet = (List) bulkObjects.get("com.oblatro.portal.product.sg.common.ShippingGuarantee")) != null)
			shippingGuarantee = (ShippingGuarantee) shippingGuaranteeSet.iterator().next();

		// Forces product code "SG" whatever the parsed data held.
		getProduct_code().setValue("SG");

		// A bank list must be present. A missing key throws a NullPointerException.
		List bankSet = (List) bulkObjects.get("com.oblatro.portal.product.common.Bank");
		Iterator iteratorBank = bankSet.iterator();
		Bank tmpBank;

		for (int i = 0; i < bankSet.size(); i++) {
			tmpBank = new Bank();
			tmpBank = (Bank) iteratorBank.next();
			// Branch code and reference come from shippingGuarantee, so it has to be assigned
			// before this loop.
			tmpBank.setBrch_code(shippingGuarantee.getBrch_code());
			tmpBank.setRef_id(shippingGuarantee.getRef_id());
			// "01": issuing bank role
			if (tmpBank.getRole_code().getValue().equals("01"))
				issuing_bank = tmpBank;
		}


		// A narrative list must be present. Each narrative needs a non-null type code value,
		// because the first three checks call equals on it.
		Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator();
		while (ite.hasNext()) {
			Narrative tmpNarrative = (Narrative) ite.next();
			// 14 is the goods description, 11 the back-office comment, 12 the free-format text and
			// 20 the return comments. Any other code is ignored, and a repeated code keeps the
			// last narrative.
			if (tmpNarrative.getType_code().getValue().equals("14"))
				goods_desc = tmpNarrative;
			else if (tmpNarrative.getType_code().getValue().equals("11"))
				bo_comment = tmpNarrative;
			else if (tmpNarrative.getType_code().getValue().equals("12"))
				free_format_text = tmpNarrative;
			else if("20".equals(tmpNarrative.getType_code().getValue()))
                return_comments = tmpNarrative;
		}

		// Base-class fields are filled after the SG-specific ones.
		super.fillFileWith(bulkObjects);
	}

    /**
     * @return the bo_comment
     */
    @Override
    public Narrative getBo_comment() {
        return bo_comment;
    }

    /**
     * @return the free_format_text
     */
    @Override
    public Narrative getFree_format_text() {
        return free_format_text;
    }

	/**
	 * Goods description configuration
	 */
	public Narrative getGoods_desc() {
		return goods_desc;
	}

	/**
	 * Issuing bank
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

    /**
     * Get a List containing the parameters for the parameterized narrative
     * 
     * @return List of parameter fields
     */
    @Override
    public List getListOfParameters() {
        List tempParams = new ArrayList();
        // fetch the indemnity flag field
        try {
                // Holds only the indemnity flag field. On any error the message is logged and an
                // empty list is returned.
                tempParams.add(getShippingGuarantee().getObjectData().getField("gen_sg_indemnity_flag"));
        } catch (Exception e) {
            Log.error("Error while fetching ListOfParameters:" + e.getMessage());
        }

        return tempParams;
    }

	@Override
	public Bank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// Matches the issuing-bank role code used in fillFileWith and retrieveFileFromTnx.
		return "01";
	}

    /**
     * @return the return_comments
     */
    @Override
    public Narrative getReturn_comments(){
        return return_comments;
    }

	/**
	 * Data access
	 */
	public ShippingGuarantee getShippingGuarantee() {
		return shippingGuarantee;
	}

	/**
	 * The transaction product configured in the file
	 */
	@Override
	public TransactionProduct getTransactionProduct() {
		return getShippingGuarantee();
	}

	/**
	 * Retrieves the file from the database
	 */
	@Override
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
		shippingGuarantee.retrieveFromTnx(refId, tnxId);
		Bank tempBank = new Bank();
		tempBank.retrieveBankFromProductTnx(refId, tnxId,"01");
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId,"01");
		// These type codes must match those in fillFileWith, or a saved narrative reloads into the
		// wrong field.
		goods_desc.retrieveNarrativeFromTnx(refId, tnxId, "14");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");

		super.retrieveFileFromTnx(refId, tnxId);
	}

	/**
	 * Repercute les identifiants de ce {@link TransactionFile} de niveau superieur dans les fils
	 */
	@Override
	public void save() throws GTPException {
		// The base record is saved first, so its ids are set before they are copied into the
		// children.
		super.save();
		TransactionIdField tnxId = getTnx_id();
		ReferenceIdField refId = getRef_id();
		StringField brchCode = getBrch_code();
		IdField companyId = getCompany_id();
		shippingGuarantee.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		issuing_bank.setCompany_id(companyId);
		goods_desc.setTnx_id(tnxId);
		bo_comment.setTnx_id(tnxId);
		free_format_text.setTnx_id(tnxId);
		return_comments.setTnx_id(tnxId);
		// Only the return comments get the reference and branch ids here; the bank and return
		// comments get the company id. The other children get only the transaction id.
		return_comments.setRef_id(refId);
        return_comments.setBrch_code(brchCode);
        return_comments.setCompany_id(companyId);
		// Children are saved only after every id has been copied.
		shippingGuarantee.saveIntoDB();
		issuing_bank.saveIntoDB();
		goods_desc.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		return_comments.saveIntoDB();
	}

    /**
     * @param narrative
     *            the bo_comment to set
     */
    @Override
    public void setBo_comment(Narrative narrative) {
        this.bo_comment = narrative;
    }

    /**
     * @param narrative
     *            the free_format_text to set
     */
    @Override
    public void setFree_format_text(Narrative narrative) {
        this.free_format_text = narrative;
    }

	/**
	 * Goods description configuration
	 */
	public void setGoods_desc(Narrative narrative) {
		this.goods_desc = narrative;
	}

	/**
	 * Issuing bank
	 */
	public void setIssuing_Bank(Bank bank) {
		this.issuing_bank = bank;
	}

	@Override
	public void setMain_bank(Bank bank) {
		setIssuing_Bank(bank);
	}

    /**
     * @param return_comments the return_comments to set
     */
    @Override
    public void setReturn_comments(Narrative return_comments){
        this.return_comments = return_comments;
    }
	
	/**
	 * Data access
	 */
	public void setShippingGuarantee(ShippingGuarantee newShippingGuarantee) {
		shippingGuarantee = newShippingGuarantee;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct(com.oblatro.portal.product.util.TransactionProduct)
	 */
	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct) {
		// Throws a ClassCastException if the product is not a ShippingGuarantee.
		setShippingGuarantee((ShippingGuarantee) transactionProduct);
	}

	/**
	 * Returns a XML string ready to be sent for the database save
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		// The main record goes directly under sg_tnx_record. Each child is wrapped in an element
		// named after its field, and the base-class XML comes last inside the root.
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<sg_tnx_record>");
		xmlString.append(shippingGuarantee.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<goods_desc>").append(goods_desc.toXML(language)).append("</goods_desc>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<return_comments>").append(return_comments.toXML(language)).append("</return_comments>");
		xmlString.append(super.toXML(language));
		xmlString.append("</sg_tnx_record>");

		return xmlString.toString();
	}

	/**
	 * All the business rules attached to this file
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {

	    // The shared non-customer SG rules run before the SG service. A failure in the first stops
	    // the second.
	    NCTransactionProductFileValidatorService nonCustServiceImpl = 
	                        NCTransactionFileValidatorFactory.getNCProductValidatorInstance("SG");
	    nonCustServiceImpl.validate(this);
	    
	    SGValidatorService sgValidatorService = 
                (SGValidatorService) TurbineServices.getInstance().getService("SGValidatorService");
	    sgValidatorService.validate(this);
	}
	
    /**
     * All the business rules attached to this file
     * 
     * @param context
     *            Validation context data
     * @throws GTPBusinessValidationException
     *             This exception is thrown when a business rule fails
     */
    @Override
    public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {

        NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
                .getNCProductValidatorInstance("SG");
        // Same order as validate: shared SG rules first, then the SG service.
        nonCustServiceImpl.validateContext(this, context);

        SGValidatorService sgValidatorService = (SGValidatorService) TurbineServices.getInstance().getService(
                "SGValidatorService");
        sgValidatorService.validateContext(this, context);
    }
}

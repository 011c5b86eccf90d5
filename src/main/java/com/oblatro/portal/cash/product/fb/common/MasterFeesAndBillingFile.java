package com.oblatro.portal.cash.product.fb.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

/**
 * This class contains basic information for a fees and billing master-file.
 */
public class MasterFeesAndBillingFile extends MasterProductFile {

	/** Fees and billing product. */
    private MasterFeesAndBilling feesAndBilling = new MasterFeesAndBilling();

    /**
     * Single bank attached to the file. It is stored under role code "01", which
     * getMain_bank_role_code and retrieveFileFromExisting both use.
     */
    private MasterBank issuing_bank = new MasterBank();

    /**
     * Default constructor, setting the product code to FB.
     */
    public MasterFeesAndBillingFile() {
        super();
        // Runs after super(), so the product code is always "FB", whichever constructor is used.
        getProduct_code().setValue("FB");
    }

    /**
     * Class constructor specifying transaction.
     * 
     * @param tnxFile
     *            A FeesAndBillingFile instance containing all information saved
     *            in the current transaction
     * @throws GTPException
     *             exception
     */
    public MasterFeesAndBillingFile(final FeesAndBillingFile tnxFile) throws GTPException {
        // Delegates to the default constructor first, so the product code is set before the
        // product and bank are replaced. tnxFile must be non-null.
        this();

        // A null product in the transaction file still yields a default master product, since that
        // constructor accepts null.
        this.feesAndBilling = new MasterFeesAndBilling(tnxFile.getFeesAndBilling());
        this.issuing_bank = new MasterBank(tnxFile.getMain_bank());
    }

    public void accept(FileVisitor visitor) {
        // Lets the visitor select its overload for this concrete file type.
        visitor.visit(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#delete()
     */
    public void delete() throws GTPException {
        // First delete main product
    	feesAndBilling.deletePrevious();

        // Delete issuing bank
        issuing_bank.deletePrevious();
    }

    /**
     * Getter of fees and billing product.
     * 
     * @return the fees and billing product.
     */
    public MasterFeesAndBilling getFeesAndBilling() {
        return feesAndBilling;
    }

    /**
     * Getter of the issuing bank.
     * 
     * @return the issuing bank
     */
    public MasterBank getIssuing_bank() {
        return issuing_bank;
    }

    /**
     * Getter of the issuing bank.
     * 
     * @return the issuing bank
     */
    public MasterBank getListOfIssuingBanks() {
        // Returns the same single bank as getIssuing_bank; no list is kept.
        return issuing_bank;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank()
     */
    public MasterBank getMain_bank() {
        return getIssuing_bank();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank_role_code()
     */
    public String getMain_bank_role_code() {
        // Must equal the role code used when retrieving the bank in retrieveFileFromExisting.
        return "01";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#getProduct()
     */
    public Product getProduct() {
        return getFeesAndBilling();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProductFile#retrieveFileFromExisting(java.lang.String)
     */
    public void retrieveFileFromExisting(final String existingReferenceId) throws GTPException {
    	// Loads the product first, then the bank stored for the same reference under role "01".
    	feesAndBilling.retrieveFromMaster(existingReferenceId);
        issuing_bank.retrieveBankFromProduct(existingReferenceId, "01");
    }

    /**
     * Save the current file into the master database.
     * 
     * @throws GTPException
     *             GTPException
     */
    public void save() throws GTPException {
        // First update main product
    	feesAndBilling.saveIntoDB();

        // Save issuing bank
        issuing_bank.saveIntoDB();
    }

    /**
     * Setter of fees and billing.
     * 
     * @param newFeesAndBilling
     *            the fees and billing to set
     */
    public void setFeesAndBilling(final MasterFeesAndBilling newFeesAndBilling) {
        feesAndBilling = newFeesAndBilling;
    }

    /**
     * Setter of issuing bank.
     * 
     * @param newIssuing_bank
     *            the issuing bank to set
     */
    public void setIssuing_bank(final MasterBank newIssuing_bank) {
        issuing_bank = newIssuing_bank;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProductFile#setMain_bank(com.oblatro.portal
     * .product.common.MasterBank)
     */
    public void setMain_bank(final MasterBank mainBank) {
        setIssuing_bank(mainBank);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.product.util.MasterProductFile#setProduct(com.oblatro.portal
     * .product.util.Product)
     */
    public void setProduct(final Product product) {
        // Any product that is not a MasterFeesAndBilling throws ClassCastException. A null product
        // is stored as null.
        setFeesAndBilling((MasterFeesAndBilling) product);
    }

    /**
     * Writes the fees and billing transaction object in XML.
     *
     * @param language language to be used
     * @return A String containing the fees and billing transaction in XML.
     */
    public String toXML(final String language) {
        final StringBuilder xmlString = new StringBuilder();

        // Output order is: declaration, root fb_tnx_record, product, bank wrapped in issuing_bank,
        // then presentation fields. The nested fragments are appended exactly as they are
        // returned.
        xmlString.append("<?xml version=\"1.0\"?>");

        xmlString.append("<fb_tnx_record>");
        xmlString.append(feesAndBilling.toXML(language));

        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))
                .append("</issuing_bank>");
        xmlString.append(getPresentationFields().toXML(language));
        xmlString.append("</fb_tnx_record>");

        return xmlString.toString();
    }
}

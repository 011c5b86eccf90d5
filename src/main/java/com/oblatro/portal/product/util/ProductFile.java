package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.MultiBankUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOCacheUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.ErrorSet;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the parent class of all the product files.
 * It contains all the common attributes between Product files that are
 * handled in the Java layer.
 * A product file is an entity containing at least ONE product (see the
 * <code>Product</code> class) as well as informations about:
 * - a sender (see the <code>Correspondent</code> class)
 * - a receiver (see the <code>Correspondent</code> class)
 * - a list of charges (see the <code>Charge</code> class)
 * */
public abstract class ProductFile extends File implements Auditable
{
	/**
	 * Logger
	 */
	public static final Logger LOG = LoggerFactory.getLogger(ProductFile.class);
    /**
     * Bank Opening Tag
     */
    public static final String BANK_OPENING_TAG
        = "<bank>";

    /**
     * Bank Closing Tag
     */
    public static final String BANK_CLOSING_TAG
        = "</bank>";

    /**
     * Customer references set
     */
    private CustomerReferenceSet customerReferences = new CustomerReferenceSet();

    /**
     * Cross references list
     */
    private ArrayList crossReferences = new ArrayList();

    /**
     * Charges list
     */
    private ArrayList listOfCharges = new ArrayList();

    /**
     * Presentation Data
     */
    private PresentationData presentationFields = null;

    /**
     * Errors set when records are physically saved into the database.
     */
    public ErrorSet errors = new ErrorSet();

    /**
     * Constructor
     */
    public ProductFile()
    {
        listOfCharges = new ArrayList();
        // Prepare PresentationData
        presentationFields = new PresentationData(this);
    }

     /**
     * Encrypts the sender reference of the product
     */
    public void buildEncryptedApplicantReferenceIntoRequest()
            throws GTPException
    {
        // The value is replaced by its encrypted form, so calling this twice encrypts the already
        // encrypted value again.
        if(getProduct().getSenderReference()!=null
                && getProduct().getSenderReference().getValue()!=null)
            {
            getProduct().getSenderReference().setValue(Crypto.encrypt(getProduct().getSenderReference().getValue()));
            }
    }

    /**
     * @return true if the bank authorize the customer to respond for
     * discrepants. Basic implementation in this class returns always
     * FALSE. Concrete implementations can override it if they need to.
     */
    public boolean canCustomerRespondForDiscrepant()
    {
        // Default for all product files; a subclass overrides this to allow a customer response.
        return false;
    }

    /**
     * Deletes the product file from the database.
     */
    @Override
    public abstract void delete() throws GTPException;

    /**
     * Checks whether record already exists into the database
     * If any error occurs checking the existence, an exception is raised.
     * @return TRUE if already exists, false otherwise
     */
    public boolean existsInDB() throws GTPException
    {
        // Existence is checked through the product's own references.
        return getProduct().existsInDB(getProduct().getReferences());
    }

    /**
     * @see Product#getAccount
     */
    public final StringField getAccount()
    {
        return getProduct().getAccount();
    }

    /**
     * get the account name field id to be set
     */
    public final String getAccountName()
    {
        return getProduct().getAccountName();
    }

    /**
     * Accessor for all Tnx_id for one BO_ref_id
     */
    public final List getAllTnxId() throws GTPException
    {
        return getProduct().getAllTnxId();
    }

    /**
     * Returns the first transaction of the reference, the lowest of its transaction ids.
     * 
     * @return the transaction id, null when the reference has no transaction
     * @throws GTPException on a database error
     */
    public final String getFirstTnxId() throws GTPException
    {
        final List allTnxId = getAllTnxId();
        return allTnxId.isEmpty() ? null : (String) allTnxId.get(0);
    }

    /**
     * @see Product#getAmt
     */
    public final AmountField getAmt()
    {
        return getProduct().getAmt();
    }

    /**
     * get the amount field id to be set
     */
    public final  String getAmtName()
    {
        return getProduct().getAmtName();
    }

    /**
     * @see #setAppl_date
     */
    public final DateField getAppl_date()
    {
        return getProduct().getAppl_date();
    }

    /**
     * @return audit text for a product file
     */
    @Override
	public String getAuditText(RunData data)
    {
        // call the Product getAuditText
        String strAuditText = getProduct().getAuditText(data);

        // add the cross-references list (if any)
        ArrayList listCrossReferences = (ArrayList) getCrossReferences();

        ArrayList listCharges = getListOfCharges();

        StringBuilder buffer = new StringBuilder();

        // The bank time zone is looked up once and used for all date and time fields of both
        // lists.
        TimeZone bankTz = MultiBankUtils.retreiveRespectiveBankTimeZone(data);

        // get all fields
        for (int j = 0; j < listCharges.size(); j++) {
        // Only the exact classes Charge and MasterCharge are matched by name; a subclass of either
        // does not match this test.
        String collObjectClassName = listCharges.get(j).getClass().getName();
        ElementProduct charge = null;
        if(collObjectClassName != null && collObjectClassName.equals("com.oblatro.portal.product.common.Charge")) {
        	charge = (Charge)listCharges.get(j);
        } else if(collObjectClassName != null && collObjectClassName.equals("com.oblatro.portal.product.common.MasterCharge")) {
       		charge = (MasterCharge)listCharges.get(j);
        }
        Field[] myFields = BulkFields.getAllfields(charge);

        try
        {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++)
            {
                // Fields are read by reflection. Any failure, including an access error, ends the
                // remaining fields of this charge only; the next charge is still processed.
                if (myFields[i].get(charge) instanceof BulkField)
                {
                    field = (BulkField) myFields[i].get(charge);
                    String value = field.getStringValue();
                    // Don't audit all Fields.
                    // Avoid :
                    // - IdField
                    // - TransactionIdField
                    // - BinaryField
                    if(!(field instanceof IdField)
                        && !(field instanceof TransactionIdField)
                        && !(field instanceof BinaryField)
                        && field != null
                        && !field.isTemp()
                        && !Audit.getExcludeFields().contains(field.getName()))
                    {
                        // Don't audit empty fields
                        if(!StringUtils.isEmpty(value))
                        {
                            // If it is a code field, display description between ()
                            if(field instanceof CodeField)
                            {
                                if (!StringUtils.isEmpty(value))
                                {
                                    // A code field is shown as its localized description followed
                                    // by the raw code in parentheses, for example a code X whose
                                    // description is D becomes "D(X)".
                                    StringBuilder modifiedvalue = new StringBuilder(Localization.getDecode(DefaultResourceProvider.LANGUAGE,
                                            ((CodeField)field).getPrefix(), value));
                                    modifiedvalue.append('(').append(value).append(')');
                                    value = modifiedvalue.toString();
                                }
                            }

                            // Date and time fields are reformatted from their Timestamp value in
                            // the bank time zone, replacing the plain string value.
                            if(field instanceof DateField)
                            {
                                value = Utils.transformOnlyNiceDate((Timestamp)field.getValue(), bankTz);
                            }
                            if(field instanceof TimeField)
                            {
                                value = Utils.transformNiceDateWithTimeZone((Timestamp)field.getValue(), bankTz);
                            }

                            // Don't audit empty fields
                            if(!StringUtils.isEmpty(value))
                            {
                                // Each audited field adds one line in the form "NAME: value", with
                                // the name upper-cased.
                                buffer.append(field.getName().toUpperCase() + ": " + value + "\n");
                            }
                        }
                    }
                }
            } // end of loop
        }
        catch (Exception e)
        {
            GTPException.log("Unable to build audit text representation of: " + getClass().getName(), e);
        }
    }// end of for loop for Charges

        // get cross references list
        for (int j = 0; j < listCrossReferences.size(); j++) {
        // Only the exact classes CrossReference and MasterCrossReference are matched by name, in
        // the same way as the charges.
        String collObjectClassName = listCrossReferences.get(j).getClass().getName();
        BulkObject crossReference = null;
        if(collObjectClassName != null && collObjectClassName.equals("com.oblatro.portal.product.common.CrossReference")) {
        	crossReference = (CrossReference)listCrossReferences.get(j);
        } else if(collObjectClassName != null && collObjectClassName.equals("com.oblatro.portal.product.common.MasterCrossReference")) {
       		crossReference = (MasterCrossReference)listCrossReferences.get(j);
        }
        Field[] myFields = BulkFields.getAllfields(crossReference);

        try
        {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++)
            {
                // As for charges, a reflection failure ends this cross reference only and is
                // logged, not thrown.
                if (myFields[i].get(crossReference) instanceof BulkField)
                {
                    field = (BulkField) myFields[i].get(crossReference);
                    String value = field.getStringValue();
                    // Don't audit all Fields.
                    // Avoid :
                    // - IdField
                    // - TransactionIdField
                    // - BinaryField
                    if(!(field instanceof IdField)
                        && !(field instanceof TransactionIdField)
                        && !(field instanceof BinaryField)
                        && field != null
                        && !field.isTemp()
                        && !Audit.getExcludeFields().contains(field.getName()))
                    {
                        // Don't audit empty fields
                        if(!StringUtils.isEmpty(value))
                        {
                            // If it is a code field, display description between ()
                            if(field instanceof CodeField)
                            {
                                if (!StringUtils.isEmpty(value))
                                {
                                    StringBuilder modifiedvalue = new StringBuilder(Localization.getDecode(DefaultResourceProvider.LANGUAGE,
                                            ((CodeField)field).getPrefix(), value));
                                    modifiedvalue.append('(').append(value).append(')');
                                    value = modifiedvalue.toString();
                                }
                            }

                            if(field instanceof DateField)
                            {
                                value = Utils.transformOnlyNiceDate((Timestamp)field.getValue(), bankTz);
                            }
                            if(field instanceof TimeField)
                            {
                                value = Utils.transformNiceDateWithTimeZone((Timestamp)field.getValue(), bankTz);
                            }

                            // Don't audit empty fields
                            if(!StringUtils.isEmpty(value))
                            {
                                buffer.append(field.getName().toUpperCase() + ": " + value + "\n");
                            }
                        }
                    }
                }
            } // end of loop
        }
        catch (Exception e)
        {
            GTPException.log("Unable to build audit text representation of: " + getClass().getName(), e);
        }
    }// end of for loop for Cross refecrences

        // Bank Name (from main bank role)
        if(!StringUtils.isEmpty(getMain_bank_abbv_name().getStringValue()))
        {
            // Appended last and without a trailing newline.
            buffer.append("BANK_NAME" + ": " + getMain_bank_abbv_name().getStringValue());
        }

        // The final text is the product audit text, then the charge lines, then the
        // cross-reference lines, then the bank name.
        strAuditText += buffer.toString();

        return strAuditText;
    }

    /**
     * @see Product#getBo_ref_id
     */
    public final StringField getBo_ref_id()
    {
        return getProduct().getBo_ref_id();
    }

    /**
     * @see Product#getBrch_code
     */
    public final StringField getBrch_code()
    {
        return getProduct().getBrch_code();
    }

    /**
     * @return the Company Id for the product file.
     *
     * @see Product#getCompany_id
     */
    public final IdField getCompany_id()
    {
        return getProduct().getCompany_id();
    }

    /**
     * @return the Company Name for the product file.
     *
     * @see Product#getCompany_name
     */
    public final StringField getCompany_name()
    {
        return getProduct().getCompany_name();
    }

    /**
     * Accessor method for crossReferences
     */
    public final List getCrossReferences()
    {
        return crossReferences;
    }

    /**
     * @see Product#getCur_code
     */
    public final CurrencyField getCur_code()
    {
        return getProduct().getCur_code();
    }

    /**
     * get the currency code field id to be set
     */
    public final String getCurCodeName()
    {
        return getProduct().getCurCodeName();
    }

    /**
     * @see Product#getCust_ref_id
     */
    public final StringField getCust_ref_id()
    {
        return getProduct().getCust_ref_id();
    }

    /**
     * @return the entity for the product file.
     *
     * @see Product#getEntity
     */
    public final StringField getEntity()
    {
        return getProduct().getEntity();
    }

    /**
     * @return Returns the errors.
     */
    public ErrorSet getErrors()
    {
        return errors;
    }

    /**
     * @see Product#getLiab_amt
     */
    public final AmountField getLiab_amt()
    {
        return getProduct().getLiab_amt();
    }

    /**
     * get the liab liab amount field id to be set
     */
    public final String getLiabAmtName()
    {
        return getProduct().getLiabAmtName();
    }

    /**
     * Accessor for listOfCharges
     */
    public ArrayList getListOfCharges()
    {
        return listOfCharges;
    }

    /**
     * @return the Main Bank abbreviated name
     */
    public abstract StringField getMain_bank_abbv_name();

    /**
     * @return the Main Bank role code
     */
    public abstract String getMain_bank_role_code();

    /**
     * Accessor for Prepared Fields
     */
    public PresentationData getPresentationFields()
    {
        return presentationFields;
    }


    /**
     * @return the Principle Amount
     */
	public AmountField getPrincipalAmt()
    {
        // Defaults to the product amount; a subclass may override it with another amount.
        return getAmt();
    }

    /**
    * @return the Principle CurrencyField
     */
	public CurrencyField getPrincipalCur_code()
    {
        // Defaults to the product currency, matching getPrincipalAmt.
        return getCur_code();
    }

    /**
     * @see Product#getProd_stat_code
     */
    public final CodeField getProd_stat_code()
    {
        return getProduct().getProd_stat_code();
    }

    /**
     * @return the product
     */
    public abstract Product getProduct();

    /**
     * @return String : Product code
     * @see Product#getProduct_code
     */
    public final CodeField getProduct_code()
    {
        return getProduct().getProduct_code();
    }

    /**
     * @see #setReceiver
     */
    public final Correspondent getReceiver()
    {
        return getProduct().getReceiver();
    }

    /**
     * @see Product#getRef_id
     */
    public final ReferenceIdField getRef_id()
    {
        return getProduct().getRef_id();
    }

    /**
     * @see #setSender
     */
    public final Correspondent getSender()
    {
        return getProduct().getSender();
    }

    /**
     * @see Product#getSub_product_code
     */
    public final CodeField getSub_product_code()
    {
        return getProduct().getSub_product_code();
    }

    /**
     * Returns the smallest tnx Id of the given file, i.e. the
     * Initiation TnxId.
     * if there is no tnx, raise an exception
     *
     * @throws  GTPException in case of execution exception has occurred
     * @return String : the smallest tnx_id of the file
     */
    public String getTnxNew() throws GTPException
    {
        List tnxIds = getAllTnxId();
        // A null or empty list means no initiation record, which is reported as an error rather
        // than returning null.
        if (tnxIds == null || tnxIds.size() == 0)
        {
            throw new GTPException(null, "Product File, Initiation record does not exist into database.");
        }

        String tnxIdNew = null;
        for (Iterator ite = tnxIds.iterator(); ite.hasNext();)
        {
            String buffer = (String) ite.next();
            if (tnxIdNew == null)
            {
                tnxIdNew = buffer;
            }
            else
            {
                // The ids are compared as numbers, not as text: among "9" and "10" the result is
                // "9", whereas a string comparison would pick "10". A non-numeric id throws
                // NumberFormatException rather than GTPException, and on equal values the earlier
                // one is kept.
                if (Long.parseLong(tnxIdNew) > Long.parseLong(buffer))
                {
                    tnxIdNew = buffer;
                }
            }
        }
        return tnxIdNew;
    }

    /**
     * @see #setMaster_version
     */
    public IntegerField getVersion()
    {
        return getProduct().getMaster_version();
    }

    /**
     * Prepares the list of customer references set presentation field
     * without a customer filter, by calling
     * <code>prepareCustomerReferencesPresentationFields(data, null)</code>
     *
     * @see #prepareCustomerReferencesPresentationFields(RunData, ProductFile)
     */
    public void prepareCustomerReferencesPresentationFields(RunData data) throws GTPException
    {
        // A null file means the partner banks are not filtered on any customer company.
        prepareCustomerReferencesPresentationFields(data, null);
    }

    /**
     * Prepares the list of customer references set presentation fields,
     * filtered on the company of the given file if any.
     *
     * @see #prepareCustomerReferencesPresentationFields(RunData)
     */
    public void prepareCustomerReferencesPresentationFields(RunData data, ProductFile file) throws GTPException
    {

        GTPUser user = (GTPUser) data.getUser();
        // The company always comes from the logged-in user, whatever file is given.
        int companyId = user.getCompanyId();

        try
        {
            // Pickup the company data
            GTPCompany company = Utils.retrieveCompanyData(companyId);

            // Only used for applicant reference selection filter
            Integer customer_Id = null;
            if (file != null)
            {
                // Only the relation lookup is filtered on the file's company; references are still
                // those of the user's company.
                customer_Id = file.getCompany_id().getValue();
            }

            // Called with a null entity, so the references come from all the user's entities for
            // the product.
            StringBuilder xmlString = buildXmlForCustomerReferences(company, data, null, customer_Id);

            // The XML is exposed as the presentation field avail_main_banks.
            XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            field.setValue(xmlString.toString());
            field.setName("avail_main_banks");
            getPresentationFields().addField("avail_main_banks", field);
        }
        catch (GTPException e)
        {
            throw new GTPException("Error while fetching references for presentation fields");
        }
    }

    /**
     * This method prepares the REAL presentation fields, i.e. fields
     * that need to have a real presentation, and not some driven UI
     * fields (e.g. base64 codes for FieldDependency library).
     */
    public void preparePresentationFields(RunData data)
        throws GTPException
    {}

    /**
     * Saves the product file into the database
     *
     * @throws GTPException
     */
    @Override
    public abstract void save() throws GTPException;

    /**
     * @see #getAppl_date
     */
    public final void setAppl_date(DateField newAppl_date)
    {
        getProduct().setAppl_date(newAppl_date);
    }

    /**
     * @see Product#setBo_ref_id
     */
    public final void setBo_ref_id(StringField newBo_ref_id)
    {
        getProduct().setBo_ref_id(newBo_ref_id);
    }

    /**
     * @see Product#setBrch_code
     */
    public final void setBrch_code(StringField newBrch_code)
    {
        getProduct().setBrch_code(newBrch_code);
    }

    /**
     * Set the company id for this product file.
     * This company id is used for:
     * - the saving process
     *
     * @see Product#setCompany_id
     */
    public void setCompany_id(IdField newCompany_id)
    {
        getProduct().setCompany_id(newCompany_id);
    }

    /**
     * Set the company name for this product file.
     * This company name is used for:
     * - the saving process
     *
     * @see Product#setCompany_name
     */
    public void setCompany_name(StringField newCompany_name)
    {
        getProduct().setCompany_name(newCompany_name);
    }

    /**
     * Mutator method for cross references
     */
    public final void setCrossReferences(List crossReferences)
    {
        // The existing list is refilled in place, so a list obtained earlier from
        // getCrossReferences sees the new contents, and the caller's list is copied rather than
        // kept. Passing the list returned by getCrossReferences empties it, because it is cleared
        // before the copy.
        if(this.crossReferences != null)
        {
            this.crossReferences.clear();
            this.crossReferences.addAll(crossReferences);
        }
        else
        {
            this.crossReferences = new ArrayList();
        }
    }

    /**
     * @see Product#setCur_code
     */
    public final void setCur_code(CurrencyField curCode)
    {
        getProduct().setCur_code(curCode);
    }

    /**
     * @see Product#setCust_ref_id
     */
    public final void setCust_ref_id(StringField newCust_ref_id)
    {
        getProduct().setCust_ref_id(newCust_ref_id);
    }

    /**
     * Set the entity for this product file.
     * This entity is used for:
     * - the saving process
     *
     * @see Product#setEntity
     */
    public final void setEntity(StringField newEntity)
    {
        getProduct().setEntity(newEntity);
    }

    /**
     * @param errors The errors to set.
     */
    public void setErrors(ErrorSet errors)
    {
        this.errors = errors;
    }

    /**
     * @see Product#setLiab_amt
     */
    public final void setLiab_amt(AmountField newLiab_amt)
    {
        getProduct().setLiab_amt(newLiab_amt);
    }

    /**
     * This code sets the version to ProductMaster
     */
    public void setMaster_version(IntegerField version)
    {
        getProduct().setMaster_version(version);
    }

    /**
     * This method initialize and set new REF_ID for the current file.
     * See <code>ReferenceIdGenerator</code>
     * on the use of this method.
     *
     * @throws GTPException as soon as a reference generation error occur
     * @see com.oblatro.portal.product.util.generator.ReferenceIdGenerator#generate(String)
     * @see Product#setRef_id
     */
    public void setNewRefId(String productCode) throws GTPException
    {
        // Replaces any existing ref_id with a newly generated one for the given product code.
        setRef_id(new ReferenceIdField(ReferenceIdGenerator.generate(productCode)));
    }

    /**
     * @see Product#setProd_stat_code
     */
    public final void setProd_stat_code(CodeField newProd_stat_code)
    {
        getProduct().setProd_stat_code(newProd_stat_code);
    }

    /**
     * Sets the product of this file
     * @param product
     */
    public abstract void setProduct(Product product);

    /**
     * @see Product#setProduct_code
     */
    public final void setProduct_code(CodeField newProduct_code)
    {
        getProduct().setProduct_code(newProduct_code);
    }

    /**
     * @see #getReceiver
     */
    public final void setReceiver(Correspondent correspondent)
    {
        getProduct().setReceiver(correspondent);
    }

    /**
     * @see Product#setRef_id
     */
    public final void setRef_id(ReferenceIdField newRef_id)
    {
        getProduct().setRef_id(newRef_id);
    }

    /**
     * @see #getSender
     */
    public final void setSender(Correspondent correspondent)
    {
        getProduct().setSender(correspondent);
    }

    /**
     * toXML adds the XML definition to the existing product.
     * This method returns the XML definition object.
     */
    @Override
	public String toXML(String language)
    {
        // Output order is charges, cross references, presentation fields, then errors.
        StringBuilder xmlString = new StringBuilder();

        // Adds the list of Charges (if any, else void list)
        xmlString.append(toXMLCharges(language));

        // Add the list of Cross References (if any)
        xmlString.append(toXMLCrossReferences(language));

        // Add Presentation Fields
        xmlString.append(getPresentationFields().toXML(language)) ;

        // Add errors XML
        xmlString.append("<errors>").append(errors.toXML(language)).append("</errors>");

        return xmlString.toString();
    }

    /**
     * Returns the XML representation of the Product Charge list
     *
     * @return The XML representation of the Charge list
     */
    public abstract String toXMLCharges(String language);

    /**
     * Returns the XML representation of the Cross reference list.
     * This method is common to all file to guarantee building homogeneity.
     *
     * @return The XML representation of the cross reference list
     */
    public final String toXMLCrossReferences(String language)
    {
        List references = getCrossReferences();    // the list
        // A null or empty list produces an empty string, with no cross_references wrapper.
        if (references != null && !references.isEmpty())
        {
            StringBuilder buffer = new StringBuilder();
            buffer.append("<cross_references>");

            Iterator iReferences = references.iterator();
            while (iReferences.hasNext())
            {
                // Every element must be a BulkObject; anything else fails the cast.
                BulkObject tempReference = (BulkObject) iReferences.next();
                buffer.append("<cross_reference>").append(tempReference.toXML(language)).append("</cross_reference>");
            }
            buffer.append("</cross_references>");

            return buffer.toString();
        }
        else
        {
            return "";
        }
    }

    /**
     * Updates customer reference.
     * This method does NOT re-populate the existing file.
     * Only the database is updated by this method.
     *
     * @throws GTPException if a transaction processing error occur, or if a
     * customer reference already exists for the file.
     */
    public void updateCustomerRef(String customerReference) throws GTPException
    {
        // Null or empty references are rejected before any transaction is opened.
        if (customerReference == null || customerReference.length() == 0)
        {
            throw new GTPException(null,
                "Product File, update customer refrence, invalid customer reference:"
                + customerReference);
        }

        Connection con = null;
        ResultSet rset = null;
        PreparedStatement ps = null;
        try
        {
            PoolBrokerService.beginTransaction();
            con = PoolBrokerService.getConnection();

            // test if customer_reference exists
            StringBuilder query = new StringBuilder();
            // Only the table name is built from the product code; the ref_id and the new reference
            // are bound as parameters.
            query.append("select cust_ref_id from ")
                .append(ProductFactory.getTransactionTableName(getProduct_code().getValue()))
                .append(" where ref_id = ?");

            ps = con.prepareStatement(query.toString());
            ps.setString(1, getRef_id().getValue());
            rset = ps.executeQuery();
            // No row for the ref_id means the file is not in the database, which is reported as an
            // error.
            if (rset.next())
            {
                // if needed test if this field is not let blank into database
                String tmpCustomerRef = rset.getString(1);

                // Setting ps to null after closing keeps the finally block from closing the same
                // statement a second time.
                ps.close();
                ps = null;

                // An existing non-empty reference is never overwritten; the throw lands in the
                // catch below, so the transaction is rolled back and this message is kept only as
                // the cause of the rethrown exception.
                if (tmpCustomerRef != null && tmpCustomerRef.length() != 0)
                {
                    throw new GTPException(null,
                        "Product File, update customer reference, a customer reference still exists for the current file, ref_id="
                        + getRef_id());
                }

                // update to the database
                query = new StringBuilder();
                // The transaction table is updated first, then the master table; both run on one
                // connection inside one transaction, so a failure on the second update rolls back
                // the first as well.
                query.append("update ")
                    .append(ProductFactory.getTransactionTableName(getProduct_code().getValue()))
                    .append(" set cust_ref_id = ? where ref_id = ?");

                ps = con.prepareStatement(query.toString());
                ps.setString(1, customerReference);
                ps.setString(2, getRef_id().getValue());
                ps.executeUpdate();

                ps.close();
                ps = null;

                query = new StringBuilder();
                query.append("update ")
                    .append(ProductFactory.getMasterTableName(getProduct_code().getValue()))
                    .append(" set cust_ref_id = ? where ref_id = ?");

                ps = con.prepareStatement(query.toString());
                ps.setString(1, customerReference);
                ps.setString(2, getRef_id().getValue());
                ps.executeUpdate();

                ps.close();
                ps = null;
            }
            else
            {
                throw new GTPException(null,
                    "Product File, update customer reference, file does not exist into DB.");
            }
            rset.close();
            // The commit is reached only after both updates succeed; any exception before it leads
            // to the rollback below.
            PoolBrokerService.commitTransaction();
        }
        catch (Exception e)
        {
            try
            {
                // The rollback is attempted for every failure, including the check failures thrown
                // above, before the exception is rethrown with the ref_id and the reference.
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(null, ee.toString(), ee);
            }
            throw new GTPException(null, new StringBuilder("Product File, Update customer reference,").append(" ref_id = ").append(getRef_id()).append(", CustomerReference = ").append(customerReference).toString(), e);
        }
        finally
        {
            // ps is still set only if an exception came between preparing a statement and closing
            // it.
            if (ps != null)
            {
                try
                {
                    ps.close();
                }
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try
            {
                // The connection is released on success and on failure alike, and a release error
                // is logged rather than thrown.
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc)
            {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    /**
     * Builds the XML of the banks available to the company, with the
     * customer references of each bank.
     */
    private StringBuilder buildXmlForCustomerReferences(GTPCompany company, RunData data, String entity, Integer customer_Id) throws GTPException
    {
        GTPUser user = (GTPUser) data.getUser();
        CompanySet partners = GTPSecurity.getRelations(company, customer_Id);
        // Side effect: the customerReferences field of this file is replaced by the company's
        // references on every call, not just read.
        customerReferences = GTPSecurity.getReferences(company);
        StringBuilder xmlString = new StringBuilder();
        Iterator iter = partners.elements();
        while (iter.hasNext())
        {
            GTPCompany tmpBank = (GTPCompany) iter.next();
            // Only partners whose type is "01" or "02" are considered; every other relation of the
            // company is skipped and produces no XML.
            if ("01".equals(tmpBank.getType()) || "02".equals(tmpBank.getType()))
            {
                String productCode = getProduct_code().getValue();

                // The bank is written only if its ACL grants the product and sub-product to one of
                // the user's entities, so a partner without permission is silently left out of the
                // list.
                if (GTPSecurityCheck.hasProductPermission(FAOCacheUtils.getBankACL(data, tmpBank), tmpBank.getType(), productCode, getSub_product_code().getValue(), user.getEntities()))
                {
                    Bank mainBank = new Bank(tmpBank);

                    boolean isMT798Enable = Utils.isMT798Enable(company.getIdAsString(), tmpBank.getAbbv_name(), getProduct_code().getValue(), getSub_product_code().getValue());
                    // Drops the closing '>' of BANK_OPENING_TAG so an attribute can be inserted,
                    // giving for example <bank mt798_enabled="true"> followed by the bank XML; the
                    // element is closed by BANK_CLOSING_TAG after the customer references.
                    xmlString.append(BANK_OPENING_TAG.substring(0,BANK_OPENING_TAG.length() - 1)).append(" mt798_enabled=\"").append(isMT798Enable).append("\">");
                    xmlString.append(mainBank.toXML(user.getLanguage()));

                    // With an entity, only the first user entity whose abbreviated name matches
                    // contributes references; if none matches, the bank element is written with no
                    // references.
                    if (entity != null)
                    {

                        for (Iterator ite = user.getEntities().iterator(); ite.hasNext();)
                        {
                            Entity userEntity = (Entity) ite.next();
                            if (entity.equals(userEntity.getAbbv_name().getValue()))
                            {
                                xmlString.append(customerReferences.toXML(userEntity, user.getLanguage(), mainBank.getAbbv_name().getValue(), productCode));
                                // Stops at the first match, so duplicate entity names add their
                                // references only once.
                                break;
                            }

                        }
                    }
                    else
                    {
                        // With no entity, references are taken for all the user's entities that
                        // relate to the product code.
                        xmlString.append(customerReferences.toXML(user.getEntities(productCode), user.getLanguage(), mainBank.getAbbv_name().getValue(), productCode));
                    }
                    xmlString.append(BANK_CLOSING_TAG);
                }
            }
        }
        return xmlString;
    }
}

/*
 * Creates loan product objects for product codes: master files, transaction files, templates and
 * their products. The factory branches recognize only the code "LN", which is also the single code
 * that getAvailableProducts returns, and any other code raises GTPException. The table-name
 * lookups, newMasterProduct(String) and newTemplate build a fresh file through the matching
 * factory and read the product or template from it. Conversions between master and transaction
 * files read the product code from the source file and cast the file to its loan type before
 * wrapping it. The four-argument transaction factory either hands the XML straight to LoanFile or,
 * in UNSIGNED mode, reloads a stored transaction and copies selected XML tag values onto it as
 * temporary fields.
 */
package com.oblatro.portal.loan.product.util.builder;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoan;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.ln.common.TemplateLoanFile;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Product Builder used by Loan.
 */
public class ProductBuilder implements IProductBuilder
{
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#getAvailableBusinessAreas()
     */
    public String[] getAvailableBusinessAreas() {
        //Add here the product business areas to be customized.
        return null;

    }


    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#getAvailableProducts()
     */
    public String[] getAvailableProducts() {
        // This is the same single code that every factory branch below tests, so the two must
        // change together when a product is added.
        String[] products = {"LN"};
        return products;

    }


    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#getBusinessAreasByProduct()
     */
    public Map<String, List<String>> getBusinessAreasByProduct() {
        //Add here the given product business areas to be customized.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#getMasterTableName(java.lang.String)
     */
    public String getMasterTableName(String productCode) throws GTPException
    {
        // A new, empty master loan file is built only to read its product's table name; an unknown
        // code stops here with the GTPException from newMasterProductFile.
        return newMasterProductFile(productCode).getProduct().getDatabaseTableName();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#getProductsByBusinessArea()
     */
    public Map<String, String> getProductsByBusinessArea() {
        //Add here the product business areas to be customized.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#getSubProductCodes()
     */
    public Map<String, List<String>> getSubProductCodes() throws InstantiationException {
        //Add here the sub products to be customized.
        return null;
    }


    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#getTransactionTableName(java.lang.String)
     */
    public String getTransactionTableName(String productCode) throws GTPException
    {
        // This works like getMasterTableName, but goes through a new transaction file, so it
        // yields the transaction table rather than the master one.
        return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newMasterProduct(java.lang.Class)
     */
    public MasterProduct newMasterProduct(Class currentClass) {
        // The match is by exact fully qualified name, so a subclass of either class does not
        // match. Passing Loan.class still returns a new MasterLoan, and any other class returns
        // null rather than throwing.
        String className = currentClass.getName();
        if (("com.oblatro.portal.product.ln.common.MasterLoan".equals(className))
                        || ("com.oblatro.portal.product.ln.common.Loan".equals(className)))
        {
            return new MasterLoan();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newMasterProduct(java.lang.String)
     */
    public MasterProduct newMasterProduct(String productCode) throws GTPException {
        // The cast relies on the master file's product being a MasterProduct; an unknown code
        // throws before the cast is reached.
        return (MasterProduct) newMasterProductFile(productCode).getProduct();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newMasterProductFile(java.lang.String)
     */
    public MasterProductFile newMasterProductFile(String productCode)
            throws GTPException {

        // "LN".equals puts the constant first, so a null productCode just fails the test and falls
        // through to the exception instead of throwing NullPointerException.
        if ("LN".equals(productCode))
            return new MasterLoanFile();

        throw new GTPException(null,
                    "Product Factory, Unknown Product: " + productCode);
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newMasterProductFile(com.oblatro.portal.product.util.TransactionProductFile)
     */
    public MasterProductFile newMasterProductFile(TransactionProductFile tnxFile) throws GTPException
    {
        // The code comes from the transaction file's own product_code field, and the cast to
        // LoanFile fails with ClassCastException if a file that is not a LoanFile carries the code
        // "LN".
        String productCode = tnxFile.getProduct_code().getValue();
        if ("LN".equals(productCode))
            return new MasterLoanFile((LoanFile)tnxFile);

        throw new GTPException(null,
                    "New Master File from Transaction File, Product Factory, Unknown Product: " + productCode);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTemplate(java.lang.String)
     */
    public Template newTemplate(String productCode) throws GTPException {

        // The template is taken from a newly created, empty template file, so unknown codes fail
        // with the message from newTemplateFile.
        return newTemplateFile(productCode).getTemplate();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTemplateFile(java.lang.String)
     */
    public TemplateFile newTemplateFile(String productCode)
            throws GTPException {

        // This builds a new TemplateLoanFile with its no-argument constructor.
        if ("LN".equals(productCode))
            return new TemplateLoanFile();

        throw new GTPException(null,
                    "Product Factory, Unknown Product: " + productCode);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTemplateFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public TemplateFile newTemplateFile(String productCode,
            String xmlString,
            String companyType,
            String language)
            throws GTPException {
        if ("LN".equals(productCode))
            return new TemplateLoanFile();

        // The message text tells this overload's failure apart from the single-argument
        // newTemplateFile.
        throw new GTPException(null, "New Template File from xml stream,  Product Factory, Unknown Product: "
                    + productCode);
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTransactionProductFile(com.oblatro.portal.product.util.builder.IProductFileBuilder)
     */
    public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder) throws GTPException
    {
        // No file is ever built by this overload: every call ends in GTPException, and the message
        // includes the builder's toString.
        throw new GTPException(null,
                    "ProductFileBuilder  Failed to build the product for the : " + productFileBuilder.toString());
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTransactionProductFile(com.oblatro.portal.product.util.MasterProductFile)
     */
    public TransactionProductFile newTransactionProductFile(MasterProductFile masterFile)
                    throws GTPException
    {
        // This is the reverse of newMasterProductFile(TransactionProductFile): the code is read
        // from the master file, which is then cast to MasterLoanFile before LoanFile wraps it.
        String productCode = masterFile.getProduct_code().getValue();
        if ("LN".equals(productCode))
            return new LoanFile((MasterLoanFile)masterFile);

        throw new GTPException(null,
                    "Product Factory, Unknown Product: " + productCode);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTransactionProductFile(java.lang.String)
     */
    public TransactionProductFile newTransactionProductFile(String productCode)
            throws GTPException {
        // The result is a new, empty LoanFile; the UNSIGNED path below fills such a file from
        // storage.
        if ("LN".equals(productCode))
            return new LoanFile();

        throw new GTPException(null,
                    "New Transaction File, Product Factory, Unknown Product: "
                                + productCode);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTransactionProductFile(java.lang.String, java.lang.String, java.lang.String)
     */
    public TransactionProductFile newTransactionProductFile(String productCode ,
            String xmlString,
            String language)
            throws GTPException {
        // The raw XML string and the language go straight to the LoanFile constructor.
        if ("LN".equals(productCode))
            return new LoanFile(xmlString, language);

        throw new GTPException(null,
                    "New Transaction Product File from xml stream,  Product Factory, Unknown Product: "
                                + productCode);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTransactionProductFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public TransactionProductFile newTransactionProductFile(String productCode,
            String xmlString, String language, String mode) throws GTPException
    {
        // Any mode other than exactly "UNSIGNED", null included, takes the direct XML path.
        if (!"UNSIGNED".equals(mode))
        {
            return newTransactionProductFile(productCode,
                        xmlString,
                        language);

        }
        else
        {
            // In unsigned mode the file is not built from the XML content. It starts empty and is
            // loaded from the stored transaction named by the ids below.
            TransactionProductFile theFile = newTransactionProductFile(productCode);
            // Only the ref_id and tnx_id tag values are needed from the XML to find the stored
            // transaction.
            String refId= Utils.extractXmlTagValue(xmlString,"ref_id");
            String tnxId= Utils.extractXmlTagValue(xmlString,"tnx_id");

            // Both ids must be non-null and non-empty; if either is missing, control skips to the
            // GTPException at the end.
            if (!StringUtils.isEmpty(refId) && !StringUtils.isEmpty(tnxId))
            {
                // This loads the persisted transaction into theFile. Nothing else from the XML
                // reaches it except the tags copied below.
                theFile.retrieveFileFromTnx(refId,tnxId);

                // Carry over the configured tag values from the unsigned xml as temporary fields
                List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
                // With an empty list, the loaded file is returned unchanged by the later return.
                if (!xmlTagList.isEmpty())
                {
                    for (int i=0; i<xmlTagList.size(); i++)
                    {
                        // The configured list is raw, so each element is cast to String, and a
                        // non-String entry would throw ClassCastException.
                        String xmlTag = (String) xmlTagList.get(i);
                        String xmlTagValue = Utils.extractXmlTagValue(xmlString,xmlTag);

                        // A listed tag that is absent from the XML or has an empty value adds no
                        // field, so the stored data stays as loaded.
                        if (StringUtils.isNotEmpty(xmlTagValue)){

                            // old_ctl_dttm is the one tag kept as a TimeField parsed with the
                            // request language. For example, a list of old_ctl_dttm and foo adds a
                            // TimeField under old_ctl_dttm and a StringField under foo.
                            if ("old_ctl_dttm".equals(xmlTag))
                            {
                                TimeField ctlDttm = new TimeField();
                                ctlDttm.setValue(xmlTagValue,language);
                                // The field is flagged temporary, like the string tags below,
                                // which keeps these carried-over values marked apart from the
                                // loaded file's own fields.
                                ctlDttm.setTemp(true);
                                theFile.getProduct().getObjectData().addField("old_ctl_dttm",ctlDttm);
                            }
                            else
                            {
                            StringField tag = new StringField(xmlTagValue);
                            tag.setTemp(true);
                            // The field is stored under the tag's own name, so it can be looked up
                            // by the same name used in the XML.
                            theFile.getProduct().getObjectData().addField(xmlTag,tag);
                            }

                        }
                    }
                    // This returns the file once every listed tag has been processed.
                    return theFile;
                }
                return theFile;
            }
            // This is reached only when ref_id or tnx_id is missing or empty in the unsigned XML.
            throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
        }
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTransactionProductFile(com.oblatro.portal.product.util.TemplateFile)
     */
    @Override
    public TransactionProductFile newTransactionProductFile(
            TemplateFile templateFile) throws GTPException {
        return null;
    }


}

/*
 * Supplies the invoice product, code "IN" in business area "TRADE", to the product framework by
 * implementing IProductBuilder. Every factory method compares the product code it receives or
 * reads with "IN", builds the matching invoice master, template or transaction file, and throws
 * GTPException for any other code. Table names come from building a fresh file and reading its
 * product's database table name. The "UNSIGNED" transaction path rebuilds a stored transaction and
 * then overlays selected tag values taken from the incoming XML.
 */
package com.oblatro.portal.collaboration.product.util;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoice;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.openaccount.product.in.common.TemplateInvoiceFile;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class InvoiceBuilder implements IProductBuilder
{

    /**
     * A new array is built on each call, so a caller that changes it does not affect later calls.
     */
    public String[] getAvailableBusinessAreas()
    {
    	String[] businessAreas =
        {
                "TRADE"
        };
        return businessAreas;
    }

    public String[] getAvailableProducts()
    {
    	String[] products =
        {
    			"IN"
        };
        return products;
    }

    /**
     * Maps each product code to its business area; here there is only the single pair "IN" to
     * "TRADE".
     */
    public Map getBusinessAreasByProduct()
    {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("IN", "TRADE");
        return map;
    }

    /**
     * Builds a throwaway MasterInvoiceFile only to read its table name, so any code other than
     * "IN" surfaces as the GTPException thrown by newMasterProductFile.
     */
    public String getMasterTableName(String productCode) throws GTPException
    {
        return newMasterProductFile(productCode).getProduct().getDatabaseTableName();
    }


    /**
     * The inverse of getBusinessAreasByProduct: "TRADE" maps to a one-element list holding "IN".
     */
    public Map getProductsByBusinessArea()
    {
        final HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        final List<String> tradeProducts = new ArrayList<String>();
        tradeProducts.add("IN");
        map.put("TRADE", tradeProducts);
        return map;
    }

    @Override
    public Map<String, List<String>> getSubProductCodes() {
        // Returns null, so callers must handle a builder with no sub-product codes.
        return null;
    }

    public String getTransactionTableName(String productCode) throws GTPException
    {
        // Same pattern as getMasterTableName, using an empty InvoiceFile instead of a master file.
        return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
    }

    public MasterProduct newMasterProduct(Class currentClass)
    {
        String className = currentClass.getName();
        // Matches exact fully qualified names, so a subclass or any other class gets null rather
        // than a MasterInvoice.
        if ( "com.oblatro.portal.openaccount.product.in.common.MasterInvoice".equals(className) || 
        		 "com.oblatro.portal.openaccount.product.in.common.Invoice".equals(className) )
        {
            return new MasterInvoice();
        }
        return null;

    }

    public MasterProduct newMasterProduct(String productCode) throws GTPException
    {
        // The cast holds because the only file newMasterProductFile returns is a
        // MasterInvoiceFile.
        return (MasterProduct) newMasterProductFile(productCode).getProduct();
    }

    @Override
	public MasterProductFile newMasterProductFile(String productCode) throws GTPException {
        if ("IN".equals(productCode))
        {
            return new MasterInvoiceFile();
        }
        throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	public MasterProductFile newMasterProductFile(TransactionProductFile transactionProductFile) throws GTPException {
        // The code comes from the transaction file's own product_code field, so a file reporting
        // "IN" that is not an InvoiceFile fails the cast below with a ClassCastException.
        String productCode = transactionProductFile.getProduct_code().getValue();
        if ("IN".equals(productCode))
        {
            return new MasterInvoiceFile((InvoiceFile) transactionProductFile);
        }
        throw new GTPException(null, "New Master File from Transaction File, Product Factory, Unknown Product: "
                + productCode);
	}

    public Template newTemplate(String productCode) throws GTPException
    {
        return newTemplateFile(productCode).getTemplate();
    }

    public TemplateFile newTemplateFile(String productCode) throws GTPException
    {
        if ("IN".equals(productCode))
        {
            return new TemplateInvoiceFile();
        }
        throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);

    }

    @Override
    public TemplateFile newTemplateFile(String productCode, String xmlString, String companyType, String language) throws GTPException {
        if ("IN".equals(productCode))
        {
            return new TemplateInvoiceFile(xmlString, language);
        }
        throw new GTPException("New Template File from xml stream : " + xmlString + ", Product Factory, Unknown Product: " + productCode);
    }

    public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder)
    		throws GTPException {
    	// Always throws whatever builder is passed; a null builder fails earlier, with a
    	// NullPointerException from toString.
    	String message = "ProductFileBuilder  Failed to build the product for the : " + productFileBuilder.toString();
    	throw new GTPException(null, message);
    }
    
    public TransactionProductFile newTransactionProductFile(MasterProductFile masterProductFile) throws GTPException {
        String productCode = masterProductFile.getProduct_code().getValue();
        if ("IN".equals(productCode))
        {
            return new InvoiceFile((MasterInvoiceFile) masterProductFile);
        }
        throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
    }

    public TransactionProductFile newTransactionProductFile(String productCode) throws GTPException
    {
        if ("IN".equals(productCode))
        {
            return new InvoiceFile();
        }
        throw new GTPException(null, "New Transaction File, Product Factory, Unknown Product: " + productCode);

    }

    public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language)
            throws GTPException
    {
        if ("IN".equals(productCode))
        {
            return new InvoiceFile(xmlString, language);
        }
        throw new GTPException(null, "New Transaction Product File from xml stream,  Product Factory, Unknown Product: "
                + productCode);

    }

    public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language, String mode)
    		throws GTPException
    {
        // Any mode other than "UNSIGNED", including null, takes the plain XML-parsing path.
        if (!"UNSIGNED".equals(mode))
        {
            return newTransactionProductFile(productCode, xmlString, language);
        }
        // Starts from an empty InvoiceFile that is then filled from the stored transaction named
        // by the XML's ref_id and tnx_id.
        TransactionProductFile theFile = newTransactionProductFile(productCode);
        String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
        String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");

        // Both identifiers must be non-null and non-empty; otherwise nothing is loaded and a
        // GTPException is thrown.
        if (!StringUtils.isEmpty(refId) && !StringUtils.isEmpty(tnxId))
        {
            theFile.retrieveFileFromTnx(refId, tnxId);
            // For each tag in this configured list, the value found in the incoming XML is copied
            // onto the loaded product as an extra field; with an empty list the loaded file is
            // returned unchanged.
            final List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
            if (!xmlTagList.isEmpty())
            {
                for (int i = 0; i < xmlTagList.size(); i++)
                {
                    final String xmlTag = (String) xmlTagList.get(i);
                    final String xmlTagValue = Utils.extractXmlTagValue(xmlString, xmlTag);
                    // A tag that is missing or empty in the XML adds no field, so the value loaded
                    // from the stored transaction is what remains.
                    if (StringUtils.isNotEmpty(xmlTagValue))
                    {
                        // old_ctl_dttm is the one tag parsed as a time, using the caller's
                        // language; every other tag is stored as a plain string field.
                        if ("old_ctl_dttm".equals(xmlTag))
                        {
                            TimeField ctlDttm = new TimeField();
                            ctlDttm.setValue(xmlTagValue, language);
                            ctlDttm.setTemp(true);
                            theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
                        }
                        else
                        {
                            StringField tag = new StringField(xmlTagValue);
                            tag.setTemp(true);
                            theFile.getProduct().getObjectData().addField(xmlTag, tag);
                        }
                    }
                }
                // Both returns hand back the same file; the branch only decides whether the tag
                // loop runs.
                return theFile;
            }
            return theFile;
        }
        else
        {
            throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
        }
    }
    
    public TransactionProductFile newTransactionProductFile(TemplateFile templateFile)
            throws GTPException
    {
        // Like the master-file variant, the code is read from the template itself, and the cast
        // requires an "IN" template to be a TemplateInvoiceFile.
        String productCode = templateFile.getProduct_code().getValue();
        if ("IN".equals(productCode))
        {
            return new InvoiceFile((TemplateInvoiceFile) templateFile);
        }
        throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
    }
}

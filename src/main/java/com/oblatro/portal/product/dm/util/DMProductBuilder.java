package com.oblatro.portal.product.dm.util;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.dm.common.DocumentManagementFile;
import com.oblatro.portal.product.dm.common.MasterDocumentFolder;
import com.oblatro.portal.product.dm.common.MasterDocumentManagementFile;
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
 * Factory for the "DM" product only. Every method that takes a product code accepts only "DM" and
 * throws GTPException for any other code, including null. The exception is
 * newMasterProduct(Class), which returns null for an unhandled class.
 */
public class DMProductBuilder implements IProductBuilder {

	/**
	 * Returns null rather than an empty array, so callers must check for null.
	 */
	public String[] getAvailableBusinessAreas() {
    	return null;
    }
    
    public String[] getAvailableProducts() {
    	// This list must match the "DM" checks in the factory methods below, or a listed product
    	// could not be built.
    	String[] availableTypes = {"DM"};
    	return availableTypes;
    }

    /**
     * Returns null, as do the other business area and sub-product lookups.
     */
    public Map getBusinessAreasByProduct() {
    	return null;
    }

    public String getMasterTableName(String productCode) throws GTPException {
    	// The table name comes from a freshly built master file, so an unknown code fails with the
    	// factory's GTPException.
    	return newMasterProductFile(productCode).getProduct().getDatabaseTableName();
    }

    public Map getProductsByBusinessArea() {
    	return null;
    }
    
    /**
	 * A map with product as a key and list of sub-products codes
	 * in list of string. A imcomplete list will be returned from this map
	 * and the list will not have always all the subproducts codes (depending
	 * from the mechanism of tracking subproducts used)
	 * 
	 * @return
	 */
	public Map<String,List<String>> getSubProductCodes() {
		return null;
	}
   
    /**
     * Retrieves the Transaction table name corresponding to the product code
     */
    public String getTransactionTableName(String productCode) throws GTPException {
    	return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
    }

    /**
     * @param currentClass
     * @return The master product for the given class, or null if the class is not handled.
     */
    @Override
	public MasterProduct newMasterProduct(Class currentClass) {
    	String className = currentClass.getName();
    	// The check compares the fully qualified class name, so a subclass of either folder class
    	// gets null. Both the master and the non-master folder class map to a
    	// MasterDocumentFolder.
    	if("com.oblatro.portal.product.dm.common.MasterDocumentFolder".equals(className) || "com.oblatro.portal.product.dm.common.DocumentFolder".equals(className)){
    		return new MasterDocumentFolder();
    	} else {
			return null;
		}
	}
    
	public MasterProduct newMasterProduct(String productCode) throws GTPException {
       	// Unknown codes fail inside newMasterProductFile before the cast is reached.
       	return (MasterProduct)newMasterProductFile(productCode).getProduct();	}

    /**
     * @param productCode
     * @return The specified master file product.
     */
    public MasterProductFile newMasterProductFile(String productCode) throws GTPException {
        if ("DM".equals(productCode))
           return new MasterDocumentManagementFile();
        throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
    }

    /**
     * Create a new master file from a transaction product file
     */
    public MasterProductFile newMasterProductFile(TransactionProductFile transactionProductFile) throws GTPException {
        // The code is read from the file's own field, so a file whose code is not "DM" is rejected
        // whatever its class.
        String productCode = transactionProductFile.getProduct_code().getValue();
        if ("DM".equals(productCode))
           return new MasterDocumentManagementFile((DocumentManagementFile)transactionProductFile);
        throw new GTPException(null, "New Master File from Transaction File, Product Factory, Unknown Product: " + productCode);
    }

	public Template newTemplate(String productCode) throws GTPException {
		return newTemplateFile(productCode).getTemplate();
	}
    

    /**
     * @param productCode
     * @return The specified Template file product.
     */
    public TemplateFile newTemplateFile(String productCode) throws GTPException {
        // No template file exists for any product here, so newTemplate always throws too.
        throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
    }
    
    /**
	 * Create a new Template File using xml string 
	 * @param productCode
	 * @param xmlString
	 * @param companyType
	 * @param language
	 * @return
	 */
	public TemplateFile newTemplateFile(String productCode, String xmlString,String companyType,String language) throws GTPException {
        throw new GTPException(null, "New Template File from xml stream,  Product Factory, Unknown Product: " + productCode);
	}

    /**
     * Create a new transaction file initialised from building tools
     */
    public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder) throws GTPException {
    	// This always throws. A null builder raises NullPointerException from toString instead of
    	// GTPException.
    	throw new GTPException(null, "ProductFileBuilder  Failed to build the product for the : " + productFileBuilder.toString());
    }
    
    /**
     * Create a new transaction file when a product is being authorised or initialised from a MasterProductFile
     */
    public TransactionProductFile newTransactionProductFile(MasterProductFile masterProductFile) throws GTPException {
        String productCode = masterProductFile.getProduct_code().getValue();
        if ("DM".equals(productCode))
           return new DocumentManagementFile((MasterDocumentManagementFile)masterProductFile);
        throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
    }

    /**
     * Create a new empty transaction file when a product is being created
     */
    public TransactionProductFile newTransactionProductFile(String productCode) throws GTPException {
        if ("DM".equals(productCode))
           return new DocumentManagementFile();
        throw new GTPException(null, "New Transaction File, Product Factory, Unknown Product: " + productCode);
    }
    
    /**
     * Create a new Transaction File using xml string 
     * @param productCode
     * @param xmlString
     * @return
     */
	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language) throws GTPException {
        if ("DM".equals(productCode))
           return new DocumentManagementFile(xmlString, language);
        throw new GTPException(null, "New Transaction Product File from xml stream,  Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Retrieve a Product File from it's XML String representing the object while retaining some of the fields.
	 * Attention: This method should be used carefully as it retrieved object might be crafted !!!
	 * @param productCode
	 * @param xmlString
	 * @param mode  (NORMAL|UNSIGNED)   
	 * @return
	 * @throws GTPException
	 */
	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language, String mode) throws GTPException {
		TransactionProductFile theFile = null;
		
		// If the mode is not UNSIGNED, the method will call the normal newTransactionProductFile
		if(!"UNSIGNED".equals(mode)){
			// Any mode other than exactly "UNSIGNED", null included, builds the whole file from
			// the XML.
			return newTransactionProductFile(productCode, xmlString, language);
		}
		
		// If the mode is UNSIGNED, retrieve a product file but retain some of the fields
		theFile = newTransactionProductFile(productCode);
		
		// Only these two tags locate the record; the file's content comes from the database lookup
		// below. Both must be non-empty, or nothing is retrieved.
		String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
		String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");
		if(StringUtils.isEmpty(refId) || StringUtils.isEmpty(tnxId)){
			throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
		}
		
		// Retrieve the object from the DB using the refId and tnxId
		theFile.retrieveFileFromTnx(refId, tnxId);
		
		// Copy the configured tag values from the unsigned xml as temporary fields
		List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
		// With an empty list the retrieved file is returned unchanged. Listed tags that are absent
		// or empty in the XML are skipped.
		if (!xmlTagList.isEmpty()) {
			for (int i = 0; i < xmlTagList.size(); i++) {
				String xmlTag = (String) xmlTagList.get(i);
				String xmlTagValue = Utils.extractXmlTagValue(xmlString, xmlTag);
				
				if(StringUtils.isNotEmpty(xmlTagValue)){
					// old_ctl_dttm is parsed as a TimeField using the caller's language; every
					// other tag is kept as a plain string. All of them are marked temporary.
					if("old_ctl_dttm".equals(xmlTag)){
						TimeField ctlDttm = new TimeField();
						ctlDttm.setValue(xmlTagValue, language);
						ctlDttm.setTemp(true);
						theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
					}else{
						StringField tag = new StringField(xmlTagValue);
						tag.setTemp(true);
						theFile.getProduct().getObjectData().addField(xmlTag,tag);
					}
				}
			}
		}
		return theFile;
	}
    
	public TransactionProductFile newTransactionProductFile(TemplateFile templateFile) throws GTPException {
        String productCode = templateFile.getProduct_code().getValue();
        // "DM" is recognised here, but no constructor from a template exists, so both branches
        // throw; only the message differs.
        if ("DM".equals(productCode))
        	throw new GTPException("Product Factory, Missing Constructor - The class " + DocumentManagementFile.class.getName() + "is missing a constructor from " + TemplateFile.class.getName());
        throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}
}

package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.se.common.MasterSecureEmail;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder class for Infrastructure related  tmpl, tnx file masterinstances
 *
 */
public class ProductCoreBuilder implements IProductBuilder {

    /**The LOG*/
    private static final Logger LOG = LoggerFactory.getLogger(ProductCoreBuilder.class);

    /**
     * Get available business areas
     * @return available business areas
     */
    public String[] getAvailableBusinessAreas() {
        String businessAreas[] = {"GENERAL"};
        return businessAreas;
    }

    /**
     * Get available products
     * @return available products
     */
    public String[] getAvailableProducts() {
        String products[] = {"SE"};
        return products;
    }



    /**
     * Get the business area of each product, keyed by product code
     * @return business areas map
     */
    public Map getBusinessAreasByProduct() {
        HashMap map = new HashMap();
        // This must agree with getAvailableProducts, getAvailableBusinessAreas and
        // getProductsByBusinessArea, which all list SE under GENERAL.
        map.put("SE", "GENERAL");
        return map;
    }

    /**
     * Get custom subproduct codes
     * @param existingSubProductCodes existing sub product codes
     * @param productCode product code
     * @return sub product codes
     * @throws GTPException error
     */
    public List getCustomSubProductCodes(List existingSubProductCodes, String productCode) throws GTPException {
        ParameterKey keys = new ParameterKey();
        ParameterData param;
        keys.setCompany_id("*");
        keys.setParm_id("P111");
        keys.setBrch_code("00001");
        keys.addKey("KEY_1", productCode);
        // The lookup matches parameter P111 for any company ("*"), branch "00001" and KEY_1 equal
        // to the product code. Each row's KEY_2 is appended.
        List paramKeys = ParameterData.retrieveAllParameterSet(keys);
        Iterator it = paramKeys.iterator();
        while (it.hasNext()) {
            param = (ParameterData) it.next();
            existingSubProductCodes.add(param.getKeys().getKey("KEY_2"));
        }
        // The caller's list is changed in place and returned, with no duplicate check. For
        // example, the 8 SE defaults plus two matching rows give 10 entries, even if a row repeats
        // a default.
        return existingSubProductCodes;
    }

    /**
     * Get Master Table Name
     * @param productCode product code
     * @return table name
     * @throws GTPException error
     */
    public String getMasterTableName(String productCode) throws GTPException {
        // Only "SE" resolves to a master file. The table name is read from that file's product.
        return newMasterProductFile(productCode).getProduct().getDatabaseTableName();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#getProductsByBusinessArea()
     */
    public Map getProductsByBusinessArea() {
        HashMap map = new HashMap();
        List generalProducts = new ArrayList();
        generalProducts.add("SE");
        // This is the inverse of getBusinessAreasByProduct. Keep the two in step.
        map.put("GENERAL", generalProducts);
        return map;
    }

    /**
     * Get sub product codes
     * @return map
     * @throws InstantiationException error
     */
    public Map getSubProductCodes() throws  InstantiationException{
        // Fixed SE sub-products come first. Custom ones from parameter data are appended after
        // them.
        HashMap map = new HashMap();
        List secureEmailSubProducts = new ArrayList();
        secureEmailSubProducts.add("ULOAD");
        secureEmailSubProducts.add("DLOAD");
        secureEmailSubProducts.add("ADVNO");
        secureEmailSubProducts.add("CTCHP");
        secureEmailSubProducts.add("SEEML");
        secureEmailSubProducts.add("COCQS");
        secureEmailSubProducts.add("CQBKR");
        secureEmailSubProducts.add("BKUPL");

        // Failure here is reported as InstantiationException before any SE codes are gathered.
        try {
            BulkMapper.getAllSubproductCodes();
        } catch (GTPException e1) {
            LOG.error("Error in getting subproduct codes for Bulk",e1);
            throw new InstantiationException("Error in getting subproduct codes for Bulk");
        }
       
        try {
            map.put("SE", getCustomSubProductCodes(secureEmailSubProducts,  "SE"));
            
            
        } catch (GTPException e) {
          // A failed parameter lookup is reported as an InstantiationException with no message.
          throw new InstantiationException(null);
        }

        return map;
    }


    /**
     * Get Transaction Table Name
     * @param productCode product code
     * @return table name
     * @throws GTPException error
     */
    public String getTransactionTableName(String productCode) throws GTPException {
        // Only "SE" resolves to a transaction file. The table name is read from that file's
        // product.
        return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newMasterProduct(java.lang.Class)
     */
    public MasterProduct newMasterProduct( Class currentClass ) {
        final String className = currentClass.getName();

        // Both the master class and the transaction class map to the same master product. Any
        // other class gets null.
        if ( "com.oblatro.portal.product.se.common.MasterSecureEmail".equals( className ) || "com.oblatro.portal.product.se.common.SecureEmail".equals( className ) ) {
            return new MasterSecureEmail();
        } else {
            return null;
        }
    }


    /**
     * newMasterProduct - returns the master product instance for the product code
     * @param productCode product code
     * @return instance
     * @throws GTPException error
     */
    public MasterProduct newMasterProduct( String productCode ) throws GTPException {
        return (MasterProduct) newMasterProductFile( productCode ).getProduct();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newMasterProductFile(java.lang.String)
     */
    public MasterProductFile newMasterProductFile( String productCode ) throws GTPException {
        // Codes other than "SE" get null, not an exception.
        if ( "SE".equals( productCode ) ) {
            return new MasterSecureEmailFile();
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newMasterProductFile(com.oblatro.portal.product.util.TransactionProductFile)
     */
    public MasterProductFile newMasterProductFile( TransactionProductFile tnxFile ) throws GTPException {
        // The product code field value must be a String, or the cast fails.
        final String productCode = tnxFile.getProduct_code().getValue();

        if ( "SE".equals( productCode ) ) {
            // The cast requires the transaction file for "SE" to be a SecureEmailFile, otherwise
            // ClassCastException.
            return new MasterSecureEmailFile( (SecureEmailFile) tnxFile );
        }

        return null;
    }

    /**
     * newTemplate
     * @param productCode product code
     * @return instance
     * @throws GTPException error
     */
    public Template newTemplate( String productCode ) throws GTPException {
        return newTemplateFile( productCode ).getTemplate();
    }

    /**
     * newTemplateFile
     * @param productCode product code
     * @return instance
     * @throws GTPException error
     */
    public TemplateFile newTemplateFile( String productCode ) throws GTPException {
        return null;
    }

    /**
     * newTemplateFile
     * @param productCode product code
     * @param xmlString xml string
     * @param companyType company type
     * @param language language
     * @return instance
     * @throws GTPException error
     */
    public TemplateFile newTemplateFile( String productCode, String xmlString, String companyType, String language ) throws GTPException {
        return null;
    }

    /**
     * newTransactionProductFile
     * @param currentFile current product file
     * @return file
     * @throws GTPException error
     */
    public TransactionProductFile newTransactionProductFile( IProductFileBuilder currentFile ) throws GTPException {
        // This overload always fails. Building the message calls toString on currentFile, so
        // currentFile must not be null.
        throw new GTPException( null, "ProductFileBuilder  Failed to build the product for the : " + currentFile.toString() );
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTransactionProductFile(com.oblatro.portal.product.util.MasterProductFile)
     */
    public TransactionProductFile newTransactionProductFile( MasterProductFile masterFile ) throws GTPException {
        final String product_code = masterFile.getProduct_code().getValue();

        if ( "SE".equals( product_code ) ) {
            // The cast requires an "SE" master file to be a MasterSecureEmailFile.
            return new SecureEmailFile( (MasterSecureEmailFile) masterFile );
        }

        return null;
    }

    /**
     * New transaction product file
     * @param product_code product code
     * @return file
     * @throws GTPException error
     */
    public TransactionProductFile newTransactionProductFile(final String product_code) throws GTPException {    
    	  // Codes other than "SE" get null. The file is created empty, with default attributes.
    	  if ("SE".equals(product_code)) { 
    		return new SecureEmailFile();
    	} 
    	return null; 
    }

	/**
	 * New transaction product file
	 * @param product_code product code
	 * @param xmlString xml string
	 * @param language language
	 * @return file
	 * @throws GTPException error
	 */
	public TransactionProductFile newTransactionProductFile(final String product_code, final String xmlString, final String language)
			throws GTPException {
		if ("SE".equals(product_code)) {
			return new SecureEmailFile(xmlString, language);
		}

		return null;
	}

	/**
	 * New transaction product file
	 * @param product_code product code
	 * @param xmlString xml string
	 * @param language language
	 * @param mode mode
	 * @return file
	 * @throws GTPException error
	 */
	public TransactionProductFile newTransactionProductFile(final String product_code, final String xmlString, final String language, final String mode)
			throws GTPException {
		// Any mode other than "UNSIGNED", null included, builds the file straight from the
		// submitted XML. In "UNSIGNED" mode the stored transaction is reloaded and only the listed
		// tags are taken from the XML.
		if(!"UNSIGNED".equals(mode)) {
			return newTransactionProductFile(product_code, xmlString, language);
		} else {
			// Load SecureEmailFile to get default attributes
			final TransactionProductFile theFile = newTransactionProductFile(product_code);
			final String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
			final String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");
			// Both ids are needed before the stored transaction is read. An absent or empty tag
			// stops the build here, before any retrieval.
			if (StringUtils.isEmpty(refId) || StringUtils.isEmpty(tnxId)) {
				throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
			}
			theFile.retrieveFileFromTnx(refId, tnxId);
			// Shared list of tags whose submitted values are laid over the stored copy. When it is
			// empty, the stored transaction is returned unchanged.
			final List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;

			if (xmlTagList.isEmpty()) {
				return theFile;
			} else {
				for (int i = 0; i < xmlTagList.size(); i++) {
					final String xmlTag = (String) xmlTagList.get(i);
					final String xmlTagValue = Utils.extractXmlTagValue(xmlString, xmlTag);

					// Tags missing from the XML, or empty in it, are skipped, so the stored value
					// stays in place.
					if (StringUtils.isNotEmpty(xmlTagValue)) {
						// This tag is parsed as a time in the given language rather than kept as
						// text. Every overlaid field is flagged temp.
						if("old_ctl_dttm".equals(xmlTag)){
							final TimeField ctlDttm = new TimeField();
							ctlDttm.setValue(xmlTagValue, language);
							ctlDttm.setTemp(true);
							theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
						} else {
							final StringField tag = new StringField(xmlTagValue);
							tag.setTemp(true);
							theFile.getProduct().getObjectData().addField(xmlTag, tag);
						}
					}
				}

				return theFile;
			}

		}
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.builder.IProductBuilder#newTransactionProductFile(com.oblatro.portal.product.util.TemplateFile)
     */
    public TransactionProductFile newTransactionProductFile( TemplateFile templateFile ) throws GTPException {
        final String productCode = templateFile.getProduct_code().getValue();

        if ( "SE".equals( productCode ) ) {
          // An "SE" template always ends in a GTPException. Other codes return null.
          throwMissingImplementationError( SecureEmailFile.class );
        }

        return null;
    }

    /**
     * Throw error
     * @param clazz class
     * @throws GTPException error
     */
    private void throwMissingImplementationError(Class clazz) throws GTPException {
        throw new GTPException(new StringBuilder( "Product Factory, Missing Constructor - The class ").append(clazz.getName()).append("is missing a constructor from ").append(TemplateFile.class.getName()).
                toString());
    }

}

/*
 * Maps the product codes "IP" and "FO", both in the TRADE business area, to the concrete master,
 * transaction and template file classes. Most methods branch on the code string, construct the
 * matching class, and throw GTPException for any other code. Table names and product objects come
 * from building a fresh file and reading its product. A transaction file can be built empty, from
 * XML, from a master file, or, in UNSIGNED mode, from the stored transaction with selected XML
 * tags laid over it; template-based construction only ever throws.
 */
package com.oblatro.portal.openaccount.util.builder;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayableFile;
import com.oblatro.portal.openaccount.product.ip.common.TemplateInvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder;
import com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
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

public class InvoicePayableBuilder implements IProductBuilder {

	public String[] getAvailableBusinessAreas() {
		String[] businessAreas = new String[] {"TRADE"};
		return businessAreas;
	}

	public String[] getAvailableProducts() {
		String[] products = new String[] {"IP", "FO"};
		return products;
	}

	/**
	 * Inverse of getProductsByBusinessArea: each product code maps to the single business area it
	 * belongs to.
	 */
	public Map getBusinessAreasByProduct() {
		Map map =  new HashMap();
		map.put("IP", "TRADE");
		map.put("FO", "TRADE");
		return map;
	}

	/**
	 * Builds a throwaway master file only to read its product's table name, so an unknown code
	 * raises the GTPException from newMasterProductFile.
	 */
	public String getMasterTableName(String productCode) throws GTPException {
		return newMasterProductFile(productCode).getProduct().getDatabaseTableName();	
	}

	public Map getProductsByBusinessArea() {
		Map map = new HashMap();
		List<String> tradeProducts = new ArrayList<String>();
		tradeProducts.add("IP");
		tradeProducts.add("FO");
		map.put("TRADE", tradeProducts);
		return map;
	}

	/**
	 * Only "IP" gets a key, with an empty list; a lookup for "FO" returns null, not an empty list.
	 */
	public Map<String, List<String>> getSubProductCodes() {
		Map<String, List<String>> sub = new HashMap<String, List<String>>();
		sub.put("IP", new ArrayList<String>());
		return sub;
	}

	public String getTransactionTableName(String productCode) throws GTPException {
		return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
	}

	/**
	 * Matching uses exact fully qualified names, so the master and transaction classes of a
	 * product both yield a new master instance. A subclass or any other class gets null instead of
	 * an exception, unlike the String overload.
	 */
	public MasterProduct newMasterProduct(Class currentClass) {
		String className = currentClass.getName();
		if ("com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable".equals(className)
				|| "com.oblatro.portal.openaccount.product.ip.common.InvoicePayable".equals(className)) {
			return new MasterInvoicePayable();
		} else if ("com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder".equals(className)
				|| "com.oblatro.portal.openaccount.product.po.common.OpenAccountFolder".equals(className)) {
			return new MasterOpenAccountFolder();
		}
		return null;
	}

	public MasterProduct newMasterProduct(String productCode) throws GTPException {
		// The product of a master file is cast to MasterProduct; unknown codes fail earlier in
		// newMasterProductFile.
		return (MasterProduct) newMasterProductFile(productCode).getProduct();	
	}

	public MasterProductFile newMasterProductFile(String productCode) throws GTPException {
		if ("IP".equals(productCode)) {
			return new MasterInvoicePayableFile();
		} else if ("FO".equals(productCode)) {
			return new MasterOpenAccountFolderFile();
		}
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	public MasterProductFile newMasterProductFile(TransactionProductFile transactionProductFile) throws GTPException {
		// The branch follows the code stored in the file itself, so a file whose class does not
		// match its product_code fails with ClassCastException on the cast below.
		String productCode = transactionProductFile.getProduct_code().getValue();
		if ("IP".equals(productCode)) {
			return new MasterInvoicePayableFile((InvoicePayableFile)transactionProductFile);
		} else if ("FO".equals(productCode)) {
			return new MasterOpenAccountFolderFile((OpenAccountFolderFile)transactionProductFile);
		}
		throw new GTPException(null, "New Master File from Transaction File, Product Factory, Unknown Product: " + productCode);
	}

	public Template newTemplate(String productCode) throws GTPException {
		return newTemplateFile(productCode).getTemplate();
	}

	/**
	 * Only "IP" has a template file; "FO" falls through to the exception, just like any unknown
	 * code.
	 */
	public TemplateFile newTemplateFile(String productCode) throws GTPException {
		if ("IP".equals(productCode)) {
			return new TemplateInvoicePayableFile();
		}
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	public TemplateFile newTemplateFile(String productCode, String xmlString, String companyType, String language) throws GTPException {
		if ("IP".equals(productCode)) {
			return new TemplateInvoicePayableFile(xmlString, language);
		}
		throw new GTPException("New Template File from xml stream : " + xmlString + ", Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Builder-based construction always throws, whatever builder is passed.
	 */
	public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder) throws GTPException {
		//No implementation for this builder
		throw new GTPException(null, "ProductFileBuilder  Failed to build the product for the : " + productFileBuilder.toString());
	}

	/**
	 * Converts a master file to its transaction form; the cast must match the code read from the
	 * file, or it throws ClassCastException.
	 */
	public TransactionProductFile newTransactionProductFile(MasterProductFile masterProductFile) throws GTPException {
		String productCode = masterProductFile.getProduct_code().getValue();
		if ("IP".equals(productCode)) {
			return new InvoicePayableFile((MasterInvoicePayableFile)masterProductFile);
		} else if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile((MasterOpenAccountFolderFile)masterProductFile);
		}
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	public TransactionProductFile newTransactionProductFile(String productCode) throws GTPException {
		if ("IP".equals(productCode)) {
			return new InvoicePayableFile();
		} else if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile();
		}
		throw new GTPException(null, "New Transaction File, Product Factory, Unknown Product: " + productCode);
	}

	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language) throws GTPException {
		if ("IP".equals(productCode)) {
			return new InvoicePayableFile(xmlString, language);
		}else if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile();
		}
		throw new GTPException(null, "New Transaction Product File from xml stream,  Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Any mode other than "UNSIGNED", including null, takes the ordinary XML path.
	 */
	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language, String mode) throws GTPException {
		if(!"UNSIGNED".equals(mode)){
			return newTransactionProductFile(productCode, xmlString, language);
		}
		
		// The empty file is created first, so an unknown product code fails before the XML is
		// read.
		TransactionProductFile theFile = newTransactionProductFile(productCode);
		String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
		String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");
		// Both ids are needed to find the stored transaction; if either is missing or empty,
		// nothing is retrieved.
		if( StringUtils.isEmpty(refId) || StringUtils.isEmpty(tnxId)){
			throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
		}
		// In UNSIGNED mode the content comes from the stored transaction; the incoming XML
		// supplies only the ids and the retained tags below.
		theFile.retrieveFileFromTnx(refId, tnxId);
		// Configured tag names whose values in the incoming XML are laid over the retrieved
		// product; the isEmpty guard only skips the loop.
		List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
		if(!xmlTagList.isEmpty()){
			for(int i=0; i<xmlTagList.size(); i++){
				String xmlTag = (String)xmlTagList.get(i);
				String xmlTagValue = Utils.extractXmlTagValue(xmlString, xmlTag);
				// Tags that are absent or empty in the XML are skipped, so the retrieved values
				// stay for them.
				if(StringUtils.isNotEmpty(xmlTagValue)){
					// "old_ctl_dttm" is parsed as a time with the given language. Every other tag
					// is kept as a plain string, and both kinds are marked with setTemp(true).
					if("old_ctl_dttm".equals(xmlTag)){
						TimeField ctlDttm = new TimeField();
						ctlDttm.setValue(xmlTagValue,language);
						ctlDttm.setTemp(true);
						theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
					}else{

						StringField tag = new StringField(xmlTagValue);
						tag.setTemp(true);
						theFile.getProduct().getObjectData().addField(xmlTag, tag);
					}
				}
			}
		}
		return theFile;
	}

	/**
	 * For both known codes the helper throws, so this method never returns normally; the last
	 * throw covers every other code.
	 */
	public TransactionProductFile newTransactionProductFile(TemplateFile templateFile) throws GTPException {
		String productCode = templateFile.getProduct_code().getValue();
		if ("IP".equals(productCode)) {
			throwMissingImplementationError(InvoicePayableFile.class);
		}else if ("FO".equals(productCode)) {
			throwMissingImplementationError(OpenAccountFolderFile.class);
		}
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Always throws. Because it is declared void, Java does not treat its call as ending the
	 * method, so the caller still needs its own final throw.
	 */
	private void throwMissingImplementationError(Class clazz) throws GTPException {
		throw new GTPException("Product Factory, Missing Constructor - The class " + clazz.getName() + " is missing a constructor from " + TemplateFile.class.getName());
	}
}

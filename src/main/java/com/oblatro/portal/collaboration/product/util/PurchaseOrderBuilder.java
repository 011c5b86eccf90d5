/*
 * Maps the product codes SO, PO, LT and FO, all in the TRADE business area, to concrete master,
 * transaction and template file objects, and converts between those forms. Each factory method
 * compares the code with equals on the literal, so a null or unknown code falls through to a
 * GTPException. Table-name lookups build a fresh file only to read its product's table name. The
 * four-argument transaction factory adds an UNSIGNED path: it reloads a stored transaction by its
 * ref_id and tnx_id and copies selected tag values from the incoming XML onto it as temporary
 * fields.
 */
package com.oblatro.portal.collaboration.product.util;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoice;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount;
import com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder;
import com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrder;
import com.oblatro.portal.openaccount.product.so.common.MasterSellOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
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

/**
 * Holds no fields, so every call builds new objects and instances can be shared freely.
 */
public class PurchaseOrderBuilder implements IProductBuilder {

	/**
	 * A new array is built per call, so callers may change it without affecting later calls.
	 */
	public String[] getAvailableBusinessAreas() {
		String[] businessAreas = { "TRADE" };
		return businessAreas;
	}

	/**
	 * These four codes are the ones the factory methods below accept; adding a code means adding a
	 * branch to each of them.
	 */
	public String[] getAvailableProducts() {
		String[] products = { "SO", "PO",
				"LT", "FO" };
		return products;
	}

	/**
	 * Each product code maps to its single business area, the inverse of
	 * getProductsByBusinessArea.
	 */
	public Map getBusinessAreasByProduct() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("SO", "TRADE");
		map.put("PO", "TRADE");
		map.put("LT", "TRADE");
		map.put("FO", "TRADE");

		return map;
	}

	/**
	 * Builds a throwaway master file just to read its table name; an unknown code throws from
	 * newMasterProductFile before any lookup.
	 */
	public String getMasterTableName(String productCode) throws GTPException {
		return newMasterProductFile(productCode).getProduct().getDatabaseTableName();
	}

	/**
	 * The only key is TRADE, and its list holds the same four codes, in the same order, as
	 * getAvailableProducts.
	 */
	public Map getProductsByBusinessArea() {
		HashMap<String, List> map = new HashMap<String, List>();
		List<String> tradeProducts = new ArrayList<String>();
		tradeProducts.add("SO");
		tradeProducts.add("PO");
		tradeProducts.add("LT");
		tradeProducts.add("FO");
		map.put("TRADE", tradeProducts);
		return map;
	}

	/**
	 * Same approach as getMasterTableName, but through the transaction file factory.
	 */
	public String getTransactionTableName(String productCode) throws GTPException {
		return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
	}

	/**
	 * Matches on the fully qualified class name, so either the master class or its transaction
	 * counterpart selects the same master product.
	 */
	public MasterProduct newMasterProduct(Class currentClass) {
		String className = currentClass.getName();
		if ("com.oblatro.portal.openaccount.product.so.common.MasterSellOrder".equals(className)
				|| "com.oblatro.portal.openaccount.product.so.common.SellOrder".equals(className))
			return new MasterSellOrder();
		if ("com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder".equals(className)
				|| "com.oblatro.portal.openaccount.product.po.common.PurchaseOrder".equals(className))
			return new MasterPurchaseOrder();
		if ("com.oblatro.portal.openaccount.product.baseline.common.MasterLineItem".equals(className)
				|| "com.oblatro.portal.openaccount.product.baseline.common.LineItem".equals(className))
			return new MasterPurchaseOrder();
		if ("com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder".equals(className)
				|| "com.oblatro.portal.openaccount.product.po.common.OpenAccountFolder".equals(className))
			return new MasterOpenAccountFolder();
		if ("com.oblatro.portal.openaccount.product.in.common.MasterInvoice".equals(className)
				|| "com.oblatro.portal.openaccount.product.in.common.Invoice".equals(className))
			return new MasterInvoice();
		if ("com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount".equals(className)
				|| "com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount".equals(className))
			return new MasterImportOpenAccount();
		// Unlike the code-based factories, an unmatched class yields null rather than an
		// exception, so callers must check the result.
		return null;
	}

	/**
	 * The cast is needed because getProduct is typed more broadly than MasterProduct.
	 */
	public MasterProduct newMasterProduct(String productCode) throws GTPException {
		return (MasterProduct) newMasterProductFile(productCode).getProduct();
	}

	/**
	 * Returns an empty master file for the code; null or unrecognised codes reach the exception at
	 * the end.
	 */
	public MasterProductFile newMasterProductFile(String productCode) throws GTPException {
		if ("SO".equals(productCode)) {
			return new MasterSellOrderFile();
		}
		if ("PO".equals(productCode)) {
			return new MasterPurchaseOrderFile();
		}
		if ("LT".equals(productCode)) {
			return new MasterLineItemFile();
		}
		if ("FO".equals(productCode)) {
			return new MasterOpenAccountFolderFile();
		}
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * The product code stored on the transaction file picks the branch, and the file is then cast
	 * to the matching type. If the stored code and the runtime type disagree, the cast throws
	 * ClassCastException instead of GTPException.
	 */
	public MasterProductFile newMasterProductFile(TransactionProductFile transactionProductFile) throws GTPException {
		String productCode = transactionProductFile.getProduct_code().getValue();
		if ("SO".equals(productCode)) {
			return new MasterSellOrderFile((SellOrderFile) transactionProductFile);
		}
		if ("PO".equals(productCode)) {
			return new MasterPurchaseOrderFile((PurchaseOrderFile) transactionProductFile);
		}
		if ("LT".equals(productCode)) {
			return new MasterLineItemFile((LineItemFile) transactionProductFile);
		}
		if ("FO".equals(productCode)) {
			return new MasterOpenAccountFolderFile((OpenAccountFolderFile) transactionProductFile);
		}
		throw new GTPException(null, "New Master File from Transaction File, Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Only PO has a template, so every other code throws from newTemplateFile.
	 */
	public Template newTemplate(String productCode) throws GTPException {
		return newTemplateFile(productCode).getTemplate();
	}

	public TemplateFile newTemplateFile(String productCode) throws GTPException {
		if ("PO".equals(productCode)) {
			return new TemplatePurchaseOrderFile();
		}
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Builds a PO template from the XML text in the given language. The exception message embeds
	 * the whole XML string, so it can be long.
	 */
	public TemplateFile newTemplateFile(String productCode, String xmlString, String companyType, String language) throws GTPException {

		if ("PO".equals(productCode)) {
			return new TemplatePurchaseOrderFile(xmlString, language);
		}
		throw new GTPException("New Template File from xml stream : " + xmlString + ", Product Factory, Unknown Product: " + productCode);

	}

	/**
	 * Always throws, whatever builder is passed; the message uses the builder's toString.
	 */
	public TransactionProductFile newTransactionProductFile(IProductFileBuilder productFileBuilder) throws GTPException {
		throw new GTPException(null, "ProductFileBuilder  Failed to build the product for the : " + productFileBuilder.toString());
	}

	/**
	 * Reverse of newMasterProductFile(TransactionProductFile): the master file's own product code
	 * picks the branch and the cast, so the same ClassCastException risk applies.
	 */
	public TransactionProductFile newTransactionProductFile(MasterProductFile masterProductFile) throws GTPException {
		String productCode = masterProductFile.getProduct_code().getValue();
		if ("SO".equals(productCode)) {
			return new SellOrderFile((MasterSellOrderFile) masterProductFile);
		}
		if ("PO".equals(productCode)) {
			return new PurchaseOrderFile((MasterPurchaseOrderFile) masterProductFile);
		}
		if ("LT".equals(productCode)) {
			return new LineItemFile((MasterLineItemFile) masterProductFile);
		}
		if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile((MasterOpenAccountFolderFile) masterProductFile);
		}
		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Returns an empty transaction file; the UNSIGNED path below relies on this before loading
	 * stored data into it.
	 */
	public TransactionProductFile newTransactionProductFile(String productCode) throws GTPException {
		if ("SO".equals(productCode)) {
			return new SellOrderFile();
		}
		if ("PO".equals(productCode)) {
			return new PurchaseOrderFile();
		}
		if ("LT".equals(productCode)) {
			return new LineItemFile();
		}
		if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile();
		}
		throw new GTPException(null, "New Transaction File, Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Parses the XML for SO, PO and LT, passing the language through. For FO the XML and language
	 * are not passed to the constructor.
	 */
	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language) throws GTPException {
		if ("SO".equals(productCode)) {
			return new SellOrderFile(xmlString, language);
		}
		if ("PO".equals(productCode)) {
			return new PurchaseOrderFile(xmlString, language);
		}
		if ("LT".equals(productCode)) {
			return new LineItemFile(xmlString, language);
		}
		if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile();
		}
		throw new GTPException(null, "New Transaction Product File from xml stream,  Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Any mode other than UNSIGNED, null included, goes straight to the parsing factory above.
	 */
	public TransactionProductFile newTransactionProductFile(String productCode, String xmlString, String language, String mode)
			throws GTPException {
		if (!"UNSIGNED".equals(mode)) {
			return newTransactionProductFile(productCode, xmlString, language);
		}
		// The empty file comes first so that an unknown code throws before the XML is searched.
		TransactionProductFile theFile = newTransactionProductFile(productCode);
		String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
		String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");
		// Both identifiers are needed to find the stored transaction; if either is missing or
		// empty, the file is never loaded.
		if (StringUtils.isEmpty(refId) || StringUtils.isEmpty(tnxId)) {
			throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
		} else {
			// The file's content comes from the stored transaction, not from the XML; only the
			// listed tags below are taken from the XML.
			theFile.retrieveFileFromTnx(refId, tnxId);
		}
		// A shared list of tag names whose values from the incoming XML are laid over the loaded
		// file.
		List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
		if (!xmlTagList.isEmpty()) {
			String xmlTag;
			String xmlTagValue;
			for (int i = 0; i < xmlTagList.size(); i++) {
				xmlTag = (String) xmlTagList.get(i);
				xmlTagValue = Utils.extractXmlTagValue(xmlString, xmlTag);
				// Tags that are absent or empty in the XML are skipped, so the loaded value, if
				// any, is kept for them.
				if (StringUtils.isNotEmpty(xmlTagValue)) {
					// if ctl_dttm then need to create the transaction with the
					// datetime field
					if ("old_ctl_dttm".equals(xmlTag)) {
						TimeField ctlDttm = new TimeField();
						// Parsed with the request language, so the date text must follow that
						// language's format to read correctly.
						ctlDttm.setValue(xmlTagValue, language);
						// Marked temporary, as is each overlaid field, keeping it apart from the
						// file's regular fields.
						ctlDttm.setTemp(true);
						theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
					} else {
						// Every other retained tag is stored as plain text under its own tag name;
						// for example, a listed tag found with a non-empty value becomes a
						// StringField keyed by that tag.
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
	 * Only PO can be built from a template. SO, LT and FO each call a helper that always throws,
	 * so none of those branches falls through to the unknown-product exception.
	 */
	public TransactionProductFile newTransactionProductFile(TemplateFile templateFile) throws GTPException {
		String productCode = templateFile.getProduct_code().getValue();
		if ("SO".equals(productCode)) {
			throwMissingImplementationError(SellOrderFile.class);
		}
		if ("PO".equals(productCode)) {
			return new PurchaseOrderFile((TemplatePurchaseOrderFile) templateFile);
		}
		if ("LT".equals(productCode)) {
			throwMissingImplementationError(LineItemFile.class);
		}
		if ("FO".equals(productCode)) {
			throwMissingImplementationError(OpenAccountFolderFile.class);
		}

		throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * Declared void but never returns normally; the message names the class that lacks a
	 * constructor taking a TemplateFile.
	 */
	private void throwMissingImplementationError(Class clazz) throws GTPException {
		throw new GTPException("Product Factory, Missing Constructor - The class " + clazz.getName()
				+ " is missing a constructor from " + TemplateFile.class.getName());
	}

	public Map<String, List<String>> getSubProductCodes() {
		return null;
	}
}

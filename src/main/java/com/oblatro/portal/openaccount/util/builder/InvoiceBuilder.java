/*
 * Product factory for the invoice product, which answers only to product code "IN" in business
 * area "TRADE". It creates empty or XML-parsed transaction files, master files, templates and
 * master products, and converts a master file to a transaction file and back. Most factory methods
 * compare the code with "IN" and throw GTPException with an "Unknown Product" message for any
 * other code. The table-name and product getters get their answer by building a new file first and
 * reading its product. The four-argument transaction builder can also reload a stored transaction
 * and add selected values from the incoming XML as temporary fields.
 */
package com.oblatro.portal.openaccount.util.builder;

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

/**
 * Apart from newMasterProduct(Class), which returns null for an unknown class, a code other than
 * "IN" makes these methods throw GTPException.
 */
public class InvoiceBuilder implements IProductBuilder {
	@Override
	public String[] getAvailableBusinessAreas() {
		String[] businessAreas = { "TRADE" };
		return businessAreas;
	}

	@Override
	public String[] getAvailableProducts() {
		String[] products = { "IN" };
		return products;
	}

	@Override
	public Map getBusinessAreasByProduct() {
		HashMap map = new HashMap();
		map.put("IN", "TRADE");
		return map;
	}

	@Override
	public String getMasterTableName(String productCode) throws GTPException {
		// A new master file is built only to read its product's table name, so an unknown code
		// throws before any table name is read.
		return newMasterProductFile(productCode).getProduct()
				.getDatabaseTableName();
	}

	/**
	 * Each business area maps to a list of product codes here, whereas getBusinessAreasByProduct
	 * maps each code to a single area string.
	 */
	@Override
	public Map getProductsByBusinessArea() {
		HashMap map = new HashMap();
		List<String> tradeProducts = new ArrayList<String>();
		tradeProducts.add("IN");
		map.put("TRADE", tradeProducts);
		return map;
	}

	@Override
	public Map<String, List<String>> getSubProductCodes() {
		// No sub-product codes are defined; the result is null rather than an empty map, so
		// callers must check for null.
		return null;
	}

	@Override
	public String getTransactionTableName(String productCode)
			throws GTPException {
		return newTransactionProductFile(productCode).getProduct()
				.getDatabaseTableName();
	}

	@Override
	public MasterProduct newMasterProduct(Class currentClass) {
		String className = currentClass.getName();
		// The check compares fully qualified class names, so subclasses never match; both the
		// master and the transaction invoice classes yield a new MasterInvoice.
		if (("com.oblatro.portal.openaccount.product.in.common.MasterInvoice"
				.equals(className))
				|| ("com.oblatro.portal.openaccount.product.in.common.Invoice"
						.equals(className))) {
			return new MasterInvoice();
		}
		return null;
	}

	@Override
	public MasterProduct newMasterProduct(String productCode)
			throws GTPException {
		// The cast depends on the master invoice file holding a MasterProduct; an unknown code
		// throws inside newMasterProductFile first.
		return (MasterProduct) newMasterProductFile(productCode).getProduct();
	}

	@Override
	public MasterProductFile newMasterProductFile(String productCode)
			throws GTPException {
		if ("IN".equals(productCode)) {
			return new MasterInvoiceFile();
		}
		throw new GTPException(null,
				new StringBuilder("Product Factory, Unknown Product: ")
						.append(productCode).toString());
	}

	@Override
	public MasterProductFile newMasterProductFile(
			TransactionProductFile transactionProductFile) throws GTPException {
		// The code is read from the file itself; a file with code "IN" must be an InvoiceFile, or
		// the cast below throws ClassCastException.
		String productCode = transactionProductFile.getProduct_code()
				.getValue();
		if ("IN".equals(productCode)) {
			return new MasterInvoiceFile(
					(InvoiceFile) transactionProductFile);
		}
		throw new GTPException(
				null,
				new StringBuilder(
						"New Master File from Transaction File, Product Factory, Unknown Product: ")
						.append(productCode).toString());
	}

	@Override
	public Template newTemplate(String productCode) throws GTPException {
		return newTemplateFile(productCode).getTemplate();
	}

	@Override
	public TemplateFile newTemplateFile(String productCode) throws GTPException {
		if ("IN".equals(productCode)) {
			return new TemplateInvoiceFile();
		}
		throw new GTPException(null,
				new StringBuilder("Product Factory, Unknown Product: ")
						.append(productCode).toString());
	}

	@Override
	public TemplateFile newTemplateFile(String productCode, String xmlString,
			String companyType, String language) throws GTPException {
		if ("IN".equals(productCode)) {
			return new TemplateInvoiceFile(xmlString, language);
		}
		throw new GTPException(new StringBuilder(
				"New Template File from xml stream : ").append(xmlString)
				.append(", Product Factory, Unknown Product: ")
				.append(productCode).toString());
	}

	@Override
	public TransactionProductFile newTransactionProductFile(
			IProductFileBuilder productFileBuilder) throws GTPException {
		// No product is built from a builder here: every call throws, and the message includes the
		// builder's toString.
		throw new GTPException(
				null,
				new StringBuilder("ProductFileBuilder  Failed to build the product for the : ")
						.append(productFileBuilder.toString()).toString());
	}

	@Override
	public TransactionProductFile newTransactionProductFile(
			MasterProductFile masterProductFile) throws GTPException {
		// A master file with code "IN" must be a MasterInvoiceFile, or the cast below throws
		// ClassCastException.
		String productCode = masterProductFile.getProduct_code()
				.getValue();
		if ("IN".equals(productCode)) {
			return new InvoiceFile(
					(MasterInvoiceFile) masterProductFile);
		}
		throw new GTPException(null,
				new StringBuilder("Product Factory, Unknown Product: ")
						.append(productCode).toString());
	}

	@Override
	public TransactionProductFile newTransactionProductFile(String productCode)
			throws GTPException {
		if ("IN".equals(productCode)) {
			return new InvoiceFile();
		}
		throw new GTPException(
				null,
				new StringBuilder(
						"New Transaction File, Product Factory, Unknown Product: ")
						.append(productCode).toString());
	}

	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString, String language) throws GTPException {
		if ("IN".equals(productCode)) {
			return new InvoiceFile(xmlString, language);
		}
		throw new GTPException(
				null,
				new StringBuilder(
						"New Transaction Product File from xml stream,  Product Factory, Unknown Product: ")
						.append(productCode).toString());
	}

	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString, String language, String mode) throws GTPException {
		// A null mode or any value other than "UNSIGNED" takes the plain XML parsing path.
		if (!"UNSIGNED".equals(mode)) {
			return newTransactionProductFile(productCode, xmlString, language);
		} else {
			// In unsigned mode the XML is not parsed as the product. It only supplies the
			// identifiers of the stored transaction and the values of the retained tags.
			TransactionProductFile theFile = newTransactionProductFile(productCode);
			String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
			String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");

			// Both identifiers are needed to find the stored transaction, so if either is missing
			// or empty the call stops before anything is retrieved.
			if (StringUtils.isEmpty(refId) || StringUtils.isEmpty(tnxId)) {
				throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
			}

			// The stored data is loaded before the overlay, so the retained tag values below are
			// added to the retrieved product.
			theFile.retrieveFileFromTnx(refId, tnxId);

			// Configured names of tags whose incoming values are kept; an empty list returns the
			// retrieved file without additions.
			List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;

			if (!xmlTagList.isEmpty()) {
				for (int i = 0; i < xmlTagList.size(); i++) {
					String xmlTag = (String) xmlTagList.get(i);
					String xmlTagValue = Utils.extractXmlTagValue(xmlString,
							xmlTag);
					// Tags that are missing or empty in the XML are skipped, so no field is added
					// for them.
					if (StringUtils.isNotEmpty(xmlTagValue)) {
						// The control timestamp is parsed as a time in the caller's language, and
						// every other tag is kept as a plain string. Both kinds are marked
						// temporary.
						if ("old_ctl_dttm"
								.equals(xmlTag)) {
							TimeField ctlDttm = new TimeField();
							ctlDttm.setValue(xmlTagValue, language);
							ctlDttm.setTemp(true);
							theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
						} else {
							StringField tag = new StringField(xmlTagValue);
							tag.setTemp(true);
							theFile.getProduct().getObjectData()
									.addField(xmlTag, tag);
						}
					}
				}
			}
			return theFile;
		}
	}

	@Override
	public TransactionProductFile newTransactionProductFile(
			TemplateFile templateFile) throws GTPException {
		String productCode = templateFile.getProduct_code().getValue();
		// Code "IN" still ends in an exception, with a missing-constructor message, so every call
		// to this method throws.
		if ("IN".equals(productCode)) {
			throw new GTPException(
					new StringBuilder(
							"Product Factory, Missing Constructor - The class ")
							.append(InvoiceFile.class.getName())
							.append("is missing a constructor from ")
							.append(TemplateFile.class.getName()).toString());
		}
		throw new GTPException(null,
				new StringBuilder("Product Factory, Unknown Product: ")
						.append(productCode).toString());
	}

}

/*
 * Maps six two-letter product codes (SO, PO, LT, FO, IO, EA), all under the single business area
 * TRADE, to the master, transaction and template file classes that represent them. Most factory
 * methods compare the code string against an if-chain and throw GTPException when nothing matches.
 * Conversions between master and transaction files read the code from the given file's
 * product_code field and cast the file to the matching concrete type. The mode-aware transaction
 * method reloads a stored transaction using the ref_id and tnx_id found in the xml, copies
 * selected tags from the xml onto it and may assign a new tnx_id.
 */
package com.oblatro.portal.openaccount.util.builder;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterLineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateLineItemFile;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoice;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccountFile;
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
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Has no fields, so one instance can serve any number of calls; every method builds and returns
 * fresh objects.
 */
public class PurchaseOrderBuilder implements IProductBuilder
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getAvailableBusinessAreas() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls.
		String[] businessAreas = { "TRADE" };
		return businessAreas;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getAvailableProducts() {
		// These six codes must stay in step with getBusinessAreasByProduct,
		// getProductsByBusinessArea and every if-chain below, since nothing in the code ties them
		// together.
		String[] products = { "SO",
				"PO", "LT", "FO",
				"IO", "EA" };
		return products;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map getBusinessAreasByProduct() {
		// Every code maps to TRADE, so a lookup by any of the six codes gives the same area and
		// any other code gives null.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("SO",
				"TRADE");
		map.put("PO",
				"TRADE");
		map.put("LT",
				"TRADE");
		map.put("FO",
				"TRADE");
		map.put("IO",
				"TRADE");
		map.put("EA",
				"TRADE");
		return map;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMasterTableName(String productCode) throws GTPException {
		// Builds a new, empty master file only to read its product's table name; an unknown code
		// passes on the GTPException thrown by newMasterProductFile.
		return newMasterProductFile(productCode).getProduct()
				.getDatabaseTableName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map getProductsByBusinessArea() {
		// Inverse of getBusinessAreasByProduct: the one key TRADE holds all six codes in the same
		// order as getAvailableProducts.
		HashMap<String, List> map = new HashMap<String, List>();
		List<String> tradeProducts = new ArrayList<String>();
		tradeProducts.add("SO");
		tradeProducts.add("PO");
		tradeProducts.add("LT");
		tradeProducts.add("FO");
		tradeProducts.add("IO");
		tradeProducts.add("EA");
		map.put("TRADE", tradeProducts);
		return map;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, List<String>> getSubProductCodes() {
		// Callers receive null rather than an empty map and must check for it before use.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTransactionTableName(String productCode)
			throws GTPException {
		// Works like getMasterTableName but through a fresh transaction file, so the same codes
		// succeed and unknown codes throw.
		return newTransactionProductFile(productCode).getProduct()
				.getDatabaseTableName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MasterProduct newMasterProduct(Class currentClass) {
		// Matching is on the exact fully qualified name, so a subclass or any class outside these
		// pairs reaches the final return null. A master class and its transaction counterpart give
		// the same result; for example both SellOrder.class and MasterSellOrder.class yield a new
		// MasterSellOrder.
		String className = currentClass.getName();
		if ("com.oblatro.portal.openaccount.product.so.common.MasterSellOrder"
				.equals(className)
				|| "com.oblatro.portal.openaccount.product.so.common.SellOrder"
						.equals(className)) {
			return new MasterSellOrder();
		} else if ("com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder"
				.equals(className)
				|| "com.oblatro.portal.openaccount.product.po.common.PurchaseOrder"
						.equals(className)) {
			return new MasterPurchaseOrder();
		} else if ("com.oblatro.portal.openaccount.product.baseline.common.MasterLineItem"
				.equals(className)
				|| "com.oblatro.portal.openaccount.product.baseline.common.LineItem"
						.equals(className)) {
			return new MasterPurchaseOrder();
		} else if ("com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder"
				.equals(className)
				|| "com.oblatro.portal.openaccount.product.po.common.OpenAccountFolder"
						.equals(className)) {
			return new MasterOpenAccountFolder();
		} else if ("com.oblatro.portal.openaccount.product.in.common.MasterInvoice"
				.equals(className)
				|| "com.oblatro.portal.openaccount.product.in.common.Invoice"
						.equals(className)) {
			return new MasterInvoice();
		} else if ("com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount"
				.equals(className)
				|| "com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount"
						.equals(className)) {
			return new MasterImportOpenAccount();
		} else if ("com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount"
				.equals(className)
				|| "com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount"
						.equals(className)) {
			return new MasterExportOpenAccount();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MasterProduct newMasterProduct(String productCode)
			throws GTPException {
		// The cast relies on each master file built by newMasterProductFile returning a
		// MasterProduct from getProduct.
		return (MasterProduct) newMasterProductFile(productCode).getProduct();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MasterProductFile newMasterProductFile(String productCode)
			throws GTPException {
		// The literal is the receiver of equals, so a null productCode fails every test without an
		// exception and ends in the GTPException, whose message then contains "null".
		if ("SO".equals(productCode)) {
			return new MasterSellOrderFile();
		} else if ("PO".equals(productCode)) {
			return new MasterPurchaseOrderFile();
		} else if ("LT".equals(productCode)) {
			return new MasterLineItemFile();
		} else if ("FO".equals(productCode)) {
			return new MasterOpenAccountFolderFile();
		} else if ("IO".equals(productCode)) {
			return new MasterImportOpenAccountFile();
		} else if ("EA".equals(productCode)) {
			return new MasterExportOpenAccountFile();
		}
		throw new GTPException(null,
				"Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MasterProductFile newMasterProductFile(
			TransactionProductFile transactionProductFile) throws GTPException {
		// The code comes from the file itself and the cast must agree with it; a file whose
		// product_code is PO but which is not a PurchaseOrderFile fails with ClassCastException
		// instead of GTPException.
		String productCode = transactionProductFile.getProduct_code()
				.getValue();
		if ("SO".equals(productCode)) {
			return new MasterSellOrderFile(
					(SellOrderFile) transactionProductFile);
		} else if ("PO".equals(productCode)) {
			return new MasterPurchaseOrderFile(
					(PurchaseOrderFile) transactionProductFile);
		} else if ("LT".equals(productCode)) {
			return new MasterLineItemFile((LineItemFile) transactionProductFile);
		} else if ("FO".equals(productCode)) {
			return new MasterOpenAccountFolderFile(
					(OpenAccountFolderFile) transactionProductFile);
		} else if ("IO".equals(productCode)) {
			return new MasterImportOpenAccountFile(
					(ImportOpenAccountFile) transactionProductFile);
		} else if ("EA".equals(productCode)) {
			return new MasterExportOpenAccountFile(
					(ExportOpenAccountFile) transactionProductFile);
		}
		throw new GTPException(null,
				"New Master File from Transaction File, Product Factory, Unknown Product: "
						+ productCode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Template newTemplate(String productCode) throws GTPException {
		// Delegates to newTemplateFile, so only PO succeeds and every other code throws.
		return newTemplateFile(productCode).getTemplate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TemplateFile newTemplateFile(String productCode)
			throws GTPException {
		// PO is the only code with a template file class here.
		if ("PO".equals(productCode)) {
			return new TemplatePurchaseOrderFile();
		}
		throw new GTPException(null,
				"Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TemplateFile newTemplateFile(String productCode, String xmlString,
			String companyType, String language) throws GTPException {
		if ("PO".equals(productCode)) {
			// The xml string and language go to the PO template constructor; for any other code
			// the error message embeds the whole xml string.
			return new TemplatePurchaseOrderFile(xmlString, language);
		}
		throw new GTPException("New Template File from xml stream : " + xmlString
						+ ", Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(
			IProductFileBuilder productFileBuilder) throws GTPException {
		// Always throws; this builder never builds a transaction file from an IProductFileBuilder,
		// and the builder's toString output goes into the message.
		throw new GTPException(
				null,
				"ProductFileBuilder  Failed to build the product for the : "
						+ productFileBuilder.toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(
			MasterProductFile masterProductFile) throws GTPException {
		// Mirrors the master-from-transaction conversion: the code is read from the master file,
		// and that file's runtime type must match the code or the cast fails.
		String productCode = masterProductFile.getProduct_code().getValue();
		if ("SO".equals(productCode)) {
			return new SellOrderFile((MasterSellOrderFile) masterProductFile);
		} else if ("PO".equals(productCode)) {
			return new PurchaseOrderFile(
					(MasterPurchaseOrderFile) masterProductFile);
		} else if ("LT".equals(productCode)) {
			return new LineItemFile((MasterLineItemFile) masterProductFile);
		} else if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile(
					(MasterOpenAccountFolderFile) masterProductFile);
		} else if ("IO".equals(productCode)) {
			return new ImportOpenAccountFile(
					(MasterImportOpenAccountFile) masterProductFile);
		} else if ("EA".equals(productCode)) {
			return new ExportOpenAccountFile(
					(MasterExportOpenAccountFile) masterProductFile);
		}
		throw new GTPException(null,
				"Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode)
			throws GTPException {
		if ("SO".equals(productCode)) {
			return new SellOrderFile();
		} else if ("PO".equals(productCode)) {
			return new PurchaseOrderFile();
		} else if ("LT".equals(productCode)) {
			return new LineItemFile();
		} else if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile();
		} else if ("IO".equals(productCode)) {
			return new ImportOpenAccountFile();
		} else if ("EA".equals(productCode)) {
			return new ExportOpenAccountFile();
		}
		throw new GTPException(null,
				"New Transaction File, Product Factory, Unknown Product: "
						+ productCode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString, String language) throws GTPException {
		// Reached directly by callers and also by the mode-aware overload for any mode other than
		// UNSIGNED, ACCEPT or REJECT; unknown codes throw.
		if ("SO".equals(productCode)) {
			return new SellOrderFile(xmlString, language);
		} else if ("PO".equals(productCode)) {
			return new PurchaseOrderFile(xmlString, language);
		} else if ("LT".equals(productCode)) {
			return new LineItemFile(xmlString, language);
		} else if ("FO".equals(productCode)) {
			return new OpenAccountFolderFile();
		} else if ("IO".equals(productCode)) {
			return new ImportOpenAccountFile(xmlString, language);
		} else if ("EA".equals(productCode)) {
			return new ExportOpenAccountFile(xmlString, language);
		}
		throw new GTPException(null,
				"New Transaction Product File from xml stream,  Product Factory, Unknown Product: "
						+ productCode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(String productCode,
			String xmlString, String language, String mode)
			throws GTPException {
		// Unsigned, accepted or rejected files are reloaded from the stored
		// transaction instead of being built from the xml stream
		if ("UNSIGNED".equals(mode)
				|| "ACCEPT".equals(mode)
				|| "REJECT".equals(mode)) {
			// Starts from an empty file of the right type; its content comes from
			// retrieveFileFromTnx, while the xml supplies only the two ids and the retained tag
			// values.
			TransactionProductFile theFile = newTransactionProductFile(productCode);
			// Both ids are read from the incoming xml and must be non-empty, otherwise the else
			// branch throws and no file is returned.
			String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
			String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");
			if (!StringUtils.isEmpty(refId) && !StringUtils.isEmpty(tnxId)) {
				theFile.retrieveFileFromTnx(refId, tnxId);
				// Only tags named in this shared list are copied from the incoming xml onto the
				// retrieved data; an empty list copies nothing.
				List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
				if (!xmlTagList.isEmpty()) {
					for (int i = 0; i < xmlTagList.size(); i++) {
						String xmlTag = (String) xmlTagList.get(i);
						String xmlTagValue = Utils.extractXmlTagValue(
								xmlString, xmlTag);
						// Tags that are missing or empty in the xml are skipped, so no field is
						// added for them.
						if (StringUtils.isNotEmpty(xmlTagValue)) {
							// old_ctl_dttm is kept as a time field
							if ("old_ctl_dttm".equals(xmlTag)) {
								// This one tag is parsed into a TimeField using the request
								// language instead of being kept as text; every other tag becomes
								// a StringField.
								TimeField ctlDttm = new TimeField();
								ctlDttm.setValue(xmlTagValue, language);
								ctlDttm.setTemp(true);
								theFile.getProduct()
										.getObjectData()
										.addField(
												"old_ctl_dttm",
												ctlDttm);
							} else {
								StringField tag = new StringField(xmlTagValue);
								tag.setTemp(true);
								theFile.getProduct().getObjectData()
										.addField(xmlTag, tag);
							}
						}
					}
				}
				// On accept or reject, the file gets a new tnx_id, which is
				// also set on the first type 01 cross reference without a
				// child transaction
				if (("ACCEPT".equals(mode) || "REJECT"
						.equals(mode))
						&& (!"01"
								.equals(theFile.getTnx_stat_code().getValue()))

						&& (!"02"
								.equals(theFile.getTnx_stat_code().getValue()))) {
					// Worked case: mode ACCEPT with a retrieved status code of 03 generates a new
					// id here; status 01 or 02, or mode UNSIGNED, keeps the retrieved tnx_id.
					theFile.getTnx_id().setValue(
							TransactionIdGenerator.generate());
					// Walks the cross references in iteration order, and the break means only the
					// first type 01 reference with a null child id is filled. With two such
					// references, only the first gets the new id, and references that already have
					// a child id stay unchanged.
					for (Iterator ite = theFile.getCrossReferences().iterator(); ite
							.hasNext();) {
						CrossReference crossReference = (CrossReference) ite
								.next();
						if ("01"
								.equals(crossReference.getType_code()
										.getValue())) {
							if (crossReference.getChild_tnx_id().isNull()) {
								crossReference.getChild_tnx_id().setValue(
										theFile.getTnx_id().getStringValue());
								break;
							}
						}
					}
				}

			} else {
				// Without both ids the stored transaction cannot be looked up, so the call fails
				// instead of returning an empty file.
				throw new GTPException(
						"Invalid ref_id or tnx_id, Unable to build Transaction Product File");
			}

			// Returned only after retrieval, tag copying and any id change are complete; callers
			// receive it with temp fields already attached.
			return theFile;
		}
		// Any other mode, including null, builds the file from the xml through the three-argument
		// overload.
		return newTransactionProductFile(productCode, xmlString, language);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TransactionProductFile newTransactionProductFile(
			TemplateFile templateFile) throws GTPException {
		// PO and LT have template constructors. SO and FO call throwMissingImplementationError,
		// which always throws, and IO, EA and unknown codes reach the final throw.
		String productCode = templateFile.getProduct_code().getValue();
		if ("SO".equals(productCode)) {
			throwMissingImplementationError(SellOrderFile.class);
		} else if ("PO".equals(productCode)) {
			return new PurchaseOrderFile((TemplatePurchaseOrderFile) templateFile);
		} else if ("LT".equals(productCode)) {
			return new LineItemFile((TemplateLineItemFile) templateFile);
		} else if ("FO".equals(productCode)) {
			throwMissingImplementationError(OpenAccountFolderFile.class);
		}
		throw new GTPException(null,
				"Product Factory, Unknown Product: " + productCode);
	}

	/**
	 * This method is used to throw a GTPException from the newTransaction*
	 * methods. It is used when a known product does not have an appropriate
	 * constructor in its class.
	 * 
	 * @param clazz
	 *            The class that is missing a constructor
	 * @throws GTPException
	 */
	private void throwMissingImplementationError(Class clazz)
			throws GTPException {
		// Declared void but never returns normally, which is why its callers' branches need no
		// return statement after the call.
		throw new GTPException("Product Factory, Missing Constructor - The class "
				+ clazz.getName()
				+ "is missing a constructor from "
				+ TemplateFile.class.getName());
	}

}

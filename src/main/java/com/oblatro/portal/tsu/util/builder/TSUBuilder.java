package com.oblatro.portal.tsu.util.builder;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.tsu.common.MasterBaselineFile;
import com.oblatro.portal.tsu.common.MasterTSUMessage;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import com.oblatro.portal.tsu.common.TemplateTSUMessageFile;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

	/**
	 * This factory class is a specialized factory for the concrete classes
	 * which matches the product code.
	 */
	public class TSUBuilder implements IProductBuilder {

		/**
		 * Gets the available business areas.
		 * 
		 * @return null, no business areas are defined.
		 */
		@Override
		public String[] getAvailableBusinessAreas() {

			return null;
		}


		/**
		 * Gets the available products.
		 * 
		 * @return String[] array of all available products.
		 */
		@Override
		public String[] getAvailableProducts() {
			// Only "TM" has template and XML support. "BN" is accepted only for master files and
			// plain transaction files; the other factories throw for it.
			return new String[] {
					"TM", "BN"};
		}


		/**
		 * Gets the mapping between the products and the business areas
		 * 
		 * @return null, no mapping is defined.
		 */
		@Override
		public Map getBusinessAreasByProduct() {

			return null;
		}


		@Override
		public String getMasterTableName(String productCode) throws GTPException
		{
			// Builds a whole master file just to read its table name. Throws for any code but "TM"
			// and "BN".
			return newMasterProductFile(productCode).getProduct().getDatabaseTableName();
		}

		/**
		 * @return null, no mapping is defined.
		 */
		@Override
		public Map getProductsByBusinessArea() {

			return null;
		}


		/**
		 * Gets the sub product codes.
		 * 
		 * @return null, no sub products are defined.
		 */
		@Override
		public Map getSubProductCodes() {
			return null;
		}


		@Override
		public String getTransactionTableName(String productCode) throws GTPException
		{
			// "TM" and "BN" both map to TSUMessageFile, so both return the same table name.
			return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
		}  

		/**
		 * Master Product factory method for the given product.
		 *
		 * @param currentClass
		 * 
		 * @return MasterProduct
		 */
		@Override
		public MasterProduct newMasterProduct(Class currentClass) {
			String className = currentClass.getName();
			// Matched on fully qualified name strings, so moving or renaming these classes makes
			// this quietly return null. MasterBaseline also yields a MasterTSUMessage.
			if ("com.oblatro.portal.tsu.common.MasterTSUMessage".equals(className) || "com.oblatro.portal.tsu.common.TSUMessage".equals(className))
				return new MasterTSUMessage();
			else if ("com.oblatro.portal.tsu.common.MasterBaseline".equals(className))
				return new MasterTSUMessage();
			// Any other class gives null, which callers must check.
			return null;
		}

		/**
		 * Master Product factory method for the given product.
		 *
		 * @param productCode
		 *            product code.
		 *
		 * @return {@link MasterProduct}
		 * @throws GTPException
		 */
		@Override
		public MasterProduct newMasterProduct(final String productCode) throws GTPException {
			return (MasterProduct) newMasterProductFile(productCode).getProduct();
		}

		/**
		 * Master Product File factory method for the given product.
		 *
		 * @param productCode
		 *            product code.
		 *
		 * @return {@link MasterProductFile}
		 * @throws GTPException
		 */
		@Override
		public MasterProductFile newMasterProductFile(final String productCode)
				throws GTPException {
			// A null code fails every equals test and ends in the exception.
			if ("TM".equals(productCode))
				return new MasterTSUMessageFile();
			if ("BN".equals(productCode))
				return new MasterBaselineFile();
			else {
				throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
			}
		}

		@Override
		public MasterProductFile newMasterProductFile(
				TransactionProductFile transactionProductFile) throws GTPException  {
			String productCode = transactionProductFile.getProduct_code().getValue();
			
			if ("TM".equals(productCode))
				return new MasterTSUMessageFile((TSUMessageFile)transactionProductFile);
			if ("BN".equals(productCode))
				return new MasterBaselineFile((TSUMessageFile)transactionProductFile);
			else {
				throw new GTPException(null,
						"New Master File from Transaction File, Product Factory, Unknown Product: "
								+ productCode);
			}
		}

		/**
		 * Template Product factory method for the given product.
		 *
		 * @param productCode
		 *            product code.
		 *
		 * @return Template product.
		 * @throws GTPException
		 */
		@Override
		public Template newTemplate(final String productCode) throws GTPException {
			return newTemplateFile(productCode).getTemplate();
		}

		@Override
		public TemplateFile newTemplateFile(final String productCode)
				throws GTPException {
			// "BN" is listed by getAvailableProducts but has no template file and throws here.
			if ("TM".equals(productCode))
				return new TemplateTSUMessageFile();
			else {
				throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
			}
		}

		@Override
		public TemplateFile newTemplateFile(final String productCode, final String xmlStream,
				final String companyType, final String language) throws GTPException {
			if ("TM".equals(productCode)) {
				// This constructor ignores xmlStream and language, and companyType is unused, so
				// the returned file is empty.
				return new TemplateTSUMessageFile(xmlStream, language);
			} else {
				throw new GTPException("New Template File from xml stream : " + xmlStream + ", Product Factory, Unknown Product: " + productCode);
			}
		}

		/**
		 * ProductFile factory method for the given product.
		 *
		 * @param prodFileBuilder
		 *            Product builder.
		 *
		 * @return {@link TransactionProductFile}
		 * @throws GTPException
		 */
		@Override
		public TransactionProductFile newTransactionProductFile(
				final IProductFileBuilder prodFileBuilder) throws GTPException {
			// Always throws. This builder never builds from an IProductFileBuilder.
			throw new GTPException(null,
					"ProductFileBuilder  Failed to build the product for the : "
							+ prodFileBuilder.toString());
		}

		/**
		 * ProductFile factory method for the given product.
		 *
		 * @param masterProductFile
		 *            Master Product file.
		 *
		 * @return {@link TransactionProductFile}
		 * @throws GTPException
		 */
		@Override
		public TransactionProductFile newTransactionProductFile(
				final MasterProductFile masterProductFile) throws GTPException {
			String productCode = masterProductFile.getProduct_code().getValue();
			// Only "TM" master files convert. A "BN" master file throws here.
			if ("TM".equals(productCode))
				return new TSUMessageFile((MasterTSUMessageFile)masterProductFile);
			else
				throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
		}

		/**
		 * ProductFile factory method for the given product.
		 *
		 * @param productCode
		 *            product code.
		 *
		 * @return {@link TransactionProductFile}
		 * @throws GTPException
		 */
		@Override
		public TransactionProductFile newTransactionProductFile(final String productCode)
				throws GTPException {
			if ("TM".equals(productCode))
				return new TSUMessageFile();
			// "BN" shares the "TM" transaction class.
			if ("BN".equals(productCode))
				return new TSUMessageFile();
			else {
				throw new GTPException(null,
						"New Transaction File, Product Factory, Unknown Product: "
								+ productCode);
			}		
		}

		/**
		 * ProductFile factory method for the given product.
		 *
		 * @param productCode
		 *            product code.
		 * @param xmlStream
		 *            XML stream representing the file
		 *
		 * @return {@link TransactionProductFile}
		 * @throws GTPException
		 */
		@Override
		public TransactionProductFile newTransactionProductFile(final String productCode, 
				final String xmlStream, final String language) throws GTPException {
			if ("TM".equals(productCode))
				return new TSUMessageFile(xmlStream, language);
			else {
				throw new GTPException(null,"New Transaction Product File from xml stream,  Product Factory, Unknown Product: "
						+ productCode);
			}
		}

		/**
		 * ProductFile factory method for the given product.
		 *
		 * @param productCode
		 *            product code.
		 * @param xmlStream
		 *            XML stream representing the file
		 *
		 * @return {@link TransactionProductFile}
		 * @throws GTPException
		 */
		@Override
		public TransactionProductFile newTransactionProductFile(final String productCode,
				final String xmlStream, final String language, final String mode)
						throws GTPException {
			// Any mode other than "UNSIGNED", null included, parses the XML directly.
			if (! "UNSIGNED".equals(mode)) {
				return newTransactionProductFile(productCode, xmlStream, language);
			}
			else {

				// Unsigned path: the file is reloaded from storage by ref_id and tnx_id instead of
				// parsed from xmlStream. Listed tags from the stream are then laid over it as temp
				// fields.
				TransactionProductFile theFile = newTransactionProductFile(productCode);
				String refId = Utils.extractXmlTagValue(xmlStream, "ref_id");
				String tnxId = Utils.extractXmlTagValue(xmlStream, "tnx_id");
				// Both ids are required. If either is missing or empty, this throws rather than
				// returning a blank file.
				if (!StringUtils.isEmpty(refId) && !StringUtils.isEmpty(tnxId)) {
					theFile.retrieveFileFromTnx(refId, tnxId);
					List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
					// With an empty list the stored file is returned as loaded, through the final
					// return below.
					if (!xmlTagList.isEmpty()) {
						for (int i = 0; i < xmlTagList.size(); i++) {
							String xmlTag = (String) xmlTagList.get(i);
							String xmlTagValue = Utils.extractXmlTagValue(xmlStream, xmlTag);
							// Tags that are missing or empty add no field at all.
							if (StringUtils.isNotEmpty(xmlTagValue)) {
								// Only old_ctl_dttm is parsed as a time, in the request language.
								// Every other listed tag is kept as raw text.
								if ("old_ctl_dttm".equals(xmlTag)) {
									TimeField ctlDttm = new TimeField();
									ctlDttm.setValue(xmlTagValue, language);
									ctlDttm.setTemp(true);
									theFile.getProduct().getObjectData().addField("old_ctl_dttm", ctlDttm);
								} else {
									StringField tag = new StringField(xmlTagValue);
									tag.setTemp(true);
									theFile.getProduct().getObjectData().addField(xmlTag, tag);
								}
							}
						}
						return theFile;
					}
				}
				else {
					throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
				}
				return theFile;
			}
		}

		/**
		 * ProductFile factory method for the given product.
		 *
		 * @param templateFile
		 *            Template file.
		 *
		 * @return {@link TransactionProductFile}
		 * @throws GTPException
		 */
		@Override
		public TransactionProductFile newTransactionProductFile(final TemplateFile templateFile)
				throws GTPException {
			String productCode = templateFile.getProduct_code().getValue();
			// A template file of any other class with code "TM" throws ClassCastException.
			if ("TM".equals(productCode))
				return new TSUMessageFile((TemplateTSUMessageFile)templateFile);
			else
				throw new GTPException(null, "Product Factory, Unknown Product: " + productCode);
		}

	}

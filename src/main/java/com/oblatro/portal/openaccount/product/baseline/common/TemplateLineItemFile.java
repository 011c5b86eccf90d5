/*
 * Keeps one line-item template ("LT") in memory as a TemplateLineItem plus eight BulkDataSet child
 * collections: inco terms, three allowance groups and three goods groups split by type code, and
 * routing summaries. A file is built empty, copied from a LineItemFile, parsed from XML, or loaded
 * from the database by retrieveFileFromTemplate. Once built, it can be merged with another file,
 * saved, deleted or written back to XML. Save and delete both handle the line item and the
 * children before calling the TemplateFile superclass. The static helpers find the GTP_TEMPLATE_LT
 * rows linked to a parent template id and load or delete each one.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.Goods;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateGoods;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance owns its line item and child sets, and getTemplate and setTemplate both go through
 * the line item, so replacing it with setLineItem also changes what the superclass sees as the
 * template.
 */
public class TemplateLineItemFile extends TemplateFile {


	/**
	 * Complete the destination list with the source list.
	 * 
	 * @param dest
	 *            The list to be completed.
	 * @param src
	 *            The list to be imported.
	 * @throws GTPException 
	 */
	@SuppressWarnings("unchecked")
	public static void completeWith(List dest, List src) throws GTPException {
		// A null or empty source leaves dest as it is; dest itself must not be null when src has
		// items.
		if ((src == null) || (src.size() == 0))
			return;
		// Index of dest files by line item number, so each source file can find its match in one
		// lookup instead of a nested scan.
		HashMap map = new HashMap();

		for (Iterator ite = dest.iterator(); ite.hasNext();) {
			TemplateLineItemFile destFile = (TemplateLineItemFile)ite.next();
			// Files with no line item number are never indexed, so no source file can merge into
			// them. A source file with a null number is therefore always appended, because
			// HashMap.containsKey(null) is false here.
			if (destFile.getLineItem().getLine_item_number()!=null)
				map.put(destFile.getLineItem().getLine_item_number(), destFile);
		}
		
		for (Iterator ite = src.iterator(); ite.hasNext();) {
			TemplateLineItemFile srcFile = (TemplateLineItemFile)ite.next();
			// If dest holds two files with the same number, the later one wins in the map and gets
			// all the merges. Appended source files are not added to the map, so two source files
			// sharing a new number are both appended. Example: dest numbers {1, 2}, src numbers
			// {2, 3, 3} gives dest {1, 2 (merged), 3, 3}.
			if (map.containsKey(srcFile.getLineItem().getLine_item_number())) 
				((TemplateLineItemFile)map.get(srcFile.getLineItem().getLine_item_number())).completeWith(srcFile);
			else 
				dest.add(srcFile);
		}
	}

	/**
	 * Delete previous file to match the given file reference;
	 * This method search all files matching the po file (one shipment per
	 * line item advices), and delete all of them, before the file can be
	 * saved.
	 * 
	 * @param template_id
	 *            Reference to use to find previous files to delete.
	 * @param company_id
	 *            Company identifier.
	 * @throws GTPException 
	 */
	public static void deletePrevious(String template_id, int company_id) throws GTPException{
		// Profiling starts before the database lookup, and stop, print and release run only on the
		// normal path, after every linked file is deleted.
		final Profiler profiler = Profiler.inst();
		profiler.start(LineItemFile.class, "Template Line Item File Delete Previous");        

		List result = new ArrayList();
		// Each reference row holds four strings: template id, company id, product code and
		// sub-product code, in that order, as built by getReferencesFromPO.
		List references = getReferencesFromPO(template_id, company_id);
		Iterator ite = references.iterator();
		while (ite.hasNext()) {
			List reference = (List) ite.next();
			Object lt_template_id = reference.get(0);
			Object lt_company_id = reference.get(1);
			String productCode = (String)reference.get(2);
			String subProductCode = (String)reference.get(3);
			
			// Each linked file is loaded in full before delete, because delete works through the
			// children that were loaded into this object.
			TemplateLineItemFile currentItem = new TemplateLineItemFile();
			// The company id comes back from the query as a string and is parsed here, so a
			// non-numeric value stops the loop with a NumberFormatException after any earlier
			// files are already deleted.
			currentItem.retrieveFileFromTemplate(lt_template_id.toString(),Integer.parseInt(lt_company_id.toString()), productCode, subProductCode);
			// Deletes the line item, all its child rows and the superclass data for this one
			// linked template.
			currentItem.delete();
			result.add(currentItem);
		}

		profiler.stop(LineItemFile.class, "Template Line Item File Delete Previous");
		profiler.print(LineItemFile.class, "Template Line Item File Delete Previous","retrieve po_ref_id=" + template_id);
		profiler.release(LineItemFile.class, "Template Line Item File Delete Previous");
	}

	/**
	 * Retrieve all files found with the given file reference;
	 * This method retrieve all files matching the po file (one shipment per
	 * line item advices), and return list of them.
	 * 
	 * @param ref_id
	 *            Reference to use to find the files.
	 * @param company_id
	 *            Company identifier.
	 * @throws GTPException 
	 */
	public static List retrieveListOf(String ref_id, int company_id) throws GTPException{
		final Profiler profiler = Profiler.inst();
		profiler.start(LineItemFile.class, "Template Line Item File Retrieve List");        

		// Each linked template is loaded into a new TemplateLineItemFile in query order (by
		// template id). An unknown parent id gives an empty list, not null.
		List result = new ArrayList();
		List references = getReferencesFromPO(ref_id, company_id);
		Iterator ite = references.iterator();
		while (ite.hasNext()) {
			List reference = (List) ite.next();
			Object lt_ref_id = reference.get(0);
			Object lt_company_id = reference.get(1);
			String productCode = (String)reference.get(2);
			String subProductCode = (String)reference.get(3);
			
			TemplateLineItemFile currentItem = new TemplateLineItemFile();
			// Same loading path as deletePrevious, but nothing is deleted and each loaded file is
			// returned to the caller.
			currentItem.retrieveFileFromTemplate(lt_ref_id.toString(),Integer.parseInt(lt_company_id.toString()), productCode, subProductCode);
			result.add(currentItem);
		}

		profiler.stop(LineItemFile.class, "Template Line Item File Retrieve List");
		profiler.print(LineItemFile.class, "Template Line Item File Retrieve List","retrieve po_ref_id=" + ref_id);
		profiler.release(LineItemFile.class, "Template Line Item File Retrieve List");

		return result;
	}

	/**
	 * Find all LT candidate for given PO reference
	 * 
	 * @param template_id
	 * @param company_id
	 * @return List of List, each contains lt_template_id, lt_company_id, product code and sub product code
	 * @throws GTPException 
	 */
	private static List getReferencesFromPO(String template_id, int company_id) throws GTPException{
		final Profiler profiler = Profiler.inst();
		profiler.start(LineItemFile.class, "Template Line Item File getReferencesFromPO");        

		// Returns an empty list when no LT template points to the given parent template for this
		// company.
		ArrayList result = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		// Rows are matched on both the parent template id and the company id, and ordered by the
		// first selected column (template_id) so callers see a stable order.
		query.append("select ")
			.append("template_id, company_id,product_code,sub_product_code")
			.append(" from ")
			.append("GTP_TEMPLATE_LT")
			.append(" where po_template_id= ? ")
			.append(" and company_id= ? ")
			.append(" order by 1");

		try{
			// The pooled connection must go back through PoolBrokerService.releaseConnection in
			// the finally block, whether the query succeeds or fails.
			con = PoolBrokerService.getConnection();
			stmt = con
				.prepareStatement(query.toString());
			stmt.setString(1, template_id);
			stmt.setInt(2, company_id);

			rset = stmt.executeQuery();

			while (rset.next()) {
				// Every column, including the numeric company id, is read as a string. Callers
				// convert the company id themselves.
				ArrayList references = new ArrayList();
				references.add(rset.getString(1));
				references.add(rset.getString(2));
				references.add(rset.getString(3));
				references.add(rset.getString(4));

				result.add(references);
			}

			profiler.stop(LineItemFile.class, "Template Line Item File getReferencesFromPO");
			profiler.print(LineItemFile.class, "Template Line Item File getReferencesFromPO","retrieve po_template_id=" + template_id);
			profiler.release(LineItemFile.class, "Template Line Item File getReferencesFromPO");

		} catch(Exception e){
			profiler.stop(LineItemFile.class, "Template Line Item File getReferencesFromPO");
			profiler.print(LineItemFile.class, "Template Line Item File getReferencesFromPO","not retrieved ");
			profiler.release(LineItemFile.class, "Template Line Item File getReferencesFromPO");
			// Any failure, including getting a connection, is rethrown as a GTPException whose
			// message carries the SQL text, with the original exception as the cause.
			throw new GTPException(null,
					"Template Line Item File, Exception, getReferencesFromPO - " + query, e);

		} finally {
			// Clean-up errors are only logged, so they never hide the result or an exception
			// already being thrown.
			try {
				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				LOG.error("Template Line Item File, getReferencesFromPO - " + query, exc);
			}
		}
		return result;
	}

	/** LineItem part of the file. */
	private TemplateLineItem lineItem = new TemplateLineItem();

	/** List of related inco term. */
	private BulkDataSet listOfIncoTerms = new BulkDataSet(
			TemplateIncoTerm.class);

	/** List of related Adjustments (Price lines). */
	private BulkDataSet listOfAdjustments = new BulkDataSet(
			TemplateAllowance.class);

	/** List of related Taxes (Price lines). */
	private BulkDataSet listOfTaxes = new BulkDataSet(Allowance.class);

	/** List of related Freight Charges (Main price summary). */
	private BulkDataSet listOfFreightCharges = new BulkDataSet(
			Allowance.class);

	/** List of related Goods (Product Identifiers). */
	private BulkDataSet listOfProductIdentifiers = new BulkDataSet(
			TemplateGoods.class);

	/** List of related Goods (Product Categories). */
	private BulkDataSet listOfProductCategories = new BulkDataSet(
			TemplateGoods.class);

	/** List of related Goods (Product Characteristics). */
	private BulkDataSet listOfProductCharacteristics = new BulkDataSet(
			TemplateGoods.class);

	/** List of related Routing Summaries. */
	private BulkDataSet listOfRoutingSummaries = new BulkDataSet(
			TemplateTransport.class);

	/**
	 * Constructor.
	 */
	public TemplateLineItemFile() {
		super();
		// Every instance is marked as product "LT" from construction on, whichever constructor
		// then fills it.
		getProduct_code().setValue("LT");
	}

	/**
	 * Copy constructor.
	 * 
	 * @param tnxFile
	 * @throws GTPException 
	 */
	public TemplateLineItemFile(LineItemFile tnxFile) throws GTPException {
		// Converts a transaction line-item file into template form. Each child is wrapped in its
		// Template* counterpart and appended to the set already created by the default
		// constructor.
		this();
		setLineItem(new TemplateLineItem(tnxFile.getLineItem()));

		// Inco Term
		for (Iterator ite = tnxFile.getListOfIncoTerms().iterator(); ite
		.hasNext();) {
			TemplateIncoTerm tnx = new TemplateIncoTerm(
					(IncoTerm) ite.next());
			getListOfIncoTerms().add(tnx);
		}

		// Adjustments
		for (Iterator ite = tnxFile.getListOfAdjustments().iterator(); ite
		.hasNext();) {
			TemplateAllowance tnx = new TemplateAllowance(
					(Allowance) ite.next());
			getListOfAdjustments().add(tnx);
		}

		// Taxes
		for (Iterator ite = tnxFile.getListOfTaxes().iterator(); ite.hasNext();) {
			// Taxes and freight charges are converted to TemplateAllowance like adjustments,
			// although their sets are declared with Allowance.class.
			TemplateAllowance tnx = new TemplateAllowance((Allowance) ite.next());
			getListOfTaxes().add(tnx);
		}

		// Freight Charges
		for (Iterator ite = tnxFile.getListOfFreightCharges().iterator(); ite
		.hasNext();) {
			TemplateAllowance tnx = new TemplateAllowance((Allowance) ite.next());
			getListOfFreightCharges().add(tnx);
		}

		// Product identifier
		for (Iterator ite = tnxFile.getListOfProductIdentifiers().iterator(); ite
		.hasNext();) {
			TemplateGoods tnx = new TemplateGoods((Goods) ite.next());
			getListOfProductIdentifiers().add(tnx);
		}

		// Product category
		for (Iterator ite = tnxFile.getListOfProductCategories().iterator(); ite
		.hasNext();) {
			TemplateGoods tnx = new TemplateGoods((Goods) ite.next());
			getListOfProductCategories().add(tnx);
		}

		// Product characteristics
		for (Iterator ite = tnxFile.getListOfProductCharacteristics()
				.iterator(); ite.hasNext();) {
			TemplateGoods tnx = new TemplateGoods((Goods) ite.next());
			getListOfProductCharacteristics().add(tnx);
		}

		// Routing Summaries
		for (Iterator ite = tnxFile.getListOfRoutingSummaries().iterator(); ite
		.hasNext();) {
			TemplateTransport tnx = new TemplateTransport((Transport) ite.next());
			getListOfRoutingSummaries().add(tnx);
		}
	}

	/**
	 * Constructor from template string
	 * 
	 * @param xmlString
	 *            Specifies a document in xml format
	 * @param parentFile
	 *            Specifies parent file, used as a reference for save actions
	 * @throws GTPException 
	 */
	public TemplateLineItemFile(String xmlString, TemplateFile parentFile) throws GTPException {
		// Builds the file from an XML document. The XSLT stylesheet turns it into lists of bulk
		// objects keyed by fully qualified class name, and each list is then sorted into the
		// matching child set.
		this();
		LOG.debug("Line Item file xmlString=\n" + xmlString);


		final URL stylesheet = URLAliasesResourceProvider.resolveURL(URLAliasesResourceProvider.STYLESHEET_LT_TEMPLATE_SAVE_URL);
		Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
				stylesheet, null, null);

		List lineItems;
		// The line item is taken only when a parent file is given and the parse produced at least
		// one TemplateLineItem. Only the first one is used. Without a parent, the empty line item
		// from the default constructor is kept.
		if (parentFile != null && (lineItems =(List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.common.TemplateLineItem")) != null) {
			TemplateLineItem line = (TemplateLineItem) lineItems.iterator().next();
			// Synchronising before setLineItem lets the parsed line item take its linking data
			// from the parent file.
			line.synchronizeWithParent(parentFile);
			setLineItem(line);
		}

		// Set again after parsing so the product code stays "LT" whatever the document carried.
		getProduct_code().setValue("LT");

		//GoodsGroup

		if(bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateGoods") != null) {
			List list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateGoods");

			for (Iterator ite = list.iterator(); ite.hasNext();) {
				TemplateGoods goods = (TemplateGoods) ite.next();
				// Goods are split by type code: "01" goes to identifiers, "02" to categories and
				// "03" to characteristics. Any other code, or a null one, is dropped. The same
				// codes are used as filters when loading from the database.
				if ("01".equals(goods.getGoods_type().getValue())) {
					getListOfProductIdentifiers().add(goods);
				} else if ("02".equals(goods.getGoods_type().getValue())) {
					getListOfProductCategories().add(goods);
				} else if ("03".equals(goods.getGoods_type().getValue())) {
					getListOfProductCharacteristics().add(goods);
				}
			}
		}

		//IncoTermGroup
		if(bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm") != null) {
			List list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm");

			for (Iterator ite = list.iterator(); ite.hasNext();) {
				TemplateIncoTerm incoTerm = (TemplateIncoTerm) ite.next();
				getListOfIncoTerms().add(incoTerm);
			}
		}

		//RoutingSummaries
		if(bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport") != null) {
			List list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport");

			for (Iterator ite = list.iterator(); ite.hasNext();) {
				// Routing summaries are added without a type check or cast, so whatever the parser
				// produced under this key goes into the set.
				getListOfRoutingSummaries().add(ite.next());
			}
		}

		//allowanceGroup
		if(bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance") != null) {
			List list = (List) bulkObjects.get("com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance");

			for (Iterator ite = list.iterator(); ite.hasNext();) {
				TemplateAllowance allowance = (TemplateAllowance) ite.next();
				// Allowances are split by type code: "02" goes to adjustments, "01" to taxes and
				// "03" to freight charges. Other codes are dropped. These match the allowance_type
				// filters in retrieveFileFromTemplate.
				if ("02".equals(allowance.getAllowance_type().getValue())) 
					getListOfAdjustments().add(allowance);
				else if ("01".equals(allowance.getAllowance_type().getValue())) 
					getListOfTaxes().add(allowance);
				else if ("03".equals(allowance.getAllowance_type().getValue()))
					getListOfFreightCharges().add(allowance);

			}
		}
	}

	/**
	 * Does nothing, so a visitor passed to this file never sees it or its children.
	 */
	@Override
	public void accept(FileVisitor visitor) {
	}

	/**
	 * Complete current file with the source file.
	 * 
	 * @param tnxFile
	 *            The file to import information from.
	 * @throws GTPException 
	 */
	public void completeWith(TemplateLineItemFile tnxFile) throws GTPException {
		// Merges the line item first, then each child set with the set of the same kind from the
		// source file. How fields and rows are combined is up to Template.completeWith and
		// BulkDataSet.completeWith. Both files must have a line item, because getTemplate returns
		// it.
		getTemplate().completeWith(tnxFile.getTemplate());

		getListOfIncoTerms().completeWith(tnxFile.getListOfIncoTerms());
		getListOfAdjustments().completeWith(tnxFile.getListOfAdjustments());
		getListOfTaxes().completeWith(tnxFile.getListOfTaxes());
		getListOfFreightCharges().completeWith(
				tnxFile.getListOfFreightCharges());
		getListOfProductIdentifiers().completeWith(
				tnxFile.getListOfProductIdentifiers());
		getListOfProductCategories().completeWith(
				tnxFile.getListOfProductCategories());
		getListOfProductCharacteristics().completeWith(
				tnxFile.getListOfProductCharacteristics());
		getListOfRoutingSummaries().completeWith(
				tnxFile.getListOfRoutingSummaries());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.TemplateFile#delete()
	 */
	@Override
	public void delete() throws GTPException {
		// Each child set and the line item are deleted before super.delete(), so the file's own
		// template data goes last. Nothing is deleted for child sets that were not loaded into
		// this object.
		getLineItem().deletePrevious();
		getListOfIncoTerms().deletePrevious();
		getListOfAdjustments().deletePrevious();
		getListOfTaxes().deletePrevious();
		getListOfFreightCharges().deletePrevious();
		getListOfProductIdentifiers().deletePrevious();
		getListOfProductCategories().deletePrevious();
		getListOfProductCharacteristics().deletePrevious();
		getListOfRoutingSummaries().deletePrevious();
		super.delete();
	}

	/**
	 * Does nothing, so a transaction file passed here adds no data to this template.
	 */
	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {
	}

	/**
	 * Getter for lineItem
	 * 
	 * @return the lineItem
	 */
	public TemplateLineItem getLineItem() {
		return this.lineItem;
	}

	/**
	 * Getter for listOfAdjustments
	 * 
	 * @return the listOfAdjustments
	 */
	public BulkDataSet getListOfAdjustments() {
		return this.listOfAdjustments;
	}

	/**
	 * Getter for listOfFreightCharges
	 * 
	 * @return the listOfFreightCharges
	 */
	public BulkDataSet getListOfFreightCharges() {
		return this.listOfFreightCharges;
	}

	/**
	 * Getter for listOfIncoTerms
	 * 
	 * @return the listOfIncoTerms
	 */
	public BulkDataSet getListOfIncoTerms() {
		return this.listOfIncoTerms;
	}

	/**
	 * Getter for listOfProductCategories
	 * 
	 * @return the listOfProductCategories
	 */
	public BulkDataSet getListOfProductCategories() {
		return this.listOfProductCategories;
	}

	/**
	 * Getter for listOfProductCharacteristics
	 * 
	 * @return the listOfProductCharacteristics
	 */
	public BulkDataSet getListOfProductCharacteristics() {
		return this.listOfProductCharacteristics;
	}

	/**
	 * Getter for listOfProductIdentifiers
	 * 
	 * @return the listOfProductIdentifiers
	 */
	public BulkDataSet getListOfProductIdentifiers() {
		return this.listOfProductIdentifiers;
	}

	/**
	 * Getter for listOfRoutingSummaries
	 * 
	 * @return the listOfRoutingSummaries
	 */
	public BulkDataSet getListOfRoutingSummaries() {
		return this.listOfRoutingSummaries;
	}

	/**
	 * Getter for listOfTaxes
	 * 
	 * @return the listOfTaxes
	 */
	public BulkDataSet getListOfTaxes() {
		return this.listOfTaxes;
	}

	@Override
	public TemplateBank getMain_bank() {
		// This product has no main bank, so callers must handle a null here.
		return null;
	}

	@Override
	public String getMain_bank_role_code() {
		return null;
	}

	@Override
	public Template getTemplate() {
		// The line item is this file's template, so superclass code that reads or writes the
		// template works on the line item.
		return getLineItem();
	}

	/**
	 * Retrieve related file from database.
	 * 
	 * This method retrieve the product and all children of it.
	 * @param templateId
	 *            The reference ID
	 * @param companyId
	 *            The company ID
	 * @param productCode
	 *            The product code
	 * @param subProductCode
	 *            The sub product code
	 * @throws GTPException 
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode) throws GTPException{
		// Loads the line item first, then every child set by template id and company id, with the
		// same type codes that the XML constructor uses to route goods and allowances. The
		// superclass data is loaded last.
		getLineItem().retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		// The one reference set is cleared and refilled before each call, so a type filter from
		// one set never carries over to the next query.
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		// The company id is turned into a string because BulkReference takes string values.
		referenceSet.add(new BulkReference("company_id", companyId+""));
		// The second argument names the id field of that child set, such as "inco_term_id" here
		// and "allowance_id" or "goods_id" below.
		getListOfIncoTerms().retrieveListOf(referenceSet, "inco_term_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId+""));
		// "02" loads adjustments. Taxes use "01" and freight charges use "03", which keeps the
		// three allowance sets apart even though they share one kind of row.
		referenceSet.add(new BulkReference("allowance_type", "02"));
		getListOfAdjustments().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId+""));
		referenceSet.add(new BulkReference("allowance_type", "01"));
		getListOfTaxes().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId+""));
		referenceSet.add(new BulkReference("allowance_type", "03"));
		getListOfFreightCharges().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId+""));
		// Goods are split the same way: "01" gives identifiers, "02" categories and "03"
		// characteristics.
		referenceSet.add(new BulkReference("goods_type", "01"));
		getListOfProductIdentifiers().retrieveListOf(referenceSet, "goods_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId+""));
		referenceSet.add(new BulkReference("goods_type", "02"));
		getListOfProductCategories().retrieveListOf(referenceSet, "goods_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId+""));
		referenceSet.add(new BulkReference("goods_type", "03"));
		getListOfProductCharacteristics().retrieveListOf(referenceSet, "goods_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId+""));
		getListOfRoutingSummaries().retrieveListOf(referenceSet, "transport_id");
		// Called last, after the line item and all child sets are loaded.
		super.retrieveFileFromTemplate(templateId, companyId,productCode,subProductCode);
	}

	@Override
	public void save() throws GTPException{
		//Just in case the children don't have the template id yet.
		StringField templateId = getTemplate_id().isNull() ? new StringField(ReferenceIdGenerator.generate("LT")) : getTemplate_id();
		// Children are linked only when the line item has no template id yet. The line item gets
		// either the file's template id or a newly generated "LT" id. Each child row gets the
		// file's own template id, branch code and company id. A line item that already has an id
		// leaves the children's values as they are.
		if(getLineItem().getTemplate_id().isNull()){
			getLineItem().setTemplate_id(templateId);
			for(Iterator ite = getListOfIncoTerms().iterator(); ite.hasNext();){
				TemplateIncoTerm incoTerm = (TemplateIncoTerm)ite.next();
				incoTerm.setTemplate_id(getTemplate_id());
				incoTerm.setBrch_code(getBrch_code());
				incoTerm.setCompany_id(getCompany_id());
			}
			for(Iterator ite = getListOfAdjustments().iterator(); ite.hasNext();){
				TemplateAllowance allowance = (TemplateAllowance)ite.next();
				allowance.setTemplate_id(getTemplate_id());
				allowance.setBrch_code(getBrch_code());
				allowance.setCompany_id(getCompany_id());
			}
			for(Iterator ite = getListOfTaxes().iterator(); ite.hasNext();){
				TemplateAllowance allowance = (TemplateAllowance)ite.next();
				allowance.setTemplate_id(getTemplate_id());
				allowance.setBrch_code(getBrch_code());
				allowance.setCompany_id(getCompany_id());
			}
			for(Iterator ite = getListOfFreightCharges().iterator(); ite.hasNext();){
				TemplateAllowance allowance = (TemplateAllowance)ite.next();
				allowance.setTemplate_id(getTemplate_id());
				allowance.setBrch_code(getBrch_code());
				allowance.setCompany_id(getCompany_id());
			}
			for(Iterator ite = getListOfProductIdentifiers().iterator(); ite.hasNext();){
				TemplateGoods goods = (TemplateGoods)ite.next();
				goods.setTemplate_id(getTemplate_id());
				goods.setBrch_code(getBrch_code());
				goods.setCompany_id(getCompany_id());
			}
			for(Iterator ite = getListOfProductCategories().iterator(); ite.hasNext();){
				TemplateGoods goods = (TemplateGoods)ite.next();
				goods.setTemplate_id(getTemplate_id());
				goods.setBrch_code(getBrch_code());
				goods.setCompany_id(getCompany_id());
			}
			for(Iterator ite = getListOfProductCharacteristics().iterator(); ite.hasNext();){
				TemplateGoods goods = (TemplateGoods)ite.next();
				goods.setTemplate_id(getTemplate_id());
				goods.setBrch_code(getBrch_code());
				goods.setCompany_id(getCompany_id());
			}
			for(Iterator ite = getListOfRoutingSummaries().iterator(); ite.hasNext();){
				TemplateTransport transport = (TemplateTransport)ite.next();
				transport.setTemplate_id(getTemplate_id());
				transport.setBrch_code(getBrch_code());
				transport.setCompany_id(getCompany_id());
			}
		}

		// The line item is saved first, then each child set in a fixed order, then the superclass
		// record. A GTPException stops the sequence, and anything saved before it stays saved.
		getLineItem().saveIntoDB();
		getListOfIncoTerms().saveIntoDB();
		getListOfAdjustments().saveIntoDB();
		getListOfTaxes().saveIntoDB();
		getListOfFreightCharges().saveIntoDB();
		getListOfProductIdentifiers().saveIntoDB();
		getListOfProductCategories().saveIntoDB();
		getListOfProductCharacteristics().saveIntoDB();
		getListOfRoutingSummaries().saveIntoDB();
		super.save();
	}

	/**
	 * Setter for lineItem
	 * 
	 * @param lineItem
	 *            the lineItem to set
	 */
	public void setLineItem(TemplateLineItem lineItem) {
		this.lineItem = lineItem;
	}

	/**
	 * Setter for listOfAdjustments
	 * 
	 * @param listOfAdjustments
	 *            the listOfAdjustments to set
	 */
	public void setListOfAdjustments(BulkDataSet listOfAdjustments) {
		this.listOfAdjustments = listOfAdjustments;
	}

	/**
	 * Setter for listOfFreightCharges
	 * 
	 * @param listOfFreightCharges
	 *            the listOfFreightCharges to set
	 */
	public void setListOfFreightCharges(BulkDataSet listOfFreightCharges) {
		this.listOfFreightCharges = listOfFreightCharges;
	}

	/**
	 * Setter for listOfIncoTerms
	 * 
	 * @param listOfIncoTerms
	 *            the listOfIncoTerms to set
	 */
	public void setListOfIncoTerms(BulkDataSet listOfIncoTerms) {
		this.listOfIncoTerms = listOfIncoTerms;
	}

	/**
	 * Setter for listOfProductCategories
	 * 
	 * @param listOfProductCategories
	 *            the listOfProductCategories to set
	 */
	public void setListOfProductCategories(BulkDataSet listOfProductCategories) {
		this.listOfProductCategories = listOfProductCategories;
	}

	/**
	 * Setter for listOfProductCharacteristics
	 * 
	 * @param listOfProductCharacteristics
	 *            the listOfProductCharacteristics to set
	 */
	public void setListOfProductCharacteristics(
			BulkDataSet listOfProductCharacteristics) {
		this.listOfProductCharacteristics = listOfProductCharacteristics;
	}

	/**
	 * Setter for listOfProductIdentifiers
	 * 
	 * @param listOfProductIdentifiers
	 *            the listOfProductIdentifiers to set
	 */
	public void setListOfProductIdentifiers(
			BulkDataSet listOfProductIdentifiers) {
		this.listOfProductIdentifiers = listOfProductIdentifiers;
	}

	/**
	 * Setter for listOfRoutingSummaries
	 * 
	 * @param listOfRoutingSummaries
	 *            the listOfRoutingSummaries to set
	 */
	public void setListOfRoutingSummaries(BulkDataSet listOfRoutingSummaries) {
		this.listOfRoutingSummaries = listOfRoutingSummaries;
	}

	/**
	 * Setter for listOfTaxes
	 * 
	 * @param listOfTaxes
	 *            the listOfTaxes to set
	 */
	public void setListOfTaxes(BulkDataSet listOfTaxes) {
		this.listOfTaxes = listOfTaxes;
	}

	@Override
	public void setMain_bank(TemplateBank mainBank) {
		//Not relevant
	}

	@Override
	public void setTemplate(Template product) {
		// The cast needs a TemplateLineItem. Any other Template type throws a ClassCastException.
		setLineItem((TemplateLineItem)product);
	}

	/**
	 * Synch
	 * 
	 * @param parent
	 *            file use to synch this file
	 */
	public void synchronizeWithParent(TemplateBaseLineFile parent){
		// Only the line item is synchronised. Child rows keep their own ids until save links them.
		getLineItem().synchronizeWithParent(parent);
	}

	/**
	 * Synch
	 * 
	 * @param parent
	 *            file use to synch this file
	 */
	public void synchronizeWithParent(TemplateBaseLineOAFile parent){
		// Same as the overload above, but for an open-account baseline parent.
		getLineItem().synchronizeWithParent(parent);
	}

	@Override
	public String toXML(String language) {
		// Writes the line item, then each child set inside its own wrapper element, then the
		// superclass XML, all inside one lt_tnx_record element. Taxes and freight charges both use
		// "allowance" as the item element, so only their wrapper elements tell them apart.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<lt_tnx_record>");
		xmlString.append(getLineItem().toXML(language));
		xmlString.append(getListOfIncoTerms().toXML(language, "incoterms", "incoterm"));
		xmlString.append(getListOfAdjustments().toXML(language, "adjustments", "adjustment"));
		xmlString.append(getListOfTaxes().toXML(language, "taxes", "allowance"));
		xmlString.append(getListOfFreightCharges().toXML(language, "freight_charges", "allowance"));
		xmlString.append(getListOfProductIdentifiers().toXML(language, "product_identifiers", "product_identifier"));
		xmlString.append(getListOfProductCategories().toXML(language, "product_categories", "product_category"));
		xmlString.append(getListOfProductCharacteristics().toXML(language, "product_characteristics", "product_characteristic"));
		xmlString.append(getListOfRoutingSummaries().toXML(language, "routing_summaries", "routing_summary"));

		xmlString.append(super.toXML(language));
		xmlString.append("</lt_tnx_record>");
		return xmlString.toString();
	}

	/**
	 * Used for the parsed-XML debug output and for errors logged while closing database resources.
	 */
	private static final Logger LOG = LoggerFactory
	.getLogger(TemplateLineItemFile.class);

}

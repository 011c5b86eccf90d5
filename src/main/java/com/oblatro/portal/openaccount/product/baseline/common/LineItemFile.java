/*
 * Holds one line item transaction with its child records and moves them between XML, the database
 * and other line item forms. The child records are inco terms, three kinds of allowance, three
 * kinds of goods, shipment schedules and routing summaries. A file is filled from a parsed XML map
 * in fillFileWith, from stored rows in retrieveFileFromTnx, or by copying a master, template or
 * existing file in the constructors. save, delete, completeWith, toXML and toExportedXML then walk
 * the same child collections. Allowances and goods each share one record class and are split into
 * separate sets by a type code, and routing summaries are handled only when the line item's
 * purchase order reference starts with "IO", "PO" or "EA".
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.Goods;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.MasterGoods;
import com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterShipmentSchedule;
import com.oblatro.portal.openaccount.product.baseline.util.ShipmentSchedule;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateGoods;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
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
 * The line item is this file's transaction product; the base class supplies ids, branch, company
 * and product code, and the overrides here call its save and fillFileWith steps first or last.
 */
public class LineItemFile extends TransactionProductFile
{

	// LOGGER
	private static final Logger LOG = LoggerFactory
			.getLogger(LineItemFile.class);
	/**
	 * Update a list of line item files (dest) with another list of line item
	 * files (src). If a line item is defined in both lists, the line item from
	 * dest is updated using the line item from src. The resulting list (dest)
	 * contains the union of line items defined in dest and in src and all line
	 * items defined only in src are added to dest.
	 */
	public static void completeWith(List dest, List src) throws GTPException
	{

		// A null or empty src leaves dest untouched; dest is only read after this point, so it
		// must be non-null whenever src has entries.
		if (src == null)
			return;
		if (src.size() == 0)
			return;

		// Index of dest keyed by line item number value. Items whose number is null are left out,
		// so they are never completed and stay as they are; if two dest items share a number, the
		// later one takes the slot and only it is completed.
		HashMap map = new HashMap();

		// Define a map with key = line item number and value the LineItemFile
		// object
		for (Iterator iterator = dest.iterator(); iterator.hasNext();)
		{
			// Every element of dest and src must be a LineItemFile, or the cast throws
			// ClassCastException.
			LineItemFile lif = (LineItemFile) iterator.next();
			if (!lif.getLineItem().getLine_item_number().isNull())

			{
				map.put(lif.getLineItem().getLine_item_number().getValue(), lif);
			}
		}

		// Update dest list
		for (Iterator iterator = src.iterator(); iterator.hasNext();)
		{
			LineItemFile lif = (LineItemFile) iterator.next();
			// Example: dest holds items numbered 1 and 2 and src holds 2 and 3. Dest's item 2 is
			// completed from src's item 2, src's item 3 is appended, and dest ends as 1, 2, 3.
			// Appended items are the src objects themselves and are not added to the map, so two
			// src items sharing a new number are both appended.
			if (map.containsKey(lif.getLineItem().getLine_item_number()
					.getValue()))
			{

				// Lif exists in dest object, just need to be completed with src
				// object

				((LineItemFile) map.get(lif.getLineItem().getLine_item_number()
						.getValue())).completeWith(lif);
			}
			else
			{
				// Lif does not exists in dest object, just need to be added
				dest.add(lif);
			}
		}
	}

	/**
	 * Deletes every line item attached to the purchase order transaction ref_id/tnx_id. Each one
	 * is first loaded in full with retrieveFileFromTnx, because delete() works on the line item
	 * and the child collections the object holds, and a fresh object holds none.
	 */
	public static void deletePrevious(String ref_id, String tnx_id)
			throws GTPException
	{

		Profiler profiler = Profiler.inst();
		profiler.start(LineItemFile.class, "Line Item File Delete Previous");
		// Description printed with the profiler timing, naming the purchase order the deletion ran
		// for.
		String type = "retrieve po_ref_id=" + ref_id + " po_tnx_id=" + tnx_id;

		List result = new ArrayList();

		// A query failure in getReferencesFromPO propagates before anything is deleted; a failure
		// on a later item propagates after delete() has already run on the earlier ones.
		for (Iterator referencesIterator = LineItemFile
				.getReferencesFromPO(ref_id, tnx_id).iterator(); referencesIterator
				.hasNext();)
		{
			List currentLTReferences = (List) referencesIterator.next();
			// Each element is a two-entry list [ref_id, tnx_id] from getReferencesFromPO, held as
			// Object, hence the toString calls.
			Object lt_ref_id = currentLTReferences.get(0);
			Object lt_tnx_id = currentLTReferences.get(1);
			// A new object per reference, so no child records leak from one line item into the
			// next.
			LineItemFile currentItem = new LineItemFile();
			currentItem.retrieveFileFromTnx(lt_ref_id.toString(),
					lt_tnx_id.toString());

			currentItem.delete();
			result.add(currentItem);
		}

		profiler.stop(LineItemFile.class, "Line Item File Delete Previous");
		profiler.print(LineItemFile.class, "Line Item File Delete Previous",
				type);
		profiler.release(LineItemFile.class, "Line Item File Delete Previous");

	}

	/**
	 * Returns the [ref_id, tnx_id] pairs of the line items attached to the
	 * given purchase order transaction.
	 */
	private static List getReferencesFromPO(String ref_id, String tnx_id)
			throws GTPException
	{
		// Profiled under its own label, ended on both the success and the failure path.
		final Profiler profiler = Profiler.inst();
		profiler.start(LineItemFile.class, "Line Item File getReferencesFromPO");

		final ArrayList result = new ArrayList();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();
		final List<Object> bindVariable = new ArrayList<Object>();
		// Rows are ordered by ref_id (column 1), so callers receive line items in reference order.
		query.append("select ").append("ref_id, tnx_id, line_item_number")
				.append(" from ").append("GTP_PRODUCT_LT_TNX")
				.append(" where po_ref_id= ? ").append(" and po_tnx_id= ?")
				.append(" order by 1");

		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			// Bind order follows the placeholders: the purchase order ref_id first, then its
			// tnx_id.
			bindVariable.add(ref_id);
			bindVariable.add(tnx_id);
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			while (rset.next())
			{
				// Each row becomes a fresh two-element list; no matching rows gives an empty list,
				// never null.
				final ArrayList el = new ArrayList();
				el.add(rset.getString(1));
				el.add(rset.getString(2));

				result.add(el);
			}
			profiler.stop(LineItemFile.class, "Line Item File getReferencesFromPO");
			profiler.print(LineItemFile.class, "Line Item File getReferencesFromPO",
					"retrieve po_ref_id=" + ref_id + " po_tnx_id=" + tnx_id);
			profiler.release(LineItemFile.class, "Line Item File getReferencesFromPO");
			// The list is built before the finally block runs, so closing resources cannot change
			// what is returned.
			return result;

		}
		catch (final Exception e)
		{
			// Any failure, from getting the connection to reading rows, ends the profiler entry
			// and is rethrown as GTPException carrying the SQL text.
			profiler.stop(LineItemFile.class, "Line Item File getReferencesFromPO");
			profiler.print(LineItemFile.class, "Line Item File getReferencesFromPO",
					"not retrieved ");
			profiler.release(LineItemFile.class, "Line Item File getReferencesFromPO");
			throw new GTPException(null,
					"Line Item File, Exception, getReferencesFromPO - "
							+ query, e);
		}

		finally
		{
			// Runs on both paths: the result set and statement are closed if they were opened, and
			// releaseConnection is called even when con is still null because getConnection
			// failed.
			try
			{
				if (rset != null)
				{
					rset.close();
				}
				if (stmt != null)
				{
					stmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch (final Exception exc)
			{
				new GTPException(null,
						"Line Item File, getReferencesFromPO - " + query, exc);
			}
		}
	}

	/**
	 * Loads every line item attached to the purchase order transaction as a full LineItemFile, in
	 * the ref_id order of getReferencesFromPO. Each item costs its own round of retrievals through
	 * retrieveFileFromTnx, and the result is an empty list when none are attached.
	 */
	public static List retrieveListOfPOLineItems(String po_ref_id,
			String po_tnx_id) throws GTPException
	{
		List result = new ArrayList();
		// Retrieve references for line item
		for (Iterator referencesIterator = LineItemFile
				.getReferencesFromPO(po_ref_id, po_tnx_id).iterator(); referencesIterator
				.hasNext();)
		{
			List currentLTReferences = (List) referencesIterator.next();
			Object lt_ref_id = currentLTReferences.get(0);
			Object lt_tnx_id = currentLTReferences.get(1);
			LineItemFile currentItem = new LineItemFile();
			currentItem.retrieveFileFromTnx(lt_ref_id.toString(),
					lt_tnx_id.toString());
			result.add(currentItem);
		}
		return result;
	}

	/**
	 * The line item record itself. It also carries po_ref_id and po_tnx_id, which getPo_ref_id
	 * reads to decide whether routing summaries apply.
	 */
	private LineItem lineItem = new LineItem();

	/**
	 * Inco terms are the only child set fetched without a type filter besides shipment schedules;
	 * both key on ref_id and tnx_id alone.
	 */
	private BulkDataSet listOfIncoTerms = new BulkDataSet(IncoTerm.class);

	/**
	 * Adjustments, taxes and freight charges all hold Allowance records; fillFileWith and
	 * retrieveFileFromTnx split them by allowance_type "02", "01" and "03" respectively.
	 */
	private BulkDataSet listOfAdjustments = new BulkDataSet(Allowance.class);

	private BulkDataSet listOfTaxes = new BulkDataSet(Allowance.class);

	private BulkDataSet listOfFreightCharges = new BulkDataSet(Allowance.class);

	/**
	 * Identifiers, categories and characteristics all hold Goods records, split by goods_type
	 * "01", "02" and "03" respectively.
	 */
	private BulkDataSet listOfProductIdentifiers = new BulkDataSet(
			Goods.class);

	private BulkDataSet listOfProductCategories = new BulkDataSet(
			Goods.class);

	private BulkDataSet listOfProductCharacteristics = new BulkDataSet(
			Goods.class);
	
	/**
	 * Shipment schedules get a newly generated shipment_id each time save runs.
	 */
	private BulkDataSet listOfShipmentSchedules = new BulkDataSet(
			ShipmentSchedule.class);

	/**
	 * A final plain List rather than a BulkDataSet. It cannot be swapped, so its setter appends,
	 * and it is saved, deleted and merged through RoutingSummaryFile calls instead of BulkDataSet
	 * ones.
	 */
	private final List<RoutingSummaryFile> listOfRoutingSummaries = new ArrayList<RoutingSummaryFile>();


	public LineItemFile()
	{

		super();

		// Every constructor except the template one runs this through this(), so they all start
		// with product code "LT" and the child collections made by the field initializers.
		getProduct_code().setValue("LT");

	}

	/**
	 * Converts a master line item file into a transaction one: each master child record is turned
	 * into its transaction counterpart by the matching constructor and added to a fresh set.
	 * Routing summaries and shipment schedules are instead appended to the collections the field
	 * initializers created.
	 */
	public LineItemFile(MasterLineItemFile masterLineItemFile)
			throws GTPException
	{

		this();
		// ------------------------------------------------------------------
		// Line Item
		// ------------------------------------------------------------------
		setLineItem(new LineItem(masterLineItemFile.getLineItem()));

		// ------------------------------------------------------------------
		// Inco Terms
		// ------------------------------------------------------------------
		setListOfIncoTerms(new BulkDataSet(IncoTerm.class));

		// Build new list of inco terms
		for (Iterator iterator = masterLineItemFile.getListOfIncoTerms()
				.iterator(); iterator.hasNext();)
		{
			MasterIncoTerm masterIncoTerm = (MasterIncoTerm) iterator.next();
			IncoTerm incoTerm = new IncoTerm(masterIncoTerm);
			getListOfIncoTerms().add(incoTerm);
		}

		// ------------------------------------------------------------------
		// Adjustments
		// ------------------------------------------------------------------
		setListOfAdjustments(new BulkDataSet(Allowance.class));
		// Build new list of adjustments
		for (Iterator iterator = masterLineItemFile.getListOfAdjustments()
				.iterator(); iterator.hasNext();)
		{
			MasterAllowance masterAllowance = (MasterAllowance) iterator.next();
			Allowance allowance = new Allowance(masterAllowance);
			getListOfAdjustments().add(allowance);
		}

		// ------------------------------------------------------------------
		// Taxes
		// ------------------------------------------------------------------
		setListOfTaxes(new BulkDataSet(Allowance.class));
		// Build new list of taxes
		for (Iterator iterator = masterLineItemFile.getListOfTaxes().iterator(); iterator
				.hasNext();)
		{
			MasterAllowance masterAllowance = (MasterAllowance) iterator.next();
			Allowance allowance = new Allowance(masterAllowance);
			getListOfTaxes().add(allowance);
		}

		// ------------------------------------------------------------------
		// Freight Charges
		// ------------------------------------------------------------------
		setListOfFreightCharges(new BulkDataSet(Allowance.class));
		// Build new list of freight charges
		for (Iterator iterator = masterLineItemFile.getListOfFreightCharges()
				.iterator(); iterator.hasNext();)
		{
			MasterAllowance masterAllowance = (MasterAllowance) iterator.next();
			Allowance allowance = new Allowance(masterAllowance);
			getListOfFreightCharges().add(allowance);
		}

		// ------------------------------------------------------------------
		// Product Identifiers
		// ------------------------------------------------------------------
		setListOfProductIdentifiers(new BulkDataSet(Goods.class));
		// Build new list of product identifiers
		for (Iterator iterator = masterLineItemFile
				.getListOfProductIdentifiers().iterator(); iterator.hasNext();)
		{
			MasterGoods masterProductIdentifiers = (MasterGoods) iterator
					.next();
			Goods productIdentifers = new Goods(masterProductIdentifiers);
			getListOfProductIdentifiers().add(productIdentifers);
		}

		// ------------------------------------------------------------------
		// Product Categories
		// ------------------------------------------------------------------
		setListOfProductCategories(new BulkDataSet(Goods.class));
		// Build new list of product categories
		for (Iterator iterator = masterLineItemFile
				.getListOfProductCategories().iterator(); iterator.hasNext();)
		{
			MasterGoods masterProductCategories = (MasterGoods) iterator
					.next();
			Goods productCategories = new Goods(masterProductCategories);
			getListOfProductCategories().add(productCategories);
		}

		// ------------------------------------------------------------------
		// Product Characteristics
		// ------------------------------------------------------------------
		setListOfProductCharacteristics(new BulkDataSet(Goods.class));
		// Build new list of product characteristics
		for (Iterator iterator = masterLineItemFile
				.getListOfProductCharacteristics().iterator(); iterator
				.hasNext();)
		{
			MasterGoods masterProductCharacteristics = (MasterGoods) iterator
					.next();
			Goods productCharacteristics = new Goods(
					masterProductCharacteristics);
			getListOfProductCharacteristics().add(productCharacteristics);
		}

        // ------------------------------------------------------------------
		// Routing summaries
		// ------------------------------------------------------------------
		for (Iterator iterator = masterLineItemFile
				.getListOfRoutingSummaries().iterator(); iterator.hasNext();)
		{
			// Master routing summaries are converted one by one through the RoutingSummaryFile
			// constructor that takes a MasterRoutingSummaryFile.
			MasterRoutingSummaryFile masterRoutingSummaryFile = (MasterRoutingSummaryFile) iterator
					.next();
			RoutingSummaryFile routingSummaryFile = new RoutingSummaryFile(masterRoutingSummaryFile);
			this.getListOfRoutingSummaries().add(routingSummaryFile);
		}

		// ------------------------------------------------------------------
		// Shipment Schedules
		// ------------------------------------------------------------------
		for (Iterator iterator = masterLineItemFile
				.getListOfShipmentSchedules().iterator(); iterator.hasNext();)
		{
			MasterShipmentSchedule masterShipmentSchedule = (MasterShipmentSchedule) iterator
					.next();
			ShipmentSchedule shipmentSchedule = new ShipmentSchedule(
					masterShipmentSchedule);
			getListOfShipmentSchedules().add(shipmentSchedule);
		}
	}

	/**
	 * Copies another transaction file child by child. Each copied child has ref_id and tnx_id
	 * cleared so it carries none of the source transaction's identifiers. save() later stamps this
	 * file's ids onto the inco terms, allowances, goods and shipment schedules, and routing
	 * summaries take them through synchronizeWithParent.
	 */
	public LineItemFile(LineItemFile coherent) throws GTPException
	{

		this();
		// ------------------------------------------------------------------
		// Line Item
		// ------------------------------------------------------------------
		setLineItem(new LineItem(coherent.getLineItem()));

		// ------------------------------------------------------------------
		// Inco Terms
		// ------------------------------------------------------------------
		setListOfIncoTerms(new BulkDataSet(IncoTerm.class));

		// Build new list of inco terms
		for (Iterator iterator = coherent.getListOfIncoTerms().iterator(); iterator
				.hasNext();)
		{
			// The source sets must hold transaction records (IncoTerm, Allowance, Goods and so
			// on), not master ones, or these casts throw.
			IncoTerm masterIncoTerm = (IncoTerm) iterator.next();
			IncoTerm incoTerm = new IncoTerm(masterIncoTerm);
			// The ids are cleared on the copy after construction, so the source record keeps its
			// own.
			incoTerm.getRef_id().setValue(null);
			incoTerm.getTnx_id().setValue(null);
			getListOfIncoTerms().add(incoTerm);
		}

		// ------------------------------------------------------------------
		// Adjustments
		// ------------------------------------------------------------------
		setListOfAdjustments(new BulkDataSet(Allowance.class));
		// Build new list of adjustments
		for (Iterator iterator = coherent.getListOfAdjustments().iterator(); iterator
				.hasNext();)
		{
			Allowance masterAllowance = (Allowance) iterator.next();
			Allowance allowance = new Allowance(masterAllowance);
			allowance.getRef_id().setValue(null);
			allowance.getTnx_id().setValue(null);
			getListOfAdjustments().add(allowance);
		}

		// ------------------------------------------------------------------
		// Taxes
		// ------------------------------------------------------------------
		setListOfTaxes(new BulkDataSet(Allowance.class));
		// Build new list of taxes
		for (Iterator iterator = coherent.getListOfTaxes().iterator(); iterator
				.hasNext();)
		{
			Allowance masterAllowance = (Allowance) iterator.next();
			Allowance allowance = new Allowance(masterAllowance);
			allowance.getRef_id().setValue(null);
			allowance.getTnx_id().setValue(null);
			getListOfTaxes().add(allowance);
		}

		// ------------------------------------------------------------------
		// Freight Charges
		// ------------------------------------------------------------------
		setListOfFreightCharges(new BulkDataSet(Allowance.class));
		// Build new list of freight charges
		for (Iterator iterator = coherent.getListOfFreightCharges().iterator(); iterator
				.hasNext();)
		{
			Allowance masterAllowance = (Allowance) iterator.next();
			Allowance allowance = new Allowance(masterAllowance);
			allowance.getRef_id().setValue(null);
			allowance.getTnx_id().setValue(null);
			getListOfFreightCharges().add(allowance);
		}

		// ------------------------------------------------------------------
		// Product Identifiers
		// ------------------------------------------------------------------
		setListOfProductIdentifiers(new BulkDataSet(Goods.class));
		// Build new list of product identifiers
		for (Iterator iterator = coherent.getListOfProductIdentifiers()
				.iterator(); iterator.hasNext();)
		{
			Goods masterProductIdentifiers = (Goods) iterator
					.next();
			Goods productIdentifers = new Goods(
					masterProductIdentifiers);
			productIdentifers.getRef_id().setValue(null);
			productIdentifers.getTnx_id().setValue(null);
			getListOfProductIdentifiers().add(productIdentifers);
		}

		// ------------------------------------------------------------------
		// Product Categories
		// ------------------------------------------------------------------
		setListOfProductCategories(new BulkDataSet(Goods.class));
		// Build new list of product categories
		for (Iterator iterator = coherent.getListOfProductCategories()
				.iterator(); iterator.hasNext();)
		{
			Goods masterProductCategories = (Goods) iterator
					.next();
			Goods productCategories = new Goods(masterProductCategories);
			productCategories.getRef_id().setValue(null);
			productCategories.getTnx_id().setValue(null);
			getListOfProductCategories().add(productCategories);
		}

		// ------------------------------------------------------------------
		// Product Characteristics
		// ------------------------------------------------------------------
		setListOfProductCharacteristics(new BulkDataSet(Goods.class));
		// Build new list of product characteristics
		for (Iterator iterator = coherent
				.getListOfProductCharacteristics().iterator(); iterator
				.hasNext();)
		{
			Goods masterProductCharacteristics = (Goods) iterator
					.next();
			Goods productCharacteristics = new Goods(
					masterProductCharacteristics);
			productCharacteristics.getRef_id().setValue(null);
			productCharacteristics.getTnx_id().setValue(null);
			getListOfProductCharacteristics().add(productCharacteristics);
		}
        
        
        // ------------------------------------------------------------------
		// Routing summaries
		// ------------------------------------------------------------------
		for (Iterator iterator = coherent
				.getListOfRoutingSummaries().iterator(); iterator.hasNext();)
		{
			RoutingSummaryFile masterRoutingSummaryFile = (RoutingSummaryFile) iterator
					.next();
			RoutingSummaryFile routingSummaryFile = new RoutingSummaryFile(masterRoutingSummaryFile);
			routingSummaryFile.getRef_id().setValue(null);
			routingSummaryFile.getTnx_id().setValue(null);
			this.getListOfRoutingSummaries().add(routingSummaryFile);
		}


		// ------------------------------------------------------------------
		// Shipment Schedules
		// ------------------------------------------------------------------
		for (Iterator iterator = coherent
				.getListOfShipmentSchedules().iterator(); iterator.hasNext();)
		{
			ShipmentSchedule shipmentSchedule = (ShipmentSchedule) iterator
					.next();
			// Shipment schedules, like routing summaries, are appended to the collection created
			// by the field initializer rather than to a new set.
			ShipmentSchedule newShipmentSchedule = new ShipmentSchedule(shipmentSchedule);

			newShipmentSchedule.getRef_id().setValue(null);
			newShipmentSchedule.getTnx_id().setValue(null);
			getListOfShipmentSchedules().add(newShipmentSchedule);
		}

	}

	public LineItemFile(String xml, String locale) throws GTPException
	{
		// Same as the three-argument constructor with no parent file.
		this(xml, null, locale);
	}
    
	public LineItemFile(String xml, TransactionProductFile tpf, String locale)
			throws GTPException
	{
		// Parses the XML through the line item save stylesheet into a map of class name to a list
		// of objects, then fills this file from that map. Validation steps are then retrieved for
		// the ids now on the file, so that call must stay after fillFileWith.
		this();

		Map lineItemObjects;
		try
		{
			lineItemObjects = GTPDocumentParser.getBulkObjects(xml, 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LT_SAVE_URL), 
					locale);
		}
		catch (IOException e)
		{
			// An IOException from the parse step is rethrown wrapped in GTPException.
			throw new GTPException(e);
		}

 		fillFileWith(lineItemObjects);
 		// Retrieve Validation Steps
 		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id()
				.getValue());
	}

	public LineItemFile(TemplateLineItemFile templateLineItemFile)
			throws GTPException
	{

		// Calls super(templateLineItemFile) instead of this(), so it sets product code "LT"
		// itself. Only the line item and the seven inco term, allowance and goods sets are copied
		// from the template; routing summaries and shipment schedules keep the collections created
		// by the field initializers.
		super(templateLineItemFile);

		getProduct_code().setValue("LT");

		// ------------------------------------------------------------------
		// Line Item
		// ------------------------------------------------------------------
		setLineItem(new LineItem(templateLineItemFile.getLineItem()));

		// ------------------------------------------------------------------
		// Inco Terms
		// ------------------------------------------------------------------
		setListOfIncoTerms(new BulkDataSet(IncoTerm.class));

		// Build new list of inco terms
		for (Iterator iterator = templateLineItemFile.getListOfIncoTerms().iterator(); iterator
				.hasNext();)
		{
			TemplateIncoTerm templateIncoTerm = (TemplateIncoTerm) iterator.next();
			IncoTerm incoTerm = new IncoTerm(templateIncoTerm);
			getListOfIncoTerms().add(incoTerm);
		}

		// ------------------------------------------------------------------
		// Adjustments
		// ------------------------------------------------------------------
		setListOfAdjustments(new BulkDataSet(Allowance.class));
		// Build new list of adjustments
		for (Iterator iterator = templateLineItemFile.getListOfAdjustments()
				.iterator(); iterator.hasNext();)
		{
			// Each template allowance becomes a transaction Allowance through its template
			// constructor; the same pattern applies to inco terms and goods.
			TemplateAllowance TemplateAllowance = (TemplateAllowance) iterator.next();
			Allowance allowance = new Allowance(TemplateAllowance);
			getListOfAdjustments().add(allowance);
		}

		// ------------------------------------------------------------------
		// Taxes
		// ------------------------------------------------------------------
		setListOfTaxes(new BulkDataSet(Allowance.class));
		// Build new list of taxes
		for (Iterator iterator = templateLineItemFile.getListOfTaxes().iterator(); iterator
				.hasNext();)
		{
			TemplateAllowance TemplateAllowance = (TemplateAllowance) iterator.next();
			Allowance allowance = new Allowance(TemplateAllowance);
			getListOfTaxes().add(allowance);
		}

		// ------------------------------------------------------------------
		// Freight Charges
		// ------------------------------------------------------------------
		setListOfFreightCharges(new BulkDataSet(Allowance.class));
		// Build new list of freight charges
		for (Iterator iterator = templateLineItemFile.getListOfFreightCharges()
				.iterator(); iterator.hasNext();)
		{
			TemplateAllowance TemplateAllowance = (TemplateAllowance) iterator.next();
			Allowance allowance = new Allowance(TemplateAllowance);
			getListOfFreightCharges().add(allowance);
		}

		// ------------------------------------------------------------------
		// Product Identifiers
		// ------------------------------------------------------------------
		setListOfProductIdentifiers(new BulkDataSet(Goods.class));
		// Build new list of product identifiers
		for (Iterator iterator = templateLineItemFile
				.getListOfProductIdentifiers().iterator(); iterator.hasNext();)
		{
			TemplateGoods TemplateProductIdentifiers = (TemplateGoods) iterator
					.next();
			Goods productIdentifers = new Goods(TemplateProductIdentifiers);
			getListOfProductIdentifiers().add(productIdentifers);
		}

		// ------------------------------------------------------------------
		// Product Categories
		// ------------------------------------------------------------------
		setListOfProductCategories(new BulkDataSet(Goods.class));
		// Build new list of product categories
		for (Iterator iterator = templateLineItemFile
				.getListOfProductCategories().iterator(); iterator.hasNext();)
		{
			TemplateGoods TemplateProductCategories = (TemplateGoods) iterator
					.next();
			Goods productCategories = new Goods(TemplateProductCategories);
			getListOfProductCategories().add(productCategories);
		}

		// ------------------------------------------------------------------
		// Product Characteristics
		// ------------------------------------------------------------------
		setListOfProductCharacteristics(new BulkDataSet(Goods.class));
		// Build new list of product characteristics
		for (Iterator iterator = templateLineItemFile
				.getListOfProductCharacteristics().iterator(); iterator
				.hasNext();)
		{
			TemplateGoods TemplateProductCharacteristics = (TemplateGoods) iterator
					.next();
			Goods productCharacteristics = new Goods(
					TemplateProductCharacteristics);
			getListOfProductCharacteristics().add(productCharacteristics);
		}

	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(FileVisitor fileVisitor)
	{
		// Hands this file to the visitor so the visitor can act on a line item file.
		fileVisitor.visit(this);
	}

	
	/**
	 * Merges another line item file into this one, collection by collection. The line item is
	 * completed from lifTnx's product object, each BulkDataSet completes itself from its
	 * counterpart, and routing summaries use the list merge in RoutingSummaryFile.completeWith.
	 * The static completeWith calls this for dest items whose line item number matches a src item.
	 */
	public void completeWith(LineItemFile lifTnx) throws GTPException
	{
		
		// Complete Line Item Object
		getLineItem().completeWith(lifTnx.getProduct());

		// Complete IncoTerms
		getListOfIncoTerms().completeWith(lifTnx.getListOfIncoTerms());

		// Complete Adjustments
		getListOfAdjustments().completeWith(lifTnx.getListOfAdjustments());

		// Complete Taxes
		getListOfTaxes().completeWith(lifTnx.getListOfTaxes());

		// Complete Freight Charges
		getListOfFreightCharges().completeWith(
				lifTnx.getListOfFreightCharges());

		// Complete Product Identifiers
		getListOfProductIdentifiers().completeWith(
				lifTnx.getListOfProductIdentifiers());

		// Complete Product Categories
		getListOfProductCategories().completeWith(
				lifTnx.getListOfProductCategories());

		// Complete Product Characteristics
		getListOfProductCharacteristics().completeWith(
				lifTnx.getListOfProductCharacteristics());

        // Complete Routing Summary
        RoutingSummaryFile.completeWith(getListOfRoutingSummaries(), lifTnx.getListOfRoutingSummaries());

		// Complete Shipment Schedule
		getListOfShipmentSchedules().completeWith(lifTnx.getListOfShipmentSchedules());		
	}

	@Override
	public void delete() throws GTPException
	{

		// Child records are removed first, set by set, then each routing summary through its own
		// delete, and the base record last with super.delete(). Routing summaries are reached only
		// if they were loaded into the list, which is why deletePrevious loads each file before
		// deleting it.
		getLineItem().deletePrevious();
		getListOfIncoTerms().deletePrevious();
		getListOfAdjustments().deletePrevious();
		getListOfTaxes().deletePrevious();
		getListOfFreightCharges().deletePrevious();
		getListOfProductIdentifiers().deletePrevious();
		getListOfProductCategories().deletePrevious();
		getListOfProductCharacteristics().deletePrevious();
		getListOfShipmentSchedules().deletePrevious();
        for(RoutingSummaryFile rs : getListOfRoutingSummaries()){
        	rs.delete();
        }
		super.delete();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.TransactionProductFile#fillFileWith(java
	 * .util.Map)
	 */
	@Override
	public void fillFileWith(Map lineItemObjects) throws GTPException
	{

		// Without a LineItem entry the method returns at once, leaving the file unchanged and
		// skipping super.fillFileWith, which otherwise runs after all child collections are
		// filled.
		if (!lineItemObjects
				.containsKey(LineItem.class.getName()))
			return;

		// Only the first LineItem in the list is used; the map holds one list per class name.
		LineItem lineItem = (LineItem) ((List) lineItemObjects
				.get(LineItem.class
						.getName())).iterator().next();

		setLineItem(lineItem);
		getProduct_code().setValue("LT");

		// Transaction already saved ?
		String ref_id = lineItem.getRef_id().getValue();
		// A ref_id on the parsed line item marks the transaction as already stored. Each child
		// kind below follows the same rule: the XML wins when the map has the key, otherwise
		// stored rows are loaded when saved, otherwise nothing is added.
		boolean isSaved = !lineItem.getRef_id().isNull();
		BulkReferencesSet references = new BulkReferencesSet();

		// products identifiers object
		if (lineItemObjects
				.get("com.oblatro.portal.openaccount.product.baseline.util.Goods") != null)
		{
			// Only the key's presence matters: a present but empty list still skips the database
			// lookup.
			List productsList = (List) lineItemObjects
					.get("com.oblatro.portal.openaccount.product.baseline.util.Goods");
			for (Iterator goodIter = productsList.iterator(); goodIter
					.hasNext();)
			{
				Goods goods = (Goods) goodIter.next();
				// Example: a Goods with goods_type "02" goes to product categories. Any type other
				// than "01", "02" or "03" is dropped without error.
				if (goods.getGoods_type().getValue().equals("01"))
				{
					getListOfProductIdentifiers().add(goods);
				}
				else if (goods.getGoods_type().getValue().equals("02"))
				{
					getListOfProductCategories().add(goods);
				}
				else if (goods.getGoods_type().getValue().equals("03"))
				{
					getListOfProductCharacteristics().add(goods);
				}
			}
		}
		// transaction already saved into database => retrieve goods from
		// database
		else if (isSaved)
		{
			// ProductIdentifier
			references.clear();
			// One references set is shared by every lookup in this method and is cleared first
			// each time; otherwise filters from the previous lookup would carry into the next
			// query.
			references.add(new BulkReference("ref_id", ref_id));
			references.add(new BulkReference("tnx_id", lineItem.getTnx_id()
					.getValue()));
			references.add(new BulkReference("goods_type", "01"));
			getListOfProductIdentifiers().retrieveListOf(references,
					"goods_id");
			// ProductCategories
			references.clear();
			references.add(new BulkReference("ref_id", ref_id));
			references.add(new BulkReference("tnx_id", lineItem.getTnx_id()
					.getValue()));
			references.add(new BulkReference("goods_type", "02"));
			getListOfProductCategories().retrieveListOf(references,
					"goods_id");
			// ProductCharacteristics
			references.clear();
			references.add(new BulkReference("ref_id", ref_id));
			references.add(new BulkReference("tnx_id", lineItem.getTnx_id()
					.getValue()));
			references.add(new BulkReference("goods_type", "03"));
			getListOfProductCharacteristics().retrieveListOf(references,
					"goods_id");
		}

		// incoTerms object
		if (lineItemObjects
				.get("com.oblatro.portal.openaccount.product.baseline.util.IncoTerm") != null)
		{
			List incoTermsList = (List) lineItemObjects
					.get("com.oblatro.portal.openaccount.product.baseline.util.IncoTerm");
			for (Iterator incoTermIter = incoTermsList
					.iterator(); incoTermIter.hasNext();)
			{
				IncoTerm incoTerm = (IncoTerm) incoTermIter.next();
				// Parsed inco terms are added as they come, with no type split.
				getListOfIncoTerms().add(incoTerm);
			}
		}
		else if (isSaved)
		{
			// IncoTerms
			references.clear();
			references.add(new BulkReference("ref_id", ref_id));
			references.add(new BulkReference("tnx_id", lineItem.getTnx_id()
					.getValue()));
			getListOfIncoTerms().retrieveListOf(references,
					"inco_term_id");
		}

		// RoutingSummary object 
		if (lineItem.getPo_ref_id().getValue().startsWith("IO")
				|| lineItem.getPo_ref_id().getValue().startsWith("PO")
				|| lineItem.getPo_ref_id().getValue().startsWith("EA"))
        {
			// Reached only when po_ref_id starts with "IO", "PO" or "EA". For other line items the
			// routing list stays as it was, whatever the XML holds.
			if (lineItemObjects
					.get(RoutingSummaryFile.class.getName()) != null)
			{
				List routingSummariesList = (List) lineItemObjects
						.get(RoutingSummaryFile.class.getName());
				
				for (Iterator routingSummariesIter = routingSummariesList
						.iterator(); routingSummariesIter.hasNext();)
				{
					RoutingSummaryFile rsFile = (RoutingSummaryFile) routingSummariesIter.next();
					getListOfRoutingSummaries().add(rsFile);
				}
			}
			else if (isSaved)
			{
                // When nothing is stored for this transaction, routing summaries fall back to
                // those of the master line item file found by ref_id, each converted into a
                // transaction routing summary.
                List tmpListOfRoutingSummaries = RoutingSummaryFile.retrieveListOfRoutingSummaries(ref_id, 
                        lineItem.getTnx_id().getValue());
                if (tmpListOfRoutingSummaries.size()==0)
                {
                    MasterLineItemFile masterLineItemFile = new MasterLineItemFile(this);
                    masterLineItemFile.retrieveFileFromExisting(ref_id);
                    // A null list and an empty list both mean the master has no routing summaries,
                    // and the list here stays empty.
                    if (masterLineItemFile.getListOfRoutingSummaries() != null && masterLineItemFile.getListOfRoutingSummaries().size()!=0){
                        for (Iterator iterator = masterLineItemFile
                                .getListOfRoutingSummaries().iterator(); iterator.hasNext();)
                        {
                            MasterRoutingSummaryFile masterRoutingSummaryFile = (MasterRoutingSummaryFile) iterator
                                    .next();
                            RoutingSummaryFile routingSummaryFile = new RoutingSummaryFile(masterRoutingSummaryFile);
                            this.getListOfRoutingSummaries().add(routingSummaryFile);
                        }
                    }
                }
                else
                {
                    // Stored routing summaries are appended to the final list, so any entries
                    // already in it remain.
                    getListOfRoutingSummaries().addAll(tmpListOfRoutingSummaries);
                }
			}
        }

		// Allowance object
		if (lineItemObjects
				.get("com.oblatro.portal.openaccount.product.baseline.util.Allowance") != null)
		{
			List allowancesList = (List) lineItemObjects
					.get("com.oblatro.portal.openaccount.product.baseline.util.Allowance");
			for (Iterator allowanceIter = allowancesList.iterator(); allowanceIter
					.hasNext();)
			{
				Allowance allowance = (Allowance) allowanceIter.next();
				// Allowances are split by allowance_type: "02" to adjustments, "01" to taxes, "03"
				// to freight charges. The code-to-set pairing differs from goods, and other types
				// are dropped.
				if (allowance.getAllowance_type().getValue().equals("02"))
				{
					getListOfAdjustments().add(allowance);
				}
				else if (allowance.getAllowance_type().getValue().equals("01"))
				{
					getListOfTaxes().add(allowance);
				}
				else if (allowance.getAllowance_type().getValue().equals("03"))
				{
					getListOfFreightCharges().add(allowance);
				}
			}
		}
		else if (isSaved)
		{
			// Adjustments
			references.clear();
			references.add(new BulkReference("ref_id", ref_id));
			references.add(new BulkReference("tnx_id", lineItem.getTnx_id()
					.getValue()));
			references.add(new BulkReference("allowance_type", "02"));
			getListOfAdjustments().retrieveListOf(references,
					"allowance_id");
			// Taxes
			references.clear();
			references.add(new BulkReference("ref_id", ref_id));
			references.add(new BulkReference("tnx_id", lineItem.getTnx_id()
					.getValue()));
			references.add(new BulkReference("allowance_type", "01"));
			getListOfTaxes().retrieveListOf(references, "allowance_id");
			// Freight Charges
			references.clear();
			references.add(new BulkReference("ref_id", ref_id));
			references.add(new BulkReference("tnx_id", lineItem.getTnx_id()
					.getValue()));
			references.add(new BulkReference("allowance_type", "03"));
			getListOfFreightCharges().retrieveListOf(references,
					"allowance_id");
		}

		// Shipment Schedules object
		if (lineItemObjects
				.get(TechnicalResourceProvider.CLASS_SHIPMENT_SCHEDULE_TNX) != null)
		{
			// Shipment schedules are looked up under a resource constant rather than the literal
			// class name used for the other child kinds.
			List shipmentSchedulesList = (List) lineItemObjects
					.get(TechnicalResourceProvider.CLASS_SHIPMENT_SCHEDULE_TNX);
			for (Iterator shipmentScheduleIter = shipmentSchedulesList
					.iterator(); shipmentScheduleIter.hasNext();)
			{
				ShipmentSchedule shipmentSchedule = (ShipmentSchedule) shipmentScheduleIter
						.next();
				getListOfShipmentSchedules().add(shipmentSchedule);
			}
		}
		else if (isSaved)
		{
			// Shipment Schedules
			references.clear();
			references.add(new BulkReference("ref_id", ref_id));
			references.add(new BulkReference("tnx_id", lineItem.getTnx_id()
					.getValue()));
			// Shipment schedules are fetched by ref_id and tnx_id alone, with no type filter.
			getListOfShipmentSchedules().retrieveListOf(references,
					"shipment_id");
		}

		// By default fill the others fields
		super.fillFileWith(lineItemObjects);

	}

	/**
	 * Line items carry no back-office comment or free format text; these getters return null and
	 * the matching setters ignore their argument.
	 */
	@Override
	public Narrative getBo_comment()
	{
		return null;
	}

	@Override
    public Narrative getFree_format_text()
	{
		return null;
	}

	public LineItem getLineItem()
	{
		return lineItem;
	}

	public BulkDataSet getListOfAdjustments()
	{
		return listOfAdjustments;
	}

	public BulkDataSet getListOfFreightCharges()
	{
		return listOfFreightCharges;
	}

	public BulkDataSet getListOfIncoTerms()
	{
		return listOfIncoTerms;
	}

	public BulkDataSet getListOfProductCategories()
	{
		return listOfProductCategories;
	}

	public BulkDataSet getListOfProductCharacteristics()
	{
		return listOfProductCharacteristics;
	}

	public BulkDataSet getListOfProductIdentifiers()
	{
		return listOfProductIdentifiers;
	}

    public List<RoutingSummaryFile> getListOfRoutingSummaries()
    {
        return listOfRoutingSummaries;
    }

	public BulkDataSet getListOfShipmentSchedules()
	{
		return listOfShipmentSchedules;
	}

	public BulkDataSet getListOfTaxes()
	{
		return listOfTaxes;
	}

	/**
	 * No main bank is held for a line item; callers get null here and from getMain_bank_role_code,
	 * and setMain_bank discards its argument.
	 */
	@Override
	public Bank getMain_bank()
	{
		// Do not need to provide this information
		return null;
	}

	@Override
	public String getMain_bank_role_code()
	{
		// Do not need to provide this information
		return null;
	}

	/**
	 * Purchase order ids live on the line item, so these read and write through whichever line
	 * item is installed; replacing the line item changes what they return.
	 */
	public StringField getPo_ref_id()
	{

		return getLineItem().getPo_ref_id();
	}

	public StringField getPo_tnx_id()
	{
		return getLineItem().getPo_tnx_id();
	}

	
	
	/**
	 * No screen name is supplied for line items; callers get null.
	 */
	public String getScreenName() {
		// Do not need to provide this information
		return null;
	}
	
	@Override
	public TransactionProduct getTransactionProduct()
	{
		// The line item serves as the transaction product the base class works with;
		// setTransactionProduct casts back and throws ClassCastException for any other product
		// type.
		return getLineItem();
	}
	
	
	
	/**
	 * Loads the line item first, because the routing summary check below reads po_ref_id from it.
	 * Each child set is then loaded by ref_id and tnx_id, with a type filter where sets share a
	 * record class, and the base fields come last through super. Routing summaries are appended
	 * with addAll, so a second call on the same object adds them again.
	 */
	@Override
	public void retrieveFileFromTnx(String ref_id, String tnx_id)
			throws GTPException
	{

		//Retrieve LineItem object
		getLineItem().retrieveFromTnx(ref_id, tnx_id);

		
		BulkReferencesSet references = new BulkReferencesSet();
		
		// Retrieve Incoterms object
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		references.add(new BulkReference("tnx_id", tnx_id));
		getListOfIncoTerms().retrieveListOf(references, "inco_term_id");

		// Retrieve Adjustments object
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		references.add(new BulkReference("tnx_id", tnx_id));
		// Allowance filters match fillFileWith: "02" adjustments, "01" taxes, "03" freight
		// charges.
		references.add(new BulkReference("allowance_type", "02"));
		getListOfAdjustments().retrieveListOf(references,
				"allowance_id");

		// Retrieve Taxes object
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		references.add(new BulkReference("tnx_id", tnx_id));
		references.add(new BulkReference("allowance_type", "01"));
		getListOfTaxes().retrieveListOf(references, "allowance_id");

		// Retrieve Freight Charges object
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		references.add(new BulkReference("tnx_id", tnx_id));
		references.add(new BulkReference("allowance_type", "03"));
		getListOfFreightCharges().retrieveListOf(references,
				"allowance_id");

		// Retrieve Product Identifiers object
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		references.add(new BulkReference("tnx_id", tnx_id));
		// Goods filters match fillFileWith: "01" identifiers, "02" categories, "03"
		// characteristics.
		references.add(new BulkReference("goods_type", "01"));
		getListOfProductIdentifiers().retrieveListOf(references,
				"goods_id");

		// Retrieve Product Categories object
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		references.add(new BulkReference("tnx_id", tnx_id));
		references.add(new BulkReference("goods_type", "02"));
		getListOfProductCategories().retrieveListOf(references,
				"goods_id");

		// Retrieve Product Characteristics object
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		references.add(new BulkReference("tnx_id", tnx_id));
		references.add(new BulkReference("goods_type", "03"));
		getListOfProductCharacteristics().retrieveListOf(references,
				"goods_id");

		// Retrieve Shipment Schedules object
		references.clear();
		references.add(new BulkReference("ref_id", ref_id));
		references.add(new BulkReference("tnx_id", tnx_id));
		getListOfShipmentSchedules().retrieveListOf(references,
				"shipment_id");

        // Retrieve RoutingSummaries object
		if (getPo_ref_id().getValue().startsWith("IO")
				|| getPo_ref_id().getValue().startsWith("PO")
				|| getPo_ref_id().getValue().startsWith("EA"))
        {
        // Appended, not replaced, since the routing list is final.
        getListOfRoutingSummaries().addAll(RoutingSummaryFile.retrieveListOfRoutingSummaries(ref_id,
				tnx_id));
        }
		
		super.retrieveFileFromTnx(ref_id, tnx_id);
	}

	/**
	 * save line item object and saved variable required information
	 * 
	 */
	@Override
	public void save() throws GTPException
	{
		// Initialize variable
		ReferenceIdField ref_id = getRef_id();
		TransactionIdField tnx_id = getTnx_id();
		// A reference id with prefix "LT" or a transaction id is generated only when the file has
		// none; the generated values are held in these locals and given to the line item below.
		if (ref_id.getValue() == null)
		{
			// Generate a reference id if necessary
			ref_id = new ReferenceIdField(ReferenceIdGenerator
					.generate("LT"));
		}
		if (tnx_id.getValue() == null)
		{
			// Generate a transaction id if necessary
			tnx_id = new TransactionIdField(TransactionIdGenerator.generate());
		}

		// Need to call this method before using others fields, as defaults
		// fields are needed
		super.save();

		// Save LineItem object
		getLineItem().setRef_id(ref_id);
		// The line item receives the ref_id and tnx_id locals, while each child below is stamped
		// with getRef_id() and getTnx_id() of the file as they stand after super.save(), plus its
		// branch and company.
		getLineItem().setTnx_id(tnx_id);
		getLineItem().saveIntoDB();

		// Save Incoterms object
		for (Iterator incoTermIter = getListOfIncoTerms().iterator(); incoTermIter
				.hasNext();)
		{
			IncoTerm incoTerm = (IncoTerm) incoTermIter.next();
			incoTerm.setRef_id(getRef_id());
			incoTerm.setTnx_id(getTnx_id());
			incoTerm.setBrch_code(getBrch_code());
			incoTerm.setCompany_id(getCompany_id());
		}
		// Every child set is stamped before its saveIntoDB, so records that were copied with
		// cleared ids, or read under other ids, are saved under this transaction.
		getListOfIncoTerms().saveIntoDB();

		// Save Adjustments object
		for (Iterator iter = getListOfAdjustments().iterator(); iter.hasNext();)
		{
			Allowance allowance = (Allowance) iter.next();
			allowance.setRef_id(getRef_id());
			allowance.setTnx_id(getTnx_id());
			allowance.setBrch_code(getBrch_code());
			allowance.setCompany_id(getCompany_id());
		}
		getListOfAdjustments().saveIntoDB();

		// Save Taxes object
		for (Iterator iter = getListOfTaxes().iterator(); iter.hasNext();)
		{
			Allowance allowance = (Allowance) iter.next();
			allowance.setRef_id(getRef_id());
			allowance.setTnx_id(getTnx_id());
			allowance.setBrch_code(getBrch_code());
			allowance.setCompany_id(getCompany_id());
		}
		getListOfTaxes().saveIntoDB();

		// Save Freight Charges object
		for (Iterator iter = getListOfFreightCharges().iterator(); iter
				.hasNext();)
		{
			Allowance allowance = (Allowance) iter.next();
			allowance.setRef_id(getRef_id());
			allowance.setTnx_id(getTnx_id());
			allowance.setBrch_code(getBrch_code());
			allowance.setCompany_id(getCompany_id());
		}
		getListOfFreightCharges().saveIntoDB();

		// Save Product Identifiers object
		for (Iterator iter = getListOfProductIdentifiers().iterator(); iter
				.hasNext();)
		{
			Goods goods = (Goods) iter.next();
			goods.setRef_id(getRef_id());
			goods.setTnx_id(getTnx_id());
			goods.setBrch_code(getBrch_code());
			goods.setCompany_id(getCompany_id());
		}
		getListOfProductIdentifiers().saveIntoDB();

		// Save Product Categories object
		for (Iterator iter = getListOfProductCategories().iterator(); iter
				.hasNext();)
		{
			Goods goods = (Goods) iter.next();
			goods.setRef_id(getRef_id());
			goods.setTnx_id(getTnx_id());
			goods.setBrch_code(getBrch_code());
			goods.setCompany_id(getCompany_id());
		}
		getListOfProductCategories().saveIntoDB();

		// Save Product Characteristics object
		for (Iterator iter = getListOfProductCharacteristics().iterator(); iter
				.hasNext();)
		{
			Goods goods = (Goods) iter.next();
			goods.setRef_id(getRef_id());
			goods.setTnx_id(getTnx_id());
			goods.setBrch_code(getBrch_code());
			goods.setCompany_id(getCompany_id());
		}
		getListOfProductCharacteristics().saveIntoDB();

		// Save Routing Summaries for IO, PO and EA line items
		if (getPo_ref_id().getValue().startsWith("IO")
				|| getPo_ref_id().getValue().startsWith("PO")
				|| getPo_ref_id().getValue().startsWith("EA"))
		{
			// Stored routing summaries of this transaction are removed through
			// RoutingSummaryFile.deletePrevious before the list is written. Each summary then
			// takes its ids from this file through synchronizeWithParent before its own save().
			RoutingSummaryFile.deletePrevious(getRef_id().getValue(), getTnx_id().getValue());
			for (Iterator iter = getListOfRoutingSummaries().iterator(); iter.hasNext();)
			{
				RoutingSummaryFile rs = (RoutingSummaryFile) iter.next();
				rs.synchronizeWithParent(this);
				rs.save();
			}
		}

		// Save Shipment Schedules object
		for (Iterator iter = getListOfShipmentSchedules().iterator(); iter
				.hasNext();)
		{
			ShipmentSchedule shipmentSchedule = (ShipmentSchedule) iter.next();
			// Shipment schedules are stamped by value through their field objects.
			shipmentSchedule.getRef_id().setValue(getRef_id().getValue());
			shipmentSchedule.getTnx_id().setValue(getTnx_id().getValue());
			shipmentSchedule.getBrch_code().setValue(
					getBrch_code().getValue());
			shipmentSchedule.getCompany_id().setValue(
					getCompany_id().getValue());
			// A new shipment_id is generated on every save, replacing any id the schedule already
			// had.
			shipmentSchedule.getShipment_id().setValue(ShipmentSchedule.generateId());
		}
		getListOfShipmentSchedules().saveIntoDB();
	}

	@Override
	public void setBo_comment(Narrative narrative)
	{
		// Do not need to provide this information
	}

	@Override
	public void setFree_format_text(Narrative free_format_text)
	{
		// Do not need to provide this information
	}

	/**
	 * Replacing the line item also replaces the purchase order ids that getPo_ref_id and
	 * getPo_tnx_id reach.
	 */
	public void setLineItem(LineItem lineItem)
	{
		this.lineItem = lineItem;
	}

	/**
	 * The BulkDataSet setters swap the whole set object; the constructors use them to start from
	 * fresh sets before filling them.
	 */
	public void setListOfAdjustments(BulkDataSet listOfAdjustments)
	{
		this.listOfAdjustments = listOfAdjustments;
	}

	public void setListOfFreightCharges(BulkDataSet listOfFreightCharges)
	{
		this.listOfFreightCharges = listOfFreightCharges;
	}

	public void setListOfIncoTerms(BulkDataSet listOfIncoTerms)
	{
		this.listOfIncoTerms = listOfIncoTerms;
	}

	public void setListOfProductCategories(BulkDataSet listOfProductCategories)
	{
		this.listOfProductCategories = listOfProductCategories;
	}

	public void setListOfProductCharacteristics(
			BulkDataSet listOfProductCharacteristics)
	{
		this.listOfProductCharacteristics = listOfProductCharacteristics;
	}

	public void setListOfProductIdentifiers(BulkDataSet listOfProductIdentifiers)
	{
		this.listOfProductIdentifiers = listOfProductIdentifiers;
	}

    public void setListOfRoutingSummaries(final List<RoutingSummaryFile> listOfRoutingSummaries)
    {
    	// Appends to the final list instead of replacing it, so two calls accumulate entries; a
    	// null argument throws NullPointerException from addAll.
    	this.listOfRoutingSummaries.addAll(listOfRoutingSummaries);
    }

	public void setListOfShipmentSchedules(BulkDataSet listOfShipmentSchedules)
	{
		this.listOfShipmentSchedules = listOfShipmentSchedules;
	}

	public void setListOfTaxes(BulkDataSet listOfTaxes)
	{
		this.listOfTaxes = listOfTaxes;
	}

	@Override
	public void setMain_bank(Bank mainBank)
	{
		// Do not need to set this information
	}

	public void setPo_ref_id(ReferenceIdField po_ref_id)
	{
		getLineItem().setPo_ref_id(po_ref_id);
	}

	public void setPo_tnx_id(TransactionIdField po_tnx_id)
	{
		getLineItem().setPo_tnx_id(po_tnx_id);
	}

	@Override
	public void setTransactionProduct(TransactionProduct tp)
	{
		// Casts to LineItem; any other TransactionProduct throws ClassCastException.
		setLineItem((LineItem)tp);
	}

	public void synchronizeWithParent(BaseLineFile file)
	{
		// Both overloads hand the parent baseline file to the line item; which one runs is chosen
		// by the argument's static type.
		getLineItem().synchronizeWithParent(file);
	}

	public void synchronizeWithParent(BaseLineOAFile file)
	{
		getLineItem().synchronizeWithParent(file);
	}

	/*
	 * Return the file as an XML message
	 */
	@Override
	public String toExportedXML(String exportedPath, boolean exportContent)
	{

		// Builds the export message from the line item, then each child set under its container
		// and element names, then routing summaries. Unlike toXML, it appends nothing from the
		// base class.
		StringBuilder xml = new StringBuilder();
		xml.append("<lt_tnx_record>");

		xml.append(getLineItem().toExportedXML());
		xml.append(getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
		xml.append(getListOfAdjustments().toExportedXML("adjustments",
				"allowance"));
		xml.append(getListOfTaxes()
				.toExportedXML("taxes", "allowance"));
		xml.append(getListOfFreightCharges().toExportedXML("freight_charges",
				"allowance"));
		xml.append(getListOfProductIdentifiers().toExportedXML(
				"product_identifiers", "product_identifier"));
		xml.append(getListOfProductCategories().toExportedXML(
				"product_categories", "product_category"));
		xml.append(getListOfProductCharacteristics().toExportedXML(
				"product_characteristics", "product_characteristic"));
		xml.append(getListOfShipmentSchedules().toExportedXML("shipment_schedules",
				"shipment_schedule"));
        // Routing summaries are exported only for "IO", "PO" or "EA" orders, and only when the
        // list is non-empty; otherwise no routing_summaries element appears at all.
        if (getPo_ref_id().getValue().startsWith("IO")
				|| getPo_ref_id().getValue().startsWith("PO")
				|| getPo_ref_id().getValue().startsWith("EA"))
        {
            final List<RoutingSummaryFile> listofRs = this.getListOfRoutingSummaries();
			if (!listofRs.isEmpty())
		{
				xml.append("<routing_summaries>");
			xml.append(Tools.buildRsToExportedXMLTags(listofRs));
				xml.append("</routing_summaries>");
		}
        }

		xml.append("</lt_tnx_record>");

		return xml.toString();
	}
     
	@Override
	public String toXML(String locale)
	{

		// Same layout as toExportedXML, but the base class XML is appended before lt_tnx_record is
		// closed.
		StringBuilder xml = new StringBuilder();
		xml.append("<lt_tnx_record>");

		xml.append(getLineItem().toXML(locale));
		xml.append(getListOfIncoTerms().toXML(locale, "incoterms", "incoterm"));
		xml.append(getListOfAdjustments().toXML(locale, "adjustments",
				"allowance"));
		xml.append(getListOfTaxes()
				.toXML(locale, "taxes", "allowance"));
		xml.append(getListOfFreightCharges().toXML(locale, "freight_charges",
				"allowance"));
		xml.append(getListOfProductIdentifiers().toXML(locale,
				"product_identifiers", "product_identifier"));
		xml.append(getListOfProductCategories().toXML(locale,
				"product_categories", "product_category"));
		xml.append(getListOfProductCharacteristics().toXML(locale,
				"product_characteristics", "product_characteristic"));
		xml.append(getListOfShipmentSchedules().toXML(locale, "shipment_schedules",
				"shipment_schedule"));
		
        // For "IO", "PO" and "EA" orders a routing_summaries element is always written,
        // self-closed when the list is empty; other orders get none.
        if (getPo_ref_id().getValue().startsWith("IO")
				|| getPo_ref_id().getValue().startsWith("PO")
				|| getPo_ref_id().getValue().startsWith("EA"))
        {
            final List<RoutingSummaryFile> listofRs = this.getListOfRoutingSummaries();
			if (listofRs.isEmpty())
		{
				xml.append("<routing_summaries/>");           
		}
            else
            {
				xml.append("<routing_summaries>");
				xml.append(Tools.buildRsToXMLTags(locale, listofRs));
				xml.append("</routing_summaries>");
			}
        }

		xml.append(super.toXML(locale));
		xml.append("</lt_tnx_record>");

		// The full message is logged whenever debug is enabled for this class.
		LOG.debug("Line Item File, to XML =\n"+xml.toString());
		
		return xml.toString();
	}	
}

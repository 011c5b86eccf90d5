/*
 * Keeps one master line item record together with its child sets (incoterms, three kinds of
 * allowance, three kinds of goods, routing summaries and shipment schedules), and moves that group
 * between a transaction copy, the database and XML. A master copy is built from a LineItemFile,
 * filled from stored rows by retrieveFileFromExisting, merged with another copy through
 * completeWith, written back with save and removed with delete. The static helpers look up every
 * LT row under a purchase-order reference in GTP_PRODUCT_LT and then load, merge or delete each
 * line item in turn. The reference-set filters used to load the child sets are the same type codes
 * that save uses to replace them.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.Goods;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.MasterGoods;
import com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterShipmentSchedule;
import com.oblatro.portal.openaccount.product.baseline.util.ShipmentSchedule;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The constructor fixes the product code to LT, the line item itself serves as the Product, and
 * the main bank is not used: its getter returns null and its setter does nothing.
 */
public class MasterLineItemFile extends MasterProductFile {

	/**
	 * Merges src into dest by line item number value: a src file whose number matches a dest file
	 * is merged into that file, and any other src file is appended. For example, dest numbers 1
	 * and 2 with src numbers 2 and 3 merge 2 and append 3, so dest ends with three files. A null
	 * or empty src leaves dest as it was.
	 */
	public static void completeWith(List dest, List src) throws GTPException {
		if (src == null || src.size() == 0) {
			return;
		}
		HashMap map = new HashMap();
		Iterator ite = dest.iterator();
		while (ite.hasNext()) {
			MasterLineItemFile destFile = (MasterLineItemFile) ite.next();
			// Dest files without a line item number are left out of the index, so no src file can
			// be merged into them.
			if (destFile.getLineItem().getLine_item_number() != null) {
				map.put(destFile.getLineItem().getLine_item_number().getValue(), destFile);
			}
		}
		ite = src.iterator();
		while (ite.hasNext()) {
			MasterLineItemFile srcFile = (MasterLineItemFile) ite.next();
			if (map.containsKey(srcFile.getLineItem().getLine_item_number().getValue())) {
				((MasterLineItemFile) map.get(srcFile.getLineItem().getLine_item_number().getValue())).completeWith(srcFile);
			} else {
				// The src object itself is added, not a copy, so later changes to it also show in
				// dest.
				dest.add(srcFile);
			}
		}
	}
	/**
	 * Loads each line item stored under the PO reference and deletes its rows. Each item is fully
	 * loaded first because delete acts on the child sets the object holds.
	 */
	public static void deletePrevious(String ref_id) throws GTPException {

		List result = new ArrayList();

		// Each element is a two-element list [ref_id, line_item_number], so index 0 is the line
		// item's own reference.
		List references = getReferencesFromPO(ref_id);
		Iterator ite = references.iterator();
		while (ite.hasNext()) {
			List reference = (List) ite.next();
			Object lt_ref_id = reference.get(0);
			MasterLineItemFile currentItem = new MasterLineItemFile();
			currentItem.retrieveFileFromExisting(lt_ref_id.toString());
			currentItem.delete();
			result.add(currentItem);
		}
	}
	/**
	 * Deletes every stored line item under the PO and updates listOfItems along the way. For a
	 * stored item named in refIdlist whose pending quantity is zero, every entry in listOfItems
	 * with the same ref_id gets its quantity, amount and net amount reset to the stored originals
	 * and payment_in_progress set to N. A stored item not named in refIdlist is flagged N and
	 * appended to listOfItems.
	 */
	public static void deletePrevious(String ref_id, List<String> refIdlist,List listOfItems) throws GTPException {
		
// retrieving all line items under same po.
		List result = new ArrayList();

		List references = getReferencesFromPO(ref_id);
		Iterator ite = references.iterator();
		while (ite.hasNext()) {
			List reference = (List) ite.next();
			Object lt_ref_id = reference.get(0);
			MasterLineItemFile currentItem = new MasterLineItemFile();
			currentItem.retrieveFileFromExisting(lt_ref_id.toString());
			if (refIdlist.contains(lt_ref_id)) {
				// Both tests are needed: the string check runs before getValue is read, and
				// compareTo treats 0.00 as equal to zero because it ignores scale, which equals
				// would not.
				if (!StringUtils.isEmpty(currentItem.getLineItem().getPending_qty().getStringValue())
						&& currentItem.getLineItem().getPending_qty().getValue()
								.compareTo(BigDecimal.ZERO) == 0) {
					Iterator item =  listOfItems.iterator(); 
					while(item.hasNext()) {
						MasterLineItemFile masterltitem = (MasterLineItemFile) item.next();
						// Entries are matched on ref_id text, ignoring case, so several matching
						// entries would all be reset.
						if(masterltitem.getLineItem().getRef_id().toString().equalsIgnoreCase(currentItem.getLineItem().getRef_id().toString()))
						{
							masterltitem.getLineItem().getQty_val().setValue(currentItem.getLineItem().getOriginal_qty().getValue());
							masterltitem.getLineItem().getAmt().setValue(currentItem.getLineItem().getOriginal_amt().getValue());
							masterltitem.getLineItem().getTotal_net_amt().setValue(currentItem.getLineItem().getOriginal_net_amt().getValue());
							masterltitem.getLineItem().getPayment_in_progress().setValue("N");
						}
						
					}
				}
			}else {
				// The appended object keeps the data just loaded even though its stored rows are
				// deleted a few lines below.
				currentItem.getLineItem().getPayment_in_progress().setValue("N");
				listOfItems.add(currentItem);
			}
			
			// Deletion runs for every stored item, whether or not it was in refIdlist.
			currentItem.delete();
			result.add(currentItem);
		}
	}

	/**
	 * Returns one [ref_id, line_item_number] pair of strings for each LT row whose po_ref_id
	 * equals the argument, ordered by ref_id (column 1). The list is empty if nothing matches, and
	 * any failure is rethrown as a GTPException that carries the query text.
	 */
	public static List getReferencesFromPO(String ref_id) throws GTPException {
		ArrayList result = new ArrayList();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		List<Object> bindVariable = new ArrayList<Object>();
		query.append("select ").append("ref_id, line_item_number").append(" from ").append("GTP_PRODUCT_LT")
				.append(" where po_ref_id = ? ").append(" order by 1");
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			// The PO reference is bound as the only parameter of the prepared statement.
			bindVariable.add(ref_id);
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			while (rset.next()) {
				ArrayList references = new ArrayList();
				references.add(rset.getString(1));
				references.add(rset.getString(2));
				result.add(references);
			}
			return result;
		} catch (Exception e) {
			throw new GTPException(null, new StringBuilder("Master Line Item File,  Exception, getReferencesFromPO - ")
					.append(query).toString(), e);
		} finally {
			// The result set and statement are closed and the pooled connection released on every
			// path, including after an exception.
			try {
				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				new GTPException(null, new StringBuilder("Master Line Item File, getReferencesFromPO - ")
						.append(query).toString(), exc);
			}
		}
	}

	/**
	 * Loads every line item under the PO reference, in ref_id order, each with all its child sets.
	 */
	public static List retrieveListOf(String ref_id) throws GTPException {
		List result = new ArrayList();
		List references = getReferencesFromPO(ref_id);
		Iterator ite = references.iterator();
		while (ite.hasNext()) {
			List reference = (List) ite.next();
			Object lt_ref_id = reference.get(0);
			MasterLineItemFile currentItem = new MasterLineItemFile();
			currentItem.retrieveFileFromExisting(lt_ref_id.toString());
			result.add(currentItem);
		}
		return result;
	}
	/**
	 * Each BulkDataSet is typed by its element class: the three goods sets share MasterGoods and
	 * the three allowance sets share MasterAllowance. What separates them is the goods_type or
	 * allowance_type filter used in retrieveFileFromExisting and save.
	 */
	private MasterLineItem lineItem = new MasterLineItem();
	private BulkDataSet listOfProductIdentifiers = new BulkDataSet(MasterGoods.class);
	private BulkDataSet listOfProductCategories = new BulkDataSet(MasterGoods.class);
	private BulkDataSet listOfProductCharacteristics = new BulkDataSet(MasterGoods.class);
	private BulkDataSet listOfIncoTerms = new BulkDataSet(MasterIncoTerm.class);
	private BulkDataSet listOfAdjustments = new BulkDataSet(MasterAllowance.class);
	private BulkDataSet listOfTaxes = new BulkDataSet(MasterAllowance.class);
	private BulkDataSet listOfFreightCharges = new BulkDataSet(MasterAllowance.class);
	private List<MasterRoutingSummaryFile> listOfRoutingSummaries = new ArrayList<MasterRoutingSummaryFile>();
	private BulkDataSet listOfShipmentSchedules = new BulkDataSet(MasterShipmentSchedule.class);
	
	public MasterLineItemFile() {
		super();
		// Every master line item file is tagged with product code LT.
		this.getProduct_code().setValue("LT");
		
	}

	/**
	 * Builds a master copy from a transaction file: the line item and each child element are
	 * wrapped in their master counterparts one by one, keeping each list's order.
	 */
	public MasterLineItemFile(final LineItemFile tnxFile) throws GTPException {
		this();
		
		this.setLineItem(new MasterLineItem(tnxFile.getLineItem()));
		Iterator ite;
		
		
		ite = tnxFile.getListOfIncoTerms().iterator();
		while (ite.hasNext()) {
			final MasterIncoTerm master = new MasterIncoTerm((IncoTerm) ite.next());
			this.getListOfIncoTerms().add(master);
		}
		ite = tnxFile.getListOfAdjustments().iterator();
		while (ite.hasNext()) {
			final MasterAllowance master = new MasterAllowance((Allowance) ite.next());
			this.getListOfAdjustments().add(master);
		}
		ite = tnxFile.getListOfTaxes().iterator();
		while (ite.hasNext()) {
			final MasterAllowance master = new MasterAllowance((Allowance) ite.next());
			this.getListOfTaxes().add(master);
		}
		ite = tnxFile.getListOfFreightCharges().iterator();
		while (ite.hasNext()) {
			final MasterAllowance master = new MasterAllowance((Allowance) ite.next());
			this.getListOfFreightCharges().add(master);
		}
		ite = tnxFile.getListOfProductIdentifiers().iterator();
		while (ite.hasNext()) {
			final MasterGoods master = new MasterGoods((Goods) ite.next());
			this.getListOfProductIdentifiers().add(master);
		}
		ite = tnxFile.getListOfProductCategories().iterator();
		while (ite.hasNext()) {
			final MasterGoods master = new MasterGoods((Goods) ite.next());
			this.getListOfProductCategories().add(master);
		}
		ite = tnxFile.getListOfProductCharacteristics().iterator();
		while (ite.hasNext()) {
			final MasterGoods master = new MasterGoods((Goods) ite.next());
			this.getListOfProductCharacteristics().add(master);
		}
		ite = tnxFile.getListOfRoutingSummaries().iterator();
		while (ite.hasNext()) {
			final MasterRoutingSummaryFile master = new MasterRoutingSummaryFile((RoutingSummaryFile) ite.next());
			this.getListOfRoutingSummaries().add(master);
		}
       final Iterator itr =  tnxFile.getListOfShipmentSchedules().iterator();
       while(itr.hasNext()){
    	   final MasterShipmentSchedule master  = new MasterShipmentSchedule((ShipmentSchedule)itr.next());
    	   this.getListOfShipmentSchedules().add(master);
       }
		
	}

	@Override
	public void accept(final FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Merges each part of tnxFile into the matching part of this file. Routing summaries are a
	 * plain list, so they go through the static MasterRoutingSummaryFile helper instead of a
	 * BulkDataSet method.
	 */
	public void completeWith(final MasterLineItemFile tnxFile) throws GTPException {
		this.getProduct().completeWith(tnxFile.getProduct());
		this.getListOfIncoTerms().completeWith(tnxFile.getListOfIncoTerms());
		this.getListOfAdjustments().completeWith(tnxFile.getListOfAdjustments());
		this.getListOfTaxes().completeWith(tnxFile.getListOfTaxes());
		this.getListOfFreightCharges().completeWith(tnxFile.getListOfFreightCharges());
		this.getListOfProductIdentifiers().completeWith(tnxFile.getListOfProductIdentifiers());
		this.getListOfProductCategories().completeWith(tnxFile.getListOfProductCategories());
		this.getListOfProductCharacteristics().completeWith(tnxFile.getListOfProductCharacteristics());
		MasterRoutingSummaryFile.completeWith(this.getListOfRoutingSummaries(), tnxFile.getListOfRoutingSummaries());
		this.getListOfShipmentSchedules().completeWith(tnxFile.getListOfShipmentSchedules());
	
	}

	/**
	 * Removes the stored rows for what this object holds: the line item, each bulk set's earlier
	 * rows, each routing summary file, the shipment schedules, then the inherited charges and
	 * cross references. The static helpers load an item before calling this.
	 */
	@Override
	public void delete() throws GTPException {
		this.getLineItem().deletePrevious();
		this.getListOfIncoTerms().deletePrevious();
		this.getListOfAdjustments().deletePrevious();
		this.getListOfTaxes().deletePrevious();
		this.getListOfFreightCharges().deletePrevious();
		this.getListOfProductIdentifiers().deletePrevious();
		this.getListOfProductCategories().deletePrevious();
		this.getListOfProductCharacteristics().deletePrevious();
		Iterator ite = this.getListOfRoutingSummaries().iterator();
		while (ite.hasNext()) {
			((File) ite.next()).delete();
		}
		this.getListOfShipmentSchedules().deletePrevious();
		deletePreviousCharges();
		deletePreviousCrossReferences();

	}

	/**
	 * @return the lineItem
	 */
	public MasterLineItem getLineItem() {
		return this.lineItem;
	}

	/**
	 * @return the listOfAdjustments
	 */
	public BulkDataSet getListOfAdjustments() {
		return this.listOfAdjustments;
	}

	/**
	 * @return the listOfFreightCharges
	 */
	public BulkDataSet getListOfFreightCharges() {
		return this.listOfFreightCharges;
	}

	/**
	 * @return the listOfIncoTerms
	 */
	public BulkDataSet getListOfIncoTerms() {
		return this.listOfIncoTerms;
	}

	/**
	 * @return the listOfProductCategories
	 */
	public BulkDataSet getListOfProductCategories() {
		return this.listOfProductCategories;
	}

	/**
	 * @return the listOfProductCharacteristics
	 */
	public BulkDataSet getListOfProductCharacteristics() {
		return this.listOfProductCharacteristics;
	}

	/**
	 * @return the listOfProductIdentifiers
	 */
	public BulkDataSet getListOfProductIdentifiers() {
		return this.listOfProductIdentifiers;
	}

	/**
	 * @return the listOfRoutingSummaries
	 */
	public List<MasterRoutingSummaryFile> getListOfRoutingSummaries() {
		return this.listOfRoutingSummaries;
	}
	
	/**
	 * @return the listOfShipmentSchedules
	 */
	public BulkDataSet getListOfShipmentSchedules() {		
		return this.listOfShipmentSchedules;
		
	}
	
	

	/**
	 * @return the listOfTaxes
	 */
	public BulkDataSet getListOfTaxes() {
		return this.listOfTaxes;
	}

	@Override
	public MasterBank getMain_bank() {
		return null;
	}

	@Override
	public String getMain_bank_role_code() {
		return null;
	}

	@Override
	public Product getProduct() {
		// The line item itself is returned as the product, so merges through getProduct act on it.
		return this.getLineItem();
	}

	public String getScreenName() {
		return null;
	}

	/**
	 * Loads the line item from the master table, then each child set by ref_id plus a type code.
	 * Allowance type 02 fills adjustments, 01 taxes and 03 freight charges; goods type 01 fills
	 * identifiers, 02 categories and 03 characteristics. The second argument names that set's id
	 * column. Shipment schedules are filtered by ref_id alone, and charges are loaded last.
	 */
	@Override
	public void retrieveFileFromExisting(final String refId) throws GTPException {
		this.getLineItem().retrieveFromMaster(refId);
		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		// The shared filter set is cleared before each query so that no type code from one set
		// leaks into the next.
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		this.getListOfIncoTerms().retrieveListOf(referenceSet, "inco_term_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("allowance_type", "02"));
		this.getListOfAdjustments().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("allowance_type", "01"));
		this.getListOfTaxes().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("allowance_type", "03"));
		this.getListOfFreightCharges().retrieveListOf(referenceSet, "allowance_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("goods_type", "01"));
		this.getListOfProductIdentifiers().retrieveListOf(referenceSet, "goods_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("goods_type", "02"));
		this.getListOfProductCategories().retrieveListOf(referenceSet, "goods_id");
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("goods_type", "03"));
		this.getListOfProductCharacteristics().retrieveListOf(referenceSet, "goods_id");
		// retrieved only if from an IO/PO/EA reference
		if (this.getLineItem().getPo_ref_id().getValue().startsWith("IO")|| 
				this.getLineItem().getPo_ref_id().getValue().startsWith("PO")||
				this.getLineItem().getPo_ref_id().getValue().startsWith("EA")) {
		    // Summaries are appended to the list already held, which a new object leaves empty.
		    this.getListOfRoutingSummaries().addAll(MasterRoutingSummaryFile.retrieveListOfRoutingSummaries(refId));
		}
		referenceSet.clear();
		referenceSet.add(new BulkReference("ref_id", refId));
		this.getListOfShipmentSchedules().retrieveListOf(referenceSet, "shipment_id");
		this.retrieveListOfCharges(refId);
	}

	/**
	 * Gives the file an LT reference id if it has none, saves the line item, then replaces each
	 * child set's stored rows: rows matching ref_id and the set's type code are deleted, then the
	 * current contents are written. One filter set is reused, with each type key removed again
	 * after use.
	 */
	@Override
	public void save() throws GTPException {
		
		ReferenceIdField refId = this.getRef_id();
		if (refId.getValue() == null) {
			refId.setValue(ReferenceIdGenerator.generate("LT"));
		}
		// The line item takes the same reference object before it is saved, so it and every child
		// set share one ref_id.
		this.getLineItem().setRef_id(refId);
		this.getLineItem().saveIntoDB();

		final BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("ref_id", this.getRef_id().getValue()));
		// Delete before save means the stored incoterms become exactly the held ones, not a union
		// with older rows.
		this.getListOfIncoTerms().delete(references);
		this.getListOfIncoTerms().saveIntoDB();

		// The filter here is ref_id plus allowance_type 02. The remove that follows leaves only
		// ref_id, so the next set starts from a filter without it.
		this.getListOfAdjustments().delete(references.add(new BulkReference("allowance_type", "02")));
		this.getListOfAdjustments().saveIntoDB();
		references.remove("allowance_type");


		this.getListOfProductIdentifiers().delete(references.add(new BulkReference("goods_type", "01")));
		this.getListOfProductIdentifiers().saveIntoDB();
		references.remove("goods_type");
		this.getListOfProductCategories().delete(references.add(new BulkReference("goods_type", "02")));
		this.getListOfProductCategories().saveIntoDB();
		references.remove("goods_type");
		this.getListOfProductCharacteristics().delete(references.add(new BulkReference("goods_type", "03")));
		this.getListOfProductCharacteristics().saveIntoDB();
		references.remove("goods_type");
		this.getListOfFreightCharges().delete(references.add(new BulkReference("allowance_type", "03")));
		this.getListOfFreightCharges().saveIntoDB();
		references.remove("allowance_type");
		this.getListOfTaxes().delete(references.add(new BulkReference("allowance_type", "01")));
		this.getListOfTaxes().saveIntoDB();
		references.remove("allowance_type");
		// saved only if from an IO/PO/EA reference
		if (this.getLineItem().getPo_ref_id().getValue().startsWith("IO")|| 
				this.getLineItem().getPo_ref_id().getValue().startsWith("PO")||
				this.getLineItem().getPo_ref_id().getValue().startsWith("EA")) {
			// Earlier routing summaries under this ref id are removed before each held summary
			// saves itself.
			MasterRoutingSummaryFile.deletePrevious(this.getRef_id().getValue());
			 Iterator ite = this.getListOfRoutingSummaries().iterator(); 
			

			while (ite.hasNext()) {
				((ProductFile) ite.next()).save();
			}
		}
	 
		// All type keys have been removed by now, so shipment schedules are replaced by ref_id
		// alone.
		this.getListOfShipmentSchedules().delete(references);
		this.getListOfShipmentSchedules().saveIntoDB();
		
	 
		// Cross references come from the parent and are saved last, each on its own.
		final Iterator ite = this.getCrossReferences().iterator();
		while (ite.hasNext()) {
			((MasterCrossReference) ite.next()).saveIntoDB();
		}
	}

	/**
	 * Replaces the line item object, so getProduct returns the new one from then on.
	 */
	public void setLineItem(final MasterLineItem lineItem) {
		this.lineItem = lineItem;
	}

	/**
	 * @param listOfAdjustments
	 *            the listOfAdjustments to set
	 */
	public void setListOfAdjustments(final BulkDataSet listOfAdjustments) {
		this.listOfAdjustments = listOfAdjustments;
	}

	/**
	 * @param listOfFreightCharges
	 *            the listOfFreightCharges to set
	 */
	public void setListOfFreightCharges(final BulkDataSet listOfFreightCharges) {
		this.listOfFreightCharges = listOfFreightCharges;
	}

	/**
	 * @param listOfIncoTerms
	 *            the listOfIncoTerms to set
	 */
	public void setListOfIncoTerms(final BulkDataSet listOfIncoTerms) {
		this.listOfIncoTerms = listOfIncoTerms;
	}

	/**
	 * @param listOfProductCategories
	 *            the listOfProductCategories to set
	 */
	public void setListOfProductCategories(final BulkDataSet listOfProductCategories) {
		this.listOfProductCategories = listOfProductCategories;
	}

	/**
	 * @param listOfProductCharacteristics
	 *            the listOfProductCharacteristics to set
	 */
	public void setListOfProductCharacteristics(final BulkDataSet listOfProductCharacteristics) {
		this.listOfProductCharacteristics = listOfProductCharacteristics;
	}

	/**
	 * @param listOfProductIdentifiers
	 *            the listOfProductIdentifiers to set
	 */
	public void setListOfProductIdentifiers(final BulkDataSet listOfProductIdentifiers) {
		this.listOfProductIdentifiers = listOfProductIdentifiers;
	}

	/**
	 * @param listOfRoutingSummaries
	 *            the listOfRoutingSummaries to set
	 */
	public void setListOfRoutingSummaries(final List<MasterRoutingSummaryFile> listOfRoutingSummaries) {
		this.listOfRoutingSummaries = listOfRoutingSummaries;
	}

	/**
	 * @param listOfShipmentSchedules
	 * */
	public void setListOfShipmentSchedules(final BulkDataSet listOfShipmentSchedules) {
		this.listOfShipmentSchedules = listOfShipmentSchedules;
	
	}
	/**
	 * @param listOfTaxes
	 *            the listOfTaxes to set
	 */
	public void setListOfTaxes(final BulkDataSet listOfTaxes) {
		this.listOfTaxes = listOfTaxes;
	}

	@Override
	public void setMain_bank(final MasterBank masterBank) {
	}

	@Override
	public void setProduct(final Product product) {
		// Any product that is not a MasterLineItem fails this cast with a ClassCastException.
		this.setLineItem((MasterLineItem) product);
	}

	/**
	 * Builds one lt_tnx_record element. Inside it come, in order: the line item, incoterms,
	 * adjustments, taxes, freight charges, the three goods sets, routing summaries, shipment
	 * schedules, charges and presentation fields. Each bulk set is given its wrapper tag and
	 * element tag, and the three allowance sets share the allowance element tag.
	 */
	@Override
	public String toXML(final String language) {
		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<lt_tnx_record>");

		xmlString.append(this.getLineItem().toXML(language));
		xmlString.append(this.getListOfIncoTerms().toXML(language, "incoterms", "incoterm"));
		xmlString.append(this.getListOfAdjustments().toXML(language, "adjustments", "allowance"));
		xmlString.append(this.getListOfTaxes().toXML(language, "taxes", "allowance"));
		xmlString.append(this.getListOfFreightCharges().toXML(language, "freight_charges", "allowance"));
		xmlString.append(this.getListOfProductIdentifiers().toXML(language, "product_identifiers", "product_identifier"));
		xmlString.append(this.getListOfProductCategories().toXML(language, "product_categories", "product_category"));
		xmlString.append(this.getListOfProductCharacteristics().toXML(language, "product_characteristics",
				"product_characteristic"));
		final List<MasterRoutingSummaryFile> listofRs = this.getListOfRoutingSummaries();
		// The routing_summaries wrapper is written only when there is at least one summary, so an
		// empty list adds no tag at all.
		if (!listofRs.isEmpty()) {
			xmlString.append("<routing_summaries>");
			xmlString.append(Tools.buildMasterRsToXMLTags(language, listofRs));
			xmlString.append("</routing_summaries>");
		}
		xmlString.append(this.getListOfShipmentSchedules().toXML(language, "shipment_schedules", "shipment_schedule"));
		xmlString.append(this.toXMLCharges(language));
		xmlString.append(this.getPresentationFields().toXML(language));

		xmlString.append("</lt_tnx_record>");

		return xmlString.toString();
	}

}

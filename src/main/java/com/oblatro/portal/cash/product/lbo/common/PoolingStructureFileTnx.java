/*
 * Holds one pooling structure transaction together with its balancing groups, balancing sub-groups
 * and sub-group accounts, kept as three bulk data sets, and moves that tree between parsed XML,
 * the transaction tables and the master objects. The XML constructor parses the document into bulk
 * objects, and fillFileWith spreads them over the structure and the three sets. save writes the
 * structure, stamps its transaction id on every child, and before each lower level is saved it
 * deletes that level's earlier rows for the parent ids just saved. convertMasterToTnx,
 * convertTnxToMaster and retrievePoolingStructureFileTnx each walk the tree level by level, from
 * structure to groups to sub-groups to accounts. retrieveAll runs one union query and keeps its
 * rows in a separate result list.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Class is used to save the Pooling arrangement details in the reference tables.
 */
public class PoolingStructureFileTnx implements BulkObjectHolder {

	/**
	 * The Logger for this class.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(PoolingStructureFileTnx.class);

	/**
	 * Constant for Non breaking space
	 */
	public static final String NBSP = "&nbsp;"; // non breaking space

	
	/**
	 * These six columns open both halves of the union, so positions 1 to 6 mean the same thing in
	 * every result row.
	 */
	private static final String SQL_MASTER_COLUMNS = "struct.STRUCTURE_ID, struct.STRUCTURE_CODE, struct.COMPANY_ID, "
			+ "struct.REFERENCE, struct.DESCRIPTION,struct.EFFECTIVE_DATE";

	/**
	 * Constant Transaction Columns name
	 */
	private static final String SQL_TRANSACTION_COLUMNS = "struct.tnx_id, struct.maker_id, struct.checker_id, "
			+ "struct.maker_dttm, struct.checker_dttm, struct.tnx_type_code, struct.tnx_stat_code, maker_user.login_id, null";

	/**
	 * null Columns Name
	 */
	private static final String SQL_null_columns = "null, null, null, null, null, null, null, null, 'MASTER' as record_type ";

	
	/**
	 * This is the master half of the union. Eight nulls plus the literal record_type 'MASTER' pad
	 * it to 15 columns, matching the transaction half. It keeps only structures that have no
	 * transaction row in any of the three bound status codes, and its three placeholders come
	 * first in the combined statement.
	 */
	private static final String SQL_SELECT_POOLING_STRUCTURE_ACK = "select "
			+ SQL_MASTER_COLUMNS
			+ ", "
			+ SQL_null_columns
			+ "\tfrom GTP_LIQ_STRUCTURE struct where 1=1 "
			+ "and struct.STRUCTURE_ID not in "
			+ "(select struct_tnx.STRUCTURE_ID from GTP_LIQ_STRUCTURE_TNX struct_tnx where "
			+ "struct_tnx.tnx_stat_code in (? ,? ,?))";
	
	/**
	 * This is the transaction half: rows whose tnx_stat_code is one of three bound codes. The left
	 * join keeps rows whose maker has no user row, giving a null login_id. The trailing null in
	 * column 15 means these rows never carry 'MASTER'.
	 */
	private static final String SQL_SELECT_POOLING_STRUCTURE_NOT_ACK = "select "
			+ SQL_MASTER_COLUMNS
			+ ", "
			+ SQL_TRANSACTION_COLUMNS
			+ " from GTP_LIQ_STRUCTURE_TNX struct "
			+ "left join GTP_USER maker_user on struct.maker_id = maker_user.user_id where 1=1 "
			+ "and struct.tnx_stat_code in (?,?,?)";
	
	/**
	 * This method is used to delete the accounts of the balancing sub groups
	 *
	 * @param balGrpIds
	 * @param TnxId
	 * @throws GTPException
	 */
	private static void deleteBalSubGroupsAcctTnx(
			final List<Integer> balGrpIds, final String TnxId) throws GTPException {

		final List<Integer> balsubGrpIds = new ArrayList<Integer>();
		final Iterator balgrpit = balGrpIds.iterator();
		// For each sub-group id, account rows are looked up by SUB_GROUP_ID and TNX_ID, and each
		// match is removed with deletePrevious. An empty id list deletes nothing.
		while (balgrpit.hasNext()) {
			// The list is raw, so each element must really be an Integer or this cast throws
			// ClassCastException.
			final Integer groupId = (Integer) balgrpit.next();

			final AccountSubGroupTnx balsubGrp = new AccountSubGroupTnx();
			final BulkReferencesSet referencesSet = new BulkReferencesSet();

			final BulkReference subgrpBulkReference1 = new BulkReference(
					"SUB_GROUP_ID", String.valueOf(groupId));
			// String.valueOf on a String returns it as is, but turns a null tnx id into the text
			// "null".
			final BulkReference tnxId = new BulkReference("TNX_ID",
					String.valueOf(TnxId));
			referencesSet.add(subgrpBulkReference1);
			referencesSet.add(tnxId);

			final List<BulkObject> balsubGrplist = balsubGrp.permissiveRetrieveFromBulk(referencesSet);

			for (BulkObject balTemp : balsubGrplist) {

				// delete the BalancingGroup Leaves
				balsubGrpIds
				.add((((AccountSubGroupTnx) balTemp).getSub_group_id()
						.getValue()));

				((AccountSubGroupTnx) balTemp).deletePrevious();

			}// for

		}

	}// function deleteBalSubGroupsAcctTnx

	/**
	 * This method is used to delete the sub groups
	 *
	 * @param balGrpIds
	 * @param TnxId
	 * @throws GTPException
	 */
	private static void deleteBalSubGroupsTnx(final List<Integer> balGrpIds,
			final String TnxId) throws GTPException {

		final List<Integer> balsubGrpIds = new ArrayList<Integer>();
		final Iterator balgrpit = balGrpIds.iterator();
		// This mirrors the account deletion one level up: sub-group rows are matched by GROUP_ID
		// together with the transaction id, then removed with deletePrevious.
		while (balgrpit.hasNext()) {
			final Integer groupId = (Integer) balgrpit.next();

			final BalancingSubGroupTnx balsubGrp = new BalancingSubGroupTnx();
			final BulkReferencesSet referencesSet = new BulkReferencesSet();
			final BulkReference subgrpBulkReference1 = new BulkReference(
					"GROUP_ID", String.valueOf(groupId));

			final BulkReference tnxId = new BulkReference("TNX_ID",
					String.valueOf(TnxId));
			referencesSet.add(subgrpBulkReference1);
			referencesSet.add(tnxId);

			final List<BulkObject> balsubGrplist = balsubGrp.permissiveRetrieveFromBulk(referencesSet);

			for (BulkObject balTemp : balsubGrplist) {

				// delete the BalancingGroup Leaves
				balsubGrpIds
				.add((((BalancingSubGroupTnx) balTemp).getSub_group_id()
						.getValue()));

				((BalancingSubGroupTnx) balTemp).deletePrevious();

			}// for

		}

	}

	/**
	 * pooling structure Tnx
	 */
	public PoolingStructureTnx poolingStructTnx = new PoolingStructureTnx();

	/**
	 * listOfBalancingGroups stores the Balacing group list from PoolingStructureFile
	 */
	private BulkDataSet listOfBalancingGroupstnx = new BulkDataSet(
			BalancingGroupTnx.class);

	/**
	 * listOfBalancingSubGroups stores the Balacing sub group list from PoolingStructureFile
	 */
	private BulkDataSet listOfBalancingSubGroupstnx = new BulkDataSet(
			BalancingSubGroupTnx.class);

	/**
	 * listOfsubgroupaccounts stores the sub group list from PoolingStructureFile
	 */
	private BulkDataSet listOfsubgroupaccountstnx = new BulkDataSet(
			AccountSubGroupTnx.class);
	
	/**
	 * This raw list holds the search rows from retrieveAll and is separate from poolingStructTnx
	 * and the three sets.
	 */
	private List poolingStructureTnxlist = new ArrayList();
	
	/**
	 * Constructor
	 */
	public PoolingStructureFileTnx() { }

	/**
	 * Constructor
	 * 
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public PoolingStructureFileTnx(final String xmlString,
			final String language) throws GTPException {
		this();
		Map bulkObjects = null;

		try {
			// The XML becomes a map of bulk-object lists keyed by fully qualified class name,
			// built through the pooling-structure save stylesheet. fillFileWith depends on those
			// keys. An IOException is logged and rethrown as GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(
					xmlString,
					PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_POOLING_STRUCTURE_TNX_SAVE_URL),
					language);
		} catch (IOException io) {
			LOG.error("Error while saving the structure", io);

			throw new GTPException(io);
		}

		// If the map has no structure entry, fillFileWith returns at once and this object keeps
		// its empty defaults.
		fillFileWith(bulkObjects);

	}// PoolingStructureFileTnx

	/**
	 * This method is used to convert the Pooling Structur Master object to Pooling Structure Tnx
	 *
	 * @param poolStruct
	 *            PoolingStructure object
	 * @return the transaction file
	 */
	public PoolingStructureFileTnx convertMasterToTnx(
			final PoolingStructure poolStruct) throws GTPException {

		// A new file and a new structure are built here, and this instance's own fields are
		// neither read nor changed.
		final PoolingStructureTnx poolStructtnx = new PoolingStructureTnx();
		final PoolingStructureFileTnx poolstructFiletnx = new PoolingStructureFileTnx();

		poolStructtnx.completeWith(poolStruct);
		poolstructFiletnx.setPoolingstructTnx(poolStructtnx);

		// getting the balancing group Master and transferring it to balancing
		// group Tnx table
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		// Master lookups carry no tnx_id. Groups are found by structure_id, then sub-groups for
		// each group by group_id, then accounts for each sub-group by sub_group_id. For example, 2
		// groups with 3 sub-groups each and 4 accounts per sub-group give 2, 6 and 24 entries,
		// from 1 + 2 + 6 lookups.
		referenceSet.add(new BulkReference("structure_id", poolStruct
				.getStructure_id().getStringValue()));

		BalancingGroup newbalgrp = new BalancingGroup();
		final List balgrplist = newbalgrp.permissiveRetrieveFromBulk(referenceSet);

		final Iterator it = balgrplist.iterator();
		while (it.hasNext()) {

			final BalancingGroup balgrp = (BalancingGroup) it.next();

			final BalancingGroupTnx balgrptnx = new BalancingGroupTnx();

			balgrptnx.completeWith(balgrp);
			poolstructFiletnx.getListOfBalancingGroupsTnx().add(balgrptnx);

			// A fresh reference set is made for each lookup, so the parent's reference is not
			// carried into the child query.
			referenceSet = new BulkReferencesSet();
			final BalancingSubGroup balsubgrp = new BalancingSubGroup();
			referenceSet.add(new BulkReference("group_id", balgrp.getGroup_id()
					.getStringValue()));

			final List balsubgrplist = balsubgrp.permissiveRetrieveFromBulk(referenceSet);

			final Iterator subgrpit = balsubgrplist.iterator();
			while (subgrpit.hasNext()) {
				final BalancingSubGroup balsubgr = (BalancingSubGroup) subgrpit.next();

				final BalancingSubGroupTnx balsubgrpTnx = new BalancingSubGroupTnx();
				balsubgrpTnx.completeWith(balsubgr);

				poolstructFiletnx.getListOfBalancingSubGroupsTnx().add(
						balsubgrpTnx);

				referenceSet = new BulkReferencesSet();
				final AccountSubGroup acctsubgrp = new AccountSubGroup();

				referenceSet.add(new BulkReference("sub_group_id", balsubgr
						.getSub_group_id().getStringValue()));

				final List acctsubgrplist = acctsubgrp
				.permissiveRetrieveFromBulk(referenceSet);

				final Iterator acctsubgrpit = acctsubgrplist.iterator();
				while (acctsubgrpit.hasNext()) {

					final AccountSubGroup acctsubgr = (AccountSubGroup) acctsubgrpit
					.next();

					final AccountSubGroupTnx acctsubgrpTnx = new AccountSubGroupTnx();
					acctsubgrpTnx.completeWith(acctsubgr);

					poolstructFiletnx.getListOfsubgroupaccountsTnx().add(
							acctsubgrpTnx);

				}// while

			}// while

		}// while

		return poolstructFiletnx;

	}// convertMasterToTnx

	/**
	 * This method is used to convert the Pooling Structure Tnx object to Pooling Structure Master
	 *
	 * @param poolStructTnx
	 *            PoolingStructureTnx object
	 * @return the master file
	 */
	public PoolingStructureFile convertTnxToMaster(
			final PoolingStructureTnx poolStructTnx) throws GTPException {

		final PoolingStructure poolStruct = new PoolingStructure();
		// This empty group object serves only as the handle through which the group lookup runs.
		final BalancingGroupTnx balgrptnx = new BalancingGroupTnx();
		final PoolingStructureFile poolstructFile = new PoolingStructureFile();

		poolStruct.completeWith(poolStructTnx);
		poolstructFile.setPoolingstruct(poolStruct);

		// getting the balancing group from Tnx table and transferring it to
		// balancing group Master table
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		// Unlike convertMasterToTnx, every level here adds tnx_id to the references, so only rows
		// of this transaction are copied into master objects.
		referenceSet.add(new BulkReference("structure_id", poolStructTnx
				.getStructure_id().getStringValue()));
		referenceSet.add(new BulkReference("tnx_id", poolStructTnx.getTnx_id()
				.getValue()));

		final List balgrplist = balgrptnx.permissiveRetrieveFromBulk(referenceSet);

		final Iterator it = balgrplist.iterator();
		while (it.hasNext()) {

			final BalancingGroupTnx balgrpTnx = (BalancingGroupTnx) it.next();

			final BalancingGroup balgrp = new BalancingGroup();
			balgrp.completeWith(balgrpTnx);

			poolstructFile.getListOfBalancingGroups().add(balgrp);

			referenceSet = new BulkReferencesSet();

			final BalancingSubGroupTnx balsubgrptnx = new BalancingSubGroupTnx();

			referenceSet.add(new BulkReference("group_id", balgrpTnx
					.getGroup_id().getStringValue()));
			// The transaction id for each child lookup comes from the parent row just read, not
			// from the structure.
			referenceSet.add(new BulkReference("tnx_id", balgrpTnx.getTnx_id()
					.getValue()));

			final List balsubgrplist = balsubgrptnx.permissiveRetrieveFromBulk(referenceSet);

			final Iterator subgrpit = balsubgrplist.iterator();
			while (subgrpit.hasNext()) {

				final BalancingSubGroupTnx balsubgrTnx = (BalancingSubGroupTnx) subgrpit
				.next();

				final BalancingSubGroup balsubgrp = new BalancingSubGroup();
				balsubgrp.completeWith(balsubgrTnx);

				poolstructFile.getListOfBalancingSubGroups().add(balsubgrp);

				referenceSet = new BulkReferencesSet();

				final AccountSubGroupTnx acctsubgrptnx = new AccountSubGroupTnx();

				referenceSet.add(new BulkReference("sub_group_id", balsubgrTnx
						.getSub_group_id().getStringValue()));
				referenceSet.add(new BulkReference("tnx_id", balsubgrTnx
						.getTnx_id().getValue()));

				final List acctsubgrplist = acctsubgrptnx
				.permissiveRetrieveFromBulk(referenceSet);

				final Iterator acctsubgrpit = acctsubgrplist.iterator();
				while (acctsubgrpit.hasNext()) {

					final AccountSubGroupTnx acctsubgrTnx = (AccountSubGroupTnx) acctsubgrpit
					.next();

					final AccountSubGroup acctsubgrp = new AccountSubGroup();
					acctsubgrp.completeWith(acctsubgrTnx);

					poolstructFile.getListOfsubgroupaccounts().add(acctsubgrp);

				}// while

			}// while

		}// while

		return poolstructFile;

	}

	/**
	 * This method is used to delete the structure object and its lists
	 */
	public void delete() throws Exception {

		// Deletion runs top-down, from the structure through groups and sub-groups to accounts. An
		// exception in one call stops the calls after it.
		getPoolingstructTnx().deletePrevious();
		getListOfBalancingGroupsTnx().deletePrevious();
		getListOfBalancingSubGroupsTnx().deletePrevious();
		getListOfsubgroupaccountsTnx().deletePrevious();
	}

	/**
	 * This method is to fill the file with details
	 *
	 * @param bulkObjects
	 *            bulkobjects map containing details
	 */
	@Override
	public void fillFileWith(final Map<String, Object> bulkObjects) throws GTPException {
		// Without a structure entry nothing is filled, even when child entries are present in the
		// map.
		if (!bulkObjects.containsKey("com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx")) {
			return;
		}
		// Only the first structure in the list is used. An empty list makes iterator().next()
		// throw NoSuchElementException.
		final PoolingStructureTnx structuretnx = (PoolingStructureTnx) ((List<?>) bulkObjects
				.get("com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx")).iterator()
				.next();
		setPoolingstructTnx(structuretnx);

		// Each child list is optional. Its entries are added to the sets already held, not swapped
		// in, so filling twice adds the same objects twice.
		if (bulkObjects.get("com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx") != null) {
			final List list = (List) bulkObjects
			.get("com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx");
			final Iterator ite = list.iterator();
			while (ite.hasNext()) {
				final BalancingGroupTnx balgrptnx = (BalancingGroupTnx) ite
				.next();

				getListOfBalancingGroupsTnx().add(balgrptnx);
			}// while
		}// if

		if (bulkObjects.get("com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx") != null) {
			final List list = (List) bulkObjects
			.get("com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx");
			final Iterator ite = list.iterator();
			while (ite.hasNext()) {
				final BalancingSubGroupTnx balsubgrptnx = (BalancingSubGroupTnx) ite
				.next();

				getListOfBalancingSubGroupsTnx().add(balsubgrptnx);
			}// while
		}// if

		if (bulkObjects.get("com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx") != null) {
			final List list = (List) bulkObjects
			.get("com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx");
			final Iterator ite = list.iterator();
			while (ite.hasNext()) {
				final AccountSubGroupTnx subgrpaccttnx = (AccountSubGroupTnx) ite
				.next();
				getListOfsubgroupaccountsTnx().add(subgrpaccttnx);
			}// while
		}// if

	}// fillFileWith

	/**
	 * This method is to return the listOfBalancingGroups
	 *
	 * @return listOfBalancingGroups
	 */
	public BulkDataSet getListOfBalancingGroupsTnx() {
		return listOfBalancingGroupstnx;
	}// getListOfBalancingGroups

	/**
	 * This method is to return the listOfBalancingSubGroups
	 *
	 * @return listOfBalancingSubGroups
	 */
	public BulkDataSet getListOfBalancingSubGroupsTnx() {
		return listOfBalancingSubGroupstnx;
	}// getListOfBalancingSubGroups

	/**
	 * This method is to return the listOfsubgroupaccounts
	 *
	 * @return listOfsubgroupaccounts
	 */
	public BulkDataSet getListOfsubgroupaccountsTnx() {
		return listOfsubgroupaccountstnx;
	}// getListOfsubgroupaccounts

	/**
	 * This method is to return the poolingstruct
	 *
	 * @return poolingstruct
	 */
	public PoolingStructureTnx getPoolingstructTnx() {
		return poolingStructTnx;
	}// getPoolingstruct
	
	public List getPoolingStructureTnxlist() {
		return poolingStructureTnxlist;
	}

	/**
	 * @param listofgrps
	 * @return the group ids of the balancing groups
	 */
	public List retreiveListofGroupIds(final BulkDataSet listofgrps) {
		// Each element is cast to BalancingGroupTnx. Entries whose group_id field is null are
		// skipped, so the result can be shorter than the set.
		final Iterator itbalgrp = listofgrps.iterator();
		final List balGrpIds = new ArrayList();
		while (itbalgrp.hasNext()) {
			final BalancingGroupTnx balancingGrp = (BalancingGroupTnx) itbalgrp
			.next();
			if (balancingGrp.getGroup_id() != null) {
				balGrpIds.add(balancingGrp.getGroup_id().getValue());
			}
		}

		return balGrpIds;
	}

	/**
	 * @param listofsubgrps
	 * @return the sub group ids of the balancing sub groups
	 */
	public List retreiveListofSubGroupIds(final BulkDataSet listofsubgrps) {
		// Each element is cast to BalancingSubGroupTnx, and entries with a null sub_group_id field
		// are left out of the result.
		final Iterator itbalgrp = listofsubgrps.iterator();
		final List balsubGrpIds = new ArrayList();
		while (itbalgrp.hasNext()) {
			final BalancingSubGroupTnx balancingsubGrp = (BalancingSubGroupTnx) itbalgrp
			.next();
			if (balancingsubGrp.getSub_group_id() != null) {
				balsubGrpIds.add(balancingsubGrp.getSub_group_id().getValue());
			}
		}
		return balsubGrpIds;
	}
	
	/**
	 * One statement is built as the master half, the transaction half, then ORDER BY. Each half
	 * gets its own copy of the search criteria and of the three status codes, and each result row
	 * becomes a PoolingStructureTnx in the result list.
	 */
	public void retrieveAll(final List<SearchCriteria> searchCriteriaList) throws Exception {
		final Connection con = PoolBrokerService.getConnection();
		final StringBuilder query = new StringBuilder();
		final StringBuilder unionQuery = new StringBuilder();
		PreparedStatement pstmt = null;
		PreparedStatement ackPstmt = null;
		PreparedStatement notAckPstmt = null;
		final List<Object> bindVarList = new ArrayList<Object>();
		// The same three status codes fill the three placeholders in each half, so they are bound
		// twice below.
		bindVarList.add("01");
		bindVarList.add("02");
		bindVarList.add("54");
		
		ResultSet rs = null;
		try {
			query.append(SQL_SELECT_POOLING_STRUCTURE_ACK);
			// The same criteria list is passed for both halves so that both branches are filtered
			// alike.
			Utils.filterCriteriaBind(searchCriteriaList, query);
			unionQuery.append(query);

			query.setLength(0);
			query.append(SQL_SELECT_POOLING_STRUCTURE_NOT_ACK);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			
			// UNION, unlike UNION ALL, drops identical rows. The ORDER BY applies to the combined
			// result, sorting by structure_code from highest to lowest.
			unionQuery.append(" union ");
			unionQuery.append(query);
			unionQuery.append(" ORDER BY ");
			unionQuery.append("structure_code ");
			unionQuery.append("DESC");
			// creating the PreparedStatement to execute the query
			pstmt = con.prepareStatement(unionQuery.toString());

			// Binding must follow the placeholder order in the text: first-half codes, first-half
			// criteria, second-half codes, second-half criteria. Each call returns the next free
			// index. For example, if the criteria add one placeholder per half, they land at 4 and
			// 8, and the codes at 1 to 3 and 5 to 7.
			int index_value = Utils.bindValueToPreparedStatement(pstmt,
					bindVarList);
			index_value = Utils.filterCriteriaBindVariable(
					searchCriteriaList, pstmt, index_value);
			index_value = Utils.bindValueToPreparedStatement(pstmt,
					bindVarList, index_value);
			Utils.filterCriteriaBindVariable(
					searchCriteriaList, pstmt, index_value);

			// The list is cleared before the query runs, so rows from an earlier search are not
			// mixed in.
			this.getPoolingStructureTnxlist().clear();
			rs = pstmt.executeQuery();
			while (rs.next()) {
				final PoolingStructureTnx poolingStructureTnx = new PoolingStructureTnx();
				// Columns 1 to 6 are the shared master columns and are read the same way for both
				// kinds of row.
				poolingStructureTnx.getStructure_id().setValue(rs.getInt(1));
				poolingStructureTnx.getStructure_code().setValue(
						rs.getString(2));
				poolingStructureTnx.getCompany_id().setValue(rs.getInt(3));
				poolingStructureTnx.getReference().setValue(rs.getString(4));
				poolingStructureTnx.getDescription().setValue(rs.getString(5));
				poolingStructureTnx.getEffective_date().setValue(
						rs.getTimestamp(6));

				// index starts at 6, so each ++index reads columns 7 to 13: tnx_id, maker_id,
				// checker_id, maker_dttm, checker_dttm, tnx_type_code and tnx_stat_code. The later
				// index++ moves to 14, the maker's login_id. Column 15 holds the record type
				// tested just below.
				int index = 6;
				// master rows carry no transaction columns
				if ("MASTER".equals(rs.getString(15))) {
					// Master rows have no transaction columns, so fixed codes "04" for status and
					// "05" for type are set instead. Their transaction id and maker fields keep
					// their defaults.
					poolingStructureTnx
					.getTnx_stat_code()
					.setValue("04");
					poolingStructureTnx
					.getTnx_type_code()
					.setValue("05");
				} else {
					poolingStructureTnx.getTnx_id()
					.setValue(rs.getString(++index));
					poolingStructureTnx.getMaker_id().setValue(
							rs.getInt(++index));
					poolingStructureTnx.getChecker_id().setValue(
							rs.getInt(++index));
					poolingStructureTnx.getMaker_dttm().setValue(
							rs.getTimestamp(++index));
					poolingStructureTnx.getChecker_dttm().setValue(
							rs.getTimestamp(++index));
					poolingStructureTnx.getTnx_type_code().setValue(
							rs.getString(++index));
					poolingStructureTnx.getTnx_stat_code().setValue(
							rs.getString(++index));
					index++;
					poolingStructureTnx.setMakerUserName(rs.getString(index));
					
				}
				this.getPoolingStructureTnxlist().add(poolingStructureTnx);

			}

		} catch (Exception e) {
			// Any failure, including SQLException, is rethrown as GTPException. The result list
			// may then hold only the rows read before the failure.
			throw new GTPException(null, "StaticAccountTnxSet : Error in retrieveAll", e);
		} finally {
			// Closing in finally releases the connection, statement and result set on both success
			// and failure.
			Utils.closeResources(con, pstmt, rs);
			Utils.closeResources(con, notAckPstmt);
		}
	}

	/**
	 * This method is used to retrieve the pooling structure and set the lists
	 * 
	 * @param poolStructTnx
	 * @throws GTPException 
	 */
	public void retrievePoolingStructureFileTnx(PoolingStructureTnx poolStructTnx) throws GTPException {
		// Rows are added to this object's current sets, not replacing them, and poolingStructTnx
		// itself is not set here. Every level is filtered by tnx_id, the same way as
		// convertTnxToMaster.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("structure_id", poolStructTnx
				.getStructure_id().getStringValue()));
		referenceSet.add(new BulkReference("tnx_id", poolStructTnx.getTnx_id()
				.getValue()));

		final BalancingGroupTnx balgrptnx = new BalancingGroupTnx();
		final List balgrplist = balgrptnx.permissiveRetrieveFromBulk(referenceSet);

		final Iterator it = balgrplist.iterator();
		while (it.hasNext()) {
			final BalancingGroupTnx balgrpTnx = (BalancingGroupTnx) it.next();
			getListOfBalancingGroupsTnx().add(balgrpTnx);
			referenceSet = new BulkReferencesSet();

			final BalancingSubGroupTnx balsubgrptnx = new BalancingSubGroupTnx();

			referenceSet.add(new BulkReference("group_id", balgrpTnx
					.getGroup_id().getStringValue()));
			referenceSet.add(new BulkReference("tnx_id", balgrpTnx.getTnx_id()
					.getValue()));

			final List balsubgrplist = balsubgrptnx.permissiveRetrieveFromBulk(referenceSet);

			final Iterator subgrpit = balsubgrplist.iterator();
			while (subgrpit.hasNext()) {
				final BalancingSubGroupTnx balsubgrTnx = (BalancingSubGroupTnx) subgrpit.next();
				getListOfBalancingSubGroupsTnx().add(balsubgrTnx);
				referenceSet = new BulkReferencesSet();

				final AccountSubGroupTnx acctsubgrptnx = new AccountSubGroupTnx();

				referenceSet.add(new BulkReference("sub_group_id", balsubgrTnx
						.getSub_group_id().getStringValue()));
				referenceSet.add(new BulkReference("tnx_id", balsubgrTnx
						.getTnx_id().getValue()));

				final List acctsubgrplist = acctsubgrptnx.permissiveRetrieveFromBulk(referenceSet);

				final Iterator acctsubgrpit = acctsubgrplist.iterator();
				while (acctsubgrpit.hasNext()) {

					final AccountSubGroupTnx acctsubgrTnx = (AccountSubGroupTnx) acctsubgrpit.next();
					
					getListOfsubgroupaccountsTnx().add(acctsubgrTnx);
				}

			}
		}
		
	}

	/**
	 * This method is used to save the structure object and its lists
	 */
	public void save() throws Exception {

		try {
			// tnxId is read after the structure is saved, so the children get whatever id the
			// structure holds after that save.
			getPoolingstructTnx().saveIntoDB();
			final String tnxId = getPoolingstructTnx().getTnx_id().getValue();
			BulkReferencesSet references = new BulkReferencesSet();
			references.add(new BulkReference("structure_id",
					String.valueOf(getPoolingstructTnx().getStructure_id()
							.getValue())));
			references.add(new BulkReference("tnx_id", String
					.valueOf(getPoolingstructTnx().getTnx_id().getValue())));

			// Group rows matching this structure and transaction are deleted before the groups in
			// memory are saved.
			getListOfBalancingGroupsTnx().delete(references);

			// Every object in the three sets gets the structure's transaction id, so the deletes
			// and saves that follow all use one transaction.
			Iterator ite = getListOfBalancingGroupsTnx().iterator();
			while (ite.hasNext()) {
				final BalancingGroupTnx balgrpTnx = (BalancingGroupTnx) ite
				.next();
				balgrpTnx.setTnx_id(new StringField(tnxId));

			}// while

			ite = getListOfBalancingSubGroupsTnx().iterator();
			while (ite.hasNext()) {

				final BalancingSubGroupTnx balsubgrpTnx = (BalancingSubGroupTnx) ite
				.next();
				balsubgrpTnx.setTnx_id(new StringField(tnxId));
			}

			ite = getListOfsubgroupaccountsTnx().iterator();
			while (ite.hasNext()) {

				final AccountSubGroupTnx acctsubgrpTnx = (AccountSubGroupTnx) ite
				.next();
				acctsubgrpTnx.setTnx_id(new StringField(tnxId));
			}

			// Each level is saved before the level beneath it is cleared. Sub-group rows for the
			// saved group ids and this transaction are deleted, and only then are the new
			// sub-groups saved; accounts follow the same pattern. Reversing a save and its
			// following delete would remove the rows just written.
			getListOfBalancingGroupsTnx().saveIntoDB();
			deleteExistingSubGroupsTnx(getListOfBalancingGroupsTnx(), tnxId);
			getListOfBalancingSubGroupsTnx().saveIntoDB();
			deleteExistingAccountSubGroupTnx(getListOfBalancingSubGroupsTnx(),
					tnxId);
			getListOfsubgroupaccountsTnx().saveIntoDB();
		} catch (Exception e) {
			LOG.error("Error while saving the structure", e);
			// The error is logged here and then rethrown as a plain Exception, with the original
			// kept as its cause.
			throw new Exception("Error while saving the structure", e);
		}

	}

	/**
	 * This method is to set the listOfBalancingGroups
	 *
	 * @param listOfBalancingGroups
	 */
	public void setListOfBalancingGroups(final BulkDataSet listOfBalancingGroups) {
		// The setters replace the set objects outright, so later saves, deletes and lookups act on
		// the new instance.
		this.listOfBalancingGroupstnx = listOfBalancingGroups;
	}// setListOfBalancingGroups

	/**
	 * This method is to set the listOfBalancingSubGroups
	 *
	 * @param listOfBalancingSubGroups
	 */
	public void setListOfBalancingSubGroups(
			final BulkDataSet listOfBalancingSubGroups) {
		this.listOfBalancingSubGroupstnx = listOfBalancingSubGroups;
	}// setListOfBalancingSubGroups

	/**
	 * This method is to set the listOfsubgroupaccounts
	 *
	 * @param listOfsubgroupaccounts
	 */
	public void setListOfsubgroupaccounts(
			final BulkDataSet listOfsubgroupaccounts) {
		this.listOfsubgroupaccountstnx = listOfsubgroupaccounts;
	}// setListOfsubgroupaccounts

	/**
	 * This method is to set the poolingstruct
	 *
	 * @param poolingstructTnx
	 */
	public void setPoolingstructTnx(PoolingStructureTnx poolingstructTnx) {
		this.poolingStructTnx = poolingstructTnx;
	}// setPoolingstruct
	
	public void setPoolingStructureTnxlist(List poolingStructureTnxlist) {
		this.poolingStructureTnxlist = poolingStructureTnxlist;
	}
	
	/**
	 * @param pstmt
	 * @param bindvarList
	 * @throws SQLException
	 */
	private void bindDataToStatement(PreparedStatement pstmt, List<Object> bindvarList) throws SQLException {
		// JDBC parameter positions start at 1, and values are bound in list order.
		int index = 1;
		for (final Object obj : bindvarList) {
			pstmt.setObject(index++, obj);
		}
	}
	private void deleteExistingAccountSubGroupTnx(
			BulkDataSet listOfBalancingSubGroupsTnx2, final String tnxId) throws GTPException {
		// The sub-group ids come from the in-memory set, which save has already written, and are
		// used to remove the previous account rows for this transaction.
		final List balsubGrpIds = retreiveListofSubGroupIds(listOfBalancingSubGroupsTnx2);
		deleteBalSubGroupsAcctTnx(balsubGrpIds, tnxId);

	}

	private void deleteExistingSubGroupsTnx(BulkDataSet listofgrps, final String tnxId) throws GTPException {
		// The group ids come from the in-memory group set, and are used to remove the previous
		// sub-group rows for this transaction.
		final List balGrpIds = retreiveListofGroupIds(listofgrps);
		deleteBalSubGroupsTnx(balGrpIds, tnxId);
	}

}// class

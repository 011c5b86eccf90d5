/*
 * Copies, deletes and reads liquidity pooling structures, which form a tree of structure,
 * balancing groups, balancing sub groups and account sub groups linked by parent id columns. Each
 * copy or delete walks that tree downward one level at a time, loading children with
 * permissiveRetrieveFromBulk keyed by the parent id. Copying reads each old id before assigning a
 * generated one, because the stored children still point at the old id. Deleting collects child
 * ids before calling deletePrevious on the parent, so the next level can still be found. The
 * remaining methods read structures for a company over JDBC, turn code tables into
 * code-to-description maps, and wrap small lookups.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.cash.product.lbo.common.AccountSubGroup;
import com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.BalancingGroup;
import com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup;
import com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.LiquiditySweepFeature;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructure;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static methods; the private constructor below keeps it from being instantiated.
 */
public class LiquidityUtils
{
	/**
	 * Log
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(LiquidityUtils.class);
	// ----------------------------------------------------------------------------
	/**
	 * Copies the balancing groups of the structure, giving new ids to the
	 * groups and their sub groups and loading the sub groups and accounts
	 * 
	 * @param poolingStructure
	 *            the structure whose balancing groups are copied
	 * @return Void
	 */
	// ----------------------------------------------------------------------------
	public static void copyBalancingGroup(PoolingStructure poolingStructure)
			throws GTPException
	{
		// Works on the groups already set on the structure, as copyPoolingStructure loads them; an
		// empty list leaves everything unchanged.
		Iterator balgrpit = poolingStructure.getBalGroupList()
				.iterator();
		while (balgrpit.hasNext())
		{
			BalancingGroup balancingGrp = (BalancingGroup) balgrpit
					.next();
			// The old id must be read before it is overwritten, since the stored sub groups still
			// point at it through GROUP_ID.
			Integer groupId = balancingGrp.getGroup_id().getValue();
			Integer generatedGroupId = BalancingGroup.generateId();
			balancingGrp.getGroup_id().setValue(generatedGroupId);
			BalancingSubGroup balsubGrp = new BalancingSubGroup();
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			// Example: group 10 gets new id 57; its sub groups are fetched with GROUP_ID "10" and
			// then re-pointed to 57 below.
			BulkReference subgrpBulkReference1 = new BulkReference(
					"GROUP_ID", String.valueOf(groupId));
			referencesSet.add(subgrpBulkReference1);
			List<BulkObject> balsubGrplist = balsubGrp
					.permissiveRetrieveFromBulk(referencesSet);
			List<BalancingSubGroup> balsubGroupList = new ArrayList<BalancingSubGroup>();
			for (BulkObject balTemp : balsubGrplist)
			{
				balsubGroupList.add((BalancingSubGroup) balTemp);
			}
			// The loaded sub groups replace any list the group held, so the loop below walks
			// exactly what the store returned.
			balancingGrp.setSubGroupList(balsubGroupList);

			Iterator itsubgrp = balancingGrp.getSubGroupList().iterator();
			while (itsubgrp.hasNext())
			{
				BalancingSubGroup balancingsubGrp = (BalancingSubGroup) itsubgrp
						.next();
				// Same order as for groups: keep the old sub group id for the account query, then
				// give the sub group a fresh id and point it at the new group id.
				Integer subgroupId = balancingsubGrp.getSub_group_id()
						.getValue();
				Integer generatedSubGroupId = BalancingSubGroup
						.generateId();
				balancingsubGrp.getSub_group_id().setValue(
						generatedSubGroupId);
				balancingsubGrp.getGroup_id().setValue(generatedGroupId);

				AccountSubGroup account = new AccountSubGroup();
				referencesSet = new BulkReferencesSet();
				BulkReference acctsubgrpBulkReference1 = new BulkReference(
						"SUB_GROUP_ID", String.valueOf(subgroupId));
				referencesSet.add(acctsubgrpBulkReference1);
				List<BulkObject> acctsubgrplist = account
						.permissiveRetrieveFromBulk(referencesSet);
				List<AccountSubGroup> acctsubgrlist = new ArrayList<AccountSubGroup>();
				// Each account is moved to the new sub group id in memory only; no save call is
				// made in this method.
				for (BulkObject balTemp : acctsubgrplist)
				{
					((AccountSubGroup) balTemp).getSub_group_id()
							.setValue(generatedSubGroupId);
					acctsubgrlist.add((AccountSubGroup) balTemp);
				}
				balancingsubGrp.setAccountList(acctsubgrlist);
			}
		}
	}

	// ----------------------------------------------------------------------------
	/**
	 * Loads the balancing groups of a structure into the given structure and
	 * copies them. Without a structure id to copy from, the structure's own
	 * groups are loaded and the structure gets a new id.
	 * 
	 * @param poolingStructure
	 *            the target structure
	 * @param CopystructureId
	 *            id of the structure to copy from, may be null
	 * @return Void
	 */
	// ----------------------------------------------------------------------------

	public static void copyPoolingStructure(
			PoolingStructure poolingStructure, Integer CopystructureId)
			throws GTPException
	{

		// With a source id, the groups come from that structure and the target keeps its own id;
		// without one, the target's own groups are loaded and it is then given a new id.
		BalancingGroup balGrp = new BalancingGroup();
		BulkReferencesSet referencesSet = new BulkReferencesSet();
		BulkReference aBulkReference1;
		if (CopystructureId != null)
		{
			aBulkReference1 = new BulkReference("STRUCTURE_ID",
					String.valueOf(CopystructureId));
		}
		else
		{
			aBulkReference1 = new BulkReference("STRUCTURE_ID",
					String.valueOf(poolingStructure.getStructure_id()
							.getValue()));
		}
		referencesSet.add(aBulkReference1);
		List<BulkObject> balGrplist = balGrp
				.permissiveRetrieveFromBulk(referencesSet);
		List<BalancingGroup> balGroupList = new ArrayList<BalancingGroup>();
		for (BulkObject balTemp : balGrplist)
		{
			balGroupList.add((BalancingGroup) balTemp);
		}
		// The new structure id is assigned only after the reference above was built from the
		// current id; moving this earlier would query by the new id instead.
		if (CopystructureId == null)
		{
			poolingStructure
					.setStructure_id(new IdField(
							PoolingStructure.generateId()));

		}
		poolingStructure.setBalGroupList(balGroupList);
		// Hands the freshly loaded groups to copyBalancingGroup, which renumbers them and loads
		// their sub groups and accounts.
		copyBalancingGroup(poolingStructure);

	}

	// ----------------------------------------------------------------------------
	/**
	 * To delete the Balancing Sub Groups of the given groups
	 * 
	 * @param List
	 *            of GroupIds
	 * @return Void
	 */
	// ----------------------------------------------------------------------------
	public static void deleteBalSubGrp(List<Integer> balGrpIds)
			throws GTPException
	{
		// Sub group ids are gathered across all given groups so their accounts can be deleted in
		// one pass afterwards.
		List<Integer> balsubGrpIds = new ArrayList<Integer>();
		Iterator balgrpit = balGrpIds.iterator();
		while (balgrpit.hasNext())
		{
			Integer groupId = (Integer) balgrpit.next();
			BalancingSubGroup balsubGrp = new BalancingSubGroup();
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			BulkReference subgrpBulkReference1 = new BulkReference(
					"GROUP_ID", String.valueOf(groupId));
			referencesSet.add(subgrpBulkReference1);
			List<BulkObject> balsubGrplist = balsubGrp
					.permissiveRetrieveFromBulk(referencesSet);
			for (BulkObject balTemp : balsubGrplist)
			{
				// The id is read before deletePrevious so the account lookup still has it.
				balsubGrpIds.add(((BalancingSubGroup) balTemp)
						.getSub_group_id().getValue());
				((BalancingSubGroup) balTemp).deletePrevious();
			}
		}
		// Accounts go last; an empty group list ends with nothing deleted at any level.
		deleteBalSubGrpAccounts(balsubGrpIds);
	}

	// ----------------------------------------------------------------------------
	/**
	 * To delete the accounts of the Balancing Sub Groups
	 * 
	 * @param List
	 *            of balsubGrpIds
	 * @return Void
	 */
	// ----------------------------------------------------------------------------
	public static void deleteBalSubGrpAccounts(List<Integer> balsubGrpIds)
			throws GTPException
	{
		// Each id is looked up separately; a sub group without accounts just yields an empty list
		// and deletes nothing.
		Iterator itsubgrp = balsubGrpIds.iterator();
		while (itsubgrp.hasNext())
		{
			Integer subgroupId = (Integer) itsubgrp.next();
			AccountSubGroup account = new AccountSubGroup();
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			BulkReference subgrpBulkReference1 = new BulkReference(
					"SUB_GROUP_ID", String.valueOf(subgroupId));
			referencesSet.add(subgrpBulkReference1);
			List<BulkObject> balsubGrplist = account
					.permissiveRetrieveFromBulk(referencesSet);
			for (BulkObject balTemp : balsubGrplist)
			{
				((AccountSubGroup) balTemp).deletePrevious();
			}
		}
	}

	// ----------------------------------------------------------------------------
	/**
	 * To delete the Structures with their groups, sub groups and accounts
	 * 
	 * @param List
	 *            of structures
	 * @return Void
	 */
	// ----------------------------------------------------------------------------
	public static void deletePoolingStructure(
			List<BulkObject> structurelist) throws GTPException
	{
		// Deletion cascades from structures to groups, then to sub groups through deleteBalSubGrp,
		// then to accounts; each level's ids are collected before its records are deleted.
		List<Integer> structurelistids = new ArrayList<Integer>();
		for (BulkObject struct : structurelist)
		{
			structurelistids
					.add(((PoolingStructure) struct).getStructure_id()
							.getValue());
			((PoolingStructure) struct).deletePrevious();
		}
		Iterator strtlistids = structurelistids.iterator();
		List<Integer> balGrpIds = new ArrayList<Integer>();
		while (strtlistids.hasNext())
		{
			BalancingGroup balGrp = new BalancingGroup();
			Integer structId = (Integer) strtlistids.next();
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			BulkReference aBulkReference1 = new BulkReference(
					"STRUCTURE_ID", String.valueOf(structId));
			referencesSet.add(aBulkReference1);
			List<BulkObject> balGrplist = balGrp
					.permissiveRetrieveFromBulk(referencesSet);
			for (BulkObject balTemp : balGrplist)
			{
				balGrpIds.add(((BalancingGroup) balTemp).getGroup_id()
						.getValue());
				((BalancingGroup) balTemp).deletePrevious();
			}
		}
		// Hands every collected group id on, so sub groups and their accounts of all given
		// structures are removed together.
		deleteBalSubGrp(balGrpIds);
	}

	// ----------------------------------------------------------------------------
	/**
	 * To delete the Structure transaction with its groups, sub groups and
	 * accounts of the same transaction
	 * 
	 * @param psTnx
	 *            the structure transaction
	 * @return Void
	 */
	// ----------------------------------------------------------------------------
	public static void deletePoolingStructureTnx(
			PoolingStructureTnx psTnx) throws GTPException
	{
		// Every lookup here also filters on the transaction id of psTnx, so only the records of
		// that one transaction are removed, level by level as in deletePoolingStructure.
		PoolingStructureTnx poolStructTnx = new PoolingStructureTnx();
		BulkReferencesSet referencesSet = new BulkReferencesSet();
		referencesSet.add(new BulkReference("STRUCTURE_ID", String
				.valueOf(psTnx.getStructure_id().getValue())));
		referencesSet.add(new BulkReference("TNX_ID", String
				.valueOf(psTnx.getTnx_id().getValue())));

		List<BulkObject> structuretnxlist = poolStructTnx
				.permissiveRetrieveFromBulk(referencesSet);

		for (BulkObject structTemp : structuretnxlist)
		{
			((PoolingStructureTnx) structTemp).deletePrevious();
		}
		// Reuses the STRUCTURE_ID and TNX_ID references from above, so groups are matched on both
		// the structure and the transaction.
		BalancingGroupTnx balGrp = new BalancingGroupTnx();
		List<BulkObject> balGrpList = balGrp
				.permissiveRetrieveFromBulk(referencesSet);
		List<Integer> balGrpIds = new ArrayList<Integer>();
		for (BulkObject balTemp : balGrpList)
		{
			balGrpIds.add(((BalancingGroupTnx) balTemp).getGroup_id()
					.getValue());
			((BalancingGroupTnx) balTemp).deletePrevious();
		}
		List<Integer> balsubGrpIds = new ArrayList<Integer>();
		Iterator balgrpit = balGrpIds.iterator();
		while (balgrpit.hasNext())
		{
			Integer groupId = (Integer) balgrpit.next();
			BalancingSubGroupTnx balsubGrp = new BalancingSubGroupTnx();
			// A fresh set is needed here because sub groups are keyed by GROUP_ID rather than
			// STRUCTURE_ID.
			referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference("GROUP_ID", String
					.valueOf(groupId)));
			referencesSet.add(new BulkReference("TNX_ID", String
					.valueOf(psTnx.getTnx_id().getValue())));
			List<BulkObject> balsubGrplist = balsubGrp
					.permissiveRetrieveFromBulk(referencesSet);
			for (BulkObject balTemp : balsubGrplist)
			{
				balsubGrpIds.add(((BalancingSubGroupTnx) balTemp)
						.getSub_group_id().getValue());
				((BalancingSubGroupTnx) balTemp).deletePrevious();
			}
		}

		// Accounts are removed after all sub groups, using the sub group ids collected above.
		Iterator itsubgrp = balsubGrpIds.iterator();
		while (itsubgrp.hasNext())
		{
			Integer subgroupId = (Integer) itsubgrp.next();
			AccountSubGroupTnx account = new AccountSubGroupTnx();
			referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference("SUB_GROUP_ID", String
					.valueOf(subgroupId)));
			referencesSet.add(new BulkReference("TNX_ID", String
					.valueOf(psTnx.getTnx_id().getValue())));
			List<BulkObject> balsubGrplist = account
					.permissiveRetrieveFromBulk(referencesSet);
			for (BulkObject balTemp : balsubGrplist)
			{
				((AccountSubGroupTnx) balTemp).deletePrevious();
			}
		}
	}

	// ----------------------------------------------------------------------------
	/**
	 * To edit the balancing group account details
	 * 
	 * @param BulkDataSet
	 *            bulkDataSet
	 * @return Void
	 * @throws GTPException
	 */
	// ----------------------------------------------------------------------------
	public static void editBalancingGroup(BulkDataSet bulkDataSet)
			throws GTPException
	{
		// Every element of the data set must be a BalancingSubGroup, or the cast below fails.
		Iterator itsubgrp = bulkDataSet.iterator();
		while (itsubgrp.hasNext())
		{
			BalancingSubGroup balancingsubGrp = (BalancingSubGroup) itsubgrp
					.next();
			// A sub group that already has an id gets its stored accounts attached; one without an
			// id is treated as new and only receives a generated id, with no accounts loaded.
			if (balancingsubGrp.getSub_group_id() != null)
			{
				Integer subgroupId = balancingsubGrp.getSub_group_id()
						.getValue();

				AccountSubGroup account = new AccountSubGroup();
				BulkReferencesSet referencesSet = new BulkReferencesSet();
				BulkReference acctsubgrpBulkReference1 = new BulkReference(
						"SUB_GROUP_ID", String.valueOf(subgroupId));
				referencesSet.add(acctsubgrpBulkReference1);
				List<BulkObject> acctsubgrplist = account
						.permissiveRetrieveFromBulk(referencesSet);
				List<AccountSubGroup> acctsubgrlist = new ArrayList<AccountSubGroup>();
				for (BulkObject balTemp : acctsubgrplist)
				{
					acctsubgrlist.add((AccountSubGroup) balTemp);
				}
				balancingsubGrp.setAccountList(acctsubgrlist);
			}
			else
			{
				balancingsubGrp.setSub_group_id(new IdField(
						BalancingSubGroup.generateId()));
			}
		}
	}

	/**
	 * Reads every structure of the given company with one parameterised query and returns them as
	 * PoolingStructure objects holding only code, description, effective date and id; no groups
	 * are loaded. Any failure is logged and rethrown as GTPException.
	 */
	public static List<PoolingStructure> getLiquidityStructures(
			GTPCompany company) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		try
		{
			con = PoolBrokerService.getConnection();
			List<PoolingStructure> PSList = new ArrayList<PoolingStructure>();
			StringBuilder query = new StringBuilder();
			query
					.append(
							"Select pool.structure_code, pool.description, pool.effective_date,pool.structure_id from ")
					.append("GTP_LIQ_STRUCTURE")
					.append(" pool ").append(
							" where pool.company_id = ? ");

			stmt = con.prepareStatement(query.toString());
			// The company id is bound as a parameter rather than joined into the SQL text.
			stmt.setInt(1, company.getIdAsInt());

			ResultSet rset = stmt.executeQuery();

			while (rset.next())
			{
				String structure_code = rset.getString(1);
				String desc = rset.getString(2);
				DateField effective_date = new DateField(rset
						.getTimestamp(3));
				// JDBC getInt returns 0 when the column is SQL NULL.
				Integer structureId = rset.getInt(4);

				PoolingStructure ps = new PoolingStructure();
				ps.getStructure_code().setValue(structure_code);
				ps.getDescription().setValue(desc);
				ps.setEffective_date(effective_date);
				ps.getStructure_id().setValue(structureId);
				PSList.add(ps);
			}

			// Closing and nulling here stops the finally block from closing the statement a second
			// time; by the JDBC contract, closing the statement also closes its result set.
			stmt.close();
			stmt = null;
			return PSList;
		} catch (Exception e)
		{
			LOG.error("Error while retriving the structure", e);
			throw new GTPException(
					null,
					"Exception while retriving structures", e);
		} finally
		{
			// Errors while closing or releasing are only logged, so they do not replace the
			// returned list or the exception thrown above.
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc)
			{
				LOG.error("Unable to Release Connection", exc);
			}
		}
	}

	// ----------------------------------------------------------------------------
	/**
	 * Retrieve codes for Balance Type
	 * 
	 * @param none
	 * @return Map
	 * @throws GTPException
	 */
	// ----------------------------------------------------------------------------

	public static Map<String, String> getMapForBalancetypes()
			throws GTPException
	{
		Map<String, String> baltypeMap = new HashMap<String, String>();

		// Orders the code list by code_val, then long_desc, ascending.
		final ListComparator comparator = new ListComparator("code_val",
				"long_desc", true);
		final ListElementSet codesSet = CodeData.retrieveCodeData(
				"00001", "*", "*", "*", "C072",
				DefaultResourceProvider.LANGUAGE, comparator, true);

		final Iterator<ListElement> ite1 = codesSet.getListElementVector()
				.iterator();
		while (ite1.hasNext())
		{
			final ListElement le = ite1.next();
			// The sorted entries go into a HashMap, so their order is lost; if two entries share a
			// code_val, the later one in sorted order overwrites the earlier.
			baltypeMap.put(le.getData("code_val").toString(), le.getData(
					"long_desc").toString());
		}

		return baltypeMap;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Retrieve codes for Frequency
	 * 
	 * @param None
	 * @return Map
	 * @throws GTPException
	 */
	// ----------------------------------------------------------------------------

	public static Map<String, String> getMapForFrequency()
			throws GTPException
	{
		Map<String, String> frequencyMap = new HashMap<String, String>();

		final ListComparator comparator = new ListComparator("code_val",
				"long_desc", true);
		final ListElementSet codesSet = CodeData.retrieveCodeData(
				"00001", "*", "*", "*", "C054",
				DefaultResourceProvider.LANGUAGE, comparator, true);

		final Iterator<ListElement> ite1 = codesSet.getListElementVector()
				.iterator();
		while (ite1.hasNext())
		{
			final ListElement le = ite1.next();
			// A missing long description is stored as an empty string, so the map never holds null
			// for a code.
			frequencyMap.put(le.getData("code_val").toString(), le
					.getData("long_desc") == null ? "" : le.getData(
					"long_desc").toString());
		}

		return frequencyMap;
	}

	// ----------------------------------------------------------------------------
	/**
	 * Retrieve codes for Sub Group types
	 * 
	 * @param None
	 * @return Map
	 * @throws GTPException
	 */
	// ----------------------------------------------------------------------------

	public static Map<String, String> getMapForSubGrouptypes()
			throws GTPException
	{
		Map<String, String> subgrpMap = new HashMap<String, String>();

		final ListComparator comparator = new ListComparator("code_val",
				"long_desc", true);
		// Same steps as the balance type map, applied to a different code table.
		final ListElementSet codesSet = CodeData.retrieveCodeData(
				"00001", "*", "*", "*", "C055",
				DefaultResourceProvider.LANGUAGE, comparator, true);

		final Iterator<ListElement> ite1 = codesSet.getListElementVector()
				.iterator();
		while (ite1.hasNext())
		{
			final ListElement le = ite1.next();
			subgrpMap.put(le.getData("code_val").toString(), le.getData(
					"long_desc").toString());
		}

		return subgrpMap;
	}

	/**
	 * Utility
	 */
	private LiquidityUtils()
	{
		super();
	}

	/**
	 * Tells whether the text is a JSON object.
	 */
	public static boolean isJSONValid(String text)
	{
		try
		{
			// Only text that parses as a JSON object counts; a JSON array such as "[1,2]" returns
			// false, because JSONObject rejects text not starting with a brace.
			new JSONObject(text);
			return true;
		}
		catch (JSONException e)
		{
			return false;
		}
	}

	/**
	 * Deletes the liquidity sweep features stored for the customer reference (keyed by bank id,
	 * customer id and reference, as LiquidityFeatureRequestor saves them).
	 */
	public static void deleteLiquidityFeature(CustomerReference reference) throws GTPException
	{
		// Only the bank id, customer id and reference are set on this object, so these three
		// values are all that identify the records to delete.
		LiquiditySweepFeature feature = new LiquiditySweepFeature();
		feature.setBank_id(new IdField(reference.getBank_id()));
		feature.setCustomer_id(new IdField(reference.getCustomer_id()));
		feature.setReference(new StringField(reference.getReference()));
		feature.deletePrevious();
	}

	/**
	 * Legal id number of the bank with the given company id.
	 */
	public static String getLegalIdForBank(String bankId) throws GTPException
	{
		// bankId must be a decimal integer string; text such as "12a" throws NumberFormatException
		// before any lookup.
		return GTPSecurity.getCompany(Integer.parseInt(bankId)).getLegalIdNo();
	}
}

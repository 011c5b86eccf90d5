/*
 * Holds one pooling structure with its balancing groups, balancing sub groups and sub group
 * accounts as three bulk data sets, and moves them between an XML document, the database and a
 * screen list. The XML constructor parses the document through a stylesheet into a map keyed by
 * class name, and fillFileWith stamps the structure's company, id and code onto the children and
 * fills in missing ids. save writes the structure, then at each level clears stored rows before
 * writing the current set, so its call order matters. retrieveAll fills poolingStructureList from
 * a direct SQL query, while retrievePoolingStrucureFile walks structure, group and sub group ids
 * down the hierarchy to rebuild the three child sets.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.LiquidityUtils;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PoolingStructureFile implements BulkObjectHolder
{
	
    /*****************************************
     * private constants
     *****************************************/
    private static final Logger LOG = LoggerFactory.getLogger(PoolingStructureFile.class);

    /** The Non-breaking space HTML entity */
    public static final String NBSP = "&nbsp;";
    
    /**
     * The always-true "where 1=1" keeps the statement valid whether or not
     * Utils.filterCriteriaBind appends any filter text after it.
     */
    private static final String SQL_SELECT_POOLING_STRUCTURE = 
        "select struct.STRUCTURE_ID, struct.STRUCTURE_CODE, struct.COMPANY_ID, struct.REFERENCE, struct.DESCRIPTION,struct.EFFECTIVE_DATE" +
        "\tfrom GTP_LIQ_STRUCTURE struct " +
        "where 1=1 ";

    /**
     * Static, so save can call it through deleteExistingSubGroups without an instance; an empty id
     * list makes no retrieval and deletes nothing.
     */
    public static void deleteBalSubGroups(List<Integer> balGrpIds) throws GTPException 
    {
    	List<Integer> balsubGrpIds = new ArrayList<Integer>();
    	for(Iterator balgrpit = balGrpIds.iterator(); balgrpit.hasNext();)
    	{
    		Integer groupId = (Integer)balgrpit.next();
			BalancingSubGroup balsubGrp = new BalancingSubGroup();
			BulkReferencesSet referencesSet = new BulkReferencesSet();		
			// Each group gets its own reference set, so the lookup returns only that group's sub
			// groups.
			BulkReference subgrpBulkReference1 = new BulkReference("GROUP_ID",  String.valueOf(groupId));
			referencesSet.add(subgrpBulkReference1);
			List<BulkObject> balsubGrplist = balsubGrp.permissiveRetrieveFromBulk(referencesSet);
			for (BulkObject balTemp : balsubGrplist)
			{
				// The id is read before deletePrevious runs on the same object.
				balsubGrpIds.add(((BalancingSubGroup)balTemp).getSub_group_id().getValue());
				((BalancingSubGroup)balTemp).deletePrevious();
			}			
    	}
    	
    	
	}

	/**
	 * Public, and also reachable through getPoolingstruct and setPoolingstruct; fillFileWith
	 * replaces it with the parsed structure.
	 */
	public PoolingStructure poolingstruct = new PoolingStructure();
    /** a list of balancing group */
	private BulkDataSet listOfBalancingGroups = new BulkDataSet(BalancingGroup.class);
	
	/** a list of balancingsup group */
	private BulkDataSet listOfBalancingSubGroups = new BulkDataSet(BalancingSubGroup.class);
	
	/** The listofsubgroupaccounts of sub group */
	private BulkDataSet listOfsubgroupaccounts = new BulkDataSet(AccountSubGroup.class);
	
	/**
	 * Raw list that retrieveAll appends to without clearing, so a second call on the same instance
	 * adds the rows again after the first batch.
	 */
	private List poolingStructureList = new ArrayList();
	
	/*****************************************
	 * Constructor
	 *****************************************/
	public PoolingStructureFile()
	{
	}

	/*****************************************
	 * Transforms a strutured String into a BulkDataSet containing Structure object
	 * 
	 * @param xmlString
	 * @throws GTPException
	 *****************************************/
	public PoolingStructureFile(String xmlString, String language) throws GTPException
	{
		// Runs the empty constructor; the field initializers have already created empty data sets,
		// which fillFileWith then fills.
		this();
		Map bulkObjects = null;
		try
		{
			// The stylesheet resource and the language decide how the XML is turned into bulk
			// objects grouped by class name.
			bulkObjects = GTPDocumentParser.getBulkObjects( xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_POOLING_STRUCTURE_SAVE_URL), language );
		}
		catch ( IOException io )
		{
			LOG.error("Error while saving the structure", io);
			// Only IOException is wrapped here; a GTPException from the parser propagates
			// unchanged.
			throw new GTPException(io);
		}
		fillFileWith(bulkObjects);	
	}
	/*****************************************
	 * Delete a bulk object and its tnx
	 * 
	 * @throws Exception
	 *****************************************/
	public void delete() throws Exception
	{
		// Each holder removes whatever it currently contains, starting with the structure and
		// going down through groups, sub groups and accounts.
		getPoolingstruct().deletePrevious();
		getListOfBalancingGroups().deletePrevious();
		getListOfBalancingSubGroups().deletePrevious();
		getListOfsubgroupaccounts().deletePrevious();		
	}
	/*****************************************
	 * Fill a Balancing Group file from objects in a Map (generated by a GTPDocumentParser)
	 * 
	 * @see BulkObjectHolder#fillFileWith(Map)
	 *****************************************/
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
	{
		/* parse all ordered objects in the structured String */	
		// we expect only one balancing detail in the xmlString 
		if (!bulkObjects.containsKey(PoolingStructure.class.getName())) return;
		// Only the first structure in the list is used; if the key maps to an empty list, next()
		// throws NoSuchElementException.
		PoolingStructure structure = (PoolingStructure)((List)bulkObjects.get(PoolingStructure.class.getName())).iterator().next();
		setPoolingstruct(structure);
		
		if(bulkObjects.get(BalancingGroup.class.getName()) != null)
		{
			List list = (List)bulkObjects.get(BalancingGroup.class.getName());
			for(Iterator ite=list.iterator();ite.hasNext();)
			{
				BalancingGroup balgrp = (BalancingGroup)ite.next();
				// Groups inherit company id, structure id and structure code from the parsed
				// structure, so the structure must carry these values before children are
				// processed.
				balgrp.setCompany_id(new IdField(structure.getCompany_id().getValue()));
				balgrp.setStructure_id(new IdField(structure.getStructure_id().getValue()));
				balgrp.setStructure_code(new StringField(structure.getStructure_code().getValue()));
				// A group without an id gets a new one here, which later becomes the key for its
				// sub groups during save.
				if(balgrp.getGroup_id().getValue() == null)
					
					balgrp.getGroup_id().setValue(BalancingGroup.generateId());
				getListOfBalancingGroups().add(balgrp);
			}
		}
		
		if(bulkObjects.get(BalancingSubGroup.class.getName()) != null)
		{
			List list = (List)bulkObjects.get(BalancingSubGroup.class.getName());
			for(Iterator ite=list.iterator();ite.hasNext();)
			{
				BalancingSubGroup balsubgrp = (BalancingSubGroup)ite.next();
				// Sub groups take only the company id from the structure; any group id they carry
				// comes from the parsed XML.
				balsubgrp.setCompany_id(new IdField(structure.getCompany_id().getValue()));
				if(balsubgrp.getSub_group_id().getValue() == null)
					balsubgrp.getSub_group_id().setValue(BalancingSubGroup.generateId());
				getListOfBalancingSubGroups().add(balsubgrp);
			}
		}	
		
		if(bulkObjects.get(AccountSubGroup.class.getName()) != null)
		{
			List list = (List)bulkObjects.get(AccountSubGroup.class.getName());
			for(Iterator ite=list.iterator();ite.hasNext();)
			{
				AccountSubGroup subgrpacct= (AccountSubGroup)ite.next();
				// Accounts get the company id but no generated id.
				subgrpacct.setCompany_id(new IdField(structure.getCompany_id().getValue()));
				getListOfsubgroupaccounts().add(subgrpacct);
			}
		}
	}
	/**
	 * getter
	 * 
	 * @return bulk data set of balancing group object(s)
	 */
	public BulkDataSet getListOfBalancingGroups()
	{
		return listOfBalancingGroups;
	}
	/**
	 * getter
	 * 
	 * @return bulk data set of balancing sub group object(s)
	 */
	public BulkDataSet getListOfBalancingSubGroups()
	{
		return listOfBalancingSubGroups;
	}
	/**
	 * getter
	 *
	 * @return bulk data set of balancing sub group account(s)
	 */
	public BulkDataSet getListOfsubgroupaccounts()
	{
		return listOfsubgroupaccounts;
	}

	/**
	 * Getter
	 * @return the {@link PoolingStructure} instance
	 */
	public PoolingStructure getPoolingstruct() 
	{
		return poolingstruct;
	}	

	
	/**
	 * @return the poolingStructureList
	 */
	public List getPoolingStructureList()
	{
		return poolingStructureList;
	}

	/**
	 * Retrieves the pooling structures matching the search criteria into the poolingStructureList
	 * 
	 * @param searchCriteriaList the search criteria
	 */
	public void retrieveAll(List<SearchCriteria> searchCriteriaList) throws Exception
	{
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PoolBrokerService.getDBAdapter();
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
		// Final text is the base select, then any criteria clauses, then "ORDER BY
		// struct.STRUCTURE_CODE DESC", so rows arrive in descending code order.
		query = query.append(SQL_SELECT_POOLING_STRUCTURE);
		Utils.filterCriteriaBind(searchCriteriaList, query);
		query.append(" ORDER BY ");
		query.append("struct.STRUCTURE_CODE ");
		query.append("DESC");
		st = con.prepareStatement(query.toString());
		
		int indexValue=1;
		// Binding starts at parameter 1 and relies on filterCriteriaBindVariable walking the
		// criteria list in the same order filterCriteriaBind used to append placeholders.
		Utils.filterCriteriaBindVariable(searchCriteriaList, st, indexValue);
		
		rs = st.executeQuery();
		// Column positions 1 to 6 follow the select list order: id, code, company id, reference,
		// description, effective date.
		while(rs.next()){
			PoolingStructure poolingstructure = new PoolingStructure();
			poolingstructure.getStructure_id().setValue(rs.getInt(1));
			poolingstructure.getStructure_code().setValue(rs.getString(2));
			poolingstructure.getCompany_id().setValue(rs.getInt(3));
			poolingstructure.getReference().setValue(rs.getString(4));
			poolingstructure.getDescription().setValue(rs.getString(5));
			poolingstructure.getEffective_date().setValue(rs.getTimestamp(6));
			getPoolingStructureList().add(poolingstructure);
		}
		
		// The result set and statement are closed and nulled on success; the finally block hands
		// all three handles to closeResources on both success and failure.
		rs.close();
		rs = null;
		st.close();
		st = null;
		
		} catch (Exception e) {
			// Logs and rethrows the same exception, so callers see the original type.
			LOG.error("Error while retreiving the details", e);
			throw e;
		}
		finally
		{
			com.oblatro.portal.common.tools.Utils.closeResources(con, st, rs);	
		}

	}

	/**
	 * Builds a fresh file, leaving this instance untouched; only the three child sets are filled
	 * from the database. For two groups with three sub groups each, it makes 1 group lookup, 2 sub
	 * group lookups and 6 account lookups.
	 */
	public PoolingStructureFile retrievePoolingStrucureFile(PoolingStructure poolingStructure) throws GTPException
	{
		PoolingStructureFile poolstructFile = new PoolingStructureFile();
		BulkReferencesSet referenceSet  = new BulkReferencesSet();
		referenceSet.add(new BulkReference("structure_id",poolingStructure.getStructure_id().getStringValue()));
		List balgrplist = new BalancingGroup().permissiveRetrieveFromBulk(referenceSet);
		for (Iterator it = balgrplist.iterator(); it.hasNext();)
		{
			BalancingGroup balgrp = (BalancingGroup) it.next();
			poolstructFile.getListOfBalancingGroups().add(balgrp);
			// A new reference set per lookup keeps the previous level's key out of the next query.
			referenceSet = new BulkReferencesSet();
			BalancingSubGroup balsubgrptnx = new BalancingSubGroup();			
			referenceSet.add(new BulkReference("group_id",balgrp.getGroup_id().getStringValue()));
			List balsubgrplist = balsubgrptnx.permissiveRetrieveFromBulk(referenceSet);
			for(Iterator subgrpit = balsubgrplist.iterator(); subgrpit.hasNext();)
			{
				BalancingSubGroup balsubgr = (BalancingSubGroup) subgrpit.next();
				poolstructFile.getListOfBalancingSubGroups().add(balsubgr) ;
				referenceSet = new BulkReferencesSet();
				AccountSubGroup acctsubgrptnx = new AccountSubGroup();
				referenceSet.add(new BulkReference("sub_group_id",balsubgr.getSub_group_id().getStringValue()));
				List acctsubgrplist = acctsubgrptnx.permissiveRetrieveFromBulk(referenceSet);
				for(Iterator acctsubgrpit = acctsubgrplist.iterator(); acctsubgrpit.hasNext();)
				{
					AccountSubGroup acctsubgr = (AccountSubGroup) acctsubgrpit.next();
					poolstructFile.getListOfsubgroupaccounts().add(acctsubgr);
				}
			}
		}
		return poolstructFile;
	}
	/*****************************************
	 *Saves the previously stored filled bulk object and its tnx, stored in a file
	 * 
	 * @throws Exception
	 *****************************************/	
	public void save() throws Exception
	{
	        try
	        {
	        	// The structure is written before its children, and its structure id keys the
	        	// group deletion below.
	        	getPoolingstruct().saveIntoDB();
	        	BulkReferencesSet references = new BulkReferencesSet();
	    		// String.valueOf on a null id yields the text "null", which would then be used as
	    		// the reference value.
	    		references.add(new BulkReference("structure_id",String.valueOf(getPoolingstruct().getStructure_id().getValue())));	        	
	    		// Stored groups keyed by this structure id are deleted before the current set is
	    		// written, so the saved groups match what this file holds.
	    		getListOfBalancingGroups().delete(references);
	        	getListOfBalancingGroups().saveIntoDB();
                // Runs after the groups are saved and before the new sub groups are written, so
                // the deletion cannot remove the sub groups this file is about to save.
                deleteExistingSubGroups(getListOfBalancingGroups());
	        	getListOfBalancingSubGroups().saveIntoDB();
                // Same ordering one level down: stored accounts of the current sub groups go
                // first, then the new accounts are written.
                deleteExistingAccSubGroups(getListOfBalancingSubGroups());
	        	getListOfsubgroupaccounts().saveIntoDB();
	        }
	        catch (Exception e)
	        {
	            LOG.error("Error while saving the structure", e);
	            // Wraps any failure in a plain Exception with the same message; no rollback is
	            // attempted here.
	            throw new Exception("Error while saving the structure", e);
	        }
	}
	/*****************************************
	 * setter
	 * 
	 * @param listOfBalancingGroups - the bulkdatatset balancing group to set
	 *****************************************/
	public void setListOfBalancingGroups(BulkDataSet listOfBalancingGroups)
	{
		this.listOfBalancingGroups = listOfBalancingGroups;
	}
	/*****************************************
	 * setter
	 * 
	 * @param listOfBalancingSubGroups - the bulk data set balancing sub group to set
	 *****************************************/
	public void setListOfBalancingSubGroups(BulkDataSet listOfBalancingSubGroups)
	{
		this.listOfBalancingSubGroups = listOfBalancingSubGroups;
	}
	/*****************************************
	 * setter
	 * 
	 * @param listofsubgroupaccounts - the bulk data set balancing sub group account to set
	 *****************************************/
	public void setListOfsubgroupaccounts(BulkDataSet listOfsubgroupaccounts)
	{
		this.listOfsubgroupaccounts = listOfsubgroupaccounts;
	}

	/**
	 * Setter
	 * @param poolingstruct the {@link PoolingStructure} instance
	 */
	public void setPoolingstruct(PoolingStructure poolingstruct) 
	{
		this.poolingstruct = poolingstruct;
	}

	/**
	 * @param poolingStructureList the poolingStructureList to set
	 */
	public void setPoolingStructureList(List poolingStructureList)
	{
		this.poolingStructureList = poolingStructureList;
	}
	/**
	 * deletes the accounts of the given balancing sub groups
	 * 
	 * @param listofsubgrps 
	 */
    private void deleteExistingAccSubGroups(BulkDataSet listofsubgrps) throws GTPException 
    {
        // Walks the sub group set as handed in; an empty set still calls deleteBalSubGrpAccounts,
        // with an empty list.
        Iterator listofsubgrp = listofsubgrps.iterator();
        List balSubGrpIds = new ArrayList();
        while (listofsubgrp.hasNext())
        {
            BalancingSubGroup balancingSubGrp = (BalancingSubGroup) listofsubgrp.next();
            // This checks the field object, not its value, so a field holding null still adds a
            // null id to the list.
            if(balancingSubGrp.getSub_group_id()!=null){
            	balSubGrpIds.add(balancingSubGrp.getSub_group_id().getValue());
            }
        }
        LiquidityUtils.deleteBalSubGrpAccounts(balSubGrpIds);
    }
    /**
     * deletes the sub groups of the given balancing groups
     * 
     * @param listofgrps
     */
    private void deleteExistingSubGroups(BulkDataSet listofgrps) throws GTPException
    {	
        // Collects group ids from the set just saved and passes them to the static
        // deleteBalSubGroups.
        Iterator itbalgrp = listofgrps.iterator();
        List balGrpIds = new ArrayList();
        while(itbalgrp.hasNext()){
        	BalancingGroup balancingGrp = (BalancingGroup)itbalgrp.next();
        	// As with sub groups, a group id field whose value is null still contributes a null
        	// entry.
        	if(balancingGrp.getGroup_id()!=null){
        		balGrpIds.add(balancingGrp.getGroup_id().getValue());
        	}
        }    	
    	deleteBalSubGroups(balGrpIds);
	}
}

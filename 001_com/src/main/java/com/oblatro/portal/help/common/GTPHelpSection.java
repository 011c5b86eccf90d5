/*
 * Loads, navigates, filters, saves and deletes help sections stored as rows of GTP_HELP_SECTION,
 * where each row points to its parent through parent_id and so forms a tree. Static helpers query
 * the table directly to build a root-first ancestor chain, sibling lists and permission-filtered
 * direct children. Instance retrieve methods first load one row through retrieveFromDB and then
 * fill listOfSections, either with direct children or with a whole tree assembled by retrieveTree
 * and addSubsectionsFromMap. checkUserPermission is the shared gate that decides, section by
 * section, what a user may see during retrieval and URL building. save and deleteHelpData wrap the
 * database and search-index changes in a pooled transaction that is rolled back on failure, while
 * toXML and toJSON serialize only what a prior retrieve placed in listOfSections.
 */
package com.oblatro.portal.help.common;

import com.peltedex.common.CommonWebAppService;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.index.common.Indexable;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Help section record whose columns are held in typed field objects, with listOfSections holding
 * the in-memory children that the serializers and deleteHelpData walk.
 */
public class GTPHelpSection extends GTPHelpData implements Indexable 
{
	
	/**
	 * Returns true when section id 2 appears anywhere in the ancestor chain returned by
	 * retrieveParents, including the section itself; the run data is not consulted.
	 */
	public static boolean isBank(GTPHelpSection section, RunData data) throws GTPException 
	{
		List parentSections = GTPHelpSection.retrieveParents(section.getSection_id());
		
		for (GTPHelpSection aSection : (List<GTPHelpSection>) parentSections) 
		{
			if (aSection.getSection_id() == 2) 
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Retrieve all parents list from the given sectionId
	 * The iteration order of the returned list means:
	 * First element: Root Parent
	 * Last element: the section itself
	 * @param id
	 * @throws GTPException
	 */
	public static List retrieveParents(int id) throws GTPException
	{
		List sectionTree = new ArrayList();
		GTPHelpSection childSection = new GTPHelpSection();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try
		{
			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
			String fieldName = (String) childSection.getKeys().get(0);
			bulkreferenceSet.add(new BulkReference(fieldName, String.valueOf(id)));
			// Loads the starting section by its single key column so that its parent_id is known
			// before the ancestor query is built.
			childSection.retrieveFromDB(bulkreferenceSet);
			
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id, title, parent_id, user_id, modified_date, permission, access_key, display_order, save_type ");
			query.append(" from ").append("GTP_HELP_SECTION");
			// Fetches every section whose parent_id is not above the start's parent id, so an
			// ancestor whose own parent_id is larger than the start's parent_id is absent from the
			// map and ends the walk.
			query.append(" where parent_id <= ? ");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, childSection.getParent_id());
			rset = stmt.executeQuery();
			
			HashMap sectionsById = new HashMap();
			
			while (rset.next())
			{
				// Section ids are kept as strings because the map is later probed with parent ids
				// turned into strings.
				final String sectionId = rset.getString(1);
				final String sectionTitle = rset.getString(2);
				final int parentId = rset.getInt(3);
				final int userId = rset.getInt(4);
				final Timestamp modifideDate = rset.getTimestamp(5);
				final String permission = rset.getString(6);
				final String accesKey = rset.getString(7);
				final int displayOrder = rset.getInt(8);
				final String saveType = rset.getString(9);
				
				GTPHelpSection aParentSection = new GTPHelpSection();
				
				aParentSection.setSection_id(new Integer(sectionId));
				aParentSection.setParent_id(new Integer(parentId));
				aParentSection.setTitle(sectionTitle);
				aParentSection.setUser_id(new Integer(userId));
				aParentSection.setModified_date(modifideDate);
				aParentSection.setPermission(permission);
				aParentSection.setAccess_key(accesKey);
				aParentSection.setDisplay_order(new Integer(displayOrder));
				aParentSection.setPermission(permission);
				aParentSection.setSave_type(saveType);
				
				sectionsById.put(sectionId, aParentSection);	
			}

			// The walk starts from the start section's parent id and follows parent links through
			// the map; for start 7 with parent 3, where 3 has parent 1 and 1 has parent 0, the
			// list becomes [7, 3, 1] when no section has id 0.
			String parentId = childSection.getParent_id().toString();
			sectionTree.add(childSection);
			
			while (sectionsById.containsKey(parentId))
			{
				GTPHelpSection parentSection = (GTPHelpSection)sectionsById.get(parentId);
				
				sectionTree.add(parentSection);
				
				parentId = parentSection.getParent_id().toString(); 
			}
			
			// Reversing gives root first and the start section last, for example [1, 3, 7].
			Collections.reverse(sectionTree);
		}
		catch (Exception e)
		{
			// A failure before any SQL was appended, such as in retrieveFromDB, is reported as "No
			// Statement" in the exception message.
			if (query.length() == 0)
			{
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder("retrieveParents -").append(query.toString()).toString(), e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return sectionTree;			
	}
	
	/**
	 * Scans the chain from its last element, the section itself, toward the root and returns the
	 * nearest non-null permission; for [root "A", middle null, self null] it returns "A", and it
	 * returns null for an empty chain or when no section has a permission.
	 */
	public static String retrievePermission(List sectionsTree)
	{
		String permission = null;
		
		for (int i=sectionsTree.size()-1;i>=0;i--)
		{
			GTPHelpSection section = (GTPHelpSection) sectionsTree.get(i);
			if (section.getPermission() != null)
			{
				permission = section.getPermission();
				break;
			}
		}
		
		return permission;
	}
	
	/**
	 * Retrieve previous and next help section siblings on the same level.
	 * 
	 * @param id
	 * @throws GTPException
	 */
	public static List retrievePrevNextSiblings(int id) throws GTPException
	{
		GTPHelpSection section = new GTPHelpSection();
		List siblings = new ArrayList();
		List sections = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try
		{
			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
			String fieldName = (String) section.getKeys().get(0);
			bulkreferenceSet.add(new BulkReference(fieldName, String.valueOf(id)));
			// Loads the section by id so its parent_id and section_id are available for the
			// sibling query and the match below.
			section.retrieveFromDB(bulkreferenceSet);
			
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id, title, parent_id, user_id, modified_date, permission, access_key, display_order, save_type ");
			query.append(" from ").append("GTP_HELP_SECTION");
			// Sibling rows are selected by parent only, with no language condition, ordered by
			// display_order.
			query.append(" where parent_id = ? ");
			query.append(" order by display_order");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, section.getParent_id());
			rset = stmt.executeQuery();
			
			while (rset.next())
			{
				final String sectionId = rset.getString(1);
				final String sectionTitle = rset.getString(2);
				final int parentId = rset.getInt(3);
				final int userId = rset.getInt(4);
				final Timestamp modifideDate = rset.getTimestamp(5);
				final String permission = rset.getString(6);
				final String accesKey = rset.getString(7);
				final int displayOrder = rset.getInt(8);
				final String saveType = rset.getString(9);
								
				GTPHelpSection siblingSection = new GTPHelpSection();
				
				siblingSection.setSection_id(new Integer(sectionId));
				siblingSection.setParent_id(new Integer(parentId));
				siblingSection.setTitle(sectionTitle);
				siblingSection.setUser_id(new Integer(userId));
				siblingSection.setModified_date(modifideDate);
				siblingSection.setPermission(permission);
				siblingSection.setAccess_key(accesKey);
				siblingSection.setDisplay_order(new Integer(displayOrder));
				siblingSection.setPermission(permission);
				siblingSection.setSave_type(saveType);
				
				sections.add(siblingSection);
			}
			
			Object[] arrSections = sections.toArray();
			
			// Finds the section among its ordered siblings and returns up to three entries:
			// previous, itself, next; with siblings [4, 9, 6], id 9 yields [4, 9, 6] and id 4
			// yields [4, 9]. If no sibling matches, the list stays empty.
			for (int i=0;i<arrSections.length;i++)
			{
				GTPHelpSection aSection = (GTPHelpSection)arrSections[i];
				if (aSection.getSection_id().equals(section.getSection_id()))
				{
					if (i-1 >= 0)
					{
						siblings.add(arrSections[i-1]);
					}
					
					siblings.add(aSection);
					
					if(i+1 < arrSections.length)
					{
						siblings.add(arrSections[i+1]);
					}
					break;
				}
			}
		}
		catch (Exception e)
		{
			if (query.length() == 0)
			{
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder("retrieveSiblings -").append(query.toString()).toString(), e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return siblings;			
	}
	
	/**
	 * Retrieve all sections having the given parent id
	 * @param parentId
	 * @throws GTPException
	 */
	public static List retrieveSiblings(int parentId) throws GTPException
	{
		List siblings = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try
		{			
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id, title, parent_id, user_id, modified_date, permission, access_key, display_order, save_type ");
			query.append(" from ").append("GTP_HELP_SECTION");
			query.append(" where parent_id = ? ");
			query.append(" order by display_order");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, parentId);
			rset = stmt.executeQuery();
			
			while (rset.next())
			{
				final String sectionId = rset.getString(1);
				final String sectionTitle = rset.getString(2);
				final int pId = rset.getInt(3);
				final int userId = rset.getInt(4);
				final Timestamp modifideDate = rset.getTimestamp(5);
				final String permission = rset.getString(6);
				final String accesKey = rset.getString(7);
				final int displayOrder = rset.getInt(8);
				final String saveType = rset.getString(9);
										
				GTPHelpSection siblingSection = new GTPHelpSection();
				
				siblingSection.setSection_id(new Integer(sectionId));
				siblingSection.setParent_id(new Integer(pId));
				siblingSection.setTitle(sectionTitle);
				siblingSection.setUser_id(new Integer(userId));
				siblingSection.setModified_date(modifideDate);
				siblingSection.setPermission(permission);
				siblingSection.setAccess_key(accesKey);
				siblingSection.setDisplay_order(new Integer(displayOrder));
				siblingSection.setPermission(permission);
				siblingSection.setSave_type(saveType);
				
				siblings.add(siblingSection);
			}
		}
		catch (Exception e)
		{
			if (query.length() == 0)
			{
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder("retrieveSiblings -").append(query.toString()).toString(), e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return siblings;			
	}
	
	/**
	 * Get Direct sub sections and populate objects
	 * @param parentSectionId
	 * @throws GTPException
	 */
	private static List retrieveSubSectionsByParentId(int parentSectionId, RunData data) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		List sections = new ArrayList();
		// If the user's language is not listed in help.languages, "en" is used.
		// Without run data the default help language is used.
		String helpLanguage = data == null ? "en" : ((GTPUser) data.getUser()).getLanguage();
		String[] HELP_LANGUAGES = Turbine.getConfiguration().getStringArray(
				"help.languages");
		// Stays true while no configured language matches, which triggers the "en" fallback.
		Boolean flag = true;

		for (int counter = 0; counter < HELP_LANGUAGES.length; counter++) 
		{
			if (helpLanguage.equals(HELP_LANGUAGES[counter])) 
			{
				flag = false;
				break;
			}
		}

		if (flag) 
		{
			helpLanguage = "en";
		}
		
		try
		{
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id ");
			query.append(" from ").append("GTP_HELP_SECTION");
			query.append(" where parent_id = ? ");
			query.append(" and language = ? ");
			query.append(" order by display_order");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, parentSectionId);
			stmt.setString(2, helpLanguage);
			rset = stmt.executeQuery();
			
			while (rset.next()) 
			{
				// Only the id comes from this query; the full row, including content, is loaded by
				// the following retrieveFromDB.
				final int subSectionId = rset.getInt(1);
				final GTPHelpSection subSection = new GTPHelpSection();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference((String) subSection.getKeys()
						.get(0), String.valueOf(subSectionId)));
				subSection.retrieveFromDB(bulkreferenceSet);
				
				// Without run data every child is kept; otherwise the admin_help right is
				// recomputed for each row and passed to checkUserPermission.
				if (data == null || subSection.checkUserPermission(data, GTPSecurityCheck
						.hasPermission(((GTPRunData) data).getUserAcl(),
								"admin_help",
								((GTPUser) data.getUser()).getEntities()))) 
				{
					sections.add(subSection);
					// Customers never receive a child titled "Bank User Guide" in any letter case,
					// even after it passed the permission check.
					if (subSection.getTitle().equalsIgnoreCase(
							"Bank User Guide")
							&& data != null && GTPSecurity.isCustomer(data)) 
					{
						sections.remove(subSection);
					}
				}
			}
		}
		catch (Exception e)
		{
			if (query.length() == 0)
			{
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, new StringBuilder("retrieveSubSectionsByParentId -").append(query.toString()).toString(), e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return sections;		
	}
	
	// Attributes
	
	public IntegerField display_order = new IntegerField();
	/**
	 * Sole key column; getKey returns this field and getKeys names it, and a null value makes save
	 * generate a new id.
	 */
	public IdField section_id = new IdField();
	public StringField title = new StringField();
	public StringField permission = new StringField();
	public StringField access_key = new StringField();	
	
	// Contains list of sub sections objects
	private List listOfSections = new ArrayList();
	/**
	 * Only filled through retrieveFromDB or the XML constructor; sections built from the parent,
	 * sibling and tree queries carry no content.
	 */
	public TextField content = new TextField();
	public StringField save_type = new StringField();
	
	// Logging
	private static final Logger LOG = LoggerFactory.getLogger(GTPHelpSection.class);
	
	/**
	 * GTPHelpSection constructor from XML
	 * @param xmlString
	 * @param language
	 * @throws GTPException 
	 */
	public GTPHelpSection(String xmlString, String language) throws GTPException 
	{
		// Chaining to the no-argument constructor runs initAllFields before any setter is used.
		this();
		Map bulkObjects;
		try
		{
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		List sections;
		GTPHelpSection section = new GTPHelpSection();
		if ((sections = (List) bulkObjects.get("com.oblatro.portal.help.common.GTPHelpSection")) != null)
		{
			section = (GTPHelpSection) sections.iterator().next();
		}
		
		this.setTitle(section.getTitle());
		this.setPermission(section.getPermission());
		this.setAccess_key(section.getAccess_key());
		this.setSection_id(section.getSection_id());
		this.setParent_id(section.getParent_id());
		this.setDisplay_order(section.getDisplay_order());
		this.setLanguage(section.getLanguage());
		// Content is kept raw only for save type "H"; any other value, including null, stores
		// HTML-escaped content.
		if ("H".equals(section.getSave_type())){
			//In case of HTML view retrieve content unescaped.
			this.setContent(section.getContent());
		} else{
			//Otherwise set content escaped in case it contains some HTML content.
			this.setContent(StringEscapeUtils.escapeHtml(section.getContent()));
		}
		this.setSave_type(section.getSave_type());
	}
	
	public GTPHelpSection() {
		super();
		initAllFields();
	}
	
	/**
	 * Recursively attaches children from a map keyed by parent id: with {1: [5, 6], 5: [8]},
	 * section 1 gets [5, 6] and section 5 gets [8]. Children are appended to whatever
	 * listOfSections already holds, depth first.
	 */
	public void addSubsectionsFromMap(HashMap<Integer,List<GTPHelpSection>> map){

		List<GTPHelpSection> list = (List<GTPHelpSection>)map.get(getSection_id());
				
		if(list==null || (list != null && list.isEmpty())) return;
		else {
			for(GTPHelpSection subSection: list ) {
				listOfSections.add(subSection);
				subSection.addSubsectionsFromMap(map);
			}
		}
	}

	/**
	 * Admins and bank users always pass. Everyone else is refused when the section has a
	 * permission missing from the user's ACL, when the section id is 2, or when the user is not a
	 * customer; a customer without admin rights viewing section 5 with no permission passes. The
	 * run data must be a GTPRunData with a GTPUser.
	 */
	public boolean checkUserPermission(RunData data, boolean hasAdminPermission) 
	{

		if ( (! hasAdminPermission ) &&
				( ! (GTPSecurity.isBank(data) ) ) &&
					(((getPermission() != null) &&
						((getPermission() == null) || (!GTPSecurityCheck.hasPermission(((GTPRunData) data)
						.getUserAcl(), getPermission(), ((GTPUser) data.getUser()).getEntities())))) || 
								( getSection_id().intValue() == 2 ) || ( ! GTPSecurity.isCustomer(data)) ))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Delete Help Data
	 * @throws GTPException
	 */
	public void deleteHelpData(String language) throws GTPException 
	{		
		try
		{
			// Row and index deletions share one pooled transaction so that a failure undoes all of
			// them.
			PoolBrokerService.beginTransaction();
			
			deletePrevious();
			getIndexManagerService().delete(this);
			
			// Only the children currently loaded into listOfSections are deleted, each with its
			// own row and index entry; their own children are not visited here.
			Iterator iterator = listOfSections.iterator();
			
			while (iterator.hasNext())
			{			
				GTPHelpSection childSection = (GTPHelpSection) iterator.next();				
				childSection.delete();
			}
			
			PoolBrokerService.commitTransaction();
		}
		catch (GTPException gtpException)
		{
			// A rollback failure is only logged so that the original exception still reaches the
			// caller.
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee)
			{				
				final String error = new StringBuilder("Delete Help Data, Unable to Rollback Transaction:").append(getKey()).toString();
				LOG.error(error, ee);
			}
			throw gtpException;
		}
		catch(Exception e)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee)
			{				
				final String error = new StringBuilder("Delete Help Data, Unable to Rollback Transaction:").append(getKey()).toString();				
				LOG.error(error, ee);
			}
			throw new GTPException(null, "Delete Help Data", e);
		}
	}
	
	public String getAccess_key()
	{
		return access_key.getValue();
	}
	
	/**
	 * Builds "section-" plus the given language, falling back to the section's own language when
	 * null; "fr" gives "section-fr".
	 */
	public String getAlias(final String language)
	{
		if (language == null)
		{
			return new StringBuilder("section-").append(getLanguage()).toString();
		}
		return new StringBuilder("section-").append(language).toString();
	}
	
    public String getAuditType()
    {
        return "23";
    }
	
	public String getContent()
	{
		return content.getValue();
	}
	
	public String getDatabaseTableName()
	{
		return "GTP_HELP_SECTION";
	}
	
	public Integer getDisplay_order()
	{
		return display_order.getValue();
	}
		
	/**
	 * Used by save to key the existence check on the same value as section_id.
	 */
	public Integer getId() 
	{
		return getSection_id();
	}

	/**
	 * Returns Key field
	 */
	public IdField getKey() 
	{
		return section_id;
	}

	/**
	 * Returns a new single-entry list each call; callers use its first entry as the column name of
	 * a BulkReference.
	 */
	public ArrayList getKeys() 
	{
		ArrayList arrayOfKeys = new ArrayList();
		arrayOfKeys.add("section_id");		
		return arrayOfKeys;
	}

	public List getListOfSections()
	{
		return listOfSections;
	}
	
	public String getPermission()
	{
		return permission.getValue();
	}	

	public String getSave_type(){
		return save_type.getValue();
	}
	
	public Integer getSection_id()
	{
		return section_id.getValue();
	}
	
	public String getTitle()
	{
		return title.getValue();
	}
	
	/**
	 * Returns the navigation markup for a section's ancestor chain, or an empty string when any
	 * section in the chain fails checkUserPermission or any step throws.
	 */
	public String getURL(RunData data, String id) 
	{
		String sectionURLTree = "";
		// Always false here, so admin_help rights are not considered and only the bank, customer
		// and section rules apply.
		boolean hasAdminPermission = false;
		
		try
		{
			// A non-numeric id throws here and ends in the catch below, which logs and returns the
			// empty string.
			List sections = retrieveParents(new Integer(id).intValue());
			
			Iterator iterator = sections.iterator();
			
			while (iterator.hasNext())
			{			
				GTPHelpSection section = (GTPHelpSection) iterator.next();				
				
				if ( ! section.checkUserPermission(data, hasAdminPermission))
				{
					return "";
				}
			}				
			
			// Receives the root-first chain, so navigation is built from the root down to the
			// section.
			sectionURLTree = ((CommonWebAppService) TurbineServices.getInstance().getService("CommonWebAppService")).buildSectionNav(sections,data);
		}
		catch (Exception e)
		{
			LOG.error(new StringBuilder("getURL - unable to build section URL for id: ").append(id).toString(), new GTPException(e));
		}
		return sectionURLTree;
	}
	
	/**
	 * Checks if value is Empty
	 */
	public boolean isEmpty() 
	{		
		if (section_id.isNull() && title.isNull())
		{
			return true;
		}
		return false;
	}	
	
	/**
	 * Check values before inserting into database
	 */
	public boolean isValid()
	{
		return (!section_id.isNull() && !title.isNull());
	}	

	/**
	 * Populate object from a sectionId
	 * @param sectionId
	 * @throws GTPException
	 */
	public final void retrieve(int sectionId) throws GTPException
	{
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		String fieldName = (String) getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, String.valueOf(sectionId)));
		retrieveFromDB(bulkreferenceSet);
		
		retrieveTree();
	}
	
	/**
	 * Populate object from a sectionId
	 * @param sectionId
	 * @throws GTPException
	 */
	public final boolean retrieve(int sectionId, RunData data) throws GTPException
	{
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		String fieldName = (String) getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, String.valueOf(sectionId)));
		boolean isRetrieved = retrieveFromDB(bulkreferenceSet);
		
		boolean hasAdminPermission = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "admin_help",
				((GTPUser) data.getUser()).getEntities());
		
		if (checkUserPermission(data, hasAdminPermission))
		{
			retrieveTree(data, hasAdminPermission);
		}
		else
		{
			isRetrieved = false;
		}
		
		return isRetrieved;
	}

	/**
	 * Populate object from a accessKey and language
	 * @param accessKey
	 * @param onlineHelplanguage
	 * @param data
	 * @param onlyDirectSubSections
	 * @throws GTPException, GTPEntryNotFoundException
	 */	
	public boolean retrieve(String accessKey, String onlineHelplanguage, RunData data, boolean onlyDirectSubSections)
    throws GTPException, GTPEntryNotFoundException {

		String accessKeydefault = null;
		String onlineHelplanguagedefault = null;
		Connection con = null;
		PreparedStatement stmt = null;
		PreparedStatement stmt1 = null;
		ResultSet rset = null;
		ResultSet rset1 = null;
		StringBuilder query = new StringBuilder();
		boolean isRetrieved = false;
		
		try
		{
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id");
			query.append(" from ").append("GTP_HELP_SECTION");
			query.append(" where access_key = ? ");
			query.append(" and language = ? ");
			
			stmt1 = con.prepareStatement(query.toString());
			stmt1.setString(1, accessKey);
			stmt1.setString(2, onlineHelplanguage);

			rset1 = stmt1.executeQuery();
			
			// When no row exists for the requested pair: if the access key equals the language
			// ignoring case, both become "en"; otherwise the key is kept with "en". For example
			// ("payments", "fr") becomes ("payments", "en") and ("fr", "fr") becomes ("en", "en").
			if (! rset1.next())
			{
                if(accessKey.equalsIgnoreCase(onlineHelplanguage)) {
                	accessKeydefault = "en";
                	onlineHelplanguagedefault = "en";
                }
                else  {
                	accessKeydefault = accessKey;
                	onlineHelplanguagedefault = "en";
                }
			}
			else 
			{
		       accessKeydefault = accessKey;
		       onlineHelplanguagedefault = onlineHelplanguage;
			}
            
            query.setLength(0);
            query.append("select section_id");
            query.append(" from ").append("GTP_HELP_SECTION");
            query.append(" where access_key = ? ");
            query.append(" and language = ? ");
            
            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, accessKeydefault);
            stmt.setString(2, onlineHelplanguagedefault);

			rset = stmt.executeQuery();
			
			// A miss after the fallback raises the not-found exception, which the catch below
			// passes on unwrapped instead of folding it into a GTPException.
			if ( ! rset.next())
			{
				throw new GTPEntryNotFoundException(data);
			}
			/*retrieve:1 : only the direct subsection needed from DB
			 * retrieve:2: All subsection
			 */
			if(onlyDirectSubSections)
				isRetrieved = retrieveDirectSubSections(rset.getInt(1),data);
			else
				isRetrieved = retrieve(rset.getInt(1), data);
		}
		catch (GTPEntryNotFoundException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (query.length() == 0)
			{
				query = new StringBuilder("No Statement");
			}
			throw new GTPException(null, query.toString(), e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
			// The first statement is closed without the connection so that the connection is
			// closed only once.
			Utils.closeResources(null, stmt1, rset1);
		}
		
		return isRetrieved;
	}
	
	/**
	 * Retrieve all direct sub sections. This is only returning the direct sub sections for a parentId.
	 * @param sectionId
	 * @throws GTPException
	 */
	public final void retrieveDirectSubSections(int sectionId) throws GTPException
	{
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		bulkreferenceSet.add(new BulkReference((String) getKeys().get(0), String.valueOf(sectionId)));
		retrieveFromDB(bulkreferenceSet);
		
		listOfSections = retrieveSubSectionsByParentId(sectionId,null);
	}
	
	/**
	 * Retrieve all direct sub sections. This is only returning the direct sub sections for a parentId.
	 * @param sectionId
	 * @throws GTPException
	 */
	public final boolean retrieveDirectSubSections(int sectionId, RunData data) throws GTPException
	{
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		bulkreferenceSet.add(new BulkReference((String) getKeys().get(0), String.valueOf(sectionId)));
		boolean isRetrieved = retrieveFromDB(bulkreferenceSet);
		
		GTPUser user = (GTPUser) data.getUser();
		// Users with company type "03" skip the section check; their children are still filtered
		// per child in retrieveSubSectionsByParentId. A refused user keeps the loaded row but gets
		// false and the previous listOfSections.
		if (user.getCompanyType().equals("03")
				|| checkUserPermission(data, GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(),
						"admin_help",
						((GTPUser) data.getUser()).getEntities()))) {
			listOfSections = retrieveSubSectionsByParentId(sectionId, data);
		} else {
			isRetrieved = false;
		}
		
		return isRetrieved;
	}
	
	/**
	 * Same nearest-permission rule as the static variant, applied to this section's own ancestor
	 * chain, so section_id must be set.
	 */
	public String retrievePermission() throws GTPException
	{
		List sections = retrieveParents(getSection_id());
		String permission = null;
		
		for (int i=sections.size()-1;i>=0;i--)
		{
			GTPHelpSection section = (GTPHelpSection) sections.get(i);
			if (section.getPermission() != null)
			{
				permission = section.getPermission();
				break;
			}
		}
		
		return permission;
	}
	
	/**
	 * Retrieve all sub sections and populate the object tree
	 * @throws GTPException
	 */
	public void retrieveTree() throws GTPException
	{
		retrieveTree(null,false);
	}
	
	/**
	 * Retrieve all sub sections the user may see and populate the object tree
	 * @throws GTPException
	 */
	public void retrieveTree(RunData data, boolean hasAdminPermission) throws GTPException 
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		HashMap<Integer, List<GTPHelpSection>> map = new HashMap<Integer, List<GTPHelpSection>>();
		// Without run data the default help language is used
		String helpLanguage = data == null ? "en" : ((GTPUser) data.getUser()).getLanguage();
		String[] HELP_LANGUAGES = Turbine.getConfiguration().getStringArray(
				"help.languages");
		Boolean flag = true;

		for (int counter = 0; counter < HELP_LANGUAGES.length; counter++) 
		{
			if (helpLanguage.equals(HELP_LANGUAGES[counter])) 
			{
				flag = false;
				break;
			}
		}

		if (flag) 
		{
			helpLanguage = "en";
		}
		
		try
		{
			con = PoolBrokerService.getConnection();
			
			// Only id, title and parent are selected, so getPermission is null during the check
			// below and the section-permission rule never refuses a node here.
			query.append("select section_id, title, parent_id ");
			query.append(" from ").append("GTP_HELP_SECTION");
			query.append(" where language = ? ");
			query.append(" order by display_order");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, helpLanguage);
			rset = stmt.executeQuery();
			
			// display_order sorting keeps each parent's child list in display order, because rows
			// are appended in query order.
			while (rset.next()) 
			{
				final int subSectionId = rset.getInt(1);
				String subSectionTitle = rset.getString(2);
				Integer parentId = rset.getInt(3);

				final GTPHelpSection subSection = new GTPHelpSection();
				subSection.setTitle(subSectionTitle);
				subSection.setSection_id(subSectionId);
				subSection.setParent_id(parentId);
				
				// A refused section never enters the map, so its descendants cannot be reached
				// from this section either.
				if(data!=null) 
					if(!subSection.checkUserPermission(data, hasAdminPermission)) continue;
				
				if( map.containsKey(parentId)) {
					((List<GTPHelpSection>)map.get(parentId)).add(subSection);
				}
				else{
					List<GTPHelpSection> list = new ArrayList<GTPHelpSection>();
					list.add(subSection);
					map.put(parentId, list);
				}
			}
			
			addSubsectionsFromMap(map);
		}
		catch (Exception e)
		{
			throw new GTPException(null, new StringBuilder("retrieveTree -").append(query.toString()).toString(), e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		
	}
	
	/**
	 * Save DB data
	 */
	public void save(String language) throws GTPException
	{
		try
		{
			// A new id is generated only for unsaved sections so that an update keeps its key.
			if (getKey().isNull())
			{
				// Generate Unique ID
				getKey().setValue(generateId());
			}
			
			// Check DB
			final BulkReferencesSet set = new BulkReferencesSet();
			set.add(new BulkReference((String) getKeys().get(0), String.valueOf(getId())));
			
			// Update Search Index
			boolean bLangExists = (getLanguage() != null && ! "".equals(getLanguage()));
			boolean bExists = false;
			
			// The existence check runs before the transaction and decides between an index update
			// and an index add; without a language the search index is not touched at all.
			if (bLangExists)
			{
				bExists = existsInDB(set);
			}
			
			PoolBrokerService.beginTransaction();
			
			if (bLangExists)
			{	
				// Add search index
				if (bExists)
				{
					getIndexManagerService().update(this);
				}
				else
				{
					getIndexManagerService().add(this);
				}
			}				
			
			// Update DB data
			saveIntoDB();
			
			PoolBrokerService.commitTransaction();
		}
		catch (GTPException gtpException)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee)
			{				
				LOG.error("Save GTP Help Section, Unable to Rollback Transaction", ee);
			}
			throw gtpException;
		}
		catch (Exception e)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee)
			{				
				LOG.error("Save GTP Help Section, Unable to Rollback Transaction", ee);
			}
			throw new GTPException(null, "Save GTP Help Section", e);
		}
	}
	
	public void setAccess_key(String access_key)
	{
		this.access_key.setValue(access_key);
	}
	
	public void setContent(String content)
	{
		this.content.setValue(content);
	}
	
	public void setDisplay_order(Integer display_order)
	{
		this.display_order.setValue(display_order);
	}
	
	public void setPermission(String permission)
	{
		this.permission.setValue(permission);
	}	

	public void setSave_type(String savetype){
		save_type.setValue(savetype);
	}
	
	public void setSection_id(Integer section_id)
	{
		this.section_id.setValue(section_id);
	}
	
	public void setTitle(String title)
	{
		this.title.setValue(title);
	}	
	
	/**
	 * Wraps the tree for a data store keyed by "sectionid" and labelled by "name", shaped like
	 * {"identifier":"sectionid","label":"name","items":[{"name":"Intro","sectionid":1,"children":[...]}]}.
	 */
	public String toJSON()
	{
		JSONObject jsonRootSection = new  JSONObject();
		JSONArray jsonSubSections = new  JSONArray();
		try
		{
			jsonRootSection.put("identifier", "sectionid");
			jsonRootSection.put("label", "name");
			jsonSubSections.put(toJSONObject());
			jsonRootSection.put("items", jsonSubSections);
		}
		catch (JSONException e)
		{
			new GTPException(new StringBuilder("Unable to build JSON representation of: ").append(getClass().getName()).toString(), e);
		}
		return jsonRootSection.toString();
	}
	
	/**
	 * Returns Object Specific XML
	 */
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<help_section>");
		xmlString.append(super.toXML(language));
		xmlString.append(content.toXML(language));
		
		Iterator iterator = listOfSections.iterator();
		
		while (iterator.hasNext())
		{			
			GTPHelpSection section = (GTPHelpSection) iterator.next();
			xmlString.append(section.toXML(language));
		}
		
		xmlString.append("</help_section>");
		return xmlString.toString();
	}	
	
	/**
	 * Delete the section data and its search index entry
	 * @throws GTPException
	 */
	private void delete() throws GTPException
	{
		deletePrevious();
		getIndexManagerService().delete(this);
	}
	
	/**
	 * Build an object Representation in JSON format
	 */
	private JSONObject toJSONObject()
	{
		JSONObject jsonSection = new  JSONObject();
		JSONArray jsonSubSections = new  JSONArray();
		
		try
		{
			jsonSection.put("name", getTitle());
			jsonSection.put("sectionid", getSection_id());
			
			
			Iterator iterator = getListOfSections().iterator();
			
			while (iterator.hasNext())
			{			
				GTPHelpSection childSection = (GTPHelpSection) iterator.next();
				jsonSubSections.put(childSection.toJSONObject());
			}
			
			if ( ! getListOfSections().isEmpty())
			{
				jsonSection.put("children", jsonSubSections);
			}
		}
		catch (JSONException e)
		{
			new GTPException(new StringBuilder("Unable to build JSON representation of: ").append(getClass().getName()).toString(), e);
		}
		
		return jsonSection;
	}	
}

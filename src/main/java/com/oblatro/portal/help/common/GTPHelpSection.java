package com.oblatro.portal.help.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.help.util.HelpTool;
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
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GTPHelpSection object contains the data regarding a given Help Section in GTP Help system
 * There is a table in the GTP database corresponding to this class :GTP_HELP_SECTION
 * The section_id field is used to index this section, and is used to keep track of the help section
 * The parent_id field allows creating help sections hierarchies
 * The language field allow creating sections in any language
 * 
 * A help section is composed of:
 * - a list of help sub-sections
 * - a unique identifier
 * - a title
 * - an access key used to run help from application (provides context sensitive help)
 * - a permission used to check is the user can display this help section or not
 * - the help section content
 */
public class GTPHelpSection extends GTPHelpData implements Indexable
{
	/**
	 * Check whether the section belongs to the bank section (id 2)
	 * @param section - the section to check
	 * @return true if one of the section's ancestors (or the section itself) is section 2
	 * @throws GTPException - the parents could not be retrieved
	 */
	public static boolean isBank(GTPHelpSection section, RunData data) throws GTPException
	{
		List parentSections = retrieveParents(section.getSection_id().intValue());
		Iterator iterator = parentSections.iterator();
		GTPHelpSection aSection;
		while (iterator.hasNext())
		{
			aSection = (GTPHelpSection) iterator.next();
			if (aSection.getSection_id().intValue() == 2)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * As we are using tree structure we need to be able to retrieve  
	 * the section parent
	 * @param id - the child section id
	 * @return a list of GTPHelpSection - First element of the list is the root
	 * @throws GTPException - whatever happened, we have a problem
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
			// Retrieve the current section
			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
			String fieldName = (String) childSection.getKeys().get(0);
			bulkreferenceSet.add(new BulkReference(fieldName, "" + id));
			childSection.retrieveFromDB(bulkreferenceSet);
			
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id, title, parent_id, user_id, modified_date, permission, access_key, display_order, save_type ");
			query.append(" from ").append("GTP_HELP_SECTION");
			query.append(" where parent_id <= ? ");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, childSection.getParent_id().intValue());
			rset = stmt.executeQuery();
			
			// Retrieve all the section which are parents of the current one
			HashMap sectionsById = new HashMap();
			while (rset.next())
			{
				String sectionId = rset.getString(1);
				String sectionTitle = rset.getString(2);
				int parentId = rset.getInt(3);
				int userId = rset.getInt(4);
				Timestamp modifideDate = rset.getTimestamp(5);
				String permission = rset.getString(6);
				String accesKey = rset.getString(7);
				int displayOrder = rset.getInt(8);
				String saveType = rset.getString(9);
				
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
			
			String parentId = childSection.getParent_id().toString();

			sectionTree.add(childSection);
			
			GTPHelpSection parentSection;
			while (sectionsById.containsKey(parentId))
			{
				parentSection = (GTPHelpSection) sectionsById.get(parentId);
				sectionTree.add(parentSection);
				
				parentId = parentSection.getParent_id().toString();
			}
			
			Collections.reverse(sectionTree);
			
			return sectionTree;
		}
		catch (Exception e)
		{
			if (query.length() == 0)
				query = new StringBuilder("No Statement");
			
			throw new GTPException(null, new StringBuilder("retrieveParents -").append(query.toString()).toString(), e);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveParents -", exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveParents -", exc);
			}
		}
		
	}
	
	/**
	 * Retrieve the help content permission from a list of section.
	 * The permission of the last section of the list which defines one is returned
	 * @param sectionsTree
	 * @return the permission, or null if no section defines one
	 */
	public static String retrievePermission(List sectionsTree)
	{
		String permission = null;
		for (int i = sectionsTree.size() - 1; i >= 0; i--)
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
	 * Retrieve the current section with its previous and next sibling sections
	 * @param id
	 * @return the previous sibling (if any), the section and the next sibling (if any)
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
			// Retrieve the current section
			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
			String fieldName = (String) section.getKeys().get(0);
			bulkreferenceSet.add(new BulkReference(fieldName, "" + id));
			section.retrieveFromDB(bulkreferenceSet);
			
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id, title, parent_id, user_id, modified_date, permission, access_key, display_order, save_type ");
			query.append(" from ").append("GTP_HELP_SECTION");
			query.append(" where parent_id = ? ").append(" order by display_order");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, section.getParent_id().intValue());
			rset = stmt.executeQuery();
			
			while (rset.next())
			{
				String sectionId = rset.getString(1);
				String sectionTitle = rset.getString(2);
				int parentId = rset.getInt(3);
				int userId = rset.getInt(4);
				Timestamp modifideDate = rset.getTimestamp(5);
				String permission = rset.getString(6);
				String accesKey = rset.getString(7);
				int displayOrder = rset.getInt(8);
				String saveType = rset.getString(9);
				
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
			for (int i = 0; i < arrSections.length; i++)
			{
				GTPHelpSection aSection = (GTPHelpSection) arrSections[i];
				
				if (aSection.getSection_id().equals(section.getSection_id()))
				{	
					if (i - 1 >= 0)
					{
						siblings.add(arrSections[i - 1]);
					}
					siblings.add(aSection);
					if ((i + 1) < arrSections.length)
					{
						siblings.add(arrSections[i + 1]);
					}
					
					break;
				}
			}
			
			return siblings;
		}
		catch (Exception e)
		{
			if (query.length() == 0)
				query = new StringBuilder("No Statement");
			
			throw new GTPException(null, new StringBuilder("retrieveSiblings -").append(query.toString()).toString(), e);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveSiblings -", exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveSiblings -", exc);
			}
		}
	}
	/**
	 * Retrieve the list of sections having the given parent
	 * @param parentId
	 * @return the child sections, ordered by display order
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
			query.append(" where parent_id = ? ").append(" order by display_order");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, parentId);
			rset = stmt.executeQuery();
			
			while (rset.next())
			{
				String sectionId = rset.getString(1);
				String sectionTitle = rset.getString(2);
				int pId = rset.getInt(3);
				int userId = rset.getInt(4);
				Timestamp modifideDate = rset.getTimestamp(5);
				String permission = rset.getString(6);
				String accesKey = rset.getString(7);
				int displayOrder = rset.getInt(8);
				String saveType = rset.getString(9);
				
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
			
			return siblings;
		}
		catch (Exception e)
		{
			if (query.length() == 0)
				query = new StringBuilder("No Statement");
			
			throw new GTPException(null, new StringBuilder("retrieveSiblings -").append(query.toString()).toString(), e);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveSiblings -", exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveSiblings -", exc);
			}
		}
	}
	
	/**
	 * Retrieve the list of sub-sections for a parent section
	 * @param parentSectionId - the parent section id to read
	 * @return a List of the GTPHelpSection sub sections the user may see
	 * @throws GTPException whatever really happened, we have a problem
	 */
	private static List retrieveSubSectionsByParentId(int parentSectionId, RunData data) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		List sections = new ArrayList();
		
		// Without run data the default help language is used.
		String helpLanguage = data == null ? "en" : ((GTPUser) data.getUser()).getLanguage();
		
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
				int subSectionId = rset.getInt(1);
				GTPHelpSection subSection = new GTPHelpSection();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference((String) subSection.getKeys().get(0), "" + subSectionId));
				subSection.retrieveFromDB(bulkreferenceSet);
				
				if (data == null || subSection.checkUserPermission(data, GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
						"admin_help", ((GTPUser) data.getUser()).getEntities())))
				{
				sections.add(subSection);
					if (subSection.getTitle().equalsIgnoreCase("Bank User Guide")&& data != null && GTPSecurity.isCustomer(data))
					{
						sections.remove(subSection);
					}
					
				}
			}
			return sections;
		}
		catch (Exception e)
		{
			if (query.length() == 0)
				query = new StringBuilder("No Statement");
			
			throw new GTPException(null, new StringBuilder("retrieveSubSectionsByParentId -").append(query.toString())
					.toString(), e);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, new StringBuilder(
						"retrieveSubSectionsByParentId -").append(query.toString()).toString(), exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveSubSectionsByParentId -", exc);
			}
		}
	}
	
	public IntegerField display_order = new IntegerField();
	
	// identifier of the help section
	public IdField section_id = new IdField();
	
	// title of the help section
	public StringField title = new StringField();
	
	// permission (optionnal) used by displaying method, may be null
	public StringField permission = new StringField();
	
	// access key (optionnal) used by GTP portal to run context sensistive help
	public StringField access_key = new StringField();
	
	// list of sub-sections of the section
	private List listOfSections = new ArrayList();

	// help section content
	public TextField content = new TextField();

	// save type, tells whether the content built from XML is kept as is ("H") or HTML-escaped
	public StringField save_type = new StringField();
	
	public GTPHelpSection()
	{
		initAllFields();
	}
	
	/**
	 * Create a GTPHelpSection object based on an XML string containing all information 
	 * about the section
	 * Note that no permission checking is performed in this constructor, so the users
	 * SHOULD call the checkUserPermission() method as soon as the GTPHelpSection object 
	 * is created to prevent unauthorized access.
	 * 
	 * @param xmlString - the xml representing the section
	 * @param language - the language used to parse the xml
	 * @throws GTPException - something bad happened
	 */
	public GTPHelpSection(String xmlString, String language) throws GTPException
	{
		this();
		
		Map bulkObjects;
		try
		{
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_HELP_HELPSECTION_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		
		GTPHelpSection section = new GTPHelpSection();
		
		List sections;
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

		// content saved with save type "H" is kept as is,
		// otherwise the <, > and other XML entities are escaped
		if ("H".equals(section.getSave_type())) 
		{
			this.setContent(section.getContent());
		}
		else
		{
			this.setContent(StringEscapeUtils.escapeHtml(section.getContent()));
		}
		
		this.setSave_type(section.getSave_type());
	}
	
	public void addSubsectionsFromMap(HashMap<Integer, List<GTPHelpSection>> map)
	{
		final List<GTPHelpSection> list = map.get(getSection_id());
		if(list!=null && !list.isEmpty())
		{
			this.listOfSections.addAll(list);
			for(final GTPHelpSection subSection:list)
			{
				subSection.addSubsectionsFromMap(map);
			}
		}
		
		return;
	}


	public boolean checkUserPermission(RunData data, boolean hasAdminPermission)
	{
		if (!hasAdminPermission && !GTPSecurity.isBank(data))
		{
			
			if ((getPermission() != null) && ((getPermission() == null) || !GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), getPermission(), ((GTPUser) data
					.getUser()).getEntities())))
			{
				
				return false;
			}
			if (getSection_id().intValue() == 2 || !GTPSecurity.isCustomer(data))
			{
				return false;
			}
		}
		return true;
	}
	
	public void deleteHelpData(String language) throws GTPException
	{
	    try
	    {
	    	PoolBrokerService.beginTransaction();
	        deletePrevious();
	        // Delete Help references from the index
	        GTPHelpSection.getIndexManagerService().delete(this);
	        // delete the loaded sub-sections (if any)
	        Iterator iterator = listOfSections.iterator();
	        while (iterator.hasNext())
	        {
	        	GTPHelpSection childSection = (GTPHelpSection)iterator.next();
	        	childSection.delete();
	        }
	    	PoolBrokerService.commitTransaction();
	    }
		catch (GTPException gtpException)
		{
		    try
		    {
		    	PoolBrokerService.rollbackTransaction();
		    }
		    catch (Exception ee)
		    {
		        String errorCommit = "Delete Help Data, Unable to Rollback Transaction:" + getKey();
				GTPException gtpExceptionRoll = new GTPException(null, errorCommit, ee);
		    }
		    throw gtpException;
		}
		catch (Exception e)
		{
		    try
		    {
		    	PoolBrokerService.rollbackTransaction();
		    }
		    catch (Exception ee)
		    {
		        String errorCommit = "Delete Help Data, Unable to Rollback Transaction:" + getKey();
				GTPException gtpExceptionRoll = new GTPException(null, errorCommit, ee);
		    }
		    throw new GTPException(null, "Delete Help Data", e);		    
		}
	}

	public String getAccess_key()
	{
		return access_key.getValue();
	}
	
	/**
	 * Build the alias of the section for the given language
	 * (or the section's own language if none is given)
	 */
	@Override
	public String getAlias(String language)
	{
		if (language == null)
		{
			return "section-" + getLanguage();
		}
		else
		{
			return "section-" + language;
		}
			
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
	 * Retrieve the identifier of the section (which is section key)
	 */
	public Integer getId()
	{
		return getSection_id();
	}
	
	/**
	 * Retrieve the IdField Object which corresponds to the key
	 */
	public IdField getKey()
	{
		return section_id;
	}
	
	@Override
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
	
	/**
	 * Retrieve the save type value
	 */
	public String getSave_type()
	{
		 return save_type.getValue();
	}
	
	/**
	 * Retrieve the section ID
	 */
	public Integer getSection_id()
	{
		return section_id.getValue();
	}
	
	public String getTitle()
	{
		return title.getValue();
	}
	
	@Override
	public String getURL(RunData data, String id)
	{
		String sectionURLTree = "";
		
		try
		{
			List sections = retrieveParents(Integer.valueOf(id).intValue());
			Iterator iterator = sections.iterator();
			GTPHelpSection section;
			
			boolean hasAdminPermission = false;
			
			while (iterator.hasNext())
			{
				section = (GTPHelpSection) iterator.next();
				
				if (!section.checkUserPermission(data, hasAdminPermission))
				{
					return "";
				}
			}
		
			sectionURLTree = HelpTool.buildSectionNav(sections, data);
		}
		catch(Exception e)
		{
			GTPException gtpException = new GTPException(e);
		}
		
		return sectionURLTree;
	}
	
	/**
	 * Returns true if neither the section id nor the title is set
	 */
	public boolean isEmpty()
	{
		if(section_id.isNull() && title.isNull())
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true if the help section content is valid
	 * Check that the section_id & title are filled
	 */
	public boolean isValid()
	{
		if(section_id.isNull() || title.isNull())
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Retrieve the section based on its identifier
	 * @param sectionId - the identifier of the section to read
	 * @throws GTPException - whatever really happened, we have a problem
	 */
	public final void retrieve(int sectionId) throws GTPException
	{
		// Retrieve from DB
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		String fieldName = (String) getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, "" + sectionId));
		retrieveFromDB(bulkreferenceSet);

		// and add the sub-sections
		retrieveTree();
	}
	public final boolean retrieve(int sectionId, RunData data) throws GTPException
	{
		boolean isRetrieved=false;
		
				// Retrieve from DB
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		String fieldName = (String) getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, "" + sectionId));
		isRetrieved = retrieveFromDB(bulkreferenceSet);
		//now retrieve the full tree of the doc 
		// but check if user has access to the doc
		boolean hasAdminPermission = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				"admin_help", ((GTPUser) data.getUser()).getEntities());
		if (checkUserPermission(data,hasAdminPermission))
		{
			retrieveTree(data,hasAdminPermission);
		}
		else isRetrieved=false;

		return isRetrieved;	
	}

	/**
	 * Retrieve the data based on the access key and the language.
	 * When no section matches the requested language, the English section is used.
	 */
	public boolean retrieve(
			String accessKey,
			String onlineHelplanguage,
			RunData data,
			boolean onlyDirectSubSections)
			throws GTPException, GTPEntryNotFoundException
	{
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
			query.append(" from ").append(getDatabaseTableName());
			query.append(" where access_key = ? ").append(" and language = ? ");
			
			stmt1 = con.prepareStatement(query.toString());
			stmt1.setString(1, accessKey);
			stmt1.setString(2, onlineHelplanguage);
			rset1 = stmt1.executeQuery();
			
			// if the wanted page is matching with the requested language, take the data normally
			if(!rset1.next())
			{
				// no match in the requested language: fall back to English
				if(accessKey.equalsIgnoreCase(onlineHelplanguage))
				{
					accessKeydefault="en";
					onlineHelplanguagedefault="en";
				}
				else
				{
					accessKeydefault=accessKey;
					onlineHelplanguagedefault="en";
				}
			}
			else // normal behaviour
			{
				accessKeydefault=accessKey;
				onlineHelplanguagedefault=onlineHelplanguage;
			}

			query.setLength(0);
			query.append("select section_id");
			query.append(" from ").append(getDatabaseTableName());
			query.append(" where access_key = ? ").append(" and language = ? ");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, accessKeydefault);
			stmt.setString(2, onlineHelplanguagedefault);
			rset = stmt.executeQuery();
			
			if (!rset.next())
			{
				throw new GTPEntryNotFoundException(data);
			}

			// either the full tree or only the direct sub sections are loaded
			if(onlyDirectSubSections)
			{
				isRetrieved = retrieveDirectSubSections(rset.getInt(1), data);
			}
			else
			{
				isRetrieved = retrieve(rset.getInt(1), data);
			}
			
			return isRetrieved;
		}
		catch (GTPEntryNotFoundException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (query.length() == 0)
				query = new StringBuilder("No Statement");

			throw new GTPException(null, query.toString(), e);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
				if (rset1 != null)
					rset1.close();
				if (stmt1 != null)
					stmt1.close();
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, exc);
			}
		}
	}
	
	/**
	 * Retrieve the section based on its identifier, only direct sub-sections are loaded
	 * @param sectionId - the identifier of the section to read
	 * @throws GTPException - whatever really happened, we have a problem
	 */
	public final void retrieveDirectSubSections(int sectionId) throws GTPException
	{
		// Retrieve from DB
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		bulkreferenceSet.add(new BulkReference((String) getKeys().get(0), "" + sectionId));
		retrieveFromDB(bulkreferenceSet);

		// retrieve sub-sections
		listOfSections = retrieveSubSectionsByParentId(sectionId,null);
	}
	
	/**
	 * Retrieve the section based on its identifier, only direct sub-sections are loaded
	 * @param sectionId - the identifier of the section to read
	 * @param data - the Turbine RunData object
	 * @throws GTPException - whatever really happened, we have a problem
	 */
	public final boolean retrieveDirectSubSections(int sectionId, RunData data) throws GTPException
	{
		 boolean isRetrieved = false;

		 BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		 bulkreferenceSet.add(new BulkReference((String) getKeys().get(0), "" + sectionId));
		 isRetrieved = retrieveFromDB(bulkreferenceSet);
		
		 GTPUser user = (GTPUser) data.getUser();
		 if (user.getCompanyType().equals("03") ||
				 checkUserPermission(data,GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				 				"admin_help", ((GTPUser) data.getUser()).getEntities())))
	     {
			 // retrieve sub-sections
			 listOfSections = retrieveSubSectionsByParentId(sectionId,data);
	    }
		 else isRetrieved = false;

		return isRetrieved;
	}
	
	public String retrievePermission() throws GTPException
	{
		List sections = GTPHelpSection.retrieveParents(getSection_id().intValue());
		String permission = null;
		for (int i = sections.size() - 1; i >= 0; i--)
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
	 * Retrieve the whole tree for the current section (normally root of the given tree)
	 * same as retrieve tree, without checking for user access
	 * @throws GTPException - whatever has happened
	 */
	public void retrieveTree() throws GTPException
	{
		retrieveTree(null,false);
	}
	
	/**
	 * Retrieve the whole tree for the current section with user access check
	 * @throws GTPException - whatever has happened
	 */
	public void retrieveTree(RunData data, boolean hasAdminPermission) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		HashMap<Integer, List<GTPHelpSection>> map = new HashMap<Integer, List<GTPHelpSection>>();
		
		// without a request (no access check): the section's own language
		String helpLanguage = data != null ? ((GTPUser) data.getUser()).getLanguage() : getLanguage();

		try
		{
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id, title, parent_id ");
			query.append(" from ").append(getDatabaseTableName());
			query.append(" where language = ? ");
			query.append(" order by display_order");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, helpLanguage);
			
			rset = stmt.executeQuery();

			while (rset.next())
			{
				int subSectionId = rset.getInt(1);
				String subSectionTitle = rset.getString(2);
				Integer parentId = rset.getInt(3);
				
				GTPHelpSection subSection = new GTPHelpSection();
				subSection.setTitle(subSectionTitle);
				subSection.setSection_id(subSectionId);
				subSection.setParent_id(parentId);
				
				if(data!=null){
					if(!subSection.checkUserPermission(data,hasAdminPermission)) continue;
				}
				if(map.containsKey(parentId)){
					map.get(parentId).add(subSection);
				}else{
					final List<GTPHelpSection> list = new ArrayList<GTPHelpSection>();
					list.add(subSection);
					map.put(parentId, list);
				}
			}

			addSubsectionsFromMap(map);
			return;
		}
		catch (Exception e)
		{
			throw new GTPException(null, new StringBuilder("retrieveTree -").append(query.toString()).toString(), e);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, new StringBuilder("retrieveTree -").append(query.toString()).toString(),
						exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveTree -", exc);
			}
		}
	}
	
	
	/**
	 * Use the different fields of the object to save or update it in DB and in the index
	 */
	@SuppressWarnings("unchecked")
	public void save(String language) throws GTPException
	{
		try
		{	
			// If Object doesn't have a key value, 
			// generate one and add it to the object
			if (getKey().isNull())
			{
				getKey().setValue(generateId());
			}
			PoolBrokerService.beginTransaction();
			
			BulkReferencesSet set = new BulkReferencesSet();
			set.add(new BulkReference((String) getKeys().get(0), "" + getId()));
			
			if(getLanguage()!= null && !"".equals(getLanguage()))
			{
				if(existsInDB(set))
				{
					// Update in the index
					GTPHelpSection.getIndexManagerService().update(this);
				}
				else
				{
					// Add to the index
					GTPHelpSection.getIndexManagerService().add(this);
				}
			}
			
			saveIntoDB();
			
			PoolBrokerService.commitTransaction();
		}
		catch (GTPException gtpException)
		{
	     	try
    	    {
	    		PoolBrokerService.rollbackTransaction();
        	}
        	catch (Exception ee)
        	{
        		GTPException rollpException = new GTPException(null, "Save GTP Help Section, Unable to Rollback Transaction", ee);
			} 
	    	throw gtpException;
		}
		catch (Exception e)
		{
	     	try
    	    {
	    		PoolBrokerService.rollbackTransaction();
        	}
        	catch (Exception ee)
        	{
        		GTPException rollpException = new GTPException(null, "Save GTP Help Section, Unable to Rollback Transaction", ee);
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
	
	/**
	 * Define the save type of the content
	 * @param savetype
	 */
	public void setSave_type(String savetype) 
	{
		this.save_type.setValue(savetype);
	}
	
	/**
	 * Define the section ID
	 * @param section_id
	 */
	public void setSection_id(Integer section_id)
	{
		this.section_id.setValue(section_id);
	}
	
	/**
	 * Define the section title
	 * @param title
	 */
	public void setTitle(String title)
	{
		this.title.setValue(title);
	}
	
	/**
	 * Generate a JSON (JavaScript Object Notation) string representing the Help Section
	 * @return a string containing the JSON representation of the help section
	 */
	public String toJSON()
	{
		JSONObject jsonRootSection = new JSONObject();
		JSONArray jsonSubSections = new JSONArray();
		
		try
		{
			jsonRootSection.put("identifier", "sectionid");
			jsonRootSection.put("label", "name");
			jsonSubSections.put(toJSONObject());
			jsonRootSection.put("items", jsonSubSections);
		}
		catch (JSONException e)
		{
			new GTPException("Unable to build JSON representation of: " + this.getClass().getName(), e);
		}
		
		return jsonRootSection.toString();
	}
	

	/**
	 * Build an XML stream representing the section and its sub sections
	 * @return the XML String containing all the help section
	 */
	@Override
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<help_section>");
	
		xmlString.append(super.toXML(language));
		
		xmlString.append(content.toXML(language));
		
		// Handle SubSection Object if there is sub section
		if (! listOfSections.isEmpty())
		{
			Iterator iterator = listOfSections.iterator();
			while(iterator.hasNext())
			{
				GTPHelpSection section = (GTPHelpSection)iterator.next();
				xmlString.append(section.toXML(language));
			}
		}
		
		xmlString.append("</help_section>");
		
		return xmlString.toString();
	}
	
	/**
	 * Delete the current section
	 * 
	 * @throws GTPException - whatever has happened
	 */
	private void delete() throws GTPException
	{
        // delete previous entry in DB
        deletePrevious();
        // Delete Help references from the index
        GTPHelpSection.getIndexManagerService().delete(this);
	}
	
	/**
	 * Retrieve the list of sub sections for the current section
	 * @param sectionId - the current section id
	 * @throws GTPException - whatever has happened
	 */
	private void retrieveSubSections(int sectionId) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try
		{
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id ");
			query.append(" from ").append(getDatabaseTableName());
			query.append(" where parent_id = ? ");
			query.append(" order by display_order");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, sectionId);
			rset = stmt.executeQuery();
			
			while (rset.next())
			{
				int subSectionId = rset.getInt(1);
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference((String) getKeys().get(0), "" + subSectionId));
				GTPHelpSection subSection = new GTPHelpSection();
				subSection.retrieve(subSectionId);
				listOfSections.add(subSection);
			}

			return;
		}
		catch (Exception e)
		{
			if (query.length() == 0)
				query = new StringBuilder("No Statement");
			
			throw new GTPException(null, new StringBuilder("retrieveSubSections -").append(query.toString()).toString(), e);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, new StringBuilder("retrieveSubSections -").append(query.toString()).toString(),
						exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveSubSections -", exc);
			}
		}
	}
	
	/**
	 * Retrieve the list of sub sections for the current section
	 * @param sectionId - the current section id
	 * @param data - the Turbine RunData object
	 * @throws GTPException - whatever has happened
	 */
	private void retrieveSubSections(int sectionId, RunData data) throws GTPException
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		try
		{
			con = PoolBrokerService.getConnection();
			
			query.append("select section_id ");
			query.append(" from ").append(getDatabaseTableName());
			query.append(" where parent_id = ? ");
			query.append(" order by display_order");
			
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, sectionId);
			rset = stmt.executeQuery();
			
			while (rset.next())
			{
				int subSectionId = rset.getInt(1);
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference((String) getKeys().get(0), "" + subSectionId));
				GTPHelpSection subSection = new GTPHelpSection();
				boolean isRetrieved = subSection.retrieve(subSectionId,data);
				if (isRetrieved)
				listOfSections.add(subSection);
			}
			
			return;
		}
		catch (Exception e)
		{
			if (query.length() == 0)
				query = new StringBuilder("No Statement");
			
			throw new GTPException(null, new StringBuilder("retrieveSubSections -").append(query.toString()).toString(), e);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, new StringBuilder("retrieveSubSections -").append(query.toString()).toString(),
						exc);
			}
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc)
			{
				GTPException exception = new GTPException(null, "retrieveSubSections -", exc);
			}
		}
	}
	
	/**
	 * Build a single help section JSONObject
	 * @return a JSONObject containing all the data regarding the section
	 */
	private JSONObject toJSONObject()
	{
		JSONObject jsonSection = new JSONObject();
		JSONArray jsonSubSections = new JSONArray();
		
		try
		{
			jsonSection.put("name", getTitle());
			jsonSection.put("sectionid", getSection_id());
			
			// handle sub sections
			Iterator iterator = getListOfSections().iterator();
			while (iterator.hasNext())
			{
				GTPHelpSection childSection = (GTPHelpSection) iterator.next();
				
				jsonSubSections.put(childSection.toJSONObject());
			}
			
			if (! (getListOfSections().isEmpty()))
			{
				jsonSection.put("children", jsonSubSections);
			}
			
			return jsonSection;
		}
		catch (JSONException e)
		{
			new GTPException("Unable to build JSON representation of: " + this.getClass().getName(), e);
		}
		
		return jsonSection;
	}
}

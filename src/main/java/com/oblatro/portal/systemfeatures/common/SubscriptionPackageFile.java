/*
 * Reads and maintains subscription packages, the roles linked to them in GTP_SUB_PACKAGE_ROLE, and
 * the entities and users that inherit those roles. Every database call takes a pooled connection
 * from PoolBrokerService, runs one prepared statement whose values are bound by
 * bindDataToStatement, and wraps failures from the main try block in GTPException. The static
 * helpers compare a package's stored roles with an edited role set to find additions and removals,
 * and cascadeSubscriptionPackageRoles then applies that difference to each entity tied to the
 * package. Instance methods load packages into the subscriptionPackage and subscriptionPackageList
 * fields, and revoke reads subscriptionPackage, so a loading method or the setter must run before
 * it.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.util.db.SearchCriteria;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriptionPackageFile
{
	/**
	 * Used only by grant, revoke and retriveAllByPackgeId to log errors; the other methods report
	 * through GTPException alone.
	 */
	private static final Logger LOG = LoggerFactory
								.getLogger(SubscriptionPackageFile.class);
	
	/**
	 * The inner join on GTP_USER keeps only packages whose last_maintenance_user matches a user
	 * row. The trailing "where 1=1" lets callers append " and ..." clauses without checking
	 * whether a where clause already exists. Readers take the user id from column 11 and the login
	 * id from column 12.
	 */
	private static final String SQL_SELECT_SUBSCRIPTION_PACKAGE = "select package.package_id,package.company_id,package.subscription_code,package.subscription_description,package.charging_cur_code,package.standard_charge,package.local_tax,package.creation_date,package.last_maintenance_date,package.last_maintenance_user,guser.user_id, guser.login_id " +
								"\tfrom GTP_SUB_PACKAGE package" +
								"\tjoin GTP_USER guser on package.last_maintenance_user = guser.user_id where 1=1";
	
	/**
	 * Column order is fixed: getListOfEntitiesByPackageId reads the twenty columns by position, so
	 * a column added or moved here must be matched there.
	 */
	private static final String SQL_SELECT_ENTITIES_BY_PACKAGE_ID = "select entity_id,company_id,company_abbv_name,abbv_name,address_line_1,address_line_2,dom,country,bei,street_name,post_code,town_name,country_sub_div,crm_email,subscription_code,customise_package,brch_code,name,address_line_3,address_line_4 " +
																	"\tfrom GTP_ENTITY"+
																	"\twhere package_id = ?";
	
	/**
	 * Same statement text as SQL_DELETE_ROLES_BY_PACKAGE_ID; this one is used by revoke and the
	 * other by deleteRolesByPackageId. Both remove every role link of the package.
	 */
	private static final String SQL_DELETE_GTP_SUBSCRIPTION_PACKAGE_ROLE = "delete from GTP_SUB_PACKAGE_ROLE where package_id = ?" ;
	
	/**
	 * Returns only the package's roles that also have a GTP_COMPANY_ROLE row for the bound
	 * company, and the description comes from that company row. The first placeholder is
	 * company_id and the second is package_id, and getACL binds them in that order.
	 */
	private static final String SQL_SELECT_SUBSCRIPTION_PACKAGE_ROLES = "select role.rolename,company_role.role_description,role.owner_id,role.roledest,role.roletype,role.role_id "+
			"from GTP_SUB_PACKAGE_ROLE subscription_role " +
			"join GTP_SUB_PACKAGE subscription_package on subscription_package.package_id = subscription_role.package_id " +
			"join GTP_ROLE role on subscription_role.role_id = role.role_id " +
			"join GTP_COMPANY_ROLE company_role on role.role_id = company_role.role_id " +
			"where company_role.company_id = ? and subscription_package.package_id = ?";
	
	/**
	 * Used by grant. Each call inserts one (package_id, role_id) row.
	 */
	private static final String SQL_INSERT_INTO_GTP_SUBSCRIPTION_PACKAGE_ROLES = "insert into GTP_SUB_PACKAGE_ROLE (package_id, role_id) values(?,?) ";
	
	/**
	 * Used by retriveRolesByPackageId. Only role_id is selected.
	 */
	private static final String SQL_SELECT_ROLE_ID_BY_PACKAGE_ID = "select role_id from GTP_SUB_PACKAGE_ROLE where package_id= ?";
	
	/**
	 * Binds the subscription code first and the company id second. Readers take the columns by
	 * position.
	 */
	private static final String SQL_SELECT_SUB_PACKAGE_BY_SUBSCRIPTION_CODE = "select package_id,company_id,subscription_code,subscription_description,charging_cur_code,standard_charge,local_tax,creation_date,last_maintenance_date,last_maintenance_user from GTP_SUB_PACKAGE where subscription_code = ? and company_id = ?";
	
	/**
	 * Lists every package of one company. getSubscriptionPackagesByCompanyId reads the columns by
	 * position.
	 */
	private static final String SQL_SELECT_SUB_PACKAGE_BY_COMPANY_ID = "select package_id,company_id,subscription_code,subscription_description,charging_cur_code,standard_charge,local_tax,creation_date,last_maintenance_date,last_maintenance_user from GTP_SUB_PACKAGE where company_id = ?";
	
	/**
	 * Removes only the package row. Its role links are deleted by separate statements.
	 */
	private static final String SQL_DELETE_SUB_PACKAGE_BY_PACKAGE_ID = "delete from GTP_SUB_PACKAGE where package_id = ? ";
	
	private static final String SQL_DELETE_ROLES_BY_PACKAGE_ID = "delete from GTP_SUB_PACKAGE_ROLE where package_id = ?" ;

	/**
	 * Applies a package's role change to each entity linked to it: every role in newRoleSet is
	 * saved as an EntityRole, every role in removedRoleSet is deleted as an EntityRole, and the
	 * removed role ids are then stripped from the entity's users. The two sets come from
	 * getNewlyAddedPackageRoles and getRolesRemovedFromPackage. Those methods read the roles
	 * stored for the package, so they must run before the package's own role rows are rewritten,
	 * or the difference comes out empty. Example: new {A}, removed {B}, two entities gives two
	 * saves, two deletes and two user clean-ups for B's id.
	 */
	public static void cascadeSubscriptionPackageRoles(String packageId,
			GTPRoleSet newRoleSet,
			GTPRoleSet removedRoleSet) throws GTPException
	{

		// The id is bound as a String through setObject. With no linked entities the list is empty
		// and the loop does nothing.
		List<Entity> entityList = getListOfEntitiesByPackageId(packageId);

		// One EntityFile instance serves the user clean-up for every entity in the loop.
		EntityFile entityFile = new EntityFile();

		for ( Entity entity : entityList )
		{
			//store the removed role_id's
			Set removeEntityRoleIdSet = new HashSet();

			//add newly added roles to the entity
			Iterator itr = newRoleSet.elements();

			while ( itr.hasNext() )
			{
				GTPRole role = (GTPRole)itr.next();

				EntityRole entityRole = new EntityRole();

				entityRole.setEntity_id(entity.getEntity_id());
				// Only the entity id, role id and description are set before the save. Nothing
				// else of the EntityRole is filled.
				entityRole.getRole_id().setValue(Integer.valueOf(role.getId()));
				entityRole.getRole_description().setValue(role.getDescription());
				entityRole.saveIntoDB();
			}

			//remove removed roles from the entity
			itr = removedRoleSet.elements();

			while ( itr.hasNext() )
			{
				GTPRole role = (GTPRole)itr.next();

				EntityRole entityRole = new EntityRole();

				entityRole.setEntity_id(entity.getEntity_id());
				entityRole.getRole_id().setValue(Integer.valueOf(role.getId()));
				// Only the entity id and role id are set, which is enough for deletePrevious to
				// locate the link to remove.
				entityRole.deletePrevious();

				// The set is rebuilt for each entity, but it holds the same removed role ids every
				// time.
				removeEntityRoleIdSet.add(role.getId());
			}

			/*
			 * 'removeEntityRoleIdSet' variable contains the set of role_id values who
			 * are removed from this package & thereby must be removed from all
			 * the users of the associated entities.
			 */
			if ( removeEntityRoleIdSet.size() > 0 )
			{
				// Runs only when at least one role was removed. It passes the entity id as a
				// string along with the entity's company_abbv_name and abbv_name.
				entityFile.deleteUserEntityRoles(removeEntityRoleIdSet,entity
								.getEntity_id().getStringValue(),entity
								.getCompany_abbv_name().getStringValue(),entity
								.getAbbv_name().getStringValue(),true);
			}

		}//for

	}

	/**
	 * Returns one Entity per GTP_ENTITY row with the given package_id, filled by column position,
	 * or an empty list when no row matches. Any failure, including a bad id, is rethrown as
	 * GTPException.
	 */
	public static List<Entity> getListOfEntitiesByPackageId(String packageId) throws GTPException
	{

		Connection con = null;
		PreparedStatement stmt = null;
		StringBuilder query = new StringBuilder();
		ArrayList<Object> bindvalues = new ArrayList<Object>();
		List<Entity> entityFileList = new ArrayList<Entity>();

		try
		{
			con = PoolBrokerService.getConnection();
			query.append(SQL_SELECT_ENTITIES_BY_PACKAGE_ID);
			bindvalues.add(packageId);
			stmt = con.prepareStatement(query.toString());
			bindDataToStatement(stmt, bindvalues);
			// The result set is not closed here. Closing the statement in the finally block closes
			// it under JDBC rules.
			ResultSet rset = stmt.executeQuery();

			while (rset.next())
			{
				Entity entityTemp = new Entity();
				// getInt returns 0 for SQL NULL, so a missing entity_id would become 0 rather than
				// null.
				entityTemp.getEntity_id().setValue(Integer.valueOf(rset.getInt(1)));
				entityTemp.getCompany_id().setValue(rset.getString(2));
				entityTemp.getCompany_abbv_name().setValue(rset.getString(3));
				entityTemp.getAbbv_name().setValue(rset.getString(4));
				entityTemp.getAddress_line_1().setValue(rset.getString(5));
				entityTemp.getAddress_line_2().setValue(rset.getString(6));
				entityTemp.getDom().setValue(rset.getString(7));
				entityTemp.getCountry().setValue(rset.getString(8));
				entityTemp.getBei().setValue( rset.getString(9));
				entityTemp.getStreet_name().setValue(rset.getString(10));
				entityTemp.getPost_code().setValue(rset.getString(11));
				entityTemp.getTown_name().setValue(rset.getString(12));
				entityTemp.getCountry_sub_div().setValue(rset.getString(13));
				entityTemp.getCrm_email().setValue(rset.getString(14));
				entityTemp.getSubscription_code().setValue(rset.getString(15));
				entityTemp.getCustomise_package().setValue(rset.getString(16));
				entityTemp.getBrch_code().setValue(rset.getString(17));
				entityTemp.getName().setValue(rset.getString(18));
				entityTemp.getAddress_line_3().setValue(rset.getString(19));
				entityTemp.getAddress_line_4().setValue(rset.getString(20));
				entityFileList.add(entityTemp);
			}//while

		    return entityFileList;
		}
		catch (Exception e)
		{
		    throw new GTPException(null,"Error while processing SubscriptionPackageFile.getListOfEntitiesByPackageId(packageId)",e);
		}
		finally
		{
		    try
		    {
		        if (stmt != null)
		        {
		            try
		            {
		                stmt.close();
		            }
		            catch (Exception ee)
		            {
		                // The GTPException is only constructed and never thrown, so a close
		                // failure does not reach the caller and releaseConnection still runs.
		                new GTPException(null,"Error closing the statement",ee);
		            }
		        }

		        PoolBrokerService.releaseConnection(con);
		    }
		    catch (Exception eee)
		    {
		            new GTPException(null,"Error releasing the connection in SubscriptionPackageFile.getListOfEntitiesByPackageId(packageId)",eee);
		    }
		}

	}

	/**
	 * Loads the package and its ACL from the database, then keeps each role of modifiedRoleSet
	 * that the stored role set does not contain. Example: stored {A, B}, modified {B, C} gives
	 * {C}. An empty modified set gives an empty result.
	 */
	public static GTPRoleSet getNewlyAddedPackageRoles(int packageId,GTPRoleSet modifiedRoleSet) throws GTPException
	{

		GTPRoleSet newlyAddedRolesSet = new GTPRoleSet();

		SubscriptionPackageFile existingSPFile = new SubscriptionPackageFile();
		// Sets subscriptionPackage on the helper instance, so getSubscriptionPackage below returns
		// a non-null object and getACL's null check passes.
		existingSPFile.retriveByPackgeId(packageId);

		// The ACL holds the package's roles under the "global" group, so getRoles returns the
		// roles linked to the package for its company.
		GTPAccessControlList existingSPACL = existingSPFile.getACL(existingSPFile.getSubscriptionPackage());

		GTPRoleSet existingRoleSet = existingSPACL.getRoles();

		//collect the roles not yet assigned to the package
		Iterator itr = modifiedRoleSet.elements();

		while ( itr.hasNext() )
		{
			GTPRole role = (GTPRole)itr.next();

			if ( !existingRoleSet.contains(role) )
			{
				newlyAddedRolesSet.add(role);
			}
		}

		return newlyAddedRolesSet;

	}

	/**
	 * Mirror of getNewlyAddedPackageRoles: keeps each stored role that modifiedRoleSet lacks.
	 * Example: stored {A, B}, modified {B, C} gives {A}. Calling both methods loads the package
	 * and its roles twice.
	 */
	public static GTPRoleSet getRolesRemovedFromPackage(int packageId,GTPRoleSet modifiedRoleSet) throws GTPException
	{

		GTPRoleSet removedRolesSet = new GTPRoleSet();

		SubscriptionPackageFile existingSPFile = new SubscriptionPackageFile();
		existingSPFile.retriveByPackgeId(packageId);

		GTPAccessControlList existingSPACL = existingSPFile.getACL(existingSPFile.getSubscriptionPackage());

		GTPRoleSet existingRoleSet = existingSPACL.getRoles();

		//collect the package roles missing from the modified set
		Iterator itr = existingRoleSet.elements();

		while ( itr.hasNext() )
		{
			GTPRole role = (GTPRole)itr.next();

			if ( !modifiedRoleSet.contains(role) )
			{
				removedRolesSet.add(role);
			}
		}

		return removedRolesSet;

	}

    /**
     * Binds the values in list order to placeholders 1, 2, 3 and so on, so the list order must
     * match the order of "?" in the SQL. setObject lets the driver choose the SQL type from the
     * Java type, for example Integer or BigDecimal. An empty list binds nothing.
     */
    private static void bindDataToStatement(PreparedStatement pstmt,final List<Object> bindvarList) throws SQLException
    {

        int index = 1;

        for (final Object obj : bindvarList)
        {
            pstmt.setObject(index++, obj);
        }

    }


	/**
	 * Filled by retrieveAll. retrieveAll clears the list object currently held, so a list supplied
	 * through setSubscriptionPackageList is emptied and refilled in place.
	 */
	private List<SubscriptionPackage> subscriptionPackageList = new ArrayList<SubscriptionPackage>();
	/**
	 * Set by retriveByPackgeId, retriveAllByPackgeId, getSubscriptionPackageBySubscriptionCode and
	 * the setter. revoke reads it and fails when it is still null.
	 */
	private SubscriptionPackage subscriptionPackage;

	/**
	 * retriveRolesByPackageId adds one new SubscriptionPackageProducts per role row it reads.
	 * Nothing in this class clears the set.
	 */
	private final Set subscriptionPackageProductsSet = new HashSet();

	// SubscriptionPackage --> SubscriptionPackageTnx
	public SubscriptionPackageTnx convertToTnx(SubscriptionPackage paramSubscriptionPackage)
	{

		// Copies each field value of the package into the matching field of a new
		// SubscriptionPackageTnx, then hands over the object data as getObjectData returns it. The
		// source package is not changed.
		SubscriptionPackageTnx subscriptionPackageTnx = new SubscriptionPackageTnx();

		subscriptionPackageTnx.getPackage_id().setValue(paramSubscriptionPackage.getPackage_id().getValue());
		subscriptionPackageTnx.getCharging_cur_code().setValue(paramSubscriptionPackage.getCharging_cur_code().getValue());
		subscriptionPackageTnx.getCompany_id().setValue(paramSubscriptionPackage.getCompany_id().getValue());
		subscriptionPackageTnx.getCreation_date().setValue(paramSubscriptionPackage.getCreation_date().getValue());
		subscriptionPackageTnx.getLast_maintenance_date().setValue(paramSubscriptionPackage.getLast_maintenance_date().getValue());
		subscriptionPackageTnx.getLast_maintenance_user().setValue(paramSubscriptionPackage.getLast_maintenance_user().getValue());
		subscriptionPackageTnx.getLocal_tax().setValue(paramSubscriptionPackage.getLocal_tax().getValue());
		subscriptionPackageTnx.getStandard_charge().setValue(paramSubscriptionPackage.getStandard_charge().getValue());
		subscriptionPackageTnx.getSubscription_code().setValue(paramSubscriptionPackage.getSubscription_code().getValue());
		subscriptionPackageTnx.getSubscription_description().setValue(paramSubscriptionPackage.getSubscription_description().getValue());
		subscriptionPackageTnx.setObjectData(paramSubscriptionPackage.getObjectData());

		return subscriptionPackageTnx;

	}

	/**
	 * Deletes the GTP_SUB_PACKAGE row for the id. Role links in GTP_SUB_PACKAGE_ROLE stay until
	 * deleteRolesByPackageId or revoke removes them.
	 */
	public void deleteByPackageId(int packageId) throws GTPException
	{

		Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder query = new StringBuilder();

        try
        {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_DELETE_SUB_PACKAGE_BY_PACKAGE_ID);
            ArrayList<Object> bindvalues = new ArrayList<Object>();
            bindvalues.add(Integer.valueOf(packageId));

            bindDataToStatement(pstmt, bindvalues);

            pstmt.executeUpdate();
            pstmt.close();

            // Nulling the closed statement keeps the finally block from closing it a second time.
            pstmt = null;
        }
        catch (Exception e)
        {
            throw new GTPException(null,"Error deleting data from GTP_SUB_PACKAGE",e);
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (Exception ee)
                    {
                        new GTPException(null,"Error closing the statement",ee);
                    }
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                    new GTPException(null,"Error releasing the connection",eee);
            }
        }

	}

	/**
	 * Deletes every GTP_SUB_PACKAGE_ROLE row of the package. Deleting a package with no links
	 * updates zero rows and is not an error.
	 */
	public void deleteRolesByPackageId(int packageId) throws GTPException
	{

		Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder query = new StringBuilder();

        try
        {

            con = PoolBrokerService.getConnection();

            ArrayList<Object> bindvalues = new ArrayList<Object>();
            query.append(SQL_DELETE_ROLES_BY_PACKAGE_ID);
            // The int is autoboxed to Integer, so setObject binds it as a number.
            bindvalues.add(packageId);

            pstmt = con.prepareStatement(query.toString());
            bindDataToStatement(pstmt, bindvalues);

            pstmt.executeUpdate();
            pstmt.close();
            pstmt = null;
        }
        catch (Exception e)
        {
            throw new GTPException(null,"Error deleting data from gtp_sub_package_role",e);
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (Exception ee)
                    {
                        new GTPException(null,"Error closing the statement",ee);
                    }
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception e)
            {
                    new GTPException(null,"Error releasing the connection",e);
            }
        }

	}

	/**
	 * Appends one " and column op value" clause per criterion to a query that already has a where
	 * clause, writing each value into the SQL text itself. NUMBER columns are written unquoted
	 * with "=", or quoted with like. Other columns are quoted and passed through
	 * ConvertTools.prepareStringForQuery, and a like pattern has '*' turned into '%'.
	 */
	public void filterCriteria(List<SearchCriteria> searchCriteriaList,StringBuilder query)
	{

		for ( Iterator<SearchCriteria> iterator = searchCriteriaList
							.iterator(); iterator.hasNext(); )
		{
			final SearchCriteria searchCriteria = iterator.next();

			// Append And clause
			query.append(" and ");

			// Append Column Name
			query.append(searchCriteria.getColumnName());

			// Append Comparison Operator
			if ( searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE) )
			{
				query.append(" like '");
			}
			else
			{
				query.append("=");
			}

			// Append the value: numbers unquoted, strings quoted
			if ( searchCriteria.getColumnDataType().equals("NUMBER") )
			{
				// Trims the value and writes it without exponent. Example: " 1.5E2 " becomes
				// "150", so the clause reads "=150" or " like '150'". A value that is not numeric
				// throws NumberFormatException.
				query.append(new BigDecimal(searchCriteria.getValue().trim()).toPlainString());
				if ( searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE) )
				{
					query.append("'");
				}
				// The number branch has already written its own closing quote, if it needed one,
				// so it skips the shared closing quote below.
				continue;
			}
			else if ( searchCriteria.getOperator().equals(
							SearchCriteria.OPERATOR_EQUAL) )
			{
				query.append("'");
				final String value = searchCriteria.getValue();
				query.append(value == null ? value : ConvertTools
								.prepareStringForQuery(value));
			}
			else
			{
				// '*' is the user's wildcard. Example: "GOLD*" becomes "GOLD%" before the string
				// is prepared for the query.
				query.append(ConvertTools
								.prepareStringForQuery(searchCriteria
												.getValue().replace('*','%')));
			}

			query.append("'");
		}// end for

	}

	/**
	 * Same cases as filterCriteria, but each value goes into bindvalues behind a "?" placeholder,
	 * so the query text and the value list stay aligned one-to-one and in order. retrieveAll binds
	 * them after appending.
	 */
	private static void appendFilterCriteria(List<SearchCriteria> searchCriteriaList,StringBuilder query,List<Object> bindvalues)
	{

		for ( SearchCriteria searchCriteria : searchCriteriaList )
		{
			query.append(" and ");
			query.append(searchCriteria.getColumnName());

			final boolean like = searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE);
			query.append(like ? " like ?" : "=?");

			final String value = searchCriteria.getValue();

			if ( searchCriteria.getColumnDataType().equals("NUMBER") )
			{
				// Example: " 42 " is bound as BigDecimal 42. Text that is not numeric throws
				// NumberFormatException, which retrieveAll wraps in GTPException because this call
				// runs inside its try block.
				bindvalues.add(new BigDecimal(value.trim()));
			}
			else if ( searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_EQUAL) )
			{
				// String.valueOf turns a null value into the four-letter text "null", which is
				// bound as text rather than SQL NULL.
				bindvalues.add(String.valueOf(value));
			}
			else
			{
				// Example: "GOLD*" is bound as "GOLD%" after " like ?". A NUMBER column with like
				// is bound as a BigDecimal by the branch above.
				bindvalues.add(value.replace('*','%'));
			}
		}

	}

	/**
	 * Builds an access control list for the package: every role linked to the package and
	 * described for its company goes into one role set under the "global" group, and the
	 * permissions of all those roles are merged into one permission set under the same group. It
	 * throws GTPException when the package is null or any query fails.
	 */
	public GTPAccessControlList getACL(SubscriptionPackage masterSubscriptionPackage)
								throws GTPException
	{

	    if ( masterSubscriptionPackage == null )
	    {
	        throw new GTPException("Subscription Package Undefined.");
	    }

	    Connection con = null;
	    PreparedStatement stmt = null;

	    try
	    {
	        Hashtable roles = new Hashtable();
	        Hashtable permissions = new Hashtable();

	        // All roles and permissions are grouped under this one group; no other group is
	        // filled.
	        GTPGroup defaultGroup = GTPSecurity.getGroup("global");
	        GTPRoleSet groupRoles = new GTPRoleSet();

	        con = PoolBrokerService.getConnection();
	        stmt = con.prepareStatement(SQL_SELECT_SUBSCRIPTION_PACKAGE_ROLES);

	        ArrayList<Object> bindvalues = new ArrayList<Object>();
	        // Company id first, package id second, matching the placeholder order of
	        // SQL_SELECT_SUBSCRIPTION_PACKAGE_ROLES.
	        bindvalues.add(masterSubscriptionPackage.getCompany_id().getValue());
	        bindvalues.add(masterSubscriptionPackage.getPackage_id()
	                        .getValue());

	        bindDataToStatement(stmt,bindvalues);

	        final ResultSet rset = stmt.executeQuery();

	        String roleName = null;
	        String description = null;
	        String type = null;
	        String dest = null;
	        Integer owner_id = null;
	        GTPPermissionSet groupPermissions = new GTPPermissionSet();

	        while (rset.next())
	        {
	            roleName = rset.getString(1);
	            description = rset.getString(2);

	            // When the company-specific description is NULL, the role name serves as its
	            // description.
	            if (description == null)
	            {
	                description = roleName;
	            }

	            // getInt returns 0 for SQL NULL, so a missing owner becomes owner id 0.
	            owner_id = new Integer(rset.getInt(3));
	            dest = rset.getString(4);
	            type = rset.getString(5);

	            // A role instance is fetched by name, and its description, owner, destination,
	            // type and id are then overwritten from the current row.
	            GTPRole role = GTPSecurity.getRoleInstance(roleName);
	            role.setDescription(description);
	            role.setOwnerId(owner_id);
	            role.setDest(dest);
	            role.setType(type);
	            role.setId(rset.getInt(6));
	            groupRoles.add(role);

	            // Runs one permission lookup per role row, so the cost grows with the number of
	            // linked roles.
	            GTPPermissionSet rolePermissions = PermissionPeer
	                            .retrieveSet(role);
	            groupPermissions.add(rolePermissions);
	        }

	        // Closed and nulled on success so the catch block, which closes the statement only
	        // when it is not null, does not close it again.
	        stmt.close();

	        stmt = null;
	        roles.put(defaultGroup, groupRoles);
	        permissions.put(defaultGroup, groupPermissions);

	        return GTPSecurity.getAclInstance(roles, permissions);

	    }
	    catch (Exception e)
	    {
	        // Cleanup on failure: the statement is closed here, and an error during cleanup is
	        // only constructed, not thrown, so the original exception is the one rethrown below.
	        try
	        {
	            if (stmt != null)
	            {
	                stmt.close();
	            }

	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (Exception exc)
	        {
	                new GTPException(null,"Error while processing SubscriptionPackage.getACL(SubscriptionPackage)",exc);
	        }

	        throw new GTPException(null,"Error while processing SubscriptionPackage.getACL(SubscriptionPackage)",e);
	    }
	    finally
	    {
	        try
	        {
	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (Exception e)
	        {
	                new GTPException(null,"Failed to release the connection while executing SubscriptionPackage.getACL(SubscriptionPackage).",e);
	            }
	    }
	}

	/**
	 * Returns null until a loading method or the setter has assigned a package.
	 */
	public SubscriptionPackage getSubscriptionPackage()
	{
		return this.subscriptionPackage;
	}

	/**
	 * Looks up a package by subscription code and company and copies only its id, code,
	 * description, currency, charge and tax from the first row. The company id, dates and
	 * maintenance user are not copied. When no row matches, the field is left unchanged, so the
	 * method returns whatever package the instance already held, which is null on a fresh
	 * instance.
	 */
	public SubscriptionPackage getSubscriptionPackageBySubscriptionCode(StringField subscriptionCode,int companyId) throws GTPException


	{

		Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder query = new StringBuilder();

        try
        {

            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_SUB_PACKAGE_BY_SUBSCRIPTION_CODE);

            final ArrayList<Object> bindvalues = new ArrayList<Object>();
            // The code is bound as its string value and the company id as an Integer, in the
            // placeholder order of the query.
            bindvalues.add(subscriptionCode.getStringValue());
            bindvalues.add(Integer.valueOf(companyId));
            bindDataToStatement(pstmt, bindvalues);

            final ResultSet rset = pstmt.executeQuery();

            /*
             * package_id,company_id,subscription_code,subscription_description,
             * charging_cur_code,
             * standard_charge,local_tax,creation_date,last_maintenance_date,last_maintenance_user
             */

            if (rset.next())
            {

                final int packageId = rset.getInt(1);
                final String subscriptionPackageCode = rset.getString(3);
                final String subscriptionDescription = rset.getString(4);
                final String chargingCurCode = rset.getString(5);
                final BigDecimal standardCharge = rset.getBigDecimal(6);
                final String local_tax = rset.getString(7);
                rset.getDate(8);
                rset.getDate(9);
                rset.getInt(10);

                SubscriptionPackage tmpSubscriptionPackage = new SubscriptionPackage();
                tmpSubscriptionPackage.getPackage_id().setValue(Integer.valueOf(packageId));
                tmpSubscriptionPackage.getSubscription_code().setValue(subscriptionPackageCode);
                tmpSubscriptionPackage.getSubscription_description().setValue(subscriptionDescription);
                tmpSubscriptionPackage.getCharging_cur_code().setValue(chargingCurCode);

                AmountField standard_chargeField = new AmountField("charging_cur_code");
                standard_chargeField.setValue(standardCharge);

                tmpSubscriptionPackage.getStandard_charge().setValue(standardCharge);
                tmpSubscriptionPackage.getLocal_tax().setValue(local_tax);

                // Storing the result in the field lets later calls on this instance, such as
                // revoke, act on the found package.
                subscriptionPackage = tmpSubscriptionPackage;
            }

            return subscriptionPackage;
        }
        catch (final Exception e)
        {
            throw new GTPException(null,"Error while processing SubscriptionPackageFile.getSubscriptionPackageBySubscriptionCode(subscriptionCode,companyId)",e);
        }
        finally
        {
            try
            {

                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (final Exception ee)
                    {
                            new GTPException(null,"Error while closing the statement in SubscriptionPackageFile.getSubscriptionPackageBySubscriptionCode(subscriptionCode,companyId)",ee);
                    }
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (final Exception eee)
            {
                    new GTPException(null,"Error while releasing the connection in SubscriptionPackageFile.getSubscriptionPackageBySubscriptionCode(subscriptionCode,companyId)",eee);
                }
        }

	}

	/**
	 * Returns the list itself, not a copy. retrieveAll empties and refills it.
	 */
	public List<SubscriptionPackage> getSubscriptionPackageList()
	{
		return this.subscriptionPackageList;
	}

	/**
	 * Returns the live set. Only retriveRolesByPackageId adds to it.
	 */
	public Set getSubscriptionPackageProductsSet()
	{
		return subscriptionPackageProductsSet;
	}

	/**
	 * Returns a new list of the company's packages on each call and leaves the instance fields
	 * untouched. Each package carries only id, code, description, currency, standard charge and
	 * local tax. With no matching rows the list is empty.
	 */
	public List getSubscriptionPackagesByCompanyId(int companyId) throws GTPException
	{

		Connection con = null;
        PreparedStatement pstmt = null;
        final StringBuilder query = new StringBuilder();
        final List listSubscriptionPackage = new ArrayList();

        try
        {

            con = PoolBrokerService.getConnection();
            ArrayList<Object> bindvalues = null;

            bindvalues = new ArrayList<Object>();
            query.append(SQL_SELECT_SUB_PACKAGE_BY_COMPANY_ID);
            bindvalues.add(Integer.valueOf(companyId));

            pstmt = con.prepareStatement(query.toString());
            bindDataToStatement(pstmt, bindvalues);

            final ResultSet rset = pstmt.executeQuery();

            while (rset.next())
            {

                final int packageId = rset.getInt(1);
                final String subscriptionCode = rset.getString(3);
                final String subscriptionDescription = rset.getString(4);
                final String chargingCurCode = rset.getString(5);
                final BigDecimal standardCharge = rset.getBigDecimal(6);
                final String local_tax = rset.getString(7);
                final SubscriptionPackage tempSubscriptionPackage = new SubscriptionPackage();

                tempSubscriptionPackage.getPackage_id().setValue(Integer.valueOf(packageId));
                tempSubscriptionPackage.getSubscription_code().setValue(subscriptionCode);
                tempSubscriptionPackage.getSubscription_description().setValue(subscriptionDescription);
                tempSubscriptionPackage.getCharging_cur_code().setValue(chargingCurCode);
                tempSubscriptionPackage.getStandard_charge().setValue(standardCharge);
                tempSubscriptionPackage.getLocal_tax().setValue(local_tax);

                listSubscriptionPackage.add(tempSubscriptionPackage);
            }

            return listSubscriptionPackage;
        }
        catch (Exception e)
        {
            throw new GTPException(null,"Error while processing SubscriptionPackageFile.getSubscriptionPackagesByCompanyId(companyId)",e);
        }
        finally
        {
            try
            {

                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (Exception ee)
                    {
                        new GTPException(null,"Error closing the statement",ee);
                    }
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                    new GTPException(null,"Error releasing the connection",eee);
            }
        }

	}

	/**
	 * Links one role to the package by inserting a single GTP_SUB_PACKAGE_ROLE row with the
	 * package's id value and the role's id. Failures are wrapped in GTPException after a
	 * best-effort close.
	 */
	public void grant(final SubscriptionPackage subPackage,final GTPRole role) throws GTPException
	{

	    Connection con = null;
	    PreparedStatement stmt = null;

	    try
	    {

	        con = PoolBrokerService.getConnection();
	        StringBuilder query = new StringBuilder();
	        query.append(SQL_INSERT_INTO_GTP_SUBSCRIPTION_PACKAGE_ROLES);

	        ArrayList<Object> bindvalues = new ArrayList<Object>();
	        bindvalues.add(subPackage.getPackage_id().getValue());
	        bindvalues.add(Integer.valueOf(role.getId()));

	        stmt = con.prepareStatement(query.toString());

	        bindDataToStatement(stmt, bindvalues);
	        stmt.executeUpdate();

	        stmt.close();
	    }
	    catch (final Exception se)
	    {
	        // Closes the statement and releases the connection on failure. Errors during this
	        // cleanup are logged, not thrown, so the insert error is the one rethrown.
	        try
	        {
	            if (stmt != null)
	            {
	                stmt.close();
	            }

	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (final Exception e)
	        {
	            LOG.error("Error while closing db connection",e);
	        }

	        throw new GTPException(null,"Error while processing SubscriptionPackageFile.grant(subscriptionPackage,role)",se);
	    }
	    finally
	    {
	        try
	        {
	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (final Exception e)
	        {
	            new GTPException(null,"Failed to release the connection while processing SubscriptionPackageFile.grant(subscriptionPackage,role)",e);
	        }
	    }
	}

	/**
	 * Runs the base package query with one extra condition per search criterion and replaces the
	 * contents of subscriptionPackageList with the matching packages. Each package is filled with
	 * all columns, including the last maintainer's id and login.
	 */
	public void retrieveAll(final List<SearchCriteria> searchCriteriaList) throws Exception
            {
                Connection con = null;
                // The connection is taken before the try block, so a failure to get one propagates
                // as thrown rather than wrapped in GTPException.
                con = PoolBrokerService.getConnection();
                StringBuilder query = new StringBuilder();
                PreparedStatement pstmt = null;
    
                try
                {

                    query.append(SQL_SELECT_SUBSCRIPTION_PACKAGE);
                    final ArrayList<Object> bindvalues = new ArrayList<Object>();
                    appendFilterCriteria(searchCriteriaList, query, bindvalues);

                    pstmt = con.prepareStatement(query.toString());
                    bindDataToStatement(pstmt, bindvalues);
                    ResultSet rs = pstmt.executeQuery();

                    // The list is cleared only after the query has run, so a failing query leaves
                    // the previous results in place.
                    getSubscriptionPackageList().clear();

                    while (rs.next())
                    {
                        SubscriptionPackage tempSubPackage = new SubscriptionPackage();
                        tempSubPackage.getPackage_id().setValue(
                                        Integer.valueOf(rs.getInt(1)));
                        tempSubPackage.getCompany_id().setValue(
                                        Integer.valueOf(rs.getInt(2)));
                        tempSubPackage.getSubscription_code().setValue(
                                        rs.getString(3));
                        tempSubPackage.getSubscription_description().setValue(
                                        rs.getString(4));
                        tempSubPackage.getCharging_cur_code().setValue(
                                        rs.getString(5));

                        BigDecimal standardCharge = rs.getBigDecimal(6);

                        tempSubPackage.getStandard_charge().setValue(standardCharge);

                        tempSubPackage.getLocal_tax().setValue(rs.getString(7));
                        tempSubPackage.getCreation_date().setValue(
                                        rs.getTimestamp(8));

                        tempSubPackage.getLast_maintenance_date().setValue(
                                        rs.getTimestamp(9));
                        // Column 11 is the joined user's id, which the join makes equal to
                        // last_maintenance_user.
                        tempSubPackage.getLast_maintenance_user().setValue(
                                        Integer.valueOf(rs.getInt(11)));

                        // Column 12 is the joined user's login_id, kept as the maintainer's
                        // display name.
                        tempSubPackage.setLastMaintenanceUserName(rs.getString(12));

                        getSubscriptionPackageList().add(tempSubPackage);
                    }
                }
                catch (Exception e)
                {
                    throw new GTPException(null,
                                    "Error retriving data from Subscription files", e);
                }
                finally
                {
                    try
                    {
                        if (pstmt != null)
                        {
                            try
                            {
                                pstmt.close();
                            }
                            catch (Exception ee)
                            {
                                new GTPException(null, "Error closing the statement", ee);
                            }
                        }

                        PoolBrokerService.releaseConnection(con);
                    }
                    catch (Exception eee)
                    {
                        new GTPException(null, "Error releasing the connection", eee);
                    }
                }
            }	

	/**
	 * Loads the row for one package into subscriptionPackage. The list is cleared but never
	 * refilled. Exceptions inside the try are logged and rethrown as GTPException. When several
	 * rows match, the last one wins.
	 */
	public void retriveAllByPackgeId(int packageId) throws Exception
	{

	    Connection con = null;
	    StringBuilder query = new StringBuilder();
	    // The connection is taken outside the try block, so a failure to get one is not wrapped or
	    // logged here.
	    con = PoolBrokerService.getConnection();
	    query.append(SQL_SELECT_SUBSCRIPTION_PACKAGE);
	    // Extends the base query, which already ends in "where 1=1", with a single package-id
	    // condition.
	    query.append(" and package.package_id = ? ");
	    PreparedStatement pstmt = null;

	    try
	    {

	        pstmt = con.prepareStatement(query.toString());
	        final ArrayList<Object> bindvalues = new ArrayList<Object>();
	        bindvalues.add(Integer.valueOf(packageId));

	        bindDataToStatement(pstmt,bindvalues);

	        ResultSet rs = pstmt.executeQuery();

	        getSubscriptionPackageList().clear();

	        while (rs.next())
	        {
	            SubscriptionPackage tmpSubPackage = new SubscriptionPackage();
	            tmpSubPackage.getPackage_id().setValue(Integer.valueOf(rs.getInt(1)));

	            tmpSubPackage.getCompany_id().setValue(Integer.valueOf(rs.getInt(2)));
	            tmpSubPackage.getSubscription_code().setValue(rs.getString(3));
	            tmpSubPackage.getSubscription_description().setValue(rs.getString(4));
	            tmpSubPackage.getCharging_cur_code().setValue(rs.getString(5));

	            BigDecimal standardCharge = rs.getBigDecimal(6);

	            tmpSubPackage.getStandard_charge().setValue(standardCharge);
	            tmpSubPackage.getLocal_tax().setValue(rs.getString(7));

	            tmpSubPackage.getCreation_date().setValue(rs.getTimestamp(8));
	            tmpSubPackage.getLast_maintenance_date().setValue(rs.getTimestamp(9));
	            tmpSubPackage.getLast_maintenance_user().setValue(Integer.valueOf(rs.getInt(11)));
	            tmpSubPackage.setLastMaintenanceUserName(rs.getString(12));

	            setSubscriptionPackage(tmpSubPackage);
	        }

	        PoolBrokerService.releaseConnection(con);
	    }
	    catch (final Exception e)
	    {
	        // Logs the full exception before wrapping it, so the cause is recorded even if a
	        // caller drops the GTPException.
	        LOG.error(e.getMessage(),e);
	        throw new GTPException(null,"Error while processing SubscriptionPackageFile.retriveAllByPackgeId(packageId)",e);
	    }
	    finally
	    {
	        try
	        {
	            if (pstmt != null)
	            {
	                try
	                {
	                    pstmt.close();
	                }
	                catch (Exception ee)
	                {
	                    new GTPException(null,"Error closing the statement",ee);
	                }
	            }

	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (Exception eee)
	        {
	            new GTPException(null,"Error releasing the connection",eee);
	        }
	    }
	}

	/**
	 * Replaces subscriptionPackage with a new object, fills it through retreiveFromId, and then
	 * reads the package's role rows. The field is replaced before the load, so it holds the new
	 * object even if loading throws.
	 */
	public void retriveByPackgeId(int packageId) throws GTPException
	{

		subscriptionPackage = new SubscriptionPackage();
		subscriptionPackage.retreiveFromId(packageId);
		retriveRolesByPackageId(packageId);
	}

	/**
	 * Queries the role ids linked to the package and adds one new SubscriptionPackageProducts to
	 * subscriptionPackageProductsSet per row. Only the number of rows affects the set; the role_id
	 * values themselves are not read. Query failures are wrapped in GTPException.
	 */
	public void retriveRolesByPackageId(int packageId) throws GTPException
	{

		Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder query = new StringBuilder();

        try
        {

            con = PoolBrokerService.getConnection();
            final ArrayList<Object> bindvalues = new ArrayList<Object>();

            pstmt = con.prepareStatement(SQL_SELECT_ROLE_ID_BY_PACKAGE_ID);

            bindvalues.add(Integer.valueOf(packageId));

            bindDataToStatement(pstmt, bindvalues);

            final ResultSet rset = pstmt.executeQuery();
            while (rset.next())
            {

                final SubscriptionPackageProducts subscriptionPackageProducts = new SubscriptionPackageProducts();

                subscriptionPackageProductsSet
                                .add(subscriptionPackageProducts);
            }
        }
        catch (Exception e)
        {
            throw new GTPException(null,"Error while processing SubscriptionPackageFile.retriveRolesByPackageId(packageId)",e);
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    try
                    {
                        pstmt.close();
                    }
                    catch (Exception ee)
                    {
                            new GTPException(null,"Error while closing the statement in SubscriptionPackageFile.retriveRolesByPackageId(packageId)",ee);
                    }
                }

                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                    new GTPException(null,"Error while releasing the connection in SubscriptionPackageFile.retriveRolesByPackageId(packageId)",eee);
                }
        }

	}

	/**
	 * Deletes every role link of the package held in subscriptionPackage. The field must be set
	 * first: when it is null, dereferencing it inside the try throws, and that exception is
	 * rethrown as GTPException.
	 */
	public void revoke() throws GTPException
	{

	    Connection con = null;
	    PreparedStatement stmt = null;
	    StringBuilder query = new StringBuilder();
	    ArrayList<Object> bindvalues = new ArrayList<Object>();

	    try
	    {
	        con = PoolBrokerService.getConnection();

	        query.append(SQL_DELETE_GTP_SUBSCRIPTION_PACKAGE_ROLE);
	        bindvalues.add(subscriptionPackage.getPackage_id().getValue());
	        stmt = con.prepareStatement(query.toString());

	        bindDataToStatement(stmt,bindvalues);

	        stmt.executeUpdate();
	        stmt.close();

	        PoolBrokerService.releaseConnection(con);
	    }
	    catch (Exception se)
	    {
	        // Cleanup on failure. Close and release errors are logged so that the original SQL
	        // error is the one rethrown.
	        try
	        {
	            if (stmt != null)
	            {
	                stmt.close();
	            }

	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (Exception e)
	        {
	            LOG.error(e.getMessage(),e);
	        }

	        throw new GTPException(null,"SQL Error while processing SubscriptionPackageFileTnx.revoke().",se);
	    }
	    finally
	    {
	        try
	        {
	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (Exception e)
	        {
	                new GTPException(null,"Failed to release the connection while processing SubscriptionPackageFileTnx.revoke().",e);
	            }
	    }
	}

	public void setSubscriptionPackage(SubscriptionPackage subscriptionPackage)
	{
		this.subscriptionPackage = subscriptionPackage;
	}

	/**
	 * The list given here is the one that retrieveAll later clears and refills, and the one
	 * getSubscriptionPackageList returns.
	 */
	public void setSubscriptionPackageList(List<SubscriptionPackage> subscriptionPackageList)
	{
		this.subscriptionPackageList = subscriptionPackageList;
	}

}

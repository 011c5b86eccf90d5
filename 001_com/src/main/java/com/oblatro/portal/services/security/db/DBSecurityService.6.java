package com.oblatro.portal.services.security.db;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.GroupPeer;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.db.RolePeer;
import com.oblatro.portal.security.db.RolePermissionTnxPeer;
import com.oblatro.portal.security.db.RoleTnxPeer;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.GTPBaseSecurityService;
import com.workingdogs.village.Record;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.apache.torque.om.BaseObject;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;

public class DBSecurityService extends GTPBaseSecurityService
{
    /**
     * Add role associations.
     * 
     * @param company
     * @param group
     * @param roleTnx
     * @throws GTPException
     */
    @Override
    public synchronized void grantTnx(final GTPCompany company, final GTPGroup group, final GTPRoleTnx roleTnx)
    throws GTPException
    {
        Object id = company.getIdAsObject();
        if((id == null) || (roleTnx == null))
        {
            return;
        }
        Connection con = null;
        PreparedStatement stmt = null;
        
        final String defaultName = roleTnx.getName();
        Object description =  roleTnx.getDescription();
        String roleDescription = defaultName;  
        if(description != null)
        {
            roleDescription = (String) description;
        }
        try
        {
            con = PoolBrokerService.getConnection();
            
            final ArrayList<Object> bindvalues = new ArrayList<Object>();
            bindvalues.add(Integer.valueOf(company.getIdAsInt()));
            bindvalues.add(Integer.valueOf( roleTnx.getId() ));
            bindvalues.add(roleDescription);
            bindvalues.add(roleTnx.getTnxId());
            bindvalues.add(roleTnx.getTnxStatCode());
            bindvalues.add(roleTnx.getTnxTypeCode());
            bindvalues.add(roleTnx.getMakerId());
            bindvalues.add(roleTnx.getMakerDateTime());
            stmt = con.prepareStatement(
                    "insert into gtp_company_role_tnx (company_id, role_id, role_description, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values(?,?,?,?,?,?,?,?)");
            int i = 1;
            for (Object object : bindvalues)
            {
                stmt.setObject(i++, object);
            }

            stmt.executeUpdate();
        }
        catch (SQLException se)
        {
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addRoleTnx.", se);
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Error while processing GTPCustomer.addRoleTnx.", e);
        }
        finally
        {
            Utils.closeResources(con, stmt);
        }
    }
    
    /**
     * Add role associations.
     * 
     * @param companyTnx
     * @param group
     * @param role 
     * @throws GTPException
     */
    @Override
    public synchronized void grantTnx(final GTPCompanyTnx companyTnx, final GTPGroup group, final GTPRole role)
    throws GTPException
    {
        Object id = companyTnx.getIdAsObject();
        if((id == null) || (role == null))
        {
            return;
        }
        Connection con = null;
        PreparedStatement stmt = null;
        String roleDescription = role.getName();
        Object description =  role.getDescription();
        if(description != null)
        {
            roleDescription = (String) description;
        }        
        try
        {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(
                      "insert into gtp_company_role_tnx (company_id, role_id, role_description, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values(?,?,?,?,?,?,?,?)");
           
            final ArrayList<Object> bindvalues = new ArrayList<Object>();
            bindvalues.add(Integer.valueOf( companyTnx.getIdAsInt() ));
            bindvalues.add(Integer.valueOf( role.getId() ));
            bindvalues.add(roleDescription);
            bindvalues.add(companyTnx.getTnxId());
            bindvalues.add(companyTnx.getTnxStatCode());
            bindvalues.add(companyTnx.getTnxTypeCode());
            bindvalues.add(companyTnx.getMakerId());
            bindvalues.add(companyTnx.getMakerDateTime());
            int i = 1;
            for (Object object : bindvalues)
            {
                stmt.setObject(i++, object);
            }

            stmt.executeUpdate();
           
        }
        catch (SQLException se)
        {
            throw new GTPException(null, "SQL Error while processing DBSecurityService.grantTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role).", se);
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Error while processing DBSecurityService.grantTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role)", e);
        }
        finally
        {
            Utils.closeResources(con, stmt);
        }
    }
    

    /**
     * Grant a permission to a role transaction.
     *
     * @param roleTnx Role transaction that will be granted a permission.
     * @param permission Class to be granted as Permission.
     * @param company Company the role transaction belongs to.
     * @throws DataBackendException When backend fails.
     * @throws UnknownEntityException When role or permission are not known.
     */
    @Override
    public synchronized void grantTnx(GTPRoleTnx roleTnx, GTPPermission permission, GTPCompany company)
                              throws DataBackendException,
                                     UnknownEntityException
    {
        boolean roleExists = false;
        boolean permissionExists = false;
        Connection con = null;        
        try
        {
            con = PoolBrokerService.getConnection();
            
            lockExclusive();
            roleExists = RoleTnxPeer.checkExists(roleTnx, company);
            permissionExists = PermissionPeer.checkExists(permission);
            if (roleExists && permissionExists)
            {
                Criteria criteria = new Criteria();
                criteria.add(RolePermissionTnxPeer.getROLE_ID(), new
                    Integer(roleTnx.getId()));
                criteria.add(RolePermissionTnxPeer.getPERMISSION_ID(), permission.getId());
                criteria.add(RolePermissionTnxPeer.getTNX_ID(), roleTnx.getTnxId());
                criteria.add(RolePermissionTnxPeer.getTNX_STAT_CODE(), roleTnx.getTnxStatCode());
                criteria.add(RolePermissionTnxPeer.getTNX_TYPE_CODE(), roleTnx.getTnxTypeCode());
                criteria.add(RolePermissionTnxPeer.getMAKER_ID(), roleTnx.getMakerId());
                criteria.add(RolePermissionTnxPeer.getMAKER_DTTM(), roleTnx.getMakerDateTime());
                BasePeer.doInsert(criteria, con);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : DBSecurityService.grant: ", e);
            throw new DataBackendException("DBSecurityService.grant: " + e.getMessage());
        }
        finally
        {
            unlockExclusive();
            Utils.closeResources(con);
        }
        if (!roleExists)
       {
           throw new UnknownEntityException("Unknown roleTnx" + roleTnx.getName());
       }
       if (!permissionExists)
       {
           throw new UnknownEntityException("Unknown permission" +
                                            permission.getName());
       }
   }
    
    /**
     * Grant group/role association transaction.
     *
     * @param userTnx GTPUserTnx
     * @param group GTPGroup
     * @param role GTPRole
     * @throws DataBackendException When backend fails.
     * @throws UnknownEntityException When role or permission are not known.
     */
    @Override
    public synchronized void grantTnx(GTPUserTnx userTnx, GTPGroup group, GTPRole role)
                              throws DataBackendException,
                                     UnknownEntityException
    {        
        Connection con = null;        
        try
        {
            con = PoolBrokerService.getConnection();            
            lockExclusive();
            Criteria criteria = new Criteria();
            criteria.add("GTP_USER_GROUP_ROLE_TNX.USER_ID", userTnx.getId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.GROUP_ID", group.getId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.ROLE_ID", role.getId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_ID", userTnx.getTnxId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_STAT_CODE", userTnx.getTnxStatCode());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_TYPE_CODE", userTnx.getTnxTypeCode());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.MAKER_ID", userTnx.getMakerId());
            criteria.add("GTP_USER_GROUP_ROLE_TNX.MAKER_DTTM", userTnx.getMakerDateTime());
            if(role.getLimitCurCode()!=null)
				criteria.add("GTP_USER_GROUP_ROLE_TNX.LIMIT_CUR_CODE", role.getLimitCurCode());
			if(role.getLimitAmt()!=null)
				criteria.add("GTP_USER_GROUP_ROLE_TNX.LIMIT_AMT", role.getLimitAmt());
            BasePeer.doInsert(criteria, con); 
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : DBSecurityService.grant: ", e);
            throw new DataBackendException("DBSecurityService.grantTnx for user Group Roles transaction: " + e.getMessage());
        }
        finally
        {
            unlockExclusive();
            Utils.closeResources(con);           
        }
   }
    
    @Override
    public void grantTnxAuthLevel (final GTPCompany company, final GTPRoleTnx roleTnx)
    throws GTPException
    {
        Object id = company.getIdAsObject();
        if((id == null) || (roleTnx == null))
        {
            return;
        }
        Connection con = null;
        PreparedStatement stmt = null;

        final String defaultName = roleTnx.getName();
        Object description =  roleTnx.getDescription();
        String roleDescription = defaultName;
        if(description != null)
        {
            roleDescription = (String) description;
        }
        try
        {
            con = PoolBrokerService.getConnection();
            //building the select part of the query first
            StringBuilder selectQuery = new StringBuilder();
            selectQuery.append("select company_id")
                       .append(",'")
                       .append(roleTnx.getId())
                       .append("', '")
                       .append(ConvertTools.prepareStringForQuery(roleDescription))
                       .append("', '")
                       .append(ConvertTools.prepareStringForQuery(String.valueOf(roleTnx.getTnxId())))
                       .append("', '")
                       .append(ConvertTools.prepareStringForQuery(String.valueOf(roleTnx.getTnxStatCode())))
                       .append("', '")
                       .append(ConvertTools.prepareStringForQuery(String.valueOf(roleTnx.getTnxTypeCode())))
                       .append("', '").append(ConvertTools.prepareStringForQuery(String.valueOf(roleTnx.getMakerId())))
                       .append("' ")
                       .append("from gtp_company ")
                       .append("where  type in ");
            if( roleTnx.getDest().equals("03")){
                selectQuery.append("( '01', '02', '03') ");}
             else if( roleTnx.getDest().equals("01")){
                     selectQuery.append("( '01', '02') ");}
                    else if( roleTnx.getDest().equals("02")){
                         selectQuery.append("( '02') ");}
                        else {selectQuery.append("( '') ");}
            //insert part for query
            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("insert into gtp_company_role_tnx (company_id, role_id, role_description, tnx_id, tnx_stat_code, tnx_type_code, maker_id) ")
                       .append(selectQuery);

            stmt = con.prepareStatement( insertQuery.toString());
            stmt.executeUpdate();
            stmt =  con.prepareStatement("update gtp_company_role_tnx set maker_dttm =? where role_id = ?");
            stmt.setObject(1, roleTnx.getMakerDateTime());
            stmt.setObject(2, Integer.valueOf( roleTnx.getId() ));

            stmt.executeUpdate();

        }
        catch (SQLException se)
        {
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
        }
        catch (Exception e)
        {
            throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
        }
        finally
        {
            Utils.closeResources(con, stmt);
        }
    }
    
    /**
     * Initialization.
     *
     * @param data RunData.
     */
    @Override
    public void init(RunData data) throws InitializationException 
    {
        super.init(data);
    }
    
    /**
     * Returns all permissions for a role.
     *
     * @param role Target class role.
     * @return Permission set for a role.
     * @throws DataBackendException Failed to retrieve permissions.
     * @throws UnknownEntityException Unknown role.
     */
    @Override
    public GTPPermissionSet loadPermissions(GTPRole role)
                                 throws DataBackendException,
                                        UnknownEntityException
    {
        boolean roleExists = false;
        try
        {
            lockShared();
            roleExists = RolePeer.checkExists(role);
            if (roleExists)
            {
                return PermissionPeer.retrieveSet(role);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : getPermissions", e);
            throw new DataBackendException
                ("Failed to retrieve permissions of a role");
        }
        finally
        {
            unlockShared();
        }
        throw new UnknownEntityException("Unknown role" + role.getName());
    }
    
    /**
     * Delete a Group.
     * Deletes anything from the relationship if necessary.
     *
     * @param group GTPGroup.
     * @throws DataBackendException Backend failed.
     * @throws UnknownEntityException Unknown group.
     */
    @Override
    public synchronized void removeGroup(GTPGroup group)
                              throws DataBackendException,
                                     UnknownEntityException
    {
        boolean groupExists = false;
        Connection con = null;
        try
        {
            con = PoolBrokerService.getConnection();
            lockExclusive();
            groupExists = GroupPeer.checkExists(group);
            if (groupExists)
            {
                Criteria criteria = GroupPeer.buildCriteria(group);
                BasePeer.doDelete(criteria, con);
                getAllGroups().remove(group);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : Failed to delete a Group", e);
            throw new DataBackendException("deleteGroup: " + e.getMessage());
        }
        finally
        {
            Utils.closeResources(con);
        }
        if (!groupExists)
        {
            throw new
                UnknownEntityException("Unknown group " + group);
        }
    }
   
   
    /**
     * Deletes a permission.
     *
     * @param permission Target permission.
     * @throws DataBackendException Failed to delete a permission.
     * @throws UnknownEntityException Unknown permission.
     */
    @Override
    public synchronized void removePermission(GTPPermission permission)
                                   throws DataBackendException,
                                          UnknownEntityException
    {
        boolean permissionExists = false;
        try
        {
            lockExclusive();
            permissionExists = PermissionPeer.checkExists(permission);
            if (permissionExists)
            {
                Criteria criteria = PermissionPeer.buildCriteria(permission);
                BasePeer.doDelete(criteria);
                getAllPermissions().remove(permission);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : Failed to delete a Permission", e);
            throw new DataBackendException
                ("deletePermission: " + e.getMessage());
        }
        if (!permissionExists)
        {
            throw new
                UnknownEntityException("Unknown permission " + permission);
        }
    }
    
    /**
     * Delete a Role.
     * Deletes anything from the relationship if necessary.
     *
     * @param role GTPRole.
     * @throws DataBackendException Backend failed.
     * @throws UnknownEntityException Unknown role.
     */
    @Override
    public synchronized void removeRole(GTPRole role)
                             throws DataBackendException,
                                    UnknownEntityException
    {
        boolean roleExists = false;
        try
        {
            /**
             * The dependent records are deleted directly with SQL queries
             */
            Connection con = null;
            Statement stmt = null;
            ResultSet rset = null;
            try 
            {
                con = PoolBrokerService.getConnection();
                
                StringBuilder query = new StringBuilder();
                /**
                 * first thing we delete the role's associations to users and groups
                 */
                query.append("Delete from ").append("GTP_USER_GROUP_ROLE"); 
                query.append(" where role_id = ").append(role.getId()).append(" ");
                
                stmt = con.createStatement();
                stmt.executeUpdate(query.toString());
                stmt.close();
                
                /**
                 * second thing we delete the records from the company_role table
                 */
                query.setLength(0);
                query.append("Delete from ").append("GTP_COMPANY_ROLE"); 
                query.append(" where role_id = ").append(role.getId()).append(" ");
                
                stmt = con.createStatement();
                stmt.executeUpdate(query.toString());
                stmt.close();
                
                /**
                 * third we get a list of all the matrix id's that are associated with this role
                 */
                query.setLength(0);
                query.append("select matrix_id from ").append("GTP_MATRIX"); 
                query.append(" where matrix_id in (select matrix_id from ").append("GTP_MATRIX_ROLE");
                query.append(" where role_id = ").append(role.getId()).append(')');
                stmt = con.createStatement();
                rset = stmt.executeQuery(query.toString());
                StringBuilder matrixIds = new StringBuilder();
                while (rset.next())
                {
                    if(matrixIds.length() == 0) {
                        matrixIds.append('(').append(rset.getInt(1));
                    } else {
                        matrixIds.append(',').append(rset.getInt(1));
                    }
                }
                stmt.close();
                if(matrixIds.length() > 0) {
                    matrixIds.append(')');
                    /**
                     * then we delete all matrix associations with the role
                     */
                    query.setLength(0);
                    query.append("Delete from ").append("GTP_MATRIX_ROLE"); 
                    query.append(" where matrix_id in ").append(matrixIds);
                    
                    stmt = con.createStatement();
                    stmt.executeUpdate(query.toString());
                    stmt.close();
                    
                    /**
                     * last we delete the matrix from the matrix table
                     */
                    query.setLength(0);
                    query.append("Delete from ").append("GTP_MATRIX"); 
                    query.append(" where matrix_id in ").append(matrixIds);
                    
                    stmt = con.createStatement();
                    stmt.executeUpdate(query.toString());
                    stmt.close();
                }
                
            } 
            catch (Exception e) {
                throw e;
            }
            finally
            {
                Utils.closeResources(con, stmt, rset);           
            }
            
            /**
             * Now delete the role from the role table
             */
            
            lockExclusive();
            roleExists = RolePeer.checkExists(role);
            if (roleExists)
            {
               
                con = PoolBrokerService.getConnection();
                revokeAll(role);
                Criteria criteria = new Criteria();
                criteria.add(RolePeer.getROLE_ID(), ((BaseObject)role).getPrimaryKey());
                BasePeer.doDelete(criteria, con);
                getAllRoles().remove(role);
                PoolBrokerService.releaseConnection(con);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : Failed to delete a Role", e);
            throw new DataBackendException("deleteRole: " + e.getMessage());
        }
        if (!roleExists)
        {
            throw new UnknownEntityException("Unknown role " + role);
        }
    }


    /**
     * Delete a RoleTnx.
     * Deletes anything from the relationship if necessary and reset fields like tnx_stat_code etc
     *
     * @param roleTnx GTPRoleTnx.
     * @throws DataBackendException Backend failed.
     * @throws UnknownEntityException Unknown role.
     */
    @Override
    public synchronized void removeRoleTnx(GTPRoleTnx roleTnx)
                         throws DataBackendException,
                                UnknownEntityException
    {
        try
        {
         
            Connection con = null;
            Statement stmt = null;
            PreparedStatement statement = null;
            boolean revokeRolesForAllCustomers = false;
            try
            {
                con = PoolBrokerService.getConnection();
                if(roleTnx.getTnxStatCode().equals("56")) {
                    String[] tablesToDelete = {"GTP_COMPANY_ROLE_TNX",
                                               "GTP_ROLE_TNX",
                                               "GTP_ROLE_PERMISSION_TNX"};
                    StringBuilder query = new StringBuilder();
                    /**
                     * delete the role transactions records from the role tables
                     */
                    for(int i=0; i < tablesToDelete.length; i++) {
                        query.setLength(0);
                        query.append("delete from ").append(tablesToDelete[i]).append(" where role_id = ? and tnx_id = ?");

                        statement = con.prepareStatement(query.toString());

                        statement.setInt(1, roleTnx.getId());
                        statement.setString(2, roleTnx.getTnxId());
                        statement.executeUpdate();
                    }
                    if(statement != null){
                        statement.close();
                    }
                } else {
                     if((roleTnx.getTnxTypeCode().equals("12")) && (roleTnx.getTnxStatCode().equals("04"))) {
                            Criteria criteria = new Criteria();
                            criteria.addSelectColumn("GTP_COMPANY.TYPE");
                            criteria.add("GTP_ROLE_TNX.TNX_ID", roleTnx.getTnxId());
                            criteria.addJoin("GTP_COMPANY_ROLE_TNX.ROLE_ID", "GTP_ROLE_TNX.ROLE_ID");
                            criteria.addJoin("GTP_COMPANY_ROLE_TNX.TNX_ID", "GTP_ROLE_TNX.TNX_ID");
                            criteria.addJoin("GTP_COMPANY_ROLE_TNX.COMPANY_ID", "GTP_COMPANY.COMPANY_ID");

                            List rolesList = BasePeer.doSelect(criteria, con);
                            for (int i = 0 ; i < rolesList.size(); i++)
                            {
                                Record record = (Record) rolesList.get(i);
                                String companyType = record.getValue(1).asString();
                                if (companyType.equals("02"))
                                    revokeRolesForAllCustomers = true;
                            }
                        }

                    /**
                    * update  the role tables with reset value for some columns like tnx_stat_code
                    */
                    StringBuilder query = new StringBuilder();
                    StringBuilder commonQuery = new StringBuilder();
                    if (!revokeRolesForAllCustomers) {
                        commonQuery.append("tnx_type_code = '")
                                   .append(ConvertTools.prepareStringForQuery(roleTnx.getTnxTypeCode()))
                                   .append("', ");
                    }
                    commonQuery.append("tnx_stat_code = '")
                               .append(ConvertTools.prepareStringForQuery(roleTnx.getTnxStatCode()))
                               .append("', ").append("checker_id = ?")
                               .append(", ").append("checker_dttm = ")
                               .append(roleTnx.getCheckerDateTimeString());

                    query.append("update gtp_company_role_tnx set ");
                    query.append(commonQuery);
                    query.append(" where role_id = ").append(roleTnx.getId()).append(" ");
                    if (!revokeRolesForAllCustomers)
                    {
                        query.append(" and tnx_id = ? ");
                    }
                    else
                    {
                        query.append(" and tnx_stat_code in ('").append("54").append("','").append("02").append("','").append("01").append("') ");
                    }
                    statement = con.prepareStatement(query.toString());
                    setNullableObject(statement, 1, roleTnx.getCheckerId());
                    if (!revokeRolesForAllCustomers)
                    {
                        statement.setString(2, roleTnx.getTnxId());
                    }
                    statement.executeUpdate();
                    statement.close();

                    query.setLength(0);
                    query.append("update gtp_role_tnx set ");
                    query.append(commonQuery);
                    // quotes in the comments are doubled so they stay inside the SQL literal
                    String returnComments = roleTnx.getReturnComments();
                    query.append(",return_comments = '").append(returnComments == null ? null : returnComments.replace("'", "''")).append("' ");
                    query.append(" where role_id = ").append(roleTnx.getId()).append(" ");
                    if (!revokeRolesForAllCustomers)
                    {
                        query.append(" and tnx_id = ? ");
                    }
                    else
                    {
                        query.append(" and tnx_stat_code in ('").append("54").append("','").append("02").append("','").append("01").append("') ");
                    }
                    statement = con.prepareStatement(query.toString());
                    setNullableObject(statement, 1, roleTnx.getCheckerId());
                    if (!revokeRolesForAllCustomers)
                    {
                        statement.setString(2, roleTnx.getTnxId());
                    }
                    statement.executeUpdate();
                    statement.close();

                    query.setLength(0);
                    query.append("update gtp_role_permission_tnx set ");
                    query.append(commonQuery);
                    query.append(" where role_id = ").append(roleTnx.getId()).append(" ");
                    if (!revokeRolesForAllCustomers)
                    {
                        query.append(" and tnx_id = ? ");
                    }
                    else
                    {
                        query.append(" and tnx_stat_code in ('").append("54").append("','").append("02").append("','").append("01").append("') ");
                    }
                    statement = con.prepareStatement(query.toString());
                    setNullableObject(statement, 1, roleTnx.getCheckerId());
                    if (!revokeRolesForAllCustomers)
                    {
                        statement.setString(2, roleTnx.getTnxId());
                    }
                    statement.executeUpdate();
                    statement.close();

                    PoolBrokerService.releaseConnection(con);
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                Utils.closeResources(con, stmt);
            }
        }
        catch (Exception e)
        {
            new GTPException(null, "DBSecurityService : Failed to delete a Role", e);
            throw new DataBackendException("deleteRole: " + e.getMessage());
        }
}

    private static void setNullableObject(PreparedStatement stmt, int index, Object value) throws SQLException
    {
        if (value == null)
        {
            stmt.setNull(index, Types.VARCHAR);
        }
        else
        {
            stmt.setObject(index, value);
        }
    }
    

   
}

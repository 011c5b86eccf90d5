package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.db.RolePeer;
import com.oblatro.portal.security.db.RolePermissionPeer;
import com.oblatro.portal.security.db.UserGroupRolePeer;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.GTPBaseSecurityService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBSecurityService extends GTPBaseSecurityService
{
   /** Object for logging */
   private static final Logger LOG = LoggerFactory.getLogger (DBSecurityService.class);

   /**
    * A customer-type company gets its banks (types 01 and 02). Any other company gets its
    * customers (types 03 and 06), narrowed to one customer when customerId is given. Each row is
    * resolved through getCompany by abbreviated name and type, and the "global" company is left
    * out. No links give an empty set. Any failure becomes a GTPException carrying the query text.
    */
   @Override
   public CompanySet getRelations(GTPCompany paramCompany, Integer customerId) throws GTPException {
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      CompanySet result = new CompanySet();

      try {
         con = PoolBrokerService.getConnection();
         if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(paramCompany.getType())) {
            // Distinct collapses the duplicate rows produced by listing gtp_customer_reference in
            // the from clause.
            query.append("Select distinct link.bank_id, details.type, details.abbv_name ");
            query.append(" from gtp_customer_bank link, gtp_company details, gtp_customer_reference reference ");
            query.append(" where link.customer_id =?");
            query.append(" and link.bank_id = details.company_id");
            List<String> references = Utils.getCustomerReferences(paramCompany.getIdAsInt());
            if (!references.isEmpty()) {
               // The bank must also appear in gtp_customer_reference, but only when the customer
               // has references at all.
               query.append(" and link.bank_id = reference.bank_id ");
            }
            query.append(" and details.type in (?,?)");

            stmt = con.prepareStatement(query.toString());
            stmt.setInt(1, paramCompany.getIdAsInt());
            stmt.setString(2, "01");
            stmt.setString(3, "02");

         } else {
            query.append("Select link.customer_id, details.type, details.abbv_name ");
            query.append(" from gtp_customer_bank link, gtp_company details ");
            query.append(" where link.bank_id =?");
            query.append(" and link.customer_id = details.company_id");
            query.append(" and details.type in (?,?)");

            if(customerId != null) {
                query.append("and link.customer_id = ? ");
            }

            stmt = con.prepareStatement(query.toString());
            stmt.setInt(1, paramCompany.getIdAsInt());
            stmt.setString(2, "03");
            stmt.setString(3, "06");

            // The fourth placeholder exists only when customerId was given, so this bind must
            // follow the same condition as the append above.
            if(customerId != null) {
                stmt.setInt(4, customerId);
            }
         }

         rset = stmt.executeQuery();

         GTPCompany partner = null;
         String partnerType = null;
         String partnerName = null;
         while (rset.next()) {
            partnerType = rset.getString(2);
            partnerName = rset.getString(3);
            // Column 1, the id, is not read. The company is looked up by name and type only.
            partner = getCompany(partnerName, partnerType);
            // Do not add the "global" company that is used for example for approval gethering
            if (!("global".equals(partner.getAbbv_name()))) {
               result.add(partner);
            }
         }
      } catch (SQLException sqle) {
         // When the connection fails, the query is still empty, so the message shows "No
         // Statement" instead of an empty text.
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("Get Relations, SQLException : ")
            .append(query.toString()).toString(), sqle);
      } catch (Exception e) {
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("Get Relations, Exception : ")
            .append(query.toString()).toString(), e);
      } finally {

         // Runs on every path, so the connection goes back even when the query fails.
         Utils.closeResources(con, stmt, rset);

      }

      return result;
   }


   /**
    * Paged variant. Counter is zero-based, and both page bounds are inclusive: start 10 and end 19
    * loads rows 10 to 19, which is ten rows. NumRows is the count of all rows read, so a skipped
    * "global" company still counts and a page can hold fewer entries than its span.
    */
   @Override
   public PaginationResult getRelations(GTPCompany paramCompany,PaginationParams paginationParameters) throws GTPException {
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;

      PaginationResult paginateBusinessObject = new PaginationResult ();

      StringBuilder query = new StringBuilder();
      int counter = 0;
      int startIndex = paginationParameters.getStartIndex() ;
      int endIndex = paginationParameters.getEndIndex();

      CompanySet result = new CompanySet();

      try {
         if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(paramCompany.getType())) {
            query.append("Select link.bank_id, details.type, details.abbv_name ");
            query.append(" from gtp_customer_bank link, gtp_company details ");
            // No placeholders are used here. The numeric id and the fixed type codes are written
            // into the SQL text, so a plain Statement runs it.
            query.append(" where link.customer_id =").append(paramCompany.getIdAsInt());
            query.append(" and link.bank_id = details.company_id");
            query.append(" and details.type in ('").append("01");
            query.append("','").append("02");
            query.append("')");
         } else {
            query.append("Select link.bank_id, details.type, details.abbv_name ");
            query.append(" from gtp_customer_bank link, gtp_company details ");
            query.append(" where link.bank_id =").append(paramCompany.getIdAsInt());
            query.append(" and link.customer_id = details.company_id");
            query.append(" and details.type in ('").append("03");
            query.append("', '").append("06").append("') ");
         }


         con = PoolBrokerService.getConnection();

         stmt = con.createStatement();
         rset = stmt.executeQuery(query.toString());


         GTPCompany partner = null;
         String partnerType = null;
         String partnerName = null;
         while (rset.next()) {

            // Only rows inside the requested page are loaded, but all rows are counted
            if(counter >= startIndex && counter <= endIndex){
               partnerType = rset.getString(2);
               partnerName = rset.getString(3);
               partner = getCompany(partnerName, partnerType);

               // Do not add the "global" company that is used for example for approval gethering
               if (!("global".equals(partner.getAbbv_name()))) {
                  result.add(partner);
               }
            }

            counter++;
         }

         paginateBusinessObject.setResult(result);
         paginateBusinessObject.setNumRows(counter);

      } catch (SQLException sqle) {
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("Get Relations, SQLException : ")
            .append(query.toString()).toString(), sqle);
      } catch (Exception e) {
         if (query.length() == 0) {
            query = new StringBuilder("No Statement");
         }
         throw new GTPException(null, new StringBuilder("Get Relations, Exception : ")
            .append(query.toString()).toString(), e);
      } finally {
         Utils.closeResources(con, stmt, rset);
      }

      return paginateBusinessObject;
   }

   /**
    * Same lookup as getRelations, but against the transaction table GTP_CUSTOMER_BANK_TNX and
    * limited to the transaction id of companyTnx.
    */
   @Override
   public CompanySet getRelationsTnx(GTPCompanyTnx companyTnx) throws GTPException {
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();
      CompanySet result = new CompanySet();
      // Values are kept in placeholder order. They are bound with setObject, so the int id and the
      // string codes keep their own types.
      ArrayList<Object> bindvalues = new ArrayList<>();

      try {
         if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyTnx.getType())) {
            query.append("select link.bank_id, details.type, details.abbv_name from GTP_CUSTOMER_BANK_TNX link, gtp_company details ");
            query.append(" where link.customer_id = ? " );
            query.append(" and link.bank_id = details.company_id ");
            query.append(" and details.type in (?,?) ");
            query.append(" and link.tnx_id = ?");
            bindvalues.add(companyTnx.getIdAsInt());
            bindvalues.add("01");
            bindvalues.add("02");
            bindvalues.add(companyTnx.getTnxId());
         } else {
            query.append("select link.bank_id, details.type, details.abbv_name ");
            query.append(" from GTP_CUSTOMER_BANK_TNX link, gtp_company details ");
            query.append(" where link.bank_id = ? ");
            query.append(" and link.customer_id = details.company_id ");
            query.append(" and details.type in (?,?) ");
            query.append(" and link.tnx_id = ?");
            bindvalues.add(companyTnx.getIdAsInt());
            bindvalues.add("03");
            bindvalues.add("06");
            bindvalues.add(companyTnx.getTnxId());
         }

         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(query.toString());
         // JDBC parameter indexes start at 1.
         int i = 1;
         for(Object object: bindvalues){
            stmt.setObject(i++, object);
         }
         rset = stmt.executeQuery();


         GTPCompany partner = null;
         String partnerType = null;
         String partnerName = null;
         while (rset.next()) {
            partnerType = rset.getString(2);
            partnerName = rset.getString(3);
            partner = getCompany(partnerName, partnerType);
            // Do not add the "global" company that is used for example for approval gathering
            if (!("global".equals(partner.getAbbv_name()))) {
               result.add(partner);
            }
         }
      } catch (SQLException sqle) {
         throw new GTPException(null, new StringBuilder("Error while processing DBSecurityService.getRelationsTnx(GTPCompanyTnx companyTnx), SQLException : ")
         .append(query.toString()).toString(), sqle);
      } catch (Exception e) {
         // Unlike the SQL case, this message carries no query text.
         throw new GTPException(null, "Error while processing DBSecurityService.getRelationsTnx(GTPCompanyTnx companyTnx): ", e);
      } finally {
         Utils.closeResources(con, stmt, rset);
      }

      return result;
   }

   /**
    * Each criteria key is translated to its role column name through RolePeer, and its value is
    * kept as is. Failures reach the caller as DataBackendException holding only the message.
    */
   @Override
   public GTPRoleSet getRoles(Criteria criteria)
      throws DataBackendException
   {
      // Change the criteria keys to valid database data names


      Criteria dbCriteria = new Criteria();
      Iterator entries = criteria.entrySet().iterator();

      while (entries.hasNext())
      {
         Map.Entry entry = (Map.Entry) entries.next();
         dbCriteria.put(RolePeer.getColumnName((String) entry.getKey()),
            entry.getValue());
      }


      List roles = null;
      Connection con = null;
      try {
         con = PoolBrokerService.getConnection();
         roles = RolePeer.doPSSelect(criteria, con);
      } catch(Exception e) {
         new GTPException(null, "DBSecurityService : Failed to retrieve roles", e);
         throw new DataBackendException(new StringBuilder("get roles: ").append(e.getMessage()).toString());
      } finally {
         Utils.closeResources(con);
      }
      return new GTPRoleSet(roles);
   }

   /**
    * Inserts one gtp_company_role row with no check for an existing grant. The group is not used.
    * The description falls back to the role name when the role has no description. Synchronized,
    * so grants through this instance run one at a time.
    */
   @Override
   public synchronized void grant(GTPCompany company, GTPGroup group, GTPRole role) throws GTPException {
      Object o=company.getIdAsObject();
      if(o != null && role !=null ){
         Connection con = null;
         PreparedStatement stmt = null;

         String roleDescription = role.getName();
         o = role.getDescription();
         if (o!= null) {
            roleDescription=(String)o;
         }

         try {
            con = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            // The ids are written into the SQL text, and only the description is bound.
            query.append("insert into gtp_company_role (company_id, role_id, role_description) ")
            .append("values(").append(company.getIdAsInt()).append(",").append(role.getId())
            .append(", ?)");

            stmt = con.prepareStatement(query.toString());

            stmt.setString(1, roleDescription);
            stmt.executeUpdate();
         } catch (SQLException se) {
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
         } catch (Exception e) {
            throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
         }finally  {
            Utils.closeResources(con,stmt);
         }
      }
   }

   /**
    * Both existence checks and the insert run under the exclusive backend lock. The row is
    * inserted only when both the role and the permission exist. After unlocking, a missing role is
    * reported before a missing permission, each as UnknownEntityException.
    */
   @Override
   public synchronized void grant(GTPRole role, GTPPermission permission) throws DataBackendException, UnknownEntityException
   {
      boolean roleExists = false;
      boolean permissionExists = false;
      Connection con = null;

      try {
         con = PoolBrokerService.getConnection();
      // Receive a lock on the data backend
      lockExclusive();
      // Check if the role exists
      roleExists = RolePeer.checkExists(role);
      // Check if the permission exists
      permissionExists = PermissionPeer.checkExists(permission);
      // If the role and permission exist
      if (roleExists && permissionExists)
      {
         // Construct the criteria for the insert
         Criteria criteria = new Criteria();
         criteria.add(RolePermissionPeer.getROLE_ID(), role.getId());
         criteria.add(RolePermissionPeer.getPERMISSION_ID(), permission.getId());
         // Insert the row
         BasePeer.doInsert(criteria, con);
      }
      } catch(Exception e) {
         new GTPException(null, "DBSecurityService : DBSecurityService.grant: ", e);
         throw new DataBackendException(new StringBuilder("DBSecurityService.grant: ").append(e.getMessage()).toString());
      } finally {

      // Unlock the data backend
      unlockExclusive();
      Utils.closeResources(con);
      }

      // If the role does not exist
      if (!roleExists)
         // Throw an exception
         throw new UnknownEntityException(new StringBuilder("Unknown role").append(role.getName()).toString());
      // If the permission does not exist
      if (!permissionExists)
         // Throw an exception
         throw new UnknownEntityException(new StringBuilder("Unknown permission").append(permission.getName()).toString());
   }

   /**
    * Unlike the role and permission grant, no existence check is made. The role's limit currency
    * and amount are copied into the user-group-role row as they are when granted.
    */
   @Override
   public synchronized void grant(GTPUser user, GTPGroup group, GTPRole role) throws DataBackendException, UnknownEntityException
   {
       Connection con = null;

       try
       {
           con = PoolBrokerService.getConnection ();

           // Receive a lock on the data backend
           lockExclusive ();

           // Construct the criteria for the insert
           Criteria criteria = new Criteria ();
           criteria.add (UserGroupRolePeer.getUSER_ID (), user.getId ());
           criteria.add (UserGroupRolePeer.getGROUP_ID (), group.getId ());
           criteria.add (UserGroupRolePeer.getROLE_ID (), role.getId ());
           criteria.add (UserGroupRolePeer.getLIMIT_CUR_CODE (), role.getLimitCurCode ());
           criteria.add (UserGroupRolePeer.getLIMIT_AMT (), role.getLimitAmt ());
           // Insert the row
           BasePeer.doInsert (criteria, con);
       }
       catch (Exception e)
       {
           new GTPException (null, "DBSecurityService : DBSecurityService.grant: ", e);
           throw new DataBackendException (new StringBuilder ("DBSecurityService.grant: ").append (e.getMessage ()).toString ());
       }
       finally
       {
           // Unlock the data backend
           unlockExclusive ();
           Utils.closeResources (con);
       }
   }

   /**
    * Grants the role to every company whose type is covered by the role destination, not just the
    * given company, in one insert-select. The company argument only gates the call: nothing
    * happens when its id or the role is null.
    */
   @Override
   public synchronized void grantAuthLevel(GTPCompany company, GTPRole role) throws GTPException{
      Object o=company.getIdAsObject();
      if(o != null && role !=null ){
         Connection con = null;
         PreparedStatement stmt = null;

         String roleDescription = role.getName();
         o = role.getDescription();
         if (o!= null) {
            roleDescription=(String)o;
         }

         try {
            con = PoolBrokerService.getConnection();

            // Grant the role to every company whose type matches the role destination
            StringBuilder selectQuery = new StringBuilder();
            // The role id and prepared description are written as literals into the select list,
            // so every selected company row carries the same role id and description into
            // gtp_company_role.
            selectQuery.append("select company_id")
            .append(",'").append(role.getId()).append("', '").append(ConvertTools.prepareStringForQuery(roleDescription)).append("' ").append("from gtp_company ")
            .append("where  type in ");

            // Destination 03 covers types 01, 02 and 03, destination 01 covers 01 and 02, and
            // destination 02 covers only 02. A null destination throws NullPointerException, which
            // is wrapped in GTPException.
            if(role.getDest().equals("03")){
               selectQuery.append("( '01', '02', '03') ");
            }else if(role.getDest().equals("01")){
               selectQuery.append("( '01', '02') ");
            }else if(role.getDest().equals("02")){
               selectQuery.append("( '02') ");
            }else{
               selectQuery.append("( '') ");
            }

            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("insert into gtp_company_role (company_id, role_id, role_description) ")
            .append(selectQuery);

            stmt = con.prepareStatement(insertQuery.toString());
            stmt.executeUpdate();
         } catch (SQLException se) {
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
         } catch (Exception e) {
            throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
         }finally  {
            Utils.closeResources(con,stmt);
         }
      }
   }

   /**
    * Only queues the insert on the batched statement obtained through psMap. Nothing is executed,
    * committed or closed here: the caller owns con and psMap and must run the batch.
    */
   @Override
    public void grantInBatch(GTPUser updatedUser,GTPGroup currentGroup,GTPRole currentRole, Map<String,PreparedStatement> psMap, Connection con)
            throws DataBackendException, UnknownEntityException, GTPException{
       try {

           List<Object> grantbindVarList = new ArrayList<>();
           // The order must match the column list: user, group, role, limit currency, limit
           // amount.
           grantbindVarList.add(updatedUser.getId());
           grantbindVarList.add(currentGroup.getId());
           grantbindVarList.add(currentRole.getId());
           grantbindVarList.add(currentRole.getLimitCurCode ());
           grantbindVarList.add(currentRole.getLimitAmt ());
           PreparedStatement grantPstmt = Utils.getPreparedStatementFromMap(con,psMap,"INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID, LIMIT_CUR_CODE, LIMIT_AMT) values (?,?,?,?,?)");
           Utils.bindValueToPreparedStatement(grantPstmt,grantbindVarList );
           grantPstmt.addBatch();
       }catch(SQLException se) {
           LOG.error("SQL Error while processing GTPCustomer.grantInBatch.: INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID, LIMIT_CUR_CODE, LIMIT_AMT) values (?,?,?,?,?)",se);
           throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
       } catch (Exception e) {
           throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
       }
    }

   /**
    * Creates a project row and then the customer-bank link that references it. Nothing is done
    * when either company or its id is null.
    */
   @Override
   public void grantRelation(GTPCompany customer, GTPCompany bank) throws GTPException {
      if(customer !=null && customer.getIdAsObject()!=null
         && bank !=null && bank.getIdAsObject()!=null){
         Connection con = null;
         Statement stmt = null;
         StringBuilder query = null;
         try {
            con = PoolBrokerService.getConnection();
            String projectName = null;
            int projectId;
            // A link to the "global" bank always uses the fixed project 1, and no project row is
            // created for it.
            if ("global".equals(bank.getAbbv_name())) {
               projectId = 1;
            } else {
               // The sequence value is taken first, so the same id goes into both the project row
               // and the link row.
               projectId = Utils.getNextId("GTP_PROJECT_SEQ");
               projectName = "";
               // The project value is the bank and customer names joined, for example "BK1" and
               // "CUS9" give "BK1 - CUS9".
               projectName = new StringBuilder().append(bank.getAbbv_name()).append(" - ").append (customer.getAbbv_name()).toString();

               query = new StringBuilder();

               query.append("Insert into gtp_project (project_id, project_value) ");
               query.append("values (").append(projectId)
               .append(",'").append(ConvertTools.prepareStringForQuery (projectName)).append("')");

               stmt = con.createStatement();
               stmt.executeUpdate(query.toString());
               // The first statement is closed here because stmt is reassigned below, and only the
               // last one reaches closeResources.
               stmt.close();
            }

            query = new StringBuilder();

            query.append("insert into ").append("GTP_CUSTOMER_BANK")
            .append(" (customer_id, bank_id, project_id) ");
            query.append("values (").append(customer.getIdAsString())
            .append(",").append(bank.getIdAsString())
            .append(",").append(projectId)
            .append(")");
            stmt = con.createStatement();
            stmt.executeUpdate(query.toString());

         } catch (SQLException se) {
            // If the connection fails, query is still null, and the message text shows "null".
            GTPException.log(new StringBuilder("SQL Error while processing GTPCustomer.addBank(String, int) : ")
            .append(query).toString(), se);
            throw new GTPException(null, "SQL Error while processing GTPCustomer.addBank(String, int).", se);

         } catch (Exception e) {
            GTPException.log("Error while processing GTPCustomer.addBank(String, int)",e);
            throw new GTPException(null, "Error while processing GTPCustomer.addBank(String, int) ", e);
         }
         finally{
            Utils.closeResources(con, stmt);
         }
      }
   }


   /**
    * Transaction variant of grantRelation. It writes GTP_PROJECT_TNX and GTP_CUSTOMER_BANK_TNX
    * with the transaction id, status, type, maker and maker time. The same "global" rule applies
    * to the project id.
    */
   @Override
   public void grantRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) throws GTPException {
      if(customerTnx !=null && customerTnx.getIdAsObject()!=null && bank !=null && bank.getIdAsObject()!=null){
         Connection con = null;
         PreparedStatement stmt = null;
         try {
            con = PoolBrokerService.getConnection();
            String projectName = null;
            int projectId;
            if (!"global".equals(bank.getAbbv_name())) {
               projectId = Utils.getNextId("GTP_PROJECT_SEQ");
               projectName = "";
               projectName = new StringBuilder().append(bank.getAbbv_name()).append(" - ").append(customerTnx.getAbbv_name()).toString();

               ArrayList<Object> bindvalues = new ArrayList<>();
               bindvalues.add(projectId);
               bindvalues.add(projectName);
               bindvalues.add(customerTnx.getTnxId());
               bindvalues.add(customerTnx.getTnxStatCode());
               bindvalues.add(customerTnx.getTnxTypeCode());
               bindvalues.add(customerTnx.getMakerId());
               bindvalues.add(customerTnx.getMakerDateTime());

               stmt = con.prepareStatement("insert into GTP_PROJECT_TNX (project_id, project_value, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values (?,?,?,?,?,?,?)");
               int i = 1;
               for(Object object: bindvalues){
                  stmt.setObject(i++, object);
               }
               stmt.executeUpdate();
               // Closed before stmt is reassigned to the link insert, which is the only statement
               // left for closeResources.
               stmt.close();
            } else {
               projectId = 1;
            }

            ArrayList<Object> bindvalues = new ArrayList<>();
            bindvalues.add(customerTnx.getIdAsString());
            bindvalues.add(bank.getIdAsString());
            bindvalues.add(projectId);
            bindvalues.add(customerTnx.getTnxId());
            bindvalues.add(customerTnx.getTnxStatCode());
            bindvalues.add(customerTnx.getTnxTypeCode());
            bindvalues.add(customerTnx.getMakerId());
            bindvalues.add(customerTnx.getMakerDateTime());
            stmt = con.prepareStatement("insert into GTP_CUSTOMER_BANK_TNX (customer_id, bank_id, project_id, tnx_id, tnx_stat_code, tnx_type_code, maker_id, maker_dttm) values (?,?,?,?,?,?,?,?)");
            int i = 1;
            for(Object object: bindvalues){
               stmt.setObject(i++, object);
            }
            stmt.executeUpdate();
         } catch (SQLException se) {
            throw new GTPException(null, "SQL Error while processing DBSecurityService.grantRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank).", se);
         } catch (Exception e) {
            throw new GTPException(null, "Error while processing DBSecurityService.grantRelationTnx(GTPCompanyTnx customerTnx, GTPCompany bank) ",e);
         } finally{
            Utils.closeResources(con, stmt);
         }
      }
   }
}

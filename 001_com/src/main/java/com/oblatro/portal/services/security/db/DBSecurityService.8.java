package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.GroupPeer;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.db.RolePeer;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.GTPBaseSecurityService;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.torque.om.Persistent;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBSecurityService extends GTPBaseSecurityService {

private static final Logger LOG = LoggerFactory.getLogger(DBSecurityService.class);

  /**
   * Each customer from getCustomers loses the role first. The company-role tnx row is stamped only
   * after every revoke has returned, so a failed revoke leaves that row unchanged.
   */
  @Override
  public synchronized void revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group,
      GTPRole role) throws GTPException {

    Connection con = null;
    PreparedStatement stmt = null;
    try {
      final CompanySet customerSet = getCustomers(companyTnx);
      final Iterator customerIterator = customerSet.elements();
      while (customerIterator.hasNext()) {
        this.revoke((GTPCompany) customerIterator.next(), group, role);
      }
      con = PoolBrokerService.getConnection();
      stmt =
          con
              .prepareStatement("update GTP_COMPANY_ROLE_TNX set tnx_type_code = ?,"
                  + " tnx_stat_code = ?, checker_id = ?, checker_dttm = ? "
                  + " where role_id = ? and company_id = ?");
      // The order must match the placeholders: four SET values, then role_id, then company_id.
      final ArrayList<Object> bindvalues = new ArrayList<Object>();
      bindvalues.add(companyTnx.getTnxTypeCode());
      bindvalues.add(companyTnx.getTnxStatCode());
      bindvalues.add(companyTnx.getCheckerId());
      bindvalues.add(companyTnx.getCheckerDateTime());
      bindvalues.add(Integer.valueOf(role.getId()));
      bindvalues.add(Integer.valueOf(companyTnx.getIdAsInt()));
      int i = 1;
      for (final Object object : bindvalues) {
        stmt.setObject(i++, object);
      }
      stmt.executeUpdate();
    } catch (final SQLException se) {
        new GTPException(null,
				"SQL Error while processing revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role)", se);
        throw new GTPException(null, "SQL Error while processing "
                                  + "revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role) : ",
                                     se);
    } catch (final Exception e) {
        new GTPException(null, "Error while processing revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role) : ",e);
        throw new GTPException(null, "Error while processing revokeTnx(GTPCompanyTnx companyTnx, GTPGroup group, GTPRole role)",e);
    } finally {
      Utils.closeResources(con, stmt);
    }

  }

  /**
   * Status 56 deletes by TNX_ID alone, so every row of that transaction goes, whatever its user,
   * group, role or current status. Any other status updates only the matching row, and only while
   * its status is 01, 54 or 02. A row in another status is left as it is and raises no error.
   */
  @Override
	public synchronized void revokeTnx(final GTPUserTnx userTnx, final GTPGroup group, final GTPRole role)
			throws DataBackendException, UnknownEntityException {
		Connection con = null;
		try {
			con = PoolBrokerService.getConnection();
            lockExclusive();
			final Criteria selectCriteria = new Criteria();
			selectCriteria.add("GTP_USER_GROUP_ROLE_TNX.USER_ID", userTnx.getId());
			selectCriteria.add("GTP_USER_GROUP_ROLE_TNX.GROUP_ID", group.getId());
			selectCriteria.add("GTP_USER_GROUP_ROLE_TNX.ROLE_ID", role.getId());
			selectCriteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_ID", userTnx.getTnxId());
			List tnxStatCodesList = new ArrayList();
			tnxStatCodesList.add("01");
			tnxStatCodesList.add("54");
			tnxStatCodesList.add("02");
			selectCriteria.addIn("GTP_USER_GROUP_ROLE_TNX.TNX_STAT_CODE",tnxStatCodesList);
			final Criteria updateCriteria = new Criteria();
			updateCriteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_STAT_CODE",userTnx.getTnxStatCode());
			updateCriteria.add("GTP_USER_GROUP_ROLE_TNX.CHECKER_ID",userTnx.getCheckerId());
			updateCriteria.add("GTP_USER_GROUP_ROLE_TNX.CHECKER_DTTM",userTnx.getCheckerDateTime());
			if(userTnx.getTnxStatCode().equals("56")){
				//Instead of updating the TNX_STAT_CODE = 56 one can hard delete the record from GTP_USER_GROUP_ROLE_TNX table
				final Criteria deleteCriteria = new Criteria();
				deleteCriteria.add("GTP_USER_GROUP_ROLE_TNX.TNX_ID",userTnx.getTnxId());
				BasePeer.doDelete(deleteCriteria,con);
			}else{
				BasePeer.doUpdate(selectCriteria,updateCriteria,con);
			}
		} catch (final Exception e) {
            new GTPException(null, "DBSecurityService : DBSecurityService.revokeTnx: ", e);
            // Only the message text of the caught exception is carried into the
            // DataBackendException.
            throw new DataBackendException("DBSecurityService.revokeTnx: "
                    + e.getMessage());
        } finally {
            // The unlock and close here run on every path, including after a failure.
            unlockExclusive();
            Utils.closeResources(con);
        }

	}

  /**
   * This only queues the statement on a batch. Nothing reaches the database until the caller runs
   * the statements in psMap, and the caller owns both con and psMap.
   */
  @Override
	public void revokeTnxInBatch(final GTPUserTnx userTnx, final GTPGroup group, final GTPRole role, Map<String, PreparedStatement> psMap, Connection con)
			throws DataBackendException, UnknownEntityException, GTPException {

		try {
			if(userTnx.getTnxStatCode().equals("56")){
				//Instead of updating the TNX_STAT_CODE = 56 one can hard delete the record from GTP_USER_GROUP_ROLE_TNX table
				List<Object> deletebindVarList = new ArrayList<Object>();
				deletebindVarList.add(userTnx.getTnxId());
            	PreparedStatement deletepstmt = Utils.getPreparedStatementFromMap(con, psMap, "DELETE FROM GTP_USER_GROUP_ROLE_TNX WHERE GTP_USER_GROUP_ROLE_TNX.TNX_ID = ?");
				Utils.bindValueToPreparedStatement(deletepstmt,deletebindVarList);
				deletepstmt.addBatch();
			}else{
				// The bind order must follow the SQL: the three SET values first, then group, tnx,
				// user and role for the WHERE clause.
				List<Object> updatebindVarList = new ArrayList<Object>();
				updatebindVarList.add(userTnx.getCheckerId());
				updatebindVarList.add(userTnx.getTnxStatCode());
				// A null checker date throws NullPointerException here, which is reported as a
				// GTPException.
				updatebindVarList.add(new Date(userTnx.getCheckerDateTime().getTime()));
				updatebindVarList.add(Integer.valueOf(group.getId()));
				updatebindVarList.add(userTnx.getTnxId());	
				updatebindVarList.add(Integer.valueOf(userTnx.getId()));	
				updatebindVarList.add(Integer.valueOf(role.getId()));
            	PreparedStatement updatepstmt = Utils.getPreparedStatementFromMap(con, psMap, "UPDATE GTP_USER_GROUP_ROLE_TNX SET CHECKER_ID = ?, TNX_STAT_CODE = ?, CHECKER_DTTM = ? WHERE GROUP_ID = ? AND TNX_ID = ?  AND USER_ID = ? AND ROLE_ID = ? AND TNX_STAT_CODE IN ('01','54','02')");
				Utils.bindValueToPreparedStatement(updatepstmt,updatebindVarList );
				updatepstmt.addBatch();
			}
		} catch (final SQLException se) {
            LOG.error("SQL Error while processing GTPCustomer.revokeTnxInBatch.: UPDATE GTP_USER_GROUP_ROLE_TNX SET CHECKER_ID = ?, TNX_STAT_CODE = ?, CHECKER_DTTM = ? WHERE GROUP_ID = ? AND TNX_ID = ?  AND USER_ID = ? AND ROLE_ID = ? AND TNX_STAT_CODE IN ('01','54','02')",se);
			throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
		} catch (final Exception e) {
			throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
		}

	}

  /**
   * This updates existing groups only and never inserts. A group that is not yet stored ends in
   * UnknownEntityException, thrown after the finally has closed the connection.
   */
  @Override
  public void saveGroup(GTPGroup group) throws DataBackendException,
      UnknownEntityException {

    boolean groupExists = false;
    Connection con = null;

    try {
      con = PoolBrokerService.getConnection();

      // Check to see if this is a new object
      groupExists = GroupPeer.checkExists(group);

      if (groupExists) {
        final Criteria criteria = GroupPeer.buildCriteria(group);
        GroupPeer.doUpdate(criteria, con);

        // The finally still closes the connection on this early return.
        return;
      }
    } catch (final Exception e) {
        new GTPException(null, "DBSecurityService : Failed to save a Group", e);
        throw new DataBackendException("saveGroup: " + e.getMessage());
    } finally {
      Utils.closeResources(con);
    }

    throw new UnknownEntityException("Unknown group " + group);
  }

  /**
   * This updates existing permissions only. An unknown one ends in UnknownEntityException after
   * the connection is closed.
   */
  @Override
  public void savePermission(GTPPermission permission)
      throws DataBackendException, UnknownEntityException {

    boolean permissionExists = false;
    Connection con = null;

    try {
      con = PoolBrokerService.getConnection();
      // Check to see if this is a new object
      permissionExists = PermissionPeer.checkExists(permission);

      if (permissionExists) {
        final Criteria criteria = PermissionPeer.buildCriteria(permission);
        PermissionPeer.doUpdate(criteria, con);

        return;
      }
    } catch (final Exception e) {
        new GTPException(null, "DBSecurityService : Failed to save a Permission", e);
        throw new DataBackendException("savePermission: " + e.getMessage());
    } finally {
      Utils.closeResources(con);
    }

    throw new UnknownEntityException("Unknown permission " + permission);
  }

  /**
   * A null company, company id or role is a silent no-op. This only updates, so a missing
   * company-role row affects zero rows and raises no error.
   */
  @Override
  public void saveRole(GTPCompany company, GTPRole role) throws GTPException {

    if (company == null || company.getIdAsObject() == null || role == null) { // Validations
      return;
    }

    Connection con = null;
    PreparedStatement stmt = null;

    final String tmpDescription = role.getDescription();
    // When the role has no description, its name is stored instead.
    final String roleDescription =
        (tmpDescription != null) ? tmpDescription : role.getName();

    try {
      con = PoolBrokerService.getConnection();
      final StringBuilder query = new StringBuilder();
      query.append("update gtp_company_role ")
          .append(" set role_description = ? where role_id = ? and company_id = ?");
      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, roleDescription);
      stmt.setInt(2, role.getId());
      stmt.setInt(3, company.getIdAsInt());
      stmt.executeUpdate();
    } catch (final SQLException se) {
        throw new GTPException(null, "SQL Error while processing GTPCustomer.addRole.", se);
    } catch (final Exception e) {
        throw new GTPException(null, "Error while processing GTPCustomer.addRole.", e);
    } finally {
      Utils.closeResources(con, stmt);
    }
  }

  /**
   * An unknown role throws inside the try, and the generic catch turns it into a
   * DataBackendException. Callers therefore get DataBackendException, never
   * UnknownEntityException, from this method.
   */
  @Override
  public void saveRole(GTPRole role) throws DataBackendException,
      UnknownEntityException {
    boolean roleExists = false;
    Connection con = null;

    try {
      con = PoolBrokerService.getConnection();
      // Check to see if this is a new object
      roleExists = RolePeer.checkExists(role);
      if (!roleExists) {
          throw new UnknownEntityException("Unknown role " + role);
      }
      ((Persistent) role).setNew(false);
      ((Persistent) role).setModified(true);
      final Criteria criteria = RolePeer.buildCriteria(role);
      RolePeer.doUpdate(criteria, con);
    } catch (final Exception e) {
      new GTPException(null, "DBSecurityService : Failed to save a Role", e);
      throw new DataBackendException("saveRole: " + e.getMessage());
    } finally {
      Utils.closeResources(con);
    }
  }

  /**
   * Only the limit amount and currency of the existing user/group/role row change. When no row
   * matches, nothing is updated.
   */
  @Override
  public synchronized void update(GTPUser user, GTPGroup group, GTPRole role)
    throws DataBackendException, UnknownEntityException {

    Connection con = null;
    try {
      con = PoolBrokerService.getConnection();
      lockExclusive();
      final Criteria selectCriteria = new Criteria();
      selectCriteria.add("GTP_USER_GROUP_ROLE.USER_ID", user.getId());
      selectCriteria.add("GTP_USER_GROUP_ROLE.GROUP_ID", group.getId());
      selectCriteria.add("GTP_USER_GROUP_ROLE.ROLE_ID", role.getId());
      final Criteria updateCriteria = new Criteria();
      updateCriteria.add("GTP_USER_GROUP_ROLE.LIMIT_AMT",role.getLimitAmt());
      updateCriteria.add("GTP_USER_GROUP_ROLE.LIMIT_CUR_CODE",role.getLimitCurCode());
      BasePeer.doUpdate(selectCriteria,updateCriteria,con);
    } catch (final Exception e) {
        GTPException.log("DBSecurityService : DBSecurityService.revoke: ", e);
        throw new DataBackendException("DBSecurityService.revoke: "
                + e.getMessage());
    } finally {
      unlockExclusive();
      Utils.closeResources(con);
    }

  }

  /**
   * The pattern check runs only when PASSWORD_CHARSET is set, and Perl5Matcher.matches requires
   * the whole password to match. A malformed configured pattern rejects every password.
   */
  @Override
  public void validatePassword(String password)
      throws PasswordInvalidException {
    final String regularExpressionString = DefaultResourceProvider.PASSWORD_CHARSET;

    if (regularExpressionString != null) {
      final String refinedRegularExpression =
          Utils.replaceBsackslashReg(regularExpressionString);
      final PatternCompiler compiler = new Perl5Compiler();
      final PatternMatcher matcher = new Perl5Matcher();
      Pattern pattern;

      try {
        pattern = compiler.compile(refinedRegularExpression, Perl5Compiler.DEFAULT_MASK);
      } catch (final MalformedPatternException e) {
        throw new PasswordInvalidException(
            "The password regular expression as defined in the configuration file is not valid.");
      }

      if (!matcher.matches(password, pattern)) {
        throw new PasswordInvalidException("The password is not valid.");
      }
    }

    final int minLength =
        DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH;
    final int maxLength =  DefaultResourceProvider.PASSWORD_MAXIMUM_LENGTH;

    final int passwordLength = password.length();
    // Both bounds are inclusive. With a minimum of 8 and a maximum of 20, lengths 8 and 20 pass,
    // while 7 and 21 fail.
    if ((passwordLength < minLength) || (passwordLength > maxLength)) {
      throw new PasswordInvalidException("The password is not of valid length.");
    }
  }

    /**
     * For every entity of the company and every user of the company, this revokes the role on the
     * group named "<company abbv>/<entity abbv>" in batch. It then deletes the GTP_ENTITY_ROLE
     * rows for the role, limited to those entities. A company with no entities changes nothing,
     * and a company with no users runs only the delete.
     */
    private void cascadeRevokeEntityRoles(GTPCompany company, GTPRole role) throws GTPException {

        Connection con = null;
        PreparedStatement pstmt = null;
        Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
        int noOfFilesBatched = 0;

        try {
            con = PoolBrokerService.getConnection();
            final List companyEntities = Entity.retrieveFromCompany(company.getIdAsString());
            if (companyEntities.size() > 0) {
                StringBuilder entityRoleBuffer = new StringBuilder(
                        "delete from GTP_ENTITY_ROLE where role_id = ? ");

                final ArrayList<Object> bindvalues = new ArrayList<Object>();
                bindvalues.add(Integer.valueOf(role.getId()));
                if (companyEntities.size() > 0) {
                    entityRoleBuffer.append(" and entity_id in (");
                }
                final GTPUser[] companyUsers = this.getUsers(company);
                int count = 0;
                for (Iterator<Entity> it = companyEntities.iterator(); it.hasNext(); count++) {
                    final Entity entity = (Entity) it.next();
                    final String entityGroupName = new StringBuilder(
                            String.valueOf(company.getAbbv_name())).append("/")
                            .append(entity.getAbbv_name().getValue()).toString();

                    for (int i = 0; i < companyUsers.length; i++) {
                        final GTPUser tmpUser = companyUsers[i];
                        GTPSecurity.revokeInBatch(tmpUser, GTPSecurity
                                .getGroup(entityGroupName), role,psMap,con);
                        noOfFilesBatched++;
                    }

                    // Entity ids go into the SQL text itself, and only role_id is bound. For ids 5
                    // and 9 the clause reads "entity_id in (5,9 )", with a comma after every id
                    // but the last.
                    entityRoleBuffer.append(entity.getEntity_id().getValue());
                    if (count < companyEntities.size() - 1) {
                        entityRoleBuffer.append(",");
                    }

                    // The size is checked only after a whole entity's users are queued, so a batch
                    // can pass maxBatchSize. For example, with a limit of 100 and 40 users per
                    // entity, the counts run 40, 80, 120, and the first flush sends 120.
                    if(noOfFilesBatched >= DefaultResourceProvider.maxBatchSize){
                        Utils.persistPreparedStatements(psMap);
                        noOfFilesBatched = 0;
                    }
                }
                // This flushes whatever is left below the limit after the last entity.
                if(noOfFilesBatched > 0){
                    Utils.persistPreparedStatements(psMap);
                }
                if (companyEntities.size() > 0) {
                    entityRoleBuffer.append(" )");
                }
                pstmt = con.prepareStatement(entityRoleBuffer.toString());
                Utils.bindValueToPreparedStatement(pstmt, bindvalues);
                pstmt.executeUpdate();
            }
        } catch (final Exception e) {
            throw new GTPException(null, "Error while revoking role: " + role
                    + " to company: " + company, e);
        } finally {
            // The batched statements are closed before the connection they were prepared on.
            Utils.closePreparedStatementsMap(psMap);
            Utils.closeResources(con,pstmt);
        }
    }

    /**
     * Returns true when the group name equals "<user company abbv>/<entity abbv>" for any of the
     * user's entities. Otherwise it returns false, including when the user has no entities.
     */
    private boolean checkGroupForUsrEntity(final GTPGroup group, GTPUser user) throws GTPException {

        /* checks whether the group name is <company_abbv_name>/<entity_abbv_name> of one of the user's entities */

        final boolean isGroupEntity = false;
        List userEntities = user.getEntities();

        // entities not loaded on the user object are read from the database
        if(userEntities.size()==0) {
        	userEntities = UserEntityFile.retrieveFromUser(user.getIdAsString());
        }

        final StringBuilder strBuilder = new StringBuilder();

        for (final Iterator<Entity> it = userEntities.iterator(); it.hasNext();) {
            String groupName = group.getName();
            final Entity userEntity = it.next();
            strBuilder.append(user.getCompany_abbv_name());
            strBuilder.append("/");
            strBuilder.append(userEntity.getAbbv_name().getStringValue());
            if (groupName.equals(strBuilder.toString())) {
                return true;
            } else {
                // The builder is reset so that the next candidate name is built from scratch.
                strBuilder.setLength(0);
            }
        }
        return isGroupEntity;
    }

    /**
     * Only the text between the first and second "/" is tested, so "COMP/ENT1" and "COMP/ENT1/X"
     * both look up "ENT1". Any entity with that abbreviation counts, whatever its company.
     */
    private boolean isGroupEntity(GTPGroup group) throws GTPException{

        /* Method to check if the part after "/" in the group name matches an existing entity abbv name
           (full entity group names will have <company_abbv_name>/<entity_abbv_name>) */

        boolean isGroupEntity = false;
        final String groupName = group.getName();
        String entityAbbvName="";
        if(groupName.contains("/")){
        	String[] arr = groupName.split("/");
        	entityAbbvName = arr[1];
        }
        if(Entity.retrieveFromAbbvName(entityAbbvName).size()>0){
        	isGroupEntity = true;
        }else{
        	isGroupEntity = false;
        }
        return isGroupEntity;
    }

    /**
     * The currency is bound before the amount to match the SET order. The statement is only queued
     * for the caller to run.
     */
    @Override
    public void updateInBatch(GTPUser user, GTPGroup group, GTPRole role, Map<String, PreparedStatement> psMap, Connection con) throws DataBackendException, UnknownEntityException, GTPException {
		try{
			List<Object> updatebindVarList = new ArrayList<Object>();
			updatebindVarList.add(role.getLimitCurCode());
			updatebindVarList.add(role.getLimitAmt());
			updatebindVarList.add(Integer.valueOf(group.getId()));
			updatebindVarList.add(Integer.valueOf(user.getId()));
			updatebindVarList.add(Integer.valueOf(role.getId()));

            PreparedStatement updatePstmt = Utils.getPreparedStatementFromMap(con, psMap, "UPDATE GTP_USER_GROUP_ROLE SET LIMIT_CUR_CODE = ?, LIMIT_AMT = ? WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?");
			Utils.bindValueToPreparedStatement(updatePstmt, updatebindVarList);
			updatePstmt.addBatch();
		} catch (final SQLException se) {
            LOG.error("SQL Error while processing GTPCustomer.updateInBatch.: UPDATE GTP_USER_GROUP_ROLE SET LIMIT_CUR_CODE = ?, LIMIT_AMT = ? WHERE GROUP_ID = ? AND USER_ID = ? AND ROLE_ID = ?",se);
			throw new GTPException(null, "SQL Error while processing updateInBatch.", se);
		} catch (final Exception e) {
			throw new GTPException(null, "Error while processing updateInBatch.", e);
		}
    }

    /**
     * Each non-empty filter appends one "like ?" and adds its value in the same order, which keeps
     * bindvarList aligned with the placeholders. The values are passed on as given, so wildcards
     * and upper case come from the caller.
     */
    private void updateSearchParametersOrderBy(final StringBuilder query, final List<Object> bindvarList,
            final String productCode, final String subProductCode, final String accountNumber, final String searchEntity,
            final String orderCol, final String orderType, final boolean master) {
    	if(productCode!=null && !"".equals(productCode) ){
            query.append(" and UPPER(matrix.product_code) like ?");
            bindvarList.add(productCode);
        }
    	// A sub product of "%" would match every row, so it adds no clause.
    	if(subProductCode!=null && !"".equals(subProductCode) && !"%".equals(subProductCode)){
            query.append(" and UPPER(matrix.sub_product_code) like ? ");
            bindvarList.add(subProductCode);
        }
    	if(accountNumber!=null && !"".equals(accountNumber)){
            query.append(" and UPPER(matrix.account_no) like ?");
            bindvarList.add(accountNumber);
        }
        if(searchEntity!=null && !"".equals(searchEntity)){
            query.append(" and UPPER(matrix.entity) like ?");
            bindvarList.add(searchEntity);
        }
        if(orderCol != null && !"".equals(orderCol) ){
        	query.append(" order by ?");
            bindvarList.add(orderCol);
        }
        if(orderType != null && !"".equals(orderType) ){
        	query.append("  ?");
            bindvarList.add(orderType);
        }
        // With neither an order column nor an order type, the default ordering is used.
        if((orderCol == null || "".equals(orderCol)) && (orderType == null || "".equals(orderType))){
        	query.append(" order by 1,18 asc ");
        }
    }

}

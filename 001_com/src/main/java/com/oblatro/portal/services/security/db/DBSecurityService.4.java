package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.CustomerReferenceTnxSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.GroupPeer;
import com.oblatro.portal.security.db.PermissionPeer;
import com.oblatro.portal.security.db.RolePermissionTnxPeer;
import com.oblatro.portal.security.db.RoleTnxPeer;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPGroupSet;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.GTPBaseSecurityService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Security service that reads groups, permissions, authorisation matrices and customer references
 * from the database through pooled connections.
 */
public class DBSecurityService extends GTPBaseSecurityService {
	
	/** Log object for this class. */
    private static final Logger LOG = LoggerFactory.getLogger(DBSecurityService.class);

	/**
	 * @see com.oblatro.portal.services.security.GTPBaseSecurityService#getAuthorisationList(com.oblatro.portal.security.GTPUser,
	 *      com.oblatro.portal.security.GTPCompany, java.lang.String, java.lang.String, java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public List getAuthorisationList(GTPUser user, GTPCompany company, String productCode, String subProductCode,
			String accountNumber, String entity, String orderCol, String orderType) throws GTPException {		
		// Builds one AuthorisationTnxFile per authorisation matrix of the company, from GTP_MATRIX
		// and, when maker-checker is enabled, from pending rows of GTP_MATRIX_TNX. The role names
		// of a matrix are merged into one string.
		Connection con = null;
		PreparedStatement pstmt_RecordsAck = null;
		PreparedStatement pstmt_TnxRecords = null;
		ResultSet rsRecordsAck = null;
		ResultSet rsTnxRecords = null;
		ResultSet rs = null;
		List<AuthorisationTnxFile> authorisationMatrixList = new ArrayList<AuthorisationTnxFile>();
		StringBuilder selectQuery = new StringBuilder("");
		List<Object> bindvalues = null;

		try
		{

			String searchProductCode = "";
			if ("".equals(productCode))
			{
				searchProductCode = null;
			}
			if (productCode != null)
			{
				// '*' becomes the SQL wildcard '%' and the value is upper-cased before
				// prepareStringForQuery, e.g. "lc*" turns into "LC%". A null product code leaves
				// the empty string in place.
				searchProductCode = ConvertTools.prepareStringForQuery(productCode.replace('*', '%').toUpperCase());
			}
			String searchSubProductCode = "";
			if ("".equals(subProductCode))
			{
				searchSubProductCode = null;
			}
			if (subProductCode != null)
			{
				searchSubProductCode = ConvertTools.prepareStringForQuery(subProductCode.replace('*', '%').toUpperCase());
			}
			String searchAccountNumber = "";
			if ("".equals(accountNumber))
			{
				searchAccountNumber = null;
			}
			if (accountNumber != null)
			{
				searchAccountNumber = ConvertTools.prepareStringForQuery(accountNumber.replace('*', '%').toUpperCase());
			}
			// Unlike the three codes above, a null entity stays null.
			String searchEntity = null;
			if (entity != null)
			{
				searchEntity = ConvertTools.prepareStringForQuery(entity.replace('*', '%').toUpperCase());
			}
			
			/*
			 * Take records from GTP_MATRIX
			 */
			selectQuery = new StringBuilder();
			bindvalues = new ArrayList<Object>();
			bindvalues.add(company.getIdAsInt());
			
			// HashMap iteration order is not fixed, so live and pending records may come out in
			// either order in the returned list.
			Map reportMap = new HashMap();
			
			try
			{
				con = PoolBrokerService.getConnection();
				selectQuery.append("select distinct matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, matrix.tnx_type_code, matrix.entity, matrix.sub_product_code, matrix.account_no, matrix.wild_card_ind,"
						+ " matrix.amt_type, matrix.sequential, level1.role_id, level1.level_id, role.role_description, matrix.sub_tnx_type_code, "
						+ " matrix.PRODUCT_TYPE_CODE, matrix.TENOR_TYPE_CODE, level1.order_number from GTP_MATRIX matrix left join GTP_MATRIX_ROLE level1 on matrix.matrix_id ="
						+ " level1.matrix_id left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id where matrix.company_id = ? and matrix.company_id = role.company_id");
				if(GTPSecurity.isMakerCheckerEnabled())
				{
					// With maker-checker on, matrices with a transaction in one of these three
					// states are left out here and read from GTP_MATRIX_TNX below instead, so each
					// shows once.
					selectQuery.append(" and matrix.matrix_id not in ( select matrix_tnx.matrix_id from GTP_MATRIX_TNX matrix_tnx "
							+ " where matrix_tnx.mc_tnx_stat_code in (?,?,?)) ");
					bindvalues.add("01");
					bindvalues.add("02");
					bindvalues.add("54");
				}
				
				updateSearchParametersOrderBy(selectQuery, bindvalues, searchProductCode, searchSubProductCode, searchAccountNumber,
						searchEntity, orderCol, orderType, true);
				
				// Scroll-insensitive so that rs.previous() can step back after the role-merging
				// loop reads one row too far.
				pstmt_RecordsAck = con.prepareStatement(selectQuery.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				Utils.bindValueToPreparedStatement(pstmt_RecordsAck, bindvalues);
				rsRecordsAck = pstmt_RecordsAck.executeQuery();
				// Both result sets stay open until the finally block because they are read only
				// after both queries have run.
				reportMap.put("RECORD_ACK", rsRecordsAck);
				
				// The builder and bind list are reused for the second query and must be emptied
				// first.
				selectQuery.setLength(0);
				bindvalues.clear();
				
				/*
				 * Take records from GTP_MATRIX_TNX
				 */
				if(GTPSecurity.isMakerCheckerEnabled())
				{
					// Bind order must follow the placeholders: company id, then the same three
					// status codes as the exclusion above, then whatever
					// updateSearchParametersOrderBy appends.
					bindvalues.add(company.getIdAsInt());
					bindvalues.add("01");
					bindvalues.add("02");
					bindvalues.add("54");
					
					selectQuery.append("select distinct matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.lmt_amt, matrix.tnx_type_code, matrix.entity, matrix.sub_product_code, matrix.account_no, matrix.wild_card_ind,"
							+ " matrix.amt_type, matrix.sequential, level1.role_id, level1.level_id, role.role_description, matrix.sub_tnx_type_code, "
							+ " matrix.PRODUCT_TYPE_CODE, matrix.TENOR_TYPE_CODE, level1.order_number,matrix.tnx_id, matrix.maker_id, matrix.checker_id, matrix.mc_tnx_stat_code,"
							+ " matrix.mc_tnx_type_code, matrix.maker_dttm, matrix.checker_dttm, maker_user.login_id  from GTP_MATRIX_TNX matrix"
							+ " left join GTP_MATRIX_ROLE_TNX level1 on matrix.matrix_id = level1.matrix_id"
							+ " and level1.tnx_id = matrix.tnx_id left join GTP_COMPANY_ROLE role on level1.role_id = role.role_id and matrix.company_id = role.company_id"
							+ " join GTP_USER maker_user on matrix.maker_id = maker_user.user_id"
							+ " where matrix.company_id = ? and matrix.mc_tnx_stat_code in (?,?,?)");
						
					updateSearchParametersOrderBy(selectQuery, bindvalues, searchProductCode, searchSubProductCode, searchAccountNumber,
							searchEntity, orderCol, orderType, false);
					
					pstmt_TnxRecords = con.prepareStatement(selectQuery.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					Utils.bindValueToPreparedStatement(pstmt_TnxRecords, bindvalues);
					rsTnxRecords = pstmt_TnxRecords.executeQuery();
					reportMap.put("RECORD_NOT_ACK", rsTnxRecords);
				}
				
				for (Iterator itr = reportMap.keySet().iterator(); itr.hasNext();) {
					
					String recordType = (String) itr.next();
					rs = (ResultSet) reportMap.get(recordType);
					while (rs.next())
					{
						String separator = ",  ";

						AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
						AuthorisationTnx authorisationMC = authorisationTnxFile.getAuthorisationTnx();
						List levelTnxList = authorisationTnxFile.getLevels();
						authorisationMC.getMatrix_id().setValue(Integer.valueOf(rs.getInt(1)));
						authorisationMC.getProduct_code().setValue(rs.getString(2));
						authorisationMC.getIso_code().setValue(rs.getString(3));
						// The currency comes from iso_code, column 3, the same value stored just
						// above.
						AmountField limit = new AmountField(rs.getString(3));
						limit.setValue(rs.getBigDecimal(4));
						authorisationMC.setLmt_amt(limit);
						authorisationMC.getTnx_type_code().setValue(rs.getString(5));
						authorisationMC.getEntity().setValue(rs.getString(6));
						authorisationMC.getSub_product_code().setValue((rs.getString(7)));
						authorisationMC.getAccount_no().setValue(rs.getString(8));
						authorisationMC.getSequential().setValue(rs.getString(11));
						LevelTnx levelTnx = new LevelTnx();
						levelTnx.getRole_id().setValue(Integer.valueOf(rs.getInt(12)));
						levelTnx.getLevel_id().setValue(Integer.valueOf(rs.getInt(13)));
						String roles = rs.getString(14);
						authorisationMC.getSub_tnx_type_code().setValue(rs.getString(15));
						authorisationMC.getProduct_type_code().setValue(rs.getString(16));
						authorisationMC.getTenor_type_code().setValue(rs.getString(17));
						// Pre-increment makes the first read column 19 (tnx_id) and the last
						// column 26 (the maker's login_id). Column 18, order_number, is never
						// read.
						int index = 18;
						if(recordType.equals("RECORD_ACK"))
						{
							// Live rows carry no maker-checker columns, so fixed status and type
							// codes are set for them.
							authorisationMC.getMc_tnx_stat_code().setValue("04");
							authorisationMC.getMc_tnx_type_code().setValue("05");
						}
						else{
							StringField tnx_id = authorisationMC.getTnx_id();
							tnx_id.setValue(rs.getString(++index));
							authorisationMC.setMaker_id(new IntegerField(rs.getInt(++index)));
							authorisationMC.setChecker_id(new IntegerField(rs.getInt(++index)));
							StringField mc_tnx_stat_code = authorisationMC.getMc_tnx_stat_code();
							mc_tnx_stat_code.setValue(rs.getString(++index));
							StringField mc_tnx_type_code = authorisationMC.getMc_tnx_type_code();
							mc_tnx_type_code.setValue(rs.getString(++index));
							authorisationMC.setMaker_dttm(new DateField(rs.getTimestamp(++index)));
							authorisationMC.setChecker_dttm(new DateField(rs.getTimestamp(++index)));
							authorisationMC.setMakerUserName(rs.getString(++index));													
						}
						// A null role description means no role row was joined, so the row stands
						// alone and no merging happens.
						if (roles != null)
						{
							// Sequential matrices join role names with "  =>  " and others with ",
							// ", e.g. "A  =>  B" against "A,  B".
							if (authorisationMC.getSequential() != null && authorisationMC.getSequential().getValue().equalsIgnoreCase("Y"))
							{
								separator = "  =>  ";
							}
							
							/*
							 * Append multiple role names
							 */
							while ( rs.next() && rs.getInt(1) == authorisationMC.getMatrix_id().getValue().intValue() )
							{
								roles += separator + rs.getString(14);
							}
							// When the loop stopped on the first row of the next matrix, step back
							// one row so the outer rs.next() lands on it again instead of skipping
							// it. After the last row isAfterLast is true and the cursor stays put.
							if ( !rs.isAfterLast() && !rs.isFirst() &&
									rs.getInt(1) != authorisationMC.getMatrix_id().getValue().intValue() )
							{
								rs.previous();
							}
						}
						authorisationMC.setRole_name(roles);
						levelTnxList.add(levelTnx);
						authorisationTnxFile.setLevels(levelTnxList);
						authorisationMatrixList.add(authorisationTnxFile);
					}
				}
			}
			
			catch (Exception e)
			{
				// Any failure while querying or mapping is logged, and the records mapped so far
				// are returned.
				LOG.error("LOGERROR: getAuthorisationList", e);
				return authorisationMatrixList;

			}
			finally
			{
				// rs points at one of the two result sets above. The connection is released in the
				// last call, after both statements.
				com.oblatro.portal.common.tools.Utils.closeResources(null, pstmt_RecordsAck, rsRecordsAck);
				com.oblatro.portal.common.tools.Utils.closeResources(null, pstmt_TnxRecords, rsTnxRecords);
				com.oblatro.portal.common.tools.Utils.closeResources(con,null, rs);
			}
		}
		catch(Exception e){
			new GTPException(null, "DBSecurityService : Failed to retrieve authorisations", e);
			// Failures outside the inner try return null, not an empty list.
			return null;	
		}
	
		return authorisationMatrixList;
	}

	/**
	 * Get Groups for given Groups Criteria
	 * 
	 * @param criteria
	 * @return GTPGroupSet
	 * @throws DataBackendException
	 */
	@Override
	public GTPGroupSet getGroups(Criteria criteria) throws DataBackendException {
		Criteria DBCriteria = new Criteria();
		Iterator iterator = criteria.entrySet().iterator();
		// Each key is translated to its column name through GroupPeer.
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DBCriteria
					.put(GroupPeer.getColumnName((String) entry.getKey()), entry.getValue());
		}
		List groups = null;
		Connection con = null;
		StringBuilder msg = new StringBuilder();

		try {
			con = PoolBrokerService.getConnection();
			groups = GroupPeer.doPSSelect(criteria, con);

		} catch (Exception e) {
			/*
			 * Treat all these caught exception as the same, for now
			 */
			new GTPException(null, "DBSecurityService : Failed to retrieve groups", e);
			throw new DataBackendException(msg.append("get groups: ").append(
					e.getMessage()).toString());
		} finally {
			// The connection is closed on both success and failure.
			com.oblatro.portal.common.tools.Utils.closeResources(con);
		}
		return new GTPGroupSet(groups);
	}

	/**
	 * Get the groups for a user
	 * 
	 * Select distinct gtp_group.group_id, gtp_group.groupname,
	 * gtp_group.company_id from GTP_USER_GROUP_ROLE user_group_role join
	 * GTP_GROUP gtp_group on user_group_role.group_id = gtp_group.group_id
	 * where user_id = ???
	 */
	
	public GTPGroupSet getGroups(GTPUser user) throws GTPException {
		GTPGroupSet gtpGroupSet = new GTPGroupSet();
		
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		
		try
		{
			con = PoolBrokerService.getConnection();
			/*
			 * Retrieve groups
			 */
			StringBuilder queryString = new StringBuilder(); 
			// distinct collapses the several rows a user has when holding more than one role in
			// the same group.
			queryString.append("select distinct gtp_group.group_id, gtp_group.groupname, gtp_group.company_id ");
			queryString.append("from GTP_USER_GROUP_ROLE user_group_role ");
			queryString.append("join GTP_GROUP gtp_group ");
			queryString.append("on user_group_role.group_id = gtp_group.group_id ");
			queryString.append("where user_id = ?");
			
			preparedStmt = con.prepareStatement(queryString.toString());
			
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			bindvalues.add(user.getId());
			Utils.bindValueToPreparedStatement(preparedStmt, bindvalues);
			
			rset = preparedStmt.executeQuery();
			while(rset.next()) {				
				GTPGroup group = GTPSecurity.getGroupInstance();
				group.setId(rset.getInt(1));
				group.setName(rset.getString(2));
				group.setCompanyId(rset.getInt(3));								
				gtpGroupSet.add(group);
			}
		}
		catch (Exception e) {
			throw new GTPException(null, "Error while executing DBSecurityService.getGroups(GTPUser user)", e);
		} finally {			
			com.oblatro.portal.common.tools.Utils.closeResources(con, preparedStmt, rset);
		}

		return gtpGroupSet;
	}
	
	/**
	 * Get the groups for a userTnx
	 * 
	 * select distinct gtp_group.group_id, gtp_group.groupname,
	 * gtp_group.company_id from GTP_USER_GROUP_ROLE_TNX user_group_role_tnx
	 * join GTP_GROUP gtp_group on user_group_role_tnx.group_id =
	 * gtp_group.group_id where user_id = ??? and
	 * user_group_role_tnx.tnx_stat_code in(01,54,02)
	 */
	
	public GTPGroupSet getGroupsTnx(GTPUserTnx userTnx) throws GTPException {
		GTPGroupSet gtpGroupSet = new GTPGroupSet();
		
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		
		try
		{
			con = PoolBrokerService.getConnection();
			/*
			 * Retrieve groups
			 */
			StringBuilder queryString = new StringBuilder(); 
			queryString.append("select distinct gtp_group.group_id, gtp_group.groupname, gtp_group.company_id ");
			queryString.append("from GTP_USER_GROUP_ROLE_TNX user_group_role_tnx ");
			queryString.append("join GTP_GROUP gtp_group ");
			queryString.append("on user_group_role_tnx.group_id = gtp_group.group_id ");
			queryString.append("where user_id = ? and user_group_role_tnx.tnx_stat_code in(?,?,?)");
			
			preparedStmt = con.prepareStatement(queryString.toString());
			
			ArrayList<Object> bindvalues = new ArrayList<Object>();
			bindvalues.add(userTnx.getId());
			// Any order of the three codes works for IN, but they must still follow the user id.
			bindvalues.add("01");
			bindvalues.add("54");
			bindvalues.add("02");
			Utils.bindValueToPreparedStatement(preparedStmt, bindvalues);
			
			rset = preparedStmt.executeQuery();
			while(rset.next()) {				
				GTPGroup group = GTPSecurity.getGroupInstance();
				group.setId(rset.getInt(1));
				group.setName(rset.getString(2));
				group.setCompanyId(rset.getInt(3));								
				gtpGroupSet.add(group);
			}
		}
		catch (Exception e) {
			throw new GTPException(null, "Error while executing DBSecurityService.getGroupsTnx(GTPUserTnx userTnx)", e);
		} finally {			
			com.oblatro.portal.common.tools.Utils.closeResources(con, preparedStmt, rset);
		}

		return gtpGroupSet;
}

	/**
	 * Get Permissions for given Permissions Criteria
	 * 
	 * @param criteria
	 * @return GTPPermissionSet
	 * @throws DataBackendException
	 */
	@Override
	public GTPPermissionSet getPermissions(Criteria criteria)
			throws DataBackendException {
		Criteria DBCriteria = new Criteria();
		Iterator iterator = criteria.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			DBCriteria.put(PermissionPeer
					.getColumnName((String) entry.getKey()), entry.getValue());
		}
		List permissions = null;
		Connection con = null;
		StringBuilder msg = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			permissions = PermissionPeer.doSelect(criteria, con);

		} catch (Exception e) {
			/*
			 * Treat all these caught exception as the same, for now
			 */
			new GTPException(null, "DBSecurityService : Failed to retrieve permissions", e);
			throw new DataBackendException(msg.append(
					"get permissions: ").append(e.getMessage()).toString());
		} finally {
			com.oblatro.portal.common.tools.Utils.closeResources(con);
		}
		return new GTPPermissionSet(permissions);
	}

	/**
	 * Get Permissions assigned to given GTPRoleTnx
	 * 
	 * @param roleTnx
	 * @param company
	 * @return GTPPermissionSet
	 * @throws DataBackendException
	 * @throws UnknownEntityException
	 */
	@Override
	public GTPPermissionSet getPermissionsTnx(GTPRoleTnx roleTnx,
			GTPCompany company) throws DataBackendException,
			UnknownEntityException {
		boolean roleExists = false;
		List results = null;
		Connection con = null;

		try {
			// Permissions are read only for an existing role. Otherwise control falls past the
			// finally block to UnknownEntityException.
			roleExists = RoleTnxPeer.checkExists(roleTnx, company);
			if (roleExists) {
				Criteria criteria = new Criteria();
				// Permission links are matched on the role's own status and type codes, not just
				// its id.
				criteria.add(RolePermissionTnxPeer.getROLE_ID(), roleTnx
						.getId());
				criteria.add(RolePermissionTnxPeer.getTNX_STAT_CODE(),
						roleTnx.getTnxStatCode());
				criteria.add(RolePermissionTnxPeer.getTNX_TYPE_CODE(),
						roleTnx.getTnxTypeCode());
				criteria.addJoin(RolePermissionTnxPeer.getPERMISSION_ID(),
						"GTP_PERMISSION.PERMISSION_ID");
				con = PoolBrokerService.getConnection();
				results = PermissionPeer.doSelect(criteria, con);
				GTPPermissionSet permissionSet = new GTPPermissionSet();
				for (int i = 0; i < results.size(); i++) {
					permissionSet.add((GTPPermission) results.get(i));
				}
				return permissionSet;
			}
		} catch (Exception e) {
			new GTPException(null, "DBSecurityService : getPermissionsTnx", e);
			throw new DataBackendException(
					"Failed to retrieve permissions of a role from the transaction table");
		} finally {
			com.oblatro.portal.common.tools.Utils.closeResources(con);
		}
		// Reached only when the role does not exist.
		throw new UnknownEntityException("Unknown roleTnx" + roleTnx.getName());
	}

	/**
	 * Get the references for a GTPCompany
	 * 
	 * @param company
	 * @return CustomerReferenceSet
	 * @throws GTPException
	 */
	@Override
	public CustomerReferenceSet getReferences(GTPCompany company) throws GTPException {
		try{
		CustomerReferenceSet customerReferences = new CustomerReferenceSet();
		customerReferences.retrieveByCustomerId(company.getIdAsInteger());
		return customerReferences;
		}
		catch(GTPException gtpException)
		{
			throw gtpException;
		}
	}


	@Override
	public CustomerReferenceSet getReferences(GTPUser user, String product_code)
			throws GTPException {
	
		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());	
		List companyEntities = Entity.retrieveFromCompany(company.getIdAsString());
		// A company without entities falls back to every reference of the company.
		if( companyEntities.size() == 0 )
		{
			return GTPSecurity.getReferences( company );
		}
		CustomerReferenceSet customerReferences = new CustomerReferenceSet();	
		Iterator iterCustomerEntities = user.getEntities( product_code ).iterator();
	
		// Each reference of each of the user's entities for this product is retrieved into the
		// same set.
		while( iterCustomerEntities.hasNext() )
		{
			Entity customerEntity = ( Entity )iterCustomerEntities.next();
			List userReferences = customerEntity.getEntityReferences();
			Iterator iterReferences = userReferences.iterator();
			while( iterReferences.hasNext() )
			{
				String reference = ( String )iterReferences.next();	 
				customerReferences.retrieveByCustomerReference( reference );
			}
		}
		return customerReferences;
	}
	
	/**
	 * Get the references for a GTPCompanyTnx
	 * 
	 * @param company
	 * @return CustomerReferenceTnxSet
	 * @throws GTPException
	 */
	@Override
	public CustomerReferenceTnxSet getReferencesTnx(GTPCompanyTnx company)throws GTPException {
		try{
			CustomerReferenceTnxSet customerReferencesTnx = new CustomerReferenceTnxSet();		
		customerReferencesTnx.retrieveByCustomerIdTnxId(company.getIdAsInteger(),company.getTnxId() );
		return customerReferencesTnx;
		}
		catch(GTPException gtpException)
		{
			throw gtpException;
		}
	}
	
	/**
	 * Get the relations for a GTPCompany
	 * @throws GTPException 
	 * 
	 */
	@Override
	public CompanySet getRelations(GTPCompany company) throws GTPException {
		return GTPSecurity.getRelations(company, null);
	}

}

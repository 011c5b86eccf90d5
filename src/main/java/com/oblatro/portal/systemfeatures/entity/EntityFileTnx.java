/*
 * Holds one entity transaction with its references, accounts and roles, and moves that data
 * between XML, the database, a master EntityFile and XML output. The holder is filled either by
 * parsing an XML document into bulk objects or by loading the header, accounts, references and
 * roles by entity and transaction id. Listing methods run JDBC queries on a pooled connection and
 * turn each row into an EntityTnx. save writes the header, references, derived entity-account
 * links and roles in that order. The public list fields are shared state: toXML, the copy to
 * EntityFile and save read only what the fill or retrieve methods have put in them.
 */
package com.oblatro.portal.systemfeatures.entity;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccountTnx;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityTnx;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.EntityReferenceTnx;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.product.util.EntityRoleTnx;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.account.AccountTnxSet;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceTnxSet;
import com.oblatro.portal.systemfeatures.entityrole.EntityRoleTnxSet;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements BulkObjectHolder so the bulk parser's output map can be poured in through
 * fillFileWith; one instance stands for one entity transaction.
 */
public class EntityFileTnx implements BulkObjectHolder {
	
	private static final Logger LOG = LoggerFactory.getLogger(EntityFileTnx.class);
	
	/**
	 * Reads parameter rows for one company key and parameter id, ordered by key_1. Columns are
	 * read back as service number, service name, standard currency and standard charge.
	 */
	private static final String SQL_SELECT_GTP_PARAM_DATA =
	        "Select key_1, key_2, data_1, data_2  from gtp_param_data  where key_3 = ? and parm_id = ? order by key_1";
	/**
	 * Newest transaction first by tnx_id, so the first row read is the checker time of the latest
	 * transaction with the given status and type codes.
	 */
	private static final String SQL_SELECT_GTP_ENTITY_TNX_GET_CREATION_DATE ="select checker_dttm from GTP_ENTITY_TNX where tnx_stat_code = ? and tnx_type_code = ?  and entity_id = ? order by tnx_id desc";
	/**
	 * Newest first as well; only the first row's maker time is used, giving the most recent
	 * transaction of the given type.
	 */
	private static final String SQL_SELECT_GTP_ENTITY_GET_AMENDEMENT_DATE = "select maker_dttm from GTP_ENTITY_TNX where entity_id = ? and  tnx_type_code = ? order by tnx_id desc";
	/**
	 * Object-data field name bound into the listing queries and used as the key when the value is
	 * put back into ObjectData.
	 */
	private static final String LEGAL_ID_NO ="legal_id_no";
	/**
	 * Lists the account ids and customer references linked to one entity within one transaction.
	 */
	private static final String SQL_SELECT_GTP_ACCOUNT_TNX  ="Select ea.account_id, ea.reference from GTP_ENTITY_ACCOUNT_TNX ea  where ea.tnx_id = ? and ea.entity_id = ?";
	/**
	 * The left join keeps transaction rows whose maker has no user row; their login_id then reads
	 * as null.
	 */
	private static final String SQL_SELECT_GTP_ENTITY_FOR_NOT_ACK_BY_PACKAGE_ID="Select entity.entity_id, entity.abbv_name, entity.name, entity.maker_id, entity.tnx_stat_code, entity.tnx_id, entity.tnx_type_code, maker_user.login_id,entity.checker_id, entity.maker_dttm, entity.checker_dttm  from GTP_ENTITY_TNX entity left join  GTP_USER maker_user on entity.maker_id = maker_user.user_id where entity.tnx_stat_code in (?,?,?) and entity.package_id = ? ";
	
	
	/**
	 * Returns one EntityTnx per transaction row of the package whose status is one of three fixed
	 * codes. Any failure in the query is caught and not rethrown, so the caller gets the rows read
	 * before the error, possibly an empty list.
	 */
	public static List<EntityTnx> getEntityTnx(final String packageId) throws GTPException {
		StringBuilder query = new StringBuilder();
		Connection con = null;
		PreparedStatement pstmt = null;
		List<Object> bindVarList = new ArrayList<Object>();
		// Bind order must match the placeholders: the three status codes of the IN list first,
		// then the package id.
		bindVarList.add("01");
		bindVarList.add("02");
		bindVarList.add("54");
		bindVarList.add(packageId);
		Map reportMap = new HashMap();
		EntityTnx entityTnx = null;
		List<EntityTnx> entityTnxList = new ArrayList<EntityTnx>();
		ResultSet rs = null;
		try {

			con = PoolBrokerService.getConnection();
			query.append(SQL_SELECT_GTP_ENTITY_FOR_NOT_ACK_BY_PACKAGE_ID);
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindVarList);
			rs = pstmt.executeQuery();
			Iterator itr = reportMap.keySet().iterator();
			while (rs.next()) {
				entityTnx = new EntityTnx();
				// Column indexes follow the select list of the package query, from entity_id at 1
				// to checker_dttm at 11.
				entityTnx.setEntity_id(new IdField(rs.getInt(1)));
				entityTnx.getAbbv_name().setValue(rs.getString(2));
				entityTnx.getName().setValue(rs.getString(3));
				// getInt returns 0 for a SQL NULL, so a missing maker id becomes 0 rather than
				// null.
				entityTnx.setMaker_id(new IntegerField(rs.getInt(4)));
				entityTnx.getTnx_stat_code().setValue(rs.getString(5));
				entityTnx.getTnx_id().setValue(rs.getString(6));
				entityTnx.getTnx_type_code().setValue(rs.getString(7));
				entityTnx.setMakerUserName(rs.getString(8));
				// Same JDBC rule: a transaction with no checker gets checker_id 0.
				entityTnx.getChecker_id().setValue(rs.getInt(9));
				// getTimestamp returns null for a NULL column, and that null is what gets wrapped
				// in the DateField.
				entityTnx.setMaker_dttm(new DateField(rs.getTimestamp(10)));
				entityTnx.setChecker_dttm(new DateField(rs.getTimestamp(11)));
				entityTnxList.add(entityTnx);
			}
			// Closed and nulled here so the finally block does not close the result set a second
			// time.
			rs.close();
			rs = null;

		} catch (Exception e) {
			// The exception object is only constructed, so control continues to finally and then
			// returns the list.
			new GTPException(null, "EntityFileTnx : Error in getEntityTnx", e);

		} finally {
			try {

				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				// Runs on success and failure alike so the pooled connection goes back to the
				// pool.
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				GTPException.log("EntityFileTnx: Error in finally of getEntityTnx: ", e);
			}
		}
		return entityTnxList;

	}
	
	
	/**
	 * Leaves every field at its initial empty list, empty set object or new EntityTnx.
	 */
	public EntityFileTnx() {
		super();
	}

	/**
	 * Parses the XML through the entity-save stylesheet into a map of bulk objects keyed by class,
	 * then pours them into this holder. An IOException while reading is rethrown wrapped in
	 * GTPException.
	 */
	public EntityFileTnx(final String xmlString, final String language) throws GTPException {
		this();
		Map bulkObjects = null;
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_ENTITY_SAVE_MC_URL), language);
		}catch(IOException ioe) {
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
	}
	
	/**
	 * Transaction header; save, toXML and the copy to EntityFile all read it through getEntityTnx.
	 */
	public EntityTnx entityTnx = new EntityTnx();
	/**
	 * Filled by fillFileWith or by retrieveEntityTnxFileFromEntityId; save writes each entry and
	 * derives entity-account links from it.
	 */
	public List<EntityReferenceTnx> entityReferenceTnx = new ArrayList<EntityReferenceTnx>();
	/**
	 * Loader whose result list is copied into entityReferenceTnx by
	 * retreiveEntityReferFromEntityId.
	 */
	public EntityReferenceTnxSet entityReferenceTnxSet = new EntityReferenceTnxSet();
	/**
	 * Account transactions from the parsed XML or the database; retrieveEntityFileFromTnxFile
	 * turns each one into an Account.
	 */
	public List<AccountTnx> accountTnx = new ArrayList<AccountTnx>();
	/**
	 * Loader whose result list replaces accountTnx in retreiveAccountsFromEntityId.
	 */
	public AccountTnxSet accountTnxSet = new AccountTnxSet();
	/**
	 * Role transactions; saved last by save and copied into EntityRole objects for the EntityFile.
	 */
	public List<EntityRoleTnx> entityRoles = new ArrayList<EntityRoleTnx>();
	/**
	 * Filled only by retreiveAccountsbyEntityReference, and it is this list, not accountTnx, that
	 * toXML writes under accounts.
	 */
	public List<Account> existingaccounts = new ArrayList<Account>();
	/**
	 * Maps account number to customer reference; filled next to existingaccounts and read by toXML
	 * for customer_account_ref.
	 */
	public HashMap<String, String> accountReferenceMap = new HashMap<String, String>();
	/**
	 * Loader whose result list replaces entityRoles in retreiveEntityRolesFromEntityId.
	 */
	public EntityRoleTnxSet entityRoleTnxSet = new EntityRoleTnxSet();

	public HashMap<String, String> getAccountReferenceMap() {
		return accountReferenceMap;
	}

	public List<AccountTnx> getAccountTnx() {
		return accountTnx;
	}

	public AccountTnxSet getAccountTnxFile() {
		return accountTnxSet;
	}

	/**
	 * Appends creation_date and amend_date elements for the entity by running two queries one
	 * after the other on the same connection. getDate returns java.sql.Date, so only the date part
	 * reaches ConvertTools.
	 */
	public void getCreationDate(StringBuilder xmlResult, EntityTnx entity, RunData data) throws GTPException {
		Connection connection = null;
		PreparedStatement stmt = null;
		Date createDate = null, amendDate = null; 
		ResultSet rset = null;
		try{
			connection = PoolBrokerService.getConnection();	
			// Creation is the newest transaction with status "04" and type "01"; the codes are
			// bound in that order to match the query.
			stmt =  connection.prepareStatement(SQL_SELECT_GTP_ENTITY_TNX_GET_CREATION_DATE);
			stmt.setString(1,"04");
			stmt.setString(2,"01");
			stmt.setString(3,entity.getEntity_id().getStringValue());
			rset = stmt.executeQuery();
			// Only the first row counts because the query sorts newest first; no row leaves
			// createDate null.
			if(rset.next()){
				createDate = rset.getDate(1);
			}
			// The first statement is closed before the second is prepared, so at most one
			// statement is open at a time.
			rset.close();
			stmt.close();
			rset = null;
			stmt = null;	
			
			// The amend query binds entity id first and type "02" second, the reverse of the
			// creation query's order.
			stmt =  connection.prepareStatement(SQL_SELECT_GTP_ENTITY_GET_AMENDEMENT_DATE);
			stmt.setString(1,entity.getEntity_id().getStringValue());
			stmt.setString(2,"02");
			rset = stmt.executeQuery();
			if(rset.next()){
				amendDate = rset.getDate(1);
			}
			
			// A date that was not found is left out entirely rather than written as an empty
			// element.
			if(createDate!= null){
				xmlResult.append("<creation_date>").append(ConvertTools.normalizeXML(createDate,data)).append("</creation_date>");
			}
			if(amendDate!= null){
				xmlResult.append("<amend_date>").append(ConvertTools.normalizeXML(amendDate,data)).append("</amend_date>");
			}
			rset.close();
			stmt.close();
			rset = null;
			stmt = null;
		}catch(Exception e){
			// On failure the resources are closed here and the connection released. A GTPException
			// is thrown only if that cleanup itself fails; otherwise the method returns with
			// whatever was already appended.
			try {
				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception e1) {
				throw new GTPException(null,"Error while processing getCreationDate: ", e);
			}
		}finally{
			// Also runs after the catch block, closing any statement still open and releasing the
			// connection.
			try {
				if (stmt != null) {
					stmt.close();
				}							
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception exc) {
				new GTPException(null, exc);
			}
		}	
	}

	public EntityReferenceTnxSet getEntityReferenceFileTnx() {
		return entityReferenceTnxSet;
	}

	public List<EntityReferenceTnx> getEntityReferenceTnx() {
		return entityReferenceTnx;
	}

	public EntityRoleTnxSet getEntityRoleFileTnx() {
		return entityRoleTnxSet;
	}

	public List<EntityRoleTnx> getEntityRoles() {
		return entityRoles;
	}

	public EntityTnx getEntityTnx() {
		return entityTnx;
	}

	/**
	 * Lists the company's entities for a search screen. Master entities with no pending
	 * transaction appear with fixed codes; entities with a transaction in one of three statuses
	 * appear with their transaction details. Each query's result set is stored in reportMap under
	 * RECORD_ACK or RECORD_NOT_ACK, and all are read at the end into one list.
	 */
	public List getEntityTnx(RunData data, String entitySearchName, String entityAbbvname,String orderCol, String orderType) throws Exception {
		
		// Taken before the try block, so the finally block releases it even if an early step
		// fails.
		Connection con = PoolBrokerService.getConnection();
		 
		// The company comes from the request parameter "company", not from the logged-in user.
		final String companyName = data.getParameters().getString("company");
		final GTPCompany company = GTPSecurity.getCompany(companyName); 
		LOG.info("Retieve List of Entity of Company present in Master-Start");
		// Loaded only to decide which queries run, by splitting them into entities with and
		// without references.
		List companyEntitiesMaster = Entity.retrieveFromCompany(company.getIdAsString());
		LOG.info("Retieve List of Entity of Company present in Master-End");
		LOG.info("Retieve List of Entity of Company present in Tnx-Start");
		List companyEntitiesTnx = EntityTnx.retrieveFromCompanyTnx(company.getIdAsString());
		LOG.info("Retieve List of Entity of Company present in Tnx-End");
		
		// The user's company type and owner bank decide whether a bank filter is added to the
		// queries with references.
		final GTPUser user = (GTPUser) data.getUser();
		GTPCompany custOwnerCompany = GTPSecurity.getCompany(user.getOwnerBankAbbvname());
		StringBuilder query = new StringBuilder();
		PreparedStatement ackPstmt =  null;
		PreparedStatement notAckPstmt =  null;
		List<Object> bindVarList = new ArrayList<Object>();
		Map reportMap = new HashMap();
		EntityTnx entityTnxTemp = null;
		List entityTnxList = new ArrayList();
		ResultSet ackRecords = null;
		ResultSet notAckRecords = null;
		ResultSet entityResultSet = null;
		List companyEntityMasterRef = new ArrayList();
		List companyEntityNoRefMaster = new ArrayList();
		List companyEntityTnxRef = new ArrayList();
		List companyEntityNoRefTnx = new ArrayList();
		try {
			
		
			LOG.info("Checking if List of Entity of Company present in Master is not Empty");
			// Entities that have references go to companyEntityMasterRef and the rest to
			// companyEntityNoRefMaster; an empty master list leaves both empty and both master
			// queries are skipped.
			if(!companyEntitiesMaster.isEmpty()) {
				LOG.info("Iterating list of Entities to find customer Reference");
				for(Iterator ite = companyEntitiesMaster.iterator(); ite.hasNext();) {
					Entity entity = (Entity)ite.next();
					boolean refsize = entity.getEntityReferences().isEmpty();
					if(!refsize) {
						companyEntityMasterRef.add(entity);
					}else {
						companyEntityNoRefMaster.add(entity);
					}
				}
			}
			
			
			// Same split for transaction entities, which decides whether the transaction query
			// with references runs.
			if(!companyEntitiesTnx.isEmpty()) {
				LOG.info("Checking if List of Entity of Company present in Transation is not Empty");
				for(Iterator ite = companyEntitiesTnx.iterator(); ite.hasNext();) {
					EntityTnx entitytnx = (EntityTnx)ite.next();
					boolean refsize = entitytnx.getEntityReferences().isEmpty();
					if(!refsize) {
						companyEntityTnxRef.add(entitytnx);
					}else {
						companyEntityNoRefTnx.add(entitytnx);
					}
				}
			}

			// Runs only when at least one master entity has references.
			if (!companyEntityMasterRef.isEmpty()) {
				// The reference table is listed in FROM without a join condition. The conditions
				// added below are what tie it to the entity, and only for some users.
				query.append(
						"Select distinct entity.entity_id, entity.abbv_name, entity.name, entityobjectdata.string_value from GTP_ENTITY_REFERENCE entityReference, GTP_ENTITY entity left join GTP_ENTITY_OBJECTDATA entityobjectdata on entity.entity_id = entityobjectdata.entity_id and entityobjectdata.name = ? where entity.company_id = ?");

				// Company type "01" users and customers get a bank filter. Only type "01" users
				// also get the join condition on entity_id.
				if ("01".equals(user.getCompanyType()) || (GTPSecurity.isCustomer(data))) {
					query.append(" and entityReference.bank_id = ?");
				}
				if ("01".equals(user.getCompanyType())) {
					query.append(" and entity.entity_id = entityReference.entity_id");
				}

				// Leaves out entities that have a transaction in one of the three status codes, so
				// they are listed only through the transaction queries.
				query.append(
						" and entity.entity_id not in ( Select entitytnx.entity_id from gtp_entity_tnx entitytnx where entitytnx.tnx_stat_code in (? ,? ,?)) ");

				// Binds follow the placeholders in order: field name, company id, optional bank
				// id, three status codes, then any search values added below.
				bindVarList.add(LEGAL_ID_NO);
				bindVarList.add(company.getIdAsInt());
				// Must add the bank id in exactly the cases where the bank filter was appended, or
				// the placeholder count no longer matches the binds.
				if ("01".equals(user.getCompanyType())) {
					bindVarList.add(user.getCompanyId());

				} else if ((GTPSecurity.isCustomer(data))) {
					bindVarList.add(custOwnerCompany.getIdAsInt());
				}
				bindVarList.add("01");
				bindVarList.add("02");
				bindVarList.add("54");
				// Appends the name filters and ORDER BY last, so nothing may be added to the query
				// after this call.
				updateSearchParametersOrderBy(query, bindVarList, entityAbbvname, entitySearchName, orderCol, orderType);

				// Scroll-insensitive, read-only result sets; the rows are read only after all
				// queries have run.
				ackPstmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				LOG.info("Binding Parameters and Executing Query-Master");
				bindDataToStatement(ackPstmt, bindVarList);
				ackRecords = ackPstmt.executeQuery();
				reportMap.put("RECORD_ACK", ackRecords);

			}

			// The buffer and bind list are reset so the next query starts from empty.
			query.setLength(0);
			bindVarList.clear();
			
			// Runs when any master entity lacks references; its result set replaces any earlier
			// RECORD_ACK entry in the map.
			if (!companyEntityNoRefMaster.isEmpty()) {
				// Has no reference table and no bank filter, so its binds are just field name,
				// company id and the three status codes.
				query.append(
						"Select distinct entity.entity_id, entity.abbv_name, entity.name, entityobjectdata.string_value from GTP_ENTITY entity left join GTP_ENTITY_OBJECTDATA entityobjectdata on entity.entity_id = entityobjectdata.entity_id and entityobjectdata.name = ? where entity.company_id = ? and entity.entity_id not in ( Select entitytnx.entity_id from gtp_entity_tnx entitytnx where entitytnx.tnx_stat_code in (? ,? ,?)) ");

				bindVarList.add(LEGAL_ID_NO);
				bindVarList.add(company.getIdAsInt());
				bindVarList.add("01");
				bindVarList.add("02");
				bindVarList.add("54");
				updateSearchParametersOrderBy(query, bindVarList, entityAbbvname, entitySearchName, orderCol, orderType);
				ackPstmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				LOG.info("Binding Parameters and Executing Query-Master");
				bindDataToStatement(ackPstmt, bindVarList);
				ackRecords = ackPstmt.executeQuery();
				reportMap.put("RECORD_ACK", ackRecords);

			}

			// Reset again before the transaction queries.
			query.setLength(0);
			bindVarList.clear();
			LOG.info("Checking if List of Entity of Company present in Transation is not Empty");
			// Runs only when some transaction entity has references.
			if (!companyEntityTnxRef.isEmpty()) {
				// Selects twelve columns; the reading loop below depends on this order, with maker
				// id at 4 through checker time at 12.
				query.append(
						"Select distinct entity.entity_id, entity.abbv_name, entity.name, entity.maker_id, entity.tnx_stat_code, entity.tnx_id, entity.tnx_type_code , entity_objectdata.string_value, maker_user.login_id, entity.checker_id, entity.maker_dttm, entity.checker_dttm  from GTP_ENTITY_REFERENCE_TNX entityReference, GTP_ENTITY_TNX entity left join GTP_ENTITY_OBJECTDATA_TNX entity_objectdata on entity.tnx_id = entity_objectdata.tnx_id and entity_objectdata.name = ?  left join  GTP_USER maker_user on entity.maker_id = maker_user.user_id where entity.company_id = ?");

				// The bank filter and join follow the same user-type rules as the master query
				// with references.
				if ("01".equals(user.getCompanyType()) || (GTPSecurity.isCustomer(data))) {
					query.append(" and entityReference.bank_id = ?");
				}
				if ("01".equals(user.getCompanyType())) {
					query.append(" and entity.entity_id = entityReference.entity_id");
				}
				bindVarList.add(LEGAL_ID_NO);
				bindVarList.add(company.getIdAsInt());

				if ("01".equals(user.getCompanyType())) {
					bindVarList.add(user.getCompanyId());

				} else if ((GTPSecurity.isCustomer(data))) {
					bindVarList.add(custOwnerCompany.getIdAsInt());
				}

				// Appended after the bank filter so the status binds come after the bank id,
				// matching placeholder order.
				query.append(" and entity.tnx_stat_code in (?,?,?) ");
				bindVarList.add("01");
				bindVarList.add("02");
				bindVarList.add("54");

				updateSearchParametersOrderBy(query, bindVarList, entityAbbvname, entitySearchName, orderCol, orderType);
				notAckPstmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				LOG.info("Binding Parameters and Executing Query Transaction");
				bindDataToStatement(notAckPstmt, bindVarList);
				notAckRecords = notAckPstmt.executeQuery();
				// Stored under RECORD_NOT_ACK, the key the reading loop uses for transaction rows.
				reportMap.put("RECORD_NOT_ACK", notAckRecords);

			}

			query.setLength(0);
			bindVarList.clear();
			// Runs whenever the company has any transaction entity, with or without references.
			if (!companyEntitiesTnx.isEmpty()) {
				// Same columns as the transaction query with references but with no reference
				// table or bank filter.
				query.append(
						"Select distinct entity.entity_id, entity.abbv_name, entity.name, entity.maker_id, entity.tnx_stat_code, entity.tnx_id, entity.tnx_type_code , entity_objectdata.string_value, maker_user.login_id, entity.checker_id, entity.maker_dttm, entity.checker_dttm  from GTP_ENTITY_TNX entity left join GTP_ENTITY_OBJECTDATA_TNX entity_objectdata on entity.tnx_id = entity_objectdata.tnx_id and entity_objectdata.name = ?  left join  GTP_USER maker_user on entity.maker_id = maker_user.user_id where entity.company_id = ? ");
				bindVarList.add(LEGAL_ID_NO);
				bindVarList.add(company.getIdAsInt());

				query.append(" and entity.tnx_stat_code in (?,?,?) ");
				bindVarList.add("01");
				bindVarList.add("02");
				bindVarList.add("54");
				updateSearchParametersOrderBy(query, bindVarList, entityAbbvname, entitySearchName, orderCol, orderType);
				notAckPstmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				LOG.info("Binding Parameters and Executing Query Transaction");
				bindDataToStatement(notAckPstmt, bindVarList);
				notAckRecords = notAckPstmt.executeQuery();
				// Whenever this query runs, its result set takes the RECORD_NOT_ACK slot, so it is
				// the one read below.
				reportMap.put("RECORD_NOT_ACK", notAckRecords);

			}

			String actionType = null;
			String entityName = null;
			String entityAbbvName = null;
			int entityId;
			// -1 means no maker company is known, which keeps the company check below from
			// matching.
			int makerCompanyId = -1;
			// HashMap iteration order is unspecified, so the ACK and NOT_ACK groups can come out
			// in either order even though each query is sorted.
			for (Iterator itr = reportMap.keySet().iterator(); itr.hasNext();) {

				actionType = (String) itr.next();
				entityResultSet = (ResultSet) reportMap.get(actionType);
				while (entityResultSet.next()) {
					// Reset for each row so a maker company from an earlier row cannot carry over.
					makerCompanyId = -1;
					entityId = entityResultSet.getInt(1);
					entityAbbvName = entityResultSet.getString(2);
					entityName = entityResultSet.getString(3);
					entityTnxTemp = new EntityTnx();
					entityTnxTemp.setName(new StringField(entityName));
					entityTnxTemp.setAbbv_name(new StringField(entityAbbvName));
					entityTnxTemp.setCompany_abbv_name(new StringField(companyName));
					entityTnxTemp.setEntity_id(new IdField(entityId));
					// Master rows get fixed status "04" and type "05", and column 4 holds the
					// legal id value.
					if (actionType.equals("RECORD_ACK")) {
						entityTnxTemp.setTnx_stat_code(new StringField("04"));
						entityTnxTemp.setTnx_type_code(new StringField("05"));
						ObjectData objectData = new ObjectData();
						objectData.addField(LEGAL_ID_NO, new StringField(entityResultSet.getString(4)));
						entityTnxTemp.setObjectData(objectData);

						entityTnxList.add(entityTnxTemp);
					} else if (actionType.equals("RECORD_NOT_ACK")) {
						// Looks up the maker by maker id to compare the maker's company with the
						// current user's company.
						makerCompanyId = GTPSecurity.getUser(String.valueOf(entityResultSet.getInt(4))).getCompanyId();
						
						entityTnxTemp.setMaker_id(new IntegerField(entityResultSet.getInt(4)));
						entityTnxTemp.setTnx_stat_code(new StringField(entityResultSet.getString(5)));
						entityTnxTemp.setTnx_id(new StringField(entityResultSet.getString(6)));
						entityTnxTemp.setTnx_type_code(new StringField(entityResultSet.getString(7)));
						ObjectData objectData = new ObjectData();
						objectData.addField(LEGAL_ID_NO, new StringField(entityResultSet.getString(8)));
						entityTnxTemp.setMakerUserName(entityResultSet.getString(9));
						entityTnxTemp.setChecker_id(new IntegerField(entityResultSet.getInt(10)));
						entityTnxTemp.setMaker_dttm(new DateField(entityResultSet.getTimestamp(11)));
						entityTnxTemp.setChecker_dttm(new DateField(entityResultSet.getTimestamp(12)));
						entityTnxTemp.setObjectData(objectData);
						// A row is kept when its maker belongs to the user's company. Otherwise it
						// is kept only if its type code is not "01": a type "01" row made by
						// another company is dropped, while a type "02" row from that company is
						// kept.
						if((makerCompanyId != -1 && makerCompanyId==user.getCompanyId())) {
							entityTnxList.add(entityTnxTemp);
						} else if (!"01".equals(entityResultSet.getString(7))) {
								entityTnxList.add(entityTnxTemp);
						}
						
					}

				}

				// Each result set is closed once its rows have been read.
				entityResultSet.close();
			}

		} catch (Exception e) {
			 // The exception is built but not thrown, so a failure returns the entities gathered
			 // so far.
			 new GTPException(null, "EntityFileTnx : Error in getEntityTnx",e);
			   			 
		}  finally {
			try {

				// Closes whatever was opened, in the order listed, then releases the connection.
				if (notAckRecords != null) {
					notAckRecords.close();
				}
				if (ackRecords != null) {
					ackRecords.close();
				}
				if (entityResultSet != null) {
					entityResultSet.close();
				}
				if (ackPstmt != null) {
					ackPstmt.close();
				}
				if (notAckPstmt != null) {
					notAckPstmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				GTPException.log("EntityFileTnx: Error in finally of getEntityTnx: ", e);
			}

		}
		return entityTnxList; 
		}
	public List<Account> getExistingaccounts() {
		return existingaccounts;
	}

	/**
	 * Appends one value_added_services block per "P114" parameter row for the company, then a
	 * total. In edit mode the standard currency and charge come from the held entity's object data
	 * keyed by row position. Otherwise they come from the parameter row itself. Special-charge,
	 * waiver and tax fields are always read from object data keyed by the row's service number.
	 */
	public void getValueAddedServices(String companyAbbvName, StringBuilder xmlResult, boolean isEditMode) throws Exception{
		Connection con = null;
		PreparedStatement stmt =  null;
		// The connection and query are opened before the try block, so a failure here is thrown
		// without reaching the finally block.
		con = PoolBrokerService.getConnection();
		stmt = con.prepareStatement(SQL_SELECT_GTP_PARAM_DATA);
		stmt.setObject(1, companyAbbvName);
		stmt.setObject(2, "P114");
		ResultSet rset = stmt.executeQuery();
		// Field values come from the held header, so it must be loaded before this is called.
		EntityTnx entityTnxTemp = getEntityTnx();
		try{
			// 1-based row counter used for the standard-charge keys and for the total.
			int i = 1;
			while (rset.next())
			{
				xmlResult.append("<value_added_services>");
				xmlResult.append("<value_added_service_name>").append(rset.getString(2)).append("</value_added_service_name>");
				// Example: the third row with key_1 "7" in edit mode reads service_stnd_amt_3 for
				// the standard charge but service_special_amt_7 for the special charge.
				if(isEditMode) {
					StringField stndChargeCcy = (StringField) entityTnxTemp.getObjectData().getField("service_stnd_charge_"+i+"_cur_code");
					if(stndChargeCcy != null){
						xmlResult.append("<std_ccy>").append(stndChargeCcy.getValue()).append("</std_ccy>");
					}
					StringField stndChargeAmt = (StringField) entityTnxTemp.getObjectData().getField("service_stnd_amt_"+i);
					if(stndChargeAmt != null){
					xmlResult.append("<std_charge>").append(stndChargeAmt.getValue()).append("</std_charge>");
					}
				} else {
					// Outside edit mode, parameter columns 3 and 4 give the currency and charge.
					xmlResult.append("<std_ccy>").append(rset.getString(3)).append("</std_ccy>");
					xmlResult.append("<std_charge>").append(rset.getString(4)).append("</std_charge>");
				}
				// key_1 of the parameter row; it keys the remaining object-data lookups and is
				// written as service_number.
				final String serviceNo = rset.getString(1);
				// A field that is absent from object data leaves its element out of the block.
				StringField specialChargeCcy = (StringField) entityTnxTemp.getObjectData().getField("service_special_chge_"+serviceNo+"_cur_code");
				if(specialChargeCcy != null){
					xmlResult.append("<special_charge_ccy>").append(specialChargeCcy.getValue()).append("</special_charge_ccy>");
				}
				StringField specialChargeAmt = (StringField) entityTnxTemp.getObjectData().getField("service_special_amt_"+serviceNo);
				if(specialChargeAmt != null){
					xmlResult.append("<special_charge_amt>").append(specialChargeAmt.getValue()).append("</special_charge_amt>");
				}
				StringField specialChargeExpiry = (StringField) entityTnxTemp.getObjectData().getField("service_special_charge_expiry_"+serviceNo);
				if(specialChargeExpiry != null){
					xmlResult.append("<special_charge_expiry>").append(specialChargeExpiry.getValue()).append("</special_charge_expiry>");
				}
				StringField subscriptionWaive = (StringField) entityTnxTemp.getObjectData().getField("service_subscription_waive_"+serviceNo);
				if(subscriptionWaive != null){
					xmlResult.append("<subscription_waive>").append(subscriptionWaive.getValue()).append("</subscription_waive>");
				}
				// This key has no separator before the number, for example
				// service_waive_expiry_date7.
				StringField waiveExpiryDate = (StringField) entityTnxTemp.getObjectData().getField("service_waive_expiry_date"+serviceNo);
				if(waiveExpiryDate != null){
					xmlResult.append("<waive_expiry_date>").append(waiveExpiryDate.getValue()).append("</waive_expiry_date>");
				}
				StringField localTax = (StringField) entityTnxTemp.getObjectData().getField("local_tax_"+serviceNo);
				if(localTax != null){
					xmlResult.append("<local_tax>").append(localTax.getValue()).append("</local_tax>");
				}
				xmlResult.append("<service_number>").append(serviceNo).append("</service_number>");
				xmlResult.append("</value_added_services>");
				i++;
			}

			// i starts at 1 and goes up once per row, so i-1 is the row count; no rows gives 0.
			xmlResult.append("<total_value_added_services>").append(i-1).append("</total_value_added_services>"); 
			stmt.close();
			stmt = null;

		}catch(Exception e){
			throw new GTPException(null,"Error while processing getValueAddedServices(companyAbbvName,xmlResult), unable to retrieve Value added services :",e);
		}finally{
			try {
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ee) {
						new GTPException(null,ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(null, eee);
			}
		}
	}

	/**
	 * Writes the services from the held entity's object data only, keyed by position 1 to N, where
	 * N is the number of "P114" parameter sets for the company. The parameter rows themselves
	 * supply only that count.
	 */
	public void getValueAddedServices(StringBuilder xmlResult, String companyAbbvName) throws GTPException{

		// The key asks for parameter "P114", company "*", branch "00001" and KEY_3 equal to the
		// company abbreviation.
		ParameterKey pkey = new ParameterKey();
		pkey.setParm_id("P114");
		pkey.setCompany_id("*");
		pkey.addKey("KEY_3", companyAbbvName);
		pkey.setBrch_code("00001");
		List paramDatas = ParameterData.retrieveAllParameterSet(pkey);
		EntityTnx entityTnxTemp = getEntityTnx();
		// Each index is one service slot; for example, three parameter sets give keys ending _1,
		// _2 and _3.
		for(int i=1;i<=paramDatas.size();i++){
			final StringField serviceNumber = (StringField) entityTnxTemp.getObjectData().getField("select_service_"+i);
			// The wrapper element is opened only when select_service_i exists and is not "N". The
			// inner elements below are appended either way.
			if(serviceNumber != null && !serviceNumber.getValue().equals("N")){
				xmlResult.append("<value_added_services>");
			}
			// The key is sevice_name_ followed by the index, spelled as it stands.
			StringField serviceName = (StringField) entityTnxTemp.getObjectData().getField("sevice_name_"+i);
			if(serviceName != null){
				xmlResult.append("<value_added_service_name>").append(serviceName.getValue()).append("</value_added_service_name>");
			}
			StringField stndChargeCcy = (StringField) entityTnxTemp.getObjectData().getField("service_stnd_charge_"+i+"_cur_code");
			if(stndChargeCcy != null){
				xmlResult.append("<std_ccy>").append(stndChargeCcy.getValue()).append("</std_ccy>");
			}
			StringField stndChargeAmt = (StringField) entityTnxTemp.getObjectData().getField("service_stnd_amt_"+i);
			if(stndChargeAmt != null){
				xmlResult.append("<std_charge>").append(stndChargeAmt.getValue()).append("</std_charge>");
			}
			StringField specialChargeCcy = (StringField) entityTnxTemp.getObjectData().getField("service_special_chge_"+i+"_cur_code");
			if(specialChargeCcy != null){
				xmlResult.append("<special_charge_ccy>").append(specialChargeCcy.getValue()).append("</special_charge_ccy>");
			}
			StringField specialChargeAmt = (StringField) entityTnxTemp.getObjectData().getField("service_special_amt_"+i);
			if(specialChargeAmt != null){
				xmlResult.append("<special_charge_amt>").append(specialChargeAmt.getValue()).append("</special_charge_amt>");
			}
			StringField specialChargeExpiry = (StringField) entityTnxTemp.getObjectData().getField("service_special_charge_expiry_"+i);
			if(specialChargeExpiry != null){
				xmlResult.append("<special_charge_expiry>").append(specialChargeExpiry.getValue()).append("</special_charge_expiry>");
			}
			StringField subscriptionWaive = (StringField) entityTnxTemp.getObjectData().getField("service_subscription_waive_"+i);
			if(subscriptionWaive != null){
				xmlResult.append("<subscription_waive>").append(subscriptionWaive.getValue()).append("</subscription_waive>");
			}
			StringField waiveExpiryDate = (StringField) entityTnxTemp.getObjectData().getField("service_waive_expiry_date"+i);
			if(waiveExpiryDate != null){
				xmlResult.append("<waive_expiry_date>").append(waiveExpiryDate.getValue()).append("</waive_expiry_date>");
			}
			StringField localTax = (StringField) entityTnxTemp.getObjectData().getField("local_tax_"+i);
			if(localTax != null){
				xmlResult.append("<local_tax>").append(localTax.getValue()).append("</local_tax>");
			}
			// Closes the wrapper under the same condition that opened it, so opening and closing
			// tags stay paired.
			if(serviceNumber != null && !serviceNumber.getValue().equals("N")){
				xmlResult.append("</value_added_services>");
			}
		}
	}
	
	/**
	 * Loads every account linked to the entity within the transaction, adding each to
	 * existingaccounts and its reference to accountReferenceMap. Failures are logged and not
	 * thrown, so the caller may get only part of the accounts.
	 */
	public void retreiveAccountsbyEntityReference(final String entityId, final String tnxId) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();	
			preparedStmt = con.prepareStatement(SQL_SELECT_GTP_ACCOUNT_TNX);
			// tnx_id is bound first and entity_id second, in the order of the query's
			// placeholders.
			preparedStmt.setString(1, tnxId);
			preparedStmt.setString(2, entityId);
			rset = preparedStmt.executeQuery();
			// Entries are appended, so a second call adds the same accounts to the list again.
			while (rset.next()) {
				final Account accountTemp = new Account();
				BulkReferencesSet referenceSet1 = new BulkReferencesSet();
				referenceSet1.add(new BulkReference("account_id",rset.getString(1)));
				// Each account is loaded by its own query on account_id.
				accountTemp.retrieveFromDB(referenceSet1);
				existingaccounts.add(accountTemp);
				// Keyed by account number; if two rows share a number, the later row's reference
				// replaces the earlier one.
				accountReferenceMap.put(accountTemp.getAccount_no().getValue(), rset.getString(2));
			}
			
			preparedStmt.close();
			preparedStmt = null;
			
		} catch(Exception e) {
			GTPException.log("Error In Fetching the accounts by reference",e);
		} finally {
			try {
				if (preparedStmt != null) {
					try {
						preparedStmt.close();
					} catch (Exception ee) {
						GTPException.log("Error In closing the statement",ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				GTPException.log("Error In closing the statement",eee);
			}		
		}
		
	}
	
	/**
	 * Builds a master EntityFile from the held transaction: one Entity from the header, one
	 * Account per account transaction, one EntityReference per reference and one EntityRole per
	 * role, each list kept in input order.
	 */
	public EntityFile retrieveEntityFileFromTnxFile(){
		
		EntityFile entityFile = new EntityFile();
		
		Entity entity = new Entity();
		// Field values are copied one by one from the header; getEntityTnx is read again for each
		// field.
		entity.getEntity_id().setValue(getEntityTnx().getEntity_id().getValue());
		entity.getAbbv_name().setValue(getEntityTnx().getAbbv_name().getValue());
		entity.getAddress_line_1().setValue(getEntityTnx().getAddress_line_1().getValue());
		entity.getAddress_line_2().setValue(getEntityTnx().getAddress_line_2().getValue());
		entity.getBei().setValue(getEntityTnx().getBei().getValue());
		entity.getBrch_code().setValue(getEntityTnx().getBrch_code().getValue());
		entity.getCompany_abbv_name().setValue(getEntityTnx().getCompany_abbv_name().getValue());
		entity.getCompany_id().setValue(getEntityTnx().getCompany_id().getValue());
		entity.getCountry().setValue(getEntityTnx().getCountry().getValue());
		entity.getEntity_id().setValue(getEntityTnx().getEntity_id().getValue());
		entity.getName().setValue(getEntityTnx().getName().getValue());
		entity.getPackage_id().setValue(getEntityTnx().getPackage_id().getValue());
		entity.getAddress_line_3().setValue(getEntityTnx().getAddress_line_3().getValue());
		entity.getAddress_line_4().setValue(getEntityTnx().getAddress_line_4().getValue());
		entity.getDom().setValue(getEntityTnx().getDom().getValue());	
		// Object data is handed over as the header's own object, not rebuilt field by field.
		entity.setObjectData(getEntityTnx().getObjectData());
		entity.getContact_email().setValue(getEntityTnx().getContact_email().getValue());
		entity.getContact_person().setValue(getEntityTnx().getContact_person().getValue());
		entity.getStreet_name().setValue(getEntityTnx().getStreet_name().getValue());
		entity.getPost_code().setValue(getEntityTnx().getPost_code().getValue());
		entity.getTown_name().setValue(getEntityTnx().getTown_name().getValue());
		entity.getCountry_sub_div().setValue(getEntityTnx().getCountry_sub_div().getValue());
		
		// The entity is attached before the lists are built, so it is present whatever the lists
		// contain.
		entityFile.setEntity(entity);
		
		//Account
		
		final List accountList = new ArrayList();
		// Built from accountTnx, not from existingaccounts, so only accounts that came from XML or
		// retreiveAccountsFromEntityId appear.
		Iterator<AccountTnx> it=getAccountTnx().iterator();
		while(it.hasNext()){
			AccountTnx accountTnxTemp = (AccountTnx)it.next();
			Account account= new Account();
			account.setAccount_id(accountTnxTemp.getAccount_id());
			account.setAccount_no(accountTnxTemp.getAccount_no());
			account.setCur_code(accountTnxTemp.getCur_code());
			account.setBrch_code(accountTnxTemp.getBrch_code());
			account.setObjectData(accountTnxTemp.getObjectData());
			account.setDescription(accountTnxTemp.getDescription());
			account.setFormat(accountTnxTemp.getFormat());
			account.setOwner_type(accountTnxTemp.getOwner_type());
			account.setBank_abbv_name(accountTnxTemp.getBank_abbv_name());
			account.setBank_address_line_1(accountTnxTemp.getBank_address_line_1());
			account.setBank_address_line_2(accountTnxTemp.getBank_address_line_2());
			account.setBank_name(accountTnxTemp.getBank_name());
			account.setActv_flag(accountTnxTemp.getActv_flag());
			account.setBranch_no(accountTnxTemp.getBranch_no());
			account.setBank_id(accountTnxTemp.getBank_id());
			account.setAcct_name(accountTnxTemp.getAcct_name());
			account.setAccount_type(accountTnxTemp.getAccount_type());
			account.setCreated_dttm(accountTnxTemp.getCreated_dttm());
			account.setModified_dttm(accountTnxTemp.getModified_dttm());
			account.setRouting_bic(accountTnxTemp.getRouting_bic());
			account.setNickname(accountTnxTemp.getNickname());
			account.setObjectData(accountTnxTemp.getObjectData());
			accountList.add(account);
		}
		
		entityFile.setAccount(accountList);
		
		List entityReferenceList = new ArrayList();
		// Copies bank, branch, customer, description, reference and entity id into a new
		// EntityReference for each transaction reference.
		Iterator<EntityReferenceTnx> it1 = getEntityReferenceTnx().iterator();
		while(it1.hasNext())
		{
			EntityReference entityReference=new EntityReference();
			EntityReferenceTnx entityRef = (EntityReferenceTnx)it1.next();
			entityReference.getBank_id().setValue(entityRef.getBank_id().getValue());
			entityReference.getBrch_code().setValue(entityRef.getBrch_code().getValue());
			entityReference.getCustomer_abbv_name().setValue(entityRef.getCustomer_abbv_name().getValue());
			entityReference.getCustomer_id().setValue(entityRef.getCustomer_id().getValue());
			entityReference.getDescription().setValue(entityRef.getDescription().getValue());
			entityReference.getReference().setValue(entityRef.getReference().getValue());
			entityReference.getEntity_id().setValue(entityRef.getEntity_id().getValue());
			entityReference.getBank_abbv_name().setValue(entityRef.getBank_abbv_name().getValue());
			entityReferenceList.add(entityReference);
		}
		entityFile.setEntityReference(entityReferenceList);
		
		//Role
		final List entityRoleList = new ArrayList();
		// Roles keep their destination, name and type along with the id and description fields.
		Iterator<EntityRoleTnx> it2 = getEntityRoles().iterator();
		while(it2.hasNext())
		{
			EntityRoleTnx entityRoleTnx = (EntityRoleTnx)it2.next();
			EntityRole entityRole = new EntityRole();
			entityRole.getEntity_id().setValue(entityRoleTnx.getEntity_id().getValue());
			entityRole.getRole_description().setValue(entityRoleTnx.getRole_description().getValue());
			entityRole.getRole_id().setValue(entityRoleTnx.getRole_id().getValue());
			entityRole.setRoleDest(entityRoleTnx.getRoleDest());
			entityRole.setRoleName(entityRoleTnx.getRoleName());
			entityRole.setRoleType(entityRoleTnx.getRoleType());
			entityRoleList.add(entityRole);
			
		}
		entityFile.setEntityRoles(entityRoleList);
		
		return entityFile;
		
	}
	
	/**
	 * Loads the header by entity id, transaction id and company id, then the accounts, references
	 * and roles of that transaction.
	 */
	public void retrieveEntityTnxFileFromEntityId(String entityId, String tnxId, String companyId)throws GTPException {
		
		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("entity_id",entityId));
		referenceSet.add(new BulkReference("tnx_id",tnxId));
		referenceSet.add(new BulkReference("company_id",companyId));
		getEntityTnx().retrieveFromDB(referenceSet);
		// The header must be loaded first: the account lookup uses its abbreviated name, not the
		// entity id.
		String entityName = getEntityTnx().getAbbv_name().getValue();
		retreiveAccountsFromEntityId(entityName,tnxId, companyId);
		retreiveEntityReferFromEntityId(entityId, tnxId);
		retreiveEntityRolesFromEntityId(entityId,tnxId);
		
	}
	
	
	
	/**
	 * Writes the header, then each reference, then an entity-account link per account found for
	 * each customer reference, then each role. Any exception stops the remaining writes and is
	 * rethrown wrapped in GTPException.
	 */
	public void save() throws GTPException
	{
		try
		{	
			// The header goes first; the links below copy its entity id and transaction fields.
			getEntityTnx().saveIntoDB();
			Iterator it = getEntityReferenceTnx().iterator();
			while(it.hasNext())
			{
				EntityReferenceTnx entityRef = (EntityReferenceTnx)it.next(); 
				entityRef.saveIntoDB();
			}
			
			// A second pass over the references, run after all of them have been saved.
			it = getEntityReferenceTnx().iterator();
			while(it.hasNext())
			{
				EntityReferenceTnx entityRef = (EntityReferenceTnx)it.next(); 
				CustomerAccountSet customeraccounset=new CustomerAccountSet();
				// Accounts are found by the reference's text and customer id.
				customeraccounset.retrieveAccountsbyCustomerReferences(entityRef.getReference().getStringValue(),entityRef.getCustomer_id().getValue().toString());
				ArrayList accountsList=(ArrayList)customeraccounset.getListcustrefaccounts();
				
				Iterator accountset=accountsList.iterator();
				// Example: two references that match three and two accounts produce five link
				// rows.
				while(accountset.hasNext())
				{
					Account acc=(Account)accountset.next();
					EntityAccountTnx entityAccountTnx=new EntityAccountTnx();
					entityAccountTnx.getAccount_id().setValue(acc.getAccount_id().getValue());
					entityAccountTnx.getEntity_id().setValue(getEntityTnx().getEntity_id().getValue());
					entityAccountTnx.getReference().setValue(entityRef.getReference().getStringValue());
					
					// Each link takes the transaction id, maker, checker, status, type and return
					// comments from the header, so it belongs to the same transaction.
					entityAccountTnx.setTnx_id(getEntityTnx().getTnx_id());
					entityAccountTnx.setMaker_id(getEntityTnx().getMaker_id());
					entityAccountTnx.setMaker_dttm(getEntityTnx().getMaker_dttm());
					entityAccountTnx.setChecker_id(getEntityTnx().getChecker_id());
					entityAccountTnx.setChecker_dttm(getEntityTnx().getChecker_dttm());
					entityAccountTnx.setTnx_stat_code(getEntityTnx().getTnx_stat_code());
					entityAccountTnx.setTnx_type_code(getEntityTnx().getTnx_type_code());
					entityAccountTnx.setReturn_comments(getEntityTnx().getReturn_comments());
					
						
					entityAccountTnx.saveIntoDB();
				}
			}
			
			
			//Role
			it = getEntityRoles().iterator();
			// Roles are written last, after every link row.
			while(it.hasNext())
			{
				EntityRoleTnx entityRoleTnx = (EntityRoleTnx)it.next();
				entityRoleTnx.saveIntoDB();
			}
		}
		catch(Exception e)
		{
				throw new GTPException(e);
		}
	}

	public void setAccountReferenceMap(HashMap<String, String> accountReferenceMap) {
		this.accountReferenceMap = accountReferenceMap;
	}
	
	public void setAccountTnx(List<AccountTnx> accountTnx) {
		this.accountTnx = accountTnx;
	}

	public void setAccountTnxFile(AccountTnxSet accountTnxSet) {
		this.accountTnxSet = accountTnxSet;
	}
	
	public void setEntityReferenceFileTnx(EntityReferenceTnxSet entityReferenceTnxSet) {
		this.entityReferenceTnxSet = entityReferenceTnxSet;
	}

	public void setEntityReferenceTnx(List<EntityReferenceTnx> entityReferenceTnx) {
		this.entityReferenceTnx = entityReferenceTnx;
	}
	
	public void setEntityRoleFileTnx(EntityRoleTnxSet entityRoleTnxSet) {
		this.entityRoleTnxSet = entityRoleTnxSet;
	}

	public void setEntityRoles(List<EntityRoleTnx> entityRoles) {
		this.entityRoles = entityRoles;
	}

	/**
	 * Replaces the header that save, toXML and the copy to EntityFile read.
	 */
	public void setEntityTnx(EntityTnx entityTnx) {
		this.entityTnx = entityTnx;
	}
		
	public void setExistingaccounts(List<Account> existingaccounts) {
		this.existingaccounts = existingaccounts;
	}

	/**
	 * Builds the XML from the header, the references, existingaccounts and the subscription
	 * package description, in that order.
	 */
	public String toXML(final String language) throws GTPException {
		StringBuilder xmlString = new StringBuilder();

		//entity_tnx
		xmlString.append(getEntityTnx().toXML(language));

		//entity_reference
		if( getEntityReferenceTnx().size()>0){
			// Each reference gets its own entity_reference wrapper; with no references a single
			// empty references element is written instead.
			Iterator it = getEntityReferenceTnx().iterator();
			while(it.hasNext())  {
				xmlString.append("<entity_reference>");
				xmlString.append(((EntityReferenceTnx)it.next()).toXML(language));
				xmlString.append("</entity_reference>");
			}	
		}else{
			xmlString.append("<references/>");
		}

		
		//account
		xmlString.append("<accounts>");
		// Reads existingaccounts, filled by retreiveAccountsbyEntityReference, not accountTnx.
		Iterator it = existingaccounts.iterator();
		while(it.hasNext())  {
			final Account account = (Account)it.next();
			// Accounts whose id field prints as an empty string are skipped.
			if(!StringUtils.isEmpty(account.getAccount_id().toString())){
				xmlString.append("<account>");
				xmlString.append(account.toXML(language));
				// If an account number is not in the map, get returns null and StringBuilder
				// appends the text null.
				xmlString.append("<customer_account_ref>").append(accountReferenceMap.get(account.getAccount_no().getValue())).append("</customer_account_ref>");
				xmlString.append("</account>");
			}
		}
		xmlString.append("</accounts>");
		
	
		// The description is added only when the header carries a package id.
		if(getEntityTnx().getPackage_id().getValue() != null){
			xmlString.append("<subscription_package_description>");
			SubscriptionPackageFile subscriptionPackageUtil = new SubscriptionPackageFile();
			// Loads the package by its id to read its description.
			subscriptionPackageUtil.retriveByPackgeId(new Integer(getEntityTnx().getPackage_id().getValue().intValue()));
			xmlString.append(subscriptionPackageUtil.getSubscriptionPackage().getSubscription_description().getValue());
			xmlString.append("</subscription_package_description>");
		}
		return xmlString.toString();
	}

	/**
	 * Loads the account transactions by entity abbreviated name, transaction id, company id and
	 * the fixed code "01".
	 */
	private void retreiveAccountsFromEntityId(final String entityName, final String tnxId, final String companyId)throws GTPException {
		// The loader holds the result and the next line copies its list into accountTnx.
		accountTnxSet.retrieveAccountsTnxFromEntityTnx(entityName,tnxId,companyId,"01");
		setAccountTnx(accountTnxSet.getListAccountTnx());
	}
	
	/**
	 * Replaces entityReferenceTnx with the loader's list instead of appending to it.
	 */
	private void retreiveEntityReferFromEntityId(String entityId, String tnxId)throws GTPException {
		entityReferenceTnxSet.retrieveEntityReferenceFromEntity(entityId,tnxId);
		setEntityReferenceTnx(entityReferenceTnxSet.getListEntityReferenceTnx());
	}
	
	/**
	 * Replaces entityRoles with the loader's list.
	 */
	private void retreiveEntityRolesFromEntityId(String entityId, String tnxId)throws GTPException {
		entityRoleTnxSet.retrieveEntityRolesFromEntity(entityId,tnxId);
		setEntityRoles(entityRoleTnxSet.getListEntityRoleTnx());
	}
	
	/**
	 * Binds the list in order to placeholders 1, 2, 3 and so on, so the list must follow the
	 * placeholder order of the query text.
	 */
	protected void bindDataToStatement(PreparedStatement pstmt, List<Object> bindvarList) throws SQLException {
		int index = 1;
		for (Object obj : bindvarList) {
			pstmt.setObject(index++, obj);
		}
	}
	
/**
 * Appends the optional name filters and then ORDER BY to the query, adding the filter values to
 * the binds in the same order. It must be the last change to the query, since nothing valid can
 * follow ORDER BY.
 */
protected void updateSearchParametersOrderBy(StringBuilder query, List<Object> bindvarList, String abbvName,
														String entityName, String orderCol, String orderType) {
				// A null or empty value adds no filter.
				if (abbvName != null && !"".equals(abbvName)) {
						// Asterisks become SQL wildcards and matching ignores case: "ab*" appends
						// a LIKE condition bound to "AB%", while "ab" appends an equality bound to
						// "AB".
						if (abbvName.contains("*")) {
							query.append(" and UPPER(entity.abbv_name) like ? ");
							bindvarList.add(abbvName.replace('*', '%').toUpperCase());
						} else {
							query.append(" and UPPER(entity.abbv_name) = ? ");
							bindvarList.add(abbvName.toUpperCase());
						}						
				}
				// Same rule for the full name column.
				if (entityName != null && !"".equals(entityName)) {
						if (entityName.contains("*")) {
							query.append(" and UPPER(entity.name) like ? ");
							bindvarList.add(entityName.replace('*', '%').toUpperCase());
						} else {
							query.append(" and UPPER(entity.name) = ? ");
							bindvarList.add(entityName.toUpperCase());
						}						
				}			

				// The column is pasted into the SQL text, so it is accepted only if made of word
				// characters and dots. "entity.name" is accepted, while "name desc" fails the
				// pattern and no ordering is added.
				if (orderCol != null && orderCol.matches("[\\w.]+")) {
					query.append(" order by ").append(orderCol);
					// The direction is added only for asc or desc in any case; any other value
					// leaves the database default.
					if (orderType != null && orderType.matches("(?i)asc|desc")) {
						query.append(" ").append(orderType);
					}
				}
			}
	

	/**
	 * Pours the parsed bulk objects into this holder. Only the first entity transaction is taken;
	 * references, accounts and roles are appended to the existing lists, and a missing key leaves
	 * its part unchanged.
	 */
	@Override
	public void fillFileWith(Map bulkObjects) {
		List entityTnxTemp;
		// An empty list under this key would make next() throw NoSuchElementException.
		if((entityTnxTemp = (List)bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_TNX))!=null)
			this.setEntityTnx((EntityTnx)entityTnxTemp.iterator().next());
		
		// Appends rather than replaces, so filling twice doubles the references.
		if((bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_REFERENCE_TNX))!=null){
			Iterator ite = ((List)bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_REFERENCE_TNX)).iterator();
			while (ite.hasNext())
				this.getEntityReferenceTnx().add((EntityReferenceTnx)ite.next());
		}
		
		// Parsed account transactions go to accountTnx, which save does not write and toXML does
		// not read.
		if((bulkObjects.get(TechnicalResourceProvider.CLASS_ACCOUNT_TNX))!=null){
			Iterator ite = ((List)bulkObjects.get(TechnicalResourceProvider.CLASS_ACCOUNT_TNX)).iterator();
			while (ite.hasNext())
				this.getAccountTnx().add((AccountTnx)ite.next());
		}
		// Role transactions are appended in document order.
		if((bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_ROLE_TNX))!=null){
			Iterator ite = ((List)bulkObjects.get(TechnicalResourceProvider.CLASS_ENTITY_ROLE_TNX)).iterator();
			while (ite.hasNext())
				this.getEntityRoles().add((EntityRoleTnx)ite.next());
		}
	}
}

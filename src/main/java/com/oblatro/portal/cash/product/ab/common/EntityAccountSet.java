/*
 * Answers whether an account is linked to an entity, and loads entity-account links from the
 * GTP_ENTITY_ACCOUNT, GTP_ACCOUNT and GTP_ENTITY_ACCOUNT_TNX tables. Callers check a link in one
 * of three ways: against the user's preloaded account set, with a fresh query per call, or against
 * a company-wide map that GTPSecurity provides and that is refreshed in ApplicationCache on a
 * miss. Each retrieval borrows a pooled connection from PoolBrokerService and hands it back in a
 * finally block. The two company loaders build their per-entity groups by assuming rows arrive
 * sorted by entity id. The class keeps no instance state, and its bulk-holder method is empty.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.util.security.DataBackendException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every lookup is a static method that works only on its arguments and the database. The class
 * exists as an instance only to satisfy BulkObjectHolder.
 */
public class EntityAccountSet implements BulkObjectHolder {

	  /**
	   * Used only when retrieveCompanyEntityAccounts hits an SQLException; the other methods
	   * report problems through GTPException.
	   */
	  private static final Logger LOG = LoggerFactory.getLogger(EntityAccountSet.class);
	  
  /**
   * The inner joins return only links whose account and entity rows both exist. Accounts with
   * owner_type '09' are left out, so retrieveEntityAccount and the hasAccount overloads built on
   * it never match such accounts.
   */
  private static final String SQL_SELECT_ACCOUNTS_FROM_ENTITY = "select ea.account_id from GTP_ENTITY_ACCOUNT ea join GTP_ACCOUNT a on ea.account_id = a.account_id join GTP_ENTITY e on ea.entity_id = e.entity_id where ea.entity_id = ? and a.owner_type <> '09'";

  /**
   * Reads the link table alone, with no join, so unlike the query above it also returns accounts
   * of owner_type '09' and links whose account row is absent.
   */
  private static final String SQL_SELECT_ACCOUNTS_FROM_ENTITY_WITH_NICK_NAME = "select ea.account_id, nick_name from GTP_ENTITY_ACCOUNT ea where ea.entity_id = ?";

  private static final String SQL_SELECT_ENTITIES_FROM_ENTITY_ACCOUNT = "select ea.entity_id, nick_name from GTP_ENTITY_ACCOUNT ea where ea.account_id = ?";

  /**
   * ORDER BY entity_id keeps each entity's rows together. Both company loaders rely on this when
   * they start a new group only at a change of entity id.
   */
  private static final String SQL_SELECT_COMPANY_ENTITY_ACCOUNTS = "SELECT a.entity_id, a.account_id, b.account_no FROM GTP_ENTITY_ACCOUNT a JOIN GTP_ACCOUNT b "
  	+ "ON a.account_id = b.account_id AND a.entity_id IN (SELECT entity_id FROM GTP_ENTITY WHERE company_id= ? ) ORDER BY a.entity_id";
  
  /**
   * Has no WHERE clause of its own; retrieveEntityAccounts appends an IN list with one placeholder
   * per requested entity id.
   */
  private static final String SQL_SELECT_ENTITY_ACCOUNTS = "select entity_id, account_id, nick_name from GTP_ENTITY_ACCOUNT";
  
  private static final String SQL_SELECT_ENTITIES_FROM_ENTITY_ACCOUNT_TNX = "select ea.entity_id from GTP_ENTITY_ACCOUNT_TNX ea where ea.account_id = ? and ea.tnx_id = ?";

  /**
   * Same table as above but with no tnx_id filter, so the transaction id is read back from each
   * row.
   */
  private static final String SQL_SELECT_ENTITIES_FROM_ENTITY_ACCOUNT_TNX_WITHOUT_TNX_ID = "select ea.entity_id, ea.tnx_id from GTP_ENTITY_ACCOUNT_TNX ea where ea.account_id = ?";


  /** This method check if the account entered is linked to the entity
   * within the accounts of the user
   * @param entityId the selected entity id
   * @param accountId account entered
   * @param userAccounts the user accounts
   * @return true if the account is valid
   */
	public static boolean checkEntityHasAccount(int entityId, Integer accountId, UserAccountSet userAccounts) {
		// retrieve accounts for an entity
    final List<EntityAccount> entityAccountPairs = (List<EntityAccount>) userAccounts.getUserEntityAccounts().get(entityId);

    // The map must hold a list for entityId, because the loop iterates whatever get returns. Ids
    // are compared by value with equals, not by reference.
    for (final EntityAccount entityAccountPair : entityAccountPairs) {
      if (entityAccountPair.getAccount_id().getValue().equals(accountId)) {
        return true;
      }
    }
    return false;

  }

  /** This method check if the account entered is linked to the entity
   * @param accountId account entered
   * @param entity the selected entity
   * @return true if the account is valid
   */
  public static boolean hasAccount(Integer accountId, Entity entity) throws GTPException {
    // Each call runs a new query rather than using a cache, so the answer reflects the database at
    // that moment and leaves out owner_type '09' accounts.
    final List<EntityAccount> entityAccountPairs = retrieveEntityAccount(entity.getEntity_id().getValue());

	  for (final EntityAccount entityAccountPair : entityAccountPairs) {
      if (entityAccountPair.getAccount_id().getValue().equals(accountId)) {
        return true;
      }
    }
    return false;
  }

  
  /**
   * Checks the cached company map first and reloads it from the database only on a miss. Example:
   * company 7, entity 12, account 30 absent from the cached map; the map is reloaded, stored under
   * "7", and entity 12 is checked again.
   */
  public static boolean hasAccount(Integer accountId, int entityId, int companyId) throws DataBackendException {

  	Map<Integer, TreeMap<Integer, String>> entityAccounts = GTPSecurity.getEntityAccountsMap(companyId);
  	// The entity may have no entry in the company map; a missing entry falls through to the
  	// reload below.
  	TreeMap<Integer, String> accountsForEntity = (TreeMap<Integer, String>) entityAccounts.get(entityId);
  	
  	// accountId must not be null here, because a TreeMap with natural ordering throws
  	// NullPointerException on a null key.
  	if (accountsForEntity != null && accountsForEntity.containsKey(accountId)) {
      return true;
  	}
  	
  	// The ApplicationCache entry for the company is keyed by the company id written as decimal
  	// text.
  	String key = companyId + "";
  	
  	// not found in the cached map: reload it from the database and refresh the cache
  	entityAccounts = retrieveCompanyEntityAccountsMap(companyId);

    // The freshly loaded map is wrapped and stored in the "companyEntityAccountsMap" region, so
    // later calls for any entity of the same company read the refreshed data.
    CachedObject cachedObject = new CachedObject(entityAccounts);
    final ApplicationCache applicationCache = ApplicationCache.getInstance();
    applicationCache.updateCacheData("companyEntityAccountsMap", key, cachedObject);

    accountsForEntity = (TreeMap<Integer, String>) entityAccounts.get(entityId);
    
    // A second miss returns false without another reload, so each miss costs exactly one
    // company-wide query.
    return (accountsForEntity != null && accountsForEntity.containsKey(accountId));
    
  }  

  /** This method check if the account entered is linked to the entity
   * @param accountNumber account number
   * @param entity the selected entity
   * @return true if the account is valid
   */
	public static boolean hasAccount(String accountNumber, Entity entity) throws GTPException {
	  
		// Resolves the account number to an account record, scoped by the entity's abbreviated
		// name and company id, so that its id can be compared against the entity's links.
		AccountSet accountSet = new AccountSet();
	  accountSet.retrieveAccountFromAccountNo(entity.getAbbv_name().getValue(), entity.getCompany_id().getValue(), accountNumber);

	  Account account =  accountSet.getAccount();
	  
	  final List<EntityAccount> entityAccountPairs = retrieveEntityAccount(entity.getEntity_id().getValue());

	  for (final EntityAccount entityAccountPair : entityAccountPairs) {
      // Compares by account id, not by number, so the match goes through the same
      // owner-type-filtered query as the Integer overload.
      if (entityAccountPair.getAccount_id().getValue().equals(account.getAccount_id().getValue())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Looks only at the cached company map and never reloads it, unlike the Integer overload. A
   * number added after the cache was filled is not seen until some other call refreshes the entry.
   */
  public static boolean hasAccount(String accountNumber, int entityId, int companyId) throws DataBackendException {

  	Map<Integer, TreeMap<Integer, String>> entityAccounts = GTPSecurity.getEntityAccountsMap(companyId);
  	TreeMap<Integer, String> accountsForEntity = (TreeMap<Integer, String>) entityAccounts.get(entityId);
  	
  	// Account numbers are the map's values, so containsValue scans every account of the entity in
  	// turn. Example: {100="A1", 101="B2"} with "B2" gives true.
  	return accountsForEntity != null && accountsForEntity.containsValue(accountNumber);
  }  
  
  /** Retrieve Company Entity Accounts
  *
  * @param companyID (int) the company id
  * @return a map of entity id to its Account list 
  * @throws DataBackendException,GTPException
  */
 public static Map<Integer, List<Account>> retrieveCompanyEntityAccounts(int companyID) throws GTPException, DataBackendException {

   // retrieve accounts id
 	 Map<Integer, List<Account>> entityAccountsMap = new HashMap<Integer, List<Account>>();
 	 
   Connection con = null;
   PreparedStatement preparedStmt = null;
   ResultSet rset = null;

   try {
     con = PoolBrokerService.getConnection();

     preparedStmt = con.prepareStatement(SQL_SELECT_COMPANY_ENTITY_ACCOUNTS);
     // The company id is bound as an int here, while retrieveCompanyEntityAccountsMap binds the
     // same parameter as text.
     preparedStmt.setInt(1, companyID);
     
     rset = preparedStmt.executeQuery();
     
     Integer lastEntityId = null;
     List<Account> entityAccountList = null;
     
     while (rset.next()) {
     	
    	// getInt returns 0 for a SQL NULL, so entityId is never null and equals can be called on
    	// it safely.
    	Integer entityId = rset.getInt(1);
    	Integer account_id = rset.getInt(2);
    	String account_no = rset.getString(3);
    	Account account = new Account();
    	 
    	account.setAccount_id(new IdField(account_id));
    	account.setAccount_no(new StringField(account_no));
    	
    	// Rows for the same entity as the previous row join the current list; any other row starts
    	// a new one. Example: rows (5,100), (5,101), (8,200) give {5=[100,101], 8=[200]}.
    	if(entityId.equals(lastEntityId) && entityAccountList != null) {
    	   entityAccountList.add(account);
    	   continue;
     	}
    	 
    	entityAccountList = new ArrayList<Account>();
    	entityAccountList.add(account);
    	
    	// put replaces any earlier list for the same id, so unsorted rows would keep only an
    	// entity's last run. The ORDER BY in the query prevents this.
    	entityAccountsMap.put(entityId, entityAccountList);
    	
    	lastEntityId = entityId;
      }

     // The finally block still runs after this return, so the connection is released on success as
     // well as on failure.
     return entityAccountsMap;

   } catch (SQLException e) {
	   // SQL failures are logged with their cause and reported as DataBackendException; any other
	   // failure becomes a GTPException carrying the cause.
	   LOG.error("Error while fetching account balances from the database for the Home Page", e);
     throw new DataBackendException("Error while fetching account balances from the database for the Home Page");
   } catch (Exception e) {
     throw new GTPException(null,"Error while fetching account balances from the database for the Home Page", e);
   }finally {
     try {
       if (rset != null) { try { rset.close(); rset = null; }  catch (Exception ee) {new GTPException(null,ee);}}
       if (preparedStmt != null) { try { preparedStmt.close(); preparedStmt = null; } catch (Exception ee) { new GTPException(null,ee);}}   
       PoolBrokerService.releaseConnection(con);
     } catch (Exception eee) { new GTPException(null,eee);}
   }
 }
 
 
  /** Retrieve Company Entity Accounts Map 
  *
  * @param companyID (int) the company id
  * @return a map of entity id to its (account id, account number) map 
  * @throws DataBackendException
  */
	public static Map<Integer, TreeMap<Integer, String>> retrieveCompanyEntityAccountsMap(int companyID)
			throws DataBackendException {
		// retrieve accounts id
		Map<Integer, TreeMap<Integer, String>> entityAccountsMap = new HashMap<Integer, TreeMap<Integer, String>>();

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();

			preparedStmt = con.prepareStatement(SQL_SELECT_COMPANY_ENTITY_ACCOUNTS);
			// GTP_ENTITY.company_id holds the id as text (Entity.company_id is a string field)
			preparedStmt.setString(1, Integer.toString(companyID));

			rset = preparedStmt.executeQuery();

			Integer lastEntityId = null;
			TreeMap<Integer, String> entityAccountList = null;

			while (rset.next()) {

				Integer entityId = rset.getInt(1);
				Integer account_id = rset.getInt(2);
				String account_no = rset.getString(3);

				// Each entity's accounts are kept in a TreeMap keyed by account id, so they
				// iterate in ascending id order. A repeated account id overwrites the earlier
				// account number.
				if (entityId.equals(lastEntityId) && entityAccountList != null) {
					entityAccountList.put(account_id, account_no);
					continue;
				}

				entityAccountList = new TreeMap<Integer, String>();
				entityAccountList.put(account_id, account_no);

				// The same grouping rule as retrieveCompanyEntityAccounts applies, with the same
				// reliance on rows being sorted by entity id.
				entityAccountsMap.put(entityId, entityAccountList);

				lastEntityId = entityId;
			}

		} catch (SQLException e) {
			// Any failure reaches the caller as a DataBackendException; no partial map is returned.
			throw new DataBackendException("Error while retrieving company entity accounts");
		} catch (Exception e) {
			throw new DataBackendException("Error while retrieving company entity accounts");
		} finally {
			try {
				if (rset != null) {
					try {
						rset.close();
						rset = null;
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				}
				if (preparedStmt != null) {
					try {
						preparedStmt.close();
						preparedStmt = null;
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(null, eee);
			}
		}

		// Returns an empty map when the company has no linked accounts.
		return entityAccountsMap;

	}

	
  
  /** Retrieve Entities from an Account
  *
  * @param accountId (int) the account id
  */
 public static List<EntityAccount> retrieveEntitiesFromEntityAccount(int accountId) {

   // retrieve accounts id
   Connection con = null;
   PreparedStatement preparedStmt = null;
   ResultSet rset = null;
   final List<EntityAccount> entityAccounts = new ArrayList<EntityAccount>();

   try {
     con = PoolBrokerService.getConnection();

     // retrieve accounts
     preparedStmt = con.prepareStatement(SQL_SELECT_ENTITIES_FROM_ENTITY_ACCOUNT);
     // Gives one EntityAccount per entity linked to the account, carrying that link's nick name.
     preparedStmt.setInt(1, accountId);

     rset = preparedStmt.executeQuery();

     while (rset.next()) {
       final EntityAccount entityAccount = new EntityAccount();
       entityAccount.getEntity_id().setValue(rset.getInt(1));
       entityAccount.getAccount_id().setValue(accountId);
       entityAccount.getNick_Name().setValue(rset.getString(2));
       entityAccounts.add(entityAccount);
     }

     // Closing and clearing the statement here stops the finally block from closing it a second
     // time.
     preparedStmt.close();
     preparedStmt = null;

   } catch (Exception e) {
     new GTPException(null,"Error while processing entityAccountSet.retrieveEntityAccount, unable to retrieve entities from account id:" + accountId, e);
   } finally {
     try {
       if (preparedStmt != null) { try { preparedStmt.close(); } catch (Exception ee) { new GTPException(null,ee);}}
       PoolBrokerService.releaseConnection(con);
     } catch (Exception eee) { new GTPException(null,eee);}
   }
   return entityAccounts;
 }
  
  
  /** Retrieve Entities from an Account Transaction
  * @param accountId (int) the account id
  * @param tnx_id (String) the transaction id
  */
 public static List<EntityAccountTnx> retrieveEntitiesFromEntityAccountTnx(int accountId, String tnx_id) {

   // retrieve accounts id
   Connection con = null;
   PreparedStatement preparedStmt = null;
   ResultSet rset = null;
   final List<EntityAccountTnx> entityAccountsTnx = new ArrayList<EntityAccountTnx>();

   try {
     con = PoolBrokerService.getConnection();

     // retrieve accounts
     preparedStmt = con.prepareStatement(SQL_SELECT_ENTITIES_FROM_ENTITY_ACCOUNT_TNX);
     preparedStmt.setInt(1, accountId);
     // The transaction id is bound as text and copied unchanged into every result, since the query
     // filters on it.
     preparedStmt.setString(2, tnx_id);

     rset = preparedStmt.executeQuery();

     while (rset.next()) {
       final EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
       entityAccountTnx.getEntity_id().setValue(rset.getInt(1));
       entityAccountTnx.getAccount_id().setValue(accountId);
       entityAccountTnx.getTnx_id().setValue(tnx_id);
       entityAccountsTnx.add(entityAccountTnx);
     }

     preparedStmt.close();
     preparedStmt = null;

   } catch (Exception e) {
     new GTPException(null,"Error while processing entityAccountSet.retrieveEntityAccount, unable to retrieve entites from account id:" + accountId, e);
   } finally {
     // Connection, statement and result set are all handed to Utils.closeResources for cleanup,
     // whether the query succeeded or not.
     Utils.closeResources(con, preparedStmt, rset);   
   }
   return entityAccountsTnx;
 }
 
 
 /** Retrieve Entities from an Account Transaction
  * @param accountId (int) the account id
  */
public static List<EntityAccountTnx> retrieveEntitiesFromEntityAccountTnx(int accountId) throws GTPException {

  // retrieve accounts id
  Connection con = null;
  PreparedStatement preparedStmt = null;
  ResultSet rset = null;
  final List<EntityAccountTnx> entityAccountsTnx = new ArrayList<EntityAccountTnx>();

  try {
    con = PoolBrokerService.getConnection();

    // retrieve accounts
    preparedStmt = con.prepareStatement(SQL_SELECT_ENTITIES_FROM_ENTITY_ACCOUNT_TNX_WITHOUT_TNX_ID);
    preparedStmt.setInt(1, accountId);

    rset = preparedStmt.executeQuery();

    while (rset.next()) {
      final EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
      entityAccountTnx.getEntity_id().setValue(rset.getInt(1));
      entityAccountTnx.getAccount_id().setValue(accountId);
      // Without a tnx_id filter, each row's own transaction id is read back, so one account can
      // give several entries for the same entity.
      entityAccountTnx.getTnx_id().setValue(rset.getString(2));
      entityAccountsTnx.add(entityAccountTnx);
    }
  } catch (Exception e) {
    // Failures reach the caller as a GTPException that wraps the cause and names the account id.
    throw new GTPException(null,"Error while processing entityAccountSet.retrieveEntityAccount, unable to retrieve entites from account id:" + accountId, e);
  } finally {
    Utils.closeResources(con, preparedStmt, rset);   
  }
  return entityAccountsTnx;
}

 /** Retrieve accounts from an entity
  *
  * @param entityId (int) the entity id
  */
 public static List<EntityAccount> retrieveEntityAccount(int entityId) {

   // retrieve accounts id
   Connection con = null;
   PreparedStatement preparedStmt = null;
   ResultSet rset = null;
   final List<EntityAccount> entityAccounts = new ArrayList<EntityAccount>();
   try {
     con = PoolBrokerService.getConnection();

     // retrieve accounts
     preparedStmt = con.prepareStatement(SQL_SELECT_ACCOUNTS_FROM_ENTITY);
     // Only entity and account ids are filled in; the nick name stays unset, and
     // retrieveEntityAccountWithNickName reads it.
     preparedStmt.setInt(1, entityId);

     rset = preparedStmt.executeQuery();

     while (rset.next()) {
       final EntityAccount entityAccount = new EntityAccount();
       entityAccount.getEntity_id().setValue(entityId);
       entityAccount.getAccount_id().setValue(rset.getInt(1));
       entityAccounts.add(entityAccount);
     }

     preparedStmt.close();
     preparedStmt = null;

   } catch (Exception e) {
     new GTPException(null,"Error while processing entityAccountSet.retrieveEntityAccount, unable to retrieve accounts from entity id:" + entityId, e);
   } finally {
     try {
       if (preparedStmt != null) { try { preparedStmt.close(); } catch (Exception ee) { new GTPException(null,ee);}}
       PoolBrokerService.releaseConnection(con);
     } catch (Exception eee) { new GTPException(null,eee);}
   }
   return entityAccounts;
 }

   
  /**
   * Retrieve Entity Accounts for a list of entities 
   * @param commaSeperatedEntityIds comma separated ids of the entities
   * @returns map key = entity id and value = list of entityAccount. 
   */
  public static Map<Integer, List<EntityAccount>> retrieveEntityAccounts(String commaSeperatedEntityIds) throws GTPException {
    // retrieve accounts id
    Map<Integer, List<EntityAccount>> entityAccountsMap = new HashMap<Integer, List<EntityAccount>>();
    
    // A null or empty string returns an empty map without touching the database.
    if(StringUtils.isEmpty(commaSeperatedEntityIds)) {
        return entityAccountsMap;	
    }
    
    Connection con = null;
    PreparedStatement preparedStmt = null;
    ResultSet rset = null;
    
	try {
	    // Each piece must be plain integer text, or parseInt throws and the method fails with
	    // GTPException. "3,9," splits to ["3","9"] because String.split drops trailing empty
	    // strings, but ",3" yields an empty first piece that fails to parse, as does "3, 9" with
	    // its space.
	    String[] entityIds = commaSeperatedEntityIds.split(",");
	    con = PoolBrokerService.getConnection();
	    // retrieve accounts
	    StringBuilder query = new StringBuilder();
	    
	    query.append(SQL_SELECT_ENTITY_ACCOUNTS)
	      .append(" where entity_id in (");
	    // Adds one placeholder per id. Example: "3,9" builds "... where entity_id in (?,?) order
	    // by entity_id".
	    for(int i = 1; i <= entityIds.length; i++){
	        if(i != 1){
	            query.append(",");
	        }
	        query.append("?");
	    }    
	    query.append(") order by entity_id");
	    preparedStmt = con.prepareStatement(query.toString());
	    for(int i = 1; i <= entityIds.length; i++){
	      // Placeholders are numbered from 1, so parameter i takes array element i-1.
	      preparedStmt.setInt(i, Integer.parseInt(entityIds[i-1]));
	    }
	    
	    rset = preparedStmt.executeQuery();
	    
	      while (rset.next()) {
	        Integer entityId = rset.getInt(1);
	          EntityAccount entityAccount = new EntityAccount();
	          entityAccount.getEntity_id().setValue(entityId);
	          entityAccount.getAccount_id().setValue(rset.getInt(2));
	          entityAccount.getNick_Name().setValue(rset.getString(3));
	          
	          // Grouping goes through a map lookup rather than the previous row, so this loop
	          // would be correct even if the rows were not sorted.
	          if(entityAccountsMap.containsKey(entityId)) {
	            List<EntityAccount> entityAccountList = entityAccountsMap.get(entityId);
	            entityAccountList.add(entityAccount);
	          } else {
	              List<EntityAccount> entityAccountList = new ArrayList<EntityAccount>();
	              entityAccountList.add(entityAccount);
	              entityAccountsMap.put(entityId, entityAccountList);
	          }
	        
	      }
	      // Both are closed and cleared here so that the finally block skips them after a
	      // successful run.
	      preparedStmt.close();
	      preparedStmt = null;
	      rset.close();
          rset = null;
	 } catch (Exception e) {
	     throw new GTPException(null, "Error while executing EntityAccountSet.retrieveEntityAccounts(String commaSeperatedEntityIds):"+commaSeperatedEntityIds, e);
	 } finally {
	      try {
	          // In this method, close failures are written to the log through GTPException.log.
	          if (preparedStmt != null) { try { preparedStmt.close(); } catch (Exception ee) { GTPException.log("error in closing resource", ee);}}
	          if (rset != null) { try { rset.close(); } catch (Exception ee) { GTPException.log("error in closing resource", ee);}}
	          PoolBrokerService.releaseConnection(con);
	        } catch (Exception eee) { GTPException.log("error in closing resource", eee);}
	 }
	  
	  return entityAccountsMap;
   }


 /** Retrieve accounts from an entity
  *
  * @param entityId (int) the entity id
  */
 public static List<EntityAccount> retrieveEntityAccountWithNickName(int entityId) {

   // retrieve accounts id
   Connection con = null;
   PreparedStatement preparedStmt = null;
   ResultSet rset = null;
   final List<EntityAccount> entityAccounts = new ArrayList<EntityAccount>();

   try {
     con = PoolBrokerService.getConnection();

     // retrieve accounts
     preparedStmt = con.prepareStatement(SQL_SELECT_ACCOUNTS_FROM_ENTITY_WITH_NICK_NAME);
     // Uses the query without the GTP_ACCOUNT join, so the returned list can include accounts that
     // retrieveEntityAccount leaves out.
     preparedStmt.setInt(1, entityId);

     rset = preparedStmt.executeQuery();

     while (rset.next()) {
       final EntityAccount entityAccount = new EntityAccount();
       entityAccount.getEntity_id().setValue(entityId);
       entityAccount.getAccount_id().setValue(rset.getInt(1));
       entityAccount.getNick_Name().setValue(rset.getString(2));
       entityAccounts.add(entityAccount);
     }

     preparedStmt.close();
     preparedStmt = null;

   } catch (Exception e) {
     new GTPException(null,"Error while processing entityAccountSet.retrieveEntityAccount, unable to retrieve accounts from entity id:" + entityId, e);
   } finally {
     try {
       if (preparedStmt != null) { try { preparedStmt.close(); } catch (Exception ee) { new GTPException(null,ee);}}
       PoolBrokerService.releaseConnection(con);
     } catch (Exception eee) { new GTPException(null,eee);}
   }
   return entityAccounts;
 }
 
 /**
  * Retrieve the entity Id from an entity name
  * @param entityName (String) the entity abbreviated name
  * @param user (GTPUser) the current user
  * @return (int) the entity id  or zero
  */
 public static int retrieveEntityIdFromEntityAbbvName(String entityName,GTPUser user) {
   // Returns 0 for a null name and also when no entity of the user matches. The first entity whose
   // abbreviated name matches exactly, case included, wins.
   if (entityName != null) {
	   final List<Entity> entityList = user.getEntities();
	    for (Object anEntityList : entityList) {
			final Entity entity = (Entity) anEntityList;
			if (entityName.equals(entity.getAbbv_name().getStringValue())) {
				return entity.getEntity_id().getValue();
	    	}
	    }
	 }
   return 0;
 }
 
 /**
  * Retrieve an entity list of entities to which an account is linked.
  * @param user (GTPUser)
  * @param accountId (int) an account id
  * @return (List<Entity>) entity list
  */
 public static List<Entity> retrieveEntityListFromAccount(GTPUser user, int accountId) {
	// Keeps, in the user's own order, every entity whose preloaded account list holds accountId.
	// Each entity is checked through checkEntityHasAccount against user.getAccounts(), not against
	// the database.
	final List<Entity> userEntityList = user.getEntities();
	 final List<Entity> entityList = new ArrayList<Entity>();
    for (Entity entity : userEntityList) {
        boolean hasAccount = checkEntityHasAccount(entity.getEntity_id().getValue(), accountId,user.getAccounts());
        if (hasAccount) {
        	entityList.add(entity);
        }
    }
    return entityList;
 }

/**
 * The BulkObjectHolder callback adds nothing to bulkObjects and leaves the map unchanged.
 */
@Override
public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
}


}

/*
 * Migrates stored passwords in the background when the service starts and the configured
 * completion flag is false. A daemon thread reads every user id from the master user table and
 * every (user_id, tnx_id) pair from the user transaction table, then rewrites each record's
 * password and password-history entries through SecurityUtils.migratePassword. Each record gets
 * its own transaction. Records already flagged as migrated are rolled back untouched. Others are
 * rewritten, flagged, saved and committed, and a failure rolls back only that record before moving
 * on. All master-table users are handled before any transaction-table record, and static counters
 * feed the closing summary log.
 */
package com.oblatro.portal.services.db;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.TurbineUserPeer;
import com.oblatro.portal.security.db.TurbineUserTnxPeer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordMigrationService extends TurbineBaseService{

		private static final Logger LOG = LoggerFactory.getLogger(PasswordMigrationService.class);
		
		/**
		 * Assigned only when start() launches the migration, so it stays null when the completion
		 * flag is already set.
		 */
		private Thread thread;
		
		/**
		 * Collects all ids first and closes the cursors, then migrates each record after the
		 * pooled connection is released, so no result set stays open while the per-record
		 * transactions run.
		 */
		protected class MainLoop implements Runnable {

			public void run() {
			LOG.info("Running the service as password migration is not completed");
			Connection con = null;
			Statement stmt = null;
			ResultSet rset = null;

			// Holds only user ids; each user is reloaded through GTPSecurity during migration.
			List<String> masterTableUserDetails = new ArrayList<String>();
			List<String[]> tnxTableUserDetails = new ArrayList<String[]>();
			String[] tnxTableEntries = null;
			
			// These totals always equal the sizes of the two lists and bound the migration loops
			// below.
			int totalMasterTableEntries = 0;
			int totalTnxTableEntries = 0;
		
			try {
				LOG.debug("Retrieving all users ");
			    StringBuilder query = new StringBuilder();
			    StringBuilder tnxQuery = new StringBuilder();
			    
				query.append("select user_id from ").append(TurbineUserPeer.getTableName());
				con = PoolBrokerService.getConnection();
				stmt = con.createStatement();
				rset = stmt.executeQuery(query.toString());
				while (rset.next())
				{
					masterTableUserDetails.add(rset.getString(1));
					totalMasterTableEntries++;
				}

				// close to free resources
				try {
					rset.close();
				}catch (Exception e){
					LOG.error("Unable to Close Result Set",e);
					// Giving up here skips the whole migration; the finally block still closes the
					// connection.
					return;
				}
				
				try {
					stmt.close();
				}catch (Exception e) {
					LOG.error("Unable to Close Statement",e);
					return;
				}
		
				// Retrieve the Tnx Table user_id and tnx_id in another list
				stmt = con.createStatement();
				// The second query runs on the same connection that read the master table.
				tnxQuery.append("select user_id, tnx_id from ").append(TurbineUserTnxPeer.getTableName());
				rset = stmt.executeQuery(tnxQuery.toString());
			    
				while (rset.next())
				{
					// A fresh array per row is needed so each list entry keeps its own pair
					// instead of all entries sharing the last row read.
					tnxTableEntries = new String[2];
					tnxTableEntries[0] = rset.getString(1);
					tnxTableEntries[1] = rset.getString(2);
					
					tnxTableUserDetails.add(tnxTableEntries);
					totalTnxTableEntries++;
				}				
				// End Tnx table retrieve
			}
			catch (Exception e){ 
				LOG.error("Failed to retrieve users", e);
				return;
			} finally {
				// Runs on normal completion and on every early return above, so the connection is
				// released before any migration starts.
				Utils.closeResources(con, stmt, rset);
			}

			LOG.debug("Migrating the GTP_USER table ");
			// Master-table users are migrated first; with 3 users and 5 tnx rows, migrateUser runs
			// 3 times and then migrateUserTnx runs 5 times.
			for (int i = 0; i < totalMasterTableEntries; i++){
				migrateUser(masterTableUserDetails.get(i));
			}

			LOG.debug("Migrating the GTP_USER_TNX table ");
			for (int i = 0; i < totalTnxTableEntries; i++){
				tnxTableEntries = tnxTableUserDetails.get(i);
				migrateUserTnx(tnxTableEntries[0], tnxTableEntries[1]);
			}
				
			// Log the number of migrated passwords
			LOG.info(new StringBuilder().append("Total user entries in master table: ").append(totalMasterTableEntries).toString());
			// The counters read here are filled by migrateUser and migrateUserTnx during the loops
			// above.
			LOG.info(new StringBuilder().append("Already migrated user entries in master table ").append(alreadyMigratedMasterUserEntries).toString());
			LOG.info(new StringBuilder().append("User entries migrated by service in master table: ").append(serviceMigratedMasterUserEntries).toString());
			
			LOG.info(new StringBuilder().append("Total user entries in tnx table: ").append(totalTnxTableEntries).toString());
			LOG.info(new StringBuilder().append("Already migrated user entries in tnx table: ").append(alreadyMigratedTnxUserEntries).toString());
			LOG.info(new StringBuilder().append("Users migrated by service in tnx table: ").append(serviceMigratedTnxUserEntries).toString());
			
			LOG.info("Exiting the password migration service... ....");
			}
		}
		
		/**
		 * Static, so they are shared across instances of the service; only the migration thread
		 * updates them.
		 */
		private static int serviceMigratedMasterUserEntries = 0;
		private static int alreadyMigratedMasterUserEntries = 0;
		private static int serviceMigratedTnxUserEntries = 0;
		private static int alreadyMigratedTnxUserEntries = 0;

		public static final String SERVICE_NAME = "PasswordMigrationService";

		/**
		 * start() is called before super.init(), so the migration thread is already running when
		 * base initialization happens.
		 */
		@Override
		public void init() throws InitializationException {
			start();
			super.init();
		}


		/**
		 * Migrates one master-table user in its own transaction. After a successful begin, every
		 * path ends in either a commit or a rollback attempt, and only a commit increments a
		 * counter.
		 */
		private void migrateUser(String userId){
			try {
				PoolBrokerService.beginTransaction();
			}
			catch (Exception e) {
				LOG.error("Unable to begin transaction", e);
				return;
			}
			
			Connection con = null;
			GTPUser user = null;
			try {
				con = PoolBrokerService.getConnection();
				// Any lookup failure is treated as the user having no master entry: it is logged,
				// the transaction is rolled back, and the next user proceeds.
				user = GTPSecurity.getUser(userId);	
			} catch (Exception e) {
				LOG.info(new StringBuilder().append("The user doesnot have a master table entry. userID: ").append(userId).toString());
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception e2) {
					LOG.error("Unable to rollback transaction", e2);
				}
				return;
			} finally {
				// Closed whether or not the lookup succeeded.
				Utils.closeResources(con);
			}
				
			LOG.info(new StringBuilder().append("Checking migration status for user: ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).toString());

			Boolean migratedUser = user.getPasswordMigratedFlag();

			// isNotTrue treats both null and false as not migrated, so a record with no flag value
			// is migrated.
			if (BooleanUtils.isNotTrue(migratedUser)){
				try {
					LOG.debug(new StringBuilder().append("Start migrating password for user: ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).toString());
					String userPassword = user.getPassword();
					// The user id is passed together with the stored value to produce the migrated
					// password.
					String migratedPasswordValue = SecurityUtils.migratePassword(userPassword, userId);
					user.setPassword(migratedPasswordValue);

					int history = DefaultResourceProvider.PASSWORD_HISTORY_CHECK_RANGE;
					String historyName = null;
					String historyValue = null;
					String migratedHistoryValue = null;
					
					// With a range of 3, the keys PASSWORD_HISTORY_0, _1 and _2 are checked; null
					// or empty entries are left as they are.
					for (int i = 0; i < history; i++){
						historyName = new StringBuilder().append("PASSWORD_HISTORY_").append(i).toString();
							
						historyValue = (String) user.getPerm(historyName);
						if (StringUtils.isNotEmpty(historyValue)){
							migratedHistoryValue = SecurityUtils.migratePassword(historyValue, userId);
							user.setPerm(historyName, migratedHistoryValue);
						}
					}
															
					// Setting the flag as the migration of password is completed
					user.setPasswordMigratedFlag(true);
						
					LOG.debug(new StringBuilder().append("Saving the user: ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).toString());						
					// The flag set above is saved together with the new password and history
					// values, so a later run skips this user.
					GTPSecurity.saveUser(user);
					LOG.info(new StringBuilder().append("End password migration for user: ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).toString());
					PoolBrokerService.commitTransaction();
					// Incremented only after the commit succeeds; an exception from the save or
					// the commit lands in the catch and rolls back.
					serviceMigratedMasterUserEntries++;
					
				} catch (Exception e){
					LOG.error(new StringBuilder().append("Failed to migrate password for user: ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).toString(), e);
					try {
						PoolBrokerService.rollbackTransaction();
					} catch (Exception e2) {
						LOG.error("Unable to rollback transaction", e2);
					}
				}
			}else{
				LOG.info(new StringBuilder().append("Password migration has already been done for user: ").append(user.getName()).append("/").append(user.getCompany_abbv_name()).toString());
				// An already-migrated user still ends the transaction opened at the start, by
				// rolling it back since nothing changed.
				alreadyMigratedMasterUserEntries++;
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception e) {
					LOG.error("Unable to rollback transaction", e);
				}
			}		
		}
		
		
		
		/**
		 * Same flow as migrateUser but for one transaction-table row. That row is identified by
		 * both user id and tnx id and loaded through the bulk-object retrieve. Unlike the master
		 * path, an empty password is left unchanged.
		 */
		private void migrateUserTnx(String userId, String tnxId){
			try {
				PoolBrokerService.beginTransaction();
			}
			catch (Exception e) {
				LOG.error("Unable to begin transaction", e);
				return;
			}
			
			Connection con = null;
			
			BulkReferencesSet brs = new BulkReferencesSet();
			// Together, both key columns select a single row.
			brs.add(new BulkReference("user_id", userId));
			brs.add(new BulkReference("tnx_id", tnxId));
			Object userTnx = null;
			try {
				userTnx = GTPSecurity.getUserTnxInstance();
			} catch (UnknownEntityException e1) {
				LOG.error("Error occured", e1);
			}
			
			try {
				con = PoolBrokerService.getConnection();
				((BulkObject)userTnx).retrieveFromDB(brs);
			} catch (Exception e) {
				// Any retrieve failure is reported as a missing tnx record and rolled back.
				LOG.info(new StringBuilder().append("The user doesnot have a tnx record.  userID: ").append(userId).append(" & tnxID:").append(tnxId).toString());
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception e2) {
					LOG.error("Unable to rollback transaction", e2);
				}
				return;
			} finally {
				Utils.closeResources(con);
			}
				
			GTPUserTnx retrievedUserTnx = (GTPUserTnx)userTnx;
			
			LOG.info(new StringBuilder().append("Checking migration status for user tnx: ").append(retrievedUserTnx.getName()).append("/").append(retrievedUserTnx.getCompany_abbv_name()).append(" & tnx_id: ").append(tnxId).toString());

			Boolean migratedUser = retrievedUserTnx.getPasswordMigratedFlag();

			if (BooleanUtils.isNotTrue(migratedUser)){
				try {
					LOG.debug(new StringBuilder().append("Start migrating password for user tnx: ").append(retrievedUserTnx.getName()).append("/").append(retrievedUserTnx.getCompany_abbv_name()).append(" & tnx_id: ").append(tnxId).toString());
					String userPassword = retrievedUserTnx.getPassword();
					// Null or empty transaction passwords are not passed to migratePassword.
					if (StringUtils.isNotEmpty(userPassword)) {
					String migratedPasswordValue = SecurityUtils.migratePassword(userPassword, userId);
					retrievedUserTnx.setPassword(migratedPasswordValue);
					}
					int history = DefaultResourceProvider.PASSWORD_HISTORY_CHECK_RANGE;
					String historyName = null;
					String historyValue = null;
					String migratedHistoryValue = null;
					
					for (int i = 0; i < history; i++){
						historyName = new StringBuilder().append("PASSWORD_HISTORY_").append(i).toString();
							
						historyValue = (String) retrievedUserTnx.getPerm(historyName);
						if (StringUtils.isNotEmpty(historyValue)){
							migratedHistoryValue = SecurityUtils.migratePassword(historyValue, userId);
							retrievedUserTnx.setPerm(historyName, migratedHistoryValue);
						}
					}
					
					String initialPassword = null;
					if (retrievedUserTnx.getInitPasswordValue() != null){
						initialPassword = retrievedUserTnx.getInitPasswordValue();
						if (retrievedUserTnx.getInitPasswordValue() == null){
							SecurityUtils.populateInitialPasswordParameters(retrievedUserTnx, initialPassword);
						}
					}
					
										
					// Setting the flag as the migration of password is completed
					retrievedUserTnx.setPasswordMigratedFlag(true);
					
					LOG.debug(new StringBuilder().append("Saving the user tnx: ").append(retrievedUserTnx.getName()).append("/").append(retrievedUserTnx.getCompany_abbv_name()).append(" & tnx_id: ").append(tnxId).toString());
					// The inner catch logs the failing record and rethrows, so the outer catch
					// still rolls the transaction back.
					try {
						con = PoolBrokerService.getConnection();						
						GTPSecurity.updateUserTnx(retrievedUserTnx);
					} catch (Exception e) {
						LOG.error(new StringBuilder().append("Failed to save user tnx data for user: ").append(retrievedUserTnx.getName()).append("/").append(retrievedUserTnx.getCompany_abbv_name()).append(" & tnx_id: ").append(tnxId).toString(), e);
						throw e;
					} finally {
						Utils.closeResources(con);
					}
					LOG.info(new StringBuilder().append("End password migration for user tnx: ").append(retrievedUserTnx.getName()).append("/").append(retrievedUserTnx.getCompany_abbv_name()).append(" & tnx_id: ").append(tnxId).toString());
					PoolBrokerService.commitTransaction();
					// Counted only once the commit has succeeded.
					serviceMigratedTnxUserEntries++;
				}catch (Exception e){
					LOG.error(new StringBuilder().append("Failed to migrate password for user tnx: ").append(retrievedUserTnx.getName()).append("/").append(retrievedUserTnx.getCompany_abbv_name()).append(" & tnx_id: ").append(tnxId).toString(), e);	
					try {
						PoolBrokerService.rollbackTransaction();
					} catch (Exception e2) {
						LOG.error("Unable to rollback transaction", e2);
					}
				}
			}else{
				LOG.info(new StringBuilder().append("Password migration has already been done for user tnx: ").append(retrievedUserTnx.getName()).append("/").append(retrievedUserTnx.getCompany_abbv_name()).append(" & tnx_id: ").append(tnxId).toString());
				// As in migrateUser, the unchanged record's transaction is rolled back to close
				// it.
				alreadyMigratedTnxUserEntries++;
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception e) {
					LOG.error("Unable to rollback transaction", e);
				}
			}		
		}


		/**
		 * Reads PASSWORD_MIGRATION_COMPLETED once. Only when it is false does it start a thread
		 * named after the service, which runs MainLoop.
		 */
		private void start()
		{

			LOG.info("Starting PasswordMigrationService ... ....");
			boolean passwordMigrationCompleted = DefaultResourceProvider.PASSWORD_MIGRATION_COMPLETED;
			LOG.debug(new StringBuilder().append(" Value of password.migration.completed : ").append(passwordMigrationCompleted).toString());
			
			if(!passwordMigrationCompleted)
			{
				LOG.info("Running PasswordMigrationService ... ....");
				PasswordMigrationService.MainLoop mainLoop = new PasswordMigrationService.MainLoop();
				this.thread = new Thread(mainLoop, getName());
				// As a daemon, the thread does not keep the JVM alive, so shutdown can stop a
				// migration partway; already-committed records keep their flag and are skipped
				// next time.
				this.thread.setDaemon(true);
				this.thread.start();
			}
			else
			{
				LOG.info("Ending PasswordMigrationService as all passwords are already migrated ... ....");
			}
			LOG.info("Started thread  PasswordMigrationService ... ....");
		}
	}

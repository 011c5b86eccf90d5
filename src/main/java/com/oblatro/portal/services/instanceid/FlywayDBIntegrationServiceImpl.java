/*
 * Runs Flyway database migrations when the service is initialised and records whether they
 * succeeded for later status queries. Service settings switch the whole step and each of the
 * repair, migrate and validate actions, all off by default. Flyway is configured from a separate
 * properties file plus the pooled data source from PoolBrokerService. A failure aborts
 * initialisation with an InitializationException.
 */
package com.oblatro.portal.services.instanceid;

import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.api.MigrationInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlywayDBIntegrationServiceImpl extends TurbineBaseService
implements DBIntegrationService {

    private static final Logger LOG = LoggerFactory.getLogger(FlywayDBIntegrationServiceImpl.class);
    private static final String CONFIG_URL = "configURL";

    /**
     * Static, so every instance of the service shares one status; it reads "Successful" before
     * init has run.
     */
    private static String migrationStatus = "Successful";


    /**
     * @return the status of the last migration
     */
    @Override
    public String getMigrationStatus() {        
        // Reads "Failed" after an init whose Flyway stage threw, because the reset at the end of
        // init is then skipped.
        return migrationStatus;
    }

    /**
     * Runs the Flyway repair, migration and validation steps enabled in the
     * service configuration.
     */
    public void init() throws InitializationException {

        LOG.info("Starting initialization of DBMigrationServiceImpl");
          
        
        Configuration conf = getConfiguration();       
        boolean bEnabled = conf.getBoolean("enabled", false);
        boolean bMigrate = conf.getBoolean("migrate", false);
        boolean bValidate = conf.getBoolean("validate", false);
        boolean bRepair = conf.getBoolean("repair", false);
 
        if (bEnabled) {

            FileInputStream inStream = null;
            // Turbine.getRealPath resolves this against the web application root, so the default
            // points inside the deployed application.
            String configUrl = conf.getString(CONFIG_URL, "/config/flyway.properties");
            Properties flywayproperties = new Properties();
            try {
				// A missing or unreadable file becomes an InitializationException before
				// migrationStatus is set, so the status keeps its earlier value.
				inStream = new FileInputStream(Turbine.getRealPath(configUrl));
				 flywayproperties.load(inStream);
                 inStream.close();
			} catch (FileNotFoundException e1) {
				LOG.debug("Error in getting datasoruce");
                throw new InitializationException(
                        "Error while getting the datasource ", e1);
			} catch (IOException e1) {
				LOG.debug("Error in getting datasoruce");
                throw new InitializationException(
                        "Error while getting the datasource ", e1);
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e2) {
						LOG.debug("Error closing flyway properties file", e2);
					}
				}
			}
           
            Flyway flyway = new Flyway();
            try {
                flyway.configure(flywayproperties);
                // Lets migrate run against a schema that has tables but no Flyway history table by
                // recording a baseline instead of failing.
                flyway.setBaselineOnMigrate(true);
                flyway.setDataSource(PoolBrokerService.getDataSource());

                // Logs every migration Flyway knows of, applied or pending, before any step acts
                // on them.
                MigrationInfo[] infos = flyway.info().all();
                for (MigrationInfo migrationInfo : infos) {
                    LOG.info("migrate task: " + migrationInfo.getVersion() + " : " + migrationInfo.getDescription() + " from file: " + migrationInfo.getScript());
                }


                
                // Repair runs before migrate so a failed entry or changed checksum in the history
                // table does not block the migration; validate runs last to check the result.
                if (bRepair) {  
                    LOG.info("Starting repair");
                    flyway.repair();            
                    LOG.info("Completed repair");
                }
                else {
                	LOG.info("DB repair is not enabled. Repair skipped");
                }
                
                if (bMigrate) {  
                    LOG.info("Starting migration");
                    flyway.migrate();            
                    LOG.info("Completed migration");
                } 
                else {
                	LOG.warn("DB migration is not enabled. Migration skipped");
                }
                
                if (bValidate) {
                    LOG.info("Starting validate");
                    flyway.validate();            
                    LOG.info("Completed validate");
                }
                else {
                	LOG.info("DB validate is not enabled. Validation skipped");
                }
                
            } catch (FlywayException e) {
            	LOG.error("Error while migrating",e);
                migrationStatus = "Failed";
                throw new InitializationException("Error while migrating ", e);
            } catch (Exception e) {
            	LOG.error("Error in getting datasource", e);
                migrationStatus = "Failed";
                throw new InitializationException("Error while getting the datasource ", e);
            }
        } else {
        	LOG.warn("DB migration is not enabled. Migration skipped");
        }
        LOG.info("Completed initialization of DBMigrationServiceImpl");
        // Reached after a successful run and also when migration is disabled.
        migrationStatus = "Successful";

        super.init();
    }


}

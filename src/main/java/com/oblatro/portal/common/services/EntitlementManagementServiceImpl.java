package com.oblatro.portal.common.services;

import com.em.utils.LicenseSession;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scheduled job that reports usage counts for each product family to the EM server, all through
 * one license session opened per run.
 */
public class EntitlementManagementServiceImpl extends TurbineBaseService implements EntitlementManagementService {
	
	/** The logger. */
	private static final Logger LOG = LoggerFactory.getLogger(EntitlementManagementServiceImpl.class);

	public static final String SERVICE_NAME = "EntitlementManagementService";
	
	/**
	 * Opens a license session and publishes the volume and value based
	 * licenses of all the product modules through the EntitlementServerSession
	 * utility.
	 * 
	 * @param lastTreatmentDate lastTreatmentDate of a particular scheduled job. 
	 * 
	 */
	@Override
	public void run(Timestamp lastTreatmentDate) {
		
		LOG.debug("Entering run() method of EntitlementManagementServiceImpl Class");
		
		// The runtime name identifies this JVM; openLicenseSession sends it as the session
		// position.
		RuntimeMXBean mx = ManagementFactory.getRuntimeMXBean();
		LicenseSession licenseSession = new LicenseSession();
		// All modules share the process-wide singleton, so license handles recorded by one module
		// stay in its map and are released again by the later modules.
		EntitlementServerSession sourceInstance = EntitlementServerSession.getInstance();
		
		// The modules always run in this order. Each one catches its own GTPException, so a
		// failure in one does not stop the later ones; only openLicenseSession can throw one out
		// to the catch below.
		try {
			
			//Opens the EM license session
			sourceInstance.openLicenseSession(mx, licenseSession);
			LOG.debug("The ELS scheduler process for Trade and FSCM products STARTS here");
			//Publishes the volume licenses for Trade and FSCM products
			runTradeFSCMProductsModule(sourceInstance, licenseSession);
			LOG.debug("The ELS scheduler process for Trade and FSCM products ENDS here");
			LOG.debug("The ELS scheduler process for Treasury products STARTS here");
			//Publishes the volume licenses for Treasury products
			runTreasuryModule(sourceInstance,lastTreatmentDate,licenseSession);
			LOG.debug("The ELS scheduler process for Treasury products ENDS here");
			LOG.debug("The ELS scheduler process for Cash products STARTS here");
			//Publishes the volume licenses for Cash Volume products
			runCashVolumeModule(sourceInstance,lastTreatmentDate,licenseSession);
			LOG.debug("The ELS scheduler process for Cash products ENDS here");
			LOG.debug("The ELS scheduler process for Cash Value products (Accounts) STARTS here");
			//Publishes the value licenses for Cash Value products (Accounts)
			runCashAccountsValueModule(sourceInstance,licenseSession);
			LOG.debug("The ELS scheduler process for  Cash Value products (Accounts) ENDS here");
			LOG.debug("The ELS scheduler process for Sweeping and Pooling STARTS here");
			//Publishes the volume licenses for Sweeping and Pooling
			runSweepingPoolingModule(sourceInstance,lastTreatmentDate,licenseSession);
			LOG.debug("The ELS scheduler process for Sweeping and Pooling ENDS here");
			
			
		} catch (GTPException e) {
			// Logged at debug level and not rethrown, so the caller gets a normal return even when
			// the session could not be used.
			LOG.debug("Exception occured while Requesting and Publishing the Volume/Value based Licenses.",e);

		}
		
		finally {
			LOG.debug("Closing the EM session.");
		}
	}
	
	
	/**
	 * Trade and FSCM volume is the number of pending reference ids. The ids are deleted only after
	 * a successful publish, so after a failed publish they are counted again on the next run.
	 */
	private static void runTradeFSCMProductsModule(EntitlementServerSession sourceInstance, LicenseSession licenseSession) {
		LOG.debug("START : runTradeFSCMProductsModule()");
		try {
			//Gets the list of Trade and FSCM products for publishing the Volume based licenses. 
			Map<String, String> productLicenses = EntitlementManagementController.getProductLicenses();
			// Key is the product code and value the license name to publish under. An empty map
			// publishes nothing.
			for (Entry<String, String> productLicense : productLicenses.entrySet()) {
				String licenseName = productLicense.getValue();
				String productCode = productLicense.getKey();
				//Gets the List of Reference IDs to import the volume for a particular product.
				List<String> refIdList = new EntitlementManagementController().getRefIds(productCode);
				//Gets the Number of Reference IDs to import the volume for a particular product.
				int licenseCount = (new EntitlementManagementController().getRefIds(productCode)).size();
				// When a product has no pending ids, nothing is requested, published or released
				// for it.
				if (licenseCount > 0) {
					//Publishes Volume based licenses for all the Trade and FSCM products
					boolean isSuccess = sourceInstance.requestAndPublishVolumeLicense(licenseSession, licenseName,
							licenseCount);
					
					//Deletes the reference ids, after publishing the license in ELS server for a particular product.
					if(isSuccess){
						// Deletes the list fetched before publishing instead of running a new
						// query.
						new EntitlementManagementController().deleteRefIds(refIdList);
					}
										
					//Releases all the application licenses used.
					sourceInstance.releaseLicense(licenseSession);
				}
			}
		} catch (GTPException e) {
			// The loop sits inside this try, so a GTPException for one product skips the rest of
			// the products in the map until the next run.
			LOG.error("Exception occured while Requesting and Publishing the Volume based Licenses for Trade and FSCM products.",e);

		}

		finally{
			LOG.debug("END : runTradeFSCMProductsModule()");
		}
	}

	/**
	 * Treasury volume is counted relative to lastTreatmentDate, and nothing is deleted afterwards,
	 * unlike the Trade and FSCM module.
	 */
	private static void runTreasuryModule(EntitlementServerSession sourceInstance, Timestamp lastTreatmentDate, LicenseSession licenseSession) {
		LOG.debug("START : runTreasuryModule()");
		try {
			//Gets the Treasury products for publishing the Volume based licenses.
			Map<String, String> treasuryProductLicenses = EntitlementManagementController.getTreasuryProductLicenses();

			for (Entry<String, String> treasuryProduct : treasuryProductLicenses.entrySet()) {
				String licenseName = treasuryProduct.getValue();
				String productCode = treasuryProduct.getKey();
				
				//Gets the Number of Reference IDs to import the volume for a particular product.
				int licenseCount = (new EntitlementManagementController().getTreasuryRefIdsCount(productCode,lastTreatmentDate));
				
				// A zero count skips the request, the publish and the release for this product.
				if (licenseCount > 0) {
					//Publishes Volume based licenses for all the Treasury products
					boolean isSuccess = sourceInstance.requestAndPublishVolumeLicense(licenseSession, licenseName,licenseCount);

					if(isSuccess){
						LOG.info("Successfully sent the record count of "+licenseCount+" of "+productCode+" product to "+licenseName +" License module in ELS Server");
						LOG.debug("Successfully sent the record count of "+licenseCount+" of "+productCode+" product to "+licenseName +" License module in ELS Server");
					}
					
										
					//Releases all the application licenses used.
					sourceInstance.releaseLicense(licenseSession);
				}
			}
		} 
		
		catch (GTPException e) {
			// A failure ends the loop, so the remaining Treasury products are skipped on this run.
			LOG.error("Exception occured while Requesting and Publishing the Volume based Licenses for Treasuryproducts.",e);

		}

		finally{
			LOG.debug("END : runTreasuryModule()");
		}
	}

	/**
	 * Same pattern as the Treasury module: the count is relative to lastTreatmentDate, it is keyed
	 * by code, and nothing is deleted.
	 */
	private static void runCashVolumeModule(EntitlementServerSession sourceInstance, Timestamp lastTreatmentDate, LicenseSession licenseSession) {
		LOG.debug("START : runCashVolumeModule()");
		try {
			//Gets the Cash Volume products for publishing the Volume based licenses.
			Map<String, String> cashProductLicenses = EntitlementManagementController.getCashProductLicenses();

			for (Entry<String, String> cashProduct : cashProductLicenses.entrySet()) {
				String licenseName = cashProduct.getValue();
				String code = cashProduct.getKey();
				//Gets the Number of Reference IDs to import the volume for a particular product.
				int licenseCount = (new EntitlementManagementController()).getCashRefIdsCount(code,lastTreatmentDate);
				if (licenseCount > 0) {
					//Publishes Volume based licenses for all the Cash Volume products
					boolean isSuccess = sourceInstance.requestAndPublishVolumeLicense(licenseSession, licenseName,licenseCount);
					if(isSuccess){
						LOG.info("Successfully sent the record count of "+licenseCount+" of "+code+" to "+licenseName +" License module in ELS Server");
						LOG.debug("Successfully sent the record count of "+licenseCount+" of "+code+" to "+licenseName +" License module in ELS Server");
					}
					
										
					//Releases all the application licenses used.
					sourceInstance.releaseLicense(licenseSession);
				}
			}
		} catch (GTPException e) {
			// A failure ends the loop, so the remaining Cash products are skipped on this run.
			LOG.error("Exception occured while Requesting and Publishing the Volume based Licenses for Cash products.",e);

		}

		finally{
			LOG.debug("END : runCashVolumeModule()");
		}
	}

	/**
	 * Value licenses: one account count is fetched once, and that same number is published to
	 * every module in the list.
	 */
	private static void runCashAccountsValueModule(EntitlementServerSession sourceInstance, LicenseSession licenseSession) {
		LOG.debug("START : runCashAccountsValueModule()");
		try {
			//Gets the Cash Value products(Accounts) for publishing the value based licenses.
			List<String> accountsValueModule = EntitlementManagementController.getAccountsValueModules();
			//Gets the number of accounts to publish as the value.
			int accountCount = (new EntitlementManagementController()).getAccountsCount();

			for(String module : accountsValueModule){
				// The count does not change inside the loop, so when it is zero no module receives
				// anything.
				if (accountCount > 0) {
					//Publishes Value based licenses for all the Cash Value products(Accounts) 
					boolean isSuccess = sourceInstance.requestAndPublishValueLicense(licenseSession, module, accountCount);
					
					if(isSuccess){
						LOG.info("Successfully sent the record count of "+accountCount+" of Accounts to "+module +" License module in ELS Server");
						LOG.debug("Successfully sent the record count of "+accountCount+" of Accounts to "+module +" License module in ELS Server");
					}
										
					//Releases all the application licenses used.
					sourceInstance.releaseLicense(licenseSession);
				}
			}
		} catch (GTPException e) {
			LOG.error("Exception occured while Requesting and Publishing the Value based Licenses for Cash products (Accounts).",e);

		}

		finally{
			LOG.debug("END : runCashAccountsValueModule()");
		}
	}

	/**
	 * A single fixed license name is used here, not one of the product maps used by the other
	 * modules.
	 */
	private static void runSweepingPoolingModule(EntitlementServerSession sourceInstance, Timestamp lastTreatmentDate, LicenseSession licenseSession) {
		LOG.debug("START : runSweepingPoolingModule()");
		try {
			String licenseName = "FCCSWPOVolume";
			//Gets the Number of Reference IDs to import the volume for Sweep and Pool Products.
			int licenseCount = (new EntitlementManagementController()).getSweepPoolCount(lastTreatmentDate);
			if (licenseCount > 0) {
				//Publishes Volume based licenses for all the Sweep and Pool Products 
				boolean isSuccess = sourceInstance.requestAndPublishVolumeLicense(licenseSession, licenseName,licenseCount);
				if(isSuccess){
					LOG.info("Successfully sent the record count of "+licenseCount+" of Sweeping and Pooling records to "+licenseName +" License module in ELS Server");
					LOG.debug("Successfully sent the record count of "+licenseCount+" of Sweeping and Pooling records to "+licenseName +" License module in ELS Server");
				}
								
				//Releases all the application licenses used.
				sourceInstance.releaseLicense(licenseSession);
			}
		} catch (GTPException e) {
			LOG.error("Exception occured while Requesting and Publishing the Volume based Licenses for Sweeping and Pooling records.",e);

		}
			
		finally{
			LOG.debug("END : runSweepingPoolingModule()");
		}
	}

	

}

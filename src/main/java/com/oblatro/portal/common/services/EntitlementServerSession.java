/*
 * Wraps a license-library session: openLicenseSession opens it with settings from
 * DefaultResourceProvider and passes this object as the callback target, then each
 * request-and-publish call requests a usage-based volume or value license, stores its handle by
 * license name, sets its threshold and publishes a count, and releaseLicense releases every stored
 * handle. The expected order is open, then any number of request-and-publish calls, then release.
 * The map, the publish timestamp and the last published info live in the one instance returned by
 * getInstance, so every caller shares them. Library status code 1 means success; other codes are
 * turned into text with licenseErrorDetails and only logged.
 */
package com.oblatro.portal.common.services;

import com.em.utils.ILicenseSession;
import com.em.utils.LicenseException;
import com.em.utils.LicenseInfos;
import com.em.utils.LicenseSession;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.management.RuntimeMXBean;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides the opening of the connection in the EM server through
 * which further requesting, publishing and releasing the licenses happen. It
 * also holds the callback functions invoked by the EM server, for example the
 * threshold notification, browse application and browser license callbacks.
 * 
 * 
 */
public class EntitlementServerSession {

	/** The logger. */
	private static final Logger LOG = LoggerFactory.getLogger(EntitlementServerSession.class);

	/**
	 * Overwritten by each published-info query in the two publish methods and only read for
	 * logging.
	 */
	private ILicenseSession.EmGetpublishDate_t publishedData;

	// Declaration of Hash Map for storing the license handle
	private HashMap<String, String> licenseMap = new HashMap<String, String>();

	/**
	 * SLF4J template; its two placeholders take the published data and its date-time.
	 */
	private String publishMessage = "The Published details are : Data- {} and DateTime- {}";

	/**
	 * Taken once when the instance is built, which for the static singleton is when the class
	 * loads.
	 */
	private Date dateFormat = Calendar.getInstance().getTime();

	/**
	 * Epoch milliseconds of that moment, passed as the publish timestamp and logged as the license
	 * time on every call for the life of the process.
	 */
	private Long date = dateFormat.getTime();

	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static EntitlementServerSession instance = new EntitlementServerSession();
	
	public static EntitlementServerSession getInstance() {
		return instance; 
	}

	// This method will create a license session for any client to connect to the
	// server.
	public void openLicenseSession(RuntimeMXBean mx, LicenseSession session)
			throws GTPException {
		LOG.debug("START : openLicenseSession() Method");
		int initSessionCode;
		LOG.debug("Init EM session, entering License Session creation.");
		// The running JVM's name from the runtime MXBean, passed to the library as the session
		// position.
		String position = mx.getName();
		try {

			// Besides the configured port, application, heartbeat, publish interval, hosts and
			// port number, this object is passed so the library can reach the callback methods
			// below.
			initSessionCode = session.open(position, DefaultResourceProvider.EM_PORT_NAME,
					DefaultResourceProvider.APPLICATION_NAME, DefaultResourceProvider.EM_HEART_BEAT,
					DefaultResourceProvider.EM_PUBLISH_INTERVAL,
					DefaultResourceProvider.EM_PRIMARY_HOST, DefaultResourceProvider.EM_SECONDARY_HOST,
					DefaultResourceProvider.EM_PORT_NUMBER, 1, 1, this);

			// A code other than 1 is only logged; the method still returns normally.
			if (initSessionCode != 1) {

				String error = session
						.licenseErrorDetails(initSessionCode);
				LOG.debug("An error occured during init session. Error description - {} ",
						error);

			}

		} catch (LicenseException e) {
			// The LicenseException is logged without its cause and dropped, so this method does
			// not actually throw GTPException.
			LOG.debug("CATCH Block: openLicenseSession() method");
		} finally {
			LOG.debug("FINALLY Block : openLicenseSession() Method ended.");
		}

	}

	// This method will request and publish the volume licenses to its
	// corresponding server
	public boolean requestAndPublishVolumeLicense(LicenseSession session, String license, int volume) throws GTPException {
		LOG.debug("Entering Request and Publish Volume License.");
		boolean isSuccess = false;
		int requestCode;
		int publishCode;
		try {
			// Requests the named license using the configured version and product name.
			requestCode = session.requestUsageBasedVolumeLicense(license, DefaultResourceProvider.EM_VERSION, 
					DefaultResourceProvider.EM_PRODUCT_NAME);
			// On success the new handle replaces any handle earlier stored under the same license
			// name.
			if (requestCode == 1) {
				LicenseInfos info = session.getLicenseInfos();
				licenseMap.put(license, info.getLicenseHandle());
				LOG.debug("EM-Usage based volume request succeeded.");
				LOG.debug(
						"Got the {} license at {}; expiration in {} days.",
						new Object[] { license, date, info.getExpirationDelay() });
			}

			else {
				// Nothing is stored on failure, yet the threshold, publish and info steps below
				// still run with whatever handle the map holds for this name, or null if it was
				// never requested.
				LOG.debug("Error while requesting EM-Usage based volume request.");
			}

			LOG.debug("Usage based volume licenses {} ",licenseMap.get(license));
			//Sets the threshold limit for the license.
			thresholdLimit(session, license);

			// The volume is published against the stored handle with the fixed class-load
			// timestamp.
			publishCode = session.publishVolume(volume, licenseMap.get(license), date);
			// Only the publish code decides the result: if the request returned 0 but an earlier
			// handle exists and publish returns 1, the method returns true.
			if (publishCode == 1) {

				isSuccess = true;
				LOG.debug("EM publish-volume succeeded.");
			} 
			else {
				String error = session.licenseErrorDetails(publishCode);
				LOG.debug("Error while publish-volume. Error description - {} ",
						error);
			}

			// Reads back the published info for the handle, then the per-instance info with an
			// empty second argument; both results are only logged.
			publishedData = session.getPublishvolumeinfo(licenseMap.get(license));
			LOG.debug(publishMessage, publishedData.published_data,
					publishedData.published_date_time_);

			publishedData = session.getPublishedinstancevolumeinfo(licenseMap.get(license), "");
			LOG.debug(publishMessage, publishedData.published_data,
					publishedData.published_date_time_);
		} catch (LicenseException e) {
			// Any library failure in the steps above ends the method with a GTPException; the
			// finally log still runs.
			throw new GTPException(e);
		}

		finally {
			LOG.debug("Request and Publish Volume License ended.");

		}
		
		return isSuccess;
	}

	// This method will request and publish the value licenses to its
	// corresponding server
	public boolean requestAndPublishValueLicense(LicenseSession session, String license, int volume) throws GTPException {
		LOG.debug("Entering Request and Publish Value License.");
		int requestCode;
		boolean isSuccess = false;
		int publishCode;
		try {
			// Same flow as the volume method but through the value-license request, publish and
			// info calls.
			requestCode = session.requestUsageBasedValueLicense(license, DefaultResourceProvider.EM_VERSION, 
					DefaultResourceProvider.EM_PRODUCT_NAME);
			if (requestCode == 1) {
				LicenseInfos info = session.getLicenseInfos();
				licenseMap.put(license, info.getLicenseHandle());
				LOG.debug("EM-Usage based value request succeeded.");
				LOG.debug("Got the {} license at {}; expiration in {} days.",
						new Object[] { license, date, info.getExpirationDelay() });
			}

			else {
				LOG.debug("Error while requesting EM-Usage based value request.");
			}

			LOG.debug("Usage based value licenses {} ",licenseMap.get(license));
			//Sets the threshold limit for the license.
			thresholdLimit(session, license);

			// The count is published as a value, with the same fixed timestamp.
			publishCode = session.publishValue(volume, licenseMap.get(license), date);

			if (publishCode == 1) {
				LOG.debug("EM publish-volume succeeded.");
				isSuccess = true;

			} else {
				String error = session.licenseErrorDetails(publishCode);
				LOG.debug("Error while publish-value. Error description - {} ",
						error);
			}

			// As with volume, both info queries run whether or not the publish succeeded.
			publishedData = session.getPublishvalueinfo(licenseMap.get(license));
			LOG.debug(publishMessage, publishedData.published_data,
					publishedData.published_date_time_);

			publishedData = session.getPublishedinstancevalueinfo(licenseMap.get(license), "");
			LOG.debug(publishMessage, publishedData.published_data,
					publishedData.published_date_time_);

		} catch (LicenseException e) {
			throw new GTPException(e);
		}

		finally {
			LOG.debug("Request and Publish Volume License ended.");

		}
		
		return isSuccess;
	}

	// This method will set the threshold limit of a particular license in the
	// corresponding server
	private void thresholdLimit(LicenseSession session, String license) throws GTPException {
		LOG.debug("Entering set threshold limit for a particular license.");
		int thresholdCode;
		try {

			// Runs between request and publish in both publish methods and uses the handle
			// currently mapped to the license name; a failing code is only logged, so publishing
			// continues.
			thresholdCode = session.setUsageBasedThresholdLimit(-1, licenseMap.get(license));
			if (thresholdCode == 1) {
				LOG.debug("EM Set threshold-limit succeeded.");
			} else {
				String error = session.licenseErrorDetails(thresholdCode);
				LOG.debug("Error while Set threshold-limit. Error description - {}",
						error);
			}
		} catch (LicenseException e) {
			throw new GTPException(e);
		}

		finally {
			LOG.debug("Setting Threshold limit for a particular license ended.");

		}

	}

	// This method will release the license that is requested.
	public void releaseLicense(LicenseSession session) throws GTPException {
		LOG.debug("Entering Release License");
		// Walks every handle ever stored, because entries are never removed: after licenses A and
		// then B have been requested, a release call releases both A and B.
		for (Map.Entry<String, String> license : licenseMap.entrySet()) {
			try {
				int releaseCode = session.release(license.getValue());
				if (releaseCode == 1) {
					LOG.debug("Released {} the  license", license.getKey());
				} else {
					String error = session.licenseErrorDetails(releaseCode);
					LOG.debug("Error occured while releasing the {} license. Error description {}",license.getKey(), error);
				}
			} catch (LicenseException e) {
				// The first LicenseException stops the loop, so later handles in the map are not
				// attempted.
				throw new GTPException(e);
			}

			finally {
				LOG.debug("Release License ended.");

			}

		}
	}

	// This method will tell you about the browse application callback function
	public static void browseApplication(String appHandle,
			String appName, String realUserName,
			String userName, String hostName,
			String userPosition, String reservationKey,
			long lastHeartBeat, int version) {
		// This and the other static callbacks only log the values they receive and keep no state.
		LOG.debug("Browse application is invoked");
		// Displaying the contents in the callback function
		LOG.debug(
				"Application handle {}, Application Name {}, RealUserName {}, UserName {}, hostName {}, userPosition {}, reservationKey{}, lastHeartBeat{}, version{}",
				new Object[] { appHandle, appName, realUserName, userName, hostName, userPosition, reservationKey,
						lastHeartBeat, version });

	}

	/**
	 * Receives log text from the library and forwards it to this class's logger.
	 */
	public static void emApiLog(String logMessage) {
		LOG.debug("emApiLog: {}", logMessage);
	}

	/**
	 * Logs the status codes of the primary and secondary servers as given.
	 */
	public static void emServerStatus(int primaryserverStatus,
			int secondaryserverStatus) {
		LOG.debug("Primary Server Status: {}",primaryserverStatus );
		LOG.debug("Secondary Server Status:{}",secondaryserverStatus);
	}

	// This method will tell you about the threshold notification callback
	// function
	public static void thresholdNotification(String licenseName,
			String licenseHandle, int real, int broken) {
		// Logs the license name, handle and the real and broken values passed to it.
		LOG.debug("Threashold notification call back invoked.");
		LOG.debug("Threshold breached  by {}", broken);
		LOG.debug("Threshold real {}", real);
		LOG.debug("License details : {} {}", licenseName, licenseHandle);

	}

	/**
	 * Logs the handles and request date passed to it.
	 */
	public static void browserLink(String appHandle, String licenseHandle,
			long requestDate) {

		LOG.debug("Browse link callback is invoked.");

		LOG.debug("License handle {}; Application Handle {}; RequestDate {}",
				new Object[] { licenseHandle, appHandle, requestDate });

	}

	// This method will tell you about the browse license callback function.
	public static void browserLicense(String licenseHandle,
			String licenseMode, String licenseName,
			String productName, String version,
			int maxLicenses, int usedLicenses,
			long expirationDate) {

		// Each unit of expirationDate becomes 10,000,000 ms (about 2.78 hours) in the resulting
		// Date.
		Date expiration = new Date(expirationDate * 10000000L);
		// A new SimpleDateFormat per call, since that class is not thread-safe and callbacks are
		// static.
		Format formatter = new SimpleDateFormat("dd/MM/yyyy");
		String dateOfExpiration = formatter.format(expiration);
		LOG.debug("Browser License callback invoked.");
		LOG.debug(
				"licenseHandle {}, licenseMode {}, licenseName {}, Product {}, version {}, nb_max_licenses {}, nb_used_licenses {}, expirationDate {}",
				new Object[] { licenseHandle, licenseMode, licenseName,
						productName, version, maxLicenses, usedLicenses,
						dateOfExpiration });

	}

	/**
	 * Logs why and with what status the named license was lost.
	 */
	public static void licenseLost(String licenseName,String prodName,int reason, int status){
		LOG.debug("License is lost and see the below details,");
		LOG.debug(" licenseName - {},  reason - {}, status - {}, prodName - {}",
				new Object[] { licenseName,reason,status, prodName });
	}

}

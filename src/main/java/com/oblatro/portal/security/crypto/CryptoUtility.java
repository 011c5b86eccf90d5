/*
 * Fills a screen map with end-to-end encryption settings. Each helper asks Crypto whether its
 * feature is enabled, always stores that flag as the string true or false, and only when it is
 * enabled adds the crypto content built by the crypto service. Turbine data-backend and security
 * exceptions from that step are rethrown wrapped in GTPException, so callers handle a single
 * exception type.
 */
package com.oblatro.portal.security.crypto;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.Map;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Crypto utility class used to avoid a bit of code duplication
 *
 */
public abstract class CryptoUtility {

	private static final Logger LOG = LoggerFactory.getLogger(CryptoUtility.class);
	private static final String PRIVATE = "private";
	private static final String PRIVATE_KEY_NOT_FOUND = "Private Key not Found";
	private static final String FAILED_TO_DECRYPT = "Failed to decrypt!";
	private static final String RSA_ECB_PKCS1 = "RSA";
	private static final String FAILED_TO_GENERATE_KEYS_FOR_ENCRYPTION = "Failed to Generate Keys for Encryption!";
	private static final String RSA = "RSA";

    public static void populateFileCryptoParams(RunData data, @SuppressWarnings("rawtypes") Map dic) throws GTPException {
        boolean isFileE2EEEnabled = Crypto.isFileE2EEEnabled();
        dic.put("isFileE2EEEnabled", String.valueOf(isFileE2EEEnabled));
        if (isFileE2EEEnabled) {
            try {
                // The service itself writes the file decryption content into dic; this helper adds
                // nothing further.
                Crypto.buildFileCryptoHTMLContent(data, dic);
            } catch (DataBackendException de) {
                throw new GTPException(de);
            } catch (TurbineSecurityException te) {
            	throw new GTPException(te);
            }
        }
    }

    public static void populateTransactionCryptoParams(RunData data, @SuppressWarnings("rawtypes") Map dic) throws GTPException {
        boolean isTransactionE2EEEnabled = Crypto.isTransactionE2EEEnabled();
        // The flag is stored before the content lookup, so it is in the map even if that lookup
        // then throws.
        dic.put("isTransactionE2EEEnabled", String.valueOf(isTransactionE2EEEnabled));
        if (isTransactionE2EEEnabled) {
            try {
                String cryptoContent = Crypto.getCryptoHTMLContent(data);
                // A null content is stored as an empty string, so when the feature is enabled the
                // E2EE_CONTENT key is always present in the map.
                if (cryptoContent != null) {
                	dic.put(CryptoService.E2EE_CONTENT, cryptoContent);
                } else {
                	dic.put(CryptoService.E2EE_CONTENT, "");
                }
            } catch (DataBackendException de) {
                throw new GTPException(de);
            } catch (TurbineSecurityException te) {
            	throw new GTPException(te);
            }
        }
    }

}

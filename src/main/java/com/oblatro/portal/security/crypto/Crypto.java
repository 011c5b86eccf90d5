package com.oblatro.portal.security.crypto;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.security.Key;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * Utility class for doing encryption and decryption through the CryptoService.
 */
public abstract class Crypto {

	/**
	 * Decrypt sensitive data passed from the client in the RunData parameters.
	 * @param data the server RunData
	 * @return the unencrypted sensitive data
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public static String decrypt(RunData data) throws DataBackendException, TurbineSecurityException {
		// If the data was already decrypted, the clear transaction data is read from the parameters
		if(data.getParameters().getString("DocumentDataIsDecrypted") != null
			&& "true".equalsIgnoreCase(data.getParameters().getString("DocumentDataIsDecrypted"))){
			
			return data.getParameters().getString("transactiondata");
		}
		
		return getCryptoServiceInstance().decrypt(data);
	}

	/**
	 * Decrypt server session encrypted text data passed in aString.
	 * @param aString the text to decrypt
	 * @return the decrypted text
	 * @throws GTPException 
	 */
	public static String decrypt(String aString) throws GTPException {
		return getCryptoServiceInstance().decrypt(aString);
	}

	/**
	 * Decrypt encrypted text data passed in aString. The decryption
	 * uses passed symmetric key.
	 * @param aString the text to decrypt
	 * @param key the symmetric key
	 * @return the decrypted text
	 * @throws GTPException 
	 */
	public static String decrypt(String aString, Key key) throws GTPException {
		return getCryptoServiceInstance().decrypt(aString, key);
	}

	/**
	 * Decrypt the passed bufferedInputStream.
	 * The decrypted data is written in the returned output stream.
	 * @param data the server session context
	 * @param bufferedInputStream the encrypted data inputstream
	 * @param bufferedOutputStream the decrypted data outputstream
	 * @return the new output stream
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public static OutputStream decryptFile(RunData data, BufferedInputStream bufferedInputStream, BufferedOutputStream bufferedOutputStream) throws DataBackendException, TurbineSecurityException {
		return getCryptoServiceInstance().decryptFile(data, bufferedInputStream, bufferedOutputStream);
	}

	/**
	 * Decrypt some encrypted sensitive data passed from the client, using keys from the session.
	 * @param data the server RunData
	 * @param encryptedText the encrypted text
	 * @param sessionPrefix passed on to the crypto service to select the session keys
	 * @return  the unencrypted sensitive data
	 * @throws GTPException 
	 */
	public static String decryptKeys(RunData data, String encryptedText, String sessionPrefix) throws GTPException {
		return getCryptoServiceInstance().decryptClientSideEncryptedTextUsingKeysFromSession(encryptedText, data , sessionPrefix);
	}

	/**
	 * As decryptKeys(RunData, ...), with the keys read from the session of a plain HTTP request.
	 */
	public static String decryptKeys(HttpServletRequest request, String encryptedText, String sessionPrefix) throws GTPException {
		return getCryptoServiceInstance().decryptClientSideEncryptedTextUsingKeysFromSession(encryptedText, request.getSession(), sessionPrefix);
	}
	
	/**
	 * Encrypt data through the crypto service.
	 * @param aString the text to encrypt
	 * @return the encrypted data
	 * @throws GTPException 
	 */
	public static String encrypt(String aString) throws GTPException {
		return getCryptoServiceInstance().encrypt(aString);
	}
	
	/**
	 * Encrypt data using passed symmetric key.
	 * @param aString the text to encrypt
	 * @param key the symmetric key to use
	 * @return the encrypted data
	 * @throws GTPException 
	 */
	public static String encrypt(String aString, Key key) throws GTPException {
		return getCryptoServiceInstance().encrypt(aString, key);
	}
	/**
	 * Return the crypto HTML content to be used in the page.
	 * @param data the server RunData
	 * @return the crypto HTML content
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public static String getCryptoHTMLContent(RunData data) throws DataBackendException, TurbineSecurityException {
		return getCryptoServiceInstance().getCryptoHTMLContent(data);
	}
	
	/**
	 * Adds the file crypto content to the map.
	 * @param data the server session context
	 * @param dic the map to be used in the screen
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public static void buildFileCryptoHTMLContent(RunData data, @SuppressWarnings("rawtypes") Map dic) throws DataBackendException,
			TurbineSecurityException {
		getCryptoServiceInstance().buildFileCryptoHTMLContent(data, dic);
	}
	
	/**
	 * Return the encryption parameters.
	 * @param data the server session context
	 * @return a map containing the encryption parameters (the keys etc...)
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public static Map<String, String> getCryptoParams(RunData data) throws DataBackendException,
			TurbineSecurityException {
 
		return getCryptoServiceInstance().getCryptoParams(data);
	}

	/**
	 * Return the CryptoService which is used for encryption and decryption.
	 * @return the crypto service
	 */
	@SuppressWarnings("deprecation")
	private static CryptoService getCryptoServiceInstance() {
		return (CryptoService) TurbineServices.getInstance()
				.getService(CryptoService.SERVICE_NAME);
	}
	
	/**
	 * This method returns true if File E2EE is currently activated.
	 * @return a boolean indicating if File E2EE is activated
	 */
	public static boolean isFileE2EEEnabled() {
		return getCryptoServiceInstance().isFileE2EEEnabled();
	}
	
	/**
	 * This method returns true if Transaction E2EE is currently activated.
	 * @return a boolean indicating if Transaction E2EE is activated
	 */
	public static boolean isTransactionE2EEEnabled() {
		return getCryptoServiceInstance().isTransactionE2EEEnabled();
	}

}

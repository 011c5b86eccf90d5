package com.oblatro.portal.security.crypto;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.security.Key;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.ecs.html.Div;
import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * This interface defines the commands which can be used
 * relating to encrypting and decrypting sensitive data.
 * 
 */

public interface CryptoService extends Service {
	
	/** Identifies the service in TurbineResources. */
	public static final String SERVICE_NAME = "CryptoService";
	
	/**
	 * Name of the parameter holding the E2EE content.
	 */
	public static final String E2EE_CONTENT = "e2ee_content";

	
	/**
	 * Decrypts sensitive data passed from the client via the parameters in the RunData.
	 * @param data the server RunData
	 * @return the decrypted data
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public String decrypt(RunData data) throws DataBackendException, TurbineSecurityException;

	/**
	 * Decrypts server session encrypted text data
	 * @param aString the text to decrypt
	 * @return the decrypted data
	 * @throws GTPException 
	 */
	public String decrypt(String aString) throws GTPException;
	
	/**
	 * Decrypts encrypted text data passed in aString. The decryption
	 * uses passed symmetric key.
	 * @param aString the text to decrypt
	 * @param key the symmetric key
	 * @return the decrypted text
	 * @throws GTPException 
	 */
	public String decrypt(String aString, Key key) throws GTPException;

	/**
	 * Decrypts the passed bufferedInputStream.
	 * The decrypted data is written in the returned output stream.
	 * @param data server session context
	 * @param bufferedInputStream the encrypted data inputstream
	 * @param bufferedOutputStream the decrypted data outputstream
	 * @return the new output stream
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public OutputStream decryptFile(RunData data, BufferedInputStream bufferedInputStream, BufferedOutputStream bufferedOutputStream) throws DataBackendException, TurbineSecurityException;
	
	/**
	 * Decrypts the client-side encrypted text passed as parameter using keys from the session.
	 * @param encryptedText the data to be decrypted
	 * @param data the server session context
	 * @param sessionPrefix selects the session keys used for the decryption
	 * @return the decrypted value
	 * @throws GTPException 
	 */
	public String decryptClientSideEncryptedTextUsingKeysFromSession(String encryptedText, RunData data, String sessionPrefix) throws GTPException;

	/**
	 * As the RunData form, for callers that hold only the HTTP session (REST request wrappers).
	 */
	public String decryptClientSideEncryptedTextUsingKeysFromSession(String encryptedText, HttpSession session, String sessionPrefix) throws GTPException;
	/**
	 * Encrypt sensitive data.
	 * @param aString the data to be encrypted
	 * @return the encrypted data
	 * @throws GTPException 
	 */
	public String encrypt(String aString) throws GTPException;

	/**
	 * Encrypt data using passed symmetric key.
	 * @param aString the text to encrypt
	 * @param key the symmetric key to use
	 * @return the encrypted data
	 * @throws GTPException 
	 */
	public String encrypt(String aString, Key key) throws GTPException;

	/**
	 * Generate the keys used to do client-side encryption and put them in the passed map.
	 * @param data the server session context
	 * @param dic the map to be used in the screen
	 * @param e2eeContent the name of the E2EE content
	 * @throws GTPException 
	 */
	public void generateClientSideEncryptionKeys(RunData data, @SuppressWarnings("rawtypes") Map dic, String e2eeContent) throws GTPException;

	/**
	 * Generate the keys used to do client-side encryption.
	 * @param data the server session context
	 * @param prefix the prefix of the keys
	 * @return the map to be used in the screen
	 * @throws GTPException 
	 */
	public Map generateClientSideEncryptionKeys(RunData data, String prefix) throws GTPException;
	
	/**
	 * Return the crypto HTML content to be used in the page.
	 * @param data the server session context
	 * @return the crypto HTML content
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public String getCryptoHTMLContent(RunData data) throws DataBackendException, TurbineSecurityException;

	/**
	 * Adds the client-side decryption content for files to the map.
	 * @param data the server session context
	 * @param dic the map to be used in the screen
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public void buildFileCryptoHTMLContent(RunData data, @SuppressWarnings("rawtypes") Map dic) throws DataBackendException,
			TurbineSecurityException;
	
	/**
	 * Return the encryption parameters.
	 * @param data the server session context
	 * @return a map containing the encryption parameters (the keys etc...)
	 * @throws DataBackendException 
	 * @throws TurbineSecurityException 
	 */
	public Map<String, String> getCryptoParams(RunData data) throws DataBackendException,
			TurbineSecurityException;
	
	/**
	 * Adds the encryption keys and JS imports for a list definition to the passed
	 * <code>org.apache.ecs.html.Div</code>.
	 * @param div the div to fill
	 * @param data the server session context
	 * @param sessionPrefix selects the session keys
	 * @param listdefId the list definition id
	 */
	public void getEncryptionKeysAndJsImportsForListdef(Div div, RunData data, String sessionPrefix, String listdefId);
	
	/**
	 * This method returns true if File E2EE is currently activated.
	 * @return a boolean indicating if File E2EE is activated
	 */
	
	public boolean isFileE2EEEnabled();
	
	/**
	 * This method returns true if Transaction E2EE is currently activated.
	 * @return a boolean indicating if Transaction E2EE is activated
	 */
	
	public boolean isTransactionE2EEEnabled();
}

/*
 * Pass-through CryptoService for when no encryption is wanted: encrypt and decrypt in every form
 * hand back their input unchanged, and decrypt(RunData) returns the raw transactiondata parameter.
 * The key, HTML and file methods return an empty string, null or false, or do nothing. No state is
 * kept, so calls may come in any order.
 */
package com.oblatro.portal.security.crypto;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.security.Key;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.ecs.html.Div;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

public class NoCryptoService extends TurbineBaseService implements
		CryptoService {

	public String decrypt(final RunData data) throws DataBackendException,
			TurbineSecurityException {
		// Same parameter the JCE version returns, read without any checks.
		return data.getParameters().getString("transactiondata");
	}

	public String decrypt(final String aString) throws GTPException {
		return aString;
	}

	public String encrypt(final String aString) throws GTPException {
		return aString;
	}

	@Override
	public String getCryptoHTMLContent(final RunData data) throws DataBackendException, TurbineSecurityException {
		return "";
	}

	@Override
	public void buildFileCryptoHTMLContent(final RunData data, final Map dic)
			throws DataBackendException, TurbineSecurityException {

	}


	public Map<String, String> getCryptoParams(final RunData data)
			throws DataBackendException, TurbineSecurityException {
		return null;
	}


	public boolean isTransactionE2EEEnabled() {
		return false;
	}


	public String decrypt(final String aString, final Key encryptKey)
			throws GTPException {
		
		return aString;
	}

	public String encrypt(final String aString, final Key encryptKey)
			throws GTPException {
		
		return aString;
	}

	public OutputStream decryptFile(final RunData data,
			final BufferedInputStream bufferedInputStream,
			final BufferedOutputStream output) throws DataBackendException,
			TurbineSecurityException {
		
		return null;
	}

	public boolean isFileE2EEEnabled() {
		
		return false;
	}
	
	public String decryptClientSideEncryptedTextUsingKeysFromSession(final String encryptedText ,final RunData data,final String language) throws GTPException {
		
		// The whole text is returned, including any '$'-separated suffix that the JCE version
		// would cut off.
		return encryptedText;
	}

	public String decryptClientSideEncryptedTextUsingKeysFromSession(final String encryptedText ,final HttpSession session,final String language) throws GTPException {
		return encryptedText;
	}

	/**
	 * Leaves dic unchanged.
	 */
	public void generateClientSideEncryptionKeys(final RunData data,
			final Map dic, final String language) throws GTPException {
		
		
	}
	
	/**
	 * Returns null rather than an empty map, so callers shared with JCECryptoService must allow
	 * for null.
	 */
	public Map generateClientSideEncryptionKeys(final RunData data ,final String language) throws GTPException {
		
		return null;
	}	
	
	

	@Override
	public void getEncryptionKeysAndJsImportsForListdef(Div root, RunData data,
			String language, String buildNum) {


	}

}

package com.oblatro.portal.opics.ws;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the private key from a JCEKS keystore using the configured location,
 * alias and passwords. The private key is used to decrypt the encrypted opics
 * datasource password into plain text.
 * 
 */
public class OpicsDecryptionProcessor {

	private static final Logger		LOG		                = LoggerFactory.getLogger(OpicsDecryptionProcessor.class);
	private static final String 	KEYSTORE_TYPE			= "JCEKS";
	private static final String 	CHAR_ENCODING   		= StandardCharsets.UTF_8.name();

	/**
	 * Helper method to make call to initiate the process of retrieving the private key
	 * from keystore. Then call upon the actual opics password decryption.
	 * 
	 * @param encryptedVal
	 *              Encrypted opics password to be decrypted and made available in plaintext
	 * @return String
	 *              Returned plain text version of the opics password       
	 */
	public static String decrypt(String encryptedVal) {
		String plainTextVal = null;
		PrivateKey privateKey = null;
		try {
		   // The key is reloaded from the keystore file on every call; nothing is cached.
		   privateKey = getPrivateKey();
		} catch(KeyStoreException | NoSuchAlgorithmException | CertificateException| UnrecoverableEntryException | IOException exc) {
			LOG.error("Error in loading the private key for opics password decryption:", exc);
			return plainTextVal;
		}
		// When one of the listed decryption exceptions occurs, it is logged and null is returned
		// instead of being thrown.
		try {
			plainTextVal = decrypt(encryptedVal, privateKey);
		} catch (  InvalidKeyException | NoSuchAlgorithmException | 
				NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException exception) {
			LOG.error("Error during the opics password's decryption:", exception);
		}
		return plainTextVal;
	}

	/**
	 * Private helper method to retrieve the private key from keystore.
	 * The keystore location and password, the private key's alias and
	 * password are read from {@link DefaultResourceProvider}
	 * @return PrivateKey
	 *           Private key which is to be used for opics password decryption
	 */
	private static PrivateKey getPrivateKey() throws KeyStoreException, NoSuchAlgorithmException, 
	    CertificateException, IOException, UnrecoverableEntryException {
		
		// Location, passwords and alias are read from DefaultResourceProvider each time the key is
		// loaded.
		final String privateKeyLocn = DefaultResourceProvider.OPICS_CONN_PRIVKEY_LOC;
		final String keyStorePassword = DefaultResourceProvider.OPICS_CONN_PRIVKEYSTORE_PASS;
		final String keyPassword = DefaultResourceProvider.OPICS_CONN_PRIVKEY_PASS;
		final String keyAlias = DefaultResourceProvider.OPICS_CONN_PRIVKEY_ALIAS;
		
		PrivateKey privKey = null;
		
		try( final InputStream ins = new FileInputStream(privateKeyLocn) ) {
			final KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
			// Two passwords are used. The keystore password opens the store, and the key password
			// unlocks the entry; they may differ.
			keyStore.load(ins, keyStorePassword.toCharArray());
			KeyStore.PasswordProtection keyPasswordProtect = new KeyStore.PasswordProtection(keyPassword.toCharArray());
			KeyStore.PrivateKeyEntry privateKeyEntry =
					(KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, keyPasswordProtect);
			privKey = privateKeyEntry.getPrivateKey();
		}
		return privKey;
	}
	
	/**
	 * Private method used to convert the encrypted value to plain text 
	 * using private key. Also return as String.
	 * @param encryptedVal
	 *              base64 encoded encrypted opics password 
	 * @param privateKey
	 *              private key used to decrypt the encrypted value
	 * @return
	 *              opics password in plaintext String equivalent of encrypted value
	 */
	private static String decrypt(String encryptedVal, PrivateKey privateKey) throws NoSuchAlgorithmException, 
	    NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, 
	    BadPaddingException {
		// The input must be plain standard base64, without the header line or line breaks.
		// Base64.getDecoder() throws IllegalArgumentException otherwise.
		byte[] bytes = Base64.getDecoder().decode(encryptedVal);
		String result = null;
		// Must resolve to the same transformation that OpenSSLEncryptionForOpics used to encrypt,
		// or doFinal fails with BadPaddingException.
		Cipher decriptCipher = Cipher.getInstance(privateKey.getAlgorithm());
		decriptCipher.init(Cipher.DECRYPT_MODE, privateKey);	
		// UTF-8 matches the charset used when the plain text was encrypted.
		result = new String(decriptCipher.doFinal(bytes), CHAR_ENCODING);
		return result;
	}

}

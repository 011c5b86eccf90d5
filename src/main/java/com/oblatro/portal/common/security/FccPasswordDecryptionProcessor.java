package com.oblatro.portal.common.security;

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
 * This class is used for decrypting an fcc password
 */
public class FccPasswordDecryptionProcessor {

	/* Logging */
	private static final Logger LOG = LoggerFactory.getLogger(FccPasswordDecryptionProcessor.class);
    private static final String KEYSTORE_TYPE = "JCEKS";
    private static final String CHAR_ENCODING = StandardCharsets.UTF_8.name();

    /**
     * This method decrypts an encrypted string
     */
    public static String decrypt(String send)
	{
		String plainText = null;
		PrivateKey privateKey = null;
		
		// 1. Get Private Key
		try {
			// Any checked failure while loading the key is logged and ends in a null result, so
			// callers must handle null.
			privateKey = getPrivateKey();
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | UnrecoverableEntryException
				| IOException e) {
			LOG.error("Error in loading the private key for password decryption:", e);
		}

		// Without a key there is nothing to decrypt with
		if (privateKey == null) {
			return plainText;
		}

		// 2. Decrypt the passed value
		try {
			plainText = decrypt(send, privateKey);
		} catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | UnsupportedEncodingException
				| IllegalBlockSizeException | BadPaddingException e) {
			LOG.error("Error during the password's decryption:", e);
		}
		return plainText;
	}

	/**
	 * This method loads the private key from the keystore
	 * 
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws IOException
	 * @throws UnrecoverableEntryException
	 */
	private static PrivateKey getPrivateKey()
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException,
			UnrecoverableEntryException {

    		// Pick password and key params from DefaultResourceProvider
		final String privateKeyLocn = DefaultResourceProvider.FCC_PASS_PRIVKEY_LOC;
		final String keyStorePassword = DefaultResourceProvider.FCC_PASS_PRIVKEYSTORE_PASS;
		final String keyPassword = DefaultResourceProvider.FCC_PASS_PRIVKEY_PASS;
		final String keyAlias = DefaultResourceProvider.FCC_PASS_PRIVKEY_ALIAS;
		PrivateKey privKey = null;
		

		// The stream is closed even when loading the store fails.
		try (InputStream keyStream = new FileInputStream(privateKeyLocn);) {
			KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
			keyStore.load(keyStream, keyStorePassword.toCharArray());
			KeyStore.PasswordProtection keyPasswordProtect = new KeyStore.PasswordProtection(keyPassword.toCharArray());
			// The alias must exist and hold a private key entry, or the cast or the next line
			// throws an unchecked exception that decrypt does not catch.
			final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyAlias, keyPasswordProtect);
			privKey = privateKeyEntry.getPrivateKey();
		}
		return privKey;
	}
    
	/**
	 * This method decrypts the actual password
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws UnsupportedEncodingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
    private static String decrypt(String send, PrivateKey privateKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException
	{
		// Malformed Base64 throws IllegalArgumentException and a null value throws
		// NullPointerException; the public decrypt catches neither.
		byte[] bytes = Base64.getDecoder().decode(send);
		String result = null;
		// The transformation is only the key's algorithm name, so the provider's default mode and
		// padding apply; the encrypting side must use the same ones.
		Cipher decriptCipher = Cipher.getInstance(privateKey.getAlgorithm());
		 
		decriptCipher.init(Cipher.DECRYPT_MODE, privateKey);
		// The plain bytes are read as UTF-8, so the value must have been UTF-8 encoded before
		// encryption.
		result = new String(decriptCipher.doFinal(bytes),CHAR_ENCODING);
		
		return result;
	}
}

package com.oblatro.portal.opics.security;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to generate the encrypted opics datasource password. The
 * output value is base64 encoded and written to the given output file.
 * 
 */
public class OpenSSLEncryptionForOpics {

	private static final Logger		LOGGER		            = LoggerFactory.getLogger(OpenSSLEncryptionForOpics.class);
	private static final String 	KEYSTORE_TYPE			= "JCEKS";
	/**
	 * OpicsDecryptionProcessor decodes the decrypted bytes as UTF-8 too. Changing one side only
	 * corrupts non-ASCII passwords.
	 */
	private static final String 	CHAR_ENCODING   		= StandardCharsets.UTF_8.name();

	/**
	 * @param args
	 *              plain-text password, keystore location, key alias, keystore password, output file location
	 */
	public static void main(String[] args) {
		// Should pass in 5 command-line args: <target password plain-text>   <public key location>   <public key alias>
		// <public key password>   <output log file location>
		if (args.length != 5) {
			// With the wrong argument count nothing is encrypted and no file is written.
			LOGGER.error(" Please input all the needed encryption details that are prompted for.! ");
			return; // exit the main
		}

		/**
		 * Fetch and load the target password specified as the first command-line argument
		 */
		final String plainTextVal = args[0];

		/**
		 * Fetch the public key location and pass it into key loading.
		 */
		final String pubKeyLoc = args[1];
		PublicKey pubKey = null;
		try{
		// args[2] is the certificate alias and args[3] the keystore password.
		pubKey = getPublicKey(pubKeyLoc, args[2], args[3]);
		} catch(KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException exc) {
			LOGGER.error(String.format("Error in loading public key from %s", pubKeyLoc), exc);
			return; // exit the main
		}
		//Encrypt the plain text password with public key
		String encryptedVal = null;
		try{
		encryptedVal = encrypt(plainTextVal, pubKey);
		} catch(InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException  | BadPaddingException
				| UnsupportedEncodingException | NoSuchPaddingException exception) {
			LOGGER.error("Error occurred during encryption: ", exception);
			return; // exit the main
		}

		/**
		 * Re-direct the encrypted output into the output file specified in 5th command-line argument
		 */
		try(PrintStream prntStrm = new PrintStream(new FileOutputStream(args[4]))) {
		// The file holds a header line before the base64 value. Only the text after the header is
		// the encrypted password.
		prntStrm.print(new StringBuilder("Result of Encryption is as below:\n").append(encryptedVal).toString());
		LOGGER.info(String.format("Encrypted result sent to file: %s", args[4]));
		} catch (FileNotFoundException fio) {
			LOGGER.error("File not found error:", fio);
		}
	}

	/** 
	 * Load the public key contained in the JCEKS keystore
	 */
	private static PublicKey getPublicKey(String keyPath, String keyAlias, String keyPassword) throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException {
	  PublicKey publicKey = null;	
      try( final InputStream ins = new FileInputStream(keyPath) ) {
			final KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
			// Only the keystore password is needed here. A certificate is read, not a private key,
			// so no key password applies.
			keyStore.load(ins, keyPassword.toCharArray());
			final Certificate cert = keyStore.getCertificate(keyAlias);
			if (cert == null) {
				throw new KeyStoreException(String.format("No certificate found for alias %s", keyAlias));
			}
			publicKey = cert.getPublicKey();
			LOGGER.info("Fetching the public key..");
       }
	   return publicKey;
	}

	/** 
	 * Encrypt the specified plainText using the public key
	 */
	private static String encrypt(String plainText, PublicKey publicKey) throws NoSuchAlgorithmException, 
	      NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		LOGGER.info("Encrypting the plain text input..");
		// The transformation is the bare key algorithm (for example "RSA"), so mode and padding
		// are the provider defaults. OpicsDecryptionProcessor builds its cipher the same way, and
		// the two must stay in step.
		Cipher encryptCipher = Cipher.getInstance(publicKey.getAlgorithm());
		encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// The whole password must fit one block. With a 2048-bit RSA key and PKCS#1 v1.5 padding
		// that is at most 245 bytes (256 - 11), counted after UTF-8 encoding.
		final byte[] cipherText = encryptCipher.doFinal(plainText.getBytes(CHAR_ENCODING));
		// Base64 keeps the binary ciphertext storable as text.
		return Base64.getEncoder().encodeToString(cipherText);
	} 

}

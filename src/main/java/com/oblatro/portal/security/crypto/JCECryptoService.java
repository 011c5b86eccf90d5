/*
 * Turbine service offering three kinds of encryption: symmetric encryption of strings with a key
 * made once in init, encryption with a key the caller supplies, and RSA decryption of text the
 * browser encrypted with a per-session public modulus. generateClientSideEncryptionKeys stores the
 * private key and a random sequence in the HTTP session and returns the hex modulus for the page.
 * decryptClientSideEncryptedTextUsingKeysFromSession later reads that key back, so the two must
 * run against the same session in that order. The client-side path is gated by
 * DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION. The file and transaction end-to-end
 * methods return null, fixed values or the raw request parameter.
 */
package com.oblatro.portal.security.crypto;

import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JCECryptoService extends TurbineBaseService implements CryptoService {

	private static final Logger LOG = LoggerFactory.getLogger(JCECryptoService.class);

	/**
	 * Session attribute name for the sequence issued with the key pair; each client-side
	 * decryption attempt removes it.
	 */
	private static final String CR_SEQ = "cr_seq";

	/**
	 * Symmetric key made in init and used by encrypt(String) and decrypt(String); it lives only in
	 * memory, so text encrypted under it cannot be decrypted after the service gets a new key, and
	 * it is null if init failed on first use.
	 */
	private SecretKey key;

	private static final String ALGORITHM_PROPERTY = "algorithm";

	private static final String DEFAULT_ALGORITHM = "AES";

	/**
	 * Appended to the key's algorithm name, so AES gives AES/CBC/PKCS5Padding; CBC needs an IV,
	 * which encrypt(String) writes in front of its output.
	 */
	private static final String BLOCK_MODE = "/CBC/PKCS5Padding";

	/**
	 * Session attribute holding the RSA private key from generateClientSideEncryptionKeys.
	 */
	private static final String PRIVATE = "private";

	private static final String PRIVATE_KEY_NOT_FOUND = "Private Key not Found";

	private static final String FAILED_TO_DECRYPT = "Failed to decrypt!";

	/**
	 * Bare algorithm name, so mode and padding are the provider's defaults for RSA and the browser
	 * side must encrypt with matching padding.
	 */
	private static final String RSA_ECB_PKCS1 = "RSA";

	private static final String FAILED_TO_GENERATE_KEYS_FOR_ENCRYPTION = "Failed to Generate Keys for Encryption!";

	private static final String RSA = "RSA";


	private static final String JAVA_SCRIPT = "text/javascript";

	private static final String JS_AMDP = "/content/js-src/oblatro/isprint/amdp.js";
	private static final String JS_AMCRYPTO = "/content/js-src/oblatro/isprint/amcrypto.js";

	/**
	 * Names used as request parameters and map keys; the FILE_ ones are filled by
	 * buildFileCryptoHTMLContent.
	 */
	public static final String E2EE_PKI = "e2ee_pki";

	public static final String E2EE_PUBKEY = "e2ee_pubkey";

	public static final String E2EE_SERVER_RANDOM = "e2ee_server_random";

	public static final String FILE_E2EE_PKI = "file_e2ee_pki";

	public static final String FILE_E2EE_PUBKEY = "file_e2ee_pubkey";

	public static final String FILE_E2EE_SERVER_RANDOM = "file_e2ee_server_random";

	public static final String FILE_E2EE_SID = "file_e2ee_sid";
	
	private final String publicKey = "DCE7094C64B2A7F9577D27760D3DC3CEB5B13282CD0C6B4735307A31083CEFF344AC946C37B54CCCB2F862D7208576465D144BCCE38D3A7A144A209A10A362299A9EC87F4F5562A56A0295A70713067C25CCDC858596B6E9E0863EEE7E7AE74C7173066239F2A0966C56FE76155AE22C235ED66450636BC99C598D05B9D533C1,0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000004C51,30A1BCBEF4F625C8";
	
	private final String Pki = "1";
	
	private final String serverRandom = "1";
	
	private final String sid = "123456";
	
	private final String codebase_path = "http://localhost:8080";
	
	private final String serverdata_path = "http://localhost:8080";

	/**
	 * Returns the transactiondata request parameter unchanged in either branch; when transaction
	 * end-to-end encryption is reported on, it first requires e2ee_pki and e2ee_server_random and
	 * throws TurbineSecurityException if either is null or empty.
	 */
	public String decrypt(final RunData data) throws DataBackendException,
			TurbineSecurityException {

		final Map inputMap = new HashMap();

		// isTransactionE2EEEnabled in this class returns false, so the else branch is the one
		// taken.
		if (isTransactionE2EEEnabled()) {
			if (StringUtils.isEmpty(data.getParameters().getString(
					E2EE_PKI))
					|| StringUtils.isEmpty(data.getParameters().getString(
							E2EE_SERVER_RANDOM))) {
				LOG.error("Invalid parameters (e2ee_pki, e2ee_server_random as null or empty)recieved for end to end encription.");
				throw new TurbineSecurityException(
						"Invalid parameter recieved for end to end encription.");
			}
			inputMap.put("cipher_text",
					data.getParameters().getString("transactiondata"));
			inputMap.put(E2EE_PKI,
					data.getParameters().getString(E2EE_PKI));

			inputMap.put(E2EE_SERVER_RANDOM,
					data.getParameters().getString(E2EE_SERVER_RANDOM));

			return data.getParameters().getString("transactiondata");
		
		} else {  
			return data.getParameters().getString("transactiondata");
		}
	}

	public String decrypt(final String aString) throws GTPException {
		try {
			if (StringUtils.isEmpty(aString)) {
				return "";
			}
			final Cipher cipher = Cipher.getInstance(this.key.getAlgorithm() + BLOCK_MODE);
			final byte[] input = Base64.decodeBase64(aString.getBytes());
			final int ivLength = cipher.getBlockSize();
			cipher.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(input, 0, ivLength));
			final byte[] recoveredBytes = cipher.doFinal(input, ivLength, input.length - ivLength);
			// Built with the platform default charset, the same one encrypt(String) uses for
			// getBytes, so round trips rely on both ends sharing that default.
			return new String(recoveredBytes);
		} catch (Exception e) {
			throw new GTPException(null,
					new StringBuilder()
							.append("exception in decripting the string - String Value: ")
							.append(Obfuscation.obfuscate(aString)).toString(), e, false);
		}
	}

	/**
	 * Reverses encrypt(String, Key): decrypts the Base64 text in one call, using only the key's
	 * algorithm name as the transformation and passing no IV, matching the encrypt side, which
	 * writes none.
	 */
	public String decrypt(final String aString, final Key key) throws GTPException {
		try {

			LOG.info(new StringBuilder().append("Start decrypting value ").append(aString)
					.append(" using algorithm - ").append(key.getAlgorithm()).toString());

			if (StringUtils.isEmpty(aString)) {
				return "";
			}
			final Cipher cipher = Cipher.getInstance(key.getAlgorithm());
			cipher.init(Cipher.DECRYPT_MODE, key);
			final byte[] recoveredBytes = cipher.doFinal(Base64.decodeBase64(aString.getBytes()));
			return new String(recoveredBytes);
		} catch (Exception e) {
			throw new GTPException(null,
					new StringBuilder()
							.append("exception in decripting the string - String Value: ")
							.append(Obfuscation.obfuscate(aString)).toString(), e, false);
		}
	}

	public String decryptClientSideEncryptedTextUsingKeysFromSession(
			final String encryptedText, final RunData data, final String language)
			throws GTPException {
		// The session is only read when client-side encryption is on, as before.
		return decryptClientSideEncryptedTextUsingKeysFromSession(encryptedText,
				DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION ? data.getSession() : null, language);
	}

	/**
	 * Decrypts browser-side RSA output with the private key the session got from
	 * generateClientSideEncryptionKeys. When client-side encryption is off nothing is read and
	 * null is returned, so the session may then be null.
	 */
	public String decryptClientSideEncryptedTextUsingKeysFromSession(
			final String encryptedText, final HttpSession session, final String language)
			throws GTPException {

		String decryptedData = null;

		if (LOG.isDebugEnabled()) {
			LOG.debug("START- Inside decryptClientSideEncryptedTextUsingKeysFromSession");
		}

		if (DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION) {
			try {
				Key privateKey = (Key) session.getAttribute(PRIVATE);

				// The sequence is dropped before the key is checked, so every attempt, successful
				// or not, uses it up.
				session.removeAttribute(CR_SEQ);
				// Only the text before the first '$' is ciphertext, the same separator that
				// prefixes the cr_seq value handed out with the modulus. Null or empty text yields
				// no token, and indexing it throws a runtime exception that none of the catches
				// below wrap.
				String encryptedPassword = StringUtils.split(encryptedText, '$')[0];

				if (null == privateKey) {
					throw new GTPException(PRIVATE_KEY_NOT_FOUND);
				}

				// Modulus length rounded up to whole bytes: a 2048-bit modulus gives (2048 + 7) /
				// 8 = 256.
				int keyLength = (((RSAKey) privateKey).getModulus().bitLength() + 7) / 8;
				// The ciphertext arrives as a hex string.
				BigInteger n = new BigInteger(encryptedPassword, 16);
				byte[] byteArray = new byte[keyLength];

				// To extract last key-length byte value into byte array and don't
				// consider digit 1
				// added to left for binary conversion
				byte[] nBytes = n.toByteArray();
				// toByteArray adds a leading zero sign byte when the top bit is set, giving 257
				// bytes for a 256-byte key, so only the last keyLength bytes are copied; a shorter
				// value is passed on as it is.
				if (nBytes.length > keyLength) {
					System.arraycopy(nBytes, nBytes.length - keyLength, byteArray, 0, keyLength);
				} else {
					byteArray = n.toByteArray();
				}

				Cipher cipher = Cipher.getInstance(RSA_ECB_PKCS1);
				cipher.init(Cipher.DECRYPT_MODE, privateKey);
				decryptedData = new String(cipher.doFinal(byteArray));
			} catch (InvalidKeyException ike) {

				// Each failure logs the localized PD_ERROR_001 text and rethrows with the same
				// message, keeping the cause.
				LOG.error(Localization.getGTPString(language, "PD_ERROR_001"));
				throw new GTPException(FAILED_TO_DECRYPT, ike);

			} catch (NoSuchAlgorithmException nsae) {

				LOG.error(Localization.getGTPString(language, "PD_ERROR_001"));
				throw new GTPException(FAILED_TO_DECRYPT, nsae);

			} catch (NoSuchPaddingException nspe) {

				LOG.error(Localization.getGTPString(language, "PD_ERROR_001"));
				throw new GTPException(FAILED_TO_DECRYPT, nspe);

			} catch (IllegalBlockSizeException ibse) {

				LOG.error(Localization.getGTPString(language, "PD_ERROR_001"));
				throw new GTPException(FAILED_TO_DECRYPT, ibse);

			} catch (BadPaddingException bde) {

				LOG.error(Localization.getGTPString(language, "PD_ERROR_001"));
				throw new GTPException(FAILED_TO_DECRYPT, bde);
			}
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("END- Inside decryptClientSideEncryptedTextUsingKeysFromSession");
		}

		// Still null when client-side encryption is off.
		return decryptedData;
	}

	/**
	 * Returns null without reading either stream.
	 */
	public OutputStream decryptFile(final RunData data,
			final BufferedInputStream bufferedInputStream,
			final BufferedOutputStream output) throws DataBackendException,
			TurbineSecurityException {

		return null;
	}

	/**
	 * Encrypts with the service key in CBC mode; init gets no IV, so the cipher picks a random
	 * one, which is read back and written before the ciphertext so decrypt(String) can recover it.
	 * With AES, "hello" (5 bytes) pads to one 16-byte block; adding the 16-byte IV gives 32 bytes,
	 * which Base64-encode to 44 characters. Null or empty input returns an empty string.
	 */
	public String encrypt(final String aString) throws GTPException {
		try {
			if (StringUtils.isEmpty(aString)) {
				return "";
			}
			final Cipher cipher = Cipher.getInstance(this.key.getAlgorithm() + BLOCK_MODE);
			cipher.init(Cipher.ENCRYPT_MODE, this.key);
			final byte[] inputBytes = aString.getBytes();
			final byte[] iv = cipher.getIV();
			final byte[] encrypted = cipher.doFinal(inputBytes);
			final byte[] output = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, output, 0, iv.length);
			System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
			return new String(Base64.encodeBase64(output));
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Encrypts with the caller's key, using its algorithm name alone as the transformation, and
	 * returns Base64 ciphertext with no IV in front; decrypt(String, Key) reverses it.
	 */
	public String encrypt(final String aString, final Key key) throws GTPException {
		try {

			LOG.info(new StringBuilder().append("Start encrypting value using algorithm - ").append(key.getAlgorithm()).toString());

			if (StringUtils.isEmpty(aString)) {
				return "";
			}
			final Cipher cipher = Cipher.getInstance(key.getAlgorithm());
			cipher.init(Cipher.ENCRYPT_MODE, key);
			final byte[] inputBytes = aString.getBytes();
			return new String(Base64.encodeBase64(cipher.doFinal(inputBytes)));
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}


	/**
	 * Client Side Encyrption related code
	 */

	public void generateClientSideEncryptionKeys(final RunData data, final Map dic, final String language)
			throws GTPException {

		// Merges the generated entries into the caller's map; when client-side encryption is off
		// the returned map is empty and dic is left unchanged.
		Map keys = generateClientSideEncryptionKeys(data, language);

		dic.putAll(keys);
	
	}
	
	/**
	 * Creates a fresh 2048-bit RSA key pair on every call and stores the private key and a random
	 * UUID in the session, replacing any earlier pair. Only the modulus from the latest call in a
	 * session can therefore be decrypted by decryptClientSideEncryptedTextUsingKeysFromSession.
	 * Returns an empty map when client-side encryption is off.
	 */
	public Map generateClientSideEncryptionKeys(final RunData data , final String language) throws GTPException {

		
		Map keys = new HashMap(2);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("START- Inside generateClientSideEncryptionKeys");
		}

		if (DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION) {

			try {

				KeyPair kpair = null;
				Key privateKey = null;
				Key publicKey = null;
				KeyPairGenerator gen = KeyPairGenerator.getInstance(RSA);
				gen.initialize(2048);
				kpair = gen.generateKeyPair();
				privateKey = kpair.getPrivate();
				publicKey = kpair.getPublic();

				String crSeq = UUID.randomUUID().toString();
				data.getSession().setAttribute(PRIVATE, privateKey);
				data.getSession().setAttribute(CR_SEQ, crSeq);

				RSAPublicKeySpec pub = new RSAPublicKeySpec(BigInteger.ZERO,
						BigInteger.ZERO);
				KeyFactory fact = KeyFactory.getInstance(RSA);

				// The zero-valued spec above is replaced here by the real modulus and exponent.
				pub = fact.getKeySpec(publicKey, RSAPublicKeySpec.class);

				// Sent to the page as lowercase hex; the public exponent is not put in the map.
				String htmlUsedModulus = pub.getModulus().toString(16);
				char clientSideEncryption = 'Y';

				keys.put("htmlUsedModulus", htmlUsedModulus);
				// Prefixed with '$', the separator at which
				// decryptClientSideEncryptedTextUsingKeysFromSession cuts off the ciphertext.
				keys.put("cr_seq", new StringBuilder("$").append(crSeq).toString());
				// Stored as a Character, not a String.
				keys.put("clientSideEncryption", clientSideEncryption);

			} catch (NoSuchAlgorithmException nsae) {

				LOG.error(Localization.getGTPString(language, "PE_ERROR_001"));
				throw new GTPException(FAILED_TO_GENERATE_KEYS_FOR_ENCRYPTION,
						nsae);
			} catch (InvalidKeySpecException ikse) {

				LOG.error(Localization.getGTPString(language, "PE_ERROR_001"));
				throw new GTPException(FAILED_TO_GENERATE_KEYS_FOR_ENCRYPTION,
						ikse);
			}

		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("END - generateClientSideEncryptionKeys");
		}
		
		return keys;

	}

	public String getCryptoHTMLContent(final RunData data)
			throws DataBackendException, TurbineSecurityException {

		return "";
	}

	public Map<String, String> getCryptoParams(final RunData data)
			throws DataBackendException, TurbineSecurityException {

		return null;
	}

	/**
	 * Makes the service key from the algorithm configuration property, defaulting to AES; on any
	 * failure the service is marked not initialised and the key is not set, so encrypt(String) and
	 * decrypt(String) then throw GTPException.
	 */
	public void init() throws InitializationException {
		try {
			final KeyGenerator gen = KeyGenerator.getInstance(getConfiguration()
					.getString(ALGORITHM_PROPERTY, DEFAULT_ALGORITHM));
			this.key = gen.generateKey();
			setInit(true);
		} catch (Exception e) {
			setInit(false);
		}
	}

	/**
	 * Both end-to-end switches are constant false in this class.
	 */
	public boolean isFileE2EEEnabled() {

		return false;
	}

	public boolean isTransactionE2EEEnabled() {
		return false;
	}

	/**
	 * Only when client-side encryption is on, writes an inline dojo script that merges the key
	 * values into oblatro._config, then adds script tags for the four crypto libraries. Keys here
	 * come from SecurityUtils, not from this class's own generator.
	 */
	@Override
	public void getEncryptionKeysAndJsImportsForListdef(Div root, RunData data, String language, String buildNum) {
		
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("START- Inside encryptionKeysForListdef");
		}

		if (DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION) {
			
			Map keys = new HashMap();			
			
			try{
				keys = SecurityUtils.generateClientSideEncryptionKeys(data, language);
			}
			catch(GTPException ex)
			{
				// Errors are logged and not rethrown; keys stays empty, so the inline script below
				// receives the text null for all three values.
				LOG.error(Localization.getGTPString(language, ex.getMessage()), ex);
			}


			root.addElement(new StringBuilder()
					.append("<script>dojo.ready(function(){oblatro._config = oblatro._config || {};dojo.mixin(oblatro._config, {htmlUsedModulus : '")
					.append(keys.get("htmlUsedModulus")).append("' ,").append("cr_seq : '")
					.append(keys.get("cr_seq")).append("' ,")
					.append("clientSideEncryption : '")
					.append(keys.get("clientSideEncryption")).append("'").append(" }); });</script>")
					.toString());

			String dojoMode = GTPSecurityCheck.getDojoMode();
			
			String jsSource = null;
			
			// DEBUG and DEBUG_ALL dojo modes load from js-src; any other mode, including null,
			// uses js.
			if("DEBUG_ALL".equals(dojoMode) || "DEBUG".equals(dojoMode))
			{
				jsSource = "js-src";
			}
			else
			{
				jsSource = "js";
			}
			
			String jsImportPath = new StringBuilder().append("/content/").append(jsSource).append("/oblatro/crypto/").toString();

			// The build number is appended as the query string of each URL, and the path goes
			// through the URL alias lookup; tags are added in the order jsbn, prng4, rng, rsa,
			// after the inline config script.
			Script script = new Script().setType(JAVA_SCRIPT).setSrc(
					URLAliasesResourceProvider
							.getWebSource(
									new StringBuilder().append(jsImportPath).append("jsbn.js?")
											.append(buildNum).toString()));
			// Remove language attribute.
			script.removeAttribute("language");
			root.addElement(script);

			script = new Script().setType(JAVA_SCRIPT).setSrc(
					URLAliasesResourceProvider
							.getWebSource(
									new StringBuilder().append(jsImportPath).append("prng4.js?")
											.append(buildNum).toString()));
			// Remove language attribute.
			script.removeAttribute("language");
			root.addElement(script);

			script = new Script().setType(JAVA_SCRIPT).setSrc(
					URLAliasesResourceProvider
							.getWebSource(
									new StringBuilder().append(jsImportPath).append("rng.js?")
											.append(buildNum).toString()));
			// Remove language attribute.
			script.removeAttribute("language");
			root.addElement(script);

			script = new Script().setType(JAVA_SCRIPT).setSrc(
					URLAliasesResourceProvider
							.getWebSource(
									new StringBuilder().append(jsImportPath).append("rsa.js?")
											.append(buildNum).toString()));
			// Remove language attribute.
			script.removeAttribute("language");
			root.addElement(script);

		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("END - generateClientSideEncryptionKeys");
		}
	
	}

	/**
	 * Fills dic with fixed values for the file end-to-end keys plus codebase_path and
	 * application_path; nothing is taken from the request.
	 */
	@Override
	public void buildFileCryptoHTMLContent(RunData data, Map dic)
			throws DataBackendException, TurbineSecurityException {

		dic.put(FILE_E2EE_PUBKEY,
				"DCE7094C64B2A7F9577D27760D3DC3CEB5B13282CD0C6B4735307A31083CEFF344AC946C37B54CCCB2F862D7208576465D144BCCE38D3A7A144A209A10A362299A9EC87F4F5562A56A0295A70713067C25CCDC858596B6E9E0863EEE7E7AE74C7173066239F2A0966C56FE76155AE22C235ED66450636BC99C598D05B9D533C1,0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000004C51,30A1BCBEF4F625C8");

		dic.put(FILE_E2EE_SERVER_RANDOM, "1");
		dic.put(FILE_E2EE_PKI, "1");
		dic.put(FILE_E2EE_SID, "123456");
		dic.put("codebase_path", "http://localhost:8080");
		dic.put("application_path", "http://localhost:8080");

	}
}

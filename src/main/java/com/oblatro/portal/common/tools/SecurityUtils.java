package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoService;
import com.oblatro.portal.user.common.UserHandler;
import com.oblatro.portal.user.common.UserHandlerMC;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.PasswordMismatchException;
import org.apache.ecs.html.Div;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Security helpers used by screens, portlets and services: output encoding, the anti-CSRF tokens
 * kept against the salts of the user's session, password hashing, the client-side password
 * encryption keys and a few business checks on submitted data.
 */
public final class SecurityUtils
{
	private static final Logger LOG = LoggerFactory.getLogger(SecurityUtils.class);

	/** Session attribute holding the UserSaltList of the anti-CSRF tokens. */
	public static final String SALT_LIST = "SALT_LIST";

	/** Request parameter carrying the anti-CSRF token. */
	public static final String TOKEN = "token";

	private static final String TOKEN_FIELD = "token";
	private static final int SALT_SIZE = 64;
	private static final String TOKEN_ALGORITHM = "HmacSHA256";
	private static final String PASSWORD_ALGORITHM = "PBKDF2WithHmacSHA256";
	private static final int PASSWORD_ITERATIONS = 10000;
	private static final String UTF_8 = "UTF-8";

	private static final SecureRandom RANDOM = new SecureRandom();

	private SecurityUtils()
	{
	}

	// ---------------------------------------------------------------- output encoding

	/**
	 * Encodes a text for an HTML element body: &amp;, &lt;, &gt;, the double and single quotes and
	 * the slash become character references.
	 *
	 * @param value the text, may be null
	 * @return the encoded text, or null for null
	 */
	public static String encodeHTML(String value)
	{
		if (value == null)
		{
			return null;
		}
		final StringBuilder result = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			final char c = value.charAt(i);
			switch (c)
			{
				case '&':
					result.append("&amp;");
					break;
				case '<':
					result.append("&lt;");
					break;
				case '>':
					result.append("&gt;");
					break;
				case '"':
					result.append("&quot;");
					break;
				case '\'':
					result.append("&#x27;");
					break;
				case '/':
					result.append("&#x2F;");
					break;
				default:
					result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Encodes a text for an HTML attribute value: every character other than a letter or a digit
	 * below 256 becomes a hexadecimal character reference.
	 *
	 * @param value the text, may be null
	 * @return the encoded text, or null for null
	 */
	public static String encodeHTMLAttribute(String value)
	{
		if (value == null)
		{
			return null;
		}
		final StringBuilder result = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++)
		{
			final char c = value.charAt(i);
			if (c >= 256 || Character.isLetterOrDigit(c))
			{
				result.append(c);
			}
			else
			{
				result.append("&#x").append(Integer.toHexString(c).toUpperCase()).append(';');
			}
		}
		return result.toString();
	}

	/**
	 * Reverses the HTML encoding: named, decimal and hexadecimal character references are turned
	 * back into characters.
	 *
	 * @param value the encoded text, may be null
	 * @return the plain text, or null for null
	 */
	public static String decodeHTML(String value)
	{
		return value == null ? null : StringEscapeUtils.unescapeHtml(value);
	}

	/**
	 * The character references that encodeHTML writes, as an XML conversion escapes them once more
	 * (e.g. "&amp;amp;lt;").
	 */
	public static final Pattern ESCAPED_ENCODED_HTML = Pattern.compile("&amp;(amp|lt|gt|quot|#x27|#x2F);");

	/**
	 * A CDATA section as an XML conversion escapes it.
	 */
	public static final Pattern ESCAPED_CDATA = Pattern.compile("&lt;!\\[CDATA\\[.*?\\]\\]&gt;", Pattern.DOTALL);

	/**
	 * Reverses the HTML encoding of the parts of a text that match a pattern; the rest stays as it is.
	 *
	 * @param value the text
	 * @param parts the parts to decode
	 * @return the text with those parts decoded
	 */
	public static String decodeHTML(String value, Pattern parts)
	{
		final Matcher part = parts.matcher(value);
		final StringBuffer result = new StringBuffer();
		while (part.find())
		{
			part.appendReplacement(result, Matcher.quoteReplacement(decodeHTML(part.group())));
		}
		part.appendTail(result);
		return result.toString();
	}

	/**
	 * Encodes a text to sit inside a JavaScript string literal.
	 *
	 * @param value the text, may be null
	 * @return the encoded text, or null for null
	 */
	public static String encodeJavaScript(String value)
	{
		return value == null ? null : StringEscapeUtils.escapeJavaScript(value);
	}

	/**
	 * Encodes a text for XML content or attribute values.
	 *
	 * @param value the text, may be null
	 * @return the encoded text, or null for null
	 */
	public static String encodeXML(String value)
	{
		return value == null ? null : StringEscapeUtils.escapeXml(value);
	}

	// ---------------------------------------------------------------- anti-CSRF tokens

	/**
	 * Generates a token for the logged-in user: the source is the company abbreviation followed by
	 * the user id.
	 *
	 * @param data the request
	 * @return the token
	 * @throws GTPException if the token cannot be computed
	 */
	public static String generateSecurityToken(RunData data) throws GTPException
	{
		return generateSecurityToken(getUserSource(data), data);
	}

	/**
	 * Generates a token for a source text. A new random salt is added to the salt list of the
	 * session (which keeps only the latest salts) and the token is the HMAC of the source keyed by
	 * that salt, so it can be checked later by checkSecurityToken with the same source.
	 *
	 * @param source the text the token protects
	 * @param data the request
	 * @return the token, as lowercase hexadecimal
	 * @throws GTPException if the token cannot be computed
	 */
	public static String generateSecurityToken(String source, RunData data) throws GTPException
	{
		final byte[] salt = new byte[SALT_SIZE];
		RANDOM.nextBytes(salt);
		getSaltList(data).addSaltToList(salt);
		return computeToken(source, salt);
	}

	/**
	 * Generates a token over the secured fields of a product. The source is made of the names
	 * and values of the given fields.
	 *
	 * @param product the product
	 * @param data the request
	 * @param securedFields names of the fields that may not change
	 * @return the token
	 * @throws GTPException if the token cannot be computed
	 */
	public static String generateSecurityToken(Product product, RunData data, SortedSet securedFields) throws GTPException
	{
		return generateSecurityToken(getFieldsSource(product, securedFields), data);
	}

	/**
	 * Generates a token over the secured fields of the product of a file and stores it in the
	 * additional field "token" of the product, so it is part of the file XML; a temporary field, which
	 * the product's save leaves out.
	 *
	 * @param file the file
	 * @param data the request
	 * @return the token
	 * @throws GTPException if the token cannot be computed
	 */
	public static String generateSecurityToken(ProductFile file, RunData data) throws GTPException
	{
		final Product product = file.getProduct();
		final String token = generateSecurityToken(product, data, product.getSecuredFields(GTPSecurity.isBank(data)));
		final StringField tokenField = (StringField) BulkFieldFactory.newAdditionalField("string");
		tokenField.setValue(token);
		tokenField.setTemp(true);
		product.getObjectData().addField(TOKEN_FIELD, tokenField);
		return token;
	}

	/**
	 * Checks the "token" request parameter against a source text.
	 *
	 * @param source the text the token protects
	 * @param data the request
	 * @throws GTPException if the token is missing or does not match
	 */
	public static void checkSecurityToken(String source, RunData data) throws GTPException
	{
		checkSecurityToken(source, data, data.getParameters().getString(TOKEN, ""), true);
	}

	/**
	 * Checks a token against a source text.
	 *
	 * @param source the text the token protects
	 * @param data the request
	 * @param token the token received
	 * @throws GTPException if the token is missing or does not match
	 */
	public static void checkSecurityToken(String source, RunData data, String token) throws GTPException
	{
		checkSecurityToken(source, data, token, true);
	}

	/**
	 * Checks a token against a source text: it must be the HMAC of the source keyed by one of the
	 * salts of the session.
	 *
	 * @param source the text the token protects
	 * @param data the request
	 * @param token the token received
	 * @param isLogged whether the failure is logged with its stack
	 * @throws GTPException if the token is missing or does not match
	 */
	public static void checkSecurityToken(String source, RunData data, String token, boolean isLogged) throws GTPException
	{
		if (StringUtils.isEmpty(token))
		{
			throw new GTPException("checkSecurityToken, empty Token", isLogged);
		}
		final byte[] received = token.getBytes();
		final Iterator salts = getSaltList(data).iterator();
		while (salts.hasNext())
		{
			final byte[] expected = computeToken(source, (byte[]) salts.next()).getBytes();
			if (MessageDigest.isEqual(expected, received))
			{
				return;
			}
		}
		throw new GTPException("checkSecurityToken, invalid Token", isLogged);
	}

	/**
	 * Checks the token stored in the additional field "token" of the product of a file against
	 * the secured fields of that product.
	 *
	 * @param file the file
	 * @param data the request
	 * @throws GTPException if the token is missing or does not match
	 */
	public static void checkSecurityToken(ProductFile file, RunData data) throws GTPException
	{
		final Product product = file.getProduct();
		checkSecurityToken(getFieldsSource(product, product.getSecuredFields(GTPSecurity.isBank(data))), data,
				getTokenField(product.getObjectData().getField(TOKEN_FIELD)), true);
	}

	/**
	 * Checks the "token" request parameter against the secured fields of the template of a file.
	 *
	 * @param file the file
	 * @param data the request
	 * @throws GTPException if the token is missing or does not match
	 */
	public static void checkSecurityToken(TemplateFile file, RunData data) throws GTPException
	{
		final Template template = file.getTemplate();
		String token = getTokenField(template.getObjectData().getField(TOKEN_FIELD));
		if (token == null)
		{
			token = data.getParameters().getString(TOKEN, "");
		}
		checkSecurityToken(getFieldsSource(template, template.getSecuredFields()), data, token, true);
	}

	/**
	 * Checks the "token" parameter of an Ajax request against the logged-in user.
	 *
	 * @param data the request
	 * @throws GTPException if the token is missing or does not match
	 */
	public static void checkSecurityAjaxToken(RunData data) throws GTPException
	{
		// the Ajax requests named in TechnicalResourceProvider.AJAX_REQUESTS_THAT_DONOT_NEED_TOKEN carry no token
		if (ArrayUtils.contains(TechnicalResourceProvider.AJAX_REQUESTS_THAT_DONOT_NEED_TOKEN, data.getAction()))
		{
			return;
		}
		checkSecurityToken(getUserSource(data), data, data.getParameters().getString(TOKEN, ""), true);
	}

	private static String getUserSource(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		return new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append(user.getIdAsString()).toString();
	}

	private static String getTokenField(BulkField field)
	{
		return field == null ? null : field.getStringValue();
	}

	private static String getFieldsSource(BulkObject object, SortedSet securedFields)
	{
		final StringBuilder source = new StringBuilder();
		if (securedFields != null)
		{
			for (final Object name : securedFields)
			{
				final BulkField field = object.getBulkField((String) name);
				source.append(name).append('=');
				if (field != null && field.getStringValue() != null)
				{
					source.append(field.getStringValue());
				}
				source.append(';');
			}
		}
		return source.toString();
	}

	private static UserSaltList getSaltList(RunData data)
	{
		final HttpSession session = data.getSession();
		synchronized (session)
		{
			UserSaltList saltList = (UserSaltList) session.getAttribute(SALT_LIST);
			if (saltList == null)
			{
				saltList = new UserSaltList();
				session.setAttribute(SALT_LIST, saltList);
			}
			return saltList;
		}
	}

	private static String computeToken(String source, byte[] salt) throws GTPException
	{
		try
		{
			final Mac mac = Mac.getInstance(TOKEN_ALGORITHM);
			mac.init(new SecretKeySpec(salt, TOKEN_ALGORITHM));
			return new String(Hex.encodeHex(mac.doFinal((source == null ? "" : source).getBytes(UTF_8))));
		}
		catch (GeneralSecurityException | UnsupportedEncodingException e)
		{
			throw new GTPException("Unable to compute the security token", e);
		}
	}

	// ---------------------------------------------------------------- passwords

	/**
	 * Hashes a password for a user. The password first goes through the portal's original hash
	 * (GTPSecurity.encryptPassword), and the result is then hashed again with the user id as salt,
	 * so the same password gives a different value for each user and an old stored value can be
	 * converted by migratePassword without knowing the password.
	 *
	 * @param password the password in clear
	 * @param userId the id of the user
	 * @return the value to store
	 * @throws UnsupportedEncodingException if UTF-8 is not supported
	 */
	public static String encryptPassword(String password, String userId) throws UnsupportedEncodingException
	{
		return migratePassword(GTPSecurity.encryptPassword(password), userId);
	}

	/**
	 * Converts a password value stored with the original hash to the value encryptPassword gives
	 * for the same password and user.
	 *
	 * @param oldValue the stored value made by GTPSecurity.encryptPassword
	 * @param userId the id of the user
	 * @return the value to store
	 * @throws UnsupportedEncodingException if UTF-8 is not supported
	 */
	public static String migratePassword(String oldValue, String userId) throws UnsupportedEncodingException
	{
		final String value = oldValue == null ? "" : oldValue;
		final byte[] salt = (userId == null ? "" : userId).getBytes(UTF_8);
		// Two hexadecimal characters per byte, so the stored value is PASSWORD_VALUE_LENGTH long.
		final int keyLength = Math.max(DefaultResourceProvider.PASSWORD_VALUE_LENGTH / 2, 16) * 8;
		try
		{
			final PBEKeySpec spec = new PBEKeySpec(value.toCharArray(), salt.length == 0 ? new byte[1] : salt,
					PASSWORD_ITERATIONS, keyLength);
			final byte[] hash = SecretKeyFactory.getInstance(PASSWORD_ALGORITHM).generateSecret(spec).getEncoded();
			spec.clearPassword();
			return new String(Hex.encodeHex(hash));
		}
		catch (final GeneralSecurityException e)
		{
			throw new IllegalStateException("Password hashing is not available", e);
		}
	}

	/**
	 * Checks a password against the stored value of a user.
	 *
	 * @param password the password in clear
	 * @param userId the id of the user
	 * @param storedValue the value stored for the user (or a password history entry)
	 * @throws PasswordMismatchException if the password does not give the stored value
	 * @throws UnsupportedEncodingException if UTF-8 is not supported
	 */
	public static void validatePassword(String password, String userId, String storedValue)
			throws PasswordMismatchException, UnsupportedEncodingException
	{
		if (password == null || storedValue == null)
		{
			throw new PasswordMismatchException("Wrong password.");
		}
		final String computed = encryptPassword(password, userId);
		if (!MessageDigest.isEqual(computed.getBytes(UTF_8), storedValue.getBytes(UTF_8)))
		{
			throw new PasswordMismatchException("Wrong password.");
		}
	}

	/**
	 * Puts the password policy in a stylesheet dictionary: the allowed characters (pb_charset) and
	 * the minimum (pb_min) and maximum (pb_max) lengths. With client-side encryption the field
	 * carries the encrypted value, so its maximum length is raised to 300.
	 *
	 * @param dic the dictionary
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void populatePasswordPolicy(Map dic)
	{
		dic.put("pb_charset", DefaultResourceProvider.PASSWORD_CHARSET);
		dic.put("pb_min", String.valueOf(DefaultResourceProvider.PASSWORD_MIMIMUM_LENGTH));
		if (Boolean.TRUE.equals(DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION))
		{
			dic.put("pb_max", "300");
		}
		else
		{
			dic.put("pb_max", String.valueOf(DefaultResourceProvider.PASSWORD_MAXIMUM_LENGTH));
		}
	}

	/**
	 * Keeps the initial password of a user transaction until it is approved: it is encrypted with
	 * a new secret key, and both are stored on the transaction.
	 *
	 * @param userTnx the user transaction
	 * @param initialPassword the password in clear
	 * @throws GTPException if the password cannot be encrypted
	 */
	public static void populateInitialPasswordParameters(GTPUserTnx userTnx, String initialPassword) throws GTPException
	{
		if (initialPassword == null)
		{
			userTnx.setInitPasswordKey(null);
			userTnx.setInitPasswordValue(null);
			return;
		}
		try
		{
			final SecretKey key = KeyGenerator.getInstance(DefaultResourceProvider.CRYPTOGRAPHIC_SERVICE_ALGORITHM).generateKey();
			userTnx.setInitPasswordKey(key);
			userTnx.setInitPasswordValue(Crypto.encrypt(initialPassword, key));
		}
		catch (final GeneralSecurityException e)
		{
			throw new GTPException("Unable to encrypt the initial password", e);
		}
	}

	/**
	 * Returns the initial password kept by populateInitialPasswordParameters.
	 *
	 * @param userTnx the user transaction
	 * @return the password in clear, or null if none is kept
	 * @throws GTPException if the password cannot be decrypted
	 */
	public static String getInitialPasswordValue(GTPUserTnx userTnx) throws GTPException
	{
		final String value = userTnx.getInitPasswordValue();
		final SecretKey key = userTnx.getInitPasswordKey();
		if (value == null || key == null)
		{
			return null;
		}
		return Crypto.decrypt(value, key);
	}

	// ---------------------------------------------------------------- client-side encryption

	/**
	 * Creates the key pair used by the browser to encrypt passwords and returns what the page
	 * needs (htmlUsedModulus, cr_seq, clientSideEncryption). The map is empty when client-side
	 * encryption is off.
	 *
	 * @param data the request; the private key is kept in its session
	 * @param language the language of the error messages
	 * @return the keys for the page
	 * @throws GTPException if the keys cannot be created
	 */
	@SuppressWarnings("rawtypes")
	public static Map generateClientSideEncryptionKeys(RunData data, String language) throws GTPException
	{
		return getCryptoService().generateClientSideEncryptionKeys(data, language);
	}

	/**
	 * Adds the client-side encryption keys to a stylesheet dictionary.
	 *
	 * @param data the request
	 * @param dic the dictionary
	 * @param language the language of the error messages
	 * @throws GTPException if the keys cannot be created
	 */
	@SuppressWarnings("rawtypes")
	public static void populateDictionaryWithClientSideEncryptionKeys(RunData data, Map dic, String language) throws GTPException
	{
		if (Boolean.TRUE.equals(DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION))
		{
			getCryptoService().generateClientSideEncryptionKeys(data, dic, language);
		}
	}

	/**
	 * Adds to a list page the script giving the client-side encryption keys and the script
	 * imports it needs.
	 *
	 * @param root the element the scripts are added to
	 * @param data the request
	 * @param language the language of the error messages
	 * @param buildNumber the build number used in the script URLs
	 * @throws GTPException if the keys cannot be created
	 */
	public static void getEncryptionKeysAndJsImportsForListdef(Div root, RunData data, String language, String buildNumber)
			throws GTPException
	{
		getCryptoService().getEncryptionKeysAndJsImportsForListdef(root, data, language, buildNumber);
	}

	/**
	 * Decrypts in place the passwords of a user form encrypted by the browser. Nothing is done
	 * when client-side encryption is off.
	 *
	 * @param data the request holding the private key
	 * @param language the language of the error messages
	 * @param handler the form values
	 * @throws GTPException if a password cannot be decrypted
	 */
	public static void decryptClientSideEncryptedPassword(RunData data, String language, UserHandler handler) throws GTPException
	{
		if (!Boolean.TRUE.equals(DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION))
		{
			return;
		}
		if (StringUtils.isNotEmpty(handler.getPassword()))
		{
			handler.setPassword(new StringBuilder(Crypto.decryptKeys(data, handler.getPassword(), language)));
		}
		if (StringUtils.isNotEmpty(handler.getConfirmPassword()))
		{
			handler.setConfirmPassword(new StringBuilder(Crypto.decryptKeys(data, handler.getConfirmPassword(), language)));
		}
		if (StringUtils.isNotEmpty(handler.getOldPassword()))
		{
			handler.setOldPassword(new StringBuilder(Crypto.decryptKeys(data, handler.getOldPassword(), language)));
		}
	}

	/**
	 * Decrypts in place the passwords of a maker-checker user form encrypted by the browser.
	 * Nothing is done when client-side encryption is off.
	 *
	 * @param data the request holding the private key
	 * @param language the language of the error messages
	 * @param handler the form values
	 * @throws GTPException if a password cannot be decrypted
	 */
	public static void decryptClientSideEncryptedPassword(RunData data, String language, UserHandlerMC handler) throws GTPException
	{
		if (!Boolean.TRUE.equals(DefaultResourceProvider.ENABLE_CLIENT_SIDE_ENCRYPTION))
		{
			return;
		}
		if (StringUtils.isNotEmpty(handler.getPassword()))
		{
			handler.setPassword(new StringBuilder(Crypto.decryptKeys(data, handler.getPassword(), language)));
		}
		if (StringUtils.isNotEmpty(handler.getConfirmPassword()))
		{
			handler.setConfirmPassword(new StringBuilder(Crypto.decryptKeys(data, handler.getConfirmPassword(), language)));
		}
	}

	private static CryptoService getCryptoService()
	{
		return (CryptoService) TurbineServices.getInstance().getService(CryptoService.SERVICE_NAME);
	}

	// ---------------------------------------------------------------- business checks

	/**
	 * Refuses a negative amount, which no form can produce and so shows tampered data.
	 *
	 * @param amount the amount; an empty amount passes
	 * @throws GTPBusinessValidationException if the amount is below zero
	 */
	public static void validateAmount(AmountField amount) throws GTPBusinessValidationException
	{
		if (amount == null || amount.isNull())
		{
			return;
		}
		final BigDecimal value = amount.getValue();
		if (value != null && value.signum() < 0)
		{
			throw new GTPBusinessValidationException("Invalid amount " + value.toPlainString() + " for field "
					+ amount.getName(), "INVALID_AMOUNT");
		}
	}

	/**
	 * Checks that the company of a transaction file is the company of the user submitting it.
	 * Company id and company name are checked when they are set.
	 *
	 * @param file the file
	 * @param user the customer user
	 * @throws GTPBusinessValidationException if the file belongs to another company
	 */
	public static void validateCompanyDetails(ProductFile file, GTPUser user) throws GTPBusinessValidationException
	{
		final Integer companyId = file.getCompany_id().getValue();
		if (companyId != null && companyId.intValue() != user.getCompanyId())
		{
			LOG.warn("Company id " + companyId + " of the transaction is not the company of user " + user.getIdAsString());
			throw new GTPBusinessValidationException("Transaction company id does not match the user company",
					"ERROR_ACTION_NOT_PERMITTED");
		}
		final String companyName = file.getCompany_name().getValue();
		if (StringUtils.isNotEmpty(companyName) && !companyName.equals(user.getCompany_abbv_name()))
		{
			LOG.warn("Company " + companyName + " of the transaction is not the company of user " + user.getIdAsString());
			throw new GTPBusinessValidationException("Transaction company name does not match the user company",
					"ERROR_ACTION_NOT_PERMITTED");
		}
	}

	/**
	 * Generates a token over the secured fields of the template of a file and stores it in the
	 * additional field "token" of the template, so it is part of the file XML and can be checked
	 * by {@link #checkSecurityToken(TemplateFile, RunData)}.
	 *
	 * @param file the template file
	 * @param data the request
	 * @return the token
	 * @throws GTPException if the token cannot be computed
	 */
	public static String generateSecurityToken(TemplateFile file, RunData data) throws GTPException
	{
		final Template template = file.getTemplate();
		final String token = generateSecurityToken(getFieldsSource(template, template.getSecuredFields()), data);
		final StringField tokenField = (StringField) BulkFieldFactory.newAdditionalField("string");
		tokenField.setValue(token);
		template.getObjectData().addField(TOKEN_FIELD, tokenField);
		return token;
	}
}

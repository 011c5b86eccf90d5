package com.oblatro.portal.ktp.utils;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.FccPasswordDecryptionProcessor;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Tools for KTP GTP Integration
 * 
 *
 */
public class Tools {

    private static final Logger LOG = LoggerFactory.getLogger(Tools.class);

	/**
	 * Private constructor to prevent instantiation with new
	 */
	private Tools() {
		// Throwing here stops instantiation even through reflection.
		throw new IllegalStateException("Utility class");
	}

	private static final String HEADER_TOKEN_KEY = "access_token";
	private static final String BLOWFISH_ENCRYPTION_MODE = "Blowfish";
	private static final String JSON_CONTENT_TYPE = "application/json";
	private static final String RESULT = "result";	
	
	/**
	 * Retrieve a JS array of columns' names for display in the application based on the smart views that KTP provides
	 * @return String
	 * @throws IOException
	 */
	public static String buildSmartViewColumnsJSDeclaration() throws IOException
	{		
		StringBuilder strBuilder = new StringBuilder();
		StringBuilder ktpCandidatesStrBuilder = new StringBuilder();
		
		ktpCandidatesStrBuilder.append("arrKTPCandidates = [];\n");

		JSONObject json = retrieveSmartViewsList();
		
        // The list response must be a JSON object whose "result" is an array of strings; otherwise
        // JSONException is thrown.
        JSONArray arr = json.getJSONArray(RESULT);
        // This makes one GET for the list plus one GET per smart view, so N views cost N+1
        // requests on every call.
        for (int i = 0; i < arr.length(); i++)
        {
        	String smartView = arr.getString(i);
        	// The generated script assigns into arrProductColumn and arrColumn, so the page must
        	// declare both before it runs. Names are inserted between quotes as received.
        	strBuilder.append("arrProductColumn[\"" + smartView + "\"] = [];\n");
        	ktpCandidatesStrBuilder.append("arrKTPCandidates.push(\"" + smartView + "\");\n");

        	JSONObject jsonColumns = retrieveSmartViewColumns(smartView);
            JSONArray dimensionsArr = jsonColumns.getJSONArray(RESULT);
            for (int j = 0; j < dimensionsArr.length(); j++) {
                String column = dimensionsArr.getString(j);
            	// Columns are keyed by name alone. A column shared by two views gets the same
            	// entry written again with the same value.
            	strBuilder.append("arrColumn[\"" + column +"\"] = new Array(\"String\", \"" + column + "\");\n");
                strBuilder.append("arrProductColumn[\"" + smartView + "\"].push(\"" + column + "\");\n");
            }
        }
        strBuilder.append(ktpCandidatesStrBuilder);
        
        return strBuilder.toString();
	}
	
	/**
	 * Retrieve the smart view options for display in the "Product" column of reports
	 * @return String
	 * @throws IOException
	 */
	public static String buildSmartViewOptions() throws IOException
	{		
		StringBuilder strBuilder = new StringBuilder();

		JSONObject json = retrieveSmartViewsList();
		
        JSONArray arr = json.getJSONArray(RESULT);
        for (int i = 0; i < arr.length(); i++) {
        	String value = arr.getString(i);
        	strBuilder.append("<option value=\"" + value + "\">" + value + "</option>");
        }
        
        return strBuilder.toString();
	}
	
	/**
	 * Build javascript declarations for KTP-related URLs (pointing to REST services)
	 * @return String
	 */
	public static String buildSmartViewURLDeclarations()
	{
		StringBuilder strBuilder = new StringBuilder();
            // Configured URLs are emitted unchanged as JavaScript string literals.
            strBuilder.append("smartViewURL = \"" + JetspeedResources.getString("ktp.smartview.url") + "\";\n");
            strBuilder.append("smartViewsListURL = \"" + JetspeedResources.getString("ktp.smartviews.list.url") + "\";\n");
 
		return strBuilder.toString();
	}    

    /**
     * Perform a HTTP unsecured GET query on the specified URL
     * @param resturl
     * @return String
     * @throws IOException
     */
	public static String queryGet(String resturl) throws IOException
	{
		return securedQueryGet(resturl, null);
	}
	
    /**
     * Perform a HTTP secured (key passed through HTTP header) GET query on the specified URL
     * @param resturl
     * @param securityToken
     * @return String
     * @throws IOException
     */
	public static String securedQueryGet(String resturl, String securityToken) throws IOException
	{
		HttpClient client = new HttpClient();
		GetMethod method = new GetMethod(resturl);
		// Only GET requests follow redirects.
		method.setFollowRedirects(true);
		// With no token, no headers are set at all, including Content-Type.
		if (!StringUtils.isEmpty(securityToken)) {
			method.setRequestHeader(HEADER_TOKEN_KEY, securityToken);			
			method.addRequestHeader("Content-Type", JSON_CONTENT_TYPE);
		}
		client.executeMethod(method);

		String responseBody = method.getResponseBodyAsString();

		LOG.debug ("HTTP GET Response received from KTP server.\nResponse body: {}", responseBody);
		
		return responseBody;
	}
	
    /**
     * Perform a HTTP secured POST query on the specified URL with security token passed through HTTP header
     * @param resturl
     * @param parameters
     * @param securityToken
     * @return String
     * @throws IOException
     */
	public static String securedQueryPost(String resturl, Map parameters, String securityToken) throws IOException
	{
		HttpClient client = new HttpClient();
		PostMethod method = new PostMethod(resturl);
		StringBuilder strBuilder = new StringBuilder();
		String contentType = JSON_CONTENT_TYPE;
		
		if (!StringUtils.isEmpty(securityToken))
		{
			method.setRequestHeader(HEADER_TOKEN_KEY, securityToken);			
	        Iterator iterator = parameters.keySet().iterator();  
	     
	        while (iterator.hasNext()) {  
	        	String parameterName = iterator.next().toString();  
	        	String parameterValue = parameters.get(parameterName).toString();  
	        	String parameter = parameterName + "=" + parameterValue;
	        	parameter = parameter.replace("\n", "").replace("\r", "");
	        	strBuilder.append(strBuilder.length() == 0 ? "" : "&");
	        	contentType = "application/x-www-form-urlencoded";
	        	strBuilder.append(parameter);
	     	} 
		}
		else
		{
			method.addRequestHeader("Content-Type", JSON_CONTENT_TYPE);			
	        // Pairs follow the map's iteration order, so a HashMap gives no fixed field order. An
	        // empty map yields "{\n\n}".
	        Iterator<String> iterator = parameters.keySet().iterator();
	        boolean isFirst = true;
	        strBuilder.append("{\n");
	     
	        while (iterator.hasNext()) {  
	        	String parameterName = iterator.next();  
	        	// A null value throws NullPointerException here. Every value is turned into a
	        	// quoted string, so a number 5 is sent as "5".
	        	String parameterValue = parameters.get(parameterName).toString();  
	        	String parameter = "\"" + parameterName + "\" : \"" + parameterValue.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	        	// Line breaks are stripped from each pair before it is added, so a multi-line
	        	// value arrives as a single line.
	        	parameter = parameter.replace("\n", "").replace("\r", "");
	        	strBuilder.append(isFirst ? "" : ",\n") ;
	        	isFirst = false;
	        	strBuilder.append(parameter);
	     	} 
	        strBuilder.append("\n}");
		}

        method.setRequestEntity(new StringRequestEntity(strBuilder.toString(), contentType, "UTF-8"));
		client.executeMethod(method);

		String responseBody = method.getResponseBodyAsString();

		LOG.debug ("HTTP POST Response received from KTP server.\nResponse body: {}", responseBody);
		
		return responseBody;
	}
	
    /**
     * Perform a unsecured HTTP POST query on the specified URL
     * @param resturl
     * @param parameters
     * @return String
     * @throws IOException
     */
	public static String queryPost(String resturl, Map parameters) throws IOException
	{
		return securedQueryPost(resturl, parameters, null);
	}
	
    /**
     * Perform a secured HTTP POST a query on the specified URL with security token passed through HTTP header
     * @param resturl
     * @param requestBody
     * @param securityToken
     * @return String
     * @throws IOException
     */
	public static String securedQueryPost(String resturl, String requestBody, String securityToken) throws IOException
	{
		LOG.debug ("Query sent to KTP server.\nURL: {}\nRequest body: {}", resturl, requestBody);

		HttpClient client = new HttpClient();
		PostMethod method = new PostMethod(resturl);
		
		if (!StringUtils.isEmpty(securityToken))
		{
			method.setRequestHeader(HEADER_TOKEN_KEY, securityToken);			
		}

        method.setRequestEntity(new StringRequestEntity(requestBody, JSON_CONTENT_TYPE.toString(), "UTF-8"));

		client.executeMethod(method);

		String responseBody = method.getResponseBodyAsString();

		LOG.debug ("HTTP POST Response received from KTP server.\nResponse body: {}", responseBody);
		
		return responseBody;
	}
	
    /**
     * Perform a unsecured HTTP POST query on the specified URL
     * @param resturl
     * @param requestBody
     * @return String
     * @throws IOException
     */
	public static String queryPost(String resturl, String requestBody) throws IOException
	{
		return securedQueryPost(resturl, requestBody, null);
	}

    /**
     * Retrieve a security token from a OAuth service to access the KTP REST services
     * @return String -- the token
     * @throws IOException
     */
	public static String retrieveSecurityToken() throws IOException
	{
		String oAuthURL = JetspeedResources.getString("ktp.oauth.url");
		String loginName = JetspeedResources.getString("ktp.oauth.login.name");
		String password = JetspeedResources.getString("ktp.oauth.password");
		Boolean passEncrypted = JetspeedResources.getBoolean("ktp.auth.password.encrypted");

		if (passEncrypted) {
			password = FccPasswordDecryptionProcessor.decrypt(password);
		}

		HashMap<String, String> parameters = new HashMap<String, String>();
         		
		// The configured value is Blowfish ciphertext in Base64, and this step always runs. When
		// the encrypted flag is set, the platform decryption above must run first and yield that
		// Base64 text. A null result here ends up as a null map value, which makes the POST body
		// builder throw NullPointerException.
		password = decryptPassword(password, DefaultResourceProvider.KTP_OAUTH_PASSPHRASE_DECRYPTION_KEY);
		parameters.put("loginname", loginName);
		parameters.put("password", password);
		
		// There is no token yet, so this goes through the JSON-body branch and sends loginname and
		// password as a JSON object.
		String securityToken = queryPost (oAuthURL, parameters);

		// The OAuth response must be a JSON object with an access_token string; otherwise
		// JSONException is thrown.
		JSONObject jsonToken = new JSONObject(securityToken);
		return jsonToken.getString("access_token");
	}
    
    /**
     * Encrypt a password using the specified passphrase
     * @param password
     * @param key
     * @return String
     */
    public static String encryptPassword(String password, String key) {
    	try
    	{
            // The key is the UTF-8 bytes of the passphrase. Blowfish in the JCE accepts 4 to 56
            // bytes, so a longer or shorter passphrase fails in init and the method returns null.
            Key clef = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), BLOWFISH_ENCRYPTION_MODE);
            
    		Cipher cipher = Cipher.getInstance(BLOWFISH_ENCRYPTION_MODE);
	    	cipher.init(Cipher.ENCRYPT_MODE, clef);
            
            // The text uses the platform default charset in both directions. A value therefore
            // round-trips only between JVMs with the same default.
            byte[] ciphertext = (cipher.doFinal(password.getBytes()));

            return new String(Base64.encodeBase64(ciphertext)); //$NON-NLS-1$
    	}
    	catch (Exception e)
    	{
    		LOG.error("Unable to encrypt password: {}", e.getMessage());
    		return null;
    	}
    }
    
    /**
     * Decrypt a password using the specified passphrase
     * @param password
     * @param key
     * @return String
     */
    public static String decryptPassword(String password, String key) {
    	try
    	{
            Key clef = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), BLOWFISH_ENCRYPTION_MODE);

            Cipher cipher = Cipher.getInstance(BLOWFISH_ENCRYPTION_MODE);
            cipher.init(Cipher.DECRYPT_MODE, clef);
            
            // The input must be Base64 text as produced by encryptPassword.
            byte[] clearText = (cipher.doFinal(Base64.decodeBase64(password.getBytes())));

            return new String(clearText);
    	}
    	catch (Exception e)
    	{
    		LOG.error("Unable to decrypt password: {}", e.getMessage());
    		return null;
    	}
    }
	
    /**
     * Retrieve a list of columns available for display based on the smart view that KTP provides
     * @return JSONObject
     * @throws IOException
     */
	public static JSONObject retrieveSmartViewColumns(String smartView) throws IOException
	{		
		String smartViewURL = JetspeedResources.getString("ktp.smartview.url");
		// A slash is added only when missing: "base" and "base/" with view "X" both give "base/X".
		String url = smartViewURL + (smartViewURL.endsWith("/")?"":"/") + smartView;

		String response = queryGet(url);
		return new JSONObject(response);
	}	
	
    /**
     * Retrieve a list of the smart views that KTP provides
     * @return JSONObject
     * @throws IOException
     */
	public static JSONObject retrieveSmartViewsList() throws IOException
	{		
		String url = JetspeedResources.getString("ktp.smartviews.list.url");

		String response = queryGet(url);
		return new JSONObject(response);
	}	

	/**
	 * Retrieve JSON list of smart views and test whether the product is present or not
	 * @param productCode
	 * @return boolean
	 * @throws IOException
	 */
	public static boolean isProductAKTPSmartView(String productCode) throws IOException {
		JSONObject smartViewsJson = retrieveSmartViewsList();

		JSONArray arr = smartViewsJson.getJSONArray(RESULT);
		for (int i = 0; i < arr.length(); i++) {
			String smartView = arr.getString(i);
			// The match is exact and case-sensitive. A null productCode never matches, so it
			// returns false. The list is fetched again on every call.
			if (smartView.equals(productCode)) {
				return true;
			}
		}

		return false;
	}
	
	public static String getCompanyName(final String abbvName) throws GTPException
	{
		return GTPSecurity.getCompany(abbvName).getName();
	}
	
	public static String retrieveEntityNameFromAccountNo(final RunData runData, final String accountNo)
	{
		String entityName = "";
		
		try {
			if (!StringUtils.isBlank(accountNo)) {
				final GTPUser user = (GTPUser) runData.getUser();

				final int companyId = user.getCompanyId();
				// Spaces are removed before lookup, so "12 34" and "1234" find the same account.
				// The lookup is scoped to the user's company.
				final String accountId = Account.retrieveAccountId(accountNo.replace(" ", ""), companyId);
				// A non-numeric account id throws NumberFormatException, which the generic catch
				// below turns into an empty result.
				final List<EntityAccount> entityAccountList = EntityAccountSet.retrieveEntitiesFromEntityAccount(new Integer(accountId));

				// With zero or several linked entities the result stays "".
				if (entityAccountList.size() == 1) { // Only resolved when the account belongs to a single entity
					
					final EntityAccount entityAccount = entityAccountList.get(0);
					
					final int entityId = entityAccount.getEntity_id().getValue();
				    final Entity entity = new Entity();
					final BulkReferencesSet referenceSet = new BulkReferencesSet();
					
					referenceSet.add(new BulkReference("company_id", Integer.toString(companyId)));
					referenceSet.add(new BulkReference("entity_id", Integer.toString(entityId)));
					
					entity.retrieveFromDB(referenceSet);
					entityName = entity.getName().getValue();
				}
			}
		}
		catch (GTPException gtpe)
		{
			LOG.error("An error has been raised when retrieving entity name from account number: {}", gtpe.getMessage());
		}
		catch (Exception exc) {
			LOG.error("An error has been raised when retrieving entity name from account number: {}", exc.getMessage());
		}
		
		// This returns "" for a blank account number, an unresolved entity, or any exception, and
		// never returns null from this method itself.
		return entityName;
	}
	
	public static String retrieveBankNameFromAccountNo(final RunData runData, final String accountNo)
	{
		String bankName = "";
		
		try {
			if (!StringUtils.isBlank(accountNo)) {
				final GTPUser user = (GTPUser) runData.getUser();

				final int companyId = user.getCompanyId();
				// Spaces are stripped and the lookup is scoped to the user's company, the same as
				// in the entity lookup.
				final String accountId = Account.retrieveAccountId(accountNo.replace(" ", ""), companyId);
			    final Account account = new Account();
				final BulkReferencesSet referenceSet = new BulkReferencesSet();
				
				referenceSet.add(new BulkReference("account_id", accountId));
				
				account.retrieveFromDB(referenceSet);
				bankName = account.getBank_name().getValue();
			}
		}
		catch (GTPException gtpe)
		{
			LOG.error("An error has been raised when retrieving bank name from account number: {}", gtpe.getMessage());
		}
		catch (Exception exc) {
			LOG.error("An error has been raised when retrieving bank name from account number: {}", exc.getMessage());
		}
		
		// This returns "" for a blank account number or any exception.
		return bankName;
	}
}

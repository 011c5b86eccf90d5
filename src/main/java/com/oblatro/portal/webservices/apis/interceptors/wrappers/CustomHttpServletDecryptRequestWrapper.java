/*
 * Wraps a servlet request so that configured parameters are decrypted once, at construction, and
 * served in place of their encrypted originals. This happens only for GET requests with
 * client-side field encryption enabled. A plain name decrypts a whole parameter value. A name of
 * the form object$$field decrypts one string field inside a JSON object parameter and stores the
 * rewritten JSON. All three parameter accessors read one merged map in which decrypted values
 * replace the originals.
 */
package com.oblatro.portal.webservices.apis.interceptors.wrappers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.crypto.Crypto;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.compass.core.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMethod;

public class CustomHttpServletDecryptRequestWrapper extends HttpServletRequestWrapper{

	private final Map<String, String[]> decryptedParameters = new HashMap<String, String[]>();
	/**
	 * Merged view, built lazily on the first lookup and then reused. decryptedParameters must be
	 * complete before that first lookup.
	 */
	private Map<String, String[]> allParameters = null;
	private final String FIELD_SEPARATOR = "$$";
	
	public CustomHttpServletDecryptRequestWrapper(HttpServletRequest request) throws Exception {
		super(request);
		// Decrypting here, before any caller reaches getParameterMap, keeps the cached merged map
		// from being built without the decrypted values.
		if(RequestMethod.GET.toString().equals(request.getMethod()) && 
				DefaultResourceProvider.ENABLE_CLIENT_SIDE_SENSITIVE_FIELDS_ENCRYPTION)
			decryptParameters(request);
	}
	
	@Override
	public String getParameter(String name)
	{
		String[] strings = getParameterMap().get(name);
		if (strings != null)
		{
			return strings[0];
		}
		return super.getParameter(name);
	}

	@Override
	public Map<String, String[]> getParameterMap()
	{
		if (allParameters == null)
		{
			allParameters = new HashMap<String, String[]>();
			// Originals go in first, so the second putAll replaces encrypted entries with
			// decrypted ones of the same name.
			allParameters.putAll(super.getParameterMap());
			allParameters.putAll(decryptedParameters);
		}
		return allParameters;
	}
	
	@Override
	public String[] getParameterValues(String name)
	{
		return getParameterMap().get(name);
	}
	
	/**
	 * Reads raw values through super. Calling this class's overridden accessors here would cache
	 * allParameters while decryptedParameters is still empty.
	 */
	private void decryptParameters(HttpServletRequest request) throws Exception {
		List<String> encryptedParameterNames = DefaultResourceProvider.LIST_CLIENT_SIDE_FIELDS_ENCRYPTION;
				
		for(String encryptedParameterName : encryptedParameterNames) {
			// Example: payment$$accountNo means field accountNo inside the JSON parameter payment.
			if(encryptedParameterName.contains(FIELD_SEPARATOR)) {
				DecryptComplexParameter(request, encryptedParameterName);
			}
			else {
				//check if parameter is not a complex type then it requires decrypt
				if(super.getParameterMap().containsKey(encryptedParameterName)) {
					String encryptedValue = super.getParameter(encryptedParameterName);
					if (encryptedValue != null) {
						// Decoding and decryption failures propagate out of the constructor. An
						// absent parameter stores nothing, so the original is served.
						encryptedValue = URLDecoder.decode(encryptedValue, StandardCharsets.UTF_8.name());
						String decryptedValue = Crypto.decryptKeys(request, encryptedValue, "en");
						decryptedParameters.put(encryptedParameterName, new String[] { decryptedValue });
					}
				}
			}
		}
	}
	
	private void DecryptComplexParameter(HttpServletRequest request, String encryptedParameterName) throws Exception {
		String encryptedParameterObjectName = StringUtils.split(encryptedParameterName, FIELD_SEPARATOR)[0];
		String encryptedParameterFieldName = StringUtils.split(encryptedParameterName, FIELD_SEPARATOR)[1];
		String encryptedObjectValue = super.getParameter(encryptedParameterObjectName);
		String decrypteObjectdValueString = "";
		
		// A blank or missing object parameter stores nothing.
		if(org.apache.commons.lang3.StringUtils.isNotBlank(encryptedObjectValue)) {
			encryptedObjectValue = URLDecoder.decode(encryptedObjectValue, StandardCharsets.UTF_8.name());
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Object> objectValues = mapper.readValue(encryptedObjectValue, new TypeReference<Map<String, Object>>(){});
			// The field must hold a JSON string. A blank field skips decryption, and any other
			// JSON type fails this cast.
			String encryptedFieldValue = (String) objectValues.get(encryptedParameterFieldName);
			
			if(org.apache.commons.lang3.StringUtils.isNotBlank(encryptedFieldValue)) {
				String decryptedFieldValue = Crypto.decryptKeys(request, encryptedFieldValue, "en");
				
				//if we already covert encryptedParameterObjectName object, then cast it to Json then set value
				if(decryptedParameters.get(encryptedParameterObjectName) == null){
					objectValues.put(encryptedParameterFieldName, decryptedFieldValue);
					decrypteObjectdValueString = mapper.writeValueAsString(objectValues);
					
					decryptedParameters.put(encryptedParameterObjectName, new String[] { decrypteObjectdValueString });
				}
				else {
					// For a second field of the same object, the JSON already stored is reparsed,
					// so fields decrypted earlier are kept.
					Map<String, Object> decrypteObjectdValue = mapper.readValue(decryptedParameters.get(encryptedParameterObjectName)[0], new TypeReference<Map<String, Object>>(){});
					decrypteObjectdValue.put(encryptedParameterFieldName, decryptedFieldValue);
					decryptedParameters.put(encryptedParameterObjectName, new String[] { mapper.writeValueAsString(decrypteObjectdValue) });
				}
			}
		}
	}
}

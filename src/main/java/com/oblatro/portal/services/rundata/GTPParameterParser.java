package com.oblatro.portal.services.rundata;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.device.TargetDeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.upload.TurbineUpload;
import org.apache.turbine.services.upload.UploadService;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.DefaultParameterParser;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parameter parser that also keeps the uploaded file items, the request and
 * raw upload data, reads the JSON payload of mobile requests and the
 * name/value pairs found in the path info.
 * 
 */
public class GTPParameterParser extends DefaultParameterParser 
{
    private static final Logger LOG = LoggerFactory.getLogger(GTPParameterParser.class);
    
    private static final String TRANSACTIONDATA="transactiondata";
    
    /** Parameter holding the re-authentication OTP, never logged */ 
    private static final String REAUTH_OTP_RESPONSE="reauth_otp_response";
    
    private static final String PASSWORD = "password";
    private static final String[] PASSWORDTAGS = { "old_password_value",
                                                   "password_value",
                                                   "password_confirm",
                                                   "reauth_password" };
    private static final String ISO_8859_1_ENCODING = "ISO-8859-1";
    private static final String PATHINFO_DELIMITER = "/";
    
    /** Upload Service. */
    private static UploadService uploadService = null;
    
    /** 
     * If an installed service exists for file upload. If this is<br>
     * true at init time <code>setRequest()</code> will parse the<br> request 
     * differently.
     */
    private static boolean uploadServiceIsAvailable = false;
    private HttpServletRequest request = null;

    /** Raw upload data */
    private byte[] uploadData = null;

    /** File items per parameter name; a name can hold several files */
    private final Map fileParameters = new HashMap();
    
    /**
     * Each construction overwrites the static upload settings shared by all instances.
     */
    public GTPParameterParser()
    {
        super();
        configureUploadService();
    }
    
    public GTPParameterParser(String characterEncoding)
    {
        super(characterEncoding);
        configureUploadService();
    }

    public void append(String name, FileItem value)
    {        
        // Names go through convert() both here and in the getters, so lookups match the stored
        // key. The array grows by one copy per added file.
        FileItem[] items = getFileItems(name);
        
        // handles the instance where this is the first parameter
        if (items == null)
        {
            items = new FileItem[1];
            items[0] = value;
            fileParameters.put(convert(name), items);
        }
        //just grow the array
        else
        {
            FileItem[] newItems = new FileItem[items.length+1];
            System.arraycopy(items, 0, newItems, 0, items.length);
            newItems[items.length] = value;
            fileParameters.put(convert(name), newItems);
        }
        
    }
    
    
    public void dispose()
    {
        request = null;
        uploadData = null;

        fileParameters.clear();
        super.dispose();
    }

    public FileItem getFileItem(String name)
    {
        try 
        {
            FileItem value = null;
            Object object = fileParameters.get(convert(name));
            if (object != null) 
            {
                // Only the first file of a multi-file parameter.
                value = ((FileItem[])object)[0];
            }            
            return value;
        }
        catch(ClassCastException e)
        {
            LOG.error("Parameter ("+name+") is not an instance of FileItem", e);
            return null;
        }
    }
    
    /**
     * Get the values of a given parameter name.
     * 
     * @param name The key being accessed.
     * @return An array of FileItems or null if no multiple value exists.
     */
    public FileItem[] getFileItems(String name)
    {
        try 
        {
            // Null when the name has no files.
            return (FileItem[])fileParameters.get(convert(name));
        }
        catch(ClassCastException e)
        {
            LOG.error("Parameter ("+name+") is not an instance of FileItem[]", e);
            return null;
        }
    }


    public HttpServletRequest getRequest()
    {
        return this.request;
    }
    
    public byte[] getUploadData()
    {
        return this.uploadData;
    }

    public void setRequest(HttpServletRequest request)
    {
        // Earlier parameters are cleared because parser instances are returned to the pool and
        // reused.
        clear();
        uploadData = null;
        
        String enc = JetspeedResources.getString("locale.default.charset", ISO_8859_1_ENCODING);
            
        setCharacterEncoding(enc);
        
        // Falls back to ISO-8859-1 when the client sends no charset.
        String requestEncoding = (request.getCharacterEncoding()!=null) 
        			? request.getCharacterEncoding() 
        			: ISO_8859_1_ENCODING;
        String tmp = request.getHeader("Content-type");
        
        try
        {
            // IF we have an upload service and the automatic setting for it
            // is true and the request is a multipart/form-data then parse normally
            if (uploadServiceIsAvailable &&
                uploadService.getAutomatic() &&
                tmp != null &&
                tmp.startsWith("multipart/form-data"))
            {
                LOG.debug("Running the Turbine Upload Service");
                try
                {
                    TurbineUpload.parseRequest(request, this);
                }
                catch (TurbineException e)
                {
                    LOG.error("File upload failed", e);
                    // Records the failure in the session (creating one if needed) and goes on; the
                    // path info is still parsed.
                    request.getSession().setAttribute("fileUploadFailed", new Boolean(true));
                }
            }
            // if its not multipart ( ie. application/x-www-urlencoded ) or
            // automatic is set to false then use
            // our own simple parsing
            else
            {
                // Parse other parameters
                Enumeration names = request.getParameterNames();
    
                while (names.hasMoreElements()) 
                {                                        
                    // get the next key
                    tmp = (String) names.nextElement();                    
                    String[] values = request.getParameterValues(tmp);
                    for (int v = 0; values != null && v < values.length; v++)
                    {
                    String encoded = values[v];
                	String decoded = null;
                	
                	// Undoes the container's decoding. With request encoding ISO-8859-1 and portal
                	// charset UTF-8, "Ã©" becomes the bytes C3 A9, which decode to "é".
                	try {
                		// re-decode the value from the request encoding
                		// to the portal charset
                		decoded = new String(encoded.getBytes(requestEncoding), enc);
                	}
                	catch (UnsupportedEncodingException e) { decoded = encoded; }
                	
                    // put it into the hashtable for later retrieval                    
                    add(convert(tmp), decoded);
                    }
                }
                // Only mobile requests without a desktopMode parameter read the body as JSON. Its
                // keys are added without convert(), unlike form names.
                if(StringUtils.isEmpty(request.getParameter("desktopMode"))
                   && TargetDeviceUtils.getTargetDeviceService().getTargetDevice(request).isMobile()){
                    //mobile requests not in desktop mode carry their parameters as a JSON payload
                    String payload = readPayLoad(request);
                    if(StringUtils.isNotEmpty(payload)){
                        JSONObject payLoadJSON = new JSONObject(payload);
                        Iterator<String> keys = payLoadJSON.keys();
                        while(keys.hasNext()){
                            String key = keys.next();
                            add(key, payLoadJSON.getString(key));
                        }
                    }
                }
            }           
        }
        catch (Exception except)
        {
            LOG.error("Error occured", except); 
        }

        try
        {
            // getPathInfo() returns null if there is no path info;
            // the resulting exception is caught below
            final String[] tokens = request.getPathInfo().split(PATHINFO_DELIMITER);
            boolean isNameToken = true;
            String val = null;
            for (int i = 0; i < tokens.length; i++)
            {
                String token = tokens[i].trim();
                if (!"".equals(token))
                {
                    if (isNameToken)
                    {
                        tmp = URLDecoder.decode(token, requestEncoding);
                        isNameToken = false;
                    }
                    else
                    {
                        val = URLDecoder.decode(token, requestEncoding);
                        // A value whose name decodes to empty is dropped.
                        if(tmp != null && tmp.length()>0)
                        	add(convert(tmp), val);
                        isNameToken = true;
                    }
                }
            }
        }
        //do not let exception get thrown for empty request parameters
        catch(Exception e)
        {
            LOG.warn("Empty request parameters found in request");
        }

        //always keep a reference of the request
        this.request = request;

        if(LOG.isDebugEnabled())
        {
        	LOG.debug("Parameters found in the Request:");
        	
        	final Iterator it = keySet().iterator();
        	while (it.hasNext())
        	{
        		final String key = (String) it.next();
        		// The "password" match is case-sensitive and matches anywhere in the key; the OTP
        		// key is matched whole, ignoring case.
        		if(key.contains(PASSWORD) || REAUTH_OTP_RESPONSE.equalsIgnoreCase(key))
        		{
        			LOG.debug("skipping sensitive data");
        			continue;
        		}
        		else if(TRANSACTIONDATA.equalsIgnoreCase(key))
        		{
        			// mask the content of the password tags before logging
        			StringBuilder transactionData = new StringBuilder();
        			transactionData.append(getString(key));
        			int firstindex = 0;
        			int lastindex = 0;
        			for(int i =0 ;i< PASSWORDTAGS.length;i++)
        			{
        				if(getString(key).contains(PASSWORDTAGS[i]))
        				{
        					// Content start is the tag index plus the name length plus 2 for "<"
        					// and ">". For "<a><password_value>abc</password_value>" that is 3 +
        					// 14 + 2 = 19. If the tag is missing, indexOf gives -1, the start
        					// falls below name length plus 2, and the check skips it.
        					firstindex =  transactionData.indexOf("<"+PASSWORDTAGS[i]+">") +PASSWORDTAGS[i].length() + 2;
        					lastindex = transactionData.indexOf("</"+PASSWORDTAGS[i]+">");
        					if(firstindex >= PASSWORDTAGS[i].length() + 2 && lastindex >= firstindex
        						&& transactionData.substring(firstindex,lastindex).length()!=0)
        					{
        						// Only the first occurrence of each tag is masked. The fixed mask
        						// also hides the value's length.
        						transactionData.replace(firstindex, lastindex, "xxxxxxxxx");
        					}

        				}
        			}
        			LOG.debug("Key: " + key + " -> " + transactionData);
        			continue;
        		}
        		LOG.debug("Key: " + key + " -> " + getString(key));

        	}
        }
    }

    /**
     * Read a request payload
     * 
     * @param request a http servlet request
     * @return a payload is the body of data in an HTTP, to obtain that JSON
     *         string
     * @throws IOException if anything fail
     */
    private static String readPayLoad(HttpServletRequest request) throws IOException
    {
        StringBuilder buffer = new StringBuilder();
        BufferedReader reader = request.getReader();
        String line;
        // Lines are joined without separators, which leaves valid JSON unchanged.
        while ((line = reader.readLine()) != null)
        {
            buffer.append(line);
        }
        return buffer.toString();
    }

    
    public void setUploadData(byte[] uploadData)
    {
        this.uploadData = uploadData;
    }
    
    /**
     * See if there is an Upload service installed, whose
     * configuration is set in Turbine.properties
     */
    private void configureUploadService()
    {
        uploadServiceIsAvailable = TurbineUpload.isAvailable();
        
        if (uploadServiceIsAvailable) 
        {
            uploadService = TurbineUpload.getService();
        }        
    }
}

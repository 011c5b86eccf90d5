/*
 * Checks a customer reference against a remote HTTP service whose base address is
 * DefaultResourceProvider.LBO_VERIFY_URL. getCustomerDetails URL-encodes the reference and calls
 * getResponse, which sends a GET request, reads the body through convertStreamToString and takes
 * the boolean "success" field from the JSON. Malformed URL, encoding, I/O and JSON errors are
 * logged rather than thrown, so the caller gets either a one-element list or null.
 */
package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.validation.CustomerReferenceValidationException;
import com.oblatro.portal.services.customerreference.DefaultCustomerReferenceValidationService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.services.InitializationException;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LBOCustomerReferenceValidationService extends DefaultCustomerReferenceValidationService
{

  private static final Logger LOG = LoggerFactory.getLogger(LBOCustomerReferenceValidationService.class);

  /** {@inheritDoc} */
  @SuppressWarnings("unchecked")   
  public List getCustomerDetails(final String bankAbbvName, final String reference) throws CustomerReferenceValidationException
  {

     List result = null;
     URL url = null;
     boolean responseflag = false;
     try
     {
        // encodeForURL writes a space as "+", and the replace turns that into "%20", so "AB 12" is
        // appended as "AB%2012".
        String lboUrl = DefaultResourceProvider.LBO_VERIFY_URL + ESAPI.encoder().encodeForURL(reference).replaceAll("\\+", "%20");
        url = new URL(lboUrl);
        responseflag = getResponse(url);
     }
     catch (MalformedURLException e)
     {
        LOG.error("Error while Forming the URL", e);
     }
     catch(EncodingException em)
     {
       LOG.error("Error while encoding the URL", em);
     }
     catch (JSONException je)
     {
        LOG.error("Error while Getting the  response from Web service", je);
     }
     // A false answer, including every logged failure, yields null rather than an empty list.
     if (responseflag)
     {
        result = new ArrayList();
        // The list holds the string "true", not a Boolean.
        result.add(Boolean.toString(responseflag));
     }
     return result;
  }

  public void init() throws InitializationException
  {
    super.init();
  }

  /**
   * @return whether the service is enabled
   */
  public boolean isEnabled()
  {
    return super.isEnabled();
  }

  /**
   * @param is the input stream to be converted
   * @return the input stream converted into a String
   */
  private String convertStreamToString(InputStream is)
  {
    // No charset is given, so the reader uses the platform default encoding.
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line = null;
    try
    {
      while ((line = reader.readLine()) != null)
      {
        // Every line, including the last, gets a trailing newline; JSON parsing skips this
        // whitespace.
        sb.append(line + "\n");
      }
    }
    catch (IOException e)
    {
      LOG.error("Error while accessing  the data", e);
    }
    finally
    {
      try
      {
        // The stream is closed in finally, so it is closed even when reading fails partway.
        is.close();
      }
      catch (IOException ee)
      {
        LOG.error("Error while Forming the URL", ee);
      }
    }
    return sb.toString();
  }

  private boolean getResponse(URL url) throws JSONException 
  {
     HttpURLConnection conn = null;
     // Starts as false, so any caught I/O failure makes the method return false.
     Boolean success = false;
     try
     {
        conn = (HttpURLConnection)url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept", "application/json");
        // Any status other than 200, including other 2xx codes, is turned into an IOException,
        // logged below, and gives false.
        if (conn.getResponseCode() != 200) 
        {
           throw new IOException("Failed : HTTP error code : " + conn.getResponseCode());
        }  
        String response = convertStreamToString(conn.getInputStream());
        JSONObject json = new JSONObject(response);
        // A missing or non-boolean "success" field throws JSONException, which passes out to
        // getCustomerDetails and is logged there.
        success = json.getBoolean("success");
     }
     catch (MalformedURLException e)
     {
        LOG.error("Error while Forming the URL", e);
     }
     catch (IOException ae)
     {
        LOG.error("Error while accessing the data", ae);
     }
     finally
     {
       // conn stays null when openConnection fails, so disconnect runs only for a connection that
       // was opened.
       if ( conn != null )
       {
         conn.disconnect();
       }
     }
     return success;
  }
}

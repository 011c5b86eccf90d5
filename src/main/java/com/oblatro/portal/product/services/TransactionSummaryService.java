/*
 * Decides whether a confirmation summary is shown and builds that summary.
 * isConfirmationDetailsEnabled looks up parameter P690 for the user's company, keyed by product
 * and sub product. It maps the mode to a flag column: SCRATCH to DATA_1, DRAFT to DATA_2 and
 * UNSIGNED to DATA_3. getConfirmationDetails decrypts the XML carried by the request and
 * transforms it with the XSLTService, using the transaction confirmation stylesheet. The two
 * methods share no state; each reads only its own arguments.
 */
package com.oblatro.portal.product.services;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.localization.Localization;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionSummaryService extends TurbineBaseService implements TransactionConfirmationDetailsService {
  
  /** Logger */
  private static final Logger LOG = LoggerFactory
      .getLogger(TransactionSummaryService.class);
  

    /**
     * Checks if transaction summary service has to be called for a particular product, sub product and mode 
     * 
     * @param productCode
     * @param subProductCode
     * @param mode            -  UNSIGNED or SCRATCH or DRAFT mode
     * @param user            -  the current user
     * @throws GTPException
     * @return isConfirmationDetailsEnabled
     */
    @Override
    public boolean isConfirmationDetailsEnabled(final String productCode, final String subProductCode, final String mode, final GTPUser user)
        throws GTPException {
      LOG.debug("Inside isConfirmationDetailsEnabled(String productCode, String subProductCode, String mode)");

        final ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P690");
        // The company key is the user's own company id, not the "**" used in the stopover lookups,
        // so the settings can differ per company.
        keys.setCompany_id(user.getCompanyId());
        keys.addKey("KEY_1", productCode);
        keys.addKey("KEY_2", subProductCode);
        final List results = ParameterData.retrieveBestMatchParameterSet(keys);
        final Iterator iter = results.iterator();

        // Each best-match row is checked, and the first row with "Y" in the mode's column returns
        // true. Any mode other than the three constants never matches, and a null mode throws
        // NullPointerException at mode.equals. Example: mode DRAFT with DATA_1 "Y" and DATA_2 "N"
        // gives false. A lowercase "y" does not count, since equals is case-sensitive.
        while (iter.hasNext()) {
            final ParameterData paramData = (ParameterData) iter.next();
            //Is summary enabled for current status of the transaction
            if(mode.equals(TransactionConfirmationDetailsService.SCRATCH) && "Y".equals(paramData.getData("DATA_1"))) {
              return true;
            }
            if(mode.equals(TransactionConfirmationDetailsService.DRAFT) && "Y".equals(paramData.getData("DATA_2"))) {
              return true;
            }
            if(mode.equals(TransactionConfirmationDetailsService.UNSIGNED) && "Y".equals(paramData.getData("DATA_3"))) {
              return true;
            }
        }
        return false;
    }
    
    /**
     * Gets the transaction summary for a particular transaction 
     * 
     * @param data  Rundata object 
     * @return String the transformed confirmation details
     *  @throws GTPException if the data cannot be decrypted or transformed
     */
    @Override
    public String getConfirmationDetails(RunData data) throws GTPException {
      LOG.debug("Inside getConfirmationDetails(RunData data)");

      String output = null;
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      // These entries are passed to the transform as the stylesheet parameters "rundata" and
      // "language".
      final Hashtable dic = new Hashtable();
      dic.put("rundata", data);
      dic.put("language", language);
      String xmlString = null;
      try {
          // Both kinds of decryption failure are rethrown with the RETRIEVE_ERROR_MSG text
          // localized to the user's language.
          xmlString = Crypto.decrypt(data);
          LOG.debug("The xml string is"+xmlString);
      } catch (DataBackendException de) {
          throw new GTPException(Localization.getString(
              TransactionConfirmationDetailsService.RETRIEVE_ERROR_MSG, language),de);
      } catch (TurbineSecurityException te) {
          throw new GTPException(Localization.getString(
              TransactionConfirmationDetailsService.RETRIEVE_ERROR_MSG, language),te);
      }
      final String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_SY_TRANSACTION_CONFIRMATION_CONTENT;
      try {
          // Any exception here, including a ClassCastException if the registered service is not an
          // XSLTService or a failure loading the stylesheet resource, is wrapped as "Unable to get
          // confirmation details".
          final XSLTService xslService = (XSLTService) TurbineServices.getInstance().getService(
              "XSLTService");
          output = xslService.transform(new StreamSource(new StringReader(
              xmlString)), PortalResources.getResource(stylesheetURL), dic);
      } catch (Exception e) {
          throw new GTPException ("Unable to get confirmation details", e);
      }
      // This is the transformer's result string, returned as is.
      return output;
    }
}

/*
 * Answers an ajax request with a JSON flag saying whether the selected transactions can be grouped
 * into one batch. The list_keys parameter is parsed into rows, and each row's transaction file is
 * loaded. A row is rejected if it already has a batch id; otherwise it is compared with the first
 * row on currency, status pair and entity. The first mismatch stops the loop, and the result is
 * then written as an uncached JSON response.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class is used to validate the batch criteria of selected transactions for an ajax call
 * 
 *
 */
public class ValidateBatchCriteria extends AjaxAction {

  /*
   * Logger 
   */
  private static final Logger LOG = LoggerFactory.getLogger(ValidateBatchCriteria.class);

  /* (non-Javadoc)
   * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
   */
  @Override
  public void doPerform(RunData data) throws Exception
  {
    if (LOG.isDebugEnabled())
    {
      LOG.debug(data.getParameters().toString());
    }

    // Each row carries three values: column 2 selects the transaction file type through
    // ProductFactory, and columns 0 and 1 are passed to retrieveFileFromTnx.
    final URLListKeys list = new URLListKeys(data.getParameters().getString("list_keys")); 
    TransactionProductFile tnxFile = null;
    boolean isValid = true;
    // These "NA" values are overwritten by row 0 before any comparison reads them, so they never
    // take part in a match.
    String currency = "NA";
    String status = "NA";
    String entity = "NA";
    
    for (int i = 0 ; i < list.size() ; i++)
    {
      try 
      {
        tnxFile = ProductFactory.newTransactionProductFile(list.get(i, 2));
        tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
        
        //Validate Batch_id
        if((tnxFile.getTransactionProduct().getBatch_id().getValue() != null) && (!("".equals(tnxFile.getTransactionProduct().getBatch_id().getStringValue())))){
          // A non-null, non-empty batch id means the transaction is already batched, so the whole
          // selection is invalid.
          isValid = false;
          break;
        }
        else 
        {
          //Perform validation to check that transaction currency , transaction status and entity values common
          if (i == 0 )
          {
            // Row 0 sets the reference values that every later row must equal.
            currency = tnxFile.getTnx_cur_code().getStringValue();
            status = tnxFile.getTnx_stat_code().getStringValue() + tnxFile.getSub_tnx_stat_code().getStringValue();
            entity =tnxFile.getEntity().getStringValue();
          }
          else
          {
            // Status and sub-status are joined into one string so both are compared at once; for
            // example "A" + "B" gives "AB".
            String tempStatus = tnxFile.getTnx_stat_code().getStringValue() + tnxFile.getSub_tnx_stat_code().getStringValue();
            if (!tnxFile.getTnx_cur_code().getStringValue().equals(currency)){
              isValid = false;
              break;            
            }
            else if (!tempStatus.equals(status)){
              isValid = false;
              break;            
            }
            else if (!tnxFile.getEntity().getStringValue().equals(entity)){
              isValid = false;
              break;            
            }
          }
        }                
      }
      catch (GTPException e) 
      {
        // A load failure marks the result invalid, but the loop goes on with the next row rather
        // than breaking.
        LOG.error("Error while validating Batch Criteria so sending isValid as false");
        isValid = false;
      }
    }
    LOG.info("result of the validating Batch Criteria is: " + isValid);
    final JSONObject json = new JSONObject();                        
    // No-cache headers and a past Expires value keep the browser from reusing an earlier answer.
    data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
    data.getResponse().setHeader("Expires",       "Mon, 26 Jul 1997 05:00:00 GMT");
    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");            
    json.put("isValid", isValid);
    // The body is passed as UTF-8 bytes under xmlHttpRequestResponse, with its content type set
    // just above.
    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
                  
  }
}

/*
 * Decides, for each bulk in an uploaded BulkUploadHolder, whether it should be saved. It records
 * that decision under SAVE_BULK in the shared Environment and then fires the holder on to the next
 * consumer. Bulks in certain status codes skip validation. For the others, the
 * BulkUploadFileFormatService registered in Turbine picks a path. The STANDARD format validates
 * each bulk through ProcessBulk and stops at the first failure. Any other format counts bulks
 * across calls in the environment, and once the counter reaches the stored total it fires one new
 * holder per processed bulk and updates the secure email file's status codes.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.processor.ProcessBulk;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.ProductError;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class BulkValidations.
 */
public class BulkValidations extends AbstractObjectProducer implements
        ObjectConsumer
{
   
   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger( BulkValidations.class );
   /** The Constant SAVE_BULK. */
   private static final String SAVE_BULK = "save_bulk";
   /** The Constant NO_OF_BULKFILES. */
   private static final String NO_OF_BULKFILES = "totalbulkfiles";
   /** The Constant COUNTER. */
   private static final String COUNTER = "counter";
   /** The Constant HOLDER_OBJ. */
   private static final String HOLDER_OBJ = "holderobj";
   /** The Constant INTERFACE_PRODUCT_ENVIRONMENT. */
   private static final String INTERFACE_PRODUCT_ENVIRONMENT = "product";
   /** The Constant REJECT_FILE_ON_ERROR. */
   private static final String REJECT_FILE_ON_ERROR = "reject_file_on_error";
   /** The Constant REJECT_FILE_ON_ERROR_VALUE. */
   private static final String REJECT_FILE_ON_ERROR_VALUE = "01";
   
   
	/**
	 * The profile value that maps rejectFileOnError to false, which is the same result
	 * getCompanyProfileSettings gives when no value matches.
	 */
	private static final String REJECT_TNX_WITH_ERROR_VALUE = "02";
	
	
	/**
	 * Environment key for a map from each bulk to a flag: true when the bulk failed, false when it
	 * was processed. The map is kept across calls so that the whole file can be judged when its
	 * last bulk arrives.
	 */
	private static final String BULK_ERROR_MAP = "bulkErrorMap";
	
	/**
	 * Status labels passed to updateFlexiSEStatus, which uses them to choose the status codes to
	 * write.
	 */
	private static final String PARTIAL_STATUS = "partial";
	
	private static final String SUCCESS_STATUS = "success";
	
	private static final String FAIL_STATUS = "fail";
   
/**
 * The argument is cast to BulkUploadHolder without a check, so any other type throws
 * ClassCastException. Every path that ends normally, including each break out of the loop, reaches
 * the final fire(object) call.
 */
@Override
public void handle(Object object) throws InterfaceException
   {
      BulkUploadHolder bkUploadHolder = (BulkUploadHolder) object;
      Environment environment = getEnvironment();
            
      // A raw iterator is used. Each element is cast to TransactionProductFile and later to
      // BulkFile, so the list is expected to hold bulk files only.
      Iterator itr = bkUploadHolder.getListOfTransactionProductFiles()
      .iterator();
      while (itr.hasNext())
      {
         TransactionProductFile productFile = (TransactionProductFile) itr
         .next();
         try
         {
            //setting subproductcode of the bulk
        	 productFile.getSub_product_code().setValue(BulkMapper.getSubProductCode((BulkFile)productFile));
           
            LOG.debug(new StringBuilder()
            .append("About to process bulk with ref_id ")
            .append(productFile.getRef_id().getStringValue())
            .append(" bearing file id :")
            .append(
            bkUploadHolder.getSeFile()
            .getRef_id()
            .getStringValue()).toString());
            // bulks in these product or sub transaction statuses are saved without validation
            if ("01".equals(productFile.getProd_stat_code().getStringValue()) || "25".equals(productFile.getProd_stat_code().getStringValue()) || "03".equals(productFile.getProd_stat_code().getStringValue()) || "10".equals(productFile.getSub_tnx_stat_code().getStringValue()))
            {
               environment.setEntry(SAVE_BULK, true);
            }
            else
            {
            // The service is looked up by name on each iteration. Its format string is compared
            // with STANDARD case-sensitively, and any other value takes the flexi path.
            BulkUploadFileFormatService fomatService = (BulkUploadFileFormatService)TurbineServices.getInstance().getService("BulkUploadFileFormatService");
            //Standard Bulk Processing
            if(fomatService.getServiceFormat().equals("STANDARD"))
            {
               // On true, the bulk is marked for saving and the loop goes on. On false, SAVE_BULK
               // is cleared and the break skips the remaining bulks, so the flag reflects the
               // first failed bulk.
               if (ProcessBulk.validateAndProcessBulk((BulkFile) productFile, bkUploadHolder.getSeFile(),fomatService.getServiceFormat()))
               {
                  LOG.debug("Successfully processing of file is done, setting save bulk flag yes to env");
                  environment.setEntry(SAVE_BULK, true);
               }
               else
               {
                  LOG.debug("Successfully processing of file is done, donot save bulk,update se record");
                  environment.setEntry(SAVE_BULK, false);
                  break;
               }
            }
            else 
            {
               // Flexi Format start
               SecureEmailFile file = (SecureEmailFile)environment.getEntry(INTERFACE_PRODUCT_ENVIRONMENT);
               // When the bulk carries no entity abbreviation, the company is taken from the
               // secure email file's company id. Otherwise the entity is looked up by abbreviation
               // and the bulk's company id. Only one lookup is made, and getCompanyProfileSettings
               // checks the entity first.
               String entityAbbvName = ((BulkFile) productFile).getEntity().getStringValue();
               Entity entity = null;
               GTPCompany company = null;
               if(StringUtils.isEmpty(entityAbbvName))
                  company = GTPSecurity.getCompany(file.getCompany_id().getValue().intValue());
               else
                  entity = Entity.retrieveFromAbbvName(entityAbbvName, ((BulkFile) productFile).getCompany_id().getStringValue());
               
               boolean rejectFileOnError = getCompanyProfileSettings(company, entity);
               Map<TransactionProductFile, Boolean> bulkErrorMap = null;
               
				// Payment bulks under a profile that does not reject the whole file are tracked
				// one by one in the error map, so good bulks can go through while failed ones are
				// recorded. Every other case takes the else branch, where a fatal error or a
				// failed validation stops the loop.
				if(!rejectFileOnError && "PAYMT".equals(((BulkFile) productFile).getBulk().getBk_type().getValue()))
				{
					bulkErrorMap = (HashMap<TransactionProductFile,Boolean>)environment.getEntry(BULK_ERROR_MAP);
					
					boolean nofileerr = true;	
					// COUNTER persists across calls and starts at 0 when absent. When it equals
					// NO_OF_BULKFILES, the current bulk is the last one. For example, with a total
					// of 3, the third bulk makes the counter 3 and triggers the final step. Both
					// values are compared with equals, so the total must be stored as an Integer.
					// While the counter is below the total, the loop goes on to the next bulk.
					Integer count = (Integer) (environment.getEntry(COUNTER) == null ? 0
			                  : environment.getEntry(COUNTER));
			            environment.setEntry(COUNTER, count = count + 1);
						// Any error at level F marks the bulk as failed in the map and clears
						// SAVE_BULK. Validation still runs afterwards, but a bulk already marked
						// true is not added to the processed list.
						for (ProductError tnxerror : ((BulkFile) productFile)
								.getErrors()) {
							if ("F".equals(tnxerror
									.getError_level().getStringValue())) {
								environment.setEntry(SAVE_BULK, false);
			                  	bulkErrorMap.put(productFile, true);
			                  	environment.setEntry(BULK_ERROR_MAP, bulkErrorMap);
							}
						}
						
						// On success, the bulk joins the processed list only if no fatal error has
						// already put it in the map. Its entry then becomes false. A bulk already
						// marked true keeps that value.
						if (ProcessBulk.validateAndProcessBulk((BulkFile) productFile,
								bkUploadHolder.getSeFile(),fomatService.getServiceFormat())) {
							if(!bulkErrorMap.containsKey(productFile))
							{
								((BulkUploadHolder) environment.getEntry(HOLDER_OBJ))
								.getProcessedbulkfiles().add((BulkFile)productFile);
								bulkErrorMap.put(productFile, false);
							}
							environment.setEntry(BULK_ERROR_MAP, bulkErrorMap);
			               
						}
						else
			         {
			            LOG.debug("Successfully processing of file is done, donot save bulk,update se record");
			            environment.setEntry(SAVE_BULK, false);
			            bulkErrorMap.put(productFile, true);
			            environment.setEntry(BULK_ERROR_MAP, bulkErrorMap);
			         }
									
						// once all bulks of the file are counted, fire the processed bulks or reject the file
						if (environment.getEntry(COUNTER).equals(
								environment.getEntry(NO_OF_BULKFILES))){
							// This branch is taken when the holder's secure email file carries no
							// errors.
							if(!(((BulkUploadHolder) environment
				                  .getEntry(HOLDER_OBJ)).getSeFile()
				                  .getErrors().size() > 0))
				            {
									// A false value in the map means at least one bulk was
									// processed. For example, {A: true, B: false} fires B alone.
									if(((HashMap<TransactionProductFile,Boolean>)environment.getEntry(BULK_ERROR_MAP)).values().contains(false))
									{
										environment.setEntry(SAVE_BULK, true);
										// Each processed bulk gets a fresh holder and a new
										// Attachment, which addBulkToHolder fills with the upload
										// text. The bulk's total is recalculated and the secure
										// email status is set from the map before the holder is
										// fired. SAVE_BULK is cleared afterwards so that the
										// original holder is not saved as a bulk.
										for (BulkFile bulkFile : ((BulkUploadHolder) environment
											.getEntry(HOLDER_OBJ))
											.getProcessedbulkfiles()) {
				                        BulkUploadHolder holder = new BulkUploadHolder();
				                        Attachment originalFile = new Attachment();
										bulkFile.getListOfAttachments().add(
				                              originalFile);
										recalculateBulkTotal(bulkFile);
										analyzeAndUpdateSEStatusForFlexi(environment, file,	bulkFile);
				                        holder.setSeFile(file);
										addBulkToHolder(object, bulkFile, holder,
				                              originalFile);
				                        fire(holder);
				                     }
										environment.setEntry(SAVE_BULK, false);
										break;
									}
									else
									{
									    // No bulk was processed, so the secure email file is given
									    // the fail status.
									    updateFlexiSEStatus((BulkFile) productFile, file,FAIL_STATUS);
									}
							}
					         else
          	            {
									// When the secure email file has errors, the file is failed
									// and the loop stops only if no bulk succeeded. If some bulk
									// succeeded, this branch takes no action.
									if(!((HashMap<TransactionProductFile,Boolean>)environment.getEntry(BULK_ERROR_MAP)).values().contains(false))
									{
									    environment.setEntry(SAVE_BULK, false);
									    updateFlexiSEStatus((BulkFile) productFile, file,FAIL_STATUS);
									    break;
									}
         	            }
					}
			         else
			            continue;
					}
				else
               {
					// In this path, any fatal error at level F sets nofileerr to false. Such a
					// bulk skips validation, fails the secure email file and ends the loop.
					boolean nofileerr = true;	
					Integer count = (Integer) (environment.getEntry(COUNTER) == null ? 0
			                  : environment.getEntry(COUNTER));
			            environment.setEntry(COUNTER, count = count + 1);
			            for (ProductError tnxerror : ((BulkFile) productFile)
			                  .getErrors())
			            {
			               if ("F".equals(tnxerror.getError_level().getStringValue()))
			               {
			                  environment.setEntry(SAVE_BULK, false);
			                  
			                  nofileerr = false;
			                  
			               }
			            }
			            if (nofileerr)
			            {
			               // A validated bulk is appended to the processed list. Only when it is
			               // the last bulk, and the secure email file has no errors, are all
			               // processed bulks fired. This works as in the payment path, but without
			               // the analyzeAndUpdateSEStatusForFlexi step.
			               if (ProcessBulk.validateAndProcessBulk((BulkFile) productFile,
			                  bkUploadHolder.getSeFile(),fomatService.getServiceFormat()))
			               {
			                  ((BulkUploadHolder) environment.getEntry(HOLDER_OBJ))
			                  .getProcessedbulkfiles().add((BulkFile)productFile);
			                  if (environment.getEntry(COUNTER).equals(
			                  environment.getEntry(NO_OF_BULKFILES)))
			                  {
									if(!(((BulkUploadHolder) environment
				                  .getEntry(HOLDER_OBJ)).getSeFile()
				                  .getErrors().size() > 0))
				            {
			                     environment.setEntry(SAVE_BULK, true);
			                     for (BulkFile bulkFile : ((BulkUploadHolder) environment
			                     .getEntry(HOLDER_OBJ))
			                     .getProcessedbulkfiles())
			                     {
			                        BulkUploadHolder holder = new BulkUploadHolder();
			                        Attachment originalFile = new Attachment();
			                        bulkFile.getListOfAttachments().add(
			                        originalFile);
			                        recalculateBulkTotal(bulkFile);
			                        holder.setSeFile(file);
			                        addBulkToHolder(object, bulkFile, holder,
			                        originalFile);
			                        fire(holder);
			                     }
			                     environment.setEntry(SAVE_BULK, false);
			                     break;
			                  }
									else
									{
									    // The secure email file has errors, so nothing is fired.
									    // SAVE_BULK is cleared and the loop ends.
									    environment.setEntry(SAVE_BULK, false);
									    break;
									}
			               }
			               else
			               {
			                  // A failed validation clears SAVE_BULK and stops the loop. Unlike
			                  // the fatal-error branch below, it leaves the secure email status
			                  // unchanged.
			                  environment.setEntry(SAVE_BULK, false);
			                  break;
			               }
			            }
			            else
			            {
			               LOG.debug("Successfully processing of file is done, donot save bulk,update se record");
			               environment.setEntry(SAVE_BULK, false);
			               updateFlexiSEStatus((BulkFile) productFile, file,FAIL_STATUS);
			               break;
			            }
			         }
            }// Flexi Format end
         }
         
         }
         }
         catch (GTPException e)
         {
            // A GTPException is logged and SAVE_BULK is set to false. The loop moves on.
            LOG.error(new StringBuilder()
            .append("Exception occured while validating the bulk xml ")
            .append(e).toString(), e);
            environment.setEntry(SAVE_BULK, false);
            
         }
      }
      // If no branch set the flag, for example because the holder's list was empty, it defaults to
      // false so later consumers always find a value.
      if (environment.getEntry(SAVE_BULK) == null)
      {
         environment.setEntry(SAVE_BULK, false);
      }
      fire(object);


   }

   /**
    * Adds the bulk to holder.
    *
    * @param object the object
    * @param bulkFile the bulk file
    * @param holder1 the holder1
    * @param originalFile the original file
    */
   private void addBulkToHolder(Object object, BulkFile bulkFile,
                                BulkUploadHolder holder1, Attachment originalFile)
   {
      // The attachment content is the bytes of object.toString() in the default encoding. On
      // UnsupportedEncodingException the error is only logged at debug level, the attachment stays
      // unset, and the bulk is still added to the holder.
      try
      {
         originalFile.getFile_attachment().setValue(
            object.toString().getBytes(
               DefaultResourceProvider.DEFAULT_ENCODING));
      }
      catch (UnsupportedEncodingException e)
      {
         LOG.debug(new StringBuilder().append(
         "UnsupportedEncodingException").append(e).toString());
      }
      
      holder1.getListOfTransactionProductFiles().add(bulkFile);
      if (LOG.isDebugEnabled())
      {
         // The bulk's XML is built only when debug logging is on.
         LOG.debug(new StringBuilder().append("Bulk generated: ")
         .append(bulkFile.toXML(DefaultResourceProvider.LANGUAGE))
         .toString());
      }
   }
/**
 * Recalculate bulk total.
 *
 * @param bulkFile the bulk file
 */
private void recalculateBulkTotal(BulkFile bulkFile)
   {
   		// The total starts at zero, so an empty product set gives a total of 0. Each product file
   		// is cast to FundTransferFile. For example, transaction amounts of 100.50 and 20 give
   		// 120.50.
   		BigDecimal bulkTotal = new BigDecimal(0);
		for (TransactionProductFile productFile : bulkFile
				.getProduct_file_set()) {
			FundTransferFile ftFile = (FundTransferFile) productFile;
			bulkTotal = bulkTotal.add(ftFile.getFundTransfer().getTnx_amt()
					.getValue());
		}
		// the bulk total is the sum of the transaction amounts
		bulkFile.getBulk().getBk_total_amt().setValue(bulkTotal);

   if (LOG.isDebugEnabled())
   {
      LOG.debug("BulkUploadPostprocessor - Retrieved SE File object from Envivronment");
   }
	}
   
   /**
    * Analyze and update se status for flexi.
    *
    * @param environment the environment
    * @param file the secure email file
    * @param bulkFile the bulk file
    * @throws GTPException the gTP exception
    */
   private void analyzeAndUpdateSEStatusForFlexi(Environment environment,
			SecureEmailFile file, BulkFile bulkFile) throws GTPException
	{
		// Three cases are checked in order. The status is partial when the map holds both failed
		// and processed bulks, or when the secure email file has any errors. It is fail when there
		// are only failures, and success when there are only processed bulks. An empty map with no
		// file errors changes nothing. Because && binds tighter than ||, file errors alone are
		// enough for partial.
		if (((HashMap<TransactionProductFile, Boolean>) environment
				.getEntry(BULK_ERROR_MAP))
				.containsValue(true)
				&& ((HashMap<TransactionProductFile, Boolean>) environment
						.getEntry(BULK_ERROR_MAP)).containsValue(false)
				|| file.getErrors().size() > 0)
		{
			updateFlexiSEStatus(bulkFile, file,
					PARTIAL_STATUS);
		}
		else if (((HashMap<TransactionProductFile, Boolean>) environment
				.getEntry(BULK_ERROR_MAP)).containsValue(true)
				&& !((HashMap<TransactionProductFile, Boolean>) environment
						.getEntry(BULK_ERROR_MAP)).containsValue(false)) {
			updateFlexiSEStatus(bulkFile, file,
					FAIL_STATUS);
		}
		else if (!((HashMap<TransactionProductFile, Boolean>) environment
				.getEntry(BULK_ERROR_MAP)).containsValue(true)
				&& ((HashMap<TransactionProductFile, Boolean>) environment
						.getEntry(BULK_ERROR_MAP)).containsValue(false)) {
			updateFlexiSEStatus(bulkFile, file,
					SUCCESS_STATUS);
		}
	}
   
   /**
    * Gets the company profile settings.
    *
    * @param company the company
    * @param entity the entity
    * @return the company profile settings
    */
   private boolean getCompanyProfileSettings(GTPCompany company, Entity entity)
   {
      // The entity's setting takes precedence when an entity was found; otherwise the company's
      // setting is used. Only the value 01 returns true. The value 02, any other value, a missing
      // field or a null company all return false. The else-if branches assign the same default
      // again.
      boolean rejectFileOnError = false;
      if (entity == null)
      {
    	  if (company != null && company.getRejectFileOnError() != null && company.getRejectFileOnError().equals(REJECT_FILE_ON_ERROR_VALUE))
         {
            rejectFileOnError = true;
         }
         else if (company != null && company.getRejectFileOnError() != null && company.getRejectFileOnError().equals(REJECT_TNX_WITH_ERROR_VALUE))
         {
            rejectFileOnError = false;
         }
      }
      else
      {
    	  if (entity.getObjectData().getField(REJECT_FILE_ON_ERROR) != null && entity.getObjectData().getField(REJECT_FILE_ON_ERROR).getStringValue().equals(REJECT_FILE_ON_ERROR_VALUE))
         {
            rejectFileOnError = true;
         }
         else if (entity.getObjectData().getField(REJECT_FILE_ON_ERROR) != null && entity.getObjectData().getField(REJECT_FILE_ON_ERROR).getStringValue().equals(REJECT_TNX_WITH_ERROR_VALUE))
         {
            rejectFileOnError = false;
         }
      }
      
      
      return rejectFileOnError;
   }
   
   /**
    * Update flexi se status.
    *
    * @param bulkFile the bulk file
    * @param secureEmailFile the secure email file
    * @param status the status
    * @throws GTPException the gTP exception
    */
   private void updateFlexiSEStatus( BulkFile bulkFile, SecureEmailFile secureEmailFile,String status) throws GTPException
   {

	// The bulk is changed only in the partial case, where its tnx_stat_code is set. The partial
	// case writes the product status to the nested SecureEmail object. The success and fail cases
	// set codes on the secure email file itself. Any other status string changes nothing.
	if (status.equals(PARTIAL_STATUS)) {
		LOG.info("[updateFlexiStatusForPartialProcessing] - Flag set is Reject tnx with errors,next process the bulk");
		bulkFile.getTnx_stat_code().setValue("01");
		updateSecureEmailStatus(secureEmailFile,"25");
	}
	else if (status.equals(SUCCESS_STATUS)) {
		LOG.info("BulkUploadPostprocessor : SE File Successfully processed.");
		secureEmailFile.getProd_stat_code().setValue(
				"03");
		secureEmailFile.getTnx_stat_code().setValue("04");
	}
	else if (status.equals(FAIL_STATUS)) {
		LOG.info("BulkUploadPostprocessor : SE File got errors due to which bulks not getting created and marking SE as rejected");
		secureEmailFile.getProd_stat_code().setValue(
				"01");
		secureEmailFile.getTnx_stat_code().setValue("04");
	}
}
   
      
   /**
    * This writes to the SecureEmail object held by the file, not to the file's own prod_stat_code.
    */
   public void updateSecureEmailStatus(SecureEmailFile seFile, String prodStatCode)
   {
   	seFile.getSecureEmail().getProd_stat_code().setValue(prodStatCode);
   }
   
   
}

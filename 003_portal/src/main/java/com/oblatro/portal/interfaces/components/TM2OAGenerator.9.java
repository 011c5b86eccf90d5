package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.LoggerFactory;

/**
 * Turns incoming TSU XML messages into open account product files: export (EA) files through
 * processEOInitation and import (IO) files through updateIOInitiation.
 */
public class TM2OAGenerator extends AbstractObjectProducer implements ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TM2OAGenerator.class);

	/**
	 * This method will prepare the EA file from Received TSU message and
	 * returns the file object. It will get the necessary information
	 * from TM by transforming into OA file.
	 * @param tsuMsg
	 *            - a string of text including the TsuMsg in XML notation
	 * @param errorMessage
	 *            - a string with the error message
	 * @return TransactionProductFile - new object created representing a
	 *         transaction product file (ex:ExportOpenAccountFile)
	 * @throws GTPException
	 */
	private TransactionProductFile processEOInitation(String tsuMsg, String errorMessage) 
		throws GTPException {
		
		LOG.info("START :: processEOInitation()");
		
		// This is an empty parameter map for the stylesheet, so no extra parameters are passed to
		// the transform.
		Map<String, String> dic = new HashMap<String, String>();
		CustomerReferenceSet custRefList = null;
		String xslUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_URL;
		GTPCompany customer = null;
		String xmlString = null;
		ExportOpenAccountFile eoaObj = null;
		
		try {
            TransactionIdField tnx_Id = null;
		    ReferenceIdField ref_id = null;
		    
			// Only this user's language is used, to parse the EA file below.
			GTPUser fakeUser =  GTPSecurity.getUserInstance();

			XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService"); //$NON-NLS-1$
			
			
			xmlString = xsltService.transform(new StreamSource(new StringReader(tsuMsg)),
					PortalResources.getResource(xslUrl), dic);
			eoaObj = (ExportOpenAccountFile) ProductFactory.newTransactionProductFile(
					"EA", xmlString,
					fakeUser.getLanguage());
			// The owning company is found by the seller's abbreviated name in the EA file. A name
			// that is not known ends up as a GTPException.
			customer=GTPSecurity.getCompany(eoaObj.getExportOpenAccount().getSeller_abbv_name().getValue());
			
			custRefList = 
			                GTPSecurity.getReferences(customer);
			// use the customer's default reference as the seller reference
			for(CustomerReference custRef : custRefList.getListOfCustomerReferences()){
			    if ("Y".equals(custRef.getDefaultReference().getValue())){
			        eoaObj.getExportOpenAccount().getSeller_reference().setValue(custRef.getReference());
			        break;
			    }
			}
			
			eoaObj.getCompany_id().setValue(customer.getIdAsInteger());
			
			// Ids are generated only when the transformed message carries none, so ids that come
			// in the message are kept. This must happen before the line item loop below, which
			// copies these ids onto each item.
			if(eoaObj.getRef_id().getValue()==null){
			    ref_id = new ReferenceIdField(ReferenceIdGenerator.generate("EA"));
			    eoaObj.setRef_id(ref_id);
			}
			
			if(eoaObj.getTnx_id().getValue()==null){
			    tnx_Id = new TransactionIdField(TransactionIdGenerator.generate());
			    eoaObj.setTnx_id(tnx_Id);
			}
			
		} catch (UnknownEntityException e) {
			LOG.error("Error in processEOInitation()  "+e.getMessage());
			throw new GTPException(e);
		} catch (CompanyNotFoundException e) {
			LOG.error("Error in processEOInitation()  "+e.getMessage());
			throw new GTPException(e);
        } catch(org.apache.turbine.services.InstantiationException e){
            LOG.error("Error in processEOInitation()  "+e.getMessage());
            throw new GTPException(e);
        } catch (IOException e) {
			LOG.error("Error in processEOInitation()  "+e.getMessage());
			throw new GTPException(e);
		}  catch (GTPException e) {
			LOG.error("Error in processEOInitation()  "+e.getMessage());
			throw new GTPException(e);
		}catch(Exception e){
		    LOG.error("Error in processEOInitation()  "+e.getMessage());
		    throw new GTPException(e);
		}

		// This runs after the try block. Every failure inside the block is rethrown, so customer
		// and eoaObj are non-null here.
		eoaObj.getCompany_name().setValue(customer.getAbbv_name());
		
		// The main bank is taken from the issuing bank named in the message, both its abbreviated
		// name and the bank object.
		eoaObj.getMain_bank_abbv_name().setValue(
				eoaObj.getIssuing_bank().getAbbv_name().getValue());
		
	    eoaObj.setMain_bank(eoaObj.getIssuing_bank());

		eoaObj.getExportOpenAccount().getError_msg().setValue(errorMessage);
		
		List<LineItemFile> listOfLineItemFile = eoaObj.getListOfItems();

		// Each line item is tied to its parent file through the file's ref id and tnx id.
		for (LineItemFile lineItemFile : listOfLineItemFile) {
			lineItemFile.setPo_ref_id(eoaObj.getRef_id());
			lineItemFile.setPo_tnx_id(eoaObj.getTnx_id());
		}
		
		// A status code of "98" with no action already recorded gets action "07" and one cross
		// reference of type "01". That reference points the file at itself: the parent and child
		// ref id and product code are the same. If an action is already set, neither the action
		// nor a cross reference is added.
		if(!StringUtils.isEmpty(eoaObj.getProd_stat_code().toString()) &&
				eoaObj.getProd_stat_code().toString().equalsIgnoreCase("98")) {
			if(StringUtils.isEmpty(eoaObj.getActionRequired().getValue())){
				eoaObj.getActionRequired().setValue("07");
				CrossReference crossRef = new CrossReference();
				crossRef.getRef_id().setValue(eoaObj.getRef_id().getValue());
				crossRef.getTnx_id().setValue(eoaObj.getTnx_id().getValue());
				crossRef.getProduct_code().setValue(eoaObj.getProduct_code().getValue());
				crossRef.getChild_ref_id().setValue(eoaObj.getRef_id().getValue());
				crossRef.getChild_product_code().setValue(eoaObj.getProduct_code().getValue());
				crossRef.getType_code().setValue("01");
				eoaObj.getCrossReferences().add(crossRef);
			}
		}
		
		LOG.info("END :: processEOInitation()");
		return eoaObj;
	}

	/**
	 * This method will prepare the IO file from Received TSU message and
	 * returns the file object. It will get the necessary information
	 * from TM by transforming into OA file.
	 * @param tsuMsg
	 *            - a string of text including the TsuMsg in XML notation
	 * @param refId
	 *            - the reference id, used for logging
	 * @param errorMessage
	 *            - a string with the error message
	 * @return ImportOpenAccountFile - new object created representing the
	 *         import open account file
	 * @throws GTPException
	 */
	private ImportOpenAccountFile updateIOInitiation(String tsuMsg, String refId, String errorMessage) throws GTPException {
		
		LOG.info("START :: updateIOInitiation()");
        
		ImportOpenAccountFile ioaObj = null;
        
        Map dic = new HashMap();
        
		try {
		    TransactionIdField tnx_Id = null;
            ReferenceIdField ref_id = null;
			
			if(LOG.isDebugEnabled())
			    LOG.debug("creating fake user for preparing IO file with refid "+refId);
			
			
			// The returned user is not kept. The file below is parsed in
			// DefaultResourceProvider.LANGUAGE instead.
			GTPSecurity.getUserInstance();
           	String xslUrl = null;
           	String xmlString = null;
           	// This uses the stylesheet for an existing IO, which is different from the EA
           	// stylesheet.
           	xslUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EXISTING_IOA_URL;
			
			XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService"); //$NON-NLS-1$
			xmlString = xsltService.transform(new StreamSource(new StringReader(tsuMsg)),
							PortalResources.getResource(xslUrl), dic);
			
			
			LOG.info("Preparing IO File in updateIOInitiation()");

            // The static flag is shared by every BaseLineOAFile. It is set to "Y" only for this
            // one constructor call and put back to "N" right after it, so other file constructions
            // see "N".
            BaseLineOAFile.IGNORE_MASTER="Y";
            
			ioaObj = new ImportOpenAccountFile(xmlString, DefaultResourceProvider.LANGUAGE);		
			
            BaseLineOAFile.IGNORE_MASTER="N";
			
			// For IO files the company is found by the buyer's abbreviated name, not the seller's.
			GTPCompany customer=GTPSecurity.getCompany(ioaObj.getImportOpenAccount().getBuyer_abbv_name().getValue());
	        
	        ioaObj.getCompany_id().setValue(customer.getIdAsInteger());
			
	        // The same rule as for EA applies here: ids are generated only when they are missing,
	        // and before the line items copy them.
	        if(ioaObj.getRef_id().getValue()==null){
	            ref_id = new ReferenceIdField(ReferenceIdGenerator.generate("IO"));
	            ioaObj.setRef_id(ref_id);
	            if(LOG.isDebugEnabled())
	                LOG.debug("found empty refid for ioa file hence set new one for customer name and refid"+customer.getName()+", "+ref_id);
	        }
	        
	        if(ioaObj.getTnx_id().getValue()==null){
	            tnx_Id = new TransactionIdField(TransactionIdGenerator.generate());
	            ioaObj.setTnx_id(tnx_Id);
	            if(LOG.isDebugEnabled())
	                LOG.debug("found empty tnxid for ioa file hence set new one for customer name and tnxId"+customer.getName()+", "+tnx_Id);
	        }
	        ioaObj.getCompany_name().setValue(customer.getAbbv_name());
			
			ioaObj.getMain_bank_abbv_name().setValue(
					ioaObj.getIssuing_bank().getAbbv_name().getValue());
			
			ioaObj.setMain_bank(ioaObj.getIssuing_bank());
			
			List<LineItemFile> listOfLineItemFile = ioaObj.getListOfItems();
			
			if(LOG.isDebugEnabled())
			    LOG.debug("updating the po ref id and po tnx id for IO lineitem files with ref id and tnxid "+ioaObj.getRef_id()+", "+ioaObj.getTnx_id());

			for (LineItemFile lineItemFile : listOfLineItemFile) {
				lineItemFile.setPo_ref_id(ioaObj.getRef_id());
				lineItemFile.setPo_tnx_id(ioaObj.getTnx_id());
			}
			
			if(!StringUtils.isEmpty(ioaObj.getProd_stat_code().toString()) &&
					ioaObj.getProd_stat_code().toString().equalsIgnoreCase("98")) {
				if(StringUtils.isEmpty(ioaObj.getActionRequired().getValue())){
					ioaObj.getActionRequired().setValue("07");
					CrossReference crossRef = new CrossReference();
					crossRef.getRef_id().setValue(ioaObj.getRef_id().getValue());
					crossRef.getTnx_id().setValue(ioaObj.getTnx_id().getValue());
					crossRef.getProduct_code().setValue(ioaObj.getProduct_code().getValue());
					crossRef.getChild_ref_id().setValue(ioaObj.getRef_id().getValue());
					crossRef.getChild_product_code().setValue(ioaObj.getProduct_code().getValue());
					crossRef.getType_code().setValue("01");
					ioaObj.getCrossReferences().add(crossRef);
					if(LOG.isDebugEnabled())
	                    LOG.debug("completed creating cross reference to IO file "+ioaObj.getRef_id().getStringValue());
				}
			}
			
			LOG.info("END :: updateIOInitiation()");
            return ioaObj;
		}catch (UnknownEntityException unknownEntityEx) {
			LOG.error("Error in updateIOInitiation() while getting fake user "+unknownEntityEx.getMessage(), unknownEntityEx);
			throw new GTPException(unknownEntityEx);
        } catch (org.apache.turbine.services.InstantiationException instantiationException) {
        	LOG.error("Error in updateIOInitiation() "+instantiationException.getMessage(), instantiationException);
            throw new GTPException(instantiationException);
        }catch (IOException ioe) {
        	LOG.error("Error in updateIOInitiation() "+ioe.getMessage(), ioe);
            throw new GTPException(ioe);
        } catch (Exception e) {
        	LOG.error("Error in updateIOInitiation() "+e.getMessage(), e);
            throw new GTPException(e);
        }
	}
}

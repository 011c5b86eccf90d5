/*
 * Turns a TM transaction into a saved EO transaction and passes the object it received on to the
 * next consumer. handle checks that the object is a TransactionProductFile with product code "TM",
 * then validates its narrative XML and transforms that XML with an XSLT stylesheet. It builds an
 * EO product file from the result and fills in the company, customer reference and ids before
 * saving it. It then sets up a user from the EO's company and runs the "generateXml" bundle on the
 * saved EO. Any failure along this path is wrapped in an InterfaceException, so nothing is fired
 * after an error.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.product.validator.TMAValidatorService;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.LoggerFactory;

/**
 * Class to generate EO from TMA
 */
public class TM2EOGenerator extends AbstractObjectProducer implements ObjectConsumer 
{

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TM2EOGenerator.class);
    
    	/**
    	 * Name of the bundle looked up through Interfaces and run on each saved EO.
    	 */
    	private static final String BUNDLE_NAME = "generateXml";
  
		
    /**
     * Generates and saves an EO from a TM transaction, then fires the object
     * to the next consumer.
     * @param object - the object to be processed
     * @throws InterfaceException - any error during the processing
     */
    public void handle(Object object) throws InterfaceException
    {
        LOG.debug("TM2EOGenerator, Start");
      
        try
        {
            // Other object types skip all processing, including the processing message, and are
            // only fired on.
            if (object instanceof TransactionProductFile)
            {
                TransactionProductFile tnxFile = (TransactionProductFile) object;
                ExportOpenAccountFile eoaFile = null;
                // Set as the interface processing message on the request parameters for every
                // TransactionProductFile, whether or not it is a TM.
                String intProcessingMessage = " ";
                String stylesheetUrl = null;
                String xmlString = null;
                // Left empty, so the stylesheet gets no extra parameters.
                HashMap<String, String> dic = new HashMap<String, String>();
                CustomerReferenceSet customerReferenceSet = null;
                
                //check for TM transaction
                if("TM".equals(tnxFile.getProduct_code().getValue()))
                {
                     // This user starts as a bare instance and is filled in from the EO's company
                     // only after the save, just before it goes into the bundle environment.
                     GTPUser fakeUser = GTPSecurity.getUserInstance();
                     // The TM transaction must also be a TSUMessageFile, because its narrative XML
                     // is the message that gets validated and transformed.
                     TSUMessageFile tsuMsgFile = (TSUMessageFile) (Object) tnxFile;
                     String tsuMsg = tsuMsgFile.getNarrative_xml().getText().getValue();
                     //Validate TMA
                     getTMAValidatorInstance().validate(tsuMsg);
                     // The stylesheet comes from a fixed alias, so the else branch is only taken
                     // if that alias is empty.
                     stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_URL;
                     //Transform to EO from TMA
                     if (StringUtils.isNotEmpty(stylesheetUrl))
                     {
                         // The result is an EO XML string, which ProductFactory turns into a
                         // product file in the user's language.
                         xmlString = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(tsuMsg)), PortalResources.getResource(stylesheetUrl), dic);
                     }
                     else
                     {
                         LOG.error("Could not generate the xml.");
                     }
                     eoaFile = (ExportOpenAccountFile) ProductFactory.newTransactionProductFile("EO", xmlString, fakeUser.getLanguage());
                     // The seller abbreviated name in the EO gives the customer company, and that
                     // company's references are the ones searched below.
                     GTPCompany customer = GTPSecurity.getCompany(eoaFile.getExportOpenAccount().getSeller_abbv_name().getValue());
                     customerReferenceSet = GTPSecurity.getReferences(customer);
                     // now put in the reference_id of default reference of the company
                     for (CustomerReference custRef : customerReferenceSet.getListOfCustomerReferences())
                     {
                         // Each reference flagged "Y" overwrites cust_ref_id, so when several are
                         // flagged the last one in the list wins.
                         if ("Y".equals(custRef.getDefaultReference().getValue()))
                         {
                             eoaFile.getExportOpenAccount().getCust_ref_id().setValue(custRef.getReference());
                         }
                     }
                     eoaFile.getCompany_id().setValue(customer.getIdAsInteger());
                   //Setting ref_id and tnx_id if it is null
                     ReferenceIdField refId = null;
                     TransactionIdField tnxId = null;
                     // Ids already present in the transformed XML are kept, and new ones are
                     // generated only when they are missing.
                     if (eoaFile.getRef_id().getValue() == null)
                     {
                         refId = new ReferenceIdField(ReferenceIdGenerator.generate("EO"));
                         eoaFile.setRef_id(refId);
                     }
                     if (eoaFile.getTnx_id().getValue() == null)
                     {
                         tnxId = new TransactionIdField(TransactionIdGenerator.generate());
                         eoaFile.setTnx_id(tnxId);
                     }
                     // Every line item is tied to the EO's final ref_id and tnx_id, so this must
                     // run after the ids are filled in and before the save.
                     List<LineItemFile> listOfLineItemFile = eoaFile.getListOfItems();
                     for(LineItemFile lineItemFile: listOfLineItemFile)
                     {
                         lineItemFile.setPo_ref_id(eoaFile.getRef_id());
                         lineItemFile.setPo_tnx_id(eoaFile.getTnx_id());
                     }
                     eoaFile.save();
                     // The company is looked up again by the id set on the EO, and its language,
                     // base currency and id describe the user.
                     GTPCompany company  = GTPSecurity.getCompany(eoaFile.getCompany_id().getValue().intValue());
                     fakeUser.setName("default");
                     fakeUser.setCompany_abbv_name(eoaFile.getCompany_name().getValue());
                     fakeUser.setCompanyId(eoaFile.getCompany_id().getValue());
                     fakeUser.setLanguage(company.getLanguage());
                     fakeUser.setCur_code(company.getBase_cur_code());
                     fakeUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
                     fakeUser.setCompanyType("03");

                     //environment for the bundle to be run
                     Bundle bundle = Interfaces.getBundle(BUNDLE_NAME);
                     // The bundle reads the user from its own environment, so "user" must be set
                     // there before run is called.
                     Environment environment = bundle.getEnvironment();
                     environment.setEntry("user", fakeUser);
                     bundle.run(eoaFile);
                     
                }
                
                //putting interface processing message
                ((RunData) getEnvironment().getEntry("rundata")).getParameters().setString("interface_processing_msg", intProcessingMessage);
            }
            
            // Only reached when no exception was thrown, so the object is fired exactly once per
            // successful call.
            LOG.debug("TM2EOGenerator, End");
            
            // firing object to next consumer
            fire(object);
        }
        catch(Exception e)
        {
            // Validation, transformation, save and bundle errors all arrive here, and the original
            // cause is kept in the exception.
            throw new InterfaceException(e);
        }
    }
    
    /**
	 * Retrieve TM Validator Service's instance.
	 * @return TMValidatorService's instance.
	 */
	public TMAValidatorService getTMAValidatorInstance()
	{
		// The service is looked up from Turbine on every call, not cached.
		return (TMAValidatorService) TurbineServices.getInstance().getService(
				"TMAValidatorService");
	}
}

/*
 * Turns an export open account file into a TSU message file and hands it to fire. handle copies
 * the export data into a new TSUMessageFile and stamps a fresh transaction id, status codes,
 * linked reference and seller name. getTMStyleSheet then picks the message type and XSLT
 * stylesheet from the transaction and product status codes. generateTM renders the narrative XML
 * with that stylesheet, puts a default user in the environment and fires the file. The map dic is
 * shared: getTMStyleSheet may add tid, and generateTM adds tnxId and serviceCode before passing it
 * as stylesheet parameters, so the helpers must run in that order.
 */
package com.oblatro.portal.interfaces.components.tsu;

import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import com.oblatro.portal.tsu.util.common.Tools;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generates a TM message from an export open account file
 */
public class EOAToTMGenerator extends AbstractObjectProducer implements ObjectConsumer
{
	/** This component's logger */
	private static final Logger LOG = LoggerFactory.getLogger (EOAToTMGenerator.class);
	/**
	 * Shared message for both failure paths in handle; the underlying exception is kept as the
	 * cause.
	 */
	private static final String UNABLE_TO_GENERATE_TM = "EOAToTMGenerator, unable to generate TM file from Export open account";

	/**
	 * Objects other than ExportOpenAccountFile fall through with nothing fired and no error
	 * raised.
	 */
	public void handle (Object object) throws InterfaceException
	{
		LOG.info ("Inside handle method");
		// Read once here and passed to generateTM, where the value test_save also records the TM
		// file in the test results.
		final String mode = (String) getEnvironment ().getEntry ("mode");
		
		if (object instanceof ExportOpenAccountFile)
		{
			if (LOG.isDebugEnabled())
				LOG.debug("Given object is of type ExportOpenAccountFile");
			
			TSUMessageFile tmaFile = new TSUMessageFile();
			try
			{
				ExportOpenAccountFile eoaFile = (ExportOpenAccountFile) object;
				
				if (LOG.isDebugEnabled())
					LOG.debug("copying ExportOpenAccountFile data to TSUMessageFile");
				
				tmaFile.copyFromOpenAccountFile(eoaFile);
				
				// Each call creates a new TM transaction id; the same id is later passed to the
				// stylesheet as the tnxId parameter.
				String tnxId = TransactionIdGenerator.generate();
				tmaFile.getTSUMessage().getTnx_id().setValue(tnxId);				
				tmaFile.getTSUMessage().getTnx_stat_code().setValue("03");
				tmaFile.getTSUMessage().getProd_stat_code().setValue("02");
				// The TM points back to the export open account through that account's reference
				// id.
				tmaFile.getTSUMessage().getLink_ref_id().setValue(eoaFile.getExportOpenAccount().getRef_id().getValue());
				
				//Set the seller name from the export open account abbr name
				tmaFile.getTSUMessage().getSeller_name().setValue(eoaFile.getExportOpenAccount().getSeller_abbv_name().getValue());
				
				String stylesheetUrl = null;
				// Reference id of the existing TSU message for this baseline's tid; it becomes the
				// TM ref id in every getTMStyleSheet branch except the new-transaction case 01.
				String refId = Tools.getTSUMessageDetailsByTid(eoaFile.getBaseLine().getTid().getValue(), "ref_id");
				
				tmaFile.getTSUMessage().getEvent_in_progress_flag().setValue("");

				Map<String,String> dic = new HashMap<String, String>();

				//Set the TM message type and get the matching stylesheet
				stylesheetUrl = getTMStyleSheet(tmaFile, eoaFile, refId, dic);
				//generate TM 
				generateTM(mode, tmaFile, eoaFile, tnxId, stylesheetUrl, dic);
			}
			catch (GTPException e)
			{
				// generateTM wraps every failure, including those from fire, in GTPException, so
				// most errors land here; only the message is logged, without the stack trace.
				LOG.error("GTP Exception occured while generating the TM from Export open account file " + e.getMessage());
				throw new InterfaceException(UNABLE_TO_GENERATE_TM, e);    
			}
			catch (Exception e) 
			{
				LOG.error("Exception occured while generating the TM from Export open account file " + e.getMessage());
				throw new InterfaceException(UNABLE_TO_GENERATE_TM, e);
			}
		}
	
	}
	

    /**
     * Builds the TM narrative from the export open account file and fires the TM file.
     */
    private void generateTM(final String mode, TSUMessageFile tmaFile, ExportOpenAccountFile eoaFile,
    		String tnxId, String stylesheetUrl, Map<String, String> dic) throws GTPException
    {
        tmaFile.setMain_bank(eoaFile.getMain_bank());
        tmaFile.getCur_code().setValue(eoaFile.getCur_code().getValue());
        tmaFile.getAmt().setValue(eoaFile.getTnx_amt().getValue());
        
        try {
            //Process the xml with the corresponding stylesheet 
            dic.put("tnxId", tnxId);
            // LEVL2 is the default passed to the resource lookup when no service code is
            // configured.
            dic.put("serviceCode", JetspeedResources.getString(DefaultResourceProvider.TSMT_SERVICE_CODE,"LEVL2"));
            // An empty URL means getTMStyleSheet matched no case; then no narrative is set and an
            // error is logged, but the TM file still gets a user and is fired.
            if (StringUtils.isNotEmpty(stylesheetUrl))
            {
                XSLTService xmlService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
                // The export file is serialised to XML in language en and transformed with the
                // stylesheet, with the dic entries as parameters.
                String content = xmlService.transform(new StreamSource(new StringReader(eoaFile.toXML("en"))), PortalResources.getResource(stylesheetUrl), dic);
                
                //Update narratives field in the inward file obj
                tmaFile.getNarrative_xml().setText(new TextField(content));
                tmaFile.getNarrative_xml().getType_code().setValue("16");
                
                // In test_save mode the file is also recorded under this class's simple name,
                // EOAToTMGenerator; processing then continues and the file is still fired.
                if("test_save".equals(mode))
                {
                    LOG.info("Calling EOAToTMGenerator in test mode. just put the object in the environment.");
                    InterfaceUtil.putInTestResults(getEnvironment(), this.getClass().getSimpleName(), tmaFile);
                }
                
            }
            else
            {
                LOG.error("Could not generate the xml.");
            }
            LOG.info ("TM " + tmaFile.getTSUMessage().getMessage_type().getValue() + "  generated.");

            // The company id on the TM file must not be null, since intValue is called on it; the
            // company supplies the user's language and base currency.
            GTPCompany company = GTPSecurity.getCompany(tmaFile.getCompany_id().getValue().intValue());
            GTPUser fakeUser = GTPSecurity.getUserInstance();
            fakeUser.setName("default");
            fakeUser.setCompany_abbv_name(tmaFile.getCompany_name().getValue());
            fakeUser.setCompanyId(tmaFile.getCompany_id().getValue());
            fakeUser.setLanguage(company.getLanguage());
            fakeUser.setCur_code(company.getBase_cur_code());
            fakeUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
            fakeUser.setCompanyType("03");

            // Stored before fire so the user is already in the environment when fire runs.
            getEnvironment ().setEntry ("user", fakeUser);

            fire (tmaFile);

        }
        catch (Exception ex) {
            // Catches failures from rendering, user setup and fire alike and rethrows them as
            // GTPException.
            LOG.error("Exception caught while retrieving the stylesheet for generating TM", ex);
            throw new GTPException(ex);
            
        }
    }


    /**
     * Sets the TM message details for the export open account transaction
     * and returns the stylesheet to use, or an empty string if none applies.
     */
    private String getTMStyleSheet(final TSUMessageFile tmaFile, final ExportOpenAccountFile eoaFile,
    		final String refId, final Map<String, String> dic) throws GTPException
    {
        // Stays empty when no branch matches, which generateTM treats as having no stylesheet.
        String stylesheetUrl = "";
        if ("01".equals(eoaFile.getTnx_type_code().getValue()))
        {
        	// Only the new-transaction case 01 generates a fresh TM reference and sets no tid; all
        	// later branches reuse refId and copy the product's tid.
        	tmaFile.getTSUMessage().getRef_id().setValue(ReferenceIdGenerator.generate("TM"));
        	tmaFile.getTSUMessage().getMessage_type().setValue("019");
        	tmaFile.getTSUMessage().getBaseline_stat_code().setValue("PNDG");
        	// Each branch also sets interface_processing_msg on the rundata parameters, so the
        	// environment must hold a RunData under rundata whenever a branch matches.
        	stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_EA_TO_TSU_V2_TSMT_019_URL;
        	((RunData) getEnvironment ().getEntry ("rundata")).getParameters().setString("interface_processing_msg",
        			"New TM Generated");
        	
        }
        else if ("31".equals(eoaFile.getTnx_type_code().getValue()))
        {
        	tmaFile.getTSUMessage().getRef_id().setValue(refId);
        	tmaFile.getTSUMessage().getMessage_type().setValue("012");
        	// The tid on the message comes from the product, while the tid stylesheet parameter
        	// comes from the baseline; every branch after 01 sets both.
        	tmaFile.getTSUMessage().getTid().setValue(((ExportOpenAccount) eoaFile.getProduct()).getTid().getValue());
        	stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_EA_TO_TSU_V2_TSMT_012_URL;
        	dic.put("tid",eoaFile.getBaseLine().getTid().getValue());
        	((RunData) getEnvironment ().getEntry ("rundata")).getParameters().setString("interface_processing_msg",
        			"TM Baseline Resubmission");
        }
        else if ("38".equals(eoaFile.getTnx_type_code().getValue()))
        {
        	tmaFile.getTSUMessage().getRef_id().setValue(refId);
        	tmaFile.getTSUMessage().getMessage_type().setValue("026");
        	tmaFile.getTSUMessage().getTid().setValue(((ExportOpenAccount) eoaFile.getProduct()).getTid().getValue());
        	tmaFile.getTSUMessage().getBaseline_stat_code().setValue("CLSD");
        	stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_EA_TO_TSU_V2_TSMT_026_URL;
        	dic.put("tid",eoaFile.getBaseLine().getTid().getValue());
        	((RunData) getEnvironment ().getEntry ("rundata")).getParameters().setString("interface_processing_msg",
        			"TM Status Change Request");        	
        }
        else if ("A6".equals(eoaFile.getProd_stat_code().getValue()))
        {
        	// This branch matches on product status A6 alone, for any transaction type not caught
        	// above. It is tested before the two 03/69 cases, which need status A8 or 32 and so
        	// never overlap with it.
        	tmaFile.getTSUMessage().getRef_id().setValue(refId);
        	tmaFile.getTSUMessage().getMessage_type().setValue("017");
        	tmaFile.getTSUMessage().getTid().setValue(((ExportOpenAccount) eoaFile.getProduct()).getTid().getValue());
        	stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_EA_TO_TSU_V2_TSMT_017_URL;
        	dic.put("tid",eoaFile.getBaseLine().getTid().getValue());
        	((RunData) getEnvironment ().getEntry ("rundata")).getParameters().setString("interface_processing_msg",
        			"TM DataSet Submission Request");
        }
        else if ("03".equals(eoaFile.getTnx_type_code().getValue())
        		&& "69".equals(eoaFile.getSub_tnx_type_code().getValue()) 
        		&& "A8".equals(eoaFile.getProd_stat_code().getValue()))
        {
        	// Example: tnx type 03, sub type 69 and product status A8 fail the 01, 31, 38 and A6
        	// tests and land here with message type 005; status 32 instead reaches the next branch
        	// with 007.
        	tmaFile.getTSUMessage().getRef_id().setValue(refId);
        	tmaFile.getTSUMessage().getMessage_type().setValue("005");
        	tmaFile.getTSUMessage().getTid().setValue(((ExportOpenAccount) eoaFile.getProduct()).getTid().getValue());
        	stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_EA_TO_TSU_V2_TSMT_005_URL;
        	dic.put("tid",eoaFile.getBaseLine().getTid().getValue());
        	((RunData) getEnvironment ().getEntry ("rundata")).getParameters().setString("interface_processing_msg",
        			"Buyer Initiated Amendment Request Accepted");
        }
        else if ("03".equals(eoaFile.getTnx_type_code().getValue())
        		&& "69".equals(eoaFile.getSub_tnx_type_code().getValue()) 
        		&& "32".equals(eoaFile.getProd_stat_code().getValue()))
        {
        	tmaFile.getTSUMessage().getRef_id().setValue(refId);
        	tmaFile.getTSUMessage().getMessage_type().setValue("007");
        	tmaFile.getTSUMessage().getTid().setValue(((ExportOpenAccount) eoaFile.getProduct()).getTid().getValue());
        	stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_EA_TO_TSU_V2_TSMT_007_URL;
        	dic.put("tid",eoaFile.getBaseLine().getTid().getValue());
        	((RunData) getEnvironment ().getEntry ("rundata")).getParameters().setString("interface_processing_msg",
        			"Buyer Initiated Amendment Request Rejected");
        }
        // Besides this URL, the method's results are the fields set on tmaFile, the tid entry in
        // dic and the rundata parameter.
        return stylesheetUrl;
    }

}

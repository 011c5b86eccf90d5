package com.oblatro.portal.interfaces.components;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.TSUMessage;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.LoggerFactory;

public class TM2OAGenerator extends AbstractObjectProducer implements ObjectConsumer
{
   /**
    * The constant logger.
    */
   private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TM2OAGenerator.class);

   /**
    * Builds a provisional amendment of the master IO file from the TM transactions in tnxList. The
    * order of tnxList matters: if several "018" messages are present, the last one supplies the
    * XML that is transformed. If none is present, tsuMsg stays null, the StringReader constructor
    * throws, and the catch-all below rethrows the failure as a GTPException.
    */
   private ImportOpenAccountFile processIOAmendment(ImportOpenAccountFile ioTnxFile, String tmRefId,
         List<String> tnxList) throws GTPException {
      LOG.info("START processing amendment messages to IO :: processIOAmendment()");

      CrossReference crossRef;
      TransactionProductFile tnxFile;
      String narrative;
      String messageType;
      String tsuMsg = null;
      // Both the parent and the child of the cross reference use the master's ref id and product
      // code. Only the tnx id ties it to this amendment.
      String refId  = ioTnxFile.getRef_id().getValue();
      String tnxId  = ioTnxFile.getTnx_id().getValue();
      
      crossRef = new CrossReference();
      crossRef.getRef_id().setValue(refId);
      crossRef.getTnx_id().setValue(tnxId);
      crossRef.getProduct_code().setValue(ioTnxFile.getProduct_code().getValue());
      
      crossRef.getChild_ref_id().setValue(refId);
      crossRef.getChild_product_code().setValue(ioTnxFile.getProduct_code().getValue());
      crossRef.getType_code().setValue("01");
            
      // Retrieve the TM file generated.
      for(String tmTnxId: tnxList){
            // A failure to load any TM transaction is logged and aborts the whole amendment. No
            // partial result is returned.
            try{
               tnxFile = ProductFactory.newTransactionProductFile("TM");
               tnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
            }   catch (GTPException e){
                  LOG.error("Could not retrieve TM File.", e);
                  throw e;
            }
            
            // Get the Narrative from the TM File.
            narrative = ((TSUMessageFile)tnxFile).getNarrative_xml().getText().getValue();
            messageType = ((TSUMessage)tnxFile.getProduct()).getMessage_type().getValue();
            if (StringUtils.equals(messageType, "011")){
                  // setAmountFields writes to the master file, not the amended one. Its values
                  // reach the amended file only through the copies after the transformation, so
                  // this loop must run before those copies.
                  setAmountFields(ioTnxFile, (TSUMessageFile)tnxFile);
            }else if(StringUtils.equals(messageType, "018")){
                  // Keep the narrative of this message as the source of the transformation.
                  tsuMsg = narrative;
                  }
            }

      // No parameters are passed to the stylesheet. The map stays empty.
      Map <String,String> dic = new HashMap<String, String>();

      String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EXISTING_IOA_URL;
      LOG.info("Generating XML from XSL : "+URLAliasesResourceProvider.STYLESHEET_TSU_TO_EXISTING_IOA_URL);
      
      String xmlString = null;
      ImportOpenAccountFile amendedIOTnxFile;
      try{
            // When no stylesheet alias is configured, the error is logged and xmlString stays null
            // before it is passed on.
            if (StringUtils.isNotEmpty(stylesheetUrl)){
                  XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
                  xmlString = xsltService.transform(
                        new StreamSource(new StringReader(tsuMsg)),
                        PortalResources.getResource(stylesheetUrl),dic);
            }else
                  LOG.error("Could not generate the xml.");
      
            // The static flag is "Y" only while the amended file is built from the transformed
            // XML, and it is set back to "N" right after that construction.
            BaseLineOAFile.IGNORE_MASTER = "Y";
            amendedIOTnxFile = new ImportOpenAccountFile(xmlString, DefaultResourceProvider.LANGUAGE);
            BaseLineOAFile.IGNORE_MASTER = "N";
      }catch(IOException ioe){
            throw new GTPException(ioe);
      }catch(org.apache.turbine.services.InstantiationException e){
            throw new GTPException(e);
      }catch(Exception e){
            // All other failures, including runtime ones from the transformation or the parse, are
            // wrapped as GTPException.
            throw new GTPException(e);
      }
      
      // Set the following data from what is available in the master IO file.
      amendedIOTnxFile.getBaseLine().getBuyer_abbv_name().setValue(ioTnxFile.getBaseLine().getBuyer_abbv_name().getValue());
      amendedIOTnxFile.getBaseLine().getBuyer_name().setValue(ioTnxFile.getBaseLine().getBuyer_name().getValue());
      amendedIOTnxFile.getBaseLine().getBuyer_bank_bic().setValue(ioTnxFile.getBaseLine().getBuyer_bank_bic().getValue());
      amendedIOTnxFile.getBaseLine().getSeller_abbv_name().setValue(ioTnxFile.getBaseLine().getSeller_abbv_name().getValue());
      amendedIOTnxFile.getBaseLine().getSeller_name().setValue(ioTnxFile.getBaseLine().getSeller_name().getValue());
      amendedIOTnxFile.getBaseLine().getSeller_bank_bic().setValue(ioTnxFile.getBaseLine().getSeller_bank_bic().getValue());
      amendedIOTnxFile.getBaseLine().getPo_ref_id().setValue(ioTnxFile.getBaseLine().getPo_ref_id().getValue());
      amendedIOTnxFile.getBaseLine().getPo_issue_date().setValue(ioTnxFile.getBaseLine().getPo_issue_date().getValue());
      amendedIOTnxFile.getBaseLine().getAppl_date().setValue(ioTnxFile.getBaseLine().getAppl_date().getValue());
      amendedIOTnxFile.getBaseLine().getIss_date().setValue(ioTnxFile.getBaseLine().getIss_date().getValue());
      amendedIOTnxFile.getImportOpenAccount().getBpo_used_status().setValue(ioTnxFile.getImportOpenAccount().getBpo_used_status().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTma_used_status().setValue(ioTnxFile.getImportOpenAccount().getTma_used_status().getValue());
      amendedIOTnxFile.getImportOpenAccount().getExp_date().setValue(ioTnxFile.getImportOpenAccount().getExp_date().getValue());
      amendedIOTnxFile.getImportOpenAccount().getExpiry_place().setValue(ioTnxFile.getImportOpenAccount().getExpiry_place().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTid().setValue(ioTnxFile.getImportOpenAccount().getTid().getValue());
      amendedIOTnxFile.getCompany_id().setValue(ioTnxFile.getCompany_id().getValue());
      amendedIOTnxFile.getCrossReferences().add(crossRef);
      amendedIOTnxFile.getBaseline_report().getRef_id().setValue(refId);
      // Each report row keeps the master's ref id but takes the tnx id of the new amended
      // transaction. This line and the report lines below read getTnx_id() from the amended file,
      // so they rely on the constructor above having set it.
      amendedIOTnxFile.getBaseline_report().getTnx_id().setValue(amendedIOTnxFile.getTnx_id().getValue());
      // The three reports differ only by type code: 30, 31 and 32. Their text is carried over
      // unchanged from the master.
      amendedIOTnxFile.getBaseline_report().getType_code().setValue("30");
      amendedIOTnxFile.getBaseline_report().getText().setValue(ioTnxFile.getBaseline_report().getText().getValue());
      amendedIOTnxFile.getFull_push_through_report().getRef_id().setValue(refId);
      amendedIOTnxFile.getFull_push_through_report().getTnx_id().setValue(amendedIOTnxFile.getTnx_id().getValue());
      amendedIOTnxFile.getFull_push_through_report().getType_code().setValue("31");
      amendedIOTnxFile.getFull_push_through_report().getText().setValue(ioTnxFile.getFull_push_through_report().getText().getValue());
      amendedIOTnxFile.getDelta_report().getRef_id().setValue(refId);
      amendedIOTnxFile.getDelta_report().getTnx_id().setValue(amendedIOTnxFile.getTnx_id().getValue());
      amendedIOTnxFile.getDelta_report().getType_code().setValue("32");
      amendedIOTnxFile.getDelta_report().getText().setValue(ioTnxFile.getDelta_report().getText().getValue());
      amendedIOTnxFile.getImportOpenAccount().getCust_ref_id().setValue(ioTnxFile.getImportOpenAccount().getCust_ref_id().getValue());
      amendedIOTnxFile.getBaseLine().getBuyer_reference().setValue(ioTnxFile.getBaseLine().getBuyer_reference().getValue());
      amendedIOTnxFile.getIssuing_bank().getAbbv_name().setValue(ioTnxFile.getIssuing_bank().getAbbv_name().getValue());
      amendedIOTnxFile.getIssuing_bank().getName().setValue(ioTnxFile.getIssuing_bank().getName().getValue());
      // Line items parsed from the transformed XML are pointed at the amended file's own ref id
      // and tnx id.
      List<LineItemFile> listOfLineItemFile = amendedIOTnxFile.getListOfItems();
      for (final LineItemFile lineItemFile : listOfLineItemFile) {
            lineItemFile.setPo_ref_id(amendedIOTnxFile.getRef_id());
            lineItemFile.setPo_tnx_id(amendedIOTnxFile.getTnx_id());
      }
      
      // Set the other fields needed to be set.
      amendedIOTnxFile.getProd_stat_code().setValue("98");
      amendedIOTnxFile.getTnx_type_code().setValue("32");
      amendedIOTnxFile.getTnx_stat_code().setValue("06");
      amendedIOTnxFile.getSub_tnx_type_code().setValue("83");
      amendedIOTnxFile.getImportOpenAccount().getProvisional_status().setValue("Y");
      
      amendedIOTnxFile.getImportOpenAccount().getTnx_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      // Both the transaction amount and the total amount take the master's order total. Any
      // changes made by setAmountFields are already included in that total.
      amendedIOTnxFile.getImportOpenAccount().getTnx_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTotal_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTotal_net_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_net_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOutstanding_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getOutstanding_total_net_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getLiab_total_amt().setValue(ioTnxFile.getImportOpenAccount().getLiab_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getLiab_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getLiab_total_net_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getPending_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getPending_total_net_amt().getValue());
      
      // Every currency code on the amended file follows the master's transaction currency,
      // whatever the transformed XML contained.
      amendedIOTnxFile.getImportOpenAccount().getTotal_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTnx_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getTotal_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getAccpt_total_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getLiab_total_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      amendedIOTnxFile.getImportOpenAccount().getLiab_total_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
      
      // These amounts overwrite any values produced by the transformation with the master's
      // current values.
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getAccpt_total_amt().setValue(ioTnxFile.getImportOpenAccount().getAccpt_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOutstanding_total_amt().setValue(ioTnxFile.getImportOpenAccount().getOutstanding_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getPending_total_amt().setValue(ioTnxFile.getImportOpenAccount().getPending_total_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getAccpt_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getAccpt_total_net_amt().getValue());
      amendedIOTnxFile.getImportOpenAccount().getOrder_total_net_amt().setValue(ioTnxFile.getImportOpenAccount().getOrder_total_net_amt().getValue());
      

      // The input user is set to 0 and the input time to the current time, because no interactive
      // user creates this transaction.
      amendedIOTnxFile.getInp_user_id().setValue(0);
      
      amendedIOTnxFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
      
      // Update Event Flag in Master
      com.oblatro.portal.openaccount.product.baseline.util.Tools.updateEventFlagInMaster(refId, "Y", "IO");
      
      // The master's event flag is set to "Y" just above, while the amended transaction itself
      // carries "N".
      amendedIOTnxFile.getImportOpenAccount().getEvent_in_progress_flag().setValue("N");
      LOG.info("END processing amendment messages to IO :: processIOAmendment()");
      
      return amendedIOTnxFile;
   }

}

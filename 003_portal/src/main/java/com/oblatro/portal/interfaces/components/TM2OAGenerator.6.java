package com.oblatro.portal.interfaces.components;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccountFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.TSUMessage;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.LoggerFactory;

public class TM2OAGenerator extends AbstractObjectProducer implements
		ObjectConsumer {


	/** The Constant LOG. */
	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(TM2OAGenerator.class);

	/**
	 * Method to process Multiple Amendment to EAfile.
	 * 
	 * @param eaTnxFile
	 * @param tmRefId
	 * @param tnxIdList
	 * @return amendedEATnxFile
	 * @throws GTPException
	 */

	private ExportOpenAccountFile processEOAmendment(
			ExportOpenAccountFile eaTnxFile, String tmRefId,
			List<String> tnxIdList) throws GTPException {
		LOG.info("START processing amendment messages to EA :: processEOAmendment()");
		String narrative = null;
		String tsuMsg = null;
		
		// These identifiers come from the existing EA and are reused for the cross reference and
		// the report records below.
		String refId = eaTnxFile.getRef_id().getValue();
		String tnxId = eaTnxFile.getTnx_id().getValue();
		String productCode = eaTnxFile.getProduct_code().getValue();
		ExportOpenAccountFile amendedEATnxFile = null;

		/* Create CrossReference */

		CrossReference crossRef = new CrossReference();
		crossRef.getRef_id().setValue(refId);
		crossRef.getTnx_id().setValue(tnxId);
		crossRef.getProduct_code().setValue(productCode);
		// Parent and child both use the EA's own reference and product code, so the cross
		// reference points the transaction at its own deal.
		crossRef.getChild_ref_id().setValue(refId);
		crossRef.getChild_product_code().setValue(productCode);
		crossRef.getType_code().setValue("01");
		/*
		 * Fetching TM Message File based on TM reference Id and TM Transaction
		 * Id
		 */

		for (String tmTnxId : tnxIdList) {

			TransactionProductFile tnxFile;
			try {
				// A fresh TM file is built per message. Any retrieval failure is logged and
				// rethrown, which aborts the whole amendment.
				tnxFile = ProductFactory.newTransactionProductFile("TM");
				tnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
			} catch (GTPException e) {
				LOG.error("Could not retrieve TM File.");
				throw e;
			}

			// The narrative is read for every message but kept only for type 018. If there are
			// several, the last one in tnxIdList wins.
			narrative = ((TSUMessageFile) (Object) tnxFile).getNarrative_xml().getText()
					.getValue();
			String messageType = ((TSUMessage) (Object) tnxFile.getProduct())
					.getMessage_type().getValue();

			/* Condition to get Amount and currency */
			if (StringUtils.equals(messageType, "011")) {
				// Type 011 messages feed eaTnxFile directly and never supply the narrative, so the
				// loop moves straight to the next message.
				setAmountFields(eaTnxFile, (TSUMessageFile) (Object) tnxFile);
				continue;
			}

			/* Condition to get Narrative. */
			if (StringUtils.equals(messageType, "018")) {
				tsuMsg = narrative;
			}
		}

		// Perform the XSLT transformation to generate the XML string
		Map<String, String> dic = new HashMap<String, String>();
		String xmlString = null;
		String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_AMEND_URL;
		LOG.info("Generating XML from XSL : "
				+ URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_AMEND_URL);
		//Create XML file from TM Message
		try {

			if (StringUtils.isNotEmpty(stylesheetUrl)) {
				
				// With no 018 message tsuMsg is still null, and the StringReader constructor then
				// throws. That surfaces as a GTPException through the last catch.
				xmlString = ((XSLTService) TurbineServices.getInstance()
						.getService("XSLTService")).transform(
						new StreamSource(new StringReader(tsuMsg)),
						PortalResources.getResource(stylesheetUrl), dic);
			} else {
				LOG.error("Could not generate the xml.");
			}

			// The flag is static, so it is raised only around this one construction and lowered
			// right after it.
			BaseLineOAFile.IGNORE_MASTER = "Y";
			amendedEATnxFile = new ExportOpenAccountFile(xmlString,
					DefaultResourceProvider.LANGUAGE);
			BaseLineOAFile.IGNORE_MASTER = "N";
			
		} catch (IOException ioe) {

			throw new GTPException(ioe);

		} catch (org.apache.turbine.services.InstantiationException e) {

			throw new GTPException(e);

		} catch (Exception e) {

			throw new GTPException(e);
		}

		/*
		 * Setting the fields of amended_EA with the required fields of tnxFile
		 * of EA
		 */

		amendedEATnxFile.getBaseLine()
				.getBuyer_abbv_name()
				.setValue(
						eaTnxFile.getBaseLine().getBuyer_abbv_name().getValue());

		// Parties, dates and references are copied from the existing EA, overwriting whatever the
		// transformation produced for these fields.
		amendedEATnxFile.getBaseLine().getBuyer_name()
				.setValue(eaTnxFile.getBaseLine().getBuyer_name().getValue());

		amendedEATnxFile
				.getBaseLine()
				.getBuyer_bank_bic()
				.setValue(
						eaTnxFile.getBaseLine().getBuyer_bank_bic().getValue());
		amendedEATnxFile
				.getBaseLine()
				.getSeller_abbv_name()
				.setValue(
						eaTnxFile.getBaseLine().getSeller_abbv_name()
								.getValue());

		amendedEATnxFile.getBaseLine().getSeller_name()
				.setValue(eaTnxFile.getBaseLine().getSeller_name().getValue());

		amendedEATnxFile
				.getBaseLine()
				.getSeller_bank_bic()
				.setValue(
						eaTnxFile.getBaseLine().getSeller_bank_bic().getValue());

		amendedEATnxFile.getBaseLine().getPo_ref_id()
				.setValue(eaTnxFile.getBaseLine().getPo_ref_id().getValue());

		amendedEATnxFile.getBaseLine().getAppl_date()
				.setValue(eaTnxFile.getBaseLine().getAppl_date().getValue());

		amendedEATnxFile.getBaseLine().getIss_date()
				.setValue(eaTnxFile.getBaseLine().getIss_date().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getBpo_used_status()
				.setValue(
						eaTnxFile.getExportOpenAccount().getBpo_used_status()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getTma_used_status()
				.setValue(
						eaTnxFile.getExportOpenAccount().getTma_used_status()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getExp_date()
				.setValue(
						eaTnxFile.getExportOpenAccount().getExp_date()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getExpiry_place()
				.setValue(
						eaTnxFile.getExportOpenAccount().getExpiry_place()
								.getValue());

		amendedEATnxFile.getExportOpenAccount().getTid()
				.setValue(eaTnxFile.getExportOpenAccount().getTid().getValue());

		amendedEATnxFile.getCompany_id().setValue(
				eaTnxFile.getCompany_id().getValue());

		amendedEATnxFile.getCrossReferences().add(crossRef);

		amendedEATnxFile.getBaseline_report().getRef_id().setValue(refId);
		// The report transaction id comes from the amended file rather than eaTnxFile, so the
		// report belongs to the new transaction while keeping the original ref id.
		amendedEATnxFile.getBaseline_report().getTnx_id()
				.setValue(amendedEATnxFile.getTnx_id().getValue());
		amendedEATnxFile.getBaseline_report().getType_code().setValue("30");
		amendedEATnxFile.getBaseline_report().getText()
				.setValue(eaTnxFile.getBaseline_report().getText().getValue());

		amendedEATnxFile.getFull_push_through_report().getRef_id()
				.setValue(refId);
		amendedEATnxFile.getFull_push_through_report().getTnx_id()
				.setValue(amendedEATnxFile.getTnx_id().getValue());
		amendedEATnxFile.getFull_push_through_report().getType_code()
				.setValue("31");
		amendedEATnxFile
				.getFull_push_through_report()
				.getText()
				.setValue(
						eaTnxFile.getFull_push_through_report().getText()
								.getValue());

		amendedEATnxFile.getDelta_report().getRef_id().setValue(refId);
		amendedEATnxFile.getDelta_report().getTnx_id()
				.setValue(amendedEATnxFile.getTnx_id().getValue());
		amendedEATnxFile.getDelta_report().getType_code().setValue("32");
		amendedEATnxFile.getDelta_report().getText()
				.setValue(eaTnxFile.getDelta_report().getText().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getCust_ref_id()
				.setValue(
						eaTnxFile.getExportOpenAccount().getCust_ref_id()
								.getValue());
		amendedEATnxFile
				.getBaseLine()
				.getBuyer_reference()
				.setValue(
						eaTnxFile.getBaseLine().getBuyer_reference().getValue());
		amendedEATnxFile
				.getIssuing_bank()
				.getAbbv_name()
				.setValue(
						eaTnxFile.getIssuing_bank().getAbbv_name().getValue());

		amendedEATnxFile
				.getIssuing_bank()
				.getName()
				.setValue(eaTnxFile.getIssuing_bank().getName().getValue());

		List<LineItemFile> listOfLineItemFile = amendedEATnxFile
				.getListOfItems();

		for (LineItemFile lineItemFile : listOfLineItemFile) {

			// Line items are pointed at the amended file's reference and transaction so they
			// attach to the new transaction.
			lineItemFile.setPo_ref_id(amendedEATnxFile.getRef_id());
			lineItemFile.setPo_tnx_id(amendedEATnxFile.getTnx_id());

		}

		// Setting the product status, transaction type, status and sub type codes
		amendedEATnxFile.getProd_stat_code().setValue("98");
		amendedEATnxFile.getTnx_type_code().setValue("32");
		amendedEATnxFile.getTnx_stat_code().setValue("06");
		amendedEATnxFile.getSub_tnx_type_code().setValue("69");
		amendedEATnxFile.getExportOpenAccount().getProvisional_status()
				.setValue("Y");

		// Updating amounts

		amendedEATnxFile
				.getExportOpenAccount()
				.getTnx_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		// Transaction amount and total amount both take the order total amount of the existing EA.
		amendedEATnxFile
				.getExportOpenAccount()
				.getTnx_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getOrder_total_amt()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTotal_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getOrder_total_amt()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTotal_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getOrder_total_net_amt().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOutstanding_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getOutstanding_total_net_amt().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getLiab_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getLiab_total_amt()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getLiab_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getLiab_total_net_amt()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getPending_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getPending_total_net_amt().getValue());

		// Every currency code below takes the transaction currency of eaTnxFile. Because this runs
		// after the message loop, any change setAmountFields made to eaTnxFile is included.
		amendedEATnxFile
				.getExportOpenAccount()
				.getTotal_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTnx_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getTotal_net_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_net_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getAccpt_total_net_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getLiab_total_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getLiab_total_net_cur_code()
				.setValue(
						eaTnxFile.getTnx_cur_code().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getOrder_total_amt()
								.getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getAccpt_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getAccpt_total_amt()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getOutstanding_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getOutstanding_total_amt().getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getPending_total_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount().getPending_total_amt()
								.getValue());
		amendedEATnxFile
				.getExportOpenAccount()
				.getAccpt_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getAccpt_total_net_amt().getValue());

		amendedEATnxFile
				.getExportOpenAccount()
				.getOrder_total_net_amt()
				.setValue(
						eaTnxFile.getExportOpenAccount()
								.getOrder_total_net_amt().getValue());

		// The input user is set to 0 and the input time to now, since the amendment is created
		// here rather than entered by a user.
		amendedEATnxFile.getInp_user_id().setValue(0);
		amendedEATnxFile.getInp_dttm().setValue(
				new Timestamp(System.currentTimeMillis()));

		/*
		 * Updating the master with event_in_progress_flag as Y to
		 * process event
		 */
		com.oblatro.portal.openaccount.product.baseline.util.Tools
				.updateEventFlagInMaster(refId, "Y", "EA");

		// The master is flagged Y just above, while the amended transaction itself carries N.
		amendedEATnxFile
				.getExportOpenAccount()
				.getEvent_in_progress_flag()
				.setValue("N");
		LOG.info("END processing amendment messages to EA :: processEOAmendment()");

		return amendedEATnxFile;

	}

	/**
	 * Method to updateTransactionData and set it to IO file,Amount and Currency
	 * from IO file.
	 * 
	 * @param ioTnxFile
	 * @param masterFile
	 * @param prevIOTnxFile
	 * @throws GTPException
	 */

	private void updateTransactionData(ImportOpenAccountFile ioTnxFile,
			MasterImportOpenAccountFile masterFile,
			ImportOpenAccountFile prevIOTnxFile) throws GTPException {
		LOG.info("START update transaction data for IO :: updateTransactionData()");
		// The transaction amount and currency are replaced with the master's, not kept from
		// ioTnxFile.
		ioTnxFile.getTnx_amt().setValue(masterFile.getAmt().getValue());

		ioTnxFile.getTnx_cur_code().setValue(masterFile.getCur_code().getValue());

		ioTnxFile.getBo_release_dttm().setValue(
				new Timestamp(System.currentTimeMillis()));
		
		//Not to overwrite original data
		ioTnxFile.getInp_dttm().setValue(prevIOTnxFile.getInp_dttm().getValue());
		// Input and release details are taken from the previous transaction, so only the back
		// office release time reflects this update.
		ioTnxFile.getInp_user_id().setValue(prevIOTnxFile.getInp_user_id().getValue());
		ioTnxFile.getRelease_dttm().setValue(prevIOTnxFile.getRelease_dttm().getValue());
		ioTnxFile.getRelease_user_id().setValue(prevIOTnxFile.getRelease_user_id().getValue());
		LOG.info("END update transaction data for IO :: updateTransactionData()");
	}

	/**
	 * Method to updateTransactionData and set it to EO file,Amount and Currency
	 * from EO file.
	 * 
	 * @param eoaFile
	 * @param masterFile
	 * @param prevEATnxFile
	 * @throws GTPException
	 */

	private void updateTransactionData(ExportOpenAccountFile eoaFile,
			MasterExportOpenAccountFile masterFile,
			ExportOpenAccountFile prevEATnxFile) throws GTPException {
		LOG.info("START update transaction data for EA :: updateTransactionData()");
		// The transaction amount and currency are replaced with the master's, not kept from
		// eoaFile.
		eoaFile.getTnx_amt().setValue(masterFile.getAmt().getValue());

		eoaFile.getTnx_cur_code().setValue(masterFile.getCur_code().getValue());
		eoaFile.getBo_release_dttm().setValue(
				new Timestamp(System.currentTimeMillis()));
		
		//Not to overwrite original data
		eoaFile.getInp_dttm().setValue(prevEATnxFile.getInp_dttm().getValue());
		// Input and release details are taken from the previous transaction, so only the back
		// office release time reflects this update.
		eoaFile.getInp_user_id().setValue(prevEATnxFile.getInp_user_id().getValue());
		eoaFile.getRelease_dttm().setValue(prevEATnxFile.getRelease_dttm().getValue());
		eoaFile.getRelease_user_id().setValue(prevEATnxFile.getRelease_user_id().getValue());
		LOG.info("END update transaction data for EA :: updateTransactionData()");

	}

	/**
	 * Maps each event name (the KEY_2 of its parameter data) to its message type to transaction
	 * map. The whole msgTypeList is tried first as one configuration. Only if none matches is
	 * every configured event checked whose message types are all present in the list. Events that
	 * yield an empty map are left out, so the result may be empty.
	 */
	private Map<String, Map<String, String>> getEventAndPendingTnxList(
			String productCode, List<String> msgTypeList,
			List<String> tmTnxList, String refId, String earliestTnxId)
			throws GTPException {

		LOG.info("START Check the config, validating all the checks and get messages:: getEventAndPendingTnxList()");

		Map<String, Map<String, String>> eventNameMsgTypeTnxMap = new HashMap<String, Map<String, String>>();
		Map<String, String> msgTypeTnxMap = new HashMap<String, String>();
		ParameterData paramData = null;
		if (LOG.isDebugEnabled()) {
			LOG.debug("Start get Param configuration");
		}

		paramData = getParamConfiguration(msgTypeList, productCode);

		// When a single configuration matches the full list there is no fallback, even if it
		// produces no transactions.
		if (paramData != null) {

			msgTypeTnxMap = getMsgTypeTnxMap(paramData, msgTypeList, tmTnxList,
					refId, earliestTnxId);

			if (!msgTypeTnxMap.isEmpty()) {
				ParameterKey keys = paramData.getKeys();
				eventNameMsgTypeTnxMap.put(keys.getKey("KEY_2"), msgTypeTnxMap);
			}

		} else if (paramData == null) {
			// The original message types are copied here because msgTypeList is overwritten in the
			// loop below, and the containsAll check must still see the full set.
			List<String> allMsgsList = new ArrayList<String>();
			allMsgsList.addAll(msgTypeList);
			/* Method to get all parameter data rules */
			Map<String, List<String>> ruleMap = getAllParamConfMap(productCode);
			/* Map to hold all the events and corresponding message type list */
			Map<String, List<String>> allEventsMap = new HashMap<String, List<String>>();
			Iterator<String> itr1 = ruleMap.keySet().iterator();
			while (itr1.hasNext()) {
				String eventName = itr1.next();
				List<String> ruleLs = ruleMap.get(eventName);
				// An event qualifies only when every one of its configured message types is
				// present. Extra message types in the list do not disqualify it.
				if (allMsgsList.containsAll(ruleLs)) {
					allEventsMap.put(eventName, ruleLs);
				}
			}
			Iterator<String> itr = allEventsMap.keySet().iterator();
			while (itr.hasNext()) {
				
				// This clears and refills the caller's own list, so after the loop it holds the
				// message types of the last event visited.
				msgTypeList.clear();
				msgTypeList.addAll(allEventsMap.get(itr.next()));

				if (!msgTypeList.isEmpty()) {
					paramData = getParamConfiguration(msgTypeList, productCode);
				}
				if (paramData != null) {
					msgTypeTnxMap = getMsgTypeTnxMap(paramData, msgTypeList,
							tmTnxList, refId, earliestTnxId);
					ParameterKey keys = paramData.getKeys();
					if (!msgTypeTnxMap.isEmpty()) {
						eventNameMsgTypeTnxMap.put(keys.getKey("KEY_2"),
								msgTypeTnxMap);
					}
				}
			}

		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("End get Param configuration");
		}
		LOG.info("END Check the config, validating all the checks and get messages:: getEventAndPendingTnxList()");

		return eventNameMsgTypeTnxMap;
	}

}

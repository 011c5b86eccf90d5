package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.tsu.common.TSUMessage;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Consumes TM transactions and copies the content of their TSU messages into export and import
 * open account files.
 */
public class TM2OAGenerator extends AbstractObjectProducer implements
		ObjectConsumer {

	/** The LOG. */
	private static final org.slf4j.Logger LOG = LoggerFactory
			.getLogger(TM2OAGenerator.class);

	/**
	 * This method processes payment messages received against Export Open
	 * Account [Export Billing] and updates the export open account with
	 * relevant information.
	 * 
	 * @param eoaFile
	 *            the eoa file
	 * @param tmRefId
	 *            the tm ref id
	 * @param tnxList
	 *            the tnx list
	 * @throws GTPException
	 *             the GTP exception
	 */
	private void processEOPayments(ExportOpenAccountFile eoaFile,
			String tmRefId, List<String> tnxList) throws GTPException {

		LOG.info("START Processing payment messages to EA :: processEOPayments()");
		String messageType = null;

		// Taken before the loop so every report and attachment below carries the open account's
		// own reference and transaction ids, not the TM ones.
		String refId = eoaFile.getRef_id().getValue();
		String tnxId = eoaFile.getTnx_id().getValue();

		// These statuses are set before any message is read, so they stay on the file even when
		// the list is empty or only holds message types other than 011 and 013.
		eoaFile.getProd_stat_code().setValue("A6");
		eoaFile.getTnx_type_code().setValue("59");
		eoaFile.getTnx_stat_code().setValue("06");

		for (final String tmTnxId : tnxList) {

			TransactionProductFile tnxFile;
			try {
				tnxFile = ProductFactory.newTransactionProductFile("TM");
				// Any retrieval failure aborts the whole batch, but fields already set on eoaFile
				// by earlier iterations stay changed.
				tnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
			} catch (GTPException e) {
				LOG.error("Could not retrieve TM File.");
				throw e; // If we cannot retrieve the TM file we have to throw the exception.
			}

			String narrative = (((TSUMessageFile) tnxFile).getNarrative_xml().getText()
					.getValue());
			messageType = ((TSUMessage) tnxFile.getProduct())
					.getMessage_type().getValue();
			// Only message types 011 and 013 are handled; any other type is read and then ignored.
			if (StringUtils.equals(messageType, "011")) {

				// Keeps the text from "<BaselnRpt>" up to, but not including, "</Document>". For
				// example, "<Document><BaselnRpt>x</BaselnRpt></Document>" becomes
				// "<BaselnRpt>x</BaselnRpt>". If either tag is missing, indexOf returns -1 and
				// substring throws StringIndexOutOfBoundsException.
				narrative = narrative.substring(
						narrative.indexOf("<BaselnRpt>"),
						narrative.indexOf("</Document>"));
				// A later 011 message in the same list overwrites these report fields, but each
				// one still adds its own attachment.
				eoaFile.getBaseline_report().getRef_id().setValue(refId);
				eoaFile.getBaseline_report().getTnx_id().setValue(tnxId);
				eoaFile.getBaseline_report().getType_code().setValue("30");
				eoaFile.getBaseline_report().getText().setValue(narrative);
				final Attachment baselineRptAtt = new Attachment();
				baselineRptAtt.getFile_attachment().setValue(
						narrative.getBytes());
				baselineRptAtt.getRef_id().setValue(refId);
				baselineRptAtt.getTnx_id().setValue(tnxId);
				baselineRptAtt.getAttachment_id().setValue(null);
				baselineRptAtt.getCompany_id().setValue(
						eoaFile.getCompany_id().getValue());
				baselineRptAtt
						.getType()
						.setValue("07");
				baselineRptAtt.getFile_name()
						.setValue("Basline Report.txt");
				baselineRptAtt.getTitle().setValue("Message");
				baselineRptAtt.getBrch_code().setValue(
						eoaFile.getBrch_code().getValue());
				eoaFile.getListOfAttachments().add(baselineRptAtt);
				// Amounts are only refreshed from baseline reports (011), not from dataset match
				// reports.
				setAmountFields(eoaFile, (TSUMessageFile) tnxFile);
			} else if (StringUtils.equals(messageType, "013")) {
				// Same cut as for 011, starting at "<DataSetMtchRpt>", with the same exception if
				// a tag is missing.
				narrative = narrative.substring(
						narrative.indexOf("<DataSetMtchRpt>"),
						narrative.indexOf("</Document>"));
				eoaFile.getDataset_match_report().getRef_id().setValue(refId);
				eoaFile.getDataset_match_report().getTnx_id().setValue(tnxId);
				eoaFile.getDataset_match_report().getType_code().setValue("29");
				eoaFile.getDataset_match_report().getText().setValue(narrative);
				final Attachment dsMtcRptAtt = new Attachment();
				dsMtcRptAtt.getFile_attachment().setValue(narrative.getBytes());
				dsMtcRptAtt.getRef_id().setValue(refId);
				dsMtcRptAtt.getTnx_id().setValue(tnxId);
				dsMtcRptAtt.getAttachment_id().setValue(null);
				dsMtcRptAtt.getCompany_id().setValue(
						eoaFile.getCompany_id().getValue());
				dsMtcRptAtt.getType().setValue("07");
				dsMtcRptAtt.getFile_name().setValue(
						"Dataset Match Report.txt");
				dsMtcRptAtt.getTitle().setValue("Message");
				dsMtcRptAtt.getBrch_code().setValue(
						eoaFile.getBrch_code().getValue());
				eoaFile.getListOfAttachments().add(dsMtcRptAtt);
			}
		}
		
        // Cleared after every message has been applied, including when no message matched.
        eoaFile.getExportOpenAccount().getEvent_in_progress_flag().setValue("N");

		LOG.info("END Processing payment messages to EA :: processEOPayments()");
	}
	
	/**
	 * This method sets the amount and currency fields of the import open
	 * account from the TSU message and from the amounts in its narrative XML.
	 * @param ioTnxFile
	 * @param tnxFile
	 * @throws GTPException
	 */
	private void setAmountFields(ImportOpenAccountFile ioTnxFile, TSUMessageFile tnxFile)
			throws GTPException {
		
		// The net outstanding and pending amounts come from the TSU message fields, while the
		// gross totals further down come from the narrative XML.
		ioTnxFile.getImportOpenAccount().getOutstanding_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		ioTnxFile.getImportOpenAccount().getPending_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getPending_amt().getValue());
		// Every currency code is taken from the transaction currency; the narrative's currency
		// attributes are not read.
		ioTnxFile.getImportOpenAccount().getOrder_total_net_cur_code()
				.setValue(ioTnxFile.getTnx_cur_code().getValue());
		ioTnxFile.getImportOpenAccount().getAccpt_total_net_cur_code()
				.setValue(ioTnxFile.getTnx_cur_code().getValue());
		// Both liability amounts mirror the outstanding amount.
		ioTnxFile.getImportOpenAccount().getLiab_total_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		ioTnxFile.getImportOpenAccount().getLiab_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		ioTnxFile.getImportOpenAccount().getLiab_total_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
		ioTnxFile.getImportOpenAccount().getLiab_total_net_cur_code().setValue(ioTnxFile.getTnx_cur_code().getValue());
		
		Document doc = null;
		
		try {
			doc = XMLUtils.parse(tnxFile.getNarrative_xml().getText().getValue());
		} catch (ParserConfigurationException e) {
			throw new GTPException(e);
		} catch (SAXException e) {
			throw new GTPException(e);
		} catch (IOException e) {
			throw new GTPException(e);
		}
		// For each tag, only the first occurrence in the document is read. A tag that is absent
		// leaves the existing value untouched.
		if (doc != null) {
			NodeList nodes = doc
					.getElementsByTagName("OrdrdLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				// Each child node overwrites the value, so the last child wins. An element child
				// has a null node value and makes BigDecimal throw. Non-numeric text throws
				// NumberFormatException.
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getOrder_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("AccptdLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getAccpt_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("OutsdngLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getOutstanding_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("PdgLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getPending_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("AccptdTtlNetAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getAccpt_total_net_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("OrdrdTtlNetAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					ioTnxFile.getImportOpenAccount().getOrder_total_net_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
		}
	}

	/**
	 * This method sets the amount and currency fields of the export open
	 * account from the TSU message and from the amounts in its narrative XML.
	 * @param eoaFile
	 * @param tnxFile
	 * @throws GTPException
	 */
	private void setAmountFields(ExportOpenAccountFile eoaFile, TSUMessageFile tnxFile)
			throws GTPException {
		
		// Same mapping as the import overload, applied to the export open account.
		eoaFile.getExportOpenAccount().getOutstanding_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		eoaFile.getExportOpenAccount().getPending_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getPending_amt().getValue());
		eoaFile.getExportOpenAccount().getOrder_total_net_cur_code()
				.setValue(eoaFile.getTnx_cur_code().getValue());
		eoaFile.getExportOpenAccount().getAccpt_total_net_cur_code()
				.setValue(eoaFile.getTnx_cur_code().getValue());
		eoaFile.getExportOpenAccount().getLiab_total_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		eoaFile.getExportOpenAccount().getLiab_total_net_amt()
				.setValue(tnxFile.getTSUMessage().getOutstanding_amt().getValue());
		eoaFile.getExportOpenAccount().getLiab_total_cur_code().setValue(eoaFile.getTnx_cur_code().getValue());
		eoaFile.getExportOpenAccount().getLiab_total_net_cur_code().setValue(eoaFile.getTnx_cur_code().getValue());
		
		Document doc = null;
		
		try {
			doc = XMLUtils.parse(tnxFile.getNarrative_xml().getText().getValue());
		} catch (ParserConfigurationException e) {
			throw new GTPException(e);
		} catch (SAXException e) {
			throw new GTPException(e);
		} catch (IOException e) {
			throw new GTPException(e);
		}
		// Only the first occurrence of each tag is read. Every child node overwrites the value,
		// and non-numeric or element children make BigDecimal throw.
		if (doc != null) {
			NodeList nodes = doc
					.getElementsByTagName("OrdrdLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getOrder_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("AccptdLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getAccpt_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("OutsdngLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getOutstanding_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("PdgLineItmsTtlAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getPending_total_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("AccptdTtlNetAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getAccpt_total_net_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
			nodes = doc.getElementsByTagName("OrdrdTtlNetAmt");
			if (nodes.getLength() > 0) {
				nodes = nodes.item(0).getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					final Node node = nodes.item(i);
					eoaFile.getExportOpenAccount().getOrder_total_net_amt()
							.setValue(new BigDecimal(node.getNodeValue()));
				}
			}
		}
	}
	
	/**
	 * This method extract the mismatch info from Baseline Match Report XML in
	 * TM and returns the String[] containing number of mismatches, the
	 * sequence number and rule description of each mismatch, and the mismatch
	 * report section of the XML.
	 * 
	 * @param xml
	 *            the xml
	 * @return the string[]
	 * @throws GTPException
	 *             the GTP exception
	 */
	private String[] fetchMismatchInfo(String xml) throws GTPException {
		LOG.info("START fetching mismatch info for IO :: fetchMismatchInfo()");
		// Result layout: [0] is the NbOfMisMtchs text or null, [1] is the "seq : description"
		// lines, and [2] is the report section or null.
		final String[] arr = new String[3];
		Document doc = null;
		final StringBuilder mismatches = new StringBuilder();
		String numOfMismatches = null;
		try {
			doc = XMLUtils.parse(xml);
		} catch (final ParserConfigurationException pce) {
			LOG.error(
					"[TM2OAGenerator] fetchMismatchInfo() : ParserConfigurationException",
					pce);
			throw new GTPException(pce);
		} catch (final SAXException se) {
			LOG.error(
					"[TM2OAGenerator] fetchMismatchInfo() : SAXException", se);
			throw new GTPException(se);
		} catch (final IOException ioe) {
			LOG.error("[TM2OAGenerator] fetchMismatchInfo() : IOException", ioe);
			throw new GTPException(ioe);
		}
		if (doc != null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Fetching elements SeqNb and RuleDesc from xml");
			}
			// SeqNb and RuleDesc are paired by position, so the document must hold at least as
			// many RuleDesc elements as SeqNb elements. Otherwise item(j) returns null and the
			// call below throws NullPointerException.
			final NodeList seqNbNodeList = doc
					.getElementsByTagName("SeqNb");
			final NodeList ruleDescNodeList = doc
					.getElementsByTagName("RuleDesc");
			if (seqNbNodeList.getLength() > 0) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("SeqNb has elements size more than zero");
				}
				for (int j = 0; j < seqNbNodeList.getLength(); j++) {
					final NodeList seqNbChildren = seqNbNodeList.item(j)
							.getChildNodes();
					final NodeList ruleDescChildren = ruleDescNodeList.item(j)
							.getChildNodes();
					if (seqNbChildren.getLength() > 0) {
						for (int i = 0; i < seqNbChildren.getLength(); i++) {
							final Node seqNbNode = seqNbChildren.item(i);
							final Node ruleDescNode = ruleDescChildren.item(i);
							// For example, SeqNb "1" with RuleDesc "Amount differs" appends "1 :
							// Amount differs\n".
							mismatches.append(seqNbNode.getNodeValue())
									.append(" : ");
							mismatches.append(ruleDescNode.getNodeValue())
									.append("\n");
						}
					}
				}
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Fetching elements NbOfMisMtchs from baseline match report xml");
			}
			NodeList mismatchNbNodes = doc
					.getElementsByTagName("NbOfMisMtchs");
			if (mismatchNbNodes.getLength() > 0) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("NbOfMisMtchs has elements size more than zero");
				}
				// Only the first NbOfMisMtchs is used; if it has several child nodes, the last
				// one's value is kept.
				mismatchNbNodes = mismatchNbNodes.item(0).getChildNodes();
				for (int i = 0; i < mismatchNbNodes.getLength(); i++) {
					if (mismatchNbNodes.getLength() > 0) {
						final Node mismatchNbNode = mismatchNbNodes.item(i);
						numOfMismatches = mismatchNbNode.getNodeValue();
					}
				}

			}
		}
		arr[0] = numOfMismatches;
		arr[1] = mismatches.toString();
		String mismatchDesc = null;
		// An empty input skips this block and leaves [2] as null.
		if (StringUtils.isNotEmpty(xml)) {
			final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = null;
			try {
				// External entities and DTDs are not resolved
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				docBuilderFactory.setExpandEntityReferences(false);
				docBuilder = docBuilderFactory.newDocumentBuilder();
				docBuilder.parse(new InputSource(new StringReader(xml)));
				// parseInt throws NumberFormatException, which is not caught here, when the count
				// is not an integer. A count of zero leaves [2] as null.
				if (StringUtils.isNotEmpty(numOfMismatches)
						&& (Integer.parseInt(numOfMismatches) > 0)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("NbOfMisMtchs found having size more than zero");
					}
					final String mismatchNarrative = xml;
					// Keeps the text from "<Rpt>" up to, but not including, "</BaselnMtchRpt>". If
					// either tag is missing, substring throws StringIndexOutOfBoundsException.
					final int strtIndex = mismatchNarrative
							.indexOf("<Rpt>");
					final int endIndex = mismatchNarrative
							.indexOf("</BaselnMtchRpt>");
					mismatchDesc = mismatchNarrative.substring(strtIndex,
							endIndex);
				}
			} catch (final SAXException se) {
				LOG.error("SAXException in processEOMismatch()");
				throw new GTPException(se);
			} catch (final IOException ioe) {
				LOG.error("IOException in processEOMismatch()");
				throw new GTPException(ioe);
			} catch (final ParserConfigurationException pe) {
				LOG.error("ParserConfigurationException in processEOMismatch()");
				throw new GTPException(pe);
			}
		}
		arr[2] = mismatchDesc;

		LOG.info("END fetching mismatch info for IO :: fetchMismatchInfo()");
		return arr;
	}

}

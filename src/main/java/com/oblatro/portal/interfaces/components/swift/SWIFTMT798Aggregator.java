/*
 * Turns the SWIFT messages held in the environment entry "messages" into output for the next
 * component. When the handled object is a TransactionProductFile, each message gets three header
 * blocks built from the transaction and its BICs, is wrapped in an Attachment, and the whole list
 * is stored under "attachments" before the transaction is fired once. For any other object, each
 * message is fired on its own after a "filename" entry is set for it. Sender and receiver BICs
 * come from the transaction, a test-BIC parameter set or a database lookup, and are padded or cut
 * to eleven upper-case characters.
 */
package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This aggregator formats a collection of SWIFT messages, either as MT798 attachments of a transaction
 * or as individual files.
 */
public class SWIFTMT798Aggregator extends AbstractObjectProducer implements ObjectConsumer {
	/**
	 * Default logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(SWIFTMT798Aggregator.class);

	/**
	 * Class of this interface component.
	 */
	private static final String INTERFACE_COMPONENT_ID = SWIFTMT798Aggregator.class.getName();
	
	/**
	 * CRLF constant.
	 */
	private static final String CRLF = "\r\n";
	
	/**
	 * MT798 Message name.
	 */
	private static final String MESSAGE_NAME_MT798 = "798";
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {
		// Any failure, checked or not, reaches the caller as an InterfaceException that keeps the
		// original as its cause.
		try {
			process(object);
			
		} catch (Exception e) {
			throw new InterfaceException("An error occured.", e);
		}
	}
	
	/**
	 * Process input object.
	 * 
	 * @param object the object to handle
	 * @throws Exception error case
	 */
	private void process(final Object object) throws Exception {
		File file = null;
		// Set the directory where the files will be dispatched, is any
		String directory = getConfiguration().getProperty("directory");
		// The entry must already be set by an earlier component. An empty vector makes the call
		// fire nothing at all.
		Vector messages = (Vector) getEnvironment().getEntry("messages");
		if (!messages.isEmpty()) {
			if(object instanceof TransactionProductFile){
				TransactionProductFile product = (TransactionProductFile)object;
				ArrayList<Attachment> atts = new ArrayList<Attachment>(messages.size());
				for (int i = 0; i < messages.size(); i++) {
					Message message = (Message) messages.elementAt(i);
					String messageString = format(message,product);
					Attachment att = new Attachment();
					att.getFile_attachment().setValue(messageString.getBytes());
					att.getType().setValue("01");
					att.getTitle().setValue(message.getMessageName());
					// The description is the text between "{108:" and the first "}}". That is the
					// value formatHeader puts in block 3, e.g. "T1002" for transaction "T100" and
					// field 27A "2/3".
					att.getDescription().setValue(messageString.substring(messageString.indexOf("{108:")+5, messageString.indexOf("}}")));
					att.getFile_name().setValue(message.getMessageName()+".fin");
					att.getAuto_gen_doc_code().setValue("06");
					att.getStatus().setValue("04");
					atts.add(att);
				}
				// Every attachment already on the transaction gets the same status as the new
				// ones. The new ones are only added to that list downstream.
				Iterator<Attachment> iterator = product.getListOfAttachments().iterator();
				while (iterator.hasNext()) {
					Attachment attachment = iterator.next();
					attachment.getStatus().setValue("04");
				}
				// SWIFTMT798OutgoingAttachmentsManager reads an ArrayList<Attachment> from this
				// same entry name.
				getEnvironment().setEntry("attachments", atts);
				fire(product);
			}else{
				// Each message is fired separately. The "filename" entry is overwritten before
				// every fire, so the consumer must read it during that call.
				for (int i = 0; i < messages.size(); i++) {
					Message message = (Message) messages.elementAt(i);
					/*
					 * File name pattern: "MT<names>_<timestamp>_<types>_<index>_of_<total>"
					 */
					final String filename = new StringBuilder("MT").append(getEnvironment().getEntry("msgNames")).append('_')
					.append(System.currentTimeMillis()).append('_').append(getEnvironment().getEntry("msgTypes"))
					.append('_').append(i + 1).append("_of_").append(messages.size()).toString();
					// A null "directory" property gives a path relative to the working directory.
					if (directory != null) {
						file = new File(directory, filename);
					} else {
						file = new File(filename);
					}
					getEnvironment().setEntry("filename", file);
					if (LOG.isDebugEnabled()) {
						LOG.debug(new StringBuilder().append("About to create the file: ").append(file).toString());
					}
					fire(message);
				}
			}
		}
	}

	public String getID() {
		return INTERFACE_COMPONENT_ID;
	}

	/**
	 * Block 4 is opened with CRLF, filled with the message's toString() text through
	 * StringBuilder.append(Object), and closed with "-}" directly after that text.
	 */
	protected String format(final Message message, TransactionProductFile product) throws GTPException {
		final StringBuilder result = new StringBuilder();
				
		result.append(formatHeader(message,product));
		result.append("{4:").append(CRLF);
		result.append(message);
		result.append("-}");
		return result.toString();
	}
	
	
	/**
	 * Formats the specified message header.
	 * 
	 * @param message the message
	 * @param product the transaction
	 * @return the formatted fields
	 * @throws GTPException error case
	 */
	public String formatHeader(final Message message,TransactionProductFile product) throws GTPException {
		final StringBuilder header = new StringBuilder();
		// The name must have at least three characters. Only those three characters, e.g. "798",
		// pick the BIC lookup branch and go into block 2.
		final String messgeName = message.getMessageName().substring(0, 3);
		//get sender bic
		String senderBIC = getIssuerSWIFT(product,messgeName);
		//get receiver bic
		String receiverBIC = getReceiverSWIFT(product,messgeName);
		
		header.append("{1:");
		header.append('F');
		header.append("01");
		// Both BICs arrive as exactly eleven characters. An "X" inserted after the first eight
		// forms the twelve-character logical terminal address, e.g. "ABCDEF12XXX" becomes
		// "ABCDEF12XXXX".
		header.append(senderBIC.substring(0, 8)).append("X").append(senderBIC.substring(8, 11));
		
		// These are the session and sequence numbers of the basic header, fixed to zeros.
		header.append("0000");
		header.append("000000");
		header.append('}');
		header.append("{2:");
		// This is an input application header: the three-character type and the receiver's
		// twelve-character address, followed by the priority and delivery-monitoring flags fixed
		// to N and 2.
		header.append('I');
		header.append(message.getMessageName().substring(0, 3));
		header.append(receiverBIC.substring(0, 8)).append("X").append(receiverBIC.substring(8, 11));
		header.append("N");
		header.append("2");
		header.append('}');
		
		// Field 27A wins over 27, and "1/1" is used when neither tag is present. The value must
		// contain a '/' for the substring below to work.
		String tag27A="1/1";
		if(message.getTag("27A")!=null){
			tag27A=message.getTag("27A").getValue();
		}else if(message.getTag("27")!=null){
			tag27A=message.getTag("27").getValue();
		}
		// Field 108 is the transaction id with the part of the index before the last '/' appended,
		// e.g. "T100" and "2/3" give "T1002".
		header.append("{3:{113:XXXX}{108:")
			.append(product.getTnx_id()+tag27A.substring(0,tag27A.lastIndexOf("/")))
			.append("}}");
		return header.toString();
	}
	
	
	/**
	 * Only the "798" name changes the all-X default. It then uses the configured test BIC when the
	 * global flag is set, or else the presentation field "bic_code", whose absence is an error.
	 */
	private String getIssuerSWIFT(TransactionProductFile product, String messagName) throws GTPException {
		String groupIsoCode = "XXXXXXXXXXX";
		if (MESSAGE_NAME_MT798.equals(messagName)) {
			if(DefaultResourceProvider.USE_TEST_BIC_FOR_SWIFT){
				groupIsoCode=getSwiftTestBic(product, true);
			}else{
				if(product.getPresentationFields().getField("bic_code")!=null){
					groupIsoCode = ((StringField) product.getPresentationFields().getField("bic_code")).getValue();	
				}else{
					throw new GTPException("BIC code not found ");
				}
			}
		}else{
			product.getMain_bank().getIso_code();
		}
		// The value is padded to eleven characters and cut there, e.g. "ABCDEF12" becomes
		// "ABCDEF12XXX". A null test BIC turns into "NULLXXXXXXX" through string concatenation.
		String retval = groupIsoCode + "XXXXXXXXXXX";
		retval = retval.substring(0, 11);
		return retval.toUpperCase();
	}
	
	/** 
	 * Get SWIFT TEST BIC based on main bank and product type.
	 * 
	 * @param product the transaction
	 * @param isIssuerBic true for the sender BIC, false for the receiver BIC
	 * @return the test BIC, or null if the configuration could not be read
	 */
	private String getSwiftTestBic(TransactionProductFile product, boolean  isIssuerBic) throws GTPException {

		// The return value of this method
		String senderBicData4 = "";
		String receiverBicData5 = "";

		// The main bank is resolved from its abbreviated name, and the stored company's
		// abbreviated name is used as KEY_1 of the parameter lookup.
		String mainBankAbbvName = product.getMain_bank_abbv_name().getValue();
		GTPCompany mainBank = Utils.retrieveCompanyData(mainBankAbbvName);

		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		// Configuration P798
		keys.setParm_id("P798");
		keys.setCompany_id(Integer.parseInt(product.getCompany_id().toString()));
		keys.addKey("KEY_1", mainBank.getAbbv_name());
		keys.addKey("KEY_2", product.getProduct_code().getStringValue());
		try{
			// Only the first returned parameter set is read, because of the break below. With no
			// rows both values stay "", which the callers pad to all X.
			Iterator itr = ParameterData.retrieveAllParameterSet(keys).iterator();
			while (itr.hasNext()) {
				ParameterData paramData = (ParameterData)itr.next();
				senderBicData4 = paramData.getData("DATA_4");
				receiverBicData5 = paramData.getData("DATA_5");
				// A blank or "**" value in either column replaces both BICs with the literal
				// "NULL".
				if(!StringUtils.isNotBlank(senderBicData4) || !StringUtils.isNotBlank(receiverBicData5)
						|| "**".equals(senderBicData4) || "**".equals(receiverBicData5)) {
					senderBicData4 = "NULL";
					receiverBicData5 = "NULL";
					LOG.warn("One of the sender/receiver Test BIC requested is configured with invalid data.");							
				}
				break;
			}
			if(!isIssuerBic)
				return receiverBicData5;
			else
				return senderBicData4;
		}catch(GTPException e){
			// A lookup failure is logged rather than thrown, and the method returns null.
			LOG.error("Exception caught while reading the P798 paraemeter configuration",e);
		}
		return null;
	}

	/**
	 * Only the "798" name with a main bank set leaves the all-X default. The BIC then comes from
	 * the test configuration, from the bank's ISO code, or from a query on gtp_company when that
	 * code is null.
	 */
	private String getReceiverSWIFT(TransactionProductFile product, String messagName) throws GTPException {
		String groupIsoCode = "XXXXXXXXXXX";
		if (MESSAGE_NAME_MT798.equals(messagName)) {
			if(product.getMain_bank() != null){
				if(DefaultResourceProvider.USE_TEST_BIC_FOR_SWIFT){
					// Test BIC configuration
					groupIsoCode=getSwiftTestBic(product, false);
				}else{
					if (product.getMain_bank().getIso_code() == null || product.getMain_bank().getIso_code().isNull()) {
						Connection con = null;
						PreparedStatement stmt = null;

						String bankAbbvName = product.getMain_bank().getAbbv_name().getValue();
						StringBuilder query = new StringBuilder();

						query.append("SELECT iso_code from gtp_company where abbv_name = ? ");

						try{
							con = PoolBrokerService.getConnection();
							stmt = con.prepareStatement(query.toString());

							stmt.setString(1, bankAbbvName);
							ResultSet rset = stmt.executeQuery();
							// Exactly one matching row is required. The "not found" and "more than
							// one" exceptions are caught just below and rethrown wrapped in the
							// generic message.
							if(rset.next()){
								groupIsoCode =  rset.getString(1);
							}else{
								throw new GTPException("Unable to find bank "+bankAbbvName);
							}
							if(rset.next()){
								throw new GTPException("More than one bank "+bankAbbvName);
							}
						} catch (Exception e) {
							throw new GTPException("Unable to find company and get SWIFT code", e);
						}finally{
							// The connection and statement are released whether or not the lookup
							// succeeded.
							Utils.closeResources(con, stmt);
						}
					}else{
						groupIsoCode = product.getMain_bank().getIso_code().getValue();
					}
				}
			}
		}
		String retval = groupIsoCode + "XXXXXXXXXXX";
		retval = retval.substring(0, 11);
		return retval.toUpperCase();
	}

}

/*
 * Pulls outgoing SWIFT MT798 messages from the GTP_OUTPUT_KEYS and GTP_OUTPUT_CONTENT tables and
 * hands them to a configured import interface, on the master instance only. run scans for rows
 * that no extraction record claims yet, oldest first. For each MT798 row it asks
 * isTransactionComplete whether every part for the key_3/key_4 pair has arrived, then either
 * imports the set through importSWIFT or pushes its timestamp forward with updateOutput. Outcomes
 * are recorded by flagOutput as rows in GTP_OUTPUT_EXTRACTION, tagged with extractor for success
 * or extractorFlag for failure. Every query skips rows already tagged with either value. Failed
 * imports are counted per reference pair in the in-memory errors map until maxTreatment is passed.
 */
package com.oblatro.portal.core.daemon.impl;

import com.ibm.icu.util.StringTokenizer;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.instanceid.Instance;
import com.oblatro.portal.services.instanceid.InstanceListener;
import com.oblatro.portal.swift.tools.SwiftTools;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OUTPUTSWIFTMT798ToGTPInterfaceDaemon implements Daemon,InstanceListener {

	private static final Logger LOG = LoggerFactory.getLogger(OUTPUTSWIFTMT798ToGTPInterfaceDaemon.class);

	private static final String LOG_PREFIX = "OUTPUT SWIFT MT798 daemon: ";

	private static final String INTERFACE_SWIFT = "outputswiftinterfacedaemon.interface.swift";

	private DaemonConfig config;

	private DaemonEntry entry;
	
	private int result;

	private int status;

	private static final String FAILSAFE_MODE = "daemon.outputswiftinterfacedaemon.failsafe";

	private static final String FAILSAFE_DIRECTORY = "daemon.outputswiftinterfacedaemon.directory";

	/**
	 * Value written to GTP_OUTPUT_EXTRACTION.extractor after a successful import. Every query in
	 * this class excludes output ids that carry it.
	 */
	private static String extractor = JetspeedResources.getString(
			"outputswiftinterfacedaemon.interface.product.extractor", "swiftin");

	/**
	 * Value written to GTP_OUTPUT_EXTRACTION.extractor for outputs given up on. Like extractor, it
	 * removes the rows from every later scan.
	 */
	private static String extractorFlag = JetspeedResources.getString(
			"outputswiftinterfacedaemon.errorflag", "swiftinerror");

	/**
	 * Number of failed imports tolerated per reference pair before its rows are flagged with
	 * extractorFlag. The default 0 flags them on the first failure.
	 */
	private static int maxTreatment = JetspeedResources.getInt(
			"outputswiftinterfacedaemon.maxtreatment", 0);

	private static final boolean skipFile = JetspeedResources.getBoolean("outputswiftinterfacedaemon.skipfile", false);
	
	/**
	 * Retry counters keyed by reference concatenated with additionalReference, holding Integer
	 * values. They live only in this daemon object, are created on the first failure and removed
	 * when the pair is finally flagged.
	 */
	private final HashMap errors = new HashMap();

	private void debug(final String message) {
		LOG.debug(LOG_PREFIX + message);
	}

	private void error(final String message) {
		LOG.error(LOG_PREFIX + message);
	}

	private void error(final String message, final Exception e) {
		LOG.error(LOG_PREFIX + message, e);
	}

	/**
	 * Writes one message to its own file so that content given up on is not lost. The name is
	 * reference_additionalReference_subType_millis, for example ABC_123_776_<millis>. The
	 * directory comes from configuration; with the default empty directory, the path starts with
	 * the separator. An IOException is logged and swallowed.
	 */
	private void failsafe(final String message, final String reference, final String additionalReference, final String messageSubType) {
		final String directory = JetspeedResources.getString(FAILSAFE_DIRECTORY, "");
		try {
			final String filename = reference + "_" +additionalReference + "_"+messageSubType+"_" + System.currentTimeMillis();
			final OutputStream out = new BufferedOutputStream(
					new FileOutputStream(new File(directory + File.separator + filename)));
			try {
				// getBytes uses the platform default charset, so the file bytes can differ from
				// the BLOB bytes for non-ASCII content.
				out.write(message.getBytes());
			} finally {
				out.close();
			}
		} catch (final IOException e) {
			error("Unable to write file to the directory: " + directory, e);
		}
	}

	/**
	 * Marks every still-unextracted output of a reference pair and sub-type set by inserting one
	 * GTP_OUTPUT_EXTRACTION row per output_id, with the given flag and the current time. After
	 * this, run, getMessages and isTransactionComplete no longer see those outputs. Failures are
	 * logged and swallowed, so callers cannot tell whether any row was flagged.
	 */
	private void flagOutput(final String reference, final String messageType, final String additionalReference, final String flag, boolean limit) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		List<Object>  bindVariable = new ArrayList<Object>();
		try {
			con = PoolBrokerService.getConnection();
			final StringBuilder query = new StringBuilder();
			query.append("select outputkeys.output_id from ").append("GTP_OUTPUT_KEYS").append(" outputkeys, ")
			.append("GTP_OUTPUT_CONTENT").append(" outputcontent ")
			.append("where ")
			.append(" outputkeys.company_id=-1 ")
			.append(" and outputkeys.type_code='03' ")
			.append(" and outputkeys.sub_type_code='05' ")
			.append(" and outputkeys.key_3 = ? ")
			.append(" and outputkeys.key_4 = ? ")
			.append(" and outputkeys.key_2 in ").append("(")
			.append(SwiftTools.getSubTypeListHolders(messageType)).append(")")
			.append(" and outputkeys.output_id=outputcontent.output_id ")
			.append(" and outputkeys.output_id not in (select ").append(" outputextraction.output_id ")
			.append(" from ").append("GTP_OUTPUT_EXTRACTION").append(" outputextraction, ")
			.append("GTP_OUTPUT_KEYS").append(" outputkeys ").append(" where ")
			.append(" outputextraction.output_id=outputkeys.output_id ")
			.append(" and outputextraction.extractor in (").append("'")
			.append(extractor).append("', ").append("'").append(extractorFlag).append("' ")
			.append("))");
			
			// Values are bound by position, so their order must follow the query: reference for
			// key_3, additionalReference for key_4, then each sub-type for the key_2 list.
			bindVariable.add(reference);
			bindVariable.add(additionalReference);
			final List<String> subTypeList = SwiftTools.getSubTypeList(messageType);
			final Iterator itr = subTypeList.iterator();
			while(itr.hasNext()){
				bindVariable.add(itr.next());
			}
			// When limit is set, at most two outputs are flagged, matching the two-row cap
			// getMessages used for the same import. Adapters other than the Oracle and MySQL ones
			// get no cap.
			if(limit == true){
				final DBAdapter adapter = PoolBrokerService.getDBAdapter();
				final String databaseAdaptor = adapter.getName();

				if ("DBOracle8i".equals(databaseAdaptor) || "DBOracle".equals(databaseAdaptor)) {
					// rownum < 3 keeps rows 1 and 2 on Oracle. It is appended after the closing
					// parenthesis of the subquery, so it applies to the outer select.
					query.append(" and rownum < 3");
				}else if ("DBMySQL".equals(databaseAdaptor)) {
					query.append(" limit 2");
				}
			}	
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			while (rset.next()) {
				log("flagOutput() === > execution start record found.....");
				final int output_id = rset.getInt(1);
				final StringBuilder statementString = new StringBuilder();
				statementString.append("insert into  ").append("GTP_OUTPUT_EXTRACTION")
				.append(" (output_id, extractor, extraction_dttm) values (? , ? , ?)");
				// A fresh statement is prepared and closed for each output_id while the select's
				// result set stays open on the same connection.
				final PreparedStatement ps = con.prepareStatement(statementString.toString());
				try {
					ps.setInt(1, output_id);
					ps.setString(2, flag);
					ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
					ps.executeUpdate();
				} finally {
					ps.close();
				}
				log("flagOutput() === > execution start record found added new record in extraction table..... output id=========>"+output_id);
			}
		} catch (final Exception e) {
			error("Unable to update gtp_output_key, reference: " + reference + ", additional reference " + additionalReference, e);
		} finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (con != null) {
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (final Exception e) {
					new GTPException(e);
				}
			}
		}
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#getDaemonConfig()
	 */
	public DaemonConfig getDaemonConfig() {
		return config;
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#getDaemonEntry()
	 */
	public DaemonEntry getDaemonEntry() {
		return entry;
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#getMessage()
	 */
	public String getMessage() {
		return "OUTPUT SWIFT to GTP Daemon";
	}

	/**
	 * Loads the content of every unextracted output for the reference pair and the sub-types of
	 * messageType, each BLOB becoming one String in the returned list. As a side effect, it stores
	 * in env under attachments a single SWIFT.txt attachment of type 02 holding all contents
	 * concatenated in result order. That entry is set even when no row matched or the query
	 * failed; it then holds an empty byte array or whatever was read before the failure.
	 */
	private List getMessages(final String reference, final String messageType, final Environment env, final String additionalReference, boolean limit) {
		Connection con = null;
		final List messages = new ArrayList();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		final StringBuilder query = new StringBuilder();
		List<Object>  bindVariable = new ArrayList<Object>();

		//Some setup done for attachments
		final Attachment attachment = new Attachment();
		attachment.setTitle(new StringField("SWIFT"));
		attachment.setFile_name(new StringField("SWIFT.txt"));
		attachment.setType(new StringField("02"));
		final ByteArrayOutputStream swift = new ByteArrayOutputStream();
		try {
			con = PoolBrokerService.getConnection();
			query.append("select outputkeys.file_name, outputkeys.output_id, outputcontent.content, ")
			.append("outputkeys.key_1, outputkeys.key_2, outputkeys.key_3, outputkeys.key_4 ,outputkeys.key_5")
			.append(" from ")
			.append("GTP_OUTPUT_KEYS")
			.append(" outputkeys, ").append("GTP_OUTPUT_CONTENT").append(" outputcontent ")
			.append("where ")
			.append(" outputkeys.company_id=-1 ")
			.append(" and outputkeys.type_code='03' ")
			.append(" and outputkeys.sub_type_code='05' ")
			.append(" and outputkeys.key_3 = ? ")
			.append(" and outputkeys.key_4 = ? ")
			.append(" and outputkeys.output_id=outputcontent.output_id ")
			.append(" and outputkeys.output_id not in (select ").append(" outputextraction.output_id ")
			.append(" from ").append("GTP_OUTPUT_EXTRACTION").append(" outputextraction, ")
			.append("GTP_OUTPUT_KEYS").append(" outputkeys ").append(" where ")
			.append(" outputextraction.output_id=outputkeys.output_id ")
			.append(" and outputextraction.extractor in (").append("'")
			.append(extractor).append("', ").append("'").append(extractorFlag).append("' ")
			.append("))")
			.append(" and outputkeys.key_2 in ").append("(")
			.append(SwiftTools.getSubTypeListHolders(messageType)).append(")")
			.append(" and outputkeys.output_id=outputcontent.output_id ");
			
			// Binding order matches the markers: key_3, key_4, then the sub-type placeholders
			// appended near the end of the query.
			bindVariable.add(reference);
			bindVariable.add(additionalReference);

			final List<String> subTypeList = SwiftTools.getSubTypeList(messageType);
			final Iterator itr = subTypeList.iterator();
			while(itr.hasNext()){
				bindVariable.add(itr.next());
			}
			// The adapter name is read outside the limit check because the BLOB reading branch
			// below also depends on it.
			final DBAdapter adapter = PoolBrokerService.getDBAdapter();
			final String databaseAdaptor = adapter.getName();
			if(limit == true){
				if ("DBOracle8i".equals(databaseAdaptor) || "DBOracle".equals(databaseAdaptor)) {
					query.append(" and rownum < 3");
				}else if ("DBMySQL".equals(databaseAdaptor)) {
					query.append(" limit 2");
				}
			}
			
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			while (rset.next()) {
				final ByteArrayOutputStream output = new ByteArrayOutputStream();
				// Oracle and PostgreSQL adapters read the BLOB by column name through the adapter.
				// Others stream column 3 in 10000-byte chunks.
				if ("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor)
						|| "DBPostgreSQL".equals(databaseAdaptor)) {
					adapter.retrieveBLOB(output, rset, "content");
				}else{
					final Blob blob = rset.getBlob(3);
					final InputStream instream = blob.getBinaryStream();
					try {
						int length = -1;
						final byte[] buffer = new byte[10000];
						while ((length = instream.read(buffer)) != -1) {
							output.write(buffer, 0, length);
						}
					} finally {
						instream.close();
					}
				}
				// Both the attachment buffer and the message list receive the same bytes. The
				// String uses the platform default charset.
				swift.write(output.toByteArray());
				messages.add(new String(output.toByteArray()));
			}
		} catch (final Exception e) {
			// A failure here flags the pair's outputs as errors at once, independent of the retry
			// counting in importSWIFT. The method still returns the messages read so far, so the
			// interface may run on a partial list.
			if(reference != null && additionalReference != null && messageType != null){
				flagOutput(reference, messageType, additionalReference, extractorFlag, limit);	
			}
			error("An error occurs during the process, query: " + query.toString(), e);
			new GTPException(e);
		} finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (con != null) {
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (final Exception e) {
					new GTPException(LOG_PREFIX + ": Unable to release the connection.");
				}
			}
		}
		attachment.setFile_attachment(new BinaryField(swift.toByteArray()));
		final ArrayList atts = new ArrayList();
		atts.add(attachment);
		env.setEntry("attachments", atts);
		return messages;
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#getResult()
	 */
	public int getResult() {
		return result;
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#getStatus()
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Runs the interface named by outputswiftinterfacedaemon.interface.swift over the messages of
	 * one reference pair, then records the outcome. The interface environment first receives
	 * reference, msgtype and msgsubtype, with null replaced by an empty string. The sub-type, not
	 * msgType, selects the rows in getMessages and flagOutput. limit is isCompleted[1] from run
	 * and caps both the fetch and the flagging at two rows.
	 */
	private void importSWIFT(final String reference, final String msgType, final String msgSubType, final String additionalReference, final boolean limit) {
		final String interfaceName = JetspeedResources.getString(INTERFACE_SWIFT);
		List messages = null;
		try {
			final Interface anInterface = Interfaces.getInterface(interfaceName);
			anInterface.getEnvironment().setEntry("reference", (reference != null ? reference : ""));
			anInterface.getEnvironment().setEntry("msgtype", (msgType != null ? msgType : ""));
			anInterface.getEnvironment().setEntry("msgsubtype", (msgSubType != null ? msgSubType : ""));
			messages = getMessages(reference, msgSubType, anInterface.getEnvironment(), additionalReference, limit);
			log("About to run the interface " + interfaceName + " on references " + reference + ", message type " + msgType + ", message sub type " + msgSubType + ", additional reference " + additionalReference);
			log("In importSWIFT() ======> list of messages added into interface for execution start");
			anInterface.run(messages);
			log("In importSWIFT() ======> list of messages added into interface for execution end");
			// The interface can report back through MT798_EXTRACT_OUT as a semicolon-separated
			// pair, for example ABC;Y. That exact pair, with the first token equal to reference
			// and the second Y, means the message waits on dependencies.
			final String mt798_extract_out = (String) anInterface.getEnvironment().getEntry("MT798_EXTRACT_OUT");
			
			if(mt798_extract_out!=null){
				ArrayList<String> lstInfo = new ArrayList<String>();
				final StringTokenizer stringTokenizer = new StringTokenizer(mt798_extract_out, ";");
				while (stringTokenizer.hasMoreTokens()) {
					lstInfo.add(stringTokenizer.nextToken());
				}
				
				log("for MT798_EXTRACT_OUT reference number is " + reference + " get value of lstInfo "+lstInfo.get(0));
				if (lstInfo.size() == 2 && reference.equals(lstInfo.get(0)) && "Y".equals(lstInfo.get(1))) {
					log("message yet to be imported, as waiting for dependencies...");
					// Returning without flagging leaves the outputs unextracted, so a later run
					// picks them up again.
					return ;
				} else {
					flagOutput(reference, msgSubType, additionalReference, extractor, limit);
					log("message successfully imported.");
				}
				
			}
			else{
				log("In importSWIFT() ======> list of messages added into interface ececuted successfully and ");
				flagOutput(reference, msgSubType, additionalReference, extractor, limit);	
				log("message successfully imported.");
			}
		} catch (final Exception ie) {
			error("Error while import SWIFT");

			updateOutput(reference, additionalReference);

			// Trace with maxTreatment 2: the first failure stores 1, finds 1 not above 2 and
			// stores 2; the second sees 2 and stores 3; the third sees 3 > 2 and flags the
			// outputs. With the default 0, the first failure already flags.
			if (!errors.containsKey(reference + additionalReference)) {
				errors.put(reference + additionalReference, new Integer(1));
			}
			final int tries = ((Integer) errors.get(reference + additionalReference)).intValue();
			if (tries > maxTreatment) {
				error("Error while import SWIFT after " + tries + " attemps, reference is " + reference + ", additional reference "+additionalReference);

				flagOutput(reference, msgSubType, additionalReference, extractorFlag, limit);
				errors.remove(reference + additionalReference);
				LOG.error("Error importing message reference:" + reference + "/additional reference:" + additionalReference + "/message type:" + msgType + "/message sub type"+msgSubType);

				// Failsafe files are written only when the property equals the string true, and
				// only for messages actually loaded before the failure.
				if ("true".equals(JetspeedResources.getString(FAILSAFE_MODE))) {
					if (messages != null) {
						final Iterator iter = messages.iterator();
						while (iter.hasNext()) {
							final String message = (String) iter.next();
							failsafe(message, reference, additionalReference, msgSubType);
						}
					}
				}

			} else {
				errors.put(reference + additionalReference, new Integer(tries + 1));
			}
			error("Error while import SWIFT, reference is " + reference + ", additional reference " + additionalReference, ie);
		}
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#init(DaemonConfig, DaemonEntry)
	 */
	public void init(final DaemonConfig aConfig, final DaemonEntry anEntry) {
		this.config = aConfig;
		this.entry = anEntry;
	}

	/**
	 * @see com.oblatro.portal.services.instanceid.InstanceListener#instanceChange(boolean)
	 */
	@Override
	public void instanceChange(final boolean bMaster) {
		LOG.info("Instance change message recieved :" + bMaster);
	}
	
	/**
	 * Decides whether all parts of a reference pair have arrived and whether the import must be
	 * capped at two rows. It counts the unextracted outputs per key_5 value and reads only the
	 * first group returned. key_5 holds the expected part count. Result index 0 means ready to
	 * import and index 1 means limit to two rows. Any failure, including a null count or an
	 * expected total of 0 in the sub-type branch, is logged and yields {false, false}.
	 */
	private boolean[] isTransactionComplete(final String reference, final String messageType, final String additionalReference){
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();
			final StringBuilder query = new StringBuilder();
			final List<Object>  bindVariable = new ArrayList<Object>();
			query.append("select count(*),outputkeys.key_5 from ").append("GTP_OUTPUT_KEYS").append(" outputkeys, ")
			.append("GTP_OUTPUT_CONTENT").append(" outputcontent ")
			.append("where ")
			.append(" outputkeys.company_id=-1 ")
			.append(" and outputkeys.type_code='03' ")
			.append(" and outputkeys.sub_type_code='05' ")
			.append(" and outputkeys.key_3 = ? ")
			.append(" and outputkeys.key_4 = ? ")
			.append(" and outputkeys.key_2 in ").append("(")
			.append(SwiftTools.getSubTypeListHolders(messageType)).append(")")
			.append(" and outputkeys.output_id=outputcontent.output_id ")
			.append(" and outputkeys.output_id not in (select ").append(" outputextraction.output_id ")
			.append(" from ").append("GTP_OUTPUT_EXTRACTION").append(" outputextraction, ")
			.append("GTP_OUTPUT_KEYS").append(" outputkeys ").append(" where ")
			.append(" outputextraction.output_id=outputkeys.output_id ")
			.append(" and outputextraction.extractor in (").append("'")
			.append(extractor).append("', ").append("'").append(extractorFlag).append("' ")
			.append("))")
			.append(" group by outputkeys.key_5");
			
			bindVariable.add(reference);
			bindVariable.add(additionalReference);
			final List<String> subTypeList = SwiftTools.getSubTypeList(messageType);
			final Iterator itr = subTypeList.iterator();
			while(itr.hasNext()){
				bindVariable.add(itr.next());
			}
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();
			// Without a matching row, nothing is pending for the pair and the method falls through
			// to {false, false}.
			if(rset.next()){
				String totalStr = rset.getString(1);
				log("total record found in GTP_OUTPUT_KEYS and GTP_OUTPUT_CONTENT  ===== "+totalStr+" for refrence "+reference);
				
				String expectedTotalStr = rset.getString(2);
				log("expected total record is  ===== "+expectedTotalStr+" for refrence "+reference);
				
				// Compared as strings, so a count of 3 matches a key_5 of 3 exactly. Equal values
				// return {true, false}, which imports all rows without a cap.
				if(totalStr.equals(expectedTotalStr)){
					log("expected and total record are same  ===== for refrence "+reference);
					return new boolean[]{true,false};
					
				} else if(SwiftTools.MT798_MESSAGE_SUB_TYPE_776.equals(messageType) 
						|| SwiftTools.MT798_MESSAGE_SUB_TYPE_789.equals(messageType)){
					int total = Integer.valueOf(totalStr);
					int expectedTotal = Integer.valueOf(expectedTotalStr);
					
					if(total%expectedTotal==0 && expectedTotal == 2){
						return new boolean[]{true,true};
					}
				}
			}
		} catch (final Exception e) {
			error("Unable to check if the transaction is complete : " + reference + ".", e);
		} 
		finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (con != null) {
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (final Exception e) {
					new GTPException(e);
				}
			}
		}
		log("expected and total record are not same  ===== for refrence "+reference);
		return new boolean[]{false,false};
	}

	private void log(final String message) {
		LOG.info(LOG_PREFIX + message);
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#run()
	 */
	public void run() {
		// Result 3 is set while the scan runs. It is replaced by 1 at the end even when the scan
		// failed, because the catch below does not rethrow. A slave instance returns early and
		// leaves 3 in place.
		setResult(3);

		log("Entering daemon");

		if (!Instance.isMasterInstance()) {
			LOG.info(LOG_PREFIX + "slave instance. not running the OUTPUTSWIFTMT798ToGTPInterfaceDaemon. leaving the daemon.");
			return;
		}

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		final StringBuilder query = new StringBuilder();
		
		// These hold the row being processed so the catch block can flag it. They are reset for
		// each row, so a failure on a non-MT798 row flags nothing.
		String reference = null;
		String additionalReference = null;
		String msgSubType = null;
		boolean[] isCompleted = null;
		try {
			con = PoolBrokerService.getConnection();
			// The scan covers every unextracted output whose key_2 is one of the index sub-types.
			// Ordering by creation_dttm lets updateOutput defer a pair by giving it a newer
			// timestamp.
			query.append("select outputkeys.file_name, outputkeys.output_id, outputcontent.content, ")
			.append("outputkeys.key_1, outputkeys.key_2, outputkeys.key_3, outputkeys.key_4 ,outputkeys.key_5")
			.append(" from ")
			.append("GTP_OUTPUT_KEYS")
			.append(" outputkeys, ").append("GTP_OUTPUT_CONTENT").append(" outputcontent ")
			.append("where ")
			.append(" outputkeys.company_id=-1 ")
			.append(" and outputkeys.type_code='03' ")
			.append(" and outputkeys.sub_type_code='05' ")
			.append(" and outputkeys.key_2 in (").append(SwiftTools.getIndexSubTypeForQuery()).append(") ")
			.append(" and outputkeys.output_id=outputcontent.output_id ")
			.append(" and outputkeys.output_id not in (select ").append(" outputextraction.output_id ")
			.append(" from ").append("GTP_OUTPUT_EXTRACTION").append(" outputextraction, ")
			.append("GTP_OUTPUT_KEYS").append(" outputkeys ").append(" where ")
			.append(" outputextraction.output_id=outputkeys.output_id ")
			.append(" and outputextraction.extractor in (").append("'")
			.append(extractor).append("', ").append("'").append(extractorFlag).append("' ")
			.append("))");

			query.append(" order by outputkeys.creation_dttm asc");
			
			stmt = con.prepareStatement(query.toString());
			rset = stmt.executeQuery();
			while (rset.next()) {
				
				final String msgType = rset.getString(4);
				
				reference = null;
				additionalReference = null;
				msgSubType = null;
				isCompleted = null;
				
				// Column 4 is key_1 and selects MT798 rows. Columns 5 to 7 map to key_2 as
				// sub-type, key_3 as reference and key_4 as additional reference.
				if(SwiftTools.TYPE_SWIFT_MT798.equals(msgType)){
					msgSubType = rset.getString(5);
					reference = rset.getString(6);
					additionalReference = rset.getString(7);
					rset.getString(8);
					
					// Checked for each row, so a pair with several rows is evaluated each time one
					// of its rows comes up in this result set.
					isCompleted = isTransactionComplete(reference, msgSubType, additionalReference);
					
					if(isCompleted[0]){
						importSWIFT(reference, msgType, msgSubType, additionalReference, isCompleted[1]);
					} else {
						// Incomplete pairs are not flagged, only given a new creation_dttm, so
						// they stay pending and sort after newer outputs.
						updateOutput(reference, additionalReference);
					}
				}
			}
		} catch (final Exception e) {
			// Only a row whose completeness check already returned can be flagged here. The same
			// two-row cap is used that the import would have applied.
			if(reference != null && additionalReference != null && msgSubType != null && isCompleted != null){
				flagOutput(reference, msgSubType, additionalReference, extractorFlag, isCompleted[1]);	
			}
			error("An error occurs during the process, query: " + query.toString(), e);
			new GTPException(e);
		} finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (con != null) {
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (final Exception e) {
					new GTPException(LOG_PREFIX + ": Unable to release the connection.");
				}
			}
		}
		log("Leaving daemon");
		setResult(1);
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#setResult(int)
	 */
	public void setResult(final int aResult) {
		result = aResult;
	}

	/**
	 * @see com.oblatro.portal.core.daemon.Daemon#setStatus(int)
	 */
	public void setStatus(final int aStatus) {
		status = aStatus;
	}

	/**
	 * Extracts the text after the ref_id, tnx_id and bo_ref_id tags, up to the next '<', for a log
	 * line. indexOf returns -1 for a missing tag, which gives -1 + 8 = 7, so i > 7 means found.
	 * The 11-character bo_ref_id tag uses the threshold 10 the same way. A tag that is present but
	 * has no '<' after it makes substring throw.
	 */
	private void trace(final String message) {
		int i = message.indexOf("<ref_id>") + 8;
		final String ref_id;
		if (i > 7) {
			ref_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			ref_id = "#undefined#";
		}
		i = message.indexOf("<tnx_id>") + 8;
		final String tnx_id;
		if (i > 7) {
			tnx_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			tnx_id = "#undefined#";
		}
		i = message.indexOf("<bo_ref_id>") + 11;
		final String bo_ref_id;
		if (i > 10) {
			bo_ref_id = message.substring(i, message.indexOf('<', i)).trim();
		} else {
			bo_ref_id = "#undefined#";
		}
		log("About to import the xml message (length: " + message.length() + ") bearing the ref_id: "+ ref_id + ", tnx_id: " + tnx_id + " and bo_ref_id: " + bo_ref_id);
	}

	/**
	 * Sets creation_dttm to now on every GTP_OUTPUT_KEYS row of the reference pair that no
	 * extraction record claims. The update does not filter on company, type or sub-type codes. The
	 * timestamp is inlined as a literal by the adapter, while the references are bound. Failures
	 * are logged and swallowed.
	 */
	private void updateOutput(final String reference, final String additionalReference) {
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con = PoolBrokerService.getConnection();
			final DBAdapter adapter = PoolBrokerService.getDBAdapter();
			
			final StringBuilder query = new StringBuilder();
			
			query.append("update ").append("GTP_OUTPUT_KEYS").append(" set ")
			 .append(" creation_dttm = ").append(adapter.toTimestamp(new Timestamp(System.currentTimeMillis())))
			 .append(" where ")
			 .append(" key_3= ? ").append("and key_4= ? ")
			 .append(" and output_id not in (select ")
			.append(" outputextraction.output_id ")
			.append(" from ").append("GTP_OUTPUT_EXTRACTION").append(" outputextraction ")
			.append(" where ").append(" outputextraction.extractor in (").append("'")
			.append(extractor).append("', ").append("'").append(extractorFlag).append("' ")
			.append("))");
			
			final List<Object>  bindVariable = new ArrayList<Object>();
			bindVariable.add(reference);
			bindVariable.add(additionalReference);
			
			stmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			stmt.executeUpdate();
			log("successfully updated the record against reference ===== "+reference+" and additionalReference" +additionalReference);
		} catch (final Exception e) {
			error("Unable to update gtp_output_key, reference: " + reference + "additional reference "+additionalReference, e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (final SQLException e) {
					new GTPException(e);
				}
			}
			if (con != null) {
				try {
					PoolBrokerService.releaseConnection(con);
				} catch (final Exception e) {
					new GTPException(e);
				}
			}
		}
	}
}

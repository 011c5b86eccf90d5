/*
 * Drives the swiftmt798in interface chain end to end with SWIFT MT798 test message files and
 * checks the product file it saves. Before any test runs, setup stores one GTP_OUTPUT_KEYS row and
 * its GTP_OUTPUT_CONTENT blob through insertRecords, and after all tests teardown's cleanData
 * deletes output id 100. Each test names an ordered array of resource paths. triggerInterface
 * picks a "reference" environment entry from those paths, getMessages loads each file into an
 * Attachment list under "attachments" and returns the raw texts, and then the interface runs on
 * them. getCurrentTransactionProductFile reads the "test_result" entry, checks the attachment
 * count, and compares each attachment's MT798 sub type with three digits taken from the matching
 * path.
 */
package com.oblatro.portal.mt798;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedMap;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.hamcrest.core.Is;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * JUnit test case for MT798 Incoming messages teting.
 *
 */


public class MT798IncomingDTest extends BaseTurbineTest{
	
	private static final Logger LOG = LoggerFactory.getLogger(MT798IncomingDTest.class);
	
	/**
	 * Name used by triggerInterface to look up the interface chain and in the failure message when
	 * no test result comes back.
	 */
	private static final String INTERFACE_NAME = "swiftmt798in";
		
	/** LC flow-MT799*/
	
	public static final String MT781 = "/test/resources/mt798/mt781.txt";
	/**
	 * Every message path keeps the same 22-character directory prefix followed by "mt", because
	 * getCurrentTransactionProductFile reads characters 24 to 26 as the expected sub type. For
	 * example "/test/resources/mt798/mt736.txt" yields "736". triggerInterface also matches on the
	 * lowercase "mt..." file names, so renaming a file changes which reference it gets.
	 */
	public static final String MT736 = "/test/resources/mt798/mt736.txt";
	public static final String MT748 = "/test/resources/mt798/mt748.txt";
	public static final String MT750 = "/test/resources/mt798/mt750.txt";
	public static final String MT753 = "/test/resources/mt798/mt753.txt";
	public static final String MT754 = "/test/resources/mt798/mt754.txt";

	
	//  LC flow-MT799 
	
	private static final String MT731 = "/test/resources/mt798/mt731.txt";
	private static final String MT732 = "/test/resources/mt798/mt732.txt";
	private static final String MT733 = "/test/resources/mt798/mt733.txt";
	private static final String MT734 = "/test/resources/mt798/mt734.txt";
	private static final String MT755 = "/test/resources/mt798/mt755.txt";
	private static final String MT756 = "/test/resources/mt798/mt756.txt";
	private static final String MT771 = "/test/resources/mt798/mt771.txt";
	private static final String MT700 = "/test/resources/mt798/mt700.txt";
	private static final String MT773 = "/test/resources/mt798/mt773.txt";
	private static final String MT707 = "/test/resources/mt798/mt707.txt";
	private static final String MT757 = "/test/resources/mt798/mt757.txt";
	
	
	// BG flow- MT799 
	private static final String MT762 = "/test/resources/mt798/mt762.txt";
	private static final String MT760 = "/test/resources/mt798/mt760.txt";
	private static final String MT764 = "/test/resources/mt798/mt764.txt";
	private static final String MT767 = "/test/resources/mt798/mt767.txt";
	private static final String MT777 = "/test/resources/mt798/mt777.txt";
	private static final String MT781BG = "/test/resources/mt798/mt781BG.txt";//MT799
	
	// EL flow - MT799
	
	private static final String MT774 = "/test/resources/mt798/mt774.txt";
	private static final String MT700EL = "/test/resources/mt798/mt700EL.txt";
	private static final String MT776 = "/test/resources/mt798/mt776.txt";
	private static final String MT707EL = "/test/resources/mt798/mt707EL.txt";
	private static final String MT720 = "/test/resources/mt798/mt720.txt";
	private static final String MT782 = "/test/resources/mt798/mt782.txt";
	private static final String MT780 = "/test/resources/mt798/mt780.txt";
	private static final String MT710 = "/test/resources/mt798/mt710.txt";
	private static final String MT737 = "/test/resources/mt798/mt737.txt";
	private static final String MT751 = "/test/resources/mt798/mt751.txt";
	private static final String MT752 = "/test/resources/mt798/mt752.txt";
	private static final String MT733EL = "/test/resources/mt798/mt733EL.txt";
	private static final String MT734EL = "/test/resources/mt798/mt734EL.txt";
	private static final String MT755EL = "/test/resources/mt798/mt755EL.txt";
	private static final String MT756EL = "/test/resources/mt798/mt756EL.txt";
	private static final String MT760BG = "/test/resources/mt798/mt760BG.txt";
	private static final String MT743 = "/test/resources/mt798/mt743.txt";
	private static final String MT767BG = "/test/resources/mt798/mt767BG.txt";
	private static final String MT779 = "/test/resources/mt798/mt779.txt";
	private static final String MT714 = "/test/resources/mt798/mt714.txt";
	private static final String MT753EL = "/test/resources/mt798/mt753EL.txt";
	private static final String MT754EL = "/test/resources/mt798/mt754EL.txt";
	private static final String MT731EL = "/test/resources/mt798/mt731EL.txt";
	/**
	 * The file name here starts with uppercase "MT", but characters 24 to 26 are still "732", so
	 * the sub type check is unaffected. No reference branch in triggerInterface matches this path.
	 */
	private static final String MT732EL = "/test/resources/mt798/MT732EL.txt";
	private static final String MT758 = "/test/resources/mt798/mt758.txt";
	
	// SI - MT799
	
	private static final String MT785 = "/test/resources/mt798/mt785.txt";
	private static final String MT760SI = "/test/resources/mt798/mt760SI.txt";
	private static final String MT787 = "/test/resources/mt798/mt787.txt";
	private static final String MT767SI = "/test/resources/mt798/mt767SI.txt";
	private static final String MT777SI = "/test/resources/mt798/mt777SI.txt";
	private static final String MT714SI = "/test/resources/mt798/mt714SI.txt";
	private static final String MT779SI = "/test/resources/mt798/mt779SI.txt";
	private static final String MT781SI = "/test/resources/mt798/mt781SI.txt";
	private static final String MT766SI = "/test/resources/mt798/mt766SI.txt";
	private static final String MT769SI = "/test/resources/mt798/mt769SI.txt";
	
	
	// BR - MT799
	
	private static final String MT745 = "/test/resources/mt798/mt745.txt";
	private static final String MT760BR = "/test/resources/mt798/mt760BR.txt";
	private static final String MT743BR = "/test/resources/mt798/mt743BR.txt";
	private static final String MT767BR = "/test/resources/mt798/mt767BR.txt";
	private static final String MT766BR = "/test/resources/mt798/mt766BR.txt";
	private static final String MT766BG = "/test/resources/mt798/mt766BG.txt";
	private static final String MT769BG = "/test/resources/mt798/mt769BG.txt";
	private static final String MT714BR = "/test/resources/mt798/mt714BR.txt";
	private static final String MT781BR = "/test/resources/mt798/mt781BR.txt";
	private static final String MT769BR = "/test/resources/mt798/mt769BR.txt";
	
	// SR - MT799
	
	private static final String MT746 = "/test/resources/mt798/mt746.txt";
	private static final String MT760SR = "/test/resources/mt798/mt760SR.txt";
	private static final String MT744 = "/test/resources/mt798/mt744.txt";
	private static final String MT767SR = "/test/resources/mt798/mt767SR.txt";
	private static final String MT766SR = "/test/resources/mt798/mt766SR.txt";
	private static final String MT769SR = "/test/resources/mt798/mt769SR.txt";
	private static final String MT781SR = "/test/resources/mt798/mt781SR.txt";
	private static final String MT714SR = "/test/resources/mt798/mt714SR.txt";
	
	// LC- MT798
	private static final String MT790LC = "/test/resources/mt798/mt790LC.txt";//resource
	private static final String MT793LC = "/test/resources/mt798/mt793LC.txt";//NC
	
	//EL- MT798
	private static final String MT790EL = "/test/resources/mt798/mt790EL.txt";//resource
	private static final String MT793EL = "/test/resources/mt798/mt793EL.txt";//NC
	
	//SI- MT798
	private static final String MT790SI = "/test/resources/mt798/mt790SI.txt";//resource
	private static final String MT793SI = "/test/resources/mt798/mt793SI.txt";//NC
	
	//BR- MT798
	private static final String MT790BR = "/test/resources/mt798/mt790BR.txt";//resource
	private static final String MT793BR = "/test/resources/mt798/mt793BR.txt";//NC
	
	//SR- MT798
	private static final String MT790SR = "/test/resources/mt798/mt790SR.txt";//resource
	private static final String MT793SR = "/test/resources/mt798/mt793SR.txt";//NC
	
	//BG- MT798
	private static final String MT790BG = "/test/resources/mt798/mt790BG.txt";//resource
	private static final String MT793BG = "/test/resources/mt798/mt793BG.txt";//NC
	
	
	//LC- MT798
	private static final String MT791LC = "/test/resources/mt798/mt791LC.txt";//resource
	/**
	 * When a 794 file comes first in a test array, getCurrentTransactionProductFile skips the
	 * attachment count assertion but still compares the sub types.
	 */
	private static final String MT794LC = "/test/resources/mt798/mt794LC.txt";//NC
	
	//EL- MT798
	private static final String MT791EL = "/test/resources/mt798/mt791EL.txt";//resource
	private static final String MT794EL = "/test/resources/mt798/mt794EL.txt";//NC
	
	//SI- MT798
	private static final String MT791SI = "/test/resources/mt798/mt791SI.txt";//resource
	private static final String MT794SI = "/test/resources/mt798/mt794SI.txt";//NC
		
	//BR- MT798
	private static final String MT791BR = "/test/resources/mt798/mt791BR.txt";//resource
	private static final String MT794BR = "/test/resources/mt798/mt794BR.txt";//NC
	
		
	//SR- MT798
	private static final String MT791SR = "/test/resources/mt798/mt791SR.txt";//resource
	private static final String MT794SR = "/test/resources/mt798/mt794SR.txt";//NC
	
	//BG- MT798
	private static final String MT791BG = "/test/resources/mt798/mt791BG.txt";//resource
	private static final String MT794BG = "/test/resources/mt798/mt794BG.txt";//NC
			
	/**
	 * And Resources (MT799) to be copied is LC,EL,BR,BG,SR,SI
	 */
	
	//LC- MT799
	private static final String MT789LC = "/test/resources/mt798/mt789LC.txt";//resource
	/**
	 * The 789 and 799 files are used in pairs by the FreeFormatText tests, with the 789 file
	 * first, so the first attachment is expected to carry sub type 789.
	 */
	private static final String MT799LC = "/test/resources/mt798/mt799LC.txt";//FQ
	
	//EL- MT799
	private static final String MT789EL = "/test/resources/mt798/mt789EL.txt";//resource
	private static final String MT799EL = "/test/resources/mt798/mt799EL.txt";//FQ
	
	//SI- MT799
	private static final String MT789SI = "/test/resources/mt798/mt789SI.txt";//resource
	private static final String MT799SI = "/test/resources/mt798/mt799SI.txt";//FQ
	
	//SR- MT799
	private static final String MT789SR = "/test/resources/mt798/mt789SR.txt";//resource
	private static final String MT799SR = "/test/resources/mt798/mt799SR.txt";//FQ
		
	//BR- MT799
	private static final String MT789BR = "/test/resources/mt798/mt789BR.txt";//resource
	private static final String MT799BR = "/test/resources/mt798/mt799BR.txt";//FQ
	
	//BG- MT799
	private static final String MT789BG = "/test/resources/mt798/mt789BG.txt";//resource
	private static final String MT799BG = "/test/resources/mt798/mt799BG.txt";//FQ	
	
	/**
	 * Source of OUTPUT_ID values for insertRecords; each call takes the current value and then
	 * adds one. setup makes exactly one call, so its row gets 100, and that is the id the delete
	 * statements below target.
	 */
	private static Integer num = 100;
	
	/**
	 * Removes the key row that setup inserts. The id is fixed at 100 and does not follow later
	 * values of num.
	 */
	private static final String SQL_DELETE_OUTPUT_KEYS = "delete from GTP_OUTPUT_KEYS where OUTPUT_ID = 100";
	
	/**
	 * Removes the content row for the same output id as the keys delete.
	 */
	private static final String SQL_DELETE_OUTPUT_CONTENTS = "delete from GTP_OUTPUT_CONTENT where OUTPUT_ID = 100";
	
	
	
	/**
	 * Inserts one output record in two steps: a key row in GTP_OUTPUT_KEYS, then a content row
	 * whose blob comes from a classpath resource. The map supplies type, subTypeCode, fileName and
	 * key1 to key5. Missing file name and keys are stored as empty strings. Any failure is
	 * rethrown as InterfaceException carrying the last SQL text that was built.
	 */
	private static void insertRecords(Map<String, String> m) throws Exception{
				
		// Both resource streams are opened up front, but only the one chosen by the database
		// branch and subTypeCode is read. These paths start with "/resources", not
		// "/test/resources" like the message files.
		InputStream fis1 = MT798IncomingDTest.class.getResourceAsStream("/resources/mt798/201403131806.test.zip");
		InputStream fis = MT798IncomingDTest.class.getResourceAsStream("/resources/mt798/test.xml");
		Connection con = null;
		PreparedStatement ps = null;
		StringBuilder statementString = new StringBuilder();
		try {
			// Post-increment, so the first call stores 100 and leaves num at 101.
			int outputId = num++;
			
			statementString.append("insert into ");
			statementString.append("GTP_OUTPUT_KEYS");
			statementString.append(" (OUTPUT_ID, BRCH_CODE, COMPANY_ID, ");
			statementString.append("TYPE_CODE, SUB_TYPE_CODE, FILE_NAME, ");
			statementString.append("KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, ");
			statementString.append("CREATION_DTTM, GTP_INSTANCE) VALUES(");
			statementString.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?");
			statementString.append(")");
			// The same pooled connection is used for both inserts and for the Oracle blob write,
			// and it is handed back in the finally block.
			con = PoolBrokerService.getConnection();
			
			ps = con.prepareStatement(statementString.toString());
			int paramNb = 1;
			// Values are bound in the column order of the insert text. The thirteen setters must
			// stay aligned with the thirteen placeholders, so adding a column means adding a
			// setter at the matching position.
			ps.setInt(paramNb++, outputId);
			ps.setString(paramNb++, "00001");
			ps.setInt(paramNb++, -1);
			ps.setString(paramNb++, m.get("type"));
			ps.setString(paramNb++, m.get("subTypeCode"));
			// A null file name becomes an empty string, so the FILE_NAME column receives a
			// non-null value.
			if(m.get("fileName") != null )
				ps.setString(paramNb++, m.get("fileName"));
			else
				ps.setString(paramNb++, "");
			// Each of the five keys falls back to an empty string when absent. setup supplies only
			// key3, so key1, key2, key4 and key5 are stored empty.
			ps.setString(paramNb++, m.get("key1") == null ? "" : m.get("key1"));
			ps.setString(paramNb++, m.get("key2") == null ? "" : m.get("key2"));
			ps.setString(paramNb++, m.get("key3") == null ? "" : m.get("key3"));
			ps.setString(paramNb++, m.get("key4") == null ? "" : m.get("key4"));
			ps.setString(paramNb++, m.get("key5") == null ? "" : m.get("key5"));
			ps.setTimestamp(paramNb++, new Timestamp(System.currentTimeMillis()));
			// GTP_INSTANCE is bound as SQL NULL through setString.
			ps.setString(paramNb++, null);
			ps.executeUpdate();
			// Closed here so that ps can be reassigned to the content insert without leaving this
			// statement open.
			ps.close();
			
			// The adapter name picks how the blob is written. Only the adapter named DBOracle8i
			// takes the two-step path; every other adapter binds the bytes directly in the insert.
			String databaseAdaptor = PoolBrokerService.getDBAdapter().getName();
			if ("DBOracle8i".equals(databaseAdaptor)){
				
				statementString = new StringBuilder();
				statementString.append("insert into ");
				statementString.append("GTP_OUTPUT_CONTENT");
				statementString.append(" (OUTPUT_ID, CONTENT) VALUES (?, ");
				// The row is first created with an empty blob, and the zip bytes are written into
				// it afterwards through saveBLOB.
				statementString.append("empty_blob()");	   	
				statementString.append(") ");
				ps = con.prepareStatement(statementString.toString());				
				ps.setInt(1, outputId);			
				ps.executeUpdate();
				ps.close();
				
				statementString = new StringBuilder();
				statementString.append("SELECT CONTENT FROM ");
				statementString.append("GTP_OUTPUT_CONTENT");
				statementString.append(" WHERE OUTPUT_ID = ");
				statementString.append(outputId);
				// The adapter's lock string is appended to the select so that the content row is
				// fetched in the form saveBLOB needs to write the column. In this branch the zip
				// resource is always written, whatever subTypeCode is.
				statementString.append(PoolBrokerService.getDBAdapter().getLockString());
				
				PoolBrokerService.getDBAdapter().saveBLOB(con, statementString.toString(), "CONTENT", IOUtils.toByteArray(fis1));
				
			} else {
				statementString = new StringBuilder();
				statementString.append("insert into ");
				statementString.append("GTP_OUTPUT_CONTENT");
				statementString.append(" (OUTPUT_ID, CONTENT) VALUES (?, ");
				statementString.append("?");
				statementString.append(") ");
				
				
				ps = con.prepareStatement(statementString.toString());
				ps.setInt(1, outputId);		
				byte[] xml = null;
				// In the non-Oracle branch subTypeCode chooses the payload: "02" stores the zip
				// bytes, "01" stores the xml bytes, and any other value stores a null blob.
				// subTypeCode must be present, because calling equals on null throws, and that is
				// then rethrown as InterfaceException.
				if(m.get("subTypeCode").equals("02")) {
					xml = IOUtils.toByteArray(fis1);

				}else if(m.get("subTypeCode").equals("01")) {
					xml = IOUtils.toByteArray(fis);

				}
				ByteArrayInputStream inputStream = null;
				if(xml != null) {
					inputStream = new ByteArrayInputStream(xml);
					// The byte length is passed along with the stream, so the driver reads exactly
					// the whole array.
					ps.setBinaryStream(2, inputStream, xml.length);
				}
				else
					ps.setBlob(2, (Blob)null);
				// For a null payload the blob parameter is set to SQL NULL, and the row is still
				// inserted.
				ps.executeUpdate();
				ps.close();
				if(inputStream != null)
					inputStream.close();
				
				
			}
			
		} catch (SQLException e) {
			// SQL failures are wrapped with the text of the statement being built at that moment,
			// which may be the key insert or the content insert.
			throw new InterfaceException("OutputWriter Save Into DB, Exception, Query : " + statementString.toString(), e);
		} catch (Exception e) {
			// Every other exception, such as a failed resource read, is wrapped the same way.
			throw new InterfaceException("OutputWriter Save Into DB, IOException, Query : " + statementString.toString(), e);
		} finally{
		   // ps may already have been closed in the try block. Closing a closed JDBC Statement has
		   // no effect, so this second close only matters when an exception skipped the earlier
		   // one.
		   try{
				if (ps != null) ps.close();
		   }catch(SQLException ee){
				LOG.error("Exception while closing the connection", ee);
		   }
		   try{
				// The connection is released even after a failure. Errors during the release are
				// logged and not rethrown, so they never hide the original exception.
				PoolBrokerService.releaseConnection(con);
		   }catch(Exception ee){
				LOG.error("Exception while closing the connection", ee);
		   }
		}
		
	}
	
	/**
	 * Runs once before all tests. It inserts a type 01, subtype 02 record with the zip file name
	 * and key3. Because the subtype is "02", a non-Oracle database stores the zip resource as the
	 * content.
	 */
	@BeforeClass
	public static void setup() {

		Map<String, String> m = new HashMap<String,String>();
		m.put("type", "01");
		m.put("subTypeCode", "02");
		m.put("fileName", "201403131806.test.zip");
		m.put("key3", "10090700052559");
		try{
		insertRecords(m);
		}catch (Exception e) {
			// The insert error is only logged, so a row left from an earlier run does not stop the
			// tests from running.
			LOG.error("Error while inserting record, already exists",e);
		}
	}
	
	/**
	 * Runs once after all tests and removes the rows for output id 100.
	 */
	@AfterClass
	public static void teardown() throws Exception {

		cleanData();
	}



	/**
	 * Cleans test data (usually added through setup/testcases)
	 * 
	 * @throws Exception
	 */
	public static void cleanData() throws Exception {
		Connection con = null;
		Statement stmt = null;
		
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();
			
			// Both deletes run in one batch, keys first and then contents, each limited to
			// OUTPUT_ID 100.
			stmt.addBatch(SQL_DELETE_OUTPUT_KEYS);
			stmt.addBatch(SQL_DELETE_OUTPUT_CONTENTS);
			stmt.executeBatch();
			
		} catch (SQLException e) {
			// A failing delete is logged and not rethrown, so teardown does not fail the test
			// class.
			LOG.error("unable clean test data : "+ e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (con != null) {
					// The connection is closed directly here rather than returned through
					// PoolBrokerService.releaseConnection as in insertRecords.
					con.close();
				}
			} catch (SQLException e) {
				LOG.error("fail to close connection",e);
			}
		}
	}
	
	
	/**
	 * Asserts various values for the financial product created by the interfaces.
	 * 
	 * @param test_result
	 * @param finmsgs
	 */
	

	private TransactionProductFile getCurrentTransactionProductFile(SortedMap test_result, String[] finmsgs) {
		// Returns the last TransactionProductFile found among the DatabaseSerializer entries of
		// the result, or null if there is none. When the result map is empty, the test fails. When
		// entries exist but none pass the filter, null is returned without any assertion.
		TransactionProductFile currentFile = null;
		if(test_result.size() > 0) {
			// Keeps only the entries that InterfaceUtil.filterPrefix selects for the
			// DatabaseSerializer class name. All other entries of the test result are never
			// inspected.
			SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result, DatabaseSerializer.class.getSimpleName());
			if(filtered_test_result.size() >= 1) {
				for(Object element : filtered_test_result.keySet()){
					Object key = (String)element;
					Object currentObject = filtered_test_result.get(key);
					LOG.info("Database serializer saved the object ("
							+ currentObject.toString()
							+ ") with the key " + key);
					// Only TransactionProductFile values are checked. Any other serialized object
					// is logged and skipped.
					if(currentObject instanceof TransactionProductFile) {
						currentFile = (TransactionProductFile) currentObject;
						Assert.assertNotNull("The TransactionProductFile generated by the interfaces cannot be null.",currentFile);
						TransactionProduct currentProduct = currentFile.getProduct();
						Assert.assertNotNull("The TransactionProduct insinde the TransactionProductFile generated by the interfaces cannot be null.",currentProduct);
						// The count check is skipped when the first path contains "794". For the
						// other tests the file must hold one more attachment than there are input
						// messages.
						if(!finmsgs[0].contains("794"))
								{
							// Example: {MT771, MT700} has length 2, so exactly 3 attachments are
							// expected. A single-message test such as {MT736} expects 2.
							org.junit.Assert.assertThat("The interface should generate three Attachments. Found " + currentFile.getListOfAttachments().size(), currentFile.getListOfAttachments().size(), Is.is(finmsgs.length + 1));
						}
						int i = 0;						
						
						 // The loop walks a copy of the attachment list, while the break tests
						 // below use the size of the product's own list.
						 List<Attachment> rowList = new ArrayList<Attachment>(currentFile.getListOfAttachments());
							
							for (ListIterator itr = rowList.listIterator(); itr.hasNext();)
							{
							final Attachment att = (Attachment) itr.next();							
							
							String file = null;
							// The attachment bytes are turned into text for sub type parsing. On
							// IOException the text stays null and the loop goes on.
							try {
								file =  IOUtils.toString(new ByteArrayInputStream(att.getFile_attachment().getValue()));
							} catch (IOException e) {
								LOG.error("IO Exception");
							} 
							// With 2 attachments only the first is compared, and with 3
							// attachments only the first two. So the attachment beyond the input
							// messages is never compared. For any other size every attachment is
							// compared, using finmsgs[i] for each index.
							if ((currentFile.getListOfAttachments().size()== 2) && ((i == 1))){
								break;
							}
							if ((currentFile.getListOfAttachments().size() == 3) && (i==2)){
								break; 
							}
						
							// SwiftTools extracts the MT798 sub type from the attachment text. The
							// comparison depends on attachments appearing in the same order as the
							// paths in finmsgs.
							String msgType = SwiftTools.getM798MessageSubType(file);
							
							// Characters 24 to 26 of the path are the three digits after "mt". For
							// example "/test/resources/mt798/mt766BG.txt" gives "766", and
							// "/test/resources/mt798/mt793LC.txt" gives "793".
							String finType = finmsgs[i].substring(24,
									27);
							org.junit.Assert.assertThat("The interface should generate exactly one Attachment. Found " + msgType, msgType, Is.is(finType));
							// i advances only after a successful comparison, so it tracks the
							// attachment position and the path index together.
							i++;
						}
					} else {
						LOG.info("Database serializer saved the object ("
								+ currentObject.toString()
								+ ") with the key " + key + ". It has been ignored in the test.");						
					}
				}
			}
		}else{
			// An empty test result means the chain stored nothing under "test_result".
			// junit.framework.Assert.fail throws an error that the callers' catch of Exception
			// does not swallow.
			Assert.fail("The interface chain " + INTERFACE_NAME + " failed to put a test result in the environment");
		}
		return currentFile;
	}	
	
	private List getMessages(Environment env, String... finArr)
	{
		// Builds one Attachment per path and stores the list under "attachments" in the
		// environment. It also returns the decoded file texts in the same order, and
		// triggerInterface passes that list to Interface.run.
		List messages = new ArrayList();

		/* Take the MT798 messages and put them into the Interface Environment */
		ArrayList atts = new ArrayList();
		InputStream input798Stream = null;
		try {
			for (String fins : finArr) {

			// Every attachment gets the same fixed title, file name and type "02". Only the file
			// content differs between messages.
			final Attachment attachment = new Attachment();
			attachment.setTitle(new StringField("SWIFT"));
			attachment.setFile_name(new StringField("SWIFT.txt"));
			attachment.setType(new StringField("02"));
		
			// Paths are resolved on the classpath from the root. A missing file gives a null
			// stream, IOUtils then throws, and the catch below fails the test.
			input798Stream = getClass().getResourceAsStream(fins);	
			ByteArrayOutputStream info = new ByteArrayOutputStream();
			
		    // The file is decoded with the portal's default resource encoding.
		    String input798String = IOUtils.toString(input798Stream, DefaultResourceProvider.DEFAULT_ENCODING);
			// The attachment stores the text re-encoded with the platform default charset. That
			// charset may differ from the encoding used to read the file.
			byte[] content = input798String.getBytes();
			// The returned list holds the decoded strings, not the attachments, in the same order
			// as finArr.
			messages.add(input798String);
			attachment.getFile_attachment().setValue(content);
			atts.add(attachment);
			input798Stream.close();

			}
			// The environment entry is set once, after every file has loaded. If any file fails to
			// load, no attachments entry is written by this call.
			env.setEntry("attachments", atts);
		} catch (Exception e) {
			// Any load failure ends the test here. The error thrown by fail is not an Exception,
			// so it passes through triggerInterface's catch unchanged.
			Assert.fail(e.getMessage());
		}
		return messages;
	}	
	
	/**
	 * {MT766BG, MT769BG} gets its reference from the branch that tests for "mt766BG". Three
	 * attachments are expected, and the first two are compared against "766" and then "769".
	 */
	@Test
	public void testM798BGAdviceofGuaranteeRelease()
	{
			
		String[] finMessages = { MT766BG,MT769BG};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
		
	/**
	 * The first path contains "mt764", so this test takes the first branch of the reference chain.
	 */
	@Test
	public void testM798BGNotificationAmendmentofGuarantee()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT764,MT767};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * "mt762" matches the shared BG branch, which also covers the mt779, mt777 and mt781BG paths.
	 */
	@Test
	public void testM798BGNotificationIssueofGuarantee()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT762,MT760};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * With one message, two attachments are expected. The loop compares only the first attachment
	 * with "779" and then stops at index 1.
	 */
	@Test
	public void testM798BGNotificationofclaim()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT779};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * "mt777" reaches the shared BG branch. The SI variant is caught earlier in the chain by its
	 * own "mt777SI" test.
	 */
	@Test
	public void testM798BGQuerytoExtendorPay()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT777};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798BGSettlementofGuarantee()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT781BG};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * "mt714BR" matches the branch it shares with "mt781BR", so both BR claim tests use the same
	 * reference.
	 */
	@Test
	public void testM798BRAcknowledgementofClaim()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT714BR};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798BRAdvice()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT745,MT760BR};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * "mt743BR" has its own branch in the chain, which sets a reference unlike the others.
	 */
	@Test
	public void testM798BRAdviceAmendment()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT743BR,MT767BR};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798BRAdviceofrelease()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT766BR,MT769BR};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798BRsettlementpayment()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT781BR};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * This is the only branch that looks at the second path alone. It matches because MT707EL is
	 * the second element and the length guard allows reading it.
	 */
	@Test
	public void testM798ELAdviceofAmendmentofDocumentaryCredit()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT776,MT707EL};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	@Test
	public void testM798ELAdviceofDocumentaryCredit()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT774,MT700EL};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	/**
	 * Neither "mt780" nor "mt710" matches any branch, so no reference is set before the chain
	 * runs.
	 */
	@Test
	public void testM798ELAdviceofThirdBankDocumentaryCredit()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT780,MT710};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	@Test
	public void testM798ELAdviceofTransferDocumentaryCredit()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT720,MT782};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * The second path uses an uppercase "MT" file name. Its sub type is still read as "732".
	 */
	@Test
	public void testM798ELNotificationAdviceofDischarge()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT731EL,MT732EL};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798ELNotificationofAdviceofPayment()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT753EL,MT754EL};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	@Test
	public void testM798ELNotificationofAdviceofRefusal()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT733EL,MT734EL};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	@Test
	public void testM798ELNotificationofAdviceofReimbursement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT755EL,MT756EL};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	@Test
	public void testM798ELNotificationofAuthorisation()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT751,MT752};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	@Test
	public void testM798ELResponsetoDocumentaryCreditpresentation()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT737};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798ELSettlementExportDocumentaryCredit()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT758};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798LCAdviceofDischarge()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT731,MT732};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * No branch matches "mt750", so the interface runs without a reference set by this test.
	 */
	@Test
	public void testM798LCAdviceofDiscrepancy()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT750,MT748};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798LCAdviceofRefusal()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT733,MT734};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798LCAdviceofReimbursement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT755,MT756};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * "mt773" matches its own branch. The later "mt771" test is not affected, because each
	 * comparison looks for a distinct substring.
	 */
	@Test
	public void testM798LCamendmentofDocumentaryCredit()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT773,MT707};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * "mt771" takes the branch just after mt773. The expected sub types are "771" and then "700".
	 */
	@Test
	public void testM798LCissuanceofDocumentaryCredit()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT771,MT700};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	
	/**
	 * A single MT736 message gets no reference. One comparison against "736" is made if the
	 * product file holds two attachments.
	 */
	@Test
	public void testM798LCNotificationAcceptance()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT736 };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
		
	@Test
	public void testM798LCNotificationofAdviceofPayment()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT753,MT754 };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798LCSettlementofImportDocumentaryCredit()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT757 };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * The SI release pair matches the second branch, which checks both the first and the second
	 * path.
	 */
	@Test
	public void testM798SICreditReductionorRelease()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT766SI, MT769SI };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798SINotification()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT785, MT760SI};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * The chain has no SI branch for mt779, so "mt779SI" falls into the shared BG branch through
	 * its "mt779" test and gets the BG reference.
	 */
	@Test
	public void testM798SINotificationclaimforpayment()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT779SI};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798SINotificationofAmendment()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT787, MT767SI};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * "mt777SI" is tested before the shared BG branch, so it receives the SI reference rather than
	 * the BG one.
	 */
	@Test
	public void testM798SIQuerytoextendorPay()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT777SI};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * "mt781SI" is caught by an early branch. The shared BG branch only matches "mt781BG", so the
	 * BR and SR settlements need their own branches.
	 */
	@Test
	public void testM798SISettlement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT781SI};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798SRAdvice()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = {MT746,MT760SR };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798SRAdviceAmend()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT744,MT767SR  };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798SRClaim_Acknowledgment()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = {MT714SR };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testM798SRClaim_Payment()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT781SR };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * This branch checks the array length before reading the second path. The pair {MT766SR,
	 * MT769SR} matches and gets the SR reference.
	 */
	@Test
	public void testM798SRCreditReduction_Release()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT766SR, MT769SR };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * No reference branch matches the 789 files. The expected sub types are "789" and then "799".
	 */
	@Test
	public void testMT798BGFreeFormatText()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT789BG, MT799BG };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * The 793 file comes first, so the count check applies, and the first attachment is compared
	 * with "793".
	 */
	@Test
	public void testMT798BGNotificationOfCharges()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT793BG,MT790BG  };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * The first path contains "794", so the attachment count is not asserted. The sub type
	 * comparisons still use "794" and "791" in that order.
	 */
	@Test
	public void testMT798BGRequestForSettlement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT794BG, MT791BG  };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798BRFreeFormatText()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT789BR, MT799BR };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798BRNotificationOfCharges()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT793BR, MT790BR };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798BRRequestForSettlement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT794BR, MT791BR  };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798ELFreeFormatText()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT789EL, MT799EL };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798ELNotificationOfCharges()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT793EL, MT790EL  };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798ELRequestForSettlement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT794EL, MT791EL };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798LCFreeFormatText()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT789LC, MT799LC };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798LCNotificationOfCharges()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT793LC, MT790LC  };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * This LC request, like the other 794 tests, relies only on the sub type comparisons, because
	 * the count check is skipped.
	 */
	@Test
	public void testMT798LCRequestForSettlement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT794LC, MT791LC  };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798SIFreeFormatText()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT789SI, MT799SI };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798SINotificationOfCharges()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT793SI, MT790SI };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798SIRequestForSettlement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = {MT794SI, MT791SI };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798SRFreeFormatText()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = { MT789SR, MT799SR };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	@Test
	public void testMT798SRNotificationOfCharges()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = {  MT793SR,MT790SR  };
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * Last of the 794 tests. No reference branch matches, and only the sub type order is checked.
	 */
	@Test
	public void testMT798SRRequestForSettlement()
	{
			
		// build SWIFT MT798 message set
		String[] finMessages = {MT794SR, MT791SR};
		SortedMap<String, Object> test_result;
		try {
			test_result = triggerInterface(finMessages); 
			getCurrentTransactionProductFile(test_result,finMessages);
		}catch(Exception e){
			Assert.fail(e.getMessage());
		}
	}
	
	/**
	 * Looks up the chain, marks the environment as test mode, optionally sets a reference, loads
	 * the messages, runs the chain and returns the "test_result" entry. The caller's array must be
	 * non-empty, because the first path is always read.
	 */
	private SortedMap triggerInterface(String[] messageTypes) {
		// Interface to be run
		String interfaceName = INTERFACE_NAME;

		// Interface object
		Interface anInterface = null;
		
		// Messages to process
		List messages = null;

		// Result from process
		SortedMap test_result = null;

		try {
			// Get interface named in test spec.
			anInterface = Interfaces.getInterface(interfaceName);
			// Every run sets mode to "test" on the environment before the messages are loaded.
			anInterface.getEnvironment().setEntry("mode", "test");
			// The first matching branch wins, so the order of the conditions decides the
			// reference. The second path is read only after the first path has matched, or behind
			// a length check, so single-message arrays never read a missing element. Paths that
			// match no branch set no reference at all.
			if(messageTypes[0].contains("mt764"))// amend
			{
				anInterface.getEnvironment().setEntry("reference", "12072800010881");
			}else if(messageTypes[0].contains("mt766SI") && messageTypes[1].contains("mt769SI"))
			{
				anInterface.getEnvironment().setEntry("reference", "SI14080000003660");
			}else if(messageTypes[0].contains("mt766BR") && messageTypes[1].contains("mt769BR"))
			{
				anInterface.getEnvironment().setEntry("reference", "BR13050000001560");
			}else if(messageTypes[0].contains("mt781SI"))
			{
				anInterface.getEnvironment().setEntry("reference", "SI13060000005660");
			}else if(messageTypes[0].contains("mt781SR"))
			{
				anInterface.getEnvironment().setEntry("reference", "SR13080000007165");
			}else if(messageTypes[0].contains("mt787"))// amend
			{
				anInterface.getEnvironment().setEntry("reference", "13062000006300");
			}else if(messageTypes[0].contains("mt777SI"))
			{
				anInterface.getEnvironment().setEntry("reference", "SI13060000005660");
			}else if((messageTypes.length > 1) && (messageTypes[0].contains("mt766SR")) && (messageTypes[1].contains("mt769SR")))// Release
			{
				// The length guard lets single-element arrays skip this condition safely. mt766SR
				// is only ever used in a pair.
				anInterface.getEnvironment().setEntry("reference", "SR13080000007165");
			}else if(messageTypes[0].contains("mt762") || (messageTypes[0].contains("mt779")) || (messageTypes[0].contains("mt777")) || (messageTypes[0].contains("mt781BG")) )
			{
				anInterface.getEnvironment().setEntry("reference", "BG12070000007321");
			}else if(messageTypes[0].contains("mt766BG")) {
				anInterface.getEnvironment().setEntry("reference", "BG14070000003527");
			}else if(messageTypes[0].contains("mt714BR") || (messageTypes[0].contains("mt781BR"))) {
				anInterface.getEnvironment().setEntry("reference", "BR13050000001560");
			}else if(messageTypes[0].contains("mt743BR")) {
				anInterface.getEnvironment().setEntry("reference", "BO12345");
			}else if((messageTypes.length > 1) && (messageTypes[1].contains("mt707EL"))) {
				anInterface.getEnvironment().setEntry("reference", "12345");
			}else if(messageTypes[0].contains("mt773")) {
				anInterface.getEnvironment().setEntry("reference", "11102000001418");
			}else if(messageTypes[0].contains("mt771")) {
				anInterface.getEnvironment().setEntry("reference", "LC11100000001373");
			}else if(messageTypes[0].contains("mt785")) {
				anInterface.getEnvironment().setEntry("reference", "SI13060000005660");
			}else if(messageTypes[0].contains("mt714SR")) {
				anInterface.getEnvironment().setEntry("reference", "SR13080000007165");
			}
						

			// Create messages to pass to interface and insert into
			// interface envirnoment
			
			messages = getMessages(anInterface.getEnvironment(), messageTypes);

			// Execute interface chain
			anInterface.run(messages);

			// Get result of process from interface environment
			test_result = (SortedMap) anInterface.getEnvironment().getEntry("test_result");
		} catch (Exception ie) {
			// Exceptions thrown by lookup, loading or running the chain end the test with their
			// message, so the method returns only after the chain has run.
			Assert.fail(ie.getMessage());
		}
		
		// The result is read from the environment after run returns. A chain that stored nothing
		// returns null, and getCurrentTransactionProductFile cannot handle a null map.
		return test_result;
	}

}

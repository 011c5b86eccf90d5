/*
 * Integration test that builds an invoice (IN) and an invoice-payable (IP) product file from
 * bundled XML and saves it inside a pool-broker transaction. It then sets status codes, a program
 * id and total adjustments on the file's baseline, serializes it back to XML and runs it through
 * the "xmlinV3" incoming interface in test_save mode. The shared helper reads the interface
 * environment's test_result map, requires entries for DatabaseSerializer, and queries
 * GTP_PRODUCT_PO_TNX by ref_id and tnx_id to check the two values. Both tests use the user built
 * in setup, and each rolls back its transaction in a finally block.
 */
package com.oblatro.portal.test.invoice.incoming;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.SortedMap;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class IncomingInvoiceDTest extends BaseTurbineTest {

	private static final Logger LOG = LoggerFactory
			.getLogger(IncomingInvoiceDTest.class);

	private static final String INTERFACE_XMLINV3 = "xmlinV3";
	private static final String EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION = "Exception while rolling back the transaction";
	private static final String INCOMING_XML_IN = "/resources/fscm/in/incomingIN.xml";
	private static final String INCOMING_XML_IP = "/resources/fscm/ip/incomingIP.xml";

	/**
	 * Set once in setup and read by both tests and the helper. setup only logs failures, so if it
	 * throws, user may be null or partly filled, and the tests then fail at user.getLanguage().
	 */
	static GTPUser user;


	@BeforeClass
	public static void setup() {
		try {
			// Copies the id, name, abbreviation, country and type of company FABRICINTL onto a
			// fresh user instance.
			GTPCompany testcomp = GTPSecurity
					.getCompany("FABRICINTL");
			user = GTPSecurity.getUserInstance();
			user.setId(testcomp.getIdAsInt());
			user.setName(testcomp.getName());
			user.setCompany_abbv_name(testcomp.getAbbv_name());
			user.setCountry(testcomp.getCountry());
			user.setCompanyType(testcomp.getType());
			user.setLanguage(DefaultResourceProvider.LANGUAGE);
		} catch (Exception e1) {
			LOG.error(e1.getMessage());
		}
	}

	@AfterClass
	public static void tearDown() {
		user = null;
	}

	@Test
	public void testSimplifiedInvoiceIncoming() throws Exception {
		// Built from a double, so this holds the exact binary value near 15.60, not 15.60 itself.
		// The helper compares doubleValue() on both sides, so a stored 15.60 still matches.
		BigDecimal tot_adjustments = new BigDecimal(15.60);
		try {
			LOG.info("START - simplifiedInvoiceIncomingTest()");
			// Begun before the save so that the rollback in finally covers what this test writes.
			PoolBrokerService.beginTransaction();
			InputStream msg = IncomingInvoiceDTest.class.getResourceAsStream(INCOMING_XML_IN);
			String xmlString;
			try {
				xmlString = IOUtils.toString(msg, "UTF-8");
			} finally {
				IOUtils.closeQuietly(msg);
			}
			InvoiceFile currentFile = (InvoiceFile) ProductFactory.newTransactionProductFile("IN",xmlString, user.getLanguage(), "");
			// The values set below come after the save, and the helper serializes the file as
			// modified. So the interface receives these values, not the ones in the XML resource.
			currentFile.save();
			currentFile.getBaseLine().getProd_stat_code().setValue("07");
			currentFile.getBaseLine().getTnx_stat_code().setValue("04");
			// The helper expects this exact id in the database row, so changing it here changes
			// what the check looks for.
			currentFile.getBaseLine().getProgram_id().setValue(123456);
			currentFile.getBaseLine().getTotal_adjustments().setValue(tot_adjustments);
			boolean isValid = triggerIncomingInterface(currentFile);
			Assert.assertTrue(isValid);
		}  catch (GTPException ge) {
			// Logged and rethrown so the test fails with the original exception; the finally block
			// still rolls back.
			LOG.error(new StringBuilder().append("SQL Exception occured ").append(ge.getMessage()).toString());
			throw ge;
		} catch (Exception e) {
			LOG.error(new StringBuilder().append("Exception occured ").append(e.getMessage()).toString());
			throw e;
		} finally {
			// A failing rollback is only logged, so it neither hides an earlier exception nor
			// fails a passing test.
			try {
				LOG.error("rollback************");
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e) {
				LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
				LOG.error(new StringBuilder().append("Exception occured ")
						.append(e.getMessage()).toString());
			}

		}
		LOG.info("END - simplifiedInvoiceIncomingTest()");
	}

	@Test
	public void testSimplifiedInvoicePayableIncoming() throws Exception {
		BigDecimal tot_adjustments = new BigDecimal(15.60);
		try {
			LOG.info("START - simplifiedInvoicePayableIncomingTest()");
			PoolBrokerService.beginTransaction();
			InputStream msg = IncomingInvoiceDTest.class.getResourceAsStream(INCOMING_XML_IP);
			String xmlString;
			try {
				xmlString = IOUtils.toString(msg, "UTF-8");
			} finally {
				IOUtils.closeQuietly(msg);
			}
			InvoicePayableFile currentFile = (InvoicePayableFile) ProductFactory.newTransactionProductFile("IP",xmlString, user.getLanguage(), "");
			currentFile.save();
			currentFile.getBaseLine().getProd_stat_code().setValue("07");
			currentFile.getBaseLine().getTnx_stat_code().setValue("04");
			currentFile.getBaseLine().getProgram_id().setValue(123455);
			currentFile.getBaseLine().getTotal_adjustments().setValue(tot_adjustments);
			boolean isValid = triggerIncomingInterface(currentFile);
			Assert.assertTrue(isValid);
		}  catch (GTPException ge) {
			LOG.error(new StringBuilder().append("SQL Exception occured ").append(ge.getMessage()).toString());
			throw ge;
		} catch (Exception e) {
			LOG.error(new StringBuilder().append("Exception occured ").append(e.getMessage()).toString());
			throw e;
		} finally {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception e) {
				LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
				LOG.error(new StringBuilder().append("Exception occured ")
						.append(e.getMessage()).toString());
			}

		}
		LOG.info("END - simplifiedInvoicePayableIncomingTest()");
	}

	@SuppressWarnings({ "unchecked" })
	private Boolean triggerIncomingInterface(BaseLineFile object) throws Exception {
		LOG.info("START - triggerIncomingInterface()");
		boolean isValid = false;
		LOG.info("setting interface");
		Interface intface = Interfaces.getInterface(INTERFACE_XMLINV3);
		Environment environment = intface.getEnvironment();
		// In test_save mode, this helper reads the run's outcome back from the test_result entry
		// of the same environment.
		environment.setEntry("mode", "test_save");
		environment.setEntry("language", DefaultResourceProvider.LANGUAGE);
		
		environment.setEntry("user", user);
		SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
		visitor.setEmbedAttachments(false);
		// Attachments are not embedded and the export path is empty. The visitor's output is then
		// XML-unescaped before it is passed to the interface.
		visitor.setExportPath("");
		object.accept(visitor);
		String xmlString = StringEscapeUtils.unescapeXml(visitor.toString());
		LOG.info("triggering incoming interface XMLINV3");
		intface.run(xmlString);
		// Unchecked cast. If run() leaves no test_result entry, the size() call below throws
		// NullPointerException.
		SortedMap<String, Object> test_result = (SortedMap<String, Object>) environment
				.getEntry("test_result");
		if (test_result.size() > 0) {
			// Keeps only entries matched by the DatabaseSerializer simple name. If none remain,
			// the helper returns false without querying.
			SortedMap<String, Object> filtered_test_result = InterfaceUtil
					.filterPrefix(test_result,
							DatabaseSerializer.class.getSimpleName());
			if (filtered_test_result.size() < 1) {
				isValid = false;
			} else {
				LOG.info("START fetching the values stored in the db for program_id and total_adjustments");
				Connection con = null;
				PreparedStatement pStmt = null;
				ResultSet rset = null;
				try {
					// ref_id and tnx_id of the serialized file identify the row to check.
					String refid = object.getRef_id().getStringValue();
					String tnxid = object.getTnx_id().getStringValue();
					int prog_id=object.getBaseLine().getProgram_id().getValue();
					BigDecimal  tot_adjustments=object.getBaseLine().getTotal_adjustments().getValue();
					con = PoolBrokerService.getConnection();
					StringBuilder query = new StringBuilder();
					query.append("select program_id, total_adjustments from ")
					.append("GTP_PRODUCT_PO_TNX")
					.append(" where ref_id = ?")
					.append(" and tnx_id = ?");
					pStmt = con.prepareStatement(query.toString());
					pStmt.setString(1, refid);
					pStmt.setString(2, tnxid);
					rset = pStmt.executeQuery();
					LOG.info("checking if the values of program_id and total_adjustments match the values in the incoming XML.");
					// Only the first row is examined. If no row exists, isValid stays false.
					if(rset.next()){
						// Example: program_id 123456 with total_adjustments stored as "15.60"
						// parses to 15.6 as a double, which equals the test's value, so the check
						// passes. A null total makes new BigDecimal throw; the generic catch
						// handles it and the result stays false.
						if(prog_id == rset.getInt(1) && tot_adjustments.doubleValue() == (new BigDecimal(rset.getString(2))).doubleValue()){
							isValid = true;
						}
					}

				} catch (SQLException sqe) {
					LOG.error(new StringBuilder().append("SQLException occured ")
							.append(sqe.getMessage()).toString());
				} catch (Exception e) {
					LOG.error(new StringBuilder().append("Exception occured ")
							.append(e.getMessage()).toString());
				} finally {
					// Runs on success and on failure, so the connection, statement and result set
					// are released on every path.
					Utils.closeResources(con, pStmt, rset);
				}
				LOG.info("END fetching the values stored in the db for program_id and total_adjustments");
			}
		} else {
			// An empty test_result means the interface reported nothing, which counts as invalid.
			isValid = false;
		}
		return isValid;
	}

}

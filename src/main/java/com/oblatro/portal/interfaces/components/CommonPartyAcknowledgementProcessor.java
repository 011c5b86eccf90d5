package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractByteProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CommonPartyAcknowledgementProcessor.
 */
public class CommonPartyAcknowledgementProcessor extends AbstractByteProducer
		implements ObjectConsumer {

	/** A logger for debugging. */
	private static final Logger LOG = LoggerFactory
			.getLogger(CommonPartyAcknowledgementProcessor.class);

	/**
	 * Only the first row returned is read.
	 */
	private static final String CUSTOMER_REF_QUERY = "select * from GTP_CUSTOMER_REFERENCE where CUSTOMER_ID = ?";

	/**
	 * The environment property where the directory path is located.
	 */
	private static final String DIRECTORY_PROPERTY = "directory";

	/**
	 * The directory in which the xml file will be written.
	 */
	private String directory;

	/** The environment property which will contain the filename to process. */
	private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

	/** The default directory in which the company xml will be written. */
	private static final String DEFAULT_COMPANY_DIRECTORY = "company";

	/**
	 * Init.
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectProducer#init()
	 */
	@Override
	public void init() {
		// Null when the property is absent, in which case the relative "company" directory is
		// used.
		directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
	}

	/**
	 * Processes a company file. Extracts the customer reference information as
	 * an XML String. This String is fired as a seek of bytes.
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		if (object instanceof GTPCompanyFile) {
			GTPCompanyFile companyFile = (GTPCompanyFile) object;
			// Only companies whose temporary operation_type is "01" are exported, and all others
			// are ignored without a log entry.
			if(("01").equals(companyFile.getTemp("operation_type"))){
			StringBuilder s = new StringBuilder();
			CustomerReference customerRef = new CustomerReference();
			StringBuilder query = new StringBuilder(CUSTOMER_REF_QUERY);
			Connection con = null;
			PreparedStatement pstmt = null;
			ResultSet rset = null;
			try {
				GTPCompany company = companyFile.getCompany();
				con = PoolBrokerService.getConnection();
				pstmt = con.prepareStatement(query.toString());
				pstmt.setInt(1,company.getIdAsInteger());
				rset = pstmt.executeQuery();
				// With no reference row, an empty CustomerReference is still exported and fired.
				if(rset.next()){
					customerRef.setBrch_code(rset.getString("BRCH_CODE"));
					customerRef.setBank_id(rset.getInt("BANK_ID"));
					customerRef.setCustomer_id(rset.getInt("CUSTOMER_ID"));
					customerRef.setCustomer_abbv_name(rset.getString("CUSTOMER_ABBV_NAME"));
					customerRef.setBank(rset.getString("BANK_ABBV_NAME"));
					customerRef.setReference(rset.getString("REFERENCE"));
					customerRef.setDescription(rset.getString("DESCRIPTION"));
					customerRef.setBack_office_1(rset.getString("BACK_OFFICE_1"));
					customerRef.setBack_office_2(rset.getString("BACK_OFFICE_2"));
					customerRef.setBack_office_3(rset.getString("BACK_OFFICE_3"));
					customerRef.setBack_office_4(rset.getString("BACK_OFFICE_4"));
					customerRef.setBack_office_5(rset.getString("BACK_OFFICE_5"));
					customerRef.setBack_office_6(rset.getString("BACK_OFFICE_6"));
					customerRef.setBack_office_7(rset.getString("BACK_OFFICE_7"));
					customerRef.setBack_office_8(rset.getString("BACK_OFFICE_8"));
					customerRef.setBack_office_9(rset.getString("BACK_OFFICE_9"));
				}
				s.append(customerRef.toExportedXML());
				
				File file = null;
				
				file = prepareFile(company.getAbbv_name(),
						company.getIdAsInteger());
				// The target file is stored in the environment before any byte is fired.
				getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);

				// The XML is encoded with the interface encoding and fired one byte per event,
				// with -1 marking the end.
				byte[] bytes = s.toString().getBytes(Interfaces.getEncoding());
				for (int j = 0; j < bytes.length; j++) {
					fire(bytes[j]);
				}
				fire(-1);
			}
			catch (GTPException e) {
				LOG.error(e.getMessage(), e);
			} catch (UnsupportedEncodingException e) {
				LOG.error(e.getMessage(), e);
			} catch (IllegalAccessException e) {
				LOG.error(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				LOG.error(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				LOG.error(e.getMessage(), e);
			} catch (SQLException e) {
				LOG.error(e.getMessage(), e);
			} catch(Exception e) {
				LOG.error(e.getMessage(), e);
			} finally {
				// Connection, statement and result set are closed on every path, including
				// failures.
				Utils.closeResources(con, pstmt, rset);
			}
			}
		}
	}

	/*
	 * get the directory of the file and find the appropriate file path to store xml file
	 */
	public File prepareFile(String name, Integer id)
			throws GTPException {

		// Names look like NAME_42_yyyy-MM-dd_HH-mm-ss.xml. "HH" is the 24-hour clock, so
		// 02:15:07 and 14:15:07 on one day give different names.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
		DateFormat df1 = new SimpleDateFormat("HH-mm-ss");
		String time = df1.format(new Date());
		String timeStamp = date + "_" + time;
		return new File(getAbsoluteOutputDirectory(), name + '_' + id + '_' + timeStamp
				+ ".xml");
	}

	/** Create the path where the xml will be written. */
	private File getAbsoluteOutputDirectory() throws GTPException {
		if (directory != null) {
			return new File(directory);
		}
		return new File(DEFAULT_COMPANY_DIRECTORY);
	}
}

package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This daemon automatically accepts the invoice payables whose auto acceptance date has been reached
 * and which have no buyer acceptance yet.
 */
public class AutoAcceptanceDaemon implements Daemon
{

	private static final Logger LOG = LoggerFactory.getLogger(AutoAcceptanceDaemon.class);

	/**
	 * Processing status.
	 */
	private int status = 1;

	/**
	 * Running outcome.
	 */
	private int result = 0;

	/**
	 * Holds the configuration of the DaemonEntry.
	 */
	private DaemonConfig config = null;

	/**
	 * Holds the DaemonEntry.
	 */
	private DaemonEntry entry = null;

	/**
	 * SQL statement to retrieve the IP which doesn't have Buyer acceptance but will be auto accepted
	 * because its auto acceptance date has been reached
	 */
	private static final String SQL_SELECT_IP_BY_ACCEPTANCE_DATE = "SELECT a1.ref_id, a1.tnx_id "
		+ "FROM (GTP_PRODUCT_PO_TNX a1 "
		+ "LEFT OUTER JOIN GTP_PRODUCT_CROSS_REF_TNX a2 " + "ON a1.ref_id = a2.ref_id "
		+ "AND a1.tnx_id = a2.tnx_id " + "AND a1.product_code = a2.product_code) " + "WHERE ((a1.prod_stat_code = ?)) "
		+ "AND (a1.product_code = ?) " + "AND (a1.action_req_code = ? " + "AND a2.child_tnx_id IS NULL "
		+ "AND a2.type_code = ?) " + "AND a1.AUTOACCEPTANCE_DATE <= ? ";

	@Override
	public DaemonConfig getDaemonConfig (){
		return config;
	}

	@Override
	public DaemonEntry getDaemonEntry (){
		return entry;
	}

	@Override
	public String getMessage (){
		return null;
	}

	@Override
	public int getResult (){
		return result;
	}

	@Override
	public int getStatus (){
		return status;
	}

	@Override
	public void init (DaemonConfig configuration, DaemonEntry daemonEntry){
		this.config = configuration;
		this.entry = daemonEntry;
	}

	/**
	 * Auto accepts the pending invoice payables when the feature is enabled.
	 */
	@Override
	public void run (){

		// Status is 3 while running and 2 afterwards, whatever happened. Result is 1 on success
		// and 2 only if a GTPException leaves this block. Failures for single files inside the
		// update loop are logged and don't change the result.
		try
		{
			// running
			setStatus(3);
		
			if(DefaultResourceProvider.FSCM_ENABLE_IP_AUTOACCEPTANCE){
				LOG.info("AutoAcceptance Feature of Invoice Enabled");
				//Retrieve the pending IP files whose auto acceptance date has been reached
				Map<String,List<String>> refTnxMap = getAutoacceptanceIPRefTnxIdList();
				//Update the pending Invoice Payables and trigger the bundles of its accept action
				if (!refTnxMap.get("refIdList").isEmpty()) {
					updateAcceptanceInvoicePayableList(refTnxMap);
				}
			} else {
				LOG.info("AutoAcceptance Feature of Invoice is Disabled");
			} 
			// successful
			setResult(1);
		}
		catch (GTPException e)
		{
			// error
			setResult(2);
			LOG.error("AutoAcceptanceDaemon Daemon Exception", e);
		}
		finally
		{
			// done
			setStatus(2);
		}
		
	}

	/**
	 * @param result result of running the daemon, if error
	 */
	public void setResult (int result){
		this.result = result;
	}

	/**
	 * @param status status of running the daemon, if done.
	 */
	public void setStatus (int status){
		this.status = status;
	}
	
	/**
	 * This method is responsible for adding the refId and revision number for all the Invoice Payable that are to be auto
	 * accepted in the application.
	 * @return map object having all the refIds and tnxIds for which the autoacceptance is to be executed.
	 * @throws GTPException
	 */
	public static Map<String,List<String>> getAutoacceptanceIPRefTnxIdList() throws GTPException {
		LOG.info("START :: getInvoicePayableRefTnxIdList()");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List refId = new ArrayList();
		List tnxId = new ArrayList();
		try
		{
			con = PoolBrokerService.getConnection();
		
			// The WHERE clause tests a2 columns, so only rows with a cross-reference of the given
			// type and a null child_tnx_id are returned.
			pstmt = con.prepareStatement(SQL_SELECT_IP_BY_ACCEPTANCE_DATE);
			pstmt.setString(1, "B9");
			pstmt.setString(2, "IP");
			pstmt.setString(3, "15");
			pstmt.setString(4, "01");
			// Today is truncated to midnight. A stored date of today at midnight qualifies; one
			// with a later time today waits for the first run after the next midnight.
			pstmt.setTimestamp(5, currentDate());
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				// One entry per row goes into each list, so the two lists stay index-aligned.
				refId.add(rs.getString(1));
				tnxId.add(rs.getString(2));
			}
		}
		catch (SQLException e)
		{
			LOG.error("SQLException Caught in getInvoicePayableRefTnxIdList",e);
			throw new GTPException(e);
		}
		catch (Exception ee)
		{
			LOG.error("Exception Caught in getInvoicePayableRefTnxIdList",ee);
			throw new GTPException(ee);
		}
		finally
		{
			// Resources are closed on every path; the map is built only when no exception was
			// thrown.
			Utils.closeResources(con, pstmt, rs);
		}
		Map resultMap = new HashMap();
		resultMap.put("refIdList", refId);
		resultMap.put("tnxIdList", tnxId);
		LOG.info("END :: getRefTnxId");
		return resultMap;
	}
	
	/**
	 * Sets the buyer acceptance values on the invoice payable and links it to the original transaction.
	 * @param ipFile invoice payable to update
	 * @param refId reference id of the original transaction
	 * @param tnxId transaction id of the original transaction
	 */
	private static void updateInvoicePayableForBuyerAcceptance(InvoicePayableFile ipFile, String refId, String tnxId) throws GTPException
	{
		LOG.info("AutoUpdating IP for Buyer Acceptance ");
		try {
			ipFile.getBaseLine().getProd_stat_code().setValue("48");
			ipFile.getBaseLine().getSub_tnx_type_code().setValue("72");
			ipFile.getBaseLine().getTnx_type_code().setValue("13");
			ipFile.getBaseLine().getSub_tnx_stat_code().setValue("05");
			ipFile.getBaseLine().getTnx_stat_code().setValue("04");
			ipFile.getBaseLine().getBo_release_dttm().setValue(currentDate());
			// Only the first cross-reference of type "01" with no child transaction is linked to
			// this invoice payable; any others stay unlinked.
			TransactionProductFile father = ProductFactory
					.newTransactionProductFile(ipFile.getProduct_code().getValue());
			father.retrieveFileFromTnx(refId, tnxId);
			Iterator ite = father.getCrossReferences().iterator();
			while (ite.hasNext())
			{
				CrossReference crossReference = (CrossReference) ite.next();
				if ("01".equals(crossReference.getType_code().getValue())
						&& crossReference.getChild_tnx_id().isNull())
				{
					crossReference.setChild_tnx_id(ipFile.getTnx_id());
					ipFile.getCrossReferences().add(crossReference);
					break;
				}
			}
			// Amount and currency are copied from the transaction selected by refId and tnxId.
			BaseLine orgTnxPo = (BaseLine) ProductFactory.newTransactionProduct("IP");
			orgTnxPo.retrieveFromTnx(refId, tnxId);
			ipFile.setTnx_amt(orgTnxPo.getTnx_amt());
			ipFile.setTnx_cur_code(orgTnxPo.getTnx_cur_code());
		} catch (GTPException e) {
			LOG.error("updateInvoicePayableForBuyerAcceptance: Caught Exception", e);
			throw e;
		}

		LOG.info("AutoUpdating IP for Buyer Acceptance:END ");
	}
	
	/**
	 * Runs the accept bundle on the invoice payable.
	 * @param ipFile invoice payable to process
	 * @param fakeUser user set in the bundle environment
	 */
	@SuppressWarnings("unchecked")
	private static void triggerBundle(InvoicePayableFile ipFile, GTPUser fakeUser) throws GTPException
	{
		// fire the bundle
		try
		{
			LOG.info("Triggering Bundle For AutoUpdating IP for Buyer Acceptance ");
			// A missing bundle only logs a warning. The caller has already saved both files by
			// then, so the item still counts as done.
			Bundle bundle = Interfaces.getBundle("SubmitIPFreeFormatAccept");
			if (bundle != null)
			{
				bundle.getEnvironment().setEntry("user", fakeUser);
				bundle.run(ipFile);
			}
			else
			{
				LOG.warn("No bundle found for: SubmitIPFreeFormatAccept");
			}
		}
		catch (InterfaceException e1)
		{
			LOG.error("InterfaceException caught in SubmitIPFreeFormatAccept",e1);
			throw new GTPException(e1);
		}

		LOG.info("Triggering Bundle For AutoUpdating IP for Buyer Acceptance :END");
	}
	
	/**
	 * Updates the ref and tnx and triggers bundle for autoacceptance of list
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	public static void updateAcceptanceInvoicePayableList(Map resultMap) throws GTPException
	{
		LOG.info("START :: Updating Saving and Triggering bundle for autoacceptance of invoice payable");
		GTPUser fakeUser;
		List refId = (List)resultMap.get("refIdList");
		List tnxId = (List)resultMap.get("tnxIdList");
		String refIdValue = null;
		String TnxIdValue = null;
		
		try
		{
			// This user is passed to the bundle as its "user" entry. If it can't be built, the
			// whole batch stops before any file is touched.
			fakeUser = GTPSecurity.getUserInstance();
			fakeUser.setCompany_abbv_name("");
			fakeUser.setCompanyId(0);
			fakeUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
			fakeUser.setCompanyType("03");
		}
		catch (UnknownEntityException e)
		{
			LOG.error("Exception caught while initializing the fake user", e);
			throw new GTPException(e);
		}
	
		// A single master object is reused and reloaded for each refId.
		MasterBaseLineFile masterIpFile = (MasterBaseLineFile) ProductFactory.newMasterProductFile("IP");
		// Both lists are walked in step, and the loop stops at the end of the shorter one.
		for(Iterator<String> itRef = refId.iterator(), itTnx = tnxId.iterator();itRef.hasNext() && itTnx.hasNext();)
		{
			// A GTPException here affects only this file and the loop moves on. Anything saved
			// before the failure stays saved; for example, if the bundle fails, both files are
			// already stored.
			try
			{
				refIdValue = itRef.next();
				TnxIdValue = itTnx.next();
				masterIpFile.retrieveFileFromExisting(refIdValue);
				InvoicePayableFile ipFile = (InvoicePayableFile) ProductFactory.newTransactionProductFile(masterIpFile);
				updateInvoicePayableForBuyerAcceptance(ipFile, refIdValue, TnxIdValue);
				// The fresh id is assigned after the buyer-acceptance values are set and before
				// the first save.
				ipFile.getTnx_id().setValue(TransactionIdGenerator.generate());
				ipFile.save();

				MasterProductFile masterFile = ProductFactory.newMasterProductFile(ipFile);
				masterFile.save();
				// The bundle runs only after both the transaction and the master file have been
				// saved.
				triggerBundle(ipFile, fakeUser);
				LOG.info("Successfully Triggered bundle and Accepted the IP file with ref id"+ refIdValue);
			}
			catch (GTPException e)
			{
				LOG.error("Error while saving the file with ref id"+refIdValue,e);
			}
		}
		LOG.info("END  Updating Saving and Triggering bundle for autoacceptance of invoice payable");
	}
	
	private static Timestamp currentDate () throws GTPException
	{

		try
		{
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			// truncate the current time to the start of the day
			return new Timestamp(formatter.parse(formatter.format(date)).getTime());
		}
		catch (ParseException e)
		{
			LOG.error("Not able to get curent Date",e);
			throw new GTPException(e);
		}
	}
}

/*
 * Recomputes a parent bulk's status from the stored statuses of its child fund transfers each time
 * a child is handled. handle resolves the child's bulk tnx id from its bulk ref id, loads that
 * bulk, lets setStatus count the children in the database and pick an outcome, then fires the
 * bulk. setStatus writes the outcome either straight to the bulk table through updateBKstatus or
 * through saveFile, which saves the bulk and may also create a master record. Children without a
 * bulk reference are fired only when flagged as coming from the local service.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Component handling Bulk Payments files. This class updates the parent bulk
 * status from the statuses of its child fund transfer transactions.
 */
public class BulkStatusProcessor extends AbstractObjectProducer implements
		ObjectConsumer
{
	private static final Logger LOG = LoggerFactory
			.getLogger(BulkStatusProcessor.class);

	/**
	 * Counts the total, rejected and not yet acknowledged child fund transfer
	 * transactions of a bulk transaction
	 */
	public static final String SQL_BK_CHILD_COUNT_AND_NACK_COUNT_AND_REJECTED_COUNT = "select "
			+ "(select count(ref_id) from gtp_product_ft_tnx a where a.bulk_ref_id "
			+ "= bk_tnx.ref_id and a.bulk_tnx_id = bk_tnx.tnx_id) as total_child,"
			+ "(select count(ref_id) from gtp_product_ft_tnx b where prod_stat_code = '01' and b.bulk_ref_id "
			+ "= bk_tnx.ref_id and b.bulk_tnx_id = bk_tnx.tnx_id) as rejected,"
			+ "(select count(ref_id) from gtp_product_ft_tnx c where prod_stat_code "
			+ "<> '01' and tnx_stat_code <> '04' and c.bulk_ref_id = bk_tnx.ref_id and c.bulk_tnx_id = bk_tnx.tnx_id) "
			+ "as nack "
			+ "from  gtp_product_bk_tnx bk_tnx where bk_tnx.ref_id = ? and bk_tnx.tnx_id = "
			+ " ?";

	/**
	 * SQL statement to update gtp_product_bk_tnx table
	 */
	public static final String SQL_BK_UPDATE_STAT_CODES = " UPDATE GTP_PRODUCT_BK_TNX SET tnx_stat_code = ? "
			+ " , prod_stat_code = ?, sub_tnx_stat_code =? ,bo_inp_dttm =?,bo_release_dttm =? "
			+ "WHERE ref_id = ? AND tnx_id = ? ";

	/**
	 * Only a FundTransferFile is processed, and anything else is dropped. A child with a bulk
	 * reference fires its parent bulk instead of itself; a child without one is fired only when
	 * flagged as from the local service, otherwise nothing is fired.
	 */
	@Override
	public void handle(
			Object object) throws InterfaceException
	{
		FundTransferFile ftFile;

		LOG.info(new StringBuilder().append(BulkStatusProcessor.class).append(
				"Inside handle() method").toString());

		try
		{
			if (!(object instanceof FundTransferFile))
			{
				return;
			}

			ftFile = (FundTransferFile) object;

			// Resolve the bulk tnx id from the bulk ref id
			if (ftFile.getFundTransfer().getBulk_ref_id().getValue() != null)
			{
				// The tnx id found for the bulk ref id replaces whatever the child carried; the
				// check above is only for null, so an empty ref id still triggers the lookup.
				ftFile.getFundTransfer().setBulk_tnx_id(
						new StringField(BOReferenceBrokerService
								.retrieveTnxIdFromRefId(
										ftFile.getFundTransfer()
												.getBulk_ref_id().getValue(),
										"BK", "01")));
			}

			// Both ids must be non-empty. A null bulk ref id skips the lookup and fails here, so
			// the bulk is left untouched and the local-service branch is tried instead.
			if (StringUtils.isNotEmpty(ftFile.getFundTransfer()
					.getBulk_ref_id().getValue())
					&& StringUtils.isNotEmpty(ftFile.getFundTransfer()
							.getBulk_tnx_id().getValue()))
			{
				String bulkRef = ftFile.getFundTransfer().getBulk_ref_id()
						.getValue();
				String bulktnxRef = ftFile.getFundTransfer().getBulk_tnx_id()
						.getValue();

				BulkFile fileFromDB = new BulkFile();
				// The parent is loaded from the database by the two ids, so setStatus counts and
				// updates the stored bulk rather than anything held by the child.
				fileFromDB.retrieveFileFromTnx(bulkRef, bulktnxRef);
				// update status of the bulk
				setStatus(fileFromDB);
				// Fired after setStatus, so consumers get the bulk with the status codes just set
				// in memory.
				fire(fileFromDB);
			}
			// Child record coming from the local service
			else if ((ftFile.getProduct().getObjectData().getField("is_from_local_service") != null)
					&& ("Y".equals(ftFile.getProduct().getObjectData()
							.getField("is_from_local_service").getValue())))
			{
				// The field is checked for null before getValue; such a child is fired unchanged
				// and no bulk status is touched.
				fire(ftFile);
			}

		}
		catch (Exception e)
		{
			GTPException.log(new StringBuilder(
					"An error occurred while reading bulkfile:").append(
					BulkStatusProcessor.class).toString(), e);
			throw new InterfaceException(e);
		}
	}

	/**
	 * update the status in gtp_product_bk_tnx table
	 *
	 * @param file
	 * @return the count of updated rows/records
	 * @throws GTPException
	 */
	public static int updateBKstatus(
			BulkFile file) throws GTPException
	{
		// Writes the bulk's in-memory tnx, prod and sub-tnx status codes and stamps both
		// back-office times with the current time, each from its own clock read. Returns the
		// executeUpdate count, which is 0 when no row matches the ref id and tnx id.
		int result = 0;
		Connection con = null;
		PreparedStatement preparedStmt = null;
		try
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_BK_UPDATE_STAT_CODES);
			preparedStmt.setString(1, file.getBulk().getTnx_stat_code()
					.getValue());
			preparedStmt
					.setString(2, file.getBulk().getProd_stat_code().getValue());
			preparedStmt.setString(3, file.getBulk().getSub_tnx_stat_code()
					.getValue());
			preparedStmt
					.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			preparedStmt
					.setTimestamp(5, new Timestamp(System.currentTimeMillis()));
			preparedStmt.setString(6, file.getBulk().getRef_id().getValue());
			preparedStmt.setString(7, file.getBulk().getTnx_id().getValue());

			result = preparedStmt.executeUpdate();
			// On success the statement is closed and nulled here, so the finally block closes it
			// only when an exception left it open.
			preparedStmt.close();
			preparedStmt = null;
		}
		catch (Exception e)
		{

			// Any failure, including a NullPointerException from a null status field, becomes a
			// GTPException; the connection is still released below.
			throw new GTPException(e.getMessage(), e);
		}
		finally
		{

			if (preparedStmt != null)
			{
				try
				{
					preparedStmt.close();
				}
				catch (Exception ee)
				{
					LOG.error(new StringBuilder().append(BulkStatusProcessor.class)
							.append("Error in closing statement.Ignoring...")
							.toString(), ee);
				}
			}
			// Release errors are only logged, so they never replace the returned count or an
			// exception already thrown.
			try
			{
				PoolBrokerService.releaseConnection(con);
			}

			catch (Exception eee)
			{
				LOG.error(new StringBuilder().append(BulkStatusProcessor.class).append(
						"Error in closing connection.Ignoring...").toString(),
						eee);
			}
		}
		return result;
	}

	/**
	 * This method evaluate Bulk parent file status and change it according to
	 * all related child transaction statuses.
	 *
	 * @param bkFile
	 * @throws GTPException
	 */
	private void setStatus(
			BulkFile bkFile) throws GTPException, InterfaceException
	{
		// If the query returns no row, the counts stay at zero. If it fails, the error is logged
		// and rethrown, so the branches below do not run.
		int unack_num = 0;
		int rej_num = 0;
		int total_child_count = 0;
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try
		{
			// The query counts children linked by bulk_ref_id and bulk_tnx_id. Rejected children
			// have prod_stat_code '01'; unacknowledged ones have neither prod '01' nor tnx '04'. A
			// child with tnx '04' and a prod code other than '01' counts only in the total, and
			// under SQL null rules a child with a null code is left out of the unacknowledged
			// count.
			conn = PoolBrokerService.getConnection();
			psmt = conn
					.prepareStatement(SQL_BK_CHILD_COUNT_AND_NACK_COUNT_AND_REJECTED_COUNT);
			psmt.setString(1, bkFile.getRef_id().getStringValue());
			psmt.setString(2, bkFile.getTnx_id().getStringValue());
			rs = psmt.executeQuery();
			// The outer select reads the bulk row itself, so a row comes back whenever that bulk
			// exists, with zero counts if it has no children; no row means the bulk row was not
			// found.
			if (rs.next())
			{
				total_child_count = rs.getInt(1);
				rej_num = rs.getInt(2);
				unack_num = rs.getInt(3);
			}
			else
			{
				LOG.info(new StringBuilder(
						"Unlikely situation: A bulk with refid:").append(
						bkFile.getRef_id().getStringValue()).append(" tnxid:")
						.append(bkFile.getTnx_id().getStringValue()).append(
								" doesn't have children at this point. Though "
										+ "this component gets called on a child processing").toString());
			}
		}
		catch (Exception e)
		{
			LOG.error("Unexcepted Error while setting the bulk upload status",
					e);
			throw new GTPException(e.getMessage(), e);
		}
		finally
		{
			Utils.closeResources(conn, psmt, rs);
		}
		LOG.info(new StringBuilder().append(BulkStatusProcessor.class).append(
				"Bulk transaction ").append(bkFile.getRef_id()).append(
				" totaly have ").append(total_child_count).append(
				" FT transactions.").toString());
		LOG.info(new StringBuilder().append(BulkStatusProcessor.class).append(
				"Bulk transaction ").append(bkFile.getRef_id()).append(
				" totaly have ").append(unack_num).append(
				" FT transactions which not processed by backoffice.")
				.toString());
		LOG.info(new StringBuilder().append(BulkStatusProcessor.class).append(
				"Bulk transaction ").append(bkFile.getRef_id()).append(
				" totaly have ").append(rej_num).append(
				" FT transactions which rejected by backoffice.").toString());

		// if there are child transactions not yet processed by backoffice
		// keep the bulk status as N015_IN_PROCESS
		if (unack_num > 0)
		{
			LOG.debug(new StringBuilder().append(BulkStatusProcessor.class).append(
					"Change bulk transaction ").append(bkFile.getRef_id())
					.append(
							" status to be N015_IN_PROCESS for ").append(
							unack_num).append(
							" FT transactions are not processed by backoffice.")
					.toString());
			// Only the sub-tnx code changes, to "10"; updateBKstatus writes it along with the
			// loaded tnx and prod codes and fresh back-office times.
			bkFile.getSub_tnx_stat_code().setValue("10");

			updateBKstatus(bkFile);
		}
		// if no child transaction in the bulk is rejected
		// change the bulk status to N005_NEW
		else if (rej_num == 0)
		{
			// Reached with no unacknowledged and no rejected children, which includes a bulk with
			// no children at all: total 0 gives both other counts 0.
			LOG
					.debug(new StringBuilder().append(BulkStatusProcessor.class)
							.append("Change bulk transaction ")
							.append(
									bkFile.getRef_id())
							.append(
									" status to be N005_NEW for "
											+ "all FT transaction in it are processed succesfully by portal and backoffice!")
							.toString());
			setDate(bkFile);
			bkFile.getProd_stat_code().setValue("03");
			bkFile.getTnx_stat_code().setValue("04");
			saveFile(bkFile);
		}
		// if some child transactions are processed and some rejected,
		// change the bulk status to N005_PART_APPROVED
		else if (rej_num > 0 && (total_child_count > rej_num))
		{
			// Here unack is 0 and rej is above 0; for example total 5 with rej 2 is part-approved,
			// while total 3 with rej 3 falls through to the rejected branch below.
			LOG
					.debug(new StringBuilder().append(BulkStatusProcessor.class)
							.append("Change bulk transaction ")
							.append(
									bkFile.getRef_id())
							.append(
									" status to be N005_PART_APPROVED for all FT "
											+ "transactions are processed by backoffice but ")
							.append(rej_num).append(
									" FT transactions are rejecteded by backoffice.").toString());
			bkFile.getProd_stat_code().setValue("25");
			bkFile.getTnx_stat_code().setValue("04");
			saveFile(bkFile);
		}
		// all child transactions are rejected,
		// change the bulk status to rejected
		else
		{
			LOG
					.debug(new StringBuilder().append(BulkStatusProcessor.class)
							.append("Changes bulk transaction ")
							.append(
									bkFile.getRef_id())
							.append(
									" status to be N005_REJECTED for all FT transactions "
											+ "in bulk transaction  are rejected by backoffice!").toString());
			// Reaching here means rej equals total, since rejected children are a subset of the
			// total. This outcome writes only through updateBKstatus, so the sub-tnx code keeps
			// its loaded value and no save or master creation happens.
			bkFile.getProd_stat_code().setValue("01");
			bkFile.getTnx_stat_code().setValue("04");
			// update bulk parent status
			updateBKstatus(bkFile);
		}
	}

	/**
	 * @param bkFile
	 * @throws InterfaceException
	 */
	private void saveFile(
			final BulkFile bkFile) throws InterfaceException
	{

		if (LOG.isDebugEnabled())
		{
			LOG.debug(new StringBuilder(
					"Attempt to save the file (ref_id/tnx_id/bo_ref_id/cust_ref_id): ")
					.append(bkFile.getRef_id()).append('/').append(
							bkFile.getTnx_id()).append('/').append(
							bkFile.getBo_ref_id()).append('/').append(
							bkFile.getCust_ref_id()).toString());
		}
		try
		{
			// Update the date from BO response
			bkFile.getTransactionProduct().getBo_release_dttm().setValue(
					new Timestamp(System.currentTimeMillis()));
			bkFile.getTransactionProduct().getBo_inp_dttm().setValue(
					new Timestamp(System.currentTimeMillis()));
			// The loaded flag is cleared before the child set is fetched, and
			// setApprovedChildFTRecordsToBulk and save follow that fetch; the flag is cleared
			// again before the master file is built.
			bkFile.setChildTnxLoaded(false);
			bkFile.getProduct_file_set(true);
			bkFile.setApprovedChildFTRecordsToBulk();
			bkFile.save();
			String operation;
			boolean isBank;
			boolean isSigned;

			operation = null;
			isBank = false;
			isSigned = false;

			// operation stays null and both flags stay false unless the tnx status is "04". Both
			// callers in this class set "04" first, so from setStatus the SUBMIT, bank and signed
			// arguments are the ones passed.
			if ("04".equals(bkFile.getTnx_stat_code().getValue()))
			{
				operation = "SUBMIT";
				isBank = true;
				isSigned = true;
			}

			// A master file is built from the saved bulk and saved only when canCreateMaster
			// accepts these arguments.
			if (bkFile.canCreateMaster(operation, isBank, isSigned))
			{
				bkFile.setChildTnxLoaded(false);
				MasterProductFile masterFile = ProductFactory
						.newMasterProductFile(bkFile);
				masterFile.save();
			}
		}
		catch (Exception e)
		{
			// A failure after bulk.save, for example while saving the master file, is reported
			// here too, but the bulk save before it has already run.
			LOG.error(new StringBuilder(
					"Save File, Unable to Save Transaction:").append(
					bkFile.getRef_id()).append('/')
					.append(bkFile.getTnx_id()).toString(), e);
			throw new InterfaceException(e);
		}
	}

	/**
	 * @param bkFile
	 */
	private void setDate(
			BulkFile bkFile)
	{
		bkFile.getTransactionProduct().getBo_release_dttm().setValue(
				new Timestamp(System.currentTimeMillis()));
		bkFile.getTransactionProduct().getBo_inp_dttm().setValue(
				new Timestamp(System.currentTimeMillis()));
	}
}

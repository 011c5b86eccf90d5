/*
 * Deletes an attachment named by the "attachmentId" parameter and returns {"isDeleted": ...} as
 * uncached UTF-8 JSON. The id is first tried as a transaction attachment owned by the user's
 * company. If no row is removed, it is treated as a news attachment, resolved through its item,
 * topic and channel, and deleted only for a bank or bank-group user of the channel's company. When
 * the DMS service is enabled, stored documents are removed before each database delete, because
 * their dms_id and doc_id are read from the rows about to go.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.admin.news.common.NewsAttachment;
import com.oblatro.portal.admin.news.common.NewsChannelFile;
import com.oblatro.portal.admin.news.common.NewsItem;
import com.oblatro.portal.admin.news.common.NewsTopic;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *Delete attachment for attachment_id present in table 
 *GTP_ATTACHMENT_TNX
 * 
 *
 */
public class DeleteAttachmentById extends AjaxAction {

	/**
	 * The Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(DeleteAttachmentById.class);
	
	/**
	 * queries
	 */
	private static String DELETE_ATTACHMENT="DELETE FROM GTP_ATTACHMENT_TNX WHERE ATTACHMENT_ID = ? AND COMPANY_ID = ?";
	/**
	 * Unlike the transaction delete, this has no company filter; the ownership check in doPerform
	 * must pass before it runs.
	 */
	private static String DELETE_NEWS_ATTACHMENT="DELETE FROM GTP_NEWS_ATTACHMENT WHERE ATTACHMENT_ID = ?";
	
	/** Constant representing the service name */
	 public static final String SERVICE_NAME = "DMSAttachmentService";
	 
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
	 */
	@Override
	public void doPerform(final RunData data) throws Exception {
		JSONObject json = new JSONObject();
		boolean isAttachmentDeleted=true;
		final GTPUser user = (GTPUser) data.getUser();
		final String attachmentId = data.getParameters().getString("attachmentId");
		final String channel = data.getParameters().getString("channel");
		Connection con = null;
		PreparedStatement pstmt = null;
		final StringBuilder query = new StringBuilder();
		int updatedValue;
		final NewsAttachment newsAttachment;
		final NewsChannelFile newsChannel;  
		final NewsItem newsItem;
		final NewsTopic newsTopic;
		try {
			final DMSAttachmentService dmsService = (DMSAttachmentService)TurbineServices.getInstance().getService(SERVICE_NAME);
			if(dmsService.isDMSEnabled()){
				// Runs before the delete below because it looks up the document keys in the same
				// GTP_ATTACHMENT_TNX row; its errors are logged and swallowed, so the database
				// delete still happens.
				removeAttachmentFromDir(data);
			}
			con=PoolBrokerService.getConnection();

			query.append(DELETE_ATTACHMENT);
			pstmt=con.prepareStatement(query.toString());
			pstmt.setString(1, attachmentId);
			// The company id limits the delete to the user's own company, so an id from another
			// company removes nothing and falls through to the news path.
			pstmt.setString(2, String.valueOf(user.getCompanyId()));
			updatedValue=pstmt.executeUpdate();
			
			// The actionStatus temp is set to "true" only for the openAPI channel when a row was
			// deleted, and is removed in every other case.
			if ("openAPI".equals(channel) && updatedValue>0) {
				data.getTemplateInfo().setTemp("actionStatus", "true");
			} else {
				data.getTemplateInfo().removeTemp("actionStatus");
			}
			
			// Zero rows deleted means the id is not a transaction attachment of this company; a
			// non-numeric id fails in Integer.valueOf here.
			if(updatedValue<1){
				pstmt.close();
				pstmt=null;
				newsAttachment =new NewsAttachment();
				newsAttachment.retreiveAttachmentFromId(new IdField(Integer.valueOf(attachmentId)));
				newsItem = new NewsItem();
				newsItem.retreiveNewsItemFromItemId(newsAttachment.getItem_id());
				if (!newsItem.getTopic_id().isNull()) {
					newsTopic = new NewsTopic();
					newsTopic.retreiveFromId(newsItem.getTopic_id().getValue());
				if (!newsTopic.getChannel_id().isNull()) {
					newsChannel=new NewsChannelFile();
					newsChannel.retrieveChannelFile(newsTopic.getChannel_id().getValue());
					
					final String companyIDFromUI = newsChannel.getNewsChannel().getCompany_id().getStringValue();
					final GTPUser currentUser=(GTPUser) data.getUser();
					final String currentUserCompType= currentUser.getCompanyType();
					final int currentUserCompanyID= currentUser.getCompanyId();
					// Passes only when the user's company type is in BANK_BANKGROUP_TYPE_LIST and
					// the channel's company id is non-empty and equals the user's. For example, a
					// bank user of company 42 may delete from a channel of company "42", but not
					// from one of "7" or from one with no company.
					if(!(DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(currentUserCompType) &&
							(!"".equals(companyIDFromUI) && StringUtils.equals(companyIDFromUI,String.valueOf(currentUserCompanyID))))) {
						isAttachmentDeleted=false;
						throw new GTPException("This might be an unauthorised-attempt to delete an attachment.");
					}
				
				if(dmsService.isDMSEnabled()){
					removeNewsAttachmentFromDir(attachmentId);
				}
				// The builder and the statement are reused for the second delete, so the old query
				// text is cleared first.
				query.setLength(0);
				query.append(DELETE_NEWS_ATTACHMENT);
				Utils.closeResources(pstmt);
				pstmt=con.prepareStatement(query.toString());
				pstmt.setString(1, attachmentId);
				pstmt.executeUpdate();
				isAttachmentDeleted=true;
				}
				}
			}
			
			json.put("isDeleted", isAttachmentDeleted);
			
			data.getResponse().setHeader("Cache-Control",
			"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires",
			"Mon, 26 Jul 1997 05:00:00 GMT");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
			"application/json; charset=utf-8");
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
			json.toString().getBytes("UTF-8"));
		} finally {
			// Closing in finally releases the connection whether the delete succeeded or an
			// exception was thrown, including the authorisation one.
			Utils.closeResources(con, pstmt);
		}

	}
	
	/**
	 * Deletes the DMS documents of a transaction attachment, scoped by the request's attachment id
	 * and the user's company. Each row with both keys calls deleteAttachment with doc_id first and
	 * dms_id second; rows with either key null are skipped.
	 */
	public void removeAttachmentFromDir(final RunData data){
		final String attachmentId = data.getParameters().getString("attachmentId");
		final GTPUser user = (GTPUser) data.getUser();
		Connection con=null;
		ResultSet rset=null;
		PreparedStatement pstmt=null;
		final StringBuilder query = new StringBuilder();
		try {
			con= PoolBrokerService.getConnection();
			final DMSAttachmentService dmsService = (DMSAttachmentService)TurbineServices.getInstance().getService(SERVICE_NAME);
		
			query.append("select dms_id, doc_id from ").append("GTP_ATTACHMENT_TNX");
			query.append(" where ATTACHMENT_ID= ? AND COMPANY_ID = ? ");
			
			pstmt=con.prepareStatement(query.toString());
			pstmt.setString(1, attachmentId);
			pstmt.setString(2, String.valueOf(user.getCompanyId()));
			rset = pstmt.executeQuery();
			while (rset.next()) {
				if(rset.getString(1)!=null && rset.getString(2)!=null){
					dmsService.deleteAttachment(rset.getString(2),rset.getString(1));
				}
			}
		} catch (Exception e) {
			LOG.info(e.getMessage());
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
		
	}
	
	/**
	 * Works like removeAttachmentFromDir, but for a news attachment, reading only rows whose
	 * status is set. It has no company filter because doPerform checks ownership before calling
	 * it.
	 */
	private void removeNewsAttachmentFromDir(final String attachmentId){
		Connection con=null;
		ResultSet rset=null;
		PreparedStatement pstmt=null;
		final StringBuilder query = new StringBuilder();
		try {
			con= PoolBrokerService.getConnection();
			final DMSAttachmentService dmsService = (DMSAttachmentService)TurbineServices.getInstance().getService(SERVICE_NAME);
		query.append("select dms_id, doc_id from ").append("GTP_NEWS_ATTACHMENT");
		query.append(" where status is not null ").append(" and ATTACHMENT_ID= ? ");
		Utils.closeResources(pstmt);
		pstmt=con.prepareStatement(query.toString());
		pstmt.setString(1, attachmentId);
		rset = pstmt.executeQuery();
		while (rset.next()) {
			if(rset.getString(1)!=null && rset.getString(2)!=null){
				dmsService.deleteAttachment(rset.getString(2),rset.getString(1));
			}
		}
		} catch (Exception e) {
			LOG.info(e.getMessage());
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
		
	}
	

}

package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.PresentationData;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the central point of the news including : - News that is the central object - Presentation
 * Data (Scheduling + Notes + Color + Multi Board and so on)
 */
public class NewsFile {

   private static final Logger LOG = LoggerFactory.getLogger(NewsFile.class);

   /**
    * The pipe is escaped because String.split takes a regex; a bare "|" would split between every
    * character.
    */
   private static final String IDS_DELIMITER = "\\|";

   /**
    * News Item that is contained in this file
    */
   public NewsItem newsItem = new NewsItem();

   /**
    * Topic that this news belongs to
    */
   public NewsTopic newsTopic = new NewsTopic();

   /**
    * List of all possible attachment for this file
    */
   public List newsAttachments = new ArrayList();

   /**
    * News Presentation Fields Container
    */
   private PresentationData presentationFields = null;

   @SuppressWarnings("deprecation")
   public NewsFile() {
      // The presentation data is built from the item held at this moment; setNewsItem does not
      // rebuild it. The XML constructor leaves it null, and toXML needs it set.
      this.presentationFields = new PresentationData(this.getNewsItem());
   }

   /**
    * @param xmlString
    * @param language
    * @throws GTPException
    */
   @SuppressWarnings("deprecation")
   public NewsFile(String xmlString, String language) throws GTPException {
      Map bulkObjects;
      try {
	    bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, 
		PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_NEWS_SAVE_URL),
					   language);
      } catch (IOException ioe ) {
	 throw new GTPException(ioe);
      }
      fillNewsWith(bulkObjects);
   }

   /**
    * This Opearation sets a newly generated id on the Current news item
    * @throws Exception
    */
   public void defaultValues() throws Exception {
      try {
         // Item ids share GTP_NEWS_ITEM_SEQ with channel ids.
         this.getNewsItem().setItem_id(new IdField(Utils.getNextId("GTP_NEWS_ITEM_SEQ")));
      } catch (Exception e) {
         throw new GTPException(null, "News.generateId", e);
      }
   }

   /**
    * This Operation is suppose to Delete the news item for DB, together with its attachments.
    * N.B We assume that any child that is indicated to be deleted should have already
    * loaded otherwise it will just be ignored.
    * @throws GTPException
    */
   public void delete() throws GTPException {
      Iterator it2 = this.getNewsAttachments().iterator();
      while (it2.hasNext()) {
         NewsAttachment att = (NewsAttachment) it2.next();
         // Attachments are removed before the item. No transaction is begun in this method.
         att.deletePrevious();
      }
      this.newsItem.deletePrevious();
   }

   /**
    * This operation deletes the news item and its attachments.
    * @throws GTPException
    */
   public void deleteNewsItem() throws GTPException {
      delete();
   }

   /**
    * This operation is to fill the Current News object with values received from the bulkObjects
    * @param bulkObjects
    */
   public void fillNewsWith(Map bulkObjects) {
      List newsItems;
      // Only the first parsed item and the first parsed topic are used. An absent key keeps the
      // current object.
      if ((newsItems = (List) (bulkObjects.get("com.oblatro.portal.admin.news.common.NewsItem"))) != null) {
         this.setNewsItem((NewsItem) newsItems.iterator().next());
      }
      List newsTopics;
      if ((newsTopics = (List) (bulkObjects.get("com.oblatro.portal.admin.news.common.NewsTopic"))) != null) {
         this.setNewsTopic((NewsTopic) newsTopics.iterator().next());
      }
   }

   /**
    * This function finds the biggest display order of the news items in a same cathegory (based on channel_id)
    * @return the biggest display order found (Default Value = 1)
    * @throws GTPException
    */
   public int getBiggestDisplayOrder() throws GTPException {
      // The topic's channel id must be set. The result is the largest non-null display_order in
      // that channel, or 1 when there are none.
      int channelId = this.getNewsTopic().getChannel_id().getValue().intValue();
      int result = -1;
      Connection con = null;
      ResultSet rset = null;
      PreparedStatement pstmt = null;
      StringBuilder query = new StringBuilder();

      query.append("select count(display_order), max(display_order) from ").append("GTP_NEWS_ITEM")
         .append(" where channel_id=? ");

      try {
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(query.toString());
         pstmt.setInt(1, channelId);
         rset = pstmt.executeQuery();
         if (rset.next() && rset.getInt(1) != 0) {
            result = rset.getInt(2);
         } else {
            result = 1;
         }
         rset.close();
         pstmt.close();
         PoolBrokerService.releaseConnection(con);

      } catch (Exception e) {
         Utils.closeResources(con, pstmt, rset);
         throw new GTPException(null, "NewsFiles.getBiggestDisplayOrder , " + "channel_id="
            + channelId, e);
      } finally {
         Utils.closeResources(con, pstmt, rset);
      }


      return result;
   }

   /**
    * @return the newsAttachments
    */
   public List getNewsAttachments() {
      return this.newsAttachments;
   }

   /**
    * @return the newsItem
    */
   public NewsItem getNewsItem() {
      return this.newsItem;
   }

   /**
    * @return the newsTopic
    */
   public NewsTopic getNewsTopic() {
      return this.newsTopic;
   }

   /**
    * @return the presentationFields
    */
   public PresentationData getPresentationFields() {
      return this.presentationFields;
   }

   /**
    * This operation is to transform the Current result of selection List in a given JSP into the News
    * Attachement List
    * @param ids
    */
   public void populateAttachments(String ids) {
      if (ids != null) {
         // IDS_DELIMITER is a regex, so "12| 15||" yields 12 and 15. Blank tokens are skipped, and
         // a non-numeric token throws NumberFormatException.
         String[] tokens = ids.split(NewsFile.IDS_DELIMITER);
         for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i].trim();
            if (!"".equals(token)) {
              NewsAttachment att = new NewsAttachment();
              att.setAttachment_id(new IdField(Integer.parseInt(token)));
              this.getNewsAttachments().add(att);
            }
         }
      }
   }

   /**
    * This operation is to retrieve all fields belonging to the object from the DB
    * @param references
    *           The references holding the item_id of the News Item to get from DB
    * @throws GTPException
    */
   public void retrieveFileFromDB(BulkReferencesSet references) throws GTPException {

      if (references.getString("item_id") != null) {
         // A non-numeric item_id throws NumberFormatException from new Integer.
         this.retrieveNewsFile(new IdField(new Integer(references.getString("item_id"))));
      } else {
         throw new GTPException(null, " Retrieve news from DB, invalid references");
      }
   }

   /**
    * This operation is to retrieve all fields belonging to the object from the DB
    * @param item_id
    *           The News Item to get
    * @throws GTPException
    */
   public void retrieveNewsFile(IdField item_id) throws GTPException {

      this.newsItem.retreiveNewsItemFromItemId(item_id);
      // The topic is looked up from the loaded item's topic id, so the item must exist.
      this.newsTopic.retreiveFromId(this.getNewsItem().getTopic_id().getValue());

      // Retrieve Attachment List

      Connection con = null;
      ResultSet rset = null;
      PreparedStatement pstmt = null;

      StringBuilder query = new StringBuilder();
      // Only rows with a null status are read. Rows that synchronizeAttachment set to "02" are
      // left out.
      query.append("select attachment_id from ").append("GTP_NEWS_ATTACHMENT")
         .append(" where item_id = ? ").append(" and status is null");

      try {
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(query.toString());
         pstmt.setInt(1, item_id.getValue().intValue());
         rset = pstmt.executeQuery();

         int tempAttId;
         while (rset.next()) {
            tempAttId = (rset.getInt(1));
            NewsAttachment newsAttachment = new NewsAttachment();
            newsAttachment.retreiveAttachmentFromId(new IdField(tempAttId));
            this.getNewsAttachments().add(newsAttachment);
         }
         rset.close();
         pstmt.close();
         PoolBrokerService.releaseConnection(con);

      } catch (SQLException sqle) {
         throw new GTPException(null, "Create List of news attachments, " + "item_id="
            + item_id.getValue(), sqle);
      } catch (Exception e) {
         throw new GTPException(null, "Create List of news attachments, " + "item_id="
            + item_id.getValue(), e);
      } finally {
         Utils.closeResources(con, pstmt, rset);
      }
   }

   /**
    * This Operation is to Save the file into database. We assume that the Top element that is saved is only the
    * Child element (News Item). No node change is supposed
    * @throws GTPException
    */
   public void save() throws GTPException {

      try {
         // last_modified is stamped with the current time just before the item is saved. Any
         // failure rolls back; a failed rollback is only logged and the original cause is
         // rethrown.
         PoolBrokerService.beginTransaction();

         Timestamp currentDate = new Timestamp(System.currentTimeMillis());
         this.getNewsItem().getLast_modified().setValue(currentDate);
         this.getNewsItem().saveIntoDB();

         // Save Attachment
         this.synchronizeAttachment();
         PoolBrokerService.commitTransaction();
      } catch (Exception e) {
         try {
            PoolBrokerService.rollbackTransaction();
         } catch (Exception ee) {
           LOG.error("Save News, Unable to Rollback Transaction", ee);
         }
         throw new GTPException(e);
      }
   }

   /**
    * @param newsAttachments
    *           the newsAttachments to set
    */
   public void setNewsAttachments(List newsAttachments) {
      this.newsAttachments = newsAttachments;
   }

   /**
    * @param newsItem
    *           the newsItem to set
    */
   public void setNewsItem(NewsItem newsItem) {
      this.newsItem = newsItem;
   }

   /**
    * @param newsTopic
    *           the newsTopic to set
    */
   public void setNewsTopic(NewsTopic newsTopic) {
      this.newsTopic = newsTopic;
   }

   /**
    * @param presentationFields
    *           the presentationFields to set
    */
   public void setPresentationFields(PresentationData presentationFields) {
      this.presentationFields = presentationFields;
   }

   /**
    * This operation is to Synchronize attachment List in order to match exactly the new list present in the
    * NewsAttachment List. Attention : the metod is assuming that the list are Filled with some default values
    * in order to identify uniquely each attachment
    * */
   public void synchronizeAttachment() throws GTPException {

      for (Iterator ite = getNewsAttachments().iterator(); ite.hasNext();) {
         final NewsAttachment attachment = (NewsAttachment) ite.next();
         // Every attachment is linked to the current item id. Only entries with non-empty file
         // content are saved; id-only entries from populateAttachments are not saved, yet they
         // still take part in both updates below.
         attachment.setItem_id(this.getNewsItem().getItem_id());
         if (!attachment.getFile_attachment().isNull() && attachment.getFile_attachment().getValue().length != 0) {
            attachment.saveIntoDB();
         }
      }

      Connection con = null;
      PreparedStatement pstmt = null;

      final List parameters = getNewsAttachments();
      StringBuilder query = new StringBuilder();
      try {
         con = PoolBrokerService.getConnection();
         StringBuilder whereClause = new StringBuilder();
         List bindvalues = new ArrayList();
         List whereClauseValues = new ArrayList();

         // One placeholder list is built here and used by both updates below. Its ids are bound in
         // list order.
         if (parameters.size() != 0) {
            whereClause.append("(");
            boolean first = true;
            for (Iterator it = parameters.iterator(); it.hasNext();) {
               NewsAttachment att = (NewsAttachment) it.next();
               if (first) {
                  first = false;
               } else {
                  whereClause.append(", ");
               }
               whereClause.append("?");
               whereClauseValues.add(att.getAttachment_id().getValue());
            }
            whereClause.append(")");
         }

         // Mark attachments of the item that are no longer in the list as deleted
         query.append("UPDATE ").append("GTP_NEWS_ATTACHMENT");
         query.append(" SET ").append("status = ? ");
         bindvalues.add("02");
         query.append(" WHERE ").append(" item_id = ? ");
         bindvalues.add(this.getNewsItem().getItem_id().getValue());
         // Bind order must follow the placeholders: status, then item_id, then the listed ids.
         bindvalues.addAll(whereClauseValues);
         // With an empty list, every attachment of the item gets status "02".
         if (parameters.size() != 0) {
            query.append(" and attachment_id not in ").append(whereClause);
         }

         pstmt = con.prepareStatement(query.toString());
         Utils.bindValueToPreparedStatement(pstmt, bindvalues);
         pstmt.executeUpdate();

         pstmt.clearParameters();
         // Now Let's Enable Value Still Present into List
         if (parameters.size() != 0) {
            // Example: the item has attachments 5, 6 and 7 and the list holds 6 and 8. The first
            // update sets 5 and 7 to "02"; this one clears status and access_dttm on 6 and 8,
            // matching by attachment_id within the current item.
            query.setLength(0);
            query.append("UPDATE ").append("GTP_NEWS_ATTACHMENT")
               .append(" set status = null").append(", access_dttm = null ")
               .append(" where item_id = ? and attachment_id IN ").append(whereClause);
            Utils.closeResources(pstmt);
            pstmt = con.prepareStatement(query.toString());
            List enableValues = new ArrayList();
            enableValues.add(this.getNewsItem().getItem_id().getValue());
            enableValues.addAll(whereClauseValues);
            Utils.bindValueToPreparedStatement(pstmt, enableValues);
            pstmt.executeUpdate();
         }
         pstmt.close();

      } catch (Exception e) {
         throw new GTPException(null, "synchronize Attachment - query = " + query,
            e);
      } finally {
         Utils.closeResources(con, pstmt);
      }
   }

   /**
    * This operation is to transform the NewsFile into XML form for passing this bean by the JSP
    * @param language
    * @return
    */
   public String toXML(String language) {
      StringBuilder xmlString = new StringBuilder();
      xmlString.append("<news_record>");
      xmlString.append(this.getNewsItem().toXML(language));

      xmlString.append("<attachments>");
      for (Iterator it = this.getNewsAttachments().iterator(); it.hasNext();) {
         NewsAttachment newsAttachment = (NewsAttachment) it.next();
         // The file name is HTML-encoded on the attachment only while its XML is built, and the
         // original name is restored afterwards.
         String originalFileName = newsAttachment.getFile_name().getStringValue();
         newsAttachment.getFile_name()
            .setValue(
               SecurityUtils.encodeHTML(originalFileName));
         xmlString.append("<attachment>");
         try {
            xmlString.append(newsAttachment.toXML(language));
         } finally {
            newsAttachment.getFile_name().setValue(originalFileName);
         }
         xmlString.append("</attachment>");
      }
      xmlString.append("</attachments>");
      // presentationFields must be set, as it is dereferenced here.
      xmlString.append(this.getPresentationFields().toXML(language));
      xmlString.append("</news_record>");
      return xmlString.toString();
   }
}

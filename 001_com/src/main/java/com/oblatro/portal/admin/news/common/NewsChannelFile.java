package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.PresentationData;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Class represents News Channel All field necessary for the page (Basic
 * Information, Display Rule, Permission) related to the news are contained here
 * It includes the following top level objects : - NewsChannel - ParameterData (Default Layout) -
 * Presentation Fields Data including :- Scheduling Data- Visibility Data- Notes
 */
public class NewsChannelFile {

   private static final Logger LOG = LoggerFactory.getLogger(NewsChannelFile.class);

   /** Top object contained in this class */
   public NewsChannel newsChannel = new NewsChannel();

   /** list of topics attached to this News Channel */
   public List listOfTopics = new ArrayList();

   /** Default Layout attached to the News Channel */
   public ParameterData defaultLayout = new ParameterData();

   /** News Presentation Fields Container */
   private PresentationData presentationFields = null;

   @SuppressWarnings("deprecation")
public NewsChannelFile() {
      // The presentation data is built from the channel held at this moment. setNewsChannel
      // replaces the channel but does not rebuild this field.
      this.presentationFields = new PresentationData(this.getNewsChannel());
   }

   @SuppressWarnings("deprecation")
   public NewsChannelFile(String xmlString, String language)
      throws GTPException {
      Map bulkObjects;
      try  {
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, 
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CHANNEL_SAVE_URL),
                           language);
      } catch (IOException ioe ) {
         throw new GTPException(ioe);
      }
      ParameterHandler parameterHandler = new ParameterHandler();
      // The same XML is parsed a second time, with the layout stylesheet. Only the first
      // ParameterData is kept; if there is none, defaultLayout stays the empty object from the
      // field initializer.
      parameterHandler.processParameter(xmlString, language, 
         URLAliasesResourceProvider.STYLESHEET_SAVE_NEWS_LAYOUT);
      ParameterDataSet parameters = parameterHandler.getParameterDataSet();
      // presentationFields is not set by this constructor. It must be given through
      // setPresentationFields before toXML, which dereferences it.
      if (!parameters.isEmpty()) {
         this.defaultLayout = (ParameterData) parameters.get(0); // Should be
         // only 1
      }
      // This runs last, so the topics read here take their channel id from the channel parsed out
      // of the same XML.
      fillNewsWith(bulkObjects);
   }

   /**
    * @throws Exception
    */
   public void defaultValues() throws Exception {
      try {
         // Channel ids come from GTP_NEWS_ITEM_SEQ, the same sequence NewsFile uses for item ids.
         // Any failure is rethrown under the key "News.generateId".
         this.getNewsChannel().setChannel_id(new IdField(Utils.getNextId("GTP_NEWS_ITEM_SEQ")));
      } catch (Exception e) {
         throw new GTPException(null, "News.generateId", e);
      }
      // Defaut Values For The Layout Handling
      this.defaultLayout.getKeys().setBrch_code("00001");

      this.defaultLayout.getKeys().setParm_id("P252");
   }

   /**
    * This operation is to delete the selected News Channel. If there is any topics under it they will be
    * deleted first. Then, the Layout that is attached and the Channel.
    * @throws Exception
    */
   public void deleteChannelItem() throws Exception {
      try {
         // Any exception rolls back and is rethrown as GTPException. A failed rollback is only
         // logged, so the original cause is what propagates.
         PoolBrokerService.beginTransaction();
         // First we Delete any Topic Attached to this Channel
         for (Iterator it = this.getListOfTopics().iterator(); it.hasNext();) {
            NewsTopic topic = (NewsTopic) it.next();
            topic.deleteTopic();
         }
         // Second, we Delete the Layout
         // Then Delete the Channel Itself
         ParameterKey keys = new ParameterKey();
         keys.setBrch_code("00001");
         keys.setCompany_id(this.getNewsChannel().getCompany_id().getValue());
         keys.setParm_id("P252");
         // KEY_1 carries the channel id as text, matching the key used in retrieveChannelFile.
         keys.put("KEY_1", this.getNewsChannel().getChannel_id().getValue().toString());
         ParameterData.delete(keys);
         this.newsChannel.deletePrevious();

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
    * This operation is to fill the Current News Channel object with values received from the bulkObjects
    * Both Channel and Topics are filled here as the JSP Saves both Channel and topic in one time. Model
    * and The View are closed to each other with the News space at the moment.
    * @param bulkObjects
    * @throws GTPException
    */
   public void fillNewsWith(Map bulkObjects) throws GTPException {
      String invalidContent = "Invalid Content. Content should start with http// or https//";
      List newsChannels;
      // Only the first parsed channel is used. If the key is absent, the current channel is kept;
      // an empty list would throw NoSuchElementException.
      if ((newsChannels = (List) (bulkObjects.get("com.oblatro.portal.admin.news.common.NewsChannel"))) != null) {
         setNewsChannel((NewsChannel) newsChannels.iterator().next());
      }
      if (bulkObjects.get("com.oblatro.portal.admin.news.common.NewsTopic") != null) {
         for (Iterator ite = ((List) bulkObjects
            .get("com.oblatro.portal.admin.news.common.NewsTopic")).iterator(); ite.hasNext();) {
            final NewsTopic tempTopic = (NewsTopic) ite.next();
            // Each topic takes its channel id from the channel set just above, so the channel must
            // be handled first.
            tempTopic.setChannel_id(this.newsChannel.getChannel_id());
            // The link is HTML-escaped before it is checked, so the checks run on the escaped
            // text. An empty link skips the checks and is accepted.
            tempTopic.setLink(new StringField(StringEscapeUtils.escapeHtml(tempTopic.getLink().toString())));
            if (!tempTopic.getLink().toString().isEmpty()) {
               if (!tempTopic.getLink().toString().toLowerCase().startsWith("http://")
                  && !tempTopic.getLink().toString().toLowerCase().startsWith("https://")) {
                  throw new GTPBusinessValidationException(invalidContent, "NM_ERROR_001");
               } else if (tempTopic.getLink().toString().toLowerCase().contains("javascript")
                  || tempTopic.getLink().toString().toLowerCase().contains("&lt;script")
                  || tempTopic.getLink().toString().toLowerCase().contains("vbscript")) {
                   throw new GTPException("Invalid Content. Content should not contain javascript, script or vbscript");
               }
            }
            // Topics are appended to the existing list, which is not cleared first.
            this.listOfTopics.add(tempTopic);
         }

      }

   }

   public ParameterData getDefaultLayout() {
      return this.defaultLayout;
   }

   /**
    * @return the listOfTopics
    */
   public List getListOfTopics() {
      return this.listOfTopics;
   }

   public NewsChannel getNewsChannel() {
      return this.newsChannel;
   }

   public PresentationData getPresentationFields() {
      return this.presentationFields;
   }

   /**
    * This operation is to retrieve all fields belonging to the News Channel with the given id:
    * the channel itself, its default layout and its list of topics.
    * @param channelId
    * @throws GTPException
    */
   public void retrieveChannelFile(int channelId) throws GTPException {
      // Retrieve The News Channel
      this.newsChannel.retreiveChannelFromId(channelId);
      // An unknown channel leaves the id or company null. The method then returns, with layout and
      // topics unchanged.
      if (this.newsChannel.getChannel_id().getValue() == null || this.newsChannel.getCompany_id().getValue() == null) {
          return;
      }
      
      ParameterKey defaultLayoutKeys = new ParameterKey();
      defaultLayoutKeys.setParm_id("P252");
      defaultLayoutKeys.setBrch_code("00001");
      defaultLayoutKeys.setCompany_id(this.newsChannel.getCompany_id().getValue());
      defaultLayoutKeys.addKey("KEY_1", this.newsChannel.getChannel_id().getValue().toString());
      // Only the first best-match layout is kept. An empty result leaves the current layout in
      // place.
      List defaultLayoutList = ParameterData.retrieveBestMatchParameterSetFromCache(defaultLayoutKeys);
      if (!defaultLayoutList.isEmpty()) {
         this.defaultLayout = (ParameterData) defaultLayoutList.get(0);
      }
      // Get the List of topics
      Connection con = null;
      ResultSet rset = null;
      PreparedStatement pstmt = null;
      StringBuilder query = new StringBuilder();
      query.append("select topic_id from ").append("GTP_NEWS_TOPIC")
         .append(" where channel_id= ? ");
      try {
         con = PoolBrokerService.getConnection();
         pstmt = con.prepareStatement(query.toString());
         pstmt.setInt(1, channelId);
         rset = pstmt.executeQuery();
         int tempTopicId;
         while (rset.next()) {
            tempTopicId = (rset.getInt(1));
            NewsTopic newsTopic = new NewsTopic();
            // Each row costs one more lookup through retreiveFromId. The loaded topics are
            // appended to the list.
            newsTopic.retreiveFromId(tempTopicId);
            this.getListOfTopics().add(newsTopic);
         }
      } catch (SQLException sqle) {
         throw new GTPException(null, "Create List of news topic, " + "channel_id="
            + channelId, sqle);
      } catch (Exception e) {
         throw new GTPException(null, "Create List of news topic, " + "channel_id="
            + channelId, e);
      } finally {
         Utils.closeResources(con, pstmt, rset);
      }
   }
   
   /**
    * This Operation is to Save the NewsChannel and All its attached information Layout - Topic List.
    * @throws GTPException
    */
   public void save() throws GTPException {
      // The channel is saved first, then the layout, then the topics; synchronizeTopics reads the
      // channel id. No transaction is begun here.
      this.getNewsChannel().saveIntoDB();
      this.defaultLayout.save();
      this.synchronizeTopics();
   }

   public void setDefaultLayout(ParameterData defaultLayout) {
      this.defaultLayout = defaultLayout;
   }

   /**
    * @param listOfTopics
    *           the listOfTopics to set
    */
   public void setListOfTopics(List listOfTopics) {
      this.listOfTopics = listOfTopics;
   }

   /**
    * set the whole NewsChannel object.
    * @param newsChannel
    *           The new Current News Channel
    *           
    */
   public void setNewsChannel(NewsChannel newsChannel) {
      this.newsChannel = newsChannel;
   }

   /**
    * @param presentationFields the presentationFields to set
    */
   @SuppressWarnings("deprecation")
public void setPresentationFields(PresentationData presentationFields) {
      this.presentationFields = presentationFields;
   }

   /**
    * This Operation is to Synchronize the list of topics with the DB. The Function first gives an id to every
    * topic of the list that has none, then deletes all topics linked to the Channel that are no longer in the
    * list and finally saves all elements of the list. This is used to synchronize the DB with the
    * Current User Selection in the jsp (for example to know which value have been removed)
    * @throws GTPException
    */
   public void synchronizeTopics() throws GTPException {

      // Ids are assigned before the query is built, because intValue() is called on every topic id
      // in the NOT IN list.
      for (Iterator it = this.getListOfTopics().iterator(); it.hasNext();) {
         NewsTopic newsTopic = (NewsTopic) it.next();
         if (newsTopic.getTopic_id().isNull()) {
            newsTopic.setTopic_id(new IdField(NewsTopic.generateId()));
         }
      }
      Connection con = null;
      PreparedStatement pstmt = null;
      ResultSet rset = null;
      StringBuilder query = new StringBuilder();

      try {
         con = PoolBrokerService.getConnection();
         List bindvalues = new ArrayList();
         query.append("Select topic_id ");
         query.append(" FROM ").append("GTP_NEWS_TOPIC");
         query.append(" WHERE channel_id = ? ");
         // The channel id must be set, or getValue().intValue() throws.
         bindvalues.add(this.getNewsChannel().getChannel_id().getValue().intValue());
         // With an empty list there is no NOT IN clause, so every topic of the channel is deleted.
         // Example: the DB holds topics 1, 2 and 3 and the list holds 2 and 4. Binds are [channel,
         // 2, 4], topics 1 and 3 are deleted, then 2 and 4 are saved.
         if (!this.getListOfTopics().isEmpty()) {
            query.append(" and topic_id NOT IN (");
            boolean first = true;
            for (Iterator it = this.getListOfTopics().iterator(); it.hasNext();) {
               if (first) {
                  first = false;
               } else {
                  query.append(", ");
               }

               NewsTopic newsTopic = (NewsTopic) it.next();
               query.append("?");
               bindvalues.add(newsTopic.getTopic_id().getValue().intValue());
            }
            query.append(")");
         }

         pstmt = con.prepareStatement(query.toString());
         Utils.bindValueToPreparedStatement(pstmt, bindvalues);

         rset = pstmt.executeQuery();
         while (rset.next()) {
            NewsTopic topic = new NewsTopic();
            topic.retreiveFromId(rset.getInt(1));
            topic.deleteTopic();
         }
         for (Iterator it = this.getListOfTopics().iterator(); it.hasNext();) {
            NewsTopic newsTopic = (NewsTopic) it.next();
            newsTopic.saveIntoDB();
         }

      } catch (Exception e) {
         throw new GTPException(null, "synchronize Attachment - query = " + query,
            e);
      } finally {
         Utils.closeResources(con, pstmt, rset);
      }
   }

   /**
    * This operation is to transform the NewsChannelFile into XML in order to provide it to the screen for
    * custom displaying.
    * @param language
    * @return
    */
   public String toXML(String language) {
      StringBuilder xmlString = new StringBuilder();
      xmlString.append("<channel_record>");
      xmlString.append(this.getNewsChannel().toXML(language));
      // Topic List Part
      xmlString.append("<topics>");
      for (Iterator it = this.getListOfTopics().iterator(); it.hasNext();) {
         NewsTopic topic = (NewsTopic) it.next();
         xmlString.append("<topic>").append(topic.toXML(language)).append("</topic>");
      }
      xmlString.append("</topics>");
      // Product Code Part
      xmlString.append("<product_code>");
      // product_code is always written as an empty element.
      xmlString.append( "");
      xmlString.append("</product_code>");
      xmlString.append(this.defaultLayout.toXML(language, false, false, "default_layout"));
      xmlString.append(this.getPresentationFields().toXML(language));
      xmlString.append("</channel_record>");
      return xmlString.toString();
   }
}

/*
 * Maps a news channel to rows of GTP_NEWS_CHANNEL, with each column held as a public field object
 * and channel_id as the sole key. The constructor prepares all fields, then a channel is loaded
 * through retrieveFromDB, either from an int id or from a key map turned into references. Getters
 * hand out the live field objects, and setters swap in new ones.
 */
package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This bulk object corresponds to a news channel.
 */
public class NewsChannel extends BulkObject
{

   public IdField channel_id = new IdField();

   public StringField channel_name = new StringField();

   public StringField description = new StringField();

   public CodeField channel_type = new CodeField("N109");

   public IdField company_id = new IdField();

   public CodeField news_destination = new CodeField("N010");

   public NewsChannel()
   {
      super();
      initAllFields();
   }

   @Override
   public String getAuditItem_Id1()
   {
      // The channel name, not the id, is returned as the first audit identifier.
      return getChannel_name().getValue();
   }

   public String getAuditType()
   {
      return "08";
   }

   public IdField getChannel_id()
   {
      return channel_id;
   }

   public StringField getChannel_name()
   {
      return channel_name;
   }
   
   public CodeField getNewsdest()
   {
      return news_destination;
   }

   public CodeField getChannel_type()
   {
      return channel_type;
   }

   public IdField getCompany_id()
   {
      return company_id;
   }

   public String getDatabaseTableName()
   {
      return "GTP_NEWS_CHANNEL";
   }

   public StringField getDescription()
   {
      return description;
   }

   public List<String> getKeys()
   {
      List<String> arrayOfKeys = new ArrayList<String>();
      // This single key matches the "channel_id" reference built in retreiveChannelFromId, so both
      // load paths select by the same column.
      arrayOfKeys.add("channel_id");
      return arrayOfKeys;
   }

   public boolean isEmpty()
   {
      // A channel counts as empty only when both id and name are null. For example, a channel with
      // name "Markets" and no id is not empty.
      if (channel_id.isNull() && channel_name.isNull())
      {
         return true;
      }
      return false;
   }

   public boolean isValid()
   {
      // This is the exact negation of isEmpty, so the "Markets" channel with no id is valid.
      return !channel_id.isNull() || !channel_name.isNull();
   }

   public void retreiveChannelFromId(int channelId) throws GTPException
   {
      // The int is turned into its decimal string, so 42 becomes "42", because the reference holds
      // a string value.
      retrieveFromDB(new BulkReferencesSet().add(new BulkReference("channel_id", Integer.toString(channelId))));
   }

   /**
    * @param channel_id the channel_id to set
    */
   public void setChannel_id(IdField channel_id)
   {
      // The field object is replaced, not updated, so a field obtained earlier from a getter no
      // longer belongs to this channel.
      this.channel_id = channel_id;
   }

   /**
    * @param channel_name the channel_name to set
    */
   public void setChannel_name(StringField channel_name)
   {
      this.channel_name = channel_name;
   }

   /**
    * @param channel_type the channel_type to set
    */
   public void setChannel_type(CodeField channel_type)
   {
      this.channel_type = channel_type;
   }

   /**
    * @param company_id the company_id to set
    */
   public void setCompany_id(IdField company_id)
   {
      this.company_id = company_id;
   }

   /**
    * @param description the description to set
    */
   public void setDescription(StringField description)
   {
      this.description = description;
   }
   
   public void setNewsdest(CodeField newsdest)
   {
      // This replaces the news_destination field, which the getter and setter expose under the
      // name Newsdest.
      this.news_destination = newsdest;
   }

   protected void initialize(Map keys) throws GTPException
   {
      // The key map is converted into bulk references before the same database load used by
      // retreiveChannelFromId.
      retrieveFromDB(getReferences(keys));
   }
}

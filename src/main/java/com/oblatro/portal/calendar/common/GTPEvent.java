package com.oblatro.portal.calendar.common;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;

import java.sql.Timestamp;
import java.util.Hashtable;

/**
 * Encapsulates a Calendar event and its information
 */
public class GTPEvent
{
   /** Firstname Key */
   public static final String FIRSTNAME = "FIRSTNAME";

   /** Lastname Key */
   public static final String LASTNAME = "LASTNAME";

   /** Event Type Key */
   public static final String TYPE = "TYPE";

   /*
    * static data on the ENTITY
    */
   private final Event event = new Event();

   /*
    * Complementary data on the user that depended on the source
    */
   private final Hashtable objectdata = new Hashtable();

   /**
    * Event Product code
    */
   private String product_code = "";
   
   /**
    * Event sub product code
    */
   private String sub_product_code = "";

   /**
    * Stays null until setScope is called.
    */
   private String scope = null;

   /**
    * Inserts new data to this Event information
    * @param key
    * @param value
    */
   public void addData(final String key, final String value)
   {
      // A null key is ignored. Hashtable also refuses null values, so the value must not be null.
      if (key != null) 
      {
         objectdata.put(key, value);
      }
   }

   /**
    * Branch code of this Event
    * @return Branch code
    */
   public String getBrch_code()
   {
      return event.getBrch_code().getValue();
   }

   /**
    * Company Id of this Event
    * @return company id
    */
   public Integer getCompany_id()
   {
      return event.getCompany_id().getValue();
   }

   /**
    * Info linked to this Event
    * @param key
    * @return info
    */
   public String getData(final String key)
   {
      if (key != null) 
      {
          // A null key returns null rather than reaching the Hashtable, which would throw.
          return (String) objectdata.get(key);
      }
      return null;
   }

   /**
    * Description of this Event
    * @return Description
    */
   public String getDescription()
   {
      return this.event.getDescription().getValue();
   }

   /**
    * Entity identifier of this Event
    * @return Entity
    */
   public String getEntity()
   {
      final String entity = this.event.getEntity().getValue();
      // A null entity becomes "", so EventManager can call equals on it without a null check.
      return entity != null ? entity : "";
   }

   /**
    * Event date of this Event
    * @return Event date
    */
   public Timestamp getEvt_date()
   {
      return this.event.getEvt_date().getValue();
   }

   /**
    * Event Id of this Event
    * @return Event id
    */
   public Integer getEvt_id()
   {
      return this.event.getEvt_id().getValue();
   }

   /**
    * Occurrence id of this Event
    * @return Occurrence id
    */
   public String getOccurrence_id()
   {
      return this.event.getOccurrence_id().getValue();
   }


    /**
    * Owner Id of this Event
    * @return Owner id
    */
    public Integer getOwner_id()
    {
       return this.event.getOwner_id().getValue();
    }

    /**
    * Product Code of this Event
    * @return Product Code
    */
   public String getProduct_code()
   {
      // Product and sub product codes are held here; this class never writes them into the wrapped
      // Event.
      return this.product_code;
   }

    /**
    * Reference Id of this Event
    * @return Reference Id
    */
   public String getRef_id()
   {
      return this.event.getRef_id().getValue();
   }

    /**
    * Event scope
    * @return scope
    */
   public String getScope()
   {
      return scope;
   }

   /**
    * Event sub product code
    * @return sub_product_code
    */
   public String getSubProduct_code()
   {
      return this.sub_product_code;
   }

    /**
    * Title of this Event
    * @return Title
    */
   public String getTitle()
   {
      return this.event.getTitle().getStringValue();
   }


    /**
    * Transaction id of this Event
    * @return Transaction id
    */
   public String getTnx_id()
   {
      return this.event.getTnx_id().getValue();
   }

    /**
    * Event Type
    * @return Event Type
    */
   public String getType()
   {
      return this.event.getType().getValue();
   }

   /**
    * Branch code of this Event
    * @param brch_code
    */
   public final void setBrch_code(final String brch_code)
   {
      // Each setter wraps the value in a new field object, replacing the previous one rather than
      // updating it.
      this.event.setBrch_code(new StringField(brch_code));
   }

   /**
    * Company Id of this Event
    * @param company_id
    */
   public final void setCompany_id(final Integer company_id)
   {
      this.event.setCompany_id(new IdField(company_id));
   }

   /**
    * Description of this Event
    * @param description
    */
   public final void setDescription(final String description)
   {
      this.event.setDescription(new StringField(description));
   }

    /**
    * Entity of this Event
    * @param entity
    */
   public final void setEntity(final String entity)
   {
      this.event.setEntity(new StringField(entity));
   }

    /**
    * Event date
    * @param evt_date
    */
   public final void setEvt_date(final Timestamp evt_date)
   {
      this.event.setEvt_date(new DateField(evt_date));
   }

   /**
    * Event Id of this Event
    * @param evt_id
    */
   public final void setEvt_id(final Integer evt_id)
   {
      this.event.setEvt_id(new IdField(evt_id));
   }

    /**
    * Occurrence id of this Event
    * @param ref_id
    */
   public final void setOccurrence_id(final String ref_id)
   {
       // The value is stored as the occurrence id, whatever the parameter name says.
       this.event.setOccurrence_id(new StringField(ref_id));
   }

    /**
    * Owner id
    * @param owner_id
    */
    public final void setOwner_id(final Integer owner_id)
    { 
       this.event.setOwner_id(new IdField(owner_id));
    }

   /**
    * @param string
    */
   public void setProduct_code(String string)
   {
      this.product_code = string;
   }

    /**
    * Reference Id of this Event
    * @param ref_id
    */
   public final void setRef_id(final String ref_id)
   {
      this.event.setRef_id(new ReferenceIdField(ref_id));
   }
   
   /**
    * Event scope
    * @param scope
    */
   public void setScope(String scope)
   {
      this.scope = scope;
   }

   /**
    * Event sub product code
    * @param sub_product_code
    */
   public void setSubProduct_code(final String sub_product_code)
   {
      this.sub_product_code = sub_product_code;
   }

   /**
    * Title of this Event
    * @param title
    */
   public final void setTitle(final String title)
   {
      this.event.setTitle(new StringField(title));
   }


   /**
    * Transaction id of this Event
    * @param tnx_id
    */
   public final void setTnx_id(final String tnx_id)
   {
      this.event.setTnx_id(new TransactionIdField(tnx_id));
   }

   /**
    * Event Type
    * @param type
    */
   public final void setType(final String type)
   {
      this.event.setType(new StringField(type));
   }
}

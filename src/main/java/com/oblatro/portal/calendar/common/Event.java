package com.oblatro.portal.calendar.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Basic information on a Calendar event
 */
public class Event extends AbstractStaticData
{
   /**
    * Initializes a newly created Event
    */
   public Event()
   {
      super();
      initAllFields();
   }

   /**
    * Constructor for receipt parser
    * 
    * @param xmlString
    * @param language
    * @throws GTPException
    */
   public Event(String xmlString, String language) throws GTPException
   {
      // Runs the no-argument constructor first so every field has a default before parsed values
      // are copied over.
      this();

      try
      {
         // The parser returns lists keyed by class name. Only the first Event found is copied, and
         // when there is no Event entry this object keeps its defaults.
         Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
               PortalResources
                     .getResource(URLAliasesResourceProvider.STYLESHEET_EVENT_SAVE_URL), language);
         List events;
         if ((events = (List) bulkObjects.get(Event.class.getName())) != null)
         {
            Event event = (Event) events.iterator().next();
            setEvt_id(event.getEvt_id());
            setProduct_code(event.getProduct_code());
            setEvt_date(event.getEvt_date());
            setBrch_code(event.getBrch_code());
            setCompany_id(event.getCompany_id());
            setDescription(event.getDescription());
            setTitle(event.getTitle());
            setTnx_id(event.getTnx_id());
            setRef_id(event.getRef_id());
            setOwner_id(event.getOwner_id());
            setType(event.getType());
            setOccurrence_id(event.getOccurrence_id());
         }
      }
      catch (IOException ioe)
      {
         // Wrapped so callers deal with a single checked exception type.
         throw new GTPException(ioe);
      }

   }

   /**
    * 
    * @return id
    */
   public String getAuditItem_Id1()
   {
      // The audit item is identified by the title text, not the event id.
      return getTitle().getValue();
   }

   /**
    * 
    * @return type
    */
   public String getAuditType()
   {
      return "19";
   }

   /**
    * 
    * @return name of GTP_EVENT table
    */
   public String getDatabaseTableName()
   {
      return "GTP_EVENT"; //$NON-NLS-1$
   }

   /**
    * Event description
    * 
    * @return Description
    */
   public StringField getDescription()
   {
      return description;
   }

   /**
    * Event main date
    * 
    * @return Event date
    */
   public DateField getEvt_date()
   {
      return evt_date;
   }

   /**
    * Event id
    * 
    * @return Event id
    */
   public IdField getEvt_id()
   {
      return evt_id;
   }

   public IdField getKey()
   {
      // The key is the event id; setKey writes the same field and getKeys names only evt_id.
      return getEvt_id();
   }

   public List getKeys()
   {
      List keys = new ArrayList();
      keys.add("evt_id");
      return keys;
   }

   /**
    * Event occurrence id of this Event
    * 
    * @return Occurrence id
    */
   public StringField getOccurrence_id()
   {
      return occurrence_id;
   }

   /**
    * 
    * @return IdField
    */
   public IdField getOwner_id()
   {
      return owner_id;
   }

   /**
    * Product code
    * 
    * @return Product code
    */
   public StringField getProduct_code()
   {
      return product_code;
   }

   /**
    * Reference id of this Event
    * 
    * @return ReferenceIdField
    */
   public ReferenceIdField getRef_id()
   {
      return ref_id;
   }

   /**
    * Title of this Event
    * 
    * @return Title
    */
   public StringField getTitle()
   {
      return title;
   }

   /**
    * 
    * @return TransactionIdField
    */
   public TransactionIdField getTnx_id()
   {
      return tnx_id;
   }

   /**
    * 
    * @return Type
    */
   public StringField getType()
   {
      return type;
   }

   /**
    * 
    * @return if empty
    */
   public boolean isEmpty()
   {
      // Not empty only when branch code, company id and event id are all set; any one missing
      // counts as empty.
      if ( !brch_code.isNull() && !company_id.isNull() && !evt_id.isNull())
      {
         return false;
      }
      return true;
   }

   /**
    * 
    * @return if valid
    */
   public boolean isValid()
   {
      // Valid when at least one of the three is set, so an object can be both empty and valid at
      // once.
      if ( !brch_code.isNull() || !company_id.isNull() || !evt_id.isNull())
      {
         return true;
      }
      return false;
   }

   /**
    * 
    * @param description StringField
    */
   public final void setDescription(StringField description)
   {
      this.description = description;
   }

   /**
    * 
    * @param evt_date DateField
    */
   public final void setEvt_date(DateField evt_date)
   {
      this.evt_date = evt_date;
   }

   /**
    * 
    * @param evt_id IdField
    */
   public final void setEvt_id(IdField evt_id)
   {
      this.evt_id = evt_id;
   }

   public void setKey(IdField referenceId)
   {
      setEvt_id(referenceId);
   }

   /**
    * 
    * @param occurrence_id StringField
    */
   public void setOccurrence_id(StringField occurrence_id)
   {
      this.occurrence_id = occurrence_id;
   }

   /**
    * 
    * @param owner_id IdField
    */
   public final void setOwner_id(IdField owner_id)
   {
      this.owner_id = owner_id;
   }

   /**
    * setProduct_code
    * 
    * @param field StringField
    */
   public void setProduct_code(StringField field)
   {
      this.product_code = field;
   }

   /**
    * 
    * @param ref_id ReferenceIdField
    */
   public final void setRef_id(ReferenceIdField ref_id)
   {
      this.ref_id = ref_id;
   }

   /**
    * 
    * @param title StringField
    */
   public final void setTitle(StringField title)
   {
      this.title = title;
   }

   /**
    * transaction id
    * 
    * @param tnx_id TransactionIdField
    */
   public final void setTnx_id(TransactionIdField tnx_id)
   {
      this.tnx_id = tnx_id;
   }

   /**
    * Event type
    * 
    * @param type StringField
    */
   public final void setType(StringField type)
   {
      this.type = type;
   }

   /**
    * Exported XML
    * 
    * @return XML string
    */
   public String toExportedXML()
   {
      final StringBuilder xmlString = new StringBuilder();
      xmlString.append("<event_record>"); //$NON-NLS-1$
      // Same content as the parent export, wrapped in event_record but without the XML declaration
      // that toXML writes.
      xmlString.append(super.toExportedXML());
      xmlString.append("</event_record>"); //$NON-NLS-1$
      return xmlString.toString();
   }

   public String toXML(String language)
   {
      final StringBuilder xmlString = new StringBuilder();
      xmlString.append("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
      xmlString.append("<event_record>"); //$NON-NLS-1$
      xmlString.append(super.toXML(language));
      xmlString.append("<date_type>"); //$NON-NLS-1$
      // date_type is "S" when there is no occurrence id and "R" when there is one.
      xmlString.append(getOccurrence_id().isNull() ? "S" : "R"); //$NON-NLS-1$ 	//$NON-NLS-2$            
      xmlString.append("</date_type>"); //$NON-NLS-1$ 
      xmlString.append("</event_record>"); //$NON-NLS-1$
      return xmlString.toString();
   }

   /**
    * Event Id
    */
   public IdField evt_id = new IdField();

   /**
    * Product code
    */
   public StringField product_code = new StringField();
   
   /**
    * Transaction Id
    */
   public TransactionIdField tnx_id = new TransactionIdField();

   /**
    * Reference Id
    */
   public ReferenceIdField ref_id = new ReferenceIdField();

   /**
    * Event Date
    */
   public DateField evt_date = new DateField();

   /**
    * Event Title
    */
   public StringField title = new StringField();

   /**
    * Event Description
    */
   public StringField description = new StringField();

   /**
    * Event Type
    */
   public StringField type = new StringField();

   /**
    * Event Recurrence
    */
   public StringField occurrence_id = new StringField();

   /**
    * Event Owner Id
    */
   public IdField owner_id = new IdField();
}

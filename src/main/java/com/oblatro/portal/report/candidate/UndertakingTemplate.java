package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.undertakingtemplate.UndertakingTemplateFieldVisitor;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Undertaking template object to retrieve common and product library templates.
 */
public class UndertakingTemplate extends Master
{
 
   /**
	 * Logger 
	 */
   private static final Logger LOG = LoggerFactory.getLogger(UndertakingTemplate.class);

   /**
    * Constructor. Creates a Candidate.
    */
   public UndertakingTemplate()
   {
      // The candidate name is also used as the list name. getAliases exposes only
      // UndertakingTemplateList.
      super(UNDERTAKING_TEMPLATE);

      try
      {
         // type is loaded as this candidate class itself, not as a product class, and instance is
         // left unset. A failure is only logged at info level.
         type = CandidateFactory.class.getClassLoader().loadClass(UndertakingTemplate.class.getName());
      }
      catch (Exception e)
      {
         LOG.info("[Candidate UndertakingTemplateList] The product " + UNDERTAKING_TEMPLATE_LIST + " was not found in the classpath.", e);
      }

   }

   /**
    * Adds the value of the given column, read from the node, to the record.
    * 
    * @param column
    * @param obj
    * @param record
    * @param columnIndex
    * @throws GTPException
    */
   public void addValueToRecord(Column column, Object obj, Record record, int columnIndex) throws GTPException
   {
      try
      {
         Field field = this.getField(column);
         // Unwraps any chain of reference fields, so the visitor and the checks below act on the
         // underlying field.
         while (field instanceof ReferenceField)
         {
            field = ((ReferenceField) field).getField();
         }
         // Let the Field define its behaviour to inject value(s)
         field.accept(new UndertakingTemplateFieldVisitor(column, obj, record));

         // Decoded, CLOB or currency columns get a negative index
         SimpleField sField = (SimpleField) field;
         if (sField.getDecodeKey() != null || sField instanceof ClobCField
            || column.getCurrency() != null)
         {
            // For example, columnIndex 4 becomes -4. A columnIndex of 0 stays 0, so the mark is
            // lost for the first column.
            column.setIndex(-columnIndex);
         }
      }
      catch (Exception e)
      {
         // Any failure, including one raised inside the visitor, reaches the caller as a
         // GTPException.
         LOG.error("Error occured", e);
         throw new GTPException("Exception Caught in GTPException()", e);
      }
   }
   
   public String[] getAliases()
   {
      String[] aliases = new String[]{UNDERTAKING_TEMPLATE_LIST};
      return aliases;
   }

   /**
	 * Returns the field corresponding to the field name
	 *
	 * @param column
	 *            Column's name related to the field.
	 * @return Field instance related to the field name.
	 */
   public Field getField(Column column)
   {
	  Field ret = null;
      String fieldName = column.getName();

	  String translatedFieldName = getTranslatedFieldName(fieldName);
	  // Every column is built as a StringCField under its translated name, whatever the column is
	  // called.
	  ret = new StringCField(translatedFieldName);
      return ret;
   }

   /**
    * Translated on the fly the fields
    * 
    * @param fieldName
    * @return translated fieldName if aplicable
    */
   public String getTranslatedFieldName(String fieldName)
   {      
      // No names are translated for this candidate.
      return fieldName;
   }

   /**
    * Checks user's permission for that list.
    * 
    * @param runData
    *           RunData for the session
    * @return always true
    */
   @Override
   public boolean hasPermission(RunData runData)
   {
      // No access check is made, so every user may read this list.
      return true;
   }

   /**
    * @param rundata
    */
   public void updateExecutionContext(RunData rundata, ListDef listDef)
   {
      return;

   }

   /** candidate name. */
   private static final String UNDERTAKING_TEMPLATE = "UndertakingTemplate";

   /** alias of the undertaking template list candidate. */
   private static final String UNDERTAKING_TEMPLATE_LIST = "UndertakingTemplateList";

}

/*
 * Stores a template report in GTP_TEMPLATE_REPORT through the inherited bulk-object persistence,
 * with the report's columns plus consumer_id, type and product_code. The static templateExists
 * method checks whether a name is taken within a company, independent of any instance. Instances
 * are loaded by retrieve or initialize and written by save. save fills a blank key from
 * ReportIdGenerator, then runs saveIntoDB between begin and commit. The key column in getKeys, the
 * template_id field and the table name must stay consistent so reads and writes address the same
 * row.
 */
package com.oblatro.portal.report.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.RawTextField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

public class TemplateReport extends BulkObject{
   
  /**
   * Reports whether a different template of the same company already has templateName, compared
   * case-insensitively: the database side is upper-cased through the adapter and the argument in
   * Java. A null templateId treats any match as a clash, as when creating. Supplying the
   * template's own id lets an edit keep its current name. Example: for a stored row named Invoice,
   * calling with INVOICE and that row's id returns false, and calling with null returns true.
   */
  public static boolean templateExists (String templateName, Integer companyId, String templateId) throws GTPException{
    
    Connection con = null;
    PreparedStatement pstmt = null;
    DBAdapter dbAdapter = null;
    ResultSet rset = null;
    boolean exists = false;
    try
    {
      dbAdapter = PoolBrokerService.getDBAdapter();
      // get the connection from the PoolBrokerService
      con = PoolBrokerService.getConnection();
  
      StringBuilder query = new StringBuilder();
      query.append("select template_id from ")
      .append("GTP_TEMPLATE_REPORT")
      .append(" where ")
      .append(dbAdapter.toUpperCase("name"))
      .append(" = ? and company_id = ?");
      pstmt = con.prepareStatement(query.toString());
      pstmt.setString( 1, templateName.toUpperCase() );
      pstmt.setInt( 2, companyId );

      rset = pstmt.executeQuery();
      // the name counts as taken only when another template than templateId carries it
      while (rset.next())
          if (templateId==null||!templateId.equals(rset.getString("template_id"))) {
             exists = true;
             break;   
          }
          
     }
    catch ( Exception e )
    {
      // Driver errors and null arguments alike are wrapped in a GTPException with the cause
      // attached. The finally block still closes the connection, statement and result set.
      throw new GTPException(null, "E10003 - SQL Error while processing Template.templateExists(templateName):", e );  
    }
    finally
    {
      // close the resources -- connection, preparedStatement and resultSet
        Utils.closeResources( con, pstmt, rset );
    }

    return exists;   
}
  
  public StringField brch_code = new StringField();
  public IdField  company_id = new IdField();
  public StringField template_id = new StringField();
  public StringField name = new StringField();
  public StringField description = new StringField();
  /**
   * The executable and editable flags share the code argument N034.
   */
  public CodeField executable_flag = new CodeField("N034");
  public CodeField editable_flag = new CodeField("N034");
  public RawTextField definition = new RawTextField();
  public StringField consumer_id = new StringField();
  public StringField type = new StringField();
  public StringField product_code = new StringField(50);
  public StringField report_type = new StringField(10);
  
  /**
   * The public fields are initialized before this body runs, so initAllFields sees every field
   * object already created.
   */
  public TemplateReport() {
      initAllFields();
  }
  
  /**
   * @return Returns the auditType.
   */
  public String getAuditType() {
    // Audit type 11 separates template audit entries from plain reports, which use 10.
    return "11";
  }

  /**
   * @return Returns the auditItem_Id1.
   */
  public String getAuditItem_Id1() {
    return name.toString();
  }
 
  /**
   * Produces NAME:value and DESCRIPTION:value lines, each header being the field's own name in
   * upper case and each line ending in a newline.
   */
  public String getAuditText(RunData data) {
    StringBuilder details = new StringBuilder();
    details.append(getName().getName().toUpperCase()).append( ":" ).append(getName().getValue()).append( "\n" );
    details.append(getDescription().getName().toUpperCase()).append( ":" ).append(getDescription().getValue()).append( "\n" );
 
    return details.toString();
  }
  public StringField getBrch_code() {
    return brch_code;
  }

  public IdField getCompany_id() {
    return company_id;
  }
  
  public StringField getConsumer_id() {
      return consumer_id;
    }

  public String getDatabaseTableName() {
    return "GTP_TEMPLATE_REPORT";
  }

  public RawTextField getDefinition() {
    return definition;
  }

  public StringField getDescription() {
    return description;
  }

  public CodeField getEditable_flag() {
    return editable_flag;
  }

  public CodeField getExecutable_flag() {
    return executable_flag;
  }
  
  public StringField getKey() {
    return getTemplate_id();
  }

  /**
   * Returns a new list per call. retrieve reads index 0 as the column to match.
   */
  public List getKeys() {
    List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("template_id");
    return  arrayOfKeys;
  }

  public StringField getName() {
    return name;
  }

  public StringField getProduct_code() {
    return product_code;
  }
  
  public StringField getReport_type() {
      return report_type;
    }
  
  public StringField getTemplate_id() {
    return template_id;
  }
  
  public StringField getType() {
      return type;
    }


  /**
   * A template holding only an id or only a definition counts as neither empty nor valid.
   */
  public boolean isEmpty() {
    if(template_id.isNull() && definition.isNull())
      return true;
    else
      return false;
  }

  public boolean isValid() {
    return (!template_id.isNull() && !definition.isNull());
  }
  
  /**
   * Fetches the row whose template_id column equals templateId, through a single bulk reference.
   */
  public final void retrieve(String templateId) throws GTPException {
    BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
    String fieldName = (String)(getKeys().get(0));
    bulkreferenceSet.add(new BulkReference(fieldName, templateId));
    retrieveFromDB(bulkreferenceSet);
  }

  public final void save() throws GTPException { 
    try{
      // Blank keys are filled from ReportIdGenerator, so template ids carry the RP prefix and draw
      // from the same sequence as reports. The id is set before the transaction and is not cleared
      // if the save rolls back.
      if ( getKey().isNull() || getKey().getValue().length() == 0) {    
        getKey().setValue(ReportIdGenerator.generate());
      }
      PoolBrokerService.beginTransaction();
      saveIntoDB();
        PoolBrokerService.commitTransaction();
    } catch (GTPException gtpException) {
      try {
          PoolBrokerService.rollbackTransaction();
      } catch (Exception ee) {
          new GTPException(null,"Save Template Report, Unable to Rollback Transaction", ee);
      }
      throw gtpException;
    } catch (Exception e){
      try {
          PoolBrokerService.rollbackTransaction();
      } catch (Exception ee) {
          new GTPException(null,"Save Template Report, Unable to Rollback Transaction", ee);
      }
      throw new GTPException(null, "Template Report", e);
    }
  }

  /**
   * @param brch_code The brch_code to set.
   */
  public void setBrch_code(StringField brch_code) {
    // Swaps in the caller's field object instead of copying its value into the existing one.
    this.brch_code = brch_code;
  }

  /**
   * @param company_id The company_id to set.
   */
  public void setCompany_id(IdField company_id) {
    this.company_id = company_id;
  }

  /**
   * @param consumer_id The consumer_id to set.
   */
  public void setConsumer_id(StringField consumer_id) {
    this.consumer_id = consumer_id;
  }
  
  /**
   * @param definition The definition to set.
   */
  public void setDefinition(RawTextField definition) {
    this.definition = definition;
  }

  /**
   * @param description The description to set.
   */
  public void setDescription(StringField description) {
    this.description = description;
  }

  /**
   * @param editable_flag The editable_flag to set.
   */
  public void setEditable_flag(CodeField editable_flag) {
    this.editable_flag = editable_flag;
  }

  /**
   * @param executable_flag The executable_flag to set.
   */
  public void setExecutable_flag(CodeField executable_flag) {
    this.executable_flag = executable_flag;
  }

  /**
   * @param name The name to set.
   */
  public void setName(StringField name) {
    this.name = name;
  }

  /**
   * @param product_code The product_code to set.
   */
  public void setProduct_code(StringField product_code) {
    this.product_code = product_code;
  }
  
  public void setReport_type(StringField report_type) {
      this.report_type = report_type;
    
    }
  
  /**
   * @param template_id The template_id to set.
   */
  public void setTemplate_id(StringField template_id) {
    this.template_id = template_id;
  }
  
  public void setType(StringField type) {
      this.type = type;
    
    }


   /**
    * Generates an XML String representing this template report.
    */
   public String toXML(String language, String sourceMapping) {
       StringBuffer xmlString  = new StringBuffer();

       // Unlike the report version there is no entities argument. Only sourceMapping, when
       // non-null, is placed verbatim before the fields inside the report element.
       xmlString.append("<?xml version=\"1.0\"?>");
       xmlString.append("<report>");
       if (sourceMapping!=null)
         xmlString.append(sourceMapping);
         // This line runs whether or not sourceMapping is null, whatever its indentation suggests,
         // so the inherited field XML is always included.
         xmlString.append(super.toXML(language));
         xmlString.append("</report>");
         return xmlString.toString();
     }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
   */
  protected void initialize(Map keys) throws GTPException {
    // Converts the key map into bulk references with getReferences and loads that template from
    // the database.
    retrieveFromDB(getReferences(keys));
    
  }
}

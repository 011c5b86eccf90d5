/*
 * Stores a report record in GTP_REPORT through the inherited bulk-object machinery, with one
 * public field object per column. The static reportExists check looks up a name within one company
 * and needs no instance. An instance is filled by retrieve or initialize, written by save, and
 * rendered by toXML. save assigns a generated id when the key is blank, then wraps saveIntoDB in a
 * transaction. The key column in getKeys, the report_id field and the table name must agree so
 * that loading and saving target the same rows.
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

public class Report extends BulkObject{
   
  /**
   * Returns true when another report of the same company already uses reportName, ignoring case:
   * the adapter upper-cases the column and Java upper-cases the argument. With reptId null, any
   * match counts, which suits a new report. Passing the report's own id lets it keep its name on
   * update. Example: for a row RP00000001 named Sales, a call with sales and RP00000001 gives
   * false, and a call with null gives true.
   */
  public static boolean reportExists (String reportName, Integer companyId, String reptId) throws GTPException{
    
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
      query.append("select report_id from ")
      .append("GTP_REPORT")
      .append(" where ")
      .append(dbAdapter.toUpperCase("name"))
      .append(" = ? and company_id = ?");
      pstmt = con.prepareStatement(query.toString());
      pstmt.setString( 1, reportName.toUpperCase() );
      pstmt.setInt( 2, companyId );

      rset = pstmt.executeQuery();
      // the name counts as taken only when another report than reptId carries it
      while (rset.next())
          if (reptId==null||!reptId.equals(rset.getString("report_id"))) {
             exists = true;
             break;   
          }
          
     }
    catch ( Exception e )
    {
      // Every failure, including a null name or company id hitting the setters, surfaces as a
      // GTPException that carries the cause. The finally block still releases the resources.
      throw new GTPException(null, "E10003 - SQL Error while processing Report.reportExists(reportName):", e );  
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
  public StringField report_id = new StringField();
  public StringField name = new StringField();
  public StringField description = new StringField();
  /**
   * Both flags are code fields built with the same code argument N034.
   */
  public CodeField executable_flag = new CodeField("N034");
  public CodeField editable_flag = new CodeField("N034");
  public RawTextField definition = new RawTextField();
  public StringField report_type = new StringField(10);

  
  /**
   * Field initializers run before this body, so each public field object already exists when
   * initAllFields is called.
   */
  public Report() {
      initAllFields();
  }
  
  /**
   * @return Returns the auditType.
   */
  public String getAuditType() {
    return "10";
  }

  /**
   * @return Returns the auditItem_Id1.
   */
  public String getAuditItem_Id1() {
    return name.toString();
  }
  
  /**
   * Emits one line per audited field: the field's name in upper case, a colon and the value, e.g.
   * NAME:Sales and a newline. The description line follows.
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

  public String getDatabaseTableName() {
    return "GTP_REPORT";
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
    return getReport_id();
  }

  /**
   * Builds a fresh list on each call, so callers may change it. retrieve takes its first entry as
   * the key column.
   */
  public List getKeys() {
    List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("report_id");
    return  arrayOfKeys;
  }

  public StringField getName() {
    return name;
  }

  public StringField getReport_id() {
    return report_id;
  }
  
  public StringField getReport_type() {
      return report_type;
    }


  /**
   * A report with only one of id and definition set is neither empty nor valid, so isEmpty and
   * isValid are not opposites.
   */
  public boolean isEmpty() {
    if(report_id.isNull() && definition.isNull())
      return true;
    else
      return false;
  }

  public boolean isValid() {
    return (!report_id.isNull() && !definition.isNull());
  }
  
  /**
   * Loads the row whose key column, the first entry from getKeys, equals reportId.
   */
  public final void retrieve(String reportId) throws GTPException {
    BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
    String fieldName = (String)(getKeys().get(0));
    bulkreferenceSet.add(new BulkReference(fieldName, reportId));
    retrieveFromDB(bulkreferenceSet);
  }

  public final void save() throws GTPException { 
    try{
      // A null or zero-length key receives a new RP-prefixed id before the transaction begins. The
      // generated id therefore stays on the key field even when the save is rolled back.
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
          new GTPException(null,"Save Report, Unable to Rollback Transaction", ee);
      }
      throw gtpException;
    } catch (Exception e){
      try {
          PoolBrokerService.rollbackTransaction();
      } catch (Exception ee) {
          new GTPException(null,"Save Report, Unable to Rollback Transaction", ee);
      }
      throw new GTPException(null, "Save Report", e);
    }
  }

  /**
   * @param brch_code The brch_code to set.
   */
  public void setBrch_code(StringField brch_code) {
    // Replaces the field object itself rather than its value, so later getBrch_code calls return
    // the caller's instance.
    this.brch_code = brch_code;
  }

  /**
   * @param company_id The company_id to set.
   */
  public void setCompany_id(IdField company_id) {
    this.company_id = company_id;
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
   * @param report_id The report_id to set.
   */
  public void setReport_id(StringField report_id) {
    this.report_id = report_id;
  }
  
  public void setReport_type(StringField report_type) {
      this.report_type = report_type;
    
    }

  /**
   * Generates an XML String representing this report.
   */
  public String toXML(String language, String entities, String sourceMapping) {
      StringBuffer xmlString  = new StringBuffer();

      // The declaration comes first and one report element wraps everything. When non-null,
      // entities and sourceMapping are inserted verbatim ahead of the fields.
      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<report>");
      if (entities!=null)
        xmlString.append(entities);
      if (sourceMapping!=null)
        xmlString.append(sourceMapping);
        // Despite its indentation this line is outside the if, so the inherited field XML for the
        // given language is always appended.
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
    // Turns the key map into bulk references with the inherited getReferences and loads the
    // matching row.
    retrieveFromDB(getReferences(keys));
    
  }
}

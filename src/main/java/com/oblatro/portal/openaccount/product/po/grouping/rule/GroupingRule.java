/*
 * Persists purchase-order grouping rules for a company as bulk objects in one table, keyed by rule
 * id plus company id. Static helpers delete all of a company's rules, draw fresh ids through
 * Utils.getNextId, and load a company's rules in RULE_ORDER. Loading first reads only the ids,
 * then lets the inherited retrieveFromDB fill each rule's fields. Instance data lives in typed
 * bulk fields behind getters and setters, and saveIntoDB assigns a generated id before delegating,
 * so a new rule needs no id from the caller.
 */
package com.oblatro.portal.openaccount.product.po.grouping.rule;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupingRule extends BulkObject
{
   /**
    * Logger.
    */
   private static final Logger LOG = LoggerFactory.getLogger(GroupingRule.class);

   // -------------------------------------------------------------------------
   // ACTIONS ***
   // -------------------------------------------------------------------------

   /**
    * Delete Rules.
    * 
    * @param companyId the company id
    * @throws GTPException the GTP exception
    */
   public static void deleteRules(int companyId) throws GTPException
   {
      // Both are declared outside the try so the finally block can close the statement and hand
      // the connection back to the pool even when the delete fails.
      Connection con = null;
      Statement stmt = null;
      try
      {
         con = PoolBrokerService.getConnection();
         stmt = con.createStatement();
         final StringBuilder query = new StringBuilder();
         // The int company id is appended directly; companyId 42 gives "delete from
         // GTP_PRODUCT_PO_GROUPING_RULES where COMPANY_ID = 42", removing every rule row of that
         // company.
         query.append("delete from ").append("GTP_PRODUCT_PO_GROUPING_RULES").append(" where COMPANY_ID = ").append(companyId);
         stmt.executeUpdate(query.toString());
         // Closing here and nulling the reference keeps the finally block from closing the
         // statement a second time.
         stmt.close();
         stmt = null;
      }
      catch (final Exception e)
      {
         // Any failure, including one while getting the connection, is wrapped with the method
         // name and rethrown after the finally block runs.
         throw new GTPException(null, "deleteRules", e);
      }
      finally
      {
         if (stmt != null)
         {
            try
            {
               stmt.close();
            }
            catch (final Exception e)
            {
               LOG.error(e.getMessage());
            }
         }
         // The connection is handed back to the pool on every path, after the statement has been
         // dealt with.
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (final Exception e)
         {
            new GTPException(null, "deleteRules", e);
         }
      }
   }

   /**
    * @return the next id.
    * @throws GTPException
    */
   public static Integer generateId() throws GTPException
   {
      try
      {
         // The next value is taken for the GTP_PRODUCT_PO_GR_SEQ name and boxed; any error is
         // wrapped as a GTPException.
         return new Integer(Utils.getNextId("GTP_PRODUCT_PO_GR_SEQ"));
      }
      catch (final Exception e)
      {
         throw new GTPException(null, "GroupingRule#generateId", e);
      }
   }

   /**
    * Retrieve Rules.
    * 
    * @param companyId the company id
    * @return List of grouping Rules
    * @throws GTPException the GTP exception
    */
   public static ArrayList retrieveGroupingRules(int companyId) throws GTPException
   {
      Connection con = null;
      Statement stmt = null;
      ResultSet rset = null;

      // Holds GroupingRule objects; it comes back empty when the company has no rows.
      final ArrayList list = new ArrayList();
      try
      {
         con = PoolBrokerService.getConnection();
         stmt = con.createStatement();
         final StringBuilder query = new StringBuilder();
         // Only ids are selected here, ordered by RULE_ORDER so the returned list keeps that
         // order; full rows are loaded one by one below.
         query.append("select RULE_ID from ").append("GTP_PRODUCT_PO_GROUPING_RULES").append(" where COMPANY_ID = ").append(companyId).append(" order by RULE_ORDER");
         rset = stmt.executeQuery(query.toString());
         while (rset.next())
         {
            final int ruleId = rset.getInt(1);
            // Each id becomes a new rule whose fields are filled by the inherited retrieveFromDB,
            // using references for both key columns that getKeys names.
            final GroupingRule rule = new GroupingRule();
            final BulkReferencesSet referenceSet = new BulkReferencesSet();
            referenceSet.clear();
            referenceSet.add(new BulkReference("rule_id", Integer.toString(ruleId)));
            referenceSet.add(new BulkReference("company_id", Integer.toString(companyId)));
            rule.retrieveFromDB(referenceSet);
            list.add(rule);
         }
         // Closing and nulling the statement on the success path leaves the finally block only the
         // connection to release.
         rset.close();
         stmt.close();
         stmt = null;
      }
      catch (final Exception e)
      {
         throw new GTPException(null, "retrieveGroupingRules", e);
      }
      finally
      {
         if (stmt != null)
         {
            try
            {
               stmt.close();
            }
            catch (final Exception e)
            {
               LOG.error(e.getMessage());
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (final Exception e)
         {
            new GTPException(null, "retrieveGroupingRules", e);
         }
      }
      // Reached only without an exception, since the catch always rethrows.
      return list;
   }

   // -------------------------------------------------------------------------
   // FIELDS ***
   // -------------------------------------------------------------------------

   public IdField          rule_id                   = new IdField();
   /**
    * Forms the key with rule_id, as getKeys lists; isValid accepts a rule only when this field is
    * set.
    */
   public IdField          company_id                = new IdField();
   public StringField      company_name              = new StringField();

   /**
    * Read and written through two accessor pairs, getOrder/setOrder and
    * getRule_order/setRule_order, which all use this one field.
    */
   public StringField      rule_order                = new StringField();
   public StringField      entity                    = new StringField();
   public StringField      description               = new StringField();

   public StringField      destination_product_code  = new StringField();
   public IdField          retention_period          = new IdField();

   public StringField      min_cur_code              = new StringField();
   /**
    * Constructed with the field name min_cur_code, linking this amount by name to the currency
    * field above.
    */
   public AmountField      min_amt                   = new AmountField("min_cur_code");

   public TextField        report                    = new TextField();

   // -------------------------------------------------------------------------
   // CONSTRUCTORS ***
   // -------------------------------------------------------------------------

   public GroupingRule()
   {
      // super() runs before the field initializers, so initAllFields is called here in the body,
      // after every bulk field above has been created.
      super();
      initAllFields();
   }

   // -------------------------------------------------------------------------
   // BulkObject methods ***
   // -------------------------------------------------------------------------

   public String getAuditType()
   {
      return "21";
   }

   public Integer getCompany_id()
   {
      return company_id.getValue();
   }

   public String getCompany_name()
   {
      return company_name.getValue();
   }

   public String getDatabaseTableName()
   {
      // The same table the static delete and retrieve queries name in their SQL.
      return "GTP_PRODUCT_PO_GROUPING_RULES";
   }

   public String getDescription()
   {
      return description.getValue();
   }

   public String getDestination_product_code()
   {
      return destination_product_code.getValue();
   }

   public String getEntity()
   {
      return entity.getValue();
   }

   @Override
   public List getKeys()
   {
      // A new list is built on each call; the order rule_id then company_id matches the references
      // built in retrieveGroupingRules.
      final List arrayOfKeys = new ArrayList();
      arrayOfKeys.add("rule_id");
      arrayOfKeys.add("company_id");
      return arrayOfKeys;
   }

   public BigDecimal getMin_amt()
   {
      return min_amt.getValue();
   }

   public String getMin_cur_code()
   {
      return min_cur_code.getValue();
   }

   public String getOrder()
   {
      return rule_order.getValue();
   }

   public String getReport()
   {
      return report.getValue();
   }

   public Integer getRetention_period()
   {
      return retention_period.getValue();
   }

   public Integer getRule_id()
   {
      return rule_id.getValue();
   }

   public String getRule_order()
   {
      return rule_order.getValue();
   }

   /** {@inheritDoc} */
   public final void initialize(Map keys) throws GTPException {};

   public boolean isEmpty()
   {
      // Empty only when all four of company_id, rule_order, entity and report are null; a rule
      // with, for example, only a description set still counts as empty.
      if (company_id.isNull() && rule_order.isNull() && entity.isNull() && report.isNull())
      {
         return true;
      }

      return false;
   }

   public boolean isValid()
   {
      // Validity depends on company_id alone; every other field may be null.
      return !company_id.isNull();
   }

   @Override
   public void saveIntoDB() throws GTPException
   {
      // A null id marks an unsaved rule, so one is drawn from generateId before the inherited
      // save; a rule that already has an id keeps it.
      if (getRule_id() == null)
      {
         setRule_id(generateId());
      }
      super.saveIntoDB();
   }

   public void setCompany_id(Integer company_id)
   {
      this.company_id.setValue(company_id);
   }

   public void setCompany_name(String company_name)
   {
      this.company_name.setValue(company_name);
   }

   public void setDescription(String description)
   {
      this.description.setValue(description);
   }

   public void setDestination_product_code(String destination_product_code)
   {
      this.destination_product_code.setValue(destination_product_code);
   }

   public void setEntity(String entity)
   {
      this.entity.setValue(entity);
   }

   public void setMin_amt(BigDecimal min_amt)
   {
      this.min_amt.setValue(min_amt);
   }

   public void setMin_cur_code(String min_cur_code)
   {
      this.min_cur_code.setValue(min_cur_code);
   }

   /**
    * Writes rule_order, exactly as setRule_order does.
    */
   public void setOrder(String order)
   {
      rule_order.setValue(order);
   }

   public void setReport(String report)
   {
      this.report.setValue(report);
   }

   public void setRetention_period(Integer retention_period)
   {
      this.retention_period.setValue(retention_period);
   }

   public void setRule_id(Integer rule_id)
   {
      this.rule_id.setValue(rule_id);
   }

   public void setRule_order(String rule_order)
   {
      this.rule_order.setValue(rule_order);
   }

}

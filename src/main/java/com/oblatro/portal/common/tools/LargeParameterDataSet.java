/*
 * Reads large parameter rows from the database and holds them in a Vector whose elements are
 * LargeParameterData objects, each made of one param id's keys plus every data row found for it.
 * Two constructors fill the set: one from the master key and data tables, leaving out param ids
 * that have a transaction row in certain status codes, and one from the transaction tables
 * filtered by transaction id. Both build a select from the given keys, run it on a pooled
 * connection and group the ordered rows by param id. A static check runs a similar select on the
 * master tables with exact key matches to tell whether a set of keys already exists. The audit
 * methods and toXML only read the filled set.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to store list of LargeParameterData object.
 * This class extends Vector and contains a collection of LargeParameterData objects.
 * It builds the list of LargeParameterData objects retrieved from the database 
 * when it is instantiated. The database is queried using the keys found in the 
 * LargeParameterKey object passed as a parameter.
 * 
 * @see LargeParameterKey
 * @see LargeParameterData
 */
public class LargeParameterDataSet extends Vector implements Auditable
{
   /**
    * Used for debug output of each generated select and, in the transaction constructor, for
    * logging a failure before it is rethrown.
    */
   private static final Logger LOG = LoggerFactory.getLogger (LargeParameterDataSet.class);
   
   /**
    * Checks for the duplicate large parameter of a particular
    * parm id and keys from the parameter master.
    * Basically if the large parameter already exists in master this method
    * returns <code>true</code> otherwise <code>false</code>.
    * When updating, a match only counts as a duplicate if it belongs to
    * another param id than the one of the given keys.
    * It builds a SQL query depending on the keys (that are stored
    * within the large parameter key) and the parameter that need to 
    * be retrieved (also defined in the large parameter key).
    *
    * @param keys key and parameter values used to search the database.
    * @param isUpdate whether the large parameter is being updated.
    *
    * @return boolean true if duplicate large parameter exists in master, false otherwise.
    *
    * @exception GTPException thrown if unable to query the database.
    *
    * @see LargeParameterKeyTnx
    */
      public static boolean checkForDulicateInMaster (LargeParameterKeyTnx keys, boolean isUpdate)  throws GTPException
   {
      // Declared outside the try so the finally block can hand them to Utils.closeResources; they
      // stay null if an earlier step fails.
      PreparedStatement pstmt = null;
      ResultSet         rset = null;
      // Also ends the row loop: once set, no further rows are fetched.
      boolean isDuplciate = false;
      StringBuilder     sql = new StringBuilder();

      // Select list layout: data_1 to data_20 fill positions 1 to 20, lkey.param_id sits at
      // position 21, then the twenty key columns, the wild card indicator, branch and company.
      // rset.getString(21) below depends on this count, so adding or removing a column before
      // param_id shifts that position.
      sql.append("select param.").append("data_1").append(",param.").append("data_2").append(",param.");
      sql.append("data_3").append(",param.").append("data_4").append(",");
      sql.append("data_5").append(",param.").append("data_6").append(",param.");
      sql.append("data_7").append(",param.").append("data_8").append(",param.");
      sql.append("data_9").append(",");
      sql.append("data_10").append(",param.").append("data_11").append(",param.");
      sql.append("data_12").append(",param.").append("data_13").append(",param.");
      sql.append("data_14").append(",");
      sql.append("data_15").append(",param.").append("data_16").append(",param.");
      sql.append("data_17").append(",param.").append("data_18").append(",param.");
      sql.append("data_19").append(",");
      sql.append("data_20").append(",").append(" lkey.param_id, ");
      
      sql.append(" lkey.key_1, lkey.key_2, lkey.key_3, lkey.key_4, lkey.key_5, ");
      sql.append(" lkey.key_6, lkey.key_7, lkey.key_8, lkey.key_9, lkey.key_10, ");
      sql.append(" lkey.key_11, lkey.key_12, lkey.key_13, lkey.key_14, lkey.key_15, ");
      sql.append(" lkey.key_16, lkey.key_17, lkey.key_18, lkey.key_19, lkey.key_20, ");
      sql.append(" lkey.wild_card_ind, lkey.brch_code, lkey.company_id ");
      sql.append(" from ").append	("GTP_LARGE_PARAM_KEY").append (" lkey, ");
      sql.append("GTP_LARGE_PARAM_DATA").append	(" param ");
      // The parm id is always an exact filter. Each value goes through
      // ConvertTools.prepareStringForQuery and is then placed inside quotes in the SQL text
      // itself, since the statement has no bind parameters.
      sql.append(" where lkey.parm_id = '").append(ConvertTools.prepareStringForQuery(keys.getParm_id())).append("'");
      // A row matches the given branch or the "*" branch; for example branch "00" gives "in
      // ('00','*')".
      sql.append(" and lkey.brch_code in ('").append(ConvertTools.prepareStringForQuery(keys.getBrch_code())).append("','*')");
      // A company id of "**" drops the company filter entirely; any other value matches that
      // company or "*".
      if (! "**".equals (keys.getCompany_id()))
         sql.append (" and lkey.company_id in ('").append (ConvertTools.prepareStringForQuery(keys.getCompany_id())).append ("','*')");    

      // In this check every key other than "**" must match exactly: a one-value IN with no '*' or
      // '**' alternatives, unlike the constructors. A key of "**" leaves that column
      // unconstrained. For example KEY_1="A" and KEY_2="**" add only "and lkey.key_1 in ('A')".
      if (! "**".equals (keys.getKey ("KEY_1")))
         sql.append (" and lkey.key_1 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_1"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_2")))
         sql.append (" and lkey.key_2 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_2"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_3")))
         sql.append (" and lkey.key_3 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_3"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_4")))
         sql.append (" and lkey.key_4 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_4"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_5")))
         sql.append (" and lkey.key_5 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_5"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_6")))
         sql.append (" and lkey.key_6 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_6"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_7")))
         sql.append (" and lkey.key_7 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_7"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_8")))
         sql.append (" and lkey.key_8 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_8"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_9")))
         sql.append (" and lkey.key_9 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_9"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_10")))
         sql.append (" and lkey.key_10 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_10"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_11")))
         sql.append (" and lkey.key_11 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_11"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_12")))
         sql.append (" and lkey.key_12 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_12"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_13")))
         sql.append (" and lkey.key_13 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_13"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_14")))
         sql.append (" and lkey.key_14 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_14"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_15")))
         sql.append (" and lkey.key_15 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_15"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_16")))
         sql.append (" and lkey.key_16 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_16"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_17")))
         sql.append (" and lkey.key_17 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_17"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_18")))
         sql.append (" and lkey.key_18 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_18"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_19")))
         sql.append (" and lkey.key_19 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_19"))).append("')");
      if (! "**".equals (keys.getKey ("KEY_20")))
         sql.append (" and lkey.key_20 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_20"))).append("')");

      // Joins each key row to its data rows, so a param id with several data rows yields several
      // result rows.
      sql.append (" and lkey.param_id = param.param_id ");
      
      /** Order by wildcard */
      sql.append(" order by lkey.wild_card_ind, param.param_id desc");

      // The debug check avoids building the long message string when debug logging is off.
      if(LOG.isDebugEnabled())
      	LOG.debug ("Computed LargeParameterDataSet sql statement : " + sql.toString());

      // Declared before the try so the finally block can release it whether or not the query
      // succeeds.
      Connection con = null;
      try
      {
         // The connection comes from PoolBrokerService and is given back through
         // Utils.closeResources in the finally block.
         con  = PoolBrokerService.getConnection ();         
         pstmt = con.prepareStatement (sql.toString());
         rset  = pstmt.executeQuery();
         if(LOG.isDebugEnabled())
         LOG.debug ("LargeParameterDataSet sql statement executed.");

         /** At this point, there is already a parameter in master for the particular set of keys */
         while(!isDuplciate && rset.next())
         {
			// Because the flag is tested before rset.next(), the loop stops at the first row that
			// counts. When not updating, the first row decides, so any matching row gives true.
			// When updating, rows of the edited param id are skipped; for example, editing "P7"
			// with rows "P9" then "P7" returns true on "P9".
			if (isUpdate)
			{
				// Position 21 is lkey.param_id in the select list built above.
				String param_id = rset.getString(21);
				// When updating, keys.getParam_id() must not be null. A row carrying the
				// same param id as the one being edited does not count as a duplicate.
				if (!keys.getParam_id().equals(param_id))
				{
					// A row from a different param id with the same keys means the edited keys
					// would collide with another parameter.
					isDuplciate = true;
				}
			}
			else
			{
				// Insert case: any existing row with these keys is a duplicate.
				isDuplciate = true;
			}
         } 
         // With no matching rows the flag stays false. The finally block still runs after this
         // return value is computed.
         return isDuplciate;
      }
      catch (Exception e)
      {
         // Any failure, including a NullPointerException from a null param id when updating, is
         // rethrown as GTPException with the original message and the full query text appended.
         throw new GTPException (null, e.getMessage() + ", query=" + sql.toString());
      }
      finally
      {
         // Runs on both the return path and the exception path, so the connection, statement and
         // result set are closed in every case.
         Utils.closeResources (con, pstmt, rset);
      }
   }
   
   
   
   /**
    * Default constructor.
    */
   public LargeParameterDataSet ()
   {
   }
   
   /**
    * This constructor retrieves the data from the database, which will be used 
    * later to store and validate a large parameter. The select statement uses 
    * the keys passed as a parameter. Parameters having a pending transaction
    * are left out.
    * While parsing the result set of the query, it groups the rows by param id:
    * each distinct param id gives one LargeParameterData holding its keys and
    * all its data rows.
    * 
    * @param keys object containing keys and parameter to retrieve.
    *
    * @exception GTPException if an exception occurs during the process.
    *
    * @see LargeParameterKey
    */
   public LargeParameterDataSet (LargeParameterKey keys) throws GTPException
   {
      // Same resource pattern as the duplicate check: declared outside the try so the finally
      // block can close them.
      PreparedStatement pstmt     = null;
      ResultSet         rset      = null;
      StringBuilder     sqlBuffer = new StringBuilder();

      // Same select list as the duplicate check, so lkey.param_id again sits at position 21.
      sqlBuffer.append("select param.").append("data_1").append(",param.").append("data_2").append(",param.");
      sqlBuffer.append("data_3").append(",param.").append("data_4").append(",");
      sqlBuffer.append("data_5").append(",param.").append("data_6").append(",param.");
      sqlBuffer.append("data_7").append(",param.").append("data_8").append(",param.");
      sqlBuffer.append("data_9").append(",");
      sqlBuffer.append("data_10").append(",param.").append("data_11").append(",param.");
      sqlBuffer.append("data_12").append(",param.").append("data_13").append(",param.");
      sqlBuffer.append("data_14").append(",");
      sqlBuffer.append("data_15").append(",param.").append("data_16").append(",param.");
      sqlBuffer.append("data_17").append(",param.").append("data_18").append(",param.");
      sqlBuffer.append("data_19").append(",");
      sqlBuffer.append("data_20").append(",").append(" lkey.param_id, ");
      
      sqlBuffer.append(" lkey.key_1, lkey.key_2, lkey.key_3, lkey.key_4, lkey.key_5, ");
      sqlBuffer.append(" lkey.key_6, lkey.key_7, lkey.key_8, lkey.key_9, lkey.key_10, ");
      sqlBuffer.append(" lkey.key_11, lkey.key_12, lkey.key_13, lkey.key_14, lkey.key_15, ");
      sqlBuffer.append(" lkey.key_16, lkey.key_17, lkey.key_18, lkey.key_19, lkey.key_20, ");
      sqlBuffer.append(" lkey.wild_card_ind, lkey.brch_code, lkey.company_id ");
      sqlBuffer.append(" from ").append	("GTP_LARGE_PARAM_KEY").append (" lkey, ");
      sqlBuffer.append("GTP_LARGE_PARAM_DATA").append	(" param ");
      // The parm id filter is exact; the same value is copied into every key built below.
      sqlBuffer.append(" where lkey.parm_id = '").append(ConvertTools.prepareStringForQuery(keys.getParm_id())).append("'");
      // Branch matches the given value or "*".
      sqlBuffer.append(" and lkey.brch_code in ('").append(ConvertTools.prepareStringForQuery(keys.getBrch_code())).append("','*')");
      // "**" skips the company filter; otherwise the given company or "*" matches.
      if (! "**".equals (keys.getCompany_id()))
         sqlBuffer.append (" and lkey.company_id in ('").append (ConvertTools.prepareStringForQuery(keys.getCompany_id())).append ("','*')");

      // Here each given key also matches stored '*' and '**' values, so wildcard rows are returned
      // alongside exact ones. For example KEY_1="A" adds "in ('A','*','**')"; a requested key of
      // "**" adds no filter for that column.
      if (! "**".equals (keys.getKey ("KEY_1")))
         sqlBuffer.append (" and lkey.key_1 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_1"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_2")))
         sqlBuffer.append (" and lkey.key_2 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_2"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_3")))
         sqlBuffer.append (" and lkey.key_3 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_3"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_4")))
         sqlBuffer.append (" and lkey.key_4 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_4"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_5")))
         sqlBuffer.append (" and lkey.key_5 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_5"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_6")))
         sqlBuffer.append (" and lkey.key_6 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_6"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_7")))
         sqlBuffer.append (" and lkey.key_7 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_7"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_8")))
         sqlBuffer.append (" and lkey.key_8 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_8"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_9")))
         sqlBuffer.append (" and lkey.key_9 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_9"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_10")))
         sqlBuffer.append (" and lkey.key_10 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_10"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_11")))
         sqlBuffer.append (" and lkey.key_11 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_11"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_12")))
         sqlBuffer.append (" and lkey.key_12 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_12"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_13")))
         sqlBuffer.append (" and lkey.key_13 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_13"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_14")))
         sqlBuffer.append (" and lkey.key_14 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_14"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_15")))
         sqlBuffer.append (" and lkey.key_15 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_15"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_16")))
         sqlBuffer.append (" and lkey.key_16 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_16"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_17")))
         sqlBuffer.append (" and lkey.key_17 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_17"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_18")))
         sqlBuffer.append (" and lkey.key_18 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_18"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_19")))
         sqlBuffer.append (" and lkey.key_19 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_19"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_20")))
         sqlBuffer.append (" and lkey.key_20 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_20"))).append("','*','**')");

      // Besides joining keys to data, this leaves out every param id that has a row in
      // GTP_LARGE_PARAM_KEY_TNX with tnx_stat_code 01, 02 or 54.
      sqlBuffer.append (" and lkey.param_id = param.param_id and lkey.param_id not in ( select lkeytnx.param_id from GTP_LARGE_PARAM_KEY_TNX lkeytnx where lkeytnx.tnx_stat_code in ('01','02','54')) ");
      
      /** Order by wildcard */
      sqlBuffer.append(" order by lkey.wild_card_ind, param.param_id desc");

      // The message string is built only when debug logging is on.
      if(LOG.isDebugEnabled())
      	LOG.debug ("Computed LargeParameterDataSet sql statement : " + sqlBuffer.toString());

      // Declared before the try so the finally block can release it.
      Connection con = null;
      try
      {
         // Pooled connection, released in the finally block.
         con  = PoolBrokerService.getConnection ();         
         pstmt = con.prepareStatement (sqlBuffer.toString());
         rset  = pstmt.executeQuery();
         if(LOG.isDebugEnabled())
         LOG.debug ("LargeParameterDataSet sql statement executed.");
         
         // Grouping state: param_id is the current row's id, old_param_id the previous row's,
         // tmpData the group being filled. Rows join a group only while consecutive rows share a
         // param id, so the order by on param id is what keeps each id's rows together. Trace for
         // rows P9, P9, P3: row 1 builds P9's key and adds its data; row 2 adds data; row 3 stores
         // the P9 group and starts P3 with its data; after the loop P3 is stored, giving two
         // elements.
         String param_id = null;
         String old_param_id = null;
         LargeParameterKey tmpKey = null;
         LargeParameterData tmpData = new LargeParameterData();
         while(rset.next())
         {
            // Shift before reading the new row so the comparison below sees the previous id.
            old_param_id = param_id;
            // Position 21 is lkey.param_id.
            param_id = rset.getString(21);
            
            // True only from the second row on, when the id changes. The first row has
            // old_param_id null and goes to the else branch.
            if (old_param_id != null && !param_id.equals(old_param_id))
            {
               // We have a new key. Need to save old data
               add(tmpData);
               
               // Reset datas.
               tmpData = new LargeParameterData();
               // The new group's keys come from the current row, which is the first row of that
               // group. Key, branch and company columns are read by name, unlike param_id, which
               // is read by position.
               tmpKey = new LargeParameterKey();
               tmpKey.addKey ("KEY_1", rset.getString("KEY_1"));
               tmpKey.addKey ("KEY_2", rset.getString("KEY_2"));
               tmpKey.addKey ("KEY_3", rset.getString("KEY_3"));
               tmpKey.addKey ("KEY_4", rset.getString("KEY_4"));
               tmpKey.addKey ("KEY_5", rset.getString("KEY_5"));
               tmpKey.addKey ("KEY_6", rset.getString("KEY_6"));
               tmpKey.addKey ("KEY_7", rset.getString("KEY_7"));
               tmpKey.addKey ("KEY_8", rset.getString("KEY_8"));
               tmpKey.addKey ("KEY_9", rset.getString("KEY_9"));
               tmpKey.addKey ("KEY_10", rset.getString("KEY_10"));
               tmpKey.addKey ("KEY_11", rset.getString("KEY_11"));
               tmpKey.addKey ("KEY_12", rset.getString("KEY_12"));
               tmpKey.addKey ("KEY_13", rset.getString("KEY_13"));
               tmpKey.addKey ("KEY_14", rset.getString("KEY_14"));
               tmpKey.addKey ("KEY_15", rset.getString("KEY_15"));
               tmpKey.addKey ("KEY_16", rset.getString("KEY_16"));
               tmpKey.addKey ("KEY_17", rset.getString("KEY_17"));
               tmpKey.addKey ("KEY_18", rset.getString("KEY_18"));
               tmpKey.addKey ("KEY_19", rset.getString("KEY_19"));
               tmpKey.addKey ("KEY_20", rset.getString("KEY_20"));
               tmpKey.setBrch_code (rset.getString("BRCH_CODE"));
               tmpKey.setCompany_id (rset.getString("COMPANY_ID"));
               // The parm id is taken from the request keys, since the select does not return it.
               tmpKey.setParm_id(keys.getParm_id());
               // The param id of the group, also used to detect the next group change.
               tmpKey.setParam_id(param_id);
               tmpData.setKeys(tmpKey);
               // Maps data column names from LargeParameterData.PARAMETER_DATA_ALL to the row's
               // values; null columns are left out, so a map holds between 0 and 20 entries.
               Map<String, String> v = new HashMap<String, String>();
               String temp;
               // Reads exactly the first 20 names of PARAMETER_DATA_ALL, by column label.
               for (int i = 0; i < 20; i++)
               {
                  temp = rset.getString(LargeParameterData.PARAMETER_DATA_ALL[i]);
                  if (temp != null)
                     v.put(LargeParameterData.PARAMETER_DATA_ALL[i], temp);
               }
               // One map is added per result row, so a group ends up holding one map for each of
               // its data rows.
               tmpData.putData(v);
            }
            else
            { 
               // The else branch serves both the very first row and later rows of the same param
               // id; the key is built only for the first row.
               if (old_param_id == null)
               // Get the key of the first key.
               {
                  // Same key construction as for a new group, here for the first row of the
                  // result.
                  tmpKey = new LargeParameterKey();
                  tmpKey.addKey ("KEY_1", rset.getString("KEY_1"));
                  tmpKey.addKey ("KEY_2", rset.getString("KEY_2"));
                  tmpKey.addKey ("KEY_3", rset.getString("KEY_3"));
                  tmpKey.addKey ("KEY_4", rset.getString("KEY_4"));
                  tmpKey.addKey ("KEY_5", rset.getString("KEY_5"));
                  tmpKey.addKey ("KEY_6", rset.getString("KEY_6"));
                  tmpKey.addKey ("KEY_7", rset.getString("KEY_7"));
                  tmpKey.addKey ("KEY_8", rset.getString("KEY_8"));
                  tmpKey.addKey ("KEY_9", rset.getString("KEY_9"));
                  tmpKey.addKey ("KEY_10", rset.getString("KEY_10"));
                  tmpKey.addKey ("KEY_11", rset.getString("KEY_11"));
                  tmpKey.addKey ("KEY_12", rset.getString("KEY_12"));
                  tmpKey.addKey ("KEY_13", rset.getString("KEY_13"));
                  tmpKey.addKey ("KEY_14", rset.getString("KEY_14"));
                  tmpKey.addKey ("KEY_15", rset.getString("KEY_15"));
                  tmpKey.addKey ("KEY_16", rset.getString("KEY_16"));
                  tmpKey.addKey ("KEY_17", rset.getString("KEY_17"));
                  tmpKey.addKey ("KEY_18", rset.getString("KEY_18"));
                  tmpKey.addKey ("KEY_19", rset.getString("KEY_19"));
                  tmpKey.addKey ("KEY_20", rset.getString("KEY_20"));
                  tmpKey.setBrch_code (rset.getString("BRCH_CODE"));
                  tmpKey.setCompany_id (rset.getString("COMPANY_ID"));
                  tmpKey.setParm_id(keys.getParm_id());
                  tmpKey.setParam_id(param_id);
                  
                  // Attaches the key once; later rows of this group only add data.
                  tmpData.setKeys(tmpKey);
               }
               //same Key...
               Map<String, String> v = new HashMap<String, String>();
               // Same per-row data map as above: only non-null columns are kept.
               String temp;
               for (int i = 0; i < 20; i++)
               {
                  temp = rset.getString(LargeParameterData.PARAMETER_DATA_ALL[i]);
                  if (temp != null)
                     v.put(LargeParameterData.PARAMETER_DATA_ALL[i], temp);
               }
               // Adds this row's data to the current group.
               tmpData.putData(v);
            }
         }
         
         // Need to save the latest data.
         if (param_id != null)
         {
            // The last group is never stored inside the loop, because a group is stored only when
            // a different id follows. A param_id still null means the query returned no rows, so
            // the set stays empty and the initial tmpData is discarded.
            add(tmpData);
         }
      }
      catch (Exception e)
      {
         // Wraps any failure with the query text. Unlike the transaction constructor, nothing is
         // logged here before rethrowing.
         throw new GTPException (null, e.getMessage() + ", query=" + sqlBuffer.toString());
      }
      finally
      {
         // Runs after success or failure, closing connection, statement and result set.
         Utils.closeResources (con, pstmt, rset);
      }
   }
   
   
   /**
    * This constructor retrieves the transaction data from the database, which will be used 
    * later to store and validate a large parameter. The select statement uses 
    * the keys passed as a parameter, including their transaction id.
    * While parsing the result set of the query, it groups the rows by param id:
    * each distinct param id gives one LargeParameterData holding its keys and
    * all its data rows.
    * 
    * @param keys object containing keys and parameter to retrieve.
    *
    * @exception GTPException if an exception occurs during the process.
    *
    * @see LargeParameterKeyTnx
    */
   public LargeParameterDataSet (LargeParameterKeyTnx keys) throws GTPException
   {
      // Same resource pattern as the master constructor.
      PreparedStatement pstmt     = null;
      ResultSet         rset      = null;
      StringBuilder sqlBuffer       = new StringBuilder();

      // Same select list as the master queries, so lkey.param_id is again position 21.
      sqlBuffer.append("select param.").append("data_1").append(",param.").append("data_2").append(",param.");
      sqlBuffer.append("data_3").append(",param.").append("data_4").append(",");
      sqlBuffer.append("data_5").append(",param.").append("data_6").append(",param.");
      sqlBuffer.append("data_7").append(",param.").append("data_8").append(",param.");
      sqlBuffer.append("data_9").append(",");
      sqlBuffer.append("data_10").append(",param.").append("data_11").append(",param.");
      sqlBuffer.append("data_12").append(",param.").append("data_13").append(",param.");
      sqlBuffer.append("data_14").append(",");
      sqlBuffer.append("data_15").append(",param.").append("data_16").append(",param.");
      sqlBuffer.append("data_17").append(",param.").append("data_18").append(",param.");
      sqlBuffer.append("data_19").append(",");
      sqlBuffer.append("data_20").append(",").append(" lkey.param_id, ");
      
      sqlBuffer.append(" lkey.key_1, lkey.key_2, lkey.key_3, lkey.key_4, lkey.key_5, ");
      sqlBuffer.append(" lkey.key_6, lkey.key_7, lkey.key_8, lkey.key_9, lkey.key_10, ");
      sqlBuffer.append(" lkey.key_11, lkey.key_12, lkey.key_13, lkey.key_14, lkey.key_15, ");
      sqlBuffer.append(" lkey.key_16, lkey.key_17, lkey.key_18, lkey.key_19, lkey.key_20, ");
      sqlBuffer.append(" lkey.wild_card_ind, lkey.brch_code, lkey.company_id ");
      // Reads the transaction copies of the key and data tables instead of the master ones.
      sqlBuffer.append(" from ").append	("GTP_LARGE_PARAM_KEY_TNX").append (" lkey, ");
      sqlBuffer.append("GTP_LARGE_PARAM_DATA_TNX").append	(" param ");
      // Exact parm id filter, as in the master constructor.
      sqlBuffer.append(" where lkey.parm_id = '").append(ConvertTools.prepareStringForQuery(keys.getParm_id())).append("'");
      // Branch matches the given value or "*".
      sqlBuffer.append(" and lkey.brch_code in ('").append(ConvertTools.prepareStringForQuery(keys.getBrch_code())).append("','*')");
      // "**" skips the company filter; otherwise the given company or "*" matches.
      if (! "**".equals (keys.getCompany_id()))
         sqlBuffer.append (" and lkey.company_id in ('").append (ConvertTools.prepareStringForQuery(keys.getCompany_id())).append ("','*')");

      // The transaction filter is added only when the value is non-null and not "**", and then
      // matches that id or "*". This runs before the try, so getTnx_id() must not return null;
      // otherwise a NullPointerException leaves the constructor unwrapped, not as a GTPException.
      if (!(keys.getTnx_id().getValue() == null) && ! "**".equals (keys.getTnx_id().getValue()) )
         sqlBuffer.append (" and lkey.tnx_id in ('").append (ConvertTools.prepareStringForQuery(keys.getTnx_id().getValue())).append ("','*')");

      // As in the master constructor, each given key also matches stored '*' and '**' values; "**"
      // in the request drops the filter.
      if (! "**".equals (keys.getKey ("KEY_1")))
         sqlBuffer.append (" and lkey.key_1 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_1"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_2")))
         sqlBuffer.append (" and lkey.key_2 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_2"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_3")))
         sqlBuffer.append (" and lkey.key_3 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_3"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_4")))
         sqlBuffer.append (" and lkey.key_4 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_4"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_5")))
         sqlBuffer.append (" and lkey.key_5 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_5"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_6")))
         sqlBuffer.append (" and lkey.key_6 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_6"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_7")))
         sqlBuffer.append (" and lkey.key_7 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_7"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_8")))
         sqlBuffer.append (" and lkey.key_8 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_8"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_9")))
         sqlBuffer.append (" and lkey.key_9 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_9"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_10")))
         sqlBuffer.append (" and lkey.key_10 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_10"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_11")))
         sqlBuffer.append (" and lkey.key_11 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_11"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_12")))
         sqlBuffer.append (" and lkey.key_12 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_12"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_13")))
         sqlBuffer.append (" and lkey.key_13 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_13"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_14")))
         sqlBuffer.append (" and lkey.key_14 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_14"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_15")))
         sqlBuffer.append (" and lkey.key_15 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_15"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_16")))
         sqlBuffer.append (" and lkey.key_16 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_16"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_17")))
         sqlBuffer.append (" and lkey.key_17 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_17"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_18")))
         sqlBuffer.append (" and lkey.key_18 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_18"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_19")))
         sqlBuffer.append (" and lkey.key_19 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_19"))).append("','*','**')");
      if (! "**".equals (keys.getKey ("KEY_20")))
         sqlBuffer.append (" and lkey.key_20 in ('").append (ConvertTools.prepareStringForQuery(keys.getKey("KEY_20"))).append("','*','**')");

      // Key and data rows are paired on both param id and transaction id, so a data row is only
      // taken from the same transaction as its key. No status-code exclusion applies here.
      sqlBuffer.append (" and lkey.param_id = param.param_id and lkey.tnx_id = param.tnx_id ");
      
      /** Order by wildcard */
      sqlBuffer.append(" order by lkey.wild_card_ind, param.param_id desc");
      
      // The message string is built only when debug logging is on.
      if(LOG.isDebugEnabled())
      	LOG.debug ("Computed LargeParameterDataSet sql statement : " + sqlBuffer.toString());

      // Declared before the try so the finally block can release it.
      Connection con = null;
      try
      {
         // Pooled connection, released in the finally block.
         con  = PoolBrokerService.getConnection ();         
         pstmt = con.prepareStatement (sqlBuffer.toString());
         rset  = pstmt.executeQuery();
         if(LOG.isDebugEnabled())
         LOG.debug ("LargeParameterDataSet sql statement executed.");
         
         // Grouping works exactly as in the master constructor: consecutive rows with the same
         // param id form one element, and the last group is added after the loop.
         String param_id = null;
         String old_param_id = null;
         LargeParameterKey tmpKey = null;
         LargeParameterData tmpData = new LargeParameterData();
         while(rset.next())
         {
            // Shift before reading the new row so the comparison below sees the previous id.
            old_param_id = param_id;
            // Position 21 is lkey.param_id.
            param_id = rset.getString(21);
            
            // True only on a param id change after the first row.
            if (old_param_id != null && !param_id.equals(old_param_id))
            {
               // We have a new key. Need to save old data
               add(tmpData);
               
               // Reset datas.
               tmpData = new LargeParameterData();
               // Keys of the new group, read by column name from its first row.
               tmpKey = new LargeParameterKey();
               tmpKey.addKey ("KEY_1", rset.getString("KEY_1"));
               tmpKey.addKey ("KEY_2", rset.getString("KEY_2"));
               tmpKey.addKey ("KEY_3", rset.getString("KEY_3"));
               tmpKey.addKey ("KEY_4", rset.getString("KEY_4"));
               tmpKey.addKey ("KEY_5", rset.getString("KEY_5"));
               tmpKey.addKey ("KEY_6", rset.getString("KEY_6"));
               tmpKey.addKey ("KEY_7", rset.getString("KEY_7"));
               tmpKey.addKey ("KEY_8", rset.getString("KEY_8"));
               tmpKey.addKey ("KEY_9", rset.getString("KEY_9"));
               tmpKey.addKey ("KEY_10", rset.getString("KEY_10"));
               tmpKey.addKey ("KEY_11", rset.getString("KEY_11"));
               tmpKey.addKey ("KEY_12", rset.getString("KEY_12"));
               tmpKey.addKey ("KEY_13", rset.getString("KEY_13"));
               tmpKey.addKey ("KEY_14", rset.getString("KEY_14"));
               tmpKey.addKey ("KEY_15", rset.getString("KEY_15"));
               tmpKey.addKey ("KEY_16", rset.getString("KEY_16"));
               tmpKey.addKey ("KEY_17", rset.getString("KEY_17"));
               tmpKey.addKey ("KEY_18", rset.getString("KEY_18"));
               tmpKey.addKey ("KEY_19", rset.getString("KEY_19"));
               tmpKey.addKey ("KEY_20", rset.getString("KEY_20"));
               tmpKey.setBrch_code (rset.getString("BRCH_CODE"));
               tmpKey.setCompany_id (rset.getString("COMPANY_ID"));
               // The parm id comes from the request, since the select does not return it.
               tmpKey.setParm_id(keys.getParm_id());
               tmpKey.setParam_id(param_id);
               tmpData.setKeys(tmpKey);
               Map<String, String> v = new HashMap<String, String>();
               String temp;
               // Reads the first 20 names of PARAMETER_DATA_ALL, keeping only non-null values.
               for (int i = 0; i < 20; i++)
               {
                  temp = rset.getString(LargeParameterData.PARAMETER_DATA_ALL[i]);
                  if (temp != null)
                     v.put(LargeParameterData.PARAMETER_DATA_ALL[i], temp);
               }
               // One data map per result row in the group.
               tmpData.putData(v);
            }
            else
            { 
               // First row of the result: build the key before adding data.
               if (old_param_id == null)
               // Get the key of the first key.
               {
                  tmpKey = new LargeParameterKey();
                  tmpKey.addKey ("KEY_1", rset.getString("KEY_1"));
                  tmpKey.addKey ("KEY_2", rset.getString("KEY_2"));
                  tmpKey.addKey ("KEY_3", rset.getString("KEY_3"));
                  tmpKey.addKey ("KEY_4", rset.getString("KEY_4"));
                  tmpKey.addKey ("KEY_5", rset.getString("KEY_5"));
                  tmpKey.addKey ("KEY_6", rset.getString("KEY_6"));
                  tmpKey.addKey ("KEY_7", rset.getString("KEY_7"));
                  tmpKey.addKey ("KEY_8", rset.getString("KEY_8"));
                  tmpKey.addKey ("KEY_9", rset.getString("KEY_9"));
                  tmpKey.addKey ("KEY_10", rset.getString("KEY_10"));
                  tmpKey.addKey ("KEY_11", rset.getString("KEY_11"));
                  tmpKey.addKey ("KEY_12", rset.getString("KEY_12"));
                  tmpKey.addKey ("KEY_13", rset.getString("KEY_13"));
                  tmpKey.addKey ("KEY_14", rset.getString("KEY_14"));
                  tmpKey.addKey ("KEY_15", rset.getString("KEY_15"));
                  tmpKey.addKey ("KEY_16", rset.getString("KEY_16"));
                  tmpKey.addKey ("KEY_17", rset.getString("KEY_17"));
                  tmpKey.addKey ("KEY_18", rset.getString("KEY_18"));
                  tmpKey.addKey ("KEY_19", rset.getString("KEY_19"));
                  tmpKey.addKey ("KEY_20", rset.getString("KEY_20"));
                  tmpKey.setBrch_code (rset.getString("BRCH_CODE"));
                  tmpKey.setCompany_id (rset.getString("COMPANY_ID"));
                  tmpKey.setParm_id(keys.getParm_id());
                  tmpKey.setParam_id(param_id);
                  
                  // The key is attached once per group.
                  tmpData.setKeys(tmpKey);
               }
               //same Key...
               Map<String, String> v = new HashMap<String, String>();
               String temp;
               // Same per-row data map: null columns are left out.
               for (int i = 0; i < 20; i++)
               {
                  temp = rset.getString(LargeParameterData.PARAMETER_DATA_ALL[i]);
                  if (temp != null)
                     v.put(LargeParameterData.PARAMETER_DATA_ALL[i], temp);
               }
               // Adds this row's data to the current group.
               tmpData.putData(v);
            }
         }  
         
         // Need to save the latest data.
         if (param_id != null)
         {
            // Stores the final group; no rows leave the set empty.
            add(tmpData);
         }
      }
      catch (Exception e)
      {
      	// Logs with the stack trace before wrapping, which only this constructor does.
      	LOG.error(e.getMessage(), e);
         // The thrown message carries the original message and the full query text.
         throw new GTPException (null, e.getMessage() + ", query=" + sqlBuffer.toString());
      }
      finally
      {
         // Closes connection, statement and result set on every path.
         Utils.closeResources (con, pstmt, rset);
      }
   }

	/**
	 * Returns the Item_id1 field of the object
	 *
	 * @return valueof the Item_id1 field
	 */
	@Override
	public String getAuditItem_Id1()
	{
		// Returns an empty string, while the other two audit identifiers return null.
		return "";	
	}
	
	/**
	 * Returns the Item_id2 field of the object
	 *
	 * @return valueof the Item_id2 field
	 */
	@Override
	public String getAuditItem_Id2()
	{
		// No second identifier is given for this set.
		return null;	
	}

	/**
	 * Returns the Product_code field of the object
	 *
	 * @return valueof the Product_code field
	 */
	@Override
	public String getAuditProduct_code()
	{		
		// No product code is given for this set.
		return null;	
	}

	/**
	 * Returns a String describing the object with the fields that have to be tracked.
	 * 
	 * @param data object from which the original and the new value should be extracted.
	 * 
	 * @return string representation of object.
	 */
	@Override
	public String getAuditText(RunData data)
	{	
		// Builds one "data: " line per element, each ending in a newline; an empty set yields an
		// empty string.
		StringBuilder retBuf = new StringBuilder();
		// Walks the elements in Vector order, which is the order the groups were added.
		Iterator<LargeParameterData> ite = iterator();
		while(ite.hasNext())
		{
			// Each element produces its own audit text from the same RunData.
			retBuf.append("data: ").append(ite.next().getAuditText(data)).append("\n");
		}
		// Trailing newline included after the last element.
		return retBuf.toString();
	}

	/**
	 * Returns the type of the object
	 * 
	 * @return valueof parameter data audit type [09]
	 */
	@Override
	public String getAuditType()
	{
		// Fixed audit type code "09", the same for every instance.
		return "09";	
	}

	/**
	 * This method takes the current object and generates its equivalent 
	 * XML representation, based on the data it contains.
	 * The element built by this method uses the default name "parameter_data_set"
	 * and the each individual parameter data uses the default name "parameter_data".
	 *
	 * @param language language used.
	 * 
	 * @return XML representation of the object
	 */
	public String toXML(String language)
	{
		// Delegates with the default root and element names.
		return toXML(language,"parameter_data_set","parameter_data");
	}
	
	/**
	 * This method takes the current object and generates its equivalent 
	 * XML representation, based on the data it contains.
	 * The element built by this method uses the name passed as first parameter
	 * and the each individual parameter data uses the name passed as second 
	 * parameter.
	 *
	 * @param language language used.
	 * @param rootNodeName name to use for the root element.
	 * @param delimiternodeName name to use for the individual parameter data elements.
	 * 
	 * @return XML representation of the object
	 */
	public String toXML(String language, String rootNodeName, String delimiternodeName)
	{
		// Built as one string; no XML header is added.
		StringBuilder   xmlString = new StringBuilder();
		
		// A null root name means no wrapping element, so the element fragments are simply
		// concatenated, for example two parameter_data elements side by side.
		if (rootNodeName != null)
		{
		    xmlString.append("<").append(rootNodeName).append(">");
		}
		
		// Raw iterator over the Vector, so each element is cast below.
		Iterator iterator = iterator();
		LargeParameterData parameterData = null;
		
		while (iterator.hasNext())
		{
			// The cast assumes every element is a LargeParameterData, as the constructors add.
			parameterData = (LargeParameterData) iterator.next();
			
			// Null entries are skipped rather than rendered.
			if (parameterData != null)
			{
			    // Each element renders itself under the given delimiter name.
			    xmlString.append(parameterData.toXML(language,delimiternodeName));
			}
		}

		// Closes the root only if it was opened above.
		if (rootNodeName != null)
		{
		    xmlString.append("</").append(rootNodeName).append(">");
		}
		
		// An empty set with the default root gives "<parameter_data_set></parameter_data_set>";
		// with a null root it gives an empty string.
		return xmlString.toString();
	}

}

package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: JDBC Interfaces Component
 * </p>
 * <p>
 * Description: This component is responsible of querying a database and generating rows. Each row represents a component in the chain
 * </p>
 */
public class JDBCReader extends AbstractObjectProducer implements ObjectConsumer
{
   private final static org.slf4j.Logger LOG = LoggerFactory.getLogger(JDBCReader.class);
	// configuration values
	private final static String JDBC_QUERY = "jdbc.query";
	private final static String HAS_PARAMETER = "hasParameters";
	private final static String IS_DYNAMIC_PARAMETER = "parameter.isDynamic";
	private final static String PARAMETER_1 = "parameter.parameter_1";
	private final static String PARAMETER_2 = "parameter.parameter_2";
	private final static String PARAMETER_3 = "parameter.parameter_3";
	private final static String PARAMETER_4 = "parameter.parameter_4";
	private final static String PARAMETER_5 = "parameter.parameter_5";
	private final static String PARAMETER_6 = "parameter.parameter_6";
	private final static String PARAMETER_7 = "parameter.parameter_7";
	private final static String PARAMETER_8 = "parameter.parameter_8";
	private final static String PARAMETER_9 = "parameter.parameter_9";
	// class variables
	private String query = null;
   /* (non-Javadoc)
    * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
    */
   public void handle(Object object) throws InterfaceException
   {
      // Variable declaration
      JDBCValues values = null; // set of rows extracted from the database.
      Connection connection = null;
      Statement stmt = null;
      String query = null; // query resolved for this call

      try
      {  
         // Get the connection from the pool
         connection = PoolBrokerService.getConnection();

         // Clear stmt
         stmt = null;
         // Clear result set
         ResultSet rset = null;

         // Parse the query in order to use a dynamic query
         query = parse(this.query);

         // Create a statement from connection
         stmt = connection.createStatement();        

         if (LOG.isDebugEnabled())
         {
            LOG.debug(new StringBuilder().append("JDBC Reader execute :").append(query).toString());
         }
         // Execute the query
         rset = stmt.executeQuery(query);

         values = new JDBCValues(rset);

         // Close the result set and the statement
         rset.close();
         stmt.close();
         stmt = null;

         // fire an event and send the values
         fire(values);

      }
      catch (SQLException sqle)
      {
         if (query == null)
         {
            query = "No Statement";
         }
         LOG.error(new StringBuilder().append("JDBC Reader, SQLException, query ").append(sqle.toString())
                  .append(" - ").append(query).toString());
         throw new InterfaceException("JDBC Reader, SQL Exception", sqle);
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         LOG.error("No Data in the database match the query!");
         throw e;
      }
      catch (Exception e)
      {
         if (query == null)
         {
            query = "No Statement";
         }         
         LOG.error(new StringBuilder().append("JDBC Reader, Exception : ").append(e.toString()).append(" - ").append(
                  query).toString());
         if (e.toString().equalsIgnoreCase("java.lang.ArrayIndexOutOfBoundsException: Array index out of range: 0"))
         {
            LOG.error("No data matches your query!!.. ");
         }
         throw new InterfaceException(new StringBuilder().append("JDBC Reader, SQLException, query ").append(query)
                  .toString(), e);
      }
      finally
      {
         // It is realy important to close and release connection after a use
         if (stmt != null)
         {
            try
            {
               stmt.close();
            }
            catch (Exception exc)
            {
               GTPException.log("Error in closing resource", exc);
            }
         }
         try
         {
            PoolBrokerService.releaseConnection(connection);
         }
         catch (Exception exc)
         {
            GTPException.log("Error in closing resource", exc);
         }
      }

   }

   public void init()
   {
      query = StringUtils.join(getConfiguration().getStringArrayProperty(JDBC_QUERY), ",");
   }

   /**
    * Method that is solving the paramters in the query expressed by $parameter. IT IS PLEASE
    * NOTE THAT THE CHARACTER "$" ISN'T AUTHORIZE FOR THE CREATION OF PARAMETERS.
    * 
    * @param paramsQuery
    *            String representing the query posted to the database
    * @return String representing the query posted to the database with the parameter values
    * @exception InterfaceException
    */
   public String parse(String paramsQuery) throws InterfaceException
   {
      if (!"true".equals(getConfiguration().getProperty(HAS_PARAMETER)))
      {
         return paramsQuery;
      }
      Vector parameters = new Vector();
      parameters.add(getConfiguration().getProperty(PARAMETER_1));
      parameters.add(getConfiguration().getProperty(PARAMETER_2));
      parameters.add(getConfiguration().getProperty(PARAMETER_3));
      parameters.add(getConfiguration().getProperty(PARAMETER_4));
      parameters.add(getConfiguration().getProperty(PARAMETER_5));
      parameters.add(getConfiguration().getProperty(PARAMETER_6));
      parameters.add(getConfiguration().getProperty(PARAMETER_7));
      parameters.add(getConfiguration().getProperty(PARAMETER_8));
      parameters.add(getConfiguration().getProperty(PARAMETER_9));

      Iterator iterator = parameters.iterator();
      int i = 0;
      String returnQuery = "";
      while (iterator.hasNext())
      {
         String name = (String) iterator.next();
         if (name == null)
         {
            continue;
         }
         String value;
         if ("true".equals(getConfiguration().getProperty(IS_DYNAMIC_PARAMETER)))
         {
            Object entry = getEnvironment().getEntry(name);
            if (entry == null)
            {
               throw new InterfaceException(new StringBuilder().append(
                        "Environment entry: ").append(name).append("undefined.").toString());
            }
            value = entry.toString();
         }
         else
         {
            value = name;
         }
         name = new StringBuilder().append("$").append(name).toString();

         // Resolve the current parameter in the query
         i = paramsQuery.indexOf(name);
         while (i != -1)
         {
            paramsQuery = new StringBuilder().append(paramsQuery.substring(0, i)).append(value).append(paramsQuery
                     .substring(i + name.length(), paramsQuery.length())).toString();
            i = paramsQuery.indexOf(name);
         }
      }
      return paramsQuery;
   }

}

package com.oblatro.portal.services.db;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.configuration.Configuration;
import org.apache.torque.Torque;
import org.apache.torque.util.BasePeer;
import org.apache.turbine.services.BaseService;
import org.apache.turbine.services.InitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Torque based pooling service that handles transactions
 */
public class GTPDBPoolService extends BaseService implements DBPoolService
{
   private final static Logger LOG = LoggerFactory.getLogger(GTPDBPoolService.class);

   /** Key used in the configuration file to specify the
       TorqueMapBuilder class */
   protected final static String MAP_BUILDER = "database.maps.builder";

   /** 
    * Class used as a timestamp for when a connection is borrowed
    * and a caller's info is stored for debug purposes
    */
   protected class StackPoolException extends java.lang.Exception
   {

      /**
       * Set when the object is created, which is at borrow or begin time; the lost-connection and
       * lost-transaction reports measure age from it.
       */
      protected long timestamp = System.currentTimeMillis();
		/** 
       * Default constructor
       */
		public StackPoolException()
      {
      } // StackPoolException

      /** 
       * Returns the full stack of the method invocation in a more readable form
       */
		public String getFullDetails ()
      {
         StringWriter buffer = new StringWriter();
         PrintWriter writer = new PrintWriter(buffer);
         printStackTrace(writer);
         BufferedReader reader =
            new BufferedReader(new StringReader(buffer.toString()));
         StringBuilder result = new StringBuilder();
			String line = null;
         try
         {
            // we are going to read-ahead, and only keep the line down the
            // stack that made the original call
            do
            {
               line = reader.readLine();
            }
            // Skips the header line and every frame mentioning this class or "PoolBrokerService".
            // The header names the inner class GTPDBPoolService$StackPoolException, so it is
            // skipped too, and the first remaining line is the caller of the pool service.
            while((line != null) &&
                  (line.contains(GTPDBPoolService.class.getSimpleName()) ||
                   line.contains("PoolBrokerService")));
            // we are now keeping the original caller to the request
            if(line != null)
            {
               result.append(DefaultResourceProvider.LINE_SEPARATOR).append(line);
            }
            // and we will keep a few more lines just in case
            int maxLines = 3;
            // The post-decrement test lets 3, 2, 1 and 0 pass, so up to four lines follow the
            // caller line.
            while(((line = reader.readLine()) != null) && (maxLines-- >= 0))
            {
               result.append(DefaultResourceProvider.LINE_SEPARATOR).append(line);
            }
         }
         catch(IOException ioe)
         {
            LOG.error("Unable to format caller: ",this);
            LOG.error("Unable to format caller: ",ioe);
            // line may still be null here, which appends the text "null".
            result.append(DefaultResourceProvider.LINE_SEPARATOR).append(line);
         }
         // done here
         return result.toString();
      } // getFullDetails
      
      /** 
       * Returns the stack of the method invocation in a more readable form
       */
		public String getShortDetails()
      {
         StringWriter buffer = new StringWriter();
         PrintWriter writer = new PrintWriter(buffer);
         printStackTrace(writer);
         BufferedReader reader =
            new BufferedReader(new StringReader(buffer.toString()));
         String line = null;
         try
         {
            // we are going to read-ahead, and only keep the line down the
            // stack that made the original call
            do
            {
               line = reader.readLine();
            }
            while((line != null) &&
                  (line.contains(GTPDBPoolService.class.getSimpleName()) ||
                   line.contains("PoolBrokerService")));
            // we are now keeping the original caller to the request
            if(line != null)
            {
               // we are removing the beginning on the line
               // since it is used for the stack trace and not
               // the caller's info
               int i = line.indexOf("at ");
               if(i != -1)
               {
                  // A frame like "\tat a.B.c(B.java:12)" becomes "a.B.c(B.java:12)".
                  line = line.substring(i+3);
               }
            }
            // stop reading further when we reach Turbine leading to this call
            String parent;
            while(((parent = reader.readLine()) != null))
            {
               int i = parent.lastIndexOf("(");
               if(i != -1)
               {
                  // Only the "(File.java:line)" part of each outer frame is appended, giving e.g.
                  // "a.B.c(B.java:12), (C.java:40)".
                  line += ", "+parent.substring(i);
               }
               // and we stop here
               if(parent.contains("Turbine.java"))
               {
                  // The Turbine.java frame itself is appended before stopping; with no such frame
                  // the whole remaining stack is appended.
                  break;
               }
            }
         }
         catch(IOException ioe)
         {
            LOG.error("Unable to format caller: ",this);
            LOG.error("Unable to format caller: ",ioe);
         }
         // done here
         return (line == null) ? toString() : line;
      } // getShortDetails
      
   } // StackPoolException
	
   /**
    * database adapter object
    */
   protected DBAdapter adapter = null;
	
   /**
	 * List of connections for different threads
	 */
   protected Map<Thread,java.sql.Connection> transactions = 
      new Hashtable<Thread,java.sql.Connection>();
   
   /**
    * Reporting a connection as lost after that time
    */
   protected static int REPORT_ERROR_THRESHOLD =
      JetspeedResources.getInt("services.GTPPoolBrokerService.debug.maxttl",20000);
   
   /**
	 * Borrowed connections with their caller information
	 */
   protected final Map<java.sql.Connection,StackPoolException> traceBorrowedConnections =
      new Hashtable<java.sql.Connection,StackPoolException>();
   
   /**
	 * Started transactions with their caller information
	 */
   protected final Map<Thread,StackPoolException> traceStartedTransactions =
      new Hashtable<Thread,StackPoolException>();
     
   /**
    * Start a new transaction, by taking a connection out of the pool
    * ensure that autoCommit is off. 
    */
   public void beginTransaction() throws java.lang.Exception
	{
      // reporting lost transactions
      if(LOG.isDebugEnabled())
      {
         // Runs before the new transaction is recorded, so only transactions already open are
         // reported.
         traceTransactionsLost();
      }
      
      // let's begin
		Thread thread = Thread.currentThread();
		// One transaction per thread; a nested begin is refused rather than joined.
		if(transactions.containsKey(thread))
		{
			throw new java.lang.Exception(
            "Cannot start a transaction since there is already one active, commit or rollback it first");
		}
		else
		{
			// Taken from Torque directly, not through getConnection, so it is never in
			// traceBorrowedConnections.
			java.sql.Connection connection = Torque.getConnection();
			// With auto-commit off, every statement on this connection belongs to one unit until
			// commit or rollback.
			connection.setAutoCommit(false);
			// From here on, getConnection(DEFAULT) on this thread returns this same connection,
			// and releaseConnection stops closing that connection.
			transactions.put(thread,connection);
         
         // remember the transaction when debugging Torque
         if(LOG.isDebugEnabled())
         {
            StackPoolException caller = new StackPoolException();
            synchronized(traceStartedTransactions)
            {
               traceStartedTransactions.put(Thread.currentThread(),caller);
            }
            LOG.debug("Begin transaction, caller: "+caller.getShortDetails());
         }
		}
	}
   
   /**
	 * Commit the database transaction of the current thread and
    * release its connection.
    */
	public void commitTransaction() throws java.lang.Exception
	{
      // reporting a transaction commit when debugging torque
		Thread thread = Thread.currentThread();
      StackPoolException caller = null;
      if(LOG.isDebugEnabled())
      {
         synchronized(traceStartedTransactions)
         {
            // The trace entry is dropped before the check below, even when the thread has no
            // transaction.
            caller = traceStartedTransactions.remove(thread);
         }
         LOG.debug("Commit transaction started by: "+
                   ((caller == null) ? null : caller.getShortDetails()));
      }
		// Without an open transaction this method does nothing.
		if(transactions.containsKey(thread))
		{
			java.sql.Connection connection = transactions.get(thread);
			// If commit throws, the entry stays in transactions, so the thread remains in its
			// transaction until rollbackTransaction.
			connection.commit();
			// Must precede releaseConnection, which only closes once the thread has no entry;
			// otherwise the connection would never return to the pool.
			transactions.remove(thread);
			// Restored so the pooled connection is handed out again in auto-commit mode.
			connection.setAutoCommit(true);
			releaseConnection(connection);
         if(LOG.isDebugEnabled())
         {
            LOG.debug("Transaction started by: "+
                      ((caller == null) ? null : caller.getShortDetails()+" committed"));
         }
		}
	}
	
   /**
    * Get the connection object
    *
    * @return Connection
    */
	public java.sql.Connection getConnection() throws java.lang.Exception
	{
		return getConnection(DEFAULT);
	}
		
   /**
    * Get the connection object for a given pool name
    */
	public java.sql.Connection getConnection(String poolName) 
      throws java.lang.Exception
	{
		if (DEFAULT.equals(poolName))
		{
			Thread thread = Thread.currentThread();
			if(transactions.containsKey(thread))
			{
            // if we are logging we will create the caller info
            if(LOG.isDebugEnabled())
            {
               LOG.debug("Borrow connection from transaction, caller: "+
                         (new StackPoolException()).getShortDetails());
            }
				// The shared transaction connection; callers' releaseConnection calls leave it
				// open, and it is not traced as borrowed.
				return transactions.get(thread);
			}
		}
      // On the specific case of the exception, indicate we could
      // not get a connection
      try
      {
         java.sql.Connection con = Torque.getConnection(poolName);
         // if debug is enabled, we will pass information over the caller
         if(LOG.isDebugEnabled())
         {
            StackPoolException caller = new StackPoolException();
            synchronized(traceBorrowedConnections)
            {
               traceBorrowedConnections.put(con,caller);
            }
            LOG.debug("Borrow connection, caller: "+caller.getShortDetails());
         }
         return(con);
      }
      catch(Exception e)
      {
         LOG.error("Unable to get a connection", e);
         // The same exception is rethrown after logging.
         throw e;
      }
	}

   /**
	 * Provide the datasource.
	 */
   public DataSource getDataSource() throws java.lang.Exception
	{
      return Torque.getDatabase(Torque.getDefaultDB()).getDataSourceFactory().getDataSource();
   }
   
   /**
    * Get the DBAdapter object 
    *
    * @return DBAdapter
    */
	public DBAdapter getDBAdapter() throws java.lang.Exception
	{
		// The adapter built by init from adaptor.class; Torque is not consulted.
		return adapter;
	}
		
   /**
    * Get the DBAdapter object for a given pool name
    */
	public DBAdapter getDBAdapter(String poolName) 
      throws java.lang.Exception
	{
      // Throws ClassCastException if the pool's Torque adapter is not a DBAdapter.
      return (DBAdapter) Torque.getDB(poolName);
   }
   
   /**
	 * Get a new connection 
	 *
	 * @return Connection
	 */
	public java.sql.Connection getNewConnection() throws Exception
	{
		return getNewConnection(DEFAULT);
	}
	
   /**
	 * Get a new connection to the specified pool name this 
	 * prevents the use of the service level transaction
	 *
	 * @return Connection
	 */
	public java.sql.Connection getNewConnection(String poolName) 
      throws Exception
	{
      // Always a separate pooled connection, even while the thread has a transaction.
      java.sql.Connection con = Torque.getConnection(poolName);
      // if we are in debug mode, we are keeping the caller's 
      // information
      if(LOG.isDebugEnabled())
      {
         StackPoolException caller = new StackPoolException();
         synchronized(traceBorrowedConnections)
         {
            traceBorrowedConnections.put(con,caller);
         }
         LOG.debug("Borrow new connection, caller: "+caller.getShortDetails());
      }
      // and returns it behaving just like getConnection
      return(con);
	}
	
   /**
    * initializes service and ensure that the requests are
    * ready to begin
    */
	public void init() throws InitializationException
	{
      Configuration conf = getConfiguration ();
      // An empty class name fails in Class.forName and ends init with an InitializationException.
      String adapterClassName = conf.getString("adaptor.class","");
		try
		{
         // trying to instantiate an object of the class provided
         // as a DB Adapter
         adapter = (DBAdapter)Class.forName(adapterClassName).newInstance();
         adapter.setName(conf.getString("adaptor", null));
		}
		catch (Exception e)
		{
         LOG.error("N00008 - GTPDBPoolService : ",e);
			throw new InitializationException("GTPDBPoolService.init: Failed to instantiate DBAdapter");
		}
	
		// If Torque is already initialised the map builder is built now; otherwise only its class
		// name is registered with Torque.
		if (Torque.isInit())
		{
         // connecting Torque with the db Map Builder class
			try
			{
				BasePeer.getMapBuilder(JetspeedResources.getString(MAP_BUILDER, "com.oblatro.portal.util.db.map.TurbineMapBuilder"));
			}
			catch(Exception e)
			{
            LOG.error("Could not register MapBuilder", e);
            throw new InitializationException("GTPDBPoolService.init: Could not register MapBuilder");
			}
		}
		else
		{
         // extracting the Map builder class name from the configuration file
			Torque.registerMapBuilder(JetspeedResources.getString(MAP_BUILDER, "com.oblatro.portal.util.db.map.TurbineMapBuilder"));
		}
		// Only reached when the adapter was created and the map builder was set up.
		setInit(true);
	}
	
   /**
    * Return the connection to the main or sub pools
    *
    * @param dbconn java.sql.Connection
    */
   public void releaseConnection(java.sql.Connection dbconn)
	{
      if(dbconn == null)
      {
         // there's no connection we can release
         return;
      }
      
      // let's close it
		Thread thread = Thread.currentThread();
		// The current thread's transaction connection is not closed here; it is closed by commit
		// or rollback. Any other connection is closed.
		if (transactions.get(thread) != dbconn)
		{
			Torque.closeConnection(dbconn);
		}
      
      // removing it from the caler info pool
      if(LOG.isDebugEnabled())
      {
         // but only if debug is enabled
         LOG.debug("Release connection, caller: "+
                   (new StackPoolException()).getShortDetails());
         synchronized(traceBorrowedConnections)
         {
            // Connections taken from the transaction, or borrowed while debug was off, are not in
            // the map.
            if(traceBorrowedConnections.containsKey(dbconn))
            {
               traceBorrowedConnections.remove(dbconn);
            }
         }
         // detecting lost connections before leaving
         // if we are supposed to do that
         traceConnectionsLost();
      }
   }
	
   /**
	 * Rollback a transaction within the service
	 */
	public void rollbackTransaction() throws java.lang.Exception
	{
      // reporting an abandonned transaction in case of debug for Torque
		Thread thread = Thread.currentThread();
      StackPoolException caller = null;
      if(LOG.isDebugEnabled())
      {
         synchronized(traceStartedTransactions)
         {
            caller = traceStartedTransactions.remove(thread);
         }
         LOG.debug("Rollback transaction started by: "+
                   ((caller == null) ? null : caller.getShortDetails()));
      }
		if(transactions.containsKey(thread))
		{
			java.sql.Connection connection = transactions.get(thread);
            try {
                    connection.rollback();
                    // Removed before release so that releaseConnection actually closes the
                    // connection.
                    transactions.remove(thread);
                    connection.setAutoCommit(true);
            }
            catch (Exception e) {
                    LOG.error("Exception while RollBack and Remove thread from transaction", e);
                    // A failed rollback is logged and not rethrown; the entry is still removed so
                    // the finally block returns the connection to the pool.
                    transactions.remove(thread);
            }finally
            {
                    LOG.debug("Finally Block release connection START");
                    releaseConnection(connection);
                    LOG.debug("Finally Block release connection END");
            }
            if(LOG.isDebugEnabled())
            {
                    LOG.debug("Transaction started by: "+
                       ((caller == null) ? null : caller.getShortDetails()+" rolled back"));
            }
		}
	}
   
   /**
    * Reports on lost connections, only when debug is activated
    */
   public void traceConnectionsLost()
   {
      // if we are instructed to report, we are going to trace all the lost requests over
      // the threshold
      final long currentDate = System.currentTimeMillis();
      // Holding the Hashtable's own lock blocks put and remove during iteration, so the key
      // iterator cannot fail on concurrent changes.
      synchronized(traceBorrowedConnections)
      {
         // if there's already connections borrowed there might be trouble
         if(traceBorrowedConnections.size() > 0)
         {
            int count = 0;
            // REPORT_ERROR_THRESHOLD is in milliseconds; the default 20000 prints as 20 seconds,
            // integer division dropping any remainder.
            LOG.debug("Connections considered lost because borrowed but not released after "+
                      (REPORT_ERROR_THRESHOLD/1000)+" seconds");
            Iterator<java.sql.Connection> enu = traceBorrowedConnections.keySet().iterator();
            while(enu.hasNext())
            {
               java.sql.Connection con = enu.next();
               StackPoolException spe = traceBorrowedConnections.get(con);
               if(spe != null)
               {
                  // E.g. borrowed 25400 ms ago with the default threshold: reported as 25 seconds.
                  long duration  = currentDate - spe.timestamp;
                  if(duration >= REPORT_ERROR_THRESHOLD)
                  {
                     LOG.debug("connection borrowed by: "+spe.getShortDetails()+" for "+
                               (duration/1000)+" seconds, details:");
                     LOG.debug(spe.getFullDetails());
                     count++;
                  }
               }
               else
               {
                  LOG.debug("Unexpected error, a connection exists in the lost pool but caller has been discarded");
               }
            }
            LOG.debug("Total number of connections considered lost is: "+count);
         }
      }
   } // traceConnectionsLost
      
   /**
    * Reports on lost transactions, only when debug is activated
    */
   public void traceTransactionsLost()
   {
      // if we are instructed to report, we are going to trace all the lost requests over
      // the threshold
      final long currentDate = System.currentTimeMillis();
      // Same locking as traceConnectionsLost, applied to the transaction trace map.
      synchronized(traceStartedTransactions)
      {
         // if there's already transactions started there might be trouble
         if(traceStartedTransactions.size() > 0)
         {
            int count = 0;
            LOG.debug("Transactions considered lost because started but not committed or rolled back after "+
                      (REPORT_ERROR_THRESHOLD/1000)+" seconds");
            Iterator<Thread> enu = traceStartedTransactions.keySet().iterator();
            while(enu.hasNext())
            {
               Thread thread = enu.next();
               StackPoolException spe = traceStartedTransactions.get(thread);
               if(spe != null)
               {
                  long duration  = currentDate - spe.timestamp;
                  if(duration >= REPORT_ERROR_THRESHOLD)
                  {
                     LOG.debug("transaction started by: "+spe.getShortDetails()+" for "+
                               (duration/1000)+" seconds, details:");
                     LOG.debug(spe.getFullDetails());
                     count++;
                  }
               }
               else
               {
                  LOG.debug("Unexpected error, a transaction exists in the lost pool but caller has been discarded");
               }
            }
            LOG.debug("Total number of transactions considered lost is: "+count);
         }
      }
   } // traceTransactionsLost
   
}

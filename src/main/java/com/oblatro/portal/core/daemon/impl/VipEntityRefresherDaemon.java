package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Daemon will reload the entity cache for the VIP companies and the biggest other companies.
 */
public class VipEntityRefresherDaemon implements Daemon
{

   /** Logger  . */
   private static final Logger LOG = LoggerFactory.getLogger(VipEntityRefresherDaemon.class);
  
   /** The status. */
   private int        status = 1;

   /** The result. */
   private int result = 0;

   /** The config. */
   private DaemonConfig config = null;

   /** The entry. */
   private DaemonEntry  entry  = null;

   /** The sql select vip entity. */
   private static String SELECT_VIP_ENTITIES = "select company_id, abbv_name " + " from GTP_ENTITY where company_abbv_name in ( %s )";
   
   private static String SELECT_BIG_COMPANIES = "select   E.company_id,A.entityCount ,E.abbv_name "+
         " from GTP_ENTITY E ," +
         " (select * from ( select   E.company_id,  count(*) as entityCount "+
         "   from GTP_ENTITY E %s " +
         " group by E.company_id  " +
         " order by count(*) DESC )" +
         " where rownum <= %s ) A"+
         " where E.company_id = A.company_id order by entityCount DESC ";

   /** The same on PostgreSQL, which has no rownum and names every derived table. */
   private static String SELECT_BIG_COMPANIES_POSTGRESQL = "select   E.company_id,A.entityCount ,E.abbv_name "+
         " from GTP_ENTITY E ," +
         " ( select   E.company_id,  count(*) as entityCount "+
         "   from GTP_ENTITY E %s " +
         " group by E.company_id  " +
         " order by count(*) DESC limit %s ) A"+
         " where E.company_id = A.company_id order by entityCount DESC ";

   /**
    * Instantiates a new VIP entity refresher daemon.
    */
   public VipEntityRefresherDaemon()
   {

   }

   /**
    * Gets the daemon config.
    *
    * @return the daemon config
    * @see com.oblatro.portal.core.daemon.Daemon#getDaemonConfig()
    */
   @Override
   public DaemonConfig getDaemonConfig()
   {
      return config;
   }

   /**
    * Gets the daemon entry.
    *
    * @return the daemon entry
    * @see com.oblatro.portal.core.daemon.Daemon#getDaemonEntry()
    */
   @Override
   public DaemonEntry getDaemonEntry()
   {
      return entry;
   }

   /**
    * Gets the message.
    *
    * @return the message
    * @see com.oblatro.portal.core.daemon.Daemon#getMessage()
    */
   @Override
   public String getMessage()
   {
      return null;
   }

   /**
    * Gets the result.
    *
    * @return the result
    * @see com.oblatro.portal.core.daemon.Daemon#getResult()
    */
   @Override
   public int getResult()
   {
      return result;
   }

   /**
    * Gets the status.
    *
    * @return the status
    * @see com.oblatro.portal.core.daemon.Daemon#getStatus()
    */
   @Override
   public int getStatus()
   {
      return status;
   }

   /**
    * Inits the daemon.
    *
    * @param configuration the configuration
    * @param daemonEntry the daemon entry
    * @see com.oblatro.portal.core.daemon.Daemon#init(com.oblatro.portal.core.daemon.DaemonConfig, com.oblatro.portal.core.daemon.DaemonEntry)
    */
   @Override
   public void init(DaemonConfig configuration, DaemonEntry daemonEntry)
   {
      config = configuration;
      entry = daemonEntry;
   }

   /**
    * Run.
    *
    * @see com.oblatro.portal.core.daemon.Daemon#run()
    */
   @Override
   public void run()
   {
      try{
         setStatus(3);
         
         HashMap<String, ArrayList<String>> companyEntities  =  selectVIPEntities();
         for(String companyId : companyEntities.keySet()){
            for(String entity : companyEntities.get(companyId))   {
               FAOApplicationCacheUtils.updateCompanyEntity(companyId,entity);
            }
         }
         setResult(1);
      }catch(Exception e){
         LOG.error("VIP refresher Deamon Exception",e);
         setResult(2);
      }finally{
         setStatus(2);
      }
      

   }


   /**
    * Allows to set the result of the Daemon
    * 
    * @param result
    */
   public void setResult(int result)
   {
      this.result = result;
   }

   /**
    * 
    * Allows to set the status of the Daemon
    * 
    * @param status
    */
   public void setStatus(int status)
   {
      this.status = status;
   }

   /**
    * Get the entities of the companies in the VIP list, then the entities of the biggest other companies
    * until the max entities threshold is reached.
    * 
    * @return the entity abbreviated names grouped by company id
    * @throws GTPException
    */
   public HashMap<String, ArrayList<String>> selectVIPEntities() throws GTPException
   {
      HashMap<String, ArrayList<String>> companyEntities = new HashMap<String, ArrayList<String>>();
      List<String> vipList =  JetspeedResources.getList("daemon.viprefresherdaemon.viplist");
      int maxEntityString = DefaultResourceProvider.VIPREF_TOP_ENTITIES;
      int topCompanyString = DefaultResourceProvider.VIPREF_TOP_COMPANY;
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      String sqlQuery = "";
      int entitiesCount = 0 ;
      final String selectBigCompanies;
      try
      {
         selectBigCompanies = "DBPostgreSQL".equals(PoolBrokerService.getDBAdapter().getName())
               ? SELECT_BIG_COMPANIES_POSTGRESQL : SELECT_BIG_COMPANIES;
      }
      catch (Exception e)
      {
         throw new GTPException(e);
      }
      // Select the entities form the Vip list provided as resource
      if (vipList.size() > 0)
      {
         String sqlParameters ="";

         sqlParameters += " ? ";
         for (int i = 1; i < vipList.size(); i++)
         {
            sqlParameters += ", ? ";
         }
         sqlQuery = String.format(SELECT_VIP_ENTITIES, sqlParameters);

         try
         {
            connection = PoolBrokerService.getConnection();
            pstmt = connection.prepareStatement(sqlQuery);
            for (int i = 0; i < vipList.size(); i++)
            {
               pstmt.setString(i + 1, vipList.get(i));
            }
            rs = pstmt.executeQuery();
            while (entitiesCount < maxEntityString && rs.next())
            {
               if(companyEntities.containsKey(rs.getString(1)))
               {
                  companyEntities.get(rs.getString(1)).add(rs.getString(2));
               }
               else
               {
                  ArrayList<String> entities = new ArrayList<String>();
                  entities.add(rs.getString(2));
                  companyEntities.put(rs.getString(1), entities);
               }
               entitiesCount ++;
            }
            if (entitiesCount >=maxEntityString)
            {
               LOG.warn(
                  "Vip entities exceed the max entities threshold when trying to load  :" + rs.getString(1) + " : " + rs.getString(2));

            }
            LOG.info("Vip entities selected with a total of entities = : " + entitiesCount);

         }
         catch (Exception e)
         {
            LOG.error("Error when selected vip company/entities to be refreshed in cache ", e);
            throw new GTPException(e);
         }finally
         {
            Utils.closeResources(connection, pstmt, rs);
         }

         // formats the query to exclude the companies in the vip list. 
         sqlQuery = String.format(selectBigCompanies, "where company_abbv_name not in ( %s ) ",topCompanyString);
         sqlQuery = String.format(sqlQuery, sqlParameters);

      }
      else
      {
         sqlQuery = selectBigCompanies;
         sqlQuery = String.format(selectBigCompanies,"", topCompanyString);
      }

      try
      {
         connection = PoolBrokerService.getConnection();
         pstmt = connection.prepareStatement(sqlQuery);
         for (int i = 0; i < vipList.size(); i++)
         {
            pstmt.setString(i + 1, vipList.get(i));
         }
         rs = pstmt.executeQuery();
         String currentCompany = "";
         while (rs.next())
         {
            if(!currentCompany.equalsIgnoreCase(rs.getString(1)))  
            {

               if(entitiesCount + rs.getInt(2) >= maxEntityString)
               {
                  LOG.info("company :"+rs.getString(1) + " and next ones will not be selected as "+ maxEntityString + " entities reached. Entity count for this company :" +rs.getInt(2));
                  break;
               }
               currentCompany = rs.getString(1);

            }
            if(companyEntities.containsKey(rs.getString(1)))
            {
               companyEntities.get(rs.getString(1)).add(rs.getString(3));
            }
            else
            {
               ArrayList<String> entities = new ArrayList<String>();
               entities.add(rs.getString(3));
               companyEntities.put(rs.getString(1), entities);
            }
            entitiesCount ++; 
         }
                  LOG.info("vip and big company selected with a total entities of : "+entitiesCount );

         return companyEntities;
      }
      catch (Exception e)
      {
         LOG.error("Error when selected big company/entities to be refreshed in cache ", e);
         throw new GTPException(e);
      }finally
      {
         Utils.closeResources(connection, pstmt, rs);
      }
   }

}

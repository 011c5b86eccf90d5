package com.oblatro.portal.product.util.builder;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.turbine.Turbine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static registry that maps each product code to the IProductBuilder creating its master,
 * transaction and template objects. It is filled once, when the class is first loaded, and every
 * factory method below routes through it by product code.
 */
public class ProductFactory
{

   private static final Logger                     LOG                    = LoggerFactory.getLogger(ProductFactory.class);

   /**
    * Product code to builder, where several codes may share one builder instance.
    * ConcurrentHashMap rejects null keys, so a null product code passed to any lookup below fails
    * with NullPointerException rather than the GTPException for an unknown product.
    */
   private static final ConcurrentHashMap<String, IProductBuilder> builders = new ConcurrentHashMap<String, IProductBuilder>();

   /**
    * Holds one sub-product map per builder that returned a non-null map, in the order the builders
    * are configured.
    */
   private static  List<Map> subProductList = new ArrayList<Map>();
   /**
    * Lazily filled cache of reference parameter rows keyed by their KEY_1 value. It is a
    * synchronized map, so single puts and reads are safe across threads; concurrent loads may repeat.
    */
   private static Map<String,ParameterData> referenceTableDetailsMap = Collections.synchronizedMap(new HashMap<String,ParameterData>());

   /**
    * Runs once per class loader. A failure for one configured builder is logged and skipped, so
    * the remaining builders still register.
    */
   static
   {
      LOG.info("Starting initialization.");
      init();
      LOG.info("Ending initialization.");
   }

   /**
    * The enumeration and iterator accessors are live views of the key set, weakly consistent
    * rather than snapshots. The array and list accessors copy the keys.
    */
   public static Enumeration getAvailableProducts()
   {
      return builders.keys();
   }

   public static String[] getAvailableProductsAsArray()
   {
      return builders.keySet().toArray(new String[builders.size()]);
   }

   public static Iterator getAvailableProductsIterator()
   {
      return builders.keySet().iterator();
   }

   public static List getAvailableProductsList()
   {
      return new ArrayList(builders.keySet());
   }

   /**
    * Returns the live registry, not a copy, so anything put or removed through it changes routing
    * for every caller.
    */
   public static ConcurrentHashMap<String, IProductBuilder> getBuilders()
   {
      return builders;
   }


   /**
    * These name helpers build a throwaway product just to read one field name, and turn a
    * GTPException, including an unknown code, into null. The counterparty and customer ones log
    * it; the master and transaction-file ones do not.
    */
   public static String getCounterpartyAbbvName(String productCode)
   {
      try
      {
         TransactionProduct product = ProductFactory
            .newTransactionProduct(productCode);
         return product.getCounterparty_f_abbv_name();
      }
      catch (GTPException gtpException)
      {
         LOG.error("Error occured",gtpException);
         return null;
      }
   }

   public static String getCounterpartyName(String productCode)
   {
      try
      {
         TransactionProduct product = ProductFactory
            .newTransactionProduct(productCode);
         return product.getCounterparty_f_name();
      }
      catch (GTPException gtpException)
      {
         LOG.error("Error occured",gtpException);
         return null;
      }
   }

   public static String getCustomerName(String productCode)
   {
      try
      {
         TransactionProduct product = ProductFactory
            .newTransactionProduct(productCode);
         return product.getCustomer_f_name();
      }
      catch (GTPException gtpException)
      {
         LOG.error("Error occured",gtpException);
         return null;
      }
   }

   public static String getMainBankRoleCode(String productCode)
   {
      try
      {
         return ProductFactory
            .newMasterProductFile(productCode).getMain_bank_role_code();
      }
      catch (GTPException e)
      {
         return null;
      }
   }

   public static String getMasterAmtName(String productCode)
   {
      try
      {
         return ProductFactory
            .newMasterProductFile(productCode).getAmtName();
      }
      catch (GTPException e)
      {
         return null;
      }
   }

   public static String getMasterCurCodeName(String productCode)
   {
      try
      {
         return ProductFactory
            .newMasterProductFile(productCode).getCurCodeName();
      }
      catch (GTPException e)
      {
         return null;
      }
   }

   public static String getMasterLiabAmtName(String productCode)
   {
      try
      {
         return ProductFactory
            .newMasterProductFile(productCode).getLiabAmtName();
      }
      catch (GTPException e)
      {
         return null;
      }
   }

   public static String getMasterTableName(String productCode) throws GTPException
   {
	   return FAOApplicationCacheUtils.getMasterTableNameByProductCode(productCode);
   }

   public static String getProductCode(String refId)
   {
      return ReferenceIdGenerator.getProductCode(refId);
   }

   /**
    * Retrieve master table field name of reference
    *
    * @param code
    * @return
    * @throws GTPException
    */
   public static String getReferenceMasterFieldName(String code) throws GTPException
   {
	   // Returns the DATA_2 value of the reference row for the code, or null with an error log
	   // when no row is configured. The other reference getters read DATA_1, DATA_3, DATA_4 and
	   // DATA_5 in the same way.
	   ParameterData paramData = getReferenceParamData(code);
	   if(paramData!=null){
		   return paramData.getData("DATA_2");
	   }else{
		   LOG.error("Required Data not found, hence cannot proceed with building query."+code);
	   }
	   return null;
   }

   /**
    * Retrieve master table name of reference
    *
    * @param code
    * @return
    * @throws GTPException
    */
   public static String getReferenceMasterTableName(String code) throws GTPException
   {
	  ParameterData paramData = getReferenceParamData(code);
	  if(paramData!=null){
		   return paramData.getData("DATA_1");
	   }else{
		   LOG.error("Required Data not found, hence cannot proceed with building query."+code);
	   }
	   return null;
   }

   /*
    * retrieve details of reference Table and store in a HashMap
    *
    */
   public static void getReferenceTableDetails() throws GTPException
   {
	  // Loads every row of the parameter set into the cache, keyed by KEY_1. Rows that share a
	  // KEY_1 overwrite each other, so the last one returned wins. Entries already cached for
	  // codes absent from the result remain.
	  ParameterData paramData = null;
      ParameterKey keys = new ParameterKey();
      keys.setBrch_code("00001");
      keys.setParm_id("P766");

      List paramList;
      try
      {
         paramList = ParameterData
            .retrieveBestMatchParameterSet(keys);
      }
      catch (GTPException e)
      {
    	  // The lookup failure is logged, then rethrown wrapped in a new GTPException around the
    	  // original.
    	  GTPException.log("Error getting the rule configuration in getElementTableDetails", e);
         throw new GTPException(e);
      }

      // An empty result leaves the cache empty, so getReferenceParamData repeats this full load on
      // every later call.
      if (!paramList.isEmpty())
      {
         Iterator<ParameterData> itr = paramList.iterator();
         while(itr.hasNext()){
        	 paramData = itr.next();
        	 String code = paramData
        	            .getKeys().getKey("KEY_1");
    		 referenceTableDetailsMap.put(code, paramData);
         }
      }

   }

   /**
    * Retrieve the reference table details of a single code and store them in the HashMap
    *
    * @param code
    * @throws GTPException
    */
   public static void getReferenceTableDetailsByCode(String code) throws GTPException
   {
	  ParameterData paramData = null;
      ParameterKey keys = new ParameterKey();
      keys.setBrch_code("00001");
      keys.setParm_id("P766");
      // Narrows the same query to a single KEY_1 value.
      keys.addKey("KEY_1", code);

      List paramList;
      try
      {
         paramList = ParameterData
            .retrieveBestMatchParameterSet(keys);
      }
      catch (GTPException e)
      {
    	  GTPException.log("Error getting the rule configuration in getElementTableDetails", e);
         throw new GTPException(e);
      }

      // Only an unambiguous match is cached. Zero or several rows leave the cache unchanged, and
      // the caller then gets null.
      if (!paramList.isEmpty() && paramList.size() == 1)
      {
    	 paramData =(ParameterData) paramList.get(0);
    	 if(paramData!=null){
    		 referenceTableDetailsMap.put(paramData.getKeys().getKey("KEY_1"), paramData);
    	 }
      }
   }

   /**
    * Retrieve transaction table field name of reference
    *
    * @param code
    * @return
    * @throws GTPException
    */
   public static String getReferenceTransactionFirstFieldName(String code)
		throws GTPException
   {
       ParameterData paramData = getReferenceParamData(code);
	   if(paramData!=null){
		   return paramData.getData("DATA_4");
	   }else{
		   LOG.error("Required Data not found, hence cannot proceed with building query."+code);
	   }
	   return null;
   }

   /**
    * Retrieve transaction table field name of reference
    *
    * @param code
    * @return
    * @throws GTPException
    */
   public static String getReferenceTransactionSecondFieldName(String code)
		throws GTPException
   {
       ParameterData paramData = getReferenceParamData(code);
	   if(paramData!=null){
		   return paramData.getData("DATA_5");
	   }else{
		   LOG.error("Required Data not found, hence cannot proceed with building query."+code);
	   }
	   return null;
   }

   /**
    * Retrieve transaction table name of reference
    *
    * @param code
    * @return
    * @throws GTPException
    */
   public static String getReferenceTransactionTableName(String code) throws GTPException
   {
	  ParameterData paramData = getReferenceParamData(code);
	  if(paramData!=null){
		   return paramData.getData("DATA_3");
	   }else{
		   LOG.error("Required Data not found, hence cannot proceed with building query."+code);
	   }
	   return null;
   }

   /**
    * Returns the list stored for the code in the last sub-product map that contains it, so a later
    * builder's entry overrides an earlier one. The list is returned as stored, not copied. With no
    * match a new empty list comes back, never null.
    */
   public static List<String>  getSubProductCode(String productCode) {
	   List<String> subProductCodeList = new ArrayList<String>();
	   Iterator<Map>  ite = subProductList.iterator();
	   while(ite.hasNext()){
		  Map map = ite.next();
		  if(map.containsKey(productCode)){
			 subProductCodeList = (List<String>) map.get(productCode);
		  }
	   }
	   return subProductCodeList;
   }

   /**
    * Searches the same maps in the same way as getSubProductCode.
    */
   public static List<String>  getSubProductCodeByArea(String productCode) {
	   List<String> subProductCodeList = new ArrayList<String>();
	   Iterator<Map>  ite = subProductList.iterator();
	   while(ite.hasNext()){
		  Map map = ite.next();
		  if(map.containsKey(productCode)){
			 subProductCodeList = (List<String>) map.get(productCode);
		  }
	   }
	   return subProductCodeList;
   }

   /**
    * Builds a template for the code and reads one field name. Errors are logged and give null.
    */
   public static String getTemplateCounterpartyName(String productCode)
   {
      try
      {
         Template product = ProductFactory.newTemplate(productCode);
         return product.getCounterparty_f_name();
      }
      catch (GTPException gtpException)
      {
         LOG.error("Error occured",gtpException);
         return null;
      }
   }

   public static String getTemplateCustomerName(String productCode)
   {
      try
      {
         Template product = ProductFactory.newTemplate(productCode);
         return product.getCustomer_f_name();
      }
      catch (GTPException gtpException)
      {
         LOG.error("Error occured",gtpException);
         return null;
      }
   }

   public static String getTnxAccountName(String productCode)
   {
      try
      {
         return ProductFactory
            .newTransactionProductFile(productCode).getAccountName();
      }
      catch (GTPException e)
      {
         return null;
      }
   }

   public static String getTnxAmtName(String productCode)
   {
      try
      {
         return ProductFactory
            .newTransactionProductFile(productCode).getAmtName();
      }
      catch (GTPException e)
      {
         return null;
      }
   }

   public static String getTnxCurCodeName(String productCode)
   {
      try
      {
         return ProductFactory
            .newTransactionProductFile(productCode).getCurCodeName();
      }
      catch (GTPException e)
      {
         return null;
      }
   }

   public static String getTnxLiabAmtName(String productCode)
   {
      try
      {
         return ProductFactory
            .newTransactionProductFile(productCode).getLiabAmtName();
      }
      catch (GTPException e)
      {
         return null;
      }
   }

   public static String getTransactionTableName(String productCode) throws GTPException
   {
	   return FAOApplicationCacheUtils.getTransactionTableNameByProductCode(productCode);
   }

   /**
    * Generate New Master File Product form its Java Master product class name
    *
    * @param currentClass = class of the master product to create
    *
    * @return a Java instance of the corresponding master product
    * @throws GTPException
    */
   public static MasterProduct newMasterProduct(final Class currentClass)
      throws GTPException
   {
      // Asks every builder in the map's unspecified iteration order, so a builder registered under
      // several codes is asked once per code. The first non-null result wins, which means that
      // when two builders accept the same class, the choice depends on that order.
      for (IProductBuilder builder : builders.values())
      {
         final MasterProduct result = builder.newMasterProduct(currentClass);
         if (result != null)
         {
            return result;
         }
      }
      throw new GTPException(null,"Product Factory, Unknown Class : "
         + currentClass.getName());
   }

   /**
    * Generate New Master File Product form its main product code <br/>
    * loaded from the modified XML Factory
    *
    * @param productCode
    *
    * @return a Java instance of the corresponding master product based of the add specific objects
    *
    * @throws GTPException
    */
   public static MasterProduct newMasterProduct(final String productCode)
      throws GTPException
   {
      // The product is taken from the file built by newMasterProductFile and cast. A builder whose
      // file holds another product type makes this fail with ClassCastException.
      if (builders.containsKey(productCode))
      {
         final MasterProduct result = (MasterProduct) ProductFactory
            .newMasterProductFile(productCode).getProduct();
         if (builders.size() == 0)
         {
            new GTPException(null,"New Master File from Product Code, size:"
               + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "New Master File from Product Code, Product Factory, Unknown Product: "
            + productCode);
   }

   /**
    * Generate New Master File Product form its main product code <br/>
    * loaded from the modified XML Factory
    *
    * @param productCode
    *
    * @return a Java instance of the corresponding master product based of the add specific objects
    *
    * @throws GTPException
    */
   public static MasterProductFile newMasterProductFile(final String productCode)
      throws GTPException
   {

      if (builders.containsKey(productCode))
      {
         // The builder registered for the code creates the file. The factory adds nothing beyond
         // the unknown-code check.
         final MasterProductFile result = builders.get(productCode)
            .newMasterProductFile(productCode);
         if (builders.size() == 0)
         {
            new GTPException(null,"New Master File from product code, size:"
               + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "Product Factory, Unknown Product: " + productCode);
   }

  /**
    * Generate New Master File Product from a transaction file <br/>
    * loaded from the modified XML Factory
    *
    * @param tnxFile
    *
    * @return a Java instance of the corresponding master product file
    *
    * @throws GTPException
    */
   public static MasterProductFile newMasterProductFile(
      final TransactionProductFile tnxFile) throws GTPException
   {

      // Routing uses the product code stored in the transaction file. A null code value makes
      // containsKey throw NullPointerException before any builder is asked.
      final String productCode = tnxFile.getProduct_code().getValue();
      if (builders.containsKey(productCode))
      {
         final MasterProductFile result = builders.get(productCode)
            .newMasterProductFile(tnxFile);
         if (builders.size() == 0)
         {
            new GTPException(null,
               "New Master File from Transaction File, size:"
                  + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "New Master File from Transaction File, Product Factory, Unknown Product: "
            + productCode);
   }

   /**
    * Generate New Template Product form its main product code <br/>
    * loaded from the modified XML Factory
    *
    * @param productCode
    *
    * @return a Java instance of the corresponding template
    *
    * @throws GTPException
    */
   public static Template newTemplate(final String productCode)
      throws GTPException
   {
      if (builders.containsKey(productCode))
      {
         // Goes through newTemplateFile and returns the template held by that file.
         final Template result = ProductFactory
            .newTemplateFile(productCode).getTemplate();
         if (builders.size() == 0)
         {
            throw new GTPException(null,"New Template from product code, size:"
               + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "New Template from product code, Unknown Product: " + productCode);
   }

   /**
    * Generate New Template File Product form its main product code <br/>
    * loaded from the modified XML Factory
    *
    * @param productCode
    *
    * @return a Java instance of the corresponding template file
    *
    * @throws GTPException
    */
   public static TemplateFile newTemplateFile(final String productCode)
      throws GTPException
   {

      if (builders.containsKey(productCode))
      {
         final TemplateFile result = builders.get(productCode)
            .newTemplateFile(productCode);
         if (builders.size() == 0)
         {
            new GTPException(null,
               "New Template File from xml from product code, size:"
                  + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "Product Factory, Unknown Product: " + productCode);
   }

   /**
    * Generate New Template File Product form its main product code <br/>
    * and an xml stream
    *
    * @param productCode
    * @param xmlString
    * @param companyType
    * @param language
    *
    * @return a Java instance of the corresponding template file
    *
    * @throws GTPException
    */
   public static TemplateFile newTemplateFile(final String productCode,
      final String xmlString, final String companyType, final String language)
      throws GTPException
   {

      if (builders.containsKey(productCode))
      {
         final TemplateFile result = builders.get(productCode)
            .newTemplateFile(productCode, xmlString, companyType, language);
         if (builders.size() == 0)
         {
            new GTPException(null,
               "New Template File from xml stream, Product Factory, size:"
                  + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "New Template File from xml stream,  Product Factory, Unknown Product: "
            + productCode);
   }

   /**
    * Generate New Transaction Product form its main product code <br/>
    * loaded from the modified XML Factory
    *
    * @param productCode
    *
    * @return a Java instance of the corresponding transaction product
    *
    * @throws GTPException
    */
   public static TransactionProduct newTransactionProduct(
      final String productCode) throws GTPException
   {
      if (builders.containsKey(productCode))
      {
         // The cast assumes the builder's transaction file holds a TransactionProduct; otherwise
         // this fails with ClassCastException.
         final TransactionProduct result = ProductFactory
            .newTransactionProductFile(productCode)
            .getProduct();
         if (builders.size() == 0)
         {
            new GTPException(null,
               "New Tranasaction File from Product Code, size:"
                  + builders.size());
         }
         return result;
      }

      throw new GTPException(null,
         "New Master File from Product Code, Product Factory, Unknown Product: "
            + productCode);
   }

   /**
    *  Generate New Transaction File Product from a master file <br/>
    *  loaded from the modified XML Factory
    *
    * @param masterFile
    *
    * @return a Java instance of the corresponding transaction product file
    *
    * @throws GTPException
    */
   public static TransactionProductFile newTransactionProductFile(
      final MasterProductFile masterFile) throws GTPException
   {

      // Routing uses the product code stored in the master file, with the same null rule as the
      // transaction-file overload.
      final String productCode = masterFile.getProduct_code().getValue();
      if (builders.containsKey(productCode))
      {
         final TransactionProductFile result = builders.get(productCode)
            .newTransactionProductFile(masterFile);
         if (builders.size() == 0)
         {
            new GTPException(null,
               "New Transaction Product file from master, Product Factory, size:"
                  + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "Product Factory, Unknown Product: " + productCode);
   }

   /**
    * Generate New Transaction File Product form its main product code <br/>
    * loaded from the modified XML Factory
    *
    * @param productCode
    *
    * @return a Java instance of the corresponding transaction product file
    *
    * @throws GTPException
    */
   public static TransactionProductFile newTransactionProductFile(
      final String productCode) throws GTPException
   {

      if (builders.containsKey(productCode))
      {
         final TransactionProductFile result = builders.get(productCode)
            .newTransactionProductFile(productCode);
         if (builders.size() == 0)
         {
            new GTPException(null,
               "New Transaction Product file from product code, Product Factory, size:"
                  + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "New Transaction File, Product Factory, Unknown Product: "
            + productCode);
   }

   /**
    * Generate New Transaction File Product form its main product code <br/>
    * and an xml stream
    *
    * @param productCode
    * @param xmlString
    * @param language
    *
    * @return a Java instance of the corresponding transaction product file
    *
    * @throws GTPException
    */
   public static TransactionProductFile newTransactionProductFile(
      final String productCode, final String xmlString, final String language)
      throws GTPException
   {

      if (builders.containsKey(productCode))
      {
         final TransactionProductFile result = builders.get(productCode)
            .newTransactionProductFile(productCode, xmlString, language);
         if (builders.size() == 0)
         {
            new GTPException(null,
               "New Transaction Product file from xml stream, Product Factory, size:"
                  + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "New Transaction Product File from xml stream,  Product Factory, Unknown Product: "
            + productCode);
   }

   /**
    * Same routing as the three-argument overload, with the mode passed through to the builder.
    */
   public static TransactionProductFile newTransactionProductFile(
          final String productCode, final String xmlString, final String language, String mode)
          throws GTPException
       {

          if (builders.containsKey(productCode))
          {
             final TransactionProductFile result = builders.get(productCode)
                .newTransactionProductFile(productCode, xmlString, language, mode);
             if (builders.size() == 0)
             {
                new GTPException(null,
                   "New Transaction Product file from xml stream, Product Factory, size:"
                      + builders.size());
             }
             return result;
          }
          throw new GTPException(null,
             "New Transaction Product File from xml stream,  Product Factory, Unknown Product: "
                + productCode);
       }

   /**
    *  Generate New Transaction File Product from a template file <br/>
    *  loaded from the modified XML Factory
    *
    * @param templateFile
    *
    * @return a Java instance of the corresponding transaction product file
    *
    * @throws GTPException
    */
   public static TransactionProductFile newTransactionProductFile(
      final TemplateFile templateFile) throws GTPException
   {

      // Routed by the template file's own product code.
      final String productCode = templateFile.getProduct_code().getValue();
      if (builders.containsKey(productCode))
      {
         final TransactionProductFile result = builders.get(productCode)
            .newTransactionProductFile(templateFile);
         if (builders.size() == 0)
         {
            new GTPException(null,
               "New Transaction Product file from master, Product Factory, size:"
                  + builders.size());
         }
         return result;
      }
      throw new GTPException(null,
         "Product Factory, Unknown Product: " + productCode);
   }

   /**
    * Returns the cached reference parameter data of a code, loading it when missing
    *
    * @param code
    * @return the parameter data, or null when none is configured
    * @throws GTPException
    */
   private static ParameterData getReferenceParamData(String code) throws GTPException {

	   // The full load runs only while the cache is empty; after that, a miss falls back to a
	   // single-code query. A code with no configured row is not remembered as absent, so every
	   // lookup for it queries again.
	   if(referenceTableDetailsMap.isEmpty()){
		   getReferenceTableDetails();
	   }
	   ParameterData paramData =  referenceTableDetailsMap.get(code);
	   if(paramData==null){
		   getReferenceTableDetailsByCode(code);
		   paramData =  referenceTableDetailsMap.get(code);
	   }
	   return paramData;
   }

   /**
   *
   * Initialisation function: loads the builders configured under product.builders.
   *
   */
   private static void init()
   {
      // Each product.builders entry must be the fully qualified name of an IProductBuilder class
      // with an accessible no-argument constructor.
      final String[] explicitClientList = Turbine.getConfiguration()
         .getStringArray("product.builders");
      final String[] clientList = new String[explicitClientList.length];
      System.arraycopy(explicitClientList, 0, clientList, 0,
         explicitClientList.length);
      for (int i = 0; i < clientList.length; i++)
      {

         final String client = clientList[i];
         LOG.info("Initialization from : " + client);
         Class builderClass;
         IProductBuilder builder=null;
         try
         {
            // A class missing from the classpath is skipped with a warning instead of stopping
            // initialization.
            builderClass = Class.forName(client);
         }
         catch (ClassNotFoundException e)
         {
            LOG.warn(client + ": class not found.", e);
            continue;
         }

         try
         {
            builder = (IProductBuilder)builderClass.newInstance();
            final String[] supportedProducts = builder.getAvailableProducts();
            for (int j = 0; j < supportedProducts.length; j++)
            {
               final String product = supportedProducts[j];
               // First registration wins. When two builders list the same code, the one earlier in
               // product.builders keeps it, and the later one is silently ignored for that code.
               if (!builders.containsKey(product))
               {

                  builders.put(product, builder);
               }
            }
            // Sub-product codes are collected after the product codes are registered. If this call
            // throws, the builder still serves its products but contributes no sub-product map.
            final Map subProductListMap = builder.getSubProductCodes();
            if(subProductListMap != null){
               subProductList.add(subProductListMap);
            }
         }
         catch (Exception e)
         {
            // Any other failure, such as instantiation, the cast to IProductBuilder or
            // getAvailableProducts throwing, is logged, and the next entry is tried.
            LOG.error(client + ", Unable to create builder: " + builderClass,
               e);
         }

      }
   }

   /**
    * Only static members are used; the class is never instantiated.
    */
   private ProductFactory()
   {
   }


}

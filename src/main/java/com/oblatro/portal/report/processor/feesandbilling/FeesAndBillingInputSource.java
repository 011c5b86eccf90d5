/*
 * Supplies fee inquiry rows to the report engine from an XML response. For lists that are not
 * huge, the constructor builds a FeeRequest from the request parameters and the first ordered
 * column, calls the fees broker, rewrites the XML, parses it and keeps the fee nodes. It also
 * writes the response's record count into the request parameters, which it then reads to size the
 * list. Each read() call turns the node at the cursor into one Record through FeeInquiryDetails,
 * returning null once every node is read or when the list is huge.
 */
package com.oblatro.portal.report.processor.feesandbilling;

import com.oblatro.portal.cash.product.fb.common.FeeRequest;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.boreference.GTPBOReferenceService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.feesandbilling.services.FeesAndBillingBrokerService;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.candidate.FeeInquiryDetails;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FeesAndBillingInputSource implements InputSource
{
   /**
    * Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(FeesAndBillingInputSource.class);
   
   /**
    * supported source names
    */
   public static final List<String> TYPES = new ArrayList<String>();   
   /**
    * Input type for which the constructor loads fee data; it is the only name placed in TYPES.
    */
   public static final String TYPE = "fee_inquiry";   
   public static final String FEE_ALIAS = "feeInquiryDetails";
   
   /**
    * Push all supported source names into the list
    */
   static
   {
      TYPES.add(TYPE);
   }

   /**
    * Get the customerId attribute    
    */
   private static final String CUSTOMER_ID = "customerid";
   /**
    * Fallback parameter read when customerid is empty.
    */
   private static final String CUSTOMER_ID_HIDDEN = "customer_id_hidden";
   
   /**
    * Get the entity attribute from the request   
    */
   private static final String ENTITY = "entity";

   /**
    * Get the bank attribute from the request    
    */
   private static final String BANK = "bank";
   /**
    * Fallback parameter read when bank is empty.
    */
   private static final String BANK_ABBV_NAME = "bank_abbv_name";

   /**
    * Get the product attribute from the request   
    */
   private static final String PRODUCT = "product";
   
   /**
    * Get the fee name/type attribute from the request   
    */
   private static final String FEE_NAME = "feename";

   /**
    * Get the fee status from the request   
    */
   private static final String FEE_STATUS = "feestatus";

   /**
    * Get the currency attribute from the request   
    */
   private static final String FEE_CCY = "feeccy";

   /**
    * Get the date from attribute from the request   
    */
   private static final String TRAN_DATE_FROM = "create_date";

   /**
    * Get the date to attribute from the request      
    */
   private static final String TRAN_DATE_TO = "create_date2";

   /**
    * Get the amount from attribute from the request      
    */
   private static final String AMOUNT_FROM = "amountrangevisible";

   /**
    * Get the amount to attribute from the request      
    */
   private static final String AMOUNT_TO = "amountrange2visible";

   
   /**
    * Get the records Count attribute from the request   
    */
   private static final String RECORDS_COUNT = "recordCount";
   
   /**
    * Get the records per page attribute from the request   
    */
   private static final String COUNT = "count";   

   /**
    * Get the start offset attribute from the request   
    */
   private static final String START = "start";       

   private ListDef listDef;
   /**
    * Fee nodes selected from the parsed response; stays null unless the constructor loaded data
    * for TYPE, and read() walks it by position.
    */
   private NodeList fees = null;
   private RunData runData;
   private String parentNodePath;
   /**
    * Position of the next node read() turns into a record; it only moves forward, so each node is
    * returned once.
    */
   private int cursor = 0;
   private final GTPUser user;   

   /**
    * @param listDef
    * @param data
    * @param inputType
    */
   public FeesAndBillingInputSource(ListDef listDef, RunData data, String inputType)
   {
      this.listDef = listDef;
      this.runData = data;
      user = (GTPUser) data.getUser();
      // Huge lists skip the fee call entirely, and read() returns null for them.
      if (listDef.isHuge())
      {// For huge lists the number of rows is set to 0
         this.listDef.numberOfRows = 0;
      }
      else
      {
         try
         {
            if (FeesAndBillingInputSource.TYPE.equals(inputType))
            {
               setParentNodePath("FeeSearchResponse/fees");
               // Loading must come before the record count check below, because it stores the
               // response's recordCount in the request parameter that check reads.
               LoadNodeListForFeeDetails(data);
            }
            // A non-numeric recordCount makes parseInt throw; the catch below logs it and
            // numberOfRows keeps its earlier value.
            if (StringUtils.isNotBlank(data.getParameters().getString(RECORDS_COUNT)))
            {
               this.listDef.numberOfRows = Integer.parseInt(data.getParameters().getString(RECORDS_COUNT));
            }
            else
            {// If we can't get the number we set the number of rows to 0
               this.listDef.numberOfRows = 0;
            }
            this.listDef.pageOffset = 0;
         }
         catch (Exception e)
         {
            // Any failure while loading or parsing is only logged, so construction still succeeds;
            // fees may stay null, and numberOfRows and pageOffset are then left unchanged.
            LOG.error("can't get list from FeesAndBilling", e);
         }
      }
   }

   /**
    * @see com.oblatro.portal.report.processor.InputSource#close()
    */
   @Override
   public void close() throws IOException
   {

   }

   public String getParentNodePath()
   {
      return parentNodePath;
   }

   /**
    * @see com.oblatro.portal.report.processor.InputSource#isOrdered()
    */
   @Override
   public boolean isOrdered()
   {
      return false;
   }

   /**
    * @see com.oblatro.portal.report.processor.InputSource#isPaginated()
    */
   @Override
   public boolean isPaginated()
   {
      return false;
   }

   
   /**
    * @param data
    * @throws GTPException 
    * @throws TransformerException 
    * @throws IOException 
    * @throws SAXException 
    * @throws ParserConfigurationException 
    */
   @SuppressWarnings("rawtypes")
   private void LoadNodeListForFeeDetails(RunData data) throws GTPException, ParserConfigurationException, SAXException, IOException, TransformerException
   {
      int orderIndex = 0;
      String sequence = "";
      String sortBy = "";
      String orderBy = "";
      String orderType = "";
      // Default body kept when no back-office reference is found, so parsing still gets a
      // well-formed document with no fee nodes.
      String result = "<FeeSearchResponse></FeeSearchResponse>";

      String customerId 	= data.getParameters().getString(CUSTOMER_ID); 
      if(StringUtils.isEmpty(customerId)) {
    	  customerId = data.getParameters().getString(CUSTOMER_ID_HIDDEN); 
      }
      String entity 		= data.getParameters().getString(ENTITY);      
      String bank 			= data.getParameters().getString(BANK); 
      if(StringUtils.isEmpty(bank)) {
    	  bank = data.getParameters().getString(BANK_ABBV_NAME); 
      }
      String product 		= data.getParameters().getString(PRODUCT);      
      String feeName 		= data.getParameters().getString(FEE_NAME);      
      String transDateFrom 	= data.getParameters().getString(TRAN_DATE_FROM); 
      String transDateTo 	= data.getParameters().getString(TRAN_DATE_TO); 
      String currency 		= data.getParameters().getString(FEE_CCY); 
      String amtFrom 		= data.getParameters().getString(AMOUNT_FROM); 
      String amtTo 			= data.getParameters().getString(AMOUNT_TO); 
      String feeStatus 		= data.getParameters().getString(FEE_STATUS); 
      String recordsPerPage = data.getParameters().getString(COUNT); 
      String startPage 		= data.getParameters().getString(START);
      // Same parameter as recordsPerPage, kept apart because recordsPerPage is replaced by the
      // download limit when paging data is missing.
      String count = data.getParameters().getString(COUNT); 
      String page = "";

      // Without both start and count, the request asks for one block capped at
      // FEE_RECORDS_DOWNLOAD_LIMIT with an empty page; otherwise the one-based page comes from
      // integer division, e.g. start 40 and count 20 give 40/20+1 = 3, and start 45 also gives 3.
      if(StringUtils.isEmpty(startPage) || StringUtils.isEmpty(count)) {
    	  page = "";
    	  recordsPerPage = DefaultResourceProvider.FEE_RECORDS_DOWNLOAD_LIMIT;
    	  
      }
      else {
    	  page = Integer.valueOf(Integer.parseInt(startPage) / Integer.parseInt(count) + 1).toString();
      }
      String response = result;
      
      // Only the first ordered column sets the sort; the break ignores any later ones.
      for(Iterator iter = listDef.getColumns().iterator();iter.hasNext();){
    	  Column aColumn = (Column) iter.next();
    	  if(aColumn.isOrdered()){
    		  orderIndex = aColumn.getSortIndex();
    		  orderType = aColumn.getOrderType();
    		  break;
    	  }
      }

      if(!StringUtils.isEmpty(orderType)){
    	  sequence = "1"; 
    	  orderBy = "a".equals(orderType) ? "ASC" : "DESC";
    	  // sortBy is taken from the column at the ordered column's sort index in the list; "a"
    	  // maps to ASC and any other non-empty order type to DESC.
    	  sortBy = listDef.getColumns().get(orderIndex).toString();
      }

      String boBorrowerReference = BOReferenceBrokerService.getBOTypeCustRef(customerId, "FB");
      
      FeeRequest feesRequest = new FeeRequest();
      feesRequest.setEntity(entity);
      feesRequest.setBank(bank);
      feesRequest.setProduct(product);
      feesRequest.setFeeName(feeName);
      feesRequest.setTransDateFrom(transDateFrom);
      feesRequest.setTransDateTo(transDateTo);
      feesRequest.setCurrency(currency);
      feesRequest.setAmtFrom(amtFrom);
      feesRequest.setAmtTo(amtTo);
      feesRequest.setFeeStatus(feeStatus);
      
      feesRequest.setBoBorrowerReference(boBorrowerReference);
      feesRequest.setRecordsPerPage(recordsPerPage);
      feesRequest.setPage(page);
      feesRequest.setSequence(sequence);
      feesRequest.setOrderBy(orderBy);
      feesRequest.setSortBy(sortBy);
      LOG.info("Customer= "+boBorrowerReference+ " Entity= "+entity+ " Bank=  "+bank+ " Product= "+product+ " TransDateFrom= "+transDateFrom+ " TransDateTo= "+transDateTo+ 
    		  " Currency= "+currency+ " AmtFrom=  "+amtFrom+ " AmtTo= "+amtTo+ " FeeStatus= "+feeStatus);
      // With an empty reference the broker is not called and response keeps the empty default
      // body.
      if(StringUtils.isNotEmpty(boBorrowerReference))
      {
    	  result = FeesAndBillingBrokerService.getInstance().getFeeEnquiry(feesRequest);
    	  // Replace the customer reference by the customer description
    	  final String custDesc = GTPSecurityCheck.getCustomerDescByReference(data, customerId);
    	  // String.replace swaps every literal occurrence of the reference anywhere in the XML,
    	  // not only in one element.
    	  response = result.replace(boBorrowerReference, custDesc);
      }
      
      
      
      try {
          GTPBOReferenceService custRef = new GTPBOReferenceService();
          // Any exception here, including an array shorter than four elements, is rethrown as
          // GTPException.
          final String[] custInfo = custRef.retrieveCompanyInfosFrom(customerId);
          // Insert the customer's entity after each invoice status element
          String custEntity = custInfo[3]; 
          if(StringUtils.isNotEmpty(custEntity) ){    		  
              StringBuilder str = new StringBuilder(response);
              String invStatus = "</invoiceStatus>";
              // Escaping turns any < in the entity into &lt;, so the inserted text never contains
              // </invoiceStatus> and the search below cannot match its own insertion.
              String ent = "<entity>"+StringEscapeUtils.escapeXml(custEntity)+"</entity>";
              int index = str.indexOf(invStatus);
              // Each search resumes right after the closing tag just handled, which is where the
              // entity was inserted, so every invoiceStatus gets exactly one entity element; two
              // statuses give two insertions.
              while(index >= 0){
                  str.insert(index + invStatus.length() , ent);
                  index = str.indexOf(invStatus, index + invStatus.length());
              }
              response = str.toString();
          }
          
      }
      catch (Exception e)
      {
          throw new GTPException(e.getMessage(), e);
      }
      
      String recordsCount = Utils.extractXmlTagValue(response, "recordCount");
      // Written back so the constructor can read it as RECORDS_COUNT right after this method
      // returns.
      data.getParameters().setString(RECORDS_COUNT, recordsCount);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // With this feature the parser rejects any response containing a DOCTYPE declaration; parse
      // then throws, and the constructor logs it.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder db = factory.newDocumentBuilder();
      org.xml.sax.InputSource is = new org.xml.sax.InputSource(new StringReader(response));
      final Document document = db.parse(is);
      // normalize merges adjacent text nodes so each value is read as one string.
      document.getDocumentElement().normalize();
      // create a NodeList with the wanted nodes
      fees = XPathAPI.selectNodeList(document, getParentNodePath());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Record read() throws IOException
   {
      // Huge lists never load fees, so they produce no rows.
      if(listDef.isHuge()){
         return null;
      }
      try{
         // fees must have been loaded by the constructor; any exception from it being null is
         // reported as an IOException below.
         if(cursor < fees.getLength())
         {
            final Node node = fees.item(cursor);
             final Record record = new Record();
             final Index index = new Index(2);
             // Every record carries the parent node path under the marker column besides its data
             // columns.
             record.add(Column.MARKER_COLUMN, new StringCField(getParentNodePath()));
             FeeInquiryDetails cand = new FeeInquiryDetails();

             int columnIndex = 0;
             for(final Iterator ite = listDef.getColumnsIterator(); ite.hasNext();){
                 final Column column = (Column)ite.next();
                 // Aggregate and action columns take no value from the node; a visible one gets
                 // the negative running count as index and advances it, e.g. after two visible
                 // data columns it gets -2, while hidden ones advance nothing.
                 if((column instanceof Aggregate) || column.isAction()){
                     if(!column.hidden){
                        column.setIndex(-columnIndex);
                     columnIndex++;
                     }
                     continue;
                 }
                 column.setIndex(index.getIndex());
                 cand.addValueToRecord(column, node, record, columnIndex);
                 // columnIndex counts visible columns only, so a hidden data column shares the
                 // position of the next visible one.
                 if(!column.hidden){
                    columnIndex++;
                 }
             }
            
             // Advanced only after the record is fully built; if building throws, the same node is
             // tried again on the next call.
             cursor++;
             return record;
         }
         return null;
      }
      catch (Exception e)
      {
          LOG.error("Error while reading a record.", e);
          // Only the message is carried into the IOException; the stack trace goes to the log line
          // above.
          throw new IOException("Error while reading a record: " + e.getMessage());
      }
   }

   /**
    * @see com.oblatro.portal.report.processor.InputSource#setListdef
    * (com.oblatro.portal.report.ListDef)
    */
   @Override
   public void setListdef(ListDef listdef)
   {
      this.listDef = listdef;
   }

   /**
    * @param nodePath the parent node path to set
    */
   public void setParentNodePath(String nodePath)
   {
      this.parentNodePath = nodePath;
   }

   @Override
   public void setRundata(RunData data)
   {
      this.runData = data;      
   }
}

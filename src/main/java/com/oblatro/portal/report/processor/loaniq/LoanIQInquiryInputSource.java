package com.oblatro.portal.report.processor.loaniq;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.candidate.LoanInquiryDetails;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class act as the interface between the LoanIQ service and Portal Reporting
 * engine.
 */
public class LoanIQInquiryInputSource implements InputSource
{
   /** Logger instance */
   private static final Logger LOG = LoggerFactory.getLogger(LoanIQInquiryInputSource.class);

   /** List containing all the types of eops that are brought up by this class: 
    *   the interest details `loaniq_Inquiry' for the specified loan, 
    *   the facility sublimits `loaniq_facilitiesSublimits' and the on going fee `loaniq_onGoingFee'
    */
   public static final List<String> TYPES = new ArrayList<String>();

   /** The Constant LOAN_ALIAS. */
   public static final String LOAN_ALIAS = "borefid";

   /** the node list iterated over by the cursor. */
   private NodeList nodeList = null;

   /** The EOP list definition */
   private ListDef listDef;

   private String parentNodePath;

   /** the current rundata */
   private RunData runData;

   private int cursor = 0;

   private static final String ORDER_ASCENDING = "ASC";
   
   private static final String ORDER_DESCENDING = "DESC";

   static
   {
      TYPES.add("loaniq_Inquiry");
      TYPES.add("loaniq_facilitiesSublimits");
      TYPES.add("loaniq_onGoingFee");
   }

   /**
    * Matches two-digit day 01-31, slash, two-digit month 01-12, slash, four-digit year. Day is not
    * checked against month, so 31/02 also passes and is sent unconverted.
    */
   public static final String INTERNAL_DATE_FORMAT_REGEX = "^(3[01]|[12][0-9]|0[1-9])/(1[0-2]|0[1-9])/[0-9]{4}$";
   
   
   /**
    * Constructor
    * 
    * @param _listDef : The EOP list definition.
    */
   public LoanIQInquiryInputSource(ListDef _listDef, RunData data, String type)
   {
      listDef = _listDef;

      // Huge lists skip the LoanIQ call entirely; with no rows and read() returning null, the
      // engine gets an empty list and nodeList is never loaded.
      if (listDef.isHuge())
      {
         // set NumberOfRows to zero so it won't loop
         listDef.numberOfRows = 0;
         return;
      }

      try
      {
         if ("loaniq_Inquiry".equals(type))
         {
            setParentNodePath("/cycles/cycle");
            LoadNodeListForInterestDetails(data);
         }
         if ("loaniq_facilitiesSublimits".equals(type))
         {
            // A relative path is evaluated with the Document as context, so the root element must
            // be facility; this selects the same nodes as a leading slash would.
            setParentNodePath("facility/borrower/sublimits/sublimit");
            LoadNodeListForFacilitySublimits(data);
         }

         if ("loaniq_onGoingFee".equals(type))
         {
            setParentNodePath("facilityOngoingFee/ongoingFeeCycles/ongoingFeeAccualCycle");
            LoadNodeListForOnGoingFee(data);
         }

         // If type matches none of TYPES, nodeList stays null, so this line throws; the catch
         // below logs it, numberOfRows keeps its earlier value, and read() then fails with an
         // IOException.
         listDef.numberOfRows = nodeList.getLength();
      }
      catch (Exception e)
      {
         LOG.error("can't get list from LoanIQ",e);
      }
   }

   /**
    * LoadNodeListForInterestDetails : get the interest cycle details of the loan.
    * 
    * @param data : 
    * @return:void
    * @throws GTPException
    * @throws ParserConfigurationException
    * @throws SAXException
    * @throws IOException
    * @throws TransformerException
    */
   private void LoadNodeListForInterestDetails(RunData data) throws GTPException, ParserConfigurationException, SAXException, IOException, TransformerException
   {
      String loanAlias = data.getParameters().getString(LOAN_ALIAS);
      
      String response = LoanBrokerService.getInstance().getLoanIntrestCycleDetails(loanAlias);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // External general and parameter entities in the service response are never resolved while
      // parsing.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder docBuilder = factory.newDocumentBuilder();
      org.xml.sax.InputSource inSource = new org.xml.sax.InputSource(new StringReader(response));
      Document document = docBuilder.parse(inSource);
      // normalize text representation
      document.getDocumentElement().normalize();
      nodeList = XPathAPI.selectNodeList(document, getParentNodePath());
   }
   
   /**
    * LoadNodeListForFacilitySublimits : get sublimit information of loaniq
    * 
    * @param data
    * @throws GTPException
    * @throws ParserConfigurationException
    * @throws SAXException
    * @throws IOException
    * @throws TransformerException
    * @return: void
    */
   private void LoadNodeListForFacilitySublimits(RunData data) throws GTPException, ParserConfigurationException, SAXException, IOException, TransformerException
   {
      String borrowerId = "";
      String borrowerRef = data.getParameters().getString("borrowerid");
      // The borrower reference from the request is mapped through the broker before the service
      // call; the log line shows the mapped value.
      borrowerId = BOReferenceBrokerService.getBOTypeCustRef(borrowerRef, "LN");
      String facilityId = data.getParameters().getString("facilityid");
      
      LOG.info("get facility sublimits for facilityId="+facilityId+" "+"BorrowerRef="+borrowerId);

      String response = LoanBrokerService.getInstance().getFacilitySublimitInformation(borrowerId, facilityId);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder docBuilder = factory.newDocumentBuilder();
      org.xml.sax.InputSource inSource = new org.xml.sax.InputSource(new StringReader(response));
      Document document = docBuilder.parse(inSource);
      // normalize text representation
      document.getDocumentElement().normalize();
      nodeList = XPathAPI.selectNodeList(document, getParentNodePath());
   }

   /**
    * LoadNodeListForOnGoingFee : get the on going fee for input parameter.
    * 
    * @param data
    * @throws GTPException
    * @throws ParserConfigurationException
    * @throws SAXException
    * @throws IOException
    * @throws TransformerException
    * @return:void
    */
   private void LoadNodeListForOnGoingFee(RunData data) throws GTPException, ParserConfigurationException, SAXException, IOException, TransformerException
   {
      String response = "";
      String feeRID;
      String dueFromDate;
      String dueToDate;
      int numberOfrecords;
      String sortOrder;
      
      feeRID = data.getParameters().getString("fee_rid");
      feeRID = ConvertTools.prepareAdditionalURLParametersForQuery(feeRID);
      dueFromDate = data.getParameters().getString("due_date");
      dueToDate = data.getParameters().getString("due_date2");
      numberOfrecords = DefaultResourceProvider.LOAN_NUMBER_OF_FEE_ONGOING_RECORDS;
      // Only order type "a" sorts ascending; null or any other value sorts descending.
      sortOrder = ("a".equals(listDef.getOrderType())) ? ORDER_ASCENDING : ORDER_DESCENDING;

     
      LOG.info("get On going fee for facilityId="+feeRID);
      
      // Empty strings go to the service for any due date that is not given; only given dates go
      // through matching and conversion below.
      if ( StringUtils.isEmpty(dueFromDate) && StringUtils.isEmpty(dueToDate))
      {
         response = LoanBrokerService.getInstance().getFacilityFeeCycleDetails(feeRID, numberOfrecords, "", "", sortOrder);
      }
      else
      {
         // dates not already in internal format are converted from ISO format
         Pattern p = Pattern.compile(INTERNAL_DATE_FORMAT_REGEX);
         dueFromDate = StringUtils.defaultString(dueFromDate);
         dueToDate = StringUtils.defaultString(dueToDate);
         Matcher mFrom = p.matcher(dueFromDate);
         Matcher mTo = p.matcher(dueToDate);

         if (StringUtils.isNotEmpty(dueFromDate) && !mFrom.matches())
         {
            dueFromDate = ConvertTools.stringIsoDateToInternalDate(dueFromDate).toString();
         }

         if (StringUtils.isNotEmpty(dueToDate) && !mTo.matches())
         {
            dueToDate = ConvertTools.stringIsoDateToInternalDate(dueToDate).toString();
         }

         response = LoanBrokerService.getInstance().getFacilityFeeCycleDetails(feeRID, numberOfrecords, dueFromDate, dueToDate, sortOrder);
         
      }
      
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder docBuilder = factory.newDocumentBuilder();
      org.xml.sax.InputSource inSource = new org.xml.sax.InputSource(new StringReader(response));
      Document document = docBuilder.parse(inSource);
      // normalize text representation
      document.getDocumentElement().normalize();
      nodeList = XPathAPI.selectNodeList(document, getParentNodePath());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void close() throws IOException
   {

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isOrdered()
   {
      // The service returns the rows already sorted; the fee query receives the sort order
      // directly.
      return true;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isPaginated()
   {
      // The full node list is held in memory and read in one pass by the cursor.
      return false;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Record read() throws IOException
   {
      Node node = null;
      // Huge lists always read as empty, matching the zero row count set in the constructor.
      if (listDef.isHuge()) { return null; }
      Record record = null;
      try
      {
         if (cursor < nodeList.getLength())
         {
            node = nodeList.item(cursor);
            record = new Record();

            // create the Index.
            Index index = new Index(2);

            // create the marker field holding the parent node path.
            record.add(Column.MARKER_COLUMN, new StringCField(getParentNodePath()));
            
            LoanInquiryDetails cand = new LoanInquiryDetails();
            int i = 0;
            Iterator iCol = listDef.getColumnsIterator();
            while (iCol.hasNext())
            {
               Column col = (Column) iCol.next();
               if (col instanceof Aggregate || col.isAction())
               {
                  // no need to fetch any value (nothing to count in the list
                  // def).
                  if (!col.hidden)
                  {
                     // Aggregate and action columns get no value here; a visible one gets the
                     // negated display position, so the first visible column gets 0 and the third
                     // gets -2. Hidden ones keep their old index and do not advance i.
                     col.setIndex(-i);
                     i++;
                  }
                  continue;
               }

               // Value columns take their index from the Index; i counts only visible columns and
               // is handed to the candidate as the display position.
               col.setIndex(index.getIndex());

               cand.addValueToRecord(col, node, record, i);

               if (!col.hidden)
               {
                  i++;
               }
            }
            // The cursor advances only after the whole record is built, so a failure leaves it on
            // the same node.
            cursor++;
            return record;
         }
         // Null signals the end of the list once every selected node has been read.
         return null;
      }
      catch (Exception e)
      {
         LOG.error("Error while reading a record.", e);
         // Only the message is kept; the stack trace is in the log entry above.
         throw new IOException("Error while reading a record: " + e.getMessage());
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setListdef(ListDef listDef)
   {
      this.listDef = listDef;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setRundata(RunData runData)
   {
      this.runData = runData;
   }

   /**
    * @return the parentNodePath
    */
   public String getParentNodePath()
   {
      return parentNodePath;
   }

   /**
    * @param parentNodePath
    *           the parentNodePath to set
    */
   public void setParentNodePath(String parentNodePath)
   {
      this.parentNodePath = parentNodePath;
   }
}

/*
 * Runs the tsu2openaccount and xmlinV3 interfaces in test mode on XML messages read from classpath
 * resources, then checks what each run leaves in its environment under "test_result".
 * triggerInterface feeds an inbound TM message and returns that map. triggerBankAckInterface turns
 * a product file into XML with SchemaBasedXMLVisitor, runs it, and reports whether a TSU message
 * of the expected type came out. The establish and process helpers chain these calls in a fixed
 * order, put the transaction id from an earlier acknowledgement into later messages, and change
 * status codes between steps. Every test begins a PoolBrokerService transaction and rolls it back
 * in finally, and every interface call uses the static user built once in setup().
 */
package com.oblatro.portal.interfaces.tma.validator;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.TM2OAGenerator;
import com.oblatro.portal.interfaces.components.TMAXSDValidator;
import com.oblatro.portal.interfaces.components.TMValidator;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.incoming.DatabaseSerializer;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import junit.framework.Assert;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JUnit test cases for validating the TM functionality of generating a transaction 
 * against each of the different TM actions.
 */
public class TMValidatorDTest extends BaseTurbineTest
{
   private static final Logger LOG = LoggerFactory.getLogger(TMValidatorDTest.class);
   /**
    * Logged by every test's finally block when the closing rollback itself throws; that exception
    * is swallowed after logging, so it never replaces the test's own outcome.
    */
   private static final String EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION = "Exception while rolling back the transaction";
   /**
    * Result-map key that triggerBankAckInterface fills from the environment's "count" entry, and
    * only when the produced TSU message has type "044"; in any other case the key is absent and a
    * lookup returns null.
    */
   private static final String TM_COUNT = "TM_count";
   /**
    * Result-map key for the transaction id of the TSU message an acknowledgement produced;
    * establishBuyerInitiatedIOA and processInitialBaseLineSubmission read it to fill the
    * TEST_TM_ID placeholder of a later message.
    */
   private static final String TNX_ID = "tnxId";
   /**
    * Key of the Boolean verdict in the maps returned by triggerBankAckInterface and
    * establishBuyerInitiatedIOA; some tests look it up through the literal "valid", which is the
    * same string.
    */
   private static final String VALID = "valid";
   /**
    * The resource paths start with "/", so Class.getResourceAsStream resolves them from the
    * classpath root and not from this class's package; a missing resource gives a null stream, and
    * the read that follows it then fails.
    */
   private static final String XML_STRING_FOR_NO_PARTIAL_SHPMNT_018 = 
      "/resources/fscm/tm/tmFullPush018forNoPartialShpmnt.xml";
   private static final String XML_STRING_FOR_PARTIAL_SHPMNT_018 = 
      "/resources/fscm/tm/tmFullPush018forPartialShpmnt.xml";
   private static final String XML_STRING_FOR_XSD_VALIDATION = "/resources/fscm/tm/tmFullPush018XSDCheck.xml";
   private static final String XML_STRING_FOR_DUPLICATE_VALIDATION = "/resources/fscm/tm/tmFullPush018forDuplicateTest.xml";
   private static final String XML_STRING_FOR_MATCH_REPORT = "/resources/fscm/tm/tmMatchReport010forEOAEstablishment.xml";
   private static final String XML_STRING_FOR_EA_ESTABLISHMENT_018 = "/resources/fscm/tm/tmFullPush018forEOAEstablishment.xml";
   private static final String XML_STRING_FOR_BUYER_INITIED_IO_ESTABLISHMENT_001 = 
      "/resources/fscm/tm/tmACK001forIOAEstablishment.xml";
   private static final String XML_STRING_FOR_BUYER_INITIED_IO_ESTABLISHMENT_018 = 
      "/resources/fscm/tm/tmFullPush018forIOAEstablishment.xml";
   private static final String XML_STRING_FOR_BUYER_INITIED_IO_ESTABLISHMENT_010 = 
      "/resources/fscm/tm/tmMatchReport010forIOAEstablishment.xml";
   private static final String XML_STRING_FOR_INITIAL_IO_SUBMISSION = "/resources/fscm/io/ioInitialSubmission.xml";
   private static final String XML_STRING_FOR_INITIAL_EA_SUBMISSION = "/resources/fscm/ea/eaInitialSubmission.xml";
   private static final String XML_STRING_FOR_SELLER_INITIED_EA_ESTABLISHMENT_001 = 
      "/resources/fscm/tm/tmACK001forEOAEstablishment.xml";
   private static final String XML_STRING_FOR_EA_BASELINE_MISMATCH_REPORT_010 = 
      "/resources/fscm/tm/tmBaseLineMisMatchReport010forEOA.xml";
   private static final String XML_STRING_FOR_IO_PAYMENT_MISMATCH_013= "/resources/fscm/tm/tmDataSetMatchReport013ForIOAPayment_MisMatch.xml";
   private static final String XML_STRING_FOR_IO_PAYMENT_013 = "/resources/fscm/tm/tmDataSetMatchReport013ForIOAPayment_FullMatch.xml";
   private static final String XML_STRING_FOR_IO_PAYMENT_017= "/resources/fscm/tm/tmForwardDataSet017ForIOAPayment.xml";
   private static final String XML_STRING_FOR_IO_PAYMENT_011= "/resources/fscm/tm/tmBaseLineReport011ForIOAPayment.xml";
   /**
    * Placeholder in the acknowledgement 001 resources. It is swapped in with String.replaceAll, so
    * it is read as a regular expression (it has no special characters) and every occurrence is
    * replaced.
    */
   private static final String TEST_TM_ID = "TMREF";
   /**
    * Interface that triggerInterface runs for inbound TM messages.
    */
   private static final String INTERFACE_NAME = "tsu2openaccount";
   /**
    * Interface that triggerBankAckInterface runs for the acknowledgement built from a product
    * file.
    */
   private static final String INTERFACE_XMLINV3 = "xmlinV3";
   /**
    * Holds 13 codes, but the no-partial-shipment test compares only its size with the number of
    * colon-separated parts of the reported error message. Which codes are listed is never checked.
    */
   private static final Set errorList018forNoPS =
      new HashSet(Arrays.asList(new String[] { "TM_ERROR_026", "TM_ERROR_007", 
                                               "TM_ERROR_008","TM_ERROR_006",
                                               "TM_ERROR_003","TM_ERROR_011",
                                               "TM_ERROR_005","TM_ERROR_004",
                                               "TM_ERROR_027","TM_ERROR_034",
                                               "TM_ERROR_028","TM_ERROR_016", "TM_ERROR_036" }));

   /**
    * Holds 4 codes. As with the no-partial-shipment set, only its size is used: the reported error
    * message must split on ":" into exactly 4 parts.
    */
   private static final Set errorList018forPS =
         new HashSet(Arrays.asList(new String[] { "TM_ERROR_013", "TM_ERROR_014", "TM_ERROR_015", "TM_ERROR_036" }));
   /**
    * Shared by all tests and set once in setup(). If getCompany throws, the exception is
    * logged and setup fails with it as the cause.
    */
   static GTPUser user;
   
   /**
    * Runs once before any test in the class. triggerInterface and triggerBankAckInterface put the
    * user into each interface environment, so no helper works until this has run.
    */
   @BeforeClass
   static public void setup()
   {
      try {
         // The user built below takes its id, name, abbreviated name, country and type from this
         // company, so the interfaces act on the company's behalf.
         GTPCompany testcomp = GTPSecurity.getCompany("FABRICINTL");
         user = GTPSecurity.getUserInstance();
         user.setId(testcomp.getIdAsInt());
         user.setName(testcomp.getName());
         user.setCompany_abbv_name(testcomp.getAbbv_name());
         user.setCountry(testcomp.getCountry());
         user.setCompanyType(testcomp.getType());
         // Uses the same language that both trigger helpers write into the environment, so the
         // product files built from user.getLanguage() match it.
         user.setLanguage(DefaultResourceProvider.LANGUAGE);
      }
      catch (Exception e) {
         LOG.error(e.getMessage());
         // Because this is thrown from a @BeforeClass method, JUnit reports the class as failed
         // and runs none of its tests instead of letting them fail one by one on a null user.
         throw new IllegalStateException(e);
      }
   }
   
   @AfterClass
   static public void tearDown()
   {
      // Clears the shared user after all tests, so a later class in the same JVM can't reach this
      // one's instance.
      user = null;
   }

   /** Establish a Buyer Initiated Import Open Account.
    * @return              Map containing values<code>Map</code> 
    *                      indicating whether the transaction is valid or not.
    * @throws Exception
    */
   private Map establishBuyerInitiatedIOA() throws Exception {
      boolean valid = false;
      Map result = new HashMap();
      Map resultMap = new HashMap();
      // Stays empty when the first acknowledgement is not valid, so the returned map then pairs
      // valid=false with an empty id.
      String tnxId = "";
      LOG.info("Entering the establishBuyerInitiatedIOA() for establishing the IO");
      // Step 001
      InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_INITIAL_IO_SUBMISSION);
      String xmlString = IOUtils.toString(msg, "UTF-8");
      // The "IO" product code makes the factory build the import file that the cast expects; the
      // empty last argument is passed on as it is.
      ImportOpenAccountFile currentFile=(ImportOpenAccountFile) ProductFactory.newTransactionProductFile("IO", xmlString, user.getLanguage(), "");
      currentFile.save();
      // These codes are set after save(), but they still reach the interface, because the visitor
      // in triggerBankAckInterface walks the in-memory file when it builds the XML.
      currentFile.getBaseLine().getTnx_stat_code().setValue("04");
      currentFile.getBaseLine().getProd_stat_code().setValue("98");
      currentFile.getBaseLine().getSub_tnx_type_code().setValue("69");
      currentFile.getBaseLine().getTnx_type_code().setValue("01");
      //Trigger Seller Acknowledgement
      result = triggerBankAckInterface(currentFile, "Y", "019");
      valid = ((Boolean) result.get(VALID)).booleanValue();
      if(valid){
         tnxId = (String) result.get(TNX_ID);
         //Step 002
         msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_BUYER_INITIED_IO_ESTABLISHMENT_001);
         xmlString = IOUtils.toString(msg, "UTF-8");
         // Example: a resource holding "<Id>TMREF</Id>" becomes "<Id>12345</Id>" when tnxId is
         // "12345", which ties the acknowledgement 001 to the transaction just produced.
         xmlString = xmlString.replaceAll(TEST_TM_ID,tnxId);
         triggerInterface(xmlString);
         //Step 003
         msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_BUYER_INITIED_IO_ESTABLISHMENT_018);
         xmlString = IOUtils.toString(msg, "UTF-8");
         // The 018 resource is sent as read, with no placeholder swap, and its result is not
         // inspected; only the 010 run below decides validity.
         triggerInterface(xmlString);
         //Step 004
         msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_BUYER_INITIED_IO_ESTABLISHMENT_010);
         xmlString = IOUtils.toString(msg, "UTF-8");
         SortedMap<String, Object> test_result = triggerInterface(xmlString);
         if (test_result.size() > 0) {
            SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
                  TM2OAGenerator.class.getSimpleName());
            // Reset here, so the method reports success only if the generator produced an
            // ImportOpenAccountFile under the ".001" key of this 010 run.
            valid = false;
            if (filtered_test_result.size() >= 1) {
                  Object currentObject = filtered_test_result.get(
                        TM2OAGenerator.class.getSimpleName() + ".001");
                  if (currentObject instanceof ImportOpenAccountFile){
                     valid = true;
                     //Step 005 - Trigger Seller Acknowledgement
                     if(valid){
                        // The acknowledgement goes out for the file built in step 001, not for the
                        // object the generator returned; the "N" call's result isn't used for the
                        // verdict.
                        currentFile.getImportOpenAccount().getTnx_stat_code().setValue("04");
                        result = triggerBankAckInterface(currentFile, "N", "");
                        LOG.info("IOA is established");
                     }
                  }
            }
         }else{
            valid = false;
         }
      }else{
         valid = false;
      }
      // valid and tnxId are returned together; the payment tests read only valid.
      resultMap.put(VALID, new Boolean(valid));
      resultMap.put(TNX_ID, tnxId);
      return resultMap;
   }
   
   /** Tm Initiated Establishment of Open Account
    * 
    * @return                 <code>boolean</code> 
    *                         Indicating whether the transaction is valid or not.
    * @throws Exception
    */
   private boolean establishTMInitiatedEOA()
   throws Exception {
      //Step 001
      InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_EA_ESTABLISHMENT_018);
      String xmlString = IOUtils.toString(msg, "UTF-8");
      // The generator's output is looked for under the TM2OAGenerator name with the ".001" suffix;
      // each nested check that fails leaves or sets valid to false, and valid is the only outcome
      // returned.
      SortedMap<String, Object> test_result = triggerInterface(xmlString);
      boolean valid = false;
      Map result = new HashMap();
      if (test_result.size() > 0) {
            SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
                  TM2OAGenerator.class.getSimpleName());
            if (filtered_test_result.size() >= 1) {
                  Object currentObject = filtered_test_result.get(
                        TM2OAGenerator.class.getSimpleName() + ".001");
                  if (currentObject instanceof ExportOpenAccountFile){
                     // From here on, the EA created by the generator is the file being
                     // acknowledged and edited. The later match report may replace it with a fresh
                     // object.
                     ExportOpenAccountFile currentFile = (ExportOpenAccountFile)currentObject;
                     currentFile.getExportOpenAccount().getTnx_stat_code().setValue("04");
                     // An "N" call always returns valid=false, so this result is simply
                     // overwritten; the call is made for its effect on the interface.
                     result = triggerBankAckInterface(currentFile, "N", "");
                     //Step 002 - Update the statuses of the created EA
                     currentFile.getExportOpenAccount().getProd_stat_code().setValue("55");
                     currentFile.getExportOpenAccount().getTnx_stat_code().setValue("04");
                     currentFile.getExportOpenAccount().getTnx_type_code().setValue("31");
                     //Trigger Buyer Acknowledgement
                     result = triggerBankAckInterface(currentFile, "Y", "012");
                     // True only when the last TSU message in the DatabaseSerializer entries has
                     // type "012"; if it is false, every later step is skipped and the method
                     // returns false.
                     valid = ((Boolean) result.get(VALID)).booleanValue();
                     if(valid){
                        //Step 003 - Process Match Report 010 for EA establishment
                        msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_MATCH_REPORT);
                        xmlString = IOUtils.toString(msg, "UTF-8");
                        test_result = triggerInterface(xmlString);
                        //Match Report Returned
                        filtered_test_result = InterfaceUtil.filterPrefix(test_result,
                              TM2OAGenerator.class.getSimpleName());
                        if (filtered_test_result.size() >= 1) {
                              currentObject = filtered_test_result.get(
                                    TM2OAGenerator.class.getSimpleName() + ".001");
                              if (currentObject instanceof ExportOpenAccountFile){
                                 currentFile = (ExportOpenAccountFile)currentObject;
                                 // Both values must match. A file with product status "43" and
                                 // transaction type "64" passes; "43" with any other type, or a
                                 // null value, gives false, and the final acknowledgement is then
                                 // skipped.
                                 valid  = "43".equals(currentFile.getExportOpenAccount().
                                       getProd_stat_code().getValue()) && 
                                       "64".equals(currentFile.getExportOpenAccount().getTnx_type_code().getValue());
                                 if(valid){
                                    // Step 004 - Trigger Seller Acknowledgement
                                    currentFile.getExportOpenAccount().getTnx_stat_code().setValue("04");
                                    // This acknowledgement's result is not checked; valid was
                                    // already decided by the two codes above.
                                    result = triggerBankAckInterface(currentFile, "N", "");
                                    LOG.info("EOA established");
                                 }
                              }else{
                                 valid = false;
                              }
                        }else{
                           valid = false;
                        }
                     }
                  }else{
                     valid = false;
                  }
            } else {
               valid = false;
            }
      }else{
         valid = false;
      }
      return valid;
   }
   
   /**
    * Generates the base line report for the ea.
    * @param result    <code>Map</code> 
    *                  corresponding to Bank acknowledgement 
    * @throws IOException
    * @throws Exception
    * @throws GTPException
    */
   private void processInitialBaseLineSubmission(final Map result) 
   throws IOException, 
   Exception, 
   GTPException {
      // The id comes from the "019" acknowledgement the caller made; the caller only gets here
      // when that acknowledgement was valid, which is what makes this key present.
      String tnxId = (String) result.get(TNX_ID);
      Map tmpResult = new HashMap();
      // Step 001
      InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_SELLER_INITIED_EA_ESTABLISHMENT_001);
      String xmlString = IOUtils.toString(msg, "UTF-8");
      xmlString = xmlString.replaceAll(TEST_TM_ID, tnxId);
      // The result of the acknowledgement 001 and 018 runs is ignored; they only put the data in
      // place for the mismatch report that follows.
      triggerInterface(xmlString);
      //Step 002
      msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_EA_ESTABLISHMENT_018);
      xmlString = IOUtils.toString(msg, "UTF-8");
      triggerInterface(xmlString);
      //Step 003
      msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_EA_BASELINE_MISMATCH_REPORT_010);
      xmlString = IOUtils.toString(msg, "UTF-8");
      // Only this mismatch report result is checked. Each branch that can't find a generated
      // ExportOpenAccountFile under ".001" ends in Assert.fail.
      SortedMap<String, Object> test_result = triggerInterface(xmlString);
      if (test_result.size() > 0) {
         SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
               TM2OAGenerator.class.getSimpleName());
         if (filtered_test_result.size() >= 1) {
               Object currentObject = filtered_test_result.get(
                     TM2OAGenerator.class.getSimpleName() + ".001");
               if (currentObject instanceof ExportOpenAccountFile){
                  ExportOpenAccountFile eaFile= (ExportOpenAccountFile)currentObject;
                  // This status is set on the EA's own record for the "N" acknowledgement; the
                  // edits below go through the file's own accessors.
                  eaFile.getExportOpenAccount().getTnx_stat_code().setValue("04");
                  triggerBankAckInterface(eaFile, "N", "");
                  // The file is saved with transaction status "03" and type "31", and then the
                  // status is raised to "04" with product status "55" for the "012"
                  // acknowledgement. So the stored copy and the sent XML differ in status.
                  eaFile.getTnx_type_code().setValue("31");
                  eaFile.getTnx_stat_code().setValue("03");
                  eaFile.save();
                  eaFile.getTnx_stat_code().setValue("04");
                  eaFile.getProd_stat_code().setValue("55");
                  tmpResult = triggerBankAckInterface(eaFile, "Y", "012");
                  // Anything other than a produced "012" message fails the test here, before the
                  // match report is run.
                  boolean valid = ((Boolean) tmpResult.get(VALID)).booleanValue();
                  if(valid){
                     //Step 004
                     processMatchReport();
                  }else{
                     // Assert.fail throws an Error, not an Exception, so it passes through the
                     // calling test's catch (Exception) unwrapped and ends the test after its
                     // finally block.
                     Assert.fail();
                  }
               }else{
                  Assert.fail();
               }
         } else {
               Assert.fail();
         }
      }else{
        Assert.fail();
      }
   }

   /**
    * Generates the base matchReport for EA.
    * @throws IOException
    * @throws Exception
    */
   private void processMatchReport() throws IOException, Exception {
      //Step 004 - Process the Match Report
      InputStream msg;
      String xmlString;
      SortedMap<String, Object> test_result;
      // The same match report resource that establishTMInitiatedEOA uses; here it runs after the
      // mismatch flow of processInitialBaseLineSubmission.
      msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_MATCH_REPORT);
      xmlString = IOUtils.toString(msg, "UTF-8");
      test_result = triggerInterface(xmlString);
      if (test_result.size() > 0) {
         SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
               TM2OAGenerator.class.getSimpleName());
         if (filtered_test_result.size() >= 1) {
               Object currentObject = filtered_test_result.get(
                     TM2OAGenerator.class.getSimpleName() + ".001");
               if (currentObject instanceof ExportOpenAccountFile){
                  ExportOpenAccountFile eaFile= (ExportOpenAccountFile)currentObject;
                  eaFile.getExportOpenAccount().getTnx_stat_code().setValue("04");
                  // The product status must be exactly "43"; any other value, null included, fails
                  // before the acknowledgement is sent.
                  if(!"43".equals(eaFile.getProd_stat_code().getValue())){
                     Assert.fail();
                  }
                  // The acknowledgement is sent only when every check above has passed; its result
                  // is not inspected.
                  triggerBankAckInterface(eaFile, "N", "");
               }else{
                  Assert.fail();
               }
         }else{
               Assert.fail();
         }
       }else{
          Assert.fail();
       }
   }
 
   /** Processes the XML containing TSUMessage with full match TM 018 docs. 
    * buyer has not opted partial shipment and test case expects the number of 
    * errors reported for the faulty data to match the expected error list.
    * @throws GTPException
    */
  @Test
  public void testBusinessValidationforFullPushMsgForNoPartialShipmnt() 
  throws GTPException {
     try {
        LOG.info("START - testBusinessValidationforFullPushMsgForNoPartialShipmnt()");
        // All database work of the test happens inside this transaction, and the finally block
        // always rolls it back, so no run leaves data behind for the next one.
        PoolBrokerService.beginTransaction();
        InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_NO_PARTIAL_SHPMNT_018);
        // Kept as Object because triggerInterface accepts any Object and hands it straight to
        // Interface.run.
        Object xmlString = IOUtils.toString(msg, "UTF-8");
        SortedMap<String, Object> test_result = triggerInterface(xmlString);
        // When the interface returns an empty map, the test fails.
        if (test_result.size() > 0) {
           // Only entries under the TMValidator name are checked, because the errors come from the
           // validation stage, not from later stages.
           SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
           TMValidator.class.getSimpleName());
           if (filtered_test_result.size() >= 1) {
              // Message is expected to have errors outstanding already due to the data
              // used in the XML, so we report these
              for (Iterator i = filtered_test_result.keySet().iterator(); i.hasNext();) {
                Object currentObject = filtered_test_result.get((String) i.next());
                if (currentObject instanceof TSUMessageFile) {
                   TSUMessageFile currentFile = (TSUMessageFile)currentObject;
                   // Example: "TM_ERROR_003:TM_ERROR_007" splits into 2 parts. String.split drops
                   // trailing empty parts, and an empty message still yields one part.
                   List<String> errorList = 
                   Arrays.asList(currentFile.getTSUMessage().getError_msg().getStringValue().split(":"));
                   // Counts only: any 13 codes pass, whichever they are. If no filtered entry is a
                   // TSUMessageFile, the loop asserts nothing.
                   org.junit.Assert.assertTrue(errorList.size()==errorList018forNoPS.size());
                }
              }
          }else{
             // The finally block rolls back again after this one; an exception from that second
             // rollback is only logged.
             PoolBrokerService.rollbackTransaction();
             Assert.fail();
          }
        }else{
           Assert.fail();
        }
        LOG.info("END - testBusinessValidationforFullPushMsgForNoPartialShipmnt()");
     } 
     catch (Exception e) {
        // Only Exceptions are wrapped in GTPException; failed JUnit assertions are Errors and
        // reach the runner unchanged.
        LOG.error("Exception caught in testBusinessValidationforFullPushMsgForNoPartialShipmnt()");
        throw new GTPException(e);

     }finally{
        try {
           PoolBrokerService.rollbackTransaction();
        } catch (Exception e) {
           LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
        }
     }
  }
  
  /** Processes the XML containing TSUMessage with full match TM 018 docs. 
   * buyer has opted partial shipment and test case expects the number of 
   * errors reported for the faulty data to match the expected error list.
   * @throws GTPException
   */
 @Test
 public void testBusinessValidationforFullPushMsgForPartialShipmnt() 
 throws GTPException {
    try {
       LOG.info("START - testBusinessValidationforFullPushMsgForPartialShipmnt()");
       PoolBrokerService.beginTransaction();
       InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_PARTIAL_SHPMNT_018);
       Object xmlString = IOUtils.toString(msg, "UTF-8");
       // Same flow as the no-partial-shipment test, but it reads the partial-shipment resource and
       // expects a different number of errors.
       SortedMap<String, Object> test_result = triggerInterface(xmlString);
       if (test_result.size() > 0) {
          SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
          TMValidator.class.getSimpleName());
          if (filtered_test_result.size() >= 1) {
             // Message is expected to have errors outstanding already due to the data
             // used in the XML, so we report these
             for (Iterator i = filtered_test_result.keySet().iterator(); i.hasNext();) {
               Object currentObject = filtered_test_result.get((String) i.next());
               if (currentObject instanceof TSUMessageFile) {
                  TSUMessageFile currentFile = (TSUMessageFile)currentObject;
                  List<String> errorList = 
                  Arrays.asList(currentFile.getTSUMessage().getError_msg().getStringValue().split(":"));
                  // Example: "A:B:C:D" gives 4 parts and passes; a message with the 13 parts of
                  // the other test fails.
                  org.junit.Assert.assertTrue(errorList.size()==errorList018forPS.size());
               }
             }
         }else{
            PoolBrokerService.rollbackTransaction();
            Assert.fail();
         }
       }else{
          Assert.fail();
       }
       LOG.info("END - testBusinessValidationforFullPushMsgForPartialShipmnt()");
    } 
    catch (Exception e) {
       // Unlike the other tests, this one logs the exception itself before wrapping it.
       LOG.error("Exception caught in testBusinessValidationforFullPushMsgForPartialShipmnt()", e);
       throw new GTPException(e);

    }finally{
       try {
          PoolBrokerService.rollbackTransaction();
       } catch (Exception e) {
           LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
       }
    }
 }
 
 /** Test duplicate validation for a TM document
  * @throws GTPException
  */
 @Test
 public void testDuplicateValidationForTM() 
 throws GTPException {
    try {
       LOG.info("START - testDuplicateValidationForTM()");
       PoolBrokerService.beginTransaction();
       InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_DUPLICATE_VALIDATION);
       // The same string goes to both runs, and both happen before the rollback in finally, so the
       // second run meets whatever the first left in the transaction.
       Object xmlString = IOUtils.toString(msg, "UTF-8");
       // Send the message first time just to process the message.
       triggerInterface(xmlString);
       // Send the same message for testing the duplicate functionality.
       SortedMap<String, Object> test_result = triggerInterface(xmlString);
       // An empty result skips every check here without calling Assert.fail, unlike the business
       // validation tests.
       if (test_result.size() > 0) {
          SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
          TMValidator.class.getSimpleName());
          if (filtered_test_result.size() >= 1) {
             // Duplicate error code is expected as the same message 
             // has been sent two times.
             for (Iterator i = filtered_test_result.keySet().iterator(); i.hasNext();) {
               Object currentObject = filtered_test_result.get((String) i.next());
               if (currentObject instanceof TSUMessageFile) {
                  TSUMessageFile currentFile = (TSUMessageFile)currentObject;
                  // Each TSUMessageFile among the TMValidator entries must carry error code "04";
                  // the message text is not checked.
                  org.junit.Assert.assertTrue("04".equals(currentFile.getTSUMessage().getError_code().getStringValue()));
               }
             }
          }else{
             PoolBrokerService.rollbackTransaction();
             Assert.fail();
          }
       }
       LOG.info("END - testDuplicateValidationForTM()");
    } 
    catch (Exception e) {
       LOG.error("Exception caught in testDuplicateValidationForTM()");
       throw new GTPException(e);
    }finally{
       try {
          PoolBrokerService.rollbackTransaction();
       } catch (Exception e) {
          LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
       }
    }
 }

 /** 
  * This test involves Match Report Functionality of the Initial Base Line Submission from the Seller.
  * The test does the following:
  *       1. Save the EA from the initial submission
  *       2. Trigger Seller Acknowledgement (TM 019)
  *       3. Process the TM ACK 001, the TM 018 and the baseline mismatch report 010
  *       4. Approve the EA and trigger the acknowledgement (TM 012)
  *       5. Process the Match Report 010 and check that the product status is "43"
  *       
  * @throws GTPException
   */
 @Test
 public void testSellerInitiedEOAEstablishmentwithMismatches() 
 throws GTPException {
    boolean valid = false;
    Map result  = new HashMap();
    Map tmResult  = new HashMap();
    try {
       LOG.info("START - testSellerInitiedEOAEstablishmentwithMismatches()");
      //Step 1- Save EA
       PoolBrokerService.beginTransaction();
       InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_INITIAL_EA_SUBMISSION);
       String xmlString = IOUtils.toString(msg, "UTF-8");
       // The "EA" product code makes the factory build the export file that the cast expects.
       ExportOpenAccountFile currentFile=(ExportOpenAccountFile) ProductFactory.newTransactionProductFile("EA", xmlString, user.getLanguage(), "");
       currentFile.save();
       
       // Trigger Seller Acknowledgement
       currentFile.getProd_stat_code().setValue("98");
       currentFile.getTnx_type_code().setValue("01");
       currentFile.getTnx_stat_code().setValue("04");
       // "Y" with "019" makes validity depend on a produced TSU message of type "019", and the map
       // returned also carries its transaction id.
       result = triggerBankAckInterface(currentFile, "Y", "019");
       valid = ((Boolean) result.get(VALID)).booleanValue();
       if(valid){
          // The whole map is passed on because processInitialBaseLineSubmission reads TNX_ID from
          // it; a failure in there surfaces as an assertion error, not as a return value.
          processInitialBaseLineSubmission(result);
       }else{
          Assert.fail();
       }
    } 
    catch (Exception e) {
       LOG.error("Exception caught in testSellerInitiedEOAEstablishmentwithMismatches()");
       throw new GTPException(e);
    }finally{
       try {
          PoolBrokerService.rollbackTransaction();
       } catch (Exception e) {
          LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
       }
    }
 }
 
 
 /** Tests the intend to pay notification message for a full match.
  * This test does the following:
  *       1. Establish Import Open Account.
  *       2. Process baseline report and forward data set TM 017. 
  *       3. Process Full Match Data Set Match Report TM 013.
  *       4. Set the product status to "AA" and the transaction type code to "55"
  *          and align the payment terms with the baseline
  *       5. Send Seller Ack 
  *       6. check the TM count. 
  * @throws GTPException
   */
 @Test
 public void testTMAIntentToPayNotoficationMessageGenerationforIOForFullMatch() 
 throws GTPException {
    boolean valid = false;
    Map result  = new HashMap();
    Map tmResult  = new HashMap();
    try {
       LOG.info("START - testTMAIntentToPayNotoficationMessageGenerationforIOForFullMatch()");
       PoolBrokerService.beginTransaction();
       LOG.info("Entering test case testTMAIntentToPayNotoficationMessageGenerationforIOForFullMatch()");
       
       //Step 1- Establish IO
       tmResult = establishBuyerInitiatedIOA();
       valid = ((Boolean) tmResult.get(VALID)).booleanValue();
       if(valid){
          InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_IO_PAYMENT_011);
          String xmlString = IOUtils.toString(msg, "UTF-8");
          // The 011 baseline report's result is ignored; it is sent before the 017 forward data
          // set so that the 013 match report follows both.
          triggerInterface(xmlString);

          // Step 2 - Receive the forward data set message
          msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_IO_PAYMENT_017);
          xmlString = IOUtils.toString(msg, "UTF-8");
          triggerInterface(xmlString);
          
          // Step 3 - Match Report returned
          msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_IO_PAYMENT_013);
          xmlString = IOUtils.toString(msg, "UTF-8");
          SortedMap<String, Object> test_result = triggerInterface(xmlString);
          if (test_result.size() > 0) {
              SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
                    TM2OAGenerator.class.getSimpleName());
              if (filtered_test_result.size() >= 1) {
                    Object currentObject = filtered_test_result.get(
                          TM2OAGenerator.class.getSimpleName() + ".001");
                    if (currentObject instanceof ImportOpenAccountFile){
                       ImportOpenAccountFile currentFile = (ImportOpenAccountFile)currentObject;
                       // These three codes go into the XML of the "044" acknowledgement below,
                       // because the visitor serialises the in-memory file.
                       currentFile.getImportOpenAccount().getTnx_stat_code().setValue("04");
                       currentFile.getImportOpenAccount().getTnx_type_code().setValue("55");
                       currentFile.getImportOpenAccount().getProd_stat_code().setValue("AA");
                       // Step 4 - Align the payment terms with the baseline
                       Iterator ite = currentFile.getListOfPayments().iterator();
                       while (ite.hasNext())
                       {
                          PaymentTerm paymentTerm = (PaymentTerm)ite.next();
                          paymentTerm.getItp_payment_amt().setValue(currentFile.getBaseLine().getTnx_amt().getValue());
                          paymentTerm.getItp_payment_date().setValue(currentFile.getBaseLine().getIss_date().getValue());
                       }
                       // Validity is not asserted here; the test checks only the count stored for
                       // a "044" message.
                       result = triggerBankAckInterface(currentFile, "Y", "044");
                       // Integer equality: if no "044" message was produced, TM_COUNT is absent
                       // and null fails this; a count held in another numeric type also fails.
                       org.junit.Assert.assertEquals(new Integer(2), result.get(TM_COUNT));
                    }else{
                       Assert.fail();
                    }
                 }else{
                   Assert.fail();
                 }
              }else{
                 Assert.fail();
              }
       }else{
          Assert.fail();
       }
       LOG.info("END - testTMAIntentToPayNotoficationMessageGenerationforIOForFullMatch()");
    } 
    catch (Exception e) {
       LOG.error("Exception caught in testTMAIntentToPayNotoficationMessageGenerationforIOForFullMatch()");
       throw new GTPException(e);
    }finally{
       try {
          PoolBrokerService.rollbackTransaction();
       } catch (Exception e) {
          LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
       }
    }
 }
 
 /** Tests the payment mismatch accept message for a partial match.
 *  This test does the following:
 *       1. Establish Import Open Account.
 *       2. Process the forward data set TM 017 without a baseline report
 *       3. Process the mismatching Data Set Match Report TM 013.
 *       4. Check that the transaction type code is "55"
 *       5. Set the product status to "D1" and trigger the Payment Accept TM message (TM 020)
 * @throws GTPException
  */
@Test
public void testTMAPaymentMismatchAcceptMessageGenerationforIOForPartialMatch() 
throws GTPException {
   boolean valid = false;
   Map result  = new HashMap();
   Map tmResult  = new HashMap();
   try {
      LOG.info("START - testTMAPaymentMismatchAcceptMessageGenerationforIOForPartialMatch()");
      PoolBrokerService.beginTransaction();
      LOG.info("Entering test case testTMAPaymentMismatchAcceptMessageGenerationforIOForPartialMatch()");
      
      //Step 1- Establish IO
      LOG.info("Establishing an IO");
      tmResult = establishBuyerInitiatedIOA();
      valid = ((Boolean) tmResult.get(VALID)).booleanValue();
      if(valid){
         LOG.info(new StringBuilder()
                 .append("valid value is: ").append(valid).append(" valid scenario").toString());
         // No Base Line Report is sent here
         // Step 2 - Receive the forward data set message
         InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_IO_PAYMENT_017);
         String xmlString = IOUtils.toString(msg, "UTF-8");
         triggerInterface(xmlString);
         
         // Step 3 - Payment Mismatch: Match Report returned
         msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_IO_PAYMENT_MISMATCH_013);
         xmlString = IOUtils.toString(msg, "UTF-8");
         SortedMap<String, Object> test_result = triggerInterface(xmlString);
         // These null checks come before size(), so a missing result takes the logged-failure
         // branch instead of throwing.
         if (test_result!=null && test_result.size() > 0) {
            LOG.info(new StringBuilder().append("test_result.size value is :").append(test_result.size()).toString());
            SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
                  TM2OAGenerator.class.getSimpleName());
            if (filtered_test_result!=null && filtered_test_result.size() >= 1) {
               LOG.info(new StringBuilder().append("filtered_test_result.size value is :").append(filtered_test_result.size()).toString());
                  Object currentObject = filtered_test_result.get(
                        TM2OAGenerator.class.getSimpleName() + ".001");
                  if (currentObject !=null && currentObject instanceof ImportOpenAccountFile){
                     LOG.info(new StringBuilder()
                       .append("current object is an instance of type ImportOpenAccountFile.")
                       .append(currentObject).toString());
                     ImportOpenAccountFile currentFile = (ImportOpenAccountFile)currentObject;
                    
                     // Compares the field's toString() form with "55", so the check relies on
                     // toString() returning the raw code.
                     org.junit.Assert.assertEquals("55",currentFile
                           .getImportOpenAccount().getTnx_type_code().toString());
                     currentFile.getImportOpenAccount().getTnx_stat_code().setValue("04");
                     
                     currentFile.getImportOpenAccount().getTnx_type_code().setValue("55");
                     // "D1" is the only difference from the reject test, which sets "D2" and
                     // expects message type "022" instead of "020".
                     currentFile.getImportOpenAccount().getProd_stat_code().setValue("D1");
                     
                     //Step: 5 - Process Payment Accept Mismatch:
                     LOG.info("triggering Payment Accept TM message");
                     // Valid only when the last TSU message produced has type "020".
                     result = triggerBankAckInterface(currentFile, "Y", "020");
                    if(result!=null && result.size()>0){
                       LOG.info(new StringBuilder().append("result.size value is :").append(result.size()).toString());
                       Object validResult = result.get("valid");
                       
                       // Boolean.equals: an absent key (null) or Boolean.FALSE fails this check.
                       org.junit.Assert.assertEquals(new Boolean(true), validResult);
                    }else{
                       LOG.error(new StringBuilder().append("result is :").append(result).toString());
                       Assert.fail();
                    }
                 }else{
                  LOG.error(new StringBuilder().append("Current Object is not an instance of type ImportOpenAccountFile").append(currentObject).toString());
                   Assert.fail();
                 }
              }else{
                 LOG.error(new StringBuilder().append("filtered_test_result is :").append(filtered_test_result).toString());
                Assert.fail();
              }
           }else{
              LOG.error(new StringBuilder().append("test_result is :").append(test_result).toString());
             Assert.fail();
          }
       }else{
          LOG.error(new StringBuilder().append("valid is :").append(valid).toString());
          Assert.fail();
       }
      LOG.info("END - testTMAPaymentMismatchAcceptMessageGenerationforIOForPartialMatch()");
   } 
   catch (Exception e) {
      LOG.error("Exception caught in testTMAPaymentMismatchAcceptMessageGenerationforIOForPartialMatch()");
      throw new GTPException(e);
   }finally{
      try {
         PoolBrokerService.rollbackTransaction();
      } catch (Exception e) {
         LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
      }
   }
}

/** Tests the payment mismatch reject message for a partial match.
*  This test does the following:
*       1. Establish Import Open Account.
*       2. Process the forward data set TM 017 for IO Payment without a baseline report
*       3. Process the mismatching Data Set Match Report TM 013.
*       4. Check that the transaction type code is "55"
*       5. Set the product status to "D2" and trigger the Payment Reject TM message (TM 022)
* @throws GTPException
 */
@Test
    public void testTMAPaymentMismatchRejectMessageGenerationforIOForPartialMatch()
        throws GTPException
    {
        boolean valid = false;
        Map result = new HashMap();
        Map tmResult = new HashMap();
        try
        {
            LOG.info("START - testTMAPaymentMismatchRejectMessageGenerationforIOForPartialMatch()");
            PoolBrokerService.beginTransaction();
            LOG.info("Entering test case testTMAPaymentMismatchRejectMessageGenerationforIOForPartialMatch()");
            tmResult = establishBuyerInitiatedIOA();
            valid = ((Boolean)tmResult.get("valid")).booleanValue();
            if(valid)
            {
                LOG.info((new StringBuilder()).append("valid value is: ").append(valid).append(" valid scenario").toString());
                // Same path as XML_STRING_FOR_IO_PAYMENT_017; as in the accept test, no baseline
                // report 011 is sent before it.
                InputStream msg = TMValidatorDTest.class.getResourceAsStream("/resources/fscm/tm/tmForwardDataSet017ForIOAPayment.xml");
                String xmlString = IOUtils.toString(msg, "UTF-8");
                triggerInterface(xmlString);
                // Same path as XML_STRING_FOR_IO_PAYMENT_MISMATCH_013.
                msg = TMValidatorDTest.class.getResourceAsStream("/resources/fscm/tm/tmDataSetMatchReport013ForIOAPayment_MisMatch.xml");
                xmlString = IOUtils.toString(msg, "UTF-8");
                SortedMap test_result = triggerInterface(xmlString);
                if(test_result.size() > 0)
                {
                    LOG.info((new StringBuilder()).append("test_result.size value is :").append(test_result.size()).toString());
                    SortedMap filtered_test_result = InterfaceUtil.filterPrefix(test_result, TM2OAGenerator.class.getSimpleName());
                    if(filtered_test_result.size() >= 1)
                    {
                        LOG.info((new StringBuilder()).append("filtered_test_result.size value is :").append(filtered_test_result.size()).toString());
                        // The literal equals TM2OAGenerator.class.getSimpleName() + ".001", the
                        // key the other helpers build.
                        Object currentObject = filtered_test_result.get("TM2OAGenerator.001");
                        if(currentObject instanceof ImportOpenAccountFile)
                        {
                            LOG.info((new StringBuilder()).append("current object is an instance of type ImportOpenAccountFile.").append(currentObject).toString());
                            ImportOpenAccountFile currentFile = (ImportOpenAccountFile)currentObject;
                            // Checked before the type is set to "55" below, so the assertion tests
                            // the generator's output and not this test's edit.
                            org.junit.Assert.assertEquals("55", currentFile.getImportOpenAccount().getTnx_type_code().toString());
                            currentFile.getImportOpenAccount().getTnx_stat_code().setValue("04");
                            currentFile.getImportOpenAccount().getTnx_type_code().setValue("55");
                            currentFile.getImportOpenAccount().getProd_stat_code().setValue("D2");
                            // Valid only when the last TSU message produced has type "022".
                            result = triggerBankAckInterface(currentFile, "Y", "022");
                            if(result.size() > 0)
                            {
                                LOG.info((new StringBuilder()).append("result.size value is :").append(result.size()).toString());
                                Object validResult = result.get("valid");
                                org.junit.Assert.assertEquals(new Boolean(true), validResult);
                            } else
                            {
                                LOG.error((new StringBuilder()).append("result is :").append(result).toString());
                                Assert.fail();
                            }
                        } else
                        {
                            LOG.error((new StringBuilder()).append("Current Object is not an instance of type ImportOpenAccountFile").append(currentObject).toString());
                            Assert.fail();
                        }
                    } else
                    {
                        LOG.error((new StringBuilder()).append("filtered_test_result is :").append(filtered_test_result).toString());
                        Assert.fail();
                    }
                } else
                {
                    LOG.error((new StringBuilder()).append("test_result is :").append(test_result).toString());
                    Assert.fail();
                }
            } else
            {
                LOG.error((new StringBuilder()).append("valid is :").append(valid).toString());
                Assert.fail();
            }
            LOG.info("END - testTMAPaymentMismatchRejectMessageGenerationforIOForPartialMatch()");
        }
        catch(Exception e)
        {
            LOG.error("Exception caught in testTMAPaymentMismatchRejectMessageGenerationforIOForPartialMatch()");
            throw new GTPException(e);
        }
        finally
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch(Exception exception)
            {
                LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
            }
        }
    }

 /** 
 * This test involves Full Match Report and establishment of a TM initiated EA.
 * The test expects the EA to be established.
 * @throws GTPException
  */
@Test
public void testTMInitiatedEAEstablishmentForFullMatch() 
throws GTPException {
   boolean valid = false;
   try {
      LOG.info("START - testTMInitiatedEAEstablishmentForFullMatch()");
      PoolBrokerService.beginTransaction();
      // All four steps run inside establishTMInitiatedEOA, which returns false at the first one
      // that fails; this test has no other check.
      valid = establishTMInitiatedEOA();
      // Check the validity of the transaction : pass-true/false : fail 
      org.junit.Assert.assertTrue(valid);
      LOG.info("END - testTMInitiatedEAEstablishmentForFullMatch()");
     } 
   catch (Exception e) {
      LOG.error("Exception caught in testTMInitiatedEAEstablishmentForFullMatch()");
      throw new GTPException(e);
   }finally{
      try {
         PoolBrokerService.rollbackTransaction();
      } catch (Exception e) {
         LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
      }
   }
}

/** Processes the XML containing TSUMessage with invalid XML structure TM 018 docs. 
 *  and the test case expects the XSD validator to report the schema errors.
 * @throws GTPException
  */
 @Test
 public void testXSDValidationForTM() 
 throws GTPException {
       try {
             LOG.info("START - testXSDValidationForTM()");
             PoolBrokerService.beginTransaction();
             InputStream msg = TMValidatorDTest.class.getResourceAsStream(XML_STRING_FOR_XSD_VALIDATION);
             Object xmlString = IOUtils.toString(msg, "UTF-8");
             // A structurally invalid message; the check below needs the schema validator stage to
             // have left output in the result.
             SortedMap<String, Object> test_result = triggerInterface(xmlString);
             if (test_result.size() > 0) {
                // At least one entry under the TMAXSDValidator name passes the test. An empty
                // overall result skips the check and the test passes.
                SortedMap<String, Object> filtered_test_result = InterfaceUtil.filterPrefix(test_result,
                                        TMAXSDValidator.class.getSimpleName());
                // Message is expected to have schema errors hence the XSD validator has to report them
                if (filtered_test_result.size() < 1) {
                   Assert.fail();
                }
             }
             LOG.info("END - testXSDValidationForTM()");
           } 
           catch (Exception e) {
             LOG.error("Exception caught in testXSDValidationForTM()");
             throw new GTPException(e);
           }
           finally{
             try {
                PoolBrokerService.rollbackTransaction();
              } catch (Exception e) {
                LOG.error(EXCEPTION_WHILE_ROLLING_BACK_THE_TRANSACTION);
              }
           }
 }
 
 /** Trigger Customer Acknowledgement Interface.
  * @param object     <code>TransactionProductFile</code> 
  *                   containing the TransactionProductFile object.
  * @param isTMGenerated  <code>String</code> 
  *                        indicating whether the interface has triggered Seller Acknowledgement or not.
  * @param tmMsgType      <code>String</code> 
  *                       containing the TM type.
  * @return               <code>Map</code> containing the validity, the transaction id
  *                       and, for TM 044, the TM count.
  * @throws Exception
  */
 private Map triggerBankAckInterface(TransactionProductFile object, String isTMGenerated, String tmMsgType) throws Exception {
    // Starts false, and only the "Y" branch can make it true.
    boolean isValid = false;
    Map result = new HashMap();
    // The xmlinV3 interface's environment is reused on every call, so the entries below are
    // written again each time before running it.
    Interface intface = Interfaces.getInterface(INTERFACE_XMLINV3);
    Environment environment = intface.getEnvironment();
    environment.setEntry("mode", "test_save");
    environment.setEntry("language", DefaultResourceProvider.LANGUAGE);
    // The static user built in setup(); if setup had not run, this would store null.
    environment.setEntry("user", user);
    SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
    // No attachments are embedded, so the acknowledgement XML holds only the file's own data; the
    // export path is left empty.
    visitor.setEmbedAttachments(false);
    visitor.setExportPath("");
    // The visitor walks the file's current in-memory values, which is why callers change status
    // codes just before calling this method.
    object.accept(visitor);
    // The visitor output is unescaped before the run, so an entity such as "&amp;" in it reaches
    // the interface as "&".
    String xmlString = StringEscapeUtils.unescapeXml(visitor.toString());
    intface.run(xmlString);
    // Read from the same environment object that was configured above, after run() has returned.
    SortedMap test_result = (SortedMap) environment.getEntry("test_result");
    if (test_result.size() > 0) {
      // Only entries under the DatabaseSerializer name are searched for the TSU messages written
      // by the run.
      SortedMap filtered_test_result = InterfaceUtil.filterPrefix(test_result,
          DatabaseSerializer.class.getSimpleName());
      if (filtered_test_result.size() < 1) {
        isValid = false;
      }
      if("Y".equals(isTMGenerated)){
         // The keys of the sorted map come in ascending order, and each TSUMessageFile overwrites
         // isValid and TNX_ID. Example: with ".001" of type "019" and ".002" of type "012", a call
         // expecting "019" returns valid=false and the ".002" id.
         for (Iterator i = filtered_test_result.keySet().iterator(); i.hasNext();) {
            Object currentObject = filtered_test_result.get((String) i.next());
            if (currentObject instanceof TSUMessageFile) {
               TSUMessageFile currentFile = (TSUMessageFile)currentObject;
               isValid = tmMsgType.equals(currentFile.getTSUMessage().getMessage_type().getStringValue());
               result.put(TNX_ID, currentFile.getTSUMessage().getTnx_id().getStringValue());
               // Tested on every TSU message, regardless of the expected type, so a "044" message
               // stores the count even when tmMsgType differs.
               if("044".equals(currentFile.getTSUMessage().getMessage_type().getValue())){
                  result.put(TM_COUNT, environment.getEntry("count"));
               }
            }
         }
      }else{
         // Any value other than "Y", such as the "N" the helpers pass, makes the run count as not
         // valid whatever it produced.
         isValid = false;
      }
    }else{
       isValid = false;
    }
    // Stored as a Boolean object, which is what the callers' casts and equality checks expect.
    result.put(VALID, new Boolean(isValid));
    return result;
 }

   /**
    * This method triggers the interface.
    * @param object <code>Object</code>
    * @return <code>SortedMap</code> object
    * @throws Exception
    */
   private SortedMap<String, Object> triggerInterface(final Object object)
      throws Exception
   {
      // Note that following pattern is used when invoking interfaces specifically
      // for unit testing a specific framework but should be used with caution elsewhere 
      
      // For triggering an interface after modifying some settings, the environment
      // has to be retrieved from the normal process ....
      Interface intface = Interfaces.getInterface(INTERFACE_NAME);
      // This environment is the object the interface reads during run() and writes "test_result"
      // into, so settings made here apply to this run and the result is read from the same place.
      Environment environment = intface.getEnvironment();
      // Set again on every call; the environment outlives a single run, and each call starts from
      // the same settings.
      environment.setEntry("mode", "test_save");
      environment.setEntry("language", DefaultResourceProvider.LANGUAGE);
      environment.setEntry("user", user);
      // Takes the message as an Object; the callers pass the XML text as read from the resource,
      // or with TEST_TM_ID already replaced.
      intface.run(object);
      // the test can then retrieve the same framework elements created by the interface. 
      return (SortedMap) environment.getEntry("test_result");
   }
}

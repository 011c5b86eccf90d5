/*
 * Turns a transaction product into a prefixed DataPDU message and hands it on to the next
 * consumers. handle reloads the product's main bank fields from the company record, serializes the
 * product to XML and picks BIC values. It then runs an XSLT stylesheet with those values as
 * parameters, records the target File and the raw bytes as environment entries, and fires the full
 * string. createDataPDUPrefix adds a separator, a six-digit length and a 24-character signature,
 * computed with an HMAC key file when one is configured. init loads the directory, key and service
 * settings, so it must run before handle.
 */
package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTCachingService;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible to generate the DataPDU file which embeds the product content encoded in XML.
 */
public class DataPDUGenerator extends AbstractObjectProducer
                              implements ObjectConsumer
{
   /**
    * LOG - The log service for debugging purposes
    */
   private static final Logger LOG = LoggerFactory.getLogger(DataPDUGenerator.class);

    /**
     * FILENAME_ENVIRONMENT_PROPERTY
     */
    private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

    /**
     * DIRECTORY_PROPERTY
     */
    private static final String DIRECTORY_PROPERTY = "directory";

    /**
     * SECRET_KEY_PROPERTY
     */
    private static final String SECRET_KEY_PROPERTY = "secretkey";


    /**
     * DIR_MAIN_BANK_PROPERTY
     */
    private static final String DIR_MAIN_BANK_PROPERTY = "dirmainbank";

    /**
     * DIR_PRODUCT_CODE_PROPERTY
     */
    private static final String DIR_PRODUCT_CODE_PROPERTY = "dirproductcode";

    /**
     * SERVICE_PROPERTY
     */
    private static final String SERVICE_PROPERTY = "service";

    /**
     * service
     */
    private String service;

    /**
     * directory
     */
    private String directory;

    /**
     * secretKey
     */
    private String secretKey;


    /**
     * keysByte
     */
    private byte[] keysByte;

    /**
     * dirMainbank
     */
    private boolean dirMainbank;

    /**
     * dirProductcode
     */
    private boolean dirProductcode;

   /**
    * Default constructor.
    */
   public DataPDUGenerator()
   {
      super();
   }

   /**
    * Only TransactionProductFile objects are processed; anything else is logged and ignored. Every
    * exception inside the try, including the missing-main-bank one thrown below, is rewrapped in
    * an InterfaceException naming ref_id/tnx_id.
    */
   @Override
public void handle(final Object object) throws InterfaceException
   {
      if (object instanceof TransactionProductFile)
      {
         final TransactionProductFile product = (TransactionProductFile) object;
         final StringBuilder dataPDU = new StringBuilder();
         try
         {
            // Get the main bank information from the product
            final String mainBankAbbvName = product.getMain_bank_abbv_name().getValue();

            GTPCompany mainBank = null;
            // A null or empty abbreviation stops the run before any company lookup.
            if(mainBankAbbvName == null || "".equals(mainBankAbbvName))
            {
               throw new InterfaceException(new StringBuilder()
               .append("No main bank is defined in the product ")
               .append(product.getRef_id().getValue())
               .append("/")
               .append(product.getTnx_id().getValue()).toString());
            }
            // The stored company record overrides the product's address lines, domicile and ISO
            // code; this must happen before the visitor runs so the XML carries the database
            // values.
            mainBank = Utils.retrieveCompanyData(mainBankAbbvName);
            // Override the main bank information in the product with the one found in db
            product.getMain_bank().getAddress_line_1().setValue(mainBank.getAddress_line_1());
            product.getMain_bank().getAddress_line_2().setValue(mainBank.getAddress_line_2());
            product.getMain_bank().getDom().setValue(mainBank.getDom());
            product.getMain_bank().getIso_code().setValue(mainBank.getIso_code());

            // The attachments are not embedded into the product XML
            final SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
            visitor.setEmbedAttachments(false);

            // Build the XML file for the product embedded within DataPDU messages
            product.accept(visitor);
            // This XML string is the source document for the XSLT transform below.
            final String xml = visitor.toString();

            // The company to which the product is linked
            final GTPCompany company = Utils.retrieveCompanyData(product.getCompany_id().getValue().intValue());

            // Retrieve the group of the main bank
            final GTPCompany bankgroup = Utils.retrieveCompanyData(mainBank.getCompany_group().intValue());

            // The FileAct filename must be present in the environment: Hashtable rejects null
            // values, so a missing entry makes the put below throw and the run fail.
            final String fileActFilename = (String) getEnvironment().getEntry(ISWIFTConstants.FILEACT_FILENAME_PROPERTY);

            // These defaults stay empty when test mode finds no parameter row or the lookup throws
            // GTPException, which is only logged.
            String senderBicData4 = "";
            String receiverBicData5 = "";
            if(DefaultResourceProvider.USE_TEST_BIC_FOR_SWIFT)
            {
               // The lookup is keyed by branch, parameter id P798, company, main bank abbreviation
               // and product code; only the first matching set is read.
               final ParameterKey keys = new ParameterKey();
               keys.setBrch_code("00001");
               keys.setParm_id("P798");
               keys.setCompany_id(company.getIdAsInteger());
               keys.addKey("KEY_1", mainBank.getAbbv_name());
               keys.addKey("KEY_2", product.getProduct_code().getStringValue());

               try
               {
                  final Iterator itr = ParameterData.retrieveAllParameterSet(keys).iterator();
                  if (itr.hasNext())
                  {
                     final ParameterData paramData = (ParameterData) itr.next();
                     senderBicData4  =  paramData.getData("DATA_4");
                     receiverBicData5 = paramData.getData("DATA_5");
                     // A blank value or the placeholder "**" in either field makes both "NULL";
                     // e.g. DATA_4 "**" with a filled DATA_5 still sends "NULL" for both.
                     if(!StringUtils.isNotBlank(senderBicData4) ||
                           !StringUtils.isNotBlank(receiverBicData5) ||
                           "**".equals(senderBicData4) ||
                           "**".equals(receiverBicData5))
                     {
                        senderBicData4 = "NULL";
                        receiverBicData5 = "NULL";
                     }

                  }
               }
               catch (final GTPException e)
               {
                  LOG.error("Exception caught while reading the P798 paraemeter configuration",e );
               }

            }
            // Generate the content of DataPDU file
            final Hashtable<String, String> dic = new Hashtable<String, String>();
            // If the company has a BEI Code in the company referential, we take its value
            if(DefaultResourceProvider.USE_TEST_BIC_FOR_SWIFT)
            {
               // In test mode the parameter values win over the BEI, and only this branch sets a
               // receiver code.
               dic.put("sender-bic-code", senderBicData4);
               dic.put("receiver-bic-code", receiverBicData5);
            }else if (StringUtils.isNotEmpty(company.getBei()))
            {
               dic.put("sender-bic-code", company.getBei());
            }
            // Otherwise we take the ISO Code value from the group of the main bank
            else
            {
               // Without a BEI, the sender code is the ISO code of the main bank's company group.
               dic.put("sender-bic-code", bankgroup.getIso_code());
            }

            dic.put("fileact-filename", fileActFilename);

            // The service parameter is passed only when configured, since a null value cannot go
            // into the Hashtable.
            if (service != null)
            {
               dic.put(SERVICE_PROPERTY, service);
            }
            final XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService(
                  "XSLTService");

            // setValidation exists only on the caching implementation; other XSLTService types are
            // used as returned.
            if(xsltService instanceof XSLTCachingService) {
                ((XSLTCachingService)xsltService).setValidation(false);
            }
            // The stylesheet at the SWIFT_FILEACT_DATAPDU_URL resource turns the product XML into
            // the DataPDU body, reading the dictionary entries as parameters.
            String content = xsltService.transform(new StreamSource(new StringReader(xml)), PortalResources
                  .getResource(URLAliasesResourceProvider.SWIFT_FILEACT_DATAPDU_URL), dic);

            // Give the filename of the DataPDU file
            final File file = new File(getAbsoluteOutputDirectory(product.getMain_bank_abbv_name().getValue(),
                  product.getProduct_code().getValue()), new StringBuilder(String.valueOf(product.getRef_id()
                  .getValue())).append('-').append(product.getTnx_id().getValue()).append("-DataPDU.xml").toString());
            // Only the target path is recorded here and nothing is written to disk; e.g. ref R1
            // and tnx T2 give R1-T2-DataPDU.xml under the chosen directory.
            getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
            // The prefix is computed from content alone and appended first, while dataPDU is still
            // empty, so the signature never covers the prefix.
            dataPDU.append(createDataPDUPrefix(content));
            final String dataPDUStr = dataPDU.append(content).toString();
            // The stored bytes use the platform default charset, while the same string is fired to
            // consumers unchanged.
            getEnvironment().setEntry(ISWIFTConstants.DATAPDU_CONTENT_PROPERTY, dataPDUStr.getBytes());
            fire(dataPDUStr);
         }
         catch (final Exception e)
         {
            throw new InterfaceException(new StringBuilder().append(
            "DataPDUGenerator, unable to generate the DataPDU xml file for the transaction ").append(product.getRef_id().getValue()).
            append("/").append(product.getTnx_id().getValue()).toString(), e);
         }
      }
      else
      {
         LOG.warn(new StringBuilder().append("Object ").append(object).append(" is not a product.").toString());
      }

   }

   /**
    * @param bankName
    * @param prodCode
    * @return
    * @throws Exception
    */
   private File getAbsoluteOutputDirectory(final String bankName, final String prodCode) throws Exception {
      // The flags matter only when a directory is configured; with both set, directory /out, bank
      // BNK and product LC give /out/BNK/LC. Without a directory the result is the relative path
      // bankName/prodCode, whatever the flags say.
      if (directory != null && dirMainbank == true && dirProductcode == true) {
         // <directory>/<maibank>/<productcode>
         return new File(new File(new File (directory), bankName), prodCode);
      }
      else if (directory != null && dirMainbank == true) {
         // <directory>/<maibank>
         return new File(new File (directory), bankName);
      }
      else if (directory != null && dirProductcode == true) {
         // <directory>/<productcode>
         return new File(new File (directory), prodCode);
      }
      else if (directory != null) {
         return new File(directory);
      }
      else {
         //  <maibank>/<productcode>
         return new File(new File (bankName), prodCode);
      }

   }

   /**
    * Build the prefix of the DataPDU message: separator, length and signature
    *
    * @param DataPDU xml content of the DataPDU file
    * @return the prefix
    * @throws NoSuchAlgorithmException
    * @throws InvalidKeyException
    * @throws IOException
    */
   private String createDataPDUPrefix(String DataPDU) throws IOException, NoSuchAlgorithmException, InvalidKeyException {

      // The prefix is the 0x1F separator, a zero-padded length and a 24-character signature. With
      // a key file, the signature is the first 16 bytes of an HMAC-SHA256 over the content bytes,
      // Base64-encoded.
      StringBuilder prefix = new StringBuilder();
      String signature = null;
      // secretKey holds a file path; the whole file is read on every call and used as raw key
      // bytes, replacing keysByte each time.
      if (secretKey != null) {
         /*start read keys*/
         File secretFile = new File(this.secretKey);
         FileInputStream fis = new FileInputStream(secretFile);
         DataInputStream dis = new DataInputStream(fis);
         // The buffer size is the file length at this moment, and readFully throws if fewer bytes
         // can be read.
         byte[] keyBytes = new byte[(int) secretFile.length()];
         dis.readFully(keyBytes);
         dis.close();
         keysByte = keyBytes;
         /*end read key*/
         /*Start hashing code with HmacSHA256*/
         Mac sha256HMAC = Mac.getInstance("HmacSHA256");
         SecretKeySpec secreKeySpec = new SecretKeySpec(keysByte, "HmacSHA256");
         sha256HMAC.init(secreKeySpec);
         byte[] hashDataPDU = sha256HMAC.doFinal(DataPDU.getBytes());

         // 16 bytes encode to 22 Base64 characters plus "==", giving the 24 characters counted in
         // the length field.
         byte[] LMAC = Base64.encodeBase64(ArrayUtils.subarray(hashDataPDU, 0, 16));
         /*end hashing code*/
         signature =  new String(LMAC);
      }
      else {
         // Without a key, 24 NUL characters keep the prefix the same width as a real signature.
         signature = StringUtils.repeat("\0",24);
      }


      prefix.append('\u001f');
      // The length counts characters of content plus signature; e.g. 1000 characters plus 24 give
      // "001024". leftPad never truncates, so lengths above 999999 produce more than six digits.
      prefix.append(StringUtils.leftPad(new StringBuilder().append(DataPDU.length() + signature.length()).toString(), 6, "0"));
      prefix.append(signature);
      return prefix.toString();
   }


   @Override
   public void init()
   {
      // Each value is read once here. dirmainbank and dirproductcode are true only for the exact
      // lowercase text "true", so "TRUE" or a missing property means false, and a missing service
      // stays null and is left out of the parameters.
      this.directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
      this.secretKey = getConfiguration().getProperty(SECRET_KEY_PROPERTY);
      this.dirMainbank = "true".equals(getConfiguration().getProperty(DIR_MAIN_BANK_PROPERTY));
      this.dirProductcode = "true".equals(getConfiguration().getProperty(DIR_PRODUCT_CODE_PROPERTY));
      this.service =  getConfiguration().getProperty(SERVICE_PROPERTY);


   }
}

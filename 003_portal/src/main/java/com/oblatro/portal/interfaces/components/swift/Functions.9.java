package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * SWIFT field functions that read counterparty contact details, cancellation flags, original
 * transaction references, narratives and amendment numbers from the product file.
 */
public abstract class Functions {
  /** The Constant LOG. */
  private static final Logger LOG = LoggerFactory.getLogger(Functions.class);

  /**
   * The product must be an ExportLetterOfCreditFile, because the cast below throws for any other
   * type. The result holds the contact name, phone and BEI of the second beneficiary, each on its
   * own line.
   */
  public static String fncSecondBeneficiaryContact(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {
    ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
    StaticBeneficiary secBen = null;
    try {
      secBen = Utils.getCounterParty(elcFile.getExportLetterOfCredit().getCompany_id().getValue(), elcFile
          .getExportLetterOfCredit().getSec_beneficiary_abbv_name().getValue());
    } catch (GTPException e) {
      // A lookup error is logged and leaves secBen null, so the function returns null instead of
      // throwing.
      LOG.error(e.getMessage(), e);

    }
    if (secBen == null) {
      return null;
    }
    // The result starts empty so that the final length check can turn "no details" into null. When
    // the contact name is absent but a phone is present, the result begins with a newline.
    String result = "";
    if (secBen.getContact_name().getValue() != null) {
      result = secBen.getContact_name().getValue();
    }
    if (secBen.getPhone().getValue() != null) {
      result += "\n";
      result += secBen.getPhone();
    }
    if (secBen.getBei() != null) {
      result += "\n";
      result += secBen.getBei().getStringValue();
    }
    return result.length() == 0 ? null : result;
  }

  /**
   * Returns "CANCEL" only for an import LC whose cancellation request flag is exactly "Y". Every
   * other product type or flag value yields null.
   */
  public static String fncCancellationRequestFlag(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {
    if (product instanceof LetterOfCreditFile) {
      LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
      if ("Y".equals(lcFile.getLetterOfCredit().getCancellation_req_flag().getValue())) {
        return "CANCEL";
      }
    }
    return null;
  }

  public static String fncGetDocumentCurCode(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) throws GTPException {

    // Only subtag 34O_01 is answered here; subtag 34O_02 is handled by fncGetDocumentAmount with
    // the same lookup.
    if (product instanceof ExportLetterOfCreditFile && "34O".equals(tagName) && "34O_01".equals(subtagName)) {
      ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
      String crossTnxId = "";
      // The loop keeps the tnx id of the last cross reference, so only the final one counts when
      // there are several; with none, crossTnxId stays "" and the function returns null.
      Iterator ite = elcFile.getCrossReferences().iterator();
      while (ite.hasNext()) {
        CrossReference crossReference = (CrossReference) ite.next();
        crossTnxId = crossReference.getTnx_id().getValue();
      }
      String referenceId = elcFile.getRef_id().getValue();
      if (!crossTnxId.equals(null) && !"".equals(crossTnxId)) {
        // The referenced transaction is loaded under the current file's ref id, and its currency
        // is returned.
        ExportLetterOfCreditFile previousTnx = new ExportLetterOfCreditFile();
        previousTnx.retrieveFileFromTnx(referenceId, crossTnxId);
        return previousTnx.getTnx_cur_code().getValue();
      }
    }

    return null;
  }

  public static String fncGetDocumentAmount(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) throws GTPException {

    // Mirrors fncGetDocumentCurCode for subtag 34O_02 and returns the referenced transaction's
    // amount as formatted by the generator.
    if (product instanceof ExportLetterOfCreditFile && "34O".equals(tagName) && "34O_02".equals(subtagName)) {
      ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
      String crossTnxId = "";
      Iterator ite = elcFile.getCrossReferences().iterator();
      while (ite.hasNext()) {
        CrossReference crossReference = (CrossReference) ite.next();
        crossTnxId = crossReference.getTnx_id().getValue();
      }
      String referenceId = elcFile.getRef_id().getValue();
      if (!crossTnxId.equals(null) && !"".equals(crossTnxId)) {
        ExportLetterOfCreditFile previousTnx = new ExportLetterOfCreditFile();
        previousTnx.retrieveFileFromTnx(referenceId, crossTnxId);

        return generator.getAmountValue(previousTnx.getTnx_amt().getValue().toString());
      }
    }
    return null;
  }

  public static String fncGetNarrativeFieldValue(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    // Only these four file types are read. Each must expose a public no-arg getter with the name
    // chosen below, and its result is cast to Narrative.
    if ((product instanceof LetterOfCreditFile) || (product instanceof ExportLetterOfCreditFile)
        || (product instanceof StandbyIssuedFile) || (product instanceof StandbyReceivedFile)) {
      String methodName = "";
      // Each pair of tags maps to one narrative getter; any tag outside these ten returns null.
      if (tagName.equals("45A") || tagName.equals("45B")) {
        methodName = "getNarrative_goods";
      } else if (tagName.equals("46A") || tagName.equals("46B")) {
        methodName = "getNarrative_documents_required";
      } else if (tagName.equals("47A") || tagName.equals("47B")) {
        methodName = "getNarrative_additional_instructions";
      } else if (tagName.equals("49G") || tagName.equals("49M")) {
        methodName = "getNarrative_special_beneficiary";
      } else if (tagName.equals("49N") || tagName.equals("49H")) {
        methodName = "getNarrative_special_recvbank";
      }
      if ("".equals(methodName)) {
        return null;
      } else {
        try {
          // getMethod finds only public methods, including inherited ones; a missing getter is
          // logged and gives null.
          Method method = product.getClass().getMethod(methodName);
          return extractNarrativeValue(((Narrative) method.invoke(product)).getText().getValue());
        } catch (NoSuchMethodException e) {
          LOG.error("[Functions] fncGetNarrativeFieldValue() : NoSuchMethodException ", e);
        } catch (IllegalAccessException e) {
          LOG.error("[Functions] fncGetNarrativeFieldValue() : IllegalAccessException ", e);
        } catch (IllegalArgumentException e) {
          LOG.error("[Functions] fncGetNarrativeFieldValue() : IllegalArgumentException ", e);
        } catch (InvocationTargetException e) {
          LOG.error("[Functions] fncGetNarrativeFieldValue() : InvocationTargetException ", e);
        }
        return null;
      }
    }

    return null;
  }

  /**
   * Returns the text of the issuance datum, or else the amendment data joined as "/verb/text" lines.
   */
  private static String extractNarrativeValue(String inputValue) {
    // A null input, a document with neither issuance nor amendment data, or any parse or lookup
    // failure all return null; failures are logged only.
    try {
      if (inputValue != null) {
        Document doc = XMLUtils.parse(inputValue);

        StringBuilder narrativeString = new StringBuilder();
        if (doc != null) {

          NodeList issueNodes = XMLUtils.extractNodesFromXPath(doc, "//issuance/data/datum");
          NodeList amendNodes = XMLUtils.extractNodesFromXPath(doc, "//amendments/amendment/data/datum");

          // Issuance data takes precedence: when any issuance datum exists, only the first one's
          // text is returned and all amendments are ignored.
          if (issueNodes.getLength() > 0) {
            Node node = issueNodes.item(0);

            if (node.getNodeType() == Node.ELEMENT_NODE) {
              Element eElement = (Element) node;
              return eElement.getElementsByTagName("text").item(0).getTextContent();
            }

          } else if (amendNodes.getLength() > 0) {

            // Each amendment datum becomes a "/verb/text" line; verbs "v1" and "v2" with texts "a"
            // and "b" give "/v1/a\n/v2/b\n", including the trailing newline.
            for (int i = 0; i < amendNodes.getLength(); i++) {
              Node node = amendNodes.item(i);

              if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element eElement = (Element) node;
                String verb = eElement.getElementsByTagName("verb").item(0).getTextContent();
                String text = eElement.getElementsByTagName("text").item(0).getTextContent();
                narrativeString.append("/").append(verb).append("/").append(text).append("\n");
              }

            }
            return narrativeString.toString();

          }

        }
      }
    } catch (IOException e) {
      LOG.error("[Functions] fncGetNarrativeFieldValue() : IOException ", e);
    } catch (ParserConfigurationException e) {
      LOG.error("[Functions] fncGetNarrativeFieldValue() : ParserConfigurationException ", e);
    } catch (SAXException e) {
      LOG.error("[Functions] fncGetNarrativeFieldValue() : SAXException ", e);
    } catch (GTPException e) {
      LOG.error("[Functions] fncGetNarrativeFieldValue() : GTPException ", e);
    }

    return null;
  }

  /**
   * Function to get the transaction number of the original transaction, prefixed with "1".
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return originalTnxNumber
   */
  public static String fncOriginalTnxNumber(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    LOG.info("START :: fncOriginalTnxNumber");
    if (product instanceof LetterOfCreditFile || product instanceof ExportLetterOfCreditFile) {
      TransactionProductFile tnxFile = (TransactionProductFile) product;
      String crossTnxId = "";
      for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        // Only the first cross reference with type code "11" is used, and its child tnx id gets
        // the prefix "1", so child id "123" gives "1123". Without such a reference the function
        // returns null.
        if ("11".equals(crossReference.getType_code().getValue())) {
          crossTnxId = crossReference.getChild_tnx_id().getValue();
          StringBuilder sb = new StringBuilder("1");
          sb.append(crossTnxId);
          LOG.info("Org Tnx Number fetched.");
          return sb.toString();
        }
      }
    }
    LOG.info("END :: fncOriginalTnxNumber");
    return null;
  }

  /**
   * Function to get the sub message type and the release date and time of original transaction.
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return originalMessageType and Date
   */
  public static String fncOriginalSubMsgTypeAndDttm(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    LOG.info("START :: fncOriginalSubMsgTypeAndDttm");
    String subMsgType = "";
    if (product instanceof LetterOfCreditFile) {
      LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
      for (Iterator ite = lcFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        if ("11".equals(crossReference.getType_code().getValue())) {
          String crossTnxId = crossReference.getChild_tnx_id().getValue();
          String crossRefId = crossReference.getChild_ref_id().getValue();
          LetterOfCreditFile originalTnx = new LetterOfCreditFile();
          try {
            originalTnx.retrieveFileFromTnx(crossRefId, crossTnxId);
          } catch (GTPException e) {
            // A failed retrieval is only logged, and the code below still reads from the
            // unpopulated file.
            LOG.error("Error fetching tnx details.");
          }
          // Tnx type "03" with any sub type except "04" maps to "772"; tnx type "13" with sub type
          // "08" or "09" and advise send mode "01" maps to "749"; anything else leaves the subtype
          // empty.
          if ("03".equals(originalTnx.getTnx_type_code().getValue())
              && !"04".equals(originalTnx.getSub_tnx_type_code().getValue())) {
            subMsgType = "772";
          } else if ("01".equals(originalTnx.getLetterOfCredit().getAdv_send_mode().getValue())
              && "13".equals(originalTnx.getTnx_type_code().getValue())
              && ("08".equals(originalTnx.getSub_tnx_type_code().getValue()) || "09".equals(originalTnx
                  .getSub_tnx_type_code().getValue()))) {
            subMsgType = "749";
          }
          // SimpleDateFormat instances must not be shared across threads, so one is built per
          // call. The result is the subtype, a newline, then twelve digits down to the minute;
          // when no subtype matched, the result starts with the newline.
          SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
          String orgMsgReleaseDttm = formatter.format(originalTnx.getRelease_dttm().getValue());

          StringBuilder subTypeAndDttm = new StringBuilder(subMsgType);
          subTypeAndDttm.append("\n").append(orgMsgReleaseDttm);
          LOG.info("Sub Msg Type and Dttm fetched.");
          return subTypeAndDttm.toString();
        }
      }
    } else if (product instanceof ExportLetterOfCreditFile) {
      ExportLetterOfCreditFile lcFile = (ExportLetterOfCreditFile) product;
      for (Iterator ite = lcFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        if ("11".equals(crossReference.getType_code().getValue())) {
          String crossTnxId = crossReference.getChild_tnx_id().getValue();
          String crossRefId = crossReference.getChild_ref_id().getValue();
          ExportLetterOfCreditFile originalTnx = new ExportLetterOfCreditFile();
          try {
            originalTnx.retrieveFileFromTnx(crossRefId, crossTnxId);
          } catch (GTPException e) {
            LOG.error("Error fetching tnx details.");
          }
          // All three export mappings need advise send mode "01" and tnx type "13"; sub types "46"
          // or "47" give "735", "08" or "09" give "738", and "12" gives "722".
          if ("01".equals(originalTnx.getExportLetterOfCredit().getAdv_send_mode().getValue())
              && "13".equals(originalTnx.getTnx_type_code().getValue())
              && ("46".equals(originalTnx.getSub_tnx_type_code().getValue()) || "47".equals(originalTnx
                  .getSub_tnx_type_code().getValue()))) {
            subMsgType = "735";
          } else if ("01".equals(originalTnx.getExportLetterOfCredit().getAdv_send_mode().getValue())
              && "13".equals(originalTnx.getTnx_type_code().getValue())
              && ("08".equals(originalTnx.getSub_tnx_type_code().getValue()) || "09".equals(originalTnx
                  .getSub_tnx_type_code().getValue()))) {
            subMsgType = "738";
          } else if ("01".equals(originalTnx.getExportLetterOfCredit().getAdv_send_mode().getValue())
              && "13".equals(originalTnx.getTnx_type_code().getValue())
              && "12".equals(originalTnx.getSub_tnx_type_code().getValue())) {
            subMsgType = "722";
          }
          SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
          String orgMsgReleaseDttm = formatter.format(originalTnx.getRelease_dttm().getValue());

          StringBuilder subTypeAndDttm = new StringBuilder(subMsgType);
          subTypeAndDttm.append("\n").append(orgMsgReleaseDttm);
          LOG.info("Sub Msg Type and Dttm fetched.");
          return subTypeAndDttm.toString();
        }
      }
    }
    LOG.info("END :: fncOriginalSubMsgTypeAndDttm");
    return null;
  }

  /**
   * Function to get the free format text of original transaction.
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return originalMsgNarrative
   */
  public static String fncOriginalMsgNarrative(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    if (product instanceof LetterOfCreditFile || product instanceof ExportLetterOfCreditFile) {
      TransactionProductFile tnxFile = (TransactionProductFile) product;
      for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        if ("11".equals(crossReference.getType_code().getValue())) {
          String crossTnxId = crossReference.getChild_tnx_id().getValue();
          String crossRefId = crossReference.getChild_ref_id().getValue();
          String orgMsgNarrative = null;
          try {
            // The original file is built from the current file's product code, so LC and EL each
            // resolve to their own file type. The value comes from the first type "11" reference;
            // a failed fetch returns null.
            TransactionProductFile originalTnx = ProductFactory.newTransactionProductFile(tnxFile.getProduct_code()
                .getValue());
            originalTnx.retrieveFileFromTnx(crossRefId, crossTnxId);
            orgMsgNarrative = originalTnx.getFree_format_text().getText().getValue();
          } catch (GTPException e) {
            LOG.error("Error fetching tnx details.");
          }
          return orgMsgNarrative;
        }
      }
    }
    return null;
  }

  /**
   * Function to returns the kind of undertaking code.
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return code
   */
  public static String fncKindOfUndertaking(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    // Both LC file types always give the constant "DOCR"; all other products give null.
    if (product instanceof LetterOfCreditFile || product instanceof ExportLetterOfCreditFile) {
      return "DOCR";
    }
    return null;
  }

  /**
   * Function to get the amendment number of original transaction.
   * 
   * @param product
   *          - SWIFT Product File
   * @param tagValue
   * @param mode
   * @param subtagName
   * @param tagName
   * @param messageName
   * @param messageType
   * @param subtag
   * @param env
   *          - the environment
   * @param generator
   * @return amendment number
   */
  public static String fncOriginalMsgAmdNumber(Object product, String tagValue, String mode, String subtagName,
      String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
      SWIFTGenerator generator) {

    if (product instanceof LetterOfCreditFile || product instanceof ExportLetterOfCreditFile) {
      TransactionProductFile tnxFile = (TransactionProductFile) product;
      String productCode = tnxFile.getProduct_code().getValue();
      for (Iterator ite = tnxFile.getCrossReferences().iterator(); ite.hasNext();) {
        CrossReference crossReference = (CrossReference) ite.next();
        if ("11".equals(crossReference.getType_code().getValue())) {
          String crossTnxId = crossReference.getChild_tnx_id().getValue();
          String crossRefId = crossReference.getChild_ref_id().getValue();
          String amdNo = null;
          try {
            TransactionProductFile originalTnx = ProductFactory.newTransactionProductFile(productCode);
            originalTnx.retrieveFileFromTnx(crossRefId, crossTnxId);
            // Only product codes "LC" and "EL" are read; any other code leaves amdNo null.
            if ("LC".equals(productCode)) {
              amdNo = ((LetterOfCredit) (Object) originalTnx.getProduct()).getAmd_no().getStringValue();
            } else if ("EL".equals(productCode)) {
              amdNo = ((ExportLetterOfCredit) (Object) originalTnx.getProduct()).getAmd_no().getStringValue();
            }
          } catch (GTPException e) {
            LOG.error("Error fetching tnx details.");
          }
          return amdNo;
        }
      }
    }
    return null;
  }
}

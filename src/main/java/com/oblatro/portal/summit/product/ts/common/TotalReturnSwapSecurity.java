package com.oblatro.portal.summit.product.ts.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * One security line of a total return swap basket, stored in GTP_PRODUCT_TS_SECURITIES_TNX, with
 * the fragments sent to Summit to add it or to set its quantity.
 */
public class TotalReturnSwapSecurity extends TransactionElementProduct
{
  public StringField security_id  = new StringField(); // SecID
  public IntegerField quantity     = new IntegerField(0);// InitQuantity

  /**
   * Retrieve the security record populated from SummitXML
   * 
   * @param summitXml Document containing the summit response
   * @throws GTPException Exception e
   */
  public void fromSummitXML(Document summitXml) throws GTPException
  {
    try
    {
      String secId = Utils.extractXmlTagValueFromXPath(summitXml, "/TRSBSKENT/SecID");
      this.security_id = new StringField(secId);
      String strQty = Utils.extractXmlTagValueFromXPath(summitXml, "/TRSBSKENT/BskPos/TRSBSKPOS/InitQuantity");
      // Only the part before the first dot is kept, so "1500.75" gives 1500 and "-3.5" gives -3. A
      // value without a dot parses whole.
      String[] splitBettwenDecimalPoint = strQty.split("\\.", 2);
      // An empty value, a non-numeric value or one outside the int range throws here. security_id
      // has already been replaced by then.
      this.quantity = new IntegerField(Integer.parseInt(splitBettwenDecimalPoint[0]));
    }
    catch (Exception e)
    {
      throw new GTPException("can't create TRS security from summit XML", e);
    }
  }

  @Override
  public String getDatabaseTableName()
  {
    return "GTP_PRODUCT_TS_SECURITIES_TNX";
  }

  @Override
  public List getKeys()
  {
    // These three keys are the same triple that retrieveSecurityFromProductTnx looks up by.
    List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("tnx_id");
    arrayOfKeys.add("ref_id");
    arrayOfKeys.add("security_id");
    return arrayOfKeys;
  }

  @Override
  public boolean isEmpty()
  {
    // Counts as empty only when all five identifiers are null. quantity is not considered.
    if (this.brch_code.isNull() && this.company_id.isNull() && this.ref_id.isNull() && this.tnx_id.isNull() && this.security_id.isNull())
    {
      return true;
    }
    return false;
  }

  @Override
  public boolean isValid()
  {
    // tnx_id may still be null on a valid record.
    return !this.ref_id.isNull() && !this.security_id.isNull();
  }

  /**
   * Retrieve the security record from product transaction identifier
   * 
   * @param strRefId Reference identifier
   * @param strTnxId Transaction identifier
   * @param strSecId Security identifier
   * @throws GTPException Exception e
   */
  public void retrieveSecurityFromProductTnx(String strRefId, String strTnxId, String strSecId) throws GTPException
  {
    BulkReferencesSet lookups = new BulkReferencesSet();
    lookups.add(new BulkReference("ref_id", strRefId));
    lookups.add(new BulkReference("tnx_id", strTnxId));
    lookups.add(new BulkReference("security_id", strSecId));

    this.retrieveFromDB(lookups);
  }

  /**
   * Compute the AddSecs action to be sent to summit
   * 
   * @return the AddSecs action in xml
   */
  public String toAddSecAction()
  {
    StringBuilder oXml = new StringBuilder();
    oXml.append("<Action>");
    oXml.append("<ActionName>AddSecs</ActionName>");
    oXml.append("<Params>");
    // The SecID sits inside two nested Params levels. Removing one changes the structure Summit
    // receives.
    oXml.append("<Params>");
    oXml.append("<SecID>").append(this.security_id.getValue()).append("</SecID>");
    oXml.append("</Params>");
    oXml.append("</Params>");
    oXml.append("</Action>");
    return oXml.toString();
  }

  /**
   * Compute the Update Basket Entry action to be sent to summit
   * 
   * @param iRow Row to update in the Basket
   * @return the Update Basket Entry action in xml
   */
  public String toUpdateBasketEntryAction(int iRow)
  {
    StringBuilder oXml = new StringBuilder();
    oXml.append("<Action>");
    oXml.append("<ActionName>UpdateBasketEntries</ActionName>");
    oXml.append("<SetList>");
    // The XPath row is 1-based while the Row param keeps the 0-based index. For example, iRow 0
    // targets Basket/Row[1] and sends <Row>0</Row>.
    oXml.append("<Item><XPath>Basket/Row[").append(iRow + 1).append("]/Qty</XPath><Value>").append(quantity.getValue()).append("</Value></Item>");
    oXml.append("</SetList>");
    oXml.append("<Params>");
    oXml.append("<Row>").append(iRow).append("</Row>");
    oXml.append("<Value>").append(quantity.getValue()).append("</Value>");
    oXml.append("</Params>");
    oXml.append("</Action>");
    return oXml.toString();
  }
}

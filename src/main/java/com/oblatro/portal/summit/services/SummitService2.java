package com.oblatro.portal.summit.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.summit.common.connector.SummitConnector;
import com.oblatro.portal.summit.common.connector.SummitException;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Static helpers that build Summit request XML by string concatenation and send it through
 * SummitConnector.execute2. Except getAsOfDate, each parses the reply into a DOM Document.
 */
public class SummitService2 extends TurbineBaseService
{

  private static final Logger LOG = LoggerFactory.getLogger(SummitService2.class);

  /**
   * Create an entity in s_base and return the resulting Document.
   *
   * @param entityName entity name to create
   * @param isDerive   true if creating a derived entity
   * @return XML Document resulting from the call
   */
  public static Document entityCreate(String entityName, boolean isDerive, RunData data) throws GTPException
  {
    final String command = "s_base:EntityCreate";
    String xml = "<Request>";
    if (isDerive)
    {
      // The Derive element is always sent. It is left empty when no derived entity is wanted.
      xml += "<Derive>YES</Derive>";
    }
    else
    {
      xml += "<Derive></Derive>";
    }
    xml += "<EntityName>" + entityName + "</EntityName>" + "</Request>";
    return SummitUtils.parse(SummitConnector.execute2(command, xml, data));
  }

  /**
   * Execute a generic command on summit, the given xml being wrapped in a Request element
   *
   * @param xml     xml with request to execute
   * @param errData part of the request contained in the error message if any
   * @param data    {@link RunData} of the current request
   * @return XML Document resulting from the call
   */
  public static Document genericAction(String xml, Vector errData, RunData data) throws GTPException
  {
    String command = "s_tradebo:GenericAction";
    // Callers pass the request body without the Request element. It is added here.
    xml = "<Request>" + xml + "</Request>";
    return SummitUtils.parse(SummitConnector.execute2(command, xml, errData, data));
  }

  /**
   * Execute a SummitData query to get the as-of date as a String
   *
   * @param data {@link RunData} of the current request
   * @return String with the as-of date
   */
  public static String getAsOfDate(RunData data) throws SummitException
  {
    String command = "s_base:GetAsOfDate";
    String xml = "<Request/>";
    // The reply is returned as the raw string, not parsed.
    return SummitConnector.execute2(command, xml, data);
  }

  /**
   * Do a get cashflow on summit using the extension framework of summit
   *
   * @param tradeID         module information of the trade
   * @param moduleExtension xml to add cashflow extension for other request (ex: get schedule)
   * @param legId           leg number
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document Cashflow information
   */
  public static Document getCashFlows(String tradeID, String moduleExtension, int legId, Vector errData, RunData data) throws GTPException
  {
    String command = "s_tradebo::SwapGetCashFlows";
    // tradeID is inserted verbatim as the Module content. The caller supplies the module elements
    // themselves.
    String xml = "<Request>" + "<Module>" + tradeID + "<Params><ActionName>DO</ActionName>" + "</Params>" + "</Actions>" + "</Module>" + "<Extensions>";

    // Get Cash Flow
    xml += "<Extension>" + "<ExtensionModule>summit_cashflowbox</ExtensionModule>" + "<ExtensionName>cashflowbox" + legId + "</ExtensionName>" + "<Action>"
        + "<ActionName>GetCashFlow</ActionName>" + "<SetList>" + "<Item>" + "<XPath>AssetIndex</XPath>" + "<Value>" + legId + "</Value>"
        + "</Item>" + "</SetList>" + "<Params>" + "<TotalFlows>N</TotalFlows>" + "<CloneAsset>N</CloneAsset>" + "</Params>" + "</Action>" + "</Extension>";

    // END - Add extension specific to module
    if (moduleExtension != null)
    {
      // Caller extensions go after the cashflow extension, inside the same Extensions element.
      // Null adds nothing.
      xml += moduleExtension;
    }

    // Terminate Request
    xml += "</Extensions>" + "</Request>";

    return SummitUtils.parse(SummitConnector.execute2(command, xml, errData, data));
  }

  /**
   * Do a get fees on summit with the following format <Request> <Module> <ModuleName>summit_swap</ModuleName> <EntityName>XXXXXXXX</EntityName> <SetList> <Item>
   * <XPath>SWAP/TradeId</XPath> <Value>SWPZZZ00V03</Value> </Item> </SetList> <Params> <ActionName>DO</ActionName> </Params> </Module> </Request>
   *
   * @param tradeID         module information of the trade
   * @param moduleExtension xml to add getfees extension for other request
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document Fees information
   */
  public static Document getFees(String tradeID, String moduleExtension, Vector errData, RunData data) throws GTPException
  {
    String command = "s_tradebo::SwapGetFees";
    String xml = "<Request>" + "<Module>" + tradeID + "<Params><ActionName>DO</ActionName></Params>" + "</Module>";

    // The fee extension from SummitUtils always comes first, before any caller extension.
    xml += "<Extensions>" + SummitUtils.getGetFeesExtension();

    if (moduleExtension != null)
    {
      xml += moduleExtension;
    }

    xml += "</Extensions>" + "</Request>";

    return SummitUtils.parse(SummitConnector.execute2(command, xml, errData, data));
  }

  /**
   * Do a get schedule on summit using the extension framework of summit.
   *
   * @param tradeID         module information of the trade
   * @param moduleExtension xml to add getschedule extension for other request
   * @param legId           leg identifier
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document Schedule information
   */
  public static Document getSchedule(String tradeID, String moduleExtension, int legId, Vector errData, RunData data)
      throws GTPException
  {
    String command = "s_tradebo::SwapGetSchedule";
    String xml = "<Request>" + "<Module>" + tradeID + "<Params><ActionName>DO</ActionName>" + "</Params>" + "</Actions>" + "</Module>";

    // The extension name and AssetIndex both carry the leg, as in getCashFlows. For example, legId
    // 0 gives schedulebox0.
    xml += "<Extensions>"
            + "<Extension>"
            + "<ExtensionModule>summit_schedulebox</ExtensionModule>"
            + "<ExtensionName>schedulebox" + legId + "</ExtensionName>"
            + "<Action>"
            + "<ActionName>GetSchedule</ActionName>"
            + "<SetList>"
            + "<Item>"
            + "<XPath>AssetIndex</XPath>"
            + "<Value>" + legId + "</Value>"
            + "</Item>"
            + "</SetList>"
            + "<Params>"
            + "</Params>"
            + "</Action>"
            + "</Extension>";
    
    // END - Add extension specific to module
    if (moduleExtension != null)
    {
      xml += moduleExtension;
    }

    // Terminate Request
    xml += "</Extensions>" + "</Request>";
    return SummitUtils.parse(SummitConnector.execute2(command, xml, errData, data));
  }

  /**
   * Get trade information using summit data using the following format <Request> <FilterEntity> <FILTER> <TradeTypes TYPE="EntList" SINGLE="N">
   * <FLTTTYPES><TradeType>XXXXXXXX</TradeType></FLTTTYPES> </TradeTypes> <TradeFilterData TYPE="EntList" SINGLE="Y"> <TFLTDATA> <TradeID>ZZZZZZZ</TradeID>
   * </TFLTDATA> </TradeFilterData> </FILTER> </FilterEntity> <ReturnHeader>TRUE</ReturnHeader> </Request>
   * <p>
   * Uses the <b>iterator</b> functions
   *
   * @param tradeID   trade ID
   * @param tradeType trade type
   * @param data      {@link RunData} of the current request
   * @return XML Document Trade Information.
   */
  public static Document getTrade(String tradeID, String tradeType, RunData data) throws GTPException
  {
    String command = "s_trade:GetTradeListIter";
    String xml =
        "<Request>" + "<FilterEntity>" + "<FILTER>" + "<TradeTypes TYPE=\"EntList\" SINGLE=\"N\">" + "<FLTTTYPES><TradeType>" + tradeType
            + "</TradeType>" + "</FLTTTYPES>" + "</TradeTypes>" + "<TradeFilterData TYPE=\"EntList\" SINGLE=\"Y\">" + "<TFLTDATA>" + "<TradeID>"
            + tradeID + "</TradeID>" + "</TFLTDATA>" + "</TradeFilterData>" + "</FILTER>" + "</FilterEntity>"
            + "<ReturnHeader>TRUE</ReturnHeader>" + "</Request>";
    Document response = SummitUtils.parse(SummitConnector.execute2(command, xml, data));

    String id;
    try
    {
      // This iterator id is reused by the search, iterate and release calls below. All four calls
      // must refer to the same iterator.
      Node iteratorNode = XPathAPI.selectSingleNode(response, "//Response/Iterator");
      if (iteratorNode == null)
      {
        throw new TransformerException("no Iterator element in the reply");
      }
      id = iteratorNode.getTextContent();
    }
    catch (DOMException e)
    {
      LOG.error("can't get summit iterator ID, dom exception", e);
      throw new GTPException(e);
    }
    catch (TransformerException e)
    {
      LOG.error("can't get summit iterator ID, transformation exception", e);
      throw new GTPException(e);
    }

    // The order matters: create the iterator, search to position it on the trade, read the CURRENT
    // entry, then release it.
    String trade;
    try
    {
      command = "s_trade:SearchTradeListIter";
      xml = "<Request>" + "<Iterator>" + id + "</Iterator>" + "<TradeType>" + tradeType + "</TradeType>" + "<TradeId>" + tradeID + "</TradeId>"
          + "</Request>";
      // Only the positioning effect of this call is needed. Its reply is discarded.
      SummitConnector.execute2(command, xml, data);

      command = "s_trade:IterateTradeList";
      xml = "<Request>" + "<Iterator>" + id + "</Iterator>" + "<Action>CURRENT</Action>" + "</Request>";

      // The trade reply is kept as text so that the iterator can be released before parsing.
      trade = SummitConnector.execute2(command, xml, data);
    }
    finally
    {
      command = "s_trade:ReleaseTradeListIter";
      xml = "<Request>" + "<Iterator>" + id + "</Iterator>" + "</Request>";
      // Release runs before parsing, so a reply that fails to parse does not leave the iterator
      // open.
      SummitConnector.execute2(command, xml, data);
    }
    return SummitUtils.parse(trade);
  }

  /**
   * Get trade information using summit data using the following format <Request> <Module> <ModuleName>summit_swap</ModuleName> <EntityName>XXXXXXXX</EntityName>
   * <SetList> <Item> <XPath>SWAP/TradeId</XPath> <Value>ZZZZZZZ</Value> </Item> </SetList> </Module> <Extensions> <!-- AssetIndex is index of leg associated with
   * fee --> <Extension> <ExtensionModule>summit_feebox</ExtensionModule> <ExtensionName>AssetFee0</ExtensionName> <Action> <ActionName>GetFees</ActionName> <SetList>
   * <Item> <XPath>AssetIndex</XPath> <Value>0</Value> </Item> </SetList> <Params> <FeeType>FEE</FeeType> <PremiumFee>N</PremiumFee> <ShowGap>N</ShowGap> </Params>
   * </Action> </Extension> <!-- AssetIndex is index of leg associated with fee --> <Extension>
   * <ExtensionModule>summit_feebox</ExtensionModule> <ExtensionName>AssetFee1</ExtensionName> <Action> <ActionName>GetFees</ActionName> <SetList> <Item>
   * <XPath>AssetIndex</XPath> <Value>1</Value> </Item> </SetList> <Params> <FeeType>FEE</FeeType> <PremiumFee>N</PremiumFee> <ShowGap>N</ShowGap> </Params>
   * </Action> </Extension> </Extensions> </Request>
   * <p>
   * Don't use the <b>iterator</b> functions
   *
   * @param tradeID   trade ID
   * @param tradeType trade type
   * @param errData   part of the request contained in the error message if any
   * @param data      {@link RunData} of the current request
   * @return XML Document Trade Information.
   */
  public static Document getTrade2(String tradeID, String tradeType, Vector errData, RunData data) throws GTPException
  {
    String command = "s_tradebo::SwapTradeRead";

    String xml = "";

    // The trade is read in a single call, without an iterator. Fees are requested for the legs at
    // AssetIndex 0 and 1 through the extensions AssetFee0 and AssetFee1.
    xml = xml +
        "<Request>" +
        "<Module>" +
        "<ModuleName>summit_swap</ModuleName>" +
        "<EntityName>" + tradeType + "</EntityName>" +
        "<SetList>" +
        "<Item>" +
        "<XPath>SWAP/TradeId</XPath>" +
        "<Value>" + tradeID + "</Value>" +
        "</Item>" +
        "</SetList>" +
        "</Module>" +
        "<Extensions>" +
        "<Extension>" +
        "<ExtensionModule>summit_feebox</ExtensionModule>" +
        "<ExtensionName>AssetFee0</ExtensionName>" +
        "<Action>" +
        "<ActionName>GetFees</ActionName>" +
        "<SetList>" +
        "<Item>" +
        "<XPath>AssetIndex</XPath>" +
        "<Value>" + 0 + "</Value>" +
        "</Item>" +
        "</SetList>" +
        "<Params>" +
        "<FeeType>FEE</FeeType>" +
        "<PremiumFee>N</PremiumFee>" +
        "<ShowGap>N</ShowGap>" +
        "</Params>" +
        "</Action>" +
        "</Extension>" +
        "<Extension>" +
        "<ExtensionModule>summit_feebox</ExtensionModule>" +
        "<ExtensionName>AssetFee1</ExtensionName>" +
        "<Action>" +
        "<ActionName>GetFees</ActionName>" +
        "<SetList>" +
        "<Item>" +
        "<XPath>AssetIndex</XPath>" +
        "<Value>" + 1 + "</Value>" +
        "</Item>" +
        "</SetList>" +
        "<Params>" +
        "<FeeType>FEE</FeeType>" +
        "<PremiumFee>N</PremiumFee>" +
        "<ShowGap>N</ShowGap>" +
        "</Params>" +
        "</Action>" +
        "</Extension>" +
        "</Extensions>" +
        "</Request> ";

    return SummitUtils.parse(SummitConnector.execute2(command, xml, errData, data));
  }

  /**
   * Add securities to a trade in Summit
   *
   * @param tradeModule Module information required to execute the trade generic action
   * @param securities  AddSecs Action
   * @param errData     part of the request contained in the error message if any
   * @param data        {@link RunData} of the current request
   * @return XML Document with the swap after the AddSecs.
   * @throws GTPException Exception e
   */
  public static Document tradeAddSecurities(String tradeModule, String securities, Vector errData, RunData data) throws GTPException
  {
    
    String buffer = tradeModule;
    // The request is marked persistent. The securities fragment goes inside two nested Params
    // levels, the same nesting toAddSecAction uses.
    buffer += "<Persistent>Y</Persistent>" + "<Action>AddSecs</Action>" + "<Params><Params>" + securities + "</Params></Params>";
    return genericAction(buffer, errData, data);
  }

  /**
   * Amend a trade in Summit
   *
   * @param tradeModule     Module information required to execute amend action
   * @param moduleExtension Extension for other request like cashflow or getfees
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document with the result of the amendment
   */
  public static Document tradeAmend(String tradeModule, String moduleExtension, Vector errData, RunData data) throws GTPException
  {
    String buffer = tradeModule;
    // The amendment is sent as a DoSTDAction whose inner action name is SAVE.
    buffer += "<Action>" + "<ActionName>DoSTDAction</ActionName>" + "<Params>" + "<ActionName>SAVE</ActionName>" + "</Params>" + "</Action>"
        + "</Actions>";

    return tradeSTDAction(buffer, moduleExtension, errData, data);
  }

  /**
   * Cancel a trade in Summit
   *
   * @param tradeModule     Module information required to execute cancel action
   * @param moduleExtension Extension for other request like cashflow or getfees
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document with the result of the cancellation
   */
  public static Document tradeCancel(String tradeModule, String moduleExtension, Vector errData, RunData data) throws GTPException
  {
    String buffer = tradeModule;
    // Cancel, submit and amend differ only in the fragment appended to the module. All three go
    // through tradeSTDAction.
    buffer += "<Params>" + "<ActionName>CANCEL</ActionName>" + "</Params>";

    return tradeSTDAction(buffer, moduleExtension, errData, data);
  }

  /**
   * Execute and submit a trade in Summit
   *
   * @param tradeModule     Module information required to execute the submit action
   * @param moduleExtension Extension for other request like cashflow or getfees
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document with the result of the submission
   */
  public static Document tradeSubmit(String tradeModule, String moduleExtension, Vector errData, RunData data) throws GTPException
  {
    String buffer = tradeModule;
    // DO is the action name that submits the trade.
    buffer += "<Params><ActionName>DO</ActionName></Params>";

    return tradeSTDAction(buffer, moduleExtension, errData, data);
  }

  /**
   * Execute a trade validation in Summit
   *
   * @param tradeModule     Module information required to execute the validation action
   * @param moduleExtension Extension for other request like cashflow or getfees
   * @param objectID        identifier of the persistent object to validate
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document with the result of the validation
   */
  public static Document tradeValidate(String tradeModule, String moduleExtension, String objectID, Vector errData, RunData data)
      throws GTPException
  {
    String buffer = tradeModule;
    // This overload marks the object persistent and adds its ObjectID. It then delegates to the
    // four-argument overload, which Java selects by argument count.
    buffer += "<Persistent>Y</Persistent>" + "<ObjectID>" + objectID + "</ObjectID>";
    return tradeValidate(buffer, moduleExtension, errData, data);
  }

  /**
   * Execute a trade validation in Summit
   *
   * @param tradeModule     Module information required to execute the validation action
   * @param moduleExtension Extension for other request like cashflow or getfees
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document with the result of the validation
   */
  public static Document tradeValidate(String tradeModule, String moduleExtension, Vector errData, RunData data) throws GTPException
  {
    String command = "s_tradebo::SwapTradeValidate";

    // The Params element is always sent empty.
    String buffer = "<Request>" + "<Module>" + tradeModule + "<Params/></Module>";
    if (moduleExtension != null)
    {
      // Extensions is added only when moduleExtension is non-null. An empty string still produces
      // an empty Extensions element.
      buffer += "<Extensions>" + moduleExtension + "</Extensions>";
    }

    buffer += "</Request>";

    return SummitUtils.parse(SummitConnector.execute2(command, buffer, errData, data));
  }

  /**
   * Execute an STD Action (save, submit, cancel)
   *
   * @param tradeModule     Module information as well as what type of action is needed for the swap
   * @param moduleExtension Extension for other request like cashflow or getfees
   * @param errData         part of the request contained in the error message if any
   * @param data            {@link RunData} of the current request
   * @return XML Document with the result of the STD Action
   */
  private static Document tradeSTDAction(String tradeModule, String moduleExtension, Vector errData, RunData data) throws GTPException
  {
    String command = "s_tradebo::SwapTradeSTDAction";
    // Unlike tradeValidate, the Extensions element is always present here.
    String xml = "<Request><Module>" + tradeModule + "</Module>";
    
    // Extensions element is always sent, even if empty
    xml += "<Extensions>";

    // Null and an empty string are handled alike: both leave Extensions empty.
    if (moduleExtension != null && !moduleExtension.equals(""))
    {
      xml += moduleExtension;
    }

    // Terminate Request
    xml += "</Extensions></Request>";

    return SummitUtils.parse(SummitConnector.execute2(command, xml, errData, data));
  }
}

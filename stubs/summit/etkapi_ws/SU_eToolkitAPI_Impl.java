/*
 * Stand-in for the derivatives system's eToolkit API client (served by no registry; no derivatives server can be had
 * here). It keeps its trades in memory for the life of the process and serves:
 * - Connect: takes a user and the PARAMS element holding the security token SU_SecurityToken made for that user;
 * - s_base:GetAsOfDate (today), s_base:GetStaticData, s_base:GetUserCustomerList, s_base:GetUserPortfolioList: from
 *   the data file /summit/etk_static_data.xml on the class path (one StaticData element per entity name, and the
 *   customer and portfolio lists);
 * - the trade commands <Product>TradeValidate, <Product>TradeSTDAction and <Product>TradeRead: the trade is built
 *   from the request's InitList items (XPath, Value: under the request's EntityName, or an info block of it; a step
 *   ASSET[2] is the second ASSET, a step ASSET[PorS='S'] the ASSET whose PorS is S, which the trade then holds) and
 *   checked (dates YYYYMMDD, amounts and rates numbers); DO, SAVE and AMEND book it (under a new TradeId when it has none), CANCEL
 *   and the other actions set its status; a validation or action answers the trade under ObjectData/<ModuleName>
 *   with the module's fields that the request's actions set (SetList items, e.g. the stock of an equity option); a
 *   read answers the booked trade of the TradeId asked;
 * - s_base:EntityCreate and s_base:EntitySTDAction, the same over an Entity element;
 * - <Product>GetCashFlows, <Product>GetSchedule: the cash flows or the schedule of the trade's leg that its cash flow or
 *   schedule extension asks (yearly periods from the start to the end date; as cash flows notional x rate x days / 360
 *   for a leg with a rate), under MethodResults/.../Events; a trade without ASSET legs (FRA, credit default swaps, FX
 *   options) is its own only leg, asked without extension; the action GetFundingFlows asks the second ASSET; an
 *   option's or a future's one cash flow is its premium, else its quantity x price;
 * - <Product>GetContractDates (futures, listed options): the delivery and expiry dates of the contract asked
 *   (.../Cont of the request's items) from its CONTRACT record of the data file, as ContractDates.
 * Any other command is answered with an error status. Errors come as <Response><Error><Status>error</Status>...
 * with the messages in msgList.
 */
package summit.etkapi_ws;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Connection to the derivatives server's eToolkit service.
 */
public class SU_eToolkitAPI_Impl
{
    private static final String STATIC_DATA_FILE = "/summit/etk_static_data.xml";

    /** the booked trades, by TradeId */
    private static final Map<String, String> TRADES = new ConcurrentHashMap<String, String>();

    private static final AtomicLong NEXT_TRADE_ID = new AtomicLong(System.currentTimeMillis() % 1000000L * 10L);

    /** a step of an item's XPath: a name with an index (ASSET[2]) or a field's value (ASSET[PorS='S']) */
    private static final Pattern STEP = Pattern.compile("([^\\[\\]/]+)(?:\\[(\\d+)\\]|\\[(\\w+)='([^']*)'\\])?");

    private String user;

    /**
     * Opens the connection.
     *
     * @param userName the user
     * @param password the password
     * @param serviceName the eToolkit service
     * @param mode the connection mode
     * @param dbContext the database context
     * @param extraParams the extra parameters (a PARAMS XML element holding the SecurityToken)
     * @throws SU_eToolkitAPIException when no user is given or the token is missing or made for another user
     */
    public void Connect(String userName, String password, String serviceName, String mode, String dbContext,
            String extraParams) throws SU_eToolkitAPIException
    {
        if (userName == null || userName.trim().length() == 0)
        {
            throw new SU_eToolkitAPIException("No user to connect to service " + serviceName);
        }
        try
        {
            final Document params = parse(extraParams);
            final String token = text(params.getDocumentElement(), "SecurityToken");
            final String decoded = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
            if (!decoded.startsWith(userName + ":"))
            {
                throw new SU_eToolkitAPIException("The security token is not the one of user " + userName);
            }
        }
        catch (SU_eToolkitAPIException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new SU_eToolkitAPIException("No valid security token for user " + userName + ": " + e.getMessage());
        }
        this.user = userName;
    }

    /**
     * Runs a command on the open connection.
     *
     * @param command the command name
     * @param xmlRequest the request XML
     * @param xmlResponse receives the response XML
     * @param msgList receives the server's messages
     * @throws SU_eToolkitAPIException when not connected
     */
    public void Execute(String command, String xmlRequest, StringBuffer xmlResponse, Vector msgList)
            throws SU_eToolkitAPIException
    {
        if (this.user == null)
        {
            throw new SU_eToolkitAPIException("Not connected: cannot execute " + command);
        }
        final List<String> errors = new ArrayList<String>();
        String answer;
        try
        {
            final Element request = parse(xmlRequest).getDocumentElement();
            answer = answer(command, request, errors);
        }
        catch (Exception e)
        {
            errors.add(command + ": " + e.getMessage());
            answer = null;
        }
        xmlResponse.setLength(0);
        if (errors.isEmpty())
        {
            xmlResponse.append("<Response><Status>ok</Status>").append(answer).append("</Response>");
        }
        else
        {
            xmlResponse.append("<Response><Error><Status>error</Status>");
            for (String error : errors)
            {
                xmlResponse.append("<Message>").append(escape(error)).append("</Message>");
                msgList.add(error);
            }
            xmlResponse.append("</Error></Response>");
        }
    }

    /**
     * Closes the connection.
     *
     * @throws SU_eToolkitAPIException when not connected
     */
    public void Disconnect() throws SU_eToolkitAPIException
    {
        if (this.user == null)
        {
            throw new SU_eToolkitAPIException("Not connected");
        }
        this.user = null;
    }

    private String answer(String command, Element request, List<String> errors) throws Exception
    {
        if ("s_base:GetAsOfDate".equals(command))
        {
            return "<AsOfDate>" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "</AsOfDate>";
        }
        if ("s_base:GetStaticData".equals(command))
        {
            final String entityName = text(request, "EntityName");
            for (Element data : children(staticData(), "StaticData"))
            {
                if (entityName.equals(data.getAttribute("EntityName")))
                {
                    return innerXml(data);
                }
            }
            errors.add("No static data of entity " + entityName);
            return null;
        }
        if ("s_base:GetUserCustomerList".equals(command) || "s_base:GetUserPortfolioList".equals(command))
        {
            final String list = command.substring(command.indexOf(':') + 1 + "Get".length());
            final List<Element> lists = children(staticData(), list);
            return lists.isEmpty() ? "<" + list + "/>" : toXml(lists.get(0));
        }
        if ("s_base:EntityCreate".equals(command))
        {
            final String entityName = text(request, "EntityName");
            return "<Entity><" + entityName + "><TradeType>" + escape(entityName) + "</TradeType></" + entityName
                    + "></Entity>";
        }
        if ("s_base:EntitySTDAction".equals(command))
        {
            final List<Element> entities = children(first(request, "Entity"), null);
            if (entities.isEmpty())
            {
                errors.add("No trade in the Entity element");
                return null;
            }
            final Element trade = entities.get(0);
            check(trade, trade.getTagName(), errors);
            return errors.isEmpty() ? "<Entity>" + act(trade, text(request, "STDAction"), errors) + "</Entity>" : null;
        }
        if (command.endsWith("TradeRead"))
        {
            final String tradeId = text(build(request, errors), "TradeId");
            final String trade = TRADES.get(tradeId);
            if (trade == null)
            {
                errors.add("No trade " + tradeId);
            }
            return trade;
        }
        if (command.endsWith("TradeValidate"))
        {
            final Element trade = build(request, errors);
            final String fields = moduleFields(request, errors);
            return errors.isEmpty() ? objectData(request, toXml(trade) + fields) : null;
        }
        if (command.endsWith("TradeSTDAction"))
        {
            final Element trade = build(request, errors);
            String action = "";
            for (Element params : elements(first(request, "Module"), "Params"))
            {
                if (text(params, "ActionName").length() > 0)
                {
                    action = text(params, "ActionName");
                }
            }
            final String fields = moduleFields(request, errors);
            final String booked = errors.isEmpty() ? act(trade, action, errors) : null;
            return booked == null ? null : objectData(request, booked + fields);
        }
        if (command.endsWith("GetCashFlows") || command.endsWith("GetSchedule"))
        {
            final Element trade = build(request, errors);
            return errors.isEmpty() ? periods(trade, request, command.endsWith("GetCashFlows"), errors) : null;
        }
        if (command.endsWith("GetContractDates"))
        {
            // the contract's delivery and expiry dates (the CONTRACT static data record of the contract asked)
            final String contract = text(build(request, errors), "Cont");
            for (Element data : children(staticData(), "StaticData"))
            {
                for (Element record : "CONTRACT".equals(data.getAttribute("EntityName"))
                        ? children(first(data, "Records"), "Record") : new ArrayList<Element>())
                {
                    if (contract.equals(text(record, "Id")))
                    {
                        final StringBuilder dates = new StringBuilder("<ContractDates><Cont>" + escape(contract) + "</Cont>");
                        for (Element date : children(record, null))
                        {
                            if ("DeliveryDate".equals(date.getTagName()) || "ExpiryDate".equals(date.getTagName()))
                            {
                                dates.append(toXml(date));
                            }
                        }
                        return dates.append("</ContractDates>").toString();
                    }
                }
            }
            errors.add("No contract " + contract);
            return null;
        }
        errors.add("Command " + command + " is not served by this stand-in");
        return null;
    }

    /**
     * The schedule or the cash flows of the trade's leg that the request's schedule or cash flow extension asks
     * (AssetIndex 0: its first ASSET): one yearly period from the trade's StartDate to its EndDate (the last one ends on
     * the EndDate), each paid at its end; as cash flows, a leg with a rate (INTEREST_Rate, plus INTEREST_Spread) pays
     * notional x rate x days / 360, a floating leg's amount is not known (no fixing here).
     */
    private static String periods(Element trade, Element request, boolean cashFlows, List<String> errors) throws Exception
    {
        String index = "0";
        for (Element extension : elements(request, "Extension"))
        {
            if ((cashFlows ? "summit_cashflowbox" : "summit_schedulebox").equals(text(extension, "ExtensionModule")))
            {
                index = text(extension, "Value");
            }
        }
        for (Element action : elements(request, "ActionName"))
        {
            // the funding flows of an equity or total return swap: its second ASSET
            index = "GetFundingFlows".equals(action.getTextContent().trim()) ? "1" : index;
        }
        final List<Element> assets = elements(trade, "ASSET");
        if (assets.isEmpty())
        {
            assets.add(trade);
        }
        if (!index.matches("[0-9]+") || Integer.parseInt(index) >= assets.size())
        {
            errors.add("No leg " + index + " in the trade");
            return null;
        }
        final Element asset = assets.get(Integer.parseInt(index));
        // a trade without legs that has a premium or a price (equity, listed and FX options, futures) has one flow: the
        // option's premium (PremiumAmount, PREMIUM) paid on its premium date, else the future's value (Quantity x Price) on
        // its delivery date (else the trade date), in the premium's currency, else the trade's or its contract's
        final String premium = field(trade, "PremiumAmount", "PREMIUM");
        if (cashFlows && asset == trade && (premium.length() > 0 || field(trade, "Price").length() > 0))
        {
            if (premium.length() == 0 && field(trade, "Quantity").length() == 0)
            {
                errors.add("Leg 0 has no quantity");
                return null;
            }
            String ccy = field(trade, "PremiumCcy", "Ccy", "MainCcy");
            for (Element data : ccy.length() > 0 ? new ArrayList<Element>() : children(staticData(), "StaticData"))
            {
                for (Element record : "CONTRACT".equals(data.getAttribute("EntityName"))
                        ? children(first(data, "Records"), "Record") : new ArrayList<Element>())
                {
                    ccy = text(trade, "Cont").equals(text(record, "Id")) ? text(record, "Currency") : ccy;
                }
            }
            final String date = premium.length() > 0 ? field(trade, "PremiumDate", "TradeDate") : field(trade, "DeliveryDate", "TradeDate");
            final String amount = premium.length() > 0 ? premium
                    : new BigDecimal(field(trade, "Quantity")).multiply(new BigDecimal(field(trade, "Price")))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return "<MethodResults><Method><Output><Response><Values><Events><Event><StartDate>" + escape(field(trade, "TradeDate"))
                    + "</StartDate><EndDate>" + escape(date) + "</EndDate><PayDate>" + escape(date) + "</PayDate><Ccy>" + escape(ccy)
                    + "</Ccy><Notional>" + escape(field(trade, "Notional", "MainAmount", "Quantity")) + "</Notional><Rate></Rate><Amount>"
                    + escape(amount) + "</Amount></Event></Events></Values></Response></Output></Method></MethodResults>";
        }
        final String notionalText = field(asset, "Notional", "MainAmount");
        if (cashFlows && notionalText.length() == 0)
        {
            errors.add("Leg " + index + " has no notional");
            return null;
        }
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        // the leg's dates, else the trade's (the return leg's, for the funding leg of an equity or total return swap)
        final String[] starts = { "StartDate", "EffectiveDate", "EffDate" };
        final String[] ends = { "EndDate", "MaturityDate", "MatDate", "DeliveryDate" };
        final String start = field(asset, starts).length() > 0 ? field(asset, starts)
                : field(trade, "StartDate", "EffectiveDate", "EffDate", "TradeDate");
        final String last = field(asset, ends).length() > 0 ? field(asset, ends) : field(trade, ends);
        if (start.length() == 0 || last.length() == 0)
        {
            errors.add("Leg " + index + " has no start or end date");
            return null;
        }
        final Date end = format.parse(last);
        // the leg's rate in percent: a fixed rate, or a spread in basis points (credit default swaps)
        String rate = field(asset, "INTEREST_Rate", "FixedRate");
        if (rate.length() == 0 && field(asset, "SpreadRate").length() > 0)
        {
            rate = new BigDecimal(field(asset, "SpreadRate")).movePointLeft(2).toPlainString();
        }
        final BigDecimal notional = notionalText.length() == 0 ? null : new BigDecimal(notionalText);
        final StringBuilder events = new StringBuilder();
        final java.util.Calendar from = java.util.Calendar.getInstance();
        from.setTime(format.parse(start));
        while (from.getTime().before(end))
        {
            final java.util.Calendar to = (java.util.Calendar) from.clone();
            to.add(java.util.Calendar.YEAR, 1);
            if (to.getTime().after(end))
            {
                to.setTime(end);
            }
            final long days = Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
            String amount = "";
            if (cashFlows && rate.length() > 0)
            {
                final String spread = text(asset, "INTEREST_Spread");
                final BigDecimal percent = new BigDecimal(rate).add(spread.length() > 0 ? new BigDecimal(spread) : BigDecimal.ZERO);
                amount = notional.multiply(percent).multiply(BigDecimal.valueOf(days))
                        .divide(BigDecimal.valueOf(36000), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
            events.append("<Event><StartDate>").append(format.format(from.getTime())).append("</StartDate><EndDate>")
                    .append(format.format(to.getTime())).append("</EndDate><PayDate>").append(format.format(to.getTime()))
                    .append("</PayDate><Ccy>").append(escape(field(asset, "Ccy", "MainCcy"))).append("</Ccy><Notional>")
                    .append(notional == null ? "" : notional.toPlainString()).append("</Notional><Rate>").append(escape(rate)).append("</Rate>")
                    .append(cashFlows ? "<Amount>" + amount + "</Amount>" : "").append("</Event>");
            from.setTime(to.getTime());
        }
        return "<MethodResults><Method><Output><Response><Values><Events>" + events
                + "</Events></Values></Response></Output></Method></MethodResults>";
    }

    /** The first of the fields that the node holds a value of ("" if none). */
    private static String field(Element node, String... names)
    {
        for (String name : names)
        {
            if (text(node, name).length() > 0)
            {
                return text(node, name);
            }
        }
        return "";
    }

    /** Builds the trade of the request's Module from its InitList items and checks it. */
    private static Element build(Element request, List<String> errors) throws Exception
    {
        final Element module = first(request, "Module");
        final String entityName = text(module, "EntityName");
        if (entityName.length() == 0)
        {
            throw new IllegalArgumentException("no EntityName in the request's Module");
        }
        final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        final Element trade = doc.createElement(entityName);
        doc.appendChild(trade);
        for (Element initList : children(module, "InitList"))
        {
            for (Element item : children(initList, "Item"))
            {
                final String xPath = text(item, "XPath");
                final String value = text(item, "Value");
                final String[] steps = xPath.split("/");
                // a path under the entity (FUTURE_TR/TradeDate) or an info block of the trade (FUTURESINFO/Quantity)
                final int first = entityName.equals(steps[0]) ? 1 : 0;
                if (xPath.length() == 0 || steps.length == first)
                {
                    errors.add(xPath + ": not a field of " + entityName);
                    continue;
                }
                at(trade, steps, first).setTextContent(value);
            }
        }
        check(trade, entityName, errors);
        return trade;
    }

    /** The module's fields that the request's actions set (their SetList items: StockID, SingleSecId...), checked. */
    private static String moduleFields(Element request, List<String> errors) throws Exception
    {
        final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        final Element fields = doc.createElement("Module");
        doc.appendChild(fields);
        for (Element actions : children(first(request, "Module"), "Actions"))
        {
            for (Element action : children(actions, "Action"))
            {
                for (Element setList : children(action, "SetList"))
                {
                    for (Element item : children(setList, "Item"))
                    {
                        at(fields, text(item, "XPath").split("/"), 0).setTextContent(text(item, "Value"));
                    }
                }
            }
        }
        check(fields, "Module", errors);
        return innerXml(fields);
    }

    /** The answer's ObjectData: the trade and the fields under the request's ModuleName. */
    private static String objectData(Element request, String xml)
    {
        final String moduleName = text(first(request, "Module"), "ModuleName");
        return "<ObjectData><" + moduleName + ">" + xml + "</" + moduleName + "></ObjectData>";
    }

    /** The element of the XPath's steps from the first one under the node, added where missing. */
    private static Element at(Element root, String[] steps, int first)
    {
        Element node = root;
        for (int i = first; i < steps.length; i++)
        {
            final Matcher step = STEP.matcher(steps[i]);
            if (!step.matches())
            {
                throw new IllegalArgumentException("bad XPath " + String.join("/", steps));
            }
            if (step.group(3) != null)
            {
                node = keyed(node, step.group(1), step.group(3), step.group(4));
                continue;
            }
            final int index = step.group(2) == null ? 1 : Integer.parseInt(step.group(2));
            List<Element> same = children(node, step.group(1));
            while (same.size() < index)
            {
                node.appendChild(root.getOwnerDocument().createElement(step.group(1)));
                same = children(node, step.group(1));
            }
            node = same.get(index - 1);
        }
        return node;
    }

    /** The child of that name whose field key holds the value (a leg by its PorS), added after the others if none. */
    private static Element keyed(Element node, String name, String key, String value)
    {
        for (Element child : children(node, name))
        {
            final Element field = first(child, key);
            if (field != null && value.equals(field.getTextContent().trim()))
            {
                return child;
            }
        }
        final Element child = node.getOwnerDocument().createElement(name);
        node.appendChild(child);
        set(child, key, value);
        return child;
    }

    /** Checks the trade's fields: dates YYYYMMDD, amounts, rates and prices numbers. */
    private static void check(Element node, String path, List<String> errors)
    {
        final List<Element> fields = children(node, null);
        if (fields.isEmpty())
        {
            final String value = node.getTextContent().trim();
            final String name = node.getTagName();
            if (value.length() > 0 && name.endsWith("Date"))
            {
                try
                {
                    final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    format.setLenient(false);
                    if (value.length() != 8)
                    {
                        throw new ParseException(value, 0);
                    }
                    format.parse(value);
                }
                catch (ParseException e)
                {
                    errors.add(path + ": " + value + " is not a date (YYYYMMDD)");
                }
            }
            else if (value.length() > 0 && (name.endsWith("Amount") || name.endsWith("Rate") || name.endsWith("Price")
                    || name.endsWith("Notional")))
            {
                try
                {
                    new BigDecimal(value);
                }
                catch (NumberFormatException e)
                {
                    errors.add(path + ": " + value + " is not a number");
                }
            }
            return;
        }
        for (Element field : fields)
        {
            check(field, path + "/" + field.getTagName(), errors);
        }
    }

    /** Applies the action to the trade: DO, SAVE and AMEND book it, the others set its status. */
    private static String act(Element trade, String action, List<String> errors) throws Exception
    {
        String tradeId = text(trade, "TradeId");
        final boolean booking = "DO".equals(action) || "SAVE".equals(action) || "AMEND".equals(action);
        if (tradeId.length() > 0 && !TRADES.containsKey(tradeId))
        {
            errors.add("No trade " + tradeId);
            return null;
        }
        if (tradeId.length() == 0)
        {
            if (!booking)
            {
                errors.add("No trade to " + action);
                return null;
            }
            tradeId = String.valueOf(NEXT_TRADE_ID.incrementAndGet());
            set(trade, "TradeId", tradeId);
        }
        set(trade, "TradeStatus", booking ? ("SAVE".equals(action) ? "SAVED" : "DONE") : action);
        final String xml = toXml(trade);
        TRADES.put(tradeId, xml);
        return xml;
    }

    private static void set(Element parent, String name, String value)
    {
        final List<Element> found = children(parent, name);
        final Element field = found.isEmpty() ? parent.getOwnerDocument().createElement(name) : found.get(0);
        field.setTextContent(value);
        if (found.isEmpty())
        {
            parent.insertBefore(field, parent.getFirstChild());
        }
    }

    private static Element staticData() throws Exception
    {
        final InputStream in = SU_eToolkitAPI_Impl.class.getResourceAsStream(STATIC_DATA_FILE);
        if (in == null)
        {
            throw new IllegalStateException("no static data file " + STATIC_DATA_FILE);
        }
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        finally
        {
            in.close();
        }
    }

    private static Document parse(String xml) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** The element children of the node, of that name (any name if null). */
    private static List<Element> children(Node node, String name)
    {
        final List<Element> found = new ArrayList<Element>();
        if (node == null)
        {
            return found;
        }
        final NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
        {
            if (list.item(i) instanceof Element && (name == null || name.equals(list.item(i).getNodeName())))
            {
                found.add((Element) list.item(i));
            }
        }
        return found;
    }

    private static List<Element> elements(Element node, String name)
    {
        final List<Element> found = new ArrayList<Element>();
        final NodeList list = node.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++)
        {
            found.add((Element) list.item(i));
        }
        return found;
    }

    private static Element first(Element node, String name)
    {
        final List<Element> found = children(node, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The text of the first descendant of that name, "" if none. */
    private static String text(Element node, String name)
    {
        final List<Element> found = elements(node, name);
        return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
    }

    private static String toXml(Node node) throws Exception
    {
        final Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        final StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }

    private static String innerXml(Element node) throws Exception
    {
        final StringBuilder xml = new StringBuilder();
        for (Element child : children(node, null))
        {
            xml.append(toXml(child));
        }
        return xml.toString();
    }

    private static String escape(String value)
    {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * Rewrites SWIFT-style narrative fields inside a transaction XML string into structured issuance
 * or amendment blocks, each wrapped as CDATA inside the narrative element. transformNarratives
 * runs one parse, transform and serialize pass per narrative name, feeding each pass's output
 * string into the next, and does so only when the Swift 2018 setting is on. A pass acts only when
 * the first product_code is in the product filter. Amendments are built by
 * transformAmendmentsForNarrative, either from amend elements or from /add/, /delete/ and /repall/
 * verbs in the text, while new transactions get a single ISSUANCE datum. The public string helpers
 * build the same issuance and amendments fragments from raw text and merge a new amendment into
 * stored text.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jfree.util.Log;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TransformNarrativeUtil {
    private static final Logger LOG = LoggerFactory.getLogger(TransformNarrativeUtil.class);

    /**
     * Parse input file and identify narrative containing node and invoke respective transformation method.
     * 
     * @param inputFile
     * @param productFilter
     * @param narrativeNameList
     * @return
     * @throws GTPException
     */
    public static String transformNarratives(String inputFile, List<String> productFilter,
            List<String> narrativeNameList) throws GTPException {
        LOG.debug("Method enter: TransformNarratives");
        // When the Swift 2018 flag is off, the input comes back untouched, so callers can always
        // use the return value.
        if (!DefaultResourceProvider.isSwift2018Enabled()) {
            LOG.debug("Method TransformNarratives: Swift 2018 is disabled.returning...");
            return inputFile;
        }

        // Starts null and is only replaced inside the loop, so an empty narrativeNameList makes
        // the method return null rather than the input.
        String xmlOutput = null;
        try {
            for (String narrativeName : narrativeNameList) {
                // Each pass parses the string produced by the previous one, so with names A and B,
                // B is transformed in a document that already holds A's CDATA block. The callee
                // overwrites its xmlOutput argument, so the value passed in has no effect.
                xmlOutput = transformNarrativeForNarrative(inputFile, productFilter, xmlOutput, narrativeName);
                inputFile = xmlOutput;
            }
        } catch (XPathExpressionException e) {
            LOG.error("Error in transforming narrative xml", e);
            // Every checked parsing, XPath and transformer failure, and a factory configuration
            // error, is logged and rethrown as GTPException carrying only the cause's text, which
            // reads "null" when the exception has no cause.
            throw new GTPException(null, "Unable to create MasterLetterOfCreditFile : " + e.getCause());
        } catch (TransformerConfigurationException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to create MasterLetterOfCreditFile : " + e.getCause());
        } catch (ParserConfigurationException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to create MasterLetterOfCreditFile : " + e.getCause());
        } catch (SAXException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to create MasterLetterOfCreditFile : " + e.getCause());
        } catch (IOException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to create MasterLetterOfCreditFile : " + e.getCause());
        } catch (TransformerFactoryConfigurationError e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to create MasterLetterOfCreditFile : " + e.getCause());
        } catch (TransformerException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to create MasterLetterOfCreditFile : " + e.getCause());
        }
        LOG.debug("Method exit: TransformNarratives");
        return xmlOutput;
    }

    /**
     * Actual method where narratives are parsed and transformed.
     * 
     * @param inputFile
     * @param productFilter
     * @param xmlOutput
     * @param narrativeName
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws TransformerFactoryConfigurationError
     * @throws TransformerException
     * @throws XPathExpressionException
     * @throws TransformerConfigurationException
     */
    private static String transformNarrativeForNarrative(String inputFile, List<String> productFilter,
            String xmlOutput, String narrativeName) throws ParserConfigurationException, SAXException, IOException, TransformerFactoryConfigurationError, TransformerException, XPathExpressionException, TransformerConfigurationException {
        // Parsing
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // External entities are never resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // With DOCTYPE declarations disallowed, any input carrying a DOCTYPE fails parsing with a
        // SAXException, which transformNarratives turns into a GTPException.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // The same builder is reused below to parse the extracted narrative fragment.
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource source = new InputSource(new StringReader(inputFile));
        Document document = db.parse(source);
        // Only the first product_code element in document order decides the filter check.
        NodeList prodCodeList = document.getElementsByTagName("product_code");
        Element root = document.getDocumentElement();

        // Continue conversion if list as per product
        if (prodCodeList != null && prodCodeList.getLength() > 0
                && productFilter.contains(prodCodeList.item(0).getTextContent())) {
            // Only the first element with the narrative name is transformed; later elements of
            // that name are left as they are by this pass.
            Node narratievNode = document.getElementsByTagName(narrativeName).item(0);

            // A missing narrative element is created empty under the document's last child, the
            // root element, and the document is returned without any issuance or amendment block
            // being built.
            if (narratievNode == null) {
                Element narrative = document.createElement(narrativeName);
                document.getLastChild().appendChild(narrative);
                return getXMLStringFromElement(document);
            }

            // Extract existing narrative node and convert into XML document from
            // string.
            InputSource narrativeXml = new InputSource(
                    new StringReader(TransformNarrativeUtil.getXMLStringFromElement(narratievNode)));
            // Re-parsing the serialized narrative as its own document lets the amend lookup in
            // transformAmendmentsForNarrative search only inside this narrative, not the whole
            // transaction.
            Document narrativeSpecificDocument = db.parse(narrativeXml);

            // Find tnx type
            NodeList tnxTypeCodeList = document.getElementsByTagName("tnx_type_code");
            // Both lists are read at item(0) without null checks, so once the product matches,
            // tnx_type_code must exist, and prod_stat_code must exist whenever the type is 15.
            NodeList prodStatCodeList = document.getElementsByTagName("prod_stat_code");

            // Because && binds tighter than ||, the issuance path below runs for 01 regardless of
            // prod_stat_code, or for 15 only when prod_stat_code is 78 or 79; 03 takes the
            // amendment path and any other type returns the input unchanged.
            if (tnxTypeCodeList.item(0).getTextContent().equals("03")) {
                // Transaction Type = Amendment
                Text sequenceVal = document.createTextNode(document.getElementsByTagName("amd_no").item(0).getTextContent());
                narrativeSpecificDocument.importNode(sequenceVal, true);

                // Transform amendments
                Element amendments = transformAmendmentsForNarrative(narrativeSpecificDocument, narrativeName,
                        sequenceVal.getTextContent());

                // Concatenate amendments/issuance node to original xml
                xmlOutput = convertAndReturnStringFromNode(document, root, amendments, narrativeName);
            } else if (tnxTypeCodeList.item(0).getTextContent().equals("01")
                    || tnxTypeCodeList.item(0).getTextContent().equals("15")
                            && (prodStatCodeList.item(0).getTextContent().equals("78")
                                    || prodStatCodeList.item(0).getTextContent().equals("79"))) {
                // Transaction Type - New

                // Concatenate issuance new node to original xml
                Element issuance = document.createElement("issuance");
                Element sequence = document.createElement("sequence");
                Element data = document.createElement("data");
                // Issuance always uses sequence 0, while amendments take their sequence from
                // amd_no.
                Text sequenceVal = document.createTextNode("0");
                sequence.appendChild(sequenceVal);
                issuance.appendChild(sequence);
                issuance.appendChild(data);
                // The narrative's full text content becomes one ISSUANCE datum; data is still
                // empty here, so its id is 1.
                createAndAppendDatumElement(document, data, "ISSUANCE", document.getElementsByTagName(narrativeName).item(0).getTextContent());

                // Replaces the original narrative with a new one holding this issuance block as
                // CDATA, then serializes the whole document.
                xmlOutput = convertAndReturnStringFromNode(document, root, issuance, narrativeName);
            } else {
                // Other transaction types leave the input string as it was.
                xmlOutput = inputFile;
            }
        } else {
            // An unmatched or absent product code also passes the input through unchanged.
            xmlOutput = inputFile;
        }

        return xmlOutput;
    }

    /**
     * Identify amendments and create/amend elements. If amendments is empty, create /repall/ block for narrative; if
     * text contains either add or delete verbs, it is incorrect narrative. Else, call parseAmedData for processing
     * amendments.
     * 
     * @param document
     * @return
     * 
     */
    private static Element transformAmendmentsForNarrative(Document document, String narrativeName,
            String sequenceVal) {
        // Builds amendments/amendment/{sequence,data} in the given document. Every datum produced
        // below is appended to the single data element, so their ids run 1, 2, 3 in creation
        // order.
        Element amendments = document.createElement("amendments");
        Element amendment = document.createElement("amendment");
        Element sequence = document.createElement("sequence");
        Element data = document.createElement("data");

        sequence.appendChild(document.createTextNode(sequenceVal));

        amendment.appendChild(sequence);
        amendment.appendChild(data);

        amendments.appendChild(amendment);

        // Structured amend elements take priority: when any exist, the narrative text is never
        // scanned for verbs.
        NodeList nList = document.getElementsByTagName("amend");

        if (nList.getLength() > 0) {
            // Amendments exist from SWIFT
            List<Node> amendNodeList = XMLUtils.asList(nList);

            if (amendNodeList.isEmpty()) {
                LOG.debug("amend tag not found in incoming xml");
            }

            for (int temp = 0; temp <= amendNodeList.size() - 1; temp++) {
                Node amendNode = nList.item(temp);
                if (amendNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element amendElement = (Element) amendNode;
                    // Each amend must have operation and text children; the first of each supplies
                    // the datum's verb and text as given, with no case change.
                    createAndAppendDatumElement(document, data, amendElement.getElementsByTagName("operation").item(0).getTextContent(), amendElement.getElementsByTagName("text").item(0).getTextContent());
                }
            }
            // Returning here skips the text-verb analysis below.
            return amendments;
        }

        String textValue = document.getElementsByTagName(narrativeName).item(0).getTextContent();
        // Verb checks run on a lower-cased copy, while datum text keeps the original case. Any
        // text that mixes /repall/ with /add/ or /delete/ gets one NONE datum holding the whole
        // text. For example, '/REPALL/New wording' yields REPALL with 'New wording', since
        // substring(8) drops the eight characters of '/repall/'; a second /repall/ after the
        // prefix gives NONE instead.
        String lowerCaseText = textValue.toLowerCase();
        // Check for presence of Add/Delete/Repall for incorrect narrative
        if ((lowerCaseText.startsWith("/add/") || lowerCaseText.startsWith("/delete/"))
                && lowerCaseText.contains("/repall/")) {
            // Multiple operations
            createAndAppendDatumElement(document, data, "NONE", textValue);
        } else if (lowerCaseText.startsWith("/repall/")
                && (lowerCaseText.contains("/add/") || lowerCaseText.contains("/delete/"))) {
            // /repall/ term followed by one/more /add/ and delete operation
            createAndAppendDatumElement(document, data, "NONE", textValue);
        } else if (lowerCaseText.startsWith("/repall/") && !lowerCaseText.contains("/add/")
                && !lowerCaseText.contains("/delete/") && !lowerCaseText.substring(8).contains("/repall/")) {
            // Clean string after removing /repall/
            createAndAppendDatumElement(document, data, "REPALL", textValue.substring(8));
        } else if (!lowerCaseText.startsWith("/add/") && !lowerCaseText.startsWith("/delete/")) {
            // /repall/ might not have been added in narrative by the backoffice
            if (!lowerCaseText.contains("/add/") && !lowerCaseText.contains("/delete/")
                    && !lowerCaseText.contains("/repall/")) {
                // Plain text with no verb at all, such as 'Revised terms', is treated as a full
                // replacement of the narrative.
                createAndAppendDatumElement(document, data, "REPALL", textValue);
            } else {
                // Text that does not start with a verb but carries one later, such as 'Terms /ADD/
                // more', is marked NONE rather than split.
                createAndAppendDatumElement(document, data, "NONE", textValue);
            }
        } else {
            // From Now On text has valid single/multiple operations in it
            parseAmendData(document, data, textValue, lowerCaseText);
        }

        return amendments;
    }

    /**
     * Splits text that starts with /add/ or /delete/ into one datum per verb, cutting each segment
     * at the next /add/ or /delete/ found case-insensitively. Only text of that shape with no
     * /repall/ reaches here. The original and lower-cased strings are cut at the same offsets.
     * Example: '/ADD/foo/Delete/bar' gives ADD 'foo' then DELETE 'bar', and the loop ends once the
     * final segment empties textValue.
     */
    private static void parseAmendData(Document document, Element data, String textValue, String lowerCaseText) {
        String verb = "ADD";
        int verbLength = ("/add/").length();
        while (!textValue.equals("")) {
            if (lowerCaseText.startsWith("/add/")) {
                verb = "ADD";
                verbLength = ("/add/").length();
            } else if (lowerCaseText.startsWith("/delete/")) {
                verb = "DELETE";
                verbLength = ("/delete/").length();
            } else {
                // A segment that does not start with a verb consumes nothing and creates no datum;
                // its text up to the next verb is dropped.
                verb = "";
                verbLength = 0;
            }

            // Remove operation instruction
            textValue = textValue.substring(verbLength);
            lowerCaseText = lowerCaseText.substring(verbLength);

            int indexOfAdd = lowerCaseText.indexOf("/add/");
            int indexOfDelete = lowerCaseText.indexOf("/delete/");

            String nodeText = "";
            // With no further verb, the rest of the text is the last segment, and clearing both
            // strings ends the loop.
            if (indexOfAdd == -1 && indexOfDelete == -1) { // Last verb
                nodeText = textValue;
                textValue = "";
                lowerCaseText = "";
            } else if (indexOfAdd != -1 && (indexOfDelete == -1 || indexOfAdd < indexOfDelete)) { // Add
                // first
                // on
                // occurance
                nodeText = textValue.substring(0, indexOfAdd);
                // The remainder keeps the verb it was cut at, so the next iteration reads that
                // verb as its operation.
                textValue = textValue.substring(indexOfAdd);
                lowerCaseText = lowerCaseText.substring(indexOfAdd);
            } else { // Delete first on occurance
                nodeText = textValue.substring(0, indexOfDelete);
                textValue = textValue.substring(indexOfDelete);
                lowerCaseText = lowerCaseText.substring(indexOfDelete);
            }
            // create datum elements
            if (verbLength > 0) {
                // A segment may be empty; for example, '/ADD//DELETE/x' gives an ADD datum with
                // empty text before DELETE 'x'.
                createAndAppendDatumElement(document, data, verb, nodeText);
            }
        }
    }

    /**
     * Appends datum(id, verb, text) to data. The id is data's current child count plus one, so ids
     * stay sequential only while data holds nothing but datums added this way.
     */
    private static void createAndAppendDatumElement(Document document, Element data, String operation,
            String textValue) {
        Text verbVal = document.createTextNode(operation);
        Text textVal = document.createTextNode(textValue);

        Element datum = document.createElement("datum");
        Element verb = document.createElement("verb");
        Element text = document.createElement("text");
        Element idForDatum = document.createElement("id");

        Text idVal = document.createTextNode(Integer.toString(data.getChildNodes().getLength() + 1));

        datum.appendChild(idForDatum);
        datum.appendChild(verb);
        datum.appendChild(text);

        idForDatum.appendChild(idVal);
        verb.appendChild(verbVal);
        text.appendChild(textVal);

        data.appendChild(datum);
    }

    /**
     * Replaces the first narrative element with a new one of the same name whose only child is a
     * CDATA section holding the serialized block, placed before the narrative's next element
     * sibling. The sibling is captured first because the original element leaves the tree
     * afterwards. Example: <root><a/><n>text</n><b/></root> becomes
     * <root><a/><n><![CDATA[<issuance>...]]></n><b/></root>, after which whitespace-only text is
     * removed and the whole document is serialized.
     */
    private static String convertAndReturnStringFromNode(Document document, Element root, Element amendments, String narrativeName) throws TransformerFactoryConfigurationError, TransformerException, XPathExpressionException, TransformerConfigurationException {
        // importNode gives a copy owned by document, so the block can be serialized whichever
        // document built it.
        Node importedAmendments = document.importNode(amendments, true);
        Node narrativeNode = document.getElementsByTagName(narrativeName).item(0);
        Node nodeWhereTobeInserted = TransformNarrativeUtil.getNextSibling(narrativeNode);

        LOG.debug("next node to narrative_description_good is : " + nodeWhereTobeInserted);

        Element narrativeTag = document.createElement(narrativeName);
        // node2String omits the XML declaration, so the CDATA holds only the element markup.
        CDATASection cdata = document.createCDATASection(node2String(importedAmendments));
        // The CDATA first takes the old element's place; appendChild below then moves it into
        // narrativeTag, leaving the old element out of the tree.
        document.getElementsByTagName(narrativeName).item(0).getParentNode().replaceChild(cdata,
                document.getElementsByTagName(narrativeName).item(0));
        narrativeTag.appendChild(cdata);

        // Only children named #text are removed; the CDATA child is named #cdata-section and
        // stays.
        TransformNarrativeUtil.removeBlanksFromElement(narrativeTag);

        if (nodeWhereTobeInserted != null) {
            // insertBefore needs the first element bearing the sibling's name to be a direct child
            // of root, otherwise the DOM throws.
            root.insertBefore(narrativeTag, document.getElementsByTagName(nodeWhereTobeInserted.getNodeName()).item(0));
        } else {
            // If the narrative was the last element, the new one goes at the end of the document's
            // last child.
            document.getLastChild().appendChild(narrativeTag);
        }

        // Deleting whitespace-only text nodes before the indented output keeps blank text from
        // earlier serializations out of the returned string.
        TransformNarrativeUtil.removeBlanks(document);
        return TransformNarrativeUtil.getXMLStringFromElement(document);
    }

    /**
     * Returns the first following sibling that is an element, skipping text, comments and other
     * node types, or null when none follows.
     */
    private static Node getNextSibling(Node node) {
        Node sibling = node.getNextSibling();

        while (sibling != null && sibling.getNodeType() != Node.ELEMENT_NODE) {
            sibling = sibling.getNextSibling();
        }

        return sibling;
    }

    /**
     * Serializes a Document or any Node with indentation and the transformer's default XML
     * declaration; a Document is normalized first, which merges adjacent text nodes. Any other
     * object yields an empty string.
     */
    public static String getXMLStringFromElement(Object element)
            throws TransformerConfigurationException, TransformerFactoryConfigurationError, TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");

        StreamResult result = new StreamResult(new StringWriter());

        if (element instanceof Document) {
            ((Document) element).getDocumentElement().normalize();
            DOMSource source = new DOMSource((Document) element);
            transformer.transform(source, result);
        } else if (element instanceof Node) {
            DOMSource source = new DOMSource((Node) element);
            transformer.transform(source, result);
        }

        String xmlOutput = result.getWriter().toString();
        return xmlOutput;
    }

    /**
     * Walks the children by index and removes those named #text; CDATA, element and other nodes
     * are kept.
     */
    private static void removeBlanksFromElement(Element narrativeTag) {
        LOG.debug("Start remove textnode");
        for (int i = 0; null != narrativeTag.getChildNodes().item(i); i++) {
            LOG.debug(narrativeTag.getChildNodes().item(i).getNodeName());
            if (narrativeTag.getChildNodes().item(i).getNodeName().equalsIgnoreCase("#text")) {
                narrativeTag.removeChild(narrativeTag.getChildNodes().item(i));
            }
        }
    }

    /**
     * The XPath selects every text node in the document whose normalized value is empty; target
     * must be a Document or the cast fails.
     */
    private static void removeBlanks(Object target) throws XPathExpressionException {
        XPath xp = XPathFactory.newInstance().newXPath();
        NodeList nl = (NodeList) xp.evaluate("//text()[normalize-space(.)='']", (Document) target,
                XPathConstants.NODESET);
        for (int i = 0; i < nl.getLength(); ++i) {
            Node node = nl.item(i);
            node.getParentNode().removeChild(node);
        }
    }

    /**
     * Serializes one node without the XML declaration and is used for the CDATA payload.
     */
    static String node2String(Node node) throws TransformerFactoryConfigurationError, TransformerException {
        StreamResult xmlOutput = new StreamResult(new StringWriter());
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(node), xmlOutput);

        return xmlOutput.getWriter().toString();
    }

    @SuppressWarnings("unused")
    private static void removeElement(NodeList sequenceTag, String tagName) {
        LOG.debug("Start remove sequenceNode");
        for (int i = sequenceTag.getLength() - 1; i >= 0; i--) {
            LOG.debug(sequenceTag.item(i).getNodeName());
            if (sequenceTag.item(i).getNodeName().equalsIgnoreCase(tagName)) {
                sequenceTag.item(i).getParentNode().removeChild(sequenceTag.item(i));
                LOG.debug("text node removed " + i);
                sequenceTag.getLength();
            }
        }
    }

    /**
     * Create new amendment string from exiting text and additional new text.
     *
     * @param existingText
     *            amend string from issuance(<issuance>...</issuance>) tag OR existing amendments
     *            (<amendments>...</amendments>) tag
     * @return new amendment string (combination of existing amendments/issuance and new amendment)
     * @throws GTPException
     */
    public static String appendNewAmendment(String existingText, String newText) throws GTPException {
        // appendNewAmendment has four outcomes. Issuance in both inputs returns existingText.
        // Existing text ending in </issuance> gets newText appended after it. Existing text ending
        // in </amendments> is merged by dropping every </amendments> from it and every
        // <amendments> from newText. Any other ending returns null. Example:
        // '<amendments><amendment>A</amendment></amendments>' plus
        // '<amendments><amendment>B</amendment></amendments>' gives
        // '<amendments><amendment>A</amendment><amendment>B</amendment></amendments>'.
        String finalNarrativeText = null;
        if (existingText != null && newText != null) {
            if (existingText.contains("</issuance>") && newText.contains("</issuance>")) {
                Log.debug(
                        "Invaid Operation.Issuance text already exist and trying to add again issuing data.");
                return existingText;
            } else if (existingText.endsWith("</issuance>")) {
                finalNarrativeText = existingText.concat(newText);
            } else if (existingText.endsWith("</amendments>")) {
                StringBuffer existingBuffer = new StringBuffer();
                existingBuffer.append(existingText.replace("</amendments>", ""));
                StringBuffer newBuffer = new StringBuffer();
                newBuffer.append(newText.replace("<amendments>", ""));
                existingBuffer.append(newBuffer);
                finalNarrativeText = existingBuffer.toString();
            } else {
                Log.debug("Existing text end neither with issuance or amendments");
            }
            return finalNarrativeText;
        } else {
            // A null on either side returns existingText as passed, which is itself null when it
            // was the null input.
            Log.debug("Invaid Operation.exsiting or new text is null.Returning");
            return existingText;
        }
    }

    /**
     * Support method to transform Swift amendment tag format.
     * 
     * @param data
     * @return
     * @throws GTPException
     */
    public static String swiftToXMLAmendFormat(String data) throws GTPException {
        // Wrapping in root/narrative lets raw narrative text, including any amend markup, parse as
        // one document; the text must therefore be well-formed XML content.
        data = "<root><narrative>" + data + "</narrative></root>";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities are never resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            InputSource source = new InputSource(new StringReader(data));
            Document document = docBuilder.parse(source);

            // Sequence is fixed at 1, and the same rules apply as for stored amendments: amend
            // elements first, otherwise verb parsing of the narrative text.
            Element element = TransformNarrativeUtil.transformAmendmentsForNarrative(document, "narrative", "1");
            String amdData = TransformNarrativeUtil.getXMLStringFromElement(element);
            // Cutting at the first <amendments> drops the XML declaration and anything else
            // emitted before the block.
            return amdData.substring(amdData.indexOf("<amendments>"));
        } catch (ParserConfigurationException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        } catch (SAXException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        } catch (IOException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        } catch (TransformerConfigurationException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        } catch (TransformerFactoryConfigurationError e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        } catch (TransformerException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        }
    }

    /**
     * Support method to transform Swift issuance tag format.
     * 
     * @param data
     * @return
     * @throws GTPException
     */
    public static String swiftToXMLIssueFormat(String data) throws GTPException {
        // data is inserted unescaped, so characters such as & or < must already form valid XML,
        // and the datum id is fixed at 0 unlike the 1-based ids createAndAppendDatumElement
        // assigns.
        String wellFormedXML = "<issuance>" + "<sequence>0</sequence>" + "<data>" + "<datum>" + "<id>0</id>"
                + "<verb>ISSUANCE</verb>" + "<text>" + data + "</text>" + "</datum>" + "</data>" + "</issuance>";
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities are never resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            InputSource source = new InputSource(new StringReader(wellFormedXML));
            // Parsed only to check well-formedness; the returned string is the one built above,
            // not a reserialized copy, and a malformed result surfaces as GTPException.
            docBuilder.parse(source);
            return wellFormedXML;

        } catch (ParserConfigurationException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        } catch (SAXException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        } catch (IOException e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        } catch (TransformerFactoryConfigurationError e) {
            LOG.error("Error in transforming narrative xml", e);
            throw new GTPException(null, "Unable to transform narrative : " + e.getCause());
        }
    }
}

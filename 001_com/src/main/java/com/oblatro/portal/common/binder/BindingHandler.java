/*
 * Builds a map from request parameter sets to screen descriptors by running a module binding XML
 * through a stylesheet and then SAX-parsing the result with this handler. processBinding resets
 * the per-run parameter lists, transforms the module stream to a string and parses it, so
 * startDocument, startElement, characters and endElement fill the map as events arrive. Each outer
 * action element yields one RequestParametersSet key, built from its child tag names and texts,
 * and one GTPScreenDescriptor value, filled from the known child tags. The parser, map, module
 * scope and module domain are static, so all instances share them and each constructor call or
 * parse replaces them.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML binding file and map URL to GTP screen Names.
 * 
 */
public class BindingHandler extends DefaultHandler {

    private static final Logger LOG = LoggerFactory.getLogger(BindingHandler.class);
    
    /**
     * Each constructor call replaces this with a new namespace-aware parser, and processBinding
     * needs one to exist before it runs.
     */
    private static SAXParser bindingParser = null;

    /**
     * startDocument replaces this map, so after a parse it holds only the latest document's
     * bindings.
     */
    private static HashMap bindingMap = null;

    /**
     * Set from the scope and domain attributes of the module element.
     */
    private static String moduleScope = null;

    private static String moduleDomain = null;

    /**
     * Stored as the first class name on every descriptor that endElement completes.
     */
    private static final String CURRENT_MENU_CLASS_NAME = "MenuBuilder";

    private Vector methodParameters = null;

    private Vector bindingParameters = null;

    /**
     * Holds the element names given by staticParam; later elements with one of these names become
     * static values instead of request parameters, so a staticParam must come before the elements
     * it names.
     */
    private Vector staticParameters = null;

    /**
     * Created fresh for each outer action; maps a static element name to its text and goes to the
     * descriptor when that action ends.
     */
    private Hashtable staticParametersValues = null;

    /**
     * Holds the text seen since the most recent start tag, because startElement clears it; for an
     * element with children it holds only text after its last child began.
     */
    private StringBuilder currentString = null;

    private String currentMenuClassMethod = null;

    private GTPScreenDescriptor currentGTPscreenDescriptor = null;

    private RequestParametersSet currentParametersSet = null;

    /** flag raised when we're processing a root action node */
    private boolean isRootActionNode;

    /**
     * Default constructor.
     * 
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public BindingHandler() throws SAXException, ParserConfigurationException {
        final SAXParserFactory factory = XMLUtils.getSAXParserFactory();
        factory.setNamespaceAware(true);
        bindingParser = factory.newSAXParser();
    }

    public void characters(final char[] characters, final int start,
            final int len) throws SAXException {
        currentString.append(characters, start, len);
    }

    public void endDocument() throws SAXException {
    }

    /**
     * Dispatches on the closing tag name: list tags feed the parameter vectors, known tags set
     * descriptor fields, action closes either the outer action or one nested action, and any other
     * tag except name and module becomes a request parameter or a static value. Any failure is
     * rethrown wrapped in a SAXException.
     */
    public void endElement(final String uri, final String localName,
            final String rawName) throws SAXException {
        try {
            if ("methodParam".equals(rawName)) {
                methodParameters.add(currentString.toString());
            } else if ("bindingParam".equals(rawName)) {
                bindingParameters.add(currentString.toString());
            } else if ("staticParam".equals(rawName)) {
                staticParameters.add(currentString.toString());
            } else if ("actionCode".equals(rawName)) {
                this.currentGTPscreenDescriptor.setActionCode(currentString
                        .toString());
            } else if ("bookmarkable".equals(rawName)) {
                // new Boolean(String) gives true only for the text true in any letter case, so
                // empty or other text gives false.
                this.currentGTPscreenDescriptor.setBookmarkable(new Boolean(
                        currentString.toString()));
            } else if ("favourite".equals(rawName)) {
                this.currentGTPscreenDescriptor.setfavourite(new Boolean(
                        currentString.toString()));
            }  else if ("checkContextActivated".equals(rawName)) {
            	this.currentGTPscreenDescriptor.setCheckContextActivated(new Boolean(
                        currentString.toString()));
            } else if ("psml".equals(rawName)) {
                this.currentGTPscreenDescriptor.setPsml(currentString.toString());
            } else if ("method".equals(rawName)) {
                this.currentGTPscreenDescriptor.setSecondMethodName(currentString
                        .toString());
            } else if ("class".equals(rawName)) {
                this.currentGTPscreenDescriptor.setSecondClassName(currentString
                        .toString());
            } else if ("permission".equals(rawName)) {
                this.currentGTPscreenDescriptor.setPermissionId(currentString
                        .toString());
            } else if ("action".equals(rawName)) {
                // Each action start and end flips the flag. The outer start sets it to true and an
                // inner start sets it to false. The inner end sees false, takes the else branch
                // and sets it to true. The outer end then sees true and completes the descriptor.
                if (isRootActionNode) {
                    // End of the binding for the current turbine action. Adding
                    // the current configuration to the binding map
                    currentGTPscreenDescriptor
                    .setFirstMethodName(currentMenuClassMethod);
                    currentGTPscreenDescriptor
                    .setFirstClassName(CURRENT_MENU_CLASS_NAME);
                    currentGTPscreenDescriptor
                    .setStaticParams(staticParametersValues);
                    // Equality of keys comes from RequestParametersSet; when an equal set is
                    // already mapped, the first descriptor stays and this one is only logged.
                    if (!bindingMap.containsKey(currentParametersSet)) {
                        bindingMap
                        .put(currentParametersSet, currentGTPscreenDescriptor);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Map: {}", currentParametersSet);
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Didn't map: {}", currentParametersSet);
                        }
                    }

                }
                else {
                    // End of an inner action node, we just add the current
                    // element name and value to the currentParametersSet
                    if("-".equals(currentString.toString())) {
                    	// A nested action adds a parameter named action that holds its text.
                    	this.currentParametersSet.add(new RequestParameter(rawName, "-"));
                    }
					else if("%".equals(currentString.toString())) {
						this.currentParametersSet.add(new RequestParameter(rawName, "%"));
					}
					else {
						this.currentParametersSet.add(new RequestParameter(rawName, currentString.toString()));
					}
                }
                // This flip lets a later action start tag begin a new outer action after the outer
                // end, and lets the outer end be recognised after a nested end.
                isRootActionNode = !isRootActionNode;
            } else if (!"name".equals(rawName) && !"module".equals(rawName)) {
                // skip tags "name" and "module"
                if (!staticParameters.contains(rawName)) {
                    // Adding the element name and value to the currentParametersSet
                    if("-".equals(currentString.toString())) {
                    	this.currentParametersSet.add(new RequestParameter(rawName, "-"));
                    }
					else if("%".equals(currentString.toString())) {
						this.currentParametersSet.add(new RequestParameter(rawName, "%"));
					}
					else {
						// For example, <mode>DRAFT</mode> inside an action adds mode=DRAFT to the
						// current set.
						this.currentParametersSet.add(new RequestParameter(rawName, currentString.toString()));
					}
                } else {
                    // For example, after a staticParam holding toFolder, <toFolder>1</toFolder>
                    // stores toFolder mapped to 1 here and adds no request parameter.
                    staticParametersValues
                            .put(rawName, currentString.toString());
                }
            }
        } catch (final Exception e) {
            throw new SAXException(e);
        }
    }

    public void endPrefixMapping(final String prefix) throws SAXException {
    }

    /**
     * Returns the static map field itself, as filled by the latest parse.
     */
    public HashMap getBindingMap() {
        return bindingMap;
    }

    /**
     * Both list getters return the vectors that the latest processBinding created and the parse
     * filled.
     */
    public List getBindingParam() {
        return bindingParameters;
    }

    public List getMethodParam() {
        return methodParameters;
    }

    public String getModuleDomain() {
        return moduleDomain;
    }

    public String getModuleScope() {
        return moduleScope;
    }

    public void ignorableWhitespace(final char[] ch, final int start,
            final int length) throws SAXException {
    }

    /**
     * Stores the menu method that every descriptor completed in this run receives, resets the
     * three lists, then transforms and parses. Errors from loading the stylesheet, transforming or
     * parsing are only logged, so the caller gets no exception and cannot assume the map was
     * rebuilt.
     */
    public void processBinding(final String menuPortletMethod, final URL currentModule)
            throws SAXException, IOException {
        // Initializing previous values
        this.currentMenuClassMethod = menuPortletMethod;
        this.methodParameters = new Vector();
        this.bindingParameters = new Vector();
        this.staticParameters = new Vector();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Trying to load: {}", currentModule.getFile());
        }

        try {
            final String resource = URLAliasesResourceProvider.STYLESHEET_MODULE_URL_INITIALIZATION;
            final StreamSource source = new StreamSource(PortalResources.getResource(resource).toString());
            final TransformerFactory factory = TransformerFactory.newInstance();
            // Set before newTransformer so that the compiled stylesheet runs under secure
            // processing.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            final Transformer transformer = factory.newTransformer(source);
            // Create the StreamResult
            final StringWriter writer = new StringWriter();
            final StreamResult result = new StreamResult(writer);

            // The module stream closes as soon as the transform ends, before parsing starts.
            try (InputStream moduleStream = currentModule.openStream()) {
                transformer.transform(new StreamSource(moduleStream),result);
            }
            // The transform output is encoded as UTF-8 bytes, so the parser reads the transformed
            // text and not the original module.
            final InputStream targetStream = IOUtils.toInputStream(
                writer.toString(), StandardCharsets.UTF_8);
            // Parsing fires startDocument first, which replaces the static map before any binding
            // is added.
            bindingParser.parse(targetStream, this);
        } catch (final Exception exc) {
            LOG.error("Error when parsing URL binding: {}", exc);
        }
    }

    public void processingInstruction(final String target, final String data)
            throws SAXException {
    }

    public void setDocumentLocator(final Locator locator) {
    }

    public void skippedEntity(final String name) throws SAXException {
    }

    /**
     * The flag reset keeps an action that an earlier failed parse left open from carrying over
     * into this document.
     */
    public void startDocument() throws SAXException {
        bindingMap = new HashMap();
        isRootActionNode = false;
        currentString = new StringBuilder();
    }

    public void startElement(final String uri, final String localName,
            final String rawName, final Attributes atts) throws SAXException {
        currentString.setLength(0); // init characters search

        if ("action".equals(rawName)) {
            // New action data being parsed
            if (!isRootActionNode) {
                // Only creation of a new object if we are on the first
                // occurrence of an action node (skipping undesired nested
                // action)
                currentParametersSet = new RequestParametersSet();
                currentGTPscreenDescriptor = new GTPScreenDescriptor();
                staticParametersValues = new Hashtable();
            }
            // This flip pairs with the one in endElement to tell the outer action from a nested
            // one.
            isRootActionNode = !isRootActionNode;
        } else if ("module".equals(rawName)) {
            // New module parsing, initializing module scope and domain
            try {
                // Attributes.getValue returns null for a missing attribute, so scope or domain may
                // be null, and every module element overwrites both.
                moduleScope = atts.getValue("scope");
                moduleDomain = atts.getValue("domain");
            } catch (final Exception e) {
                LOG.error("File manipulation error in configHandler", e);
                throw new SAXException("File manipulation error in configHandler", e);
            }

        }
    }

    public void startPrefixMapping(final String prefix, final String uri)
            throws SAXException {
    }

}

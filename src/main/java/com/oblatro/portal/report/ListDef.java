package com.oblatro.portal.report;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPRuntimeException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.aggregate.AggregateFactory;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.InputSourceFactory;
import com.oblatro.portal.report.processor.ProcessorFactory;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.tools.DOMTools;
import com.oblatro.portal.report.value.Join;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.report.viewer.Viewer;
import com.oblatro.portal.report.viewer.ViewerFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ecs.xml.XML;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The list definition. A listdef XML document (read from the classpath or from a stored report
 * definition) is parsed into columns, parameters, candidates, filters, groups, aggregates and
 * batches. Running it reads the request parameters into the parameters, lets each permitted
 * candidate add its execution context, reads the rows through the InputSource named by the query
 * type, builds the result tree with the Processor (this object is its root) and hands the tree to
 * the viewer chosen by the viewer type.
 */
public class ListDef extends ProcessorNode implements ListDefNode
{
   private static final Logger LOG = LoggerFactory.getLogger(ListDef.class);

   /** Name of the root element of a list definition. */
   private static final String XML_TAG = "listdef";

   /** Name under which the several-transactions service is registered. */
   private static final String TRANSACTION_SERVICE_NAME = "ListDefTransactionProcessingService";

   /** Query type used when the definition names none. */
   private static final String DEFAULT_QUERY_TYPE = "sql";

   /** Viewer type used when neither the definition nor the caller names one. */
   private static final String DEFAULT_VIEWER_TYPE = "html";

   /** The products available on this installation. */
   public static final String[] AVAILABLE_PRODUCTS = ProductFactory.getAvailableProductsAsArray();

   /** The products that reports can be designed on: the available ones. */
   public static final List<String> AVAILABLE_PRODUCTS_FOR_REPORT = Collections
      .unmodifiableList(Arrays.asList(AVAILABLE_PRODUCTS));

   // ~ Public state read and written by the input sources, the processor and the viewers ---------

   /** Number of rows per page; 0 turns pagination off. */
   public int pageSize;

   /** Offset of the first row of the current page. */
   public int pageOffset;

   /** Number of pages, computed by the input source. */
   public int pageCount;

   /** Number of rows matching the query, computed by the input source. */
   public int numberOfRows;

   /**
    * Position of the order column in the column list; negative when the order is done in Java
    * on the records (see {@link #computeOrderIndex()}).
    */
   public int orderIndex;

   /** Requested order type, "a" for ascending, anything else for descending. */
   public String orderType;

   /** Equivalent rates per currency shown under the list, filled by the processor. */
   public final Map equivalentRates = new HashMap();

   /** The keys of the selected rows, as sent by the list screens. */
   public String listKeys;

   /** Whether the SQL request may be limited to the current page. */
   public boolean limitRows = true;

   /** Whether the SQL request selects distinct rows. */
   public boolean distinct;

   /** Whether bank users see the rows of every bank. */
   public boolean allBanks;

   /** Permission used to filter the entities shown by the list. */
   public String permission;

   /** Localization key of a help text shown above the search form. */
   public String additionalHelp;

   /** Javascript module bound to the list screen. */
   public String jsBinding;

   /** Grid auto height attribute. */
   public String autoHeight;

   /** Fixed number of rows of a simple grid. */
   public String gridFixedSize;

   /** Column identifying a row across pages. */
   public String identifier;

   /** Whether the selection is kept across pages. */
   public boolean crossPageSelection;

   /** "true" when the row actions are checked against grouped entities. */
   public String groupedEntity;

   /** The row actions per product, read from the JSON resource named by the definition. */
   public JsonElement actionJsonElement;

   /** Transactions accepted by a several-transactions action. */
   public final Map<ProductFile, GTPAuthorisation> acceptedFiles = new LinkedHashMap<ProductFile, GTPAuthorisation>();

   /** Transactions rejected by a several-transactions action. */
   public final Map<ProductFile, GTPAuthorisation> rejectedFiles = new LinkedHashMap<ProductFile, GTPAuthorisation>();

   /** Transactions whose processing failed during a several-transactions action. */
   public final Map<ProductFile, GTPAuthorisation> failedFiles = new LinkedHashMap<ProductFile, GTPAuthorisation>();

   /** Transactions forwarded automatically after a several-transactions action. */
   public final Map<ProductFile, GTPAuthorisation> autoForwardedFiles = new LinkedHashMap<ProductFile, GTPAuthorisation>();

   /** Transactions rejected by a business validation, with the validation exception. */
   public final Map<ProductFile, Object> businessValidationRejectFiles = new LinkedHashMap<ProductFile, Object>();

   /** Transactions accepted for submission. */
   public final List<ProductFile> acceptFiles = new ArrayList<ProductFile>();

   /** Number of records deleted by a several delete action. */
   public int nbRecordsDeleted;

   /** Number of records grouped by a several group action. */
   public int nbRecordsGrouped;

   // ~ Definition -----------------------------------------------------------------------------

   private InputSource source;

   private final List columns = new ArrayList();

   private final Map columnsByName = new HashMap();

   private final Map parameters = new HashMap();

   private final List orderedParameters = new ArrayList();

   private final List candidateNodes = new ArrayList();

   private final List definedCandidates = new ArrayList();

   private final List candidates = new ArrayList();

   private final List filters = new ArrayList();

   private final List aggregates = new ArrayList();

   private final List batches = new ArrayList();

   private final List records = new ArrayList();

   private Group rootGroup;

   private Node groupNode;

   private boolean grouped;

   private String description;

   private String message;

   private String queryType = DEFAULT_QUERY_TYPE;

   private String viewerType;

   private Viewer viewer;

   private String script;

   private String onSelectionChangedScript;

   private String onSelectionClearedScript;

   private String selectionMode;

   private String subscribeTopic;

   private String dialogType;

   private String reportId;

   private String templateId;

   private String filterParam;

   private String customInterfaceService;

   private String customComponentName;

   private String groupFilterId;

   private String module;

   private String parentNodePath;

   private String serviceClass;

   private String invokingMethod;

   private String actionListName;

   private String defaultOrder;

   private String defaultOrderType;

   private Column orderColumn;

   private boolean ordered;

   private boolean hugeMode;

   private boolean huge;

   private boolean hideSearch;

   private boolean forceDisplaySearch;

   private boolean exported;

   private boolean showTitle = true;

   private int searchColumns;

   private String autoForward;

   private boolean reauthPassed;

   private String reauthFailureMessage;

   private RunData runData;

   private GTPCompany company;

   // ~ Constructors -----------------------------------------------------------------------------

   /**
    * An empty list definition, used to run the several-transactions actions on the selected
    * rows.
    */
   public ListDef()
   {
      super(XML_TAG);
      rootGroup = new Group(this);
      pageOffset = Integer.parseInt(DefaultResourceProvider.LISTDEF_PAGE_START);
      pageSize = Integer.parseInt(DefaultResourceProvider.LISTDEF_PAGE_COUNT);
   }

   /**
    * Reads the list definition from the given source.
    *
    * @param source where the listdef XML document is read from
    * @throws GTPRuntimeException when the definition is missing or cannot be parsed
    */
   public ListDef(InputSource source)
   {
      this();
      this.source = source;
      try
      {
         final org.xml.sax.InputSource saxSource = source.getSource();
         try
         {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder builder = factory.newDocumentBuilder();
            final Document document = builder.parse(saxSource);
            fromNode(document.getDocumentElement());
         }
         finally
         {
            closeSource(saxSource);
         }
      }
      catch (Exception e)
      {
         LOG.error("Unable to read the list definition " + source, e);
         throw new GTPRuntimeException("Unable to read the list definition " + source + ": " + e);
      }
   }

   // ~ Static -----------------------------------------------------------------------------------

   /**
    * Fills a business criteria from its type name.
    *
    * @param criteria the criteria to fill
    * @param type one of the type names declared in {@link BusinessCriteria}
    */
   public static void configureBusinessCriteria(BusinessCriteria criteria, String type)
   {
      if (BusinessCriteria.IS_NEW.equals(type))
      {
         configure(criteria, "tnx_type_code", Criteria.EQUAL, new StringValue("01"));
      }
      else if (BusinessCriteria.IS_AMENDEMENT.equals(type))
      {
         configure(criteria, "tnx_type_code", Criteria.EQUAL, new StringValue("03"));
      }
      else if (BusinessCriteria.IS_INQUIRE.equals(type))
      {
         configure(criteria, "tnx_type_code", Criteria.EQUAL, new StringValue("13"));
      }
      else if (BusinessCriteria.IS_LAST_TRANSACTION.equals(type))
      {
         // the transaction released last for its reference
         configure(criteria, "bo_release_dttm", Criteria.INNER_JOIN,
            new Join(null, "bo_release_dttm", "@lastDate"));
      }
      else if (BusinessCriteria.HAS_NO_PENDING_AMENDMENT_TNX.equals(type))
      {
         configure(criteria, "ref_id", Criteria.HAS_NO_PENDING_TRANSACTIONS, new StringValue("03"));
      }
      else if (BusinessCriteria.HAS_NO_PENDING_INQUIRE_TNX.equals(type))
      {
         configure(criteria, "ref_id", Criteria.HAS_NO_PENDING_TRANSACTIONS, new StringValue("13"));
      }
      else
      {
         LOG.warn("Unknown business criteria type: " + type);
      }
   }

   private static void configure(BusinessCriteria criteria, String column, Operator comparison,
      com.oblatro.portal.report.value.Value value)
   {
      criteria.setField(new Column(column));
      criteria.setComparison(comparison);
      criteria.setValue(value);
   }

   private static void closeSource(org.xml.sax.InputSource saxSource)
   {
      try
      {
         final InputStream stream = saxSource.getByteStream();
         if (stream != null)
         {
            stream.close();
         }
         final Reader reader = saxSource.getCharacterStream();
         if (reader != null)
         {
            reader.close();
         }
      }
      catch (IOException e)
      {
         LOG.warn("Unable to close the list definition source", e);
      }
   }

   private static String attribute(NamedNodeMap attributes, String name)
   {
      final Node item = attributes.getNamedItem(name);
      return item != null ? item.getNodeValue() : null;
   }

   private static boolean flag(NamedNodeMap attributes, String name, boolean defaultValue)
   {
      final String value = attribute(attributes, name);
      return value != null ? "y".equalsIgnoreCase(value) : defaultValue;
   }

   // ~ Reading ----------------------------------------------------------------------------------

   /**
    * Reads the definition. Columns, candidates and filters are read first, so parameters can find
    * the column they are compared with and groups and aggregates can refer to declared columns.
    *
    * @param node the listdef element
    */
   public void fromNode(Node node)
   {
      final NamedNodeMap attributes = node.getAttributes();
      if (attributes != null)
      {
         readAttributes(attributes);
      }

      final NodeList children = node.getChildNodes();
      for (int i = 0; i < children.getLength(); i++)
      {
         final Node child = children.item(i);
         final String name = child.getNodeName();
         if ("column".equalsIgnoreCase(name))
         {
            addColumn(readColumn(child));
         }
         else if ("candidate".equalsIgnoreCase(name))
         {
            readCandidate(child);
         }
         else if ("filter".equalsIgnoreCase(name))
         {
            final Filter filter = new Filter();
            filter.setGlobal(true);
            filter.fromNode(child);
            filters.add(filter);
         }
         else if ("description".equalsIgnoreCase(name))
         {
            description = child.getFirstChild() == null ? "" : DOMTools.getNodeValue(child).trim();
         }
         else if ("script".equalsIgnoreCase(name))
         {
            script = DOMTools.getNodeValue(child).trim();
         }
      }

      for (int i = 0; i < children.getLength(); i++)
      {
         final Node child = children.item(i);
         final String name = child.getNodeName();
         if ("parameter".equalsIgnoreCase(name))
         {
            final Parameter parameter = ParameterFactory.getParameterFromNode(child, this);
            addParameter(parameter.getName(), parameter);
         }
         else if ("group".equalsIgnoreCase(name))
         {
            rootGroup = new Group(this);
            rootGroup.fromNode(child);
            groupNode = child;
            grouped = true;
         }
         else if ("aggregate".equalsIgnoreCase(name))
         {
            try
            {
               aggregates.add(AggregateFactory.getAggregateFromNode(child, this));
            }
            catch (ClassNotFoundException e)
            {
               LOG.error("Unknown aggregate in list definition " + source, e);
            }
         }
         else if ("batch".equalsIgnoreCase(name))
         {
            batches.add(readBatch(child));
         }
      }

      if (defaultOrder != null)
      {
         setOrder(getColumn(defaultOrder), defaultOrderType);
      }
   }

   private void readAttributes(NamedNodeMap attributes)
   {
      if (attribute(attributes, "type") != null)
      {
         queryType = attribute(attributes, "type");
      }
      viewerType = attribute(attributes, "viewer");
      description = attribute(attributes, "description");
      message = attribute(attributes, "message");
      permission = attribute(attributes, "permission");
      additionalHelp = attribute(attributes, "additional_help");
      jsBinding = attribute(attributes, "js_binding");
      autoHeight = attribute(attributes, "autoHeight");
      gridFixedSize = attribute(attributes, "gridFixedSize");
      identifier = attribute(attributes, "identifier");
      selectionMode = attribute(attributes, "selectionMode");
      subscribeTopic = attribute(attributes, "subscribe_topic");
      onSelectionChangedScript = attribute(attributes, "onSelectionChangedScript");
      onSelectionClearedScript = attribute(attributes, "onSelectionClearedScript");
      dialogType = attribute(attributes, "dialogType");
      filterParam = attribute(attributes, "filterParam");
      customInterfaceService = attribute(attributes, "customInterfaceService");
      customComponentName = attribute(attributes, "customComponentName");
      groupFilterId = attribute(attributes, "groupFilterId");
      module = attribute(attributes, "module");
      parentNodePath = attribute(attributes, "parentNodePath");
      serviceClass = attribute(attributes, "serviceClass");
      invokingMethod = attribute(attributes, "invokingMethod");
      groupedEntity = attribute(attributes, "groupedEntity");
      actionListName = attribute(attributes, "actionList");
      if (attribute(attributes, "actionJson") != null)
      {
         actionJsonElement = readJson(attribute(attributes, "actionJson"));
      }
      defaultOrder = attribute(attributes, "default_order");
      defaultOrderType = attribute(attributes, "default_order_type");
      distinct = flag(attributes, "distinct", false);
      allBanks = flag(attributes, "all_banks", false);
      crossPageSelection = flag(attributes, "crossPageSelection", false);
      hugeMode = flag(attributes, "huge", false);
      hideSearch = flag(attributes, "hideSearch", false);
      forceDisplaySearch = flag(attributes, "forceDisplaySearch", false);
      limitRows = flag(attributes, "limitRows", true);
      ordered = flag(attributes, "ordered", defaultOrder != null);
      if (attribute(attributes, "page_size") != null)
      {
         pageSize = Integer.parseInt(attribute(attributes, "page_size").trim());
      }
      if (attribute(attributes, "search_columns") != null)
      {
         searchColumns = Integer.parseInt(attribute(attributes, "search_columns").trim());
      }
   }

   /**
    * Reads a JSON classpath resource; a resource that cannot be read is logged and gives null.
    */
   private JsonElement readJson(String resource)
   {
      try
      {
         final InputStream stream = PortalResources.getResource(resource).openStream();
         try
         {
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
         }
         finally
         {
            stream.close();
         }
      }
      catch (Exception e)
      {
         LOG.error("Unable to read the row actions " + resource + " of list definition " + source, e);
         return null;
      }
   }

   private Column readColumn(Node node)
   {
      if (node.getAttributes().getNamedItem("computation") != null)
      {
         try
         {
            return AggregateFactory.getAggregateFromNode(node, this);
         }
         catch (ClassNotFoundException e)
         {
            LOG.error("Unknown computation in list definition " + source, e);
         }
      }
      final Column column = new Column();
      column.fromNode(node);
      return column;
   }

   private void addColumn(Column column)
   {
      // 1-based, so that the SQL field visitors can flag any column by negating its index
      column.setIndex(columns.size() + 1);
      column.setSortIndex(columns.size());
      columns.add(column);
      if (column.getName() != null)
      {
         columnsByName.put(column.getName(), column);
      }
   }

   private void readCandidate(Node node)
   {
      final String name = attribute(node.getAttributes(), "name");
      final Candidate candidate = name != null ? CandidateFactory.newCandidate(name) : null;
      if (candidate == null)
      {
         LOG.error("Unknown candidate " + name + " in list definition " + source);
         return;
      }
      candidate.fromNode(node);
      candidateNodes.add(node);
      definedCandidates.add(candidate);
   }

   private Batch readBatch(Node node)
   {
      final NamedNodeMap attributes = node.getAttributes();
      final Batch batch = new Batch();
      batch.setName(attribute(attributes, "name"));
      batch.setType(attribute(attributes, "type"));
      batch.setLocalizationKey(attribute(attributes, "loca_key"));
      batch.setIconPath(attribute(attributes, "icon"));
      batch.setJavascript(attribute(attributes, "javascript"));
      batch.setWidgetId(attribute(attributes, "widget_id"));
      batch.setPermission(attribute(attributes, "permission"));

      final Map batchParameters = new HashMap();
      final NodeList children = node.getChildNodes();
      for (int i = 0; i < children.getLength(); i++)
      {
         final Node child = children.item(i);
         if ("parameter".equalsIgnoreCase(child.getNodeName())
            && child.getAttributes().getNamedItem("name") != null)
         {
            final NamedNodeMap parameterAttributes = child.getAttributes();
            final URLParameter parameter = new URLParameter();
            parameter.setName(attribute(parameterAttributes, "name"));
            parameter.setColumn(attribute(parameterAttributes, "column"));
            parameter.setValue(attribute(parameterAttributes, "value"));
            parameter.setBindingCode(attribute(parameterAttributes, "binding_code"));
            parameter.setBusinessCode(attribute(parameterAttributes, "business_code"));
            parameter.setScript(attribute(parameterAttributes, "script"));
            batchParameters.put(parameter.getName().toUpperCase(), parameter);
         }
      }
      batch.setParameters(batchParameters);
      return batch;
   }

   /**
    * The XML representation of the definition: its columns, parameters and candidates.
    *
    * @return the listdef element
    */
   public String toXML()
   {
      final XML result = new XML(XML_TAG);
      result.addXMLAttribute("type", queryType);
      for (Iterator ite = columns.iterator(); ite.hasNext();)
      {
         result.addElement(((Column) ite.next()).toXML());
      }
      for (Iterator ite = orderedParameters.iterator(); ite.hasNext();)
      {
         result.addElement(((Parameter) parameters.get(ite.next())).toXML());
      }
      for (Iterator ite = definedCandidates.iterator(); ite.hasNext();)
      {
         result.addElement(((Candidate) ite.next()).toXML());
      }
      return result.toString();
   }

   // ~ Running ----------------------------------------------------------------------------------

   /**
    * Runs the list and renders it with the viewer.
    *
    * @param data the request
    * @return what the viewer produced (an ECS element, a JSON object, ...)
    * @throws GTPRuntimeException when the list cannot be run
    */
   public Object execute(RunData data)
   {
      return execute(data, null);
   }

   /**
    * Runs the list and renders it with the viewer into the given stream.
    *
    * @param data the request
    * @param out the stream the viewer writes to; null for viewers that return their output
    * @return what the viewer produced
    * @throws GTPRuntimeException when the list cannot be run
    */
   public Object execute(RunData data, OutputStream out)
   {
      this.runData = data;
      getChildren().clear();
      records.clear();
      rootGroup = new Group(this);
      if (groupNode != null)
      {
         rootGroup.fromNode(groupNode);
      }
      prepare(data);

      final com.oblatro.portal.report.processor.InputSource input = InputSourceFactory.create(
         queryType, this, data);
      if (input == null)
      {
         throw new GTPRuntimeException("Unknown input source type " + queryType
            + " in list definition " + source);
      }

      final ProcessorNode root;
      try
      {
         root = ProcessorFactory.newProcessor(this).process(input);
      }
      catch (Exception e)
      {
         LOG.error("Unable to run the list definition " + source, e);
         throw new GTPRuntimeException("Unable to run the list definition " + source + ": " + e);
      }
      finally
      {
         try
         {
            input.close();
         }
         catch (IOException e)
         {
            LOG.error("Unable to close the input source of " + source, e);
         }
      }

      final Viewer theViewer = getViewer();
      if (theViewer == null)
      {
         throw new GTPRuntimeException("Unknown viewer " + getViewerType() + " for list definition "
            + source);
      }
      return theViewer.transform(data, root, this, out);
   }

   /**
    * Reads the request into the parameters, the paging and the order, resolves the company and
    * the permissions, and gives each permitted candidate its execution context.
    */
   private void prepare(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      try
      {
         company = GTPSecurity.getCompany(user.getCompanyId());
      }
      catch (Exception e)
      {
         LOG.error("Unable to read the company of the user", e);
         throw new GTPRuntimeException("Unable to read the company " + user.getCompanyId()
            + " of the user running " + source);
      }

      final String page = data.getParameters().getString("page");
      if (page != null && page.trim().length() > 0)
      {
         try
         {
            pageOffset = Integer.parseInt(page.trim());
         }
         catch (NumberFormatException e)
         {
            LOG.warn("Invalid page offset " + page + " for list definition " + source);
         }
      }

      boolean searched = false;
      for (Iterator ite = orderedParameters.iterator(); ite.hasNext();)
      {
         final Parameter parameter = (Parameter) parameters.get(ite.next());
         parameter.updateExecutionContext(data, this);
         if (parameter.isInput() && data.getParameters().getString(parameter.getName()) != null)
         {
            searched = true;
         }
      }
      huge = hugeMode && !searched;

      final String orderCol = data.getParameters().getString("order_col");
      if (orderCol != null && orderCol.trim().length() > 0)
      {
         setOrder(findOrderColumn(orderCol.trim()), data.getParameters().getString("order_type"));
      }
      orderIndex = computeOrderIndex();

      // the rows checked in the list (its hidden list_keys) for the batches and the print/zip viewers
      if (data.getParameters().getString("list_keys") != null)
      {
         listKeys = data.getParameters().getString("list_keys");
      }

      for (Iterator ite = batches.iterator(); ite.hasNext();)
      {
         final Batch batch = (Batch) ite.next();
         batch.setHasPermission(batch.getPermission() == null
            || GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), batch.getPermission(),
               user.getEntities()));
      }

      candidates.clear();
      for (Iterator ite = definedCandidates.iterator(); ite.hasNext();)
      {
         final Candidate candidate = (Candidate) ite.next();
         if (candidate.hasPermission(data))
         {
            candidate.updateExecutionContext(data, this);
            candidates.add(candidate);
         }
      }
   }

   /**
    * The column requested by the list screens: by name, or by its position in the list.
    */
   private Column findOrderColumn(String orderCol)
   {
      final Column byName = getColumn(orderCol);
      if (byName != null)
      {
         return byName;
      }
      try
      {
         final int position = Math.abs(Integer.parseInt(orderCol));
         return position < columns.size() ? (Column) columns.get(position) : null;
      }
      catch (NumberFormatException e)
      {
         LOG.warn("Unknown order column " + orderCol + " in list definition " + source);
         return null;
      }
   }

   private void setOrder(Column column, String type)
   {
      if (column == null)
      {
         return;
      }
      if (orderColumn != null)
      {
         orderColumn.setOrdered(false);
      }
      orderColumn = column;
      orderType = type != null && type.length() > 0 ? type : "a";
      column.setOrdered(true);
      column.setOrderType(orderType);
      ordered = true;
   }

   /**
    * The position of the order column; negative when the database cannot order on it: computed
    * columns, actions and images, and values shown decoded or converted to a currency.
    */
   private int computeOrderIndex()
   {
      if (orderColumn == null)
      {
         return 0;
      }
      final int position = columns.indexOf(orderColumn);
      if (orderColumn instanceof Aggregate || orderColumn.isAction() || orderColumn.isUsersAction()
         || orderColumn.isBulkUploadAction() || orderColumn.isImage()
         || orderColumn.getDecodeKey() != null || orderColumn.getCurrency() != null)
      {
         return -position;
      }
      return position;
   }

   /**
    * Adds a record read from the input source.
    *
    * @param record the record
    */
   public void addRecord(Record record)
   {
      records.add(record);
      rootGroup.addRecord(record);
   }

   /**
    * The records grouped, each group with its aggregates, followed by the global aggregates.
    *
    * @return an iterator of Map.Entry, GroupInfo to the list of records of the group
    */
   public Iterator elements()
   {
      List globalRecords = null;
      if (!aggregates.isEmpty())
      {
         globalRecords = new ArrayList();
         for (Iterator ite = aggregates.iterator(); ite.hasNext();)
         {
            final Aggregate aggregate = (Aggregate) ite.next();
            aggregate.reset();
            for (Iterator recordIte = records.iterator(); recordIte.hasNext();)
            {
               aggregate.accumulate((Record) recordIte.next());
            }
            final SimpleField field = aggregate.getValue();
            if (field != null)
            {
               final Record record = new GlobalAggregateRecord();
               record.setName(aggregate.getName());
               record.setGroupInfo(new GroupInfo());
               record.add(getColumn((String) aggregate.getOperands().get(0)), field);
               globalRecords.add(record);
            }
         }
      }
      return rootGroup.elements(globalRecords);
   }

   /**
    * Callback for the viewer.
    *
    * @param aViewer the viewer
    * @return what the viewer returns for the list
    */
   public Object accept(Viewer aViewer)
   {
      return aViewer.visit(this);
   }

   // ~ Several-transactions actions -------------------------------------------------------------

   /**
    * Submits the selected transactions.
    *
    * @param data the request
    */
   public void severalSubmitAction(RunData data)
   {
      final GTPAuthorisation authorisation = reauthenticate(data, "submit");
      if (reauthPassed)
      {
         final URLListKeys keys = new URLListKeys(listKeys);
         getTransactionService().severalSubmitAction(this, data, authorisation, keys,
            retrieveTransactionFiles(keys), new ArrayList());
         // the transactions now fully authorised go to the bank: the Ajax screen hands each to the bundle
         // <action>.<product code>.<tnx type>.<sub tnx type>
         if (!acceptedFiles.isEmpty())
         {
            data.getTemplateInfo().setTemp("__interface_data_source", new ArrayList<ProductFile>(acceptedFiles.keySet()));
         }
      }
   }

   /**
    * Returns the selected transactions.
    *
    * @param data the request
    */
   public void severalReturnAction(RunData data)
   {
      final GTPAuthorisation authorisation = reauthenticate(data, "return");
      if (reauthPassed)
      {
         final URLListKeys keys = new URLListKeys(listKeys);
         getTransactionService().severalReturnAction(this, data, authorisation, keys,
            retrieveTransactionFiles(keys), new ArrayList());
      }
   }

   /**
    * Resubmits the selected transactions.
    *
    * @param data the request
    */
   public void severalResubmitAction(RunData data)
   {
      final GTPAuthorisation authorisation = reauthenticate(data, "submit");
      if (reauthPassed)
      {
         final URLListKeys keys = new URLListKeys(listKeys);
         getTransactionService().severalResubmitAction(this, data, authorisation, keys,
            retrieveTransactionFiles(keys), new ArrayList());
      }
   }

   /**
    * Sends the messages of the selected transactions again.
    *
    * @param data the request
    */
   public void severalReSendAction(RunData data)
   {
      reauthenticate(data, "resend");
      if (reauthPassed)
      {
         final URLListKeys keys = new URLListKeys(listKeys);
         getTransactionService().severalReSendAction(this, data, keys, retrieveTransactionFiles(keys),
            new ArrayList());
         // sent again as a submission sends them: the Ajax screen hands each to the bundle of the action
         if (!acceptedFiles.isEmpty())
         {
            data.getTemplateInfo().setTemp("__interface_data_source", new ArrayList<ProductFile>(acceptedFiles.keySet()));
         }
      }
   }

   /**
    * Cancels the selected transactions.
    *
    * @param data the request
    */
   public void severalCancelAction(RunData data)
   {
      reauthenticate(data, "cancel");
      if (reauthPassed)
      {
         final URLListKeys keys = new URLListKeys(listKeys);
         getTransactionService().severalCancelAction(this, data, keys, retrieveTransactionFiles(keys));
      }
   }

   /**
    * Forwards the selected transactions; no reauthentication is asked.
    *
    * @param data the request
    */
   public void severalForwardAction(RunData data)
   {
      getTransactionService().severalForwardAction(this, data, new ArrayList());
      // the forwarded transactions go on as a submission sends them: the Ajax screen hands each to the bundle of the action
      if (!acceptedFiles.isEmpty())
      {
         data.getTemplateInfo().setTemp("__interface_data_source", new ArrayList<ProductFile>(acceptedFiles.keySet()));
      }
   }

   /**
    * Deletes the selected transactions; no reauthentication is asked. A transaction that cannot
    * be deleted is logged.
    *
    * @param data the request
    */
   public void severalDeleteAction(RunData data)
   {
      final GTPAuthorisation authorisation = new GTPAuthorisation(true);
      final URLListKeys keys = new URLListKeys(listKeys);
      for (int i = 0; i < keys.size(); i++)
      {
         try
         {
            getTransactionService().severalDeleteAction(this, data, authorisation, keys, i);
         }
         catch (GTPException e)
         {
            LOG.error("Unable to delete " + keys.getRef_id(i) + "/" + keys.getTnx_id(i), e);
         }
      }
   }

   /**
    * Migrates the selected transactions; a transaction that cannot be migrated is logged.
    *
    * @param data the request
    */
   public void severalMigrateTransactionAction(RunData data)
   {
      final GTPAuthorisation authorisation = reauthenticate(data, "migrate");
      if (reauthPassed)
      {
         final URLListKeys keys = new URLListKeys(listKeys);
         for (int i = 0; i < keys.size(); i++)
         {
            try
            {
               getTransactionService().severalMigrateTransactionAction(this, data, authorisation, keys, i);
            }
            catch (GTPException e)
            {
               LOG.error("Unable to migrate " + keys.getRef_id(i) + "/" + keys.getTnx_id(i), e);
            }
         }
      }
   }

   /**
    * Prints the selected transactions: the print viewer writes them as one PDF to the response.
    *
    * @param data the request
    */
   public void severalPrintAction(RunData data)
   {
      this.runData = data;
      ViewerFactory.newViewer("PRINT").transform(data, this, this, null);
   }

   /**
    * Runs the batch operation of the request.
    *
    * @param data the request
    */
   public void severalBatchAction(RunData data)
   {
      getTransactionService().severalBatchAction(data);
   }

   private GTPAuthorisation reauthenticate(RunData data, String action)
   {
      GTPAuthorisation authorisation;
      try
      {
         authorisation = GTPSecurity.reauthenticate(data, (GTPUser) data.getUser(),
            GTPSecurity.getReAuthCredentials(data), action);
      }
      catch (Exception e)
      {
         LOG.error("Reauthentication failed for " + action, e);
         authorisation = new GTPAuthorisation(false, "D", e.getMessage());
      }
      reauthPassed = authorisation.isAuthorised();
      reauthFailureMessage = reauthPassed || authorisation.getMessages() == null ? null
         : authorisation.getMessages().toString();
      return authorisation;
   }

   /**
    * Reads the selected transactions; a transaction that cannot be read is logged and left out.
    */
   private List<TransactionProductFile> retrieveTransactionFiles(URLListKeys keys)
   {
      final List<TransactionProductFile> files = new ArrayList<TransactionProductFile>();
      for (int i = 0; i < keys.size(); i++)
      {
         try
         {
            final TransactionProductFile file = ProductFactory.newTransactionProductFile(keys
               .getProduct_code(i));
            file.retrieveFileFromTnx(keys.getRef_id(i), keys.getTnx_id(i));
            files.add(file);
         }
         catch (Exception e)
         {
            LOG.error("Unable to read transaction " + keys.getRef_id(i) + "/" + keys.getTnx_id(i), e);
         }
      }
      return files;
   }

   private ListDefTransactionProcessingService getTransactionService()
   {
      return (ListDefTransactionProcessingService) TurbineServices.getInstance().getService(
         TRANSACTION_SERVICE_NAME);
   }

   // ~ Accessors --------------------------------------------------------------------------------

   /**
    * Adds a parameter, or replaces the parameter of the same name.
    *
    * @param name the parameter name
    * @param parameter the parameter
    */
   public void addParameter(String name, Parameter parameter)
   {
      if (!parameters.containsKey(name))
      {
         orderedParameters.add(name);
      }
      parameters.put(name, parameter);
   }

   public Iterator candidatesIterator()
   {
      return candidates.iterator();
   }

   public List getAggregates()
   {
      return aggregates;
   }

   public String getActionListName()
   {
      return actionListName;
   }

   public String getAutoForward()
   {
      return autoForward;
   }

   public List getBatches()
   {
      return batches;
   }

   public Iterator getCandidateNodes()
   {
      return candidateNodes.iterator();
   }

   public String getChartType()
   {
      return rootGroup.getChartType();
   }

   /**
    * @param name the column name
    * @return the declared column of that name, or null
    */
   public Column getColumn(String name)
   {
      return (Column) columnsByName.get(name);
   }

   public List getColumns()
   {
      return columns;
   }

   public Iterator getColumnsIterator()
   {
      return columns.iterator();
   }

   /**
    * @return the company of the user running the list, read by execute
    */
   public GTPCompany getCompany()
   {
      return company;
   }

   public String getCustomComponentName()
   {
      return customComponentName;
   }

   public String getCustomInterfaceService()
   {
      return customInterfaceService;
   }

   public String getDefaultOrder()
   {
      return defaultOrder;
   }

   public String getDefaultOrderType()
   {
      return defaultOrderType;
   }

   public String getDescription()
   {
      return description;
   }

   public String getDialogType()
   {
      return dialogType;
   }

   public String getFilterParam()
   {
      return filterParam;
   }

   public List getFilters()
   {
      return filters;
   }

   public String getGroupFilterId()
   {
      return groupFilterId;
   }

   public String getInvokingMethod()
   {
      return invokingMethod;
   }

   public String getListKeys()
   {
      return listKeys;
   }

   public String getMessage()
   {
      return message;
   }

   public String getModule()
   {
      return module;
   }

   public String getOnSelectionChangedScript()
   {
      return onSelectionChangedScript;
   }

   public String getOnSelectionClearedScript()
   {
      return onSelectionClearedScript;
   }

   public Column getOrderColumn()
   {
      return orderColumn;
   }

   public List getOrderedParameters()
   {
      return orderedParameters;
   }

   public String getOrderType()
   {
      return orderType;
   }

   public Map getParameters()
   {
      return parameters;
   }

   public String getParentNodePath()
   {
      return parentNodePath;
   }

   public String getQueryType()
   {
      return queryType;
   }

   public String getReauthFailureMessage()
   {
      return reauthFailureMessage;
   }

   public String getReportId()
   {
      return reportId;
   }

   public Group getRootGroup()
   {
      return rootGroup;
   }

   public RunData getRunData()
   {
      return runData;
   }

   public String getScript()
   {
      return script;
   }

   public int getSearchColumns()
   {
      return searchColumns;
   }

   public String getSelectionMode()
   {
      return selectionMode;
   }

   public String getServiceClass()
   {
      return serviceClass;
   }

   public InputSource getSource()
   {
      return source;
   }

   public String getSubscribeTopic()
   {
      return subscribeTopic;
   }

   public String getTemplateId()
   {
      return templateId;
   }

   /**
    * @return the resource the definition was read from, null when it was not read from the
    *         classpath
    */
   public URL getUrl()
   {
      if (!(source instanceof ClassPathInputSource))
      {
         return null;
      }
      try
      {
         return PortalResources.getResource(source.toString());
      }
      catch (IOException e)
      {
         LOG.error("Unable to locate the list definition " + source, e);
         return null;
      }
   }

   /**
    * @return the viewer for the viewer type, created on first use
    */
   public Viewer getViewer()
   {
      if (viewer == null)
      {
         viewer = ViewerFactory.newViewer(getViewerType());
      }
      return viewer;
   }

   /**
    * @return the viewer type set by the caller or the definition, "html" by default
    */
   public String getViewerType()
   {
      return viewerType != null ? viewerType : DEFAULT_VIEWER_TYPE;
   }

   public boolean hasBatches()
   {
      return !batches.isEmpty();
   }

   /**
    * @return true if the user may run at least one batch
    */
   public boolean hasBatchesPermission()
   {
      for (Iterator ite = batches.iterator(); ite.hasNext();)
      {
         if (((Batch) ite.next()).hasPermission())
         {
            return true;
         }
      }
      return false;
   }

   /**
    * @return true if the list or its groups compute aggregates
    */
   public boolean isAggregated()
   {
      return !aggregates.isEmpty() || rootGroup.isAggregated();
   }

   public boolean isCharted()
   {
      return rootGroup.isCharted();
   }

   public boolean isExported()
   {
      return exported;
   }

   public boolean isForceDisplaySearch()
   {
      return forceDisplaySearch;
   }

   public boolean isGrouped()
   {
      return grouped;
   }

   public boolean isHideSearch()
   {
      return hideSearch;
   }

   /**
    * @return true when the list is huge and no search was asked yet: no rows are read then
    */
   public boolean isHuge()
   {
      return huge;
   }

   public boolean isHugeMode()
   {
      return hugeMode;
   }

   public boolean isOrdered()
   {
      return ordered;
   }

   public boolean isReauthPassed()
   {
      return reauthPassed;
   }

   public boolean isShowTitle()
   {
      return showTitle;
   }

   public void setAutoForward(String autoForward)
   {
      this.autoForward = autoForward;
   }

   /**
    * Orders the list on the named column unless the request asks for another order.
    *
    * @param columnName the column name
    * @param type "a" for ascending, "d" for descending
    */
   public void setDefaultSort(String columnName, String type)
   {
      defaultOrder = columnName;
      defaultOrderType = type;
      setOrder(getColumn(columnName), type);
   }

   public void setDescription(String description)
   {
      this.description = description;
   }

   public void setDialogType(String dialogType)
   {
      this.dialogType = dialogType;
   }

   public void setExported(boolean exported)
   {
      this.exported = exported;
   }

   public void setHugeMode(boolean hugeMode)
   {
      this.hugeMode = hugeMode;
   }

   public void setListKeys(String listKeys)
   {
      this.listKeys = listKeys;
   }

   /**
    * @param orderIndex position of the order column, negative for an order done in Java
    */
   public void setOrderIndex(int orderIndex)
   {
      this.orderIndex = orderIndex;
   }

   public void setOrderType(String orderType)
   {
      this.orderType = orderType;
   }

   public void setReportId(String reportId)
   {
      this.reportId = reportId;
   }

   public void setShowTitle(boolean showTitle)
   {
      this.showTitle = showTitle;
   }

   public void setTemplateId(String templateId)
   {
      this.templateId = templateId;
   }

   /**
    * @param viewerType an alias known to {@link ViewerFactory} or a viewer class name
    */
   public void setViewerType(String viewerType)
   {
      this.viewerType = viewerType;
      this.viewer = null;
   }

   public String toString()
   {
      return String.valueOf(source);
   }
}

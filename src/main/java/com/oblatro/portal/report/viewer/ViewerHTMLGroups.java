/*
 * Renders a report's processor tree as grouped HTML using the visitor pattern. transform stores
 * the request context and then calls model.accept(this). Each visit method renders one node kind,
 * recurses into that node's children, and returns an HTML string, or null for node kinds that
 * produce no inline output here. visit(ListDef) builds the whole page: client scripts, the tooltip
 * template, batch result messages, the rendered children and a hidden submission form. The visits
 * share mutable fields (row colour parity, record counter, column count, aggregate row, hidden
 * inputs, width flag and a static group counter), so the column header must be visited before the
 * groups that use columnCount as a colspan.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.AmountParameter;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.RangeParameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.URLParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.I;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.TT;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.uri.TurbineURI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Viewer represents the list as an HTML table split into record groups.
 *
 */
public class ViewerHTMLGroups implements Viewer
{

	/** Logger */
	private static final Logger LOG = LoggerFactory
			.getLogger(ViewerHTMLGroups.class);
	/** Type label */
	public static final String TYPE = "HTMLGroups";

	/** Font Size for currencies table */
	private static final String CURRENCIES_FONT_SIZE = "font-size: 7pt;";
	/** colors */
	private static final String COLOR_ODD_BG = ColorResourceProvider
			.getBackGroundList2();
	/**
	 * Even rows use getBackGroundList1 and odd rows use getBackGroundList2. visit(Record)
	 * alternates between them per record, and createCurrenciesTable does the same per currency
	 * row.
	 */
	private static final String COLOR_EVEN_BG = ColorResourceProvider
			.getBackGroundList1();

	/**
	 * Used as the background of the outer tables. In the list table, cell spacing of 1 lets this
	 * colour show between cells as grid lines.
	 */
	private static final String COLOR_BORDER = ColorResourceProvider
			.getBorderList();

	/**
	 * The title row colour is used directly as a bgColor attribute for total rows and the currency
	 * header, and through COLOR_LIST_TITLE_BG_STYLE as an inline style on the column header row.
	 */
	private static final String COLOR_LIST_TITLE_BG = ColorResourceProvider
			.getRowListTitle();

	private static final String COLOR_LIST_TITLE_BG_STYLE = "background-color: #"
			+ COLOR_LIST_TITLE_BG + ';';

	/**
	 * Page background used for spacer rows, group separator rows, the pager and currency cells,
	 * and subtotal rows.
	 */
	private static final String COLOR_BG = ColorResourceProvider
			.getBackGroundColor();

	/** Constant params */
	private static final String SCREEN = "SCREEN";
	/**
	 * Name of the form that wraps the list table and the batch action buttons built in
	 * visit(List).
	 */
	private static final String TOP_FORM = "TopForm";
	private static final String CENTER = "center";
	private static final String FONT_SIZE = "font-size: 8pt";
	/**
	 * The cell visitors compare values against this entity so that it is emitted as is; every
	 * other value goes through HTML encoding.
	 */
	private static final String SPACE = "&nbsp;";
	private static final String ZERO_STRING = "0";
	private static final String EMPTY_STRING = "";
	private static final String POST = "POST";
	private static final String HIDDEN = "hidden";
	private static final String JAVA_SCRIPT = "text/javascript";
	/**
	 * Sentinel group id given to batch parameters while the tooltip template is rendered.
	 * createFormElement swaps it for TOOLTIP_TEMPLATE_FLAG, so a template field is named like
	 * amt_groupId instead of amt_4.
	 */
	private static final int TOOLTIP_TEMPLATE = -1;
	private static final String TOOLTIP_TEMPLATE_FLAG = "groupId";

	/**
	 * Static counter shared by every instance. visit(GroupNode) assigns it to the group and then
	 * increments it, and this class never resets it, so group ids keep rising across renders.
	 */
	private static int groupId = 0;

	/**
	 * Instance fields so that transform can set their localized titles for the current user's
	 * language before the pager uses them.
	 */
	private final IMG IMG_PREVIOUS_PAGE = new IMG(ImageResourceProvider
			.getImage("PREVIOUS_MONTH_IMAGE")).setBorder(0);

	private final IMG IMG_NEXT_PAGE = new IMG(ImageResourceProvider
			.getImage("NEXT_MONTH_IMAGE")).setBorder(0);

	/**
	 * Sort arrows placed around each sortable column title by visit(Column).
	 */
	private final IMG IMG_UP = new IMG(ImageResourceProvider
			.getImage("UP")).setBorder(0);

	private final IMG IMG_DOWN = new IMG(ImageResourceProvider
			.getImage("DOWN")).setBorder(0);

	/**
	 * Request context for the current render, assigned in transform and read by nearly every visit
	 * method.
	 */
	private RunData runData;

	private ListDef listDef;

	private String language;

	private GTPUser user;

	/** Output stream */
	private OutputStream outputStream;

	/** modulo */
	private int modulo;

	/** counter */
	private int counter;

	/**
	 * Set when any column has no width or a percentage width. visit(List) then stretches both list
	 * tables to 100%. It is never cleared here.
	 */
	private boolean maxWidth;

	/** Counts the number of data columns */
	private int columnCount;

	/** Removes extra String for subtotal */
	private boolean isFirst;

	/** Used to check boxes */
	private final ElementContainer hiddenParameters = new ElementContainer();

	/**
	 * Aggregate row for the current group, created lazily by the aggregate record visitors.
	 * visit(GroupNode) sets it to null before a group and appends it after the group's records.
	 */
	private TR record;

	/**
	 * Single right-aligned cell spanning columnCount inside record. Each aggregate table of a
	 * group is appended to this same cell, so the tables stack.
	 */
	private TD groupAggregates;

	/**
	 * Creates the viewer
	 */
	protected ViewerHTMLGroups()
	{
		// Starts true so the first aggregate line gets its label. visit(GroupNode) sets it back to
		// true at the start of every group.
		this.isFirst = true;
	}

	int count = 0;
	

	/**
	 * Accessor to <code>listDef</code> protected attribute
	 */
	public ListDef getListDef()
	{
		return listDef;
	}

	// ----------------------------------
	// Viewer Implementation
	// ----------------------------------

	@Override
	public String getType()
	{
		return TYPE;
	}

	@Override
	public boolean isOutput()
	{
		return true;
	}

	/**
	 * Can be used to constrain viewer selection to paginal views. Those views
	 * uses Page navigation links.
	 */
	@Override
	public boolean isPaginal()
	{
		return true;
	}

	/**
	 * Mutator for the <code>listDef</code> attribute
	 */
	public void setListDef(final ListDef aListDef)
	{
		this.listDef = aListDef;
	}

	/**
	 * Display an information message after mass delete action.
	 * 
	 * @param root
	 *            the AECS container.
	 */
	public void severalDeleteActionResult(final ElementContainer root)
	{
		// Adds an empty paragraph as spacing, then a paragraph holding the bold localized result
		// label, a non-breaking space and listDef.nbRecordsDeleted in italics; for example, a
		// count of 3 shows the label followed by an italic 3.
		root.addElement(new P().addElement("&nbsp;"))
				.addElement(new P().addElement(new B().addElement(Localization
						.getGTPString(this.language,
								"LIST_HELP_MAINTAIN_RESULT")).addElement(
						"&nbsp;").addElement(
						new I(Integer.toString(this.listDef.nbRecordsDeleted)))));
	}

	/**
	 * Display an information message after mass init action.
	 * 
	 * @param data
	 *            the current turbine RunData.
	 * @param root
	 *            the AECS container.
	 */
	public void severalInitActionResult(final RunData data,
			final ElementContainer root)
	{
		// Builds up to three paragraphs, one each for accepted, rejected and failed files, and
		// skips any category whose map is empty. Each message key is chosen by company type and
		// carries status code A, F or E.
		root.addElement(new BR());

		/** messages after submit file */
		BR lines = new BR();

		// Each accepted file becomes a list item linked through buildTnxAnchor with status A and
		// labelled with its reference id. Keys must be TransactionProductFile instances, because
		// the cast fails for any other ProductFile.
		if (!this.listDef.acceptedFiles.isEmpty())
		{
			String message = null;

			// Users whose company type is in CUSTOMER_COUNTERPARTY_TYPE_LIST get the client
			// wording; all other users get the bank wording.
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(this.user.getCompanyType()))
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "A", null, null);
			}
			else
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "A", null, null);
			}

			for (ProductFile file : this.listDef.acceptedFiles.keySet())
			{
				TransactionProductFile tnxFile = (TransactionProductFile) file;

				lines.addElement(new LI().addElement(
						GTPMessage.buildTnxAnchor(tnxFile, "A", null)
								.addElement(tnxFile.getRef_id().getValue())));
			}

			root.addElement(new P().addElement(message).addElement(lines));
		}

		if (!this.listDef.rejectedFiles.isEmpty())
		{
			String message = null;

			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(this.user.getCompanyType()))
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "F", null, null);
			}
			else
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "F", null, null);
			}

			// A new container is started so that entries already added for accepted files are not
			// repeated inside this paragraph.
			lines = new BR();

			for (ProductFile file : this.listDef.rejectedFiles.keySet())
			{
				TransactionProductFile tnxFile = (TransactionProductFile) file;

				lines.addElement(new LI().addElement(
						GTPMessage.buildTnxAnchor(tnxFile, "F", null)
								.addElement(tnxFile.getRef_id().getValue())));
			}

			root.addElement(new P().addElement(message).addElement(lines));
		}

		// Failed files are listed as plain reference ids with no anchor, because there is no
		// transaction page to link to with a status.
		if (!this.listDef.failedFiles.isEmpty())
		{
			String message = null;

			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(this.user.getCompanyType()))
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "E", null, null);
			}
			else
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "E", null, null);
			}

			lines = new BR();

			for (ProductFile file : this.listDef.failedFiles.keySet())
			{
				TransactionProductFile tnxFile = (TransactionProductFile) file;

				lines.addElement(new LI().addElement(tnxFile.getRef_id()
						.getValue()));
			}

			root.addElement(new P().addElement(message).addElement(lines));
		}
	}

	/**
	 * Display an information message after mass submit action.
	 * 
	 * @param data
	 *            the current turbine RunData.
	 * @param root
	 *            the AECS container.
	 */
	public void severalSubmitActionResult(final RunData data,
			final ElementContainer root)
	{
		// Same three-category layout and message keys as severalInitActionResult. visit(ListDef)
		// calls this after a permitted submit batch when list keys were posted.
		root.addElement(new BR());

		/** messages after submit file */
		BR lines = new BR();

		if (!this.listDef.acceptedFiles.isEmpty())
		{
			String message = null;

			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(this.user.getCompanyType()))
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "A", null, null);
			}
			else
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "A", null, null);
			}

			for (ProductFile file : this.listDef.acceptedFiles.keySet())
			{
				// The cast requires accepted file keys to be TransactionProductFile instances.
				TransactionProductFile tnxFile = (TransactionProductFile) file;

				lines.addElement(new LI().addElement(
						GTPMessage.buildTnxAnchor(tnxFile, "A", null)
								.addElement(tnxFile.getRef_id().getValue())));
			}

			root.addElement(new P().addElement(message).addElement(lines));
		}

		if (!this.listDef.rejectedFiles.isEmpty())
		{
			String message = null;

			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(this.user.getCompanyType()))
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "F", null, null);
			}
			else
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "F", null, null);
			}

			lines = new BR();

			for (ProductFile file : this.listDef.rejectedFiles.keySet())
			{
				TransactionProductFile tnxFile = (TransactionProductFile) file;

				lines.addElement(new LI().addElement(
						GTPMessage.buildTnxAnchor(tnxFile, "F", null)
								.addElement(tnxFile.getRef_id().getValue())));
			}

			root.addElement(new P().addElement(message).addElement(lines));
		}

		// Failed entries carry status E and show only the reference id text.
		if (!this.listDef.failedFiles.isEmpty())
		{
			String message = null;

			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(this.user.getCompanyType()))
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.client", "E", null, null);
			}
			else
			{
				message = GTPMessage.buildMessage(data,
						"message.submitmultiple.bank", "E", null, null);
			}

			lines = new BR();

			for (ProductFile file : this.listDef.failedFiles.keySet())
			{
				TransactionProductFile tnxFile = (TransactionProductFile) file;

				lines.addElement(new LI().addElement(tnxFile.getRef_id()
						.getValue()));
			}

			root.addElement(new P().addElement(message).addElement(lines));
		}
	}

	@Override
	public Object transform(final RunData aRunData, final ProcessorNode model,
			final ListDef aListDef, final OutputStream stream)
	{
		this.runData = aRunData;
		this.user = (GTPUser) this.runData.getUser();
		this.language = this.user.getLanguage();
		this.listDef = aListDef;
		// Reset so that visit(Column) counts the header columns of this render only; the group and
		// aggregate rows use the count as their colspan.
		this.columnCount = 0;
		this.outputStream = stream;

		/** setting pagination tool tips */
		IMG_PREVIOUS_PAGE.setTitle(Localization.getGTPString(this.language,
				"PREVIOUS_PAGE"));
		// Titles are set on the shared image instances before rendering, so every pager and sort
		// link built afterwards shows the localized tooltip.
		IMG_NEXT_PAGE.setTitle(Localization.getGTPString(this.language,
				"NEXT_PAGE"));
		IMG_UP.setTitle(Localization.getGTPString(this.language, "SORT_ASC"));
		IMG_DOWN.setTitle(Localization.getGTPString(this.language, "SORT_DESC"));

		// The model's accept calls back into the visit overload for its type; whatever that visit
		// returns, for example the container from visit(ListDef), is returned to the caller.
		return model.accept(this);
	}

	@Override
	public Object visit(final Action node)
	{
		// Every action is an icon whose image key and localized tooltip come from the node. Only
		// how the link target is built differs between the branches below.
		Element insideAnchor = new IMG(ImageResourceProvider.getImage(node
				.getImage())).setBorder(0).setTitle(
				Localization.getGTPString(this.language, node.getAlt()));

		/**
		 * Building the parameters for the hyper link from the parameters set
		 * on the ACTION in the XSL
		 */
		Map nodeParameters = node.getParameters();

		// Details actions open a reporting popup instead of navigating. The href has the shape
		// showReporting('option','productcode','referenceid'[,'tnxid']), where option defaults to
		// DETAILS and each value passes through filterString.
		if (node.getImage().equals("DETAILS"))
		{
			String option = "DETAILS";
			if (nodeParameters.containsKey("option"))
			{
				option = (String) nodeParameters.get("option");
				// The option entry is taken out of the map from getParameters so that it does not
				// also travel as a request parameter.
				nodeParameters.remove("option");
			}

			StringBuilder href = new StringBuilder();
			href.append("javascript:oblatro.popup.showReporting('")
					.append(ConvertTools.filterString(option))
					// product code
					.append("','")
					.append(ConvertTools.filterString((String) nodeParameters
							.get("productcode")))
					// reference id
					.append("','")
					.append(ConvertTools
							.filterString((String) nodeParameters
									.get("referenceid")));
			// In case of transaction, tnx id is not empty
			if (nodeParameters.containsKey("tnxid"))
			{
				href.append("','")
						.append(ConvertTools
								.filterString((String) nodeParameters
										.get("tnxid")));
			}
			else
			{
				href.append("");
			}

			href.append("')");
			A link = new A();
			link.setHref(href.toString()).addElement(insideAnchor).toString();
			// The id is the filtered reference id plus _details_link, which lets page scripts find
			// the link for a given record.
			link.setID(ConvertTools.filterString((String) nodeParameters
					.get("referenceid"))
					+ "_details_link");
			return link.toString();

		}

		// Non-detail actions target the screen named in the SCREEN parameter. When that parameter
		// is missing or equals CURRENT, ignoring case, they target the screen of the current
		// request.
		RelativeURI uri = new RelativeURI(EngineContext.getServerData());

		String screenName = (String) nodeParameters.get(SCREEN);
		if (screenName != null && !screenName.equalsIgnoreCase("CURRENT"))
		{
			uri.setScreen(screenName);
		}
		else
		{
			screenName = this.runData.getScreen();
			uri.setScreen(screenName);
		}
		// SCREEN is removed after use so it is not sent again as query data or as a POST argument.
		nodeParameters.remove(SCREEN);

		RequestParameter requestParam = null;
		RequestParametersSet paramsSet = new RequestParametersSet();

		// The TRASH action posts its parameters after a delete confirmation
		if (node.getImage().equals("TRASH"))
		{
			// Delete actions gather every parameter, with its value normalized for URL use, into a
			// set that AnchorBuilder turns into POST arguments. The link calls
			// oblatro.confirmDelete with the template id, so the post happens only after the user
			// confirms.
			Iterator ite = nodeParameters.keySet().iterator();
			while (ite.hasNext())
			{
				String name = (String) ite.next();
				// Special processing to process uri encoding to avoid malformed
				// exception
				requestParam = new RequestParameter(name, ConvertTools
						.normalizeURLParameters((String) node.getParameters()
								.get(name)));
				paramsSet.add(requestParam);
			}

			StringBuilder href = new StringBuilder();
			href.append("javascript:oblatro.confirmDelete('")
					.append(ConvertTools.filterString((String) nodeParameters
							.get("templateid")))
					.append("',")
					.append(AnchorBuilder
							.newPOSTArguments(screenName, paramsSet))
					.append(')');

			return new A().setHref(href.toString()).addElement(insideAnchor)
					.toString();
		}
		else
		{
			// All remaining actions become a plain relative link with every parameter as query
			// data. The id is the filtered reference id plus _link.
			Iterator nodeIter = nodeParameters.entrySet().iterator();
			Map.Entry entry;
			while (nodeIter.hasNext())
			{
				entry = (Map.Entry) nodeIter.next();
				uri.addQueryData((String) entry.getKey(),
						(String) entry.getValue());
			}

			A link = new A(uri.getRelativeLink());
			link.addElement(insideAnchor);
			link.setID(ConvertTools.filterString((String) nodeParameters
					.get("referenceid"))
					+ "_link");
			return link.toString();
		}
	}

	@Override
	public Object visit(final ActionBox node)
	{
		// The checkbox cell appears only when the list has batches and the user holds batch
		// permission; otherwise the empty container renders as an empty string.
		ElementContainer result = new ElementContainer();
		String refId = (String) node.getParameters().get("REFERENCE_ID");
		String tnxId = (String) node.getParameters().get("TRANSACTION_ID");
		String productCode = (String) node.getParameters().get("PRODUCT_CODE");

		try
		{
			if (this.listDef.hasBatches()
					&& this.listDef.hasBatchesPermission())
			{
				result.addElement(new TD().addElement(new Div().addElement(
						createCheckbox(refId, tnxId, productCode,
								node.getGroupId(), node.checked)).setStyle(
						FONT_SIZE)));
			}
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(this.runData,
					"Viewer HTML, buildCheckbox", e);
			// On any failure while building the checkbox, the localized error element from
			// GTPException is returned in place of the cell.
			return gtpException.toECS(this.language, "ERROR_MSG_GLOBAL_SUBMIT");
		}

		return result.toString();
	}

	@Override
	public Object visit(final AggregateRecord node)
	{
		// Setting modulo to 1 makes the next record visited start with the odd background again
		// after an aggregate block.
		this.modulo = 1;

		Table result = new Table().setWidth("60%");

		Iterator ite = node.iterator();
		String child;

		while (ite.hasNext())
		{
			// Children that return null produce no line. While isFirst is set, the first line is
			// labelled with the subtotal text; later lines get a spacer cell. Because
			// visit(GlobalAggregateRecord) shares the flag, only one line per group gets a label
			// across both kinds.
			child = (String) ((ProcessorNode) ite.next()).accept(this);

			if (child != null)
			{
				if (this.isFirst)
				{
					TR firstLine = new TR().addElement(new TD().addElement(new B(
							Localization.getGTPString(this.language,
									"REPORT_SUBTOTAL")
									+ "&nbsp;" + "&nbsp;"))).addElement(child);
					result.addElement(firstLine);
					this.isFirst = false;
				}
				else
				{
					result.addElement(new TR().addElement(
							new TD().addElement("&nbsp;")).addElement(child));
				}
			}
		}

		// The first aggregate in a group creates the row, using COLOR_BG here. A later global
		// aggregate in the same group reuses this row, so its colour stays as set here.
		if (this.record == null)
		{
			this.record = new TR();
			this.record.setBgColor(COLOR_BG);
			this.groupAggregates = new TD().setColSpan(this.columnCount)
					.setAlign("right");
			this.record.addElement(this.groupAggregates);
		}

		this.groupAggregates.addElement(result);

		// Returns null because the aggregate table reaches the page only through this.record,
		// which visit(GroupNode) appends after the group's records.
		return null;
	}

	@Override
	public Object visit(final BulkAction node)
	{
		// Bulk actions render nothing in this viewer.
		return null;
	}

	@Override
	public Object visit(final Cell node)
	{
		// Builds the td markup by hand in a StringBuilder instead of through ECS elements.
		StringBuilder result = new StringBuilder(32);

		if (node.getValue() != null)
		{
			// An empty value is replaced on the node itself, so it renders as a non-breaking space
			// and skips encoding.
			if (node.getValue().equals(""))
			{
				node.setValue("&nbsp;");
			}

			if (node.getAlign() != null)
			{
				result.append("<td align=\"").append(node.getAlign())
						.append('"');
			}
			else
			{
				result.append("<td");
			}

			// The cell id is commonName_groupId_counter. For field tnx_amt in group 2 on the third
			// record (counter 2), the id is amt_2_2, so amount cells share a prefix across rows of
			// a group.
			result.append(" id=\"").append(
					createCommonName(node.getField().getName())).append("_")
					.append(node.getGroupId()).append("_").append(this.counter)
					.append("\"");

			// The value is HTML-encoded unless it is exactly the non-breaking space entity.
			// getExtra is appended as is.
			result.append(">")
					.append(
							SPACE.equals(node.getValue()) ? SPACE
									: SecurityUtils.encodeHTML(node.getValue()))
					.append(node.getExtra()).append("</td>");
		}

		// Child nodes render after the cell even when the value is null, in which case only their
		// output is returned.
		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			result.append((String) ((ProcessorNode) ite.next()).accept(this));
		}

		return result.toString();
	}

	/**
	 * Create a data cell with commands
	 */
	@Override
	public Object visit(final CellAction node)
	{
		// A command cell concatenates the output of its child action nodes inside one td.
		TD cell = new TD();

		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			cell
					.addElement((String) ((ProcessorNode) ite.next())
							.accept(this));
		}

		return cell.toString();
	}

	@Override
	public Object visit(final CellAggregate node)
	{
		// Same layout as visit(Cell), but no id is written and the extra text is HTML-encoded as
		// well.
		StringBuilder result = new StringBuilder(32);

		if (node.getValue() != null)
		{
			if (node.getValue().equals(""))
			{
				node.setValue(SPACE);
			}

			if (node.getAlign() != null)
			{
				result.append("<td align=\"").append(node.getAlign())
						.append('"');
			}
			else
			{
				result.append("<td");
			}

			result.append(">")
					.append(
							SPACE.equals(node.getValue()) ? SPACE
									: SecurityUtils.encodeHTML(node.getValue()))
					.append(SecurityUtils.encodeHTML(node.getExtra()))
					.append("</td>");
		}

		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			result.append((String) ((ProcessorNode) ite.next()).accept(this));
		}

		return result.toString();
	}

	@Override
	public Object visit(final CellPassBack node)
	{
		// Pass-back cells produce no output in this viewer.
		return null;
	}

	@Override
	public Object visit(final CellURL node)
	{
		// Link cells render a td holding an anchor whose text is the encoded value. A null value
		// skips the td, but children are still rendered.
		ElementContainer elt = new ElementContainer();

		if (node.getValue() != null)
		{
			TD cell = new TD();

			if (node.getValue().equals(""))
			{
				node.setValue(SPACE);
			}

			if (node.getAlign() != null)
			{
				cell.setAlign(node.getAlign());
			}

			RelativeURI uri = new RelativeURI(EngineContext.getServerData());

			// The screen choice follows the same rule as visit(Action): a named screen unless the
			// parameter is absent or CURRENT, ignoring case.
			String screenName = (String) node.getParameters().get(SCREEN);

			if (screenName != null && !screenName.equalsIgnoreCase("CURRENT"))
			{
				uri.setScreen(screenName);
			}
			else
			{
				uri.setScreen(this.runData.getScreen());
			}

			// SCREEN is removed so the loop below adds only the remaining parameters as query
			// data.
			node.getParameters().remove(SCREEN);

			Iterator ite = node.getParameters().keySet().iterator();
			while (ite.hasNext())
			{
				String name = (String) ite.next();
				uri.addQueryData(name, (String) node.getParameters().get(name));
			}

			// The anchor uses the URI's full toString form, whereas visit(Action) uses
			// getRelativeLink.
			cell.addElement(new A(uri.toString())
					.addElement(SecurityUtils.encodeHTML(node.getValue())));

			elt.addElement(cell);
		}

		Iterator ite = node.iterator();

		while (ite.hasNext())
		{
			elt.addElement((String) ((ProcessorNode) ite.next()).accept(this));
		}

		return elt.toString();
	}

	@Override
	public Object visit(final Column node)
	{

		TD column = new TD();

		// Sort arrows appear only when the list is ordered and the column holds data, meaning it
		// is not an action, users action, bulk upload action or image column.
		if (this.listDef.isOrdered() && !node.isAction()
				&& !node.isUsersAction() && !node.isBulkUploadAction()
				&& !node.isImage())
		{
			// Each arrow links to fncSortList with the column's sort index and a for ascending or
			// d for descending; index 3 descending gives the shape fncSortList('3','d').
			A anchorAsc = createSortAnchor("", this.runData, node.getSortIndex()
					+ "", "a").addElement(IMG_UP);

			A anchorDesc = createSortAnchor("", this.runData, node.getSortIndex()
					+ "", "d").addElement(IMG_DOWN);

			// An explicit width is applied to the header cell. A width such as 20% or a missing
			// width sets maxWidth, while a fixed width such as 120 leaves it unchanged.
			if (node.width != null)
			{
				column.setWidth(node.width);
				if (node.width.lastIndexOf('%') != -1)
				{
					this.maxWidth = true;
				}
			}
			else
			{
				this.maxWidth = true;
			}

			column.addElement(anchorAsc).addElement(
					"&nbsp;"
							+ SecurityUtils.encodeHTML(node
									.getLocalizedName(this.language)) + "&nbsp;")
					.addElement(anchorDesc);
		}
		else
		{
			if (node.width != null)
			{
				column.setWidth(node.width);
				if (node.width.lastIndexOf('%') != -1)
				{
					this.maxWidth = true;
				}
			}
			else
			{
				this.maxWidth = true;
			}

			// Action and image columns keep an empty header cell; only data columns show their
			// encoded localized title.
			if (!node.isAction() && !node.isUsersAction()
					&& !node.isBulkUploadAction() && !node.isImage())
			{
				column.addElement("&nbsp;"
						+ SecurityUtils.encodeHTML(node
								.getLocalizedName(this.language)) + "&nbsp;");
			}
		}

		// Every column is counted, including action columns, because the count becomes the colspan
		// of the group separator and aggregate rows.
		this.columnCount++;
		return column.toString();
	}

	/**
	 * Used to display the list title
	 */
	@Override
	public Object visit(final Columns node)
	{
		/** Title of columns */
		TR columns = new TR();
		// The title row takes its background from an inline style rather than a bgcolor attribute.
		columns.setStyle(COLOR_LIST_TITLE_BG_STYLE);

		Iterator ite = node.iterator();

		while (ite.hasNext())
		{
			columns.addElement((String) ((ProcessorNode) ite.next())
					.accept(this));
		}

		// The select-all checkbox cell is added whenever the list has batches, regardless of
		// hasBatchesPermission, and it is not counted in columnCount.
		if (this.listDef.hasBatches())
		{
			TextBox input = new TextBox("select_all_box");
			input.setType("dijit.form.CheckBox");
			input
					.addAttribute(
							"onclick",
							"oblatro.grid.selectAll(); fncDisplayAllToolTips(); fncComputeAllFoldersAmts()");

			columns.addElement(new TD().addElement(input));
		}

		// columns with localized titles
		return columns.toString();
	}

	/**
	 * Create an input field with fixed values
	 */

	@Override
	public Object visit(final ConstrainedParameter node)
	{
		/** Display an input field with fixed values */
		Select parameterSelecter = new Select();

		// Each allowed value becomes an option whose value is the encoded raw value and whose text
		// is the value decoded against the business code of the column. The option at index
		// getChoosenValue is selected.
		parameterSelecter.setName(SecurityUtils.encodeHTML(node.getName()));

		for (int i = 0; i < node.getAllowedValues().length; i++)
		{
			parameterSelecter
					.addElement(new Option(
							SecurityUtils.encodeHTML(node.getAllowedValues()[i]))
							.setSelected(i == node.getChoosenValue())
							.addElement(
									Localization.getDecode(this.language,
											BusinessCodesResourceProvider
													.getCode(node
															.getColumnName()),
											node.getAllowedValues()[i])));
		}

		return new TR().addElement(
				new TD().addElement(SecurityUtils.encodeHTML(node
						.getLocalizedName(this.language))
						+ ":" + "&nbsp;")).addElement(
				new TD().addElement(parameterSelecter)).toString();
	}

	@Override
	public Object visit(final GlobalAggregateRecord node)
	{
		// Global totals are laid out like subtotals but labelled with the total text, and the
		// children are cast to Cell, so every child must be a Cell.
		Table result = new Table().setWidth("60%");

		Iterator ite = node.iterator();
		Cell cell;

		while (ite.hasNext())
		{
			cell = (Cell) ite.next();

			// Cells with a null or empty value are skipped entirely, so they take no line and do
			// not consume the label.
			if (cell.getValue() != null && cell.getValue().length() != 0)
			{
				if (this.isFirst)
				{
					TR firstLine = new TR().addElement(new TD().addElement(new B(
							Localization.getGTPString(this.language,
									"REPORT_TOTAL")
									+ "&nbsp;" + "&nbsp;"))).addElement(
							(String) cell.accept(this));
					result.addElement(firstLine);
					this.isFirst = false;
				}
				else
				{
					result
							.addElement(new TR()
									.addElement(
											new TD()
													.addElement(new B("&nbsp;")))
									.addElement((String) cell.accept(this)));
				}
			}
		}

		// When no subtotal row exists yet in this group, the totals row is created with the title
		// background. When one exists, the totals are appended into that row's cell.
		if (this.record == null)
		{
			this.record = new TR();
			this.record.setBgColor(COLOR_LIST_TITLE_BG);
			this.groupAggregates = new TD().setColSpan(this.columnCount)
					.setAlign("right");
			this.record.addElement(this.groupAggregates);
		}

		this.groupAggregates.addElement(result);

		/** Not done because we are in the table */
		return null;
	}

	@Override
	public Object visit(final GlobalCellAggregate node)
	{
		// A null or empty value renders nothing and returns null. Otherwise the result is two bold
		// cells: the encoded field name at 50% width and the encoded value plus extra at 30%
		// width.
		if (node.getValue() != null && node.getValue().length() > 0)
		{
			ElementContainer elt = new ElementContainer();

			if (node.getValue().equals(""))
			{
				node.setValue(SPACE);
			}

			B label = new B(SecurityUtils.encodeHTML(node.getField().getName()));
			TD cell = new TD().setWidth("50%").setAlign("left").addElement(
					label);

			elt.addElement(cell);

			cell = new TD().setWidth("30%").setAlign("left").addElement(
					new B(SecurityUtils.encodeHTML(node.getValue()
							+ node.getExtra())));

			elt.addElement(cell);

			Iterator ite = node.iterator();

			while (ite.hasNext())
			{
				elt.addElement((String) ((ProcessorNode) ite.next())
						.accept(this));
			}

			return elt.toString();
		}
		return null;
	}

	/**
	 * Used to draw interactive page
	 */
	@Override
	public Object visit(final GroupNode node)
	{
		ElementContainer content = new ElementContainer();
		TR tr = new TR();

		// Row colour parity and the per-record counter restart for every group, so cell ids such
		// as amt_2_0 begin at 0 again in each group.
		this.modulo = 1;
		this.counter = 0;

		// The group takes the current static counter as its id, and the counter advances at the
		// end of this method.
		node.setGroupId(groupId);

		// A thin separator row spanning all counted columns opens each group. The assignment to tr
		// above is replaced here.
		tr = new TR().addElement(new TD().setAlign("right").setHeight(1)
				.addElement("&nbsp;").setColSpan(this.columnCount))
				.setBgColor(COLOR_BG);

		Div aDiv = new Div();
		aDiv.setClass("parent_box");
		aDiv.setID("parent_box_" + node.getGroupId());

		// With batches, a group checkbox named select_box_<id> is added next to the
		// parent_box_<id> div. Its onClick passes the group id to the group selection, tooltip and
		// folder amount scripts, with arrCell defined by visit(ListDef).
		if (this.listDef.hasBatches())
		{
			TextBox input = new TextBox("select_box_" + node.getGroupId());
			input.setType("dijit.form.CheckBox");
			input
					.addAttribute(
							"onClick",
							"fncSelectRecordGroups(this);fncDisplayToolTip('"
									+ node.getGroupId()
									+ "', arrCell);fncComputeFolderAmount("
									+ node.getGroupId() + ")");

			tr.addElement(new TD().addElement(aDiv).addElement(input));
		}

		content.addElement(tr);

		// Aggregate state is cleared before the children are visited so a new subtotal row is
		// built and labelled for this group only.
		this.isFirst = true;
		this.record = null;
		this.groupAggregates = null;

		Iterator ite = node.iterator();

		while (ite.hasNext())
		{
			ProcessorNode aNode = (ProcessorNode) ite.next();
			// Each child receives the group id before it is visited, so its records, cells and
			// checkboxes carry the id in their names and ids.
			aNode.setGroupId(node.getGroupId());
			content.addElement((String) aNode.accept(this));
		}

		// Any subtotal or total row collected while visiting the children is placed after all the
		// group's records.
		if (this.record != null)
		{
			content.addElement(this.record);
		}

		groupId = groupId + 1;
		return content.toString();
	}

	@Override
	public Object visit(final ImageAction node)
	{
		return null;
	}

	/**
	 * Create the top of list
	 */
	@Override
	public Object visit(final List node)
	{
		// The children (header row and groups) render into one tbody, which is why visit(Column)
		// has counted columnCount before the groups use it.
		TBody list = new TBody();

		Iterator ite = node.iterator();

		while (ite.hasNext())
		{
			list.addElement((String) ((ProcessorNode) ite.next()).accept(this));
		}

		Table topTable = new Table();
		// The outer table has no padding or spacing. The inner LIST table below uses spacing 1
		// over the border colour to draw cell borders.
		topTable.setBgColor(COLOR_BORDER).setCellPadding(ZERO_STRING)
				.setCellSpacing(ZERO_STRING).setBorder(ZERO_STRING);
		if (this.maxWidth)
		{
			topTable.setWidth("100%");
		}

		Table listTable = new Table();
		listTable.setClass("LIST");
		listTable.setBgColor(COLOR_BORDER).setCellPadding("3").setCellSpacing(
				"1").setBorder(ZERO_STRING);

		if (this.maxWidth)
		{
			listTable.setWidth("100%");
		}

		listTable.addElement(list);

		// The body stacks the list, a spacer row, the pager row and, when rates exist, the
		// currency table, each in its own row.
		TBody body = new TBody().addElement(
				new TR().addElement(new TD().addElement(listTable))).addElement(
				new TR().addElement(new TD().addElement("&nbsp;"))
						.setBgColor(COLOR_BG));

		Table tablePages = new Table();
		Element pageAnchors = createPageAnchors();
		tablePages.addElement(pageAnchors);

		body.addElement(new TR().addElement(new TD().addElement(tablePages)
				.setAlign(CENTER).setBgColor(COLOR_BG)));

		// The equivalent currency table appears only when listDef.equivalentRates has entries.
		if (!this.listDef.equivalentRates.isEmpty())
		{
			Table currenciesTable = createCurrenciesTable();
			body.addElement(new TR().addElement(new TD().addElement(
					currenciesTable).setAlign(CENTER).setBgColor(COLOR_BG)));
		}

		topTable.addElement(body);

		Form topForm;

		// With batches and batch permission, each permitted batch gets a right-floated div in one
		// action row. Submit, delete and print get fixed buttons and scripts; other batches with
		// an icon path and localization key use their own script or oblatro.grid.processRecords.
		if (this.listDef.hasBatches() && this.listDef.hasBatchesPermission())
		{

			TR actionRow = new TR();

			ite = this.listDef.getBatches().iterator();
			while (ite.hasNext())
			{
				Batch theBatch = (Batch) ite.next();
				if (theBatch.hasPermission())
				{

					Div actions = new Div();
					actions.setClass("widgetContainer");

					actions.setStyle("float:right");
					if (theBatch.getType().equals("submit"))
					{
						DojoButton addButton = new DojoButton(Localization
								.getGTPString(this.language,
										"ACTION_USER_SUBMIT"));
						addButton.addAttribute("onClick",
								"oblatro.grid.submitRecords()");
						actions.addElement(addButton);
					}
					else if (theBatch.getType().equals("delete"))
					{
						DojoButton addButton = new DojoButton(Localization
								.getGTPString(this.language,
										"ACTION_USER_DELETE"));
						addButton.addAttribute("onClick",
								"oblatro.grid.deleteRecords()");
						actions.addElement(addButton);
					}
					else if (theBatch.getType().equals("print"))
					{
						DojoButton addButton = new DojoButton(Localization
								.getGTPString(this.language,
										"ACTION_USER_PRINT"));
						addButton.addAttribute("onClick",
								"oblatro.grid.printRecords()");
						actions.addElement(addButton);

					}
					// Custom batch actions with their own label and script
					else if (theBatch.getIconPath() != null
							&& theBatch.getLocalizationKey() != null)
					{

						String javascript = (theBatch.getJavascript() != null) ? theBatch
								.getJavascript()
								: "oblatro.grid.processRecords()";
						DojoButton addButton = new DojoButton(Localization
								.getGTPString(this.language, theBatch
										.getLocalizationKey()));
						addButton.addAttribute("onClick", javascript);
						actions.addElement(addButton);
					}
					else
					{
						topForm = new Form(TOP_FORM);
						topForm.addElement(topTable);
					}
					// Every permitted batch adds its div to the action row, including a batch that
					// matched none of the button branches.
					actionRow.addElement(actions);
				}
			}

			// The form always wraps the list table followed by a table holding the action row.
			topForm = new Form(TOP_FORM);
			topForm.addElement(topTable).addElement(
					new Table().addElement(actionRow));
		}
		else
		{
			topForm = new Form(TOP_FORM);
			topForm.addElement(topTable);
		}

		return topForm.toString();
	}

	/**
	 * Methods which builds the list view in HTML.
	 * 
	 * @return the view returned as an element container.
	 */
	@Override
	public Object visit(final ListDef node)
	{
		// Profiler
		final Profiler profiler = Profiler.inst();
		// Profiling spans the whole page build and is stopped, printed and released just before
		// the container is returned.
		profiler.start(getClass(), "ViewerHTMLGroups");

		ElementContainer root = new ElementContainer();

		Script script = new Script().setType(JAVA_SCRIPT);
		script.removeAttribute("language");

		// Exposes the context and servlet paths as global JavaScript variables for the client
		// scripts that follow.
		script.addElement("var contextPath = '"
				+ EngineContext.getContextPath() + "';");
		script.addElement("var servletPath = '"
				+ EngineContext.getServletPath() + "';");

		root.addElement(script);

		Script script21 = new Script().setType(JAVA_SCRIPT).setSrc(
				URLAliasesResourceProvider
						.getWebSource("/content/OLD/javascript/com_functions.js"));
		// The language attribute is removed from each script tag so that only the type attribute
		// is emitted.
		script21.removeAttribute("language");
		root.addElement(script21);

		Script script3 = new Script().setType(JAVA_SCRIPT).setSrc(
				URLAliasesResourceProvider.getWebSource(
						URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL,
						this.language));
		script3.removeAttribute("language");
		root.addElement(script3);

		Script script13 = new Script().setType(JAVA_SCRIPT).setSrc(
				URLAliasesResourceProvider
						.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_DATE_URL));
		script13.removeAttribute("language");
		root.addElement(script13);

		Script script14 = new Script().setType(JAVA_SCRIPT).setSrc(
				URLAliasesResourceProvider
						.getWebSource("/content/OLD/javascript/com_currency.js"));
		script14.removeAttribute("language");
		root.addElement(script14);

		Script script12 = new Script().setType(JAVA_SCRIPT).setSrc(
				URLAliasesResourceProvider
						.getWebSource("/content/OLD/javascript/com_amount.js"));
		script12.removeAttribute("language");
		root.addElement(script12);

		// fncSortList and fncPageList write into the order_col, order_type and page hidden inputs
		// that createSearchForm adds to TransactionSearchForm, then submit that form.
		Script script71 = new Script()
				.setType(JAVA_SCRIPT)
				.addElement(" function fncSortList(strOrderCol, strOrderType) {")
				.addElement(
						"  document.TransactionSearchForm.elements['order_col'].value = strOrderCol;")
				.addElement(
						"  document.TransactionSearchForm.elements['order_type'].value = strOrderType;")
				.addElement(
						"  document.TransactionSearchForm.submit(); }");
		script71.removeAttribute("language");
		root.addElement(script71);

		Script script81 = new Script().setType(JAVA_SCRIPT)
				.addElement(" function fncPageList(strPageOffset) {")
				.addElement(
						"  document.TransactionSearchForm.elements['page'].value = strPageOffset;")
				.addElement(
						"  document.TransactionSearchForm.submit(); }");
		script81.removeAttribute("language");
		root.addElement(script81);

		Iterator ite = null;
		/** Creating the tool tips template */
		StringBuilder tooltipTemplate = new StringBuilder();
		// Running position in the arrCell array across all batch parameters, so the entries are
		// numbered without gaps.
		int index = 0;
		StringBuilder updatedFields = new StringBuilder();

		updatedFields.append("var arrCell = new Array();");

		String key;
		Parameter par;
		// Each batch parameter renders once under the TOOLTIP_TEMPLATE group id into the template.
		// Each of its node parameters with a non-empty column name is then registered; column
		// names a and b produce arrCell[0]='a'; and arrCell[1]='b';.
		ite = this.listDef.getParameters().keySet().iterator();
		while (ite.hasNext())
		{
			key = (String) ite.next();
			par = (Parameter) this.listDef.getParameters().get(key);

			if (par.isBatchParameter())
			{
				par.setGroupId(TOOLTIP_TEMPLATE);
				tooltipTemplate.append((String) par.accept(this));
				Iterator iterator = par.getNodeParameters().values().iterator();
				while (iterator.hasNext())
				{
					Parameter param = (Parameter) iterator.next();

					// Don't take empty parameters
					if (!EMPTY_STRING.equals(param.getColumnName()))
					{
						updatedFields.append("arrCell[").append(index).append(
						"]").append("='").append(param.getColumnName())
								.append("';\n");

						index++;
					}
				}
			}
		}

		// The hidden template div holds fields named with the groupId suffix. The tooltip scripts
		// called from the checkboxes receive the group id and arrCell.
		Div aDiv = new Div();
		aDiv.setID("tooltip_template");
		aDiv.setClass("tooltip");
		aDiv.addElement(tooltipTemplate.toString());

		root.addElement(aDiv);

		root.addElement(new Script().setType(JAVA_SCRIPT).addElement(
				updatedFields.toString()));

		// Date and range inputs built in visit(Parameter) call fncCheckRangeDate on blur. A valid
		// date is reformatted; an invalid one is cleared and the field is focused again.
		root
				.addElement(new Script()
						.setType(JAVA_SCRIPT)
						.addElement(
								"function fncCheckRangeDate(theObj) {")
						.addElement(
								"  if (fncCheckValidDate(theObj.value)) {theObj.value = fncFormatDate(theObj.value,'');}")
						.addElement("  else {theObj.value = '';theObj.focus();} }"));

		root.addElement(new Script().setType(JAVA_SCRIPT).addElement(
				" function fncSortList(strOrderCol, strOrderType) {").addElement(
				"  document.TransactionSearchForm.elements['order_col'].value = strOrderCol;").addElement(
				"  document.TransactionSearchForm.elements['order_type'].value = strOrderType;").addElement(
				"  document.TransactionSearchForm.submit(); }"));

		root.addElement(new Script().setType(JAVA_SCRIPT).addElement(
				" function fncPageList(strPageOffset) {").addElement(
				"  document.TransactionSearchForm.elements['page'].value = strPageOffset;").addElement(
				"  document.TransactionSearchForm.submit(); }"));

		// The list description is shown as bold encoded text between paragraphs when it is set.
		if (this.listDef.getDescription() != null)
		{
			root.addElement(new BR()).addElement(new P()).addElement(
					new B(SecurityUtils.encodeHTML(this.listDef
							.getDescription()))).addElement(new P());
		}

		// Batch results are shown only for permitted batches and only when listKeys holds selected
		// keys. Submit and delete show messages, while print renders through the PRINT viewer.
		if (this.listDef.hasBatches())
		{
			ite = this.listDef.getBatches().iterator();
			while (ite.hasNext())
			{
				Batch theBatch = (Batch) ite.next();
				if (theBatch.hasPermission())
				{
					/**
					 * The list key container is empty when no checkbox was
					 * ticked, so batch results are only shown when it has
					 * content.
					 */
					if (this.listDef.listKeys != null
							&& !"".equals(this.listDef.listKeys))
					{
						if (theBatch.getType().equals("submit"))
						{
							severalSubmitActionResult(this.runData, root);
						}
						else if (theBatch.getType().equals("delete"))
						{
							severalDeleteActionResult(root);

						}
						else if (theBatch.getType().equals("print"))
						{
							// The print viewer receives listDef as both model and definition and
							// writes to the output stream; its return value is not used.
							Viewer viewer = ViewerFactory.newViewer("PRINT");
							viewer.transform(this.runData, this.listDef,
									this.listDef, outputStream);
						}
					}
				}
			}
		}

		/** Construction of the View line by line */
		ite = node.iterator();
		// Each top-level child, such as the search form and the list, is followed by an empty
		// paragraph.
		while (ite.hasNext())
		{

			root.addElement((String) ((ProcessorNode) ite.next()).accept(this))
					.addElement(new P());
		}

		// An optional list message is shown encoded after the list body.
		if (this.listDef.getMessage() != null)
		{
			root.addElement(new BR()).addElement(new P()).addElement(
					SecurityUtils.encodeHTML(this.listDef.getMessage()))
					.addElement(new P());
		}

		Utils.expireList(this.runData);

		// With batches, a hidden RealForm posts back to the current screen. It carries batch
		// parameters, the initial search values and the sort and page state.
		if (this.listDef.hasBatches())
		{
			/** Adding submit stuff */
			RelativeURI duriRealForm = new RelativeURI(EngineContext
					.getServerData());
			duriRealForm.setScreen(this.runData.getScreen());

			ParameterParser params = this.runData.getParameters();
			Form submitForm = new Form("RealForm");

			// Tracks names already emitted across all batches, so the first batch that supplies a
			// name wins and later duplicates are dropped.
			HashSet parameters = new HashSet();
			ite = this.listDef.getBatches().iterator();
			Iterator iter;
			while (ite.hasNext())
			{
				Batch theBatch = (Batch) ite.next();
				if (theBatch.hasPermission()
						&& theBatch.getParameters() != null)
				{
					// Submit, delete and init batch parameters go into the form's action URL. The
					// name comes from the technical resource of the parameter name, and the value
					// from its binding code or, failing that, its business code.
					if (theBatch.getType().equals("submit")
							|| theBatch.getType().equals("delete")
							|| theBatch.getType().equals("init"))
					{
						iter = theBatch.getParameters().values().iterator();
						key = null;
						URLParameter param = null;
						String paramName = null;
						String paramValue = null;

						while (iter.hasNext())
						{
							param = (URLParameter) iter.next();

							if (param.getBindingCode() != null)
							{
								paramName = TechnicalResourceProvider
										.getTechnicalResource(param.getName());
								paramValue = BindingCodesResourceProvider
										.getBindingCodeResource(param
												.getBindingCode());

								if (!parameters.contains(paramName))
								{
									duriRealForm.addQueryData(paramName,
											paramValue);
									parameters.add(paramName);
								}
							}
							else if (param.getBusinessCode() != null)
							{
								paramName = TechnicalResourceProvider
										.getTechnicalResource(param.getName());
								paramValue = BusinessCodesResourceProvider
										.getValueOfBusinessCode(param
												.getBusinessCode());

								if (!parameters.contains(paramName))
								{
									duriRealForm.addQueryData(paramName,
											paramValue);
									parameters.add(paramName);
								}
							}
						}
					}
					else if (theBatch.getType().equals("print"))
					{
						/** binding and method parameters of the current screen */
						GTPScreen gtpScreen = GTPRequestActionBinder
								.getGTPScreen(this.runData.getScreen());
						java.util.List parametersVector = new ArrayList();

						parametersVector.addAll(gtpScreen.getBindingParameters());
						parametersVector.addAll(gtpScreen.getMethodParameters());
						iter = parametersVector.iterator();

						String value = null;

						while (iter.hasNext())
						{
							key = (String) iter.next();
							value = params.getString(key);

							/** Only defined values are added */
							if (value != null && !EMPTY_STRING.equals(value)
									&& !"-".equals(value))
							{
								if (!parameters.contains(key))
								{
									submitForm.addElement(new Input().setType(
											HIDDEN).setName(
											SecurityUtils.encodeHTML(key))
											.setValue(
													SecurityUtils
															.encodeHTML(value)));

									parameters.add(key);
								}
							}
						}
					}
					else
					{
						/** adding extra parameters */
						if (theBatch.getParameters() != null)
						{
							// Other batch types add each parameter as a hidden input.
							// Deduplication here uses the map key, while the input is named after
							// the technical resource name.
							iter = theBatch.getParameters().keySet().iterator();
							while (iter.hasNext())
							{
								key = (String) iter.next();
								URLParameter param = (URLParameter) theBatch
										.getParameters().get(key);

								String paramName = null;
								String paramValue = null;

								if (param.getBindingCode() != null)
								{
									paramName = TechnicalResourceProvider
											.getTechnicalResource(param.getName());
									paramValue = BindingCodesResourceProvider
											.getBindingCodeResource(param
													.getBindingCode());
								}
								else if (param.getBusinessCode() != null)
								{
									paramName = TechnicalResourceProvider
											.getTechnicalResource(param.getName());
									paramValue = BusinessCodesResourceProvider
											.getValueOfBusinessCode(param
													.getBusinessCode());
								}

								if (!parameters.contains(key))
								{
									submitForm.addElement(new Input().setType(
											HIDDEN).setName(
											SecurityUtils.encodeHTML(paramName))
											.setValue(
													SecurityUtils
															.encodeHTML(paramValue)));

									parameters.add(key);
								}
							}
						}
					}
				}
			}

			submitForm.addAttribute("action", duriRealForm.toString());

			// hiddenParameters holds the initial value of each search field collected by the
			// parameter visitors. list_keys starts empty.
			submitForm.addElement(this.hiddenParameters).addElement(
					new Input().setType(HIDDEN).setName("list_keys").setValue(
							EMPTY_STRING));

			// The current sort column and direction are echoed back encoded, and page starts empty
			// as in the search form.
			String orderCol = params.getString("order_col");
			String orderType = params.getString("order_type");

			submitForm.addElement(new Input().setType(HIDDEN).setName(
					"order_col").setValue(
					orderCol != null ? SecurityUtils.encodeHTML(orderCol)
							: EMPTY_STRING));

			submitForm.addElement(new Input().setType(HIDDEN).setName(
					"order_type").setValue(
					orderType != null ? SecurityUtils.encodeHTML(orderType)
							: EMPTY_STRING));

			submitForm.addElement(new Input().setType(HIDDEN).setName("page")
					.setValue(EMPTY_STRING));

			root.addElement(submitForm);
		}

		// Stop profiler and return the view
		profiler.stop(getClass(), "ViewerHTMLGroups");
		profiler.print(getClass(), "ViewerHTMLGroups", "HTML Groups viewer");
		profiler.release(getClass(), "ViewerHTMLGroups");
		return root;
	}

	@Override
	public Object visit(final Parameter node)
	{
		// Hidden parameters render as an empty string, and batch parameters render as a span from
		// createFormElement. Every other parameter becomes a labelled row whose initial value is
		// also copied into hiddenParameters.
		if (node.isHidden())
		{
			return "";
		}
		else
		{
			TR parameter = new TR();
			if (!node.isBatchParameter())
			{
				parameter
						.addElement(new TD()
								.addElement(SecurityUtils.encodeHTML(node
										.getLocalizedName(this.language))
										+ ":" + SPACE));

				TextBox input = new TextBox(SecurityUtils.encodeHTML(node
						.getName()));
				input.setSize(node.getSize());
				input.setValue(SecurityUtils.encodeHTML(node.getValue()));
				// A max length of -1 means no limit, so the attribute is set only for other
				// values.
				if (node.getMaxLength() != -1)
				{
					input.setMaxlength(node.getMaxLength());
				}

				// Build a hidden field in order to store initial parameter
				TextBox hiddenInput = new TextBox(input.getAttribute("name"));
				hiddenInput.setType(HIDDEN);
				hiddenInput.setValue(input.getAttribute("value"));
				this.hiddenParameters.addElement(hiddenInput);

				// Type names are compared ignoring case, and any type not matched below falls
				// through to the popup or plain input branches.
				if (node.getType().equalsIgnoreCase("Date"))
				{
					/** adding a small test to check the format is a valid date */
					input.setOnBlur("fncCheckRangeDate(this);");
					parameter.addElement(new TD().addElement(input));
				}
				else if (node.getType().equalsIgnoreCase("Range"))
				{
					/** adding a small test to check the format is a valid date */
					input.setOnBlur("fncCheckRangeDate(this);");

					// A range parameter must be a RangeParameter. Its second input is named after
					// the parameter with 2 appended, so issue_date pairs with issue_date2, and it
					// gets its own hidden copy.
					TextBox input21 = new TextBox(SecurityUtils
							.encodeHTML(node.getName())
							+ '2');
					input21.setSize(node.getSize());
					input21.setValue(SecurityUtils
							.encodeHTML(((RangeParameter) node).getValue2()));

					if (node.getMaxLength() != -1)
					{
						input21.setMaxlength(node.getMaxLength());
					}

					// Build a hidden field in order to store initial parameter
					TextBox hiddenInput2 = new TextBox(input21
							.getAttribute("name"));
					hiddenInput2.setType(HIDDEN);
					hiddenInput2.setValue(input21.getAttribute("value"));
					this.hiddenParameters.addElement(hiddenInput2);

					input21.setOnBlur("fncCheckRangeDate(this);");

					parameter
							.addElement(new TD()
									.addElement(
											new TT()
													.addElement(
															Localization
																	.getGTPString(
																			this.language,
																			"DATEFROM")
																	+ ' ')
													.addElement(input)
													.addElement(
															' '
																	+ Localization
																			.getGTPString(
																					this.language,
																					"DATETO")
																	+ ' ')
													.addElement(input21)));
				}
				else if (node.getType().equalsIgnoreCase("Amount"))
				{
					/**
					 * adding a small test to check the format is a valid
					 * amount
					 */
					input
							.setOnBlur("fncFormatAmount(this,fncGetCurrencyDecNo('"
									+ ConvertTools.filterString(this.listDef
											.getCompany().getBase_cur_code())
									+ "'));");

					TextBox curInput = new TextBox(SecurityUtils
							.encodeHTML(node.getName())
							+ "_cur");
					curInput.setSize(3);
					curInput.setMaxlength(3);

					curInput.setValue(SecurityUtils
							.encodeHTML(((AmountParameter) node).getCurrency()));

					// Build a hidden field in order to store initial parameter
					TextBox curInputHidden = new TextBox(curInput
							.getAttribute("name"));
					curInputHidden.setType(HIDDEN);
					curInputHidden.setValue(curInput.getAttribute("value"));

					this.hiddenParameters.addElement(curInputHidden);

					parameter.addElement(new TD().addElement(curInput)
							.addElement(input));
				}
				// Display a popup
				else if (node.getUrl() != null)
				{
					// A parameter with a URL gets a search icon link that runs that URL as
					// JavaScript.
					parameter
							.addElement(new TD()
									.addElement(input)
									.addElement(SPACE)
									.addElement(
											new A()
													.setHref(
															"javascript:"
																	+ node
																			.getUrl())
													.addElement(
															new IMG(
																	ImageResourceProvider
																			.getImage("SEARCH"))
																	.setBorder(0))));
				}
				else
				{
					parameter.addElement(new TD().addElement(input));
				}
			}
			else
			{
				return createFormElement(node).toString();
			}

			return parameter.toString();
		}
	}

	/**
	 * Display an input field with fixed values
	 */
	@Override
	public Object visit(final ParameterExport node)
	{
		// Choosing a format other than this viewer's type or html, ignoring case, renders the list
		// through that format's viewer straight into the HTTP response as a download. The selector
		// row below is still built afterwards.
		if (!node.getValue().equalsIgnoreCase(TYPE)
				&& !node.getValue().equalsIgnoreCase("html"))
		{
			Viewer viewer = ViewerFactory.newViewer(node.getValue());
			HttpServletResponse response = this.runData.getResponse();
			response.setContentType("application/octet-stream");
			String fileName = this.runData.getRequest().getParameter("filename");
			if (fileName != null)
			{
				// The request's filename parameter is filtered by toHeaderFileName before it is
				// placed inside the quoted Content-Disposition value.
				this.runData.getResponse().setHeader("Content-Disposition",
						"attachment;filename=\"" + toHeaderFileName(fileName)
								+ "\"");
			}
			else
			{
				response.setHeader("Content-disposition", "attachment;");
			}

			response.setHeader("Accept-Ranges", "bytes");
			// The response is declared direct before writing, and the output stream is taken from
			// the response only when transform received none.
			this.runData.declareDirectResponse();
			if (this.outputStream == null)
			{
				try
				{
					outputStream = this.runData.getResponse().getOutputStream();
				}
				catch (IOException e)
				{
					LOG.error("Couldn't get output stream.", e );
					throw new RuntimeException(e.toString());
				}
			}
			// Generates the document
			viewer.transform(this.runData, this.listDef, this.listDef,
					outputStream);
		}

		Select selectOutput = new Select();

		selectOutput.setName(SecurityUtils.encodeHTML(node.getName()));

		for (int i = 0; i < node.getAllowedValues().length; i++)
		{
			selectOutput
					.addElement(new Option(SecurityUtils.encodeHTML(node
							.getAllowedValues()[i]))
							.setSelected(i == node.getChoosenValue())
							.addElement(
									Localization.getDecode(this.language,
											BusinessCodesResourceProvider
													.getCode(node
															.getColumnName()),
											node.getAllowedValues()[i])));
		}

		// The chosen value is mirrored into hiddenParameters, so getChoosenValue must be a valid
		// index into getAllowedValues.
		this.hiddenParameters.addElement(new Input().setName(
				SecurityUtils.encodeHTML(node.getName())).setValue(
				SecurityUtils.encodeHTML(node.getAllowedValues()[node
						.getChoosenValue()])).setType(HIDDEN));

		StringBuilder javaScriptCmd = new StringBuilder();

		// On change, the script reads the selected format. For any value other than screen, it
		// points TransactionSearchForm at the current screen with filename set to the node's file
		// name plus the format; file name list with format csv gives ?filename=list.csv.
		javaScriptCmd
				.append(
						"var strCurrentFormat = document.TransactionSearchForm.")
				.append(SecurityUtils.encodeHTML(node.getName()))
				.append(
						".options[document.TransactionSearchForm.").append(
						SecurityUtils.encodeHTML(node.getName())).append(
						".selectedIndex].value; ");
		javaScriptCmd.append(" if (strCurrentFormat != '").append("screen")
				.append("') ").append(
						"{document.TransactionSearchForm.action = '").append(
						new TurbineURI(EngineContext.getServerData(),
								this.runData.getScreen()).getRelativeLink())
				.append("?filename=").append(node.getFileName()).append(
						".' + strCurrentFormat;}");

		selectOutput.setOnChange(javaScriptCmd.toString());

		return new TR().addElement(
				new TD().addElement(SecurityUtils.encodeHTML(node
						.getLocalizedName(this.language))
						+ ":" + SPACE)).addElement(new TD().addElement(selectOutput)).toString();
	}

	@Override
	public Object visit(final PopupAction node)
	{
		return null;
	}

	@Override
	public Object visit(final ProcessorNode node)
	{
		// Fallback for node types with no dedicated overload; it logs a warning and renders
		// nothing.
		LOG.warn("[ViewerHTMLGroups] Passing through visit(ProcessorNode node)");
		return null;
	}

	/**
	 * Define a record
	 */
	@Override
	public Object visit(final Record node)
	{
		// modulo 1 gives the odd colour and flips to 0, and the next record gets the even colour.
		// Group starts and aggregate blocks reset modulo to 1.
		String color = this.modulo == 0 ? COLOR_EVEN_BG : COLOR_ODD_BG;

		if (this.modulo == 0)
		{
			this.modulo = 1;
		}
		else
		{
			this.modulo = 0;
		}

		TR recordTr = new TR();
		recordTr.setBgColor(color);

		Iterator ite = node.iterator();
		while (ite.hasNext())
		{
			// Each cell takes the record's group id before rendering. The counter advances only
			// after all cells are built, so the first record's cells use counter 0 in their ids.
			ProcessorNode aNode = (ProcessorNode) ite.next();
			aNode.setGroupId(node.getGroupId());
			recordTr.addElement((String) aNode.accept(this));
		}

		// record grouping
		this.counter = this.counter + 1;
		return recordTr.toString();
	}

	/**
	 * The Form which contains the search fields
	 */
	@Override
	public Object visit(final SearchParameters node)
	{
		// The search table always starts with a spacer row, so an empty parameter set still yields
		// a form that holds only the hidden fields.
		Table searchTable = new Table().setCellSpacing(ZERO_STRING).setCellPadding(
				ZERO_STRING).setBorder(ZERO_STRING).addElement(
				new TR().addElement(new TD().addElement(SPACE)));

		if (node.size() > 0)
		{
			if (this.listDef.additionalHelp != null)
			{
				searchTable.addElement(
						new TR().addElement(
								new TD().setColSpan(2).addElement(
										new Div().addElement(Localization
												.getGTPString(this.language,
														this.listDef.additionalHelp))))).addElement(new TR().addElement(new TD().addElement("&nbsp;")));
			}

			// The usage hint is shown unless the lists.show.hint property is false, which is also
			// the default when the property is missing.
			boolean propertyHint = JetspeedResources.getBoolean(
					"lists.show.hint", true);

			if (propertyHint)
			{
				searchTable
						.addElement(
								new TR().addElement(
										new TD().setColSpan(2).addElement(
												new P().addElement(
														Localization.getGTPString(
																this.language,
																"LIST_HELP_SDATA"))
														.setStyle(FONT_SIZE))))
						.addElement(
								new TR().addElement(
										new TD().addElement(SPACE)));
			}

			Iterator ite = node.iterator();
			while (ite.hasNext())
			{
				searchTable
						.addElement((String) ((ProcessorNode) ite.next())
								.accept(this));
			}
		}

		// The search button is added only when there is at least one parameter.
		if (node.size() != 0)
		{
			searchTable
					.addElement(new TR()
							.addElement(new TD().addElement(SPACE)))
					.addElement(
							new TR()
									.addElement(
											new TD()
													.setColSpan(2)
													.addElement(
															new Input()
																	.setName(
																			"SUBMIT")
																	.setType(
																			"SUBMIT")
																	.setValue(
																			Localization
																					.getGTPString(
																							this.language,
																							"ACTION_USER_SEARCH")))));
		}

		return createSearchForm(searchTable).toString();
	}

	@Override
	public Object visit(final SearchPopupParameter node)
	{
		String subType = node.getSubType();

		// Builds an onclick call of the shape fncSearchPopup('subtype', 'TransactionSearchForm',
		// "['name']");return false; where the double quotes are HTML-encoded because the call sits
		// inside an attribute.
		String functionCall = "fncSearchPopup('"
				+ ConvertTools.filterString(subType)
				+ "', 'TransactionSearchForm', "
				+ SecurityUtils.encodeHTML("\"")
				+ "['"
				+ ConvertTools.filterString(node.getName())
				+ "']"
				+ SecurityUtils.encodeHTML("\"") + ");return false;";

		TextBox input = new TextBox(SecurityUtils.encodeHTML(node.getName()));

		input.setSize(node.getSize());
		// The maximum length is set to the same value as the display size.
		input.setMaxlength(node.getSize());
		input.setValue(SecurityUtils.encodeHTML(node.getValue()));

		String alternateText = null;

		// Only the beneficiary, bank, account and currency subtypes get a tooltip; any other
		// subtype leaves the image title null.
		if ("beneficiary".equals(subType))
		{
			alternateText = Localization.getGTPString(this.language,
					"XSL_ALT_BENEFICIARY");
		}
		else if ("bank".equals(subType))
		{
			alternateText = Localization.getGTPString(this.language,
					"XSL_ALT_BANK");
		}
		else if ("account".equals(subType))
		{
			alternateText = Localization.getGTPString(this.language,
					"XSL_ALT_ACCOUNT");
		}
		else if ("currency".equals(subType))
		{
			alternateText = Localization.getGTPString(this.language,
					"XSL_ALT_CURRENCY");
		}

		String path = EngineContext.getContextPath();
		// A root context path of / is treated as empty so that the image path becomes
		// /content/images/search.png and not //content/images/search.png.
		if ("/".equals(path))
			path = "";

		A searchAnchor = new A();
		searchAnchor.addAttribute("onclick", functionCall);
		// The href is void and the onclick handler returns false, so only the popup call runs when
		// the icon is clicked.
		searchAnchor.setHref("javascript:void(0)").addElement(
				new IMG().setBorder(0).setSrc(
						path + "/content/images/search.png").setTitle(
						alternateText));

		return new TR().addElement(
				new TD().addElement(SecurityUtils.encodeHTML(node
						.getLocalizedName(this.language))
						+ ":" + SPACE)).addElement(
						new TD().addElement(input).addElement(SPACE)
								.addElement(searchAnchor)).toString();
	}

	@Override
	public Object visit(final UsersAction node)
	{
		Element insideAnchor = new IMG(ImageResourceProvider
				.getImage("USERS_BUTTON")).setBorder(0).setTitle(
				Localization.getGTPString(this.language, node.getAlt()));

		/**
		 * Building the parameters for the hyper link from the parameters set
		 * on the ACTION in the XSL
		 */
		Map nodeParameters = node.getParameters();

		// The transaction type is decoded against code table N002 when present and non-empty;
		// otherwise an empty label is passed to the dialog.
		final String typeOfTnx = ((nodeParameters.get("tnxtype") != null) && !nodeParameters.get("tnxtype").equals("")) ? Localization
				.getDecode(this.language, "N002",
						ConvertTools.filterString((String) nodeParameters
								.get("tnxtype")))
				: "";

		// function call parameters
		final String parameterSet = "{refId:'"
				+ ConvertTools.filterString(String.valueOf(nodeParameters.get("referenceid"))) + "', tnxId:'"
				+ ConvertTools.filterString(String.valueOf(nodeParameters.get("tnxid"))) + "', tnxType:'" + typeOfTnx
				+ "'}";

		StringBuilder href = new StringBuilder();
		href
				.append("javascript:oblatro.showTransactionUsersDialog("
						+ parameterSet
						+ ",'"
						+ ConvertTools.filterString((String) nodeParameters
								.get("productcode")) + "','"
						+ Localization.getGTPString(this.language, "USERS")
						+ "');");

		A link = new A();
		link.setHref(href.toString()).addElement(insideAnchor).toString();
		// The id uses the same _details_link suffix as the details action.
		link.setID(ConvertTools.filterString((String) nodeParameters
				.get("referenceid"))
				+ "_details_link");
		return link.toString();
		
	}

	/**
	 * Create a checkbox.
	 */
	private Element createCheckbox(final String ref_id, final String tnx_id,
			final String product_code, final int theGroupId,
			final boolean checked)
	{
		// The checkbox name is built from ref id, tnx id, product code and group id, in that
		// order, through URLListKeys and then HTML-encoded.
		ArrayList keys = new ArrayList();
		keys.add(ref_id);
		keys.add(tnx_id);
		keys.add(product_code);
		keys.add(theGroupId + "");

		String checkBoxName = SecurityUtils.encodeHTML(URLListKeys
				.buildReference(keys));

		TextBox input = new TextBox(checkBoxName);
		input.setType("dijit.form.CheckBox");
		input.setChecked(checked);

		ElementContainer elt = new ElementContainer();

		Iterator ite = this.listDef.getParameters().keySet().iterator();

		String key;
		Parameter parameter;
		while (ite.hasNext())
		{
			key = (String) ite.next();
			parameter = (Parameter) this.listDef.getParameters().get(key);

			if (parameter.isBatchParameter())
			{
				elt.addElement((String) parameter.accept(this));
			}
		}
		// The click handler passes the group id so that the tooltip and folder amount scripts
		// update the group that holds this record.
		input
				.addAttribute(
						"onclick",
						"fncCheckSelectAll(this);fncDisplayToolTip("
								+ theGroupId
								+ ", arrCell),fncComputeFolderAmount("
								+ theGroupId + ")");

		return input;
		
	}

	/**
	 * Keeps only the characters of a file name that may appear inside the
	 * quoted filename of a Content-Disposition header.
	 */
	private static String toHeaderFileName(final String fileName)
	{
		// Keeps characters at or above 0x20 except DEL, double quote and backslash, so control
		// characters such as CR and LF are removed; for example, a"b\c.csv becomes abc.csv.
		StringBuilder result = new StringBuilder(fileName.length());
		for (int i = 0; i < fileName.length(); i++)
		{
			char c = fileName.charAt(i);
			if (c >= 0x20 && c != 0x7F && c != '"' && c != '\\')
			{
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Create a common name
	 */
	private String createCommonName(final String fieldName)
	{
		// Any name containing amount or amt maps to amt, and this check comes before cur_code. So
		// tnx_amt gives amt, amt_cur_code gives amt, tnx_cur_code gives cur_code, and ref_id stays
		// ref_id.
		if (fieldName.indexOf("amount") == -1 && fieldName.indexOf("amt") == -1)
		{
			if (fieldName.indexOf("cur_code") != -1)
			{
				return "cur_code";
			}

			return fieldName;
		}

		return "amt";
	}

	/**
	 * Create a table containing the equivalent of 1 base currency in each currency
	 */
	private Table createCurrenciesTable()
	{
		// A header row shows the currency code title and the base currency name. Each entry of
		// equivalentRates then adds a row with the currency name and its rate, right-aligned, with
		// rows alternating from the even colour.
		Table currenciesTable = new Table();
		currenciesTable.setBgColor(COLOR_BORDER).setCellPadding("3")
				.setCellSpacing("1").setBorder(ZERO_STRING).setClass("LIST");
		currenciesTable.setWidth("40%").setAlign("left");

		try
		{
			String companyCurrency = CurrencyData.getCurrency(
					this.listDef.getCompany().getBase_cur_code()).getName()
					.getStringValue();

			currenciesTable
					.addElement(
							new TR()
									.addElement(
											new TD()
													.addElement(
															Localization
																	.getGTPString(
																			this.language,
																			"CURCODE"))
													.setAlign(CENTER)
													.setStyle(
															CURRENCIES_FONT_SIZE))
									.addElement(
											new TD()
													.addElement(
															Localization
																	.getGTPString(
																			this.language,
																			"IN")
																	+ ' '
																	+ companyCurrency)
													.setAlign(CENTER)
													.setStyle(
															CURRENCIES_FONT_SIZE))
									.setBgColor(COLOR_LIST_TITLE_BG));

			String key;
			String currencyName;
			boolean isOdd = false;

			Iterator ite = this.listDef.equivalentRates.keySet().iterator();
			while (ite.hasNext())
			{
				key = (String) ite.next();

				currencyName = CurrencyData.getCurrency(key).getName()
						.getStringValue();

				currenciesTable
						.addElement(
								new TR()
										.addElement(
												new TD()
														.addElement(currencyName)
														.setStyle(
																CURRENCIES_FONT_SIZE))
										.addElement(
												new TD()
														.addElement(
																(String) this.listDef.equivalentRates
																		.get(key))
														.setAlign("right").setStyle(
																CURRENCIES_FONT_SIZE))
										.setAlign(CENTER)
										.setBgColor(
												isOdd ? COLOR_ODD_BG
														: COLOR_EVEN_BG));

				isOdd = !isOdd;
			}
		}
		catch (UnknownCurrencyException e)
		{
			LOG.error("Can't ouput currencies rates.", e );
			throw new RuntimeException(
					"Can't ouput currencies rates. "
							+ e.toString());
		}

		return currenciesTable;
	}

	/**
	 * Create the form of the front page of the interactive list & the interactive folder
	 */
	private Element createFormElement(final Parameter node)
	{
		// The field name is commonName_groupId. For tnx_amt, group 4 gives amt_4, and the tooltip
		// template gives amt_groupId.
		String nodeGroupId = node.getGroupId() == TOOLTIP_TEMPLATE ? TOOLTIP_TEMPLATE_FLAG
				: String.valueOf(node.getGroupId());
		String name = createCommonName(node.getName()) + "_" + nodeGroupId;

		new ConcreteElement();
		Span aSpan = new Span();

		// Input parameters get a text box under that name. All other parameters get an empty bold
		// element with that id, whose content page scripts can fill in.
		if (node.isInput())
		{
			Input input = new Input().setName(SecurityUtils.encodeHTML(name))
					.setSize(node.getSize()).setValue(
							SecurityUtils.encodeHTML(node.getValue()));
			if (node.isReadonly())
			{
				// Read-only inputs lose focus as soon as they gain it, so the user cannot type
				// into them.
				input.setOnFocus("this.blur();");
			}

			aSpan.addElement("&nbsp;"
					+ Localization.getGTPString(this.language, node
							.getLocalizationkey())
					+ "&nbsp;"
					+ ":"
					+ "&nbsp;" + input.toString());
		}
		else
		{
			aSpan.addElement("&nbsp;"
					+ Localization.getGTPString(this.language, node
							.getLocalizationkey())
					+ "&nbsp;" + ":" + "&nbsp;").addElement(
					new B().setID(name));
		}

		/** Display a popup */
		if (node.getUrl() != null)
		{
			aSpan.addElement("&nbsp;").addElement(
					new A().setHref("javascript:" + node.getUrl())
							.addElement(
									new IMG(ImageResourceProvider
											.getImage("SEARCH")).setBorder(0)));

		}
		else if (!node.getOrderedNodeParameters().isEmpty())
		{
			// The first ordered entry names the function, taking its value when its column name is
			// empty and its key otherwise. Later entries add quoted arguments, and the field name
			// closes the call: entries f (value fncPick) and k1 give fncPick('k1',"['amt_4']")
			// before filtering.
			StringBuilder buffer = new StringBuilder();
			String key;
			boolean isFirstIter = true;
			Parameter par;

			Iterator ite = node.getOrderedNodeParameters().iterator();

			while (ite.hasNext())
			{
				key = (String) ite.next();
				par = (Parameter) node.getNodeParameters().get(key);

				String argument;
				if (EMPTY_STRING.equals(par.getColumnName()))
				{
					argument = par.getValue();
				}
				else
				{
					argument = key;
				}

				if (isFirstIter)
				{
					buffer.append(argument).append("(");
					isFirstIter = false;
				}
				else
				{
					buffer.append("'").append(
							ConvertTools.filterString(argument)).append("',");
				}
			}

			buffer.append("\"['").append(ConvertTools.filterString(name)).append(
					"']\")");

			aSpan.addElement("&nbsp;").addElement(
					new A().setHref("javascript:" + buffer.toString())
							.addElement(
									new IMG(ImageResourceProvider
											.getImage("SEARCH")).setBorder(0)));

		}

		return aSpan;
	}

	/**
	 * Create a particular page href
	 */
	private A createPageAnchor(final Element content, final String pageOffset)
	{
		// The href has the shape javascript:fncPageList('offset'), and fncPageList stores the
		// offset in the search form's page input and submits it.
		return new A(new StringBuilder("javascript:fncPageList('").append(
				ConvertTools.filterString(pageOffset)).append("')").toString(),
				content);
	}

	/**
	 * Create a navigation system replacing the next, previous, first, last buttons
	 */
	private Element createPageAnchors()
	{
		A pageAnchor;
		A previousAnchor;
		A nextAnchor;

		TR content = new TR();

		// pageOffset is the 1-based index of the first record on the page. Previous appears only
		// past the first page and points one page size back.
		if (this.listDef.pageOffset > 1)
		{
			previousAnchor = createPageAnchor(
					IMG_PREVIOUS_PAGE,
					String.valueOf(this.listDef.pageOffset - this.listDef.pageSize));

			content.addElement(new TD().addElement(previousAnchor));
		}

		int pageOffset;

		if (this.listDef.pageCount > 1)
		{
			// Page i starts at offset i*pageSize+1. The current page is plain text. Links cover
			// the first 10 pages, the last 10 and pages strictly within 10 pages of the current
			// one, with an ellipsis exactly 10 pages away. With 50 pages of 10 at offset 251,
			// pages 11 to 15 and 37 to 40 are omitted.
			for (int i = 0; i < this.listDef.pageCount; i++)
			{
				pageOffset = i * this.listDef.pageSize + 1;

				if (this.listDef.pageOffset == i * this.listDef.pageSize + 1)
				{
					content.addElement(new TD().addElement(String.valueOf(i + 1)));
				}
				else if (
						(this.listDef.pageOffset - 10 * this.listDef.pageSize < pageOffset && pageOffset < this.listDef.pageOffset
							+ 10 * this.listDef.pageSize)
						|| i >= this.listDef.pageCount - 10 || i < 10)
				{
					pageAnchor = createPageAnchor(
							new StringElement(String.valueOf(i + 1)),
							String.valueOf(i * this.listDef.pageSize + 1));
					content.addElement(new TD().addElement(pageAnchor));
				}
				else if (this.listDef.pageOffset - 10 * this.listDef.pageSize == pageOffset)
				{
					content.addElement(new TD().addElement("..."));
				}
				else if (pageOffset == this.listDef.pageOffset + 10
						* this.listDef.pageSize)
				{
					content.addElement(new TD().addElement("..."));
				}
			}
		}

		// The next link appears while 1 plus the rounded page ratio is below pageCount. With size
		// 10 and 5 pages, offset 31 gives 1+3=4 and a link to 41; offset 41 gives 1+4=5 and no
		// link.
		if (1 + (int) (this.listDef.pageOffset / (double) this.listDef.pageSize
				+ 0.5) < this.listDef.pageCount)
		{
			nextAnchor = createPageAnchor(
					IMG_NEXT_PAGE,
					String.valueOf(this.listDef.pageOffset + this.listDef.pageSize));

			content.addElement(new TD().addElement(nextAnchor));
		}

		return content;
	}

	/**
	 * Search form creation. Initialize the form with the name
	 * <code>TransactionSearchForm</code> and action. So you do not have to
	 * specify it in your viewer.
	 * 
	 * @param innerComponent
	 *            a component which will be put inside the form.
	 * @return the created form.
	 */
	private Form createSearchForm(final ConcreteElement innerComponent)
	{
		// The form posts to the current screen and is named TransactionSearchForm, the name the
		// sort, page and export scripts use.
		ParameterParser params = this.runData.getParameters();
		String orderCol = params.getString("order_col");
		String orderType = params.getString("order_type");

		RelativeURI duri = new RelativeURI(EngineContext.getServerData());
		duri.setScreen(this.runData.getScreen());

		Form searchForm = new Form("TransactionSearchForm");
		searchForm.addAttribute("action", duri.toString());
		searchForm.addElement(innerComponent);

		// Get list of Binding and technical params
		GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(this.runData
				.getScreen());

		Div hiddenFields = new Div();

		// Binding and method parameters of the current screen are carried over from the request as
		// hidden fields. Values that are null, empty or a single dash are left out.
		Iterator ite = gtpScreen.getBindingParameters().iterator();
		String key;
		String value;
		while (ite.hasNext())
		{
			key = (String) ite.next();
			value = params.getString(key);
			// Add only defined values
			if (value != null && !EMPTY_STRING.equals(value)
					&& !"-".equals(value))
			{
				hiddenFields.addElement(new Input().setType(HIDDEN).setName(
						SecurityUtils.encodeHTML(key)).setValue(
						SecurityUtils.encodeHTML(value)));
			}
		}

		ite = gtpScreen.getMethodParameters().iterator();
		while (ite.hasNext())
		{
			key = (String) ite.next();
			value = params.getString(key);
			// Add only defined values
			if (value != null && !EMPTY_STRING.equals(value)
					&& !"-".equals(value))
			{
				hiddenFields.addElement(new Input().setType(HIDDEN).setName(
						SecurityUtils.encodeHTML(key)).setValue(
						SecurityUtils.encodeHTML(value)));
			}
		}

		searchForm.addElement(hiddenFields);

		// Sort state is echoed from the request so that a new search keeps the ordering. page
		// starts empty and is filled by fncPageList.
		searchForm
				.addElement(new Input()
						.setType(HIDDEN)
						.setName("order_col")
						.setValue(
								orderCol != null ? SecurityUtils
										.encodeHTML(orderCol) : EMPTY_STRING));

		searchForm
				.addElement(new Input()
						.setType(HIDDEN)
						.setName("order_type")
						.setValue(
								orderType != null ? SecurityUtils
										.encodeHTML(orderType) : EMPTY_STRING));
		// Adds a page parameter
		searchForm.addElement(new Input().setType(HIDDEN).setName("page")
				.setValue(EMPTY_STRING));

		return searchForm;
	}

	/**
	 * Creates a hyperlink to re-order the list.
	 * 
	 * @param menuText
	 *            the label of the link.
	 * @param data
	 *            the current RunData.
	 * @param orderCol
	 *            the order column.
	 * @param orderType
	 *            specifies 'a' for ascending order, 'd' descending order.
	 * @return the hyperlink as an Anchor tag.
	 */
	private A createSortAnchor(final String menuText, final RunData data,
			final String orderCol, final String orderType)
	{
		// menuText and data do not affect the result; the anchor only calls fncSortList with the
		// filtered column and direction.
		return new A(new StringBuilder("javascript:fncSortList('").append(
				ConvertTools.filterString(orderCol)).append("','").append(
				ConvertTools.filterString(orderType)).append("')").toString());
	}

}

/*
 * Renders a report processor tree as HTML for a history-style list by visiting each node and
 * returning its markup, mostly as strings, while visit(ListDef) assembles the whole page into an
 * ElementContainer. transform must run first: it stores the request, user, language, list
 * definition and output stream in fields, resets the column count, titles the icons and dispatches
 * to the model's accept. The visits share state held in fields. Column visits set columnCount and
 * maxWidth, which later size group rows and tables. isFirst, record and groupAggregates are reset
 * per group and filled by the aggregate visits, and modulo alternates record colors.
 * hiddenParameters collects copies of search values for the RealForm built at the end. The inline
 * scripts written by visit(ListDef) drive sorting, paging and export by setting fields of the
 * TransactionSearchForm built in createSearchForm.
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
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.Profiler;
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
import org.apache.ecs.html.Center;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.I;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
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
 * Viewer class to render a ListDef object into HTML.
 * 
 */
public class ViewerHTMLHistory implements Viewer {
  private static final Logger LOG = LoggerFactory.getLogger(ViewerHTMLHistory.class);

	/** The viewer type name. */
	public static final String TYPE = "screenHistory"; //$NON-NLS-1$

	/** The currencies font style. */
	private static final String CURRENCIES_FONT_SIZE = "font-size: 7pt;"; //$NON-NLS-1$

	/** Row background colors for odd and even lines. */
	private static final String COLOR_ODD_BG = ColorResourceProvider.getBackGroundList2();
	/**
	 * The two row colors alternate through the modulo field in visit(Record) and through isOdd in
	 * createCurrenciesTable; a record rendered while modulo is 0 gets COLOR_EVEN_BG.
	 */
	private static final String COLOR_EVEN_BG = ColorResourceProvider.getBackGroundList1();

	/** The color used for borders outlining reports. */
	private static final String COLOR_BORDER = ColorResourceProvider.getBorderList();


	/** The color for the list's title cells. */
	private static final String COLOR_LIST_TITLE_BG = ColorResourceProvider.getRowListTitle();
	/**
	 * Inline-style form of the title color, used on the header row in visit(Columns); the plain
	 * color value is used as bgcolor for the global totals row and the currency table heading.
	 */
	private static final String COLOR_LIST_TITLE_BG_STYLE = "background-color: #" + COLOR_LIST_TITLE_BG + ';';
	/**
	 * Page background used for spacer rows, the page-link and currency rows, and the subtotal row
	 * of a group.
	 */
	private static final String COLOR_BG = ColorResourceProvider.getBackGroundColor();
	
	/** Some miscellaneous constants. */
	private static final String SCREEN = "SCREEN"; //$NON-NLS-1$
	/**
	 * Name and id of the form that wraps the list table in visit(List).
	 */
	private static final String TOP_FORM = "TopForm"; //$NON-NLS-1$
	private static final String CENTER = "center"; //$NON-NLS-1$
	private static final String FONT_SIZE = "font-size: 8pt"; //$NON-NLS-1$
	/**
	 * Non-breaking space entity, written raw; the cell visits also use it as the marker for an
	 * emptied value, so a value equal to it is not encoded.
	 */
	private static final String SPACE = "&nbsp;"; //$NON-NLS-1$
	private static final String ZERO_STRING = "0"; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private static final String POST = "POST"; //$NON-NLS-1$
	private static final String HIDDEN = "hidden"; //$NON-NLS-1$
	private static final String JAVA_SCRIPT = "text/javascript"; //$NON-NLS-1$

	/** Icons for the paging and the sorting of the list */
	private final IMG IMG_PREVIOUS_PAGE = 
		new IMG(ImageResourceProvider.getImage("PREVIOUS_MONTH_IMAGE")).setBorder(0); //$NON-NLS-1$
	/**
	 * These icons are instance fields because transform retitles them on every call in the current
	 * user's language; static icons would be shared by every viewer instance.
	 */
	private final IMG IMG_NEXT_PAGE = 
		new IMG(ImageResourceProvider.getImage("NEXT_MONTH_IMAGE")).setBorder(0); //$NON-NLS-1$

	private final IMG IMG_UP = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0); //$NON-NLS-1$
	private final IMG IMG_DOWN = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0); //$NON-NLS-1$

	/** The Turbine RunData instance. */
	private RunData runData;

	/** The list definition object. */
	private ListDef listDef;

	/** The language. */
	private String language;

	/** The logged in user. */
	private GTPUser user;

	/** The output on which to output. */
	private OutputStream outputStream;

	/** A var used to alternate row backgrounds. */
	private int modulo;

	/** A flag used to determine whether any column has a width set as percent. */
	private boolean maxWidth;

	/** The count of columns. */
	private int columnCount;

	/** A flag used by nodes of processor tree. */
	private boolean isFirst;

	/** The hidden input to copy values in the list creation params. */
	private final ElementContainer hiddenParameters = new ElementContainer();

  /**
	 * A flag to determine if we are already processing one or several groups of
	 * records.
	 */
	private boolean hasGroups = false;

	/** The active record row. */
	private TR record;

	/** If the report has groups then this is where page TOTALS are stored. */
	private TD groupAggregates;

	int count = 0;

	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------

	/** Protected constructor. */
	protected ViewerHTMLHistory() {
		// isFirst starts true so the first aggregate line of the first group carries the subtotal
		// or total label; visit(GroupNode) sets it back to true for each group.
		this.isFirst = true;
	}

	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.viewer.Viewer#getListDef()
	 */
	public ListDef getListDef() {
		return this.listDef;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.viewer.Viewer#getType()
	 */
	public String getType() {
    return TYPE;
  }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.viewer.Viewer#isOutput()
	 */
	public boolean isOutput() {
    return true;
  }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.viewer.Viewer#isPaginal()
	 */
	public boolean isPaginal() {
    // Paging is done by this viewer itself, through the anchors from createPageAnchors that call
    // fncPageList.
    return true;
  }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.viewer.Viewer#setListDef(com.oblatro.portal.report.ListDef)
	 */
	public void setListDef(ListDef listDef) {
    this.listDef = listDef;
  }

	/**
	 * Display the feedback after a massive delete operation from the send list.
	 * 
	 * @param root
	 *            The root container.
	 */
	public void severalDeleteActionResult(ElementContainer root) {
		// Successful deletes report part
		root.addElement(new P().addElement(SPACE)).addElement(
        new P().addElement(new B().addElement(Localization.getGTPString(language,
						"LIST_HELP_MAINTAIN_RESULT")).addElement(SPACE).addElement(new I(
						Integer.toString(this.listDef.nbRecordsDeleted)))));
	}

	/**
	 * Deal with Massive client submit operation from the send list.
	 * 
	 * @param data
	 *            The data.
	 * @param root
	 *            The root container.
	 */
	public void severalSubmitActionResult(RunData data, ElementContainer root) {
		// Each of the three result maps (accepted, rejected, failed) that is non-empty yields one
		// paragraph; if all three are empty the method adds only this line break.
		root.addElement(new BR());

		// lines contains the LI elements
		BR lines = new BR();

		if (!this.listDef.acceptedFiles.isEmpty()) {
			String message = null;
			// The message key depends on the user's company type: a type in
			// CUSTOMER_COUNTERPARTY_TYPE_LIST gets the client wording, any other type the bank
			// wording, and the second key argument ("A", "F" or "E") differs per result group.
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user.getCompanyType())) {
				message = GTPMessage.buildMessage(data, "message.submitmultiple.client", "A", null, null);
			}
			else {
				message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "A", null, null);
			}
			// Only the keys of the map are read, and each must be a TransactionProductFile or the
			// cast throws ClassCastException; accepted and rejected files are linked through
			// buildTnxAnchor and labelled with their reference id.
			for (ProductFile file : this.listDef.acceptedFiles.keySet()) {
        TransactionProductFile tnxFile = (TransactionProductFile)file;
				lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile,
								"A", //$NON-NLS-1$
								null).addElement(tnxFile.getRef_id().getValue())));
      }

			root.addElement(new P().addElement(message).addElement(lines));
		}

		if (!this.listDef.rejectedFiles.isEmpty()) {
			String message = null;
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user.getCompanyType())) {
				message = GTPMessage
						.buildMessage(data, "message.submitmultiple.client", "F", null, null);
			}
			else {
				message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "F", null, null);
			}
			// A fresh BR container per group keeps items of the accepted paragraph from being
			// repeated under the rejected one.
			lines = new BR();
			for (ProductFile file : this.listDef.rejectedFiles.keySet()) {
        TransactionProductFile tnxFile = (TransactionProductFile)file;
				lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile,
								"F", //$NON-NLS-1$
								null).addElement(tnxFile.getRef_id().getValue())));
      }

			root.addElement(new P().addElement(message).addElement(lines));			
		}

		if (!this.listDef.failedFiles.isEmpty()) {
			String message = null;
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(this.user.getCompanyType())) {
				message = GTPMessage
						.buildMessage(data, "message.submitmultiple.client", "E", null, null);
			}
			else {
				message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "E", null, null);
			}
			lines = new BR();
			for (ProductFile file : this.listDef.failedFiles.keySet()) {
        TransactionProductFile tnxFile = (TransactionProductFile)file;
				// Failed files are listed as plain reference ids with no anchor, unlike the
				// accepted and rejected groups.
				lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
      }

			root.addElement(new P().addElement(message).addElement(lines));
						
		}
	}

	// ------------------------------------------------------------------------
	// ViewerVisitor Implementation
	// ------------------------------------------------------------------------

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.viewer.Viewer#transform(org.apache.turbine.util.RunData,
	 *      com.oblatro.portal.report.processor.ProcessorNode,
	 *      com.oblatro.portal.report.ListDef, java.io.OutputStream)
	 */
	public Object transform(RunData aRunData, ProcessorNode model,
			ListDef aListDef, OutputStream stream) {
		// Every visit reads runData, user, language, listDef and outputStream from these fields,
		// and visit(Column) counts columns up from the zero set here.
		this.runData = aRunData;
        // The request's user must be a GTPUser or the cast throws; its language drives every
        // localized string in this render.
        this.user = (GTPUser) runData.getUser();
		this.language = this.user.getLanguage();
		this.listDef = aListDef;
		this.columnCount = 0;
		this.outputStream = stream;
		// The icons belong to this instance, so their titles are set on each transform in the
		// current user's language.
		IMG_PREVIOUS_PAGE.setTitle(Localization.getGTPString(this.language,
						"PREVIOUS_PAGE"));
		IMG_NEXT_PAGE.setTitle(Localization.getGTPString(this.language,
						"NEXT_PAGE"));
		this.IMG_UP.setTitle(Localization.getGTPString(this.language,
						"SORT_ASC"));
		this.IMG_DOWN.setTitle(Localization.getGTPString(this.language,
						"SORT_DESC"));
		// accept calls back the matching visit overload; for a ListDef model the result is the
		// ElementContainer from visit(ListDef), while the other visits return a markup string or
		// null.
		return model.accept(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.Action)
	 */
	public Object visit(Action node) {
		// The image key and tooltip key come from the node, and every branch below wraps this same
		// icon.
		Element insideAnchor = new IMG(ImageResourceProvider.getImage(node.getImage()))
				.setBorder(0).setTitle(Localization.getGTPString(this.language,
						node.getAlt()));

		Map nodeParameters = node.getParameters();

			// Three link styles: the DETAILS image opens a reporting popup, TRASH asks for delete
			// confirmation, and any other image becomes a plain screen link carrying the node's
			// parameters.
			if (node.getImage().equals("DETAILS")) {

				String option = "DETAILS";

				// An explicit option parameter replaces the default DETAILS option and is removed
				// from the map so it is not passed on again.
				if (nodeParameters.containsKey("option")) {
					option = (String) nodeParameters.get("option");
					nodeParameters.remove("option");
				}

				StringBuilder href = new StringBuilder();
				// Example: option DETAILS, product code P, reference R and transaction T give
				// javascript:oblatro.popup.showReporting('DETAILS','P','R','T'); without a tnxid
				// entry the call has three arguments. Each value goes through filterString before
				// it is quoted.
				href.append("javascript:oblatro.popup.showReporting('")
						.append(
								ConvertTools.filterString(option))
						.append("','").append(
								ConvertTools.filterString((String) nodeParameters.get("productcode")))
						.append("','").append(
								ConvertTools.filterString((String) nodeParameters.get("referenceid")));
				if (nodeParameters.containsKey("tnxid")) {
					href.append("','").append(
									ConvertTools
											.filterString((String) nodeParameters
													.get("tnxid")));
				}
				else {
					href.append("");
				}
				href.append("')");

				A link = new A();

				link.setHref(href.toString()).addElement(
						insideAnchor).toString();
				// The id is the filtered reference id plus "_details_link", for example
				// R_details_link.
				link.setID(ConvertTools
						.filterString((String) nodeParameters
								.get("referenceid"))
						+ "_details_link");
				return link.toString();
			}
			else {
				TurbineURI uri = new TurbineURI(EngineContext.getServerData());

				// A SCREEN parameter names the target screen; when it is missing or equals CURRENT
				// in any letter case, the link targets the screen being rendered. The entry is
				// then removed so it never becomes query data.
				String screenName = (String) nodeParameters.get(SCREEN);
				if (screenName != null && !screenName.equalsIgnoreCase("CURRENT")) {
					uri.setScreen(screenName);
				}
				else {
					screenName = this.runData.getScreen();
					uri.setScreen(screenName);
				}
				nodeParameters.remove(SCREEN);

				RequestParametersSet paramsSet = new RequestParametersSet();
				
				// For TRASH, every remaining parameter is normalized and packed into POST
				// arguments for the chosen screen, and oblatro.confirmDelete receives the
				// templateid first.
				if (node.getImage().equals("TRASH")) {
					Iterator ite = nodeParameters.keySet().iterator();
					while (ite.hasNext()) {
						String name = (String) ite.next();
						paramsSet.add(new RequestParameter(name,
								ConvertTools.normalizeURLParameters((String) node.getParameters().get(name))));
					}
					
					StringBuilder href = new StringBuilder();
					href.append("javascript:oblatro.confirmDelete('").append(
							ConvertTools.filterString((String) nodeParameters
									.get("templateid"))).append("',").append(
							AnchorBuilder.newPOSTArguments(screenName, paramsSet))
							.append(')');

					return new A().setHref(
							href.toString()).addElement(insideAnchor).toString();
				}
				
				// Each remaining entry becomes a query pair of the relative link; SCREEN is no
				// longer in the map at this point.
				Iterator nodeIter = nodeParameters.entrySet().iterator();
				while (nodeIter.hasNext()) {
					Map.Entry entry = (Map.Entry) nodeIter.next();
					uri.addQueryData((String) entry.getKey(),
							(String) entry.getValue());
				}

				A link = new A(uri.getRelativeLink());
				link.addElement(insideAnchor);
				// The id is the filtered reference id plus "_history_link", distinct from the id
				// of the DETAILS link.
				link.setID(ConvertTools
						.filterString((String) nodeParameters
								.get("referenceid"))
						+ "_history_link");

				return link.toString();
			}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.ActionBox)
	 */
	public Object visit(ActionBox node) {
		ElementContainer result = new ElementContainer();

		// The three values are combined into the checkbox name by createCheckbox; Map.get gives
		// null for any key the node lacks.
		String refId = (String)node.getParameters().get("REFERENCE_ID");
		String tnxId = (String)node.getParameters().get("TRANSACTION_ID");
		String productCode = (String)node.getParameters().get("PRODUCT_CODE");
		try {
			result.addElement(new TD().addElement(new Div().addElement(
						createCheckbox(refId, tnxId, productCode, node.checked))
					.setStyle(FONT_SIZE)));
		}
		catch (Exception e) {
			// On any exception while building the checkbox, the error element from GTPException is
			// returned in place of the cell.
			GTPException gtpException = new GTPException(this.runData,
					"Viewer HTML, buildCheckbox", e);
			return gtpException.toECS(this.language, "ERROR_MSG_GLOBAL_SUBMIT");
		}
		return result.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.AggregateRecord)
	 */
	public Object visit(AggregateRecord node) {
		// Setting modulo to 1 means the next record after an aggregate block is painted with
		// COLOR_ODD_BG, whatever the parity was before.
		this.modulo = 1;

		Table result = new Table().setWidth("60%");
		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      // Children are rendered first; a null result adds no line to the table.
      String child = (String) ((ProcessorNode)ite.next()).accept(this);
      if (child != null) {
      	// Only the first line rendered since the last group reset carries the localized subtotal
      	// label; later lines get a blank bold cell so their values stay in the second column.
      	if (this.isFirst) {
          TR firstLine = new TR().addElement(new TD().addElement(new B(
                Localization.getGTPString(this.language, "REPORT_SUBTOTAL") + SPACE
                    + SPACE))).addElement(child);
          
          result.addElement(firstLine);
          this.isFirst = false;
	      }
	      else {
	        result.addElement(new TR().addElement(new TD().addElement(new B(SPACE))).addElement(child));
	      }
      }				
		}
		
		// The aggregate row is created lazily, once per group. visit(GroupNode) clears record and
		// appends it after the group's children, so several aggregate records in one group share
		// one row and one spanning cell.
		if (this.record == null) {
      this.record = new TR();
      this.record.setBgColor(COLOR_BG);

			// The aggregates cell spans the whole row, aligned to the right
			this.groupAggregates = new TD().setColSpan(this.columnCount).setAlign(
					"right"); 
			this.record.addElement(this.groupAggregates);
		}
		
		// The table reaches the output only through the group's aggregate row; the method itself
		// returns null.
		this.groupAggregates.addElement(result);
		
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.BulkAction)
	 */
	public Object visit(BulkAction node) {
 		return null; 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.Cell)
	 */
	public Object visit(Cell node) {
		// The td is written by hand into the buffer, with the node's align value placed directly
		// in the attribute.
		StringBuilder result = new StringBuilder(32);

		// A null value emits no td at all, but child nodes are still rendered. An empty value is
		// replaced by &nbsp; on the node itself so the cell keeps its height. That marker is
		// output raw, while every other value is HTML-encoded.
		if (node.getValue() != null) {
			if (node.getValue().equals(EMPTY_STRING)) {
          // setValue changes the node itself, so later reads of this cell see the space entity
          // instead of an empty string.
          node.setValue(SPACE);
      }

			if (node.getAlign() != null) {
				result.append("<td align=\"").append(node.getAlign()).append('"');
			}
			else {
				result.append("<td");
			}
			// Example: align right, value 12.50 and extra X give <td align="right">12.50X</td>,
			// where the value is encoded and the extra follows it.
			result.append(">")
					// Protect script injection
					.append(SPACE.equals(node.getValue()) ? SPACE : SecurityUtils.encodeHTML(node.getValue()))
					.append(node.getExtra()).append("</td>");
		}

		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      // Child markup follows the cell's own td, so a node with a null value still renders its
      // children.
      result.append((String) ((ProcessorNode)ite.next()).accept(this));
    }

		return result.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.CellAction)
	 */
	public Object visit(CellAction node) {
		TD cell = new TD();

		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      // Every child's string goes into one td, which is emitted even when there are no children.
      cell.addElement((String) ((ProcessorNode)ite.next()).accept(this));
    }

		return cell.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.CellAggregate)
	 */
	public Object visit(CellAggregate node) {
		StringBuilder result = new StringBuilder(32);
		// Mirrors visit(Cell), except that the extra text is HTML-encoded as well as the value.
		if (node.getValue() != null) {
			if (node.getValue().equals(EMPTY_STRING)) {
          node.setValue(SPACE);
      }
			if (node.getAlign() != null) {
				result.append("<td align=\"").append(node.getAlign()).append('"');
			}
			else {
				result.append("<td");
			}
			result.append(">")
					// encode displayed footer values
					.append(SPACE.equals(node.getValue()) ? SPACE : SecurityUtils.encodeHTML(node.getValue()))
					.append(SecurityUtils.encodeHTML(node.getExtra())).append("</td>");
		}
		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      result.append((String) ((ProcessorNode)ite.next()).accept(this));
		}

		return result.toString();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @param node
	 *            The node.
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.CellPassBack)
	 */
	public Object visit(CellPassBack node) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.CellURL)
	 */
	public Object visit(CellURL node) {
		ElementContainer elt = new ElementContainer();
		// A null value gives no td and no link, but the children still render after it.
		if (node.getValue() != null) {
			TD cell = new TD();

			if (node.getValue().equals(EMPTY_STRING)) {
          node.setValue(SPACE);
      }

			if (node.getAlign() != null) {
				cell.setAlign(node.getAlign());
			}

			TurbineURI uri = new TurbineURI(EngineContext.getServerData());

			// The target screen is chosen as in visit(Action): a named screen, or the current one
			// when SCREEN is missing or CURRENT.
			String screenName = (String) node.getParameters().get(SCREEN);

			if (screenName != null && !screenName.equalsIgnoreCase("CURRENT")) {
				uri.setScreen(screenName);
			}
			else {
				uri.setScreen(this.runData.getScreen());
			}
			// SCREEN is taken out before the loop so it is not added as a query pair.
			node.getParameters().remove(SCREEN);

			Iterator ite = node.getParameters().keySet().iterator();
			while (ite.hasNext()) {
				String name = (String) ite.next();

				uri.addQueryData(name, (String) node.getParameters().get(name));
			}

			// Only the displayed text is encoded; the href is the relative link built from the
			// screen and the remaining parameters.
			cell.addElement(new A(uri.getRelativeLink()).addElement(SecurityUtils.encodeHTML(node.getValue())));

			elt.addElement(cell);
		}
		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      elt.addElement((String) ((ProcessorNode)ite.next()).accept(this));
    }

		return elt.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.Column)
	 */
	public Object visit(Column node) {
		TD column = new TD();

		// The name of an ordered column = an 'up' icon + the name itself + a
		// 'down' icon
		if (this.listDef.isOrdered() && !node.isAction() && !node.isUsersAction()
				&& !node.isBulkUploadAction() && !node.isImage()) {
			// Example: column index 3 gives fncSortList('3','a') on the up arrow and
			// fncSortList('3','d') on the down arrow; that script fills order_col and order_type
			// of TransactionSearchForm and submits it.
			A anchorAsc = createSortAnchor("", this.runData,
					new StringBuilder(String.valueOf(node.getIndex())).toString(), "a");
			anchorAsc.addElement(this.IMG_UP);
			A anchorDesc = createSortAnchor("", this.runData, new StringBuilder(String
							.valueOf(node.getIndex())).toString(), "d");;
			anchorDesc.addElement(this.IMG_DOWN);

			// A width containing '%' or no width at all sets maxWidth, which makes visit(List)
			// stretch its tables to 100%; for example "25%" sets it, while "120" leaves it
			// unchanged.
			if (node.width != null) {
				column.setWidth(node.width);
				if (node.width.lastIndexOf('%') != -1) {
          this.maxWidth = true;
        }
			}
			else {
        this.maxWidth = true;
      }

			column.addElement(anchorAsc).addElement(SPACE + SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + SPACE)
					.addElement(anchorDesc);
		}
		// this column has no sorting controls
		else {
			if (node.width != null) {
				column.setWidth(node.width);
				if (node.width.lastIndexOf('%') != -1) {
          this.maxWidth = true;
        }
			}
			else {
        this.maxWidth = true;
      }

			// Action-like columns still produce an empty header cell and are counted in
			// columnCount.
			if (!node.isAction() && !node.isUsersAction() && !node.isBulkUploadAction()&& !node.isImage()) {
				column.addElement(SPACE + SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + SPACE);
			}
		}

		// Each header cell counts toward columnCount, which becomes the colspan of group spacer
		// and aggregate rows; those rows only span every column if the header has been rendered
		// before them.
		this.columnCount++;

		return column.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.Columns)
	 */
	public Object visit(Columns node) {
		TR columns = new TR();
		columns.setStyle(COLOR_LIST_TITLE_BG_STYLE);

    Iterator ite = node.iterator();
		while (ite.hasNext()) {
      columns.addElement((String) ((ProcessorNode)ite.next()).accept(this));
		}

		// The select-all cell exists only with batches and batch permission, and visit(GroupNode)
		// adds an empty td to its spacer row under the same condition. It is not counted in
		// columnCount, and clicking it calls oblatro.grid.selectAll().
		if(this.listDef.hasBatches() && this.listDef.hasBatchesPermission()){
			TextBox input = new TextBox("select_all_box");
			input.setType("dijit.form.CheckBox");		
			input.addAttribute("onclick", "oblatro.grid.selectAll();");
			columns.addElement(new TD().addElement(input));
		}
		
		return columns.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.List)
	 */
	public Object visit(List node) {
		TBody list = new TBody();

		// Children render first, so the maxWidth check below reflects every Column visited so far,
		// including any among these children.
		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      list.addElement((String) ((ProcessorNode)ite.next()).accept(this));
		}

    // topTable is an outer frame with the border color as background; listTable inside uses cell
    // spacing 1 on the same color, so the one-pixel gaps between cells show as grid lines.
    Table topTable = new Table();
    topTable.setBgColor(COLOR_BORDER).setCellPadding("0").setCellSpacing("0").setBorder("0");
    if (this.maxWidth) {
      topTable.setWidth("100%");
    }

		Table listTable = new Table();
		listTable.setClass("LIST");
		listTable.setBgColor(COLOR_BORDER).setCellPadding("3").setCellSpacing("1").setBorder("0");
		if (this.maxWidth) {
      listTable.setWidth("100%");
    }
		listTable.addElement(list);

    // The outer body stacks the list, a spacer row, the page links, and the currency rates when
    // there are any.
    TBody body = new TBody().addElement(new TR().addElement(new TD().addElement(listTable)))
        .addElement(new TR().addElement(new TD().addElement(SPACE)).setBgColor(COLOR_BG));

    Table tablePages = new Table();
    Element pageAnchors = createPageAnchors();
    tablePages.addElement(pageAnchors);
    body.addElement(new TR().addElement(new TD().addElement(tablePages).setAlign(CENTER).setBgColor(COLOR_BG)));

		// Rates are shown only when equivalentRates has entries; createCurrenciesTable throws a
		// RuntimeException for an unknown currency code, which ends the render.
		if (!this.listDef.equivalentRates.isEmpty()) {
			Table currenciesTable = createCurrenciesTable();
			body.addElement(new TR().addElement(new TD().addElement(currenciesTable).setAlign(
					CENTER).setBgColor(COLOR_BG)));
		}

		topTable.addElement(body);

		// With batches and batch permission, a row of action links follows the list. Submit,
		// delete and print call fixed grid functions. Any other type needs an icon and a
		// localization key, and uses its own JavaScript or oblatro.grid.processRecords(). Batches
		// without permission add nothing.
		if(this.listDef.hasBatches() && this.listDef.hasBatchesPermission()){
			Form topForm;
      // If there are at least one valid batch to be displayed then fill up the list with the
			// batches
			{
			    // One td per permitted batch goes into a single row, centered under the list;
			    // batches without permission are skipped.
			    TR actionRow = new TR();
			    
				// Batch creation
				Iterator ite1 = this.listDef.getBatches().iterator();
				while (ite1.hasNext()) {
					Batch theBatch = (Batch)ite1.next();
					if (theBatch.hasPermission()) {
						if (theBatch.getType().equals("submit")) {
							actionRow.addElement(new TD().addElement(new A().setHref("javascript:oblatro.grid.submitRecords()")
									.addElement(new IMG(ImageResourceProvider.getImage("SEND")).setBorder(0))
									.addElement(new BR())	
									.addElement(Localization.getGTPString(this.language, "ACTION_USER_SUBMIT"))));
						}
						else if(theBatch.getType().equals("delete")) {
							actionRow.addElement(new TD().addElement(new A().setHref("javascript:oblatro.grid.deleteRecords()")
									.addElement(new IMG(ImageResourceProvider.getImage("FORMTRASH"))
									.setBorder(0))
									.addElement(new BR())	
									.addElement(Localization.getGTPString(this.language, "ACTION_USER_DELETE"))));
						}
						else if(theBatch.getType().equals("print")) {
							actionRow.addElement(new TD().addElement(new A().setHref("javascript:oblatro.grid.printRecords()")
									.addElement(new IMG(ImageResourceProvider.getImage("SEND")).setBorder(0))
									.addElement(new BR())	
									.addElement(Localization.getGTPString(this.language, "ACTION_USER_PRINT"))));
						}
						else if (theBatch.getIconPath() != null && theBatch.getLocalizationKey() != null) {
							// A custom batch runs its own JavaScript when it has some and
							// oblatro.grid.processRecords() otherwise; its icon path is used
							// directly as the image source rather than as an image key.
							String javascript = (theBatch.getJavascript() != null) ? theBatch
									.getJavascript() : "oblatro.grid.processRecords()";
								actionRow.addElement(new TD().addElement(new A().setHref(
										"javascript:" + javascript).addElement(new IMG(theBatch.getIconPath())
										.setBorder(0)).addElement(new BR())
									.addElement(Localization.getGTPString(this.language, theBatch.getLocalizationKey()))));
						}
						else {
								Form topForm1 = new Form().setName(TOP_FORM).setMethod(POST)
									.addElement(topTable).addElement(new P());
								topForm1.setID(TOP_FORM);
						}
					}
				}
				// The form holds the list table, an empty paragraph and the centered action row;
				// with no permitted batch that row is empty.
				topForm = new Form().setName(TOP_FORM).setMethod(POST).addElement(
				        topTable).addElement(new P()).addElement(new Center().addElement(new Table().addElement(actionRow)));
				topForm.setID(TOP_FORM); //$NON-NLS-1$
				return topForm.toString();
			    	} 
			
		}	
	    else {
	      // Without batches, or without batch permission, the form holds only the list table and
	      // an empty paragraph.
	      Form topForm = new Form().setName(TOP_FORM).setMethod(POST).addElement(
	          topTable).addElement(new P());
	      topForm.setID(TOP_FORM); //$NON-NLS-1$
	      return topForm.toString();
	    }		
	}
	
 /*
  * (non-Javadoc)
  * 
  * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.ConstrainedParameter)
  */
 public Object visit(ConstrainedParameter node) {
   Select parameterSelecter = new Select();
   parameterSelecter.setName(SecurityUtils.encodeHTML(node.getName()));

   // Each allowed value becomes an option whose value is the encoded code and whose text is its
   // decode for the column's business code. The option at index getChoosenValue is selected:
   // values A, B, C with index 1 select B, and an out-of-range index selects none.
   for (int i = 0; i < node.getAllowedValues().length; i++) {
     parameterSelecter.addElement(new Option(SecurityUtils.encodeHTML(node.getAllowedValues()[i])).setSelected(i == node
         .getChoosenValue()).addElement(Localization.getDecode(this.language,
         BusinessCodesResourceProvider.getCode(node.getColumnName()), node.getAllowedValues()[i])));
   }

   // Returns a two-cell row, the label with a colon followed by the select, like the other
   // parameter visits.
   return new TR().addElement(
       new TD().addElement(SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + ':' + SPACE)).addElement(
       new TD().addElement(parameterSelecter)).toString();
 }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord)
	 */
	public Object visit(GlobalAggregateRecord node) {
		Table result = new Table().setWidth("60%");

	    Iterator ite = node.iterator();
	    while (ite.hasNext()) {
	      // Children are cast to Cell, so a child of any other type throws ClassCastException;
	      // cells with a null or empty value are skipped before rendering.
	      Cell cell = (Cell)ite.next();
	      if (cell.getValue() != null && cell.getValue().length() != 0) {
	      	// The first cell shown since the last group reset gets the localized total label, and
	      	// later cells a blank bold cell.
	      	if (this.isFirst) {
	          TR firstLine = new TR().addElement(new TD().addElement(new B(
	                Localization.getGTPString(this.language, "REPORT_TOTAL") + SPACE + SPACE))).addElement((String) cell.accept(this));
	          
	          result.addElement(firstLine);
	          this.isFirst = false;
		      }
		      else {
		        result.addElement(new TR().addElement(new TD().addElement(new B(SPACE))).addElement((String) cell.accept(this)));
		      }
	      }
	    }
		
		// Same lazy row as visit(AggregateRecord), but in the list title color. If the group
		// already has a subtotal row, these totals go into that row's cell and keep its
		// background.
		if (this.record == null) {
      this.record = new TR();
      this.record.setBgColor(COLOR_LIST_TITLE_BG);

			// The aggregates cell spans the whole row, aligned to the right
			this.groupAggregates = new TD().setColSpan(this.columnCount).setAlign(
					"right"); 
			
			this.record.addElement(this.groupAggregates);
		}
		
		this.groupAggregates.addElement(result);
		
		return null;
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.GlobalCellAggregate)
	 */
	public Object visit(GlobalCellAggregate node) {

		// A null or empty value renders nothing, and the method returns null.
		if (node.getValue() != null && node.getValue().length() > 0) {
			ElementContainer elt = new ElementContainer();

			if (node.getValue().equals(EMPTY_STRING)) {
          node.setValue(SPACE);
      }

			// A bold label with the encoded field name at 50% width, then a bold value cell at
			// 30%. Value and extra are joined before encoding, so value 100 with extra " USD"
			// shows as 100 USD.
			B label = new B(SecurityUtils.encodeHTML(node.getField().getName()));

			TD cell = new TD().setWidth("50%").setAlign("left").addElement(label);
			elt.addElement(cell);
			cell = new TD().setWidth("30%").setAlign("left").addElement(
					new B(SecurityUtils.encodeHTML(node.getValue() + node.getExtra())));
			elt.addElement(cell);

			Iterator ite = node.iterator();
			while (ite.hasNext()) {
        elt.addElement((String) ((ProcessorNode)ite.next()).accept(this));
      }

			return elt.toString();
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.GroupNode)
	 */
	public Object visit(GroupNode node) {
		ElementContainer content = new ElementContainer();

		// The one-pixel spacer row is added only when the previous group had children and this one
		// has too, so no spacer comes before the first group or right after an empty one.
		if (this.hasGroups && node.size() > 0) {
			content.addElement(new TR().addElement(new TD().setHeight(1)
					.addElement(SPACE).setColSpan(this.columnCount)).setBgColor(COLOR_BG).addElement(
							(this.listDef.hasBatches() && this.listDef.hasBatchesPermission()) ? 
							new TD() : null));
		}
		
		// Resetting the shared aggregate state keeps one group's subtotal row and label from
		// carrying into the next group.
		this.isFirst = true;
		this.record = null;
		this.groupAggregates = null;

		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      content.addElement((String) ((ProcessorNode)ite.next()).accept(this));
		}
		
		// append the aggregates row of the group
		if (this.record != null) {
			content.addElement(this.record);
		}

		this.hasGroups = node.size() > 0;

		return content.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.ImageAction)
	 */
	public Object visit(ImageAction node) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.ListDef)
	 */
	public Object visit(ListDef node) {
		// Profiling starts here and pairs with the stop, print and release calls just before the
		// return.
		Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "ViewerHTMLHistory");
		
		// Add more context information, accessible in client-side JavaScript:
        ElementContainer root = new ElementContainer();
        root.addElement(new Script().setType(JAVA_SCRIPT). //$NON-NLS-1$
            addElement("var contextPath = '" + EngineContext.getContextPath() + "';")); //$NON-NLS-1$ //$NON-NLS-2$
        root.addElement(new Script().setType(JAVA_SCRIPT). //$NON-NLS-1$
            addElement("var servletPath = '" + EngineContext.getServletPath() + "';")); //$NON-NLS-1$ //$NON-NLS-2$
		root.addElement(new Script().setType(JAVA_SCRIPT).setSrc( URLAliasesResourceProvider.getWebSource(""))); 
		root.addElement(new Script().setType(JAVA_SCRIPT).setSrc(URLAliasesResourceProvider.getWebSource( 
				URLAliasesResourceProvider.JAVASCRIPT_COM_ERROR_URL, this.language)));
		root.addElement(new Script().setType(JAVA_SCRIPT).setSrc(URLAliasesResourceProvider.getWebSource( 
				URLAliasesResourceProvider.JAVASCRIPT_COM_DATE_URL)));
		root.addElement(new Script().setType(JAVA_SCRIPT).setSrc(URLAliasesResourceProvider.getWebSource("")));
		// fncCheckRangeDate below is the onblur handler that visit(Parameter) sets on Date and
		// Range boxes: a valid date is reformatted, an invalid one is cleared and refocused.
		// fncSortList and fncPageList write order_col, order_type or page into
		// TransactionSearchForm and submit it.
		root.addElement(new Script().setType(JAVA_SCRIPT).setSrc(URLAliasesResourceProvider.getWebSource("")));

		// Client side specific checks
		root.addElement(new Script().setType(JAVA_SCRIPT)
				.addElement("function fncCheckRangeDate(theObj) {"). //$NON-NLS-1$
				addElement("  if (fncCheckValidDate(theObj)) {theObj.value = fncFormatDate(theObj.value,'');}"). //$NON-NLS-1$
				addElement("  else {theObj.value = '';theObj.focus();} }")); //$NON-NLS-1$


		// Filter and Order management
		root.addElement(new Script().setType(JAVA_SCRIPT)
				.addElement(" function fncSortList(strOrderCol, strOrderType) {"). //$NON-NLS-1$
				addElement(
						"  document.TransactionSearchForm.elements['order_col'].value = strOrderCol;"). //$NON-NLS-1$
				addElement(
						"  document.TransactionSearchForm.elements['order_type'].value = strOrderType;"). //$NON-NLS-1$
				addElement("  document.TransactionSearchForm.submit(); }")); //$NON-NLS-1$

		// Paging
		root.addElement(new Script().setType(JAVA_SCRIPT).addElement(
				" function fncPageList(strPageOffset) {"). //$NON-NLS-1$
				addElement("  document.TransactionSearchForm.elements['page'].value = strPageOffset;"). //$NON-NLS-1$
				addElement("  document.TransactionSearchForm.submit(); }")); //$NON-NLS-1$


		// The description is encoded before output; a null description adds nothing.
		String desc = this.listDef.getDescription();
		if (desc != null) {
			// Add the list description
			root.addElement(new BR()).addElement(new P()).addElement(
					new B(SecurityUtils.encodeHTML(desc))).addElement(new P());
		}

		// Result feedback comes before the list. For each permitted batch, and only when listKeys
		// is non-null and non-empty, submit and delete show their outcome, while print runs a
		// separate PRINT viewer on the same list and output stream.
		if(this.listDef.hasBatches()){
			// If there are at least one valid batch then fill up the list with the batches
			{				
				// Batch creation
				Iterator ite = this.listDef.getBatches().iterator();
				while (ite.hasNext()) {
					Batch theBatch = (Batch)ite.next();
					if (theBatch.hasPermission() && this.listDef.listKeys != null && !"".equals(this.listDef.listKeys)) {						
						if (theBatch.getType().equals("submit")) {							
						    severalSubmitActionResult(this.runData, root);
						}
						else if(theBatch.getType().equals("delete")) {
							severalDeleteActionResult(root);
						}
						else if(theBatch.getType().equals("print")) {
							// The print viewer's return value is not added to root; its output
							// goes only through the stream passed to it.
							Viewer viewer = ViewerFactory.newViewer("PRINT");
							viewer.transform(this.runData, this.listDef, this.listDef,
				               this.outputStream);
								}										
				}
			}
			}
		}

		// Output the list
		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      // Each child's string is followed by an empty paragraph. Parameter visits reached from here
      // fill hiddenParameters, so RealForm further down must be built after this loop.
      root.addElement((String) ((ProcessorNode)ite.next()).accept(this)).addElement(new P());
		}

		// The message is encoded like the description, and a null message adds nothing.
		String message = this.listDef.getMessage();
		if (message != null) {
      root.addElement(new BR()).addElement(new P()).addElement(
          SecurityUtils.encodeHTML(message)).addElement(new P());
    }
		
		Utils.expireList(this.runData);

		// RealForm exists only with batches and batch permission. It posts to the current screen
		// and carries the hidden parameter copies, an empty list_keys field and the order and page
		// fields.
		if (this.listDef.hasBatches() && this.listDef.hasBatchesPermission()) {
			// REAL FORM
			// -------------------------------------------------------------------
			ParameterParser params = this.runData.getParameters();

			TurbineURI duriRealForm = new TurbineURI(EngineContext.getServerData());
			duriRealForm.setScreen(this.runData.getScreen());

			Form submitForm = new Form();

			Iterator ite1 = this.listDef.getBatches().iterator();
			while (ite1.hasNext()) {
								
				Batch theBatch = (Batch)ite1.next();
				
				// Submit and delete batches add URL parameters to the form action. A print batch
				// instead copies the screen's binding and method parameters into hidden inputs,
				// and any other type adds nothing.
				if (!theBatch.getType().equals("submit") && !theBatch.getType().equals("delete")){
					if (theBatch.getType().equals("print")){
						// Copy the screen's binding and method parameters into hidden fields
						GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(this.runData.getScreen());
						java.util.List parametersVector = new ArrayList();
						parametersVector.addAll(gtpScreen.getBindingParameters());
					    parametersVector.addAll(gtpScreen.getMethodParameters());
					    Iterator iteParam = parametersVector.iterator();
					      
					    while (iteParam.hasNext())
					    {
					      String key = (String)iteParam.next();
					      String value = params.getString(key);
					      
					      // Null, empty and "-" values are skipped, as in createSearchForm.
					      if (value == null || "".equals(value) || "-".equals(value)) {
					        continue;
					      }
					  
					      submitForm.addElement(new Input().setType(HIDDEN).setName(
					          SecurityUtils.encodeHTML(key)).setValue(SecurityUtils.encodeHTML(value)));
					    }								
					}
					continue;
				}
	
					
				// The batch's parameter map is keyed by URLParameter objects and only the keys are
				// read. A binding code takes precedence over a business code, and a parameter with
				// neither is ignored; names resolve through TechnicalResourceProvider.
				Iterator iteParam = theBatch.getParameters().keySet().iterator();
				URLParameter param;
				String paramName;
				String paramValue;
				
			    while (iteParam.hasNext())
			    {
			    	param = (URLParameter)iteParam.next();
				    if (param.getBindingCode() != null) {
				        paramName = TechnicalResourceProvider.getTechnicalResource(param.getName());
				        paramValue = BindingCodesResourceProvider.getBindingCodeResource(param.getBindingCode());
				        duriRealForm.addQueryData(paramName, paramValue);
				    }
				    else if (param.getBusinessCode() != null) {
				        paramName = TechnicalResourceProvider.getTechnicalResource(param.getName());
				        paramValue = BusinessCodesResourceProvider.getValueOfBusinessCode(param.getBusinessCode());
				        duriRealForm.addQueryData(paramName, paramValue);
				    }			    	
			    }
			}
			
			submitForm.setName("RealForm").setMethod(
					POST).setAction(duriRealForm.getRelativeLink()).addElement(
					this.hiddenParameters).addElement(new Input().setType(HIDDEN).setName(
							"list_keys").setValue(EMPTY_STRING)); //$NON-NLS-1$ //$NON-NLS-2$
			submitForm.setID("RealForm");
			// order_col and order_type are carried over from the request so that posting RealForm
			// keeps the current sort; page starts empty.
			String orderCol = params.getString("order_col"); //$NON-NLS-1$ //$NON-NLS-2$
			String orderType = params.getString("order_type"); //$NON-NLS-1$ //$NON-NLS-2$
			submitForm.addElement(new Input().setType(HIDDEN).setName(
					"order_col").setValue(orderCol != null ? SecurityUtils.encodeHTML(orderCol) : EMPTY_STRING));//$NON-NLS-1$
			submitForm.addElement(new Input().setType(HIDDEN).setName(
					"order_type").setValue(orderType != null ? SecurityUtils.encodeHTML(orderType) : EMPTY_STRING)); //$NON-NLS-1$
																														
			submitForm.addElement(new Input().setType(HIDDEN).setName(
					"page").setValue(EMPTY_STRING)); //$NON-NLS-1$
			root.addElement(submitForm);
		}
		// ------------------------------------------------------------------------
		profiler.stop(getClass(), "ViewerHTMLHistory");
		profiler.print(getClass(), "ViewerHTMLHistory", "HTML viewer ");
		profiler.release(getClass(), "ViewerHTMLHistory");
		
		// Returns the container itself rather than a string; transform hands it back to its
		// caller.
		return root;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.Parameter)
	 */
	public Object visit(Parameter node) {

		// A hidden parameter renders nothing and, because it returns here, gets no copy in
		// hiddenParameters either.
		if (node.isHidden()) {
			return EMPTY_STRING;
		}

		TR parameter = new TR().addElement(new TD().addElement(SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + ':' + SPACE));

		// The box name is the encoded parameter name, and the other names derive from it: a
		// parameter named date gives date2 for a range end and date_cur for an amount currency. A
		// hidden copy with the same name and initial value is added to hiddenParameters, so
		// RealForm posts the value the page was rendered with.
		TextBox input = new TextBox(SecurityUtils.encodeHTML(node.getName()));
		input.setSize(node.getSize());
		input.setValue(SecurityUtils.encodeHTML(node.getValue()));

		// A maximum length of -1 means none is set.
		if (node.getMaxLength() != -1) {
      input.setMaxlength(node.getMaxLength());
    }

		// HIDDEN PARAM
		this.hiddenParameters.addElement(new Input().setName(
				input.getAttribute("name")).//$NON-NLS-1$
				setValue(input.getAttribute("value")).//$NON-NLS-1$
				setType(HIDDEN));

		// DATE
		if (node.getType().equalsIgnoreCase("Date")) {
			input.setOnBlur("fncCheckRangeDate(this);");

			parameter.addElement(new TD().addElement(input));
		}
		// RANGE
		else if (node.getType().equalsIgnoreCase("Range")) {
			// A range gets two date-checked boxes labelled DATEFROM and DATETO; the node must be a
			// RangeParameter, which supplies the second value, or the cast throws.
			input.setOnBlur("fncCheckRangeDate(this);");

			TextBox input2 = new TextBox(SecurityUtils.encodeHTML(node.getName()) + '2');
			input2.setSize(node.getSize());
			input2.setValue(SecurityUtils.encodeHTML(((RangeParameter) node).getValue2()));
			if (node.getMaxLength() != -1) {
        input2.setMaxlength(node.getMaxLength());
      }

			// HIDDEN PARAM
			TextBox hiddenInput2 = new TextBox(input2.getAttribute("name"));
			hiddenInput2.setType(HIDDEN);
			hiddenInput2.setValue(input2.getAttribute("value"));
			
			this.hiddenParameters.addElement(hiddenInput2);

			input2.setOnBlur("fncCheckRangeDate(this);");

			parameter.addElement(new TD().addElement(new TT().addElement(
					Localization.getGTPString(this.language, "DATEFROM") + ' ').addElement(
					input).addElement(
					Character.valueOf(' ') + Localization.getGTPString(this.language, "DATETO")
							+ ' ').addElement(input2)));
		}
		else if (node.getType().equalsIgnoreCase("Amount")) {
			// The amount is reformatted on blur with the decimal count of the company's base
			// currency code; the node must be an AmountParameter or the cast below throws.
			input.setOnBlur("fncFormatAmount(this,fncGetCurrencyDecNo('"
					+ ConvertTools.filterString(this.listDef.getCompany().getBase_cur_code())
					+ "'));");

			// The currency box has size and maxlength 3, matching three-letter currency codes, and
			// it comes before the amount box in the cell.
			TextBox curInput = new TextBox(SecurityUtils.encodeHTML(node.getName()) + "_cur"); //$NON-NLS-1$
			curInput.setSize(3);
			curInput.setMaxlength(3);
			curInput.setValue(SecurityUtils.encodeHTML(((AmountParameter) node).getCurrency()));

			// HIDDEN PARAM
			TextBox curInputHidden = new TextBox(curInput.getAttribute("name"));
			curInputHidden.setType(HIDDEN);
			curInputHidden.setValue(curInput.getAttribute("value"));
			this.hiddenParameters.addElement(curInputHidden);

			parameter.addElement(new TD().addElement(curInput).addElement(input));
		}
		else {
			// Any other type is a plain text box with no blur handler.
			parameter.addElement(new TD().addElement(input));
		}

		return parameter.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.ParameterExport)
	 */
	public Object visit(ParameterExport node) {
		// A chosen value other than this viewer's TYPE means an export. The viewer that
		// ViewerFactory returns for that value writes the list straight into the response as a
		// download, and the select below is still built afterwards.
		if (!node.getValue().equalsIgnoreCase(TYPE)) {
			Viewer viewer = ViewerFactory.newViewer(node.getValue());
			
			HttpServletResponse response = this.runData.getResponse();
			response.setContentType("application/octet-stream");
		
			// Example: a filename of a"b.csv followed by CR LF yields the header value
			// attachment;filename="ab.csv".
			String fileName = this.runData.getRequest().getParameter("filename");
			if (fileName != null) {
		          // strip characters that would break the header value
		          response.setHeader("Content-Disposition",
		                        "attachment;filename=\"" + fileName.replaceAll("[\\r\\n\"]", "") + "\"");
	        }
		    else {
		                          response.setHeader("Content-disposition", "attachment;");
		    }  
		   
	        response.setHeader("Accept-Ranges", "bytes");
	        this.runData.declareDirectResponse();
			
	        // With no stream from transform, the servlet response stream is used; an IOException
	        // is logged and rethrown as a RuntimeException.
	        if (this.outputStream == null) {
            try {
              this.outputStream = this.runData.getResponse().getOutputStream();
            }
            catch (IOException e) {
              LOG.error("Couldn't get output stream.", e);
              throw new RuntimeException(e.toString());
            }					
          }
	        
	        viewer.transform(this.runData, this.listDef, this.listDef,
	               this.outputStream);
		}
		
		Select selectOutput = new Select();
		selectOutput.setName(SecurityUtils.encodeHTML(node.getName()));

		// Options are built as in visit(ConstrainedParameter). The hidden copy below reads the
		// allowed value at getChoosenValue, so that index must lie inside the array or an
		// ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0; i < node.getAllowedValues().length; i++) {
      selectOutput.addElement(new Option(
          SecurityUtils.encodeHTML(node.getAllowedValues()[i]))
          .setSelected(i == node.getChoosenValue())
          .addElement(Localization.getDecode(this.language,
              BusinessCodesResourceProvider.getCode(node.getColumnName()),
              node.getAllowedValues()[i])));
    }

		// HIDDEN PARAM
		this.hiddenParameters.addElement(new Input().setName(
				SecurityUtils.encodeHTML(node.getName())).setValue(SecurityUtils.encodeHTML(
				node.getAllowedValues()[node.getChoosenValue()])).setType(HIDDEN));

		// On change, the script reads the selected format and, unless it is 'screen', points
		// TransactionSearchForm's action at the current screen with ?filename=<fileName>.<format>;
		// fileName report and format csv give ?filename=report.csv. The script does not submit the
		// form.
		StringBuilder javaScriptCmd = new StringBuilder();
		javaScriptCmd.append("var strCurrentFormat = document.TransactionSearchForm.").append(
				SecurityUtils.encodeHTML(node.getName())).append(".options[document.TransactionSearchForm."). //$NON-NLS-1$
				append(SecurityUtils.encodeHTML(node.getName())).append(".selectedIndex].value; ")
				.append(" if (strCurrentFormat != '").append("screen")
				.append("') ").
				append("{document.TransactionSearchForm.action = '").append(
						new TurbineURI(EngineContext.getServerData(), this.runData.getScreen())
								.getRelativeLink()).append("?filename=").append(node.getFileName())
				.append(".' + strCurrentFormat;}");

		// Add the 'onChange' instruction
		selectOutput.setOnChange(javaScriptCmd.toString());

		return new TR().addElement(
						new TD().addElement(SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + ':' + SPACE)).addElement(
						new TD().addElement(selectOutput)).toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.PopupAction)
	 */
	public Object visit(PopupAction node) {
		return null; 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.ProcessorNode)
	 */
	public Object visit(ProcessorNode node) {
		// Fallback for node types without their own overload: it logs a warning and renders
		// nothing.
		LOG.warn("[ViewerHTML] Passing through visit(ProcessorNode node)");
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.Record)
	 */
	public Object visit(Record node) {
		// Example: with modulo 0 the row takes COLOR_EVEN_BG and modulo becomes 1, so the next row
		// takes COLOR_ODD_BG; an aggregate record in between forces the next row to odd.
		String color = this.modulo == 0 ? COLOR_EVEN_BG : COLOR_ODD_BG;

		if (this.modulo == 0) {
			this.modulo = 1;
		}
		else {
			this.modulo = 0;
		}

		// Output the record
		TR recordTr = new TR();
		recordTr.setBgColor(color);

		Iterator ite = node.iterator();
		while (ite.hasNext()) {
      // Each child's string, usually td markup from the cell visits, is placed in the row.
      recordTr.addElement((String) ((ProcessorNode)ite.next()).accept(this));
    }

		return recordTr.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.processor.SearchParameters)
	 */
	public Object visit(SearchParameters node) {
		// Output the form to fill when we search data
		Table searchTable = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0")
				.addElement(new TR().addElement(new TD().addElement(SPACE)));

		// Help text, hint, parameter rows and the search button appear only when the node has
		// children; an empty node still gets a form with a single spacer row and the hidden
		// fields.
		if (node.size() > 0) {
			if (this.listDef.additionalHelp != null) {
				searchTable
						.addElement(new TR().addElement(
										new TD().setColSpan(2).addElement(
												new Div().addElement(Localization.getGTPString(
														this.language, this.listDef.additionalHelp)))))
						.addElement(new TR().addElement(new TD().addElement(SPACE)));
			}
			// The hint is shown unless the lists.show.hint setting is false, and it defaults to
			// true.
			if (JetspeedResources.getBoolean("lists.show.hint", //$NON-NLS-1$
					true)) {
				searchTable.addElement(new TR().addElement(
								new TD().setColSpan(2).addElement(new P().addElement(
										Localization.getGTPString(this.language, "LIST_HELP_SDATA"))
										.setStyle(FONT_SIZE))))
						.addElement(new TR().addElement(new TD().addElement(SPACE)));
			}

			Iterator ite = node.iterator();
			while (ite.hasNext()) {
        searchTable.addElement((String) ((ProcessorNode)ite.next()).accept(this));
      }
		}

		if (node.size() != 0) {
			searchTable.addElement(new TR().addElement(new TD().addElement(SPACE))).addElement(
            new TR().addElement(new TD().setColSpan(2).addElement(new Input().setName("SUBMIT") //$NON-NLS-1$
					.setType("SUBMIT") //$NON-NLS-1$
					.setValue(Localization.getGTPString(this.language, "ACTION_USER_SEARCH")))));
		}

		// Wrapping the table in createSearchForm makes it the TransactionSearchForm that the sort,
		// page and export scripts write to.
		return createSearchForm(searchTable).toString();
	}

	/**
  * (non-Javadoc).
  * 
  * @param node
  *            The node.
  * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.SearchPopupParameter)
  */
	public Object visit(SearchPopupParameter node) {
		String subType = node.getSubType();

		// Example: subtype bank and name bank_name give fncSearchPopup('bank',
		// 'TransactionSearchForm', "['bank_name']");return false, with the double quotes
		// HTML-encoded inside the attribute. Returning false stops the javascript:void(0) href
		// from running after the click.
		String functionCall = "fncSearchPopup('" + ConvertTools.filterString(subType) +
					"', 'TransactionSearchForm', " + SecurityUtils.encodeHTML("\"") + "['" 
					+ ConvertTools.filterString(node.getName()) + "']" 
					+ SecurityUtils.encodeHTML("\"") + ");return false;";

		TextBox input = new TextBox(SecurityUtils.encodeHTML(node.getName()));
		input.setSize(node.getSize());
		// The maximum length is the same as the display size.
		input.setMaxlength(node.getSize());
		input.setValue(SecurityUtils.encodeHTML(node.getValue()));

		// Select Alt
		String alternateText = null;

		// An unrecognized subtype leaves the title null.
		if("beneficiary".equals(subType)){
			 alternateText = Localization.getGTPString(this.language,
			 "XSL_ALT_BENEFICIARY");
		} else if("bank".equals(subType)){
			alternateText = Localization.getGTPString(this.language,
				 "XSL_ALT_BANK");
		} else if("account".equals(subType)){
			alternateText = Localization.getGTPString(this.language,
				 "XSL_ALT_ACCOUNT");
			} else if("currency".equals(subType)){
				alternateText = Localization.getGTPString(this.language,
					 "XSL_ALT_CURRENCY");
		}
		String path = EngineContext.getContextPath();
		// A root context path of / is dropped so the icon URL does not begin with //.
		if("/".equals(path)){
			path = "";
		}

		A searchAnchor = new A();
		searchAnchor.addAttribute("onclick", functionCall);
		searchAnchor.setHref( "javascript:void(0)").addElement(
				new IMG()
						.setBorder(0)
						.setSrc(path + "/content/images/search.png")
						.setTitle(alternateText));

		return new TR().addElement(
            new TD().addElement(SecurityUtils.encodeHTML(node.getLocalizedName(this.language)) + ':' + SPACE))
						.addElement(new TD().addElement(input).addElement(SPACE).addElement(
								searchAnchor)).toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.report.Viewer#visit(com.oblatro.portal.report.UsersAction)
	 */
	public Object visit(UsersAction node) {
			Element insideAnchor = new IMG(ImageResourceProvider.getImage("USERS_BUTTON")).setBorder(0)
					.setTitle(Localization.getGTPString(this.language,
							node.getAlt()));

			Map nodeParameters = node.getParameters();

			String typeOfTnx = "";
			// A tnxtype that is present and non-empty is shown as its N002 decode rather than the
			// raw code; otherwise tnxType is empty.
			if (nodeParameters.get("tnxtype") != null && !nodeParameters.get("tnxtype").equals("")) {
				typeOfTnx = Localization.getDecode(this.language, "N002", ConvertTools
						.filterString((String) nodeParameters.get("tnxtype")));
			}

			// This object literal is the first argument of oblatro.showTransactionUsersDialog.
			String parameterSet = "{refId:'" + ConvertTools.filterString((String) nodeParameters.get("referenceid")) + "', tnxId:'"
					+ ConvertTools.filterString((String) nodeParameters.get("tnxid")) + "', tnxType:'" + ConvertTools.filterString(typeOfTnx) + "'}";;

			// Example: reference R, transaction T, decoded type X and product P give
			// javascript:oblatro.showTransactionUsersDialog({refId:'R', tnxId:'T',
			// tnxType:'X'},'P','<localized USERS>');.
			StringBuilder href = new StringBuilder();
			href.append("javascript:oblatro.showTransactionUsersDialog(").append(
                    parameterSet).append(",'").append(ConvertTools.filterString((String) nodeParameters.get("productcode")))
                    .append("','").append(Localization.getGTPString(this.language, "USERS")).append("');");

			A link = new A();
			link.setHref(href.toString()).addElement(
					insideAnchor).toString();
			link.setID(ConvertTools
					.filterString((String) nodeParameters.get("referenceid"))
					+ "_details_link");
			return link.toString();
	}

	// --------------------------------------------------------------------------
	// PRIVATE METHODS
	// --------------------------------------------------------------------------

	/**
	 * Factory for checkbox in record node of the list. These are valued with
	 * reference id, transaction id and product code for later processing.
	 * 
	 * @param ref_id
	 *            The reference id.
	 * @param tnx_id
	 *            The transaction id.
	 * @param product_code
	 *            The product code.
	 * @param checked
	         *            Is checked on startup?
	 * @return The checkbox.
	 */
	private Element createCheckbox(String ref_id, String tnx_id, String product_code, boolean checked) {
		ArrayList keys = new ArrayList();
		keys.add(ref_id);
		keys.add(tnx_id);
		keys.add(product_code);
    
		// The three keys are joined by URLListKeys.buildReference and encoded to form the box
		// name, so each row's box is named after its own record; fncCheckSelectAll runs on every
		// click.
		TextBox input = new TextBox(SecurityUtils.encodeHTML(URLListKeys.buildReference(keys)));
		input.setType("dijit.form.CheckBox");
	    input.setChecked(checked);
		
		input.addAttribute("onclick", "fncCheckSelectAll(this)");
		return input;
	}

	/**
	 * Create a table with for each currencies its exchange rate against the
	 * company's base currency.
	 * 
	 * @return A table with currencies and their exchange rates.
	 */
	private Table createCurrenciesTable() {
		Table currenciesTable = new Table();

		currenciesTable.setBgColor(COLOR_BORDER).setCellPadding("3").setCellSpacing("1").setBorder(
				"0").setClass("LIST");
		currenciesTable.setWidth("40%").setAlign("left"); //$NON-NLS-1$

		try {
			// The base currency and every rate key must be known to CurrencyData; an unknown code
			// is logged and turned into a RuntimeException, so no partial table is returned.
			String companyCurrency = CurrencyData.getCurrency(this.listDef.getCompany().getBase_cur_code()).getName().getStringValue();

			// Currencies table headings.
			currenciesTable.addElement(new TR().addElement(
					new TD().addElement(Localization.getGTPString(this.language, "CURCODE")).setAlign(
							CENTER).setStyle(CURRENCIES_FONT_SIZE)).addElement(
					new TD().addElement(
							Localization.getGTPString(this.language, "IN") + ' ' + companyCurrency)
							.setAlign(CENTER).setStyle(CURRENCIES_FONT_SIZE)).setBgColor(
							COLOR_LIST_TITLE_BG));

			// Currencies list.
			boolean isOdd = false;
			// Rows alternate starting with COLOR_EVEN_BG, independently of the record rows'
			// modulo, and the rate strings are shown right-aligned exactly as stored.
			Iterator ite = this.listDef.equivalentRates.keySet().iterator();
			while (ite.hasNext()) {
				String key = (String) ite.next();
				String currencyName = CurrencyData.getCurrency(key).getName().getStringValue();

				currenciesTable.addElement(
						new TR()
								.addElement(
										new TD().addElement(currencyName).setStyle(CURRENCIES_FONT_SIZE))
								.addElement(
										new TD().addElement(
                        (String) this.listDef.equivalentRates.get(key))
												.setAlign("right").setStyle(CURRENCIES_FONT_SIZE)).setAlign("center") //$NON-NLS-1$
								.setBgColor(isOdd ? COLOR_ODD_BG : COLOR_EVEN_BG));

				isOdd = !isOdd;
			}
		}
		catch (UnknownCurrencyException e) {
      LOG.error("Can't ouput currencies rates.", e);
      
      throw new RuntimeException(
					"Can't ouput currencies rates. " + e.toString());
		}

		return currenciesTable;
	}

	/**
	 * Create an anchor that displays a given page when hit.
	 * 
	 * @see #createPageAnchors()
	 * @param content
	 *            The anchor content (label ?)
	 * @param pageOffset
	 *            The offset of the page to display.
	 * @return The anchor.
	 */
	private A createPageAnchor(Element content, String pageOffset) {
		// The offset is a record position, not a page number: offset 21 gives
		// javascript:fncPageList('21').
		return new A("javascript:fncPageList('" + ConvertTools.filterString(pageOffset) + "')", content); //$NON-NLS-1$
	}

	/**
	 * Outputs the previous, pages, next links.
	 * 
	 * @see #createPageAnchor(Element, String)
	 * @return An element list with anchors.
	 */
	private Element createPageAnchors() {
		TR content = new TR();

		// Output the "previous page" link
		if (this.listDef.pageOffset > 1) {
			A previousAnchor = createPageAnchor(this.IMG_PREVIOUS_PAGE,
					new StringBuilder(String.valueOf(this.listDef.pageOffset
							- this.listDef.pageSize)).toString());
			content.addElement(new TD().addElement(previousAnchor)); //$NON-NLS-1$
		}

		// Output the pages numbers
		if (this.listDef.pageCount > 1) {
			int pageOffset;

			// For each page to display a link to it is created
			for (int i = 0; i < this.listDef.pageCount; i++) {
				// Page i, counted from 0, starts at record i * pageSize + 1.
				pageOffset = i * this.listDef.pageSize + 1;

				/*
				 * if the page tackled is the current page,
				 * don't create an anchor for the page number.
				 * Only displays the number
				 */
				if (this.listDef.pageOffset == i * this.listDef.pageSize + 1) {
					content.addElement(new TD().addElement(new StringBuilder(String.valueOf(i + 1)).toString()));
				}
				
				else if (
						// If the page is inside the +- 10 surrounding pages among the current page
						(this.listDef.pageOffset - (10 * this.listDef.pageSize)) < pageOffset
								&& pageOffset < (this.listDef.pageOffset + (10 * this.listDef.pageSize)) 
								|| 
								// If page is inside the last 10 pages
								i >= this.listDef.pageCount - 10
								||
								// If page is inside the first 10 pages
								i <  10) {
					
					/* Then an anchor is added */
					A pageAnchor = createPageAnchor(new StringElement(new StringBuilder(String.valueOf(i + 1)).toString()),
							new StringBuilder(String.valueOf(i * this.listDef.pageSize + 1)).toString());
					content.addElement(new TD().addElement(pageAnchor));
				}
				else {
					/* If the page is just before current +- 10 surrounding pages */
					if (this.listDef.pageOffset - (10 * this.listDef.pageSize) == pageOffset) {
            content.addElement(new TD().addElement("..."));
          }
					/* If page is just after current +- 10 surrounding pages */
					else if (pageOffset == this.listDef.pageOffset + (10 * this.listDef.pageSize)) {
            content.addElement(new TD().addElement("..."));
          }
				}
			}
		}

		// Output the "next page" link
		if ((1 + (int) ((double) this.listDef.pageOffset / this.listDef.pageSize + .5)) < this.listDef.pageCount) {
			A nextAnchor = createPageAnchor(this.IMG_NEXT_PAGE,
					new StringBuilder(String.valueOf(this.listDef.pageOffset
							+ this.listDef.pageSize)).toString());
			content.addElement(new TD().addElement(nextAnchor));
		}


		// Returns a single table row of tds, which visit(List) places in its pages table.
		return content;
	}
   
	/**
	 * Create the search form wrapping the given component, with the screen's
	 * parameters and the order and page fields as hidden inputs.
	 * 
	 * @param innerComponent The component placed in the form.
	 * @return The form.
	 */
	private Form createSearchForm(ConcreteElement innerComponent) {
		// The form posts to the current screen. Binding parameters are copied first, then method
		// parameters, each as a hidden input only when its request value is non-null, non-empty
		// and not "-".
		ParameterParser params = this.runData.getParameters();

		String orderCol = params.getString("order_col"); //$NON-NLS-1$ 
		String orderType = params.getString("order_type"); //$NON-NLS-1$ 

		TurbineURI duri = new TurbineURI(EngineContext.getServerData());
		duri.setScreen(this.runData.getScreen());

		Form searchForm = new Form().setName("TransactionSearchForm").setMethod(
				POST).setAction(duri.getRelativeLink()).addElement(innerComponent);

		GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(this.runData.getScreen());
		Div hiddenFields = new Div();
		
		Iterator ite = gtpScreen.getBindingParameters().iterator();
	    String key;
	    String value;
	    
	    while (ite.hasNext())
	    {
	      key = (String)ite.next();
	      value = params.getString(key);
	      
	      if (value == null || "".equals(value) || "-".equals(value)) {
	        continue;
	      }
	  
	      hiddenFields.addElement(new Input().setType(HIDDEN).setName(SecurityUtils.encodeHTML(key)).setValue(
	          SecurityUtils.encodeHTML(value)));
	    }
	    
		ite = gtpScreen.getMethodParameters().iterator();
    while (ite.hasNext())
    {
      key = (String)ite.next();
      value = params.getString(key);
      
      if (value == null || "".equals(value) || "-".equals(value)) {
      	continue;
      }
  
	      hiddenFields.addElement(new Input().setType(HIDDEN).setName(SecurityUtils.encodeHTML(key)).setValue(
	          SecurityUtils.encodeHTML(value)));
	    }

		searchForm.addElement(hiddenFields);

		// order_col, order_type and page are the fields that fncSortList and fncPageList set
		// before submitting; page starts empty, so a plain search submit sends no offset.
		searchForm.addElement(new Input().setType(HIDDEN).setName(
				"order_col").setValue(orderCol != null ? SecurityUtils.encodeHTML(orderCol) : "")); //$NON-NLS-1$
		searchForm.addElement(new Input().setType(HIDDEN).setName(
				"order_type").setValue(orderType != null ? SecurityUtils.encodeHTML(orderType) : "")); //$NON-NLS-1$

		searchForm.addElement(new Input().setType(HIDDEN).setName(
				"page").setValue("")); //$NON-NLS-1$

		return searchForm;
	}

	/**
	 * Build a sort anchor. Format is colNumber type
	 * 
	 * @param menuText
	 *            The display text.
	 * @param data
	 *            The RunData.
	 * @param orderCol
	 *            The ordered column number.
	 * @param orderType
	 *            The order type ('a' ascending, 'd' descending).
	 * @return An anchor.
	 */
	private A createSortAnchor(String menuText, RunData data, String orderCol,
			String orderType) {
		// The href calls fncSortList with the filtered column and type; the anchor starts without
		// content, and the caller adds the arrow icon.
		return new A("javascript:fncSortList('"
				              + ConvertTools.filterString(orderCol) + "','" + ConvertTools.filterString(orderType) + "')");
	} 
}

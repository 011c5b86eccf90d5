package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.PortletURIManager;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Select;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Root of the portal portlets.
 * <p>
 * For the current screen and request parameters it looks up the screen descriptor bound in the
 * url/*.xml files (see {@link GTPRequestActionBinder}), checks the permission and the context the
 * descriptor asks for, runs the portlet method the descriptor names and renders its result. The
 * action code of the descriptor is the key of the portlet title.
 * </p>
 * It also holds the helpers the list and form portlets share: search form, product selection,
 * sort and page anchors, grid comparators and title handling.
 */
public class GTPRootPortlet extends AbstractPortlet
{
	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(GTPRootPortlet.class);

	/** Name of the search form of the list portlets, used by their scripts. */
	public static final String SEARCH_FORM_NAME = "TransactionSearchForm";

	/** Request parameter holding the first record of the page to show. */
	public static final String PAGE_PARAMETER = "page";

	/** Request parameter holding the sort column. */
	public static final String ORDER_COLUMN_PARAMETER = "order_col";

	/** Request parameter holding the sort direction. */
	public static final String ORDER_TYPE_PARAMETER = "order_type";

	/** Border colour of the lists. */
	public static final String COLOR_BORDER_LIST = ColorResourceProvider.getBorderList();

	/** Background colour of the title row of the lists. */
	public static final String COLOR_ROW_LIST_TITLE = ColorResourceProvider.getRowListTitle();

	/** Background colour of the odd rows of the lists. */
	public static final String COLOR_BG_LIST1 = ColorResourceProvider.getBackGroundList1();

	/** Background colour of the even rows of the lists. */
	public static final String COLOR_BG_LIST2 = ColorResourceProvider.getBackGroundList2();

	/** Message key shown when the user may not run the action. */
	protected static final String UNAUTHORISED_ACTION_KEY = "UNAUTHORISED_ACTION";

	/** Message key shown when the action fails. */
	protected static final String GLOBAL_ERROR_KEY = "ERROR_MSG_GLOGAL_FORM";

	/** Prefix of the request storage key of the titles set by the content. */
	private static final String TITLE_CONTEXT_KEY = "GTPRootPortlet.title.";

	/** Separator of the values of a list key. */
	private static final String LIST_KEY_SEPARATOR = "_";

	/** Number of records of a page of the lists. */
	public int defaultPageSize = DefaultResourceProvider.ROWS_PER_PAGE_DEFAULT;

	/**
	 * Runs the portlet method bound to the current request and returns its content.
	 * <p>
	 * The descriptor names a portlet of the registry and one of its public methods taking the
	 * RunData. When it names this portlet, the method runs on this instance; otherwise the named
	 * portlet is built by the {@link PortletFactory}. The permission of the descriptor must be
	 * held by the user, and when the descriptor asks for it the request context must be valid.
	 * </p>
	 * @param data the run data
	 * @return the content, an error message when the action is not allowed or fails, or null when
	 *         no action is bound to the request or the portlet permission is not held
	 */
	@Override
	public ConcreteElement getContent(final RunData data)
	{
		if (!checkPortletPermission(data))
		{
			return null;
		}
		final String language = ((GTPUser) data.getUser()).getLanguage();
		final GTPScreenDescriptor descriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), data.getParameters());
		if (descriptor == null || descriptor.getSecondMethodName() == null)
		{
			LOG.warn("No portlet method bound to screen {}", data.getScreen());
			return null;
		}
		if (!GTPSecurityCheck.hasPermission(data, descriptor.getPermissionId()))
		{
			return new GTPException(data, "Permission " + descriptor.getPermissionId() + " not granted for action "
					+ descriptor.getActionCode()).toECS(language, UNAUTHORISED_ACTION_KEY);
		}
		if (descriptor.isCheckContextActivated() && !GTPSecurityCheck.checkContext(data))
		{
			return new GTPException(data, "Invalid context for action " + descriptor.getActionCode())
					.toECS(language, UNAUTHORISED_ACTION_KEY);
		}
		// the action is audited (GTP_AUDIT, when its audit.level is set) with what the method hands to
		// Audit.updateContext (GTP_AUDIT_ITEM), as the list actions are
		Audit.audit(data, "Y");
		try
		{
			final Portlet target = getTargetPortlet(descriptor.getSecondClassName(), data);
			final Method method = target.getClass().getMethod(descriptor.getSecondMethodName(), new Class[] {RunData.class});
			final Object result = method.invoke(target, new Object[] {data});
			if (descriptor.isFavourite())
			{
				saveVisit(data);
			}
			final ElementContainer content = new ElementContainer();
			if (result instanceof ConcreteElement)
			{
				content.addElement((ConcreteElement) result);
			}
			else if (result != null)
			{
				content.addElement(new ClearElement(result.toString()));
			}
			return content;
		}
		catch (final InvocationTargetException e)
		{
			final Throwable cause = e.getTargetException();
			Audit.audit(data, "E");
			return new GTPException(data, "Action " + descriptor.getActionCode() + " failed", cause).toECS(language, GLOBAL_ERROR_KEY);
		}
		catch (final NoSuchMethodException e)
		{
			return new GTPException(data, "Action " + descriptor.getActionCode() + ", no method "
					+ descriptor.getSecondMethodName(), e).toECS(language, GLOBAL_ERROR_KEY);
		}
		catch (final IllegalAccessException e)
		{
			return new GTPException(data, "Action " + descriptor.getActionCode(), e).toECS(language, GLOBAL_ERROR_KEY);
		}
		catch (final PortletException e)
		{
			return new GTPException(data, "Action " + descriptor.getActionCode() + ", portlet "
					+ descriptor.getSecondClassName(), e).toECS(language, GLOBAL_ERROR_KEY);
		}
		finally
		{
			Audit.saveContext(data);
		}
	}

	/**
	 * Counts the user's visit of a page whose binding is a favourite (the screen and its query), which the most
	 * visited pages widget (FavouritesProductsListPortlet) lists.
	 */
	private static void saveVisit(final RunData data)
	{
		final String query = data.getRequest().getQueryString();
		try
		{
			FavouritesProductsListPortlet.saveUrl(data, query == null ? data.getScreen() : data.getScreen() + "?" + query, data.getScreen());
		}
		catch (final Exception e)
		{
			LOG.warn("The visit of the page is not counted", e);
		}
	}

	/**
	 * Returns the portlet that runs the bound method: this one when no other portlet is named or
	 * the name is this portlet's own, else the registry portlet of that name.
	 */
	private Portlet getTargetPortlet(final String portletName, final RunData data) throws PortletException
	{
		if (portletName == null || portletName.equals(getName()))
		{
			return this;
		}
		final Entry entry;
		try
		{
			entry = PortletRegistry.getInstance().getEntry(portletName);
		}
		catch (final RuntimeException e)
		{
			throw new PortletException("no portlet found in registry for " + portletName);
		}
		return PortletFactory.getPortlet(entry, data);
	}

	/**
	 * Returns the title: the one set by the content for this request, else the title_key init
	 * parameter, else the action code bound to the request, else the registry title.
	 * @param data the run data
	 * @return the title
	 */
	@Override
	public Element getTitle(final RunData data)
	{
		final Object title = data.getTemplateInfo().getTemp(TITLE_CONTEXT_KEY + getName());
		if (title instanceof Element)
		{
			return (Element) title;
		}
		return getRootTitle(data);
	}

	/**
	 * The title_key init parameter localized, else the action code bound to the request localized,
	 * else the registry title.
	 */
	private Element getRootTitle(final RunData data)
	{
		final String language = ((GTPUser) data.getUser()).getLanguage();
		if (getPortletConfig() != null && getPortletConfig().getInitParameter("title_key") != null)
		{
			return new ClearElement(Localization.getGTPString(language, getPortletConfig().getInitParameter("title_key")));
		}
		final String actionCode = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
		if (actionCode != null)
		{
			try
			{
				return new ClearElement(Localization.getGTPString(language, actionCode, data));
			}
			catch (final GTPException e)
			{
				return new ClearElement(actionCode);
			}
		}
		return super.getTitle(data);
	}

	/**
	 * Sets the title of this portlet for the current request; {@link #getTitle(RunData)} and
	 * {@link #getTitleWithLink(RunData)} return it.
	 * @param data the run data
	 * @param title the title
	 */
	protected void setTitleToPortletContext(final RunData data, final Element title)
	{
		data.getTemplateInfo().setTemp(TITLE_CONTEXT_KEY + getName(), title);
	}

	/**
	 * Returns the title (the one set by the content, else the title of this class) as a link to
	 * the portlet shown alone (maximized).
	 * @param data the run data
	 * @return the linked title, or null when the portlet has no title
	 */
	protected Element getTitleWithLink(final RunData data)
	{
		final Object contextTitle = data.getTemplateInfo().getTemp(TITLE_CONTEXT_KEY + getName());
		final Element title = contextTitle instanceof Element ? (Element) contextTitle : getRootTitle(data);
		if (title == null)
		{
			return null;
		}
		final A link = new A(PortletURIManager.getPortletMaxURI(this).toString());
		link.addElement(title);
		return link;
	}

	/**
	 * Registers the client side sort functions of columns of a grid: once the page is ready they
	 * are set on the grid store (dojo comparatorMap). The script goes in the body of the page.
	 * @param data the run data
	 * @param gridId the id of the grid
	 * @param comparators column name to the name of the JavaScript compare function
	 */
	protected void addGridComparator(final RunData data, final String gridId, final Map comparators)
	{
		if (comparators == null || comparators.isEmpty())
		{
			return;
		}
		final StringBuilder js = new StringBuilder("dojo.subscribe('ready',function(){var grid=dijit.byId('")
				.append(StringEscapeUtils.escapeJavaScript(gridId))
				.append("');if(grid&&grid.store){grid.store.comparatorMap=grid.store.comparatorMap||{};");
		for (final Iterator it = comparators.entrySet().iterator(); it.hasNext();)
		{
			final Map.Entry column = (Map.Entry) it.next();
			js.append("grid.store.comparatorMap['").append(StringEscapeUtils.escapeJavaScript(String.valueOf(column.getKey())))
					.append("']=dojo.getObject('").append(StringEscapeUtils.escapeJavaScript(String.valueOf(column.getValue())))
					.append("');");
		}
		js.append("}});");
		final Script script = new Script();
		script.removeAttribute("language");
		script.addElement(js.toString());
		data.getPage().getBody().addElement(script);
	}

	/**
	 * Wraps search fields in the search form of the list portlets: posted to the current screen,
	 * with the CSRF token, the first page, the current sort and the binding and method parameters
	 * of the screen as hidden fields.
	 * @param data the run data
	 * @param fields the search fields
	 * @return the form
	 */
	protected Form completeForm(final RunData data, final ElementContainer fields)
	{
		final Form form = new Form(SEARCH_FORM_NAME);
		form.addAttribute("method", "POST");
		form.addAttribute("action", getCurrentURI(data).toString());
		form.addElement(fields);
		try
		{
			form.addElement(new Input(Input.HIDDEN, "token", SecurityUtils.generateSecurityToken(data)));
		}
		catch (final GTPException e)
		{
			LOG.error("Unable to generate the security token of the search form", e);
		}
		form.addElement(new Input(Input.HIDDEN, PAGE_PARAMETER, "1"));
		final String orderColumn = data.getParameters().getString(ORDER_COLUMN_PARAMETER);
		if (orderColumn != null)
		{
			form.addElement(new Input(Input.HIDDEN, ORDER_COLUMN_PARAMETER, SecurityUtils.encodeHTML(orderColumn)));
		}
		final String orderType = data.getParameters().getString(ORDER_TYPE_PARAMETER);
		if (orderType != null)
		{
			form.addElement(new Input(Input.HIDDEN, ORDER_TYPE_PARAMETER, SecurityUtils.encodeHTML(orderType)));
		}
		for (final Iterator it = initReqParamSet(data).iterator(); it.hasNext();)
		{
			final RequestParameter parameter = (RequestParameter) it.next();
			form.addElement(new Input(Input.HIDDEN, parameter.getName(), SecurityUtils.encodeHTML(parameter.getValue())));
		}
		return form;
	}

	/**
	 * Returns the binding and method parameters of the current screen that the request carries
	 * (empty and "-" values left out): what a link needs to come back to the same action.
	 * @param data the run data
	 * @return the parameters
	 */
	protected RequestParametersSet initReqParamSet(final RunData data)
	{
		final RequestParametersSet parameters = new RequestParametersSet();
		final GTPScreen screen = GTPRequestActionBinder.getGTPScreen(data.getScreen());
		if (screen != null)
		{
			final List names = new ArrayList(screen.getBindingParameters());
			names.addAll(screen.getMethodParameters());
			for (final Iterator it = names.iterator(); it.hasNext();)
			{
				final String name = (String) it.next();
				final String value = data.getParameters().getString(name);
				if (value != null && value.length() != 0 && !"-".equals(value))
				{
					parameters.add(new RequestParameter(name, value));
				}
			}
		}
		return parameters;
	}

	/**
	 * Adds to a select the products the user may access, with the user's ACL and entities.
	 * @param data the run data
	 * @param select the select
	 * @param selectedProductCode the product code to select
	 * @param isCustomer true for the customer product permissions, false for the bank ones
	 */
	protected void buildProductList(final RunData data, final Select select, final String selectedProductCode, final boolean isCustomer)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final GTPAccessControlList acl = ((GTPRunData) data).getUserAcl();
		for (final Iterator it = ProductFactory.getAvailableProductsIterator(); it.hasNext();)
		{
			final String productCode = (String) it.next();
			final String permission = GTPSecurityCheck.getProductPermission(productCode, isCustomer);
			if (permission != null && GTPSecurityCheck.hasPermission(acl, permission, user.getEntities()))
			{
				select.addElement(buildProductOption(user.getLanguage(), productCode, selectedProductCode));
			}
		}
	}

	/**
	 * Adds to a select the products a given ACL gives access to, at global level.
	 * @param data the run data
	 * @param acl the access control list, e.g. of a company
	 * @param select the select
	 * @param selectedProductCode the product code to select
	 * @param isCustomer true for the customer product permissions, false for the bank ones
	 */
	protected void buildProductList(final RunData data, final GTPAccessControlList acl, final Select select,
			final String selectedProductCode, final boolean isCustomer)
	{
		final String language = ((GTPUser) data.getUser()).getLanguage();
		for (final Iterator it = ProductFactory.getAvailableProductsIterator(); it.hasNext();)
		{
			final String productCode = (String) it.next();
			final String permission = GTPSecurityCheck.getProductPermission(productCode, isCustomer);
			if (permission != null && acl != null && GTPSecurityCheck.hasPermission(acl, permission, (String) null))
			{
				select.addElement(buildProductOption(language, productCode, selectedProductCode));
			}
		}
	}

	/**
	 * The option of a product, labelled with the product name.
	 */
	private Option buildProductOption(final String language, final String productCode, final String selectedProductCode)
	{
		final Option option = new Option(productCode);
		option.addElement(Localization.getDecode(language, "N001", productCode));
		if (productCode.equals(selectedProductCode))
		{
			option.setSelected(true);
		}
		return option;
	}

	/**
	 * Returns the link to the current screen, without query data.
	 * @param data the run data
	 * @return the link
	 */
	protected RelativeURI getCurrentURI(final RunData data)
	{
		return new RelativeURI(data, data.getScreen());
	}

	/**
	 * Builds a sort link: the current screen with its binding and method parameters, the sort column
	 * and the sort direction.
	 * @param menuText the text of the link
	 * @param data the run data
	 * @param orderCol the sort column
	 * @param orderType the sort direction (asc, desc)
	 * @return the link
	 */
	public A buildAnchorSort(final String menuText, final RunData data, final String orderCol, final String orderType)
	{
		final RequestParametersSet parameters = initReqParamSet(data);
		if (orderCol != null && orderCol.length() != 0)
		{
			parameters.add(new RequestParameter(ORDER_COLUMN_PARAMETER, orderCol));
		}
		if (orderType != null && orderType.length() != 0)
		{
			parameters.add(new RequestParameter(ORDER_TYPE_PARAMETER, orderType));
		}
		return AnchorBuilder.newGETAnchor(menuText, data.getScreen(), parameters);
	}

	/**
	 * Builds a page link: it submits the search form again for the page starting at the given
	 * record.
	 * @param content the content of the link
	 * @param pageOffset the first record of the page
	 * @return the link
	 */
	public A buildPageAnchor(final Element content, final String pageOffset)
	{
		final String offset = ConvertTools.filterString(pageOffset);
		return new A(new StringBuilder("javascript:document.").append(SEARCH_FORM_NAME).append('.').append(PAGE_PARAMETER)
				.append(".value='").append(offset).append("';document.").append(SEARCH_FORM_NAME).append(".submit();")
				.toString(), content);
	}

	/**
	 * Builds the page links of a list: previous, the page numbers (the current one unlinked) and next.
	 * @param pageOffset the first record of the current page (1 based)
	 * @param pageCount the number of pages
	 * @param pageSize the number of records of a page
	 * @return a row with one cell per link, empty when there is one page
	 */
	public Element createPageAnchors(final int pageOffset, final int pageCount, final int pageSize)
	{
		final TR content = new TR();
		if (pageCount <= 1 || pageSize <= 0)
		{
			return content;
		}
		if (pageOffset > 1)
		{
			content.addElement(new TD().addElement(buildPageAnchor(new StringElement("&lt;"), String.valueOf(Math.max(1, pageOffset - pageSize)))));
		}
		for (int i = 0; i < pageCount; i++)
		{
			final int offset = (i * pageSize) + 1;
			if (offset == pageOffset)
			{
				content.addElement(new TD().addElement(String.valueOf(i + 1)));
			}
			else
			{
				content.addElement(new TD().addElement(buildPageAnchor(new StringElement(String.valueOf(i + 1)), String.valueOf(offset))));
			}
		}
		if (pageOffset + pageSize <= (pageCount - 1) * pageSize + 1)
		{
			content.addElement(new TD().addElement(buildPageAnchor(new StringElement("&gt;"), String.valueOf(pageOffset + pageSize))));
		}
		return content;
	}

	/**
	 * Returns the name of the top ancestor of a registry entry, following the parents.
	 * @param registry the portlet registry
	 * @param entryName the entry name
	 * @return the name of the first entry without a parent, or of the first parent missing from the
	 *         registry
	 */
	protected String getTopParent(final PortletRegistry registry, final String entryName)
	{
		String name = entryName;
		final List visited = new ArrayList();
		try
		{
			Entry entry = registry.getEntry(name);
			while (entry.getParent() != null && !visited.contains(name))
			{
				visited.add(name);
				name = entry.getParent();
				entry = registry.getEntry(name);
			}
		}
		catch (final RuntimeException e)
		{
			// the parent is not in the registry: it is the top one found
			LOG.debug("Registry entry {} not found", name);
		}
		return name;
	}

	/**
	 * Builds the selection box of a transaction row; its value is the list key of the row
	 * (reference_transaction_product).
	 * @param refId the reference
	 * @param tnxId the transaction id
	 * @param productCode the product code
	 * @return the check box
	 */
	protected Input buildCheckbox(final String refId, final String tnxId, final String productCode)
	{
		final Input checkbox = new Input();
		checkbox.setType(Input.CHECKBOX);
		checkbox.setName("select_box");
		checkbox.setValue(new StringBuilder(refId).append(LIST_KEY_SEPARATOR).append(tnxId)
				.append(LIST_KEY_SEPARATOR).append(productCode).toString());
		return checkbox;
	}
}

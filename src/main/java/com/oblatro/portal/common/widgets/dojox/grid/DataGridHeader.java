/*
 * Builds the header cells of a grid table. Each instance is a TH that carries the column's field,
 * width and optional formatter as attributes, and DataGrid places these cells in its header row.
 * Every constructor marks the column as not resizable.
 */
package com.oblatro.portal.common.widgets.dojox.grid;

import org.apache.ecs.html.TH;

public class DataGridHeader extends TH
	{

		public DataGridHeader()
		{
			super();
			addAttribute("headerStyles", "text-align:center"); // $NON-NLS-1$
			addAttribute("noresize", "true"); // $NON-NLS-1$ // $NON-NLS-2$
		}

		public DataGridHeader(final String field, final String width, final String title)
		{
			super();
			addAttribute("field", field); // $NON-NLS-1$
			addAttribute("width", width); // $NON-NLS-1$
			addAttribute("noresize", "true"); // $NON-NLS-1$ // $NON-NLS-2$
			// A null or empty title becomes a non-breaking space entity, so the header cell never
			// renders empty.
			String titleText = (title == null || "".equals(title)) ? "&nbsp;" : title;
			addElement(titleText);
		}

		public DataGridHeader(final String field, final String width, final String title,
				final String formatter)
		{
			super();
			addAttribute("field", field); // $NON-NLS-1$
			addAttribute("noresize", "true"); // $NON-NLS-1$ // $NON-NLS-2$
			// Unlike in the three-argument form, width is optional here: a null width leaves the
			// attribute out entirely.
			if (width!=null)
				addAttribute("width", width); // $NON-NLS-1$
			addAttribute("formatter", formatter); // $NON-NLS-1$
			String titleText = (title == null || "".equals(title)) ? "&nbsp;" : title;
			addElement(titleText);
		}

}

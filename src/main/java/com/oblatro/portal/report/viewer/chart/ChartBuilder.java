package com.oblatro.portal.report.viewer.chart;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.ColorGenerator;
import com.oblatro.portal.report.viewer.DataSetValue;
import com.oblatro.portal.report.viewer.ViewerChart;
import com.oblatro.portal.security.GTPUser;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.MissingResourceException;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.renderer.AbstractRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;

/**
 * The Class ChartBuilder.
 */
public abstract class ChartBuilder {

    /**
     * Set by each subclass constructor. It supplies the run data, language and list definition to
     * the shared helpers below.
     */
    ViewerChart theViewer;

    /**
     * Builds the chart.
     * 
     * @param node
     *            the node
     * @param chart
     *            the chart
     * @param viewer
     *            the viewer
     * @return the j free chart
     */
    public abstract JFreeChart buildChart(
	    ListDef node,
	    JFreeChart chart,
	    ViewerChart viewer);

    /**
     * Builds the data set.
     * 
     * @param node
     *            the node
     * @param viewer
     *            the viewer
     * @return the dataset
     */
    public abstract Dataset buildDataSet(List node, ViewerChart viewer);

    /**
     * Gets the type.
     * 
     * @return the type
     */
    public abstract String getType();

    /**
     * Puts every value of every child into a single series keyed by the user's currency code,
     * using the field's display text as the category. Children that return null are skipped.
     */
    protected Dataset buildCategoryDataSet(List node) {
	DefaultCategoryDataset barDataSet = new DefaultCategoryDataset();
	Iterator ite = node.iterator();
	while (ite.hasNext()) {
	    java.util.List values = (java.util.List) (((ProcessorNode) ite
		    .next()).accept(theViewer));

	    if (values != null) {
		Iterator ite2 = values.iterator();
		while (ite2.hasNext()) {
		    DataSetValue dataSetValue = (DataSetValue) ite2.next();
		    String category = ((SimpleField) dataSetValue.getKey())
			    .toString(theViewer.getRunData());
		    String basecur = ((GTPUser) (theViewer.getRunData()
			    .getUser())).getCur_code();
		    // Empty labels become N/A, so all unlabelled values share one category.
		    if (category.length() == 0) {
			category = "N/A";
		    }

		    // When the user has no currency code, the series key stays empty.
		    String series = "";
		    if ((basecur != null) && !"".equals(basecur)) {
			series = basecur;
		    }
		    String value = dataSetValue.getValue();
		    // A repeated series and category pair replaces the earlier value rather than adding to
		    // it.
		    barDataSet.addValue(
			    ConvertTools.stringAmountToBigDecimal(
				    value,
				    theViewer.getLanguage()),
			    series,
			    category);
		}
	    }
	}
	return barDataSet;
    }

    /**
     * Gets the chart font.
     * 
     * @return the Font of the chart
     */
    protected Font getChartFont() {
	// These properties are parsed as integers, and a non-numeric value throws
	// NumberFormatException.
	int fontType = Integer.parseInt(JetspeedResources.getString(
		"lists.chart.general_font_type",
		"0"));
	int fontSize = Integer
		.parseInt(JetspeedResources
			.getString("lists.chart.general_font_size",
				"15"));
	String fontName = JetspeedResources.getString(
		"lists.chart.general_font_name",
		"Arial");

	// Only BOLD (1) and ITALIC (2) are kept. Any other value, including 3 for bold italic, falls
	// back to PLAIN.
	if ((fontType != Font.BOLD) && (fontType != Font.ITALIC)) {
	    fontType = Font.PLAIN;
	}

	return new Font(fontName, fontType, fontSize);
    }

    /**
     * Gets the title.
     * 
     * @return the title
     */
    protected String getTitle() {
	ViewerChart viewer = theViewer;
	ListDef listDef = viewer.getListDef();
	String title = "";

	// A title is produced only when the description is set and showTitle is on; otherwise the
	// result is the empty string. The description is tried as a localization key and used as-is if
	// no entry exists.
	if ((listDef.getDescription() != null)
		&& !"".equals(listDef.getDescription()) && listDef.isShowTitle()) {
	    try {
		return Localization.getString(
			viewer.getLanguage(),
			listDef.getDescription());
	    } catch (MissingResourceException e) {
		return listDef.getDescription();
	    }
	}

	return title;
    }

    /**
     * Checks if is display legend.
     * 
     * @param itemNumber
     *            the number of items for the chart dataset
     * @return true, if is display legend
     */
    protected boolean isDisplayLegend(int itemNumber) {
	// The legend appears only when the item count exceeds the threshold. With the default of 0,
	// any non-empty dataset gets one; with a threshold of 5, six items are needed.
	int maxItemLegendDisplay = new Integer(
		JetspeedResources.getString("lists.chart.legend_threshold", "0"));
	boolean displayLegend = (itemNumber > maxItemLegendDisplay);
	return displayLegend;
    }

    /**
     * Sets the category plot color.
     * 
     * @param plot
     *            the new category plot color
     */
    protected void setCategoryPlotColor(CategoryPlot plot) {
	setPlotColor(plot);
	plot.getDomainAxis().setCategoryLabelPositions(
		CategoryLabelPositions.UP_45);
	// Colours are configured as hex without '#', such as 6E6E6E. A malformed value makes
	// Color.decode throw NumberFormatException.
	plot.setDomainGridlinePaint(Color.decode("#"
		+ JetspeedResources.getString(
			"lists.chart.domaingridline.color",
			"6E6E6E")));
	plot.setRangeGridlinePaint(Color.decode("#"
		+ JetspeedResources.getString(
			"lists.chart.rangegridline.color",
			"6E6E6E")));
    }

    /**
     * Sets the plot color.
     * 
     * @param plot
     *            the new plot color
     */
    protected void setPlotColor(Plot plot) {
	plot.setBackgroundPaint(Color.decode("#"
		+ JetspeedResources.getString(
			"lists.chart.background.color",
			"FFFFFF")));
	plot.setOutlinePaint(Color.decode("#"
		+ ColorResourceProvider.getTitleColor()));
    }

    /**
     * Sets the renderer.
     * 
     * @param renderer
     *            the renderer
     * @param data
     *            the abstract category data set
     */
    protected void setRenderer(AbstractRenderer renderer, CategoryDataset data) {
	renderer.setBaseItemLabelFont(getChartFont());
	ColorGenerator colors = new ColorGenerator();
	// Series i gets colour i from a fresh generator, so the colours depend only on series order.
	for (int i = 0; i < data.getRowCount(); i++) {
	    renderer.setSeriesPaint(i, colors.getColor(i));
	}
    }
}

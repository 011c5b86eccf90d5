/*
 * Turns a report list definition into a flat pie chart. buildDataSet asks each child node for its
 * list of values and adds one section per child, taken from the first value only. buildChart then
 * keeps the pie dataset returned by the last child. If that dataset exists, it creates the chart,
 * colours every section, chooses between a legend and section labels by item count, and pulls out
 * the smallest section. The helper methods are protected so the 3D subclass can reuse them on its
 * own plot.
 */
package com.oblatro.portal.report.viewer.chart;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.ColorGenerator;
import com.oblatro.portal.report.viewer.DataSetValue;
import com.oblatro.portal.report.viewer.ViewerChart;

import java.awt.Color;
import java.util.Iterator;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PieChartBuilder extends ChartBuilder {

    public static final String CHARTTYPE = "pie";

    /**
     * Instantiates a new pie chart builder.
     * 
     * @param viewer
     *            the viewer
     */
    public PieChartBuilder(ViewerChart viewer) {
	theViewer = viewer;
    }

    /*
     * @see com.oblatro.portal.report.viewer.chart.ChartBuilder#buildChart(com.oblatro.portal.report.ListDef, org.jfree.chart.JFreeChart,
     * com.oblatro.portal.report.viewer.ViewerChart)
     */
    @Override
    public JFreeChart buildChart(ListDef node,
	    JFreeChart chart,
	    ViewerChart viewer) {
	JFreeChart buildChart = chart;
	DefaultPieDataset data = null;
	Iterator ite = node.iterator();
	while (ite.hasNext()) {
	    data = (DefaultPieDataset) (((ProcessorNode) ite.next())
		    .accept(viewer));
	}

	// When the last child yields nothing, the caller's chart comes back unchanged.
	if (data != null) {
	    buildChart = ChartFactory.createPieChart(
		    getTitle(),
		    data,
		    isDisplayLegend(data.getItemCount()),
		    true,
		    false);

	    // configure the plot
	    PiePlot plot = (PiePlot) buildChart.getPlot();
	    setPiePlotColor(plot, data);
	    displayPieLabel(plot, isDisplayLegend(data.getItemCount()));

	    // The legend exists only when createPieChart was asked for one, so its font is set under
	    // the same condition.
	    if (isDisplayLegend(data.getItemCount())) {
		buildChart.getLegend().setItemFont(getChartFont());
	    }

	    exploidPieLowerValue(data, plot, true);
	}
	return buildChart;
    }

    /*
     * @see com.oblatro.portal.report.viewer.chart.ChartBuilder#buildDataSet(com.oblatro.portal.report.processor.List, com.oblatro.portal.report.viewer.ViewerChart)
     */
    @Override
    public Dataset buildDataSet(List node, ViewerChart viewer) {
	DefaultPieDataset pieDataSet = new DefaultPieDataset();

	Iterator ite = node.iterator();
	while (ite.hasNext()) {
	    java.util.List values = (java.util.List) (((ProcessorNode) ite
		    .next()).accept(viewer));

	    if (values != null) {
		Iterator ite2 = values.iterator();
		// Only the first value of each child's list is read; any further values are ignored.
		if (ite2.hasNext()) {
		    DataSetValue dataSetValue = (DataSetValue) ite2.next();

		    String category = ((SimpleField) dataSetValue.getKey())
			    .toString(viewer.getRunData());

		    // An empty category label is shown as N/A. If two children give the same category,
		    // setValue replaces the earlier value.
		    if (category.length() == 0) {
			category = "N/A";
		    }

		    String value = dataSetValue.getValue();

		    pieDataSet.setValue(
			    category,
			    ConvertTools.stringAmountToBigDecimal(
				    value,
				    viewer.getLanguage()));
		}
	    }
	}
	return pieDataSet;
    }

    /*
     * @see com.oblatro.portal.report.viewer.chart.ChartBuilder#getType()
     */
    @Override
    public String getType() {
	return CHARTTYPE;
    }

    /**
     * Display pie label.
     * 
     * @param plot
     *            the plot
     * @param isDisplay
     *            the is display
     */
    protected void displayPieLabel(PiePlot plot, boolean isDisplay) {
	// With a legend shown, section labels are removed. Otherwise each label follows the configured
	// format, by default key=value (percent).
	if (isDisplay) {
	    plot.setLabelGenerator(null);
	} else {
	    plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
		    JetspeedResources.getString("lists.chart.label.format", "{0}={1} ({2})")));
	    plot.setLabelBackgroundPaint(Color.decode("#"
		    + JetspeedResources.getString(
			    "lists.chart.label.paint_color",
			    "f2f5f9")));
	    plot.setLabelFont(getChartFont());
	    plot.setLabelOutlinePaint(Color.decode("#"
		    + JetspeedResources.getString(
			    "lists.chart.label.outline_color",
			    "e6e6e6")));
	    plot.setLabelShadowPaint(Color.decode("#"
		    + JetspeedResources.getString(
			    "lists.chart.shadow_color",
			    "e6e6e6")));
	}
    }

    /**
     * Exploid pie lower value.
     * 
     * Explodes the section of the pie chart with the lowest value.
     * 
     * @param data
     *            the data
     * @param plot
     *            the plot
     * @param isExploid
     *            the is exploid
     */
    protected void exploidPieLowerValue(PieDataset data,
	    PiePlot plot,
	    boolean isExploid) {
	Comparable minKey = null;
	// Starting at Float.MAX_VALUE makes the first key the minimum at once, and the strict
	// comparison keeps the first of equal values.
	float minVal = Float.MAX_VALUE;

	Iterator it = data.getKeys().iterator();
	while (it.hasNext()) {
	    Comparable currentKey = (Comparable) it.next();

	    // we've found a new minimum
	    if (minVal > data.getValue(currentKey).floatValue()) {
		minVal = data.getValue(currentKey).floatValue();
		minKey = currentKey;
	    }
	}

	// explode the minimum section by 30%
	if (minKey != null) {
	    // An empty dataset leaves minKey null, so nothing is exploded. For values 5, 2 and 2, the
	    // first section with 2 is pulled out.
	    plot.setExplodePercent(minKey, 0.30D);
	}
    }

    /**
     * Sets the pie plot color.
     * 
     * @param plot
     *            the plot
     * @param data
     *            the data
     */
    protected void setPiePlotColor(PiePlot plot, PieDataset data) {
	setPlotColor(plot);

	ColorGenerator colors = new ColorGenerator();
	Iterator ite = data.getKeys().iterator();

	// Section colours start at generator index 1, while series colours in ChartBuilder start at 0.
	int i = 1;
	while (ite.hasNext()) {
	    String key = ite.next().toString();
	    plot.setSectionPaint(key, colors.getColor(i));
	    i++;
	}

	// Shadows are drawn 8 units to the right of and below the pie.
	plot.setShadowXOffset(8D);
	plot.setShadowYOffset(8D);
	plot.setShadowPaint(Color.decode("#"
		+ JetspeedResources.getString("lists.chart.shadow_color", "e6e6e6")));
    }
}

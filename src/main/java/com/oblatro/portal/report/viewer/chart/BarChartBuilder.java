/*
 * Turns a report list definition into a vertical 2D bar chart whose value axis and bar labels use
 * a localized number format. As in the other category builders, buildChart keeps the dataset
 * returned by the last child node. If that dataset is not null, it creates the chart and styles
 * its plot and renderer. getCurrencyFormat is called once for the axis and once for the labels,
 * each time from the viewer's language, so both show the same separators.
 */
package com.oblatro.portal.report.viewer.chart;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.ViewerChart;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.ui.TextAnchor;

public class BarChartBuilder extends ChartBuilder {

    public static final String CHARTTYPE = "bar";

    /**
     * Instantiates a new bar chart builder.
     * 
     * @param viewer
     *            the viewer
     */
    public BarChartBuilder(ViewerChart viewer) {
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
	DefaultCategoryDataset data = null;
	// The locale only supplies the base DecimalFormatSymbols; the decimal and grouping separators
	// are then overridden from localized strings.
	Locale locale = new Locale(theViewer.getLanguage());

	List axes = new ArrayList();
	Iterator ite = node.iterator();
	while (ite.hasNext()) {
	    data = (DefaultCategoryDataset) (((ProcessorNode) ite.next())
		    .accept(viewer));
	}
	if (data != null) {
	    NumberAxis axis = new NumberAxis();
	    axis.setNumberFormatOverride(getCurrencyFormat(locale));
	    axes.add(axis);

	    buildChart = ChartFactory.createBarChart(
		    getTitle(),
		    "",
		    "",
		    data,
		    PlotOrientation.VERTICAL,
		    true,
		    true,
		    false);

	    // configure the plot
	    CategoryPlot plot = buildChart.getCategoryPlot();
	    setCategoryPlotColor(plot);
	    BarRenderer renderer = (BarRenderer) plot.getRenderer();
	    setRenderer(renderer, data);

	    // Caps each bar at 15% of the available width, so a dataset with few categories does not
	    // draw very wide bars.
	    renderer.setMaximumBarWidth(0.15);
	    renderer.setItemMargin(0.0);
	    setChartItemValue(renderer, locale);

	    int i = 0;
	    Iterator ite1 = axes.iterator();
	    while (ite1.hasNext()) {
		plot.setRangeAxis(i, (NumberAxis) ite1.next());
		plot.setRangeAxisLocation(
			i,
			i
				== 0 ? AxisLocation.BOTTOM_OR_LEFT
					: AxisLocation.getOpposite(plot
						.getRangeAxisLocation(i - 1)));
		i++;
	    }
	    return buildChart;
	}

	return buildChart;
    }

    /*
     * @see
     * com.oblatro.portal.report.viewer.chart.ChartBuilder#buildDataSet(com.oblatro.portal.report.processor.List,
     * com.oblatro.portal.report.viewer.ViewerChart)
     */
    @Override
    public Dataset buildDataSet(com.oblatro.portal.report.processor.List node,
	    ViewerChart viewer) {
	return super.buildCategoryDataSet(node);
    }

    /**
     * Gets the currency format.
     * 
     * The decimal and grouping separators are read as character codes from
     * the localized GTP strings.
     * 
     * @param locale
     *            the locale
     * @return the currency format
     */
    private DecimalFormat getCurrencyFormat(Locale locale) {
	DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
	symbols.setCurrencySymbol("");
	// The localized value must be a decimal character code; for example "46" becomes '.'. A value
	// that is not an integer makes the Integer constructor throw NumberFormatException.
	symbols.setDecimalSeparator((char) new Integer(Localization
		.getGTPString(theViewer.getLanguage(), "DECIMAL_SEPARATOR")
		.trim()).intValue());
	symbols.setGroupingSeparator((char) new Integer(Localization
		.getGTPString(theViewer.getLanguage(), "GROUPING_SEPARATOR")
		.trim()).intValue());
	// Groups digits by three and prints between two and eight fraction digits, so 1234.5 shows as
	// 1,234.50 when the separators are ',' and '.'.
	return new DecimalFormat("###,###,###,###,###,##0.00######", symbols);
    }

    /*
     * @see com.oblatro.portal.report.viewer.chart.ChartBuilder#getType()
     */
    @Override
    public String getType() {
	return CHARTTYPE;
    }

    /**
     * Hides bar outlines and turns on value labels for every series of the renderer.
     */
    private void setChartItemValue(BarRenderer renderer, Locale locale) {
	renderer.setDrawBarOutline(false);
	// The {2} placeholder is the item value, printed with the same pattern as the axis.
	renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(
		"{2}",
		getCurrencyFormat(locale)));
	renderer.setBaseItemLabelsVisible(true);
	// Labels are anchored at the OUTSIDE6 point of each bar and turned by the last argument, an
	// angle in radians. Only positive values get this position, because it is set as the positive
	// item label position.
	ItemLabelPosition position = new ItemLabelPosition(
		ItemLabelAnchor.OUTSIDE6,
		TextAnchor.BASELINE_LEFT,
		TextAnchor.HALF_ASCENT_LEFT,
		4.71239);
	renderer.setBasePositiveItemLabelPosition(position);
    }
}

/*
 * Turns a report node's results into a JFreeChart time-series chart with months or years along the
 * date axis. buildDataSet gathers the values returned by each child node into one named series per
 * key. buildChart has each child produce such a collection through the viewer, creates the chart
 * from it, and styles the plot with colours read from configuration.
 */
package com.oblatro.portal.report.viewer.chart;

import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.DataSetValue;
import com.oblatro.portal.report.viewer.ViewerChart;

import java.awt.Color;
import java.util.Iterator;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Year;

/**
 * Time chart builder
 *
 */
public class TimeChartBuilder extends ChartBuilder {
    /**
     * Chart type
     */
    public static final String CHARTTYPE = "line";

    /**
     * Constructor
     * @param viewer the chart viewer
     */
    public TimeChartBuilder(ViewerChart viewer) {
	theViewer = viewer;
    }

    /**
     * Build the chart
     */
    @Override
    public JFreeChart buildChart(ListDef node, JFreeChart chart,
	    ViewerChart viewer) {
	// The chart passed in is returned unchanged when no child gives a dataset.
	JFreeChart buildChart = chart;

	// Build Data set
	TimeSeriesCollection data = null;

	// Compute values
	for (final Iterator ite = node.iterator(); ite.hasNext();) {
	    // Each pass overwrites data, so only the collection from the last child is charted.
	    data = (TimeSeriesCollection) ((ProcessorNode) ite.next())
		    .accept(viewer);
	}

	if (data != null) {
	    // The title comes from the parent builder; legend and tooltips are on, URLs off.
	    buildChart = ChartFactory.createTimeSeriesChart(this.getTitle(),
		    "Category", "Value", data, true, true, false);

	    // Initialize the look of the plot
	    final XYPlot plot = (XYPlot) buildChart.getPlot();
	    plot.getDomainAxis().setVerticalTickLabels(true);
	    // Configured colours are hex strings without the leading '#', so '#' is prefixed before
	    // Color.decode; a value that is not valid hex makes decode throw NumberFormatException.
	    plot.setBackgroundPaint(Color.decode(new StringBuilder("#").append(
		    JetspeedResources.getString("lists.chart.background.color",
			    "FFFFFF")).toString()));
	    plot.setDomainGridlinePaint(Color.decode(new StringBuilder("#")
		    .append(
			    JetspeedResources.getString(
				    "lists.chart.domaingridline.color", "6E6E6E"))
		    .toString()));
	    plot.setRangeGridlinePaint(Color.decode(new StringBuilder("#")
		    .append(
			    JetspeedResources.getString(
				    "lists.chart.rangegridline.color", "6E6E6E"))
		    .toString()));
	    // The outline uses the shared title colour, also given without '#'.
	    plot.setOutlinePaint(Color.decode(new StringBuilder("#").append(
		    ColorResourceProvider.getTitleColor()).toString()));
	}
	return buildChart;
    }

    /**
     * Build the dataset
     */
    @Override
    public Dataset buildDataSet(List node, ViewerChart viewer) {
	// One collection gathers every child's values, unlike buildChart, which keeps only the last
	// one.
	final TimeSeriesCollection timeDataSet = new TimeSeriesCollection();

	// Compute values
	Iterator ite;
	for (ite = node.iterator(); ite.hasNext();) {
	    final java.util.List values = (java.util.List) ((ProcessorNode) ite
		    .next()).accept(viewer);

	    // Insert new values
	    if (values != null) {
		Iterator ite2;
		for (ite2 = values.iterator(); ite2.hasNext();) {
		    final DataSetValue dataSetValue = (DataSetValue) ite2.next();
		    final String series = dataSetValue.getKey2();
		    TimeSeries timeSeries;
		    // A series is created the first time a key2 appears and reused afterwards, so values
		    // from different children with the same key2 land in one series.
		    if ((timeSeries = timeDataSet.getSeries(series)) == null) {
			timeSeries = new TimeSeries(series);
			timeDataSet.addSeries(timeSeries);
		    }
		    // Add a value into the time series
		    if (viewer.getHierarchy() != null
			    && ((DateCField) dataSetValue.getKey()).getValue() != null) {
			// The hierarchy is compared ignoring case, and any value other than year or month adds
			// nothing. For example, "Month" buckets a date in March into that month's period.
			// TimeSeries.add throws if a series gets a second value for the same period.
			if (viewer.getHierarchy().equalsIgnoreCase("year")) {
			    // By year
			    timeSeries
				    .add(new Year(((DateCField) dataSetValue
					    .getKey()).getValue()),
					    com.oblatro.portal.common.tools.ConvertTools
					    .stringAmountToBigDecimal(dataSetValue
						    .getValue(), viewer
						    .getLanguage()));
			}
			if (viewer.getHierarchy().equalsIgnoreCase("month")) {
			    // By month
			    timeSeries
				    .add(new Month(((DateCField) dataSetValue
					    .getKey()).getValue()),
					    com.oblatro.portal.common.tools.ConvertTools
					    .stringAmountToBigDecimal(dataSetValue
						    .getValue(), viewer
						    .getLanguage()));
			}
		    }
		}
	    }
	}

	// Put data in result set
	return timeDataSet;
    }

    /**
     * Get the chart type
     */
    @Override
    public String getType() {
	// Returns the constant "line".
	return CHARTTYPE;
    }
}

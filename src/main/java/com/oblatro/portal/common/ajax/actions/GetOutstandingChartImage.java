/*
 * Produces a PNG step-area chart of a transaction's outstanding liability amount over time, after
 * checking that the reference belongs to the user's product context. doPerform runs that check and
 * asks buildGraph for a chart. It then either encodes the chart at the configured or requested
 * size or, when there is no data, returns a stored placeholder image. buildGraph gets its points
 * from createDataset, which reads the reference's rows with status code 04 in bo_release_dttm
 * order and returns a three-element list: the XY dataset, the first non-null currency code, and
 * the row count as a string. Chart colours, default sizes and the date label format come from
 * configuration and localisation resources.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.servlet.TurbineServlet;
import org.apache.turbine.util.RunData;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.date.DateUtilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description This ajax action returns the outstanding amount chart image
 * 
 */
public class GetOutstandingChartImage extends AjaxAction {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
	.getLogger(GetOutstandingChartImage.class);

	/**
	 * create a dataset...
	 * @param ref_id - transaction reference identifier 
	 * @param productCode - product code of transaction
	 * @param tz - timezone
	 * @param local - locale
	 * @return dataset
	 * @throws Exception 
	 */
	private static List createDataset(String ref_id, String productCode, TimeZone tz, Locale local) throws Exception {

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		// Counts the rows read from the result set; buildGraph treats zero as no chart.
		int dataSize = 0;
		
		// The library's default XYSeries keeps points sorted by x and allows duplicate times; each
		// x value is a time in milliseconds.
		final XYSeries set = new XYSeries("OUTSTANDING");

		final StringBuilder query = new StringBuilder();
		// Stays empty until a row supplies a non-null currency code, and the first code found is
		// kept.
		String curCode = "";
		try {
			con = PoolBrokerService.getConnection();

			// Column and table names come from ProductFactory for the given product code, and only
			// ref_id is bound as a parameter; ordering by the first column puts rows in
			// bo_release_dttm order.
			query.append("select bo_release_dttm, ");
			query.append(ProductFactory.getTnxLiabAmtName(productCode));
			query.append(" , ");
			query.append(ProductFactory.getTnxCurCodeName(productCode));
			query.append(" from ");
			query.append(ProductFactory.getTransactionTableName(productCode));
			query.append(" where ref_id = ? and tnx_stat_code='");
			query.append("04");
			query.append("' order by 1 ");
			// A scroll-insensitive cursor is needed because the loop below moves backwards with
			// previous() and tests isFirst().
			preparedStmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			preparedStmt.setString(1, ref_id);
			rset = preparedStmt.executeQuery();

			BigDecimal amount = BigDecimal.ZERO;
			Timestamp releaseDttm = null;

			while (rset.next()) {
				releaseDttm = rset.getTimestamp(1);
				amount =  rset.getBigDecimal(2);
				int jumpsToReachLastNonEmptyLiabAmt=0;
				// A null liability amount is replaced by the nearest earlier non-null one; for
				// amounts 100, null, null the third row steps back twice, finds 100, and all three
				// points get 100. If the first row is null, there is nothing earlier, and it
				// becomes zero below.
				if(amount==null){
					//got empty or null liab amt
					// move the cursor back until we find a non empty liab amt
					// dont move back > first row
					while (rset.getBigDecimal(2)==null && !rset.isFirst()){
						rset.previous();
						amount =  rset.getBigDecimal(2);
						jumpsToReachLastNonEmptyLiabAmt++;
					}
					// move the cursor forward again to its previous position
					while(jumpsToReachLastNonEmptyLiabAmt !=0){
						rset.next();
						jumpsToReachLastNonEmptyLiabAmt--;
					}
				}
				if(amount==null){
					//amount will be null if every earlier released transaction
					//had null liab amounts, so default it to zero
					amount  =  BigDecimal.ZERO;
				}
				if(curCode.length() == 0 && rset.getString(3) != null) {
					curCode = rset.getString(3);
				}
				Calendar cal = new GregorianCalendar();
				cal.setTimeInMillis(releaseDttm.getTime());
				// Calendar months are zero-based while createDate takes 1 to 12, hence the +1;
				// seconds and milliseconds are dropped from each point.
				set.add(DateUtilities.createDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE)).getTime(), amount);
				if(amount!=null)dataSize++;
			}

			// A final point at the current time repeats the last amount, so the step area reaches
			// the present; with no rows this adds a zero point, but dataSize stays 0.
			Date currentD = new Date();

			Calendar currentcal = new GregorianCalendar();
			currentcal.setTimeInMillis(currentD.getTime());
			set.add(DateUtilities.createDate(currentcal.get(Calendar.YEAR), currentcal.get(Calendar.MONTH) + 1, currentcal.get(Calendar.DAY_OF_MONTH), currentcal.get(Calendar.HOUR_OF_DAY),currentcal.get(Calendar.MINUTE)).getTime(), amount);
			rset.close();
			preparedStmt.close();
			// Set to null so the finally block does not close the statement a second time.
			preparedStmt = null;
			
		} catch (Exception e) {
			// The query text and reference go into the message to identify the failing lookup.
			throw(new GTPException(null, "Outstaning Chart Portlet, query=" + query + ", ref_id=" + ref_id, e));
		} finally {
			// Errors while closing the statement are logged rather than thrown, so they cannot
			// replace the method's own outcome.
			if (preparedStmt != null)
				try {
					preparedStmt.close();
				} catch (Exception ee) {
                    LOG.error("Error occured", ee); //$NON-NLS-1$
				}
				try {
					// The connection is handed back to the pool whether or not the query
					// succeeded.
					PoolBrokerService.releaseConnection(con);
				} catch (Exception exc) {
					new GTPException(null, "outstaning chart portlet, query=" + query + ", ref_id=" + ref_id, exc);
				}
		}

		final XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.addSeries(set);

		// buildGraph reads this list by position, casting elements 0, 1 and 2 to dataset, String
		// and a String it parses as int, so the order must not change.
		List result = new ArrayList();
		result.add(dataset);
		result.add(curCode);
		result.add(Integer.toString(dataSize));
		return result;
	}


	/**
	 * Performs the image chart generation and outputs
	 * @param rundata
	 * @throws Exception
	 */
	@Override
	public void doPerform(RunData rundata) throws Exception {

		LOG.debug(rundata.getParameters().toString());
		String ref_ID = rundata.getParameters().getString("referenceid"); //$NON-NLS-1$
		// Without a productcode parameter, the product code is the first two characters of the
		// reference, so a reference starting "AB" gives "AB".
		String product_Code = rundata.getParameters().getString("productcode") != null? rundata.getParameters().getString("productcode"):ref_ID.substring(0, 2); //$NON-NLS-1$ //$NON-NLS-2$

		// A failed product context check stops the request before any database read.
		if(!GTPSecurityCheck.checkProductContext(rundata,ref_ID,product_Code,null,false)){
			throw new GTPException("Chart image doesnot belong to logged in user company "); //$NON-NLS-1$
		}
		// buildGraph reads the same parameters again and returns null when the query found no
		// rows.
		JFreeChart chart = buildGraph(rundata);

		rundata.getResponse().setContentType("image/png"); //$NON-NLS-1$
		byte[] result = null;
		try {
			if(chart == null) {
				// The placeholder is located by removing the context path from its resource URL
				// and resolving the rest to a file under the web application root, then re-encoded
				// as PNG.
				BufferedImage img = ImageIO.read(new File(TurbineServlet.getRealPath(ImageResourceProvider.getImage("NO_OUTSTANDING").replaceFirst(TurbineServlet.getContextPath(), "")))); //$NON-NLS-1$ //$NON-NLS-2$
				ByteArrayOutputStream bas = new ByteArrayOutputStream();
				ImageIO.write(img, "png", bas); //$NON-NLS-1$
				result = bas.toByteArray();
			}else{
				// The size defaults to the configured values, or 350 by 400 if none are set, and
				// the chartwidth and chartheight request parameters override each one separately.
				int chartWidth = Integer.parseInt(JetspeedResources.getString("lists.chart.width", "350")); //$NON-NLS-1$ //$NON-NLS-2$
				int chartHeight = Integer.parseInt(JetspeedResources.getString("lists.chart.height", "400")); //$NON-NLS-1$ //$NON-NLS-2$

				if(rundata.getParameters().containsKey("chartwidth")){ //$NON-NLS-1$
					chartWidth = rundata.getParameters().getInt("chartwidth",chartWidth); //$NON-NLS-1$
				} 

				if(rundata.getParameters().containsKey("chartheight")){ //$NON-NLS-1$
					chartHeight = rundata.getParameters().getInt("chartheight",chartHeight); //$NON-NLS-1$
				} 
				result = ChartUtilities.encodeAsPNG(chart.createBufferedImage(chartWidth, chartHeight));
			}
		}catch(IOException e) {
			// An IOException is only logged, so result stays null and that null is what gets
			// stored as the response body.
			LOG.warn("Warning ", e); //$NON-NLS-1$
		}
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", result); //$NON-NLS-1$
		// The PNG content type is set both on the servlet response and as a template temp value.
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "image/png"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Builds the chart from createDataset's list and returns null when dataSize is zero, so
	 * doPerform can send the placeholder image; the range axis is labelled with the currency name
	 * when a code was found, and is blank otherwise.
	 */
	private JFreeChart buildGraph(RunData rundata) throws Exception {
		final String refID = rundata.getParameters().getString("referenceid"); //$NON-NLS-1$
		final String productCode = rundata.getParameters().getString("productcode") != null? rundata.getParameters().getString("productcode"):refID.substring(0, 2); //$NON-NLS-1$ //$NON-NLS-2$
		List ds = createDataset(refID, productCode,  TimeZone.getTimeZone(((GTPUser)rundata.getUser()).getTimeZone()),new Locale(((GTPUser)rundata.getUser()).getLanguage()));
		XYSeriesCollection dataset = (XYSeriesCollection)ds.get(0);
		String curCode = (String)ds.get(1);
		int dataSize = Integer.parseInt((String)ds.get(2));

		if(dataSize == 0) return null;

		// The arguments after the dataset select vertical orientation, no legend, tooltips and no
		// URLs.
		final JFreeChart chart = ChartFactory.createXYStepAreaChart(
				"", //$NON-NLS-1$
				Localization.getGTPString(((GTPUser)rundata.getUser()).getLanguage(), "DATE"), //$NON-NLS-1$
				StringUtils.isNotEmpty(curCode)?CurrencyData.getCurrency(curCode).getName().getValue():"", //$NON-NLS-1$ 
				dataset,
				PlotOrientation.VERTICAL,
				false,
				true,
				false
		);
		final XYPlot plot = chart.getXYPlot();
		// The default domain axis is replaced with a DateAxis so x values, stored as milliseconds,
		// show as dates in the localised format.
		plot.setDomainAxis(new DateAxis(Localization.getGTPString(((GTPUser)rundata.getUser()).getLanguage(), "DATE"))); //$NON-NLS-1$
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		axis.setDateFormatOverride(new SimpleDateFormat(Localization.getGTPString( ((GTPUser)rundata.getUser()).getLanguage(),"OUTSTANDING_IMAGE_CHART_FORMAT"))); //$NON-NLS-1$
		// Colours are configured as hex strings without '#', and Color.decode needs the prefix, so
		// 6E6E6E becomes #6E6E6E.
		plot.setDomainGridlinePaint(Color.decode("#" + JetspeedResources.getString("lists.chart.domaingridline.color", "6E6E6E"))); //$NON-NLS-1$ //$NON-NLS-2$
		plot.setRangeGridlinePaint(Color.decode("#" + JetspeedResources.getString("lists.chart.rangegridline.color", "6E6E6E"))); //$NON-NLS-1$ //$NON-NLS-2$
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);
		plot.setBackgroundPaint(Color.decode("#" + JetspeedResources.getString("lists.chart.background.color", "FFFFFF"))); //$NON-NLS-1$ //$NON-NLS-2$

		final XYItemRenderer r = plot.getRenderer();
		// Shape settings apply only when the factory's renderer is a line-and-shape renderer,
		// while the series colour below is set on whatever renderer is present.
		if (r instanceof XYLineAndShapeRenderer) {
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) r;
			renderer.setBaseShapesVisible(true);
			renderer.setBaseShapesFilled(true);
		}
		r.setSeriesPaint(0, Color.decode("#" + JetspeedResources.getString("lists.chart.color_1", "D3C0E3"))); //$NON-NLS-1$ //$NON-NLS-2$
		plot.getDomainAxis();
		return chart;
	}
}

/*
 * Serves one AJAX chart action that returns either a PNG stacked bar chart of facility usage or
 * the HTML image map for that chart. doPerform reads the request parameters and calls buildGraph.
 * buildGraph builds a JFreeChart from createDataset, which parses the user's facilities XML from
 * LoanBrokerService and converts amounts into the user's currency. It then styles the chart with
 * createLegendItems and FacilitiesURLGenerator. The image map made while rendering is kept in the
 * instance field imageMaps, and a getmap request reads it back from there.
 */
package com.oblatro.portal.loan.ajax.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.awt.Color;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.turbine.util.RunData;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GetFacilitiesAvailableAmountChartImage extends AjaxAction {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(GetFacilitiesAvailableAmountChartImage.class);

	/**
	 * @return the facilities dataset of the user, restricted to the given borrower if one is set.
	 * @throws GTPException 
	 */
	protected static CategoryDataset createDataset(GTPUser user, String borrowerID) throws GTPException {
		// The XML holds borrower, deal and facility elements, and the loops below walk that
		// nesting. Amounts in it are in each facility's own currency.
		String xml = LoanBrokerService.getInstance().getAllFacilities(user);
		DefaultCategoryDataset facilitiesDataset = new DefaultCategoryDataset();
		try {
			// Exchange rates are looked up for the bank that owns the user's company. That takes
			// two company lookups: first the user's company, then the company of its owner id.
			String bank_abbv_name = GTPSecurity.getCompany(
									 GTPSecurity.getCompany(
											 user.getCompanyId())
											 .getOwner_id().intValue()).getAbbv_name();
			
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// These settings stop the parser from resolving external general or parameter
			// entities. Entity references are also left unexpanded while the broker XML is parsed.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse (new InputSource(new StringReader(xml)));	
			
			// getElementsByTagName searches all descendants, not just direct children. item(0)
			// below therefore takes the first matching element in document order. Each borrower,
			// deal and facility must contain the elements it reads, or item(0) returns null and
			// the call fails.
			NodeList borrowers = doc.getElementsByTagName("borrower");
		
			for(int b = 0; b < borrowers.getLength(); b++) {
				
				Element borrower = (Element)borrowers.item(b);
				String currentBorrowerID = borrower.getElementsByTagName("id").item(0).getTextContent();
				
				// A null borrowerID keeps every borrower. Otherwise only the borrower whose id
				// matches, ignoring case, is charted.
				if((borrowerID == null) || (borrowerID.equalsIgnoreCase(currentBorrowerID))) {
									
					NodeList deals = borrower.getElementsByTagName("deal");
					
					for(int d = 0; d < deals.getLength(); d++) {
						Element deal = (Element)deals.item(d);
						String dealName = deal.getElementsByTagName("name").item(0).getTextContent();

						NodeList facilities = deal.getElementsByTagName("facility");
						
						for(int f = 0; f < facilities.getLength(); f++) {
							Element facility = (Element)facilities.item(f);
							String facilityID = facility.getElementsByTagName("id").item(0).getTextContent();
							String facilityName = facility.getElementsByTagName("name").item(0).getTextContent();
							// The amounts are parsed as BigDecimal, so non-numeric text throws
							// NumberFormatException. That exception is not caught by the handlers
							// below.
							BigDecimal facilityTotal = new BigDecimal(facility.getElementsByTagName("total").item(0).getTextContent());
							BigDecimal facilityAvailable = new BigDecimal(facility.getElementsByTagName("available").item(0).getTextContent());
							String facilityCurrency = facility.getElementsByTagName("currency").item(0).getTextContent();
							
							// Conversion runs only when the facility currency differs from the
							// user's currency code, compared ignoring case.
							if(!user.getCur_code().equalsIgnoreCase(facilityCurrency)) {
								facilityTotal = CurrencyData.convertAmount(facilityTotal, facilityCurrency, user.getCur_code(), bank_abbv_name) ;
								facilityAvailable = CurrencyData.convertAmount(facilityAvailable, facilityCurrency, user.getCur_code(), bank_abbv_name) ;
							}
							
							// Series "total" actually holds the used amount, total minus
							// available, and it is stacked under "available". For example, total
							// 1000 and available 300 give a bar of 700 plus 300 with height 1000.
							// "total" is added first, so it is series 0 and gets the red paint in
							// buildGraph. Two facilities with the same name share one category,
							// and the later one overwrites the earlier values.
							facilitiesDataset.addValue(facilityTotal.subtract(facilityAvailable) , "total" , facilityName);
							facilitiesDataset.addValue(facilityAvailable , "available" , facilityName);
						}
					}
				}
			}
			
		} catch (ParserConfigurationException e) {
			throw new GTPException(e);
		} catch (SAXException e) {
			throw new GTPException(e);
		} catch (IOException e) {
			throw new GTPException(e);
		} catch (RateNotFoundException e) {
			// Only a missing exchange rate is logged here. Every caught checked exception is
			// wrapped in GTPException.
			LOG.error("Amount conversion failed due to missing exchange rate", e);
			throw new GTPException(e);
		}
		

		return facilitiesDataset;

	}

	

	/** the legend items of the chart. */
	protected static LegendItemCollection createLegendItems() {
	    // These fixed items replace the legend JFreeChart would generate from the series names.
	    // Their green and red match the series paints set last in buildGraph.
	    LegendItemCollection legenditemcollection = new LegendItemCollection();
	    LegendItem legenditem = new LegendItem("Available Facility", "-", null,
				null, Plot.DEFAULT_LEGEND_ITEM_BOX, Color.green);
	    LegendItem legenditem1 = new LegendItem("Expended Facility", "-", null,
				null, Plot.DEFAULT_LEGEND_ITEM_BOX, Color.red);
	    legenditemcollection.add(legenditem);
	    legenditemcollection.add(legenditem1);
	    return legenditemcollection;
	}

	/**
	 * Holds image maps keyed "dealID/borrowerID" on this action instance across requests. Entries
	 * are only added here, never removed.
	 */
	private final Map imageMaps = new HashMap();

	@Override
	public void doPerform(RunData data) throws Exception {

		String dealID = data.getParameters().getString("dealID");
		String borrowerID = data.getParameters().getString("borrowerID");
		boolean getMap = data.getParameters().getBoolean("getmap");
		byte[] result = null;
		
		// The chart is rendered and its map stored only when imageMaps has no entry under the bare
		// borrowerID. When no render happens, result stays null.
		if (!imageMaps.containsKey(borrowerID)) {
					
			JFreeChart chart = buildGraph(data, borrowerID);
			
			LOG.debug(data.getParameters().toString());

			try {
				
				// The chart size comes from configuration, defaulting to 250 by 300. Request
				// values chartwidth and chartheight override it only when present and non-zero.
				int chartWidth = Integer.parseInt(JetspeedResources
						.getString("lists.chart.width", "250"));
				
				int chartHeight = Integer.parseInt(JetspeedResources
						.getString("lists.chart.height", "300"));
				
				if (data.getParameters().containsKey("chartwidth")
						&& data.getParameters().getInt("chartwidth") != 0) {
					
					chartWidth = data.getParameters().getInt("chartwidth",
							chartWidth);
				}
				
				if (data.getParameters().containsKey("chartheight")
						&& data.getParameters().getInt("chartheight") != 0) {
					
					chartHeight = data.getParameters().getInt("chartheight",
							chartHeight);
				}

				// The entity collection records each bar's area and URL during rendering.
				// getImageMap needs it, so it must be passed to createBufferedImage.
				final ChartRenderingInfo info = new ChartRenderingInfo(
						new StandardEntityCollection());
				
				result = ChartUtilities.encodeAsPNG(chart.createBufferedImage(
						chartWidth, chartHeight, info));
				
				// String.valueOf turns a null id into "null". For example, dealID D1 and
				// borrowerID B2 store the map under key "D1/B2" and name it "D1_B2_map".
				imageMaps.put(new StringBuilder(String.valueOf(
						dealID)).append("/").append(
								borrowerID)
								.toString(), 
						ChartUtilities.getImageMap(new StringBuilder(
							String.valueOf(dealID)).append("_").append(
								borrowerID).append("_map").toString(),
									info));
				
			} catch (IOException ioe) {
				throw new Exception("IO Error has occured", ioe);
			}
		}

		// With getmap true, the stored HTML map is returned as text/html. Otherwise the PNG bytes
		// from this call are returned.
		if (getMap) {
			data.getTemplateInfo().setTemp(
					"xmlHttpRequestResponse",
					imageMaps.get(new StringBuilder(String
							.valueOf(dealID)).append("/").append(
									borrowerID)
									.toString()));
			
			data.getTemplateInfo().setTemp(
					"xmlHttpRequestResponseContentType",
					"text/html");
			
		} else {
			
			data.getResponse().setContentType("image/png");
			
			data.getTemplateInfo().setTemp(
					"xmlHttpRequestResponse", result);
			
			data.getTemplateInfo().setTemp(
					"xmlHttpRequestResponseContentType",
					"image/png");
		}
	}

	/**
	 * Builds a vertical stacked bar chart with legend, tooltips and URLs turned on. Its title and
	 * axis labels are localized for the user's language, and the y-axis text is formatted with the
	 * user's currency code as its only argument.
	 */
	protected JFreeChart buildGraph(final RunData data, String borrowerID) throws Exception{

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final Object[] args = new Object[1];
		
		args[0] = user.getCur_code();

		final JFreeChart chart = ChartFactory
				.createStackedBarChart(
						Localization
								.getGTPString(
										language,
										"FACILITIES_PORTLET_GRAPH_TITLE"),
						Localization
								.getGTPString(
										language,
										"FACILITIES_PORTLET_GRAPH_XAXIS"),
						ConvertTools.formatMessage(
								Localization.getGTPString(language,
										"FACILITIES_PORTLET_GRAPH_YAXIS"),
								args), createDataset(user, borrowerID),
						PlotOrientation.VERTICAL, true, true, true);
		
		final CategoryPlot plot = chart.getCategoryPlot();

		plot.setFixedLegendItems(createLegendItems());

		// The colours are configured as hex digits without the leading "#", which is prepended
		// here. Both gridlines default to 6E6E6E and the background to FFFFFF.
		plot.setDomainGridlinePaint(Color.decode("#"
				+ JetspeedResources.getString("lists.chart.domaingridline.color",
						"6E6E6E")));
		
		plot.setRangeGridlinePaint(Color.decode("#"
				+ JetspeedResources.getString("lists.chart.rangegridline.color",
						"6E6E6E")));

		plot.setDomainCrosshairVisible(true);
		
		plot.setRangeCrosshairVisible(true);
		
		plot.setBackgroundPaint(Color.decode("#"
				+ JetspeedResources.getString("lists.chart.background.color",
						"FFFFFF")));
				
		plot.getRenderer().setSeriesPaint(0, new Color(0x80, 0, 0));
		
		plot.getRenderer().setSeriesPaint(1, new Color(0, 0, 0xff));
		
		CategoryAxis xAxis = plot.getDomainAxis();
		// Category labels are the facility names, drawn at 45 degrees.
		xAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

		// colours of the stacked series
		CategoryItemRenderer r = plot.getRenderer();
		// These are the final series paints: used amounts in red and available amounts in green,
		// matching the fixed legend.
		r.setSeriesPaint(0, Color.red);
		r.setSeriesPaint(1, Color.green);

		// Each bar gets its link from FacilitiesURLGenerator.
		plot.getRenderer().setBaseItemURLGenerator(
				new FacilitiesURLGenerator());
		
		return chart;
	}

}

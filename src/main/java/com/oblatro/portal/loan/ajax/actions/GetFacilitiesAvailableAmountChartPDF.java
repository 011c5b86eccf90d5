/*
 * Renders the signed-in user's facilities as a PDF: one stacked bar chart per borrower, followed
 * by a table of the overall dataset, returned as bytes for an asynchronous request. buildGraphs
 * fetches the facilities XML from LoanBrokerService, parses it, and builds a JFreeChart for each
 * borrower element using the inherited createDataset. doPerform opens a DocumentCustom with a
 * PdfWriter and draws each chart into a template image through writeChartAsPDF. It then appends
 * the table and stores the finished bytes as request temp data. display_area is read from the
 * document in doPerform, so its value only holds once doPerform has created the document.
 */
package com.oblatro.portal.loan.ajax.actions;

import com.lowagie.text.ImgTemplate;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.report.viewer.DocumentCustom;
import com.oblatro.portal.report.viewer.PdfPTableCustom;
import com.oblatro.portal.security.GTPUser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.turbine.util.RunData;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GetFacilitiesAvailableAmountChartPDF extends GetFacilitiesAvailableAmountChartImage {

	private static final Logger LOG = LoggerFactory.getLogger(GetFacilitiesAvailableAmountChartPDF.class);
	/**
	 * Usable page width taken from the DocumentCustom in doPerform; each chart is drawn at this
	 * width truncated to an int, and the table spans it.
	 */
	private float display_area;
	private float fontSize;
	
	/**
	 * Builds one chart per borrower element, in document order, and an XML with no borrower
	 * elements yields an empty list. Parser, SAX and IO errors are wrapped in GTPException, so
	 * callers see one exception type.
	 */
	protected List buildGraphs(RunData rundata) throws Exception {
		GTPUser user = (GTPUser) rundata.getUser();
		String language = user.getLanguage();
		// Single-element argument array for the y-axis label pattern, so its first placeholder
		// receives the user's currency code.
		Object[] args = {user.getCur_code()};
		
		List charts = new ArrayList();
		
		String xml = LoanBrokerService.getInstance().getAllFacilities(user);
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not resolved
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(xml)));
			NodeList borrowers = doc.getElementsByTagName("borrower");
			for (int b = 0; b < borrowers.getLength(); b++) {
				Element borrower = (Element) borrowers.item(b);
				@SuppressWarnings("unused")
				String borrowerName= borrower.getElementsByTagName("name").item(0).getTextContent();
				// Each borrower needs at least one id child; the text of the first one selects
				// that borrower's data in createDataset.
				String borrowerID= borrower.getElementsByTagName("id").item(0).getTextContent();
				
				// Draw a graph
				JFreeChart chart = ChartFactory.createStackedBarChart(
						Localization.getGTPString(language, "FACILITIES_PORTLET_GRAPH_TITLE"),
						Localization.getGTPString(language, "FACILITIES_PORTLET_GRAPH_XAXIS"),
						ConvertTools
								.formatMessage(Localization
										.getGTPString(language,
												"FACILITIES_PORTLET_GRAPH_YAXIS"), args),
						createDataset(user, borrowerID), PlotOrientation.VERTICAL, true, true,
						true);

				// The stacked bar chart factory builds a CategoryPlot, so this cast holds; fixed
				// legend items give every chart the same legend entries.
				CategoryPlot plot = (CategoryPlot) chart.getPlot();
				plot.setFixedLegendItems(createLegendItems());
				// Colours come from configuration as six hex digits without the hash, which is
				// prepended here; for example, the default 6E6E6E becomes #6E6E6E for
				// Color.decode.
				plot.setDomainGridlinePaint(Color.decode("#"
						+ JetspeedResources.getString("lists.chart.domaingridline.color", "6E6E6E")));
				plot.setRangeGridlinePaint(Color.decode("#"
						+ JetspeedResources.getString("lists.chart.rangegridline.color", "6E6E6E")));
				plot.setDomainCrosshairVisible(true);
				plot.setRangeCrosshairVisible(true);
				plot.setBackgroundPaint(Color.decode("#"
						+ JetspeedResources.getString("lists.chart.background.color", "FFFFFF")));
				plot.getRenderer().setSeriesPaint(0, new Color(128, 0, 0));
				plot.getRenderer().setSeriesPaint(1, new Color(0, 0, 255));

				CategoryAxis xAxis = plot.getDomainAxis();
				xAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

				// Setting series 0 and 1 again on the same renderer replaces the dark red and blue
				// chosen above, so the bars are drawn red and green.
				CategoryItemRenderer r = plot.getRenderer();
				r.setSeriesPaint(0, Color.red);
				r.setSeriesPaint(1, Color.green);          
				plot.getRenderer().setBaseItemURLGenerator(new FacilitiesURLGenerator());

				charts.add(chart);			
			
			}
		} catch (ParserConfigurationException e) {
			throw new GTPException(e);
		} catch (SAXException e) {
			throw new GTPException(e);
		} catch (IOException e) {
			throw new GTPException(e);
		}
		
		return charts;
	}
	
	@Override
	public void doPerform(RunData rundata) throws Exception {

		// The per-borrower charts come first; the dataset below is fetched with no borrower id and
		// feeds only the summary table.
		List charts = buildGraphs(rundata);

		CategoryDataset data = createDataset((GTPUser) rundata.getUser(), null);

		LOG.debug(rundata.getParameters().toString());

		rundata.getResponse().setContentType("application/pdf");

		ByteArrayOutputStream result = new ByteArrayOutputStream();

		// step 1: creation of a document-object

		DocumentCustom document = new DocumentCustom();

		// Read before any chart is drawn, because both the chart width and the table width depend
		// on it.
		display_area = document.getDisplayArea();

		// step 2: we create a writer that listens to the document
		PdfWriter writer = PdfWriter.getInstance(document, result);

		// we open the document for writing
		document.open();


		// Charts are added in list order, each as wide as the page and 400 points high. A chart
		// that fails to draw is only logged in writeChartAsPDF, and the rest still follow.
		for (int x = 0; x < charts.size(); x++) {
			JFreeChart chart = (JFreeChart) charts.get(x);
			writeChartAsPDF(writer, document, chart, (int) display_area, 400, new DefaultFontMapper());
		}


		// Getting products headers
		PdfPTableCustom t = new PdfPTableCustom(data.getRowCount()+1, fontSize, display_area, false);
		// One label column plus one column per dataset row key. With two row keys and three column
		// keys, the table has three columns: a header line of blank, key one, key two, then three
		// lines of a column label and two values.
		List cols = data.getColumnKeys();
		List rows = data.getRowKeys();
		PdfPCell cell = new PdfPCell();
		cell.setBorder(0);
		// The empty borderless cell fills the top-left corner above the label column.
		t.addCell(cell);
		for (Iterator itRows = rows.iterator(); itRows.hasNext();) {
			Comparable nextRow = (Comparable) itRows.next();
			t.addHeader(nextRow.toString());
		}

		for (Iterator itCols = cols.iterator(); itCols.hasNext();) {
			Comparable nextCol = (Comparable) itCols.next();
			for (Iterator itRows = rows.iterator(); itRows.hasNext();) {
				Comparable nextRow = (Comparable) itRows.next();
				// The label is written only before the first row key's value, so each body line
				// starts with exactly one column label.
				if (rows.indexOf(nextRow)== 0) {
					t.addLabel(nextCol.toString());
				}
				t.addCell(data.getValue(data.getRowIndex(nextRow), data.getColumnIndex(nextCol))
								.toString());
			}
		}

		document.add(t);

		// close the document
		document.close();
		// The PDF is complete only after close(), so the bytes are taken here and stored as temp
		// data together with the content type.
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", result.toByteArray());
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/pdf");

	}
	
	/*
	 * Method to write a chart as an image to the PDF document
	 */
	private void writeChartAsPDF(PdfWriter writer, com.lowagie.text.Document document, JFreeChart chart,
			int width, int height, FontMapper mapper) {
		// Draws the chart with Java2D onto a PDF template of the given size, then wraps the
		// template as an image so the document lays it out like other content. Any exception is
		// logged and swallowed, which leaves that chart out of the PDF.
		try {
			// step 3: we create a template and a Graphics2D object that
			// corresponds with it
			PdfContentByte cb = writer.getDirectContent();
			PdfTemplate tp = cb.createTemplate(width, height);
			Graphics2D g2 = tp.createGraphics(width, height, mapper);
			Rectangle2D r2D = new Rectangle2D.Double(0, 0, width, height);
			chart.draw(g2, r2D);
			g2.dispose();
			ImgTemplate img = new ImgTemplate(tp);
			document.add(img);
		} catch (Exception e) {
			LOG.warn("Exception with charts", e);
		}
	}
}

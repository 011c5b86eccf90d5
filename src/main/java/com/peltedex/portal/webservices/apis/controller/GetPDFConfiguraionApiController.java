/*
 * Answers the PDF configuration endpoint by copying static style values from PDFResourceProvider
 * into a new PDFConfigurationResponse and returning it with 200. The values are grouped as the
 * header product and sub-product codes, bank address, left bar, section and sub-section headers,
 * labels, section content, right bar, footer, display flags and tables. No request input or run
 * data is read, so the response depends only on the provider's values at call time.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.response.PDFConfigurationResponse;
import com.oblatro.portal.common.resources.PDFResourceProvider;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class GetPDFConfiguraionApiController implements GetPDFConfiguraionApi {

	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(GetPDFConfiguraionApiController.class);

	/**
	 * Builds a new response on each call and has no error branch of its own, so every return is
	 * 200.
	 */
	@Override
	@ResponseBody
	public ResponseEntity<PDFConfigurationResponse> getPdfConfiguration() throws Exception {

		LOG.debug("Enter getConfiguration method ");
		PDFConfigurationResponse pdfConfiguraions = new PDFConfigurationResponse();
		// The header code fields come as size, font and colour triples, first for the product code
		// and then for the sub-product code.
		pdfConfiguraions.setPdfProductCodeFontSize(PDFResourceProvider.PDF_HEADER_PRODUCT_CODE_FONT_SIZE_VALUE);
		pdfConfiguraions.setPdfProductCodeFont(PDFResourceProvider.PDF_HEADER_PRODUCT_CODE_FONT_VALUE);
		pdfConfiguraions.setPdfProductCodeFontColour(PDFResourceProvider.PDF_HEADER_PRODUCT_CODE_FONT_COLOUR_VALUE);
		pdfConfiguraions
				.setPdfSubProductCodeFontSize(PDFResourceProvider.PDF_HEADER_SUB_PRODUCT_CODE_FONT_SIZE_VALUE);
		pdfConfiguraions.setPdfSubProductCodeFont(PDFResourceProvider.PDF_HEADER_SUB_PRODUCT_CODE_FONT_VALUE);
		pdfConfiguraions
				.setPdfSubProductCodeFontColour(PDFResourceProvider.PDF_HEADER_SUB_PRODUCT_CODE_FONT_COLOUR_VALUE);
		// Bank address styling uses the same size, font and colour triple.
		pdfConfiguraions.setPdfBankAddressFontSize(PDFResourceProvider.PDF_BANK_ADDRESS_FONT_SIZE_VALUE);
		pdfConfiguraions.setPdfBankAddressFont(PDFResourceProvider.PDF_BANK_ADDRESS_FONT_VALUE);
		pdfConfiguraions.setPdfBankAddressFontColour(PDFResourceProvider.PDF_BANK_ADDRESS_FONT_COLOUR_VALUE);
		// The left bar has its own colour and width plus text colour, size, style and font, kept
		// separate from the section fonts below.
		pdfConfiguraions.setPdfLeftBarColour(PDFResourceProvider.PDF_LEFT_BAR_COLOUR_VALUE);
		pdfConfiguraions.setPdfLeftBarWidth(PDFResourceProvider.PDF_LEFT_BAR_WIDTH_VALUE);
		pdfConfiguraions.setPdfLeftBarTextColour(PDFResourceProvider.PDF_LEFT_BAR_TEXT_COLOUR_VALUE);
		pdfConfiguraions.setPdfLeftBarTextSize(PDFResourceProvider.PDF_LEFT_BAR_TEXT_SIZE_VALUE);
		pdfConfiguraions.setPdfLeftBarTextFontStyle(PDFResourceProvider.PDF_LEFT_BAR_TEXT_STYLE_VALUE);
		pdfConfiguraions.setPdfLeftBarTextFont(PDFResourceProvider.PDF_LEFT_BAR_TEXT_FONT_VALUE);
		// Section Header Properties
		pdfConfiguraions.setPdfSectionHeaderFontSize(PDFResourceProvider.PDF_SECTION_HEADER_FONT_SIZE_VALUE);
		// Sub-section headers, labels and section content below repeat this same size, font, style
		// and colour set, each from its own provider value.
		pdfConfiguraions.setPdfSectionHeaderFont(PDFResourceProvider.PDF_SECTION_HEADER_FONT_VALUE);
		pdfConfiguraions.setPdfSectionHeaderFontStyle(PDFResourceProvider.PDF_SECTION_HEADER_FONT_STYLE_VALUE);
		pdfConfiguraions.setPdfSectionHeaderFontColour(PDFResourceProvider.PDF_SECTION_HEADER_FONT_COLOUR_VALUE);
		// Sub-Section Header Properties
		pdfConfiguraions.setPdfSubSectionHeaderFontSize(PDFResourceProvider.PDF_SUB_SECTION_HEADER_FONT_SIZE_VALUE);
		pdfConfiguraions.setPdfSubSectionHeaderFont(PDFResourceProvider.PDF_SUB_SECTION_HEADER_FONT_VALUE);
		pdfConfiguraions
				.setPdfSubSectionHeaderFontStyle(PDFResourceProvider.PDF_SUB_SECTION_HEADER_FONT_STYLE_VALUE);
		pdfConfiguraions
				.setPdfSubSectionHeaderFontColour(PDFResourceProvider.PDF_SUB_SECTION_HEADER_FONT_COLOUR_VALUE);
		// Label properties
		pdfConfiguraions.setPdfSectionLabelFontSize(PDFResourceProvider.PDF_SECTION_LABEL_FONT_SIZE_VALUE);
		pdfConfiguraions.setPdfSectionLabelFont(PDFResourceProvider.PDF_SECTION_LABEL_FONT_VALUE);
		pdfConfiguraions.setPdfSectionLabelFontColour(PDFResourceProvider.PDF_SECTION_LABEL_FONT_COLOUR_VALUE);
		pdfConfiguraions.setPdfSectionLabelFontStyle(PDFResourceProvider.PDF_SECTION_LABEL_FONT_STYLE_VALUE);
		// Section Content properties
		pdfConfiguraions.setPdfSectionContentFontSize(PDFResourceProvider.PDF_SECTION_CONTENT_FONT_SIZE_VALUE);
		pdfConfiguraions.setPdfSectionContentFont(PDFResourceProvider.PDF_SECTION_CONTENT_FONT_VALUE);
		pdfConfiguraions.setPdfSectionContentFontColour(PDFResourceProvider.PDF_SECTION_CONTENT_FONT_COLOUR_VALUE);
		pdfConfiguraions.setPdfSectionContentFontStyle(PDFResourceProvider.PDF_SECTION_CONTENT_FONT_STYLE_VALUE);
		// Right bar
		pdfConfiguraions.setPdfRightBarColour(PDFResourceProvider.PDF_RIGHT_BAR_COLOUR_VALUE);
		// The right bar carries only colour and width, with no text styling.
		pdfConfiguraions.setPdfRightBarWidth(PDFResourceProvider.PDF_RIGHT_BAR_WIDTH_VALUE);
		// Footer Properties
		pdfConfiguraions.setPdfFooterFont(PDFResourceProvider.PDF_FOOTER_FONT_VALUE);
		pdfConfiguraions.setPdfFooterFontSize(PDFResourceProvider.PDF_FOOTER_FONT_SIZE_VALUE);
		pdfConfiguraions.setPdfFooterFontColour(PDFResourceProvider.PDF_FOOTER_FONT_COLOUR_VALUE);
		// Display Properties
		pdfConfiguraions.setPdfHeaderShow(PDFResourceProvider.PDF_HEADER_SHOW_VALUE);
		// The display flags are independent: the logo can be shown on the first page only or,
		// through the all-pages flag, on every page.
		pdfConfiguraions.setPdfFooterShow(PDFResourceProvider.PDF_FOOTER_SHOW_VALUE);
		pdfConfiguraions.setPdfLogoShow(PDFResourceProvider.PDF_LOGO_SHOW_VALUE);
		pdfConfiguraions.setPdfLeftBarShow(PDFResourceProvider.PDF_LEFT_BAR_SHOW_VALUE);
		pdfConfiguraions.setPdfWatermarkShow(PDFResourceProvider.PDF_WATERMARK_SHOW_VALUE);
		pdfConfiguraions.setPdfLogoShowAllPages(PDFResourceProvider.PDF_LOGO_ALL_PAGES_SHOW_VALUE);
		// Table Properties
		pdfConfiguraions.setPdfTableFont(PDFResourceProvider.PDF_TABLE_FONT_VALUE);
		// Table text takes font, size, colour and style, and the header row adds its own
		// background and text colours.
		pdfConfiguraions.setPdfTableFontSize(PDFResourceProvider.PDF_TABLE_FONT_SIZE_VALUE);
		pdfConfiguraions.setPdfTableFontColour(PDFResourceProvider.PDF_TABLE_FONT_COLOUR_VALUE);
		pdfConfiguraions.setPdfTableFontStyle(PDFResourceProvider.PDF_TABLE_FONT_STYLE_VALUE);
		pdfConfiguraions
				.setPdfTableHeaderBackgroundColour(PDFResourceProvider.PDF_TABLE_HEADER_BACKGROUND_COLOUR_VALUE);
		pdfConfiguraions.setPdfTableHeaderTextColour(PDFResourceProvider.PDF_TABLE_HEADER_TEXT_COLOUR_VALUE);
		LOG.debug("Exit getConfiguration method ");
		// The body is serialized as JSON per the interface's produces setting.
		return new ResponseEntity<PDFConfigurationResponse>(pdfConfiguraions, HttpStatus.OK);
	}
}

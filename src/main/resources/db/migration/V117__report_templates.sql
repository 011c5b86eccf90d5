-- The report designer's templates (TemplateReport, GTP_TEMPLATE_REPORT): the columns TemplateReport and the template
-- list (ReportDesignerListPortlet.getTemplateJSON, type 03 for a company's own templates) read, and a template of Demo
-- Customer's import LCs that its template list shows and previews (ReportDesignerPortlet.previewReport, templateid);
-- a template of Demo Bank offered to all its customers (consumer *), which a customer copies into its reports
-- (getReportUploadJSON, createReportFromTemplate).
CREATE TABLE GTP_TEMPLATE_REPORT (
  BRCH_CODE VARCHAR(5) NOT NULL,
  COMPANY_ID INTEGER NOT NULL,
  TEMPLATE_ID VARCHAR(20) NOT NULL,
  NAME VARCHAR(100),
  DESCRIPTION VARCHAR(255),
  EXECUTABLE_FLAG VARCHAR(1),
  EDITABLE_FLAG VARCHAR(1),
  DEFINITION TEXT,
  CONSUMER_ID VARCHAR(35),
  TYPE VARCHAR(2),
  PRODUCT_CODE VARCHAR(50),
  REPORT_TYPE VARCHAR(10),
  PRIMARY KEY (TEMPLATE_ID)
);
INSERT INTO GTP_TEMPLATE_REPORT (BRCH_CODE, COMPANY_ID, TEMPLATE_ID, NAME, DESCRIPTION, EXECUTABLE_FLAG, EDITABLE_FLAG,
  DEFINITION, TYPE, PRODUCT_CODE)
  VALUES ('00001', 2, 'TP00000001', 'Import LCs by beneficiary', 'Import LCs with their beneficiary and amount', 'Y', 'Y',
  '<listdef ordered="y" default_order="ref_id" page_size="50"><reportId>TP00000001</reportId><name>Import LCs by beneficiary</name><product_code>LC</product_code><executable_flag>Y</executable_flag><column name="ref_id"/><column name="beneficiary_name"/><column name="lc_cur_code"/><column name="lc_amt"/><parameter name="export_list" type="export"/><candidate name="LC"/></listdef>',
  '03', 'LC');
INSERT INTO GTP_TEMPLATE_REPORT (BRCH_CODE, COMPANY_ID, TEMPLATE_ID, NAME, DESCRIPTION, EXECUTABLE_FLAG, EDITABLE_FLAG,
  DEFINITION, CONSUMER_ID, TYPE, PRODUCT_CODE)
  VALUES ('00001', 1, 'TP00000002', 'Import LC amounts', 'Your import LCs with their currency and amount', 'Y', 'Y',
  '<listdef ordered="y" default_order="ref_id" page_size="50"><reportId>TP00000002</reportId><name>Import LC amounts</name><product_code>LC</product_code><executable_flag>Y</executable_flag><column name="ref_id"/><column name="lc_cur_code"/><column name="lc_amt"/><parameter name="export_list" type="export"/><candidate name="LC"/></listdef>',
  '*', '01', 'LC');

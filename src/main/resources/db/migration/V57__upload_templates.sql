-- Upload templates: the formats of the files a customer uploads
-- (UploadTemplate: its BulkObject fields; the definition is the template's XML: delimiter and columns) and the
-- sequence of their ids (UploadTemplate.nextId).
CREATE SEQUENCE GTP_BASELINE_UPLOAD_SEQ START WITH 1000;
CREATE TABLE GTP_BASELINE_UPLOAD_TEMPLATE (
  BRCH_CODE VARCHAR,
  COMPANY_ID NUMERIC,
  UPLOAD_TEMPLATE_ID VARCHAR,
  NAME VARCHAR,
  DESCRIPTION VARCHAR,
  EXECUTABLE VARCHAR,
  DEFINITION TEXT,
  PRODUCT_CODE VARCHAR,
  DEFAULT_TEMPLATE VARCHAR,
  INVOICE_TYPE VARCHAR
);

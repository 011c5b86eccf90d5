-- Portal schema, version 143: what PurgeDaemon reads and writes of the securities (SE) and bulk (BK) products; the
-- fund transfer (V61) and term deposit (V63) tables are there already. Only the columns the daemon reads or writes;
-- created only when missing.
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_SE_TNX (
  REF_ID VARCHAR(255),
  TNX_ID VARCHAR(255),
  APPL_DATE TIMESTAMP,
  TNX_STAT_CODE VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_SE (
  REF_ID VARCHAR(255),
  PROD_STAT_CODE VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_BK_TNX (
  REF_ID VARCHAR(255),
  TNX_ID VARCHAR(255),
  VALUE_DATE TIMESTAMP,
  UPLOAD_FILE_ID VARCHAR(255),
  TNX_STAT_CODE VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS GTP_PRODUCT_BK (
  REF_ID VARCHAR(255),
  PROD_STAT_CODE VARCHAR(255)
);

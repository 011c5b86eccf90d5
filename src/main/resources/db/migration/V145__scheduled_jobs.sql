-- Portal schema, version 145: what the remaining daily jobs of GTP_SCHEDULED_JOB (V140) read and delete.
-- PostgreSQL dialect; only the columns the code reads or writes.

-- the forms saved on the way (AutoSave, the open API's auto save), deleted by DeleteAutoSavedDataScheduler once
-- LAST_UPDATED_DATE_TIME is older than autosave.data.delete.frequency days
CREATE TABLE IF NOT EXISTS GTP_AUTOSAVE (
  USER_ID BIGINT,
  REFERENCE_ID VARCHAR(20),
  PRODUCT_CODE VARCHAR(5),
  SUB_PRODUCT_CODE VARCHAR(5),
  TNX_TYPE_CODE VARCHAR(2),
  OPTION_VALUE VARCHAR(255),
  VERSION_NO VARCHAR(255),
  FORM_DATA BYTEA,
  LAST_UPDATED_DATE_TIME TIMESTAMP
);

-- the file of an account statement message (SE_TYPE 11, sub-product ASTMT), deleted with it by
-- DeleteAccountStatementDataScheduler once APPL_DATE is accountstatement.delete.frequency days old
ALTER TABLE GTP_PRODUCT_SE_TNX ADD COLUMN IF NOT EXISTS ATTACHMENT_ID INTEGER;

-- the reference ids of the trade transactions to be counted by EntitlementManagementScheduler (TYPE_CODE 05: KEY_1 the
-- reference, KEY_4 the product code), deleted once their volume is published to the licence server
ALTER TABLE GTP_OUTPUT_KEYS ADD COLUMN IF NOT EXISTS KEY_1 VARCHAR(255), ADD COLUMN IF NOT EXISTS KEY_4 VARCHAR(255);

-- the product files that another system leaves in GTP_OUTPUT_KEYS/CONTENT for the portal (company -1, type 02,
-- sub-type 01; FILE_NAME the attachments they name), imported by OUTPUTToGTPInterfaceDaemon, which marks each one in
-- GTP_OUTPUT_EXTRACTION with its extractor (xmlin, or xmlinerror once it failed)
ALTER TABLE GTP_OUTPUT_KEYS ADD COLUMN IF NOT EXISTS FILE_NAME VARCHAR(255), ADD COLUMN IF NOT EXISTS COMPANY_ID INTEGER,
  ADD COLUMN IF NOT EXISTS SUB_TYPE_CODE VARCHAR(2);
ALTER TABLE GTP_OUTPUT_CONTENT ADD COLUMN IF NOT EXISTS CONTENT BYTEA;
CREATE TABLE IF NOT EXISTS GTP_OUTPUT_EXTRACTION (
  OUTPUT_ID INTEGER,
  EXTRACTOR VARCHAR(255),
  EXTRACTION_DTTM TIMESTAMP
);

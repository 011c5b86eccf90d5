-- the account statements asked for download (AsyncAccountStatementDataProcessor, interface
-- asyncStatementDownload of AsyncAccountStatementJobScheduler): the account and period of the statement, its format
-- and file name, and FILE_UPLOAD_STATUS (0 asked, 1 taken, 2 attached, 3 failed).
ALTER TABLE GTP_PRODUCT_SE_TNX ADD COLUMN IF NOT EXISTS ACCOUNT_NUMBER VARCHAR(34),
  ADD COLUMN IF NOT EXISTS STATEMENT_START_DATE TIMESTAMP,
  ADD COLUMN IF NOT EXISTS STATEMENT_END_DATE TIMESTAMP,
  ADD COLUMN IF NOT EXISTS DOCUMENT_TYPE VARCHAR(10),
  ADD COLUMN IF NOT EXISTS STATEMENT_FILE_NAME VARCHAR(255),
  ADD COLUMN IF NOT EXISTS FILE_UPLOAD_STATUS VARCHAR(1);

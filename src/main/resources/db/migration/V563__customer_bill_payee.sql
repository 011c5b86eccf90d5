-- A payee of the demo customer's bill payments (GetCustomerPayeeSearchAction: the customer's registered payees,
-- GTP_CUSTOMER_PAYEE, active, of a payee of the bank): HM Revenue and Customs, V99's biller of Demo Bank, for VAT,
-- with the customer's value of the biller's reference (V226's TAXREF of master payee 2260).
INSERT INTO GTP_CUSTOMER_PAYEE (CUSTOMER_PAYEE_ID, BRCH_CODE, COMPANY_ID, CUSTOMER_ABBV_NAME, BANK_ID, BANK_ABBV_NAME, PAYEE_TYPE,
  MASTER_PAYEE_ID, PAYEE_CODE, PAYEE_NAME, PAYEE_CATEGORY, DESCRIPTION, CUR_CODE, CREATION_DATE, STATUS)
  VALUES (5630, '00001', 2, 'DEMOCUST', 1, 'DEMOBANK', '02', 2260, 'HMRC', 'HM Revenue and Customs', 'TAXES', 'VAT payment', 'USD',
  CURRENT_TIMESTAMP, 'A');
INSERT INTO GTP_CUSTOMER_PAYEE_REF (CUSTOMER_PAYEE_ID, REFERENCE_SEQ, REFERENCE_ID, LABEL, HELP_MESSAGE, OPTIONAL, VALIDATION_FORMAT,
  EXTERNAL_VALIDATION, REF_VALUE)
  VALUES (5630, 1, 'TAXREF', 'Tax reference', 'The 10 digits of your tax reference', 'N', '[0-9]{10}', 'N', '1234567890');

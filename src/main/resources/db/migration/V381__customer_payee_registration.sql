-- Customer payees: the customer's user or administrator opens "Administration" / "Payees"
-- (CSFCustomerPayeeListPortlet, url/module_csf.xml, option BILLP), picks a payee of its bank (option PR_BILLP: the
-- master payees whose category needs a registration, P304 DATA_2 not N) and registers it with its references
-- (CSFCustomerPayeePortlet, input type R: the customer types the value, checked against VALIDATION_FORMAT). The
-- permission of the screens for the demo customer user's role (2) and its administrator's (830); the biller Severn
-- Trent Water of the bank (category UTILITIES of V99) with its reference, an 8-digit customer account number.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3810, 'sy_customer_payee_access', 'sy_customer_payee_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 3810), (830, 3810);
INSERT INTO GTP_MASTER_PAYEE (MASTER_PAYEE_ID, BRCH_CODE, COMPANY_ID, BANK_ABBV_NAME, PAYEE_TYPE, PAYEE_CODE, PAYEE_NAME, PAYEE_CATEGORY,
    SERVICE_CODE, SERVICE_NAME, DESCRIPTION, CUR_CODE, CREATION_DATE)
  VALUES (3810, '00001', 1, 'DEMOBANK', '02', 'STWATER', 'Severn Trent Water', 'UTILITIES', 'WATER', 'Water bill', 'Water and sewerage', 'USD',
    TIMESTAMP '2026-12-01 09:00:00');
INSERT INTO GTP_MASTER_PAYEE_REF (MASTER_PAYEE_ID, REFERENCE_SEQ, REFERENCE_ID, LABEL, HELP_MESSAGE, OPTIONAL, VALIDATION_FORMAT,
    EXTERNAL_VALIDATION, INPUT_IN_TYPE, FIELD_TYPE)
  VALUES (3810, 1, 'ACCOUNTNO', 'Customer account number', 'The 8 digits of your water bill account', 'N', '[0-9]{8}', 'N', 'R', NULL);

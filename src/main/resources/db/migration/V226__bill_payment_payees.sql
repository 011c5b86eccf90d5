-- Cash: payee selection. The customer picks a payee of its bank (a master payee of V99 whose category
-- needs no registration: P304 DATA_2 N) in the payee list (FundTransferPortlet.selectMasterPayee) and pays it by a
-- transfer of sub product BILLS (FundTransferScreen option BILLS, featureid the master payee). The permission of the
-- form (ft_bills_access) for the demo customer user's role and the entity's transfer role of V61; the bank offers FT and
-- BILLS to its customers (its administrator role holds tradeadmin_ft_access and tradeadmin_ft_bills_access: the
-- bank's ACL that selectMasterPayee checks); the debit account offered for bill payments (FT:BILLS); the authorisation
-- matrix line; the pending maintenance of the master payees that the list leaves out (GTP_MASTER_PAYEE_TNX: the columns
-- read); the payee HM Revenue and Customs (category TAXES) with its reference, a 10-digit tax reference.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 2260, 'ft_bills_access', 'ft_bills_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_bills_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 2261, 'tradeadmin_ft_access', 'tradeadmin_ft_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_ft_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 2262, 'tradeadmin_ft_bills_access', 'tradeadmin_ft_bills_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_ft_bills_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2), (600)) AS r(ROLE_ID) WHERE p.PERMISSION = 'ft_bills_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 1, p.PERMISSION_ID FROM GTP_PERMISSION p WHERE p.PERMISSION IN ('tradeadmin_ft_access', 'tradeadmin_ft_bills_access')
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 1 AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:BILLS', 2260);
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (2260, '00001', '00001', 2, 'DEMOCUST', 'FT', 'BILLS', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (2260, 1, 300, 1, 2);

CREATE TABLE IF NOT EXISTS GTP_MASTER_PAYEE_TNX (
  MASTER_PAYEE_ID INTEGER,
  TNX_ID VARCHAR(20),
  TNX_STAT_CODE VARCHAR(2)
);

INSERT INTO GTP_MASTER_PAYEE (MASTER_PAYEE_ID, BRCH_CODE, COMPANY_ID, BANK_ABBV_NAME, PAYEE_TYPE, PAYEE_CODE, PAYEE_NAME, PAYEE_CATEGORY,
    SERVICE_CODE, SERVICE_NAME, DESCRIPTION, CUR_CODE, CREATION_DATE)
  VALUES (2260, '00001', 1, 'DEMOBANK', '02', 'HMRC', 'HM Revenue and Customs', 'TAXES', 'VAT', 'VAT payment', 'VAT returns', 'USD',
    TIMESTAMP '2026-12-01 09:00:00');
INSERT INTO GTP_MASTER_PAYEE_REF (MASTER_PAYEE_ID, REFERENCE_SEQ, REFERENCE_ID, LABEL, HELP_MESSAGE, OPTIONAL, VALIDATION_FORMAT,
    EXTERNAL_VALIDATION, INPUT_IN_TYPE, FIELD_TYPE)
  VALUES (2260, 1, 'TAXREF', 'Tax reference', 'The 10 digits of your tax reference', 'N', '[0-9]{10}', 'N', NULL, NULL);

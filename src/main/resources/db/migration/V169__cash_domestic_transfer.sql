-- Cash: domestic transfers (sub product DOM): a transfer from the customer's operating account to a
-- beneficiary of the company's beneficiary master (V64) who banks with another bank of the country (FundTransferScreen,
-- option SCRATCH_DOM). The permission of the form (ft_dom_access) for the demo customer user's role and the entity's
-- transfer role of V61, the debit account offered for domestic transfers (context "product" FT:DOM), the beneficiary
-- Contoso Ltd at First City Bank (pre-approved for DOM, up to 50,000.00 USD a transfer) the authorisation matrix
-- line of the domestic transfers and the purposes of transfer.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 1690, 'ft_dom_access', 'ft_dom_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_dom_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2), (600)) AS r(ROLE_ID) WHERE p.PERMISSION = 'ft_dom_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:DOM', 1690);

INSERT INTO GTP_MASTER_ACCOUNT (ACCOUNT_ID, BRCH_CODE, COMPANY_ID, COMPANY_NAME, ACCOUNT_NO, DESCRIPTION, CUR_CODE, COUNTERPARTY_NAME,
    ADDRESS_LINE_1, DOM, COUNTRY, BANK_NAME, BANK_CODE, BANK_COUNTRY, PRODUCT_TYPE, ACTIVE_FLAG, PRE_APPROVED, THRESHOLD_CUR_CODE,
    THRESHOLD_AMT, BENEFICIARY_ID, MODIFIED_DTTM)
  VALUES (1690, '00001', 2, 'DEMOCUST', '0088000456', 'Contoso Ltd USD', 'USD', 'Contoso Ltd',
    '5 Market Street', 'New York', 'US', 'First City Bank', 'FCB01', 'US', 'DOM', 'Y', 'Y', 'USD',
    50000, 'CON-01', TIMESTAMP '2026-12-01 09:00:00');

INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (1690, '00001', '00001', 2, 'DEMOCUST', 'FT', 'DOM', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (1690, 1, 300, 1, 2);

-- the purposes of transfer a domestic transfer names (code data C008, Utils.isValidPurposeOfTransfer)
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  VALUES ('C008', 'SUPP', 'Supplier payment', 'Payment to a supplier', '00001', '*', '*', '*', 'en', 'Y', 3),
         ('C008', 'SALA', 'Salaries', 'Payment of salaries', '00001', '*', '*', '*', 'en', 'Y', 3);

-- payment instructions by demand draft (sub product PIDD: FundTransferScreen, option PIDD): the permission of the
-- form (ft_pidd_access) for the same roles, the debit account offered for drafts (FT:PIDD), the beneficiary Fabrikam
-- GmbH (pre-approved for drafts, product type DD) and the authorisation matrix line of the drafts
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 1691, 'ft_pidd_access', 'ft_pidd_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_pidd_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT r.ROLE_ID, p.PERMISSION_ID FROM GTP_PERMISSION p, (VALUES (2), (600)) AS r(ROLE_ID) WHERE p.PERMISSION = 'ft_pidd_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = r.ROLE_ID AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:PIDD', 1691);
INSERT INTO GTP_MASTER_ACCOUNT (ACCOUNT_ID, BRCH_CODE, COMPANY_ID, COMPANY_NAME, DESCRIPTION, CUR_CODE, COUNTERPARTY_NAME,
    ADDRESS_LINE_1, DOM, COUNTRY, PRODUCT_TYPE, ACTIVE_FLAG, PRE_APPROVED, THRESHOLD_CUR_CODE, THRESHOLD_AMT, BENEFICIARY_ID, MODIFIED_DTTM)
  VALUES (1691, '00001', 2, 'DEMOCUST', 'Fabrikam GmbH drafts', 'USD', 'Fabrikam GmbH',
    '8 Hafenstrasse', 'Hamburg', 'DE', 'DD', 'Y', 'Y', 'USD', 50000, 'FAB-01', TIMESTAMP '2026-12-01 09:00:00');
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (1691, '00001', '00001', 2, 'DEMOCUST', 'FT', 'PIDD', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (1691, 1, 300, 1, 2);

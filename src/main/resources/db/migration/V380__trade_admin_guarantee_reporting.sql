-- the bank reports back on its customers' guarantees (TradeAdminScreen, the form trade/xsl/BG/bg_bank.xsl);
-- the report is signed as its LC reporting is (V80): DEMOBANK's matrix lines for BG, one per type of guarantee as the
-- customer's (V31: the line's product type), that the level BANK_AUTHORISER alone satisfies.
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, PRODUCT_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3800, '00001', '00001', 1, 'BG', '*', '*', '01', 'N', 2), (3801, '00001', '00001', 1, 'BG', '*', '*', '02', 'N', 2),
    (3802, '00001', '00001', 1, 'BG', '*', '*', '03', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (3800, 1, 800, 1, 1), (3801, 1, 800, 1, 1), (3802, 1, 800, 1, 1);
-- the customers' export LC transactions (messages, presentations, transfers, assignments) in the bank's pending list:
-- tradeadmin_el_access, which the list candidate export_letter_of_credit checks (the bank's EL matrix line is V236's)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3800, 'tradeadmin_el_access', 'tradeadmin_el_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_el_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 1, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_el_access';
-- the customers' messages on received standby LCs (product SR) in the bank's pending list: tradeadmin_sr_access, which
-- the list candidate standby_received checks, and DEMOBANK's matrix line for SR (as V80's for LC)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3801, 'tradeadmin_sr_access', 'tradeadmin_sr_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_sr_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 1, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_sr_access';
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3803, '00001', '00001', 1, 'SR', '*', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (3803, 1, 800, 1, 1);
-- the customers' answers on import collections (product IC) in the bank's pending list: tradeadmin_ic_access, which the
-- list candidate import_collection checks, and DEMOBANK's matrix line for IC
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3802, 'tradeadmin_ic_access', 'tradeadmin_ic_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_ic_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 1, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_ic_access';
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3804, '00001', '00001', 1, 'IC', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (3804, 1, 800, 1, 1);
-- the customers' claims under received guarantees (product BR) in the bank's pending list: tradeadmin_br_access, which
-- the list candidate guarantee_received checks, and DEMOBANK's matrix line for BR
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3803, 'tradeadmin_br_access', 'tradeadmin_br_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_br_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 1, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_br_access';
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3805, '00001', '00001', 1, 'BR', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (3805, 1, 800, 1, 1);

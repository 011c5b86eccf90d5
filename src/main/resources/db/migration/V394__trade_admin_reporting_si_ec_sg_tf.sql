-- the bank reports back on its customers' standby LCs (SI), export collections (EC), shipping guarantees
-- (SG) and trade financings (TF) (TradeAdminScreen, the forms trade/xsl/<PC>/<pc>_bank.xsl): the permission that each
-- list candidate checks for a bank (standby_issued, export_collection, shipping_guarantee, financing_request), granted
-- to the bank administrator, and DEMOBANK's matrix line of each product (as V380's for IC), signed by the level
-- BANK_AUTHORISER alone.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3940 + v.n, v.p, v.p FROM (VALUES (0, 'tradeadmin_si_access'), (1, 'tradeadmin_ec_access'), (2, 'tradeadmin_sg_access'),
    (3, 'tradeadmin_tf_access')) AS v(n, p) WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = v.p);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 1, PERMISSION_ID FROM GTP_PERMISSION
  WHERE PERMISSION IN ('tradeadmin_si_access', 'tradeadmin_ec_access', 'tradeadmin_sg_access', 'tradeadmin_tf_access');
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3940, '00001', '00001', 1, 'SI', '*', '*', 'N', 2), (3941, '00001', '00001', 1, 'EC', '*', '*', 'N', 2),
    (3942, '00001', '00001', 1, 'SG', '*', '*', 'N', 2), (3943, '00001', '00001', 1, 'TF', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID)
  VALUES (3940, 1, 800, 1, 1), (3941, 1, 800, 1, 1), (3942, 1, 800, 1, 1), (3943, 1, 800, 1, 1);

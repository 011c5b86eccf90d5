-- Invoice payable (InvoicePayableScreen): the customer user's permissions on the screen's actions
-- (url/module_ip.xml and the main menu: ip_access lists, ip_save creates and saves, ip_submit submits) and the screen
-- that the menu entries name (P131: technical resource key -> screen). The invoices payable are rows of V50's
-- GTP_PRODUCT_PO(_TNX).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (520, 'ip_access', 'ip_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (521, 'ip_save', 'ip_save');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (522, 'ip_submit', 'ip_submit');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 520);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 521);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 522);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'IP_SCREEN', 'InvoicePayableScreen');
-- the authorisation matrix line of DEMOCUST's invoices payable, which the customer authoriser of V30 alone satisfies
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (520, '00001', '00001', 2, 'IP', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (520, 1, 300, 1, 2);
-- NINGBOGAR, a supplier of DEMOCUST: a counterparty (V51's table) associated with V51's programme DEMOSCF and active
-- at the bank
INSERT INTO GTP_MASTER_BENEFICIARY (BENEFICIARY_ID, BRCH_CODE, COMPANY_ID, ABBV_NAME, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, COUNTRY, FSCM_ENABLED, BUYER_ROLE, SELLER_ROLE)
  VALUES (901, '00001', 2, 'NINGBOGAR', 'Ningbo Garments Co Ltd', '12 Zhongshan Road', 'Ningbo', 'CN', 'Y', 'N', 'Y');
INSERT INTO GTP_PROGRAM_CPTY (PROGRAM_CPTY_ID, PROGRAM_ID, PROGRAM_CODE, BENEFICIARY_ID, PROG_CPTY_ASSN_STATUS, BO_STATUS)
  VALUES (901, 900, 'DEMOSCF', 901, 'A', '02');

-- Standby letter of credit (StandbyIssuedScreen): the customer user's permissions on the screen's actions
-- (url/module_si.xml and the main menu: si_access lists, si_save creates and saves, si_submit submits) and the screen
-- that the menu entries name (P131: technical resource key -> screen). A standby LC is a letter of credit of product
-- SI: it lives in the LC tables (GTP_PRODUCT_LC, GTP_PRODUCT_LC_TNX).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (330, 'si_access', 'si_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (331, 'si_save', 'si_save');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (332, 'si_submit', 'si_submit');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 330);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 331);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 332);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'SI_SCREEN', 'StandbyIssuedScreen');
-- the authorisation matrix line of DEMOCUST's standby LCs, which the customer authoriser of V30 alone satisfies
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (330, '00001', '00001', 2, 'SI', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (330, 1, 300, 1, 2);

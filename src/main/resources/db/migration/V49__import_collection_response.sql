-- Import collection answers (ImportCollectionScreen, issue 24, C13): the customer user's permissions on the answer
-- (url/module_ic.xml and the main menu: ic_save opens and saves it, ic_submit submits it) and the authorisation matrix
-- line of DEMOCUST's import collections, which the customer authoriser of V30 alone satisfies.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (451, 'ic_save', 'ic_save');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (452, 'ic_submit', 'ic_submit');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 451);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 452);
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (450, '00001', '00001', 2, 'IC', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (450, 1, 300, 1, 2);

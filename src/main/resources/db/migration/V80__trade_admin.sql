-- Bank trade administration (TradeAdminScreen): the bank administrator's permissions on the screen's
-- actions (url/module_tradeadmin.xml and the main menu: tradeadmin_access lists the customers' submissions,
-- tradeadmin_product_save_submit reports back on one, as TradeAdminPortlet.createReportingFromPending checks;
-- tradeadmin_lc_access shows the bank the import LCs in the lists, as the list candidate letter_of_credit checks).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (800, 'tradeadmin_access', 'tradeadmin_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (801, 'tradeadmin_product_save_submit', 'tradeadmin_product_save_submit');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (802, 'tradeadmin_lc_access', 'tradeadmin_lc_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 800);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 802);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 801);
-- the screen that the menu and the list's links name, and the request parameters that the list definitions' links
-- carry (P131: technical resource key -> screen or parameter name; other migrations may seed the parameters too)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'TRADEADMIN_SCREEN', 'TradeAdminScreen');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1)
  SELECT '00001', '*', 'P131', k, v FROM (VALUES ('REFERENCE_ID', 'referenceid'), ('TRANSACTION_ID', 'tnxid'),
    ('PRODUCT_CODE', 'productcode'), ('OPTION_CODE', 'option'), ('OPERATION_CODE', 'operation')) AS p (k, v)
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PARAM_DATA d WHERE d.PARM_ID = 'P131' AND d.KEY_1 = p.k);
-- the collaboration to-do lists of a transaction (TransactionProductFile.retrieveListOfTodoLists, read when the bank
-- opens a submission; none are created here); other migrations may create it too
CREATE TABLE IF NOT EXISTS GTP_TODO_LIST_PRODUCT_TNX (
  TODO_LIST_ID VARCHAR(35) NOT NULL,
  REF_ID VARCHAR(20) NOT NULL,
  TNX_ID VARCHAR(32) NOT NULL,
  PRIMARY KEY (TODO_LIST_ID)
);
-- The bank's reporting is signed as the customer's submission is (NEyesAuthorisationService.hasSignPermission): the
-- administrator holds an authorisation level (role type 02) in the global group, which a bank user signs in, and the matrix
-- of DEMOBANK has one line for the LCs it reports that this level alone satisfies; the bank may authorise its own
-- transactions (P953, DATA_4).
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (800, 'BANK_AUTHORISER', '02', '01', 1);
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (1, 800, 'Bank authoriser');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (1, 0, 800);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, DATA_1, DATA_2, DATA_3, DATA_4, DATA_5, DATA_6, DATA_7, DATA_8, DATA_9, DATA_10, DATA_11, DATA_12, DATA_13, DATA_14, DATA_15)
  VALUES ('00001', '1', 'P953', '**', '**', '**', 'Y', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**', '**');
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (800, '00001', '00001', 1, 'LC', 'LCSTD', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (800, 1, 800, 1, 1);

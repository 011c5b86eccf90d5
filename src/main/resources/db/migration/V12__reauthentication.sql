-- Re-authentication on submission: REAUTHER (customer, password demo1234) re-authenticates with its
-- password (its reauth_mode PASSWORD, kept in the user's OBJECTDATA: a serialized java.util.Hashtable, as
-- TurbineUserPeer stores the values without a column) when it submits a letter of credit; the re-authentication type
-- of a product, sub-product and transaction type is DATA_1 of parameter P998 (GTPBaseAuthenticationService).
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE, EMAIL, OBJECTDATA)
  VALUES (231, 'REAUTHER', '529cd0fbd6c4b6c5150210b3a9fd3177c873b93a0e2a635a989d617cd75e323d', 'Signing', 'User', 2, 'DEMOCUST', 'en', 'A', CURRENT_TIMESTAMP, 'GMT', 'reauther@democust.example',
    decode('aced0005737200136a6176612e7574696c2e486173687461626c6513bb0f25214ae4b803000246000a6c6f6164466163746f724900097468726573686f6c6478703f4000000000000877080000000b0000000174000b7265617574685f6d6f646574000850415353574f524478', 'hex'));
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (231, 0, 2);
INSERT INTO GTP_USER_ENTITY (USER_ID, ENTITY_ID, DEFAULT_ENTITY) VALUES (231, 1, 'Y');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1) VALUES ('00001', '*', 'P998', 'LC', '*', '*', 'PASSWORD');

-- Portal schema, version 125: the REST API's messages to the bank helpdesk (MessageApiController, SecureEmailService):
-- the permission of the helpdesk message (sub-product CTCHP), granted to the demo customer user's role, and
-- the helpdesk topics (P320, KEY_1 topic, KEY_2 bank or ** for every bank, DATA_1 the helpdesk's address, DATA_2 the
-- label, DATA_3 the language).

INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1250, 'se_ctchp_access', 'se_ctchp_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1250);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '**', 'P320', 'PAYMENTS', '**', 'helpdesk@demobank.local', 'Payments helpdesk', 'en');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '**', 'P320', 'TRADE', '**', 'helpdesk@demobank.local', 'Trade helpdesk', 'en');
-- the message names the customer's entity: the entity's role (600, V61) holds the product's permissions too
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (600, 1250);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 600, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'se_access';
-- with se_access the secure e-mail form takes that entity too, whose role must then hold the sub-product's
-- permissions (ProductValidator.userEntity: SEEML)
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 600, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION IN ('se_seeml_access', 'se_seeml_save');

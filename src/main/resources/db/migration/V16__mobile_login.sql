-- The mobile web channel: a customer user logs in from a mobile device when the role holds
-- sy_mobile_web_access, and at the first log-in sy_mobile_first_login (NormalModeHandler); the customer users' role
-- holds both, CUSTOMER_VIEWER (V14) neither.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1510, 'sy_mobile_web_access', 'sy_mobile_web_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1511, 'sy_mobile_first_login', 'sy_mobile_first_login');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1510);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1511);

-- Portal schema, version 120: what the REST API groups read for the demo customer user: the permissions
-- that url/module_openapi.xml binds to the Open API action codes, granted to the customer user's role.

INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1200, 'ab_account_summary_access', 'ab_account_summary_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1201, 'ab_account_details_access', 'ab_account_details_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1202, 'ab_account_statement_access', 'ab_account_statement_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1200);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1201);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1202);

-- the demo customer user may view the statement of the customer's current account (entitlement "View STMT": the
-- accounts that the account list of the Open API shows for the context ViewAccount)
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID)
  VALUES (2, 1, 1, 'View STMT', 'Y', 1200);

-- Portal schema, version 124: approvals through the REST API: the checker of the demo customer (CHECKER,
-- V20) may use the operating account for term deposits, so that it can authorise the deposits of its company
-- (GTPSecurityCheck.checkProductContext checks the user's accounts for the deposit's account).

INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, USER_ACCOUNT_ID) VALUES (3, 60, 1, 1240);
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID)
  VALUES (3, 60, 1, 'product', 'TD:CSTD', 1241);

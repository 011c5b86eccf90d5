-- The permissions of the bank's customers (BankSystemFeaturesPortlet.modifyCustomerPermissions): the
-- bank gives its customers the roles of its own ACL, so Demo Bank holds the customer roles CUSTOMER_USER and
-- CUSTOMER_VIEWER; its second customer LYONTEX (company 530) holds CUSTOMER_USER.
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (1, 2, 'Customer user');
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (1, 140, 'Customer viewer');
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (530, 2, 'Customer user');

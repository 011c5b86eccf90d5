-- Customer administration (CustomerSystemFeaturesScreen), H5: the accounts that the customer keeps
-- (AccountsManagementPortlet, its list AccountsManagementListPortlet: url/module_csf.xml and the main menu). The account
-- service (DefaultAccountService) lists the accounts of a company from GTP_ACCOUNT (V3) by its company, entity and
-- customer reference; the portlet keeps the company of the account it saves.
ALTER TABLE GTP_ACCOUNT ADD COLUMN IF NOT EXISTS COMPANY_ID INTEGER;
ALTER TABLE GTP_ACCOUNT ADD COLUMN IF NOT EXISTS ENTITY VARCHAR(35);
ALTER TABLE GTP_ACCOUNT ADD COLUMN IF NOT EXISTS CUSTOMER_REF VARCHAR(64);
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (4196, 'sy_accounts_management_access', 'sy_accounts_management_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 4196);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 4196);

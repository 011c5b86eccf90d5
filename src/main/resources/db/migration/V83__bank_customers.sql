-- New customers (BankSystemFeaturesScreen): the bank administrator's permission to create one
-- (url/module_bsf.xml, the main menu), what the save (BankSystemFeaturesPortlet.saveNewCustomerAccount) reads: the
-- role of a customer's administrator (sy_admin_user, granted to the company and its admin user; it lets the
-- customer log in), the root company 'global' (the company of the group 'global', to which each customer is
-- related with project 1) and the projects of the customers' relations to their bank (GTP_PROJECT, GTP_PROJECT_SEQ).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (830, 'sy_customer_add', 'sy_customer_add');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 830);
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (830, 'sy_admin_user', '01', '03', 1);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 1);
INSERT INTO GTP_COMPANY (COMPANY_ID, COMPANY_GROUP, ABBV_NAME, NAME) VALUES (0, 0, 'global', 'Global');
CREATE TABLE GTP_PROJECT (
  PROJECT_ID INTEGER NOT NULL,
  PROJECT_VALUE VARCHAR(255),
  PRIMARY KEY (PROJECT_ID)
);
CREATE SEQUENCE GTP_PROJECT_SEQ START WITH 1000;
INSERT INTO GTP_PROJECT (PROJECT_ID, PROJECT_VALUE) VALUES (1, 'global');
-- the news channels of the bank that the new customer form offers (GTPChannel.getChannels; none seeded)
CREATE TABLE GTP_NEWS_CHANNEL (
  CHANNEL_ID INTEGER NOT NULL,
  CHANNEL_NAME VARCHAR(255),
  CHANNEL_TYPE VARCHAR(2),
  NEWS_DESTINATION VARCHAR(2),
  COMPANY_ID INTEGER,
  PRIMARY KEY (CHANNEL_ID)
);
-- the wildcard indicator that ParameterData writes with each parameter row (a new customer's parameters)
ALTER TABLE GTP_PARAM_DATA ADD COLUMN IF NOT EXISTS WILD_CARD_IND VARCHAR(22);
-- the param ids of the large parameters (LargeParameterData.save: a new customer's channels, P253)
CREATE SEQUENCE IF NOT EXISTS GTP_PARAM_SEQ START WITH 1000;

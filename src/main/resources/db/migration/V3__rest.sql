-- Portal schema, version 3: what the REST API (servlet restportal) reads for the logged-in portal user: the accounts
-- (GTP_ACCOUNT and its object data; the customers', entities' and users' accounts), the permission of the REST API
-- for the customer user, the names of the languages (code N061) and an account of the demo customer. PostgreSQL
-- dialect; the account tables hold the BulkObject fields of their class (as in version 2).

-- com.oblatro.portal.cash.product.ab.common.Account keys [account_id]
CREATE TABLE GTP_ACCOUNT (
  NICKNAME VARCHAR(75),
  ACCOUNT_ID INTEGER,
  ACCOUNT_NO VARCHAR(35),
  DESCRIPTION VARCHAR(255),
  ACCOUNT_TYPE VARCHAR(255),
  FORMAT VARCHAR(255),
  OWNER_TYPE VARCHAR(255),
  ISO_CODE VARCHAR(11),
  NAME VARCHAR(35),
  ADDRESS_LINE_1 VARCHAR(35),
  ADDRESS_LINE_2 VARCHAR(35),
  DOM VARCHAR(35),
  COUNTRY VARCHAR(2),
  BANK_ABBV_NAME VARCHAR(35),
  BANK_NAME VARCHAR(255),
  BANK_ADDRESS_LINE_1 VARCHAR(35),
  BANK_ADDRESS_LINE_2 VARCHAR(35),
  BANK_DOM VARCHAR(35),
  CUR_CODE VARCHAR(3),
  BRCH_CODE VARCHAR(5),
  ROUTING_BIC VARCHAR(20),
  BRANCH_NO VARCHAR(11),
  OVERDRAFT_LIMIT NUMERIC,
  INTEREST_RATE NUMERIC,
  INTEREST_RATE_MATURITY NUMERIC,
  INTEREST_RATE_CREDIT NUMERIC,
  INTEREST_RATE_DEBIT NUMERIC,
  PRINCIPAL_AMOUNT NUMERIC,
  MATURITY_AMOUNT NUMERIC,
  START_DATE TIMESTAMP,
  END_DATE TIMESTAMP,
  ACTV_FLAG VARCHAR(255),
  BO_CUST_NUMBER VARCHAR(64),
  BO_TYPE VARCHAR(35),
  BANK_CHIPS_UID VARCHAR(6),
  INTERMEDIARY_COUNTRY VARCHAR(2),
  INTERMEDIARY_BANK_NAME VARCHAR(35),
  INTERMEDIARY_BRANCH_NO VARCHAR(11),
  INTERMEDIARY_CHIPS_UID VARCHAR(6),
  INTERMED_BANK_ADDRESS_LINE_1 VARCHAR(35),
  INTERMED_BANK_ADDRESS_LINE_2 VARCHAR(35),
  INTERMEDIARY_BANK_DOM VARCHAR(35),
  EMAIL VARCHAR(35),
  MAX_TRANSFER_LIMIT NUMERIC,
  BANK_ID VARCHAR(9),
  ACCT_NAME VARCHAR(99),
  CREATED_DTTM TIMESTAMP,
  MODIFIED_DTTM TIMESTAMP,
  ALTERNATIVE_ACCT_NO VARCHAR(35),
  DEAL_REFERENCE VARCHAR(13),
  ACCT_LINKED VARCHAR(35),
  PRIMARY KEY (ACCOUNT_ID)
);

-- object data of the accounts (Account.hasObjectData)
CREATE TABLE GTP_ACCOUNT_OBJECTDATA (
  ACCOUNT_ID INTEGER NOT NULL,
  TYPE VARCHAR(2),
  NAME VARCHAR(255) NOT NULL,
  SCOPE VARCHAR(2),
  STRING_VALUE VARCHAR(4000),
  DECIMAL_VALUE NUMERIC(25,6),
  TIME_VALUE TIMESTAMP,
  TEXT_VALUE TEXT,
  PRIMARY KEY (ACCOUNT_ID, NAME)
);

-- com.oblatro.portal.cash.product.ab.common.CustomerAccount keys [customer_id, account_id]
CREATE TABLE GTP_CUSTOMER_ACCOUNT (
  CUSTOMER_ID INTEGER,
  ACCOUNT_ID INTEGER,
  REFERENCE VARCHAR(64),
  PRIMARY KEY (CUSTOMER_ID, ACCOUNT_ID)
);

-- com.oblatro.portal.cash.product.ab.common.EntityAccount keys [entity_id, account_id]
CREATE TABLE GTP_ENTITY_ACCOUNT (
  ENTITY_ID INTEGER,
  ACCOUNT_ID INTEGER,
  NICK_NAME VARCHAR(35),
  REFERENCE VARCHAR(64),
  PRIMARY KEY (ENTITY_ID, ACCOUNT_ID)
);

-- com.oblatro.portal.cash.product.ab.common.UserAccount keys [user_account_id]
CREATE TABLE GTP_USER_ACCOUNT (
  USER_ID INTEGER,
  ACCOUNT_ID INTEGER,
  ENTITY_ID INTEGER,
  CONTEXT_KEY VARCHAR(20),
  CONTEXT_VALUE VARCHAR(20),
  USER_ACCOUNT_ID INTEGER,
  PRIMARY KEY (USER_ACCOUNT_ID)
);

-- the customer user may call the REST API (GetUserDetails checks sy_rest_api_access), also while no last log-in of
-- the user is stored (sy_rest_api_first_login, in the global group that holds the user's role)
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2, 'sy_rest_api_access', 'sy_rest_api_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3, 'sy_rest_api_first_login', 'sy_rest_api_first_login');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 2);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 3);

-- the number of wildcards ('*') of a code's keys, which CodeData writes and orders its matches by (most specific first)
ALTER TABLE GTP_CODE_DATA ADD COLUMN WILD_CARD_IND INTEGER;

-- the names of the portal's languages (code N061, read by Localization.getDecode for the language list)
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  VALUES ('N061', 'en', 'English', 'English', '00001', '*', '*', '*', 'en', 'Y', 3);

-- a current account of the demo customer at the demo bank (owner type 09: the customer's own static account)
INSERT INTO GTP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NO, DESCRIPTION, OWNER_TYPE, NAME, COUNTRY, BANK_ABBV_NAME, BANK_NAME, CUR_CODE, BRCH_CODE)
  VALUES (1, '0012345678', 'Current account', '09', 'Demo Customer', 'GB', 'DEMOBANK', 'Demo Bank', 'USD', '00001');
INSERT INTO GTP_CUSTOMER_ACCOUNT (CUSTOMER_ID, ACCOUNT_ID, REFERENCE) VALUES (2, 1, 'DEMOCUST01');

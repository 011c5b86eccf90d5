-- Trust relationships (BankSystemFeaturesScreen): the bank lists, adds and changes the relationships of
-- trust between two of its customers (url/module_bsf.xml and the main menu: sy_trust_relationship_access lists them,
-- sy_trust_relationship_maintain adds and saves them).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (950, 'sy_trust_relationship_access', 'sy_trust_relationship_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (951, 'sy_trust_relationship_maintain', 'sy_trust_relationship_maintain');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 950);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 951);
-- Only a bank group (company type 02) keeps trust relationships (addTrustRelation): the group Demo Bank Group and its
-- administrator DEMOGROUP/ADMIN (password demo1234, as SecurityUtils.encryptPassword gives it for user 950), with the
-- bank administrator's role.
INSERT INTO GTP_COMPANY (COMPANY_ID, COMPANY_GROUP, ABBV_NAME, NAME, COUNTRY, TYPE, OWNER_ID, LANGUAGE, BASE_CUR_CODE, ACTV_FLAG, TIME_ZONE)
  VALUES (95, 95, 'DEMOGROUP', 'Demo Bank Group', 'GB', '02', 95, 'en', 'USD', 'A', 'GMT');
INSERT INTO GTP_GROUP (GROUP_ID, GROUPNAME, COMPANY_ID) VALUES (95, 'DEMOGROUP', 95);
INSERT INTO GTP_COMPANY_ROLE (COMPANY_ID, ROLE_ID, ROLE_DESCRIPTION) VALUES (95, 1, 'Bank administrator');
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (950, 'ADMIN', '8411f7f407c6b1874dcaa3a53a5b7d3c0413e63ad70c7362735d69fef3115002', 'Group', 'Administrator', 95, 'DEMOGROUP', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (950, 0, 1);
INSERT INTO GTP_USER_PROFILE (PSML_ID, COMPANY_NAME, LANGUAGE, PAGE, PROFILE) VALUES (95, 'DEMOGROUP', 'en', 'home',
  convert_to('<portlets><entry parent="TradeApplicationsMenuPortlet"><layout position="0"/><parameter name="menu_id" value="main"/></entry></portlets>', 'UTF8'));
-- the relationships of the bank (TrustRealtionshipMaster, AbstractStaticData; ids from GTP_FEATURES_SEQ): banks and
-- companies by abbreviated name and id, direction U(nidirectional) or B(idirectional), status A(ctive) or I(nactive)
CREATE TABLE GTP_TRUST_RELATIONSHIP (
  TRUST_RELATIONSHIP_ID INTEGER NOT NULL PRIMARY KEY,
  BRCH_CODE VARCHAR(5),
  COMPANY_ID INTEGER,
  ENTITY VARCHAR(35),
  FROM_BANK VARCHAR(35),
  FROM_BANK_ID INTEGER,
  TO_BANK VARCHAR(35),
  TO_BANK_ID INTEGER,
  FROM_COMPANY VARCHAR(35),
  FROM_COMPANY_ID INTEGER,
  TO_COMPANY VARCHAR(35),
  TO_COMPANY_ID INTEGER,
  DIRECTION VARCHAR(1),
  STATUS VARCHAR(1),
  LAST_MAINTENANCE_DATE TIMESTAMP,
  LAST_MAINTENANCE_USER INTEGER
);
-- the additional fields of a relationship (AbstractStaticData's object data)
CREATE TABLE GTP_TRST_RELTION_OBJECTDATA (
  TRUST_RELATIONSHIP_ID INTEGER,
  NAME VARCHAR(255),
  TYPE VARCHAR(35),
  SCOPE VARCHAR(35),
  STRING_VALUE VARCHAR(4000),
  DECIMAL_VALUE NUMERIC,
  TIME_VALUE TIMESTAMP,
  LONG_VALUE BIGINT,
  TEXT_VALUE TEXT
);
-- the relationships between two users of customers that trust each other (TrustRealtionshipUserMaster), which a
-- company relationship's form reads before it changes (a bidirectional one may not lose its users' relationships)
CREATE TABLE GTP_TRUST_RELATION_USER (
  TRUST_RELATION_USER_ID INTEGER NOT NULL PRIMARY KEY,
  BRCH_CODE VARCHAR(5),
  COMPANY_ID INTEGER,
  ENTITY VARCHAR(35),
  FROM_COMPANY_ID INTEGER,
  FROM_USER VARCHAR(35),
  FROM_USER_ID INTEGER,
  TO_COMPANY_ID INTEGER,
  TO_USER VARCHAR(35),
  TO_USER_ID INTEGER,
  DIRECTION VARCHAR(1),
  STATUS VARCHAR(1),
  LAST_MAINTENANCE_DATE TIMESTAMP,
  LAST_MAINTENANCE_USER INTEGER
);

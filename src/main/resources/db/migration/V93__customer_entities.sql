-- The customer's entities (CustomerSystemFeaturesScreen): the customer's administrator lists the
-- company's entities (GTP_ENTITY, its roles GTP_ENTITY_ROLE and references GTP_ENTITY_REFERENCE of V1) and adds one
-- (url/module_csf.xml and the main menu: sy_entity_admin, PermissionsResourceProvider.SYSTEM_FEATURES_ENTITY_ADMIN).
-- The role of a customer's administrator (sy_admin_user, V83) holds it.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (930, 'sy_entity_admin', 'sy_entity_admin');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (830, 930);
-- The subscription packages of the companies (SubscriptionPackage, SubscriptionPackageFile) and their roles, which the
-- entity form offers (none seeded).
CREATE TABLE IF NOT EXISTS GTP_SUB_PACKAGE (
  PACKAGE_ID INTEGER NOT NULL,
  COMPANY_ID INTEGER,
  SUBSCRIPTION_CODE VARCHAR(35),
  SUBSCRIPTION_DESCRIPTION VARCHAR(255),
  CHARGING_CUR_CODE VARCHAR(3),
  STANDARD_CHARGE NUMERIC(18,3),
  LOCAL_TAX VARCHAR(35),
  CREATION_DATE TIMESTAMP,
  LAST_MAINTENANCE_DATE TIMESTAMP,
  LAST_MAINTENANCE_USER INTEGER,
  PRIMARY KEY (PACKAGE_ID)
);
CREATE TABLE IF NOT EXISTS GTP_SUB_PACKAGE_ROLE (
  PACKAGE_ID INTEGER NOT NULL,
  ROLE_ID INTEGER NOT NULL,
  PRIMARY KEY (PACKAGE_ID, ROLE_ID)
);
-- The object data of an entity (the system settings that the save copies from the company's preferences) are written
-- with their type and scope names (as GTP_MATRIX_OBJECTDATA of V30 holds them).
ALTER TABLE GTP_ENTITY_OBJECTDATA ALTER COLUMN TYPE TYPE VARCHAR(35);
ALTER TABLE GTP_ENTITY_OBJECTDATA ALTER COLUMN SCOPE TYPE VARCHAR(35);

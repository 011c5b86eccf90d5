-- Maker/checker of the bank's roles (makerchecker.enabled): the role of the company waiting for approval
-- with its description (DBSecurityService: SQL_INSERT/UPDATE_GTP_COMPANY_ROLE_TNX, the pending roles' criteria), the
-- columns of GTP_COMPANY_ROLE (V1) with those of the transaction, as GTP_ROLE_TNX keeps the role.
CREATE TABLE GTP_COMPANY_ROLE_TNX (
  COMPANY_ID INTEGER NOT NULL,
  ROLE_ID INTEGER NOT NULL,
  ROLE_DESCRIPTION VARCHAR(255),
  TNX_ID VARCHAR(255) NOT NULL,
  TNX_STAT_CODE VARCHAR(2),
  TNX_TYPE_CODE VARCHAR(2),
  MAKER_ID INTEGER,
  MAKER_DTTM TIMESTAMP,
  CHECKER_ID INTEGER,
  CHECKER_DTTM TIMESTAMP,
  PRIMARY KEY (COMPANY_ID, ROLE_ID, TNX_ID)
);
-- the checker's comments on a role returned to its maker (GtpRoleTnxMapBuilder: RETURN_COMMENTS)
ALTER TABLE GTP_ROLE_TNX ADD COLUMN IF NOT EXISTS RETURN_COMMENTS VARCHAR(255);
-- a permission is granted to many pending roles (DBSecurityService.grantTnx inserts one row per role, permission and
-- transaction): the key of GTP_ROLE_PERMISSION_TNX (V1: the permission alone, so a second pending role with a
-- permission of the first could not be saved) is the role, the permission and the transaction
ALTER TABLE GTP_ROLE_PERMISSION_TNX DROP CONSTRAINT GTP_ROLE_PERMISSION_TNX_PKEY;
ALTER TABLE GTP_ROLE_PERMISSION_TNX ALTER COLUMN ROLE_ID SET NOT NULL, ALTER COLUMN TNX_ID SET NOT NULL;
ALTER TABLE GTP_ROLE_PERMISSION_TNX ADD PRIMARY KEY (ROLE_ID, PERMISSION_ID, TNX_ID);

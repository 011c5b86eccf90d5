-- Portal schema, version 140: what the daemons (DaemonFactory, daemon.* settings) and the scheduled jobs
-- (GTPSchedulerService) read and write. PostgreSQL dialect; only the columns the code reads or writes. Tables that
-- other parts also use are created only when missing.

-- the master node election (DBInstanceIdentificationService): the node that holds the row lock of this one row is
-- the master; it writes the time (milliseconds) and its host name into it while it lives
CREATE TABLE GTP_LOCK (
  TIME BIGINT,
  HOSTINFO VARCHAR(255)
);
INSERT INTO GTP_LOCK (TIME, HOSTINFO) VALUES (0, NULL);

-- the scheduled jobs (GTPBaseJobEntryPeer; key from the sequence that the map builder names): a negative field is a
-- wildcard; TASK is the ScheduledJob module (com.oblatro.portal.common.scheduledjobs)
CREATE SEQUENCE GTP_SCHEDULED_JOB_SEQ START WITH 100;
CREATE TABLE GTP_SCHEDULED_JOB (
  JOB_ID INTEGER PRIMARY KEY DEFAULT nextval('GTP_SCHEDULED_JOB_SEQ'),
  SECOND INTEGER,
  MINUTE INTEGER,
  HOUR INTEGER,
  WEEK_DAY INTEGER,
  DAY_OF_MONTH INTEGER,
  TASK VARCHAR(255),
  EMAIL VARCHAR(255),
  PROPERTY BYTEA,
  BANK_ABBV_NAME VARCHAR(35),
  TIME_ZONE VARCHAR(64)
);
-- every day at 01:00 in the bank's time zone (the daily jobs run at most once a day, their last run in P600)
INSERT INTO GTP_SCHEDULED_JOB (JOB_ID, SECOND, MINUTE, HOUR, WEEK_DAY, DAY_OF_MONTH, TASK, BANK_ABBV_NAME, TIME_ZONE) VALUES
  (1, 0, 0, 1, -1, -1, 'DeactiveUserScheduler', 'DEMOBANK', 'GMT'),
  (2, 0, 0, 1, -1, -1, 'DeleteAutoSavedDataScheduler', 'DEMOBANK', 'GMT'),
  (3, 0, 0, 1, -1, -1, 'DeleteAccountStatementDataScheduler', 'DEMOBANK', 'GMT'),
  (4, 0, 0, 1, -1, -1, 'AsyncAccountStatementJobScheduler', 'DEMOBANK', 'GMT'),
  (5, 0, 0, 1, -1, -1, 'MilestonesScheduler', 'DEMOBANK', 'GMT'),
  (6, 0, 0, 1, -1, -1, 'FABScheduler', 'DEMOBANK', 'GMT'),
  (7, 0, 0, 1, -1, -1, 'FBIScheduler', 'DEMOBANK', 'GMT'),
  (8, 0, 0, 1, -1, -1, 'EntitlementManagementScheduler', 'DEMOBANK', 'GMT');

-- the user deactivation (DeactiveUserAlertManager, P911): per bank (KEY_2) and user type (KEY_1: CL the customers'
-- users, BK the bank's), the inactivity after which an active user is deactivated (DATA_1 quantity, DATA_2 D/M/Y)
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2)
  VALUES ('00001', '**', 'P911', 'CL', 'DEMOBANK', '6', 'M');

-- the idempotency keys of the open API (ResourceUUIDDAO), deleted after 24 hours by UUIDCleanupDaemon
CREATE TABLE IF NOT EXISTS GTP_RESOURCE_UUID (
  RESOURCE_ID VARCHAR(255),
  UUID VARCHAR(255),
  CREATION_DATE TIMESTAMP,
  COMPANY_ID INTEGER
);

-- the reports kept for the web services (type 55), deleted after daemon.wsreportcleanupdaemon.date.interval days
CREATE TABLE IF NOT EXISTS GTP_OUTPUT_KEYS (
  OUTPUT_ID INTEGER,
  TYPE_CODE VARCHAR(2),
  CREATION_DTTM TIMESTAMP
);
CREATE TABLE IF NOT EXISTS GTP_OUTPUT_CONTENT (
  OUTPUT_ID INTEGER
);

-- the news attachments, whose temporary (status set) rows CleanOrphanAttachmentDaemon deletes with the transactions'
CREATE TABLE IF NOT EXISTS GTP_NEWS_ATTACHMENT (
  STATUS VARCHAR(2),
  UPLOAD_DATE TIMESTAMP,
  DMS_ID VARCHAR(256),
  DOC_ID VARCHAR(256)
);

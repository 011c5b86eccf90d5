-- FFDC alerts: the alerts that FFDCAlertHandler raises (SubmissionAlertFormatter, CalenderAlertFormatter)
-- are stored here (FFDCAlertProcessor.saveAlert) before they are posted to the FFDC notification service.
-- ALERT_TYPE is the handler's alerttype (01 submission, 02 calendar); ALERT_DTTM the event's time (UTC).
CREATE SEQUENCE GTP_FFDC_ALERT_SEQ START WITH 1;
CREATE TABLE GTP_FFDC_ALERT (
  ALERT_ID INTEGER NOT NULL PRIMARY KEY,
  ALERT_TYPE VARCHAR(2),
  TENANT VARCHAR(35),
  ALERT_DTTM TIMESTAMP,
  PRODUCT_CODE VARCHAR(2),
  REF_ID VARCHAR(20),
  TNX_ID VARCHAR(20)
);

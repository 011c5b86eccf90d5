-- Portal schema, version 144: the daily job that deactivates the alerts of GTP_ALERT older than
-- openapi.alert.expiry.dayslimit days (AlertExpiryScheduler), every day at 01:00 GMT like the other daily jobs (V140)
INSERT INTO GTP_SCHEDULED_JOB (SECOND, MINUTE, HOUR, WEEK_DAY, DAY_OF_MONTH, TASK, BANK_ABBV_NAME, TIME_ZONE) VALUES
  (0, 0, 1, -1, -1, 'AlertExpiryScheduler', 'DEMOBANK', 'GMT');

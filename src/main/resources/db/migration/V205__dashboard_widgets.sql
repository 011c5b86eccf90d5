-- The widgets of the REST API's dashboards: the catalogue GTP_WIDGET_DETAILS that /permissionWidget
-- filters by the user's permissions and /dashboardWidgets joins to the cards of a dashboard (DASHBOARD_CATEGORY holds
-- the categories a widget belongs to, "all" for every one; WIDGET_CONFIG the configuration a card without its own takes).
CREATE TABLE IF NOT EXISTS GTP_WIDGET_DETAILS (
  WIDGET_ID INTEGER PRIMARY KEY,
  WIDGET_COLUMN INTEGER,
  WIDGET_ROW INTEGER,
  WIDGET_SELECTOR VARCHAR(255),
  PERMISSION_NAME VARCHAR(255),
  DASHBOARD_CATEGORY VARCHAR(255),
  WIDGET_NAME VARCHAR(255),
  WIDGET_CONFIG BYTEA
);
INSERT INTO GTP_WIDGET_DETAILS (WIDGET_ID, WIDGET_COLUMN, WIDGET_ROW, WIDGET_SELECTOR, PERMISSION_NAME, DASHBOARD_CATEGORY, WIDGET_NAME, WIDGET_CONFIG)
  VALUES (1, 1, 1, 'account-summary', 'ab_account_summary_access', 'all', 'accountSummary', convert_to('{"count":5}', 'UTF8')),
         (2, 2, 1, 'transaction-list', 'lc_access', 'trade', 'importLetterOfCredit', convert_to('{"listdef":"lcOpenList"}', 'UTF8')),
         (3, 1, 2, 'alert-list', 'sy_alert_access', 'trade', 'bankAlerts', convert_to('{"count":10}', 'UTF8'));

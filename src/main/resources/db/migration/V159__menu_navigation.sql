-- The main menu stored in the database (REST menu call, MenuDetailsService): a menu per key and user
-- type (customer or bank) and its modules with their navigation data. Only the columns the service
-- reads. While GTP_MENU_NAVIGATION is empty the menu comes from the menu files (Utils.getMenuConfiguration).
-- PostgreSQL dialect.

CREATE TABLE GTP_MENU_NAVIGATION (
  MENU_ID INTEGER,
  MENU_KEY VARCHAR(35),
  MENU_TYPE VARCHAR(35)
);

CREATE TABLE GTP_MENU_NAVIGATION_DETAILS (
  MENU_ID INTEGER,
  MENU_MODULE_NAME VARCHAR(255),
  MENU_NAVIGATION_DATA TEXT,
  MENU_ORDER INTEGER,
  DASHBOARD_TYPE VARCHAR(35)
);

-- Interfaces (issue 19): what the imports and exports of config/incoming need beyond the portal's schema.

-- ids of the accounts that the account import (xmlin, accounts/account) creates (Account.generateId)
CREATE SEQUENCE IF NOT EXISTS GTP_ACCOUNT_SEQ START WITH 1000;

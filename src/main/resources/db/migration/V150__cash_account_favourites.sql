-- cash: a user's favourite accounts (the add-favourite/delete-favourite REST calls): the FAVOURITE flag (Y/N)
-- of the links between users and accounts, which AccountFavouriteServiceImpl sets and ValidateFavourites reads
ALTER TABLE GTP_USER_ACCOUNT ADD COLUMN FAVOURITE VARCHAR(1);

-- the demo customer user is linked, through its entity, to the customer's current account for internal transfers
-- (context "product" FT:INT, as the account lists and the default account of the FT screens read it)
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID)
  VALUES (2, 1, 1, 'product', 'FT:INT', 1);

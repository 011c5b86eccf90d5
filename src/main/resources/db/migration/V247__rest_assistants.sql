-- Portal schema, version 247: the assistants of the REST API. ChatBotSessionRepositoryImpl.hasChatbotAccess
-- answers the permission customer_chatbot_access (granted to the customer users' role); ChatCongiurationDetailsServiceImpl
-- reads the chat widget's key of the user's company at its owner bank (GTP_CHAT_PROPERTY; Demo Customer at Demo Bank).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT (SELECT COALESCE(MAX(PERMISSION_ID), 0) + 1 FROM GTP_PERMISSION), 'customer_chatbot_access', 'customer_chatbot_access'
    WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'customer_chatbot_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'customer_chatbot_access';

CREATE TABLE IF NOT EXISTS GTP_CHAT_PROPERTY (
  COMPANY_ABBV_NAME VARCHAR(35),
  BANK_ABBV_NAME VARCHAR(35),
  WIDGET_KEY VARCHAR(255),
  SCRIPT_URL VARCHAR(255)
);
INSERT INTO GTP_CHAT_PROPERTY (COMPANY_ABBV_NAME, BANK_ABBV_NAME, WIDGET_KEY) VALUES ('DEMOCUST', 'DEMOBANK', 'democust-demobank-chat');

/*
 * Checks a captcha answer by posting it, with a secret key, to the reCAPTCHA site verify endpoint
 * and reading the JSON verdict. validateCaptcha drives the flow. It returns early when the feature
 * flag is off or the answer is missing, then gets the plain secret from decryptSecretKey.
 * decryptSecretKey calls loadKeystore to fill a JCEKS keystore from a configured file and uses the
 * private key stored there to decrypt the Base64 secret from configuration. Keystore and
 * decryption failures are logged and surface as an empty secret, which validateCaptcha turns into
 * a TurbineException. URL and I/O failures are logged rather than thrown.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.Cipher;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validates captcha responses against the reCAPTCHA site verify service, using a secret key decrypted from a keystore.
 */
public class ReCaptchaValidationServiceImpl extends TurbineBaseService implements ReCaptchaValidationService
{
   /** Constant for POST method */
   private static final String POST = "POST";

   /** Constant for recaptcha version 3 */
   private static final int RCAPTCHA_VERSION_3 = 3;

   /** Constant for recaptcha key in property file */
   private static final String RECAPTCHA = "recaptcha";
   /**
    * LOG Object
    */
   private static final Logger LOG = LoggerFactory.getLogger(ReCaptchaValidationServiceImpl.class);

   /**
    * Constant URL for SITE VERIFY
    */
   public static final String URL = "https://www.google.com/recaptcha/api/siteverify";

   /**
    * Decrypts the SECRET KEY and validates the captcha
    * @return status of captcha validation
    */
   @Override
   public boolean validateCaptcha(String captcha) throws TurbineException
   {
      // Becomes true only when the parsed reply reports success and, for version 3, a high enough
      // score.
      boolean success = false;

      HttpURLConnection con = null;
      LOG.debug("Captcha :"+captcha);

      // If ENABLE_FORGOTPASSWORD_RECAPTCHA flag is set to false then user can try with any captcha as we don't want to do captcha validation.
      if(!DefaultResourceProvider.ENABLE_FORGOTPASSWORD_RECAPTCHA) {
         // With the flag off, every input, null included, is accepted without contacting the
         // service.
         return true;
      }

      // A null answer always fails, but an empty one fails here only when the configured provider
      // is "recaptcha"; with any other provider an empty answer goes on to the verify request.
      if (captcha == null || ("".equals(captcha) && DefaultResourceProvider.CAPTCHA_PROVIDER.equals(RECAPTCHA)))
      {
         return false;
      }
      else
      {
         String secret = DefaultResourceProvider.CAPTCHA_SECRET_KEY;
            secret=decryptSecretKey(secret);
         // decryptSecretKey reports every failure as an empty string, so an empty result means the
         // key could not be recovered.
         if (secret.isEmpty())
         {
            throw new TurbineException("Captcha secret key could not be decrypted");
         }
         try
         {
            URL obj = new URL(URL);
            con = (HttpURLConnection) obj.openConnection();

            // add request header
            con.setDoOutput(true);
            con.setRequestMethod(POST);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            // The captcha is URL-encoded so characters such as & or = inside it cannot break the
            // form field layout.
            String postParams = "secret=" + secret + "&response="
                  + URLEncoder.encode(captcha, StandardCharsets.UTF_8.name());

            // Send post request
            try (final DataOutputStream wr = new DataOutputStream(con.getOutputStream()))
            {
               wr.write(postParams.getBytes(StandardCharsets.UTF_8));
            }

            // Read response
            final int responseCode = con.getResponseCode();
            //In success case, it'll return backs as 200: success.
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
               // TurbineException is not caught by the handlers below, so a non-200 status reaches
               // the caller, while finally still disconnects.
               throw new TurbineException("Failed : HTTP error code : " + responseCode);
            }
            try (
                final BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(),
                      StandardCharsets.UTF_8)))
            {
               String inputLine;
               final StringBuilder response = new StringBuilder();

               while ((inputLine = in.readLine()) != null)
               {
                  response.append(inputLine);
               }
               JSONObject json = new JSONObject(response.toString());
               success = json.getBoolean("success");
               LOG.debug("Response :"+response.toString());
               // Version 3 replies carry a score, and a successful check is downgraded to false
               // when the score is below the configured threshold. For example, with a threshold
               // of 0.5 a score of 0.3 gives false and 0.7 keeps true. A score equal to the
               // threshold passes.
               if (success && DefaultResourceProvider.CAPTCHA_VERSION == RCAPTCHA_VERSION_3)
               {
                  BigDecimal score = json.getBigDecimal("score");
                  success = ((score.doubleValue() < DefaultResourceProvider.CAPTCHA_SCORE) ? !success
                        : success);
               }
            }
         }
         catch (MalformedURLException e)
         {
            // These errors are logged, not rethrown, so the caller gets the current result, which
            // is false when the failure came before the reply was parsed.
            LOG.error("Error while Forming the URL", e);
         }
         catch (IOException e)
         {
            LOG.error("Error while accessing the data", e);
         }
         finally
         {
            // con is still null if the URL could not be built or opened.
            if (con != null)
            {
               con.disconnect();
            }
         }
      }
      return success;
   }

   /**
    * Decrypts the SECRET KEY with the private key from the keystore.
    * @param encrptedSecret
    * @return the decrypted secret
    */
   private String decryptSecretKey(String encrptedSecret){
      
      LOG.debug("Entered ReCpatchaValidationServiceImpl.decryptSecretKey() ...");

      // Stays empty if any step below throws, and callers treat empty as failure.
      String decryptedValue = "";
      try {
         KeyStore keyStore = KeyStore.getInstance("JCEKS");
         // loadKeystore swallows its own errors; a keystore left unloaded then makes getEntry
         // throw, which the catch below turns into an empty result.
         loadKeystore(keyStore);

         KeyStore.PasswordProtection keyPassword = new
               KeyStore.PasswordProtection(DefaultResourceProvider.OIDC_SSO_ENCRYPTION_KEYENTRY_PSWD.toCharArray());


         // A wrong entry type fails the cast, and a missing alias gives null whose use on the next
         // line throws; both end in the catch.
         KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore
               .getEntry(DefaultResourceProvider.OIDC_SSO_ENCRYPTION_KEYENTRY_ALIAS,
                     keyPassword);

         Key pKey = privateKeyEntry.getPrivateKey();
         byte[] bytes = Base64.getDecoder().decode(encrptedSecret);

         // The cipher is chosen from the key's own algorithm name, so the provider's default mode
         // and padding must match how the secret was encrypted.
         Cipher decriptCipher = Cipher.getInstance(pKey.getAlgorithm());
         decriptCipher.init(Cipher.DECRYPT_MODE, pKey);
         decryptedValue = new String(decriptCipher.doFinal(bytes), StandardCharsets.UTF_8);
      } catch (Exception e) {
         LOG.error("Exception occurred in decryption of key", e);
      }

      LOG.debug("Exit ReCpatchaValidationServiceImpl.decryptSecretKey() ... ");

      return decryptedValue;
   }

   /**
    * Loads the keystore from the configured location
    * @param keyStore
    */
   private void loadKeystore(KeyStore keyStore){
      try {
         LOG.debug("Enter ReCpatchaValidationServiceImpl.loadKeystore");
         // try-with-resources closes the file even if load fails; errors are logged and left for
         // decryptSecretKey to notice.
         try (FileInputStream fis = new FileInputStream(DefaultResourceProvider.OIDC_SSO_ENCRYPTION_KEYSTORE_LOCATION)) {
            keyStore.load(fis, DefaultResourceProvider.OIDC_SSO_ENCRYPTION_KEYSTORE_PSWD.toCharArray());
         }
      } catch (Exception ex) {
         LOG.error("Exception occurred in keystore loading",  ex);
      }

      LOG.debug("Exit ReCpatchaValidationServiceImpl.loadKeystore");
   }
}

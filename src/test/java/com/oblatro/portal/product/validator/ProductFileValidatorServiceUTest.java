/*
 * JUnit tests for the validators that NCTransactionFileValidatorFactory returns for each product
 * code. Each per-product test builds a file of a different product through ProductFactory and
 * expects both validate and validateContext to reject it with message key TPF_ERROR_01. It then
 * builds a fresh file of the matching product and expects both calls to pass with a null context.
 * The last test repeats only the rejection step, for IO and EA, sharing one LC file.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.junit.Assert;
import org.junit.Test;

public class ProductFileValidatorServiceUTest extends BaseTurbineTest
{

   /**
    * BR validator test
    */
   @Test
   public void testBRFileValidator()
   {
      // The outer catch turns any GTPException from building files, the factory lookup or the
      // accepting calls into a test failure.
      try
      {
         // The cast throws ClassCastException if the factory returns another type for LC, which
         // also fails the test.
         final LetterOfCreditFile lcFile = (LetterOfCreditFile) ProductFactory.newTransactionProductFile("LC");
         // The BR validator must report a type mismatch for the LC file.
         final NCTransactionProductFileValidatorService brValidator = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("BR");
         // incompatible product
         try
         {
            // Assert.fail below throws AssertionError, which this catch does not take, so an
            // accepted LC file fails the test.
            brValidator.validate(lcFile);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            // Only the message key is compared, so the message wording can change without breaking
            // the test.
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         try
         {
            // The context is null, so the validator has to reach the TPF_ERROR_01 rejection
            // without dereferencing the map.
            brValidator.validateContext(lcFile, null);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         // The matching file comes from the same factory, built with the validator's own code BR.
         final GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) ProductFactory.newTransactionProductFile("BR");
         // These accepting calls sit outside any inner catch, so any exception from them fails the
         // test.
         brValidator.validate(brFile);
         // validateContext must also accept the matching file when the context is null.
         brValidator.validateContext(brFile, null);
      }
      catch (GTPException e)
      {
         // Any GTPException that reaches here fails the test without recording its message.
         Assert.fail();
      }
   }

   /**
    * EC validator test
    */
   @Test
   public void testECFileValidator()
   {
      try
      {
         // EC follows the BR pattern, again with an LC file as the mismatched product.
         final LetterOfCreditFile lcFile = (LetterOfCreditFile) ProductFactory.newTransactionProductFile("LC");
         final NCTransactionProductFileValidatorService ecValidator = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("EC");
         // incompatible product
         try
         {
            ecValidator.validate(lcFile);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         try
         {
            ecValidator.validateContext(lcFile, null);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         final ExportCollectionFile ecFile = (ExportCollectionFile) ProductFactory.newTransactionProductFile("EC");
         // As for every product here, the matching EC file must pass both calls.
         ecValidator.validate(ecFile);
         ecValidator.validateContext(ecFile, null);
      }
      catch (GTPException e)
      {
         Assert.fail();
      }
   }

   /**
    * ELC validator test
    */
   @Test
   public void testELCFileValidator()
   {
      try
      {
         final LetterOfCreditFile lcFile = (LetterOfCreditFile) ProductFactory.newTransactionProductFile("LC");
         // The factory code here is EL, the same code used to build elcFile below.
         final NCTransactionProductFileValidatorService elcValidator = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("EL");
         // incompatible product
         try
         {
            elcValidator.validate(lcFile);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         try
         {
            elcValidator.validateContext(lcFile, null);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         final ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) ProductFactory.newTransactionProductFile("EL");
         elcValidator.validate(elcFile);
         elcValidator.validateContext(elcFile, null);
      }
      catch (GTPException e)
      {
         Assert.fail();
      }
   }

   /**
    * IC validator test
    */
   @Test
   public void testICFileValidator()
   {
      try
      {
         final LetterOfCreditFile lcFile = (LetterOfCreditFile) ProductFactory.newTransactionProductFile("LC");
         // IC also gets an LC file as its mismatched input.
         final NCTransactionProductFileValidatorService icValidator = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("IC");
         // incompatible product
         try
         {
            icValidator.validate(lcFile);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         try
         {
            icValidator.validateContext(lcFile, null);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         final ImportCollectionFile icFile = (ImportCollectionFile) ProductFactory.newTransactionProductFile("IC");
         icValidator.validate(icFile);
         icValidator.validateContext(icFile, null);
      }
      catch (GTPException e)
      {
         Assert.fail();
      }
   }

   /**
    * LC validator test
    */
   @Test
   public void testLCFileValidator()
   {
      try
      {
         // LC cannot use an LC file as the mismatch, so an EL file takes that role.
         final ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) ProductFactory.newTransactionProductFile("EL");
         final NCTransactionProductFileValidatorService lcValidator = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("LC");
         // incompatible product
         try
         {
            lcValidator.validate(elcFile);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         try
         {
            lcValidator.validateContext(elcFile, null);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         final LetterOfCreditFile lcFile = (LetterOfCreditFile) ProductFactory.newTransactionProductFile("LC");
         // The LC validator's own LC file must pass both calls after the EL file was refused.
         lcValidator.validate(lcFile);
         lcValidator.validateContext(lcFile, null);
      }
      catch (GTPException e)
      {
         Assert.fail();
      }
   }

   /**
    * LI validator test
    */
   @Test
   public void testLIFileValidator()
   {
      try
      {
         // LI, like LC and SR, is tested against an EL file.
         final ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) ProductFactory.newTransactionProductFile("EL");
         final NCTransactionProductFileValidatorService liValidator = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("LI");
         // incompatible product
         try
         {
            liValidator.validate(elcFile);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         try
         {
            liValidator.validateContext(elcFile, null);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         final LetterOfIndemnityFile liFile = (LetterOfIndemnityFile) ProductFactory.newTransactionProductFile("LI");
         liValidator.validate(liFile);
         liValidator.validateContext(liFile, null);
      }
      catch (GTPException e)
      {
         Assert.fail();
      }
   }

   /**
    * SR validator test
    */
   @Test
   public void testSRFileValidator()
   {
      try
      {
         final ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) ProductFactory.newTransactionProductFile("EL");
         // SR is checked against an EL file rather than an LC file.
         final NCTransactionProductFileValidatorService srValidator = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("SR");
         // incompatible product
         try
         {
            srValidator.validate(elcFile);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         try
         {
            srValidator.validateContext(elcFile, null);
            // should raise an exception
            Assert.fail();
         }
         catch (GTPBusinessValidationException bex)
         {
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
         // The accepting calls run on a new StandbyReceivedFile built with code SR.
         final StandbyReceivedFile srFile = (StandbyReceivedFile) ProductFactory.newTransactionProductFile("SR");
         srValidator.validate(srFile);
         srValidator.validateContext(srFile, null);
      }
      catch (GTPException e)
      {
         Assert.fail();
      }
   }

   /**
    * IO and EA validator test: a file of another product is rejected before any of its fields is read
    */
   @Test
   public void testOpenAccountFileValidators() throws GTPException
   {
      // One LC file is shared by both codes, and the method declares GTPException, so setup errors
      // fail the test directly.
      final LetterOfCreditFile lcFile = (LetterOfCreditFile) ProductFactory.newTransactionProductFile("LC");
      for (String productCode : new String[] {"IO", "EA"})
      {
         try
         {
            // Only the rejecting validate is exercised here; neither validateContext nor an
            // accepted matching file is part of this test.
            NCTransactionFileValidatorFactory.getNCProductValidatorInstance(productCode).validate(lcFile);
            // The product code is the failure message, so a report shows which validator accepted
            // the LC file.
            Assert.fail(productCode);
         }
         catch (GTPBusinessValidationException bex)
         {
            // IO and EA must both report the same TPF_ERROR_01 key as the other product
            // validators.
            Assert.assertEquals("TPF_ERROR_01", bex.getMessageKey());
         }
      }
   }
}

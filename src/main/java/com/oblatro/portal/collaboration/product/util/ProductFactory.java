/*
 * Keeps a static registry from product code to the IProductBuilder that serves it, filled once
 * when the class loads. Builder class names come from the Turbine setting
 * "collaboration.product.builders", with the default ProductBuilder always added last. For each
 * product code, the first builder that lists it keeps it. Callers ask for a transaction product
 * file or its table name by product code, and each request goes to the registered builder.
 */
package com.oblatro.portal.collaboration.product.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.turbine.Turbine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductFactory
{

    private static final Logger LOG = LoggerFactory.getLogger(ProductFactory.class);

    /**
     * Holds one builder instance for each product code; the same instance is shared by all codes
     * it supports and by all callers.
     */
    private static Hashtable builders = new Hashtable();

    /**
     * Runs once when the class is first loaded, so the configuration must be readable by then and
     * the registry never changes afterwards.
     */
    static
    {
        LOG.info("Starting initialization.");
        init();
        LOG.info("Ending initialization.");
    }

    /**
     * Both views list the registered product codes in the Hashtable's own order, which is not the
     * registration order.
     */
    public static Enumeration getAvailableProducts()
    {
        return builders.keys();
    }

    public static Iterator getAvailableProductsIterator()
    {
        return builders.keySet().iterator();
    }

    /**
     * Returns null when no builder is registered for the code; otherwise the file is built again
     * to read its product's table name.
     */
    public static String getTransactionTableName(String productCode) throws GTPException
    {
        TransactionProductFile file = newTransactionProductFile(productCode);
        if (file != null)
        {
            return newTransactionProductFile(productCode).getProduct().getDatabaseTableName();
        }
        return null;
    }

    private static void init()
    {
        String[] explicitClientList = Turbine.getConfiguration().getStringArray("collaboration.product.builders");
        // Copies the configured names into an array one slot longer and puts the default
        // ProductBuilder in the last slot. For example, two configured builders give three
        // entries, with ProductBuilder tried last.
        String[] clientList = new String[explicitClientList.length + 1];
        System.arraycopy(explicitClientList, 0, clientList, 0, explicitClientList.length);
        clientList[clientList.length - 1] = "com.oblatro.portal.collaboration.product.util.ProductBuilder";

        for (int i = 0; i < clientList.length; i++)
        {
            String client = clientList[i];
            LOG.info("Initialization from : " + client);
            Class builderClass = null;

            try
            {
                builderClass = Class.forName(client);
            }
            catch (ClassNotFoundException e)
            {
                LOG.warn(client + ": class not found.", e);
                // A builder class that cannot be found is logged and skipped, and initialization
                // goes on with the next name.
                continue;
            }

            try
            {
                // A class that does not implement IProductBuilder fails this cast with a
                // ClassCastException, which the catch blocks below do not handle.
                IProductBuilder builder = (IProductBuilder) builderClass.newInstance();
                String[] supportedProducts = builder.getAvailableProducts();
                for (int j = 0; j < supportedProducts.length; j++)
                {
                    String product = supportedProducts[j];
                    // The first builder to claim a code keeps it, so configured builders win over
                    // ProductBuilder. If InvoiceBuilder is configured, its "IN" entry is stored
                    // first and ProductBuilder's "IN" is skipped.
                    if (!builders.containsKey(product))
                    {
                        builders.put(product, builder);
                    }
                }
            }
            catch (IllegalAccessException e)
            {
                LOG.error(client + ", Illegal Access.", e);
            }
            catch (InstantiationException e)
            {
                LOG.error(client + ", Instantiation Exception", e);
            }
        }
    }

    public static TransactionProductFile newTransactionProductFile(String productCode) throws GTPException
    {
        TransactionProductFile result = null;
        // An unregistered code yields null instead of an exception, and a null code makes
        // Hashtable.containsKey throw a NullPointerException.
        if (builders.containsKey(productCode))
        {
            result = ((IProductBuilder) builders.get(productCode)).newTransactionProductFile(productCode);
            if (builders.size() == 0)
            {
                GTPException exception = new GTPException(null, "New Transaction Product file from product code, Product Factory, size:"+builders.size());
            }
        }
        return result;
    }

    /**
     * The private constructor means the class is never instantiated; all access goes through the
     * static members.
     */
    private ProductFactory()
    {
        // static only
    }
}

/*
 * Declares three JUnit tests for the executer's init, handle and environment access; each calls
 * Assert.fail with a fixed message.
 */
package com.oblatro.portal.interfaces.components;

import org.junit.Assert;
import org.junit.Test;

public class InterfaceMessageExecuterTest {

    @Test
    public void testInit() {
        Assert.fail("Not yet implemented");
    }

    @Test
    public void testHandle() {
        Assert.fail("Not yet implemented");
    }

    @Test
    public void testGetEnvironment() {
        Assert.fail("Not yet implemented");
    }

}

/*
 * Two JUnit tests, both marked @Ignore so the runner skips them: one passes null to a new
 * InterfaceMessageExecuter's handle, the other calls Assert.fail.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class InterfaceMessagePersisterUTest {

    @Ignore
    @Test
    public final void testHandleInsertMessage() throws InterfaceException {
        InterfaceMessageExecuter messageExecuter = new InterfaceMessageExecuter();

        messageExecuter.handle(null);
    }
    @Ignore
    @Test
    public final void testFire() {
        Assert.fail("Not yet implemented");
    }

}

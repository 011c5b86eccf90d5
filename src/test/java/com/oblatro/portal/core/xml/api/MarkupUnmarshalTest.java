package com.oblatro.portal.core.xml.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.oblatro.portal.core.xml.api.portletmarkup.Portlets;
import com.oblatro.portal.core.xml.api.registrymarkup.Registry;

import java.io.StringReader;

import org.junit.Test;

/**
 * PSML pages and the portlet registry are read by Castor through the markup descriptors; their field
 * lookup by XML name comes from DescriptorBase.
 */
public class MarkupUnmarshalTest {

    @Test
    public void readsAttributesAndNestedPortlets() throws Exception {
        Portlets page = Portlets.unmarshal(new StringReader(
                "<portlets user=\"u1\" name=\"home\"><skin/><portlets name=\"left\"/><portlets name=\"right\"/></portlets>"));
        assertEquals("u1", page.getUser());
        assertEquals("home", page.getName());
        assertNotNull(page.getSkin());
        assertEquals(2, page.getPortletsCount());
        assertEquals("right", page.getPortlets(1).getName());
    }

    @Test
    public void readsTheRegistryPortlets() throws Exception {
        Registry registry = Registry.unmarshal(new StringReader("<registry><portlets/></registry>"));
        assertNotNull(registry.getPortlets());
    }
}

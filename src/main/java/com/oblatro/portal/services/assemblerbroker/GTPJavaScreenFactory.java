package com.oblatro.portal.services.assemblerbroker;

import org.apache.turbine.modules.Assembler;
import org.apache.turbine.services.assemblerbroker.util.java.JavaBaseFactory;

/**
 * Factory class that returns Assembler objects that implement the behaviour required by logged-in 
 * WEB UI screens.
 *
 */
public class GTPJavaScreenFactory extends JavaBaseFactory{
    @Override
    public Assembler getAssembler(String name) {
        Assembler assm = getAssembler("screens", name);
        // An unknown screen name falls back to StandardScreen. The name check avoids repeating the
        // lookup when StandardScreen itself is missing, in which case null is returned.
        if ( assm == null && !"StandardScreen".equals(name) )
        {
            assm = getAssembler("screens", "StandardScreen");
        }
        return assm;
    }

}

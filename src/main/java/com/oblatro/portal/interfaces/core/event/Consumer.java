package com.oblatro.portal.interfaces.core.event;

/**
 * Generic component that can be used with accordance with a producer. Thus the
 * consumer determines is consumption capabilities.
 */
public interface Consumer {
    /**
     * Init parameter used to indicate the interface mode.
     */
    String MODE = "mode";

    /**
     * A long as the "mode" attribute in the inputDocument contains the "test" value, the test mode of
     * the interface is enabled.
     */
    String MODE_TEST = "test";

    /**
     * A long as the "mode" attribute in the inputDocument contains the "test_save" value, the test mode of
     * the interface is enabled and the test results must be saved.
     */
    String MODE_TEST_SAVE = "test_save";

    /**
     * If some results have been generated during the test mode, they should be stored under the "test_result" key.
     */
    String TEST_RESULT = "test_result";
}

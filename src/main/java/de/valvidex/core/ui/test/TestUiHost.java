package de.valvidex.core.ui.test;

/**
 * Marks the package a test UI presenter (TestUIPresenterImpl) is loaded from when the test UI is
 * built in.
 */
public class TestUiHost {
}

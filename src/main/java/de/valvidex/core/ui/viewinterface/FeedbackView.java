package de.valvidex.core.ui.viewinterface;

/**
 * The screen a presenter works for.
 */
public interface FeedbackView {
}

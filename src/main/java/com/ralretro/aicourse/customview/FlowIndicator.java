package com.ralretro.aicourse.customview;

/**
 * FlowIndicator is a generic interface that define the basic methods used to
 * provides indication for horizontal scrolling view like the ViewFlow view.
 *
 * @see ViewFlow
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the
     * link between indicator and ViewFlow is made.
     *
     * @param view
     */
    void setViewFlow(ViewFlow view);

    /**
     * Set the current indicator position. This method is called by the ViewFlow
     * when a scroll events occurs.
     *
     * @param h
     */
    void onFlowScrolled(int h, int oldH, int vOffset, int hOffset);

    /**
     * Sets the indicator position directly from an index, unlike onFlowScrolled, which receives
     * scroll values.
     */
    void setCurrentPosition(int position);
}

/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.robot.td.minirobot.ui.activity.scratch;

public abstract class AbstractScratchStub {
}

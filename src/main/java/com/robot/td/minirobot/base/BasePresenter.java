package com.robot.td.minirobot.base;

/**
 * Common base of the robot screens' presenters.
 */
public abstract class BasePresenter {
}

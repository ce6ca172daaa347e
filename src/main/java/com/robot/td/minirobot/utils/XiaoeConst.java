/*
 * Declares an empty public class with no fields or methods.
 */
package com.robot.td.minirobot.utils;

public class XiaoeConst {
}

/*
 * Empty subclass that reuses CH108BGActivity unchanged.
 */
package com.robot.td.minirobot.ui.activity.bg;

public class CH108BGSlideMenuFrameLayoutActivity extends CH108BGActivity {
}

/*
 * Runs CHBlockActivity unchanged under a separate activity class.
 */
package com.robot.td.minirobot.ui.activity.scratch;

public class CHAIBlockActivity extends CHBlockActivity {}

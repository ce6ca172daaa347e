/*
 * Empty class with no fields or methods.
 */
package com.ralretro.aicourse.config;

public class AppConfig {
}

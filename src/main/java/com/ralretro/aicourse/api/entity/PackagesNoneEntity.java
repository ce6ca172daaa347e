/*
 * Empty class with no members, so it carries only its type.
 */
package com.ralretro.aicourse.api.entity;

public class PackagesNoneEntity
{
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.sysabex.nymafia.util;

public class StoryData {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.weltaria.app;

public class EventProxy {
}

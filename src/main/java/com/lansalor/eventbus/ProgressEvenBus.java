/*
 * Event class with no fields, so its type alone is the message.
 */
package com.lansalor.eventbus;

public class ProgressEvenBus {

}

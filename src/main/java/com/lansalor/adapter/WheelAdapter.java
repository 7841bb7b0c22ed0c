/*
 * Text item source for a wheel: item count, item by index, and maximum length.
 */
package com.lansalor.adapter;

public interface WheelAdapter {

     int getMaximumLength();

     int getItemsCount();

     String getItem(int index);
}

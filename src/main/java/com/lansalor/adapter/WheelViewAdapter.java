/*
 * Item source for a wheel that builds views. It takes an optional recycled view and the parent,
 * provides a filler view for empty slots, and lets observers register for data-set changes.
 */
package com.lansalor.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}

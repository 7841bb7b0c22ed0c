package com.lansalor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;

/** A tall screen, so that whole lists are laid out. */
@Config(qualifiers = "w360dp-h2000dp")
/** Steps shared by the shop tests (cart, orders, addresses, favourites): not a test itself. */
public abstract class ShopSteps extends AppTest {

    /** The visible views under root whose text is exactly the given one. */
    protected static List<View> withText(View root, String text) {
        List<View> l = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return l;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) l.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        return l;
    }

    /** The first visible view with that text, or null. */
    protected static View find(View root, String text) {
        List<View> l = withText(root, text);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The list row (direct child of the list) that holds the given view. */
    protected static View rowOf(View v, ViewGroup list) {
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }
}

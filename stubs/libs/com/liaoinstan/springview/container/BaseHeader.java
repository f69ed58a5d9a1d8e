// Stand-in for the SpringView library (pull to refresh); not the vendor's code.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

/** The view shown above the content while it is pulled down. */
public abstract class BaseHeader implements SpringView.DragHander {
}

// Stand-in for the SpringView library (pull to refresh); not the vendor's code.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

/** The view shown below the content while it is pulled up. */
public abstract class BaseFooter implements SpringView.DragHander {
}

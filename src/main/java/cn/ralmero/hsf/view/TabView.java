/*
 * Inflates its two tab texts into itself and marks the current one selected. A tap selects the tab
 * and then notifies the listener, while setCurrentTab only updates the selection and notifies
 * nobody.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralmero.hsf.R;

/**
 * Two tabs, recent contacts at 0 and contacts at 1. The current tab's text is selected.
 */
public class TabView extends LinearLayout implements View.OnClickListener {

    private TextView recentText, contactsText;
    private TabListener listener;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        recentText = findViewById(R.id.tv_tab_recent);
        contactsText = findViewById(R.id.tv_tab_contacts);
        recentText.setOnClickListener(this);
        contactsText.setOnClickListener(this);
        // Starts on recent contacts with no callback, since no listener can be set yet.
        setCurrentTab(0);
    }

    @Override
    public void onClick(View view) {
        // Any view but the recent tab maps to 1; only these two are registered.
        int position = view.getId() == R.id.tv_tab_recent ? 0 : 1;
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void setCurrentTab(int position) {
        // A position other than 0 or 1 leaves neither tab selected.
        recentText.setSelected(position == 0);
        contactsText.setSelected(position == 1);
    }

    public void setOnTabListener(TabListener listener) {
        this.listener = listener;
    }

    public interface TabListener {

        void onTabSelected(int position);

    }
}

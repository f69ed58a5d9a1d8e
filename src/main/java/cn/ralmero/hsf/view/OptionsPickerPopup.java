/*
 * The province list is filled once. The city list shares one adapter that showCities refills
 * whenever a province is clicked, and the first province and its first city start checked. The
 * confirm button reads the checked positions of both lists, which index the caller's provinces and
 * cities lists. cities must hold an entry for every province position.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Province and city picker. cities.get(i) holds the city names of provinces.get(i); the confirm
 * button reports both indices and closes the popup.
 */
public class OptionsPickerPopup extends PopupWindow {

    private List<List<String>> cities;
    private ListView provinceList, cityList;
    private ArrayAdapter<String> cityAdapter;
    private OnOptionsSelectListener listener;

    public OptionsPickerPopup(Context context, List<ProvinceInfo> provinces, List<List<String>> cities) {
        this.cities = cities;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_options_picker, null, false);
        provinceList = view.findViewById(R.id.lv_province);
        cityList = view.findViewById(R.id.lv_city);

        List<String> provinceNames = new ArrayList<>();
        for (ProvinceInfo province : provinces) {
            provinceNames.add(province.getProvinceName());
        }
        // Province names keep the order of provinces, so list positions are indices into it.
        provinceList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, provinceNames));
        cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        cityList.setAdapter(cityAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        // Skipped for an empty list, leaving nothing checked so confirm reports nothing.
        if (!provinces.isEmpty()) {
            provinceList.setItemChecked(0, true);
            showCities(0);
        }

        view.findViewById(R.id.tv_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int province = provinceList.getCheckedItemPosition();
                int city = cityList.getCheckedItemPosition();
                // Reports only when both lists have a checked item; the popup closes either way.
                if (listener != null && province != ListView.INVALID_POSITION && city != ListView.INVALID_POSITION) {
                    listener.onOptionsSelected(province, city);
                }
                dismiss();
            }
        });

        // A non-null background with outside touch and focus lets a tap outside close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
    }

    private void showCities(int province) {
        // ArrayAdapter notifies the list on clear and addAll by default, so the rows update at
        // once.
        cityAdapter.clear();
        cityAdapter.addAll(cities.get(province));
        // The old checked position referred to the previous province's cities, so it is dropped
        // before the first city is checked.
        cityList.clearChoices();
        if (!cities.get(province).isEmpty()) {
            cityList.setItemChecked(0, true);
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public interface OnOptionsSelectListener {

        /**
         * optionsIndex1 is the province position and optionsIndex2 the city position within it.
         */
        void onOptionsSelected(int optionsIndex1, int optionsIndex2);

    }
}

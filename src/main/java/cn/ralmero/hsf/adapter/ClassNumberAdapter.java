/*
 * Backs a grid of 20 radio-button cells, labelled with the class numbers 1 to 20, and keeps a
 * single selection. Each tap stores the tapped position and redraws all cells so only that one is
 * checked. It then tells the listener the 1-based class number.
 */
package cn.ralmero.hsf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.ralmero.hsf.R;

public class ClassNumberAdapter extends BaseAdapter {
    ClassNumberSelectListener listener;
    /**
     * Filled once in the constructor; position i holds the label for class i+1.
     */
    private String[] classNames=new String[20];
    /**
     * -1 means no cell is checked; getView checks only the cell whose position equals this value.
     */
    private int selectedPosition=-1;
    private Context context;

    public ClassNumberAdapter(Context context) {
        this.context=context;
        for (int i=0;i<20;i++) {
            classNames[i]=(i+1)+"班";
        }
    }

    @Override
    public int getCount() {
        return classNames.length;
    }

    @Override
    public Object getItem(int i) {
        return classNames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ClassNumberViewHolder holder=null;
        // Reused views carry their holder in the tag, so the radio button is looked up only when a
        // cell is first inflated.
        if (view==null) {
            holder=new ClassNumberViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_change_grid,viewGroup,false);
            holder.radioButton=view.findViewById(R.id.radio_btn);
            view.setTag(holder);
        } else {
            holder=(ClassNumberViewHolder) view.getTag();
        }
        // Checked state is set on every call because a reused view may still show the previous
        // cell's state.
        if (selectedPosition==position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        holder.radioButton.setText(classNames[position]);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click also checks the RadioButton itself, but the full redraw from selectItem
                // sets every cell from selectedPosition. For example, tapping position 2 checks
                // the third cell and reports class 3.
                selectItem(position);
                if (listener!=null) {
                    listener.onItemSelected(position+1);
                }
            }
        });
        return view;
    }

    class ClassNumberViewHolder {
        private RadioButton radioButton;
    }

    /**
     * Stores the position without a redraw; use selectItem when the grid is already showing.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition=position;
    }

    public void selectItem(int position) {
        setSelectedPosition(position);
        notifyDataSetChanged();
    }

    public void setSelectListener(ClassNumberSelectListener listener) {
        this.listener=listener;
    }

    public interface ClassNumberSelectListener {
        void onItemSelected(int classNum);
    }
}

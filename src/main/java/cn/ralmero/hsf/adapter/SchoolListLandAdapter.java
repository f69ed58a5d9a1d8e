/*
 * Landscape version of the school list: schools are grouped by sort letter, and a header carrying
 * the letter tops the first school of each group. setSchools replaces the list and redraws every
 * row; binding goes through bindSchoolItem, which asks findPositionForLetter where the row's
 * letter first occurs, and a tap passes the row's SchoolInfo to the registered listener.
 */
package cn.ralmero.hsf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.SchoolInfo;

import java.util.List;

public class SchoolListLandAdapter extends RecyclerView.Adapter<SchoolListLandAdapter.SchoolLandViewHolder> {

    private Context context;
    private List<SchoolInfo> schools;
    OnSchoolLandClickListener listener;

    public SchoolListLandAdapter(Context context) {
        this.context = context;
    }

    public void setSchools(List<SchoolInfo> schools) {
        this.schools = schools;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Until setSchools is called the list is null and no rows are shown.
        return schools != null ? schools.size() : 0;
    }

    @Override
    public SchoolLandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_school_list_land, parent, false);
        return new SchoolLandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolLandViewHolder holder, int position) {
        // Binding is delegated to the public bindSchoolItem, which reads the row from
        // holder.getAdapterPosition() rather than from the position argument.
        bindSchoolItem(holder, position);
    }

    public void bindSchoolItem(SchoolLandViewHolder holder, int position) {
        final SchoolInfo school = schools.get(holder.getAdapterPosition());
        // An empty sort-letters string makes charAt(0) throw StringIndexOutOfBoundsException.
        char firstLetter = school.getSortLetters().charAt(0);
        int i = findPositionForLetter(firstLetter);
        // Only the earliest row with this letter gets the header. With sort letters C, D, D: row 0
        // finds C at 0 and shows it, row 1 finds D at 1 and shows it, row 2 finds D at 1 and hides
        // it. Rows sharing a letter must sit together for each group to get one header.
        if (holder.getAdapterPosition() == i) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.indexText.setText(school.getSortLetters());
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        holder.nameText.setText(school.getSchoolName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSchoolClick(school);
                }
            }
        });
    }

    public int findPositionForLetter(int letter) {
        for (int i = 0; i < getItemCount(); i++) {
            // The school's first letter is uppercased but the argument is not, and the search
            // restarts from row 0 on each call, so every bind may cost a full pass.
            if (schools.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    class SchoolLandViewHolder extends RecyclerView.ViewHolder {

        TextView indexText;
        LinearLayout topLayout;
        TextView nameText;

        public SchoolLandViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_school_index);
            topLayout = itemView.findViewById(R.id.ll_school_top);
            nameText = itemView.findViewById(R.id.tv_school_name);
        }
    }

    public void setOnSchoolClickListener(OnSchoolLandClickListener listener) {
        this.listener = listener;
    }

    public interface OnSchoolLandClickListener {
        void onSchoolClick(SchoolInfo info);
    }
}

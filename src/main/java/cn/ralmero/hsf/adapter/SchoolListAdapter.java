/*
 * Lists schools grouped by sort letter, with a letter header above the first school of each group.
 * setSchools replaces the list and redraws; each bind uses findPositionForLetter to find where its
 * letter first appears, and a tap hands that row's SchoolInfo to the listener.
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

public class SchoolListAdapter extends RecyclerView.Adapter<SchoolListAdapter.SchoolViewHolder> {

    private Context context;
    private List<SchoolInfo> schools;
    OnSchoolClickListener listener;

    public SchoolListAdapter(Context context) {
        this.context = context;
    }

    public void setSchools(List<SchoolInfo> schools) {
        this.schools = schools;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, before setSchools is first called, gives an empty list.
        return schools != null ? schools.size() : 0;
    }

    @Override
    public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_school_list, parent, false);
        return new SchoolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolViewHolder holder, int position) {
        final SchoolInfo school = schools.get(holder.getAdapterPosition());
        // getSortLetters must be non-empty, or charAt(0) throws StringIndexOutOfBoundsException.
        char firstLetter = school.getSortLetters().charAt(0);
        int i = findPositionForLetter(firstLetter);
        // The header shows only on the first row with this letter. For sort letters A, A, B: row 0
        // finds A at 0 and shows it, row 1 finds A at 0 and hides it, row 2 finds B at 2 and shows
        // it. Schools sharing a letter must be adjacent, or a later run of them gets no header.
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
            // Each school's first letter is uppercased while the argument is compared as given;
            // the scan is linear, so every bind may cost one pass over the list.
            if (schools.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    class SchoolViewHolder extends RecyclerView.ViewHolder {

        TextView indexText;
        LinearLayout topLayout;
        TextView nameText;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_school_index);
            topLayout = itemView.findViewById(R.id.ll_school_top);
            nameText = itemView.findViewById(R.id.tv_school_name);
        }
    }

    public void setOnSchoolClickListener(OnSchoolClickListener listener) {
        this.listener = listener;
    }

    public interface OnSchoolClickListener {
        void onSchoolClick(SchoolInfo info);
    }
}

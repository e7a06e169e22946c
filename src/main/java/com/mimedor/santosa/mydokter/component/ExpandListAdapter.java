/*
 * Adapts a list of section titles and a map from title to a list of model objects to an
 * ExpandableListView. Group and child lookups both go through children(), which reads the map
 * entry for the group's title, so the titles list fixes the order and the map supplies the
 * content. getChildView picks the text to show by the runtime type of each child.
 */
package com.mimedor.santosa.mydokter.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mimedor.santosa.mydokter.R;
import com.mimedor.santosa.mydokter.model.CurrentMedications;
import com.mimedor.santosa.mydokter.model.DrugAllergies;
import com.mimedor.santosa.mydokter.model.ObjDiagnosis;
import com.mimedor.santosa.mydokter.model.ObjHospital;
import com.mimedor.santosa.mydokter.model.PastHospitalization;
import com.mimedor.santosa.mydokter.model.PastSurgicalProcedural;
import com.mimedor.santosa.mydokter.model.SignificantDiagnosis;

import java.util.List;
import java.util.Map;

/**
 * One group per summary section, in the order of the group list; a group's children are the model
 * objects stored under its title, each shown as a title line and a detail block.
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> groups;
    /**
     * Values must be Lists, since children() casts them without checking, and every title in
     * groups needs an entry here or the lookup yields null and the following size() or get()
     * fails.
     */
    private final Map<String, Object> details;

    public ExpandListAdapter(Context context, List<String> groups, Map<String, Object> details) {
        this.context = context;
        this.groups = groups;
        this.details = details;
    }

    private List<?> children(int groupPosition) {
        return (List<?>) details.get(groups.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    /**
     * Ids are just positions and hasStableIds returns false, so the list does not rely on an id
     * staying with the same item when the data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView is reused and only its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_summary, parent, false);
        }
        TextView title = convertView.findViewById(R.id.txt_group_title);
        // The count in brackets is the size of the group's list, e.g. a title "X" with three items
        // reads "X (3)".
        title.setText(groups.get(groupPosition) + " (" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_summary, parent, false);
        }
        TextView title = convertView.findViewById(R.id.txt_item_title);
        TextView detail = convertView.findViewById(R.id.txt_item_detail);
        Object item = getChild(groupPosition, childPosition);
        // Each branch sets both the title and the detail text, so a recycled row keeps nothing
        // from the item it showed before.
        if (item instanceof SignificantDiagnosis) {
            SignificantDiagnosis d = (SignificantDiagnosis) item;
            title.setText(d.getIcd() + " - " + d.getDiagnosis());
            detail.setText(d.getTanggal() + "\n" + d.getDoctor());
        } else if (item instanceof DrugAllergies) {
            DrugAllergies d = (DrugAllergies) item;
            title.setText(d.getDrug_name());
            detail.setText(d.getEntry_date());
        } else if (item instanceof CurrentMedications) {
            CurrentMedications m = (CurrentMedications) item;
            title.setText(m.getMedication_name());
            // The three signa fields are joined with slashes on a line of their own, after the
            // entry date and the doctor.
            detail.setText(m.getEntry_date() + "\n" + m.getDoctor() + "\nSigna: " + m.getSigna1() + " / " + m.getSigna2() + " / " + m.getSigna3());
        } else if (item instanceof PastSurgicalProcedural) {
            PastSurgicalProcedural p = (PastSurgicalProcedural) item;
            title.setText(p.getSurgicalProcedureName());
            detail.setText(p.getSurgicalDate() + "\n" + p.getRoom() + "\nPre OP: " + p.getPreOPDiagnosis() + "\nPost OP: " + p.getPostOPDiagnosis());
        } else if (item instanceof PastHospitalization) {
            PastHospitalization h = (PastHospitalization) item;
            // A hospital stay shows its ward and room as the title and its dates and doctor as the
            // first detail lines.
            ObjHospital o = h.getObj();
            title.setText(o.getWard() + " / " + o.getRoom());
            StringBuilder text = new StringBuilder(o.getAdmissionDate() + " - " + o.getDischargeDate() + "\n" + o.getDoctor());
            // The diagnosis list may be null, which leaves just the stay lines; otherwise each
            // element must be an ObjDiagnosis and adds one "ICD - diagnosis" line.
            if (h.getValue() != null) {
                for (Object diagnosis : h.getValue()) {
                    ObjDiagnosis d = (ObjDiagnosis) diagnosis;
                    text.append("\n").append(d.getIcd()).append(" - ").append(d.getDiagnosis());
                }
            }
            detail.setText(text);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

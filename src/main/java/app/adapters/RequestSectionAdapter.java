/*
 * Shows request sections as a vertical list in which each row holds a header and its own nested
 * list. onCreateViewHolder inflates the section row. onBindViewHolder sets the header, builds a
 * RequestUserAdapter for that section's items, toggles the empty-state layout and attaches the
 * child adapter to the row's inner RecyclerView. The row count is the size of the sections list.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.SectionRequests;

import java.util.List;

public final class RequestSectionAdapter extends RecyclerView.Adapter<RequestSectionAdapter.SectionViewHolder> {
    /**
     * The constructor stores the caller's list reference, which is read on every bind and count.
     * Changes to it need a RecyclerView notify call before they are shown.
     */
    public List<SectionRequests> sections;

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        SectionRequests sectionRequests = this.sections.get(position);
        View view = holder.view;
        TextView textView = view.findViewById(R.id.textViewHeader);
        textView.setText(sectionRequests.getSectionHeader());
        // A new child adapter is built on every bind, so a recycled row never keeps another
        // section's items. The section position is passed along with the items.
        holder.itemsAdapter = new RequestUserAdapter(position, sectionRequests.getSectionItems());
        // An empty section shows layoutNoRequests, and GONE hides it otherwise without reserving
        // space.
        if (sectionRequests.getSectionItems().isEmpty()) {
            ConstraintLayout constraintLayout = view.findViewById(R.id.layoutNoRequests);
            constraintLayout.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout constraintLayout = view.findViewById(R.id.layoutNoRequests);
            constraintLayout.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewChild);
        recyclerView.setAdapter(holder.itemsAdapter);
        // Tells the RecyclerView that its own size does not depend on the adapter contents.
        recyclerView.setHasFixedSize(true);
        // A fresh LinearLayoutManager replaces the one set by any earlier bind of this recycled
        // row.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_request, parent, false);
        return new SectionViewHolder(view);
    }

    public RequestSectionAdapter(List<SectionRequests> sectionRequestsList) {
        super();
        this.sections = sectionRequestsList;
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    public final class SectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept on the holder so the row's current child adapter can be reached after binding.
         */
        public RequestUserAdapter itemsAdapter;
        public final View view;

        public SectionViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}

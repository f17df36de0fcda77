/*
 * Shows a list of sections in a RecyclerView, one row per section, and supports drag-to-reorder
 * through an ItemTouchHelper that calls back into onViewMoved. Each bind reads preferences and
 * queries the database to count a section's gadgets, grey out empty sections, pick an icon and
 * indent child sections by depth. The adapter edits the caller's list in place, so clear, addAll
 * and moves change that list too.
 */
package es.zenmefen.iPlaceCloud.db.Section;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.ImageUtils;
import es.zenmefen.iPlaceCloud.util.RecyclerItemClickListener;
import es.zenmefen.iPlaceCloud.util.SwipeAndDragHelper;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.List;

public class AdapterSections extends RecyclerView.Adapter<AdapterSections.SectionsViewHolder> implements SwipeAndDragHelper.ActionCompletionContract{

    /**
     * Held by reference, not copied: every mutation here changes the list passed to the
     * constructor.
     */
    private List<Section> sections;
    private RecyclerItemClickListener.OnItemClickListener mItemClickListener;
    /**
     * Must be set through setTouchHelper before a row's handle is pressed, since the touch
     * listener calls startDrag on it.
     */
    private ItemTouchHelper touchHelper;

    public AdapterSections(List<Section> sections) {

        this.sections = sections;
    }

    @Override
    public AdapterSections.SectionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_sections, parent, false);
        return new SectionsViewHolder (view);
    }

    @Override
    public void onBindViewHolder(final AdapterSections.SectionsViewHolder holder, final int position) {
        Section section = sections.get(position);
        holder.bindSection(section);

        holder.reorderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchHelper.startDrag(holder);
                        break;
                }

                // Returning false leaves the event unconsumed, so the handle's other touch
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public Section getItem(int position){
        return sections.get(position);
    }

    public void clear() {
        // Size is read before clearing; afterwards getItemCount would be 0 and the removal notice
        // would cover no rows.
        int size = getItemCount();
        sections.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(List<Section> newSections) {
        // The old size is where new rows start, e.g. 3 sections plus 2 new ones notifies an insert
        // at index 3 of 2 rows.
        int size = getItemCount();
        sections.addAll(newSections);
        notifyItemRangeInserted(size, newSections.size());
    }

    public void setOnItemClickListener(RecyclerItemClickListener.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public class SectionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView nameTextView, textViewNumberGadgets;
        private ImageView reorderView;
        private ImageView iconImageView;
        private LinearLayout linearLayout;

        public SectionsViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.type_name);
            iconImageView = itemView.findViewById(R.id.item_icon);
            reorderView = itemView.findViewById(R.id.reorderView);
            linearLayout = itemView.findViewById(R.id.item_list);
            textViewNumberGadgets = itemView.findViewById(R.id.text_view_number_gadgets);

            // Clicks on the whole row go to onClick, which forwards them to the adapter's
            // listener.
            itemView.setOnClickListener(this);
        }

        public void bindSection(Section section){

            int numberGadgetsInSection;
            // Counting depends on the grouping preference: "widget" counts section links joined
            // with widget links for the logged server, otherwise plain section links.
            if (MySharedPreferences.getGadgetsGroupedBy().equals("widget")) {
                numberGadgetsInSection = AppDatabase.getInstance(IplaceApplication.getInstance()).gadgetSectionDao().selectCountGadgetsInSectionGroupedByWidget(section.getSectionId(), MySharedPreferences.getLoggedServerUUID());
            }else{
                numberGadgetsInSection = AppDatabase.getInstance(IplaceApplication.getInstance()).gadgetSectionDao().selectCountGadgetsInSectionGroupedByNameOrType(section.getSectionId(), MySharedPreferences.getLoggedServerUUID());

            }

            nameTextView.setText(section.getName());

            // A section with no gadgets cannot be clicked or focused, e.g. a count of 0 disables
            // the row.
            linearLayout.setClickable(numberGadgetsInSection != 0);
            linearLayout.setFocusable(numberGadgetsInSection != 0);

            // Grey text and icon tint mark an empty section; black text and no tint otherwise, so
            // a recycled row never keeps the grey.
            nameTextView.setTextColor(numberGadgetsInSection == 0 ? ContextCompat.getColor(IplaceApplication.getInstance(), R.color.colorGray) : Color.parseColor("#000000"));
            if (numberGadgetsInSection == 0){
                iconImageView.setColorFilter(ContextCompat.getColor(IplaceApplication.getInstance(), R.color.colorGray));
            }else {
                iconImageView.clearColorFilter();
            }
            // A count of 4 shows "4 gadgets"; 0 shows nothing and hides the view so it takes no
            // space.
            textViewNumberGadgets.setText(numberGadgetsInSection > 0 ? String.valueOf(numberGadgetsInSection) + " gadgets" : "");
            textViewNumberGadgets.setVisibility(numberGadgetsInSection > 0 ? View.VISIBLE : View.GONE);

            // Uses the stored image when the icon maps to a resource name, otherwise the ic_home
            // drawable; a null icon also falls back to ic_home.
            if (section.getIcon() != null){

                if (Util.getNameResourceIcon(section.getIcon()) != null){
                    Bitmap iconBitmap = ImageUtils.loadImageFromExternalStorage(IplaceApplication.getInstance(), Util.getNameResourceIcon(section.getIcon()));
                    iconImageView.setImageBitmap(iconBitmap);
                }else {
                    iconImageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_home));
                }
            }else {
                iconImageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_home));
            }

            // The drag handle is only shown for sorting type 2
            reorderView.setVisibility(MySharedPreferences.getSectionsSortedBy() == MySharedPreferences.SECTION_SORTED_BY_NUMERIC ? View.VISIBLE : View.GONE);

            // With sorting type 3, child sections are indented by their depth (up to three levels)
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A parent of null or 0 means a top-level section. Each level found overwrites the
            // margin: a section with one ancestor gets 30dp, with two 60dp, with three or more
            // 90dp, each ancestor being fetched from the database for the logged server.
            if (section.getParent() != null && section.getParent() != 0 && MySharedPreferences.getSectionsSortedBy() == MySharedPreferences.SECTION_SORTED_BY_HIERARCHY) {
                layoutParams.setMargins(Util.convertDpToPixel(30.0f), 0, 0, 0);
                Section parent = AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectByIplaceId(section.getParent(), MySharedPreferences.getLoggedServerUUID());
                if (parent.getParent() != null && parent.getParent() != 0) {
                    layoutParams.setMargins(Util.convertDpToPixel(60.0f), 0, 0, 0);
                    Section parentOfParent = AppDatabase.getInstance(IplaceApplication.getInstance()).sectionDao().selectByIplaceId(parent.getParent(), MySharedPreferences.getLoggedServerUUID());
                    if (parentOfParent.getParent() != null && parentOfParent.getParent() != 0) {
                        layoutParams.setMargins(Util.convertDpToPixel(90.0f), 0, 0, 0);
                    }
                }
            }else {
                // Top-level rows, and all rows when not sorted by hierarchy, get no indent.
                layoutParams.setMargins(0,0,0,0);
            }

            // Fresh params on every bind replace any indent left by the section this holder showed
            // before.
            linearLayout.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View view) {
            // Passes the holder's current adapter position, so rows moved after binding report
            // where they are now.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        // Remove then insert, e.g. [A, B, C] moving 0 to 2 becomes [B, C, A]; only the in-memory
        // list changes, nothing is saved.
        final Section section = sections.get(oldPosition);
        sections.remove(oldPosition);
        sections.add(newPosition, section);
        notifyItemMoved(oldPosition, newPosition);
    }

    /**
     * Swipes are received but change nothing.
     */
    @Override
    public void onViewSwiped(int position) {
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }
}

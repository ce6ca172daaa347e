/*
 * Shows a TabInfoEntity as a TabLayout above a nested RecyclerView of Course items. On bind, one
 * tab is built per TabInfo, each with a RegularTextView that carries the tab's id. The tab whose
 * id equals selectedId is selected and its content is loaded; if no tab matches, the first tab's
 * content is loaded. A user pick goes through tabListener, which stores the id in selectedId and
 * runs the tab's tagged row callback, and that callback reloads the nested list through
 * showTabContent. selectedId belongs to the binder, not the holder, so it carries over to every
 * row and rebind.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralretro.aicourse.api.bean.lessonsdetail.Course;
import com.ralretro.aicourse.api.entity.TabInfoEntity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TabLayoutItemBinder extends ItemViewBinder<TabInfoEntity, TabLayoutItemBinder.ViewHolder> {

    private Callback listener;
    /**
     * Handed to each holder's CourseItemBinder at bind time. A change therefore applies only to
     * rows bound afterwards.
     */
    public CourseItemBinder.Callback courseListener;
    /**
     * Starts at 0, so on the first bind a tab is preselected only if its id is 0. Otherwise the
     * first tab's content is shown.
     */
    private int selectedId;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_lessons_detail_level, parent, false);
        return new ViewHolder(root);
    }

    public void setCourseListener(CourseItemBinder.Callback courseListener) {
        this.courseListener = courseListener;
    }

    public final void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Finds the first TabInfo with the given id and replaces the holder's items with its content.
     * If no id matches, the nested list is left as it was.
     */
    public static void showTabContent(TabInfoEntity tabInfoEntity, ViewHolder viewHolder, int id) {
        for (TabInfoEntity.TabInfo tabInfo : tabInfoEntity.getTabInfoList()) {
            if (id == tabInfo.getId()) {
                viewHolder.items.clear();
                viewHolder.items.addAll(tabInfo.getContentList());
                viewHolder.adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull TabInfoEntity entity) {
        // The listener is detached before tabs are rebuilt. Adding the first tab to an empty
        // TabLayout selects it, and select() runs in the loop; with the listener attached, these
        // would overwrite selectedId and run callbacks.
        viewHolder.tabLayout.removeAllTabs();
        viewHolder.tabLayout.removeOnTabSelectedListener(tabListener);
        viewHolder.courseBinder.setCallback(courseListener);
        boolean hasSelectedItem = false;

        for (TabInfoEntity.TabInfo tabInfo : entity.getTabInfoList()) {
            RegularTextView textView;
            // Inflated with a null parent, so the layout's root params are not applied; the tab
            // sizes the view itself.
            textView = (RegularTextView) LayoutInflater.from(viewHolder.itemView.getContext()).inflate(R.layout.item_tablayout_item, null);
            textView.setText(tabInfo.getName());
            textView.applyBoldTypeface();
            // tabListener reads this id back to learn which TabInfo was picked.
            textView.setCustomId(tabInfo.getId());
            TabLayout.Tab tab = viewHolder.tabLayout.newTab();
            viewHolder.tabLayout.addTab(tab);
            tab.setCustomView(textView);
            // If several tabs share selectedId, each match reloads the list, so the last match
            // decides both the content and the selected tab.
            if (tabInfo.getId() == selectedId) {
                hasSelectedItem = true;
                tab.select();
                viewHolder.items.clear();
                viewHolder.items.addAll(tabInfo.getContentList());
                viewHolder.adapter.notifyDataSetChanged();
            }
        }
        // Reattached only once all tabs exist, so only later picks reach tabListener.
        viewHolder.tabLayout.addOnTabSelectedListener(tabListener);

        // With no tab matching selectedId, the first tab's content is shown. An empty tab list
        // empties the nested list.
        if (!hasSelectedItem) {
            viewHolder.items.clear();
            if (entity.getTabInfoList().size() > 0) {
                viewHolder.items.addAll(entity.getTabInfoList().get(0).getContentList());
            }
            viewHolder.adapter.notifyDataSetChanged();
        }

        // Swap the course list whenever another tab is picked
        Callback rowCallback = id -> showTabContent(entity, viewHolder, id);
        // Every tag is overwritten on each bind, so a recycled holder's tabs capture the current
        // entity and holder.
        for (int i = 0; i < viewHolder.tabLayout.getTabCount(); i++) {
            TabLayout.Tab rowTab = viewHolder.tabLayout.getTabAt(i);
            if (rowTab != null) {
                rowTab.setTag(rowCallback);
            }
        }
    }

    /**
     * Only acts when the tab's view is non-null and a callback is set. The RegularTextView's
     * custom id is stored before the callback runs. Each tab carries its own row's callback as
     * its tag, so a pick shows content in the row that was tapped.
     */
    public TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // A tab without a Callback tag falls back to the binder-level listener, which may be
            // null.
            Callback callback = tab.getTag() instanceof Callback ? (Callback) tab.getTag() : listener;
            if (tab.getCustomView() != null && callback != null) {
                // Casts the custom view, so every tab's custom view is expected to be a
                // RegularTextView.
                int id = ((RegularTextView) tab.getCustomView()).getCustomId();
                // selectedId is set before the callback runs, so any rebind the callback triggers
                // reselects this tab.
                selectedId = id;
                callback.onTabSelected(id);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * One Items list is shared with the adapter. Every change to it is followed by
         * notifyDataSetChanged.
         */
        public final Items items = new Items();
        public final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        public TabLayout tabLayout;
        public RecyclerView recyclerView;
        /**
         * One CourseItemBinder per holder. Its callback is refreshed on every bind.
         */
        public final CourseItemBinder courseBinder = new CourseItemBinder();

        public ViewHolder(@NonNull View root) {
            super(root);
            tabLayout = root.findViewById(R.id.tl_content);
            recyclerView = root.findViewById(R.id.rv_list);

            // Only Course has a binder, so content lists are expected to hold Course objects.
            adapter.register(Course.class, courseBinder);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Receives the custom id of the picked tab.
     */
    public interface Callback {
        void onTabSelected(int id);
    }

}

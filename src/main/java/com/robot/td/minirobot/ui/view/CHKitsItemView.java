/*
 * An item that shows one kit's parts in a horizontal list and passes a tapped part, together with
 * the kit name, to an OnItemClick listener. The constructor inflates the layout and wires a
 * CHSecondKitsAdapter sized from the screen's long side. loadKits then finds the kit in
 * MyApplication's product branches and replaces the adapter's data with the matching specification
 * list. setScale swaps the background to mark the scaled item.
 */
package com.robot.td.minirobot.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.base.CHBaseAdapter;
import com.robot.td.minirobot.base.MyApplication;
import com.robot.td.minirobot.model.adapter.CHSecondKitsAdapter;
import com.robot.td.minirobot.model.bean.ModelBean;
import com.robot.td.minirobot.utils.Global;
import com.robot.td.minirobot.utils.RVItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CHKitsItemView extends CHItemView {

    public View rootView;
    public TextView indexView;
    public RecyclerView recyclerView;

    public ArrayList models = new ArrayList();
    public CHSecondKitsAdapter adapter;

    public CHKitsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHKitsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view itself, so rootView's background is
        // this item's background.
        rootView = LayoutInflater.from(context).inflate(R.layout.ch_kit_view, this, true);
        indexView = rootView.findViewById(R.id.modelIndex);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // The icon width is 90% of two sevenths of 80% of the long side. For 1400 px: 1400 × 0.8 =
        // 1120, × 2 / 7 = 320, × 0.9 = 288.
        int iconWidth = (int)((Global.getRealLongSide() * 0.8 * 2 / 7) * 0.9);
        adapter = new CHSecondKitsAdapter(context, models, R.layout.ch_showmodel_itemview, iconWidth);
        // adapterClickListener is a field initializer, and Java runs those before the constructor
        // body, so it is already set here even though it is declared further down.
        adapter.setOnItemClickListener(adapterClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Two of the decoration values are 1% of the long side, 14 px for 1400.
        recyclerView.addItemDecoration(new RVItemDecoration(0, 0, (int)(Global.getRealLongSide() * 0.01), (int)(Global.getRealLongSide() * 0.01)));
    }

    public interface OnItemClick {
        public void onKitClick(ModelBean model, String type);
    }
    public OnItemClick itemClickListener;
    public void setOnItemClick(OnItemClick listener){
        itemClickListener = listener;
    }

    @Override
    public void setScale(boolean scale) {
        super.setScale(scale);
        rootView.setBackgroundResource(scale ? R.drawable.bg_kits : R.drawable.model_icon0);
    }

    public String kitType;
    /**
     * The kit name is kept in kitType so later taps report it. The index found in productBranches
     * is used directly as a position in specificationLists, so the two lists must line up.
     */
    public void loadKits(String kitName){
        kitType = kitName;
        MyApplication application = MyApplication.getInstance();
        int index = application.indexOfProduct(kitName, application.productBranches);
        List<ModelBean> models = application.specificationLists.get(index);
        adapter.replaceData(models);
    }

    public CHBaseAdapter.OnItemClickListener adapterClickListener = new CHBaseAdapter.OnItemClickListener() {
        @Override
        public void OnClick(View view, int position) {
            super.OnClick(view, position);
            if(itemClickListener != null) {
                // The tapped item is read from the models field by adapter position.
                itemClickListener.onKitClick((ModelBean) models.get(position), kitType);
            }
        }
    };
}

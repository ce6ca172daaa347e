/*
 * Binds a one-row account line whose text comes from the shared DataInfoUtils account id, not from
 * the bound item.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.AccountIdEntity;
import com.ralretro.aicourse.customview.RegularTextView;
import com.ralretro.aicourse.task.info.DataInfoUtils;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class AccountItemBinder extends ItemViewBinder<AccountIdEntity, AccountItemBinder.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RegularTextView accountText;

        public ViewHolder(View itemView) {
            super(itemView);
            accountText = itemView.findViewById(R.id.tv_account);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AccountIdEntity item) {
        // The item is not read, so every bound row shows the same current account id after a fixed
        // label. A change in DataInfoUtils only appears after a rebind.
        holder.accountText.setText("账号："+ DataInfoUtils.getInstance().getAccountId());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_my_account, parent, false);
        return new ViewHolder(root);
    }
}

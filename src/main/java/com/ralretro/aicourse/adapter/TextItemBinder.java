/*
 * Renders a TextEntity as a single TextView in the item_text layout. Taps on that view go through
 * dispatchItemClick to the Callback when one is set.
 */
package com.ralretro.aicourse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralretro.aicourse.api.entity.TextEntity;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;

import me.drakeet.multitype.ItemViewBinder;

public class TextItemBinder extends ItemViewBinder<TextEntity, TextItemBinder.ViewHolder> {

    /**
     * Public and nullable. A null listener makes taps no-ops.
     */
    public TextItemBinder.Callback listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_text, parent, false);
        return new ViewHolder(root);
    }

    public TextItemBinder.Callback getListener() {
        return listener;
    }

    public void setListener(TextItemBinder.Callback listener) {
        this.listener = listener;
    }

    /**
     * Forwards only the entity. The view argument is ignored.
     */
    public final void dispatchItemClick(TextEntity textEntity, View view) {
        if (getListener() != null) {
            getListener().onItemClick(textEntity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull TextEntity textEntity) {
        ViewHolder.getTextView(viewHolder).setText(textEntity.getText());

        // The click handler sits on the text view rather than the whole row, so taps outside the
        // text are not reported.
        ClickUtilsWrapper.setOnClickListener(ViewHolder.getTextView(viewHolder), view -> dispatchItemClick(textEntity, view));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(@NonNull View root) {
            super(root);
            // The R.id.iv_content view in item_text is held as a TextView.
            textView = root.findViewById(R.id.iv_content);
        }

        /**
         * Static accessor used by the binder, since the field is private to the holder.
         */
        public static TextView getTextView(TextItemBinder.ViewHolder viewHolder) {
            return viewHolder.textView;
        }
    }

    public interface Callback {
        void onItemClick(TextEntity textEntity);
    }
}

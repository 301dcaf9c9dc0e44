/*
 * Fills a ListView-style adapter with Detail items by inflating the item_detail layout for each
 * requested position. It then copies the item's name and message into the layout's two text views.
 */
package com.wellato.usedapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellato.usedapp.R;
import com.wellato.usedapp.bean.Detail;

import java.util.List;

public class DetailAdapter extends ArrayAdapter<Detail> {

    private int resourceId;

    public DetailAdapter(Context context, int textViewResourceId, List<Detail> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh row is inflated on every call. The item_detail layout is used regardless of the
        // resource id passed to the constructor.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail, parent, false);
        Detail detail = getItem(position);
        TextView nameText = v.findViewById(R.id.detail_name_text);
        TextView messageText = v.findViewById(R.id.detail_messgae_text);
        nameText.setText(detail.getName());
        messageText.setText(detail.getMessage());
        return v;
    }
}

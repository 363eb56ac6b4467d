/*
 * Shows a titled dialog holding a vertical RecyclerView of choices and reports the tapped choice
 * to a caller-supplied listener before closing. getInstance stores the title, entity list and
 * listener directly in fields, and onCreate lets a title in the arguments override the stored one.
 * onCreateDialog builds the list with ChoiceAdapter. A row click goes from the view holder to the
 * adapter listener, which forwards non-null entities to the dialog listener and then dismisses.
 * Each ChoiceEntity carries a byte value plus either a display name or a string resource id.
 */
package com.realsil.sdk.support.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter;
import com.realsil.sdk.support.view.LineItemDecoration;

import java.util.ArrayList;

public class SingleChoiceDialogFragment extends DialogFragment {

    public static final String TAG = "SingleChoiceDialogFragment";

    public static final String EXTRA_KEY_TITLE = "title";

    public TextView titleView;
    public RecyclerView recyclerView;
    public ChoiceAdapter adapter;
    public String title;
    public ArrayList<ChoiceEntity> entities;
    public OnDialogListener listener;


    /**
     * bundle may be null, in which case no arguments are set and onCreate keeps the passed title.
     * The entities and listener are held only in fields, not in the bundle.
     */
    public static SingleChoiceDialogFragment getInstance(Bundle bundle, String title,
                                                         ArrayList<ChoiceEntity> entities, OnDialogListener listener) {
        SingleChoiceDialogFragment fragment = new SingleChoiceDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragment.title = title;
        fragment.entities = entities;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // An EXTRA_KEY_TITLE value replaces the title given to getInstance.
            this.title = arguments.getString(EXTRA_KEY_TITLE, title);
        }
    }


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.rtk_support_ragment_single_choice, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LineItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL, 8));

        // The adapter wraps the list given to getInstance; its onDataSetChanged callback is left
        // empty here.
        adapter = new ChoiceAdapter(getContext(), entities);
        adapter.setOnAdapterListener(new ChoiceAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(ChoiceEntity entity) {
                if (entity != null && listener != null) {
                    listener.onItemClick(entity);
                }
                dismiss();
            }

            @Override
            public void onDataSetChanged() {
            }
        });
        recyclerView.setAdapter(adapter);

        // A null or empty title hides the title view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // The dialog is built from the inflated view alone, with no builder title or buttons, so
        // the layout's title view is the only heading.
        return new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .create();
    }


    /**
     * index stays 0 when a constructor without it is used; name stays null for the resource-id
     * constructors, and resId stays 0 for the name constructors.
     */
    public static class ChoiceEntity {

        public int index;
        public byte value;
        public String name;
        public int resId;

        public ChoiceEntity(byte value, int resId) {
            this.value = value;
            this.resId = resId;
        }

        public int getIndex() {
            return index;
        }

        public int getResId() {
            return resId;
        }

        public byte getValue() {
            return value;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setValue(byte value) {
            this.value = value;
        }

        public ChoiceEntity(int index, byte value, int resId) {
            this.index = index;
            this.value = value;
            this.resId = resId;
        }

        public ChoiceEntity(byte value, String name) {
            this.value = value;
            this.name = name;
        }

        public ChoiceEntity(int index, byte value, String name) {
            this.index = index;
            this.value = value;
            this.name = name;
        }
    }

    public interface OnDialogListener {
        void onItemClick(ChoiceEntity entity);
    }

    /**
     * Row clicks reach the dialog only through listener, so setOnAdapterListener must be called
     * before any click for it to be reported.
     */
    public static class ChoiceAdapter extends BaseRecyclerViewAdapter<ChoiceEntity, ChoiceAdapter.ContentViewHolder> {

        public OnAdapterListener listener;

        public interface OnAdapterListener {

            void onItemClick(ChoiceEntity entity);

            void onDataSetChanged();
        }

        public void setOnAdapterListener(OnAdapterListener listener) {
            this.listener = listener;
        }

        public ChoiceAdapter(Context context, ArrayList<ChoiceEntity> entities) {
            super(context, entities);
        }

        @NonNull
        @Override
        public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContentViewHolder(getLayoutInflater().inflate(R.layout.rtk_support_itemview_single_choice,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
            // A non-empty name is shown as is; otherwise resId is used as a string resource id.
            ChoiceEntity mDevice = getEntity(position);
            if(!TextUtils.isEmpty(mDevice.name)){
                holder.nameView.setText(mDevice.name);
            }else {
                holder.nameView.setText(mDevice.resId);
            }
            
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ContentViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name);
                itemView.setOnClickListener((v) -> {
                    // The adapter position is looked up at click time, so the entity matches the
                    // row currently bound to this holder; only a non-null entity is passed on.
                    int pos = getAdapterPosition();
                    ChoiceEntity entity = getEntity(pos);
                    if (entity != null) {
                        if (listener != null) {
                            listener.onItemClick(entity);
                        }
                    }

                });
            }
        }
    }
}

/*
 * Shows LogoDataModel rows as images and keeps exactly one flagged as selected. The constructor
 * restores the saved index, flags that model and reports it to OnLogoListener right away. Each
 * valid tap clears the old flag, flags the tapped row, persists the index through ClassRespond and
 * calls the listener again. Binding loads each image with Glide from the model's content drawable
 * and shows the selection marker from its checked state.
 */
package com.camera.shotonphoto.children;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.skeleton.LogoDataModel;

import java.util.ArrayList;

/**
 * Shows logo images loaded by Glide from each item's content text. The selected index is saved
 * through ClassRespond.setLogoIndex and reported to OnLogoListener.
 */
public class ListItemLogoAdapter extends RecyclerView.Adapter<ListItemLogoAdapter.SingleListItemHolder> {

    public static final String TAG = "ListItemLogoAdapter";
    private ArrayList<LogoDataModel> mLogoDataModel;
    private Context mContext;
    private int pos=0;
    /**
     * Package-private so the inner holders can call it on every tap.
     */
    OnLogoListener logoListener;


    /**
     * getLogoIndex() must give an index inside the list, or get(pos) throws. logoListener must be
     * non-null, because it is called here with the restored index.
     */
    public ListItemLogoAdapter(Context context, ArrayList<LogoDataModel> mLogoDataModel,OnLogoListener logoListener) {
        this.mLogoDataModel = mLogoDataModel;
        ClassRespond.init(context);
        mContext = context;
        pos = ClassRespond.getLogoIndex();
        mLogoDataModel.get(pos).setSelected(true);
        this.logoListener = logoListener;
        // The listener fires before this constructor returns, so the caller's variable that will
        // hold this adapter is still unassigned when onSelectLogo runs.
        logoListener.onSelectLogo(pos);
    }

    public int getPosition() {
        return pos;
    }


    @Override
    public ListItemLogoAdapter.SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logo, parent, false);
        return new ListItemLogoAdapter.SingleListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemLogoAdapter.SingleListItemHolder holder, int position) {
        try {
            holder.onDataBindView(position);
        }catch (IndexOutOfBoundsException e){

        }
    }

    @Override
    public int getItemCount() {
        return  mLogoDataModel.size();
    }


    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageIcon;
        private ImageView isSelected;


        SingleListItemHolder(View itemView) {
            super(itemView);
            isSelected  =  itemView.findViewById(R.id.image_selected);
            mImageIcon = itemView.findViewById(R.id.image_icon);
            itemView.setOnClickListener(this);
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mLogoDataModel.get(pos).setSelected(false);
            notifyItemChanged(pos,mLogoDataModel.get(pos));
            // Tapping the row that is already selected still runs the whole sequence: the same
            // index is persisted again and the listener is called again with it.
            pos = getAdapterPosition();
            if(pos != RecyclerView.NO_POSITION) {
                mLogoDataModel.get(pos).setSelected(true);
                notifyItemChanged(pos,mLogoDataModel.get(pos));
                ClassRespond.setLogoIndex(pos);
                logoListener.onSelectLogo(pos);
            }
        }


        private void onDataBindView(int position) {
            // Glide.with(mContext) ties the request to that context's lifecycle, and the loaded
            // image replaces whatever the view held.
            Glide.with(mContext).load(mLogoDataModel.get(position).getContentDrawable()).into(mImageIcon);

            if (mLogoDataModel.get(position).isChecked()) {
                isSelected.setVisibility(View.VISIBLE);
            } else {
                isSelected.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Receives the selected index once from the constructor and again after each tap at a valid
     * adapter position.
     */
    public interface OnLogoListener{
        public void onSelectLogo(int pos);
    }

}

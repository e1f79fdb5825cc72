/*
 * Shows ListDataModel rows whose content text is a font file name, previewing each name in that
 * font. The boolean from ClassRespond.add() controls two things on every bind and tap: when true,
 * the layoutFontstyle view is hidden and taps move the selection; when false, that view shows and
 * taps open AddCartItem. The constructor restores and flags the saved index. A tap clears the old
 * flag, sets the new one and persists it through ClassRespond. Binding only reads the flags.
 */
package com.camera.shotonphoto.children;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.cart.AddCartItem;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.skeleton.ListDataModel;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

import java.util.ArrayList;

/**
 * Lists font files. The selected row index is restored from ClassRespond.getFontStyle on creation and
 * saved through setFontStyle when a row is picked.
 */
public class ListItemFontStyleAdapter extends RecyclerView.Adapter<ListItemFontStyleAdapter.SingleListItemHolder> {

    public static final String TAG = "FontStyleAdapter";
    private Context mContext;
    private ProcedureWorks mProcedureWorks;
    private ArrayList<ListDataModel> mListDataModels;
    private String mItemValue;
    /**
     * Selected row index, shared with the holders. It has no default of its own and is always set
     * from getFontStyle in the constructor.
     */
    private int pos;

    public int getPosition() {
        return pos;
    }

    /**
     * getFontStyle() must return an index inside listDataModels, or get(pos) throws here. An empty list
     * always throws.
     */
    public ListItemFontStyleAdapter(Context context, ArrayList<ListDataModel> listDataModels) {
        mContext = context;
        // ClassRespond must be initialised before getFontStyle is read just below.
        ClassRespond.init(context);
        mProcedureWorks = new ProcedureWorks();
        mListDataModels = listDataModels;
        pos = ClassRespond.getFontStyle();
        mListDataModels.get(pos).setSelected(true);

    }

    @Override
    public SingleListItemHolder  onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
        return new SingleListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleListItemHolder holder, int position) {

        try {
            // Extensions are stripped only for display, so "Roboto.ttf" shows as "Roboto". Only
            // the spellings .ttf, .TTF and .otf are removed, at any place in the name, so a name
            // ending in .OTF keeps its extension.
            String  fontLabel = mListDataModels.get(position).getContentText().replace(".ttf","").replace(".TTF","").replace(".otf", "");
                holder.mItemText.setText(fontLabel);

            // Visibility is set again on every bind, so a change in add() shows up on rows as they
            // are rebound.
            if(ClassRespond.add() ) {
                holder.layoutFontstyle.setVisibility(View.GONE);
            }else{
                holder.layoutFontstyle.setVisibility(View.VISIBLE);
            }


            // The full file name, extension included, goes to the asset loader. If no typeface
            // comes back, the row keeps its current typeface and gets the disabled subheading
            // colour.
            Typeface typeface  =  mProcedureWorks.getTypefacefromassets(mContext,mListDataModels.get(position).getContentText());
            if (typeface!=null) {
                holder.mItemText.setTypeface( typeface,Typeface.NORMAL);
                holder.mItemText.setTextColor(mContext.getResources().getColor(R.color.colorBlacksubheading));
            }else{
                holder.mItemText.setTextColor(mContext.getResources().getColor(R.color.colorBlacksubheadingdiable));
            }

            // Selected rows get colorPrimary and a visible tick. Other rows hide the tick with
            // INVISIBLE, which keeps its space.
            if (mListDataModels.get(position).isChecked()) {
                holder.mItemText.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                holder.isChecked.setVisibility(View.VISIBLE);
            } else {
                holder.mItemText.setTextColor(mContext.getResources().getColor(R.color.colorBlacksubheading));
                holder.isChecked.setVisibility(View.INVISIBLE);
            }
        }catch (IndexOutOfBoundsException e){

        }
    }



    @Override
    public int getItemCount() {
        return  mListDataModels.size();
    }


    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mItemText;
        private ImageView isChecked;
        private RelativeLayout layoutFontstyle;


        SingleListItemHolder(View itemView) {
            super(itemView);
            mItemText = itemView.findViewById(R.id.text_recycler_view_item);
            isChecked = itemView.findViewById(R.id.image_recycler_view_checked);
            layoutFontstyle = itemView.findViewById(R.id.layout_preminum_fontstyle);
            itemView.setOnClickListener(this);
            // Holders are not recycled, so each one stays bound to a single row and its overlay
            // and tick state.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {

                // Selection moves only while add() is true, and only to a real adapter position.
                // Otherwise the tap opens AddCartItem and pos stays unchanged.
                if(ClassRespond.add() ) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mListDataModels.get(pos).setSelected(false);
                    notifyItemChanged(pos, mListDataModels.get(pos));
                    pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        mListDataModels.get(pos).setSelected(true);
                        notifyItemChanged(pos, mListDataModels.get(pos));
                        ClassRespond.setFontStyle(pos);
                    }
                }else{
                    // No FLAG_ACTIVITY_NEW_TASK is added, so mContext is expected to be an
                    // Activity context that can start AddCartItem directly.
                    Intent intent = new Intent(mContext, AddCartItem.class);
                    mContext.startActivity(intent);
                }

        }

    }

}

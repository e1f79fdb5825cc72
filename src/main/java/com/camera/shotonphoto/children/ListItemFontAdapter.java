/*
 * Shows a list of ListDataModel rows as font-size choices, each drawn in the typeface named by
 * CommonFont.fontname. The constructor restores the saved index from ClassRespond and flags that
 * model as selected. Taps in a holder move the flag and persist the new index. Binding only reads
 * each model's checked state to pick the text colour and the tick's visibility. The index lives in
 * pos, which the adapter and its inner holders share and getPosition exposes.
 */
package com.camera.shotonphoto.children;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.skeleton.ListDataModel;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

import java.util.ArrayList;

/**
 * Lists font sizes. Row N is drawn at text size 7 + N, so row 0 is 7 and row 5 is 12. One row at a
 * time is marked selected, and its index is saved through ClassRespond.setFontSize.
 */
public class ListItemFontAdapter extends RecyclerView.Adapter<ListItemFontAdapter.SingleListItemHolder> {

    public static final String TAG = "ListItemFontAdapter";
    private ArrayList<ListDataModel> mListDataModel;
    private Context mContext;
    private Typeface mTypeface;
    private ProcedureWorks mProcedureWorks;
    /**
     * Index of the selected row, written by the constructor and by onClick and read by getPosition
     * and the next onClick.
     */
    private int pos=0;

    /**
     * The index restored from ClassRespond.getFontSize() must lie inside the list, or get(pos) throws
     * here. An empty list always throws.
     */
    public ListItemFontAdapter(Context context, ArrayList<ListDataModel> mListDataModel) {
        this.mListDataModel = mListDataModel;
        // ClassRespond is initialised with this context before its stored index is read on the
        // next lines.
        ClassRespond.init(context);
        mContext = context;
        pos = ClassRespond.getFontSize();
        mListDataModel.get(pos).setSelected(true);
        mProcedureWorks = new ProcedureWorks();
        // The typeface is loaded once and reused by every row, so binding does no asset lookups.
        mTypeface = mProcedureWorks.getTypefacefromassets(mContext, CommonFont.fontname);
    }

    public int getPosition() {
        return pos;
    }

    @Override
    public ListItemFontAdapter.SingleListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_size, parent, false);
        return new ListItemFontAdapter.SingleListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemFontAdapter.SingleListItemHolder holder, int position) {
        // An IndexOutOfBoundsException during binding is swallowed, and that row keeps whatever
        // its views last showed.
        try {
            holder.onDataBindView(position);
        }catch (IndexOutOfBoundsException e){

        }
    }

    @Override
    public int getItemCount() {
        return  mListDataModel.size();
    }


    class SingleListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mFontSizeCategory;
        private ImageView isChecked;
        /**
         * Base size that onDataBindView adds to the bound position; setTextSize(float) reads the
         * result in scaled sp units.
         */
        private int fontSize=7;


        SingleListItemHolder(View itemView) {
            super(itemView);
            mFontSizeCategory  =  itemView.findViewById(R.id.text_recycler_view_item);
            isChecked = itemView.findViewById(R.id.image_recycler_view_checked);
            itemView.setOnClickListener(this);
            // Holders are not recycled, so each one stays tied to its own row and a holder's
            // styling is never reused for a different position.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            // The old row is cleared and redrawn before pos moves to the clicked row. A tap without
            // a real adapter position changes nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            mListDataModel.get(pos).setSelected(false);
            notifyItemChanged(pos,mListDataModel.get(pos));
            pos = getAdapterPosition();
            if(pos != RecyclerView.NO_POSITION) {
                mListDataModel.get(pos).setSelected(true);
                notifyItemChanged(pos,mListDataModel.get(pos));
                // The new index goes to ClassRespond.setFontSize, the counterpart of the
                // getFontSize read in the constructor.
                ClassRespond.setFontSize(pos);
            }
        }


        private void onDataBindView(int position) {
            mFontSizeCategory.setTypeface(mTypeface);
            mFontSizeCategory.setText(mListDataModel.get(position).getContentText());
            mFontSizeCategory.setTextSize(fontSize+position);


            // A selected row gets colorPrimary and a visible tick. Other rows hide the tick with
            // INVISIBLE, which keeps its space so the text does not shift.
            if (mListDataModel.get(position).isChecked()) {
                mFontSizeCategory.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                isChecked.setVisibility(View.VISIBLE);
            } else {
                mFontSizeCategory.setTextColor(mContext.getResources().getColor(R.color.colorBlacksubheading));
                isChecked.setVisibility(View.INVISIBLE);
            }

        }
    }



}

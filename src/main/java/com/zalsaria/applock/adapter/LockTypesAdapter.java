/*
 * Shows the available lock styles as rows, each with an image and a checkmark that is visible only
 * on the style whose name equals the stored "lockType" value. Tapping a row stores that style's
 * name, rereads it into selectedType and redraws every row so the checkmark moves.
 */
package com.zalsaria.applock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.SquareImageView;
import com.zalsaria.applock.model.LockTypeImgModel;
import com.zalsaria.applock.support.SupportedClass;

import java.util.ArrayList;

public class LockTypesAdapter extends BaseAdapter {

    ArrayList<LockTypeImgModel> allFiles;
    Context mContext;
    LayoutInflater mInflater;
    String selectedType = "";

    public LockTypesAdapter(Context context, ArrayList<LockTypeImgModel> allFiles) {
        this.mContext = context;
        this.allFiles=allFiles;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        changeLockType();
    }

    /**
     * An empty stored value is replaced by "ROUND_PIN"; the constructor calls this so the first
     * bind already has a selection to compare against.
     */
    public void changeLockType(){
        selectedType = SupportedClass.getString("lockType");
        if (selectedType.isEmpty()){
            selectedType="ROUND_PIN";
        }
    }

    @Override
    public int getCount() {
        return allFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return allFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder rowHolder;
        if (convertView == null) {
            convertView=mInflater.inflate(R.layout.row_snap_track,parent,false);
            rowHolder=new RowHolder(convertView);
            rowHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag rebound in getView, so recycled rows save
                    // the style they currently show; notifyDataSetChanged is what hides the old
                    // checkmark.
                    int pos = (Integer) v.getTag();
                    SupportedClass.saveString(allFiles.get(pos).getName(),"lockType");
                    changeLockType();
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(rowHolder);
        }
        else {
            rowHolder=(RowHolder)convertView.getTag();
        }

        rowHolder.mRelativeLayout.setTag(position);
        // Visibility is set both ways because a recycled row may still be showing a checkmark.
        rowHolder.mCheckmark.setVisibility(allFiles.get(position).getName().equals(selectedType) ? View.VISIBLE : View.GONE);
        // The bitmap is decoded again through SupportedClass each time a row is bound; it is not
        // cached here.
        rowHolder.mIcon.setImageBitmap(SupportedClass.decodeSampledFromResource(allFiles.get(position).getResource(), 200, 200,
            mContext));
        return convertView;
    }

    /**
     * The row layout must contain all three ids, because ButterKnife.bind fills these fields from
     * them when the holder is built.
     */
    public class RowHolder{
        @Bind(R.id.square_image)
        SquareImageView mIcon;
        @Bind(R.id.ic_checkmark)
        RelativeLayout mCheckmark;
        @Bind(R.id.relativelayout)
        RelativeLayout mRelativeLayout;
        public RowHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}

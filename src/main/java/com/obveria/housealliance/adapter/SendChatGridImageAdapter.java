/*
 * Shows the chosen image paths as a grid for SubmitImgActivity, and each cell loads its local file
 * through ImageLoader and has a checkbox that removes that image. An entry containing
 * "camera_default" is the add placeholder: it gets the register_add background and no checkbox.
 * Cell size comes from the screen width of the static SubmitImgActivity.subactivity, so that field
 * has to be set before the grid is drawn. Checking a box edits the shared list and refreshes the
 * grid.
 */
package com.obveria.housealliance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obveria.housealliance.R;
import com.obveria.housealliance.activity.SubmitImgActivity;

import java.util.List;

public class SendChatGridImageAdapter extends ArrayAdapter<String>  {  
	private Context mContext;
	private List<String> list;
    protected LayoutInflater mInflater;  
    private boolean enabled = true;
    DisplayImageOptions options;
    /**
     * Any path containing this marker is drawn as the add tile, and the removal listener appends
     * it back.
     */
    public static final String DEFAULT_ADD = "camera_default";
    public SendChatGridImageAdapter(Context context, int textViewResourceId,List<String> list) {  
        super(context, textViewResourceId,list);  
        this.mContext=context;
        this.list = list;
        mInflater = LayoutInflater.from(context);  
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空的时候显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
    }  
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
        //每次滚动时都要重新加载图片，要避免图片错位，可以给每个item一个tag，改变checkbox，需要重新获取每个item。  
        final String path = list.get(position);  
        // A new cell is inflated on every call and convertView is not reused, so each cell gets
        // its own holder and a listener tied to its position.
        convertView = mInflater.inflate(R.layout.chargrid_child_item,null);  
        final ViewHolder holder = new ViewHolder();  
        holder.mImageView = (ImageView) convertView.findViewById(R.id.child_image1);  
        holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox1);  
        convertView.setTag(holder);  
        ImageLoader.getInstance().displayImage("file://" + path, holder.mImageView);
        holder.mCheckBox.setVisibility(View.VISIBLE);
        if (path.contains(DEFAULT_ADD)) {
			holder.mImageView.setBackgroundResource(R.drawable.register_add);
			holder.mCheckBox.setVisibility(View.GONE);
		}
        @SuppressWarnings("deprecation")
		int screenWidth = SubmitImgActivity.subactivity.getWindowManager().getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
		int screenHeight = SubmitImgActivity.subactivity.getWindowManager().getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams param = holder.mImageView.getLayoutParams();
		// Cells are square at a third of the screen width minus 25 pixels, so a 1080-pixel-wide
		// screen gives 335.
		param.width = screenWidth/3-25;
		param.height = screenWidth/3-25;
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
            	// With three or more entries and no placeholder, the placeholder is appended
            	// before removal. For example, [a,b,c] becomes [a,b,c,camera_default], and
            	// removing index 1 leaves [a,c,camera_default], which brings the add tile back.
            	if (list.size()>=3) {
                    if (!list.contains(DEFAULT_ADD)) {
						list.add(DEFAULT_ADD);
					}
                }
                // Removes by the index captured at bind time, from the same list ArrayAdapter
                // holds.
                list.remove(position);  
                notifyDataSetChanged();
 
            }  
        });  
        return convertView;  
    }  
    public class ViewHolder {  
        public ImageView mImageView;  
        public CheckBox mCheckBox;  
    }  
}

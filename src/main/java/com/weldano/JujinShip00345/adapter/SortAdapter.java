/*
 * Shows category entries (CustemCat) in a list, one sort_list_item row per entry with name,
 * description and a picture loaded through Volley. Each getView call inflates a row, shows a
 * loading bitmap at once and queues an ImageRequest. When the request succeeds, its listener swaps
 * in the downloaded picture. Both bitmaps pass through RoundImage.toRoundBitmap. The RequestQueue
 * comes from the caller and is shared with it.
 */
package com.weldano.JujinShip00345.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.bean.CustemCat;
import com.weldano.JujinShip00345.view.RoundImage;

import java.util.List;

public class SortAdapter extends BaseAdapter{
	private Context context;
	private List<CustemCat> list;
	/**
	 * Every request this adapter adds to the supplied queue carries the tag set in getView, so the
	 * owner can cancel them together.
	 */
	private RequestQueue requestQueue;
	public SortAdapter(Context context , List<CustemCat> list, RequestQueue rq){
		this.context = context;
		this.list = list;
		this.requestQueue = rq;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustemCat item = list.get(position);
		// convertView is not reused, so each call builds a new row and issues a new image request.
		View view = LayoutInflater.from(context).inflate(R.layout.sort_list_item, null);
		ImageView iv = (ImageView)view.findViewById(R.id.sort_item_img);
		TextView title = (TextView)view.findViewById(R.id.sort_item_title);
		TextView content = (TextView)view.findViewById(R.id.sort_item_content);
		title.setText(item.getName());
		content.setText(item.getDesp());
		
		//加载期间显示圆形的占位图片
		Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_loading);
		iv.setImageBitmap(RoundImage.toRoundBitmap(image));
		// Width and height of 0 ask Volley for the picture without downscaling, decoded as RGB_565
		// at two bytes per pixel. The error listener is null, so if the request fails the loading
		// bitmap stays.
		ImageRequest ir=(ImageRequest) requestQueue.add(new ImageRequest(item.getCatpicpath(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
            	//将返回的图片设置到图片上呈现
            	iv.setImageBitmap(RoundImage.toRoundBitmap(response));
            }
        }, 0, 0,Bitmap.Config.RGB_565, null));
		// The tag groups this adapter's requests so that requestQueue.cancelAll with the same tag
		// stops all of them.
		ir.setTag("adapterfenlei");
		ir.setShouldCache(true);
		
		return view;
	}

}

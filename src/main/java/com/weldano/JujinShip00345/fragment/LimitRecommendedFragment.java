/*
 * Shows two flash-sale items side by side, each with a price, a name and a picture loaded through
 * FinalBitmap, and opens an item's details page when its picture is tapped. The item list travels
 * through the fragment arguments and is read back in onCreate, so onCreateView relies on onCreate
 * having run first. Image sizes follow the screen width.
 */
package com.weldano.JujinShip00345.fragment;

import afinal.FinalBitmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.bean.Seckill;

import java.io.Serializable;
import java.util.List;

/**
 *限时推荐的item
 * */
public class LimitRecommendedFragment extends Fragment implements View.OnClickListener{
    private Activity context;
	private FinalBitmap finalBitmap;
    private View view1;
	private List<Seckill> list;//数据的集合
	private ImageView imageView_v1,imageView_v2;//图片
	private LinearLayout linearlayout_limitrec1,linearlayout_limitrec2;//线性布局
	/**
	 * Android recreates fragments through this no-argument constructor; the list then still comes
	 * from the saved arguments.
	 */
	public LimitRecommendedFragment() {
	}

	/**
	 * Only alist is kept; acontext and aFinalBitmap are not stored. alist must be a Serializable
	 * List such as ArrayList, or the cast throws ClassCastException.
	 */
	public LimitRecommendedFragment(Activity acontext,FinalBitmap aFinalBitmap,List<Seckill> alist) {
			Bundle bundle=new Bundle();
			bundle.putSerializable("list", (Serializable) alist);
			setArguments(bundle);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//数据从arguments中取, 系统重建fragment时也能取到
		context=getActivity();
		finalBitmap=FinalBitmap.create(context);
		list=(List<Seckill>) getArguments().getSerializable("list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//通过xml文件得到view对象
		view1=inflater.inflate(R.layout.limitrecommendeditem2, null);
		TextView textView_v1_1=(TextView) view1.findViewById(R.id.textView1);
		TextView textView_v1_2=(TextView) view1.findViewById(R.id.textView2);
		TextView textView_v2_1=(TextView) view1.findViewById(R.id.textView3);
		TextView textView_v2_2=(TextView) view1.findViewById(R.id.textView4);
		imageView_v1=(ImageView) view1.findViewById(R.id.imageView1);
		imageView_v2=(ImageView) view1.findViewById(R.id.imageView2);
		linearlayout_limitrec1=(LinearLayout) view1.findViewById(R.id.linearlayout_limitrec1);
		linearlayout_limitrec2=(LinearLayout) view1.findViewById(R.id.linearlayout_limitrec2);
		//设置隔一段图片的大小
		setViewWH(imageView_v1);		
		setViewWH(imageView_v2);
		
		// Texts, images and click listeners are set only for exactly two items; any other count
		// leaves the layout defaults, and taps do nothing.
		if (list!=null&&list.size()==2) {	
			textView_v1_1.setText(list.get(0).getPrice());
			textView_v1_2.setText(list.get(0).getName());
			textView_v2_1.setText(list.get(1).getPrice());
			textView_v2_2.setText(list.get(1).getName());
			finalBitmap.display(imageView_v1, list.get(0).getPicurl());
			finalBitmap.display(imageView_v2, list.get(1).getPicurl());
			imageView_v1.setOnClickListener(this);
			imageView_v2.setOnClickListener(this);
			
		}
		
		return view1;
	}
	public static int dip2px(Activity context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 1.5, 10 dp gives 15.5, which
		// truncates to 15.
		return (int) (dpValue * scale + 0.5f);
	}
	private void setViewWH(View view) {
        ViewGroup.LayoutParams params=view.getLayoutParams();
        
        DisplayMetrics dm = new DisplayMetrics();
        //获取当前屏幕的大小
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width=dm.widthPixels/2-dip2px(context, 10);
        // Each image takes half the screen width minus 10 dp, with height in a 304:302 ratio. For
        // example, 1080 px at density 3 gives width 510 and height 510*304/302 = 513 after integer
        // division.
        params.height=(dm.widthPixels/2-dip2px(context, 10))*304/302;
		view.setLayoutParams(params);
	}
	private void setLinerViewWH(View view) {
        ViewGroup.LayoutParams params=view.getLayoutParams();
        
        DisplayMetrics dm = new DisplayMetrics();
        //获取当前屏幕的大小
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width=dm.widthPixels/2-dip2px(context, 10);
        params.height=(dm.widthPixels/2-dip2px(context, 10))*80/312;
		view.setLayoutParams(params);
	}
	@Override
	public void onClick(View v) {
		// Listeners are set only when list has two items, so both indexes are valid here.
		if (v == imageView_v1) {
			jumpToWebActivity(context, list.get(0).getParticulars());
		}else if (v == imageView_v2) {
			jumpToWebActivity(context, list.get(1).getParticulars());
		}
	
	}
	
	/**
	 * 跳转到详细界面
	 * */
	private void jumpToWebActivity(Context context,String url){
		Intent intent=new Intent(context, WebDetailActivity.class);
		intent.putExtra("link", url);
		// The same URL is passed as both the link and the title.
		intent.putExtra("title", url);
		startActivity(intent);
	}
	
}

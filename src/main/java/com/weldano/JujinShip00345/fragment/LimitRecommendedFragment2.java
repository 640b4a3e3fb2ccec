/*
 * Shows two flash-sale items side by side, each with a price, a network image and a countdown, and
 * opens an item's detail page in WebDetailActivity when its image is tapped. The item list travels
 * through the fragment arguments so onCreate can read it back, while the countdown times live only
 * in fields that setTime fills before the view is built. onCreate must run before onCreateView
 * because the sizing helper and the image loader both depend on the host activity it stores.
 */
package com.weldano.JujinShip00345.fragment;

import afinal.FinalBitmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.WebDetailActivity;
import com.weldano.JujinShip00345.bean.Seckill;
import com.weldano.JujinShip00345.view.CountDownTimer_3;

import java.io.Serializable;
import java.util.List;

public class LimitRecommendedFragment2 extends Fragment implements View.OnClickListener{
    private View view1;
    private Activity context;
    private LinearLayout linearlayout_limitrec1,linearlayout_limitrec2;
    private ImageView imageView_v1,imageView_v2;
    private List<Seckill> list;
    private CountDownTimer_3 countDownTimer_3_1,countDownTimer_3_2;
    /**
     * These stay 0 until setTime runs. They are not put in the arguments, so a fragment rebuilt by
     * the system passes 0 to both countdowns.
     */
    private long startTime=0;//开始时间
    private long endTime=0;//结束时间
    private long nowTime=0;//当前时间
    private FinalBitmap finalBitmap;
    public LimitRecommendedFragment2() {
    }

    /**
     * Only the list is kept. It goes into the arguments bundle under "list", so it must be
     * Serializable or the cast throws ClassCastException. The activity and loader parameters are
     * not stored, and onCreate obtains both afresh.
     */
    public LimitRecommendedFragment2(Activity context,FinalBitmap finalBitmap,List<Seckill> list ) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        setArguments(bundle);
        setTargetFragment(this, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //数据从arguments中取, 系统重建fragment时也能取到
        this.context=getActivity();
        this.finalBitmap=FinalBitmap.create(context);
        this.list = (List<Seckill>) getArguments().getSerializable("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view1=inflater.inflate(R.layout.limitrecommendeditem3, null);
        TextView textView_v1_1=(TextView) view1.findViewById(R.id.textView1);

        TextView textView_v2_1=(TextView) view1.findViewById(R.id.textView3);




        imageView_v1=(ImageView) view1.findViewById(R.id.imageView1);
        imageView_v2=(ImageView) view1.findViewById(R.id.imageView2);
        linearlayout_limitrec1=(LinearLayout) view1.findViewById(R.id.linearlayout_limitrec1);
        linearlayout_limitrec2=(LinearLayout) view1.findViewById(R.id.linearlayout_limitrec2);
        countDownTimer_3_1=(CountDownTimer_3) view1.findViewById(R.id.countdown_1_3);
        countDownTimer_3_2=(CountDownTimer_3) view1.findViewById(R.id.countdown_2_3);

        setViewWH(imageView_v1);
        setViewWH(imageView_v2);

        // The cells are filled only for exactly two items. Any other size leaves the views blank
        // and without click listeners, which also keeps onClick from indexing into a shorter list.
        if (list != null &&list.size() ==2){

            textView_v1_1.setText(list.get(0).getPrice());

            textView_v2_1.setText(list.get(1).getPrice());

            finalBitmap.display(imageView_v1, list.get(0).getPicurl());
            finalBitmap.display(imageView_v2, list.get(1).getPicurl());


            imageView_v1.setOnClickListener(this);
            imageView_v2.setOnClickListener(this);
            // Both countdowns get the same three times, so setTime has to be called before the
            // view is created for them to be anything but 0.
            countDownTimer_3_1.setTime(startTime, nowTime, endTime);
            countDownTimer_3_2.setTime(startTime, nowTime, endTime);
        }
        return view1;
    }
    public void setTime(long startTime, long nowTime, long endTime)
    {
        // Stores magnitudes, so -5000 becomes 5000, while the log line below prints the raw
        // arguments.
        this.endTime = Math.abs(endTime);
        this.startTime = Math.abs(startTime);
        this.nowTime = Math.abs(nowTime);
        Log.e("------", "star"+startTime+"---"+nowTime+"---"+endTime);
    }


    /**
     * Converts dp to pixels with rounding: at density 3.0, 10 dp gives 30 + 0.5 = 30.5, truncated
     * to 30.
     */
    public static int dip2px(Activity a, float dpValue) {
        final float scale = a.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    private void setViewWH(View view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is half the screen less a 0 dp margin, and the height keeps a 304:302 ratio.
        // On a 1080 px wide screen that is 540 by 540*304/302 = 543 after integer division.
        params.width=  dm.widthPixels/2-dip2px(context, 0);
        params.height=  (dm.widthPixels/2-dip2px(context, 0))*304/302;
        view.setLayoutParams(params);
    }
    private void setLinerViewWH(View view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is half the screen less 10 dp, and the height keeps a 100:312 ratio. At 1080
        // px and density 3.0 that is 540 - 30 = 510 wide and 510*100/312 = 163 high.
        params.width=  dm.widthPixels/2-dip2px(context, 10);
        params.height=  (dm.widthPixels/2-dip2px(context, 10))*100/312;
        view.setLayoutParams(params);
    }
    @Override
    public void onClick(View view) {

        // Views are matched by reference against the two stored image views, and the particulars
        // string of the matching item is the page opened.
        if(view == imageView_v1){

            jumpToWebActivity(context,list.get(0).getParticulars());

        }else if(view == imageView_v2){

            jumpToWebActivity(context,list.get(1).getParticulars());

        }
    }
    private void  jumpToWebActivity(Context context,String link){
        Intent i = new Intent(context,WebDetailActivity.class);
        i.putExtra("link", link);
        // The link doubles as the title extra. The context argument only builds the intent, which
        // the fragment itself starts.
        i.putExtra("title", link);
        startActivity(i);

    }

}

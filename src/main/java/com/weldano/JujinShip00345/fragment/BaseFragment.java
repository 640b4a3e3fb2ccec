package com.weldano.JujinShip00345.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldano.JujinShip00345.R;

/**
 * titlebar 的帮助类
 * */
public class BaseFragment extends Fragment{
	/**
	 * Adds a titlebar helper for fragments: titleView changes the titlebar in the fragment's own
	 * view, so it must run after onCreateView.
	 */
	ImageView titleimageView;
	LinearLayout titlelinearLayout;
    //当前的activity
	Activity activity;
	//跳转到的activity
	Activity intentactivity;
	  @Override
	  public void onAttach(Activity activity) {
	      super.onAttach(activity);
	      this.activity = activity;
	      }


	/**
	 * typ  title的类别 
	 * */
	public void titleView(int typ,Activity intentactivity) {
		this.intentactivity=intentactivity;
		View view= getView();
		titlelinearLayout=(LinearLayout) view.findViewById(R.id.title_back);
		titleimageView =(ImageView) view.findViewById(R.id.search);
		switch (typ) {
		//全部隐藏
		case 0:
			titleimageView.setVisibility(View.GONE);
			titlelinearLayout.setVisibility(View.GONE);
			break;
		//具有后退 按钮
         case 1:
        	titleimageView.setVisibility(View.GONE);
 			titlelinearLayout.setVisibility(View.VISIBLE);
			break;
	   //只有搜索按钮
		case 2:
			titleimageView.setVisibility(View.VISIBLE);
			titlelinearLayout.setVisibility(View.GONE);
			break;
      //保持布局中的默认显示
		case 3:
			break;
		 // Any unknown typ hides both buttons, the same as case 0.
		 default:
			 titleimageView.setVisibility(View.GONE);
			 titlelinearLayout.setVisibility(View.GONE);
			break;
		}
		
	}

	
}

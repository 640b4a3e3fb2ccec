/*
 * Hosts the favorites screen with two text tabs. Tapping a tab swaps the content area to the goods
 * or shop favorites fragment and highlights that tab; the title-bar back button closes the screen.
 * The goods tab is shown first.
 */
package com.weldano.JujinShip00345.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.fragment.FragmentGoodsCollect;
import com.weldano.JujinShip00345.fragment.FragmentShopCollect;

/**
 * 我的收藏: 商品收藏和店铺收藏两个标签
 */
public class MyCollectActivity extends FragmentActivity {
	private TextView goodsTab, shopTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		((TextView) findViewById(R.id.title_mid_text)).setText("我的收藏");
		findViewById(R.id.title_back).setOnClickListener(new MyViewOcl());
		goodsTab = (TextView) findViewById(R.id.my_collect_goods);
		shopTab = (TextView) findViewById(R.id.my_collect_shop);
		goodsTab.setOnClickListener(new MyViewOcl());
		shopTab.setOnClickListener(new MyViewOcl());
		showTab(true);
	}

	// 换上所选标签的 Fragment, 所选标签变色
	private void showTab(boolean goods) {
		// The selected tab is orange and the other grey; both colors are set together, so exactly
		// one tab is highlighted.
		goodsTab.setTextColor(goods ? 0xFFFF5000 : 0xFF666666);
		shopTab.setTextColor(goods ? 0xFF666666 : 0xFFFF5000);
		// replace builds a new fragment on every tap, even for the tab already shown, so its
		// content is created again.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.my_collect_content, goods ? new FragmentGoodsCollect() : new FragmentShopCollect())
				.commit();
	}

	class MyViewOcl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_collect_goods:
				showTab(true);
				break;
			case R.id.my_collect_shop:
				showTab(false);
				break;
			// Any other id, which here is the title back button, closes the screen.
			default:
				finish();
				break;
			}
		}
	}
}

// Stand-in for the andbase library's AbOuterScrollView: a plain ScrollView (a ViewPager inside asks it not to
// intercept while it is dragged sideways).
package com.ab.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AbOuterScrollView extends ScrollView {

	public AbOuterScrollView(Context context) {
		super(context);
	}

	public AbOuterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

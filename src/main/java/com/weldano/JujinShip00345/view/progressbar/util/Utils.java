/*
 * Converts dp to pixels and works out a view's on-screen offset by summing edge positions up its
 * parent chain to the activity's content view.
 */
package com.weldano.JujinShip00345.view.progressbar.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

	 /**
	  * The cast truncates rather than rounds, so 1.5 dp at density 1.5 (2.25 px) gives 2.
	  */
	 public static int dpToPx(float dp, Resources resources) {
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
	    }
	 
	 /**
	  * Adds each ancestor's top until it reaches the content view. The content view's own top is
	  * included, so the result is relative to its parent. The view must sit inside the content
	  * view, because each parent is cast to View.
	  */
	 public static int  getRelativeTop(View myView) {
		  if (myView.getId() == android.R.id.content)
	            return myView.getTop();
	        else
	            return myView.getTop() + getRelativeTop((View) myView.getParent());
		}
	
	 /**
	  * Same walk as getRelativeTop, summing left edges instead.
	  */
	 public static int getRelativeLeft(View myView) {
	        if (myView.getId() == android.R.id.content)
	            return myView.getLeft();
	        else
	            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	    }
	
}

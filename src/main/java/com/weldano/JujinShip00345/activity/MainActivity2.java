/*
 * Runs the app's main screen, a FragmentTabHost whose five tabs are built from index-aligned
 * title, icon and fragment lists, plus four separate menu buttons that switch tabs and mirror the
 * selection. onCreate has to run its steps in order, because the tab host is filled from the
 * fragment list, which must already exist. Menu clicks and fragment callbacks both go through
 * setMenuSelect, which changes the tab and records currentTab for the back-key handler. Back on
 * the fifth tab returns to the first; anywhere else, two presses within about two seconds exit the
 * app.
 */
package com.weldano.JujinShip00345.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.fragment.HomeFragment;
import com.weldano.JujinShip00345.fragment.LoginFragment;
import com.weldano.JujinShip00345.fragment.MeFragment;
import com.weldano.JujinShip00345.fragment.PromoteFragment;
import com.weldano.JujinShip00345.fragment.ShopFragment;
import com.weldano.JujinShip00345.fragment.SortFragment;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.util.Util;

import java.util.ArrayList;

public class MainActivity2 extends FragmentActivity implements View.OnClickListener, HomeFragment.LKHomeFragmentCallbacks, MeFragment.LKMeFragmentCallbacks {
    private FragmentTabHost mTabHost;
    private String[] titleArray;
    /**
     * Index-aligned with titleArray and fragmentArray and has five entries, so a sixth fragment
     * would make getTabItemView throw ArrayIndexOutOfBoundsException.
     */
    private int[] iconArray = {R.drawable.sy_selector, R.drawable.tab_search_btn, R.drawable.cx_selector, R.drawable.tab_setting_btn, R.drawable.an_dl};
    private HomeFragment homeFragment;
    private SortFragment sortFragment;
    private PromoteFragment promoteFragment;
    private LoginFragment loginFragment;
    private ShopFragment shopFragment;
    private MeFragment meFragment;
    /**
     * Only each fragment's class reaches the tab host, and FragmentTabHost creates its own
     * instance from that class.
     */
    private ArrayList<Fragment> fragmentArray;
    private Context context;
    private PopupWindow bottom_menu;
    /**
     * Index last chosen through setMenuSelect, read by onKeyDown; tapping a tab indicator directly
     * does not update it.
     */
    private int currentTab = 0;
    private MyApplication application;
    private boolean isOpenjiahaoanim = true;
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The cast only succeeds if the manifest names MyApplication as the application class,
        // otherwise onCreate throws ClassCastException.
        application = (MyApplication) getApplication();
        context = this;
        // Must hold at least as many entries as fragmentArray, since the same index picks a tab's
        // title, icon and fragment.
        titleArray = context.getResources().getStringArray(R.array.titleArray);
        tongjiSDK();
        // addFragments must come before initFragmentTab, whose loop takes its count from
        // fragmentArray.
        addFragments();
        initFragmentTab();
        loadView();
    }

    private void addFragments() {
        homeFragment = new HomeFragment();
        promoteFragment = new PromoteFragment();
        sortFragment = new SortFragment();
        shopFragment = new ShopFragment();
        loginFragment = new LoginFragment();
        meFragment = new MeFragment();
        fragmentArray = new ArrayList<Fragment>();
        fragmentArray.add(homeFragment);
        fragmentArray.add(shopFragment);
        fragmentArray.add(promoteFragment);
        // Both conditions are needed: a logged-in flag with a cookie that is null or "" still gets
        // LoginFragment.
        if (application.isLogged() && !TextUtils.isEmpty(application.getCookie())) {
            fragmentArray.add(meFragment);
        } else {
            fragmentArray.add(loginFragment);
        }
        // Add order fixes the tab indices: 0 home, 1 shop, 2 promote, 3 me or login, 4 sort.
        fragmentArray.add(sortFragment);
    }

    private void initFragmentTab() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to precede every addTab; realtabcontent is the container the tab host swaps
        // fragment views into.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        int count = fragmentArray.size();
        for (int i = 0; i < count; i++) {
            // The title string doubles as the tab tag, so two equal titles would give two tabs the
            // same tag.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(titleArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray.get(i).getClass(), null);
        }
    }

    private View getTabItemView(int index) {
        // Inflated fresh for each call, so every tab gets its own indicator view.
        View view = LayoutInflater.from(this).inflate(R.layout.indicator, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        icon.setImageResource(iconArray[index]);
        TextView title = (TextView) view.findViewById(R.id.tv_icon);
        title.setText(titleArray[index]);
        return view;
    }

    private void loadView() {
        findViewById(R.id.iv_icon_menu_1).setOnClickListener(this);
        findViewById(R.id.iv_icon_menu_2).setOnClickListener(this);
        findViewById(R.id.iv_icon_menu_3).setOnClickListener(this);
        findViewById(R.id.iv_icon_menu_4).setOnClickListener(this);
        // Only the first icon is marked selected; its text view keeps its default state until
        // setMenuSelect runs.
        findViewById(R.id.iv_icon_menu_1).setSelected(true);
    }

    /**
     * Sets up the Baidu StatService with the app key from resources, a fixed channel name, a
     * session timeout of 30 and debug output enabled; it runs once from onCreate.
     */
    public void tongjiSDK() {
        StatService.setAppKey(getResources().getString(R.string.baidutongjikey));
        StatService.setAppChannel(this, "testmarket", true);
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, 1);
        StatService.setDebugOn(true);
    }

    /**
     * Counts back presses for the double-press exit; every press that passes through the else
     * branch starts its own timer thread that sets it back to 0.
     */
    int exitflag = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the fifth tab, back moves to the first tab and consumes the event without
            // touching the exit counter.
            if (currentTab == 4) {
                mTabHost.setCurrentTab(0);
                currentTab = 0;
                return true;
            } else {
                // Example: a press at 0 s sets 1 and shows the toast; a press at 1.9 s makes 2 and
                // exits. A second press at 2.1 s finds the count already cleared by the first
                // thread, so it only reaches 1 again.
                exitflag++;
                if (exitflag == 1) {
                    Util.toast(MainActivity2.this, "再按一次点击退出");
                }
                if (exitflag >= 2) {
                    application.exit();
                    finish();
                }
                // reset the double-press counter after two seconds
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            exitflag = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
        return false;
    }

    @Override
    public void onItemSelected(int msg) {
        // Values 0 to 4 select the tab of the same index; anything else changes nothing.
        if (msg == 0) {
            setMenuSelect(0);
        } else if (msg == 1) {
            setMenuSelect(1);
        } else if (msg == 2) {
            setMenuSelect(2);
        } else if (msg == 3) {
            setMenuSelect(3);
        } else if (msg == 4) {
            setMenuSelect(4);
        }
    }

    /**
     * Neither branch shows the window: if one exists it is dismissed, otherwise
     * initBottom_MenuPopuptWindow only builds it.
     */
    private void getBottom_Menu_PopupWindow() {
        if (bottom_menu != null) {
            bottom_menu.dismiss();
        } else {
            initBottom_MenuPopuptWindow();
        }
    }

    protected void initBottom_MenuPopuptWindow() {
        final View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
        // Clicks on these four buttons go to this activity's onClick, where they reach the default
        // branch.
        popupView.findViewById(R.id.button1_pop).setOnClickListener(this);
        popupView.findViewById(R.id.button2_pop).setOnClickListener(this);
        popupView.findViewById(R.id.button3_pop).setOnClickListener(this);
        popupView.findViewById(R.id.button4_pop).setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is sized to the full display in pixels and created focusable, so it covers
        // the screen and takes input.
        int popup_wi_Width = dm.widthPixels;
        int popup_wi_Heigh = dm.heightPixels;

        bottom_menu = new PopupWindow(popupView, popup_wi_Width, popup_wi_Heigh, true);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getBottom gives the container's bottom edge in popupView coordinates, the same
                // space as event.getY. Example: a bottom of 400 with a release at y=600 or y=200
                // dismisses and clears bottom_menu, but y=400 matches neither test and leaves the
                // window open.
                int height = popupView.findViewById(R.id.contain_btn).getBottom();
                int right = popupView.findViewById(R.id.contain_btn).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        if (bottom_menu != null && bottom_menu.isShowing()) {
                            bottom_menu.dismiss();
                            bottom_menu = null;
                        }
                    }
                    if (y < height) {
                        if (bottom_menu != null && bottom_menu.isShowing()) {
                            bottom_menu.dismiss();
                            bottom_menu = null;
                        }
                    }
                    // Runs on every release, dismissed or not, rotating the jiahao view back from
                    // 45 to 0 degrees.
                    findViewById(R.id.jiahao).startAnimation(setCloseJiahaoAnimation());
                }
                // Returning false leaves the touch unconsumed, so the popup's buttons still
                // receive their clicks.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The four bottom icons map to tabs 0 to 3; tab 4 is reached only through onItemSelected.
        switch (v.getId()) {
            case R.id.iv_icon_menu_1:
                setMenuSelect(0);
                break;
            case R.id.iv_icon_menu_2:
                setMenuSelect(1);
                break;
            case R.id.iv_icon_menu_3:
                setMenuSelect(2);
                break;
            case R.id.iv_icon_menu_4:
                setMenuSelect(3);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the tab at the menu index and highlights the matching icon and text. Index 4 leaves no
     * button highlighted. Icon and text views are always set together.
     */
    private void setMenuSelect(int iconIndex) {
        // Stored before the switch, so a value outside 0 to 4 would be kept without any tab
        // change; the shown callers only pass 0 to 4.
        currentTab = iconIndex;
        switch (iconIndex) {
            case 0:
                mTabHost.setCurrentTab(0);
                findViewById(R.id.iv_icon_menu_1).setSelected(true);
                findViewById(R.id.iv_icon_menu_2).setSelected(false);
                findViewById(R.id.iv_icon_menu_3).setSelected(false);
                findViewById(R.id.iv_icon_menu_4).setSelected(false);
                findViewById(R.id.iv_text_menu_1).setSelected(true);
                findViewById(R.id.iv_text_menu_2).setSelected(false);
                findViewById(R.id.iv_text_menu_3).setSelected(false);
                findViewById(R.id.iv_text_menu_4).setSelected(false);
                break;
            case 1:
                mTabHost.setCurrentTab(1);
                findViewById(R.id.iv_icon_menu_1).setSelected(false);
                findViewById(R.id.iv_icon_menu_2).setSelected(true);
                findViewById(R.id.iv_icon_menu_3).setSelected(false);
                findViewById(R.id.iv_icon_menu_4).setSelected(false);
                findViewById(R.id.iv_text_menu_1).setSelected(false);
                findViewById(R.id.iv_text_menu_2).setSelected(true);
                findViewById(R.id.iv_text_menu_3).setSelected(false);
                findViewById(R.id.iv_text_menu_4).setSelected(false);
                break;
            case 2:
                mTabHost.setCurrentTab(2);
                findViewById(R.id.iv_icon_menu_1).setSelected(false);
                findViewById(R.id.iv_icon_menu_2).setSelected(false);
                findViewById(R.id.iv_icon_menu_3).setSelected(true);
                findViewById(R.id.iv_icon_menu_4).setSelected(false);
                findViewById(R.id.iv_text_menu_1).setSelected(false);
                findViewById(R.id.iv_text_menu_2).setSelected(false);
                findViewById(R.id.iv_text_menu_3).setSelected(true);
                findViewById(R.id.iv_text_menu_4).setSelected(false);
                break;
            case 3:
                mTabHost.setCurrentTab(3);
                findViewById(R.id.iv_icon_menu_1).setSelected(false);
                findViewById(R.id.iv_icon_menu_2).setSelected(false);
                findViewById(R.id.iv_icon_menu_3).setSelected(false);
                findViewById(R.id.iv_icon_menu_4).setSelected(true);
                findViewById(R.id.iv_text_menu_1).setSelected(false);
                findViewById(R.id.iv_text_menu_2).setSelected(false);
                findViewById(R.id.iv_text_menu_3).setSelected(false);
                findViewById(R.id.iv_text_menu_4).setSelected(true);
                break;
            case 4:
                mTabHost.setCurrentTab(4);
                findViewById(R.id.iv_icon_menu_1).setSelected(false);
                findViewById(R.id.iv_icon_menu_2).setSelected(false);
                findViewById(R.id.iv_icon_menu_3).setSelected(false);
                findViewById(R.id.iv_icon_menu_4).setSelected(false);
                findViewById(R.id.iv_text_menu_1).setSelected(false);
                findViewById(R.id.iv_text_menu_2).setSelected(false);
                findViewById(R.id.iv_text_menu_3).setSelected(false);
                findViewById(R.id.iv_text_menu_4).setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Rotates 0 to 45 degrees about the view's centre in 500 ms; setFillAfter keeps the view at 45
     * degrees after it ends.
     */
    private Animation setOpenJiahaoAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Mirror of the open animation, turning from 45 back to 0 degrees; the listener's three
     * callbacks have empty bodies.
     */
    private Animation setCloseJiahaoAnimation() {
        RotateAnimation animation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        return animation;
    }

    @Override
    public void dealMsg(int signal) {
    }
}

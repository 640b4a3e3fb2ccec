/*
 * Shows a username and password form. On a reported success, its login button stores the session
 * cookie and login flag on the application object, saves the credentials to shared preferences and
 * swaps this fragment for MeFragment. initView looks up the views after onCreateView inflates the
 * layout, and a clickable span on the register text opens RegeditActivity. The server reply is
 * judged by searching the raw text for a status field of "0" or "1". The request callback then
 * drives all the later steps.
 */
package com.weldano.JujinShip00345.fragment;

import afinal.FinalHttp;
import afinal.http.AjaxCallBack;
import afinal.http.AjaxParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.activity.RegeditActivity;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class LoginFragment extends Fragment {
    private View rootView;
    private Activity mActivity;
    private EditText login_username_ed, login_pwd_ed;
    private TextView login_log_btn, login_regedit_btn;
    private MyApplication application;
    private FinalHttp finalHttp;
    private String loginUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        application = (MyApplication) mActivity.getApplication();
        rootView = LayoutInflater.from(mActivity).inflate(
                R.layout.fragment_login, null);
        ((TextView) rootView.findViewById(R.id.title_mid_text)).setText("登录");
        rootView.findViewById(R.id.title_back).setVisibility(View.GONE);
        initView();
        
        // Logs the login flag and whether a cookie is already held, without printing the cookie
        // itself.
        Util.log("islog? ### " + application.isLogged()+"\n");
        Util.log("Cookie ### " + (application.getCookie() != null)+"\n");

        return rootView;
    }

    private void initView() {
        login_username_ed = (EditText) rootView
                .findViewById(R.id.login_username_ed);
        login_pwd_ed = (EditText) rootView.findViewById(R.id.login_pwd_ed);
        login_log_btn = (TextView) rootView.findViewById(R.id.login_log_btn);
        login_regedit_btn = (TextView) rootView
                .findViewById(R.id.login_regedit_btn);

        // All three views share one listener class, but only the login button id has a case in it.
        // Taps on the two text fields fall through the switch and do nothing.
        login_username_ed.setOnClickListener(new MyViewOcl());
        login_pwd_ed.setOnClickListener(new MyViewOcl());
        login_log_btn.setOnClickListener(new MyViewOcl());

        // This call must follow the lookups above, since it appends to login_regedit_btn.
        initRegisterLink();
    }
    /**
     * Writes to the private "userNP" preferences with commit, which blocks until the write is
     * done. login passes the Util.toMD5 form of the password here, not the typed text.
     */
    private void saveUserNP(String username,String password){
        SharedPreferences preferences = mActivity.getSharedPreferences("userNP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userName", username);
        editor.putString("password", password);
        editor.commit();  
    }
    class MyViewOcl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.login_log_btn:
                verify();
                break;
            // login_regedit_btn never gets this listener in initView, so registration is reached
            // through the span set up in initRegisterLink.
            case R.id.login_regedit_btn:
                startActivity(new Intent(mActivity, RegeditActivity.class));
                break;
            }
        }
    }

    private void verify() {
        // Both fields are trimmed, so a password padded with spaces is measured without them.
        String usrName = login_username_ed.getText().toString().trim();
        String usrPwd = login_pwd_ed.getText().toString().trim();
        if (usrName != null && usrPwd != null && !usrName.equals("")
                && !usrPwd.equals("")) {
            // Only a non-empty username with a password of six or more characters reaches login.
            // Every other case, including an empty username, ends in the toast saying the password
            // may not be shorter than six characters.
            if (usrPwd.length() >= 6) {
                login(usrName, usrPwd);
                return;
            }
        }
        Util.toast(mActivity, "密码不能少于六个字符");
    }

    public void login(final String name, final String pass) {
        finalHttp = new FinalHttp();
        // clientId goes in the query string, while username and the Util.toMD5 form of the
        // password go as POST form fields.
        loginUrl = Url.loginUrl + "?clientId=" + Url.CLIENTID;
        AjaxParams params = new AjaxParams();
        params.put("username", name);
        params.put("password", Util.toMD5(pass));
        Util.log(Url.loginUrl);
        finalHttp.post(loginUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Util.log(t);
                // This is plain substring matching. A body containing "status":"0" is a failure
                // and one containing "status":"1" is a success. Any other body produces no toast
                // and no state change.
                if(t.contains("\"status\":\"0\"")){
                    Util.toast(mActivity, "登录失败，请重新登录");
                }else if(t.contains("\"status\":\"1\"")){
                    Util.toast(mActivity, "登录成功");
                    application.setLogged(true);
                    // The cookie comes from the last response held by this FinalHttp instance.
                    // With no response or no Set-Cookie header, the previously stored cookie
                    // stays.
                    HttpResponse res = finalHttp.getHttpResponse();
                    if(res!=null){
                        if(res.getFirstHeader("Set-Cookie")!=null){
                            Header fh = res.getFirstHeader("Set-Cookie");
                            String cookie = fh.getValue();
                            application.setCookie(cookie);
                        }
                    }
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the password field's window token before the
                    // fragment is replaced.
                    imm.hideSoftInputFromWindow(login_pwd_ed.getWindowToken(), 0);
                    Fragment f = new MeFragment();
                    FragmentManager fm= getFragmentManager();
                    FragmentTransaction ft =fm.beginTransaction();
                    ft.replace(R.id.realtabcontent, f);
                    // Adding the transaction to the back stack lets Back return to this form from
                    // MeFragment.
                    ft.addToBackStack(null);
                    saveUserNP(name,Util.toMD5(pass));
                    ft.commit();
                    // Runs the committed replace at once instead of waiting for the next
                    // main-thread pass.
                    getFragmentManager().executePendingTransactions();
                   
                }
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Transport failures get the same message as a status of "0".
                Util.toast(mActivity, "登录失败，请重新登录");
            }
        });
    }

    private void initRegisterLink() {
        String newCustomerText = getResources().getString(R.string.new_customer);
        SpannableString ss = new SpannableString(newCustomerText);
        // The span covers the whole new_customer string, drawn blue and underlined.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(mActivity, RegeditActivity.class));
            }
        }, 0, newCustomerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the tap flash. LinkMovementMethod is what routes touches
        // to the span; without it the click never fires.
        login_regedit_btn.setHighlightColor(Color.TRANSPARENT);
        // Appending places the span after whatever text the layout already gives the view.
        login_regedit_btn.append(ss);
        login_regedit_btn.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

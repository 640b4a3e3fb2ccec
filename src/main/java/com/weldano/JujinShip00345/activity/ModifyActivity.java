/*
 * Lets a user edit their profile: nickname, password, avatar and background picture. The launch
 * extras supply the current password, avatar URL and nickname, and every request goes through one
 * FinalHttp client that carries the application's session cookie. Text edits open a dialog, check
 * the input, then send a GET (nickname) or POST (password) and report the server's status in
 * toasts. Image edits pass through chained activity results: gallery pick or camera shot, then
 * crop, then upload. pictureKind is carried across those steps, and across recreation through the
 * saved state, to choose avatar or background handling.
 */
package com.weldano.JujinShip00345.activity;

import afinal.FinalBitmap;
import afinal.FinalHttp;
import afinal.core.AsyncTask;
import afinal.http.AjaxCallBack;
import afinal.http.AjaxParams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.weldano.JujinShip00345.R;
import com.weldano.JujinShip00345.global.MyApplication;
import com.weldano.JujinShip00345.global.Url;
import com.weldano.JujinShip00345.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class ModifyActivity extends Activity{
	
	
	private Context context;
	private View modify_nickname_btn,modify_icon_btn,modify_bg_btn,modify_pwd_btn;
	private TextView modify_nickname_tv;
	private ImageView modify_icon_img;
	/**
	 * pwd, img and nick come from the launching Intent. pwd is later sent unchanged as the current
	 * password, and nick is updated on screen after a successful rename.
	 */
	private String loginUrl,pwd,img,nick;
	
	//头像
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * The three request codes only need to be distinct, so onActivityResult can tell gallery,
	 * camera and crop results apart.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private String mFileName;
	private File mCurrentPhotoFile;
	private FinalBitmap finalBitmap;
	private Button camButton,albumButton,cancelButton;
	
	/**
	 * Stays null when AbFileUtil reports no image directory, so camera shots then get a File with
	 * a null parent.
	 */
	private File PHOTO_DIR = null;
	
	private View mAvatarView = null;
	/**
	 * 0 means nothing chosen yet (sendFileImage then does nothing), 1 means avatar and 2 means
	 * background. It is set before the picker dialog and read again only when results come back.
	 */
	private int pictureKind;
	
	/**
	 * Remembers the uploaded avatar file so the success callback can decode it into the ImageView
	 * without a network round trip.
	 */
	String headPicPath = null;
	private MyApplication application;
	private FinalHttp finalHttp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		context=this;
		application = (MyApplication) getApplication();
		finalBitmap =FinalBitmap.create(context);
		finalHttp = new FinalHttp();
		// The cookie is read once at creation, so requests from this screen keep using that value
		// even if the application's cookie changes later.
		finalHttp.addHeader("Cookie", application.getCookie());
		
		pwd=getIntent().getStringExtra("PWD");
		img=getIntent().getStringExtra("IMG");
		nick=getIntent().getStringExtra("NICK");
		TextView tv = (TextView) findViewById(R.id.title_mid_text);
		tv.setText("编辑");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		
		// The camera app may cause this activity to be destroyed. Restoring the image kind and the
		// photo file lets the CAMERA_WITH_DATA result still find the shot and route it correctly.
		if(savedInstanceState != null){//相机在前台时本界面被回收重建
			pictureKind = savedInstanceState.getInt("flag");
			String photoPath = savedInstanceState.getString("photoPath");
			if(photoPath != null){
				mCurrentPhotoFile = new File(photoPath);
			}
		}
		
		 //初始化
		String photo_dir = AbFileUtil.getImageDownFullDir();
		// No storage directory means PHOTO_DIR stays null. Only a toast is shown; the buttons
		// remain active.
		if(AbStrUtil.isEmpty(photo_dir)){
			Util.toast(context,"存储卡不存在,不能上传图片");
		}else{
			PHOTO_DIR = new File(photo_dir);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the two values the result handlers depend on. The photo path is stored only once a
		// camera shot has started.
		outState.putInt("flag", pictureKind);
		if(mCurrentPhotoFile != null){
			outState.putString("photoPath", mCurrentPhotoFile.getPath());
		}
	}
	
	private void initView(){
		modify_nickname_btn = findViewById(R.id.modify_nickname_btn);
		modify_icon_btn =findViewById(R.id.modify_icon_btn);
		modify_bg_btn =findViewById(R.id.modify_bg_btn);
		modify_pwd_btn =findViewById(R.id.modify_pwd_btn);
		modify_nickname_tv = (TextView) findViewById(R.id.modify_nickname_tv);
		modify_icon_img =(ImageView) findViewById(R.id.modify_icon_img);
		// Every view gets its own MyViewOcl instance. The shared switch on view id decides the
		// action, so the instances hold no state.
		modify_nickname_btn.setOnClickListener(new MyViewOcl());
		modify_icon_btn.setOnClickListener(new MyViewOcl());
		modify_bg_btn.setOnClickListener(new MyViewOcl());
		modify_pwd_btn.setOnClickListener(new MyViewOcl());
		modify_nickname_tv.setOnClickListener(new MyViewOcl());
		modify_icon_img.setOnClickListener(new MyViewOcl());
		//设置数据
		modify_nickname_tv.setText(nick);
		// FinalBitmap loads the avatar URL from the extras into the image view.
		finalBitmap.display(modify_icon_img,img);
		
		//头像点击触发事件
		mAvatarView = LayoutInflater.from(context).inflate(R.layout.choose_avatar, null);
		// The album, camera and cancel buttons of the inflated choose_avatar layout get listeners,
		// but their ids fall to the default branch of MyViewOcl. Picking a source actually goes
		// through the AlertDialog in showImgDialog.
		albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
		camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
		cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
		albumButton.setOnClickListener(new MyViewOcl());
		camButton.setOnClickListener(new MyViewOcl());
		cancelButton.setOnClickListener(new MyViewOcl());
	}
	
	
	
	class MyViewOcl implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			 Util.log(v.getId());
			 // Ids other than the four buttons, such as the nickname text and the avatar image,
			 // reach the default branch and do nothing.
			 switch (v.getId()) {
				case R.id.modify_nickname_btn:
					popSendNickname();
					break;
				case R.id.modify_icon_btn:
					// pictureKind must be set before the dialog opens, because the crop and upload
					// steps read it later to pick the aspect ratio and the upload URL.
					pictureKind = 1;
					showImgDialog();
					break;
				case R.id.modify_bg_btn:
					pictureKind =2;
					showImgDialog();
					break;
				case R.id.modify_pwd_btn:
					popSendPwd();
					break;
				default:
					break;
				}
		}
		
	}
	
	
	
	private void popSendNickname() {
		final EditText nicknameInput = new EditText(this);
		nicknameInput.setFocusable(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入").setIcon(R.drawable.ic_launcher1)
				.setView(nicknameInput).setNegativeButton("取消", null);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String usrNickName = nicknameInput.getText().toString();
				sendNickname(usrNickName);
			}
		});
		builder.show();

	}
	
	/**
	 * The nickname must be non-empty and pass checkName before any request is made. checkName
	 * shows its own toast when it rejects the name.
	 */
	public void sendNickname(final String usrNickName) {
		if (TextUtils.isEmpty(usrNickName)) {
			Util.toast(context, "不能为空");
		} else if (checkName(this,usrNickName)){
			
			// Uri.encode percent-escapes the nickname so that spaces, CJK characters or an
			// ampersand cannot break the query string.
			String url = Url.changeNicknameUrl+"?nickname="+ Uri.encode(usrNickName);
			Util.log(url);
			Log.e("test", usrNickName+"-----------usrNickName---------------");
			finalHttp.get(url, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Util.log(t);
					// The status is found by substring match on the raw JSON text. Only status 5
					// and status 1 produce feedback, and only status 1 updates the label.
					if (t.contains("\"status\":\"5\"")) {//未登录
						Util.toast(context, "未登录");
					} else if (t.contains("\"status\":\"1\"")) {//成功
						Util.toast(context, "成功");
						modify_nickname_tv.setText(usrNickName);
					}
				}

				// Network failures are only passed to the superclass, so the user sees no message.
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}

			});
			
		}
	}
	
	

	/**
	 * Two masked fields in a vertical layout. The positive button keeps the dialog open while
	 * validation fails.
	 */
	private void popSendPwd() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText newPasswordInput = new EditText(this);
		newPasswordInput.setFocusable(true);
		newPasswordInput.setHint("新密码");
		newPasswordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		final EditText repeatPasswordInput = new EditText(this);
		repeatPasswordInput.setFocusable(true);
		repeatPasswordInput.setHint("再次输入");
		repeatPasswordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		layout.addView(newPasswordInput);
		layout.addView(repeatPasswordInput);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入").setIcon(R.drawable.ic_launcher1)
				.setView(layout).setNegativeButton("取消", null);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 输入修改密码的业务逻辑
				
				
				try
				{
				    // An AlertDialog button click normally dismisses the dialog. Setting Dialog's
				    // private mShowing to false makes that automatic dismiss do nothing, so the
				    // user can correct the input. If reflection throws, the dialog simply closes
				    // as usual.
				    Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing" );
				    field.setAccessible( true );
				    // 将mShowing变量设为false，表示对话框已关闭
				    field.set(dialog ,false );
				    
				}
				catch (Exception e)
				{
				    e.printStackTrace();
				}
				// matches() needs the whole text to be 6 to 16 letters, digits or underscores. For
				// example, "abc_12" passes, while "abc12" (5 characters) and "abc 123" (space)
				// fail.
				if (!newPasswordInput.getText().toString().matches("[a-zA-Z\\w]{6,16}$")) {
					Util.toast(context, "密码要由6-16个字符，数字或下划线组成");
				} else if (!repeatPasswordInput.getText().toString().matches("[a-zA-Z\\w]{6,16}$")) {
					Util.toast(context, "密码要由6-16个字符，数字或下划线组成");
				} else if (!repeatPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())) {
					Util.toast(context, "两次密码不一致");
				} else{
					// Both fields are equal at this point, so reading either one gives the same
					// password.
					String newPassword = repeatPasswordInput.getText().toString();
					sendPwd(pwd,newPassword);
					
					try
					{
					    // mShowing must be restored to true before dismiss(), otherwise the
					    // dismiss is ignored and the dialog stays on screen.
					    Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing" );
					    field.setAccessible( true );
					    // 将mShowing变量设为true，使对话框可以关闭
					    field.set(dialog ,true );
					}
					catch (Exception e)
					{
					    e.printStackTrace();
					}
					dialog.dismiss();
					
				}
				
			}
		});
		// This replaces the null negative button set earlier. It has to restore mShowing, because
		// a failed validation may have left it false and cancelling would otherwise not close the
		// dialog.
		builder.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try
				{
				    Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing" );
				    field.setAccessible( true );
				    // 将mShowing变量设为true，使对话框可以关闭
				    field.set(dialog ,true );
				}
				catch (Exception e)
				{
				    e.printStackTrace();
				}
				dialog.dismiss();
				
			}
		});
		builder.show();
	}
	
	/**
	 * The regex check is repeated so that direct callers are held to the same rule. The current
	 * password goes as received, and the new one goes through Util.toMD5 before the POST.
	 */
	public void sendPwd(String password,final String newPassword){
		if (!newPassword.matches("[a-zA-Z\\w]{6,16}$")) {
			Util.toast(context, "密码要由6-16个字符，数字或下划线组成");
		} else{
			String url = Url.changePWDUrl;
			AjaxParams params = new AjaxParams();
			params.put("password", password);
			params.put("newPassword", Util.toMD5(newPassword));
			Util.log(Url.changePWDUrl);
			finalHttp.post(url, params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Util.log(t);
					if (t.contains("\"status\":\"1\"")) {//成功
						Util.toast(context, "成功");
					} else {//失败
						Util.toast(context, "失败");
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}

			});
			
		}
	}
	
	/**
	 * Only RESULT_OK is handled. A cancelled pick, shot or crop leaves the screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent)
	 {	   
	    if (resultCode == RESULT_OK) {
	    	Intent intent;
	      switch (requestCode) {
	        // The gallery URI is resolved to a file path. An empty result means the image cannot
	        // be read as a file, so nothing is cropped.
	        case PHOTO_PICKED_WITH_DATA:
	        	Uri uri = mIntent.getData();
	        	String currentFilePath = getPath(uri);
	        	if(!AbStrUtil.isEmpty(currentFilePath)){ 
	        		// The avatar is cropped 1:1 by the app's CropImageActivity. The background
	        		// goes to the system crop action at 2:1, which writes a JPEG to superspace.jpg
	        		// on external storage.
	        		if(pictureKind==1){//头像
                        intent = new Intent(ModifyActivity.this, CropImageActivity.class);
	        			intent.putExtra("PATH", currentFilePath);
                        intent.putExtra("aspectX",1);
                        intent.putExtra("aspectY",1);
	        		}else{
	        			 intent = new Intent("com.android.camera.action.CROP");
	                     intent.setDataAndType(uri, "image/*");
	                     Log.e("---------------", "--------------------------------------");
	                     intent.putExtra("aspectX",2);
	                     intent.putExtra("aspectY",1);
	                     Log.e("---------------", "-------------caijian 2:1--------");
	                     Log.e("---------------", "--------------------------------------");
	                     intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	                     intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "superspace.jpg")));
	        		}
	        		intent.putExtra("crop", "true");
	        		startActivityForResult(intent, CAMERA_CROP_DATA);
	        	}else{
	        		Util.toast(context, "未在存储卡中找到这个文件");
	        	}
	          break;
	        // CropImageActivity returns its output in the PATH extra. When that extra is missing,
	        // the result is taken to come from the system crop, which wrote to the fixed
	        // superspace.jpg path.
	        case CAMERA_CROP_DATA:
	        	String path = mIntent.getStringExtra("PATH");
	        	Util.log("裁剪后得到的图片的路径  ####"+path);
	        	if(path == null){
	        		path = Environment.getExternalStorageDirectory() +"/superspace.jpg";
	        	}
	        	sendFileImage(path,pictureKind);

	          break;
	          
	        // mCurrentPhotoFile is the file set in doTakePhoto, or restored in onCreate after
	        // recreation. The existence check is done only on the background path, before the
	        // system crop is asked to read it.
	        case CAMERA_WITH_DATA:
	        	String currentFilePath2 = mCurrentPhotoFile.getPath();
	        	if(pictureKind==1){//头像
	        		 intent = new Intent(ModifyActivity.this, CropImageActivity.class);
	        		 intent.putExtra("PATH", currentFilePath2);
	        		  intent.putExtra("aspectX",1);
                      intent.putExtra("aspectY",1);
	        	}else{
	        		if(!mCurrentPhotoFile.exists()){    //相机没有保存图片
	        			Util.toast(application, "没有找到图片");
	        			break;
	        		}
	        		Uri uri2 = Uri.fromFile(mCurrentPhotoFile);
	        		 intent = new Intent("com.android.camera.action.CROP");
	                 intent.setDataAndType(uri2, "image/*");
	                 intent.putExtra("aspectX",2);
                     intent.putExtra("aspectY",1);
	                 intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	                 intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "superspace.jpg")));
	        	}
	        	intent.putExtra("crop", "true");
            	startActivityForResult(intent, CAMERA_CROP_DATA);
            	Util.log("------------------------1");
	          break;
	      }
	    }
	  }
	/**
	 * Looks up the MediaStore DATA column for the URI. A URI with an empty authority is not
	 * queried and gives null, which the caller treats as a missing file.
	 */
	public String getPath(Uri uri) {
	  
	     String path = null;  
	  
	      if(!AbStrUtil.isEmpty(uri.getAuthority())){  
	         String[] projection = { MediaStore.Images.Media.DATA };  
	         Cursor cursor = managedQuery(uri, projection, null, null, null);  
	         int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	         cursor.moveToFirst();  
	         path = cursor.getString(column_index);  
	     }  
	  
	     return path;  
	  
	 }  
	
	
	/**
	 * 显示选择对话框
	 */
	public void showImgDialog(){
		// Gallery is the positive button and camera the neutral one. Both close the dialog after
		// starting the other activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择一种方式");	
		builder.setPositiveButton("画廊", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			pickFromGallery();
			dialog.cancel();
		}
		});
		builder.setNeutralButton("相机", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			doPickPhotoAction();
			dialog.cancel();
			}
		});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					dialog.dismiss();
				}
			});
		builder.show();
	}
	
	/**
	 * 从相册中取图片
	 */
	private void pickFromGallery(){
		// Limits the picker to image/jpeg entries in external images. The result arrives as
		// PHOTO_PICKED_WITH_DATA.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);	
		intent.setType("image/jpeg");
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}
	
	
	/**
	 * 检查存储卡后拍照
	 */
	private void doPickPhotoAction(){
		// 判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        // The camera writes straight to external storage, so it is started only when storage is
        // mounted.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
          doTakePhoto();
        }else{  
			Util.toast(context, "没有可用的存储卡");
		}
	}
	
	
	/**
	 * 启动相机
	 */
	protected void doTakePhoto() {
		// startActivityForResult throws when no activity handles ACTION_IMAGE_CAPTURE. The catch
		// turns that into a toast.
		try {
			// Launch camera to take photo, named by current time
			mFileName = System.currentTimeMillis() + ".jpg";
			// The file name is the current time in milliseconds plus ".jpg". EXTRA_OUTPUT makes
			// the camera write to this file instead of returning a thumbnail.
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);             
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
			
		} catch (Exception e) {
			Util.toast(context, "未找到系统相机程序");
		}
	}
	
	 
	/**
	 * 上传头像或背景图片
	 */
	private void sendFileImage(String imgPath,final int pictureKind){
		// The pictureKind parameter shadows the field, so the callback below uses the value
		// captured at call time.
		String sendFileImageUrl = "";
		AjaxParams ap=new AjaxParams();
		// Kind 1 posts the file as headPIC and kind 2 as backPIC, each to its own URL.
		// AjaxParams.put throws FileNotFoundException for a missing file, which ends the upload
		// with a toast.
		if(pictureKind==0){
			return;
		}else if(pictureKind==1){
			sendFileImageUrl =Url.changeHeadPICUrl;
			try {
				ap.put("headPIC", new File(imgPath));
				headPicPath = imgPath;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				Util.toast(context, "未在存储卡中找到这个文件");
				return;
			}
		}else if(pictureKind==2){
			sendFileImageUrl=Url.changeBackPICUrl;
			try {
				ap.put("backPIC", new File(imgPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Util.toast(context, "未在存储卡中找到这个文件");
				return;
			}
		}
		
		
		
		finalHttp.post(sendFileImageUrl, ap, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Util.log("上传头像  ##  "+t.toString());
				// This matches the exact text {"status":"1"}, so a reply with extra fields inside
				// the same object matches none of the branches.
				if(t.contains("{\"status\":\"1\"}")){
					Util.toast(context, "上传成功！！");
					Util.log("上传头像  ##  "+"设置更新的头像   finalBitmap "+t.toString());
					// Only the avatar is refreshed locally, from headPicPath. The background gets
					// no on-screen update here.
					if(pictureKind==1){
						modify_icon_img.setImageBitmap(BitmapFactory.decodeFile(headPicPath));
					}
				}else if(t.contains("{\"status\":\"0\"}")){
					//上传失败
					Util.toast(context, "上传头像失败");
				}else if(t.contains("{\"status\":\"5\"}")){
					//未登录
					Util.toast(context, "上传头像失败");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}

		});
	}

	/**
	 * 名字验证
	 */
	public static boolean checkName(Activity context,String name) {
		// Both tests must pass. The length limit of 10 repeats the regex quantifier, so "张三abc"
		// passes, while "hello world" fails on the space and on its 11 characters.
		boolean flag = false;
		if (name.length()<=10
				&& nameFormat(name)) {
			flag = true;
		} else {
			Util.toast(context, "昵称只能使用中文、英文、数字，10个字符”");
		}
		return flag;

	}

	/**
	 * Accepts CJK unified ideographs (U+4E00 to U+9FA5), ASCII letters, digits and underscore, 0
	 * to 10 of them. The regex therefore accepts an empty name, but sendNickname rejects empty
	 * text before this runs.
	 */
	public static boolean nameFormat(String name) {
		Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5A-Za-z0-9_]{0,10}$");
		return pattern.matcher(name).matches();
	}
	
	
	
/**
 * Downloads a bitmap from a URL in the background and shows it in the avatar view once done.
 */
public class IMGTask extends AsyncTask<Void, Integer, Bitmap>{
		
		private Bitmap bitmap;
		private String path;
		
	
	public IMGTask(String path){
		this.path = path;
	}

		


	@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				URL url = new URL(path);
				Util.log("-&&&&&&&&&&&&&&&-"+path);
				InputStream is = null;
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(6000);
				conn.connect();
				// HTTP 200 decodes the stream and 404 falls back to the bundled mrt drawable. Any
				// other code, or an exception, leaves the bitmap null.
				if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
					
					is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
				}else if(conn.getResponseCode()==HttpURLConnection.HTTP_NOT_FOUND){
					
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mrt);
				}
				
				
				if (is!=null) {
					is.close();
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the field, so it stays null when nothing was decoded.
			return bitmap;
		}


	@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			Util.log("异步任务完成并加载图片");
			Util.log("******************"+result);
			// Runs on the UI thread, so the view can be updated directly, with null if the
			// download produced nothing.
			modify_icon_img.setImageBitmap(result);
			
		}

		
		
	}


}

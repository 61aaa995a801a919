/*
 * Shares text, an image or a link through the system chooser as an ACTION_SEND intent, and the
 * stored shareType decides which. The nine-argument constructor shares at once without building
 * any popup content. The eight-argument constructor inflates a selection layout whose three
 * buttons first dismiss the popup registered through setSharePop and then run the share. For an
 * image, the file or mipmap is decoded, drawn onto a white canvas, written to share.png and passed
 * on as a file Uri. The static helpers convert bitmaps to bytes, files, Uris or sizes.
 */
package com.meltavio.sdk.library.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.SDCardUtil;
import com.shunshui.mqyy.mi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NativeSharePop extends PopupWindow
{
	private String TAG = NativeSharePop.class.getSimpleName();
	private Activity activity;
	private Button id_sdk_share_WX;
	private Button id_sdk_share_collection;
	private Button id_sdk_share_pengyouquan;
	private View view;
	/**
	 * 0 shares text, 1 an image and 2 a link; any other value makes shareWxByScene do nothing.
	 */
	private int shareType;
	private String title;
	private String description;
	private String webPageUrl;
	private String shareIconName;
	/**
	 * A non-empty path takes precedence over shareIconName, which names a mipmap resource looked
	 * up at runtime.
	 */
	private String shareIconPath;
	private SdkResultCallBack sdkResultCallBack;
	/**
	 * Stays null unless setSharePop is called, and then the button handlers leave the popup
	 * showing.
	 */
	private NativeSharePop sharePop;
	/**
	 * Fields are stored before the share runs because shareWxByScene reads them; only scenes 0 and
	 * 1 start a share, any other value just stores the fields, and no content view is set.
	 */
	public NativeSharePop(int shareScene,int shareType, Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack sdkResultCallBack) {
		this.activity=activity;
		this.shareType=shareType;
		this.title=title;
		this.description=description;
		this.webPageUrl=webPageUrl;
		this.shareIconName=shareIconName;
		this.shareIconPath=shareIconPath;
		this.sdkResultCallBack=sdkResultCallBack;
		if(shareScene == 0){
			shareWxByScene(shareScene);
		}else if(shareScene == 1){
			shareWxByScene(shareScene);
		}
	}

	public NativeSharePop(int shareType, Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack sdkResultCallBack) {
		this.activity = activity;
		this.shareType = shareType;
		this.title = title;
		this.description = description;
		this.webPageUrl = webPageUrl;
		this.shareIconName = shareIconName;
		this.shareIconPath = shareIconPath;
		this.sdkResultCallBack = sdkResultCallBack;
		// Layout and ids are resolved by name at runtime, so hand_share_select must define the
		// three button ids for the listeners below to attach.
		this.view = LayoutInflater.from(activity).inflate(AppUtil.getIdByName("hand_share_select", "layout", activity.getPackageName(), activity),null);
		this.id_sdk_share_WX = view.findViewById(AppUtil.getIdByName("id_sdk_share_WX", "id", activity.getPackageName(), activity));
		this.id_sdk_share_pengyouquan = view.findViewById(AppUtil.getIdByName("id_sdk_share_pengyouquan", "id", activity.getPackageName(), activity));

		this.id_sdk_share_collection = view.findViewById(AppUtil.getIdByName("id_sdk_share_collection", "id", activity.getPackageName(), activity));
		id_sdk_share_WX.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// Dismissing first closes the picker before the chooser opens.
				if(sharePop != null && sharePop.isShowing()){
					sharePop.dismiss();
				}
				shareWxByScene(0);
			}
		});

		id_sdk_share_pengyouquan.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(sharePop != null && sharePop.isShowing()){
					sharePop.dismiss();
				}
				shareWxByScene(1);
			}
		});
		id_sdk_share_collection.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				if(sharePop != null && sharePop.isShowing()){
					sharePop.dismiss();
				}
				shareWxByScene(2);
			}
		});

		// Outside touches and focus let a tap outside the full-screen window close it.
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(AppUtil.getIdByName("hand_share_pop_anim", "style", activity.getPackageName(), activity));
	}
	/**
	 * view is set only by the eight-argument constructor; after the nine-argument one it is null
	 * and this call throws NullPointerException.
	 */
	public View getMainID(){
		return view.findViewById(AppUtil.getIdByName("id_sdk_share_main_view","id",activity.getPackageName(),activity));
	}
	public void setSharePop(NativeSharePop pop){
		this.sharePop = pop;
	}
	private void shareWxByScene(int wxScene){
		if(shareType == 0)
		{    //分享文字
			// Both parts are required; for example title "A" with an empty description shows the
			// toast and returns without sharing.
			if(TextUtils.isEmpty(title) || TextUtils.isEmpty(description)){
				Toast.makeText(activity,"分享的标题或描述不能为空",Toast.LENGTH_LONG).show();
				return;
			}
			//创建分享的Intent
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			//添加分享内容
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
			shareIntent.putExtra(Intent.EXTRA_TITLE, "TITLE");
			// Title and description are joined by a newline, so "A" and "B" become "A\nB".
			shareIntent.putExtra(Intent.EXTRA_TEXT, title+"\n"+description);

			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
		}
		else if(shareType==1)
		{    //分享图片
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode with inJustDecodeBounds fills only options.outWidth and outHeight;
			// those sizes later set the white canvas.
			options.inJustDecodeBounds = true;
			Bitmap bmp;

			if(!TextUtils.isEmpty(shareIconPath)){
				File file = new File(shareIconPath);
				if(!file.exists()){
					LogUtil.i(TAG,"file:"+shareIconPath+"   not exists");
					Toast.makeText(activity,"获取不到分享指定路径下的图片",Toast.LENGTH_LONG).show();
					return;
				}else{
					BitmapFactory.decodeFile(shareIconPath, options);
					bmp = BitmapFactory.decodeFile(shareIconPath);
				}

			}else{
				// 获取要分享的图片
				if(TextUtils.isEmpty(shareIconName))
					shareIconName = "hand_icon_move";
				BitmapFactory.decodeResource(activity.getResources(), AppUtil.getIdByName(shareIconName,"mipmap",activity.getPackageName(),activity), options);
				bmp = BitmapFactory.decodeResource(activity.getResources(), AppUtil.getIdByName(shareIconName,"mipmap",activity.getPackageName(),activity));
			}
			// decodeFile or decodeResource returns null when the image cannot be decoded, which
			// ends the share here.
			if (bmp == null){
				LogUtil.i(TAG,"获取分享的图片有误，bitmap为null");
				Toast.makeText(activity,"获取分享图片的bitmap为空",Toast.LENGTH_LONG).show();
				return;
			}

			try {
				// 分享图片
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				// bmp is copied onto a white canvas, the copy is saved as share.png and recycled,
				// and the file Uri is shared; bmp itself is never recycled here.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(bitMap2File(drawableBitmapOnWhiteBg(activity,bmp,options))));
				shareIntent.setType("image/*");
				activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
			}catch(Exception e){
				// The toast is posted to the UI thread.
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run(){
						Toast.makeText(activity,"读取分享图片有误，请确认是否开启了读取SD的权限",Toast.LENGTH_LONG).show();
					}
				});
				AppUtil_OuterAccess.writeLog2File("获取分享图片文件的时候:"+e.getMessage(), 0);
				e.printStackTrace();
			}

		}
		else if(shareType==2)
		{    //分享链接
			// A link share needs only the URL; title and description are ignored.
			if(TextUtils.isEmpty(webPageUrl)){
				Toast.makeText(activity,"分享的链接为空",Toast.LENGTH_LONG).show();
				return;
			}
			//创建分享的Intent
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			//添加分享内容
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SUBJECT");
			shareIntent.putExtra(Intent.EXTRA_TITLE, "TITLE");
			shareIntent.putExtra(Intent.EXTRA_TEXT, webPageUrl);

			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
		}
	}


	/**
	 * PNG is lossless, so the quality value 100 has no effect. When needRecycle is set the source
	 * is freed after compressing, because the bytes are already in output.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try
		{
			output.close();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public Uri drawableToUri(){
		Resources r=activity.getResources();
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +"://"+ r.getResourcePackageName(R.mipmap.hand_icon_move) +"/"
				+r.getResourceTypeName(R.mipmap.hand_icon_move) + "/" + r.getResourceEntryName(R.mipmap.hand_icon_move) );
	}

	/**
	 * Writes the bitmap to share.png in the app's internal files directory and returns null on any
	 * exception.
	 */
	public static Uri bitmap2uri(Context context, Bitmap bitmap)
	{
		File path = new File(context.getFilesDir() + File.separator + "share.png");
		try
		{
			OutputStream os = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.flush();
			os.close();
			return Uri.fromFile(path);
		} catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * The canvas takes the decoded bounds, or 200x200 when options is null. The bitmap is drawn
	 * unscaled at the origin, so transparent pixels turn white and anything past the canvas is
	 * clipped: a 300x300 source on a 200x200 canvas keeps only its top-left 200x200.
	 */
	public static Bitmap drawableBitmapOnWhiteBg(Context context,Bitmap bitmap, final BitmapFactory.Options options) {
		Bitmap newBitmap = null;
		if(options != null)
			newBitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
		else
			newBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(context.getResources().getColor(android.R.color.white));
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return newBitmap;
	}

	/**
	 * Always 200x200, so larger sources are clipped as in the three-argument overload.
	 */
	public static Bitmap drawableBitmapOnWhiteBg(Context context,Bitmap bitmap) {
		Bitmap newBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(context.getResources().getColor(android.R.color.white));
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return newBitmap;
	}


	/**
	 * bitmap转换成File
	 * @param bitmap
	 * @return
	 */
	public File bitMap2File(Bitmap bitmap){
		// f is null when writing fails, as when no card leaves tPath empty and the root can't be
		// written, so the caller's Uri.fromFile throws and its catch shows the toast.
		FileOutputStream out = null;
		File f = null;
		try {
			String tPath="";
			// When the card check fails, tPath stays empty.
			if(SDCardUtil.isSDCardAvailable()){
				tPath= activity.getExternalFilesDir("").getAbsolutePath()+File.separator;
			}
			f = new File(tPath, "share.png");
			if(!f.getParentFile().exists()){
				f.mkdirs();
			}
			// Deleting an old copy gives a fresh file; the FileOutputStream below creates it in
			// either case.
			if(f.exists())
				f.delete();
			else
				f.createNewFile();
			out = new FileOutputStream(f);

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			// Recycling frees the pixels after the write, so callers must not draw the passed
			// bitmap again.
			bitmap.recycle();
		}catch (Exception e){
			AppUtil_OuterAccess.writeLog2File("保存分享的图片:"+e.getMessage(), 0);
			e.printStackTrace();
			f = null;
		}finally {
			if(out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return f;
	}

	/**
	 * Reads only the header and returns {width, height}; for an unreadable file BitmapFactory sets
	 * both to -1.
	 */
	public static int[] getImageWidthHeight(final String path)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return new int[]{options.outWidth, options.outHeight};
	}

}

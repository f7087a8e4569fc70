/*
 * Offers sharing of one link to Sina Weibo, WeChat chat, WeChat Moments, QQ and Qzone through
 * ShareSDK. initLayout starts the SDK and a SharePicThread, onSuccess builds the link and title
 * from the intent, and onFinish wires the buttons. The WeChat and QQ methods append their own path
 * suffix to shareUrl and attach the image at sharePicPath, while Weibo gets the bare link and
 * title. Share results only reach the log.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dratavik.hhmusic.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	
	public String shareUrl;
	public String shareTitle;
	public String shareType;
	
	/**
	 * 分享缩略图的地址。
	 */
	public static String sharePicPath;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_last_share);
		ShareSDK.initSDK(this);
		//创建分享图片。
		new SharePicThread(this).start();
	}
	
	/**
	 * The image is written only when no file exists at the chosen path; an existing file is reused
	 * as it is, whatever it holds. JPEG quality 100 is the highest setting.
	 */
	final void createSharePic() {
		try {
			String sharePicName = "share_pic.jpg";
			File sharePicFile = null;
			// SD卡不存在，创建的bm图片存储路径是内部存储
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
		            && Environment.getExternalStorageDirectory().exists()/*sd卡存在并且可读写*/) {
				// With external storage mounted the file goes under AppConfig.rootDir; otherwise
				// it goes to the app's internal files directory.
				sharePicPath = AppConfig.rootDir + "/" + sharePicName;
			} else {
				/** /data/data/packagename/files */
				sharePicPath = getApplication().getFilesDir().getAbsolutePath() + "/"
						+ sharePicName;
			}
			sharePicFile = new File(sharePicPath);
			if(!sharePicFile.exists()) {
				sharePicFile.createNewFile();
				Bitmap sharePic = BitmapFactory.decodeResource(getResources(), R.drawable.last_page_special_bg);
				FileOutputStream fos = new FileOutputStream(sharePicFile);
				sharePic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			sharePicPath = null;
		}
	}
	
	@Override
	public void onSuccess() {
		Intent intent = getIntent();
		shareType = intent.getStringExtra("shareType");
		// Type "1" builds the link from a fixed base plus the hid extra, and type "2" uses the url
		// extra as given. With any other or missing type, both fields stay null.
		if("1".equals(shareType)) {
			shareUrl = "http://app.example/Home/Active/musicLovePlay/id/" + intent.getStringExtra("hid");
			shareTitle = "示例App";
		} else if("2".equals(shareType)) {
			shareUrl = intent.getStringExtra("url");
			shareTitle = "示例App主题活动";
		}
	}

	@Override
	public void onFailure() {
		
	}

	@Override
	public void onFinish() {
		findViewById(R.id.als_sina_btn).setOnClickListener(this);
		findViewById(R.id.als_wechat_btn).setOnClickListener(this);
		findViewById(R.id.als_wechat_q_btn).setOnClickListener(this);
		findViewById(R.id.als_qq_btn).setOnClickListener(this);
		findViewById(R.id.als_qqzone_btn).setOnClickListener(this);
		findViewById(R.id.als_ren_q_btn).setOnClickListener(this);
		findViewById(R.id.als_exit_btn).setOnClickListener(this);
	}
	
	public void shareToSinaWeibo() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText(shareTitle);
		sp.setUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new ShareListener());
		weibo.share(sp);
	}
	
	public void shareToWechat() {
		// Each platform gets its own suffix on the same link; for example, shareUrl "X" becomes
		// "X/share/ShareTypeWeixiSession" here.
		String url = shareUrl + "/share/ShareTypeWeixiSession";
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = shareTitle;
		sp.text = "下一个原创音乐家就是你";
		sp.shareType = 5;
		sp.url = url;
		sp.imagePath = sharePicPath;
		Platform platform = ShareSDK.getPlatform(Wechat.NAME); 
		platform.setPlatformActionListener(new ShareListener());
		platform.share(sp);
	}
	
	public void shareToWechatMoments() {
		String url = shareUrl + "/share/ShareTypeWeixiTimeline";
		// Unlike shareToWechat, this looks up the platform with the activity as context and sets
		// the listener before building the params.
		Platform plat = ShareSDK.getPlatform(this, WechatMoments.NAME);
		plat.setPlatformActionListener(new ShareListener());
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = shareTitle;
		sp.text = "下一个原创音乐家就是你";
		sp.shareType = 5;
		sp.url = url;
		sp.imagePath = sharePicPath;
		plat.share(sp);
	}
	
	public void shareToQq() {
		String url = shareUrl + "/share/ShareTypeQQ";
		Platform plats = ShareSDK.getPlatform(this, QQ.NAME);
		plats.setPlatformActionListener(new ShareListener());
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.title = shareTitle;
		sp.text = "下一个原创音乐家就是你";
		// QQ and Qzone carry the link in titleUrl rather than url.
		sp.titleUrl = url;
		sp.imagePath = sharePicPath;
		plats.share(sp);
	}
	
	public void shareToQzone() {
		String url = shareUrl + "/share/ShareTypeQQSpace";
		Platform plat = ShareSDK.getPlatform(this, QZone.NAME);
		plat.setPlatformActionListener(new ShareListener());
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.title = shareTitle;
		sp.text = "下一个原创音乐家就是你";
		sp.titleUrl = url;
		sp.imagePath = sharePicPath;
		plat.share(sp);
	}

	@Override
	public void onClick(View v) {
		// als_ren_q_btn also gets this listener in onFinish but has no case here, so it falls to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.als_sina_btn:
			shareToSinaWeibo();
			break;
		case R.id.als_wechat_btn:
			shareToWechat();
			break;
		case R.id.als_wechat_q_btn:
			shareToWechatMoments();
			break;
		case R.id.als_qq_btn:
			shareToQq();
			break;
		case R.id.als_qqzone_btn:
			shareToQzone();
			break;
		case R.id.als_exit_btn:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Every callback only logs; share results never reach the UI or change the activity's state.
	 */
	public class ShareListener implements PlatformActionListener {
		@Override
		public void onError(Platform p, int i, Throwable throwable) {
			Log.v("tag", "onError");
		}
		@Override
		public void onComplete(Platform p, int i, HashMap<String, Object> hashMap) {
			Log.v("tag", "onComplete");
		}
		@Override
		public void onCancel(Platform p, int i) {
			Log.v("tag", "onCancel");
		}
	}

}

/*
 * Displays the page named by the "url" extra in a WebView and lets that page trigger native
 * actions by navigating to specially shaped URLs. BaseActivity.onCreate calls initLayout, which
 * stores the URL before initViews loads it. DetailWebViewClient reads the first two query values
 * from each navigation. Depending on how the URL ends, it sets the title text or opens another
 * screen, and returns true so the WebView does not load that URL. The share button forwards the
 * stored URL to ShareActivity.
 */
package com.dratavik.hhmusic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint("JavascriptInterface")
public class ActivityDetails extends BaseActivity implements OnClickListener{

    private ImageView backButton, shareButton;
    private TextView titleView;
    private String url;
    private WebView webView;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_details);
        // Must run before initViews, which passes this value to loadUrl; share also sends it on
        // later.
        url = getIntent().getStringExtra("url");
        initViews();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.activity_webview);
        backButton = (ImageView) findViewById(R.id.huodong_back_iv);
        titleView = (TextView) findViewById(R.id.huodong_title_tv);
        shareButton = (ImageView) findViewById(R.id.huodong_share_iv);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        // 启用JS
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ActivityDetailsChromeClient(this));
        webView.setWebViewClient(new DetailWebViewClient());
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JsBridge(), "hh");
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onFinish() {
    }

    public class DetailWebViewClient extends WebViewClient {
        private String firstValue, secondValue;
        // Parses commands passed in the URL's query parameters
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Decoding comes before splitting, so an encoded & or = inside a value also acts as a
            // separator. If the exception were raised, the undecoded url would be parsed instead.
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String end = url.substring(url.indexOf("?") + 1);
            String[] endArr = end.split("&");
            // Fewer than two parts means no command, and false lets the WebView load the URL
            // itself.
            if(endArr.length < 2){
                return false;
            }
            String[] first = endArr[0].split("=");
            String[] second = endArr[1].split("=");
            // A parameter with no value or no "=" counts as empty.
            firstValue = first.length > 1 ? first[1] : "";
            secondValue = second.length > 1 ? second[1] : "";
            if (url.endsWith("setTitle")) {//设置标题
                titleView.setText(firstValue);
                return true;
            }
            if(url.endsWith("joinActive")){
                // The type comes from the fourth part, and the third part is skipped. Example:
                // "?code=12&img=a.png&k=v&type=3&joinActive" gives type "3", so the three-level
                // screen opens with code "12" and imgurl "a.png".
                String[] third = endArr.length > 3 ? endArr[3].split("=") : new String[0];
                String type = third.length > 1 ? third[1] : "";
                if (!TextUtils.isEmpty(firstValue)& "2".equals(type)) {
                    Intent intent = new Intent(ActivityDetails.this, OptionalMusicItemTemplateActivity.class);
                    // firstValue must be a decimal integer here, since Integer.valueOf throws
                    // NumberFormatException otherwise.
                    intent.putExtra("fromWhat", Integer.valueOf(firstValue));
                    startActivity(intent);
                    return true;
                }else if(!TextUtils.isEmpty(firstValue) & !TextUtils.isEmpty(secondValue) & "3".equals(type)){
                    Intent intent = new Intent(ActivityDetails.this, OptionalMusicThreeLevelActivity.class);
                    intent.putExtra("code", firstValue);
                    intent.putExtra("imgurl", secondValue);
                    startActivity(intent);
                    return true;
                }else{
                    return false;
                }
            } else if (url.endsWith("play")) {
                // The URL is consumed even when no song id is present, and then nothing opens.
                if(!TextUtils.isEmpty(firstValue)){
                    Intent intent = new Intent(ActivityDetails.this, SongDetailActivity.class);
                    intent.putExtra("songId", firstValue);
                    startActivity(intent);
                }
                return true;
            }
            return false;
        }
    }

    public class JsBridge{
    }

    public void share(){
        Intent intent = new Intent(ActivityDetails.this, ShareActivity.class);
        // Concatenating with "" makes the extra a String even when url is null, in which case it
        // becomes "null".
        intent.putExtra("url", ""+url);
        intent.putExtra("shareType", "2");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huodong_back_iv:
                finish();
                break;
            case R.id.huodong_share_iv:
                share();
                break;
            default:
                break;
        }
    }

}

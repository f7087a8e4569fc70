/*
 * Collects the details of a finished recording (singer, title, summary, optional cover) and
 * publishes it. Credits and the lyric and accompaniment ids come from the launching intent. The
 * submit button validates the form, uploads done.aac from the record folder, and on success sends
 * everything to presenter.addSong. The "updata" reply opens LastPageActivity with the work's
 * details. Covers from the camera or gallery are shown at once and uploaded separately through
 * CoverUploadCallback.
 */
package com.dratavik.hhmusic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.bean.SongAddBean;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.BitmapUtil;
import com.dratavik.hhmusic.util.FileUploadTask;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.UploadCallback;
import com.dratavik.hhmusic.view.LoadingDialog;

import java.io.File;

/**
 * 录制完毕
 *
 */
public class RecordDoneActivity extends BaseActivity implements View.OnClickListener, UploadCallback {

    FileUploadTask uploader;
    private ApiClient presenter;
    LoadingDialog uploadDialog;
    String workName = "";// 作品名称
    String productCode = ""; // 作品编号
    String author = ""; // 作词
    String compose = "示例工作室"; // 作曲
    String singer = ""; // 演唱
    String summary = ""; // 作品简介
    String lrcId = ""; // 歌词id
    String accId = "";// 伴奏id
    String audioUrl = ""; // 作品链接
    /**
     * Sent with addSong; no method of this class assigns it, so it stays "" unless set from
     * outside.
     */
    String coverUrl = ""; // 封面路径

    TextView zuociTv; // 作词
    TextView zuquTv; // 作曲
    EditText singerEt; // 演唱
    EditText workNameEt; // 作品名称
    EditText introEt; // 作品简介
    Button cameraBtn;
    Button albumBtn;
    LinearLayout cameraLl;
    RelativeLayout photoRl;
    ImageView photoIv;
    MediaPlayer mediaPlayer;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_poster_setting);
        // Shown by uploadAudio and dismissed on an upload error or on any request reply.
        uploadDialog = new LoadingDialog(this, android.R.style.Theme_NoTitleBar,"努力上传中...");
        zuociTv = (TextView)findViewById(R.id.aps_zuoci_tv);
        zuquTv = (TextView)findViewById(R.id.aps_zuoqu_tv);
        singerEt = (EditText)findViewById(R.id.aps_singer_et);
        workNameEt = (EditText)findViewById(R.id.aps_zuopin_name_et);
        introEt = (EditText)findViewById(R.id.aps_intro_edit_et);
        cameraBtn = (Button)findViewById(R.id.aps_camera_btn);
        cameraBtn.setOnClickListener(this);
        albumBtn = (Button)findViewById(R.id.aps_album_btn);
        albumBtn.setOnClickListener(this);
        cameraLl = (LinearLayout)findViewById(R.id.aps_camera_ll);
        photoRl = (RelativeLayout)findViewById(R.id.aps_photo_rl);
        photoIv = (ImageView)findViewById(R.id.aps_photo_iv);
        photoIv.setOnClickListener(this);

        Intent intent = getIntent();
        // Assumes the extras are present. "compose" keeps the field default when the extra is absent.
        productCode = intent.getExtras().getString("pcode");
        author = intent.getExtras().getString("author");
        zuociTv.setText(""+author);
        compose = intent.getExtras().getString("compose", compose);
        lrcId = intent.getExtras().getString("lrcid");
        accId = intent.getExtras().getString("accid");
    }

    @Override
    public void onSuccess() {
        presenter = new ApiClient(this, this);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFinish() {
        findViewById(R.id.aps_camera_btn).setOnClickListener(this);
        findViewById(R.id.aps_album_btn).setOnClickListener(this);
        findViewById(R.id.aps_done_btn).setOnClickListener(this);
    }

    public void uploadAudio(){
        // Checked first so a second submit does not show the dialog again.
        if(!uploadDialog.isShowing()){
            uploadDialog.show();
        }
        // The path matches RecordActivity's doneAacPath. The task calls back into this activity,
        // so onUploadSuccess or onUploadError gets the result.
        uploader = new FileUploadTask(AppConfig.RECORD_DIR + "done.aac", "songs", this);
        uploader.start();
    }

    /**
     * 校验输入后上传作品
     */
    public void validateAndSubmit(){
        // Fields are checked in order: singer, title, summary. The first empty one stops with a
        // toast, so upload starts only when all three have text.
        singer = singerEt.getText().toString();
        if(TextUtils.isEmpty(singer)){
            showToast("请输入演唱歌手名字");
            return;
        }

        workName = workNameEt.getText().toString();
        if(TextUtils.isEmpty(workName)){
            showToast("请输入作品名称");
            return;
        }

        summary = introEt.getText().toString();
        if(TextUtils.isEmpty(summary)){
            showToast("请输入作品简介");
            return;
        }

        uploadAudio();
    }

    /**
     * 请求回调
     */
    @Override
    public void onSuccess(String action, Object obj) {
        super.onSuccess(action, obj);
        // The dialog closes for every reply, but only "updata" moves on; "ciqu" joins author and
        // compose into one credits line, and "hid" is the id the server returned.
        if(uploadDialog.isShowing()){
            uploadDialog.dismiss();
        }
        if("updata".equals(action)){
            SongAddBean info = (SongAddBean)obj;
            Intent intent = new Intent();
            intent.setClass(this, LastPageActivity.class);
            intent.putExtra("name", workName+"");
            intent.putExtra("singer", singer+"");
            intent.putExtra("ciqu", "作词："+author+"   作曲："+compose);
            intent.putExtra("summary", summary+"");
            intent.putExtra("hid", info.getId()+"");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aps_photo_iv:
                takePhoto();
                break;
            case R.id.aps_camera_btn:
                takePhoto();
                break;
            case R.id.aps_album_btn:
                pickPhoto();
                break;
            case R.id.aps_done_btn: // 确定保存
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadProgress(long uploaded, long total) {

    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadFinish() {

    }

    @Override
    public void onUploadError(String message) {
        // Both the generic loading view and the upload dialog are closed so the user can retry.
        showToast(message);
        dismissLoading();
        uploadDialog.dismiss();
    }

    @Override
    public void onUploadSuccess(String url) {
        dismissLoading();
        // Only the audio upload comes here (the cover's goes to CoverUploadCallback). It submits
        // the song with whatever coverUrl holds at that moment, so a cover upload that finishes
        // later is left out.
        audioUrl = url;
        presenter.addSong(workName, productCode, author, compose, singer, summary, lrcId, accId, audioUrl, coverUrl, "updata");
    }


    /**
     * 设置图片
     * @param path
     */
    public void showCover(String path){
        cameraLl.setVisibility(View.INVISIBLE);
        photoRl.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapUtil.loadBitmap(path);
        photoIv.setImageBitmap(bitmap);
    }


    /**
     * 拍摄照片
     */
    public void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 检查内存卡是否可用
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The camera writes the photo to this millisecond-stamped file; case 1 of
            // onActivityResult reads the path back from the static field, not from the result
            // intent.
            HHApplication.picturePath = AppConfig.PHOTO_DIR+System.currentTimeMillis()+".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(HHApplication.picturePath)));
            startActivityForResult(intent, 1);
        }else {
            Toast.makeText(RecordDoneActivity.this, "请检查内存卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选取图片
     */
    public void pickPhoto(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 0 marks a gallery pick and 1 a camera shot; onActivityResult switches on
        // these.
        startActivityForResult(intent, 0);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling, and super is still called at the end.
        if (resultCode == RESULT_OK) {
            String path = null;
            switch (requestCode) {
                case 0:
                    // 从相册选取
                     if(data != null){
                         Uri selectedImage = data.getData();
                         String[] filePathColumn = {MediaStore.Images.Media.DATA};
                         // Resolves the picked content Uri to a file path through the DATA column.
                         // No cursor, no such column or no row leaves path null.
                         Cursor cursor = this.managedQuery(selectedImage, filePathColumn, null, null, null);
                         int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                         if(columnIndex >= 0 && cursor.moveToFirst()){
                             path = cursor.getString(columnIndex);
                         }
                     }else{
                         showToast("未获取到图片");
                         break;
                     }
                    // A resolved path is shown as the cover and uploaded with the loading view up;
                    // CoverUploadCallback handles the result.
                    if(path != null){
                        showCover(path);
                        File pic = new File(path);
                        showLoading();
                        new FileUploadTask(pic, "cover", new CoverUploadCallback(this)).start();
                    }else{
                        showToast("未获取到图片");
                    }
                    break;
                case 1:
                    // 调用相机方式拍摄
                    path = HHApplication.picturePath;
                    // The camera path is used only if the file exists, since the shot may not have
                    // been written.
                    if(path != null && FileUtil.exists(path)){
                        showCover(path);
                        File pic = new File(path);
                        showLoading();
                        new FileUploadTask(pic, "cover", new CoverUploadCallback(this)).start();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
    }
}

/*
 * Shows and sends messages for the conversation named by the "userid" extra. BaseActivity.onCreate
 * drives setup: onSuccess creates the ApiClient, requests the thread tagged "requestMsgsBYIDS" and
 * builds the adapter, onFailure attaches it and sets the optional title, and onFinish wires the
 * listeners. A loaded thread replaces the shared list, while a successful send, tagged
 * "requestSendMsgs", triggers a fresh load. Three bottom views are toggled as one panel. Album or
 * camera pictures go to FileUploadTask, whose callbacks post tasks to uiHandler.
 */
package com.dratavik.hhmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.adapter.MessageAdapter;
import com.dratavik.hhmusic.bean.LeaveMsg;
import com.dratavik.hhmusic.emojicon.Emojicon;
import com.dratavik.hhmusic.emojicon.EmojiconGridFragment;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUploadTask;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.UploadCallback;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.view.ChatDragListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends BaseActivity implements OnClickListener,EmojiconGridFragment.OnEmojiconClickListener{

    ChatDragListView listView;
    EditText inputBox;
    private ImageView sendButton;
    /**
     * The adapter is built over this same list, so the list is changed in place and the adapter
     * notified, never replaced.
     */
    private List<LeaveMsg> messages = new ArrayList<LeaveMsg>();
    MessageAdapter adapter;
    ApiClient apiClient;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chat);
        listView = (ChatDragListView) findViewById(R.id.listview);
        inputBox = (EditText) findViewById(R.id.et_content);
        sendButton = (ImageView) findViewById(R.id.iv_chat_send);
    }

    @Override
    public void onSuccess() {
        apiClient = new ApiClient(this, this);
        apiClient.requestMessages(getIntent().getStringExtra("userid"), "requestMsgsBYIDS");
        adapter = new MessageAdapter(this, messages);
    }

    @Override
    public void onFailure() {
        listView.setAdapter(adapter);
        TextView titleView = (TextView) findViewById(R.id.titlebar_title_tv);
        if(getIntent().getStringExtra("title") != null){
            titleView.setText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    public void onFinish() {
        findViewById(R.id.titlebar_back_view).setOnClickListener(this);
        findViewById(R.id.iv_emojicon).setOnClickListener(this);
        findViewById(R.id.iv_picture).setOnClickListener(this);
        findViewById(R.id.iv_album).setOnClickListener(this);
        findViewById(R.id.iv_carmer).setOnClickListener(this);
        findViewById(R.id.et_content).setOnClickListener(this);
        findViewById(R.id.iv_chat_send).setOnClickListener(this);
        findViewById(R.id.listview).setOnTouchListener(new ChatListTouchListener(this));
        inputBox.setOnEditorActionListener(new SendEditorListener(this));
    }



    @Override
    public void onSuccess(String type, Object obj) {
        super.onSuccess(type, obj);
        if ("requestMsgsBYIDS".equals(type)) {
            // The received list is reversed in place before copying, so the display order is the
            // opposite of what arrives: [c, b, a] becomes [a, b, c]. A null result leaves the
            // current messages untouched.
            List<LeaveMsg> leaveMsgs = (List<LeaveMsg>)obj;
            if (leaveMsgs!=null) {
                messages.clear();
                Collections.reverse(leaveMsgs);
                messages.addAll(leaveMsgs);
                adapter.notifyDataSetChanged();
                // Passes the item count, one past the last index, to move the list to its last
                // item after the refresh.
                listView.setSelection(adapter.getCount());
            }
        }else if("requestSendMsgs".equals(type)){
            // A successful send is followed by a full reload of the thread, so the new message
            // appears only once that reload succeeds.
            apiClient.requestMessages(getIntent().getStringExtra("userid"), "requestMsgsBYIDS");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_view:
                finish();
                break;
            case R.id.et_content:
                // 点击文字输入框
                uiHandler.postDelayed(new ScrollToBottomTask(this), 1000);
                findViewById(R.id.view_bottom).setVisibility(View.GONE);
                findViewById(R.id.view_emojicons).setVisibility(View.GONE);
                findViewById(R.id.view_selectimage).setVisibility(View.GONE);
                showKeyboard();
                break;
            case R.id.iv_emojicon:
                // isShown is true only if the emoji view and all its ancestors are visible, so a
                // hidden view_bottom also counts as closed. Opening hides the keyboard and shows
                // the bottom area with emojis only; closing hides all three views.
                if (findViewById(R.id.view_emojicons).isShown()) {
                    findViewById(R.id.view_bottom).setVisibility(View.GONE);
                    findViewById(R.id.view_emojicons).setVisibility(View.GONE);
                    findViewById(R.id.view_selectimage).setVisibility(View.GONE);
                } else {
                    hideKeyboard();
                    findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_emojicons).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_selectimage).setVisibility(View.GONE);
                }
                break;
            case R.id.iv_picture:
                // Same toggle as the emoji button, with the image chooser in place of the emoji
                // grid, so at most one of the two is visible.
                if (findViewById(R.id.view_selectimage).isShown()) {
                    findViewById(R.id.view_bottom).setVisibility(View.GONE);
                    findViewById(R.id.view_emojicons).setVisibility(View.GONE);
                    findViewById(R.id.view_selectimage).setVisibility(View.GONE);
                } else {
                    hideKeyboard();
                    findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_emojicons).setVisibility(View.GONE);
                    findViewById(R.id.view_selectimage).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_chat_send:
                // The text is trimmed and the box cleared at once, before the send result arrives.
                // onStart shows the loading dialog for this tag.
                apiClient.sendMessage(getIntent().getStringExtra("userid"), inputBox.getText().toString().trim(), "2", "requestSendMsgs");
                inputBox.setText("");
                break;
            case R.id.iv_album:
                findViewById(R.id.view_bottom).setVisibility(View.GONE);
                findViewById(R.id.view_emojicons).setVisibility(View.GONE);
                findViewById(R.id.view_selectimage).setVisibility(View.GONE);
                Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                albumIntent.setType("image/*");
                // Request code 0 marks the album; onActivityResult reads its result through a
                // content query.
                startActivityForResult(albumIntent, 0);
                break;
            case R.id.iv_carmer:
                findViewById(R.id.view_bottom).setVisibility(View.GONE);
                findViewById(R.id.view_emojicons).setVisibility(View.GONE);
                findViewById(R.id.view_selectimage).setVisibility(View.GONE);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The output file is named from the current time: if currentTimeMillis returns
                // 123, the path is PHOTO_DIR + "123.jpg". It is kept in HHApplication.picturePath,
                // which onActivityResult case 1 reads back.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    HHApplication.picturePath = AppConfig.PHOTO_DIR+System.currentTimeMillis()+".jpg";
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(HHApplication.picturePath)));
                    startActivityForResult(cameraIntent, 1);
                } else {
                    Toast.makeText(this, "请检查内存卡", 1500).show();
                }
                break;
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(inputBox, InputMethodManager.SHOW_FORCED);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(inputBox.getWindowToken(), 0);
    }

    @Override
    public void onStart(String type, Object obj) {
        super.onStart(type, obj);
        if ("requestSendMsgs".equals(type)) {
            showLoading();
        }
    }

    @Override
    public void onFinish(String type, Object obj) {
        super.onFinish(type, obj);
        // Runs for every tag, not only sends; dismissLoading does nothing when no dialog is open.
        dismissLoading();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconGridFragment.input(inputBox, emojicon);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled pick or capture falls straight through
        // to super.
        if(resultCode == RESULT_OK){ //此处的 RESULT_OK 是系统自定义得一个常量
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // Asks the content provider for the DATA column to turn the picked URI
                        // into a file path.
                        Cursor cursor = managedQuery(data.getData(),
                                new String[] { MediaStore.Images.Media.DATA }, null,
                                null, null);
                        // A provider may answer the query with no cursor or no row.
                        if (cursor == null || cursor.getCount() == 0) {
                            showToast("未获取到图片");
                            break;
                        }
                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // The count check above guarantees that a first row exists here.
                        cursor.moveToFirst();
                        String path = cursor.getString(columnIndex);
                        // A provider may return no file path, and then no upload starts.
                        if (path != null) {
                            File file = new File(path);
                            new FileUploadTask(file, "head",new ImageUploadCallback()).start();
                        } else {
                            showToast("未获取到图片");
                        }
                    } else {
                        showToast("未获取到图片");
                    }
                    break;
                case 1:
                    // Reads the stored path rather than data, because the capture was told to
                    // write to that file. The existence check skips the upload when no file was
                    // written.
                    String sdcardPath = HHApplication.picturePath;

                    if (sdcardPath != null && FileUtil.exists(sdcardPath)) {
                        File file = new File(sdcardPath);
                        new FileUploadTask(file, "head",new ImageUploadCallback()).start();
                    }

                    break;
                default:
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bridges upload events to the UI by posting tasks to uiHandler instead of touching views from
     * the callback. Only the start, success and finish events post tasks.
     */
    class ImageUploadCallback implements UploadCallback {
        @Override
        public void onUploadStart() {
            uiHandler.post(new UploadStartTask(ChatActivity.this));
        }

        @Override
        public void onUploadSuccess(final String url) {
            uiHandler.post(new UploadSuccessTask(ChatActivity.this,url));
        }

        @Override
        public void onUploadError(final String status) {
        }

        @Override
        public void onUploadProgress(final long current, final long total) {

        }

        @Override
        public void onUploadFinish() {
            uiHandler.post(new UploadFinishTask(ChatActivity.this));
        }

    }

}

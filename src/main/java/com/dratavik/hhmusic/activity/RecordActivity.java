/*
 * Drives the recording screen, where an accompaniment and a lyrics file are loaded, the
 * accompaniment plays through a bound PlayService, and the user records over it with an AudioMixer
 * built on two temporary WAV paths. The prepare button moves through three phases kept in mixing,
 * recorded and state: start recording, stop recording, then save by converting to AAC. The headset
 * flag decides which of two conversion paths the save takes. Downloads, decoding and conversion
 * run on their own threads, and a Timer ticks every second while the accompaniment plays. Picks
 * made on other screens arrive through HHApplication.currentSongId on resume or through activity
 * results.
 */
package com.dratavik.hhmusic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.bean.AccompanimentThree;
import com.dratavik.hhmusic.bean.LyricsSecond;
import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.service.PlayService;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.util.AudioMixer;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.view.LoadingDialog;
import com.dratavik.hhmusic.view.DownloadProgressDialog;
import com.dratavik.hhmusic.view.TeachDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录制页面
 *
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, TeachDialog.TeachListener {

    // 耳机监听
    HeadsetPlugReceiver headsetReceiver;

    AudioManager audioManager;
    /**
     * Set from AudioManager in initLayout and kept current by HeadsetPlugReceiver; the save click
     * runs ConvertRunnable when true and converts tempWavPath2 directly when false.
     */
    boolean headsetPlugged;

    TextView headNameTv; // 头部名字
    TextView lrcTv; // 中部歌词
    TextView songInfoTv; // 歌曲名
    TextView lrcInfoTv; // 歌词名
    ImageButton prepareBtn; //录音按钮
    ImageButton changeSongBtn; // 换歌
    ImageButton changeLrcBtn; // 换歌词
    TextView freeChooseTv; // 自选歌曲
    TextView toneTv; // 调音台
    Button playAccBtn; // 试听伴奏
    SeekBar seekBar;
    TextView playTimeTv;
    // 伴奏文件地址
    String accPath;
    // 默认伴奏
    String defaultAccPath = AppConfig.RECORD_DIR + "acc001.wav";

    // 混音采样率
    int sampleRate = 44100;
    int channels = 2;

    private float volume = 0f; // 录制时的音量
    /**
     * Together with recorded this gives the record phase: neither set is idle, mixing is
     * recording, recorded is finished and ready to save.
     */
    private boolean mixing; // 正在录制标识
    private boolean recorded = false; // 是否录制完毕
    private AudioMixer mixer; // 混音器
    /**
     * tempWavPath and tempWavPath2 are handed to the AudioMixer; after recording, tempWavPath goes
     * to the sound console and tempWavPath2 is the file converted when no headset is plugged.
     */
    String tempWavPath = AppConfig.RECORD_DIR + "temp.wav"; // 以下为录制相关变量
    String tempWavPath2 = AppConfig.RECORD_DIR + "temp1.wav";
    String doneWavPath = AppConfig.RECORD_DIR + "done.wav";
    String doneAacPath = AppConfig.RECORD_DIR + "done.aac";
    PlayService playService;
    private ApiClient presenter;
    // 当前歌词
    LyricsSecond lyrics;
    // 当前伴奏
    AccompanimentThree accompaniment;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    MultiThreadDownloader downloader;
    Boolean ignored;
    DownloadProgressDialog progressDialog;
    Thread saveThread;
    LoadingDialog convertDialog;
    /**
     * Set to 2 by showRecordDone and resetRecording; at 2 the free-choose button re-records
     * instead of opening the song picker.
     */
    int state;
    /**
     * Runs PlayTimeTask once a second while the accompaniment plays; startTimer and stopTimer keep
     * at most one running.
     */
    Timer timer;
    TimerTask timerTask;


    // 注册耳机状态监听
    private void registerHeadsetReceiver(){
        // Registered once, on the first resume; onDestroy unregisters it.
        if(headsetReceiver != null){
            return;
        }
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.content.Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
    }

    private void unregisterHeadsetReceiver(){
        unregisterReceiver(this.headsetReceiver);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_record);
        Intent playServiceIntent = new Intent(this,PlayService.class);
        // playService stays null until RecordServiceConnection receives the binding; onDestroy
        // unbinds through this same connection object.
        bindService(playServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        convertDialog = new LoadingDialog(this, android.R.style.Theme_NoTitleBar,"别着急正处理呢...");
        headNameTv = (TextView)findViewById(R.id.topbackbar_headname_tv);
        lrcTv = (TextView)findViewById(R.id.record_lrc_tv);
        songInfoTv = (TextView)findViewById(R.id.record_info_song_tv);
        lrcInfoTv = (TextView)findViewById(R.id.record_info_lrc_tv);
        changeSongBtn = (ImageButton)findViewById(R.id.record_change_song_ib);
        changeSongBtn.setOnClickListener(this);
        changeLrcBtn = (ImageButton)findViewById(R.id.record_change_lrc_ib);
        changeLrcBtn.setOnClickListener(this);
        prepareBtn = (ImageButton)findViewById(R.id.record_prepare_ib);
        prepareBtn.setOnClickListener(this);
        freeChooseTv = (TextView)findViewById(R.id.record_free_choose_tv);
        freeChooseTv.setOnClickListener(this);
        toneTv = (TextView)findViewById(R.id.record_tone_tv);
        toneTv.setOnClickListener(this);
        playAccBtn = (Button)findViewById(R.id.play_acc_btn);
        playAccBtn.setOnClickListener(this);
        seekBar = (SeekBar)findViewById(R.id.record_seekbar);
        playTimeTv = (TextView)findViewById(R.id.record_palytime_tv);

        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // 耳机是否连接
        if(audioManager.isWiredHeadsetOn()){
            audioManager.setWiredHeadsetOn(true);
            headsetPlugged = true;
        }else{
            audioManager.setWiredHeadsetOn(false);
            headsetPlugged = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        registerHeadsetReceiver();

        // The teach dialog shows on every resume until onTeachFinished stores false; pending picks
        // load only after that callback, otherwise right away.
        boolean isShowed = PrefsUtil.getBoolean("isShowTeach",true);
        if(isShowed){
            new TeachDialog(this,android.R.style.Theme_NoTitleBar,this).show();
        }else{
            handlePendingAction();
        }
    }

    /**
     * 根据之前的选择载入伴奏和歌词
     */
    public void handlePendingAction(){
        HHApplication application = (HHApplication)getApplication();
        String currentSongId = application.currentSongId;
        // Codes: "1" and "2" request an accompaniment by that mood number and fetch new lyrics;
        // "3" uses both the accompaniment and lyrics stored on the application; "4" only the
        // lyrics; "5" the stored accompaniment with new lyrics. Any other non-empty value is just
        // cleared.
        if(!"".equals(currentSongId)){
            // 选择心情
            if("1".equals(currentSongId) || "2".equals(currentSongId) ){
                int id = Integer.parseInt(currentSongId);
                requestByMood(id);
                changeLrc();
            }else if("3".equals(currentSongId)){
                loadAccompaniment(application.accompaniment);
                loadLyrics(application.lyricsSecond);
            }else if("4".equals(currentSongId)){
                loadLyrics(application.lyricsSecond);
            }else if("5".equals(currentSongId)){
                loadAccompaniment(application.accompaniment);
                changeLrc();
            }

            // Cleared so the next resume does not load the same selection again.
            application.currentSongId = "";
        }
    }

    @Override
    public void onSuccess() {
        // presenter is only assigned here, and changeLrc, changeSong and requestByMood all call
        // through it.
        presenter = new ApiClient(this, this);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFinish() {
        findViewById(R.id.topbackbar_back_iv).setOnClickListener(this);
        findViewById(R.id.record_sv).setOnClickListener(this);
        findViewById(R.id.record_lrc_tv).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterHeadsetReceiver();

        // stopRecording does nothing unless mixing; stopPlayback then cancels the timer before the
        // service is unbound and the local player released.
        stopRecording();
        stopPlayback();
        unbindService(serviceConnection);
        mediaPlayer.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode, not requestCode. 3000 comes back from the lyrics
        // list with a LyricsSecond under "lrc"; a null extra keeps the current lyrics.
        if(resultCode == 1000){
            // The sound console's result becomes the accompaniment path; once it ends in ".wav",
            // accWavPath returns it instead of the default.
            accPath = data.getStringExtra("path");
        }else if(resultCode == 2000){
            String path = data.getStringExtra("path");
        }else if(resultCode == 3000){
            // 歌词列表页面返回
            LyricsSecond lrc = (LyricsSecond)data.getSerializableExtra("lrc");
            if(lrc != null){
                loadLyrics(lrc);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Built up front for the two lyrics-edit clicks; the tone branch replaces it with its own
        // intent.
        Intent intent = new Intent(RecordActivity.this,LyricsEditActivity.class);
        switch (v.getId()) {
            case R.id.topbackbar_back_iv:
                AppManager.getInstance().finishActivity(this);
                break;

            case R.id.record_sv:
                startActivityForResult(intent, 2000);
                break;

            case R.id.record_lrc_tv:
                startActivityForResult(intent, 2000);
                break;
            case R.id.record_change_song_ib: // 换歌曲
                changeSong();
                break;
            case R.id.record_change_lrc_ib: // 换歌词
                changeLrc();
                break;
            case R.id.record_free_choose_tv:
                if(state == 2){
                    // 重新录制
                    resetRecording();
                }else{
                    // 自选歌曲
                    navigateTo(OptionalMusicActivity.class);
                }
                break;
            case R.id.record_prepare_ib:
                // Trace: first click, recorded and mixing both false, restarts the accompaniment,
                // locks the preview button, drops the seek listener and starts mixing. Second
                // click, mixing true, stops mixing and sets recorded. Third click saves: message
                // 1004 if "creationChange" is set, otherwise it converts.
                if(recorded){
                    // 录制结束
                    if(PrefsUtil.getBoolean("creationChange", false)){
                        // 作品有改变
                        handler.sendEmptyMessage(1004);
                    }else{
                        if(headsetPlugged){
                            // 插入有线耳机
                            startConvert();
                        }else{
                            // 未插入有线耳机，直接转码
                            convertWavToAac(tempWavPath2, doneAacPath);
                        }
                    }
                }else{
                    // 未录制完毕
                    if(mixing){
                        // 停止录制
                        stopRecording();
                    }else{
                        // 开始录制
                        stopPlayback();
                        startPlayback();
                        playAccBtn.setClickable(false);
                        seekBar.setOnSeekBarChangeListener(null);
                        startRecording();
                    }

                }
                break;
            case R.id.record_tone_tv:
                // 调音台
                intent = new Intent(RecordActivity.this,SoundConsoleActivity.class);
                // After recording, the console gets the voice WAV and the accompaniment WAV under
                // type "2" with request 2000; before, it gets only the accompaniment path under
                // type "1" with request 1000.
                if(recorded){
                    intent.putExtra("type", "2");
                    intent.putExtra("pathbefore", tempWavPath);
                    intent.putExtra("accpath", accWavPath());
                    startActivityForResult(intent, 2000);
                }else{
                    intent.putExtra("type", "1");
                    intent.putExtra("pathbefore", accPath);
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.play_acc_btn:
                // The selected state tracks whether the preview is playing; the seek listener is
                // attached only when a preview starts.
                if(playAccBtn.isSelected()){
                    playAccBtn.setSelected(false);
                    stopPlayback();
                }else{
                    startPlayback();
                    seekBar.setOnSeekBarChangeListener(new AccSeekBarListener(this));
                    playAccBtn.setSelected(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 换歌词
     */
    public void changeLrc() {
        // The reply comes back through onSuccess(action, obj) under "changeLrc", which passes it
        // to loadLyrics.
        presenter.requestLyrics("changeLrc");
    }

    /**
     * 加载歌词
     * @param lrc
     */
    public void loadLyrics(LyricsSecond lrc) {
        lyrics = lrc;
        lrcInfoTv.setText(lrc.getName()+"");
        headNameTv.setText(lrc.getName()+"");
        // Lyrics are cached as "<id>.txt" in DOWNLOAD_DIR. A missing file is downloaded under that
        // name; an existing one is announced to the handler as message 1003 with the file name as
        // obj.
        if (!FileUtil.exists(AppConfig.DOWNLOAD_DIR+lrc.getId()+".txt")) {
            // 文件不存在
            String url = urlEncode(lrc.getUrl());
            downloadFile(url, new File(AppConfig.DOWNLOAD_DIR), lrc.getId()+".txt");
        }else{
            Log.v("tag", "Exists lrc:"+lrc.getName());
            // 文件存在，通知界面载入歌词
            Message msg = new Message();
            msg.obj = lrc.getId()+".txt";
            msg.what = 1003;
            handler.sendMessage(msg);
        }
    }

    /**
     * 换伴奏
     */
    public void changeSong() {
        presenter.requestAccompaniment("", 1, "changeSong");
    }

    /**
     *  根据心情选择伴奏
     * @param mood
     */
    public void requestByMood(int mood){
          presenter.requestMoodAccompaniment(mood+"", "xinqing");
    }

    public void loadAccompaniment(AccompanimentThree acc) {
        accompaniment = acc;
        String name = acc.getName();
        // accPath points at the cached MP3 even while it is still downloading; a cached file is
        // decoded right away.
        accPath = AppConfig.DOWNLOAD_DIR+acc.getId()+".mp3";
        Log.v("tag","accname:"+name);
        songInfoTv.setText(name+"");
        if (!FileUtil.exists(AppConfig.DOWNLOAD_DIR+acc.getId()+".mp3")) {
            // 文件不存在
            String url = urlEncode(acc.getUrl());
            downloadFile(url, new File(AppConfig.DOWNLOAD_DIR), acc.getId()+".mp3");
        }else{
            Log.v("tag", "Exists acc:"+name);
            // 文件存在
            startAccDecodeThread();
        }
    }

    /** The WAV of the accompaniment that plays: the console's processed one, or the decoded MP3. */
    String accWavPath() {
        // Example: accPath ".../12.mp3" or null gives acc001.wav in RECORD_DIR; a console result
        // ending in ".wav" is returned unchanged.
        return accPath != null && accPath.endsWith(".wav") ? accPath : defaultAccPath;
    }

    /**
     * 开启伴奏解码线程
     */
    public void startAccDecodeThread(){
        new Thread(new AccDecodeRunnable(this)).start();
    }

    /**
     * 开始转码
     */
    public void startConvert(){
        // The dialog is shown on the UI thread before the worker starts, which receives the whole
        // activity.
        convertDialog.show();
        new Thread(new ConvertRunnable(this)).start();
    }

    /**
     * 转码
     * @param wavFilePath
     */
    public void convertWavToAac(String wavFilePath,String aacOutFile){
        Log.v("tag", "wavFilePath"+wavFilePath+"\naacoutFile:"+aacOutFile);
        File wavFile = new File(wavFilePath);
        // Conversion starts only when the WAV exists; otherwise the user sees a toast and nothing
        // runs.
        if(wavFile.exists()){
            convertDialog.show();
            new AacConvertThread(this, wavFilePath, aacOutFile).start();
        }else{
            Toast.makeText(RecordActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    // 界面消息处理
    Handler handler = new RecordHandler(this);

    @Override
    public void onSuccess(String action, Object obj) {
        // The action strings match the ones passed by changeSong, changeLrc and requestByMood;
        // mood and song replies both load an accompaniment.
        if("changeSong".equals(action)){
            loadAccompaniment((AccompanimentThree)obj);
        }else if("changeLrc".equals(action)){
            loadLyrics((LyricsSecond)obj);
        }else if("xinqing".equals(action)){
            loadAccompaniment((AccompanimentThree)obj);
        }
    }

    /**
     * 对URL进行编码，保留其中的":"和"/"
     * @param str
     * @return
     */
    public String urlEncode(String str){
        String url = "";
        try {
            url = URLEncoder.encode(str, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
    /**
     * 使用普通下载器下载文件
     *
     * @param fileUrl 文件下载所对应的URL
     * @param saveDir 保存下载内容的文件夹
     * @param saveFilename 下载保存后的文件名字
     */
    protected void downloadFile(String fileUrl, File saveDir, String saveFilename) {
        // The progress dialog is only replaced for MP3 downloads; lyrics downloads keep the
        // current one. saveThread holds only the latest download.
        if(saveFilename.endsWith("mp3")){
            progressDialog = new DownloadProgressDialog(RecordActivity.this,R.style.MyDialog);
        }
        saveThread = new Thread(new AccDownloadRunnable(this, fileUrl, saveDir, saveFilename));
        saveThread.start();
    }

    /**
     *  重新录制
     */
    public void resetRecording(){
        // stopRecording clears mixing and sets recorded, so the startRecording that follows builds
        // a new mixer; the flags are then set back to the recording phase.
        stopRecording();
        startRecording();
        state = 2;
        mixing = true;
        recorded = false;
        toneTv.setClickable(false);
    }

    /**
     * 切换为录制中的界面状态
     */
    public void showRecordDone(){
        prepareBtn.setBackgroundResource(R.drawable.record_done_ib);
        state = 2;

        // The free-choose button turns into a restart button, and state 2 routes its clicks to
        // resetRecording.
        Drawable drawable= getResources().getDrawable(R.drawable.record_restart);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        freeChooseTv.setCompoundDrawables(null, drawable, null, null);
        freeChooseTv.setText("重录");
        changeSongBtn.setClickable(false);
        changeLrcBtn.setClickable(false);
        toneTv.setClickable(false);
    }

    /**
     *  修改录制按钮状态为保存
     */
    public void showSaveState(){
        prepareBtn.setBackgroundResource(R.drawable.record_save_ib);
        toneTv.setClickable(true);
    }
    /**
     * 开始录制
     */
    public void startRecording(){
        // Each new take clears "creationChange", so a save click converts unless the flag is set
        // again after this.
        PrefsUtil.putBoolean("creationChange", false);
        // A mixer is created only when none is running, but playback restarts in either case; a
        // playback failure only shows a toast.
        if (!mixing) {
            showRecordDone();
            mixer = new AudioMixer(tempWavPath, tempWavPath2, handler);
            mixer.prepare();
            mixer.startMixing();
            mixing = true;
        }

        try {
            startPlayback();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("播放伴奏文件失败");
        }
    }

    /**
     * 结束录制
     */
    public void stopRecording(){
        // Does nothing when no take is running, so onDestroy and resetRecording can call it
        // without checking.
        if (mixing) {
            showSaveState();
            stopPlayback();
            mixer.stopMixing();
            mixing = false;
            recorded = true;
        }
    }

    public void startPlayback(){
        playService.setSongUrl(accPath);
        // The completion listener is set again on each start because the service's player is
        // shared with other users.
        playService.getMediaPlayer().setOnCompletionListener(new AccCompletionListener(this));
        playService.start();
        startTimer();
    }

    public void stopPlayback(){
        stopTimer();
        if (playService != null ) {
            playService.stop();
        }
    }

    public void startTimer(){
        // Cancels any previous timer first, then runs the task immediately and every 1000 ms on a
        // daemon timer thread.
        stopTimer();
        timer = new Timer(true);
        timerTask = new PlayTimeTask(this);
        timer.schedule(timerTask, 0,1000);
    }

    public void stopTimer(){
        // Nulling both makes repeated calls do nothing.
        if(timer != null){
            timer.cancel();
            timer= null;
        }
        if(timerTask != null ){
            timerTask.cancel();
            timerTask = null;
        }
    }

    public ServiceConnection serviceConnection = new RecordServiceConnection(this);

    /**
     * 耳机监听
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.hasExtra("state")) {
                    // A "state" of 0 means unplugged and 1 means plugged; other values leave the
                    // flag as it was, though it is still saved to "headsetPlug".
                    if (intent.getIntExtra("state", 0) == 0) {
                        audioManager.setWiredHeadsetOn(false);
                        headsetPlugged = false;
                    }  else if (intent.getIntExtra("state", 0) == 1) {
                        audioManager.setWiredHeadsetOn(true);
                        headsetPlugged = true;
                    }
                    PrefsUtil.putBoolean("headsetPlug", headsetPlugged);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTeachFinished() {
        // Stored as false so later resumes skip the dialog and load pending picks directly.
        PrefsUtil.putBoolean("isShowTeach", false);
        handlePendingAction();
    }
}

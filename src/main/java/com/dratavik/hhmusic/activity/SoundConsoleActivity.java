/*
 * Sound console screen that adjusts either an accompaniment (type 1) or a recorded work (type 2)
 * and then returns a file path to the caller. The type extra decides which seekbars stay enabled.
 * The play button maps the seekbar positions to a tempo or to two volume factors. It then hands
 * the heavy work to a background thread (SpeedChangeTask, MixAudioTask or ProcessFileThread) while
 * processDialog is shown. Playback goes through the bound PlayService with a one-second progress
 * timer, and the done button returns a path with result code 1000 or 2000.
 */
package com.dratavik.hhmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.hhmusic.adapter.ConsoleAdapter;
import com.dratavik.hhmusic.bean.ConsoleBean;
import com.dratavik.hhmusic.service.PlayService;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.AppManager;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.view.LoadingDialog;
import com.dratavik.hhmusic.view.VerticalSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SoundConsoleActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, VerticalSeekBar.OnSeekBarTouchListener {
    /**
     * The six preset entries shown in gridView, built once by setupConsoleList.
     */
    private List<ConsoleBean> consoleBeans;
    private ConsoleAdapter consoleAdapter;
    private GridView gridView;
    TextView playTextView;
    VerticalSeekBar accompanySeekBar;
    VerticalSeekBar voiceSeekBar;
    VerticalSeekBar toneSeekBar;
    VerticalSeekBar speedSeekBar;
    SeekBar bottomSeekBar;
    TextView bottomTimeView;
    // 处理后的伴奏
    String processedAccPath = AppConfig.baseDir + "accPathAfter.wav";
    /**
     * Returned unchanged as the done result for type 2; nothing in this class assigns it.
     */
    String processedRecordPath = AppConfig.baseDir + "recordPathAfter.wav";
    // 传值
    String type;

    // 变速变调得伴奏
    Boolean playStarted;
    String accompanyPath;
    String workPath;
    /**
     * Defaults to acc001.wav under AppConfig.baseDir. For type 2, onSuccess replaces it with the
     * accpath extra, which is null when that extra is absent.
     */
    String accTempPath = AppConfig.baseDir + "acc001.wav";;
    // 等待框
    LoadingDialog processDialog;
    /**
     * 播放服务
     */
    PlayService playService;
    /**
     * The same instance is passed to both bindService and unbindService, which Android needs in
     * order to release the binding.
     */
    public ServiceConnection serviceConnection = new ConsoleServiceConnection(this);

    /**
     * 播放状态
     */
    boolean isPlaying;
    /**
     * 进度刷新Timer
     */
    Timer progressTimer;
    /**
     * 进度刷新Task
     */
    TimerTask progressTask;
    /**
     * 预先生成文件名称
     */
    String tempPath = AppConfig.baseDir + "temp.wav";
    /**
     * Fixed work files under AppConfig.baseDir. When the headset flag is off, processMix hands
     * tempPath1 and doneAacPath to processFile.
     */
    String tempPath1 = AppConfig.baseDir + "temp1.wav";
    String donePath = AppConfig.baseDir + "done.wav";
    String doneAacPath = AppConfig.baseDir + "done.aac";

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sound_console);

        // Created here so that it exists before any processing method shows it.
        processDialog = new LoadingDialog(this,
                android.R.style.Theme_Black_NoTitleBar, "正在努力处理...");
        // 绑定播放服务
        Intent playServiceIntent = new Intent(this, PlayService.class);
        // Binding completes later through the connection callback, so code that runs before that
        // callback cannot use playService.
        bindService(playServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        gridView = (GridView) findViewById(R.id.console_gridview);
        playTextView = (TextView) findViewById(R.id.console_play_tv);
        playTextView.setOnClickListener(this);

        accompanySeekBar = (VerticalSeekBar) findViewById(R.id.console_accompany_seekbar);
        voiceSeekBar = (VerticalSeekBar) findViewById(R.id.console_voice_seekbar);
        toneSeekBar = (VerticalSeekBar) findViewById(R.id.console_tone_seekbar);
        speedSeekBar = (VerticalSeekBar) findViewById(R.id.console_speed_seekbar);

        bottomSeekBar = (SeekBar) findViewById(R.id.console_bottom_seekbar);
        bottomTimeView = (TextView) findViewById(R.id.console_bottom_time_tv);

        // 初始化控制台列表数据
        setupConsoleList();
    }

    @Override
    public void onSuccess() {
        // Only types 1 and 2 configure anything. Any other value leaves every seekbar enabled and
        // the grid without a click listener, and the play button then only toggles its own state.
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) { // 伴奏
            accompanyPath = getIntent().getStringExtra("pathbefore"); // 处理前路径
            // Type 1 changes only tone and speed, so both volume bars are disabled; type 2 does
            // the reverse.
            accompanySeekBar.setEnabled(false);
            voiceSeekBar.setEnabled(false);
        } else if ("2".equals(type)) { // 作品
            // Preset selection is wired up only for works.
            gridView.setOnItemClickListener(this);
            toneSeekBar.setEnabled(false);
            speedSeekBar.setEnabled(false);

            workPath = getIntent().getStringExtra("pathbefore"); // 处理前路径
            accTempPath = getIntent().getStringExtra("accpath"); // the accompaniment sung to
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onFinish() {
        // This one object listens to the done button and to all four seekbars.
        findViewById(R.id.console_done_tv).setOnClickListener(this);
        // 滚动条改变
        accompanySeekBar.setOnSeekBarChangeListener(this);
        voiceSeekBar.setOnSeekBarChangeListener(this);
        toneSeekBar.setOnSeekBarChangeListener(this);
        speedSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止播放
        stopPlayback();
        // By this point the timer is cancelled and the player paused, and the binding is released
        // with the same serviceConnection it was made with.
        unbindService(serviceConnection);
    }

    /**
     * 处理伴奏
     */
    public void processAccompany() {

        int toneValue = toneSeekBar.getProgress();
        int speedValue = speedSeekBar.getProgress();
        Log.v("tag", "tone:" + toneValue + " speed:" + speedValue);

        // 设置伴奏的速度，音调，播放前处理
        String tempo = "1";

        if (speedValue <= 45 && speedValue >= 55) { // 无变化
            handler.sendEmptyMessage(1004);

            processedAccPath = accTempPath;

        } else {
            // Speed is mapped in bands: above 75 gives tempo 2, 56 to 75 gives 1.5, 26 to 45 gives
            // 0.8, and below 25 gives 0.5. Values 25 and 46 to 55 match no band and keep 1. A
            // progress of 60, for example, reaches processSpeed as 1.5, and toneValue is only
            // logged.
            if (speedValue > 75) {
                tempo = "2";
            } else if (speedValue > 55 && speedValue <= 75) {
                tempo = "1.5";
            } else if (speedValue > 25 && speedValue <= 45) {
                tempo = "0.8";
            } else if (speedValue < 25) {
                tempo = "0.5";
            }
            // 处理速度
            processSpeed(tempo);
        }
    }

    /**
     * 变速处理
     */
    public void processSpeed(String tempo) {
        // The dialog is shown on the calling thread before the worker starts, and SpeedChangeTask
        // receives the tempo string unchanged.
        processDialog.show();
        new Thread(new SpeedChangeTask(this, tempo)).start();
    }

    /**
     * 处理作品
     */
    public void processMix() {
        // 以下声音计算
        PrefsUtil.putBoolean("creationChange", true);

        // The creationChange flag has already been written as true by the time either bar is read.
        int accompanyValue = accompanySeekBar.getProgress();
        int voiceValue = voiceSeekBar.getProgress();
        Log.v("tag", "acc_voice" + accompanyValue + " voice:" + voiceValue);
        // 设置声音比例
        float accompany = 1f;
        float voice = 1f;

        // Both bars use the same bands: above 75 gives 2, 56 to 75 gives 1.5, 26 to 45 gives 0.5,
        // below 25 gives 0.01, and 25 or 46 to 55 leave 1. So accompaniment at 80 and voice at 30
        // reach mixAudio as 2 and 0.5.
        if (accompanyValue <= 45 && accompanyValue >= 55) {
            accompany = 1f;
        } else if (accompanyValue > 75) {
            accompany = 2f;
        } else if (accompanyValue > 55 && accompanyValue <= 75) {
            accompany = 1.5f;
        } else if (accompanyValue > 25 && accompanyValue <= 45) {
            accompany = 0.5f;
        } else if (accompanyValue < 25) {
            accompany = 0.01f;
        }

        if (voiceValue <= 45 && voiceValue >= 55) {
            voice = 1f;
        } else if (voiceValue > 75) {
            voice = 2f;
        } else if (voiceValue > 55 && voiceValue <= 75) {
            voice = 1.5f;
        } else if (voiceValue > 25 && voiceValue <= 45) {
            voice = 0.5f;
        } else if (voiceValue < 25) {
            voice = 0.01f;
        }

        // 判断是否插入耳机
        if (PrefsUtil.getBoolean("headsetPlug", false)) {
            // 设置伴奏路径，作品路径，比例
            mixAudio(accompany, voice);
        } else {
            // Without the headsetPlug flag, the computed volumes go unused: the fixed file
            // tempPath1 is processed into doneAacPath instead.
            processFile(tempPath1, doneAacPath);
        }
    }

    /**
     * 混音文件
     */
    public void mixAudio(float accompany, float voice) {
        processDialog.show();
        // MixAudioTask receives both factors exactly as computed, after the dialog is already
        // showing.
        new Thread(new MixAudioTask(this, accompany, voice)).start();
    }

    public void processFile(String path, String donePath) {
        // A missing input file only shows a toast, so no thread starts and the dialog stays
        // hidden.
        if (new File(path).exists()) {
            // 处理
            processDialog.show();
            new ProcessFileThread(this, path, donePath).start();
        } else {
            Toast.makeText(SoundConsoleActivity.this, "文件不存在", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * As a field initializer it is built with the activity, so it exists before initLayout and
     * before any worker thread starts.
     */
    Handler handler = new SoundConsoleHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.console_play_tv:
                // The flag flips first, so the first tap means play: type 1 starts the speed
                // change and type 2 the mix, and the button's selected state follows the flag.
                // onClick never calls playPath itself.
                isPlaying = !isPlaying;
                if (isPlaying) { // 准备播放
                    if ("1".equals(type)) { // 伴奏
                        Log.v("tag", "处理伴奏并且播放");
                        processAccompany();

                    } else if ("2".equals(type)) { // 作品
                        Log.v("tag", "处理作品并且播放");
                        processMix();
                    }
                    playTextView.setSelected(isPlaying);
                } else { // 暂停播放
                    Log.v("tag", "暂停播放");
                    playService.pause();
                    playTextView.setSelected(isPlaying);
                }

                break;
            case R.id.console_done_tv: // 完成
                // The launching Intent is reused as the result, with "path" set to
                // processedAccPath for type "1" (once this visit made it) or processedRecordPath
                // for type "2". Any other type returns it with no path.
                Intent intent = getIntent();
                if ("1".equals(type)) { // 伴奏
                    // 变速变调处理后的文件路径, or the accompaniment as it came when nothing was made
                    intent.putExtra("path", Boolean.TRUE.equals(playStarted) ? processedAccPath : accompanyPath);
                } else if ("2".equals(type)) { // 作品
                    intent.putExtra("path", processedRecordPath); // 混音处理后的文件路径
                }
                // Type 1 yields result code 1000; every other type, including unknown ones, yields
                // 2000.
                setResult("1".equals(type) ? 1000 : 2000, intent);
                AppManager.getInstance().finishCurrentActivity();
                break;

            default:
                break;
        }
    }

    /*
     * 以下是控制台相关
     */
    private void setupConsoleList() {
        // The list is built only on the first call, and later calls just refresh the grid. Entry 0
        // is marked selected so the first preset starts out chosen.
        if (consoleAdapter == null) {
            consoleBeans = new ArrayList<ConsoleBean>();
            consoleBeans.add(new ConsoleBean(getResources().getString(
                    R.string.console_original), getResources().getDrawable(
                    R.drawable.console_original)));
            consoleBeans.add(new ConsoleBean(getResources().getString(
                    R.string.console_bathroom), getResources().getDrawable(
                    R.drawable.console_bathroom)));
            consoleBeans.add(new ConsoleBean(getResources().getString(
                    R.string.console_recording_room), getResources()
                    .getDrawable(R.drawable.console_recording_room)));
            consoleBeans.add(new ConsoleBean(getResources().getString(
                    R.string.console_empty_house), getResources().getDrawable(
                    R.drawable.console_empty_house)));
            consoleBeans.add(new ConsoleBean(getResources().getString(
                    R.string.console_bedroom), getResources().getDrawable(
                    R.drawable.console_bedroom)));
            consoleBeans.add(new ConsoleBean(getResources().getString(
                    R.string.console_corridor), getResources().getDrawable(
                    R.drawable.console_corridor)));

            consoleBeans.get(0).setSelected(true);// 默认选中第一个
            consoleAdapter = new ConsoleAdapter(this, consoleBeans);
            gridView.setAdapter(consoleAdapter);
        } else {
            consoleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the adapter's selectedPosition changes before the grid is redrawn; the beans' own
        // selected flags are left as they were.
        if (consoleBeans != null) {
            consoleAdapter.selectedPosition = position;
            consoleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
        // Only logs the final position; the processing reads the seekbars again when play is
        // pressed.
        Log.v("tag", "progress:" + verticalSeekBar.getProgress());
    }

    /**
     * 播放音频
     *
     * @param path
     */
    public void playPath(String path) {
        // The console rewrites the same file, so the player is stopped to load it again.
        playService.stop();
        playService.setSongUrl(path);
        // The completion listener is set on the player before start() so the end of the track is
        // caught. The progress timer starts after play.
        playService.getMediaPlayer().setOnCompletionListener(new ConsolePlayCompletionListener(this));
        // 调用播放方法，播放音乐
        playService.start();
        // 启动进度刷新
        startProgressTimer();
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Progress updates stop first; the pause is skipped while playService is null, since
        // onDestroy can run before the service connects.
        cancelProgressTimer();
        if (playService!=null){
            playService.pause();
        }
    }

    /**
     * 开始进度刷新计时器
     */
    public void startProgressTimer() {
        // Daemon timer, so it does not keep the process alive. It ticks immediately and then every
        // 1000 ms. The previous timer, if any, is cancelled first.
        cancelProgressTimer();
        progressTimer = new Timer(true);
        progressTask = new ConsoleProgressTimerTask(this);
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * 结束计时器
     */
    public void cancelProgressTimer() {
        // Both references are cleared, so a repeated call, or a call with nothing scheduled, does
        // nothing, and startProgressTimer can call this without checking. A cancelled Timer cannot
        // be reused, which is why a new one is created each time.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }
}

/*
 * Runs the main screen of a mosquito repeller with two effects: a looping audio clip played
 * through MediaPlayer, and a background that flashes between white and red on a Handler timer. The
 * stored preference "drive_type" picks which effect the on/off button drives: "0" both, "1" sound
 * only, any other value light only. The three band buttons set both the audio clip and the flash
 * interval. The flag star records whether the device is running and is read by the band listener,
 * onResume and the timed-close message. onResume restarts the active effects and arms a one-shot
 * close from StaticData.closeTime, and onDestroy tears everything down.
 */
package com.solrano.mosquitoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.config.BaseGlobal;
import com.app.common.utils.UPreference;
import com.solrano.mosquitoes.task.CheckUpdateTask;
import com.solrano.mosquitoes.task.GeTAdsDifferentFrom;
import com.solrano.mosquitoes.util.StaticData;
import com.solrano.mosquitoes.view.MyDialog;
import com.solrano.mosquitoes.view.MyMenu;

public class DriveMosquitoesActivity extends Activity {
	
	// 主窗体组件
	private Button starBtn = null;		// 开关
	private TextView btn1 = null;		// 按钮1
	private TextView btn2 = null;		// 按钮2
	private TextView btn3 = null;		// 按钮3
	private ImageView title = null;		// 标题图片
	private LinearLayout mainLl = null;	// 主窗体布局
	private LinearLayout adsLl = null;	// 广告布局
	private Button promptBtn = null;	// 提示
	/**
	 * True while the repeller is running. The start button and the timed-close message change it,
	 * and the band buttons and onResume read it to decide whether to restart output.
	 */
	private boolean star = false;		// 点击运行开关
	
	/**
	 * Raw audio resource that play() loads; if this is 0, play() shows a toast instead.
	 */
	private int mediaResource = R.raw.pitch12; // 当前播放的音频
	private MediaPlayer mediaPlayer = null;

	private MyMenu myMenu = null;
	
	private NotificationManager mNotificationManager = null;	// 通知栏
	
	/**
	 * Each run of runable swaps one colour, so 250 ms gives a full white-red-white cycle every 500
	 * ms. The band buttons set this to 250, 333 or 500.
	 */
	private int DELAY = 250; // 光波变色间隔(毫秒)
	
	/**
	 * 定时关闭处理
	 */
    Handler handler = new Handler() {
        // Message 1 is the timed close armed in onResume. It shuts everything down only while
        // running; a stopped device is left alone.
        public void handleMessage(Message msg) {
        	if(msg.what == 1 && star) {
        		stop();
        		end();
        		star = false;
    			// Restores the stopped look, the same images the start button shows when switched
    			// off.
    			starBtn.setBackgroundResource(R.drawable.on); 
    			title.setImageResource(R.drawable.mosquito_01);
        	}
        }
    };
	
	/**
	 * Colour currently shown by the flash. start() and end() reset it to false, so the first tick
	 * after a start always turns red.
	 */
	private boolean isRed = false;
	/**
	 * 组件变色
	 */
	Runnable runable = new Runnable() {
		@Override
		public void run() {
			if(isRed) {
				mainLl.setBackgroundColor(Color.WHITE); 
				isRed = false;
			} else {
				mainLl.setBackgroundColor(Color.RED); 
				isRed = true;
			}
			handler.postDelayed(runable, DELAY);
		}
	};
	
	/**
	 * 点击监听
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn1:
				mediaResource = R.raw.pitch12;
				DELAY = 250;
				setBtnState(btn1, true);
				setBtnState(btn2, false);
				setBtnState(btn3, false);
				break;
			case R.id.btn2:
				mediaResource = R.raw.pitch16;
				DELAY = 333;
				setBtnState(btn1, false);
				setBtnState(btn2, true);
				setBtnState(btn3, false);
				break;
			case R.id.btn3:
				mediaResource = R.raw.pitch22;
				DELAY = 500;
				setBtnState(btn1, false);
				setBtnState(btn2, false);
				setBtnState(btn3, true);
				break;
			default:
				break;
			}
			// While running, any mode other than "2" swaps to the new clip at once; mode "2" gets
			// no audio.
			if(!"2".equals(UPreference.getString(DriveMosquitoesActivity.this, "drive_type", "0")) && star){
				play();
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title feature must be requested before setContentView. Keeping the screen on stops
        // the display, which carries the flashing light, from sleeping while this window is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.main);
        
        title = (ImageView) findViewById(R.id.titleImage);
        
        adsLl = (LinearLayout) findViewById(R.id.adsLl); 
        
        mainLl = (LinearLayout) findViewById(R.id.mainLayout);
        
        // 提示
        promptBtn = (Button) findViewById(R.id.promptBtn);
        //弹出说明对话框
        promptBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 提示信息的Dialog
	            final MyDialog dialog = new MyDialog(DriveMosquitoesActivity.this);
				dialog.setCustomTitle("更多资源群:1000001", 16, Color.parseColor("#0a98cd")).setCustomIcon(R.drawable.prompt_icon).setBackResource(R.color.bg);
				dialog.setCustomMsg("　　手机驱蚊器是利用仿生电子学原理制成的驱蚊软件。通常有模仿雄蚊发出的超声波信号以驱赶雌蚊的超声波型驱蚊器；模仿蝙蝠发出的电波信号以驱赶蚊子的蝙蝠型驱蚊器；利用蚊子的趋光性，将其从手机旁赶走，避免蚊子叮咬的光波型驱蚊器。\n　　本软件集合了声波驱蚊器和光波驱蚊器的两种特性，用户可在设置中随意更改，使用方便，操作简单，绿色环保无公害。");
				dialog.getMsgTextView().setTextSize(16);
				dialog.getMsgTextView().setTextColor(Color.parseColor("#a0a0a0"));
				dialog.getMsgTextView().setPadding(30, 30, 30, 30);
				dialog.setOKButtonText("OK,我已经明白了", Color.parseColor("#0a98cd"), 16).setOnOKClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
					}
				});
				dialog.show();
			}
        });
        
        // 开关
        starBtn = (Button) findViewById(R.id.starBtn);
        // 点击事件
        starBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(star) {
					starBtn.setBackgroundResource(R.drawable.on); 
					if("0".equals(UPreference.getString(DriveMosquitoesActivity.this, "drive_type", "0"))){
						stop();
						end();
					} else if("1".equals(UPreference.getString(DriveMosquitoesActivity.this, "drive_type", "0"))){
						stop();
					} else {
						end();
					}
					title.setImageResource(R.drawable.mosquito_01);
					star = false;
				} else {
					starBtn.setBackgroundResource(R.drawable.off);
					if("0".equals(UPreference.getString(DriveMosquitoesActivity.this, "drive_type", "0"))){
						play();
						start();
					} else if("1".equals(UPreference.getString(DriveMosquitoesActivity.this, "drive_type", "0"))){
						play();
					} else {
						start();
					}
					title.setImageResource(R.drawable.mosquito_02);
					star = true;
				}
			}
        });

        // 按钮事件绑定
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        btn3 = (TextView) findViewById(R.id.btn3);
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);

        // 通知栏
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // REORDER_TO_FRONT makes a tap on the notification bring an existing instance of this
        // activity forward instead of stacking a new one.
        Intent notificationIntent = new Intent(this , DriveMosquitoesActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        Notification notification = new Notification(R.drawable.icon_s, "驱蚊器", System.currentTimeMillis());
        // Ongoing, so the user cannot swipe it away; in this code it is removed only by
        // cancelAll() in the exit dialog.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.setLatestEventInfo(this, "驱蚊器", "", contentIntent);
        
        // Uses the fixed id 11111, so each onCreate replaces the same entry rather than adding
        // another.
        mNotificationManager.notify(11111, notification);
        
        new CheckUpdateTask(this, BaseGlobal.getSoftId()).execute();
        
        // Clears any views already in the ad container before the ad task fills it.
        if(adsLl != null){
        	adsLl.removeAllViews();
        }
        new GeTAdsDifferentFrom(this, adsLl).execute();
    }
	
	/** 按钮选中状态 */
	private void setBtnState(TextView btn, boolean click){
		if(click){
			btn.setBackgroundResource(R.drawable.btn_02); 
			btn.setTextColor(Color.parseColor("#0a98cd"));
		} else {
			btn.setBackgroundResource(R.drawable.btn_01); 
			btn.setTextColor(Color.parseColor("#7d7d7d"));
		}
	}
    
	@Override
	protected void onResume() {
    	Log.v("myLog", "onResume() .. "); 
		if("0".equals(UPreference.getString(this, "drive_type", "0"))){
			if(star) {
				starBtn.setBackgroundResource(R.drawable.off); 
				end();
				stop();
				play();
				start();
			} else {
				starBtn.setBackgroundResource(R.drawable.on);
			}
		} else if("1".equals(UPreference.getString(this, "drive_type", "0"))){
			if(star) {
				starBtn.setBackgroundResource(R.drawable.off); 
				end();
				stop();
				play();
			} else {
				starBtn.setBackgroundResource(R.drawable.on);
			}
		} else {
			if(star) {
				starBtn.setBackgroundResource(R.drawable.off); 
				stop();
				end();
				start();
			} else {
				starBtn.setBackgroundResource(R.drawable.on);
			}
		} 
		
		super.onResume();
		
		// 定时关闭
		if(StaticData.closeTime > 0){
	    	Log.v("myLog", "定时关闭：" + StaticData.closeTime); 
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, StaticData.closeTime);
			StaticData.closeTime = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the pending close message, then releases the audio and stops the flash before the
		// activity goes away.
		handler.removeMessages(1);
		stop();
		end();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly: it opens the minimise/exit dialog and consumes the key. Menu
        // opens the custom bottom menu instead.
        if(keyCode == KeyEvent.KEYCODE_BACK){  
            tryExit();
			return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU){  
    		return this.onCreateMyMenu();
        } else { 
        	return super.onKeyDown(keyCode, event); 
        }
	}
	
	/** 创建底部菜单 */
	private boolean onCreateMyMenu() {
		// 防止菜单的打开和关闭产生冲突
		if(StaticData.menuShowDelay){
	    	Log.v("myLog", "onCreateMyMenu()  ... "); 
	    	// The menu is built on the first press and reused on later ones.
	    	if(this.myMenu != null){
	    		this.myMenu.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
	    	}else {
				this.myMenu = new MyMenu(this);
				this.myMenu.addMenu("设置", R.drawable.i_set,new OnClickListener(){
					@Override
					public void onClick(View v) {
						startActivity(new Intent(DriveMosquitoesActivity.this, SettingAct.class));
					}
				});
				this.myMenu.addMenu("更多", R.drawable.i_more, new OnClickListener(){
					@Override
					public void onClick(View v) {
						startActivity(new Intent(DriveMosquitoesActivity.this, MoreAct.class));
					}
				});
				this.myMenu.addMenu("退出", R.drawable.i_quit, new OnClickListener(){
					@Override
					public void onClick(View v) {
						tryExit();
					}
				});
				
				//背景
				myMenu.setBackgroundResource(R.drawable.menubox);
				
				myMenu.update();
				myMenu.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
				myMenu.setKeyListener();
	    	}
			// 关闭开关
	    	StaticData.menuShowDelay = false;
	    	// A Handler created on the UI thread, which handles key events, restores the lock
	    	// after 1000 ms.
	    	new Handler(){
	    		public void handleMessage(Message msg) {
	    			if(msg.what == 0){
	    				StaticData.menuShowDelay = true; 
	    			}
	    		}
	    	}.sendEmptyMessageDelayed(0, 1000);
	    	return true;
		}
		return false;
	}
	
	/**
	 * 播放
	 */
	private void play() {
		if(mediaResource == 0){
			Toast.makeText(DriveMosquitoesActivity.this, "请先选择驱蚊频段类型", Toast.LENGTH_SHORT).show();
		} else {
	        try {
	        	stop();
	        	mediaPlayer = MediaPlayer.create(this, mediaResource);
	        	mediaPlayer.setLooping(true);
	        	mediaPlayer.start();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
	}

	/**
	 * 停止
	 */
	private void stop() {
		// Acts only when a player exists and is playing. It then stops, releases and clears it, so
		// play() can create a fresh one.
		if(mediaPlayer != null&&mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * 启用光波驱蚊.<br>
	 * 开启定时器Runnable
	 */
	private void start() {
		// Starts from white with isRed false, so the first tick, DELAY ms later, turns the
		// background red.
		mainLl.setBackgroundColor(Color.WHITE);
		isRed = false;
		handler.postDelayed(runable, DELAY);
	}
	
	/**
	 * 结束光波驱蚊
	 * 关闭定时器Runnable
	 */
	private void end() {
		// Removing the callback breaks the reposting loop. The background goes back to its
		// drawable rather than a flat colour.
		handler.removeCallbacks(runable);
		mainLl.setBackgroundResource(R.drawable.blackground);
		isRed = false;
	}
	
	protected void tryExit() {
		// "Minimise" sends the task to the back without stopping either effect. "Exit" removes the
		// ongoing notification and finishes the activity; onDestroy then stops the audio and the
		// flash.
		AlertDialog exitDialog = new AlertDialog.Builder(this).create();
		exitDialog.setTitle("退出程序");
		exitDialog.setMessage("确定现在要退出程序吗？");
		exitDialog.setButton("最小化", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
			}
		});

		exitDialog.setButton2("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mNotificationManager.cancelAll();
				dialog.dismiss();
				finish();
			}
		});

		exitDialog.show();
	}
}

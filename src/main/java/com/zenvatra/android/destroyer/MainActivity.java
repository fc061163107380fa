/*
 * Hosts the game: it starts the scene director, audio and networking, keeps the player's progress
 * and runs the score-upload dialogs. onCreate attaches Director to MainView, pushes every scene
 * and starts with the logo scene. Game code records per-level bests through setScore and unlocks
 * levels through passLevel. getScoresSum folds the bests into one total, and the name dialog sends
 * that total through connect and PageTask; netConnected receives the result and sets mStatus. The
 * dialogs chain by posting message IDs to myHandler, which runs them on the main thread.
 */
package com.zenvatra.android.destroyer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.dralerix.frame.Director;
import com.dralerix.ui.Scene;
import com.dralerix.utils.ResManager;
import com.dralerix.utils.Tools;
import com.zenvatra.android.musicplayer.Audios;
import com.zenvatra.android.musicplayer.Sounds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainActivity extends Activity implements NetObserver, AdListener 
{
	/**
	 * Assigned first in onCreate; other classes such as LayerTitle reach the activity and its
	 * fields through it.
	 */
	public static MainActivity _sharedActivity = null;
	
	public MainView mView;
	
	/**
	 * Level number starting at 1: setScore indexes mScores with mCurrLevel - 1.
	 */
	public int mCurrLevel = 3;
	public int mScoresSum = 0;
	/**
	 * Best score for each level since the last getScoresSum, which adds them up and zeroes them.
	 */
	public int[] mScores = null;
	/**
	 * Threshold that getScoresSum compares against; netConnected sets it to 100 or to the last
	 * score the server returns.
	 */
	public int mLowestScore = 1000;
	public int mOpenLevel = 1;
	
	public boolean mSound = false;
	private String mName = null;
	
	public Handler myHandler;
	
	public Audios mAPs;
	
	/**
	 * WAIT while a request is pending, then SUCCESS or FAIL from netConnected or either
	 * updateScores.
	 */
	public int mStatus = Const.STATUS_WAIT;
	
	private AdView mAdView;
	
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view or scene is built, so code that reads _sharedActivity during that
        // setup finds this instance.
        _sharedActivity = this;
        // SceneHome.finishCB keeps this file exactly while sound is on.
        mSound = Tools.readFile(this, "handCNDestroyerSound") != -1;
        
        ResManager.sharedSingleton().parseIndexFile("index.txt");
        
        setContentView(R.layout.main);
                
        mView = (MainView) findViewById(R.id.view);
        mAdView = (AdView)findViewById(R.id.ad);
        mAdView.setAdListener(this);
    	
        // The director is attached to the view before scenes are pushed, and runWithScene then
        // starts on the logo.
        Director dir = Director.sharedDirector();
        dir.attachInView(mView);
        
        mAPs = new Audios();
        Sounds.load();
        
        PageTask.sharedNetworking(this);
        
        SceneLogo logo = SceneLogo.scene(Const.SCENE_ID_LOGO);
        dir.pushScene(logo);
        
        SceneHome home = SceneHome.scene(Const.SCENE_ID_HOME);
    	dir.pushScene(home);
    	    	
        SceneHelp help = SceneHelp.scene(Const.SCENE_ID_HELP);
        dir.pushScene(help);
        
        SceneAbout about = SceneAbout.scene(Const.SCENE_ID_ABOUT);
        dir.pushScene(about);
        
        SceneScores scores = SceneScores.scene(Const.SCENE_ID_SCORES);
        dir.pushScene(scores);
        
        SceneLevel level =  SceneLevel.scene(Const.SCENE_ID_LEVEL);
        dir.pushScene(level);
        
        SceneGame game = SceneGame.scene(Const.SCENE_ID_GAME);    
        game.setControl(new Box2DControl());
        dir.pushScene(game);
    	
    	dir.runWithScene(logo);
    	
    	mScores = new int[Const.GAME_LEVEL_TOTAL];
		
		// Dialog chain: ENTER_NAME opens the name box, whose Ok posts either ERROR for a rejected
		// name or UPDATA. ERROR's Ok reopens the box. ALERT shows a notice whose Ok makes the ad
		// visible.
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				 case Const.MESSAGE_ID_ALERT:
					 showAlert();
					 break;
				 case Const.MESSAGE_ID_ENTER_NAME:
					 showDialog_Layout();
					 break;
				 case Const.MESSAGE_ID_ERROR:
					 showError("User name must contain only Chinese, letters or Numbers," +
					 		"please try again.");
					 break;
				 case Const.MESSAGE_ID_ADMOB:
					 mAdView.setVisibility(View.VISIBLE);
					 break;					 
				 case Const.MESSAGE_ID_UPDATA:
					 String name = null;
					 try {
						// The name is URL-encoded as GB2312 before it goes into the query.
						name = URLEncoder.encode(mName, "GB2312");
					} catch (UnsupportedEncodingException e) {}

					updateScores(name);
					break;
				 default:
					 break;
				}
			
				super.handleMessage(msg);
			}
		};
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onResume() {
    	Director.sharedDirector().sceneResume();
        super.onResume();
        mView.onResume();
    }

    @Override
    public void onPause() {
    	System.gc();
        super.onPause();
        mView.onPause();
        Director.sharedDirector().scenePause();
        
        mAPs.pause();
        Sounds.pauseAll();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
	}
    
    @Override
    public void onDestroy() {
    	 super.onDestroy();
    	 
    	 Director.sharedDirector().end();
    	 
    	 if (PageTask._sharPageTask != null) {
    		 PageTask._sharPageTask.close();
    	 }
    	 
    	 mAPs.destroy();
    	 Sounds.destroy();
    	 
    	 // The process is killed after cleanup, so no static state such as _sharedActivity
    	 // survives into a later launch.
    	 android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Unlocks levels once mCurrLevel is cleared, writes a byte block for that level to level.dat
     * and writes the open level to openLevel.dat. With mCurrLevel 3 and mOpenLevel 3, the tests 3
     * < 5 and 3 < 29 hold, so mOpenLevel becomes 5 and six bytes are written. At mCurrLevel 29 the
     * first test fails; with mOpenLevel 29 and 29 below GAME_LEVEL_TOTAL, only level 30 opens,
     * with four bytes. Otherwise two bytes are written.
     */
    public void passLevel() {
    	byte[] levelState = null;
    	
    	if (mOpenLevel < mCurrLevel+2 && mCurrLevel < 29) {
    		mOpenLevel = mCurrLevel+2;
    		levelState = new byte[6];
    		levelState[0] = 1;
    		levelState[1] = 1;
    		levelState[2] = 1;
    		levelState[3] = 0;
    		levelState[4] = 1;
    		levelState[5] = 0;
    		Tools.writeLevelInfo(this, "level.dat", mCurrLevel, levelState, 6);
    	} else if (mOpenLevel < mCurrLevel+1 && mCurrLevel < Const.GAME_LEVEL_TOTAL) {
    		mOpenLevel = mCurrLevel+1;
    		levelState = new byte[4];
    		levelState[0] = 1;
    		levelState[1] = 1;
    		levelState[2] = 1;
    		levelState[3] = 0;
    		Tools.writeLevelInfo(this, "level.dat", mCurrLevel, levelState, 4);
    	} else {
    		levelState = new byte[2];
    		levelState[0] = 1;
    		levelState[1] = 1;
    		Tools.writeLevelInfo(this, "level.dat", mCurrLevel, levelState, 2);
    	}
    	
    	Tools.writeLevelInfo(this, "openLevel.dat", mOpenLevel);
    }
    
    public void showAlert() {
    	new AlertDialog.Builder(this)
    	    .setIcon(R.drawable.icon2)
    	    .setTitle(R.string.alert_dialog_title)
    	    .setMessage(R.string.alert_dialog_content)
    	    .setPositiveButton(R.string.alert_dialog_ok, 
    	    		new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							myHandler.sendEmptyMessage(Const.MESSAGE_ID_ADMOB);
						}
					})
    		.show();
    }
    
    public void showError(String message) {
    	new AlertDialog.Builder(this)
	    	.setIcon(R.drawable.icon2)
	    	.setTitle(R.string.error_dialog_title)
	    	.setMessage(message)
	    	.setPositiveButton(R.string.error_dialog_ok,
	    			new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int whichButton) {
							_sharedActivity.myHandler.sendEmptyMessage(Const.MESSAGE_ID_ENTER_NAME);
						}
					})
	    	.show();
    }
    
    public void showDialog_Layout() {
    	View textEntryView = LayoutInflater.from(this).inflate(
    			R.layout.dialoglayout, null);
    	final EditText edtInput = (EditText) textEntryView
    			.findViewById(R.id.edtInput);
    	
    	if (mName != null) {
    		edtInput.setText(mName);
    	}

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setCancelable(false);
    	builder.setIcon(R.drawable.icon2);
    	builder.setTitle(Tools.getString(this, R.string.dialog_title));
    	builder.setView(textEntryView);
    	builder.setPositiveButton("Ok",
    			new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog,
    						int whichButton) {
    					
    					mName = edtInput.getText().toString();
    					if (nameIllegality(mName)) {
    						_sharedActivity.myHandler.
    							sendEmptyMessage(Const.MESSAGE_ID_ERROR);
    					} else {
    						_sharedActivity.myHandler.
    							sendEmptyMessage(Const.MESSAGE_ID_UPDATA);
    					}
    				}
    			});
    	builder.setNegativeButton("Cancel",
    			new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog,
    						int whichButton) {
    					
    				}
    			});
    	builder.show();
    }
    
    public void updateScores() {
    	if (Tools.netAllow(_sharedActivity)) {
			connect("a001", "player1", "0");
		} else {
			mStatus = Const.STATUS_FAIL;
		}
    }
    
    /**
     * Returns true when the name contains any listed character; the trailing 0 ends the scan, so
     * "a&b" is rejected and "abc" passes.
     */
    public boolean nameIllegality(String name) {

    	char[] ch = {'=', '%', '#', '@', '(', ')', 
    			'\\', '/', '\"', '&', '+', ':', 0};
    	int i = 0;
    	
    	while (ch[i] != 0) {		
    		if (name.indexOf(ch[i]) > -1)
    			return true;	
    		i++;
    	}
    	
    	return false;
    }
    
    /**
     * An empty or null name becomes "player", and a missing IMEI is replaced by the name.
     * mScoresSum is cleared before the network check, so the total is dropped even when no upload
     * is attempted. If the scores scene is running, it is reset after the request starts.
     */
    public void updateScores(String name) {
    	if (name == null || name.length() == 0) {
    		name = "player";
    	}
    	
    	String imi = Tools.getImei(_sharedActivity);
    	if (imi == null) {
    		imi = name;
    	}
    	String scores = Integer.toString(mScoresSum);
    	mScoresSum = 0;
    	
    	Scene scene = Director.sharedDirector().runingScene();
    	if (Tools.netAllow(_sharedActivity)) {
			connect(imi, name, scores);
			
			if (scene != null && scene.sceneId() == Const.SCENE_ID_SCORES) {
				((SceneScores)scene).resetScores();
			}
		} else {
			mStatus = Const.STATUS_FAIL;
		}
    }
    
    /**
     * The host comes from the destroyer.server system property or a default. Any earlier PageTask
     * is closed before a new one runs the request, and netConnected later gets the result.
     */
    public void connect(String imi, String name, String score) {
    	mStatus = Const.STATUS_WAIT;
    	
    	String url = "http://" + System.getProperty("destroyer.server", "203.0.113.10:8080")
    			+ "/idestroyer/face1.do?imei=";
    	url += imi;
    	url += "&name=";
    	url += name;
    	url += "&score=";
    	url += score;
    	
    	PageTask task = PageTask._sharPageTask;
    	if (task != null) {
    		task.close();
    	}
    	task = PageTask.sharedNetworking(this);
    	task.execute(url);
    }

	/**
	 * A result of 0 means success. With fewer than 10 returned scores the threshold becomes 100;
	 * otherwise it is the entry at count-1, the last one returned.
	 */
	public void netConnected(int result) {
		if (result == 0) {
			PageTask net = PageTask._sharPageTask;
			int count = net.scoreCount();
			
			if (count < 10) {
				mLowestScore = 100;
			} else {
				mLowestScore = Integer.parseInt(net.getScores(count-1));
			}
			mStatus = Const.STATUS_SUCCESS;
		} else {
			mStatus = Const.STATUS_FAIL;
		}
	}
	
	/**
	 * Besides returning a flag, this moves every level best into mScoresSum and zeroes it, so a
	 * second call adds nothing. For example, bests of 50 and 40 give 90, which is over 10, so it
	 * returns true.
	 */
	public boolean getScoresSum() {
		for (int i = 0; i < Const.GAME_LEVEL_TOTAL; i++) {
			mScoresSum += mScores[i];
			mScores[i] = 0;
		}
		
		if (mScoresSum > mLowestScore || mScoresSum > 10) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Keeps the higher score: a stored 40 becomes 63 when 63 comes in, and stays 40 when 20 comes
	 * in.
	 */
	public void setScore(int score) {
		if (mCurrLevel <= Const.GAME_LEVEL_TOTAL) {
			int s = mScores[mCurrLevel-1];
			mScores[mCurrLevel-1] = (score > s) ? score : s;
		}
	}

	/**
	 * Ad callbacks are ignored; the ad view is shown only through MESSAGE_ID_ADMOB.
	 */
	public void onFailedToReceiveAd(AdView adView) {

	}

	public void onFailedToReceiveRefreshedAd(AdView adView) {

		
	}

	public void onReceiveAd(AdView adView) {
	
	}

	public void onReceiveRefreshedAd(AdView adView) {

	}
}

/*
 * Shows centred notices over the game and drives the start handshake. onEnter clears
 * SceneGame.mStart; getReady scales a "get ready" picture, goCB scales a "go" picture, and startCB
 * then sets mStart to true, which LayerGame.start polls before it begins ticking. wellDone and
 * gameOver show their picture and, when the scale finishes, call SceneGame's continueCB or
 * endGameCB by name. While touch is enabled, touchesBegan returns true for every touch.
 */
package com.zenvatra.android.destroyer;

import android.view.MotionEvent;

import com.dralerix.action.instant.CallFunc;
import com.dralerix.action.interval.IntervalAction;
import com.dralerix.action.interval.ScaleTo;
import com.dralerix.action.interval.Sequence;
import com.dralerix.events.TouchDispatcher;
import com.dralerix.frame.Director;
import com.dralerix.sprite.Sprite;
import com.dralerix.ui.Layer;
import com.dralerix.utils.Tools;

class LayerNotice extends Layer
{
    private SceneGame mParentScene;

    public static LayerNotice layer(SceneGame parentScene)
    {
        return new LayerNotice(parentScene);
    }

    protected LayerNotice(SceneGame parentScene)
    {
    	mParentScene = parentScene;
    }

    @Override
    public void onEnter()
    {
    	// Touch stays on during the countdown so taps go to this layer; startCB turns it off
    	// again.
    	isTouchEnabled_ = true;
    	mParentScene.mStart = false;
        super.onEnter();
    }

    @Override
    public void onExit()
    {
        super.onExit();
        
        removeAllChildren(true);
    }
    
    @Override
    protected void registerWithTouchDispatcher()
    {
        // use 2 as priority, it's very important!!!
        TouchDispatcher.sharedDispatcher().addDelegate(this, Const.GAME_PRI_NOTICE_LAYER);
    }

    public void startCB()
    {
        setIsTouchEnabled(false);
        removeAllChildren(true);
        
        mParentScene.mStart = true;
    }
    
    public void getReady()
    {
    	Sprite sprite = changeNotice("game_get_ready.png");
    	
        // CallFunc finds goCB by its name string, so renaming that method breaks the chain without
        // a compile error.
        IntervalAction action = Sequence.actions(actionScale(), CallFunc.action(this, "goCB"));
        sprite.runAction(action);
    }
    
    public void goCB()
    {
    	Sprite sprite = changeNotice("game_go.png");
    	
        IntervalAction action = Sequence.actions(actionScale(), CallFunc.action(this, "startCB"));
        sprite.runAction(action);
    }
    
    public void startGame()
    {
    	getReady();
    }
    
    public void wellDone()
    {
        setIsTouchEnabled(true);
    	Sprite sprite = changeNotice("well_done.png");
    	
        IntervalAction action = Sequence.actions(actionScale(), CallFunc.action(mParentScene, "continueCB"));
        sprite.runAction(action);
        
    }
    
    public void gameOver()
    {
        setIsTouchEnabled(true);
    	Sprite sprite = changeNotice("game_over.png");
    	
        IntervalAction action = Sequence.actions(actionScale(), CallFunc.action(mParentScene, "endGameCB"));
        sprite.runAction(action);
    }
    
    public void checking()
    {
    	removeAllChildren(true);
    	
        Sprite sprite = Sprite.sprite("checking.png");

        // The sprite's right edge meets the window's right edge, and its centre sits one and a
        // half heights up, so its bottom is one sprite height above the bottom of the window.
        float x = Director.sharedDirector().winSize().width - sprite.getWidth() / 2;
        float y = sprite.getHeight() * 3 / 2;
        
        sprite.setPosition(x, y);
        
        addChild(sprite);
        
        setIsTouchEnabled(true);
    }

    public Sprite changeNotice(String picName)
    {
    	// Any earlier notice is cleared first so only one shows at a time; the new one starts at
    	// g_screen_scale_down and actionScale grows it to g_screen_scale_up.
    	removeAllChildren(true);
    	
        float x = Director.sharedDirector().winSize().width / 2;
        float y = Director.sharedDirector().winSize().height / 2;
        
        Sprite sprite = Sprite.sprite(picName);
        sprite.setPosition(x, y);
        float scaleDown = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_screen_scale_down);
        sprite.setScale(scaleDown);
        
        addChild(sprite);
        
        return sprite;
    }

    public IntervalAction actionScale()
    {
        float scaleUp = Tools.getDimension(MainActivity._sharedActivity, R.dimen.g_screen_scale_up);
        // The scale runs over one second before the next CallFunc in each sequence fires.
        return ScaleTo.action(1, scaleUp);
    }

    @Override
    public boolean touchesBegan(MotionEvent event)
    {
    	// Every touch is reported as handled and nothing else is done with it.
    	return true;
    }
}

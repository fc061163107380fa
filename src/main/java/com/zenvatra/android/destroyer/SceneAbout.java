/*
 * Shows the about screen: the constructor adds the background, a title and a return button. Each
 * onEnter adds a fresh LayerAbout with seven text lines and starts music when sound is on. The
 * return button and the back key both change to the home scene. onExit then removes the layer and
 * pauses music, and LayerAbout clears its labels on its own exit.
 */
package com.zenvatra.android.destroyer;

import android.graphics.Color;
import android.view.KeyEvent;

import com.dralerix.frame.Director;
import com.dralerix.sprite.Sprite;
import com.dralerix.ui.Label;
import com.dralerix.ui.Layer;
import com.dralerix.ui.Menu;
import com.dralerix.ui.MenuItemImage;
import com.dralerix.ui.Scene;
import com.dralerix.utils.Tools;

/**
 * Scene,关于本游戏
 */
public class SceneAbout extends Scene {
	public static SceneAbout scene(int id) {
		return new SceneAbout(id);
	}
	
	/**
	 * 用给定的ID构造 Scene
	 * @param id
	 */
	protected SceneAbout(int id) {
		super(id);
		
		final Layer background = LayerBackground.layer("empty_bg.png");
		addChild(background);
		
		// title
		Sprite title = Sprite.sprite("about_title.png");
		// Centred across the window and lowered by a third of the title's height from the top
		// edge: a 480-high window and a 90-high title give y 450.
		title.setPosition(Tools.getWinWidth()/2.0f, Tools.getWinHeight() - title.getHeight()/3.0f);
		addChild(title);		
		
	    // The callback is named by string with this as target, so renaming returnCB needs this
	    // string changed too.
	    final MenuItemImage returnItem = MenuItemImage.item(
	            "retur.png", "return_s.png", this, "returnCB");
	    
	    Menu menu = Menu.menu(returnItem);
	    // With the menu at the origin, the item position read from the dimension resources is
	    // measured from the scene's origin.
	    menu.setPosition(0, 0);
		    
	    final float returnPosX = Tools.getDimension(MainActivity._sharedActivity, R.dimen.help_return_x);
	    final float returnPosY = Tools.getDimension(MainActivity._sharedActivity, R.dimen.help_return_y);	    
	    
	    returnItem.setPosition(returnPosX, returnPosY);
	    addChild(menu, Const.ZORDER_MENU);
	    
	}
	
    public void returnCB() {
        Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
    }
	
    @Override
    public void onEnter() {
    	super.onEnter();
    	
        // A new layer on every entry, placed at half the window width and y 0.
        LayerAbout la = new LayerAbout();
        la.setPosition(Tools.getWinWidth()/2.0f, 0);
        addChild(la, Const.LAYER_ZORDER_ABOUT, Const.LAYER_TAG_ABOUT);
        
        // Music starts only when the sound setting is on; onExit pauses it either way.
        if (MainActivity._sharedActivity.mSound) {
        	MainActivity._sharedActivity.mAPs.Music();
        }
    }
    
    /**
     * 离开此屏幕时，暂停音乐
     */	
    @Override
    public void onExit() {
    	super.onExit();
    	// onEnter adds a new layer each time, so the old one goes.
    	removeChild(getChild(Const.LAYER_TAG_ABOUT), true);
    	MainActivity._sharedActivity.mAPs.pause();
    	System.gc();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    	
    	// Back is consumed and leads home like the return button; any other key returns false and
    	// is left to the caller.
    	if (KeyEvent.KEYCODE_BACK == keyCode) {
    		Director.sharedDirector().changeScene(Const.SCENE_ID_HOME);
    		return true;
    	}
    	
    	return false;
    }
 
    /**
     * 关于本游戏
     * <p>游戏名称、版本、开发者、联系方式
     */
    class LayerAbout extends Layer {
    	protected LayerAbout() 		      {  
    	}
 	    
	    @Override
	    public void onEnter() {
	    	super.onEnter();
	    	
	    	final float width  = Tools.getDimension(MainActivity._sharedActivity, R.dimen.about_content_w);
	    	final float height = Tools.getDimension(MainActivity._sharedActivity, R.dimen.about_content_h);
	    	
	    	// Size comes from dimension resources, so getWidth and getHeight below give the label
	    	// width and the top line's y.
	    	setContentSize(width, height);
	    	
	    	isTouchEnabled_ = true;
	    	
	    	// get all string
			final int color = Color.rgb(237, 191, 133);
			// All seven labels share this width, the line height, font, size and colour; only
			// their text and y differ.
			final float w = getWidth();
			final float h  = Tools.getDimension(MainActivity._sharedActivity, R.dimen.about_content_line_h);
			final float fontsize = Tools.getDimension(MainActivity._sharedActivity, R.dimen.about_content_font_size);
			final float lineStep  = Tools.getDimension(MainActivity._sharedActivity, R.dimen.about_content_interval);
			final String strName       = Tools.getString(MainActivity._sharedActivity, R.string.about_content1);
			final String strVersion    = Tools.getString(MainActivity._sharedActivity, R.string.about_content2);
			final String strDeveloper1 = Tools.getString(MainActivity._sharedActivity, R.string.about_content3);
			final String strDeveloper2 = Tools.getString(MainActivity._sharedActivity, R.string.about_content4);
			final String strDeveloper3 = Tools.getString(MainActivity._sharedActivity, R.string.about_content5);
			final String strDeveloper4 = Tools.getString(MainActivity._sharedActivity, R.string.about_content6);
			final String strTel        = Tools.getString(MainActivity._sharedActivity, R.string.about_content7);
			
			// 关于本游戏
			final Label name       = Label.label(strName, w, h, 1, "DroidSans", fontsize, color);
			final Label version    = Label.label(strVersion, w, h, 1, "DroidSans", fontsize, color);
			final Label developer1 = Label.label(strDeveloper1, w, h, 1, "DroidSans", fontsize, color);
			final Label developer2 = Label.label(strDeveloper2, w, h, 1, "DroidSans", fontsize, color);
			final Label developer3 = Label.label(strDeveloper3, w, h, 1, "DroidSans", fontsize, color);
			final Label developer4 = Label.label(strDeveloper4, w, h, 1, "DroidSans", fontsize, color);
			final Label tel        = Label.label(strTel, w, h, 1, "DroidSans", fontsize, color);
			
			// 位置
			final float x = 0.0f;
			// Lines step down from the top by lineStep each. For example, with height 300 and lineStep 30, tel
			// sits at 120.
			final float y = getHeight();
			// Every line uses the same x of 0, so the lines share one left position.
			name.setPosition(x, y);
			version.setPosition(x, y-1*lineStep);
			developer1.setPosition(x, y-2*lineStep);
			developer2.setPosition(x, y-3*lineStep);
			developer3.setPosition(x, y-4*lineStep);
			developer4.setPosition(x, y-5*lineStep);
			tel.setPosition(x, y-6*lineStep);
			
			// 添加内容
		    addChild(name);
		    addChild(version);
		    addChild(developer1);
		    addChild(developer2);
		    addChild(developer3);
		    addChild(developer4);
		    addChild(tel);
	    }
	    
	    @Override
	    public void onExit() {
	    	super.onExit();
	    	
	    	// mChildren holds only the seven labels added in onEnter, so the cast to Label holds;
	    	// adding another kind of child to this layer would make it throw ClassCastException.
	    	if (null != mChildren) {
		    	for (int i = 0; i < mChildren.size(); i++) {
		    		Label label = (Label)mChildren.get(i);
		    		label.clear();
		    	}
	    	}

	    	// Emptying the layer here lets a later onEnter build the lines again without
	    	// duplicates.
	    	removeAllChildren(true);
	    }
    }
}

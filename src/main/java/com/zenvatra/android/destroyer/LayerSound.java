/*
 * Shows a sound on/off switch and, when it is tapped, flips MainActivity.mSound and pauses or
 * resumes both mAPs and Sounds to match. The constructor adds the switch for the given state.
 * onExit removes all children, and onEnter adds the switch again from the current mSound, so on
 * re-entry the picture follows the flag. A tap swaps the sprite by queuing the old one with
 * setRemoveChild and adding a new one under the same tag.
 */
package com.zenvatra.android.destroyer;

import android.view.MotionEvent;

import com.dralerix.events.TouchDispatcher;
import com.dralerix.frame.CocosNode;
import com.dralerix.frame.Director;
import com.dralerix.sprite.Sprite;
import com.dralerix.types.CCPoint;
import com.dralerix.types.CCRect;
import com.dralerix.ui.Layer;
import com.dralerix.utils.Tools;
import com.zenvatra.android.musicplayer.Sounds;

public class LayerSound extends Layer
{
    public static LayerSound layer(boolean initEnable)
    {
        return new LayerSound(initEnable);
    }

    protected LayerSound(boolean initEnable)
    {
    	isTouchEnabled_ = true;
    	
        addSoundSwitch(initEnable);
    }

    @Override
    public void onEnter()
    {
        // onExit removes the switch, so a layer that enters again shows it anew.
        if (getChild(Const.LAYER_TITLE_TAG_SOUND) == null)
            addSoundSwitch(MainActivity._sharedActivity.mSound);
        super.onEnter();
    }
    
    @Override
    public void onExit()
    {
        super.onExit();
        
        removeAllChildren(true);
    }

    private void addSoundSwitch(boolean enable)
    {
		float x = Tools.getDimension(MainActivity._sharedActivity, R.dimen.home_sound_x);
		// Subtracting from the window height places the switch home_sound_y below the top edge.
		float y = Tools.getWinHeight() - Tools.getDimension(MainActivity._sharedActivity, R.dimen.home_sound_y);
		float scale = Tools.getDimension(MainActivity._sharedActivity, R.dimen.home_sound_scale);
		
        // Both states share the same position, scale and tag, so getChild(LAYER_TITLE_TAG_SOUND)
        // finds the switch whichever picture is shown.
        if(enable)
        {
            Sprite soundEnable = Sprite.sprite("sound_enable.png");
            soundEnable.setScale(scale);
            soundEnable.setPosition(x, y);
            addChild(soundEnable, 0, Const.LAYER_TITLE_TAG_SOUND);
        }
        else
        {
            Sprite sound = Sprite.sprite("sound_disable.png");
            sound.setScale(scale);
            sound.setPosition(x, y);
            addChild(sound, 0, Const.LAYER_TITLE_TAG_SOUND);
        }
    }

    private void removeSoundSwitch()
    {
        CocosNode child = getChild(Const.LAYER_TITLE_TAG_SOUND);
        if (null != child)
        {
            // The old switch is queued through setRemoveChild rather than removed at once.
            setRemoveChild(child, true);
        }
    }

    @Override
    protected void registerWithTouchDispatcher()
    {
        // highest priority so the switch gets touches first
        TouchDispatcher.sharedDispatcher().addDelegate(this, Integer.MIN_VALUE + 1);
    }
    
    @Override
    public boolean touchesBegan(MotionEvent event)
    {
        CCPoint touchLocation = Director.sharedDirector().convertCoordinate(event.getX(), event.getY());
        CocosNode child = getChild(Const.LAYER_TITLE_TAG_SOUND);
        if (null != child)
        {
        	CCPoint local = child.convertToNodeSpace(touchLocation.x, touchLocation.y);;
        	// The hit area comes from ScaleRect(3f) with its origin moved to local (0,0), and the
        	// touch is tested in the switch's own space.
        	CCRect r = child.ScaleRect(3f);
        	r.origin = CCPoint.zero();
        	
            if (CCRect.containsPoint(r, local))
            {
                removeSoundSwitch();
                // The flag is flipped before the audio calls and the new sprite is built from it,
                // so playback and picture both follow the new state.
                MainActivity._sharedActivity.mSound = !MainActivity._sharedActivity.mSound;
                
                if(MainActivity._sharedActivity.mSound)
                {
                	MainActivity._sharedActivity.mAPs.unPause();
                	Sounds.resumeAll();
                }
                else
                {
                	MainActivity._sharedActivity.mAPs.pause();
                	Sounds.pauseAll();
                }
                    
                addSoundSwitch(MainActivity._sharedActivity.mSound);

                return true;
            }
        }
        
        // Touches outside the switch return false, leaving them unhandled by this layer.
        return false;
    }
}

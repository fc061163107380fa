package com.dralerix.ui;

import com.dralerix.frame.CocosNode;
import com.dralerix.opengl.TextureManager;
import com.dralerix.opengl.TextureNode;
import com.dralerix.types.CCSize;

public class Label extends TextureNode implements CocosNode.CocosNodeLabel, CocosNode.CocosNodeSize {

	private int _color;
	private String _textureKey;
	private CCSize _dimensions;
	private int _alignment;
	private String _fontName;
	private float _fontSize;

	/**
	 * Creates a label with alignment 2 and color -1.
	 */
	public static Label label(String string, String fontName, float fontSize) {
		// Width and height 0 give zero dimensions, so setString takes the auto-sized path and the
		// alignment argument is not used.
		return new Label(string, 0, 0, 2, fontName,
				fontSize, -1);
	}
	
	/**
	 * Creates a label with alignment 2 and the given color.
	 */
	public static Label label(String string, String fontName, float fontSize, int color) {
		return new Label(string, 0, 0, 2, fontName,
				fontSize, color);
	}
	
	/**
	 * Creates a label with the given alignment and color.
	 */
	public static Label label(String string, int alignment, String fontName, float fontSize,
			int color) {
		return new Label(string, 0, 0, alignment, fontName,
				fontSize, color);
	}
	
	/**
	 * Creates a label with fixed dimensions.
	 */
	public static Label label(String string, float width, float height, int alignment, String fontName, float fontSize,
			int color) {
		return new Label(string, width, height, alignment, fontName,
				fontSize, color);
	}

	protected Label(String string, float width, float height, int alignment, String fontName, float fontSize, int color) {

		
		_dimensions = CCSize.make(width, height);
		_alignment = alignment;
		_fontName = fontName;
		_fontSize = fontSize;
		_color = color;

		// Must run last: setString reads the font, size, color and dimensions set above.
		setString(string);
	}

	/**
	 * Change content of the text label.
	 */
	@Override
	public void setString(String string) {
		// texture cache key: text, font size and color
		_textureKey = string + Float.toString(_fontSize) + Integer.toString(_color);
		
		// Zero dimensions size the texture to the text; any other size draws into that fixed box
		// using the alignment.
		if (CCSize.equalToSize(_dimensions, CCSize.zero()))
			setTexture(TextureManager.sharedTextureManager().addImage(string,
					_fontName, _fontSize, _color, _textureKey));
		else
			setTexture(TextureManager.sharedTextureManager().addImage(string,
					_dimensions, _alignment, _fontName, _fontSize, _color, _textureKey));
	}
	
	/**
	 * Reset label with new string.
	 * This call recycles the existing texture, and then reloads it with new content.
	 * 
	 * @param string
	 */
	public void reset(String string) {
		// Recycle under the old key before setString overwrites it, e.g. "Hi" at size 12 with
		// color -1 is keyed "Hi12.0-1".
		TextureManager.sharedTextureManager().recycle(_textureKey);
		setString(string);
	}
	
	/**
	 * Clear contents associated with a label.
	 */
	public void clear() {
		// The key is recycled before _textureKey is nulled, since afterwards this label no longer
		// knows it.
		TextureManager.sharedTextureManager().recycle(_textureKey);
		_fontName = null;
		_textureKey = null;
	}
}

/*
 * Shared constants for result and message codes, node tags, z-orders, scene ids and touch
 * priorities. Tags are matched by value through getTag and getChild, so values must stay distinct
 * among the children of one node. Z-orders only compare among children of the same parent. Some
 * values repeat across groups: LAYER_TAG_ABOUT, LAYER_TAG_SCORES and SPRITE_TAG_SCORES are all 1.
 */
package com.zenvatra.android.destroyer;

public class Const {
	public static final int GAME_RESULE_PLAYING = 0x1000;
	public static final int GAME_RESULE_CHEKING = 0x1001;
	public static final int GAME_RESULE_WELLDONE = 0x1002;
	public static final int GAME_RESULE_GAMEOVER = 0x1003;
	
	/**
	 * Message ids count up from GAME_RESULE_CHEKING, so MESSAGE_ID_ALERT is 0x1001 and
	 * MESSAGE_ID_UPDATA is 0x1005. The first three message ids equal GAME_RESULE_CHEKING,
	 * GAME_RESULE_WELLDONE and GAME_RESULE_GAMEOVER.
	 */
	public static final int MESSAGE_ID_ALERT = (GAME_RESULE_CHEKING + 0);
	public static final int MESSAGE_ID_ENTER_NAME = (GAME_RESULE_CHEKING + 1);
	public static final int MESSAGE_ID_ERROR = (GAME_RESULE_CHEKING + 2);
	public static final int MESSAGE_ID_ADMOB = (GAME_RESULE_CHEKING + 3);
	public static final int MESSAGE_ID_UPDATA = (GAME_RESULE_CHEKING + 4);
	
	
	/**
	 * Each layer tag ends in 01 in its low byte. Its sub-tags keep the same high byte, for example
	 * 0x0202 to 0x0205 for the title layer and 0x0702 to 0x0704 for the dialog.
	 */
	public static final int LAYER_MENU_TAG = 0x0501;
	public static final int LAYER_GAME_TAG = 0x0301;
	public static final int LAYER_TITLE_TAG = 0x0201;
	
	public static final int LAYER_TITLE_TAG_LEVEL = 0x0202;
	public static final int LAYER_TITLE_TAG_TIME = 0x0203;
	public static final int LAYER_TITLE_TAG_BOMB = 0x0204;
	public static final int LAYER_TITLE_TAG_SOUND = 0x0205;
	public static final int LAYER_EFFECT_TAG = 0x0401;
	public static final int LAYER_NOTICE_TAG= 0x0601;

	public static final int LAYER_DIALOG_TAG = 0x0701;
	public static final int LAYER_DIALOG_TAG_BK = 0x0702;
	public static final int LAYER_DIALOG_TAG_CONTENT = 0x0703;
	public static final int LAYER_DIALOG_TAG_MENU = 0x0704;

	public static final int LAYER_ZORDER_ABOUT = 1;

	public static final int LAYER_TAG_ABOUT = 1;

	public static final int LAYER_ZORDER_SCORES = 1;

	public static final int LAYER_TAG_SCORES = 1;
	public static final int LAYER_ZORDER_WAITING = 2;

	public static final int LAYER_TAG_WAITING2 = 3;

	public static final int LAYER_TAG_WAITING1 = 2;

	/**
	 * The background at -5 draws lowest and the dialog at 19 highest, above notice (17) and effect
	 * (16). LayerBackground and LayerDialog put their backdrops at ZORDER_BACKGROUND, and
	 * LayerDialog puts its menu at ZORDER_BODY.
	 */
	public static final int ZORDER_BACKGROUND = -5;
	public static final int ZORDER_MARKER = 4;
	public static final int ZORDER_ICONBK = 5;
	public static final int ZORDER_BODY = 3;
	public static final int ZORDER_NMBER = 9;
	public static final int ZORDER_MENU = 7;
	public static final int ZORDER_EFFECT = 16;
	public static final int ZORDER_DILOG = 19;
	public static final int ZORDER_NOTICE = 17;

	public static final int SPRITE_TAG_SCORES = 1;
	/**
	 * Box tags sit in blocks of 0x10 above BOX_TAG_BASE: 0x0101 to 0x0108, 0x0110 to 0x0118,
	 * 0x0120 to 0x0128, 0x0130 to 0x0134 and 0x0140 to 0x0144.
	 */
	public static final int BOX_TAG_BASE = 0x0100;
	public static final int BOX_TAG_MU_1X1 = 0x0101;
	public static final int BOX_TAG_MU_1X2 = 0x0102;
	public static final int BOX_TAG_MU_1X3 = 0x0103;
	public static final int BOX_TAG_MU_1X4 = 0x0104;
	public static final int BOX_TAG_MU_1X5 = 0x0105;
	public static final int BOX_TAG_MU_2X2 = 0x0106;
	public static final int BOX_TAG_MU_2X3 = 0x0107;
	public static final int BOX_TAG_MU_2X4 = 0x0108;
	public static final int BOX_TAG_TIE_1X1 = 0x0110;
	public static final int BOX_TAG_TIE_1X2 = 0x0111;
	public static final int BOX_TAG_TIE_1X3 = 0x0112;
	public static final int BOX_TAG_TIE_1X4 = 0x0113;
	public static final int BOX_TAG_TIE_1X5 = 0x0114;
	public static final int BOX_TAG_TIE_2X2 = 0x0115;
	public static final int BOX_TAG_TIE_2X3 = 0x0116;
	public static final int BOX_TAG_TIE_2X4 = 0x0117;
	public static final int BOX_TAG_TIE_2X5 = 0x0118;
	public static final int BOX_TAG_LUNTAI_2X3 = 0x0120;
	public static final int BOX_TAG_LUNTAI_2X4 = 0x0121;
	public static final int BOX_TAG_LUNTAI_2X5 = 0x0122;
	public static final int BOX_TAG_LUNTAI_1X1 = 0x0123;
	public static final int BOX_TAG_LUNTAI_1X2 = 0x0124;
	public static final int BOX_TAG_LUNTAI_1X3 = 0x0125;
	public static final int BOX_TAG_LUNTAI_1X4 = 0x0126;
	public static final int BOX_TAG_LUNTAI_1X5 = 0x0127;
	public static final int BOX_TAG_LUNTAI_2X2 = 0x0128;	
	public static final int BOX_TAG_HUOYAO_1X1= 0x0130;
	public static final int BOX_TAG_QINGQI_1X1 = 0x0141;
	public static final int BOX_TAG_QINGQI_1X2 = 0x0142;
	public static final int BOX_TAG_QINGQI_1X3 = 0x0143;
	public static final int BOX_TAG_QINGQI_1X4 = 0x0144;	
	/**
	 * BOX_TAG_QINGQI_1X5 takes 0x0140, the first slot of its block, instead of following 0x0144.
	 */
	public static final int BOX_TAG_QINGQI_1X5 = 0x0140;
	public static final int BOX_TAG_HUOYAO_1X2 = 0x0131;
	public static final int BOX_TAG_HUOYAO_1X3 = 0x0132;
	public static final int BOX_TAG_HUOYAO_1X4 = 0x0133;
	public static final int BOX_TAG_HUOYAO_1X5 = 0x0134;
	/**
	 * BOY_TAG_STATIC and BOY_TAG_ACTION tag a boy's children. BOY_TAG_RED and BOY_TAG_BLUE tag the
	 * boy itself, and ActionInfo.getBoy uses them to pick images.
	 */
	public static final int BOY_TAG_STATIC = 0x0160;
	public static final int BOY_TAG_ACTION = 0x0161;
	public static final int BOY_TAG_RED = 0x0150;
	public static final int BOY_TAG_BLUE = 0x0151;
	
	public static final int SCENE_ID_GAME = 1;
	public static final int SCENE_ID_HOME = 2;
	public static final int SCENE_ID_LEVEL = 3;
	public static final int SCENE_ID_HELP = 4;
	public static final int SCENE_ID_ABOUT = 5;
	public static final int SCENE_ID_LOGO = 0x06;
	public static final int SCENE_ID_SCORES = 0x07;

	/**
	 * LayerDialog registers for touches with GAME_PRI_DIALOG_LAYER, the lowest value in this
	 * group.
	 */
	public static final int GAME_PRI_DIALOG_LAYER = -1;
	public static final int GAME_PRI_TITLE_LAYER = 1;
	public static final int GAME_PRI_NOTICE_LAYER = 2;
	public static final int GAME_PRI_GAME_LAYER = 3;

	public static final int SCORES_SUM = 10;
	/**
	 * This fixed 30 is separate from LayerEffect.BOX_BASE_SIZE, which is read from a dimension
	 * resource.
	 */
	public static final float BOX_BASE_SIZE = 30;
	public static final float GAME_READY_TIME = 1;

	public static final int STATUS_WAIT = 1;

	public static final int STATUS_SUCCESS = 2;

	public static final int STATUS_FAIL = 3;

	public static final int GAME_LEVEL_TOTAL = 30;

	public static final int GAME_BACKGROUND_TAG = 16;
	
}

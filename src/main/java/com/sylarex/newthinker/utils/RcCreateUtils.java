/*
 * Builds the key layouts of remote-control panels as lists of GYRoundShapeButton views. Each
 * public add method appends its views to the caller's list in a fixed order. Every method first
 * derives the same square key size and gaps from GlobalData.REAL_SCREEN_WIDTH and
 * REAL_SCREEN_HEIGHT. It then places keys on a three-column grid, often around a centred OK key
 * with four smaller arrow keys. Each key's type, label, position, size, code and KeyCtlState go
 * into an RcKeyInfo or RcFunctionKeyInfo, which createKeyButton or createFunctionKeyButton turns
 * into a view. The screen fields must hold the panel size before any add method runs, and no
 * method clears the list first.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Rect;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.FunctionKeyType;
import com.sylarex.newthinker.been.RcFunctionKeyInfo;
import com.sylarex.newthinker.been.RcKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.GYRoundShapeButton;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyCtlState;
import com.gl.KeyType;

import java.util.List;

/**
 * Only static methods and no fields. The GlobalData screen fields are the only shared input and
 * are read afresh on every call, so views built earlier keep the rectangles computed at that time.
 */
public class RcCreateUtils {

	/**
	 * Appends a panel coded by DbStbKeyType ordinals: 16 fixed keys plus two function keys, or
	 * only one when otherApp is true. There are five rows, with the OK key and its arrows between
	 * rows 1 and 2. Views enter the list in the exact order of the add calls below.
	 */
	public static void addStbButtons(Context context, List<BaseView> views,
			boolean otherApp) {
		// The zero starts are placeholders; every position is reassigned before use, and keyHeight
		// always equals keyWidth, so the keys are square.
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		// Side margin and standard gap, about 6.5% of the screen width rounded to the nearest
		// pixel: a 1080-pixel width gives rint(70.709...) = 71.
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		// Key side sized as if four keys and five gaps spanned the width, with the fraction
		// dropped: (1080 - 355) / 4.0 = 181.25, cast to 181. Only three columns are used, so the
		// room of the fourth key feeds the wider inner gap computed below.
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Vertical gap shared by the six spaces around five rows, after reserving 30 extra pixels:
		// a 1920-pixel height gives (1920 - 905 - 30) / 6.0 ≈ 164.17, rounded to 164. The reserve
		// makes each gap 5 pixels smaller than in addTvButtons.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 5 - 30) / 6.0);
		// Inner horizontal gap between three columns once the two outer margins are taken: (1080 -
		// 142 - 543) / 2.0 = 197.5, cast to 197. Column left edges then land at 71, 449 and 827,
		// and the middle column's centre, 539.5, sits on the screen centre.
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		// One text size for every key on this panel, taken from DensityUtil.dp2px with 18.
		int textSize = DensityUtil.dp2px(context, 18);
		// Reused for each key. Each view is added to the list right after it is created, so
		// overwriting the variable loses nothing.
		BaseView baseView = null;
		// 1line
		keyX = widthSpaceVal;
		// Row r starts at heightSpaceVal * (r + 1) + keyWidth * r, with keyWidth standing in for
		// the equal height. Row 0 is therefore one gap below the top: 164 in the example.
		keyY = heightSpaceVal;
		// The code stored with the key is the ordinal of the matching DbStbKeyType constant, so it
		// follows that enum's declaration order. Every key in this file starts with
		// KeyCtlState.CTL_STATE_NOTHING.
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_MUTE, "", keyX, keyY, keyWidth, keyHeight,
						DbStbKeyType.STB_MUTE.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// Right-hand column: margin plus two keys plus two inner gaps, 71 + 362 + 394 = 827. Its
		// right edge, 1008, leaves a 72-pixel margin.
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_SWITCH, "", keyX, keyY, keyWidth, keyHeight,
						DbStbKeyType.STB_WAIT.ordinal(),KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		// Row 1 starts at two gaps plus one key: 328 + 181 = 509. Volume keys take the left column
		// of rows 1 and 2, and channel keys take the right column, leaving the middle free for the
		// OK block.
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyX, keyY, keyWidth, keyHeight,
						DbStbKeyType.STB_SOUNDPLUS.ordinal(),KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_CH_UP, "", keyX, keyY, keyWidth, keyHeight,
						DbStbKeyType.STB_CHPLUS.ordinal(),KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		// Row 2 starts at 164 * 3 + 181 * 2 = 854.
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyX, keyY, keyWidth, keyHeight,
						DbStbKeyType.STB_SOUNDMINUS.ordinal(),KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_CH_DOWN, "", keyX, keyY, keyWidth, keyHeight,
						DbStbKeyType.STB_CHMINUS.ordinal(),KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		// Row 3 starts at 164 * 4 + 181 * 3 = 1199; menu takes its left slot.
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MENU, context.getResources()
						.getString(R.string.text_default_tv_menu), keyX, keyY,
						keyWidth, keyHeight, DbStbKeyType.STB_MENU.ordinal(),KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Middle column at 71 + 181 + 197 = 449. The favourites key sits between menu and return
		// on row 3.
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_COLLECT,
						context.getResources().getString(
								R.string.text_default_tv_favourite), keyX,
						keyY, keyWidth, keyHeight, DbStbKeyType.STB_LOVE.ordinal(),KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		// The set key fills the middle of row 0 although it is created later. List order follows
		// creation order, not screen position.
		keyY = heightSpaceVal;
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_SET, "", keyX, keyY, keyWidth, keyHeight,
						DbStbKeyType.STB_SET.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		// Row 4, the last row: 164 * 5 + 181 * 4 = 1544, so the row ends at 1725 on a 1920-pixel
		// screen. Exit takes its middle slot.
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_EXIT, context.getResources()
						.getString(R.string.text_default_tv_exit), keyX, keyY,
						keyWidth, keyHeight, DbStbKeyType.STB_EXIT.ordinal(),KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Right column written another way, as four gaps plus three keys: 284 + 543 = 827, the
		// same as the 827 above for a 1080 width. The two formulas can differ by a few pixels when
		// the earlier divisions drop remainders.
		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
						.getString(R.string.text_default_tv_back), keyX, keyY,
						keyWidth, keyHeight, DbStbKeyType.STB_RETURN.ordinal(),KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// OK key centred horizontally: rint(540 - 90.5) = rint(449.5), and Math.rint picks the
		// even neighbour, 450.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0);
		// The OK key's vertical centre is keyWidth * 2 + heightSpaceVal * 2.5, exactly halfway
		// between the centres of rows 1 and 2. Example: 362 + 410 - 90.5 = 681.5, rounded to the
		// even 682, so the key spans 682 to 863, centred near 772 between 599.5 and 944.5.
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F
				- keyHeight / 2.0);
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_OK, "", keyX, keyY, keyWidth, keyHeight,
						DbStbKeyType.STB_OK.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		// The OK view is added before its arrows, so it precedes them in the list.
		views.add(baseView);
		// arrows
		int arrowWidth = (int)(keyWidth*0.9);
		// Arrow keys are 90% of a key, truncated: 181 * 0.9 = 162.9 gives 162. The leftover 19
		// pixels split into halves of 9.5, and rint rounds that to the even 10. The result is the
		// padding that centres each arrow on the OK key's axes.
		double tempDivideFixVal = (keyWidth-arrowWidth)/2.0;
		int arrowPad = (int)Math.rint(tempDivideFixVal);
		// Up and down arrows share this x: the OK key's left edge plus the padding, 450 + 10 =
		// 460. The 162-pixel arrow then sits about centred over the 181-pixel OK key.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + arrowPad;
		// Same value as the OK key's top, 682; the up arrow is placed one full key height above
		// it.
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2
				- keyHeight / 2.0);
		// Up arrow at y = 682 - 181 = 501. It ends at 663, leaving a 19-pixel gap to the OK key.
		baseView = createKeyButton(new RcKeyInfo(KeyType.CTL_UP, "", keyX, keyY - keyHeight, arrowWidth, arrowWidth,
						DbStbKeyType.STB_UP.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// Down arrow starts below the OK key plus two paddings: 682 + 181 + 20 = 883. This
		// 20-pixel gap mirrors the 19 above.
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DOWN, "", keyX,
						keyY + keyHeight + arrowPad*2, arrowWidth,
						arrowWidth, DbStbKeyType.STB_DOWN.ordinal(),KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Left arrow one key width left of the OK key, at 450 - 181 = 269, so its right edge, 431,
		// is 19 pixels from the OK key. Its y is the OK key's top plus the padding, 692, which
		// centres it vertically.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) - keyWidth;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2
				- keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LEFT, "", keyX, keyY, arrowWidth,
						arrowWidth, DbStbKeyType.STB_LEFT.ordinal(),KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Right arrow starts past the OK key and two paddings: 450 + 181 + 20 = 651, again a
		// 20-pixel gap.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + keyWidth + arrowPad*2;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2
				- keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RIGHT, "", keyX, keyY, arrowWidth,
						arrowWidth, DbStbKeyType.STB_RIGHT.ordinal(),KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// When otherApp is true, the channel function key is left out and the list gets 17 views
		// instead of 18. The number function key below is added either way.
		if (!otherApp) {
			keyX = widthSpaceVal;
			keyY = heightSpaceVal * 5 + keyWidth * 4;
			// Function keys go through createFunctionKeyButton and carry the fixed code 60 rather
			// than an enum ordinal. This one takes the bottom-left slot of row 4.
			baseView = createFunctionKeyButton(
					new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context
							.getResources().getString(
									R.string.text_default_tv_channel_key),
							keyX, keyY, keyWidth, keyHeight, 60,KeyCtlState.CTL_STATE_NOTHING),
					context, textSize);
			views.add(baseView);
		}
		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		// Number function key with the fixed code 61, in the bottom-right slot at (827, 1544).
		baseView = createFunctionKeyButton(
				new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context
						.getResources().getString(
								R.string.text_default_tv_num_key), keyX, keyY,
						keyWidth, keyHeight, 61,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends a panel coded by DbTvKeyType ordinals, built on the same three-column grid. Mute,
	 * AV/TV and power fill row 0; volume and channel pairs follow; home, back and menu fill row 3.
	 * Below them sit the OK block, a mode key and two function keys. As in addStbButtons, otherApp
	 * drops the channel function key.
	 */
	public static void addTvButtons(Context context, List<BaseView> views,
			boolean otherApp) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// No 30-pixel reserve here: (1920 - 905) / 6.0 ≈ 169.17, rounded to 169, so the gaps are 5
		// pixels wider than on the DbStbKeyType panel.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 5) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line
		keyX = widthSpaceVal;
		keyY = heightSpaceVal;
		// Mute, AV/TV and power take their labels from string resources through context.getString.
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MUTE, context.getString(R.string.text_mute), keyX, keyY,
						keyWidth, keyHeight, DbTvKeyType.TV_MUTE.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// AV/TV key in the middle column: 71 + 181 + 197 = 449 with the example sizes.
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_AVTV, context.getString(R.string.text_tv_avtv),
						keyX, keyY, keyWidth, keyHeight, DbTvKeyType.TV_AVTV.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, context.getString(R.string.text_irlib_label_switch),
						keyX, keyY, keyWidth, keyHeight, DbTvKeyType.TV_POWER.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyX, keyY, keyWidth,
						keyHeight, DbTvKeyType.TV_SOUNDPLUS.ordinal() , KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CH_UP, "", keyX, keyY, keyWidth,
						keyHeight, DbTvKeyType.TV_CHPLUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyX, keyY, keyWidth,
						keyHeight, DbTvKeyType.TV_SOUNDMINES.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CH_DOWN, "", keyX, keyY, keyWidth,
						keyHeight, DbTvKeyType.TV_CHMINUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		// Row 3 starts at 169 * 4 + 181 * 3 = 1219. Home takes the middle slot, with back on the
		// left and menu on the right.
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_HOME, context.getResources()
						.getString(R.string.text_default_tv_home), keyX, keyY,
						keyWidth, keyHeight, DbTvKeyType.TV_HOME.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		// This y is six gaps plus three keys, 169 * 6 + 543 = 1557, not the row formula, which for
		// row 4 would give 169 * 5 + 724 = 1569. The mode key and both function keys share 1557,
		// so they line up with each other.
		keyY = heightSpaceVal * 6 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SET, context.getResources()
						.getString(R.string.text_default_tv_mode), keyX, keyY,
						keyWidth, keyHeight, DbTvKeyType.TV_ZHISHI.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
						.getString(R.string.text_default_tv_back), keyX, keyY,
						keyWidth, keyHeight, DbTvKeyType.TV_BACK.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// Menu uses the four-gaps-plus-three-keys column, 827 in the example.
		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MENU, context.getResources()
						.getString(R.string.text_default_tv_menu), keyX, keyY,
						keyWidth, keyHeight, DbTvKeyType.TV_MENU.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// OK key placed as on the other panels. With the 169 gap its top is rint(362 + 422.5 -
		// 90.5) = 694.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0);
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F
				- keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_OK, "", keyX, keyY, keyWidth,
						keyHeight, DbTvKeyType.TV_DONE.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// arrows
		int arrowWidth = (int)(keyWidth*0.9);
		double tempDivideFixVal = (keyWidth-arrowWidth)/2.0;
		int arrowPad = (int)Math.rint(tempDivideFixVal);
		// Arrow placement repeats the same arithmetic; only heightSpaceVal differs, so the four
		// arrows move together with the OK key.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + arrowPad;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2
				- keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_UP, "", keyX, keyY - keyHeight, arrowWidth,
						arrowWidth, DbTvKeyType.TV_UP.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DOWN, "", keyX,
						keyY + keyHeight + arrowPad*2, arrowWidth,
						arrowWidth, DbTvKeyType.TV_DOWN.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) - keyWidth;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2-  keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LEFT, "", keyX, keyY, arrowWidth,
						arrowWidth, DbTvKeyType.TV_LEFT.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + keyWidth + arrowPad*2;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2- keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RIGHT, "", keyX, keyY, arrowWidth,
						arrowWidth, DbTvKeyType.TV_RIGHT.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// otherApp drops only the channel function key, so the view count becomes 17 instead of
		// 18.
		if (!otherApp) {
			keyX = widthSpaceVal;
			// Bottom-left slot on the shared 1557 line.
			keyY = heightSpaceVal * 6 + keyWidth * 3;
			baseView = createFunctionKeyButton(
					new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context
							.getResources().getString(
									R.string.text_default_tv_channel_key),
							keyX, keyY, keyWidth, keyHeight, 60, KeyCtlState.CTL_STATE_NOTHING),
					context, textSize);
			views.add(baseView);
		}
		// Number key with code 61, in the right column on the same 1557 line.
		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 6 + keyWidth * 3;
		baseView = createFunctionKeyButton(
				new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context
						.getResources().getString(
								R.string.text_default_tv_num_key), keyX, keyY,
						keyWidth, keyHeight, 61, KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends a single row of three keys: curtain open, stop and close. Each key's code is its
	 * KeyType ordinal plus one. The row sits on the same horizontal line an OK key would use, with
	 * gaps computed for four rows.
	 */
	public static void addCurtainButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Gap computed for four rows: (1920 - 724) / 6.0 ≈ 199.33, rounded to 199.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 4) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		// One y shared by all three keys: rint(362 + 497.5 - 90.5) = 769. The row's centre, 859.5,
		// is where an OK key's centre would be with this gap.
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line

		keyX = widthSpaceVal * 2;
		// Open key two margins from the left edge, at 142.
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CURTAIN_OPEN, context
						.getResources().getString(R.string.text_curtain_open),
						keyX, keyY, keyWidth, keyHeight-0,KeyType.CTL_CURTAIN_OPEN.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Close key at two keys plus two inner gaps, with no leading margin: 362 + 394 = 756. Its
		// right edge, 937, leaves 143 pixels, mirroring the 142 on the left.
		keyX = keyWidth * 2 + widthSpace_2 * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CURTAIN_CLOSE, context
						.getResources().getString(R.string.text_curtain_close),
						keyX, keyY, keyWidth, keyHeight-0,KeyType.CTL_CURTAIN_CLOSE.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Stop key centred at rint(449.5) = 450, leaving gaps of 127 and 125 to its neighbours.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CURTAIN_STOP, context
						.getResources().getString(R.string.text_curtain_stop),
						keyX, keyY, keyWidth, keyHeight-0,KeyType.CTL_CURTAIN_STOP.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends a twelve-key navigation panel: power and set on row 0, then OK with four arrows,
	 * then home, back and menu on row 3. Volume up and down take the bottom corners. Every code is
	 * the key's KeyType ordinal plus one.
	 */
	public static void addCompactRemoteButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Gap computed for six keys of height: (1920 - 1086) / 6.0 = 139.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 6) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line
		keyX = widthSpaceVal;
		keyY = heightSpaceVal;
		// Power key at the top-left, (71, 139).
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, "",
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_SWITCH.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Set key in the right column, at 827.
		keyX = widthSpaceVal + keyWidth*2 + widthSpace_2*2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SET, "",
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_SET.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0);
		// OK top at rint(362 + 347.5 - 90.5) = 619, between rows 1 and 2 although no other keys
		// use those rows here.
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_OK, "",
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_OK.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// arrows
		int arrowWidth = (int)(keyWidth*0.9);
		double tempDivideFixVal = (keyWidth-arrowWidth)/2.0;
		int arrowPad = (int)Math.rint(tempDivideFixVal);
		// Arrow offsets match the other panels: x is 460, the up arrow sits one key height above
		// the OK top, and the down arrow sits one key plus two paddings below it.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + arrowPad;
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_UP, "", keyX, keyY - keyHeight, arrowWidth,
						arrowWidth,KeyType.CTL_UP.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DOWN, "", keyX,
						keyY + keyHeight + arrowPad*2, arrowWidth,
						arrowWidth,KeyType.CTL_DOWN.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) - keyWidth;
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LEFT, "", keyX, keyY, arrowWidth,
						arrowWidth,KeyType.CTL_LEFT.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + keyWidth + arrowPad*2;
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RIGHT, "", keyX, keyY, arrowWidth,
						arrowWidth,KeyType.CTL_RIGHT.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal;
		// Row 3 starts at 139 * 4 + 543 = 1099 and holds home, back and menu from left to right.
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_HOME, context.getResources()
						.getString(R.string.text_app_home), keyX, keyY,
						keyWidth, keyHeight,KeyType.CTL_HOME.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
						.getString(R.string.text_default_tv_back), keyX, keyY,
						keyWidth, keyHeight,KeyType.CTL_RETURN.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MENU, context.getResources()
						.getString(R.string.text_default_tv_menu), keyX, keyY,
						keyWidth, keyHeight,KeyType.CTL_MENU.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal ;
		// Row 4 starts at 139 * 5 + 724 = 1419. Volume up and down take the two outer slots, and
		// the middle stays empty.
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_UP, context.getResources()
						.getString(R.string.text_default_tv_vol_plus), keyX, keyY,
						keyWidth, keyHeight,KeyType.CTL_VOL_UP.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_DOWN, context.getResources()
						.getString(R.string.text_default_tv_vol_minus), keyX, keyY,
						keyWidth, keyHeight,KeyType.CTL_VOL_DOWN.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends five keys: a power key centred on row 0, and a two-by-two block of wind speed, wind
	 * direction, timer and wind class below it. The block uses the same outer x positions as the
	 * curtain row, 142 and 756. Codes are KeyType ordinals plus one.
	 */
	public static void addWindButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Five-row gap as in addTvButtons, 169 in the example, although only rows 0 to 2 are used.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 5) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;

		// Power key in the middle column, at 449.
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, context
						.getResources().getString(R.string.text_irlib_label_switch),
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_SWITCH.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal *2;
		// Row 1 written out as gap + key + gap: 169 + 181 + 169 = 519. keyHeight equals keyWidth,
		// so this matches the row formula of the other methods.
		keyY = heightSpaceVal + keyHeight + heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_WIND_SPEED, context
						.getResources().getString(R.string.text_irlib_label_manual_wind_speed),
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_WIND_SPEED.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal *2;
		// Row 2 starts at 519 + 181 + 169 = 869.
		keyY = heightSpaceVal + keyHeight + heightSpaceVal + keyHeight + heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_TIME, context
						.getResources().getString(R.string.text_timing),
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_TIME.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		// Right side of the block at three gaps plus three keys: 213 + 543 = 756, the same x as
		// keyWidth * 2 + widthSpace_2 * 2 for a 1080 width.
		keyX = widthSpaceVal *3 + keyWidth * 3;
		keyY = heightSpaceVal + keyHeight + heightSpaceVal + keyHeight + heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_WIND_CLASS, context
						.getResources().getString(R.string.text_irlib_label_manual_wind_class),
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_WIND_CLASS.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal *3 + keyWidth * 3;
		keyY = heightSpaceVal + keyHeight + heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_WIND_DIR, context
						.getResources().getString(R.string.text_irlib_label_manual_wind_dir),
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_WIND_DIR.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends the same twelve-key arrangement as addCompactRemoteButtons, but every code is a
	 * DbIptvKeyType ordinal.
	 */
	public static void addIptvButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Six-key gap, 139 in the example, matching addCompactRemoteButtons so the two panels
		// place keys identically.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 6) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line
		keyX = widthSpaceVal;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, "", keyX, keyY,
						keyWidth, keyHeight, DbIptvKeyType.IPTV_POWER.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SET, "",
						keyX, keyY, keyWidth, keyHeight, DbIptvKeyType.IPTV_STEEING.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0);
		// OK top at 619 with the 139 gap; the arrow block below reuses this value.
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_OK, "", keyX, keyY, keyWidth,
						keyHeight, DbIptvKeyType.IPTV_OK.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// arrows
		int arrowWidth = (int)(keyWidth*0.9);
		double tempDivideFixVal = (keyWidth-arrowWidth)/2.0;
		int arrowPad = (int)Math.rint(tempDivideFixVal);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + arrowPad;
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F
				- keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_UP, "", keyX, keyY - keyHeight, arrowWidth,
						arrowWidth, DbIptvKeyType.IPTV_UP.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DOWN, "", keyX,
						keyY + keyHeight + arrowPad*2, arrowWidth,
						arrowWidth, DbIptvKeyType.IPTV_DOWN.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) - keyWidth;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2 - keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LEFT, "", keyX, keyY, arrowWidth,
						arrowWidth, DbIptvKeyType.IPTV_LEFT.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + keyWidth + arrowPad*2;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2 - keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RIGHT, "", keyX, keyY, arrowWidth,
						arrowWidth, DbIptvKeyType.IPTV_RIGHT.ordinal(), KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		// Row 3 holds home, back and menu; row 4 below holds the volume pair in the outer columns.
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_HOME, context.getResources()
						.getString(R.string.text_app_home), keyX, keyY,
						keyWidth, keyHeight, DbIptvKeyType.IPTV_HOME.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
						.getString(R.string.text_default_tv_back), keyX, keyY,
						keyWidth, keyHeight, DbIptvKeyType.IPTV_BACK.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MENU, context.getResources()
						.getString(R.string.text_default_tv_menu), keyX, keyY,
						keyWidth, keyHeight, DbIptvKeyType.IPTV_MENU.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_UP, context.getResources()
						.getString(R.string.text_default_tv_vol_plus), keyX, keyY,
						keyWidth, keyHeight, DbIptvKeyType.IPTV_VOLPLUSE.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_DOWN, context.getResources()
						.getString(R.string.text_default_tv_vol_minus), keyX, keyY,
						keyWidth, keyHeight, DbIptvKeyType.IPTV_VOLMINUS.ordinal(),
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends two keys, light on and light off, at the same row and x positions as the curtain
	 * open and close keys. Codes are KeyType ordinals plus one.
	 */
	public static void addLightButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Four-row gap of 199, which puts the shared y at rint(362 + 497.5 - 90.5) = 769, as on
		// the curtain panel.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 4) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line

		keyX = widthSpaceVal * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LIGHT_ON, context
						.getResources().getString(R.string.text_light_on),
						keyX, keyY, keyWidth, keyHeight-0,KeyType.CTL_LIGHT_ON.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Off key at 756, mirroring the on key's 142; the middle slot stays empty.
		keyX = keyWidth * 2 + widthSpace_2 * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LIGHT_OFF, context
						.getResources().getString(R.string.text_light_off),
						keyX, keyY, keyWidth, keyHeight-0,KeyType.CTL_LIGHT_OFF.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

	}

	/**
	 * Appends one standard-size power key centred with integer division: (1080 - 181) / 2 = 449
	 * and (1920 - 181) / 2 = 869. That x is one pixel left of the rint-based 450 the other panels
	 * use for centred keys.
	 */
	public static void addCenteredSwitchButton(Context context, List<BaseView> views) {
		int keyWidth = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		int keyX = (GlobalData.REAL_SCREEN_WIDTH-keyWidth) / 2;
		int keyY = (GlobalData.REAL_SCREEN_HEIGHT-keyWidth) / 2;
		BaseView baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, context
						.getResources().getString(R.string.text_irlib_label_switch),
						keyX, keyY, keyWidth, keyWidth,KeyType.CTL_SWITCH.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, DensityUtil.dp2px(context, 18));
		views.add(baseView);
	}

	/**
	 * Appends a thirteen-key panel: power and move-out on row 0, volume and channel pairs, repeat
	 * and random on row 3, and OK with four arrows. Codes are KeyType ordinals plus one.
	 */
	public static void addPlayerButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Four-row gap of 199 in the example, so row 3 starts at 199 * 4 + 543 = 1339 and ends at
		// 1520.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 4) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line
		keyX = widthSpaceVal + keyWidth;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, context
						.getResources().getString(R.string.text_irlib_label_switch),
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_SWITCH.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// Move-out key at 71 + 181 + 394 = 646.
		keyX = widthSpaceVal + keyWidth + widthSpace_2*2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MOVE_OUT, context.getResources()
						.getString(R.string.text_default_tv_moveout),
						keyX, keyY, keyWidth, keyHeight,KeyType.CTL_MOVE_OUT.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal ;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyX, keyY, keyWidth,
						keyHeight,KeyType.CTL_VOL_UP.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CH_UP, "", keyX, keyY, keyWidth,
						keyHeight,KeyType.CTL_CH_UP.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal ;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyX, keyY, keyWidth,
						keyHeight,KeyType.CTL_VOL_DOWN.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CH_DOWN, "", keyX, keyY, keyWidth,
						keyHeight,KeyType.CTL_CH_DOWN.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// Repeat and random reuse the 252 and 646 positions of row 0, this time on row 3.
		keyX = widthSpaceVal + keyWidth;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_REPEAT, context.getResources()
						.getString(R.string.text_default_tv_repeat), keyX, keyY,
						keyWidth, keyHeight,KeyType.CTL_REPEAT.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth + widthSpace_2*2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RANDOM, context.getResources()
						.getString(R.string.text_default_tv_random), keyX, keyY,
						keyWidth, keyHeight,KeyType.CTL_RANDOM.ordinal()+1,KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);

		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0);
		// OK top at rint(362 + 497.5 - 90.5) = 769 with the 199 gap.
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_OK, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_OK.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// arrows
		int arrowWidth = (int)(keyWidth*0.9);
		double tempDivideFixVal = (keyWidth-arrowWidth)/2.0;
		int arrowPad = (int)Math.rint(tempDivideFixVal);
		// Arrows use the same paddings around the OK key; with the 199 gap, the up arrow starts at
		// 769 - 181 = 588.
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + arrowPad;
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F
				- keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_UP, "", keyX, keyY - keyHeight, arrowWidth,
						arrowWidth, KeyType.CTL_UP.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DOWN, "", keyX,
						keyY + keyHeight + arrowPad*2, arrowWidth,
						arrowWidth, KeyType.CTL_DOWN.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) - keyWidth;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2 - keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LEFT, "", keyX, keyY, arrowWidth,
						arrowWidth, KeyType.CTL_LEFT.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + keyWidth + arrowPad*2;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2 - keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RIGHT, "", keyX, keyY, arrowWidth,
						arrowWidth, KeyType.CTL_RIGHT.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends the same eighteen-key arrangement as addStbButtons, including the 30-pixel gap
	 * reserve. Here, though, codes are KeyType ordinals plus one, and both function keys are
	 * always added.
	 */
	public static void addTvFullButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Same 30-pixel reserve as addStbButtons, giving 164 for a 1920-pixel height.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 5 - 30) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line
		keyX = widthSpaceVal;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MUTE, "", keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_MUTE.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, "",
						keyX, keyY, keyWidth, keyHeight, KeyType.CTL_SWITCH.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_VOL_UP.ordinal()+1 , KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CH_UP, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_CH_UP.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_VOL_DOWN.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CH_DOWN, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_CH_DOWN.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MENU, context.getResources()
						.getString(R.string.text_default_tv_menu), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_MENU.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_COLLECT, context.getResources()
						.getString(R.string.text_default_tv_favourite), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_COLLECT.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SET, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_SET.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		// Exit alone in the middle of row 4, between the channel and number function keys.
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_EXIT, context.getResources()
						.getString(R.string.text_default_tv_exit), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_EXIT.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
						.getString(R.string.text_default_tv_back), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_RETURN.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0);
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_OK, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_OK.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// arrows
		int arrowWidth = (int)(keyWidth*0.9);
		double tempDivideFixVal = (keyWidth-arrowWidth)/2.0;
		int arrowPad = (int)Math.rint(tempDivideFixVal);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + arrowPad;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2
				- keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_UP, "", keyX, keyY - keyHeight, arrowWidth,
						arrowWidth, KeyType.CTL_UP.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DOWN, "", keyX,
						keyY + keyHeight + arrowPad*2, arrowWidth,
						arrowWidth, KeyType.CTL_DOWN.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) - keyWidth;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2-  keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LEFT, "", keyX, keyY, arrowWidth,
						arrowWidth, KeyType.CTL_LEFT.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + keyWidth + arrowPad*2;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2- keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RIGHT, "", keyX, keyY, arrowWidth,
						arrowWidth, KeyType.CTL_RIGHT.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createFunctionKeyButton(
				new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context
						.getResources().getString(
								R.string.text_default_tv_channel_key),
						keyX, keyY, keyWidth, keyHeight, 60, KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		// The number function key takes its x from margin + two keys + two inner gaps, where
		// addStbButtons uses four gaps plus three keys. Both give 827 for a 1080 width.
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createFunctionKeyButton(
				new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context
						.getResources().getString(
								R.string.text_default_tv_num_key), keyX, keyY,
						keyWidth, keyHeight, 61, KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends the same eighteen-key arrangement as addTvButtons, without the otherApp choice,
	 * coding each key as its KeyType ordinal plus one.
	 */
	public static void addTvCompactButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 5) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line
		keyX = widthSpaceVal;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MUTE, context.getResources().getString(R.string.text_mute), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_MUTE.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_AVTV, context.getResources().getString(R.string.text_tv_avtv),
						keyX, keyY, keyWidth, keyHeight, KeyType.CTL_AVTV.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(R.string.text_irlib_label_switch),
						keyX, keyY, keyWidth, keyHeight, KeyType.CTL_SWITCH.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_UP, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_VOL_UP.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CH_UP, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_CH_UP.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_VOL_DOWN.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal + keyWidth * 2 + widthSpace_2 * 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_CH_DOWN, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_CH_DOWN.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_HOME, context.getResources()
						.getString(R.string.text_default_tv_home), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_HOME.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		// Mode key on the shared 1557 line below row 3, as in addTvButtons.
		keyY = heightSpaceVal * 6 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SET, context.getResources()
						.getString(R.string.text_default_tv_mode), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_SET.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RETURN, context.getResources()
						.getString(R.string.text_default_tv_back), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_RETURN.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MENU, context.getResources()
						.getString(R.string.text_default_tv_menu), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_MENU.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0);
		keyY = (int)Math.rint(keyWidth * 2 + heightSpaceVal * 2.5F - keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_OK, "", keyX, keyY, keyWidth,
						keyHeight, KeyType.CTL_OK.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		// arrows
		int arrowWidth = (int)(keyWidth*0.9);
		double tempDivideFixVal = (keyWidth-arrowWidth)/2.0;
		int arrowPad = (int)Math.rint(tempDivideFixVal);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + arrowPad;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2
				- keyHeight / 2.0);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_UP, "", keyX, keyY - keyHeight, arrowWidth,
						arrowWidth, KeyType.CTL_UP.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DOWN, "", keyX,
						keyY + keyHeight + arrowPad*2, arrowWidth,
						arrowWidth, KeyType.CTL_DOWN.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) - keyWidth;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2-  keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LEFT, "", keyX, keyY, arrowWidth,
						arrowWidth, KeyType.CTL_LEFT.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
		keyX = (int)Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keyWidth / 2.0) + keyWidth + arrowPad*2;
		keyY = (int)Math.rint(heightSpaceVal * 2.5F + keyWidth * 2- keyHeight / 2.0)+arrowPad;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_RIGHT, "", keyX, keyY, arrowWidth,
						arrowWidth, KeyType.CTL_RIGHT.ordinal()+1, KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal;
		// Both function keys are always added here, at x 71 and 827 on the 1557 line.
		keyY = heightSpaceVal * 6 + keyWidth * 3;
		baseView = createFunctionKeyButton(
				new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context
						.getResources().getString(
								R.string.text_default_tv_channel_key),
						keyX, keyY, keyWidth, keyHeight, 60, KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
		keyX = widthSpaceVal * 4 + keyWidth * 3;
		keyY = heightSpaceVal * 6 + keyWidth * 3;
		baseView = createFunctionKeyButton(
				new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context
						.getResources().getString(
								R.string.text_default_tv_num_key), keyX, keyY,
						keyWidth, keyHeight, 61, KeyCtlState.CTL_STATE_NOTHING),
				context, textSize);
		views.add(baseView);
	}

	/**
	 * Appends ten keys: power centred on row 0, then a three-by-three block on rows 1 to 3 with
	 * columns at 142, 449 and 756. Codes are KeyType ordinals plus one.
	 */
	public static void addAirConditionerButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Five-row gap of 169; rows 1 to 3 start at 519, 869 and 1219.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 5) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;
		// 1line
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources()
						.getString(R.string.text_irlib_label_switch), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_SWITCH.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		// Left column of the block, two margins in, at 142.
		keyX = widthSpaceVal * 2;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_WIND_SPEED, context.getResources()
						.getString(R.string.text_irlib_label_manual_wind_speed), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_WIND_SPEED.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_WIND_DIR, context.getResources()
						.getString(R.string.text_irlib_label_manual_wind_dir), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_WIND_DIR.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_WIND_CLASS, context.getResources()
						.getString(R.string.text_irlib_label_manual_wind_class), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_WIND_CLASS.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		// Middle column found by halving five gaps plus three keys with integer division: (355 +
		// 543) / 2 = 449. Its centre, 539.5, lies on the screen centre.
		keyX = (widthSpaceVal * 5 + keyWidth * 3) / 2;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_O2, context.getResources()
						.getString(R.string.text_irlib_label_o2), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_O2.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = (widthSpaceVal * 5 + keyWidth * 3) / 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_TIME, context.getResources()
						.getString(R.string.text_timing), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_TIME.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = (widthSpaceVal * 5 + keyWidth * 3) / 2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_COOL_WIND, context.getResources()
						.getString(R.string.text_default_cool_wind), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_COOL_WIND.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		// Right column at three gaps plus three keys, 756.
		keyX = widthSpaceVal * 3 + keyWidth * 3;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_MUTE, context.getResources()
						.getString(R.string.text_mute), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_MUTE.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 3 + keyWidth * 3;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LED, context.getResources()
						.getString(R.string.text_ctl_light), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_LED.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 3 + keyWidth * 3;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_HEAT, context.getResources()
						.getString(R.string.text_ctl_heat), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_HEAT.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);
	}


	/**
	 * Appends thirteen keys: power centred on row 0, and a three-by-four block on rows 1 to 4 at x
	 * 142, 449 and 756. Up and down here are full-size labelled keys in the middle column, not 90%
	 * arrows around an OK key. Codes are KeyType ordinals plus one.
	 */
	public static void addAcModeButtons(Context context, List<BaseView> views) {
		int keyX = 0, keyY = 0, keyWidth = 0, keyHeight = 0;
		int widthSpaceVal = (int) Math.rint(0.065471551 * GlobalData.REAL_SCREEN_WIDTH);
		keyWidth = (int) ((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal * 5) / 4.0);
		keyHeight = keyWidth;
		// Six-key gap of 139, so rows 1 to 4 start at 459, 779, 1099 and 1419, and the last row
		// ends at 1600.
		int heightSpaceVal = (int)Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keyHeight * 6) / 6.0);
		int widthSpace_2 = (int)((GlobalData.REAL_SCREEN_WIDTH - widthSpaceVal*2 - keyWidth*3)/2.0);
		int textSize = DensityUtil.dp2px(context, 18);
		BaseView baseView = null;


		// Power key in the middle column, at 71 + 181 + 197 = 449.
		keyX = widthSpaceVal + keyWidth + widthSpace_2;
		keyY = heightSpaceVal ;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources()
						.getString(R.string.text_irlib_label_switch), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_SWITCH.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 2;
		// Row 1 written as gap + key + gap, 459, equal to the heightSpaceVal * 2 + keyWidth used
		// for the rest of the row.
		keyY = heightSpaceVal + keyHeight + heightSpaceVal;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_AUTO, context.getResources()
						.getString(R.string.text_ac_mode_auto), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_AUTO.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = (widthSpaceVal * 5 + keyWidth * 3) / 2;
		keyY = heightSpaceVal * 2 + keyWidth;
		// CTL_UP here has a label and full key size. Its code is the same KeyType.CTL_UP ordinal
		// plus one that the arrow keys of the other panels use.
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_UP, context.getResources()
						.getString(R.string.default_tv_up), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_UP.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 3 + keyWidth * 3;
		keyY = heightSpaceVal * 2 + keyWidth;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_SLEEP, context.getResources()
						.getString(R.string.text_bulb_sleep_mode), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_SLEEP.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_FRESH, context.getResources()
						.getString(R.string.text_ctl_fresh), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_FRESH.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = (widthSpaceVal * 5 + keyWidth * 3) / 2;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DOWN, context.getResources()
						.getString(R.string.default_tv_down), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_DOWN.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 3 + keyWidth * 3;
		keyY = heightSpaceVal * 3 + keyWidth * 2;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_TIME, context.getResources()
						.getString(R.string.text_timing), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_TIME.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_POWER_SAVE, context.getResources()
						.getString(R.string.text_ctl_power_save), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_POWER_SAVE.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = (widthSpaceVal * 5 + keyWidth * 3) / 2;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_DEODORATE, context.getResources()
						.getString(R.string.text_ctl_deodorate), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_DEODORATE.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 3 + keyWidth * 3;
		keyY = heightSpaceVal * 4 + keyWidth * 3;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_WIND_SPEED, context.getResources()
						.getString(R.string.text_irlib_label_manual_wind_speed), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_WIND_SPEED.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);


		keyX = widthSpaceVal * 2;
		// Row 4, the block's last row, starts at 139 * 5 + 724 = 1419.
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_PURITY, context.getResources()
						.getString(R.string.text_ctl_purity), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_PURITY.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = (widthSpaceVal * 5 + keyWidth * 3) / 2;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_LED, context.getResources()
						.getString(R.string.text_ctl_light), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_LED.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

		keyX = widthSpaceVal * 3 + keyWidth * 3;
		keyY = heightSpaceVal * 5 + keyWidth * 4;
		baseView = createKeyButton(
				new RcKeyInfo(KeyType.CTL_O2, context.getResources()
						.getString(R.string.text_irlib_label_o2), keyX, keyY,
						keyWidth, keyHeight, KeyType.CTL_O2.ordinal()+1,
						KeyCtlState.CTL_STATE_NOTHING), context, textSize);
		views.add(baseView);

	}

	/**
	 * Turns an RcKeyInfo into a GYRoundShapeButton that keeps the info object itself, its label as
	 * viewName and its bounds as viewRect. Each add method passes the textSize it computed. The
	 * view is returned without a parent; the caller adds it to the list.
	 */
	private static BaseView createKeyButton(RcKeyInfo keyInfo, Context context, int textSize) {
		GYRoundShapeButton view = new GYRoundShapeButton(context, true, textSize, keyInfo.mKeyType);
		// viewType is the raw KeyType ordinal with no plus one, while the code that several panels
		// store in the key is that ordinal plus one. Keep the two apart when matching views to
		// codes.
		view.viewType = keyInfo.mKeyType.ordinal();
		view.rcKeyInfo = keyInfo;
		view.viewName = keyInfo.mKeyName;
		// Rect takes left, top, right and bottom, so width and height are added to the origin: a
		// 181-pixel key at (71, 164) becomes (71, 164, 252, 345).
		view.viewRect = new Rect(keyInfo.mKeyX, keyInfo.mKeyY, keyInfo.mKeyX
				+ keyInfo.mKeyWidth, keyInfo.mKeyY + keyInfo.mKeyHeight);
		// Leaves the view with no OnTouchListener, so touches go to the view's own touch handling.
		view.setOnTouchListener(null);
		// Makes the key long-clickable, so long presses are delivered to it.
		view.setLongClickable(true);
		return view;
	}

	/**
	 * Works like createKeyButton for function keys: the info goes into rcFunKeyInfo instead of
	 * rcKeyInfo, and viewType is the ordinal of the info's mKeyType.
	 */
	private static  BaseView createFunctionKeyButton(RcFunctionKeyInfo functionKeyInfo, Context context, int textSize) {
		GYRoundShapeButton view = new GYRoundShapeButton(context, true, textSize, functionKeyInfo.mKeyType);
		view.viewType = functionKeyInfo.mKeyType.ordinal();
		view.rcFunKeyInfo = functionKeyInfo;
		view.viewName = functionKeyInfo.mKeyName;
		// Bounds built the same way as in createKeyButton, as the origin plus width and height.
		view.viewRect = new Rect(functionKeyInfo.mKeyX, functionKeyInfo.mKeyY, functionKeyInfo.mKeyX + functionKeyInfo.mKeyWidth,
				functionKeyInfo.mKeyY + functionKeyInfo.mKeyHeight);
		view.setOnTouchListener(null);
		view.setLongClickable(true);
		return view;
	}
}

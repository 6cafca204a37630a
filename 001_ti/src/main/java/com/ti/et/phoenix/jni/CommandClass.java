/*
 * Integer command codes kept as constants and grouped by numeric block: 2000s for card, problem
 * and edit commands, 2100 for language, 2200s for widgets, 2300 layout, 2400 tool, 2500s for
 * catalogs and palettes, 2700s for inserts and colors, 2800s for consoles, 2900 autolaunch, 7002
 * the document browser, and two high blocks of choice and question codes. Each is a compile-time
 * constant, so code compiled against this class copies the values in, and changing one means
 * recompiling its users.
 */
package com.ti.et.phoenix.jni;

public class CommandClass {
	public static final int CMD_NEW_CARD = 2000;
	public static final int CMD_PREV_CARD = 2001;
	public static final int CMD_NEXT_CARD = 2002;
	public static final int CMD_DELETE_CARD = 2003;
	public static final int CMD_SHOW_ALL_CARDS = 2004;
	public static final int CMD_NEW_PROBLEM = 2005;
	public static final int CMD_DELETE_WIDGET = 2006;
	public static final int CMD_GOTO_CARD = 2008;
	public static final int CMD_DELETE = 2009;
	public static final int CMD_UNDO = 2010;
	public static final int CMD_REDO = 2011;
	public static final int CMD_CUT = 2012;
	public static final int CMD_COPY = 2013;
	public static final int CMD_PASTE = 2014;
	public static final int CMD_SWAP_WIDGET = 2015;
	public static final int CMD_CANCEL_SWAP_WIDGET = 2016;
	public static final int CMD_SELECT_WIDGET = 2018;
	public static final int CMD_CANCEL_SELECT_WIDGET = 2019;
	public static final int CMD_CUT_CARD = 2020;
	public static final int CMD_COPY_CARD = 2021;
	public static final int CMD_PASTE_CARD = 2022;
	public static final int CMD_DELETE_PROBLEM = 2023;
	public static final int CMD_COPY_PROBLEM = 2024;
	public static final int CMD_CUT_PROBLEM = 2025;
	public static final int CMD_PASTE_PROBLEM = 2026;
	public static final int EDIT_GROUP_CMD = 2030;
	public static final int EDIT_UNGROUP_CMD = 2031;
	public static final int CMD_GOTO_PVCARD = 2036;
	
	public static final int CMD_COPY_PV_CARD = 2038;
	public static final int CMD_CUT_PV_CARD = 2039;
	public static final int CMD_PASTE_PV_CARD = 2040;
	
	public static final int CMD_SET_LANGUAGE = 2100;

	/**
	 * Base of the widget block; each CMD_ADD_* below is this base plus an offset, e.g.
	 * CMD_ADD_GEOGRAPHER_GEOM is 2200 + 14 = 2214, so moving the base moves all fifteen.
	 */
	public static final int CMD_ADD_WIDGET = 2200;
	public static final int CMD_ADD_SCRATCHPAD = CMD_ADD_WIDGET + 0;
	public static final int CMD_ADD_GEOGRAPHER = CMD_ADD_WIDGET + 1;
	public static final int CMD_ADD_TABULATOR = CMD_ADD_WIDGET + 2;
	public static final int CMD_ADD_NOTEPAD = CMD_ADD_WIDGET + 3;
	public static final int CMD_ADD_DATAGRAPHER = CMD_ADD_WIDGET + 4;
	public static final int CMD_ADD_DATAQUEST_CONSOLE = CMD_ADD_WIDGET + 5;
	public static final int CMD_ADD_PROGRAM_EDITOR = CMD_ADD_WIDGET + 6;
	public static final int CMD_ADD_QUESTION = CMD_ADD_WIDGET + 7;
	public static final int CMD_ADD_SCRIPT = CMD_ADD_WIDGET + 8;
	public static final int CMD_ADD_DATAQUEST_APP = CMD_ADD_WIDGET + 9;//DataQuest
	public static final int CMD_ADD_PE_OPEN_DLG = CMD_ADD_WIDGET + 10;//Program Editor Open dialog
	public static final int CMD_ADD_PE_NEW_DLG = CMD_ADD_WIDGET + 11;//Program Editor New dialog
	public static final int CMD_ADD_PE_VIEW_DLG = CMD_ADD_WIDGET + 12;//Program Editor Open with View dialog
	public static final int CMD_ADD_PE_IMPORT_DLG = CMD_ADD_WIDGET + 13;//Program Editor Import File dialog
	public static final int CMD_ADD_GEOGRAPHER_GEOM = CMD_ADD_WIDGET + 14;//GEOMETRY

	public static final int CMD_LAYOUT = 2300;

	public static final int CMD_TOOL = 2400;

	public static final int CMD_OPEN_CATALOG = 2500;
	public static final int CMD_OPEN_CTRLCAT = 2501;
	public static final int CMD_OPEN_SYMBOL_PALETTE = 2502;
	public static final int CMD_OPEN_TEMPLATE_PALETTE = 2503;
	
	public static final int CMD_OPEN_STATS_DIALOG = 2700;
	public static final int CMD_OPEN_MATH_WIZARD = 2701;
	public static final int CMD_QUEUE_CHAR_INPUT = 2702;
        public static final int CMD_INSERT_SLIDER = 2703;

        
	/**
	 * No constant here takes 2704 to 2706, so the color codes continue from 2707 after a gap.
	 */
	public static final int CMD_LINE_COLOR = 2707;
	public static final int CMD_FILL_COLOR = 2708;
	public static final int CMD_TEXT_COLOR = 2709;
	public static final int CMD_INSERT_IMAGE = 2710;

        public static final int CMD_WIDGET_ANIMATION = 2711;
	
        public static final int CMD_ADD_CONSOLE = 2800;
	public static final int CMD_ADD_CONSOLE_VST = 2805;

	public static final int CMD_AUTOLAUNCH_APPLICATION = 2900;

	/**
	 * Falls among the 2000s edit codes by value though declared apart from them; no other constant
	 * here is 2034.
	 */
	public static final int CMD_SHOW_COPYRIGHT_INFO = 2034;

	   
	public static final int CMD_OPEN_DOCBROWSER = 7002;

	/**
	 * Start of the choice block, 458752 (0x70000 in hex); the values continue upward from here.
	 */
	public static final int CMD_EXPLANATION_CHOICE = 458752;
	
	public static final int CMD_CUSTOM_CHOICE = 458753;
	public static final int CMD_TRUE_FALSE_CHOICE = 458754;
	public static final int CMD_YES_NO_CHOISE = 458755;
	/**
	 * Declaration order doesn't follow value order here: 458758 comes before 458757, and 458756 is
	 * unused, so look values up by name.
	 */
	public static final int CMD_ASN_CHOICE = 458758;
	public static final int CMD_AGREE_DISAGREE_CHOICE = 458757;
	public static final int CMD_SAGREE_SDISAGREE_CHOICE = 458759;
	public static final int CMD_ABCD_CHOISE = 458760;
	public static final int CMD_TEXT_MATCH_CHOICE = 458761;
	public static final int CMD_NUMBER_CHOICE = 458762;

	public static final int CMD_VARIABLE_EXPRESSION_CHOICE = 458763;
	public static final int CMD_Y_CHOICE = 458764;
	public static final int CMD_FX_CHOICE = 458765;
	public static final int CMD_NUMERICAL_INPUT_CHOICE = 458766;
	public static final int CMD_DROP_POINTS_CHOICE = 458767;
	public static final int CMD_LISTS_CHOICE = 458768;
	public static final int CMD_CHEMISTRY_CHOICE = 458769;


	/**
	 * Written in hex: 0x00078000 is 491520, 32768 above the choice block's start, and the next two
	 * codes are that value plus 1 and plus 2.
	 */
	public static final int CMD_SCRIPT_QUESTION = 0x00078000;
    public static final int CMD_LABEL_ON_IMAGE = 0x00078001;
    public static final int CMD_POINT_ON_IMAGE = 0x00078002;
	
}

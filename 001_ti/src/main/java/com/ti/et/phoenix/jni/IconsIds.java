/*
 * Holds a fixed lookup table from ten integer module ids to the icon image file names that belong
 * to each module. Each id is a public int constant and each list a public String array, and a
 * static initializer fills MODULE_ICON_MAP by putting every array under its matching id when the
 * class is first initialized. Callers read it through MODULE_ICON_MAP.get(id), which returns the
 * array for one of the ten ids and null for any other. No methods are declared; all state is
 * static and shared by every user of the class.
 */
package com.ti.et.phoenix.jni;

import java.util.HashMap;

/**
 * List of widget ids and their associated icons
 */


public class IconsIds {
    /**
     * Keyed by boxed Integer ids; the static block at the bottom of the class adds exactly ten
     * entries, one per array below, and nothing else in this class changes it. Worked lookup:
     * MODULE_ICON_MAP.get(TI_RM_ID_WGT_PGED) autoboxes 1885824356, finds the entry put by the
     * third put, and returns PGED_ICON_IDS, whose length is 8. get(0) finds no entry and returns
     * null, so callers must handle null for unknown ids. The final modifier fixes only the
     * reference; put and remove still work through it, and HashMap does no synchronization of its
     * own.
     */
    public static final HashMap<Integer, String[]> MODULE_ICON_MAP = new HashMap<>();
    /**
     * Each of the ten id constants is a compile-time constant, so Java inlines its value into any
     * class that reads it at compile time; changing a value here takes effect there only after
     * those classes are recompiled. This value is also written out as a literal in the first put
     * of the static block, which stores QUES_ICON_IDS under it, so the constant and that literal
     * must change together or get(TI_RM_ID_WGT_QUES) returns null.
     */
    public static final int TI_RM_ID_WGT_QUES = 1903519091;
    /**
     * Same value as the literal in the second put, which pairs this id with TBLT_ICON_IDS.
     */
    public static final int TI_RM_ID_WGT_TBLT = 1952607348;
    /**
     * Same value as the literal in the third put, which pairs this id with PGED_ICON_IDS.
     */
    public static final int TI_RM_ID_WGT_PGED = 1885824356;
    /**
     * Same value as the literal in the fourth put, which pairs this id with SCPD_ICON_IDS.
     */
    public static final int TI_RM_ID_WGT_SCPD = 1935896676;
    /**
     * Same value as the literal in the fifth put, which pairs this id with NTPD_ICON_IDS.
     */
    public static final int TI_RM_ID_WGT_NTPD = 1853124708;
    /**
     * Same value as the literal in the sixth put, which pairs this id with GEOG_ICON_IDS.
     */
    public static final int TI_RM_ID_WGT_GEOG = 1734700903;
    /**
     * Same value as the literal in the seventh put, which pairs this id with SYST_ICON_IDS, the
     * longest list in the class.
     */
    public static final int TI_RM_ID_WGT_SYST = 1937339252;
    /**
     * Same value as the literal in the eighth put, which pairs this id with HWLD_ICON_IDS.
     */
    public static final int TI_RM_ID_WGT_HWLD = 1752656996;
    /**
     * Same value as the literal in the ninth put, which pairs this id with DTST_ICON_IDS.
     */
    public static final int TI_RM_ID_WGT_DTST = 1685353332;
    /**
     * Same value as the literal in the tenth and last put, which pairs this id with DCOL_ICON_IDS.
     * All ten id values differ from one another, and that is what lets the map hold ten separate
     * entries.
     */
    public static final int TI_RM_ID_WGT_DCOL = 1684238188;
    /**
     * Twenty-two file names with no repeats, all ending in lower-case ".png". Worked positions:
     * index 0 is "ICN_QW_COMPLETE.png" and index 21, the last, is "ICN_QW_CORRECTANSWERGHOST.png".
     * Like every array here, it is stored in the map by reference, not copied, so an element
     * assigned through QUES_ICON_IDS is also seen through MODULE_ICON_MAP.get(TI_RM_ID_WGT_QUES),
     * and the other way round.
     */
    public static final String[] QUES_ICON_IDS = new String[]{"ICN_QW_COMPLETE.png", "ICN_QW_INCOMPLETE.png",
            "ICN_QW_RIGHT.png", "ICN_QW_WRONG.png", "ICN_QW_CORRECTANSWER.png", "ICN_QW_BLANK.png",
            "ICN_QW_CHECKANSWERS.png", "ICN_QW_CLEARANSWERS.png", "ICN_TOOL_ITEM_QW_CLEARCURRENT.png",
            "ICN_TOOL_ITEM_QW_CLEARDOCUMENT.png", "ICN_QW_INSERT.png", "ICN_TOOL_ITEM_QW_EXPRBOX.png",
            "ICN_TOOL_ITEM_QW_CHBOX.png", "ICN_TOOL_ITEM_QW_SBSCPT.png", "ICN_TOOL_ITEM_QW_SPSCPT.png",
            "ICN_QW_FORMAT.png", "ICN_TOOL_ITEM_QW_TEACHERTOOL.png", "ICN_TOOL_ITEM_QW_RESPTYPE.png",
            "ICN_TOOL_ITEM_QW_PROPDIAL.png", "ICN_TOOL_ITEM_QW_SHOWHIDE.png", "ICN_TOOL_ITEM_QW_ALLOWMULT.png",
            "ICN_QW_CORRECTANSWERGHOST.png"};
    /**
     * Twenty-four entries but only twenty-one distinct names, because "SequenceGeneration.png",
     * "aICN_TOOL_ITEM_LINK.png" and "statistics.png" each appear twice in a row. Taking out a
     * repeat, or rebuilding the list as a set, would shorten the array and shift the index of
     * every later entry; for example "ICN_ARROW_LEFT.png" sits at index 23 now and would move to
     * index 20 with all three repeats gone. Names mix casing styles ("Insert.png" here,
     * "insert.png" in NTPD_ICON_IDS), and Java String equality treats those as different strings.
     */
    public static final String[] TBLT_ICON_IDS = new String[]{"ColumnActions.png", "ColumnFormula.png",
            "NameShare.png", "aICN_TOOL_ITEM_MIDPOINT.png", "Insert.png", "InsertCell.png", "InsertRow.png",
            "InsertColumn.png", "select.png", "SelectRow.png", "SelectColumn.png", "Delete.png", "DeleteCell.png",
            "DeleteRow.png", "DeleteColumn.png", "SequenceGeneration.png", "SequenceGeneration.png",
            "aICN_TOOL_ITEM_LINK.png", "aICN_TOOL_ITEM_LINK.png", "statistics.png", "statistics.png",
            "ICN_TOOL_BOX_FUNCTIONTABLE.png", "ICN_ARROW_RIGHT.png", "ICN_ARROW_LEFT.png"};
    /**
     * The shortest array in the map after HWLD_ICON_IDS: eight names, indexes 0 through 7, from
     * "ProgramEditor.png" to "CheckStore.png". Most of its names are short words, not the ICN_
     * prefixed form used in most other lists, so code that filters names by prefix would miss most
     * of this array.
     */
    public static final String[] PGED_ICON_IDS = new String[]{"ProgramEditor.png", "Mode.png", "IO.png", "Transfer.png",
            "ICN_FUNCTION_LOGIC.png", "Var.png", "Libraries.png", "CheckStore.png"};
    /**
     * Lists both "ICN_TOOL_BOX_…" and "ICN_TOOL_ITEM_…" names for several of the same suffixes
     * (CONTROL, DERIVATIVE, EQUATION, LIMIT, MATRIX and others), so these count as separate
     * entries. Several names here, such as "ICN_TOOL_BOX_ALGEBRA.png", "ICN_NUMBER.png",
     * "ICN_PROBABILITY.png" and "ICN_FINANCE.png", also appear in NTPD_ICON_IDS. A file name
     * therefore does not identify a single module, and inverting the map from name back to id
     * would be ambiguous.
     */
    public static final String[] SCPD_ICON_IDS = new String[]{"ICN_TOOL_BOX_ALGEBRA.png", "ICN_TOOL_BOX_CALC.png",
            "ICN_TOOL_BOX_INTEGRAL.png", "ICN_TOOL_BOX_SPSYMBOLS.png", "ICN_TOOL_BOX_STATS.png",
            "ICN_TOOL_BOX_TOOLS.png", "ICN_TOOL_BOX_SUM.png", "ICN_TOOL_BOX_SPTEMPLATES.png",
            "ICN_TOOL_BOX_PRODUCT.png", "ICN_TOOL_BOX_PIECEWISE.png", "ICN_TOOL_BOX_NXNMATRIX.png",
            "ICN_TOOL_BOX_NPIECEPIECEWISE.png", "ICN_TOOL_BOX_NPIECEEQUATION.png", "ICN_TOOL_BOX_MATRIX.png",
            "ICN_TOOL_BOX_LIMIT.png", "ICN_TOOL_BOX_EQUATION.png", "ICN_TOOL_BOX_DERIVATIVE.png",
            "ICN_TOOL_BOX_2X1MATRIX.png", "ICN_TOOL_BOX_1X2MATRIX.png", "ICN_TOOL_BOX_CONTROL.png",
            "ICN_TOOL_ITEM_CONTROL.png", "ICN_TOOL_ITEM_DERIVATIVE.png", "ICN_TOOL_ITEM_EQUATION.png",
            "ICN_TOOL_ITEM_LIMIT.png", "ICN_TOOL_ITEM_MATRIX.png", "ICN_TOOL_ITEM_PIECEWISE.png",
            "ICN_TOOL_ITEM_SPTEMPLATES.png", "ICN_TOOL_ITEM_SUM.png", "ICN_TOOL_ITEM_PRODUCT.png",
            "ICN_STATUSLINE_WARNING.png", "ICN_COMPLEX.png", "ICN_TOOL_BOX_PGED.png", "ICN_NUMBER.png",
            "ICN_PROBABILITY.png", "ICN_FINANCE.png"};
    /**
     * Mostly "ICN_TOOL_ITEM_NP_…" and "ICN_TOOL_ITEM_IN_…" names, with a few plain lower-camel
     * names ("insert.png", "expressionBox.png", "chemBox.png") in the middle. The last two
     * entries, "ICN_STATUSLINE_ERROR.png" and "ICN_STATUSLINE_WARNING.png", end the array; the
     * warning name also appears in SCPD_ICON_IDS. Entries are kept in the order written, and
     * nothing in this class sorts or removes repeats.
     */
    public static final String[] NTPD_ICON_IDS = new String[]{"ICN_TOOL_ITEM_NP_ANGLE.png",
            "ICN_TOOL_ITEM_NP_CIRCLE.png", "ICN_TOOL_ITEM_NP_EDIT.png", "ICN_TOOL_ITEM_NP_EVAL.png",
            "ICN_TOOL_ITEM_NP_KEYWD.png", "ICN_TOOL_ITEM_NP_LINE.png", "ICN_TOOL_ITEM_NP_POINT.png",
            "ICN_TOOL_ITEM_NP_RAY.png", "ICN_TOOL_ITEM_NP_VECTOR.png", "ICN_TOOL_ITEM_NP_REVIEW.png",
            "ICN_TOOL_ITEM_NP_SBSCPT.png", "ICN_TOOL_ITEM_NP_SEGMENT.png", "ICN_TOOL_ITEM_NP_SHOW.png",
            "ICN_TOOL_ITEM_NP_SPSCPT.png", "ICN_TOOL_ITEM_NP_STO.png", "ICN_TOOL_ITEM_NP_SUBHD.png",
            "ICN_TOOL_ITEM_NP_TEACH.png", "ICN_TOOL_ITEM_NP_TITLE.png", "ICN_TOOL_ITEM_NP_TRIANGLE.png",
            "ICN_TOOL_ITEM_NP_QATEMP.png", "ICN_TOOL_ITEM_NP_PROOF.png", "ICN_TOOL_ITEM_NP_HIDEANS.png",
            "ICN_TOOL_BOX_ACTIONS.png", "ICN_TOOL_BOX_CALC.png", "ICN_TOOL_BOX_TXTOPT.png",
            "ICN_TOOL_BOX_GEOOPT.png", "ICN_TOOL_BOX_TPLT.png", "ICN_TOOL_BOX_EXPRS.png", "ICN_TOOL_BOX_ROLE.png",
            "ICN_SHOWANSWER.png", "ICN_HIDEANSWER.png", "insert.png", "expressionBox.png", "chemBox.png",
            "ICN_NUMBER.png", "ICN_TOOL_BOX_ALGEBRA.png", "ICN_TOOL_BOX_IN_CALC.png", "ICN_PROBABILITY.png",
            "ICN_TOOL_BOX_STATS.png", "ICN_FINANCE.png", "ICN_TOOL_BOX_MATRIX.png", "ICN_TOOL_ITEM_IN_ACTIVATE.png",
            "ICN_TOOL_ITEM_IN_ACTIVATEALL.png", "ICN_TOOL_ITEM_IN_APPROXIMATE.png",
            "ICN_TOOL_ITEM_IN_EVAL_REPLACE.png", "ICN_TOOL_ITEM_IN_DEACTIVATE.png",
            "ICN_TOOL_ITEM_IN_DEACTIVATEALL.png", "ICN_TOOL_ITEM_IN_MBOX_ATTRIBUTES.png", "ICN_STATUSLINE_ERROR.png",
            "ICN_STATUSLINE_WARNING.png"};
    /**
     * The second-longest list. It holds size and style variants as separate names (for example
     * "ICN_TOOL_ITEM_ATTRIBUTES.png" and "ICN_TOOL_ITEM_ATTRIBUTES_12g.png", "…_EQ.png" and
     * "…_EQ_R.png" pairs, and numbered "…_1" to "…_9" series). Almost all entries end in ".png",
     * but "ICN_ATTRIBUTE_DISCRETE.PNG" ends in upper case; the strings are stored exactly as
     * written, and any String comparison or endsWith(".png") test against them is case-sensitive,
     * so that entry would not match a lower-case check.
     */
    public static final String[] GEOG_ICON_IDS = new String[]{"ICN_ADD_DATA_COLLECTOR.png",
            "ICN_TOOL_ITEM_ALPHANUM.png", "ICN_TOOL_ITEM_ANGLE.png", "ICN_TOOL_ITEM_ANGLEBISECTOR.png",
            "ICN_TOOL_ITEM_AREA.png", "ICN_TOOL_ITEM_ATTRIBUTES.png", "ICN_TOOL_ITEM_ATTRIBUTES_GRAYED.png",
            "ICN_TOOL_ITEM_AXIS.png", "ICN_TOOL_ITEM_CALCULATE.png", "ICN_TOOL_ITEM_CIRCLE.png",
            "ICN_TOOL_ITEM_COORDEQ.png", "ICN_TOOL_ITEM_DELETE.png", "ICN_TOOL_ITEM_DELETEALL.png",
            "ICN_GG_TOOL_ITEM_DIFFEQ.png", "ICN_TOOL_ITEM_DILATION.png", "ICN_TOOL_ITEM_FUNCTION.png",
            "ICN_TOOL_ITEM_INTEGRAL.png", "ICN_TOOL_ITEM_LENGTH.png", "ICN_TOOL_ITEM_LINE.png",
            "ICN_TOOL_ITEM_LOCUS.png", "ICN_TOOL_ITEM_LOCK.png", "ICN_TOOL_ITEM_MEASURETRANSFERT.png",
            "ICN_TOOL_ITEM_MIDPOINT.png", "ICN_TOOL_ITEM_PARALLEL.png", "ICN_TOOL_ITEM_PARAMETRIC.png",
            "ICN_TOOL_ITEM_PERPBISECTOR.png", "ICN_TOOL_ITEM_PERPENDICULAR.png", "ICN_TOOL_ITEM_POINT.png",
            "ICN_TOOL_ITEM_POINTER.png", "ICN_TOOL_ITEM_POINTINTERSECT.png", "ICN_TOOL_ITEM_POINTON.png",
            "ICN_TOOL_ITEM_POLAR.png", "ICN_TOOL_ITEM_POLYGON.png", "ICN_TOOL_ITEM_RAY.png",
            "ICN_TOOL_ITEM_RECTANGLE.png", "ICN_TOOL_ITEM_REDEFINE.png", "ICN_TOOL_ITEM_SLIDER.png",
            "ICN_TOOL_ITEM_REFLEXION.png", "ICN_TOOL_ITEM_REGPOLYGON.png", "ICN_TOOL_ITEM_ROTATION.png",
            "ICN_TOOL_ITEM_SCATTERPLOT.png", "ICN_TOOL_ITEM_SEQUENCE.png", "ICN_TOOL_ITEM_SEGMENT.png",
            "ICN_TOOL_ITEM_SLOPE.png", "ICN_TOOL_ITEM_SYMMETRY.png", "ICN_TOOL_ITEM_TANGENT.png",
            "ICN_TOOL_ITEM_TRANSLATION.png", "ICN_TOOL_ITEM_TRIANGLE.png", "ICN_TOOL_ITEM_VECTOR.png",
            "ICN_TOOL_ITEM_COMPASS.png", "ICN_TOOL_ITEM_GRID.png", "ICN_TOOL_ITEM_AXESZOOM.png",
            "ICN_TOOL_ITEM_ZOOMDEFAULT.png", "ICN_TOOL_ITEM_ZOOMTRIG.png", "ICN_TOOL_ITEM_ZOOMSTAT.png",
            "ICN_TOOL_ITEM_ZOOMSTD.png", "ICN_TOOL_ITEM_ZOOMUSER.png", "ICN_TOOL_ITEM_ZOOMBOX.png",
            "ICN_TOOL_ITEM_ZOOMIN.png", "ICN_TOOL_ITEM_ZOOMOUT.png", "ICN_TOOL_ITEM_ZOOMFIT.png",
            "ICN_TOOL_ITEM_ZOOMSQUARE.png", "ICN_TOOL_ITEM_ZOOMDEC.png", "ICN_TOOL_ITEM_GRAPHBOX.png",
            "ICN_TOOL_ITEM_GRAPHTRACE.png", "ICN_TOOL_ITEM_GRAPHTRACEALL.png", "ICN_TOOL_ITEM_SCALE.png",
            "ICN_TOOL_BOX_FUNCTIONTABLE.png", "ICN_TOOL_ITEM_AXESSETTINGS_DLG.png",
            "ICN_TOOL_ITEM_ATTRIBUTES_12g.png", "ICN_TOOL_ITEM_ATTRIBUTES_GRAYED_12g.png", "ICN_TOOL_RECENT.png",
            "ICN_TOOL_ITEM_TOOLS.png", "ICN_TOOL_ITEM_VIEW.png", "ICN_TOOL_ITEM_VIEW2.png",
            "ICN_TOOL_ITEM_GRAPHTYPE.png", "ICN_TOOL_ITEM_WINDOW.png", "ICN_TOOL_ITEM_ANAWINDOW.png",
            "ICN_TOOL_ITEM_EMPTY.png", "ICN_TOOL_ITEM_TRACE_STEP.png", "ICN_TOOL_ITEM_MARQUEE.png",
            "ICN_TOOL_ITEM_CIRCLEARC.png", "ICN_GG_TOOL_ITEM_GEOMETRY.png", "ICN_GG_TOOL_ITEM_SETTINGS.png",
            "ICN_TOOL_ITEM_ANALYZEPLOT.png", "ICN_TOOL_ITEM_POIZERO.png", "ICN_TOOL_ITEM_POIMINIMUM.png",
            "ICN_TOOL_ITEM_POIMAXIMUM.png", "ICN_TOOL_ITEM_POIINTERSECTION.png", "ICN_TOOL_ITEM_POIINFLECTION.png",
            "ICN_TOOL_ITEM_DYDX.png", "ICN_GG_ATTRIBUTE_3DAXES_ARROWFULL.png", "ICN_GG_ATTRIBUTE_3DAXES_ARROWNORM.png",
            "ICN_GG_ATTRIBUTE_3DAXES_ARROWSHIDDEN.png", "ICN_GG_ATTRIBUTE_3DAXES_ARROWSSHOWN.png",
            "ICN_GG_ATTRIBUTE_3DAXISVALUES_HIDE.png", "ICN_GG_ATTRIBUTE_3DAXISVALUES_SHOW.png",
            "ICN_GG_ATTRIBUTE_3DSURFACE_CONT_ONLY.png", "ICN_GG_ATTRIBUTE_3DSURFACE_CONT_WIRE.png",
            "ICN_GG_ATTRIBUTE_3DSURFACE_SURF_ONLY.png", "ICN_GG_ATTRIBUTE_3DSURFACE_SURF_WIRE.png",
            "ICN_GG_ATTRIBUTE_3DSURFACE_WIRE_ONLY.png", "ICN_GG_TOOL_ITEM_3DASPECTRATIO_DLG.png",
            "ICN_GG_TOOL_ITEM_3DAUTOROTATE.png", "ICN_GG_TOOL_ITEM_3DAXIS.png", "ICN_GG_TOOL_ITEM_3DBOX.png",
            "ICN_GG_TOOL_ITEM_3DCOORD.png", "ICN_GG_TOOL_ITEM_3DFUNCTION.png", "ICN_GG_TOOL_ITEM_3DGRAPHTRACE.png",
            "ICN_GG_TOOL_ITEM_3DINTEGRAL.png", "ICN_GG_TOOL_ITEM_3DLEGEND.png", "ICN_GG_TOOL_ITEM_3DLOADEXAMPLE_DLG.png",
            "ICN_GG_TOOL_ITEM_3DMAGNIFYBOX.png", "ICN_GG_TOOL_ITEM_3DMANUALROTATE.png",
            "ICN_GG_TOOL_ITEM_3DPARAMETRIC.png", "ICN_GG_TOOL_ITEM_3DPLOTPARAMS.png", "ICN_GG_TOOL_ITEM_3DPOINT.png",
            "ICN_GG_TOOL_ITEM_3DPOINTON.png", "ICN_GG_TOOL_ITEM_3DRANGE_DLG.png", "ICN_GG_TOOL_ITEM_3DSCATTERPLOT.png",
            "ICN_GG_TOOL_ITEM_3DSHRINKBOX.png", "ICN_GG_TOOL_ITEM_3DSURFACEAREA.png",
            "ICN_GG_TOOL_ITEM_3DTIMEVARSETUP_DLG.png", "ICN_GG_TOOL_ITEM_3DTRACE_SETUP.png",
            "ICN_GG_TOOL_ITEM_3DTRACE_SLICE.png", "ICN_GG_TOOL_ITEM_3DTRACE_Z.png", "ICN_GG_TOOL_ITEM_3DZOOMFIT.png",
            "ICN_GG_TOOL_ITEM_3DZOOMSTD.png", "ICN_GG_TOOL_ITEM_ZOOM3DXY.png", "ICN_GG_TOOL_ITEM_ZOOM3DXYZ.png",
            "ICN_GG_TOOL_ITEM_ZOOM3DXZ.png", "ICN_GG_TOOL_ITEM_ZOOM3DZY.png", "ICN_TOOL_ITEM_LINE_SLOPE.png",
            "ICN_TOOL_ITEM_LINE_STD.png", "ICN_TOOL_ITEM_LINE_VERT.png", "ICN_TOOL_ITEM_CONIC_PARA_V.png",
            "ICN_TOOL_ITEM_CONIC_PARA_S.png", "ICN_TOOL_ITEM_CONIC_CIRCLE_C.png", "ICN_TOOL_ITEM_CONIC_CIRCLE_S.png",
            "ICN_TOOL_ITEM_CONIC_ELLIPSE_C.png", "ICN_TOOL_ITEM_CONIC_HYPERBOLA_EW.png",
            "ICN_TOOL_ITEM_CONIC_HYPERBOLA_NS.png", "ICN_TOOL_ITEM_CONIC_YPARABOLA_V.png",
            "ICN_TOOL_ITEM_CONIC_YPARABOLA_S.png", "ICN_TOOL_ITEM_CONIC_GENERAL.png", "ICN_TOOL_ITEM_LINE_16.png",
            "ICN_TOOL_ITEM_LINE_VERT_16.png", "ICN_TOOL_ITEM_CONIC_PARA_16.png", "ICN_TOOL_ITEM_CONIC_CIRCLE_16.png",
            "ICN_TOOL_ITEM_CONIC_ELLIPSE_16.png", "ICN_TOOL_ITEM_CONIC_HYPERBOLA_EW_16.png",
            "ICN_TOOL_ITEM_CONIC_HYPERBOLA_NS_16.png", "ICN_TOOL_ITEM_CONIC_YPARABOLA_16.png",
            "ICN_TOOL_ITEM_CONIC_GEN_16.png", "ICN_GG_TOOL_ITEM_LINE_SLOPE_EQ.png", "ICN_GG_TOOL_ITEM_LINE_VERT_EQ.png",
            "ICN_GG_TOOL_ITEM_LINE_STD_EQ.png", "ICN_GG_TOOL_ITEM_PARABOLA_V_EQ.png",
            "ICN_GG_TOOL_ITEM_PARABOLA_S_EQ.png", "ICN_GG_TOOL_ITEM_YPARA_V_EQ.png", "ICN_GG_TOOL_ITEM_YPARA_S_EQ.png",
            "ICN_GG_TOOL_ITEM_CIRCLE_C_EQ.png", "ICN_GG_TOOL_ITEM_CIRCLE_S_EQ.png", "ICN_GG_TOOL_ITEM_ELLIPSE_EQ.png",
            "ICN_GG_TOOL_ITEM_HYPER_EW_EQ.png", "ICN_GG_TOOL_ITEM_HYPER_NS_EQ.png", "ICN_GG_TOOL_ITEM_CONIC_GEN_EQ.png",
            "ICN_GG_TOOL_ITEM_LINE_SLOPE_EQ_R.png", "ICN_GG_TOOL_ITEM_LINE_VERT_EQ_R.png",
            "ICN_GG_TOOL_ITEM_LINE_STD_EQ_R.png", "ICN_GG_TOOL_ITEM_PARABOLA_V_EQ_R.png",
            "ICN_GG_TOOL_ITEM_PARABOLA_S_EQ_R.png", "ICN_GG_TOOL_ITEM_YPARA_V_EQ_R.png",
            "ICN_GG_TOOL_ITEM_YPARA_S_EQ_R.png", "ICN_GG_TOOL_ITEM_CIRCLE_C_EQ_R.png",
            "ICN_GG_TOOL_ITEM_CIRCLE_S_EQ_R.png", "ICN_GG_TOOL_ITEM_ELLIPSE_EQ_R.png",
            "ICN_GG_TOOL_ITEM_HYPER_EW_EQ_R.png", "ICN_GG_TOOL_ITEM_HYPER_NS_EQ_R.png",
            "ICN_GG_TOOL_ITEM_CONIC_GEN_EQ_R.png", "ICN_TOOL_ITEM_GEO_ELLIPSE.png", "ICN_TOOL_ITEM_GEO_PARABOLA.png",
            "ICN_TOOL_ITEM_GEO_HYPERBOLA.png", "ICN_TOOL_ITEM_GEO_CONIC5PTS.png", "ICN_TOOL_ITEM_ANALYZECONIC.png",
            "ICN_TOOL_ITEM_CONIC_CENTER.png", "ICN_TOOL_ITEM_CONIC_VERTICES.png", "ICN_TOOL_ITEM_CONIC_FOCI.png",
            "ICN_TOOL_ITEM_CONIC_AXESSYMMETRY.png", "ICN_TOOL_ITEM_CONIC_DIRECTRIX.png",
            "ICN_TOOL_ITEM_CONIC_ASYMPTOTES.png", "ICN_TOOL_ITEM_CONIC_RADIUS.png",
            "ICN_TOOL_ITEM_CONIC_ECCENTRICITY.png", "ICN_TOOL_ITEM_CONIC_LATUSRECTUM.png",
            "ICN_ATTRIBUTE_ANIM_BACKF.png", "ICN_ATTRIBUTE_ANIM_LOOP.png", "ICN_ATTRIBUTE_ANIM_NONE.png",
            "ICN_ATTRIBUTE_ANIM_START.png", "ICN_ATTRIBUTE_ANIM_STOP.png", "ICN_ATTRIBUTE_ANIM_RESET.png",
            "ICN_ATTRIBUTE_AXES_CARTESIAN_GRID.png", "ICN_ATTRIBUTE_AXES_CARTESIAN_LINE_GRID.png",
            "ICN_ATTRIBUTE_AXES_EUROPEAN.png", "ICN_ATTRIBUTE_AXES_NOARROW.png", "ICN_ATTRIBUTE_AXES_NO_GRID.png",
            "ICN_ATTRIBUTE_AXES_POLAR_GRID.png", "ICN_ATTRIBUTE_AXES_US.png", "ICN_ATTRIBUTE_AXES_ZOOM.png",
            "ICN_ATTRIBUTE_AXES_ZOOMDEFAULT.png", "ICN_ATTRIBUTE_AXES_ZOOMTRIG.png", "ICN_ATTRIBUTE_AXES_ZOOMSTAT.png",
            "ICN_ATTRIBUTE_AXES_ZOOMSTD.png", "ICN_ATTRIBUTE_AXES_ZOOMDEC.png", "ICN_ATTRIBUTE_CIRCLEEQSTYLE_0.png",
            "ICN_ATTRIBUTE_CIRCLEEQSTYLE_1.png", "ICN_ATTRIBUTE_DOTCONNECT_1.png", "ICN_ATTRIBUTE_DOTCONNECT_2.png",
            "ICN_ATTRIBUTE_DOTSTYLE_1.png", "ICN_ATTRIBUTE_DOTSTYLE_2.png", "ICN_ATTRIBUTE_DOTSTYLE_3.png",
            "ICN_ATTRIBUTE_DOTSTYLE_4.png", "ICN_ATTRIBUTE_DOTSTYLE_5.png", "ICN_ATTRIBUTE_DOTSTYLE_6.png",
            "ICN_ATTRIBUTE_DOTSTYLE_7.png", "ICN_ATTRIBUTE_DOTSTYLE_8.png", "ICN_ATTRIBUTE_DOTSTYLE_9.png",
            "ICN_ATTRIBUTE_DISPLAY_DECIMAL.png", "ICN_ATTRIBUTE_CALC_MODE_SETTING.png", "ICN_ATTRIBUTE_HIDE.png",
            "ICN_ATTRIBUTE_LABELSTYLE_1.png", "ICN_ATTRIBUTE_LABELSTYLE_2.png", "ICN_ATTRIBUTE_LABELSTYLE_3.png",
            "ICN_ATTRIBUTE_LABELSTYLE_4.png", "ICN_ATTRIBUTE_LABELSTYLE_5.png", "ICN_ATTRIBUTE_LINEEQSTYLE_0.png",
            "ICN_ATTRIBUTE_LINEEQSTYLE_1.png", "ICN_ATTRIBUTE_LOCK.png", "ICN_ATTRIBUTE_PENSTYLE_1.png",
            "ICN_ATTRIBUTE_PENSTYLE_2.png", "ICN_ATTRIBUTE_PENSTYLE_3.png", "ICN_ATTRIBUTE_PENTHICKNESS_1.png",
            "ICN_ATTRIBUTE_PENTHICKNESS_2.png", "ICN_ATTRIBUTE_PENTHICKNESS_3.png",
            "ICN_ATTRIBUTE_POINTACTIVATED.png", "ICN_ATTRIBUTE_POINTDEACTIVATED.png", "ICN_ATTRIBUTE_SHOW.png",
            "ICN_ATTRIBUTE_SHOW_GRAYED.png", "ICN_ATTRIBUTE_UNLOCK.png", "ICN_ATTRIBUTE_CONTINUOUS.png",
            "ICN_ATTRIBUTE_DISCRETE.PNG", "ICN_ATTRIBUTE_DISCRETE_STEP.png", "ICN_ATTRIBUTE_DISCRETE_NUMPTS.png",
            "ICN_ATTRIBUTE_GRAPH_MIN.png", "ICN_ATTRIBUTE_GRAPH_MAX.png", "ICN_ATTRIBUTE_DOTCONNECT_PARAM.png",
            "ICN_ATTRIBUTE_HIDE_12g.png", "ICN_ATTRIBUTE_SHOW_12g.png", "ICN_ATTRIBUTE_SHOW_GRAYED_12g.png",
            "ICN_ATTRIBUTE_CABRI_TRACE_OFF.png", "ICN_ATTRIBUTE_CABRI_TRACE_ON.png", "ICN_ATTRIBUTE_ANGLE_180.png",
            "ICN_ATTRIBUTE_ANGLE_360.png", "ICN_ATTRIBUTE_ANGLE_NEG180.png", "ICN_ATTRIBUTE_TICLABELS_SHOW.png",
            "ICN_ATTRIBUTE_TICLABELS_HIDE.png", "ICN_ATTRIBUTE_COORD_POLAR.png",
            "ICN_ATTRIBUTE_COORD_RECTANGULAR.png", "ICN_GG_ATTRIBUTE_LABELPREFIX_ON.png",
            "ICN_GG_ATTRIBUTE_LABELPREFIX_OFF.png", "ICN_GG_ATTRIBUTE_CONIC_T_PARAM_OFF.png",
            "ICN_GG_ATTRIBUTE_CONIC_T_PARAM_ON.png", "ICN_ATTRIBUTE_AXISVALUES_SHOW.png",
            "ICN_ATTRIBUTE_AXISVALUES_HIDE.png", "ICN_ATTRIBUTE_SEQWEB.png", "ICN_ATTRIBUTE_SEQTIME.png",
            "ICN_XLIST.png", "ICN_YLIST.png", "ICN_SHOW_MORE.png", "ICN_SHOW_LESS.png",
            "ICN_GG_TOOL_ITEM_PLOT_PARAMS.png", "ICN_GG_TOOL_ITEM_ADD_INITIAL_COND.png", "ICN_ARROW_UP.png",
            "ICN_ARROW_DOWN.png", "ICN_ARROW_LEFT.png", "ICN_ARROW_RIGHT.png", "ICN_REMOTE_CONTROL_START.png",
            "ICN_REMOTE_CONTROL_PAUSE.png", "ICN_REMOTE_CONTROL_RESET.png", "ICN_AMBIGUITY_HINT.png",
            "ICN_SHOW_MORE_RIGHT.png", "ICN_SHOW_LESS_LEFT.png", "ICN_DESKTOP_BW.png", "ICN_DESKTOP_CLR.png",
            "ICN_DESKTOP_LPT.png", "ICN_DEVICE_BW.png", "ICN_DEVICE_CLR.png", "ICN_CONDITIONS_TOOL.png"};
    /**
     * The longest array, and the only one in the map whose names include square brackets and
     * hyphens (for example "Battery[0]16.png" and "Li-IonBattery[Charging]16.png"); in a Java
     * string literal these are plain characters, so passing such a name into a regular expression
     * without quoting it would change its meaning. "ICN_STATUS_WIRELESS.png" appears twice in
     * adjacent positions, so the array's length is one more than its count of distinct names. Many
     * names come in "…" and "…_R" pairs, as plain and "_focus" pairs, or as 16, 24, 34 and 50 size
     * variants, each a separate entry.
     */
    public static final String[] SYST_ICON_IDS = new String[]{"ICN_ADD_DATA_COLLECTOR.png", "ICN_ADD_GEOGRAPHER.png",
            "ICN_ADD_NOTEPAD.png", "ICN_ADD_SCRATCHPAD.png", "ICN_ADD_TABULATOR.png", "ICN_ARROW_DOWN.png",
            "ICN_ARROW_UP.png", "ICN_ARROW_RIGHT.png", "ICN_TP_ARROW_UP.png", "ICN_TP_ARROW_DOWN.png",
            "ICN_ATTRIBUTE_ANIM_BACKF.png", "ICN_ATTRIBUTE_ANIM_LOOP.png", "ICN_ATTRIBUTE_ANIM_NONE.png",
            "ICN_ATTRIBUTE_ANIM_START.png", "ICN_ATTRIBUTE_ANIM_STOP.png", "ICN_ATTRIBUTE_AXES_ZOOM.png",
            "ICN_ATTRIBUTE_AXES_ZOOMDEFAULT.png", "ICN_ATTRIBUTE_AXES_ZOOMSTAT.png", "ICN_ATTRIBUTE_AXES_ZOOMSTD.png",
            "ICN_ATTRIBUTE_AXES_ZOOMTRIG.png", "ICN_ATTRIBUTE_CIRCLEEQSTYLE_0.png",
            "ICN_ATTRIBUTE_CIRCLEEQSTYLE_1.png", "ICN_ATTRIBUTE_DOTCONNECT_1.png", "ICN_ATTRIBUTE_DOTCONNECT_2.png",
            "ICN_ATTRIBUTE_DOTSTYLE_1.png", "ICN_ATTRIBUTE_DOTSTYLE_2.png", "ICN_ATTRIBUTE_DOTSTYLE_3.png",
            "ICN_ATTRIBUTE_DOTSTYLE_4.png", "ICN_ATTRIBUTE_DOTSTYLE_5.png", "ICN_ATTRIBUTE_DOTSTYLE_6.png",
            "ICN_ATTRIBUTE_DOTSTYLE_7.png", "ICN_ATTRIBUTE_FILLCOLOR_0.png", "ICN_ATTRIBUTE_FILLCOLOR_1.png",
            "ICN_ATTRIBUTE_FILLCOLOR_2.png", "ICN_ATTRIBUTE_FILLCOLOR_3.png", "ICN_ATTRIBUTE_FILLCOLOR_4.png",
            "ICN_ATTRIBUTE_FILLCOLOR_5.png", "ICN_ATTRIBUTE_FILLCOLOR_6.png", "ICN_ATTRIBUTE_HIDE.png",
            "ICN_ATTRIBUTE_LABELSTYLE_1.png", "ICN_ATTRIBUTE_LABELSTYLE_2.png", "ICN_ATTRIBUTE_LABELSTYLE_3.png",
            "ICN_ATTRIBUTE_LABELSTYLE_4.png", "ICN_ATTRIBUTE_LABELSTYLE_5.png", "ICN_ATTRIBUTE_LINEEQSTYLE_0.png",
            "ICN_ATTRIBUTE_LINEEQSTYLE_1.png", "ICN_ATTRIBUTE_LOCK.png", "ICN_ATTRIBUTE_PENSTYLE_1.png",
            "ICN_ATTRIBUTE_PENSTYLE_2.png", "ICN_ATTRIBUTE_PENSTYLE_3.png", "ICN_ATTRIBUTE_PENTHICKNESS_1.png",
            "ICN_ATTRIBUTE_PENTHICKNESS_2.png", "ICN_ATTRIBUTE_PENTHICKNESS_3.png",
            "ICN_ATTRIBUTE_POINTACTIVATED.png", "ICN_ATTRIBUTE_POINTDEACTIVATED.png", "ICN_ATTRIBUTE_SHOW.png",
            "ICN_ATTRIBUTE_UNLOCK.png", "ICN_CARD_LAYOUT_1.png", "ICN_CARD_LAYOUT_2.png", "ICN_CARD_LAYOUT_3.png",
            "ICN_CARD_LAYOUT_4.png", "ICN_CARD_LAYOUT_5.png", "ICN_CARD_LAYOUT_6.png", "ICN_CARD_LAYOUT_7.png",
            "ICN_CARD_LAYOUT_8.png", "ICN_CUSTOM_LAYOUT.png", "ICN_CARD_SORTER.png", "ICN_CHANGE_LAYOUT.png",
            "ICN_DOCUMENT_SETTINGS.png", "ICN_DOC_BROWSER.png", "ICN_EXPAND_ALL.png", "ICN_NEW_CARD.png",
            "ICN_NEW_DOCUMENT.png", "ICN_NEW_PROBLEM.png", "ICN_SAVE_DOCUMENT.png", "ICN_TESTMODE.png",
            "ICN_SAVE_DOCUMENT_AS.png", "ICN_SELECT_CARD.png", "ICN_SELECT_WIDGET.png", "ICN_SEND.png",
            "ICN_SWAP_WIDGETS.png", "ICN_SYSTEM_CTRL.png", "ICN_SYSTEM_SHIFT.png", "ICN_SYSTEM_CAPS.png",
            "ICN_SYSTEM_CTRL_CAPS.png", "ICN_SYSTEM_SHIFT_CAPS.png", "ICN_SYSTEM_CTRL_SHIFT.png",
            "ICN_STATUS_BATTERY_GOOD.png", "ICN_STATUS_BATTERY_LOW.png", "ICN_STATUS_BATTERY_CRITICAL.png",
            "LowStorage16.png", "LowStorage24.png", "ICN_STATUS_WIRELESS.png", "ICN_STATUS_WIRELESS.png",
            "ICN_STATUS_WIRELESS_AUTO.png", "ICN_STATUS_WIRELESS_RESLED.png", "ICN_STATUS_WIRELESS_CRITICAL.png",
            "ICN_STATUS_BATTERY_FULL.png", "ICN_STATUS_BATTERY_75_PCT.png", "ICN_STATUS_BATTERY_50_PCT.png",
            "ICN_STATUS_BATTERY_25_PCT.png", "ICN_STATUS_BATTERY_EMPTY.png", "ICN_STATUS_NAVIGATOR.png",
            "PressToTest_home_16.png", "Button_1.png", "Button_1_focus.png", "Button_2.png", "Button_2_focus.png",
            "Button_3.png", "Button_3_focus.png", "Button_4.png", "Button_4_focus.png", "Button_5.png",
            "Button_5_focus.png", "Button_A.png", "Button_A_focus.png", "Button_B.png", "Button_B_focus.png",
            "Button_C.png", "Button_C_focus.png", "Button_D.png", "Button_D_focus.png", "ICN_TOOL_ITEM_ALPHANUM.png",
            "ICN_TOOL_ITEM_ANGLE.png", "ICN_TOOL_ITEM_ANGLEBISECTOR.png", "ICN_TOOL_ITEM_ANIMATE.png",
            "ICN_TOOL_ITEM_AREA.png", "ICN_TOOL_ITEM_ATTRIBUTES.png", "ICN_TOOL_ITEM_AXIS.png",
            "ICN_TOOL_ITEM_CALCULATE.png", "ICN_TOOL_ITEM_CIRCLE.png", "ICN_TOOL_ITEM_COORDEQ.png",
            "ICN_TOOL_ITEM_COPY.png", "ICN_TOOL_ITEM_CUT.png", "ICN_TOOL_ITEM_DELETE.png", "ICN_TOOL_ITEM_DILATION.png",
            "ICN_TOOL_ITEM_GRAPH.png", "ICN_TOOL_ITEM_GRID.png", "ICN_TOOL_ITEM_HIDESHOW.png",
            "ICN_TOOL_ITEM_INSERT.png", "ICN_TOOL_ITEM_INTEGRAL.png", "ICN_TOOL_ITEM_LENGTH.png",
            "ICN_TOOL_ITEM_LINE.png", "ICN_TOOL_ITEM_LINK.png", "ICN_TOOL_ITEM_LOCK.png", "ICN_TOOL_ITEM_LOCUS.png",
            "ICN_TOOL_ITEM_MEASURETRANSFERT.png", "ICN_TOOL_ITEM_MIDPOINT.png", "ICN_TOOL_ITEM_PARALLEL.png",
            "ICN_TOOL_ITEM_PERPBISECTOR.png", "ICN_TOOL_ITEM_PERPENDICULAR.png", "ICN_TOOL_ITEM_POINT.png",
            "ICN_TOOL_ITEM_POINTER.png", "ICN_TOOL_ITEM_POINTINTERSECT.png", "ICN_TOOL_ITEM_POINTON.png",
            "ICN_TOOL_ITEM_POLYGON.png", "ICN_TOOL_ITEM_RAY.png", "ICN_TOOL_ITEM_RECTANGLE.png",
            "ICN_TOOL_ITEM_REDEFINE.png", "ICN_TOOL_ITEM_REDO.png", "ICN_TOOL_ITEM_REFLEXION.png",
            "ICN_TOOL_ITEM_REGPOLYGON.png", "ICN_TOOL_ITEM_ROTATION.png", "ICN_TOOL_ITEM_SCATTERPLOT.png",
            "ICN_TOOL_ITEM_SEGMENT.png", "ICN_TOOL_ITEM_SLOPE.png", "ICN_TOOL_ITEM_SYMMETRY.png",
            "ICN_TOOL_ITEM_TABLE.png", "ICN_TOOL_ITEM_TANGENT.png", "ICN_TOOL_ITEM_TRANSLATION.png",
            "ICN_TOOL_ITEM_TRIANGLE.png", "ICN_TOOL_ITEM_UNDO.png", "ICN_TOOL_ITEM_VECTOR.png",
            "ICN_TOOL_BOX_1X2MATRIX.png", "ICN_TOOL_BOX_2X1MATRIX.png", "ICN_TOOL_BOX_10EXPONENT.png",
            "ICN_TOOL_BOX_ABSOLUTEVALUE.png", "ICN_TOOL_BOX_ALGEBRA.png", "ICN_TOOL_BOX_CALC.png",
            "ICN_TOOL_BOX_CALCULUS.png", "ICN_TOOL_BOX_CATALOG.png", "ICN_TOOL_BOX_CATALOG_AZ.png",
            "ICN_TOOL_BOX_CONTROL.png", "ICN_TOOL_BOX_DEGMINSEC.png", "ICN_TOOL_BOX_DERIVATIVE.png",
            "ICN_TOOL_BOX_EEXPONENT.png", "ICN_TOOL_BOX_EQUATION.png", "ICN_TOOL_BOX_EXPONENT.png",
            "ICN_TOOL_BOX_FRACTION.png", "ICN_TOOL_BOX_INTEGRAL.png", "ICN_TOOL_BOX_LIBRARIES.png",
            "ICN_TOOL_BOX_LIMIT.png", "ICN_TOOL_BOX_LOG.png", "ICN_TOOL_BOX_MATRIX.png",
            "ICN_TOOL_BOX_NPIECEEQUATION.png", "ICN_TOOL_BOX_NPIECEPIECEWISE.png", "ICN_TOOL_BOX_NTHROOT.png",
            "ICN_TOOL_BOX_NXNMATRIX.png", "ICN_TOOL_BOX_PIECEWISE.png", "ICN_TOOL_BOX_PRODUCT.png",
            "ICN_TOOL_BOX_SPSYMBOLS.png", "ICN_TOOL_BOX_SPSYMBOLS1.png", "ICN_TOOL_BOX_SPTEMPLATES.png",
            "ICN_TOOL_BOX_SQROOTTEMPLATE.png", "ICN_TOOL_BOX_STATS.png", "ICN_TOOL_BOX_STRING.png",
            "ICN_TOOL_BOX_SUM.png", "ICN_TOOL_BOX_SYMBOLPALETTE.png", "ICN_TOOL_BOX_TOOLS.png", "ICN_TOOL_BOX_UNITS.png",
            "ICN_TOOL_BOX_WARNING.png", "ICN_TOOL_BOX_WIZARD.png", "ICN_TOOL_BOX_WAND.png", "ICN_TOOL_BOX_WAND_G.png",
            "ICN_TOOL_BOX_1X2MATRIX_R.png", "ICN_TOOL_BOX_2X1MATRIX_R.png", "ICN_TOOL_BOX_10EXPONENT_R.png",
            "ICN_TOOL_BOX_ABSOLUTEVALUE_R.png", "ICN_TOOL_BOX_ALGEBRA_R.png", "ICN_TOOL_BOX_CALC_R.png",
            "ICN_TOOL_BOX_CALCULUS_R.png", "ICN_TOOL_BOX_CATALOG_R.png", "ICN_TOOL_BOX_CATALOG_AZ_R.png",
            "ICN_TOOL_BOX_CONTROL_R.png", "ICN_TOOL_BOX_DEGMINSEC_R.png", "ICN_TOOL_BOX_DERIVATIVE_R.png",
            "ICN_TOOL_BOX_EEXPONENT_R.png", "ICN_TOOL_BOX_EQUATION_R.png", "ICN_TOOL_BOX_EXPONENT_R.png",
            "ICN_TOOL_BOX_FRACTION_R.png", "ICN_TOOL_BOX_INTEGRAL_R.png", "ICN_TOOL_BOX_LIMIT_R.png",
            "ICN_TOOL_BOX_LOG_R.png", "ICN_TOOL_BOX_MATRIX_R.png", "ICN_TOOL_BOX_NPIECEEQUATION_R.png",
            "ICN_TOOL_BOX_NPIECEPIECEWISE_R.png", "ICN_TOOL_BOX_NTHROOT_R.png", "ICN_TOOL_BOX_NXNMATRIX_R.png",
            "ICN_TOOL_BOX_PIECEWISE_R.png", "ICN_TOOL_BOX_PRODUCT_R.png", "ICN_TOOL_BOX_SPSYMBOLS_R.png",
            "ICN_TOOL_BOX_SPSYMBOLS1_R.png", "ICN_TOOL_BOX_SPTEMPLATES_R.png", "ICN_TOOL_BOX_SQROOTTEMPLATE_R.png",
            "ICN_TOOL_BOX_STATS_R.png", "ICN_TOOL_BOX_STRING_R.png", "ICN_TOOL_BOX_SUM_R.png",
            "ICN_TOOL_BOX_SYMBOLPALETTE_R.png", "ICN_TOOL_BOX_TOOLS_R.png", "ICN_TOOL_BOX_UNITS_R.png",
            "ICN_TOOL_BOX_WARNING_R.png", "ICN_TOOL_BOX_WIZARD_R.png", "ICN_TOOL_BOX_WAND_R.png",
            "ICN_TOOL_BOX_HINTS.png", "ICN_MAIN_TOOL.png", "ICN_WIDGET_MANAGEMENT.png", "ICN_DELETE_CARD.png",
            "ICN_TYPE_EQUATION.png", "ICN_TYPE_SEQUENCE.png", "ICN_TYPE_MATRIX.png", "ICN_TYPE_EXPRESSION.png",
            "ICN_TYPE_LIST.png", "ICN_TYPE_STRING.png", "ICN_TYPE_NUMBER.png", "ICN_DOCUMENT.png",
            "ICN_FOLDEREXPANDED.png", "ICN_FOLDERCOLLAPSED.png", "ICN_COLLAPSE_ALL.png", "ICN_NEW_FOLDER.png",
            "ICN_OPEN.png", "ICN_DEVICE_STATUS.png", "ICN_RENAME.png", "ICN_SYMBOL_PALETTE.png",
            "ICN_TEMPLATE_PALETTE.png", "ICN_SEND_OS.png", "ICN_ABOUT.png", "ICN_EXPAND_FOLDER.png",
            "ICN_COLLAPSE_FOLDER.png", "ICN_DRAG_GRAB.png", "ICN_LAYOUT_SPLITTER.png", "ICN_ARROW_LEFT.png",
            "ICN_ARROW_LEFT_NARROW.png", "ICN_ARROW_RIGHT_NARROW.png", "ICN_TOOL_BOX_DERIVATIVE_TEXTONLY.png",
            "ICN_TOOL_BOX_DERIVATIVE_TEXTONLY_R.png", "ICN_TOOL_BOX_DMS.png", "ICN_TOOL_BOX_DMS_R.png",
            "ICN_TOOL_BOX_NTH_DERIVATIVE.png", "ICN_TOOL_BOX_NTH_DERIVATIVE_R.png",
            "ICN_TOOL_BOX_NTH_DERIVATIVE_TEXTONLY.png", "ICN_TOOL_BOX_NTH_DERIVATIVE_TEXTONLY_R.png",
            "ICN_TOOL_BOX_2ND_DERIVATIVE.png", "ICN_TOOL_BOX_2ND_DERIVATIVE_R.png",
            "ICN_TOOL_BOX_DERIVATIVE_APPROX.png", "ICN_TOOL_BOX_DERIVATIVE_APPROX_R.png",
            "ICN_TOOL_BOX_2ND_DERIVATIVE_APPROX.png", "ICN_TOOL_BOX_2ND_DERIVATIVE_APPROX_R.png",
            "ICN_TOOL_BOX_INTEGRAL_APPROX.png", "ICN_TOOL_BOX_INTEGRAL_APPROX_R.png",
            "ICN_TOOL_BOX_INDEF_INTEGRAL.png", "ICN_TOOL_BOX_INDEF_INTEGRAL_R.png",
            "ICN_TOOL_BOX_INDEF_INTEGRAL_TEXTONLY.png", "ICN_TOOL_BOX_INDEF_INTEGRAL_TEXTONLY_R.png",
            "ICN_TOOL_BOX_INTEGRAL_TEXTONLY.png", "ICN_TOOL_BOX_INTEGRAL_TEXTONLY_R.png",
            "ICN_TOOL_BOX_LIMIT_TEXTONLY.png", "ICN_TOOL_BOX_LIMIT_TEXTONLY_R.png",
            "ICN_TOOL_BOX_EQUATION_TEXTONLY.png", "ICN_TOOL_BOX_EQUATION_TEXTONLY_R.png",
            "ICN_TOOL_BOX_NPIECEEQUATION_TEXTONLY.png", "ICN_TOOL_BOX_NPIECEEQUATION_TEXTONLY_R.png",
            "ICN_TOOL_BOX_SUBSCRIPT.png", "ICN_SHOW_MORE.png", "ICN_SHOW_LESS.png", "ICN_checkbox_on.png",
            "ICN_checkbox_off.png", "ICN_checkbox_unavail_on.png", "ICN_checkbox_unavail_off.png",
            "ICN_radiobutton_on.png", "ICN_radiobutton_off.png", "ICN_TAB.png", "ICN_TYPE_STRING_LOCKED.png",
            "ICN_TYPE_EQUATION_LOCKED.png", "ICN_TYPE_SEQUENCE_LOCKED.png", "ICN_TYPE_EXPRESSION_LOCKED.png",
            "ICN_TYPE_LIST_LOCKED.png", "ICN_TYPE_MATRIX_LOCKED.png", "ICN_TYPE_NUMBER_LOCKED.png",
            "ProgramEditor16.png", "ProgramEditor_LOCKED16.png", "Battery[0]16.png", "Battery[100]16.png",
            "Battery[25]16.png", "Battery[50]16.png", "Battery[75]16.png", "Battery[critical]16.png",
            "Li-IonBattery[0]16.png", "Li-IonBattery[100]16.png", "Li-IonBattery[25]16.png", "Li-IonBattery[50]16.png",
            "Li-IonBattery[75]16.png", "Li-IonBattery[Critical]16.png", "Li-IonBattery[Charging]16.png",
            "Clear_16x16.png", "CradleLi-Ion[0]24.png", "CradleLi-Ion[100]24.png", "CradleLi-Ion[25]24.png",
            "CradleLi-Ion[50]24.png", "CradleLi-Ion[75]24.png", "CradleLi-Ion[Charging]24.png",
            "CradleLi-Ion[Critical]24.png", "CradleLi-Ion[NA]24.png", "DeviceBatteries[0]24.png",
            "DeviceBatteries[100]24.png", "DeviceBatteries[25]24.png", "DeviceBatteries[50]24.png",
            "DeviceBatteries[75]24.png", "DeviceBatteries[Critical]24.png", "DeviceBatteries[NA]24.png",
            "DeviceLi-Ion[0]24.png", "DeviceLi-Ion[100]24.png", "DeviceLi-Ion[25]24.png", "DeviceLi-Ion[50]24.png",
            "DeviceLi-Ion[75]24.png", "DeviceLi-Ion[Critical]24.png", "DeviceLi-Ion[Charging]24.png",
            "DeviceLi-Ion[NA]24.png", "ExternalPower16.png", "CradleLi-Ion[Critical]16.png", "Home_icon16.png",
            "addScratchPad34.png", "addScratchPad50.png", "addGeometry34.png", "addGeometry50.png",
            "addGraphing34.png", "addGraphing50.png", "addDataStats34.png", "addDataStats50.png",
            "addTabulator34.png", "addTabulator50.png", "addNotePad34.png", "addNotePad50.png", "addDataQuest34.png",
            "addDataQuest50.png", "addGeometry16.png", "addGraphing16.png", "addNotePad16.png", "addTabulator16.png",
            "addDataStats16.png", "addDataQuest16.png", "addScratchPad16.png", "Scratchpad16.png",
            "ScratchCalc16.png", "ScratchGraph16.png", "Close16.png", "Close16[b].png", "CurrentDoc16.png",
            "DocMenuArrow[Black]16.png", "DocMenuArrow[White]16.png", "Document16.png", "MyDocs16.png", "NewDoc16.png",
            "RecentDocs16.png", "NextPageArrow16.png", "NextPageArrow[gray]16.png", "PrevPageArrow16.png",
            "PrevPageArrow[gray]16.png", "PageTab34x32.png", "PageTab[Focus]34x32.png",
            "ICN_SLIDER_THUMB_HOR_FOCUS.png", "ICN_SLIDER_THUMB_HOR_NOFOCUS.png", "ICN_SLIDER_THUMB_HOR_GHOST.png",
            "ICN_SLIDER_THUMB_VER_FOCUS.png", "ICN_SLIDER_THUMB_VER_NOFOCUS.png", "ICN_SLIDER_ARROW_UP_ACTIVATED.png",
            "ICN_SLIDER_ARROW_UP_ENABLED.png", "ICN_SLIDER_ARROW_UP_DISABLED.png", "ICN_SLIDER_ARROW_UP_BLUE.png",
            "ICN_SLIDER_ARROW_DOWN_ACTIVATED.png", "ICN_SLIDER_ARROW_DOWN_ENABLED.png",
            "ICN_SLIDER_ARROW_DOWN_DISABLED.png", "ICN_SLIDER_ARROW_DOWN_BLUE.png",
            "ICN_SLIDER_ARROW_LEFT_ACTIVATED.png", "ICN_SLIDER_ARROW_LEFT_ENABLED.png",
            "ICN_SLIDER_ARROW_LEFT_DISABLED.png", "ICN_SLIDER_ARROW_LEFT_BLUE.png",
            "ICN_SLIDER_ARROW_RIGHT_ACTIVATED.png", "ICN_SLIDER_ARROW_RIGHT_ENABLED.png",
            "ICN_SLIDER_ARROW_RIGHT_DISABLED.png", "ICN_SLIDER_ARROW_RIGHT_BLUE.png", "ICN_COLOR_BLACK.png",
            "ICN_COLOR_DARKGRAY.png", "ICN_COLOR_GRAY.png", "ICN_COLOR_MEDIUMGRAY.png", "ICN_COLOR_LIGHTGRAY.png",
            "ICN_COLOR_WHITE.png", "ICN_COLOR_NAVY.png", "ICN_COLOR_BLUE.png", "ICN_COLOR_BROWN.png",
            "ICN_COLOR_RED.png", "ICN_COLOR_MAGENTA.png", "ICN_COLOR_LIME.png", "ICN_COLOR_AQUA.png",
            "ICN_COLOR_ORANGE.png", "ICN_COLOR_YELLOW.png", "ICN_COLOR_GREEN.png", "ICN_COLOR_DODGER_BLUE.png",
            "Up_ime_16x11.png", "Up_ime_Disable_16x11.png", "Down_ime_16x11.png", "Down_ime_Disable_16x11.png",
            "ICN_System_CH_IME.png", "Poll_16.png", "ICN_FONT_BOLD_24.png", "ICN_FONT_BOLD_ON_24.png",
            "ICN_FONT_BOLD_DSB_24.png", "ICN_FONT_ITALIC_24.png", "ICN_FONT_ITALIC_ON_24.png",
            "ICN_FONT_ITALIC_DSB_24.png", "ICN_FONT_UNDERLINE_24.png", "ICN_FONT_UNDERLINE_ON_24.png",
            "ICN_FONT_UNDERLINE_DSB_24.png", "ICN_FONT_SUPERSCRIPT_24.png", "ICN_FONT_SUPERSCRIPT_ON_24.png",
            "ICN_FONT_SUPERSCRIPT_DSB_24.png", "ICN_FONT_SUBSCRIPT_24.png", "ICN_FONT_SUBSCRIPT_ON_24.png",
            "ICN_FONT_SUBSCRIPT_DSB_24.png", "ICN_FONT_STRIKETHROUGH_24.png", "ICN_FONT_STRIKETHROUGH_ON_24.png",
            "ICN_FONT_STRIKETHROUGH_DSB_24.png", "ICN_FONT_MB_EXPONENT_24.png", "ICN_FONT_MB_EXPONENT_ON_24.png",
            "ICN_FONT_MB_EXPONENT_DSB_24.png", "ICN_FONT_MB_SUBSCRIPT_24.png", "ICN_FONT_MB_SUBSCRIPT_ON_24.png",
            "ICN_FONT_MB_SUBSCRIPT_DSB_24.png"};
    /**
     * Seven names, the shortest array in the map; the first two use the "ICN_HW_" form and the
     * other five "ICN_TOOL_ITEM_HW_". Like every array here it is non-empty, so the map never
     * returns an empty array for one of its ten ids.
     */
    public static final String[] HWLD_ICON_IDS = new String[]{"ICN_HW_CHANGE.png", "ICN_HW_ATTACH.png",
            "ICN_TOOL_ITEM_HW_SHAPELOCATION.png", "ICN_TOOL_ITEM_HW_SHAPESIZE.png", "ICN_TOOL_ITEM_HW_SEPARATION.png",
            "ICN_TOOL_ITEM_HW_TEXTLOCATION.png", "ICN_TOOL_ITEM_HW_TEXT.png"};
    /**
     * The only list whose names all start with "DG_". Extensions mix ".PNG" and ".png" from entry
     * to entry (index 0 is "DG_ICN_TEST.png", index 1 is "DG_ICN_TOOL_BOX_PLOTTYPE.PNG"), so any
     * code that groups or matches these names by extension must compare without regard to case or
     * it will split this list in two.
     */
    public static final String[] DTST_ICON_IDS = new String[]{"DG_ICN_TEST.png", "DG_ICN_TOOL_BOX_PLOTTYPE.PNG",
            "DG_ICN_TOOL_BOX_ACTIONS.PNG", "DG_ICN_TOOL_BOX_ATTRIBUTES.PNG", "DG_ICN_TOOL_ITEM_WINDOW_ZOOM.PNG",
            "DG_ICN_TOOL_ITEM_DOTCHART.png", "DG_ICN_TOOL_ITEM_BAR_CHART.png", "DG_ICN_TOOL_ITEM_PIE_CHART.png",
            "DG_ICN_TOOL_ITEM_DOTPLOT.PNG", "DG_ICN_TOOL_ITEM_BOXPLOT.PNG", "DG_ICN_TOOL_ITEM_MODBOXPLOT.PNG",
            "DG_ICN_TOOL_ITEM_HISTOGRAM.PNG", "DG_ICN_TOOL_ITEM_NORMPROBABILITY.PNG", "DG_ICN_TOOL_ITEM_SCATPLOT.PNG",
            "DG_ICN_TOOL_ITEM_XYPLOT.PNG", "DG_ICN_TOOL_ITEM_LINE.PNG", "DG_ICN_TOOL_ITEM_DELETE.PNG",
            "DG_ICN_TOOL_ITEM_REGRESSION.PNG", "DG_ICN_TOOL_ITEM_RESIDUALSQUARES.PNG", "DG_ICN_TOOL_ITEM_LOCK.PNG",
            "DG_ICN_TOOL_ITEM_RESIDUALPLOT.PNG", "DG_ICN_TOOL_ITEM_PLOT_VALUE.PNG",
            "DG_ICN_TOOL_ITEM_PLOT_FUNCTION.PNG", "DG_ICN_TOOL_ITEM_NORMALPDF.PNG", "DG_ICN_TOOL_ITEM_SHOW.PNG",
            "DG_ICN_TOOL_ITEM_HIDE.PNG", "DG_ICN_TOOL_ITEM_ALPHANUM.png", "DG_ICN_TOOL_ITEM_ADD_SLIDER.png",
            "DG_ICN_TOOL_ITEM_DOTCONNECT.PNG", "DG_ICN_TOOL_ITEM_SELECT_ALL.PNG",
            "DG_ICN_TOOL_ITEM_SHADE_FUNCTION.PNG", "DG_ICN_TOOL_ITEM_GRAPHTRACE.PNG",
            "DG_ICN_TOOL_ITEM_STARTOVER.PNG", "DG_ICN_TOOL_ITEM_ADD_X.PNG", "DG_ICN_TOOL_ITEM_ADD_Y.PNG",
            "DG_ICN_TOOL_ITEM_REMOVE_X.PNG", "DG_ICN_TOOL_ITEM_REMOVE_Y.PNG", "DG_ICN_TOOL_ITEM_FORCE_NUM_X.PNG",
            "DG_ICN_TOOL_ITEM_FORCE_NUM_Y.PNG", "DG_ICN_TOOL_ITEM_AXESSETTINGS_DLG.PNG",
            "DG_ICN_TOOL_ITEM_WINDOW_ZOOMDEFAULT.PNG", "DG_ICN_TOOL_ITEM_ZOOMIN.PNG", "DG_ICN_TOOL_ITEM_ZOOMOUT.PNG",
            "DG_ICN_TOOL_ITEM_ADD_X_FREQ.PNG", "DG_ICN_TOOL_ITEM_ADD_Y_FREQ.PNG", "DG_ICN_PLOTSTATUS_SIGMA.png",
            "DG_ICN_TOOL_ITEM_SHOW_LABELS.png", "DG_ICN_TOOL_ITEM_SELECT_IMAGE.png", "DG_ICN_TOOL_ITEM_SORT.png",
            "DG_ICN_TOOL_ITEM_SPLIT_ATTR.png", "DG_ICN_TOOL_ITEM_REMOVE_SPLIT.png"};
    /**
     * Every name starts with "ICN_SCIAPP_" and ends in lower-case ".png". Most names appear in
     * small families that differ only by suffix, such as 16, 24, "_BW", "_DISABLED", "_CHK" or
     * "_SLCT", and each variant is its own entry; for example the colour names come in pairs like
     * "ICN_SCIAPP_COLOR_RED.png" and "ICN_SCIAPP_COLOR_RED_CHK.png". The array ends with
     * "ICN_SCIAPP_PP_TRIUP_FILL_SLCT.png".
     */
    public static final String[] DCOL_ICON_IDS = new String[]{"ICN_SCIAPP_METER16_BW.png", "ICN_SCIAPP_METER16.png",
            "ICN_SCIAPP_METER24.png", "ICN_SCIAPP_GRAPH16_BW.png", "ICN_SCIAPP_GRAPH16.png", "ICN_SCIAPP_GRAPH24.png",
            "ICN_SCIAPP_TABLE16_BW.png", "ICN_SCIAPP_TABLE16.png", "ICN_SCIAPP_TABLE24.png",
            "ICN_SCIAPP_START16_BW.png", "ICN_SCIAPP_START16_BW_DISABLED.png", "ICN_SCIAPP_START16.png",
            "ICN_SCIAPP_START16_DISABLED.png", "ICN_SCIAPP_START24.png", "ICN_SCIAPP_STOP16_BW.png",
            "ICN_SCIAPP_STOP16.png", "ICN_SCIAPP_STOP24.png", "ICN_SCIAPP_CLOSE16.png", "ICN_SCIAPP_CLOSE16_BW.png",
            "ICN_SCIAPP_EXPERIMENT16_BW.png", "ICN_SCIAPP_EXPERIMENT16.png", "ICN_SCIAPP_EXPERIMENT24.png",
            "ICN_SCIAPP_SCROLL_DOWN_16.png", "ICN_SCIAPP_SCROLL_UP_16.png", "ICN_SCIAPP_SCROLL_LEFT_16.png",
            "ICN_SCIAPP_SCROLL_RIGHT_16.png", "ICN_SCIAPP_SPIN_DOWN_16.png", "ICN_SCIAPP_SPIN_UP_16.png",
            "ICN_SCIAPP_RADIOBUTTON_ON.png", "ICN_SCIAPP_CHECKBOX_ON.png", "ICN_SCIAPP_STORUN_16_BW.png",
            "ICN_SCIAPP_STORUN_16_BW_DISABLED.png", "ICN_SCIAPP_STORUN_16.png", "ICN_SCIAPP_STORUN_16_DISABLED.png",
            "ICN_SCIAPP_STORUN_24.png", "ICN_SCIAPP_ANALYZE16_BW.png", "ICN_SCIAPP_ANALYZE16.png",
            "ICN_SCIAPP_ANALYZE24.png", "ICN_SCIAPP_VIEW16_BW.png", "ICN_SCIAPP_VIEW16.png", "ICN_SCIAPP_VIEW24.png",
            "ICN_SCIAPP_OPTIONS16_BW.png", "ICN_SCIAPP_OPTIONS16.png", "ICN_SCIAPP_OPTIONS24.png",
            "ICN_SCIAPP_KEEP16_BW.png", "ICN_SCIAPP_KEEP16_BW_DISABLED.png", "ICN_SCIAPP_KEEP16.png",
            "ICN_SCIAPP_KEEP16_DISABLED.png", "ICN_SCIAPP_KEEP24.png", "ICN_SCIAPP_REPLAY_ADVANCE16_BW.png",
            "ICN_SCIAPP_REPLAY_ADVANCE16_BW_DISABLED.png", "ICN_SCIAPP_REPLAY_ADVANCE16.png",
            "ICN_SCIAPP_REPLAY_ADVANCE16_DISABLED.png", "ICN_SCIAPP_REPLAY_ADVANCE24.png",
            "ICN_SCIAPP_REPLAY_PAUSE16_BW.png", "ICN_SCIAPP_REPLAY_PAUSE16_BW_DISABLED.png",
            "ICN_SCIAPP_REPLAY_PAUSE16.png", "ICN_SCIAPP_REPLAY_PAUSE16_DISABLED.png",
            "ICN_SCIAPP_REPLAY_PAUSE24.png", "ICN_SCIAPP_REPLAY_RESUME16_BW.png",
            "ICN_SCIAPP_REPLAY_RESUME16_BW_DISABLED.png", "ICN_SCIAPP_REPLAY_RESUME16.png",
            "ICN_SCIAPP_REPLAY_RESUME16_DISABLED.png", "ICN_SCIAPP_REPLAY_RESUME24.png", "ICN_SCIAPP_BLANK.png",
            "ICN_SCIAPP_COLOR_BLACK.png", "ICN_SCIAPP_COLOR_BLACK_CHK.png", "ICN_SCIAPP_COLOR_BLUE.png",
            "ICN_SCIAPP_COLOR_BLUE_CHK.png", "ICN_SCIAPP_COLOR_BROWN.png", "ICN_SCIAPP_COLOR_BROWN_CHK.png",
            "ICN_SCIAPP_COLOR_DARKGRAY.png", "ICN_SCIAPP_COLOR_DARKGRAY_CHK.png", "ICN_SCIAPP_COLOR_DODGER_BLUE.png",
            "ICN_SCIAPP_COLOR_DODGER_BLUE_CHK.png", "ICN_SCIAPP_COLOR_GRAY.png", "ICN_SCIAPP_COLOR_GRAY_CHK.png",
            "ICN_SCIAPP_COLOR_GREEN.png", "ICN_SCIAPP_COLOR_GREEN_CHK.png", "ICN_SCIAPP_COLOR_LIGHTGRAY.png",
            "ICN_SCIAPP_COLOR_LIGHTGRAY_CHK.png", "ICN_SCIAPP_COLOR_MAGENTA.png",
            "ICN_SCIAPP_COLOR_MAGENTA_CHK.png", "ICN_SCIAPP_COLOR_MEDIUMGRAY.png",
            "ICN_SCIAPP_COLOR_MEDIUMGRAY_CHK.png", "ICN_SCIAPP_COLOR_NAVY.png", "ICN_SCIAPP_COLOR_NAVY_CHK.png",
            "ICN_SCIAPP_COLOR_ORANGE.png", "ICN_SCIAPP_COLOR_ORANGE_CHK.png", "ICN_SCIAPP_COLOR_RED.png",
            "ICN_SCIAPP_COLOR_RED_CHK.png", "ICN_SCIAPP_COLOR_WHITE.png", "ICN_SCIAPP_COLOR_WHITE_CHK.png",
            "ICN_SCIAPP_COLOR_YELLOW.png", "ICN_SCIAPP_COLOR_YELLOW_CHK.png", "ICN_SCIAPP_PP_TRI.png",
            "ICN_SCIAPP_PP_TRI_SLCT.png", "ICN_SCIAPP_PP_DMD.png", "ICN_SCIAPP_PP_DMD_SLCT.png", "ICN_SCIAPP_PP_SQR.png",
            "ICN_SCIAPP_PP_SQR_SLCT.png", "ICN_SCIAPP_PP_TRIUP.png", "ICN_SCIAPP_PP_TRIUP_SLCT.png",
            "ICN_SCIAPP_PP_CIRC_FILL.png", "ICN_SCIAPP_PP_CIRC_FILL_SLCT.png", "ICN_SCIAPP_PP_TRI_FILL.png",
            "ICN_SCIAPP_PP_TRI_FILL_SLCT.png", "ICN_SCIAPP_PP_SQR_FILL.png", "ICN_SCIAPP_PP_SQR_FILL_SLCT.png",
            "ICN_SCIAPP_PP_RECT_FILL.png", "ICN_SCIAPP_PP_RECT_FILL_SLCT.png", "ICN_SCIAPP_PP_CIRC.png",
            "ICN_SCIAPP_PP_CIRC_SLCT.png", "ICN_SCIAPP_PP_X.png", "ICN_SCIAPP_PP_X_SLCT.png", "ICN_SCIAPP_PP_DMD_FILL.png",
            "ICN_SCIAPP_PP_DMD_FILL_SLCT.png", "ICN_SCIAPP_PP_RECT.png", "ICN_SCIAPP_PP_RECT_SLCT.png",
            "ICN_SCIAPP_PP_TRIUP_FILL.png", "ICN_SCIAPP_PP_TRIUP_FILL_SLCT.png"};

    static {
        // Runs once, when the class is initialized, and after every array above has been assigned;
        // this block must stay below those declarations, because a static initializer that names a
        // field declared later by its simple name is an illegal forward reference and will not
        // compile. new Integer boxes the key, and HashMap matches keys by equals and hashCode, not
        // by identity, so a later get with an autoboxed int of the same value finds this entry.
        // This literal equals TI_RM_ID_WGT_QUES.
        MODULE_ICON_MAP.put(new Integer(1903519091), QUES_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_TBLT. The constants are not used as keys, so editing a
        // constant without editing the matching literal here leaves the array stored under the old
        // number.
        MODULE_ICON_MAP.put(new Integer(1952607348), TBLT_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_PGED; this is the entry that the get(TI_RM_ID_WGT_PGED)
        // example on the map field reaches.
        MODULE_ICON_MAP.put(new Integer(1885824356), PGED_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_SCPD. A put with a key already present would replace
        // the earlier array and hand back the old one, so any entry added to this block needs a
        // value not used by the other nine.
        MODULE_ICON_MAP.put(new Integer(1935896676), SCPD_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_NTPD. The names that NTPD_ICON_IDS shares with
        // SCPD_ICON_IDS still sit in two separate arrays, stored under two different keys.
        MODULE_ICON_MAP.put(new Integer(1853124708), NTPD_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_GEOG.
        MODULE_ICON_MAP.put(new Integer(1734700903), GEOG_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_SYST; it stores the longest array, by reference like
        // all the others.
        MODULE_ICON_MAP.put(new Integer(1937339252), SYST_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_HWLD.
        MODULE_ICON_MAP.put(new Integer(1752656996), HWLD_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_DTST.
        MODULE_ICON_MAP.put(new Integer(1685353332), DTST_ICON_IDS);
        // This literal equals TI_RM_ID_WGT_DCOL. After this last put the map holds exactly ten
        // entries, because the ten literals are all different; put order has no effect on lookups,
        // and HashMap iteration order is not tied to the order of these puts.
        MODULE_ICON_MAP.put(new Integer(1684238188), DCOL_ICON_IDS);
    }
}

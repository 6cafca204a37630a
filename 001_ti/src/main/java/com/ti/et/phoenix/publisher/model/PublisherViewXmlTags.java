/*
 * Holds only string constants naming the elements and attributes of the XML that describes a
 * publish view layout: the panel, page pane, pages with header, footer and draw panel, each kind
 * of placed component, and problem breaks. Nothing is computed here, and a changed value renames
 * that element or attribute wherever the constant is used.
 */
package com.ti.et.phoenix.publisher.model;

/**
 * There are no instance members. Every field is a public static final String set from a literal,
 * so it is a compile-time constant: classes that use it copy the value when they are compiled, and
 * must be recompiled after a value changes.
 */
public class PublisherViewXmlTags {
	// Main Tags in tns file
	
	public static final String TI_PV_PUBLISHERVIEW					= "PublisherView";
	public static final String TI_PV_PUBLISHERVIEWPANEL 				= "PublishViewPanel";
	public static final String TI_PV_PAGEPANE							= "PagePane";
	public static final String TI_PV_PUBLISHERVIEWPAGE				= "PublisherViewPage";
	public static final String TI_PV_HEADER							= "Header";
	public static final String TI_PV_FOOTER							= "Footer";
	public static final String TI_PV_PUBLISHVIEWTEXTPANE				= "PublishViewTextPane";
	public static final String TI_PV_DRAWPANEL						= "DrawPanel";
	/**
	 * A draw panel's page number and size each get their own name rather than sharing one
	 * attribute.
	 */
	public static final String TI_PV_DRAWPANEL_PAGENUMBER			= "DrawPanel_PageNumber";
	public static final String TI_PV_DRAWPANEL_HEIGHT				= "DrawPanel_Height";
	public static final String TI_PV_DRAWPANEL_WIDTH					= "DrawPanel_Width";
	
	// Components in tnsp file
	public static final String TI_PV_PUBLISHVIEWCOMPONENT			= "PublishViewComponent";
	public static final String TI_PV_PUBLISHVIEWVIDEOPANEL			= "PublishViewVideoPanel";
	public static final String TI_PV_PUBLISHVIEWIMAGEPANEL			= "PublishViewImagePanel";
	public static final String TI_PV_PUBLISHVIEWNSPIREAPPPANEL		= "PublishViewNspireAppPanel";
	// Problem break
	public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK 		= "PublishViewProblemBreak";
	/**
	 * These two hold exactly the same strings as the component coordinate keys below, so a problem
	 * break's position and a component's position are written under identical names.
	 */
	public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK_COORDX = "PublishViewComponent_CoordX";
	public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK_COORDY = "PublishViewComponent_CoordY";
        /**
         * The problem-number key likewise equals the component's problem-number key; only the
         * problem-name key is unique to breaks.
         */
        public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK_PROBLEMNUMBER = "PublishViewComponent_ProblemNumber";
        public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK_PROBLEMNAME = "PublishViewComponent_ProblemName";
	
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_COORDX		= "PublishViewComponent_CoordX";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_COORDY		= "PublishViewComponent_CoordY";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_ZORDER		= "PublishViewComponent_ZOrder";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_WIDTH		= "PublishViewComponent_Width";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_HEIGHT		= "PublishViewComponent_Height";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_PROBLEMNUMBER = "PublishViewComponent_ProblemNumber";
	// Atributes in a Component
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_TYPE 			= "type";
	/**
	 * These are values for the type attribute above, one per kind of placed component; all four
	 * strings differ, so each picks a single kind.
	 */
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_NSPIREOBJ		= "NspireObject";
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_IMAGE			= "Image";
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_VIDEO			= "Video";
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_TEXTPANE		= "TextPane";
	// Atributes in a PagePane
	public static final String TI_PV_ATT_PUBLISHVIEWPAGEPANE_SHOW_PROBLEMBREAKS = "showProblemBreak";
	/**
	 * The page pane's display settings are two show flags and the zoom value, each stored under
	 * its own attribute.
	 */
	public static final String TI_PV_ATT_PUBLISHVIEWPAGEPANE_SHOW_COMPONENTBORDERS = "showComponentBorders";
	public static final String TI_PV_ATT_PUBLISHVIEWPAGEPANE_ZOOM_VALUE      = "zoomValue";
	
	// Atributes in a PublisherViewPage
	public static final String TI_PV_PUBLISHERVIEWPAGE_PAGENUMBER		= "PublisherViewPage_PageNumber";
    /**
     * Each page carries its own font name and size.
     */
    public static final String TI_PV_PUBLISHERVIEWPAGE_FONTNAME  	    = "PublisherViewPage_FontName";
    public static final String TI_PV_PUBLISHERVIEWPAGE_FONTSIZE  	    = "PublisherViewPage_FontSize";
	
	// Project Atributes
	public static final String TI_PV_MULTIMEDIAFOLDER_NAME			= "MultimediaFolder_Name";
	
	// Atributes in a PublishViewVideoPanel
	public static final String TI_PV_PUBLISHVIEWVIDEOPANEL_GENERICNAME	= "PublishViewVideo_GenericName";
	// Atributes in a PublishViewImagePanel
	public static final String TI_PV_PUBLISHVIEWIMAGEPANEL_GENERICNAME	= "PublishViewImage_GenericName";
	// Atributes in a PublishViewNspireAppPanel
	public static final String TI_PV_PUBLISHVIEWNSPIREAPPPANEL_CARDNUMBER		= "PublishViewNspireAppPanel_CardNumber";
	/**
	 * Together with the card number, this identifies an embedded app panel. Its string differs
	 * from the general component's problem-number key.
	 */
	public static final String TI_PV_PUBLISHVIEWNSPIREAPPPANEL_PROBLEMNUMBER	= "PublishViewNspireAppPanel_ProblemNumber";
        // Atributes in a PublishViewTextPane
	public static final String TI_PV_PUBLISHVIEWTEXTPANE_GENERICNAME	= "PublishViewTextPane_GenericName";
}
